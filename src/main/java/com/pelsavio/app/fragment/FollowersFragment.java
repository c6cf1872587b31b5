/*
 * Shows one profile's followers in a paged vertical list. onViewCreated binds the views, reads the
 * stored user id and the fragment arguments, then requests the first page. Each request URL is
 * built by filling the limit, offset and id placeholders of a template passed in the arguments.
 * When the adapter reports its last row visible, addDataToList asks for the next page, and
 * onResponseListener appends each page to globalList, which the adapter shares. mOffset,
 * mPendingOffset and noMoreNewsAvailable together keep at most one next-page request in flight and
 * stop paging once the data runs out; updateFragment resets them to reload from the start.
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
 * Fragment showing list of followers of a user.
 */
public class FollowersFragment extends BaseFragment {
    private RecyclerView followerRecyclerview;
    private Context mContext;
    private TextView tvError;
    /**
     * mAuthorId and the URL template come from the arguments in getBundleData, and mUserID from
     * shared preferences in initView. All three must be set before createDynamicFollowerListingUrl
     * can return a non-empty URL.
     */
    private String mUserID, mAuthorId, mFollowerListingUrl /*url for follower API*/;
    /**
     * Set once a response shows the list is exhausted; addDataToList then sends no more requests
     * until updateFragment clears it.
     */
    private boolean noMoreNewsAvailable = false;
    private int mLimit = 10;
    /**
     * Offset of the last page that returned rows. It advances only when a next-page response holds
     * data, so an empty or failed page leaves it unchanged.
     */
    private int mOffset = 0;
    /**
     * Offset of the next-page request in flight, or -1 when there is none. While it is 0 or more,
     * addDataToList sends nothing, so repeated last-item callbacks make a single request. Initial
     * and refresh requests leave it at -1.
     */
    private int mPendingOffset = -1;
    /**
     * Every follower loaded so far, across pages. The adapter is built around this same list, so
     * appending here and notifying the adapter grows the shown rows.
     */
    private ArrayList<FollowerAsset> globalList = new ArrayList<>();
    private FollowersFragmentAdapter followersFragmentAdapter;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Holds "self_profile" or "other_profile" from the arguments. It picks both the empty-list
     * message and the analytics screen name; with any other value neither is set.
     */
    private String fromWhichScreen = "";  /*profile type- self profile or other profile*/

    public FollowersFragment() {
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
        return inflater.inflate(R.layout.fragment_followers, container, false);
    }

