/*
 * Follower list reply: assets is an array of FollowerAsset entries and status is the shared
 * Status. Unlike most models here it does not implement Serializable, so it cannot be passed as a
 * Serializable extra.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.util.ArrayList;

public class FollowerResponseModel {

    @SerializedName("assets")
    @Expose
    private ArrayList<FollowerAsset> assets = null;

    @SerializedName("status")
    @Expose
    private Status status;

    public ArrayList<FollowerAsset> getAssets() {
        return assets;
    }

    public void setAssets(ArrayList<FollowerAsset> assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
