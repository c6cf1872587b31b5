/*
 * Shows the accounts one profile follows in a paged vertical list, reusing the followers adapter
 * with its own template argument, request code and messages. onViewCreated reads the arguments and
 * the stored user id, then requests the first page with the template's placeholders filled in.
 * Scrolling to the last row calls addDataToList for the next page, and onResponseListener appends
 * each page to globalList, which the adapter shares. mOffset, mPendingOffset and
 * noMoreNewsAvailable keep at most one next-page request in flight and stop paging at the end;
 * updateFragment resets them to start over.
 */
package com.pelsavio.app.fragment;

import android.content.Context;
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

/**
 * Fragment showing following list of a user.
 */
public class FollowingFragment extends BaseFragment {
    private RecyclerView followingRecyclerview;
    private Context mContext;
    private TextView tvError;
    /**
     * mAuthorId and the template come from the arguments, and mUserID from shared preferences. The
     * URL builder returns "" unless both ids are non-empty.
     */
    private String mUserID, mAuthorId, mFollowingListingUrl;
    private int mLimit = 10;
    /**
     * Offset of the last page that returned rows. It changes only when a next-page reply holds
     * data.
     */
    private int mOffset = 0;
    /**
     * Offset of the in-flight next-page request, or -1 when idle. While it is set, addDataToList
     * sends nothing, so repeated last-item callbacks collapse into one request.
     */
    private int mPendingOffset = -1;
    /**
     * All loaded rows across pages. The adapter is created around this same list, so appending
     * here and notifying the adapter updates the screen.
     */
    private ArrayList<FollowerAsset> globalList = new ArrayList<>();
    private FollowersFragmentAdapter followersFragmentAdapter;
    /**
     * Once true, addDataToList stops requesting; only updateFragment clears it.
     */
    private boolean noMoreNewsAvailable = false;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * "self_profile" or "other_profile" from the arguments; it selects the empty-list text and the
     * analytics screen name.
     */
    private String fromWhichScreen = "";

    public FollowingFragment() {
        // Required empty public constructor
    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_following, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The preferences manager must exist before initView reads the user id, and both ids and
        // tvError must be ready before getFollowingListResponse builds the URL or shows an error.
        super.onViewCreated(view, savedInstanceState);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        getBundleData();
        initView(view);
        getFollowingListResponse();
    }

