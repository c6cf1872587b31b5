/*
 * Reports an app event to the campaign tracking endpoint on a background AsyncTask and hands the
 * outcome to IxvoRaImpl.notifyTrackingResponse. track() starts ConversionTask, whose
 * doInBackground works in several steps. It waits briefly for a stored referrer, then drops that
 * referrer when its campaign's tracking window has passed, using findCampaign,
 * parseTrackingDuration and clearExpiredReferrer. Next it sends a GET with account, device, user
 * and event data, and builds a JSON object with a "response" member. onPostExecute then passes
 * that object to reportResult on the main thread. Account and referrer state come from the shared
 * preferences, and event details from the bundle given to the constructor.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.AppHelper;
import com.ixvora.ixvora.helper.JsonFileReader;

public class ConversionTracker {

    private static String TAG = "IR-TA";
    /**
     * Holds the account ids, referrer data and user fields read here; this class also writes
     * install_tracked into it and clears the referrer keys on expiry.
     */
    private SharedPreferences preferences;
    private AppHelper durationHelper;
    /**
     * Event details for one call: event, orderID, purchaseValue, referCode, unique_code,
     * networkType and networkSSID.
     */
    private Bundle bundle;
    private Context context;
    /**
     * Set in doInBackground and read later by reportResult, so reportResult only sees the event
     * name once the task has run.
     */
    private String event;

    public ConversionTracker(SharedPreferences preferences, Bundle bundle, Context context) {
        this.preferences = preferences;
        this.bundle = bundle;
        this.context = context;
        durationHelper = new AppHelper(context);
    }

    /**
     * Each call starts a new task; AsyncTask.execute must be called on the main thread, and
     * onPostExecute then runs there.
     */
    public void track() {
        ConversionTask conversionTask = new ConversionTask();
        conversionTask.execute();
    }

    public class ConversionTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            // The flag is read first so the polling below is skipped when it is already set.
            boolean hitRef = preferences.getBoolean("hitReferrerApi", false);
            // result and invalid_res build the error shape used by every failure path:
            // {Authentication: fail, conversion_details: {conversion: fail, Error, ErrorType}},
            // stored under "response".
            JSONObject result = new JSONObject();
            JSONObject invalid_res = new JSONObject();
            JSONObject response = new JSONObject();

            // wait up to 10 seconds for the referrer API to be hit
            for (int i = 0; i < 10 && !hitRef; i++) {
                // An interrupt is swallowed, so the loop still runs its remaining polls; if the
                // flag never turns true, the task goes on with whatever referrer is stored.
                try {
                    Thread.sleep(1000);
                    hitRef = preferences.getBoolean("hitReferrerApi", false);
                } catch (InterruptedException e) {
                }
            }

            // A missing referrer, referrer source, referCode or unique_code defaults to an empty
            // string, while bid_e and android_id default to null so the account check below can
            // reject them.
            String referrer = preferences.getString("referrer", "");
            String referrerCode = "";
            String bid_e = preferences.getString("bid_e", null);
            String android_id = preferences.getString("android_id", null);
            String networkType = bundle.getString("networkType");
            String networkSSID = bundle.getString("networkSSID");
            String unique_code = "";
            String orderID = bundle.getString("orderID");
            String referrerSource = preferences.getString("ir_ref_source", "");
            // getInt gives 0 when purchaseValue is absent, and 0 means no purchaseValue parameter
            // is sent.
            int purchaseValue = bundle.getInt("purchaseValue");
            int bid = preferences.getInt("bid", 0);
            event = bundle.getString("event");
            referrerCode = bundle.getString("referCode", "");
            unique_code = bundle.getString("unique_code", "");

            // eventName is added before any check, so every response, error ones included, names
            // the event.
            if (event != null) {
                try {
                    response.put("eventName", event);
                } catch (JSONException e) {
                    Log.e(TAG, "Error1 = " + e);
                }
            }
            IxvoRaImpl.log("In TrackAsync", "IR!!!! " + event);

            // Without a bid, bid_e, android_id and event, no request is made and the response is
            // the error with ErrorType 5.
            if (bid != 0 && bid_e != null && android_id != null && event != null) {
                if (referrer != null && !referrer.isEmpty()) {
                    try {
                        // The campaign ID is the part AppHelper.getSplitPart returns for index 2
                        // of the referrer split on '-'; if that part is not a number, parseInt
                        // throws, Error3 is logged and the referrer is kept.
                        String refCamp = durationHelper.getSplitPart(referrer, 2, "-");
                        if (refCamp != null && !refCamp.isEmpty()) {
                            // A campaign that cannot be found gives null, which makes
                            // parseTrackingDuration fall back to its default duration, so expiry
                            // is still checked.
                            JSONObject campBean = findCampaign(bid, Integer.parseInt(refCamp));
                            try {
                                // On expiry both the stored keys and these locals are cleared, so
                                // the request below already goes out without the old referrer
                                // values.
                                if (clearExpiredReferrer(parseTrackingDuration(campBean))) {
                                    referrer = "";
                                    referrerCode = "";
                                    referrerSource = "";
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Error2 = " + e);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error3 = " + e);
                    }
                }

                boolean inExecute = false;

                // The two halves differ only in the install test, so inExecute is true exactly
                // when at least one of referrer, referrerCode or unique_code is non-empty;
                // otherwise ErrorType 6 is returned.
                if (!event.equals("install") && ((referrer != null && !referrer.equals("")) || (referrerCode != null && !referrerCode.equals("")) || (unique_code != null && !unique_code.equals("")))
                        || event.equals("install") && ((referrer != null && !referrer.equals("")) || (referrerCode != null && !referrerCode.equals("")) || (unique_code != null && !unique_code.equals("")))
                        ) {
                    inExecute = true;
                }
                IxvoRaImpl.log("ir-track " + event, "2");
                IxvoRaImpl.log("ir-track InExecute", "" + inExecute);
                if (inExecute) {
                    IxvoRaImpl.log("TrackAsyncChecked", "IR!!!! " + event);
                    // User fields default to empty strings, so they are sent as empty parameters
                    // rather than left out.
                    String email = preferences.getString("email", "");
                    String mobile = preferences.getString("mobile", "");
                    String fname = preferences.getString("fname", "");

                    try {
                        Uri.Builder builder = new Uri.Builder()
                                .scheme("https").authority("www.campaign-host.example").path("campaign/mobile_app/tracking")
                                .appendQueryParameter("bid", "" + bid)
                                .appendQueryParameter("bid_e", bid_e)
                                .appendQueryParameter("event", event)
                                .appendQueryParameter("android_id", android_id);
                        // A parameter is left out only when its value is null; empty strings are
                        // still appended, so a referrer emptied by expiry goes out as an empty
                        // referrer parameter.
                        if (mobile != null)
                            builder.appendQueryParameter("mobile", mobile);
                        if (fname != null)
                            builder.appendQueryParameter("fname", fname);
                        if (referrerCode != null)
                            builder.appendQueryParameter("referCode", referrerCode);
                        if (email != null)
                            builder.appendQueryParameter("email", email);
                        if (referrer != null)
                            builder.appendQueryParameter("referrer", referrer);
                        if (referrerSource != null)
                            builder.appendQueryParameter("referrerSource", referrerSource);
                        if (orderID != null)
                            builder.appendQueryParameter("orderID", orderID);
                        if (purchaseValue != 0)
                            builder.appendQueryParameter("purchaseValue", purchaseValue + "");
                        // Network type and SSID are left out when they are null or empty.
                        if (!TextUtils.isEmpty(networkType))
                            builder.appendQueryParameter("networkType", networkType);
                        if (!TextUtils.isEmpty(networkSSID))
                            builder.appendQueryParameter("networkSSID", networkSSID);
                        if(unique_code != null)
                            builder.appendQueryParameter("unique_code", unique_code);

                        URL url = new URL(builder.build().toString());

                        // Read timeout is 10 s and connect timeout 15 s. A timeout, an HTTP error
                        // status (getInputStream then throws) or an unparsable body all fall to
                        // the outer catch and give ErrorType 4.
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setReadTimeout(10000);
                        conn.setConnectTimeout(15000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);

                        StringBuilder sb = new StringBuilder();
                        // The stream and reader are closed by try-with-resources, and the
                        // connection is disconnected in finally, whether or not reading succeeds.
                        try (InputStream inputStream = conn.getInputStream();
                             Reader reader = new InputStreamReader(inputStream, "UTF-8")) {

                            char[] buffer = new char[256];
                            int read;
                            while ((read = reader.read(buffer)) != -1) {
                                sb.append(buffer, 0, read);
                            }
                        } finally {
                            conn.disconnect();
                        }
                        String tResult = sb.toString();
                        JSONObject jObj = new JSONObject(tResult);
                        // getString throws when Authentication is missing, which also ends in the
                        // ErrorType 4 branch.
                        String Authentication = jObj.getString("Authentication");

                        if (Authentication.equals("success")) {
                            String conversionStatus = "";
                            JSONObject details = null;
                            try {
                                IxvoRaImpl.log("ir-track " + event, "3");
                                // A missing or malformed conversion_details leaves
                                // conversionStatus empty, which counts as not failed for the log
                                // below.
                                if (jObj.has("conversion_details")) {
                                    details = jObj.getJSONObject("conversion_details");
                                }
                            } catch (JSONException jex) {

                            }
                            if (details != null)
                                try {
                                    if (details.has("conversion"))
                                        conversionStatus = details.getString("conversion");
                                } catch (JSONException e) {

                                }
                            if (!conversionStatus.equals("fail")) {
                                IxvoRaImpl.log("ir-track Tracked Successfully", "IR!!!!" + event);
                            }
                            // install_tracked is set whenever the server authenticates an install
                            // event, even if conversion_details says fail.
                            if (event.equals("install")) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("install_tracked", true);
                                editor.apply();
                            }
                            // On success the server's full reply is returned under response, next
                            // to eventName.
                            response.put("response", jObj);
                            return response;

                        } else {
                            // An Authentication value other than success gives ErrorType "2".
                            // Here, as in the "4" branches, ErrorType is a string, while the 5 and
                            // 6 branches put integers, so readers of the response must accept
                            // both.
                            try {
                                invalid_res.put("conversion", "fail");
                                invalid_res.put("Error", "Data not found");
                                invalid_res.put("ErrorType", "2");
                                result.put("Authentication", "fail");
                                result.put("conversion_details", invalid_res);
                                response.put("response", result);
                            } catch (JSONException je) {
                            }
                            return response;
                        }
                    } catch (Exception e) {
                        // Any failure in building the URL, sending the request or parsing the
                        // reply lands here with ErrorType "4"; the code then falls through to the
                        // final return.
                        Log.e(TAG, "Error4 = " + e);
                        try {
                            invalid_res.put("conversion", "fail");
                            invalid_res.put("Error", "Invalid authentication");
                            invalid_res.put("ErrorType", "4");
                            result.put("Authentication", "fail");
                            result.put("conversion_details", invalid_res);
                            response.put("response", result);
                        } catch (JSONException je) {
                        }
                    }
                } else {
                    try {
                        invalid_res.put("conversion", "fail");
                        invalid_res.put("Error", "Conversion not eligible");
                        invalid_res.put("ErrorType", 6);
                        result.put("Authentication", "fail");
                        result.put("conversion_details", invalid_res);
                        response.put("response", result);
                    } catch (JSONException je) {
                    }
                }
            } else {
                try {
                    invalid_res.put("conversion", "fail");
                    invalid_res.put("Error", "Invalid account");
                    invalid_res.put("ErrorType", 5);
                    result.put("Authentication", "fail");
                    result.put("conversion_details", invalid_res);
                    response.put("response", result);
                } catch (JSONException je) {
                }
            }
            // Reached by the 4, 5 and 6 error branches; response is created at the start and never
            // reassigned, so it is not null here.
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on the main thread after doInBackground, so the listener in IxvoRaImpl is
            // called there.
            reportResult(jsonObject);
        }
    }

    /**
     * A non-null result is passed through unchanged. For null, it builds the ErrorType "4" error
     * and names the event under Event rather than eventName.
     */
    private void reportResult(JSONObject jsonObject) {
        JSONObject invalid_res = new JSONObject();
        JSONObject result = new JSONObject();
        JSONObject response = new JSONObject();
        if(jsonObject == null){
            try {
                response.put("Event", event);
                invalid_res.put("conversion", "fail");
                invalid_res.put("Error", "Invalid authentication");
                invalid_res.put("ErrorType", "4");
                result.put("Authentication", "fail");
                result.put("conversion_details", invalid_res);
                response.put("response", result);
            } catch (JSONException e) {
            }
            IxvoRaImpl.notifyTrackingResponse(response);
            return;
        }
        IxvoRaImpl.notifyTrackingResponse(jsonObject);
    }

    /**
     * Returns true and clears the stored referrer, referrer_code and ir_ref_source once more than
     * trackingDuration ms have passed since referrer_time. For example, referrer_time 1,000,000
     * with duration 5,000 expires once now exceeds 1,005,000. A missing referrer_time reads as 0,
     * so the referrer then expires once the current epoch time exceeds the duration.
     */
    private boolean clearExpiredReferrer(long trackingDuration) {
        Log.i(TAG, "clearRefDetails!!");
        long cTime = System.currentTimeMillis();
        long rTime = preferences.getLong("referrer_time", 0);
        if (cTime > rTime + trackingDuration) {
            Log.d(TAG, "Values are reset for ref & refC.");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("referrer", null);
            editor.putString("referrer_code", null);
            editor.putString("ir_ref_source", null);
            editor.apply();
            return true;
        }
        // The remaining time passed to millisToDays is the duration minus the elapsed time; in the
        // example above, at now 1,002,000 that is 3,000 ms.
        Log.d(TAG, "Values will be reset for ref & refC, after " + durationHelper.millisToDays((trackingDuration - (cTime - rTime))) + " days.");
        return false;
    }

    /**
     * Looks up campaign camp in the cached widget file ir_widget_<bid>.txt, which is read only
     * when WidgetFileWritten is set. It returns the matching entry of the campaigns array, or null
     * when the file is not read, the array is empty, camp is 0, no campaignID matches, or any read
     * or parse error occurs.
     */
    private JSONObject findCampaign(int bid, int camp) {
        JSONObject res = null;
        JSONObject mJsonObject = null;

        try {
            String fName = "ir_widget_" + bid + ".txt";

            if (preferences.getBoolean("WidgetFileWritten", false))
                mJsonObject = new JsonFileReader(context).readJsonFile(fName);

            if (mJsonObject != null) {
                JSONArray mCamp = mJsonObject.getJSONArray("campaigns");
                if (mCamp.length() <= 0 || camp == 0) {
                    return null;
                }
                // The first entry with an equal campaignID wins; later duplicates are ignored.
                for (int i = 0; i < mCamp.length(); i++) {
                    JSONObject camps = mCamp.getJSONObject(i);
                    int campID = camps.getInt("campaignID");
                    if (camp == campID) {
                        res = camps;
                        break;
                    }
                }
                if (res == null)
                    Log.i(TAG, "Not found referrer-campaignID.");

                return res;
            }
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * Returns tracking_period converted by AppHelper.daysToMillis when it is present and
     * non-empty. A null campaign, a missing or empty period, or an exception keeps the default
     * constant; tDay only feeds the log line and has no effect on the result.
     */
    private long parseTrackingDuration(JSONObject res) {
        long duration = Long.parseLong("2592000000");
        String tDay = "";
        if (res != null) {
            try {
                if (res.has("tracking_period")) {
                    tDay = res.getString("tracking_period");
                    if (tDay == null || tDay.isEmpty()) {
                        tDay = "29";
                    } else {
                        duration = new AppHelper(context).daysToMillis(tDay);
                    }
                } else {
                    tDay = "29";
                }
            } catch (Exception e) {
                return duration;
            }
        } else {
            tDay = "29";
        }
        Log.d(TAG, "Duration got is " + tDay + " Day(s).");
        return duration;
    }

}
