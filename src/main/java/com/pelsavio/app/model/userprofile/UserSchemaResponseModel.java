/*
 * User schema reply whose assets array becomes a list of UserAsset sections. The accessors are
 * named getAssets and setAssets although the field is userAssetList. So the JSON key and the
 * accessors match, while the field name does not.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;
import java.util.List;

public class UserSchemaResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private List<UserAsset> userAssetList = null;

    @SerializedName("status")
    @Expose
    private Status status;

    public List<UserAsset> getAssets() {
        return userAssetList;
    }

    public void setAssets(List<UserAsset> userAssetList) {
        this.userAssetList = userAssetList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
