/*
 * Implements the referral SDK entry points as a single shared instance whose state lives mostly in
 * a PreferenceStore: brand ids, the stored referrer and its source, the user's identity,
 * autoLogin, launch counts and per-campaign invite counters. Launch setup (markFirstCall, then
 * initOnFirstLaunch) stores the brand ids and starts the widget fetch and a background referrer
 * poll. Later calls such as userDetails, invite and showCampaign read those keys and the cached
 * widget file named ir_widget_ plus the brand id. Waiting work runs on plain threads that poll
 * preference flags once a second, and results are posted to the main looper before they reach the
 * static listener registered for their kind. getInstance must run before any other method, because
 * each one uses the context it stores.
 */
package com.ixvora.ixvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvora.ixvora.customui.DSSharingScreen;
import com.ixvora.ixvora.customui.tasks.BannerInfoTask;
import com.ixvora.ixvora.helper.JsonFileReader;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.listeners.OnCloseBtnClick;
import com.ixvora.ixvora.listeners.OnSharingBtnView;
import com.ixvora.ixvora.listeners.OnSharingData;
import com.ixvora.ixvora.listeners.OnTrackReferrerCode;
import com.ixvora.ixvora.listeners.OnUserDetails;
import com.ixvora.ixvora.listeners.onTracking;
import com.ixvora.ixvora.tracking.ConversionTracker;
import com.ixvora.ixvora.tracking.FingerprintReferrerFetcher;
import com.ixvora.ixvora.tracking.InviteCountUpdater;
import com.ixvora.ixvora.tracking.ThankYouMessageFetcher;
import com.ixvora.ixvora.tracking.UserDetailsFetcher;
import com.ixvora.ixvora.tracking.WidgetSettingsFetcher;
import com.ixvora.ixvora.ui.CampaignInfoLoader;
import com.ixvora.ixvora.ui.CampaignLogin;
import com.ixvora.ixvora.ui.ShareActivity;
import com.ixvora.ixvora.ui.ShareScreen;
import com.ixvora.ixvora.ui.ThankYouDialog;
import com.ixvora.ixvora.utils.AppMetaData;
import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.PreferenceStore;
import com.ixvora.ixvora.utils.ShareDataLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxvoRaImpl extends IxvoRaApi
{
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static IxvoRaImpl instance;

    /**
     * Set to false each time openShareScreen runs.
     */
    public static boolean canShowShareScreen = true;
    /**
     * Reset to false at the start of every userDetails call.
     */
    public static boolean userDetailsPending;
    private Context context;
    /**
     * Static copy of the last context given to getInstance; getAppContext and getActivity return
     * it, and fetchWidget falls back to it when the instance context is null.
     */
    private static Context appContext;
    public static boolean enabled = true;
    /**
     * Set once a widget fetch has started while online, so inline_btn does not start another one
     * for the life of this instance.
     */
    private boolean widgetShown = false;
    /**
     * True when userDetails decides the user's data must come from the server; it is also reported
     * as hitApi in some responses.
     */
    private boolean needsUserSync = false;
    /**
     * Campaign chosen by the last successful lookup in userDetails; showCampaign reads its
     * auto_login value.
     */
    private JSONObject selectedCampaign;
    /**
     * Taken from the selected campaign: 2 means the mobile number identifies the user, and any
     * other value means the email does.
     */
    private int loginType;
    private int userId;
    /**
     * Each listener kind holds one registration; registering again replaces the earlier one.
     */
    private static onTracking trackingListener = null;
    private static OnCloseBtnClick closeListener = null;
    private static OnUserDetails userDetailsListener = null;
    private static OnSharingBtnView sharingBtnListener = null;
    /**
     * Read from app metadata; the value no keeps log output on, and null is treated as no.
     */
    private static String logLevel;
    /**
     * Campaign id from the last userDetails call, possibly replaced by the widget's default
     * campaign; trackInvite sends it.
     */
    private int campaignId;
    private String email;
    private String mobile;
    private String firstName;
    /**
     * Created for the first scheduled invite and reused by every later one.
     */
    private Timer timer;
    public OnSharingData sharingDataListener;
    /**
     * Replaced on each getSharingDetails call.
     */
    public static ShareDataLoader sharingFetcher;
    /**
     * Set by tracking when it has no referrer and no codes to attribute the event to;
     * sendPendingInstallTracking replays the event later if it was install.
     */
    private boolean trackingPending=false;
    private String pendingEvent=null;
    private int brandId;


    /**
     * Returns the shared instance. Every call overwrites both the instance context and the static
     * app context with the argument, so all later methods use the context of the most recent
     * caller.
     */
    public static IxvoRaImpl getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new IxvoRaImpl();
        }
        instance.context = context;
        appContext = context;
        return instance;
    }

    /**
     * Arms the one-time launch setup. FirstCall true makes the next initOnFirstLaunch run its
     * setup, and hitReferrerApi false makes getReferrerCode wait for a referrer again.
     */
    void markFirstCall()
    {
        PreferenceStore store = new PreferenceStore(context);
        store.putBoolean("FirstCall", true);
        store.putBoolean("hitReferrerApi", false);
    }

    /**
     * Runs the launch setup only while FirstCall is true. It logs the SDK version, stores the
     * brand ids and Android id, drops the previous user's cache, counts the launch, and then
     * starts the widget fetch, the referrer poll and the banner fetch.
     */
    void initOnFirstLaunch()
    {
        //Log SDK Version
        SdkVersionLogger.logVersion();


        PreferenceStore store = new PreferenceStore(context);
        // Defaults to true, so the first launch after install runs the setup even if markFirstCall
        // was never called.
        boolean isFirstCall = store.getPreferences().getBoolean("FirstCall", true);

        log("FirstCall", isFirstCall + "IR!!!!!!");
        if (Boolean.TRUE.equals(isFirstCall))
        {
            // Cleared before the brand id check, so a missing brand id still uses up this launch's
            // setup.
            store.putBoolean("FirstCall", false);

            AppMetaData metaData = new AppMetaData(context);
            brandId = metaData.getBusinessId();
            String brandIdEncrypted = metaData.getBidEncrypted();
            logLevel = metaData.getDisableLog();

            log("IR", " Brand ID = " + brandId);

            if(logLevel==null || logLevel.isEmpty())
            {
                logLevel="no";
            }

            // Setup needs a non-zero brand id and a non-empty encrypted id; invite and
            // showCampaign later require the same pair from the bid and bid_e keys.
            if (brandId != 0 && !TextUtils.isEmpty(brandIdEncrypted))
            {
                store.putInt("bid", brandId);
                store.putString("bid_e", brandIdEncrypted);
                //Delete existing user file
                context.deleteFile("ir_user_" + brandId + ".txt");
                // Removing autoLogin together with the user file sends showCampaign to the login
                // screen until a userDetails call passes again.
                store.removeValue("autoLogin");
                store.removeValue("referral_stats");

                // Fetch and Save Android ID
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Stored only when the platform returns a non-empty id; otherwise any earlier
                // stored value stays.
                if (!TextUtils.isEmpty(androidId))
                {
                    store.putString("android_id", androidId);
                }

                //Increment App Launches
                store.putInt("app_launches",
                        store.getPreferences().getInt("app_launches", 0) + 1);

                // mark -> user file not written
                store.putBoolean("UserFileWritten", false);

                //Fetch Widget data
                fetchWidget();

                // start checking for referrer param in background
                new ReferrerCheckTask().execute();

                //Fetch And Show Banner-Info if available
                fetchBannerInfo();
            }
        }
    }

    /**
     * On its own thread, checks the referrer key up to 15 times one second apart, about 15 seconds
     * in all, and then stops without any callback.
     */
    private void pollForReferrer()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {

                    log("IR-IRA", "InInitUri!!!!!!");

                    PreferenceStore store = new PreferenceStore(context);
                    // Taken once before the loop, so referrer_time records when polling began, not
                    // when the referrer appeared; a referrer found on check 4 still gets the start
                    // time.
                    long initTimeInMs = System.currentTimeMillis();

                    for (int i = 0; i < 15; i++)
                    {
                        log("IR-IRA", "referrer check  " + i + "  IR!!!!!!");

                        String ref = store.getPreferences().getString("referrer", null);

                        if (ref != null)
                        {
                            log("ir-ref", "2");
                            // Writes back the value it just read; only referrer_time actually
                            // changes.
                            store.putString("referrer", ref);
                            store.putLong("referrer_time", initTimeInMs);

                            //Fetch And Show Thank You Message if Any
                            showThankYouMessage();
                            // Polling stops at the first hit, so each poll starts the thank-you
                            // fetch at most once.
                            break;
                        } else
                        {
                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException e)
                            {
                                Log.e("IR-IRA", "Error2 = " + e);
                            }
                        }
                    }
                } catch (NullPointerException ex)
                {
                    // A null context or store ends the poll here with a log line only.
                    log("IR-IRA", "Failed to load meta-data, NullPointer: " + ex.getMessage());
                }
            }
        }).start();
    }

    private void fetchWidget()
    {
        log("InWidgetMethod", "IR!!!!!!");

        //Fetch Widget Data
        if (isNetworkAvailable())
        {
            // Marked before any fetch result is known, so inline_btn treats even a failed fetch as
            // already done.
            widgetShown = true;
            PreferenceStore store = new PreferenceStore(context);

            WidgetSettingsFetcher fetcher = new WidgetSettingsFetcher(store.getPreferences(), context);
            fetcher.fetchSettings();

        } else
        {
            if (context != null)
                Toast.makeText(context, "Internet connection problem.", Toast.LENGTH_LONG).show();
            else
            {
                // Used when the instance context is null.
                Toast.makeText(getAppContext(), "Internet connection problem!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hands the shared preferences to ThankYouMessageFetcher; the referrer poll calls this once a
     * referrer is stored.
     */
    public void showThankYouMessage()
    {
        log("IR-IRA", "InThankYouMessage!!!!!!");

        PreferenceStore store = new PreferenceStore(context);
        new ThankYouMessageFetcher(store.getPreferences(), context).fetch();

    }

    void reportLaunchParam(String param)
    {
        PreferenceStore store = new PreferenceStore(context);
        String referrer;
        // No referrer means the key is missing, holds null or holds an empty string; the
        // assignment inside the condition runs only when the key exists.
        boolean noRef = !store.getPreferences().contains("referrer")
                        || (referrer = store.getPreferences().getString("referrer", null)) == null
                        || referrer.isEmpty();

        // Without a referrer, FingerprintReferrerFetcher is asked to resolve one using the launch
        // param. With a referrer, only hitReferrerApi is set, so a waiting getReferrerCode can
        // return at once.
        if (noRef)
        {
            Bundle bundle = new Bundle();
            bundle.putString("param", param);
            FingerprintReferrerFetcher fetcher = new FingerprintReferrerFetcher(instance, new PreferenceStore(context).getPreferences(), bundle, context);
            fetcher.fetchReferrer();
        }
        else
        {
            store.putBoolean("hitReferrerApi", true);
        }
    }

    /**
     * Blocks the calling thread for up to 20 seconds, which is why only tracking's background
     * thread calls it. It returns true when the installed versionCode is newer than VER_CODE and
     * IsUpdated turns true during the wait; tracking then treats the event as an update, not a new
     * install.
     */
    private boolean waitForAppUpdate()
    {
        PreferenceStore store = new PreferenceStore(context);

            // Kept when the package lookup fails; with the default VER_CODE of 1, the version
            // check below is then false.
            int currentVersion = 1;
            try
            {
                currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e)
            {
                Log.e("IR-IRA", "Error4 = " + e);
            }

            int preferencesVersion = store.getPreferences().getInt("VER_CODE", 1);

            //version is newer than the stored one
            if (currentVersion > preferencesVersion)
            {
                // Example: VER_CODE 1 with installed versionCode 5 enters this wait, while equal
                // codes return false at once.
                int i = 0;
                for (; i < 20; )
                {
                    log("InCheck update ", "" + i);
                    if (store.getPreferences().getBoolean("IsUpdated", false))
                    {
                        return true;
                    } else
                    {
                        try
                        {
                            Thread.sleep(1000);
                            // The counter advances only after a full one-second sleep.
                            i++;
                        } catch (InterruptedException e)
                        {
                            Log.e("IR-IRA", "Error5 = " + e);
                        }
                    }
                }
                //update the version code here
                if (i == 20)
                {
                    // After the full wait with no IsUpdated, the current version is stored, so
                    // later calls skip the wait.
                    store.putInt("VER_CODE", currentVersion);
                    return false;
                }
            }
            return false;
    }

    /**
     * Checks and reports a conversion event. With no stored referrer and neither a refer code nor
     * a unique code, it only records the event as pending. Otherwise a worker thread applies the
     * rules below, and either posts a failure JSON to the tracking listener on the main thread or
     * passes a bundle to ConversionTracker.
     */
    @Override
    public void tracking(final String event, final String orderId, final int purchaseValue, final String referCode,final String uniqe_code)
    {
        Log.i("IR-IRA", "InTracking!!!!\nValues passed here: " + " Event = " + event + "\nOrderID = " + orderId + "\nPurchaseValue = " + purchaseValue + "\nReferCode = " + referCode + "\nUniqueCode = " + uniqe_code);

        PreferenceStore store = new PreferenceStore(context);

        String referrer = store.getPreferences().getString("referrer", null);

        if((referrer == null)&& (referCode==null || referCode.isEmpty()) && (uniqe_code==null || uniqe_code.isEmpty()))
        {
            try
            {
                Log.e("IR-IRA","Tracking was called but referrer was null");
                // remember the event; a pending install is tracked later by sendPendingInstallTracking
                trackingPending = true;
                // Each pending call overwrites this, so only the latest unattributed event is
                // kept.
                pendingEvent = event;

            } catch (Exception e)
            {
                Log.i("IR-IRA","Error in Tracking "+e);
            }
        }
        else
            {
            final JSONObject conversionDetails = new JSONObject();
            final JSONObject trackingResponse = new JSONObject();
            final JSONObject responseWrapper = new JSONObject();


            new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    // Posting through this main-looper handler runs listener callbacks on the UI
                    // thread, not on this worker thread.
                    Handler Main = new Handler(context.getMainLooper());

                    if (!TextUtils.isEmpty(event))
                    {
                        log("ir-track", "4");

                        log("InTracking", "IR!!!! " + event);

                        try {
                            trackingResponse.put("eventName",event);
                        } catch (JSONException e) {
                            Log.e("IR-IRA","Error6 = "+e);
                        }


                        // Install rules are checked in order: already tracked gives ErrorType 9,
                        // an app update gives ErrorType 9, and more than two launches ends the
                        // call with no callback at all.
                        if (event.equals("install"))
                        {
                            // A true install_tracked rejects the event before the update wait can
                            // start.
                            if (true == store.getPreferences().getBoolean("install_tracked", false))

                            {
                                try {
                                    conversionDetails.put("conversion","fail");
                                    conversionDetails.put("Error",event+" already tracked or not eligible");
                                    conversionDetails.put("ErrorType","9");

                                    trackingResponse.put("Authentication", "fail");
                                    responseWrapper.put("conversion_details",conversionDetails);
                                    trackingResponse.put("response",responseWrapper);

                                } catch (JSONException e) {
                                    log("IR-IRA","IR Tracking Response = Authentication : Success \nConversion : Failed \nError : "+event+"already tracked on this device.");
                                }

                                Main.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        notifyTrackingResponse(trackingResponse);
                                    }
                                });
                                return;
                            }
                            // May block this worker for up to 20 seconds.
                            if (waitForAppUpdate())
                            {
                                try
                                {
                                    conversionDetails.put("conversion","fail");
                                    conversionDetails.put("Error",event+" already tracked or not eligible");
                                    conversionDetails.put("ErrorType","9");

                                    trackingResponse.put("Authentication", "fail");
                                    responseWrapper.put("conversion_details",conversionDetails);
                                    trackingResponse.put("response",responseWrapper);

                                } catch (JSONException e) {
                                    log("IR-IRA","IR Tracking Response = Authentication : Success \nConversion : Failed \nError : not a new install only app updated");
                                }

                                Main.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        notifyTrackingResponse(trackingResponse);
                                    }
                                });
                                return;
                            }
                            int appLuanches=store.getPreferences().getInt("app_launches", 0);
                            log("ir-track-l",String.valueOf(appLuanches));
                            // Example: app_launches 3 drops the install with nothing posted, while
                            // 1 or 2 continues to ConversionTracker; initOnFirstLaunch counts the
                            // launches.
                            if(appLuanches>2)
                            {
                                return;
                            }
                        }
                        if (!event.equals("install"))
                        {
                            // Every non-install event needs an order id; an empty or null one
                            // gives ErrorType 7.
                            if (TextUtils.isEmpty(orderId))
                            {
                                try {
                                    conversionDetails.put("conversion","fail");
                                    conversionDetails.put("Error","Parameter missing, orderID or eventName cannot be empty or null");
                                    conversionDetails.put("ErrorType","7");

                                    trackingResponse.put("Authentication", "fail");
                                    responseWrapper.put("conversion_details",conversionDetails);
                                    trackingResponse.put("response",responseWrapper);

                                } catch (JSONException e) {
                                    log("IR-IRA","IR Tracking Response = Authentication : Invalid \nConversion : Failed \nError : Parameter missing, orderID or eventName cannot be empty or null");
                                }

                                Main.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        notifyTrackingResponse(trackingResponse);
                                    }
                                });
                                return;
                            }

                        }

                        // Null refer and unique codes go into the bundle as null entries.
                        Bundle bundle = new Bundle();
                        bundle.putString("event", event);
                        bundle.putString("orderID", orderId);
                        bundle.putInt("purchaseValue", purchaseValue);
                        bundle.putString("referCode", referCode);
                        bundle.putString("unique_code", uniqe_code);
                        try
                        {
                            // Network details are optional: any failure while reading them leaves
                            // both network entries empty instead of stopping the event.
                            Bundle bundle_ = getNetworkInfoBundle(context);
                            bundle.putString("networkType", bundle_.getString("networkType"));
                            // The wifi_ssid entry is passed on under the networkSSID key.
                            bundle.putString("networkSSID", bundle_.getString("wifi_ssid"));
                        } catch (Exception e)
                        {
                            bundle.putString("networkType", "");
                            bundle.putString("networkSSID","");
                        }


                        PreferenceStore store = new PreferenceStore(context);
                        new ConversionTracker(store.getPreferences(), bundle,context).track();
                    }

                    else
                        {
                        // An empty or null event name gives ErrorType 7.
                        try {

                            conversionDetails.put("conversion","fail");
                            conversionDetails.put("Error","Parameter missing, orderID or eventName cannot be empty or null");
                            conversionDetails.put("ErrorType","7");

                            responseWrapper.put("Authentication", "fail");
                            responseWrapper.put("conversion_details",conversionDetails);
                            trackingResponse.put("response",responseWrapper);

                        } catch (JSONException e) {
                            Log.e("IR-IRA","Tracking Response = Authentication : Invalid \nError : Parameter missing, orderID or eventName cannot be empty or null");
                        }

                        Main.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                notifyTrackingResponse(trackingResponse);
                            }
                        });
                    }

                }
            }).start();
        }
    }

    /**
     * Writes at error level only while logLevel is no. Any other metadata value silences these
     * messages, but direct Log calls still print.
     */
    public static void log(String tag, String message)
    {
        if (logLevel==null)
        {
            // Covers calls made before initOnFirstLaunch has read the metadata.
            logLevel="no";
        }
        if (logLevel.equals("no"))
        {
           Log.e(tag, message);
        }
    }

    /**
     * Records the app's user and checks them against the cached widget campaigns on a worker
     * thread. Every outcome except a server fetch ends in sendAuthResponse, so the user-details
     * listener gets one JSON with Authentication, plus Error and ErrorType on failure.
     */
    @Override
    public void userDetails(String fName, String userEmail, String phone, int campaignID, String subscriptionID, String customValue)
    {
        Log.i("IR-IRA", "InUserDetails!!!!\nValues passed here: " + " Name = " + fName + "\nEmail = " + userEmail + "\nMobile = " + phone + "\nCampaignIDs = " + campaignID + "\nSubscriptionID = " + subscriptionID + "\nCustomValue = " + customValue);

        userDetailsPending = false;

        PreferenceStore store = new PreferenceStore(context);
        JSONObject response = new JSONObject();

        // Nulls become empty strings, so the preference writes and comparisons below never see
        // null.
        mobile = (TextUtils.isEmpty(phone) ? "" : phone);
        firstName = (TextUtils.isEmpty(fName) ? "" : fName);
        campaignId = (campaignID == 0  ? 0 : campaignID);
        email = (TextUtils.isEmpty(userEmail) ? "" : userEmail);
        // Read again from preferences, because the field is set only during first-launch setup.
        brandId=store.getPreferences().getInt("bid", 0);

        //Clear Auto Login until the details are validated
        store.putBoolean("autoLogin", false);


        // Offline calls skip all checks and answer at once with ErrorType 8.
        if (isNetworkAvailable())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    JSONObject campaignData = null;

                    try
                    {
                        //Wait for the widget file to be written
                        for (int i = 0; i < 10; i++)
                        {
                            // Checks once a second for up to ten seconds; if the flag never turns
                            // true, campaignData stays null and the campaign lookup is skipped.
                            if (store.getPreferences().getBoolean("WidgetFileWritten", false))
                            {
                                JsonFileReader fileReader = new JsonFileReader(context);
                                // The file name is built from the brand id, for example
                                // ir_widget_42.txt for brand 42.
                                campaignData = fileReader.readJsonFile("ir_widget_" + brandId + ".txt");
                                break;
                            } else
                            {
                                try
                                {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e)
                                {
                                    Log.e("IR-IRA", "Error7 = " + e);
                                }
                            }
                        }

                        if (campaignData != null)
                        {
                            //Parse Campaigns here
                            JSONArray array1 = campaignData.getJSONArray("campaigns");
                            if (array1.length() > 0)
                            {
                                // Campaign id 0 falls back to the widget's default_campaign; if
                                // that is 0 too, no campaign is selected.
                                if (campaignId == 0)
                                {
                                    campaignId = campaignData.getInt("default_campaign");
                                }
                                if (campaignId != 0)
                                {
                                    for (int i = 0; i < array1.length(); i++)
                                    {
                                        JSONObject campaignJSON = array1.getJSONObject(i);
                                        // The first campaign with a matching campaignID is used.
                                        if (campaignId == campaignJSON.getInt("campaignID"))
                                        {
                                            selectedCampaign = campaignJSON;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else
                        {
                           log("InCmpLogin", "widget file not writtenIR!!!!");
                        }


                        // No selected campaign gives ErrorType 3 and ends the thread.
                        if (selectedCampaign == null)
                        {
                            //campaign data is not present, so no data can be sent to user
                            response.put("Authentication", "fail");
                            response.put("Error", "Campaign data not found");
                            response.put("ErrorType", "3");

                            sendAuthResponse(response);
                            return;

                        } else
                        {
                            // A missing auto_login counts as enabled, and any value other than 0
                            // becomes 1; for example, 2 becomes 1 and passes.
                            String isAutoLoginEnabled = (selectedCampaign.has("auto_login")) ? selectedCampaign.getString("auto_login") : "1";
                            isAutoLoginEnabled=(isAutoLoginEnabled.equals("0")) ? "0":"1";

                            if (!isAutoLoginEnabled.equals("1"))
                            {
                                log("IR!!!", "Autologin is disabled for this campaign from IR " +
                                        "web panel. Please enable autologin first from panel to " +
                                        "setup user details for this campaign.");

                                // Disabled auto login gives ErrorType 4 and leaves autoLogin
                                // false.
                                response.put("Authentication", "fail");
                                response.put("Error", "Invalid authentication");
                                response.put("ErrorType", "4");

                                sendAuthResponse(response);
                                return;
                            }
                            if (selectedCampaign.has("login_type"))
                            {
                                loginType = selectedCampaign.getInt("login_type");

                            }
                        }

                    } catch (Exception e)
                    {
                        // JSON errors above, such as a missing campaigns or campaignID key, are
                        // only logged; the checks below still run with the current loginType and
                        // selectedCampaign.
                        Log.e("IR-IRA", "Error8 = " + e);
                    }

                    // Login type 2 identifies the user by mobile and any other type by email; the
                    // identifier must be non-empty, or the call fails with ErrorType 7.
                    if (loginType == 2)
                    {
                        if (TextUtils.isEmpty(mobile))
                        {
                            needsUserSync = false;
                            try
                            {
                                response.put("Authentication", "fail");
                                response.put("Error", "Parameter missing");
                                response.put("ErrorType", "7");
                            } catch (JSONException e)
                            {
                                Log.e("IR-IRA", "Error15 = " + e);
                            }
                            sendAuthResponse(response);
                            return;
                        } else
                        {
                            String mobile_ = store.getPreferences().getString("mobile", "");
                            // A first or different mobile number deletes this brand's cached user
                            // file, marks it unwritten and forces a server fetch; the same number
                            // keeps the file.
                            if (mobile_.equals("") || !mobile_.equals(mobile))
                            {
                                //Delete User-File in case the user is different or First User

                                context.deleteFile("ir_user_" + brandId + ".txt");

                                store.putBoolean("UserFileWritten", false);

                                needsUserSync = true;
                            } else
                            {
                                needsUserSync = false;
                            }
                        }
                    } else
                    {
                        if (TextUtils.isEmpty(email))
                        {
                            needsUserSync = false;

                            try
                            {
                                response.put("Authentication", "fail");
                                response.put("Error", "Parameter missing");
                                response.put("ErrorType", "7");
                            } catch (JSONException e)
                            {
                                Log.e("IR-IRA", "Error16 = " + e);
                            }
                            sendAuthResponse(response);
                            return;
                        } else
                        {
                            String email_ = store.getPreferences().getString("email", "");
                            if (email_.equals("") || !email_.equals(email))
                            {
                                //Delete User-File in case the user is different or First User

                                context.deleteFile("ir_user_" + brandId + ".txt");

                                store.putBoolean("UserFileWritten", false);

                                needsUserSync = true;

                            } else
                            {
                                needsUserSync = false;
                            }
                        }
                    }

                        //Check if user has already authenticated the campaign
                        if (!needsUserSync && campaignId != 0)
                        {
                            // For the same user, the cached file still needs an entry under
                            // userStats2 keyed by the campaign id as a string, for example "15";
                            // without it, or on any read error, a fetch is forced.
                            if (store.getPreferences().getBoolean("UserFileWritten", false))
                            {

                                JsonFileReader fileReader = new JsonFileReader(context);
                                JSONObject userData = fileReader.readJsonFile("ir_user_" + brandId + ".txt");

                                try
                                {
                                    JSONObject userStats2 = null;
                                    JSONObject expectedCampaignObject = null;
                                    if (userData != null && userData.has("userStats2"))
                                    {
                                        userStats2 = userData.getJSONObject("userStats2");
                                    }

                                    if (userStats2 != null && userStats2.has("" + campaignId))
                                    {
                                        expectedCampaignObject = userStats2.getJSONObject("" + campaignId);
                                    }

                                    if (expectedCampaignObject != null)
                                    {
                                        needsUserSync = false;
                                    } else
                                    {
                                        needsUserSync = true;
                                    }
                                } catch (Exception e)
                                {
                                    needsUserSync = true;
                                }
                            } else
                            {
                                //Fetch User-Data from API
                                needsUserSync = true;
                            }
                        }

                        Log.i("IR-IRA", "Final, CampaignID found is " + campaignId);

                        //Completed preliminary checks, now write values
                        store.putString("email", email);
                        store.putString("fname", firstName);
                        store.putString("mobile", mobile);
                        store.putString("subscriptionID", subscriptionID);
                        // autoLogin turns true once these checks pass, before any server fetch
                        // finishes; showCampaign uses it to skip the login screen.
                        store.putBoolean("autoLogin", true);
                        store.putString("customValues", customValue);

                        // A fetch needs a known campaign; with campaign 0, the answer depends only
                        // on the cached user file.
                        if (needsUserSync && campaignId != 0)
                        {
                            //Fetch data from server

                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            bundle.putString("mobile", mobile);
                            bundle.putString("fname", firstName);
                            bundle.putString("subscriptionID", subscriptionID);
                            bundle.putInt("campaignID", campaignId);
                            bundle.putString("customValue", customValue);


                            store.putBoolean("UserFileWritten", false);

                            // No listener is passed, and this method posts no response on this
                            // path.
                            new UserDetailsFetcher(context, bundle, store.getPreferences(), null).fetchUserDetails();

                        } else
                        {
                            // Without a fetch, success requires the cached user file and reports
                            // hitApi false; a missing file gives ErrorType 2.
                            if (store.getPreferences().getBoolean("UserFileWritten", false))
                            {
                                try
                                {
                                    response.put("Authentication", "success");
                                    response.put("hitApi",needsUserSync);

                                } catch (JSONException e)
                                {
                                    Log.e("IR-IRA", "Error17 = " + e);
                                }

                            } else
                            {

                                try
                                {
                                    response.put("Authentication", "fail");
                                    response.put("Error", "Data not found");
                                    response.put("ErrorType", "2");

                                } catch (JSONException e)
                                {
                                    Log.e("IR-IRA", "Error18 = " + e);
                                }
                            }
                            sendAuthResponse(response);
                        }
                }
            }).start();
        } else
        {

            try
            {
                response.put("Authentication", "fail");
                response.put("Error", "No internet connection");
                response.put("ErrorType", "8");
                // This call has not computed needsUserSync, so hitApi reports the value left by
                // the previous call.
                response.put("hitApi",needsUserSync);

            } catch (JSONException e)
            {
                log("IR-IRA", "No internet connection");
            }

            sendAuthResponse(response);
        }
    }



    /**
     * Turns a null response into ErrorType 2 and posts the result to the main looper, so the
     * user-details listener always runs on the UI thread, whichever thread calls this.
     */
    private void sendAuthResponse(JSONObject responseJson_)
    {
        JSONObject responseJson = new JSONObject();

        if (responseJson_ == null)
        {
            try
            {
                responseJson.put("Authentication", "fail");
                responseJson.put("Error", "Data not found");
                responseJson.put("ErrorType", "2");

            } catch (JSONException e)
            {
                Log.e("IR-IRA", "Error9 = " + e);
            }
        } else
        {
            responseJson = responseJson_;
        }

        Handler Main = new Handler(context.getMainLooper());
        final JSONObject result = responseJson;

        Main.post(new Runnable()
        {
            @Override
            public void run()
            {
                notifyUserDetailsResponse(result);
            }
        });
    }


    /**
     * Keeps the listener on this instance for ShareDataLoader, which receives this object, and
     * creates a new loader on every call.
     */
    @Override
    public void getSharingDetails(OnSharingData listener, String fName, String email, String mobile, int campaignID)
    {
        Log.i("IR-IRA", "InGetSharingDetails!!!!\nValues passed here: " + " Name = " + fName + "\nEmail = " + email + "\nMobile = " + mobile + "\nCampaignIDs = " + campaignID);

        this.sharingDataListener = listener;
        sharingFetcher = new ShareDataLoader(context,this);
        sharingFetcher.fetchShareData(fName, email, mobile, campaignID);
    }


    @Override
    public void showWelcomeMessage()
    {
        log("ShowWelcome", " Method Called IR!!!!");

        PreferenceStore store = new PreferenceStore(context);
        new ThankYouDialog(store.getPreferences(),context).showThankYouMessage();
    }


    /**
     * False with a null context, a missing connectivity service or no connected active network.
     */
    public boolean isNetworkAvailable()
    {
        if (context != null)
        {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null)
            {
                NetworkInfo connectivityInfo = conMgr.getActiveNetworkInfo();
                if (connectivityInfo != null && connectivityInfo.isConnected())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Offline, this only shows a toast. Online, it starts a widget fetch at most once per instance
     * and opens the campaign right away, without waiting for that fetch.
     */
    @Override
    public void inline_btn(final int campaignID)
    {
        log("InInlineBtn", "IR!!!!");

        Log.i("InInlineBtn","CampaignID passed = "+campaignID);

        if (!isNetworkAvailable())
        {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        } else
        {
            if (!widgetShown)
            {
                fetchWidget();
            }

            showCampaign(campaignID);
        }
    }

    /**
     * Schedules the invite popup for the widget rule whose url equals the given string. The rule
     * gives a delay in seconds, a daily show limit and a launch interval; the popup is scheduled
     * only when today's shows are under the limit and app_launches is a multiple of the interval.
     */
    @Override
    public void invite(final String url)
    {
        log("InInvite", "IR!!!!");

        PreferenceStore store = new PreferenceStore(context);
        int businessId = store.getPreferences().getInt("bid", 0);
        String brandIdEncrypted = store.getPreferences().getString("bid_e", null);


        // Needs the ids stored by first-launch setup; without them nothing happens.
        if (businessId != 0 && brandIdEncrypted != null)
        {
            try
            {
                JsonFileReader fileReader = new JsonFileReader(context);
                JSONObject jsonObject = fileReader.readJsonFile("ir_widget_" + businessId + ".txt");

                JSONObject widgetSettings = null;
                int campaignId = 0;

                //First find the widget settings for this url
                if (jsonObject != null)
                {
                    JSONArray array = jsonObject.getJSONArray("widgetSettings");
                    if (array.length() > 0)
                    {
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject settingsJSON = array.getJSONObject(i);
                            // Exact string match; the first matching rule is used.
                            if (url.equals(settingsJSON.getString("url")))
                            {
                                campaignId = settingsJSON.getInt("campaignID");
                                widgetSettings = settingsJSON;
                                break;
                            }
                        }
                    }

                } else
                {
                    // With no cached widget file, campaignId stays 0, and the rule check below
                    // logs that no rule exists.
                    log("InInvite", "Widget details not found for invite popupIR!!!!");

               }

                //Got the widget settings for this campaign which determines this url's limits
                if (campaignId != 0 && widgetSettings != null)
                {
                    JSONObject expectedCampaignObject = null;
                    JSONArray array1 = jsonObject.getJSONArray("campaigns");

                    if (array1.length() > 0)
                    {
                        for (int j = 0; j < array1.length(); j++)
                        {
                            JSONObject campaignJSON = array1.getJSONObject(j);
                            if (campaignId == campaignJSON.getInt("campaignID"))
                            {
                                expectedCampaignObject = campaignJSON;
                                break;
                            }
                        }
                    }

                    if (expectedCampaignObject != null)
                    {
                        // Seconds become milliseconds, for example 5 becomes 5000.
                        int delay = widgetSettings.getInt("delay") * 1000;
                        int noOfTimes = widgetSettings.getInt("no_of_times");
                        int appLaunchCount = widgetSettings.getInt("app_launches");

                        // Day key in yyyyMMdd form; when the day changes, the counter for this
                        // campaign resets.
                        String todayDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
                        String savedDate = store.getPreferences().getString("last_opened_date_" + campaignId, null);

                        //Last shown date is not today
                        if (savedDate == null || !todayDate.equals(savedDate))
                        {
                            //Reset the number of times campaign was opened for this day
                            store.putString("last_opened_date_" + campaignId, todayDate);
                            // Keys are per campaign, for example last_opened_date_12 and
                            // no_of_times_12 for campaign 12; showInviteDialog increments the
                            // counter.
                            store.putInt("no_of_times_" + campaignId, 0);
                        }

                        // Get Number of times the Invite Popup has been shown for this campaign (Maximum limit per day)
                        int noOfTimesShown = store.getPreferences().getInt("no_of_times_" + campaignId, 0);
                        int appLaunches = store.getPreferences().getInt("app_launches", 0);
                        // Example: limit 3 with 3 shown today skips. With 2 shown, app_launches 6
                        // and interval 3 schedules the popup because 6 % 3 is 0, while
                        // app_launches 7 does not.
                        if (noOfTimesShown < noOfTimes)
                        {
                            if (0 == appLaunches % appLaunchCount)
                            {

                                // One Timer serves all invites; each qualifying call adds a task
                                // with its own delay.
                                if (timer == null)
                                {
                                    timer = new Timer();
                                }
                                final Handler Main = new Handler(context.getMainLooper());
                                // The task runs on the timer thread and posts showInviteDialog to
                                // the main looper through this handler.
                                timer.schedule(new InviteTimerTask(this, Main, campaignId, expectedCampaignObject), delay);
                            }
                        }

                    } else
                    {
                        log("ixvora invite", "Campaign info not available");
                    }
                } else
                {
                    log("ixvora invite", "Campaign rule not available");
                }

            } catch (JSONException e)
            {
                Log.e("IR-IRA", "Error10 = " + e);
            }
        }
    }

    /**
     * Shows the campaign's boxDesc HTML in a WebView. When that HTML is non-null, it counts one
     * show for today and displays an AlertDialog whose button opens the campaign. The stored
     * context must be an Activity, and JSON errors such as a missing btnWidgetText end the method
     * with a log line.
     */
    final void showInviteDialog(final int campaignId, JSONObject expectedCampaignObject)
    {
        try
        {
            // login_form_type is read with optInt, so a missing key passes 0.
            String boxDesc = ShareScreen.descriptionHtml(expectedCampaignObject, "boxDesc", expectedCampaignObject.optInt("login_form_type"), "");
            String btnWidgetText = expectedCampaignObject.getString("btnWidgetText");
            String btnWidgetBgColorStyle = expectedCampaignObject.getString("btnWidgetBgColor");

            RelativeLayout linearLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            WebView webView = new WebView(context);
            // A null base URL loads the HTML as inline data.
            webView.loadDataWithBaseURL(null, boxDesc, "text/html", "utf-8", null);
            linearLayout.addView(webView, layoutParams);

            ViewTreeObserver vto = webView.getViewTreeObserver();
            // Makes the WebView wrap its content once the page has loaded.
            vto.addOnPreDrawListener(new WebViewPreDrawListener(this, webView));

            if (boxDesc != null)
            {
                PreferenceStore store = new PreferenceStore(context);
                int noOfTimesShown = store.getPreferences().getInt("no_of_times_" + campaignId, 0);
                // Counted before the finishing check, so a popup skipped for a closing activity
                // still uses up one of today's shows.
                store.putInt("no_of_times_" + campaignId, noOfTimesShown + 1);

                if (!((Activity) context).isFinishing())
                {
                    //show dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setView(linearLayout)
                            .setPositiveButton(btnWidgetText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    showCampaign(campaignId);
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Styling comes after show(), because getButton returns null until the dialog
                    // has been created.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 10);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(params);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
                    // The background color comes from the campaign's btnWidgetBgColor value,
                    // resolved by ResourceHelper.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(new ResourceHelper(context).applyColor(btnWidgetBgColorStyle, null, false));
                    Typeface font = new ResourceHelper(context).getTypeface("ir_fontStyle");
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
                }
            } else
            {
                log("InviteMsgNull", "IR!!!!");
            }
        } catch (JSONException e)
        {
            Log.e("IR-IRA", "Error11 = " + e);
        }
    }

    /**
     * NEW_TASK lets this start from a non-activity context; the campaign id travels in a bundle
     * under the campaignlogin params key.
     */
    private void openCampaignLogin(int campaignId)
    {
        Bundle params = new Bundle();
        params.putInt("campaignID", campaignId);
        Intent intent = new Intent(context, CampaignLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.ixvora.sdk.campaignlogin.params", params);
        context.startActivity(intent);
    }

    /**
     * Does nothing without stored brand ids. Otherwise it opens the share screen when auto login
     * is enabled and the autoLogin preference is true, and the login screen in every other case.
     */
    public void showCampaign(final int campaignId)
    {
        PreferenceStore store = new PreferenceStore(context);
        int bid = store.getPreferences().getInt("bid", 0);
        String bid_e = store.getPreferences().getString("bid_e", null);

        if (bid != 0 && bid_e != null)
        {

            String isAutoLoginEnabled;
            try {
                // Reads auto_login from the campaign chosen by the last userDetails call. No
                // campaign or no auto_login key counts as enabled, and only the exact string 1
                // enables it here.
                isAutoLoginEnabled=(selectedCampaign!=null) ? selectedCampaign.getString("auto_login") : "1";
            } catch (JSONException e) {
                isAutoLoginEnabled="1";
            }

            if (isAutoLoginEnabled.equals("1"))
            {
                // userDetails sets this after its checks pass and clears it at the start of each
                // call; first-launch setup removes it.
                if (store.getPreferences().getBoolean("autoLogin", false))
                {
                    openShareScreen(campaignId, null);
                } else
                {
                    openCampaignLogin(campaignId);
                }
            } else
            {
                openCampaignLogin(campaignId);
            }
        }
    }



    /**
     * Clears canShowShareScreen, then passes the campaign id, the optional campaign JSON as a
     * string, and the stored email, name and mobile to ShareScreen.
     */
    public void openShareScreen(int campaignId, JSONObject campaignInfo)
    {
        IxvoRaImpl.canShowShareScreen = false;
        PreferenceStore store = new PreferenceStore(context);

        Bundle params = new Bundle();
        params.putInt("campaignID", campaignId);
        if (campaignInfo != null)
        {
            params.putString("campaignInfo", campaignInfo.toString());
        }
        params.putString("email", store.getPreferences().getString("email", ""));
        params.putString("fname", store.getPreferences().getString("fname", ""));
        params.putString("mobile", store.getPreferences().getString("mobile", ""));
        Intent intent = new Intent(context, ShareScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.ixvora.sdk.sharescreen.params", params);
        context.startActivity(intent);
    }


    //GetNetwork info
    private static Bundle getNetworkInfoBundle(Context context)
    {
        String networkType = "";
        Bundle res = new Bundle();

        String wifi_ssid = "";
        if (context != null)
        {
            ConnectivityManager CM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = CM.getActiveNetworkInfo();
            // Type name of the active network, empty when there is none.
            networkType = (activeNetwork!=null) ? activeNetwork.getTypeName() : "";
            // The SSID is read only while WiFi is connected; otherwise it stays empty.
            boolean isWIFI = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            if (isWIFI)
            {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()))
                    wifi_ssid = wifiInfo.getSSID();
            }
        }

        res.putString("networkType", networkType);
        res.putString("wifi_ssid", wifi_ssid);

        return res;
    }


    /**
     * Below method provides real time response of tracking event
     *
     */

    @Override
    public void ir_TrackingCallbackListener(onTracking listener)
    {
        trackingListener = listener;
    }

    /**
     * Does nothing until a listener is registered; tracking posts here from the main looper.
     */
    public static void notifyTrackingResponse(JSONObject response)
    {

        if (trackingListener != null)
        {
            trackingListener.getResponse(response);
        }
    }

    /**
     * Below method provides action click on close button
     */

    @Override
    public void closeButtonListener(OnCloseBtnClick listener)
    {
        closeListener = listener;
    }

    public static void notifyCloseButton()
    {
        if (closeListener != null)
        {
            closeListener.HandleDoneButtonAction();
        }
    }

    /**
     * Below method provides the response of user details
     *
     */

    @Override
    public void userDetailListener(OnUserDetails listener)
    {
        userDetailsListener = listener;
    }

    /**
     * sendAuthResponse calls this on the main thread; it does nothing without a registered
     * listener.
     */
    public static void notifyUserDetailsResponse(JSONObject response)
    {
        if (userDetailsListener != null)
        {
            userDetailsListener.getResponse(response);
        }
    }


    /**
     * Sends an invite count update with the user id set through setUserId and the campaign id from
     * the last userDetails call, which is 0 if none has run.
     */
    @Override
    public void trackInvite(final String source)
    {
        Log.i("IR-IRA", "InTrackInvite!!!!!\nValue passed here: " + " Source = " + source);

        Bundle bundle = new Bundle();
        bundle.putInt("userID", getUserId());
        bundle.putInt("campaignID", campaignId);
        bundle.putString("source", source);

        PreferenceStore store = new PreferenceStore(context);
        new InviteCountUpdater(context, store.getPreferences(), bundle).updatePoints();
    }


    /**
     * Supplies the user id that trackInvite sends.
     */
    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    private int getUserId()
    {
        return this.userId;
    }


    @Override
    public void showPopup(final String popupType,final int intVal)

    {
        Log.i("IR-IRA", "InShowPopup!!!!");

        // Passes the popup type and value unchanged to CampaignInfoLoader.
        new CampaignInfoLoader(context).showInfoPage(popupType,intVal);
    }


    //Last context passed to getInstance
    public static Context getAppContext()
    {
        return appContext;
    }


    //Last context passed to getInstance, as an Activity
    public static Activity getActivity()
    {
        // The cast throws ClassCastException when the last context was not an Activity.
        return (Activity) appContext;
    }


    /**
     * Below method provides the share button view for the given campaign
     *
     */

    @Override
    public void ShareBtnView(OnSharingBtnView listener, int campaignID)
    {
        // Stores the listener that notifySharingButton uses, then builds a ShareActivity directly
        // from an intent that carries the campaign id, and loads its share data.
        Log.i("IR-IRA", "InShareBtnView!!!!!");
        sharingBtnListener = listener;

        Bundle params = new Bundle();
        params.putInt("campaignID", campaignID);
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("com.ixvora.sdk.view.params", params);
        ShareActivity shareActivity = new ShareActivity(intent);
        shareActivity.loadShareData();

    }


    public static void notifySharingButton(View view)
    {
        if (sharingBtnListener != null)
        {
            sharingBtnListener.getView(view);
        }
    }


    @Override
    public void getReferrerCode(final OnTrackReferrerCode listener)
    {
        Log.i("IR", "INTrack_ReferrerCode!!!!!");

        // On a worker thread, waits up to ten seconds for hitReferrerApi and then delivers
        // referrer_code on the main thread; if the flag never turns true, the stored code, or an
        // empty string, is delivered anyway.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                PreferenceStore store = new PreferenceStore(context);
                boolean hitReferrer = store.getPreferences().getBoolean("hitReferrerApi", false);

                int i = 0;
                for (; i < 10; i++)
                {
                    if (!hitReferrer)
                    {
                        try
                        {
                            Thread.sleep(1000);
                            // The flag is read again after each sleep; an interrupted sleep skips
                            // that read for the round.
                            hitReferrer = store.getPreferences().getBoolean("hitReferrerApi", false);
                        } catch (InterruptedException e) {
                            Log.e("IR-IRA","Error23 = "+e);
                        }
                    } else
                    {
                        break;
                    }

                }
                final String referrerCode = store.getPreferences().getString("referrer_code", "");

                Handler Main = new Handler(context.getMainLooper());
                Main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.getReferrerCode(referrerCode);
                    }
                });
            }
        }).start();
    }


    /**
     * Replays a pending event only when it is install, ignoring case, by calling tracking with the
     * string null as the order id. Other pending events stay recorded, and both pending fields are
     * cleared once the call returns.
     */
    void sendPendingInstallTracking()
    {
        Log.i("IR-IRA", "trackingStatus method was called");
        try {
        if(trackingPending && pendingEvent!=null && pendingEvent.equalsIgnoreCase("install"))
        {
            Log.i("IR-IRA","install tracking called");
            IxvoRaApi.getInstance(context).tracking("install", "null", 0, null,null);
            trackingPending = false;
            pendingEvent = null;
        }
        } catch (Exception e) {
            Log.i("IR-IRA", "Error in  trackingStatus = "+e);
        }
    }

    /**
     * Stores referral data from an incoming link unless a non-empty referrer with source
     * google-play is already stored; referrers from earlier deep links can be overwritten.
     */
    void handleDeepLink(Uri uri)
    {
        if(uri!=null)
        {
            try {
                PreferenceStore store = new PreferenceStore(context);

                //update referrer's value unless a referrer from google-play is already stored
                String referrer;
                String refSource;
                // refCheck is false only when every part holds: the key exists, the value is
                // non-null and non-empty, and the source is exactly google-play.
                boolean refCheck = !(store.getPreferences().contains("referrer")
                                    && (referrer = store.getPreferences().getString("referrer", null)) != null
                                    && !referrer.isEmpty()
                                    && (refSource = store.getPreferences().getString("ir_ref_source", null)) != null
                                    && !refSource.isEmpty()
                                    && refSource.equals("google-play"));

                if(refCheck)
                {
                    boolean isIRLink = false;

                    // Get host
                    String host = uri.getAuthority();
                    // The host check is a substring test on the authority, so any authority
                    // containing the fixed host text matches.
                    if(host != null && host.contains("ref-r.com"))
                    {
                        isIRLink = true;
                    }

                    if(isIRLink == true && uri.getPath() != null)
                    {
                        String pathName = uri.getPath();
                        // The leading slash gives an empty first element: for /a/b/15/xyz the
                        // parts are empty, a, b, 15 and xyz, so index 3 is campaign id 15 and
                        // index 4 is referrer id xyz. Shorter paths throw, and the catch below
                        // logs the error.
                        String[] params =  pathName.split("/");

                        String campaignID = params[3];
                        String ref_id = params[4];

                        String deep_link_value = uri.getQuery();

                        String m_campaign_id = store.getPreferences().getString("m_campaign_id", "empty");
                        String referer_id = store.getPreferences().getString("referer_id", "empty");

                        // A request is new when neither key has been stored (both read as empty)
                        // or when the campaign or referrer id differs; with 15 and xyz stored, the
                        // same link gives false and campaign 16 gives true.
                        boolean isItNewRequest = ( !m_campaign_id.equals("empty") || !referer_id.equals("empty") )
                                ? !m_campaign_id.equals(campaignID) || !referer_id.equals(ref_id)
                                : true;

                        new OneLinkRequest(context, campaignID, ref_id, isItNewRequest, deep_link_value);
                    }
                    else
                    {
                        // to get query value from uri
                        String refValue = uri.getQueryParameter("ir_ref");
                        String refCode = uri.getQueryParameter("ir_code");

                        // Only a non-empty ir_ref updates the referrer; ir_code is stored with it
                        // and may be null. The deep-link source it records lets later links
                        // replace it.
                        if(!TextUtils.isEmpty(refValue))
                        {
                            store.putString("referrer", refValue);
                            store.putString("referrer_code",refCode);
                            // update referrer time
                            store.putLong("referrer_time", System.currentTimeMillis());
                            // update referrer source
                            store.putString("ir_ref_source", "deep-link");
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("IR-IRA", "Error = " + e);
            }
        }

    }


    @Override
    public void customSharingScreen(int campaginID)
    {
        try
        {
            // A failed start is logged, not thrown.
            Intent intent = new Intent(context, DSSharingScreen.class);
            intent.putExtra("user_passed_campaign", campaginID);
            context.startActivity(intent);
        } catch (Exception e)
        {
            Logger.log(Logger.LogLevel.ERROR,"IR-IRA", "Error = " + e,1);
        }
    }

    /**
     * The background step only starts the polling thread and returns, so the 15-second poll does
     * not hold an AsyncTask worker.
     */
    private class ReferrerCheckTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params)
        {
            pollForReferrer();
            return null;
        }
    }

    /**
     * Reads the banner URL from the ir_banner_info string resource, and logs and skips when it is
     * empty. The thread pool executor lets BannerInfoTask run alongside other AsyncTasks instead
     * of queuing behind them on the serial default.
     */
    private void fetchBannerInfo(){
        try {
            ResourceHelper helper = new ResourceHelper(context);
            String url = helper.getStringOrDefault("ir_banner_info", "");

            if(url == null || url.isEmpty()){
                Logger.log(Logger.LogLevel.INFO, "IR-IRA", "No Banner-Info API found!!",0);
                return;
            }

            new BannerInfoTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-IRA", "Error = " + e,0);
        }
    }
}
