/*
 * Callback for UserInfoTask; the object is null when nothing was found.
 */
package com.ixvora.ixvora.customui.callbacks;

import org.json.JSONObject;

public interface OnUserInfoListener {
    void onResponse(JSONObject userInfo);
}
