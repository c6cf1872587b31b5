/*
 * Reads the install referrer string from an incoming broadcast, pulls the five UTM values out of
 * it, and reports them to analytics. onReceive splits and URL-decodes the referrer into a key map,
 * copies any non-empty UTM entries over the "not_set" defaults, then binds the analytics and
 * preference singletons. trackUserUtmPropertiesAndEvents then sets user properties, stores source,
 * medium and campaign in preferences, and logs one event. Finally, addAnalyticsUserRetention
 * forwards source, campaign, medium and device model and maker to the app's tracker. Any exception
 * along the way is caught and logged, so the broadcast never fails.
 */
package com.pelsavio.app.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * @apiNote    this class is used for track the utm data
 * for track user properties and events
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = "InstallReferrerReceiver";

    /**
     * Assigned in onReceive just before trackUserUtmPropertiesAndEvents runs; that method writes
     * to it without a null check of its own.
     */
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Each UTM field keeps "not_set" unless the referrer carries a non-empty value for its key.
     */
    private String utmSource = "not_set";
    private String utmMedium = "not_set";
    private String utmTerm = "not_set";
    private String utmContent = "not_set";
    private String utmCampaign = "not_set";

    /**
     * Stays null until onReceive reaches the tracking step, so calling
     * trackUserUtmPropertiesAndEvents earlier does nothing.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Holds every decoded key/value pair from the referrer; when a key repeats, the later pair
        // overwrites the earlier one.
        Map<String, String> map = new HashMap<>();

        try {
            // Without a "referrer" extra nothing is parsed, stored or sent.
            if (intent.hasExtra("referrer")) {
                String referrer = intent.getStringExtra("referrer");
                // A referrer extra that is present but null throws here and ends in the catch
                // block. For example, "utm_source=mail&utm_medium=cpc&x" gives three items.
                String[] items = referrer.split("&");

                for (String item : items) {
                    // A pair without a value ("k" or "k=") is skipped; the value is all text after
                    // the first "=".
                    String[] v = item.split("=", 2);
                    if (v.length == 2) {
                        // The one-argument URLDecoder.decode uses the platform default charset and
                        // turns "+" into a space. A malformed "%" escape throws and aborts the
                        // whole receive.
                        map.put(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
                    }
                }

                // TextUtils.isEmpty treats a missing key (null) and an empty value alike, so both
                // keep the default. In the example above, source becomes "mail", medium "cpc", and
                // term, content and campaign stay "not_set".
                if (!TextUtils.isEmpty(map.get("utm_source"))) {
                    utmSource = map.get("utm_source");
                }

                if (!TextUtils.isEmpty(map.get("utm_medium"))) {
                    utmMedium = map.get("utm_medium");
                }

                if (!TextUtils.isEmpty(map.get("utm_term"))) {
                    utmTerm = map.get("utm_term");
                }

                if (!TextUtils.isEmpty(map.get("utm_content"))) {
                    utmContent = map.get("utm_content");
                }

                if (!TextUtils.isEmpty(map.get("utm_campaign"))) {
                    utmCampaign = map.get("utm_campaign");
                }

                CustomLogUtility.logD(TAG, "referrer: Receiver initialize !!!!!");
                CustomLogUtility.logD(TAG, "referrer: " + map);
                CustomLogUtility.logD(TAG, "referrer utm source: " + utmSource);
                CustomLogUtility.logD(TAG, "referrer utm medium: " + utmMedium);
                CustomLogUtility.logD(TAG, "referrer utm term: " + utmTerm);
                CustomLogUtility.logD(TAG, "referrer utm content: " + utmContent);
                CustomLogUtility.logD(TAG, "referrer utm campaign: " + utmCampaign);

                // Both singletons must be bound before the next call, which uses them.
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);

                // track user utm properties and events
                trackUserUtmPropertiesAndEvents();
                // The arguments go in the order source, campaign, medium, which differs from the
                // field order.
                addAnalyticsUserRetention(context, utmSource, utmCampaign, utmMedium, Build.MODEL, Build.MANUFACTURER);
            }

        } catch (Exception e) {
            // Swallows any failure from parsing, decoding or the analytics calls, so the receiver
            // returns normally.
            e.printStackTrace();
            CustomLogUtility.logD(TAG, "referrer: Receiver failed !!!!!");
        }
    }

    /**
     * @apiNote     this method is used for send utm properties to firebase analytics
     */
    public void addAnalyticsUserRetention(Context context, String source, String campaign, String medium, String mobileModel, String manufacturer) {
        // Passes the values through unchanged.
        FirebaseAnalyticsTracker.getInstance(context).addAnalyticsUserRetention(source, campaign, medium, mobileModel, manufacturer);
    }

    /**
     * @apiNote     this method is used for track user utm properties and events
     */
    public void trackUserUtmPropertiesAndEvents() {

        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();

            firebaseAnalytics.setUserProperty("user_utm_source", utmSource);
            // Only source, medium and campaign are stored in preferences. Term and content reach
            // analytics only.
            mSharedPreferenceManager.saveString("app_install_utm_source", utmSource);
            params.putString("source", utmSource);

            firebaseAnalytics.setUserProperty("user_utm_medium", utmMedium);
            mSharedPreferenceManager.saveString("app_install_utm_medium", utmMedium);
            params.putString("medium", utmMedium);

            firebaseAnalytics.setUserProperty("user_utm_term", utmTerm);
            // The bundle ends up with the keys source, medium, term, content and campaign, all
            // sent as one "campaign_details" event below.
            params.putString("term", utmTerm);

            firebaseAnalytics.setUserProperty("user_utm_content", utmContent);
            params.putString("content", utmContent);

            firebaseAnalytics.setUserProperty("user_utm_campaign", utmCampaign);
            mSharedPreferenceManager.saveString("app_install_utm_campaign_name", utmCampaign);
            params.putString("campaign", utmCampaign);

            firebaseAnalytics.logEvent("campaign_details", params);

            CustomLogUtility.logD(TAG, "referrer: UTM Data sent to Analytics !!!!!");
        }

    }
}
