/*
 * Shows one video article: it reads the article passed in the launching intent and uses its status
 * to decide between playing it and showing a message. It loads the video into an embedded web
 * player and fetches the full article details, the author and the follow state from the server.
 * Like, dislike and share taps change the counters on screen at once and post the action. The
 * server's answer then overwrites the counters, and an error answer undoes the local change.
 * Endpoint URLs are read from the shared AppObjects registry in onCreate before the intent is
 * read, because getBundle needs the news-detail URL. Orientation changes switch the player between
 * a fixed-height portrait box and a full-window landscape layout.
 */
package com.pelsavio.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.pelsavio.app.R;
import com.pelsavio.app.analytics.EventType;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.customview.MyBounceInterpolator;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.config.ConfigAsset;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.config.DefaultTag;
import com.pelsavio.app.model.homefeed.ArticleTag;
import com.pelsavio.app.model.newsdetails.NewsDetailAssets;
import com.pelsavio.app.model.newsdetails.NewsDetailResponseModel;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.model.userprofile.UserAsset;
import com.pelsavio.app.model.userprofile.UserProfileData;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.model.userprofile.UserSchemaResponseModel;
import com.pelsavio.app.utils.ActionType;
import com.pelsavio.app.utils.AppConstants;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RateAppDialogType;
import com.pelsavio.app.utils.RateDialogUtility;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.TagView;
import com.pelsavio.app.utils.Utils;

