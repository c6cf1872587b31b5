/*
 * Top-level search response: Gson binds "assets" to a SearchAssets object and "status" to Status.
 * Either stays null when its key is absent, so getAssets() needs a null check before use.
 */
package com.pelsavio.app.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

public class SearchResponseModel {

    @SerializedName("assets")
    @Expose
    private SearchAssets assets;
    @SerializedName("status")
    @Expose
    private Status status;

    public SearchAssets getAssets() {
        return assets;
    }

    public void setAssets(SearchAssets assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
