package com.ixvora.ixvora;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.ixvora.ixvora.utils.PreferenceStore;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reads the Play install referrer, stores its raw details as JSON and, when an ir_ref parameter is
 * present, records the referrer and sends pending install tracking.
 */
public class InstallReferrerHandler {

    /**
     * Static, so each create() overwrites it for every instance. register passes the application
     * context.
     */
    private static Context appContext;
    private InstallReferrerClient referrerClient;

    public static InstallReferrerHandler create(Context context) {
        appContext = context;
        return new InstallReferrerHandler();
    }

    /**
     * Errors are logged and swallowed. After a disconnect a new client is built and connected
     * right away, with no retry limit.
     */
    void connect() {
        Log.i("IR-FIR", "Connecting to PlayStore...");
        try {
            referrerClient = InstallReferrerClient.newBuilder(appContext).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    Log.i("IR-FIR", "PlayStore Connection Setup completed!!");
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            Log.i("IR-FIR", "Connection established.!!");
                            // Only an OK response leads to a read; the other codes are just
                            // logged.
                            fetchReferrerDetails();

                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            Log.i("IR-FIR", "API not available on the current Play Store app.!!");

                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            Log.i("IR-FIR", "Connection couldn't be established.!!");

                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // Reconnect right away.
                    Log.i("IR-FIR", "Trying to restart the connection.!!");
                    referrerClient.endConnection();
                    // Replaces referrerClient with a freshly built client.
                    connect();
                }
            });
        } catch (Exception e) {
            IxvoRaImpl.log("IR-FIR", "Error1 = " + e);
        }
    }

    private void fetchReferrerDetails() {
        Log.d("IR-FIR", "IN getReferrerDetails!!");
        try {
            if (referrerClient != null) {
                ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                if (referrerDetails != null) {
                    String referrerUrl = referrerDetails.getInstallReferrer();
                    long referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
                    long appInstallTime = referrerDetails.getInstallBeginTimestampSeconds();
                    boolean instantExperienceLaunched = referrerDetails.getGooglePlayInstantParam();
                    String referrerDetail = "**********ReferrerInfo Details**********" +
                            "\nReferrerUrl => " + referrerUrl +
                            "\nReferrerClickTime => " + referrerClickTime +
                            "\nAppInstallTime => " + appInstallTime +
                            "\nInstantExperienceLaunched => " + instantExperienceLaunched;
                    Log.i("IR-FIR", "Referrer Details = " + referrerDetail);

                    parseReferrerData(referrerUrl, referrerClickTime, appInstallTime, instantExperienceLaunched);

                } else {
                    Log.i("IR-FIR", "No Referrer Found!!");
                }
                referrerClient.endConnection();
            } else {
                Log.i("IR-FIR", "Found instance of InstallReferrerClient NULL.");
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-FIR", "Error2 = " + e);
            if (referrerClient != null) {
                referrerClient.endConnection();
            }
        }
    }

    /**
     * Two independent steps. The raw details are stored first, so hasStoredReferrer stops future
     * connections even when the URL has no ir_ref or fails to decode.
     */
    private void parseReferrerData(String referrerUrl, long ref_click_time, long install_time, boolean instant_exp_launch) {
        Log.d("IR-FIR", "IN parseReferrerData!!");
        PreferenceStore pref = new PreferenceStore(appContext);
        try {
            final String NV_REF_URL = "nv_ref_url";
            final String NV_REF_CLICK_TIME = "nv_ref_click_time";
            final String NV_APP_INSTALL_TIME = "nv_app_install_time";
            final String NV_INSTANT_EXP_LAUNCH = "nv_instant_exp_launch";

            JSONObject installReferrerObj = new JSONObject();
            installReferrerObj.put(NV_REF_URL, referrerUrl);
            installReferrerObj.put(NV_REF_CLICK_TIME, ref_click_time);
            installReferrerObj.put(NV_APP_INSTALL_TIME, install_time);
            // A null referrerUrl puts no nv_ref_url key into the JSON, so hasStoredReferrer
            // returns false and the next foreground launch connects again.
            installReferrerObj.put(NV_INSTANT_EXP_LAUNCH, instant_exp_launch);

            pref.putString("nv_install_ref_detail", installReferrerObj.toString());

        } catch (Exception e) {
            IxvoRaImpl.log("IR-FIR", "Error3 = " + e);
        }
        try {
            // The whole string is decoded before it is split, so encoded separators become real
            // ones. For example "ir_ref%3D12%26ir_code%3DAB" becomes "ir_ref=12&ir_code=AB", which
            // gives ir_ref=12 and ir_code=AB.
            String referrer = URLDecoder.decode(referrerUrl, "UTF-8");
            HashMap<String, String> map = parseQueryString(referrer);
            // Only referrers carrying ir_ref are recorded. An empty or absent ir_code leaves any
            // existing referrer_code untouched.
            if (map.get("ir_ref") != null) {
                IxvoRaImpl.log("ir-ref", "1");
                pref.putString("referrer", map.get("ir_ref"));
                String referrerCode = map.get("ir_code");
                if (referrerCode != null && !referrerCode.isEmpty()) {
                    pref.putString("referrer_code", referrerCode);
                }
                // This is the time the referrer was recorded, not the Play click time.
                pref.putLong("referrer_time", System.currentTimeMillis());
                pref.putString("ir_ref_source", "google-play");
                IxvoRaImpl.getInstance(appContext).sendPendingInstallTracking();
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-FIR", "Error4 = " + e);
        }
    }

    /**
     * Returns null when the context is null, the key is absent, the value is empty, or the read
     * throws.
     */
    private String getStoredReferrer() {
        String storedReferrer = null;
        if (appContext != null) {
            try {
                PreferenceStore pref = new PreferenceStore(appContext);
                if (pref.getPreferences().contains("nv_install_ref_detail")) {
                    storedReferrer = pref.getPreferences().getString("nv_install_ref_detail", null);
                    if (storedReferrer == null || storedReferrer.isEmpty()) {
                        Log.i("IR-FIR", "Error5 = Stored Referrer Data is NULL/Empty in Preference.");
                        storedReferrer = null;
                    }
                } else {
                    Log.i("IR-FIR", "Error6 = No Referrer Data available in Preference.");
                }
            } catch (Exception e) {
                IxvoRaImpl.log("IR-FIR", "Error7 = " + e);
            }
        } else {
            IxvoRaImpl.log("IR-FIR", "Error8 = Context found NULL.");
        }
        return storedReferrer;
    }

    /**
     * True only when the stored JSON parses and holds a non-empty nv_ref_url. A parse error or a
     * missing key counts as not found.
     */
    boolean hasStoredReferrer() {
        boolean referrerFound = false;
        try {
            String referrerStored = getStoredReferrer();
            if (referrerStored != null && !referrerStored.isEmpty()) {
                JSONObject jObject = new JSONObject(referrerStored);
                if (jObject.length() > 0) {
                    String referrerUrl = jObject.getString("nv_ref_url");
                    if (!referrerUrl.isEmpty()) {
                        referrerFound = true;
                    } else {
                        Log.i("IR-FIR", "Error9 = Found Referrer URL Empty in Preference.");
                    }
                } else {
                    Log.i("IR-FIR", "Error10 = NO Referrer data in JSON in Preference.");
                }
            } else {
                Log.i("IR-FIR", "Error13 = NO Referrer data in JSON in Preference.");
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-FIR", "Error11 = " + e);
        }
        return referrerFound;
    }

    /**
     * Splits on '&' and then on '='. "x" maps to "", and "a=b=c" keeps only "b". A later duplicate
     * key overwrites an earlier one. The map is created before splitting, so on an exception a
     * partial or empty map is returned, never null.
     */
    private HashMap<String, String> parseQueryString(String url) {
        HashMap<String, String> queryStringPara = null;
        try {
            queryStringPara = new HashMap<>();
            String[] params = url.split("&");
            for (String param : params) {
                String[] keyValue = param.split("=");
                String value = keyValue.length > 1 ? keyValue[1] : "";
                queryStringPara.put(keyValue[0], value);
            }
        } catch (Exception e) {
            IxvoRaImpl.log("IR-FIR", "Error12 = " + e);
        }
        return queryStringPara;
    }

}
