/*
 * Shows a home feed in a pull-to-refresh list and overlays per-article action data on it. On view
 * creation it reads the saved auth token and the action endpoint, builds the views and registers a
 * broadcast receiver. Each resume requests the feed, showing the full-screen loader only while no
 * adapter exists. When a feed response arrives, the first asset's rows go to the adapter and their
 * category news ids are joined into one action request. Action responses are merged into a map
 * keyed by article id and handed to the adapter, while ids received by broadcast are queued and
 * re-requested on the next resume.
 */
package com.pelsavio.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.HomeFeedDataAdapter;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.articleactions.ArticleActionResponseModel;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.homefeed.Asset;
import com.pelsavio.app.model.homefeed.HomeData;
import com.pelsavio.app.model.homefeed.HomeFeed;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.HomeViewType;
import com.pelsavio.app.utils.RequestCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.bohush.geometricprogressview.GeometricProgressView;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Saved in onAttach and used for network checks, preferences, toasts, and registering and
     * unregistering the receiver.
     */
    private Context mContext;
    public RecyclerView homeRecyclerView;
    public HomeFeedDataAdapter homeFeedDataAdapter;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Stays null unless the saved "auth_token" preference is non-empty when the view is created.
     */
    private String mAuthToken;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BroadcastReceiver updateReceiver;
    /**
     * Article actions keyed by article id as a string, shared with the adapter through
     * setActionHashMap and changed only on the UI thread.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();
    /**
     * Article ids received by broadcast since the last action response, or null when none are
     * pending; onResume joins them into a request, and a non-empty action response discards them.
     */
    private Set<String> mIdList;
    /**
     * Stays null if AppObjects has no "getArticleActions" entry; getActionData reads it again in
     * that case.
     */
    private String getArticleActionUrl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar is shown each time this view is inflated.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }

        // The token and action endpoint are read before any request can be sent, and the receiver
        // is registered on every view creation, after the views exist.
        getActionUrls();
        initView(view);
        registerUpdateReceiver();

    }


    /**
     * Shared by pull-to-refresh and updateFragment; it requests the feed without the loader. When
     * the feed URL is empty (no endpoint or no region/state) or the device is offline, the spinner
     * is stopped at once, and only the offline case shows a toast.
     */
    private void swipeRefresh() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            {
                if (!TextUtils.isEmpty(getHomeFeedUrl())) {
                    callHomeFeedAPI(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(mContext, mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initView(View view) {


        customProgressBar = (GeometricProgressView) view.findViewById(R.id.customProgress);
        // The loader is visible from the start and is hidden by the first feed response or any
        // error.
        customProgressBar.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Pull-to-refresh is only allowed while the first item is fully visible
                LinearLayoutManager layoutManager = (LinearLayoutManager) homeRecyclerView.getLayoutManager();
                // With no layout manager the value -1 marks the child as scrollable, which blocks
                // refreshing; a first fully visible position of 2 also returns true, so the drag
                // scrolls the list instead.
                int topRowVerticalPosition =
                        layoutManager != null ? layoutManager.findFirstCompletelyVisibleItemPosition() : -1;
                return topRowVerticalPosition != 0;
            }
        });


        homeRecyclerView = view.findViewById(R.id.home_recyclerView);


        setClickListener();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Only the layout manager is set here; the adapter is attached later, once the feed
        // arrives.
        homeRecyclerView.setLayoutManager(layoutManager);

    }

    private void setClickListener() {


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Network is checked here and again in swipeRefresh; going offline through this
                // path stops the spinner without a toast.
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                    swipeRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        });


    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void updateFragment() {
        // Reuses the pull-to-refresh path, so no full-screen loader appears.
        swipeRefresh();
    }

    @Override
    public void setScrollToZero() {
        // The list exists only after initView has run.
        if (homeRecyclerView != null) {
            homeRecyclerView.scrollToPosition(0);
        }

    }

    @Override
    public void onResponseListener(int requestCode, Object object) {
        try {
            // The spinner is stopped for every response, whatever its request code.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (requestCode == RequestCode.GET_HOME_FEED) {
                if (object != null) {
                    try {

                        // The loader is hidden as soon as any non-null feed arrives, even one with
                        // no assets.
                        customProgressBar.setVisibility(View.GONE);
                        HomeFeed mHomeFeed = (HomeFeed) object;
                        if (mHomeFeed.getAssets() != null && mHomeFeed.getAssets().size() > 0) {

                            List<Asset> mList = mHomeFeed.getAssets();
                            // Only the first asset is used: its rows first produce the action
                            // request in prepareCSV, then become the adapter content.
                            if (mList.get(0) != null && mList.get(0).getData().size() > 0) {
                                prepareCSV(mList.get(0).getData());
                                setHomeFeedAdapter(mList.get(0).getData());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (requestCode == RequestCode.ARTICLE_GET_ACTION) {


                if (object != null) {
                    ArticleActionResponseModel response = (ArticleActionResponseModel) object;
                    if (response.getAssets() != null && response.getAssets().size() > 0) {
                        // Pending broadcast ids are dropped once a non-empty action response
                        // arrives, so onResume does not request them again.
                        if (mIdList != null && mIdList.size() > 0) {
                            mIdList.clear();
                            mIdList = null;
                        }
                        loadActionHashMap(response.getAssets());
                    }


                }

            }
        } catch (Exception e) {
            // A failure here, such as a ClassCastException from an object of an unexpected type,
            // still hides the loader and the spinner.
            customProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            e.printStackTrace();
        }
    }

    private void registerUpdateReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.useraction");
        BroadcastReceiver newReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The filter already limits the action; this check also guards against a null
                // action.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.update.useraction")) {
                    // Broadcasts without an article id, or with an empty one, are ignored.
                    if (!TextUtils.isEmpty(intent.getStringExtra("article_id_from_broadcast"))) {
                        updateData(intent.getStringExtra("article_id_from_broadcast"));
                    }


                }

            }
        };
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
        updateReceiver = newReceiver;
        // Registered on the attached context each time the view is created. Any earlier receiver
        // is unregistered first; the last one is unregistered in onDestroy.
        mContext.registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * The set keeps each id once: broadcasts for "12", "12" and "40" leave two ids, later joined
     * as "12,40" in the set's own order.
     */
    private void updateData(String idFromBroadcast) {
        if (mIdList == null) {
            mIdList = new HashSet<>();
        }
        mIdList.add(idFromBroadcast);
    }

    private void loadActionHashMap(List<ActionAsset> assets) {
        // Entries are collected on a worker thread and merged into the map inside runOnUiThread,
        // where the adapter is also touched. Entries are never cleared, so each response adds to
        // or overwrites the map by article id.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Each asset is keyed by String.valueOf of its article id, and a later asset with
                // the same id replaces an earlier one.
                final HashMap<String, ActionAsset> newActions = new HashMap<>();
                for (int i = 0; i < assets.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(assets.get(i).getArticleId())) && assets.get(i) != null) {
                        newActions.put(String.valueOf(assets.get(i).getArticleId()), assets.get(i));
                    }
                }


                // If the fragment has no activity by the time the loop ends, the collected entries
                // are discarded.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActionHashMap.putAll(newActions);
                            // The adapter is given the map and redrawn only when it exists and the
                            // map holds at least one entry.
                            if (mActionHashMap.size() > 0 && homeFeedDataAdapter != null) {
                                homeFeedDataAdapter.setActionHashMap(mActionHashMap);

                                homeFeedDataAdapter.notifyDataSetChanged();
                            }

                        }
                    });
                }


            }
        });
        thread.start();
    }


    /**
     * Leaves getArticleActionUrl unchanged when AppObjects returns an empty value.
     */
    private void getActionUrls() {

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("getArticleActions"))) {
            getArticleActionUrl = AppObjects.getInstance().getRequestedApi("getArticleActions");
        }

    }


    /**
     * Collects news ids only from rows whose view type matches FEED_CATEGORY, ignoring case. Two
     * category rows holding ids 5, 7 and 9 give "5,7,9"; if no row matches, the joined string is
     * empty and no request is sent.
     */
    private void prepareCSV(List<HomeData> homeDataList) {
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < homeDataList.size(); i++) {

            if (!TextUtils.isEmpty(homeDataList.get(i).getViewType()) && homeDataList.get(i).getViewType().equalsIgnoreCase(HomeViewType.FEED_CATEGORY.getType())) {// Asset is for Home Feed Category

                // The row's items are copied into a new list before the ids are read from it.
                List<ContentData> arrayList = new ArrayList<>();
                arrayList.addAll(homeDataList.get(i).getData());
                for (int j = 0; j < arrayList.size(); j++) {
                    if (!TextUtils.isEmpty(String.valueOf(arrayList.get(j).getNewsId()))) {
                        idList.add(String.valueOf(arrayList.get(j).getNewsId()));
                    }
                }


            }
        }
        String TEMP = TextUtils.join(",", idList);
        if (!TextUtils.isEmpty(TEMP)) {
            getActionData(TEMP);
        }
    }


    /**
     * The argument is the comma-joined id list, sent as the "article_id" parameter. Offline,
     * nothing is sent and no message is shown. When the endpoint or token is empty, the endpoint
     * is read again from AppObjects before the same call is made.
     */
    private void getActionData(String actionUrl) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("article_id", actionUrl);
            if (!TextUtils.isEmpty(getArticleActionUrl) && !TextUtils.isEmpty(mAuthToken)) {
                getArticleActionDetails(mAuthToken, getArticleActionUrl, params, RequestCode.ARTICLE_GET_ACTION);
            } else {
                getActionUrls();
                getArticleActionDetails(mAuthToken, getArticleActionUrl, params, RequestCode.ARTICLE_GET_ACTION);
            }
        }
    }


    @Override
    public void onErrorListener(int requestCode, String error) {

        // Every error stops the spinner and hides the loader.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // The error toast appears only while no adapter exists, so errors after content is shown
        // produce no message.
        if (homeFeedDataAdapter == null) {
            showToast(mContext, error);
        }

        customProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The feed is requested on every resume, and pending broadcast ids are requested alongside
        // it.
        callHomeFeedData();
        if (mIdList != null && mIdList.size() > 0) {
            String TEMP = TextUtils.join(",", mIdList);
            if (!TextUtils.isEmpty(TEMP)) {
                getActionData(TEMP);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Unregister the Action Receiver
        if (updateReceiver != null && mContext != null) {
            // The receiver was registered on mContext, so it is unregistered on that same context.
            mContext.unregisterReceiver(updateReceiver);
        }

    }

    @Override
    public void onStop() {
        // Any exception from super.onStop is printed and swallowed rather than thrown.
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    private String getHomeFeedUrl() {

        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("homeFeed"))) {
            String feedUrl = AppObjects.getInstance().getRequestedApi("homeFeed");
            if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_region", "")) && !TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_state_id", ""))) {
                feedUrl = feedUrl.replaceAll("@@city@@", mSharedPreferenceManager.getString("user_selected_region", "")).
                        replaceAll("@@state_id@@", mSharedPreferenceManager.getString("user_selected_state_id", ""));
                return feedUrl;
            } else {
                return "";
            }
        }
        return "";
    }


    /**
     * When the URL is empty no request is sent and the loader keeps its current state; offline,
     * the loader is hidden and a toast is shown only when showLoader is true.
     */
    private void callHomeFeedAPI(boolean showLoader) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String TEMP = getHomeFeedUrl();
            if (!TextUtils.isEmpty(TEMP)) {
                if (showLoader) {
                    customProgressBar.setVisibility(View.VISIBLE);
                }

                getHomeFeed(TEMP, RequestCode.GET_HOME_FEED);
            }
        } else {
            if (showLoader) {
                customProgressBar.setVisibility(View.GONE);
                showToast(mContext, mAppStringsAssets.getNoInternetConnection());
            }
        }
    }


    private void setHomeFeedAdapter(List<HomeData> assetList) {

        try {
            // An existing adapter gets the fresh list, is attached to the current list view if
            // needed, and redraws.
            if (homeFeedDataAdapter != null) {
                if (homeRecyclerView.getAdapter() != homeFeedDataAdapter) {
                    homeRecyclerView.setAdapter(homeFeedDataAdapter);
                }
                homeFeedDataAdapter.setHomeDataList(assetList);
                homeFeedDataAdapter.notifyDataSetChanged();
            } else {
                // On the first feed the adapter is created with the list alone; action data
                // reaches it later through loadActionHashMap.
                homeFeedDataAdapter = new HomeFeedDataAdapter(mContext, assetList);
                homeRecyclerView.setAdapter(homeFeedDataAdapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void callHomeFeedData() {
        // The full-screen loader is shown only before the first adapter exists; later loads
        // refresh quietly.
        if (homeFeedDataAdapter == null) {
            callHomeFeedAPI(true);
        } else {
            callHomeFeedAPI(false);
        }
    }


}
