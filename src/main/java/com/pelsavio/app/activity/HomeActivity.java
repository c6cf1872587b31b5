/*
 * Runs the app's main screen: a toolbar with city, menu, notification and referral views, a search
 * field, a bottom navigation bar that swaps listing fragments into one container, and a button
 * that opens a create-post bottom sheet. onCreate shows a restart prompt when no region_asset_list
 * is stored; otherwise it builds the views and commits AllNewsFragment as the home tab. Each
 * onResume fetches the state list. When that succeeds it fetches the city list, then compares the
 * installed version with the configured build versions. Fragments can reshape the toolbar through
 * the public show and hide helpers, and share flows return through onRequestPermissionsResult and
 * onActivityResult. Most values come from SharedPreferenceManager keys and from the
 * mAppStringsAssets strings.
 */
package com.pelsavio.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ixvora.ixvora.IxvoRaApi;
import com.ixvora.ixvora.listeners.OnTrackReferrerCode;
import com.ixvora.ixvora.listeners.OnUserDetails;
import com.ixvora.ixvora.listeners.onTracking;
import com.pelsavio.app.R;
import com.pelsavio.app.adapter.CategoryListingAdapter;
import com.pelsavio.app.adapter.JoshScreenAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.fragment.AllNewsFragment;
import com.pelsavio.app.fragment.CategoriesListingFragment;
import com.pelsavio.app.fragment.JoshListingFragment;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.citylist.CityAsset;
import com.pelsavio.app.model.citylist.CityListResponseModel;
import com.pelsavio.app.model.citylist.StateAsset;
import com.pelsavio.app.model.citylist.StateListingResponseModel;
import com.pelsavio.app.model.config.BuildVersion;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.config.VersionTrack;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RateAppDialogType;
import com.pelsavio.app.utils.RateDialogUtility;
import com.pelsavio.app.utils.RequestCode;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * This activity is itself the click listener for the menu, notification, referral and city views
 * wired in initViews; onClick dispatches on the view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener
{
    private SharedPreferenceManager mSharedPreferenceManager;
    private FragmentManager mFragMan;
    private FragmentTransaction mFragTransaction;
    /**
     * Id of the bottom-navigation item whose fragment is shown. initViews sets it to
     * navigation_home, and it stops the same fragment from being added again. onResume and
     * showExitDialog use it to re-check the right tab. The profile item never stores itself here,
     * because it opens an activity instead of a fragment.
     */
    private int lastSelectedNavigationItem;
    private ImageView ivMenu;
    LinearLayout joshHeader;
    TextView joshTitle;
    public TextView mCurrentCity;
    private ImageView ivNotification;
    private ImageView ivReferral;
    public BottomNavigationView navigation;
    private AppBarLayout appBarLayout;
    /**
     * Loaded from first_launch_welcome with true as the default; showWelcomeMessage uses it to
     * greet on the very first launch and then saves false.
     */
    private boolean mFirstLaunchWelcome;
    /**
     * Read in initViews from selected_region and selected_state. The state and city list responses
     * are matched against them to find a selection that is no longer offered. Both stay null if
     * initViews did not run.
     */
    private String selectedCity,selectedState;
    private Toolbar toolbar;
    private OnSharingSuccessListener onSharingSuccessListener;
    /**
     * redirectToReferralScreen overwrites name, email and mobile from preferences before sending
     * them, so these initial values are only seen if it never runs. campaignID 0 is passed to
     * every referral call.
     */
    String name = "Sample User";
    String email = "sample.user@mail.example";
    String mobile = "0000000000";
    int campaignID = 0;
    private int mUserID;
    /**
     * Set true when the create button or the profile item is tapped, and not cleared in this
     * class. While either is true, onResume re-checks the tab stored in
     * lastSelectedNavigationItem, which undoes the check the profile item gets when its listener
     * returns true.
     */
    private boolean isCreatePostSelected = false;
    private boolean isProfileSelected = false;
    private boolean isJoshSelected = false;
    public boolean bottomBarVisible = true;
    /**
     * Keeps checkForceUpdate from raising a second update dialog on later onResume calls. Only
     * openPlayStore clears it, so dismissing the optional update leaves further checks off for
     * this activity instance.
     */
    private boolean isForceUpdateVisible = false;
    /**
     * elapsedRealtime of the last accepted referral tap; onClick compares new taps against it.
     */
    private long mLastClickTime = 0;
    private Uri data;

    /**
     * Returning true marks the tapped item as checked; returning false for any other id leaves the
     * selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.navigation_explore:
                    // The fragment is replaced only when coming from another tab, so re-tapping
                    // explore does nothing.
                    if (lastSelectedNavigationItem != R.id.navigation_explore)
                    {
                        lastSelectedNavigationItem = R.id.navigation_explore;
                        requestToolbarFocus();
                        addFragment(new JoshListingFragment());
                    }
                    return true;
                case R.id.navigation_home:
                    // Home differs from explore on a re-tap: instead of being ignored, the current
                    // fragment is scrolled back to the top.
                    requestToolbarFocus();
                    if (lastSelectedNavigationItem != R.id.navigation_home)
                    {
                        lastSelectedNavigationItem = R.id.navigation_home;
                        addFragment(new AllNewsFragment());
                    }
                    else
                    {
                        // findFragmentById can return null before the first commit has run, since
                        // commits are applied asynchronously; the scroll-to-top is then skipped.
                        BaseFragment fragment = (BaseFragment) mFragMan.findFragmentById(R.id.frame_layout);
                        if (fragment != null)
                        {
                            requestToolbarFocus();
                            fragment.setScrollToZero();
                        }
                    }
                    return true;
                case R.id.navigation_settings:
                    // lastSelectedNavigationItem is left unchanged. With this flag set, onResume
                    // can restore the previous tab once the profile screen closes.
                    isProfileSelected = true;
                    FirebaseAnalyticsTracker.getInstance(HomeActivity.this).addAnalyticsClick
                            ("Profile_open","Profile_open","Profile_open");
                    launchUserProfileActivity();
                return true;
            }
            return false;
        }


    };



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        mFragMan = getSupportFragmentManager();

        // Without a stored region_asset_list the views are never built and only the restart dialog
        // is offered. Every view field then stays null, which the show and hide helpers tolerate
        // through their null checks.
        if (mSharedPreferenceManager.getObject("region_asset_list", CityListResponseModel.class) == null)
        {
            showAppRestartDialog();
        }
        else
        {
            initViews();

        }
        // checkDate picks which rate rule is evaluated: the installation-days rule once more than
        // five days have passed since applogindate, otherwise the per-launch rule.
        // RateDialogUtility then decides whether a dialog actually appears.
        if(checkDate())
        {
            RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.INSTALLATION_DAYS.getType());
        }
        else
        {
            RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.APP_LAUNCH.getType());
        }

        // Runs on every creation; trackInstalls only reports an install when the referral library
        // returns a non-empty referrer code.
        trackInstalls();


        // Registers a tracking callback whose response is ignored.
        IxvoRaApi.getInstance(this).ir_TrackingCallbackListener(new onTracking() {
            @Override
            public void getResponse(JSONObject jsonObject)
            {

            }
        });
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        mFirstLaunchWelcome = mSharedPreferenceManager.getBoolean("first_launch_welcome",true);
        // Must follow the load of mFirstLaunchWelcome on the line above, because
        // showWelcomeMessage reads that field.
        showWelcomeMessage();

    }

    // True when more than 5 days have passed since the stored login date
    private boolean checkDate()
    {

        // A missing key yields 0, the epoch, so the five-day mark lies far in the past and the
        // result is true. Example: a login stored at day D gives false when opened on D+3 and true
        // on D+6. Opening at exactly D+5, the same instant, gives false because before() is
        // strict.
        long time = mSharedPreferenceManager.getLong("applogindate", 0);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        c.add(Calendar.DATE, 5);
        Date todatemDateForOfflineModeChk = new Date(System.currentTimeMillis());

        Date dateFromDb = c.getTime();
        if(dateFromDb!=null && dateFromDb.before(todatemDateForOfflineModeChk))
        {
            return true;
        }else
        {
            return false;
        }
    }

    public void hideReferralIcon() {
        if (ivReferral != null) {
            ivReferral.setVisibility(View.GONE);
        }
    }

    /**
     * The referral icon is shown only when the stored config enables it; otherwise it is hidden,
     * so this call also hides an icon that was shown earlier.
     */
    public void showReferralIcon() {
        if (getIsReferralVisible()) {
            if (ivReferral != null) {
                ivReferral.setVisibility(View.VISIBLE);
            }
        } else {
            hideReferralIcon();
        }
    }

    /**
     * Each show and hide helper checks for null because these views are assigned only in
     * initViews, which onCreate skips when the restart dialog is shown.
     */
    public void hideNotificationIcon()
    {
        if (ivNotification != null)
        {
            ivNotification.setVisibility(View.GONE);
        }
    }
    public void showNotificationIcon()
    {
        if (ivNotification != null)
        {
            ivNotification.setVisibility(View.VISIBLE);
        }
    }
    public void hideJoshHeader()
    {
        if (joshHeader != null)
        {
            joshHeader.setVisibility(View.GONE);
        }
    }
    public void showJoshHeader()
    {
        if (joshHeader != null)
        {
            joshHeader.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenuIcon()
    {
        if (ivMenu != null)
        {
            ivMenu.setVisibility(View.GONE);
        }
    }
    public void showMenuIcon()
    {
        if (ivMenu != null)
        {
            ivMenu.setVisibility(View.VISIBLE);
        }
    }
    public void hideCityIcon()
    {
        if (mCurrentCity != null)
        {
            mCurrentCity.setVisibility(View.GONE);
        }
    }
    public void showCityIcon()
    {
        if (mCurrentCity != null)
        {
            mCurrentCity.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Returns the configured popularNews endpoint, or an empty string when none is configured.
     */
    private String getPopularSearchUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("popularNews"))) {
            return AppObjects.getInstance().getRequestedApi("popularNews");
        }
        return "";
    }

    /**
     * Offers only a positive button, since the negative text is null. That button opens
     * SplashScreenActivity and finishes this activity, so it leaves the back stack.
     */
    private void showAppRestartDialog() {

        DialogButtonListener buttonClickListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                Intent intent = new Intent(HomeActivity.this, SplashScreenActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };

        AlertDialogUtility
                .getInstance()
                .showAlertDialog(
                        this,
                        mAppStringsAssets.getAppTitle(),
                        mAppStringsAssets.getRestartRequiredMessage(),
                        mAppStringsAssets.getRestartAlertPositiveText(),
                        null,
                        buttonClickListener,
                        false);
    }

    /**
     * Installs the layout toolbar as the support action bar with an empty title.
     */
    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    /**
     * Returns selected_region, or an empty string when it is unset; initViews relies on the empty
     * case to leave the city label without text or a click handler.
     */
    public String getTheSelectedCityName() {
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("selected_region", ""))) {
            return mSharedPreferenceManager.getString("selected_region", "");
        }
        return "";
    }

    public String getTheSelectedStateName() {
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("selected_state", ""))) {
            return mSharedPreferenceManager.getString("selected_state", "");
        }
        return "";
    }

    /**
     * Must run once after setContentView. It wires each click target to this activity and reads
     * the selected city and state that the list responses are later checked against. It then
     * commits AllNewsFragment as the home tab.
     */
    private void initViews()
    {
        FloatingActionButton addButton = findViewById(R.id.fabCreateNews);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCreatePostSelected = true;
                showCreateNewsBottomSheet();
            }
        });
        joshTitle = (TextView) findViewById(R.id.joshTitle);
        joshHeader = (LinearLayout) findViewById(R.id.layout_title_josh);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivMenu.setOnClickListener(this);
        ivNotification = (ImageView) findViewById(R.id.ivNotification);
        ivNotification.setOnClickListener(this);
        ivReferral = (ImageView) findViewById(R.id.ivReferral);
        ivReferral.setOnClickListener(this);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar();
        mCurrentCity = (TextView) findViewById(R.id.tvCity);
        selectedCity = getTheSelectedCityName();
        selectedState = getTheSelectedStateName();
        // Without a stored city the label keeps its layout text and gets no click handler, so the
        // city picker cannot be opened from it.
        if (!TextUtils.isEmpty(selectedCity)) {
            mCurrentCity.setText(selectedCity);
            mCurrentCity.setOnClickListener(this);
        }

        //Get The EditText Ref
        EditText etSearchNews = (EditText) findViewById(R.id.et_search);
        // Falls back to the layout hint when the string assets are missing or carry no search
        // title.
        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getSearchBarTitle())){
            etSearchNews.setHint(mAppStringsAssets.getSearchBarTitle());
        }

        // Tapping the field opens SearchActivity.
        etSearchNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);

            }
        });
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // A null tint list lets each item icon keep its own colours instead of the default tint.
        navigation.setItemIconTintList(null);
        // Set before the first addFragment, so a later home tap scrolls the existing
        // AllNewsFragment instead of adding a second one.
        lastSelectedNavigationItem = R.id.navigation_home;
        addFragment(new AllNewsFragment());
    }

    public BottomNavigationView getNavigation(){
        return navigation;
    }

    /**
     * Holds a single listener, and a later call replaces an earlier one; onActivityResult notifies
     * it.
     */
    public void setSharingListener(OnSharingSuccessListener listener) {
        onSharingSuccessListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for the WHATSAPP_SHARING_SUCCESS request reaches the listener;
        // every other result goes only to super.
        if (resultCode == RESULT_OK && requestCode == AppConstants.WHATSAPP_SHARING_SUCCESS) {
            if (onSharingSuccessListener != null) {
                onSharingSuccessListener.onSharingSuccess();
            }
        }
    }


    /**
     * Expands the app bar so a collapsed toolbar comes back into view before a tab change or a
     * scroll to top.
     */
    public void requestToolbarFocus() {
        appBarLayout.setExpanded(true);
    }

    private void launchCreatePostActivity()
    {
        Intent intent = new Intent(HomeActivity.this, GenericPostActivity.class);
        intent.putExtra("from_where","from_home");

        startActivity(intent);
    }

    private void launchSettingsActivity(){

        Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces whatever sits in frame_layout, so only one fragment occupies the container at a
     * time, and each is added under the same tag.
     */
    public void addFragment(Fragment fragment)
    {
        mFragTransaction = mFragMan.beginTransaction();

        mFragTransaction.replace(R.id.frame_layout, fragment,"tag");

        // commit throws IllegalStateException once the activity state has been saved. The
        // exception is caught and logged, and that fragment switch is dropped instead of crashing.
        try {
            mFragTransaction.commit();
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    @Override
    public void onBackPressed()
    {
        // The shown fragment handles back first, and the exit flow runs only when it returns
        // false. With no fragment in the container back does nothing, because super.onBackPressed
        // is never called.
        final BaseFragment fragment = (BaseFragment) mFragMan.findFragmentById(R.id.frame_layout);
        if(fragment != null && !fragment.onBackPress()) {
            showExitDialog();
        }
    }

    private void showExitDialog(){

        // The branch runs once for each fragment the manager holds: an AllNewsFragment brings up
        // the exit dialog, and any other fragment switches the bar back to home. Example: on
        // explore, the first back swaps in AllNewsFragment and checks home. A later back, now with
        // AllNewsFragment shown, asks to exit.
        List<Fragment> fragments = mFragMan.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof AllNewsFragment)
            {
                DialogButtonListener buttonClickListener = new DialogButtonListener()
                {
                    @Override
                    public void onPositiveButtonClick()
                    {
                       // Finishes this activity together with every activity below it in the task.
                       finishAffinity();
                    }

                    @Override
                    public void onNegativeButtonClick()
                    {

                    }
                    @Override
                    public void onNeutralButtonClick() {

                    }
                };
                AlertDialogUtility
                        .getInstance()
                        .showAlertDialog(
                                this,
                                mAppStringsAssets.getAppTitle(),
                                mAppStringsAssets.getExitAlertMessage(),
                                mAppStringsAssets.getExitAlertPositiveText(),
                                mAppStringsAssets.getExitAlertNegativeText(),
                                buttonClickListener,
                                true);
            }
            else
            {
                // The home item is checked by hand, because swapping the fragment here does not
                // pass through the navigation listener.
                if (lastSelectedNavigationItem != R.id.navigation_home) {
                    lastSelectedNavigationItem = R.id.navigation_home;
                    addFragment(new AllNewsFragment());
                    navigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
                } else {
                    // Already on home: only the home item is re-checked, so the bar matches the
                    // shown fragment.
                    Menu mMenu = navigation.getMenu();
                    for (int i = 0; i < mMenu.size(); i++) {
                        MenuItem item = mMenu.getItem(i);
                        if (item.getItemId() == R.id.navigation_home) {
                            item.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 2000 is the request code that isStoragePermissionGranted uses when it asks for
            // storage access.
            case 2000:
                // Either result counts, since read or write storage access is enough to share.
                boolean readWriteAccepted = false;
                // Example: grantResults {DENIED, GRANTED} gives true. An empty array, as when the
                // request is interrupted, gives false and falls through to the denial branch.
                for (int grantResult : grantResults) {
                    readWriteAccepted |= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (readWriteAccepted) {
                        // The share is resumed on the adapter of whichever listing fragment is
                        // shown; any other fragment in the container gets nothing.
                        BaseFragment fragment = (BaseFragment) mFragMan.findFragmentById(R.id.frame_layout);
                        boolean isExpanded = fragment instanceof AllNewsFragment;
                        if (fragment instanceof JoshListingFragment) {
                            JoshListingFragment joshListingFragment = (JoshListingFragment) fragment;
                            if (joshListingFragment.getAdapter() != null) {
                                JoshScreenAdapter joshScreenAdapter = joshListingFragment.getAdapter();
                                if (joshScreenAdapter != null) {
                                    joshScreenAdapter.initiateShareOnWhatsapp();
                                }
                            }
                        }
                        if (fragment instanceof CategoriesListingFragment) {
                            CategoriesListingFragment categoriesListingFragment = (CategoriesListingFragment) fragment;
                            if (categoriesListingFragment.getAdapter() != null) {
                                CategoryListingAdapter categoryListingAdapter = categoriesListingFragment.getAdapter();
                                if (categoryListingAdapter != null) {
                                    // The stored share type chooses between article and josh
                                    // sharing. It is cleared afterwards whether or not it matched,
                                    // so an old type cannot trigger a later share.
                                    String shareType = mSharedPreferenceManager.getString("whatsapp_share_news_type", "");
                                    if (!TextUtils.isEmpty(shareType) && shareType.equalsIgnoreCase("NEWS_ARTICLE")) {
                                        categoryListingAdapter.initiateShareOnWhatsapp();
                                    } else if (!TextUtils.isEmpty(shareType) && shareType.equalsIgnoreCase("josh")) {
                                        categoryListingAdapter.initiateShareOnWhatsappJosh();
                                    }
                                    mSharedPreferenceManager.clearDataWithKey("whatsapp_share_news_type");
                                }
                            }

                        }
                } else {
                    // Runtime permissions exist only from M onward; on older versions the denial
                    // branch does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When a rationale is due, an OK/cancel dialog appears whose OK button
                        // runs the permission check and request again. Otherwise a snackbar shows
                        // the denied message.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel(mAppStringsAssets.getStoragePermissionWhatsappRationaleMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isStoragePermissionGranted();
                                        }
                                    });
                            return;
                        }
                        else {
                            Snackbar.make(this.findViewById(android.R.id.content),
                                    mAppStringsAssets.getStoragePermissionWhatsappDeniedMessage(),
                                    Snackbar.LENGTH_LONG).show();
                        }

                    }
                }
                break;
        }
    }

    /**
     * Returns true when either storage permission is already held, or below M, where permissions
     * are granted at installation. Otherwise it requests both permissions under code 2000 and
     * returns false. The answer arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    CustomLogUtility.logD(TAG, "Permission is granted");
                    return true;
                }

                CustomLogUtility.logD(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
                return false;
            }
        } else {
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }
    /**
     * Non-cancelable dialog with two buttons; cancel has no listener, so it only closes the
     * dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(HomeActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mAppStringsAssets.getOk(), okListener)
                .setNegativeButton(mAppStringsAssets.getCancel(), null)
                .create()
                .show();
    }

    /**
     * Fills the state slug from user_selected_state into the cityList template, and an unset slug
     * leaves the placeholder empty. With no template configured it returns an empty string, which
     * getCityListData treats as nothing to fetch.
     */
    private String getCityListUrl()
    {
        String url = "";
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("cityList")))
        {
            url = AppObjects.getInstance().getRequestedApi("cityList").replaceAll("@@state_slug@@", mSharedPreferenceManager.getString("user_selected_state", ""));
        }
        return url;
    }

    private String getStateListUrl() {
        String url = "";
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("stateList"))) {
            url = AppObjects.getInstance().getRequestedApi("stateList");
        }
        return url;
    }

    /**
     * Fetches only when the network is available and a URL exists; the result comes back through
     * onResponseListener with GET_CITY_LIST.
     */
    private void getCityListData()
    {
        if (NetworkUtility.getInstance().isNetworkAvailable(this))
        {
            String cityListUrl = getCityListUrl();
            if (!TextUtils.isEmpty(cityListUrl))
            {
                getCityList(cityListUrl, RequestCode.GET_CITY_LIST);
            }
        }

    }
    /**
     * First step of the refresh that runs on every onResume. The city request is only issued after
     * this state list arrives and still contains the selected state.
     */
    private void getStateListData() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String cityListUrl = getStateListUrl();
            if (!TextUtils.isEmpty(cityListUrl)) {
                getStateList(cityListUrl, RequestCode.GET_STATE_LIST);
            }
        }

    }

    @Override
    public void onResponseListener(int requestCode, Object t) {
        try {
            // Each branch checks its own request code and a non-null payload. A payload of another
            // type throws ClassCastException, which the outer catch logs.
            if (requestCode == RequestCode.GET_STATE_LIST && t != null) {
                StateListingResponseModel responseModel = (StateListingResponseModel) t;
                List<StateAsset> stateAssetList = responseModel.getStateAssetList();
                CustomLogUtility.logD("stateAndCity", "stateResponseSuccess");
                if (stateAssetList != null && stateAssetList.size() > 0)
                {

                    // Cities are fetched only while the selected state is still offered; otherwise
                    // a dialog sends the user to pick another state and no city list is loaded.
                    if(checkCurrentStateExistOrNot(stateAssetList)){
                        // The stored copy is replaced only when one already exists; if the key is
                        // absent nothing is saved.
                        if (mSharedPreferenceManager.exists("state_asset_list")) {
                            mSharedPreferenceManager.clearDataWithKey("state_asset_list");
                            mSharedPreferenceManager.putObject("state_asset_list", responseModel);
                        }
                        getCityListData();
                    }
                    else {
                        showStateDeactivatedDialogToUser();
                    }

                }

            }
            // Same pattern as for states: the selected city must still be listed for the stored
            // region_asset_list to be refreshed, and otherwise a dialog sends the user to city
            // selection.
            if (requestCode == RequestCode.GET_CITY_LIST && t != null) {
                CityListResponseModel responseModel = (CityListResponseModel) t;
                List<CityAsset> cityAssetList = responseModel.getCityAssetList();
                CustomLogUtility.logD("stateAndCity", "cityResponseSuccess");
                if (cityAssetList != null && cityAssetList.size() > 0)
                {

                    if(checkCurrentCityExistOrNot(cityAssetList)){
                        if (mSharedPreferenceManager.exists("region_asset_list")) {
                            mSharedPreferenceManager.clearDataWithKey("region_asset_list");
                            mSharedPreferenceManager.putObject("region_asset_list", responseModel);
                        }


                    }
                    else {
                        showCityDeactivatedDialogToUser();
                    }

                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a single button, since the negative text is null; it opens CitySelectionActivity.
     */
    private void showCityDeactivatedDialogToUser()
    {

        DialogButtonListener buttonClickListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                redirectToCitySelectionScreen();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };

        AlertDialogUtility
                .getInstance()
                .showAlertDialog(
                        this,
                        mAppStringsAssets.getAppTitle(),
                        mAppStringsAssets.getSelectedCityDoesnotExistMessage(),
                        mAppStringsAssets.getChangeButtonText(),
                        null,
                        buttonClickListener,
                        false);
    }

    /**
     * Offers a single button, since the negative text is null; it opens StateSelectionActivity.
     */
    private void showStateDeactivatedDialogToUser()
    {

        DialogButtonListener buttonClickListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                redirectToStateSelectionScreen();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };

        AlertDialogUtility
                .getInstance()
                .showAlertDialog(
                        this,
                        mAppStringsAssets.getAppTitle(),
                        mAppStringsAssets.getSelectedStateDoesnotExistMessage(),
                        mAppStringsAssets.getChangeButtonText(),
                        null,
                        buttonClickListener,
                        false);
    }
    private void redirectToStateSelectionScreen()
    {
        Intent intent = new Intent(HomeActivity.this, StateSelectionActivity.class);
        intent.putExtra("launch_from", "from_change_state_home_screen");
        startActivity(intent);
    }

    /**
     * Reached from the deactivated-city dialog and from a tap on the city label.
     */
    private void redirectToCitySelectionScreen()
    {
        Intent intent = new Intent(HomeActivity.this, CitySelectionActivity.class);
        intent.putExtra("launch_from", "from_home_screen");
        startActivity(intent);
    }
    /**
     * Matches each getCityNameHindi value against selectedCity, ignoring case. An empty list gives
     * false. A null selectedCity never matches, because equalsIgnoreCase returns false for null.
     */
    private boolean checkCurrentCityExistOrNot(List<CityAsset> mCityList){

        for(int i=0 ; i<mCityList.size();i++){

            if(mCityList.get(i).getCityNameHindi().equalsIgnoreCase(selectedCity)){
                return true;
            }
        }

        return false;
    }

    /**
     * Same matching as for cities, against getStateNameHindi and selectedState.
     */
    private boolean checkCurrentStateExistOrNot(List<StateAsset> mStateList) {

        for (int i = 0; i < mStateList.size(); i++) {

            if (mStateList.get(i).getStateNameHindi().equalsIgnoreCase(selectedState)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the installed versionName with each configured build version, ignoring case. Status
     * 1 offers an optional update with a dismiss button, status 2 shows only the update button,
     * and any other status shows nothing. The guard flag is set before the dialog, so later
     * onResume calls skip the whole check.
     */
    private void checkForceUpdate() {

        if (!isForceUpdateVisible) {
            if (AppObjects.getInstance().getVersionTrack() != null) {
                VersionTrack versionTrack = AppObjects.getInstance().getVersionTrack();
                if (versionTrack.getAndroid() != null) {
                    if (versionTrack.getAndroid().getBuildVersions() != null && versionTrack.getAndroid().getBuildVersions().size() > 0) {
                        for (int i = 0; i < versionTrack.getAndroid().getBuildVersions().size(); i++) {
                            BuildVersion buildVersion = (BuildVersion) versionTrack.getAndroid().getBuildVersions().get(i);
                            if (buildVersion != null) {
                                try {
                                    // A failure reading package info, or a null version on an
                                    // entry, is caught for that entry alone, and the loop moves on
                                    // to the next one.
                                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    String installedVersion = packageInfo.versionName;
                                    if (buildVersion.getVersion().equalsIgnoreCase(installedVersion)) {
                                        if (buildVersion.getStatus() == 1)
                                        {
                                            isForceUpdateVisible = true;
                                            showNotifyUpdateDialog(buildVersion.getText());
                                        }
                                        else if (buildVersion.getStatus() == 2)
                                        {
                                            isForceUpdateVisible = true;
                                            showForceUpdateDialog(buildVersion.getText());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The update button opens the store page. The second button only closes the dialog and leaves
     * isForceUpdateVisible set.
     */
    private void showNotifyUpdateDialog(String text) {

        DialogButtonListener buttonClickListener = new DialogButtonListener()
        {
            @Override
            public void onPositiveButtonClick()
            {
                openPlayStore();
            }

            @Override
            public void onNegativeButtonClick()
            {

            }
            @Override
            public void onNeutralButtonClick()
            {

            }
        };

        AlertDialogUtility
                .getInstance()
                .showAlertDialog(
                        this,
                        mAppStringsAssets.getUpdateAlertHeadline(),
                        text,
                        mAppStringsAssets.getUpdateAlertPositiveText(),
                        mAppStringsAssets.getUpdateAlertNegativeText(),
                        buttonClickListener,
                        false);
    }

    /**
     * Clears the guard so that the next onResume, on returning from the store, checks again and
     * shows the dialog once more if the version is unchanged. The URI is the configured store
     * prefix followed by this package name.
     */
    private void openPlayStore()
    {
        isForceUpdateVisible = false;
        Uri uri = Uri.parse(mAppStringsAssets.getPlayStoreUrl() + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * With no negative button, opening the store is the only choice offered.
     */
    private void showForceUpdateDialog(String text) {

        DialogButtonListener buttonClickListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                openPlayStore();
            }

            @Override
            public void onNegativeButtonClick() {

            }
            @Override
            public void onNeutralButtonClick() {

            }
        };

        AlertDialogUtility
                .getInstance()
                .showAlertDialog(
                        this,
                        mAppStringsAssets.getUpdateAlertHeadline(),
                        text,
                        mAppStringsAssets.getUpdateAlertPositiveText(),
                        null,
                        buttonClickListener,
                        false);
    }

    /**
     * Runs on every return to the screen. It restarts the state and city validation and checks the
     * version again. It also restores the checked tab after a screen was launched from the create
     * button or the profile item.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        getStateListData();
        checkForceUpdate();
        if (isCreatePostSelected)
        {
            Menu mMenu = navigation.getMenu();
            for (int i = 0; i < mMenu.size(); i++)
            {
                MenuItem item = mMenu.getItem(i);
                if (item.getItemId() == lastSelectedNavigationItem)
                {
                    item.setChecked(true);
                }
            }
        }
        else if (isProfileSelected)
        {
            Menu mMenu = navigation.getMenu();
            for (int i = 0; i < mMenu.size(); i++)
            {
                MenuItem item = mMenu.getItem(i);
                if (item.getItemId() == lastSelectedNavigationItem)
                {
                    item.setChecked(true);
                }
            }
        }
        else if (isJoshSelected)
        {
            Menu mMenu = navigation.getMenu();
            for (int i = 0; i < mMenu.size(); i++)
            {
                MenuItem item = mMenu.getItem(i);
                if (item.getItemId() == lastSelectedNavigationItem)
                {
                    item.setChecked(true);
                }
            }
        }
        // Registered here and unregistered in onPause, so each registration is balanced and toasts
        // from this broadcast only appear while the screen is in the foreground.
        IntentFilter intentFilter = new IntentFilter("my.own.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(myLocalBroadcastReceiver, intentFilter);
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myLocalBroadcastReceiver);
    }


    @Override
    public void onErrorListener(int requestCode, String message)
    {
        // Only the popular search request clears its cached list on error; other failures are
        // ignored here.
        if (requestCode == RequestCode.GET_POPULAR_SEARCH) {
            mSharedPreferenceManager.clearDataWithKey("popular_search_list");
        }
    }

    /**
     * Shows the result string extra of each received broadcast as a short toast.
     */
    private BroadcastReceiver myLocalBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context,intent.getStringExtra
                    ("result"),Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The referral icon is disabled while the profile screen starts and re-enabled 30 ms later.
     * The runnable is posted first, but it only runs on the main thread after this method returns,
     * so the disable always happens before the enable.
     */
    private void launchUserProfileActivity()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivReferral.setEnabled(true);
            }
        }, 30);
        ivReferral.setEnabled(false);
        Intent intent = new Intent(HomeActivity.this,UserProfileActivity.class);
        intent.putExtra("from_where","from_home");
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivNotification:
                FirebaseAnalyticsTracker.getInstance(this).addAnalyticsNotificationClick();
                launchActivity(HomeActivity.this, NotificationHubActivity.class);
                break;

            // Reachable only when initViews found a selected city and attached this listener.
            case R.id.tvCity:
                redirectToCitySelectionScreen();
                break;

            case R.id.iv_menu:
                FirebaseAnalyticsTracker.getInstance(HomeActivity.this).addAnalyticsClick
                        ("Hamburger_menu_open", "Hamburger_menu_open","Hamburger_menu_open");
                startActivity(new Intent(this, SettingsActivity.class));
                // Applies the two animations to the transition started on the line above.
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;

            case R.id.ivReferral:
                // Ignore repeated taps within 1.5 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                    return;
                }
                // Example: a tap at 10,000 ms is accepted and stored. One at 11,200 ms is dropped,
                // since 1,200 is less than 1,500. One at 11,600 ms goes through.
                mLastClickTime = SystemClock.elapsedRealtime();
                FirebaseAnalyticsTracker.getInstance(this).addAnalyticsReferralClick();
                redirectToReferralScreen();

                break;

            default:
                break;

        }
    }

    private void redirectToReferralScreen() {
        // Name and mobile prefer the name and mobile keys, fall back to user_name and
        // user_phone_number, and end up empty when all are unset.
        name = mSharedPreferenceManager.getString("name", mSharedPreferenceManager.getString("user_name", ""));
        mobile = mSharedPreferenceManager.getString("mobile", mSharedPreferenceManager.getString("user_phone_number", ""));
        if (mSharedPreferenceManager.getString("email", "").isEmpty()) {
            if (mobile.isEmpty() && name.isEmpty()) {
                email = "";
            } else {
                email = mobile + name + "@app.example";

            }
        } else {
            Log.i("TAG", "Email: " + mSharedPreferenceManager.getString("email", ""));
            // The stored email is non-empty on this branch, so the fallback built from phone and
            // name is never used.
            email = mSharedPreferenceManager.getString("email", mSharedPreferenceManager.getString("user_phone_number", "") + mSharedPreferenceManager.getString("user_name", "") + "@app.example");
        }

        // Register the user with the referral service
        IxvoRaApi.getInstance(this).userDetails(name, email, mobile, campaignID, null, null);
        // Open the sharing screen on successful authentication, otherwise ask the user to log in
        IxvoRaApi.getInstance(this).userDetailListener(new OnUserDetails() {
            @Override
            public void getResponse(JSONObject userdetails) {
                try {
                    // A response without the Authentication key does nothing. Any value other than
                    // exactly success, compared case-sensitively, opens the login screen with
                    // referral as from_where.
                    if (userdetails.has("Authentication")) {
                        if (userdetails.getString("Authentication").equals("success")) {
                            IxvoRaApi.getInstance(HomeActivity.this).customSharingScreen(campaignID);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, SelectLoginSignupActivity.class);
                            intent.putExtra("from_where", "referral");
                            intent.putExtra("redirect_to", "redirect_to_none");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void trackInstalls() {
        IxvoRaApi.getInstance(this).getReferrerCode(new OnTrackReferrerCode() {
            @Override
            public void getReferrerCode(String ReferrerCode) {
                // A null or empty code means there is no referrer, so no install event is sent.
                if (ReferrerCode != null && !ReferrerCode.isEmpty()) {
                    IxvoRaApi.getInstance(HomeActivity.this).tracking("install", null, 0, ReferrerCode, null);
                    Log.i("IR-Tracking", "get referrer code not empty: " + ReferrerCode);
                }
            }
        });
    }


    /**
     * Returns false when no config is stored or it has no assets; otherwise it returns the assets'
     * referral flag.
     */
    private boolean getIsReferralVisible() {
        if (mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class) != null) {
            ConfigResponseModel responseModel = mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class);
            if (responseModel.getAssets() != null) {
                return responseModel.getAssets().isReferralVisible();
            }
        }

        return false;
    }

    private void showWelcomeMessage() {

        // checkDateForWelcome is the left operand, so it always runs and stamps the current open
        // time, even on the first launch. The toast then appears on the first launch or after a
        // gap of more than ten days.
        if (checkDateForWelcome() || mFirstLaunchWelcome) {
            if(!TextUtils.isEmpty(mAppStringsAssets.getWelcome_message())){
                Toast.makeText(this, mAppStringsAssets.getWelcome_message(), Toast.LENGTH_SHORT).show();

            }

            // Saved even when the toast text was empty, so the first-launch case fires only once.
            mSharedPreferenceManager.saveBoolean("first_launch_welcome",false);
        }
    }

    // Stores the current open time and returns true when more than 10 days passed since the previous one
    private boolean checkDateForWelcome() {

        // Example: opens on day D and then D+4 give false on the second. A next open on D+15 gives
        // true, because it is compared with the last stamp D+4 and not with D. A missing key gives
        // 0, so the very first check is true.
        long lasttime = mSharedPreferenceManager.getLong("app_open_after10day", 0);
        long currentTime = System.currentTimeMillis();
        mSharedPreferenceManager.saveLong("app_open_after10day", currentTime);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(lasttime));
        c.add(Calendar.DATE, 10);
        Date todatemDateForOfflineModeChk = new Date(currentTime);

        Date dateFromDb = c.getTime();
        if(dateFromDb!=null && dateFromDb.before(todatemDateForOfflineModeChk))
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * Offers two choices, a news post and a josh post; each opens its editor activity, logs a
     * click and dismisses the sheet.
     */
    private void showCreateNewsBottomSheet()
    {
        View v = getLayoutInflater().inflate(R.layout.bottom_sheet_create_news_dialog,null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this,R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(v);

        Handler handler = new Handler();

        // Expands the sheet fully 200 ms after it is shown, by which time the dialog has attached
        // its design_bottom_sheet container. If the container is not found, the sheet stays in its
        // default state.
        handler.postDelayed(new Runnable() {
            public void run() {
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }
        }, 200);
        dialog.show();

        LinearLayout createNewsLayout = v.findViewById(R.id.createNewsLayout);
        LinearLayout createJoshLayout = v.findViewById(R.id.createJoshLayout);
        TextView tvCreateNews = v.findViewById(R.id.createNewsText1);
        TextView tvShareNews = v.findViewById(R.id.createNewsText2);
        TextView tvCreateJosh = v.findViewById(R.id.createJoshText1);
        TextView tvShareJosh = v.findViewById(R.id.createJoshText2);

        // Each label keeps its layout text when the matching asset string is empty.
        if (!TextUtils.isEmpty(mAppStringsAssets.getSamacharPostKre())) {
            tvCreateNews.setText(mAppStringsAssets.getSamacharPostKre());
        }
        if (!TextUtils.isEmpty(mAppStringsAssets.getShareSamacharText())) {
            tvShareNews.setText(mAppStringsAssets.getShareSamacharText());
        }
        if (!TextUtils.isEmpty(mAppStringsAssets.getJosh_upload_post_text())) {
            tvCreateJosh.setText(mAppStringsAssets.getJosh_upload_post_text());
        }
        if (!TextUtils.isEmpty(mAppStringsAssets.getShareJoshText())) {
            tvShareJosh.setText(mAppStringsAssets.getShareJoshText());
        }


        createNewsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The editor is started before the sheet is dismissed, and both choices pass
                // from_home as from_where.
                launchCreatePostActivity();
                FirebaseAnalyticsTracker.getInstance(HomeActivity.this).addAnalyticsClick
                        ("Add_button_click", "Add_button_click","Add_button_click");
                dialog.dismiss();
            }
        });

        createJoshLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchCreateJoshActivity();
                FirebaseAnalyticsTracker.getInstance(HomeActivity.this).addAnalyticsClick
                        ("Josh_add_post_click", "Josh_add_post_click","Josh_add_post_click");
                dialog.dismiss();
            }
        });


    }

    private void launchCreateJoshActivity()
    {
        Intent intent = new Intent(HomeActivity.this, JoshPostActivity.class);
        intent.putExtra("from_where","from_home");
        startActivity(intent);
    }
}
