/*
 * Offers three ways in (Facebook, Google or phone number) plus a skip that goes straight to Home.
 * Facebook login ends in an asynchronous Graph "me" request, and Google login returns through
 * onActivityResult. Both fill the shared fields email, name and profilePics, then call
 * callSignInApi, which posts a JSON body to the "socialLogin" URL through the base class. The
 * reply comes back to onResponseListener, which stores the token and user data and then lets
 * setAppFlow pick the next screen from the "redirect_to" extra. A single ProgressDialog, created
 * in initViews, is shown and dismissed across all of these steps.
 */
package com.pelsavio.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.customview.TextViewClickMovement;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.otp.VerifyOTPResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Implements the link-click listener so taps on links in the HTML disclaimer come back here, and
 * the view listener so all four buttons share one onClick switch.
 */
public class SelectSignupOptionActivity extends BaseActivity implements TextViewClickMovement.OnTextViewClickMovementListener, View.OnClickListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult uses it to tell that result
     * apart from the ones meant for the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 100;
    private String infoUserName = null;
    private String infoNumber = null;
    private String deviceID = null;
    /**
     * Holds "" unless the "from_where" extra is non-empty, so it is never null; it is forwarded to
     * later screens.
     */
    private String fromWhichScreen = "";
    private RelativeLayout facebookButton;
    private CardView phoneNumberButton, googleButton;
    private SharedPreferenceManager mSharedPreferenceManager;
    private TextView mDisclaimer;
    private AppStringsAssets appStringsAssets;
    /**
     * Filled by the Facebook and Google callbacks and read by generateJsonPayload. gender is not
     * assigned anywhere in this class, so it is always sent as an empty string.
     */
    private String email = "", name = "", profilePics = "", mUserAgent = "", gender = "", SocialLoginUrl = "";
    private HashMap<String, String> postParams;
    private ProgressDialog dialog;
    /**
     * Taken from the "redirect_to" extra in initViews and stays null when that extra is absent;
     * exitSignUp and redirectToSignUpScreen read it.
     */
    private String redirectPage;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager callbackManager;
    private TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null until it is.
        setContentView(R.layout.select_signup_option);
        // Has to be set before initViews, which reads the cached string assets through it.
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        if (getIntent()!=null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from_where"))){
                fromWhichScreen = getIntent().getStringExtra("from_where");
            }
        }
        // This order matters: initViews creates the dialog that the Facebook callback registered
        // in createAuthInstances later shows, and getSocialLoginUrl caches the endpoint that
        // callSignInApi needs.
        initViews();
        createAuthInstances();
        getSocialLoginUrl();
        // A "SignUp" value (any case) hides the phone option and shows the signup title; any other
        // value shows both. When the extra is absent, the layout's defaults stay as they are.
        if (getIntent().getExtras()!=null && getIntent().getExtras().get("select_option")!=null) {
            if (getIntent().getExtras().getString("select_option").equalsIgnoreCase("SignUp")) {
                phoneNumberButton.setVisibility(View.GONE);
                tvLogin.setText(getString(R.string.text_signup));
            }else{
                phoneNumberButton.setVisibility(View.VISIBLE);
                tvLogin.setText(getString(R.string.text_login));
            }
        }
    }

    /**
     * Mapping XML with code
     */
    private void initViews() {
        dialog = new ProgressDialog(this);
        facebookButton =  findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(this);
        TextView btnSkip =  findViewById(R.id.button_skip);
        btnSkip.setOnClickListener(this);
        tvLogin = findViewById(R.id.tv_login);
        // The system HTTP agent string is sent as the user agent on the sign-in request.
        mUserAgent = System.getProperty("http.agent");
        deviceID  =  Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        // Reads the cached strings object; it is null if nothing was saved under that key, and
        // setDisclaimer then leaves the layout's own text.
        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        deviceID  =  Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        customProgressBar = findViewById(R.id.customProgress);
        // Uses getString rather than an existence check, so the field ends up null whenever the
        // extra is missing.
        if (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().get("redirect_to")!=null) {
            redirectPage  = Objects.requireNonNull(getIntent().getExtras()).getString("redirect_to");
        }
        mDisclaimer = findViewById(R.id.disclaimer);
        phoneNumberButton = findViewById(R.id.phoneNumberButton);
        phoneNumberButton.setOnClickListener(this);
        setDisclaimer();
        googleButton = findViewById(R.id.googleButton);
        googleButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Explicit finish after the default back handling, so this screen is always closed on
        // back.
        finish();
    }

    /**
     * This method will launch new activity depend on flow
     */
    private void exitSignUp() {
        // For these three redirect values, the skip is recorded in preferences before going Home.
        // Any other value, "redirect_to_create_josh_post_screen" included, goes Home without
        // writing the flag.
        if (redirectPage != null && !TextUtils.isEmpty(redirectPage) && (redirectPage.equalsIgnoreCase("redirect_to_profile_screen"))) {
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if (redirectPage != null && !TextUtils.isEmpty(redirectPage) && (redirectPage.equalsIgnoreCase("redirect_to_create_post_screen"))) {
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if (redirectPage != null && !TextUtils.isEmpty(redirectPage) && (redirectPage.equalsIgnoreCase("redirect_to_none"))) {
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if (fromWhichScreen != null) {
            fromWhichScreen.equalsIgnoreCase("referral");
        }
        launchHomeActivity();
    }

    /**
     * This method will set signup disclaimer with links
     */
    private void setDisclaimer() {
        // On API 24 and later the mode flag is required; older releases use the one-argument form.
        // In both cases the text is parsed as HTML so its links become clickable spans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (appStringsAssets!=null && !TextUtils.isEmpty(appStringsAssets.getDisclaimer())) {
                mDisclaimer.setText(Html.fromHtml(appStringsAssets.getDisclaimer(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                // TextViewClickMovement reports taps and long presses on those spans to
                // onLinkClicked and onLongClick.
                mDisclaimer.setMovementMethod(new TextViewClickMovement(this, this));
            }
        } else {
            if (appStringsAssets!=null && !TextUtils.isEmpty(appStringsAssets.getDisclaimer())) {
                mDisclaimer.setText(Html.fromHtml(appStringsAssets.getDisclaimer()), TextView.BufferType.SPANNABLE);
                mDisclaimer.setMovementMethod(new TextViewClickMovement(this, this));
            }
        }
    }

    @Override
    public void onResponseListener(int requestId, Object response) {
        // Only the social login request with a non-null body is handled; other request ids are
        // ignored. Both progress indicators are cleared before parsing.
        if (requestId == RequestCode.SOCAIL_LOGIN && response != null) {
            try {
                hideCustomProgress();
                if(dialog != null)
                    dialog.dismiss();
                // The body is assumed to be a VerifyOTPResponseModel. A wrong type or a null
                // status throws, and the catch below shows the generic error toast.
                VerifyOTPResponseModel mResponseVerifyOtp = (VerifyOTPResponseModel) response;
                // When assets is null nothing more happens: no data is stored and the user stays
                // on this screen.
                if (mResponseVerifyOtp.getAssets() != null) {
                    if (!TextUtils.isEmpty(mResponseVerifyOtp.getStatus().getMessage()) && mResponseVerifyOtp.getStatus().getMessage() != null) {
                        showToast(this, mResponseVerifyOtp.getStatus().getMessage());
                    }
                    if(!TextUtils.isEmpty(mResponseVerifyOtp.getAssets().getToken()) && mResponseVerifyOtp.getAssets().getToken()!= null) {
                        // Both branches end with the new token saved under "auth_token", so any
                        // earlier token is replaced.
                        if (mSharedPreferenceManager.exists("auth_token")) {
                            mSharedPreferenceManager.clearDataWithKey("auth_token");
                            mSharedPreferenceManager.saveString("auth_token", mResponseVerifyOtp.getAssets().getToken());
                        }else{
                            mSharedPreferenceManager.saveString("auth_token", mResponseVerifyOtp.getAssets().getToken());
                        }
                    }
                    // Stores the returned name and id together with the email captured during
                    // social login, then moves on to the next screen.
                    saveUserDataToPreferences(mResponseVerifyOtp.getAssets().getUserName(),mResponseVerifyOtp.getAssets().getUserId());
                    setAppFlow();
                }
            } catch (Exception e) {
                hideCustomProgress();
                if(dialog != null)
                    dialog.dismiss();
                showToast(this, getString(R.string.msg_error));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorListener(int requestId, String message) {
        // A failed request only closes the dialog, so the user stays here and can try another
        // option.
        if(dialog != null)
            dialog.dismiss();
    }

    /**
     * This method is used for Privacy Policy & T&C click to open
     * @param text text
     * @param linkType type of link
     */
    @Override
    public void onLinkClicked(String text, TextViewClickMovement.LinkType linkType) {
        // The clicked link text is compared with two fixed labels that must match the disclaimer
        // HTML exactly. Each label maps to a URL looked up by name in AppObjects, and an empty URL
        // makes the click do nothing.
        if(!TextUtils.isEmpty(text) && text.equalsIgnoreCase("गोपनीयता नीति")){
            if(!(TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Privacy Policy")))){
                openWebPage(AppObjects.getInstance().getRequestedApi("Privacy Policy"));
            }
        }
       else if(!TextUtils.isEmpty(text) && text.equalsIgnoreCase("सेवा शर्तों")){
           if(!(TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Terms & Conditions")))){
               openWebPage(AppObjects.getInstance().getRequestedApi("Terms & Conditions"));
               }
           }
    }

    @Override
    public void onLongClick(String text) {
        // A long press behaves the same as a tap, opening the same two pages.
        if(!TextUtils.isEmpty(text) && text.equalsIgnoreCase("गोपनीयता नीति")){
            if(!(TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Privacy Policy")))){
                openWebPage(AppObjects.getInstance().getRequestedApi("Privacy Policy"));
            }
        }
        else if(!TextUtils.isEmpty(text) && text.equalsIgnoreCase("सेवा शर्तों")){
            if(!(TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Terms & Conditions")))){
                openWebPage(AppObjects.getInstance().getRequestedApi("Terms & Conditions"));
            }
        }
    }

    private void openWebPage(String mUrl) {
        // The page is shown inside the app, with the address passed to WebViewActivity as
        // "api_url".
        Intent helpIntent = new Intent(this, WebViewActivity.class);
        helpIntent.putExtra("api_url", mUrl);
        startActivity(helpIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on every resume, so returning from the Google or Facebook UI counts
        // again.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Sign Up Screen");
    }

    /*---------------------------------------------------------Social Login-----------------------------------------------------------*/
    /*-----------------------------------------------Create Auth Instances------------------------------------------------------------*/
    /**
     * This method creates Firebase and Facebook & Gmail callbacks
     */
    private void createAuthInstances(){
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // This manager receives results only because onActivityResult forwards every result to it;
        // without that, none of the callbacks below would fire.
        callbackManager = CallbackManager.Factory.create();
        // Callbacks for Facebook login results
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                CustomLogUtility.logD(TAG, "facebook:onSuccess" + loginResult);
                // The dialog stays up while the Graph request runs. saveFacebookData either closes
                // it on a parse error or it carries on into callSignInApi.
                dialog.setMessage("Processing data...");
                dialog.show();
                // Runs asynchronously and passes the returned JSON to saveFacebookData. A null
                // object there makes getString throw, which leads to the error toast.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> saveFacebookData(object));
                Bundle parameters = new Bundle();
                // Asks only for these fields; the picture comes back nested as picture.data.url.
                parameters.putString("fields", "email,id,name,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                CustomLogUtility.logD(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                CustomLogUtility.logD(TAG, "facebook:onError" + exception);
            }
        });
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // The client asks for an ID token for the configured web client id as well as the email,
        // so both are available when the result returns.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    /**
     * This method will save facebook data to preferences
     * @param object will comes from call back
     */
    private void saveFacebookData(JSONObject object) {
        Bundle bFacebookData = new Bundle();
        try {
            // The id is required: if it is missing, getString throws JSONException and the outer
            // catch dismisses the dialog and shows an error.
            String id = object.getString("id");
            bFacebookData.putString("idFacebook", id);
            // Email is optional and is saved to preferences right away, before the server call.
            if (object.has("email")) {
                email = object.getString("email");
                mSharedPreferenceManager.saveString("email",email);
            }

            if (object.has("name"))
                name = object.getString("name");

            // If "picture" is present but lacks data or url, the lookup throws and the outer catch
            // stops the whole sign-in.
            if (object.has("picture")) {
                JSONObject profile_pic = object.getJSONObject("picture");
                JSONObject pictureData = profile_pic.getJSONObject("data");
                if (!TextUtils.isEmpty(object.getJSONObject("picture").getJSONObject("data").getString("url"))) {
                    profilePics = object.getJSONObject("picture").getJSONObject("data").getString("url");
                }
            }
            // Errors inside callSignInApi are only printed here, so they do not reach the JSON
            // error handling below.
            try {
                callSignInApi("facebook");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.d(TAG, "Error parsing JSON");
            e.printStackTrace();
            dialog.dismiss();
            showToast(this, getString(R.string.msg_error));
        }
    }

    @Override
    public void onClick(View view) {
        // Each login button checks the network before starting and shows a toast when offline;
        // skip needs no network.
        switch (view.getId()) {
            case R.id.facebookButton:
                if (NetworkUtility.getInstance().isNetworkAvailable(this))
                    startFacebookLogin();
                else
                    showToast(this, getString(R.string.no_internet_connection));
                break;
            case R.id.phoneNumberButton:
                if (NetworkUtility.getInstance().isNetworkAvailable(this))
                    redirectToSignUpScreen(this, SignUpActivity.class);
                else
                    showToast(this, getString(R.string.no_internet_connection));
                break;
            case R.id.googleButton:
                try {
                    if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                        googleSignIn();
                    } else {
                        showToast(this, getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.button_skip:
                try {
                    exitSignUp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This method is used for SignIn using google
     */
    private void googleSignIn() {
        // The dialog is shown before the Google UI opens and is closed again on failure, or reset
        // by callSignInApi.
        dialog.setMessage("Processing data...");
        dialog.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the Facebook callback manager, which completes Facebook
        // logins; the Google result is then picked out by its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with google data
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // Only non-empty values overwrite the fields, so a missing display name or
                    // photo is simply not sent.
                    if (!TextUtils.isEmpty(account.getEmail())) {
                        email = account.getEmail();
                        mSharedPreferenceManager.saveString("email", email);
                    }
                    if (!TextUtils.isEmpty(account.getDisplayName()))
                        name = account.getDisplayName();
                    if (account.getPhotoUrl() != null && !TextUtils.isEmpty(account.getPhotoUrl().toString()))
                        profilePics = account.getPhotoUrl().toString();
                    try {
                        callSignInApi("gmail");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ApiException e) {
                // Google Sign In failed
                CustomLogUtility.logW(TAG, "Google sign in failed" + e);
                dialog.dismiss();
                showToast(this, getString(R.string.msg_error));
            }
        }
    }

    /**
     * This method will generate the json body for the social login request
     * @param loginType type of login [gmail, facebook]
     * @return JsonObject
     */
    private JsonObject generateJsonPayload(String loginType) {
        // Example: a Google login with no photo gives login_type "gmail" with the account's email
        // and name, empty gender and empty profile_image. The values used are "facebook" and
        // "gmail".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("login_type", loginType);
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("gender", gender);
        jsonObject.addProperty("profile_image", profilePics);
        jsonObject.addProperty("name", name);
        return jsonObject;
    }

    private void getSocialLoginUrl(){
        // Cached once per creation. If AppObjects has no URL yet the field stays "", and
        // callSignInApi tries to load it again.
        if(!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("socialLogin"))){
            SocialLoginUrl= AppObjects.getInstance().getRequestedApi("socialLogin");
        }
    }

    private void callSignInApi(String loginType){
        // Network is checked again because Facebook and Google responses arrive asynchronously.
        // Any stored auth_token (or "") is sent with the device id and user agent, and the reply
        // reaches onResponseListener or onErrorListener under the social login request code.
        if(NetworkUtility.getInstance().isNetworkAvailable(this)){
            if(!TextUtils.isEmpty(SocialLoginUrl)){
                dialog.setMessage("Please wait...");
                dialog.show();
                getSignInOrSignUpResponse(SocialLoginUrl, RequestCode.SOCAIL_LOGIN, mSharedPreferenceManager.getString("auth_token", ""), deviceID, mUserAgent, generateJsonPayload(loginType));
            }else{
                // Without an endpoint the request is dropped and the user is told to retry. The
                // URL lookup runs again so the next attempt can succeed.
                dialog.dismiss();
                showToast(this, appStringsAssets != null ? appStringsAssets.getPleaseTryAgain() : getString(R.string.msg_error));
                getSocialLoginUrl();
            }
        }
        else{
            dialog.dismiss();
            showToast(this, getString(R.string.no_internet_connection));
        }
    }
    
    /* ---------------------------------------------------------Social Login-----------------------------------------------------------*/

    /**
     * This method will save user data to preferences
     * @param username user name
     * @param userId user id
     */
    private void saveUserDataToPreferences(String username,Integer userId) {
        CustomLogUtility.logD("user", username);
        CustomLogUtility.logD("user", String.valueOf(userId));
        // These keys hold the signed-in user; other screens read them through the same preference
        // manager.
        mSharedPreferenceManager.saveString("user_name", username);
        mSharedPreferenceManager.saveString("email", email);
        mSharedPreferenceManager.saveInt("user_id",userId);
        // Marks signup complete, overwriting any "signup_skipped" written earlier by exitSignUp.
        mSharedPreferenceManager.saveString("user_sign_up", "signup_complete");
    }

    /**
     * This method will redirect to the appropriate screen based on the redirect_to extra,
     * otherwise to Home
     */
    public void setAppFlow() {
        // Reads "redirect_to" again straight from the intent into a local variable. Any unmatched
        // or missing value falls through to Home.
        String redirectPage = getIntent().getExtras() != null ? getIntent().getExtras().getString("redirect_to") : null;
        if (redirectPage != null && !TextUtils.isEmpty(redirectPage) && (redirectPage.equalsIgnoreCase("redirect_to_profile_screen"))) {
            launchUserProfileActivity();
        }
        else if (redirectPage != null && !TextUtils.isEmpty(redirectPage) && (redirectPage.equalsIgnoreCase("redirect_to_create_post_screen"))) {
            launchCreatePostActivity();
        }
        else if (redirectPage != null && !TextUtils.isEmpty(redirectPage) && (redirectPage.equalsIgnoreCase("redirect_to_create_josh_post_screen"))) {
            launchCreateJoshPostActivity();
        }
        else {
            launchHomeActivity();
        }
    }

    /**
     * This method will open User Profile Screen
     */
    private void launchUserProfileActivity() {
        Intent intent = new Intent(this, UserProfileActivity.class);
        // Tells the profile screen it was reached after login; finish removes this screen from the
        // back stack.
        intent.putExtra("from_where", "from_otp");
        startActivity(intent);
        finish();
    }

    /**
     * This method will open Create Post Screen
     */
    private void launchCreatePostActivity() {
        Intent intent = new Intent(this, GenericPostActivity.class);
        // Only the two known origins are passed on; anything else, such as "referral", is sent as
        // "from_otp".
        if (!TextUtils.isEmpty(fromWhichScreen)&& fromWhichScreen.equalsIgnoreCase("from_news_details")) {
            intent.putExtra("from_where", "from_news_details");
        } else if (!TextUtils.isEmpty(fromWhichScreen)&& fromWhichScreen.equalsIgnoreCase("from_post_fragment")) {
            intent.putExtra("from_where", "from_post_fragment");
        } else {
            intent.putExtra("from_where", "from_otp");
        }
        startActivity(intent);
        finish();
    }

    /**
     * This method will open Josh Post Screen
     */
    private void launchCreateJoshPostActivity() {
        Intent intent = new Intent(this, JoshPostActivity.class);
        // Follows the same origin mapping as launchCreatePostActivity.
        if (!TextUtils.isEmpty(fromWhichScreen)&& fromWhichScreen.equalsIgnoreCase("from_news_details")) {
            intent.putExtra("from_where", "from_news_details");
        } else if (!TextUtils.isEmpty(fromWhichScreen)&& fromWhichScreen.equalsIgnoreCase("from_post_fragment")) {
            intent.putExtra("from_where", "from_post_fragment");
        } else {
            intent.putExtra("from_where", "from_otp");
        }
        startActivity(intent);
        finish();
    }

    /**
     * This method will launch Home Screen
     */
    private void launchHomeActivity() {
        // Clears this screen so back from Home does not return to sign-up.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * This method is used for facebook login
     */
    private void startFacebookLogin() {
        // The result comes back through onActivityResult to callbackManager, and from there to the
        // callback registered in createAuthInstances.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * This method will open the phone number sign up screen
     */
    private void redirectToSignUpScreen(Activity mActivity, Class<SignUpActivity> mClass) {
        // This screen is not finished, so back from phone sign-up returns here. The redirect and
        // origin extras are forwarded so the routing stays the same.
        Intent intent = new Intent(mActivity, mClass);
        intent.putExtra("redirect_to", redirectPage);
        intent.putExtra("from_where", fromWhichScreen);
        startActivity(intent);
    }
}
