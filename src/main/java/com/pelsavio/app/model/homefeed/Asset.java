package com.pelsavio.app.model.homefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One home feed asset holding the feed rows.
 */
public class Asset implements Serializable {

    @SerializedName("data")
    @Expose
    private List<HomeData> data;

    public List<HomeData> getData() {
        return data;
    }
}
