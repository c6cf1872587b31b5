/*
 * Backs a RecyclerView feed of ContentData posts, each row showing an image, its author, and like,
 * dislike, Facebook, WhatsApp and report controls. Binding reads three caller-supplied maps to set
 * each row's starting state: action counters keyed by news id, and authors and follow state keyed
 * by author id. It then wires the click handlers. A click updates the row at once, then the view
 * holder posts to Retrofit endpoints whose URLs and auth token are read once in the constructor; a
 * successful reply overwrites the counters and a failed one rolls them back. Follow changes end in
 * a broadcast, and the WhatsApp flow hands its row through adapter fields to a HomeActivity
 * success callback.
 */
package com.pelsavio.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.PhotoZoomActivity;
import com.pelsavio.app.activity.SelectLoginSignupActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.analytics.EventType;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.customview.MyBounceInterpolator;
import com.pelsavio.app.listener.OnLastItemVisibleListener;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.network.NetworkInterface;
import com.pelsavio.app.utils.ActionType;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.HomeViewType;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RateAppDialogType;
import com.pelsavio.app.utils.RateDialogUtility;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.Utils;

import java.util.HashMap;
import java.util.List;

import net.bohush.geometricprogressview.GeometricProgressView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.customviews.CircleImageView;
import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Every row is inflated from the same layout into the same holder type, since getItemViewType is
 * not overridden and onCreateViewHolder ignores viewType.
 */
public class JoshScreenAdapter extends RecyclerView.Adapter<JoshScreenAdapter.JoshScreenViewHolder> {

    /**
     * Several paths cast this context to Activity: the Facebook share, the report and thank-you
     * dialogs, the permission request and the sign-up redirect. The adapter therefore has to be
     * built with an Activity context.
     */
    private Context mContext;
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so a
     * caller that changes the list must also call one of the RecyclerView notify methods.
     */
    private List<ContentData> contentDataList;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private int itemCount = 0;
    private NetworkUtility networkUtility;
    private SharedPreferenceManager mSharedPreferenceManager;
    private AppStringsAssets mAppStringsAssets;
    private HashMap<Integer, HomeViewType> posTypeMap = new HashMap<>();
    private HashMap<String, Object> viewTypeItemMap;
    private int mUserID;
    /**
     * Keys are String.valueOf(authorId). Binding and the WhatsApp click both look authors up here.
     * The setter below swaps in a whole new map, so lookups never see a mix of old and new
     * entries.
     */
    private HashMap<String, AuthorData> mAuthorHashMap = new HashMap<>();
    /**
     * Keys are String.valueOf(newsId). An entry supplies the four counters and the
     * isLiked/isDisliked flags for a row. A missing key makes binding show zeros and unchecked
     * like and dislike boxes.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    /**
     * Keys are String.valueOf(authorId). The entry's is_following value picks which of the Follow
     * and Following views a row shows.
     */
    private HashMap<String, ActionAsset> mFollowUnfollowActionHashMap = new HashMap<>();

    /**
     * Stores the caller's map itself, so later puts by the caller show up on the next bind.
     * Nothing is notified here, so rows already on screen keep their old author data until they
     * are rebound.
     */
    public void setAuthorHashMap(HashMap<String, AuthorData> authorHashMap) {
        mAuthorHashMap = authorHashMap;
    }

    /**
     * Same reference semantics as setAuthorHashMap. Counter text and checkbox state change only
     * when a row is next bound or when a server reply arrives for it.
     */
    public void setActionHashMap(HashMap<String, ActionAsset> actionHashMap) {
        mActionHashMap = actionHashMap;
    }

    /**
     * Replaces the follow-state map used by setInitialStateOfFollowUnfollow. Rows already bound
     * keep their current Follow/Following visibility until rebound.
     */
    public void setFollowUnfollowActionHashMap(HashMap<String, ActionAsset> actionHashMap) {
        mFollowUnfollowActionHashMap = actionHashMap;
    }


    View view;

    /**
     * Null until a caller assigns it from outside. showCustomProgress and hideCustomProgress do
     * nothing while it is null, so follow flows run without a visible spinner in that case.
     */
    public GeometricProgressView customProgressBar = null;
    private AppObjects appObjects;
    /**
     * Shared by every row rather than held per holder. Binding writes it whenever the author map
     * has an entry, and the WhatsApp click requires it to be non-null before sharing.
     */
    private AuthorData authorData = null;
    /**
     * Stays null when AppObjects has no "setArticleActions" entry. callSetActionApi then sends
     * nothing for like, dislike or share actions, while the counters already changed on screen
     * keep their new values.
     */
    private String setArticleActionUrl;
    /**
     * An empty string stands for no stored token. Every non-report branch of callSetActionApi
     * checks it and skips the request while it is empty.
     */
    private String mAuthToken = "";
    /**
     * Set together with mWhatsappJoshViewHolder by the WhatsApp click, just before
     * initiateShareOnWhatsapp runs. It is read again later inside the sharing-success callback, so
     * a click on another row in between changes which post that callback counts.
     */
    private ContentData mWhatsappContentData = null;
    /**
     * Stays empty unless AppObjects supplies "articleReport". The report branch of
     * callSetActionApi sends nothing while it is empty.
     */
    private String mReportUrl = "";
    /**
     * The platform ANDROID_ID. It is sent only as the device_id field of report requests.
     */
    private String mDeviceId = "";

    private MediaPlayer mediaPlayer;
    /**
     * The row whose WhatsApp counter the HomeActivity success callback increments and whose holder
     * sends the share action.
     */
    private JoshScreenViewHolder mWhatsappJoshViewHolder = null;
    private NetworkInterface mNetworkInterface;
    /**
     * The holder most recently passed to configureCategories. setInitialStateOfFollowUnfollow
     * writes through this field rather than through its own fields, so it relies on
     * configureCategories assigning it first.
     */
    private JoshScreenViewHolder joshScreenViewHolder;

    /**
     * Gathers everything the click paths need up front: preferences, the user id, the token, the
     * device id, one Retrofit interface and the three endpoint URLs. Nothing is read again later,
     * so a login or config change after construction is not seen by this adapter.
     */
    public JoshScreenAdapter(Context mContext, List<ContentData> contentDataList) {
        this.mContext = mContext;
        this.contentDataList = contentDataList;
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        // Localised UI strings read once from preferences. Toasts and dialog texts call methods on
        // this object directly in most paths, so it has to be stored before any click is handled.
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        // Created by playSound when needed, reused while it exists, and released once the clip ends.
        // -1 means no logged-in user; the follow and unfollow clicks check for it.
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);

