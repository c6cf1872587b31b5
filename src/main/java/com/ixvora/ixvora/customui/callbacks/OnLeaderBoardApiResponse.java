/*
 * Callback for LeaderBoardTask, which passes null when the request fails.
 */
package com.ixvora.ixvora.customui.callbacks;

import org.json.JSONObject;

public interface OnLeaderBoardApiResponse {
    void onGetResponse(JSONObject jsonObject);
}
