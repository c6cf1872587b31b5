/*
 * Gson-mapped city submit response holding an integer asset value and a status.
 */
package com.pelsavio.app.model.Submit_city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitCityResponse implements Serializable {

    @SerializedName("assets")
    @Expose
    private Integer assets;
    /**
     * Status is not imported, so it resolves to a type in this model's own package.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    public Integer getAssets() {
        return assets;
    }

    public void setAssets(Integer assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
