/*
 * Builds onboarding pages, each with a headline, a subheadline and an optional image, taken by
 * index from three parallel lists given to the constructor. The headline list sets the page count.
 * The subheadline list must therefore be at least as long, and the image list either empty or at
 * least as long. Pages are plain views, added to the container when created and removed when
 * destroyed.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelsavio.app.R;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Adapter that prints the headline, subline and image
 * Those values are passed while calling constructor
 */
public class WalkthroughViewPagerAdapter extends PagerAdapter {

    /**
     * Image references are strings handed to the image loader.
     */
    private List<String> IMAGE_RES_IDS;
    private List<String> mHeadlineStringList;
    private List<String> mSubHeadlineStringList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public WalkthroughViewPagerAdapter(@NonNull Context context, @NonNull List<String> imageResIds, @NonNull List<String> headlineStringArray, @NonNull List<String> subHeadlineStringArray) {

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        IMAGE_RES_IDS = imageResIds;
        mHeadlineStringList = headlineStringArray;
        mSubHeadlineStringList = subHeadlineStringArray;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mHeadlineStringList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        return (view == object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated without a parent, then attached to the container once filled in.
        View itemView = mLayoutInflater.inflate(R.layout.adapter_walkthrough, null);

        ImageView logoImage = itemView.findViewById(R.id.iv_logo);
        TextView headlineView = itemView.findViewById(R.id.headline);
        TextView subHeadlineView = itemView.findViewById(R.id.subheadline);

        headlineView.setText(mHeadlineStringList.get(position));
        subHeadlineView.setText(mSubHeadlineStringList.get(position));

        // With a null or empty list, or an empty entry at this index, the image view is left as
        // laid out; a non-empty list shorter than the headlines throws here.
        if (IMAGE_RES_IDS != null && IMAGE_RES_IDS.size() > 0 && !TextUtils.isEmpty(IMAGE_RES_IDS.get(position))) {

            ImageLoaderUtils.getInstance().showOnBoardingImage(mContext, IMAGE_RES_IDS.get(position), logoImage);
        }

        container.addView(itemView);

        return itemView;
    }

    /**
     * This method removes the page view from the container
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned, the same object isViewFromObject matches
        // by identity.
        container.removeView((View) object);
    }
}
