/*
 * Shows one news article and lets the reader like, dislike and share it. On each resume, the
 * fragment arguments decide whether to fetch the article or show a status message. The article
 * response fills the screen and starts an author request, whose result feeds the contributor card
 * and the image-card share. Like, dislike, share and view actions change the counters on screen
 * first and then post to the action endpoint. A success response rewrites all counters from the
 * server, while an error response undoes the local change. Views are bound in onViewCreated before
 * onResume runs getBundle, because every handler writes to those view fields.
 */
package com.pelsavio.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.ConsumptionActivity;
import com.pelsavio.app.activity.GenericPostActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.PhotoZoomActivity;
import com.pelsavio.app.activity.PhotoZoomViewPagerActivity;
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
import com.pelsavio.app.model.newsdetails.MediaImages;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Handles taps on the four action rows and the contributor row itself, told apart by view id in
 * onClick. Network results arrive through the inherited onResponseListener and onErrorListener,
 * keyed by request code.
 */
public class ConsumptionArticleFragment extends BaseFragment implements View.OnClickListener {

    // Sharing link template; @@art_id@@ and @@ct@@ are filled in by Utils.getSharingUrl
    private static final String BASE_SHARE_URL = "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@";

    /**
     * The counter views (like, dislike, both share counts and the view count) also serve as state:
     * handlers parse their text as an integer, add or subtract one and write it back, so they must
     * hold plain digits.
     */
    private TextView mNewsTitle, mContributorName, mViewCount, tvError, mContributorType, mNewsContent,
            tvLikeCount, tvDislikeCount, fbShareCount, whatsappShareCount, contributorDisclaimer, appealTitle;
    private ImageView ivFb, ivWhatsapp, mContributorImage, mNewsImage, photo_icon, mVerifiedUser, contributorCertifiedImage, icVerifiedUser;
    private NetworkUtility networkUtility;
    /**
     * mAuthToken stays null unless a non-empty token is stored, and callSetActionApi sends nothing
     * without it. followingId holds the article's author id and decides between the own profile
     * screen and the other-user screen.
     */
    private String mAuthToken, getAuthorDetailUrl, setArticleActionUrl, followingId;
    private AppObjects appObjects;
    private Context mContext;
    private RelativeLayout newsImageLayout, contributorViewDetail;
    /**
     * Plays the pop sound on like and dislike. It is created in onViewCreated, recreated by
     * playSound when a tap lands while it is still playing, and released in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * These mirror the checkbox state, so a second tap on the same row counts as undo. After any
     * user tap, at most one of them is true.
     */
    private boolean isLikeChecked = false, isDisLikeChecked = false;
    private CheckBox cbLike, cbDislike;
    private LinearLayout layout_share_tray;
    private View contentSeparator, contentSeparator2, contentSeparator3, news_detail_separator;
    /**
     * Set by loadData. It is null until the article response arrives, so the share handlers check
     * it before building a share link.
     */
    private NewsDetailAssets mNewsDetailAssets;
    /**
     * First entry of the author response. While it is null, shareUI shows a try-again message
     * instead of building a card.
     */
    private AuthorData mAuthorData;
    /**
     * View count passed in by the caller. After the view action it is compared with the server's
     * count to decide whether to broadcast; it stays empty when not supplied.
     */
    private String mCurrentViewCount = "";
    private CardView contributor_card;
    private NestedScrollView consumptionScrollView;
    /**
     * articleID comes from the arguments and must parse as an integer, because the response
     * handlers compare Integer.parseInt(articleID) with the asset's article id.
     */
    private String articleID , newsStatus = "";
    private SharedPreferenceManager mSharedPreferenceManager;

