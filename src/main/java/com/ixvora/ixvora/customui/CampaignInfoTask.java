/*
 * Looks up one campaign's JSON object on a background thread and hands it to a listener on the
 * main thread. create() stores the context, campaign id and listener. onPreExecute then builds the
 * preference store and reads the business id that names the widget file. doInBackground polls a
 * preference flag until the file is marked written, reads the file and searches its campaigns
 * array. onPostExecute passes the match, or null, to the listener.
 */
package com.ixvora.ixvora.customui;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvora.ixvora.customui.callbacks.OnCampaignInfoListener;
import com.ixvora.ixvora.helper.JsonFileReader;
import com.ixvora.ixvora.utils.AppMetaData;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignInfoTask extends AsyncTask<Void, Void, JSONObject> {

    /**
     * Context, campaign id and listener are stored on the new instance, so each task reads the
     * values passed to its own create() call.
     */
    private Context context;
    private OnCampaignInfoListener listener;
    private PreferenceStore settings;
    private int campaignId;
    /**
     * Business id read from app metadata in onPreExecute; it forms the file name, so 42 gives
     * ir_widget_42.txt.
     */
    private int widgetId;

    public static CampaignInfoTask create(Context context,
                                          int campaignId,
                                          OnCampaignInfoListener onCampaignInfoListener
    ) {
        CampaignInfoTask task = new CampaignInfoTask();
        task.context = context;
        task.campaignId = campaignId;
        task.listener = onCampaignInfoListener;

        return task;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Both fields are set here, before doInBackground reads them. If this throws, settings
            // stays null, the first flag check throws into the Error2 handler, no file is read and
            // null is delivered.
            settings = new PreferenceStore(context);
            widgetId = new AppMetaData(context).getBusinessId();
        } catch (Exception ex) {
            Logger.log(Logger.LogLevel.ERROR, "IR-CD", "Error1 = " + ex, 0);
        }
    }

    @Override
    protected JSONObject doInBackground(Void... params) {

        int i = 0;
        JSONObject widgetObj = null;
        JSONObject campaign = null;

        try {
            // Checks the flag up to 10 times with a 1000 ms sleep after each miss, so the wait is
            // about 10 seconds at most. If the flag turns true on the third check (i = 2), the
            // file is read after about 2 seconds.
            while (i < 10) {
                // wait until the widget file has been written
                if (settings.getPreferences().getBoolean("WidgetFileWritten", false)) {
                    widgetObj = new JsonFileReader(context).readJsonFile(
                            "ir_widget_" + widgetId + ".txt");
                    break;
                }
                i++;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            }
        } catch (Exception ex) {
            Logger.log(Logger.LogLevel.ERROR, "IR-CD", "Error2 = " + ex, 0);
        }

        try {
            if (widgetObj != null) {
                if (widgetObj.has("campaigns") && widgetObj.getJSONArray("campaigns").length() > 0) {
                    // A campaign id of 0 means none was given, so the file's default_campaign is
                    // used instead.
                    if (campaignId == 0 && widgetObj.has("default_campaign")) {
                        campaignId = widgetObj.getInt("default_campaign");
                    }
                    // Still 0 when no id was given and the file has no default_campaign; the
                    // search is skipped and null is returned.
                    if (campaignId != 0) {
                        JSONArray campaigns = widgetObj.getJSONArray("campaigns");
                        for (int j = 0; j < campaigns.length(); j++) {
                            campaign = campaigns.getJSONObject(j);
                            // The first element whose campaignID matches is returned. An element
                            // without a campaignID throws, which ends the search in the Error3
                            // handler with a null result.
                            if (campaignId == campaign.getInt("campaignID")) {
                                return campaign;
                            }
                        }
                    }
                }

            } else {
                Logger.log(Logger.LogLevel.INFO, "IR-CD", "Widget file not written!!!", 0);
            }
        } catch (Exception ex) {
            Logger.log(Logger.LogLevel.ERROR, "IR-CD", "Error3 = " + ex, 0);
        }

        return null;
    }

    @Override
    protected void onPostExecute(JSONObject campaignInfo) {
        super.onPostExecute(campaignInfo);

        // Runs on the main thread. The listener gets null when the flag never turned true within
        // the polling window or no matching campaign was found.
        listener.onResponse(campaignInfo);
    }

}
