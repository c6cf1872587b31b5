/*
 * Binds a list of ContentData items to news cards in a RecyclerView, filling author, image, title,
 * publish time, tags and counts, and wiring taps to detail, profile, category, share and report
 * flows. Both constructors read the action and report endpoints from AppObjects, and the auth
 * token, strings asset, user id and device id from shared preferences, before any binding; the
 * callbacks later depend on these fields. onBindViewHolder hands each position to
 * configureNewsArticle, which sets the views and attaches listeners that capture the item. Share
 * and report taps go through the view holder's callSetActionApi, which posts to the server with
 * Retrofit and routes the reply back into that holder's count views or into a thank-you dialog. A
 * WhatsApp tap stores its holder in a shared field, so the success callback registered on
 * HomeActivity updates that same card.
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
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.activity.VideoConsumptionActivity;
import com.pelsavio.app.analytics.EventType;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.customview.MyBounceInterpolator;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.network.NetworkInterface;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Adapter for the category feed; each row is one ContentData shown as a generic news card, and
 * several methods cast mContext to Activity, so it must be built with an Activity context.
 */
public class FeedCategoryDataAdapter extends RecyclerView.Adapter<FeedCategoryDataAdapter.FeedCategoryDataViewHolder> {

    /**
     * Nothing in this class assigns it, so it stays empty and the profile check in
     * launchContributorDetailScreen always takes the branch that opens a profile screen.
     */
    private String fromWhichScreen = "";

    /**
     * Per-article action data keyed by the news id as a string; it starts as an empty map so the
     * first constructor can run the containsKey lookups during binding without a null check.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    private Context mContext;
    private List<ContentData> mItemList;
    private AppObjects appObjects;
    private NetworkUtility networkUtility;
    /**
     * Holder of the card whose WhatsApp icon was tapped last; it is shared by all cards and read
     * later by the sharing-success callback, so a tap on another card replaces it before that
     * callback runs.
     */
    private FeedCategoryDataViewHolder mWhatsappNewsArticleViewHolder = null;
    private AppStringsAssets mAppStringsAssets;
    /**
     * Stays empty when no token is stored; while it is empty the share actions in callSetActionApi
     * send nothing, and reports send an empty token.
     */
    private String mAuthToken = "";
    /**
     * Read with a default of -1 when no user is stored; reports send it as text, for example "-1".
     */
    private int mUserID = 0;
    /**
     * Secure ANDROID_ID of the device, sent as device_id only with article reports.
     */
    private String mDeviceId = "";

