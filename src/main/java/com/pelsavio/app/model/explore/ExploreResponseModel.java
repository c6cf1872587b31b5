/*
 * Gson model for an explore response: the "assets" array becomes a list of ExploreAsset, each with
 * its own key and node list, alongside the common Status.
 */
package com.pelsavio.app.model.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;
import java.util.List;

public class ExploreResponseModel implements Serializable {
    /**
     * This list stays null if "assets" is missing. When present, its order follows the order of
     * the JSON array.
     */
    @SerializedName("assets")
    @Expose
    private List<ExploreAsset> exploreAssetList = null;

    public List<ExploreAsset> getExploreAssetList() {
        return exploreAssetList;
    }

    public void setExploreAssetList(List<ExploreAsset> exploreAssetList) {
        this.exploreAssetList = exploreAssetList;
    }

    @SerializedName("status")
    @Expose
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
