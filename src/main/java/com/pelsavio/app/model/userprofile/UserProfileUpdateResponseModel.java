/*
 * Reply to profile edits and follow updates. It pairs an Assets payload (message, following_id)
 * under assets with the shared Status, and a missing key leaves either field null.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class UserProfileUpdateResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private Assets assets;

    @SerializedName("status")
    @Expose
    private Status status;

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
