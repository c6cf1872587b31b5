/*
 * Parses a reply in which "assets" is a JSON array rather than an object, so Gson builds a List of
 * HomeSchemaAsset in the server's order, null when the key is absent, next to the usual "status".
 */
package com.pelsavio.app.model.homeschema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;
import java.util.List;

public class HomeSchemaResponseModel implements Serializable {
    @SerializedName("assets")
    @Expose
    private List<HomeSchemaAsset> homeSchemaAssetList = null;

    @SerializedName("status")
    @Expose
    private Status status;

    public List<HomeSchemaAsset> getHomeSchemaAssetList() {
        return homeSchemaAssetList;
    }

    public void setHomeSchemaAssetList(List<HomeSchemaAsset> homeSchemaAssetList) {
        this.homeSchemaAssetList = homeSchemaAssetList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
