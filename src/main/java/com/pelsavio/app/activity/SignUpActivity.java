/*
 * Collects a name and mobile number, checks them, and asks the server to send an OTP. On a tap,
 * submit checks the fields, then setPostParams builds the request map, and callSendOtp shows
 * progress and sends it. The reply comes back through onResponseListener or onErrorListener,
 * matched by RequestCode.SEND_OTP. A 200 status opens the OTP screen, 402 shows a dialog, and any
 * other status opens the not-registered screen. The origin screen and any redirect target from the
 * incoming intent are forwarded to both follow-up screens.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.otp.SendOTPResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.Utils;

import java.util.HashMap;
import java.util.Objects;

import net.bohush.geometricprogressview.GeometricProgressView;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class SignUpActivity extends BaseActivity {

    private SharedPreferenceManager mSharedPreferenceManager;

    private LinearLayout llBack;
    private TextView tvLoginBack;

    private AppStringsAssets appStringsAssets;

    /**
     * Rebuilt by setPostParams on each valid submit. It stays null until the first one, and
     * getPostParams returns it as it is.
     */
    private HashMap<String, String> postParams;

    private EditText edUserName;
    private EditText edUserPhoneNumber;

    private static final String EMAIL = "email";

    /**
     * Both fields are reset to empty strings at the start of each submit, so values from a failed
     * attempt never carry over.
     */
    private String infoUserName = null, infoNumber = null, deviceID = null;

    private String redirectPage;

    /**
     * Defaults to an empty string and is always forwarded as "from_where", even when the incoming
     * intent had none.
     */
    private String fromWhichScreen = "";

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from_where"))) {
            fromWhichScreen = getIntent().getStringExtra("from_where");
        }
        mAuth = FirebaseAuth.getInstance();

        initViews();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Needs postParams to be set already. When the API table has no "sendOtp" address, nothing is
     * sent and no progress is shown.
     */
    private void callSendOtp() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("sendOtp"))) {
                showCustomProgress();
                sendOtp(AppObjects.getInstance().getRequestedApi("sendOtp"), getPostParams(), RequestCode.SEND_OTP);
            }
        } else {
            showToast(SignUpActivity.this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * The FCM token is read from preferences. An empty token is sent as the literal
     * "failed_to_get_token", so the "token" key is always present. The country code and device id
     * keys are added only when they are non-empty.
     */
    private void setPostParams() {
        String firebaseToken = "";
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("fcm_token", "")))
            firebaseToken = mSharedPreferenceManager.getString("fcm_token", "");
        postParams = new HashMap<>();
        postParams.put("mobile_number", infoNumber);

        if (appStringsAssets != null && !TextUtils.isEmpty(appStringsAssets.getCountryCode()))
            postParams.put("country_code", appStringsAssets.getCountryCode());

        // The name is trimmed here but the number is sent as typed. infoUserName is non-null
        // because submit only calls this after an emptiness check.
        postParams.put("name", infoUserName.trim());
        if (!TextUtils.isEmpty(deviceID))
            postParams.put("device_id", deviceID);
        if (!TextUtils.isEmpty(firebaseToken))
            postParams.put("token", firebaseToken);
        else
            postParams.put("token", "failed_to_get_token");
        callSendOtp();
    }


    public HashMap<String, String> getPostParams() {
        return postParams;
    }

    private void initViews() {


        llBack = findViewById(R.id.ll_layout_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSignUp();
            }
        });

        tvLoginBack = findViewById(R.id.tv_login_back);
        tvLoginBack.setText(getString(R.string.login_back));


        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);

        // Reads the platform's per-device ANDROID_ID string, which is sent as "device_id" when it
        // is non-empty.
        deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        customProgressBar = findViewById(R.id.customProgress);

        // redirectPage is set only when the extras contain a non-null "redirect_to"; otherwise it
        // stays null and is not forwarded.
        if (getIntent() != null && getIntent().getExtras() != null && Objects.requireNonNull(getIntent().getExtras()).get("redirect_to") != null)
            redirectPage = Objects.requireNonNull(getIntent().getExtras()).getString("redirect_to");

        edUserName = findViewById(R.id.et_username);
        edUserPhoneNumber = findViewById(R.id.et_phonenumber);


        TextView countryCode = findViewById(R.id.countryCode);
        if (appStringsAssets != null && !TextUtils.isEmpty(appStringsAssets.getCountryCode()))
            countryCode.setText(appStringsAssets.getCountryCode());
        TextView textSignUp = findViewById(R.id.button_signup);
        textSignUp.setText(getString(R.string.get_otp));
        textSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked here and again in callSendOtp, so a connection lost
                // between the two checks still reaches the toast branch there.
                if (NetworkUtility.getInstance().isNetworkAvailable(SignUpActivity.this)) {
                    Utils.hideKeyboard(SignUpActivity.this);
                    submit();
                } else {
                    showToast(SignUpActivity.this, getString(R.string.no_internet_connection));
                }
            }
        });
        if (appStringsAssets != null) {
            if (!TextUtils.isEmpty(appStringsAssets.getEtUsernameHint()))
                edUserName.setHint(appStringsAssets.getEtUsernameHint());
            if (!TextUtils.isEmpty(appStringsAssets.getEtPhonenumberHint()))
                edUserPhoneNumber.setHint(appStringsAssets.getEtPhonenumberHint());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }


    private void exitSignUp() {
        finish();
    }

    //Validate the entered name and number, then request an OTP
    private void submit() {

        infoUserName = "";
        infoNumber = "";
        // Each empty field gets its own error, and only when a localized "field required" text
        // exists. Both fields are checked before returning, so both errors can show at once.
        if (!TextUtils.isEmpty(edUserName.getText().toString())) {
            infoUserName = edUserName.getText().toString();
        } else if (appStringsAssets != null && !TextUtils.isEmpty(appStringsAssets.getFieldRequired())) {
            edUserName.setError(appStringsAssets.getFieldRequired());
        }

        if (!TextUtils.isEmpty(edUserPhoneNumber.getText().toString())) {
            infoNumber = edUserPhoneNumber.getText().toString();
        } else if (appStringsAssets != null && !TextUtils.isEmpty(appStringsAssets.getFieldRequired())) {
            edUserPhoneNumber.setError(appStringsAssets.getFieldRequired());
        }

        if (!TextUtils.isEmpty(infoUserName) && !TextUtils.isEmpty(infoNumber)) {

            boolean isValidNumber = true;
            // The format check runs only after both fields are non-empty. A number that fails it
            // gets an error and no request is sent.
            if (!Utils.isValidMobile(edUserPhoneNumber.getText().toString())) {
                isValidNumber = false;
                if (appStringsAssets != null && !TextUtils.isEmpty(appStringsAssets.getInvalidphonenumber())) {
                    edUserPhoneNumber.setError(appStringsAssets.getInvalidphonenumber());
                }
            }

            if (isValidNumber) {
                setPostParams();
            }
        }
    }

    /**
     * Passes the number and name exactly as typed, untrimmed, while the request sent a trimmed
     * name.
     */
    private void launchOtpScreen() {
        Intent $intent = new Intent(this, OTPVerificationActivity.class);
        $intent.putExtra("number", infoNumber);
        $intent.putExtra("name", infoUserName);
        $intent.putExtra("from_where", fromWhichScreen);
        if (!TextUtils.isEmpty(redirectPage))
            $intent.putExtra("redirect_to", redirectPage);
        startActivity($intent);
    }

    /*
     * API response data are receiving on the below method.
     * */
    @Override
    public void onResponseListener(int responseCode, Object response) {

        switch (responseCode) {

            case RequestCode.SEND_OTP:
                if (response != null) {
                    try {
                        // Progress is hidden before the reply is parsed, so a failed cast or a
                        // null status inside the try still reaches the catch with the progress
                        // already hidden.
                        hideCustomProgress();
                        SendOTPResponseModel sendOTPResponseModel = (SendOTPResponseModel) response;

                        // The code is checked for null before comparing, because comparing a null
                        // boxed Integer to 200 would throw. Example: code 200 opens the OTP
                        // screen, 402 shows the dialog, and 500 or null opens the not-registered
                        // screen.
                        if (sendOTPResponseModel.getStatus().getCode() != null && sendOTPResponseModel.getStatus().getCode() == 200) {
                            // The server's assets object is shown as a toast through its toString.
                            showToast(SignUpActivity.this, sendOTPResponseModel.getAssets().toString());

                            //OTP sent, so launching OTP Verification screen.
                            launchOtpScreen();

                        } else if (sendOTPResponseModel.getStatus().getCode() != null && sendOTPResponseModel.getStatus().getCode() == 402) {
                            showErrorDialog(sendOTPResponseModel.getStatus().getMessage());

                        } else {

                            //Any other status launches the number-not-registered screen.
                            launchNumberNotRegistredActivityScreen();
                        }
                    } catch (Exception ex) {
                        hideCustomProgress();
                        ex.printStackTrace();
                    }
                }
                break;

            default:
                //This block should not execute.
                break;
        }

    }

    @Override
    public void onErrorListener(int errorCode, String errorMsg) {

        switch (errorCode) {
            case RequestCode.SEND_OTP:
                // A transport error for the OTP request hides the progress and shows the message
                // from the network layer as it is.
                hideCustomProgress();
                showToast(SignUpActivity.this, errorMsg);
                break;

            default:
                //This block should not execute.
                break;
        }
    }

    private void openWebPage(String url) {
        Intent webIntent = new Intent(this, WebViewActivity.class);
        webIntent.putExtra("api_url", url);
        startActivity(webIntent);
    }


    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Sign Up Screen");
    }

    private void launchNumberNotRegistredActivityScreen() {
        // Forwards the same origin and redirect extras as launchOtpScreen, so either path can go
        // on to the same destination.
        Intent $intent = new Intent(this, NumberNotRegistredActivity.class);
        $intent.putExtra("from_where", fromWhichScreen);
        if (!TextUtils.isEmpty(redirectPage))
            $intent.putExtra("redirect_to", redirectPage);
        startActivity($intent);
    }

    private void showErrorDialog(String restrictedMessage) {
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {

            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };
        // Shows a dialog that can't be cancelled, with no title, one "OK" button, and no action
        // attached to any button.
        AlertDialogUtility.getInstance().showAlertDialog(this, "", restrictedMessage, "OK", "", "", dialogButtonListener, false);
    }

}
