/*
 * Gson maps an article actions entry onto these fields by their SerializedName keys. Every field
 * is a boxed Integer or a String, so a key absent from the JSON stays null rather than 0. The
 * getters return the parsed values unchanged.
 */
package com.pelsavio.app.model.articleactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Counters and the reader's own actions for one article, or the follow state for one author.
 */
public class ActionAsset implements Serializable {

    @SerializedName("article_id")
    @Expose
    private Integer articleId;

    @SerializedName("view_count")
    @Expose
    private Integer viewCount;

    @SerializedName("like_count")
    @Expose
    private Integer likeCount;

    @SerializedName("dislike_count")
    @Expose
    private Integer dislikeCount;

    @SerializedName("fb_share_count")
    @Expose
    private Integer fbShareCount;

    @SerializedName("wapp_share_count")
    @Expose
    private Integer wappShareCount;

    /**
     * The liked and disliked flags are Integers, not booleans, and can be null.
     */
    @SerializedName("is_liked")
    @Expose
    private Integer isLiked;

    @SerializedName("is_disliked")
    @Expose
    private Integer isDisliked;

    /**
     * The follow fields keep their snake_case names as they stand; they are read through
     * getIs_following and getFollowing_id.
     */
    @SerializedName("is_following")
    @Expose
    private Integer is_following;

    /**
     * The following id is a String, unlike the Integer article id.
     */
    @SerializedName("following_id")
    @Expose
    private String following_id;

    public Integer getArticleId() {
        return articleId;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getDislikeCount() {
        return dislikeCount;
    }

    public Integer getFbShareCount() {
        return fbShareCount;
    }

    public Integer getWappShareCount() {
        return wappShareCount;
    }

    public Integer getIsLiked() {
        return isLiked;
    }

    public Integer getIsDisliked() {
        return isDisliked;
    }

    public Integer getIs_following() {
        return is_following;
    }

    public String getFollowing_id() {
        return following_id;
    }
}
