/*
 * Binds a mixed feed of ContentData items in a RecyclerView as news, poll, quiz or Josh cards.
 * getItemViewType picks the card from each item's view-type string, and onCreateViewHolder and
 * onBindViewHolder branch on that number. Side data comes from hash maps keyed by stringified ids,
 * which callers supply through the setters before binding: action counts by news id, authors and
 * follow state by author id, poll and quiz results by their ids. Click handlers update counts on
 * screen at once, then call action endpoints through Retrofit on the view holders, which overwrite
 * the counts with the server's values or roll them back on failure. WhatsApp sharing keeps the
 * tapped item and holder in adapter fields and registers a success listener on the host activity,
 * which reads those fields when it fires. Deleting a post goes through the server or a locally
 * stored retry list, then removes the row and sends a broadcast.
 */
package com.pelsavio.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.activity.GenericPostActivity;
import com.pelsavio.app.activity.JoshPostActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.PhotoZoomActivity;
import com.pelsavio.app.activity.PhotoZoomViewPagerActivity;
import com.pelsavio.app.activity.SelectLoginSignupActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.activity.VideoConsumptionActivity;
import com.pelsavio.app.analytics.EventType;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.customview.MyBounceInterpolator;
import com.pelsavio.app.customview.UnknownViewHolder;
import com.pelsavio.app.listener.OnLastItemVisibleListener;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.deletearticle.DeleteArticleResponse;
import com.pelsavio.app.model.homepollresult.PollAssetsData;
import com.pelsavio.app.model.newsdetails.MediaImages;
import com.pelsavio.app.model.report.ReportResponse;
import com.pelsavio.app.model.userprofile.UserAsset;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.model.userprofile.UserSchemaResponseModel;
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
import com.pelsavio.app.viewholder.PollViewHolder;
import com.pelsavio.app.viewholder.QuizViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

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
import sdk.utils.wd.utils.ValidationUtility;