    public ConsumptionArticleFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for all later work: requests, toasts, broadcasts and activity launches all go
        // through this context.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consumption_screen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The token is read only here, once per view creation, so a login made later is not seen
        // until the view is created again.
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();
        // MediaPlayer.create returns an already prepared player, so playSound can call start on it
        // directly.
        mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);
        // Endpoints are resolved here, before getBundle in onResume starts the detail request and
        // the view action.
        getActionUrls();
        initViews(view);
    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            // Runs on every resume, so each return to this screen records another screen view.
            FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Article News Detail Screen");
        }
        // getBundle runs on every resume, not just once. Each return to the screen fetches the
        // article again and sends another view action.
        getBundle();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Releasing here pairs with the create in onViewCreated, so a recreated view gets a fresh
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    private void initViews(View view) {
        // progressBar is not declared in this class, so it is the field inherited from
        // BaseFragment.
        progressBar = view.findViewById(R.id.progressBar);
        photo_icon = view.findViewById(R.id.photo_icon);
        newsImageLayout = view.findViewById(R.id.newsImageLayout);
        tvError = view.findViewById(R.id.tvError);
        mNewsImage = view.findViewById(R.id.ivNewsImage);
        mViewCount = view.findViewById(R.id.viewCount);
        mNewsTitle = view.findViewById(R.id.newsTitle);
        mContributorImage = view.findViewById(R.id.contributorImage);
        icVerifiedUser = view.findViewById(R.id.icVerifiedUser);
        mContributorName = view.findViewById(R.id.contributorName);
        mContributorType = view.findViewById(R.id.contributor_type);
        mNewsContent = view.findViewById(R.id.news_content);
        TextView like_title = view.findViewById(R.id.likeTitle);
        TextView dilike_title = view.findViewById(R.id.dislikeTitle);
        TextView share_title = view.findViewById(R.id.fbShareTitle);
        TextView whatsapp_title = view.findViewById(R.id.wpShareTitle);
        // Each label keeps its layout text unless the inherited string assets give a non-empty
        // value. The single share string fills both share labels.
        if (mAppStringsAssets != null) {
            if (!TextUtils.isEmpty(mAppStringsAssets.getLike())) {
                like_title.setText(mAppStringsAssets.getLike());
            }
            if (!TextUtils.isEmpty(mAppStringsAssets.getDislike())) {
                dilike_title.setText(mAppStringsAssets.getDislike());
            }
            if (!TextUtils.isEmpty(mAppStringsAssets.getShare())) {
                share_title.setText(mAppStringsAssets.getShare());
                whatsapp_title.setText(mAppStringsAssets.getShare());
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

        // The whole row receives the tap, not just the icon, and onClick tells the rows apart by
        // their ids.
        RelativeLayout llLike = view.findViewById(R.id.like_layout);
        llLike.setOnClickListener(this);
        RelativeLayout llDislike = view.findViewById(R.id.dislike_layout);
        llDislike.setOnClickListener(this);
        RelativeLayout llFbShare = view.findViewById(R.id.fb_share_layout);
        llFbShare.setOnClickListener(this);
        RelativeLayout llWhatsappShare = view.findViewById(R.id.wp_share_layout);
        llWhatsappShare.setOnClickListener(this);

        contributorCertifiedImage = view.findViewById(R.id.contributorCertifiedImage);
        mVerifiedUser = view.findViewById(R.id.ivVerifiedUser);
        contributorDisclaimer = view.findViewById(R.id.contributorDisclaimer);
        appealTitle = view.findViewById(R.id.appeal_title);
        TextView submit_article = view.findViewById(R.id.button_submit);
        submit_article.setText(mAppStringsAssets.getSubmit());
        // The submit button opens the post composer with from_where set to from_news_details.
        submit_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCreatePostActivity();
            }
        });

        layout_share_tray = view.findViewById(R.id.layout_share_tray);
        contributor_card = view.findViewById(R.id.user_self_contribution_disclaimer);
        consumptionScrollView = view.findViewById(R.id.consumptionScrollView);
        contentSeparator = view.findViewById(R.id.content_seperator);
        news_detail_separator = view.findViewById(R.id.news_detail_separator);
        contentSeparator2 = view.findViewById(R.id.content_seperator2);
        contentSeparator3 = view.findViewById(R.id.content_seperator3);

        contributorViewDetail = view.findViewById(R.id.contributor_detail);
        // The row is clickable from the start, but openContributorScreen does nothing until
        // loadData has set followingId.
        contributorViewDetail.setOnClickListener(this);
    }

    private void launchCreatePostActivity() {
        Intent intent = new Intent(getActivity(), GenericPostActivity.class);
        intent.putExtra("from_where", "from_news_details");
        startActivity(intent);
    }

    /**
     * Both endpoints are looked up in AppObjects by key. A key with an empty value leaves its
     * field null, and the matching request is then never sent, because getAuthorData and
     * callSetActionApi both check for emptiness.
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
     * Quietly skips the author request when offline or when no author endpoint is known. The reply
     * comes back to onResponseListener under GET_AUTHOR_LIST.
     */
    private void getAuthorData(String authorId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("author_id", authorId);
            if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, map, RequestCode.GET_AUTHOR_LIST);
            }
        }
    }

    /**
     * Reads the fragment arguments and chooses what to show: a fetched article for published
     * items, or a message for items under review or rejected. Any exception is printed, and the
     * progress view gives way to a try-again message.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Stays empty when the caller passes no URL.
                String bundleUrl = "";
                if (ValidationUtility.isNotEmptyOrNull(bundle.getString("URL"))) {
                    bundleUrl = bundle.getString("URL");
                }
                if (ValidationUtility.isNotEmptyOrNull(bundle.getString("current_view_count"))) {
                    mCurrentViewCount = bundle.getString("current_view_count");
                }
                if (ValidationUtility.isNotEmptyOrNull(bundle.getString("article_id"))) {
                    // Nothing at all happens when article_id is missing or empty: no fetch, no
                    // message, and the progress is left as it was.
                    articleID = Objects.requireNonNull(bundle.getString("article_id"));
                    String strUrl = null;
                    if (bundleUrl != null) {
                        // The template carries the placeholder @@news_id@@. For example, a path
                        // ending in detail/@@news_id@@ with article id 123 becomes detail/123.
                        strUrl = bundleUrl.replace("@@news_id@@", articleID);
                    }
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        // With a status present, only a published article is fetched. A status
                        // other than the three matched below leaves the screen untouched.
                        if (ValidationUtility.isNotEmptyOrNull(bundle.getString("news_status"))) {
                            newsStatus = bundle.getString("news_status");
                            String moderator_reason = "";
                            if (ValidationUtility.isNotEmptyOrNull(bundle.getString("moderator_reason"))) {
                                moderator_reason = bundle.getString("moderator_reason");
                            }
                            if (newsStatus != null) {
                                if (newsStatus.equalsIgnoreCase("Published")) {
                                    tvError.setVisibility(View.GONE);
                                    showProgress();
                                    // The detail request and the view action go out together, so
                                    // their responses can come back in either order.
                                    getArticleDetail(RequestCode.ARTICLE_DETAIL, strUrl);
                                    increaseViewCount();
                                } else if (newsStatus.equalsIgnoreCase("Under Review")) {
                                    // Items under review or rejected get a message only. Neither
                                    // the fetch nor the view action runs, so their counters are
                                    // never changed.
                                    tvError.setText(mAppStringsAssets.getNewsUnderDraftMessage());
                                    tvError.setVisibility(View.VISIBLE);
                                } else if (newsStatus.equalsIgnoreCase("Rejected")) {
                                    // A moderator's reason, when given, takes precedence over the
                                    // generic unpublished message.
                                    if (!TextUtils.isEmpty(moderator_reason)) {
                                        tvError.setText(moderator_reason);
                                    } else {
                                        tvError.setText(mAppStringsAssets.getNewsUnpublishedMessage());
                                    }
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Without a status argument the article is treated as published. The
                            // same fetch and view action run, only in the reverse order.
                            showProgress();
                            increaseViewCount();
                            getArticleDetail(RequestCode.ARTICLE_DETAIL, strUrl);
                        }
                    } else {
                        // Offline: the article is not fetched and no counter is touched.
                        hideProgress();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(mAppStringsAssets.getNoInternetConnection());
                    }
                }
            } catch (Exception e) {
                // Any exception from reading the arguments or from the view count step lands here.
                // The inner try keeps a second failure, raised while showing the message, from
                // escaping.
                try {
                    e.printStackTrace();
                    hideProgress();
                    tvError.setText(mAppStringsAssets.getPleaseTryAgainLater());
                    tvError.setVisibility(View.VISIBLE);
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponseListener(int request_code, Object response) {
        // Each request code matches exactly one branch below. Any exception, including a failed
        // cast of the response, hides the progress and is printed.
        try {
            if (request_code == RequestCode.ARTICLE_DETAIL) {
                if (response != null) {
                    // Progress is hidden only when the detail response is non-null; with a null
                    // response it stays visible.
                    hideProgress();
                    NewsDetailResponseModel mNewsDetailResponseModel = (NewsDetailResponseModel) response;
                    if (mNewsDetailResponseModel.getAssets() != null) {
                        try {
                            tvError.setVisibility(View.GONE);
                            loadData(mNewsDetailResponseModel.getAssets());
                        } catch (Exception e) {
                            hideProgress();
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (request_code == RequestCode.GET_AUTHOR_LIST) {
                if (response != null) {
                    AuthorDetailsResponseModel mAuthorDetailResponseModel = (AuthorDetailsResponseModel) response;
                    if (mAuthorDetailResponseModel.getAuthorDetailAssets() != null) {
                        // Only the first author in the returned list is used, inside
                        // loadAuthorData.
                        loadAuthorData(mAuthorDetailResponseModel.getAuthorDetailAssets().getAuthorDataList());
                    }
                }
            }
            if (request_code == RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW) {
                if (response != null) {
                    ArticleActionResponseModel model = (ArticleActionResponseModel) response;
                    if (model.getAssets() != null && model.getAssets().size() > 0) {
                        ActionAsset asset = model.getAssets().get(0);
                        // The view action's reply sets all counters and restores the user's own
                        // like or dislike state when the screen first loads.
                        loadViewDataAndUserStatus(asset);
                        // Compared as text: the card may have passed its count in K form ("1.5K").
                        if (!TextUtils.isEmpty(mCurrentViewCount.trim())) {
                            // Broadcasts only when the caller passed a count and it differs from
                            // the server's. For example, passed 41 with server 42 broadcasts,
                            // while passed 42 does not.
                            if (!String.valueOf(asset.getViewCount()).equals(mCurrentViewCount)) {
                                fireBroadcast(articleID);
                            }
                        }
                    }
                }
                // Logs the view event for any view-action reply, but the no-argument
                // logFireBaseEvent skips it if the article details have not arrived yet.
                logFireBaseEvent();
            }
            // All six like, dislike and share codes end in loadActionData. It rewrites every
            // counter from the server, confirming or correcting the change made on tap.
            if (request_code == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                if (response != null) {
                    ArticleActionResponseModel model = (ArticleActionResponseModel) response;
                    if (model.getAssets() != null && model.getAssets().size() > 0) {
                        loadActionData(model.getAssets().get(0));
                    }
                }
            }
            if (request_code == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                if (response != null) {
                    ArticleActionResponseModel model = (ArticleActionResponseModel) response;
                    if (model.getAssets() != null && model.getAssets().size() > 0) {
                        loadActionData(model.getAssets().get(0));
                    }
                }
            }
            if (request_code == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                if (response != null) {
                    ArticleActionResponseModel model = (ArticleActionResponseModel) response;
                    if (model.getAssets() != null && model.getAssets().size() > 0) {
                        loadActionData(model.getAssets().get(0));
                    }
                }
            }
            if (request_code == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                if (response != null) {
                    ArticleActionResponseModel model = (ArticleActionResponseModel) response;
                    if (model.getAssets() != null && model.getAssets().size() > 0) {
                        loadActionData(model.getAssets().get(0));
                    }
                }
            }
            if (request_code == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                if (response != null) {
                    ArticleActionResponseModel model = (ArticleActionResponseModel) response;
                    if (model.getAssets() != null && model.getAssets().size() > 0) {
                        loadActionData(model.getAssets().get(0));
                    }
                }
            }
            if (request_code == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                if (response != null) {
                    ArticleActionResponseModel model = (ArticleActionResponseModel) response;
                    if (model.getAssets() != null && model.getAssets().size() > 0) {
                        loadActionData(model.getAssets().get(0));
                    }
                }
            }

        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Fills the contributor block from the first author. The verified badge shows only for the
     * value 1, and a null verified flag leaves the badge as it was.
     */
    private void loadAuthorData(List<AuthorData> authorDataList) {
        if (authorDataList != null && authorDataList.size() > 0) {
            mAuthorData = authorDataList.get(0);
            if (!TextUtils.isEmpty(mAuthorData.getAuthorImg())) {
                ImageLoaderUtils.getInstance().showUserImage(mContext, mAuthorData.getAuthorImg(), mContributorImage);
                ImageLoaderUtils.getInstance().showUserImage(mContext, mAuthorData.getAuthorImg(), contributorCertifiedImage);
            }
            contributorViewDetail.setVisibility(View.VISIBLE);
            if (mAuthorData.getAuthorVerified() != null) {
                if (mAuthorData.getAuthorVerified() == 1) {
                    icVerifiedUser.setVisibility(View.VISIBLE);
                } else {
                    icVerifiedUser.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(mAuthorData.getAuthorName())) {

                mContributorName.setText(mAuthorData.getAuthorName().trim());

                // The self-contribution card appears only when the author has a name, because its
                // disclaimer text inserts that name.
                contributor_card.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(mAppStringsAssets.getNewsDetailContributionDisclaimer())) {
                    // Example: a template "By @@user_name@@" with author name " Editor " gives "By
                    // Editor", because the name is trimmed first.
                    String strDisclaimer = mAppStringsAssets.getNewsDetailContributionDisclaimer().replace("@@user_name@@", mAuthorData.getAuthorName().trim());
                    contributorDisclaimer.setText(strDisclaimer);
                }

                if (!TextUtils.isEmpty(mAppStringsAssets.getNewsDetailSubmitText())) {
                    appealTitle.setText(mAppStringsAssets.getNewsDetailSubmitText());
                }

            }

        }
    }

    /**
     * Ignores a reply for a different article; otherwise it writes all five counters and restores
     * the user's vote. A like wins over a dislike. When neither flag is 1, the checkboxes and
     * flags keep their current state.
     */
    private void loadViewDataAndUserStatus(ActionAsset asset) {
        if (Integer.parseInt(articleID) == asset.getArticleId()) {

            tvLikeCount.setText(String.valueOf(asset.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(asset.getDislikeCount()));
            fbShareCount.setText(String.valueOf(asset.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(asset.getWappShareCount()));
            mViewCount.setText(String.valueOf(asset.getViewCount()));

            if (asset.getIsLiked() == 1) {
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
                isLikeChecked = true;
            } else if (asset.getIsDisliked() == 1) {
                cbLike.setChecked(false);
                cbDislike.setChecked(true);
                isDisLikeChecked = true;
            }

        }
    }

    @Override
    public void onErrorListener(int request_code, String error) {
        if (request_code == RequestCode.ARTICLE_DETAIL) {
            hideProgress();
        }
        if (request_code == RequestCode.ARTICLE_SET_ACTION_LIKE) {
            Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
            likeCount = likeCount - 1;
            tvLikeCount.setText(String.valueOf(likeCount));
            cbLike.setChecked(false);
            isLikeChecked = false;
        }
        if (request_code == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
            Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
            likeCount = likeCount + 1;
            tvLikeCount.setText(String.valueOf(likeCount));
            cbLike.setChecked(true);
            isLikeChecked = true;
        }
        if (request_code == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
            Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
            dislikeCount = dislikeCount - 1;
            tvDislikeCount.setText(String.valueOf(dislikeCount));
            cbDislike.setChecked(false);
            isDisLikeChecked = false;
        }
        if (request_code == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
            Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
            dislikeCount = dislikeCount + 1;
            tvDislikeCount.setText(String.valueOf(dislikeCount));
            cbDislike.setChecked(true);
            isDisLikeChecked = true;
        }
        if (request_code == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
            Integer fbCount = Integer.valueOf(String.valueOf(fbShareCount.getText()));
            fbCount = fbCount - 1;
            fbShareCount.setText(String.valueOf(fbCount));
        }
        if (request_code == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
            Integer wAppCount = Integer.valueOf(String.valueOf(whatsappShareCount.getText()));
            wAppCount = wAppCount - 1;
            whatsappShareCount.setText(String.valueOf(wAppCount));
        }
        // Reverses the increment made in increaseViewCount.
        if (request_code == RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW) {
            Integer viewCount = Integer.valueOf(String.valueOf(mViewCount.getText()));
            viewCount = viewCount - 1;
            mViewCount.setText(String.valueOf(viewCount));
        }

    }

    /**
     * Raises the on-screen view count before the request. The text must be an integer at this
     * point, because Integer.valueOf throws otherwise, and that exception reaches getBundle's
     * catch, which shows the try-again message.
     */
    private void increaseViewCount() {
        Integer viewCount = Integer.valueOf(String.valueOf(mViewCount.getText()));
        viewCount = viewCount + 1;
        mViewCount.setText(String.valueOf(viewCount));
        callSetActionApi(ActionType.NEWS_VIEW.getType());
    }

    /**
     * Called for every like, dislike and share reply. Besides refreshing the counters, it
     * broadcasts on every matching reply, unlike the view path, which broadcasts only when the
     * count changed.
     */
    private void loadActionData(ActionAsset asset) {
        if (Integer.parseInt(articleID) == asset.getArticleId()) {
            tvLikeCount.setText(String.valueOf(asset.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(asset.getDislikeCount()));
            fbShareCount.setText(String.valueOf(asset.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(asset.getWappShareCount()));
            mViewCount.setText(String.valueOf(asset.getViewCount()));
            fireBroadcast(articleID);
        }
    }

    /**
     * Sends an implicit broadcast with the article id under article_id_from_broadcast. Any
     * receiver registered for this action gets it; nothing here waits for an answer.
     */
    private void fireBroadcast(String articleID) {
        Intent intent = new Intent("com.update.useraction");
        intent.putExtra("article_id_from_broadcast", articleID);
        mContext.sendBroadcast(intent);
    }

    /**
     * Strips the leading and trailing <br/> tags, then parses the rest as HTML. From Android N on
     * it uses compact mode; on older versions it uses the single-argument fromHtml.
     */
    @SuppressWarnings("deprecation")
    public static Spanned processHtmlString(String text) {
        // Each pass removes one tag: replaceFirst takes the first one, and the $ anchor limits the
        // second loop to the last one. So <br/><br/>Hi<br/> becomes Hi, and an empty string skips
        // both loops.
        while (text.startsWith("<br/>")) {
            text = text.replaceFirst("<br/>", "");
        }
        while (text.endsWith("<br/>")) {
            text = text.replaceAll("<br/>$", "");
        }

        Spanned result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            result = Html.fromHtml(text);
        }
        return result;
    }

    /**
     * Fills the article view from the detail response and starts the author request. A null
     * argument leaves the screen unchanged.
     */
    private void loadData(final NewsDetailAssets newsDetailAssets) {
        if (newsDetailAssets != null) {

            mNewsDetailAssets = newsDetailAssets;

            consumptionScrollView.setVisibility(View.VISIBLE);
            mContributorImage.setVisibility(View.VISIBLE);
            mViewCount.setVisibility(View.VISIBLE);
            mNewsImage.setVisibility(View.VISIBLE);
            newsImageLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(newsDetailAssets.getNewsImage())) {
                ImageLoaderUtils.getInstance().showNewsImage(mContext, newsDetailAssets.getNewsImage(), mNewsImage);
            }

            // The gallery marker and the gallery launch both need more than one image. With one
            // image or none, a tap opens the single news image, if there is one.
            if (newsDetailAssets.getImageList() != null && newsDetailAssets.getImageList().size() > 1) {
                photo_icon.setVisibility(View.VISIBLE);
            }
            mNewsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newsDetailAssets.getImageList() != null && newsDetailAssets.getImageList().size() > 1) {
                        // The gallery also receives the article's share link, built from the
                        // template with the article id and the video flag.
                        startPhotoGallery(newsDetailAssets.getImageList(), Utils.getSharingUrl(mContext, BASE_SHARE_URL, articleID, mNewsDetailAssets.getIsVideo()));
                    } else {
                        if (!TextUtils.isEmpty(newsDetailAssets.getNewsImage())) {
                            startPhotoZoomActivity(newsDetailAssets.getNewsImage());
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(newsDetailAssets.getNewsNameHindi())) {

                mNewsTitle.setVisibility(View.VISIBLE);
                mNewsTitle.setText(newsDetailAssets.getNewsNameHindi());

            }

            if (!TextUtils.isEmpty(newsDetailAssets.getAuthorId())) {
                // followingId is set before the author request, so the contributor row can open a
                // profile even if the author reply never arrives.
                followingId = newsDetailAssets.getAuthorId();
                getAuthorData(newsDetailAssets.getAuthorId());
            }
            if (!TextUtils.isEmpty(newsDetailAssets.getPublishDatetime())) {
                // The publish date and time goes into the contributor type view.
                mContributorType.setText(newsDetailAssets.getPublishDatetime());
            }

            if (!TextUtils.isEmpty(newsDetailAssets.getNewsContent())) {

                news_detail_separator.setVisibility(View.VISIBLE);
                contentSeparator.setVisibility(View.VISIBLE);

                mNewsContent.setVisibility(View.VISIBLE);
                String dummyContent = Utils.getformatedhtmlstr(newsDetailAssets.getNewsContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // toString drops all spans, so the text shows plain, without formatting. Links
                    // are restored below by linkify.
                    String strContent = Html.fromHtml(dummyContent, Html.FROM_HTML_MODE_LEGACY).toString();
                    // fromHtml usually ends a paragraph with "\n\n". Two checks remove up to two
                    // trailing newlines, so "Text\n\n" becomes "Text". An empty converted string
                    // is left as it is.
                    if (strContent.endsWith("\n")) {
                        strContent = strContent.substring(0, strContent.length() - 1);
                    }
                    if (strContent.endsWith("\n")) {
                        strContent = strContent.substring(0, strContent.length() - 1);
                    }
                    mNewsContent.setText(strContent);

                } else {

                    String strContent = Html.fromHtml(dummyContent).toString();
                    if (strContent.endsWith("\n")) {
                        strContent = strContent.substring(0, strContent.length() - 1);
                    }
                    if (strContent.endsWith("\n")) {
                        strContent = strContent.substring(0, strContent.length() - 1);
                    }
                    mNewsContent.setText(strContent);

                }

                // Linkify finds web URLs in the plain text. The listener returns false, which
                // leaves the library to open the link with its default handling.
                BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, mNewsContent);
                linkMovementMethod.setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                    @Override
                    public boolean onClick(TextView textView, String url) {
                        return false;
                    }
                });

            } else {
                news_detail_separator.setVisibility(View.GONE);
                contentSeparator.setVisibility(View.GONE);
                mNewsContent.setVisibility(View.GONE);
            }

            // The share tray and the lower separators show whenever details load, even when there
            // is no content.
            layout_share_tray.setVisibility(View.VISIBLE);
            contentSeparator2.setVisibility(View.VISIBLE);
            contentSeparator3.setVisibility(View.VISIBLE);
        }
    }

    private void startPhotoZoomActivity(String newsUrl) {
        Intent intent = new Intent(mContext, PhotoZoomActivity.class);
        intent.putExtra("key_image_url", newsUrl);
        mContext.startActivity(intent);
    }

    private void startPhotoGallery(List<MediaImages> imageList, String social_sharing_url) {
        Intent intent = new Intent(mContext, PhotoZoomViewPagerActivity.class);
        intent.putExtra("key_image_url", (Serializable) imageList);
        intent.putExtra("key_social_sharing_url", social_sharing_url);
        mContext.startActivity(intent);
    }

    /**
     * Plays the bounce animation resource on the tapped icon, timed by MyBounceInterpolator.
     */
    private void animateView(View view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        animation.setInterpolator(interpolator);
        view.startAnimation(animation);
    }

    /**
     * If the sound is still playing, the player is stopped, released and recreated, so a quick
     * second tap starts the sound over. Any failure, including a null player, is printed and
     * ignored.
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

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void onClick(View view) {
        // Only the five rows registered in initViews reach here. Any other id falls through with
        // no action.
        switch (view.getId()) {
            case R.id.contributor_detail:
                openContributorScreen();
                break;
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
        }
    }

    /**
     * Example: a stored user_id of 57 with followingId "57" opens the own profile. A missing
     * user_id reads as -1, so unless the author id is "-1", the other-user screen opens.
     */
    private void openContributorScreen() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(followingId)) {
                int userId = SharedPreferenceManager.getInstance(mContext).getInt("user_id", -1);
                if (followingId.equalsIgnoreCase(String.valueOf(userId))) {
                    launchSelfProfileScreen();
                } else {
                    launchOtherUserScreen();
                }
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Toggles the like. Liking clears the dislike box and flag but leaves the dislike count text
     * alone, since the server reply rewrites all counters later. Unliking sends LIKE_NEUTRAL. The
     * sound, bounce and rate-prompt check happen only when liking.
     */
    private void initiateLike() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (!isLikeChecked) {
                isLikeChecked = true;
                isDisLikeChecked = false;
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
                Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                likeCount = likeCount + 1;
                tvLikeCount.setText(String.valueOf(likeCount));
                animateView(cbLike);
                playSound();
                callSetActionApi(ActionType.LIKE.getType());
                logFireBaseEvent(mNewsDetailAssets, EventType.LIKE, ActionType.LIKE);
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                isLikeChecked = false;
                isDisLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                likeCount = likeCount - 1;
                tvLikeCount.setText(String.valueOf(likeCount));
                callSetActionApi(ActionType.LIKE_NEUTRAL.getType());
                logFireBaseEvent(mNewsDetailAssets, EventType.LIKE_NEUTRAL, ActionType.LIKE_NEUTRAL);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Mirror of initiateLike for dislikes: it sends DISLIKE or DISLIKE_NEUTRAL and undoes any like
     * on screen the same way.
     */
    private void initiateDislike() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (!isDisLikeChecked) {
                isDisLikeChecked = true;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(true);
                Integer disLikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
                disLikeCount = disLikeCount + 1;
                tvDislikeCount.setText(String.valueOf(disLikeCount));
                animateView(cbDislike);
                playSound();
                callSetActionApi(ActionType.DISLIKE.getType());
                logFireBaseEvent(mNewsDetailAssets, EventType.DISLIKE, ActionType.DISLIKE);
                RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
            } else {
                isDisLikeChecked = false;
                isLikeChecked = false;
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
                Integer disLikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
                disLikeCount = disLikeCount - 1;
                tvDislikeCount.setText(String.valueOf(disLikeCount));
                callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType());
                logFireBaseEvent(mNewsDetailAssets, EventType.DISLIKE_NEUTRAL, ActionType.DISLIKE_NEUTRAL);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initiateFacebookShare() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            // Needs loaded details and a non-null video flag, because the share link carries that
            // flag. The count rises before the request and drops again in onErrorListener if the
            // request fails.
            if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
                Integer fbShareCountUI = Integer.valueOf(String.valueOf(fbShareCount.getText()));
                fbShareCountUI = fbShareCountUI + 1;
                fbShareCount.setText(String.valueOf(fbShareCountUI));
                animateView(ivFb);
                callSetActionApi(ActionType.FACEBOOK_SHARE.getType());
                // The context is cast to Activity, so the host must be an Activity.
                ShareUtility.getInstance().shareFacebook((Activity) mContext, Utils.getSharingUrl(mContext, BASE_SHARE_URL, articleID, mNewsDetailAssets.getIsVideo()));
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
     * Builds the image card for WhatsApp. It requires the author response (code 42); without it, a
     * try-again message is shown instead.
     */
    private void shareUI(String strShareUrl) {

        if (mAuthorData == null) {
            showToast(mContext, mAppStringsAssets.getPleaseTryAgainLater());
            return;
        }
        // The news content is reduced to plain text for the card. The title, trimmed author name,
        // verified flag, both images and the share link all go to the card builder.
        String strPlainTextHTML = Utils.html2text(mNewsDetailAssets.getNewsContent());

        ShareUtility.getInstance().createSharingView(mContext,
                mNewsDetailAssets.getNewsNameHindi(), strPlainTextHTML, mAuthorData.getAuthorName() != null ? mAuthorData.getAuthorName().trim() : null, mAuthorData.getAuthorVerified(),
                mNewsDetailAssets.getNewsImage(), mAuthorData.getAuthorImg(),
                strShareUrl, mAppStringsAssets.getWhatsappNotAvailableErrorMessage());

    }

    /**
     * For a video (flag 1) only the link is shared; otherwise an image card is built. From Android
     * M on, the card needs WRITE_EXTERNAL_STORAGE. Without it, the permission is requested with
     * code 2000, and nothing is shared on this tap.
     */
    public void initiateWhatsappShare() {

        if (networkUtility.isNetworkAvailable(mContext)) {

            if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
                String strSharingUrl = Utils.getSharingUrl(mContext, BASE_SHARE_URL, String.valueOf(articleID), mNewsDetailAssets.getIsVideo());
                if (mNewsDetailAssets.getIsVideo() == 1) {
                    ShareUtility.getInstance().shareOnWhatsapp(mContext, Utils.getSharingUrl(mContext, BASE_SHARE_URL, String.valueOf(articleID), mNewsDetailAssets.getIsVideo()), mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (((Activity) mContext).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            shareUI(strSharingUrl);
                        } else {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2000);
                        }

                    } else {
                        shareUI(strSharingUrl);
                    }
                }

                // The counter, the action request and the event are not touched on tap. They wait
                // for the host's sharing-success callback, which is registered only when the host
                // is ConsumptionActivity, with a new listener on each tap.
                if (mContext instanceof ConsumptionActivity) {
                    ((ConsumptionActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            Integer whatsAppCountUI = Integer.valueOf(String.valueOf(whatsappShareCount.getText()));
                            whatsAppCountUI = whatsAppCountUI + 1;
                            whatsappShareCount.setText(String.valueOf(whatsAppCountUI));
                            animateView(ivWhatsapp);
                            callSetActionApi(ActionType.WHATSAPP_SHARE.getType());
                            logFireBaseEvent(mNewsDetailAssets, EventType.SHARE, ActionType.WHATSAPP_SHARE);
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

    /**
     * Events are tagged Video when the flag is non-null and non-zero, else News. For example, flag
     * 1 gives Video, while flag 0 or null gives News. The id becomes a string by concatenation.
     */
    private void logFireBaseEvent(NewsDetailAssets mNewsAssets, EventType eventType, ActionType actionType) {
        String strNewsType = (mNewsAssets != null && mNewsAssets.getIsVideo() != null && mNewsAssets.getIsVideo() != 0) ? "Video" : "News";
        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent("" + mNewsAssets.getId(), mNewsAssets.getNewsNameHindi(), strNewsType, eventType, actionType.getType());
    }

    /**
     * Uses the same Video or News rule for the view event, which is sent only once details are
     * loaded.
     */
    private void logFireBaseEvent() {
        if (mNewsDetailAssets != null) {
            String strNewsType = (mNewsDetailAssets != null && mNewsDetailAssets.getIsVideo() != null && mNewsDetailAssets.getIsVideo() != 0) ? "Video" : "News";
            FirebaseAnalyticsTracker.getInstance(mContext).viewEvent("" + mNewsDetailAssets.getId(), mNewsDetailAssets.getNewsNameHindi(), strNewsType);
        }
    }

    private void launchSelfProfileScreen() {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(intent);
    }

    private void launchOtherUserScreen() {
        Intent userIntent = new Intent(mContext, OtherUserProfileActivity.class);
        userIntent.putExtra("from_where", "from_home");
        // The other-user screen receives the author id under followingId.
        userIntent.putExtra("followingId", followingId);
        mContext.startActivity(userIntent);
    }

    @Override
    public void setScrollToZero() {

    }

    /**
     * Single gate for all actions. It needs network, an action endpoint, an article id and a
     * stored token; otherwise no request is sent, and the on-screen change made by the caller
     * stays as it is. Each action type, compared ignoring case, maps to its own request code,
     * which routes the reply through onResponseListener and onErrorListener.
     */
    private void callSetActionApi(String action_type) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(setArticleActionUrl) && !TextUtils.isEmpty(articleID)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("article_id", articleID);
            map.put("action", action_type);
            if (action_type.equalsIgnoreCase(ActionType.NEWS_VIEW.getType()) && !TextUtils.isEmpty(mAuthToken)) {
                setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW);
            }
            if (action_type.equalsIgnoreCase(ActionType.LIKE.getType()) && !TextUtils.isEmpty(mAuthToken)) {
                setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE);
            }
            if (action_type.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType()) && !TextUtils.isEmpty(mAuthToken)) {
                setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
            }
            if (action_type.equalsIgnoreCase(ActionType.DISLIKE.getType()) && !TextUtils.isEmpty(mAuthToken)) {
                setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
            }
            if (action_type.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType()) && !TextUtils.isEmpty(mAuthToken)) {
                setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
            }
            if (action_type.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType()) && !TextUtils.isEmpty(mAuthToken)) {
                setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
            }
            if (action_type.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType()) && !TextUtils.isEmpty(mAuthToken)) {
                setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
            }
        }
    }

}
