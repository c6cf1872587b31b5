/*
 * Gson-bound envelope for a token-update reply, pairing a shared Status from "status" with a
 * TokenUpdateAssets from "assets". It is Serializable, so both field types must also be
 * serializable when an instance is written.
 */
package com.pelsavio.app.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenUpdateResponseModel implements Serializable {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Null if the reply has no "assets" object.
     */
    @SerializedName("assets")
    @Expose
    private TokenUpdateAssets tokenUpdateAssets;

    public TokenUpdateAssets getTokenUpdateAssets() {
        return tokenUpdateAssets;
    }

    public void setTokenUpdateAssets(TokenUpdateAssets tokenUpdateAssets) {
        this.tokenUpdateAssets = tokenUpdateAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
