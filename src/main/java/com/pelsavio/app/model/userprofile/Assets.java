/*
 * Small payload used by both profile-update and name-update replies, carrying a message and a
 * following_id. The underscore accessor names follow the field, and absent keys leave nulls.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Assets implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("following_id")
    @Expose
    private String following_id;


    public String getFollowing_id() {
        return following_id;
    }

    public void setFollowing_id(String following_id) {
        this.following_id = following_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
