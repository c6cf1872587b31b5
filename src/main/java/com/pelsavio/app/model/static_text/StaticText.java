package com.pelsavio.app.model.static_text;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One static text entry with its English and Hindi texts.
 */
public class StaticText implements Serializable {

    @SerializedName("en")
    @Expose
    private En en;

    @SerializedName("hi")
    @Expose
    private Hi hi;
}
