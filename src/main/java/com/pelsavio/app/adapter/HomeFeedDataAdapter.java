/*
 * Renders the home feed as a RecyclerView whose rows use one of several layouts, chosen from each
 * HomeData's view-type string: a top carousel, a single banner, a category block with its own
 * nested adapter, or a fallback layout. getItemViewType maps the string to a HomeViewType int, or
 * to -1 when nothing matches. onCreateViewHolder inflates the layout for that int, and
 * onBindViewHolder picks the matching configure method from the holder's type. The action map set
 * through setActionHashMap is passed on to every category row's nested adapter.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.customview.UnknownViewHolder;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.homefeed.HomeData;
import com.pelsavio.app.utils.HomeViewType;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.viewholder.BannerViewHolder;
import com.pelsavio.app.viewholder.CategoryFeedViewHolder;
import com.pelsavio.app.viewholder.TopSliderViewHolder;

import java.util.HashMap;
import java.util.List;

public class HomeFeedDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeData> homeDataList;
    /**
     * Starts empty so that category rows receive a non-null map before setActionHashMap is called.
     * The setter replaces the reference rather than copying the entries.
     */
    private HashMap<String, ActionAsset> mActionHashMap = new HashMap<>();

    public HomeFeedDataAdapter(Context context, List<HomeData> homeDataList) {
        mContext = context;
        this.homeDataList = homeDataList;
    }

    /**
     * Replaces the list without notifying RecyclerView; the caller must trigger a refresh.
     */
    public void setHomeDataList(List<HomeData> homeDataList) {
        this.homeDataList = homeDataList;
    }

    public void setActionHashMap(HashMap<String, ActionAsset> actionHashMap) {
        mActionHashMap = actionHashMap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == HomeViewType.FEED_CAROUSEL.getValue()) {
            View view = layoutInflater.inflate(R.layout.view_type_top_slider, parent, false);
            return new TopSliderViewHolder(view);
        } else if (viewType == HomeViewType.FEED_BANNER.getValue()) {
            View view = layoutInflater.inflate(R.layout.viewtype_banner, parent, false);
            return new BannerViewHolder(view);
        } else if(viewType == HomeViewType.FEED_CATEGORY.getValue()){
            View view = layoutInflater.inflate(R.layout.viewtype_category, parent, false);
            return new CategoryFeedViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.unknown_view_type, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own type, not a new lookup, decides which configure method runs. A type
        // that matches none of the branches binds nothing.
        int viewType = holder.getItemViewType();
        HomeData homeData = homeDataList.get(position);
        if (viewType == HomeViewType.FEED_CAROUSEL.getValue()) {
            configureTopNews(holder, homeData);
        } else if (viewType == HomeViewType.FEED_BANNER.getValue()) {
            configureFeedBanner(holder,homeData,position);
        } else if(viewType == HomeViewType.FEED_CATEGORY.getValue()){
            configureHomeFeedCategory(holder,homeData,position,mActionHashMap);
        } else if (viewType == HomeViewType.BLANK_VIEW.getValue()) {

        }
    }

    /**
     * With empty or null data the carousel adapter is not set, so a recycled holder keeps whatever
     * it showed before.
     */
    private void configureTopNews(@NonNull RecyclerView.ViewHolder holder, HomeData homeData) {
        TopSliderViewHolder topSliderViewHolder = (TopSliderViewHolder) holder;
        if (homeData.getData() != null && homeData.getData().size() > 0) {
            topSliderViewHolder.setCarouselAdapter(mContext, homeData.getData());
        }
    }

    private void configureHomeFeedCategory(@NonNull RecyclerView.ViewHolder holder, HomeData homeData, int position, HashMap<String, ActionAsset> actionHashMap) {
        CategoryFeedViewHolder categoryViewHolder = (CategoryFeedViewHolder) holder;
        if (homeData.getData() != null && homeData.getData().size() > 0) {
            categoryViewHolder.setFeedCategoryAdapter(mContext, homeData.getData(),actionHashMap);
        }
        String categoryName = "";
        if(!TextUtils.isEmpty(homeData.getViewName())){
            categoryName=homeData.getViewName();
        }
        categoryViewHolder.categoryName.setText(categoryName);

        // Color.parseColor throws IllegalArgumentException for text it cannot parse; "#1A73E8"
        // parses. Without a colour code, a recycled holder keeps its previous background.
        if(homeData.getColor_code() != null && !TextUtils.isEmpty(homeData.getColor_code())){
            categoryViewHolder.categoryTitleBackground.setBackgroundColor(Color.parseColor(homeData.getColor_code()));
        }
        // Copied into a variable that is never reassigned, because categoryName is reassigned
        // above and so cannot be captured by the anonymous listener.
        String finalCategoryName = categoryName;
        categoryViewHolder.categoryReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a next-page API the tap is ignored, and no analytics event is logged
                // either.
                if(!TextUtils.isEmpty(homeData.getNextPageApi())) {
                    FirebaseAnalyticsTracker.getInstance(mContext).addAnalyticsClick("Content_capsule_read_more", "Content_capsule_read_more", "Content_capsule_read_more");
                    categoryViewHolder.launchCategoryActivity(mContext, homeData.getNextPageApi(), finalCategoryName);
                }
            }
        });
    }

    /**
     * Both banner views are hidden first so a recycled holder never shows an old image. Only the
     * first ContentData is used, and the banner appears only when it has an image path.
     */
    private void configureFeedBanner(@NonNull RecyclerView.ViewHolder holder, HomeData homeData, int position) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        bannerViewHolder.bannerCard.setVisibility(View.GONE);
        bannerViewHolder.ivBanner.setVisibility(View.GONE);
        if (homeData.getData() != null && homeData.getData().size() > 0) {
            ContentData contentData = homeData.getData().get(0);
            if (!TextUtils.isEmpty(contentData.getImagePath())) {
                bannerViewHolder.bannerCard.setVisibility(View.VISIBLE);
                bannerViewHolder.ivBanner.setVisibility(View.VISIBLE);
                ImageLoaderUtils.getInstance().showImageWithPlaceholder(mContext, contentData.getImagePath(), bannerViewHolder.ivBanner);
            }
        }

        // The first item's list_type is compared case-insensitively. "category_listing" opens the
        // category screen titled with the row's view name, but only when a next-page API exists.
        // "video_listing" opens the video list, and any other value does nothing.
        bannerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (homeData.getData() != null && homeData.getData().size() > 0 && !TextUtils.isEmpty(homeData.getData().get(0).getList_type())) {
                    if("category_listing".equalsIgnoreCase(homeData.getData().get(0).getList_type())){
                        if (!TextUtils.isEmpty(homeData.getData().get(0).getNextPageApi())) {
                            bannerViewHolder.launchCategoryActivity(mContext, homeData.getData().get(0).getNextPageApi(), homeData.getViewName());
                        }
                    } else if("video_listing".equalsIgnoreCase(homeData.getData().get(0).getList_type())){
                        bannerViewHolder.launchVideoListingActivity(mContext);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return homeDataList.size();
    }

    /**
     * Each row's view-type string is compared case-insensitively with the type string of each
     * HomeViewType. An empty or unmatched string returns -1, which gives the fallback layout.
     */
    @Override
    public int getItemViewType(int position) {
        HomeData homeData = homeDataList.get(position);
        if (!TextUtils.isEmpty(homeData.getViewType()) && homeData.getViewType().equalsIgnoreCase(HomeViewType.FEED_CAROUSEL.getType())) {
            return HomeViewType.FEED_CAROUSEL.getValue();
        }else if (!TextUtils.isEmpty(homeData.getViewType()) && homeData.getViewType().equalsIgnoreCase(HomeViewType.FEED_BANNER.getType())) {
            return HomeViewType.FEED_BANNER.getValue();
        } else if (!TextUtils.isEmpty(homeData.getViewType()) && homeData.getViewType().equalsIgnoreCase(HomeViewType.FEED_CATEGORY.getType())) {
            return HomeViewType.FEED_CATEGORY.getValue();
        } else {
            return -1;
        }
    }
}
