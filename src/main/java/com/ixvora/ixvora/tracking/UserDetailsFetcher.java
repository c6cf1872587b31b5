/*
 * Sends the user's contact details to the server on a worker thread and stores what comes back.
 * The request uses the stored bid id, key and android id, plus values from `params`. It is sent
 * only when the bid is set and an email or mobile number is given. Every response's `userID` goes
 * to the shared instance first. An accepted response with a non-zero id then stores the profile
 * fields and merges this campaign's referral stats. It also hands over any pending share data and
 * writes the full response to a per-bid file. A rejected response clears the stored profile
 * instead. The result object is then handed to `deliverResult`, which posts it to the main thread.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.AppHelper;
import com.ixvora.ixvora.utils.Connections;

/**
 * Sends the user's details to the server, stores the returned profile and
 * reports the outcome on the main thread.
 */
public class UserDetailsFetcher {
    Context context;
    Bundle params;
    SharedPreferences preferences;
    /**
     * Created once in the constructor and used only to write the response file.
     */
    private AppHelper fileStore;
    /**
     * Rebuilt at the start of each run; stays empty when the request is skipped.
     */
    private JSONObject resultJson;
    private JSONObject responseJson;
    /**
     * Passed through unchanged to the share-data builder.
     */
    private JSONObject extras;

    public UserDetailsFetcher(Context context, Bundle params,
                              SharedPreferences preferences, JSONObject extras) {
        this.context = context;
        this.params = params;
        this.preferences = preferences;
        this.extras = extras;
        this.fileStore = new AppHelper(context);
    }

    /**
     * Each call starts its own thread; the result arrives later through `deliverResult`.
     */
    public void fetchUserDetails() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If the bid or contact checks below fail, this empty object is what gets
                // delivered, with no `Authentication` key.
                resultJson = new JSONObject();
                String paramEmail = params.getString("email");
                String paramFName = params.getString("fname");
                String paramMobile = params.getString("mobile");
                // These two default to "", so their query parameters are always sent, possibly
                // empty.
                String subscriptionID = params.getString("subscriptionID", "");
                String customValue = params.getString("customValue", "");
                // Reads 0 when absent; the `campaignID` parameter is then left out and the stats
                // lookup uses the key "0".
                int campaignID = params.getInt("campaignID");
                int bidId = preferences.getInt("bid", 0);
                String bidKey = preferences.getString("bid_e", null);
                String androidId = preferences.getString("android_id", null);

