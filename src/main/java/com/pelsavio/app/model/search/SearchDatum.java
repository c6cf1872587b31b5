/*
 * Describes one tab entry from search JSON: an id, a label under each of two language keys and a
 * "next_page_api" value, all kept as strings.
 */
package com.pelsavio.app.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDatum {

    /**
     * tab_id is read as a String, so a numeric JSON id still binds (Gson converts numbers to
     * strings). Comparisons against it must be textual.
     */
    @SerializedName("tab_id")
    @Expose
    private String tabId;
    @SerializedName("tab_label_english")
    @Expose
    private String tabLabelEnglish;
    @SerializedName("tab_label_hindi")
    @Expose
    private String tabLabelHindi;
    /**
     * Stored verbatim; nothing in this class builds or checks the value.
     */
    @SerializedName("next_page_api")
    @Expose
    private String nextPageApi;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabLabelEnglish() {
        return tabLabelEnglish;
    }

    public void setTabLabelEnglish(String tabLabelEnglish) {
        this.tabLabelEnglish = tabLabelEnglish;
    }

    public String getTabLabelHindi() {
        return tabLabelHindi;
    }

    public void setTabLabelHindi(String tabLabelHindi) {
        this.tabLabelHindi = tabLabelHindi;
    }

    public String getNextPageApi() {
        return nextPageApi;
    }

    public void setNextPageApi(String nextPageApi) {
        this.nextPageApi = nextPageApi;
    }

}
