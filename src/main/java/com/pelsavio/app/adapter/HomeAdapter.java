/*
 * Drives a home feed RecyclerView with up to two fixed header rows (a swipeable carousel, then a
 * horizontal category strip) followed by one row per item of the news-tray list, where each tray
 * item is shown as an article card, a poll or a quiz depending on its own view-type string.
 * setItemCount records the header slots in posTypeMap and their number in reduceIndex, and
 * getItemViewType and onBindViewHolder subtract reduceIndex from the adapter position to index the
 * tray list. Article cards change like, dislike and share counts in their TextViews as soon as
 * they are tapped, then post the action through Retrofit. A successful reply overwrites the counts
 * with server values, and a failure undoes the change. The lookup maps for actions, authors, polls
 * and quizzes are keyed by String.valueOf of an id and can be replaced through setters. The
 * WhatsApp share keeps its target item and holder in fields so that a later success callback from
 * HomeActivity can update that card.
 */
package com.pelsavio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonSyntaxException;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.OtherUserProfileActivity;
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
import com.pelsavio.app.model.homepollresult.PollAssetsData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Read once in the constructor. While it is empty, callSetActionApi builds its request but
     * sends none, so a token stored later is not used by this instance.
     */
    private String mAuthToken = "";
    /**
     * Keys are HomeViewType.getType() strings. Carousel and category values are read as
     * List<ContentData>, and the news-tray value must be an ArrayList<ContentData> because
     * setItemCount casts it to that type.
     */
    private HashMap<String, Object> viewTypeItemMap;
    /**
     * Cached row count returned by getItemCount. Only setItemCount recomputes it, so adding to the
     * tray list in place leaves it stale until setViewTypeItemMap is called again.
     */
    private int itemCount = 0;
    /**
     * Maps an adapter position to a header view type. The constructor replaces this initial map
     * with the caller's map, which is the same object the caller holds, and setItemCount writes
     * positions 0 and 1 into it.
     */
    private HashMap<Integer, HomeViewType> posTypeMap = new HashMap<>();
    /**
     * Number of header rows before the tray, from 0 to 2. With carousel and category both present
     * it is 2, so adapter position 5 reads tray index 3.
     */
    private int reduceIndex = 0;

    /**
     * Per-article counts and like or dislike state, keyed by String.valueOf(newsId). A null id
     * becomes the key "null".
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    /**
     * Author details keyed by String.valueOf(authorId). They are read both when binding rows and
     * when a WhatsApp share is tapped.
     */
    private HashMap<String, AuthorData> mAuthorHashMap = new HashMap<>();
    /**
     * Poll results keyed by String.valueOf(pollId). The quiz map below uses the same value type,
     * keyed by quizId.
     */
    private HashMap<String, PollAssetsData> mPollHashMap = new HashMap<>();
    private HashMap<String, PollAssetsData> mQuizHashMap = new HashMap<>();
    /**
     * Stays null when no "setArticleActions" API is configured. callSetActionApi then sends
     * nothing, and the on-screen count changes are kept without any server reply.
     */
    private String setArticleActionUrl;
    /**
     * Item and holder of the latest WhatsApp share tap. initiateShareOnWhatsapp and the
     * sharing-success callback read them when they run, not when the tap happened, so a newer tap
     * changes the card that the callback updates.
     */
    private ContentData mWhatsappContentData = null;
    /**
     * One field shared by every article, poll and quiz bind and by the WhatsApp click, so it holds
     * the author of whichever row was handled last. shareUI reads it for the shared card.
     */
    private AuthorData authorData = null;
    /**
     * Created once here and replaced by playSound whenever a sound is restarted while still
     * playing.
     */
    private MediaPlayer mediaPlayer;
    private NetworkUtility networkUtility;
    private NewsArticleViewHolder mWhatsappNewsArticleViewHolder = null;
    private AppObjects appObjects;
    private NetworkInterface mNetworkInterface;
    private AppStringsAssets mAppStringsAssets;
    /**
     * Reused by both poll and quiz binding. It only carries the last looked-up entry into the view
     * holder call.
     */
    private PollAssetsData pollAssetsData = null;

    /**
     * The listener is called from onBindViewHolder whenever the last tray row is bound, which the
     * owner can use to load more items.
     */
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    /**
     * The steps run in order. appObjects must be set before getActionUrls reads it, and
     * setItemCount runs last because it needs both maps. Both maps must be non-null, and
     * posTypeMap must be mutable because setItemCount writes into it.
     */
    public HomeAdapter(Context context, HashMap<String, Object> typeItemMap, HashMap<Integer, HomeViewType> posTypeMap) {
        mContext = context;
        this.viewTypeItemMap = typeItemMap;
        this.posTypeMap = posTypeMap;
        appObjects = AppObjects.getInstance();
        networkUtility = NetworkUtility.getInstance();
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        // MediaPlayer.create returns null if the sound cannot be prepared. playSound catches the
        // resulting exception instead of checking for null.
        mediaPlayer = MediaPlayer.create(mContext, R.raw.bubble_pop);
        getActionUrls();
        SharedPreferenceManager localSharedPrefManager = SharedPreferenceManager.getInstance(context);
        // May be null when no strings were stored. Label setters check for that, but the toast
        // calls in this class read it directly.
        mAppStringsAssets = localSharedPrefManager.getObject("app_strings_response", AppStringsAssets.class);
        if (!TextUtils.isEmpty(localSharedPrefManager.getString("auth_token", ""))) {
            mAuthToken = localSharedPrefManager.getString("auth_token", "");
        }
        // Computes the row count and the header positions from the maps just given.
        setItemCount();
    }

    /**
     * Recomputes itemCount, the header slots and reduceIndex for the new map. The caller still has
     * to notify the adapter for the list to redraw.
     */
    public void setViewTypeItemMap(HashMap<String, Object> viewTypeItemMap) {
        this.viewTypeItemMap = viewTypeItemMap;
        setItemCount();
    }

    /**
     * Replaces the header map without recounting. Positions are written into it again only on the
     * next setItemCount.
     */
    public void setPosTypeMap(HashMap<Integer, HomeViewType> mPosTypeMap) {
        this.posTypeMap = mPosTypeMap;
    }

    /**
     * Each map setter swaps the reference only. Rows already on screen keep their old values until
     * they are bound again.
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

    /**
     * Toast.makeText shows a null message as empty text. Callers pass strings from
     * mAppStringsAssets.
     */
    public void showToast(String toastMesssage) {
        Toast.makeText(mContext, toastMesssage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps setArticleActionUrl null when the configured API string is empty or missing.
     */
    private void getActionUrls() {
        if (!TextUtils.isEmpty(appObjects.getRequestedApi("setArticleActions"))) {
            setArticleActionUrl = appObjects.getRequestedApi("setArticleActions");
        }
    }

    /**
     * Example: with carousel, category and a 10-item tray, posTypeMap gets 0 mapped to CAROUSEL
     * and 1 mapped to CATEGORY, reduceIndex becomes 2 and itemCount becomes 12. With only the
     * category it gets 0 mapped to CATEGORY, reduceIndex 1 and 11 rows. Entries are only put into
     * the map, never removed.
     */
    private void setItemCount() {
        itemCount = 0;
        reduceIndex = 0;
        if (viewTypeItemMap.containsKey(HomeViewType.CAROUSEL.getType())) {
            posTypeMap.put(itemCount, HomeViewType.CAROUSEL);
            itemCount++;
            reduceIndex++;
        }
        if (viewTypeItemMap.containsKey(HomeViewType.CATEGORY.getType())) {
            posTypeMap.put(itemCount, HomeViewType.CATEGORY);
            itemCount++;
            reduceIndex++;
        }
        if (viewTypeItemMap.containsKey(HomeViewType.NEWS_TRAY.getType())) {
            // The tray value must be a non-null ArrayList. An unchecked cast to another type
            // throws ClassCastException, and a null list throws when size() is called.
            ArrayList<ContentData> contentDataList = (ArrayList<ContentData>) viewTypeItemMap.get(HomeViewType.NEWS_TRAY.getType());
            itemCount += contentDataList.size();
        }
    }

    /**
     * Opens the signed-in user's own profile. Reached when the tapped author id equals the stored
     * user_id.
     */
    private void launchSelfProfileScreen() {
        Intent profileIntent = new Intent(mContext, UserProfileActivity.class);
        profileIntent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(profileIntent);
    }

    /**
     * Passes the author id as "followingId" together with the "from_home" origin.
     */
    private void launchOtherUserScreen(String userId) {
        Intent profileIntent = new Intent(mContext, OtherUserProfileActivity.class);
        profileIntent.putExtra("from_where", "from_home");
        profileIntent.putExtra("followingId", userId);
        mContext.startActivity(profileIntent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == HomeViewType.CAROUSEL.getValue()) {
            View viewType1 = layoutInflater.inflate(R.layout.viewtype_top_slider, parent, false);
            return new TopNewsViewHolder(viewType1);
        } else if (viewType == HomeViewType.CATEGORY.getValue()) {
            View viewType2 = layoutInflater.inflate(R.layout.viewtype_category, parent, false);
            return new CategoryViewHolder(viewType2);
        } else if (viewType == HomeViewType.NEWS_TRAY.getValue()) {
            View viewType3 = layoutInflater.inflate(R.layout.view_type_news, parent, false);
            return new NewsArticleViewHolder(viewType3);
        } else if (viewType == HomeViewType.POLL.getValue()) {
            View viewType4 = layoutInflater.inflate(R.layout.viewtype_poll, parent, false);
            return new PollViewHolder(viewType4);
        } else if (viewType == HomeViewType.QUIZ.getValue()) {
            View viewType5 = layoutInflater.inflate(R.layout.viewtype_quiz, parent, false);
            return new QuizViewHolder(viewType5);
        } else {
            View unknownViewHolder = layoutInflater.inflate(R.layout.unknown_view_type, parent, false);
            return new UnknownViewHolder(unknownViewHolder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HomeViewType.CAROUSEL.getValue()) {
            configureTopNews((TopNewsViewHolder) holder, (List<ContentData>) viewTypeItemMap.get(HomeViewType.CAROUSEL.getType()));
        } else if (viewType == HomeViewType.CATEGORY.getValue()) {
            configureCategories((CategoryViewHolder) holder, (List<ContentData>) viewTypeItemMap.get(HomeViewType.CATEGORY.getType()));
        } else if (viewType == HomeViewType.NEWS_TRAY.getValue()) {
            // The tray index is the position minus the header rows. Example: with one header,
            // position 1 reads tray item 0.
            int newPosition = position - reduceIndex;
            List<ContentData> contentDataList = (List<ContentData>) viewTypeItemMap.get(HomeViewType.NEWS_TRAY.getType());
            // Fires on every bind of the last tray row, including rebinds after scrolling back, so
            // the listener can be called more than once for the same end of list.
            if (contentDataList != null && newPosition + 1 == contentDataList.size() && mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
            if (contentDataList != null)
                configureNewsArticle((NewsArticleViewHolder) holder, contentDataList, newPosition);
        } else if (viewType == HomeViewType.POLL.getValue()) {
            // Same index shift and last-item check as the article branch, because polls sit inside
            // the news-tray list.
            int newPosition = position - reduceIndex;
            List<ContentData> contentDataList = (List<ContentData>) viewTypeItemMap.get(HomeViewType.NEWS_TRAY.getType());
            if (contentDataList != null && newPosition + 1 == contentDataList.size() && mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
            if (contentDataList != null)
                configurePoll((PollViewHolder) holder, contentDataList, newPosition);
        } else if (viewType == HomeViewType.QUIZ.getValue()) {
            // Quizzes also come from the news-tray list and use the same shift and end-of-list
            // trigger.
            int newPosition = position - reduceIndex;
            List<ContentData> contentDataList = (List<ContentData>) viewTypeItemMap.get(HomeViewType.NEWS_TRAY.getType());
            if (contentDataList != null && newPosition + 1 == contentDataList.size() && mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
            if (contentDataList != null)
                configureQuiz((QuizViewHolder) holder, contentDataList, newPosition);
        }
    }

    /**
     * Builds a new category adapter on every bind.
     */
    private void configureCategories(CategoryViewHolder categoryViewHolder, List<ContentData> categoryList) {
        categoryViewHolder.setCategoryAdapter(categoryList);
    }

    /**
     * Loads the bounce animation each time and gives it the custom interpolator before starting it
     * on the tapped icon.
     */
    private void animateView(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    /**
     * If the sound is already playing, the player is stopped, released and recreated so the sound
     * starts again from the beginning. Otherwise the existing player just starts. Any exception,
     * including a null player, is printed and ignored.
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
     * The list must be non-null. The radio group gets one dot per carousel item so that a page
     * index matches a child index, as the page listener in setCarouselAdapter expects.
     */
    private void configureTopNews(final TopNewsViewHolder topNewsViewHolder, List<ContentData> list) {
        topNewsViewHolder.setCarouselAdapter(list);
        topNewsViewHolder.createRadioGroup(list.size());
        topNewsViewHolder.img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arrowScroll moves the pager by one page in the given direction. Both arrows are
                // set up again on every bind.
                topNewsViewHolder.topSliderViewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });
        topNewsViewHolder.img_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topNewsViewHolder.topSliderViewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });
    }

    /**
     * The category is "Video" when isVideo is non-null and not 0, and "News" otherwise. Example:
     * isVideo 1 gives "Video", while isVideo null or 0 gives "News". The news id is joined onto ""
     * to make a string, so a null id is logged as "null".
     */
    private void logFireBaseEvent(ContentData contentData, EventType eventType, ActionType actionType) {
        String category = "News";
        if (contentData != null && contentData.getIsVideo() != null && contentData.getIsVideo() != 0) {
            category = "Video";
        }
        FirebaseAnalyticsTracker.getInstance(mContext).actionEvent("" + contentData.getNewsId(), contentData.getNewsNameHindi(), category, eventType, actionType.getType());
    }

    /**
     * Binds one article card from the tray item at itemposition. Fixed labels are overwritten only
     * when a localized string exists. The handlers capture contentData and itemposition, and they
     * keep the like, dislike and share counts in the TextViews, parsing and rewriting those
     * numbers on each tap.
     */
    private void configureNewsArticle(final NewsArticleViewHolder newsArticleViewHolder, final List<ContentData> contentList, final int itemposition) {
        final ContentData contentData = contentList.get(itemposition);
        if (contentData != null) {
            AppStringsAssets mAppStringsAssets = this.mAppStringsAssets;
            if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getLike())) {
                newsArticleViewHolder.likeTitle.setText(mAppStringsAssets.getLike());
            }
            AppStringsAssets mDislikeAppStringsAssets = this.mAppStringsAssets;
            if (mDislikeAppStringsAssets != null && !TextUtils.isEmpty(mDislikeAppStringsAssets.getDislike())) {
                newsArticleViewHolder.dislikeTitle.setText(mDislikeAppStringsAssets.getDislike());
            }
            AppStringsAssets mShareAppStringsAssets = this.mAppStringsAssets;
            if (mShareAppStringsAssets != null && !TextUtils.isEmpty(mShareAppStringsAssets.getShare())) {
                newsArticleViewHolder.fbShareTitle.setText(mShareAppStringsAssets.getShare());
                newsArticleViewHolder.wpShareTitle.setText(mShareAppStringsAssets.getShare());
            }
            AppStringsAssets mNeDekhaStringAsset = this.mAppStringsAssets;
            if (mNeDekhaStringAsset != null && !TextUtils.isEmpty(mNeDekhaStringAsset.getNeDekhaViewCount())) {
                newsArticleViewHolder.neDekha.setText(mNeDekhaStringAsset.getNeDekhaViewCount());
            }
            // Storing the item on the holder lets onErrorListener reverse the like or dislike
            // flags on this same ContentData if the request fails.
            newsArticleViewHolder.setContentData(contentData);
            // Sets the checkboxes and the item's flags from mActionHashMap before any counts are
            // written.
            newsArticleViewHolder.setInitialStateOfLikeDislike(contentData);
            // Counts are written only when an ActionAsset exists for this id. Otherwise these
            // TextViews keep whatever they showed before this bind.
            if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
                ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
                if (actionAsset != null) {
                    newsArticleViewHolder.tvLikeCount.setText(String.valueOf(actionAsset.getLikeCount()));
                    newsArticleViewHolder.tvDislikeCount.setText(String.valueOf(actionAsset.getDislikeCount()));
                    newsArticleViewHolder.fbShareCount.setText(String.valueOf(actionAsset.getFbShareCount()));
                    newsArticleViewHolder.whatsappShareCount.setText(String.valueOf(actionAsset.getWappShareCount()));
                    // Only the view count goes through convertThousandToK. The other four stay
                    // plain integers because the tap handlers and onErrorListener parse them back
                    // with Integer.valueOf.
                    newsArticleViewHolder.viewCount.setText(Utils.convertThousandToK(actionAsset.getViewCount()));
                }
            }

            // A matching author sets the verified badge, the trimmed name and the avatar. The
            // badge is changed only when getAuthorVerified is non-null, and an empty image path is
            // still passed as "" to the loader.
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
                        newsArticleViewHolder.contributorName.setText(authorData.getAuthorName().trim());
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

            if (!TextUtils.isEmpty(contentData.getPublishTime())) {
                newsArticleViewHolder.contributor_type.setText(contentData.getPublishTime());
            } else {
                newsArticleViewHolder.contributor_type.setText("");
            }

            // The multi-photo icon appears only for more than one image. Example: a list of size 1
            // or a null list hides it.
            if (contentData.getImageList() != null && contentData.getImageList().size() > 1) {
                newsArticleViewHolder.photo_icon.setVisibility(View.VISIBLE);
            } else {
                newsArticleViewHolder.photo_icon.setVisibility(View.GONE);
            }

            // isVideo 1 shows the play icon over the thumbnail, and any other non-null value hides
            // it and shows the article image. A missing path passes null to the loader. A null
            // isVideo leaves both the image and the icon unchanged.
            if (contentData.getIsVideo() != null) {
                if (contentData.getIsVideo() == 1) {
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
            }

            if (!TextUtils.isEmpty(contentData.getNewsNameHindi())) {
                newsArticleViewHolder.newsTitle.setText(contentData.getNewsNameHindi());
            } else {
                newsArticleViewHolder.newsTitle.setText("");
            }
            // The card and the title open the same detail screen. The count text shown at tap time
            // is passed on as the current view count.
            newsArticleViewHolder.news_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchDetailScreenFromView(newsArticleViewHolder.news_cardview, String.valueOf(contentData.getNewsId()), contentList, itemposition, newsArticleViewHolder.viewCount.getText().toString(), contentData.getIsVideo());
                }
            });

            newsArticleViewHolder.newsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchDetailScreenFromView(newsArticleViewHolder.newsTitle, String.valueOf(contentData.getNewsId()), contentList, itemposition, newsArticleViewHolder.viewCount.getText().toString(), contentData.getIsVideo());
                }
            });

            newsArticleViewHolder.contributorViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's profile and briefly disables the tapped area.
                    launchContributorDetailScreen(newsArticleViewHolder.contributorViewDetail, contentData.getAuthorId());
                }
            });
            newsArticleViewHolder.wpSharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the author is not in the map, authorData keeps whichever author was
                    // bound or tapped last. The share continues only if that value is non-null.
                    if (mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                        authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));
                    }
                    if (authorData != null) {
                        // The target is saved in fields before the share starts because the
                        // permission request and the success callback finish later, outside this
                        // click.
                        mWhatsappContentData = contentData;
                        mWhatsappNewsArticleViewHolder = newsArticleViewHolder;
                        initiateShareOnWhatsapp();
                    }
                }
            });

            newsArticleViewHolder.fbSharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order of steps: the count goes up by one on screen, the action request is
                    // sent, the share dialog opens, then analytics and the rate prompt run. Both
                    // the news id and isVideo must be non-null, or a retry toast is shown instead.
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        if (contentData.getNewsId() != null && contentData.getIsVideo() != null) {
                            // The current number is parsed from the TextView and written back plus
                            // one. Example: "7" becomes "8". A failed request later takes it back
                            // down by one.
                            Integer oldCount = Integer.valueOf(String.valueOf(newsArticleViewHolder.fbShareCount.getText()));
                            Integer newFbValue = oldCount + 1;
                            animateView(newsArticleViewHolder.ivFb);
                            newsArticleViewHolder.fbShareCount.setText(String.valueOf(newFbValue));
                            newsArticleViewHolder.callSetActionApi(ActionType.FACEBOOK_SHARE.getType(), String.valueOf(contentData.getNewsId()));
                            // The share URL is built from a template with placeholders for the
                            // article id and content type, filled by Utils.getSharingUrl.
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

            // Toggles the like. From unliked, it checks like, clears dislike, adds one to the like
            // count, plays the animation and sound and sends LIKE. From liked, it clears both
            // flags and, only if the count is above 0, subtracts one and sends LIKE_NEUTRAL.
            // Example: liked at 8 becomes 7. The dislike count text is not changed here, but a
            // successful reply overwrites all counts through loadActionData.
            newsArticleViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        // The item's own flag, not the checkbox, decides the branch.
                        // setInitialStateOfLikeDislike and onErrorListener keep it in step with
                        // the checkboxes.
                        if (!contentData.isLikeChecked()) {
                            contentData.setLikeChecked(true);
                            contentData.setDisLikeChecked(false);
                            newsArticleViewHolder.cbLike.setChecked(true);
                            newsArticleViewHolder.cbDislike.setChecked(false);
                            Integer oldCount = Integer.valueOf(String.valueOf(newsArticleViewHolder.tvLikeCount.getText()));
                            Integer newCount = oldCount + 1;
                            newsArticleViewHolder.tvLikeCount.setText(String.valueOf(newCount));
                            animateView(newsArticleViewHolder.cbLike);
                            playSound();
                            newsArticleViewHolder.callSetActionApi(ActionType.LIKE.getType(), String.valueOf(contentData.getNewsId()));
                            logFireBaseEvent(contentData, EventType.LIKE, ActionType.LIKE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        } else {
                            contentData.setLikeChecked(false);
                            contentData.setDisLikeChecked(false);
                            newsArticleViewHolder.cbLike.setChecked(false);
                            newsArticleViewHolder.cbDislike.setChecked(false);
                            Integer oldCount = Integer.valueOf(String.valueOf(newsArticleViewHolder.tvLikeCount.getText()));
                            // At 0 the count and the request are skipped, but both flags and both
                            // checkboxes have already been cleared above.
                            if (oldCount > 0) {
                                Integer newCount = oldCount - 1;
                                newsArticleViewHolder.tvLikeCount.setText(String.valueOf(newCount));
                                newsArticleViewHolder.callSetActionApi(ActionType.LIKE_NEUTRAL.getType(), String.valueOf(contentData.getNewsId()));
                                logFireBaseEvent(contentData, EventType.LIKE_NEUTRAL, ActionType.LIKE_NEUTRAL);
                            }
                        }
                    } else {
                        showToast(mAppStringsAssets.getNoInternetConnection());
                    }
                }
            });

            // Mirror of the like toggle. From undisliked, it checks dislike, clears like, adds one
            // and sends DISLIKE. From disliked, it clears both flags and subtracts one from the
            // parsed count before sending DISLIKE_NEUTRAL.
            newsArticleViewHolder.dislikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        if (!contentData.isDisLikeChecked()) {
                            contentData.setDisLikeChecked(true);
                            contentData.setLikeChecked(false);
                            newsArticleViewHolder.cbLike.setChecked(false);
                            newsArticleViewHolder.cbDislike.setChecked(true);
                            Integer oldCount = Integer.valueOf(String.valueOf(newsArticleViewHolder.tvDislikeCount.getText()));
                            Integer newCount = oldCount + 1;
                            animateView(newsArticleViewHolder.cbDislike);
                            playSound();
                            newsArticleViewHolder.tvDislikeCount.setText(String.valueOf(newCount));
                            newsArticleViewHolder.callSetActionApi(ActionType.DISLIKE.getType(), String.valueOf(contentData.getNewsId()));
                            logFireBaseEvent(contentData, EventType.DISLIKE, ActionType.DISLIKE);
                            RateDialogUtility.getInstance().showRateUsDialogIfRequired(mContext, RateAppDialogType.USER_ACTIONS.getType());
                        } else {
                            contentData.setDisLikeChecked(false);
                            contentData.setLikeChecked(false);
                            newsArticleViewHolder.cbLike.setChecked(false);
                            newsArticleViewHolder.cbDislike.setChecked(false);
                            Integer oldCount = Integer.valueOf(String.valueOf(newsArticleViewHolder.tvDislikeCount.getText()));
                            Integer newCount = oldCount - 1;
                            newsArticleViewHolder.tvDislikeCount.setText(String.valueOf(newCount));
                            newsArticleViewHolder.callSetActionApi(ActionType.DISLIKE_NEUTRAL.getType(), String.valueOf(contentData.getNewsId()));
                            logFireBaseEvent(contentData, EventType.DISLIKE_NEUTRAL, ActionType.DISLIKE_NEUTRAL);
                        }
                    } else {
                        showToast(mAppStringsAssets.getNoInternetConnection());
                    }

                }
            });

        }

    }

    /**
     * The item's viewType must be non-null. The POLL match is checked again here, and any other
     * type only hides the question. The question text is set only when present and is not hidden
     * again when absent, so a recycled row keeps its earlier visibility.
     */
    private void configurePoll(final PollViewHolder pollViewHolder, List<ContentData> list, int position) {
        ContentData contentData = list.get(position);
        if (contentData != null) {
            if (contentData.getViewType().equalsIgnoreCase(HomeViewType.POLL.getType())) {
                AppStringsAssets pollTitleAsset = this.mAppStringsAssets;
                if (pollTitleAsset != null && !TextUtils.isEmpty(pollTitleAsset.getPollTitle())) {
                    pollViewHolder.txtPollTitle.setText(pollTitleAsset.getPollTitle());
                }
                AppStringsAssets pollDescAsset = this.mAppStringsAssets;
                if (pollDescAsset != null && !TextUtils.isEmpty(pollDescAsset.getPollDesc())) {
                    pollViewHolder.txtPollDesc.setText(pollDescAsset.getPollDesc());
                }
                if (!TextUtils.isEmpty(contentData.getNewsNameHindi())) {
                    pollViewHolder.pollQues.setVisibility(View.VISIBLE);
                    pollViewHolder.pollQues.setText(contentData.getNewsNameHindi());
                }

                if (mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
                    authorData = mAuthorHashMap.get(String.valueOf(contentData.getAuthorId()));
                    if (authorData != null) {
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
                            ImageLoaderUtils.getInstance().showUserImage(mContext, "", pollViewHolder.contributorImage);
                        }
                    }
                }
                if (!TextUtils.isEmpty(contentData.getPublishTime())) {
                    pollViewHolder.contributor_type.setText(contentData.getPublishTime());
                } else {
                    pollViewHolder.contributor_type.setText("");
                }

                // The options adapter is built only when the item has answer options, the poll map
                // holds its id, and that entry has both poll data and user data.
                if (contentData.getAnsOptionList() != null && contentData.getAnsOptionList().size() > 0 && mPollHashMap.containsKey(String.valueOf(contentData.getPollId()))) {
                    pollAssetsData = mPollHashMap.get(String.valueOf(contentData.getPollId()));
                    if (pollAssetsData.getPollData() != null && pollAssetsData.getUserData() != null) {
                        pollViewHolder.setPollQuestionsAdapter(contentData.getAnsOptionList(), mContext, pollAssetsData.getPollData(), pollAssetsData.getUserData());
                    }
                }

                pollViewHolder.contributorViewDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchContributorDetailScreen(pollViewHolder.contributorViewDetail, contentData.getAuthorId());
                    }
                });
            } else {
                pollViewHolder.pollQues.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as configurePoll for quizzes. The lookup uses quizId in mQuizHashMap, and the null
     * checks on the map and the entry are done before the adapter is built.
     */
    private void configureQuiz(final QuizViewHolder quizViewHolder, List<ContentData> quizList, int position) {
        ContentData contentData = quizList.get(position);
        if (contentData != null) {
            if (contentData.getViewType().equalsIgnoreCase(HomeViewType.QUIZ.getType())) {
                AppStringsAssets quizTitleAsset = this.mAppStringsAssets;
                if (quizTitleAsset != null && !TextUtils.isEmpty(quizTitleAsset.getQuizTitle())) {
                    quizViewHolder.txtquizTitle.setText(quizTitleAsset.getQuizTitle());
                }
                AppStringsAssets quizDescAsset = this.mAppStringsAssets;
                if (quizDescAsset != null && !TextUtils.isEmpty(quizDescAsset.getQuizDesc())) {
                    quizViewHolder.txtquizDesc.setText(quizDescAsset.getQuizDesc());
                }
                if (!TextUtils.isEmpty(contentData.getNewsNameHindi())) {
                    quizViewHolder.quizQues.setVisibility(View.VISIBLE);
                    quizViewHolder.quizQues.setText(contentData.getNewsNameHindi());
                }

                if (mAuthorHashMap.containsKey(String.valueOf(contentData.getAuthorId()))) {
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
                if (!TextUtils.isEmpty(contentData.getPublishTime())) {
                    quizViewHolder.contributor_type.setText(contentData.getPublishTime());
                } else {
                    quizViewHolder.contributor_type.setText("");
                }

                if (contentData.getAnsOptionList() != null && contentData.getAnsOptionList().size() > 0) {
                    if (mQuizHashMap != null && mQuizHashMap.containsKey(String.valueOf(contentData.getQuizId()))) {
                        pollAssetsData = mQuizHashMap.get(String.valueOf(contentData.getQuizId()));
                        if (pollAssetsData != null && pollAssetsData.getQuizData() != null && pollAssetsData.getUserData() != null) {
                            quizViewHolder.setQuizQuestionsAdapter(contentData.getAnsOptionList(), mContext, pollAssetsData.getQuizData(), pollAssetsData.getUserData());
                        }
                    }
                }

                quizViewHolder.contributorViewDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchContributorDetailScreen(quizViewHolder.contributorViewDetail, contentData.getAuthorId());
                    }
                });
            } else {
                quizViewHolder.quizQues.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Requires mWhatsappContentData to be set, and for non-video items authorData as well, since
     * shareUI reads both. Video items share the link directly. Other items render a share card,
     * which on API 23 and above needs the storage write permission. When that permission is
     * missing, request code 2000 asks for it and this call ends without sharing. The item stays in
     * fields, so this public method can be called again later.
     */
    public void initiateShareOnWhatsapp() {

        if (networkUtility.isNetworkAvailable(mContext)) {
            if (mWhatsappContentData.getNewsId() != null && mWhatsappContentData.getIsVideo() != null) {
                // Used for non-video items. The video branch builds the same URL again inline.
                String content_url = Utils.getSharingUrl(mContext, "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()), mWhatsappContentData.getIsVideo());
                if (mWhatsappContentData.getIsVideo() == 1) {
                    ShareUtility.getInstance().shareOnWhatsapp(mContext,
                            Utils.getSharingUrl(mContext,
                                    "https://www.sharehost.example/share.php?artid=@@art_id@@&ct=@@ct@@", String.valueOf(mWhatsappContentData.getNewsId()),
                                    mWhatsappContentData.getIsVideo()),
                            mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
                } else {
                    // Runtime permissions exist only from API 23. Older versions go straight to
                    // shareUI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Casts the context to Activity, so the adapter must be created with an
                        // Activity context.
                        if (((Activity) mContext).checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            shareUI(content_url);
                        } else {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2000);
                        }
                    } else {
                        shareUI(content_url);
                    }
                }

                // The success callback is installed only when the context is HomeActivity, and
                // each share replaces the previous one. It adds one to the WhatsApp count on the
                // stored holder, sends WHATSAPP_SHARE for the stored item, logs the event and
                // checks the rate prompt, reading those fields when it fires.
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).setSharingListener(new OnSharingSuccessListener() {
                        @Override
                        public void onSharingSuccess() {
                            Integer oldCount = Integer.valueOf(String.valueOf(mWhatsappNewsArticleViewHolder.whatsappShareCount.getText()));
                            Integer newWhatsAppValue = oldCount + 1;
                            animateView(mWhatsappNewsArticleViewHolder.ivWhatsapp);
                            mWhatsappNewsArticleViewHolder.whatsappShareCount.setText(String.valueOf(newWhatsAppValue));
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
     * Builds the share card from the stored item and authorData. The news content is converted
     * from HTML to text, and the share URL plus the "WhatsApp not available" message are passed
     * along.
     */
    private void shareUI(String content_url) {
        String newsTitle = mWhatsappContentData.getNewsNameHindi();
        String newsContent = Utils.html2text(mWhatsappContentData.getNewsContent());
        String articleAuthorName = authorData.getAuthorName();
        Integer authorVerified = authorData.getAuthorVerified();
        String articleImageUrl = mWhatsappContentData.getImagePath();
        String authorImageUrl = authorData.getAuthorImg();
        ShareUtility.getInstance().createSharingView(mContext, newsTitle, newsContent, articleAuthorName, authorVerified, articleImageUrl, authorImageUrl, content_url, mAppStringsAssets.getWhatsappNotAvailableErrorMessage());
    }

    /**
     * Does nothing when authorId is empty. A missing stored user_id reads as -1, so its string
     * "-1" matches no real author and any author opens the other-user screen.
     */
    private void launchContributorDetailScreen(final View contributorViewDetail, String authorId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            // The view is disabled now and enabled again 30 ms later through a Handler on the
            // current looper. This blocks a second tap within that window from opening a second
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contributorViewDetail.setEnabled(true);
                }
            }, 30);

            contributorViewDetail.setEnabled(false);


            if (!TextUtils.isEmpty(authorId)) {
                if (authorId.equalsIgnoreCase(String.valueOf(SharedPreferenceManager.getInstance(mContext).getInt("user_id", -1)))) {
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
     * Picks the video screen when isVideo is 1 and the article screen otherwise, including when it
     * is null. The item itself goes in as a Parcelable, so ContentData must implement Parcelable
     * or the cast throws. The "followingID" extra carries the author name field.
     */
    private void launchDetailScreenFromView(final View view, String isDeepLinkNewsId, List<ContentData> contentList, int itemPosition, String viewCount, Integer isVideo) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 30);

        // Disabled right after the enabling task is posted, so the view is off for about 30 ms.
        view.setEnabled(false);

        Intent newsDetailIntent;
        // String.valueOf leaves a String unchanged. An id that was null before it reached this
        // call arrives here as the text "null".
        if (ValidationUtility.isNotEmptyOrNull(String.valueOf(isDeepLinkNewsId))) {
            if (isVideo != null && isVideo == 1) {
                newsDetailIntent = new Intent(mContext, VideoConsumptionActivity.class);
            } else {
                newsDetailIntent = new Intent(mContext, ArticleConsumptionActivity.class);
            }
            newsDetailIntent.putExtra("is_deep_link", false);
            if (!TextUtils.isEmpty(viewCount)) {
                newsDetailIntent.putExtra("current_view_count", viewCount);
            }
            newsDetailIntent.putExtra("article_list", (Parcelable) contentList.get(itemPosition));
            newsDetailIntent.putExtra("followingID", contentList.get(itemPosition).getAuthorName());
            Log.i("TAG", "author: " + contentList.get(itemPosition).getAuthorName());
            mContext.startActivity(newsDetailIntent);
        }

    }

    /**
     * Margins change only when the layout params support them, and requestLayout applies the new
     * values.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (posTypeMap.containsKey(position)) {
            return posTypeMap.get(position).getValue();
        } else {
            List<ContentData> contentDataList = (List<ContentData>) viewTypeItemMap.get(HomeViewType.NEWS_TRAY.getType());
            if (contentDataList != null && contentDataList.size() > 0) {
                if (contentDataList.get(position - reduceIndex).getViewType().equalsIgnoreCase(HomeViewType.POLL.getType())) {
                    return HomeViewType.POLL.getValue();
                } else if (contentDataList.get(position - reduceIndex).getViewType().equalsIgnoreCase(HomeViewType.QUIZ.getType())) {
                    return HomeViewType.QUIZ.getValue();
                }
                return HomeViewType.NEWS_TRAY.getValue();
            } else {
                return HomeViewType.NEWS_TRAY.getValue();
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Horizontal list with a fixed size. setCategoryAdapter replaces its adapter on each bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView categoryRecyclerView;
        CategoryRecyclerViewAdapter categoryRecyclerViewAdapter;

        CategoryViewHolder(View itemView) {
            super(itemView);
            categoryRecyclerView = itemView.findViewById(R.id.category_recyclerview);
            LinearLayoutManager categorylinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            categoryRecyclerView.setLayoutManager(categorylinearLayoutManager);
            categoryRecyclerView.setHasFixedSize(true);
        }

        private void setCategoryAdapter(List<ContentData> categoryList) {
            categoryRecyclerViewAdapter = new CategoryRecyclerViewAdapter(mContext, categoryList);
            categoryRecyclerView.setAdapter(categoryRecyclerViewAdapter);
        }
    }

    /**
     * Holds the carousel pager, one radio button per page used as a page dot, and the previous and
     * next arrows.
     */
    public class TopNewsViewHolder extends RecyclerView.ViewHolder {
        ViewPager topSliderViewPager;
        TopSliderViewPagerAdapter topSliderViewPagerAdapter;
        RadioGroup radioGroup;
        ImageView img_next, img_previous;

        TopNewsViewHolder(View itemView) {
            super(itemView);
            topSliderViewPager = (ViewPager) itemView.findViewById(R.id.topsliderviewPager);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            img_next = itemView.findViewById(R.id.img_next);
            img_previous = itemView.findViewById(R.id.img_previous);
        }

        /**
         * Clears old dots, then adds one per item. Each dot has width 0 and weight 1 under a
         * weight sum equal to the count, so they share the width equally. Heights and margins are
         * in pixels. The empty StateListDrawable hides the radio circle, so only the selector
         * background shows state. Ids run from 0 up to the count minus one, and the first dot
         * starts checked.
         */
        private void createRadioGroup(int categorySize) {
            radioGroup.removeAllViews();
            int count = categorySize;
            radioGroup.setWeightSum(count);

            for (int i = 0; i < count; i++) {
                RadioButton rdbtn = new RadioButton(mContext);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0,
                        8, 1.0f);
                layoutParams.setMargins(10, 0, 0, 0);
                rdbtn.setLayoutParams(layoutParams);
                rdbtn.setBackgroundResource(R.drawable.slider_selector);
                rdbtn.setButtonDrawable(new StateListDrawable());
                rdbtn.setId(i);
                if (i == 0) {
                    rdbtn.setChecked(true);
                }
                radioGroup.addView(rdbtn);
            }
        }

        /**
         * A new adapter and a page listener are added on every call. The listener checks the dot
         * at the selected page index, which relies on createRadioGroup giving one child per page.
         */
        private void setCarouselAdapter(List<ContentData> topNewsList) {
            topSliderViewPagerAdapter = new TopSliderViewPagerAdapter(mContext, topNewsList);
            topSliderViewPager.setAdapter(topSliderViewPagerAdapter);
            topSliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position1, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    RadioButton rdbtn = (RadioButton) radioGroup.getChildAt(position);
                    rdbtn.setChecked(true);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * mContentData is the item currently bound to this card. The network callbacks below use it
     * and these views to apply or undo results after the request finishes.
     */
    public class NewsArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView icVerifiedUser, contributorImage, photo_icon, videoPlay, ivFb, ivWhatsapp;
        TextView newsTitle, contributorName, contributor_type, news_button, viewCount, news_content,
                fbShareCount, whatsappShareCount, tvLikeCount, tvDislikeCount, likeTitle, dislikeTitle, fbShareTitle, wpShareTitle, neDekha;
        CheckBox cbLike, cbDislike;
        ContentData mContentData;
        View content_seperator;
        RelativeLayout contributorViewDetail, news_cardview, likeLayout, dislikeLayout, fbSharelayout, wpSharelayout;
        ImageView ivNewsImage;
        LinearLayout neDekhaViewLayout;

        public ContentData getContentData() {
            return mContentData;
        }

        void setContentData(ContentData contentData) {
            this.mContentData = contentData;
        }

        NewsArticleViewHolder(View itemView) {
            super(itemView);
            ivNewsImage = (ImageView) itemView.findViewById(R.id.ivNewsImage);
            newsTitle = (TextView) itemView.findViewById(R.id.newsTitle);
            icVerifiedUser = (ImageView) itemView.findViewById(R.id.icVerifiedUser);
            contributorImage = (ImageView) itemView.findViewById(R.id.contributorImage);
            contributorName = (TextView) itemView.findViewById(R.id.contributorName);
            contributor_type = (TextView) itemView.findViewById(R.id.contributor_type);
            contributorViewDetail = (RelativeLayout) itemView.findViewById(R.id.contributor_view_detail);
            viewCount = (TextView) itemView.findViewById(R.id.viewCount);
            videoPlay = (ImageView) itemView.findViewById(R.id.videoPlay);
            photo_icon = (ImageView) itemView.findViewById(R.id.photo_icon);
            news_button = (TextView) itemView.findViewById(R.id.news_button);
            news_content = (TextView) itemView.findViewById(R.id.news_content);
            likeTitle = (TextView) itemView.findViewById(R.id.likeTitle);
            dislikeTitle = (TextView) itemView.findViewById(R.id.dislikeTitle);
            fbShareTitle = (TextView) itemView.findViewById(R.id.fbShareTitle);
            wpShareTitle = (TextView) itemView.findViewById(R.id.wpShareTitle);
            cbLike = (CheckBox) itemView.findViewById(R.id.likeIconCheckbox);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tvLikeCount);
            ivWhatsapp = (ImageView) itemView.findViewById(R.id.ivWhatsapp);
            whatsappShareCount = (TextView) itemView.findViewById(R.id.whatsappShareCount);
            cbDislike = (CheckBox) itemView.findViewById(R.id.disLikeCheckbox);
            tvDislikeCount = (TextView) itemView.findViewById(R.id.tvDislikeCount);
            ivFb = (ImageView) itemView.findViewById(R.id.ivFb);
            fbShareCount = (TextView) itemView.findViewById(R.id.fbShareCount);
            news_cardview = (RelativeLayout) itemView.findViewById(R.id.newsImageLayout);
            content_seperator = (View) itemView.findViewById(R.id.content_seperator);

            // Removes all margins from the separator whenever its layout params allow margins.
            setMargins(content_seperator, 0, 0, 0, 0);
            likeLayout = (RelativeLayout) itemView.findViewById(R.id.like_layout);
            dislikeLayout = (RelativeLayout) itemView.findViewById(R.id.dislike_layout);
            fbSharelayout = (RelativeLayout) itemView.findViewById(R.id.fb_share_layout);
            wpSharelayout = (RelativeLayout) itemView.findViewById(R.id.wp_share_layout);
            neDekha = (TextView) itemView.findViewById(R.id.ne_dekha);
            neDekhaViewLayout = (LinearLayout) itemView.findViewById(R.id.neDekhaLayout);
            // The view-count row is always made visible when the holder is created.
            neDekhaViewLayout.setVisibility(View.VISIBLE);
        }

        // Request codes: 13 like, 36 like neutral, 14 dislike, 37 dislike neutral, 15 whatsapp share, 11 facebook share
        private void callSetActionApi(String actionType, String articleId) {
            // The request is sent only when the network is available, an action URL is configured
            // and the article id is non-empty. The form map always carries article_id and action.
            // Each known action type is sent only when the auth token is non-empty, and an unknown
            // type sends nothing.
            HashMap<String, String> headersMap;
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(setArticleActionUrl) && !TextUtils.isEmpty(articleId)) {
                headersMap = new HashMap();
                headersMap.put("article_id", articleId);
                headersMap.put("action", actionType);

                if (actionType.equalsIgnoreCase(ActionType.LIKE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken))
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, headersMap, RequestCode.ARTICLE_SET_ACTION_LIKE);
                }
                if (actionType.equalsIgnoreCase(ActionType.LIKE_NEUTRAL.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, headersMap, RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL);
                    }
                }

                if (actionType.equalsIgnoreCase(ActionType.DISLIKE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, headersMap, RequestCode.ARTICLE_SET_ACTION_DISLIKE);
                    }
                }
                if (actionType.equalsIgnoreCase(ActionType.DISLIKE_NEUTRAL.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, headersMap, RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL);
                    }
                }
                if (actionType.equalsIgnoreCase(ActionType.WHATSAPP_SHARE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, headersMap, RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE);
                    }
                }
                if (actionType.equalsIgnoreCase(ActionType.FACEBOOK_SHARE.getType())) {
                    if (!TextUtils.isEmpty(mAuthToken)) {
                        setArticleActionDetails(mAuthToken, setArticleActionUrl, headersMap, RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE);
                    }
                }
            }
        }

        /**
         * Retrofit calls back on the Android main thread, so the views can be updated directly. A
         * reply counts as success only when the HTTP status is successful and the body status code
         * is 200. Any other reply changes nothing on screen.
         */
        private void setArticleActionDetails(String authToken, String url, final HashMap<String, String> headerMap, final int requestCode) {
            Call<ArticleActionResponseModel> setArticleActions = mNetworkInterface.setArticleActionData(authToken, url, headerMap);
            setArticleActions.enqueue(new Callback<ArticleActionResponseModel>() {
                @Override
                public void onResponse(Call<ArticleActionResponseModel> call, Response<ArticleActionResponseModel> response) {
                    if (response.isSuccessful()) {
                        // A successful response needs a non-null status object in its body,
                        // because getStatus().getCode() is read directly.
                        if (response.body() != null && response.body().getStatus().getCode() == 200) {
                            onResponseListener(requestCode, response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArticleActionResponseModel> call, Throwable t) {

                    // A JSON parse failure only shows a toast and keeps the on-screen change. Any
                    // other failure undoes it through onErrorListener.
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
         * All six request codes do the same thing: the first returned asset overwrites the card's
         * counts and check state. An exception raised while applying it is printed and ignored.
         */
        private void onResponseListener(int requestCode, ArticleActionResponseModel articleActionResponseModel) {
            try {
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE && articleActionResponseModel != null) {
                    if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                        loadActionData(articleActionResponseModel.getAssets().get(0));
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE && articleActionResponseModel != null) {
                    if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                        loadActionData(articleActionResponseModel.getAssets().get(0));
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE && articleActionResponseModel != null) {
                    if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                        loadActionData(articleActionResponseModel.getAssets().get(0));
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL && articleActionResponseModel != null) {
                    if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                        loadActionData(articleActionResponseModel.getAssets().get(0));
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE && articleActionResponseModel != null) {
                    if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                        loadActionData(articleActionResponseModel.getAssets().get(0));
                    }
                }
                if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL && articleActionResponseModel != null) {
                    if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                        loadActionData(articleActionResponseModel.getAssets().get(0));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Rolls back the optimistic UI change of the failed action
        private void onErrorListener(int requestCode, String message) {
            // Each branch reverses its own optimistic step. Example: a failed LIKE turns "8" back
            // into "7" and unchecks like, and a failed LIKE_NEUTRAL adds one back and checks it
            // again. The change applies to whatever item the holder shows when the failure
            // arrives.
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE) {
                Integer oldLikeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                Integer newLikeCount = oldLikeCount - 1;
                tvLikeCount.setText(String.valueOf(newLikeCount));
                cbLike.setChecked(false);
                mContentData.setLikeChecked(false);
            }
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_LIKE_NEUTRAL) {
                try {
                    Integer oldLikeCount = Integer.valueOf(String.valueOf(tvLikeCount.getText()));
                    Integer newLikeCount = oldLikeCount + 1;
                    tvLikeCount.setText(String.valueOf(newLikeCount));
                    cbLike.setChecked(true);
                    mContentData.setLikeChecked(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE) {
                Integer oldDislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
                Integer newDislikeCount = oldDislikeCount - 1;
                tvDislikeCount.setText(String.valueOf(newDislikeCount));
                cbDislike.setChecked(false);
                mContentData.setDisLikeChecked(false);
            }
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_DISLIKE_NEUTRAL) {
                Integer oldDislikeCount = Integer.valueOf(String.valueOf(tvDislikeCount.getText()));
                Integer newDislikeCount = oldDislikeCount + 1;
                tvDislikeCount.setText(String.valueOf(newDislikeCount));
                cbDislike.setChecked(true);
                mContentData.setDisLikeChecked(true);
            }
            // Share failures only reverse the count. No check state is involved.
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_FACEBOOK_SHARE) {
                Integer oldfbCount = Integer.valueOf(String.valueOf(fbShareCount.getText()));
                Integer newfbCount = oldfbCount - 1;
                fbShareCount.setText(String.valueOf(newfbCount));
            }
            if (requestCode == RequestCode.ARTICLE_SET_ACTION_WHATSAPP_SHARE) {
                Integer oldWappCount = Integer.valueOf(String.valueOf(whatsappShareCount.getText()));
                Integer newWappCount = oldWappCount - 1;
                whatsappShareCount.setText(String.valueOf(newWappCount));
            }
        }

        /**
         * Overwrites every count with the server values. Checkboxes change only when isLiked or
         * isDisliked is 1, with like taking priority, and both at 0 leaves them as the tap set
         * them. The item's flags are never touched here.
         */
        private void loadActionData(ActionAsset assetData) {
            CustomLogUtility.logD("like_dislike", assetData.toString());
            tvLikeCount.setText(String.valueOf(assetData.getLikeCount()));
            tvDislikeCount.setText(String.valueOf(assetData.getDislikeCount()));
            fbShareCount.setText(String.valueOf(assetData.getFbShareCount()));
            whatsappShareCount.setText(String.valueOf(assetData.getWappShareCount()));
            viewCount.setText(Utils.convertThousandToK(assetData.getViewCount()));
            if (assetData.getIsLiked() == 1) {
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
            } else if (assetData.getIsDisliked() == 1) {
                cbLike.setChecked(false);
                cbDislike.setChecked(true);
            }
        }

        /**
         * With an entry, the checkboxes and the item's flags follow isLiked, then isDisliked. When
         * both are 0, only the checkboxes are cleared and the flags keep their values. Without an
         * entry, both boxes are cleared. A null entry leaves everything unchanged.
         */
        private void setInitialStateOfLikeDislike(ContentData contentData) {
            if (mActionHashMap.containsKey(String.valueOf(contentData.getNewsId()))) {
                ActionAsset actionAsset = mActionHashMap.get(String.valueOf(contentData.getNewsId()));
                if (actionAsset != null) {
                    if (actionAsset.getIsLiked() == 1) {
                        cbLike.setChecked(true);
                        cbDislike.setChecked(false);
                        contentData.setLikeChecked(true);
                        contentData.setDisLikeChecked(false);
                    } else if (actionAsset.getIsDisliked() == 1) {
                        cbLike.setChecked(false);
                        cbDislike.setChecked(true);
                        contentData.setDisLikeChecked(true);
                        contentData.setLikeChecked(false);
                    } else {
                        cbLike.setChecked(false);
                        cbDislike.setChecked(false);
                    }
                }
            } else {
                cbLike.setChecked(false);
                cbDislike.setChecked(false);
            }
        }
    }

}
