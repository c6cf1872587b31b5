/*
 * Holds the OTP settings validity and number_of_attempts as Integers that stay null when absent.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserOtp implements Serializable {
    @SerializedName("validity")
    @Expose
    private Integer validity;
    /**
     * The JSON key number_of_attempts is read into resendCount. The field can be renamed freely,
     * but changing the annotation value breaks the mapping.
     */
    @SerializedName("number_of_attempts")
    @Expose
    private Integer resendCount;

    public Integer getResendCount() {
        return resendCount;
    }

    public void setResendCount(Integer resendCount) {
        this.resendCount = resendCount;
    }

    public Integer getValidity() {
        return validity;
    }

    public void setValidity(Integer validity) {
        this.validity = validity;
    }
}
