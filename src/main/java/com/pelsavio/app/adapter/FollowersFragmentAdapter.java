/*
 * Binds a RecyclerView list of followers, where each row shows an avatar, a verified badge, a
 * name, a bio and a follow or unfollow button, and tapping the row opens a profile screen. Tapping
 * follow, or confirming the unfollow dialog, hides both buttons behind the row's progress bar. It
 * then posts a user_id/following_id/profile_id form through the Retrofit NetworkInterface to an
 * endpoint URL looked up in AppObjects. A status code of 200 only sends a "com.update" broadcast,
 * while any other outcome shows a toast and calls notifyDataSetChanged so that configureData
 * redraws every row from the unchanged list. Binding the last row fires the
 * OnLastItemVisibleListener, which drives paging.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.pelsavio.app.R;
import com.pelsavio.app.activity.OtherUserProfileActivity;
import com.pelsavio.app.activity.SelectLoginSignupActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.listener.OnLastItemVisibleListener;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.userprofile.FollowerAsset;
import com.pelsavio.app.model.userprofile.UserProfileUpdateResponseModel;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.network.NetworkInterface;
import com.pelsavio.app.utils.AppObjects;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.dialog.AlertDialogUtility;
import sdk.utils.wd.dialog.DialogButtonListener;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class FollowersFragmentAdapter extends RecyclerView.Adapter<FollowersFragmentAdapter.FollowersViewHolder> {
    private Context mContext;
    private ArrayList<FollowerAsset> mFollowerAssetsList;
    /**
     * Id of the signed-in user, compared as a string, case-insensitively. "-1" makes the follow
     * button open the login/signup screen, an empty value makes it do nothing, and a row whose id
     * equals it gets no follow buttons.
     */
    private String mUserID;
    /**
     * Id of the profile whose followers are listed. It is sent as profile_id with every follow and
     * unfollow request.
     */
    private String mAuthorID = "";
    private NetworkInterface mNetworkInterface;
    /**
     * Set from AppObjects just before each request and read by updateFollow or updateUnfollow, so
     * getFollowSchemaUrl or getUnfollowSchemaUrl must run first.
     */
    private String mFollowUrl;
    private String mUnfollowUrl;
    /**
     * Optional. While it is null, reaching the last row triggers no paging callback.
     */
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Read once in the constructor from shared preferences under "app_strings_response". Button
     * labels, dialog text and most toasts use it without a null check, so those paths need the
     * object to have been stored.
     */
    private AppStringsAssets mAppStringsAssets;

    public FollowersFragmentAdapter(Context context, ArrayList<FollowerAsset> followerAssetsList,
                                    String userId, String profileId) {
        mContext = context;
        mFollowerAssetsList = followerAssetsList;
        mUserID = userId;
        mAuthorID = profileId;
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mAppStringsAssets = SharedPreferenceManager.getInstance(context).getObject("app_strings_response", AppStringsAssets.class);
    }

    /**
     * Swaps the list reference without notifying RecyclerView, so the caller must call a notify
     * method afterwards.
     */
    public void setFollowerAssetsList(ArrayList<FollowerAsset> followerAssetsList) {
        mFollowerAssetsList = followerAssetsList;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    /**
     * Clears the same ArrayList object the caller passed in, because the constructor and the
     * setter store the reference as given.
     */
    public void clearFollowerAssetsList() {
        mFollowerAssetsList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FollowersFragmentAdapter.FollowersViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_followers_list, viewGroup, false);
        FollowersFragmentAdapter.FollowersViewHolder followersViewHolder = new FollowersFragmentAdapter.FollowersViewHolder(view);
        return followersViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersFragmentAdapter.FollowersViewHolder followersViewHolder, int position) {
        configureData(followersViewHolder, mFollowerAssetsList, position);
        // For 20 rows, binding position 19 gives 19 + 1 == 20 and fires the callback. It fires
        // again whenever the last row is rebound, for example after a notifyDataSetChanged
        // following a failed request.
        if ((position + 1) == mFollowerAssetsList.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
    }

    /**
     * Only the positive button acts; cancelling leaves the row's buttons as they were.
     */
    private void showUnfollowConfirmationDialog(FollowersFragmentAdapter.FollowersViewHolder followersViewHolder, Integer id) {
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                // The buttons stay hidden until a later rebind lets configureData restore them
                // from the list.
                followersViewHolder.progressbar.setVisibility(View.VISIBLE);
                followersViewHolder.button_following.setVisibility(View.GONE);
                followersViewHolder.button_follow.setVisibility(View.GONE);
                getUnfollowSchemaUrl(String.valueOf(id));
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {
            }
        };
        AlertDialogUtility.getInstance().showAlertDialog
                (mContext, mAppStringsAssets.getAppTitle(),
                        mAppStringsAssets.getUnfollowRequiredMessage(),
                        mAppStringsAssets.getUnfollowAlertPositiveText(),
                        mAppStringsAssets.getUnfollowAlertNegativeText(),
                        dialogButtonListener, true);
    }

    /**
     * The progress bar is hidden first because holders are recycled, and a reused row could
     * otherwise still show the spinner of a pending request. A null asset leaves every other view
     * as the previous bind set it.
     */
    private void configureData(FollowersFragmentAdapter.FollowersViewHolder followersViewHolder, ArrayList<FollowerAsset> followerAssetsList, int position) {
        followersViewHolder.progressbar.setVisibility(View.GONE);
        FollowerAsset followerAsset = followerAssetsList.get(position);
        if (followerAsset != null) {
            // Load user dp from url
            if (!TextUtils.isEmpty(followerAsset.getImage())) {
                ImageLoaderUtils.getInstance().showUserDp(mContext, followerAsset.getImage(), followersViewHolder.followerImage);
            } else {
                ImageLoaderUtils.getInstance().showUserImage(mContext, "", followersViewHolder.followerImage);
            }

            // Show verified icon if user is verified
            if (followerAsset.getIsUserVerified() != null) {
                if (followerAsset.getIsUserVerified() == 1) {
                    followersViewHolder.icVerifiedUser.setVisibility(View.VISIBLE);
                } else {
                    followersViewHolder.icVerifiedUser.setVisibility(View.GONE);
                }
            } else {
                followersViewHolder.icVerifiedUser.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(followerAsset.getFirstName())) {
                followersViewHolder.followerName.setText(followerAsset.getFirstName());
            } else {
                followersViewHolder.followerName.setText("");
            }

            if (!TextUtils.isEmpty(followerAsset.getShortBio())) {
                followersViewHolder.followerBio.setText(followerAsset.getShortBio());
            } else {
                followersViewHolder.followerBio.setText("");
            }
            // Listeners are re-attached on every bind and capture this row's asset, so a recycled
            // holder acts on the follower it currently shows.
            followersViewHolder.button_following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnfollowConfirmationDialog(followersViewHolder, followerAsset.getId());
                }
            });

            followersViewHolder.button_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty id does nothing and "-1" redirects to login or signup. Tapping the
                    // row of the signed-in user is ignored; the same check is repeated in
                    // getFollowSchemaUrl.
                    if (!TextUtils.isEmpty(mUserID)) {
                        if (mUserID.equalsIgnoreCase("-1")) {
                            redirectToSignUpScreen();
                        } else {
                            if (!String.valueOf(followerAsset.getId()).equalsIgnoreCase(mUserID)) {
                                followersViewHolder.progressbar.setVisibility(View.VISIBLE);
                                followersViewHolder.button_follow.setVisibility(View.GONE);
                                followersViewHolder.button_following.setVisibility(View.GONE);
                                getFollowSchemaUrl(String.valueOf(followerAsset.getId()));
                            }
                        }
                    }
                }
            });
            followersViewHolder.followerViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchFollowerDetailScreen(followersViewHolder, followerAsset);
                }
            });
            // The follow button is labelled with the Follow string and the following button with
            // the Unfollow string, so the visible button names the action it will take.
            followersViewHolder.button_follow.setText(mAppStringsAssets.getFollow());
            followersViewHolder.button_following.setText(mAppStringsAssets.getUnfollow());
            // For example, when the asset id is 42 and mUserID is "42", both buttons are hidden.
            // Otherwise isFollowing() == 1 shows the unfollow button, and any other value shows
            // the follow button.
            if (!String.valueOf(followerAsset.getId()).equalsIgnoreCase(mUserID)) {
                if (followerAsset.isFollowing() == 1) {
                    followersViewHolder.button_following.setVisibility(View.VISIBLE);
                    followersViewHolder.button_follow.setVisibility(View.GONE);
                } else {
                    followersViewHolder.button_follow.setVisibility(View.VISIBLE);
                    followersViewHolder.button_following.setVisibility(View.GONE);
                }
            } else {
                followersViewHolder.button_following.setVisibility(View.GONE);
                followersViewHolder.button_follow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Disables the row, then re-enables it 30 ms later through a Handler on the main thread, so a
     * quick double tap does not start two activities. A null id opens nothing, and without a
     * network only a toast appears.
     */
    private void launchFollowerDetailScreen(FollowersFragmentAdapter.FollowersViewHolder followersViewHolder, FollowerAsset followerAsset) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    followersViewHolder.followerViewDetail.setEnabled(true);
                }
            }, 30L);
            followersViewHolder.followerViewDetail.setEnabled(false);
            if (followerAsset.getId() != null) {
                // String.valueOf turns a null mUserID into "null", so the comparison cannot throw
                // here.
                if (String.valueOf(followerAsset.getId()).equalsIgnoreCase(String.valueOf(mUserID))) {
                    launchSelfProfileScreen();
                } else {
                    launchOtherUserScreen(String.valueOf(followerAsset.getId()));
                }
            }
        } else {
            showToast(mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * The extras tell the login/signup screen where to go after sign-in and where the request came
     * from.
     */
    private void redirectToSignUpScreen() {
        Intent intent = new Intent(mContext, SelectLoginSignupActivity.class);
        intent.putExtra("redirect_to", "redirect_to_profile_screen");
        intent.putExtra("from_where", "from_search_user_profile");
        mContext.startActivity(intent);
    }

    /**
     * Passes the follower id as the "followingId" extra.
     */
    private void launchOtherUserScreen(String sUserId) {
        Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
        intent.putExtra("from_where", "FollowerFragmetAdapter");
        intent.putExtra("followingId", sUserId);
        mContext.startActivity(intent);
    }

    private void launchSelfProfileScreen() {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("from_where", "from_profile_click");
        mContext.startActivity(intent);
    }

    /**
     * Uses the endpoint registered as "UnfollowUser". If none is registered, no request is sent
     * and no toast is shown.
     */
    private void getUnfollowSchemaUrl(String id) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("UnfollowUser"))) {
                mUnfollowUrl = AppObjects.getInstance().getRequestedApi("UnfollowUser");
                HashMap<String, String> apiparmas = new HashMap<>();
                apiparmas.put("user_id", mUserID);
                apiparmas.put("following_id", id);
                apiparmas.put("profile_id", mAuthorID);
                updateUnfollow(apiparmas);
            }
        } else {
            showToast(mAppStringsAssets.getNoInternetConnection());
        }
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the endpoint registered as "followUser". Apart from that key and the self-follow guard,
     * it builds the same form as getUnfollowSchemaUrl.
     */
    private void getFollowSchemaUrl(String id) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("followUser"))) {
                mFollowUrl = AppObjects.getInstance().getRequestedApi("followUser");
                HashMap<String, String> apiparmas = new HashMap<>();
                apiparmas.put("user_id", mUserID);
                apiparmas.put("following_id", id);
                apiparmas.put("profile_id", mAuthorID);
                if (!id.equalsIgnoreCase(mUserID)) {
                    updateFollow(apiparmas);
                }
            }
        } else {
            showToast(mAppStringsAssets.getNoInternetConnection());
        }
    }

    /**
     * Sends the request asynchronously; Retrofit on Android delivers the callbacks on the main
     * thread. Success needs an HTTP 2xx response, a non-null body, a non-null status and a code of
     * 200. For example, HTTP 200 with a status code of 400 shows the retry toast and redraws the
     * list.
     */
    private void updateFollow(HashMap<String, String> apiparmas) {
        Call<UserProfileUpdateResponseModel> call = mNetworkInterface.updateFollow(mFollowUrl, apiparmas);
        call.enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<UserProfileUpdateResponseModel> call, @NonNull Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                                // The list is not changed here, so the row keeps its progress bar
                                // until it is rebound.
                                mContext.sendBroadcast(new Intent("com.update"));
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserProfileUpdateResponseModel> call, @NonNull Throwable t) {
                // A JSON parse failure shows the localized error text if there is one; any other
                // failure shows the throwable's toString(). In both cases the list is redrawn
                // afterwards.
                if (t instanceof JsonSyntaxException) {
                    if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                        }
                    }
                } else {
                    showToast(t.toString());
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Calls the same updateFollow interface method as following does; only the URL decides the
     * action. Unlike the follow path, a failure other than a parse error shows t.getMessage().
     */
    private void updateUnfollow(HashMap<String, String> apiparmas) {
        Call<UserProfileUpdateResponseModel> call = mNetworkInterface.updateFollow(mUnfollowUrl, apiparmas);
        call.enqueue(new Callback<UserProfileUpdateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<UserProfileUpdateResponseModel> call, @NonNull Response<UserProfileUpdateResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus() != null && response.body().getStatus().getCode() == 200) {
                                mContext.sendBroadcast(new Intent("com.update"));
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserProfileUpdateResponseModel> call, @NonNull Throwable t) {
                if (t instanceof JsonSyntaxException) {
                    if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    showToast(t.getMessage());
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Requires a non-null list, because the constructor and the setter store whatever reference
     * they are given.
     */
    @Override
    public int getItemCount() {
        return mFollowerAssetsList.size();
    }

    /**
     * Looks up the row's views once in item_followers_list so that each bind does not search for
     * them again.
     */
    class FollowersViewHolder extends RecyclerView.ViewHolder {
        ImageView followerImage;
        TextView followerName;
        TextView followerBio;
        TextView button_follow;
        TextView button_following;
        ProgressBar progressbar;
        RelativeLayout followerViewDetail;
        ImageView icVerifiedUser;

        FollowersViewHolder(@NonNull View itemView) {
            super(itemView);
            followerImage = itemView.findViewById(R.id.followerImage);
            followerName = itemView.findViewById(R.id.followerName);
            followerBio = itemView.findViewById(R.id.follower_bio);
            button_follow = itemView.findViewById(R.id.button_follow);
            button_following = itemView.findViewById(R.id.button_following);
            followerViewDetail = itemView.findViewById(R.id.follower_view_detail);
            progressbar = itemView.findViewById(R.id.progressbar);
            icVerifiedUser = itemView.findViewById(R.id.icVerifiedUser);
        }
    }
}
