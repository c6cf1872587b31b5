/*
 * Wraps per-platform version data. Only the JSON key "Android", with a capital A, is mapped,
 * because Gson matches keys case-sensitively.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionTrack implements Serializable {
    @SerializedName("Android")
    @Expose
    private Android android;

    public Android getAndroid() {
        return android;
    }

    public void setAndroid(Android android) {
        this.android = android;
    }
}
