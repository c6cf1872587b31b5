/*
 * Holds the build version list Gson reads from build_versions; it is returned as parsed, null when
 * the key is missing.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Android entry of the version track.
 */
public class Android implements Serializable {

    @SerializedName("build_versions")
    @Expose
    private List<BuildVersion> buildVersions;

    public List<BuildVersion> getBuildVersions() {
        return buildVersions;
    }
}
