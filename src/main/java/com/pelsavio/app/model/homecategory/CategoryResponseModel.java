/*
 * Gson model for a home-category response: the "assets" object maps to CategoryAssets and "status"
 * maps to the common Status.
 */
package com.pelsavio.app.model.homecategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class CategoryResponseModel implements Serializable {
    /**
     * "assets" is an object here, not a list. A missing key leaves categoryAssets null, so check
     * it before reading categories from it.
     */
    @SerializedName("assets")
    @Expose
    private CategoryAssets categoryAssets;

    public CategoryAssets getCategoryAssets() {
        return categoryAssets;
    }

    public void setCategoryAssets(CategoryAssets categoryAssets) {
        this.categoryAssets = categoryAssets;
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
