/*
 * Gson reads tab_count and the data list of tabs. tabCount comes from the server and is not
 * derived from the list's size, so nothing here keeps the two equal.
 */
package com.pelsavio.app.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Body of the search schema: the result tabs and their count.
 */
public class SearchAssets implements Serializable {

    @SerializedName("tab_count")
    @Expose
    private Integer tabCount;

    @SerializedName("data")
    @Expose
    private List<SearchDatum> searchData;

    public Integer getTabCount() {
        return tabCount;
    }

    public List<SearchDatum> getSearchData() {
        return searchData;
    }
}
