// Stand-in for com.google.firebase.analytics.FirebaseAnalytics. Google's analytics servers are not
// reachable here: events, user properties, user id and current screen are kept in static fields
// (EVENTS in the order logged) and written to the log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();
    public static final Map<String, String> USER_PROPERTIES = new HashMap<>();
    public static String userId;
    public static String currentScreen;

    public static final class Event {
        public static final String SEARCH = "search";
        public static final String SHARE = "share";
        public static final String VIEW_ITEM = "view_item";
    }

    public static final class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String METHOD = "method";
        public static final String SEARCH_TERM = "search_term";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * This stub records any name and any parameters, unlike Firebase Analytics, which rejects
     * events with names over 40 characters or starting with "firebase_", "google_" or "ga_".
     */
    public void logEvent(String name, Bundle params) {
        synchronized (EVENTS) {
            EVENTS.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
        }
        Log.i(TAG, "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        synchronized (USER_PROPERTIES) {
            USER_PROPERTIES.put(name, value);
        }
        Log.i(TAG, "user property " + name + "=" + value);
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user id " + id);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName != null ? screenName : activity.getClass().getSimpleName();
        Log.i(TAG, "screen " + currentScreen + " (" + screenClassOverride + ")");
    }
}
