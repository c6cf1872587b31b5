/*
 * Shows one article passed in through the Intent as a ContentData. Depending on the article's
 * status, it either explains why the article is unavailable or fetches the full detail and records
 * a view. The detail reply fills the screen and starts a chain of requests: first the author
 * details, then the viewer's profile schema, whose reply decides which follow button shows. Like,
 * dislike and share taps change the counters on screen at once and send an action request.
 * onErrorListener reverses exactly that change when a request fails, while successful replies
 * overwrite the counters with server values and broadcast the article id. The endpoint URLs are
 * read once in onCreate, before the Intent is processed, so they must already be in AppObjects, or
 * in the cached config, at that point.
 */
package com.pelsavio.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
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

import com.google.android.material.snackbar.Snackbar;
import com.pelsavio.app.R;
import com.pelsavio.app.analytics.EventType;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.customview.MyBounceInterpolator;
import com.pelsavio.app.listener.TagClickListener;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.config.ConfigAsset;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.config.DefaultTag;
import com.pelsavio.app.model.homefeed.ArticleTag;
import com.pelsavio.app.model.newsdetails.MediaImages;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import net.bohush.geometricprogressview.GeometricProgressView;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Requests go out through BaseActivity helpers, and their replies come back through the overridden
 * onResponseListener and onErrorListener, keyed by RequestCode values. Clicks on the views
 * registered in initViews arrive in onClick, which switches on the view id.
 */
public class ArticleConsumptionActivity extends BaseActivity implements View.OnClickListener, TagClickListener {

	private ImageView imageView, ivWhatsapp, ivFb, icVerifiedUser, contributorCertifiedImage, photo_icon;
	private ImageView mNewsImage, mContributorImage, mVerifiedUser;
	private TextView mNewsTitle, mViewCount, mContributorName, mContributorType, mNewsContent;
	private TextView txtFollowing, txtFollowUnfollow, whatsappShareCount, fbShareCount;
	private CheckBox cbLike, cbDislike;
	/**
	 * These flags mirror the two check boxes and decide whether the next like or dislike tap sets
	 * or clears the vote. After any tap, at most one of them is true.
	 */
	private boolean isLikeChecked = false, isDisLikeChecked = false;
	/**
	 * Set when the latest like took one off the dislike count, so that onErrorListener can give
	 * that one back and recheck dislike. It is cleared once that rollback has run.
	 */
	private boolean likeRemovedDislike = false;
	/**
	 * The mirror of likeRemovedDislike, for a dislike that took one off the like count.
	 */
	private boolean dislikeRemovedLike = false;
	private TextView tvLikeCount, tvDislikeCount, contributorDisclaimer, appealTitle;
	/**
	 * View count passed in by the opening screen. The view-action reply compares it with the
	 * server count to decide whether to broadcast; when it is empty, that reply never broadcasts.
	 */
	private String mAuthToken, mCurrentViewCount = "";
	private TagView tagView;
	private AuthorData mAuthorData;
	private LinearLayout mViewCountLayout, layout_share_tray;
	private NewsDetailAssets mNewsDetailAssets;
	private ContentData contentData;
	/**
	 * articleID is the news id as text and must parse as an int for loadActionData and
	 * loadViewDataAndUserStatus. followingId is the author id from the detail reply, used by
	 * follow, unfollow and profile navigation.
	 */
	private String articleID, followingId;
	private RelativeLayout contributorViewDetail;
	private CardView contributor_card;
	private View contentSeparator, contentSeparator2, contentSeparator3, news_detail_separator;
	private MediaPlayer mediaPlayer;
	private RelativeLayout newsImageLayout;
	private AppObjects appObjects;
	private SharedPreferenceManager mSharedPreferenceManager;
	private NetworkUtility networkUtility;
	private String newsStatus = "";
	/**
	 * Set from the "is_deep_link" extra. When true, back starts HomeActivity and finishes this
	 * screen instead of returning to the previous one.
	 */
	private boolean isDeepLink;
	/**
	 * The stored "user_id", or -1 when none is stored. With -1, taps on either follow button send
	 * the viewer to the sign-up screen.
	 */
	private int mUserID;
	private TextView tvError;
	/**
	 * Endpoint templates read from AppObjects. Each stays null when its key is missing, and
	 * mReportUrl stays empty. The TextUtils.isEmpty checks before use treat null and empty alike.
	 */
	private String getUserSchemaUrl, getFollowerUrl, getUnfollowUrl, mNewsDetailUrl, setArticleActionUrl, getAuthorDetailUrl, mReportUrl = "";
	private UserAsset mUserInfo, mUserTabs;
	private NestedScrollView consumptionScrollView;
	private List<UserProfileData> userDataList;
	/**
	 * ANDROID_ID, read at the end of onCreate. Only reportArticle sends it, and that runs on a
	 * user tap, so the value is set by then.
	 */
	private String mDeviceId="", publishedTime;
	private List<ArticleTag> articleTags, mTag1;
	private String  mTag2;
	private List<ContentData> contentDataList;

