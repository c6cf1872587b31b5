/*
 * Runs the screen where a signed-in user composes a post with headline, description, place, date,
 * topic and either images or one video, then hands it to FileUploadSampleService for upload.
 * onCreate sends users whose sign-up flag is incomplete or skipped to the sign-up screen;
 * otherwise it builds the views, prefills from an "editNews" extra, loads topics, asks for
 * permissions and accepts media shared from other apps. Picker dialogs and camera or gallery
 * intents come back through onActivityResult into uriList and fileList, which setImageOnView and
 * setVideoFromGallery render, while location permission, GPS and the fused location client feed
 * decodeAddress, which fills the place field. Leaving with a non-empty headline offers to store
 * the form as a JSON draft through SharedPreferenceManager, and static date fields are shared with
 * the nested DatePickerFragment.
 */
package com.pelsavio.app.activity;

import android.Manifest;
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
 * Handles its own clicks through onClick and receives picked dates from DatePickerFragment through
 * onDateSelected.
 */
public class JoshPostActivity extends BaseActivity implements View.OnClickListener, DateSelectorListener {

    /**
     * Edit button that becomes visible once a video is set; it opens the video dialog that also
     * offers removal.
     */
    private TextView edit;
    /**
     * Static so the static nested DatePickerFragment can read them; mMonth follows Calendar's
     * zero-based month. getCurrentDate and onDateSet both overwrite them, and they outlive each
     * activity instance.
     */
    private static int mYear, mMonth, mDay;
    private ProgressBar mediaLoadProgressBar;
    /**
     * Headline length bounds copied from the config's news content in getUploadPostUrl; each stays
     * 0 when the config lacks it.
     */
    int minHeadlineLimit = 0;
    int maxHeadlineLimit = 0;
    /**
     * Request code for the combined location and storage request in checkAllPermissions; its
     * results are walked one by one in onRequestPermissionsResult.
     */
    private static final int MULTIPLE_PERMISSIONS = 500;
    /**
     * Draft list read from preferences and rewritten by addDataInDraft before it is saved again.
     */
    private List<ContentData> mfailedPostList;
    /**
     * Localized strings cached in preferences; labels and hints from it replace the layout text
     * only when non-empty.
     */
    private AppStringsAssets appStringsAssets;
    private EditText mHeadline, mDescription, mPlace, mDate;
    private ImageView videoIcon, mHighlightedThumbnail;
    private LinearLayout mMediaUploadLayout;
    private SharedPreferenceManager mSharedPreferenceManager;
    private RecyclerView mRecyclerView;
    /**
     * Last formatted year-MM-dd date; DatePickerFragment opens on mYear/mMonth/mDay when this is
     * non-empty and on today otherwise. onDestroy sets it back to null.
     */
    private static String selectedDate;
    /**
     * -1 when preferences hold no user id; sent to the upload service and stored in drafts as a
     * string.
     */
    private int mUserID;
    /**
     * Region id from preferences; validateInputData starts an upload only when it is non-empty.
     */
    private String mCityId;
    /**
     * Endpoint looked up under "postJosh"; when it stays empty, uploadFile shows the try-later
     * toast instead of uploading.
     */
    private String mUploadUrl;
    /**
     * Request code for the storage prompt raised by isStoragePermissionGranted.
     */
    private final static int STORAGE_REQUEST_CODE = 100;
    private RelativeLayout addImageLayout;
    private RelativeLayout thumbImage1Layout, thumbImage2Layout, thumbImage3Layout;
    private ImageView removeThumbImage1, removeThumbImage2, removeThumbImage3;
    private RelativeLayout multiImageViewLayout;
    private ImageView thumbImage1, thumbImage2, thumbImage3;
    /**
     * Value of the "from_where" extra; exit, closeActivity and uploadFile pick the screen to go to
     * by it, and it is forwarded to the sign-up screen.
     */
    private String fromWhichScreen;
    /**
     * Non-cancelable dialog shown while a location fix is fetched; decodeAddress dismisses it on
     * each of its paths.
     */
    private ProgressDialog progressDialog;
    private CreatePostAdapter createPostAdapter;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Update settings built in initViews; used only when getLastLocation returns no location.
     */
    private LocationRequest locationRequest;
    /**
     * Built in checkLocationPermission and registered by getLocation; it removes itself after a
     * fix and onDestroy removes it too.
     */
    private LocationCallback locationCallback;
    /**
     * Which media button started a storage permission request, so a later grant in
     * onRequestPermissionsResult can reopen the matching picker.
     */
    private String buttonClicked = "";
    /**
     * Last fix; both stay 0.0 until a location arrives, and validateInputData geocodes them even
     * then.
     */
    private double wayLatitude = 0.0, wayLongitude = 0.0;
    /**
     * Set from the GpsUtils listener or a RESULT_OK under AppConstants.GPS_REQUEST; startLocation
     * returns at once while it is false.
     */
    private boolean isGPS = false;
    /**
     * Topic id as a string, from edit data or the adapter's selection; setRecyclerView parses it
     * with Integer.valueOf, so it must hold a decimal integer there.
     */
    private String postId;
    /**
     * Id of the post being edited, 0 for a new one; passed to the upload service and matched
     * against draft ids in addDataInDraft.
     */
    private Integer localArticleId = 0;
    /**
     * Chosen media uris in selection order; picking or recording a video replaces every entry with
     * a single uri.
     */
    private ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * MediaStore uri the camera writes into; saved by onSaveInstanceState so the TAKE_IMAGE result
     * can still find it after the activity is recreated.
     */
    private Uri imageUri;
    /**
     * Local files for the chosen media; an entry is added only when FileUtils.getPath resolves a
     * path, so it can be shorter than uriList.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Maximum count passed to the FishBun picker; image results lower it down to 0, removing a
     * thumbnail raises it, and removing the video resets it to 1.
     */
    private int maxGalleySelection = 1;
    private String loginBannerUrl;
    /**
     * Posts passed in the "editNews" extra; only the first entry prefills the form.
     */
    private ArrayList<ContentData> editNewsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target uri before anything else so a capture result delivered after
        // recreation is not lost.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
        }
        setContentView(R.layout.josh_layout_post);
        // Read once here; the same value is forwarded if the user is redirected to sign up.
        fromWhichScreen = getIntent().getStringExtra("from_where");
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(JoshPostActivity.this);
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        CustomLogUtility.logD("user_id", String.valueOf(mUserID));
        mCityId = mSharedPreferenceManager.getString("user_selected_region_id", "");
        // Runs before the sign-up check, so the endpoint and headline bounds are loaded even for
        // users who are redirected.
        getUploadPostUrl();
        String userType = mSharedPreferenceManager.getString("user_sign_up", "signup_incomplete");
        // A missing flag defaults to "signup_incomplete", so only a stored value other than the
        // incomplete and skipped markers opens the form.
        if (!userType.equalsIgnoreCase("signup_incomplete") && !userType.equalsIgnoreCase("signup_skipped")) {
            // initViews must come first because every later step writes into its views;
            // getIntentData precedes getPostSelectionData so postId is set when the topic adapter
            // preselects a category, and precedes onSharedIntent because its index-based reads of
            // uriList need the list still empty.
            initViews();
            getIntentData();
            getPostSelectionData();
            // The returned flag is ignored here; denied or pending permissions are handled in
            // onRequestPermissionsResult under MULTIPLE_PERMISSIONS.
            checkAllPermissions();
            onSharedIntent();
        } else {
            // Users without a finished sign-up go to the sign-up screen and this activity
            // finishes.
            redirectToSignUpScreen(JoshPostActivity.this, SelectLoginSignupActivity.class);
        }
    }

    public String getMimeType(Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            mimeType = getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Collects the missing fine-location and write-storage permissions into one request and
     * returns false when any are missing. When fine location is already granted it starts the GPS
     * and location flow right away, before the storage check.
     */
    private boolean checkAllPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(JoshPostActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            checkLocationPermission();
        }

        if (ActivityCompat.checkSelfPermission(JoshPostActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Both missing permissions go out in one prompt; the answers come back together under
            // MULTIPLE_PERMISSIONS.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Edit mode: prefills headline, description, topic id, post id and media from the first
     * "editNews" entry. A post with isVideo 1 restores only its first uri as a video; otherwise
     * every stored uri is restored as an image, with a file added only when its path resolves.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            editNewsList = new ArrayList<>();
            // A missing or empty extra leaves editNewsList as an empty list, so nothing below
            // runs.
            if (getIntent().getParcelableArrayListExtra("editNews") != null && getIntent().getParcelableArrayListExtra("editNews").size() > 0) {
                editNewsList = getIntent().getParcelableArrayListExtra("editNews");
            }
            if (editNewsList != null && editNewsList.size() > 0) {
                if (!TextUtils.isEmpty(editNewsList.get(0).getNewsNameHindi())) {
                    String mHeadlineText = editNewsList.get(0).getNewsNameHindi();
                    mHeadline.setText(mHeadlineText);
                }
                if (editNewsList.get(0).getMcategoryId() != null) {
                    postId = editNewsList.get(0).getMcategoryId();
                }
                if (!TextUtils.isEmpty(editNewsList.get(0).getDescription())) {
                    String mDescriptionText = editNewsList.get(0).getDescription();
                    mDescription.setText(mDescriptionText);
                }
                if (editNewsList.get(0).getNewsId() != null) {
                    // Keeps the edited post's id so the upload and any new draft refer to the same
                    // entry.
                    localArticleId = editNewsList.get(0).getNewsId();
                }

                // A null isVideo is treated like 0, so such a post is restored as images.
                if (editNewsList.get(0).getIsVideo() != null && editNewsList.get(0).getIsVideo() == 1) {
                    if (editNewsList.get(0).getUriPathList() != null && editNewsList.get(0).getUriPathList().size() > 0) {
                        uriList.add(Uri.parse(editNewsList.get(0).getUriPathList().get(0)));
                        setVideoFromGallery();
                    }
                } else {

                    if (editNewsList.get(0).getUriPathList() != null && editNewsList.get(0).getUriPathList().size() > 0) {
                        ArrayList<String> uriPathList = editNewsList.get(0).getUriPathList();
                        // uriList.get(i) lines up with the loop index only because uriList is
                        // still empty here; onCreate calls onSharedIntent, which also appends,
                        // after this method.
                        for (int i = 0; i < uriPathList.size(); i++) {
                            uriList.add(Uri.parse(editNewsList.get(0).getUriPathList().get(i)));
                            String stringFromUri = FileUtils.getPath(this, uriList.get(i));
                            if (ValidationUtility.isNotEmptyOrNull(stringFromUri)) {
                                fileList.add(new File(stringFromUri));
                            }
                        }
                        // Rendered once after all uris are in, so the first uri becomes the
                        // preview.
                        setImageOnView();
                    }
                }
            }
        }
    }

    /**
     * Opens the crop screen with a fixed 16:9 frame and auto zoom, started from this activity.
     */
    private void startCropping(Uri uri) {
        CropImage.activity(uri)
                .setAspectRatio(16, 9)
                .setAutoZoomEnabled(true)
                .setFixAspectRatio(true)
                .start(this);
    }

    /**
     * Accepts a single image or video that another app sent with ACTION_SEND. Nothing is added
     * until storage permission is granted; when it is missing, isStoragePermissionGranted asks for
     * it, and a write-storage grant reported under MULTIPLE_PERMISSIONS calls this method again.
     */
    private void onSharedIntent() {
        Intent receiverdIntent = getIntent();
        String receivedAction = receiverdIntent.getAction();
        String receivedType = receiverdIntent.getType();

        if (receivedAction != null) {
            if (receivedAction.equals(Intent.ACTION_SEND)) {
                if (isStoragePermissionGranted()) {
                    // check mime type
                    if (receivedType != null && receivedType.startsWith("image/")) {
                        Uri receiveUri = receiverdIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (receiveUri != null) {
                            // A shared image is appended to any media already restored, while a
                            // shared video goes through setVideoFromGallery, which previews only
                            // uriList's first entry.
                            uriList.add(receiveUri);
                            String stringFromUri = FileUtils.getPath(JoshPostActivity.this, receiveUri);
                            if (ValidationUtility.isNotEmptyOrNull(stringFromUri)) {
                                fileList.add(new File(stringFromUri));
                            }
                            setImageOnView();
                        }

                    } else if (receivedType != null && receivedType.startsWith("video/")) {
                        Uri receiveUri = receiverdIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (receiveUri != null) {
                            uriList.add(receiveUri);
                            setVideoFromGallery();
                        }

                    }
                }

            } else if (receivedAction.equals(Intent.ACTION_MAIN)) {
                // A plain launch carries no shared data, so this is only logged.
                Log.e(TAG, "onSharedIntent: nothing shared");
            }
        }
    }


    /**
     * Requests fine and coarse location when neither is granted; with either one granted it asks
     * GpsUtils to switch GPS on, prepares the update callback and tries to read a location.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(JoshPostActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(JoshPostActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives under AppConstants.LOCATION_REQUEST, whose grant branch calls
            // this method again to reach the else branch.
            ActivityCompat.requestPermissions(JoshPostActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, AppConstants.LOCATION_REQUEST);
        } else {
            new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
                @Override
                public void gpsStatus(boolean isGPSEnable) {
                    isGPS = isGPSEnable;
                }
            });
            // Used by getLocation only when no last location is cached; each fix is geocoded into
            // the place field, and updates are unregistered after the first non-null fix.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // Every non-null location in one batch is geocoded, so a batch of several
                    // fixes can rewrite the place field more than once.
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            wayLatitude = location.getLatitude();
                            wayLongitude = location.getLongitude();
                            decodeAddress(wayLatitude, wayLongitude);
                            if (mFusedLocationClient != null)
                                mFusedLocationClient.removeLocationUpdates(locationCallback);
                        }
                    }
                }
            };
            // Returns at once unless isGPS is already true; in that case only a later RESULT_OK
            // under AppConstants.GPS_REQUEST in onActivityResult starts the lookup.
            startLocation();
        }
    }


    /**
     * Reads the upload endpoint and headline bounds from the AppObjects singleton. When the
     * endpoint is not there yet, the cached config is loaded into AppObjects and setAppObjects
     * calls this method again to read it.
     */
    private void getUploadPostUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("postJosh"))) {
            mUploadUrl = AppObjects.getInstance().getRequestedApi("postJosh");
            if (AppObjects.getInstance().getNewsContent() != null) {
                // Each bound is copied only when present, so an absent value keeps its 0 default.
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

    /**
     * Set the app object if the config cache is stored
     */

    private void setAppIfConfigCacheAvailable() {
        // A missing "config_response" entry leaves AppObjects untouched, so mUploadUrl stays null
        // and a later upload shows the try-later toast.
        if (mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class) != null) {
            setAppObjects(mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class));
        }
    }

    /**
     * set the app object to the local cache
     *
     * @param configResponseModel
     */

    private void setAppObjects(ConfigResponseModel configResponseModel) {
        // Copies the cached config's tags, base URL, service list and version track into
        // AppObjects. Tags are applied in list order, so a later tag's splash, OTP or news content
        // overwrites an earlier one. A config without assets changes nothing and triggers no
        // retry.
        if (configResponseModel.getAssets() != null) {
            ConfigAsset asset = configResponseModel.getAssets();
            AppObjects appObjects = AppObjects.getInstance();
            if (asset.getDefaultTags() != null && asset.getDefaultTags().size() > 0) {
                for (int i = 0; i < asset.getDefaultTags().size(); i++) {
                    DefaultTag tag = configResponseModel.getAssets().getDefaultTags().get(i);
                    if (tag.getDynamicSplash() != null) {
                        mSharedPreferenceManager.putObject("dynamic_splash", tag.getDynamicSplash());
                    }
                    if (tag.getUserOtp() != null) {
                        appObjects.setUserOtp(tag.getUserOtp());
                    }
                    if (tag.getNewsContent() != null) {
                        appObjects.setNewsContent(tag.getNewsContent());
                    }
                }
            }
            if (asset.getApi() != null) {
                appObjects.setBaseUrl(asset.getApi());
            }

            if (asset.getServices() != null && asset.getServices().size() > 0) {
                appObjects.setServiceList(asset.getServices());
            }

            if (asset.getVersionTrack() != null) {
                appObjects.setVersionTrack(asset.getVersionTrack());
            }
            // Repeats the endpoint lookup now that the service list may contain "postJosh".
            getUploadPostUrl();
        }
    }

    /**
     * Fallback text for the place field when location is denied, cancelled or cannot be geocoded;
     * returns "" when no region name is stored.
     */
    public String getTheSelectedCity() {
        String theSelectedCity = "";
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("selected_region", ""))) {
            theSelectedCity = mSharedPreferenceManager.getString("selected_region", "");
        }
        return theSelectedCity;
    }

    /**
     * Stores today's parts in the static fields, so the picker opens on today, and returns them as
     * year-MM-dd. Calendar.MONTH is zero-based, so month index 2 with day 7 gives "-03-07" after
     * the year.
     */
    public String getCurrentDate() {
        final Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        selectedDate = mYear + "-" + formatToLeadingZero(mMonth + 1) + "-" + formatToLeadingZero(mDay);
        return selectedDate;
    }

    /**
     * Pads one-digit values: 7 gives "07", while 12 stays "12".
     */
    private String formatToLeadingZero(int i) {
        String tempString = "" + i;
        if (i < 10)
            tempString = "0" + tempString;
        return tempString;
    }

    /**
     * Binds every view, applies the localized labels and hints, sets click listeners and prepares
     * the location client. Later setup steps in onCreate write into these views, so it has to run
     * before them.
     */
    private void initViews() {
        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        TextView headlineTitle = (TextView) findViewById(R.id.title_headline);
        if (!TextUtils.isEmpty(appStringsAssets.getTitleHeadline())) {
            headlineTitle.setText(appStringsAssets.getTitleHeadline());
        }
        TextView titleVivran = (TextView) findViewById(R.id.title_vivran);
        if (!TextUtils.isEmpty(appStringsAssets.getVivran())) {
            titleVivran.setText(appStringsAssets.getVivran());
        }
        TextView postPlace = (TextView) findViewById(R.id.title_place);
        if (!TextUtils.isEmpty(appStringsAssets.getTitlePlace())) {
            postPlace.setText(appStringsAssets.getTitlePlace());
        }
        TextView titleDate = (TextView) findViewById(R.id.title_date);
        if (!TextUtils.isEmpty(appStringsAssets.getTitleDate())) {
            titleDate.setText(appStringsAssets.getTitleDate());
        }

        TextView titleImage = (TextView) findViewById(R.id.uploadImageTitle);
        if (!TextUtils.isEmpty(appStringsAssets.getPostScreenLabelPhoto())) {
            titleImage.setText(appStringsAssets.getPostScreenLabelPhoto());
        }

        TextView videoTitle = (TextView) findViewById(R.id.uploadVideoTitle);
        if (!TextUtils.isEmpty(appStringsAssets.getPostScreenLabelVideo())) {
            videoTitle.setText(appStringsAssets.getPostScreenLabelVideo());
        }
        // Non-cancelable, so the user waits until decodeAddress dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(appStringsAssets.getDetectingYourLocation());
        mediaLoadProgressBar = findViewById(R.id.mediaLoadProgressBar);
        ImageView ivBackButton = (ImageView) findViewById(R.id.ivBack);
        ivBackButton.setOnClickListener(this);

        mHeadline = (EditText) findViewById(R.id.et_headline);
        if (!TextUtils.isEmpty(appStringsAssets.getHeadlinHint())) {
            mHeadline.setHint(appStringsAssets.getHeadlinHint());
        }

        // Hidden until a video is set by setVideoFromGallery or setVideoFromPath, and hidden again
        // when the video is removed.
        edit = findViewById(R.id.button_edit);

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

        // Prefills today's date and seeds the static date fields, so a post without a picked date
        // still carries one.
        String currentDate = getCurrentDate();
        mDate.setText(currentDate);
        mDate.setOnClickListener(this);

        TextView postButton = (TextView) findViewById(R.id.button_post);
        if (!TextUtils.isEmpty(appStringsAssets.getPost())) {
            postButton.setText(appStringsAssets.getPost());
        }

        videoIcon = findViewById(R.id.videoIcon);
        customProgressBar = (GeometricProgressView) findViewById(R.id.customProgress);
        postButton.setOnClickListener(this);
        mHighlightedThumbnail = findViewById(R.id.mSetImageData);
        mMediaUploadLayout = findViewById(R.id.mediaUploadLayout);

        LinearLayout uploadImage = (LinearLayout) findViewById(R.id.ivUploadImage);
        LinearLayout uploadGallery = (LinearLayout) findViewById(R.id.ivUploadGallery);
        // The gallery option is hidden here although its listener is still set; images are browsed
        // through the image picker dialog instead.
        uploadGallery.setVisibility(View.GONE);
        LinearLayout uploadVideo = (LinearLayout) findViewById(R.id.ivUploadVideo);
        uploadImage.setOnClickListener(this);
        uploadVideo.setOnClickListener(this);
        uploadGallery.setOnClickListener(this);
        mMediaUploadLayout.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.GONE);
        videoIcon.setOnClickListener(this);
        mHighlightedThumbnail.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.topic_recyclerview);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Fused provider client shared by getLocation, the update callback and onDestroy.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // High-accuracy updates every 10 s and no more often than every 5 s; requested only when
        // getLastLocation returns null.
        locationRequest = LocationRequest.create();

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        multiImageViewLayout = findViewById(R.id.multiImageViewLayout);
        // The thumbnail strip and add button start hidden; setImageOnView reveals the strip once
        // media exists.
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
     * Uses the topic list cached under "create_post_data_list" and fetches from the network only
     * when nothing is cached. A cached model with an empty list shows no topics and triggers no
     * fetch.
     */
    private void getPostSelectionData() {
        PostSubjectResponseModel postSubjectResponseModel = mSharedPreferenceManager.getObject("create_post_data_list", PostSubjectResponseModel.class);
        if (postSubjectResponseModel != null) {
            if (postSubjectResponseModel.getPostSubjectAssetList() != null && postSubjectResponseModel.getPostSubjectAssetList().size() > 0) {
                setRecyclerView(postSubjectResponseModel.getPostSubjectAssetList());
            }
        } else {
            getTopicsListData();
        }
    }

    /**
     * Fetches only when online and a "getTopics" endpoint is configured; the response is handled
     * in onResponseListener under RequestCode.GET_TOPICS.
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
     * Creates the adapter only once, so a later list, such as a network response after a cached
     * one, does not replace the one shown. An edited post's topic is preselected from postId.
     */
    private void setRecyclerView(List<PostSubjectAsset> postSubjectAssetList) {
        if (createPostAdapter == null) {
            createPostAdapter = new CreatePostAdapter(this, postSubjectAssetList);
            mRecyclerView.setAdapter(createPostAdapter);
            if (!TextUtils.isEmpty(postId)) {
                createPostAdapter.setDefaultSelectedCategory(Integer.valueOf(postId));
            }
        }
    }

    /**
     * Dialog for a first video: record with the camera or pick from storage; the remove option is
     * hidden because no video is set yet.
     */
    private void showPickerDialogForVideo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        final View dialogView = getLayoutInflater().inflate(R.layout.video_picker_dialog, null);
        builder.setView(dialogView);
        LinearLayout captureVideo = (LinearLayout) dialogView.findViewById(R.id.capture_video_layout);
        LinearLayout browseGallery = (LinearLayout) dialogView.findViewById(R.id.browse_video_layout);
        LinearLayout removeVideo = (LinearLayout) dialogView.findViewById(R.id.remove_video_layout);
        removeVideo.setVisibility(View.GONE);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView label = (TextView) dialogView.findViewById(R.id.label);
        label.setText(mAppStringsAssets.getChoose());
        cancel.setText(mAppStringsAssets.getCancel());
        TextView captureVideoText = (TextView) dialogView.findViewById(R.id.tv_capture_video);
        TextView browseVideoText = (TextView) dialogView.findViewById(R.id.tv_browse_video);
        if (!TextUtils.isEmpty(appStringsAssets.getCaptureVideo())) {
            captureVideoText.setText(appStringsAssets.getCaptureVideo());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getBrowseVideo())) {
            browseVideoText.setText(appStringsAssets.getBrowseVideo());
        }

        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        captureVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startTakingVideoFromCamera();
                dialog.dismiss();
            }
        });
        browseGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openVideoGallery();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Width comes from a dimension resource and is applied to the dialog window after show().
        int width = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same dialog as showPickerDialogForVideo, reached from the edit button, with the remove
     * option left visible.
     */
    private void showPickerDialogForVideoFromEdit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        final View dialogView = getLayoutInflater().inflate(R.layout.video_picker_dialog, null);
        builder.setView(dialogView);
        LinearLayout captureVideo = (LinearLayout) dialogView.findViewById(R.id.capture_video_layout);
        LinearLayout browseGallery = (LinearLayout) dialogView.findViewById(R.id.browse_video_layout);
        LinearLayout removeVideo = (LinearLayout) dialogView.findViewById(R.id.remove_video_layout);
        TextView label = (TextView) dialogView.findViewById(R.id.label);
        label.setText(mAppStringsAssets.getChoose());
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        cancel.setText(mAppStringsAssets.getCancel());
        TextView captureVideoText = (TextView) dialogView.findViewById(R.id.tv_capture_video);
        TextView browseVideoText = (TextView) dialogView.findViewById(R.id.tv_browse_video);
        TextView removeVideoText = (TextView) dialogView.findViewById(R.id.tv_remove_video);
        if (!TextUtils.isEmpty(appStringsAssets.getCaptureVideo())) {
            captureVideoText.setText(appStringsAssets.getCaptureVideo());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getBrowseVideo())) {
            browseVideoText.setText(appStringsAssets.getBrowseVideo());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getRemoveVideo())) {
            removeVideoText.setText(appStringsAssets.getRemoveVideo());
        }
        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        captureVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startTakingVideoFromCamera();
                dialog.dismiss();
            }
        });
        browseGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openVideoGallery();
                dialog.dismiss();
            }
        });

        // Removal clears both media lists, resets the picker limit to 1 and restores the upload
        // buttons. With no media it does nothing and the dialog stays open.
        removeVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (uriList != null && uriList.size() > 0) {
                    uriList.clear();
                    if (fileList != null && fileList.size() > 0) {
                        fileList.clear();
                    }
                    maxGalleySelection = 1;
                    mHighlightedThumbnail.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                    mMediaUploadLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        int width = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Image source dialog: camera capture or the FishBun album picker.
     */
    private void showPickerDialogForImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        final View dialogView = getLayoutInflater().inflate(R.layout.image_picker_dialog, null);
        builder.setView(dialogView);
        LinearLayout captureImage = (LinearLayout) dialogView.findViewById(R.id.capture_image_layout);
        LinearLayout browseImage = (LinearLayout) dialogView.findViewById(R.id.browse_image_layout);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView label = (TextView) dialogView.findViewById(R.id.label);
        cancel.setText(mAppStringsAssets.getCancel());
        label.setText(mAppStringsAssets.getChoose());
        TextView captureImageText = (TextView) dialogView.findViewById(R.id.tv_capture_image);
        TextView browseImageText = (TextView) dialogView.findViewById(R.id.tv_browse_image);
        if (!TextUtils.isEmpty(appStringsAssets.getCaptureImage())) {
            captureImageText.setText(appStringsAssets.getCaptureImage());
        }
        if (!TextUtils.isEmpty(appStringsAssets.getBrowseImage())) {
            browseImageText.setText(appStringsAssets.getBrowseImage());
        }

        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        captureImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startTakingImageFromCamera();
                dialog.dismiss();
            }
        });
        browseImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        int width = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses ACTION_OPEN_DOCUMENT so the PICK_VIDEO result can take a persistable grant on the uri;
     * EXTRA_LOCAL_ONLY limits the choice to content already on the device.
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
     * Multi-image album picker capped at maxGalleySelection and requiring at least one pick; its
     * result is read in onActivityResult under request code 27 from the "intent_path" extra.
     */
    private void openGallery() {
        FishBun.with(JoshPostActivity.this)
                .setImageAdapter(new GlideAdapter())
                .setIsUseAllDoneButton(false)
                .setCamera(false)
                .setMenuDoneText(appStringsAssets.getLabelDone())
                .setMaxCount(maxGalleySelection)
                .setAllViewTitle(appStringsAssets.getLabelAllPhotos())
                .setMinCount(1)
                .exceptGif(false)
                .setActionBarTitle(appStringsAssets.getLabelUploadMediaTitle())
                .textOnNothingSelected(appStringsAssets.getLabelNoMediaSelected())
                .textOnImagesSelectionLimitReached(appStringsAssets.getMaximum_josh_image_selection_limit_msg())
                .startAlbum();
    }

    /**
     * Camera recording capped at 60 seconds; the returned data uri becomes the only media.
     */
    private void startTakingVideoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(intent, AppConstants.TAKE_VIDEO);
    }


    /**
     * Creates an empty MediaStore image entry first and has the camera write into it, so the
     * result is read from imageUri rather than from the returned intent.
     */
    private void startTakingImageFromCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Native Camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, AppConstants.TAKE_IMAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including returns from pickers, the camera and
        // permission prompts.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Create Josh Post Screen");
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        switch (requestCode) {
            case RequestCode.GET_TOPICS:
                if (null != response) {
                    try {
                        PostSubjectResponseModel models = (PostSubjectResponseModel) response;
                        if (models.getPostSubjectAssetList() != null && models.getPostSubjectAssetList().size() > 0) {
                            mSharedPreferenceManager.putObject("create_post_data_list", models);
                            setRecyclerView(models.getPostSubjectAssetList());
                        }

                    } catch (Exception e) {
                        hideCustomProgress();
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        // Any request error is shown as a toast with the message passed in.
        showToast(this, errorMessage);
    }

    /**
     * On Android 6.0 and later either write or read storage counts as granted; with neither, both
     * are requested under STORAGE_REQUEST_CODE and false is returned, and the caller's action is
     * resumed from buttonClicked when the grant arrives. Below Android 6.0 it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else {
                CustomLogUtility.logD(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addImageLayout:
                // buttonClicked is left as it was, so a grant after this prompt resumes whichever
                // media button was used last, if any.
                if (isStoragePermissionGranted())
                    showPickerDialogForImage();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.button_post:
                validateInputData();
                break;
            case R.id.et_date:
                // A fresh picker on each tap; the chosen date comes back through onDateSelected.
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.ivUploadImage:
                buttonClicked = "native_camera";
                if (isStoragePermissionGranted())
                    showPickerDialogForImage();
                break;

            case R.id.ivUploadGallery:
                buttonClicked = "native_gallery";
                if (isStoragePermissionGranted())
                    openGallery();
                break;

            case R.id.ivUploadVideo:
                buttonClicked = "native_video";
                if (isStoragePermissionGranted())
                    showPickerDialogForVideo();
                break;

            case R.id.videoIcon:
                callPlayerActivity();
                break;

            // Edit is visible only while a video is set, and opens the video dialog with its
            // remove option.
            case R.id.button_edit:
                if (isStoragePermissionGranted())
                    showPickerDialogForVideoFromEdit();
                break;

            case R.id.thumbImage1:
                // Shows this thumbnail's image in the large preview and moves the selected border
                // to it.
                if (uriList != null && uriList.size() > 0) {
                    String stringFromUri = FileUtils.getPath(JoshPostActivity.this, uriList.get(0));
                    ImageLoaderUtils.getInstance().showPostMedia(JoshPostActivity.this, stringFromUri, mHighlightedThumbnail, mediaLoadProgressBar);
                    thumbImage1Layout.setBackground(ContextCompat.getDrawable(this, R.drawable.multi_image_border_selected));
                    thumbImage2Layout.setBackgroundResource(0);
                    thumbImage3Layout.setBackgroundResource(0);
                }
                break;

            case R.id.thumbImage2:
                if (uriList != null && uriList.size() > 0) {
                    String stringFromUri = FileUtils.getPath(JoshPostActivity.this, uriList.get(1));
                    ImageLoaderUtils.getInstance().showPostMedia(JoshPostActivity.this, stringFromUri, mHighlightedThumbnail, mediaLoadProgressBar);
                    thumbImage1Layout.setBackgroundResource(0);
                    thumbImage2Layout.setBackground(ContextCompat.getDrawable(this, R.drawable.multi_image_border_selected));
                    thumbImage3Layout.setBackgroundResource(0);
                }
                break;

            case R.id.thumbImage3:
                if (uriList != null && uriList.size() > 0) {
                    String stringFromUri = FileUtils.getPath(JoshPostActivity.this, uriList.get(2));
                    ImageLoaderUtils.getInstance().showPostMedia(JoshPostActivity.this, stringFromUri, mHighlightedThumbnail, mediaLoadProgressBar);
                    thumbImage1Layout.setBackgroundResource(0);
                    thumbImage2Layout.setBackgroundResource(0);
                    thumbImage3Layout.setBackground(ContextCompat.getDrawable(this, R.drawable.multi_image_border_selected));
                }
                break;

            case R.id.removeThumbImage1:
                // Removes the last added uri and the last added file, whichever thumbnail was
                // tapped, then raises the picker limit and re-renders; a limit of 3 becomes 4
                // here.
                if (uriList != null && uriList.size() > 0) {
                    uriList.remove(uriList.size() - 1);
                    if (fileList != null && fileList.size() > 0)
                        fileList.remove(fileList.size() - 1);
                    if (maxGalleySelection <= 3)
                        maxGalleySelection++;
                    setImageOnView();
                }

                break;
        }
    }

    /**
     * Plays the first media uri; it is reached through the video icon, which is visible only while
     * a video is set.
     */
    private void callPlayerActivity() {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("play_video_url", String.valueOf(uriList.get(0)));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the system GPS prompt: acceptance sets the flag first because startLocation would
        // otherwise return without fetching; cancelling falls back to the stored region name.
        if (requestCode == AppConstants.GPS_REQUEST) {
            if (resultCode == RESULT_OK) {
                isGPS = true; // flag maintain before get location
                startLocation();
                CustomLogUtility.logD("gps", "permission allowed");
            }
            if (resultCode == RESULT_CANCELED) {
                mPlace.setText(getTheSelectedCity());
                CustomLogUtility.logD("gps", "permission denied");
            }
        }
        // The captured photo is appended; imageUri is the value set in startTakingImageFromCamera
        // or restored in onCreate.
        if (requestCode == AppConstants.TAKE_IMAGE && resultCode == RESULT_OK) {
            try {
                uriList.add(imageUri);
                String stringFromUri = FileUtils.getPath(JoshPostActivity.this, imageUri);
                if (ValidationUtility.isNotEmptyOrNull(stringFromUri)) {
                    fileList.add(new File(stringFromUri));
                }
                // Lowers the picker limit by one, never below 0: starting from 1 a capture gives
                // 0, and later captures leave it at 0.
                if (maxGalleySelection != 0 && maxGalleySelection <= 3) {
                    maxGalleySelection--;
                }
                setImageOnView();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // result of the FishBun album picker
        if (requestCode == 27 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The loop below lowers the limit once for every entry in uriList, including media
                // added earlier, stopping at 0, and re-renders on each pass. With no media before
                // and one picked, the limit goes from 1 to 0.
                ArrayList<Uri> fishbunPathList = data.getParcelableArrayListExtra("intent_path");
                if (fishbunPathList != null && fishbunPathList.size() > 0) {
                    for (int i = 0; i < fishbunPathList.size(); i++) {
                        uriList.add(fishbunPathList.get(i));
                        String stringFromUri = FileUtils.getPath(JoshPostActivity.this, fishbunPathList.get(i));
                        if (ValidationUtility.isNotEmptyOrNull(stringFromUri)) {
                            fileList.add(new File(stringFromUri));
                        }
                    }
                }

                if (uriList != null && uriList.size() > 0) {
                    for (int i = 0; i < uriList.size(); i++) {
                        if (maxGalleySelection != 0 && maxGalleySelection <= 3) {
                            maxGalleySelection--;
                        }
                        setImageOnView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A recorded video replaces all current uris; fileList is then replaced inside
        // setVideoFromGallery when the path resolves.
        if (requestCode == AppConstants.TAKE_VIDEO && resultCode == RESULT_OK) {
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
        // A picked video is sorted by provider: downloads, Google Photos and Google Drive uris
        // need a resolvable path, and the preview is shown only when that path's extension names a
        // video type. Any other uri must report a video MIME type.
        if (requestCode == AppConstants.PICK_VIDEO && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    if (FileUtils.isDownloadsDocument(uri)) {
                        if (!TextUtils.isEmpty(FileUtils.getPath(this, uri))) {
                            String downLoadPath = FileUtils.getPath(this, uri);
                            if (uriList != null && uriList.size() > 0) {
                                uriList.clear();
                                uriList.add(uri);
                            } else {
                                if (uriList != null) {
                                    uriList.add(uri);
                                }
                            }
                            if (isVideoFile(downLoadPath)) {
                                setVideoFromPath(downLoadPath);
                            }
                        }
                    } else if (FileUtils.isGooglePhotosUri(uri)) {
                        if (!TextUtils.isEmpty(FileUtils.getPath(this, uri))) {
                            String googlePhotosPath = FileUtils.getPath(this, uri);
                            if (uriList != null && uriList.size() > 0) {
                                uriList.clear();
                                uriList.add(uri);
                            } else {
                                if (uriList != null) {
                                    uriList.add(uri);
                                }
                            }
                            if (isVideoFile(googlePhotosPath)) {
                                setVideoFromPath(googlePhotosPath);
                            }
                        }
                    } else if (FileUtils.isGoogleDriveUri(uri)) {
                        // Drive uris are resolved through getDriveFilePath instead of getPath.
                        if (!TextUtils.isEmpty(FileUtils.getDriveFilePath(uri, this))) {
                            String googlePhotosPath = FileUtils.getDriveFilePath(uri, this);
                            if (uriList != null && uriList.size() > 0) {
                                uriList.clear();
                                uriList.add(uri);
                            } else {
                                if (uriList != null) {
                                    uriList.add(uri);
                                }
                            }
                            if (isVideoFile(googlePhotosPath)) {
                                setVideoFromPath(googlePhotosPath);
                            }
                        }
                    } else if (getMimeType(uri).contains("video")) {
                        if (uriList != null && uriList.size() > 0) {
                            uriList.clear();
                            uriList.add(uri);
                        } else {
                            if (uriList != null) {
                                uriList.add(uri);
                            }
                        }
                        // Keeps only the read and write grants the picker actually gave and
                        // persists them, so the uri string stored in uriList, drafts and edit data
                        // stays readable after this activity ends.
                        final int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                        setVideoFromGallery();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Guesses from the file name's extension only; a name without a known extension yields null
     * and therefore false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Same extension-based guess, used by the PICK_VIDEO branches on resolved paths.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Shows the video preview from a resolved path and makes that path the only file; an empty
     * path leaves fileList unchanged.
     */
    private void setVideoFromPath(String uriToPath) {
        ImageLoaderUtils.getInstance().showPostMedia(this, uriToPath, mHighlightedThumbnail, mediaLoadProgressBar);
        mHighlightedThumbnail.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        mMediaUploadLayout.setVisibility(View.GONE);
        if (ValidationUtility.isNotEmptyOrNull(uriToPath)) {
            if (fileList != null && fileList.size() > 0) {
                fileList.clear();
                fileList.add(new File(uriToPath));
            } else {
                if (fileList != null) {
                    fileList.add(new File(uriToPath));
                }
            }
        }
    }

    /**
     * Resets the preview, thumbnail strip and borders, then shows the first uri both large and in
     * the first thumbnail with the selected border. Later uris are resolved but not drawn. With no
     * media it goes back to the upload buttons.
     */
    private void setImageOnView() {
        if (uriList != null && uriList.size() > 0) {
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
                String stringFromUri = FileUtils.getPath(JoshPostActivity.this, uriList.get(i));
                if (i == 0) {
                    ImageLoaderUtils.getInstance().showPostMedia(JoshPostActivity.this, stringFromUri, mHighlightedThumbnail, mediaLoadProgressBar);
                    mHighlightedThumbnail.setVisibility(View.VISIBLE);
                    mMediaUploadLayout.setVisibility(View.GONE);
                    multiImageViewLayout.setVisibility(View.VISIBLE);
                    thumbImage1Layout.setVisibility(View.VISIBLE);
                    thumbImage1Layout.setBackground(ContextCompat.getDrawable(JoshPostActivity.this, R.drawable.multi_image_border_selected));
                    ImageLoaderUtils.getInstance().showPostMediaWithoutProgress(JoshPostActivity.this, stringFromUri, thumbImage1);
                }
            }
        } else {
            addImageLayout.setVisibility(View.GONE);
            multiImageViewLayout.setVisibility(View.GONE);
            mHighlightedThumbnail.setVisibility(View.GONE);
            mMediaUploadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Video counterpart of setImageOnView for uriList's first entry: shows preview, play icon and
     * edit button, hides the upload buttons, and replaces fileList with that file when its path
     * resolves.
     */
    private void setVideoFromGallery() {
        if (uriList != null && uriList.size() > 0) {
            String stringFromUri = FileUtils.getPath(JoshPostActivity.this, uriList.get(0));
            ImageLoaderUtils.getInstance().showPostMedia(JoshPostActivity.this, stringFromUri, mHighlightedThumbnail, mediaLoadProgressBar);
            mHighlightedThumbnail.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            mMediaUploadLayout.setVisibility(View.GONE);
            if (ValidationUtility.isNotEmptyOrNull(stringFromUri)) {
                if (fileList != null && fileList.size() > 0) {
                    fileList.clear();
                    fileList.add(new File(stringFromUri));
                } else {
                    if (fileList != null) {
                        fileList.add(new File(stringFromUri));
                    }
                }
            }

        }
    }

    /**
     * Starts FileUploadSampleService with the form fields and the first uri and file, then leaves
     * the screen. fileList must hold an entry for that uri, otherwise get(0) throws and
     * validateInputData's catch hides the progress view.
     */
    private void uploadFile(String title, String desc, String area, String date, String cityId, String userId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(mUploadUrl)) {
                if (uriList != null && uriList.size() > 0) {
                    ArrayList<String> uriStringArray = new ArrayList<>();
                    ArrayList<String> fileStringArray = new ArrayList<>();
                    Intent intent = new Intent(this, FileUploadSampleService.class);
                    intent.putExtra("title", title);
                    intent.putExtra("desc", desc);
                    intent.putExtra("place", area);
                    intent.putExtra("date", date);
                    intent.putExtra("slug", "josh");
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("userId", userId);
                    intent.putExtra("TYPE", "WITH_MEDIA");
                    intent.putExtra("UploadUrl", mUploadUrl);
                    intent.putExtra("FROM", "POST");
                    intent.putExtra("localArticleId", localArticleId);
                    // Only index 0 is added, so any extra images are not sent to the service.
                    for (int i = 0; i < uriList.size(); i++) {
                        if (i == 0) {
                            intent.putExtra("Uri1", uriList.get(i).toString());
                            intent.putExtra("fileName1", fileList.get(i).getAbsolutePath());
                            uriStringArray.add(uriList.get(i).toString());
                            fileStringArray.add(fileList.get(i).getAbsolutePath());
                        }
                    }
                    intent.putStringArrayListExtra("UriPathArray", uriStringArray);
                    intent.putStringArrayListExtra("FilePathArray", fileStringArray);
                    intent.putExtra("NewsType", "josh");
                    startService(intent);
                    // super.onBackPressed bypasses this class's onBackPressed, so the
                    // unsaved-changes prompt is not shown after posting.
                    if (fromWhichScreen != null) {
                        launchActivityWithFinish(JoshPostActivity.this, HomeActivity.class);
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                // A missing endpoint or connection hides the progress view and shows a toast
                // instead of uploading.
                hideCustomProgress();
                showToast(this, getString(R.string.please_try_later));
            }
        } else {
            hideCustomProgress();
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Gate for getLocation: does nothing until GPS has been reported on.
     */
    private void startLocation() {
        if (!isGPS) {
            return;
        }
        getLocation();

    }

    /**
     * Shows the progress dialog and tries the cached last location; when none exists it requests
     * updates with locationCallback, assigned in checkLocationPermission, and the dialog stays up
     * until decodeAddress dismisses it.
     */
    private void getLocation() {
        progressDialog.show();
        mFusedLocationClient.getLastLocation().addOnSuccessListener(JoshPostActivity.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // GPS location values are saved.
                if (location != null) {
                    wayLatitude = location.getLatitude();
                    wayLongitude = location.getLongitude();
                    decodeAddress(wayLatitude, wayLongitude);

                } else {
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
            }
        });
    }

    /**
     * Writes the first address line of a single Geocoder match into the place field, and every
     * path dismisses the progress dialog. An IOException leaves addresses null, so only the
     * catch's fallback runs; an empty result or a missing Geocoder service falls back to the
     * stored region name.
     */
    private void decodeAddress(double lat, double lon) {
        // Set the result in a text view
        Geocoder geocoder = new Geocoder(JoshPostActivity.this);
        if (Geocoder.isPresent()) {
            List<Address> addresses = null;
            try {
                // Get a list of addresses for the given latitude/longitude
                // We're only requested a single matching address
                addresses = geocoder.getFromLocation(lat, lon, 1);
            } catch (IOException e) {
                progressDialog.dismiss();
                mPlace.setText(getTheSelectedCity());
                e.printStackTrace();
            }

            if (addresses != null && !addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                progressDialog.dismiss();
                mPlace.setText(address);
            } else if (addresses != null) {
                // no address found for these coordinates
                progressDialog.dismiss();
                mPlace.setText(getTheSelectedCity());
            }
        } else {
            progressDialog.dismiss();
            mPlace.setText(getTheSelectedCity());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reopens the picker matching the media button that triggered the prompt.
                    if (!TextUtils.isEmpty(buttonClicked)) {
                        if (buttonClicked.equalsIgnoreCase("native_camera"))
                            showPickerDialogForImage();
                        else if (buttonClicked.equalsIgnoreCase("native_video"))
                            showPickerDialogForVideo();
                        else if (buttonClicked.equalsIgnoreCase("native_gallery"))
                            openGallery();
                        else if (buttonClicked.equalsIgnoreCase("sharedIntent"))
                            onSharedIntent();
                    }
                } else if (grantResults.length > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // While a rationale may still be shown, OK asks again through
                        // isStoragePermissionGranted; after a permanent denial only a snackbar is
                        // shown.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel(mAppStringsAssets.getStorageRationaleMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isStoragePermissionGranted();
                                }
                            });
                            return;
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), mAppStringsAssets.getPermissionDeniedToastMessgae(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }

                break;
            }

            case AppConstants.LOCATION_REQUEST: {
                // A grant calls checkLocationPermission again, which now takes its GPS branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                } else if (grantResults.length > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale dialog offers a retry; a permanent denial fills the place
                        // with the stored region and shows a snackbar.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showLocationRationaleDialog();
                        } else {
                            mPlace.setText(getTheSelectedCity());
                            Snackbar.make(findViewById(android.R.id.content), mAppStringsAssets.getLocationPermissionDeniedToastMessgae(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            }

            case MULTIPLE_PERMISSIONS: {
                // Each permission in the combined request is handled on its own: a write-storage
                // grant processes any shared media, and a fine-location grant starts the GPS flow.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        String permission = permissions[i];
                        if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                onSharedIntent();
                            else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        showMessageOKCancel(mAppStringsAssets.getStorageRationaleMessage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isStoragePermissionGranted();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                checkLocationPermission();
                            else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        showLocationRationaleDialog();
                                    } else {
                                        // Unlike the LOCATION_REQUEST branch, a permanent denial
                                        // here only fills in the region fallback, without a
                                        // snackbar.
                                        mPlace.setText(getTheSelectedCity());
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            }
        }
    }


    /**
     * Method used to show the location rationale dialog if permissions is not granted
     */

    private void showLocationRationaleDialog() {
        // OK retries through checkLocationPermission; Cancel fills the place field with the stored
        // region.
        DialogButtonListener buttonListener = new DialogButtonListener() {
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
        AlertDialogUtility.getInstance().showAlertDialog(this, "", mAppStringsAssets.getPlacePermissionDenied(), mAppStringsAssets.getOk(), mAppStringsAssets.getCancel(), buttonListener, true);
    }

    /**
     * Non-cancelable confirm dialog; the negative button only closes it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(JoshPostActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mAppStringsAssets.getOk(), okListener)
                .setNegativeButton(mAppStringsAssets.getCancel(), null)
                .create()
                .show();
    }


    /**
     * Requires media and a place before uploading. The date sent joins the date field with the
     * current time, for example "...-03-07" plus " 14:05:09". An empty mCityId stops here without
     * any message.
     */
    private void validateInputData() {
        if (uriList != null && uriList.size() > 0) {
            if (!TextUtils.isEmpty(mPlace.getText().toString())) {
                String place = mPlace.getText().toString();
                String time = getTimeStr();
                String date = mDate.getText().toString() + " " + time;
                try {
                    if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                        if (!TextUtils.isEmpty(mCityId)) {
                            showCustomProgress();
                            // The upload runs in FileUploadSampleService, so this activity can
                            // close before it finishes.
                            uploadFile(mHeadline.getText().toString(), mDescription.getText().toString(), place, date, mCityId, String.valueOf(mUserID));
                            FirebaseAnalyticsTracker.getInstance(JoshPostActivity.this).addAnalyticsClick("Josh_Post_submit", "Josh_Post_submit", "Josh_Post_submit");
                        }
                    } else {
                        showToast(this, mAppStringsAssets.getNoInternetConnection());
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    e.printStackTrace();
                }
            } else {
                // An empty place is geocoded from the last fix, which is 0.0, 0.0 when none
                // arrived; decodeAddress runs synchronously, so the check right after sees its
                // result. The retry runs at most once, because the second call finds the place
                // filled.
                decodeAddress(wayLatitude, wayLongitude);
                // retry only once a place could be resolved
                if (!TextUtils.isEmpty(mPlace.getText().toString())) {
                    validateInputData();
                }
            }
        } else {
            // Without media, posting is refused with a toast.
            showToast(this, mAppStringsAssets.getPleaseSelectPhoto());
        }
    }

    /**
     * Current time as 24-hour HH:mm:ss in the default locale.
     */
    private String getTimeStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Being static, it holds no reference to the activity and reads the outer static date fields
     * instead.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        private DateSelectorListener dateSelectorListener;
        private DatePickerDialog datePickerDialog;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker

            if (!TextUtils.isEmpty(JoshPostActivity.selectedDate)) {
                if (getActivity() != null) {
                    datePickerDialog = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;
            } else {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                if (getActivity() != null) {
                    datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;

            }
        }

        /**
         * Interface which is used to get the selected date
         *
         * @param dateSelectorListener
         */

        public void setListener(DateSelectorListener dateSelectorListener) {
            this.dateSelectorListener = dateSelectorListener;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            selectedDate = mYear + "-" + formatToLeadingZero(mMonth + 1) + "-" + formatToLeadingZero(mDay);
            if (!TextUtils.isEmpty(selectedDate) && dateSelectorListener != null) {
                dateSelectorListener.onDateSelected(selectedDate);
            }
        }


        /**
         * Same padding as the activity's helper; a static nested class cannot call that instance
         * method without an activity instance.
         */
        private String formatToLeadingZero(int i) {
            String tempString = "" + i;
            if (i < 10)
                tempString = "0" + tempString;
            return tempString;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedDate != null)
            selectedDate = null;
        if (mFusedLocationClient != null && locationCallback != null)
            mFusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * The listener which is fired when the date is selected
     * @param selectedDate
     */

    @Override
    public void onDateSelected(String selectedDate) {
        mDate.setText(selectedDate);
        mDate.setError(null);
    }

    /**
     * Passes a redirect marker and the original origin so the sign-up flow can lead back to this
     * screen, then finishes this one.
     */
    private void redirectToSignUpScreen(Activity fromLoc, Class<SelectLoginSignupActivity> toLoc) {
        Intent intent = new Intent(fromLoc, toLoc);
        intent.putExtra("redirect_to", "redirect_to_create_josh_post_screen");
        intent.putExtra("from_where", fromWhichScreen);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the whole draft list as JSON under "retry list", broadcasts "com.update", confirms
     * with a toast and leaves through closeActivity.
     */
    private void saveFailedPostData(List<ContentData> mNewsList) {
        String failedNewsString = new Gson().toJson(mNewsList);
        mSharedPreferenceManager.saveString("retry list", failedNewsString);
        fireBroadcast();
        showToast(this, appStringsAssets.getPostAddedInDraft());
        closeActivity();
    }


    /**
     * Implicit broadcast with action "com.update" and no extras.
     */
    private void fireBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.update");
        sendBroadcast(intent);
    }

    /**
     * Reads the JSON draft list from "retry list"; returns null when the stored string is empty or
     * the parsed list is empty.
     */
    private List<ContentData> getDraftNewsList() {

        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list", ""))) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<ContentData>>() {
            }.getType();
            ArrayList<ContentData> draftList = new Gson().fromJson(mSharedPreferenceManager.getString("retry list", ""), type);
            if (null != draftList && draftList.size() > 0) {
                return draftList;
            }
        }
        return null;
    }

    /**
     * Saves the current form as a draft: the adapter's selected topic is taken into postId, then a
     * draft whose id equals localArticleId is replaced, otherwise one is appended.
     */
    private void addDataInDraft() {
        if (createPostAdapter != null) {
            if (createPostAdapter.isTopicSelected() && !TextUtils.isEmpty(createPostAdapter.getSelectedTopicId())) {
                postId = createPostAdapter.getSelectedTopicId();
            }
        }
        mfailedPostList = getDraftNewsList();
        if (mfailedPostList == null) {
            mfailedPostList = new ArrayList<>();
        }
        boolean isFailedNewsIdExist = false;
        if (mfailedPostList.size() > 0) {
            for (int i = 0; i < mfailedPostList.size(); i++) {
                // A new post has localArticleId 0, so it matches only a stored draft whose id is
                // 0.
                if (mfailedPostList.get(i).getNewsId().equals(localArticleId)) {
                    mfailedPostList.remove(mfailedPostList.get(i));
                    mfailedPostList.add(generateContentData());
                    isFailedNewsIdExist = true;
                }
            }
            if (!isFailedNewsIdExist) {
                mfailedPostList.add(generateContentData());
            }
        } else {
            mfailedPostList.add(generateContentData());
        }
        saveFailedPostData(mfailedPostList);
    }

    /**
     * Snapshots the form and media into a ContentData marked DRAFT and failed. A single file
     * becomes a video when its MIME type contains "mp4" or "3gp" and a one-image list otherwise;
     * several files form an image list; no files gives an empty image list.
     */
    private ContentData generateContentData() {
        String name = mSharedPreferenceManager.getString("user_name", "");
        ContentData contentData = new ContentData();
        // String.valueOf of an int is never empty, so the author id is set even when it is "-1".
        if (!TextUtils.isEmpty(String.valueOf(mUserID)))
            contentData.setAuthorId(String.valueOf(mUserID));
        if (!TextUtils.isEmpty(mHeadline.getText().toString()))
            contentData.setNewsNameHindi(mHeadline.getText().toString());
        contentData.setIsFalied(1);
        // A new random id on every call, so a replaced draft does not keep localArticleId as its
        // id.
        contentData.setNewsId(Utils.getRandomNumber());

        if (uriList != null && uriList.size() > 0) {
            ArrayList<String> uriPathList = new ArrayList<>();
            for (int i = 0; i < uriList.size(); i++) {
                uriPathList.add(uriList.get(i).toString());
            }
            contentData.setUriPathList(uriPathList);
        }

        if (!TextUtils.isEmpty(mDescription.getText().toString()))
            contentData.setDescription(mDescription.getText().toString());
        if (!TextUtils.isEmpty(postId))
            contentData.setMcategoryId(postId);
        if (!TextUtils.isEmpty(mPlace.getText().toString()))
            contentData.setMplace(mPlace.getText().toString());
        if (!TextUtils.isEmpty(mCityId))
            contentData.setMcityId(mCityId);
        if (!TextUtils.isEmpty(mDate.getText().toString()))
            contentData.setMdate(mDate.getText().toString());
        contentData.setStatus("DRAFT");
        if (!TextUtils.isEmpty(name)) {
            contentData.setAuthorName(name);
        }
        contentData.setSlug("josh");
        contentData.setViewType("josh");

        if (fileList != null && fileList.size() > 0) {
            if (fileList.size() == 1) {
                String stringFromFile = fileList.get(0).getAbsolutePath();
                if (!TextUtils.isEmpty(stringFromFile)) {
                    String type = Utils.getMimeContentType(stringFromFile);
                    if (!TextUtils.isEmpty(type)) {

                        if (type.contains("mp4") || type.contains("3gp")) {
                            contentData.setIsVideo(1);
                            contentData.setThumbPath(stringFromFile);
                        } else {
                            contentData.setIsVideo(0);
                            List<MediaImages> mediaImagesList = new ArrayList<>();
                            MediaImages mediaImages = new MediaImages();
                            mediaImages.setImageUrl(stringFromFile);
                            mediaImagesList.add(mediaImages);
                            contentData.setImageList(mediaImagesList);
                            contentData.setImagePath(mediaImages.getImageUrl());
                        }
                    }
                }
            } else {
                List<MediaImages> mediaImagesList = new ArrayList<>();
                for (int i = 0; i < fileList.size(); i++) {
                    MediaImages mediaImages = new MediaImages();
                    mediaImages.setImageUrl(fileList.get(i).getAbsolutePath());
                    mediaImagesList.add(mediaImages);
                }
                contentData.setIsVideo(0);
                contentData.setImageList(mediaImagesList);
                // The first image path also serves as the draft's image path.
                contentData.setImagePath(mediaImagesList.get(0).getImageUrl());
            }

        } else {
            contentData.setImageList(new ArrayList<MediaImages>());
            contentData.setImagePath("");
            contentData.setIsVideo(0);
        }

        return contentData;
    }

    /**
     * Leaving with a headline: the positive button stores a draft and then closes, the negative
     * one closes without saving.
     */
    private void showUnsavedChangesDialog() {
        DialogButtonListener buttonListener = new DialogButtonListener() {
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
        AlertDialogUtility.getInstance().showAlertDialog(this, appStringsAssets.getAppTitle(), appStringsAssets.getUnpostMessage(), appStringsAssets.getUnpostPositiveTitle(), appStringsAssets.getUnpostNegativeTitle(), buttonListener, true);
    }

    /**
     * Only a non-empty headline triggers the unsaved-changes prompt; media, description or place
     * alone do not. Otherwise it navigates like closeActivity.
     */
    private void exit() {
        if (!TextUtils.isEmpty(mHeadline.getText().toString())) {
            showUnsavedChangesDialog();
        } else {
            if (!TextUtils.isEmpty(fromWhichScreen)) {
                if (fromWhichScreen.equalsIgnoreCase("from_otp"))
                    launchActivityWithFinish(JoshPostActivity.this, HomeActivity.class);
                else if (fromWhichScreen.equalsIgnoreCase("from_home")) {
                    finish();
                } else if (fromWhichScreen.equalsIgnoreCase("from_news_details")) {
                    launchActivityWithFinish(JoshPostActivity.this, HomeActivity.class);
                } else if (fromWhichScreen.equalsIgnoreCase("from_post_fragment")) {
                    finish();
                } else {
                    // super.onBackPressed is used because this class's onBackPressed calls exit
                    // and would loop.
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Leaves according to fromWhichScreen: "from_otp" and "from_news_details" open HomeActivity
     * and finish, "from_home" and "from_post_fragment" only finish, and any other value or none
     * falls back to the default back behaviour.
     */
    private void closeActivity() {
        if (!TextUtils.isEmpty(fromWhichScreen)) {
            if (fromWhichScreen.equalsIgnoreCase("from_otp"))
                launchActivityWithFinish(JoshPostActivity.this, HomeActivity.class);
            else if (fromWhichScreen.equalsIgnoreCase("from_home")) {
                finish();
            } else if (fromWhichScreen.equalsIgnoreCase("from_news_details")) {
                launchActivityWithFinish(JoshPostActivity.this, HomeActivity.class);
            } else if (fromWhichScreen.equalsIgnoreCase("from_post_fragment")) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

}