    /**
     * Fields are overwritten only by non-empty arguments. A missing template stays null, so no
     * request is made; a missing from_where keeps "" and no message or screen name is chosen.
     */
    private void getBundleData() {
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("profile_id")))
                mAuthorId = String.valueOf(getArguments().getString("profile_id"));
            if (!TextUtils.isEmpty(getArguments().getString("user_following_listing")))
                mFollowingListingUrl = getArguments().getString("user_following_listing");

            if (!TextUtils.isEmpty(getArguments().getString("from_where")))
                fromWhichScreen = getArguments().getString("from_where");
        }
    }

    private void getFollowingListResponse() {
        // First page at mOffset 0. Without a template nothing happens; when offline, the
        // no-connection text replaces the list.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mFollowingListingUrl)) {
                String url = createDynamicFollowingListingUrl(mLimit, mOffset, mFollowingListingUrl);
                showCustomProgress();
                getFollowingListing(url, RequestCode.GET_FOLLOWING_LISTING);
            }
        } else {
            hideCustomProgress();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getNoInternetConnection());
        }
    }

    private String createDynamicFollowingListingUrl(int limit, int offset, String followingListing) {
        String mFollowingListingTailUrl = "";
        if (!TextUtils.isEmpty(followingListing)) {
            if (!TextUtils.isEmpty(mUserID) && !TextUtils.isEmpty(mAuthorId)) {
                mFollowingListingTailUrl = followingListing.replaceAll("@@limit@@", String.valueOf(limit)).
                        replaceAll("@@offset@@", String.valueOf(offset)).
                        replaceAll("@@id@@", String.valueOf(mUserID)).
                        replaceAll("@@profile_id@@", mAuthorId);
            }
        }
        return mFollowingListingTailUrl;
    }

    private void initView(View v) {
        followingRecyclerview = v.findViewById(R.id.following_recyclerview);
        tvError = v.findViewById(R.id.tvError);
        customProgressBar = v.findViewById(R.id.customProgress);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        followingRecyclerview.setLayoutManager(layoutManager);
        // An unset preference gives "-1", a non-empty string, so only a missing profile id can
        // make the URL builder return "".
        mUserID = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
    }

    /**
     * Builds the adapter and its last-item hook on the first call; afterwards it swaps in the list
     * and redraws every row. It does not hide the progress bar; onResponseListener does that right
     * after.
     */
    private void setRecyclerView(ArrayList<FollowerAsset> dataList) {
        tvError.setVisibility(View.GONE);
        if (followersFragmentAdapter == null) {
            followersFragmentAdapter = new FollowersFragmentAdapter(mContext, dataList, mUserID, mAuthorId);
            followingRecyclerview.setAdapter(followersFragmentAdapter);
            followersFragmentAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            followersFragmentAdapter.setFollowerAssetsList(dataList);
            followersFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the page after mOffset; for example, mOffset 20 requests offset 30. Offline, after
     * the end, or while a request is pending, it does nothing.
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!noMoreNewsAvailable && mPendingOffset < 0) {
                String url = "";
                if (ValidationUtility.isNotEmptyOrNull(mFollowingListingUrl)) {
                    url = createDynamicFollowingListingUrl(mLimit, mOffset + 10, mFollowingListingUrl);
                }
                if (ValidationUtility.isNotEmptyOrNull(url)) {
                    // Marked pending before the call, so callbacks fired before the reply cannot
                    // send a duplicate. Both response and error handlers reset it.
                    mPendingOffset = mOffset + 10;
                    getFollowingListing(url, RequestCode.GET_FOLLOWING_LISTING);
                }
            }
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void updateFragment() {
        // Resets paging and empties globalList, the list the adapter holds. A non-empty reply
        // redraws through setRecyclerView; an empty one reaches the branch that clears the
        // adapter. Offline or without a template, nothing is reset.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(mFollowingListingUrl)) {
            mOffset = 0;
            mPendingOffset = -1;
            noMoreNewsAvailable = false;
            String url;
            url = createDynamicFollowingListingUrl(mLimit, mOffset, mFollowingListingUrl);

            if (globalList != null)
                globalList.clear();
            if (ValidationUtility.isNotEmptyOrNull(url))
                getFollowingListing(url, RequestCode.GET_FOLLOWING_LISTING);
        }
    }

    @Override
    public void onResponseListener(int serviceCode, Object response) {
        // The pending offset is captured and cleared before parsing, so paging reopens whatever
        // the outcome.
        if (serviceCode == RequestCode.GET_FOLLOWING_LISTING) {
            int pageOffset = mPendingOffset;
            mPendingOffset = -1;
            if (response != null) {
                try {
                    FollowerResponseModel followerResponseModel = (FollowerResponseModel) response;
                    if (followerResponseModel.getAssets() != null && followerResponseModel.getAssets().size() > 0) {
                        // A pending offset exists only for next-page replies. For example, pending
                        // 10 with rows back moves mOffset to 10; first-page and refresh replies
                        // keep it at 0.
                        if (pageOffset >= 0)
                            mOffset = pageOffset;
                        globalList.addAll(followerResponseModel.getAssets());
                        // Checks the running total: a first page of 7 rows ends paging, but a
                        // later short page leaves the total at 10 or more, and paging then ends
                        // only on an empty reply.
                        if (globalList.size() < 10) {
                            noMoreNewsAvailable = true;
                        }
                        setRecyclerView(globalList);
                        hideCustomProgress();
                    } else if (followersFragmentAdapter != null && globalList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);

                        //Show relevant message according to profile type.
                        if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile"))
                            tvError.setText(mAppStringsAssets.getSelfDontFollowAnyone());
                        else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile"))
                            tvError.setText(mAppStringsAssets.getOtherDontFollowAnyone());

                        followersFragmentAdapter.clearFollowerAssetsList();
                    } else {
                        // An empty first or later page stops paging; the message shows only when
                        // nothing at all was loaded.
                        noMoreNewsAvailable = true;
                        hideCustomProgress();
                        if (globalList.size() == 0) {
                            tvError.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile"))
                                tvError.setText(mAppStringsAssets.getSelfDontFollowAnyone());
                            else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile"))
                                tvError.setText(mAppStringsAssets.getOtherDontFollowAnyone());

                        }
                    }
                } catch (Exception e) {
                    // A wrong reply type fails the cast and ends here. The server-error text
                    // appears only over an empty list.
                    e.printStackTrace();
                    hideCustomProgress();
                    if (globalList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(mAppStringsAssets.getServerError());
                    }
                }
            }
        }
    }

    @Override
    public void onErrorListener(int serviceCode, String errorMessage) {
        // Clears the pending request so scrolling can retry. Nothing is shown once rows are
        // loaded. The error text "400" means an empty list and shows the profile message; other
        // texts become a toast.
        mPendingOffset = -1;
        hideCustomProgress();
        if (globalList.size() == 0) {
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.equalsIgnoreCase("400")) {
                tvError.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile"))
                    tvError.setText(mAppStringsAssets.getSelfDontFollowAnyone());
                else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile"))
                    tvError.setText(mAppStringsAssets.getOtherDontFollowAnyone());

                if (followersFragmentAdapter != null)
                    followersFragmentAdapter.clearFollowerAssetsList();
            } else {
                hideCustomProgress();
                showToast(mContext, errorMessage);
            }
        }
    }

    /**
     * Only "self_profile" and "other_profile" produce a screen view, and only with an attached
     * activity.
     */
    private void trackScreen() {
        if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile")) {
            if (getActivity() != null)
                FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Self Following Listing Screen");
        } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile")) {
            if (getActivity() != null)
                FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Other Following Listing Screen");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Exceptions from the base teardown are printed and swallowed.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            // A failure in the base stop is printed instead of propagating.
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
