/*
 * Shows the Explore screen: it fills an API template with the region and state id stored in shared
 * preferences, requests the explore schema and lists the returned assets in a vertical
 * RecyclerView. The asset keyed "Trending" is taken out of that list, and its next-page API is
 * requested separately; the trending news that comes back becomes a FlowLayout of tappable labels
 * that open SearchActivity. Both responses come back through onResponseListener and are told apart
 * by request code. Swipe refresh and updateFragment both run the same request again.
 */
package com.pelsavio.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.activity.SearchActivity;
import com.pelsavio.app.adapter.ExploreFragmentAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.explore.ExploreAsset;
import com.pelsavio.app.model.explore.ExploreNodesData;
import com.pelsavio.app.model.explore.ExploreResponseModel;
import com.pelsavio.app.model.trending.TrendingAssets;
import com.pelsavio.app.model.trending.TrendingNews;
import com.pelsavio.app.model.trending.TrendingSearchResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;
import com.nex3z.flowlayout.FlowLayout;
import com.rd.utils.DensityUtils;

import java.util.List;
import java.util.Objects;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * The progress view (customProgressBar, showCustomProgress, hideCustomProgress) and the request
 * calls getExploreSchema and getTrendingData come from BaseFragment, not from this class.
 */
public class ExploreFragment extends BaseFragment {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPreferenceManager mSharedPreferenceManager;
    private ExploreFragmentAdapter mExploreFragmentAdapter;
    private AppStringsAssets mAppStringsAssets;
    private TextView tvError;
    private TextView trending_layout_status;
    private FlowLayout flowLayout;
    private RelativeLayout titleLayout;
    /**
     * Kept after the trending response so the show more/less toggle can rebuild the labels without
     * fetching them again.
     */
    private List<TrendingNews> mTrendingTagList;

