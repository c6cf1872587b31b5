/*
 * Displays the fragment_common layout with no data or actions. Every BaseFragment callback here is
 * empty, and back presses are not consumed.
 */
package com.pelsavio.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsavio.app.R;
import com.pelsavio.app.basecontrols.BaseFragment;

public class CommonFragment extends BaseFragment {

    @Override
    public void updateFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    /**
     * Responses and errors are ignored, since the fragment sends no requests of its own.
     */
    @Override
    public void onResponseListener(int requestId, Object response) {

    }

    @Override
    public void onErrorListener(int requestId, String responseObject) {

    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public boolean onBackPress() {
        // Returning false leaves back handling to the caller.
        return false;
    }


    /**
     * Initializing required widgets and objects
     */
    private void initView(View view) {
        TextView errorMessage = (TextView) view.findViewById(R.id.errorMessage);
    }

}
