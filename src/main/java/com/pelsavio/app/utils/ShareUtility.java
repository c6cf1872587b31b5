/*
 * Builds and launches Android share intents for posts, app links and feedback, and renders
 * offscreen share cards into JPEG images. Text sharing either targets a matching installed app
 * through PackageManager queries or falls back to a web share page opened with ACTION_VIEW. Card
 * sharing runs in stages: inflate a layout, load its images with Glide, draw the view into a
 * 350-pixel-wide bitmap, write it to the external cache dir, and hand its FileProvider URI to a
 * WhatsApp client. Shares that go through startActivityForResult need the passed Context to be an
 * Activity, because it is cast to one.
 */
package com.pelsavio.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsavio.app.R;
import com.pelsavio.app.model.applanguage.AppStringsAssets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sdk.utils.wd.toast.ToastUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class ShareUtility {

    /**
     * Created on first use by getInstance; the class has no instance fields, so every caller
     * shares one stateless instance.
     */
    private static ShareUtility shareUtility;

    public static ShareUtility getInstance() {
        if (null == shareUtility) {
            shareUtility = new ShareUtility();
        }
        return shareUtility;
    }

    /**
     * Sends the text to the first installed ACTION_SEND handler whose package name contains the
     * configured package string, or opens the configured web share URL with the text appended when
     * no such handler exists.
     */
    public void shareFacebook(Activity context, String news) {
        Intent sendIntentAny = new Intent();
        boolean defaultFacebook = false;

        int flags = 0;

        sendIntentAny.setAction(Intent.ACTION_SEND);
        sendIntentAny.setType("text/plain");
        sendIntentAny.putExtra(Intent.EXTRA_TEXT, news);
        sendIntentAny.putExtra(Intent.EXTRA_STREAM, Uri.parse(news));
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks PackageManager for every text/plain ACTION_SEND handler, not only those in
        // the default category.
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(sendIntentAny, flags);
        for (final ResolveInfo app : activityList) {
            // The match uses contains, so any package whose name includes the configured string
            // qualifies, and the first one in query order wins.
            if ((app.activityInfo.packageName).contains(context.getString(R.string.wdsdk_facebook_package_name))) {
                final ActivityInfo activityInfo = app.activityInfo;
                final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                sendIntentAny.addCategory(Intent.CATEGORY_LAUNCHER);
                sendIntentAny.setComponent(name);
                defaultFacebook = true;
                break;
            }
        }

        // The fallback builds a new VIEW intent and drops the SEND extras; the text is appended to
        // the URL without encoding.
        if (!defaultFacebook) {
            String address = context.getString(R.string.wdsdk_facebook_share_url) + news;
            sendIntentAny = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        }
        context.startActivity(sendIntentAny);
    }

    /**
     * Returns true if a WhatsApp client was found and the share was started,
     * else returns false.
     */

    public boolean shareOnWhatsapp(Context context, String news, String errorMsg) {
        // The returned intent already has its package set, so only the text needs adding; the
        // request code lets the calling Activity's onActivityResult tell this share apart from
        // others.
        Intent intent = findWhatsappClient(context);

        if (intent == null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtility.showToast(context, errorMsg);
            }
            return false;
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, news);
            ((Activity)context).startActivityForResult(intent,AppConstants.WHATSAPP_SHARING_SUCCESS);
            return true;
        }
    }


    /**
     * Opens the configured tweet URL with the text encoded, for example "a b" becomes "a%20b". An
     * empty text shows the retry toast and never starts an activity.
     */
    public void shareOnTwitter(Context context, String news) {
        if (!TextUtils.isEmpty(news)) {
            Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.wdsdk_twitter_sharing_url) + Uri.encode(news)));
            try {
                context.startActivity(twitter);
            } catch (ActivityNotFoundException e) {
                ToastUtility.showToast(context, "There are no application to handle this");
            }
        } else
            ToastUtility.showToast(context, context.getString(R.string.wdsdk_please_try_again_later));
    }

    /**
     * The text becomes the message, two platform line separators, then a store link built from
     * this app's package name. With no message, only the link is sent. Any failure, including no
     * handler, is printed and swallowed.
     */
    public void shareApp(Activity context, String Message, String Subject) {
        try {
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("text/plain");
            if (!TextUtils.isEmpty(Subject)) {
                Email.putExtra(Intent.EXTRA_SUBJECT, Subject);
            }
            if (!TextUtils.isEmpty(Message)) {
                Email.putExtra(Intent.EXTRA_TEXT, Message + System.getProperty("line.separator") + System.getProperty("line.separator") + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
            } else {
                Email.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + context.getPackageName());
            }
            context.startActivity(Email);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the system share flow for plain text with no target app; exceptions are only printed.
     */
    public void shareData(Context context, String data) {
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, data);
            sharingIntent.setType("text/plain");
            context.startActivity(sharingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches return true, so callers cannot use the result to detect failure. Below API 11
     * the legacy android.text ClipboardManager is the only one available.
     */
    public boolean copyToClipboard(Context context, String content) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
            ToastUtility.showToast(context, "Copied to Clipboard");
            return true;
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip's label; the content itself goes in as plain text.
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", content);
            clipboard.setPrimaryClip(clip);
            ToastUtility.showToast(context, "Copied to Clipboard");
            return true;

        }
    }

    /**
     * Prefers an installed app whose lowercased package name starts with the LinkedIn prefix, and
     * otherwise opens the web share page with the link URL-encoded.
     */
    public void shareOnLinkedIn(Context context, String newsLink) {
        Intent linkedIn = new Intent(Intent.ACTION_SEND);
        linkedIn.setType("text/plain");
        linkedIn.putExtra(Intent.EXTRA_TEXT, newsLink);

        boolean linkedinInstalled = false;

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(linkedIn, 0);
        {
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.linkedin")) {
                    // Setting only the package lets the system pick the matching activity inside
                    // that app.
                    linkedIn.setPackage(app.activityInfo.packageName);
                    linkedinInstalled = true;
                    break;
                }

            }
        }

        if (linkedinInstalled) {
            context.startActivity(linkedIn);
        } else {
            // Open Share Url Web
            String url = "https://www.linkedin.com/shareArticle?mini=true&url=" + Uri.encode(newsLink);
            linkedIn = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(linkedIn);
        }
    }

    /**
     * Feedback goes to a WhatsApp client when one exists, else to email through Utils.sendEmailTo
     * using the address and chooser title from the stored strings.
     */
    public void shareFeedback(Context context, String feedbackText, String subject) {

        // Expects an AppStringsAssets object already saved under APP_STRINGS_RESPONSE; every later
        // branch dereferences it.
        AppStringsAssets stringsResponse = SharedPreferenceManager.getInstance(context).getObject(SharedPreferencesKey.APP_STRINGS_RESPONSE, AppStringsAssets.class);
        Intent intent = findWhatsappClientForFeedback(context);

        if (intent == null) {
            Utils.sendEmailTo(context,
                    stringsResponse.getFeedbackMailId(),
                    subject,
                    feedbackText,
                    stringsResponse.getFeedbackIntentChooser());
        } else {
            String feedbackMessage = "";
            // Null and empty values both become "", so the checks below only need to test for
            // emptiness.
            String api = TextUtils.isEmpty(stringsResponse.getFeedbackWhatsappApiLink()) ? "" : stringsResponse.getFeedbackWhatsappApiLink();
            String feedbackWelcomeMessage = TextUtils.isEmpty(stringsResponse.getFeedbackWhatsappApiWelcomeMessage()) ? "" : stringsResponse.getFeedbackWhatsappApiWelcomeMessage();

            if (!TextUtils.isEmpty(api)) {
                if (!TextUtils.isEmpty(feedbackWelcomeMessage)) {
                    feedbackMessage = feedbackWelcomeMessage;
                    // The data URI is the API link, then the welcome message, then the feedback
                    // text, joined with no separator: for api "A", welcome "W" and text "T" it
                    // parses "AWT". Intent.setData also clears the text/plain type set earlier.
                    // With no API link, the intent is started with no data.
                    intent.setData(Uri.parse(api + feedbackMessage + feedbackText));
                } else
                    intent.setData(Uri.parse(api + feedbackText));
            }
            context.startActivity(intent);
        }

    }

    /**
     * Returns a text/plain SEND intent pinned to an installed WhatsApp package, or null.
     */
    private Intent findWhatsappClient(Context context) {
        String[] packages = {"com.whatsapp.w4b", "com.whatsapp"};

        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setType("text/plain");

        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentActivities(whatsAppIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // The outer loop walks the package prefixes in array order, so when both apps are
        // installed "com.whatsapp.w4b" wins even though "com.whatsapp" is a prefix of it too.
        for (String pkg : packages) {
            for (final ResolveInfo app : list) {
                if (app.activityInfo.packageName == null) {
                    continue;
                }
                if ((app.activityInfo.packageName).startsWith(pkg)) {
                    whatsAppIntent.setPackage(app.activityInfo.packageName);
                    return whatsAppIntent;
                }
            }

        }

        return null;
    }

    /**
     * Same search as findWhatsappClient, but the intent has no action, so the query matches
     * activities by MIME type alone. The caller later adds data to this intent.
     */
    private Intent findWhatsappClientForFeedback(Context context) {
        String[] packages = {"com.whatsapp.w4b", "com.whatsapp"};
        Intent whatsAppIntent = new Intent();
        whatsAppIntent.setType("text/plain");

        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentActivities(whatsAppIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (String pkg : packages) {
            for (final ResolveInfo app : list) {
                if (app.activityInfo.packageName == null) {
                    continue;
                }
                if ((app.activityInfo.packageName).startsWith(pkg)) {
                    whatsAppIntent.setPackage(app.activityInfo.packageName);
                    return whatsAppIntent;
                }
            }

        }

        return null;
    }

    /**
     * Fills the card layout with the text fields, then chains the image loads: main image, then
     * the contributor image if actualImageUrl is non-empty, then rendering and sharing. If either
     * image fails to load, nothing is rendered or shared.
     */
    public void createSharingView(Context context, String title, String subHeadline, String name, Integer verifiedBadge,
                                  String imageUrl, String actualImageUrl, String newsurl, String errorMsg) {

        View sharingview;
        // Inflated with no parent, so the view is never attached or laid out by a window;
        // createBitmapFromLayout measures it by hand.
        sharingview = LayoutInflater.from(context).inflate(R.layout.sharing_view, null);
        ImageView sharingImage = sharingview.findViewById(R.id.sharingImage);
        TextView sharingTitle = sharingview.findViewById(R.id.sharingTitle);
        TextView sharingBody = sharingview.findViewById(R.id.sharingBody);
        TextView contributorName = sharingview.findViewById(R.id.contributorName);
        ImageView verifiedUser = sharingview.findViewById(R.id.icVerifiedUser);
        TextView separator = sharingview.findViewById(R.id.separator);
        ImageView contributorImage = sharingview.findViewById(R.id.contributorImage);
        separator.setBackgroundColor(context.getResources().getColor(R.color.seperator_color));
        // setHeight takes pixels, so the separator is 3 pixels tall at any screen density.
        separator.setHeight(3);

        sharingTitle.setText(title);
        sharingBody.setText(subHeadline);
        contributorName.setText(name);
        // Comparing the Integer with 1 unboxes it, so a null badge throws NullPointerException.
        // Any value other than 1 hides the icon.
        if (verifiedBadge == 1) {
            verifiedUser.setVisibility(View.VISIBLE);
        } else {
            verifiedUser.setVisibility(View.GONE);
        }

        // Option Using Glide Library
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                        sharingImage.setImageBitmap(resource);
                        // The contributor image is loaded only after the main image has arrived,
                        // so the card is drawn once, with both bitmaps set.
                        if (!TextUtils.isEmpty(actualImageUrl))
                            setContributorImageInView(sharingview, contributorImage, context, actualImageUrl, newsurl, errorMsg);
                        else
                            createBitmapFromLayout(sharingview, context, newsurl, errorMsg);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Sets the contributor bitmap and then renders and shares the card; a failed load stops the
     * chain here.
     */
    private void setContributorImageInView(View sharingview, ImageView contributorImage, Context context, String imageUrl, String newsurl, String errorMsg) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                        contributorImage.setImageBitmap(resource);
                        createBitmapFromLayout(sharingview, context, newsurl, errorMsg);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Draws the detached view into a bitmap and passes it to storeImage.
     */
    private void createBitmapFromLayout(View sharingview, Context context, String newsurl, String errorMsg) {
        // A freshly inflated view has measured height 0, so the first call renders; after measure
        // the height is positive, so a repeat call on the same view does nothing.
        if (sharingview.getMeasuredHeight() <= 0) {
            // Width is fixed at exactly 350 pixels and height is unspecified, so the card grows to
            // fit its content.
            sharingview.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // ARGB_8888 takes 4 bytes per pixel: a card measured at 350 by 600 needs 350 × 600 × 4
            // = 840,000 bytes.
            final Bitmap b = Bitmap.createBitmap(sharingview.getMeasuredWidth(), sharingview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(b);
            // layout must follow measure and precede draw; without it the children keep zero
            // bounds and draw nothing.
            sharingview.layout(0, 0, sharingview.getMeasuredWidth(), sharingview.getMeasuredHeight());
            sharingview.draw(c);
            storeImage(b, context, newsurl, errorMsg);
        }
    }

    /**
     * Writes the card as JPEG into the external cache and shares it with a WhatsApp client
     * together with newsurl as text.
     */
    private void storeImage(Bitmap imageData, Context context, String newsurl, String errorMsg) {
        String filename = "Screenshot.jpg";
        // requireNonNull throws when external storage is unavailable, before any file is written.
        String dest = Objects.requireNonNull(context.getExternalCacheDir()).toString();
        File file = new File(dest);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is fixed, so each share overwrites the previous image, and
        // createSharingViewJosh writes to the same file.
        File pictureFile = new File(file, filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(pictureFile);
            // Quality 50 on the 0 to 100 JPEG scale trades detail for a smaller file.
            imageData.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
            // The authority string must match the FileProvider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException, which the catches below do not
            // handle.
            Uri bitmapUri = FileProvider.getUriForFile(context, "com.pelsavio.app.provider", pictureFile);
            shareOnWhatsapp(bitmapUri, newsurl, context, errorMsg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows errorMsg only when it is non-empty, so passing "" makes a missing client fail
     * silently.
     */
    public void shareOnWhatsapp(Uri bitmapUri, String text, Context context, String errorMsg) {
        Intent intent = findWhatsappClient(context);
        if (intent == null) {
            if (!TextUtils.isEmpty(errorMsg))
                ToastUtility.showToast(context, errorMsg);

        } else {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            // Replaces the text/plain type from findWhatsappClient, because the stream is now a
            // JPEG.
            intent.setType("image/jpeg");
            // Without this grant the receiving app could not open the FileProvider content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Activity)context).startActivityForResult(intent,AppConstants.WHATSAPP_SHARING_SUCCESS);
        }
    }

    /**
     * Returns null only when the directory was missing and mkdirs failed; an existing directory is
     * reused, and the file itself is not created here.
     */
    private File getOutputMediaFile(Context context) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + context.getPackageName()
                + "/Files");


        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        return new File(mediaStorageDir.getPath() + File.separator + "Bulletin.jpg");
    }

    // Helper To Open App

    private void shareIntentSpecificApps(Uri uri, String text, Context context, String errorMsg) {
        // Packages are matched with contains, so any package name holding either string qualifies.
        String whatsAppPackDefault = "com.whatsapp";
        String whatsAppPackBusiness = "com.whatsapp.w4b";
        //list of your required apps
        List<Intent> targets = new ArrayList<>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : resInfos) {
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;


            if (packageName.contains(whatsAppPackDefault) || packageName.contains(whatsAppPackBusiness)) {
                Intent targetSharing = new Intent();
                targetSharing.setAction(Intent.ACTION_SEND);
                targetSharing.putExtra(Intent.EXTRA_TEXT, text);
                targetSharing.putExtra(Intent.EXTRA_STREAM, uri);
                targetSharing.setType("image/jpeg");
                targetSharing.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                targets.add(intent);
            }
        }
        // With no match, errorMsg is shown as a plain Toast even if it is empty.
        if (targets.isEmpty()) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            // The first target becomes the chooser's main intent and the rest are offered as extra
            // choices: with three targets, one is main and two go in EXTRA_INITIAL_INTENTS.
            Intent chooser = Intent.createChooser(targets.remove(0), "Share via");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
            context.startActivity(chooser);
        }

    }

    /**
     * Unlike the other card builders, this one renders the card on success, failure and clear
     * alike, so the card is produced even without a profile picture.
     */
    public void createProfileSharingView(Context context, String userDp, String username, String address,
                                         String artist, String album, boolean isProfileCard, String downloadImageMsg) {

        View profileCardView;
        profileCardView = LayoutInflater.from(context).inflate(R.layout.sharing_view_profilecard, null);
        ImageView sharingImage = profileCardView.findViewById(R.id.user_dp);
        TextView tvUsername = profileCardView.findViewById(R.id.username);
        TextView tvAccAddress = profileCardView.findViewById(R.id.address);
        TextView tvArtist = profileCardView.findViewById(R.id.title);
        TextView tvAlbum = profileCardView.findViewById(R.id.body);

        tvUsername.setText(username);
        tvAccAddress.setText(address);
        tvArtist.setText(artist);
        tvAlbum.setText(album);


        // Option Using Glide Library
        Glide.with(context)
                .asBitmap()
                .load(userDp)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                        sharingImage.setImageBitmap(resource);
                        createBitmapFromLayoutProfile(profileCardView, context, isProfileCard, downloadImageMsg);
                    }

                    // A clear can arrive after onResourceReady; the measured-height guard in
                    // createBitmapFromLayoutProfile keeps the card from being rendered a second
                    // time.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        createBitmapFromLayoutProfile(profileCardView, context, isProfileCard, downloadImageMsg);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        createBitmapFromLayoutProfile(profileCardView, context, isProfileCard, downloadImageMsg);
                    }
                });
    }

    /**
     * Same 350-pixel render as createBitmapFromLayout, but it hands off to storeImageProfile,
     * which decides between saving and sharing.
     */
    private void createBitmapFromLayoutProfile(View sharingview, Context context, boolean isProfileCard, String downloadImageMsg) {
        if (sharingview.getMeasuredHeight() <= 0) {
            sharingview.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final Bitmap b = Bitmap.createBitmap(sharingview.getMeasuredWidth(), sharingview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(b);
            sharingview.layout(0, 0, sharingview.getMeasuredWidth(), sharingview.getMeasuredHeight());
            sharingview.draw(c);
            storeImageProfile(b, context, isProfileCard, downloadImageMsg);
        }
    }

    /**
     * The JPEG is always written to the cache first. isProfileCard then chooses between saving the
     * bitmap to the gallery and sharing the file.
     */
    private void storeImageProfile(Bitmap imageData, Context context, boolean isProfileCard, String downloadImageMsg) {
        String filename = "Screenshotprofile.jpg";
        String dest = Objects.requireNonNull(context.getExternalCacheDir()).toString();
        File file = new File(dest);
        if (!file.exists()) {
            file.mkdirs();
        }
        File pictureFile = new File(file, filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(pictureFile);
            imageData.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
            Uri bitmapUri = FileProvider.getUriForFile(context, "com.pelsavio.app.provider", pictureFile);

            // The share branch passes "" as the error message, so when no WhatsApp client exists
            // nothing is shown.
            if (isProfileCard) {
                //saving to phone for profile card
                saveImageInPhone(context, imageData, downloadImageMsg);
            } else {
                //sharing image for contributor to whatsapp.
                shareOnWhatsapp(bitmapUri, "", context, "");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the bitmap into MediaStore with an empty title and description. The toast is shown
     * whatever insertImage returns, including null on failure.
     */
    public void saveImageInPhone(Context context, Bitmap bitmap, String downloadImageMessage) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        Toast.makeText(context, downloadImageMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * A one-image card: once the image loads, it is rendered and shared through the same
     * storeImage path as createSharingView.
     */
    public void createSharingViewJosh(Context context, String imageUrl, String newsurl, String errorMsg) {

        View sharingview;
        sharingview = LayoutInflater.from(context).inflate(R.layout.sharing_view_josh, null);
        ImageView sharingImage = sharingview.findViewById(R.id.sharingImage);

        // Option Using Glide Library
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                        sharingImage.setImageBitmap(resource);
                        createBitmapFromLayoutJosh(sharingview, context, newsurl, errorMsg);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Same guarded 350-pixel render as createBitmapFromLayout, kept as a separate entry point for
     * the one-image layout.
     */
    private void createBitmapFromLayoutJosh(View sharingview, Context context, String newsurl, String errorMsg) {
        if (sharingview.getMeasuredHeight() <= 0) {
            sharingview.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final Bitmap b = Bitmap.createBitmap(sharingview.getMeasuredWidth(), sharingview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(b);
            sharingview.layout(0, 0, sharingview.getMeasuredWidth(), sharingview.getMeasuredHeight());
            sharingview.draw(c);
            storeImage(b, context, newsurl, errorMsg);
        }
    }
}
