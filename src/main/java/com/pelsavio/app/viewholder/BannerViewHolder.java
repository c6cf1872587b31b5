/*
 * Binds one banner row of a RecyclerView list, looking up a card and an image in the item layout
 * once, and offers two navigation helpers that start activities from the given Context. The caller
 * decides which helper a banner tap runs, and neither helper reads the holder's views.
 */
package com.pelsavio.app.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.activity.VideoListingActivity;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public CardView bannerCard;
    public ImageView ivBanner;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerCard = itemView.findViewById(R.id.bannerCard);
        ivBanner = itemView.findViewById(R.id.ivBanner);
    }


    /**
     * Starts CategoriesListingActivity. When listing_api is null or empty, both extras are left
     * out, so the category name is dropped too and the activity receives a bare intent.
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

 /**
  * Opens VideoListingActivity with no extras.
  */
 public void launchVideoListingActivity(Context context)   {
        Intent intent = new Intent(context, VideoListingActivity.class);
        context.startActivity(intent);
}

}
