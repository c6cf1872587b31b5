/*
 * One entry of a poll-result list, pairing an item's content with the user's own record from
 * "user_data". The "poll_data" and "quiz_data" objects are both read into the same PollData type.
 * Any of the three keys may be missing, which leaves its field null.
 */
package com.pelsavio.app.model.homepollresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PollAssetsData implements Serializable {
    @SerializedName("poll_data")
    @Expose
    private PollData pollData;
    @SerializedName("quiz_data")
    @Expose
    private PollData quizData;
    @SerializedName("user_data")
    @Expose
    private UserData userData;

    public PollData getPollData() {
        return pollData;
    }

    public void setPollData(PollData pollData) {
        this.pollData = pollData;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public PollData getQuizData() {
        return quizData;
    }

    public void setQuizData(PollData quizData) {
        this.quizData = quizData;
    }
}
