/*
 * Gson fills the title, slug, image URL and follow-up API of each explore tile; the getters return
 * them as parsed.
 */
package com.pelsavio.app.model.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One explore tile; next_page_api holds @@slug@@ for the tile's slug.
 */
public class ExploreNodesData implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("next_page_api")
    @Expose
    private String nextPageApi;

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNextPageApi() {
        return nextPageApi;
    }
}
