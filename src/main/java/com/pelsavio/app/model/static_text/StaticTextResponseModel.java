/*
 * Top-level model that Gson fills from a "static_text" array of StaticText entries. Unlike the
 * other response models here, it has no status field.
 */
package com.pelsavio.app.model.static_text;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StaticTextResponseModel implements Serializable{

    /**
     * Null when the "static_text" key is absent.
     */
    @SerializedName("static_text")
    @Expose
    private List<StaticText> staticText = null;

    public List<StaticText> getStaticText() {
        return staticText;
    }

    public void setStaticText(List<StaticText> staticText) {
        this.staticText = staticText;
    }

}
