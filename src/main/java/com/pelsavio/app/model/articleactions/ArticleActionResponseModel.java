/*
 * Gson-mapped response holding a list of article action assets and a common status.
 */
package com.pelsavio.app.model.articleactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;
import java.util.List;

public class ArticleActionResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private List<ActionAsset> actionAssetList = null;
    @SerializedName("status")
    @Expose
    private Status status;

    /**
     * The accessors are named for the JSON key "assets", not for the field.
     */
    public List<ActionAsset> getAssets() {
        return actionAssetList;
    }

    public void setAssets(List<ActionAsset> assets) {
        this.actionAssetList = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
