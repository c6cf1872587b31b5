/*
 * Gson fills the list from the reply's data array; the list is null when the key is absent.
 */
package com.pelsavio.app.model.author;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Body of the author details reply.
 */
public class AuthorDetailAssets implements Serializable {

    @SerializedName("data")
    @Expose
    private List<AuthorData> authorDataList;

    public List<AuthorData> getAuthorDataList() {
        return authorDataList;
    }
}
