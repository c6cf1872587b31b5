/*
 * Groups four nested config sections, each a separate JSON object: sharing_content,
 * dynamic_splash, user_otp and news_content. Each section maps to its own model class. A section
 * missing from the JSON leaves its field null, so callers need a null check before reading any of
 * its values.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultTag implements Serializable {
    @SerializedName("sharing_content")
    @Expose
    private SharingContent sharingContent;
    @SerializedName("dynamic_splash")
    @Expose
    private DynamicSplash dynamicSplash;
    /**
     * The user_otp object maps to a UserOtp, whose number_of_attempts key is exposed as
     * resendCount rather than under its JSON name.
     */
    @SerializedName("user_otp")
    @Expose
    private UserOtp userOtp;
    @SerializedName("news_content")
    @Expose
    private NewsContent newsContent;

    public SharingContent getSharingContent() {
        return sharingContent;
    }

    public void setSharingContent(SharingContent sharingContent) {
        this.sharingContent = sharingContent;
    }

    public DynamicSplash getDynamicSplash() {
        return dynamicSplash;
    }

    public void setDynamicSplash(DynamicSplash dynamicSplash) {
        this.dynamicSplash = dynamicSplash;
    }

    public UserOtp getUserOtp() {
        return userOtp;
    }

    public void setUserOtp(UserOtp userOtp) {
        this.userOtp = userOtp;
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }
}