    public ExploreFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is used later for preferences, network checks, the adapter and the search
        // intent, so those only work after attach.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both requireNonNull calls throw if the fragment has no activity or the activity has no
        // support action bar, and the cast expects an AppCompatActivity.
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).show();
        return inflater.inflate(R.layout.fragment_explore, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initView and getExplorePageUrl, because both read preferences through
        // it.
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideReferralIcon();
        }
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideNotificationIcon();
        }
        getExplorePageUrl();
        // initView has to run before getExploreSchemaResponse, which uses tvError and
        // mAppStringsAssets that initView assigns.
        initView(view);
        getExploreSchemaResponse();
    }

    private String getExplorePageUrl() {
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("explore"))) {
            String apiStr = AppObjects.getInstance().getRequestedApi("explore");
            if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_region", "")) && !TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_state_id", ""))) {
                String region = mSharedPreferenceManager.getString("user_selected_region", "");
                String user_selected_state_id = mSharedPreferenceManager.getString("user_selected_state_id", "");
                apiStr = apiStr.replaceAll("@@city@@", region).replaceAll("@@state_id@@", user_selected_state_id);
                return apiStr;
            }
        }
        return "";
    }

    /**
     * When the device is offline, this shows the no-internet text but does not stop the swipe
     * spinner; the refresh listener handles that case itself.
     */
    private void getExploreSchemaResponse() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String urlStr = getExplorePageUrl();
            // With an empty URL no request is made: no progress and no error text, and the
            // refresh spinner is stopped.
            if (!TextUtils.isEmpty(urlStr)) {
                showCustomProgress();
                tvError.setVisibility(View.GONE);
                // The result arrives in onResponseListener under GET_EXPLORE_SCHEMA, which hides
                // the progress again.
                getExploreSchema(urlStr, RequestCode.GET_EXPLORE_SCHEMA);
            } else if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            hideCustomProgress();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getNoInternetConnection());
        }
    }

    private void initView(View mView) {
        // The code below calls methods on this object without a null check, so the view setup
        // depends on the strings response already being stored.
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        TextView trendingTitle = mView.findViewById(R.id.trendingTitle);
        if (!TextUtils.isEmpty(mAppStringsAssets.getTitleTrending())) {
            trendingTitle.setText(mAppStringsAssets.getTitleTrending());
        }
        tvError = mView.findViewById(R.id.tvError);
        customProgressBar = mView.findViewById(R.id.customProgress);
        titleLayout = mView.findViewById(R.id.titleLayout);
        trending_layout_status = mView.findViewById(R.id.trending_layout_status);
        trending_layout_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text decides the layout. Text equal to the show-less string (ignoring
                // case) means only the first six tags are shown, and any other text means all of
                // them. Each click flips the text and its arrow first and then rebuilds the
                // labels, so the view switches between six tags and the full list.
                if (trending_layout_status.getText().toString().equalsIgnoreCase(mAppStringsAssets.getTrendingShowLess())) {
                    trending_layout_status.setText(mAppStringsAssets.getTrendingShowMore());
                    trending_layout_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.explore_up_arrow, 0);
                    fillAutoSpacingLayout();
                } else {
                    trending_layout_status.setText(mAppStringsAssets.getTrendingShowLess());
                    trending_layout_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.explore_down_arrow, 0);
                    fillAutoSpacingLayout();
                }
            }
        });
        flowLayout = mView.findViewById(R.id.flowView);
        mRecyclerView = mView.findViewById(R.id.recyclerViewExplore);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        setClickListener();
    }

    private void setClickListener() {
        // When offline, a pull only stops the spinner and shows no error text.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                    swipeRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void swipeRefresh() {
        getExploreSchemaResponse();
    }

    /**
     * The adapter is created once and reused afterwards with the new list. updateFragment sets it
     * to null so the next response builds a fresh one.
     */
    private void setRecyclerView(List<ExploreAsset> exploreAssetList) {
        hideCustomProgress();
        if (mExploreFragmentAdapter == null) {
            mExploreFragmentAdapter = new ExploreFragmentAdapter(mContext, exploreAssetList);
            mRecyclerView.setAdapter(mExploreFragmentAdapter);
        } else {
            mExploreFragmentAdapter.setExploreAssetList(exploreAssetList);
            mExploreFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when no trending tags are held. Otherwise it removes all labels before adding
     * new ones, so repeated calls never duplicate them. With fewer than six tags, all of them are
     * shown and the toggle is hidden; with six or more, the toggle appears.
     */
    private void fillAutoSpacingLayout() {
        if (mTrendingTagList != null && mTrendingTagList.size() > 0) {
            flowLayout.removeAllViews();
            titleLayout.setVisibility(View.VISIBLE);
            // A tag with an empty Hindi name is skipped but still counts toward the size checks.
            // For example, if 2 of the first 6 tags have empty names, the six-tag view shows only
            // 4 labels.
            if (mTrendingTagList.size() < 6) {
                trending_layout_status.setVisibility(View.GONE);
                for (int i = 0; i < mTrendingTagList.size(); i++) {
                    if (!TextUtils.isEmpty(mTrendingTagList.get(i).getNewsNameHindi())) {
                        // The label shows the Hindi name, while the search is opened with the slug
                        // and the English name.
                        TextView textView = buildLabel(mTrendingTagList.get(i).getNewsNameHindi());
                        String slugStr = mTrendingTagList.get(i).getSlug();
                        String title = mTrendingTagList.get(i).getNewsNameEnglish();
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initiateSearch(textView, slugStr, title);
                            }
                        });
                        flowLayout.addView(textView);
                    }
                }
            } else {
                trending_layout_status.setVisibility(View.VISIBLE);
                if (trending_layout_status.getText().toString().equalsIgnoreCase(mAppStringsAssets.getTrendingShowLess())) {
                    // Indexes 0 to 5 are always valid here because this branch only runs when the
                    // list holds at least six tags.
                    for (int i = 0; i < 6; i++) {
                        if (!TextUtils.isEmpty(mTrendingTagList.get(i).getNewsNameHindi())) {
                            TextView textView = buildLabel(mTrendingTagList.get(i).getNewsNameHindi());
                            String slugStr = mTrendingTagList.get(i).getSlug();
                            String title = mTrendingTagList.get(i).getNewsNameEnglish();
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initiateSearch(textView, slugStr, title);
                                }
                            });
                            flowLayout.addView(textView);
                        }
                    }
                } else {
                    for (int i = 0; i < mTrendingTagList.size(); i++) {
                        if (!TextUtils.isEmpty(mTrendingTagList.get(i).getNewsNameHindi())) {
                            TextView textView = buildLabel(mTrendingTagList.get(i).getNewsNameHindi());
                            String slugStr = mTrendingTagList.get(i).getSlug();
                            String title = mTrendingTagList.get(i).getNewsNameEnglish();
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initiateSearch(textView, slugStr, title);
                                }
                            });
                            flowLayout.addView(textView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables the tapped label and starts SearchActivity with the slug as "search_meta_data" and
     * the English name as "search_title". The label is enabled again 30 ms later.
     */
    private void initiateSearch(final TextView textView, String slugStr, String title) {
        // The no-argument Handler posts to the current thread's looper. That is the UI thread
        // here, so the re-enable always runs after the setEnabled(false) below, even though it is
        // posted first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setEnabled(true);
            }
        }, 30);
        textView.setEnabled(false);
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("search_meta_data", slugStr);
        intent.putExtra("search_title", title);
        startActivity(intent);
    }

    /**
     * Builds a label with 16sp text, 12dp horizontal and 7dp vertical padding, and a right margin
     * of 20 raw pixels (not dp).
     */
    private TextView buildLabel(String label) {
        TextView tv = new TextView(getActivity());
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(7), DensityUtils.dpToPx(12), DensityUtils.dpToPx(7));
        tv.setBackgroundResource(R.drawable.label_bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 20, 0);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * If an adapter exists, the view was already set up, so it clears the list and tags, hides the
     * trending title and drops the adapter before fetching again. Both branches refetch.
     */
    @Override
    public void updateFragment() {
        if (mExploreFragmentAdapter != null) {
            mExploreFragmentAdapter.clearExploreAssetList();
            if (flowLayout != null) {
                flowLayout.removeAllViews();
            }
            titleLayout.setVisibility(View.GONE);
            mExploreFragmentAdapter = null;
            getExploreSchemaResponse();
        } else {
            getExploreSchemaResponse();
        }
    }

    /**
     * Does nothing when offline or when the API is empty. The trending result arrives in
     * onResponseListener under GET_TRENDING_DATA.
     */
    private void getTrendingResponse(String nextPageApi) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(nextPageApi)) {
                getTrendingData(nextPageApi, RequestCode.GET_TRENDING_DATA);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Logs the screen name "Explore Screen" on every resume while an activity is attached.
            FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Explore Screen");
        }
    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // The refresh spinner is stopped first, whichever request code is answering.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (requestCode == RequestCode.GET_EXPLORE_SCHEMA) {
                ExploreResponseModel exploreResponseModel = (ExploreResponseModel) response;
                if (exploreResponseModel != null && exploreResponseModel.getExploreAssetList() != null &&
                        exploreResponseModel.getExploreAssetList().size() > 0) {
                    List<ExploreAsset> exploreAssetList = exploreResponseModel.getExploreAssetList();
                    for (int i = 0; i < exploreAssetList.size(); i++) {
                        // A null key, or a trending asset with an empty node list, throws here.
                        // The catch below handles it by stopping the spinner and hiding the
                        // progress.
                        if (exploreAssetList.get(i).getKey().equalsIgnoreCase("Trending")) {
                            ExploreNodesData exploreNodesData = exploreAssetList.get(i).getExploreNodesDataList().get(0);
                            // Removing the trending asset keeps it out of the RecyclerView list,
                            // so it is shown only as labels.
                            exploreAssetList.remove(i);
                            if (!TextUtils.isEmpty(exploreNodesData.getNextPageApi()))
                                getTrendingResponse(exploreNodesData.getNextPageApi());
                        }
                    }
                    setRecyclerView(exploreAssetList);
                } else {
                    // With a null or empty asset list, the progress is hidden and whatever list
                    // was shown before stays on screen.
                    hideCustomProgress();
                }
            }
            if (requestCode == RequestCode.GET_TRENDING_DATA) {
                TrendingSearchResponseModel trendingSearchResponseModel = (TrendingSearchResponseModel) response;
                if (trendingSearchResponseModel != null && trendingSearchResponseModel.getTrendingAssets() != null) {
                    TrendingAssets trendingAssets = trendingSearchResponseModel.getTrendingAssets();
                    if (trendingAssets.getTrendingNews() != null && trendingAssets.getTrendingNews().size() > 0) {
                        // An empty or missing trending result leaves the earlier tag list and its
                        // labels unchanged.
                        mTrendingTagList = trendingAssets.getTrendingNews();
                        fillAutoSpacingLayout();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in either branch lands here, including a ClassCastException when the
            // response object is not the type its request code implies.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            e.printStackTrace();
            hideCustomProgress();
        }
    }

    /**
     * A failed request only stops the spinner and the progress view; it sets no error text and
     * leaves the current list as it is.
     */
    @Override
    public void onErrorListener(int requestCode, String msg) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        hideCustomProgress();
    }
}
