/*
 * Gson-mapped display language entry holding name, native name, code and default flag, made
 * Parcelable so it can pass between Android components.
 */
package com.pelsavio.app.model.applanguage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisplayLanguageAsset implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("native")
    @Expose
    private String _native;
    @SerializedName("language_code")
    @Expose
    private String languageCode;
    /**
     * Boxed Integer, so it stays null when the JSON omits "is_default".
     */
    @SerializedName("is_default")
    @Expose
    private Integer isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNative() {
        return _native;
    }

    public void setNative(String _native) {
        this._native = _native;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Write order must match the read order in the Parcel constructor exactly; swapping any two
     * lines would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this._native);
        dest.writeString(this.languageCode);
        // writeValue records a type tag, which lets a null Integer round-trip where writeInt could
        // not.
        dest.writeValue(this.isDefault);
    }

    public DisplayLanguageAsset() {
    }

    protected DisplayLanguageAsset(Parcel in) {
        this.name = in.readString();
        this._native = in.readString();
        this.languageCode = in.readString();
        this.isDefault = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<DisplayLanguageAsset> CREATOR = new Parcelable.Creator<DisplayLanguageAsset>() {
        @Override
        public DisplayLanguageAsset createFromParcel(Parcel source) {
            return new DisplayLanguageAsset(source);
        }

        @Override
        public DisplayLanguageAsset[] newArray(int size) {
            return new DisplayLanguageAsset[size];
        }
    };
}
