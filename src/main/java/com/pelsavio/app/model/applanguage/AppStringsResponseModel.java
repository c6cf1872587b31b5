/*
 * Gson-mapped response pairing app string assets with a common status, Serializable so it can
 * travel in intents or bundles.
 */
package com.pelsavio.app.model.applanguage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class AppStringsResponseModel implements Serializable {

    /**
     * The JSON key "assets" maps to a differently named field and getter.
     */
    @SerializedName("assets")
    @Expose
    private AppStringsAssets appStringsAssets;
    @SerializedName("status")
    @Expose
    private Status status;

    public AppStringsAssets getAppStringsAssets() {
        return appStringsAssets;
    }

    public void setAppStringsAssets(AppStringsAssets appStringsAssets) {
        this.appStringsAssets = appStringsAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
