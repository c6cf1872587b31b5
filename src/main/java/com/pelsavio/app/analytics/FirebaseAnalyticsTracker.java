package com.pelsavio.app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import static com.pelsavio.app.analytics.FirebaseConstants.*;

/**
 * Singleton wrapping FirebaseAnalytics. Every method fetches the analytics instance again from the
 * most recently supplied context.
 */
public class FirebaseAnalyticsTracker {

    private static FirebaseAnalyticsTracker mInstance;
    private static Context mContext;

    public static synchronized FirebaseAnalyticsTracker getInstance(Context context) {
        // This is replaced on every call, even when the instance already exists, so later calls
        // use the application context of the last caller.
        mContext = context.getApplicationContext();
        if (mInstance == null) {
            mInstance = new FirebaseAnalyticsTracker();
        }
        return mInstance;
    }

    /**
     * Returns an instance of FirebaseAnalytics
     *
     * @return FirebaseAnalytics
     */
    public synchronized FirebaseAnalytics getFirebaseAnalyticsTracker() {
        // Fetched anew on each call rather than kept in a field.
        return FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * This method will be used to track the screen views of each Activity
     *
     * @param activity   Activity instance
     * @param screenName Screen Name
     */
    public void recordScreenView(Activity activity, String screenName) {
        if (getFirebaseAnalyticsTracker() != null) {
            // The screen name is also passed as the class override, so both fields report the same
            // text.
            getFirebaseAnalyticsTracker().setCurrentScreen(activity, screenName, screenName);
        }
    }

    /**
     * This method will be used to track the view items Events
     *
     * @param itemId       Item Id
     * @param itemName     Item Name
     * @param itemCategory Item Category
     */
    public void viewEvent(String itemId, String itemName, String itemCategory) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
        }
    }

    /**
     * This method will track all the events apart from view events
     *
     * @param itemId       Item Id
     * @param itemName     Item Name
     * @param itemCategory Item Category
     * @param eventType    Event Type
     * @param method       Method
     */
    public void actionEvent(String itemId, String itemName, String itemCategory, EventType eventType, String method) {
        // Only SHARE logs the standard share event and carries method. Every other type logs under
        // getType() and drops method.
        if(eventType == EventType.SHARE) {
            share(itemId, itemName, itemCategory, method);
        }else {
            FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
            if (firebaseAnalytics != null) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
                // The event name comes from the enum, so changing a getType() string logs under a
                // new name.
                firebaseAnalytics.logEvent(eventType.getType(), params);
            }
        }

    }

    /**
     * This method will be used to share events
     *
     * @param itemId       Item Id
     * @param itemName     Item Name
     * @param itemCategory Item Category
     * @param method       Method
     */

    private void share(String itemId, String itemName, String itemCategory, String method) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
            params.putString(FirebaseAnalytics.Param.METHOD, method);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);

        }
    }

    /**
     * This method will be used to set a user property
     *
     * @param propertyName  Property Name
     * @param propertyValue Property Value
     */
    public void setUserProperties(String propertyName, String propertyValue) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        if (firebaseAnalytics != null) {
            // Name and value go through unchecked; null or empty input is not filtered here.
            firebaseAnalytics.setUserProperty(propertyName, propertyValue);
        }

    }

    /**
     * This method will track search through Firebase Analytics
     *
     * @param searckItem Item to be searched
     */
    public void search(String searckItem) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The term is sent as given, with no trimming or length check.
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searckItem);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
        }
    }

    /**
     * Method to log a referral click event
     */
    public void addAnalyticsReferralClick() {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Fixed parameter and value, so every referral click reports identical data.
            bundle.putString(PARAM_REFERRAL_CLICK, VALUE_REFERRAL_CLICK);
            firebaseAnalytics.logEvent(EVENT_REFERRAL_CLICK, bundle);
        }
    }

    /**
     * Logs the first-open flag, campaign details, device details and the fixed platform "Android".
     * Note that the model name comes before the manufacturer in the parameter list.
     */
    public void addAnalyticsUserRetention(String utm_source, String utm_name, String utm_medium, String modelName, String manufactuerName) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_BULLETIN_APP_LAUNCH_FIRST_OPEN, VALUE_BULLETIN_APP_LAUNCH_FIRST_OPEN);
        bundle.putString(PARAM_BULLETIN_APP_LAUNCH_CAMPAIGN_SOURCE, utm_source);
        bundle.putString(PARAM_BULLETIN_APP_LAUNCH_CAMPAIGN_NAME, utm_name);
        bundle.putString(PARAM_BULLETIN_APP_LAUNCH_CAMPAIGN_MEDIUM, utm_medium);
        bundle.putString(PARAM_MOBILE_MANUFACTURER, manufactuerName);
        bundle.putString(PARAM_MOBILE_MODEL_NAME, modelName);
        bundle.putString(PARAM_PLATFORM_OS, PLATFORM);
        firebaseAnalytics.logEvent(EVENT_USER_RETENTION, bundle);
    }

    public void addAnalyticsNotificationClick() {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // This key string equals PARAM_NOTIFICATION_CLICK, so the logged parameter name is the
            // same as its value.
            bundle.putString(VALUE_NOTIFICATION_CLICK, VALUE_NOTIFICATION_CLICK);
            firebaseAnalytics.logEvent(EVENT_NOTIFICATION_CLICK, bundle);
        }
    }

    /**
     * Generic single-parameter event, shaped for the PARAM_, VALUE_ and EVENT_ groups in
     * FirebaseConstants.
     */
    public void addAnalyticsClick(String param,String value,String event) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsTracker();
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(param, value);
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

}
