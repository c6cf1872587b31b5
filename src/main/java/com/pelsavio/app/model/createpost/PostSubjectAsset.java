/*
 * Gson reads a topic's id, Hindi name and logo into these fields; each getter returns the parsed
 * value, null when its key is missing.
 */
package com.pelsavio.app.model.createpost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One post topic (category) offered when creating a post.
 */
public class PostSubjectAsset implements Serializable {

    /**
     * Boxed Integer, so an absent id stays null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("category_name_hindi")
    @Expose
    private String categoryNameHindi;

    @SerializedName("logo")
    @Expose
    private String logo;

    public Integer getId() {
        return id;
    }

    public String getCategoryNameHindi() {
        return categoryNameHindi;
    }

    public String getLogo() {
        return logo;
    }
}
