/*
 * Gson model for a delete-article response that holds an assets object and a status object.
 */
package com.pelsavio.app.model.deletearticle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteArticleResponse implements Serializable {
    /**
     * Assets also has no import, so it resolves to a class in this package, just as Status does.
     */
    @SerializedName("assets")
    @Expose
    private Assets assets;
    /**
     * With no import, this Status resolves to the deletearticle package's own class, not
     * com.pelsavio.app.model.common.Status.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
