/*
 * Lets a user type a four-digit one-time code, sends it for verification, and moves to the next
 * screen once the server replies. onCreate reads the caller's extras, the stored auth token, the
 * HTTP agent string and the device id. getUserInfo then loads name, number and resend limits
 * before initViews wires the screen. Submit joins the four fields into Globalotp, builds
 * postParams and calls verifyOtp, while the resend link calls sendOtp. Both replies come back
 * through onResponseListener or onErrorListener, keyed by RequestCode. A verified reply stores the
 * token and user data, then setAppFlow picks the next screen from the redirect_to extra.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.customview.TextViewClickMovement;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.config.UserOtp;
import com.pelsavio.app.model.otp.SendOTPResponseModel;
import com.pelsavio.app.model.otp.VerifyOTPResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.Utils;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.bohush.geometricprogressview.GeometricProgressView;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Implements the link-click listener so that taps on links inside the HTML disclaimer reach
 * onLinkClicked and onLongClick.
 */
public class OTPVerificationActivity extends BaseActivity implements TextViewClickMovement.OnTextViewClickMovementListener {
    private TextView mDisclaimer, mButtonNext, mResendOtp;
    private SharedPreferenceManager mSharedPreferenceManager;
    private String mUserPhoneNumber, mUserName;
    private String fromWhichScreen;
    private EditText mFieldOtp1, mFieldOtp2, mFieldOtp3, mFieldOtp4;
    private AppStringsAssets appStringsAssets;
    /**
     * The four digits joined in field order, so fields holding 1, 2, 3 and 4 give "1234"; it is
     * set only when all four fields are non-empty.
     */
    private String Globalotp;
    /**
     * Delay in milliseconds before the resend link is enabled again, converted from the config's
     * seconds; it stays 0 without config, so the link enables almost at once.
     */
    private long resendValidity;
    /**
     * Body of the verify request, rebuilt on every submit by setPostParams and read back through
     * getPostParams.
     */
    private HashMap<String, String> postParams;
    private String mDeviceId, mAuthToken, mUserAgent;
    /**
     * Number of resends allowed by config; it stays 0 when unset, so the very first resend tap
     * takes the limit branch.
     */
    private int maxResend;
    /**
     * Counts resend requests actually sent; resendOtpRequest increments it only after the network
     * and endpoint checks pass.
     */
    private int resendCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        if (getIntent() != null) {
            // Kept so that launchCreatePostActivity can pass the caller's origin on to the next
            // screen.
            fromWhichScreen = getIntent().getStringExtra("from_where");
        }
        // The token is kept only when non-empty; otherwise mAuthToken stays null and callverifyOtp
        // skips the request.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        // callverifyOtp requires both the user agent and the device id, so if either is empty,
        // verification is blocked with no message.
        mUserAgent = System.getProperty("http.agent");
        mDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // getUserInfo must run before initViews, because it sets resendValidity, which initViews
        // uses for the first resend delay.
        getUserInfo();
        initViews();
    }

    /**
     * Copies name and number from the intent only when they are non-empty; a missing number stays
     * null, and verifyOtpAndSetPostParams then sends nothing.
     */
    private void getUserInfo() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            mUserName = getIntent().getStringExtra("name");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("number"))) {
            mUserPhoneNumber = getIntent().getStringExtra("number");
        }
        setOtpValidations();
    }

    /**
     * Reads the shared UserOtp config, so a validity of 30 seconds becomes 30000 ms; any missing
     * value leaves its default of 0.
     */
    private void setOtpValidations() {
        if (AppObjects.getInstance().getUserOtp() != null) {
            UserOtp userOtp = AppObjects.getInstance().getUserOtp();
            if (userOtp.getValidity() != null && userOtp.getValidity() != null) {
                resendValidity = TimeUnit.SECONDS.toMillis(userOtp.getValidity());

            }
            if (userOtp.getResendCount() != null) {
                maxResend = userOtp.getResendCount();

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initViews() {

        // Later lines call appStringsAssets with no null check, so this stored object must be
        // present before the screen opens.
        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        customProgressBar = (GeometricProgressView) findViewById(R.id.customProgress);
        mDisclaimer = (TextView) findViewById(R.id.disclaimer);
        // setDisclaimer reads both appStringsAssets and mDisclaimer, so it must come after both
        // are assigned.
        setDisclaimer();
        mButtonNext = (TextView) findViewById(R.id.button_next);
        ImageView cancelPage = (ImageView) findViewById(R.id.iv_cross);
        cancelPage.setOnClickListener(view -> finish());
        mResendOtp = (TextView) findViewById(R.id.resend_otp);
        // The resend link starts disabled and unlocks after resendValidity, so the code cannot be
        // requested again right after the first send.
        mResendOtp.setEnabled(false);
        mResendOtp.postDelayed(new Runnable() {
            @Override public void run() {
                mResendOtp.setEnabled(true);
            }
        }, resendValidity);

        // Each allowed tap disables the link for resendValidity and sends a request. With
        // maxResend 2, the third tap shows the limit toast, and since no re-enable is then posted,
        // the link stays disabled.
        mResendOtp.setOnClickListener(view -> {
            if (mResendOtp.isEnabled()) {
                if (resendCounter < maxResend) {
                    mResendOtp.setEnabled(false);
                    mResendOtp.postDelayed(new Runnable() {
                        @Override public void run() {
                            mResendOtp.setEnabled(true);
                        }
                    }, resendValidity);
                    resendOtpRequest();
                } else {
                    mResendOtp.setEnabled(false);
                    showToast(OTPVerificationActivity.this,mAppStringsAssets.getMaxResendCross());
                }
            }
        });
        mFieldOtp1 = (EditText) findViewById(R.id.etOtp1);
        mFieldOtp2 = (EditText) findViewById(R.id.etOtp2);
        mFieldOtp3 = (EditText) findViewById(R.id.etOtp3);
        mFieldOtp4 = (EditText) findViewById(R.id.etOtp4);
        TextView titleSignUp = (TextView) findViewById(R.id.title_signup);

        // move focus forward when a digit is entered and back when a field is cleared
        mFieldOtp1.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mFieldOtp1 != null) {
                    // Focus moves on only when the field holds exactly one character.
                    if (mFieldOtp1.getText().toString().length() == 1) {
                        mFieldOtp2.requestFocus();
                    }
                }
            }

            @Override public void afterTextChanged(Editable editable) {

            }
        });
        mFieldOtp2.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (mFieldOtp2 != null) {
                    if (mFieldOtp2.getText().toString().length() == 1) {
                        mFieldOtp3.requestFocus();
                    }
                }
            }

            // Clearing field 2 sends focus back to field 1; field 1 itself has no earlier field to
            // return to.
            @Override public void afterTextChanged(Editable editable) {
                if (mFieldOtp2 != null) {
                    if (mFieldOtp2.getText().toString().length() == 0) {
                        mFieldOtp1.requestFocus();
                    }
                }
            }
        });
        mFieldOtp3.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (mFieldOtp3 != null) {
                    if (mFieldOtp3.getText().toString().length() == 1) {
                        mFieldOtp4.requestFocus();
                    }
                }
            }

            @Override public void afterTextChanged(Editable editable) {
                if (mFieldOtp3 != null) {
                    if (mFieldOtp3.getText().toString().length() == 0) {
                        mFieldOtp2.requestFocus();
                    }
                }
            }
        });
        mFieldOtp4.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Field 4 is the last field, so typing in it moves focus nowhere.
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void afterTextChanged(Editable editable) {
                if (mFieldOtp4 != null) {
                    if (mFieldOtp4.getText().toString().length() == 0) {
                        mFieldOtp3.requestFocus();
                    }
                }
            }
        });
        // All four fields must be non-empty; if any is blank, the localized prompt shows instead
        // and nothing is sent.
        mButtonNext.setOnClickListener(view -> {
            Utils.hideKeyboard(OTPVerificationActivity.this);
            if (mFieldOtp1 != null && !TextUtils.isEmpty(mFieldOtp1.getText().toString()) && mFieldOtp2 != null && !TextUtils.isEmpty(mFieldOtp2.getText().toString())
                    && mFieldOtp3 != null && !TextUtils.isEmpty(mFieldOtp3.getText().toString()) && mFieldOtp4 != null && !TextUtils.isEmpty(mFieldOtp4.getText().toString())) {

                Globalotp = mFieldOtp1.getText().toString() + mFieldOtp2.getText().toString() + mFieldOtp3.getText().toString() + mFieldOtp4.getText().toString();
                verifyOtpAndSetPostParams();
            } else {
                if (!TextUtils.isEmpty(appStringsAssets.getEnterOtpInField())) {
                    showToast(OTPVerificationActivity.this, appStringsAssets.getEnterOtpInField());
                }
            }
        });

        // Each label keeps its layout text when the matching localized string is empty.
        if (!TextUtils.isEmpty(appStringsAssets.getEnterOtpTitle())) {
            titleSignUp.setText(appStringsAssets.getEnterOtpTitle());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getSubmit())) {
            mButtonNext.setText(appStringsAssets.getSubmit());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getResendOtpTitle())) {
            mResendOtp.setText(appStringsAssets.getResendOtpTitle());
        }
    }

    /**
     * If the sendOtp endpoint is missing, nothing is sent, no progress shows and the counter stays
     * the same; only a missing network produces a message.
     */
    private void resendOtpRequest() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("sendOtp"))) {
                showCustomProgress();
                resendCounter++;
                sendOtp(AppObjects.getInstance().getRequestedApi("sendOtp"), setParamsForResendOtp(),
                        RequestCode.SEND_OTP);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Builds the resend body from the intent's name and number, the device id and the stored push
     * token. It uses a local map rather than the field, so a resend leaves the verify body
     * untouched.
     */
    private HashMap<String, String> setParamsForResendOtp() {
        String fcmToken = "";
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("fcm_token", ""))) {
            fcmToken = mSharedPreferenceManager.getString("fcm_token", "");
        }

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("mobile_number", mUserPhoneNumber);
        if (!TextUtils.isEmpty(appStringsAssets.getCountryCode())) {
            postParams.put("country_code", appStringsAssets.getCountryCode());
        }
        postParams.put("name", mUserName);
        if (!TextUtils.isEmpty(mDeviceId)) {
            postParams.put("device_id", mDeviceId);
        }
        // The token key is present in every case; with no stored token, it carries a fixed
        // fallback text.
        if (!TextUtils.isEmpty(fcmToken)) {
            postParams.put("token", fcmToken);
        } else {
            postParams.put("token", "failed_to_get_token");
        }
        return postParams;

    }

    /**
     * Goes on only when both a code and a phone number are present; otherwise the submit tap ends
     * silently.
     */
    private void verifyOtpAndSetPostParams() {
        if (!TextUtils.isEmpty(Globalotp) && !TextUtils.isEmpty(mUserPhoneNumber)) {
            setPostParams();
        }
    }

    public HashMap<String, String> getPostParams() {
        return postParams;
    }

    /**
     * Rebuilds postParams from scratch on each submit, so no key from an earlier attempt carries
     * over, and then sends it at once.
     */
    private void setPostParams() {
        postParams = new HashMap<>();
        postParams.put("mobile_number", mUserPhoneNumber);
        postParams.put("otp", Globalotp);
        if (!TextUtils.isEmpty(appStringsAssets.getCountryCode())) {
            postParams.put("country_code", appStringsAssets.getCountryCode());
        }
        callverifyOtp();
    }

    private void callverifyOtp() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // If any of the four values is empty, the request is skipped with no message; a
            // missing network shows a toast instead.
            if (!TextUtils.isEmpty(mAuthToken) && !TextUtils.isEmpty(mDeviceId) && !TextUtils.isEmpty(mUserAgent) && !TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("verifyOtp"))) {
                showCustomProgress();
                verifyOtp(mAuthToken, mDeviceId, mUserAgent,
                        AppObjects.getInstance().getRequestedApi("verifyOtp"), getPostParams(),
                        RequestCode.VERIFY_OTP);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * getIntent().getExtras() must not be null, or requireNonNull throws. A missing or unknown
     * redirect_to falls through to the home screen.
     */
    public void setAppFlow() {
        // if was redirected for some normal redirect stuff, we redirect to respective section

        String redirectionValue = Objects.requireNonNull(getIntent().getExtras()).getString("redirect_to");

        if (redirectionValue != null && !TextUtils.isEmpty(redirectionValue) && redirectionValue.equalsIgnoreCase(
                "redirect_to_profile_screen")) {
            launchUserProfileActivity();
        } else if (redirectionValue != null && !TextUtils.isEmpty(redirectionValue) && redirectionValue.equalsIgnoreCase(
                "redirect_to_create_post_screen")) {
            launchCreatePostActivity();
        } else {
            launchHomeActivity();
        }
    }

    /**
     * Each launcher finishes this screen after starting the next one, so pressing back does not
     * return to code entry.
     */
    private void launchUserProfileActivity() {
        final Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("from_where", "from_otp");
        startActivity(intent);
        finish();
    }

    /**
     * Passes the caller's origin on only for the two known values; anything else, including null,
     * is sent as from_otp.
     */
    private void launchCreatePostActivity() {
        final Intent intent = new Intent(this, GenericPostActivity.class);
        if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_news_details")) {
            intent.putExtra("from_where", "from_news_details");
        } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_post_fragment")) {
            intent.putExtra("from_where", "from_post_fragment");
        } else {
            intent.putExtra("from_where", "from_otp");
        }
        startActivity(intent);
        finish();
    }

    private void launchHomeActivity() {
        Intent intent = new Intent(OTPVerificationActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Marks sign-up as complete and stores the phone number from the intent rather than one from
     * the reply.
     */
    private void saveUserDataToPreferences(String userName, Integer userId) {
        CustomLogUtility.logD("user", userName);
        CustomLogUtility.logD("user", String.valueOf(userId));
        mSharedPreferenceManager.saveString("user_name", userName);
        mSharedPreferenceManager.saveString("user_phone_number", mUserPhoneNumber);
        mSharedPreferenceManager.saveInt("user_id",userId);
        mSharedPreferenceManager.saveString("user_sign_up","signup_complete");
    }
    /**
     * From API 24 on, fromHtml is called with legacy mode, and older releases use the one-argument
     * form. Either way the text is set as spannable, and link taps are routed to this activity; an
     * empty disclaimer leaves the view unchanged.
     */
    private void setDisclaimer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (appStringsAssets != null && !TextUtils.isEmpty(appStringsAssets.getDisclaimer())) {
                mDisclaimer.setText(Html.fromHtml(appStringsAssets.getDisclaimer(), Html.FROM_HTML_MODE_LEGACY),
                        TextView.BufferType.SPANNABLE);
                mDisclaimer.setMovementMethod(new TextViewClickMovement(this, this));
            }
        } else {
            if (appStringsAssets != null && !TextUtils.isEmpty(appStringsAssets.getDisclaimer())) {
                mDisclaimer.setText(Html.fromHtml(appStringsAssets.getDisclaimer()), TextView.BufferType.SPANNABLE);
                mDisclaimer.setMovementMethod(new TextViewClickMovement(this, this));
            }
        }
    }
    /**
     * Dispatches by request code. Any exception, such as a failed cast or a null status, hides the
     * progress view and is only printed, so the user sees no message.
     */
    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            if (requestCode == RequestCode.VERIFY_OTP && response != null) {
                hideCustomProgress();
                VerifyOTPResponseModel response1 = (VerifyOTPResponseModel) response;
                // If a verify reply has null assets, the progress view is hidden but nothing is
                // saved and the screen stays open.
                if (response1.getAssets() != null) {

                    if (!TextUtils.isEmpty(response1.getStatus().getMessage())) {
                        showToast(OTPVerificationActivity.this, response1.getStatus().getMessage());
                    }
                    // An empty token leaves any stored token as it is, yet user data is still
                    // saved and navigation still happens.
                    if (!TextUtils.isEmpty(response1.getAssets().getToken())) {
                        // save token in the shared prefs
                        if (mSharedPreferenceManager.exists("auth_token")) {
                            mSharedPreferenceManager.clearDataWithKey("auth_token");
                            mSharedPreferenceManager.saveString("auth_token",
                                    response1.getAssets().getToken());
                        } else {
                            mSharedPreferenceManager.saveString("auth_token",
                                    response1.getAssets().getToken());
                        }

                    }
                    // setAppFlow finishes this activity, so the user data must be saved before it
                    // runs.
                    saveUserDataToPreferences(response1.getAssets().getUserName(),response1.getAssets().getUserId());
                    setAppFlow();
                }
            }
            if (requestCode == RequestCode.SEND_OTP && response != null) {
                hideCustomProgress();
                SendOTPResponseModel response1 = (SendOTPResponseModel) response;
                // A status code of 402 shows a blocking dialog. Any other resend reply shows its
                // assets text as a toast, as the sign-up screen does.
                if ((response1.getStatus().getCode() != null) && response1.getStatus().getCode() == 402) {
                    showErrorDialog(response1.getStatus().getMessage());
                } else {
                    showToast(OTPVerificationActivity.this, response1.getAssets());

                }
            }
        } catch (Exception e) {
            hideCustomProgress();
            e.printStackTrace();
        }
    }

    /**
     * The progress view is hidden for every request code, but a toast appears only for the two
     * codes this screen sends.
     */
    @Override
    public void onErrorListener(int requestCode, String message) {
        hideCustomProgress();
        if (requestCode == RequestCode.VERIFY_OTP) {
            showToast(OTPVerificationActivity.this, message);
        }
        if (requestCode == RequestCode.SEND_OTP) {
            showToast(OTPVerificationActivity.this, message);

        }
    }

    /**
     * Compares the tapped text, ignoring case, with two fixed labels and opens the page configured
     * under the matching key. Any other text, or a missing endpoint, is ignored.
     */
    @Override
    public void onLinkClicked(String text, TextViewClickMovement.LinkType linkType) {
        if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("\u0917\u094b\u092a\u0928\u0940\u092f\u0924\u093e \u0928\u0940\u0924\u093f")) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Privacy Policy"))) {
                openWebPage(AppObjects.getInstance().getRequestedApi("Privacy Policy"));
            }
        } else if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("\u0938\u0947\u0935\u093e \u0936\u0930\u094d\u0924\u094b\u0902")) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Terms & Conditions"))) {
                openWebPage(AppObjects.getInstance().getRequestedApi("Terms & Conditions"));
            }
        }
    }

    /**
     * A long press has the same effect as a tap, with the same two labels and keys.
     */
    @Override
    public void onLongClick(String text) {
        if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("\u0917\u094b\u092a\u0928\u0940\u092f\u0924\u093e \u0928\u0940\u0924\u093f")) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Privacy Policy"))) {
                openWebPage(AppObjects.getInstance().getRequestedApi("Privacy Policy"));
            }
        } else if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("\u0938\u0947\u0935\u093e \u0936\u0930\u094d\u0924\u094b\u0902")) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Terms & Conditions"))) {
                openWebPage(AppObjects.getInstance().getRequestedApi("Terms & Conditions"));
            }
        }
    }


    /**
     * Does not finish this screen, so pressing back in the web view returns to code entry.
     */
    private void openWebPage(String urlChosen) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("api_url", urlChosen);
        startActivity(intent);

    }
    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "OTP Screen");
    }
    /**
     * All three buttons do nothing, so the dialog only shows the message with a single OK label.
     */
    private void showErrorDialog(String message) {
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override public void onPositiveButtonClick() {
                // do nothing
            }

            @Override public void onNegativeButtonClick() {
                // do nothing
            }

            @Override public void onNeutralButtonClick() {
                // do nothing
            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(this, "", message, "OK", "", "", dialogButtonListener, false);

    }
}
