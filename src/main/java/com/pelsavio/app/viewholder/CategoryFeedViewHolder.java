/*
 * Binds one category section of a feed: a title bar, a read-more label and a nested vertical
 * RecyclerView holding that category's ContentData items. The constructor only looks up views, so
 * one of the setFeedCategoryAdapter overloads must run on each bind before the inner list shows
 * anything. Each call builds a fresh layout manager and FeedCategoryDataAdapter and replaces the
 * previous ones. launchCategoryActivity opens the full listing for the category from a tap.
 */
package com.pelsavio.app.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.adapter.FeedCategoryDataAdapter;
import com.pelsavio.app.model.articleactions.ActionAsset;
import com.pelsavio.app.model.common.ContentData;

import java.util.HashMap;
import java.util.List;

public class CategoryFeedViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView categoryRecyclerView;
    public TextView categoryReadMore;
    public TextView categoryName;
    public RelativeLayout categoryTitleBackground;
    /**
     * Null until the first setFeedCategoryAdapter call, and replaced by every later call.
     */
    public FeedCategoryDataAdapter feedCategoryDataAdapter;

    public CategoryFeedViewHolder(@NonNull View itemView) {
        super(itemView);
        categoryTitleBackground = itemView.findViewById(R.id.rlcategoryView);
        categoryReadMore = itemView.findViewById(R.id.readMore);
        categoryName = itemView.findViewById(R.id.categoryName);
        categoryRecyclerView = itemView.findViewById(R.id.category_recyclerview);
    }

    public void setFeedCategoryAdapter(Context context, List<ContentData> contentDataList) {
        LinearLayoutManager linearLayoutManagerRecommendationView = new LinearLayoutManager(context);
        categoryRecyclerView.setLayoutManager(linearLayoutManagerRecommendationView);
        // Tells RecyclerView that item changes will not alter the inner list's own size, so it can
        // skip asking the parent to lay out again on item updates.
        categoryRecyclerView.setHasFixedSize(true);
        feedCategoryDataAdapter = new FeedCategoryDataAdapter(context,contentDataList);

        categoryRecyclerView.setAdapter(feedCategoryDataAdapter);

    }

    /**
     * Wires the list exactly like the two-argument overload, but also passes the ActionAsset map
     * keyed by String to the adapter's constructor.
     */
    public void setFeedCategoryAdapter(Context context, List<ContentData> contentDataList,HashMap<String, ActionAsset> actionAssetMapObj) {
        LinearLayoutManager linearLayoutManagerRecommendationView = new LinearLayoutManager(context);
        categoryRecyclerView.setLayoutManager(linearLayoutManagerRecommendationView);
        categoryRecyclerView.setHasFixedSize(true);
        feedCategoryDataAdapter = new FeedCategoryDataAdapter(context,contentDataList,actionAssetMapObj);

        categoryRecyclerView.setAdapter(feedCategoryDataAdapter);

    }

    /**
     * Behaves as in BannerViewHolder: with a null or empty listing_api, neither the name nor the
     * API extra is added before the activity starts.
     */
    public void launchCategoryActivity(Context context, String listing_api, String categoryName) {
        // Create the intent
        Intent intent = new Intent(context, CategoriesListingActivity.class);
        if (!TextUtils.isEmpty(listing_api)) {
            // Pass the name of the category
            intent.putExtra("catgory_name", categoryName);
            intent.putExtra("catgory_listing_api", listing_api);
        }
        // Start the activity
        context.startActivity(intent);
    }
}
