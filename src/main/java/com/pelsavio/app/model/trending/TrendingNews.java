/*
 * One trending item decoded by Gson from news_id, news_name_hindi, news_name_english and slug, and
 * read back through plain getters and setters. The strings are kept exactly as sent.
 */
package com.pelsavio.app.model.trending;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendingNews implements Serializable {

    /**
     * Boxed Integer: it is null, not zero, when news_id is missing. Unboxing it to an int then
     * throws NullPointerException.
     */
    @SerializedName("news_id")
    @Expose
    private Integer newsId;
    @SerializedName("news_name_hindi")
    @Expose
    private String newsNameHindi;
    @SerializedName("news_name_english")
    @Expose
    private String newsNameEnglish;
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
