/*
 * Top-level model: Gson puts the "assets" object into PopularSearchAssets and "status" into
 * Status. Callers reach the entries through getPopularSearchAssets().getPopularNews(),
 * null-checking each step.
 */
package com.pelsavio.app.model.popularsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class PopularSearchResponseModel implements Serializable {

    /**
     * The field name differs from the JSON key. Renaming the field leaves binding unchanged as
     * long as the annotation keeps "assets".
     */
    @SerializedName("assets")
    @Expose
    private PopularSearchAssets popularSearchAssets;
    @SerializedName("status")
    @Expose
    private Status status;

    public PopularSearchAssets getPopularSearchAssets() {
        return popularSearchAssets;
    }

    public void setPopularSearchAssets(PopularSearchAssets popularSearchAssets) {
        this.popularSearchAssets = popularSearchAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
