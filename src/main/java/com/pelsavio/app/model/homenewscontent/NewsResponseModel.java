/*
 * Holds the parsed form of a JSON reply: Gson reads its top-level "assets" object into a
 * NewsAssets and its "status" into a Status, and either field stays null when its key is missing.
 */
package com.pelsavio.app.model.homenewscontent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class NewsResponseModel implements Serializable {
    @SerializedName("assets")
    @Expose
    private NewsAssets newsAssets;

    @SerializedName("status")
    @Expose
    private Status status;

    public NewsAssets getNewsAssets() {
        return newsAssets;
    }

    public void setNewsAssets(NewsAssets newsAssets) {
        this.newsAssets = newsAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