	/**
	 * The order here matters. The URL readers run before getBundle because getBundle builds the
	 * detail URL and may send a view action. initViews runs before getBundle because getBundle
	 * writes to tvError, customProgressBar and the view-count text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_consumption_activity);
		mSharedPreferenceManager = SharedPreferenceManager.getInstance(ArticleConsumptionActivity.this);
		RateDialogUtility.getInstance().showRateUsDialogIfRequired(ArticleConsumptionActivity.this, RateAppDialogType.USER_ACTIONS.getType());

		// mAuthToken stays null when no token is stored, and callSetActionApi then skips every
		// action type except LIKE and LIKE_NEUTRAL.
		if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
			mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
		}
		appObjects = AppObjects.getInstance();
		networkUtility = NetworkUtility.getInstance();
		// One sound player is created up front, reused by playSound and released in onDestroy.
		mediaPlayer = MediaPlayer.create(ArticleConsumptionActivity.this, R.raw.bubble_pop);
		mUserID = mSharedPreferenceManager.getInt("user_id", -1);
		getUserSchemaUrl();
		getNewsDetailUrl();
		getActionUrls();
		getReportUrl();
		initViews();
		getBundle();
		mDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

	}

	/**
	 * Copies the follow, unfollow and profile-schema endpoints. This runs before getNewsDetailUrl,
	 * so it never sees URLs loaded from the cached config.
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
	 * Reads the extras and decides what to show; without an "article_list" parcel nothing happens.
	 * Offline, only the no-connection message shows. Online, status "Published" or an empty status
	 * fetches the detail and adds a view, while "Under Review" and "Rejected" hide the progress
	 * bar and show a message instead. Any other non-empty status matches no branch. Exceptions
	 * from this flow, such as a non-numeric view-count text in increaseViewCount, are caught and
	 * printed.
	 */
	private void getBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				isDeepLink = intent.getBooleanExtra("is_deep_link", false);
				contentData = intent.getParcelableExtra("article_list");
				if (contentData != null) {

					if (!TextUtils.isEmpty(intent.getStringExtra("current_view_count"))) {
						mCurrentViewCount = intent.getStringExtra("current_view_count");
					}
					if (ValidationUtility.isNotEmptyOrNull(String.valueOf(contentData.getNewsId()))) {
						articleID = String.valueOf(contentData.getNewsId());
						String mDetailpageapi = null;

						if (!TextUtils.isEmpty(mNewsDetailUrl)) {
							// Example: a template ending "news/@@news_id@@" with news id 42
							// becomes "news/42". When the template is empty, mDetailpageapi stays
							// null.
							mDetailpageapi = mNewsDetailUrl.replace("@@news_id@@", articleID);
						}

						if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this)) {
							if (ValidationUtility.isNotEmptyOrNull(contentData.getStatus())) {
								String reason = "";
								newsStatus = contentData.getStatus();
								if (ValidationUtility.isNotEmptyOrNull(contentData.getReason())) {
									reason = contentData.getReason();
								}
								if (newsStatus != null) {
									// The status comparisons ignore case, so "published" also
									// matches.
									if (newsStatus.equalsIgnoreCase("Published")) {
										tvError.setVisibility(View.GONE);
										getArticleDetail(RequestCode.ARTICLE_DETAIL, mDetailpageapi);
										increaseViewCount();
									} else if (newsStatus.equalsIgnoreCase("Under Review")) {
										customProgressBar.setVisibility(View.GONE);
										tvError.setText(mAppStringsAssets.getNewsUnderDraftMessage());
										tvError.setVisibility(View.VISIBLE);
									} else if (newsStatus.equalsIgnoreCase("Rejected")) {
										customProgressBar.setVisibility(View.GONE);
										if (!TextUtils.isEmpty(reason)) {
											tvError.setText(reason);
										} else {
											tvError.setText(mAppStringsAssets.getNewsUnpublishedMessage());
										}
										tvError.setVisibility(View.VISIBLE);
									}
								}
							} else {
								// With no status at all, the article is treated as published. Here
								// the view is counted before the detail request is sent, which is
								// the reverse of the "Published" order.
								increaseViewCount();
								getArticleDetail(RequestCode.ARTICLE_DETAIL, mDetailpageapi);

							}
						} else {
							// Offline, no request is made, and the view count on screen is not
							// raised.
							customProgressBar.setVisibility(View.GONE);
							tvError.setVisibility(View.VISIBLE);
							tvError.setText(mAppStringsAssets.getNoInternetConnection());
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
	}

	/**
	 * Adds one to the view count on screen right away, then sends the view action. The reply
	 * replaces the text with the server count, and a failure takes the one back. The current text
	 * must parse as an integer.
	 */
	private void increaseViewCount() {
		Integer viewCount = Integer.valueOf(String.valueOf(mViewCount.getText()));
		viewCount++;
		mViewCount.setText(String.valueOf(viewCount));
		callSetActionApi(ActionType.NEWS_VIEW.getType());

	}

	/**
	 * Classifies the article as "Video" when getIsVideo is non-null and non-zero, and as "News"
	 * otherwise. It then logs an action event with the article's id and title. Called from the tap
	 * handlers and from the report dialog.
	 */
	private void logFireBaseEvent(NewsDetailAssets newsDetailAssets, EventType eventType, ActionType actionType) {
		String type = "News";
		if (newsDetailAssets != null && newsDetailAssets.getIsVideo() != null && newsDetailAssets.getIsVideo() != 0) {
			type = "Video";
		}
		FirebaseAnalyticsTracker.getInstance(ArticleConsumptionActivity.this).actionEvent("" + newsDetailAssets.getId(), newsDetailAssets.getNewsNameHindi(), type, eventType, actionType.getType());
	}

	/**
	 * Logs a view event when a view-action reply arrives. If that reply comes before the detail
	 * reply, mNewsDetailAssets is still null and nothing is logged.
	 */
	private void logFireBaseEvent() {
		if (mNewsDetailAssets != null) {
			String type = "News";
			if (mNewsDetailAssets != null && mNewsDetailAssets.getIsVideo() != null && mNewsDetailAssets.getIsVideo() != 0) {
				type = "Video";
			}
			FirebaseAnalyticsTracker.getInstance(ArticleConsumptionActivity.this).viewEvent("" + mNewsDetailAssets.getId(), mNewsDetailAssets.getNewsNameHindi(), type);
		}
	}

	/**
	 * The category name and listing-API extras are added only when the URL is non-empty; otherwise
	 * CategoriesListingActivity starts with no extras.
	 */
	public void launchCategoryActivity(Context context, String categoryURL, String categoryName) {
		Intent intent = new Intent(context, CategoriesListingActivity.class);
		if (!TextUtils.isEmpty(categoryURL)) {
			intent.putExtra("catgory_name", categoryName);
			intent.putExtra("catgory_listing_api", categoryURL);
			context.startActivity(intent);
		} else {
			context.startActivity(intent);
		}
	}

	private void launchSelfProfileScreen() {
		Intent intent = new Intent(ArticleConsumptionActivity.this, UserProfileActivity.class);
		intent.putExtra("from_where", "from_profile_click");
		startActivity(intent);
	}

	/**
	 * Opens another user's profile for followingId, tagged as coming from home.
	 */
	private void launchOtherUserScreen() {
		Intent intent = new Intent(ArticleConsumptionActivity.this, OtherUserProfileActivity.class);
		intent.putExtra("from_where", "from_home");
		intent.putExtra("followingId", followingId);
		startActivity(intent);
	}

