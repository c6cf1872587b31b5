/*
 * Holds a report's assets object: "data" as a plain string and "newReport" as a boxed Integer.
 */
package com.pelsavio.app.model.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportAsset {

    @SerializedName("data")
    @Expose
    private String data;
    /**
     * Because it is boxed, an absent newReport key reads back as null instead of 0.
     */
    @SerializedName("newReport")
    @Expose
    private Integer newReport;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getNewReport() {
        return newReport;
    }

    public void setNewReport(Integer newReport) {
        this.newReport = newReport;
    }

}
