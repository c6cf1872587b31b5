/*
 * One explore section: a string key paired with the list of ExploreNodesData parsed from the JSON
 * "data" array.
 */
package com.pelsavio.app.model.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExploreAsset implements Serializable {
    @SerializedName("key")
    @Expose
    private String key;
    /**
     * This list is null when "data" is absent or null in the JSON. An empty array produces an
     * empty list instead.
     */
    @SerializedName("data")
    @Expose
    private List<ExploreNodesData> exploreNodesDataList = null;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ExploreNodesData> getExploreNodesDataList() {
        return exploreNodesDataList;
    }

    public void setExploreNodesDataList(List<ExploreNodesData> exploreNodesDataList) {
        this.exploreNodesDataList = exploreNodesDataList;
    }
}
