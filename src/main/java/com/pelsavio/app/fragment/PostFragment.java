/*
 * Shows a paged list of posts fetched from a URL template passed in the fragment arguments, and
 * feeds them to a CategoryListingAdapter inside a swipe-to-refresh RecyclerView. Results come back
 * through onResponseListener, keyed by request code. Each listing page triggers two follow-up
 * requests for that page's article actions and author details. Those replies are turned into maps
 * on a worker thread and handed to the adapter on the UI thread. Posts stored in shared
 * preferences under "retry list" can be put ahead of the first page. A broadcast receiver queues
 * article ids whose actions changed, and onResume fetches those ids again.
 */
package com.pelsavio.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.GenericPostActivity;
import com.pelsavio.app.adapter.CategoryListingAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.listener.OnLastItemVisibleListener;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.homenewscontent.NewsAssets;
import com.pelsavio.app.model.homenewscontent.NewsResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class PostFragment extends BaseFragment {

    private Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mUserPostUrl, searchKey;
    private CategoryListingAdapter categoryListingAdapter;
    private RecyclerView mRecyclerView;
    private View noContributionLayout;
    private TextView tvNoContribution, appealTitle, tvError;
    private String fromWhichScreen, userID;

    /**
     * Page size put into the listing URL. addDataToList advances mOffset by a fixed 10, which
     * matches this value; refreshes reset both fields to 10 and 0.
     */
    private int mLimit = 10;
    private int mOffset = 0;
    /**
     * Holds every page loaded so far, in order, and is the list handed to the adapter. Refresh
     * paths clear it, and the empty-state messages only appear while it is empty.
     */
    private List<ContentData> globalNewsArticleList = new ArrayList<>();
    /**
     * Set once a listing reply comes back with no content, and it stops addDataToList from
     * requesting more pages. Only refreshes reset it.
     */
    private boolean noMoreNewsAvailable = false;
    /**
     * Prevents a second next-page request while one is still pending. It is cleared by both
     * onResponseListener and onErrorListener for CATEGORY_LISTING.
     */
    private boolean isLoadingMore = false;
    /**
     * Article ids reported by the update broadcast, with duplicates removed by the set. onResume
     * requests actions for them again, and the field is nulled once a non-empty action reply
     * arrives.
     */
    private Set<String> mIdList;
    private BroadcastReceiver updateReceiver;
    /**
     * Keyed by article id as a string. Entries from later pages are merged in with putAll, so ids
     * from earlier pages stay, and a repeated id takes the newer value.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    private HashMap<String, AuthorData> mAuthorHashMap = new HashMap<>();
    private String getArticleActionUrl;
    private String getAuthorDetailUrl;
    /**
     * Becomes true once the stored failed posts have been put into globalNewsArticleList on the
     * first page. It stops the empty-page branch from showing them again on their own; refreshes
     * reset it.
     */
    private boolean isAPIResponded = false;
    private String mAuthToken;
    private boolean isFromProfile = false;
    /**
     * Never reassigned in this class, so the adapter always gets true here.
     */
    private boolean isFromOtherProfile = true;
    private String authorId;
    /**
     * Posts read back from the "retry list" preference by loadData. They are reversed before being
     * shown on the signed-in user's own first page.
     */
    private ArrayList<ContentData> mFailedPostList;
    private SharedPreferenceManager mSharedPreferenceManager;

    /**
     * The receiver is registered on the attached context here and unregistered on that same
     * context in onDestroy.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        registerUpdateReceiver();
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post, container, false);
    }

    /**
     * Order matters here. The preference manager must exist before loadData reads it. The views
     * must exist before getResponse can write to tvError. getBundleData must run before
     * getResponse, because the URL placeholders come from the arguments.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        loadData();
        getActionUrls();
        initViews(view);
        getBundleData();
        getResponse();
    }

    /**
     * Resets paging and clears the list in the same way as swipeRefresh, but keeps the current
     * adapter. setAdapter therefore updates that adapter's item list instead of creating a new
     * one. Nothing happens when offline or when no template URL was passed.
     */
    @Override public void updateFragment() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mUserPostUrl)) {
                loadData();
                noMoreNewsAvailable = false;
                mOffset = 0;
                mLimit = 10;
                isAPIResponded = false;
                String listingUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
                if (globalNewsArticleList != null) {
                    globalNewsArticleList.clear();
                }
                if (ValidationUtility.isNotEmptyOrNull(listingUrl)) {
                    getCategoriesListing(listingUrl, RequestCode.CATEGORY_LISTING);
                }
            }
        }
    }

    /**
     * Each endpoint field is only overwritten when AppObjects returns a non-empty value, so an
     * earlier value is kept otherwise.
     */
    private void getActionUrls() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getArticleActions"))) {
            getArticleActionUrl = AppObjects.getInstance().getRequestedApi("getArticleActions");
        }
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("userDetails"))) {
            getAuthorDetailUrl = AppObjects.getInstance().getRequestedApi("userDetails");
        }
    }

    /**
     * Requests the first page with the current limit and offset, and shows the progress view only
     * if a URL could be built. An exception thrown while building or sending the request shows the
     * no-post text, but only when nothing is listed yet.
     */
    private void getResponse() {
        try {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                String listingUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
                if (!TextUtils.isEmpty(listingUrl)) {
                    showCustomProgress();
                    getCategoriesListing(listingUrl, RequestCode.CATEGORY_LISTING);
                }
            } else {
                hideCustomProgress();
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getNoInternetConnection());
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideCustomProgress();
            if (globalNewsArticleList.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getNoPostAvailable());
            }
        }
    }

    /**
     * Copies only the non-empty string arguments, so fields stay null for missing keys.
     * isFromProfile falls back to false when absent.
     */
    private void getBundleData() {
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("user_posts_listing"))) {
                mUserPostUrl = getArguments().getString("user_posts_listing");
            }
            if (!TextUtils.isEmpty(getArguments().getString("from_where"))) {
                fromWhichScreen = getArguments().getString("from_where");
            }

            if (!TextUtils.isEmpty(getArguments().getString("user_id"))) {
                userID = getArguments().getString("user_id");
            }

            if (!TextUtils.isEmpty(getArguments().getString("search_key"))) {
                searchKey = getArguments().getString("search_key");
            }

            // authorId takes followingId when it is present and differs from user_id, ignoring
            // case, and otherwise takes user_id. For example, followingId "42" with user_id "7"
            // gives "42", while followingId "7" or no followingId gives "7".
            if (!TextUtils.isEmpty(getArguments().getString("followingId"))) {
                if (!getArguments().getString("followingId").equalsIgnoreCase(String.valueOf(userID))) {
                    authorId = getArguments().getString("followingId");
                } else {
                    authorId = userID;
                }
            } else {
                authorId = userID;
            }

            isFromProfile = getArguments().getBoolean("isFromProfile");
        }
    }

    private void initViews(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        // Must come after mSwipeRefreshLayout is assigned, because setClickListener attaches the
        // refresh listener to it.
        setClickListener();
        noContributionLayout = view.findViewById(R.id.layout_no_contribution_card);
        tvNoContribution = view.findViewById(R.id.tvNoContribution);
        appealTitle = view.findViewById(R.id.appeal_title);
        tvError = view.findViewById(R.id.tvError);
        TextView submitButton = view.findViewById(R.id.button_submit);
        submitButton.setText(mAppStringsAssets.getSubmit());
        customProgressBar = view.findViewById(R.id.customProgress);
        mRecyclerView = view.findViewById(R.id.category_listing_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        // This tells the RecyclerView that adapter changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCreatePostActivity();
            }
        });
        // Fallback texts set here are replaced only when the string assets supply non-empty
        // values.
        setStaticText();
    }

    private void setStaticText() {
        if (!TextUtils.isEmpty(mAppStringsAssets.getUserProfileNoContributionText())) {
            tvNoContribution.setText(mAppStringsAssets.getUserProfileNoContributionText());
        }

        if (!TextUtils.isEmpty(mAppStringsAssets.getUserProfileSubmitText())) {
            appealTitle.setText(mAppStringsAssets.getUserProfileSubmitText());
        }
    }

    /**
     * Listens for "com.update.useraction" broadcasts. Only a non-empty article_id_from_broadcast
     * extra is queued; the action is checked again, ignoring case, before that.
     */
    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.useraction");
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.update.useraction")) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("article_id_from_broadcast"))) {
                        updateData(intent.getStringExtra("article_id_from_broadcast"));
                    }
                }
            }
        };

        mContext.registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Creates the set lazily, because onResponseListener nulls it after a successful action reply.
     */
    private void updateData(String articleID) {
        if (mIdList == null) {
            mIdList = new HashSet<>();
        }
        mIdList.add(articleID);
    }

    /**
     * The from_where extra tells GenericPostActivity that it was started from this list.
     */
    private void launchCreatePostActivity() {
        Intent intent = new Intent(mContext, GenericPostActivity.class);
        intent.putExtra("from_where", "from_post_fragment");
        startActivity(intent);
    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, this stops the spinner at once, because no request is made and no
                // reply will arrive to stop it.
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                    swipeRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Nulling the adapter makes the next setAdapter build a fresh adapter and register its
     * last-item listener again. The list, paging counters and isAPIResponded flag are reset, so
     * the first page loads from offset 0 and failed posts can be merged again.
     */
    private void swipeRefresh() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mUserPostUrl)) {
                globalNewsArticleList.clear();
                categoryListingAdapter = null;
                noMoreNewsAvailable = false;
                isAPIResponded = false;
                mLimit = 10;
                mOffset = 0;
                String listingUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
                getCategoriesListing(listingUrl, RequestCode.CATEGORY_LISTING);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private String createDynamicPostListingUrl(int limit, int offset, String apiName) {
        String listingUrl = "";
        if (ValidationUtility.isNotEmptyOrNull(apiName)) {
            listingUrl = apiName
                    .replaceAll("@@author_id@@", authorId)
                    .replaceAll("@@limit@@", String.valueOf(limit))
                    .replaceAll("@@offset@@", String.valueOf(offset))
                    .replaceAll("@@user_id@@", userID)
                    .replaceAll("@@search_tag@@", Uri.encode(searchKey));
        }
        return listingUrl;
    }

    /**
     * isLoadingMore is cleared before the try block, so an exception while handling the reply
     * cannot block further paging. The spinner is stopped for every request code.
     */
    @Override
    public void onResponseListener(int httpRequestCode, Object object) {
        if (httpRequestCode == RequestCode.CATEGORY_LISTING) {
            isLoadingMore = false;
        }
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (httpRequestCode == RequestCode.CATEGORY_LISTING) {
                if (object != null) {
                    NewsResponseModel newsResponseModel = (NewsResponseModel) object;
                    if (newsResponseModel.getNewsAssets() != null) {
                        NewsAssets newsAssets = newsResponseModel.getNewsAssets();
                        if (newsAssets.getContentData() != null && newsAssets.getContentData().size() > 0) {
                            noContributionLayout.setVisibility(View.GONE);
                            // Starts the action and author requests for this page's items only,
                            // before they are appended to the list.
                            prepareCSV(newsAssets.getContentData());
                            // The signed-in id is read as an int with a default of 0 and compared
                            // as text with the first item's author id. When no id is stored, it
                            // only matches an author id of "0".
                            String mCurrSignedInUserId = String.valueOf(mSharedPreferenceManager.getInt("user_id", 0));
                            // Failed posts are put ahead of the list only on the first page, and
                            // only when the listing belongs to the signed-in user. A reversed copy
                            // is used, so the stored list itself keeps its order.
                            if (mOffset == 0 &&
                                    mCurrSignedInUserId.equals(newsAssets.getContentData().get(0).getAuthorId()) &&
                                    mFailedPostList != null && mFailedPostList.size() > 0) {
                                List<ContentData> failedPosts = new ArrayList<>(mFailedPostList);
                                Collections.reverse(failedPosts);
                                isAPIResponded = true;
                                globalNewsArticleList.addAll(failedPosts);
                            }
                            // Adds the new page after the existing items, and the adapter is then
                            // given the whole accumulated list.
                            globalNewsArticleList.addAll(newsAssets.getContentData());
                            setAdapter(globalNewsArticleList);
                        } else {
                            // An empty or missing page ends paging. What is shown next depends on
                            // which screen opened the fragment; other screen values show nothing.
                            noMoreNewsAvailable = true;
                            hideCustomProgress();
                            if (!TextUtils.isEmpty(fromWhichScreen)) {
                                if (fromWhichScreen.equalsIgnoreCase("self_profile")) {
                                    if (!isAPIResponded) { // Failed posts haven't been merged into the list yet
                                        if (mFailedPostList != null && mFailedPostList.size() > 0) {
                                            List<ContentData> failedPosts = new ArrayList<>(mFailedPostList);
                                            Collections.reverse(failedPosts);
                                            // The failed posts are shown alone, as a separate
                                            // list. globalNewsArticleList stays empty, so it does
                                            // not count them.
                                            setAdapter(failedPosts);
                                        } else {
                                            if (globalNewsArticleList.size() == 0) {
                                                noContributionLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else if (fromWhichScreen.equalsIgnoreCase("other_profile")) {
                                    if (globalNewsArticleList.size() == 0) {
                                        tvError.setVisibility(View.VISIBLE);
                                        tvError.setText(mAppStringsAssets.getUserHasNoPosts());
                                    }
                                } else if (fromWhichScreen.equalsIgnoreCase("search_post")) {
                                    if (globalNewsArticleList.size() == 0) {
                                        tvError.setVisibility(View.VISIBLE);
                                        tvError.setText(mAppStringsAssets.getNoDataAvailable());
                                    }
                                } else if (fromWhichScreen.equalsIgnoreCase("search_video")) {
                                    if (globalNewsArticleList.size() == 0) {
                                        tvError.setVisibility(View.VISIBLE);
                                        tvError.setText(mAppStringsAssets.getNoDataAvailable());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (httpRequestCode == RequestCode.ARTICLE_GET_ACTION) {
                if (object != null) {
                    ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) object;
                    if (articleActionResponseModel.getAssets() != null && articleActionResponseModel.getAssets().size() > 0) {
                        // Any ids queued by the broadcast are dropped once a non-empty action
                        // reply arrives, so onResume will not request them again.
                        if (mIdList != null && mIdList.size() > 0) {
                            mIdList.clear();
                            mIdList = null;
                        }

                        loadActionHashMap(articleActionResponseModel.getAssets());
                    }
                }
            }

            if (httpRequestCode == RequestCode.GET_AUTHOR_LIST) {
                if (object != null) {
                    AuthorDetailsResponseModel authorDetailsResponseModel = (AuthorDetailsResponseModel) object;
                    if (authorDetailsResponseModel.getAuthorDetailAssets() != null) {
                        loadAuthorHashMap(authorDetailsResponseModel.getAuthorDetailAssets().getAuthorDataList());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            hideCustomProgress();
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (globalNewsArticleList.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getNoPostAvailable());
            }
        }
    }

    /**
     * Builds the id-keyed map on a new thread, then merges it into mActionHashMap and refreshes
     * the adapter on the UI thread, where the adapter is used. Nothing is merged if the map ends
     * up empty or the fragment no longer has an activity.
     */
    private void loadActionHashMap(final List<ActionAsset> assetList) {
        Thread dataLoaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, ActionAsset> loadedActions = new HashMap<>();
                for (int i = 0; i < assetList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(assetList.get(i).getArticleId())) && assetList.get(i) != null) {
                        loadedActions.put(String.valueOf(assetList.get(i).getArticleId()), assetList.get(i));
                    }
                }
                if (loadedActions.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActionHashMap.putAll(loadedActions);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setActionHashMap(mActionHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        dataLoaderThread.start();
    }

    /**
     * Works like loadActionHashMap for author details, keyed by author id. It pushes
     * mAuthorHashMap into the adapter only if the adapter exists at that point.
     */
    private void loadAuthorHashMap(final List<AuthorData> authorDataList) {
        Thread dataLoaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, AuthorData> loadedAuthors = new HashMap<>();
                for (int i = 0; i < authorDataList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(authorDataList.get(i).getAuthorId())) && authorDataList.get(i) != null) {
                        loadedAuthors.put(String.valueOf(authorDataList.get(i).getAuthorId()), authorDataList.get(i));
                    }
                }

                if (loadedAuthors.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAuthorHashMap.putAll(loadedAuthors);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setAuthorHashMap(mAuthorHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        dataLoaderThread.start();
    }

    /**
     * Joins the page's article ids and author ids with commas, keeping duplicates. For example,
     * items (101, author 7) and (102, author 7) give "101,102" and "7,7". The two strings are then
     * sent as the article_id and author_id parameters of separate requests.
     */
    private void prepareCSV(List<ContentData> assetList) {
        List<String> idList = new ArrayList<>();
        List<String> authorList = new ArrayList<>();
        for (int i = 0; i < assetList.size(); i++) {
            if (!TextUtils.isEmpty(String.valueOf(assetList.get(i).getNewsId()))) {
                idList.add(String.valueOf(assetList.get(i).getNewsId()));
            }

            if (!TextUtils.isEmpty(String.valueOf(assetList.get(i).getAuthorId()))) {
                authorList.add(String.valueOf(assetList.get(i).getAuthorId()));
            }
        }

        String articleIds = TextUtils.join(",", idList);
        String authorIds = TextUtils.join(",", authorList);
        if (!TextUtils.isEmpty(articleIds)) {
            getActionData(articleIds);
        }

        if (!TextUtils.isEmpty(authorIds)) {
            getAuthorData(authorIds);
        }
    }

    private void getActionData(String idList) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> articleParam = new HashMap<>();
            articleParam.put("article_id", idList);
            // Action details need both the endpoint and the auth token. If either is empty, the
            // endpoints are read again and the request is still sent with whatever values are then
            // held.
            if (!TextUtils.isEmpty(getArticleActionUrl) && !TextUtils.isEmpty(mAuthToken)) {
                getArticleActionDetails(mAuthToken, getArticleActionUrl, articleParam, RequestCode.ARTICLE_GET_ACTION);
            } else {
                getActionUrls();
                getArticleActionDetails(mAuthToken, getArticleActionUrl, articleParam, RequestCode.ARTICLE_GET_ACTION);
            }
        }
    }

    /**
     * Works like getActionData but without a token. Only the endpoint is checked and read again if
     * it is empty.
     */
    private void getAuthorData(String authorIds) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> articleParam = new HashMap<>();
            articleParam.put("author_id", authorIds);
            if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, articleParam, RequestCode.GET_AUTHOR_LIST);
            } else {
                getActionUrls();
                getAuthorDetails(getAuthorDetailUrl, articleParam, RequestCode.GET_AUTHOR_LIST);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from mContext, the same context used in onAttach.
        if (updateReceiver != null && mContext != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
    }

    /**
     * The first call builds the adapter with the screen flags and hooks its last-item callback to
     * addDataToList, which drives paging. Later calls only swap in the list and refresh. Any error
     * text is hidden whenever items are shown.
     */
    private void setAdapter(List<ContentData> list) {
        tvError.setVisibility(View.GONE);
        hideCustomProgress();
        if (categoryListingAdapter == null) {
            categoryListingAdapter = new CategoryListingAdapter(mContext, list, fromWhichScreen, isFromProfile, isFromOtherProfile);
            mRecyclerView.setAdapter(categoryListingAdapter);
            categoryListingAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            categoryListingAdapter.setItemList(list);
            categoryListingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the offset forward by 10 before building the next URL, so successive calls ask for
     * offsets 10, 20, 30 and so on. It does nothing while offline, while a page is pending, or
     * after an empty page.
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!noMoreNewsAvailable && !isLoadingMore) {
                String listingUrl = "";
                if (ValidationUtility.isNotEmptyOrNull(mUserPostUrl)) {
                    mOffset = mOffset + 10;
                    listingUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
                }
                if (ValidationUtility.isNotEmptyOrNull(listingUrl)) {
                    isLoadingMore = true;
                    getCategoriesListing(listingUrl, RequestCode.CATEGORY_LISTING);
                }
            }
        }
    }

    /**
     * isLoadingMore is reset even when the fragment is detached. The UI changes are applied only
     * while it is attached, and the server-error text appears only when nothing is listed yet.
     */
    @Override
    public void onErrorListener(int httpRequestCode, String errorMessage) {
        if (httpRequestCode == RequestCode.CATEGORY_LISTING) {
            isLoadingMore = false;
        }
        if (getActivity() != null && isAdded()) {
            hideCustomProgress();
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (globalNewsArticleList.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getServerError());
            }
        }
    }

    /**
     * Requests action details again for articles reported by broadcast while this screen was not
     * in front. The reply then clears the queue.
     */
    @Override
    public void onResume() {
        super.onResume();
        trackScreens();
        if (mIdList != null && mIdList.size() > 0) {
            String articleIds = TextUtils.join(",", mIdList);
            if (!TextUtils.isEmpty(articleIds)) {
                getActionData(articleIds);
            }
        }
    }

    /**
     * Records a screen view under a name chosen by the screen that opened the fragment. Any other
     * value, or no value, records nothing.
     */
    private void trackScreens() {
        if (!TextUtils.isEmpty(fromWhichScreen)) {
            if (fromWhichScreen.equalsIgnoreCase("self_profile")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView
                            (getActivity(), "Self User Post Screen");
                }
            } else if (fromWhichScreen.equalsIgnoreCase("other_profile")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView
                            (getActivity(), "Other User Post Screen");
                }
            } else if (fromWhichScreen.equalsIgnoreCase("search_post")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView
                            (getActivity(), "Search Post Screen");
                }
            } else if (fromWhichScreen.equalsIgnoreCase("search_video")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView
                            (getActivity(), "Search Videos Screen");
                }
            }
        }
    }

    /**
     * Makes sure mFailedPostList is never null. When the "retry list" preference holds text, it
     * replaces the list with the ContentData items that Gson parses from that JSON.
     */
    private void loadData() {
        if (mFailedPostList == null) {
            mFailedPostList = new ArrayList<>();
        }
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list", ""))) {
            String retryList = mSharedPreferenceManager.getString("retry list", "");
            mFailedPostList = gson.fromJson(retryList, new TypeToken<ArrayList<ContentData>>() {
            }.getType());
        }
    }

    /**
     * Returns null until the first page is shown, and again after a swipe refresh until the next
     * listing reply arrives.
     */
    public CategoryListingAdapter getAdapter() {
        return categoryListingAdapter;
    }
}
