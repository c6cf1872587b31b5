package com.pelsavio.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.pelsavio.app.R;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.fragment.ConsumptionArticleFragment;
import com.pelsavio.app.fragment.ConsumptionVideoFragment;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.config.ConfigAsset;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.config.DefaultTag;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RateAppDialogType;
import com.pelsavio.app.utils.RateDialogUtility;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * This class is the base class of article detail screen and video detail screen.
 * Instance of this class is responsible for adding ConsumptionArticleFragment or ConsumptionVideoFragment to frame layout according to the content's video flag
 */
public class ConsumptionActivity extends BaseActivity implements View.OnClickListener {
    public View header;
    public View toolbarSeperator;
    public RelativeLayout mainHeadView;
    // fragment container instance
    private FragmentManager mFragMan;
    // fragment transaction instance
    private FragmentTransaction mFragTransaction;
    /**
     * Taken from the "is_deep_link" extra; when true, a back press the fragment does not consume
     * opens HomeActivity instead of the default back handling.
     */
    private boolean isDeepLink;
    private String mNewsDetailUrl;
    private SharedPreferenceManager mSharedPreferenceManager;
    private OnSharingSuccessListener onSharingSuccessListener;
    /**
     * Stays "" unless the launching intent supplies a non-empty "current_view_count"; the value is
     * forwarded unchanged to either fragment.
     */
    private String currentViewCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before getNewsId because addFragment uses the fragment
        // manager set there, and getNewsDetailUrl must run before it because getFragment copies
        // mNewsDetailUrl into the fragment arguments.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.USER_ACTIONS.getType());
        initView();
        getNewsDetailUrl();
        // getting news id.
        getNewsId();
    }

    private void getNewsId() {
        // bundle instance
        Intent intent = getIntent();
        if (intent != null) {
            ContentData articleObj = intent.getParcelableExtra("article_list");
            isDeepLink = intent.getBooleanExtra("is_deep_link", false);
            if (!TextUtils.isEmpty(intent.getStringExtra("current_view_count"))) {
                currentViewCount = intent.getStringExtra("current_view_count");
            }
            // Without an "article_list" extra no fragment is added and the frame layout stays
            // empty.
            if (articleObj != null) {
                // obtaining fragment instance.
                Fragment fragment = getFragment(articleObj);
                // adding fragment to container
                if (fragment != null) {
                    addFragment(fragment);
                }
            }
        }
    }

    // Method to add fragments to the activity
    public void addFragment(Fragment fragment) {
        // fragment transaction instance.
        mFragTransaction = mFragMan.beginTransaction();
        // replacing fragment to the container
        mFragTransaction.replace(R.id.frame_layout, fragment);
        // commit() throws IllegalStateException once the activity state has been saved; the
        // exception is only logged, so the fragment is not shown in that case.
        try {
            // committing
            mFragTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to provide fragment instance to add
     *
     * @return Fragment
     */
    public Fragment getFragment(ContentData data) {
        Fragment fragment;
        // Returns null when the video flag is null or is neither 0 nor 1. Both branches share the
        // URL, id, view count, status and reason keys; only the video branch adds "video_path" and
        // "video_thumbnail".
        if (data.getIsVideo() != null) {
            if (data.getIsVideo() == 0) {
                fragment = new ConsumptionArticleFragment();
                Bundle bundle = new Bundle();
                bundle.putString("URL", mNewsDetailUrl);
                bundle.putString("article_id", String.valueOf(data.getNewsId()));
                bundle.putString("current_view_count", currentViewCount);
                bundle.putString("news_status", data.getStatus());
                bundle.putString("moderator_reason", data.getReason());
                fragment.setArguments(bundle);
                return fragment;
            } else if (data.getIsVideo() == 1) {
                fragment = new ConsumptionVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("URL", mNewsDetailUrl);
                bundle.putString("article_id", String.valueOf(data.getNewsId()));
                bundle.putString("video_path", data.getVideoPath());
                bundle.putString("video_thumbnail", data.getThumbPath());
                bundle.putString("current_view_count", currentViewCount);
                bundle.putString("news_status", data.getStatus());
                bundle.putString("moderator_reason", data.getReason());
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        return null;
    }

    /**
     * this method updates the news detail url with the latest one if changed
     */
    private void getNewsDetailUrl() {

        // Prefers the url already held in AppObjects; if it is empty, AppObjects is refilled from
        // the cached config, and setAppObjects reads the url from it.
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("newsDetail"))) {
            mNewsDetailUrl = AppObjects.getInstance().getRequestedApi("newsDetail");
            return;
        }

        setAppIfConfigCacheAvailable();
    }

    /**
     * This method sets the news detail url to application object
     */
    private void setAppIfConfigCacheAvailable() {
        // A null cached config leaves mNewsDetailUrl null, and the fragments receive a null "URL".
        if (mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class) != null) {
            setAppObjects(mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class));
        }
    }

    /**
     * This method provides the new objects to all model
     *
     * @param mConfigResponseModel config response
     */
    private void setAppObjects(ConfigResponseModel mConfigResponseModel) {

        if (mConfigResponseModel.getAssets() != null) {
            //set application assets to access in-app
            ConfigAsset configAsset = mConfigResponseModel.getAssets();
            AppObjects appObjects = AppObjects.getInstance();

            //set default tags
            if (configAsset.getDefaultTags() != null && configAsset.getDefaultTags().size() > 0) {
                // Every tag is applied in list order, so when several tags set the same field the
                // last non-null value wins.
                for (int i = 0; i < configAsset.getDefaultTags().size(); i++) {
                    DefaultTag defaultTag = mConfigResponseModel.getAssets().getDefaultTags().get(i);
                    //set dynamic splash
                    if (defaultTag.getDynamicSplash() != null) {
                        // Only the dynamic splash is written to preferences; the OTP and news
                        // content values live in AppObjects memory only.
                        mSharedPreferenceManager.putObject("dynamic_splash", defaultTag.getDynamicSplash());
                    }
                    //set user otp api
                    if (defaultTag.getUserOtp() != null) {
                        appObjects.setUserOtp(defaultTag.getUserOtp());
                    }
                    //set news content
                    if (defaultTag.getNewsContent() != null) {
                        appObjects.setNewsContent(defaultTag.getNewsContent());
                    }
                }
            }
            //set api list
            if (configAsset.getApi() != null) {
                appObjects.setBaseUrl(configAsset.getApi());
            }
            //set the service list
            if (configAsset.getServices() != null && configAsset.getServices().size() > 0) {
                // An empty service list is skipped, so any list already in AppObjects is kept.
                appObjects.setServiceList(configAsset.getServices());
            }
            //version track
            if (configAsset.getVersionTrack() != null) {
                appObjects.setVersionTrack(configAsset.getVersionTrack());
            }

            // Re-reads the news detail url now that AppObjects holds the cached config's api list.
            mNewsDetailUrl = appObjects.getRequestedApi("newsDetail");
        }
    }


    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    private void initView() {
        // toolbar title
        TextView mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText(getString(R.string.app_name));
        // fragment manager instance.
        mFragMan = getSupportFragmentManager();
        header = findViewById(R.id.header);
        toolbarSeperator = findViewById(R.id.toolbar_seperator);
        mainHeadView = findViewById(R.id.mainHeadView);
        ImageView mBackButton = findViewById(R.id.toolbar_back);
        mBackButton.setOnClickListener(this);
    }

    public RelativeLayout getMainHeadView() {
        return mainHeadView;
    }

    public View getHeader() {
        return header;
    }

    public View getToolbarSeperator() {
        return toolbarSeperator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    public void setSharingListener(OnSharingSuccessListener onSharingSuccessListener) {
        this.onSharingSuccessListener = onSharingSuccessListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the share request code; the success callback runs only on RESULT_OK and only if
        // a fragment registered a listener.
        if ((resultCode == RESULT_OK) && (requestCode == AppConstants.WHATSAPP_SHARING_SUCCESS)) {
            if (onSharingSuccessListener != null)
                onSharingSuccessListener.onSharingSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first; onBackPress() returning true means it
        // consumed the press. If no fragment is in the frame layout, the press is treated as not
        // consumed.
        if (isDeepLink) {
            if (mFragMan != null) {
                Fragment fragment = (BaseFragment) mFragMan.findFragmentById(R.id.frame_layout);
                if (fragment == null || !((BaseFragment) fragment).onBackPress()) {
                        // A deep-linked screen opens HomeActivity and finishes itself rather than
                        // taking the default back action.
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    }
            }

        } else {
            if (mFragMan != null) {
                Fragment fragment = (BaseFragment) mFragMan.findFragmentById(R.id.frame_layout);
                if (fragment == null || !((BaseFragment) fragment).onBackPress()) {
                        super.onBackPressed();
                    }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Specific Permission StoragePermission Request code
     */
    private static final int PERMISSION_REQUEST_CODE = 2000;

    /**
     * Handles the result of the storage permission request: starts the WhatsApp share if granted,
     * otherwise shows a rationale dialog or a denial message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, is ignored.
                if (grantResults.length > 0) {
                    // Only the first result is checked, which matches WRITE_EXTERNAL_STORAGE in
                    // the order requested by isStoragePermissionGranted.
                    boolean accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (accepted) {
                        if (mFragMan != null) {
                            Fragment fragment = (BaseFragment) mFragMan.findFragmentById(R.id.frame_layout);
                            // The share is started only when the article fragment is showing; any
                            // other fragment ignores the grant.
                            if (fragment instanceof ConsumptionArticleFragment) {
                                ((ConsumptionArticleFragment) fragment).initiateWhatsappShare();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A rationale is offered only while the system still allows asking;
                        // pressing OK requests the permission again through
                        // isStoragePermissionGranted.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel(mAppStringsAssets.getStoragePermissionWhatsappRationaleMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isStoragePermissionGranted();
                                }
                            });
                        } else {
                            //Show a UI which tells the users what happens if they disable the permission
                            View view = findViewById(android.R.id.content);
                            // Reached when the system no longer offers a rationale, as after the
                            // user chose not to be asked again, so only a message is shown.
                            Snackbar snackbar = Snackbar.make(view, mAppStringsAssets.getStoragePermissionWhatsappDeniedMessage(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Method to check if Storage Permission has been granted at runtime, requesting it if not
     */
    public boolean isStoragePermissionGranted() {
        //runtime storage permission check for API 23 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either storage permission counts as granted.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else {

                CustomLogUtility.logD(TAG, "Permission is revoked");
                // Both permissions are requested together; the answer arrives later in
                // onRequestPermissionsResult under PERMISSION_REQUEST_CODE, so false means
                // pending, not denied.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }

    //basic alert dialog
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Not cancelable, so the user must pick a button; Cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mAppStringsAssets.getOk(), okListener)
                .setNegativeButton(mAppStringsAssets.getCancel(), null)
                .create()
                .show();
    }
}