        // The token is copied only when non-empty; otherwise mAuthToken keeps its "" default.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        mDeviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // One Retrofit service instance shared by every holder's requests.
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        // These three resolve endpoint URLs from AppObjects once. Any URL missing at this point
        // stays unset for the adapter's whole life.
        getActionUrls();
        getUserSchemaUrl();
        getReportUrl();
    }

    @NonNull
    @Override
    public JoshScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_view_josh, parent, false);
        return new JoshScreenViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull JoshScreenViewHolder holder, int position) {
        // A null entry is skipped entirely, so a recycled holder keeps whatever the previous
        // binding left on its views. The last-item check below is skipped too.
        if (contentDataList.get(position) != null) {
            configureCategories(holder, contentDataList, position);
            // Fires when the final position is bound. For example, with 20 items, binding position
            // 19 calls onLastItemVisible. It fires again each time that position is rebound.
            if (position + 1 == contentDataList.size()) {
                if (mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
        }
    }

    private void getActionUrls() {
        // Looked up twice: once to test for emptiness and once to store the value. An empty result
        // leaves setArticleActionUrl unchanged.
        if (!TextUtils.isEmpty(appObjects.getRequestedApi("setArticleActions"))) {
            setArticleActionUrl = appObjects.getRequestedApi("setArticleActions");
        }
    }

    private void configureCategories(@NonNull JoshScreenViewHolder holder, List<ContentData> list, int pos) {
        // Sets the holder's item, its starting like and follow state, then its images, texts and
        // click listeners. The listeners capture both data and holder, so every rebind replaces
        // them with ones for the new item.
        ContentData data = list.get(pos);
        joshScreenViewHolder = holder;
        // Logged on every bind, including rebinds after scrolling back, not once per item.
        logFireViewEventJosh(data);
        // Must come before any request is sent: setArticleActionDetails compares each reply's
        // article_id with this stored item to tell whether the holder still shows the same post.
        holder.setContentData(data);
        // Also writes the liked and disliked flags into the ContentData. The click handlers read
        // those flags to decide whether a tap checks or unchecks.
        holder.setInitialStateOfLikeDislike(data);
        // Runs after joshScreenViewHolder was set above, because that method updates views through
        // the field.
        holder.setInitialStateOfFollowUnfollow(data);
        if (data != null) {
            // Counters come from the action map when an entry exists. All four are shown as plain
            // numbers because the click handlers parse them back.
            if (mActionHashMap.containsKey(String.valueOf(data.getNewsId()))) {
                ActionAsset actionAsset = mActionHashMap.get(String.valueOf(data.getNewsId()));
                if (actionAsset != null) {
                    holder.txt_like_count.setText(String.valueOf(actionAsset.getLikeCount()));
                    holder.txt_dislike_count.setText(String.valueOf(actionAsset.getDislikeCount()));
                    // The share counts pass through intValue, so the text holds a whole number
                    // that the click and error handlers can read back with Integer.valueOf.
                    holder.tvFacebookCount.setText(String.valueOf(actionAsset.getFbShareCount().intValue()));
                    holder.txt_whatsapp_count.setText(String.valueOf(actionAsset.getWappShareCount().intValue()));
                }

            } else {
                holder.txt_like_count.setText("0");
                holder.txt_dislike_count.setText("0");
                holder.tvFacebookCount.setText("0");
                holder.txt_whatsapp_count.setText("0");
            }

            // A null isVideo counts as not a video. Video posts show their thumbnail path; all
            // others show the image path.
            if (data.getIsVideo() != null && data.getIsVideo() == 1) {
                if (!TextUtils.isEmpty(data.getThumbPath())) {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, data.getThumbPath(), holder.imgJoshContent);
                } else {
                    // Still called with null when the path is empty, so the loader, not the
                    // recycled view, decides what this row shows.
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, null, holder.imgJoshContent);
                }
            } else {
                if (!TextUtils.isEmpty(data.getImagePath())) {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, data.getImagePath(), holder.imgJoshContent);

                } else {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, null, holder.imgJoshContent);
                }
            }

            // An empty publish time is cleared explicitly so a recycled row does not keep the
            // previous item's time.
            if (!TextUtils.isEmpty(data.getPublishTime())) {
                holder.contributorType.setText(data.getPublishTime());
            } else {
                holder.contributorType.setText("");
            }

            // When the author map has no entry, the name, picture and verified badge keep whatever
            // the recycled holder last showed.
            if (mAuthorHashMap.containsKey(String.valueOf(data.getAuthorId()))) {
                authorData = mAuthorHashMap.get(String.valueOf(data.getAuthorId()));

                if (authorData != null) {
                    // A null verified flag leaves the badge visibility as it was. Only 1 shows the
                    // badge; any other value hides it.
                    if (authorData.getAuthorVerified() != null) {
                        if (authorData.getAuthorVerified() == 1)
                            holder.icVerifiedUser.setVisibility(View.VISIBLE);
                        else
                            holder.icVerifiedUser.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(authorData.getAuthorName())) {
                        holder.contributorName.setText(authorData.getAuthorName().trim());
                    } else {
                        holder.contributorName.setText("");
                    }

                    if (!TextUtils.isEmpty(authorData.getAuthorImg())) {
                        ImageLoaderUtils.getInstance().showUserImage(mContext, authorData.getAuthorImg(), holder.contributorImage);

                    } else {
                        ImageLoaderUtils.getInstance().showUserImage(mContext, "", holder.contributorImage);

                    }
                }
            }

            holder.contributor_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing sign-up status defaults to "signup_incomplete". Incomplete and
                    // skipped users are sent to the login or sign-up screen, which also finishes
                    // the current activity.
                    String signupStatus = mSharedPreferenceManager.getString("user_sign_up", "signup_incomplete");
                    if (signupStatus.equalsIgnoreCase("signup_incomplete") ||
                            signupStatus.equalsIgnoreCase("signup_skipped")) {
                        redirectToSignUpScreen(mContext, SelectLoginSignupActivity.class);
                    } else
                        launchContributorDetailScreen(holder.contributor_detail, data.getAuthorId());
                }
            });

            holder.followUnfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follow and unfollow both require a stored user id; without one, the tap
                    // redirects to sign-up instead of calling the server.
                    if (mUserID == -1) {
                        redirectToSignUpScreen(mContext, SelectLoginSignupActivity.class);
                    } else {
                        followUser(data.getAuthorId(), holder);
                    }
                }
            });

            holder.txtFollowing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserID == -1) {
                        redirectToSignUpScreen(mContext, SelectLoginSignupActivity.class);
                    } else {
                        unFollowUser(holder, data.getAuthorId());
                    }
                }
            });

            holder.dislikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole toggle needs a network connection. Offline taps only toast and
                    // leave both the flags and the count unchanged.
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        // An unchecked dislike becomes checked and like is cleared. For example,
                        // "3" becomes "4" and a DISLIKE action is sent. The like count text is not
                        // lowered when like was checked before; the server reply corrects it
                        // through loadActionData.
                        if (!data.isDisLikeChecked()) {
                            data.setDisLikeChecked(true);
                            data.setLikeChecked(false);
                            holder.likeIconCheckbox.setChecked(false);
                            holder.dislikeIconCheckbox.setChecked(true);
                            // The counter text must be a plain integer, as binding and
                            // loadActionData write it. Integer.valueOf throws on anything else,
                            // and nothing in this handler catches it.
                            Integer count = Integer.valueOf(String.valueOf(holder.txt_dislike_count.getText()));
                            Integer temp = count + 1;

                            // The count is raised on screen before the request. If the request
                            // fails, onErrorListener's DISLIKE branch lowers it back and clears
                            // the checkbox.
                            animateView(holder.dislikeIconCheckbox);
                            playSound();
                            holder.txt_dislike_count.setText(String.valueOf(temp));
                            holder.callSetActionApi(ActionType.DISLIKE.getType(), String.valueOf(data.getNewsId()));
                            logFireBaseEvent(data, EventType.JOSH_DISLIKE, ActionType.JOSH_DISLIKE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        } else {
                            // Tapping an already-checked dislike clears both states and lowers the
                            // count, for example from "4" to "3", then sends DISLIKE_NEUTRAL.
                            data.setDisLikeChecked(false);
                            data.setLikeChecked(false);
                            holder.likeIconCheckbox.setChecked(false);
                            holder.dislikeIconCheckbox.setChecked(false);
                            Integer count = Integer.valueOf(String.valueOf(holder.txt_dislike_count.getText()));
                            Integer temp = count - 1;
                            holder.txt_dislike_count.setText(String.valueOf(temp));
                            holder.callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType(), String.valueOf(data.getNewsId()));
                            logFireBaseEvent(data, EventType.JOSH_DISLIKE_NEUTRAL, ActionType.JOSH_DISLIKE_NEUTRAL);
                        }
                    } else {
                        showToast(mContext, mAppStringsAssets.getNoInternetConnection());
                    }
                }
            });

            holder.fbShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Facebook count is raised and the action is sent before the share screen
                    // opens, so it counts the tap, not a confirmed share. The WhatsApp path waits
                    // for a success callback instead.
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        // A missing news id or video flag means no sharing URL can be built, so
                        // the user only gets a retry toast.
                        if (data.getNewsId() != null && data.getIsVideo() != null) {
                            Integer count = Integer.valueOf(String.valueOf(holder.tvFacebookCount.getText()));
                            Integer temp = count + 1;
                            animateView(holder.fbIconCheckbox);
                            holder.tvFacebookCount.setText(String.valueOf(temp));
                            holder.callSetActionApi(ActionType.FACEBOOK_SHARE.getType(), String.valueOf(data.getNewsId()));
                            // Utils fills the template with the article id and the video flag to
                            // form the link handed to the Facebook share.
                            String sharingUrl = Utils.getSharingUrl(mContext, "https://www.newsapp.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(data.getNewsId()), data.getIsVideo());
                            ShareUtility.getInstance().shareFacebook((Activity) mContext, sharingUrl);
                            logFireBaseEvent(data, EventType.SHARE, ActionType.JOSH_FACEBOOK_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        } else {
                            showToast(mContext, mAppStringsAssets.getPleaseTryAgainLater());
                        }
                    } else {
                        showToast(mContext, mAppStringsAssets.getNoInternetConnection());
                    }
                }
            });

            holder.wpShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the map has no entry for this author, the check below sees whatever
                    // author the last binding or click stored in the shared field.
                    if (mAuthorHashMap.containsKey(String.valueOf(data.getAuthorId()))) {
                        authorData = mAuthorHashMap.get(String.valueOf(data.getAuthorId()));
                    }

                    if (authorData != null) {
                        // The WhatsApp flow runs through adapter fields rather than parameters, so
                        // the post and its row are stored first for initiateShareOnWhatsapp and
                        // its success callback.
                        mWhatsappContentData = data;
                        mWhatsappJoshViewHolder = holder;
                        initiateShareOnWhatsapp();
                    }
                }
            });
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        // Mirrors the dislike toggle. For example, an unliked post with "7" shows
                        // "8", checks like and clears dislike, then sends LIKE.
                        if (!data.isLikeChecked()) {
                            data.setLikeChecked(true);
                            data.setDisLikeChecked(false);
                            holder.likeIconCheckbox.setChecked(true);
                            holder.dislikeIconCheckbox.setChecked(false);
                            Integer count = Integer.valueOf(String.valueOf(holder.txt_like_count.getText()));
                            Integer temp = count + 1;
                            holder.txt_like_count.setText(String.valueOf(temp));
                            animateView(holder.likeIconCheckbox);
                            playSound();
                            holder.callSetActionApi(ActionType.LIKE.getType(), String.valueOf(data.getNewsId()));
                            logFireBaseEvent(data, EventType.JOSH_LIKE, ActionType.JOSH_LIKE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        } else {
                            data.setLikeChecked(false);
                            data.setDisLikeChecked(false);
                            holder.likeIconCheckbox.setChecked(false);
                            holder.dislikeIconCheckbox.setChecked(false);
                            Integer count = Integer.valueOf(String.valueOf(holder.txt_like_count.getText()));
                            // Unliking only lowers a count above zero. At "0" the checkbox and
                            // flags are still cleared, but no LIKE_NEUTRAL request or analytics
                            // event is sent.
                            if (count > 0) {
                                Integer temp = count - 1;
                                holder.txt_like_count.setText(String.valueOf(temp));
                                holder.callSetActionApi(ActionType.LIKE_NEUTRAL.getType(), String.valueOf(data.getNewsId()));
                                logFireBaseEvent(data, EventType.JOSH_LIKE_NEUTRAL, ActionType.JOSH_LIKE_NEUTRAL);
                            }
                        }
                    } else {
                        showToast(mContext, mAppStringsAssets.getNoInternetConnection());
                    }
                }
            });

            holder.reportShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while opening the report dialog, including from a null strings
                    // object or a non-Activity context, is caught and printed, so the tap simply
                    // does nothing.
                    try {
                        if (networkUtility.isNetworkAvailable(mContext)) {
                            if (data.getNewsId() != null) {
                                showReportDialog((Activity) mContext, mAppStringsAssets.getArticle_report_msg(), data, holder);
                            } else {
                                showToast(mContext, mAppStringsAssets.getPleaseTryAgainLater());
                            }
                        } else {
                            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            holder.imgJoshContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only the full image path opens the zoom screen. A video row whose image
                        // path is empty ignores the tap even though it shows a thumbnail.
                        if (!TextUtils.isEmpty(data.getImagePath())) {
                            FirebaseAnalyticsTracker.getInstance(mContext).addAnalyticsClick("Josh_image_open_click", "Josh_image_open_click", "Josh_image_open_click");
                            startPhotoZoomActivity(data.getImagePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * String concatenation turns a null news id into the text "null" rather than throwing.
     */
    private void logFireBaseEvent(ContentData data, EventType eventType, ActionType actionType) {
        String mArticleId = data.getNewsId() + "";
        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent(mArticleId, "josh", "josh", eventType, actionType.getType());
    }

    /**
     * A tap while the clip is still playing stops and releases that player and starts a fresh one,
     * so rapid taps restart the pop instead of being dropped. If MediaPlayer.create returns null,
     * the start call throws and the catch absorbs it, so no sound plays.
     */
    private void playSound() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = createPopPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = createPopPlayer();

                mediaPlayer.start();
            } else {
                mediaPlayer.start(); // no need to call prepare(); create() does that for you
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * MediaPlayer.create prepares the player, so the caller can start it directly. A null return
     * is passed through unchanged.
     */
    private MediaPlayer createPopPlayer() {
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.bubble_pop);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The finished player is always released. The field is cleared only if it
                    // still points at this player, so a completion from a player already replaced
                    // in playSound does not wipe out the newer one.
                    mp.release();
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                }
            });
        }
        return player;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return contentDataList == null ? 0 : contentDataList.size();
    }

    /**
     * Inner, non-static class: besides holding the row's views, it sends this row's action, follow
     * and report requests and applies their replies, using the adapter's fields (token, URLs,
     * maps, Retrofit service).
     */
    public class JoshScreenViewHolder extends RecyclerView.ViewHolder {
        TextView contributorName;
        ImageView icVerifiedUser;
        TextView contributorType;
        RelativeLayout contributor_detail;
        TextView followUnfollow;
        ImageView imgJoshContent;
        TextView txtFollowing;
        TextView txt_like_count;
        TextView txt_dislike_count;
        TextView tvFacebookCount;
        TextView txt_whatsapp_count;
        LinearLayout likeLayout;
        LinearLayout dislikeLayout;
        LinearLayout fbShareLayout;
        LinearLayout wpShareLayout;
        CircleImageView contributorImage;
        CheckBox likeIconCheckbox;
        CheckBox dislikeIconCheckbox;
        ImageView fbIconCheckbox;
        ImageView whatsappIconCheckbox;
        LinearLayout reportShareLayout;
        /**
         * The item currently bound to this holder. Replies and rollbacks mutate it, and
         * setArticleActionDetails compares its news id to ignore replies meant for an item this
         * holder no longer shows.
         */
        ContentData mContentData;
        LinearLayout userNameLayout;

        public ContentData getContentData() {
            return mContentData;
        }

        void setContentData(ContentData contentData) {
            mContentData = contentData;
        }

        public JoshScreenViewHolder(@NonNull View itemView) {
            super(itemView);
            contributorName = itemView.findViewById(R.id.contributorName);
            icVerifiedUser = itemView.findViewById(R.id.icVerifiedUser);
            contributorType = itemView.findViewById(R.id.contributor_type);
            contributor_detail = itemView.findViewById(R.id.contributor_detail);
            contributorImage = itemView.findViewById(R.id.contributorImage);
            followUnfollow = itemView.findViewById(R.id.follow_unfollow);
            imgJoshContent = itemView.findViewById(R.id.img_josh_content);
            txtFollowing = itemView.findViewById(R.id.following);
            txt_like_count = itemView.findViewById(R.id.tvLikeCount);
            txt_dislike_count = itemView.findViewById(R.id.tvDisLikeCount);
            userNameLayout = itemView.findViewById(R.id.userNameLayout);
            tvFacebookCount = itemView.findViewById(R.id.tvFacebookCount);
            txt_whatsapp_count = itemView.findViewById(R.id.tvwhatsappCount);
            likeLayout = itemView.findViewById(R.id.like_layout);
            fbIconCheckbox = itemView.findViewById(R.id.fbIconCheckbox);
            dislikeLayout = itemView.findViewById(R.id.dislike_layout);
            fbShareLayout = itemView.findViewById(R.id.fb_share_layout);
            whatsappIconCheckbox = itemView.findViewById(R.id.whatsappIconCheckbox);
            wpShareLayout = itemView.findViewById(R.id.wp_share_layout);
            likeIconCheckbox = itemView.findViewById(R.id.likeIconCheckbox);
            dislikeIconCheckbox = itemView.findViewById(R.id.dislikeIconCheckbox);
            reportShareLayout = itemView.findViewById(R.id.report_share_layout);
        }

        /**
         * Liked takes precedence: if both flags are 1, only like is checked. When neither is set,
         * the boxes are cleared but the ContentData flags are left as they were.
         */
        private void setInitialStateOfLikeDislike(ContentData contentData) {
            if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
                ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
                if (actionAsset != null) {
                    if (actionAsset.getIsLiked() == 1) {
                        likeIconCheckbox.setChecked(true);
                        dislikeIconCheckbox.setChecked(false);
                        contentData.setLikeChecked(true);
                        contentData.setDisLikeChecked(false);
                    } else if (actionAsset.getIsDisliked() == 1) {
                        likeIconCheckbox.setChecked(false);
                        dislikeIconCheckbox.setChecked(true);
                        contentData.setDisLikeChecked(true);
                        contentData.setLikeChecked(false);
                    } else {
                        likeIconCheckbox.setChecked(false);
                        dislikeIconCheckbox.setChecked(false);
                    }
                }

            } else {
                likeIconCheckbox.setChecked(false);
                dislikeIconCheckbox.setChecked(false);
            }

        }

        /**
         * is_following 1 shows "Following", 2 hides both views, and any other value shows
         * "Follow". Without a map entry, both views keep the visibility the recycled holder had.
         */
        private void setInitialStateOfFollowUnfollow(ContentData contentData) {
            if (mFollowUnfollowActionHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                ActionAsset actionAsset = mFollowUnfollowActionHashMap.get(String.valueOf(contentData.getAuthorId()));
                if (actionAsset != null) {
                    if (actionAsset.getIs_following() == 1) {
                        joshScreenViewHolder.followUnfollow.setVisibility(View.GONE);
                        joshScreenViewHolder.txtFollowing.setVisibility(View.VISIBLE);
                    } else if (actionAsset.getIs_following() == 2) {
                        joshScreenViewHolder.followUnfollow.setVisibility(View.GONE);
                        joshScreenViewHolder.txtFollowing.setVisibility(View.GONE);
                    } else {
                        joshScreenViewHolder.followUnfollow.setVisibility(View.VISIBLE);
                        joshScreenViewHolder.txtFollowing.setVisibility(View.GONE);
                    }
                }

            }

        }

        // request codes: 13 like, 36 like neutral, 14 dislike, 37 dislike neutral, 15 whatsapp, 11 facebook, 50 report
        private void callSetActionApi(String action, String newsId) {
            // Nothing is sent when offline, or when the URL or news id is empty. In those cases
            // the count already changed by the click stays as shown, because no failure callback
            // runs to undo it.
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                if (!TextUtils.isEmpty(setArticleActionUrl) && !TextUtils.isEmpty(newsId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("article_id", newsId);
                    // Each branch tests the action string separately rather than in an else-if
                    // chain, and attaches its own RequestCode. That code later routes both the
                    // reply and the rollback.
                    if (action.equalsIgnoreCase(ActionType.LIKE.getType())) {
                        map.put("action", action);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE);
                        }
                    }
                    if (action.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())) {
                        map.put("action", action);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
                        }
                    }

                    if (action.equalsIgnoreCase(ActionType.DISLIKE.getType())) {
                        map.put("action", action);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
                        }
                    }
                    if (action.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType())) {
                        map.put("action", action);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
                        }
                    }

                    if (action.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())) {
                        map.put("action", action);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
                        }
                    }

                    if (action.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())) {
                        map.put("action", action);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
                        }
                    }

                    // Reports need no auth token check. They send the device id, the token as a
                    // field, and the user id, which is "-1" when nobody is logged in, to the
                    // report URL.
                    if (action.equalsIgnoreCase(ActionType.ARTICLE_REPORT.getType())) {
                        map.put("device_id", mDeviceId);
                        map.put("token", mAuthToken);
                        map.put("user_id", "" + mUserID);
                        if (!TextUtils.isEmpty(mReportUrl))
                            setReportArticle(mReportUrl, map, RequestCode.REPORT_ARTICLE);
                    }

                }
            }
        }

        public void updateUnfollow(String url, HashMap<String, String> params, int requestCode, JoshScreenViewHolder joshScreenViewHolder) {
            // The unfollow URL goes through the same updateFollow call as following; only the URL
            // and the request code differ.
            mNetworkInterface.updateFollow(url, params).enqueue(new Callback<UserProfileUpdateResponseModel>() {
                @Override
                public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                    try {
                        if (response.isSuccessful()) {
                            hideCustomProgress();
                            if (response.body() != null) {
                                // Only a body whose status code is 200 reaches onResponseListener,
                                // which switches the row to "Follow" and broadcasts. An HTTP
                                // error, an empty body or any other status just toasts the generic
                                // retry text.
                                if (response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                                    onResponseListener(requestCode, response.body());
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                    hideCustomProgress();
                    // A JSON parse failure shows the localised syntax-error text if it exists.
                    // Other failures go to onErrorListener, which has no branch for the follow
                    // codes, so they only hide the progress bar.
                    if (t instanceof JsonSyntaxException) {
                        if (mAppStringsAssets != null) {
                            if (!TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                                showToast(mContext, mAppStringsAssets.getJsonSyntaxError());
                            }
                        }
                    } else {
                        onErrorListener(requestCode, t.toString());
                    }

                }
            });
        }

        /**
         * Same flow as updateUnfollow with RequestCode.FOLLOW_USER. The progress bar is hidden
         * only once a successful response carries a body.
         */
        public void followUser(String url, HashMap<String, String> params, int requestCode, JoshScreenViewHolder joshScreenViewHolder) {
            mNetworkInterface.updateFollow(url, params).enqueue(new Callback<UserProfileUpdateResponseModel>() {
                @Override
                public void onResponse(Call<UserProfileUpdateResponseModel> call, Response<UserProfileUpdateResponseModel> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                hideCustomProgress();
                                if (response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                                    onResponseListener(requestCode, response.body());
                                } else {
                                    showToast(mContext, mContext.getResources().getString(R.string.please_try_later));
                                }
                            } else {
                                showToast(mContext, mContext.getResources().getString(R.string.please_try_later));
                            }
                        } else {
                            showToast(mContext, mContext.getResources().getString(R.string.please_try_later));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                    hideCustomProgress();
                    if (t instanceof JsonSyntaxException) {
                        if (mAppStringsAssets != null) {
                            if (!TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                                showToast(mContext, mAppStringsAssets.getJsonSyntaxError());
                            }
                        }
                    } else {
                        onErrorListener(requestCode, t.toString());
                    }

                }
            });
        }

        private void setArticleActionDetails(String token, String url, HashMap<String, String> params, int requestCode) {
            // The token goes alongside the URL and the form fields; the reply's first asset
            // replaces the row's counters.
            mNetworkInterface.setArticleActionData(token, url, params).enqueue(new Callback<ArticleActionResponseModel>() {
                @Override
                public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Holders are recycled, so a reply is applied only while this holder
                            // still shows the same article. For example, if a like for article 10
                            // is answered after the holder was rebound to article 12, the reply is
                            // ignored and article 12's counts stay.
                            if (response.body().getStatus().getCode() == 200
                                    && TextUtils.equals(params.get("article_id"), String.valueOf(mContentData.getNewsId()))) {
                                onResponseListener(requestCode, response.body());
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {
                    if (t instanceof JsonSyntaxException) {
                        if (mContext != null && mAppStringsAssets != null) {
                            if (!TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                                showToast(mContext, mAppStringsAssets.getJsonSyntaxError());
                            }
                        }
                    } else {
                        // Other failures pass their message, but onErrorListener uses only the
                        // request code to choose which counter and checkbox to roll back.
                        onErrorListener(requestCode, t.getMessage());
                    }
                }
            });
        }

        /**
         * The first parameter receives the report URL from callSetActionApi, not a token.
         */
        private void setReportArticle(String token, HashMap<String, String> params, int requestCode) {
            mNetworkInterface.reportArticle(token, params).enqueue(new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                ReportResponse reportResponse = response.body();
                                // A status of 200 always opens the thank-you dialog. It shows the
                                // server's message text when there is one, otherwise an empty
                                // message.
                                if (!TextUtils.isEmpty(reportResponse.getAssets().getData())) {
                                    showThanksReportDialog((Activity) mContext, reportResponse.getAssets().getData());
                                } else {
                                    showThanksReportDialog((Activity) mContext, "");
                                }
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportResponse> call, Throwable t) {
                    if (t instanceof JsonSyntaxException) {
                        if (mContext != null && mAppStringsAssets != null) {
                            if (!TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                                showToast(mContext, mAppStringsAssets.getJsonSyntaxError());
                            }
                        }
                    } else {
                        onErrorListener(requestCode, t.getMessage());
                    }
                }
            });
        }

        /**
         * The six article-action codes all do the same thing: take the first asset, if the list is
         * non-empty, and load it into the row. Follow and unfollow switch the visible view once
         * the reply names a following_id. A wrong cast or a null inside is caught and printed.
         */
        private void onResponseListener(int requestCode, Object responseModel) {
            try {
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                    if (responseModel != null) {
                        ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;
                        if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                            loadActionData(articleActionResponseModel.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                    if (responseModel != null) {
                        ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;
                        if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                            loadActionData(articleActionResponseModel.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                    if (responseModel != null) {
                        ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;
                        if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                            loadActionData(articleActionResponseModel.getAssets().get(0));
                        }
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                    if (responseModel != null) {
                        ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;
                        if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                            loadActionData(articleActionResponseModel.getAssets().get(0));
                        }
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                    if (responseModel != null) {
                        ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;
                        if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                            loadActionData(articleActionResponseModel.getAssets().get(0));
                        }
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                    if (responseModel != null) {
                        ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;
                        if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                            loadActionData(articleActionResponseModel.getAssets().get(0));
                        }
                    }
                }
                // follow user
                if (requestCode == RequestCode.FOLLOW_USER) {
                    // The follow-state map is not updated here, so a later rebind of this row
                    // still uses whatever is_following the caller last supplied.
                    hideCustomProgress();
                    UserProfileUpdateResponseModel userProfileUpdateResponseModel = (UserProfileUpdateResponseModel) responseModel;
                    if (userProfileUpdateResponseModel != null && userProfileUpdateResponseModel.getAssets() != null) {
                        if (!TextUtils.isEmpty(userProfileUpdateResponseModel.getAssets().getFollowing_id())) {
                            updateFollowData(userProfileUpdateResponseModel.getAssets().getFollowing_id());
                        }
                    }
                }
                // unfollow user
                if (requestCode == RequestCode.UN_FOLLOW_USER) {
                    hideCustomProgress();
                    UserProfileUpdateResponseModel userProfileUpdateResponseModel = (UserProfileUpdateResponseModel) responseModel;
                    if (userProfileUpdateResponseModel != null && userProfileUpdateResponseModel.getAssets() != null) {
                        if (!TextUtils.isEmpty(userProfileUpdateResponseModel.getAssets().getFollowing_id())) {
                            updateUnFollowData(userProfileUpdateResponseModel.getAssets().getFollowing_id());
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Undoes the change a click made before its request failed. For example, LIKE raised "5"
         * to "6", so the failure lowers it back to "5" and unchecks like; LIKE_NEUTRAL goes the
         * other way and re-checks.
         */
        private void onErrorListener(int requestCode, String message) {
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                Integer count = Integer.valueOf(String.valueOf(txt_like_count.getText()));
                Integer temp = count - 1;
                txt_like_count.setText(String.valueOf(temp));
                likeIconCheckbox.setChecked(false);
                mContentData.setLikeChecked(false);
            }
            // Only this branch is guarded against unparsable counter text; the others let
            // Integer.valueOf throw.
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                try {

                    Integer count = Integer.valueOf(String.valueOf(txt_like_count.getText()));
                    Integer temp = count + 1;
                    txt_like_count.setText(String.valueOf(temp));
                    likeIconCheckbox.setChecked(true);
                    mContentData.setLikeChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                Integer count = Integer.valueOf(String.valueOf(txt_dislike_count.getText()));
                Integer temp = count - 1;
                txt_dislike_count.setText(String.valueOf(temp));
                dislikeIconCheckbox.setChecked(false);
                mContentData.setDisLikeChecked(false);

            }
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                Integer count = Integer.valueOf(String.valueOf(txt_dislike_count.getText()));
                Integer temp = count + 1;
                txt_dislike_count.setText(String.valueOf(temp));
                dislikeIconCheckbox.setChecked(true);
                mContentData.setDisLikeChecked(true);
            }
            // Share taps only raised a number and set no checkbox, so their rollback just lowers
            // the count by one.
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                Integer count = Integer.valueOf(String.valueOf(tvFacebookCount.getText()));
                Integer temp = count - 1;
                tvFacebookCount.setText(String.valueOf(temp));
            }

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                Integer count = Integer.valueOf(String.valueOf(txt_whatsapp_count.getText()));
                Integer temp = count - 1;
                txt_whatsapp_count.setText(String.valueOf(temp));
            }

        }


        /**
         * Replaces the click's local counts with the server's. The checkboxes change only when one
         * flag is 1; with neither set they keep the state the click gave them, and the ContentData
         * flags are not touched.
         */
        private void loadActionData(ActionAsset actionAsset) {
            CustomLogUtility.logD("like_dislike", actionAsset.toString());
            txt_like_count.setText(String.valueOf(actionAsset.getLikeCount()));
            txt_dislike_count.setText(String.valueOf(actionAsset.getDislikeCount()));
            // Unlike binding, the share counts are written without intValue, so the text is
            // whatever String.valueOf gives for the returned value. A later tap parses that text
            // back.
            tvFacebookCount.setText(String.valueOf(actionAsset.getFbShareCount()));
            txt_whatsapp_count.setText(String.valueOf(actionAsset.getWappShareCount()));
            if (actionAsset.getIsLiked() == 1) {
                likeIconCheckbox.setChecked(true);
                dislikeIconCheckbox.setChecked(false);
            } else if (actionAsset.getIsDisliked() == 1) {
                likeIconCheckbox.setChecked(false);
                dislikeIconCheckbox.setChecked(true);
            }

        }

        /**
         * Swaps to the "Following" view with a bounce and the pop sound, then broadcasts the
         * author id so listeners for that action can refresh their own follow state.
         */
        private void updateFollowData(String authorId) {
            followUnfollow.setVisibility(View.GONE);
            txtFollowing.setVisibility(View.VISIBLE);
            animateViewFollowUnFollow(txtFollowing);
            playSound();
            fireBroadcast(authorId);
        }

        /**
         * Reverse of updateFollowData: shows the "Follow" view again, animates and broadcasts the
         * same way.
         */
        private void updateUnFollowData(String authorId) {
            followUnfollow.setVisibility(View.VISIBLE);
            txtFollowing.setVisibility(View.GONE);
            animateViewFollowUnFollow(followUnfollow);
            playSound();
            fireBroadcast(authorId);
        }
    }

    /**
     * Broadcast with a custom action string and the author id as an extra; only receivers
     * registered for that action get it.
     */
    private void fireBroadcast(String authorId) {
        Intent intent = new Intent("com.update.joshaction");
        intent.putExtra("josh_author_id_from_broadcast", authorId);
        mContext.sendBroadcast(intent);
    }

    /**
     * Same interpolator settings as animateView; only the animation resource differs.
     */
    private void animateViewFollowUnFollow(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce_follow_unfollow);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    private void animateView(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    /**
     * Binds a title, a text and a card from its layout. This adapter only ever creates
     * JoshScreenViewHolder rows, so nothing here creates or binds this holder.
     */
    private class UploadJoshModuleViewHolder extends RecyclerView.ViewHolder {
        private TextView uploadImageTitle;
        private TextView joshTxt;
        private CardView mCardUploadImage;

        public UploadJoshModuleViewHolder(@NonNull View itemView) {
            super(itemView);
            uploadImageTitle = itemView.findViewById(R.id.uploadImageTitle);
            joshTxt = itemView.findViewById(R.id.joshTxt);
            mCardUploadImage = itemView.findViewById(R.id.cardUploadImage);
        }
    }


    /**
     * Shows the caller-assigned progress bar; both this and hideCustomProgress do nothing while
     * customProgressBar is null.
     */
    public void showCustomProgress() {
        if (customProgressBar != null) {
            customProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is called from onBindViewHolder whenever the last position is bound.
     */
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    public void hideCustomProgress() {
        if (customProgressBar != null) {
            customProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Short toast with the given text; many callers pass strings taken from mAppStringsAssets.
     */
    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation before unfollowing a user.
     *
     * @param joshScreenViewHolder view holder object
     * @param authorId             id of author or owner
     */
    private void showUnfollowConfirmationDialog(final JoshScreenViewHolder joshScreenViewHolder, final String authorId) {

        // Only the positive button acts: it shows the progress bar, then sends the unfollow
        // request. The other two buttons just close the dialog.
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                // unfollow user
                showCustomProgress();
                unFollowUser(joshScreenViewHolder, authorId);
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };

        AlertDialogUtility.getInstance().showAlertDialog(mContext, mAppStringsAssets.getAppTitle(), mAppStringsAssets.getUnfollowRequiredMessage(), mAppStringsAssets.getUnfollowAlertPositiveText(), mAppStringsAssets.getUnfollowAlertNegativeText(), dialogButtonListener, true);
    }

    /**
     * Passes a redirect extra to the target screen, then finishes the current activity, so the
     * context has to be an Activity.
     */
    private void redirectToSignUpScreen(Context context, Class activityName) {
        Intent i = new Intent(context, activityName);
        i.putExtra("redirect_to", "redirect_to_profile_screen");
        context.startActivity(i);
        ((Activity) context).finish();
    }

    // launch contributor details screen
    private void launchContributorDetailScreen(View contributorViewDetail, String authorId) {
        // The row is disabled before launching and re-enabled 30 ms later on this thread's
        // Handler. This drops a second tap that arrives during that window.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contributorViewDetail.setEnabled(true);
                }
            }, 30);
            //disable contributor detail to avoid multiple calls
            contributorViewDetail.setEnabled(false);

            if (!TextUtils.isEmpty(authorId)) {
                // Compares against a fresh read of the stored user id rather than mUserID. Tapping
                // your own post opens your profile; any other author opens theirs with that id.
                if (authorId.equalsIgnoreCase(String.valueOf(SharedPreferenceManager.getInstance(mContext).getInt("user_id", -1)))) {
                    launchSelfProfileScreen();
                } else {
                    launchOtherUserScreen(authorId);
                }
            }


        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    // launch self profile screen
    private void launchSelfProfileScreen() {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(intent);
    }

    // launch other user profile screen
    private void launchOtherUserScreen(String authorId) {
        Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
        intent.putExtra("from_where", "from_home");
        intent.putExtra("followingId", authorId);
        mContext.startActivity(intent);
    }

    /**
     * Needs mWhatsappContentData and mWhatsappJoshViewHolder set by the WhatsApp click first; it
     * dereferences them without null checks.
     */
    public void initiateShareOnWhatsapp() {

        if (networkUtility.isNetworkAvailable(mContext)) {
            if (mWhatsappContentData.getNewsId() != null && mWhatsappContentData.getIsVideo() != null) {
                String sharingUrl = Utils.getSharingUrl(mContext, "https://www.newsapp.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()), mWhatsappContentData.getIsVideo());
                // Video posts send the link text straight to WhatsApp, with the localised error
                // text for when WhatsApp is missing. All other posts go through the shared image
                // view built in shareUI.
                if (mWhatsappContentData.getIsVideo() == 1)
                    ShareUtility.getInstance().shareOnWhatsapp(mContext, Utils.getSharingUrl(mContext, "https://www.newsapp.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()), mWhatsappContentData.getIsVideo()), mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
                else {
                    // From Android M, sharing an image needs the write-storage permission. If it
                    // is missing, the permission is requested and this tap shares nothing; the
                    // result goes to the activity's permission callback with the request code
                    // given here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (((Activity) mContext).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            shareUI(sharingUrl);
                        } else {
                            // Ask for the permission
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2000);
                        }
                    } else {
                        shareUI(sharingUrl);
                    }
                }

                // The success listener is set only when the context is a HomeActivity, and each
                // share replaces any earlier one. On other hosts the WhatsApp count and action are
                // never recorded.
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            // Counts only after HomeActivity reports success: the stored row's
                            // count goes up by one, for example "2" to "3", then the share action
                            // is sent through that row's holder.
                            Integer count = Integer.valueOf(String.valueOf(mWhatsappJoshViewHolder.txt_whatsapp_count.getText()));
                            Integer temp = count + 1;
                            animateView(mWhatsappJoshViewHolder.whatsappIconCheckbox);
                            mWhatsappJoshViewHolder.txt_whatsapp_count.setText(String.valueOf(temp));
                            mWhatsappJoshViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(mWhatsappContentData.getNewsId()));
                            logFireBaseEvent(mWhatsappContentData, EventType.SHARE, ActionType.JOSH_WHATSAPP_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        }
                    });
                }
            } else {
                showToast(mContext, mAppStringsAssets.getPleaseTryAgainLater());
            }

        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }

    }

    private void shareUI(String sharingUrl) {
        // Builds the share from the stored post's image path and the link, with the localised
        // error text for when WhatsApp is unavailable.
        ShareUtility.getInstance().createSharingViewJosh(mContext,mWhatsappContentData.getImagePath(),sharingUrl, mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
    }


    private String getFollowerUrl;
    private String getUnfollowUrl;

    /**
     * The follow and unfollow URLs stay null if AppObjects has no entry, and the matching requests
     * are then skipped without any message.
     */
    private void getUserSchemaUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("followUser"))) {
            getFollowerUrl = AppObjects.getInstance().getRequestedApi("followUser");
        }
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("UnfollowUser"))) {
            getUnfollowUrl = AppObjects.getInstance().getRequestedApi("UnfollowUser");
        }

    }

    /**
     * The user id and the author being followed go as form fields. An empty URL or author id sends
     * nothing and shows nothing; being offline shows the no-internet toast.
     */
    private void followUser(String followingId, JoshScreenAdapter.JoshScreenViewHolder joshScreenViewHolder) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(getFollowerUrl) && !TextUtils.isEmpty(followingId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(mUserID));
                map.put("following_id", followingId);
                joshScreenViewHolder.followUser(getFollowerUrl, map, RequestCode.FOLLOW_USER, joshScreenViewHolder);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Same request shape as followUser, but it uses the unfollow URL and UN_FOLLOW_USER, so the
     * reply switches the row back to "Follow".
     */
    private void unFollowUser(JoshScreenAdapter.JoshScreenViewHolder joshScreenViewHolder, String followingId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(getUnfollowUrl) && !TextUtils.isEmpty(followingId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(mUserID));
                map.put("following_id", followingId);
                joshScreenViewHolder.updateUnfollow(getUnfollowUrl, map, RequestCode.UN_FOLLOW_USER, joshScreenViewHolder);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Builds the confirmation dialog on the UI thread. Only the positive card sends the report;
     * the request itself is handled by the row's holder.
     */
    private void showReportDialog(Activity activity, String message, ContentData contentData, JoshScreenAdapter.JoshScreenViewHolder joshScreenViewHolder) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CardView yes = dialog.findViewById(R.id.yes);
                CardView no = dialog.findViewById(R.id.no);
                TextView tvMessage = dialog.findViewById(R.id.tv_message);
                tvMessage.setText(message);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the network check, so an offline tap
                        // closes it and only toasts.
                        dialog.dismiss();
                        if (networkUtility.isNetworkAvailable(mContext)) {
                            if (contentData.getNewsId() != null) {
                                joshScreenViewHolder.callSetActionApi(ActionType.ARTICLE_REPORT.getType(), String.valueOf(contentData.getNewsId()));
                                logFireBaseEvent(contentData, EventType.JOSH_REPORT_POST, ActionType.JOSH_REPORT_POST);
                            } else {
                                showToast(mContext, mAppStringsAssets.getPleaseTryAgainLater());
                            }
                        } else {
                            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
                        }
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Looked up twice like the other URL getters; an empty result leaves mReportUrl as "".
     */
    private void getReportUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("articleReport"))) {
            mReportUrl = AppObjects.getInstance().getRequestedApi("articleReport");
        }
    }

    /**
     * Shows the server's thank-you text, or an empty message, in a title-less dialog with a
     * transparent window background that the user can cancel.
     */
    private void showThanksReportDialog(Activity activity, String message) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.thankyou_report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tvMessage = dialog.findViewById(R.id.tv_message);
                tvMessage.setText(message);
                dialog.show();

            }
        });

    }

    /**
     * Passes the full image URL to the zoom screen under key_image_url.
     */
    private void startPhotoZoomActivity(String imageUrl) {
        Intent intent = new Intent(mContext, PhotoZoomActivity.class);
        intent.putExtra("key_image_url", imageUrl);
        mContext.startActivity(intent);

    }

    /**
     * Logs a view event per bind. A null news id is sent as the text "null".
     */
    private void logFireViewEventJosh(ContentData data) {
        if (data != null) {
            String mArticleId = data.getNewsId() + "";
            FirebaseAnalyticsTracker.getInstance(mContext)
                    .viewEvent(mArticleId, "Josh_view_item", "Josh_view_item");
        }

    }

    /**
     * Builds the intent with the given context but starts it through mContext.
     */
    private void launchActivity(Context context, Class activityName) {
        Intent i = new Intent(context, activityName);
        mContext.startActivity(i);
    }

}
