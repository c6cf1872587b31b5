package com.pelsavio.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of fragments added one by one with their titles. getItem returns the added instance. The
 * titles can be replaced on their own (clearTitleList, addTitleList) while the fragments stay.
 */
public class ProfileTabsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public ProfileTabsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /** Per instance, so a new adapter on the same pager (a second search) shows its own fragments. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragmentList.get(position));
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitleList.size() ? mTitleList.get(position) : null;
    }

    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitleList.add(title);
    }

    public void addTitleList(String title) {
        mTitleList.add(title);
    }

    public void clearTitleList() {
        mTitleList.clear();
    }

    public List<Fragment> getFragmentList() {
        return mFragmentList;
    }
}
