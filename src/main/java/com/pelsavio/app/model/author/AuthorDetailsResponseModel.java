/*
 * Gson-bound envelope for an author-details reply. The JSON "assets" object maps onto an
 * AuthorDetailAssets and "status" onto the shared Status type, each with a plain getter and setter
 * that do no checks.
 */
package com.pelsavio.app.model.author;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.Status;

public class AuthorDetailsResponseModel {

    /**
     * Stays null when the reply has no "assets" key, so callers need to check it before use.
     */
    @SerializedName("assets")
    @Expose
    private AuthorDetailAssets authorDetailAssets;
    @SerializedName("status")
    @Expose
    private Status status;

    public AuthorDetailAssets getAuthorDetailAssets() {
        return authorDetailAssets;
    }

    public void setAuthorDetailAssets(AuthorDetailAssets authorDetailAssets) {
        this.authorDetailAssets = authorDetailAssets;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
