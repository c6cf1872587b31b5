/*
 * Top-level model whose "assets" key becomes ReferralAssets and whose "status" key becomes
 * ReferralStatus rather than the shared Status type. The banner is reached through
 * getAssets().getData().getBannerUrl().
 */
package com.pelsavio.app.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralResponseModel {

    @SerializedName("assets")
    @Expose
    private ReferralAssets assets;
    @SerializedName("status")
    @Expose
    private ReferralStatus status;

    public ReferralAssets getAssets() {
        return assets;
    }

    public void setAssets(ReferralAssets assets) {
        this.assets = assets;
    }

    public ReferralStatus getStatus() {
        return status;
    }

    public void setStatus(ReferralStatus status) {
        this.status = status;
    }

}
