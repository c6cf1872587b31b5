/*
 * Builds the settings screen. onCreate first loads the localized strings cached under
 * "app_strings_response", and only then calls initViews, because initViews reads them to relabel
 * each row. One click handler sends every row to sharing, an in-app web page, store rating or a
 * feedback email. The notification switch saves to "notification_state" only for changes that
 * follow a touch: the touch listener raises a static flag before the checked-change callback runs.
 * The feedback row combines a device-info body and a dated subject built from the same cached
 * strings.
 */
package com.pelsavio.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.DeviceInfo;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sdk.utils.wd.system.AppUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Obtained in onCreate before initViews, which reads both the cached strings and the stored
     * switch states through it.
     */
    private SharedPreferenceManager mSharedPreferenceManager;

    /**
     * Static, so every instance of this activity shares the two flags. Each touch listener raises
     * its flag, and the matching checked-change callback lowers it, so only a change that follows
     * a touch is handled.
     */
    private static Boolean isNotificationSwitchTouched = false, isLanguageSwitchTouched = false;

    /**
     * Kept as fields so that openWebPage can disable and re-enable the tapped row; the other rows
     * are only local variables.
     */
    private RelativeLayout community_instruction_layout, terms_layout, privacy_layout;

    /**
     * Localized label set read once in onCreate. initViews, the share row and the feedback
     * builders all read it from here.
     */
    private AppStringsAssets mAppStringsAssets;

    private TextView switchLanguageText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //get shared preference access
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // Must run before initViews, since initViews calls getters on this object without a null
        // check.
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        initViews();
    }

    /**
     * Binds each row to this activity's onClick and replaces default labels with localized ones.
     * An empty localized string keeps the label from the layout.
     */
    private void initViews() {
        ImageView backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);

        privacy_layout = findViewById(R.id.privacy_layout);
        privacy_layout.setOnClickListener(this);

        terms_layout = findViewById(R.id.terms_layout);
        terms_layout.setOnClickListener(this);

        community_instruction_layout = findViewById(R.id.community_instruction_layout);
        community_instruction_layout.setOnClickListener(this);

        RelativeLayout share_app_layout = findViewById(R.id.share_app_layout);
        share_app_layout.setOnClickListener(this);
        TextView tvShareApp = findViewById(R.id.tvShareApp);
        // The same pattern repeats for each label: the layout text is overwritten only when the
        // cached string is non-empty.
        if (!TextUtils.isEmpty(mAppStringsAssets.getSettingsShareApp()))
            tvShareApp.setText(mAppStringsAssets.getSettingsShareApp());

        TextView tvRateUs = findViewById(R.id.tvRateUs);
        if (!TextUtils.isEmpty(mAppStringsAssets.getSettingsRateUs()))
            tvRateUs.setText(mAppStringsAssets.getSettingsRateUs());

        TextView tvTerms = findViewById(R.id.tvTerms);
        if (!TextUtils.isEmpty(mAppStringsAssets.getSettingsTerms()))
            tvTerms.setText(mAppStringsAssets.getSettingsTerms());

        TextView tvPrivacy = findViewById(R.id.tvPrivacy);
        if (!TextUtils.isEmpty(mAppStringsAssets.getSettingsPrivacyPolicy()))
            tvPrivacy.setText(mAppStringsAssets.getSettingsPrivacyPolicy());

        TextView tvCommunityInstructions = findViewById(R.id.tvCommunityInstructions);
        if (!TextUtils.isEmpty(mAppStringsAssets.getSettingsCommunityInstruction()))
            tvCommunityInstructions.setText(mAppStringsAssets.getSettingsCommunityInstruction());

        TextView tvFeedback = findViewById(R.id.tvFeedback);
        if (!TextUtils.isEmpty(mAppStringsAssets.getSettingsFeedback()))
            tvFeedback.setText(mAppStringsAssets.getSettingsFeedback());

        TextView tvAppVersion = findViewById(R.id.tvAppVersion);
        if (!TextUtils.isEmpty(mAppStringsAssets.getSettingsAppVersion()))
            tvAppVersion.setText(mAppStringsAssets.getSettingsAppVersion());

        RelativeLayout rate_us_layout = findViewById(R.id.rate_us_layout);
        rate_us_layout.setOnClickListener(this);

        RelativeLayout feedback_layout = findViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(this);

        switchLanguageText = findViewById(R.id.tvSwitchLanguage);

        TextView versionNumber = findViewById(R.id.versionNumber);
        try {
            // Flag 0 asks for no extra package data; only versionName is read. The lookup is of
            // this app's own package, and a failure only leaves the version text unchanged.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final SwitchCompat switchLanguage = findViewById(R.id.switchLanguage);
        // The switch starts checked only when the stored language equals "en", ignoring case; any
        // other value keeps the layout's default state.
        if (mSharedPreferenceManager.getAppLanguage().equalsIgnoreCase("en")) {
            switchLanguage.setChecked(true);
        }
        // Returning false lets the touch still reach the switch, so it toggles normally and then
        // fires the checked-change listener with the flag already set.
        switchLanguage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isLanguageSwitchTouched = true;
                return false;
            }
        });
        switchLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isLanguageSwitchTouched) {
                    isLanguageSwitchTouched = false;
                    if (isChecked) {
                        isLanguageSwitchTouched = false;
                    }
                }
            }
        });


        final SwitchCompat switchNotification = findViewById(R.id.switchNotification);
        // A missing key counts as enabled. The switch always shows the stored state.
        switchNotification.setChecked(mSharedPreferenceManager.getBoolean("notification_state", true));
        // The stored state is applied at 145 before these listeners are attached, so restoring it
        // does not save anything.
        switchNotification.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isNotificationSwitchTouched = true;
                return false;
            }
        });
        // A change without a preceding touch, such as a programmatic setChecked, finds the flag
        // false and is ignored. A touched change lowers the flag and stores the new checked value.
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNotificationSwitchTouched) {
                    isNotificationSwitchTouched = false;
                    if (isChecked) {
                        isNotificationSwitchTouched = false;
                        mSharedPreferenceManager.saveBoolean("notification_state", true);
                    } else {
                        mSharedPreferenceManager.saveBoolean("notification_state", false);
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, so returning from the web page or share sheet counts
        // again.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Settings Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void launchHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Dispatches by view id. Web rows open only when AppObjects returns a non-empty URL for their
     * key, so a missing key makes the tap do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.share_app_layout:
                // The share row does nothing when the strings are missing or the share message is
                // empty; the analytics click is logged only after a share is started.
                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getAppShareMessage())) {
                    String shareBody = mAppStringsAssets.getAppShareMessage();
                    // The regex "\\\\n" matches a literal backslash followed by n, so stored text
                    // like "Hi\n" (written with two characters) becomes a real line break; the
                    // same is done for \r.
                    shareBody = shareBody.replaceAll("\\\\n", "\n").replaceAll("\\\\r", "\r");
                    Utils.shareAppLink(SettingsActivity.this, shareBody);
                    FirebaseAnalyticsTracker.getInstance(this).addAnalyticsClick("App_share", "App_share", "App_share");

                }
                break;

            case R.id.community_instruction_layout:
                if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Content Guideline"))) {
                    openWebPage(community_instruction_layout, AppObjects.getInstance().getRequestedApi("Content Guideline"));
                }
                break;

            case R.id.terms_layout:
                if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Terms & Conditions"))) {
                    openWebPage(terms_layout, AppObjects.getInstance().getRequestedApi("Terms & Conditions"));
                }
                break;

            case R.id.privacy_layout:
                if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("Privacy Policy"))) {
                    openWebPage(privacy_layout, AppObjects.getInstance().getRequestedApi("Privacy Policy"));
                }
                break;

            case R.id.rate_us_layout:
                // Hands this app's own package name to the store-rating helper.
                AppUtility.rateMyApplication(this, getPackageName());
                break;

            case R.id.feedback_layout:
                feedback();
                break;
        }
    }


    @Override
    public void onResponseListener(int responseCode, Object response) {

    }

    @Override
    public void onErrorListener(int errorCode, String errorMsg) {

    }

    /**
     * Builds the body from device info and the subject from today's date, then passes the body as
     * the second argument and the subject as the third to shareFeedback.
     */
    private void feedback() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String SUBJECT = generateEmailBody(deviceInfo);
        String TO = generateSubject();
        ShareUtility.getInstance().shareFeedback(this, SUBJECT, TO);
    }

    /**
     * Formats the current local date as day, month and four-digit year separated by hyphens, then
     * appends the localized feedback label directly, with no space between them.
     */
    private String generateSubject() {
        Calendar calendar = Calendar.getInstance();

        Date currentDateandTime = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = sdf.format(currentDateandTime);

        return strDate + mAppStringsAssets.getLabelFeedbackForBulletinApp();
    }


    private String generateEmailBody(DeviceInfo deviceInfo) {
        String emailContent = "";
        // Each line is a localized label, a space and one device value, ended by the platform line
        // separator. The language line uses the current configuration locale. A blank line and a
        // dashed rule come before the disclaimer.
        emailContent = mAppStringsAssets.getFeedbackLabelDeviceId() + " " + deviceInfo.getDeviceId() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelDeviceName() + " " + deviceInfo.getModel() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelAndroidVersion() + " " + deviceInfo.getAndroidVersion() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelAppVersion() + " " + deviceInfo.getAppVersion() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelAppVersionCode() + " " + deviceInfo.getAppVersionCode() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelDeviceWidth() + " " + deviceInfo.getDeviceWidth() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelDeviceHeight() + " " + deviceInfo.getDeviceHeight() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelDeviceResolution() + " " + deviceInfo.getResolution() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelScreenHeight() + " " + deviceInfo.getScreenInches() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelDeviceType() + " " + deviceInfo.getDeviceType() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelNetworkType() + " " + deviceInfo.getDataConnection() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelCarrierName() + " " + deviceInfo.getCarrierName() + System.getProperty("line.separator") +

                mAppStringsAssets.getFeedbackLabelLanguage() + " " + this.getResources().getConfiguration().locale + System.getProperty("line.separator") +

                System.getProperty("line.separator") +
                "-------------------------------------" + System.getProperty("line.separator") +
                mAppStringsAssets.getFeedbackLabelDisclaimer();

        return emailContent;
    }

    /**
     * The delayed runnable is posted first but runs only after this method returns, so the row is
     * disabled before the web activity starts and is enabled again about 30 ms later.
     */
    private void openWebPage(RelativeLayout layout, String url) {

        //disable the layout briefly to avoid repeated taps, then re-enable it
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setEnabled(true);
            }
        }, 30);

        layout.setEnabled(false);
        Intent webIntent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the target address under the "api_url" extra.
        webIntent.putExtra("api_url", url);
        startActivity(webIntent);
    }

}
