/*
 * Carries the single "banner_url" string exactly as received. The setter does no parsing or
 * validation.
 */
package com.pelsavio.app.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralData {
    @SerializedName("banner_url")
    @Expose
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
