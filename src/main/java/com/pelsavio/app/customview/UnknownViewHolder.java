/*
 * A RecyclerView row holder that only wraps the given item view, with no binding or state.
 */
package com.pelsavio.app.customview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UnknownViewHolder extends RecyclerView.ViewHolder {

    public UnknownViewHolder(View itemView) {
        super(itemView);
    }
}
