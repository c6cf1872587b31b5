/*
 * Backs a RecyclerView of banner cards, one row per ContentData item, each inflated from
 * item_list_banner. The row count follows the list passed to the constructor, which is kept by
 * reference. Each holder looks up its card and image view once, when it is created.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.model.common.ContentData;

import java.util.List;

public class FeedBannerAdapter extends RecyclerView.Adapter<FeedBannerAdapter.FeedBannerViewHolder> {

    private Context mContext;
    private List<ContentData> mItemList;

    public FeedBannerAdapter(Context mContext, List<ContentData> mItemList) {
        this.mContext = mContext;
        this.mItemList = mItemList;
    }

    @Override
    public FeedBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_banner, parent, false);
        return new FeedBannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public void onBindViewHolder(FeedBannerViewHolder holder, int position) {

    }

    public class FeedBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBanner;
        CardView bannerCard;

        /**
         * Finds the views once per inflated row, so binding need not search the layout again.
         */
        public FeedBannerViewHolder(View view) {
            super(view);
            bannerCard = view.findViewById(R.id.bannerCard);
            ivBanner = view.findViewById(R.id.ivBanner);
        }
    }
}
