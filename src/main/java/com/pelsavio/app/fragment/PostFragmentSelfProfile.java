/*
 * Shows a paged list of a user's posts in a RecyclerView, narrowed by an All, Published or Draft
 * tab, and fills in per-article action data and author details for each page. Arguments read in
 * getBundleData supply a URL template and ids; createDynamicPostListingUrl fills the template,
 * getCategoriesListing sends it, and onResponseListener appends each returned page to
 * globalNewsArticleList and hands that list to setAdapter. Each non-empty page also goes through
 * prepareCSV, which requests action and author data; those results are merged into two maps that
 * the adapter reads. Retry posts saved in shared preferences are shown ahead of the first page on
 * the self profile. A broadcast receiver registered in onAttach and unregistered in onDestroy
 * collects article ids whose actions are fetched again in onResume.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/**
 * Acts as the click listener for the three status tabs; network results come back through the
 * onResponseListener and onErrorListener overrides, told apart by request code.
 */
public class PostFragmentSelfProfile extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private CategoryListingAdapter categoryListingAdapter;
    private TextView tvError;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tvNoContribution;
    private View noContributionLayout;
    private BroadcastReceiver updateReceiver;
    private TextView appealTitle;
    private Context mContext;
    /**
     * Page size and paging position: every reload resets them to 10 and 0, and addDataToList
     * advances the offset by 10 for each further page.
     */
    private int mLimit = 10;
    private int mOffset = 0;
    /**
     * The list the adapter is built with; it is cleared and appended in place, so the adapter sees
     * each change once it is notified.
     */
    private List<ContentData> globalNewsArticleList = new ArrayList<>();
    /**
     * Set when a listing response has no content; addDataToList stops requesting pages until a
     * reload clears it.
     */
    private boolean noMoreNewsAvailable = false;
    /**
     * True only while a next-page request is in flight; it keeps repeated last-item callbacks from
     * sending the same page twice.
     */
    private boolean isLoadingMore = false;
    /**
     * Keyed by article id as a string and merged into across pages and refetches; no reload clears
     * it.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    private String getArticleActionUrl;
    /**
     * Keyed by author id as a string, filled the same way as the action map.
     */
    private HashMap<String, AuthorData> mAuthorHashMap = new HashMap<>();
    private String getAuthorDetailUrl;
    private String userID;
    private String authorId;
    private Set<String> mIdList;//Article ids received from the update broadcast, refetched on resume
    private String mUserPostUrl;
    /**
     * Set when retry posts have been merged into the list. Reset whenever the first page is reloaded.
     */
    private boolean isAPIResponded = false;
    private boolean isFromProfile = true;
    private String fromWhichScreen;
    private String searchKey;
    /**
     * onClick keeps exactly one of the three true; createDynamicPostListingUrl checks published
     * before draft, and All adds no status.
     */
    private boolean mAllNews = true, mPublishedNewsStatus = false, mDraftNewsStatus = false;
    private TextView mAllStatus, mPublishedStatus, mDraftStatus;
    private SharedPreferenceManager mSharedPreferenceManager;
    private String mAuthToken;
    /**
     * Retry posts decoded by loadData; they are reversed before display so the last saved post
     * shows first.
     */
    private ArrayList<ContentData> mFailedPostList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used by every later network check and view call, and onDestroy
        // uses the same object to unregister the receiver registered here.
        mContext = context;
        registerUpdateReceiver();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        return inflater.inflate(com.pelsavio.app.R.layout.fragment_post_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The preference manager must exist before loadData reads the retry list and before the
        // auth token is read.
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        // Order matters: getBundleData must run before getResponse because the URL template and
        // ids come from the arguments, and initViews must run before it because the request path
        // touches tvError and the progress view.
        loadData();
        getActionUrls();
        initViews(view);
        getBundleData();
        getResponse();
    }

    @Override
    public void setScrollToZero() {
    }

    @Override
    public void updateFragment() {
        // Reloads the first page without showing the progress view, and keeps the existing
        // adapter, so setAdapter refreshes it with the cleared and refilled list.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(mUserPostUrl)) {
            // Rereads the retry list so posts saved since the view was created can be merged into
            // the new first page.
            loadData();
            mOffset = 0;
            mLimit = 10;
            isAPIResponded = false;
            noMoreNewsAvailable = false;
            String finalUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);

            if (globalNewsArticleList != null) {
                globalNewsArticleList.clear();
            }

            if (ValidationUtility.isNotEmptyOrNull(finalUrl)) {
                getCategoriesListing(finalUrl, RequestCode.CATEGORY_LISTING);
            }
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    private void getActionUrls() {
        // Each endpoint is only overwritten when its configured value is non-empty, so an earlier
        // value survives an empty lookup.
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getArticleActions"))) {
            getArticleActionUrl = AppObjects.getInstance().getRequestedApi("getArticleActions");
        }

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("userDetails"))) {
            getAuthorDetailUrl = AppObjects.getInstance().getRequestedApi("userDetails");
        }
    }

    /**
     * This method loads the first page of posts, or shows the no internet error
     */
    private void getResponse() {
        // Any exception while building or sending the first request hides the progress, and the
        // no-post text shows when nothing is listed.
        try {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                // On the first call mLimit and mOffset still hold 10 and 0, so this always asks
                // for the first page.
                String finalUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
                if (!TextUtils.isEmpty(finalUrl)) {
                    showCustomProgress();
                    getCategoriesListing(finalUrl, RequestCode.CATEGORY_LISTING);
                }
            } else {
                // No request was sent, so the progress view is hidden and the no-internet text
                // takes its place.
                hideCustomProgress();
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getNoInternetConnection());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            hideCustomProgress();
            if (globalNewsArticleList.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getNoPostAvailable());
            }
        }
    }

    private void getBundleData() {
        // Missing or empty arguments leave the matching field unchanged, which is null unless
        // something set it earlier.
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

            // The author to list is the following id when it differs from the user id, otherwise
            // the user; for example, followingId 57 with user 12 gives 57, and followingId 12 or
            // no followingId gives 12.
            if (!TextUtils.isEmpty(getArguments().getString("followingId"))) {
                if (!getArguments().getString("followingId").equalsIgnoreCase(String.valueOf(userID))) {
                    authorId = getArguments().getString("followingId");
                } else {
                    authorId = userID;
                }
            } else {
                authorId = userID;
            }

            // getBoolean yields false when the key is absent, so any bundle without it overrides
            // the field's default of true.
            isFromProfile = getArguments().getBoolean("isFromProfile");
        }
    }

    private void initViews(View view) {
        mAllStatus = view.findViewById(R.id.allStatus);
        mAllStatus.setOnClickListener(this);
        mPublishedStatus = view.findViewById(R.id.publishedStatus);
        mPublishedStatus.setOnClickListener(this);
        mDraftStatus = view.findViewById(R.id.draftStatus);
        mDraftStatus.setOnClickListener(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        // Must follow the lookup of mSwipeRefreshLayout, since the refresh listener is attached to
        // that view.
        setClickListener();
        noContributionLayout = view.findViewById(R.id.layout_no_contribution_card);
        tvNoContribution = view.findViewById(R.id.tvNoContribution);
        appealTitle = view.findViewById(R.id.appeal_title);
        tvError = view.findViewById(R.id.tvError);
        TextView submitPost = view.findViewById(R.id.button_submit);
        submitPost.setText(mAppStringsAssets.getSubmit());

        // The inherited progress view that showCustomProgress and hideCustomProgress act on.
        customProgressBar = view.findViewById(R.id.customProgress);

        mRecyclerView = view.findViewById(R.id.category_listing_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        submitPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCreatePostActivity();
            }
        });
        // Runs last because it writes into the tab and card views found above.
        setStaticText();
    }

    private void setStaticText() {
        // Each label replaces the layout's own text only when the strings asset has a non-empty
        // value for it.
        if (!TextUtils.isEmpty(mAppStringsAssets.getUserProfileNoContributionText())) {
            tvNoContribution.setText(mAppStringsAssets.getUserProfileNoContributionText());
        }

        if (!TextUtils.isEmpty(mAppStringsAssets.getUserProfileSubmitText())) {
            appealTitle.setText(mAppStringsAssets.getUserProfileSubmitText());
        }

        if (!TextUtils.isEmpty(mAppStringsAssets.getSabhi())) {
            mAllStatus.setText(mAppStringsAssets.getSabhi());
        }

        if (!TextUtils.isEmpty(mAppStringsAssets.getPrakashit())) {
            mPublishedStatus.setText(mAppStringsAssets.getPrakashit());
        }

        if (!TextUtils.isEmpty(mAppStringsAssets.getSamiksha())) {
            mDraftStatus.setText(mAppStringsAssets.getSamiksha());
        }
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.useraction");
        // The receiver only records the article id; the action refetch waits for onResume, so
        // nothing is requested while the fragment is in the background.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("com.update.useraction")) {
                        if (!TextUtils.isEmpty(intent.getStringExtra("article_id_from_broadcast"))) {
                            updateData(intent.getStringExtra("article_id_from_broadcast"));
                        }
                    }
                }
            }
        };
        // Registered on the attached context; onDestroy unregisters from the same context.
        mContext.registerReceiver(updateReceiver, intentFilter);
    }

    private void updateData(String articleId) {
        //Remember the broadcast article id so its actions are refetched on resume.
        if (mIdList == null) {
            // A set keeps each id once, so repeated broadcasts for one article put it only once in
            // the CSV sent from onResume.
            mIdList = new HashSet<>();
        }
        mIdList.add(articleId);
    }

    private void launchCreatePostActivity() {
        Intent intent = new Intent(mContext, GenericPostActivity.class);
        // Tells the opened post screen it was started from this list.
        intent.putExtra("from_where", "from_post_fragment");
        startActivity(intent);
    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once instead of staying on; swipeRefresh
                // checks the network again and shows a toast when it has none.
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                    swipeRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void swipeRefresh() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mUserPostUrl)) {
                globalNewsArticleList.clear();
                // Dropping the adapter makes setAdapter build a new one with a fresh last-item
                // listener instead of updating the old one; the swipe spinner serves as the
                // progress indicator here.
                categoryListingAdapter = null;
                noMoreNewsAvailable = false;
                isAPIResponded = false;
                mLimit = 10;
                mOffset = 0;
                String finalUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
                getCategoriesListing(finalUrl, RequestCode.CATEGORY_LISTING);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * This method creates the final dynamic url by replacing the user details
     *
     * @param limit  - limit to be sent in api
     * @param offset - offset to be sent in api
     * @return - final url
     */
    private String createDynamicPostListingUrl(int limit, int offset, String mUrl) {
        // An empty template yields an empty string, which the callers that check the result skip.
        String finalUrl = "";
        if (ValidationUtility.isNotEmptyOrNull(mUrl)) {
            // Placeholders are swapped in one after another; for example, a template holding
            // author_id, limit and offset placeholders, with author 42, limit 10 and offset 20,
            // yields author 42, limit 10 and offset 20 in the URL.
            finalUrl = mUrl
                    .replaceAll("@@author_id@@", authorId)
                    .replaceAll("@@limit@@", String.valueOf(limit))
                    .replaceAll("@@offset@@", String.valueOf(offset))
                    .replaceAll("@@user_id@@", userID)
                    .replaceAll("@@search_tag@@", Uri.encode(searchKey));

            // The status filter is appended after the filled template, so with the Draft tab
            // selected the example above ends in &status=Draft.
            if (mPublishedNewsStatus) {
                finalUrl += "&status=Published";
            } else if (mDraftNewsStatus) {
                finalUrl += "&status=Draft";
            }

        }
        return finalUrl;
    }

    @Override
    public void onResponseListener(int requestCode, Object dataObj) {
        // Cleared before the try block so paging can resume even if handling this response throws.
        if (requestCode == RequestCode.CATEGORY_LISTING) {
            isLoadingMore = false;
        }
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (requestCode == RequestCode.CATEGORY_LISTING && dataObj != null) {
                NewsResponseModel finalResData = (NewsResponseModel) dataObj;
                if (finalResData.getNewsAssets() != null) {
                    NewsAssets newsAssets = finalResData.getNewsAssets();
                    if (newsAssets.getContentData() != null && newsAssets.getContentData().size() > 0) {

                        noContributionLayout.setVisibility(View.GONE);
                        // Action and author lookups are requested for this page's ids before the
                        // page is added to the list.
                        prepareCSV(newsAssets.getContentData());

                        // The stored numeric user id, or 0 when none is stored, as a string so it
                        // can be compared with a post's author id.
                        String name = String.valueOf(mSharedPreferenceManager.getInt("user_id", 0));

                        // put data from retry list at top of the rv to show the latest post first

                        if (!mPublishedNewsStatus) {
                            // Retry posts are merged only on the first page, off the Published
                            // tab, when the list belongs to the logged-in user and there are saved
                            // posts; for example, saved posts A, B, C show as C, B, A above the
                            // server posts.
                            if (mOffset == 0 && name.equals(newsAssets.getContentData().get(0).getAuthorId()) && mFailedPostList != null && mFailedPostList.size() > 0) {
                                List<ContentData> retryList = new ArrayList<>(mFailedPostList);
                                Collections.reverse(retryList);
                                isAPIResponded = true;
                                globalNewsArticleList.addAll(retryList);
                            }
                        }
                        // Server posts always follow any retry posts, and later pages are appended
                        // after earlier ones.
                        globalNewsArticleList.addAll(newsAssets.getContentData());
                        // Passes the shared list, so an existing adapter gets the same list object
                        // again and is only notified.
                        setAdapter(globalNewsArticleList);
                    } else {
                        // An empty or missing content list marks the end of paging, whichever page
                        // it came from.
                        noMoreNewsAvailable = true;
                        hideCustomProgress();
                        if (!TextUtils.isEmpty(fromWhichScreen)) {
                            if (fromWhichScreen.equalsIgnoreCase("self_profile")) {
                                // Skipped once retry posts are already merged, so an empty later
                                // page leaves the current list as it is.
                                if (!isAPIResponded) {
                                    if (!mPublishedNewsStatus) {
                                        if (mFailedPostList != null && mFailedPostList.size() > 0) {
                                            List<ContentData> retryList = new ArrayList<>(mFailedPostList);
                                            Collections.reverse(retryList);
                                            // With no server posts, the reversed retry posts alone
                                            // are shown, through a separate list rather than
                                            // globalNewsArticleList.
                                            setAdapter(retryList);
                                        } else {
                                            // On the All tab an empty result shows the
                                            // no-contribution card; on a status tab the list is
                                            // hidden and a no-data message shown.
                                            if (mAllNews) {
                                                if (globalNewsArticleList.size() == 0) {
                                                    noContributionLayout.setVisibility(View.VISIBLE);

                                                }
                                            } else {
                                                if (globalNewsArticleList.size() == 0) {
                                                    mRecyclerView.setVisibility(View.GONE);
                                                    tvError.setVisibility(View.VISIBLE);
                                                    tvError.setText(mAppStringsAssets.getNoDataAvailable());
                                                }
                                            }
                                        }
                                    } else {
                                        if (mAllNews) {
                                            if (globalNewsArticleList.size() == 0) {
                                                noContributionLayout.setVisibility(View.VISIBLE);

                                            }
                                        } else {
                                            if (globalNewsArticleList.size() == 0) {
                                                mRecyclerView.setVisibility(View.GONE);
                                                tvError.setVisibility(View.VISIBLE);
                                                tvError.setText(mAppStringsAssets.getNoDataAvailable());
                                            }
                                        }
                                    }
                                }
                            } else if (fromWhichScreen.equalsIgnoreCase("other_profile")) {
                                // Other-profile and search screens only show a message when
                                // nothing at all has been listed.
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

            if (requestCode == RequestCode.ARTICLE_GET_ACTION && dataObj != null) {
                ArticleActionResponseModel finalResData = (ArticleActionResponseModel) dataObj;
                if (finalResData.getAssets() != null && finalResData.getAssets().size() > 0) {

                    // Any non-empty action response clears the broadcast ids, so onResume does not
                    // request them again.
                    if (mIdList != null && mIdList.size() > 0) {
                        mIdList.clear();
                        mIdList = null;
                    }
                    loadActionHashMap(finalResData.getAssets());
                }
            }

            if (requestCode == RequestCode.GET_AUTHOR_LIST && dataObj != null) {
                AuthorDetailsResponseModel finalResData = (AuthorDetailsResponseModel) dataObj;
                if (finalResData.getAuthorDetailAssets() != null) {
                    loadAuthorHashMap(finalResData.getAuthorDetailAssets().getAuthorDataList());
                }
            }
        } catch (Exception ex) {
            // Any failure while handling a response stops the progress and spinner, and shows the
            // no-post text only when nothing is listed yet.
            ex.printStackTrace();
            hideCustomProgress();

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (globalNewsArticleList.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getNoPostAvailable());

            }
        }
    }

    private void loadActionHashMap(final List<ActionAsset> assetList) {
        // Each page is collected off the main thread and merged into the map inside runOnUiThread,
        // where the adapter is also touched, only while the fragment still has an activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A page map is built first so the shared map is only changed on the UI thread; a
                // later entry with the same article id replaces an earlier one.
                final HashMap<String, ActionAsset> pageMap = new HashMap<>();
                for (int i = 0; i < assetList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(assetList.get(i).getArticleId()))) {
                        if (assetList.get(i) != null) {
                            pageMap.put(String.valueOf(assetList.get(i).getArticleId()), assetList.get(i));
                        }
                    }
                }

                if (pageMap.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActionHashMap.putAll(pageMap);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setActionHashMap(mActionHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Mirrors the action map loading for author details: entries are collected off the main thread
     * and merged into mAuthorHashMap on the UI thread, only while an activity is attached.
     */
    private void loadAuthorHashMap(final List<AuthorData> authorDataList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, AuthorData> pageMap = new HashMap<>();
                for (int i = 0; i < authorDataList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(authorDataList.get(i).getAuthorId()))) {
                        if (authorDataList.get(i) != null) {
                            pageMap.put(String.valueOf(authorDataList.get(i).getAuthorId()), authorDataList.get(i));
                        }
                    }
                }

                if (pageMap.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAuthorHashMap.putAll(pageMap);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setAuthorHashMap(mAuthorHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds comma-separated id lists for one page; for example, posts 5 and 7 both by author 12
     * give 5,7 and 12,12, since duplicates are kept.
     */
    private void prepareCSV(List<ContentData> contentDataList) {
        List<String> newsIdList = new ArrayList<>();
        List<String> authorIdList = new ArrayList<>();
        for (int i = 0; i < contentDataList.size(); i++) {
            if (!TextUtils.isEmpty(String.valueOf(contentDataList.get(i).getNewsId()))) {
                newsIdList.add(String.valueOf(contentDataList.get(i).getNewsId()));
            }
            if (!TextUtils.isEmpty(String.valueOf(contentDataList.get(i).getAuthorId()))) {
                authorIdList.add(String.valueOf(contentDataList.get(i).getAuthorId()));
            }
        }

        String newsCSV = TextUtils.join(",", newsIdList);
        String authorCsv = TextUtils.join(",", authorIdList);
        if (!TextUtils.isEmpty(newsCSV)) {
            getActionData(newsCSV);
        }

        if (!TextUtils.isEmpty(authorCsv)) {
            getAuthorData(authorCsv);
        }
    }

    private void getActionData(String idCSV) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> params = new HashMap();
            params.put("article_id", idCSV);

            // Action data is requested with the auth token; when the URL or token is empty, the
            // URLs are read again and the request is sent anyway.
            if (!TextUtils.isEmpty(getArticleActionUrl) && !TextUtils.isEmpty(mAuthToken)) {
                getArticleActionDetails(mAuthToken, getArticleActionUrl, params, RequestCode.ARTICLE_GET_ACTION);
            } else {
                getActionUrls();
                getArticleActionDetails(mAuthToken, getArticleActionUrl, params, RequestCode.ARTICLE_GET_ACTION);

            }

        }
    }

    private void getAuthorData(String idCSV) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> params = new HashMap();
            params.put("author_id", idCSV);

            // Author details need no token; an empty URL triggers one more read of the configured
            // endpoints before sending.
            if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, params, RequestCode.GET_AUTHOR_LIST);
            } else {
                getActionUrls();
                getAuthorDetails(getAuthorDetailUrl, params, RequestCode.GET_AUTHOR_LIST);
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach.
        if (updateReceiver != null) {
            if (mContext != null) {
                mContext.unregisterReceiver(updateReceiver);
            }
        }
    }

    private void setAdapter(List<ContentData> contentDataList) {
        // Any earlier error text is hidden and the list shown again whenever items arrive.
        tvError.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        hideCustomProgress();
        // The adapter is built once per reload; later pages only swap in the list and notify,
        // keeping the scroll position and the paging listener.
        if (categoryListingAdapter == null) {
            categoryListingAdapter = new CategoryListingAdapter(mContext, contentDataList, fromWhichScreen, isFromProfile);
            mRecyclerView.setAdapter(categoryListingAdapter);
            categoryListingAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            categoryListingAdapter.setItemList(contentDataList);
            categoryListingAdapter.notifyDataSetChanged();
        }
    }

    private void addDataToList() {
        // Pages only load online, before the end is reached, and when no other page request is
        // pending.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !noMoreNewsAvailable && !isLoadingMore) {
            String finalUrl = "";
            if (ValidationUtility.isNotEmptyOrNull(mUserPostUrl)) {
                // Offsets run 0, 10, 20 and so on: the first page uses 0, and each time the last
                // item becomes visible the next call asks for 10 more.
                mOffset = mOffset + 10;
                finalUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
            }
            if (ValidationUtility.isNotEmptyOrNull(finalUrl)) {
                // Set only once a request is actually sent, so an empty URL never blocks later
                // paging.
                isLoadingMore = true;
                getCategoriesListing(finalUrl, RequestCode.CATEGORY_LISTING);
            }
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        if (requestCode == RequestCode.CATEGORY_LISTING) {
            // Cleared for listing errors so the next last-item callback can try the page again.
            isLoadingMore = false;
        }
        // The views may be gone once the fragment is detached, so nothing is touched without an
        // activity.
        if (getActivity() != null && isAdded()) {
            hideCustomProgress();
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // An error keeps already listed posts visible and only shows the server error text
            // when the list is empty.
            if (globalNewsArticleList.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getServerError());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on every resume, not just the first.
        trackScreens();
        // Ids recorded by the broadcast receiver are sent as one CSV so their actions are
        // refreshed after returning from another screen.
        if (mIdList != null && mIdList.size() > 0) {
            String joined = TextUtils.join(",", mIdList);
            if (!TextUtils.isEmpty(joined)) {
                getActionData(joined);
            }
        }
    }

    private void trackScreens() {
        // Screens are named after the origin argument; any other origin records nothing.
        if (!TextUtils.isEmpty(fromWhichScreen)) {
            if (fromWhichScreen.equalsIgnoreCase("self_profile")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Self User Post Screen");
                }
            } else if (fromWhichScreen.equalsIgnoreCase("other_profile")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Other User Post Screen");
                }
            } else if (fromWhichScreen.equalsIgnoreCase("search_post")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Search Post Screen");
                }
            } else if (fromWhichScreen.equalsIgnoreCase("search_video")) {
                if (getActivity() != null) {
                    FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Search Videos Screen");
                }
            }
        }
    }

    private void loadData() {
        // load data and initialize the saved list first
        if (mFailedPostList == null) {
            mFailedPostList = new ArrayList<>();
        }
        Gson gson = new Gson();
        // The retry list is stored as JSON under the retry list key and decoded into a list of
        // ContentData; an empty value keeps the current list.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("retry list", ""))) {
            String json = mSharedPreferenceManager.getString("retry list", "");
            Type type = new TypeToken<ArrayList<ContentData>>() {
            }.getType();
            mFailedPostList = gson.fromJson(json, type);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab highlights itself, dims the other two, sets its one flag and reloads from the
        // first page.
        switch (view.getId()) {
            case R.id.allStatus:
                mAllStatus.setBackgroundResource(R.drawable.profile_poststatus_selected);
                mAllStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                mPublishedStatus.setBackgroundResource(R.drawable.profile_poststatus_unselected);
                mPublishedStatus.setTextColor(mContext.getResources().getColor(R.color.post_status_unselect));
                mDraftStatus.setBackgroundResource(R.drawable.profile_poststatus_unselected);
                mDraftStatus.setTextColor(mContext.getResources().getColor(R.color.post_status_unselect));
                mAllNews = true;
                mPublishedNewsStatus = false;
                mDraftNewsStatus = false;
                getNewsByStatus();
                break;
            case R.id.publishedStatus:
                mPublishedStatus.setBackgroundResource(R.drawable.profile_poststatus_selected);
                mPublishedStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                mDraftStatus.setBackgroundResource(R.drawable.profile_poststatus_unselected);
                mDraftStatus.setTextColor(mContext.getResources().getColor(R.color.post_status_unselect));
                mAllStatus.setBackgroundResource(R.drawable.profile_poststatus_unselected);
                mAllStatus.setTextColor(mContext.getResources().getColor(R.color.post_status_unselect));
                mAllNews = false;
                mPublishedNewsStatus = true;
                mDraftNewsStatus = false;
                getNewsByStatus();
                break;
            case R.id.draftStatus:
                mDraftStatus.setBackgroundResource(R.drawable.profile_poststatus_selected);
                mDraftStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                mAllStatus.setBackgroundResource(R.drawable.profile_poststatus_unselected);
                mAllStatus.setTextColor(mContext.getResources().getColor(R.color.post_status_unselect));
                mPublishedStatus.setBackgroundResource(R.drawable.profile_poststatus_unselected);
                mPublishedStatus.setTextColor(mContext.getResources().getColor(R.color.post_status_unselect));
                mAllNews = false;
                mPublishedNewsStatus = false;
                mDraftNewsStatus = true;
                getNewsByStatus();
                break;
        }
    }

    private void getNewsByStatus() {
        // Like swipeRefresh, but shows the progress view while the filtered first page loads.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mUserPostUrl)) {
                globalNewsArticleList.clear();
                categoryListingAdapter = null;
                mLimit = 10;
                mOffset = 0;
                noMoreNewsAvailable = false;
                isAPIResponded = false;
                showCustomProgress();
                String finalUrl = createDynamicPostListingUrl(mLimit, mOffset, mUserPostUrl);
                getCategoriesListing(finalUrl, RequestCode.CATEGORY_LISTING);
            }
        } else {
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Null until the first non-empty page arrives, and again right after a tab change or swipe
     * refresh.
     */
    public CategoryListingAdapter getAdapter() {
        return categoryListingAdapter;
    }
}
