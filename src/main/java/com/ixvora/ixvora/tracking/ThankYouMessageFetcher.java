/*
 * Fetches a thank-you message for the stored referrer from the campaign thankyouMsg endpoint on a
 * new thread and saves it under thankYouMessage in the shared preferences. fetch() starts that
 * thread. The thread needs a non-zero bid, a bid_e and a referrer already stored, and returns
 * without a request otherwise.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.utils.Connections;

public class ThankYouMessageFetcher {

    private SharedPreferences preferences;

    /**
     * These fields are written only by the fetch thread.
     */
    private int bid;
    private String bidE;
    private String referrer;
    private String thankYouMessage;

    public ThankYouMessageFetcher(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
    }

    public void fetch() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("ThMsgAsync", "IR!!!!!!");
                bid = preferences.getInt("bid", 0);
                bidE = preferences.getString("bid_e", null);
                referrer = preferences.getString("referrer", null);

                // An empty referrer still passes this check; only a missing one stops the request.
                if (bid == 0 || bidE == null || referrer == null)
                    return;

                HttpURLConnection conn = null;
                Reader reader = null;
                try {
                    Uri.Builder builder = new Uri.Builder()
                            .scheme("https").authority("www.campaign-host.example").path("campaign/mobile_app/thankyouMsg")
                            .appendQueryParameter("bid", "" + bid)
                            .appendQueryParameter("bid_e", bidE)
                            .appendQueryParameter("referrer", referrer);

                    URL url = new URL(builder.build().toString());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);

                    InputStream inputStream = conn.getInputStream();

                    reader = new InputStreamReader(inputStream, "UTF-8");
                    StringBuilder sb = new StringBuilder();

                    char[] buffer = new char[256];
                    int read;
                    while ((read = reader.read(buffer)) != -1) {
                        sb.append(buffer, 0, read);
                    }
                    String result = sb.toString();
                    JSONObject jObj = new JSONObject(result);
                    String Authentication = jObj.getString("Authentication");
                    thankYouMessage = jObj.getString("message");

                    // The message is saved only when Authentication is success and the message is
                    // non-empty, so a message saved earlier is kept otherwise. A missing key makes
                    // getString throw, and the error is logged below.
                    if (Authentication.equals("success") && !TextUtils.isEmpty(thankYouMessage)) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("thankYouMessage", thankYouMessage);
                        editor.apply();
                    } else {
                        Log.d("IR-TYMA", "IxvoRa Response : " + Authentication);
                    }
                } catch (Exception e) {
                    IxvoRaImpl.log("IR-TYMA", "Error = " + e);
                } finally {
                    // Runs after both success and failure, closing the reader and the connection.
                    Connections.close(reader, conn);
                }
            }
        });
        th.start();
    }
}
