package com.ixvora.ixvora.listeners;

import org.json.JSONObject;

/*provides callBack on Tracking Event*/
public interface onTracking {
    //getResponse triggers when invite referral json obj is available
    void getResponse(JSONObject jsonObject);
}
