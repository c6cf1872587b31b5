/*
 * Loads a referral campaign's share and login screen content on a worker thread and hands it, as
 * one JSON object, to the SDK's sharing listener on the main thread. fetchShareData waits for the
 * widget file, picks the campaign by id or by the file's default, then either builds the data from
 * the cached user file through buildShareData or hands the request to UserDetailsFetcher.
 * buildShareData fills placeholders through replacePlaceholders, which also refreshes the referral
 * fields held on the loader, and then builds one share text per channel. Failures and most
 * successes end in sendResult, which posts the object to the main looper. The fields are state
 * shared by these methods: result is created in fetchShareData and then filled by both it and
 * buildShareData.
 */
package com.ixvora.ixvora.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvora.ixvora.IxvoRaImpl;
import com.ixvora.ixvora.helper.JsonFileReader;
import com.ixvora.ixvora.tracking.UserDetailsFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDataLoader {

    private Context context;
    private IxvoRaImpl sdk;
    /**
     * The object last handed to the listener; sendResult replaces it on each delivery.
     */
    private JSONObject shareData;
    private String shareText;
    private String shareSubject;
    private String inviteMail;
    /**
     * Campaign the caller asked for; fetchShareData replaces a zero with the widget file's
     * "default_campaign".
     */
    private int campaignId;
    private String whatsappText;
    /**
     * Set from the user's stats for the current campaign by buildShareData or replacePlaceholders.
     * When it is non-null, every channel text is prefixed with it. It is not cleared between
     * calls, so a value from an earlier call stays until new user data supplies one.
     */
    private String referralLink;
    private String uniqueCode;
    private String email;
    private String referralCode;
    private String customerName;
    /**
     * Response being assembled. fetchShareData creates a new one on each call, and the error
     * branches, buildShareData and sendResult all work on this same object.
     */
    private JSONObject result;
    /**
     * Used only when the campaign's "login_form_type" is non-zero, where "boxDesc" is an object
     * rather than a string.
     */
    private JSONObject loginScreenJson;
    /**
     * Used only when "home_form_type" is non-zero, where "description" is an object rather than a
     * string.
     */
    private JSONObject shareScreenJson;
    private String shareDescription;
    private String loginBoxDesc;
    private String howItWorks;
    private String tnc;
    private String userEmail;
    private String mobile;
    /**
     * Last user file read by fetchShareData, passed on to buildShareData.
     */
    private JSONObject userData;
    private JSONObject campaign;

    /**
     * The context is used for preferences, file access and the main looper; sdk supplies the
     * sharingDataListener that sendResult calls.
     */
    public ShareDataLoader(Context context, IxvoRaImpl sdk) {
        this.context = context;
        this.sdk = sdk;
    }

    /**
     * A campaignId of 0 means the widget file's default campaign. fname is only forwarded to the
     * server request bundle. The network check runs on the calling thread; all file reads and
     * decisions run on a new thread, and each outcome either calls sendResult, goes through
     * buildShareData, or starts a UserDetailsFetcher.
     */
    public void fetchShareData(final String fname, final String userEmail, final String mobile, final int campaignId) {
        // A fresh object is created per call, so keys from an earlier response are not carried
        // into this one.
        result = new JSONObject();
        if (IxvoRaImpl.getInstance(context).isNetworkAvailable()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences prefs = getPreferences(context);
                    // bid names both files this method reads. For example, bid 42 gives
                    // "ir_widget_42.txt" and "ir_user_42.txt"; a missing value gives 0 and
                    // "ir_widget_0.txt".
                    int bid = prefs.getInt("bid", 0);
                    // campaign belongs to this loader and is reset before
                    // each lookup. The only thing that sets it is a matching campaignID in the
                    // widget file.
                    campaign = null;
                    ShareDataLoader.this.campaignId = campaignId;
                    // Null or empty values become "", so the later isEmpty and equals checks never
                    // see null and the bundle carries "".
                    ShareDataLoader.this.mobile = !TextUtils.isEmpty(mobile) ? mobile : "";
                    ShareDataLoader.this.userEmail = !TextUtils.isEmpty(userEmail) ? userEmail : "";
                    JSONObject jData = null;
                    // Wait up to ten seconds for the widget file to be written
                    for (int i = 0; i < 10; i++) {
                        // Preferences are read again on each pass so that a flag written elsewhere
                        // while this thread sleeps is seen. If the flag never turns true, the loop
                        // ends after ten sleeps with jData still null and the "Campaign data not
                        // found" result is sent.
                        SharedPreferences prefs2 = getPreferences(context);
                        if (!prefs2.getBoolean("WidgetFileWritten", false)) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep ends the wait at once with ErrorType "1"
                                // and returns, skipping the campaign lookup.
                                try {
                                    result.put("Authentication", "fail");
                                    result.put("Error", "Request timeout");
                                    result.put("ErrorType", "1");
                                } catch (Exception ex) {
                                    IxvoRaImpl.log("IR-SDC", "Error1 = " + ex);
                                }
                                sendResult(result);
                                return;
                            }
                        } else {
                            JsonFileReader fileReader = new JsonFileReader(context);
                            jData = fileReader.readJsonFile("ir_widget_" + bid + ".txt");
                            break;
                        }
                    }
                    if (jData != null) {
                        try {
                            // A missing "campaigns" key throws here and is reported by the outer
                            // catch as ErrorType "3".
                            JSONArray campaignArr = jData.getJSONArray("campaigns");
                            if (campaignArr.length() > 0) {
                                // For example, a request with 0 and a file whose
                                // "default_campaign" is 17 looks up campaign 17. If the default is
                                // also 0, no lookup happens.
                                if (ShareDataLoader.this.campaignId == 0) {
                                    ShareDataLoader.this.campaignId = jData.getInt("default_campaign");
                                }
                                if (ShareDataLoader.this.campaignId != 0) {
                                    // The first entry whose "campaignID" matches is used, and
                                    // later duplicates are ignored.
                                    for (int i = 0; i < campaignArr.length(); i++) {
                                        JSONObject campaignObj = campaignArr.getJSONObject(i);
                                        int campaignId_temp = campaignObj.getInt("campaignID");
                                        if (ShareDataLoader.this.campaignId == campaignId_temp) {
                                            campaign = campaignObj;
                                            break;
                                        }
                                    }
                                }
                                if (campaign.length() > 0 && campaign != null) {
                                    // A missing "auto_login" counts as enabled. Only the exact
                                    // string "0" disables it; any other value, such as "false",
                                    // leaves autologin on.
                                    String autoLoginEnabled = (campaign.has("auto_login")) ? campaign.getString("auto_login") : "1";
                                    boolean autologin = (autoLoginEnabled.equals("0")) ? false : true;
                                    if (autologin) {
                                        boolean sendToServer = false;
                                        // Without "login_type" the campaign uses the email branch
                                        // below.
                                        int loginType = (campaign.has("login_type")) ? campaign.getInt("login_type") : 1;
                                        //login type 2 identifies the user by mobile number, otherwise by email
                                        if (loginType == 2) {
                                            // When a mobile number is given and equals the stored
                                            // "mobile", sendToServer stays false and the
                                            // cached-user check further down decides.
                                            if (!ShareDataLoader.this.mobile.isEmpty()) {
                                                SharedPreferences prefs2 = getPreferences(context);
                                                //Retrieve existing shared preferences from file of previous user
                                                String previousMobile = prefs2.getString("mobile", "");
                                                if (previousMobile.equals("") || !previousMobile.equals(ShareDataLoader.this.mobile)) {
                                                    //No stored mobile or a different one, so the user has to be authenticated again.
                                                    //Delete user file of old user and request the user details from the server.
                                                    context.deleteFile("ir_user_" + bid + ".txt");
                                                    SharedPreferences.Editor editor = getPreferences(context).edit();
                                                    editor.putBoolean("UserFileWritten", false);
                                                    editor.apply();
                                                    sendToServer = true;
                                                }
                                            } else {
                                                // With no mobile number, a false "autoLogin"
                                                // preference builds the result straight from the
                                                // cached user file, or with no user data. A true
                                                // value falls through to the cached-stats check with
                                                // sendToServer still false.
                                                boolean isFirstLaunch = prefs.getBoolean("autoLogin", false);
                                                if (!isFirstLaunch) {
                                                    if (prefs.getBoolean("UserFileWritten", false)) {
                                                        try {
                                                            JsonFileReader fileReader1 = new JsonFileReader(context);
                                                            userData = fileReader1.readJsonFile("ir_user_" + bid + ".txt");
                                                            buildShareData(userData, ShareDataLoader.this.campaignId, campaign);
                                                        } catch (Exception ex) {
                                                            // A read failure still yields a success result, with
                                                            // user placeholders left empty.
                                                            buildShareData(null, ShareDataLoader.this.campaignId, campaign);
                                                        }
                                                    } else {
                                                        buildShareData(null, ShareDataLoader.this.campaignId, campaign);
                                                    }
                                                    // This return skips the final sendResult of run,
                                                    // because buildShareData delivers the result itself.
                                                    return;
                                                }
                                            }
                                        } else {
                                            // Email-based login, mirroring the mobile branch: no
                                            // email leads to the "autoLogin" check, and a given
                                            // email is compared with the stored "email".
                                            if (ShareDataLoader.this.userEmail.isEmpty()) {
                                                boolean isFirstLaunch = prefs.getBoolean("autoLogin", false);
                                                if (!isFirstLaunch) {
                                                    if (prefs.getBoolean("UserFileWritten", false)) {
                                                        try {
                                                            JsonFileReader fileReader1 = new JsonFileReader(context);
                                                            userData = fileReader1.readJsonFile("ir_user_" + bid + ".txt");
                                                            buildShareData(userData, ShareDataLoader.this.campaignId, campaign);
                                                        } catch (Exception ex) {
                                                            buildShareData(null, ShareDataLoader.this.campaignId, campaign);
                                                        }
                                                    } else {
                                                        buildShareData(null, ShareDataLoader.this.campaignId, campaign);
                                                    }
                                                    return;
                                                }
                                            } else {
                                                SharedPreferences prefs2 = getPreferences(context);
                                                //Retrieve existing shared preferences from file of previous user
                                                String previousEmail = prefs2.getString("email", "");
                                                if (previousEmail.equals("") || !previousEmail.equals(ShareDataLoader.this.userEmail)) {
                                                    //No stored email or a different one, so the user has to be authenticated again.
                                                    //Delete user file of old user and request the user details from the server.
                                                    context.deleteFile("ir_user_" + bid + ".txt");
                                                    SharedPreferences.Editor editor = getPreferences(context).edit();
                                                    editor.putBoolean("UserFileWritten", false);
                                                    editor.apply();
                                                    sendToServer = true;
                                                }
                                            }
                                        }
                                        // Reached when the given identity matches the stored one,
                                        // or when none was given and "autoLogin" is true. The
                                        // cached file is used only if it holds "userStats2" with
                                        // an entry keyed by the campaign id as a string; for
                                        // example, campaign 17 needs userStats2["17"].
                                        if (!sendToServer && ShareDataLoader.this.campaignId != 0) {
                                            boolean isFirstLaunch = prefs.getBoolean("UserFileWritten", false);
                                            if (isFirstLaunch) {
                                                boolean userStats2_null = true;
                                                JSONObject userStats = null;
                                                JSONObject userStatsDetails = null;
                                                try {
                                                    JsonFileReader fileReader1 = new JsonFileReader(context);
                                                    userData = fileReader1.readJsonFile("ir_user_" + bid + ".txt");
                                                    // An unreadable file, or one without "userStats2",
                                                    // leaves userStats2_null true.
                                                    userStats = userData.getJSONObject("userStats2");
                                                    userStats2_null = false;
                                                } catch (Exception ex) {
                                                    // stored user file has no user stats
                                                }
                                                boolean userStatsDetails_null = true;
                                                if (!userStats2_null) {
                                                    try {
                                                        // The stats object is keyed by the decimal id, so
                                                        // the int is turned into a string.
                                                        userStatsDetails = userStats.getJSONObject(ShareDataLoader.this.campaignId + "");
                                                        userStatsDetails_null = false;
                                                    } catch (Exception ex) {
                                                        // no stats stored for this campaign
                                                    }
                                                }
                                                if (!userStats2_null && !userStatsDetails_null) {
                                                    try {
                                                        buildShareData(userData, ShareDataLoader.this.campaignId, campaign);
                                                        return;
                                                    } catch (Exception ex) {
                                                        // fall through without contacting the server
                                                    }
                                                }
                                                // True when either the whole stats object or this
                                                // campaign's entry is missing.
                                                sendToServer = userStats2_null || userStatsDetails_null;
                                            } else {
                                                sendToServer = true;
                                            }
                                        }
                                        if (sendToServer) {
                                            // The "ShareData" flag and the static
                                            // userDetailsPending flag are set before the fetcher
                                            // starts. This path returns without calling sendResult
                                            // itself.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("ShareData", true);
                                            editor.apply();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("email", ShareDataLoader.this.userEmail);
                                            bundle.putString("mobile", ShareDataLoader.this.mobile);
                                            bundle.putString("fname", fname);
                                            bundle.putInt("campaignID", ShareDataLoader.this.campaignId);
                                            IxvoRaImpl.userDetailsPending = true;
                                            UserDetailsFetcher userDetailsFetcher = new UserDetailsFetcher(context, bundle, prefs, campaign);
                                            userDetailsFetcher.fetchUserDetails();
                                        }
                                        return;
                                    } else {
                                        // An "auto_login" of "0" gives ErrorType "4" and stops
                                        // here.
                                        IxvoRaImpl.log("IR!!!", "Autologin is disabled for this campaign from IR web panel. Please enable autologin first from panel to setup user details for this campaign.");
                                        result.put("Authentication", "fail");
                                        result.put("Error", "Invalid authentication");
                                        result.put("ErrorType", "4");
                                        sendResult(result);
                                        return;
                                    }
                                } else {
                                    // Reached when the matched campaign object has no keys.
                                    try {
                                        result.put("Authentication", "fail");
                                        result.put("Error", "Campaign data not found");
                                        result.put("ErrorType", "3");
                                    } catch (Exception ex) {
                                        IxvoRaImpl.log("IR-SDC", "Error2 = " + ex);
                                    }
                                }
                            } else {
                                // An empty "campaigns" array is reported as missing campaign data.
                                try {
                                    result.put("Authentication", "fail");
                                    result.put("Error", "Campaign data not found");
                                    result.put("ErrorType", "3");
                                } catch (Exception ex) {
                                    IxvoRaImpl.log("IR-SDC", "Error3 = " + ex);
                                }
                            }
                        } catch (Exception ex) {
                            // Any JSON error while reading the widget or campaign data ends up
                            // here as ErrorType "3".
                            try {
                                result.put("Authentication", "fail");
                                result.put("Error", "Campaign data not found");
                                result.put("ErrorType", "3");
                            } catch (Exception ex1) {
                                IxvoRaImpl.log("IR-SDC", "Error4 = " + ex1);
                            }
                        }
                    } else {
                        try {
                            result.put("Authentication", "fail");
                            result.put("Error", "Campaign data not found");
                            result.put("ErrorType", "3");
                        } catch (Exception ex) {
                            IxvoRaImpl.log("IR-SDC", "Error5 = " + ex);
                        }
                    }
                    // Single delivery point for the error branches above that do not return early.
                    sendResult(result);
                }
            });
            thread.start();
        } else {
            // With no network, the failure result is built and posted from the calling thread, and
            // no thread is started.
            try {
                result.put("Authentication", "fail");
                result.put("Error", "No internet connection");
                result.put("ErrorType", "8");
            } catch (Exception ex) {
                IxvoRaImpl.log("IR-SDC", "Error6 = " + ex);
            }
            sendResult(result);
        }
    }

    /**
     * Builds the success response from a campaign object and optional user data, then sends it. A
     * null campaign yields ErrorType "3". "Authentication" is set to "success" first, and later
     * read errors are only logged, so a partly filled success result can still be sent. Campaign
     * text fields are assigned only when their keys are present; otherwise they keep values from
     * an earlier call.
     */
    public void buildShareData(JSONObject userData, int campaignId, JSONObject campaign) {
        JSONObject jLogin = new JSONObject();
        JSONObject jReferral = new JSONObject();
        JSONObject jData = campaign;
        if (jData != null) {
            int loginType = 0;
            int homeType = 0;
            try {
                result.put("Authentication", "success");
                // A form type of 0 means "boxDesc" and "description" are plain strings; any other
                // value means they are objects read later for heading, description and banner.
                loginType = (jData.has("login_form_type")) ? jData.getInt("login_form_type") : loginType;
                homeType = (jData.has("home_form_type")) ? jData.getInt("home_form_type") : homeType;

                if (loginType == 0) {
                    // getString throws when the key is missing, which ends this block early; the
                    // texts read after it then keep their previous values.
                    loginBoxDesc = jData.getString("boxDesc");
                } else {
                    loginScreenJson = jData.getJSONObject("boxDesc");
                }
                if (homeType == 0) {
                    shareDescription = jData.getString("description");
                } else {
                    shareScreenJson = jData.getJSONObject("description");
                }
                if (jData.has("shareText")) {
                    shareText = jData.getString("shareText");
                }
                if (jData.has("inviteMailSubj")) {
                    shareSubject = jData.getString("inviteMailSubj");
                }
                if (jData.has("inviteMail")) {
                    inviteMail = jData.getString("inviteMail");
                }
                if (jData.has("whatsapp")) {
                    whatsappText = jData.getString("whatsapp");
                }
                if (jData.has("howItWorks")) {
                    howItWorks = jData.getString("howItWorks");
                }
                if (jData.has("tnc")) {
                    tnc = jData.getString("tnc");
                }
            } catch (Exception ex) {
                IxvoRaImpl.log("IR-SDC", "Error7 = " + ex);
            }
            String fbImg = "";
            // User fields are copied into the result only when present. Stats are looked up under
            // the campaign id as a string, as in fetchShareData.
            if (userData != null) {
                try {
                    if (userData.has("fname")) {
                        customerName = userData.getString("fname");
                        result.put("CustomerName", customerName);
                    }
                    if (userData.has("email")) {
                        email = userData.getString("email");
                        result.put("Email", email);
                    }
                    if (userData.has("referral_code")) {
                        referralCode = userData.getString("referral_code");
                        result.put("referral_code", referralCode);
                    }
                    JSONObject userStats = null;
                    if (userData.has("userStats2")) {
                        userStats = userData.getJSONObject("userStats2");
                    }
                    JSONObject userStatsDetails = null;
                    if (userStats != null && userStats.has(campaignId + "")) {
                        userStatsDetails = userStats.getJSONObject(campaignId + "");
                        if (userStatsDetails != null) {
                            if (userStatsDetails.has("referral_link")) {
                                referralLink = userStatsDetails.getString("referral_link");
                                result.put("referral_link", referralLink);
                            }
                            if (userStatsDetails.has("unique_code")) {
                                uniqueCode = userStatsDetails.getString("unique_code");
                                result.put("unique_code", uniqueCode);
                            }
                        }
                    }
                } catch (Exception ex) {
                    IxvoRaImpl.log("IR-SDC", "Error8 = " + ex);
                }
            }
            String loginHeadText = "";
            String loginDescText = "";
            String loginBanner = "";
            String homeHeadText = "";
            String homeDescText = "";
            String homeBanner = "";
            if (loginType == 0) {
                // replacePlaceholders returns null for null input, because its contains call
                // throws and the catch keeps the null.
                loginBoxDesc = replacePlaceholders(loginBoxDesc, userData, campaignId);
            } else {
                try {
                    if (loginScreenJson != null) {
                        // Heading and description get placeholders filled; the banner value is
                        // used as it stands.
                        loginHeadText = (loginScreenJson.has("head_text")) ? replacePlaceholders(loginScreenJson.getString("head_text"), userData, campaignId) : "";
                        loginDescText = (loginScreenJson.has("desc_text")) ? replacePlaceholders(loginScreenJson.getString("desc_text"), userData, campaignId) : "";
                        loginBanner = (loginScreenJson.has("simple_banner")) ? loginScreenJson.getString("simple_banner") : "";
                    }
                } catch (Exception ex) {
                    IxvoRaImpl.log("IR-SDC", "Error9 = " + ex);
                }
            }
            if (homeType == 0) {
                shareDescription = replacePlaceholders(shareDescription, userData, campaignId);
            } else {
                try {
                    if (shareScreenJson != null) {
                        // Each key is read with getString, so a missing one ends the block. For
                        // example, with no "home_desc_text" the heading is set while the
                        // description and banner stay "".
                        homeHeadText = shareScreenJson.getString("home_head_text");
                        homeHeadText = replacePlaceholders(homeHeadText, userData, campaignId);
                        homeDescText = shareScreenJson.getString("home_desc_text");
                        homeDescText = replacePlaceholders(homeDescText, userData, campaignId);
                        homeBanner = shareScreenJson.getString("home_simple_banner");
                    }
                } catch (JSONException ex) {
                    IxvoRaImpl.log("IR-SDC", "Error10 = " + ex);
                }
            }
            // These calls also refresh referralLink and uniqueCode from userData, so the channel
            // texts below use the current user's link when one is stored.
            shareText = replacePlaceholders(shareText, userData, campaignId);
            shareSubject = replacePlaceholders(shareSubject, userData, campaignId);
            inviteMail = replacePlaceholders(inviteMail, userData, campaignId);
            whatsappText = replacePlaceholders(whatsappText, userData, campaignId);

            String link_shareText;
            String email_shareText;
            String whatsapp_shareText;
            String sms_shareText;
            String fb_shareText;
            String twitter_shareText;
            String linkedin_shareText;
            String pinterest_shareText;
            // Each channel gets the link followed by a source tag and its text. For example, link
            // "R1" and share text "Join" give the SMS text "R1?r=sms Join" and the plain link text
            // "R1 Join".
            if (referralLink != null) {
                // A text the campaign leaves out is null here, and is not appended as "null".
                String text = shareText != null ? shareText : "";
                String mailText = inviteMail != null ? inviteMail : "";
                String waText = whatsappText != null ? whatsappText : "";
                link_shareText = referralLink + " " + text;
                email_shareText = referralLink + "?r=email " + mailText;
                whatsapp_shareText = referralLink + "?r=wa " + waText;
                sms_shareText = referralLink + "?r=sms " + text;
                fb_shareText = referralLink + "?r=fb " + text;
                twitter_shareText = referralLink + "?r=tw " + text;
                linkedin_shareText = referralLink + "?r=li " + text;
                pinterest_shareText = referralLink + "?r=pi " + text;
            } else {
                // Without a link, each channel uses its text alone, which may be null.
                link_shareText = shareText;
                email_shareText = inviteMail;
                whatsapp_shareText = whatsappText;
                sms_shareText = shareText;
                fb_shareText = shareText;
                twitter_shareText = shareText;
                linkedin_shareText = shareText;
                pinterest_shareText = shareText;
            }
            // The Facebook text is null when there is neither a link nor a share text, and it
            // becomes "" so the string below never contains "null".
            String bFacebookLink = fb_shareText;

            if (bFacebookLink == null) {
                bFacebookLink = "";
            }

            try {
                if (jData.has("fbImage")) {
                    fbImg = jData.getString("fbImage");
                }
            } catch (JSONException ex) {
                IxvoRaImpl.log("IR-SDC", "Error11 = " + ex);
            }

            if (fbImg == null) {
                fbImg = "";
            }
            // A brace-wrapped text, not JSON. For example, link "R1?r=fb Join" and no image give
            // "{\nfbLink= R1?r=fb Join\n fbImage= \n}".
            String fb_shareData = "{\n" + "fbLink= " + bFacebookLink + "\n fbImage= " + fbImg + "\n}";
            try {
                // The raw texts after placeholder filling are stored under these keys, while
                // "shareText" and the other channel keys hold the link-prefixed versions. With
                // org.json, putting a null value removes the key, so texts the campaign lacks are
                // left out.
                result.put("popup_shareText", shareText);
                result.put("shareSubject", shareSubject);
                result.put("inviteMail", inviteMail);
                result.put("whatsp_txt", whatsappText);

                result.put("shareText", link_shareText);
                result.put("email_shareText", email_shareText);
                result.put("whatsapp_shareText", whatsapp_shareText);
                result.put("sms_shareText", sms_shareText);
                result.put("twitter_shareText", twitter_shareText);
                result.put("linkedin_shareText", linkedin_shareText);
                result.put("pinterest_shareText", pinterest_shareText);
                result.put("fb_shareText", fb_shareData);
                // "loginScreenData" and "shareScreenData" are strings for form type 0 and objects
                // with heading, description and banner_imageLink otherwise.
                if (loginType == 0) {
                    result.put("loginScreenData", loginBoxDesc);
                } else {
                    jLogin.put("heading", loginHeadText);
                    jLogin.put("description", loginDescText);
                    jLogin.put("banner_imageLink", loginBanner);
                    result.put("loginScreenData", jLogin);
                }
                if (homeType == 0) {
                    result.put("shareScreenData", shareDescription);
                } else {
                    jReferral.put("heading", homeHeadText);
                    jReferral.put("description", homeDescText);
                    jReferral.put("banner_imageLink", homeBanner);
                    result.put("shareScreenData", jReferral);
                }
                // These keys are added only when non-empty.
                if (howItWorks != null && !howItWorks.isEmpty()) {
                    result.put("howItWorks", howItWorks);
                }
                if (tnc != null && !tnc.isEmpty()) {
                    result.put("tnc", tnc);
                }
            } catch (JSONException ex) {
                IxvoRaImpl.log("IR-SDC", "Error12 = " + ex);
            }
            sendResult(result);
        } else {
            // A null campaign gets the same ErrorType "3" response as a missing campaign in
            // fetchShareData.
            try {
                result.put("Authentication", "fail");
                result.put("Error", "Campaign data not found");
                result.put("ErrorType", "3");
                sendResult(result);
            } catch (Exception ex) {
                IxvoRaImpl.log("IR-SDC", "Error13 = " + ex);
            }
        }
    }

    /**
     * Every read and write in this class uses the private "IxvoRa" preferences file.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the tokens {referrer code}, {customer name}, {customer email}, {unique code} and
     * {referral link}. String.replace replaces every occurrence. A value that is null, or the
     * literal string "null", removes its token, and the result is trimmed. For example, "Hi
     * {customer name} {referrer code}" with fname "Guest" and no referral code gives "Hi Guest".
     * The method also updates the loader's referralCode, email, customerName, referralLink and
     * uniqueCode fields from userData, and buildShareData relies on this.
     */
    private String replacePlaceholders(String str, JSONObject userData, int campaignId) {
        String result = str;
        try {
            JSONObject userStats = null;
            JSONObject userStatsDetails = null;
            if (userData != null) {
                if (userData.has("userStats2")) {
                    userStats = userData.getJSONObject("userStats2");
                }
                if (userData.has("referral_code")) {
                    referralCode = userData.getString("referral_code");
                }
                if (userData.has("email")) {
                    email = userData.getString("email");
                }
                if (userData.has("fname")) {
                    customerName = userData.getString("fname");
                }
            }
            // The first check reads str and the later ones read result, so each replacement builds
            // on the previous one.
            if (str.contains("{referrer code}")) {
                if (referralCode == null || referralCode.equals("null")) {
                    result = str.replace("{referrer code}", "");
                } else {
                    result = str.replace("{referrer code}", referralCode);
                }
            }
            if (result.contains("{customer name}")) {
                if (customerName == null || customerName.equals("null")) {
                    result = result.replace("{customer name}", "");
                } else {
                    result = result.replace("{customer name}", customerName);
                }
            }
            if (result.contains("{customer email}")) {
                if (email == null || email.equals("null")) {
                    result = result.replace("{customer email}", "");
                } else {
                    result = result.replace("{customer email}", email);
                }
            }

            // Stats are read before the last two tokens so that they use this user's link and code
            // for the campaign.
            if (userStats != null) {
                if (userStats.has(campaignId + "")) {
                    userStatsDetails = userStats.getJSONObject(campaignId + "");
                }
                if (userStatsDetails != null) {
                    if (userStatsDetails.has("referral_link")) {
                        referralLink = userStatsDetails.getString("referral_link");
                    }
                    if (userStatsDetails.has("unique_code")) {
                        uniqueCode = userStatsDetails.getString("unique_code");
                    }
                } else {
                    // IxvoRaImpl.enabled works as a log-once switch. The first missing lookup logs
                    // and clears it, and sendResult turns it back on, so each response logs this
                    // message at most once.
                    if (IxvoRaImpl.enabled) {
                        IxvoRaImpl.log("IR-SDC", "UserStatsDetails not found!");
                        IxvoRaImpl.enabled = false;
                    }
                }
            } else {
                if (IxvoRaImpl.enabled) {
                    IxvoRaImpl.log("IR-SDC", "UserStats not found!");
                    IxvoRaImpl.enabled = false;
                }
            }

            if (result.contains("{unique code}")) {
                if (uniqueCode == null || uniqueCode.equals("null")) {
                    result = result.replace("{unique code}", "");
                } else {
                    result = result.replace("{unique code}", uniqueCode);
                }
            }
            if (result.contains("{referral link}")) {
                if (referralLink == null || referralLink .equals("null")) {
                    result = result.replace("{referral link}", "");
                } else {
                    result = result.replace("{referral link}", referralLink);
                }
            }
        } catch (Exception ex) {
            // Any exception returns the text as replaced so far, still trimmed.
            IxvoRaImpl.log("IR-SDC", "Error14 = " + ex);
        }
        return result == null ? null : result.trim();
    }

    /**
     * A null result becomes a fail response with ErrorType "2". The listener is always called
     * through a Handler on the context's main looper, so callers on the worker thread never call
     * it directly.
     */
    private void sendResult(JSONObject result) {
        shareData = new JSONObject();
        // Turns the log-once switch used by replacePlaceholders back on for the next response.
        IxvoRaImpl.enabled = true;
        if (result == null) {
            try {
                shareData.put("Authentication", "fail");
                shareData.put("Error", "Data not found");
                shareData.put("ErrorType", "2");
            } catch (JSONException ex) {
                IxvoRaImpl.log("IR-SDC", "Error15 = " + ex);
            }
        } else {
            shareData = result;
        }
        Handler mainHandler = new Handler(context.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reads the shareData field when it runs on the main thread.
                sdk.sharingDataListener.getShareData(shareData);
            }
        };
        mainHandler.post(myRunnable);
    }

}
