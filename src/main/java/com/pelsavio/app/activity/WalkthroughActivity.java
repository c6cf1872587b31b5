/*
 * Builds the onboarding pager from two objects cached in SharedPreferenceManager: image values
 * from the config response and headline and subheadline text from the app strings response,
 * gathered into three parallel lists where index i belongs to page i. onCreate fills the lists,
 * then binds the views, then hands the lists to WalkthroughViewPagerAdapter. The stored sign-up
 * status decides whether the next and skip buttons or the already-login row is shown. Every button
 * stores the walkthrough-done flag, opens StateSelectionActivity and finishes this screen.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.WalkthroughViewPagerAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.config.ConfigAsset;
import com.pelsavio.app.model.config.ConfigResponseModel;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class WalkthroughActivity extends BaseActivity {

    /**
     * Holds the config asset's screen1 to screen3 values in page order, so it stays empty when no
     * config response is cached.
     */
    private List<String> IMAGE_RES_IDS = new ArrayList<>();
    /**
     * Filled together with subHeadlineStringList from the same cached object, so both lists end up
     * with either zero or three entries.
     */
    private List<String> headlineStringList = new ArrayList<>();
    private List<String> subHeadlineStringList = new ArrayList<>();
    private TextView doLaterTxt, signUpTxt;
    private ViewPager mViewPager;
    private SharedPreferenceManager mSharedPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // Order matters: the lists must be filled before setAdapter passes them on, and initViews
        // must run before setAdapter because mViewPager is only assigned there, so calling
        // setAdapter first would throw a NullPointerException.
        setImagesFromConfig();
        addItemIntoWalkthroughList();
        initViews();
        setAdapter();
    }

    private void setAdapter() {
        WalkthroughViewPagerAdapter walkthroughViewPagerAdapter = new WalkthroughViewPagerAdapter(this,
                IMAGE_RES_IDS, headlineStringList, subHeadlineStringList);
        mViewPager.setAdapter(walkthroughViewPagerAdapter);
    }

    private void addItemIntoWalkthroughList() {
        // A missing "app_strings_response" entry returns null here, which leaves both text lists
        // empty while the image list may still have three entries.
        AppStringsAssets appString = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        if (appString != null) {
            headlineStringList.add(appString.getScreen1_headline());
            headlineStringList.add(appString.getScreen2_headline());
            headlineStringList.add(appString.getScreen3_headline());
            subHeadlineStringList.add(appString.getScreen1_subheadline());
            subHeadlineStringList.add(appString.getScreen2_subheadlin());
            subHeadlineStringList.add(appString.getScreen3_subheadline());
        }
    }

    private void initViews() {
        RelativeLayout userAlreadyLogin = findViewById(R.id.userAlreadyLogin);
        signUpTxt = findViewById(R.id.signUpTxt);
        doLaterTxt = findViewById(R.id.doLaterTxt);
        mViewPager = findViewById(R.id.viewPager);
        // ViewPager keeps this many pages alive on each side of the current one, so with three
        // pages none of them is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout buttonRelativeLayout = findViewById(R.id.button_next);
        CardView btnSkip = findViewById(R.id.button_skip);

        // mAppStringsAssets comes from BaseActivity, and a label is only replaced when its string
        // is non-empty, so otherwise the layout's own text stays.
        if (mAppStringsAssets != null) {
            if (!TextUtils.isEmpty(mAppStringsAssets.getSign_up_login_txt())) {
                signUpTxt.setText(mAppStringsAssets.getSign_up_login_txt());
            }
            if (!TextUtils.isEmpty(mAppStringsAssets.getDo_later())) {
                doLaterTxt.setText(mAppStringsAssets.getDo_later());
            }
        }
        // set padding manually, the more you set the padding the more you see of prev & next page
        mViewPager.setClipToPadding(false);
        // These values are raw pixels, so 60 on each side leaves a 60-pixel strip for the
        // neighbouring pages.
        mViewPager.setPadding(60, 0, 60, 0);

        // sets a margin b/w individual pages to ensure that there is a gap b/w them
        mViewPager.setPageMargin(24);

        // Only the next button goes through the sign-up variant of the redirect, which adds the
        // first-time extra.
        buttonRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before the redirect because the redirect finishes this
                // activity.
                mSharedPreferenceManager.saveBoolean("user_walkthrough_status", true);
                redirectToStateSelectionScreenFromSignupButton();
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSharedPreferenceManager.saveBoolean("user_walkthrough_status", true);
                redirectToStateSelectionScreen();
            }
        });
        // The already-login row does the same as skip: it sets the flag and takes the plain
        // redirect with no first-time extra.
        userAlreadyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSharedPreferenceManager.saveBoolean("user_walkthrough_status", true);
                redirectToStateSelectionScreen();
            }
        });
        // With nothing stored, the default "signup_incomplete" applies, so a fresh install sees
        // the next and skip buttons. Both "signup_incomplete" and "signup_skipped" are compared
        // case-insensitively, and any other value shows only the already-login row.
        String signUpStatus = mSharedPreferenceManager.getString("user_sign_up", "signup_incomplete");
        if (signUpStatus.equalsIgnoreCase("signup_incomplete") || signUpStatus.equalsIgnoreCase("signup_skipped")) {
            buttonRelativeLayout.setVisibility(View.VISIBLE);
            btnSkip.setVisibility(View.VISIBLE);
            userAlreadyLogin.setVisibility(View.GONE);
        } else {
            buttonRelativeLayout.setVisibility(View.GONE);
            btnSkip.setVisibility(View.GONE);
            userAlreadyLogin.setVisibility(View.VISIBLE);
        }
    }

    private void redirectToStateSelectionScreen() {
        Intent intent = new Intent(WalkthroughActivity.this, StateSelectionActivity.class);
        intent.putExtra("launch_from", "from_on_boarding_screen");
        startActivity(intent);
        // Finishing removes the walkthrough from the back stack, so pressing back on state
        // selection does not return here.
        finish();
    }

    private void redirectToStateSelectionScreenFromSignupButton() {
        Intent intent = new Intent(WalkthroughActivity.this, StateSelectionActivity.class);
        intent.putExtra("launch_from", "from_on_boarding_screen");
        // The key and the value are the same string, and this extra is what sets this path apart
        // from redirectToStateSelectionScreen.
        intent.putExtra("USER_FIRST_TIME_COME", "USER_FIRST_TIME_COME");
        startActivity(intent);
        finish();
    }

    /**
     * This screen sends no requests, so both network callbacks do nothing.
     */
    @Override
    public void onErrorListener(int requestCode, String errorString) {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen records another screen view.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "WalkThrough Screen");
    }

    /**
     * One entry per page, empty ones included (the adapter skips those), so image i stays on page i.
     */
    private void setImagesFromConfig() {
        ConfigResponseModel config = mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class);
        if (config != null) {
            setAppObjects(config);
        }
    }

    private void setAppObjects(ConfigResponseModel configResponseModel) {
        // Without assets nothing is added. With assets, all three entries are added in order, even
        // if a single getter returns null.
        if (configResponseModel.getAssets() != null) {
            ConfigAsset configAsset = configResponseModel.getAssets();
            IMAGE_RES_IDS.add(configAsset.getScreen1());
            IMAGE_RES_IDS.add(configAsset.getScreen2());
            IMAGE_RES_IDS.add(configAsset.getScreen3());
        }
    }
}
