/*
 * Shows city videos in a vertical pager, loading ten at a time. The URL template comes from the
 * "cityVideoListing" API entry with the stored region and state filled in; limit and offset are
 * added per request. Each GET_CITY_LIST_VIDEO response appends to globalVideoArticleList and
 * creates or refreshes the pager adapter. A page-scroll listener asks for more when a position
 * that is a multiple of 9 settles, with isLastPageSwiped as a latch against repeats. While shown
 * it hides the action bar and darkens the status bar, and it passes back presses to the current
 * page's fragment.
 */
package com.pelsavio.app.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.VideosPagerAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.customview.YViewPager;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.homenewscontent.NewsAssets;
import com.pelsavio.app.model.homenewscontent.NewsResponseModel;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class VideosFragment extends BaseFragment {

  public YViewPager mFragmentsPager;
  private VideosPagerAdapter videosPagerAdapter;
  private Context mContext;
  private TextView tvError;
  public RelativeLayout mainHead;
  private boolean noMoreNewsAvailable = false;
  private int mLimit = 10;
  private int mOffset = 0;
  private List<ContentData> globalVideoArticleList = new ArrayList<>();
  private String mCityVideoListingUrl;
  private SharedPreferenceManager mSharedPreferenceManager;
  /**
   * Latch that stops repeated page loads from one swipe; setAdapter clears it after new data, and
   * failures clear it so the swipe can retry.
   */
  private boolean isLastPageSwiped;

  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mContext = context;
  }

  public void onResume() {
    super.onResume();
    // mFragmentsPager is bound in onViewCreated, so these pager calls need the view to exist.
    mFragmentsPager.notifyPagerVisible();
    if (getActivity() != null)
      FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Videos Module Screen");
  }

  public void onPause() {
    super.onPause();
    mFragmentsPager.notifyPagerInvisible();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Throws if the fragment is detached or the activity has no support action bar.
    Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).hide();
    return inflater.inflate(R.layout.fragment_videos, container, false);
  }

  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    changeStatusBarToDark();
    mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
    initView(view);
    getCityVideoListingUrl();
    // If the list survived an earlier view, the old adapter belongs to the old pager, so it is
    // dropped and a new one is bound to this pager without a network request.
    if (globalVideoArticleList.isEmpty()) {
      getCityVideoListResponse();
    } else {
      videosPagerAdapter = null;
      setAdapter();
    }
  }

  private void getCityVideoListResponse() {
    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
      String mRequestedApiUrl = createDynamicVideosListingUrl(mLimit, mOffset, mCityVideoListingUrl);
      if (!TextUtils.isEmpty(mRequestedApiUrl)) {
        showCustomProgress();
        tvError.setVisibility(View.GONE);
        getCityVideoList(mRequestedApiUrl, RequestCode.GET_CITY_LIST_VIDEO);
      }
    } else {
      hideCustomProgress();
      tvError.setVisibility(View.VISIBLE);
      tvError.setText(mAppStringsAssets.getNoInternetConnection());
    }

  }

  private void getCityVideoListingUrl() {
    if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("cityVideoListing"))) {
      mCityVideoListingUrl = AppObjects.getInstance().getRequestedApi("cityVideoListing");
      // Unset region or state preferences replace the placeholders with empty text.
      mCityVideoListingUrl = mCityVideoListingUrl.replaceAll("@@city@@", mSharedPreferenceManager.getString("user_selected_region", ""));
      mCityVideoListingUrl = mCityVideoListingUrl.replaceAll("@@state_id@@", mSharedPreferenceManager.getString("user_selected_state_id", ""));
    }
  }

  private String createDynamicVideosListingUrl(int mLimit, int mOffset, String mRequestedUrl) {
    // Returns "" when the template is missing or no region is stored; callers treat "" as no
    // request. Example: offset 20 replaces "@@offset@@" with "20" and "@@limit@@" with "10".
    return ValidationUtility.isNotEmptyOrNull(mRequestedUrl) && !TextUtils.isEmpty(mSharedPreferenceManager.getString("user_selected_region", "")) ? mRequestedUrl.replaceAll("@@limit@@", String.valueOf(mLimit)).
        replaceAll("@@offset@@", String.valueOf(mOffset)) : "";
  }

  private void addDataToList() {
    if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !noMoreNewsAvailable) {
      String mRequestedApiUrl = "";
      if (ValidationUtility.isNotEmptyOrNull(mCityVideoListingUrl)) {
        // The offset moves before the request; onErrorListener steps it back by 10 if this paged
        // request fails.
        mOffset += 10;
        mRequestedApiUrl = createDynamicVideosListingUrl(mLimit, mOffset, mCityVideoListingUrl);
      }
      if (ValidationUtility.isNotEmptyOrNull(mRequestedApiUrl)) {
        getCityVideoList(mRequestedApiUrl, RequestCode.GET_CITY_LIST_VIDEO);
      }
    } else if (!noMoreNewsAvailable) {
      isLastPageSwiped = false;
    }
  }

  public boolean onBackPress() {
    if (videosPagerAdapter != null && mFragmentsPager != null) {
      // Back handling goes to the fragment on the visible page; false when there is none.
      BaseFragment videos = (BaseFragment) videosPagerAdapter.getFragment(mFragmentsPager.getCurrentItem());
      if (videos != null) {
        return videos.onBackPress();
      }
    }
    return false;
  }

  private void changeStatusBarToDark() {
    if (getActivity() != null) {
      Window wind = getActivity().getWindow();
      wind.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
      View decor = getActivity().getWindow().getDecorView();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Clears only the light-status-bar flag and keeps the other flags, so the icons draw light
        // on the black bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
    }
  }

  private void changeStatusBarToLight() {
    if (getActivity() != null) {
      Window wind2 = getActivity().getWindow();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Sets the light-status-bar flag as the only flag, replacing any others.
        wind2.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
      wind2.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));
    }
  }

  private void initView(View rootView) {
    tvError = rootView.findViewById(R.id.tvError);
    mFragmentsPager = rootView.findViewById(R.id.vertical_viewpager);
    customProgressBar = rootView.findViewById(R.id.customProgress);
    mainHead = rootView.findViewById(R.id.mainHead);

    mFragmentsPager.setOffscreenPageLimit(1);
    mFragmentsPager.setPagingEnabled(true);
    mFragmentsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset test fires only once the page has fully settled, not while it is still
        // moving.
        if (checkLastPage(position) && positionOffset == 0 && !isLastPageSwiped) {
          isLastPageSwiped = true;
          addDataToList();
        }
      }

      @Override
      public void onPageSelected(int position) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  public void updateFragment() {
  }

  public YViewPager getFragmentsPager() {
    return mFragmentsPager;
  }

  public RelativeLayout getMainHead() {
    return mainHead;
  }

  /**
   * Positions 9, 18, 27 and so on return true; 0 never does. With 10 videos, index 9 is the last;
   * with 20, index 18 is the one before the last.
   */
  private boolean checkLastPage(int position) {
    if (position == 0) {
      return false;
    }
    return (position % 9) == 0;
  }

  public void setScrollToZero() {
  }

  public void onResponseListener(int requestCode, Object response) {
    if (requestCode == RequestCode.GET_CITY_LIST_VIDEO) {
      if (response != null) {
        NewsResponseModel newsResponseModel = (NewsResponseModel) response;
        if (newsResponseModel.getNewsAssets() != null) {
          NewsAssets videoAssets = newsResponseModel.getNewsAssets();

          // An empty page marks the end of the data; the latch stays set, so no further swipe
          // triggers a load.
          if (videoAssets.getContentData() != null && videoAssets.getContentData().size() > 0) {
            globalVideoArticleList.addAll(videoAssets.getContentData());
            setAdapter();
          } else {
            hideCustomProgress();
            noMoreNewsAvailable = true;
          }
        } else {
          hideCustomProgress();
        }
      } else {
        hideCustomProgress();
      }
    }
  }

  private void setAdapter() {
    if (globalVideoArticleList != null && globalVideoArticleList.size() > 0) {
      // Clearing the latch here lets the next multiple-of-9 position trigger another page.
      isLastPageSwiped = false;
      hideCustomProgress();
      if (videosPagerAdapter == null) {
        videosPagerAdapter = new VideosPagerAdapter(getFragmentManager(), globalVideoArticleList);
        mFragmentsPager.setAdapter(videosPagerAdapter);
      } else {
        // The pager is given the new item count before the adapter is notified of the larger list.
        mFragmentsPager.setExpectedAdapterCount(globalVideoArticleList.size());
        videosPagerAdapter.setVideoList(globalVideoArticleList);
        videosPagerAdapter.notifyDataSetChanged();
      }
    }
  }

  public void onErrorListener(int requestCode, String errorMsg) {
    hideCustomProgress();
    // Only a failed paging request rolls back. Example: a failed request at offset 20 returns it
    // to 10, so the next swipe asks for 20 again; a failed first load leaves the offset at 0.
    if (requestCode == RequestCode.GET_CITY_LIST_VIDEO && isLastPageSwiped) {
      mOffset -= 10;
      isLastPageSwiped = false;
    }
  }

  @Override
  public void onDestroy() {
    try {
      super.onDestroy();
      // Runs after the base teardown and inside the try, so an exception from super.onDestroy
      // skips restoring the light status bar.
      changeStatusBarToLight();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onStop() {
    try {
      super.onStop();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
