/*
 * An Android screen that shows another user's profile: a header with counts, name, verified badge,
 * picture and city, buttons to follow or unfollow, report and share-card actions, and a tabbed
 * pager of posts, followers and following. onCreate first checks the stored sign-up status and
 * redirects away if it is incomplete or skipped. Otherwise it binds views, reads the target id
 * from the intent, looks up API URLs from AppObjects and requests the profile schema.
 * onResponseListener dispatches on the request code: the userInfo asset fills the header through
 * setData, and the userTab asset builds tabList and then the pager. Follow, unfollow and
 * "com.update" broadcasts all end in updateData, which re-requests the same schema after a delay;
 * storage permission requests from the share card and from isStoragePermissionGranted share
 * request code 2000.
 */
package com.pelsavio.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.pelsavio.app.R;
import com.pelsavio.app.adapter.CategoryListingAdapter;
import com.pelsavio.app.adapter.ProfileTabsPagerAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.fragment.FollowersFragment;
import com.pelsavio.app.fragment.FollowingFragment;
import com.pelsavio.app.fragment.PostFragment;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.model.userprofile.UserAsset;
import com.pelsavio.app.model.userprofile.UserProfileData;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.model.userprofile.UserSchemaResponseModel;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * The network calls used here (getUserProfileSchema, followUser with three arguments,
 * updateUnfollow, gerReportArticle) are inherited from BaseActivity. The RequestCode passed to
 * each is the code that onResponseListener and onErrorListener later test.
 */