                if (bidId != 0 && bidKey != null) {
                    // At least one contact value is required; a first name alone does not send a
                    // request.
                    if (paramEmail != null || paramMobile != null) {
                        try {
                            android.net.Uri.Builder builder = new android.net.Uri.Builder()
                                    .scheme("https").authority("www.ref-r.com")
                                    .path("campaign/mobile_app/userDetails")
                                    .appendQueryParameter("bid", bidId + "")
                                    .appendQueryParameter("bid_e", bidKey)
                                    .appendQueryParameter("customValue",customValue)
                                    .appendQueryParameter("subscriptionID", subscriptionID);
                            if (paramEmail != null) {
                                builder.appendQueryParameter("email", paramEmail);
                            }
                            if (paramMobile != null) {
                                builder.appendQueryParameter("mobile", paramMobile);
                            }
                            if (paramFName != null) {
                                builder.appendQueryParameter("fname", paramFName);
                            }
                            if (campaignID != 0) {
                                builder.appendQueryParameter("campaignID", campaignID + "");
                            }
                            if (androidId != null) {
                                builder.appendQueryParameter("android_id", androidId);
                            }
                            URL url = new URL(builder.build().toString());
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            Reader reader = null;
                            StringBuilder buffer = new StringBuilder();
                            // Any read failure still reaches the `finally` close, then propagates
                            // to the outer catch, giving a fail result.
                            try {
                                connection.setReadTimeout(10000);
                                connection.setConnectTimeout(15000);
                                connection.setRequestMethod("GET");
                                connection.setDoInput(true);
                                InputStream inputStream = connection.getInputStream();
                                reader = new InputStreamReader(inputStream, "UTF-8");
                                char[] rawBuffer = new char[256];
                                int readSize = 0;
                                while ((readSize = reader.read(rawBuffer)) != -1) {
                                    buffer.append(rawBuffer, 0, readSize);
                                }
                            } finally {
                                Connections.close(reader, connection);
                            }
                            String response = buffer.toString();
                            final JSONObject jsonObject = new JSONObject(response);
                            IxvoRaImpl.log("GetUDAPI", "IR !!!!!!!!!!");
                            // Stays 0 when the response has no `userID`.
                            int userID = 0;
                            if (jsonObject.has("userID")) {
                                userID = jsonObject.getInt("userID");
                            }
                            // Called before the authentication check, so the id (or 0) is recorded
                            // even for a rejected response.
                            IxvoRaImpl.getInstance(context).setUserId(userID);
                            SharedPreferences.Editor editor = preferences.edit();
                            // A missing key makes `getString` throw, which lands in the outer
                            // catch.
                            String Authentication = jsonObject.getString("Authentication");
                            // A success with a `userID` of 0 is treated as a rejection and clears
                            // the profile.
                            if ((Authentication.equals("success")) && (userID != 0)) {
                                if (jsonObject.has("email")) {
                                    editor.putString("email", jsonObject.getString("email"));
                                }
                                if (jsonObject.has("fname")) {
                                    editor.putString("fname", jsonObject.getString("fname"));
                                }
                                if (jsonObject.has("mobile")) {
                                    editor.putString("mobile", jsonObject.getString("mobile"));
                                }
                                // Referral stats of this campaign, merged into the stored stats of all campaigns.
                                try {
                                    JSONObject userStats2 = null;
                                    JSONObject response1 = null;
                                    String referralStats = "";
                                    if (jsonObject.has("userStats2")) {
                                        userStats2 = jsonObject.getJSONObject("userStats2");
                                    }
                                    // Stats are keyed by the campaign id as text, e.g. campaign 12
                                    // reads `userStats2["12"]`.
                                    if (userStats2 != null && userStats2.has("" + campaignID)) {
                                        response1 = userStats2.getJSONObject("" + campaignID);
                                    }

                                    if (response1 != null && response1.has("referral_stats")) {
                                        referralStats = response1.getString("referral_stats");
                                        // Saved stats are read from the "IxvoRa" file
                                        // through the app context, but written through
                                        // `preferences`.
                                        SharedPreferences prefs = IxvoRaImpl.getAppContext().getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
                                        String savedReferralStats = prefs.getString("referral_stats", null);
                                        // Starts from an empty map when no stats were saved
                                        // before.
                                        JSONObject statsJson = new JSONObject();
                                        if (savedReferralStats != null) {
                                            statsJson = new JSONObject(savedReferralStats);
                                        }
                                        // Replaces only this campaign's entry: saved `{"3":"a"}`
                                        // plus campaign 12 with "b" gives `{"3":"a","12":"b"}`.
                                        statsJson.put("" + campaignID, referralStats);
                                        editor.putString("referral_stats", statsJson.toString());
                                    }
                                } catch (Exception ex) {
                                }
                                // Applied before the share-data step so the profile is queued even
                                // if that step throws.
                                editor.apply();
                                // pending share data is handed over once, then the flag is cleared
                                if (preferences.getBoolean("ShareData", false)) {
                                    IxvoRaImpl.getInstance(context).sharingFetcher.buildShareData(jsonObject, campaignID,
                                            extras);
                                    editor.putBoolean("ShareData", false);
                                    editor.apply();
                                }
                                // One file per bid, e.g. bid 42 gives `ir_user_42.txt`.
                                String fileName = "ir_user_" + bidId + ".txt";
                                // Stores the whole response text, not only the fields saved to
                                // preferences.
                                fileStore.writeFile(String.valueOf(jsonObject), fileName, "IR-UDA", "UserFileWritten", preferences);
                                resultJson.put("Authentication", "success");
                                // `hitApi` is the string "true", not a boolean.
                                resultJson.put("hitApi", "true");
                            } else {
                                // Removes the profile and stats kept from an earlier success, so
                                // stale data is not shown for a rejected user.
                                editor.remove("email");
                                editor.remove("fname");
                                editor.remove("mobile");
                                editor.remove("referral_stats");
                                editor.apply();
                                Log.d(getClass().getName(),
                                        "IxvoRa Response : "
                                                + Authentication);
                                resultJson.put("Authentication", "fail");
                                resultJson.put("hitApi", "true");
                                resultJson.put("Error", "Invalid authentication");
                                resultJson.put("ErrorType", "4");
                            }
                        } catch (Exception e) {
                            try {
                                resultJson.put("Authentication", "fail");
                                resultJson.put("Error", "Invalid authentication");
                                resultJson.put("ErrorType", "4");
                            } catch (JSONException ex) {
                            }
                        }
                    }
                }
                // Runs on every path, including when the request was skipped.
                deliverResult(resultJson);
            }
        });
        thread.start();
    }

    /**
     * Chooses the object to report and posts it to the main thread.
     */
    private void deliverResult(JSONObject result) {
        responseJson = new JSONObject();
        // Substitutes a fail result of type 4 for a null input.
        if (result == null) {
            try {
                responseJson.put("Authentication", "fail");
                responseJson.put("Error", "Invalid authentication");
                responseJson.put("ErrorType", "4");
            } catch (JSONException e) {
            }
        } else {
            responseJson = result;
        }
        // While the static pending flag is set, nothing is posted; the result is only kept in
        // `responseJson`.
        if (!IxvoRaImpl.userDetailsPending) {
            // Posting to the main looper makes the notification run on the UI thread, not the
            // worker thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IxvoRaImpl.notifyUserDetailsResponse(responseJson);
                }
            });
        }
    }
}
