/*
 * Shows a message read from the stored app strings and offers Facebook sign-in, Google sign-in or
 * a skip. Each provider fills the shared email, name and profilePics fields. callSignInApi packs
 * those fields with the login type into a JSON body and sends it through the inherited
 * getSignInOrSignUpResponse. onResponseListener stores the returned token and user data, and then
 * setAppFlow opens the profile, create-post or home screen according to the redirect_to extra.
 * onCreate sets up the callback manager, the Google client and the login URL that the click and
 * result handlers rely on.
 */
package com.pelsavio.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
import com.facebook.GraphResponse;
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
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.otp.VerifyOTPResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class NumberNotRegistredActivity extends BaseActivity implements View.OnClickListener {

    private TextView numberNotRegistredTxt;
    private ProgressDialog dialog;
    /**
     * Every activity result is passed to this in onActivityResult, so the Facebook SDK can finish
     * its login and call the registered callback.
     */
    private CallbackManager callbackManager;
    private FirebaseAuth mAuth;
    /**
     * Request code that marks the Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 100;
    private String deviceID = null, mUserAgent = "";
    private RelativeLayout facebookButton;
    private CardView googleButton;
    private GoogleSignInClient mGoogleSignInClient;
    private TextView button_skip;
    /**
     * fromWhichScreen comes from the from_where extra and chooses the from_where value passed to
     * the post screen. redirectPage comes from redirect_to and decides whether a skip is recorded.
     */
    private String fromWhichScreen, redirectPage;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Profile data from whichever provider answered last. generateJsonPayload reads these fields
     * when it builds the login request.
     */
    private String email = "", name = "", profilePics = "", gender = "";
    /**
     * Stays empty until AppObjects returns a socialLogin URL, and callSignInApi will not send
     * while it is empty.
     */
    private String SocialLoginUrl = "";
    private AppStringsAssets appStringsAssets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_not_registred);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        if(getIntent()!=null){
            // This can be null when the extra is absent. Every later use checks for null or empty
            // before comparing.
            fromWhichScreen = getIntent().getStringExtra("from_where");
        }
        initViews();
        createAuthInstances();
        getSocialLoginUrl();
    }

    private void initViews(){
        numberNotRegistredTxt = findViewById(R.id.numberNotRegistredTxt);
        dialog = new ProgressDialog(this);
        facebookButton = findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(this);
        button_skip = findViewById(R.id.button_skip);
        button_skip.setOnClickListener(this);
        mUserAgent = System.getProperty("http.agent");
        deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response",
                AppStringsAssets.class);
        deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        customProgressBar = findViewById(R.id.customProgress);
        // The extras are checked before reading, so a launch without extras leaves redirectPage
        // null.
        if(getIntent().getExtras() != null && getIntent().getExtras().get("redirect_to") != null) {
            redirectPage = Objects.requireNonNull(getIntent().getExtras()).getString("redirect_to");
        }

        googleButton =findViewById(R.id.googleButton);
        googleButton.setOnClickListener(this);
        // The layout's own text stays when no app strings are stored or the string is empty.
        if(appStringsAssets!=null && !TextUtils.isEmpty(appStringsAssets.getNumber_not_registered())){
            numberNotRegistredTxt.setText(appStringsAssets.getNumber_not_registered());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * A skip stores signup_skipped only when redirect_to matches one of the three known targets,
     * compared case-insensitively. The home screen is opened in every case.
     */
    private void exitSignUp() {
        if(redirectPage!=null && !TextUtils.isEmpty(redirectPage) &&
                redirectPage.equalsIgnoreCase("redirect_to_profile_screen")){
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if(redirectPage!=null && !TextUtils.isEmpty(redirectPage) &&
                redirectPage.equalsIgnoreCase("redirect_to_create_post_screen")){
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if(redirectPage!=null && !TextUtils.isEmpty(redirectPage) &&
                redirectPage.equalsIgnoreCase("redirect_to_none")){
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if(fromWhichScreen!=null){
            if(fromWhichScreen.equalsIgnoreCase("referral")){

            }
        }
        launchHomeActivity();
    }

    @Override
    public void onResponseListener(int requestCode, Object obj) {
        // Only the social-login reply is handled here.
        if(requestCode == RequestCode.SOCAIL_LOGIN){
            if (obj != null) {
                try {
                    hideCustomProgress();
                    if (dialog != null)
                        dialog.dismiss();
                    VerifyOTPResponseModel verifyOTPResponseModel = (VerifyOTPResponseModel) obj;
                    // A reply without assets is dropped with no message: no token or user data is
                    // saved and no screen is opened.
                    if (verifyOTPResponseModel.getAssets() != null) {

                        if (!TextUtils.isEmpty(verifyOTPResponseModel.getStatus().getMessage())) {
                            showToast(this, verifyOTPResponseModel.getStatus().getMessage());
                        }
                        if (!TextUtils.isEmpty(verifyOTPResponseModel.getAssets().getToken())) {
                            // Any old token is removed before the new one is written, so
                            // auth_token holds the latest login's token. An empty token leaves the
                            // old one in place.
                            if (mSharedPreferenceManager.exists("auth_token")) {
                                mSharedPreferenceManager.clearDataWithKey("auth_token");
                                mSharedPreferenceManager.saveString("auth_token",
                                        verifyOTPResponseModel.getAssets().getToken());
                            } else {
                                mSharedPreferenceManager.saveString("auth_token",
                                        verifyOTPResponseModel.getAssets().getToken());
                            }
                        }
                        // The user name and id are saved even when no token came back, and then
                        // the next screen is chosen.
                        saveUserDataToPreferences(verifyOTPResponseModel.getAssets().getUserName(),
                                verifyOTPResponseModel.getAssets().getUserId());
                        setAppFlow();
                    }
                } catch (Exception e) {
                    // Any failure in the block above ends here with a generic error toast,
                    // including setAppFlow finding no extras.
                    hideCustomProgress();
                    if (dialog != null)
                        dialog.dismiss();
                    showToast(this, getString(R.string.msg_error));
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        // Only the ProgressDialog is closed here; the user sees no message.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Sign Up Screen");
    }

    private void createAuthInstances() {
        mAuth = FirebaseAuth.getInstance();
        callbackManager = CallbackManager.Factory.create();
        // The callback fires after callbackManager receives the result in onActivityResult. On
        // success, a Graph request fetches the fields listed below, and its asynchronous reply
        // goes to saveFacebookData.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        CustomLogUtility.logD(TAG, "facebook:onSuccess" + loginResult);
                        dialog.setMessage("Processing data...");
                        dialog.show();
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        saveFacebookData(object);
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // picture.type(large) asks for the large picture, whose URL
                        // saveFacebookData reads from picture.data.url.
                        parameters.putString("fields", "email,id,name,picture.type(large)");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only log, so the user stays on this screen.
                        CustomLogUtility.logD(TAG, "facebook:onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        CustomLogUtility.logD(TAG, "facebook:onError" + exception);
                    }
                });

        // requestIdToken uses the web client id resource, and requestEmail lets onActivityResult
        // read the account's email.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
    }

    /**
     * Reads the id, and the email, name and picture.data.url when present, from the Graph reply,
     * then starts the backend login as type facebook.
     */
    private void saveFacebookData(JSONObject object) {
        try {
            Bundle bFacebookData = new Bundle();
            // A reply without an id throws here and ends in the outer catch, which closes the
            // dialog and shows an error toast.
            String idFacebook = object.getString("id");
            bFacebookData.putString("idFacebook", idFacebook);
            if (object.has("email")) {
                email = object.getString("email");
                // The email is stored at once, before the backend confirms the login.
                mSharedPreferenceManager.saveString("email", email);
            }
            if (object.has("name")) {
                name = object.getString("name");
            }
            if (object.has("picture")) {
                JSONObject picture = object.getJSONObject("picture");
                JSONObject dataPictureObj = object.getJSONObject("picture").getJSONObject("data");
                if (!TextUtils.isEmpty(object.getJSONObject("picture").getJSONObject("data").getString("url"))) {
                    profilePics = object.getJSONObject("picture").getJSONObject("data").getString("url");
                }
            }
            // Failures while sending the request are only logged here, so they do not trigger the
            // JSON-parsing error toast.
            try {
                callSignInApi("facebook");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception exception) {
            Log.d(TAG, "Error parsing JSON");
            exception.printStackTrace();
            if (dialog != null)
                dialog.dismiss();
            showToast(this, getString(R.string.msg_error));
        }
    }

    @Override
    public void onClick(View v) {
        // Both provider paths check the network before starting; skip needs no network.
        switch (v.getId()){
            case R.id.button_skip:
                try{
                    exitSignUp();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.facebookButton:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    startFacebookLogin();
                } else {
                    showToast(this, getString(R.string.no_internet_connection));
                }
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
        }
    }

    /**
     * The dialog is shown before the Google screen opens. It is closed on failure in
     * onActivityResult, or by the login reply or error callback.
     */
    private void googleSignIn() {
        dialog.setMessage("Processing data...");
        dialog.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to callbackManager first, whatever its request code. The Google branch
        // below then handles only RC_SIGN_IN.
        super.onActivityResult(requestCode, resultCode, data);
        //Facebook login
        callbackManager.onActivityResult(requestCode, resultCode, data);

        //Google login
        if (requestCode == RC_SIGN_IN) {
            // getResult below throws ApiException when sign-in failed or was cancelled, and the
            // catch turns that into an error toast.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // An empty field keeps whatever an earlier provider attempt left in the shared
                    // fields.
                    if (!TextUtils.isEmpty(account.getEmail())) {
                        email = account.getEmail();
                        mSharedPreferenceManager.saveString("email", email);
                    }
                    if (!TextUtils.isEmpty(account.getDisplayName())) {
                        name = account.getDisplayName();
                    }
                    if (account.getPhotoUrl() != null && !TextUtils.isEmpty(account.getPhotoUrl().toString())) {
                        profilePics = account.getPhotoUrl().toString();
                    }
                    callSignInApi("gmail");
                }
            } catch (ApiException e) {
                CustomLogUtility.logW(TAG, "Google sign in failed" + e);
                dialog.dismiss();
                showToast(this, getString(R.string.msg_error));
            }
        }
    }

    /**
     * Example: a Google login yields login_type gmail together with the email, gender,
     * profile_image and name held in the shared fields at call time.
     */
    private JsonObject generateJsonPayload(String type) {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("login_type", type);
        mJsonObject.addProperty("email", email);
        mJsonObject.addProperty("gender", gender);
        mJsonObject.addProperty("profile_image", profilePics);
        mJsonObject.addProperty("name", name);
        return mJsonObject;
    }

    /**
     * This is also called again from callSignInApi after a failed attempt, so a URL that is
     * registered later can still be picked up.
     */
    private void getSocialLoginUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("socialLogin"))) {
            SocialLoginUrl = AppObjects.getInstance().getRequestedApi("socialLogin");
        }
    }

    /**
     * The login is sent only when online and a URL is known; every other path closes the dialog
     * and shows a toast. The stored auth_token, the device id and the user agent are sent along
     * with the JSON body.
     */
    private void callSignInApi(String type) {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(SocialLoginUrl)) {
                dialog.setMessage("Please wait...");
                dialog.show();
                getSignInOrSignUpResponse(SocialLoginUrl, RequestCode.SOCAIL_LOGIN,
                        mSharedPreferenceManager.getString("auth_token", ""),
                        deviceID, mUserAgent, generateJsonPayload(type));
            } else {
                dialog.dismiss();
                // Falls back to the built-in error string when no app strings were stored.
                showToast(this, appStringsAssets != null ? appStringsAssets.getPleaseTryAgain()
                        : getString(R.string.msg_error));
                getSocialLoginUrl();
            }
        } else {
            dialog.dismiss();
            showToast(this, getString(R.string.no_internet_connection));
        }
    }

    /**
     * Marks sign-up complete. The email is rewritten from the shared field that the provider step
     * filled.
     */
    private void saveUserDataToPreferences(String userName, Integer userId){
        CustomLogUtility.logD("user", userName);
        CustomLogUtility.logD("user", String.valueOf(userId));
        mSharedPreferenceManager.saveString("user_name", userName);
        mSharedPreferenceManager.saveString("email", email);
        mSharedPreferenceManager.saveInt("user_id", userId);
        mSharedPreferenceManager.saveString("user_sign_up", "signup_complete");
    }
    public void setAppFlow(){
        // requireNonNull throws when the intent has no extras. Because this is called from
        // onResponseListener, that exception lands in its catch.
        String redirectTo = Objects.requireNonNull(getIntent().getExtras()).getString("redirect_to");
        // The match is case-insensitive. Any other value, or no value, opens the home screen.
        if(redirectTo!=null && !TextUtils.isEmpty(redirectTo) &&
                redirectTo.equalsIgnoreCase("redirect_to_profile_screen")){
            launchUserProfileActivity();
        }else if(redirectTo!=null && !TextUtils.isEmpty(redirectTo) &&
                redirectTo.equalsIgnoreCase("redirect_to_create_post_screen")){
            launchCreatePostActivity();
        }else {
            launchHomeActivity();
        }
    }

    private void launchUserProfileActivity(){
        Intent intent = new Intent(NumberNotRegistredActivity.this, UserProfileActivity.class);
        // from_where is set to from_otp, the same value the post screen receives by default.
        intent.putExtra("from_where", "from_otp");
        startActivity(intent);
        finish();
    }

    private void launchCreatePostActivity(){
        Intent intent = new Intent(NumberNotRegistredActivity.this, GenericPostActivity.class);
        // Passes on from_news_details or from_post_fragment when this screen was opened with one
        // of them; otherwise it passes from_otp.
        if(!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_news_details")){
            intent.putExtra("from_where", "from_news_details");
        }else if(!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_post_fragment")){
            intent.putExtra("from_where", "from_post_fragment");
        }else{
            intent.putExtra("from_where", "from_otp");
        }
        startActivity(intent);
        finish();
    }

    private void launchHomeActivity(){
        Intent intent = new Intent(NumberNotRegistredActivity.this, HomeActivity.class);
        startActivity(intent);
        // Each launch method finishes this activity, so pressing back does not return here.
        finish();
    }

    private void startFacebookLogin(){
        // Opens the Facebook login. The result comes back through onActivityResult and
        // callbackManager to the callback registered in createAuthInstances.
        LoginManager.getInstance().logInWithReadPermissions(
                this, Arrays.asList("public_profile", "email"));
    }


}
