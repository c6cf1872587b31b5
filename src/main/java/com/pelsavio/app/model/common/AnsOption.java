/*
 * Models one answer option with an id, a display value and a float result, filled by Gson and
 * movable both as a Parcelable and as a Serializable. Because optionId and result are boxed and
 * may be null, writeToParcel puts a presence byte before each one. The Parcel constructor checks
 * that byte before it reads the value.
 */
package com.pelsavio.app.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnsOption implements Parcelable, Serializable {

    @SerializedName("option_id")
    @Expose
    private Integer optionId;
    @SerializedName("option_value")
    @Expose
    private String optionValue;

    /**
     * Boxed, so a missing "result" key stays null rather than becoming 0.0.
     */
    @SerializedName("result")
    @Expose
    private Float result;

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public Float getresult() {
        return result;
    }

    public void setresult(Float result) {
        this.result = result;
    }

    /**
     * Reads in write order: flag and id, the value string, then flag and result. For example, an
     * optionId of 7 arrives as byte 1 followed by int 7. A null optionId arrives as byte 0 alone
     * and is restored as null, with no int consumed.
     */
    protected AnsOption(Parcel in) {
        if (in.readByte() == 0) {
            optionId = null;
        } else {
            optionId = in.readInt();
        }
        optionValue = in.readString();
        if (in.readByte() == 0) {
            result = null;
        } else {
            result = in.readFloat();
        }
    }

    public static final Creator<AnsOption> CREATOR = new Creator<AnsOption>() {
        @Override
        public AnsOption createFromParcel(Parcel in) {
            return new AnsOption(in);
        }

        @Override
        public AnsOption[] newArray(int size) {
            return new AnsOption[size];
        }
    };

    /**
     * Empty constructor for Gson and direct construction; all three fields start null.
     */
    public AnsOption() {

    }

    /**
     * A null optionId or result writes only a 0 byte, since writeInt and writeFloat cannot carry
     * null. This layout must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (optionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(optionId);
        }
        dest.writeString(optionValue);
        if (result == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(result);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
