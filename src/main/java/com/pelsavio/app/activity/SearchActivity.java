/*
 * Runs a search screen with two modes: a list of popular searches in a RecyclerView and a tabbed
 * ViewPager of results. The popular list is loaded from a shared-preference cache at start and
 * refreshed from the network when the search bar is tapped. A search, typed or passed in through
 * intent extras, goes through performSearch, which clears the tab adapter and requests the search
 * schema. The GET_SEARCH_LIST response fills mSearchAssetsList, and createTabList then
 * createViewPager build one fragment per recognised tab, each given that tab's next-page API and
 * the search key. profileTabsPagerAdapter doubles as a flag: null means tabs must be built,
 * non-null means they are kept. A "com.update" broadcast re-requests the schema and refreshes the
 * visible tab after a delay.
 */
package com.pelsavio.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.app.R;
import com.pelsavio.app.adapter.PopularSearchAdapter;
import com.pelsavio.app.adapter.ProfileTabsPagerAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.fragment.PostFragment;
import com.pelsavio.app.fragment.UserProfileSearchFragment;
import com.pelsavio.app.model.popularsearch.PopularNews;
import com.pelsavio.app.model.popularsearch.PopularSearchAssets;
import com.pelsavio.app.model.popularsearch.PopularSearchResponseModel;
import com.pelsavio.app.model.search.SearchDatum;
import com.pelsavio.app.model.search.SearchResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;
import com.pelsavio.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.bohush.geometricprogressview.GeometricProgressView;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class SearchActivity extends BaseActivity {
    public EditText searchBar;
    private RecyclerView mRecyclerView;
    private PopularSearchAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout searchTabs;
    private List<String> tabList = new ArrayList<>();
    private List<SearchDatum> mSearchAssetsList = new ArrayList<>();
    private TextView tvError;
    private String mSearchSchemaUrl;
    private String mSearchKey;
    private BroadcastReceiver updateReceiver;
    private ProfileTabsPagerAdapter profileTabsPagerAdapter = null;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Read from shared preferences in onCreate; -1 means no stored user, in which case the result
     * fragments get no user id.
     */
    private int mUserID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        setContentView(R.layout.activity_search);

        mUserID = mSharedPreferenceManager.getInt("user_id", -1);

        // Get Search schema url
        getSearchSchemaUrl();
        // getSearchSchemaUrl runs first so that a search started from intent extras already has
        // its schema URL. initViews must come before getMetaData, since that writes into searchBar
        // and performSearch switches the pager and recycler.
        initViews();
        // If coming from meta data to search a key by default
        getMetaData();

        // Registered here and unregistered in onDestroy, so update broadcasts are handled for the
        // activity's whole lifetime.
        registerUpdateReceiver();
    }

    private void getMetaData() {
        if (getIntent() != null) {
            // A search starts from the intent only when both the meta-data key and a display title
            // are present. The bar shows the title while the query uses the meta-data key, and the
            // cursor is placed at the end of the shown text.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("search_meta_data"))) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("search_title"))) {
                    // To show full query not only search tag
                    searchBar.setText(getIntent().getStringExtra("search_title"));
                    searchBar.setSelection(getIntent().getStringExtra("search_title").length());

                    // set search key here
                    setSearchKey(getIntent().getStringExtra("search_meta_data"));

                    // Run the search
                    performSearch();
                }
            }
        }
    }

    private void getSearchSchemaUrl() {
        // Stays null when no "search" API is configured, which makes getSearchResponse and
        // updateData skip their requests.
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("search"))) {
            mSearchSchemaUrl = AppObjects.getInstance().getRequestedApi("search");
        }
    }

    /**
     * Ignores empty keys, so the previous key stays in place; each accepted key is logged as a
     * search event.
     */
    public void setSearchKey(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            mSearchKey = searchKey;
            FirebaseAnalyticsTracker.getInstance(this).search(mSearchKey);
        }
    }


    /**
     * Offline, it shows the no-connection message and hides the progress. Online but with no
     * schema URL, it does nothing, leaving the pager empty. Results arrive later in
     * onResponseListener under GET_SEARCH_LIST.
     */
    private void getSearchResponse() {
        if (NetworkUtility.getInstance().isNetworkAvailable(SearchActivity.this)) {
            if (!TextUtils.isEmpty(mSearchSchemaUrl)) {
                showCustomProgress();
                tvError.setVisibility(View.GONE);
                getSearchSchema(mSearchSchemaUrl, RequestCode.GET_SEARCH_LIST);
            }
        } else {
            hideCustomProgress();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getNoInternetConnection());
        }

    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update");
        // Receiver for update broadcasts
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //UI update here
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.update")) {
                    updateData();
                }
            }

        };
        registerReceiver(updateReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(updateReceiver != null){
            unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Refreshes the search data and the current tab when an update broadcast is received
     */
    private void updateData() {
        // Waits 2000 ms and does nothing unless result tabs exist. The re-requested schema can
        // replace mSearchAssetsList, but because profileTabsPagerAdapter is still set,
        // createTabList returns early and the tabs are not rebuilt. The visible tab's fragment is
        // asked to reload through updateFragment instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (profileTabsPagerAdapter != null) {
                    if (NetworkUtility.getInstance().isNetworkAvailable(SearchActivity.this)) {
                        if (!TextUtils.isEmpty(mSearchSchemaUrl)) {
                            getSearchSchema(mSearchSchemaUrl, RequestCode.GET_SEARCH_LIST);
                            // Picks the fragment of the page the user is on, so only that tab is
                            // refreshed.
                            BaseFragment fragment = (BaseFragment) profileTabsPagerAdapter.getItem(mViewPager.getCurrentItem());
                            if (fragment != null) {
                                fragment.updateFragment();
                            }
                        }

                    }

                }
            }
        }, 2000);


    }


    private void initViews() {
        tvError = findViewById(R.id.tvError);
        customProgressBar = (GeometricProgressView) findViewById(R.id.customProgress);
        mRecyclerView = findViewById(R.id.popularSearchRecyclerView);
        // Popular searches are the starting view; the tabs and pager take over after
        // performSearch.
        mRecyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        ImageView backNavigation = findViewById(R.id.toolbar_back);

        searchTabs = findViewById(R.id.profileTabs);
        mViewPager = findViewById(R.id.profileViewPager);
        // The tabs take their titles from the pager adapter, so they appear only once
        // createViewPager sets one.
        searchTabs.setupWithViewPager(mViewPager);

        backNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchBar = findViewById(R.id.searchBar);
        searchBar.setHint(mAppStringsAssets.getSearchBarTitle());
        // Tapping the bar switches back to popular-search mode and refreshes that list from the
        // network; any result adapter stays attached but hidden.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setVisibility(View.VISIBLE);
                searchTabs.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                getPopularSearchesList();
            }
        });


        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. The key is logged to
                // analytics even when empty, but a search runs only for non-empty text. This path
                // assigns mSearchKey directly rather than through setSearchKey.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchKey = v.getText().toString();
                    // Log analytics
                    FirebaseAnalyticsTracker.getInstance(SearchActivity.this).search(mSearchKey);
                    if (!TextUtils.isEmpty(mSearchKey)) {
                        performSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        // Shows the last cached popular list at start, before any network call; onResponseListener
        // writes that cache only when a non-empty list arrives.
        if (mSharedPreferenceManager.exists("popular_search_list")) {
            List<PopularNews> popularNewsList = mSharedPreferenceManager.getObject("popular_search_list",
                    PopularSearchResponseModel.class).getPopularSearchAssets().getPopularNews();
            if (popularNewsList != null && popularNewsList.size() > 0) {
                setAdapter(popularNewsList);
            }
        }
    }

    public void performSearch() {
        // Clearing the tab adapter lets createTabList build fresh tabs for the new result, and
        // detaching it from the pager removes the old tabs at once. Nulling mAdapter makes the
        // next setAdapter create a new PopularSearchAdapter instead of reusing the old one.
        profileTabsPagerAdapter = null;
        mViewPager.setAdapter(null);
        mAdapter = null;
        Utils.hideKeyboard(SearchActivity.this);
        getSearchResponse();
        // The views switch to result mode right away, before the response arrives; the tabs fill
        // in when GET_SEARCH_LIST returns.
        mRecyclerView.setVisibility(View.GONE);
        searchTabs.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    private void getPopularSearchesList() {
        // When offline or when no popular-search URL is configured, the list on screen is left as
        // it is.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(getPopularSearchUrl())) {
                getPopularSearchList(getPopularSearchUrl(), RequestCode.GET_POPULAR_SEARCH);
            }
        }
    }

    private String getPopularSearchUrl() {
        // An empty string means no "popularNews" API is configured, and getPopularSearchesList
        // then skips the request.
        String url = "";
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("popularNews"))) {
            url = AppObjects.getInstance().getRequestedApi("popularNews");
        }
        return url;
    }


    private void setAdapter(List<PopularNews> popularNewsList) {
        // The first call attaches a new adapter; later calls swap the list into the existing
        // adapter and redraw every row.
        if (mAdapter == null) {
            mAdapter = new PopularSearchAdapter(this, popularNewsList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setItemList(popularNewsList);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResponseListener(int requestId, Object data) {
        switch (requestId) {

            // A null response or a failed cast is ignored. Only a non-empty popular list is cached
            // under "popular_search_list" and shown, so an empty response keeps the previous list
            // on screen.
            case RequestCode.GET_POPULAR_SEARCH:
                if (data == null)
                    return;

                try {
                    PopularSearchResponseModel popularSearchResponseModel = (PopularSearchResponseModel) data;
                    PopularSearchAssets popularSearchAssets = null;
                    List<PopularNews> popularNewsList = null;
                    if (popularSearchResponseModel.getPopularSearchAssets() != null) {
                        popularSearchAssets = popularSearchResponseModel.getPopularSearchAssets();
                        if (popularSearchAssets.getPopularNews() != null && popularSearchAssets.getPopularNews().size() > 0) {
                            popularNewsList = popularSearchAssets.getPopularNews();
                            mSharedPreferenceManager.putObject("popular_search_list", popularSearchResponseModel);
                            setAdapter(popularNewsList);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case RequestCode.GET_SEARCH_LIST:
                // Progress is hidden for every search response, including unusable ones. Tabs are
                // built only when a tab count is present and the search data is non-empty;
                // otherwise the pager stays empty.
                hideCustomProgress();
                try {

                    SearchResponseModel searchResponseModel = (SearchResponseModel) data;
                    if (searchResponseModel != null) {
                        if (searchResponseModel.getAssets() != null) {
                            if (searchResponseModel.getAssets().getTabCount() != null && searchResponseModel.getAssets().getSearchData() != null
                                    && searchResponseModel.getAssets().getSearchData().size() > 0) {
                                mSearchAssetsList = searchResponseModel.getAssets().getSearchData();
                                if (mSearchAssetsList != null && mSearchAssetsList.size() > 0) {
                                    hideCustomProgress();
                                    createTabList();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void createTabList() {
        // Returns once tabs exist, so a schema response triggered by updateData leaves the current
        // tabs untouched; performSearch resets the adapter so a rebuild can happen.
        if (profileTabsPagerAdapter != null)
            return;
        // One title per entry of this search (an empty one for a missing label), so
        // createViewPager can read tabList at the same index as mSearchAssetsList.
        tabList.clear();
        for (int i = 0; i < mSearchAssetsList.size(); i++) {
            // For example, entries labelled "A" and null give tabList ["A", ""].
            String tabTitle = mSearchAssetsList.get(i).getTabLabelHindi();
            tabList.add(TextUtils.isEmpty(tabTitle) ? "" : tabTitle);
        }
        createViewPager();
    }

    private void createViewPager() {
        if (profileTabsPagerAdapter == null) {
            profileTabsPagerAdapter = new ProfileTabsPagerAdapter(getSupportFragmentManager());
            if (mSearchAssetsList != null && mSearchAssetsList.size() > 0) {
                for (int i = 0; i < mSearchAssetsList.size(); i++) {
                    // Tab ids are matched case-insensitively against "Posts", "Video" and "User
                    // Profile". An entry with any other id gets no page, yet later entries still
                    // read their titles at their own index i.
                    if (mSearchAssetsList.get(i).getTabId().equalsIgnoreCase("Posts")) {
                        profileTabsPagerAdapter.addFrag(setPostFragmentData(i), tabList.get(i));
                    } else if (mSearchAssetsList.get(i).getTabId().equalsIgnoreCase("Video")) {
                        profileTabsPagerAdapter.addFrag(setPostVideoFragmentData(i), tabList.get(i));
                    } else if (mSearchAssetsList.get(i).getTabId().equalsIgnoreCase("User Profile")) {
                        profileTabsPagerAdapter.addFrag(setUserProfileSearchFragmentData(i), tabList.get(i));
                    }
                }
                // Keeps up to three pages on each side of the current one alive, so switching
                // between result tabs does not recreate their fragments.
                mViewPager.setOffscreenPageLimit(3);
                mViewPager.setAdapter(profileTabsPagerAdapter);
            }
        }

    }

    /**
     * Builds a PostFragment for video results; it differs from setPostFragmentData only in the
     * "from_where" value, "search_video" versus "search_post". The user id is passed as a string,
     * and only when one is stored; the search key is passed only when non-empty.
     */
    private Fragment setPostVideoFragmentData(int position) {
        PostFragment postFragment = new PostFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_posts_listing", mSearchAssetsList.get(position).getNextPageApi());
        args.putSerializable("from_where", "search_video");
        if(mUserID != -1){
            args.putSerializable("user_id", String.valueOf(mUserID));
        }
        if (!TextUtils.isEmpty(mSearchKey)) {
            args.putSerializable("search_key", mSearchKey);
        }
        postFragment.setArguments(args);
        return postFragment;
    }

    private Fragment setPostFragmentData(int position) {
        PostFragment postFragment = new PostFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_posts_listing", mSearchAssetsList.get(position).getNextPageApi());
        args.putSerializable("from_where", "search_post");
        if(mUserID != -1){
            args.putSerializable("user_id", String.valueOf(mUserID));
        }
        if (!TextUtils.isEmpty(mSearchKey)) {
            args.putSerializable("search_key", mSearchKey);
        }
        postFragment.setArguments(args);
        return postFragment;
    }

    /**
     * The profile tab uses its own argument key for the next-page API and receives no user id.
     */
    private Fragment setUserProfileSearchFragmentData(int position) {
        UserProfileSearchFragment userProfileSearchFragment = new UserProfileSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_following_listing", mSearchAssetsList.get(position).getNextPageApi());
        if (!TextUtils.isEmpty(mSearchKey)) {
            args.putSerializable("search_key", mSearchKey);
        }
        userProfileSearchFragment.setArguments(args);
        return userProfileSearchFragment;
    }


    @Override
    public void onErrorListener(int requestId, String errorMessage) {
        hideCustomProgress();
        showToast(this, errorMessage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, not only on first open.
        FirebaseAnalyticsTracker.getInstance(this).recordScreenView(this, "Search Screen");
    }
}
