/*
 * Shows a list of ArticleTag names as tag chips in a RecyclerView. Tapping a chip's container
 * starts CategoriesListingActivity, passing the tag name and next-page API when the API is
 * present. addItems swaps the backing list and redraws. The holder also registers itself as the
 * row's click listener and forwards only to an optional TagClickListener, and the two styling
 * helpers set a chip's text colour together with the selected flag of a CategoryItem.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.CategoriesListingActivity;
import com.pelsavio.app.model.homefeed.ArticleTag;
import com.pelsavio.app.model.tag.CategoryItem;

import java.util.List;

public class CategoryTagListAdapter extends RecyclerView.Adapter<CategoryTagListAdapter.TagViewHolder> {
    private Context mContext;
    private List<ArticleTag> mTagItemList;
    private TagClickListener mClickListener;
    private OnClickedListener mCallback;

    public interface OnClickedListener {
        void OnCategoryItemClick(boolean isSelected);
    }

    public CategoryTagListAdapter(Context context, List<ArticleTag> tagList) {
        this.mContext = context;
        this.mTagItemList = tagList;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_category_item_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        final ArticleTag articleTag = mTagItemList.get(position);
        // The tag name is set on every bind, so recycled holders show the current item.
        holder.textViewTag.setText(articleTag.getTagName());

        // The container gets its own listener, so clicks on it are handled here rather than by the
        // holder's row listener.
        holder.tagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCategoryActivity(mContext, articleTag.getNextPageApi(), articleTag.getTagName());
            }
        });
    }

    public void launchCategoryActivity(Context context, String nextPageApi, String tagName) {
        Intent intent = new Intent(context, CategoriesListingActivity.class);
        // When nextPageApi is empty, the activity still starts, but with neither the name nor the
        // API extra.
        if (!TextUtils.isEmpty(nextPageApi)) {
            intent.putExtra("catgory_name", tagName);
            intent.putExtra("catgory_listing_api", nextPageApi);
        }
        context.startActivity(intent);
    }

    public void setOnClickedListener(OnClickedListener callback) {
        this.mCallback = callback;
    }

    private void categorySelectable(CategoryItem item, TagViewHolder holder) {
        // The selected and unselected states share the same background and differ only in text
        // colour: white here, unselected_category_text_color below.
        holder.tagContainer.setBackgroundResource(R.drawable.tag_rounded_background);
        holder.textViewTag.setTextColor(mContext.getResources().getColor(R.color.white));
        item.setSelected(true);
    }

    private void categoryUnSelectable(CategoryItem item, TagViewHolder holder) {
        holder.tagContainer.setBackgroundResource(R.drawable.tag_rounded_background);
        holder.textViewTag.setTextColor(mContext.getResources().getColor(R.color.unselected_category_text_color));
        item.setSelected(false);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return mTagItemList.size();
    }

    /**
     * The previously held list, unless it is the same instance as the new one, is cleared in place,
     * which also empties it for any caller still holding it. The adapter then holds the caller's new
     * list by reference. If no list was held, the new list is not taken.
     */
    public void addItems(List<ArticleTag> tagsList) {
        if (mTagItemList != null && mTagItemList != tagsList) {
            mTagItemList.clear();
            this.mTagItemList = tagsList;
        }
        // This runs on every call, even when the list is not swapped, and rebinds all rows.
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout tagContainer;
        TextView textViewTag;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTag = itemView.findViewById(R.id.text_view_tag);
            tagContainer = itemView.findViewById(R.id.tag_container);
            // Row clicks outside the clickable tagContainer reach onClick below, while clicks on
            // the container go to the listener set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens unless setTagClickListener has supplied a listener.
            if (mClickListener != null) {

            }
        }
    }

    public void setTagClickListener(TagClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private interface TagClickListener {

    }
}
