package com.ixvora.ixvora.listeners;

import org.json.JSONObject;

/*provides the sharing data*/
public interface OnSharingData {
    /**
     * @param jsonObject Sharing Json Objects
     */
    void getShareData(JSONObject jsonObject);
}
