/*
 * Holds one state entry from a listing reply; Gson fills it from JSON keys such as
 * "state_name_hindi" and "short_code". It travels between Android components as a Parcelable:
 * writeToParcel emits six strings in a fixed order, the Parcel constructor reads them back in that
 * same order, and CREATOR uses that constructor to rebuild instances and arrays.
 */
package com.pelsavio.app.model.citylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateAsset implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("state_name_hindi")
    @Expose
    private String stateNameHindi;
    @SerializedName("state_name_english")
    @Expose
    private String stateNameEnglish;
    @SerializedName("short_code")
    @Expose
    private String shortCode;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("img_url")
    @Expose
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStateNameHindi() {
        return stateNameHindi;
    }

    public void setStateNameHindi(String stateNameHindi) {
        this.stateNameHindi = stateNameHindi;
    }

    public String getStateNameEnglish() {
        return stateNameEnglish;
    }

    public void setStateNameEnglish(String stateNameEnglish) {
        this.stateNameEnglish = stateNameEnglish;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * No file descriptors are written, so the contents bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, because a Parcel carries no field names. The Parcel
     * constructor must read the same six strings in the same sequence, and a new field has to go
     * at the same spot in both places.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(stateNameHindi);
        dest.writeString(stateNameEnglish);
        dest.writeString(shortCode);
        dest.writeString(slug);
        dest.writeString(imgUrl);
    }

    /**
     * No-argument constructor for Gson and for code that builds an entry by hand; every field
     * starts null.
     */
    public StateAsset()
    {

    }

    /**
     * Mirrors writeToParcel step for step. writeString and readString carry null, so fields
     * missing from the JSON come back as null after the round trip.
     */
    protected StateAsset(Parcel in) {
        id = in.readString();
        stateNameHindi = in.readString();
        stateNameEnglish = in.readString();
        shortCode = in.readString();
        slug = in.readString();
        imgUrl = in.readString();
    }


    /**
     * Android looks up this static field by name to unparcel StateAsset values, and newArray sizes
     * typed arrays of them.
     */
    public static final Creator<StateAsset> CREATOR = new Creator<StateAsset>() {
        @Override
        public StateAsset createFromParcel (Parcel in) {
            return new StateAsset(in);
        }

        @Override
        public StateAsset[] newArray(int size) {
            return new StateAsset[size];
        }

    };

}
