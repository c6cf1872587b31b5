/*
 * Shows the home news screen as a tab bar over a swipeable pager, with one fixed feed tab followed
 * by category tabs fetched from the server. When the view is created, the host's header icons are
 * set and the widgets are bound. The tab list is then reset to hold just the feed entry, and a
 * category request goes to a URL built from the saved region and state id. The response appends
 * categories to that list, then the pager adapter and tab labels are built from it. Errors show a
 * message only while no pager exists.
 */
package com.pelsavio.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.HomeActivity;
import com.pelsavio.app.adapter.AllNewsViewPagerAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.customview.CustomTabLayout;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.homecategory.CategoryAssets;
import com.pelsavio.app.model.homecategory.CategoryResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class AllNewsFragment extends BaseFragment {
    private Context mContext;
    private TextView mErrorMessage;
    private AllNewsViewPagerAdapter allNewsViewPagerAdapter;
    private ViewPager mViewPager;
    private CustomTabLayout mTabLayout;
    public AppStringsAssets mAppStringsAssets;
    private SharedPreferenceManager mSharedPreferenceManager;
    private String mAllNewsTabsUrl;
    /**
     * Tab entries in pager order: the fixed feed entry at index 0, then server categories;
     * recreated on each onViewCreated.
     */
    private List<ContentData> mAllNewsTabDataList;
    /**
     * Request URL with its placeholders filled in. It is set as a side effect of getAllNewsTabs
     * and left empty when no URL or saved location is available.
     */
    private String tabUrl = "";

    @Override
    public void updateFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        return inflater.inflate(R.layout.fragment_all_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is the host stored in onAttach; the header icons are adjusted only when that
        // host is a HomeActivity.
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showReferralIcon();
        }
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showNotificationIcon();
        }

        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showCityIcon();
        }
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showMenuIcon();
        }
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideJoshHeader();
        }
        // initView must run first because the preference manager and views it sets are used by the
        // request and error paths. setFeedStatic must come before the request so that categories
        // land after the feed tab.
        initView(view);
        setFeedStatic();

        getAllNewsTabsResponse();
    }


    @Override
    public void onResponseListener(int requestId, Object response) {
        // Responses for other request ids, and null responses, are ignored.
        if (requestId == RequestCode.GET_HOME_CATEGORIES && response != null) {
            try {
                hideProgressIndicators();
                CategoryResponseModel categoryResponseModel = (CategoryResponseModel) response;
                if (categoryResponseModel.getCategoryAssets() != null) {
                    CategoryAssets categoryAssets = categoryResponseModel.getCategoryAssets();
                    if ((categoryAssets.getContentData() != null) && (categoryAssets.getContentData().size() > 0)) {
                        // Appends to the list begun in setFeedStatic, so with 3 categories it
                        // holds 4 entries and the feed stays at index 0.
                        mAllNewsTabDataList.addAll(categoryAssets.getContentData());
                        createViewPager();
                        createTabs();
                    } else {
                        hideProgressIndicators();
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the response, such as a failed cast, only clears the
                // indicators, and no pager is built.
                e.printStackTrace();
                hideProgressIndicators();
            }
        }
    }

    @Override
    public void onErrorListener(int requestId, String responseObject) {
        if (requestId == RequestCode.GET_HOME_CATEGORIES) {
            // The retry label text is used as the message, and it shows only while no pager exists
            // (see showErrorMessage).
            showErrorMessage(mAppStringsAssets.getRetryButton());
        }
    }

    @Override
    public void setScrollToZero() {
        if (allNewsViewPagerAdapter != null) {
            if (mViewPager != null) {
                // instantiateItem returns the page fragment already held for the current position,
                // so the scroll reset reaches the visible tab.
                BaseFragment fragment = (BaseFragment) allNewsViewPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                if (fragment != null) {
                    (fragment).setScrollToZero();
                }
            }
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    private void getAllNewsTabsResponse() {
        // Called for its side effect on tabUrl; the returned string is not used here.
        getAllNewsTabs();
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            // With no URL or no saved region and state, no request is sent and no progress is
            // shown.
            if (!TextUtils.isEmpty(tabUrl)) {
                showProgress();
                getHomeCategories(tabUrl, RequestCode.GET_HOME_CATEGORIES);
            }

        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }

    private String getAllNewsTabs() {
        // The headerMenu URL template comes from AppObjects. The @@city@@ and @@state_id@@ markers
        // are filled only when both saved values are non-empty. Otherwise tabUrl is cleared, so no
        // request is made with unfilled markers.
        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("headerMenu"))) {
            tabUrl = AppObjects.getInstance().getRequestedApi("headerMenu");
            if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_region", "")) && !TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_state_id", ""))) {
                tabUrl = tabUrl.replaceAll("@@city@@", mSharedPreferenceManager.getString("user_selected_region", ""));
                tabUrl = tabUrl.replaceAll("@@state_id@@", mSharedPreferenceManager.getString("user_selected_state_id", ""));
                return tabUrl;
            } else {
                tabUrl = "";
                return "";
            }
        }
        return "";
    }

    /**
     * Initializing required widgets and objects
     */
    private void initView(View view) {
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        mErrorMessage = (TextView) view.findViewById(R.id.errorMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mTabLayout = (CustomTabLayout) view.findViewById(R.id.tabs);
        // Starts with no adapter, so showErrorMessage can display errors until the first response
        // builds the pager.
        allNewsViewPagerAdapter = null;
        // Linking the tabs to the pager now means tabs are generated from the adapter once
        // createViewPager sets it.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    private void createViewPager() {
        if (getActivity() != null) {
            // Only the visible page is resumed. The offscreen limit of 1 keeps one neighbour page
            // on each side. The pages belong to this fragment, so they go when Home replaces it.
            allNewsViewPagerAdapter = new AllNewsViewPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mAllNewsTabDataList, mContext);
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setAdapter(allNewsViewPagerAdapter);
        }
    }

    private void createTabs() {
        if (mAllNewsTabDataList != null && mAllNewsTabDataList.size() > 0) {
            for (int i = 0; i < mAllNewsTabDataList.size(); i++) {
                // Gives tab i the name of entry i, relying on the adapter having made one tab per
                // entry in the same order.
                mTabLayout.setCustomTab(mAllNewsTabDataList.get(i).getName(), i);
            }

            // Selects the feed tab, which setFeedStatic placed first.
            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Hide all progress indicators
     **/
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String message) {
        // Once the pager exists, the error text stays hidden so the tabs already shown are not
        // covered; the progress bar is hidden either way.
        if (allNewsViewPagerAdapter == null) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(message);
        }
        hideProgress();
    }

    private void setFeedStatic() {
        // Builds a fresh list holding only the fixed feed entry, so a later response does not
        // stack onto tabs from an earlier view.
        mAllNewsTabDataList = new ArrayList<ContentData>();
        ContentData contentData = new ContentData();
        contentData.setImagePath("");
        contentData.setSlug("feed");
        contentData.setFlag("category");
        contentData.setName("फीड");
        contentData.setCount(0);
        contentData.setViewType("Home_Feed");
        mAllNewsTabDataList.add(contentData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a Home Screen view each time the fragment resumes while attached.
        if (getActivity() != null)
            FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Home Screen");
    }
}