    /**
     * Order matters. The preferences manager must exist before initView reads the user id.
     * initView and getBundleData must both run before getFollowerResponse, because the URL needs
     * both ids and the offline branch writes to tvError.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        initView(view);
        getBundleData();
        getFollowerResponse();
    }

    /**
     * Copies each argument only when it is non-empty, so a missing key leaves the field at its
     * default. mAuthorId and the template stay null and fromWhichScreen stays "". A null template
     * means no request is ever sent.
     */
    private void getBundleData() {
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("profile_id")))
                mAuthorId = String.valueOf(getArguments().getString("profile_id"));
            if (!TextUtils.isEmpty(getArguments().getString("user_followers_listing")))
                mFollowerListingUrl = getArguments().getString("user_followers_listing");

            if (!TextUtils.isEmpty(getArguments().getString("from_where")))
                fromWhichScreen = getArguments().getString("from_where");
        }
    }

    //call followers API
    private void getFollowerResponse() {
        // Loads the first page at mOffset, which is 0 on entry. With no URL template it does
        // nothing at all, not even show the progress bar; offline it shows the no-connection text
        // instead.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mFollowerListingUrl)) {
                String mUrl = createDynamicFollowerListingUrl(mLimit, mOffset, mFollowerListingUrl);
                showCustomProgress();
                getFollowListing(mUrl, RequestCode.GET_FOLLOW_LIST);
            }
        } else {
            hideCustomProgress();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(mAppStringsAssets.getNoInternetConnection());
        }
    }

    private String createDynamicFollowerListingUrl(int limit, int offset, String followerListingUrl) {
        String mFollowerListingTailUrl = "";
        if (ValidationUtility.isNotEmptyOrNull(followerListingUrl)) {
            if (!TextUtils.isEmpty(mUserID) && !TextUtils.isEmpty(mAuthorId)) {
                //@@id@@ is the user id from shared preference, @@profile_id@@ the profile id from arguments.
                mFollowerListingTailUrl = followerListingUrl.replaceAll("@@limit@@", String.valueOf(limit)).
                        replaceAll("@@offset@@", String.valueOf(offset)).
                        replaceAll("@@id@@", String.valueOf(mUserID)).
                        replaceAll("@@profile_id@@", mAuthorId);
            }
        }
        return mFollowerListingTailUrl;
    }

    private void initView(View v) {
        followerRecyclerview = v.findViewById(R.id.follower_recyclerview);
        tvError = v.findViewById(R.id.tvError);
        customProgressBar = v.findViewById(R.id.customProgress);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        followerRecyclerview.setLayoutManager(layoutManager);

        // With no stored id this gives "-1", which is non-empty, so the id check in
        // createDynamicFollowerListingUrl still passes.
        mUserID = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
    }

    /**
     * The first call creates the adapter around the given list and hooks its last-item callback to
     * addDataToList. Later calls hand the list back and redraw every row. Callers here always pass
     * globalList.
     */
    private void setRecyclerView(ArrayList<FollowerAsset> dataList) {
        tvError.setVisibility(View.GONE);
        hideCustomProgress();
        if (followersFragmentAdapter == null) {
            followersFragmentAdapter = new FollowersFragmentAdapter(mContext, dataList, mUserID, mAuthorId);
            followerRecyclerview.setAdapter(followersFragmentAdapter);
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
     * Requests the page after mOffset; for example, mOffset 0 gives offset 10. It sends nothing
     * when offline, after the end was reached, or while a next-page request is pending.
     * mPendingOffset is set only once a URL exists, so a failed URL build leaves paging open for
     * the next callback.
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!noMoreNewsAvailable && mPendingOffset < 0) {
                String url = "";
                if (ValidationUtility.isNotEmptyOrNull(mFollowerListingUrl)) {
                    url = createDynamicFollowerListingUrl(mLimit, mOffset + 10, mFollowerListingUrl);
                }

                if (ValidationUtility.isNotEmptyOrNull(url)) {
                    // Recorded before sending, so last-item callbacks that arrive before the reply
                    // see a pending request. onResponseListener or onErrorListener resets it to
                    // -1.
                    mPendingOffset = mOffset + 10;
                    getFollowListing(url, RequestCode.GET_FOLLOW_LIST);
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
        // Reloads from the first page: paging state goes back to its start values and the shown
        // rows are dropped before the request, so the reply fills an empty list. When offline or
        // with no template, nothing changes.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !TextUtils.isEmpty(mFollowerListingUrl)) {
            mOffset = 0;
            mPendingOffset = -1;
            noMoreNewsAvailable = false;
            String url = createDynamicFollowerListingUrl(mLimit, mOffset, mFollowerListingUrl);
            // The adapter shows globalList, so it clears the list and tells the RecyclerView that the
            // rows are gone.
            if (followersFragmentAdapter != null)
                followersFragmentAdapter.clearFollowerAssetsList();
            else if (globalList != null)
                globalList.clear();
            if (ValidationUtility.isNotEmptyOrNull(url))
                getFollowListing(url, RequestCode.GET_FOLLOW_LIST);
        }
    }

    @Override
    public void onResponseListener(int serviceCode, Object response) {
        // Only GET_FOLLOW_LIST replies are handled. The pending offset is read and cleared first,
        // so whatever this reply holds, the next last-item callback may request again.
        if (serviceCode == RequestCode.GET_FOLLOW_LIST) {
            int pageOffset = mPendingOffset;
            mPendingOffset = -1;
            if (response != null) {
                try {
                    FollowerResponseModel followerResponseModel = (FollowerResponseModel) response;
                    //Set follower list received from network call and set to recyclerview.
                    if (followerResponseModel.getAssets() != null && followerResponseModel.getAssets().size() > 0) {
                        // Only a next-page reply carries a pending offset; the first page and
                        // refreshes leave mOffset at 0. Example: a pending offset of 10 with 10
                        // rows back gives mOffset 10 and 20 rows in globalList.
                        if (pageOffset >= 0)
                            mOffset = pageOffset;
                        globalList.addAll(followerResponseModel.getAssets());
                        // Compares the total loaded, not this page. A first page of 7 rows stops
                        // paging, while later pages always leave the total at 10 or more; those
                        // stop only when a page comes back empty through the last branch.
                        if (globalList.size() < 10) {
                            noMoreNewsAvailable = true;
                        }
                        setRecyclerView(globalList);
                        hideCustomProgress();
                    } else if (followersFragmentAdapter != null && globalList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile"))
                            tvError.setText(mAppStringsAssets.getSelfNoFollower());
                        else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile"))
                            tvError.setText(mAppStringsAssets.getOtherNoFollower());

                        followersFragmentAdapter.clearFollowerAssetsList();
                    } else {
                        // Covers an empty first page (no adapter yet) or an empty later page.
                        // Paging stops, and the message appears only if nothing was loaded.
                        noMoreNewsAvailable = true;
                        hideCustomProgress();
                        if (globalList.size() == 0) {
                            tvError.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile"))
                                tvError.setText(mAppStringsAssets.getSelfNoFollower());
                            else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile"))
                                tvError.setText(mAppStringsAssets.getOtherNoFollower());
                        }
                    }
                } catch (Exception e) {
                    // A reply of another type fails the cast and lands here. Rows already shown
                    // stay, and only an empty list gets the server-error text.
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
        // Clears the pending offset so the next last-item callback can retry. Errors are shown
        // only while nothing is loaded. An error text of "400" is treated as an empty list with
        // the profile-specific message; any other text is shown as a toast.
        mPendingOffset = -1;
        hideCustomProgress();
        if (globalList.size() == 0) {
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.equalsIgnoreCase("400")) {
                if (followersFragmentAdapter != null)
                    followersFragmentAdapter.clearFollowerAssetsList();
                tvError.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile"))
                    tvError.setText(mAppStringsAssets.getSelfNoFollower());
                else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile"))
                    tvError.setText(mAppStringsAssets.getOtherNoFollower());
            } else {
                hideCustomProgress();
                showToast(mContext, errorMessage);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    /**
     * Records a screen view only for the two known profile types, and only while attached to an
     * activity. Any other fromWhichScreen records nothing.
     */
    private void trackScreen() {
        if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("self_profile")) {
            if (getActivity() != null)
                FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Self Followers Listing Screen");
        } else if (!TextUtils.isEmpty(fromWhichScreen) && fromWhichScreen.equalsIgnoreCase("other_profile")) {
            if (getActivity() != null)
                FirebaseAnalyticsTracker.getInstance(getActivity()).recordScreenView(getActivity(), "Other Followers Listing Screen");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Any exception from the base teardown is printed and swallowed rather than thrown.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            // Same as onDestroy: a failure in the base stop is printed and not rethrown.
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
