/*
 * Top-level trending reply: the JSON assets object becomes TrendingAssets and status becomes the
 * shared Status model. Reaching the items takes getTrendingAssets().getTrendingNews(), and either
 * step can return null.
 */
package com.pelsavio.app.model.trending;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class TrendingSearchResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private TrendingAssets trendingAssets;

    @SerializedName("status")
    @Expose
    private Status status;

    public TrendingAssets getTrendingAssets() {
        return trendingAssets;
    }

    public void setTrendingAssets(TrendingAssets trendingAssets) {
        this.trendingAssets = trendingAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
