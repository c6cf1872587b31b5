/*
 * Shows post topic choices in a list and keeps a single selected topic; each row has a logo image
 * and a Hindi category name. A tap or setDefaultSelectedCategory only stores the chosen position
 * and calls notifyDataSetChanged. Binding the row at that position is what sets isTopicSelected
 * and stores its id, as a string, for getSelectedTopicId. Tapping the selected row again keeps it
 * selected, and isTopicSelected is never set back to false.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.model.createpost.PostSubjectAsset;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

public class CreatePostAdapter extends RecyclerView.Adapter<CreatePostAdapter.CreatePostViewHolder> {

    private Context mContext;
    private List<PostSubjectAsset> postSubjectAssetList;
    /**
     * -1 means nothing is selected yet, so no bound row matches it.
     */
    private int selected_position = -1;
    private boolean isTopicSelected = false;
    private String selectedTopicId = "";

    public CreatePostAdapter(Context context, List<PostSubjectAsset> mTopicsAssets) {
        this.mContext = context;
        this.postSubjectAssetList = mTopicsAssets;
    }

    @Override
    public CreatePostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_create_post, parent, false);
        return new CreatePostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreatePostViewHolder holder, final int position) {

        final PostSubjectAsset mCreatePostAsset = postSubjectAssetList.get(position);

        if (mCreatePostAsset != null) {

            // An empty logo still goes through the loader with an empty URL rather than skipping
            // the call for this recycled view.
            if (!TextUtils.isEmpty(mCreatePostAsset.getLogo()))
                ImageLoaderUtils.getInstance().showTopicsImage(mContext, mCreatePostAsset.getLogo(), holder.postBackground);
            else
                ImageLoaderUtils.getInstance().showTopicsImage(mContext, "", holder.postBackground);

            if (!TextUtils.isEmpty(mCreatePostAsset.getCategoryNameHindi()))
                holder.postTitle.setText(mCreatePostAsset.getCategoryNameHindi());
            else
                holder.postTitle.setText("");


            // Because the id is recorded here, a selection made for a row that is off screen is
            // recorded only once the RecyclerView binds that row.
            if (selected_position == position){
                setTopicSelected(true);
                setSelectedTopicId(String.valueOf(mCreatePostAsset.getId()));
                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.create_post_border_selected));
            }
            else
                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.category_card_border_white));


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only moves the marker. The rebind gives the previous row the white border
                    // and the new row the selected border.
                    selected_position = position;
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Scans every topic for an id equal to defaultCategoryId and selects the matching index. If
     * several match, the last one wins; with no match, the previous selection stays. As with taps,
     * the id becomes readable only after that row is bound.
     */
    public void setDefaultSelectedCategory(Integer defaultCategoryId) {
        for (int index=0; index<postSubjectAssetList.size(); index++)
        {
            if (postSubjectAssetList.get(index).getId().equals(defaultCategoryId))
            {
                selected_position = index;
                notifyDataSetChanged();
            }
        }
    }

    public boolean isTopicSelected() {
        return isTopicSelected;
    }

    private void setTopicSelected(boolean isTopicSelected) {
        this.isTopicSelected = isTopicSelected;
    }

    public void setSelectedTopicId(String selectedTopicId) {
        this.selectedTopicId = selectedTopicId;
    }

    public String getSelectedTopicId() {
        return selectedTopicId;
    }

    private void launchPostScreen(Class postClass, String type) {
        Intent intent = new Intent(mContext, postClass);
        intent.putExtra("post_type", type);
        mContext.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        return postSubjectAssetList.size();
    }

    class CreatePostViewHolder extends RecyclerView.ViewHolder {

        LinearLayout relativeLayout;
        CardView cardView;
        ImageView postBackground;
        TextView postTitle;

        CreatePostViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.item_layout);
            cardView = itemView.findViewById(R.id.post_subject_cardview);
            postBackground = itemView.findViewById(R.id.ivPostBackground);
            postTitle = itemView.findViewById(R.id.post_title);
        }
    }
}
