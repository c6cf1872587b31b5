/*
 * A RecyclerView fixed to a left-to-right horizontal list, whose rows come from
 * CategoryTagListAdapter.
 */
package com.pelsavio.app.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.adapter.CategoryTagListAdapter;
import com.pelsavio.app.model.homefeed.ArticleTag;

import java.util.List;

/**
 * Horizontal row of an article's tags; tapping a tag opens its category listing
 * (CategoryTagListAdapter).
 */
public class TagView extends RecyclerView {

    public TagView(Context context) {
        // Passing null attributes lets both constructors share the layout-manager setup.
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setTagList(List<ArticleTag> tagList) {
        // Each call builds a new adapter, so the whole row is rebuilt from the new list rather
        // than updated.
        setAdapter(new CategoryTagListAdapter(getContext(), tagList));
    }
}
