/*
 * Binds a list of ContentData into category cards showing a name and an image. A tap checks
 * connectivity, disables the card briefly, and opens CategoriesListingActivity with the item's
 * name and next-page API. When either value is missing, or the network is down, a toast shows a
 * localized message instead. Toast texts come from the app strings object read from
 * SharedPreferenceManager once, in the constructor.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.CategoryViewHolder> {
    private List<ContentData> mItemList;
    private Context mContext;
    private AppStringsAssets mAppStringsAssets;

    public CategoryRecyclerViewAdapter(Context context, List<ContentData> itemList) {
        this.mItemList = itemList;
        this.mContext = context;
        // Read once per adapter, so toast texts do not change while it lives.
        mAppStringsAssets = SharedPreferenceManager.getInstance(mContext).getObject("app_strings_response", AppStringsAssets.class);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_categories, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position) {
        final ContentData listItem = mItemList.get(position);
        if (listItem != null) {
            if (!TextUtils.isEmpty(listItem.getName())) {
                holder.category_name.setText(listItem.getName());
            } else {
                // The name and the image are set on every bind, even when missing, because a
                // recycled holder would otherwise keep the previous item's values.
                holder.category_name.setText("");
            }

            if (!TextUtils.isEmpty(listItem.getImagePath())) {
                ImageLoaderUtils.getInstance().showImage(mContext, listItem.getImagePath(), holder.iv_category);
            } else {
                ImageLoaderUtils.getInstance().showImage(mContext, "", holder.iv_category);
            }
            // The listener is replaced on each bind so that it captures the item now shown in this
            // holder.
            holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchCategoryListingScreen(holder, listItem);
                }
            });
        }
    }

    private void launchCategoryListingScreen(CategoryViewHolder holder, final ContentData item) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            // briefly disable the item to ignore repeated taps
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.categoryLayout.setEnabled(true);
                }
            }, 30L);
            holder.categoryLayout.setEnabled(false);
            // Both the API and the name must be non-empty, and if either is missing the user sees
            // the please-try-again toast.
            if (ValidationUtility.isNotEmptyOrNull(item.getNextPageApi())
                    && ValidationUtility.isNotEmptyOrNull(item.getName())) {
                Intent intent = new Intent(mContext, CategoriesListingActivity.class);
                intent.putExtra("catgory_name", item.getName());
                intent.putExtra("catgory_listing_api", item.getNextPageApi());
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, mAppStringsAssets.getPleaseTryAgainLater(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, mAppStringsAssets.getNoInternetConnection(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mItemList == null ? 0 : mItemList.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_category;
        CardView categoryLayout;
        TextView category_name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            iv_category = itemView.findViewById(R.id.iv_category);
            categoryLayout = itemView.findViewById(R.id.category_layout);
            category_name = itemView.findViewById(R.id.category_name);
        }
    }
}
