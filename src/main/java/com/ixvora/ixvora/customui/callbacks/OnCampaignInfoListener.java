/*
 * Callback that receives campaign information as a JSON object.
 */
package com.ixvora.ixvora.customui.callbacks;

import org.json.JSONObject;

public interface OnCampaignInfoListener {
    void onResponse(JSONObject campaignInfo);
}
