/*
 * Holds a horizontal top carousel: a ViewPager of ContentData pages plus a PageIndicatorView dot
 * indicator. The constructor finds both views and turns off padding clipping on the pager.
 * setCarouselAdapter then runs per bind, styling the indicator, attaching a fresh
 * TopSliderViewPagerAdapter and swapping in a new page-change listener.
 */
package com.pelsavio.app.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.TopSliderViewPagerAdapter;
import com.pelsavio.app.model.common.ContentData;
import com.rd.PageIndicatorView;

import java.util.List;

public class TopSliderViewHolder extends RecyclerView.ViewHolder {
    TopSliderViewPagerAdapter topSliderViewPagerAdapter;
    ViewPager topSliderViewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public PageIndicatorView view_pager_indicator;

    public TopSliderViewHolder(@NonNull View itemView) {
        super(itemView);

        topSliderViewPager = itemView.findViewById(R.id.topsliderviewPager);
        view_pager_indicator = itemView.findViewById(R.id.view_pager_indicator);
        // With clipping off, pages can draw into the pager's padding, so neighbouring pages can
        // show at the edges when the layout gives the pager side padding.
        topSliderViewPager.setClipToPadding(false);
    }

    /**
     * Meant to be called on bind. Each call sets a new adapter and replaces the page-change
     * listener registered by the previous call. Every callback is empty.
     */
    public void setCarouselAdapter(Context context, List<ContentData> contentDataList) {
        view_pager_indicator.setPadding(20);
        view_pager_indicator.setRadius(5);
        topSliderViewPagerAdapter = new TopSliderViewPagerAdapter(context, contentDataList);
        topSliderViewPager.setAdapter(topSliderViewPagerAdapter);
        // Removing the stored listener first keeps listeners from piling up on the pager when a
        // recycled holder is bound again.
        if (pageChangeListener != null) {
            topSliderViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        };
        topSliderViewPager.addOnPageChangeListener(pageChangeListener);
    }
}
