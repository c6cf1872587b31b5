/*
 * Reports a shared invite to the campaign updatePoints endpoint on an AsyncTask and caches the
 * referral stats and thanks message it returns. updatePoints() starts UpdatePointsTask, whose
 * doInBackground turns the bundle's source into a server key. When all ids and the source are
 * present, it sends a GET with the account ids, userID, campaignID and source. On a success reply
 * it merges referral_stats into the stored per-campaign JSON and stores invite_thanks. Each return
 * from the task sets IxvoRaImpl.canShowShareScreen to true.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.utils.Connections;

public class InviteCountUpdater {

    private static String TAG = "IR-TIA";
    /**
     * Supplies bid and bid_e, and stores referral_stats and invite_thanks.
     */
    SharedPreferences preferences;
    /**
     * Supplies source, userID and campaignID; getInt gives 0 when an ID is absent.
     */
    Bundle bundle;

    public InviteCountUpdater(Context context, SharedPreferences preferences, Bundle bundle) {
        this.preferences = preferences;
        this.bundle = bundle;
    }

    public void updatePoints() {
        UpdatePointsTask updatePointsTask = new UpdatePointsTask();
        updatePointsTask.execute();
    }

    public class UpdatePointsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            int bid = preferences.getInt("bid", 0);
            String bidE = preferences.getString("bid_e", null);
            String invSource = bundle.getString("source");
            int userID = bundle.getInt("userID");
            int campaignID = bundle.getInt("campaignID");

            String source = "";
            String sourceName = "";

            // A name that already equals a server key passes through unchanged with sourceName
            // left empty. Any other value is lowercased and matched against aliases: "WhatsApp"
            // misses the exact test, lowercases to "whatsapp" and becomes source "watsapp" with
            // sourceName "WhatsApp". An unmatched name leaves source empty, so no request is sent.
            if (invSource == null || invSource.isEmpty()) {
                IxvoRaImpl.log("IR!!!", "Invite source cannot be empty");
            } else if (invSource.equals("watsapp") ||
                    invSource.equals("email") ||
                    invSource.equals("fbMessage") ||
                    invSource.equals("fbShare") ||
                    invSource.equals("tweet") ||
                    invSource.equals("linkedin") ||
                    invSource.equals("gShare") ||
                    invSource.equals("sms") ||
                    invSource.equals("pinterest") ||
                    invSource.equals("telegram") ||
                    invSource.equals("referral_link_invites_app")) {
                source = invSource;
            } else {
                // map alternative source names to the server's source keys
                switch (invSource.toLowerCase()) {
                    case "watsapp":
                    case "whatsapp":
                        source = "watsapp";
                        sourceName = "WhatsApp";
                        break;
                    case "email":
                    case "gmail":
                        source = "email";
                        sourceName = "Gmail";
                        break;
                    case "fbmessage":
                    case "messenger":
                        source = "fbMessage";
                        sourceName = "Facebook Messenger";
                        break;
                    case "facebook":
                    case "fbshare":
                        source = "fbShare";
                        sourceName = "Facebook";
                        break;
                    case "twitter":
                    case "tweet":
                        source = "tweet";
                        sourceName = "Twitter";
                        break;
                    case "linkedin":
                        source = "linkedin";
                        sourceName = "LinkedIn";
                        break;
                    case "gshare":
                    case "googleplus":
                    case "google+":
                    case "g+":
                        source = "gShare";
                        sourceName = "Google+";
                        break;
                    case "sms":
                        source = "sms";
                        sourceName = "SMS";
                        break;
                    case "pinterest":
                        source = "pinterest";
                        sourceName = "Pinterest";
                        break;
                    case "telegram":
                        source = "telegram";
                        sourceName = "Telegram";
                        break;
                    case "referral_link_invites_app":
                        source = "referral_link_invites_app";
                        sourceName = "Referral Link";
                        break;
                }
            }

            // This only logs; the condition below is what skips the request.
            if (userID == 0 || campaignID == 0) {
                IxvoRaImpl.log("IR!!!", "User details not written");
            }

            JSONObject jObj;
            // bid, bid_e, userID, campaignID and a mapped source are all required; otherwise the
            // task skips the request and only sets canShowShareScreen.
            if (bid != 0 && bidE != null && userID != 0 && campaignID != 0 && source != null && !source.isEmpty()) {
                HttpURLConnection conn = null;
                Reader reader = null;
                try {

                    Uri.Builder builder = new Uri.Builder()
                            .scheme("https").authority("www.campaign-host.example").path("campaign/mobile_app/updatePoints")
                            .appendQueryParameter("bid", "" + bid)
                            .appendQueryParameter("bid_e", bidE)
                            .appendQueryParameter("userID", "" + userID)
                            .appendQueryParameter("campaignID", "" + campaignID)
                            .appendQueryParameter("source", source);

                    URL url = new URL(builder.build().toString());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);

                    // An HTTP error status, a timeout or an unparsable body ends in the catch,
                    // which sets canShowShareScreen and returns before any preference changes.
                    InputStream inputStream = conn.getInputStream();

                    reader = new InputStreamReader(inputStream, "UTF-8");
                    StringBuilder sb = new StringBuilder();

                    char[] buffer = new char[256];
                    int read;
                    while ((read = reader.read(buffer)) != -1) {
                        sb.append(buffer, 0, read);
                    }
                    String result = sb.toString();
                    jObj = new JSONObject(result);

                } catch (Exception e) {
                    Log.e(TAG, "Error1 = " + e);
                    IxvoRaImpl.canShowShareScreen = true;
                    return null;
                } finally {
                    // Runs in finally, on both success and failure, before the reply is examined;
                    // the parsing below only uses the JSON already read.
                    Connections.close(reader, conn);
                }

                try{
                    // A missing Authentication, referral_stats or message throws and is swallowed,
                    // leaving the preferences unchanged.
                    String Authentication = jObj.getString("Authentication");
                    String referralStats = jObj.getString("referral_stats");
                    String message = jObj.getString("message");

                    if (Authentication.equals("success") && message != null) {
                        if (IxvoRaImpl.canShowShareScreen)
                            IxvoRaImpl.log("IR!!!", "Invite count successfully increased for " + sourceName);
                        // referral_stats is kept as one JSON object keyed by campaign ID, so
                        // entries for other campaigns survive. Stored {"12":"a"} plus a reply "b"
                        // for campaign 34 gives {"12":"a","34":"b"}, and a later reply for 12
                        // overwrites its entry.
                        String stats = preferences.getString("referral_stats", null);
                        JSONObject mJsonObject = new JSONObject();
                        if (stats != null) {
                            mJsonObject = new JSONObject(stats);
                        }
                        mJsonObject.put(campaignID + "", referralStats);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("referral_stats", mJsonObject.toString());
                        editor.putString("invite_thanks", message);
                        editor.apply();
                    } else {
                        Log.d(getClass().getName(), "IxvoRa Response : " + Authentication);
                    }
                }catch (Exception e){
                }

            }
            // Reached by every return except the network-failure one, which sets the same flag
            // itself.
            IxvoRaImpl.canShowShareScreen = true;
            return null;
        }

    }

}
