/*
 * Gson-mapped payload of a poll or quiz submission reply, holding poll_id and quiz_id as strings.
 * A key missing from the JSON leaves its field null rather than empty.
 */
package com.pelsavio.app.model.submitpoll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitPollAssets implements Serializable {

    @SerializedName("poll_id")
    @Expose
    private String pollId;

    @SerializedName("quiz_id")
    @Expose
    private String quizId;

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

}
