package com.pelsavio.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.pelsavio.app.R;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.fragment.VideosFragment;
import com.pelsavio.app.listener.OnSharingSuccessListener;
import com.pelsavio.app.utils.AppConstants;

/**
 * The city video listing opened from a home feed banner: it hosts VideosFragment under the tag
 * "tag", where its VideoConsumptionFragment pages look for it. VideosFragment hides the action
 * bar, so the toolbar is set as one first.
 */
public class VideoListingActivity extends BaseActivity {

    private OnSharingSuccessListener onSharingSuccessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_listing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new VideosFragment(), "tag").commit();
        }
    }

    /**
     * The current video page gets the back press first (it leaves full screen).
     */
    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (fragment == null || !fragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    public void setSharingListener(OnSharingSuccessListener listener) {
        onSharingSuccessListener = listener;
    }

    /**
     * 1002 is the sharing request code: a completed WhatsApp share reaches the video page's listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == AppConstants.WHATSAPP_SHARING_SUCCESS && onSharingSuccessListener != null) {
            onSharingSuccessListener.onSharingSuccess();
        }
    }

    @Override
    public void onResponseListener(int actionCode, Object response) {
    }

    @Override
    public void onErrorListener(int actionCode, String error) {
    }
}
