/*
 * Shows the signed-in user's own profile: header counts, name, city and picture, with Posts,
 * Followers and Following tabs in a ViewPager. onCreate checks the sign-up flag in preferences and
 * either redirects to sign-up or binds views and registers a broadcast receiver. Each onResume
 * requests the profile schema; onResponseListener splits it by key into userInfo (header, via
 * setData) and userTab (tab rows, via createTabList and then createViewPager). A "com.update"
 * broadcast repeats the request and refreshes the tab fragments after a delay. Picture picking and
 * profile-card sharing go through activity and permission results, and storage request code 2000
 * resumes a post-tab WhatsApp share.
 */
package com.pelsavio.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavio.app.R;
import com.pelsavio.app.adapter.CategoryListingAdapter;
import com.pelsavio.app.adapter.ProfileTabsPagerAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.fragment.FollowersFragment;
import com.pelsavio.app.fragment.FollowingFragment;
import com.pelsavio.app.fragment.PostFragmentSelfProfile;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.userprofile.UserAsset;
import com.pelsavio.app.model.userprofile.UserProfileData;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.model.userprofile.UserSchemaResponseModel;
import com.pelsavio.app.model.userprofile.UserUpdateNameModel;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.FileUtils;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.Utils;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Also acts as the click listener that initViews attaches to the name, edit and share views;
 * onClick switches on the view id.
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Holds the view-profile URL. getUserSchemaData replaces its placeholders in place, so after a
     * request it holds the resolved URL. getUserSchemaUrl() reloads the template on every resume
     * when AppObjects has one.
     */
    private String getUserSchemaUrl;
    private FragmentManager mFragMan;
    private ViewPager mViewPager;
    private ProfileTabsPagerAdapter profileTabsPagerAdapter;
    private TextView mPostCount, mFollowersCount, mFollowingCount, editProfile;
    private TextView userName, userCity;
    /**
     * Read from the "user_id" preference; -1 when the key is absent.
     */
    private int mUserID;
    private ImageView userDp, icVerifiedUser;
    private LinearLayout profileEdit, profileShare;
    /**
     * Set from schema assets whose key is "userTab" or "userInfo". They are never reset, so a
     * later response that lacks one key leaves the earlier value in place.
     */
    private UserAsset mUserTabs, mUserInfo;

    /**
     * Tab labels kept index-aligned with userDataList: createTabList adds exactly one label per
     * row, in order, and createViewPager reads tabList.get(i) for the row at the same i.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Tab rows from the userTab asset; each row supplies a tab id, a label and the next-page API
     * passed to that tab's fragment.
     */
    private List<UserProfileData> userDataList;

    /**
     * Sent with the storage request in isStoragePermissionGranted and matched in
     * onRequestPermissionsResult, where a grant opens the picture picker.
     */
    private static final int STORAGE_REQUEST_CODE = 100;
    /**
     * Content Uri of the chosen picture. updateUserProfile needs it together with mFile, and uses
     * it to look up the upload's MIME type.
     */
    private Uri mUri = null;
    /**
     * Name shown in the header, filled from the server or the edit-name sheet; passed to the share
     * card and to EditProfileActivity.
     */
    private String mUserName = "";
    /**
     * Remote URL of the current picture; empty means "view image" shows a toast instead of opening
     * the zoom screen.
     */
    private String mUserDpImageUrl = "";
    /**
     * Local file of the chosen picture; set only when a non-empty path could be resolved for it.
     */
    private File mFile;

    private String getUploadProfileSchemaUrl;
    private String updatedUserNameUrl = "";
    private boolean isDialogPermission = false;
    /**
     * Registered only on the signed-up path of onCreate, which is why onDestroy null-checks it
     * before unregistering.
     */
    private BroadcastReceiver updateReceiver;
    private TextView viewsCount, shareProfile;
    /**
     * Trimmed address from the last userInfo, or "" when the server sent none; passed to the share
     * card.
     */
    private String mAddress = "";
    /**
     * Value of the "from_where" extra; exit() uses it to decide between relaunching HomeActivity
     * and plain finish().
     */
    private String fromWhichScreen;
    private boolean isFromProfile;
    private TextView shareCount;
    /**
     * Card message passed to ShareUtility; stays "" unless the stored strings supply one.
     */
    private String cardDownloadMsg = "";
    /**
     * Strings object loaded from the "app_strings_response" preference. It is separate from the
     * inherited mAppStringsAssets, and the code reads some labels from each.
     */
    private AppStringsAssets appStringsAssets;
    /**
     * MediaStore row that the camera writes into. It is kept in the saved instance state so the
     * TAKE_IMAGE result still finds it if the activity is recreated while the camera is open.
     */
    private Uri imageUri;
    /**
     * Called when a WHATSAPP_SHARING_SUCCESS result arrives; set through setSharingListener.
     */
    private OnSharingSuccessListener onSharingSuccessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera Uri is restored before anything else so a result delivered to a recreated
        // activity can still be resolved.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
        }
        setContentView(R.layout.layout_self_profile2);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        // A missing key defaults to "signup_incomplete", so a user with no stored flag is
        // redirected. Only values other than the incomplete and skipped markers (compared ignoring
        // case) reach the profile.
        String signUp = mSharedPreferenceManager.getString("user_sign_up", "signup_incomplete");
        if (!signUp.equalsIgnoreCase("signup_incomplete") && !signUp.equalsIgnoreCase("signup_skipped")) {
            // Each update URL is overwritten only when AppObjects returns a non-empty value;
            // otherwise the field keeps its initial value.
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("updateUserProfile"))) {
                getUploadProfileSchemaUrl = AppObjects.getInstance().getRequestedApi("updateUserProfile");
            }
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("updateUserInfo"))) {
                updatedUserNameUrl = AppObjects.getInstance().getRequestedApi("updateUserInfo");
            }
            initViews();
            isFromProfile = true;
            fromWhichScreen = getIntent().getStringExtra("from_where");
            // No network request is made here; onResume starts the first profile load once the
            // views exist.
            registerUpdateReceiver();
            mFragMan = getSupportFragmentManager();
        } else {
            // redirectToSignUpScreen finishes this activity, so none of the views or fields above
            // are set on this path.
            redirectToSignUpScreen(UserProfileActivity.this, SelectLoginSignupActivity.class);
        }
    }

    /**
     * Re-reading the template on each resume undoes the in-place placeholder replacement of the
     * previous load.
     */
    private void getUserSchemaUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("viewUserProfile"))) {
            getUserSchemaUrl = AppObjects.getInstance().getRequestedApi("viewUserProfile");
        }
    }

    private void getUserSchemaData() {
        if (NetworkUtility.getInstance().isNetworkAvailable(UserProfileActivity.this)) {
            showCustomProgress();
            if (!TextUtils.isEmpty(getUserSchemaUrl)) {
                // The replaced URL is written back into the field, so updateData's later refresh
                // reuses the resolved form.
                getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@id@@", String.valueOf(mUserID));
                getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@profile_id@@", String.valueOf(mUserID));
                getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
            }
        } else {
            hideCustomProgress();
        }
    }

    private void startPhotoZoomActivity() {
        // The zoom screen receives only the remote URL under "key_image_url", not a locally picked
        // file.
        Intent intent = new Intent(UserProfileActivity.this, PhotoZoomActivity.class);
        intent.putExtra("key_image_url", mUserDpImageUrl);
        startActivity(intent);
    }

    /**
     * Offers camera, gallery and view image, plus cancel; each option dismisses the dialog after
     * starting its action. It is opened from onRequestPermissionsResult once storage permission is
     * granted.
     */
    private void showPickerDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.upload_dialog, null);
        dialog.setView(dialogLayout);
        LinearLayout camera = dialogLayout.findViewById(R.id.camera_layout);
        final AlertDialog alertDialog = dialog.create();
        // The transparent window background lets the inflated upload_dialog layout draw its own
        // shape.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakingImageFromCamera();
                alertDialog.dismiss();
            }
        });
        LinearLayout gallery = dialogLayout.findViewById(R.id.gallery_layout);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                alertDialog.dismiss();
            }
        });
        LinearLayout viewImage = dialogLayout.findViewById(R.id.view_image_layout);
        viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no remote picture URL there is nothing to zoom, so the user gets the "no
                // profile image" string.
                if (!TextUtils.isEmpty(mUserDpImageUrl)) {
                    startPhotoZoomActivity();
                } else {
                    showToast(UserProfileActivity.this, mAppStringsAssets.getSelfNoProfileImage());
                }
                alertDialog.dismiss();
            }
        });
        TextView cancel = dialogLayout.findViewById(R.id.cancel);
        TextView label = dialogLayout.findViewById(R.id.label);
        label.setText(mAppStringsAssets.getChoose());
        cancel.setText(mAppStringsAssets.getCancel());
        TextView galleryTv = dialogLayout.findViewById(R.id.gallery_tv);
        TextView viewImageTv = dialogLayout.findViewById(R.id.view_image_tv);
        TextView imageTv = dialogLayout.findViewById(R.id.image_tv);
        viewImageTv.setText(mAppStringsAssets.getViewImage());
        galleryTv.setText(mAppStringsAssets.getTitleGallery());
        imageTv.setText(mAppStringsAssets.getTakePhoto());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // The fixed width from example_dimen is applied after show(), so it replaces the window
        // size the dialog gets while it is being shown.
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        alertDialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills the header from the first userInfo row and caches name, email and mobile in
     * preferences. Counts pass through Utils.convertThousandToK. The post count adds the number of
     * local drafts from getDraftNewsList. Any exception is caught, so fields set before the
     * failing step keep their new values and the rest keep their old ones.
     */
    private void setData(UserAsset assets) {
        try {
            if (assets != null && assets.getUserDataList() != null && assets.getUserDataList().get(0) != null) {
                mSharedPreferenceManager.saveString("name", assets.getUserDataList().get(0).getFirstName());
                mSharedPreferenceManager.saveString("email", assets.getUserDataList().get(0).getEmail());
                mSharedPreferenceManager.saveString("mobile", assets.getUserDataList().get(0).getMobile());
                if (!TextUtils.isEmpty(assets.getUserDataList().get(0).getViews_count())) {
                    // Views count arrives as a string. A non-numeric value throws here, jumps to
                    // the catch, and skips every later header field.
                    long count = Long.parseLong(assets.getUserDataList().get(0).getViews_count());
                    viewsCount.setText(Utils.convertThousandToK(count));
                }
                if (assets.getUserDataList().get(0).getFollowersCount() != null) {
                    int count = assets.getUserDataList().get(0).getFollowersCount();
                    mFollowersCount.setText(Utils.convertThousandToK(count));
                }
                if (assets.getUserDataList().get(0).getFollowingsCount() != null) {
                    int count = assets.getUserDataList().get(0).getFollowingsCount();
                    mFollowingCount.setText(Utils.convertThousandToK(count));
                }
                if (assets.getUserDataList().get(0).getShareCount() != null) {
                    int count = assets.getUserDataList().get(0).getShareCount();
                    shareCount.setText(Utils.convertThousandToK(count));
                }
                // Exactly 1 shows the verified badge; any other value hides it.
                if (assets.getUserDataList().get(0).getIsUserVerified() == 1) {
                    icVerifiedUser.setVisibility(View.VISIBLE);
                } else {
                    icVerifiedUser.setVisibility(View.GONE);
                }
                // A blank name leaves the previous header text and mUserName unchanged, whereas a
                // blank address below clears the city.
                if (!TextUtils.isEmpty(assets.getUserDataList().get(0).getFirstName())) {
                    userName.setText(assets.getUserDataList().get(0).getFirstName());
                    mUserName = assets.getUserDataList().get(0).getFirstName();
                }
                if (!TextUtils.isEmpty(assets.getUserDataList().get(0).getAddress())) {
                    mAddress = assets.getUserDataList().get(0).getAddress().trim();
                    userCity.setText(mAddress);
                } else {
                    mAddress = "";
                    userCity.setText("");
                }
                // Example: postCount "12" with three drafts stored under "retry list" gives 12 + 3
                // = 15, then formatted. With no server count, only the draft count is shown.
                if (!TextUtils.isEmpty(assets.getUserDataList().get(0).getPostCount())) {
                    int size = getDraftNewsList();
                    int count = Integer.parseInt(assets.getUserDataList().get(0).getPostCount());
                    int totalPost = count + size;
                    mPostCount.setText(Utils.convertThousandToK(totalPost));
                } else {
                    int size = getDraftNewsList();
                    mPostCount.setText(Utils.convertThousandToK(size));
                }
            }
            // The picture is checked outside the header block. An empty image falls back to the
            // ic_self_profile drawable, and mUserDpImageUrl keeps whatever it held before.
            if (assets != null && !TextUtils.isEmpty(assets.getUserDataList().get(0).getImage())) {
                mUserDpImageUrl = assets.getUserDataList().get(0).getImage();
                ImageLoaderUtils.getInstance().showUserDp(UserProfileActivity.this, assets.getUserDataList().get(0).getImage(), userDp);
            } else {
                userDp.setImageResource(R.drawable.ic_self_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a redirect_to extra to the intent, and finish() removes this profile screen from the
     * back stack before sign-up takes over.
     */
    private void redirectToSignUpScreen(UserProfileActivity userProfileActivity, Class<SelectLoginSignupActivity> selectLoginSignupActivityClass) {
        Intent intent = new Intent(userProfileActivity, selectLoginSignupActivityClass);
        intent.putExtra("redirect_to", "redirect_to_profile_screen");
        startActivity(intent);
        finish();
    }

    /**
     * Both branches take getTabLabelHindi, so tabList gets one label per row in row order whatever
     * the tab id. It then hands off to createViewPager, which depends on that alignment.
     */
    private void createTabList(List<UserProfileData> userDataList) {
        getDraftNewsList();
        if (tabList != null && tabList.size() > 0) {
            // Clearing first keeps repeated loads from appending a second set of labels after the
            // first.
            tabList.clear();
        }
        for (int i = 0; i < userDataList.size(); i++) {
            String tab = "";
            if (userDataList.get(i).getTabId().equalsIgnoreCase("Posts".trim())) {
                tab = userDataList.get(i).getTabLabelHindi();
                tabList.add(tab);
            } else {
                tab = userDataList.get(i).getTabLabelHindi();
                tabList.add(tab);
            }
        }
        createViewPager();
    }

    /**
     * Binds the views, attaches this activity as click listener to the name, edit and share views,
     * and applies localized labels from both string objects. It must run before setData or
     * createViewPager, which write into these fields.
     */
    private void initViews() {
        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);

        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        icVerifiedUser = findViewById(R.id.icVerifiedUser);
        // customProgressBar is an inherited field; showCustomProgress and hideCustomProgress
        // elsewhere act on this view.
        customProgressBar = findViewById(R.id.customProgress);
        TextView screenName = findViewById(R.id.screenName);
        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getProfile())) {
            screenName.setText(mAppStringsAssets.getProfile());
        }
        TabLayout profileTabs = findViewById(R.id.profileTabs);
        mViewPager = findViewById(R.id.profileViewPager);
        // The tabs are linked before the pager has an adapter; they fill in once createViewPager
        // sets one.
        profileTabs.setupWithViewPager(mViewPager);
        mPostCount = findViewById(R.id.postCount);
        mFollowersCount = findViewById(R.id.followersCount);
        viewsCount = findViewById(R.id.viewsCount);
        shareCount = findViewById(R.id.shareCount);
        mFollowingCount = findViewById(R.id.followingCount);
        userName = findViewById(R.id.user_name);
        userName.setOnClickListener(this);
        userDp = findViewById(R.id.user_dp);
        TextView postTitle = findViewById(R.id.postTitle);
        TextView followersTitle = findViewById(R.id.followersTitle);
        TextView followingTitle = findViewById(R.id.followingTitle);
        profileEdit = findViewById(R.id.profileEdit);
        profileEdit.setOnClickListener(this);
        profileShare = findViewById(R.id.profileShare);
        profileShare.setOnClickListener(this);
        userCity = findViewById(R.id.userCity);
        shareProfile = findViewById(R.id.shareProfile);
        if (!TextUtils.isEmpty(mAppStringsAssets.getShare_kre())) {
            shareProfile.setText(mAppStringsAssets.getShare_kre());
        }
        editProfile = findViewById(R.id.editProfile);
        if (!TextUtils.isEmpty(mAppStringsAssets.getEdit_kre())) {
            editProfile.setText(mAppStringsAssets.getEdit_kre());
        }
        // Reads from appStringsAssets, the preference copy, unlike the labels above, which come
        // from mAppStringsAssets.
        if (!TextUtils.isEmpty(appStringsAssets.getCard_download_msg())) {
            cardDownloadMsg = appStringsAssets.getCard_download_msg();
        }
    }

    /**
     * On the first load it creates one fragment per row whose tab id is Posts, Followers or
     * Following (ignoring case); other ids get no page. Later loads keep the existing fragments
     * and only rebuild the titles, then notify the adapter. The fragments themselves refresh
     * through updateData.
     */
    private void createViewPager() {
        if (userDataList != null && userDataList.size() > 0) {
            if (profileTabsPagerAdapter == null) {
                profileTabsPagerAdapter = new ProfileTabsPagerAdapter(getSupportFragmentManager());
                for (int i = 0; i < userDataList.size(); i++) {
                    if (userDataList.get(i).getTabId().equalsIgnoreCase("Posts")) {
                        profileTabsPagerAdapter.addFrag(setPostFragmentData(i), tabList.get(i));
                    } else if (userDataList.get(i).getTabId().equalsIgnoreCase("Followers")) {
                        profileTabsPagerAdapter.addFrag(setFollowersFragmentData(i), tabList.get(i));
                    } else if (userDataList.get(i).getTabId().equalsIgnoreCase("Following")) {
                        profileTabsPagerAdapter.addFrag(setFollowingFragmentData(i), tabList.get(i));
                    }
                }
                // A limit of 3 keeps up to three pages on each side of the current one alive; with
                // three tabs, every fragment stays created for updateData's refresh loop.
                mViewPager.setOffscreenPageLimit(3);
                mViewPager.setAdapter(profileTabsPagerAdapter);
            } else {
                profileTabsPagerAdapter.clearTitleList();
                for (int i = 0; i < userDataList.size(); i++) {
                    if (userDataList.get(i).getTabId().equalsIgnoreCase("Posts")) {
                        profileTabsPagerAdapter.addTitleList(tabList.get(i));
                    } else if (userDataList.get(i).getTabId().equalsIgnoreCase("Followers")) {
                        profileTabsPagerAdapter.addTitleList(tabList.get(i));
                    } else if (userDataList.get(i).getTabId().equalsIgnoreCase("Following")) {
                        profileTabsPagerAdapter.addTitleList(tabList.get(i));
                    }
                }
                profileTabsPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each argument is stored as a Serializable String. "user_id" is added only when a real id was
     * stored, but "profile_id" is always added, so it is "-1" for a missing id.
     */
    private Fragment setPostFragmentData(int position) {
        Fragment postFragmentSelfProfile = new PostFragmentSelfProfile();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_posts_listing", userDataList.get(position).getNextPageApi());
        bundle.putSerializable("from_where", "self_profile");
        if (mUserID != -1) {
            bundle.putSerializable("user_id", String.valueOf(mUserID));
        }
        bundle.putSerializable("profile_id", String.valueOf(mUserID));
        bundle.putBoolean("isFromProfile", isFromProfile);
        postFragmentSelfProfile.setArguments(bundle);
        return postFragmentSelfProfile;
    }

    /**
     * Same pattern as the posts tab, but the next-page API goes under "user_followers_listing" and
     * no user_id is passed.
     */
    private Fragment setFollowersFragmentData(int position) {
        Fragment followersFragment = new FollowersFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_followers_listing", userDataList.get(position).getNextPageApi());
        bundle.putSerializable("profile_id", String.valueOf(mUserID));
        bundle.putSerializable("from_where", "self_profile");
        followersFragment.setArguments(bundle);
        return followersFragment;
    }

    /**
     * Mirrors the followers tab, with the next-page API under "user_following_listing".
     */
    private Fragment setFollowingFragmentData(int position) {
        Fragment followingFragment = new FollowingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_following_listing", userDataList.get(position).getNextPageApi());
        bundle.putSerializable("profile_id", String.valueOf(mUserID));
        bundle.putSerializable("from_where", "self_profile");
        followingFragment.setArguments(bundle);
        return followingFragment;
    }

    /**
     * An empty MediaStore row is inserted first, and its Uri is passed as EXTRA_OUTPUT so the
     * camera writes the full-size picture there. onActivityResult later loads that same Uri from
     * imageUri.
     */
    private void startTakingImageFromCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Native Camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, AppConstants.TAKE_IMAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the pending camera Uri; onCreate reads it back under the same "image_uri" key.
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            if (requestCode == RequestCode.GET_USER_SCHEMA) {
                hideCustomProgress();
                // Progress is already hidden above, so a null schema response just leaves the
                // screen as it was.
                if (response == null) return;
                UserSchemaResponseModel responseModel = (UserSchemaResponseModel) response;
                if (responseModel.getAssets() != null && responseModel.getAssets().size() > 0) {
                    List<UserAsset> userAssetsList = responseModel.getAssets();
                    hideCustomProgress();
                    // Keys are matched ignoring case; if a key repeats, the last matching asset
                    // wins.
                    for (int i = 0; i < userAssetsList.size(); i++) {
                        if (userAssetsList.get(i).getKey().equalsIgnoreCase("userInfo")) {
                            mUserInfo = userAssetsList.get(i);
                        }
                        if (userAssetsList.get(i).getKey().equalsIgnoreCase("userTab")) {
                            mUserTabs = userAssetsList.get(i);
                        }
                    }
                    if (mUserInfo != null) {
                        setData(mUserInfo);
                    }
                    // Tabs are rebuilt only when the userTab asset has rows; otherwise the current
                    // pager stays as it is.
                    if (mUserTabs != null && mUserTabs.getUserDataList() != null && mUserTabs.getUserDataList().size() > 0) {
                        userDataList = mUserTabs.getUserDataList();
                        createTabList(userDataList);
                    }
                }
            } else if (requestCode == RequestCode.GET_USER_BIO_UPLOAD) {
                hideCustomProgress();
                UserProfileUpdateResponseModel responseModel = (UserProfileUpdateResponseModel) response;
                if (responseModel != null) {
                    if (!TextUtils.isEmpty(responseModel.getAssets().getMessage())) {
                        showToast(UserProfileActivity.this, responseModel.getAssets().getMessage());
                    } else {
                        showToast(UserProfileActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                    }
                }
            } else if (requestCode == RequestCode.GET_USER_BIO_UPLOAD_WITHOUT_MEDIA) {
                hideCustomProgress();
                UserProfileUpdateResponseModel responseModel = (UserProfileUpdateResponseModel) response;
                if (responseModel != null) {
                    if (!TextUtils.isEmpty(responseModel.getAssets().getMessage())) {
                        showToast(UserProfileActivity.this, responseModel.getAssets().getMessage());
                    } else {
                        showToast(UserProfileActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                    }
                }
            } else if (requestCode == RequestCode.GET_UPDATED_USER_NAME) {
                hideCustomProgress();
                UserUpdateNameModel updateNameModel = (UserUpdateNameModel) response;
                if (updateNameModel != null) {
                    if (!TextUtils.isEmpty(updateNameModel.getAssets().getMessage())) {
                        showToast(UserProfileActivity.this, updateNameModel.getAssets().getMessage());
                    } else {
                        showToast(UserProfileActivity.this, mAppStringsAssets.getErrorProfileUpdate());
                    }
                }
            }
        } catch (Exception e) {
            hideCustomProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorListener(int requestCode, String statusMsg) {
        hideCustomProgress();
        showToast(UserProfileActivity.this, mAppStringsAssets.getServerError());
    }

    /**
     * Returns true at once when permission is already held or the API level is below 23. Otherwise
     * it starts a request and returns false. The user's answer arrives later in
     * onRequestPermissionsResult under STORAGE_REQUEST_CODE, where a grant opens the picker, so
     * false means "pending", not "denied".
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else {
                CustomLogUtility.logD(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profileEdit:
                launchEditProfileActivity();
                FirebaseAnalyticsTracker.getInstance(this).addAnalyticsClick("Profile_Edit", "Profile_Edit", "Profile_Edit");
                break;
            case R.id.profileShare:
                showShareCDialog(UserProfileActivity.this, "");
                FirebaseAnalyticsTracker.getInstance(this).addAnalyticsClick("Profile_share", "Profile_share", "Profile_share");
                break;
            case R.id.user_name:
                showEditNameSheet();
                break;
        }
    }

    /**
     * Edits the display name in a bottom sheet. Saving only updates local state: the "user_name"
     * preference, the header text, the analytics user property and mUserName. No request is sent
     * from here.
     */
    private void showEditNameSheet() {
        View v = getLayoutInflater().inflate(R.layout.bottom_sheet_edit_name, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(v);
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Handler handler = new Handler();
        // The 200 ms delay lets show() below run first, so the sheet's design_bottom_sheet frame
        // exists when it is forced to the expanded state; the null check covers the case where it
        // does not.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 200);
        dialog.show();
        EditText etName = v.findViewById(R.id.et_name);
        etName.setHint(mAppStringsAssets.getEnter_username());
        TextView cancelName = v.findViewById(R.id.cancelName);
        TextView label = v.findViewById(R.id.title_add_name);
        label.setText(appStringsAssets.getUpdate_name());
        cancelName.setText(mAppStringsAssets.getCancel());
        TextView saveName = v.findViewById(R.id.saveName);
        saveName.setText(mAppStringsAssets.getSave());
        // The current name is prefilled unless it is empty or equals the empty_bio placeholder
        // string; the cursor is placed at its end.
        if (!TextUtils.isEmpty(userName.getText()) && !userName.getText().toString().equalsIgnoreCase(getString(R.string.empty_bio))) {
            etName.setText(userName.getText());
            etName.setSelection(userName.getText().length());
        }
        saveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is rejected with a hint toast and the sheet stays open.
                // Accepted input is stored untrimmed.
                if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                    mSharedPreferenceManager.saveString("user_name", etName.getText().toString());
                    userName.setText(etName.getText().toString());
                    FirebaseAnalyticsTracker.getInstance(UserProfileActivity.this).setUserProperties("user_name", etName.getText().toString());
                    mUserName = etName.getText().toString();
                    dialog.dismiss();
                } else {
                    Toast.makeText(UserProfileActivity.this, appStringsAssets.getEtUsernameHint() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a multipart upload: the picture as part "user_image", plus the user id and mUserName
     * as text/plain parts. The request goes to the updateUserProfile URL under
     * GET_USER_BIO_UPLOAD. It needs mFile, mUri and userInfo rows; without them it hides progress
     * and asks the user to try later.
     */
    private void updateUserProfile() {
        try {
            if (mFile != null && mUri != null && mUserInfo.getUserDataList() != null) {
                File file = new File(mFile.getAbsolutePath());
                // The file part's MIME type comes from the content resolver for mUri, e.g.
                // "image/jpeg" for a JPEG picked from the gallery. The local name mFile shadows
                // the field from here on.
                RequestBody mFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(Uri.parse(mUri + "")))), file);
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("user_image", file.getName(), mFile);
                RequestBody id = RequestBody.create(MediaType.parse("text/plain"), mUserID + "");
                RequestBody name = RequestBody.create(MediaType.parse("text/plain"), mUserName);
                uploadUserProfileWithMediaWithoutBio(getUploadProfileSchemaUrl, RequestCode.GET_USER_BIO_UPLOAD, fileToUpload, id, name);
            } else {
                hideCustomProgress();
                showToast(UserProfileActivity.this, getString(R.string.please_try_later));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sheet setup as the name editor. A non-blank bio is saved to the "user_bio" preference
     * and analytics; blank input is ignored, and the sheet closes either way.
     */
    private void showBottomSheet() {
        View v = getLayoutInflater().inflate(R.layout.bottom_sheet_edit_bio, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(v);
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 200);
        dialog.show();
        EditText et_bio = v.findViewById(R.id.et_bio);
        et_bio.setHint(mAppStringsAssets.getYourBio());
        TextView cancelBio = v.findViewById(R.id.cancelBio);
        TextView label = v.findViewById(R.id.title_add_bio);
        label.setText(mAppStringsAssets.getAddBio());
        cancelBio.setText(mAppStringsAssets.getCancel());
        TextView saveBio = v.findViewById(R.id.saveBio);
        saveBio.setText(mAppStringsAssets.getSave());
        saveBio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(et_bio.getText().toString().trim())) {
                    mSharedPreferenceManager.saveString("user_bio", et_bio.getText().toString());
                    FirebaseAnalyticsTracker.getInstance(UserProfileActivity.this).setUserProperties("user_bio", et_bio.getText().toString());
                }
                dialog.dismiss();
            }
        });
        cancelBio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * mFile changes only for a non-empty path, but the picture view is updated with the path
     * regardless. Callers set mUri themselves before calling.
     */
    private void setImageFromPath(String path) {
        if (ValidationUtility.isNotEmptyOrNull(path)) {
            mFile = new File(path);
        }
        ImageLoaderUtils.getInstance().setImage(UserProfileActivity.this, path, userDp);
    }

    /**
     * Used for camera and gallery Uris alike. mUri is always replaced, while mFile changes only
     * when FileUtils can resolve a file path.
     */
    private void setImageFromGallery(Uri selectedImage) {
        mUri = selectedImage;
        String path = FileUtils.getPath(UserProfileActivity.this, selectedImage);
        if (ValidationUtility.isNotEmptyOrNull(path)) {
            mFile = new File(path);
        }
        ImageLoaderUtils.getInstance().setImage(UserProfileActivity.this, path, userDp);
    }

    private void openGallery() {
        // Single selection (min and max both 1), with no camera tile, GIFs left selectable, and
        // labels from appStringsAssets. The selection comes back through onActivityResult.
        FishBun.with(this)
                .setImageAdapter(new GlideAdapter())
                .setIsUseAllDoneButton(false)
                .setCamera(false)
                .setMenuDoneText(appStringsAssets.getLabelDone())
                .setMaxCount(1)
                .setAllViewTitle(appStringsAssets.getLabelAllPhotos())
                .setMinCount(1)
                .exceptGif(false)
                .setActionBarTitle(appStringsAssets.getLabelUploadProfileTitle())
                .textOnNothingSelected(appStringsAssets.getLabelNoProfileSelected())
                .textOnImagesSelectionLimitReached(appStringsAssets.getLabelUploadProfileSelectionLimitReached())
                .startAlbum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.TAKE_IMAGE && resultCode == RESULT_OK) {
            try {
                setImageFromGallery(imageUri);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == AppConstants.PICK_IMAGE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    // For the three provider types, an unresolvable path leaves mUri and the
                    // picture unchanged, with no message.
                    if (FileUtils.isDownloadsDocument(uri)) {
                        if (!TextUtils.isEmpty(FileUtils.getPath(this, uri))) {
                            String path = FileUtils.getPath(this, uri);
                            mUri = uri;
                            setImageFromPath(path);
                        }
                    } else if (FileUtils.isGooglePhotosUri(uri)) {
                        // GooglePhotosUri
                        if (!TextUtils.isEmpty(FileUtils.getPath(this, uri))) {
                            String path = FileUtils.getPath(this, uri);
                            mUri = uri;
                            setImageFromPath(path);
                        }
                    } else if (FileUtils.isGoogleDriveUri(uri)) {
                        if (!TextUtils.isEmpty(FileUtils.getDriveFilePath(uri, this))) {
                            String path = FileUtils.getDriveFilePath(uri, this);
                            mUri = uri;
                            setImageFromPath(path);
                        }
                    } else {
                        // Any other Uri is used only if its text contains "image"; the rest are
                        // ignored.
                        if (uri.toString().contains("image")) {
                            setImageFromGallery(uri);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The result carries a list of Uris under "intent_path"; only the first one is used.
        if (requestCode == 27 && resultCode == RESULT_OK && null != data) {
            ArrayList<Uri> images = new ArrayList<>();
            images = data.getParcelableArrayListExtra("intent_path");
            if (images != null && images.size() > 0) {
                setImageFromGallery(images.get(0));
            }
        }
        // The listener is notified on this request code whatever the result code is.
        if (requestCode == AppConstants.WHATSAPP_SHARING_SUCCESS) {
            if (onSharingSuccessListener != null) {
                onSharingSuccessListener.onSharingSuccess();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPickerDialog();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel(mAppStringsAssets.getStorageRationaleMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isStoragePermissionGranted();
                                        }
                                    });
                        } else {
                            Snackbar.make(findViewById(android.R.id.content),
                                    mAppStringsAssets.getPermissionDeniedToastMessgae(),
                                    Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            }
            // Code 2000 is requested by the share-card buttons and by the rationale OK below. A
            // grant resumes a pending WhatsApp share on the posts tab if that tab is the current
            // page, choosing the adapter call by the stored "whatsapp_share_news_type" value.
            case 2000: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reads the fragment at the current pager index. When the adapter has not been
                    // built yet, base is null and the instanceof check below fails.
                    BaseFragment base = profileTabsPagerAdapter != null ? (BaseFragment) profileTabsPagerAdapter.getItem(mViewPager.getCurrentItem()) : null;
                    if (base instanceof PostFragmentSelfProfile) {
                        PostFragmentSelfProfile communityFragment = (PostFragmentSelfProfile) base;
                        if (communityFragment.getAdapter() != null) {
                            CategoryListingAdapter adapter = communityFragment.getAdapter();
                            if (adapter != null) {
                                String whatsappType = mSharedPreferenceManager.getString("whatsapp_share_news_type", "");
                                if (!TextUtils.isEmpty(whatsappType) && whatsappType.equalsIgnoreCase("NEWS_ARTICLE")) {
                                    adapter.initiateShareOnWhatsapp();
                                } else if (!TextUtils.isEmpty(whatsappType) && whatsappType.equalsIgnoreCase("josh")) {
                                    adapter.initiateShareOnWhatsappJosh();
                                }
                                // The stored share type is cleared after a resume attempt so a
                                // later grant does not repeat the same share.
                                mSharedPreferenceManager.clearDataWithKey("whatsapp_share_news_type");
                            }

                        }
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel(mAppStringsAssets.getStoragePermissionWhatsappRationaleMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                                        }
                                    });
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), mAppStringsAssets.getStoragePermissionWhatsappDeniedMessage(),
                                    Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            }

        }

    }

    /**
     * Saves the bitmap into MediaStore under the title "Title" and parses the returned content Uri
     * string.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row returned for the Uri. The cursor is closed in the
     * finally block even if reading fails, and "" is returned when there is no resolver or no
     * cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    String selectedImagePath = cursor.getString(idx);
                    return selectedImagePath;
                } finally {
                    cursor.close();
                }
            }
        }
        return "";
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; OK runs the given listener and
     * Cancel just closes it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(UserProfileActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mAppStringsAssets.getOk(), okListener)
                .setNegativeButton(mAppStringsAssets.getCancel(), null)
                .create()
                .show();
    }

    /**
     * Only the positive button acts, leaving through exit(); the negative and neutral buttons
     * simply close the alert.
     */
    private void showUnsavedChangesDialog() {
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                exit();
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {
            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(UserProfileActivity.this,
                mAppStringsAssets.getAppTitle(),
                mAppStringsAssets.getUnsavedChangesRequiredMessage(),
                mAppStringsAssets.getUnsavedChangesAlertPositiveText(),
                mAppStringsAssets.getUnsavedChangesAlertNegativeText(),
                dialogButtonListener, true);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * "from_otp", "from_home" and any missing or unknown origin relaunch HomeActivity.
     * "from_profile_click" and "from_notification_click" finish and return to the previous screen.
     * Example: a null "from_where" extra leads to HomeActivity.
     */
    private void exit() {
        if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_otp")) {
            launchActivityWithFinish(UserProfileActivity.this, HomeActivity.class);
        } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_home")) {
            launchActivityWithFinish(UserProfileActivity.this, HomeActivity.class);
        } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_profile_click")) {
            finish();
        } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("from_notification_click")) {
            finish();
        } else {
            launchActivityWithFinish(UserProfileActivity.this, HomeActivity.class);
        }
    }

    /**
     * The receiver stays registered from onCreate until onDestroy, so broadcasts arriving while
     * the screen is in the background also trigger updateData.
     */
    private void registerUpdateReceiver() {
        IntentFilter filterUpdate = new IntentFilter();
        filterUpdate.addAction("com.update");
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again even though the filter has only this action; a null
                // action is ignored.
                if (intent.getAction() != null &&
                        intent.getAction().equalsIgnoreCase("com.update")) {
                    updateData();
                }
            }
        };
        registerReceiver(updateReceiver, filterUpdate);
    }

    /**
     * Shows progress at once, then refreshes both the profile header and every tab fragment.
     */
    private void updateData() {
        showCustomProgress();
        final Handler handler = new Handler();
        // Runs 2000 ms after the broadcast. Without the pager adapter, which exists once a tab
        // response has been handled, or without network or URL, it only hides the progress.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (profileTabsPagerAdapter != null) {

                    if (NetworkUtility.getInstance().isNetworkAvailable(UserProfileActivity.this)
                            && !TextUtils.isEmpty(getUserSchemaUrl)) {
                        // Reuses the URL already resolved by getUserSchemaData; the schema
                        // response hides the progress when it arrives.
                        getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
                        // Every fragment in the adapter is cast to BaseFragment and told to
                        // reload; null entries are skipped.
                        for (Fragment fragment : profileTabsPagerAdapter.getFragmentList()) {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            if (baseFragment != null) {
                                baseFragment.updateFragment();
                            }
                        }
                    } else {
                        hideCustomProgress();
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
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserSchemaUrl();
        getUserSchemaData();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Self User Profile Screen");
    }

    /**
     * Counts draft entries stored as a JSON list under the "retry list" preference and parsed with
     * Gson into ContentData. Example: a two-element array gives 2; a missing, empty or empty-array
     * value gives 0.
     */
    private int getDraftNewsList() {
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list", ""))) {
            Gson gson = new Gson();
            List<ContentData> newsRetryList = gson.fromJson(mSharedPreferenceManager.getString("retry list", ""),
                    new TypeToken<ArrayList<ContentData>>() {
                    }.getType());
            if (newsRetryList != null && newsRetryList.size() > 0) {
                return newsRetryList.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Passes the current profile fields to EditProfileActivity as String extras. Each falls back
     * to "" when mUserInfo is null or the value is blank, so the extras are never null.
     */
    private void launchEditProfileActivity() {
        String profile_pic_url = !TextUtils.isEmpty(mUserDpImageUrl) ? mUserDpImageUrl : "";
        String user_name = !TextUtils.isEmpty(mUserName) ? mUserName : "";
        // Gender, date of birth and address come from the first userInfo row; name and picture
        // come from the cached mUserName and mUserDpImageUrl.
        String gender = mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getGender()) ? mUserInfo.getUserDataList().get(0).getGender() : "";
        String dob = mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getDob()) ? mUserInfo.getUserDataList().get(0).getDob() : "";
        String address = mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getAddress()) ? mUserInfo.getUserDataList().get(0).getAddress() : "";
        Intent intent = new Intent(this, EditProfileActivity.class);
        intent.putExtra("profileImage", profile_pic_url);
        intent.putExtra("userName", user_name);
        intent.putExtra("gender", gender);
        intent.putExtra("dob", dob);
        intent.putExtra("address", address);
        startActivity(intent);
    }

    /**
     * Shows a full-screen profile card that cannot be cancelled by back, so only the close,
     * WhatsApp and download actions dismiss it. The WhatsApp and download buttons differ only in
     * the boolean passed to createProfileSharingView (false and true).
     */
    private void showShareCDialog(final Activity mActivity, String message) {
        if (mActivity == null) {
            return;
        }
        // runOnUiThread runs the block at once when called on the UI thread, as it is from
        // onClick.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The no-title feature is requested before setContentView, which Android requires.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.profile_share_dialog);
                ImageView userDp = dialog.findViewById(R.id.user_dp);
                TextView userName = dialog.findViewById(R.id.username);
                TextView address = dialog.findViewById(R.id.address);
                TextView title = dialog.findViewById(R.id.title);
                TextView body = dialog.findViewById(R.id.body);
                ImageView ivWhatsapp = dialog.findViewById(R.id.ivWhatsapp);
                ImageView ivDownload = dialog.findViewById(R.id.ivDownload);
                ImageView ivClose = dialog.findViewById(R.id.closeCard);
                // Opening the card also refreshes mUserDpImageUrl from the current userInfo, so
                // the share below uses the same picture the card shows.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getImage())) {
                    mUserDpImageUrl = mUserInfo.getUserDataList().get(0).getImage();
                    ImageLoaderUtils.getInstance().showUserDp(mActivity, mUserInfo.getUserDataList().get(0).getImage(), userDp);
                } else {
                    userDp.setImageResource(R.drawable.ic_self_profile);
                }
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getFirstName())) {
                    userName.setText(mUserInfo.getUserDataList().get(0).getFirstName().trim());
                }
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserDataList().get(0).getAddress())) {
                    address.setText(mUserInfo.getUserDataList().get(0).getAddress().trim());
                }
                // Null or empty strings become "", and the same values are captured by both button
                // listeners, so the shared card matches the text shown.
                String titleText = TextUtils.isEmpty(appStringsAssets.getShare_card_title()) ? "" : appStringsAssets.getShare_card_title();
                String bodyText = TextUtils.isEmpty(appStringsAssets.getShare_card_body()) ? "" : appStringsAssets.getShare_card_body();
                title.setText(titleText);
                body.setText(bodyText);
                ivWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On API 23+ without write permission, a tap only requests code 2000 and
                        // leaves the card open. The analytics event below is logged either way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                ShareUtility.getInstance().createProfileSharingView(UserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, titleText, bodyText, false, cardDownloadMsg);
                                dialog.cancel();
                            } else {
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                            }
                        } else {
                            ShareUtility.getInstance().createProfileSharingView(UserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, titleText, bodyText, false, cardDownloadMsg);
                            dialog.cancel();
                        }
                        FirebaseAnalyticsTracker.getInstance(mActivity).addAnalyticsClick("whatsapp_share_card_click", "whatsapp_share_card_click", "whatsapp_event_share_card");
                    }
                });
                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the WhatsApp handler, this handler catches exceptions from the
                        // share call and prints them.
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    ShareUtility.getInstance().createProfileSharingView(UserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, titleText, bodyText, true, cardDownloadMsg);
                                    dialog.cancel();
                                } else {
                                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                                }
                            } else {
                                ShareUtility.getInstance().createProfileSharingView(UserProfileActivity.this, mUserDpImageUrl, mUserName, mAddress, titleText, bodyText, true, cardDownloadMsg);
                                dialog.cancel();
                            }
                            FirebaseAnalyticsTracker.getInstance(mActivity).addAnalyticsClick("download_share_card_click", "download_share_card_click", "download_event_share_card");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Holds a single listener: each call replaces the previous one, and passing null stops the
     * notification.
     */
    public void setSharingListener(OnSharingSuccessListener onSharingSuccessListener) {
        this.onSharingSuccessListener = onSharingSuccessListener;
    }
}
