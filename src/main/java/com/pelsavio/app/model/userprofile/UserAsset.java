/*
 * One user-profile section: a key, a data array of UserProfileData, and a tab_count. The blank
 * line between @Expose and the list field does not detach the annotations, so data still maps to
 * userDataList. Both the list and the boxed tabCount are null when their keys are absent.
 */
package com.pelsavio.app.model.userprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserAsset implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("data")
    @Expose

    private List<UserProfileData> userDataList = null;

    @SerializedName("tab_count")
    @Expose
    private Integer tabCount;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<UserProfileData> getUserDataList() {
        return userDataList;
    }

    public void setUserDataList(List<UserProfileData> userDataList) {
        this.userDataList = userDataList;
    }

    public Integer getTabCount() {
        return tabCount;
    }

    public void setTabCount(Integer tabCount) {
        this.tabCount = tabCount;
    }
}