public class CategoryListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Endpoints come from AppObjects in every constructor. A lookup that comes back empty leaves
     * the field null, which later checks treat as empty. mAuthToken stays "" unless a non-empty
     * "auth_token" preference exists. While it is empty, callSetActionApi sends no like, dislike
     * or share actions; report requests still go out.
     */
    private String setArticleActionUrl, mReportUrl, mAuthToken = "";
    /**
     * Follow and unfollow endpoints, each set only when its AppObjects lookup is non-empty. When
     * one is null or empty, callfollowUser or unFollowUser returns without sending anything and
     * without a message.
     */
    private String getFollowerUrl, getUnfollowUrl;
    /**
     * Notified from onBindViewHolder whenever the row at the last index is bound. Rebinding that
     * row later, for example after scrolling back, calls it again.
     */
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private Context mContext;
    /**
     * Backing list for every position-based lookup. The constructors keep the caller's list
     * object, so removeAt also removes from it. After setItemList the adapter works on its own
     * copy instead.
     */
    private List<ContentData> mItemList;
    /**
     * Action counts and the user's like or dislike state per item, keyed by
     * String.valueOf(newsId). Read on every bind and replaced as a whole by setActionHashMap.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    /**
     * Author display data keyed by author id text. The poll, quiz, news and share paths look it up
     * with String.valueOf(getAuthorId()); configureJosh uses the raw id, which gives the same key
     * once the id is non-empty.
     */
    private HashMap<String, AuthorData> mAuthorHashMap = new HashMap<>();
    /**
     * Poll results keyed by String.valueOf(pollId). configurePoll only builds the answer adapter
     * when an entry exists.
     */
    private HashMap<String, PollAssetsData> mPollHashMap = new HashMap<>();
    /**
     * Quiz results keyed by String.valueOf(quizId). configureQuiz null-checks the map itself
     * before looking up.
     */
    private HashMap<String, PollAssetsData> mQuizHashMap = new HashMap<>();
    /**
     * Screen tag from the longer constructors. With "self_profile", Published items get a status
     * badge and tapping a contributor opens nothing. Empty means neither applies.
     */
    private String fromWhichScreen = "";
    /**
     * Item of the most recent WhatsApp tap. The share methods and the success listeners read it
     * when they run, so a second tap before the host reports success replaces the item that the
     * callback will count.
     */
    private ContentData mWhatsappContentData = null;
    /**
     * Scratch author record shared by every row. Each bind and share tap overwrites it, and
     * shareUI reads whatever value it holds at that moment.
     */
    private AuthorData authorData = null;
    /**
     * News-card holder saved with mWhatsappContentData so that the success listener can animate
     * its icon and send the share action.
     */
    private CategoryListingViewHolder mWhatsappNewsArticleViewHolder = null;
    /**
     * Scratch poll or quiz result, overwritten on each poll or quiz bind before it is passed to
     * the holder.
     */
    private PollAssetsData pollAssetsData = null;
    /**
     * When true, news cards hide the contributor row, Josh cards hide both follow buttons, and
     * setData also hides them.
     */
    private boolean mIsFromProfile = false;
    /**
     * Signed-in user id from preferences, -1 if absent. The follow handlers treat -1 or 0 as not
     * signed in. It is sent as text in report and follow request maps.
     */
    private int mUserID = 0;
    /**
     * Platform ANDROID_ID of the device, sent as "device_id" with article reports.
     */
    private String mDeviceId = "";
    private AppObjects appObjects;
    private NetworkUtility networkUtility;
    private NetworkInterface mNetworkInterface;
    /**
     * Player for the bubble_pop sound. playSound may release it and replace it with a new player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Localized strings read from the "app_strings_response" preference object. Toasts, dialog
     * labels and report messages take their text from here.
     */
    private AppStringsAssets mAppStringsAssets;
    /**
     * Progress view assigned by the host. showCustomProgress and hideCustomProgress do nothing
     * while it is null.
     */
    public GeometricProgressView customProgressBar = null;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Josh holder saved for the WhatsApp success listener, which raises its share count and sends
     * the share action.
     */
    private JoshViewHolder mWhatsappJoshViewHolder = null;
    /**
     * Follow state per author id. setInitialStateOfFollowUnfollow reads is_following: 1 shows
     * Following, 2 hides both buttons, any other value shows Follow.
     */
    private HashMap<String, ActionAsset> mFollowUnfollowActionHashMap = new HashMap<>();
    /**
     * When true, Josh cards hide both follow buttons, the same as mIsFromProfile.
     */
    private boolean mIsFromOtherProfile = false;
    /**
     * viewUserProfile endpoint. Only the four- and five-argument constructors look it up, and
     * updateData retries the lookup when it is empty.
     */
    private String getUserSchemaUrl;
    /**
     * Written on each Josh bind, so it holds the news id of the Josh item bound last, not of any
     * tapped row.
     */
    private int articleID;
    /**
     * Author id of the Josh item bound last. Like articleID, it is overwritten on every Josh bind.
     */
    private String followingId;


    /**
     * Two-argument form: no screen tag, both profile flags false, and no viewUserProfile lookup,
     * so getUserSchemaUrl stays null.
     */
    public CategoryListingAdapter(Context mContext, List<ContentData> mItemList) {
        this.mItemList = mItemList;
        this.mContext = mContext;
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        // Prepares the sound once per adapter so that playSound can start it without reloading the
        // raw resource on every like.
        mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);
        getActionUrls();
        getReportUrl();
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        // The stored token is read twice: once to test it and once to keep it, so an empty
        // preference leaves mAuthToken as "".
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        // Strings are read once at construction. Changes to the preference made later do not reach
        // an adapter that already exists.
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        // -1 is the value used when no user id is stored, and the follow handlers compare against
        // it.
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        // Uses the application context's content resolver to read ANDROID_ID for report requests.
        mDeviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);

    }


    /**
     * Adds the screen tag and the own-profile flag, and looks up the viewUserProfile endpoint that
     * updateData needs.
     */
    public CategoryListingAdapter(Context mContext, List<ContentData> mItemList, String fromWhichScreen, boolean isFromProfile) {
        this.mItemList = mItemList;
        this.mContext = mContext;
        this.mIsFromProfile = isFromProfile;
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);
        getActionUrls();
        getReportUrl();
        // Looks up the viewUserProfile endpoint here; without it updateData can only retry the
        // lookup and sends no request.
        getUserSchemaUrl();
        this.fromWhichScreen = fromWhichScreen;
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        mDeviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);

    }

    /**
     * The same as the four-argument form, plus isFromOtherProfile, which hides Josh follow buttons
     * on another user's profile.
     */
    public CategoryListingAdapter(Context mContext, List<ContentData> mItemList, String fromWhichScreen, boolean isFromProfile, boolean isFromOtherProfile) {
        this.mItemList = mItemList;
        this.mContext = mContext;
        this.mIsFromProfile = isFromProfile;
        this.mIsFromOtherProfile = isFromOtherProfile;
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);
        getActionUrls();
        getReportUrl();
        getUserSchemaUrl();
        this.fromWhichScreen = fromWhichScreen;
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        mDeviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);

    }


    /**
     * Copies each endpoint only when AppObjects returns non-empty text, so a missing entry leaves
     * the field null rather than "". Each lookup runs twice: once to test and once to assign.
     */
    private void getActionUrls() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("setArticleActions"))) {
            setArticleActionUrl = AppObjects.getInstance().getRequestedApi("setArticleActions");
        }
        if(!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("followUser"))) {
            getFollowerUrl = AppObjects.getInstance().getRequestedApi("followUser");
        }
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("UnfollowUser"))) {
            getUnfollowUrl = AppObjects.getInstance().getRequestedApi("UnfollowUser");
        }
    }

    /**
     * Stores the caller's map itself, not a copy, and does not notify; rows show the new data the
     * next time they are bound.
     */
    public void setActionHashMap(HashMap<String, ActionAsset> mActionHashMap) {
        this.mActionHashMap = mActionHashMap;
    }

    public void setAuthorHashMap(HashMap<String, AuthorData> mAuthorHashMap) {
        this.mAuthorHashMap = mAuthorHashMap;
    }

    public void setPollHashMap(HashMap<String, PollAssetsData> mPollHashMap) {
        this.mPollHashMap = mPollHashMap;
    }

    public void setQuizHashMap(HashMap<String, PollAssetsData> mQuizHashMap) {
        this.mQuizHashMap = mQuizHashMap;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    /**
     * Copies the list, so later edits to the caller's list do not show and removeAt no longer
     * changes it. No notify is issued here.
     */
    public void setItemList(List<ContentData> itemList) {
        mItemList = new ArrayList<>(itemList);
    }

    /**
     * Stores the caller's map without copying or notifying. Read by
     * setInitialStateOfFollowUnfollow on each Josh bind.
     */
    public void setFollowUnfollowActionHashMap(HashMap<String, ActionAsset> followUnfollowActionHashMap) {
        mFollowUnfollowActionHashMap = followUnfollowActionHashMap;
    }

    /**
     * Turns the view-type number back into a layout and holder class. getItemViewType in this
     * class returns only the four known values, so the UnknownViewHolder branch is reached only
     * with some other number, and onBindViewHolder has no branch for such a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == HomeViewType.NEWS_TRAY.getValue()) {
            view = inflater.inflate(R.layout.feedcategories_view_type_news, viewGroup, false);
            return new CategoryListingViewHolder(view);

        } else if (viewType == HomeViewType.POLL.getValue()) {
            view = inflater.inflate(R.layout.viewtype_poll, viewGroup, false);
            return new PollViewHolder(view);

        } else if (viewType == HomeViewType.QUIZ.getValue()) {
            view = inflater.inflate(R.layout.viewtype_quiz, viewGroup, false);
            return new QuizViewHolder(view);

        } else if (viewType == HomeViewType.JOSH.getValue()) {
            view = inflater.inflate(R.layout.items_view_josh, viewGroup, false);
            return new JoshViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.unknown_view_type, viewGroup, false);
            return new UnknownViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own type rather than calling getItemViewType(position) again,
        // so the cast below matches the holder that onCreateViewHolder built.
        int type = holder.getItemViewType();

        if (type == HomeViewType.NEWS_TRAY.getValue()) {
            CategoryListingViewHolder newsArticleViewHolder = (CategoryListingViewHolder) holder;
            configureNewsArticle(newsArticleViewHolder, mItemList, position);
            // Last-row check: with 10 items, binding position 9 gives 9 + 1 == 10, so the listener
            // runs. News cards are configured before the listener call; the other three types call
            // it first.
            if (position + 1 == mItemList.size()) {
                if (mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
        } else if (type == HomeViewType.POLL.getValue()) {
            PollViewHolder pollViewHolder = (PollViewHolder) holder;
            if (position + 1 == mItemList.size()) {
                if (mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
            configurePoll(pollViewHolder, mItemList, position);

        } else if (type == HomeViewType.QUIZ.getValue()) {
            QuizViewHolder quizViewHolder = (QuizViewHolder) holder;
            if (position + 1 == mItemList.size()) {
                if (mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
            configureQuiz(quizViewHolder, mItemList, position);

        } else if (type == HomeViewType.JOSH.getValue()) {
            JoshViewHolder joshViewHolder = (JoshViewHolder) holder;
            if (position + 1 == mItemList.size()) {
                if (mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
            configureJosh(joshViewHolder, mItemList, position);

        }
    }
    /**
     * Fills a poll card: localized title and description, question text, author block, publish
     * time, and the answer adapter built from the poll's result entry.
     */
    private void configurePoll(PollViewHolder pollViewHolder, List<ContentData> articleList, int position) {
        final ContentData contentData = articleList.get(position);
        if (contentData != null) {
            // The item reached here because getItemViewType matched POLL, so getViewType is
            // non-empty and this test passes. The else branch runs only if the item's type changed
            // between the two calls.
            if (contentData.getViewType().equalsIgnoreCase(HomeViewType.POLL.getType())) {
                // Title and description are written only when the string set and the text are
                // present; otherwise the layout's own text stays.
                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getPollTitle())) {
                    pollViewHolder.txtPollTitle.setText(mAppStringsAssets.getPollTitle());
                }
                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getPollDesc())) {
                    pollViewHolder.txtPollDesc.setText(mAppStringsAssets.getPollDesc());
                }

                // The question row is made visible only when text exists. Its hidden state is set
                // only in the else branch below.
                if (!TextUtils.isEmpty(contentData.getNewsNameHindi())) {
                    pollViewHolder.pollQues.setVisibility(View.VISIBLE);
                    pollViewHolder.pollQues.setText(contentData.getNewsNameHindi());
                }
                // String.valueOf on a null author id gives "null", so the lookup simply misses and
                // the author views keep their previous content.
                if(mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                    authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));
                    if (authorData != null) {
                        // A null verified flag leaves the badge as it was; 1 shows it and any
                        // other number hides it.
                        if (authorData.getAuthorVerified() != null) {
                            if (authorData.getAuthorVerified() == 1) {
                                pollViewHolder.icVerifiedUser.setVisibility(View.VISIBLE);
                            } else {
                                pollViewHolder.icVerifiedUser.setVisibility(View.GONE);
                            }
                        }
                        if (!TextUtils.isEmpty(authorData.getAuthorName())) {
                            pollViewHolder.contributorName.setText(authorData.getAuthorName().trim());
                        } else {
                            pollViewHolder.contributorName.setText("");
                        }

                        if (!TextUtils.isEmpty(authorData.getAuthorImg())) {
                            ImageLoaderUtils.getInstance().showUserImage(mContext, authorData.getAuthorImg(), pollViewHolder.contributorImage);
                        } else {
                            // An empty URL is passed rather than skipping the call, so
                            // ImageLoaderUtils still loads into the view and replaces the picture
                            // of a recycled row.
                            ImageLoaderUtils.getInstance().showUserImage(mContext, "", pollViewHolder.contributorImage);

                        }
                    }
                }


                if(!TextUtils.isEmpty(contentData.getPublishTime())) {
                    pollViewHolder.contributor_type.setText(contentData.getPublishTime());
                } else {
                    pollViewHolder.contributor_type.setText("");
                }

                // The answer adapter is built only when there are options, a result entry exists
                // for the poll id, and that entry has both poll data and user data.
                if (contentData.getAnsOptionList() != null && contentData.getAnsOptionList().size() > 0) {
                    if (mPollHashMap.containsKey(String.valueOf(contentData.getPollId()))) {
                        pollAssetsData = mPollHashMap.get(String.valueOf(contentData.getPollId()));

                        if (pollAssetsData.getPollData() != null && pollAssetsData.getUserData() != null) {
                            pollViewHolder.setPollQuestionsAdapter(contentData.getAnsOptionList(),mContext,pollAssetsData.getPollData(),pollAssetsData.getUserData());
                        }
                    }
                }
                // Replaces the row's click listener on each bind, so the listener uses this item's
                // author id, not that of an earlier item in a recycled holder.
                pollViewHolder.contributorViewDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchContributorDetailScreen(pollViewHolder.contributorViewDetail, contentData.getAuthorId());
                    }
                });
            } else {
                pollViewHolder.pollQues.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors configurePoll for quiz cards, reading the quiz strings, the quiz id and getQuizData
     * from the result entry.
     */
    private void configureQuiz(QuizViewHolder quizViewHolder, List<ContentData> articleList, int position) {
        final ContentData contentData = articleList.get(position);
        if (contentData != null) {
            if (contentData.getViewType().equalsIgnoreCase(HomeViewType.QUIZ.getType())) {
                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getQuizTitle())) {
                    quizViewHolder.txtquizTitle.setText(mAppStringsAssets.getQuizTitle());
                }
                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getQuizDesc())) {
                    quizViewHolder.txtquizDesc.setText(mAppStringsAssets.getQuizDesc());
                }
                if (!TextUtils.isEmpty(contentData.getNewsNameHindi())) {
                    quizViewHolder.quizQues.setVisibility(View.VISIBLE);
                    quizViewHolder.quizQues.setText(contentData.getNewsNameHindi());
                }
                if(mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                    authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));
                    if (authorData != null) {
                        if (authorData.getAuthorVerified() != null) {
                            if (authorData.getAuthorVerified() == 1) {
                                quizViewHolder.icVerifiedUser.setVisibility(View.VISIBLE);
                            } else {
                                quizViewHolder.icVerifiedUser.setVisibility(View.GONE);
                            }
                        }
                        if (!TextUtils.isEmpty(authorData.getAuthorName())) {
                            quizViewHolder.contributorName.setText(authorData.getAuthorName().trim());
                        } else {
                            quizViewHolder.contributorName.setText("");
                        }

                        if (!TextUtils.isEmpty(authorData.getAuthorImg())) {
                            ImageLoaderUtils.getInstance().showUserImage(mContext, authorData.getAuthorImg(), quizViewHolder.contributorImage);
                        } else {
                            ImageLoaderUtils.getInstance().showUserImage(mContext, "", quizViewHolder.contributorImage);
                        }

                    }
                }


                if(!TextUtils.isEmpty(contentData.getPublishTime())) {
                    quizViewHolder.contributor_type.setText(contentData.getPublishTime());
                } else {
                    quizViewHolder.contributor_type.setText("");
                }
                if (contentData.getAnsOptionList() != null && contentData.getAnsOptionList().size() > 0) {

                    // The quiz map is null-checked here, so a null passed to setQuizHashMap skips
                    // the answer adapter instead of failing.
                    if (mQuizHashMap != null && mQuizHashMap.containsKey(String.valueOf(contentData.getQuizId()))) {
                        pollAssetsData = mQuizHashMap.get(String.valueOf(contentData.getQuizId()));

                        // The entry, its quiz data and its user data must all be non-null before
                        // the answer adapter is built.
                        if (pollAssetsData != null && pollAssetsData.getQuizData() != null && pollAssetsData.getUserData() != null) {
                            quizViewHolder.setQuizQuestionsAdapter(contentData.getAnsOptionList(),mContext,pollAssetsData.getQuizData(),pollAssetsData.getUserData());
                        }
                    }
                }
                quizViewHolder.contributorViewDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchContributorDetailScreen(quizViewHolder.contributorViewDetail, contentData.getAuthorId());
                    }
                });
            } else {
                quizViewHolder.quizQues.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Fills a Josh card and attaches all of its handlers. The shared followingId and articleID
     * fields are overwritten first, a view event is logged on every bind, and the holder receives
     * the item so that onErrorListener can roll back its flags. Like and dislike state is applied
     * from the action map before the counts are written.
     */
    private void configureJosh(JoshViewHolder joshViewHolder, List<ContentData> articleList, int position) {
        final ContentData contentData = articleList.get(position);
        followingId = contentData.getAuthorId();
        articleID = contentData.getNewsId();
        // Logs a view event each time the row is bound, including rebinds after scrolling back.
        logFireViewEventJosh(contentData);
        // Must run before any request is sent, because JoshViewHolder.onErrorListener writes the
        // rollback flags to this stored item.
        joshViewHolder.setContentData(contentData);
        joshViewHolder.setInitialJoshOfLikeDislike(contentData);
        joshViewHolder.setInitialStateOfFollowUnfollow(contentData);

        if (contentData != null) {
            // Like, dislike and share counts are written as plain integers because the click
            // handlers parse them back.
            if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
                ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
                if (actionAsset != null) {
                    joshViewHolder.txt_like_count.setText(String.valueOf(actionAsset.getLikeCount()));
                    joshViewHolder.txt_dislike_count.setText(String.valueOf(actionAsset.getDislikeCount()));
                    joshViewHolder.tvFacebookCount.setText(String.valueOf(actionAsset.getFbShareCount()));
                    joshViewHolder.txt_whatsapp_count.setText(String.valueOf(actionAsset.getWappShareCount()));
                }
            }


            // Videos (isVideo == 1) show the thumbnail and everything else shows the main image. A
            // missing path passes null, so a recycled view's picture is still replaced.
            if (contentData.getIsVideo() != null && contentData.getIsVideo() == 1) {
                if (!TextUtils.isEmpty(contentData.getThumbPath())) {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, contentData.getThumbPath(), joshViewHolder.imgJoshContent);
                } else {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, null, joshViewHolder.imgJoshContent);
                }

            } else {
                if (!TextUtils.isEmpty(contentData.getImagePath())) {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, contentData.getImagePath(), joshViewHolder.imgJoshContent);
                } else {
                    ImageLoaderUtils.getInstance().showNewsImage(mContext, null, joshViewHolder.imgJoshContent);
                }
            }

            // Publish time goes into contributorType, and an empty value clears it so that a
            // recycled row shows no stale time.
            if (!TextUtils.isEmpty(contentData.getPublishTime())) {
                joshViewHolder.contributorType.setText(contentData.getPublishTime());

            } else {
                joshViewHolder.contributorType.setText("");

            }

            if (!TextUtils.isEmpty(contentData.getAuthorId())) {
                // Looks up with the raw id; after the non-empty check above, this equals the
                // String.valueOf key used elsewhere.
                if (mAuthorHashMap != null && mAuthorHashMap.containsKey(contentData.getAuthorId())) {

                    authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));
                    if (authorData != null) {
                        if (authorData.getAuthorVerified() != null) {
                            if (authorData.getAuthorVerified() == 1) {
                                joshViewHolder.icVerifiedUser.setVisibility(View.VISIBLE);
                            } else {
                                joshViewHolder.icVerifiedUser.setVisibility(View.GONE);
                            }
                        }
                        if (!TextUtils.isEmpty(authorData.getAuthorName())) {
                            joshViewHolder.contributorName.setText(authorData.getAuthorName().trim());
                        } else {
                            joshViewHolder.contributorName.setText("");

                        }
                        if (!TextUtils.isEmpty(authorData.getAuthorImg())) {
                            ImageLoaderUtils.getInstance().showUserImage(mContext, authorData.getAuthorImg(), joshViewHolder.contributorImage);
                        } else {
                            ImageLoaderUtils.getInstance().showUserImage(mContext, "", joshViewHolder.contributorImage);

                        }
                    }
                }
            }
            joshViewHolder.userNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signup status comes from the "user_sign_up" preference, which defaults to
                    // "signup_incomplete". Incomplete or skipped sends the user to sign-up, which
                    // also finishes the current activity; other values open the contributor's
                    // profile.
                    String loginStatus = mSharedPreferenceManager.getString("user_sign_up", "signup_incomplete");
                    if (loginStatus.equalsIgnoreCase("signup_incomplete") || loginStatus.equalsIgnoreCase("signup_skipped")) {
                        redirectToSignUpScreen(mContext, SelectLoginSignupActivity.class);
                    } else {
                        launchContributorDetailScreen(joshViewHolder.contributor_detail, contentData.getAuthorId());
                    }
                }
            });

            joshViewHolder.followUnfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 (no stored id) and 0 both count as signed out, so the user goes to
                    // sign-up instead of following.
                    if (mUserID == -1 || mUserID == 0) {
                        redirectToSignUpScreen(mContext, SelectLoginSignupActivity.class);
                    } else {
                        if (!TextUtils.isEmpty(contentData.getAuthorId())) {
                            // Sends the follow request. The buttons only change once the server
                            // confirms through onResponseListener with FOLLOW_USER.
                            joshViewHolder.callfollowUser(contentData.getAuthorId());
                        }
                    }

                }
            });

            // Tapping Following calls unFollowUser directly, without
            // showUnfollowConfirmationDialog and without showing the progress view first.
            joshViewHolder.txtFollowing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserID == -1 || mUserID == 0) {
                        redirectToSignUpScreen(mContext, SelectLoginSignupActivity.class);
                    } else {
                        if (!TextUtils.isEmpty(contentData.getAuthorId())) {
                            joshViewHolder.unFollowUser(contentData.getAuthorId());
                        }
                    }
                }
            });

            // Dislike toggle, updated on screen before the server answers. Example with like 5,
            // dislike 2 and the item liked: tapping gives dislike 3, like 4, both checkboxes
            // flipped, and a DISLIKE request. Tapping again gives dislike 2 and a DISLIKE_NEUTRAL
            // request, with like staying 4.
            joshViewHolder.dislikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        // Reads the count back from the displayed text, so it must hold a plain
                        // integer. Thousand-style formatting here would make parseInt throw.
                        Integer dislikeCount = Integer.parseInt(String.valueOf(joshViewHolder.txt_dislike_count.getText()));
                        if (!contentData.isDisLikeChecked()) {
                            Integer likeCount = Integer.parseInt(String.valueOf(joshViewHolder.txt_like_count.getText()));
                            contentData.setDisLikeChecked(true);
                            contentData.setLikeChecked(false);
                            joshViewHolder.likeIconCheckbox.setChecked(false);
                            joshViewHolder.dislikeIconCheckbox.setChecked(true);
                            dislikeCount = dislikeCount + 1;
                            // The like count is lowered only while it is above zero, so it stops
                            // at 0, and this happens whether or not the item was liked before.
                            if (likeCount > 0) {
                                likeCount = likeCount - 1;
                            }
                            animateView(joshViewHolder.dislikeIconCheckbox);
                            playSound();
                            joshViewHolder.txt_dislike_count.setText(String.valueOf(dislikeCount));
                            joshViewHolder.txt_like_count.setText(String.valueOf(likeCount));
                            joshViewHolder.callSetActionApi(ActionType.DISLIKE.getType(), String.valueOf(contentData.getNewsId()));
                            logFireBaseEventJosh(contentData, EventType.JOSH_DISLIKE, ActionType.JOSH_DISLIKE);
                            // The rate prompt is checked only when a dislike is added, not when it
                            // is removed.
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());

                        } else {
                            contentData.setDisLikeChecked(false);
                            contentData.setLikeChecked(false);
                            joshViewHolder.likeIconCheckbox.setChecked(false);
                            joshViewHolder.dislikeIconCheckbox.setChecked(false);
                            // Removing a dislike subtracts one with no floor and changes no other
                            // count.
                            dislikeCount = dislikeCount - 1;
                            joshViewHolder.txt_dislike_count.setText(String.valueOf(dislikeCount));
                            joshViewHolder.callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType(), String.valueOf(contentData.getNewsId()));
                            logFireBaseEventJosh(contentData, EventType.JOSH_DISLIKE_NEUTRAL, ActionType.JOSH_DISLIKE_NEUTRAL);
                        }
                    } else {
                        showToast(mAppStringsAssets.getNoInternetConnection());
                    }
                }
            });

            joshViewHolder.fbShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        // Needs both the news id and the isVideo flag, because the sharing URL is
                        // built from both. Without them the user sees the try-again message.
                        if (contentData.getNewsId() != null && contentData.getIsVideo() != null) {
                            // The Facebook count goes up by one before sharing starts;
                            // JoshViewHolder.onErrorListener takes it back down if the action
                            // request fails.
                            Integer fbShareCount = Integer.parseInt(String.valueOf(joshViewHolder.tvFacebookCount.getText()));
                            animateView(joshViewHolder.fbIconCheckbox);
                            fbShareCount = fbShareCount + 1;
                            joshViewHolder.tvFacebookCount.setText(String.valueOf(fbShareCount));
                            joshViewHolder.callSetActionApi(ActionType.FACEBOOK_SHARE.getType(), String.valueOf(contentData.getNewsId()));
                            // The sharing URL comes from Utils.getSharingUrl with the share
                            // template, the news id and the video flag. mContext is cast to
                            // Activity, so the adapter must be built with an Activity context.
                            ShareUtility.getInstance().shareFacebook((Activity) mContext, Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(contentData.getNewsId()), contentData.getIsVideo()));
                            logFireBaseEventJosh(contentData, EventType.SHARE, ActionType.JOSH_FACEBOOK_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        } else {
                            showToast(mAppStringsAssets.getPleaseTryAgainLater());
                        }
                    } else {
                        showToast(mAppStringsAssets.getNoInternetConnection());
                    }
                }
            });

            joshViewHolder.wpShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records that the pending WhatsApp share belongs to a Josh item before the
                    // share starts.
                    mSharedPreferenceManager.saveString("whatsapp_share_news_type", "josh");
                    if (mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                        authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));
                    }
                    // The share starts only when an author record is present. The item and holder
                    // are stored first so that the success listener can find them.
                    if (authorData != null) {
                        mWhatsappContentData = contentData;
                        mWhatsappJoshViewHolder = joshViewHolder;
                        initiateShareOnWhatsappJosh();
                    }
                }
            });

            // Like toggle, mirroring dislike. Example with like 5, dislike 2 and nothing chosen:
            // tapping gives like 6, dislike 1 and a LIKE request. Tapping again gives like 5 and a
            // LIKE_NEUTRAL request.
            joshViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        Integer likeCount = Integer.parseInt(String.valueOf(joshViewHolder.txt_like_count.getText()));
                        if (!contentData.isLikeChecked()) {
                            Integer dislikeCount = Integer.parseInt(String.valueOf(joshViewHolder.txt_dislike_count.getText()));
                            contentData.setLikeChecked(true);
                            contentData.setDisLikeChecked(false);
                            joshViewHolder.likeIconCheckbox.setChecked(true);
                            joshViewHolder.dislikeIconCheckbox.setChecked(false);
                            likeCount = likeCount + 1;
                            if (dislikeCount > 0) {
                                dislikeCount = dislikeCount - 1;
                            }
                            joshViewHolder.txt_like_count.setText(String.valueOf(likeCount));
                            joshViewHolder.txt_dislike_count.setText(String.valueOf(dislikeCount));
                            animateView(joshViewHolder.likeIconCheckbox);
                            playSound();
                            joshViewHolder.callSetActionApi(ActionType.LIKE.getType(), String.valueOf(contentData.getNewsId()));
                            logFireBaseEventJosh(contentData, EventType.JOSH_LIKE, ActionType.JOSH_LIKE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        } else {
                            contentData.setLikeChecked(false);
                            contentData.setDisLikeChecked(false);
                            joshViewHolder.likeIconCheckbox.setChecked(false);
                            joshViewHolder.dislikeIconCheckbox.setChecked(false);
                            // When undoing at a count of 0, the checkboxes and flags still clear,
                            // but no request or event is sent and the text stays "0".
                            if (likeCount > 0) {
                                likeCount = likeCount - 1;
                                joshViewHolder.txt_like_count.setText(String.valueOf(likeCount));
                                joshViewHolder.callSetActionApi(ActionType.LIKE_NEUTRAL.getType(), String.valueOf(contentData.getNewsId()));
                                logFireBaseEventJosh(contentData, EventType.JOSH_LIKE_NEUTRAL, ActionType.JOSH_LIKE_NEUTRAL);

                            }
                        }

                    } else {
                        showToast(mAppStringsAssets.getNoInternetConnection());
                    }
                }
            });

            joshViewHolder.reportShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while opening the report dialog, including the Activity cast,
                    // is printed and the tap is otherwise ignored.
                    try {
                        if (networkUtility.isNetworkAvailable(mContext)) {
                            if (contentData.getNewsId() != null) {
                                showReportJoshDialog((Activity) mContext, mAppStringsAssets.getArticle_report_msg(), contentData, joshViewHolder);
                            } else {
                                showToast(mAppStringsAssets.getPleaseTryAgainLater());
                            }
                        } else {
                            showToast(mAppStringsAssets.getNoInternetConnection());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The status badge and share tray follow the item's status. Under Review, Rejected,
            // DRAFT and InActive show a badge and hide the tray. On the self_profile screen,
            // Published shows a badge with the tray; other statuses there leave both views as they
            // were. Elsewhere, or with no status, the badge is hidden and the tray shown.
            if (!TextUtils.isEmpty(contentData.getStatus())) {
                if (contentData.getStatus().equalsIgnoreCase("Under Review")) {
                    joshViewHolder.newsStatus.setBackgroundResource(R.drawable.news_status_under_review);
                    joshViewHolder.newsStatus.setVisibility(View.VISIBLE);
                    joshViewHolder.newsStatus.setText(contentData.getStatus());
                    joshViewHolder.layoutShareTrayNew.setVisibility(View.GONE);

                } else if (contentData.getStatus().equalsIgnoreCase("Rejected")) {
                    joshViewHolder.newsStatus.setBackgroundResource(R.drawable.news_status_rejected);
                    joshViewHolder.newsStatus.setVisibility(View.VISIBLE);
                    joshViewHolder.newsStatus.setText(contentData.getStatus());
                    joshViewHolder.layoutShareTrayNew.setVisibility(View.GONE);
                } else if (contentData.getStatus().equalsIgnoreCase("DRAFT")) {
                    joshViewHolder.newsStatus.setBackgroundResource(R.drawable.news_status);
                    joshViewHolder.newsStatus.setVisibility(View.VISIBLE);
                    joshViewHolder.newsStatus.setText(contentData.getStatus());
                    joshViewHolder.layoutShareTrayNew.setVisibility(View.GONE);
                } else if (contentData.getStatus().equalsIgnoreCase("InActive")) {
                    // InActive reuses the rejected background, so only the text tells the two
                    // statuses apart.
                    joshViewHolder.newsStatus.setBackgroundResource(R.drawable.news_status_rejected);

                    joshViewHolder.newsStatus.setVisibility(View.VISIBLE);
                    joshViewHolder.newsStatus.setText(contentData.getStatus());
                    joshViewHolder.layoutShareTrayNew.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile")) {
                    if (contentData.getStatus().equalsIgnoreCase("Published")) {
                        joshViewHolder.newsStatus.setBackgroundResource(R.drawable.news_status_published);
                        joshViewHolder.newsStatus.setVisibility(View.VISIBLE);
                        joshViewHolder.newsStatus.setText(contentData.getStatus());
                        joshViewHolder.layoutShareTrayNew.setVisibility(View.VISIBLE);
                    }
                } else {
                    joshViewHolder.newsStatus.setVisibility(View.GONE);
                    joshViewHolder.layoutShareTrayNew.setVisibility(View.VISIBLE);
                }
            } else {
                joshViewHolder.newsStatus.setVisibility(View.GONE);
                joshViewHolder.layoutShareTrayNew.setVisibility(View.VISIBLE);
            }

            // Image taps depend on status: Under Review offers deletion only, DRAFT offers edit or
            // delete, Published or no status opens the zoomed image, and Rejected or InActive show
            // the reason or a default message. The checks are separate ifs, but the status strings
            // differ, so at most one runs.
            joshViewHolder.imgJoshContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(contentData.getStatus())) {
                        if (contentData.getStatus().equalsIgnoreCase("Under Review")) {
                            // The position captured here is the bind position. removeAt's range
                            // notify rebinds the rows that follow, which refreshes their captured
                            // positions.
                            showDeleteOnlyDialog(contentData, position);
                        }
                        if (contentData.getStatus().equalsIgnoreCase("DRAFT")) {
                            showPickerDialog(contentData, position, "josh");
                        }
                        if (contentData.getStatus().equalsIgnoreCase("Published")) {
                            try {
                                if (!TextUtils.isEmpty(contentData.getImagePath())) {
                                    startPhotoZoomActivity(contentData.getImagePath());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (contentData.getStatus().equalsIgnoreCase("Rejected")) {
                            if (!TextUtils.isEmpty(contentData.getReason())) {
                                // true shows the "Rejected" title. The InActive branch below
                                // passes false and leaves the title as the layout defines it.
                                showRejectedMessage(contentData.getReason(), true);
                            } else {
                                showRejectedMessage(mAppStringsAssets.getNewsUnpublishedMessage(), true);
                            }
                        }
                        if (contentData.getStatus().equalsIgnoreCase("InActive")) {
                            if (!TextUtils.isEmpty(contentData.getReason())) {
                                showRejectedMessage(contentData.getReason(), false);
                            } else {
                                showRejectedMessage(mAppStringsAssets.getNewsInactiveMessage(), false);
                            }
                        }
                    } else {
                        try {
                            if (!TextUtils.isEmpty(contentData.getImagePath())) {
                                startPhotoZoomActivity(contentData.getImagePath());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return mItemList == null ? 0 : mItemList.size() ;
    }
    private void logFireBaseEventJosh(ContentData contentData, EventType eventType, ActionType actionType) {
        // The id is joined with "" so that a null id is logged as the text "null". Content name
        // and type are both the fixed text "josh".
        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent(contentData.getNewsId() + "", "josh", "josh", eventType, actionType.getType());
    }
    private void logFireViewEventJosh(ContentData contentData) {
        if (contentData != null) {
            FirebaseAnalyticsTracker.getInstance(mContext).viewEvent(contentData.getNewsId() + "", "Josh_view_item", "Josh_view_item");

        }
    }
    /**
     * Logs a user action with the title and a content type. Any non-null, non-zero isVideo counts
     * as "Video": with isVideo 2 it logs "Video", although launchDetailScreen opens the article
     * screen for 2.
     */
    private void logFireBaseEvent(ContentData contentData, EventType eventType, ActionType actionType) {
        String contentType = "";
        if (contentData != null) {
            if (contentData.getIsVideo() != null && contentData.getIsVideo() != 0) {
                contentType = "Video";
            } else {
                contentType = "News";
            }
        }

        // The title passed here is getNewsNameHindi, the same text the news card shows as its
        // headline.
        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent(contentData.getNewsId() + "", contentData.getNewsNameHindi(), contentType, eventType, actionType.getType());
    }

    /**
     * View-event form, called on every news-card bind, using the same Video/News rule as the
     * action form above.
     */
    private void logFireBaseEvent(ContentData contentData) {
        if (contentData != null) {
            String contentType = "";
            if (contentData != null) {
                if (contentData.getIsVideo() != null && contentData.getIsVideo() != 0) {
                    contentType = "Video";
                } else {
                    contentType = "News";
                }
            }

            FirebaseAnalyticsTracker.getInstance(mContext).viewEvent(contentData.getNewsId() + "", contentData.getNewsNameHindi(), contentType);

        }
    }

    private void animateView(View view) {
        // Loads a fresh bounce animation on each call and applies MyBounceInterpolator with the
        // values 0.2 and 20, so overlapping taps each get their own Animation object.
        final Animation bounceAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        bounceAnimation.setInterpolator(interpolator);
        view.startAnimation(bounceAnimation);
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * If the sound is still playing, the player is stopped and released and a new one is created
     * and started, so rapid taps restart the pop. Any exception, such as from a player that failed
     * to create, is printed and the sound skipped.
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
     * Opens the swipeable photo viewer. The image list is passed as a Serializable extra, so the
     * List implementation given must be serializable.
     */
    private void startPhotoGallery(List<MediaImages> mediaImages, String socialSharingUrl) {
        Intent intent = new Intent(mContext, PhotoZoomViewPagerActivity.class);
        intent.putExtra("key_image_url", (Serializable) mediaImages);
        intent.putExtra("key_social_sharing_url", socialSharingUrl);
        mContext.startActivity(intent);
    }

    /**
     * Fills a news card: counts, author, image or video thumbnail, title, time, status badge,
     * tags, and handlers for opening, sharing, reporting and showing the contributor. Like the
     * other bind methods, it writes the shared authorData field.
     */
    private void configureNewsArticle(final CategoryListingViewHolder newsArticleViewHolder, final List<ContentData> articleList, final int position) {
        final ContentData contentData = articleList.get(position);
        logFireBaseEvent(contentData);
        // The contributor row is hidden on the user's own profile list and shown everywhere else.
        if (mIsFromProfile) {
            newsArticleViewHolder.contributorViewDetail.setVisibility(View.GONE);
        } else {
            newsArticleViewHolder.contributorViewDetail.setVisibility(View.VISIBLE);
        }
        if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
            ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
            if (actionAsset != null) {
                // Counts are formatted by Utils.convertThousandToK for display, unlike Josh cards,
                // which keep plain integers.
                newsArticleViewHolder.tvLikeCount.setText(Utils.convertThousandToK(actionAsset.getLikeCount()));
                newsArticleViewHolder.viewCount.setText(Utils.convertThousandToK(actionAsset.getViewCount()));
            }
        }

        if (mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
            authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));

            if (authorData != null) {
                if (authorData.getAuthorVerified() != null) {
                    if (authorData.getAuthorVerified() == 1) {
                        newsArticleViewHolder.icVerifiedUser.setVisibility(View.VISIBLE);
                    } else {
                        newsArticleViewHolder.icVerifiedUser.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(authorData.getAuthorName())) {
                    // The author name is trimmed, then passed through Utils.capitalize; poll, quiz
                    // and Josh cards only trim.
                    newsArticleViewHolder.contributorName.setText(Utils.capitalize(authorData.getAuthorName().trim()));
                } else {
                    newsArticleViewHolder.contributorName.setText("");
                }

                if (!TextUtils.isEmpty(authorData.getAuthorImg())) {
                    ImageLoaderUtils.getInstance().showUserImage(mContext, authorData.getAuthorImg(), newsArticleViewHolder.contributorImage);
                } else {
                    ImageLoaderUtils.getInstance().showUserImage(mContext, "", newsArticleViewHolder.contributorImage);
                }

            }
        }

        // The gallery badge appears only with two or more images: a list of 2 shows it, while 1 or
        // none hides it.
        if (contentData.getImageList() != null && contentData.getImageList().size() > 1) {
            newsArticleViewHolder.photo_icon.setVisibility(View.VISIBLE);
        } else {
            newsArticleViewHolder.photo_icon.setVisibility(View.GONE);
        }

        // The play overlay and the thumbnail image are used only when isVideo is exactly 1.
        if (contentData.getIsVideo() != null && contentData.getIsVideo() == 1) {
            newsArticleViewHolder.videoPlay.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(contentData.getThumbPath())) {
                ImageLoaderUtils.getInstance().showNewsImage(mContext, contentData.getThumbPath(), newsArticleViewHolder.ivNewsImage);
            } else {
                ImageLoaderUtils.getInstance().showNewsImage(mContext, null, newsArticleViewHolder.ivNewsImage);
            }

        } else {
            newsArticleViewHolder.videoPlay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(contentData.getImagePath())) {
                ImageLoaderUtils.getInstance().showNewsImage(mContext, contentData.getImagePath(), newsArticleViewHolder.ivNewsImage);
            } else {
                ImageLoaderUtils.getInstance().showNewsImage(mContext, null, newsArticleViewHolder.ivNewsImage);
            }
        }

        if (!TextUtils.isEmpty(contentData.getNewsNameHindi())) {
            newsArticleViewHolder.newsTitle.setText(contentData.getNewsNameHindi());
        } else {
            newsArticleViewHolder.newsTitle.setText("");
        }
        if (!TextUtils.isEmpty(contentData.getPublishTime())) {
            newsArticleViewHolder.contributor_type.setText(contentData.getPublishTime());
        } else {
            newsArticleViewHolder.contributor_type.setText("");
        }

        // Same status rules as the Josh card, except that the view and like row is toggled instead
        // of the share tray.
        if (!TextUtils.isEmpty(contentData.getStatus())) {
            if (contentData.getStatus().equalsIgnoreCase("Under Review")) {
                newsArticleViewHolder.news_status.setBackgroundResource(R.drawable.news_status_under_review);
                newsArticleViewHolder.news_status.setVisibility(View.VISIBLE);
                newsArticleViewHolder.news_status.setText(contentData.getStatus());
                newsArticleViewHolder.viewlikeLayout.setVisibility(View.GONE);

            } else if (contentData.getStatus().equalsIgnoreCase("Rejected")) {
                newsArticleViewHolder.news_status.setBackgroundResource(R.drawable.news_status_rejected);
                newsArticleViewHolder.news_status.setVisibility(View.VISIBLE);
                newsArticleViewHolder.news_status.setText(contentData.getStatus());
                newsArticleViewHolder.viewlikeLayout.setVisibility(View.GONE);
            } else if (contentData.getStatus().equalsIgnoreCase("DRAFT")) {
                newsArticleViewHolder.news_status.setBackgroundResource(R.drawable.news_status);
                newsArticleViewHolder.news_status.setVisibility(View.VISIBLE);
                newsArticleViewHolder.news_status.setText(contentData.getStatus());
                newsArticleViewHolder.viewlikeLayout.setVisibility(View.GONE);
            } else if (contentData.getStatus().equalsIgnoreCase("InActive")) {
                newsArticleViewHolder.news_status.setBackgroundResource(R.drawable.news_status_rejected);
                newsArticleViewHolder.news_status.setVisibility(View.VISIBLE);
                newsArticleViewHolder.news_status.setText(contentData.getStatus());
                newsArticleViewHolder.viewlikeLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile")) {
                if (contentData.getStatus().equalsIgnoreCase("Published")) {
                    newsArticleViewHolder.news_status.setBackgroundResource(R.drawable.news_status_published);
                    newsArticleViewHolder.news_status.setVisibility(View.VISIBLE);
                    newsArticleViewHolder.news_status.setText(contentData.getStatus());
                    newsArticleViewHolder.viewlikeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                newsArticleViewHolder.news_status.setVisibility(View.GONE);
                newsArticleViewHolder.viewlikeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            newsArticleViewHolder.news_status.setVisibility(View.GONE);
            newsArticleViewHolder.viewlikeLayout.setVisibility(View.VISIBLE);
        }


        // Card tap. Published items and items without a status open the detail screen with the
        // current view-count text; the other statuses open the edit, delete or reason dialogs.
        newsArticleViewHolder.news_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contentData.getStatus())) {
                    if (contentData.getStatus().equalsIgnoreCase("Under Review")) {
                        showDeleteOnlyDialog(contentData, position);
                    }
                    if (contentData.getStatus().equalsIgnoreCase("DRAFT")) {
                        showPickerDialog(contentData, position, "NEWS_ARTICLE");
                    }
                    if (contentData.getStatus().equalsIgnoreCase("Published")) {

                        // Passes the displayed view-count text so that the detail screen receives
                        // the same formatted figure the card shows.
                        launchDetailScreen(newsArticleViewHolder.news_cardview, String.valueOf(contentData.getNewsId()), articleList, position, contentData.getIsVideo(), newsArticleViewHolder.viewCount.getText().toString());

                    }
                    if (contentData.getStatus().equalsIgnoreCase("Rejected")) {
                        if (!TextUtils.isEmpty(contentData.getReason())) {
                            showRejectedMessage(contentData.getReason(), true);
                        } else {
                            showRejectedMessage(mAppStringsAssets.getNewsUnpublishedMessage(), true);
                        }
                    }
                    if (contentData.getStatus().equalsIgnoreCase("InActive")) {
                        if (!TextUtils.isEmpty(contentData.getReason())) {
                            showRejectedMessage(contentData.getReason(), false);
                        } else {
                            showRejectedMessage(mAppStringsAssets.getNewsInactiveMessage(), false);
                        }
                    }
                } else {
                    launchDetailScreen(newsArticleViewHolder.news_cardview, String.valueOf(contentData.getNewsId()), articleList, position, contentData.getIsVideo(), newsArticleViewHolder.viewCount.getText().toString());
                }
            }
        });


        // Title tap repeats the card-tap rules so that both targets behave alike. It passes the
        // title view so that double-tap protection applies to the title.
        newsArticleViewHolder.newsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contentData.getStatus())) {
                    if (contentData.getStatus().equalsIgnoreCase("Under Review")) {
                        showDeleteOnlyDialog(contentData, position);
                    }
                    if (contentData.getStatus().equalsIgnoreCase("DRAFT")) {
                        showPickerDialog(contentData, position, "NEWS_ARTICLE");
                    }
                    if (contentData.getStatus().equalsIgnoreCase("Published")) {

                        launchDetailScreen(newsArticleViewHolder.newsTitle, String.valueOf(contentData.getNewsId()), articleList, position, contentData.getIsVideo(), newsArticleViewHolder.viewCount.getText().toString());

                    }
                    if (contentData.getStatus().equalsIgnoreCase("Rejected")) {
                        if (!TextUtils.isEmpty(contentData.getReason())) {
                            showRejectedMessage(contentData.getReason(), true);
                        } else {
                            showRejectedMessage(mAppStringsAssets.getNewsUnpublishedMessage(), true);
                        }
                    }
                    if (contentData.getStatus().equalsIgnoreCase("InActive")) {
                        if (!TextUtils.isEmpty(contentData.getReason())) {
                            showRejectedMessage(contentData.getReason(), false);
                        } else {
                            showRejectedMessage(mAppStringsAssets.getNewsInactiveMessage(), false);
                        }
                    }
                } else {
                    launchDetailScreen(newsArticleViewHolder.newsTitle, String.valueOf(contentData.getNewsId()), articleList, position, contentData.getIsVideo(), newsArticleViewHolder.viewCount.getText().toString());
                }
            }
        });


        // WhatsApp tap on a news card. It records the share type, the item and the holder before
        // sharing, because the success listener reads those fields later. Exceptions are printed
        // and the tap is dropped.
        newsArticleViewHolder.ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mSharedPreferenceManager.saveString("whatsapp_share_news_type", "NEWS_ARTICLE");
                    mWhatsappContentData = contentData;
                    mWhatsappNewsArticleViewHolder = newsArticleViewHolder;
                    animateView(newsArticleViewHolder.ivWhatsapp);
                    if (mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                        authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));
                    }
                    // If this author is not in the map, authorData keeps its earlier value.
                    // Sharing starts whenever that value is non-null.
                    if (authorData != null) {
                        initiateShareOnWhatsapp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Facebook share for news. Unlike Josh cards, no count changes here; the action response
        // refreshes the counts through loadActionData.
        newsArticleViewHolder.ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkUtility.isNetworkAvailable(mContext)) {
                    if (contentData.getNewsId() != null && contentData.getIsVideo() != null) {
                        animateView(newsArticleViewHolder.ivFb);
                        newsArticleViewHolder.callSetActionApi(ActionType.FACEBOOK_SHARE.getType(), String.valueOf(contentData.getNewsId()));
                        ShareUtility.getInstance().shareFacebook((Activity) mContext, Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(contentData.getNewsId()), contentData.getIsVideo()));
                        logFireBaseEvent(contentData, EventType.SHARE, ActionType.FACEBOOK_SHARE);
                        RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                    } else {
                        showToast(mAppStringsAssets.getPleaseTryAgainLater());
                    }

                } else {
                    showToast(mAppStringsAssets.getNoInternetConnection());
                }
            }
        });

        newsArticleViewHolder.contributorViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchContributorDetailScreen(newsArticleViewHolder.contributorViewDetail, contentData.getAuthorId());
            }
        });
        // Shows up to two tags, each opening a category listing. Example: with tags A, B and C, A
        // and B are shown and C is ignored; with only A, tag2 is hidden.
        if (contentData.getArticle_tags() != null && contentData.getArticle_tags().size() > 0) {
            if (contentData.getArticle_tags().size() > 1) {
                // A tag with an empty name is not made visible, but its click listener is still
                // attached below.
                if (!TextUtils.isEmpty(contentData.getArticle_tags().get(0).getTagName())) {
                    newsArticleViewHolder.tag1.setVisibility(View.VISIBLE);
                    newsArticleViewHolder.tag1.setText(contentData.getArticle_tags().get(0).getTagName());
                }
                if (!TextUtils.isEmpty(contentData.getArticle_tags().get(1).getTagName())) {
                    newsArticleViewHolder.tag2.setVisibility(View.VISIBLE);
                    newsArticleViewHolder.tag2.setText(contentData.getArticle_tags().get(1).getTagName());
                }
                newsArticleViewHolder.tag1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategoryActivity(mContext, contentData.getArticle_tags().get(0).getNextPageApi(), contentData.getArticle_tags().get(0).getTagName());
                    }
                });
                newsArticleViewHolder.tag2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategoryActivity(mContext, contentData.getArticle_tags().get(1).getNextPageApi(), contentData.getArticle_tags().get(1).getTagName());
                    }
                });
            } else if (contentData.getArticle_tags().size() > 0) {
                newsArticleViewHolder.tag2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(contentData.getArticle_tags().get(0).getTagName())) {
                    newsArticleViewHolder.tag1.setVisibility(View.VISIBLE);
                    newsArticleViewHolder.tag1.setText(contentData.getArticle_tags().get(0).getTagName());
                }
                newsArticleViewHolder.tag1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategoryActivity(mContext, contentData.getArticle_tags().get(0).getNextPageApi(), contentData.getArticle_tags().get(0).getTagName());
                    }
                });
            } else {
                newsArticleViewHolder.tag1.setVisibility(View.GONE);
                newsArticleViewHolder.tag2.setVisibility(View.GONE);
            }
        } else {
            newsArticleViewHolder.tag1.setVisibility(View.GONE);
            newsArticleViewHolder.tag2.setVisibility(View.GONE);
        }

        // Report tap: it needs a network connection and a news id, then shows the confirmation
        // dialog. Exceptions such as a failed Activity cast are printed.
        newsArticleViewHolder.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        if (contentData.getNewsId() != null) {
                            showReportDialog((Activity) mContext, mAppStringsAssets.getArticle_report_msg(), contentData, newsArticleViewHolder);
                        } else {
                            showToast(mAppStringsAssets.getPleaseTryAgainLater());
                        }
                    } else {
                        showToast(mAppStringsAssets.getNoInternetConnection());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shares the news item stored in mWhatsappContentData, so a caller must set it before calling.
     * Videos go straight to WhatsApp with the URL. Other items need storage permission on M and
     * later: if it is missing, request code 2000 asks for it and nothing is shared on this call.
     * Before M, the sharing view is built directly.
     */
    public void initiateShareOnWhatsapp() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (mWhatsappContentData.getNewsId() != null && mWhatsappContentData.getIsVideo() != null) {
                // URL built from the share template, the news id and the video flag. The video
                // branch below builds the same URL again.
                final String sharingUrl = Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()), mWhatsappContentData.getIsVideo());
                if(mWhatsappContentData.getIsVideo()==1) {
                    ShareUtility.getInstance().shareOnWhatsapp(mContext, Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()), mWhatsappContentData.getIsVideo()), mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (((Activity) mContext).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            shareUI(sharingUrl);
                        } else {
                            // Permission request code 2000. Nothing in this class resumes the
                            // share once permission is granted.
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                        }
                    } else {
                        shareUI(sharingUrl);
                    }
                }
                // Only these three host activity types get a success listener; with any other host
                // the share happens but no action or event is recorded. A new listener is set on
                // every tap, and it reads the shared fields when it fires.
                if (mContext instanceof CategoriesListingActivity) {
                    ((CategoriesListingActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            animateView(mWhatsappNewsArticleViewHolder.ivWhatsapp);
                            // Sends the WhatsApp action for the stored item, whose response
                            // updates the counts on the saved holder.
                            mWhatsappNewsArticleViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(mWhatsappContentData.getNewsId()));
                            logFireBaseEvent(mWhatsappContentData, EventType.SHARE, ActionType.WHATSAPP_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        }
                    });
                }
                if (mContext instanceof OtherUserProfileActivity) {
                    ((OtherUserProfileActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            animateView(mWhatsappNewsArticleViewHolder.ivWhatsapp);
                            mWhatsappNewsArticleViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(mWhatsappContentData.getNewsId()));
                            logFireBaseEvent(mWhatsappContentData, EventType.SHARE, ActionType.WHATSAPP_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());

                        }
                    });
                }
                if (mContext instanceof UserProfileActivity) {
                    ((UserProfileActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            animateView(mWhatsappNewsArticleViewHolder.ivWhatsapp);
                            mWhatsappNewsArticleViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(mWhatsappContentData.getNewsId()));
                            logFireBaseEvent(mWhatsappContentData, EventType.SHARE, ActionType.WHATSAPP_SHARE);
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
     * Josh version of initiateShareOnWhatsapp. Non-video items use shareUIJosh, and the success
     * listener raises the share count shown on the saved Josh holder.
     */
    public void initiateShareOnWhatsappJosh() {
        if (networkUtility.isNetworkAvailable(mContext)) {
            if (mWhatsappContentData.getNewsId() != null && mWhatsappContentData.getIsVideo() != null) {
                final String sharingUrl = Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()), mWhatsappContentData.getIsVideo());
                if (mWhatsappContentData.getIsVideo()==1) {
                    ShareUtility.getInstance().shareOnWhatsapp(mContext, Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()), mWhatsappContentData.getIsVideo()), mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (((Activity) mContext).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            shareUIJosh(sharingUrl);
                        } else {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                        }
                    } else {
                        shareUIJosh(sharingUrl);
                    }
                }
                if (mContext instanceof CategoriesListingActivity) {
                    ((CategoriesListingActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            // Parses the displayed count and adds one, so "7" becomes "8" before
                            // the action request. If the request fails, onErrorListener takes it
                            // back to 7.
                            Integer whatsappShareCount = Integer.parseInt(String.valueOf(mWhatsappJoshViewHolder.txt_whatsapp_count.getText()));
                            whatsappShareCount = whatsappShareCount + 1;
                            animateView(mWhatsappJoshViewHolder.whatsappIconCheckbox);
                            mWhatsappJoshViewHolder.txt_whatsapp_count.setText(String.valueOf(whatsappShareCount));
                            mWhatsappJoshViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(mWhatsappContentData.getNewsId()));
                            logFireBaseEventJosh(mWhatsappContentData, EventType.SHARE, ActionType.JOSH_WHATSAPP_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());

                        }
                    });
                }
                if (mContext instanceof OtherUserProfileActivity) {
                    ((OtherUserProfileActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            Integer whatsappShareCount = Integer.parseInt(String.valueOf(mWhatsappJoshViewHolder.txt_whatsapp_count.getText()));
                            whatsappShareCount = whatsappShareCount + 1;
                            animateView(mWhatsappJoshViewHolder.whatsappIconCheckbox);
                            mWhatsappJoshViewHolder.txt_whatsapp_count.setText(String.valueOf(whatsappShareCount));
                            mWhatsappJoshViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(mWhatsappContentData.getNewsId()));
                            logFireBaseEventJosh(mWhatsappContentData, EventType.SHARE, ActionType.JOSH_WHATSAPP_SHARE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());

                        }
                    });
                }

                if (mContext instanceof UserProfileActivity) {
                    ((UserProfileActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            Integer whatsappShareCount = Integer.parseInt(String.valueOf(mWhatsappJoshViewHolder.txt_whatsapp_count.getText()));
                            whatsappShareCount = whatsappShareCount + 1;
                            animateView(mWhatsappJoshViewHolder.whatsappIconCheckbox);
                            mWhatsappJoshViewHolder.txt_whatsapp_count.setText(String.valueOf(whatsappShareCount));
                            mWhatsappJoshViewHolder.callSetActionApi(ActionType.WHATSAPP_SHARE.getType(), String.valueOf(mWhatsappContentData.getNewsId()));
                            logFireBaseEventJosh(mWhatsappContentData, EventType.SHARE, ActionType.JOSH_WHATSAPP_SHARE);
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
     * The Josh sharing view uses only the stored item's image path, the URL and the
     * missing-WhatsApp message, with no author details.
     */
    private void shareUIJosh(String sharingUrl) {
        ShareUtility.getInstance().createSharingViewJosh(mContext, mWhatsappContentData.getImagePath(),
                sharingUrl, mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
    }

    /**
     * Converts the item's HTML body to plain text and builds the sharing view from the stored item
     * and the shared authorData. That field must be non-null here, which both share taps check
     * before calling.
     */
    private void shareUI(String sharingUrl) {
        final String content = Utils.html2text(mWhatsappContentData.getNewsContent());
        ShareUtility.getInstance().createSharingView(mContext, mWhatsappContentData.getNewsNameHindi(), content,
                authorData.getAuthorName(), authorData.getAuthorVerified(), mWhatsappContentData.getImagePath(),
                authorData.getAuthorImg(), sharingUrl, mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
    }

    /**
     * Shows a cancellable message dialog with a transparent window and an OK label from
     * mAppStringsAssets. isreject shows the localized "Rejected" title.
     */
    private void showRejectedMessage(String message, boolean isreject) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.post_rejected_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // requireNonNull turns a missing dialog window into an immediate NullPointerException
        // rather than a later, silent failure.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView cancelTv = view.findViewById(R.id.cancel);
        cancelTv.setText(mAppStringsAssets.getOk());
        TextView descTv = view.findViewById(R.id.rejected_description);
        descTv.setText(message);
        TextView rejectedTv = view.findViewById(R.id.md_styled_dialog_title);
        if (isreject) {
            rejectedTv.setVisibility(View.VISIBLE);
            rejectedTv.setText(mAppStringsAssets.getRejected());
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
        // The width comes from the example_dimen dimension and is applied after show(), with the
        // height wrapping the content.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Edit-or-delete dialog for drafts. Edit opens JoshPostActivity when viewType is "josh" (any
     * case) and GenericPostActivity otherwise. Delete passes an empty article id, which sends the
     * confirmation to local deletion from the retry list instead of the server.
     */
    private void showPickerDialog(ContentData contentData, int position, String viewType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.edit_delete_dialog, null);
        builder.setView(view);
        LinearLayout editLayout = view.findViewById(R.id.edit_layout);
        final AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewType.equalsIgnoreCase("josh")) {
                    launchJoshPostActivity(contentData);
                } else {
                    launchGenericPost(contentData);
                }
                dialog.dismiss();
            }
        });
        LinearLayout deleteLayout = view.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmationDialog("", contentData, position);
                dialog.dismiss();
            }
        });
        TextView cancelTv = view.findViewById(R.id.cancel);
        cancelTv.setText(mAppStringsAssets.getCancel());
        TextView chooseTv = view.findViewById(R.id.label);
        TextView deleteTv = view.findViewById(R.id.delete_tv);
        TextView editTv = view.findViewById(R.id.edit_tv);
        deleteTv.setText(mAppStringsAssets.getLabelDeleteUnderReviewPost());
        chooseTv.setText(mAppStringsAssets.getChoose());
        editTv.setText(mAppStringsAssets.getLabelEditUnderReviewPost());
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Delete-only dialog for posts under review. It passes the real news id, so a confirmed
     * deletion goes to the deletePost endpoint. With a null item or id, the dialog just closes.
     */
    private void showDeleteOnlyDialog(ContentData contentData, int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.only_delete_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentData != null && contentData.getNewsId() != null) {
                    showDeleteConfirmationDialog(String.valueOf(contentData.getNewsId()), contentData, position);
                }
                dialog.dismiss();
            }
        });
        TextView cancelTv = view.findViewById(R.id.cancel);
        TextView chooseTv = view.findViewById(R.id.label);
        chooseTv.setText(mAppStringsAssets.getChoose());
        cancelTv.setText(mAppStringsAssets.getCancel());
        TextView deleteTv = view.findViewById(R.id.delete_tv);
        deleteTv.setText(mAppStringsAssets.getLabelDeleteUnderReviewPost());
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.example_dimen);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the deleted toast, then sends a "com.update" broadcast with no extras.
     */
    private void fireBroadcast() {
        Intent intent = new Intent("com.update");
        showToast(mAppStringsAssets.getPostDeletedSuccessfully());
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcasts, removes the item and notifies the removal. The range notify then rebinds the
     * shifted rows so that their click listeners hold correct positions: removing index 3 from 10
     * items leaves 9, and rows from 3 on are rebound. A null entry at that index is left alone.
     */
    private void removeAt(int position) {
        if (mItemList.get(position) != null) {
            fireBroadcast();
            mItemList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mItemList.size());
        }
    }

    /**
     * On confirmation, a non-empty article id deletes on the server and an empty one deletes from
     * the local retry list. The other two buttons do nothing.
     */
    private void showDeleteConfirmationDialog(String articleId, ContentData contentData, int position) {
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                if (!TextUtils.isEmpty(articleId)) {
                    deletePostUnderReview(articleId, position);
                } else {
                    deletePostLocal(position, contentData);
                }
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {
            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(mContext, mAppStringsAssets.getAppTitle(),
                mAppStringsAssets.getDeleteRequiredMessage(), mAppStringsAssets.getDeleteAlertPositiveText()
                , mAppStringsAssets.getDeleteAlertNegativeText(), dialogButtonListener, true);
    }

    /**
     * Sends "article_id" to the deletePost endpoint. If that endpoint is not configured, nothing
     * happens and the user sees no message.
     */
    private void deletePostUnderReview(String articleId, int position) {
        HashMap<String, String> deleteArticleMap = new HashMap<>();
        deleteArticleMap.put("article_id", articleId);
        String REQUESTED_API_URL = "";
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("deletePost"))) {
            REQUESTED_API_URL = AppObjects.getInstance().getRequestedApi("deletePost");
        }
        if (!TextUtils.isEmpty(REQUESTED_API_URL)) {
            deleteArticleResponse(REQUESTED_API_URL, deleteArticleMap, position);
        }

    }

    /**
     * Loads the stored retry list, removes each entry whose news id equals this item's id along
     * with the adapter row, and saves the list back. If nothing is stored, nothing is removed.
     */
    private void deletePostLocal(int position, ContentData contentData) {
        List<ContentData> contentData1 = loadLocalNewsList();
        if (contentData1 != null && contentData1.size() > 0) {
            for (int i = 0; i < contentData1.size(); i++) {
                // Integer equals compares values, so two equal ids held in different Integer
                // objects still match.
                if (contentData1.get(i).getNewsId().equals(contentData.getNewsId())) {
                    removeAt(position);
                    contentData1.remove(contentData1.get(i));
                    saveLocalNewsList(contentData1);
                }
            }
        }
    }

    /**
     * Removes the row only when the HTTP call succeeds and the body's status code is 200. A null
     * body makes the status read throw, and that exception is printed.
     */
    private void deleteArticleResponse(String url, HashMap<String, String> deleteArticleMap, int position) {
        mNetworkInterface.deleteArticle(url, deleteArticleMap).enqueue(new Callback<DeleteArticleResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeleteArticleResponse> call, @NonNull Response<DeleteArticleResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().getCode() == 200) {
                            removeAt(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeleteArticleResponse> call, @NonNull Throwable t) {
                if (t instanceof JsonSyntaxException) {
                    if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    // Failures other than JSON parsing show the throwable's toString directly in
                    // the toast.
                    showToast(t.toString());
                }
            }
        });
    }


    /**
     * Wraps the item in a single-element list under "editNews" for the generic edit screen.
     */
    private void launchGenericPost(ContentData contentData) {
        Intent intent = new Intent(mContext, GenericPostActivity.class);
        ArrayList<Parcelable> dataList = new ArrayList<>();
        dataList.add(contentData);
        intent.putParcelableArrayListExtra("editNews", dataList);
        mContext.startActivity(intent);
    }

    /**
     * Opens a contributor's profile: the signed-in user's own profile, or the other-user screen.
     * Nothing opens while fromWhichScreen is "self_profile".
     */
    private void launchContributorDetailScreen(final View contributorViewDetail, String authorId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            //Added double click protection
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            contributorViewDetail.setEnabled(true);
                        }
                    },
                    30L);

            // The view is disabled immediately, and the Handler posted above enables it again 30
            // ms later, so a second tap within that window is ignored.
            contributorViewDetail.setEnabled(false);
            if (TextUtils.isEmpty(fromWhichScreen) || !fromWhichScreen.equalsIgnoreCase("self_profile")) {
                // Compares the author id with the stored user id as text: user_id 42 and author
                // "42" open the own profile. If no id is stored, -1 is compared.
                if (authorId.equalsIgnoreCase(String.valueOf(SharedPreferenceManager.getInstance(mContext).getInt("user_id", -1)))) {
                    // the author is the signed-in user
                    launchSelfProfileScreen();
                } else {
                    launchOtherUserScreen(authorId);
                }
            }
        } else {
            showToast(mAppStringsAssets.getNoInternetConnection());
        }

    }

    /**
     * Opens the video or article detail screen for one list item. The view is disabled for 30 ms
     * to absorb a second tap.
     */
    private void launchDetailScreen(final View view, String articleId, final List<ContentData> articleList, final int position, Integer isVideo, String viewCount) {
        //Added double click protection
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        view.setEnabled(true);
                    }
                },
                30L);

        view.setEnabled(false);
        // The detail screens open only when ValidationUtility.isNotEmptyOrNull returns true for this
        // id text.
        if (ValidationUtility.isNotEmptyOrNull(String.valueOf(articleId))) {
            Intent intent;
            // An isVideo of 1 opens the video screen; any other value (or none) opens the article screen.
            if (isVideo != null && isVideo == 1) {
                intent = new Intent(mContext, VideoConsumptionActivity.class);
            } else {
                intent = new Intent(mContext, ArticleConsumptionActivity.class);
            }
            // The view count is passed only when the card shows some text.
            if (!TextUtils.isEmpty(viewCount)) {
                intent.putExtra("current_view_count", viewCount);
            }
            intent.putExtra("is_deep_link", false);
            // The whole item is passed as a Parcelable along with its publish time; "is_deep_link"
            // false marks a launch from the list.
            intent.putExtra("article_list", (Parcelable) articleList.get(position));
            intent.putExtra("date", articleList.get(position).getPublishTime());
            mContext.startActivity(intent);
        }
    }

    /**
     * CLEAR_TOP reuses an existing OtherUserProfileActivity in the task instead of stacking a new
     * one. "followingId" carries the author id.
     */
    private void launchOtherUserScreen(String authorId) {
        Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
        intent.putExtra("from_where", "category_listing");
        intent.putExtra("followingId", authorId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    private void launchSelfProfileScreen() {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(intent);
    }

    /**
     * Changes margins only when the view's layout params support margins; other views are left
     * unchanged.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Stores the list as Gson JSON under the "retry list" preference key, replacing anything saved
     * before.
     */
    private void saveLocalNewsList(List<ContentData> contentData) {
        String jsonText = new Gson().toJson(contentData);
        mSharedPreferenceManager.saveString("retry list", jsonText);
    }

    /**
     * Returns null when nothing is stored under "retry list", otherwise the list parsed by Gson as
     * ArrayList<ContentData>.
     */
    private List<ContentData> loadLocalNewsList() {
        List<ContentData> homeFeedList;
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list", ""))) {
            Gson gson = new Gson();
            homeFeedList = gson.fromJson(mSharedPreferenceManager.getString("retry list", ""),
                    new TypeToken<ArrayList<ContentData>>() {
                    }.getType());
            return homeFeedList;
        }
        return null;
    }

    /**
     * Maps each item's view-type text, compared without case, to a type number. Empty or
     * unrecognized text, and a null or empty list, give NEWS_TRAY; the empty-list check avoids
     * indexing into an empty list.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItemList != null && mItemList.size() > 0) {
            if (!TextUtils.isEmpty(mItemList.get(position).getViewType())) {
                if (mItemList.get(position).getViewType().equalsIgnoreCase(HomeViewType.POLL.getType())) {
                    return HomeViewType.POLL.getValue();
                } else if (mItemList.get(position).getViewType().equalsIgnoreCase(HomeViewType.QUIZ.getType())) {
                    return HomeViewType.QUIZ.getValue();
                } else if (mItemList.get(position).getViewType().equalsIgnoreCase(HomeViewType.JOSH.getType())) {
                    return HomeViewType.JOSH.getValue();
                } else {
                    return HomeViewType.NEWS_TRAY.getValue();
                }

            } else {
                return HomeViewType.NEWS_TRAY.getValue();
            }
        } else {
            return HomeViewType.NEWS_TRAY.getValue();
        }
    }

    /**
     * The name and listing API are attached only when the URL is non-empty; otherwise the category
     * screen starts without them. The mContext parameter shadows the adapter field.
     */
    public void launchCategoryActivity(Context mContext, String catgoryUrl, String categoryName) {
        Intent intent = new Intent(mContext, CategoriesListingActivity.class);
        if (!TextUtils.isEmpty(catgoryUrl)) {
            intent.putExtra("catgory_name", categoryName);
            intent.putExtra("catgory_listing_api", catgoryUrl);
        }
        mContext.startActivity(intent);

    }

    /**
     * Holder for news cards. It also makes the news card's action and report requests and applies
     * their results to its own count views.
     */
    class CategoryListingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout viewlikeLayout;
        TextView tag1, tag2;
        ImageView ivView, ivLike, ivNewsImage, ivWhatsapp, ivFb, ivReport, videoPlay, photo_icon, icVerifiedUser;
        TextView newsTitle, news_status, contributorName, contributor_type, tvLikeCount, viewCount, news_button;
        RelativeLayout news_cardview, contributorViewDetail;
        ImageView contributorImage;
        ContentData mContentData;

        CategoryListingViewHolder(View itemView) {
            super(itemView);
            viewlikeLayout = (LinearLayout) itemView.findViewById(R.id.viewlikeLayout);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            ivView = (ImageView) itemView.findViewById(R.id.ivView);
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
            ivNewsImage = (ImageView) itemView.findViewById(R.id.ivNewsImage);
            icVerifiedUser = (ImageView) itemView.findViewById(R.id.icVerifiedUser);
            news_status = (TextView) itemView.findViewById(R.id.news_status);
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
            // news_cardview is bound to the newsImageLayout id, so card taps register on the image
            // area.
            news_cardview = (RelativeLayout) itemView.findViewById(R.id.newsImageLayout);
            ivReport = (ImageView) itemView.findViewById(R.id.ivReport);

        }

        /**
         * Builds the request map for a news action. Like, dislike, neutral and share types add
         * "action" and need the token. A report adds device id, token and user id and needs only
         * the report endpoint. All of them need network, setArticleActionUrl and a non-empty
         * article id.
         */
        private void callSetActionApi(String actionType, String articleId) {


            if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(setArticleActionUrl)) {
                if (!TextUtils.isEmpty(articleId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("article_id", articleId);

                    if (actionType.equalsIgnoreCase(ActionType.LIKE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.DISLIKE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.ARTICLE_REPORT.getType())) {
                        map.put("device_id", mDeviceId);
                        map.put("token", mAuthToken);
                        map.put("user_id", "" + mUserID);
                        if (!TextUtils.isEmpty(mReportUrl)) {
                            setReportArticle(mReportUrl, map, RequestCode.REPORT_ARTICLE);
                        }
                    }


                }
            }
        }

        /**
         * Sends an action with the token. Only a successful HTTP response with status 200 reaches
         * onResponseListener. JSON parse failures show the localized message, and other failures
         * go to onErrorListener.
         */
        private void setArticleActionDetails(String authToken, final String url, HashMap<String, String> map, final int requestCode) {
            mNetworkInterface.setArticleActionData(authToken, url, map).enqueue(new Callback<ArticleActionResponseModel>() {
                @Override
                public void onResponse(Call<ArticleActionResponseModel> call,
                                       Response<ArticleActionResponseModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(requestCode, response.body());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {
                    if (t instanceof JsonSyntaxException) {
                        if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                        }
                    } else {
                        onErrorListener(requestCode, t.getMessage());
                    }
                }
            });
        }


        /**
         * Posts a report. With status 200 it shows the thanks dialog with the server's message, or
         * "" when that is empty. The context is cast to Activity.
         */
        private void setReportArticle(String url, HashMap<String, String> map, final int requestCode) {
            mNetworkInterface.reportArticle( url, map).enqueue(new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call,
                                       Response<ReportResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                ReportResponse reportResponse = response.body();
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
                        if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                        }
                    } else {
                        onErrorListener(requestCode, t.getMessage());
                    }
                }
            });
        }


        /**
         * Each listed action code refreshes the counts from the first asset of the response. Any
         * exception is printed.
         */
        private void onResponseListener(int requestCode, ArticleActionResponseModel response) {
            try {
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                    if (response != null) {
                        if (response.getAssets() != null && response.getAssets().size() > 0) {
                            loadActionData(response.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                    if (response != null) {
                        if (response.getAssets() != null && response.getAssets().size() > 0) {
                            loadActionData(response.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                    if (response != null) {
                        if (response.getAssets() != null && response.getAssets().size() > 0) {
                            loadActionData(response.getAssets().get(0));
                        }
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                    if (response != null) {
                        if (response.getAssets() != null && response.getAssets().size() > 0) {
                            loadActionData(response.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                    if (response != null) {
                        if (response.getAssets() != null && response.getAssets().size() > 0) {
                            loadActionData(response.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                    if (response != null) {
                        if (response.getAssets() != null && response.getAssets().size() > 0) {
                            loadActionData(response.getAssets().get(0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rolls back a failed like or unlike on the news card: "12" becomes "11" after a failed
         * LIKE and "13" after a failed LIKE_NEUTRAL. Parse or state errors are caught and printed.
         */
        private void onErrorListener(int requestCode, String toString) {

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                try {
                    Integer likeCount = Integer.parseInt(String.valueOf(tvLikeCount.getText()));
                    likeCount = likeCount - 1;
                    tvLikeCount.setText(String.valueOf(likeCount));
                    mContentData.setLikeChecked(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                try {
                    Integer likeCount = Integer.parseInt(String.valueOf(tvLikeCount.getText()));
                    likeCount = likeCount + 1;
                    tvLikeCount.setText(String.valueOf(likeCount));
                    mContentData.setLikeChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The like count is written as a plain integer and the view count in the formatted form.
         */
        private void loadActionData(ActionAsset actionAsset) {
            tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));
            viewCount.setText(Utils.convertThousandToK(actionAsset.getViewCount()));
        }

        /**
         * Sets the item's like flag from the action map: liked gives true and disliked gives
         * false. Neither, or no entry, leaves the flag unchanged.
         */
        private void setInitialStateOfLikeDislike(ContentData contentData) {
            if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
                ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
                if (actionAsset != null) {
                    if (actionAsset.getIsLiked() == 1) {
                        contentData.setLikeChecked(true);
                    } else if (actionAsset.getIsDisliked() == 1) {
                        contentData.setLikeChecked(false);
                    }
                }
            }
        }

    }

    /**
     * Holder for Josh cards. It owns the like, dislike, share, report, follow and profile-schema
     * requests, and updates its own counts, checkboxes and follow buttons from their results.
     */
    private class JoshViewHolder extends RecyclerView.ViewHolder {

        TextView txt_like_count;
        TextView txt_dislike_count;
        TextView tvFacebookCount;
        TextView txt_whatsapp_count;
        ImageView fbIconCheckbox;
        ImageView whatsappIconCheckbox;
        LinearLayout likeLayout;
        LinearLayout dislikeLayout;
        CheckBox likeIconCheckbox;
        CheckBox dislikeIconCheckbox;
        LinearLayout fbShareLayout;
        LinearLayout wpShareLayout;
        LinearLayout reportShareLayout;
        LinearLayout layoutShareTrayNew;
        TextView newsStatus;
        CircleImageView contributorImage;
        ImageView icVerifiedUser;
        ImageView imgJoshContent;
        TextView contributorName;
        TextView contributorType;
        TextView followUnfollow;
        TextView txtFollowing;
        RelativeLayout contributor_detail;
        LinearLayout userNameLayout;
        ContentData mContentData;
        public ContentData getContentData() {
            return mContentData;
        }

        /**
         * Stores the bound item; onErrorListener writes rollback flags to it.
         */
        public void setContentData(ContentData contentData) {
            mContentData = contentData;
        }

        public JoshViewHolder(View itemView) {
            super(itemView);

            contributorName = (TextView) itemView.findViewById(R.id.contributorName);
            icVerifiedUser = (ImageView) itemView.findViewById(R.id.icVerifiedUser);
            contributorType = (TextView) itemView.findViewById(R.id.contributor_type);
            contributor_detail = itemView.findViewById(R.id.contributor_detail);
            contributorImage = (CircleImageView) itemView.findViewById(R.id.contributorImage);
            followUnfollow = (TextView) itemView.findViewById(R.id.follow_unfollow);
            imgJoshContent = (ImageView) itemView.findViewById(R.id.img_josh_content);
            txtFollowing = (TextView) itemView.findViewById(R.id.following);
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
            layoutShareTrayNew = itemView.findViewById(R.id.layout_share_tray_new);
            newsStatus = itemView.findViewById(R.id.news_status);

        }
        /**
         * Checks the boxes from the action map. Liked takes priority over disliked, and the item's
         * flags are set to match. With neither state, or no entry, both boxes clear but the item's
         * flags stay as they were.
         */
        public void setInitialJoshOfLikeDislike(ContentData contentData) {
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
         * Follow buttons appear only outside both profile screens, following the map's
         * is_following value. With no entry for the author, the buttons keep their current
         * visibility.
         */
        private void setInitialStateOfFollowUnfollow(ContentData contentData) {
            if (!mIsFromProfile && !mIsFromOtherProfile) {
                if (mFollowUnfollowActionHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                    ActionAsset actionAsset = mFollowUnfollowActionHashMap.get(String.valueOf(contentData.getAuthorId()));
                    if (actionAsset != null) {
                        if (actionAsset.getIs_following() == 1) {
                            followUnfollow.setVisibility(View.GONE);
                            txtFollowing.setVisibility(View.VISIBLE);
                        } else if (actionAsset.getIs_following() == 2) {
                            followUnfollow.setVisibility(View.GONE);
                            txtFollowing.setVisibility(View.GONE);
                        } else {
                            followUnfollow.setVisibility(View.VISIBLE);
                            txtFollowing.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                followUnfollow.setVisibility(View.GONE);
                txtFollowing.setVisibility(View.GONE);

            }
        }

        /**
         * Runs after the server confirms a follow: it shows Following, animates it, plays the
         * sound and broadcasts the followed id.
         */
        private void updateFollowData(String followingId) {
            followUnfollow.setVisibility(View.GONE);
            txtFollowing.setVisibility(View.VISIBLE);
            animateViewFollowUnFollow(txtFollowing);
            playSound();
            fireBroadcast(followingId);
        }


        /**
         * Runs after the server confirms an unfollow: it shows Follow again, animates it, plays
         * the sound and broadcasts the id.
         */
        private void updateUnFollowData(String followingId) {
            txtFollowing.setVisibility(View.GONE);
            followUnfollow.setVisibility(View.VISIBLE);
            animateViewFollowUnFollow(followUnfollow);
            playSound();
            fireBroadcast(followingId);
        }

        /**
         * Same map rules as the news holder's callSetActionApi. Here results and failures are
         * applied to the Josh holder's four counts and two checkboxes.
         */
        public void callSetActionApi(String actionType, String articleId) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(setArticleActionUrl)) {
                if (!TextUtils.isEmpty(articleId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("article_id", articleId);
                    if (actionType.equalsIgnoreCase(ActionType.LIKE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.DISLIKE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
                        }
                    }

                    if (actionType.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())) {
                        map.put("action", actionType);
                        if (!TextUtils.isEmpty(mAuthToken)) {
                            setArticleActionDetails(mAuthToken, setArticleActionUrl, map, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
                        }
                    }
                    if (actionType.equalsIgnoreCase(ActionType.ARTICLE_REPORT.getType())) {
                        map.put("device_id", mDeviceId);
                        map.put("token", mAuthToken);
                        map.put("user_id", "" + mUserID);
                        if (!TextUtils.isEmpty(mReportUrl)) {
                            setReportArticle(mReportUrl, map, RequestCode.REPORT_ARTICLE);
                        }
                    }
                }


            }
        }

        /**
         * The first argument is passed unchanged to updateFollow; unFollowUser supplies the
         * unfollow endpoint in this slot. A status of 200 goes to onResponseListener, and any
         * other result shows the please_try_later text.
         */
        public void updateUnfollow(String authToken, HashMap<String, String> map, final int requestCode) {
            mNetworkInterface.updateFollow(authToken, map)
                    .enqueue(new Callback<UserProfileUpdateResponseModel>() {
                        @Override
                        public void onResponse(Call<UserProfileUpdateResponseModel> call,
                                               Response<UserProfileUpdateResponseModel> response) {
                            try {
                                if (response.isSuccessful()) {
                                    // Progress is hidden only on HTTP success here; an
                                    // unsuccessful response shows the toast but leaves the
                                    // progress view up.
                                    hideCustomProgress();
                                    if (response.body() != null) {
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
                            if (t instanceof JsonSyntaxException) {
                                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                                    showToast(mAppStringsAssets.getJsonSyntaxError());
                                }
                            } else {
                                onErrorListener(requestCode, t.toString());
                            }
                        }
                    });
        }

        /**
         * Sends a follow request through updateFollow, with callfollowUser supplying the follow
         * endpoint as the first argument. Progress hides only once a body is present or the call
         * fails.
         */
        public void followUser(String authToken, HashMap<String, String> map, final int requestCode) {
            mNetworkInterface.updateFollow(authToken, map)
                    .enqueue(new Callback<UserProfileUpdateResponseModel>() {
                        @Override
                        public void onResponse(Call<UserProfileUpdateResponseModel> call,
                                               Response<UserProfileUpdateResponseModel> response) {

                            try {
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        hideCustomProgress();
                                        if (response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                                            onResponseListener(requestCode, response.body());
                                        } else {
                                            showToast(mContext.getResources().getString(R.string.please_try_later));
                                        }
                                    } else {
                                        showToast(mContext.getResources().getString(R.string.please_try_later));
                                    }
                                } else {
                                    showToast(mContext.getResources().getString(R.string.please_try_later));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserProfileUpdateResponseModel> call, Throwable t) {
                            hideCustomProgress();
                            if (t instanceof JsonSyntaxException) {
                                if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                                    showToast(mAppStringsAssets.getJsonSyntaxError());
                                }
                            } else {
                                onErrorListener(requestCode, t.toString());
                            }

                        }
                    });
        }

        /**
         * Sends a Josh action. Status 200 refreshes the holder from the response; non-JSON
         * failures roll back through onErrorListener.
         */
        public void setArticleActionDetails(String authToken, final String url, HashMap<String, String> map, final int requestCode) {
            mNetworkInterface.setArticleActionData(authToken, url, map).enqueue(new Callback<ArticleActionResponseModel>() {
                @Override
                public void onResponse(Call<ArticleActionResponseModel> call,
                                       Response<ArticleActionResponseModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                onResponseListener(requestCode, response.body());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {
                    if (t instanceof JsonSyntaxException) {
                        if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                        }
                    } else {
                        onErrorListener(requestCode, t.getMessage());
                    }
                }
            });
        }

        /**
         * Fetches the profile schema. Status 200 goes to onResponseListener; every other path
         * hides the progress view. A JSON syntax error shows no message.
         */
        public void getUserProfileSchema(String url, int requestCode) {
            mNetworkInterface.getUserSchemaResponseModel(url).enqueue(new Callback<UserSchemaResponseModel>() {
                @Override
                public void onResponse(@NonNull Call<UserSchemaResponseModel> call, @NonNull Response<UserSchemaResponseModel> response) {
                    try {

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().getStatus().getCode() == 200) {
                                    onResponseListener(requestCode, response.body());
                                } else {
                                    hideCustomProgress();

                                }
                            }
                        } else {
                            hideCustomProgress();
                        }
                    } catch (Exception e) {
                        hideCustomProgress();
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserSchemaResponseModel> call, @NonNull Throwable t) {
                    hideCustomProgress();
                    if (t instanceof JsonSyntaxException) {
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {

                        }
                    } else {
                        onErrorListener(requestCode, t.toString());
                    }
                }
            });

        }

        /**
         * Posts a Josh report; on status 200 it shows the thanks dialog with the server's text or
         * an empty one.
         */
        public void setReportArticle(String url, HashMap<String, String> map, final int requestCode) {
            mNetworkInterface.reportArticle( url, map).enqueue(new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call,
                                       Response<ReportResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus().getCode() == 200) {
                                ReportResponse reportResponse = response.body();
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
                        if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                        }
                    } else {
                        onErrorListener(requestCode, t.getMessage());
                    }
                }
            });
        }

        /**
         * Takes every response as Object and casts it according to the request code, so each code
         * must be paired with its model type. A mismatch throws ClassCastException, which is
         * caught and printed.
         */
        public void onResponseListener(int requestCode, Object response) {
            try {
                if (requestCode == RequestCode.GET_USER_SCHEMA) {
                    if (response != null) {
                        UserSchemaResponseModel userSchemaResponseModel = (UserSchemaResponseModel) response;
                        if (userSchemaResponseModel.getAssets() != null && userSchemaResponseModel.getAssets().size() > 0) {
                            List<UserAsset> dataList = userSchemaResponseModel.getAssets();
                            hideCustomProgress();
                            for (int i = 0; i < dataList.size(); i++) {
                                // Only assets whose key is "userInfo" (any case) update the follow
                                // buttons.
                                if (dataList.get(i).getKey().equalsIgnoreCase("userInfo")) {
                                    setData(dataList.get(i));
                                }
                            }
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                    if (response != null) {
                        ArticleActionResponseModel articleActionResponse = (ArticleActionResponseModel) response;
                        if (articleActionResponse.getAssets() != null && articleActionResponse.getAssets().size() > 0) {
                            loadActionData(articleActionResponse.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                    if (response != null) {
                        ArticleActionResponseModel articleActionResponse = (ArticleActionResponseModel) response;
                        if (articleActionResponse.getAssets() != null && articleActionResponse.getAssets().size() > 0) {
                            loadActionData(articleActionResponse.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                    if (response != null) {
                        ArticleActionResponseModel articleActionResponse = (ArticleActionResponseModel) response;
                        if (articleActionResponse.getAssets() != null && articleActionResponse.getAssets().size() > 0) {
                            loadActionData(articleActionResponse.getAssets().get(0));
                        }
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                    if (response != null) {
                        ArticleActionResponseModel articleActionResponse = (ArticleActionResponseModel) response;
                        if (articleActionResponse.getAssets() != null && articleActionResponse.getAssets().size() > 0) {
                            loadActionData(articleActionResponse.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                    if (response != null) {
                        ArticleActionResponseModel articleActionResponse = (ArticleActionResponseModel) response;
                        if (articleActionResponse.getAssets() != null && articleActionResponse.getAssets().size() > 0) {
                            loadActionData(articleActionResponse.getAssets().get(0));
                        }
                    }
                }

                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                    if (response != null) {
                        ArticleActionResponseModel articleActionResponse = (ArticleActionResponseModel) response;
                        if (articleActionResponse.getAssets() != null && articleActionResponse.getAssets().size() > 0) {
                            loadActionData(articleActionResponse.getAssets().get(0));
                        }
                    }
                }
                if (requestCode == RequestCode.FOLLOW_USER) {
                    hideCustomProgress();
                    UserProfileUpdateResponseModel updateResponse = (UserProfileUpdateResponseModel) response;
                    if (updateResponse != null) {
                        // The follow buttons change only when the response carries a non-empty
                        // following id.
                        if (updateResponse.getAssets() != null && !TextUtils.isEmpty(updateResponse.getAssets().getFollowing_id())) {
                            updateFollowData(updateResponse.getAssets().getFollowing_id());
                        }
                    }

                }
                if (requestCode == RequestCode.UN_FOLLOW_USER) {
                    hideCustomProgress();
                    UserProfileUpdateResponseModel updateResponse = (UserProfileUpdateResponseModel) response;
                    if (updateResponse != null) {
                        if (updateResponse.getAssets() != null && !TextUtils.isEmpty(updateResponse.getAssets().getFollowing_id())) {
                            updateUnFollowData(updateResponse.getAssets().getFollowing_id());
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rolls back the optimistic change for the failed action. Example: a failed DISLIKE turns
         * "3" into "2" and unchecks dislike; a failed WhatsApp share turns "8" back into "7". Only
         * the LIKE_NEUTRAL branch catches parse errors.
         */
        public void onErrorListener(int requestCode, String toString) {

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                Integer likeCount = Integer.parseInt(String.valueOf(txt_like_count.getText()));
                likeCount = likeCount - 1;
                txt_like_count.setText(String.valueOf(likeCount));
                likeIconCheckbox.setChecked(false);
                mContentData.setLikeChecked(false);
            }

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                try {
                    Integer likeCount = Integer.parseInt(String.valueOf(txt_like_count.getText()));
                    likeCount = likeCount + 1;
                    txt_like_count.setText(String.valueOf(likeCount));
                    likeIconCheckbox.setChecked(true);
                    mContentData.setLikeChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                Integer dislikecount = Integer.parseInt(String.valueOf(txt_dislike_count.getText()));
                dislikecount = dislikecount - 1;
                txt_dislike_count.setText(String.valueOf(dislikecount));
                dislikeIconCheckbox.setChecked(false);
                mContentData.setDisLikeChecked(false);
            }

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                Integer dislikeCount = Integer.parseInt(String.valueOf(txt_dislike_count.getText()));
                dislikeCount = dislikeCount + 1;
                txt_dislike_count.setText(String.valueOf(dislikeCount));
                dislikeIconCheckbox.setChecked(true);
                mContentData.setDisLikeChecked(true);
            }

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                Integer fbShareCount = Integer.parseInt(String.valueOf(tvFacebookCount.getText()));
                fbShareCount = fbShareCount - 1;
                tvFacebookCount.setText(String.valueOf(fbShareCount));
            }

            if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                Integer whatsappShareCount = Integer.parseInt(String.valueOf(txt_whatsapp_count.getText()));
                whatsappShareCount = whatsappShareCount - 1;
                txt_whatsapp_count.setText(String.valueOf(whatsappShareCount));
            }

        }

        /**
         * Overwrites all four counts with the server's values. Liked or disliked sets the
         * checkboxes; with neither, they keep their current state.
         */
        public void loadActionData(ActionAsset actionAsset) {
            CustomLogUtility.logD("like_dislike", actionAsset.toString());
            txt_like_count.setText(String.valueOf(actionAsset.getLikeCount()));
            txt_dislike_count.setText(String.valueOf(actionAsset.getDislikeCount()));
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
         * Reads the first user record: isFollowing 0 shows Follow, while null or any other value
         * shows Following. The own-profile flag then hides both, whatever the record says.
         */
        public void setData(UserAsset userAsset) {
            if (userAsset.getUserDataList().get(0).getIsFollowing() != null && userAsset.getUserDataList().get(0).getIsFollowing() == 0) {
                txtFollowing.setVisibility(View.GONE);
                followUnfollow.setVisibility(View.VISIBLE);
            } else {
                followUnfollow.setVisibility(View.GONE);
                txtFollowing.setVisibility(View.VISIBLE);
            }
            if (mIsFromProfile) {
                followUnfollow.setVisibility(View.GONE);
                txtFollowing.setVisibility(View.GONE);
            }

        }

        /**
         * Sends user_id and following_id for a follow. Without network it shows the offline
         * message; without an endpoint or author id it does nothing.
         */
        public void callfollowUser(String authorId) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                if (!TextUtils.isEmpty(getFollowerUrl) && !TextUtils.isEmpty(authorId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id", String.valueOf(mUserID));
                    map.put("following_id", authorId);
                    followUser(getFollowerUrl, map, RequestCode.FOLLOW_USER);
                }
            } else {
                showToast(mAppStringsAssets.getNoInternetConnection());
            }
        }

        /**
         * Asks before unfollowing. On confirmation the progress view is shown first and then the
         * request is sent.
         */
        private void showUnfollowConfirmationDialog(String authorId) {
            DialogButtonListener dialogButtonListener = new DialogButtonListener() {
                @Override
                public void onPositiveButtonClick() {
                    showCustomProgress();
                    unFollowUser(authorId);
                }

                @Override
                public void onNegativeButtonClick() {
                }

                @Override
                public void onNeutralButtonClick() {
                }
            };
            AlertDialogUtility.getInstance().showAlertDialog(mContext, mAppStringsAssets.getAppTitle(),
                    mAppStringsAssets.getUnfollowRequiredMessage(), mAppStringsAssets.getUnfollowAlertPositiveText()
                    , mAppStringsAssets.getUnfollowAlertNegativeText(), dialogButtonListener, true);
        }

        /**
         * Sends user_id and following_id to the unfollow endpoint under the UN_FOLLOW_USER code.
         */
        private void unFollowUser(String authorId) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                if (!TextUtils.isEmpty(getUnfollowUrl) && !TextUtils.isEmpty(authorId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id", String.valueOf(mUserID));
                    map.put("following_id", authorId);
                    updateUnfollow(getUnfollowUrl, map, RequestCode.UN_FOLLOW_USER);
                }

            } else {
                showToast(mAppStringsAssets.getNoInternetConnection());
            }

        }

        /**
         * Shows progress, then 2000 ms later fetches the profile schema if the URL is known;
         * otherwise it only looks the URL up again and sends nothing.
         */
        private void updateData() {

            showCustomProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        if (!TextUtils.isEmpty(getUserSchemaUrl)) {
                            getUserProfileSchema(getAdapter().getUserSchemaUrl, RequestCode.GET_USER_SCHEMA);
                        } else {
                            getUserSchemaUrl();
                        }
                    }

                }
            }, 2000L);

        }

        /**
         * Returns the enclosing adapter so that the delayed Runnable can reach its fields
         * explicitly.
         */
        final CategoryListingAdapter getAdapter() {
            return CategoryListingAdapter.this;
        }

    }

    /**
     * Builds the report confirmation on the UI thread and returns at once if the Activity is null.
     * Yes re-checks network and the news id, animates the report icon, sends the report and logs
     * it; No just closes the dialog.
     */
    private void showReportDialog(final Activity mActivity, final String msg, ContentData contentData, CategoryListingViewHolder newsArticleViewHolder) {
        if (mActivity == null)
            return;
        final ContentData joshContent = contentData;
        final CategoryListingViewHolder feedCategoryDataViewHolder = newsArticleViewHolder;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CardView yesButton = (CardView) dialog.findViewById(R.id.yes);
                CardView noButton = (CardView) dialog.findViewById(R.id.no);
                TextView textMessage = (TextView) dialog.findViewById(R.id.tv_message);
                textMessage.setText(msg);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (networkUtility.isNetworkAvailable(mContext)) {
                            if (joshContent.getNewsId() != null) {
                                animateView(feedCategoryDataViewHolder.ivReport);
                                feedCategoryDataViewHolder.callSetActionApi(ActionType.ARTICLE_REPORT.getType(), String.valueOf(joshContent.getNewsId()));
                                logFireBaseEvent(joshContent, EventType.ARTICLE_REPORT, ActionType.ARTICLE_REPORT);
                            } else {
                                showToast(mAppStringsAssets.getPleaseTryAgainLater());
                            }
                        } else {
                            showToast(mAppStringsAssets.getNoInternetConnection());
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

    /**
     * Copies the articleReport endpoint only when it is non-empty; otherwise mReportUrl stays null
     * and report requests are skipped.
     */
    private void getReportUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("articleReport"))) {
            mReportUrl = AppObjects.getInstance().getRequestedApi("articleReport");
        }
    }


    /**
     * Shows the thanks dialog on the UI thread with the given text, which may be empty. Does
     * nothing when the Activity is null.
     */
    private void showThanksReportDialog(final Activity mActivity, final String msg) {
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.thankyou_report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textMessage = (TextView) dialog.findViewById(R.id.tv_message);
                textMessage.setText(msg);
                dialog.show();
            }
        });
    }

    /**
     * Only changes visibility; the caller must have assigned customProgressBar.
     */
    public void showCustomProgress() {
        if (customProgressBar != null) {
            customProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideCustomProgress() {
        if (customProgressBar != null) {
            customProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts sign-up with "redirect_to" set to the profile screen, then finishes the calling
     * activity, so the context must be an Activity.
     */
    private void redirectToSignUpScreen(Context context, Class<SelectLoginSignupActivity> selectLoginSignupActivityClass) {
        Intent intent = new Intent(context, selectLoginSignupActivityClass);
        intent.putExtra("redirect_to", "redirect_to_profile_screen");
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Opens the single-image viewer with the image URL under "key_image_url".
     */
    private void startPhotoZoomActivity(String imageUrl) {
        Intent intent = new Intent(mContext, PhotoZoomActivity.class);
        intent.putExtra("key_image_url", imageUrl);
        mContext.startActivity(intent);
    }

    private void getUserSchemaData(JoshViewHolder joshViewHolder, String id, String url) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            showCustomProgress();
            if (!TextUtils.isEmpty(url)) {
                joshViewHolder.getUserProfileSchema(url.replaceAll("@@id@@", String.valueOf(mUserID)).replaceAll("@@profile_id@@", id), RequestCode.GET_USER_SCHEMA);
            }
        } else {
            hideCustomProgress();
        }

    }

    /**
     * Copies the viewUserProfile endpoint only when it is non-empty.
     */
    private void getUserSchemaUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("viewUserProfile"))) {
            getUserSchemaUrl = AppObjects.getInstance().getRequestedApi("viewUserProfile");
        }
    }

    /**
     * Wraps the item in a single-element list under "editNews" for the Josh edit screen.
     */
    private void launchJoshPostActivity(ContentData contentData) {
        Intent intent = new Intent(mContext, JoshPostActivity.class);
        ArrayList<Parcelable> dataList = new ArrayList<>();
        dataList.add(contentData);
        intent.putParcelableArrayListExtra("editNews", dataList);
        mContext.startActivity(intent);
    }


    /**
     * Josh report confirmation. It matches showReportDialog but plays no animation and logs the
     * Josh report event.
     */
    private void showReportJoshDialog(final Activity mActivity, final String msg,ContentData contentData, JoshViewHolder joshViewHolder) {
        if (mActivity == null)
            return;
        final JoshViewHolder joshViewHolder1 = joshViewHolder;
        final ContentData joshContent = contentData;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.report_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CardView yesButton = (CardView) dialog.findViewById(R.id.yes);
                CardView noButton = (CardView) dialog.findViewById(R.id.no);
                TextView textMessage = (TextView) dialog.findViewById(R.id.tv_message);
                textMessage.setText(msg);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (networkUtility.isNetworkAvailable(mContext)) {
                            if (joshContent.getNewsId() != null) {
                                joshViewHolder1.callSetActionApi(ActionType.ARTICLE_REPORT.getType(), String.valueOf(joshContent.getNewsId()));
                                logFireBaseEventJosh(joshContent, EventType.JOSH_REPORT_POST, ActionType.JOSH_REPORT_POST);
                            } else {
                                showToast(mAppStringsAssets.getPleaseTryAgainLater());
                            }
                        } else {
                            showToast(mAppStringsAssets.getNoInternetConnection());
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

    /**
     * Broadcasts "com.update.joshaction" with the author id under "josh_author_id_from_broadcast"
     * after a follow or unfollow is confirmed.
     */
    private void fireBroadcast(String id) {
        Intent intent = new Intent("com.update.joshaction");
        intent.putExtra("josh_author_id_from_broadcast", id);
        mContext.sendBroadcast(intent);
    }


    /**
     * Uses the bounce_follow_unfollow animation with the same interpolator values as animateView,
     * applied to the follow button that has just become visible.
     */
    private void animateViewFollowUnFollow(View view) {
        final Animation bounceAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bounce_follow_unfollow);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        bounceAnimation.setInterpolator(interpolator);
        view.startAnimation(bounceAnimation);

    }
}
