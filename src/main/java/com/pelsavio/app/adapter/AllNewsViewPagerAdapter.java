/*
 * Serves one fragment per ContentData tab to a ViewPager through FragmentStatePagerAdapter. A tab
 * whose view type matches FEED gets a HomeFragment carrying the whole ContentData; every other tab
 * gets a CategoriesListingFragment built from its next-page API and name. setPrimaryItem tracks
 * the current page so that an analytics click is logged only when the user moves to a different
 * category tab.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.fragment.CategoriesListingFragment;
import com.pelsavio.app.fragment.HomeFragment;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.utils.HomeViewType;

import java.util.List;

public class AllNewsViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<ContentData> mAllNewsTabDataList;
    private Context mContext;
    /**
     * -1 means no page has been made primary yet, so the first call never logs.
     */
    private int mPrimaryPosition = -1;

    public AllNewsViewPagerAdapter(FragmentManager fm, int behavior, List<ContentData> allNewsTabDataList, Context context) {
        super(fm, behavior);
        this.mAllNewsTabDataList = allNewsTabDataList;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        ContentData allNewsTabData = mAllNewsTabDataList.get(position);
        // The match ignores case, and a null or empty view type falls through to the category
        // listing fragment.
        if (!TextUtils.isEmpty(allNewsTabData.getViewType()) && allNewsTabData.getViewType().equalsIgnoreCase(HomeViewType.FEED.getType())) {
            return setHomeFragmentData(allNewsTabData);
        } else {
            return setCategoryNewsFragmentData(allNewsTabData);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // setPrimaryItem is called again for the same page during layout, so only a real position
        // change is logged. For example, the first call at 0 does not log, moving to 2 with a
        // category fragment logs, and repeated calls at 2 do not log.
        if (mPrimaryPosition != -1 && position != mPrimaryPosition && object instanceof CategoriesListingFragment) {
            FirebaseAnalyticsTracker.getInstance(mContext).addAnalyticsClick("Tab_Change_Click", "Tab_Change_Click", "Tab_change");
        }
        mPrimaryPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    private Fragment setHomeFragmentData(ContentData allNewsTabData) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        // The whole ContentData goes into the bundle as a Serializable, so it and its fields must
        // be serializable.
        args.putSerializable("key_tab", allNewsTabData);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    private Fragment setCategoryNewsFragmentData(ContentData allNewsTabData) {
        CategoriesListingFragment fragment = new CategoriesListingFragment();
        Bundle args = new Bundle();
        args.putString("catgory_listing_api", allNewsTabData.getNextPageApi());
        args.putString("Category", allNewsTabData.getName());
        args.putBoolean("category_set_margin", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mAllNewsTabDataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every tab title is empty.
        return "";
    }
}
