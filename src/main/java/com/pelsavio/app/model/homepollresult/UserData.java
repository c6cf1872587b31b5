/*
 * Carries the current user's participation record as delivered in "user_data".
 */
package com.pelsavio.app.model.homepollresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    /**
     * Kept as a String, so Gson reads a JSON boolean or number here as text; compare its content
     * rather than treating it as a flag.
     */
    @SerializedName("has_voted")
    @Expose
    private String hasVoted;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("selected_option_id")
    @Expose
    private Integer selectedOptionId;

    public String getHasVoted() {
        return hasVoted;
    }

    public void setHasVoted(String hasVoted) {
        this.hasVoted = hasVoted;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getSelectedOptionId() {
        return selectedOptionId;
    }

    public void setSelectedOptionId(Integer selectedOptionId) {
        this.selectedOptionId = selectedOptionId;
    }
}
