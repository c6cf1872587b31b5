/*
 * Supplies the pages of the home top slider, each an image card built from one ContentData item.
 * The pager creates pages on demand: each time, a view analytics event is sent and the image is
 * picked from the thumbnail, video or image path. A tap briefly disables the card, sends a click
 * event and opens the video or article screen with the whole item passed as a Parcelable extra.
 * Each page's key object is its own view, which destroyItem removes from the container.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.VideoConsumptionActivity;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

import sdk.utils.wd.utils.ValidationUtility;

/**
 * Adapter that provides home top slider data to corresponding view
 */
public class TopSliderViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ContentData> mContentDataList;

    public TopSliderViewPagerAdapter(@NonNull Context context, @NonNull List<ContentData> contentDataList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentDataList;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, giving zero pages.
        if (mContentDataList != null && mContentDataList.size() > 0) {
            return mContentDataList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        return (view == object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated with no parent; it is attached to the container only after it has been set up
        // below.
        View itemView = mLayoutInflater.inflate(R.layout.adapter_topslider, null);
        final ContentData contentData = mContentDataList.get(position);
        final CardView parentCardView = itemView.findViewById(R.id.cardview);

        ImageView sliderImage = itemView.findViewById(R.id.ivTopImage);

        // When the video flag is null neither branch runs and no image is loaded.
        if (contentData.getIsVideo() != null) {

            //Check whether the content is video or not
            //If content is video then show image with video URL
            if ((contentData.getIsVideo()) == 1) {
                if (!TextUtils.isEmpty(contentData.getThumbPath())) {
                    ImageLoaderUtils.getInstance().showHomeSliderImage(mContext, contentData.getThumbPath(), sliderImage);
                } else if (!TextUtils.isEmpty(contentData.getVideoPath())) {
                    ImageLoaderUtils.getInstance().showHomeSliderImage(mContext, contentData.getVideoPath(), sliderImage);
                } else {
                    ImageLoaderUtils.getInstance().showHomeSliderImage(mContext, "", sliderImage);
                }
            } else {

                if (!TextUtils.isEmpty(contentData.getImagePath())) {
                    ImageLoaderUtils.getInstance().showHomeSliderImage(mContext, contentData.getImagePath(), sliderImage);
                } else {
                    ImageLoaderUtils.getInstance().showHomeSliderImage(mContext, "", sliderImage);
                }
            }
        }

        parentCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is passed so the launched screen gets the same list item this page
                // was built from.
                launchDetailScreen(parentCardView, contentData.getNewsId(), position, contentData.getIsVideo());
                FirebaseAnalyticsTracker.getInstance(mContext).addAnalyticsClick("slider_click", "slider_click", "event_slider");
            }
        });

        // Sent each time the pager creates this page, so coming back to a page whose view was
        // destroyed logs another view.
        logFireViewEventSlider(contentData);
        container.addView(itemView);

        return itemView;
    }

    /**
     * This method handles the click on top slider image
     *
     * @param headlineId
     */
    private void launchDetailScreen(final CardView parentCardView, Integer headlineId, int position, Integer isVideo) {

        //Managing multi click by re-enabling it after 30 milliseconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parentCardView.setEnabled(true);
            }
        }, 30);
        // The card is disabled right away and the posted task re-enables it 30 ms later, so
        // another tap within that window is ignored.
        parentCardView.setEnabled(false);

        //Checking for null value before launching the detailed screen
        if (ValidationUtility.isNotEmptyOrNull(String.valueOf(headlineId))) {

            Intent intent;
            //Checking the content type video or not
            if (isVideo != null && isVideo == 1) {
                // Only a flag of exactly 1 opens the video screen; null or any other value opens
                // the article screen.
                intent = new Intent(mContext, VideoConsumptionActivity.class);
            } else {
                intent = new Intent(mContext, ArticleConsumptionActivity.class);
            }

            intent.putExtra("is_deep_link", false);
            // The item is read again by position and cast, so ContentData must implement
            // Parcelable or the cast fails at run time.
            intent.putExtra("article_list", (Parcelable) mContentDataList.get(position));
            mContext.startActivity(intent);
        }
    }

    /**
     * This method removes the page view from the container
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // This works because instantiateItem returns the page view itself, which isViewFromObject
        // matches by identity.
        container.removeView((View) object);
    }

    /**
     * This method logs a firebase analytics view event for the slider item
     */
    private void logFireViewEventSlider(ContentData contentData) {

        //Log firebase analytics view event
        if (contentData != null) {
            // The id is joined with an empty string to pass it as text, so a null id is sent as
            // "null".
            FirebaseAnalyticsTracker.getInstance(mContext).viewEvent(contentData.getNewsId() + "", contentData.getTitle(), "Top Slider");
        }
    }
}
