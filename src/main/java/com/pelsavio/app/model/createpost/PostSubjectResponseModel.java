/*
 * Gson model for a post-subject response: "assets" is a JSON array deserialized into a list of
 * PostSubjectAsset, and "status" is the common Status.
 */
package com.pelsavio.app.model.createpost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

import java.io.Serializable;
import java.util.List;

public class PostSubjectResponseModel implements Serializable {
    /**
     * The explicit null matches the default value. If the JSON omits assets or sends null, the
     * list stays null, so check it before iterating.
     */
    @SerializedName("assets")
    @Expose
    private List<PostSubjectAsset> postSubjectAssetList = null;

    public List<PostSubjectAsset> getPostSubjectAssetList() {
        return postSubjectAssetList;
    }

    public void setPostSubjectAssetList(List<PostSubjectAsset> postSubjectAssetList) {
        this.postSubjectAssetList = postSubjectAssetList;
    }

    /**
     * This field is declared after the list accessors, which has no effect because field order
     * does not change how Gson maps fields.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
