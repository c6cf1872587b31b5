package com.pelsavio.app.model.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

/**
 * Model class for handling the response of Send OTP Service
 */
public class SendOTPResponseModel implements Serializable{

    /**
     * Typed as String, so Gson rejects a JSON object under "assets" with a parse error. The verify
     * response maps the same key to an object instead.
     */
    @SerializedName("assets")
    @Expose
    private String assets;
    @SerializedName("status")
    @Expose
    private Status status;

    /**
     *
     * @return
     * The assets
     */
    public String getAssets() {
        return assets;
    }

    /**
     *
     * @param assets
     * The assets
     */
    public void setAssets(String assets) {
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
