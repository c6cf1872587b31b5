/*
 * Holds two label strings that Gson binds from the "globalLabel" and "locLabel" keys. Both En and
 * Hi refer to it through their "label" field.
 */
package com.pelsavio.app.model.static_text;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Label implements Serializable {

    @SerializedName("globalLabel")
    @Expose
    private String globalLabel;
    @SerializedName("locLabel")
    @Expose
    private String locLabel;

    /**
     *
     * @return
     * The globalLabel
     */
    public String getGlobalLabel() {
        return globalLabel;
    }

    /**
     *
     * @param globalLabel
     * The globalLabel
     */
    public void setGlobalLabel(String globalLabel) {
        this.globalLabel = globalLabel;
    }

    /**
     *
     * @return
     * The locLabel
     */
    public String getLocLabel() {
        return locLabel;
    }

    /**
     *
     * @param locLabel
     * The locLabel
     */
    public void setLocLabel(String locLabel) {
        this.locLabel = locLabel;
    }

}
