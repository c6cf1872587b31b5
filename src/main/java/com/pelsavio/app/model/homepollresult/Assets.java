/*
 * Wraps the "data" array of a poll-result reply as a list of PollAssetsData entries; the list is
 * null, not empty, when the key is absent.
 */
package com.pelsavio.app.model.homepollresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Assets implements Serializable {
    @SerializedName("data")
    @Expose
    private List<PollAssetsData> data = null;

    public List<PollAssetsData> getData() {
        return data;
    }

    public void setData(List<PollAssetsData> data) {
        this.data = data;
    }
}
