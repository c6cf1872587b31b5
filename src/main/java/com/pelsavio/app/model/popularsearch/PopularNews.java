/*
 * Holds one element of the "popularNews" array. Gson copies news_id, the two name keys and slug
 * into matching fields, and the setters only assign, so no value is checked or trimmed.
 */
package com.pelsavio.app.model.popularsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopularNews implements Serializable {

    /**
     * This is a boxed Integer, so a missing or null news_id stays null. Unboxing it into an int
     * would then throw a NullPointerException.
     */
    @SerializedName("news_id")
    @Expose
    private Integer newsId;
    @SerializedName("news_name_english")
    @Expose
    private String newsNameEnglish;

    @SerializedName("news_name_hindi")
    @Expose
    private String newsNameHindi;

    @SerializedName("slug")
    @Expose
    private String slug;

    public Integer getNewsId() {
        return newsId;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public String getNewsNameHindi() {
        return newsNameHindi;
    }

    public void setNewsNameHindi(String newsNameHindi) {
        this.newsNameHindi = newsNameHindi;
    }

    public String getNewsNameEnglish() {
        return newsNameEnglish;
    }

    public void setNewsNameEnglish(String newsNameEnglish) {
        this.newsNameEnglish = newsNameEnglish;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
