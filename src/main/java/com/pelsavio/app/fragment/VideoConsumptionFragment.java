/*
 * Shows one video item as a page of a vertical pager. It reads the serialized item from the
 * arguments, fills the title, HTML description, author card and thumbnail, and loads the video
 * into a web-view player only when the pager reports the page visible. Like, dislike and share
 * taps change the on-screen counters at once and then send an action request. Responses, matched
 * by request code, replace the counters with the server totals, and errors undo the local change.
 * A full-screen toggle from the player turns the parent pager's head view by 90 degrees and locks
 * paging until it is toggled back or back is pressed. The player is paused on pause, when the page
 * becomes invisible and when the view is destroyed, and it is released on detach.
 */
package com.pelsavio.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.VideoListingActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.analytics.EventType;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.customview.FragmentVisibilityListener;
import com.pelsavio.app.customview.MyBounceInterpolator;
import com.pelsavio.app.customview.YViewPager;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.utils.ActionType;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.RateAppDialogType;
import com.pelsavio.app.utils.RateDialogUtility;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Page fragment for one video item. The pager drives it through the visibility callbacks, and one
 * click handler serves the whole action tray plus the author card. Network results come back
 * through the base fragment's onResponseListener and onErrorListener, keyed by the request codes
 * below.
 */
public class VideoConsumptionFragment extends BaseFragment implements FragmentVisibilityListener, View.OnClickListener {

    /**
     * Request codes handed to the base fragment's network helpers and returned unchanged to
     * onResponseListener and onErrorListener, which branch on them. callSetActionApi maps each
     * action type to exactly one of these codes.
     */
    private static final int REQUEST_SHARE_FACEBOOK = 11;
    private static final int REQUEST_SET_VIEW = 12;
    private static final int REQUEST_LIKE = 13;
    private static final int REQUEST_DISLIKE = 14;
    private static final int REQUEST_SHARE_WHATSAPP = 15;
    private static final int REQUEST_NEUTRAL_LIKE = 36;
    private static final int REQUEST_NEUTRAL_DISLIKE = 37;
    private static final int REQUEST_AUTHOR_DETAIL = 42;
    private static final int REQUEST_ARTICLE_REPORT = 50;

