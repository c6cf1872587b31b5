/*
 * Reply to a name update, holding the shared Status and an Assets payload. Like
 * FollowerResponseModel it is not Serializable, and field order has no effect on how Gson maps it.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

public class UserUpdateNameModel {

    @SerializedName("status")
    @Expose
    private Status status;


    @SerializedName("assets")
    @Expose
    private Assets assets;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

}
