/*
 * Lists popular search entries by their Hindi name. Tapping an entry fills the SearchActivity
 * search bar with its English name, sets its slug as the search key and runs the search. The
 * adapter's context must be a SearchActivity, because the click handler casts it to that type.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.SearchActivity;
import com.pelsavio.app.model.popularsearch.PopularNews;

import java.util.ArrayList;
import java.util.List;

public class PopularSearchAdapter extends RecyclerView.Adapter<PopularSearchAdapter.PopularSearchViewHolder> {
    private List<PopularNews> popularNewsList;
    private Context mContext;

    public PopularSearchAdapter(Context context, List<PopularNews> serachItemList) {
        mContext = context;
        popularNewsList = serachItemList;
    }

    /**
     * Copies the given list, so later changes to the caller's list don't reach the adapter. It
     * does not notify the adapter of the change.
     */
    public void setItemList(List<PopularNews> list) {
        this.popularNewsList = new ArrayList<>(list);
    }

    @Override
    public PopularSearchAdapter.PopularSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item_popularsearch, parent, false);
        return new PopularSearchAdapter.PopularSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PopularSearchAdapter.PopularSearchViewHolder holder, final int position) {

        final PopularNews popularNews = popularNewsList.get(position);
        if (popularNews != null) {
            // An empty Hindi name clears the title, so a recycled row does not keep a previous
            // entry's text.
            if (!TextUtils.isEmpty(popularNews.getNewsNameHindi())) {
                holder.popularSearchTitle.setText(popularNews.getNewsNameHindi());
            } else {
                holder.popularSearchTitle.setText("");
            }

        }

        // The listener is attached even for a null entry. The click does nothing unless the entry
        // has both a non-empty English name and a non-empty slug.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popularNews != null
                        && !TextUtils.isEmpty(popularNews.getNewsNameEnglish())
                        && !TextUtils.isEmpty(popularNews.getSlug())) {

                    ((SearchActivity) mContext).searchBar.setText(popularNews.getNewsNameEnglish());
                    ((SearchActivity) mContext).searchBar.setSelection(popularNews.getNewsNameEnglish().length());

                    ((SearchActivity) mContext).setSearchKey(popularNews.getSlug());
                    ((SearchActivity) mContext).performSearch();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return popularNewsList.size();
    }

    class PopularSearchViewHolder extends RecyclerView.ViewHolder {
        ImageView popularImage;
        TextView popularSearchTitle;

        PopularSearchViewHolder(View itemView) {
            super(itemView);
            popularImage = itemView.findViewById(R.id.popularImage);
            popularSearchTitle = itemView.findViewById(R.id.popularSearchTitle);
        }
    }
}
