/*
 * Gson model for a form-post response where "assets" is a single JSON object, not an array, mapped
 * to a FormPostAsset alongside the common Status.
 */
package com.pelsavio.app.model.formpost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class FormPostResponseModel implements Serializable {
    /**
     * If the JSON sends "assets" as an array, Gson throws JsonSyntaxException, because this field
     * expects an object.
     */
    @SerializedName("assets")
    @Expose
    private FormPostAsset formPostAsset;

    public FormPostAsset getFormPostAsset() {
        return formPostAsset;
    }

    public void setFormPostAsset(FormPostAsset formPostAsset) {
        this.formPostAsset = formPostAsset;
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
