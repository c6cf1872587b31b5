/*
 * Hosts a category listing screen: it reads a category name and listing URL from the launching
 * intent, shows the name in the toolbar and passes the URL to a CategoriesListingFragment through
 * its arguments. It also forwards WhatsApp sharing results and storage permission results to that
 * fragment's adapter. isStoragePermissionGranted requests storage access with code 2000.
 * onRequestPermissionsResult then chooses the share action from the "whatsapp_share_news_type"
 * preference, which has to be saved before the request, and clears it.
 */
package com.pelsavio.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.pelsavio.app.R;
import com.pelsavio.app.adapter.CategoryListingAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.fragment.CategoriesListingFragment;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.utils.AppConstants;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class CategoriesListingActivity extends BaseActivity {
    //Bind Views
    private TextView toolbarTitle;

    /**
     * Listing URL taken from the intent extra. It stays null when the extra is missing or empty,
     * and is passed to the fragment as null in that case.
     */
    private String mCategoryUrl;
    private FragmentManager mFragMan;
    private FragmentTransaction mFragTransaction;
    /**
     * Set by setSharingListener and called from onActivityResult after a successful WhatsApp share
     * result. It may be null, and the caller checks for that.
     */
    private OnSharingSuccessListener onSharingSuccessListener;
    private SharedPreferenceManager mSharedPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_listing);
        mFragMan = getSupportFragmentManager();
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);

        // initViews must run before getIntentData, which writes into toolbarTitle. getIntentData
        // must run before addFragment, which copies mCategoryUrl into the fragment arguments.
        // Reversing either order leaves a null title view or sends a null URL.
        initViews();

        getIntentData();

        addFragment(new CategoriesListingFragment());
    }

    /**
     * Both extras are optional. An absent or empty extra leaves the toolbar title as the layout
     * set it and leaves mCategoryUrl unchanged. The keys must match the launching intent exactly,
     * spelling included.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("catgory_name"))) {
                toolbarTitle.setText(getIntent().getExtras().getString("catgory_name"));
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("catgory_listing_api"))) {
                mCategoryUrl = getIntent().getExtras().getString("catgory_listing_api");
            }
        }
    }

    @Override
    public void onErrorListener(int requestType, String errorMessage) {

    }

    @Override
    public void onResponseListener(int requestType, Object responseObject) {

    }

    private void initViews() {
        toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView mBackButton = (ImageView) findViewById(R.id.toolbar_back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Replaces whatever is in frame_layout with the given fragment and gives it a new argument
     * bundle holding the current mCategoryUrl, so the URL must be read before this call.
     */
    public void addFragment(Fragment fragment) {
        mFragTransaction = mFragMan.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("catgory_listing_api", mCategoryUrl);

        fragment.setArguments(bundle);
        mFragTransaction.replace(R.id.frame_layout, fragment);
        // A failing commit, such as one made after the activity state was saved, is logged and
        // swallowed, and the old content stays in place.
        try {
            mFragTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSharingListener(OnSharingSuccessListener onSharingSuccessListener) {
        this.onSharingSuccessListener = onSharingSuccessListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK carrying the WhatsApp sharing request code reaches the listener.
        // Cancelled shares and other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.WHATSAPP_SHARING_SUCCESS) {
                if (onSharingSuccessListener != null) {
                    onSharingSuccessListener.onSharingSuccess();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, so returning from another screen counts as a new view.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this,"Categories Listing Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2000 is the request code used in isStoragePermissionGranted. A grant of either WRITE or
        // READ storage in that request counts, as in isStoragePermissionGranted.
        if (requestCode == 2000) {
            // An empty result array, which Android delivers when the request is interrupted, does
            // nothing.
            if (grantResults.length > 0) {
                // Example: a WRITE and READ request answered [DENIED, GRANTED] still counts as
                // granted because of the second entry.
                boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED);
                if (permissionGranted) {
                    // The fragment now in frame_layout is looked up when the answer arrives, so
                    // the share goes to whichever listing is on screen at that moment.
                    BaseFragment fragment = (BaseFragment) mFragMan.findFragmentById(R.id.frame_layout);
                    if (fragment instanceof CategoriesListingFragment) {
                        if (((CategoriesListingFragment) fragment).getAdapter() != null) {
                            CategoryListingAdapter adapter = ((CategoriesListingFragment) fragment).getAdapter();
                            if (adapter != null) {
                                // The saved type picks the share action. "NEWS_ARTICLE" in any
                                // letter case runs initiateShareOnWhatsapp, "josh" runs
                                // initiateShareOnWhatsappJosh, and anything else, including a
                                // missing key, shares nothing.
                                String shareNewsType = mSharedPreferenceManager.getString("whatsapp_share_news_type", "");
                                if (!TextUtils.isEmpty(shareNewsType) && shareNewsType.equalsIgnoreCase("NEWS_ARTICLE")) {
                                    adapter.initiateShareOnWhatsapp();
                                } else if (!TextUtils.isEmpty(shareNewsType) && shareNewsType.equalsIgnoreCase("josh")) {
                                    adapter.initiateShareOnWhatsappJosh();
                                }
                                // Cleared after a granted result so a later grant does not repeat
                                // the same share. The denial path leaves the key in place.
                                mSharedPreferenceManager.clearDataWithKey("whatsapp_share_news_type");
                            }
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A true rationale means the user can still be asked again, so the
                        // dialog's OK calls isStoragePermissionGranted to request again. A false
                        // result gets only a Snackbar.
                        boolean showRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (showRationale) {
                            showMessageOKCancel(mAppStringsAssets.getStoragePermissionWhatsappRationaleMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isStoragePermissionGranted();
                                        }
                                    });
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), mAppStringsAssets.getStoragePermissionWhatsappDeniedMessage(), Snackbar.LENGTH_LONG).show();
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns true at once when WRITE or READ storage is already granted, and always below API 23.
     * Otherwise it requests both with code 2000 and returns false. The user's answer arrives later
     * in onRequestPermissionsResult, so a false return does not mean the user has refused.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else {
                if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    CustomLogUtility.logD(TAG, "Permission is granted");
                    return true;
                } else {

                    CustomLogUtility.logD(TAG, "Permission is revoked");
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
                    return false;
                }
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }
    /**
     * The dialog cannot be closed by tapping outside it or pressing back, so the user must choose.
     * Cancel has no listener and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mAppStringsAssets.getOk(), okListener)
                .setNegativeButton(mAppStringsAssets.getCancel(), null)
                .create()
                .show();
    }

}
