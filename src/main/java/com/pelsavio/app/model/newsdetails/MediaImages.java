/*
 * Wraps one image URL read from image_url. Unlike most models here, it has a setter, so the URL
 * can be replaced after parsing.
 */
package com.pelsavio.app.model.newsdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One image of an article or post.
 */
public class MediaImages implements Serializable {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
