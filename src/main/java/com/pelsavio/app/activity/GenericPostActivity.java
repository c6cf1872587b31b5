/*
 * Lets a signed-in user compose a post with a headline, description, place, date, topic and up to
 * three images or one video, then passes it to an upload service or saves it as a local draft.
 * onCreate restores a pending camera Uri and resolves the upload URL. It then either sends users
 * with an incomplete or skipped sign-up to the sign-up screen, or builds the views, preloads edit
 * data, loads topics, asks for permissions and takes in shared media. Attached media live in the
 * parallel lists uriList and fileList, which the camera, gallery, video and share paths fill and
 * which setImageOnView or the video setters render. Location results are geocoded into the place
 * field, falling back to the saved region, and leaving with a headline typed offers to store the
 * post in a JSON draft list in shared preferences.
 */
package com.pelsavio.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavio.app.R;
import com.pelsavio.app.adapter.CreatePostAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.listener.DateSelectorListener;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.config.ConfigAsset;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.config.DefaultTag;
import com.pelsavio.app.model.createpost.PostSubjectAsset;
import com.pelsavio.app.model.createpost.PostSubjectResponseModel;
import com.pelsavio.app.model.newsdetails.MediaImages;
import com.pelsavio.app.service.FileUploadSampleService;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.FileUtils;
import com.pelsavio.app.utils.GpsUtils;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.Utils;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.bohush.geometricprogressview.GeometricProgressView;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Acts as the click listener for every tappable view registered in initViews, and as the
 * DateSelectorListener that the date picker fragment reports back to.
 */
public class GenericPostActivity extends BaseActivity implements View.OnClickListener, DateSelectorListener {
    /**
     * Headline length bounds read from the news-content config in getUploadPostUrl. They stay 0
     * when the config has none, and a minimum of 0 turns the length check in validateInputData
     * off.
     */
    int minHeadlineLimit = 0;
    int maxHeadlineLimit = 0;
    private SharedPreferenceManager mSharedPreferenceManager;
    private EditText mHeadline;
    private EditText mDescription;
    private EditText mPlace;
    private EditText mDate;
    private ImageView videoIcon;
    private RecyclerView mRecyclerView;
    private CreatePostAdapter createPostAdapter;
    private AppStringsAssets appStringsAssets;
    private ProgressDialog progressDialog;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Remembers which upload button was tapped last ("native_camera", "native_video" or
     * "native_gallery"). The storage permission result uses it to reopen the same picker once
     * access is granted.
     */
    private String buttonClicked = "";
    /**
     * Last known coordinates from either getLastLocation or the update callback. validateInputData
     * geocodes them again when the place field is empty at posting time.
     */
    private double wayLatitude = 0.0, wayLongitude = 0.0;
    /**
     * Set by the GPS settings helper callback and by a RESULT_OK on GPS_REQUEST. startLocation
     * does nothing while it is false.
     */
    private boolean isGPS = false;
    private ImageView mHighlightedThumbnail;
    private LinearLayout mMediaUploadLayout;
    private ProgressBar mediaLoadProgressBar;
    /**
     * Endpoint of the "postNews" API, passed to the upload service. When it is empty, uploadFile
     * shows a try-later message instead of posting.
     */
    private String mUploadUrl;
    /**
     * Id of the draft being edited, taken from the editNews extra, and 0 otherwise. addDataInDraft
     * replaces the stored draft whose newsId equals it, and the upload service receives it as
     * localArticleId.
     */
    private Integer localArticleId = 0;
    /**
     * Draft list that addDataInDraft loads from the "retry list" preference and writes back after
     * adding or replacing an entry.
     */
    private List<ContentData> mfailedPostList;
    private ArrayList<ContentData> editNewsList;
    private RelativeLayout multiImageViewLayout;
    private ImageView thumbImage1,thumbImage2,thumbImage3;
    private RelativeLayout thumbImage1Layout,thumbImage2Layout,thumbImage3Layout,addImageLayout;
    private ImageView removeThumbImage1,removeThumbImage2,removeThumbImage3;
    private TextView edit;

    /**
     * Attached media Uris in pick order; index 0 is the main preview and, for a video, the only
     * entry. fileList holds the resolved File for each entry, and uploadFile reads both lists at
     * the same index, so the two must be appended and removed in step.
     */
    private ArrayList<Uri> uriList = new ArrayList<>();
    private ArrayList<File> fileList = new ArrayList<>();
    private String fromWhichScreen;

    private static final int STORAGE_REQUEST_CODE = 100;
    /**
     * Target Uri handed to the camera app for a full-size photo. It is saved in
     * onSaveInstanceState and restored in onCreate because the activity can be recreated while the
     * camera is in front, and the TAKE_IMAGE result needs it.
     */
    private Uri imageUri;
    /**
     * Gallery slots still free out of three. Each added image lowers it, never below 0; each
     * removal raises it, never above 3; openGallery caps the picker count with it. For example,
     * two attached images leave 1.
     */
    private int maxGalleySelection = 3;
    private static final int MULTIPLE_PERMISSIONS = 500;

    private String loginBannerUrl;
    private String mCityId;

