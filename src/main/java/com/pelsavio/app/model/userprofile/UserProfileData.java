/*
 * One class serves both kinds of entry. Gson fills only the keys present in each entry and leaves
 * the rest null, so a tab entry and a profile entry each have most fields unset. The getters
 * return values unchanged.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One entry of a user profile reply: a profile tab (tab_id, labels, next_page_api) or the
 * user's own profile data and counters.
 */
public class UserProfileData implements Serializable {

    /**
     * Tab fields: the tab id, its Hindi label and the API that lists the tab's items.
     */
    @SerializedName("tab_id")
    @Expose
    private String tabId;

    @SerializedName("tab_label_hindi")
    @Expose
    private String tabLabelHindi;

    @SerializedName("next_page_api")
    @Expose
    private String nextPageApi;

    /**
     * Profile fields start here; they are Strings as sent by the server.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * dob is kept as the raw string from the reply; no date parsing happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    /**
     * The views and post counts are Strings, unlike the Integer follower, following and share
     * counts below, so they must be parsed before any numeric use.
     */
    @SerializedName("views_count")
    @Expose
    private String viewsCount;

    @SerializedName("post_count")
    @Expose
    private String postCount;

    @SerializedName("followers_count")
    @Expose
    private Integer followersCount;

    @SerializedName("followings_count")
    @Expose
    private Integer followingsCount;

    @SerializedName("share_count")
    @Expose
    private Integer shareCount;

    /**
     * A boxed Integer flag, null when absent; FollowerAsset.isFollowing returns this same value.
     */
    @SerializedName("is_following")
    @Expose
    private Integer isFollowing;

    /**
     * Also a boxed Integer, null when the key is absent.
     */
    @SerializedName("is_user_verified")
    @Expose
    private Integer isUserVerified;

    public String getTabId() {
        return tabId;
    }

    public String getTabLabelHindi() {
        return tabLabelHindi;
    }

    public String getNextPageApi() {
        return nextPageApi;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    /**
     * getViews_count keeps a snake_case name while the other getters here are camelCase; it reads
     * viewsCount.
     */
    public String getViews_count() {
        return viewsCount;
    }

    public String getPostCount() {
        return postCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public Integer getFollowingsCount() {
        return followingsCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public Integer getIsFollowing() {
        return isFollowing;
    }

    public Integer getIsUserVerified() {
        return isUserVerified;
    }
}
