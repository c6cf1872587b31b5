/*
 * Wraps the "popularNews" JSON array, which Gson turns into a List of PopularNews objects.
 */
package com.pelsavio.app.model.popularsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PopularSearchAssets implements Serializable {

    /**
     * The list stays null, not empty, when the key is absent, so test for null before iterating.
     */
    @SerializedName("popularNews")
    @Expose
    private List<PopularNews> popularNews = null;

    public List<PopularNews> getPopularNews() {
        return popularNews;
    }

    public void setPopularNews(List<PopularNews> popularNews) {
        this.popularNews = popularNews;
    }
}
