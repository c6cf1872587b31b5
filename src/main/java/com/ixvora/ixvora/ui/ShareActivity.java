/*
 * Builds an in-app sharing panel: a grid of icons, one for each sharing app that is both installed
 * and enabled, where each tap sends campaign text plus a referral link through an ACTION_SEND
 * chooser and records the invite through IxvoRaApi. Setup comes either from a Bundle of ready
 * values (initFromBundle) or from a launch Intent. In the Intent case, loadShareData reads cached
 * widget and user files on a background thread, picks the campaign and posts the view from
 * createShareView to IxvoRaImpl.notifySharingButton on the main looper. When the user file is
 * absent or lacks stats for the campaign, a LoaderManager loader fetches user details over HTTPS,
 * caches them with saveUserFile and passes them to applyUserDetails, which fills placeholders in
 * the share texts. Texts, ids and icons sit in fields shared by the background thread, the
 * main-thread posts and the click listeners, and the ids and the loading dialog are static, so
 * every instance sees the same values.
 */
package com.ixvora.ixvora.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.ixvora.ixvora.IxvoRaApi;
import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.contacts.ContactImporter;
import com.ixvora.ixvora.contacts.UserDataUploader;
import com.ixvora.ixvora.helper.AppHelper;
import com.ixvora.ixvora.helper.JsonFileReader;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.listeners.IRContactInterface;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<JSONObject> {
    private static String logTag = "IR-SBVC";
    /**
     * Message templates, filled from the Bundle or the campaign JSON and then rewritten in place
     * by applyUserDetails. The click listeners read these fields at tap time, so details that
     * arrive after the grid is built still reach the sent text.
     */
    private String whatsappText, shareText, inviteMailBody, inviteMailSubject = null;
    private String shareMessage;
    private String referralLink;
    /**
     * Set only by applyUserDetails from the user-details JSON; both are substituted into the
     * templates and kept for nothing else in this class.
     */
    String referrerCode, uniqueCode;
    AlertDialog.Builder dialogBuilder;
    Typeface fontStyle;
    /**
     * Each icon stays null unless createShareView built a tile for it, and setShareClickListeners
     * uses exactly that null check to decide which tiles get a listener.
     */
    private ImageView whatsappIcon, messengerIcon, facebookIcon, googlePlusIcon, linkedinIcon, twitterIcon, smsIcon, gmailIcon, telegramIcon, pinterestIcon, contactsIcon;
    /**
     * Mirrors the "UserFileWritten" preference at the moment loadShareData checks it; saveUserFile
     * sets the preference, not this field.
     */
    boolean userFileWritten;
    JSONObject userDetails;
    Bundle params;
    JSONObject userStats;
    /**
     * Static, so the values written by initFromBundle, loadShareData, the loader and
     * applyUserDetails are shared by every instance of this class.
     */
    static int userId, businessId, campaignId;
    String customerName, customerEmail;
    private JSONObject campaign;
    /**
     * campaigns is the widget's campaign list; shareButtons holds the chosen campaign's
     * "shareBtns" strings, which loadShareData copies into enabledShareIds.
     */
    JSONArray shareButtons, campaigns;
    /*Contact Import related*/
    IRContactInterface contactListener = new IRContactInterface() {
        @Override
        public void onContactsRead(JSONObject contacts) {
            if (contacts != null) {
                uploadUserData(contacts);
            } else {
                loadingDialog.dismiss();
                resourceLookup.showErrorToast(false);
            }
        }
    };
    LinearLayout loadingLayout;
    ProgressBar loadingSpinner;
    /**
     * Static, so a dialog shown by one instance can be dismissed through another, including from
     * onDestroy.
     */
    static AlertDialog loadingDialog;
    /**
     * Share ids as strings; createShareView tests membership with contains, so order and
     * duplicates make no difference to which tiles appear.
     */
    ArrayList<String> enabledShareIds;
    /*Helpers*/
    AppHelper packageLookup;
    ResourceHelper resourceLookup;
    Context context, appContext;
    LinearLayout shareContainer;
    /**
     * True only after the Intent constructor; createShareView and loadShareData then swap context
     * for appContext before any view is built.
     */
    boolean launchedFromIntent = false;
    Intent launchIntent;
    SharedPreferences prefs;
    String subscriptionId;
    static String businessIdEncoded;

    /**
     * No-argument form used when the platform instantiates the activity; nothing is set up here,
     * so none of the helper fields are ready.
     */
    public ShareActivity() {
    }

    /**
     * Direct setup: the caller supplies context, enabled ids and a ready params Bundle, and
     * initFromBundle copies every value out at once, so no file or network read is needed.
     */
    public ShareActivity(Context context, ArrayList<String> enabledShareIds, Bundle params) {
        this.enabledShareIds = enabledShareIds;
        this.context = context;
        this.params = params;
        this.packageLookup = new AppHelper(context);
        this.resourceLookup = new ResourceHelper(context);
        initFromBundle();
    }

    /**
     * Setup for loadShareData: it records the launch Intent and fetches the shared application
     * context and the "IxvoRa" preferences that loadShareData reads.
     */
    public ShareActivity(Intent intent) {
        appContext = IxvoRaImpl.getAppContext();
        // Called for its effect on IxvoRaImpl before preferences are read; the returned instance
        // is not kept.
        IxvoRaImpl.getInstance(appContext);
        prefs = appContext.getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
        launchIntent = intent;
        launchedFromIntent = true;
        // In a freshly constructed object these fields are still null, so both helpers are always
        // built here, on the application context.
        if (packageLookup == null) {
            packageLookup = new AppHelper(appContext);
        }
        if (resourceLookup == null) {
            resourceLookup = new ResourceHelper(appContext);
        }
    }

    /**
     * Requires the Intent constructor: prefs, launchIntent and appContext come from it, and the
     * params extra must be present or getInt throws. The widget wait and file reads run on a new
     * thread. The finished view reaches IxvoRaImpl.notifySharingButton through the main
     * looper. When no campaign matches, the thread returns before that post, so nothing is
     * delivered.
     */
    public void loadShareData() {
        // The Intent path has no context of its own, so the application context serves for file
        // reads, handlers and view creation.
        if (launchedFromIntent) {
            context = appContext;
        }
        businessId = prefs.getInt("bid", 0);
        businessIdEncoded = prefs.getString("bid_e", null);
        subscriptionId = prefs.getString("subscriptionID", "");
        // params must come with the Intent; getInt on a missing Bundle throws before the worker
        // thread starts. A missing "campaignID" reads as 0, which later means "use the widget's
        // default campaign".
        params = launchIntent.getBundleExtra("com.ixvora.sdk.view.params");
        campaignId = params.getInt("campaignID");
        // Starts empty on every call; the worker thread fills it from the campaign's share buttons
        // before createShareView reads it.
        enabledShareIds = new ArrayList<>();

        // File polling, JSON parsing and sleeping stay off the caller's thread; all view work is
        // posted back to a main looper.
        Thread th = new Thread(new Runnable() {
            public void run() {
                int attempt = 0;
                boolean widgetLoaded = false;
                JSONObject widget = null;
                try {
                    // Wait up to ten seconds for the widget file to be written
                    while (attempt < 10) {
                        // Polls the "WidgetFileWritten" flag once a second. attempt only grows on
                        // sleeping rounds, so the wait is at most about ten seconds, and the file
                        // is read at once if the flag is already set.
                        if (!prefs.getBoolean("WidgetFileWritten", false)) {
                            try {
                                // An interrupt just ends this sleep early; the loop still counts
                                // the round and keeps polling.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            JsonFileReader fileReader = new JsonFileReader(context);
                            // The widget cache is keyed by business id, e.g. business id 42 reads
                            // "ir_widget_42.txt".
                            widget = fileReader.readJsonFile("ir_widget_" + businessId + ".txt");
                            break;
                        }
                        attempt++;
                    }
                    if (widget != null) {
                        try {
                            // On a JSON error campaigns stays null, so the selection below is
                            // skipped and the campaign null check ends the load.
                            campaigns = widget.getJSONArray("campaigns");
                        } catch (JSONException e) {
                            resourceLookup.showErrorToast(true);
                        }
                        if (campaigns != null) {
                            if (campaigns.length() > 0) {
                                // A campaign id of 0 means none was passed in, so the widget's
                                // "default_campaign" is used instead.
                                if (campaignId == 0) {
                                    campaignId = widget.getInt("default_campaign");
                                }
                                if (campaignId != 0) {
                                    // Linear search by "campaignID"; the first entry that matches
                                    // wins, so duplicate ids in the list resolve to the earliest
                                    // one.
                                    for (int i = 0; i < campaigns.length(); i++) {
                                        JSONObject campaignDetails = campaigns.getJSONObject(i);
                                        if (campaignId == campaignDetails.getInt("campaignID")) {
                                            campaign = campaignDetails;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        widgetLoaded = true;
                    } else {
                        IxvoRaImpl.log("InShrScrn", "widget file not writtenIR!!!!");
                    }
                    // No campaign means no texts or buttons to show: the user gets an error toast
                    // and the thread returns before the view post, so notifySharingButton is never
                    // called for this load.
                    if (campaign == null) {
                        if (!widgetLoaded) {
                            IxvoRaImpl.log("InShrScrn", "Campaign Id not matchedIR!!!!");
                        }
                        resourceLookup.showErrorToast(true);
                        finish();
                        return;
                    }
                    shareText = campaign.getString("shareText");
                    whatsappText = campaign.getString("whatsapp");
                    // Html.fromHtml turns the HTML invite body into styled text and String.valueOf
                    // flattens it, so the mail intent later carries plain text.
                    inviteMailBody = String.valueOf(Html.fromHtml(campaign.getString("inviteMail")));
                    inviteMailSubject = campaign.getString("inviteMailSubj");
                    shareButtons = campaign.getJSONArray("shareBtns");
                } catch (Exception e) {
                    Log.e(logTag, "Error1 = " + e);
                }
                // Chooses the user-details source: the cached user file when the flag is set,
                // otherwise a network fetch through the loader.
                userFileWritten = prefs.getBoolean("UserFileWritten", false);
                JSONObject campaignStats = null;
                if (userFileWritten) {
                    JSONObject user = null;
                    try {
                        JsonFileReader fileReader = new JsonFileReader(context);
                        user = fileReader.readJsonFile("ir_user_" + businessId + ".txt");
                        // The user file must hold "userStats2" with a child object keyed by the
                        // campaign id as a string, e.g. campaign 7 needs userStats2["7"].
                        userStats = user.getJSONObject("userStats2");
                        campaignStats = userStats.getJSONObject(campaignId + "");
                    } catch (JSONException js) {
                        // A JSON error means the cached file lacks stats for this campaign, so a
                        // loader is started on the main looper to fetch fresh details; the
                        // loader's onStartLoading forces the load. The post needs context to be a
                        // FragmentActivity.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((FragmentActivity) context).getSupportLoaderManager().initLoader(0, params, ShareActivity.this);
                            }
                        });
                    }
                    catch (Exception e){
                        Log.e(logTag,"Error2 = "+ e);
                        IxvoRaImpl.canShowShareScreen = true;
                    }

                    // Details are applied from the file only when both stat objects were found;
                    // otherwise the loader path supplies them later, if at all.
                    if (userStats != null && campaignStats != null) {
                        applyUserDetails(user);
                    }
                } else {
                    try {
                        // No cached user file: the loader is created on the main looper and forced
                        // to load, fetching the user details from the server.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((FragmentActivity) context).getSupportLoaderManager().initLoader(0, params, ShareActivity.this).forceLoad();
                            }
                        });
                    } catch (Exception e){
                        Log.e(logTag,"Error3 = "+ e);
                    }
                }

                // Copies each share button id as a string; an entry that is not a string is logged
                // and skipped, and the others are still added.
                if (shareButtons != null) {
                    for (int i = 0; i < shareButtons.length(); i++) {
                        try {
                            enabledShareIds.add(shareButtons.getString(i));
                        } catch (JSONException e) {
                            Log.e(logTag,"Error4 = "+ e);
                        }
                    }
                }
                // The grid is built on the main looper after enabledShareIds is filled, and the
                // finished view is handed to IxvoRaImpl.notifySharingButton.
                new Handler(appContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        IxvoRaImpl.notifySharingButton(createShareView());
                    }
                });
            }
        });
        th.start();
    }

    /**
     * Get IR params from bundle
     */
    private void initFromBundle() {
        // Reads the caller's Bundle by fixed keys; per Bundle rules a missing int key reads as 0
        // and a missing string key as null.
        businessId = params.getInt("bid");
        businessIdEncoded = params.getString("bid_e");
        userId = params.getInt("userID");
        campaignId = params.getInt("campaignID");
        referralLink = params.getString("referral_link");
        shareText = params.getString("popup_shareText");
        inviteMailBody = params.getString("inviteMail");
        whatsappText = params.getString("whatsp_txt");
        inviteMailSubject = params.getString("shareSubject");
    }

    /**
     * Builds up to four rows of three tiles in a fixed order (contacts, WhatsApp, Gmail,
     * Messenger, Facebook, Twitter, LinkedIn, SMS, Google+, Pinterest, Telegram). A tile appears
     * only if its package is installed and its id is in enabledShareIds. Listeners are then
     * attached through setShareClickListeners, and the root container is returned.
     */
    public View createShareView() {
        if (launchedFromIntent) {
            context = appContext;
        }
        //Set Typeface
        fontStyle = resourceLookup.getTypeface("ir_fontStyle");
        shareContainer = new LinearLayout(context);
        shareContainer.setOrientation(LinearLayout.VERTICAL);
        shareContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        shareContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout firstRow = new LinearLayout(context);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each row has a weight sum of 3 and every tile carries weight 1, so a full row splits its
        // width into three equal cells.
        float weight = 3;
        firstRow.setWeightSum(weight);
        shareContainer.addView(firstRow);
        LinearLayout secondRow = new LinearLayout(context);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);
        secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
        secondRow.setWeightSum(weight);
        shareContainer.addView(secondRow);
        LinearLayout thirdRow = new LinearLayout(context);
        thirdRow.setOrientation(LinearLayout.HORIZONTAL);
        thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdRow.setWeightSum(weight);
        shareContainer.addView(thirdRow);
        LinearLayout fourthRow = new LinearLayout(context);
        fourthRow.setOrientation(LinearLayout.HORIZONTAL);
        fourthRow.setGravity(Gravity.CENTER_HORIZONTAL);
        fourthRow.setWeightSum(weight);
        shareContainer.addView(fourthRow);
        // Counts tiles placed so far and chooses each tile's row: counts 0 to 2 go to the first
        // row, 3 to 5 to the second, 6 to 8 to the third and 9 or more to the fourth.
        int row = 0;
        // Contacts uses the stock contacts provider package, or a second package if the first is
        // not found; either one only needs to exist for the tile to appear.
        ApplicationInfo applicationInfo = packageLookup.getApplicationInfo("com.android.providers.contacts");
        if (applicationInfo == null) {
            applicationInfo = packageLookup.getApplicationInfo("com.samsung.android.contacts");
        }
        if (applicationInfo != null) {
            // Gated by id "16". Three tiles at most come before Messenger, so these first tiles
            // can always go in the first row.
            if (enabledShareIds.contains("16")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int contactsId = resourceLookup.getDrawableId("ir_contacts");
                // A drawable resource found by name takes priority; an id of 0 means none was
                // found, so the installed app's own icon is loaded instead. Every tile below
                // follows the same rule.
                if (contactsId != 0) {
                    contactsIcon = createIconFromResource(contactsIcon, contactsId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    contactsIcon = createIconView();
                    contactsIcon.setImageDrawable(icon);
                }
                firstRow.addView(contactsIcon);
                row++;
            }
        }
        //WhatsApp
        applicationInfo = packageLookup.getApplicationInfo("com.whatsapp");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("13")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int whatsappId = resourceLookup.getDrawableId("ir_whatsapp");
                if (whatsappId != 0) {
                    whatsappIcon = createIconFromResource(whatsappIcon, whatsappId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    whatsappIcon = createIconView();
                    whatsappIcon.setImageDrawable(icon);
                }
                firstRow.addView(whatsappIcon);
                row++;
            }
        }
        //Gmail
        applicationInfo = packageLookup.getApplicationInfo("com.google.android.gm");
        if (applicationInfo != null) {
            // The Gmail tile appears when either id "2" or id "18" is enabled.
            if (enabledShareIds.contains("2") || enabledShareIds.contains("18")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int gmailId = resourceLookup.getDrawableId("ir_gmail");
                if (gmailId != 0) {
                    gmailIcon = createIconFromResource(gmailIcon, gmailId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    gmailIcon = createIconView();
                    gmailIcon.setImageDrawable(icon);
                }
                firstRow.addView(gmailIcon);
                row++;
            }
        }

        //Messenger
        applicationInfo = packageLookup.getApplicationInfo("com.facebook.orca");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("7")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int messengerId = resourceLookup.getDrawableId("ir_messenger");
                if (messengerId != 0) {
                    messengerIcon = createIconFromResource(messengerIcon, messengerId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    messengerIcon = createIconView();
                    messengerIcon.setImageDrawable(icon);
                }
                // With up to three tiles already placed, Messenger is the fourth at most, so it
                // chooses only between the first two rows.
                if (row > 2) {
                    secondRow.addView(messengerIcon);
                } else {
                    firstRow.addView(messengerIcon);
                }
                row++;
            }
        }
        //FB
        applicationInfo = packageLookup.getApplicationInfo("com.facebook.katana");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("3")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int facebookId = resourceLookup.getDrawableId("ir_facebook");
                if (facebookId != 0) {
                    facebookIcon = createIconFromResource(facebookIcon, facebookId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    facebookIcon = createIconView();
                    facebookIcon.setImageDrawable(icon);
                }
                if (row > 2) {
                    secondRow.addView(facebookIcon);
                } else {
                    firstRow.addView(facebookIcon);
                }
                row++;
            }
        }
        //Twitter
        applicationInfo = packageLookup.getApplicationInfo("com.twitter.android");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("4")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int twitterId = resourceLookup.getDrawableId("ir_twitter");
                if (twitterId != 0) {
                    twitterIcon = createIconFromResource(twitterIcon, twitterId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    twitterIcon = createIconView();
                    twitterIcon.setImageDrawable(icon);
                }
                if (row > 2) {
                    secondRow.addView(twitterIcon);
                } else {
                    firstRow.addView(twitterIcon);
                }
                row++;
            }
        }
        //LinkedIn
        applicationInfo = packageLookup.getApplicationInfo("com.linkedin.android");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("5")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int linkedInId = resourceLookup.getDrawableId("ir_linked_in");
                if (linkedInId != 0) {
                    linkedinIcon = createIconFromResource(linkedinIcon, linkedInId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    linkedinIcon = createIconView();
                    linkedinIcon.setImageDrawable(icon);
                }
                // From LinkedIn on, up to six tiles may precede, so a third row becomes possible;
                // e.g. row 6 puts LinkedIn first in the third row.
                if (row > 5) {
                    thirdRow.addView(linkedinIcon);
                } else if (row > 2) {
                    secondRow.addView(linkedinIcon);
                } else {
                    firstRow.addView(linkedinIcon);
                }
                row++;
            }
        }
        //SMS
        applicationInfo = null;

        // The default SMS app is looked up by package only from KitKat on; on older versions the
        // SMS tile is never built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSMS = Telephony.Sms.getDefaultSmsPackage(context.getApplicationContext());
            applicationInfo = packageLookup.getApplicationInfo(defaultSMS);
            if (applicationInfo != null) {
                if (enabledShareIds.contains("14")) {
                    Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                    int smsId = resourceLookup.getDrawableId("ir_sms");
                    if (smsId != 0) {
                        smsIcon = createIconFromResource(smsIcon, smsId);
                    } else {
                        Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                        smsIcon = createIconView();
                        smsIcon.setImageDrawable(icon);
                    }
                    if (row > 5) {
                        thirdRow.addView(smsIcon);
                    } else if (row > 2) {
                        secondRow.addView(smsIcon);
                    } else {
                        firstRow.addView(smsIcon);
                    }
                    row++;
                }
            }
        }
        //GooglePlus
        applicationInfo = packageLookup.getApplicationInfo("com.google.android.apps.plus");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("8")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int googlePlusId = resourceLookup.getDrawableId("ir_google_plus");
                if (googlePlusId != 0) {
                    googlePlusIcon = createIconFromResource(googlePlusIcon, googlePlusId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    googlePlusIcon = createIconView();
                    googlePlusIcon.setImageDrawable(icon);
                }
                if (row > 5) {
                    thirdRow.addView(googlePlusIcon);
                } else if (row > 2) {
                    secondRow.addView(googlePlusIcon);
                } else {
                    firstRow.addView(googlePlusIcon);
                }
                row++;
            }
        }
        //Pinterest
        applicationInfo = packageLookup.getApplicationInfo("com.pinterest");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("15")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int pinterestId = resourceLookup.getDrawableId("ir_pinterest");
                if (pinterestId != 0) {
                    pinterestIcon = createIconFromResource(pinterestIcon, pinterestId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    pinterestIcon = createIconView();
                    pinterestIcon.setImageDrawable(icon);
                }
                // Only Pinterest and Telegram can be tenth or later, so only they may land in the
                // fourth row; e.g. 9 earlier tiles puts Pinterest at the start of it.
                if (row > 8) {
                    fourthRow.addView(pinterestIcon);
                } else if (row > 5) {
                    thirdRow.addView(pinterestIcon);
                } else if (row > 2) {
                    secondRow.addView(pinterestIcon);
                } else {
                    firstRow.addView(pinterestIcon);
                }
                row++;
            }
        }
        //Telegram
        applicationInfo = packageLookup.getApplicationInfo("org.telegram.messenger");
        if (applicationInfo != null) {
            if (enabledShareIds.contains("17")) {
                Log.i(logTag, "PackageName = " + applicationInfo.packageName);
                int telegramId = resourceLookup.getDrawableId("ir_telegram");
                if (telegramId != 0) {
                    telegramIcon = createIconFromResource(telegramIcon, telegramId);
                } else {
                    Drawable icon = applicationInfo.loadIcon(context.getPackageManager());
                    telegramIcon = createIconView();
                    telegramIcon.setImageDrawable(icon);
                }
                if (row > 8) {
                    fourthRow.addView(telegramIcon);
                } else if (row > 5) {
                    thirdRow.addView(telegramIcon);
                } else if (row > 2) {
                    secondRow.addView(telegramIcon);
                } else {
                    firstRow.addView(telegramIcon);
                }
                row++;
            }
        }
        // Pads the last partial row with invisible tiles so its real tiles keep one-third width.
        // E.g. 4 tiles gives 4 % 3 = 1: two invisible tiles join the second row; 5 tiles gives 2,
        // so one is added. With 11 tiles at most, row stays below 12 and a target row always
        // exists.
        int emptyCount = row % 3;
        if (emptyCount != 0) {
            ImageView icon = createIconView();
            icon.setVisibility(View.INVISIBLE);
            if (row < 3) {
                firstRow.addView(icon);
            } else if (row < 6) {
                secondRow.addView(icon);
            } else if (row < 9) {
                thirdRow.addView(icon);
            } else if (row < 12) {
                fourthRow.addView(icon);
            }
            // A remainder of 1 needs a second spacer; a remainder of 2 needs just the one added
            // above.
            if (emptyCount == 1) {
                ImageView icon2 = createIconView();
                icon2.setVisibility(View.INVISIBLE);
                if (row < 3) {
                    firstRow.addView(icon2);
                } else if (row < 6) {
                    secondRow.addView(icon2);
                } else if (row < 9) {
                    thirdRow.addView(icon2);
                } else if (row < 12) {
                    fourthRow.addView(icon2);
                }

            }
        }
        //Register Click Listeners
        setShareClickListeners();
        return shareContainer;
    }

    /**
     * Set Click Listeners to Each Share
     */
    public void setShareClickListeners() {
        // Runs on the main looper. Every listener reads the text fields when tapped, not when
        // attached, and each builds an ACTION_SEND intent pinned to one package, opens a chooser
        // and reports a channel name to trackInvite.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (whatsappIcon != null) {
                    whatsappIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.whatsapp");
                            // Each channel appends its own tracking suffix to the referral link,
                            // e.g. link L becomes "L?r=wa" here; a null referralLink is
                            // concatenated as the text "null".
                            shareMessage = whatsappText + '\n' + referralLink + "?r=wa";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("watsapp");
                        }
                    });
                }
                if (gmailIcon != null) {
                    gmailIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // The body was already flattened from HTML in loadShareData; the
                            // subject is attached only when one exists.
                            sendIntent.setType("text/html");
                            sendIntent.setPackage("com.google.android.gm");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, inviteMailBody);
                            if (inviteMailSubject != null) {
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, inviteMailSubject);
                            }
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("email");
                        }
                    });
                }
                // The contacts tile shares nothing directly; it starts the permission check and
                // the import flow.
                if (contactsIcon != null) {
                    contactsIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            importContacts();
                        }
                    });
                }
                if (messengerIcon != null) {
                    messengerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.facebook.orca");
                            // Messenger and Facebook both send shareText with the same "?r=fb"
                            // suffix but report different channel names.
                            shareMessage = shareText + "\n" + referralLink + "?r=fb";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("fbMessage");
                        }
                    });
                }
                if (facebookIcon != null) {
                    facebookIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.facebook.katana");
                            shareMessage = shareText + "\n" + referralLink + "?r=fb";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("fbShare");
                        }
                    });
                }
                if (twitterIcon != null) {
                    twitterIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.twitter.android");
                            shareMessage = shareText + "\n" + referralLink + "?r=tw";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("tweet");
                        }
                    });
                }
                if (linkedinIcon != null) {
                    linkedinIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.linkedin.android");
                            shareMessage = shareText + "\n" + referralLink + "?r=li";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("linkedin");
                        }
                    });
                }
                if (googlePlusIcon != null) {
                    googlePlusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.google.android.apps.plus");
                            // This channel sends the bare link with a trailing space and no "?r="
                            // suffix.
                            shareMessage = shareText + "\n" + referralLink + " ";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("gShare");
                        }
                    });
                }
                if (pinterestIcon != null) {
                    pinterestIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.pinterest");
                            shareMessage = shareText + "\n" + referralLink + "?r=pi";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("pinterest");
                        }
                    });
                }
                if (smsIcon != null) {
                    smsIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The default SMS package is looked up again on tap, so a change of
                            // default app after the grid was built is respected.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                String defaultSMS = Telephony.Sms.getDefaultSmsPackage(context.getApplicationContext());
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.setPackage(defaultSMS);
                                shareMessage = shareText + "\n" + referralLink + "?r=sms ";
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                                IxvoRaApi.getInstance(context).trackInvite("sms");
                            }
                        }
                    });
                }
                if (telegramIcon != null) {
                    telegramIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("org.telegram.messenger");
                            // Telegram reuses the WhatsApp text, not shareText, with its own
                            // "?r=tl " suffix.
                            shareMessage = whatsappText + "\n" + referralLink + "?r=tl ";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                            IxvoRaApi.getInstance(context).trackInvite("telegram");
                        }
                    });
                }
            }
        });

    }

    /**
     * The passed-in view is never reused: a new ImageView is built every time, sized by
     * getIconSize with 8 dp margins and weight 1, given a transparent background and filled with
     * the resource.
     */
    public ImageView createIconFromResource(ImageView icon, int resource) {

        int margins = resourceLookup.dpToPx(8);
        icon = new ImageView(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
        );
        lParams.setMargins(margins, margins, margins, margins);
        // getIconSize returns raw pixels, used as is for both sides, so icons are square.
        int height = getIconSize();
        int width = getIconSize();
        lParams.width = width;
        lParams.height = height;
        icon.setLayoutParams(lParams);
        icon.setBackgroundColor(Color.TRANSPARENT);
        icon.setImageResource(resource);
        return icon;
    }

    /**
     * Maps display density to a pixel size of 48 times the density rounded down to a 0.5 step:
     * density 2.75 falls in [2.5, 3.0) and gives 120. Density below 1.0, or 4.5 and above, falls
     * back to 72.
     */
    public int getIconSize() {
        float currentDensity = context.getResources().getDisplayMetrics().density;
        if (currentDensity >= 1.0f && currentDensity < 1.5) {
            return 48;
        } else if (currentDensity >= 1.5 && currentDensity < 2.0f) {
            return 72;
        } else if (currentDensity >= 2.0f && currentDensity < 2.5) {
            return 96;
        } else if (currentDensity >= 2.5 && currentDensity < 3.0f) {
            return 120;
        } else if (currentDensity >= 3.0f && currentDensity < 3.5) {
            return 144;
        } else if (currentDensity >= 3.5 && currentDensity < 4.0f) {
            return 168;
        } else if (currentDensity >= 4.0f && currentDensity < 4.5) {
            return 192;
        } else {
            return 72;
        }
    }

    /**
     * Same layout as createIconFromResource but with no image or background; callers set the
     * drawable, or leave it empty for invisible spacers.
     */
    public ImageView createIconView() {
        ImageView icon = null;
        int margins = resourceLookup.dpToPx(8);
        icon = new ImageView(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
        );
        lParams.setMargins(margins, margins, margins, margins);

        // Every branch assigns the same getIconSize value to width and height, so the density
        // range does not change the result.
        float currentDensity = context.getResources().getDisplayMetrics().density;
        if (currentDensity >= 1.0f && currentDensity < 1.5) {
            int height2 = getIconSize();
            int width2 = getIconSize();
            lParams.width = width2;
            lParams.height = height2;
        } else if (currentDensity >= 1.5 && currentDensity < 2.0f) {
            int height1 = getIconSize();
            int width1 = getIconSize();
            lParams.width = width1;
            lParams.height = height1;
        } else if (currentDensity >= 2.0f && currentDensity < 2.5) {
            int height1 = getIconSize();
            int width1 = getIconSize();
            lParams.width = width1;
            lParams.height = height1;
        } else if (currentDensity >= 2.5 && currentDensity < 3.0f) {
            int height1 = getIconSize();
            int width1 = getIconSize();
            lParams.width = width1;
            lParams.height = height1;
        } else if (currentDensity >= 3.0f && currentDensity < 3.5) {
            int height1 = getIconSize();
            int width1 = getIconSize();
            lParams.width = width1;
            lParams.height = height1;
        } else if (currentDensity >= 3.5 && currentDensity < 4.0f) {
            int height1 = getIconSize();
            int width1 = getIconSize();
            lParams.width = width1;
            lParams.height = height1;
        } else if (currentDensity >= 4.0f && currentDensity < 4.5) {
            int height1 = getIconSize();
            int width1 = getIconSize();
            lParams.width = width1;
            lParams.height = height1;
        } else {
            int height1 = getIconSize();
            int width1 = getIconSize();
            lParams.width = width1;
            lParams.height = height1;
        }
        icon.setLayoutParams(lParams);
        return icon;
    }

    /**
     * The dialog and import start only when READ_CONTACTS is already granted; otherwise
     * checkContactPermission has just requested it and onRequestPermissionsResult continues the
     * flow.
     */
    private void importContacts() {
        if (checkContactPermission()) {
            // Spinner and message sit side by side on white in a dialog that cannot be cancelled,
            // so it stays up until contactListener or UserDataUploader dismisses it.
            loadingSpinner = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
            loadingSpinner.setIndeterminate(true);
            loadingLayout = new LinearLayout(context);
            loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
            loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            loadingLayout.setBackgroundColor(Color.WHITE);
            loadingLayout.setGravity(Gravity.CENTER);
            loadingLayout.setPadding(0, 30, 0, 30);

            loadingLayout.addView(loadingSpinner);
            TextView txtMsg = new TextView(context);
            txtMsg.setText(resourceLookup.getStringOrDefault("ir_contactSync_loading_message", "Please wait..."));
            txtMsg.setTextColor(Color.GRAY);
            txtMsg.setTypeface(null, Typeface.BOLD);
            txtMsg.setBackgroundColor(Color.WHITE);
            txtMsg.setPadding(30, 0, 0, 0);
            txtMsg.setTextSize(14);
            txtMsg.setGravity(Gravity.CENTER_VERTICAL);
            txtMsg.setTypeface(fontStyle);
            loadingLayout.addView(txtMsg);

            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(loadingLayout)
                    .setCancelable(false);

            // Stored in the static field so contactListener, UserDataUploader and onDestroy can
            // all reach and dismiss this dialog.
            loadingDialog = dialogBuilder.create();
            loadingDialog.show();
            IxvoRaImpl.log("Contacts"," Permission granted");
            // Constructing the importer is enough to start the read; its result comes back through
            // contactListener.
            new ContactImporter(context, contactListener);
        }
    }

    /* Permission check method for version>22 */
    private Boolean checkContactPermission() {
        // Below Android M the permission is granted at install, so the check returns true without
        // asking.
        Boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                // If the user has denied before, an explanation dialog is shown first and its
                // positive button sends the request; either way the request uses code 1, matched
                // in onRequestPermissionsResult. Both paths need context to be an Activity.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Read contact permission is necessary to get contact list!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_CONTACTS}, 1);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
            }
        }
        // false means a request is pending, so the caller must not read contacts yet.
        return isGranted;
    }

    /* Contact Permission Listener*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, which the platform can deliver when a request is
                // interrupted, counts as a denial and is only logged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ContactImporter(context, contactListener);
                } else {
                    IxvoRaImpl.log("READ_CONTACTS_PERMI","Denied");
                }
            }
        }
    }

    /**
     * Keeps the contacts JSON and hands its text form, the static ids and the loading dialog to
     * UserDataUploader, which performs the upload.
     */
    public void uploadUserData(JSONObject userDetails) {
        this.userDetails = userDetails;
        UserDataUploader dataUploader = new UserDataUploader(this.userDetails.toString(), businessId, businessIdEncoded, context, userId, campaignId, loadingDialog);
        dataUploader.upload();
    }

    /* Fetches user details from the server when they are not available locally */
    @Override
    public Loader<JSONObject> onCreateLoader(int id, final Bundle args) {
        // Bound to IxvoRaImpl.getActivity(), which must be non-null on this path. onStartLoading
        // forces a load every time the loader starts, so initLoader alone triggers the fetch.
        return new AsyncTaskLoader<JSONObject>(IxvoRaImpl.getActivity()) {

            @Override
            protected void onStartLoading() {
                forceLoad();
            }
            @Override
            public JSONObject loadInBackground() {
                // Reads identity values saved earlier under fixed keys; missing strings default to
                // empty, except "bid_e" and "android_id", which stay null.
                final SharedPreferences prefs = IxvoRaImpl.getActivity().getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
                final int businessId = prefs.getInt("bid", 0);
                final String businessIdEncoded = prefs.getString("bid_e", null);
                final String android_id = prefs.getString("android_id", null);
                String refree_email = prefs.getString("email", "");
                String refree_name = prefs.getString("fname", "");
                String refree_mobile = prefs.getString("mobile", "");
                String refree_customFields = prefs.getString("customValues", "");
                try {
                    // GET request to the userDetails endpoint over HTTPS; Uri.Builder
                    // percent-encodes every query value, so emails and custom fields pass
                    // unchanged.
                    Uri.Builder builder = new Uri.Builder()
                            .scheme("https")
                            .authority("www.sharing-api.example")
                            .path("campaign/mobile_app/userDetails")
                            .appendQueryParameter("bid", businessId + "")
                            .appendQueryParameter("bid_e", businessIdEncoded)
                            .appendQueryParameter("email", refree_email)
                            .appendQueryParameter("mobile", refree_mobile)
                            .appendQueryParameter("fname", refree_name)
                            .appendQueryParameter("customValue", refree_customFields)
                            .appendQueryParameter("subscriptionID", subscriptionId);
                    // campaignID is sent only when known, and android_id only when it was stored,
                    // so the server sees absent values as absent rather than as 0 or empty.
                    if (campaignId != 0) {
                        builder.appendQueryParameter("campaignID", campaignId + "");
                    }
                    if (android_id != null) {
                        builder.appendQueryParameter("android_id", android_id);
                    }
                    Uri builtUri = builder.build();
                    URL url2 = new URL(builtUri.toString());
                    HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                    // Waits up to 15 s to connect and 10 s for each read; a timeout throws into
                    // the catch below and the load ends with nothing applied.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    InputStream stream = conn.getInputStream();
                    Reader reader = null;
                    reader = new InputStreamReader(stream, "UTF-8");
                    StringBuilder responseBuilder = new StringBuilder();
                    char[] buffer = new char[256];
                    int read;
                    try {
                        // Reads the body in 256-char chunks until end of stream; the finally
                        // closes the reader and disconnects even when a read fails.
                        while ((read = reader.read(buffer)) != -1) {
                            responseBuilder.append(buffer, 0, read);
                        }
                    } finally {
                        reader.close();
                        conn.disconnect();
                    }
                    JSONObject response = new JSONObject(responseBuilder.toString());
                    String Authentication = response.getString("Authentication");
                    int userId = response.getInt("userID");
                    // Details count only when "Authentication" is "success" and userID is
                    // non-zero; any other reply is dropped without error.
                    if (Authentication.equals("success") && userId != 0) {
                        // The server's email, name and mobile replace the stored ones, so later
                        // requests send the server's values.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("email", response.getString("email"));
                        editor.putString("fname", response.getString("fname"));
                        editor.putString("mobile", response.getString("mobile"));
                        editor.apply();
                        final JSONObject finalResponse = response;
                        // Caches the full response so the next loadShareData reads it from the
                        // file instead of the network.
                        saveUserFile(String.valueOf(response), String.valueOf(businessId));
                        // applyUserDetails touches fields the click listeners read, so it is
                        // posted to the main looper rather than run on the loader's thread.
                        new Handler(IxvoRaImpl.getActivity().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                applyUserDetails(finalResponse);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(logTag,"Error5 = "+ e);
                }
                // The result always goes through the post above, never through onLoadFinished,
                // which only gets null.
                return null;
            }
        };
    }


    /**
     * Destroys the finished loader so a later initLoader with id 0 creates a new one and fetches
     * again, instead of reusing this completed loader.
     */
    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject data) {
        ((FragmentActivity) context).getSupportLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /* Write user data to local file */
    private void saveUserFile(String data, String businessId) {
        // openFileOutput with mode 0 (Context.MODE_PRIVATE) replaces any earlier file for the same
        // business id.
        try {
            String fileName = "ir_user_" + businessId + ".txt";
            OutputStreamWriter os = new OutputStreamWriter(context.openFileOutput(fileName, 0));
            os.write(data);
            os.close();
            // The flag is set only after a successful write, so loadShareData never trusts a
            // partly written file; a failure toasts, re-enables canShowShareScreen and finishes
            // the activity.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("UserFileWritten", true);
            editor.apply();
        } catch (Exception e) {
            Log.e(logTag, "File write failed: !!!!!!!!!!!!" + e);
            IxvoRaImpl.canShowShareScreen = true;
            resourceLookup.showErrorToast(true);
            IxvoRaImpl.getActivity().finish();
        }
    }

    /* Assign user data to corresponding variables*/
    public void applyUserDetails(final JSONObject response) {
        // Fills placeholders in all four templates. E.g. shareText "Use {referrer code}" with
        // referral_code "AB12" becomes "Use AB12". A value that is null or the literal text "null"
        // replaces its placeholder with an empty string.
        try {

            userId = response.getInt("userID");

            customerEmail = response.getString("email");

            customerName = response.getString("fname");

            referrerCode = response.getString("referral_code");

            try {
                // Campaign stats are keyed by the campaign id as a string; this inner catch covers
                // only the link, code and stats lookups.
                JSONObject campaignStats = response.getJSONObject("userStats2").getJSONObject(campaignId + "");

                referralLink = campaignStats.getString("referral_link");

                uniqueCode = campaignStats.getString("unique_code");

                // The value is discarded, so this only checks that the key exists: a missing
                // "referral_stats" throws into the catch below.
                campaignStats.getString("referral_stats");
            } catch (Exception e) {
                IxvoRaImpl.log("INShrScrn","Parameter missing in response from user details");
                resourceLookup.showErrorToast(false);
                IxvoRaImpl.canShowShareScreen = true;
                IxvoRaImpl.getActivity().finish();
            }

            // Placeholders are replaced one at a time in this fixed order, so a substituted value
            // that itself contains a later placeholder gets replaced again.
            if(uniqueCode != null && !uniqueCode.equals("null")){
                inviteMailBody = inviteMailBody.replace("{unique code}", uniqueCode);
                inviteMailSubject = inviteMailSubject.replace("{unique code}", uniqueCode);
                shareText = shareText.replace("{unique code}", uniqueCode);
                whatsappText = whatsappText.replace("{unique code}", uniqueCode);
            }else{
                inviteMailBody = inviteMailBody.replace("{unique code}", "");
                inviteMailSubject = inviteMailSubject.replace("{unique code}", "");
                shareText = shareText.replace("{unique code}", "");
                whatsappText = whatsappText.replace("{unique code}", "");
            }
            if(referralLink != null && !referralLink.equals("null")){
                inviteMailBody = inviteMailBody.replace("{referral link}",referralLink);
                inviteMailSubject = inviteMailSubject.replace("{referral link}",referralLink);
                shareText = shareText.replace("{referral link}",referralLink);
                whatsappText = whatsappText.replace("{referral link}",referralLink);
            }else{
                inviteMailBody = inviteMailBody.replace("{referral link}","");
                inviteMailSubject = inviteMailSubject.replace("{referral link}", "");
                shareText = shareText.replace("{referral link}","");
                whatsappText = whatsappText.replace("{referral link}","");
            }
            if(referrerCode != null && !referrerCode.equals("null")){
                inviteMailBody = inviteMailBody.replace("{referrer code}",referrerCode);
                inviteMailSubject = inviteMailSubject.replace("{referrer code}", referrerCode);
                shareText = shareText.replace("{referrer code}",referrerCode);
                whatsappText = whatsappText.replace("{referrer code}",referrerCode);
            }else{
                inviteMailBody = inviteMailBody.replace("{referrer code}", "");
                inviteMailSubject = inviteMailSubject.replace("{referrer code}", "");
                shareText = shareText.replace("{referrer code}", "");
                whatsappText = whatsappText.replace("{referrer code}","");
            }
            if(customerName != null && !customerName.equals("null")){
                inviteMailBody = inviteMailBody.replace("{customer name}",customerName);
                inviteMailSubject = inviteMailSubject.replace("{customer name}",customerName);
                shareText = shareText.replace("{customer name}",customerName);
                whatsappText = whatsappText.replace("{customer name}",customerName);
            }else{
                inviteMailBody = inviteMailBody.replace("{customer name}","");
                inviteMailSubject = inviteMailSubject.replace("{customer name}","");
                shareText = shareText.replace("{customer name}","");
                whatsappText = whatsappText.replace("{customer name}","");
            }
            if(customerEmail != null && !customerEmail.equals("null")){
                inviteMailBody = inviteMailBody.replace("{customer email}",customerEmail);
                inviteMailSubject = inviteMailSubject.replace("{customer email}",customerEmail);
                shareText = shareText.replace("{customer email}",customerEmail);
                whatsappText = whatsappText.replace("{customer email}",customerEmail);
            }else{
                inviteMailBody = inviteMailBody.replace("{customer email}","");
                inviteMailSubject = inviteMailSubject.replace("{customer email}","");
                shareText = shareText.replace("{customer email}","");
                whatsappText = whatsappText.replace("{customer email}","");
            }
            // Combined text kept in shareMessage; every click listener overwrites this field with
            // its own message before sending.
            shareMessage = referralLink + " " +shareText;
        } catch (Exception jr) {
            // Errors outside the inner catch, such as a missing "userID" key or a null template,
            // end here: the error is logged, canShowShareScreen is re-enabled and the activity
            // finishes.
            Log.e(logTag,"Error6 = "+ jr);
            IxvoRaImpl.canShowShareScreen = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static dialog could outlive this activity's window, so a showing dialog is dismissed
        // when the activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
