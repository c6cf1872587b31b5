/*
 * Extends the profile record with the list entry's own id and short bio, keeping the inherited
 * name, image and follow fields.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user of a follower, following or user search list.
 */
public class FollowerAsset extends UserProfileData {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("short_bio")
    @Expose
    private String shortBio;

    public Integer getId() {
        return id;
    }

    public String getShortBio() {
        return shortBio;
    }

    /**
     * Returns the inherited is_following Integer, not a boolean, so it can be null.
     */
    public Integer isFollowing() {
        return getIsFollowing();
    }
}
