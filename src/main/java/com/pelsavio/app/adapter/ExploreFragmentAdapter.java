/*
 * Shows explore content as a vertical list of sections. Each section has a title taken from the
 * asset's key and a nested horizontal RecyclerView of its items. Each bind of a section creates a
 * new ExploreDataAdapter over that section's node list and installs it in the row's inner
 * RecyclerView, whose horizontal layout manager is set up once per view holder. The list of
 * sections is held by reference; setExploreAssetList swaps it and clearExploreAssetList empties
 * it.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.model.explore.ExploreAsset;
import com.pelsavio.app.model.explore.ExploreNodesData;

import java.util.List;

public class ExploreFragmentAdapter extends RecyclerView.Adapter<ExploreFragmentAdapter.ExploreItemsViewHolder> {

    private Context mContext;
    private List<ExploreAsset> mExploreAssetList;

    public ExploreFragmentAdapter(Context mContext, List<ExploreAsset> mExploreAssetList) {
        this.mContext = mContext;
        this.mExploreAssetList = mExploreAssetList;
    }

    @Override
    public ExploreItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_list, parent, false);
        return new ExploreItemsViewHolder(view);
    }

    /**
     * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged for
     * the new sections to show.
     */
    public void setExploreAssetList(List<ExploreAsset> exploreAssetList) {
        this.mExploreAssetList = exploreAssetList;
    }

    /**
     * Clears the current list in place, which also empties the caller's list if it is the same
     * object, then refreshes.
     */
    public void clearExploreAssetList() {
        this.mExploreAssetList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ExploreItemsViewHolder itemHolder, int position) {
        configureData(itemHolder, position);
    }

    private void configureData(ExploreItemsViewHolder itemHolder, int position) {
        if (mExploreAssetList != null && mExploreAssetList.size() > 0) {
            ExploreAsset exploreAsset = mExploreAssetList.get(position);
            if (exploreAsset != null) {

                // With an empty key, the title is cleared so a recycled view shows no old title.
                if (!TextUtils.isEmpty(exploreAsset.getKey()))
                    itemHolder.categoryTitle.setText(mExploreAssetList.get(position).getKey());
                else
                    itemHolder.categoryTitle.setText("");

                // An empty section drops the child adapter from the view's previous binding.
                if (exploreAsset.getExploreNodesDataList() != null && exploreAsset.getExploreNodesDataList().size() > 0)
                    itemHolder.setAdapter(exploreAsset.getExploreNodesDataList());
                else {
                    // Keeps the holder's adapter field in step with what the inner RecyclerView
                    // shows.
                    itemHolder.exploreDataAdapter = null;
                    itemHolder.dataRecyclerView.setAdapter(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mExploreAssetList.size();
    }

    class ExploreItemsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView dataRecyclerView;
        TextView categoryTitle;
        ExploreDataAdapter exploreDataAdapter;

        ExploreItemsViewHolder(View itemView) {
            super(itemView);
            dataRecyclerView = itemView.findViewById(R.id.dataRecyclerView);
            categoryTitle = itemView.findViewById(R.id.categoryTitle);
            // Built once in each holder's constructor, so every recycled row keeps its own
            // horizontal layout manager across binds.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            dataRecyclerView.setLayoutManager(layoutManager);
            // Tells the inner RecyclerView that its own size does not depend on adapter contents,
            // so item changes need not re-measure it.
            dataRecyclerView.setHasFixedSize(true);
        }

        private void setAdapter(List<ExploreNodesData> mExploreNodesDataList) {
            // Because a new adapter is built on each bind, nothing from the section this recycled
            // row showed before is reused.
            exploreDataAdapter = new ExploreDataAdapter(mContext, mExploreNodesDataList);
            dataRecyclerView.setAdapter(exploreDataAdapter);
        }
    }
}
