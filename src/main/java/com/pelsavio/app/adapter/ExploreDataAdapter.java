/*
 * Fills a horizontal row of explore items, each showing an image and a title, and opens a category
 * listing when the image is tapped. The constructor reads the stored app strings once; their texts
 * are used in the toasts for no network and for an item without a next-page API. A tap goes
 * through launchCategoryListingScreen, which checks connectivity, briefly disables the image and
 * builds the intent for CategoriesListingActivity. The item list is held by reference, so
 * addNewItem and clearList also change the caller's list.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.explore.ExploreNodesData;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class ExploreDataAdapter extends RecyclerView.Adapter<ExploreDataAdapter.ViewHolder> {

    private Context mContext;
    private List<ExploreNodesData> mExploreNodesDataList;
    private AppStringsAssets mAppStringsAssets;

    public ExploreDataAdapter(Context mContext, List<ExploreNodesData> mExploreNodesDataList) {
        this.mContext = mContext;
        this.mExploreNodesDataList = mExploreNodesDataList;

        // Loaded once here, and both toasts take their text from this object.
        mAppStringsAssets = SharedPreferenceManager.getInstance(mContext).getObject("app_strings_response", AppStringsAssets.class);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_explore, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        if (mExploreNodesDataList != null && mExploreNodesDataList.size() > 0) {
            final ExploreNodesData exploreNodesData = mExploreNodesDataList.get(position);

            if (exploreNodesData != null) {

                if (!TextUtils.isEmpty(exploreNodesData.getImageUrl()))
                    ImageLoaderUtils.getInstance().showCityImage(mContext, exploreNodesData.getImageUrl(), viewHolder.categoryImage);
                else
                    ImageLoaderUtils.getInstance().showCityImage(mContext, "", viewHolder.categoryImage);

                if (!TextUtils.isEmpty(exploreNodesData.getTitle()))
                    viewHolder.title.setText(exploreNodesData.getTitle());
                else
                    viewHolder.title.setText("");

                viewHolder.categoryImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchCategoryListingScreen(viewHolder, exploreNodesData);
                    }
                });

            }
        }
    }

    private void launchCategoryListingScreen(final ViewHolder viewHolder, ExploreNodesData exploreNodesData) {

        // Validating for no internet connection
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            // The image is disabled right after this and re-enabled 30 ms later by the Handler, so
            // a second tap landing within that window is ignored.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.categoryImage.setEnabled(true);
                }
            }, 30L);
            viewHolder.categoryImage.setEnabled(false);

            // The listing API is the item's next-page API with every "@@slug@@" replaced by its
            // slug. For example, "api/@@slug@@/items" with slug "food" becomes "api/food/items".
            // If the slug is empty, the extra is left out and only the name is passed.
            if (ValidationUtility.isNotEmptyOrNull(exploreNodesData.getNextPageApi())) {
                Intent intent = new Intent(mContext, CategoriesListingActivity.class);
                intent.putExtra("catgory_name", exploreNodesData.getTitle());
                if (!TextUtils.isEmpty(exploreNodesData.getNextPageApi()) && !TextUtils.isEmpty(exploreNodesData.getSlug()))
                    intent.putExtra("catgory_listing_api", exploreNodesData.getNextPageApi().replaceAll("@@slug@@", exploreNodesData.getSlug()));
                mContext.startActivity(intent);
            } else
                Toast.makeText(mContext, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(mContext, mAppStringsAssets.getNoInternetConnection(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return mExploreNodesDataList.size();
    }

    /**
     * Appends a page of items to the end and rebinds all rows.
     */
    public void addNewItem(List<ExploreNodesData> nodesDataList) {
        mExploreNodesDataList.addAll(nodesDataList);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the view shows the empty list only once addNewItem or
     * another notify call follows.
     */
    public void clearList() {
        mExploreNodesDataList.clear();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView categoryImage;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.categoryImage);
            title = itemView.findViewById(R.id.title);
        }
    }
}
