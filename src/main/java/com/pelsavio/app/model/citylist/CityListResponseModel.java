/*
 * Gson-bound envelope for a city-list reply: the JSON "assets" array becomes a list of CityAsset
 * and "status" a shared Status. Because it is Serializable, CityAsset and Status must also be
 * serializable when an instance is written.
 */
package com.pelsavio.app.model.citylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;
import java.util.List;

public class CityListResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private List<CityAsset> cityAssetList = null;
    @SerializedName("status")
    @Expose
    private Status status;

    public List<CityAsset> getCityAssetList() {
        return cityAssetList;
    }

    public void setCityAssetList(List<CityAsset> cityAssetList) {
        this.cityAssetList = cityAssetList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