	/**
	 * Sends one article action when the device is online and both the action URL and articleID are
	 * present. Each action type maps to its own request code, so replies and errors can be told
	 * apart. LIKE and LIKE_NEUTRAL are sent even without an auth token; every other type needs
	 * one, so a logged-out view or dislike changes only the screen. An action string that matches
	 * no type sends nothing.
	 */
	private void callSetActionApi(String action) {
		if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (!TextUtils.isEmpty(setArticleActionUrl)) {
				if (!TextUtils.isEmpty(articleID)) {
					HashMap<String, String> map = new HashMap<>();
					map.put("article_id", articleID);
					map.put("action", action);
					if (action.equalsIgnoreCase(ActionType.NEWS_VIEW.getType()) && !TextUtils.isEmpty(mAuthToken)) {
						setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW);
					}
					if (action.equalsIgnoreCase(ActionType.LIKE.getType())) {
						setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE);
					}
					if (action.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())) {
						setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
					}
					if (action.equalsIgnoreCase(ActionType.DISLIKE.getType()) && !TextUtils.isEmpty(mAuthToken)) {
						setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
					}
					if (action.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType()) && !TextUtils.isEmpty(mAuthToken)) {
						setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
					}
					if (action.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType()) && !TextUtils.isEmpty(mAuthToken)) {
						setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
					}
					if (action.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType()) && !TextUtils.isEmpty(mAuthToken)) {
						setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
					}
				}
			}
		}
	}

	/**
	 * When the live AppObjects has no "newsDetail" entry, the cached "config_response" is loaded
	 * into AppObjects. setAppObjects then reads the URL from it.
	 */
	private void getNewsDetailUrl() {
		if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("newsDetail"))) {
			mNewsDetailUrl = AppObjects.getInstance().getRequestedApi("newsDetail");
		} else {
			setAppIfConfigCacheAvailable();
		}
	}

	/**
	 * If a "config_response" object is cached in preferences, hands it to setAppObjects; the
	 * object is read from preferences twice.
	 */
	private void setAppIfConfigCacheAvailable() {
		if (mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class) != null) {
			setAppObjects(mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class));
		}
	}

	/**
	 * Refills the AppObjects singleton from a cached config. For each default tag it stores the
	 * dynamic splash in preferences and the OTP and news-content settings in AppObjects; it then
	 * sets the base URL, services and version track when present. A config without assets changes
	 * nothing. getActionUrls and getReportUrl run after this in onCreate, so they read AppObjects
	 * as filled here.
	 */
	private void setAppObjects(ConfigResponseModel configResponseModel) {

		if (configResponseModel.getAssets() != null) {
			ConfigAsset assets = configResponseModel.getAssets();
			AppObjects appObjects = AppObjects.getInstance();
			if (assets.getDefaultTags() != null && assets.getDefaultTags().size() > 0) {
				// With several default tags, a later tag's value overwrites an earlier one for the
				// same setting.
				for (int i = 0; i < assets.getDefaultTags().size(); i++) {
					DefaultTag defaultTag = configResponseModel.getAssets().getDefaultTags().get(i);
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

			if (assets.getApi() != null) {
				appObjects.setBaseUrl(assets.getApi());
			}

			if (assets.getServices() != null && assets.getServices().size() > 0) {
				appObjects.setServiceList(assets.getServices());
			}

			if (assets.getVersionTrack() != null) {
				appObjects.setVersionTrack(assets.getVersionTrack());
			}
			// Only the detail URL is re-read into this activity here; the other URL fields are set
			// by their own reader methods.
			if (!TextUtils.isEmpty(appObjects.getRequestedApi("newsDetail"))) {
				mNewsDetailUrl = appObjects.getRequestedApi("newsDetail");
			}
		}
	}

	/**
	 * Reads the article-action and author-detail endpoints; each is left null when AppObjects has
	 * no entry for it.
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
	 * Binds the views and registers this activity as the click listener for the follow buttons,
	 * back arrow, tag view, action tray, report button and contributor row. Labels from
	 * mAppStringsAssets replace the layout text only when they are non-empty, so missing strings
	 * keep the layout defaults.
	 */
	private void initViews() {
		imageView = findViewById(R.id.img_view);
		txtFollowing = findViewById(R.id.following);
		txtFollowing.setOnClickListener(this);
		txtFollowUnfollow = findViewById(R.id.follow_unfollow);
		txtFollowUnfollow.setOnClickListener(this);
		ImageView imageViewBack = findViewById(R.id.toolbar_back);
		imageViewBack.setOnClickListener(this);
		customProgressBar = findViewById(R.id.customProgress);
		// The progress bar stays visible until a reply, an error or a status message hides it.
		customProgressBar.setVisibility(View.VISIBLE);
		photo_icon = findViewById(R.id.photo_icon);
		newsImageLayout = findViewById(R.id.newsImageLayout);

		tvError = findViewById(R.id.tvError);
		mNewsImage = findViewById(R.id.ivNewsImage);
		mViewCount = findViewById(R.id.txt_view_count);
		mNewsTitle = findViewById(R.id.newsTitle);
		mContributorImage = findViewById(R.id.contributorImage);
		icVerifiedUser = findViewById(R.id.icVerifiedUser);
		mContributorName = findViewById(R.id.contributorName);
		mContributorType = findViewById(R.id.contributor_type);
		mNewsContent = findViewById(R.id.news_content);
		tagView = findViewById(R.id.tag_view_test);
		tagView.setOnClickListener(this);
		TextView likeTitle = findViewById(R.id.likeTitle);
		TextView dislikeTitle = findViewById(R.id.dislikeTitle);
		TextView fbShareTitle = findViewById(R.id.fbShareTitle);
		TextView wpShareTitle = findViewById(R.id.wpShareTitle);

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
		cbLike = findViewById(R.id.likeIconCheckbox);
		tvLikeCount = findViewById(R.id.tvLikeCount);
		ivWhatsapp = findViewById(R.id.ivWhatsapp);
		whatsappShareCount = findViewById(R.id.whatsappShareCount);
		cbDislike = findViewById(R.id.disLikeCheckbox);
		tvDislikeCount = findViewById(R.id.tvDislikeCount);
		ivFb = findViewById(R.id.ivFb);
		fbShareCount = findViewById(R.id.fbShareCount);
		LinearLayout like_layout = findViewById(R.id.like_layout);
		like_layout.setOnClickListener(this);
		LinearLayout dislike_layout = findViewById(R.id.dislike_layout);
		dislike_layout.setOnClickListener(this);

		LinearLayout fb_layout = findViewById(R.id.fb_share_layout);
		fb_layout.setOnClickListener(this);

		LinearLayout wp_layout = findViewById(R.id.wp_share_layout);
		wp_layout.setOnClickListener(this);
		LinearLayout layout_report = findViewById(R.id.report_share_layout);
		layout_report.setOnClickListener(this);
		contributorCertifiedImage = findViewById(R.id.contributorCertifiedImage);
		mVerifiedUser = findViewById(R.id.ivVerifiedUser);
		contributorDisclaimer = findViewById(R.id.contributorDisclaimer);
		appealTitle = findViewById(R.id.appeal_title);
		TextView buttonSubmit = findViewById(R.id.button_submit);
		layout_share_tray = findViewById(R.id.layout_share_tray);
		contributor_card = findViewById(R.id.user_self_contribution_disclaimer);
		consumptionScrollView = findViewById(R.id.consumptionScrollView);
		contentSeparator = findViewById(R.id.content_seperator);
		news_detail_separator = findViewById(R.id.news_detail_separator);
		contentSeparator2 = findViewById(R.id.content_seperator2);
		contentSeparator3 = findViewById(R.id.content_seperator3);

		contributorViewDetail = findViewById(R.id.contributor_detail);
		contributorViewDetail.setOnClickListener(this);
	}

	private void launchCreatePostActivity() {
		Intent intent = new Intent(ArticleConsumptionActivity.this, GenericPostActivity.class);
		intent.putExtra("from_where", "from_news_details");
		startActivity(intent);
	}

	@Override
	public void onResume() {
		FirebaseAnalyticsTracker.getInstance(ArticleConsumptionActivity.this).recordScreenView(ArticleConsumptionActivity.this, "Article News Detail Screen");
		super.onResume();
	}

	/**
	 * Releases the sound player and nulls the field, so the same player is not released twice.
	 */
	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Dispatches each reply by request code and casts it to that request's model. The whole body
	 * sits in one try, so a wrong type, a null field or a failed parse hides the progress bar and
	 * prints the exception. A null response changes no views, although the view-action branch
	 * still logs its analytics call.
	 */
	@Override
	public void onResponseListener(int requestCode, Object response) {
		try {
			//Detail data Response
			if (requestCode == RequestCode.ARTICLE_DETAIL) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					NewsDetailResponseModel newsHubResponseModel = (NewsDetailResponseModel) response;
					if (newsHubResponseModel.getAssets() != null) {
						try {
							tvError.setVisibility(View.GONE);
							loadData(newsHubResponseModel.getAssets());
						} catch (Exception e) {
							customProgressBar.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}
				}
			}

			//Userprofile Schema Data
			if (requestCode == RequestCode.GET_USER_SCHEMA) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					UserSchemaResponseModel userSchemaResponseModel = (UserSchemaResponseModel) response;
					if (userSchemaResponseModel.getAssets() != null && userSchemaResponseModel.getAssets().size() > 0) {
						List<UserAsset> mAssetList = userSchemaResponseModel.getAssets();
						// When several assets share a key, the last one wins. A null key throws
						// and ends up in the outer catch.
						for (int i = 0; i < mAssetList.size(); i++) {
							if (mAssetList.get(i).getKey().equalsIgnoreCase("userInfo")) {
								mUserInfo = mAssetList.get(i);
							}
							if (mAssetList.get(i).getKey().equalsIgnoreCase("userTab")) {
								mUserTabs = mAssetList.get(i);
							}
						}
						// The userInfo asset sets the follow buttons through setData; the userTab
						// data list is only stored.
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

			//Author Details
			if (requestCode == RequestCode.GET_AUTHOR_LIST) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					AuthorDetailsResponseModel authorDetailsResponse = (AuthorDetailsResponseModel) response;
					if (authorDetailsResponse.getAuthorDetailAssets() != null) {
						// The author assets go to loadAuthorData, which in turn requests the
						// profile schema.
						loadAuthorData(authorDetailsResponse.getAuthorDetailAssets().getAuthorDataList());
					}
				}
			}
			//ViewCount Updation
			if (requestCode == RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
					if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
						ActionAsset actionAsset = articleActionResponseModel.getAssets().get(0);
						// Unlike loadActionData, this reply also sets the like and dislike flags.
						loadViewDataAndUserStatus(actionAsset);
						//Fire broadcast here to update data in another listing
						if (!TextUtils.isEmpty(mCurrentViewCount.trim())) {
							if (!String.valueOf(actionAsset.getViewCount()).equals(mCurrentViewCount))
								fireBroadcast(articleID);
						}
					}
				}
				// Runs for every reply to this code, including a null one.
				logFireBaseEvent();
			}
			// Share, like and neutral replies all go through loadActionData, which refreshes every
			// counter and broadcasts the id.
			if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
					if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
						loadActionData(articleActionResponseModel.getAssets().get(0));
					}
				}
			}
			if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
					if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
						loadActionData(articleActionResponseModel.getAssets().get(0));
					}
				}
			}
			if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
					if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
						loadActionData(articleActionResponseModel.getAssets().get(0));
					}
				}
			}
			if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
					if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
						loadActionData(articleActionResponseModel.getAssets().get(0));
					}
				}
			}
			if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
					if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
						loadActionData(articleActionResponseModel.getAssets().get(0));
					}
				}
			}
			if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
				if (response != null) {
					customProgressBar.setVisibility(View.GONE);
					ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) response;
					if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
						loadActionData(articleActionResponseModel.getAssets().get(0));
					}
				}
			}
			//Follow Api
			if (requestCode == RequestCode.FOLLOW_USER) {
				// Succeeds only with assets and a non-empty status message, and getStatus must not
				// be null here. On success the screen switches to "following", and updateData
				// re-reads the profile schema, whose reply sets the buttons again through setData.
				UserProfileUpdateResponseModel userProfileResponseModel = (UserProfileUpdateResponseModel) response;
				if (userProfileResponseModel != null && userProfileResponseModel.getAssets() != null && !TextUtils.isEmpty(userProfileResponseModel.getStatus().getMessage())) {
					txtFollowUnfollow.setVisibility(View.GONE);
					txtFollowing.setVisibility(View.VISIBLE);
					updateData();
				}
			}
			//Unfollow Api
			if (requestCode == RequestCode.UN_FOLLOW_USER) {
				// Unlike the follow reply, only the status message is checked here, not the
				// assets.
				UserProfileUpdateResponseModel userProfileResponseModel = (UserProfileUpdateResponseModel) response;
				if (userProfileResponseModel != null) {
					if (userProfileResponseModel.getStatus().getMessage() != null && !TextUtils.isEmpty(userProfileResponseModel.getStatus().getMessage())) {
						txtFollowing.setVisibility(View.GONE);
						txtFollowUnfollow.setVisibility(View.VISIBLE);
						updateData();
					}
				}
			}
			//Thanks Report dialog
			if (requestCode == RequestCode.REPORT_ARTICLE) {
				if (response != null) {
					ReportResponse reportResponse = (ReportResponse) response;
					customProgressBar.setVisibility(View.GONE);
					// Shows the server's thank-you text when present, and an empty message
					// otherwise.
					if (!TextUtils.isEmpty(reportResponse.getAssets().getData())) {
						showThanksReportDialog(ArticleConsumptionActivity.this, reportResponse.getAssets().getData());
					} else {
						showThanksReportDialog(ArticleConsumptionActivity.this, "");
					}
				}
			}
		} catch (Exception e) {
			customProgressBar.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress bar and, 2000 ms later on the calling thread's Looper, re-requests the
	 * profile schema. It uses the URL already filled in by getUserSchemaData. Offline or without a
	 * URL, nothing is sent and the bar stays visible.
	 */
	private void updateData() {
		customProgressBar.setVisibility(View.VISIBLE);
		final Handler handler = new Handler();
		handler.postDelayed(() -> {
			if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this) && !TextUtils.isEmpty(getUserSchemaUrl)) {
				getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
			}
		}, 2000);
	}

	private void getUserSchemaData(Integer id) {
		if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (!TextUtils.isEmpty(getUserSchemaUrl)) {
				// Overwrites the template in the field with the filled URL: @@id@@ becomes the
				// viewer's id and @@profile_id@@ the author's. For example, viewer 7 and author 12
				// turn "@@id@@/@@profile_id@@" into "7/12". The first replacement cannot touch
				// @@profile_id@@, since that placeholder does not contain "@@id@@". Later calls,
				// including updateData, reuse the filled URL.
				getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@id@@", String.valueOf(mUserID));
				getUserSchemaUrl = getUserSchemaUrl.replaceAll("@@profile_id@@", String.valueOf(id));

				getUserProfileSchema(getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
			}
		} else {
			customProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A response for a different article id is ignored, so a late reply cannot overwrite this
	 * screen. articleID must be numeric for parseInt. The counts are written here unformatted,
	 * and later taps parse that text back.
	 */
	private void loadActionData(ActionAsset actionAsset) {
		if (Integer.parseInt(articleID) == actionAsset.getArticleId()) {
			tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));
			tvDislikeCount.setText(String.valueOf(actionAsset.getDislikeCount()));
			fbShareCount.setText(String.valueOf(actionAsset.getFbShareCount()));
			whatsappShareCount.setText(String.valueOf(actionAsset.getWappShareCount()));
			mViewCount.setText(String.valueOf(actionAsset.getViewCount()));
			// When the reply has neither flag set, both check boxes keep their current state.
			if (actionAsset.getIsLiked() == 1) {
				cbLike.setChecked(true);
				cbDislike.setChecked(false);
			} else if (actionAsset.getIsDisliked() == 1) {
				cbDislike.setChecked(true);
				cbLike.setChecked(false);
			}
			// Broadcasts after every reply that matches this article, unlike
			// loadViewDataAndUserStatus.
			fireBroadcast(articleID);
		}
	}

	/**
	 * Sends an implicit broadcast with action "com.update.useraction", carrying the article id as
	 * text for any receiver registered for that action.
	 */
	private void fireBroadcast(String finalArticleId) {
		Intent intent = new Intent("com.update.useraction");
		intent.putExtra("article_id_from_broadcast", finalArticleId);
		sendBroadcast(intent);
	}

	/**
	 * Uses only the first author. Shows the contributor row, image, name and verified badge, then
	 * requests the profile schema for that author id. A null or empty list only hides the progress
	 * bar.
	 */
	private void loadAuthorData(List<AuthorData> authorDataList) {
		customProgressBar.setVisibility(View.GONE);
		if (authorDataList != null && authorDataList.size() > 0) {
			mAuthorData = authorDataList.get(0);
			if (!TextUtils.isEmpty(mAuthorData.getAuthorImg())) {
				ImageLoaderUtils.getInstance().showUserImage(ArticleConsumptionActivity.this, mAuthorData.getAuthorImg(), mContributorImage);
			}
			contributorViewDetail.setVisibility(View.VISIBLE);

			// A null verified flag leaves the badge as the layout set it; 1 shows it, and any
			// other value hides it.
			if (mAuthorData.getAuthorVerified() != null) {
				if (mAuthorData.getAuthorVerified() == 1) {
					icVerifiedUser.setVisibility(View.VISIBLE);

				} else {
					icVerifiedUser.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(mAuthorData.getAuthorName())) {
				String name = mAuthorData.getAuthorName().trim();
				mContributorName.setText(name);
			}
			getUserSchemaData(mAuthorData.getAuthorId());
		}
	}

	/**
	 * Used only for the view-action reply. It does the same counter refresh as loadActionData but
	 * also sets the like and dislike flags, and it does not broadcast; its caller decides that
	 * from the view count.
	 */
	private void loadViewDataAndUserStatus(ActionAsset actionAsset) {
		customProgressBar.setVisibility(View.GONE);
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
	 * Rolls back the change made on screen before each action request: likes and dislikes,
	 * including a vote moved from the other side, and the Facebook, WhatsApp and view counters. A
	 * detail failure only hides the progress bar, and other codes are ignored.
	 */
	@Override
	public void onErrorListener(int requestCode, String jsonObject) {
		if (requestCode == RequestCode.ARTICLE_DETAIL) {
			customProgressBar.setVisibility(View.GONE);
		}
		// Example: with the article disliked, like 4 and dislike 3, a like tap shows 5 and 2. If
		// the request fails, this restores 4 and 3 and rechecks dislike.
		if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
			Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
			likeCount--;
			tvLikeCount.setText(String.valueOf(likeCount));
			cbLike.setChecked(false);
			isLikeChecked = false;
			if (likeRemovedDislike) {
				Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
				dislikeCount++;
				tvDislikeCount.setText(String.valueOf(dislikeCount));
				cbDislike.setChecked(true);
				isDisLikeChecked = true;
				likeRemovedDislike = false;
			}
		}

		// A failed like removal puts the like back: the count goes up by one and the box is
		// checked again.
		if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
			Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
			likeCount++;
			tvLikeCount.setText(String.valueOf(likeCount));
			cbLike.setChecked(true);
			isLikeChecked = true;
		}

		// The mirror of the like rollback: dislikeRemovedLike restores a like that the dislike
		// took away.
		if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
			Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
			dislikeCount--;
			tvDislikeCount.setText(String.valueOf(dislikeCount));
			cbDislike.setChecked(false);
			isDisLikeChecked = false;
			if (dislikeRemovedLike) {
				Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
				likeCount++;
				tvLikeCount.setText(String.valueOf(likeCount));
				cbLike.setChecked(true);
				isLikeChecked = true;
				dislikeRemovedLike = false;
			}
		}

		// A failed dislike removal puts the dislike back, both the count and the checked box.
		if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
			Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
			dislikeCount++;
			tvDislikeCount.setText(String.valueOf(dislikeCount));
			cbDislike.setChecked(true);
			isDisLikeChecked = true;
		}

		if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
			Integer fbShare = Integer.valueOf(String.valueOf(fbShareCount.getText()));
			fbShare--;
			fbShareCount.setText(String.valueOf(fbShare));
		}
		// The WhatsApp count was raised in onActivityResult, so a failure lowers it again.
		if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
			Integer reportCount = Integer.valueOf(String.valueOf(whatsappShareCount.getText()));
			reportCount--;
			whatsappShareCount.setText(String.valueOf(reportCount));
		}
		// Undoes the one added by increaseViewCount.
		if (requestCode == RequestCode.ARTICLE_SET_ACTION_NEWS_VIEW) {
			Integer viewCount = Integer.valueOf(String.valueOf(mViewCount.getText()));
			viewCount--;
			mViewCount.setText(String.valueOf(viewCount));
		}
	}

	/**
	 * Fills the screen from the detail reply and keeps the assets in mNewsDetailAssets for sharing
	 * and analytics. A non-empty author id starts the author request. A null argument does
	 * nothing.
	 */
	private void loadData(NewsDetailAssets newsDetailAssets) {
		if (newsDetailAssets != null) {
			customProgressBar.setVisibility(View.GONE);
			mNewsDetailAssets = newsDetailAssets;
			consumptionScrollView.setVisibility(View.VISIBLE);
			mContributorImage.setVisibility(View.VISIBLE);
			mNewsImage.setVisibility(View.VISIBLE);
			newsImageLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(newsDetailAssets.getNewsImage())) {
				ImageLoaderUtils.getInstance().showNewsImage(ArticleConsumptionActivity.this, newsDetailAssets.getNewsImage(), mNewsImage);
			}
			// The photo badge appears only for more than one image. For example, with 1 image
			// there is no badge and a tap opens the zoom screen; with 3 images the badge shows and
			// a tap opens the gallery.
			if (newsDetailAssets.getImageList() != null && newsDetailAssets.getImageList().size() > 1) {
				photo_icon.setVisibility(View.VISIBLE);
			}

			// The listener reads the image list from this call's argument, while the share link
			// uses the video flag stored in the field.
			mNewsImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (newsDetailAssets.getImageList() != null && newsDetailAssets.getImageList().size() > 1) {
						startPhotoGallery(newsDetailAssets.getImageList(), Utils.getSharingUrl(ArticleConsumptionActivity.this, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", articleID, mNewsDetailAssets.getIsVideo()));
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

			// The author id also becomes followingId, which the follow buttons and the contributor
			// row use.
			if (!TextUtils.isEmpty(newsDetailAssets.getAuthorId())) {
				followingId = newsDetailAssets.getAuthorId();
				getAuthorData(newsDetailAssets.getAuthorId());
			}

			// The publish time is shown in the contributor-type view.
			if (!TextUtils.isEmpty(newsDetailAssets.getPublishDatetime())) {
				mContributorType.setVisibility(View.VISIBLE);
				mContributorType.setText(newsDetailAssets.getPublishDatetime());
			}

			if (!TextUtils.isEmpty(newsDetailAssets.getNewsContent())) {
				mNewsContent.setVisibility(View.VISIBLE);
				String htmlText = Utils.getformatedhtmlstr(newsDetailAssets.getNewsContent());
				// FROM_HTML_MODE_LEGACY exists only from API 24 (N); older versions use the
				// deprecated single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					String finalText = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY).toString();
					// Up to two trailing newlines are trimmed; for example, "Text\n\n\n" ends as
					// "Text\n".
					if (finalText.endsWith("\n")) {
						finalText = finalText.substring(0, finalText.length() - 1);
					}
					if (finalText.endsWith("\n")) {
						finalText = finalText.substring(0, finalText.length() - 1);
					}
					mNewsContent.setText(finalText);
				} else {
					String finalText = Html.fromHtml(htmlText).toString();
					if (finalText.endsWith("\n")) {
						finalText = finalText.substring(0, finalText.length() - 1);
					}
					if (finalText.endsWith("\n")) {
						finalText = finalText.substring(0, finalText.length() - 1);
					}
					mNewsContent.setText(finalText);
				}
				// Web URLs in the plain text become clickable. Returning false from the listener
				// leaves each click to the default handling.
				BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, mNewsContent).setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
					@Override
					public boolean onClick(TextView textView, String url) {
						return false;
					}
				});
			} else {
				// Without content, the body and both separators around it are hidden.
				news_detail_separator.setVisibility(View.GONE);
				contentSeparator.setVisibility(View.GONE);
				mNewsContent.setVisibility(View.GONE);
			}

			layout_share_tray.setVisibility(View.VISIBLE);
			contentSeparator2.setVisibility(View.VISIBLE);
			contentSeparator3.setVisibility(View.VISIBLE);

			// Tags show only when the list is non-empty. A failure here is printed and leaves the
			// rest of the screen as already filled.
			try {
				if (tagView != null) {
					if (newsDetailAssets.getArticle_tags() != null) {
						if (newsDetailAssets.getArticle_tags() != null && newsDetailAssets.getArticle_tags().size() > 0) {
							tagView.setVisibility(View.VISIBLE);
							articleTags = newsDetailAssets.getArticle_tags();
							tagView.setTagList(articleTags);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the author id to the author-details endpoint; the reply arrives as GET_AUTHOR_LIST.
	 * Nothing is sent offline or without the URL.
	 */
	private void getAuthorData(String mAuthorId) {
		if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this)) {
			HashMap<String, String> postParams = new HashMap<>();
			postParams.put("author_id", mAuthorId);
			if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
				getAuthorDetails(getAuthorDetailUrl, postParams, RequestCode.GET_AUTHOR_LIST);
			}
		}
	}

	@Override
	public void onGetSelectTag(int ColorPrimary, String selectedTag) {

	}

	private void startPhotoZoomActivity(String image) {
		Intent intent = new Intent(ArticleConsumptionActivity.this, PhotoZoomActivity.class);
		intent.putExtra("key_image_url", image);
		startActivity(intent);
	}

	/**
	 * The image list travels through the Intent as a Serializable, so its elements must be
	 * serializable too; the share URL goes with it.
	 */
	private void startPhotoGallery(List<MediaImages> imageList, String sharingUrl) {
		Intent intent = new Intent(ArticleConsumptionActivity.this, PhotoZoomViewPagerActivity.class);
		intent.putExtra("key_image_url", (Serializable) imageList);
		intent.putExtra("key_social_sharing_url", sharingUrl);
		startActivity(intent);
	}

	/**
	 * Loads the bounce animation, sets a MyBounceInterpolator built with amplitude 0.2 and
	 * frequency 20, and starts it on the given view.
	 */
	private void animateView(View view) {
		final Animation myAnim = AnimationUtils.loadAnimation(ArticleConsumptionActivity.this, R.anim.bounce);
		double amplitude = 0.2;
		double frequency = 20;
		MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
		myAnim.setInterpolator(interpolator);
		view.startAnimation(myAnim);
	}

	/**
	 * A tap during playback stops and releases the player and starts a newly created one, because
	 * a stopped MediaPlayer must be prepared again before it can start. Otherwise the existing
	 * player is started. Any exception is printed.
	 */
	private void playSound() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(ArticleConsumptionActivity.this, R.raw.bubble_pop);
				mediaPlayer.start();
			} else {
				mediaPlayer.start(); //no need to call prepare(); create() does that for you
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only follow and unfollow need a logged-in viewer; the other actions work for any user.
	 * Report uses the localized message when strings are loaded, and an empty one otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// "following" shows while the viewer follows the author, so a tap asks to unfollow;
			// "follow_unfollow" shows otherwise and follows at once.
			case R.id.following:
				if (mUserID == -1) {
					redirectToSignUpScreen(SelectLoginSignupActivity.class);
				} else {
					showUnfollowConfirmationDialog();
				}
				break;
			case R.id.follow_unfollow:
				if (mUserID == -1) {
					redirectToSignUpScreen(SelectLoginSignupActivity.class);
				} else {
					followUser();
				}
				break;
			case R.id.toolbar_back:
				onBackPressed();
				break;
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
			case R.id.report_share_layout:
				try {
					if (mAppStringsAssets != null) {
						showReportDialog(ArticleConsumptionActivity.this, mAppStringsAssets.getArticle_report_msg());
					} else {
						showReportDialog(ArticleConsumptionActivity.this, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Opens the login or sign-up screen with a redirect to the profile, then finishes this screen,
	 * so back does not return here.
	 */
	private void redirectToSignUpScreen(Class<SelectLoginSignupActivity> selectLoginSignupActivityClass) {
		Intent intent = new Intent(ArticleConsumptionActivity.this, selectLoginSignupActivityClass);
		intent.putExtra("redirect_to", "redirect_to_profile_screen");
		startActivity(intent);
		finish();

	}

	/**
	 * Asks for confirmation before unfollowing; only the positive button does anything.
	 */
	private void showUnfollowConfirmationDialog() {
		DialogButtonListener dialogButtonListener = new DialogButtonListener() {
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
		AlertDialogUtility.getInstance().showAlertDialog(ArticleConsumptionActivity.this, mAppStringsAssets.getAppTitle(), mAppStringsAssets.getUnfollowRequiredMessage(),
				mAppStringsAssets.getUnfollowAlertPositiveText(), mAppStringsAssets.getUnfollowAlertNegativeText(), dialogButtonListener, true);
	}

	/**
	 * Posts the viewer id and author id. Offline, a toast shows; a missing URL or author id sends
	 * nothing.
	 */
	private void unFollowUser() {
		if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (!TextUtils.isEmpty(getUnfollowUrl) && !TextUtils.isEmpty(followingId)) {
				HashMap<String, String> postParams = new HashMap<>();
				postParams.put("user_id", String.valueOf(mUserID));
				postParams.put("following_id", followingId);
				updateUnfollow(getUnfollowUrl, postParams, RequestCode.UN_FOLLOW_USER);
			}
		} else {
			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getNoInternetConnection());
		}
	}

	private void followUser() {
		if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (!TextUtils.isEmpty(getFollowerUrl) && !TextUtils.isEmpty(followingId)) {
				HashMap<String, String> postParams = new HashMap<>();
				postParams.put("user_id", String.valueOf(mUserID));
				postParams.put("following_id", followingId);
				// This calls the three-argument overload, not this method again.
				followUser(getFollowerUrl, postParams, RequestCode.FOLLOW_USER);
			}
		} else {
			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getNoInternetConnection());
		}
	}

	@Override
	public void onBackPressed() {
		if (isDeepLink) {
			Intent intent = new Intent(ArticleConsumptionActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens the viewer's own profile when the author is the viewer, and the other-user profile
	 * otherwise. Nothing happens before followingId is known. user_id is read again from
	 * preferences here rather than taken from mUserID.
	 */
	private void openContributorScreen() {
		if (networkUtility.isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (!TextUtils.isEmpty(followingId)) {
				int userID = SharedPreferenceManager.getInstance(ArticleConsumptionActivity.this).getInt("user_id", -1);
				if (followingId.equalsIgnoreCase(String.valueOf(userID))) {
					launchSelfProfileScreen();
				} else {
					launchOtherUserScreen();
				}
			}
		} else {
			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getNoInternetConnection());
		}
	}

	/**
	 * When the article is not liked, a tap sets the like, clears any dislike, updates both counts,
	 * plays the bounce and sound, and sends LIKE. When it is already liked, a tap clears both
	 * flags and sends LIKE_NEUTRAL. onErrorListener reverses either change if its request fails.
	 */
	private void initiateLike() {
		if (networkUtility.isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (!isLikeChecked) {
				boolean wasDisLikeChecked = isDisLikeChecked;
				isLikeChecked = true;
				isDisLikeChecked = false;
				cbLike.setChecked(true);
				cbDislike.setChecked(false);
				Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
				likeCount++;
				// The dislike count drops by one, never below zero, only when the article was
				// disliked before. Example: like 4 and dislike 0 become like 5 and dislike 0.
				Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
				likeRemovedDislike = wasDisLikeChecked && dislikeCount > 0;
				if (likeRemovedDislike) {
					dislikeCount--;
				}
				tvLikeCount.setText(String.valueOf(likeCount));
				tvDislikeCount.setText(String.valueOf(dislikeCount));
				animateView(cbLike);
				playSound();
				callSetActionApi(ActionType.LIKE.getType());
				logFireBaseEvent(mNewsDetailAssets, EventType.LIKE, ActionType.LIKE);
				RateDialogUtility.getInstance().showRateUsDialogIfRequired(ArticleConsumptionActivity.this, RateAppDialogType.USER_ACTIONS.getType());
			} else {
				// Removing a like lowers only the like count. The dislike count is untouched,
				// because a liked state never has a dislike at the same time.
				isLikeChecked = false;
				isDisLikeChecked = false;
				cbLike.setChecked(false);
				cbDislike.setChecked(false);
				Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
				likeCount--;
				tvLikeCount.setText(String.valueOf(likeCount));
				callSetActionApi(ActionType.LIKE_NEUTRAL.getType());
				logFireBaseEvent(mNewsDetailAssets, EventType.LIKE_NEUTRAL, ActionType.LIKE_NEUTRAL);
			}
		} else {
			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getNoInternetConnection());
		}
	}

	/**
	 * When logged out, callSetActionApi does not send DISLIKE, so the change stays on screen only
	 * and is never rolled back.
	 */
	private void initiateDislike() {
		if (networkUtility.isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (!isDisLikeChecked) {
				boolean wasLikeChecked = isLikeChecked;
				isDisLikeChecked = true;
				isLikeChecked = false;
				cbLike.setChecked(false);
				cbDislike.setChecked(true);
				// This mirrors initiateLike. The like count drops by one, never below zero, only
				// when the article was liked before, and a failure is rolled back under code 14 or 37.
				Integer disLikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
				disLikeCount++;
				Integer likeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
				dislikeRemovedLike = wasLikeChecked && likeCount > 0;
				if (dislikeRemovedLike) {
					likeCount--;
				}
				tvDislikeCount.setText(String.valueOf(disLikeCount));
				tvLikeCount.setText(String.valueOf(likeCount));
				animateView(cbDislike);
				playSound();
				callSetActionApi(ActionType.DISLIKE.getType());
				logFireBaseEvent(mNewsDetailAssets, EventType.DISLIKE, ActionType.DISLIKE);
				RateDialogUtility.getInstance().showRateUsDialogIfRequired(ArticleConsumptionActivity.this, RateAppDialogType.USER_ACTIONS.getType());
			} else {
				// Removing a dislike lowers only the dislike count.
				isDisLikeChecked = false;
				isLikeChecked = false;
				cbLike.setChecked(false);
				cbDislike.setChecked(false);
				Integer dislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
				dislikeCount--;
				tvDislikeCount.setText(String.valueOf(dislikeCount));
				callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType());
				logFireBaseEvent(mNewsDetailAssets, EventType.DISLIKE_NEUTRAL, ActionType.DISLIKE_NEUTRAL);
			}
		} else {

			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getNoInternetConnection());
		}
	}

	/**
	 * Needs the detail loaded, an article id and a non-null video flag; otherwise a "try again"
	 * toast shows. The count goes up before the Facebook share opens, and onErrorListener lowers
	 * it again if the action request fails.
	 */
	private void initiateFacebookShare() {
		if (networkUtility.isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
				Integer fbShare = Integer.valueOf(String.valueOf(fbShareCount.getText()));
				fbShare++;
				fbShareCount.setText(String.valueOf(fbShare));
				animateView(ivFb);
				callSetActionApi(ActionType.FACEBOOK_SHARE.getType());
				ShareUtility.getInstance().shareFacebook(ArticleConsumptionActivity.this, Utils.getSharingUrl(ArticleConsumptionActivity.this, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", articleID, mNewsDetailAssets.getIsVideo()));
				logFireBaseEvent(mNewsDetailAssets, EventType.SHARE, ActionType.FACEBOOK_SHARE);
				RateDialogUtility.getInstance().showRateUsDialogIfRequired(ArticleConsumptionActivity.this, RateAppDialogType.USER_ACTIONS.getType());
			} else {
				Toast.makeText(ArticleConsumptionActivity.this, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
			}
		} else {
			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getNoInternetConnection());
		}
	}

	/**
	 * The share card needs the author details, so before they arrive only a toast shows. The
	 * article content is converted from HTML to text for the card.
	 */
	private void shareUI(String shareUrl) {
		if (mAuthorData == null) {
			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getPleaseTryAgainLater());
			return;
		}
		String sharingText = Utils.html2text(mNewsDetailAssets.getNewsContent());
		ShareUtility.getInstance().createSharingView(ArticleConsumptionActivity.this, mNewsDetailAssets.getNewsNameHindi(),
				sharingText, mAuthorData.getAuthorName(), mAuthorData.getAuthorVerified(),
				mNewsDetailAssets.getNewsImage(), mAuthorData.getAuthorImg(), shareUrl, mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
	}

	/**
	 * Video articles share only the link through WhatsApp. Other articles build a share card
	 * through shareUI, which on API 23 and later needs the storage permission. The permission
	 * request uses code 2000, and the answer comes back to onRequestPermissionsResult. The
	 * WhatsApp count is not changed here; onActivityResult raises it.
	 */
	public void initiateWhatsappShare() {
		if (networkUtility.isNetworkAvailable(ArticleConsumptionActivity.this)) {
			if (mNewsDetailAssets != null && !TextUtils.isEmpty(articleID) && mNewsDetailAssets.getIsVideo() != null) {
				String shareUrl = Utils.getSharingUrl(ArticleConsumptionActivity.this, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(articleID), mNewsDetailAssets.getIsVideo());
				if (mNewsDetailAssets.getIsVideo() == 1) {
					ShareUtility.getInstance().shareOnWhatsapp(ArticleConsumptionActivity.this,
							Utils.getSharingUrl(ArticleConsumptionActivity.this, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(articleID), mNewsDetailAssets.getIsVideo()), mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							shareUI(shareUrl);
						} else {
							ActivityCompat.requestPermissions(ArticleConsumptionActivity.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2000);
						}
					} else {
						shareUI(shareUrl);
					}
				}
			} else {
				showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getPleaseTryAgainLater());
			}
		} else {
			showToast(ArticleConsumptionActivity.this, mAppStringsAssets.getNoInternetConnection());
		}
	}

	/**
	 * Counts a WhatsApp share only when the share returns RESULT_OK with the WhatsApp success
	 * code. The count then goes up, the action is sent, and the analytics event and rate dialog
	 * follow.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == AppConstants.WHATSAPP_SHARING_SUCCESS) {
			Integer whatsappShare = Integer.valueOf(String.valueOf(whatsappShareCount.getText()));
			whatsappShare++;
			whatsappShareCount.setText(String.valueOf(whatsappShare));
			animateView(ivWhatsapp);
			callSetActionApi(ActionType.WHATSAPP_SHARE.getType());
			logFireBaseEvent(mNewsDetailAssets, EventType.SHARE, ActionType.WHATSAPP_SHARE);
			RateDialogUtility.getInstance().showRateUsDialogIfRequired(ArticleConsumptionActivity.this, RateAppDialogType.USER_ACTIONS.getType());
		}
	}

	/**
	 * Code 2000 is the storage request from initiateWhatsappShare and isStoragePermissionGranted,
	 * and only the first result is checked. A grant retries the share. A denial with a rationale
	 * shows an explanation whose OK button asks again, and a denial without one shows a Snackbar.
	 * An empty result array, as after an interrupted request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2000:
				if (grantResults.length > 0) {
					boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (permissionGranted) {
						initiateWhatsappShare();
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								showMessageOKCancel(mAppStringsAssets.getStoragePermissionWhatsappRationaleMessage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												isStoragePermissionGranted();
											}
										});

								return;
							}
							Snackbar.make(findViewById(android.R.id.content), mAppStringsAssets.getStoragePermissionWhatsappDeniedMessage(),
									Snackbar.LENGTH_LONG).show();
						}
					}

				}
				break;
		}
	}

	/**
	 * Returns true at once below API 23, or when either storage permission is held. Otherwise it
	 * asks for both under code 2000 and returns false. Its only caller here ignores the return
	 * value.
	 */
	public boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				CustomLogUtility.logD(TAG, "Permission is granted");
				return true;
			} else {
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					CustomLogUtility.logD(TAG, "Permission is granted");
					return true;
				}

				CustomLogUtility.logD(TAG, "Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
				return false;
			}
		} else {
			CustomLogUtility.logD(TAG, "Permission is granted");
			return true;
		}
	}

	/**
	 * Shows a non-cancelable dialog: OK runs the given listener, and Cancel only closes it.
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
	 * Reads only the first entry of the user-data list. An isFollowing of 0 shows the follow
	 * button, while null or any other value shows "following". An empty list throws, and
	 * onResponseListener catches it.
	 */
	private void setData(UserAsset userAsset) {
		if (userAsset.getUserDataList().get(0).getIsFollowing() != null && userAsset.getUserDataList().get(0).getIsFollowing() == 0) {
			txtFollowing.setVisibility(View.GONE);
			txtFollowUnfollow.setVisibility(View.VISIBLE);
		} else {
			txtFollowing.setVisibility(View.VISIBLE);
			txtFollowUnfollow.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a transparent, cancelable dialog on the UI thread. Confirming logs the report event
	 * and sends the report only when articleID is set.
	 */
	private void showReportDialog(Activity mActivity, String msg) {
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

				CardView yesButton = dialog.findViewById(R.id.yes);
				CardView noButton = dialog.findViewById(R.id.no);
				TextView textView_message = dialog.findViewById(R.id.tv_message);
				textView_message.setText(msg);
				yesButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (!TextUtils.isEmpty(articleID)) {
							logFireBaseEvent(mNewsDetailAssets, EventType.ARTICLE_REPORT, ActionType.ARTICLE_REPORT);
							reportArticle();
						}
					}
				});

				noButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	private void getReportUrl() {
		if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("articleReport"))) {
			mReportUrl = AppObjects.getInstance().getRequestedApi("articleReport");
		}
	}

	/**
	 * Sends the device id, token, article id and viewer id; a logged-out viewer sends "-1" and a
	 * null token. The progress bar is shown only when the request is actually sent.
	 */
	private void reportArticle() {
		if (NetworkUtility.getInstance().isNetworkAvailable(ArticleConsumptionActivity.this)) {
			HashMap<String, String> map = new HashMap<>();
			map.put("device_id", mDeviceId);
			map.put("token", mAuthToken);
			map.put("article_id", articleID);
			map.put("user_id", "" + mUserID);
			if (!TextUtils.isEmpty(mReportUrl)) {
				customProgressBar.setVisibility(View.VISIBLE);
				gerReportArticle(mReportUrl, map, RequestCode.REPORT_ARTICLE);
			}

		}
	}

	/**
	 * Shows the thank-you dialog with the given text on the UI thread; it can be dismissed by
	 * cancelling.
	 */
	private void showThanksReportDialog(Activity mActivity, String msg) {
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
				TextView textView_message = dialog.findViewById(R.id.tv_message);
				textView_message.setText(msg);
				dialog.show();
			}
		});
	}
}
