/*
 * Describes the contributor attached to an article under the "contributor" key of
 * NewsDetailAssets, with name, image path, slug, category and two numeric values.
 */
package com.pelsavio.app.model.newsdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Publisher implements Serializable {
    @SerializedName("author_img")
    @Expose
    private String authorImg;

    @SerializedName("author_name")
    @Expose
    private String authorName;

    /**
     * Integer, as author details pass it on as a profile id; Gson also accepts a quoted number.
     */
    @SerializedName("author_id")
    @Expose
    private Integer authorId;

    @SerializedName("author_slug")
    @Expose
    private String authorSlug;

    @SerializedName("author_category")
    @Expose
    private String authorCategory;

    /**
     * A nullable Integer: unboxing it to int throws NullPointerException when "author_verified" is
     * missing, and comparisons with other Integers should use equals, since == compares references
     * and only reliably matches cached values from -128 to 127.
     */
    @SerializedName("author_verified")
    @Expose
    private Integer authorVerified;

    public Integer getAuthorVerified() {
        return authorVerified;
    }

    public void setAuthorVerified(Integer authorVerified) {
        this.authorVerified = authorVerified;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Returns null when the key was absent or JSON null, so callers passing it on as an int must
     * check first.
     */
    public Integer getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Integer authorId) {
        this.authorId = authorId;
    }

    public String getAuthorSlug() {
        return authorSlug;
    }

    public void setAuthorSlug(String authorSlug) {
        this.authorSlug = authorSlug;
    }

    public String getAuthorCategory() {
        return authorCategory;
    }

    public void setAuthorCategory(String authorCategory) {
        this.authorCategory = authorCategory;
    }
}
