/*
 * Shows one image full-screen, loaded from the URL in the key_image_url extra, under a toolbar
 * whose up arrow closes the screen. onCreate reads the extra before initViews so that the loader
 * receives the URL; an empty or missing URL leaves the image view blank. The base class's network
 * callbacks are left empty because this screen sends no requests.
 */
package com.pelsavio.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.pelsavio.app.R;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.utils.ImageLoaderUtils;
import com.pelsavio.app.utils.Utils;

public class PhotoZoomActivity extends BaseActivity {
    private Toolbar mToolbar;
    private String mImageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photozoom);
        getData();
        initViews();
    }

    private void initViews() {
        mToolbar = findViewById(R.id.photozoom_toolbar);
        setUpToolbar();
        ImageView touchImageView = findViewById(R.id.touchimageview);
        if (!TextUtils.isEmpty(mImageUrl)) {
            ImageLoaderUtils.getInstance().showZoomImage(this,mImageUrl,touchImageView);
        }
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The empty title leaves only the up arrow, which onSupportNavigateUp handles by
            // finishing.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String message) {

    }

    private void getData() {
        mImageUrl = getIntent().getStringExtra("key_image_url");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen mode and the hidden navigation bar are applied again on every resume, and
        // onDestroy undoes both.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.hideNavigationBar(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.showNavigationBar(this);
    }
}
