package com.ixvora.ixvora.listeners;

import org.json.JSONObject;

/*triggers when get user info is called */
public interface OnUserDetails {
    // a callback mechanism to get user info response
    void getResponse(JSONObject userInfo);
}
