/*
 * Gson maps the "data" object under assets into a ReferralData. A missing key leaves getData()
 * returning null.
 */
package com.pelsavio.app.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralAssets {

    @SerializedName("data")
    @Expose
    private ReferralData data;

    public ReferralData getData() {
        return data;
    }

    public void setData(ReferralData data) {
        this.data = data;
    }

}
