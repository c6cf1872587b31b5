/*
 * Fetches a user's campaign details, preferring a cached JSON file and falling back to an HTTPS
 * GET request. create fills in the context, campaign id and listener. onPreExecute then reads the
 * stored contact fields and business ids on the main thread, doInBackground uses them off the main
 * thread, and onPostExecute hands the result to the listener. The network is tried when no file
 * was written, when the file has no userStats2 entry for this campaign, or when any step of the
 * cache check throws. An authenticated response updates the stored email, name and mobile and
 * rewrites the cache file that later runs read.
 */
package com.ixvora.ixvora.customui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvora.ixvora.customui.callbacks.OnUserInfoListener;
import com.ixvora.ixvora.helper.AppHelper;
import com.ixvora.ixvora.helper.JsonFileReader;
import com.ixvora.ixvora.utils.AppMetaData;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.Logger.LogLevel;
import com.ixvora.ixvora.utils.PreferenceStore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import com.ixvora.ixvora.utils.Connections;

public class UserInfoTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Set in onPreExecute; if that step throws, it stays null and the cache check in
     * doInBackground throws, which leads to the network path.
     */
    private PreferenceStore prefs;
    private String androidId;
    private Context appContext;
    /**
     * When this is zero, the request leaves campaignID out and the cache lookup uses the key "0".
     */
    private int campaignId;
    private OnUserInfoListener listener;
    private int userId;
    private String bidEncrypted;
    /**
     * These default to empty strings when not stored, so the request still sends each parameter,
     * possibly with an empty value.
     */
    private String email, mobile, firstName, customValues, subscriptionId;

    /**
     * Context, campaign id and listener are stored on the new instance, so each task reads the
     * values passed to its own create call.
     */
    public static UserInfoTask create(Context context, int id, OnUserInfoListener OnUserInfoListener) {
        UserInfoTask task = new UserInfoTask();
        task.appContext = context;
        task.campaignId = id;
        task.listener = OnUserInfoListener;
        return task;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            prefs = new PreferenceStore(appContext);
            // Unlike the other fields this defaults to null, because the request adds android_id
            // only when it is non-null.
            androidId = prefs.getPreferences().getString("android_id", null);
            email = prefs.getPreferences().getString("email", "");
            firstName = prefs.getPreferences().getString("fname", "");
            mobile = prefs.getPreferences().getString("mobile", "");
            customValues = prefs.getPreferences().getString("customValues", "");
            subscriptionId = prefs.getPreferences().getString("subscriptionID", "");
            AppMetaData appMetaData = new AppMetaData(appContext);
            // The business id names the cache file and is sent as the bid parameter.
            userId = appMetaData.getBusinessId();
            bidEncrypted = appMetaData.getBidEncrypted();
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-UI", "Error1 = " + e, 0);
        }
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        boolean isFileContentEmpty = false;

        JSONObject json = null;

        try {
            // writeFile below is given this same key along with the preferences; the flag decides
            // whether the cache file is read at all.
            if (prefs.getPreferences().getBoolean("UserFileWritten", false)) {
                try {
                    // For a business id of 17 the file is ir_user_17.txt, the same name used when
                    // writing the response below.
                    String fileName = "ir_user_" + userId + ".txt";
                    JsonFileReader fileReader = new JsonFileReader(appContext);
                    json = fileReader.readJsonFile(fileName);
                } catch (Exception e) {
                    Logger.log(LogLevel.ERROR, "IR-UI", "Error2 = " + e, 0);
                }
                if (json != null && json.has("userStats2")) {
                    JSONObject userStats2 = json.getJSONObject("userStats2");
                    JSONObject statsObj = null;
                    // Stats are keyed by the campaign id as a string, so campaign 42 is looked up
                    // under "42"; an empty object or a missing key counts as no cached data.
                    if (userStats2.length() > 0 && userStats2.has(String.valueOf(campaignId)))
                        statsObj = userStats2.getJSONObject(String.valueOf(campaignId));

                    // json still holds the file contents here, so if the request below fails or is
                    // not authenticated, that earlier file data is what gets returned.
                    if (statsObj == null) {
                        isFileContentEmpty = true;
                    }
                } else {
                    isFileContentEmpty = true;
                }
            } else {
                isFileContentEmpty = true;
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, "IR-UI", "Error3 = " + e, 0);
            // Any failure while checking the cache, including preferences that were never loaded,
            // falls back to the network.
            isFileContentEmpty = true;
        }

        if (isFileContentEmpty == true) {
            HttpURLConnection conn = null;
            Reader reader = null;
            try {
                Uri.Builder builder = new Uri.Builder()
                        .scheme("https")
                        .authority("www.campaign-service.example")
                        .path("campaign/mobile_app/userDetails")
                        .appendQueryParameter("bid", String.valueOf(userId))
                        .appendQueryParameter("bid_e", bidEncrypted)
                        .appendQueryParameter("email", email)
                        .appendQueryParameter("mobile", mobile)
                        .appendQueryParameter("fname", firstName)
                        .appendQueryParameter("customValue", customValues)
                        .appendQueryParameter("subscriptionID", subscriptionId);
                // A zero campaign id sends no campaignID parameter at all.
                if (campaignId != 0)
                    builder.appendQueryParameter("campaignID", String.valueOf(campaignId));
                if (androidId != null) {
                    builder.appendQueryParameter("android_id", androidId);
                }
                URL url = new URL(builder.build().toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000); /* milliseconds */
                conn.setConnectTimeout(15000); /* milliseconds */
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                InputStream is = conn.getInputStream();
                reader = new InputStreamReader(is, "UTF-8");
                // Reads the body in 256-char chunks and appends only the count actually read,
                // since the last read usually fills just part of the buffer.
                int contentLength = 256;
                char[] buffer = new char[contentLength];
                StringBuilder stringBuilder = new StringBuilder();
                int numberOfCharsRead;
                while ((numberOfCharsRead = reader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, numberOfCharsRead);
                }

                // The server response replaces the cached result only when authentication succeeded
                JSONObject response = new JSONObject(stringBuilder.toString());

                // All four checks must pass; a reply with Authentication "success" but a userID of
                // 0, or with no userID, is ignored and json keeps its earlier value.
                if (response.has("Authentication") && response.getString("Authentication").equals("success") && response.has("userID") && response.getInt("userID") != 0) {
                    // Each getString throws if its field is missing, which skips the file write
                    // and the json update and is logged as Error5; fields written before the
                    // missing one stay stored.
                    prefs.putString("email", response.getString("email"));
                    prefs.putString("fname", response.getString("fname"));
                    prefs.putString("mobile", response.getString("mobile"));
                    try {
                        String fileName = "ir_user_" + userId + ".txt";
                        AppHelper h = new AppHelper(appContext);
                        // A failed write is only logged; the response is still returned to the
                        // listener.
                        h.writeFile(String.valueOf(response), fileName, "IR-UI", "UserFileWritten", prefs.getPreferences());
                    } catch (Exception e) {
                        Logger.log(LogLevel.ERROR, "IR-UI", "Error4 = " + e, 0);
                    }
                    json = response;
                }
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, "IR-UI", "Error5 = " + e, 0);
            } finally {
                // Runs on every path through the request, including after exceptions.
                Connections.close(reader, conn);
            }
        }

        // Null when neither the cache nor the network produced data.
        return json;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // Uses the listener from this task's create call and may pass null.
        listener.onResponse(jsonObject);
    }
}
