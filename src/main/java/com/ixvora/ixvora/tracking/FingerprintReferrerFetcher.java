/*
 * Looks up, on a worker thread, the referrer recorded on the server for this install. The lookup
 * uses the stored bid id and key and an optional mobile value. It is sent only when both are set
 * and the interval check allows it. An accepted answer stores the referrer, its times, its source
 * and an optional code in `preferences`, then calls `listener.showThankYouMessage()`. Whether the
 * lookup is skipped, fails or is rejected, `hitReferrerApi` ends up true in `preferences`.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.AppHelper;
import com.ixvora.ixvora.utils.Connections;

/**
 * Looks up the referrer of this install on the server and stores it when found.
 */
public class FingerprintReferrerFetcher {
    /**
     * Apart from the four references set in the constructor, these fields are filled in by the
     * worker thread on each run, not by the constructor.
     */
    private Context context;
    private SharedPreferences preferences;
    private Bundle params;
    private IxvoRaImpl listener;
    private String bidKey;
    private int bidId;
    private long storedTime;
    private long currentTime;
    private String mobileParam;
    /**
     * The default is never read: each run overwrites it before the check.
     */
    private boolean canFetch = true;
    private static String logTag = "IR-TIoA";

    /**
     * Only keeps the references; no work happens until `fetchReferrer` is called.
     */
    public FingerprintReferrerFetcher(IxvoRaImpl listener,
                                      SharedPreferences preferences, Bundle params,
                                      Context context) {
        this.listener = listener;
        this.preferences = preferences;
        this.params = params;
        this.context = context;
    }

    /**
     * Returns at once; the outcome shows only through `preferences` and the listener callback,
     * both reached from the worker thread.
     */
    public void fetchReferrer() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A bid of 0 or a null key means there are no credentials, and the whole request
                // is skipped.
                bidId = preferences.getInt("bid", 0);
                bidKey = preferences.getString("bid_e", null);
                // May be null, in which case the `mobile` query parameter is left out.
                mobileParam = params.getString("param");
                // Reads 0 when no referrer time has been stored yet.
                storedTime = preferences.getLong("ir_ref_storedTime", 0);
                currentTime = System.currentTimeMillis();
                AppHelper fileStore = new AppHelper(context);
                // The decision is whatever the helper returns for the current time, the stored
                // time and a window of 7,200,000 ms.
                canFetch = fileStore.isIntervalPassed(context, currentTime,
                        storedTime, 7200000L); // 2 hours
                if (bidId != 0 && bidKey != null) {
                    if (canFetch) {
                        HttpURLConnection connection = null;
                        InputStream inputStream = null;
                        try {
                            // Uri.Builder percent-encodes each query value, so a bid of 42 is sent
                            // as `bid=42`.
                            android.net.Uri.Builder builder = new android.net.Uri.Builder()
                                    .scheme("https").authority("www.ref-r.com")
                                    .path("campaign/mobile_app/tracking_ios")
                                    .appendQueryParameter("bid", bidId + "")
                                    .appendQueryParameter("bid_e", bidKey);
                            if (mobileParam != null) {
                                builder.appendQueryParameter("mobile",
                                        mobileParam);
                            }
                            URL url = new URL(builder.build().toString());
                            connection = (HttpURLConnection) url
                                    .openConnection();
                            // A read that stalls for 10 s or a connect that takes 15 s throws an
                            // IOException, caught below.
                            connection.setReadTimeout(10000);
                            connection.setConnectTimeout(15000);
                            connection.setRequestMethod("GET");
                            connection.setDoInput(true);
                            inputStream = connection
                                    .getInputStream();
                            Reader reader = null;
                            reader = new InputStreamReader(inputStream,
                                    "UTF-8");
                            // Reads in 256-char chunks; a 600-char body comes back as 256, 256 and
                            // 88, then -1 ends the loop.
                            char[] rawBuffer = new char[256];
                            int readSize = 0;
                            StringBuilder buffer = new StringBuilder();
                            while ((readSize = reader.read(rawBuffer)) != -1) {
                                buffer.append(rawBuffer, 0, readSize);
                            }
                            String response = buffer.toString();
                            final JSONObject jsonObject = new JSONObject(
                                    response);
                            String Authentication = null, IRReferrer = null, IRReferrerCode = null;
                            // `getString` throws on a missing key; the exception is swallowed,
                            // leaving the unread values null.
                            try {
                                Authentication = jsonObject.getString("Authentication");
                                IRReferrer = jsonObject.getString("ir_ref");
                            } catch (Exception e) {
                            }
                            // `ir_code` is optional, so it is checked with `has` instead of being
                            // read inside the try block.
                            if (jsonObject.has("ir_code")) {
                                IRReferrerCode = jsonObject.getString("ir_code");
                            }
                            // A referrer is accepted only when it is present, non-empty and not
                            // the literal text "null".
                            if ((Authentication.equals("success"))
                                    && !(IRReferrer == null || IRReferrer.equals("") || IRReferrer.isEmpty() || IRReferrer.equals("null"))) {
                                long time = System.currentTimeMillis();
                                SharedPreferences.Editor editor = preferences
                                        .edit();
                                editor.putString("referrer", IRReferrer);
                                // Restarts the window that the interval check reads on later runs.
                                editor.putLong("ir_ref_storedTime", System.currentTimeMillis());
                                editor.putLong("referrer_time", time);
                                editor.putString("ir_ref_source", "finger-print");
                                editor.putBoolean("hitReferrerApi", true);
                                // The code is written only when non-empty, so an earlier stored
                                // `referrer_code` survives otherwise.
                                if (IRReferrerCode != null
                                        && !IRReferrerCode.isEmpty()) {
                                    editor.putString("referrer_code",
                                            IRReferrerCode);
                                }
                                editor.apply();
                                Log.i("IR-TIA",
                                        "Successfully found value of IR-Ref.");
                                // Runs on the worker thread, not the main thread.
                                listener.showThankYouMessage();
                                // Returning here skips the final flag write, which this editor has
                                // already queued.
                                return;
                            } else Log.d(getClass().getName(),
                                    "IxvoRa Response : "
                                            + Authentication);
                        } catch (IOException e) {
                            // Network failures are only logged; control then reaches the final
                            // flag write.
                            Log.w(logTag, "Error1 = " + e);
                        } catch (Exception e) {
                            Log.e(logTag, "Error2 = " + e);
                        } finally {
                            // Either argument may still be null when the failure came before the
                            // connection or stream was opened.
                            Connections.close(inputStream, connection);
                        }
                    }
                }
                // the lookup is over: getReferrerCode and ConversionTracker stop waiting
                preferences.edit().putBoolean("hitReferrerApi", true).apply();
            }
        });
        thread.start();
    }
}
