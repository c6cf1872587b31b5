/*
 * Gson fills assets from the "assets" object as a ReportAsset and fills status from "status".
 * Callers must null-check getAssets() before reading data or newReport, or they get a
 * NullPointerException.
 */
package com.pelsavio.app.model.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

public class ReportResponse {

    @SerializedName("assets")
    @Expose
    private ReportAsset assets;

    @SerializedName("status")
    @Expose
    private Status status;

    public ReportAsset getAssets() {
        return assets;
    }

    public void setAssets(ReportAsset assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
