/*
 * Shows a swipeable, full-screen gallery of the MediaImages list passed in the launching intent,
 * opening at the passed position. onCreate reads the extras first, then builds the views and pager
 * adapter from them, then attaches the page listener. After that, every page change, whether by
 * swipe or by the arrow buttons, goes through changeButtonVisibility, which keeps the arrows and
 * the "n of total" counter in step with the current page. The share icon hands the passed sharing
 * URL to ShareUtility. The window stays full screen from each onResume until onDestroy.
 */
package com.pelsavio.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.PhotoZoomAdapter;
import com.pelsavio.app.basecontrols.BaseActivity;
import com.pelsavio.app.model.newsdetails.MediaImages;
import com.pelsavio.app.utils.ShareUtility;
import com.pelsavio.app.utils.Utils;

import java.util.List;

public class PhotoZoomViewPagerActivity extends BaseActivity {
    private static final String TAG = PhotoZoomViewPagerActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private int mPosition;
    private List<MediaImages> mPhotoMediaList;
    private String mSocialSharing;
    private ImageView mLeftArrow, mRightArrow;
    private TextView mPhotoCount;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_photozoom);



        // To get all the intent data
        getData();
        // initViews has to run after getData, because it builds the adapter from mPhotoMediaList
        // and jumps to mPosition.
        initViews();
        listener();
    }

    private void listener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This fires for swipes and for the arrow-button jumps alike, so the arrows and
                // counter are refreshed from one place.
                changeButtonVisibility(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hides the left arrow on the first page and the right arrow on the last; the counter is
     * one-based, so with 5 photos position 4 shows "5 of 5" and hides the right arrow. With a
     * single photo both arrows and the counter are hidden; with a null or empty list only the left
     * arrow is updated.
     */
    private void changeButtonVisibility(int position) {
        if (position == 0) {
            mLeftArrow.setVisibility(View.GONE);
        } else {
            mLeftArrow.setVisibility(View.VISIBLE);
        }
        if (mPhotoMediaList != null && mPhotoMediaList.size() > 0) {
            if (mPhotoMediaList.size() - 1 == position) {
                mRightArrow.setVisibility(View.GONE);
            } else {
                mRightArrow.setVisibility(View.VISIBLE);
            }


            if (mPhotoMediaList.size() > 1) {
                mPhotoCount.setVisibility(View.VISIBLE);
                mPhotoCount.setText((position + 1) + " of " + mPhotoMediaList.size());
            } else {
                mPhotoCount.setVisibility(View.GONE);
            }
        }

    }

    private void getData() {
        // getSerializableExtra returns null when the extra is missing, a case
        // changeButtonVisibility checks for.
        mPhotoMediaList = (List<MediaImages>) getIntent().getSerializableExtra("key_image_url");
        mSocialSharing = (String) getIntent().getSerializableExtra("key_social_sharing_url");
        // Defaults to the first photo when no position is passed.
        mPosition = (int) getIntent().getIntExtra("position", 0);

    }


    public void initViews() {
        mViewPager = findViewById(R.id.viewPager);
        mLeftArrow = findViewById(R.id.arrow_left);
        mRightArrow = findViewById(R.id.arrow_right);
        mPhotoCount = findViewById(R.id.photo_count);
        PhotoZoomAdapter adapter = new PhotoZoomAdapter(this, mPhotoMediaList);
        mToolbar = findViewById(R.id.photozoom_toolbar);
        ImageView mIvShare = findViewById(R.id.ivShare);
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is silently skipped when no sharing URL was passed.
                if (!TextUtils.isEmpty(mSocialSharing)) {
                    ShareUtility.getInstance().shareData(PhotoZoomViewPagerActivity.this, mSocialSharing);
                }
            }
        });

        setUpToolbar();
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mPosition);
        mLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one page back with a smooth scroll; the left arrow is hidden on the first
                // page, so a visible arrow starts from position 1 or later.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });
        mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);

            }
        });

        // The pager jumped to mPosition before listener() attached the page listener, so the
        // arrows and counter for the starting page are set up here directly.
        changeButtonVisibility(mPosition);


    }
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The empty title leaves the toolbar showing only the up arrow, which
            // onSupportNavigateUp turns into finishing the screen.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    /**
     * Overrides of the BaseActivity request callbacks; this screen leaves both empty.
     */
    @Override
    public void onResponseListener(int requestId, Object data) {

    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so full-screen mode and the hidden navigation bar come back
        // whenever the activity returns to the foreground; onDestroy undoes both.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.hideNavigationBar(PhotoZoomViewPagerActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.showNavigationBar(PhotoZoomViewPagerActivity.this);
    }
}
