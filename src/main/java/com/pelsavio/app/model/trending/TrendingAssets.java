/*
 * Wraps the trendingNews array of a trending reply. The list stays null, not empty, when the key
 * is missing from the JSON.
 */
package com.pelsavio.app.model.trending;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrendingAssets implements Serializable {

    @SerializedName("trendingNews")
    @Expose
    private List<TrendingNews> trendingNews = null;

    public List<TrendingNews> getTrendingNews() {
        return trendingNews;
    }

    public void setTrendingNews(List<TrendingNews> trendingNews) {
        this.trendingNews = trendingNews;
    }

}