public class OtherUserProfileActivity extends BaseActivity implements View.OnClickListener {
    private TextView shareProfile, userName, userCity, mPostCount, mFollowersCount, viewsCount, shareCount, mFollowingCount;
    private LinearLayout buttonFollow, buttonFollowing, profileShare;
    private FragmentManager mFragMan;
    private ImageView userDp, icVerifiedUser;
    private OnSharingSuccessListener onSharingSuccessListener;
    private ViewPager mViewPager;
    private BroadcastReceiver updateReceiver;
    /**
     * userId is the signed-in user's id as text, set in initViews. followingId is the viewed
     * profile's id, taken from the intent. getUserSchemaUrl starts as the template from AppObjects
     * and is overwritten with its placeholders filled in.
     */
    private String userId, getFollowerUrl, getUnfollowUrl, fromWhichScreen, followingId, getUserSchemaUrl, mUserDpImageUrl;
    /**
     * Tab entries from the userTab asset. Index i here matches index i in tabList.
     */
    private List<UserProfileData> userDataList;
    private List<String> tabList = new ArrayList<>();
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Holds -1 when no "user_id" is stored; the follow, unfollow and report requests then send
     * "-1".
     */
    private int mUserID;
    private ProfileTabsPagerAdapter profileTabsPagerAdapter;
    /**
     * Each keeps the last asset seen with its key. A later response that lacks that key leaves the
     * earlier asset in place.
     */
    private UserAsset mUserInfo, mUserTabs;
    /**
     * Stays false in this class and is passed to PostFragment as "isFromProfile".
     */
    private boolean isFromProfile = false;
    /**
     * Empty defaults let the report request and the share card receive "" instead of null when
     * nothing has been set.
     */
    private String mReportUrl = "", mAuthToken = "", mDeviceId = "", mUserName = "", mAddress = "";
    private String cardDownloadMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_others_profile);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // -1 is the sentinel for "no stored id" and is checked again in setPostFragmentData.
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        String status = mSharedPreferenceManager.getString("user_sign_up", "signup_incomplete");
        // A missing key defaults to "signup_incomplete", so an unknown status also redirects. The
        // redirect finishes the activity, so no views, URLs or receiver are set up on that path.
        if(status.equalsIgnoreCase("signup_incomplete") || status.equalsIgnoreCase("signup_skipped")) {
            redirectToSignUpScreen(this, SelectLoginSignupActivity.class);
        } else {
            // The token is copied only when non-empty; otherwise mAuthToken stays "" and the
            // report request sends an empty token.
            if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
                mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
            }
            isFromProfile = false;
            // Order matters. initViews sets userId and the view fields, getIntentData sets
            // followingId and getUserSchemaUrl loads the template, and all three must run before
            // getUserSchemaData substitutes the ids and shows progress on the bound bar.
            initViews();
            getIntentData();
            getUserSchemaUrl();
            getReportUrl();
            getUserSchemaData();
            // The receiver is registered only on this branch. onDestroy checks for null because
            // the redirect branch never registers it.
            registerUpdateReceiver();
            // Only reportArticle uses the device id, as "device_id".
            mDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            mFragMan = getSupportFragmentManager();
        }
    }

    /**
     * Both extras are taken together or not at all. If either is missing or empty, fromWhichScreen
     * and followingId stay null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from_where")) && !TextUtils.isEmpty(getIntent().getStringExtra("followingId"))) {
                fromWhichScreen = getIntent().getStringExtra("from_where");
                followingId = getIntent().getStringExtra("followingId");
            }
        }
    }

    /**
     * Each URL is assigned only when AppObjects returns a non-empty entry. Otherwise it stays
     * null, and the matching request is skipped by its own emptiness check.
     */
    private void getUserSchemaUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("viewUserProfile")))
            getUserSchemaUrl = AppObjects.getInstance().getRequestedApi("viewUserProfile");
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("UnfollowUser")))
            getUnfollowUrl = AppObjects.getInstance().getRequestedApi("UnfollowUser");
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("followUser")))
            getFollowerUrl = AppObjects.getInstance().getRequestedApi("followUser");
    }

    private void getUserSchemaData() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            showCustomProgress();
            if (!TextUtils.isEmpty(getUserSchemaUrl)) {
                getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@id@@", userId);
                getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@profile_id@@", followingId);
                getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
            }
        } else {
            // Without a network connection it only hides progress. No request is sent and no
            // message is shown.
            hideCustomProgress();
        }
    }

    /*
     * Redirects to photo zoom activity
     */
    private void startPhotoZoomActivity() {
        // Reached only from the avatar listener in initViews, which checks first that
        // mUserDpImageUrl is non-empty.
        Intent mPhotoZomIntent = new Intent(this, PhotoZoomActivity.class);
        mPhotoZomIntent.putExtra("key_image_url", mUserDpImageUrl);
        startActivity(mPhotoZomIntent);
    }

    /**
     * Reads only the first entry of the asset's list and sets each header field only when its
     * value is present, so absent fields keep their layout text. Any exception, such as an empty
     * list or a count string that is not a number, is caught and printed. Fields set before the
     * failing one stay set.
     */
    private void setData(UserAsset data) {
        try {
            if(data != null) {
                if(data.getUserDataList() != null) {
                    if(data.getUserDataList().get(0) != null) {
                        // Views and post counts arrive as strings and are parsed as long.
                        // Followers, followings and shares arrive as number objects and are
                        // converted with intValue.
                        if(!TextUtils.isEmpty(data.getUserDataList().get(0).getViews_count()))
                            viewsCount.setText(Utils.convertThousandToK(Long.parseLong(data.getUserDataList().get(0).getViews_count())));
                        if(data.getUserDataList().get(0).getFollowersCount() != null)
                            mFollowersCount.setText(Utils.convertThousandToK(data.getUserDataList().get(0).getFollowersCount().intValue()));
                        if(data.getUserDataList().get(0).getFollowingsCount() != null)
                            mFollowingCount.setText(Utils.convertThousandToK(data.getUserDataList().get(0).getFollowingsCount().intValue()));
                        if(data.getUserDataList().get(0).getShareCount() != null)
                            shareCount.setText(Utils.convertThousandToK(data.getUserDataList().get(0).getShareCount().intValue()));
                        if(!TextUtils.isEmpty(data.getUserDataList().get(0).getPostCount()))
                            mPostCount.setText(Utils.convertThousandToK(Long.parseLong(data.getUserDataList().get(0).getPostCount())));
                        if(!TextUtils.isEmpty(data.getUserDataList().get(0).getFirstName())) {
                            userName.setText(data.getUserDataList().get(0).getFirstName().trim());
                            // mUserName is kept for the share card sent through ShareUtility.
                            mUserName = data.getUserDataList().get(0).getFirstName().trim();
                        }
                        // The badge appears only for the exact value 1. Any other value hides it.
                        if(data.getUserDataList().get(0).getIsUserVerified() == 1) {
                            icVerifiedUser.setVisibility(View.VISIBLE);
                        } else {
                            icVerifiedUser.setVisibility(View.GONE);
                        }
                        // The zoom URL changes only when an image is present. With no image the
                        // placeholder is shown, but an earlier URL stays, so tapping can still
                        // open the older picture.
                        if(!TextUtils.isEmpty(data.getUserDataList().get(0).getImage())) {
                            mUserDpImageUrl = data.getUserDataList().get(0).getImage();
                            ImageLoaderUtils.getInstance().showUserImage(this, data.getUserDataList().get(0).getImage(), userDp);
                        } else {
                            userDp.setImageResource(R.drawable.user_placeholder);
                        }
                        // Only an explicit 0 shows Follow. Any other value, or null, shows
                        // Following.
                        if(data.getUserDataList().get(0).getIsFollowing() != null) {
                            if(data.getUserDataList().get(0).getIsFollowing() == 0) {
                                buttonFollowing.setVisibility(View.GONE);
                                buttonFollow.setVisibility(View.VISIBLE);
                            } else {
                                buttonFollowing.setVisibility(View.VISIBLE);
                                buttonFollow.setVisibility(View.GONE);
                            }
                        } else {
                            buttonFollowing.setVisibility(View.VISIBLE);
                            buttonFollow.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(data.getUserDataList().get(0).getAddress())) {
                            // The trimmed address is kept in mAddress for the share card.
                            mAddress = data.getUserDataList().get(0).getAddress().trim();
                            userCity.setText(mAddress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redirects to signup screen
     */
    private void redirectToSignUpScreen(OtherUserProfileActivity from, Class<SelectLoginSignupActivity> to) {
        // The "redirect_to" extra goes to the sign-up screen, and finish removes this screen so
        // Back does not return to it.
        Intent intent = new Intent(from, to);
        intent.putExtra("redirect_to", "redirect_to_profile_screen");
        startActivity(intent);
        finish();
    }

    /**
     * Method to create the tab list
     */
    private void createTabList(List<UserProfileData> userDataList) {
        // Clearing first stops repeated schema responses, for example after updateData, from
        // appending duplicate labels.
        if (this.tabList != null && this.tabList.size() > 0)
            this.tabList.clear();
        // One label per entry (an empty one for a missing label), so createViewPager can read
        // tabList at the same index as userDataList.
        for (int listCount = 0; listCount < userDataList.size(); listCount++) {
            String tabName = userDataList.get(listCount).getTabLabelHindi();
            this.tabList.add(TextUtils.isEmpty(tabName) ? "" : tabName);
        }
        // createViewPager reads the userDataList field, not this parameter. The only caller
        // assigns that field to the same list just before calling here.
        createViewPager();
    }

    /**
     * Initializes views
     */
    private void initViews() {
        shareProfile = findViewById(R.id.shareProfile);
        // Texts come from the inherited mAppStringsAssets. When a text is empty, the layout's own
        // text stays.
        if (!TextUtils.isEmpty(mAppStringsAssets.getShare_kre())) {
            shareProfile.setText(mAppStringsAssets.getShare_kre());
        }
        ImageView reportOption = findViewById(R.id.ivReport);
        reportOption.setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This is the inherited customProgressBar. Besides the show and hide helpers,
        // reportArticle and the REPORT_USER response set its visibility directly.
        customProgressBar = findViewById(R.id.customProgress);
        TextView screenName = findViewById(R.id.screenName);
        screenName.setText(mAppStringsAssets.getProfile());
        TabLayout tabLayout = findViewById(R.id.profileTabs);
        mViewPager = findViewById(R.id.profileViewPager);
        // The TabLayout is linked before the pager has an adapter. Tabs appear once
        // createViewPager sets the adapter.
        tabLayout.setupWithViewPager(mViewPager);
        userName = findViewById(R.id.user_name);
        userDp = findViewById(R.id.user_dp);
        buttonFollow = findViewById(R.id.profileFollow);
        buttonFollowing = findViewById(R.id.profileUnFollow);
        buttonFollow.setOnClickListener(this);
        buttonFollowing.setOnClickListener(this);
        // The listener set here is replaced by the one set below, so an avatar tap never reaches
        // onClick.
        userDp.setOnClickListener(this);
        icVerifiedUser = findViewById(R.id.icVerifiedUser);
        // Becomes "-1" when no id is stored. It fills the "@@id@@" placeholder in the schema URL.
        userId = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
        userDp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(mUserDpImageUrl))
                    startPhotoZoomActivity();
                else
                    showToast(OtherUserProfileActivity.this, mAppStringsAssets.getOtherNoProfileImage());
            }
        });
        TextView postCount = findViewById(R.id.postTitle);
        TextView followersCount = findViewById(R.id.followersTitle);
        TextView followingsCount = findViewById(R.id.followingTitle);

        userCity = findViewById(R.id.userCity);
        profileShare = findViewById(R.id.profileShare);
        profileShare.setOnClickListener(this);
        mPostCount = findViewById(R.id.postCount);
        mFollowersCount = findViewById(R.id.followersCount);
        viewsCount = findViewById(R.id.viewsCount);
        shareCount = findViewById(R.id.shareCount);
        mFollowingCount = findViewById(R.id.followingCount);
        // cardDownloadMsg is passed to every ShareUtility share-card call.
        if (!TextUtils.isEmpty(mAppStringsAssets.getCard_download_msg())) {
            cardDownloadMsg = mAppStringsAssets.getCard_download_msg();
        }
    }

    /**
     * Method to create the ViewPager
     */
    private void createViewPager() {
        // Does nothing without tab data. The first call builds the adapter with one fragment per
        // recognised tab id ("Posts", "Followers", "Following", case-insensitive). Other ids are
        // skipped, but the label lookup still uses the same index. For example, ids [Posts,
        // Badges, Followers] give two pages labelled tabList[0] and tabList[2].
        if (this.userDataList != null && this.userDataList.size() > 0) {
            if (this.profileTabsPagerAdapter == null) {
                this.profileTabsPagerAdapter = new ProfileTabsPagerAdapter(getSupportFragmentManager());
                for (int count = 0; count < this.userDataList.size(); count++) {
                    if (this.userDataList.get(count).getTabId().equalsIgnoreCase("Posts")) {
                        Fragment mFragment = setPostFragmentData(count);
                        this.profileTabsPagerAdapter.addFrag(mFragment, tabList.get(count));
                    } else if (this.userDataList.get(count).getTabId().equalsIgnoreCase("Followers")) {
                        Fragment mFragment = setFollowersFragmentData(count);
                        this.profileTabsPagerAdapter.addFrag(mFragment, tabList.get(count));

                    } else if (this.userDataList.get(count).getTabId().equalsIgnoreCase("Following")) {
                        Fragment mFragment = setFollowingFragmentData(count);
                        this.profileTabsPagerAdapter.addFrag(mFragment, tabList.get(count));
                    }
                }
                // A limit of three keeps the neighbouring pages alive, which covers all three tab
                // kinds this method can add.
                this.mViewPager.setOffscreenPageLimit(3);
                this.mViewPager.setAdapter(this.profileTabsPagerAdapter);
            } else {
                this.profileTabsPagerAdapter.clearTitleList();
                for (int mCount = 0; mCount < this.userDataList.size(); mCount++) {
                    if (this.userDataList.get(mCount).getTabId().equalsIgnoreCase("Posts")) {
                        this.profileTabsPagerAdapter.addTitleList(tabList.get(mCount));
                    } else if (this.userDataList.get(mCount).getTabId().equalsIgnoreCase("Followers")) {
                        this.profileTabsPagerAdapter.addTitleList(tabList.get(mCount));

                    } else if (this.userDataList.get(mCount).getTabId().equalsIgnoreCase("Following")) {
                        this.profileTabsPagerAdapter.addTitleList(tabList.get(mCount));
                    }
                }
                this.profileTabsPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes the data to Post Fragment
     *
     * @param position
     */
    private Fragment setPostFragmentData(int position) {
        // The listing URL comes from the tab's next-page API.
        PostFragment postFragment = new PostFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("user_posts_listing", userDataList.get(position).getNextPageApi());
        mBundle.putSerializable("from_where", "other_profile");
        // "user_id" is added only when a stored id exists.
        if (mUserID != -1)
            mBundle.putSerializable("user_id", String.valueOf(mUserID));
        // "followingId" is added only when it differs from the signed-in id. For example, mUserID
        // 12 with followingId "12" leaves it out.
        if (!this.followingId.equalsIgnoreCase(String.valueOf(mUserID)))
            mBundle.putSerializable("followingId", String.valueOf(this.followingId));
        mBundle.putBoolean("isFromProfile", isFromProfile);
        postFragment.setArguments(mBundle);
        return postFragment;
    }

    /**
     * Passes the data to follower's Fragment
     *
     * @param position
     */
    private Fragment setFollowersFragmentData(int position) {
        FollowersFragment followersFragment = new FollowersFragment();
        Bundle mBundle = new Bundle();
        // The followers and following tabs always get "profile_id", even when followingId is null.
        mBundle.putSerializable("user_followers_listing", userDataList.get(position).getNextPageApi());
        mBundle.putSerializable("profile_id", followingId);
        mBundle.putSerializable("from_where", "other_profile");
        followersFragment.setArguments(mBundle);
        return followersFragment;
    }

    /**
     * Passes the data to Followings Fragment
     *
     * @param position
     */
    private Fragment setFollowingFragmentData(int position) {
        FollowingFragment followingFragment = new FollowingFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("user_following_listing", userDataList.get(position).getNextPageApi());
        mBundle.putSerializable("profile_id", followingId);
        mBundle.putSerializable("from_where", "other_profile");
        followingFragment.setArguments(mBundle);
        return followingFragment;
    }

    @Override
    public void onResponseListener(int requestCode, Object object) {
        try {
            if (requestCode == RequestCode.GET_USER_SCHEMA) {
                hideCustomProgress();
                if (object != null) {
                    UserSchemaResponseModel mUserSchemaResponse = (UserSchemaResponseModel) object;
                    // An empty or missing asset list leaves the header and tabs as they were.
                    if (mUserSchemaResponse.getAssets() != null && mUserSchemaResponse.getAssets().size() > 0) {
                        List<UserAsset> mAssets = mUserSchemaResponse.getAssets();
                        hideCustomProgress();
                        // If several assets share a key, the last one wins.
                        for (int count = 0; count < mAssets.size(); count++) {
                            if (mAssets.get(count).getKey().equalsIgnoreCase("userInfo")) {
                                mUserInfo = mAssets.get(count);
                            }
                            if (mAssets.get(count).getKey().equalsIgnoreCase("userTab")) {
                                mUserTabs = mAssets.get(count);
                            }
                        }
                        // The header is filled before the tabs. setData catches its own errors, so
                        // a bad header field does not stop the tabs from being built.
                        if (mUserInfo != null)
                            setData(mUserInfo);
                        // The tabs are rebuilt only when the userTab asset has at least one entry.
                        if (mUserTabs != null && mUserTabs.getUserDataList() != null && mUserTabs.getUserDataList().size() > 0) {
                            userDataList = mUserTabs.getUserDataList();
                            createTabList(userDataList);
                        }
                    }
                }
            }
            if (requestCode == RequestCode.UN_FOLLOW_USER) {
                // Unfollow counts as a success only when the status message is non-empty. The
                // buttons are then switched locally right away, and updateData refreshes counts
                // from the server after its delay.
                UserProfileUpdateResponseModel mUserProfileUpdateResponseModel = (UserProfileUpdateResponseModel) object;
                if (mUserProfileUpdateResponseModel != null && mUserProfileUpdateResponseModel.getStatus().getMessage() != null && !TextUtils.isEmpty(mUserProfileUpdateResponseModel.getStatus().getMessage())) {
                    buttonFollow.setVisibility(View.VISIBLE);
                    buttonFollowing.setVisibility(View.GONE);
                    updateData();
                }
            }
            if (requestCode == RequestCode.FOLLOW_USER) {
                // Follow success also requires a non-null assets field before the buttons switch
                // to Following.
                UserProfileUpdateResponseModel mUserProfileUpdateResponseModel = (UserProfileUpdateResponseModel) object;
                if (mUserProfileUpdateResponseModel != null && mUserProfileUpdateResponseModel.getAssets() != null && !TextUtils.isEmpty(mUserProfileUpdateResponseModel.getStatus().getMessage())) {
                    buttonFollow.setVisibility(View.GONE);
                    buttonFollowing.setVisibility(View.VISIBLE);
                    updateData();
                }
            }
            if (requestCode == RequestCode.REPORT_USER) {
                if (object != null) {
                    // The report response hides the progress bar directly. The thank-you dialog
                    // shows the server's data text, or an empty message.
                    ReportResponse mReportResponse = (ReportResponse) object;
                    customProgressBar.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mReportResponse.getAssets().getData())) {
                        showThanksReportDialog(this, mReportResponse.getAssets().getData());
                    } else {
                        showThanksReportDialog(this, "");
                    }
                }
            }
        } catch (Exception e) {
            hideCustomProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMsg) {
        // Errors for any request code hide progress and show the error message as given.
        hideCustomProgress();
        showToast(this, errorMsg);
    }

    /**
     * Shows the alert dialog for the unfollow user
     */
    private void showUnfollowConfirmationDialog() {
        // Only the positive button unfollows. The negative and neutral buttons do nothing beyond
        // the dialog's own dismissal.
        DialogButtonListener mDialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                unFollowUser();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };

        AlertDialogUtility.getInstance().showAlertDialog(this, mAppStringsAssets.getAppTitle(),
                mAppStringsAssets.getUnfollowRequiredMessage(), mAppStringsAssets.getUnfollowAlertPositiveText(),
                mAppStringsAssets.getUnfollowAlertNegativeText(), mDialogButtonListener, true);
    }

    @Override
    public void onClick(View view) {
        // Handles share, follow, unfollow and report. The back arrow and the avatar have their own
        // listeners from initViews.
        switch (view.getId()) {
            case R.id.profileShare:
                try {
                    showShareCDialog(this, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.profileFollow:
                followUser();
                break;
            case R.id.profileUnFollow:
                // Unfollow asks for confirmation first, while follow is sent at once.
                showUnfollowConfirmationDialog();
                break;
            case R.id.ivReport:
                try {
                    showReportDialog(this, mAppStringsAssets.getUser_report_msg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Method to unfollow the user
     */
    private void unFollowUser() {
        // Sends both ids as strings. With no network it shows a toast; with a missing URL or
        // followingId nothing happens at all.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(getUnfollowUrl) && !TextUtils.isEmpty(followingId)) {
                HashMap<String, String> getRequestParam = new HashMap<>();
                getRequestParam.put("user_id", String.valueOf(mUserID));
                getRequestParam.put("following_id", followingId);
                updateUnfollow(getUnfollowUrl, getRequestParam, RequestCode.UN_FOLLOW_USER);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Method to follow the user
     */
    private void followUser() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(getFollowerUrl) && !TextUtils.isEmpty(followingId)) {
                HashMap<String, String> getRequestParam = new HashMap<>();
                getRequestParam.put("user_id", String.valueOf(mUserID));
                getRequestParam.put("following_id", followingId);
                Log.i("FOLLOW", "user id: " + mUserID + " , following id:" + followingId + " , url:" + getFollowerUrl);
                // This calls the inherited three-argument followUser, not this method again.
                followUser(getFollowerUrl, getRequestParam, RequestCode.FOLLOW_USER);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of going through super.
        finish();
    }

    /**
     * Listens for the app-defined "com.update" action so other screens can trigger a refresh.
     */
    private void registerUpdateReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.update");
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits the action. This check also guards against a null
                // action.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.update"))
                    updateData();
            }
        };
        registerReceiver(updateReceiver, mIntentFilter);
    }

    /**
     * Progress is shown at once. The refresh runs 2000 ms later on the looper of the calling
     * thread, and without a network connection it only hides progress.
     */
    private void updateData() {
        showCustomProgress();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtility.getInstance().isNetworkAvailable(OtherUserProfileActivity.this)) {
                    if (!TextUtils.isEmpty(getUserSchemaUrl)) {
                        // The stored URL already has its ids filled in. The reply goes through
                        // GET_USER_SCHEMA, which updates the header and relabels the tabs.
                        getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
                        // The pager adapter exists only after a schema response has built the
                        // tabs. When it exists, the current page's fragment is refreshed
                        // alongside the header.
                        BaseFragment baseFragment = profileTabsPagerAdapter != null ? (BaseFragment) profileTabsPagerAdapter.getItem(mViewPager.getCurrentItem()) : null;
                        if (baseFragment != null)
                            baseFragment.updateFragment();
                    }
                } else {
                    hideCustomProgress();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when onCreate took the sign-up redirect, so unregistering is
        // skipped there.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is recorded on every resume, not only the first.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Other User Profile Screen");
    }

    /**
     * Shows report confirmation dialog
     *
     * @param mActivity, msg
     */
    private void showReportDialog(final Activity mActivity, final String msg) {
        // Does nothing for a null activity. Otherwise it builds a new dialog on the UI thread each
        // time it is called.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialogReport = new Dialog(mActivity);
                dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogReport.setCancelable(true);
                dialogReport.setContentView(R.layout.report_dialog);
                dialogReport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CardView yes = dialogReport.findViewById(R.id.yes);
                CardView no = dialogReport.findViewById(R.id.no);
                TextView tv_message = dialogReport.findViewById(R.id.tv_message);
                tv_message.setText(msg);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes first. The report is sent only when followingId is
                        // known.
                        dialogReport.dismiss();
                        if (!TextUtils.isEmpty(followingId)) {
                            reportArticle();
                        }
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogReport.dismiss();
                    }
                });
                dialogReport.show();
            }
        });
    }


    /**
     * Without a userReport API, mReportUrl stays "" and reportArticle sends nothing.
     */
    private void getReportUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("userReport"))) {
            mReportUrl = AppObjects.getInstance().getRequestedApi("userReport");
        }
    }

    /**
     * Post the report msg
     */
    private void reportArticle() {
        // With no network this does nothing and shows no message. The signed-in id is sent as
        // text, so a missing id is sent as "-1".
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            HashMap<String, String> mHashReportParam = new HashMap<>();
            mHashReportParam.put("device_id", mDeviceId);
            mHashReportParam.put("token", mAuthToken);
            mHashReportParam.put("reported_to", followingId);
            mHashReportParam.put("reported_by", "" + mUserID);
            // Progress is shown only when a request is actually sent. The REPORT_USER response
            // hides it again.
            if (!TextUtils.isEmpty(mReportUrl)) {
                customProgressBar.setVisibility(View.VISIBLE);
                gerReportArticle(mReportUrl, mHashReportParam, RequestCode.REPORT_USER);
            }
        }
    }

    /**
     * Shows thank-you dialog after reporting
     *
     * @param mActivity, msg
     */
    private void showThanksReportDialog(Activity mActivity, String msg) {
        // An empty message still shows the dialog, with a blank text view.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialogReport = new Dialog(mActivity);
                dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogReport.setCancelable(true);
                dialogReport.setContentView(R.layout.thankyou_report_dialog);
                dialogReport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tv_message = dialogReport.findViewById(R.id.tv_message);
                tv_message.setText(msg);
                dialogReport.show();
            }
        });
    }

    /**
     * Shows share dialog
     *
     * @param mActivity, msg
     */
    private void showShareCDialog(final Activity mActivity, String msg) {
        // Builds a full-screen card that Back and outside taps cannot dismiss. Only the close
        // icon, or a share or download that starts, closes it. The msg argument is not shown on
        // the card.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialogReport = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialogReport.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogReport.setCancelable(false);
                dialogReport.setContentView(R.layout.profile_share_dialog);
                ImageView mUserDpView = dialogReport.findViewById(R.id.user_dp);
                TextView mUserNameView = dialogReport.findViewById(R.id.username);
                TextView mAddressView = dialogReport.findViewById(R.id.address);
                TextView mTitleView = dialogReport.findViewById(R.id.title);
                TextView mBodyView = dialogReport.findViewById(R.id.body);
                final ImageView mIvWhatsapp = dialogReport.findViewById(R.id.ivWhatsapp);
                ImageView mIvDownload = dialogReport.findViewById(R.id.ivDownload);
                ImageView mIvClose = dialogReport.findViewById(R.id.closeCard);

                // The picture and name come from the first entry of mUserInfo. Before any schema
                // response, mUserInfo is null, so the card shows the default icon and no name. A
                // present image also updates mUserDpImageUrl, which the share call uses.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getImage())) {
                    mUserDpImageUrl = mUserInfo.getUserDataList().get(0).getImage();
                    ImageLoaderUtils.getInstance().showUserDp(mActivity, mUserInfo.getUserDataList().get(0).getImage(), mUserDpView);
                } else {
                    mUserDpView.setImageResource(R.drawable.ic_self_profile);
                }

                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getFirstName()))
                    mUserNameView.setText(mUserInfo.getUserDataList().get(0).getFirstName().trim());

                // The address comes from setData. It is shown only when non-empty.
                if (!TextUtils.isEmpty(mAddress)) {
                    mAddressView.setText(mAddress);
                }

                String mTitle = !TextUtils.isEmpty(mAppStringsAssets.getShare_card_title()) ? mAppStringsAssets.getShare_card_title() : "";

                String mBody = !TextUtils.isEmpty(mAppStringsAssets.getShare_card_body()) ? mAppStringsAssets.getShare_card_body() : "";

                mTitleView.setText(mTitle);
                mBodyView.setText(mBody);

                // Effectively final copies, so the click listeners below can capture them.
                String finalTitle = mTitle;
                String finalBody = mBody;
                mIvWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On Android 6.0 and later the share needs runtime storage permission.
                        // Without it, permission is requested with code 2000 and the card stays
                        // open. The analytics click is recorded either way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //Check if the user has granted storage access to our app. If yes, initiate share, else request storage permission
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                //Initiate share
                                ShareUtility.getInstance().createProfileSharingView(OtherUserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, finalTitle, finalBody, false, cardDownloadMsg);
                                dialogReport.cancel();
                            } else {
                                // Code 2000 is shared with isStoragePermissionGranted.
                                // onRequestPermissionsResult handles both, and after a grant it
                                // does not repeat this card share.
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                            }
                        } else {
                            //Initiate share
                            ShareUtility.getInstance().createProfileSharingView(OtherUserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, finalTitle, finalBody, false, cardDownloadMsg);
                            dialogReport.cancel();
                        }
                        FirebaseAnalyticsTracker.getInstance(mActivity).addAnalyticsClick("whatsapp_share_card_click", "whatsapp_share_card_click", "whatsapp_event_share_card");
                    }
                });

                // Same flow as WhatsApp, but passes true so ShareUtility downloads the card
                // instead of sharing it. Any exception here is caught and printed.
                mIvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //Check if the user has granted storage access to our app. If yes, initiate download, else request storage permission
                                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    //Initiate download
                                    ShareUtility.getInstance().createProfileSharingView(OtherUserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, finalTitle, finalBody, true, cardDownloadMsg);
                                    dialogReport.cancel();
                                } else {
                                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                                }
                            } else {
                                //Initiate download
                                ShareUtility.getInstance().createProfileSharingView(OtherUserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, finalTitle, finalBody, true, cardDownloadMsg);
                                dialogReport.cancel();
                            }
                            FirebaseAnalyticsTracker.getInstance(mActivity).addAnalyticsClick("download_share_card_click", "download_share_card_click", "download_event_share_card");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogReport.cancel();
                    }
                });
                dialogReport.show();
            }
        });
    }

    /**
     * The stored listener is called only from onActivityResult after a successful WhatsApp share.
     */
    public void setSharingListener(OnSharingSuccessListener mSharingSuccessListener) {
        onSharingSuccessListener = mSharingSuccessListener;
    }

    @Override
    protected void onActivityResult(int mRequestCode, int mResultCode, Intent data) {
        super.onActivityResult(mRequestCode, mResultCode, data);

        // Only RESULT_OK for AppConstants.WHATSAPP_SHARING_SUCCESS notifies the listener. Other
        // results pass through super alone.
        if (mResultCode == RESULT_OK && mRequestCode == AppConstants.WHATSAPP_SHARING_SUCCESS) {
            if (onSharingSuccessListener != null) {
                onSharingSuccessListener.onSharingSuccess();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only code 2000 with at least one result is handled, so a cancelled request with empty
        // results does nothing. Only the first result is read; when both storage permissions were
        // requested, that is the write permission.
        if (requestCode == 2000 && grantResults.length > 0) {
            boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                // On grant, only a pending WhatsApp share from the PostFragment tab shown is
                // resumed, chosen by the stored whatsapp_share_news_type. A share-card request
                // made under the same code is not repeated; the user taps again.
                BaseFragment mBaseFragment = profileTabsPagerAdapter != null ? (BaseFragment) profileTabsPagerAdapter.getItem(mViewPager.getCurrentItem()) : null;
                if (mBaseFragment instanceof PostFragment) {
                    PostFragment mPostFragment = (PostFragment) mBaseFragment;
                    if (mPostFragment.getAdapter() != null) {
                        CategoryListingAdapter mCategoryListingAdapter = mPostFragment.getAdapter();
                        if (mCategoryListingAdapter != null) {
                            // The stored type is cleared after any attempt, including values other
                            // than the two handled, so a later grant does not replay the share.
                            String value = mSharedPreferenceManager.getString("whatsapp_share_news_type", "");
                            if (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("NEWS_ARTICLE")) {
                                mCategoryListingAdapter.initiateShareOnWhatsapp();
                            } else if (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("josh")) {
                                mCategoryListingAdapter.initiateShareOnWhatsappJosh();
                            }
                            mSharedPreferenceManager.clearDataWithKey("whatsapp_share_news_type");
                        }
                    }
                }
            } else {
                // On denial on Android 6.0 and later, a rationale dialog whose OK asks again is
                // shown when the system allows it for read storage. Otherwise a Snackbar shows the
                // denied message. Earlier versions do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                    Snackbar.make(findViewById(android.R.id.content), mAppStringsAssets.getStoragePermissionWhatsappDeniedMessage(),
                            Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns true when either the write or the read storage permission is held, and always on
     * versions before 6.0. Otherwise it requests both with code 2000 and returns false; the
     * outcome arrives in onRequestPermissionsResult. The rationale dialog's caller ignores the
     * return value.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled by Back. The negative button has no listener, so it only
     * closes the dialog.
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
