/*
 * Top-level article-detail reply: Gson reads the "assets" object into a single NewsDetailAssets
 * and "status" into a Status, leaving either null when its key is absent from the JSON.
 */
package com.pelsavio.app.model.newsdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class NewsDetailResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private NewsDetailAssets assets;

    @SerializedName("status")
    @Expose
    private Status status;

    public NewsDetailAssets getAssets() {
        return assets;
    }

    public void setAssets(NewsDetailAssets assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
