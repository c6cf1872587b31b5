/*
 * Shows a paged vertical feed of "josh" content items and decorates each item with per-article
 * actions, author details and follow state fetched by separate requests. onViewCreated reads the
 * stored user, token and strings, resolves endpoint URLs from AppObjects, then requests the first
 * page. Each page that arrives goes through prepareCSV, which fires action, author and follow
 * requests for that page's ids. Their answers are merged into three maps on the UI thread and
 * pushed into the adapter. When the adapter reports its last item visible, the next page is
 * requested, guarded by the end-of-feed and in-flight flags. A broadcast receiver registered in
 * onViewCreated and removed in onDestroyView re-fetches follow state for one author after a delay.
 */
package com.pelsavio.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.adapter.JoshScreenAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.listener.OnLastItemVisibleListener;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.author.AuthorData;
import com.pelsavio.app.model.author.AuthorDetailsResponseModel;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.config.ConfigAsset;
import com.pelsavio.app.model.config.ConfigResponseModel;
import com.pelsavio.app.model.config.DefaultTag;
import com.pelsavio.app.model.homenewscontent.NewsAssets;
import com.pelsavio.app.model.homenewscontent.NewsResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class JoshListingFragment extends BaseFragment {
    private int mLimit = 10;
    private TextView tvError;
    private String mCategoryUrl;
    /**
     * Author details keyed by author id as a string; entries build up across pages and are handed
     * to the adapter whole after each merge.
     */
    private HashMap<String,AuthorData> mAuthorHashMap = new HashMap<>();
    private JoshScreenAdapter joshScreenAdapter;
    /**
     * Offset of the page last requested; it starts at 0 and addDataToList adds mLimit before each
     * later request, giving 0, 10, 20 and so on.
     */
    private int mOffset = 0;
    private int mUserID;
    private RecyclerView listJoshItems;
    private List<ContentData> globalNewsArticleList = new ArrayList<>();
    private Context mContext;
    private String getArticleActionUrl;
    /**
     * Per-article action data keyed by article id; mFollowActionHashMap below holds follow state
     * keyed by following id.
     */
    private HashMap<String,ActionAsset> mActionHashMap = new HashMap<>();
    private HashMap<String,ActionAsset> mFollowActionHashMap = new HashMap<>();
    private String getAuthorDetailUrl;
    private String getFollowListUrl;
    private String mAuthToken;
    private AppStringsAssets appStringsAssets;
    /**
     * Comma-joined here in onResume to re-fetch article actions; onResponseListener sets it to
     * null after a non-empty action response, so that set of ids is fetched at most once more.
     */
    private Set<String> mIdList;
    private BroadcastReceiver updateActionReceiver;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Set once a page comes back with fewer than 10 items, empty, or without assets; after that
     * addDataToList stops asking for pages.
     */
    private boolean noMoreNewsAvailable = false;
    /**
     * True while a follow-up page request is in flight, so repeated last-item callbacks do not
     * send the same offset twice.
     */
    private boolean isLoadingMore = false;
    public JoshListingFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
              Bundle savedInstanceState) {
        // Throws if the host activity is not an AppCompatActivity or has no support action bar.
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).show();
        return inflater.inflate(R.layout.josh_screen_activity, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on onAttach having already stored mContext.
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if(mContext instanceof HomeActivity){
            ((HomeActivity) mContext).hideReferralIcon();
        }

        if(mContext instanceof HomeActivity){
            ((HomeActivity) mContext).hideNotificationIcon();
        }

        if(mContext instanceof HomeActivity){
            ((HomeActivity) mContext).hideCityIcon();
        }

        if(mContext instanceof HomeActivity){
            ((HomeActivity) mContext).hideMenuIcon();
        }

        if(mContext instanceof HomeActivity){
            ((HomeActivity) mContext).showJoshHeader();
        }
        // With no stored id the value is -1, which then goes into URLs and request parameters as
        // "-1".
        mUserID = mSharedPreferenceManager.getInt("user_id", -1);
        appStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        // The token stays null when none is stored; getActionData then takes its config-reload
        // branch.
        if(!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
        // Must run after appStringsAssets is loaded, because initViews reads the title from it.
        initViews(view);
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("categoryNewsListing"))) {
                mCategoryUrl = AppObjects.getInstance().getRequestedApi("categoryNewsListing");
        }
        // URLs must be resolved before the first page arrives, since prepareCSV immediately uses
        // them for the follow-up requests.
        getActionUrls();
        getResponse();
        registerUpdateActionReceiver();
    }
    @Override
    public void onResume() {
        super.onResume();
        FirebaseAnalyticsTracker.getInstance(mContext).recordScreenView(getActivity(), "Josh Listing Screen");
        // Re-requests article actions for any ids still held in mIdList each time the screen
        // resumes.
        if(mIdList!=null && mIdList.size()>0) {
            String mCSV = TextUtils.join(",", mIdList);
            if(!TextUtils.isEmpty(mCSV)) {
                getActionData(mCSV);
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    private void initViews(View view){
        // The title view is looked up in the activity's layout, not in this fragment's view.
        TextView joshTextView = getActivity().findViewById(R.id.joshTitle);
        if(!TextUtils.isEmpty(appStringsAssets.getJoshTitle())) {
            joshTextView.setText(appStringsAssets.getJoshTitle());
        }
        customProgressBar = view.findViewById(R.id.customProgress);
        tvError = view.findViewById(R.id.tvError);
        listJoshItems = view.findViewById(R.id.list_josh_items);
        listJoshItems.setLayoutManager(new LinearLayoutManager(mContext));
    }
    private String createDynamicCategoryListingUrl(int limit,int offset,String categoryUrl) {
        if (ValidationUtility.isNotEmptyOrNull(categoryUrl)) {
            // The placeholders are swapped in this order. "@@user_id@@" becomes the
            // numeric user id, as does "@@author_id@@". "popular", "latest" and "@@slug@@" all
            // become "josh". For example, limit 10 and offset 20 put "10" and "20" into the URL.
            categoryUrl = categoryUrl
                    .replaceAll("@@limit@@", String.valueOf(limit))
                    .replaceAll("@@offset@@", String.valueOf(offset))
                    .replaceAll("@@user_id@@", String.valueOf(mUserID))
                    .replaceAll("@@author_id@@", String.valueOf(mUserID))
                    .replaceAll("popular", "josh")
                    .replaceAll("latest", "josh")
                    .replaceAll("@@slug@@", "josh")
                    .replaceAll("@@city@@", mSharedPreferenceManager.getString("user_selected_region",""))
                    .replaceAll("@@state_id@@", mSharedPreferenceManager.getString("user_selected_state_id", ""));
        } else {
            // An empty result makes getResponse and addDataToList skip the request rather than
            // send a bad URL.
            categoryUrl = "";
        }
        return  categoryUrl;
    }
    /**
     * Loads the first page at the current offset; when the template is empty nothing is shown,
     * neither progress nor an error.
     */
    private void getResponse() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String url = createDynamicCategoryListingUrl(mLimit,mOffset,mCategoryUrl);
            if (!TextUtils.isEmpty(url)) {
                showCustomProgress();
                getCategoriesListing(url, RequestCode.CATEGORY_LISTING);
            }
        } else {
            hideCustomProgress();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getNoInternetConnection());
        }
    }
    @Override
    public void onResponseListener(int requestType, Object response) {
        // The in-flight flag is cleared before the null check, so even a null listing response
        // lets the next scroll try again.
        if (requestType == RequestCode.CATEGORY_LISTING) {
            isLoadingMore = false;
        }
        if (requestType == RequestCode.CATEGORY_LISTING && response != null) {
            hideCustomProgress();
            NewsResponseModel newsResponseModel = (NewsResponseModel) response;
            if(newsResponseModel.getNewsAssets() != null) {
                NewsAssets newsAssets = newsResponseModel.getNewsAssets();
                if (newsAssets.getContentData() != null && newsAssets.getContentData().size() > 0) {
                    // Ids are taken only from the new page, so follow-up requests cover just the
                    // items just appended.
                    prepareCSV(newsAssets.getContentData());
                    globalNewsArticleList.addAll(newsAssets.getContentData());
                    // For example, a page of 7 items is appended and shown but marks the end of
                    // the feed; a page of exactly 10 lets another request go out.
                    if(newsAssets.getContentData().size() < 10) {
                        noMoreNewsAvailable = true;
                    }
                    setAdapter(globalNewsArticleList);
                } else {
                    noMoreNewsAvailable = true;
                    hideCustomProgress();
                    // The "no data" message appears only when nothing has been loaded yet; an
                    // empty later page just ends paging.
                    if (globalNewsArticleList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(mAppStringsAssets.getNoDataAvailable());
                    }
                }
            } else {
                // A response without assets ends paging, but the progress indicator is not hidden
                // on this path.
                noMoreNewsAvailable = true;
            }
        }

        if(requestType == RequestCode.GET_AUTHOR_LIST && response != null){
                AuthorDetailsResponseModel authorDetailsResponseModel = (AuthorDetailsResponseModel) response;
                if(authorDetailsResponseModel.getAuthorDetailAssets()!= null){
                    loadAuthorHashMap(authorDetailsResponseModel.getAuthorDetailAssets().getAuthorDataList());
                }
        }

        if(requestType == RequestCode.ARTICLE_GET_ACTION && response != null){
            ArticleActionResponseModel articleActionListingResponseModel = (ArticleActionResponseModel) response;
            if(articleActionListingResponseModel.getAssets()!= null && articleActionListingResponseModel.getAssets().size()>0){
                if(mIdList!=null && mIdList.size()>0) {
                    // Clearing the pending ids on a non-empty answer stops onResume from fetching
                    // the same actions again.
                    mIdList.clear();
                    mIdList = null;
                }
                loadActionHashMap(articleActionListingResponseModel.getAssets());
            }
        }

        // Follow state is merged only when the response has at least one asset; an empty answer
        // leaves the map as it was.
        if(requestType == RequestCode.GET_FOLLOW_ACTION && response != null){
            ArticleActionResponseModel articleActionListingResponseModel = (ArticleActionResponseModel) response;
            if(articleActionListingResponseModel.getAssets()!= null && articleActionListingResponseModel.getAssets().size()>0){
                loadFollowActionHashMap(articleActionListingResponseModel.getAssets());
            }
        }
    }

    private void loadActionHashMap(List<ActionAsset> actionAssetsList) {
        // Entries are collected off the main thread. The map and adapter are then updated on the UI thread, and
        // only while the fragment still has an activity. Entries build up across pages, and a
        // repeated article id replaces the earlier entry.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,ActionAsset> newEntries = new HashMap<>();
                for(int i = 0; i < actionAssetsList.size(); i++){
                    if(!TextUtils.isEmpty(String.valueOf(actionAssetsList.get(i).getArticleId())) && actionAssetsList.get(i)!=null){
                        newEntries.put(String.valueOf(actionAssetsList.get(i).getArticleId()), actionAssetsList.get(i));
                    }
                }
                if(newEntries.size()>0 && getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           mActionHashMap.putAll(newEntries);
                           if(joshScreenAdapter!=null){
                                joshScreenAdapter.setActionHashMap(mActionHashMap);
                               joshScreenAdapter.notifyDataSetChanged();
                           }
                        }
                    });
                }
            }
        });
        mThread.start();
    }

    /**
     * Same off-thread collect and UI-thread merge as loadActionHashMap, keyed by author id, so a
     * repeated author keeps the last entry seen.
     */
    private void loadAuthorHashMap(List<AuthorData> authorDataList) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,AuthorData> newEntries = new HashMap<>();
                for(int i = 0; i < authorDataList.size(); i++){
                    if(!TextUtils.isEmpty(String.valueOf(authorDataList.get(i).getAuthorId())) && authorDataList.get(i)!=null){
                        newEntries.put(String.valueOf(authorDataList.get(i).getAuthorId()), authorDataList.get(i));
                    }
                }
                if(newEntries.size()>0 && getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAuthorHashMap.putAll(newEntries);
                            if(joshScreenAdapter!=null){
                                joshScreenAdapter.setAuthorHashMap(mAuthorHashMap);
                                joshScreenAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        mThread.start();
    }

    /**
     * Same pattern again, keyed by following id, so the adapter can look up follow state per
     * author.
     */
    private void loadFollowActionHashMap(List<ActionAsset> actionAssetsList) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,ActionAsset> newEntries = new HashMap<>();
                for(int i = 0; i < actionAssetsList.size(); i++){
                    if(!TextUtils.isEmpty(String.valueOf(actionAssetsList.get(i).getFollowing_id())) && actionAssetsList.get(i)!=null){
                        newEntries.put(String.valueOf(actionAssetsList.get(i).getFollowing_id()), actionAssetsList.get(i));
                    }
                }
                if(newEntries.size()>0 && getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFollowActionHashMap.putAll(newEntries);
                            if(joshScreenAdapter!=null){
                                joshScreenAdapter.setFollowUnfollowActionHashMap(mFollowActionHashMap);
                                joshScreenAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        mThread.start();
    }

    /**
     * Takes a comma-joined author id list; when the URL is not yet known it re-reads the endpoints
     * and sends the request either way.
     */
    private void getAuthorData(String mUserId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String,String> requestParams = new HashMap<>();
            requestParams.put("author_id", mUserId);
            if(!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, requestParams, RequestCode.GET_AUTHOR_LIST);
            } else {
                getActionUrls();
                getAuthorDetails(getAuthorDetailUrl, requestParams, RequestCode.GET_AUTHOR_LIST);
            }
        }
    }

    /**
     * Each URL is overwritten only when AppObjects returns a non-empty value, so an earlier URL
     * survives a config that lacks the key.
     */
    private void getActionUrls() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getArticleActions"))) {
            getArticleActionUrl = AppObjects.getInstance().getRequestedApi("getArticleActions");
        }

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("userDetails"))) {
            getAuthorDetailUrl = AppObjects.getInstance().getRequestedApi("userDetails");
        }

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getFollowList"))) {
            getFollowListUrl = AppObjects.getInstance().getRequestedApi("getFollowList");
        }
    }

    /**
     * Turns one page into two comma-joined id lists: news ids for article actions and author ids
     * for author details and follow state.
     */
    private void prepareCSV(List<ContentData> contentDataList) {
        List<String> idList = new ArrayList<>();
        List<String> authoridList = new ArrayList<>();
        for (int i = 0; i < contentDataList.size(); i++) {
            if(!TextUtils.isEmpty(String.valueOf(contentDataList.get(i).getAuthorId()))) {
                authoridList.add(String.valueOf(contentDataList.get(i).getAuthorId()));
            }
            // A news id is used only when the item also has a non-empty view type.
            if (!TextUtils.isEmpty(contentDataList.get(i).getViewType()) && !TextUtils.isEmpty(String.valueOf(contentDataList.get(i).getNewsId()))) {
                idList.add(String.valueOf(contentDataList.get(i).getNewsId()));
            }
        }
        // For example, news ids 5 and 9 give "5,9"; author ids are not de-duplicated, so author 3
        // on two items gives "3,3".
        String mCSV = TextUtils.join(",", idList);
        String mAuthorCSV = TextUtils.join(",", authoridList);
        if(!TextUtils.isEmpty(mCSV)){
            getActionData(mCSV);
        }

        // The same author list drives both the author-detail request and the follow-state request.
        if(!TextUtils.isEmpty(mAuthorCSV)) {
            getAuthorData(mAuthorCSV);
            getJoshFollowUnfollowAction(mAuthorCSV);
        }
    }

    /**
     * Article actions need both the URL and the auth token; if either is missing, the cached
     * config is reapplied first and the request is sent anyway.
     */
    private void getActionData(String articleId) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String,String> requestParams = new HashMap<>();
            requestParams.put("article_id", articleId);
            if(!TextUtils.isEmpty(getArticleActionUrl) && !TextUtils.isEmpty(mAuthToken)) {
                getArticleActionDetails(mAuthToken, getArticleActionUrl, requestParams, RequestCode.ARTICLE_GET_ACTION);
            } else {
                setAppIfConfigCacheAvailable();
                getArticleActionDetails(mAuthToken, getArticleActionUrl, requestParams, RequestCode.ARTICLE_GET_ACTION);

            }
        }
    }

    /**
     * Only does anything when a config object is stored under "config_response".
     */
    private void setAppIfConfigCacheAvailable(){
        if(mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class) !=null){
            ConfigResponseModel configResponseModel = mSharedPreferenceManager.getObject("config_response", ConfigResponseModel.class);
            setAppObjects(configResponseModel);
        }
    }

    /**
     * Copies the cached config into the shared AppObjects holder, then refreshes this fragment's
     * endpoint URLs from it.
     */
    private void setAppObjects(ConfigResponseModel configResponseModel) {
        if (configResponseModel.getAssets() != null) {
            ConfigAsset configAsset = configResponseModel.getAssets();
            AppObjects mAppObjects = AppObjects.getInstance();

            // Tags are applied in order, so when two tags carry the same field the later one wins.
            if (configAsset.getDefaultTags() != null && configAsset.getDefaultTags().size() > 0) {
                for (int i = 0 ; i < configAsset.getDefaultTags().size(); i++) {
                    DefaultTag defaultTag = configResponseModel.getAssets().getDefaultTags().get(i);
                    if (defaultTag.getDynamicSplash() != null) {
                        // The splash value is stored in preferences, while the other tag values go
                        // into AppObjects.
                        mSharedPreferenceManager.putObject("dynamic_splash", defaultTag.getDynamicSplash());
                    }
                    if (defaultTag.getUserOtp() != null) {
                        mAppObjects.setUserOtp(defaultTag.getUserOtp());
                    }
                    if (defaultTag.getNewsContent() != null) {
                        mAppObjects.setNewsContent(defaultTag.getNewsContent());
                    }
                    if (defaultTag.getSharingContent() != null) {
                        mAppObjects.setSharingContent(defaultTag.getSharingContent());
                    }
                }
            }
            if (configAsset.getApi() != null) {
                mAppObjects.setBaseUrl(configAsset.getApi());
            }
            if (configAsset.getServices() != null && configAsset.getServices().size() > 0) {
                // The services list replaces the stored one only when it has at least one entry,
                // since getRequestedApi lookups depend on it.
                mAppObjects.setServiceList(configAsset.getServices());
            }
            if (configAsset.getVersionTrack() != null) {
                mAppObjects.setVersionTrack(configAsset.getVersionTrack());
            }
        }
        // Runs even when the config has no assets, re-reading whatever AppObjects already holds.
        getActionUrls();
    }

    /**
     * Called with globalNewsArticleList on every page.
     */
    private void setAdapter(List<ContentData> contentDataList) {
        hideCustomProgress();
        // The adapter is built once, on the first non-empty page, and then wires pagination
        // through its last-item callback.
        if (joshScreenAdapter == null) {
            joshScreenAdapter = new JoshScreenAdapter(mContext, contentDataList);
            listJoshItems.setAdapter(joshScreenAdapter);

            joshScreenAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            // Later pages are appended to the same list object and only a refresh is triggered,
            // relying on the adapter showing the list it was built with.
            joshScreenAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Loads the next page; offline, or after the end of the feed, or while a page is in flight, it
     * does nothing and the offset is unchanged.
     */
    private void addDataToList(){
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if(!noMoreNewsAvailable && !isLoadingMore) {
                String url = "";
                if (ValidationUtility.isNotEmptyOrNull(mCategoryUrl)) {
                    // The offset moves before the URL is built, so with limit 10 the second page
                    // asks for offset 10.
                    mOffset += mLimit;
                    url = createDynamicCategoryListingUrl(mLimit, mOffset, mCategoryUrl);
                }
                if (ValidationUtility.isNotEmptyOrNull(url)) {
                    // The flag is set only when a request actually goes out and is cleared in
                    // onResponseListener or onErrorListener.
                    isLoadingMore = true;
                    getCategoriesListing(url, RequestCode.CATEGORY_LISTING);
                }
            }
        }
    }

    @Override
    public void onErrorListener(int requestType, String errorMsg) {
        // Only listing failures are surfaced; errors for actions, authors and follow state are
        // ignored here.
        if (requestType == RequestCode.CATEGORY_LISTING) {
            isLoadingMore = false;
            hideCustomProgress();
            tvError.setVisibility(View.VISIBLE);
            // Uses the strings loaded in onViewCreated, not the ones getResponse uses for the
            // offline message.
            tvError.setText(appStringsAssets.getPleaseTryAgain());
        }
    }

    @Override
    public void updateFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made at the end of onViewCreated.
        if(updateActionReceiver != null)
            mContext.unregisterReceiver(updateActionReceiver);
        }

        /**
         * Returns null until the first non-empty page has been shown.
         */
        public JoshScreenAdapter getAdapter(){
            return joshScreenAdapter;
        }

    @Override
    public void setScrollToZero() {

    }

    // Loads the follow state of the given author ids
    private void getJoshFollowUnfollowAction(String mCSV) {
        // Offline, nothing is sent and the follow map keeps its current entries.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String,String> requestParams = new HashMap<>();
            requestParams.put("following_id", mCSV);
            // The stored user id goes with the author ids so the answer describes this user's
            // follow state toward each author.
            requestParams.put("user_id", String.valueOf(mUserID));
            if(!TextUtils.isEmpty(getFollowListUrl)) {
                getJoshFollowActionDetails(getFollowListUrl, requestParams, RequestCode.GET_FOLLOW_ACTION);
            } else {
                getActionUrls();
                // When the URL was missing, the endpoints are re-read and the request is sent even
                // if the URL is still empty.
                getJoshFollowActionDetails(getFollowListUrl, requestParams, RequestCode.GET_FOLLOW_ACTION);
            }
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * Listens for the app's "com.update.joshaction" broadcast, which carries one author id whose
     * follow state should be re-fetched.
     */
    private void registerUpdateActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.joshaction");

        updateActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared without regard to case, although the filter already
                // limits delivery to that action.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.update.joshaction")) {
                    callGetJoshActionApiWithDelay(intent);
                }
            }
        };
        // From API 33 a receiver registered at run time must state whether it is exported; it is
        // marked not exported so only this app's broadcasts reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(updateActionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(updateActionReceiver, intentFilter);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's looper; onReceive runs on the main
     * thread, so the follow request is made there after 1000 ms.
     */
    private void callGetJoshActionApiWithDelay(Intent intent) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty or missing author id extra skips the request.
                if(!TextUtils.isEmpty(intent.getStringExtra("josh_author_id_from_broadcast"))) {
                    getJoshFollowUnfollowAction(intent.getStringExtra("josh_author_id_from_broadcast"));
                }
            }
        },1000);
    }

}