    /**
     * playerContainerLayout gets a fixed dp height in portrait and MATCH_PARENT in landscape.
     * contributorViewDetail is disabled briefly after each tap.
     */
    private RelativeLayout playerContainerLayout, contributorViewDetail, contributorDetailLayout,
            playerRootView;
    /**
     * Web-view based player. Its timers are paused and resumed together with playback, and it is
     * released for good in onDetach.
     */
    private PlayerWebView dailyMotionPlayerView;
    private LinearLayout layoutShareTray;
    private TextView videoTitle, videoDetails, contributorName, contributorType;
    private ImageView contributorImage;
    /**
     * Item shown on this page, deserialized from the "data" argument. It stays null when the
     * fragment has no arguments, and then the content layouts remain hidden.
     */
    private ContentData data;
    private Context mContext;
    /**
     * articleID is the news id as a string; every action request needs it, and it is parsed back
     * to int to match responses. authorId decides whether the author tap opens the own or another
     * user's profile.
     */
    private String articleID, authorId;
    private ImageView ivWhatsapp, ivFb, icVerifiedUser;
    private ImageView swipeUpIndicator, ivThumbnail;
    private TextView mViewCount;
    private TextView tvLikeCount, tvDislikeCount, whatsappShareCount, fbShareCount;
    private CheckBox cbLike, cbDislike;
    private MediaPlayer mediaPlayer;
    /**
     * Endpoint URLs looked up once in onViewCreated. A URL that is not configured stays null, and
     * the requests that need it are skipped silently.
     */
    private String setArticleActionUrl, getAuthorDetailUrl;
    /**
     * Stored user id, or -1 when none is stored. It is sent as text in the report request.
     */
    private int mUserID;
    /**
     * Stays null unless a non-empty token is stored. callSetActionApi sends nothing without it.
     */
    private String mAuthToken;
    private AppObjects appObjects;
    /**
     * Empty until setContentData finds a video path. While it is empty, initializePlayer shows a
     * try-again toast instead of loading.
     */
    private String urlToPlay = "";
    /**
     * Local mirrors of the two checkboxes. The next tap reads them to decide between setting a
     * reaction (LIKE or DISLIKE) and clearing it (the NEUTRAL actions).
     */
    private boolean isLikeChecked = false, isDisLikeChecked = false;
    /**
     * Flipped only by setFullScreenInternal. onFullScreenToggleRequested reads the new value to
     * choose the landscape or portrait layout.
     */
    private boolean mFullscreen = false;
    private NetworkUtility networkUtility;
    /**
     * False while the head view is turned to landscape. onBackPress uses it to turn back instead
     * of leaving.
     */
    boolean isPlayerPortrait = true;
    private long currentPos;
    /**
     * Set true only when a view response with at least one asset arrives. Until then, every
     * onFragmentVisible bumps the view count and sends another view action.
     */
    private boolean isViewCountIncreased = false;
    private ProgressBar mProgressBar;
    /**
     * References into the parent VideosFragment and HomeActivity, filled by
     * initActivityComponents. The rotation code runs only when all three are non-null.
     */
    private RelativeLayout mainHead = null;
    private YViewPager mFragmentsPager = null;
    private BottomNavigationView navigation = null;
    /**
     * mReportUrl stays empty when no report endpoint is configured, and reportArticle then sends
     * nothing. mDeviceId is sent as device_id in the report.
     */
    private String mReportUrl = "";
    private String mDeviceId = "";
    private View contentSeparator, blackView;
    private CardView videoCard;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).hide();
        return inflater.inflate(R.layout.video_module_consumption_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            SharedPreferenceManager manager = SharedPreferenceManager.getInstance(mContext);

            if (!TextUtils.isEmpty(manager.getString("auth_token", ""))) {
                mAuthToken = manager.getString("auth_token", "");
            }

            Bundle bundle = this.getArguments();
            networkUtility = NetworkUtility.getInstance();

            appObjects = AppObjects.getInstance();
            // One sound player is created here for the tap sound. playSound may replace it, and
            // onDestroyView releases it.
            mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);

            getActionUrls();

            getReportUrl();

            initView(view);

            // Hidden first so that with no arguments or no data the page shows no empty title,
            // tray or author card. setContentData makes them visible again.
            hideLayouts();

            if (bundle != null) {
                data = (ContentData) bundle.getSerializable("data");
                int dataSize = bundle.getInt("dataSize");
                int position = bundle.getInt("position");

                // The swipe-up hint is shown only when another item follows. For example, with
                // dataSize 5, position 4 hides it and position 2 shows it, and a single-item list
                // always hides it.
                if (dataSize == 1) {
                    swipeUpIndicator.setVisibility(View.GONE);
                } else if (position >= (dataSize - 1)) {
                    swipeUpIndicator.setVisibility(View.GONE);
                } else {
                    swipeUpIndicator.setVisibility(View.VISIBLE);
                }

                setContentData();
            }

            // Read after the content is set up, so an exception above leaves mUserID at 0 instead
            // of the -1 default.
            mUserID = manager.getInt("user_id", -1);

            // Secure.ANDROID_ID is read once and sent as device_id by reportArticle.
            mDeviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of hideLayouts, covering the same seven views. The black view and thumbnail
     * cover the player until the player's video_start event or any web error hides them.
     */
    private void showLayouts() {
        blackView.setVisibility(View.VISIBLE);
        ivThumbnail.setVisibility(View.VISIBLE);
        contributorDetailLayout.setVisibility(View.VISIBLE);
        layoutShareTray.setVisibility(View.VISIBLE);
        contentSeparator.setVisibility(View.VISIBLE);
        videoTitle.setVisibility(View.VISIBLE);
        videoDetails.setVisibility(View.VISIBLE);
    }

    private void hideLayouts() {
        blackView.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        contributorDetailLayout.setVisibility(View.GONE);
        layoutShareTray.setVisibility(View.GONE);
        contentSeparator.setVisibility(View.GONE);
        videoTitle.setVisibility(View.GONE);
        videoDetails.setVisibility(View.GONE);
    }

    /**
     * Requests the author details only when online and when a userDetails URL is configured;
     * otherwise it does nothing silently. The result returns under REQUEST_AUTHOR_DETAIL and is
     * handed to loadAuthorData.
     */
    private void getAuthorData(String authorId) {
        NetworkUtility mNetworkUtility = NetworkUtility.getInstance();
        if (mNetworkUtility.isNetworkAvailable(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("author_id", authorId);

            if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, params, REQUEST_AUTHOR_DETAIL);
            }
        }
    }

    /**
     * Fills the page from data. Each field is set only when non-empty, so a missing value keeps
     * the layout's own text. The author request is started here, while the video path is only
     * stored until the page becomes visible.
     */
    private void setContentData() {
        if (data != null) {
            showLayouts();

            if (data.getNewsId() != null) {
                articleID = String.valueOf(data.getNewsId());
            }

            if (!TextUtils.isEmpty(data.getNewsNameHindi())) {
                videoTitle.setText(data.getNewsNameHindi());
            }

            if (!TextUtils.isEmpty(data.getNewsContent())) {
                // The content is first reformatted by the utility and then parsed as HTML. From
                // API 24 the legacy mode flag is required, and older releases use the
                // single-argument form.
                String formattedContent = Utils.getformatedhtmlstr(data.getNewsContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    videoDetails.setText(Html.fromHtml(formattedContent, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    videoDetails.setText(Html.fromHtml(formattedContent));
                }

                // Linkify runs after the HTML is set, so plain web URLs in the text become
                // tappable too. Returning false from the listener below leaves the click to the
                // default link handling.
                BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.linkify(
                        Linkify.WEB_URLS, videoDetails);
                linkMovementMethod.setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                    @Override
                    public boolean onClick(TextView textView, String url) {
                        // not consumed, so the default link handling applies
                        return false;
                    }
                });

            }

            // This is the only place the author request is triggered, so the author card is filled
            // once per view creation.
            if (!TextUtils.isEmpty(data.getAuthorId())) {
                getAuthorData(data.getAuthorId());
            }

            if (!TextUtils.isEmpty(data.getPublishTime())) {
                contributorType.setText(data.getPublishTime());
            }

            if (!TextUtils.isEmpty(data.getAuthorId())) {
                authorId = data.getAuthorId();
            }

            // Only stored here. initializePlayer loads it when the pager reports the page visible.
            if (!TextUtils.isEmpty(data.getVideoPath())) {
                urlToPlay = data.getVideoPath();
            }

            // Glide loads the thumbnail asynchronously into the image that overlays the player
            // until playback starts.
            if (!TextUtils.isEmpty(data.getThumbPath())) {
                Glide.with(mContext).load(data.getThumbPath()).into(ivThumbnail);
            }
        }
    }

    /**
     * Binds every view and wires the tray and author card to onClick. The player container gets
     * its portrait height as soon as it is found. Parent references are fetched last, after all
     * local views exist.
     */
    private void initView(View view) {
        playerContainerLayout = view.findViewById(R.id.playerRoot);
        icVerifiedUser = view.findViewById(R.id.icVerifiedUser);
        contributorDetailLayout = view.findViewById(R.id.contributor_detail);
        videoCard = view.findViewById(R.id.videoCard);
        playerRootView = view.findViewById(R.id.playerRootView);
        contributorViewDetail = view.findViewById(R.id.contributor_view_detail);
        contributorViewDetail.setOnClickListener(this);
        layoutShareTray = view.findViewById(R.id.layout_share_tray);
        contentSeparator = view.findViewById(R.id.content_seperator);
        videoTitle = view.findViewById(R.id.videoTitle);
        videoDetails = view.findViewById(R.id.videoDetails);
        contributorImage = view.findViewById(R.id.contributorImage);
        contributorName = view.findViewById(R.id.contributorName);
        contributorType = view.findViewById(R.id.contributor_type);
        dailyMotionPlayerView = view.findViewById(R.id.player_view);
        setPlayerHeightDynamically();
        videoCard = view.findViewById(R.id.videoCard);
        swipeUpIndicator = view.findViewById(R.id.swipeUpIndicator);
        mViewCount = view.findViewById(R.id.viewCount);

        RelativeLayout like_layout = view.findViewById(R.id.like_layout);
        like_layout.setOnClickListener(this);

        RelativeLayout dislike_layout = view.findViewById(R.id.dislike_layout);
        dislike_layout.setOnClickListener(this);

        RelativeLayout fb_share_click = view.findViewById(R.id.fb_share_layout);
        fb_share_click.setOnClickListener(this);

        RelativeLayout wp_share_click = view.findViewById(R.id.wp_share_layout);
        wp_share_click.setOnClickListener(this);

        RelativeLayout report_share_click = view.findViewById(R.id.report_share_layout);
        report_share_click.setOnClickListener(this);

        TextView likeTitle = view.findViewById(R.id.likeTitle);
        TextView dislikeTitle = view.findViewById(R.id.dislikeTitle);
        TextView fbShareTitle = view.findViewById(R.id.fbShareTitle);
        TextView wpShareTitle = view.findViewById(R.id.wpShareTitle);

        // mAppStringsAssets comes from the base fragment. Non-empty localized labels replace the
        // layout text, and one share label serves both share buttons.
        if (mAppStringsAssets != null) {
            if (!TextUtils.isEmpty(mAppStringsAssets.getLike())) {
                likeTitle.setText(mAppStringsAssets.getLike());
            }

            if (!TextUtils.isEmpty(mAppStringsAssets.getDislike())) {
                dislikeTitle.setText(mAppStringsAssets.getDislike());
            }

            if (!TextUtils.isEmpty(mAppStringsAssets.getShare())) {
                fbShareTitle.setText(mAppStringsAssets.getShare());
                wpShareTitle.setText(mAppStringsAssets.getShare());
            }
        }

        cbLike = view.findViewById(R.id.likeIconCheckbox);

        tvLikeCount = view.findViewById(R.id.tvLikeCount);

        ivWhatsapp = view.findViewById(R.id.ivWhatsapp);

        whatsappShareCount = view.findViewById(R.id.whatsappShareCount);

        cbDislike = view.findViewById(R.id.disLikeCheckbox);

        tvDislikeCount = view.findViewById(R.id.tvDislikeCount);

        ivFb = view.findViewById(R.id.ivFb);

        fbShareCount = view.findViewById(R.id.fbShareCount);

        mProgressBar = view.findViewById(R.id.progressBar);

        ivThumbnail = view.findViewById(R.id.iv_thumbnail);

        blackView = view.findViewById(R.id.black_view);

        // Runs at the end of initView, so the rotation targets are looked up once per view
        // creation.
        initActivityComponents();
    }

    /**
     * Keeps the screen on and stops background music even when there is nothing to play. Timers
     * are resumed before the load because releasePlayer pauses them. The spinner shows from the
     * load until video_start or any web error.
     */
    private void initializePlayer() {
        if (getActivity() != null && mContext != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Utils.stopBackgroundMusic(getActivity());
        }

        if (dailyMotionPlayerView != null && mContext != null) {

            if (!TextUtils.isEmpty(urlToPlay)) {
                mProgressBar.setVisibility(View.VISIBLE);
                dailyMotionPlayerView.resumeTimers();
                dailyMotionPlayerView.load(urlToPlay);
                dailyMotionPlayerView.setQuality("'240'");
                // video_start removes the overlay and spinner. A full-screen request from the
                // player's own button is routed to the rotation logic, because the page handles
                // full screen itself.
                dailyMotionPlayerView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
                    @Override
                    public void onEvent(PlayerEvent event) {

                        if (event.getName().equalsIgnoreCase("video_start")) {
                            if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                                blackView.setVisibility(View.GONE);
                                ivThumbnail.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }

                        if (event instanceof FullScreenToggleRequestedEvent) {
                            onFullScreenToggleRequested();
                        }

                    }
                });

                // Each of the four error callbacks only removes the overlay and spinner, so a
                // failed load does not leave the spinner on screen. None of them retries or shows
                // a message.
                dailyMotionPlayerView.setWebViewErrorListener(new PlayerWebView.WebViewErrorListener() {
                    @Override
                    public void onErrorReceived(WebView webView, int errCode, String description, String failingUrl) {
                        if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                            blackView.setVisibility(View.GONE);
                            ivThumbnail.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onErrorReceived(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                        if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                            blackView.setVisibility(View.GONE);
                            ivThumbnail.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                            blackView.setVisibility(View.GONE);
                            ivThumbnail.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                        if (mProgressBar != null && ivThumbnail != null && blackView != null) {
                            blackView.setVisibility(View.GONE);
                            ivThumbnail.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // Reached when the item has no video path. The toast appears only if the localized
                // text exists.
                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getPleaseTryAgainLater())) {
                    showToast(mContext, mAppStringsAssets.getPleaseTryAgainLater());
                }
            }
        }
    }

    /**
     * The flag is flipped first, and its new value picks the layout. For example, false becomes
     * true and the page turns to landscape; the next request turns it back.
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
     * Undoes setPlayerLandscape: restores the status bar, lets the pager take swipes, removes the
     * rotation and translation, and shows the tray, texts, bottom navigation and paging again.
     */
    private void setPlayerPortrait() {
        isPlayerPortrait = true;

        if (getActivity() != null) {
            Utils.showStatusBar(getActivity());
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (mainHead != null && mFragmentsPager != null && navigation != null) {
            // Returning false lets the pager handle touches again after landscape consumed all of
            // them.
            mFragmentsPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainHead.setLayoutParams(param);

            // These values are read before the new layout pass, so they are still the turned
            // sizes, and swapping them restores the original size in place of the MATCH_PARENT
            // params just set. For example, 1920 wide by 1080 high gives a width of 1080 and a
            // height of 1920.
            int w = mainHead.getWidth();
            int h = mainHead.getHeight();

            mainHead.setRotation(0);
            mainHead.setTranslationX(0);
            mainHead.setTranslationY(0);
            final ViewGroup.LayoutParams lp = mainHead.getLayoutParams();
            lp.height = w;
            lp.width = h;

            mainHead.requestLayout();

            setPlayerHeightDynamically();

            layoutShareTray.setVisibility(View.VISIBLE);

            contentSeparator.setVisibility(View.VISIBLE);

            contributorDetailLayout.setVisibility(View.VISIBLE);

            videoTitle.setVisibility(View.VISIBLE);

            videoDetails.setVisibility(View.VISIBLE);

            // The hint is recomputed from the arguments, not from the earlier choice. With no
            // arguments it is shown; with position 4 of dataSize 5 it stays hidden.
            Bundle args = getArguments();
            if (args == null || args.getInt("position") < (args.getInt("dataSize") - 1)) {
                swipeUpIndicator.setVisibility(View.VISIBLE);
            } else {
                swipeUpIndicator.setVisibility(View.GONE);
            }

            mFragmentsPager.setPagingEnabled(true);

            navigation.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The height comes from an integer resource read as dp and converted to pixels for this
     * device. The new params replace any earlier RelativeLayout rules on the container.
     */
    private void setPlayerHeightDynamically() {
        if (playerContainerLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(mContext, getResources().getInteger(R.integer.dynamic_player_height)));
            playerContainerLayout.setLayoutParams(params);
        }
    }

    /**
     * Fakes landscape without changing the activity's orientation: the parent head view is turned
     * 90 degrees, sized with its width and height swapped, and shifted so the turned view lands
     * where the original was.
     */
    private void setPlayerLandscape() {
        isPlayerPortrait = false;

        if (getActivity() != null) {
            // Only getActivity() is null-checked, but it is the context that is cast to Activity.
            Utils.hideStatusBar((Activity) mContext);
        }

        if (mainHead != null && mFragmentsPager != null && navigation != null) {

            // Returning true consumes every touch, so the pager cannot be swiped while in
            // landscape. Paging is also switched off below.
            mFragmentsPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });

            int w = mainHead.getWidth();
            int h = mainHead.getHeight();

            // Rotation turns about the view's centre, so each axis is shifted by half the size
            // difference. For example, w 1080 and h 1920 give a translationX of -420 and a
            // translationY of 420 (integer division).
            mainHead.setRotation(90);
            mainHead.setTranslationX((w - h) / 2);
            mainHead.setTranslationY((h - w) / 2);
            final ViewGroup.LayoutParams lp = mainHead.getLayoutParams();
            lp.height = w;
            lp.width = h;
            mainHead.requestLayout();

            // The player container fills the turned head, while the tray, texts, hint and
            // navigation are hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerContainerLayout.setLayoutParams(params);

            layoutShareTray.setVisibility(View.GONE);

            contentSeparator.setVisibility(View.GONE);

            contributorDetailLayout.setVisibility(View.GONE);

            videoTitle.setVisibility(View.GONE);

            videoDetails.setVisibility(View.GONE);

            swipeUpIndicator.setVisibility(View.GONE);

            navigation.setVisibility(View.GONE);

            mFragmentsPager.setPagingEnabled(false);
        }
    }

    /**
     * Looks up the fragment tagged "tag" in the activity's fragment manager. Only a VideosFragment
     * supplies the head and pager, and only a HomeActivity host supplies the bottom navigation. If
     * any is missing, a full-screen toggle changes flags and the status bar but never turns the
     * layout.
     */
    private void initActivityComponents() {
        if (getActivity() != null && mContext != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("tag");
            if (fragment instanceof VideosFragment) {
                VideosFragment videosFragment = (VideosFragment) fragment;
                mainHead = videosFragment.getMainHead();
                mFragmentsPager = videosFragment.getFragmentsPager();
            }

            if (mContext instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) mContext;
                navigation = activity.getNavigation();
            }
        }
    }

    /**
     * Keeps the local flag and the player's full-screen button state in step.
     */
    private void setFullScreenInternal(boolean fullscreen) {
        mFullscreen = fullscreen;
        dailyMotionPlayerView.setFullscreenButton(mFullscreen);
    }

    @Override
    public boolean onBackPress() {

        if (!isPlayerPortrait) {
            onFullScreenToggleRequested();
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (dailyMotionPlayerView != null) {
            dailyMotionPlayerView.release();
        }
    }

    @Override
    public void onResponseListener(int requestCode, Object o) {
        if (requestCode == REQUEST_AUTHOR_DETAIL) {
            if (o != null) {
                AuthorDetailsResponseModel authorDetailsResponseModel = (AuthorDetailsResponseModel) o;
                if (authorDetailsResponseModel.getAuthorDetailAssets() != null) {
                    loadAuthorData(authorDetailsResponseModel.getAuthorDetailAssets().getAuthorDataList());
                }
            }
        }

        // The view counter is marked done only when the response has assets. The analytics view
        // event is logged even when the response object is null.
        if (requestCode == REQUEST_SET_VIEW) {
            if (o != null) {
                ArticleActionResponseModel view = (ArticleActionResponseModel) o;
                if (view.getAssets() != null && view.getAssets().size() > 0) {
                    ActionAsset viewAsset = view.getAssets().get(0);
                    isViewCountIncreased = true;
                    loadViewDataAndUserStatus(viewAsset);
                }
            }

            logFireBaseEvent();
        }

        // Every action response, whether share, like, dislike or neutral, is handled the same way:
        // the first asset refreshes all counters through loadActionData, and checkbox states are
        // left as they are.
        if (requestCode == REQUEST_SHARE_FACEBOOK) {
            if (o != null) {
                ArticleActionResponseModel response = (ArticleActionResponseModel) o;
                if (response.getAssets() != null && response.getAssets().size() > 0) {
                    ActionAsset like = response.getAssets().get(0);
                    loadActionData(like);
                }
            }
        }

        if (requestCode == REQUEST_SHARE_WHATSAPP) {
            if (o != null) {
                ArticleActionResponseModel response = (ArticleActionResponseModel) o;
                if (response.getAssets() != null && response.getAssets().size() > 0) {
                    ActionAsset like = response.getAssets().get(0);
                    loadActionData(like);
                }
            }
        }

        if (requestCode == REQUEST_LIKE) {
            if (o != null) {
                ArticleActionResponseModel like = (ArticleActionResponseModel) o;
                if (like.getAssets() != null && like.getAssets().size() > 0) {
                    ActionAsset likeAsset = like.getAssets().get(0);
                    loadActionData(likeAsset);
                }
            }
        }

        if (requestCode == REQUEST_NEUTRAL_LIKE) {
            if (o != null) {
                ArticleActionResponseModel like = (ArticleActionResponseModel) o;
                if (like.getAssets() != null && like.getAssets().size() > 0) {
                    ActionAsset likeAsset = like.getAssets().get(0);
                    loadActionData(likeAsset);
                }
            }
        }

        if (requestCode == REQUEST_NEUTRAL_DISLIKE) {
            if (o != null) {
                ArticleActionResponseModel like = (ArticleActionResponseModel) o;
                if (like.getAssets() != null && like.getAssets().size() > 0) {
                    ActionAsset likeAsset = like.getAssets().get(0);
                    loadActionData(likeAsset);
                }
            }
        }

        if (requestCode == REQUEST_DISLIKE) {
            if (o != null) {
                ArticleActionResponseModel like = (ArticleActionResponseModel) o;
                if (like.getAssets() != null && like.getAssets().size() > 0) {
                    ActionAsset likeAsset = like.getAssets().get(0);
                    loadActionData(likeAsset);
                }
            }
        }

        // The thanks dialog always appears after a report response, showing the server text or an
        // empty message.
        if (requestCode == REQUEST_ARTICLE_REPORT) {
            if (o != null) {
                ReportResponse responseModel = (ReportResponse) o;
                if (!TextUtils.isEmpty(responseModel.getAssets().getData())) {
                    showThanksReportDialog((Activity) mContext, responseModel.getAssets().getData());
                } else {
                    showThanksReportDialog((Activity) mContext, "");
                }
            }
        }
    }

    /**
     * Uses only the first author in the list. The verified badge changes only when the flag is
     * non-null, and a value of 1 shows it. The name is trimmed before display.
     */
    private void loadAuthorData(List<AuthorData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            AuthorData data = dataList.get(0);
            if (!TextUtils.isEmpty(data.getAuthorImg())) {
                ImageLoaderUtils.getInstance().showUserImage(mContext, data.getAuthorImg(), contributorImage);
            }

            if (data.getAuthorVerified() != null) {
                if (data.getAuthorVerified() == 1) {
                    icVerifiedUser.setVisibility(View.VISIBLE);
                } else {
                    icVerifiedUser.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(data.getAuthorName())) {
                String authorName = data.getAuthorName().trim();
                contributorName.setText(authorName);
            }
        }
    }

    /**
     * contentType stays "News" unless isVideo is present and non-zero. For example, an isVideo of
     * null gives "News" and 1 gives "Video". The action's type string travels with the event.
     */
    private void logFireBaseEvent(ContentData data, EventType eventType, ActionType actionType) {
        String contentType = "News";

        if (data != null) {
            if (data.getIsVideo() != null && data.getIsVideo() != 0) {
                contentType = "Video";
            }
        }

        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent("" + data.getNewsId(),
                data.getNewsNameHindi(), contentType, eventType, actionType.getType());
    }

    /**
     * Logs a view event only when data exists, classified the same way as the action events.
     */
    private void logFireBaseEvent() {
        String contentType = "News";

        if (data != null) {
            if (data.getIsVideo() != null && data.getIsVideo() != 0) {
                contentType = "Video";
            }

            FirebaseAnalyticsTracker.getInstance(mContext).viewEvent("" + data.getNewsId(),
                    data.getNewsNameHindi(), contentType);
        }
    }

    /**
     * Undoes the optimistic change for a failed request. For example, like 10 tapped to 11 goes
     * back to 10 and is unchecked; a failed neutral-like puts 10 back to 11 and re-checks it. The
     * counters are parsed from their text, so they must hold plain integers.
     */
    @Override
    public void onErrorListener(int requestCode, String error) {
        if (requestCode == REQUEST_LIKE) {
            Integer like = Integer.valueOf(String.valueOf(tvLikeCount.getText())) - 1;
            tvLikeCount.setText(String.valueOf(like));
            cbLike.setChecked(false);
            isLikeChecked = false;
        }

        if (requestCode == REQUEST_DISLIKE) {
            Integer dislike = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) - 1;
            tvDislikeCount.setText(String.valueOf(dislike));
            cbDislike.setChecked(false);
            isDisLikeChecked = false;
        }

        if (requestCode == REQUEST_NEUTRAL_LIKE) {
            Integer like = Integer.valueOf(String.valueOf(tvLikeCount.getText())) + 1;
            tvLikeCount.setText(String.valueOf(like));
            cbLike.setChecked(true);
            isLikeChecked = true;
        }

        if (requestCode == REQUEST_NEUTRAL_DISLIKE) {
            Integer like = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) + 1;
            tvDislikeCount.setText(String.valueOf(like));
            cbDislike.setChecked(true);
            isDisLikeChecked = true;
        }

        if (requestCode == REQUEST_SHARE_FACEBOOK) {
            Integer share = Integer.valueOf(String.valueOf(fbShareCount.getText())) - 1;
            fbShareCount.setText(String.valueOf(share));
        }

        if (requestCode == REQUEST_SHARE_WHATSAPP) {
            Integer share = Integer.valueOf(String.valueOf(whatsappShareCount.getText())) - 1;
            whatsappShareCount.setText(String.valueOf(share));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    /**
     * Lets the screen sleep, records the position, pauses playback and pauses the web view timers.
     * pauseTimers acts on all web views in the process, which is why initializePlayer and onResume
     * resume them first.
     */
    private void releasePlayer() {

        if (dailyMotionPlayerView != null) {
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            currentPos = dailyMotionPlayerView.getPosition();
            dailyMotionPlayerView.pause();
            dailyMotionPlayerView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dailyMotionPlayerView != null) {
            dailyMotionPlayerView.resumeTimers();
            dailyMotionPlayerView.onResume();
        }
    }

    @Override
    public void onFragmentVisible() {
        RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
        if (getActivity() != null)
            FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Video Module Detail Screen");
        try {
            initializePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isViewCountIncreased) {
            increaseViewCount();
        }
    }

    @Override
    public void onFragmentInvisible() {
        releasePlayer();
    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_layout:
                initiateLike();
                break;
            case R.id.dislike_layout:
                initiateDislike();
                break;
            case R.id.fb_share_layout:
                initiateFacebookShare();
                break;
            case R.id.wp_share_layout:
                initiateWhatsappShare();
                break;
            case R.id.contributor_view_detail:
                launchContributorDetailScreen();
                break;
            case R.id.report_share_layout:
                try {
                    showReportDialog((Activity) mContext, mAppStringsAssets.getArticle_report_msg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Toggles the like optimistically. For example, count 10 unchecked becomes 11 checked and
     * sends LIKE; a second tap turns 11 back to 10 and sends LIKE_NEUTRAL. Setting also clears the
     * dislike box and flag.
     */
    private void initiateLike() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (!isLikeChecked) {
                isLikeChecked = true;
                isDisLikeChecked = false;

                cbLike.setChecked(true);
                cbDislike.setChecked(false);
                Integer like = Integer.valueOf(String.valueOf(tvLikeCount.getText())) + 1;
                tvLikeCount.setText(String.valueOf(like));
                animateView(cbLike);
                // Animation, sound and the rate prompt follow only when a like is set, not when it
                // is cleared.
                playSound();
                callSetActionApi(ActionType.LIKE.getType());
                logFireBaseEvent(data, EventType.LIKE, ActionType.LIKE);

                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());

            } else {
                isLikeChecked = false;
                isDisLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer like = Integer.valueOf(String.valueOf(tvLikeCount.getText())) - 1;
                tvLikeCount.setText(String.valueOf(like));

                callSetActionApi(ActionType.LIKE_NEUTRAL.getType());
                logFireBaseEvent(data, EventType.LIKE_NEUTRAL, ActionType.LIKE_NEUTRAL);

            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Mirror of initiateLike for dislikes: setting clears the like box and sends DISLIKE, and a
     * second tap sends DISLIKE_NEUTRAL with the count lowered by one.
     */
    private void initiateDislike() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (!isDisLikeChecked) {
                isDisLikeChecked = true;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(true);
                Integer dislike = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) + 1;
                tvDislikeCount.setText(String.valueOf(dislike));
                animateView(cbDislike);
                playSound();
                callSetActionApi(ActionType.DISLIKE.getType());
                logFireBaseEvent(data, EventType.DISLIKE, ActionType.DISLIKE);
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());

            } else {
                isDisLikeChecked = false;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer dislike = Integer.valueOf(String.valueOf(tvDislikeCount.getText())) - 1;
                tvDislikeCount.setText(String.valueOf(dislike));

                callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType());
                logFireBaseEvent(data, EventType.DISLIKE_NEUTRAL, ActionType.DISLIKE_NEUTRAL);

            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Counts the Facebook share before the share screen opens, whether or not the user completes
     * it. A later action response replaces the number with the server total, and an error
     * subtracts it again.
     */
    private void initiateFacebookShare() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            // The link needs data, the article id and the video flag; without them only a
            // try-again toast appears.
            if (data != null && !TextUtils.isEmpty(articleID) && data.getIsVideo() != null) {
                Integer share = Integer.valueOf(String.valueOf(fbShareCount.getText())) + 1;
                fbShareCount.setText(String.valueOf(share));

                animateView(ivFb);

                callSetActionApi(ActionType.FACEBOOK_SHARE.getType());

                // The shared link is built from the template together with articleID and the
                // item's video flag.
                ShareUtility.getInstance().shareFacebook((Activity) mContext,
                        Utils.getSharingUrl(mContext, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", articleID, data.getIsVideo()));

                logFireBaseEvent(data, EventType.SHARE, ActionType.FACEBOOK_SHARE);

                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                Toast.makeText(mContext, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Unlike Facebook, the count and request wait until VideoListingActivity reports a completed share
     * through the listener. When WhatsApp is not available, isShared is false and nothing is
     * counted.
     */
    private void initiateWhatsappShare() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (data != null && !TextUtils.isEmpty(articleID) && data.getIsVideo() != null) {
                boolean isShared = ShareUtility.getInstance().shareOnWhatsapp(mContext,
                        Utils.getSharingUrl(mContext, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", articleID, data.getIsVideo()), mAppStringsAssets.getWhatsappNotAvailableErrorMessage());

                // Only a VideoListingActivity host can report completion, so under any other host
                // a WhatsApp share is never counted or sent.
                if (isShared && mContext instanceof VideoListingActivity) {
                    ((VideoListingActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            Integer share = Integer.valueOf(String.valueOf(whatsappShareCount.getText())) + 1;
                            whatsappShareCount.setText(String.valueOf(share));

                            animateView(ivWhatsapp);

                            callSetActionApi(ActionType.WHATSAPP_SHARE.getType());

                            logFireBaseEvent(data, EventType.SHARE, ActionType.WHATSAPP_SHARE);

                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        }
                    });
                }

            } else {
                Toast.makeText(mContext, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Disabling the view for the double-tap timeout absorbs a double tap that would open the profile twice.
     */
    private void launchContributorDetailScreen() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contributorViewDetail.setEnabled(true);
                }
            }, ViewConfiguration.getDoubleTapTimeout());

            contributorViewDetail.setEnabled(false);

            // The author id is compared as text with the stored user id. For example, "57" matches
            // a stored 57 and opens the own profile; with no stored user the comparison is against
            // "-1". An empty author id opens nothing, but the card is still briefly disabled.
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
        // The own profile gets only an origin extra.
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(intent);
    }

    private void launchOtherUserScreen() {
        // The other user's profile receives the author id as followingId.
        Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
        intent.putExtra("from_where", "video_consumation_fragment");
        intent.putExtra("followingId", authorId);
        mContext.startActivity(intent);
    }

    /**
     * Each call loads a fresh bounce animation with the custom interpolator, so a quick second tap
     * restarts it.
     */
    private void animateView(View v) {
        final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        v.startAnimation(myAnim);
    }

    /**
     * Adds one to the shown count locally. When the text is in the shortened form
     * convertThousandToK produces, parsing fails and only the local bump is skipped; the view
     * action is still sent.
     */
    private void increaseViewCount() {
        try {
            Integer view = Integer.valueOf(String.valueOf(mViewCount.getText())) + 1;
            mViewCount.setText(String.valueOf(view));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        callSetActionApi(ActionType.NEWS_VIEW.getType());
    }

    /**
     * Missing or empty keys leave the URL fields null, so author and action requests are skipped.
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
     * A player that is still sounding from the last tap is stopped, released and recreated,
     * because a stopped MediaPlayer cannot start again without preparing, while create returns a
     * prepared one. Any failure, including after onDestroyView sets the player to null, is caught.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Applied only when the response's article id equals the parsed articleID. Like counts stay
     * plain numbers, while the view count is shown in shortened form. A liked flag of 1 wins over
     * disliked; when neither is 1 the boxes are left unchanged.
     */
    private void loadViewDataAndUserStatus(ActionAsset actionAsset) {
        if (Integer.parseInt(articleID) == actionAsset.getArticleId()) {
            tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(actionAsset.getDislikeCount()));
            fbShareCount.setText(String.valueOf(actionAsset.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(actionAsset.getWappShareCount()));
            mViewCount.setText(Utils.convertThousandToK(actionAsset.getViewCount()));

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
     * Sends nothing, and leaves any optimistic counter as it is, unless the device is online and
     * the action URL, article id and token are all present. Each known action type goes out under
     * its own request code, so, for example, LIKE returns under REQUEST_LIKE and ends in
     * loadActionData.
     */
    private void callSetActionApi(String action) {
        NetworkUtility mNetworkUtility = NetworkUtility.getInstance();
        if (mNetworkUtility.isNetworkAvailable(mContext)) {

            if (!TextUtils.isEmpty(setArticleActionUrl) && !TextUtils.isEmpty(articleID)) {

                HashMap<String, String> params = new HashMap<>();
                params.put("article_id", articleID);
                params.put("action", action);

                // Action types are compared without regard to case, and at most one branch matches
                // a given action.
                if (action.equalsIgnoreCase(ActionType.NEWS_VIEW.getType())
                        && !TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, REQUEST_SET_VIEW);
                }

                if (action.equalsIgnoreCase(ActionType.LIKE.getType())
                        && !TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, REQUEST_LIKE);
                }

                if (action.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())
                        && !TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, REQUEST_NEUTRAL_LIKE);
                }

                if (action.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType())
                        && !TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, REQUEST_NEUTRAL_DISLIKE);
                }

                if (action.equalsIgnoreCase(ActionType.DISLIKE.getType())
                        && !TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, REQUEST_DISLIKE);
                }

                if (action.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())
                        && !TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, REQUEST_SHARE_WHATSAPP);
                }

                if (action.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())
                        && !TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, REQUEST_SHARE_FACEBOOK);
                }
            }
        }
    }

    /**
     * Replaces all locally adjusted counts with the server's totals. The counts the taps add to
     * stay plain numbers (they are parsed back); only the view count is shown in K form. It
     * changes no checkbox state.
     */
    private void loadActionData(ActionAsset actionAsset) {
        // Responses for a different article are dropped; for example, articleID "120" ignores an
        // asset for 121.
        if (Integer.parseInt(articleID) == actionAsset.getArticleId()) {
            tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(actionAsset.getDislikeCount()));
            fbShareCount.setText(String.valueOf(actionAsset.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(actionAsset.getWappShareCount()));
            mViewCount.setText(Utils.convertThousandToK(actionAsset.getViewCount()));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setScrollToZero() {

    }

    /**
     * Builds the confirmation dialog on the UI thread. It has no title and a transparent window
     * background, so only the layout's own shape shows.
     */
    private void showReportDialog(final Activity mActivity, final String msg) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                CardView yesView = dialog.findViewById(R.id.yes);
                CardView noView = dialog.findViewById(R.id.no);

                TextView message = dialog.findViewById(R.id.tv_message);
                message.setText(msg);

                yesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Yes acts only when an article id exists; otherwise the dialog stays
                        // open. Analytics are logged only when data is present.
                        if (!TextUtils.isEmpty(articleID)) {
                            dialog.dismiss();
                            reportArticle();
                            if (data != null) {
                                logFireBaseEvent(data, EventType.ARTICLE_REPORT, ActionType.ARTICLE_REPORT);
                            }
                        }
                    }
                });

                noView.setOnClickListener(new View.OnClickListener() {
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
     * The report endpoint is read under the "articleReport" key. It stays empty when none is
     * configured.
     */
    private void getReportUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("articleReport"))) {
            mReportUrl = AppObjects.getInstance().getRequestedApi("articleReport");
        }
    }

    /**
     * The report sends the device id, token, article id and user id as text (for example "-1" when
     * no user is stored), only when online and a report URL exists. The result returns under
     * REQUEST_ARTICLE_REPORT.
     */
    private void reportArticle() {
        NetworkUtility networkUtility = NetworkUtility.getInstance();
        if (networkUtility.isNetworkAvailable(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("device_id", mDeviceId);
            params.put("token", mAuthToken);
            params.put("article_id", articleID);
            params.put("user_id", "" + mUserID);

            if (!TextUtils.isEmpty(mReportUrl)) {
                gerReportArticle(mReportUrl, params, REQUEST_ARTICLE_REPORT);
            }
        }
    }

    /**
     * Shows the server's thank-you text, possibly empty, on the UI thread. No button is wired, so
     * the dialog closes only by cancelling it.
     */
    private void showThanksReportDialog(final Activity mActivity, final String msg) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.thankyou_report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView message = dialog.findViewById(R.id.tv_message);
                message.setText(msg);
                dialog.show();
            }
        });
    }

}