    /**
     * Constructor without preloaded action data; mActionHashMap stays empty, so binding never sets
     * the like and view counts and each card keeps the count text its layout or a previous item
     * left.
     */
    public FeedCategoryDataAdapter(Context context, List<ContentData> itemList) {
        this.mItemList = itemList;
        this.mContext = context;
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();

        // The Retrofit service and both endpoint lookups are set up first; the preference reads
        // below need mSharedPreferenceManager assigned before they run.
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        getActionUrls();
        getReportUrl();
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        // A missing or empty stored token leaves mAuthToken as its empty default.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }

        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        mDeviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Constructor that also takes per-article action data keyed by news id as a string, which
     * binding uses to show like and view counts.
     */
    public FeedCategoryDataAdapter(Context context, List<ContentData> itemList, HashMap<String, ActionAsset> actionHashMap) {
        this.mItemList = itemList;
        this.mContext = context;
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();

        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        getActionUrls();
        getReportUrl();
        // Replaces the default empty map; the endpoint lookups above do not touch it, so the order
        // here has no effect on them.
        mActionHashMap = actionHashMap;

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }

        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        mDeviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public FeedCategoryDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same card layout; viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_news_card_home, parent, false);
        return new FeedCategoryDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeedCategoryDataViewHolder feedCategoryDataViewHolder, final int position) {
        // A null list leaves the recycled holder as it was.
        if (mItemList != null) {
            configureNewsArticle(feedCategoryDataViewHolder, mItemList, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Holds the views of one card, so callbacks update the card they belong to.
     */
    public class FeedCategoryDataViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWhatsapp;
        ImageView ivFb;
        TextView tag1, tag2;
        ImageView ivReport;
        ImageView contributorImage, ivNewsImage, videoPlay, ivLike, photo_icon;

        ImageView icVerifiedUser;
        TextView contributorName, viewCount, contributor_type, newsTitle, news_button, tvLikeCount;
        RelativeLayout contributorViewDetail;
        LinearLayout news_cardview;
        ImageView ivView;

        /**
         * Looks up every child view once when the holder is created, so each rebind only sets
         * values on these cached references.
         */
        public FeedCategoryDataViewHolder(View itemView) {
            super(itemView);
            ivNewsImage = (ImageView) itemView.findViewById(R.id.ivNewsImage);
            icVerifiedUser = (ImageView) itemView.findViewById(R.id.icVerifiedUser);
            newsTitle = (TextView) itemView.findViewById(R.id.newsTitle);
            contributorImage = (ImageView) itemView.findViewById(R.id.contributorImage);
            contributorName = (TextView) itemView.findViewById(R.id.contributorName);
            contributorViewDetail = (RelativeLayout) itemView.findViewById(R.id.contributor_view_detail);
            contributor_type = (TextView) itemView.findViewById(R.id.contributor_type);
            viewCount = (TextView) itemView.findViewById(R.id.viewCount);
            videoPlay = (ImageView) itemView.findViewById(R.id.videoPlay);
            photo_icon = (ImageView) itemView.findViewById(R.id.photo_icon);
            news_button = (TextView) itemView.findViewById(R.id.news_button);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tvLikeCount);
            ivWhatsapp = (ImageView) itemView.findViewById(R.id.ivWhatsapp);
            ivFb = (ImageView) itemView.findViewById(R.id.ivFb);
            news_cardview = (LinearLayout) itemView.findViewById(R.id.newsImageLayout);
            ivView = (ImageView) itemView.findViewById(R.id.ivView);
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            ivReport = (ImageView) itemView.findViewById(R.id.ivReport);
        }

        /**
         * Builds the request for one action on one article and picks the endpoint by action type;
         * it returns without a request when there is no network, when the action URL is missing or
         * empty, or when the article id is empty, so reports also need the action URL to be set.
         */
        private void callSetActionApi(String action, String articleId) {
            if (!NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                return;
            }

            if (TextUtils.isEmpty(setArticleActionUrl) || TextUtils.isEmpty(articleId)) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("article_id", articleId);

            // Share actions add the action name and go out only while an auth token exists; the
            // request code tells the reply handler which action it answers.
            if (action.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())) {
                params.put("action", action);
                if (!TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
                }
            }

            if (action.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())) {
                params.put("action", action);
                if (!TextUtils.isEmpty(mAuthToken)) {
                    setArticleActionDetails(mAuthToken, setArticleActionUrl, params, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
                }
            }

            // Reports send the device id, the token (which may be empty) and the user id as text,
            // and post to the separate report endpoint without the token header used by share
            // actions.
            if (action.equalsIgnoreCase(ActionType.ARTICLE_REPORT.getType())) {
                params.put("device_id", mDeviceId);
                params.put("token", mAuthToken);
                params.put("user_id", "" + mUserID);
                if (!TextUtils.isEmpty(mReportUrl)) {
                    setReportArticle(mReportUrl, params, RequestCode.REPORT_ARTICLE);
                }
            }
        }

        //set article actions
        private void setArticleActionDetails(String token, String url, HashMap<String, String> params, final int REQUEST_CODE) {
            mNetworkInterface.setArticleActionData(token, url, params).enqueue(new Callback<ArticleActionResponseModel>() {
                @Override
                public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {
                    if (response.isSuccessful()) {
                        // Only an HTTP success whose body status code is 200 counts; any other
                        // reply is dropped without feedback.
                        if (response.body() != null && response.body().getStatus().getCode().intValue() == 200) {
                            onResponseListener(REQUEST_CODE, response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {
                    // JSON parse failures show the configured syntax-error string when one exists;
                    // other failures go to onErrorListener, which only reacts to like request
                    // codes, so a failed share leaves the card unchanged.
                    if (t instanceof JsonSyntaxException) {
                        if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty
                                (mAppStringsAssets.getJsonSyntaxError()))
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                    } else {
                        onErrorListener(REQUEST_CODE, t.getMessage());
                    }
                }
            });
        }

        //report the article
        private void setReportArticle(String url, HashMap<String, String> params, final int REQUEST_CODE) {
            // Posts the report and, on a body status of 200, opens the thank-you dialog on the
            // adapter's Activity.
            mNetworkInterface.reportArticle(url, params).enqueue(new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getStatus().getCode().intValue() == 200) {
                            ReportResponse reportResponse = response.body();
                            // The server's message is shown when present; otherwise the dialog
                            // opens with empty text.
                            if (!TextUtils.isEmpty(reportResponse.getAssets().getData())) {
                                showThanksReportDialog((Activity) mContext, reportResponse.getAssets().getData());
                            } else {
                                showThanksReportDialog((Activity) mContext, "");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportResponse> call, Throwable t) {
                    if (t instanceof JsonSyntaxException) {
                        if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty
                                (mAppStringsAssets.getJsonSyntaxError()))
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                    } else {
                        onErrorListener(REQUEST_CODE, t.getMessage());
                    }
                }
            });
        }

        /**
         * Every request code handled here ends the same way, loading the first asset of the reply
         * into this holder's count views; a null reply or an empty assets list leaves the card
         * untouched, and any exception is only printed.
         */
        private void onResponseListener(int requestCode, ArticleActionResponseModel
                responseModel) {
            try {
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                    if (responseModel != null && responseModel.getAssets() != null &&
                            responseModel.getAssets().size() > 0) {

                        loadActionData(responseModel.getAssets().get(0));

                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                    if (responseModel != null && responseModel.getAssets() != null &&
                            responseModel.getAssets().size() > 0) {

                        loadActionData(responseModel.getAssets().get(0));

                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                    if (responseModel != null && responseModel.getAssets() != null &&
                            responseModel.getAssets().size() > 0) {

                        loadActionData(responseModel.getAssets().get(0));

                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                    if (responseModel != null && responseModel.getAssets() != null &&
                            responseModel.getAssets().size() > 0) {

                        loadActionData(responseModel.getAssets().get(0));

                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                    if (responseModel != null && responseModel.getAssets() != null &&
                            responseModel.getAssets().size() > 0) {

                        loadActionData(responseModel.getAssets().get(0));

                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                    if (responseModel != null && responseModel.getAssets() != null &&
                            responseModel.getAssets().size() > 0) {

                        loadActionData(responseModel.getAssets().get(0));

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Undoes a change made to the like count before the request: the displayed text is parsed,
         * a failed like subtracts 1 (for example "12" becomes "11") and a failed neutral adds 1.
         * Text that is not a plain integer makes Integer.valueOf throw, and the catch leaves the
         * text as it was.
         */
        private void onErrorListener(int requestCode, String errorString) {

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                try {
                    Integer like_Count_val = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                    like_Count_val = like_Count_val - 1;
                    tvLikeCount.setText(String.valueOf(like_Count_val));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                try {
                    Integer like_Count_val = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                    like_Count_val = like_Count_val + 1;
                    tvLikeCount.setText(String.valueOf(like_Count_val));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Writes the server's counts into this card; the like count is shown as a plain number,
         * while the view count goes through Utils.convertThousandToK, which binding also uses for
         * the like count.
         */
        private void loadActionData(ActionAsset actionAsset) {

            tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));

            viewCount.setText(Utils.convertThousandToK(actionAsset.getViewCount()));

            if (actionAsset.getIsLiked() != 1) {
                actionAsset.getIsDisliked().intValue();
            }
        }


    }

    /**
     * Stays null until getActionUrls finds a value; TextUtils.isEmpty treats null as empty, so
     * callSetActionApi then returns early.
     */
    private String setArticleActionUrl;
    private String mReportUrl;
    private SharedPreferenceManager mSharedPreferenceManager;
    private NetworkInterface mNetworkInterface;

    /**
     * Copies the "setArticleActions" endpoint only when AppObjects returns a non-empty value,
     * leaving the field null otherwise.
     */
    private void getActionUrls() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("setArticleActions"))) {
            setArticleActionUrl = AppObjects.getInstance().getRequestedApi("setArticleActions");
        }

    }

    /**
     * Fills one card and attaches its listeners; every listener captures this position's
     * contentData, so taps act on the item the card showed when it was last bound.
     */
    private void configureNewsArticle(final FeedCategoryDataViewHolder feedCategoryDataViewHolder,
                                      final List<ContentData> contentList,
                                      final int position) {
        final ContentData contentData = contentList.get(position);
        final FeedCategoryDataViewHolder h = feedCategoryDataViewHolder;
        final ImageView contributorImage = h.contributorImage, ivNewsImage = h.ivNewsImage, videoPlay = h.videoPlay, photo_icon = h.photo_icon, icVerifiedUser = h.icVerifiedUser;
        final TextView contributorName = h.contributorName, viewCount = h.viewCount, contributor_type = h.contributor_type, newsTitle = h.newsTitle, tvLikeCount = h.tvLikeCount;
        final RelativeLayout contributorViewDetail = h.contributorViewDetail;
        final LinearLayout news_cardview = h.news_cardview;
        // Logs a view event on every bind, so a card scrolled away and back logs again.
        logFireBaseEvent(contentData);
        // Counts come from the action map only when this news id is a key; without an entry the
        // recycled holder keeps the count text it showed before.
        if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
            ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
            if (actionAsset != null) {
                tvLikeCount.setText(Utils.convertThousandToK(actionAsset.getLikeCount()));
                viewCount.setText(Utils.convertThousandToK(actionAsset.getViewCount()));

            }
        }

        if (contentData != null) {

            // A null verification flag leaves the badge's visibility as the recycled holder had
            // it; 1 shows it and any other value hides it.
            if (contentData.getAuthorVerified() != null) {
                if (contentData.getAuthorVerified() == 1) {
                    icVerifiedUser.setVisibility(View.VISIBLE);
                } else {
                    icVerifiedUser.setVisibility(View.GONE);
                }
            }


            // The author name is trimmed and passed through Utils.capitalize; an empty name clears
            // the text so a recycled card does not keep the previous author.
            if (!TextUtils.isEmpty(contentData.getAuthorName())) {
                contributorName.setText(Utils.capitalize(contentData.getAuthorName().trim()));
            } else {
                contributorName.setText("");
            }

            //Contributor Image
            if (!TextUtils.isEmpty(contentData.getAuthorImg())) {
                ImageLoaderUtils.getInstance().showUserImage(mContext, contentData.getAuthorImg(), contributorImage);
            } else {
                ImageLoaderUtils.getInstance().showUserImage(mContext, "", contributorImage);
            }

            //Photo icon when the news has several images
            if (contentData.getImageList() != null && contentData.getImageList().size() > 1) {
                photo_icon.setVisibility(View.VISIBLE);
            } else {
                photo_icon.setVisibility(View.GONE);
            }


            // Videos (flag 1) show the play overlay over the thumbnail; anything else, null
            // included, uses the main image path, and an empty path passes null to the image
            // loader.
            if (contentData.getIsVideo() != null && contentData.getIsVideo() == 1) {
                videoPlay.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(contentData.getThumbPath())) {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, contentData.getThumbPath(), ivNewsImage);
                } else {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, null, ivNewsImage);
                }
            } else {
                videoPlay.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(contentData.getImagePath())) {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, contentData.getImagePath(), ivNewsImage);
                } else {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, null, ivNewsImage);
                }
            }

            // The title comes from getNewsNameHindi and is cleared when empty, so a recycled row
            // never keeps the previous title.
            if (!TextUtils.isEmpty(contentData.getNewsNameHindi())) {
                newsTitle.setText(contentData.getNewsNameHindi());
            } else {
                newsTitle.setText("");
            }

            if (!TextUtils.isEmpty(contentData.getPublishTime())) {
                contributor_type.setText(contentData.getPublishTime());
            } else {
                contributor_type.setText("");
            }

            // The image area and the title open the same detail screen. If a status is present it
            // must equal "Published" ignoring case, so "Draft" does nothing, while a missing
            // status always opens.
            news_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(contentData.getStatus())) {
                        if (contentData.getStatus().equalsIgnoreCase("Published")) {
                            // The view count text on the card is passed along, so the detail
                            // screen receives what the card currently shows.
                            launchDetailScreen(news_cardview, String.valueOf(contentData.getNewsId()), contentList, position, contentData.getIsVideo(), viewCount.getText().toString());
                        }
                    } else {
                        launchDetailScreen(news_cardview, String.valueOf(contentData.getNewsId()), contentList, position, contentData.getIsVideo(), viewCount.getText().toString());
                    }
                }
            });

            newsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(contentData.getStatus())) {
                        if (contentData.getStatus().equalsIgnoreCase("Published")) {
                            launchDetailScreen(newsTitle, String.valueOf(contentData.getNewsId()), contentList, position, contentData.getIsVideo(), viewCount.getText().toString());
                        }
                    } else {
                        launchDetailScreen(newsTitle, String.valueOf(contentData.getNewsId()), contentList, position, contentData.getIsVideo(), viewCount.getText().toString());
                    }
                }
            });
        }


        // The holder is stored in the shared field before sharing starts, so the success callback
        // later animates and records the share on this card.
        feedCategoryDataViewHolder.ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mWhatsappNewsArticleViewHolder = feedCategoryDataViewHolder;

                    if (contentData != null) {
                        animateView(mWhatsappNewsArticleViewHolder.ivWhatsapp);
                        initiateShareOnWhatsapp(contentData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // A Facebook share needs network, a news id and a video flag. The action request goes out
        // before the share sheet opens, so it is sent whether or not the user finishes sharing;
        // the share event and the rate dialog check follow.
        feedCategoryDataViewHolder.ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (networkUtility.isNetworkAvailable(mContext)) {
                    if (contentData.getNewsId() != null && contentData.getIsVideo() != null) {
                        animateView(feedCategoryDataViewHolder.ivFb);
                        feedCategoryDataViewHolder.callSetActionApi(ActionType.FACEBOOK_SHARE.getType(), String.valueOf(contentData.getNewsId()));
                        // Utils.getSharingUrl fills the share link template with the news id and
                        // the video flag.
                        ShareUtility.getInstance().shareFacebook((Activity) mContext, Utils.getSharingUrl(mContext, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(contentData.getNewsId()), contentData.getIsVideo()));
                        logFireBaseEvent(contentData, EventType.SHARE, ActionType.FACEBOOK_SHARE);

                        //showing rateus dialog on shareing the article
                        RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                    } else {
                        showToast(mAppStringsAssets.getPleaseTryAgainLater());
                    }
                } else {
                    showToast(mAppStringsAssets.getNoInternetConnection());
                }

            }
        });


        // Opens either the user's own profile or the author's profile, depending on the author id.
        contributorViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchContributorDetailScreen(contributorViewDetail, contentData.getAuthorId());
            }
        });

        // A null tag list leaves both tag views as the recycled card had them. With two or more
        // tags the first two are shown (three tags show only tags 0 and 1), with one only tag1 is
        // shown, and with none both are hidden; an empty tag name keeps the old text.
        if (contentData.getArticle_tags() != null) {
            if (contentData.getArticle_tags().size() > 1) {
                feedCategoryDataViewHolder.tag1.setVisibility(View.VISIBLE);
                feedCategoryDataViewHolder.tag2.setVisibility(View.VISIBLE);


                if (!TextUtils.isEmpty(contentData.getArticle_tags().get(0).getTagName())) {
                    feedCategoryDataViewHolder.tag1.setText(contentData.getArticle_tags().get(0).getTagName());
                }
                if (!TextUtils.isEmpty(contentData.getArticle_tags().get(1).getTagName())) {
                    feedCategoryDataViewHolder.tag2.setText(contentData.getArticle_tags().get(1).getTagName());
                }
                // The click handlers read the tag list again at click time, taking the link and
                // name from the captured contentData.
                feedCategoryDataViewHolder.tag1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategoryActivity(mContext, contentData.getArticle_tags().get(0).getNextPageApi(), contentData.getArticle_tags().get(0).getTagName());
                    }
                });
                feedCategoryDataViewHolder.tag2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategoryActivity(mContext, contentData.getArticle_tags().get(1).getNextPageApi(), contentData.getArticle_tags().get(1).getTagName());

                    }
                });
            } else if (contentData.getArticle_tags().size() > 0) {
                feedCategoryDataViewHolder.tag1.setVisibility(View.VISIBLE);
                feedCategoryDataViewHolder.tag2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(contentData.getArticle_tags().get(0).getTagName())) {
                    feedCategoryDataViewHolder.tag1.setText(contentData.getArticle_tags().get(0).getTagName());
                }
                feedCategoryDataViewHolder.tag1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategoryActivity(mContext, contentData.getArticle_tags().get(0).getNextPageApi(), contentData.getArticle_tags().get(0).getTagName());

                    }
                });
            } else {
                feedCategoryDataViewHolder.tag1.setVisibility(View.GONE);
                feedCategoryDataViewHolder.tag2.setVisibility(View.GONE);
            }
        }


        // The report icon first asks for confirmation with the configured report message; the
        // request is sent only from the dialog's yes button.
        feedCategoryDataViewHolder.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    showReportDialog((Activity) mContext, mAppStringsAssets.getArticle_report_msg(), contentData, feedCategoryDataViewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Shares the item on WhatsApp when there is network and both a news id and a video flag.
     * Videos share the link directly; articles build a sharing view, which on Android M and later
     * first needs WRITE_EXTERNAL_STORAGE. Without that permission the permission is requested with
     * code 2000 and nothing is shared on this tap.
     */
    public void initiateShareOnWhatsapp(final ContentData contentData) {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (contentData.getNewsId() != null && contentData.getIsVideo() != null) {
                String sharingUrl = Utils.getSharingUrl(mContext, "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(contentData.getNewsId()), contentData.getIsVideo());
                if (contentData.getIsVideo() == 1) {
                    ShareUtility.getInstance().shareOnWhatsapp(mContext, sharingUrl, mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //the sharing view for articles is written to storage first
                    if (((Activity) mContext).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareUI(sharingUrl, contentData);
                    } else {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                    }
                } else {
                    shareUI(sharingUrl, contentData);
                }

                // Only a HomeActivity host gets a success listener. The callback acts on
                // mWhatsappNewsArticleViewHolder, the card tapped last, and records the share,
                // logs it and may show the rate dialog; with any other host a WhatsApp share
                // records nothing.
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            animateView(mWhatsappNewsArticleViewHolder.ivWhatsapp);
                            mWhatsappNewsArticleViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(contentData.getNewsId()));
                            logFireBaseEvent(contentData, EventType.SHARE, ActionType.WHATSAPP_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        }
                    });
                }
            } else {
                showToast(mAppStringsAssets.getPleaseTryAgainLater());
            }
        } else {
            showToast(mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Converts the article HTML to plain text and passes it to ShareUtility, together with title,
     * author, verification flag, images and link, to build the shareable view.
     */
    private void shareUI(String sharingUrl, ContentData contentData) {
        String newsContent = Utils.html2text(contentData.getNewsContent());
        ShareUtility.getInstance().createSharingView(mContext, contentData.getNewsNameHindi(), newsContent, contentData.getAuthorName(),
                contentData.getAuthorVerified(), contentData.getImagePath(), contentData.getAuthorImg(), sharingUrl,
                mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
    }

    /**
     * Disables the tapped view and re-enables it 30 ms later through a Handler on the calling
     * thread's looper, so a quick double tap cannot start two detail screens.
     */
    private void launchDetailScreen(View newsTitle, String newsId, List<ContentData> contentList, int position, Integer isVideoValue, String current_view_count) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newsTitle.setEnabled(true);
            }
        }, 30);
        newsTitle.setEnabled(false);

        if (ValidationUtility.isNotEmptyOrNull(String.valueOf(newsId))) {
            Intent intent = null;
            // Video flag 1 opens the video screen; a null flag or any other value opens the
            // article screen.
            if (isVideoValue != null && isVideoValue == 1) {
                intent = new Intent(mContext, VideoConsumptionActivity.class);
            } else {
                intent = new Intent(mContext, ArticleConsumptionActivity.class);
            }
            if (!TextUtils.isEmpty(current_view_count)) {
                intent.putExtra("current_view_count", current_view_count);
            }


            intent.putExtra("is_deep_link", false); //false means not from the deep link
            // The tapped item itself, not the whole list, goes under "article_list", and the cast
            // requires ContentData to implement Parcelable.
            intent.putExtra("article_list", (Parcelable) contentList.get(position));
            mContext.startActivity(intent);
        }
    }


    /**
     * Opens another user's profile, telling it the tap came from category listing and which author
     * to load.
     */
    private void launchOtherUserScreen(String authorId) {
        Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
        intent.putExtra("from_where", "category_listing");
        intent.putExtra("followingId", authorId);
        mContext.startActivity(intent);
    }


    /**
     * Opens the signed-in user's own profile screen.
     */
    private void launchSelfProfileScreen() {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(intent);
    }


    /**
     * Sending event action to Firebase
     */
    private void logFireBaseEvent(ContentData contentData, EventType eventType, ActionType actionType) {
        // The content type is "Video" whenever the flag is non-null and non-zero, so a flag of 2
        // also counts as video, and "News" otherwise.
        String contentType = "News";

        if (contentData != null && contentData.getIsVideo() != null && contentData.getIsVideo() != 0) {
            contentType = "Video";
        }
        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent(""+contentData.getNewsId(), contentData.getNewsNameHindi(),
                contentType, eventType, actionType.getType());
    }

    /**
     * Sending view event to Firebase
     */
    private void logFireBaseEvent(ContentData contentData) {
        if (contentData != null) {
            String contentType = "News";
            if (contentData != null && contentData.getIsVideo() != null && contentData.getIsVideo() != 0) {
                contentType = "Video";
            }
            FirebaseAnalyticsTracker.getInstance(mContext).viewEvent(""+contentData.getNewsId(), contentData.getNewsNameHindi(),
                    contentType);
        }
    }

    /**
     * Plays the bounce animation on the tapped icon, using the custom interpolator with the
     * constants given here.
     */
    private void animateView(View view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        animation.setInterpolator(interpolator);
        view.startAnimation(animation);
    }

    //show toast message...
    public void showToast(String mMsg) {
        Toast.makeText(mContext, mMsg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Needs network and applies the same 30 ms tap lock as the detail screen. The author id is
     * compared, ignoring case, with the stored user id as text: a stored 42 and author "42" open
     * the own profile, and with no stored user the comparison is against "-1".
     */
    private void launchContributorDetailScreen(RelativeLayout contributorViewDetail, String authorId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contributorViewDetail.setEnabled(true);
                }
            }, 30);
            contributorViewDetail.setEnabled(false);
            if (TextUtils.isEmpty(fromWhichScreen) || !fromWhichScreen.equalsIgnoreCase("self_profile")) {
                if (authorId.equalsIgnoreCase("" + SharedPreferenceManager.getInstance(mContext).getInt("user_id", -1))) {
                    launchSelfProfileScreen();
                } else {
                    launchOtherUserScreen(authorId);
                }
            }
        } else {
            showToast(mAppStringsAssets.getNoInternetConnection());
        }
    }


    private void setInitialStateOfLikeDislike(ContentData contentData) {
        if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
            ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
            if (actionAsset != null) {
                if (actionAsset.getIsLiked() == 1) {
                    contentData.setLikeChecked(true);
                } else if (actionAsset.getIsDisliked() == 1) {
                    contentData.setDisLikeChecked(true);
                    contentData.setLikeChecked(false);
                }
            }
        }
    }


    /**
     * This method act as a common help class for app to open category listing from different
     * screens
     */
    public void launchCategoryActivity(Context context, String categoryApiLink,
                                       String categoryTitle) {
        Intent intent = new Intent(context, CategoriesListingActivity.class);
        // The title and the listing API travel only together, and only when the link is non-empty;
        // otherwise the listing screen starts with no extras.
        if (!TextUtils.isEmpty(categoryApiLink)) {
            intent.putExtra("catgory_name", categoryTitle);
            intent.putExtra("catgory_listing_api", categoryApiLink);//passing category/tag api
        }
        context.startActivity(intent);
    }


    /**
     * Builds the report confirmation dialog on the UI thread and does nothing for a null Activity;
     * the dialog can be cancelled, and no only dismisses it.
     */
    private void showReportDialog(final Activity mActivity, final String msg, final ContentData contentData, final FeedCategoryDataViewHolder viewHolder) {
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
                // A transparent window background lets the layout's own card shape show without
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CardView yes = (CardView) dialog.findViewById(R.id.yes);
                CardView no = (CardView) dialog.findViewById(R.id.no);
                TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
                tv_message.setText(msg);


                // Yes dismisses the dialog first, then needs network and a news id before
                // animating the icon, sending the report through the card's holder and logging the
                // report event; otherwise a toast explains why.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (networkUtility.isNetworkAvailable(mContext)) {
                            if (contentData.getNewsId() != null) {
                                animateView(viewHolder.ivReport);
                                viewHolder.callSetActionApi(ActionType.ARTICLE_REPORT.getType(), String.valueOf(contentData.getNewsId()));
                                logFireBaseEvent(contentData, EventType.ARTICLE_REPORT, ActionType.ARTICLE_REPORT);
                            } else {
                                showToast(mAppStringsAssets.getPleaseTryAgainLater());
                            }
                        } else {
                            showToast(mAppStringsAssets.getNoInternetConnection());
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
     * Copies the "articleReport" endpoint only when AppObjects returns a non-empty value; while it
     * is unset, reports are skipped.
     */
    private void getReportUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("articleReport"))) {
            mReportUrl = AppObjects.getInstance().getRequestedApi("articleReport");
        }
    }


    /**
     * Shows the thank-you dialog with the server's message, which may be empty, on the UI thread,
     * and does nothing for a null Activity.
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
                TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
                tv_message.setText(msg);
                dialog.show();
            }
        });
    }
}
