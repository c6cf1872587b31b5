/*
 * Shows a paged list of content items loaded from a category listing URL passed in the fragment
 * arguments, and for each page fetches side data for the ids on it: article actions, author
 * details, poll and quiz results, and follow state. onViewCreated sets up views, reads the URL
 * template and the API URLs, and sends the first page request. onResponseListener routes every
 * reply by request code: listing replies are appended to globalNewsArticleList, prepareCSV fires
 * the side requests, and setAdapter redraws. Side replies become id-keyed maps, built on worker
 * threads and merged on the UI thread into fields that are handed to the adapter. Two broadcast
 * receivers keep rows current: one queues changed article ids for a refresh in onResume, and one
 * re-requests follow state after a one-second delay.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.CategoryListingAdapter;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.listener.OnLastItemVisibleListener;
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
import com.pelsavio.app.model.homepollresult.PollAssetsData;
import com.pelsavio.app.model.homepollresult.PollResponseData;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.HomeViewType;
import com.pelsavio.app.utils.RequestCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class CategoriesListingFragment extends BaseFragment {
    /**
     * Set in onAttach and used for network checks, the layout manager and broadcast registration,
     * so every later lifecycle step depends on onAttach having run first.
     */
    private Context mContext;
    private TextView tvError;
    private RecyclerView mRecyclerView;
    private SharedPreferenceManager mSharedPreferenceManager;
    private int mLimit = 10;
    /**
     * Item offset of the page most recently requested: 0 for the first page, then 10, 20 and so on
     * as the user scrolls.
     */
    private int mOffset = 0;
    /**
     * Accumulates every page in arrival order and is the same list instance handed to the adapter.
     * Whether its size is 0 decides if the error text is shown after a failure or an empty reply.
     */
    private List<ContentData> globalNewsArticleList = new ArrayList<>();
    /**
     * Set once a listing reply carries no content items and never reset, so this instance requests
     * no further pages after that.
     */
    private boolean noMoreNewsAvailable = false;
    /**
     * True while a next-page request is in flight. Set only in addDataToList and cleared by any
     * CATEGORY_LISTING reply or error, so the first page request sent by getResponse does not set
     * it.
     */
    private boolean isLoadingMore = false;
    private CategoryListingAdapter categoryListingAdapter;
    private BroadcastReceiver updateReceiver;
    private BroadcastReceiver updateActionReceiver;
    /**
     * Article ids reported by broadcasts and still waiting for a refresh. Null when nothing is
     * pending.
     */
    private Set<String> mIdList;
    /**
     * Filled by getActionUrls from AppObjects. A field stays null until its key yields a non-empty
     * value.
     */
    private String getArticleActionUrl, getAuthorDetailUrl, getPollResultUrl, getQuizResultUrl, getFollowListUrl;
    /**
     * Each map grows across pages and is never cleared. The keys are the string forms of article
     * id, author id, poll id, quiz id and following id, in that order. The same instances are
     * passed to the adapter on every update.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    private HashMap<String, AuthorData> mAuthorHashMap = new HashMap<>();
    private HashMap<String, PollAssetsData> mPollHashMap = new HashMap<>();
    private HashMap<String, PollAssetsData> mQuizHashMap = new HashMap<>();
    private HashMap<String, ActionAsset> mFollowActionHashMap = new HashMap<>();
    /**
     * mAuthToken stays null unless a non-empty token is stored. userId is the stored int as a
     * string, "-1" when no user id is stored.
     */
    private String mAuthToken, mCategoryUrl, userId;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_categories_isting, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: initViews sets tvError, the RecyclerView and userId, and
        // getBundleData sets mCategoryUrl, all before getResponse builds and sends the first
        // request. The URLs are read before any reply can trigger side requests.
        initViews(view);
        getBundleData();
        getActionUrls();
        getResponse();
        registerUpdateReceiver();
        registerUpdateActionReceiver();
    }

    /**
     * @return adapter of the category listing.
     */
    public CategoryListingAdapter getAdapter() {
        // Returns null until the first non-empty page arrives, because the adapter is created only
        // in setAdapter.
        return categoryListingAdapter;
    }

    @Override
    public void setScrollToZero() {
        // Does nothing if called before onViewCreated has found the list view.
        if (mRecyclerView != null) {
            CustomLogUtility.logD("FragmentCheck", "Category Fragment : Scroll to Zero");
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void getActionUrls() {
        // Each URL is overwritten only when its key yields a non-empty value, so a URL loaded
        // earlier survives a later empty lookup. This method runs again from the request helpers
        // whenever a needed URL is empty, and from setAppObjects after a cached config is applied.
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getArticleActions"))) {
            getArticleActionUrl = AppObjects.getInstance().getRequestedApi("getArticleActions");
        }

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("userDetails"))) {
            getAuthorDetailUrl = AppObjects.getInstance().getRequestedApi("userDetails");
        }

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("resultPoll"))) {
            getPollResultUrl = AppObjects.getInstance().getRequestedApi("resultPoll");
        }

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("resultQuiz"))) {
            getQuizResultUrl = AppObjects.getInstance().getRequestedApi("resultQuiz");
        }

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getFollowList"))) {
            getFollowListUrl = AppObjects.getInstance().getRequestedApi("getFollowList");
        }
    }

    private void getResponse() {
        // Loads only the page at the current mOffset. Later pages go through addDataToList. With
        // no network the error text is shown and nothing retries from here.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String url = createDynamicCategoryListingUrl(mLimit, mOffset, mCategoryUrl);
            // An empty URL means no template was passed in, so no request is sent and the progress
            // view is never shown.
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

    private void getBundleData() {
        // The argument key is used exactly as spelled. If it is absent or empty, mCategoryUrl
        // stays null and no listing is ever requested.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("catgory_listing_api"))) {
            mCategoryUrl = getArguments().getString("catgory_listing_api");
        }
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.useraction");
        // A receiver left from an earlier view of this same instance is unregistered before being
        // replaced, so two copies are never registered at once.
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only intents with this action and a non-empty article id extra are queued.
                // Others are ignored.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.update.useraction")) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("article_id_from_broadcast"))) {
                        updateData(intent.getStringExtra("article_id_from_broadcast"));
                    }
                }
            }
        };
        // Registered on the attached context rather than through the fragment, so it stays active
        // until onDestroy unregisters it or a recreated view replaces it. updateData only records
        // the id, and the refresh waits for onResume.
        mContext.registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * @param articleId Maintain list of updated article to refresh them when come to front.
     */
    private void updateData(String articleId) {
        // The set drops duplicates, so an article reported three times before the next resume is
        // requested only once.
        if (mIdList == null) {
            mIdList = new HashSet<>();
        }
        mIdList.add(articleId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending ids are joined, for example {"12","40"} becomes "12,40" in the set's iteration
        // order, and one action request covers them all. The ids are cleared only when an action
        // reply with assets arrives, so after a failed request they are sent again on the next
        // resume.
        if (mIdList != null && mIdList.size() > 0) {
            String ids = TextUtils.join(",", mIdList);
            if (!TextUtils.isEmpty(ids)) {
                getActionData(ids);
            }
        }
    }

    private void initViews(View view) {
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        tvError = view.findViewById(R.id.tvError);

        customProgressBar = view.findViewById(R.id.customProgress);
        mRecyclerView = view.findViewById(R.id.category_listing_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes in adapter content do not change the list view's own
        // size, so it can skip re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);

        // getInt falls back to -1, so a signed-out state reaches the URL placeholders and the
        // follow request as the string "-1".
        userId = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
    }

    /**
     * @param limit  number of items per page
     * @param offset offset of the first item to load
     * @param url    url from categories assets
     * @return Url of categories listing if available.
     */
    private String createDynamicCategoryListingUrl(int limit, int offset, String url) {
        // Placeholders are filled literally: with limit 10 and offset 20, "@@limit@@" becomes "10"
        // and "@@offset@@" becomes "20". "@@user_id@@" and "@@author_id@@" both take
        // userId, which is "-1" when no user id is stored. Otherwise an empty string is returned,
        // and callers send no listing request on empty.
        if (ValidationUtility.isNotEmptyOrNull(url)) {
            // replaceAll reads its first argument as a regular expression. These placeholders
            // contain no special characters, so each one matches literally and every occurrence is
            // replaced.
            return url.replaceAll("@@limit@@", String.valueOf(limit))
                    .replaceAll("@@offset@@", String.valueOf(offset)).replaceAll("@@user_id@@", userId)
                    .replaceAll("@@author_id@@", userId);
        } else return "";
    }

    @Override
    public void updateFragment() {
    }

    @Override
    public void onResponseListener(int requestId, Object responseModel) {
        // The flag is cleared before parsing, so a reply that throws below still lets the next
        // scroll request a page.
        if (requestId == RequestCode.CATEGORY_LISTING) {
            isLoadingMore = false;
        }
        try {
            if (requestId == RequestCode.CATEGORY_LISTING && responseModel != null) {
                // A reply of another type throws ClassCastException, which lands in the catch
                // below.
                NewsResponseModel newsResponseModel = (NewsResponseModel) responseModel;
                if (newsResponseModel.getNewsAssets() != null) {
                    NewsAssets newsAssets = newsResponseModel.getNewsAssets();
                    // prepareCSV runs before addAll, so side requests cover only the new page's
                    // ids, while the adapter receives the whole accumulated list. An empty page
                    // ends paging, and shows "no data" only when nothing has loaded at all.
                    if (newsAssets.getContentData() != null && newsAssets.getContentData().size() > 0) {
                        prepareCSV(newsAssets.getContentData());
                        globalNewsArticleList.addAll(newsAssets.getContentData());
                        setAdapter(globalNewsArticleList);
                    } else {
                        noMoreNewsAvailable = true;
                        hideCustomProgress();
                        if (globalNewsArticleList.size() == 0) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(mAppStringsAssets.getNoDataAvailable());
                        }
                    }
                }
            }

            // Update article actions
            if (requestId == RequestCode.ARTICLE_GET_ACTION && responseModel != null) {
                // Any ARTICLE_GET_ACTION reply with assets clears the pending broadcast ids,
                // whether it answers the onResume refresh or a page-driven request from
                // prepareCSV, because the two cannot be told apart here.
                ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;

                if (articleActionResponseModel.getAssets() != null &&
                        articleActionResponseModel.getAssets().size() > 0) {
                    if (mIdList != null && mIdList.size() > 0) {
                        mIdList.clear();
                        mIdList = null;
                    }
                    loadActionHashMap(articleActionResponseModel.getAssets());
                }
            }

            // Load Author Hash Map
            if (requestId == RequestCode.GET_AUTHOR_LIST && responseModel != null) {
                // The author list is passed straight to a worker thread that iterates it.
                AuthorDetailsResponseModel responseModel1 = (AuthorDetailsResponseModel) responseModel;
                if (responseModel1.getAuthorDetailAssets() != null) {
                    loadAuthorHashMap(responseModel1.getAuthorDetailAssets().getAuthorDataList());
                }
            }

            // Load Poll Hash Map
            if (requestId == RequestCode.GET_POLL_RESULT && responseModel != null) {
                // Poll and quiz replies share the PollResponseData type. Only the request code
                // separates them, and they fill different maps keyed by poll id and quiz id.
                PollResponseData pollResponseData = (PollResponseData) responseModel;
                if (pollResponseData.getAssets() != null && pollResponseData.getAssets().getData() != null &&
                        pollResponseData.getAssets().getData().size() > 0) {
                    loadPollResultHashMap(pollResponseData.getAssets().getData());
                }
            }

            // Load Quiz Hash Map
            if (requestId == RequestCode.GET_QUIZ_RESULT && responseModel != null) {
                PollResponseData pollResponseData = (PollResponseData) responseModel;
                if (pollResponseData.getAssets() != null && pollResponseData.getAssets().getData() != null &&
                        pollResponseData.getAssets().getData().size() > 0) {
                    loadQuizResultHashMap(pollResponseData.getAssets().getData());
                }
            }

            // Refresh Data for Follow Button.
            if (requestId == RequestCode.GET_FOLLOW_ACTION && responseModel != null) {
                ArticleActionResponseModel articleActionResponseModel = (ArticleActionResponseModel) responseModel;

                if (articleActionResponseModel.getAssets() != null &&
                        articleActionResponseModel.getAssets().size() > 0) {
                    loadFollowActionHashMap(articleActionResponseModel.getAssets());
                }
            }
        } catch (Exception e) {
            // Any exception in any branch, including the side-data branches, hides the progress
            // view. The server error shows only when no items have loaded, so rows already on
            // screen stay visible.
            e.printStackTrace();
            hideCustomProgress();
            if (globalNewsArticleList.size() == 0) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(mAppStringsAssets.getServerError());
            }
        }
    }

    /**
     * @param assetList update data in hashMap to pass it to adapter for showing actions
     */
    private void loadActionHashMap(List<ActionAsset> assetList) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Entries are collected on a worker thread, then merged into the map and handed
                // to the adapter on the UI thread. Entries are never cleared, so each page adds to
                // earlier ones and a repeated article id replaces its old entry.
                final HashMap<String, ActionAsset> loadedMap = new HashMap<>();
                for (int i = 0; i < assetList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(assetList.get(i).getArticleId())) &&
                            assetList.get(i) != null) {
                        loadedMap.put(String.valueOf(assetList.get(i).getArticleId()), assetList.get(i));
                    }
                }

                // getActivity is checked on the worker thread. If the fragment has been detached
                // by then, the built entries are discarded and the maps are left unchanged.
                if (loadedMap.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Merging on the UI thread keeps every read and write of the shared
                            // map on one thread, and the adapter receives the same map instance
                            // each time.
                            mActionHashMap.putAll(loadedMap);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setActionHashMap(mActionHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void loadAuthorHashMap(List<AuthorData> authorDataList) {
        // Works like loadActionHashMap, keyed by author id. Many articles by one author collapse
        // into a single entry.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, AuthorData> loadedMap = new HashMap<>();
                for (int i = 0; i < authorDataList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(authorDataList.get(i).getAuthorId())) &&
                            authorDataList.get(i) != null) {
                        loadedMap.put(String.valueOf(authorDataList.get(i).getAuthorId()), authorDataList.get(i));
                    }
                }

                if (loadedMap.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAuthorHashMap.putAll(loadedMap);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setAuthorHashMap(mAuthorHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void loadPollResultHashMap(List<PollAssetsData> pollAssetsDataList) {
        // Works like loadActionHashMap. The key is the poll id inside getPollData(), and each
        // entry stores the whole PollAssetsData.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, PollAssetsData> loadedMap = new HashMap<>();
                for (int i = 0; i < pollAssetsDataList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(pollAssetsDataList.get(i).getPollData().getPollId())) &&
                            pollAssetsDataList.get(i) != null) {
                        loadedMap.put(String.valueOf(pollAssetsDataList.get(i).getPollData().getPollId()), pollAssetsDataList.get(i));
                    }
                }

                if (loadedMap.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPollHashMap.putAll(loadedMap);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setPollHashMap(mPollHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void loadQuizResultHashMap(List<PollAssetsData> pollAssetsDataList) {
        // Works like loadPollResultHashMap but keyed by the quiz id inside getQuizData(). Null
        // entries are skipped before their id is read.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, PollAssetsData> loadedMap = new HashMap<>();
                for (int i = 0; i < pollAssetsDataList.size(); i++) {
                    if (pollAssetsDataList.get(i) != null && !TextUtils.isEmpty(String.valueOf(pollAssetsDataList.get(i).getQuizData().getQuizId()))) {
                        loadedMap.put(String.valueOf(pollAssetsDataList.get(i).getQuizData().getQuizId()), pollAssetsDataList.get(i));
                    }
                }

                if (loadedMap.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mQuizHashMap.putAll(loadedMap);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setQuizHashMap(mQuizHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Example page: a news item with newsId 5 by author 7, a poll with pollId 9 by author 7, and a
     * quiz with quizId 3 by author 8. The result is articleIds "5", authorIds "7,7,8" (duplicates
     * kept), pollIds "9" and quizIds "3". Every item adds its author id. Any view type other than
     * poll or quiz counts as news, and an item with an empty view type adds only its author.
     */
    private void prepareCSV(List<ContentData> contentData) {
        List<String> articleIdList = new ArrayList<>();
        List<String> pollIdList = new ArrayList<>();
        List<String> authorIdList = new ArrayList<>();
        List<String> quizIdList = new ArrayList<>();


        for (int i = 0; i < contentData.size(); i++) {
            if (!TextUtils.isEmpty(String.valueOf(contentData.get(i).getAuthorId()))) {
                authorIdList.add(String.valueOf(contentData.get(i).getAuthorId()));
            }

            if (!TextUtils.isEmpty(contentData.get(i).getViewType())) {
                if (contentData.get(i).getViewType().equalsIgnoreCase(HomeViewType.POLL.getType())) {
                    if (!TextUtils.isEmpty(String.valueOf(contentData.get(i).getPollId()))) {
                        pollIdList.add(String.valueOf(contentData.get(i).getPollId()));
                    }
                } else if (contentData.get(i).getViewType().equalsIgnoreCase(HomeViewType.QUIZ.getType())) {
                    if (!TextUtils.isEmpty(String.valueOf(contentData.get(i).getQuizId()))) {
                        quizIdList.add(String.valueOf(contentData.get(i).getQuizId()));
                    }
                } else {
                    if (!TextUtils.isEmpty(String.valueOf(contentData.get(i).getNewsId()))) {
                        articleIdList.add(String.valueOf(contentData.get(i).getNewsId()));
                    }
                }
            }
        }
        String articleIdsCSV = TextUtils.join(",", articleIdList);
        String authorIdsCSV = TextUtils.join(",", authorIdList);
        String pollIdsCSV = TextUtils.join(",", pollIdList);
        String quizIdsCSV = TextUtils.join(",", quizIdList);

        if (!TextUtils.isEmpty(articleIdsCSV)) {
            getActionData(articleIdsCSV);
        }
        // The author id string drives two requests: author details and follow state. Each of the
        // four request kinds is sent only when its list is non-empty.
        if (!TextUtils.isEmpty(authorIdsCSV)) {
            getAuthorData(authorIdsCSV);
            getJoshFollowUnfollowAction(authorIdsCSV);
        }
        if (!TextUtils.isEmpty(pollIdsCSV)) {
            getPollResultData(pollIdsCSV);
        }
        if (!TextUtils.isEmpty(quizIdsCSV)) {
            getQuizResultData(quizIdsCSV);
        }
    }

    private void getQuizResultData(String quizIdsCSV) {
        // Needs network, a URL and a token. If the URL or token is empty, the URLs are re-read
        // from AppObjects and the request is sent with whatever values the fields then hold. With
        // no network nothing is sent and nothing is shown.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("quiz_id", quizIdsCSV);
            if (!TextUtils.isEmpty(getQuizResultUrl) && !TextUtils.isEmpty(mAuthToken)) {
                getQuizResult(mAuthToken, getQuizResultUrl, hashMap, RequestCode.GET_QUIZ_RESULT);
            } else {
                getActionUrls();
                getQuizResult(mAuthToken, getQuizResultUrl, hashMap, RequestCode.GET_QUIZ_RESULT);
            }
        }
    }

    private void getPollResultData(String pollIdsCSV) {
        // Same flow as getQuizResultData, sending the poll ids under "poll_id" with
        // RequestCode.GET_POLL_RESULT.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("poll_id", pollIdsCSV);
            if (!TextUtils.isEmpty(getPollResultUrl) && !TextUtils.isEmpty(mAuthToken)) {
                getPollResult(mAuthToken, getPollResultUrl, hashMap, RequestCode.GET_POLL_RESULT);
            } else {
                getActionUrls();
                getPollResult(mAuthToken, getPollResultUrl, hashMap, RequestCode.GET_POLL_RESULT);
            }
        }
    }

    private void getAuthorData(String authorIdsCSV) {
        // Unlike the poll, quiz and action requests, this one takes no token, so only an empty URL
        // triggers the re-read.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("author_id", authorIdsCSV);
            if (!TextUtils.isEmpty(getAuthorDetailUrl)) {
                getAuthorDetails(getAuthorDetailUrl, hashMap, RequestCode.GET_AUTHOR_LIST);
            } else {
                getActionUrls();
                getAuthorDetails(getAuthorDetailUrl, hashMap, RequestCode.GET_AUTHOR_LIST);
            }
        }
    }

    private void setAppIfConfigCacheAvailable() {
        // Used only by getActionData as its fallback. If a config object is stored under
        // "config_response", it is pushed into AppObjects so the article-action URL can be
        // resolved from it.
        if (mSharedPreferenceManager.getObject("config_response",
                ConfigResponseModel.class) != null) {
            ConfigResponseModel configResponseModel = mSharedPreferenceManager.getObject("config_response",
                    ConfigResponseModel.class);
            setAppObjects(configResponseModel);
        }
    }

    private void setAppObjects(ConfigResponseModel configResponse) {
        // Every default tag is applied in order, so for a setting present in several tags the last
        // one wins.
        if (configResponse.getAssets() != null) {
            ConfigAsset configAsset = configResponse.getAssets();
            AppObjects appObjects = AppObjects.getInstance();

            if (configAsset.getDefaultTags() != null && configAsset.getDefaultTags().size() > 0) {
                for (int i = 0; i < configAsset.getDefaultTags().size(); i++) {

                    DefaultTag defaultTag = configResponse.getAssets().getDefaultTags().get(i);
                    if (defaultTag.getDynamicSplash() != null) {
                        mSharedPreferenceManager.putObject("dynamic_splash", defaultTag.getDynamicSplash());
                    }
                    if (defaultTag.getUserOtp() != null) {
                        appObjects.setUserOtp(defaultTag.getUserOtp());
                    }
                    if (defaultTag.getNewsContent() != null) {
                        appObjects.setNewsContent(defaultTag.getNewsContent());
                    }
                    if (defaultTag.getSharingContent() != null) {
                        appObjects.setSharingContent(defaultTag.getSharingContent());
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
        }
        // Runs even when the config has no assets, so the URL fields are always refreshed from
        // AppObjects afterwards.
        getActionUrls();
    }

    private void getActionData(String articleIdsCSV) {
        // Called from prepareCSV with a page's news ids and from onResume with broadcast ids. Its
        // fallback first loads the cached config and then re-reads the URLs, whereas the other
        // helpers only re-read the URLs.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("article_id", articleIdsCSV);

            if (!TextUtils.isEmpty(getArticleActionUrl) && !TextUtils.isEmpty(mAuthToken)) {
                getArticleActionDetails(mAuthToken, getArticleActionUrl, hashMap, RequestCode.ARTICLE_GET_ACTION);
            } else {
                setAppIfConfigCacheAvailable();
                getArticleActionDetails(mAuthToken, getArticleActionUrl, hashMap, RequestCode.ARTICLE_GET_ACTION);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the attached context, so they are unregistered there
        // too. The fields are not cleared afterwards.
        if (updateReceiver != null) {
            if (mContext != null) {
                mContext.unregisterReceiver(updateReceiver);
            }
        }
        if (updateActionReceiver != null) {
            if (mContext != null) {
                mContext.unregisterReceiver(updateActionReceiver);
            }
        }
    }

    /**
     * @param categoryListingAdapter set adapter of the list with the data list.
     */
    private void setAdapter(List<ContentData> categoryListingAdapter) {
        // Every non-empty page hides the error text and the progress view before the list is
        // refreshed.
        tvError.setVisibility(View.GONE);
        hideCustomProgress();
        // The adapter and its last-item listener are created once. Later pages swap in the list,
        // attach the adapter to a recreated view, and redraw all rows.
        if (this.categoryListingAdapter == null) {
            this.categoryListingAdapter = new CategoryListingAdapter(mContext,
                    categoryListingAdapter, "",false);
            mRecyclerView.setAdapter(this.categoryListingAdapter);

            // When the adapter reports that its last item is visible, the next page is requested.
            this.categoryListingAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            if (mRecyclerView.getAdapter() != this.categoryListingAdapter) {
                mRecyclerView.setAdapter(this.categoryListingAdapter);
            }
            this.categoryListingAdapter.setItemList(categoryListingAdapter);
            this.categoryListingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds data to list on scroll so that in next call a new Url is fetched with
     * offset of items (for pagination)
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            // Example: after the first page mOffset is 0, the first scroll to the end makes it 10
            // and requests offset 10, and the next makes it 20. The offset is raised before the
            // request, and an error does not lower it again, so a failed page is not re-requested
            // at the same offset.
            if (!noMoreNewsAvailable && !isLoadingMore) {
                String nextNewsUrl = "";
                // Create Url of the next page and call API to load the posts.
                if (ValidationUtility.isNotEmptyOrNull(mCategoryUrl)) {
                    // increase the offset
                    mOffset += 10;
                    nextNewsUrl = createDynamicCategoryListingUrl(mLimit, mOffset, mCategoryUrl);
                }

                if (ValidationUtility.isNotEmptyOrNull(nextNewsUrl)) {
                    isLoadingMore = true;
                    getCategoriesListing(nextNewsUrl, RequestCode.CATEGORY_LISTING);
                }
            }
        }
    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {
        // Every error hides the progress view. Only action and listing errors show a toast, and
        // only while the fragment is added. The error text appears whenever no items have loaded,
        // whichever request failed.
        hideCustomProgress();
        if (requestId == RequestCode.ARTICLE_GET_ACTION) {
            FragmentActivity activity = getActivity();
            if (activity != null && isAdded()) {
                showToast(activity, errorMessage);
            }
        }

        if (requestId == RequestCode.CATEGORY_LISTING) {
            isLoadingMore = false;
            FragmentActivity activity = getActivity();
            if (activity != null && isAdded()) {
                showToast(activity, errorMessage);
            }
        }
        if (globalNewsArticleList.size() == 0) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getServerError());
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    private void getJoshFollowUnfollowAction(String authorId) {
        // Sends the comma-joined author ids as "following_id" together with userId ("-1" when
        // signed out). It is called per page from prepareCSV and, with a single id, from the
        // delayed broadcast handler.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("following_id", authorId);
            hashMap.put("user_id", String.valueOf(userId));
            if (!TextUtils.isEmpty(getFollowListUrl)) {
                getJoshFollowActionDetails(getFollowListUrl, hashMap, RequestCode.GET_FOLLOW_ACTION);
            } else {
                getActionUrls();
                getJoshFollowActionDetails(getFollowListUrl, hashMap, RequestCode.GET_FOLLOW_ACTION);
            }
        }
    }

    /**
     * @param assetList update data in hashMap to pass it to adapter for showing Follow actions
     */
    private void loadFollowActionHashMap(List<ActionAsset> assetList) {
        // Works like loadActionHashMap, keyed by each asset's following id and merged into
        // mFollowActionHashMap.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, ActionAsset> loadedMap = new HashMap<>();
                for (int i = 0; i < assetList.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(assetList.get(i).getFollowing_id())) &&
                            assetList.get(i) != null) {
                        loadedMap.put(String.valueOf(assetList.get(i).getFollowing_id()), assetList.get(i));
                    }
                }

                if (loadedMap.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFollowActionHashMap.putAll(loadedMap);
                            if (categoryListingAdapter != null) {
                                categoryListingAdapter.setFollowUnfollowActionHashMap(mFollowActionHashMap);
                                categoryListingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void registerUpdateActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.joshaction");
        // Same replace-then-register pattern as registerUpdateReceiver, filtered on its own action
        // string.
        if (updateActionReceiver != null) {
            mContext.unregisterReceiver(updateActionReceiver);
        }
        updateActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.update.joshaction")) {
                    callGetJoshActionApiWithDelay(intent);
                }
            }
        };
        mContext.registerReceiver(updateActionReceiver, intentFilter);
    }

    private void callGetJoshActionApiWithDelay(Intent intent) {
        // A Handler built without a Looper binds to the calling thread's looper. For a receiver
        // registered without a handler, onReceive runs on the main thread, so the runnable runs
        // there 1000 ms later. The author id extra is read only when it runs, and an empty id
        // sends nothing. Each broadcast schedules its own runnable.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(intent.getStringExtra("josh_author_id_from_broadcast"))) {
                    getJoshFollowUnfollowAction(intent.getStringExtra("josh_author_id_from_broadcast"));
                }
            }
        }, 1000);
    }

}
