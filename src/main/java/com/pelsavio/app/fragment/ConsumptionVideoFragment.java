/*
 * Shows one video article. getBundle, run from onResume, reads the article id, status, view count
 * and optional video path from the fragment arguments. It then either shows a status message, or
 * starts the Dailymotion PlayerWebView when a video path is given and requests the article detail.
 * Responses come back through onResponseListener by request code: the detail fills the text and
 * author and can start the player, and action responses overwrite the like, dislike, share and
 * view counts. Like, dislike and share taps change counts on screen first and send a set-action
 * request, and onErrorListener rolls the change back if that request fails. Fullscreen rotates the
 * host activity's head view by 90 degrees, and initView must run before getBundle because both
 * write to the views it finds.
 */
package com.pelsavio.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.ConsumptionActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.analytics.EventType;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.customview.MyBounceInterpolator;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.newsdetails.NewsDetailAssets;
import com.pelsavio.app.model.newsdetails.NewsDetailResponseModel;
import com.pelsavio.app.utils.ActionType;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RateAppDialogType;
import com.pelsavio.app.utils.RateDialogUtility;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Taps on the contributor row and on the like, dislike and two share layouts all come through
 * onClick. Request results arrive through the onResponseListener and onErrorListener overrides.
 */
public class ConsumptionVideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host context saved in onAttach. It is used for every request, toast and intent, and is cast
     * to Activity or ConsumptionActivity for sharing and fullscreen.
     */
    private Context mContext;

    private ProgressBar mProgressBar;
    private AppObjects appObjects;
    /**
     * Endpoints looked up by key in getActionUrls. They stay null when the lookup is empty, and
     * getAuthorData and callSetActionApi then send nothing.
     */
    private String getAuthorDetailUrl;
    private String setArticleActionUrl;
    private ImageView contributorImage;
    private ImageView icVerifiedUser;
    private ImageView ivWhatsapp;
    private ImageView ivFb;
    private ImageView ivThumbnail;
    private TextView tvError;
    private TextView videoTitle;
    private TextView contributorName;
    private TextView contributorType;
    private TextView tvLikeCount;
    private TextView tvDislikeCount;
    private TextView fbShareCount;
    private TextView whatsappShareCount;
    private TextView videoDetails;
    private TextView mViewCount;
    private RelativeLayout playerRootView;
    private RelativeLayout contributorDetailLayout;
    private RelativeLayout contributorViewDetail;
    private PlayerWebView dailyMotionPlayerView;
    private LinearLayout layoutShareTray;
    private CheckBox cbLike;
    private CheckBox cbDislike;
    /**
     * Short pop sound played on like and dislike. playSound recreates it and onDestroyView
     * releases it.
     */
    private MediaPlayer mediaPlayer;
    private String authorId;
    /**
     * Article id string from the arguments. The detail URL template and each set-action request
     * use it, and loadActionData and loadViewDataAndUserStatus parse it as an int to match
     * responses.
     */
    private String articleID;
    /**
     * Stays null unless a non-empty token was stored, and every set-action request in
     * callSetActionApi requires it.
     */
    private String mAuthToken;
    private NetworkUtility networkUtility;
    /**
     * Value handed to dailyMotionPlayerView.load. It is filled from the arguments or, failing
     * that, from the detail response.
     */
    private String urlToPlay = "";
    private String videoThumbnail = "";
    /**
     * Mirror the two checkboxes, and initiateLike and initiateDislike read them to decide between
     * setting an action and undoing it.
     */
    private boolean isLikeChecked = false;
    private boolean isDisLikeChecked = false;
    /**
     * Fullscreen state. onFullScreenToggleRequested flips it before choosing a layout from the new
     * value.
     */
    private boolean mFullscreen = false;
    /**
     * False only while the landscape layout is active; onBackPress uses it to leave fullscreen
     * before anything else.
     */
    private boolean isPlayerPortrait = true;
    /**
     * View count shown by the opening screen. It is compared as text with the server count once
     * the view request returns.
     */
    private String mCurrentViewCount = "";
    /**
     * Set once initializePlayer runs. Until then each onResume calls getBundle again, so a screen
     * that showed only a status or no-network message is re-checked on every resume.
     */
    private boolean isFragmentAlreadyVisible = false;
    /**
     * Null until the detail response arrives. Sharing shows try-again and analytics logging
     * returns early while it is null.
     */
    private NewsDetailAssets  mNewsDetailAssets;
    private View like_tray_above_separator;
    private View like_tray_below_separator;

    /**
     * Views of ConsumptionActivity, fetched in initActivityComponents. They stay null with any
     * other host, and both fullscreen layouts then skip their rotation and visibility changes.
     */
    private RelativeLayout mainHeadView = null;
    private View header = null;
    private View toolbarSeperator = null;
    /**
     * Set when the player is given a video, so a later detail response does not load the video a
     * second time.
     */
    private boolean isVideoLoaded = false;

    /**
     * Saves the context before onViewCreated, which uses it for preferences and the sound.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The token is read once per view creation, and the set-action requests sent later use
        // this copy.
        SharedPreferenceManager  sharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(sharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = sharedPreferenceManager.getString("auth_token", "");
        }
        networkUtility = NetworkUtility.getInstance();
        appObjects = AppObjects.getInstance();
        // MediaPlayer.create returns a prepared player, or null if it fails.
        mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);
        if (getActivity() != null) {
            // Keeps the screen on while the video screen is shown. onDestroy and releasePlayer
            // clear the flag, and initializePlayer and onResume set it again.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        getActionUrls();
        // This has to finish here, before onResume calls getBundle, because getBundle and
        // initializePlayer write to the found views without null checks.
        initView(view);
    }

    /**
     * Reads the arguments and chooses what the screen shows. With no network it shows only the
     * no-internet message, and with status Under Review or Rejected only a message. With Published
     * or no status, it starts the player if a video path is given and sends the detail request.
     * Any other status leaves the content hidden with no message, and nothing happens without
     * arguments or an article id.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Content stays hidden until initializePlayer calls showLayouts, so the
                // status-message paths show only tvError.
                hideLayouts();
                String url = "";
                String newsStatus = "";
                String moderatorReason = "";
                // A value is read only when ValidationUtility.isNotEmptyOrNull returns true for it.
                // Otherwise the default stays: "" for url, or the current field value.
                if (ValidationUtility.isNotEmptyOrNull(bundle.getString("URL"))) {
                    url = bundle.getString("URL");
                }
                if (ValidationUtility.isNotEmptyOrNull(bundle.getString("current_view_count"))) {
                    mCurrentViewCount = bundle.getString("current_view_count");
                }
                if (ValidationUtility.isNotEmptyOrNull(bundle.getString("article_id"))) {
                    // Throws if the id is missing; the outer catch then logs it and shows a
                    // try-again message.
                    articleID = Objects.requireNonNull(bundle.getString("article_id"));
                    // Fills the id into the detail URL template. For example, a URL ending in
                    // @@news_id@@ with id 42 ends in 42.
                    if (url != null) {
                        url = url.replace("@@news_id@@", articleID);
                    }
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        if (ValidationUtility.isNotEmptyOrNull(bundle.getString("news_status"))) {
                            newsStatus = bundle.getString("news_status");
                            // The moderator reason is used only by the Rejected branch.
                            if (ValidationUtility.isNotEmptyOrNull(bundle.getString("moderator_reason"))) {
                                moderatorReason = bundle.getString("moderator_reason");
                            }
                            if (newsStatus != null) {
                                if (newsStatus.equalsIgnoreCase("Published")) {
                                    if (ValidationUtility.isNotEmptyOrNull(bundle.getString("video_path"))) {
                                        // A video path in the arguments lets playback start before
                                        // the detail response. Without it, setContentData starts
                                        // the player from the detail's video.
                                        urlToPlay = bundle.getString("video_path");
                                        videoThumbnail = bundle.getString("video_thumbnail");
                                        if (getActivity() != null && !TextUtils.isEmpty(urlToPlay)) {
                                            if (NetworkUtility.getInstance().isNetworkAvailable(getActivity())) {
                                                if (!TextUtils.isEmpty(videoThumbnail)) {
                                                    Glide.with(mContext).load(videoThumbnail).into(ivThumbnail);
                                                }
                                                mProgressBar.setVisibility(View.VISIBLE);
                                                // initializePlayer sets isVideoLoaded, so
                                                // setContentData does not load the same video again.
                                                initializePlayer();
                                            }
                                        }
                                    }
                                    tvError.setVisibility(View.GONE);
                                    // The detail is requested even when no video path was given,
                                    // since it also supplies the title, description and author.
                                    getArticleDetail(RequestCode.ARTICLE_DETAIL, url);
                                } else if (newsStatus.equalsIgnoreCase("Under Review")) {
                                    tvError.setText(mAppStringsAssets.getNewsUnderDraftMessage());
                                    tvError.setVisibility(View.VISIBLE);
                                } else if (newsStatus.equalsIgnoreCase("Rejected")) {
                                    // A moderator reason, when present, replaces the generic
                                    // unpublished message.
                                    if (!TextUtils.isEmpty(moderatorReason)) {
                                        tvError.setText(moderatorReason);
                                    } else {
                                        tvError.setText(mAppStringsAssets.getNewsUnpublishedMessage());
                                    }
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Without a status the article is handled like Published: the same
                            // playback start and detail request.
                            if (ValidationUtility.isNotEmptyOrNull(bundle.getString("video_path"))) {
                                urlToPlay = bundle.getString("video_path");
                                videoThumbnail = bundle.getString("video_thumbnail");
                                if (getActivity() != null && !TextUtils.isEmpty(urlToPlay)) {
                                    if (NetworkUtility.getInstance().isNetworkAvailable(getActivity())) {
                                        if (!TextUtils.isEmpty(videoThumbnail)) {
                                            Glide.with(mContext).load(videoThumbnail).into(ivThumbnail);
                                        }
                                        mProgressBar.setVisibility(View.VISIBLE);
                                        initializePlayer();
                                    }
                                }
                            }
                            tvError.setVisibility(View.GONE);
                            getArticleDetail(RequestCode.ARTICLE_DETAIL, url);
                        }
                    } else {
                        // Without network nothing is requested; isFragmentAlreadyVisible stays
                        // false, so the next onResume checks again.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(mAppStringsAssets.getNoInternetConnection());
                    }
                }
            } catch (Exception e) {
                // The inner try keeps a failure while showing the error message from escaping into
                // onResume.
                try {
                    e.printStackTrace();
                    mProgressBar.setVisibility(View.GONE);
                    tvError.setText(mAppStringsAssets.getPleaseTryAgainLater());
                    tvError.setVisibility(View.VISIBLE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Only initializePlayer calls this, so content appears only once a video is being loaded.
     */
    private void showLayouts() {
        ivThumbnail.setVisibility(View.VISIBLE);
        contributorDetailLayout.setVisibility(View.VISIBLE);
        playerRootView.setVisibility(View.VISIBLE);
        layoutShareTray.setVisibility(View.VISIBLE);
        like_tray_above_separator.setVisibility(View.VISIBLE);
        like_tray_below_separator.setVisibility(View.VISIBLE);
        videoTitle.setVisibility(View.VISIBLE);
        videoDetails.setVisibility(View.VISIBLE);
    }

    private void hideLayouts() {
        ivThumbnail.setVisibility(View.GONE);
        contributorDetailLayout.setVisibility(View.GONE);
        playerRootView.setVisibility(View.GONE);
        layoutShareTray.setVisibility(View.GONE);
        like_tray_above_separator.setVisibility(View.GONE);
        like_tray_below_separator.setVisibility(View.GONE);
        videoTitle.setVisibility(View.GONE);
        videoDetails.setVisibility(View.GONE);
    }

    /**
     * Fills the screen from the ARTICLE_DETAIL response and keeps the assets for sharing and
     * analytics. Empty fields leave their views as they were. It also starts the author request
     * and, when the arguments had no video, starts the player from the detail's video.
     */
    private void setContentData(NewsDetailAssets newsDetailAssets) {
        if (newsDetailAssets != null) {
            mNewsDetailAssets = newsDetailAssets;
            if (!TextUtils.isEmpty(newsDetailAssets.getNewsNameHindi())) {
                videoTitle.setText(newsDetailAssets.getNewsNameHindi());
            }
            if (!TextUtils.isEmpty(newsDetailAssets.getNewsContent())) {
                String contentDesc = Utils.getformatedhtmlstr(newsDetailAssets.getNewsContent());
                // Both branches produce the same plain text. API 24 and later use the overload
                // that takes the legacy flag, and older versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The Html.fromHtml output usually ends in line breaks from closing block
                    // tags. The two checks below strip at most two trailing newlines. An empty
                    // result is left as it is.
                    String contentText = Html.fromHtml(contentDesc, Html.FROM_HTML_MODE_LEGACY).toString();
                    if (contentText.endsWith("\n")) {
                        contentText = contentText.substring(0, contentText.length() - 1);
                    }
                    if (contentText.endsWith("\n")) {
                        contentText = contentText.substring(0, contentText.length() - 1);
                    }
                    videoDetails.setText(contentText);
                } else {
                    String contentText = Html.fromHtml(contentDesc).toString();
                    if (contentText.endsWith("\n")) {
                        contentText = contentText.substring(0, contentText.length() - 1);
                    }
                    if (contentText.endsWith("\n")) {
                        contentText = contentText.substring(0, contentText.length() - 1);
                    }
                    videoDetails.setText(contentText);
                }
                // Web URLs in the description become tappable. Returning false leaves the click to
                // the library's default handling.
                BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, videoDetails)
                        .setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                            @Override
                            public boolean onClick(TextView textView, String url) {
                                return false;
                            }
                        });
            }
            // authorId is kept for the contributor tap, which compares it with the signed-in user
            // id.
            if (!TextUtils.isEmpty(newsDetailAssets.getAuthorId())) {
                authorId = newsDetailAssets.getAuthorId();
                getAuthorData(newsDetailAssets.getAuthorId());
            }
            if (!TextUtils.isEmpty(newsDetailAssets.getPublishDatetime())) {
                // The publish time is written into the contributor_type view.
                contributorType.setText(newsDetailAssets.getPublishDatetime());
            }
            // Fallback for arguments without a video path. It is skipped when the player already
            // has a video.
            if (!isVideoLoaded) {
                if (!TextUtils.isEmpty(newsDetailAssets.getVideo())) {
                    urlToPlay = newsDetailAssets.getVideo();
                    videoThumbnail = newsDetailAssets.getThumbnailImage();
                    if (!TextUtils.isEmpty(videoThumbnail)) {
                        Glide.with(mContext).load(videoThumbnail).into(ivThumbnail);
                    }
                    mProgressBar.setVisibility(View.VISIBLE);
                    initializePlayer();
                }
            }
        }
    }

    /**
     * Finds every view and sets the click listeners. dailyMotionPlayerView must be found before
     * setFullScreenInternal, which calls the player without a null check.
     */
    private void initView(View view) {
        customProgressBar = view.findViewById(R.id.customProgress);
        icVerifiedUser = view.findViewById(R.id.icVerifiedUser);
        ivThumbnail = view.findViewById(R.id.iv_thumbnail);
        tvError = view.findViewById(R.id.tvError);
        playerRootView = view.findViewById(R.id.playerRootView);
        contributorDetailLayout = view.findViewById(R.id.contributor_detail);
        contributorViewDetail = view.findViewById(R.id.contributor_view_detail);
        contributorViewDetail.setOnClickListener(this);
        layoutShareTray = view.findViewById(R.id.layout_share_tray);
        like_tray_above_separator = view.findViewById(R.id.like_tray_above_separator);
        like_tray_below_separator = view.findViewById(R.id.like_tray_below_separator);
        videoTitle = view.findViewById(R.id.videoTitle);
        videoDetails = view.findViewById(R.id.videoDetails);
        contributorImage = view.findViewById(R.id.contributorImage);
        contributorName = view.findViewById(R.id.contributorName);
        contributorType = view.findViewById(R.id.contributor_type);
        dailyMotionPlayerView = view.findViewById(R.id.player_view);
        // Starts in the fixed-height portrait layout with the player's fullscreen button set to
        // off.
        setPlayerHeightDynamically();
        setFullScreenInternal(mFullscreen);
        TextView likeTitle = view.findViewById(R.id.likeTitle);
        TextView dislikeTitle = view.findViewById(R.id.dislikeTitle);
        TextView shareTitleFb = view.findViewById(R.id.fbShareTitle);
        TextView shareTitleWp = view.findViewById(R.id.wpShareTitle);
        // Labels keep their layout text when the app strings are missing or empty.
        if (mAppStringsAssets != null) {
            if (!TextUtils.isEmpty(mAppStringsAssets.getLike())) {
                likeTitle.setText(mAppStringsAssets.getLike());
            }
            if (!TextUtils.isEmpty(mAppStringsAssets.getDislike())) {
                dislikeTitle.setText(mAppStringsAssets.getDislike());
            }
            if (!TextUtils.isEmpty(mAppStringsAssets.getShare())) {
                shareTitleFb.setText(mAppStringsAssets.getShare());
                shareTitleWp.setText(mAppStringsAssets.getShare());
            }
        }
        mViewCount = view.findViewById(R.id.viewCount);
        RelativeLayout likeLayout = view.findViewById(R.id.like_layout);
        likeLayout.setOnClickListener(this);
        RelativeLayout dislikeLayout = view.findViewById(R.id.dislike_layout);
        dislikeLayout.setOnClickListener(this);
        RelativeLayout fbShareLayout = view.findViewById(R.id.fb_share_layout);
        fbShareLayout.setOnClickListener(this);
        RelativeLayout wpShareLayout = view.findViewById(R.id.wp_share_layout);
        wpShareLayout.setOnClickListener(this);
        cbLike = view.findViewById(R.id.likeIconCheckbox);
        tvLikeCount = view.findViewById(R.id.tvLikeCount);
        ivWhatsapp = view.findViewById(R.id.ivWhatsapp);
        whatsappShareCount = view.findViewById(R.id.whatsappShareCount);
        cbDislike = view.findViewById(R.id.disLikeCheckbox);
        tvDislikeCount = view.findViewById(R.id.tvDislikeCount);
        ivFb = view.findViewById(R.id.ivFb);
        fbShareCount = view.findViewById(R.id.fbShareCount);
        mProgressBar = view.findViewById(R.id.progressBar);
        initActivityComponents();
    }

    /**
     * Only ConsumptionActivity supplies the head view, header and toolbar separator that the
     * fullscreen layouts move and hide.
     */
    private void initActivityComponents() {
        if (mContext instanceof ConsumptionActivity) {
            mainHeadView = ((ConsumptionActivity) mContext).getMainHeadView();
            header = ((ConsumptionActivity) mContext).getHeader();
            toolbarSeperator = ((ConsumptionActivity) mContext).getToolbarSeperator();
        }
    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void setScrollToZero() {

    }

    /**
     * Called from the player's fullscreen event and from onBackPress. The flag flips first, so a
     * true value leads to the landscape layout. Example: in portrait mFullscreen is false, and a
     * toggle sets it true and calls setPlayerLandscape.
     */
    private void onFullScreenToggleRequested() {
        setFullScreenInternal(!mFullscreen);
        if (mFullscreen) {
            setPlayerLandscape();
        } else {
            setPlayerPortrait();
        }
    }

    /**
     * Undoes setPlayerLandscape: rotation and translation go back to zero, and width and height
     * are swapped back. Example: a rotated head view laid out as 1920 by 1080 gets width 1080 and
     * height 1920. The fixed player height, the hidden views and the header also return.
     */
    private void setPlayerPortrait() {
        isPlayerPortrait = true;
        if (getActivity() != null) {
            // Window changes apply whether or not the activity views exist.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Utils.showStatusBar(getActivity());
        }
        if (mainHeadView != null && toolbarSeperator != null && header != null) {
            FrameLayout.LayoutParams abb = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainHeadView.setLayoutParams(abb);
            int oldWidth = mainHeadView.getWidth();
            int oldHeight = mainHeadView.getHeight();
            mainHeadView.setRotation(0);
            mainHeadView.setTranslationX(0);
            mainHeadView.setTranslationY(0);
            ViewGroup.LayoutParams layoutParams = mainHeadView.getLayoutParams();
            layoutParams.height = oldWidth;
            layoutParams.width = oldHeight;
            mainHeadView.requestLayout();
            setPlayerHeightDynamically();
            layoutShareTray.setVisibility(View.VISIBLE);
            like_tray_above_separator.setVisibility(View.VISIBLE);
            like_tray_below_separator.setVisibility(View.VISIBLE);
            contributorDetailLayout.setVisibility(View.VISIBLE);
            videoTitle.setVisibility(View.VISIBLE);
            videoDetails.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            toolbarSeperator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rotates the whole head view by 90 degrees about its centre, swaps its width and height, then
     * shifts it so the rotated box covers the original area. Example: a 1080 by 1920 view gets
     * translationX (1080-1920)/2 = -420 and translationY 420. The new 1920 by 1080 box has its
     * centre at (960, 540), and the shift moves that centre to (540, 960), the centre of the
     * original area.
     */
    private void setPlayerLandscape() {
        isPlayerPortrait = false;
        if (getActivity() != null) {
            Utils.hideStatusBar(getActivity());
        }
        if (mainHeadView != null && toolbarSeperator != null && header != null) {
            int oldWidth = mainHeadView.getWidth();
            int oldHeight = mainHeadView.getHeight();
            mainHeadView.setRotation(90);
            float scaleFactorX = (oldWidth - oldHeight) / 2;
            float scaleFactorY = (oldHeight - oldWidth) / 2;
            mainHeadView.setTranslationX(scaleFactorX);
            mainHeadView.setTranslationY(scaleFactorY);
            ViewGroup.LayoutParams layoutParams = mainHeadView.getLayoutParams();
            layoutParams.height = oldWidth;
            layoutParams.width = oldHeight;
            mainHeadView.requestLayout();
            // The player fills the rotated head view instead of keeping its fixed portrait height;
            // setPlayerPortrait restores that height.
            RelativeLayout.LayoutParams abb = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dailyMotionPlayerView.setLayoutParams(abb);
            layoutShareTray.setVisibility(View.GONE);
            like_tray_above_separator.setVisibility(View.GONE);
            like_tray_below_separator.setVisibility(View.GONE);
            contributorDetailLayout.setVisibility(View.GONE);
            videoTitle.setVisibility(View.GONE);
            videoDetails.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            toolbarSeperator.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the player's fullscreen button in step with mFullscreen.
     */
    private void setFullScreenInternal(boolean isFullscreen) {
        mFullscreen = isFullscreen;
        dailyMotionPlayerView.setFullscreenButton(mFullscreen);
    }

    /**
     * Starts playback. It shows the content, counts a view, marks the fragment so onResume stops
     * rerunning getBundle, and loads urlToPlay with listeners for the start, fullscreen and error
     * events. The view is counted and the fragment marked even if the player view is null.
     */
    private void initializePlayer() {
        showLayouts();
        increaseViewCount();
        isFragmentAlreadyVisible = true;
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Utils.stopBackgroundMusic(getActivity());
        }
        // isVideoLoaded is set only when a video is actually passed to the player.
        if (dailyMotionPlayerView != null && !TextUtils.isEmpty(urlToPlay)) {
            isVideoLoaded = true;
            dailyMotionPlayerView.setQuality("240");
            dailyMotionPlayerView.load(urlToPlay);
            dailyMotionPlayerView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
                @Override
                public void onEvent(PlayerEvent playerEvent) {
                    // The thumbnail and spinner cover the player until its video_start event.
                    if (playerEvent.getName().equalsIgnoreCase("video_start")) {
                        if (mProgressBar != null && ivThumbnail != null) {
                            ivThumbnail.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                    // The player's fullscreen button drives the rotation layout through
                    // onFullScreenToggleRequested.
                    if (playerEvent instanceof FullScreenToggleRequestedEvent) {
                        onFullScreenToggleRequested();
                    }
                }
            });
            // Each error callback only hides the thumbnail and spinner, so a failed load does not
            // leave the spinner showing.
            dailyMotionPlayerView.setWebViewErrorListener(new PlayerWebView.WebViewErrorListener() {
                @Override
                public void onErrorReceived(WebView view, int errorCode, String description, String failingUrl) {
                    if (mProgressBar != null && ivThumbnail != null) {
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorReceived(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (mProgressBar !=  null && ivThumbnail != null) {
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (mProgressBar != null && ivThumbnail != null) {
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    if (mProgressBar != null && ivThumbnail != null) {
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The player WebView is released here. releasePlayer, called on pause and on view destruction,
     * only pauses it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (dailyMotionPlayerView != null) {
            dailyMotionPlayerView.release();
        }
    }

    /**
     * In landscape the first back press returns to portrait and reports it as handled. In
     * portrait, returning false leaves back handling to the caller.
     */
    @Override
    public boolean onBackPress() {
        if (!isPlayerPortrait) {
            onFullScreenToggleRequested();
            return true;
        }
        return false;
    }

    /**
     * The portrait player height comes from the dynamic_player_height integer resource, converted
     * by Utils.dpToPx, with a MATCH_PARENT width.
     */
    private void setPlayerHeightDynamically() {
        if (dailyMotionPlayerView != null) {
            RelativeLayout.LayoutParams abb = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(mContext, getResources().getInteger(R.integer.dynamic_player_height)));
            dailyMotionPlayerView.setLayoutParams(abb);
        }
    }

    /**
     * Handles the view-count response. Server counts replace the local ones, including the view
     * added by increaseViewCount. The checkboxes follow the server's like or dislike flag, and the
     * like flag wins when both are 1; with neither at 1, checkbox state is unchanged. articleID
     * must parse as an int, and a response for another article id is ignored.
     */
    private void loadViewDataAndUserStatus(ActionAsset articleAction) {
        int currentArticleId = Integer.parseInt(articleID);
        if (currentArticleId == articleAction.getArticleId()) {
            tvLikeCount.setText(String.valueOf(articleAction.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(articleAction.getDislikeCount()));
            fbShareCount.setText(String.valueOf(articleAction.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(articleAction.getWappShareCount()));
            mViewCount.setText(String.valueOf(articleAction.getViewCount()));
            if (articleAction.getIsLiked() == 1) {
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
                isLikeChecked = true;
            } else if (articleAction.getIsDisliked() == 1) {
                cbLike.setChecked(false);
                cbDislike.setChecked(true);
                isDisLikeChecked = true;
            }
        }
    }

    /**
     * Routes results by the RequestCode given when each request was sent, and each branch casts
     * responseObject to the model for that code. Every set-action code except the view request
     * goes to loadActionData.
     */
    @Override
    public void onResponseListener(int requestType, Object responseObject) {
        if (requestType == RequestCode.ARTICLE_DETAIL) {
            if (responseObject != null) {
                NewsDetailResponseModel announcementListResponseModel = (NewsDetailResponseModel) responseObject;
                if (announcementListResponseModel.getAssets() != null) {
                    try {
                        // Exceptions while filling the detail are printed, so a bad field does not
                        // stop the rest of the listener.
                        setContentData(announcementListResponseModel.getAssets());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (requestType == RequestCode.GET_AUTHOR_LIST) {
            if (responseObject != null) {
                AuthorDetailsResponseModel authorDetailsResponseModel = (AuthorDetailsResponseModel) responseObject;
                if (authorDetailsResponseModel.getAuthorDetailAssets() != null) {
                    // The author details carry a list, and loadAuthorData shows its first entry.
                    loadAuthorData(authorDetailsResponseModel.getAuthorDetailAssets().getAuthorDataList());
                }
            }
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW) {
            if (responseObject != null) {
                ArticleActionResponseModel actionResponseModel = (ArticleActionResponseModel) responseObject;
                if (actionResponseModel.getAssets() != null && actionResponseModel.getAssets().size() > 0) {
                    // Only the first action asset in the response is used.
                    ActionAsset actionAsset = actionResponseModel.getAssets().get(0);
                    loadViewDataAndUserStatus(actionAsset);
                    // A broadcast is sent only when the server's view count differs from the one
                    // the opener showed, compared as text (it may be in K form, "1.5K"). With no
                    // count passed in, nothing is compared.
                    if (!TextUtils.isEmpty(mCurrentViewCount.trim())) {
                        String latestViewCount = String.valueOf(actionAsset.getViewCount());
                        if (!latestViewCount.equals(mCurrentViewCount)) {
                            fireBroadcast(articleID);
                        }
                    }
                }
            }
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_LIKE) {
            if (responseObject != null) {
                ArticleActionResponseModel actionResponseModel = (ArticleActionResponseModel) responseObject;
                if (actionResponseModel.getAssets() != null && actionResponseModel.getAssets().size() > 0) {
                    loadActionData(actionResponseModel.getAssets().get(0));
                }
            }
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
            if (responseObject != null) {
                ArticleActionResponseModel actionResponseModel = (ArticleActionResponseModel) responseObject;
                if (actionResponseModel.getAssets() != null && actionResponseModel.getAssets().size() > 0) {
                    loadActionData(actionResponseModel.getAssets().get(0));
                }
            }
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
            if (responseObject != null) {
                ArticleActionResponseModel actionResponseModel = (ArticleActionResponseModel) responseObject;
                if (actionResponseModel.getAssets() != null && actionResponseModel.getAssets().size() > 0) {
                    loadActionData(actionResponseModel.getAssets().get(0));
                }
            }
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
            if (responseObject != null) {
                ArticleActionResponseModel actionResponseModel = (ArticleActionResponseModel) responseObject;
                if (actionResponseModel.getAssets() != null && actionResponseModel.getAssets().size() > 0) {
                    loadActionData(actionResponseModel.getAssets().get(0));
                }
            }
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
            if (responseObject != null) {
                ArticleActionResponseModel actionResponseModel = (ArticleActionResponseModel) responseObject;
                if (actionResponseModel.getAssets() != null && actionResponseModel.getAssets().size() > 0) {
                    loadActionData(actionResponseModel.getAssets().get(0));
                }
            }
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
            if (responseObject != null) {
                ArticleActionResponseModel actionResponseModel = (ArticleActionResponseModel) responseObject;
                if (actionResponseModel.getAssets() != null && actionResponseModel.getAssets().size() > 0) {
                    loadActionData(actionResponseModel.getAssets().get(0));
                }
            }
        }
    }

    /**
     * Uses the first author only. The verified badge changes only when the flag is non-null, and
     * any value other than 1 hides it.
     */
    private void loadAuthorData(List<AuthorData> authorData) {
        if (authorData != null && authorData.size() > 0) {
            AuthorData author = authorData.get(0);
            if (!TextUtils.isEmpty(author.getAuthorImg())) {
                ImageLoaderUtils.getInstance().showUserImage(mContext, author.getAuthorImg(), contributorImage);
            }
            if (author.getAuthorVerified() != null) {
                if (author.getAuthorVerified() == 1) {
                    icVerifiedUser.setVisibility(View.VISIBLE);
                } else {
                    icVerifiedUser.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(author.getAuthorName())) {
                String name = author.getAuthorName().trim();
                contributorName.setText(name);
            }
        }
    }

    /**
     * Rolls back the on-screen change a tap made before its request failed. Example: a failed like
     * turns a count of 11 back to 10 and unchecks the box, while a failed undo of a like adds it
     * back and checks it again. Each branch parses the count text as a plain integer. A failed
     * view request has no branch, so the locally added view stays.
     */
    @Override
    public void onErrorListener(int requestType, String error) {
        if (requestType == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
            Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) - 1;
            tvDislikeCount.setText(String.valueOf(dislikeCount));
            cbDislike.setChecked(false);
            isDisLikeChecked = false;
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
            Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText())) + 1;
            tvLikeCount.setText(String.valueOf(likeCount));
            cbLike.setChecked(true);
            isLikeChecked = true;
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
            Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) + 1;
            tvDislikeCount.setText(String.valueOf(dislikeCount));
            cbDislike.setChecked(true);
            isDisLikeChecked = true;
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_LIKE) {
            Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText())) - 1;
            tvLikeCount.setText(String.valueOf(likeCount));
            cbLike.setChecked(false);
            isLikeChecked = false;
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
            Integer fbCount = Integer.valueOf(String.valueOf(fbShareCount.getText())) - 1;
            fbShareCount.setText(String.valueOf(fbCount));
        }
        if (requestType == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
            Integer waCount = Integer.valueOf(String.valueOf(whatsappShareCount.getText())) - 1;
            whatsappShareCount.setText(String.valueOf(waCount));
        }
    }

    /**
     * Clears the keep-screen-on flag set in onViewCreated, initializePlayer and onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Pauses playback and lets the screen sleep; the player itself stays alive until onDetach
     * releases it.
     */
    private void releasePlayer() {
        if (dailyMotionPlayerView != null) {
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            dailyMotionPlayerView.getPosition();
            dailyMotionPlayerView.pause();
        }
    }

    /**
     * Releases the pop sound and nulls it; if a tap arrives after this, playSound catches the
     * resulting exception.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Records the screen view, runs getBundle until a player has been started, then resumes the
     * player and calls play. play is called on every resume, including when no video has been
     * loaded.
     */
    @Override
    public void onResume() {
        if (getActivity() != null) {
            FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Article Video Detail Screen");
        }
        if (!isFragmentAlreadyVisible) {
            getBundle();
        }
        if (dailyMotionPlayerView != null) {
            dailyMotionPlayerView.onResume();
            if (getActivity() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            dailyMotionPlayerView.play();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        releasePlayer();
        super.onPause();
    }

    /**
     * Logs a like undo, a dislike undo or a share to analytics. It sends the article id as text,
     * the title, and a type of Video when isVideo is non-zero, or News when it is zero or null.
     */
    private void logFireBaseEvent(NewsDetailAssets newsDetailAssets, EventType type, ActionType actionType) {
        String articleType = "News";
        if (newsDetailAssets != null) {
            if (newsDetailAssets.getIsVideo() != null && newsDetailAssets.getIsVideo() != 0) {
                articleType = "Video";
            }
        }
        // Article details may not have loaded yet
        if (newsDetailAssets == null) {
            return;
        }
        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent("" + newsDetailAssets.getId(),
                newsDetailAssets.getNewsNameHindi(),
                articleType,
                type,
                actionType.getType());
    }

    /**
     * Taps on other views fall through the switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contributor_view_detail:
                launchContributorDetailScreen();
                break;
            case R.id.dislike_layout:
                initiateDislike();
                break;
            case R.id.fb_share_layout:
                initiateFacebookShare();
                break;
            case R.id.like_layout:
                initiateLike();
                break;
            case R.id.wp_share_layout:
                initiateWhatsappShare();
                break;
        }
    }

    /**
     * Toggles the like on screen first, then sends the request. Setting a like checks the box,
     * unchecks dislike, adds one, animates, plays the sound and may show the rate dialog; undoing
     * it removes one and logs an analytics event. Example: a count of 10 becomes 11. The dislike
     * count is not lowered here; the LIKE response replaces all counts through loadActionData.
     */
    private void initiateLike() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (!isLikeChecked) {
                isLikeChecked = true;
                isDisLikeChecked = false;
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
                Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText())) + 1;
                tvLikeCount.setText(String.valueOf(likeCount));
                animateView(cbLike);
                playSound();
                callSetActionApi(ActionType.LIKE.getType());
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                isLikeChecked = false;
                isDisLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText())) - 1;
                tvLikeCount.setText(String.valueOf(likeCount));
                callSetActionApi(ActionType.LIKE_NEUTRAL.getType());
                logFireBaseEvent(mNewsDetailAssets, EventType.LIKE_NEUTRAL, ActionType.LIKE_NEUTRAL);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Mirror of initiateLike for the dislike box and count. The DISLIKE or DISLIKE_NEUTRAL
     * response replaces the counts, and onErrorListener reverts them on failure.
     */
    private void initiateDislike() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (!isDisLikeChecked) {
                isDisLikeChecked = true;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(true);
                Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) + 1;
                tvDislikeCount.setText(String.valueOf(dislikeCount));
                animateView(cbDislike);
                playSound();
                callSetActionApi(ActionType.DISLIKE.getType());
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                isDisLikeChecked = false;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) - 1;
                tvDislikeCount.setText(String.valueOf(dislikeCount));
                callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType());
                logFireBaseEvent(mNewsDetailAssets, EventType.DISLIKE_NEUTRAL, ActionType.DISLIKE_NEUTRAL);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Needs the detail loaded, an article id and a non-null isVideo, otherwise it shows try-again.
     * The count goes up and the request is sent before ShareUtility.shareFacebook is called, so
     * the count does not depend on that call's outcome. The sharing URL is built by
     * Utils.getSharingUrl from a template, the article id and isVideo.
     */
    private void initiateFacebookShare() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
                Integer fbCount = Integer.valueOf(String.valueOf(fbShareCount.getText())) + 1;
                fbShareCount.setText(String.valueOf(fbCount));
                animateView(ivFb);
                callSetActionApi(ActionType.FACEBOOK_SHARE.getType());
                // Casting mContext requires the fragment to be attached to an Activity.
                ShareUtility.getInstance().shareFacebook((Activity) mContext, Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", articleID, mNewsDetailAssets.getIsVideo()));
                logFireBaseEvent(mNewsDetailAssets, EventType.SHARE, ActionType.FACEBOOK_SHARE);
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                Toast.makeText(mContext, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Unlike the other share, nothing is counted when sharing starts. The count, animation,
     * request and analytics run only when ConsumptionActivity calls back through
     * OnSharingSuccessListener. A false result from shareOnWhatsapp, or a host other than
     * ConsumptionActivity, records nothing.
     */
    private void initiateWhatsappShare() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
                boolean isAvailable = ShareUtility.getInstance().shareOnWhatsapp(mContext,
                        Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", articleID, mNewsDetailAssets.getIsVideo()),
                        mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
                if (isAvailable) {
                    if (mContext instanceof ConsumptionActivity) {
                        ((ConsumptionActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                            @Override
                            public void onSharingSuccess() {
                                Integer waCount = Integer.valueOf(String.valueOf(whatsappShareCount.getText())) + 1;
                                whatsappShareCount.setText(String.valueOf(waCount));
                                animateView(ivWhatsapp);
                                callSetActionApi(ActionType.WHATSAPP_SHARE.getType());
                                logFireBaseEvent(mNewsDetailAssets, EventType.SHARE, ActionType.WHATSAPP_SHARE);
                                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                            }
                        });
                    }
                }
            } else {
                Toast.makeText(mContext, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Opens the author's profile: the user's own profile when authorId equals the stored user_id,
     * and another user's profile otherwise. Example: authorId "57" with stored user_id 57 opens
     * the own profile. With no stored id the comparison uses -1. The contributor row is disabled
     * and re-enabled 30 ms later to absorb repeated taps, and with no authorId nothing opens.
     */
    private void launchContributorDetailScreen() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            // Posted before the disable call, but both run on the main thread, so the re-enable
            // still comes after it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contributorViewDetail.setEnabled(true);
                }
            }, 30);
            contributorViewDetail.setEnabled(false);
            if (!TextUtils.isEmpty(authorId)) {
                int userId = SharedPreferenceManager.getInstance(mContext).getInt("user_id", -1);
                if (authorId.equalsIgnoreCase(String.valueOf(userId))) {
                    launchSelfProfileScreen();
                } else {
                    launchOtherUserScreen();
                }
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void launchSelfProfileScreen() {
        Intent newsActivityIntent = new Intent(mContext, UserProfileActivity.class);
        newsActivityIntent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(newsActivityIntent);
    }

    private void launchOtherUserScreen() {
        Intent newsActivityIntent = new Intent(mContext, OtherUserProfileActivity.class);
        newsActivityIntent.putExtra("from_where", "video_consumation_fragment");
        newsActivityIntent.putExtra("followingId", authorId);
        mContext.startActivity(newsActivityIntent);
    }

    /**
     * Plays the bounce animation with a MyBounceInterpolator on the tapped icon.
     */
    private void animateView(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    /**
     * Adds one to the shown views at once and sends NEWS_VIEW, whose response then replaces the
     * number with the server count. Example: 99 becomes 100. The text must be a plain integer.
     */
    private void increaseViewCount() {
        Integer viewCount = Integer.valueOf(String.valueOf(mViewCount.getText())) + 1;
        mViewCount.setText(String.valueOf(viewCount));
        callSetActionApi(ActionType.NEWS_VIEW.getType());
    }

    private void getActionUrls() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("setArticleActions"))) {
            setArticleActionUrl = AppObjects.getInstance().getRequestedApi("setArticleActions");
        }
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("userDetails"))) {
            getAuthorDetailUrl = AppObjects.getInstance().getRequestedApi("userDetails");
        }
    }

    /**
     * Sends the author request with author_id; the GET_AUTHOR_LIST response fills the contributor
     * row through loadAuthorData.
     */
    private void getAuthorData(String authorId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("author_id", authorId);
            if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, params, RequestCode.GET_AUTHOR_LIST);
            }
        }
    }

    /**
     * A stopped MediaPlayer cannot start again without being prepared. A sound still playing from
     * a previous tap is therefore stopped, released and replaced by a fresh player that starts
     * from the beginning. Exceptions are printed, including the one from a null player after
     * onDestroyView.
     */
    private void playSound() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);
                mediaPlayer.start();
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an ActionType string, compared ignoring case, to its request code and sends it with
     * article_id and action. Nothing is sent without network, endpoint, article id or auth token.
     * In that case the local change from the tap stays on screen with no request to confirm or
     * undo it. An action that matches no ActionType sends nothing.
     */
    private void callSetActionApi(String action) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(setArticleActionUrl) && !TextUtils.isEmpty(articleID)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("article_id", articleID);
                params.put("action", action);
                if (action.equalsIgnoreCase(ActionType.NEWS_VIEW.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW);
                    }
                }
                if (action.equalsIgnoreCase(ActionType.LIKE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_LIKE);
                    }
                }
                if (action.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
                    }
                }
                if (action.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
                    }
                }
                if (action.equalsIgnoreCase(ActionType.DISLIKE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
                    }
                }
                if (action.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
                    }
                }
                if (action.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
                    }
                }
            }
        }
    }

    /**
     * Applies a like, dislike or share response. Server counts replace the shown ones, and a
     * broadcast reports the article change. Checkbox state is left to the tap and to
     * onErrorListener. articleID must parse as an int, and responses for another id are ignored.
     */
    private void loadActionData(ActionAsset articleAction) {
        int currentArticleId = Integer.parseInt(articleID);
        if (currentArticleId == articleAction.getArticleId()) {
            tvLikeCount.setText(String.valueOf(articleAction.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(articleAction.getDislikeCount()));
            fbShareCount.setText(String.valueOf(articleAction.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(articleAction.getWappShareCount()));
            mViewCount.setText(String.valueOf(articleAction.getViewCount()));
            fireBroadcast(articleID);
        }
    }

    /**
     * Sends an implicit broadcast with action com.update.useraction and the article id under
     * article_id_from_broadcast. It is sent after each matching action response and after a
     * changed view count.
     */
    private void fireBroadcast(String articleID) {
        Intent intent = new Intent("com.update.useraction");
        intent.putExtra("article_id_from_broadcast", articleID);
        mContext.sendBroadcast(intent);
    }
}
