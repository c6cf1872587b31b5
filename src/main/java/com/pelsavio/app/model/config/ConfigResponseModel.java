/*
 * Top-level Gson model for a config response: the JSON object under "assets" becomes a ConfigAsset
 * and "status" becomes the common Status. Java serialization of this class succeeds only if
 * ConfigAsset and Status are serializable too; otherwise writing it throws
 * NotSerializableException.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class ConfigResponseModel implements Serializable {
    @SerializedName("assets")
    @Expose
    private ConfigAsset assets;
    @SerializedName("status")
    @Expose
    private Status status;

    public ConfigAsset getAssets() {
        return assets;
    }

    public void setAssets(ConfigAsset assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
