/*
 * Decides which screen follows launch and prepares shared app state on the way. onCreate loads
 * saved flags into fields and applies any cached config to the AppObjects singleton. It then
 * starts a chain of BaseActivity requests: the config response triggers the display-language
 * request, which picks the language and triggers the app-strings request, which may in turn
 * trigger authentication. Results arrive by request code in onResponseListener and
 * onErrorListener. Navigation comes from setAppFlow after a delay or, on a first launch, from the
 * authentication response. The install referrer is read on a single background thread and handed
 * to a receiver on the main thread.
 */
package com.pelsavio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.listener.InstallReferrerReceiver;
import com.pelsavio.app.model.applanguage.AppStringsResponseModel;
import com.pelsavio.app.model.applanguage.DisplayLanguageResponseModel;
import com.pelsavio.app.model.authentication.AuthenticationResponseModel;
import com.pelsavio.app.model.common.AuthModel;
import com.pelsavio.app.model.common.TokenUpdateResponseModel;
import com.pelsavio.app.model.common.UpdateToken;
import com.pelsavio.app.model.config.ConfigAsset;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.config.DefaultTag;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;
import com.kosalgeek.android.caching.FileCacheManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class SplashScreenActivity extends BaseActivity {
    private ImageView mBgImg;
    private TextView mSplashTitle;
    private SharedPreferenceManager mSharedPreferenceManager;
    private String mUserAgent;
    private String mDeviceId;
    /**
     * These boxed flags stay null until setStatus fills them. setSplashData, initiateLaunch,
     * setAppFlow and onResponseListener unbox them, so setStatus has to run before any of those.
     */
    private Boolean mFirstLaunch;
    private Boolean mUnanimousAuthenticationDone;
    private String mUserSignUpStatus;
    private Boolean mWalkthroughStatus;
    private String selectedCity;
    private String selectedState;

    /**
     * This key lives in this activity's own getPreferences store, not in SharedPreferenceManager.
     * It turns true only after a referrer was read successfully.
     */
    private final String prefKey = "checkedInstallReferrer";
    /**
     * Runs the install referrer lookup off the main thread and is shut down in onDestroy.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);

        // The user agent and ANDROID_ID are sent with the authentication request. The device id
        // also goes into the token update, which updateTokenForUser skips when the id is empty.
        mUserAgent = System.getProperty("http.agent");
        mDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        checkInstallReferrer();
        saveAppInstallTime();

        CustomLogUtility.logD("device_id",mDeviceId);
        // deleteAppCache must run before setStatus because it may clear first_launch and
        // unanymous_auth. setStatus then reads them back as their defaults, true and false, which
        // sends the user down the first-launch path again.
        deleteAppCache();
        setStatus();
        fcmSetup();
        initViews();
        // The cached config is applied before updateTokenForUser because that method looks up the
        // fcmTokenUpdate API in AppObjects. With no cache on a fresh start, that lookup is empty
        // and no token update is sent.
        setAppIfConfigCacheAvailable();
        updateTokenForUser();
        initiateLaunch();
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of the named package. Each failure is
     * only logged, never rethrown.
     */
    private void getKeyHash(){

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.bulletin.live",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), 0)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e){
            Log.e("exception", e.toString());
        }
    }

    /**
     * Stores the package's firstInstallTime under applogindate only when the key is absent, so
     * every later launch keeps the first stored value. A lookup failure is only printed.
     */
    private void saveAppInstallTime() {
        try {
            long timeStamp = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0).firstInstallTime;

            if(!mSharedPreferenceManager.exists("applogindate")){
                mSharedPreferenceManager.saveLong("applogindate", timeStamp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The topic changes are requested on every launch. The instance token arrives asynchronously
     * and is saved only when the task succeeds with a non-empty token. updateTokenForUser reads
     * whatever fcm_token is stored at the moment it runs.
     */
    private void fcmSetup() {

        FirebaseMessaging.getInstance().unsubscribeFromTopic("ALL_USERS_DEV");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ALL_USERS_PROD_TEST");
        FirebaseMessaging.getInstance().subscribeToTopic("ALL_USERS_PROD");
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if(task.isSuccessful()){
                   if(task.getResult()!=null && !TextUtils.isEmpty(task.getResult().getToken())) {
                       mSharedPreferenceManager.saveString("fcm_token", task.getResult().getToken());
                   }
                }
            }
        });

    }

    /**
     * This runs once per install, guarded by its own boolean key. It wipes the file caches and
     * clears the first-launch and authentication flags so those steps happen again.
     */
    private void deleteAppCache(){
        if(!mSharedPreferenceManager.getBoolean("app_updated_1.63", false)){
            new FileCacheManager(this).deleteAllCaches();
            mSharedPreferenceManager.saveBoolean("app_updated_1.63", true);
            clearRequiredDataWithKeys();
        }
    }

    private void clearRequiredDataWithKeys() {
        mSharedPreferenceManager.clearDataWithKey("first_launch");
        mSharedPreferenceManager.clearDataWithKey("unanymous_auth");
    }

    /**
     * With no stored data the results are: first launch true, authentication false, sign-up
     * signup_incomplete, walkthrough false, and the region and state sentinel strings. setAppFlow
     * compares against those same sentinels.
     */
    private void setStatus() {
        mFirstLaunch = mSharedPreferenceManager.getBoolean("first_launch", true);
        mUnanimousAuthenticationDone = mSharedPreferenceManager.getBoolean("unanymous_auth", false);
        mUserSignUpStatus = mSharedPreferenceManager.getString("user_sign_up", "signup_incomplete");
        mWalkthroughStatus = mSharedPreferenceManager.getBoolean("user_walkthrough_status", false);
        selectedCity = mSharedPreferenceManager.getString("selected_region", "region_not_selected");
        selectedState = mSharedPreferenceManager.getString("selected_state", "state_not_selected");
    }

    private void initViews() {
        customProgressBar = findViewById(R.id.customProgress);
        mBgImg = findViewById(R.id.bg_img);
        mSplashTitle = findViewById(R.id.splash_title);
        setSplashData();
    }

    /**
     * A first launch always shows the bundled title. Otherwise the server string from the
     * inherited mAppStringsAssets is used when non-empty, with the bundled title as fallback.
     */
    public void setSplashData() {
        Glide.with(this).load(R.drawable.background_splash).into(mBgImg);

        if(mFirstLaunch){
            setSplashTitle(getString(R.string.splash_title));
        } else {
            if(mAppStringsAssets!= null && !TextUtils.isEmpty(mAppStringsAssets.getSplashTitle())){
                setSplashTitle(mAppStringsAssets.getSplashTitle());
            }else {
                setSplashTitle(getString(R.string.splash_title));
            }
        }
    }

    /**
     * On a first launch with a network only the config chain runs, and navigation happens when the
     * authentication response (35) arrives, or after a step of the chain fails. Otherwise the
     * config is refreshed in the background while setAppFlow navigates after its delay.
     */
    private void initiateLaunch() {
        // Both branches fetch the config. They differ only in whether setAppFlow schedules
        // navigation right away.
        if(mFirstLaunch && NetworkUtility.getInstance().isNetworkAvailable(SplashScreenActivity.this)){
            getConfigData();
        } else {
            getConfigData();
            setAppFlow();
        }
    }

    /**
     * A token update is sent only when all of these hold: a network is available, sign-up is
     * complete, the API is configured, and both the token and the device id are non-empty. If no
     * user_id is stored, the default -1 makes the payload carry "-1".
     */
    private void updateTokenForUser() {
        if(NetworkUtility.getInstance().isNetworkAvailable(SplashScreenActivity.this)
                && mUserSignUpStatus.equalsIgnoreCase("signup_complete")
                && !TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("fcmTokenUpdate"))){

            String fcmToken = mSharedPreferenceManager.getString("fcm_token", "");
            String mUserId = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));

            if(!TextUtils.isEmpty(fcmToken) && !TextUtils.isEmpty(mDeviceId)){
                updateToken(AppObjects.getInstance().getRequestedApi("fcmTokenUpdate"),
                        new UpdateToken(mUserId, mDeviceId, fcmToken), RequestCode.UPDATE_FCM_TOKEN);
            }
        }
    }

    /**
     * Applying the cached config fills AppObjects, so getRequestedApi lookups work before the
     * network config arrives, or without it when offline.
     */
    private void setAppIfConfigCacheAvailable() {
        if(mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class)!=null){
            setAppObjects(mSharedPreferenceManager.getObject("config_response",
                    ConfigResponseModel.class));
        }
    }

    /**
     * When offline, the toast prefers the server's no-internet string and falls back to the
     * bundled one.
     */
    private void getConfigData() {
        if (NetworkUtility.getInstance().isNetworkAvailable(SplashScreenActivity.this)){
            getConfig(RequestCode.GET_CONFIG);
        } else if(mAppStringsAssets != null
                && !TextUtils.isEmpty(mAppStringsAssets.getNoInternetConnection())) {
            showToast(SplashScreenActivity.this, mAppStringsAssets.getNoInternetConnection());
        } else {
            showToast(SplashScreenActivity.this, getString(R.string.no_internet_connection));
        }
    }

    /**
     * The checks run in order: walkthrough, then state, then region, then home. For example, a
     * finished walkthrough with a stored state but region_not_selected leads to
     * CitySelectionActivity with action "city".
     */
    private void setAppFlow() {
        if(!mWalkthroughStatus) {
            launchActivityWithDelay(WalkthroughActivity.class, "");
        } else if (selectedState.equalsIgnoreCase("state_not_selected")) {
            launchActivityWithDelay(StateSelectionActivity.class, "state");
        } else if (selectedCity.equalsIgnoreCase("region_not_selected")) {
            launchActivityWithDelay(CitySelectionActivity.class, "city");
        } else {
            launchActivityWithDelay(HomeActivity.class, "");
        }
    }

    private void setSplashTitle(String splashTitle) {
        if(mSplashTitle!=null){
            mSplashTitle.setText(splashTitle);
        }
    }

    /**
     * The Handler is created on the calling thread, which is the main thread here. Navigation
     * starts 1500 ms later.
     */
    private void launchActivityWithDelay(final Class mClass, final String launchAction) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launchRelatedActivity(SplashScreenActivity.this, mClass, launchAction);
            }
        }, 1500);
    }

    /**
     * Action "state" adds launch_from from_on_boarding_screen, and "city" adds from_splash_screen;
     * any other action adds no extra. finish removes the splash screen from the back stack.
     */
    public void launchRelatedActivity(Activity activity, Class launchActivity, String launchAction) {
        Intent intent = new Intent(activity, launchActivity);
        if(launchAction.equalsIgnoreCase("state")) {
            intent.putExtra("launch_from", "from_on_boarding_screen");
        } else if(launchAction.equalsIgnoreCase("city")) {
            intent.putExtra("launch_from", "from_splash_screen");
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        // Any exception in a step, such as a failed cast or a null part of a response, is caught
        // and printed. The chain then stops at that step.
        try{
            // The config is saved before it is applied, so the next launch can use it through
            // setAppIfConfigCacheAvailable.
            if(requestCode == RequestCode.GET_CONFIG && response != null){
                ConfigResponseModel configResponseModel = (ConfigResponseModel) response;
                mSharedPreferenceManager.putObject("config_response", configResponseModel);
                setAppObjects(configResponseModel);

                if(!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getLanguage"))){
                    getDisplayLanguageData(AppObjects.getInstance().getRequestedApi("getLanguage"),
                            RequestCode.GET_DISPLAY_LANGUAGE);
                }
            }

            if(requestCode == RequestCode.GET_DISPLAY_LANGUAGE){
                DisplayLanguageResponseModel displayLanguageResponseModel = (DisplayLanguageResponseModel) response;
                if(displayLanguageResponseModel.getDisplayLanguageAssetList()!=null
                        && displayLanguageResponseModel.getDisplayLanguageAssetList().size()>0){
                    for (int intPos = 0; intPos < displayLanguageResponseModel.getDisplayLanguageAssetList().size(); intPos++){
                        // Each asset with isDefault 1 overwrites selected_language, so the last
                        // such entry wins. If none matches, the previously stored language stays.
                        if(displayLanguageResponseModel.getDisplayLanguageAssetList().get(intPos).getIsDefault() == 1){
                            mSharedPreferenceManager.saveString("selected_language",
                                    displayLanguageResponseModel.getDisplayLanguageAssetList().get(intPos).getLanguageCode());
                        }
                    }
                    if(!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("appStrings"))){
                        // The placeholder is replaced by the stored language code. For example,
                        // code "en" turns "...@@language_code@@..." into "...en...", and a missing
                        // code leaves the segment empty.
                        getAppStringsData(AppObjects.getInstance().getRequestedApi("appStrings")
                                        .replaceAll("@@language_code@@", mSharedPreferenceManager.getString("selected_language", "")),
                                RequestCode.GET_APP_STRINGS);
                    }
                }
            }

            if(requestCode == RequestCode.GET_APP_STRINGS){
                AppStringsResponseModel appStringsResponseModel = (AppStringsResponseModel)response;
                if(appStringsResponseModel.getAppStringsAssets() != null){
                    mSharedPreferenceManager.putObject("app_strings_response", appStringsResponseModel.getAppStringsAssets());
                    if(!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("authentication"))){
                        String mUserId;
                        // The default 0 is turned into an empty id, so a user who has not signed
                        // in authenticates with "". This differs from the -1 default used for the
                        // token update.
                        mUserId = String.valueOf(mSharedPreferenceManager.getInt("user_id", 0));
                        if(mUserId.equalsIgnoreCase("0")){
                            mUserId = "";
                        }
                        // Authentication is requested only while no earlier authentication has
                        // been recorded.
                        if(!mUnanimousAuthenticationDone) {
                            getAuthenticationData(mUserAgent, mDeviceId, AppObjects.getInstance().getRequestedApi("authentication"),
                                    RequestCode.GET_AUTHENTICATION_DATA, new AuthModel(mUserId));
                        }
                    }
                }
            }

            if(requestCode == RequestCode.GET_AUTHENTICATION_DATA){
                AuthenticationResponseModel authenticationResponseModel = (AuthenticationResponseModel)response;
                // The token and the authentication flag are saved only for a non-empty token.
                if(!TextUtils.isEmpty(authenticationResponseModel.getAuthAssets().getToken())){
                    mSharedPreferenceManager.saveString("auth_token", authenticationResponseModel.getAuthAssets().getToken());
                    mSharedPreferenceManager.saveBoolean("unanymous_auth", true);
                }
                // On a first launch this is where navigation happens. first_launch is cleared so
                // the next launch takes the delayed setAppFlow path, and the walkthrough opens
                // whether or not a token was saved.
                if(mFirstLaunch){
                    mSharedPreferenceManager.saveBoolean("first_launch", false);
                    mSharedPreferenceManager.saveBoolean("first_launch_welcome", true);
                    launchActivityWithFinish(this, WalkthroughActivity.class);
                }
            }

            if(requestCode == RequestCode.UPDATE_FCM_TOKEN){
                TokenUpdateResponseModel tokenUpdateResponseModel = (TokenUpdateResponseModel)response;
                if(!TextUtils.isEmpty(tokenUpdateResponseModel.getTokenUpdateAssets().getMessage())){
                    CustomLogUtility.logD("TOKEN", tokenUpdateResponseModel.getTokenUpdateAssets().getMessage());
                }
                // The analytics user id is set to the device id only after a successful token
                // update response.
                FirebaseAnalytics.getInstance(this).setUserId(mDeviceId);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fields from each default tag overwrite earlier ones only when non-null, so later tags win
     * field by field. Only the dynamic splash is persisted; the other values live in AppObjects
     * memory. The base URL, services and version track are replaced only when present, so values
     * from a cached config otherwise remain.
     */
    private void setAppObjects(ConfigResponseModel configResponseModel) {
        if(configResponseModel.getAssets()!=null){

            ConfigAsset configAsset = configResponseModel.getAssets();
            AppObjects appObjects = AppObjects.getInstance();

            if(configAsset.getDefaultTags() != null && configAsset.getDefaultTags().size() > 0){
                for (int intPos = 0; intPos < configAsset.getDefaultTags().size();intPos++){
                    DefaultTag defaultTag = configResponseModel.getAssets().getDefaultTags().get(intPos);
                    if(defaultTag.getDynamicSplash()!= null){
                        mSharedPreferenceManager.putObject("dynamic_splash", defaultTag.getDynamicSplash());
                    }
                    if(defaultTag.getUserOtp()!= null){
                        appObjects.setUserOtp(defaultTag.getUserOtp());
                    }
                    if(defaultTag.getNewsContent()!= null){
                        appObjects.setNewsContent(defaultTag.getNewsContent());
                    }
                    if(defaultTag.getSharingContent()!= null){
                        appObjects.setSharingContent(defaultTag.getSharingContent());
                    }
                }
            }

            if(configAsset.getApi()!=null){
                appObjects.setBaseUrl(configAsset.getApi());
            }

            if(configAsset.getServices()!= null && configAsset.getServices().size()>0){
                appObjects.setServiceList(configAsset.getServices());
            }

            if(configAsset.getVersionTrack()!=null){
                appObjects.setVersionTrack(configAsset.getVersionTrack());
            }

        }
    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        // Only the config request hides the progress view. Errors for the later chain steps show a
        // toast.
        if(requestCode == RequestCode.GET_CONFIG){
            hideCustomProgress();
            showToast(SplashScreenActivity.this, error);
        }

        if(requestCode == RequestCode.GET_DISPLAY_LANGUAGE){
            showToast(SplashScreenActivity.this, "Display Language API Error");
        }

        if(requestCode == RequestCode.GET_APP_STRINGS){
            showToast(SplashScreenActivity.this, "App strings API Error");
        }

        if(requestCode == RequestCode.GET_AUTHENTICATION_DATA){
            showToast(SplashScreenActivity.this, "Authentication API Error");
        }

        if(requestCode == RequestCode.UPDATE_FCM_TOKEN){
            showToast(SplashScreenActivity.this, "FCM Update API Error");
        }

        // A first launch whose config chain fails goes on as one without a network does.
        if(mFirstLaunch && requestCode != RequestCode.UPDATE_FCM_TOKEN){
            setAppFlow();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume logs a screen view and an App_Open event.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Splash Screen");
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsClick("App_Open", "App_Open", "App_Open");
    }

    @Override
    protected void onDestroy() {
        // shutdown lets an already queued referrer task run but accepts no new ones.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * The lookup is skipped once the flag is set. Otherwise the client is built here and connected
     * on the executor thread.
     */
    public void checkInstallReferrer() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (prefs.getBoolean(prefKey, false)) {
            return;
        }
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getInstallReferrerFromClient(referrerClient);
            }
        });
    }

    public void getInstallReferrerFromClient(final InstallReferrerClient referrerClient) {
        // Only the OK path stores the flag, so every other outcome, including a RemoteException,
        // leads to another attempt on the next launch.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            referrerClient.endConnection();
                            return;
                        }

                        final String referrerUrl = response.getInstallReferrer();

                     trackInstallReferrerforGTM(referrerUrl);

                        // commit writes the flag synchronously before the connection is closed.
                        getPreferences(MODE_PRIVATE).edit().putBoolean(prefKey, true).commit();

                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    private void trackInstallReferrerforGTM(final String referrerUrl) {
        // The post puts the receiver's onReceive on the main thread, where a delivered broadcast
        // would also run, whatever thread this callback came on.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Hand the referrer to the receiver as if the Play Store had broadcast it
                InstallReferrerReceiver receiver = new InstallReferrerReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrerUrl);
                receiver.onReceive(getApplicationContext(), intent);
            }
        });
    }
}
