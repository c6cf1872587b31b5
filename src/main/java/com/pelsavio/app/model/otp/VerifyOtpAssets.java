package com.pelsavio.app.model.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.authentication.AuthAssets;

/**
 * Body of the OTP verify and social login replies: the token and the signed-in user.
 */
public class VerifyOtpAssets extends AuthAssets {

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
