/*
 * Shows a screen offering sign-up, login or skip. Labels come from a strings object cached in
 * shared preferences and replace the layout's defaults only where a value is present. Sign-up and
 * login both open SelectSignupOptionActivity, passing the origin screen, any redirect target and
 * the chosen option. Skip may store a "signup_skipped" flag, depending on the redirect target,
 * then opens HomeActivity and closes this screen.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;

import java.util.Objects;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class SelectLoginSignupActivity extends BaseActivity {
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Starts as an empty string rather than null, so the value forwarded by launchLoginScreen is
     * never null.
     */
    private String fromWhichScreen = "";
    /**
     * Stays null unless the launching intent carries a "redirect_to" extra.
     */
    private String redirectPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_loginsignup);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(SelectLoginSignupActivity.this);
        // A missing or empty extra keeps the empty default.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from_where")))
            fromWhichScreen = getIntent().getStringExtra("from_where");
        initViews();
    }

    private void initViews() {
        TextView signUpText = findViewById(R.id.signupTxt);
        TextView bulletinNewUserText = findViewById(R.id.bulletin_new_user);
        TextView loginForAllFeatureText = findViewById(R.id.login_for_all_featureText);
        TextView skipButton = findViewById(R.id.button_skip);
        TextView loginButton = findViewById(R.id.login);
        RelativeLayout signUpLayout = findViewById(R.id.rlSignup);

        // The cached object may be absent, in which case every label keeps its layout text.
        AppStringsAssets appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        // Assigned to a field not declared in this class, so it comes from BaseActivity.
        customProgressBar = findViewById(R.id.customProgress);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("redirect_to") != null) {
            redirectPage = Objects.requireNonNull(getIntent().getExtras()).getString("redirect_to");
        }
        if (appStringsAssets != null) {
            if (!TextUtils.isEmpty(appStringsAssets.getBulletin_new())) {
                bulletinNewUserText.setText(appStringsAssets.getBulletin_new());
            }
            if (!TextUtils.isEmpty(appStringsAssets.getAll_feature_login_text())) {
                loginForAllFeatureText.setText(appStringsAssets.getAll_feature_login_text());
            }
            if (!TextUtils.isEmpty(appStringsAssets.getSignUp())) {
                signUpText.setText(appStringsAssets.getSignUp());
            }
            if (!TextUtils.isEmpty(appStringsAssets.getLogin_txt())) {
                loginButton.setText(appStringsAssets.getLogin_txt());
            }
        }
        // Both buttons open the same activity; only the "select_option" value ("SignUp" or
        // "Login") tells them apart.
        signUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLoginScreen("SignUp");
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLoginScreen("Login");
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from exitSignUp is printed and swallowed, so a failure leaves the
                // user on this screen.
                try {
                    exitSignUp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void exitSignUp() {
        // The three checks match the values "redirect_to_profile_screen",
        // "redirect_to_create_post_screen" and "redirect_to_none", ignoring case, so
        // "REDIRECT_TO_NONE" also matches. Each one saves the same flag. A null or other value
        // saves nothing, and HomeActivity opens either way.
        if (redirectPage != null && !TextUtils.isEmpty(redirectPage)
                && redirectPage.equalsIgnoreCase("redirect_to_profile_screen")) {
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if (redirectPage != null && !TextUtils.isEmpty(redirectPage)
                && redirectPage.equalsIgnoreCase("redirect_to_create_post_screen")) {
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if (redirectPage != null && !TextUtils.isEmpty(redirectPage)
                && redirectPage.equalsIgnoreCase("redirect_to_none")) {
            mSharedPreferenceManager.saveString("user_sign_up", "signup_skipped");
        }
        if (fromWhichScreen != null && fromWhichScreen.equalsIgnoreCase("referral")) {
        }
        launchHomeActivity();
    }

    /**
     * This activity is not finished here, so pressing back from the next screen returns to this
     * one.
     */
    private void launchLoginScreen(String type) {
        Intent intent = new Intent(SelectLoginSignupActivity.this, SelectSignupOptionActivity.class);
        intent.putExtra("from_where", fromWhichScreen);
        // TextUtils.isEmpty treats null as empty, so a missing redirect adds no extra.
        if (!TextUtils.isEmpty(redirectPage)) {
            intent.putExtra("redirect_to", redirectPage);
        }
        intent.putExtra("select_option", type);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the sign-up option screen logs another view.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Login Screen");
    }

    /**
     * Left empty; nothing in this class acts on these callbacks.
     */
    @Override
    public void onErrorListener(int errorListener, String message) {

    }

    @Override
    public void onResponseListener(int responseListener, Object object) {

    }

    /**
     * Finishing here removes this screen from the back stack, so back from HomeActivity does not
     * return to it.
     */
    private void launchHomeActivity() {
        Intent intent = new Intent(SelectLoginSignupActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
