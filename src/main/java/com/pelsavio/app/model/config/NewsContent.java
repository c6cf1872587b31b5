/*
 * Holds numeric settings for news content. Every field is a boxed Integer, so a key missing from
 * the JSON stays null instead of defaulting to 0. The accessors pass values straight through, and
 * auto-unboxing a null value into an int throws NullPointerException.
 */
package com.pelsavio.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsContent implements Serializable {
    @SerializedName("content")
    @Expose
    private Integer content;
    @SerializedName("meta_description")
    @Expose
    private Integer metaDescription;
    @SerializedName("meta_title")
    @Expose
    private Integer metaTitle;
    /**
     * min_title_length and max_title_length are independent keys; nothing in this class checks
     * that the minimum is not greater than the maximum.
     */
    @SerializedName("min_title_length")
    @Expose
    private Integer minTitleLength;
    @SerializedName("max_title_length")
    @Expose
    private Integer maxTitleLength;
    /**
     * Even this flag-like key is typed Integer, so the JSON must send a number; a JSON true or
     * false makes Gson throw JsonSyntaxException while parsing.
     */
    @SerializedName("crop_video_thumbnail")
    @Expose
    private Integer cropVideoThumbnail;
    @SerializedName("desc_line_limit")
    @Expose
    private Integer descLineLimit;
    /**
     * title_name_english and title_name_hindi are also Integers, so the JSON must supply numbers
     * for them, not text.
     */
    @SerializedName("title_name_english")
    @Expose
    private Integer titleNameEnglish;
    @SerializedName("title_name_hindi")
    @Expose
    private Integer titleNameHindi;

    public Integer getTitleNameHindi() {
        return titleNameHindi;
    }

    public void setTitleNameHindi(Integer titleNameHindi) {
        this.titleNameHindi = titleNameHindi;
    }

    public Integer getTitleNameEnglish() {
        return titleNameEnglish;
    }

    public void setTitleNameEnglish(Integer titleNameEnglish) {
        this.titleNameEnglish = titleNameEnglish;
    }

    public Integer getContent() {
        return content;
    }

    public void setContent(Integer content) {
        this.content = content;
    }

    public Integer getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(Integer metaDescription) {
        this.metaDescription = metaDescription;
    }

    public Integer getMetaTitle() {
        return metaTitle;
    }

    public void setMetaTitle(Integer metaTitle) {
        this.metaTitle = metaTitle;
    }

    public Integer getMinTitleLength() {
        return minTitleLength;
    }

    public void setMinTitleLength(Integer minTitleLength) {
        this.minTitleLength = minTitleLength;
    }

    public Integer getMaxTitleLength() {
        return maxTitleLength;
    }

    public void setMaxTitleLength(Integer maxTitleLength) {
        this.maxTitleLength = maxTitleLength;
    }

    public Integer getCropVideoThumbnail() {
        return cropVideoThumbnail;
    }

    public void setCropVideoThumbnail(Integer cropVideoThumbnail) {
        this.cropVideoThumbnail = cropVideoThumbnail;
    }

    public Integer getDescLineLimit() {
        return descLineLimit;
    }

    public void setDescLineLimit(Integer descLineLimit) {
        this.descLineLimit = descLineLimit;
    }
}
