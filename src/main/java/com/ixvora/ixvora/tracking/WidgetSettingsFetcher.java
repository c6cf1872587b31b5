/*
 * Downloads the widget settings on a worker thread and saves them to a per-bid file. The request
 * uses the stored bid id and key, plus the android id when present, and is skipped when the bid or
 * key is missing. Only a response whose `Authentication` is "success" is written, through
 * `AppHelper.writeFile`. Other outcomes are only logged. No callback is made: later readers find
 * the settings in the file.
 */
package com.ixvora.ixvora.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.AppHelper;

/**
 * Downloads the widget settings and stores them in a local file.
 */
public class WidgetSettingsFetcher {
    private Context context;
    private SharedPreferences preferences;
    /**
     * Filled in by the worker thread from `preferences` on each run.
     */
    private String bidKey;
    private int bidId;
    private String androidId;

    public WidgetSettingsFetcher(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    /**
     * Each call starts a new thread and returns at once.
     */
    public void fetchSettings() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                IxvoRaImpl.log("InWidgetUrlClass", "IR!!!!!!");
                bidId = preferences.getInt("bid", 0);
                bidKey = preferences.getString("bid_e", null);
                androidId = preferences.getString("android_id", null);
                final AppHelper fileStore = new AppHelper(context);
                // With no credentials the run ends silently, without logging or writing.
                if (bidId != 0 && bidKey != null) {
                    try {
                        android.net.Uri.Builder builder = new android.net.Uri.Builder()
                                .scheme("https")
                                .authority("www.ref-r.com")
                                .path("campaign/mobile_app/settings")
                                .appendQueryParameter("bid", bidId + "")
                                .appendQueryParameter("bid_e", bidKey);
                        // The android id is optional and is left out of the query when absent.
                        if (androidId != null) {
                            builder.appendQueryParameter("android_id", androidId);
                        }
                        URL url = new URL(builder.build().toString());
                        HttpURLConnection connection = (HttpURLConnection) url
                                .openConnection();
                        // A read stalled for 10 s or a connect taking 15 s throws, ending in the
                        // catch below.
                        connection.setReadTimeout(10000);
                        connection.setConnectTimeout(15000);
                        connection.setRequestMethod("GET");
                        connection.setDoInput(true);
                        InputStream inputStream = null;
                        Reader reader = null;
                        StringBuilder buffer = new StringBuilder();
                        try {
                            inputStream = connection.getInputStream();
                            reader = new InputStreamReader(inputStream, "UTF-8");
                            char[] rawBuffer = new char[256];
                            int readSize = 0;
                            // Reads in 256-char chunks; a 300-char body comes back as 256 and 44,
                            // then -1.
                            while ((readSize = reader.read(rawBuffer)) != -1) {
                                buffer.append(rawBuffer, 0, readSize);
                            }
                        } finally {
                            // Closing the reader also closes the stream it wraps, so the stream is
                            // closed directly only when the reader was never made. The nested
                            // `finally` still disconnects if a close throws.
                            try {
                                if (reader != null) {
                                    reader.close();
                                } else if (inputStream != null) {
                                    inputStream.close();
                                }
                            } finally {
                                connection.disconnect();
                            }
                        }
                        String response = buffer.toString();
                        final JSONObject jsonObject = new JSONObject(response);
                        String Authentication;
                        // A response without `Authentication` ends the run without writing a file.
                        if (jsonObject.has("Authentication")) {
                            Authentication = jsonObject.getString("Authentication");
                            IxvoRaImpl.log("IR-WDA","Authentication = "+Authentication);
                        } else {
                            Log.d("IR-WDA", "Authentication key not found in response.");
                            return;
                        }
                        if ((Authentication.equals("success"))) {
                            // One file per bid, e.g. bid 42 gives `ir_widget_42.txt`.
                            String fileName = "ir_widget_" + bidId + ".txt";
                            // Saves the full response text; the tag and key strings are passed on
                            // to the helper.
                            fileStore.writeFile(String.valueOf(jsonObject), fileName, "IR-WDA","WidgetFileWritten", preferences);
                        } else {
                            Log.d("IR-WDA", "IxvoRa Response : " + Authentication);
                        }
                    } catch (Exception e) {
                        IxvoRaImpl.log("IR-WDA", "Error1 = " + e);
                    }
                }
            }
        });
        thread.start();
    }
}
