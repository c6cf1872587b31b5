/*
 * Builds one VideoConsumptionFragment per item of the video list, giving each its item, the list
 * size and its own position as arguments.
 */
package com.pelsavio.app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelsavio.app.fragment.VideoConsumptionFragment;
import com.pelsavio.app.model.common.ContentData;

import java.util.List;

/**
 * VideosPagerAdapter class provides views to UI from given dataList
 */
public class VideosPagerAdapter extends FragmentStatePagerAdapter {

    private List<ContentData> dataList;

    public VideosPagerAdapter(FragmentManager fm, List<ContentData> dataList) {
        super(fm);

        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Fragment instantiateFragment(int position) {

        VideoConsumptionFragment videoConsumptionFragment = new VideoConsumptionFragment();
        Bundle bundle = new Bundle();
        // The item is stored as Serializable, so ContentData must be serializable; size and
        // position tell the fragment where it sits in the list.
        bundle.putSerializable("data", dataList.get(position));
        bundle.putInt("dataSize", dataList.size());
        bundle.putInt("position", position);
        videoConsumptionFragment.setArguments(bundle);

        return videoConsumptionFragment;
    }

    /**
     * This only swaps the list reference and does not notify the pager itself; getCount reads the
     * new size the next time it is called.
     */
    public void setVideoList(List<ContentData> videoList) {
        this.dataList = videoList;
    }
}
