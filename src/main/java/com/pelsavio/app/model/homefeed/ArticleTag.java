package com.pelsavio.app.model.homefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One tag of an article, with the API listing the tag's articles.
 */
public class ArticleTag implements Serializable {

    @SerializedName("tag_name")
    @Expose
    private String tagName;

    @SerializedName("next_page_api")
    @Expose
    private String nextPageApi;

    public String getTagName() {
        return tagName;
    }

    public String getNextPageApi() {
        return nextPageApi;
    }
}
