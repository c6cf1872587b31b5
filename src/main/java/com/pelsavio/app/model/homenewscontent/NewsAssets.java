/*
 * Gson reads the reply's data array into contentData. The header menu and notification hub replies
 * extend this class and reuse its shape.
 */
package com.pelsavio.app.model.homenewscontent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.ContentData;
import java.io.Serializable;
import java.util.List;

/**
 * Body of a news listing: the list of items.
 */
public class NewsAssets implements Serializable {

    @SerializedName("data")
    @Expose
    private List<ContentData> contentData;

    public List<ContentData> getContentData() {
        return contentData;
    }
}
