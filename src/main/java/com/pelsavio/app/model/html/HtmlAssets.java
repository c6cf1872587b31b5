/*
 * Gson fills the page title and the HTML description from the reply; the description is returned
 * as the raw HTML string.
 */
package com.pelsavio.app.model.html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Body of an HTML page reply: title and HTML description.
 */
public class HtmlAssets implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