import java.util.HashMap;
import java.util.List;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class VideoConsumptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default display, read only in setPlayerToLandscape to size the player to the whole window.
     */
    private Display display;
    /**
     * Set from the "is_deep_link" extra; when true, back in portrait opens HomeActivity instead of
     * returning to the previous screen.
     */
    private boolean isDeepLink;
    private PlayerWebView dailyMotionPlayerView;
    /**
     * mFullscreen mirrors the fullscreen button state pushed into the player by
     * setFullScreenInternal; onFullScreenToggleRequested flips it.
     */
    private boolean mFullscreen = false, isPlayerPortrait = true;
    //Player container layout
    private RelativeLayout playerContainerLayout, contributorDetailLayout, playerRootView, contributorViewDetail;
    private LinearLayout layoutShareTray;
    private View like_tray_above_separator, like_tray_below_separator;
    private TagView tagView;
    private TextView mViewCount, tvError, videoTitle, videoDetails, contributorType;
    private ImageView ivFb, ivWhatsapp, contributorImage;
    private View blackView;
    private CheckBox cbLike, cbDislike;
    private TextView tvLikeCount, tvDislikeCount, whatsappShareCount;
    private ImageView ivThumbnail;
    private AppObjects appObjects;
    /**
     * String form of the article's news id; it is put into the detail URL and sent with every
     * action request, and it is parsed back to an int to match action responses to this article.
     */
    private String articleID;
    /**
     * Stays -1 when no user id is stored; follow and unfollow taps then send the user to sign-up
     * instead of calling the server.
     */
    private int mUserID;
    /**
     * Endpoint URLs copied from the registry; each stays null when its entry is missing or empty,
     * and every caller checks it with TextUtils.isEmpty first.
     */
    private String setArticleActionUrl, getAuthorDetailUrl;
    private String mAuthToken;
    private ScrollView scrollView;
    private TextView txtFollowUnfollow;
    private TextView txtFollowing;
    private RelativeLayout trayContainer;
    private TextView fbShareCount;
    private String authorId;
    private TextView contributorName;
    private String followingId;
    private ImageView icVerifiedUser;
    private List<ArticleTag> articleTags;
    private MediaPlayer mediaPlayer;
    /**
     * URL handed to the player; set from the intent's video path or, later, from the detail
     * response's video field.
     */
    private String urlToPlay = "";
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Local toggle state that decides whether the next tap sends LIKE/DISLIKE or the matching
     * NEUTRAL action; each tap sets at least one of them false.
     */
    private boolean isLikeChecked = false, isDisLikeChecked = false;
    private NetworkUtility networkUtility;
    private String getUnfollowUrl;
    private String getFollowerUrl;
    private String getUserSchemaUrl;
    private UserAsset mUserInfo, mUserTabs;
    private List<UserProfileData> userDataList;

    private ProgressBar mProgressBar;
    private String mNewsDetailUrl;
    private NewsDetailAssets mNewsDetailAssets;
    /**
     * View count shown on the launching screen, compared with the server's count after the view
     * action to decide whether to broadcast a change.
     */
    private String mCurrentViewCount = "";
    private View toolbarSeperator = null;
    /**
     * Becomes true once the player is given a URL, so that setContentData does not load the video
     * a second time.
     */
    private boolean isVideoLoaded = false;
    /**
     * While false, a landscape configuration change applies the full-window player layout.
     */
    private boolean isBackPressEnable = false;
    private boolean isButtonClick = false;
    private ImageView backButton;
    private String mReportUrl = "";
    /**
     * Android ID of the device, sent with the report request.
     */
    private String mDeviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_consumption_activity_new);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(VideoConsumptionActivity.this);

        // Asks the rate-app helper to show its dialog for the user-actions type; the helper
        // decides whether it is due.
        RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.USER_ACTIONS.getType());
        // The token stays null when none is stored; callSetActionApi then sends no action requests
        // at all.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        networkUtility = NetworkUtility.getInstance();
        appObjects = AppObjects.getInstance();
        // Short sound played on like and dislike; released in onDestroy and recreated in playSound
        // when it is still playing.
        mediaPlayer = MediaPlayer.create(this, R.raw.bubble_pop);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // All endpoint lookups run before initView and getBundle; getBundle builds the detail URL
        // from mNewsDetailUrl, so reading the intent first would leave that URL unset.
        getUserSchemaUrl();
        getNewsDetailUrl();
        getActionUrls();
        getReportUrl();
        // Views are bound before getBundle, because getBundle immediately hides layouts and may
        // start the player.
        initView();
        getBundle();
        mDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Copies the follow, unfollow and profile-schema endpoints from the registry. An empty or
     * missing entry leaves the field unchanged.
     */
    private void getUserSchemaUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("followUser"))) {
            getFollowerUrl = AppObjects.getInstance().getRequestedApi("followUser");
        }
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("UnfollowUser"))) {
            getUnfollowUrl = AppObjects.getInstance().getRequestedApi("UnfollowUser");
        }
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("viewUserProfile"))) {
            getUserSchemaUrl = AppObjects.getInstance().getRequestedApi("viewUserProfile");
        }
    }

    /**
     * Copies the article-action and author-details endpoints; without them, actions and the author
     * lookup are skipped.
     */
    private void getActionUrls() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("setArticleActions"))) {
            setArticleActionUrl = AppObjects.getInstance().getRequestedApi("setArticleActions");
        }
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("userDetails"))) {
            getAuthorDetailUrl = AppObjects.getInstance().getRequestedApi("userDetails");
        }
    }

    /**
     * When the registry has no detail endpoint, it falls back to the cached config response;
     * setAppObjects loads that config into the registry and then calls this method again to pick
     * up the URL.
     */
    private void getNewsDetailUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("newsDetail"))) {
            mNewsDetailUrl = AppObjects.getInstance().getRequestedApi("newsDetail");
        } else {
            setAppIfConfigCacheAvailable();
        }
    }

    /**
     * Does nothing when no config response is cached; the detail URL then stays null.
     */
    private void setAppIfConfigCacheAvailable() {
        if (mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class) != null) {
            setAppObjects(mSharedPreferenceManager.getObject("config_response",
                    ConfigResponseModel.class));
        }
    }

    /**
     * Reads only the first profile entry; the list must be non-null and non-empty. An isFollowing
     * of 0 shows the Follow button; null or any other value shows Following.
     */
    private void setData(UserAsset mUserInfo) {
        if (mUserInfo.getUserDataList().get(0).getIsFollowing() != null && mUserInfo.getUserDataList().get(0).getIsFollowing() == 0) {
            txtFollowing.setVisibility(View.GONE);
            txtFollowUnfollow.setVisibility(View.VISIBLE);
        } else {
            txtFollowing.setVisibility(View.VISIBLE);
            txtFollowUnfollow.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a config response into the shared registry. Fields of later default tags in the list
     * overwrite those of earlier ones, and the base URL, service list and version track are
     * replaced only when present. Finally the detail endpoint is looked up again.
     */
    private void setAppObjects(ConfigResponseModel configResponseModel) {
        if (configResponseModel.getAssets() != null) {
            ConfigAsset configAsset = configResponseModel.getAssets();
            AppObjects appObjects = AppObjects.getInstance();

            if (configAsset.getDefaultTags() != null && configAsset.getDefaultTags().size() > 0) {
                for (int dtIndex = 0; dtIndex < configAsset.getDefaultTags().size(); dtIndex++) {
                    DefaultTag defaultTag = configResponseModel.getAssets().getDefaultTags().get(dtIndex);

                    if (defaultTag.getDynamicSplash() != null) {
                        mSharedPreferenceManager.putObject("dynamic_splash", defaultTag.getDynamicSplash());
                    }
                    if (defaultTag.getUserOtp() != null) {
                        appObjects.setUserOtp(defaultTag.getUserOtp());
                    }
                    if (defaultTag.getNewsContent() != null) {
                        appObjects.setNewsContent(defaultTag.getNewsContent());
                    }
                }
            }
            if (configAsset.getApi() != null) {
                appObjects.setBaseUrl(configAsset.getApi());
            }
            if (configAsset.getServices() != null && configAsset.getServices().size() > 0) {
                appObjects.setServiceList(configAsset.getServices());
            }
            if (configAsset.getVersionTrack() != null) {
                appObjects.setVersionTrack(configAsset.getVersionTrack());
            }

            getNewsDetailUrl();
        }
    }

    /**
     * Reads the article from the intent and chooses what to show. A status of Published, or no
     * status at all, starts the player when there is a video path and fetches the details. "Under
     * Review" shows the draft message. "Rejected" shows the reason, or a default message when
     * there is none. Any other non-empty status leaves only the hidden layouts. Without a network,
     * only the no-connection message appears. Any exception is printed and dropped.
     */
    private void getBundle() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                isDeepLink = intent.getBooleanExtra("is_deep_link", false);
                ContentData articleListing = intent.getParcelableExtra("article_list");
                // Hides every player-related view first; initializePlayer shows them again through
                // showLayouts, so an article that never reaches the player keeps them hidden.
                hideLayouts();
                if (articleListing != null) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("current_view_count"))) {
                        mCurrentViewCount = intent.getStringExtra("current_view_count");
                    }
                    if (ValidationUtility.isNotEmptyOrNull(String.valueOf(articleListing.getNewsId()))) {
                        articleID = String.valueOf(articleListing.getNewsId());
                        String detailUrl = null;
                        // Example: with news id 42, a template containing "@@news_id@@" gets "42"
                        // in that place. Without a detail endpoint, detailUrl stays null and is
                        // still passed to getArticleDetail.
                        if(!TextUtils.isEmpty(mNewsDetailUrl)) {
                            detailUrl = mNewsDetailUrl.replace("@@news_id@@", articleID);
                        }

                        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                            if (ValidationUtility.isNotEmptyOrNull(articleListing.getStatus())) {
                                // Status and reason are compared without regard to case; an empty
                                // reason falls back to the default unpublished message below.
                                String status = articleListing.getStatus(), reason = "";
                                if (ValidationUtility.isNotEmptyOrNull(articleListing.getReason())) {
                                    reason = articleListing.getReason();
                                }

                                if (status != null) {
                                    if (status.equalsIgnoreCase("Published")) {
                                        if (ValidationUtility.isNotEmptyOrNull(articleListing.getVideoPath())) {
                                            urlToPlay = articleListing.getVideoPath();
                                            if (!TextUtils.isEmpty(urlToPlay)) {
                                                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                                    if (!TextUtils.isEmpty(articleListing.getThumbPath())) {
                                                        // The thumbnail covers the player area until the
                                                        // player reports video_start or an error.
                                                        Glide.with(this).load("" + articleListing.getThumbPath()).into(ivThumbnail);
                                                    }
                                                    // The spinner stays visible until a player event or
                                                    // error callback hides it.
                                                    mProgressBar.setVisibility(View.VISIBLE);
                                                    initializePlayer();
                                                }
                                            }
                                        }
                                        tvError.setVisibility(View.GONE);
                                        // Details are requested even when no video path came in
                                        // the intent; setContentData can then start the player
                                        // from the detail response's video field.
                                        getArticleDetail(RequestCode.ARTICLE_DETAIL, detailUrl);
                                    } else if (status.equalsIgnoreCase("Under Review")) {
                                        tvError.setText(mAppStringsAssets.getNewsUnderDraftMessage());
                                        tvError.setVisibility(View.VISIBLE);
                                    } else if (status.equalsIgnoreCase("Rejected")) {
                                        if (!TextUtils.isEmpty(reason)) {
                                            tvError.setText(reason);
                                        } else {
                                            tvError.setText(mAppStringsAssets.getNewsUnpublishedMessage());
                                        }
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // No status in the intent is handled like Published: play if
                                // possible, then fetch details.
                                if (ValidationUtility.isNotEmptyOrNull(articleListing.getVideoPath())) {
                                    urlToPlay = articleListing.getVideoPath();
                                    if (!TextUtils.isEmpty(urlToPlay)) {
                                        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                            if (!TextUtils.isEmpty(articleListing.getThumbPath())) {
                                                Glide.with(this).load("" + articleListing.getThumbPath()).into(ivThumbnail);
                                            }
                                            mProgressBar.setVisibility(View.VISIBLE);
                                            initializePlayer();
                                        }
                                    }
                                }
                                tvError.setVisibility(View.GONE);
                                getArticleDetail(RequestCode.ARTICLE_DETAIL, detailUrl);
                            }
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(mAppStringsAssets.getNoInternetConnection());
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showLayouts() {
        blackView.setVisibility(View.VISIBLE);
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
        blackView.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        contributorDetailLayout.setVisibility(View.GONE);
        playerRootView.setVisibility(View.GONE);
        layoutShareTray.setVisibility(View.GONE);
        like_tray_above_separator.setVisibility(View.GONE);
        like_tray_below_separator.setVisibility(View.GONE);
        videoTitle.setVisibility(View.GONE);
        videoDetails.setVisibility(View.GONE);
    }

    //method to set news data
    private void setContentData(NewsDetailAssets detailAssets) {
        // Fills the screen from the article details: title, description text with clickable web
        // links, author lookup, publish time, tags, and the video when the intent did not supply
        // one. The assets are kept in mNewsDetailAssets for sharing and analytics.
        if (detailAssets != null) {
            mNewsDetailAssets = detailAssets;
            if (!TextUtils.isEmpty(detailAssets.getNewsNameHindi())) {
                videoTitle.setText(detailAssets.getNewsNameHindi());
            }

            if (!TextUtils.isEmpty(detailAssets.getNewsContent())) {
                // The HTML is rendered to plain text and up to two trailing newlines are cut, e.g.
                // "Hello\n\n" becomes "Hello"; the two branches differ only in the fromHtml
                // overload available on the API level.
                String details = Utils.getformatedhtmlstr(detailAssets.getNewsContent());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String str = Html.fromHtml(details, Html.FROM_HTML_MODE_LEGACY).toString();
                    if(str.endsWith("\n")) {
                        str = str.substring(0, str.length()-1);
                    }
                    String source = str.endsWith("\n")?
                            str.substring(0,str.length()-1):str;
                    videoDetails.setText(source);
                } else {
                    String str = Html.fromHtml(details).toString();
                    if(str.endsWith("\n")) {
                        str = str.substring(0, str.length()-1);
                    }
                    String source = str.endsWith("\n")?
                            str.substring(0,str.length()-1):str;
                    videoDetails.setText(source);
                }

                // Makes web URLs in the description clickable; the listener returns false, so each
                // click goes to the library's default handling.
                BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, videoDetails);
                linkMovementMethod.setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                    @Override
                    public boolean onClick(TextView textView, String url) {
                        return false;
                    }
                });
            }

            // authorId is kept for opening the author's profile; the author lookup then fills the
            // contributor row and the follow state.
            if (!TextUtils.isEmpty(detailAssets.getAuthorId())) {
                authorId = detailAssets.getAuthorId();
                getAuthorData(detailAssets.getAuthorId());
            }

            if (!TextUtils.isEmpty(detailAssets.getPublishDatetime())) {
                contributorType.setText(detailAssets.getPublishDatetime());
            }

            // Only loads the video here when getBundle did not already start the player.
            if (!isVideoLoaded) {
                if (!TextUtils.isEmpty(detailAssets.getVideo())) {
                    urlToPlay = detailAssets.getVideo();
                    if (!TextUtils.isEmpty(detailAssets.getThumbnailImage())) {
                        Glide.with(this).load("" + detailAssets.getThumbnailImage()).into(ivThumbnail);
                    }
                    mProgressBar.setVisibility(View.VISIBLE);
                    initializePlayer();
                }
            }

            try {
                // Tags appear only when the response has at least one; a failure while setting
                // them is printed and ignored.
                if (tagView != null && detailAssets.getArticle_tags() != null && detailAssets.getArticle_tags().size() > 0) {
                    tagView.setVisibility(View.VISIBLE);
                    articleTags = detailAssets.getArticle_tags();
                    tagView.setTagList(articleTags);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In landscape, only the player remains: the scrollable details, contributor row and action
     * tray are hidden.
     */
    private void hideControls() {
        scrollView.setVisibility(View.GONE);
        contributorDetailLayout.setVisibility(View.GONE);
        trayContainer.setVisibility(View.GONE);
    }

    private void showControls() {
        scrollView.setVisibility(View.VISIBLE);
        contributorDetailLayout.setVisibility(View.VISIBLE);
        trayContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Binds all views and listeners. The player view must be bound before setFullScreenInternal,
     * which uses it without a null check. customProgressBar and mAppStringsAssets come from
     * BaseActivity.
     */
    private void initView() {
        scrollView = findViewById(R.id.scrollView);
        trayContainer = findViewById(R.id.trayContainer);
        playerContainerLayout = findViewById(R.id.playerRoot);
        display = getWindowManager().getDefaultDisplay();

        txtFollowing = findViewById(R.id.following);
        txtFollowing.setOnClickListener(this);

        txtFollowUnfollow = findViewById(R.id.follow_unfollow);
        txtFollowUnfollow.setOnClickListener(this);

        tagView = findViewById(R.id.tag_view_test);
        tagView.setOnClickListener(this);

        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);

        customProgressBar = findViewById(R.id.customProgress);
        icVerifiedUser = findViewById(R.id.icVerifiedUser);
        ivThumbnail = findViewById(R.id.iv_thumbnail);

        blackView = findViewById(R.id.black_view);

        tvError = findViewById(R.id.tvError);

        playerRootView = findViewById(R.id.playerRootView);
        contributorDetailLayout = findViewById(R.id.contributor_detail);
        contributorViewDetail = findViewById(R.id.contributor_view_detail);
        contributorViewDetail.setOnClickListener(this);

        layoutShareTray = findViewById(R.id.layout_share_tray);
        like_tray_above_separator = findViewById(R.id.like_tray_above_separator);
        like_tray_below_separator = findViewById(R.id.like_tray_below_separator);
        videoTitle = findViewById(R.id.videoTitle);
        videoDetails = findViewById(R.id.videoDetails);
        contributorImage = findViewById(R.id.contributorImage);
        contributorName = findViewById(R.id.contributorName);
        contributorType = findViewById(R.id.contributor_type);
        dailyMotionPlayerView = findViewById(R.id.player_view);

        // Sets the portrait height before the first layout; the fullscreen button starts off
        // because mFullscreen starts false.
        setPlayerHeightDynamically();
        setFullScreenInternal(mFullscreen);

        TextView likeTitle = findViewById(R.id.likeTitle);
        TextView dislikeTitle = findViewById(R.id.dislikeTitle);
        TextView fbShareTitle = findViewById(R.id.fbShareTitle);
        TextView wpShareTitle = findViewById(R.id.wpShareTitle);

        // Localised labels replace the layout's text only when a non-empty string is present.
        if (mAppStringsAssets != null) {
            if(!TextUtils.isEmpty(mAppStringsAssets.getLike())) {
                likeTitle.setText(mAppStringsAssets.getLike());
            }
            if(!TextUtils.isEmpty(mAppStringsAssets.getDislike())){
                dislikeTitle.setText(mAppStringsAssets.getDislike());
            }
            if(!TextUtils.isEmpty(mAppStringsAssets.getShare())){
                fbShareTitle.setText(mAppStringsAssets.getShare());
                wpShareTitle.setText(mAppStringsAssets.getShare());
            }
        }

        mViewCount = findViewById(R.id.viewCount);

        LinearLayout likeLayout = findViewById(R.id.like_layout);
        LinearLayout dislikeLayout = findViewById(R.id.dislike_layout);
        LinearLayout shareLayoutFb = findViewById(R.id.fb_share_layout);
        LinearLayout shareLayoutWp = findViewById(R.id.wp_share_layout);
        LinearLayout reportLayout = findViewById(R.id.report_share_layout);

        // The whole like, dislike, share and report rows take the taps, not just their icons;
        // onClick routes by view id.
        likeLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);

        shareLayoutFb.setOnClickListener(this);
        shareLayoutWp.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        cbLike = findViewById(R.id.likeIconCheckbox);
        tvLikeCount = findViewById(R.id.tvLikeCount);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        whatsappShareCount = findViewById(R.id.whatsappShareCount);
        cbDislike = findViewById(R.id.disLikeCheckbox);
        tvDislikeCount = findViewById(R.id.tvDislikeCount);
        ivFb = findViewById(R.id.ivFb);
        fbShareCount = findViewById(R.id.fbShareCount);
        mProgressBar = findViewById(R.id.progressBar);
    }

    /**
     * Replaces the container's layout params with full width and a height taken from an integer
     * resource in dp converted to pixels, which also discards any landscape size set earlier.
     */
    private void setPlayerHeightDynamically() {
        if (playerContainerLayout != null) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, getResources().getInteger(R.integer.dynamic_player_height)));
            playerContainerLayout.setLayoutParams(relativeParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dailyMotionPlayerView != null) {
            // Requests the "240" quality setting on every start.
            dailyMotionPlayerView.setQuality("240");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Article Video Detail Screen");
        if (dailyMotionPlayerView != null) {
            // resumeTimers resumes WebView timers for the whole process, not only this view,
            // before the player itself resumes.
            dailyMotionPlayerView.resumeTimers();
            dailyMotionPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pausing the activity pauses playback and lets the screen turn off; initializePlayer sets
        // the keep-screen-on flag again when it runs.
        releasePlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player and the sound are released only here; the sound field is set to null.
        if (dailyMotionPlayerView != null) {
            dailyMotionPlayerView.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isBackPressEnable) {
                setPlayerToLandscape();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPlayerToPortrait();
        }
    }

    /**
     * Only pauses the player and clears keep-screen-on; the player is released in onDestroy.
     */
    private void releasePlayer() {
        if (dailyMotionPlayerView != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dailyMotionPlayerView.pause();
        }
    }

    /**
     * Requests the author's details only when online and when the endpoint is known; otherwise the
     * contributor row keeps its layout defaults.
     */
    private void getAuthorData(String authorId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            HashMap<String, String> authorDetailMap = new HashMap<>();
            authorDetailMap.put("author_id", authorId);
            if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, authorDetailMap, RequestCode.GET_AUTHOR_LIST);
            }
        }
    }

    /**
     * Keeps the local flag and the player's fullscreen button in step; every fullscreen change
     * goes through here.
     */
    private void setFullScreenInternal(boolean fullscreen) {
        mFullscreen = fullscreen;
        dailyMotionPlayerView.setFullscreenButton(mFullscreen);
    }

    /**
     * Called for the player's fullscreen toggle event. Flipping the flag and requesting the
     * matching orientation causes a configuration change, which onConfigurationChanged turns into
     * the landscape or portrait layout.
     */
    private void onFullScreenToggleRequested() {
        // Lock/unlock full screen
        setFullScreenInternal(!mFullscreen);
        if (mFullscreen) {
            isButtonClick = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isButtonClick = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Return whether Auto Rotation setting From Device Setting turned-ON or turned-OFF
     */
    public static boolean getRotationScreenFromSettingsIsEnabled(Context context) {
        // Stays 0 when the setting cannot be read, so a missing setting reports rotation as off;
        // only the value 1 counts as on.
        int result = 0;
        try {
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return (result == 1);
    }

    /**
     * Locks the screen to portrait, shows the navigation bar again, leaves fullscreen, restores
     * the fixed player height and brings back the details. The portrait lock stays in force after
     * this call.
     */
    private void setPlayerToPortrait() {
        isButtonClick = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Utils.hasNavBar(this)) {
            Utils.showNavigationBar(this);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setPlayerHeightDynamically();

        showControls();
    }

    /**
     * Fills the window with the player: fullscreen flag, landscape lock, hidden navigation bar and
     * hidden details.
     */
    private void setPlayerToLandscape() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        int navBarHeight = 0;
        if (Utils.hasNavBar(this)) {
            Utils.hideNavigationBar(this);
            navBarHeight = Utils.getNavigationBarHeight(this);
        }

        ViewGroup.LayoutParams params = playerContainerLayout.getLayoutParams();
        // The width reported by the display is widened by the navigation bar height just hidden,
        // e.g. 1794 px plus 126 px gives 1920 px; without a navigation bar nothing is added.
        params.width = display.getWidth() + navBarHeight;
        params.height = display.getHeight();
        playerContainerLayout.setLayoutParams(params);

        hideControls();
    }

    //method to initialize player
    private void initializePlayer() {
        // Counts a view and posts it each time it runs, even when the player cannot load because
        // the URL is empty. It also shows the layouts hidden by getBundle and stops background
        // music before playback.
        showLayouts();
        increaseViewCount();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Utils.stopBackgroundMusic(this);
        if (dailyMotionPlayerView != null && !TextUtils.isEmpty(urlToPlay)) {
            isVideoLoaded = true;
            dailyMotionPlayerView.load(urlToPlay);
            // The listener is registered after load. A video_start event removes the black
            // overlay, thumbnail and spinner; the fullscreen toggle event goes to
            // onFullScreenToggleRequested.
            dailyMotionPlayerView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
                @Override
                public void onEvent(PlayerEvent playerEvent) {
                    if (playerEvent.getName().equalsIgnoreCase("video_start")) {
                        if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                            blackView.setVisibility(View.GONE);
                            ivThumbnail.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                    if (playerEvent instanceof FullScreenToggleRequestedEvent) {
                        onFullScreenToggleRequested();
                    }
                }
            });

            // Each of the four error callbacks only removes the overlay, thumbnail and spinner, so
            // that what the player shows is visible; no message is shown.
            dailyMotionPlayerView.setWebViewErrorListener(new PlayerWebView.WebViewErrorListener() {
                @Override
                public void onErrorReceived(WebView view, int errorCode, String description, String failingUrl) {
                    if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                        blackView.setVisibility(View.GONE);
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorReceived(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                        blackView.setVisibility(View.GONE);
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                        blackView.setVisibility(View.GONE);
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                        blackView.setVisibility(View.GONE);
                        ivThumbnail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Handles every server response by request code in separate if blocks. Article details fill
     * the screen, follow and unfollow swap the buttons and refresh the profile, author details
     * fill the contributor row, and action responses overwrite the counters.
     */
    @Override
    public void onResponseListener(int requestCode, Object response) {
        if (requestCode == RequestCode.ARTICLE_DETAIL && response != null) {
            NewsDetailResponseModel newsDetailResponseModel = (NewsDetailResponseModel) response;
            if (newsDetailResponseModel.getAssets() != null) {
                try {
                    setContentData(newsDetailResponseModel.getAssets());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On a non-empty status message, it shows Following and, two seconds later, fetches the
        // profile schema again to confirm the state.
        if (requestCode == RequestCode.FOLLOW_USER) {
            UserProfileUpdateResponseModel userProfileUpdateResponseModel = (UserProfileUpdateResponseModel) response;
            if (userProfileUpdateResponseModel != null && userProfileUpdateResponseModel.getAssets() != null) {
                if (!TextUtils.isEmpty(userProfileUpdateResponseModel.getStatus().getMessage())) {
                    txtFollowUnfollow.setVisibility(View.GONE);
                    txtFollowing.setVisibility(View.VISIBLE);
                    updateData();
                }
            }
        }

        if (requestCode == RequestCode.UN_FOLLOW_USER) {
            UserProfileUpdateResponseModel userProfileUpdateResponseModel = (UserProfileUpdateResponseModel) response;
            if (userProfileUpdateResponseModel != null && userProfileUpdateResponseModel.getStatus().getMessage() != null) {
                if (!TextUtils.isEmpty(userProfileUpdateResponseModel.getStatus().getMessage())) {
                    txtFollowing.setVisibility(View.GONE);
                    txtFollowUnfollow.setVisibility(View.VISIBLE);
                    updateData();
                }
            }
        }

        // Takes the entries keyed "userInfo" and "userTab", comparing keys without regard to case.
        // A later duplicate key wins, and an absent key keeps the previous value.
        if (requestCode == RequestCode.GET_USER_SCHEMA) {
            if (response != null) {
                UserSchemaResponseModel userSchemaResponseModel = (UserSchemaResponseModel) response;
                if (userSchemaResponseModel.getAssets() != null && userSchemaResponseModel.getAssets().size() > 0) {
                    List<UserAsset> userAssetList = userSchemaResponseModel.getAssets();
                    hideCustomProgress();
                    for (int index = 0; index < userAssetList.size(); index++) {
                        if (userAssetList.get(index).getKey().equalsIgnoreCase("userInfo")) {
                            mUserInfo = userAssetList.get(index);
                        }
                        if (userAssetList.get(index).getKey().equalsIgnoreCase("userTab")) {
                            mUserTabs = userAssetList.get(index);
                        }
                    }
                    if (mUserInfo != null) {
                        setData(mUserInfo);
                    }
                    if (mUserTabs != null) {
                        if (mUserTabs.getUserDataList() != null && mUserTabs.getUserDataList().size() > 0) {
                            userDataList = mUserTabs.getUserDataList();
                        }
                    }
                }
            }
        }

        if (requestCode == RequestCode.GET_AUTHOR_LIST && response != null) {
            AuthorDetailsResponseModel authorDetailsResponseModel = (AuthorDetailsResponseModel) response;
            if (authorDetailsResponseModel.getAuthorDetailAssets() != null) {
                loadAuthorData(authorDetailsResponseModel.getAuthorDetailAssets().getAuthorDataList());
            }
        }

        // Example: the launching screen passed "10" and the server now reports 11, so a broadcast
        // tells listeners the article changed. No broadcast happens when no count was passed.
        if (requestCode == RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW && response != null) {
            ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
            if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                ActionAsset actionAsset = articleActionResponseModel.getAssets().get(0);
                loadViewDataAndUserStatus(actionAsset);
                if (!TextUtils.isEmpty(mCurrentViewCount.trim())) {
                    if (!String.valueOf(actionAsset.getViewCount()).equals(mCurrentViewCount)) {
                        fireBroadcast(articleID);
                    }
                }
            }
        }

        // Share, like and neutral responses all overwrite the counters through loadActionData,
        // which also broadcasts the change.
        if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE && response != null) {
            ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
            if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                loadActionData(articleActionResponseModel.getAssets().get(0));
            }
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE && response != null) {
            ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
            if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                loadActionData(articleActionResponseModel.getAssets().get(0));
            }
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE && response != null) {
            ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
            if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                loadActionData(articleActionResponseModel.getAssets().get(0));
            }
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL && response != null) {
            ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
            if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                loadActionData(articleActionResponseModel.getAssets().get(0));
            }
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL && response != null) {
            ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
            if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                loadActionData(articleActionResponseModel.getAssets().get(0));
            }
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE && response != null) {
            ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
            if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                loadActionData(articleActionResponseModel.getAssets().get(0));
            }
        }

        // Hides the progress spinner and shows the thank-you dialog with the server's text, or
        // with empty text when the server sent none.
        if(requestCode == RequestCode.REPORT_ARTICLE && response != null) {
            ReportResponse reportResponse = (ReportResponse) response;
            customProgressBar.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(reportResponse.getAssets().getData())){
                showThanksReportDialog(VideoConsumptionActivity.this, reportResponse.getAssets().getData());
            } else {
                showThanksReportDialog(VideoConsumptionActivity.this, "");
            }
        }
    }

    ////view count and user status like,dislike
    private void loadViewDataAndUserStatus(ActionAsset actionAsset) {
        // Ignores responses for any other article id. Sets all counters from the server. isLiked
        // takes precedence over isDisliked; when neither is 1, the checkboxes and flags stay as
        // they were.
        if (Integer.parseInt(articleID) == actionAsset.getArticleId()) {
            tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(actionAsset.getDislikeCount()));
            fbShareCount.setText(String.valueOf(actionAsset.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(actionAsset.getWappShareCount()));
            mViewCount.setText(String.valueOf(actionAsset.getViewCount()));

            if (actionAsset.getIsLiked() == 1) {
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
                isLikeChecked = true;
            } else if (actionAsset.getIsDisliked() == 1) {
                cbLike.setChecked(false);
                cbDislike.setChecked(true);
                isDisLikeChecked = true;
            }
        }
    }

    /**
     * Shows the progress spinner and, after 2000 ms, refetches the profile schema with the URL
     * that getUserSchemaData has already filled in. Offline or without that URL, nothing is
     * fetched.
     */
    private void updateData() {
        showCustomProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtility.getInstance().isNetworkAvailable(VideoConsumptionActivity.this)) {
                    if (!TextUtils.isEmpty(getUserSchemaUrl)) {
                        getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
                    }

                }
            }
        }, 2000);
    }

    //method to get user data
    private void loadAuthorData(List<AuthorData> authorDataList) {
        // Uses only the first author in the list and records its id as the follow target. A
        // verified value of 1 shows the badge, any other non-null value hides it, and null leaves
        // it unchanged. Finally it loads the viewer's follow state for this author.
        if (authorDataList != null && authorDataList.size() > 0) {
            AuthorData authorData = authorDataList.get(0);
            followingId = String.valueOf(authorData.getAuthorId());

            if (!TextUtils.isEmpty(authorData.getAuthorImg())) {
                ImageLoaderUtils.getInstance().showUserImage(this, authorData.getAuthorImg(), contributorImage);
            }

            if (authorData.getAuthorVerified() != null) {
                if (authorData.getAuthorVerified() == 1) {
                    icVerifiedUser.setVisibility(View.VISIBLE);
                } else {
                    icVerifiedUser.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(authorData.getAuthorName())) {
                String authorName = authorData.getAuthorName().trim();
                contributorName.setText(authorName);
            }

            getUserSchemaData(authorData.getAuthorId());
        }
    }

    //method to call user schema api
    private void getUserSchemaData(Integer profileId) {
        // Offline, the progress spinner is hidden and no request is made.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            showCustomProgress();
            if (!TextUtils.isEmpty(getUserSchemaUrl)) {
                // replaceAll writes its result back into the field, e.g. a template holding @@id@@
                // and @@profile_id@@ becomes one with 7 and 15 in their places. Later calls find
                // no placeholders and reuse that URL.
                getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@id@@", String.valueOf(mUserID));
                getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@profile_id@@", String.valueOf(profileId));
                getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
            }
        } else {
            hideCustomProgress();
        }
    }

    /**
     * Undoes the optimistic change made before the failed request, e.g. a like count raised from 5
     * to 6 goes back to 5 and unchecks like. Neutral failures re-check the box and add one back. A
     * failed view action is not reverted.
     */
    @Override
    public void onErrorListener(int requestCode, String error) {
        if (customProgressBar != null) {
            customProgressBar.setVisibility(View.GONE);
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
            Integer countValue = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
            countValue = countValue - 1;
            tvLikeCount.setText(String.valueOf(countValue));
            cbLike.setChecked(false);
            isLikeChecked = false;
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
            Integer countValue = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
            countValue = countValue + 1;
            tvLikeCount.setText(String.valueOf(countValue));
            cbLike.setChecked(true);
            isLikeChecked = true;
        }
        if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
            Integer countValue = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
            countValue = countValue + 1;
            tvDislikeCount.setText(String.valueOf(countValue));
            cbDislike.setChecked(true);
            isDisLikeChecked = true;
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
            Integer countValue = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
            countValue = countValue - 1;
            tvDislikeCount.setText(String.valueOf(countValue));
            cbDislike.setChecked(false);
            isDisLikeChecked = false;
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
            Integer countValue = Integer.valueOf(String.valueOf(fbShareCount.getText()));
            countValue = countValue - 1;
            fbShareCount.setText(String.valueOf(countValue));
        }

        if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
            Integer countValue = Integer.valueOf(String.valueOf(whatsappShareCount.getText()));
            countValue = countValue - 1;
            whatsappShareCount.setText(String.valueOf(countValue));
        }
    }

    /**
     * Routes taps by view id. Follow and Following need a signed-in user; otherwise they open
     * sign-up.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_layout:
                initiateLike();
                break;
            case R.id.fb_share_layout:
                initiateFacebookShare();
                break;
            case R.id.wp_share_layout:
                initiateWhatsappShare();
                break;
            case R.id.dislike_layout:
                initiateDislike();
                break;

            case R.id.contributor_view_detail:
                launchContributorDetailScreen();
                break;
            case R.id.follow_unfollow:
                if (mUserID == -1) {
                    redirectToSignUpScreen(SelectLoginSignupActivity.class);
                } else {
                    followUser();
                }
                break;
            case R.id.following:
                if (mUserID == -1) {
                    redirectToSignUpScreen(SelectLoginSignupActivity.class);
                } else {
                    showUnfollowConfirmationDialog();
                }
                break;

            case R.id.report_share_layout:
                try {
                    // A failure while building the report dialog is printed and ignored.
                    showReportDialog(VideoConsumptionActivity.this, mAppStringsAssets.getArticle_report_msg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                case R.id.toolbar_back:
                onBackPressed();
                break;
        }

    }

    /**
     * Requires the author id recorded by loadAuthorData; a tap before the author details arrive
     * sends nothing.
     */
    private void followUser() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(getFollowerUrl) && !TextUtils.isEmpty(followingId)) {
                HashMap<String, String> requestDataBody = new HashMap<>();
                requestDataBody.put("user_id", String.valueOf(mUserID));
                requestDataBody.put("following_id", followingId);
                followUser(getFollowerUrl, requestDataBody, RequestCode.FOLLOW_USER);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }

    }

    /**
     * Only the positive button unfollows; the negative and neutral buttons just close the dialog.
     */
    private void showUnfollowConfirmationDialog() {
        DialogButtonListener buttonListener = new DialogButtonListener() {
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
        AlertDialogUtility.getInstance().showAlertDialog(this, mAppStringsAssets.getAppTitle(), mAppStringsAssets.getUnfollowRequiredMessage(),
                mAppStringsAssets.getUnfollowAlertPositiveText(), mAppStringsAssets.getUnfollowAlertNegativeText(), buttonListener,true);
    }

    /**
     * In landscape, back leaves fullscreen and returns to portrait instead of leaving the screen.
     * In portrait, a deep-linked screen opens HomeActivity through launchActivityWithFinish.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenInternal(false);
            setPlayerToPortrait();
        } else {
            if (isDeepLink) {
                launchActivityWithFinish(this, HomeActivity.class);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Finishes this screen after starting sign-up; the extra tells sign-up to continue to the
     * profile screen.
     */
    private void redirectToSignUpScreen(Class<SelectLoginSignupActivity> signUpScreen) {
        Intent intent = new Intent(this, signUpScreen);
        intent.putExtra("redirect_to", "redirect_to_profile_screen");
        startActivity(intent);
        finish();
    }

    //method to unfollow user
    private void unFollowUser() {
        // Sends the same user and following ids as followUser, but to the unfollow endpoint;
        // nothing is sent when either is empty.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(getUnfollowUrl) && !TextUtils.isEmpty(followingId)) {
                HashMap<String, String> unFollowDataBody = new HashMap<>();
                unFollowDataBody.put("user_id", String.valueOf(mUserID));
                unFollowDataBody.put("following_id", followingId);
                updateUnfollow(getUnfollowUrl, unFollowDataBody, RequestCode.UN_FOLLOW_USER);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }

    }

    //playing sound on like or dislike action
    private void playSound() {
        // A MediaPlayer that has been stopped cannot start again without being prepared, so a
        // sound still playing is stopped, released and replaced by a new one. Any failure, such as
        // a null player after onDestroy, is printed and ignored.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, R.raw.bubble_pop);
                mediaPlayer.start();
            } else {

                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to initiate like
    private void initiateLike() {
        // Toggles like. Example: count 4 and not liked becomes 5 with LIKE sent; a second tap
        // returns it to 4 with LIKE_NEUTRAL sent. Liking unchecks dislike without lowering its
        // count; the server response then sets both counts.
        if (networkUtility.isNetworkAvailable(this)) {
            if (!isLikeChecked) {
                isLikeChecked = true;
                isDisLikeChecked = false;
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
                Integer countValue = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                countValue = countValue + 1;
                tvLikeCount.setText(String.valueOf(countValue));
                animateView(cbLike);
                playSound();
                callSetActionApi(ActionType.LIKE.getType());
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                isLikeChecked = false;
                isDisLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer countValue = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                countValue = countValue - 1;
                tvLikeCount.setText(String.valueOf(countValue));
                callSetActionApi(ActionType.LIKE_NEUTRAL.getType());
                logFireBaseEvent((mNewsDetailAssets), EventType.LIKE_NEUTRAL, ActionType.LIKE_NEUTRAL);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    //method to initiate dislike
    private void initiateDislike() {
        // Mirrors initiateLike for dislike: the first tap adds one and sends DISLIKE, the next
        // removes one and sends DISLIKE_NEUTRAL, and the opposite checkbox is cleared.
        if (networkUtility.isNetworkAvailable(this)) {
            if (!isDisLikeChecked) {
                isDisLikeChecked = true;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(true);

                Integer countValue = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
                countValue = countValue + 1;
                tvDislikeCount.setText(String.valueOf(countValue));
                animateView(cbDislike);
                playSound();
                callSetActionApi(ActionType.DISLIKE.getType());
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                isDisLikeChecked = false;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer countValue = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
                countValue = countValue - 1;
                tvDislikeCount.setText(String.valueOf(countValue));
                callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType());
                logFireBaseEvent((mNewsDetailAssets), EventType.DISLIKE_NEUTRAL, ActionType.DISLIKE_NEUTRAL);
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initiateFacebookShare() {
        // Needs the article details loaded, for the isVideo flag used in the share link. The share
        // count rises and the action is posted before the share sheet opens, so a cancelled share
        // is still counted.
        if (networkUtility.isNetworkAvailable(this)) {
            if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
                Integer countValue = Integer.valueOf(String.valueOf(fbShareCount.getText()));
                countValue = countValue + 1;
                fbShareCount.setText(String.valueOf(countValue));
                animateView(ivFb);
                callSetActionApi(ActionType.FACEBOOK_SHARE.getType());

                ShareUtility.getInstance().shareFacebook(this, Utils.getSharingUrl(this, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@",
                        articleID,mNewsDetailAssets.getIsVideo()));
                logFireBaseEvent((mNewsDetailAssets), EventType.SHARE, ActionType.FACEBOOK_SHARE);
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                Toast.makeText(this, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == AppConstants.WHATSAPP_SHARING_SUCCESS) {
                Integer countValue = Integer.valueOf(String.valueOf(whatsappShareCount.getText()));
                countValue = countValue + 1;
                whatsappShareCount.setText(String.valueOf(countValue));
                animateView(ivWhatsapp);
                callSetActionApi(ActionType.WHATSAPP_SHARE.getType());
                logFireBaseEvent((mNewsDetailAssets), EventType.SHARE, ActionType.WHATSAPP_SHARE);
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(this, RateAppDialogType.USER_ACTIONS.getType());
            }
        }
    }

    private void initiateWhatsappShare() {
        // Unlike the Facebook share, nothing is counted when the share starts; onActivityResult
        // counts it later. The passed message is shown when WhatsApp is not available.
        if (networkUtility.isNetworkAvailable(this)) {
            if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
                ShareUtility.getInstance().shareOnWhatsapp(this, Utils.getSharingUrl(this, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@",
                        String.valueOf(articleID),mNewsDetailAssets.getIsVideo()),mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
            } else {
                Toast.makeText(this, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void logFireBaseEvent(NewsDetailAssets assets, EventType eventType, ActionType actionType) {
        // Tags the event as "Video" when isVideo is non-null and non-zero, otherwise as "News";
        // with no details loaded, no event is sent.
        String newsType = "";
        if (assets != null) {
            if (assets.getIsVideo() != null && assets.getIsVideo() != 0) {
                newsType = "Video";
            } else {
                newsType = "News";
            }

            FirebaseAnalyticsTracker.getInstance(this).actionEvent(assets.getId() + "",
                    assets.getNewsNameHindi(), newsType, eventType, actionType.getType());
        }
    }

    private void launchContributorDetailScreen() {
        // Disables the contributor row and enables it again after 30 ms to absorb a double tap.
        // The author is compared with the stored user id, which is -1 when nobody is signed in, to
        // choose between the own profile and another user's profile.
        if (networkUtility.isNetworkAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contributorViewDetail.setEnabled(true);
                }
            }, 30);
            contributorViewDetail.setEnabled(false);
            if (!TextUtils.isEmpty(authorId)) {
                int userId = SharedPreferenceManager.getInstance(this).getInt("user_id", -1);
                if (authorId.equalsIgnoreCase(String.valueOf(userId))) {
                    launchSelfProfileScreen();
                } else {
                    launchOtherUserScreen();
                }
            }
        } else {
            showToast(this, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void launchSelfProfileScreen() {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("from_where", "from_profile_click");
        startActivity(intent);
    }

    private void launchOtherUserScreen() {
        Intent intent = new Intent(this, OtherUserProfileActivity.class);
        intent.putExtra("from_where", "video_consumation_fragment");
        intent.putExtra("followingId", authorId);
        startActivity(intent);
    }

    //method to animate view
    private void animateView(View view) {
        // Loads the bounce animation on each call and gives it a custom interpolator before
        // starting it on the view.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    //method to increase view count
    private void increaseViewCount() {
        // Parses the count shown, adds one and posts a view action; the server's view count later
        // replaces this local value.
        Integer countValue = Integer.valueOf(String.valueOf(mViewCount.getText()));
        countValue = countValue + 1;
        mViewCount.setText(String.valueOf(countValue));
        callSetActionApi(ActionType.NEWS_VIEW.getType());
    }

    private void callSetActionApi(String action) {
        // Maps each action to its own request code so that the response and error handlers know
        // which counter to update. Nothing is sent without an auth token, action endpoint or
        // article id, so signed-out users see only local changes. An unknown action string sends
        // nothing.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(setArticleActionUrl) && !TextUtils.isEmpty(articleID)) {
                HashMap<String, String> setActionMap = new HashMap<>();
                setActionMap.put("article_id", articleID);
                setActionMap.put("action", action);

                if (action.equalsIgnoreCase(ActionType.NEWS_VIEW.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, setActionMap, RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW);
                    }
                }

                if (action.equalsIgnoreCase(ActionType.LIKE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, setActionMap, RequestCode.ARTICLE_SET_ACTION_LIKE);
                    }
                }

                if (action.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, setActionMap, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
                    }
                }

                if (action.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, setActionMap, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
                    }
                }

                if (action.equalsIgnoreCase(ActionType.DISLIKE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, setActionMap, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
                    }
                }

                if (action.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, setActionMap, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
                    }
                }

                if (action.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, setActionMap, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
                    }
                }
            }
        }
    }

    //method to load action data
    private void loadActionData(ActionAsset actionAsset) {
        // Like loadViewDataAndUserStatus, but the checkboxes are left alone and a broadcast is
        // always sent when the article id matches.
        if (Integer.parseInt(articleID) == actionAsset.getArticleId()) {
            tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(actionAsset.getDislikeCount()));
            fbShareCount.setText(String.valueOf(actionAsset.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(actionAsset.getWappShareCount()));
            mViewCount.setText(String.valueOf(actionAsset.getViewCount()));

            fireBroadcast(articleID);
        }
    }


    //  sending broadcast that the article's action counts changed
    private void fireBroadcast(String articleId) {
        // Sends a broadcast with the action "com.update.useraction" and the article id, so that
        // other screens can refresh this article's counts.
        Intent i = new Intent("com.update.useraction");
        i.putExtra("article_id_from_broadcast", articleId);
        sendBroadcast(i);
    }

    private void showReportDialog(final Activity mActivity, final String msg) {
        // Builds the confirmation dialog on the UI thread. Yes reports the article and logs the
        // event only when an article id is known; No just closes the dialog.
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);

                dialog.setContentView(R.layout.report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                CardView yesButton = dialog.findViewById(R.id.yes);
                CardView noButton = dialog.findViewById(R.id.no);

                TextView messageText = dialog.findViewById(R.id.tv_message);
                messageText.setText(msg);

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if(!TextUtils.isEmpty(articleID)){
                            reportArticle();
                            logFireBaseEvent((mNewsDetailAssets), EventType.ARTICLE_REPORT, ActionType.ARTICLE_REPORT);
                        }
                    }
                });

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        });
    }

    private void getReportUrl(){
        // Reads the report endpoint; it stays an empty string when none is configured, and
        // reportArticle then sends nothing.
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("articleReport"))) {
            mReportUrl = AppObjects.getInstance().getRequestedApi("articleReport");
        }
    }

    private void reportArticle(){
        // Sends the device id, token, article id and user id, with the user id as "-1" when signed
        // out. The spinner shown here is hidden by onResponseListener or onErrorListener.
        if(NetworkUtility.getInstance().isNetworkAvailable(this)){
            HashMap reportMap = new HashMap<>();
            reportMap.put("device_id",mDeviceId);
            reportMap.put("token",mAuthToken);
            reportMap.put("article_id",articleID);
            reportMap.put("user_id",""+mUserID);
            if(!TextUtils.isEmpty(mReportUrl)){
                customProgressBar.setVisibility(View.VISIBLE);
                gerReportArticle(mReportUrl, reportMap, RequestCode.REPORT_ARTICLE);
            }
        }
    }

    private void showThanksReportDialog(final Activity mActivity, final String msg) {
        // Shows the server's thank-you text in a dialog that can be dismissed; an empty message
        // shows a dialog with empty text.
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);

                dialog.setContentView(R.layout.thankyou_report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView messageText = dialog.findViewById(R.id.tv_message);
                messageText.setText(msg);
                dialog.show();
            }
        });
    }
}
