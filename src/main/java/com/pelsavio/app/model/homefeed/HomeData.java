/*
 * Gson fills one feed row's strings and its ContentData list from the row JSON; the getters return
 * them as parsed, null for absent keys.
 */
package com.pelsavio.app.model.homefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.ContentData;
import java.io.Serializable;
import java.util.List;

/**
 * One home feed row: a view type, its title and colour, its items and the API for more.
 */
public class HomeData implements Serializable {

    @SerializedName("view_type")
    @Expose
    private String viewType;

    @SerializedName("view_name")
    @Expose
    private String viewName;

    @SerializedName("color_code")
    @Expose
    private String colorCode;

    @SerializedName("next_page_api")
    @Expose
    private String nextPageApi;

    /**
     * Row items use the same ContentData type as news listings.
     */
    @SerializedName("data")
    @Expose
    private List<ContentData> data;

    public String getViewType() {
        return viewType;
    }

    public String getViewName() {
        return viewName;
    }

    /**
     * The getter is named getColor_code although the field is colorCode; both refer to the
     * color_code key.
     */
    public String getColor_code() {
        return colorCode;
    }

    public String getNextPageApi() {
        return nextPageApi;
    }

    public List<ContentData> getData() {
        return data;
    }
}
