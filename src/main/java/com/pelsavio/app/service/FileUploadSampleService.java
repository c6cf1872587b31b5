/*
 * Uploads a post, made of text fields and up to three files, to a URL given in the start Intent
 * while running as a foreground service, and keeps a retry list of posts whose upload failed.
 * onStartCommand hands the Intent to startUploading, which picks one of three readers: josh, with
 * media or without media. Each reader copies extras into fields, starts a progress notification
 * refreshed by a Timer, and enqueues a Retrofit call. The callbacks read those fields, edit the
 * retry list stored as JSON in shared preferences, stop the service and post a success or failure
 * notification. mProgress and isUploading are shared by the request body writing files, the timer
 * thread and the callbacks.
 */
package com.pelsavio.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.formpost.FormPostResponseModel;
import com.pelsavio.app.model.newsdetails.MediaImages;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.network.NetworkInterface;
import com.pelsavio.app.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Runs only as a started service and keeps per-upload state in fields, so a new start command
 * overwrites the fields of any upload still in flight.
 */
public class FileUploadSampleService extends Service {

    /**
     * Channel for the progress, success and failure notifications; createNotificationChannel
     * creates it without sound or vibration.
     */
    String NOTIFICATION_CHANNEL_ID = "com.bulletin.live";
    /**
     * Channel for the retry notification posted by updateNotification() with no arguments; it has
     * the same settings as the first channel but with vibration.
     */
    String NOTIFICATION_CHANNEL_ID2 = "2";

    /**
     * The progress, success and failure notifications share this ID so each replaces the previous
     * one; the retry notification uses ID 2, which cancelNotification clears when a retry starts.
     */
    private final int NOTIFICATION_ID = 1001;
    private NotificationCompat.Builder notification;
    /**
     * Built once by updateNotification(String, int) and then reused; showSuccessToUser and
     * showFailureToUser return early while it is still null.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private NetworkInterface mNetworkInterface;
    /**
     * Percent of the current file written so far. ProgressRequestBody sets it on the network
     * thread and the timer reads it every 5 seconds; with several files it restarts from 0 for
     * each file.
     */
    private int mProgress;
    /**
     * Gates the timer's progress updates; it is set true when an upload starts and false in every
     * callback outcome before the timer is cancelled.
     */
    private boolean isUploading = false;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * In-memory copy of the retry list; loadFailedPostData replaces it from preferences, so it has
     * to be reloaded before it is edited and saved back.
     */
    private ArrayList<ContentData> mfailedPostList = new ArrayList<>();
    private String mTitle, mDesc = "";
    private String mcityId, mplace = "",
            mcategoryId, mdate = "";
    private String mUserId;
    /**
     * Posts the progress notification every 5 seconds; it is cancelled in every callback outcome
     * and before a new one is scheduled.
     */
    Timer mTimer;
    /**
     * Index into the retry list of the entry being retried, taken from post_position when FROM is
     * receiver; that index is removed on success.
     */
    private int mPostPosition;
    /**
     * 0 marks a new post, and only then does a transport failure add a draft. A non-zero value is
     * matched against ContentData newsId, and matching entries are dropped on success.
     */
    private Integer mLocalArticleId;
    private AppStringsAssets mAppStringsAssets;
    /**
     * Source URIs and file paths of the selected media, copied into a failed draft so a retry can
     * rebuild the upload; either list is null when its extra is absent.
     */
    private ArrayList<String> UriPathList = new ArrayList<>();
    private ArrayList<String> filePathList = new ArrayList<>();

