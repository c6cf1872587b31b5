package com.pelsavio.app.model.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

/**
 * Model class for handling the response of Verify OTP Service
 */
public class VerifyOTPResponseModel implements Serializable{

    /**
     * Unlike the send response, "assets" here is an object. A plain string under this key makes
     * Gson fail to parse the whole response.
     */
    @SerializedName("assets")
    @Expose
    private VerifyOtpAssets assets;
    /**
     * Stays null when the key is absent, so callers must check it first.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    /**
     *
     * @return
     * The assets
     */
    public VerifyOtpAssets getAssets() {
        return assets;
    }

    /**
     *
     * @param assets
     * The assets
     */
    public void setAssets(VerifyOtpAssets assets) {
        this.assets = assets;
    }

    /**
     *
     * @return
     * The status
     */
    public Status getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Status status) {
        this.status = status;
    }

}
