/*
 * Describes one poll or quiz as sent by the server, with its answer options, time window and
 * status strings. One class backs both kinds, so the poll-named and quiz-named fields are filled
 * only when the JSON object carries their keys; the rest remain null.
 */
package com.pelsavio.app.model.homepollresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.common.AnsOption;

import java.io.Serializable;
import java.util.List;

public class PollData implements Serializable {
    @SerializedName("poll_id")
    @Expose
    private Integer pollId;

    @SerializedName("quiz_id")
    @Expose
    private Integer quizId;

    @SerializedName("news_name_hindi")
    @Expose
    private String newsNameHindi;

    /**
     * Start and end times stay as raw strings with no parsing or time-zone handling here, so
     * callers must parse them in the format the server sends.
     */
    @SerializedName("start_datetime")
    @Expose
    private String startDatetime;

    @SerializedName("end_datetime")
    @Expose
    private String endDatetime;

    @SerializedName("poll_status")
    @Expose
    private String pollStatus;

    @SerializedName("quiz_status")
    @Expose
    private String quizStatus;

    @SerializedName("view_name")
    @Expose
    private String viewName;

    /**
     * These accessors sit above the field they wrap; Gson binds by the annotated field, not by
     * declaration order or getter names.
     */
    public Integer getCorrectOptionId() {
        return correctOptionId;
    }

    public void setCorrectOptionId(Integer correctOptionId) {
        this.correctOptionId = correctOptionId;
    }

    @SerializedName("correct_option_id")
    @Expose
    private Integer correctOptionId;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /**
     * Null when "ans_options" is missing, so callers must check before iterating; an empty JSON
     * array yields an empty list instead.
     */
    @SerializedName("ans_options")
    @Expose
    private List<AnsOption> ansOptions = null;

    public Integer getPollId() {
        return pollId;
    }

    public void setPollId(Integer pollId) {
        this.pollId = pollId;
    }

    public String getNewsNameHindi() {
        return newsNameHindi;
    }

    public void setNewsNameHindi(String newsNameHindi) {
        this.newsNameHindi = newsNameHindi;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public String getPollStatus() {
        return pollStatus;
    }

    public void setPollStatus(String pollStatus) {
        this.pollStatus = pollStatus;
    }

    public List<AnsOption> getAnsOptions() {
        return ansOptions;
    }

    public void setAnsOptions(List<AnsOption> ansOptions) {
        this.ansOptions = ansOptions;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }

    public String getQuizStatus() {
        return quizStatus;
    }

    public void setQuizStatus(String quizStatus) {
        this.quizStatus = quizStatus;
    }
}
