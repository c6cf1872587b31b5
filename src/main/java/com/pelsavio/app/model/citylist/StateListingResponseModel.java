/*
 * Gson-bound envelope for a state-listing reply: "assets" becomes a list of StateAsset and
 * "status" a shared Status, with plain accessors. Unlike the city-list envelope it is not
 * Serializable.
 */
package com.pelsavio.app.model.citylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.util.List;

public class StateListingResponseModel {

    /**
     * Null when the reply omits "assets"; the getter hands out this same list, not a copy.
     */
    @SerializedName("assets")
    @Expose
    private List<StateAsset> stateAssetList;
    @SerializedName("status")
    @Expose
    private Status status;

    public List<StateAsset> getStateAssetList() {
        return stateAssetList;
    }

    public void setStateAssetList(List<StateAsset> stateAssetList) {
        this.stateAssetList = stateAssetList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
