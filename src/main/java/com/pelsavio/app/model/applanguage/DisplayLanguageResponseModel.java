/*
 * Gson-mapped response listing the available display languages, with a common status.
 */
package com.pelsavio.app.model.applanguage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;
import java.util.List;

public class DisplayLanguageResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private List<DisplayLanguageAsset> displayLanguageAssetList = null;
    @SerializedName("status")
    @Expose
    private Status status;

    public List<DisplayLanguageAsset> getDisplayLanguageAssetList() {
        return displayLanguageAssetList;
    }

    public void setDisplayLanguageAssetList(List<DisplayLanguageAsset> displayLanguageAssetList) {
        this.displayLanguageAssetList = displayLanguageAssetList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
