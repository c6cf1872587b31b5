/*
 * Top-level home feed reply: the shared status block and a list of assets, each asset holding feed
 * rows.
 */
package com.pelsavio.app.model.homefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;
import java.io.Serializable;
import java.util.List;

/**
 * Home feed reply.
 */
public class HomeFeed implements Serializable {

    /**
     * The same common Status used by other replies, so the same success check applies.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    @SerializedName("assets")
    @Expose
    private List<Asset> assets;

    public Status getStatus() {
        return status;
    }

    public List<Asset> getAssets() {
        return assets;
    }
}
