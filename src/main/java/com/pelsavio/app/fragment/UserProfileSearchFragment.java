/*
 * Shows a paged list of users matching a search key, ten rows per request. onViewCreated binds the
 * views, reads the URL template and search key from the arguments, and sends the first request at
 * offset 0. Each GET_SEARCH_USER_PROFILE response is appended to globalList, which creates or
 * refreshes the adapter. The adapter's last-item-visible callback asks for the next page, gated by
 * isLoadingMore and noMoreNewsAvailable. updateFragment clears the list and starts again from
 * offset 0.
 */
package com.pelsavio.app.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.FollowersFragmentAdapter;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.basecontrols.BaseFragment;
import com.pelsavio.app.listener.OnLastItemVisibleListener;
import com.pelsavio.app.model.userprofile.FollowerAsset;
import com.pelsavio.app.model.userprofile.FollowerResponseModel;
import com.pelsavio.app.utils.RequestCode;

import java.util.ArrayList;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class UserProfileSearchFragment extends BaseFragment {

  private RecyclerView followingRecyclerview;
  private String mUserID;
  private String mUserProfileSearchUrl;
  private SharedPreferenceManager mSharedPreferenceManager;
  private Context mContext;
  private TextView tvError;
  /**
   * Page size. The offset step in addDataToList and the short-page test in onResponseListener use
   * a literal 10 that matches this value.
   */
  private int mLimit = 10;
  private int mOffset = 0;
  private FollowersFragmentAdapter followersFragmentAdapter;
  /**
   * Holds every page received so far, and it is the list handed to the adapter; error text is
   * shown only while it is empty.
   */
  private ArrayList<FollowerAsset> globalList = new ArrayList<>();
  /**
   * Set once a page comes back short or empty; after that addDataToList sends nothing.
   */
  private boolean noMoreNewsAvailable = false;
  /**
   * Set only by addDataToList and cleared by both callbacks, so one scroll to the bottom sends at
   * most one page request.
   */
  private boolean isLoadingMore = false;
  private String mSearchKey;

  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override
  public void setScrollToZero() {
  }

  @Override
  public boolean onBackPress() {
    return false;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return  inflater.inflate(R.layout.fragment_following, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
    initView(view);
    // initView runs before getServerResponse because that method writes to tvError, and
    // getBundleData must fill the URL and key before the first request is built.
    getBundleData();
    getServerResponse();
  }

  private void getBundleData() {
    if (getArguments() != null) {
      // Missing or empty arguments leave the fields null, so getServerResponse sends nothing and
      // shows no error.
      if (!TextUtils.isEmpty(getArguments().getString("user_following_listing"))) {
        mUserProfileSearchUrl = getArguments().getString("user_following_listing");
      }
      if (!TextUtils.isEmpty(getArguments().getString("search_key"))) {
        mSearchKey = getArguments().getString("search_key");
      }
    }
  }

  private void getServerResponse() {
    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
      if (!TextUtils.isEmpty(mUserProfileSearchUrl) && !TextUtils.isEmpty(mSearchKey)) {
        String mRequestedApiUrl = createDynamicUrl(mLimit, mOffset, mUserProfileSearchUrl, mSearchKey);
        showCustomProgress();
        getFollowListing(mRequestedApiUrl, RequestCode.GET_SEARCH_USER_PROFILE);
      }
    } else {
      hideCustomProgress();
      tvError.setVisibility(View.VISIBLE);
      tvError.setText(mAppStringsAssets.getNoInternetConnection());
    }
  }

  private void initView(View rootView) {
    followingRecyclerview = rootView.findViewById(R.id.following_recyclerview);
    tvError = rootView.findViewById(R.id.tvError);
    customProgressBar = rootView.findViewById(R.id.customProgress);
    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
    followingRecyclerview.setLayoutManager(mLinearLayoutManager);
    // A missing stored id becomes the string "-1", which createDynamicUrl treats as no logged-in
    // user.
    mUserID = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
  }

  /**
   * Fills the placeholders with regex replaceAll. The search key is URL-encoded, so a "$", "\",
   * "&" or space typed by the user reaches the server literally. The user id needs no quoting because it
   * comes from an int, so it is digits or "-1".
   */
  private String createDynamicUrl(int mLimit, int mOffset, String mRequestedUrl, String userSearchKey) {
    // Example: limit 10, offset 20 and key "ab cd" fill the placeholders with "10", "20" and
    // "ab%20cd".
    if(!TextUtils.isEmpty(mUserID) && !mUserID.equalsIgnoreCase("-1")) {
      return mRequestedUrl.replaceAll("@@limit@@", String.valueOf(mLimit))
          .replaceAll("@@offset@@", String.valueOf(mOffset))
          .replaceAll("@@search_tag@@", Uri.encode(userSearchKey))
          .replaceAll("@@id@@", mUserID);
    }else {
      // No logged-in user: drop the id parameter from the url
      return mRequestedUrl.replaceAll("@@limit@@", String.valueOf(mLimit))
          .replaceAll("@@offset@@", String.valueOf(mOffset))
          .replaceAll("@@search_tag@@", Uri.encode(userSearchKey))
          .replaceAll("id=@@id@@", "");
    }
  }

  private void setRecyclerView(ArrayList<FollowerAsset> followerAssets) {
    // The adapter and its scroll listener are created once; later pages only swap in the list and
    // notify.
    if (followersFragmentAdapter == null) {
      followersFragmentAdapter = new FollowersFragmentAdapter(mContext, followerAssets, mUserID, mUserID);
      followingRecyclerview.setAdapter(followersFragmentAdapter);
      followersFragmentAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
          addDataToList();
        }
      });
    } else {
      followersFragmentAdapter.setFollowerAssetsList(followerAssets);
      followersFragmentAdapter.notifyDataSetChanged();
    }
  }

  private void addDataToList() {
    if(NetworkUtility.getInstance().isNetworkAvailable(mContext) && !noMoreNewsAvailable && !isLoadingMore) {
      String mRequestedApiUrl = "";
      if (ValidationUtility.isNotEmptyOrNull(mUserProfileSearchUrl) && ValidationUtility.isNotEmptyOrNull(mSearchKey)) {
        // The offset moves before the URL is built: the first load uses 0, then 10, 20 and so on.
        mOffset += 10;
        mRequestedApiUrl = createDynamicUrl(mLimit, mOffset, mUserProfileSearchUrl, mSearchKey);
      }
      // The URL stays empty when the template or key is missing, so isLoadingMore is not set and a
      // later scroll can try again.
      if (ValidationUtility.isNotEmptyOrNull(mRequestedApiUrl)) {
        isLoadingMore = true;
        getFollowListing(mRequestedApiUrl, RequestCode.GET_SEARCH_USER_PROFILE);
      }
    }
  }

  @Override
  public void updateFragment() {
    if(NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(mUserProfileSearchUrl) && !TextUtils.isEmpty(mSearchKey)) {
      mOffset = 0;
      String mRequestedApiUrl = createDynamicUrl(mLimit, mOffset, mUserProfileSearchUrl, mSearchKey);
      // Offset and list are reset together so the reply to this request becomes the first page.
      if (globalList != null) {
        globalList.clear();
      }
      if (ValidationUtility.isNotEmptyOrNull(mRequestedApiUrl)) {
        getFollowListing(mRequestedApiUrl, RequestCode.GET_SEARCH_USER_PROFILE);
      }
    }
  }

  public void onResponseListener(int requestCode , Object response) {
    if (requestCode == RequestCode.GET_SEARCH_USER_PROFILE) {
      // Cleared before the null check, so even a null response allows the next page to be
      // requested.
      isLoadingMore = false;
    }
    if (requestCode == RequestCode.GET_SEARCH_USER_PROFILE && response != null) {
      try {
        FollowerResponseModel followerResponseModel = (FollowerResponseModel) response;
        if (followerResponseModel.getAssets() != null && followerResponseModel.getAssets().size() > 0 ) {
          globalList.addAll(followerResponseModel.getAssets());
          // Example: a page of 7 users ends paging, while a page of exactly 10 leaves it open.
          if (followerResponseModel.getAssets().size() < 10) {
            noMoreNewsAvailable = true;
          }
          setRecyclerView(globalList);
          hideCustomProgress();
        }else if (followersFragmentAdapter != null && globalList.size() == 0) {
          tvError.setVisibility(View.VISIBLE);
          tvError.setText(mAppStringsAssets.getNoUserFound());
          followersFragmentAdapter.clearFollowerAssetsList();
        } else {
          noMoreNewsAvailable = true;
          hideCustomProgress();
          if(globalList.size() == 0) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getNoUserFound());
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        hideCustomProgress();
        if(globalList.size() == 0) {
          tvError.setVisibility(View.VISIBLE);
          tvError.setText(mAppStringsAssets.getServerError());
        }
      }
    }
  }

  public void onErrorListener(int requestCode, String errorMsg) {
    if (requestCode == RequestCode.GET_SEARCH_USER_PROFILE) {
      isLoadingMore = false;
    }
    hideCustomProgress();
    // Errors after some rows are loaded change nothing on screen. The message "400" means no
    // matching users; any other message is shown as a toast.
    if(globalList.size() == 0) {
      if (!TextUtils.isEmpty(errorMsg) && errorMsg.equalsIgnoreCase("400")) {
        if (followersFragmentAdapter != null) {
          followersFragmentAdapter.clearFollowerAssetsList();
        }
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(mAppStringsAssets.getNoUserFound());
      } else {
        hideCustomProgress();
        showToast(mContext, errorMsg);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(getActivity() != null) {
      FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Search User Profile Screen");
    }

  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Exceptions from the base class teardown are printed and not rethrown.
    try {
      super.onDestroy();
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
