/*
 * Gson fills each field from the config key named in its SerializedName. Object, list and string
 * fields stay null when their key is missing, and the getters return them unchanged.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Body of the site config: config sections, API host, the service URL table, version
 * track, referral switch and the three walkthrough image URLs.
 */
public class ConfigAsset implements Serializable {

    @SerializedName("default_tags")
    @Expose
    private List<DefaultTag> defaultTags;

    @SerializedName("api")
    @Expose
    private Api api;

    /**
     * Each Service pairs a name with a URL; the list keeps the order of the JSON array.
     */
    @SerializedName("services")
    @Expose
    private List<Service> services;

    @SerializedName("version_track")
    @Expose
    private VersionTrack versionTrack;

    /**
     * A primitive boolean, so a missing is_referral_visible key leaves it false rather than null.
     */
    @SerializedName("is_referral_visible")
    @Expose
    private boolean referralVisible;

    /**
     * screen1 to screen3 are separate plain strings, not a list, so a fourth image would need
     * another field.
     */
    @SerializedName("screen1")
    @Expose
    private String screen1;

    @SerializedName("screen2")
    @Expose
    private String screen2;

    @SerializedName("screen3")
    @Expose
    private String screen3;

    public List<DefaultTag> getDefaultTags() {
        return defaultTags;
    }

    public Api getApi() {
        return api;
    }

    public List<Service> getServices() {
        return services;
    }

    public VersionTrack getVersionTrack() {
        return versionTrack;
    }

    public boolean isReferralVisible() {
        return referralVisible;
    }

    public String getScreen1() {
        return screen1;
    }

    public String getScreen2() {
        return screen2;
    }

    public String getScreen3() {
        return screen3;
    }
}
