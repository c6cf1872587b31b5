package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One app version with its update status (1 notify, 2 force) and the dialog text.
 */
public class BuildVersion implements Serializable {

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("text")
    @Expose
    private String text;

    public String getVersion() {
        return version;
    }

    public Integer getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
