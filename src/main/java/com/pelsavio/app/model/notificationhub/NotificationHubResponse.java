/*
 * Gson binds the JSON "assets" object to a NotificationAssets and "status" to a Status. A field
 * stays null when its key is missing or null, so callers check getAssets() and getStatus() before
 * dereferencing them.
 */
package com.pelsavio.app.model.notificationhub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class NotificationHubResponse implements Serializable {

    @SerializedName("assets")
    @Expose
    private NotificationAssets assets;
    @SerializedName("status")
    @Expose
    private Status status;

    public NotificationAssets getAssets() {
        return assets;
    }

    public void setAssets(NotificationAssets assets) {
        this.assets = assets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
