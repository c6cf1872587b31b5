/*
 * Gson model for three API endpoint strings read from the JSON keys api_domain, api_version and
 * api_gateway. The getters and setters only read and write the fields, and any key missing from
 * the JSON leaves its field null.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Api implements Serializable
{

    @SerializedName("api_domain")
    @Expose
    private String apiDomain;
    @SerializedName("api_version")
    @Expose
    private String apiVersion;
    @SerializedName("api_gateway")
    @Expose
    private String apiGateway;

    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getApiGateway() {
        return apiGateway;
    }

    public void setApiGateway(String apiGateway) {
        this.apiGateway = apiGateway;
    }

}
