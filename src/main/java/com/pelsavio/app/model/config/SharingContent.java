/*
 * Carries the two share-message strings from the sharing_content section, under app_share_message
 * and content_share_message. The values are stored exactly as received, with no trimming or
 * substitution here.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharingContent implements Serializable {
    @SerializedName("app_share_message")
    @Expose
    private String appShareMessage;
    @SerializedName("content_share_message")
    @Expose
    private String contentShareMessage;

    public String getAppShareMessage() {
        return appShareMessage;
    }

    public void setAppShareMessage(String appShareMessage) {
        this.appShareMessage = appShareMessage;
    }

    public String getContentShareMessage() {
        return contentShareMessage;
    }

    public void setContentShareMessage(String contentShareMessage) {
        this.contentShareMessage = contentShareMessage;
    }
}
