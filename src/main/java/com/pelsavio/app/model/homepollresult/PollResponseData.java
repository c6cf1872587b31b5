/*
 * Top-level poll-result reply: Gson fills assets from the "assets" object, whose data list holds
 * the PollAssetsData entries, and status from "status"; a missing key leaves its field null.
 */
package com.pelsavio.app.model.homepollresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class PollResponseData implements Serializable {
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
