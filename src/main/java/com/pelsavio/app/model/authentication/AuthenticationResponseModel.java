/*
 * Gson-mapped authentication response pairing auth assets from the "assets" key with a common
 * status.
 */
package com.pelsavio.app.model.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;

public class AuthenticationResponseModel implements Serializable {

    @SerializedName("assets")
    @Expose
    private AuthAssets authAssets;
    @SerializedName("status")
    @Expose
    private Status status;

    public AuthAssets getAuthAssets() {
        return authAssets;
    }

    public void setAuthAssets(AuthAssets authAssets) {
        this.authAssets = authAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
