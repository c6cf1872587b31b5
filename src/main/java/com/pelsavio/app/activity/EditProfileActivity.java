/*
 * Lets the user edit their name, gender, date of birth, address and profile photo, then sends the
 * changes to the server. onCreate loads the localized strings and the update endpoint, initViews
 * routes clicks to onClick, and getIntentData fills the fields from the launching Intent. A photo
 * comes from the camera, whose MediaStore Uri survives recreation through onSaveInstanceState, or
 * from the FishBun album, and onActivityResult resolves it into mFile and mUri. Save runs
 * updateData, which validates and calls updateUserProfile: a multipart request when both mFile and
 * mUri are set, a plain-field request otherwise, and onResponseListener closes the screen when the
 * server returns a message.
 */
package com.pelsavio.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.FileUtils;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RequestCode;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Activity to edit user profile
 */

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView userDp;
    /**
     * Path of the existing profile image taken from the Intent. Only the "View image" option reads
     * it, and picking a new photo does not change it.
     */
    private String mProfileImagePath = "";
    private TextView screenName, mButtonSave;
    private CardView uploadbtn;
    private EditText mETUsername, mEtGender, mEtDob, mEtAddress;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * mGenderText holds the English key ("Male", "Female" or "Do not share") that goes to the
     * server, while mEtGender shows the localized label. All four start as "" so a missing Intent
     * extra is sent as an empty field.
     */
    private String mUserNameText = "", mGenderText = "", mAddress = "", mDob = "";
    /**
     * Overwritten with today's date each time the date picker opens, so they never hold the date
     * the user chose.
     */
    private int mYear = 0, mMonth = 0, mDay = 0;
    /**
     * Read in onCreate with -1 as the default when no "user_id" preference exists, and sent to the
     * server as a string.
     */
    private int mUserID;
    /**
     * Stays null unless AppObjects returns a non-empty URL for "updateUserProfile".
     */
    private String getUploadProfileSchemaUrl;
    private NetworkUtility networkUtility;
    /**
     * Set only when a picked image resolves to a non-empty path. Together with mUri it decides
     * whether updateUserProfile sends the multipart request.
     */
    private File mFile;
    /**
     * mUri is the content Uri of the chosen image and supplies the upload's MIME type. imageUri is
     * the MediaStore entry handed to the camera as its output.
     */
    private Uri mUri = null, imageUri;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int STORAGE_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a camera result that arrives after the Activity was
        // recreated still points at the entry the camera wrote to.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
        }
        setContentView(R.layout.activity_edit_profile);

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // The strings must be loaded before initViews, because setText and the gender mapping in
        // getIntentData read mAppStringsAssets.
        mAppStringsAssets = mSharedPreferenceManager.
                getObject("app_strings_response", AppStringsAssets.class);
        networkUtility = NetworkUtility.getInstance();

        initViews();
        // Runs after initViews because it writes into the views that initViews looks up.
        getIntentData();

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi
                ("updateUserProfile"))) {
            getUploadProfileSchemaUrl = AppObjects.getInstance().getRequestedApi
                    ("updateUserProfile");
        }
        // Read after the views are set up; it is used only when a request is built.
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
    }


    /**
     * initializing views.
     */
    private void initViews() {

        mAppStringsAssets = mSharedPreferenceManager.
                getObject("app_strings_response", AppStringsAssets.class);
        ImageView toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(this);
        screenName = findViewById(R.id.screenName);
        userDp = findViewById(R.id.user_dp);
        uploadbtn = findViewById(R.id.uploadbtn);
        uploadbtn.setOnClickListener(this);

        mETUsername = findViewById(R.id.et_username);
        mEtGender = findViewById(R.id.et_gender);
        mEtGender.setOnClickListener(this);
        mEtDob = findViewById(R.id.et_dob);
        mEtDob.setOnClickListener(this);
        mEtAddress = findViewById(R.id.et_address);
        mButtonSave = findViewById(R.id.button_save);
        mButtonSave.setOnClickListener(this);
        customProgressBar = findViewById(R.id.customProgress);
        setText();
    }

    /**
     * Each label or hint is replaced only when its localized string is non-empty; otherwise the
     * text from the layout stays.
     */
    private void setText() {
        if (!TextUtils.isEmpty(mAppStringsAssets.getProfile()))
            screenName.setText(mAppStringsAssets.getProfile());
        if (!TextUtils.isEmpty(mAppStringsAssets.getSave_kare()))
            mButtonSave.setText(mAppStringsAssets.getSave_kare());
        if (!TextUtils.isEmpty(mAppStringsAssets.getSelect_gender_text()))
            mEtGender.setHint(mAppStringsAssets.getSelect_gender_text());
        if (!TextUtils.isEmpty(mAppStringsAssets.getSelect_dob()))
            mEtDob.setHint(mAppStringsAssets.getSelect_dob());
        if (!TextUtils.isEmpty(mAppStringsAssets.getEnter_district_msg()))
            mEtAddress.setHint(mAppStringsAssets.getEnter_district_msg());
        if (!TextUtils.isEmpty(mAppStringsAssets.getEnter_your_name_text()))
            mETUsername.setHint(mAppStringsAssets.getEnter_your_name_text());
    }

    /**
     * Each extra is applied only when it is non-empty, so a missing extra leaves its field blank
     * and its backing string as "".
     */
    private void getIntentData() {
        Intent mIntent = getIntent();
        if (mIntent == null)
            return;

        if (!TextUtils.isEmpty(mIntent.getStringExtra("profileImage"))) {
            mProfileImagePath = mIntent.getStringExtra("profileImage");
            ImageLoaderUtils.getInstance().showUserDp(this,
                    mProfileImagePath, userDp);
        }

        if (!TextUtils.isEmpty(mIntent.getStringExtra("userName"))) {
            mUserNameText = mIntent.getStringExtra("userName");
            mETUsername.setText(mUserNameText);
        }

        // The stored gender key is compared without regard to case and shown as its localized
        // label. Any other value is kept in mGenderText but leaves the field blank.
        if (!TextUtils.isEmpty(mIntent.getStringExtra("gender"))) {
            mGenderText = mIntent.getStringExtra("gender");
            if (!TextUtils.isEmpty(mGenderText)) {
                if (mGenderText.equalsIgnoreCase("Male")) {
                    mEtGender.setText(mAppStringsAssets.getMale());
                } else if (mGenderText.equalsIgnoreCase("Female")) {
                    mEtGender.setText(mAppStringsAssets.getFemale());
                } else if (mGenderText.equalsIgnoreCase("Do not share")) {
                    mEtGender.setText(mAppStringsAssets.getDns());
                }
            }
        }

        // "00-00-0000" is treated as no date: mDob stays "" and the hint stays visible.
        if (!TextUtils.isEmpty(mIntent.getStringExtra("dob"))
                && !mIntent.getStringExtra("dob").equals("00-00-0000")) {
            mDob = mIntent.getStringExtra("dob");
            mEtDob.setText(mDob);
        }

        if (!TextUtils.isEmpty(mIntent.getStringExtra("address"))) {
            mAddress = mIntent.getStringExtra("address");
            // Only the displayed text is trimmed. updateData later re-reads the trimmed field into
            // mAddress.
            mEtAddress.setText(mAddress.trim());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in onResume, so the view is recorded again each time the screen returns to the
        // foreground, not only on first creation.
        FirebaseAnalyticsTracker.getInstance(this)
                .recordScreenView(EditProfileActivity.this,
                        "EditProfile Screen");
    }

    /**
     * This is the response callback method
     */
    @Override
    public void onResponseListener(final int requestId, Object response) {
        // Both request ids are handled the same way. The progress is hidden; a non-empty server
        // message is shown and the screen closes; an empty message shows the localized error and
        // the user stays. A null response only hides the progress. A failed cast or a null assets
        // object falls into the catch, which also hides the progress.
        try {
            if (requestId == RequestCode.EDIT_PROFILE_WITHIMAGE) {
                hideCustomProgress();
                UserProfileUpdateResponseModel mUserProfileUpdateResponseModel =
                        (UserProfileUpdateResponseModel) response;
                if (mUserProfileUpdateResponseModel != null) {
                    if (!TextUtils.isEmpty(mUserProfileUpdateResponseModel.getAssets().getMessage())) {
                        showToast(this, mUserProfileUpdateResponseModel.getAssets().getMessage());
                        onBackPressed();
                    } else
                        showToast(this, mAppStringsAssets.getErrorProfileUpdate());
                }
            } else if (requestId == RequestCode.EDIT_PROFILE_WITHOUTIMAGE) {
                hideCustomProgress();
                UserProfileUpdateResponseModel mUserProfileUpdateResponseModel =
                        (UserProfileUpdateResponseModel) response;

                if (mUserProfileUpdateResponseModel != null) {
                    if (!TextUtils.isEmpty(mUserProfileUpdateResponseModel.getAssets().getMessage())) {
                        showToast(this, mUserProfileUpdateResponseModel.getAssets().getMessage());
                        onBackPressed();
                    } else
                        showToast(this, mAppStringsAssets.getErrorProfileUpdate());
                }
            }

        } catch (Exception e) {
            hideCustomProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorListener(int requestId, String error) {
        // Failed requests only hide the progress; no message is shown from here.
        hideCustomProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The handlers registered in initViews (back, gender, date of birth, save, upload) all
        // arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.et_gender:
                // Falls back to an empty dialog title when no localized prompt is available.
                if (!TextUtils.isEmpty(mAppStringsAssets.getSelect_gender_text()))
                    showSelectGenderDialog(this, mAppStringsAssets.getSelect_gender_text());
                else
                    showSelectGenderDialog(this, "");
                break;

            case R.id.et_dob:
                datePickerDialog();
                break;

            case R.id.button_save:
                updateData();
                break;

            case R.id.uploadbtn:
                // The picker opens at once only if the permission is already granted. Otherwise a
                // request is made, and onRequestPermissionsResult opens the picker if the user
                // grants it.
                try {
                    if (isStoragePermissionGranted()) {
                        showPickerDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private void updateData() {
        // The name is trimmed first, so a name of only spaces counts as empty and blocks the save.
        mUserNameText = mETUsername.getText().toString().trim();
        if (mUserNameText.matches("")) {
            Toast.makeText(this, mAppStringsAssets.getNot_enter_username(), Toast.LENGTH_SHORT).show();
            return;
        }

        // The date sent is the visible text, not the year-first mDob from onDateSet. Picking 5
        // March 1990 therefore sends "5-3-1990", and an Intent date is sent exactly as it was
        // received.
        mDob = mEtDob.getText().toString();
        mAddress = mEtAddress.getText().toString().trim();

        if (networkUtility.isNetworkAvailable(EditProfileActivity.this)) {
            // An empty name has already returned above, so either branch reaches
            // updateUserProfile, which makes its own choice between the multipart and plain
            // requests.
            if (mFile != null) {
                showCustomProgress();
                updateUserProfile();
            } else if (!TextUtils.isEmpty(mUserNameText)) {
                showCustomProgress();
                updateUserProfile();
            } else {
                hideCustomProgress();
                showToast(EditProfileActivity.this, mAppStringsAssets.getPleaseTryAgain());
            }
        } else
            showToast(EditProfileActivity.this, mAppStringsAssets.getNoInternetConnection());
    }

    /*Shows Dialogue option to select gender*/
    private void showSelectGenderDialog(Activity mActivity, String msg) {

        if (mActivity == null)
            return;

        // Builds the dialog on the UI thread, so the method can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable, so the confirm button is the only way to close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.gender_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                        (Color.TRANSPARENT));

                final CardView yesBtn = dialog.findViewById(R.id.yes);
                final RadioGroup rg = dialog.findViewById(R.id.rbgroup);
                final RadioButton male = dialog.findViewById(R.id.rbMale);
                final RadioButton female = dialog.findViewById(R.id.rbFemale);
                final RadioButton dns = dialog.findViewById(R.id.rbDns);
                TextView genderDialogTitle = dialog.findViewById(R.id.genderDialogTitle);
                genderDialogTitle.setText(msg);

                if (!TextUtils.isEmpty(mAppStringsAssets.getMale()))
                    male.setText(mAppStringsAssets.getMale());
                if (!TextUtils.isEmpty(mAppStringsAssets.getFemale()))
                    female.setText(mAppStringsAssets.getFemale());
                if (!TextUtils.isEmpty(mAppStringsAssets.getDns()))
                    dns.setText(mAppStringsAssets.getDns());

                // Pre-checks the radio button that matches the current key, so reopening the
                // dialog shows the last choice.
                if (!TextUtils.isEmpty(mGenderText)) {
                    if (mGenderText.equalsIgnoreCase("Male")) {
                        male.setChecked(true);
                    } else if (mGenderText.equalsIgnoreCase("Female")) {
                        female.setChecked(true);
                    } else if (mGenderText.equalsIgnoreCase("Do not share")) {
                        dns.setChecked(true);
                    }
                }

                // On confirm, the English key goes into mGenderText and the radio's localized text
                // into the field. With nothing checked, both stay unchanged.
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (male != null && male.isChecked()) {
                            if (!TextUtils.isEmpty(male.getText()))
                                mEtGender.setText(male.getText());
                            mGenderText = "Male";
                        } else if (female != null && female.isChecked()) {
                            if (!TextUtils.isEmpty(female.getText()))
                                mEtGender.setText(female.getText());
                            mGenderText = "Female";
                        } else if (dns != null && dns.isChecked()) {
                            if (!TextUtils.isEmpty(dns.getText())) {
                                mGenderText = "Male";
                                mEtGender.setText(dns.getText());
                            }
                            mGenderText = "Do not share";
                        }
                    }

                });
                dialog.show();
            }
        });
    }

    /*DatePickerDialog to select DOB*/
    private void datePickerDialog() {
        // The picker always opens on today's date, not on a date chosen earlier.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // Month is zero-based in the picker, hence the +1, and no padding is added.
                // Choosing 5 March 1990 gives mDob "1990-3-5" and the field "5-3-1990".
                mDob = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                mEtDob.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
            }
        }, mYear, mMonth, mDay);
        // Limits the picker to today or earlier, so a future birth date cannot be chosen.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePicker.show();
    }

    /**
     * On API 23 and above the permission is checked at runtime. If it is missing, the system
     * request is started and false is returned at once; the answer arrives later in
     * onRequestPermissionsResult. Below API 23 the permission is granted at install time, so the
     * method returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");
                return true;
            } else {
                CustomLogUtility.logD(TAG, "Permission is revoked");
                ActivityCompat
                        .requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                STORAGE_REQUEST_CODE);
                return false;
            }
        } else {
            CustomLogUtility.logD(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * ********************************************* Camera Code *********************************************
     */

    /*ShowPickerDialog to select options like Gallery, Camera and View Image*/

    private void showPickerDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(
                R.layout.upload_dialog, null);
        dialogBuilder.setView(dialogView);

        LinearLayout cameraLL = dialogView.findViewById(R.id.camera_layout);//Camera
        LinearLayout galleryLL = dialogView.findViewById(R.id.gallery_layout);//Gallery
        LinearLayout viewImageLL = dialogView.findViewById(R.id.view_image_layout);//Image

        final AlertDialog alertDialog = dialogBuilder.create();
        // A transparent window background lets the rounded shape of the custom layout show instead
        // of the default dialog frame.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        cameraLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startTakingImageFromCamera();
                alertDialog.dismiss();
            }
        });
        galleryLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openGallery();
                alertDialog.dismiss();
            }
        });
        // "View image" shows the image path from the Intent, so a photo picked on this screen but
        // not yet saved is not what opens.
        viewImageLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mProfileImagePath))
                    startPhotoZoomActivity();
                else
                    showToast(EditProfileActivity.this, mAppStringsAssets.getSelfNoProfileImage());

                alertDialog.dismiss();
            }
        });

        TextView dialog_cancel = dialogView.findViewById(R.id.cancel);
        TextView dialog_label = dialogView.findViewById(R.id.label);
        dialog_label.setText(mAppStringsAssets.getChoose());
        dialog_cancel.setText(mAppStringsAssets.getCancel());

        TextView tvGallery = dialogView.findViewById(R.id.gallery_tv);
        TextView tvViewImage = dialogView.findViewById(R.id.view_image_tv);
        TextView tvCamera = dialogView.findViewById(R.id.image_tv);

        tvViewImage.setText(mAppStringsAssets.getViewImage());
        tvGallery.setText(mAppStringsAssets.getTitleGallery());
        tvCamera.setText(mAppStringsAssets.getTakePhoto());

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The width is set after show() because the window is laid out when the dialog is shown,
        // which would override a size set earlier.
        alertDialog.show();
        //Grab the window of the dialog, and change the width
        int width = getResources().getDimensionPixelSize(R.dimen.example_dimen);
        Window window = alertDialog.getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates an empty MediaStore entry and passes its Uri as EXTRA_OUTPUT, so the camera writes
     * the photo there. The result Intent carries no data, which is why onActivityResult reads the
     * stored imageUri instead.
     */
    private void startTakingImageFromCamera() {
        //to start camera
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Native Camera");
        imageUri = this.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(mIntent, AppConstants.TAKE_IMAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera's target Uri across recreation while the camera app is in front;
        // onCreate reads it back.
        outState.putParcelable("image_uri", imageUri);
    }

    /**
     * mFile is replaced only for a non-empty path, but the image view is updated in either case.
     * Callers set mUri before calling this.
     */
    private void setImageFromPath(String path) {
        if (ValidationUtility.isNotEmptyOrNull(path)) {
            mFile = new File(path);
        }
        ImageLoaderUtils.getInstance().setImage(this, path, userDp);
    }

    /**
     * Stores the Uri for the MIME lookup, then resolves a file path through FileUtils. mFile is
     * replaced only when that path is non-empty.
     */
    private void setImageFromGallery(Uri imageUri) {
        mUri = imageUri;
        String mPath = FileUtils.getPath(this, imageUri);
        if (ValidationUtility.isNotEmptyOrNull(mPath)) {
            mFile = new File(mPath);
        }
        ImageLoaderUtils.getInstance().setImage(this, mPath, userDp);
    }

    /*Opening Gallery*/
    private void openGallery() {
        // Opens the album for exactly one image, without its own camera button and with GIFs
        // allowed. The selection comes back to onActivityResult as the "intent_path" Uri list.
        FishBun.with(this)
                .setImageAdapter(new GlideAdapter())
                .setIsUseAllDoneButton(false)
                .setCamera(false)
                .setMenuDoneText(mAppStringsAssets.getLabelDone())
                .setMaxCount(1)
                .setAllViewTitle(mAppStringsAssets.getLabelAllPhotos())
                .setMinCount(1)
                .exceptGif(false)
                .setActionBarTitle(mAppStringsAssets.getLabelUploadProfileTitle())
                .textOnNothingSelected(mAppStringsAssets.getLabelNoProfileSelected())
                .textOnImagesSelectionLimitReached(mAppStringsAssets.getLabelUploadProfileSelectionLimitReached())
                .startAlbum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result goes through the same Uri path as a gallery pick, using the imageUri
        // stored before launch. Failures are only logged, and the previous image stays.
        if (requestCode == AppConstants.TAKE_IMAGE && resultCode == RESULT_OK) {
            try {
                setImageFromGallery(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*For Gallery Images*/
        if (requestCode == AppConstants.PICK_IMAGE && resultCode == RESULT_OK) {
            // A PICK_IMAGE result without data is ignored.
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    // Provider-specific handling: Downloads and Google Photos Uris go through
                    // FileUtils.getPath, and Drive Uris through getDriveFilePath. An empty path
                    // leaves the current image in place. Any other Uri whose text contains "image"
                    // goes to setImageFromGallery, and all others are ignored.
                    if (FileUtils.isDownloadsDocument(uri)) {
                        if (!TextUtils.isEmpty(FileUtils.getPath(this, uri))) {
                            String path = FileUtils.getPath(this, uri);
                            mUri = uri;
                            setImageFromPath(path);
                        }
                    } else if (FileUtils.isGooglePhotosUri(uri)) {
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
                    } else if (uri.toString().contains("image")) {
                        setImageFromGallery(uri);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads the album result's "intent_path" list and uses only the first Uri, which matches
        // the single-image limit set in openGallery. A missing or empty list changes nothing.
        if (requestCode == 27 && resultCode == RESULT_OK) {
            if (data != null) {
                new ArrayList<>();
                ArrayList<Uri> galleryImageList = data.getParcelableArrayListExtra("intent_path");
                if (galleryImageList != null && galleryImageList.size() > 0) {
                    setImageFromGallery(galleryImageList.get(0));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty grantResults array, as when the request is interrupted, is ignored.
        if (requestCode == STORAGE_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) //storage permission granted
                showPickerDialog();
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the system says a rationale should be shown, a dialog explains why and its OK
                // runs the check again, which repeats the request. Otherwise the denial is
                // reported in a Snackbar.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageOKCancel(mAppStringsAssets.getStorageRationaleMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isStoragePermissionGranted();
                                }
                            });

                } else
                    Snackbar.make(findViewById(android.R.id.content), mAppStringsAssets.getPermissionDeniedToastMessgae(),
                            Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Compresses the bitmap into a memory buffer, inserts it into MediaStore under the title
     * "Title", and returns the Uri parsed from the path that the insert returns.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the Uri, moves to the first row and reads its DATA column. If there is no resolver
     * or the cursor is null, it returns "".
     */
    public String getRealPathFromURI(Uri uri) {

        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(idx);
                cursor.close();
                return path;
            }
        }
        return "";
    }

    /**
     * The dialog is not cancelable. OK runs the given listener, and Cancel has no listener, so it
     * only dismisses.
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

    /**
     * When user clicks on View image from listener.
     */

    private void startPhotoZoomActivity() {
        // Opens PhotoZoomActivity, passing the existing image path under the "key_image_url"
        // extra.
        Intent photoZoomIntent = new Intent(this, PhotoZoomActivity.class);
        photoZoomIntent.putExtra("key_image_url", mProfileImagePath);
        startActivity(photoZoomIntent);
    }

    /**
     * api call for update profile.
     */
    private void updateUserProfile() {

        try {
            // Multipart is used only when an image file and its content Uri are both known. The
            // MIME type comes from the content resolver using mUri, while the bytes come from
            // mFile.
            if (mFile != null && mUri != null) {
                File file = new File(mFile.getAbsolutePath());
                // getType returns null for an unknown type. requireNonNull turns that into an
                // exception, which the catch below logs before hiding the progress and telling the user.
                RequestBody requestFile = RequestBody.
                        create(MediaType.parse(Objects.requireNonNull(getContentResolver().
                                getType(Uri.parse(String.valueOf(mUri))))), file);
                MultipartBody.Part mProfilePart =
                        MultipartBody.Part.createFormData("user_image", file.getName(), requestFile);
                // The user id and the text fields go as text/plain parts next to the "user_image"
                // part, which carries the file's own name.
                RequestBody mUserIdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mUserID));
                RequestBody mUserNameBody = RequestBody.create(MediaType.parse("text/plain"), mUserNameText);
                RequestBody mGenderBody = RequestBody.create(MediaType.parse("text/plain"), mGenderText);
                RequestBody mDOBBody = RequestBody.create(MediaType.parse("text/plain"), mDob);
                RequestBody mAddresBody = RequestBody.create(MediaType.parse("text/plain"), mAddress);

                editProfileWithImage(getUploadProfileSchemaUrl, RequestCode.EDIT_PROFILE_WITHIMAGE, mProfilePart,
                        mUserIdBody, mUserNameBody, mGenderBody, mDOBBody, mAddresBody);
            } else if (!TextUtils.isEmpty(mUserNameText)) {
                // Without a new image, the same fields are sent as plain strings under the
                // without-image request id, which onResponseListener handles the same way.
                editProfileProfileWithoutImage(getUploadProfileSchemaUrl, RequestCode.EDIT_PROFILE_WITHOUTIMAGE,
                        String.valueOf(mUserID), mUserNameText, mGenderText, mDob, mAddress);
            } else {
                // Hides the progress that updateData showed, so the user is not left waiting when
                // no request is sent.
                hideCustomProgress();
                showToast(EditProfileActivity.this, getString(R.string.please_try_later));
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideCustomProgress();
            showToast(EditProfileActivity.this, getString(R.string.please_try_later));
        }
    }
}
