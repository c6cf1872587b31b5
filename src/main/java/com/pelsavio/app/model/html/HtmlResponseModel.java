/*
 * Wraps a reply whose "assets" object Gson reads into HtmlAssets and whose "status" into a Status,
 * the same assets-plus-status shape as the other response models, with null for any missing key.
 */
package com.pelsavio.app.model.html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class HtmlResponseModel implements Serializable {
    @SerializedName("assets")
    @Expose
    private HtmlAssets htmlAssets;

    @SerializedName("status")
    @Expose
    private Status status;

    public HtmlAssets getHtmlAssets() {
        return htmlAssets;
    }

    public void setHtmlAssets(HtmlAssets htmlAssets) {
        this.htmlAssets = htmlAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