    // var for date picker
    private static int mYear;
    /**
     * These statics are shared with the static DatePickerFragment. getCurrentDate and onDateSet
     * write them, and onCreateDialog opens on mYear/mMonth/mDay whenever selectedDate is
     * non-empty. mMonth is zero-based, as Calendar.MONTH returns it.
     */
    private static int mMonth;
    private static int mDay;
    private static String selectedDate;
    private int mUserID;
    /**
     * Topic id as a string. It is preset from an edited draft, replaced by the adapter's selection
     * on post or draft save, and parsed with Integer.valueOf for preselection, so it must hold a
     * decimal integer.
     */
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so that a camera result delivered to a recreated activity can still find
        // the photo Uri.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
        }
        setContentView(R.layout.generic_layout_post);
        fromWhichScreen = getIntent().getStringExtra("from_where");
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // Is -1 when no user id was stored. It is sent to the upload service as the userId extra
        // and stored as the draft author id.
        mUserID = mSharedPreferenceManager.getInt("user_id",-1);
        CustomLogUtility.logD("user_id",String.valueOf(mUserID));
        mCityId = mSharedPreferenceManager.getString("user_selected_region_id","");
        // Runs before the sign-up check so the upload URL and headline limits are ready whichever
        // branch follows.
        getUploadPostUrl();


        String userSignUpStatus = mSharedPreferenceManager.getString("user_sign_up",
                "signup_incomplete");
        // A missing value counts as incomplete. Redirected users never reach the setup below,
        // because redirectToSignUpScreen finishes this activity.
        if(userSignUpStatus.equalsIgnoreCase("signup_incomplete") ||
        userSignUpStatus.equalsIgnoreCase("signup_skipped")){
            redirectToSignUpScreen(GenericPostActivity.this,SelectLoginSignupActivity.class);
        }else{
            // initViews must come first, because the following calls write into the headline,
            // description, place and thumbnail views it looks up. getIntentData runs before
            // getPostSelectionData so an edited post's topic id is known when the adapter
            // preselects it, and before onSharedIntent so edit media take the first list indexes.
            initViews();
            getIntentData();
            getPostSelectionData();
            checkAllPermissions();
            onSharedIntent();
        }
    }

    /**
     * Content Uris get their type from the ContentResolver. Any other scheme, such as file, is
     * mapped from the extension in the Uri string, lowercased so "CLIP.MP4" and "clip.mp4" resolve
     * alike. The result is null when neither source knows the type.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }
    /**
     * Collects fine location and write storage when not yet granted and asks for them together
     * under MULTIPLE_PERMISSIONS; onRequestPermissionsResult then continues per permission. If
     * fine location is already granted, the location lookup starts right away through
     * checkLocationPermission. Returns false when a request was made.
     */
    private boolean checkAllPermissions() {
        boolean permission = true;
        List<String> permissionsNeeded = new ArrayList<String>();
        if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat
                .checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded
                    .add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }else{
            checkLocationPermission();
        }

        if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat
                .checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded
                    .add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissionsNeeded.isEmpty()) {
            permission = false;
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new String[permissionsNeeded
                            .size()]), MULTIPLE_PERMISSIONS);
        }
        return permission;
    }

    /**
     * Fills the form from the first ContentData of the "editNews" extra, which is how a stored
     * draft is reopened. A video draft contributes one Uri. An image draft adds every stored Uri,
     * resolves each to a File when a path is found, and uses up one gallery slot per image, so a
     * draft with two images leaves maxGalleySelection at 1.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            editNewsList = new ArrayList<>();

            if (getIntent().getParcelableArrayListExtra("editNews") != null && getIntent().getParcelableArrayListExtra("editNews").size() > 0) {
                editNewsList = getIntent().getParcelableArrayListExtra("editNews");
            }

            if (editNewsList != null && editNewsList.size() > 0) {
                if (!TextUtils.isEmpty(editNewsList.get(0).getNewsNameHindi())) {
                    String newsName = editNewsList.get(0).getNewsNameHindi();
                    mHeadline.setText(newsName);
                }
                if (editNewsList.get(0).getMcategoryId() != null) {
                    postId = editNewsList.get(0).getMcategoryId();
                }
                if (!TextUtils.isEmpty(editNewsList.get(0).getDescription())) {
                    String descriptionNews = editNewsList.get(0).getDescription();
                    mDescription.setText(descriptionNews);
                }
                if (editNewsList.get(0).getNewsId() != null) {
                    localArticleId = editNewsList.get(0).getNewsId();
                }
                // An isVideo of 1 marks a video draft, matching what generateContentData writes;
                // any other value is treated as images.
                if (editNewsList.get(0).getIsVideo() != null && editNewsList.get(0).getIsVideo()==1) {
                    if (editNewsList.get(0).getUriPathList() != null && editNewsList.get(0).getUriPathList().size() > 0) {
                        uriList.add(Uri.parse(editNewsList.get(0).getUriPathList().get(0)));
                        setVideoFromGallery();
                    }
                }else{
                    if (editNewsList.get(0).getUriPathList() != null && editNewsList.get(0).getUriPathList().size() > 0) {
                        ArrayList<String> uriStringList = editNewsList.get(0).getUriPathList();
                        for(int i =0;i<uriStringList.size();i++){
                            uriList.add(Uri.parse(editNewsList.get(0).getUriPathList().get(i)));
                            // uriList.get(i) matches the loop index only because uriList is still
                            // empty here; onCreate calls this before onSharedIntent can add
                            // anything.
                            String absolutePath = FileUtils.getPath(GenericPostActivity.this, uriList.get(i));
                            if(ValidationUtility.isNotEmptyOrNull(absolutePath)){
                                fileList.add(new File(absolutePath));
                            }
                            if(maxGalleySelection > 0){
                                maxGalleySelection--;
                            }
                        }
                        setImageOnView();
                    }
                }
            }
        }
    }
    /**
     * Opens the image cropper on the given Uri with a fixed 16:9 frame and auto zoom. The cropped
     * result is delivered back to this activity.
     */
    private void startCropping(Uri imageUrl){
        CropImage.activity(imageUrl)
                .setAspectRatio(16, 9)
                .setAutoZoomEnabled(true)
                .setFixAspectRatio(true)
                .start(GenericPostActivity.this);
    }

    /**
     * Handles an ACTION_SEND share into the app. An image/ type is appended and shown as a
     * thumbnail, and a video/ type goes through setVideoFromGallery. Both need storage access;
     * when it is missing, isStoragePermissionGranted requests it and this method returns, and the
     * MULTIPLE_PERMISSIONS grant path calls it again. A launcher start (ACTION_MAIN) only logs.
     */
    private void onSharedIntent(){
        Intent receiverdIntent = getIntent();
        String receivedAction = receiverdIntent.getAction();
        String receivedType = receiverdIntent.getType();
        if (receivedAction != null) {
            if (receivedAction.equals(Intent.ACTION_SEND)) {
                if(isStoragePermissionGranted()){
                    if (receivedType != null && receivedType.startsWith("image/")){
                        Uri receiveduri = receiverdIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (receiveduri != null) {
                            uriList.add(receiveduri);
                            String absolutePath = FileUtils.getPath(GenericPostActivity.this, receiveduri);
                            if(ValidationUtility.isNotEmptyOrNull(absolutePath)){
                                fileList.add(new File(absolutePath));
                            }
                            setImageOnView();
                        }
                    }else if (receivedType != null && receivedType.startsWith("video/")) {
                        Uri receivedVideoUri = (Uri) receiverdIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (receivedVideoUri != null) {
                            uriList.add(receivedVideoUri);
                            setVideoFromGallery();
                        }
                    }
                }
            }else if(receivedAction.equals(Intent.ACTION_MAIN)){
                Log.e(TAG, "onSharedIntent: nothing shared" );
            }
        }
    }

    /**
     * If neither fine nor coarse location is granted, asks for both under LOCATION_REQUEST and
     * stops. Otherwise it asks GpsUtils to switch GPS on, prepares a one-shot update callback and
     * tries to fetch a position. startLocation runs straight away and continues only when isGPS is
     * already true; the GPS_REQUEST branch of onActivityResult is the other way the fetch gets
     * started.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, AppConstants.LOCATION_REQUEST);
        } else {
            new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
                @Override
                public void gpsStatus(boolean isGPSEnable) {
                    // turn on GPS
                    isGPS = isGPSEnable;
                }
            });
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            wayLatitude = location.getLatitude();
                            wayLongitude = location.getLongitude();

                            // geocode lat/long to city name
                            decodeAddress(wayLatitude, wayLongitude);

                            // Removing the callback after the first non-null location makes the
                            // update request one-shot, so the place field is geocoded once rather
                            // than on every interval.
                            if (null != mFusedLocationClient) {
                                mFusedLocationClient.removeLocationUpdates(locationCallback);
                            }
                        }
                    }
                }
            };
            startLocation();
        }
    }

    /**
     * Reads the upload URL and headline limits from the AppObjects singleton. When the singleton
     * has no "postNews" API, it is first filled from the cached config response, and setAppObjects
     * then calls back into this method to read the values again.
     */
    private void getUploadPostUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("postNews"))) {
            mUploadUrl = AppObjects.getInstance().getRequestedApi("postNews");
            if (AppObjects.getInstance().getNewsContent() != null) {
                if (AppObjects.getInstance().getNewsContent().getMinTitleLength() != null) {
                    minHeadlineLimit = AppObjects.getInstance().getNewsContent().getMinTitleLength();
                }
                if (AppObjects.getInstance().getNewsContent().getMaxTitleLength() != null) {
                    maxHeadlineLimit = AppObjects.getInstance().getNewsContent().getMaxTitleLength();
                }
            }
        } else {
            setAppIfConfigCacheAvailable();
        }
    }

    private void setAppIfConfigCacheAvailable() {
        // Acts only when a "config_response" object is cached in preferences; without one,
        // mUploadUrl stays empty.
        if (null != mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class)) {
            setAppObjects(mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class));
        }
    }

    /**
     * Copies the cached config into AppObjects. Default tags supply the splash data (stored in
     * preferences), the OTP settings and the news content, and a later tag overwrites values from
     * an earlier one. The base API, a non-empty service list and version tracking are set
     * afterwards.
     */
    private void setAppObjects(ConfigResponseModel response) {
        if (response.getAssets() != null) {
            ConfigAsset asset = response.getAssets();
            int i;
            AppObjects appObjects = AppObjects.getInstance();
            if (null != asset.getDefaultTags()) {
                if (asset.getDefaultTags().size() > 0) {
                    for (i = 0; i < asset.getDefaultTags().size(); i++) {
                        DefaultTag masterData = response.getAssets().getDefaultTags().get(i);
                        if (masterData.getDynamicSplash() != null) {
                            mSharedPreferenceManager.putObject("dynamic_splash", masterData.getDynamicSplash());
                        }
                        if (null != masterData.getUserOtp()) {
                            appObjects.setUserOtp(masterData.getUserOtp());
                        }
                        if (null != masterData.getNewsContent()) {
                            appObjects.setNewsContent(masterData.getNewsContent());
                        }

                    }
                }
            }

            if (null != asset.getApi()) {
                appObjects.setBaseUrl(asset.getApi());
            }

            if (null != asset.getServices()) {
                if (asset.getServices().size() > 0) {
                    appObjects.setServiceList(asset.getServices());
                }
            }

            if (null != asset.getVersionTrack()) {
                appObjects.setVersionTrack(asset.getVersionTrack());
            }
            // Re-reads the values that this method just installed into AppObjects.
            getUploadPostUrl();
        }
    }


    /**
     * Fallback text for the place field, used when geocoding fails, GPS is refused or location
     * permission is denied. It is empty when no region was saved.
     */
    public String getTheSelectedCity() {
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("selected_region", ""))) {
            return mSharedPreferenceManager.getString("selected_region", "");
        }
        return "";
    }

    /**
     * Returns today's date as year-MM-dd and also stores its parts in the shared static fields, so
     * the picker opens on today until another date is chosen. Calendar.MONTH is zero-based, hence
     * the +1 that turns the first month into "01".
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedDate = mYear + "-" + formatToLeadingZero(mMonth + 1) + "-" + formatToLeadingZero(mDay);
        return selectedDate;
    }

    /**
     * Pads single digits to two characters: 7 gives "07" and 12 stays "12".
     */
    private String formatToLeadingZero(int number) {
        String strMonth = "" + number;
        if (number < 10) {
            strMonth = "0" + strMonth;
        }
        return strMonth;

    }


    /**
     * Looks up every view and applies localized strings from the cached "app_strings_response";
     * each label keeps its layout text when the matching string is empty. It also prepares the
     * location client and request, and hides all thumbnail tiles until media is attached.
     * appStringsAssets is dereferenced directly, so the cached strings must be present.
     */
    private void initViews() {
        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);


        TextView title_headline = (TextView) findViewById(R.id.title_headline);
        if (!TextUtils.isEmpty(appStringsAssets.getTitleHeadline())) {
            title_headline.setText(appStringsAssets.getTitleHeadline());
        }

        TextView title_vivran = (TextView) findViewById(R.id.title_vivran);
        if (!TextUtils.isEmpty(appStringsAssets.getVivran())) {
            title_vivran.setText(appStringsAssets.getVivran());
        }

        TextView title_place = (TextView) findViewById(R.id.title_place);
        if (!TextUtils.isEmpty(appStringsAssets.getTitlePlace())) {
            title_place.setText(appStringsAssets.getTitlePlace());
        }

        TextView title_date = (TextView) findViewById(R.id.title_date);
        if (!TextUtils.isEmpty(appStringsAssets.getTitleDate())) {
            title_date.setText(appStringsAssets.getTitleDate());
        }

        TextView uploadImageTitle = (TextView) findViewById(R.id.uploadImageTitle);
        if (!TextUtils.isEmpty(appStringsAssets.getPostScreenLabelPhoto())) {
            uploadImageTitle.setText(appStringsAssets.getPostScreenLabelPhoto());
        }

        TextView uploadVideoTitle = (TextView) findViewById(R.id.uploadVideoTitle);
        if (!TextUtils.isEmpty(appStringsAssets.getPostScreenLabelVideo())) {
            uploadVideoTitle.setText(appStringsAssets.getPostScreenLabelVideo());
        }

        // Shown by getLocation while a position is pending and dismissed by decodeAddress. The
        // user cannot cancel it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(appStringsAssets.getDetectingYourLocation());

        mediaLoadProgressBar = (ProgressBar) findViewById(R.id.mediaLoadProgressBar);


        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        mHeadline = (EditText) findViewById(R.id.et_headline);
        if (!TextUtils.isEmpty(appStringsAssets.getHeadlinHint())) {
            mHeadline.setHint(appStringsAssets.getHeadlinHint());
        }
        edit = (TextView) findViewById(R.id.button_edit);
        if (!TextUtils.isEmpty(appStringsAssets.getLabelEditMediaPostScreen())) {
            edit.setText(appStringsAssets.getLabelEditMediaPostScreen());
        }
        edit.setOnClickListener(this);
        mHeadline.setOnClickListener(this);


        mDescription = (EditText) findViewById(R.id.et_vivran);
        if (!TextUtils.isEmpty(appStringsAssets.getVivranHint())) {
            mDescription.setHint(appStringsAssets.getVivranHint());
        }
        mDescription.setOnClickListener(this);


        mPlace = (EditText) findViewById(R.id.et_place);
        if (!TextUtils.isEmpty(appStringsAssets.getTitlePlaceHint())) {
            mPlace.setHint(appStringsAssets.getTitlePlaceHint());
        }
        mPlace.setOnClickListener(this);

        mDate = (EditText) findViewById(R.id.et_date);
        if (!TextUtils.isEmpty(appStringsAssets.getTitleDate())) {
            mDate.setHint(appStringsAssets.getTitleDate());
        }
        // Prefills today's date, which also seeds the date picker's static fields.
        mDate.setText(getCurrentDate());
        mDate.setOnClickListener(this);


        TextView mPostButton = (TextView) findViewById(R.id.button_post);

        if (!TextUtils.isEmpty(appStringsAssets.getPost())) {
            mPostButton.setText(appStringsAssets.getPost());
        }
        videoIcon = (ImageView) findViewById(R.id.videoIcon);

        customProgressBar = (GeometricProgressView) findViewById(R.id.customProgress);
        mPostButton.setOnClickListener(this);
        mHighlightedThumbnail = findViewById(R.id.mSetImageData);
        mMediaUploadLayout = findViewById(R.id.mediaUploadLayout);
        LinearLayout mUploadImageLayout = findViewById(R.id.ivUploadImage);
        LinearLayout mUploadGalleryLayout = findViewById(R.id.ivUploadGallery);
        // The separate gallery button is hidden, so multi-image picking is reached through the
        // image picker dialog instead.
        mUploadGalleryLayout.setVisibility(View.GONE);
        LinearLayout mUploadVideoLayout = findViewById(R.id.ivUploadVideo);
        mUploadImageLayout.setOnClickListener(this);
        mUploadVideoLayout.setOnClickListener(this);
        mUploadGalleryLayout.setOnClickListener(this);
        mMediaUploadLayout.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.INVISIBLE);
        videoIcon.setOnClickListener(this);
        mHighlightedThumbnail.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.topic_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Requests high-accuracy updates every 10000 ms, never faster than every 5000 ms. They are
        // used only when getLastLocation returns no location.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        multiImageViewLayout = findViewById(R.id.multiImageViewLayout);

        multiImageViewLayout.setVisibility(View.GONE);


        thumbImage1 = findViewById(R.id.thumbImage1);
        thumbImage1Layout = findViewById(R.id.thumbImage1Layout);
        removeThumbImage1 = findViewById(R.id.removeThumbImage1);
        thumbImage1Layout.setVisibility(View.GONE);
        thumbImage1.setOnClickListener(this);
        removeThumbImage1.setOnClickListener(this);


        thumbImage2 = findViewById(R.id.thumbImage2);
        thumbImage2Layout = findViewById(R.id.thumbImage2Layout);
        removeThumbImage2 = findViewById(R.id.removeThumbImage2);
        thumbImage2Layout.setVisibility(View.GONE);
        thumbImage2.setOnClickListener(this);
        removeThumbImage2.setOnClickListener(this);

        thumbImage3 = findViewById(R.id.thumbImage3);
        thumbImage3Layout = findViewById(R.id.thumbImage3Layout);
        removeThumbImage3 = findViewById(R.id.removeThumbImage3);
        thumbImage3Layout.setVisibility(View.GONE);
        thumbImage3.setOnClickListener(this);
        removeThumbImage3.setOnClickListener(this);

        addImageLayout = findViewById(R.id.addImageLayout);
        addImageLayout.setVisibility(View.GONE);
        addImageLayout.setOnClickListener(this);

    }

    /**
     * Uses the topic list cached under "create_post_data_list" when present; otherwise it requests
     * the list, and onResponseListener caches and shows the result. A cached model with an empty
     * list shows no topics and triggers no request.
     */
    private void getPostSelectionData() {
        PostSubjectResponseModel responseModel = mSharedPreferenceManager.getObject("create_post_data_list", PostSubjectResponseModel.class);
        if (null != responseModel) {
            if (responseModel.getPostSubjectAssetList() != null) {
                if (responseModel.getPostSubjectAssetList().size() > 0) {
                    setRecyclerView(responseModel.getPostSubjectAssetList());
                }
            }
        } else {
            getTopicsListData();
        }
    }

    /**
     * Skips silently when offline or when the "getTopics" API is not configured.
     */
    private void getTopicsListData() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getTopics"))) {
                String url = AppObjects.getInstance().getRequestedApi("getTopics");
                getTopicsList(url, RequestCode.GET_TOPICS);
            }

        }
    }

    /**
     * Builds the adapter only once, so a later response cannot replace an adapter already showing
     * the cached list. When postId was set from an edited draft, that topic is preselected.
     */
    private void setRecyclerView(List<PostSubjectAsset> dataList) {
        if (null != createPostAdapter) {
            return;
        }
        createPostAdapter = new CreatePostAdapter(this, dataList);
        mRecyclerView.setAdapter(createPostAdapter);

        if(!TextUtils.isEmpty(postId)){
            createPostAdapter.setDefaultSelectedCategory(Integer.valueOf(postId));
        }

    }


    /**
     * A dialog to select video files.
     */
    private void showPickerDialogForVideo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.video_picker_dialog, null);
        builder.setView(view);
        LinearLayout captureVideoLayout = view.findViewById(R.id.capture_video_layout);
        LinearLayout browseVideoLayout = view.findViewById(R.id.browse_video_layout);
        LinearLayout removeVideoLayout = view.findViewById(R.id.remove_video_layout);

        // The remove option is hidden because this dialog is opened from the upload area, where
        // nothing is attached yet.
        removeVideoLayout.setVisibility(View.GONE);

        TextView label = view.findViewById(R.id.label);
        label.setText(mAppStringsAssets.getChoose());
        TextView cancel_label_video_dialog = view.findViewById(R.id.cancel);
        cancel_label_video_dialog.setText(mAppStringsAssets.getCancel());

        TextView mCaptureVideoText = view.findViewById(R.id.tv_capture_video);
        TextView mBrowseVideoText = view.findViewById(R.id.tv_browse_video);

        if (!TextUtils.isEmpty(appStringsAssets.getCaptureVideo())) {
            mCaptureVideoText.setText(appStringsAssets.getCaptureVideo());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getBrowseVideo())) {
            mBrowseVideoText.setText(appStringsAssets.getBrowseVideo());
        }


        final AlertDialog dialog = builder.create();
        if (null != dialog.getWindow())
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        captureVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTakingVideoFromCamera();
                dialog.dismiss();
            }
        });
        browseVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoGallery();
                dialog.dismiss();
            }
        });

        cancel_label_video_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The fixed width from the dimension resource is applied to the window after show().
        int width = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same capture and browse dialog as showPickerDialogForVideo, opened from the edit button once
     * media is attached, with an extra remove option.
     */
    private void showPickerDialogForVideoFromEdit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.video_picker_dialog, null);
        builder.setView(view);
        LinearLayout captureVideoLayout = view.findViewById(R.id.capture_video_layout);
        LinearLayout browseVideoLayout = view.findViewById(R.id.browse_video_layout);
        LinearLayout removeVideoLayout = view.findViewById(R.id.remove_video_layout);
        TextView label = view.findViewById(R.id.label);
        label.setText(mAppStringsAssets.getChoose());
        TextView cancel_label_video_dialog = view.findViewById(R.id.cancel);
        cancel_label_video_dialog.setText(mAppStringsAssets.getCancel());
        TextView tv_capture_video = view.findViewById(R.id.tv_capture_video);
        TextView tv_browse_video = view.findViewById(R.id.tv_browse_video);
        TextView tv_remove_video = view.findViewById(R.id.tv_remove_video);

        if (!TextUtils.isEmpty(appStringsAssets.getCaptureVideo())) {
            tv_capture_video.setText(appStringsAssets.getCaptureVideo());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getBrowseVideo())) {
            tv_browse_video.setText(appStringsAssets.getBrowseVideo());
        }

        if (!TextUtils.isEmpty(appStringsAssets.getRemoveVideo())) {
            tv_remove_video.setText(appStringsAssets.getRemoveVideo());
        }


        final AlertDialog dialog = builder.create();
        if (null != dialog.getWindow())
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        captureVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTakingVideoFromCamera();
                dialog.dismiss();
            }
        });
        browseVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoGallery();
                dialog.dismiss();
            }
        });

        removeVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal clears both media lists, gives back all three gallery slots and swaps
                // the preview for the upload buttons. With nothing attached the tap does nothing
                // and the dialog stays open.
                if (uriList != null && uriList.size() > 0) {
                    uriList.clear();
                    if (fileList != null && fileList.size() > 0) {
                        fileList.clear();
                    }
                    maxGalleySelection = 3;
                    mHighlightedThumbnail.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                    mMediaUploadLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            }
        });

        cancel_label_video_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        int width = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Offers the camera or the multi-image gallery. It is opened both from the upload area and
     * from the add tile beside the thumbnails.
     */
    private void showPickerDialogForImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.image_picker_dialog, null);
        builder.setView(view);
        LinearLayout captureImageLayout = view.findViewById(R.id.capture_image_layout);
        LinearLayout browseImageLayout = view.findViewById(R.id.browse_image_layout);
        TextView cancel_label_image_dialog = view.findViewById(R.id.cancel);
        TextView label = view.findViewById(R.id.label);
        cancel_label_image_dialog.setText(mAppStringsAssets.getCancel());
        label.setText(mAppStringsAssets.getChoose());

        TextView mCaptureImageText = view.findViewById(R.id.tv_capture_image);
        TextView mBrowseImageText = view.findViewById(R.id.tv_browse_image);

        if (!TextUtils.isEmpty(appStringsAssets.getCaptureImage())) {
            mCaptureImageText.setText(appStringsAssets.getCaptureImage());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getBrowseImage())) {
            mBrowseImageText.setText(appStringsAssets.getBrowseImage());
        }


        final AlertDialog dialog = builder.create();
        if (null != dialog.getWindow())
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        captureImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTakingImageFromCamera();
                dialog.dismiss();
            }
        });
        browseImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
                dialog.dismiss();
            }
        });

        cancel_label_image_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        int width = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses ACTION_OPEN_DOCUMENT limited to local video files, which lets the PICK_VIDEO handler
     * take a persistable permission on the returned Uri.
     */
    private void openVideoGallery() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        String[] mimeTypes = {"video/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, AppConstants.PICK_VIDEO);
    }

    /**
     * Opens the multi-image picker with its camera option off. At least one image and at most
     * maxGalleySelection images may be chosen, so with one image already attached up to two more
     * can be picked.
     */
    private void openGallery() {

        FishBun.with(GenericPostActivity.this)
                .setImageAdapter(new GlideAdapter())
                .setIsUseAllDoneButton(false)
                .setCamera(false).setMenuDoneText(appStringsAssets.getLabelDone())
                .setMaxCount(maxGalleySelection)
                .setAllViewTitle(appStringsAssets.getLabelAllPhotos())
                .setMinCount(1)
                .exceptGif(false)
                .setActionBarTitle(appStringsAssets.getLabelUploadMediaTitle())
                .textOnNothingSelected(appStringsAssets.getLabelNoMediaSelected())
                .textOnImagesSelectionLimitReached(appStringsAssets.getLabelUploadMediaSelectionLimitReached())
                .startAlbum();
    }

    private void startTakingVideoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Limits camera recordings to 60 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(intent, AppConstants.TAKE_VIDEO);
    }

    /**
     * Inserts an empty MediaStore image row to get a content Uri and asks the camera to write the
     * full-size photo there. The TAKE_IMAGE result therefore adds imageUri rather than reading
     * data from the result Intent.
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
        super.onSaveInstanceState(outState);
        // Keeps the pending camera target across recreation; onCreate reads it back under the same
        // key.
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Create Post Screen");
    }


    @Override
    public void onResponseListener(int serviceId, Object response) {
        // Caches a non-empty topics response under "create_post_data_list", which
        // getPostSelectionData reads on later visits, and shows it. Responses for other request
        // codes are ignored.
        if (serviceId == RequestCode.GET_TOPICS && null != response) {
            try {
                PostSubjectResponseModel data = (PostSubjectResponseModel) response;
                if (null != data) {
                    if (data.getPostSubjectAssetList() != null) {
                        if (data.getPostSubjectAssetList().size() > 0) {
                            mSharedPreferenceManager.putObject("create_post_data_list", data);
                            setRecyclerView(data.getPostSubjectAssetList());
                        }
                    }
                }
            } catch (Exception e) {
                hideCustomProgress();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorListener(int serviceId, String errorMessage) {
        showToast(GenericPostActivity.this, errorMessage);
    }

    /**
     * Either write or read storage access is enough. When neither is granted, it requests both
     * under STORAGE_REQUEST_CODE and returns false, so the caller skips its action and
     * onRequestPermissionsResult replays it from buttonClicked.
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
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon launch
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles taps for the views registered in initViews. The headline, description and place
        // fields are registered too but have no case, so their taps fall through to default.
        switch (view.getId()) {
            case R.id.addImageLayout:
                if (isStoragePermissionGranted()) {
                    showPickerDialogForImage();
                }
                break;
            case R.id.button_edit:
                if (isStoragePermissionGranted()) {

                    showPickerDialogForVideoFromEdit();
                }
                break;
            case R.id.et_date:
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.button_post:
                validateInputData();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivUploadImage:
                // buttonClicked is set before the permission check so that a grant from the prompt
                // can reopen this same picker.
                buttonClicked = "native_camera";
                if (isStoragePermissionGranted()) {
                    showPickerDialogForImage();
                }
                break;
            case R.id.ivUploadVideo:
                buttonClicked = "native_video";
                if (isStoragePermissionGranted()) {
                    showPickerDialogForVideo();
                }
                break;
            case R.id.ivUploadGallery:
                buttonClicked = "native_gallery";

                if (isStoragePermissionGranted()) {
                    openGallery();
                }
                break;
            case R.id.videoIcon:
                callPlayerActivity();
                break;
            // Selecting a thumbnail shows that entry in the large preview and moves the highlight
            // border to its tile. Each thumbnail case reads a fixed index: 0, 1 or 2.
            case R.id.thumbImage1:
                if (uriList != null && uriList.size() > 0) {
                    String absolutePath = FileUtils.getPath(GenericPostActivity.this, uriList.get(0));
                    ImageLoaderUtils.getInstance().showPostMedia(GenericPostActivity.this,
                            absolutePath, mHighlightedThumbnail
                            , mediaLoadProgressBar);
                    thumbImage1Layout.setBackground(ContextCompat.getDrawable(GenericPostActivity.this, R.drawable.multi_image_border_selected));
                    thumbImage2Layout.setBackgroundResource(0);
                    thumbImage3Layout.setBackgroundResource(0);
                }
                break;
            case R.id.thumbImage2:
                if (uriList != null && uriList.size() > 0) {
                    String absolutePath = FileUtils.getPath(GenericPostActivity.this, uriList.get(1));
                    ImageLoaderUtils.getInstance().showPostMedia(GenericPostActivity.this,
                            absolutePath, mHighlightedThumbnail
                            , mediaLoadProgressBar);
                    thumbImage1Layout.setBackgroundResource(0);
                    thumbImage2Layout.setBackground(ContextCompat.getDrawable(GenericPostActivity.this, R.drawable.multi_image_border_selected));

                    thumbImage3Layout.setBackgroundResource(0);
                }
                break;
            case R.id.thumbImage3:
                if (uriList != null && uriList.size() > 0) {
                    String absolutePath = FileUtils.getPath(GenericPostActivity.this, uriList.get(2));
                    ImageLoaderUtils.getInstance().showPostMedia(GenericPostActivity.this,
                            absolutePath, mHighlightedThumbnail
                            , mediaLoadProgressBar);
                    thumbImage1Layout.setBackgroundResource(0);
                    thumbImage2Layout.setBackgroundResource(0);

                    thumbImage3Layout.setBackground(ContextCompat.getDrawable(GenericPostActivity.this, R.drawable.multi_image_border_selected));
                }
                break;
            // All three remove buttons drop the last attached entry from both lists, return one
            // gallery slot up to the cap of 3 and redraw the tiles.
            case R.id.removeThumbImage1:
            case R.id.removeThumbImage2:
            case R.id.removeThumbImage3:
                if(uriList!=null && uriList.size()>0) {
                    uriList.remove(uriList.size() - 1);
                    if(fileList!=null && fileList.size()>0){
                        fileList.remove(fileList.size()-1);
                    }
                    if(maxGalleySelection < 3){
                        maxGalleySelection++;
                    }
                    setImageOnView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays the first attached Uri, which holds the video whenever one is attached.
     */
    private void callPlayerActivity() {
        Intent intent = new Intent(GenericPostActivity.this, PlayerActivity.class);
        intent.putExtra("play_video_url", String.valueOf(uriList.get(0)));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the user switched GPS on, a location fetch starts; if they declined, the place falls
        // back to the saved region.
        if (requestCode == AppConstants.GPS_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                isGPS = true;
                startLocation();
                CustomLogUtility.logD("gps", "permission allowed");
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                mPlace.setText(getTheSelectedCity());
                CustomLogUtility.logD("gps", "permission denied");
            }
        }

        // The camera wrote to imageUri, so that Uri is appended here. A slot is used only while
        // some remain: 3 becomes 2, and 0 stays 0.
        if (requestCode == AppConstants.TAKE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    uriList.add(imageUri);
                    String absolutePath = FileUtils.getPath(GenericPostActivity.this, imageUri);
                    if(ValidationUtility.isNotEmptyOrNull(absolutePath)){
                        fileList.add(new File(absolutePath));
                    }
                    if(maxGalleySelection !=0 ){
                        if(maxGalleySelection <=3){
                            maxGalleySelection--;
                        }
                    }
                    setImageOnView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The picked Uris arrive under "intent_path" and are appended in order, each with its
        // resolved File when a path exists. A gallery slot is then used per picked image and the
        // tiles are redrawn each time, so picking two with three free leaves 1.
        if (requestCode == 27) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (data != null) {
                        // Get a list of picked images
                        ArrayList<Uri> arrayList = data.getParcelableArrayListExtra("intent_path");
                        if (arrayList != null && arrayList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                uriList.add(arrayList.get(i));
                                String absolutePath = FileUtils.getPath(GenericPostActivity.this, arrayList.get(i));
                                if(ValidationUtility.isNotEmptyOrNull(absolutePath)){
                                    fileList.add(new File(absolutePath));
                                }
                            }
                        }
                        if (uriList != null && uriList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if(maxGalleySelection !=0 ){
                                    if(maxGalleySelection <=3){
                                        maxGalleySelection--;
                                    }
                                }
                                setImageOnView();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A recorded video replaces anything attached, since a post carries either images or a
        // single video. setVideoFromGallery then rebuilds fileList to match.
        if (requestCode == AppConstants.TAKE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                try {
                    Uri videoUri = data.getData();
                    if (uriList != null && uriList.size() > 0) {
                        uriList.clear();
                        uriList.add(videoUri);
                    } else {
                        if (uriList != null) {
                            uriList.add(videoUri);
                        }
                    }
                    setVideoFromGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Resolves the picked video by provider. Uris matched by isDownloadsDocument,
        // isGooglePhotosUri and isGoogleDriveUri are turned into file paths and shown from the
        // path, but only when the path's extension looks like a video. Other providers are checked
        // by MIME type, and a persistable read/write grant is taken so the Uri stays readable
        // after this activity ends, for example by the upload service or a reopened draft.
        if (requestCode == AppConstants.PICK_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                try {
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (FileUtils.isDownloadsDocument(uri)) {
                            if (!TextUtils.isEmpty(FileUtils.getPath(GenericPostActivity.this, uri))) {
                                String filePath = FileUtils.getPath(GenericPostActivity.this, uri);
                                if (uriList != null && uriList.size() > 0) {
                                    uriList.clear();
                                    uriList.add(uri);
                                } else {
                                    if (uriList != null) {
                                        uriList.add(uri);
                                    }
                                }
                                // show the video from its path
                                if (isVideoFile(filePath)) {
                                    setVideoFromPath(filePath);
                                }
                            }
                        } else if (FileUtils.isGooglePhotosUri(uri)) {
                            if (!TextUtils.isEmpty(FileUtils.getPath(GenericPostActivity.this, uri))) {
                                String filePath = FileUtils.getPath(GenericPostActivity.this, uri);
                                if (uriList != null && uriList.size() > 0) {
                                    uriList.clear();
                                    uriList.add(uri);
                                } else {
                                    if (uriList != null) {
                                        uriList.add(uri);
                                    }
                                }
                                // show the video from its path
                                if (isVideoFile(filePath)) {
                                    setVideoFromPath(filePath);
                                }
                            }
                        } else if (FileUtils.isGoogleDriveUri(uri)) {
                            if (!TextUtils.isEmpty(FileUtils.getDriveFilePath(uri, GenericPostActivity.this))) {
                                String filePath = FileUtils.getDriveFilePath(uri, GenericPostActivity.this);
                                if (uriList != null && uriList.size() > 0) {
                                    uriList.clear();
                                    uriList.add(uri);
                                } else {
                                    if (uriList != null) {
                                        uriList.add(uri);
                                    }
                                }
                                // show the video from its path
                                if (isVideoFile(filePath)) {
                                    setVideoFromPath(filePath);
                                }
                            }
                        } else {
                            String mimeType = getMimeType(uri);
                            if (mimeType.contains("video")) {
                                if (uriList != null && uriList.size() > 0) {
                                    uriList.clear();
                                    uriList.add(uri);
                                } else {
                                    if (uriList != null) {
                                        uriList.add(uri);
                                    }
                                }
                                final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                                setVideoFromGallery();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Guesses the type from the file name's extension alone; an unknown extension yields null and
     * therefore false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Works like isImageFile but for video/ types; this is the check the PICK_VIDEO branch uses
     * before showing a resolved path.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Shows the video from a resolved file path and switches the UI into video mode: play icon and
     * edit button visible, upload area hidden. fileList then holds exactly that one file.
     */
    private void setVideoFromPath(String filePath) {
        ImageLoaderUtils.getInstance().showPostMedia(GenericPostActivity.this,
                filePath, mHighlightedThumbnail
                , mediaLoadProgressBar);
        mHighlightedThumbnail.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        mMediaUploadLayout.setVisibility(View.GONE);
        if(ValidationUtility.isNotEmptyOrNull(filePath)){
            if(fileList!=null && fileList.size()>0){
                fileList.clear();
                fileList.add(new File(filePath));
            }else{
                if(fileList!=null){
                    fileList.add(new File(filePath));
                }
            }
        }
    }
    /**
     * Redraws the image area from uriList. Everything is reset first; index 0 then fills the large
     * preview and the highlighted first tile, and indexes 1 and 2 fill the next tiles. The add
     * tile shows while one or two images are attached and hides at three, and entries past index 2
     * are not drawn. With an empty list the upload buttons return.
     */
    private void setImageOnView() {
        if(uriList!=null && uriList.size()>0) {
            mHighlightedThumbnail.setVisibility(View.GONE);
            mMediaUploadLayout.setVisibility(View.VISIBLE);
            multiImageViewLayout.setVisibility(View.GONE);
            thumbImage1Layout.setVisibility(View.GONE);
            thumbImage1Layout.setBackgroundResource(0);
            thumbImage2Layout.setVisibility(View.GONE);
            thumbImage2Layout.setBackgroundResource(0);
            thumbImage3Layout.setVisibility(View.GONE);
            thumbImage3Layout.setBackgroundResource(0);
            addImageLayout.setVisibility(View.GONE);

            for (int i = 0; i < uriList.size(); i++) {
                String absolutePath = FileUtils.getPath(GenericPostActivity.this, uriList.get(i));
                if (i == 0) {
                    ImageLoaderUtils.getInstance().showPostMedia(GenericPostActivity.this, absolutePath, mHighlightedThumbnail, mediaLoadProgressBar);
                    mHighlightedThumbnail.setVisibility(View.VISIBLE);
                    mMediaUploadLayout.setVisibility(View.GONE);
                    multiImageViewLayout.setVisibility(View.VISIBLE);
                    thumbImage1Layout.setVisibility(View.VISIBLE);
                    thumbImage1Layout.setBackground(ContextCompat.getDrawable(GenericPostActivity.this, R.drawable.multi_image_border_selected));
                    ImageLoaderUtils.getInstance().showPostMediaWithoutProgress(GenericPostActivity.this, absolutePath, thumbImage1);
                    addImageLayout.setVisibility(View.VISIBLE);


                }
                if (i == 1) {
                    thumbImage2Layout.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getInstance().showPostMediaWithoutProgress(GenericPostActivity.this, absolutePath, thumbImage2);
                    addImageLayout.setVisibility(View.VISIBLE);

                }
                if (i == 2) {
                    thumbImage3Layout.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getInstance().showPostMediaWithoutProgress(GenericPostActivity.this, absolutePath, thumbImage3);
                    addImageLayout.setVisibility(View.GONE);
                }

            }
        }else{
            addImageLayout.setVisibility(View.GONE);
            multiImageViewLayout.setVisibility(View.GONE);
            mHighlightedThumbnail.setVisibility(View.GONE);
            mMediaUploadLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Counterpart of setVideoFromPath for Uris. It resolves uriList[0] to a path, shows it, and
     * replaces fileList with that one file when a path is found; otherwise fileList keeps its
     * contents.
     */
    private void setVideoFromGallery() {
        if (uriList != null && uriList.size() > 0) {
            String absolutePath = FileUtils.getPath(GenericPostActivity.this, uriList.get(0));
            ImageLoaderUtils.getInstance().showPostMedia(GenericPostActivity.this,
                    absolutePath, mHighlightedThumbnail
                    , mediaLoadProgressBar);
            mHighlightedThumbnail.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            mMediaUploadLayout.setVisibility(View.GONE);
            if(ValidationUtility.isNotEmptyOrNull(absolutePath)){
                if(fileList!=null && fileList.size()>0){
                    fileList.clear();
                    fileList.add(new File(absolutePath));
                }else{
                    if(fileList!=null){
                        fileList.add(new File(absolutePath));
                    }
                }
            }
        }
    }

    /**
     * Hands the post to FileUploadSampleService, which does the upload after this screen closes.
     * With media, each of up to three entries is sent both as numbered extras (Uri1, fileName1 and
     * so on) and in the UriPathArray and FilePathArray lists, reading fileList at the same index
     * as uriList. The userId extra carries the articleId argument, which validateInputData fills
     * with the user id. When offline or without an upload URL, the progress view is hidden and a
     * message is shown.
     */
    private void uploadFile(String gTitle, String desc, String place, String date,String categoryId,String cityId,String articleId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(GenericPostActivity.this)) {
            if (!TextUtils.isEmpty(mUploadUrl)) {
                if(uriList!=null && uriList.size()>0){
                    ArrayList<String> uriArrayList = new ArrayList<>();
                    ArrayList<String> pathArrayList = new ArrayList<>();


                    Intent intent = new Intent(this, FileUploadSampleService.class);
                    intent.putExtra("title", gTitle);
                    intent.putExtra("desc", desc);
                    intent.putExtra("place", place);
                    intent.putExtra("date", date);
                    intent.putExtra("categoryId",categoryId);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("userId",articleId);
                    intent.putExtra("TYPE", "WITH_MEDIA");
                    intent.putExtra("UploadUrl", mUploadUrl);
                    intent.putExtra("FROM", "POST");
                    intent.putExtra("localArticleId",localArticleId);
                    for(int i =0;i<uriList.size();i++){
                        if(i==0){
                            intent.putExtra("Uri1",uriList.get(i).toString());
                            intent.putExtra("fileName1",fileList.get(i).getAbsolutePath());
                            uriArrayList.add(uriList.get(i).toString());
                            pathArrayList.add(fileList.get(i).getAbsolutePath());
                        }
                        if(i==1){
                            intent.putExtra("Uri2",uriList.get(i).toString());
                            intent.putExtra("fileName2",fileList.get(i).getAbsolutePath());
                            uriArrayList.add(uriList.get(i).toString());
                            pathArrayList.add(fileList.get(i).getAbsolutePath());
                        }
                        if(i==2){
                            intent.putExtra("Uri3",uriList.get(i).toString());
                            intent.putExtra("fileName3",fileList.get(i).getAbsolutePath());
                            uriArrayList.add(uriList.get(i).toString());
                            pathArrayList.add(fileList.get(i).getAbsolutePath());
                        }
                    }
                    intent.putStringArrayListExtra("UriPathArray",uriArrayList);
                    intent.putStringArrayListExtra("FilePathArray",pathArrayList);
                    startService(intent);

                    // super.onBackPressed is used rather than this class's onBackPressed, which
                    // would ask to save the still-filled headline as a draft.
                    if (fromWhichScreen != null) {
                        launchActivityWithFinish(GenericPostActivity.this, HomeActivity.class);
                }else{
                    super.onBackPressed();
                }
                }else{
                    try {
                        Intent intent = new Intent(this, FileUploadSampleService.class);
                        intent.putExtra("cityId",cityId);
                        intent.putExtra("place", place);
                        intent.putExtra("UploadUrl",mUploadUrl);
                        intent.putExtra("title", gTitle);
                        intent.putExtra("desc", desc);
                        intent.putExtra("categoryId",categoryId);
                        intent.putExtra("userId",articleId);
                        intent.putExtra("date", date);
                        intent.putExtra("TYPE", "WITHOUT_MEDIA");
                        intent.putExtra("FROM", "POST");
                        intent.putExtra("localArticleId",localArticleId);
                        startService(intent);
                        // Without media, the screen always returns to HomeActivity, whatever
                        // fromWhichScreen holds.
                        launchActivityWithFinish(GenericPostActivity.this, HomeActivity.class);
                    } catch (Exception e) {
                        hideCustomProgress();
                        e.printStackTrace();
                    }
                }
            } else {
                hideCustomProgress();
                showToast(GenericPostActivity.this, getString(R.string.please_try_later));
            }
        } else {
            hideCustomProgress();
            showToast(GenericPostActivity.this, mAppStringsAssets.getNoInternetConnection());

        }
    }


    private void startLocation() {
        // Location work starts only once GPS is known to be on.
        if (!isGPS) {
            return;
        }
        getLocation();
    }

    /**
     * Permission is checked by the callers before this runs. The last known location is used when
     * available; otherwise a one-shot update request is made through locationCallback. The
     * progress dialog shown here is dismissed in decodeAddress.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        progressDialog.show();
        mFusedLocationClient.getLastLocation().addOnSuccessListener(GenericPostActivity.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    wayLatitude = location.getLatitude();
                    wayLongitude = location.getLongitude();

                    // geocode lat/long to city name
                    decodeAddress(wayLatitude, wayLongitude);
                } else {
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
            }
        });
    }

    /**
     * Turns coordinates into the first address line for the place field. On IOException the saved
     * region name is used, and addressList stays null, so neither branch below runs. A lookup with
     * no results also falls back to the region name. Without a Geocoder, only the progress dialog
     * is dismissed.
     */
    private void decodeAddress(double latitude, double longitude) {
        String locationName = "";
        List<Address> addressList = null;
        Geocoder geocoder = new Geocoder(this);
        if (Geocoder.isPresent()) {
            try {
                // Asks for at most one address for the coordinates.
                addressList = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                progressDialog.dismiss();
                mPlace.setText(getTheSelectedCity());
                e.printStackTrace();
            }
            if (null != addressList && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                locationName = address.getAddressLine(0);

                progressDialog.dismiss();
                mPlace.setText(locationName);
            } else if (null != addressList) {
                // no address found for these coordinates
                progressDialog.dismiss();
                mPlace.setText(getTheSelectedCity());
            }
        } else {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For STORAGE_REQUEST_CODE, only the first result is read, which is write storage as
        // requested. On a grant, the action recorded in buttonClicked is replayed, and
        // "sharedIntent" replays onSharedIntent. On a denial with rationale, the OK button
        // requests again; without rationale, a snackbar reports the refusal.
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!TextUtils.isEmpty(buttonClicked)) {
                            if(buttonClicked.equalsIgnoreCase("native_camera")){
                                showPickerDialogForImage();
                            }else if(buttonClicked.equalsIgnoreCase("native_video")){
                                showPickerDialogForVideo();
                            }else if(buttonClicked.equalsIgnoreCase("native_gallery")){
                                openGallery();
                            }else if(buttonClicked.equalsIgnoreCase("sharedIntent")){
                                onSharedIntent();
                            }
                        }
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
                                View view = findViewById(android.R.id.content);
                                Snackbar.make(view, mAppStringsAssets.getPermissionDeniedToastMessgae(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;

            case MULTIPLE_PERMISSIONS:
                if (grantResults.length > 0) {
                    // permissions[i] is paired with grantResults[i] because the
                    // MULTIPLE_PERMISSIONS request held only the permissions still missing, in any
                    // combination.
                    for (int i = 0, len = grantResults.length; i < len;
                         i++) {
                        String permission = permissions[i];

                        if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            if (granted) {
                                onSharedIntent();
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
                                    }
                                }
                            }
                        }
                        if (permission.equalsIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            if (granted) {
                                // checkLocationPermission now passes its permission test and
                                // starts the GPS and location flow.
                                checkLocationPermission();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        showLocationRationaleDialog();
                                    } else {
                                        mPlace.setText(getTheSelectedCity());
                                    }
                                }
                            }
                        }

                    }
                }
                break;
            case AppConstants.LOCATION_REQUEST:
                // Reads only the first result, fine location. A refusal with rationale shows the
                // rationale dialog; otherwise the place falls back to the saved region and a
                // snackbar explains the refusal.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        checkLocationPermission();
                    }
                    else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showLocationRationaleDialog();
                            } else {
                                mPlace.setText(getTheSelectedCity());
                                View view = findViewById(android.R.id.content);
                                Snackbar.make(view, mAppStringsAssets.getLocationPermissionDeniedToastMessgae(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * OK re-runs checkLocationPermission, which requests the permissions again; Cancel fills the
     * place with the saved region.
     */
    private void showLocationRationaleDialog() {
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                checkLocationPermission();
            }

            @Override
            public void onNegativeButtonClick() {
                mPlace.setText(getTheSelectedCity());
            }

            @Override
            public void onNeutralButtonClick() {

            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(GenericPostActivity.this, "",
                mAppStringsAssets.getPlacePermissionDenied(), mAppStringsAssets.getOk()
                , mAppStringsAssets.getCancel(), listener, true);
    }

    /**
     * A dialog the user cannot dismiss by tapping outside. Its negative button only closes it, so
     * nothing is requested again.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(GenericPostActivity.this)
                .setMessage(message).setCancelable(false)
                .setPositiveButton(mAppStringsAssets.getOk(), okListener)
                .setNegativeButton(mAppStringsAssets.getCancel(), null)
                .create()
                .show();
    }

    /**
     * Checks the form in order and stops at the first problem: the headline is required, and must
     * have at least minHeadlineLimit characters when that limit is non-zero (a limit of 10 rejects
     * a 7-character headline); then the place and a topic are required. The date gets the current
     * time appended, giving "year-MM-dd HH:mm:ss" for picker or prefilled dates. If mCityId is
     * empty, nothing is sent.
     */
    private void validateInputData() {
        if (TextUtils.isEmpty(mHeadline.getText().toString())) {
            if (!TextUtils.isEmpty(appStringsAssets.getFieldRequired())) {
                mHeadline.setError(appStringsAssets.getFieldRequired());
            }
            return;
        }
        int sizeArticle = mHeadline.length();
        String articleText = mHeadline.getText().toString();
        if (minHeadlineLimit != 0) {
            if (sizeArticle < minHeadlineLimit) {
                mHeadline.setError(mAppStringsAssets.getTitleMustBeAtleast()+" "+minHeadlineLimit+mAppStringsAssets.getCharsLong());
                return;
            }else {
                articleText = mHeadline.getText().toString();
            }
        }

        String vivran = mDescription.getText().toString();

        // Tries to fill an empty place from the last stored coordinates, then starts the checks
        // again once a place could be resolved.
        if (TextUtils.isEmpty(mPlace.getText().toString())) {
            // The recursive call happens only after the place has become non-empty, so it cannot
            // loop on this branch.
            decodeAddress(wayLatitude, wayLongitude);
            if (!TextUtils.isEmpty(mPlace.getText().toString())) {
                validateInputData();
            }
            return;
        }
        String place = mPlace.getText().toString();
        String date = mDate.getText().toString() +" "+getTimeStr();

        // The adapter's current selection overrides any topic preset from an edited draft.
        if(null!=createPostAdapter && createPostAdapter.isTopicSelected() ) {

            if(!TextUtils.isEmpty(createPostAdapter.getSelectedTopicId())){
                postId = createPostAdapter.getSelectedTopicId();
            }
            try {
                if (NetworkUtility.getInstance().isNetworkAvailable(GenericPostActivity.this)) {
                    if(!TextUtils.isEmpty(articleText) && !TextUtils.isEmpty(mCityId)) {
                        // Progress is shown before uploadFile, which hides it again on each path
                        // where no service is started.
                        showCustomProgress();
                        uploadFile(articleText,vivran, place, date,postId,mCityId,String.valueOf(mUserID));
                    }
                } else {
                    showToast(GenericPostActivity.this, mAppStringsAssets.getNoInternetConnection());

                }
            } catch (Exception e) {
                hideCustomProgress();
                e.printStackTrace();
            }
        }
        else {
            showToast(GenericPostActivity.this, mAppStringsAssets.getPleaseSelectTopic());
        }
    }
    /**
     * Returns the current time of day in 24-hour HH:mm:ss, formatted with the device locale.
     */
    private String getTimeStr(){
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String timeStr = timeFormat.format(new Date());
        return timeStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // selectedDate is static and outlives this instance; clearing it makes a later picker with
        // no chosen date open on the current date. Location updates are removed in case a one-shot
        // request never delivered a position.
        selectedDate = null;

        if (null != mFusedLocationClient) {
            if (null != locationCallback)
                mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onDateSelected(String selectedDate) {
        mDate.setText(selectedDate);
        // Clears any error previously set on the date field.
        mDate.setError(null);
    }

    /**
     * Static so the fragment manager can recreate it without an outer instance. It therefore
     * shares date state only through the outer class's static fields, and it reports picks through
     * the DateSelectorListener passed to setListener.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        private DateSelectorListener dateSelectorListener;
        private DatePickerDialog datePickerDialog;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reopens on the last chosen or prefilled date when one exists, and otherwise on
            // today. In both cases the maximum date is now, so future dates cannot be picked.
            if (!TextUtils.isEmpty(selectedDate)) {
                if (getActivity() != null) {
                    datePickerDialog = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;
            }
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            if (getActivity() != null) {
                datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            }
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }


        public void setListener(DateSelectorListener dateSelectorListener) {
            this.dateSelectorListener = dateSelectorListener;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Stores the pick in the shared statics so the next dialog reopens on it. It then
            // builds the same year-MM-dd string as getCurrentDate before notifying the listener.
            mYear = year;
            mMonth = month;
            mDay = day;
            selectedDate = mYear + "-" + formatToLeadingZero(mMonth + 1) + "-" + formatToLeadingZero(mDay);
            if (!TextUtils.isEmpty(selectedDate)) {
                if (null != dateSelectorListener)
                    dateSelectorListener.onDateSelected(selectedDate);
            }
        }

        /**
         * Copy of the outer helper, because a static nested class cannot call the outer class's
         * instance method.
         */
        private String formatToLeadingZero(int number) {
            String strMonth = "" + number;
            if (number < 10) {
                strMonth = "0" + strMonth;
            }
            return strMonth;

        }
    }

    /**
     * Tells the sign-up screen to come back to post creation, passes the original from_where value
     * on, and finishes this screen.
     */
    private void redirectToSignUpScreen(Activity mCurrentActivity, Class<SelectLoginSignupActivity> mTargetActivity) {
        Intent launcher_intent = new Intent(mCurrentActivity, mTargetActivity);
        launcher_intent.putExtra("redirect_to", "redirect_to_create_post_screen");
        launcher_intent.putExtra("from_where",fromWhichScreen);
        startActivity(launcher_intent);
        finish();
    }

    /**
     * Persists the whole draft list as JSON under "retry list" and broadcasts "com.update" so
     * receivers can reload drafts. It then confirms with a toast and leaves through closeActivity.
     */
    private void saveFailedPostData(List<ContentData> contentDatas) {
        Gson gson = new Gson();
        String retryJson = gson.toJson(contentDatas);
        mSharedPreferenceManager.saveString("retry list", retryJson);
        fireBroadcast();
        showToast(GenericPostActivity.this, appStringsAssets.getPostAddedInDraft());
        closeActivity();
    }

    private void fireBroadcast() {
        // Sends a broadcast that carries only the action, with no extras.
        Intent intent = new Intent("com.update");
        sendBroadcast(intent);
    }

    /**
     * Returns null rather than an empty list when nothing is stored or the stored JSON holds no
     * entries; addDataInDraft turns that null into a new list.
     */
    private List<ContentData> getDraftNewsList() {
        if(!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list",""))){
            Gson gson = new Gson();
            List<ContentData> contentDataList = gson.fromJson(mSharedPreferenceManager.getString("retry list",""),
                    new TypeToken<ArrayList<ContentData>>() {
                    }.getType());
            if(null!=contentDataList && contentDataList.size()>0){
                return contentDataList;
            }
        }
        return null;
    }



    /**
     * Saves the form as a draft. When a stored draft has a newsId equal to localArticleId, that
     * entry is removed and a fresh one added; otherwise the fresh entry is appended. The fresh
     * entry gets a new random id from generateContentData, so it does not keep localArticleId.
     */
    private void addDataInDraft() {
        if (null != createPostAdapter && createPostAdapter.isTopicSelected()) {
            if(!TextUtils.isEmpty(createPostAdapter.getSelectedTopicId())){
                postId = createPostAdapter.getSelectedTopicId();
            }
        }

         mfailedPostList = getDraftNewsList();
        if(null == mfailedPostList){
            mfailedPostList = new ArrayList<>();
        }

        if (mfailedPostList.size() > 0) {
            boolean isExist = false;
            for (int i = 0; i < mfailedPostList.size(); i++) {
                if (mfailedPostList.get(i).getNewsId().equals(localArticleId)) {
                    mfailedPostList.remove(mfailedPostList.get(i));
                    isExist = true;
                    mfailedPostList.add(generateContentData());
                }
            }
            if (!isExist) {
                mfailedPostList.add(generateContentData());
            }
        } else {
            mfailedPostList.add(generateContentData());
        }
        saveFailedPostData(mfailedPostList);
    }

    /**
     * Snapshots the form into a ContentData marked failed (1) with status "DRAFT". String.valueOf
     * of an int is never empty, so authorId is always set, to "-1" when no user id was saved.
     * Media are classified from fileList: one file whose MIME type mentions mp4 or 3gp becomes a
     * video with thumbPath; any other single file, or two or more files, become the image list
     * with the first path as imagePath; no files give an empty image list.
     */
    private ContentData generateContentData() {
        String authorName = mSharedPreferenceManager.getString("user_name", "");
        ContentData contentData = new ContentData();

        if(!TextUtils.isEmpty(String.valueOf(mUserID))){
            contentData.setAuthorId(String.valueOf(mUserID));
        }
        if (!TextUtils.isEmpty(mHeadline.getText().toString())) {
            contentData.setNewsNameHindi(mHeadline.getText().toString());
        }
        contentData.setIsFalied(1);

            // This random id becomes the draft key; getIntentData reads it back into
            // localArticleId when the draft is reopened.
            contentData.setNewsId(Utils.getRandomNumber());

        if (uriList != null && uriList.size() > 0) {
            ArrayList<String> uriStringList = new ArrayList<>();
            for (int i = 0; i < uriList.size(); i++) {
                uriStringList.add(uriList.get(i).toString());
            }
            contentData.setUriPathList(uriStringList);
        }
        if (!TextUtils.isEmpty(mDescription.getText().toString())) {
            contentData.setDescription(mDescription.getText().toString());
        }
        if (!TextUtils.isEmpty(postId)) {
            contentData.setMcategoryId(postId);
        }
        if (!TextUtils.isEmpty(mPlace.getText().toString())) {
            contentData.setMplace(mPlace.getText().toString());
        }
        if (!TextUtils.isEmpty(mCityId)) {
            contentData.setMcityId(mCityId);
        }
        if (!TextUtils.isEmpty(mDate.getText().toString())) {
            contentData.setMdate(mDate.getText().toString());
        }

        contentData.setStatus("DRAFT");
        if (!TextUtils.isEmpty(authorName)) {
            contentData.setAuthorName(authorName);
        }

        if(fileList!=null && fileList.size()>0){
            if(fileList.size()==1){
                String absolutePath = fileList.get(0).getAbsolutePath();
                if(!TextUtils.isEmpty(absolutePath)){
                    String mimeType = Utils.getMimeContentType(absolutePath);
                    if(!TextUtils.isEmpty(mimeType)){
                        if(mimeType.contains("mp4") || mimeType.contains("3gp")){
                            contentData.setIsVideo(1);
                            contentData.setThumbPath(absolutePath);
                        }else {
                            contentData.setIsVideo(0);
                            List<MediaImages> mediaImagesList = new ArrayList<>();
                            MediaImages mediaImages = new MediaImages();
                            mediaImages.setImageUrl(absolutePath);
                            mediaImagesList.add(mediaImages);
                            contentData.setImageList(mediaImagesList);
                            contentData.setImagePath(mediaImages.getImageUrl());
                        }
                    }
                }

            }else{
                List<MediaImages> mediaImagesList = new ArrayList<>();
                for(int i =0;i<fileList.size();i++){
                    MediaImages mediaImages = new MediaImages();
                    mediaImages.setImageUrl(fileList.get(i).getAbsolutePath());
                    mediaImagesList.add(mediaImages);
                }
                contentData.setIsVideo(0);
                contentData.setImageList(mediaImagesList);
                contentData.setImagePath(mediaImagesList.get(0).getImageUrl());
            }
        }else{
            contentData.setImageList(new ArrayList<>());
            contentData.setImagePath("");
            contentData.setIsVideo(0);
        }
        return contentData;
    }




    /**
     * Shown when leaving with a headline typed. The positive button stores a draft and leaves; the
     * negative button leaves without saving.
     */
    private void showUnsavedChangesDialog() {
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                addDataInDraft();
            }

            @Override
            public void onNegativeButtonClick() {
                closeActivity();
            }

            @Override
            public void onNeutralButtonClick() {

            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(GenericPostActivity.this, appStringsAssets.getAppTitle(),
                appStringsAssets.getUnpostMessage(),
                appStringsAssets.getUnpostPositiveTitle(),
                appStringsAssets.getUnpostNegativeTitle(), listener, true);

    }


    /**
     * With an empty headline the screen is left at once, routed by fromWhichScreen. from_otp and
     * from_news_details go to HomeActivity, from_home and from_post_fragment just finish, and any
     * other or missing value uses the default back behaviour.
     */
    private void exit() {
        if (!TextUtils.isEmpty(mHeadline.getText().toString())) {
            showUnsavedChangesDialog();
        } else {
            if (!TextUtils.isEmpty(fromWhichScreen)) {
                if (fromWhichScreen.equalsIgnoreCase("from_otp")) {
                    launchActivityWithFinish(GenericPostActivity.this, HomeActivity.class);

                } else if (fromWhichScreen.equalsIgnoreCase("from_home")) {
                    finish();
                } else if (fromWhichScreen.equalsIgnoreCase("from_news_details")) {
                    launchActivityWithFinish(GenericPostActivity.this, HomeActivity.class);
                } else if (fromWhichScreen.equalsIgnoreCase("from_post_fragment")) {
                    finish();
                } else {
                    // super.onBackPressed avoids re-entering the overridden onBackPressed, which
                    // would call exit again.
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();

            }
        }
    }

    /**
     * Same routing as the empty-headline branch of exit, used after a draft is saved or discarded.
     */
    private void closeActivity(){
        if (!TextUtils.isEmpty(fromWhichScreen)) {
            if (fromWhichScreen.equalsIgnoreCase("from_otp")) {
                launchActivityWithFinish(GenericPostActivity.this, HomeActivity.class);

            } else if (fromWhichScreen.equalsIgnoreCase("from_home")) {
                finish();
            } else if (fromWhichScreen.equalsIgnoreCase("from_news_details")) {
                launchActivityWithFinish(GenericPostActivity.this, HomeActivity.class);
            } else if (fromWhichScreen.equalsIgnoreCase("from_post_fragment")) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Back presses, including the toolbar back icon, go through exit so typed text can be kept as
     * a draft.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

}
