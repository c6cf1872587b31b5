/*
 * Top-level reply to a poll or quiz submission. It pairs a SubmitPollAssets payload under assets
 * with the shared Status model under status. Either field is null when its key is absent, so
 * callers must check both.
 */
package com.pelsavio.app.model.submitpoll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class SubmitPollResponse implements Serializable {

    @SerializedName("assets")
    @Expose
    private SubmitPollAssets assets;

    @SerializedName("status")
    @Expose
    private Status status;

    public SubmitPollAssets getAssets() {
        return assets;
    }

    public void setAssets(SubmitPollAssets assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