    /**
     * Set only by the josh path; when non-empty, addFailedPostWithMedia stores it and sets the
     * draft's view type to josh.
     */
    private String mSlug = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        // The strings asset must be loaded before createNotificationChannel reads the channel name
        // from it, and the notification manager must be set before the channel is registered.
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response",
                AppStringsAssets.class);
        // One Retrofit interface is built per service instance and reused by every upload call.
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createNotificationChannel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers start the service with an Intent instead.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startUploading(intent);
        // START_STICKY lets the system restart the service with a null Intent, and startUploading
        // stops the service in that case.
        return START_STICKY;
    }

    private void startUploading(Intent intent) {
        // Set before dispatch so the timer's first tick shows the uploading text.
        isUploading = true;

        try {
            // The josh path is checked first and ignores TYPE; otherwise TYPE chooses between a
            // multipart upload with files and a plain form upload. Exceptions thrown while reading
            // extras, such as a missing FROM extra, end up in the catch below and are printed.
            if (intent != null && intent.getStringExtra("NewsType") != null &&
                    intent.getStringExtra("NewsType").equalsIgnoreCase("josh")) {
                uploadJoshDataWithMedia(intent);
            } else {
                // A null intent, which START_STICKY allows on a restart, or a missing TYPE has
                // nothing to upload, so the service stops.
                if (intent == null || intent.getStringExtra("TYPE") == null) {
                    stopSelf();
                    return;
                }
                if (intent.getStringExtra("TYPE").equalsIgnoreCase("WITH_MEDIA")) {
                    uploadDataWithMedia(intent);
                } else if (intent.getStringExtra("TYPE").equalsIgnoreCase("WITHOUT_MEDIA")) {
                    uploadDataWithoutMedia(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startUpdatingNotification() {
        // The first call creates the builder and moves the service to the foreground, so it runs
        // before the call is enqueued.
        updateNotification(mAppStringsAssets.getPreparingToUpload(), 0);
        // Cancelling the previous timer keeps one ticker per service, even when a new start
        // command arrives mid-upload.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        // With delay 0 and period 5000 ms the first tick fires at once, replacing the preparing
        // text with the uploading text and the latest mProgress, for example 40 after 2 MB of a 5
        // MB file.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (isUploading)
                        updateNotification(mAppStringsAssets.getUplodingPlain(), mProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    private void updateNotification(String title, int progress) {
        try {
            // created stays true when the builder already exists, so later calls only re-post
            // under NOTIFICATION_ID; the first call sees false and calls startForeground.
            boolean created = true;
            if (mBuilder == null) {
                // Ongoing and maximum priority keep the progress notification pinned while the
                // upload runs; the success and failure methods later clear ongoing.
                mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setAutoCancel(true)
                        .setContentIntent(null)
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX);
                created = false;
            }
            String softwareTitle = mAppStringsAssets.getAppTitle();
            mBuilder.setContentTitle(softwareTitle);
            mBuilder.setContentText(title).setSmallIcon(android.R.drawable.stat_sys_upload);
            // The bar's maximum is 100 because mProgress is already a percentage.
            mBuilder.setProgress(100, progress, false);

            final Notification notif = mBuilder.build();

            // Notification.color takes effect from Lollipop on; Context.getColor exists from M, so
            // older versions go through ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    notif.color = getColor(R.color.colorPrimary);
                } else {
                    notif.color = ContextCompat.getColor(this, R.color.colorPrimary);
                }
            }


            if (!created) {
                // startForeground keeps the started service running with a visible notification;
                // later calls only update the same ID.
                startForeground(NOTIFICATION_ID, notif);
            } else {
                mNotificationManager.notify(NOTIFICATION_ID, notif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of three endpoints by counting the media parts present, then enqueues the call.
     * Parts are read from the first: with media and media2 but no media1, only media is sent. With
     * no media part, nothing is enqueued and the service stops.
     */
    public void uploadPostWithMedia(final String mUrl, final MultipartBody.Part media, final MultipartBody.Part media1, final MultipartBody.Part media2, final RequestBody title,
                                    final RequestBody description, final RequestBody categoryId, final RequestBody place, final RequestBody cityId, final RequestBody userId, final RequestBody date
            , final Intent intent) {

        Call<FormPostResponseModel> uploadData = null;

        if (media != null && media1 != null && media2 != null) {
            uploadData = mNetworkInterface.uploadUserPostWithMedia(mUrl, media, media1, media2,
                    title, description, categoryId, place, cityId, userId, date);
        } else if (media != null && media1 != null
        ) {
            uploadData = mNetworkInterface.uploadUserPostWithDoubleMedia(mUrl, media, media1,
                    title, description, categoryId, place, cityId, userId, date);
        } else if (media != null) {
            uploadData = mNetworkInterface.uploadUserPostWithSingleMedia(mUrl, media,
                    title, description, categoryId, place, cityId, userId, date);
        }

        if (uploadData != null)
            uploadData.enqueue(new Callback<FormPostResponseModel>() {
                @Override
                public void onResponse(Call<FormPostResponseModel> call, Response<FormPostResponseModel> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().getStatus() != null) {
                                    if (response.body().getStatus().getCode() == 200) {
                                        isUploading = false;
                                        if (mTimer != null)
                                            mTimer.cancel();
                                        // A retry started from the receiver removes its own entry
                                        // by index from the freshly loaded list. For example,
                                        // post_position 1 in a list of three drops the second
                                        // entry and saves two. A missing FROM extra throws here
                                        // and leads to the failure branch.
                                        if (loadFailedPostData() != null && loadFailedPostData().size() > 0 && intent.getStringExtra("FROM").equals("receiver")) {
                                            mfailedPostList.remove(mPostPosition);
                                            saveFailedPostData(mfailedPostList);
                                        }

                                        // A post that was already a local draft is removed by its
                                        // newsId, passed in as localArticleId; reloading first
                                        // picks up the save just made above.
                                        if (loadFailedPostData() != null && loadFailedPostData().size() > 0 && mLocalArticleId != null && !mLocalArticleId.equals(0)) {
                                            for (int i = 0; i < mfailedPostList.size(); i++) {
                                                if (mfailedPostList.get(i).getNewsId().equals(mLocalArticleId)) {
                                                    mfailedPostList.remove(mfailedPostList.get(i));
                                                }
                                            }
                                            saveFailedPostData(mfailedPostList);
                                        }

                                        // The service is stopped before the final notification,
                                        // which then replaces the progress notification under the
                                        // same ID.
                                        stopSelf();
                                        showSuccessToUser();
                                    } else {
                                        isUploading = false;
                                        if (mTimer != null)
                                            mTimer.cancel();
                                        stopSelf();
                                        showFailureToUser();
                                    }
                                } else {
                                    isUploading = false;
                                    if (mTimer != null)
                                        mTimer.cancel();
                                    stopSelf();
                                    showFailureToUser();
                                }
                            } else {
                                isUploading = false;
                                if (mTimer != null)
                                    mTimer.cancel();
                                stopSelf();

                                showFailureToUser();
                            }
                        } else {
                            isUploading = false;
                            if (mTimer != null)
                                mTimer.cancel();
                            stopSelf();

                            showFailureToUser();
                        }
                    } catch (Exception ex) {
                        isUploading = false;
                        if (mTimer != null)
                            mTimer.cancel();
                        stopSelf();

                        showFailureToUser();
                    }
                }

                @Override
                public void onFailure(Call<FormPostResponseModel> call, Throwable t) {
                    // Transport failures arrive here; the timer is stopped first so no later tick
                    // overwrites the final notification.
                    isUploading = false;
                    if (mTimer != null)
                        mTimer.cancel();
                    stopSelf();

                    // A response Gson could not parse only shows a Toast and is not queued for
                    // retry. Any other failure reloads the stored list, so the new draft is
                    // appended to it rather than replacing it, then saves the draft and posts the
                    // retry notification.
                    if (t instanceof JsonSyntaxException) {

                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {

                            Toast.makeText(FileUploadSampleService.this, mAppStringsAssets.getJsonSyntaxError(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loadFailedPostData();
                        addFailedPostWithMedia();
                        updateNotification();

                    }
                }
            });
        else {
            isUploading = false;
            if (mTimer != null)
                mTimer.cancel();
            stopSelf();
        }
    }

    private void fireBroadcast() {
        Intent intent = new Intent("com.update");
        sendBroadcast(intent);
    }

    /**
     * Builds a DRAFT ContentData from the fields of the failed upload, appends it to
     * mfailedPostList, stores the new list size as the position and saves the list. Callers reload
     * the list first. Nothing is added unless mLocalArticleId is exactly 0, so a retry of a stored
     * draft, or a start that never set the id, leaves the list unchanged.
     */
    private void addFailedPostWithMedia() {
        /***********************retry logic**********************/
        if (mLocalArticleId != null && mLocalArticleId == 0) {
            String userName = mSharedPreferenceManager.getString("user_name", "");
            if (mfailedPostList == null) {
                mfailedPostList = new ArrayList<>();
            }
            ContentData contentData = new ContentData();
            if (!TextUtils.isEmpty(mUserId)) {
                contentData.setAuthorId(mUserId);
            }
            if (!TextUtils.isEmpty(mTitle)) {
                contentData.setNewsNameHindi(mTitle);
            }
            if (!TextUtils.isEmpty(mDesc)) {
                contentData.setDescription(mDesc);
            }
            contentData.setIsFalied(1);
            // A random newsId identifies the draft in the list; on success it is compared with
            // localArticleId to remove the draft.
            int postId = Utils.getRandomNumber();
            contentData.setNewsId(postId);
            if (UriPathList != null && UriPathList.size() > 0) {
                contentData.setUriPathList(UriPathList);
            }
            if (!TextUtils.isEmpty(mcategoryId)) {
                contentData.setMcategoryId(mcategoryId);
            }
            if (!TextUtils.isEmpty(mplace)) {
                contentData.setMplace(mplace);
            }
            if (!TextUtils.isEmpty(mcityId)) {
                contentData.setMcityId(mcityId);
            }
            if (!TextUtils.isEmpty(mdate)) {
                contentData.setMdate(mdate);
            }

            contentData.setStatus("DRAFT");  //on failure we are saving status as draft

            if (!TextUtils.isEmpty(userName)) {
                contentData.setAuthorName(userName);
            }

            if (!TextUtils.isEmpty(mSlug)) {
                contentData.setSlug(mSlug);
                contentData.setViewType("josh");
            }

            // One file whose content type from Utils.getMimeContentType contains mp4 or 3gp is
            // saved as a video, with its path as the thumbnail. One other file, or several files,
            // are saved as an image list whose first path becomes the image path. No files gives
            // an empty list and an empty path.
            if (filePathList != null && filePathList.size() > 0) {
                if (filePathList.size() == 1) {
                    if (!TextUtils.isEmpty(filePathList.get(0)) &&
                            Utils.getMimeContentType(filePathList.get(0)).contains("mp4") ||
                            Utils.getMimeContentType(filePathList.get(0)).contains("3gp")) {
                        contentData.setIsVideo(1);
                        contentData.setThumbPath(filePathList.get(0));

                    } else {
                        contentData.setIsVideo(0);
                        List<MediaImages> mediaImages = new ArrayList<>();
                        MediaImages image = new MediaImages();
                        image.setImageUrl(filePathList.get(0));
                        mediaImages.add(image);
                        contentData.setImageList(mediaImages);
                        contentData.setImagePath(image.getImageUrl());
                    }

                } else {
                    List<MediaImages> mediaImages = new ArrayList<>();
                    for (int i = 0; i < filePathList.size(); i++) {
                        MediaImages image = new MediaImages();
                        image.setImageUrl(filePathList.get(i));
                        mediaImages.add(image);
                    }
                    contentData.setIsVideo(0);
                    contentData.setImageList(mediaImages);
                    contentData.setImagePath(mediaImages.get(0).getImageUrl());
                }
            } else {
                contentData.setImageList(new ArrayList<>());
                contentData.setImagePath("");
                contentData.setIsVideo(0);
            }
            mfailedPostList.add(contentData);
            // Stores the list size after the append, for example 3 when this draft is the third
            // entry, under failed_list_position.
            savePostPosition(mfailedPostList.size());
            saveFailedPostData(mfailedPostList);
        }
        /***********************retry logic**********************/
    }

    /**
     * Same as addFailedPostWithMedia but without media, slug or position: the draft carries only
     * the text fields, author and location data.
     */
    private void addFailedPostWithoutMedia() {
        /***********************retry logic**********************/
        if (mLocalArticleId != null && mLocalArticleId == 0) {
            String userName = mSharedPreferenceManager.getString("user_name", "");
            if (mfailedPostList == null) {
                mfailedPostList = new ArrayList<>();
            }
            ContentData contentData = new ContentData();
            if (!TextUtils.isEmpty(mUserId)) {
                contentData.setAuthorId(mUserId);
            }
            if (!TextUtils.isEmpty(mTitle)) {
                contentData.setNewsNameHindi(mTitle);
            }
            if (!TextUtils.isEmpty(mDesc)) {
                contentData.setDescription(mDesc);
            }
            contentData.setIsFalied(1);
            int postId = Utils.getRandomNumber();
            contentData.setNewsId(postId);

            if (!TextUtils.isEmpty(userName)) {
                contentData.setAuthorName(userName);
            }
            if (!TextUtils.isEmpty(mcategoryId)) {
                contentData.setMcategoryId(mcategoryId);
            }
            if (!TextUtils.isEmpty(mplace)) {
                contentData.setMplace(mplace);
            }
            if (!TextUtils.isEmpty(mcityId)) {
                contentData.setMcityId(mcityId);
            }
            if (!TextUtils.isEmpty(mdate)) {
                contentData.setMdate(mdate);
            }
            contentData.setStatus("DRAFT");
            mfailedPostList.add(contentData);
            saveFailedPostData(mfailedPostList);
        }
        /***********************retry logic**********************/
    }

    /**
     * Sends the post as plain string fields with no files. Result handling mirrors the multipart
     * version, except that a transport failure shows the error message in a Toast instead of
     * posting the retry notification.
     */
    public void uploadPostWithoutMedia(final String mUrl, final String title,
                                       final String description, final String categoryId,
                                       final String place, final String cityId, final String userId, String date,
                                       final Intent intent) {
        mNetworkInterface.uploadUserPostWithoutMedia(mUrl, title, description, categoryId, place, cityId, userId, date)
                .enqueue(new Callback<FormPostResponseModel>() {
                    @Override
                    public void onResponse(Call<FormPostResponseModel> call, Response<FormPostResponseModel> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().getStatus() != null) {
                                        if (response.body().getStatus().getCode() == 200) {
                                            isUploading = false;
                                            if (mTimer != null)
                                                mTimer.cancel();

                                            // As in the multipart version, a receiver retry drops
                                            // its entry by index and a local draft is dropped by
                                            // newsId before the service stops.
                                            if (loadFailedPostData() != null && loadFailedPostData().size() > 0 && intent.getStringExtra("FROM").equals("receiver")) {
                                                mfailedPostList.remove(mPostPosition);
                                                saveFailedPostData(mfailedPostList);
                                            }

                                            if (loadFailedPostData() != null && loadFailedPostData().size() > 0 && mLocalArticleId != null && !mLocalArticleId.equals(0)) {
                                                for (int i = 0; i < mfailedPostList.size(); i++) {
                                                    if (mfailedPostList.get(i).getNewsId().equals(mLocalArticleId)) {
                                                        mfailedPostList.remove(mfailedPostList.get(i));
                                                    }
                                                }
                                                saveFailedPostData(mfailedPostList);
                                            }

                                            stopSelf();

                                            showSuccessToUser();
                                        } else {
                                            isUploading = false;
                                            if (mTimer != null)
                                                mTimer.cancel();

                                            stopSelf();

                                            showFailureToUser();
                                        }
                                    } else {
                                        isUploading = false;
                                        if (mTimer != null)
                                            mTimer.cancel();

                                        stopSelf();

                                        showFailureToUser();
                                    }
                                } else {
                                    isUploading = false;
                                    if (mTimer != null)
                                        mTimer.cancel();

                                    stopSelf();

                                    showFailureToUser();
                                }
                            } else {
                                isUploading = false;
                                if (mTimer != null)
                                    mTimer.cancel();

                                stopSelf();

                                showFailureToUser();
                            }
                        } catch (Exception e) {
                            isUploading = false;
                            if (mTimer != null)
                                mTimer.cancel();

                            stopSelf();

                            showFailureToUser();

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<FormPostResponseModel> call, Throwable t) {
                        isUploading = false;
                        if (mTimer != null)
                            mTimer.cancel();

                        stopSelf();

                        if (t instanceof JsonSyntaxException) {

                            if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {

                                Toast.makeText(FileUploadSampleService.this, mAppStringsAssets.getJsonSyntaxError(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadFailedPostData();
                            addFailedPostWithoutMedia();
                            // The draft is saved first, so the post can be retried even though no
                            // retry notification is posted on this path.
                            Toast.makeText(FileUploadSampleService.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Returns before broadcasting when no progress notification was built. Otherwise it sends the
     * com.update and com.rate.app broadcasts and turns the shared notification into a finished,
     * dismissible one whose tap opens UserProfileActivity.
     */
    private void showSuccessToUser() {
        if (mBuilder == null || mNotificationManager == null) {
            return;
        }

        fireBroadcast();

        fireRateAppDialogBroadcast();

        Intent intent = new Intent(this, UserProfileActivity.class);  //redirect to user profile page on click of notification.
        intent.putExtra("from_where", "from_home");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; FLAG_ONE_SHOT
        // lets the tap fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // setProgress(0, 0, false) removes the bar from the reused builder, and clearing ongoing
        // lets the user swipe the notification away.
        mBuilder.setContentText(mAppStringsAssets.getContentUploadSuccessfully())
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void fireRateAppDialogBroadcast() {
        Intent intent = new Intent("com.rate.app");
        sendBroadcast(intent);
    }

    private void showFailureToUser() {
        if (mBuilder == null || mNotificationManager == null) {
            return;
        }

        // Reuses the progress builder so the failure text replaces it under the same ID; the
        // content intent set at build time is null, so tapping opens nothing.
        mBuilder.setContentText(mAppStringsAssets.getContentUploadFailed())
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setProgress(0, 0, false);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O. Both use low importance and no sound, and take their
        // name and description from the strings asset, so that asset must be non-null here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = mAppStringsAssets.getUploading();
            String description = mAppStringsAssets.getUploading();
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            channel.enableVibration(false);
            mNotificationManager.createNotificationChannel(channel);

            NotificationChannel channel2 = new NotificationChannel(NOTIFICATION_CHANNEL_ID2, name, importance);
            channel2.setDescription(description);
            channel2.setSound(null, null);
            channel2.enableVibration(true);
            mNotificationManager.createNotificationChannel(channel2);
        }
    }

    /**
     * Copies the form fields from the extras into the shared fields, because the callbacks and
     * addFailedPostWithoutMedia read them later, then starts the notification and enqueues the
     * plain upload.
     */
    private void uploadDataWithoutMedia(Intent intent) {

        try {
            mcityId = intent.getStringExtra("cityId");
            mplace = intent.getStringExtra("place");
            String mUrl = intent.getStringExtra("UploadUrl");
            mTitle = intent.getStringExtra("title");
            mDesc = intent.getStringExtra("desc");
            mcategoryId = intent.getStringExtra("categoryId");
            mUserId = intent.getStringExtra("userId");
            mdate = intent.getStringExtra("date");
            mLocalArticleId = intent.getIntExtra("localArticleId", 0);

            // receiver means a retry of the stored entry at post_position; POST means a new or
            // draft post identified by localArticleId, where 0 means new.
            if (intent.getStringExtra("FROM").equals("receiver")) {
                mPostPosition = intent.getIntExtra("post_position",
                        0);
            } else if (intent.getStringExtra("FROM").equals("POST")) {
                mLocalArticleId = intent.getIntExtra("localArticleId", 0);
            }

            startUpdatingNotification();
            uploadPostWithoutMedia(mUrl, mTitle, mDesc, mcategoryId, mplace, mcityId, mUserId, mdate, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * An inner, non-static class, so writing a file can update the service's mProgress and
     * isUploading.
     */
    public class ProgressRequestBody extends RequestBody {

        private File mFile;

        private MediaType mediaType;

        /**
         * Bytes read and written per loop pass, so progress is recalculated every 2 KB.
         */
        private static final int DEFAULT_BUFFER_SIZE = 2048;


        public ProgressRequestBody(File file, MediaType mediaType) {
            mFile = file;
            this.mediaType = mediaType;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The length is taken before streaming so each chunk can be turned into a percentage.
            long fileLength = mFile.length();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            FileInputStream in = new FileInputStream(mFile);
            long uploaded = 0;

            try {
                int read;
                // read returns -1 at end of file; the finally block closes the stream even when
                // the sink throws.
                while ((read = in.read(buffer)) != -1) {
                    uploaded += read;
                    sink.write(buffer, 0, read);
                    calculateSize(uploaded, fileLength);
                }
            } finally {
                in.close();
            }
        }


        /**
         * Integer percent of bytes sent: 3072 of 8192 bytes gives 307200 / 8192 = 37. An empty
         * file makes contentSize 0, the long division throws ArithmeticException, and the catch
         * leaves mProgress at its previous value.
         */
        private void calculateSize(long totalBytesRead, long contentSize) {
            try {
                mProgress = (int) ((totalBytesRead * 100) / contentSize);

                // At 100, isUploading is set true, which keeps the timer posting the full bar
                // until a callback clears it.
                if (mProgress == 100) {
                    isUploading = true;
                }

            } catch (ArithmeticException ex) {
                ex.printStackTrace();

            }
        }

        @Override
        public long contentLength() throws IOException {
            return mFile.length();
        }
    }


    public String getMimeType(Uri uri) {
        String mimeType = null;
        // content URIs are resolved through the ContentResolver; any other scheme is guessed from
        // the URL's file extension in lower case. Either route returns null when the type is
        // unknown.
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
     * Reads up to three files: fileNameN is the path that is streamed and named in the form part,
     * while UriN only supplies the MIME type. A retry from the receiver first clears the retry
     * notification, ID 2.
     */
    private void uploadDataWithMedia(Intent intent) {
        if (intent.getStringExtra("FROM").equals("receiver")) {
            cancelNotification(this, 2);
        }
        try {
            UriPathList = intent.getStringArrayListExtra("UriPathArray");
            filePathList = intent.getStringArrayListExtra("FilePathArray");
            String Uri1 = intent.getStringExtra("Uri1");
            String Uri2 = intent.getStringExtra("Uri2");
            String Uri3 = intent.getStringExtra("Uri3");
            String fileName1 = intent.getStringExtra("fileName1");
            String fileName2 = intent.getStringExtra("fileName2");
            String fileName3 = intent.getStringExtra("fileName3");
            mTitle = intent.getStringExtra("title");
            mDesc = intent.getStringExtra("desc");
            String mUrl = intent.getStringExtra("UploadUrl");
            mcategoryId = intent.getStringExtra("categoryId");
            mplace = intent.getStringExtra("place");
            mcityId = intent.getStringExtra("cityId");
            mUserId = intent.getStringExtra("userId");
            mdate = intent.getStringExtra("date");

            if (intent.getStringExtra("FROM").equals("receiver")) {
                mPostPosition = intent.getIntExtra("post_position",
                        0);
            } else if (intent.getStringExtra("FROM").equals("POST")) {
                mLocalArticleId = intent.getIntExtra("localArticleId", 0);
            }

            // Description and place fall back to empty parts when missing; title, date, category,
            // city and user are sent as given.
            RequestBody title = RequestBody.create(MediaType.parse("text/plain"), mTitle);
            RequestBody description = !TextUtils.isEmpty(mDesc) ? RequestBody.create(MediaType.parse("text/plain"), mDesc) : RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody place = !TextUtils.isEmpty(mplace) ? RequestBody.create(MediaType.parse("text/plain"), mplace) : RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody date = RequestBody.create(MediaType.parse("text/plain"), mdate);
            RequestBody categoryId = RequestBody.create(MediaType.parse("text/plain"), mcategoryId);
            RequestBody cityId = RequestBody.create(MediaType.parse("text/plain"), mcityId);
            RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), mUserId);

            MultipartBody.Part media = null;
            MultipartBody.Part media1 = null;
            MultipartBody.Part media2 = null;
            // Part names are media, media1 and media2 in that order, and uploadPostWithMedia
            // treats them as filled from the first.
            if (!TextUtils.isEmpty(fileName1)) {
                File file1 = new File(fileName1);
                ProgressRequestBody progressRequestBody1 = new ProgressRequestBody(file1, MediaType.parse(getMimeType(Uri.parse(Uri1))));
                media = MultipartBody.Part.createFormData("media", file1.getName(), progressRequestBody1);
            }
            if (!TextUtils.isEmpty(fileName2)) {
                File file2 = new File(fileName2);
                ProgressRequestBody progressRequestBody2 = new ProgressRequestBody(file2, MediaType.parse(getMimeType(Uri.parse(Uri2))));
                media1 = MultipartBody.Part.createFormData("media1", file2.getName(), progressRequestBody2);
            }
            if (!TextUtils.isEmpty(fileName3)) {
                File file3 = new File(fileName3);
                ProgressRequestBody progressRequestBody3 = new ProgressRequestBody(file3, MediaType.parse(getMimeType(Uri.parse(Uri3))));
                media2 = MultipartBody.Part.createFormData("media2", file3.getName(), progressRequestBody3);
            }

            // The timer starts before the call is enqueued, so the notification exists by the time
            // the callbacks update it.
            startUpdatingNotification();
            uploadPostWithMedia(mUrl, media, media1, media2, title,
                    description, categoryId, place, cityId, userId, date, intent);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Serializes the whole list to JSON and overwrites the retry list preference.
     */
    private void saveFailedPostData(ArrayList<ContentData> failedPostList) {
        Gson gson = new Gson();
        String json = gson.toJson(failedPostList);
        mSharedPreferenceManager.saveString("retry list", json);
    }

    /**
     * Returns null when nothing is stored. Otherwise it parses the JSON with a TypeToken so Gson
     * builds ContentData elements, and replaces mfailedPostList with the result, which callers
     * rely on before editing the list.
     */
    private List<ContentData> loadFailedPostData() {
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list", ""))) {
            Gson gson = new Gson();
            String json = mSharedPreferenceManager.getString("retry list", "");
            Type type = new TypeToken<ArrayList<ContentData>>() {
            }.getType();
            mfailedPostList = gson.fromJson(json, type);
        } else {
            return null;
        }
        return mfailedPostList;
    }

    /**
     * Posts the retry notification under ID 2 on the second channel; both a tap and its retry
     * action broadcast to NotificationReceiver. Using the current time as the request code gives
     * each PendingIntent its own slot.
     */
    private void updateNotification() {
        Intent intent = new Intent(this, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID2)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(mAppStringsAssets.getContentUploadFailed())
                .setContentText(mAppStringsAssets.getPleaseTryAgain())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setColor(Color.BLUE)                       // small Icon Color
                .setChannelId(NOTIFICATION_CHANNEL_ID2)
                .addAction(R.mipmap.ic_launcher, mAppStringsAssets.getRetryButton(), pendingIntent);

        mNotificationManager.notify(2, notification.build());
    }

    private void savePostPosition(int mLastListSize) {

        // Saves mLastListSize as text under failed_list_position, for example 3 after the third
        // draft was appended.
        if (!TextUtils.isEmpty(String.valueOf(mSharedPreferenceManager.getString("failed_list_position", null)))) {
            mSharedPreferenceManager.saveString("failed_list_position", mLastListSize + "");
        } else {
            mSharedPreferenceManager.saveString("failed_list_position", "1");
        }
    }

    /**
     * Static so any Context can clear a notification by ID; the upload readers use it to remove
     * the retry notification, ID 2.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(ns);
        mNotifyMgr.cancel(notifyId);
    }


    /**
     * Josh variant: one file only, and slug takes the place of category. Title, description and
     * slug keep values from an earlier start when their extras are absent, because they are only
     * overwritten when present; place, city, user and date are always replaced.
     */
    private void uploadJoshDataWithMedia(Intent intent) {
        if (intent.getStringExtra("FROM").equals("receiver")) {
            cancelNotification(this, 2);
        }
        try {
            UriPathList = intent.getStringArrayListExtra("UriPathArray");
            filePathList = intent.getStringArrayListExtra("FilePathArray");
            String Uri1 = intent.getStringExtra("Uri1");
            String fileName1 = intent.getStringExtra("fileName1");
            if (intent.getStringExtra("title") != null) {
                mTitle = intent.getStringExtra("title");
            }
            if (intent.getStringExtra("desc") != null) {
                mDesc = intent.getStringExtra("desc");
            }

            String mUrl = intent.getStringExtra("UploadUrl");

            if (intent.getStringExtra("slug") != null) {
                mSlug = intent.getStringExtra("slug");
            }

            mplace = intent.getStringExtra("place");
            mcityId = intent.getStringExtra("cityId");
            mUserId = intent.getStringExtra("userId");
            mdate = intent.getStringExtra("date");

            if (intent.getStringExtra("FROM").equals("receiver")) {
                mPostPosition = intent.getIntExtra("post_position",
                        0);
            } else if (intent.getStringExtra("FROM").equals("POST")) {
                mLocalArticleId = intent.getIntExtra("localArticleId", 0);
            }

            RequestBody title = RequestBody.create(MediaType.parse("text/plain"), mTitle);
            RequestBody description = !TextUtils.isEmpty(mDesc) ? RequestBody
                    .create(MediaType.parse("text/plain"), mDesc) :
                    RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody place = !TextUtils.isEmpty(mplace) ? RequestBody
                    .create(MediaType.parse("text/plain"), mplace) :
                    RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody date = RequestBody.create(MediaType.parse("text/plain"), mdate);
            RequestBody slugBody = RequestBody.create(MediaType.parse("text/plain"), mSlug);
            RequestBody cityId = RequestBody.create(MediaType.parse("text/plain"), mcityId);
            RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), mUserId);

            MultipartBody.Part media = null;

            if (!TextUtils.isEmpty(fileName1)) {
                File file1 = new File(fileName1);
                ProgressRequestBody progressRequestBody1 = new ProgressRequestBody(file1, MediaType.parse(getMimeType(Uri.parse(Uri1))));
                media = MultipartBody.Part.createFormData("media", file1.getName(), progressRequestBody1);
            }
            startUpdatingNotification();
            // Calls the josh overload, which takes slug where the three-part overload takes
            // categoryId.
            uploadPostWithMedia(mUrl, media, title,
                    description, slugBody, place, cityId, userId, date, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a josh post with a single media part through uploadJoshPost; without a media part
     * nothing is sent and the service stops. Result handling matches the three-part overload,
     * including adding a draft and posting the retry notification on a transport failure.
     */
    public void uploadPostWithMedia(final String mUrl, final MultipartBody.Part media, final RequestBody title,
                                    final RequestBody description, final RequestBody slug, final RequestBody place, final RequestBody cityId, final RequestBody userId, final RequestBody date,
                                    final Intent intent) {

        Call<FormPostResponseModel> uploadData = null;

        if (media != null) {
            uploadData = mNetworkInterface.uploadJoshPost(mUrl, media,
                    title, description, slug, place, cityId, userId, date);
        }

        if (uploadData != null) {
            uploadData.enqueue(new Callback<FormPostResponseModel>() {
                @Override
                public void onResponse(Call<FormPostResponseModel> call, Response<FormPostResponseModel> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().getStatus() != null) {
                                    if (response.body().getStatus().getCode() == 200) {
                                        isUploading = false;
                                        if (mTimer != null)
                                            mTimer.cancel();
                                        // Uses the same retry list cleanup as the three-part
                                        // overload, so a retried josh draft is removed by index or
                                        // by newsId.
                                        if (loadFailedPostData() != null && loadFailedPostData().size() > 0 && intent.getStringExtra("FROM").equals("receiver")) {
                                            mfailedPostList.remove(mPostPosition);
                                            saveFailedPostData(mfailedPostList);
                                        }

                                        if (loadFailedPostData() != null && loadFailedPostData().size() > 0 && mLocalArticleId != null && !mLocalArticleId.equals(0)) {
                                            for (int i = 0; i < mfailedPostList.size(); i++) {
                                                if (mfailedPostList.get(i).getNewsId().equals(mLocalArticleId)) {
                                                    mfailedPostList.remove(mfailedPostList.get(i));
                                                }
                                            }
                                            saveFailedPostData(mfailedPostList);
                                        }

                                        stopSelf();
                                        showSuccessToUser();
                                    } else {
                                        isUploading = false;
                                        if (mTimer != null)
                                            mTimer.cancel();
                                        stopSelf();
                                        showFailureToUser();
                                    }
                                } else {
                                    isUploading = false;
                                    if (mTimer != null)
                                        mTimer.cancel();
                                    stopSelf();
                                    showFailureToUser();
                                }
                            } else {
                                isUploading = false;
                                if (mTimer != null)
                                    mTimer.cancel();
                                stopSelf();

                                showFailureToUser();
                            }
                        } else {
                            isUploading = false;
                            if (mTimer != null)
                                mTimer.cancel();
                            stopSelf();

                            showFailureToUser();
                        }
                    } catch (Exception ex) {
                        isUploading = false;
                        if (mTimer != null)
                            mTimer.cancel();
                        stopSelf();

                        showFailureToUser();
                    }
                }

                @Override
                public void onFailure(Call<FormPostResponseModel> call, Throwable t) {
                    isUploading = false;
                    if (mTimer != null)
                        mTimer.cancel();
                    stopSelf();
                    if (t instanceof JsonSyntaxException) {

                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {

                            Toast.makeText(FileUploadSampleService.this, mAppStringsAssets.getJsonSyntaxError(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loadFailedPostData();
                        addFailedPostWithMedia();
                        updateNotification();
                    }
                }
            });
        } else {
            isUploading = false;
            if (mTimer != null)
                mTimer.cancel();
            stopSelf();
        }
    }
}
