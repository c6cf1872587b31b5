/*
 * Receives Firebase Cloud Messaging data messages, turns each one into a system notification, and
 * stores refreshed registration tokens in shared preferences. onMessageReceived resets the shared
 * payload fields, copies the non-empty data keys into them, and, unless the stored
 * notification_state preference is false, picks one of seven builder methods by notification
 * category. Each builder reads those fields and chooses what a tap opens: an article or video
 * screen, home, the user profile, an external link, or broadcast and email actions. It then
 * creates the single high-importance channel on Android 8.0+ if it is absent and posts the
 * notification. The fields must therefore be filled before any builder runs, and all builders post
 * to the same channel id.
 */
package com.pelsavio.app.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.EmailComposerActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.activity.VideoConsumptionActivity;
import com.pelsavio.app.application.MyApplication;
import com.pelsavio.app.listener.ActionReceiver;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.utils.NotificationCategoryType;
import com.pelsavio.app.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Every notification posted here uses this one channel id, and createNotifChannel registers it
     * under the visible name "Bulletin".
     */
    public static final String NOTIF_CHANNEL_ID = "bulletin_channel_01";
    /**
     * Payload values for the message being handled. They are reset at the start of each
     * onMessageReceived and then read by the builder methods. An empty value means the data key
     * was absent or empty.
     */
    private String title = "";
    private String news_id = "";
    private String attachment_url = "";
    private String is_video = "";
    private String body = "";
    private String notificationType = "";
    private String externalLink = "";
    /**
     * Drawn fresh for each message but read only by sendUserBlockedNotification, where it is both
     * the posted notification id and an extra in its two action intents.
     */
    private int notifyID;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is logged, then persisted under the key fcm_token.
        CustomLogUtility.logD("fcm_token", token);
        SharedPreferenceManager.getInstance(this).saveString("fcm_token", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            // The fields keep their values between calls, so they are cleared here. Otherwise a
            // key missing from this message would reuse the previous message's value.
            title = "";
            news_id = "";
            attachment_url = "";
            is_video = "";
            body = "";
            notificationType = "";
            externalLink = "";
            notifyID = Utils.getRandomNumber();

            // Defaults to true when the preference has never been stored, so notifications are
            // shown until it is explicitly turned off.
            boolean notificationsEnabled = SharedPreferenceManager.getInstance(this).getBoolean("notification_state", true);

            // Only data-payload keys are read. A message without data keeps every field empty and
            // falls through to sendNotification below.
            if (remoteMessage.getData().size() > 0) {
                // Each key is copied only when non-empty, so the fields are never null and the
                // builders can compare them without null checks.
                if (!TextUtils.isEmpty(remoteMessage.getData().get("notification_category"))) {
                    notificationType = remoteMessage.getData().get("notification_category");
                }
                if (!TextUtils.isEmpty(remoteMessage.getData().get("body"))) {
                    body = remoteMessage.getData().get("body");
                }
                if (!TextUtils.isEmpty(remoteMessage.getData().get("title"))) {
                    title = remoteMessage.getData().get("title");
                }
                if (!TextUtils.isEmpty(remoteMessage.getData().get("news_id"))) {
                    news_id = remoteMessage.getData().get("news_id");
                }
                if (!TextUtils.isEmpty(remoteMessage.getData().get("attachment_url"))) {
                    attachment_url = remoteMessage.getData().get("attachment_url");
                }
                if (!TextUtils.isEmpty(remoteMessage.getData().get("is_video"))) {
                    is_video = remoteMessage.getData().get("is_video");
                }
                if (!TextUtils.isEmpty(remoteMessage.getData().get("external_link"))) {
                    externalLink = remoteMessage.getData().get("external_link");
                }
            }

            if (notificationsEnabled) {
                // Categories are compared case-insensitively. Any category not matched by a
                // branch, including a missing one, ends in the else branch and is shown the same
                // way as news or video.
                if (notificationType.equalsIgnoreCase(NotificationCategoryType.NEWS.getType()) || notificationType.equalsIgnoreCase(NotificationCategoryType.VIDEO.getType())) {
                    sendNotification();
                } else if (notificationType.equalsIgnoreCase(NotificationCategoryType.PRODUCT_UPDATES.getType())) {
                    sendProductUpdateNotification();
                } else if (notificationType.equalsIgnoreCase(NotificationCategoryType.EXTERNAL_LINKS.getType())) {
                    sendExternalLinkNotification();
                } else if (notificationType.equalsIgnoreCase(NotificationCategoryType.USER_POST.getType())) {
                    sendUserPostNotification();
                } else if (notificationType.equalsIgnoreCase(NotificationCategoryType.BLOCKED.getType())) {
                    sendUserBlockedNotification();
                } else if (notificationType.equalsIgnoreCase(NotificationCategoryType.UNBLOCKED.getType())) {
                    sendUserUnblockedNotification();
                } else if (notificationType.equalsIgnoreCase(NotificationCategoryType.USER_VERIFIED.getType())) {
                    sendUserVerifiedNotification();
                } else {
                    sendNotification();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass handler still runs after the try, whether or not a notification was
        // posted.
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Builds the payload handed to the article or video screen. It requires news_id and is_video
     * to hold integer text, and sendNotification calls it only after checking that both are
     * non-empty.
     */
    private ContentData createContentData() {
        ContentData contentData = new ContentData();
        // For example, news_id "42" and is_video "1" give news id 42 with isVideo 1, marked
        // "Published".
        contentData.setNewsId(Integer.valueOf(news_id));
        contentData.setStatus("Published");
        contentData.setIsVideo(Integer.valueOf(is_video));

        return contentData;
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification() {

        // The intent stays null unless both is_video and news_id arrived in the message.
        Intent intent = null;
        if (!TextUtils.isEmpty(is_video) && !TextUtils.isEmpty(news_id)) {
            ContentData contentData = createContentData();

            // Only the value 1 opens the video screen. Any other integer, such as 0 or 2, opens
            // the article screen.
            if (contentData.getIsVideo() == 1) {
                intent = new Intent(this, VideoConsumptionActivity.class);
            } else {
                Log.i("TAG", "article from tray");
                intent = new Intent(this, ArticleConsumptionActivity.class);
            }
            intent.putExtra("article_list", (Parcelable) contentData);
            // is_deep_link is false when the app is already in the foreground and true otherwise,
            // letting the opened screen tell the two launch paths apart.
            if (MyApplication.getAppIsInForeground())
                intent.putExtra("is_deep_link", false);
            else
                intent.putExtra("is_deep_link", true);
        }
        if (intent != null) {
            // PendingIntents that differ only in extras count as the same intent, so with request
            // code 0 and FLAG_UPDATE_CURRENT a new notification would overwrite the extras of an
            // earlier one. A time-based action makes each intent distinct.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Without both ids there is no target screen: the notification is shown without one.
        PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A fresh id per notification keeps a new one from replacing an earlier one posted under a
        // different id.
        int notificationId = Utils.getRandomNumber();
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(getNotificationIcon());

        // The image is fetched synchronously before posting. When it loads, the big-picture style
        // replaces the big-text style and the body becomes the summary line. When it fails, the
        // text style set above stays.
        if (!TextUtils.isEmpty(attachment_url)) {
            Bitmap bitmap = getBitmapFromURL(attachment_url);
            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setSummaryText(body);
                notificationBuilder.setStyle(bigPictureStyle);
            }
        }

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 (API 26). The channel is created the first time it
        // is found missing, so later calls skip the creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
                createNotifChannel(this, notificationManager);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a notification that opens the home screen.
     */
    private void sendProductUpdateNotification() {

        // Opens the home screen. The time-based action keeps this PendingIntent distinct from
        // earlier ones sharing request code 0.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int notificationId = Utils.getRandomNumber();
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(getNotificationIcon());

        // Same optional image handling as sendNotification: a null bitmap leaves the big-text
        // style in place.
        if (!TextUtils.isEmpty(attachment_url)) {
            Bitmap bitmap = getBitmapFromURL(attachment_url);
            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setSummaryText(body);
                notificationBuilder.setStyle(bigPictureStyle);
            }
        }

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
                createNotifChannel(this, notificationManager);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a notification that opens the received external link.
     */
    private void sendExternalLinkNotification() {

        // Opens externalLink with whatever app handles ACTION_VIEW for that URI. The notification
        // has no image, even when attachment_url is set.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(externalLink));

        // This intent gets no time-based action, so notifications built from the same link resolve
        // to the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int notificationId = Utils.getRandomNumber();
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(getNotificationIcon());

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
                createNotifChannel(this, notificationManager);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a notification that opens the user profile.
     */
    private void sendUserPostNotification() {

        // Opens the profile screen with no extras, so the payload's news and attachment fields are
        // not passed on.
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int notificationId = Utils.getRandomNumber();
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(getNotificationIcon());

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
                createNotifChannel(this, notificationManager);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show an ongoing notification with close and contact actions.
     */
    private void sendUserBlockedNotification() {

        // The close action is a broadcast to ActionReceiver carrying the id this notification is
        // posted under, so the receiver can refer to this exact notification.
        Intent intent = new Intent(this, ActionReceiver.class);
        intent.putExtra("notificationId", notifyID);
        // Random request codes keep this PendingIntent and the contact one from matching any
        // earlier ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Utils.getRandomNumber(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The contact action opens the email composer and carries the same notification id.
        Intent contactIntent = new Intent(this, EmailComposerActivity.class);
        contactIntent.putExtra("notificationId", notifyID);
        PendingIntent contactPendingIntent = PendingIntent.getActivity(this, Utils.getRandomNumber(), contactIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification_blocked);

        // Ongoing, so the user cannot swipe it away. There is no content intent, so the two
        // actions are the only way to act on it. The title field is shown as the text and no
        // content title is set.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setContentText(title)
                .setOngoing(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .addAction(0, getString(R.string.notification_type_blocked_action_close), pendingIntent)
                .addAction(0, getString(R.string.notification_type_blocked_action_contact), contactPendingIntent)
                .setSmallIcon(getNotificationIcon());

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
                createNotifChannel(this, notificationManager);
        }
        // Posted under notifyID rather than a new random id, so it matches the id carried by both
        // action intents.
        if (notificationManager != null)
            notificationManager.notify(notifyID /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a notification that opens the user profile.
     */
    private void sendUserUnblockedNotification() {

        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int notificationId = Utils.getRandomNumber();

        // A bundled bitmap is used as the large icon, so no network fetch is needed.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification_unblocked);

        // Like the blocked and verified variants, the message title is used as the body text and
        // the body field is not shown.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLargeIcon(bitmap)
                .setContentText(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(getNotificationIcon());

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
                createNotifChannel(this, notificationManager);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a notification that opens the user profile.
     */
    private void sendUserVerifiedNotification() {

        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int notificationId = Utils.getRandomNumber();

        // Same layout as the unblocked notification, differing only in its large icon.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification_verified);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLargeIcon(bitmap)
                .setContentText(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(getNotificationIcon());

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
                createNotifChannel(this, notificationManager);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotifChannel(Context context, NotificationManager notificationManager){
        String channelName = "Bulletin";
        // IMPORTANCE_HIGH gives heads-up display. Once a channel exists, the user's settings for
        // it take precedence over this importance.
        NotificationChannel mChannel = new NotificationChannel(NOTIF_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(mChannel);
    }

    /*
     * To get a Bitmap image from the URL received
     * */
    private Bitmap getBitmapFromURL(String src) {
        // The connection is opened and read on the calling thread. The try-with-resources closes
        // the stream on both success and failure.
        try (InputStream in = new URL(src).openConnection().getInputStream()) {
            // decodeStream returns null when the bytes are not a decodable image, and callers then
            // keep the text style.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Network or URL errors are printed and turned into null, so a failed download only
            // drops the picture, not the notification.
            System.out.println(e);
            return null;
        }
    }

    private int getNotificationIcon() {
        // Android 5.0 (API 21) and later use the dedicated notification icon. Earlier versions
        // fall back to the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_notification : R.mipmap.ic_launcher;
    }

}
