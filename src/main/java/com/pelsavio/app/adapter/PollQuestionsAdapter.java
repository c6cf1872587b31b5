/*
 * Shows one poll's answer options as list rows and lets the user vote on an active poll.
 * onBindViewHolder picks each row's look from the shared mPollData and mUserData: a tappable
 * option when the user has not voted on an active poll, or result bars and percentages once the
 * user has voted or the poll is completed. A tap sends the vote through submitPollResponse. On
 * success that chains into getPollResult, which writes the returned vote state and option results
 * back into mUserData and mPollData and rebinds every row. The row's progressBar is shown before
 * the vote request and hidden when the request chain ends.
 */
package com.pelsavio.app.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.pelsavio.app.R;
import com.pelsavio.app.model.applanguage.AppStringsAssets;
import com.pelsavio.app.model.common.AnsOption;
import com.pelsavio.app.model.homepollresult.PollAssetsData;
import com.pelsavio.app.model.homepollresult.PollData;
import com.pelsavio.app.model.homepollresult.PollResponseData;
import com.pelsavio.app.model.homepollresult.UserData;
import com.pelsavio.app.model.submitpoll.SubmitPollResponse;
import com.pelsavio.app.network.NetworkClient;
import com.pelsavio.app.network.NetworkInterface;
import com.pelsavio.app.utils.AppObjects;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * The bind logic reads mPollData.getAnsOptions() at the same position as mItemList, so the two
 * lists must be in the same order and the results list must be at least as long as the options
 * list.
 */
public class PollQuestionsAdapter extends RecyclerView.Adapter<PollQuestionsAdapter.ViewHolder> {
    private List<AnsOption> mItemList;
    private Context mContext;
    private AppStringsAssets mAppStringsAssets;
    private NetworkUtility networkUtility;
    private SharedPreferenceManager mSharedPreferenceManager;
    private NetworkInterface mNetworkInterface;
    /**
     * These stay null when the two-argument constructor is used. In that case rows only get their
     * option text, and no results or click handling are set up.
     */
    private PollData mPollData = null;
    private UserData mUserData = null;
    /**
     * Stays "" unless a non-empty "auth_token" preference exists when the adapter is built. It is
     * passed as-is to both network calls.
     */
    private String mAuthToken = "";

    /**
     * The stored app strings are loaded once here and used later for the no-internet and
     * JSON-error toast messages.
     */
    public PollQuestionsAdapter(Context context, List<AnsOption> options) {
        mItemList = options;
        mContext = context;
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        networkUtility = NetworkUtility.getInstance();
        // The preference is read twice, once for the emptiness test and once for the value. An
        // empty stored token leaves the "" default in place.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", "")))
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
    }

    /**
     * Same setup as the other constructor, but it also keeps the poll and user state. Those two
     * objects are mutated later by getPollResult after a vote.
     */
    public PollQuestionsAdapter(Context context, List<AnsOption> options, PollData pollData, UserData userData) {
        mItemList = options;
        mContext = context;
        mPollData = pollData;
        mUserData = userData;
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        networkUtility = NetworkUtility.getInstance();
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", "")))
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
    }

    @Override
    public PollQuestionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_poll_option, parent, false);
        return new PollQuestionsAdapter.ViewHolder(view);
    }

    /**
     * Chooses one of four row states from poll status ("Active" or "Completed", case-insensitive)
     * and hasVoted ("true" or "false"). Any other status or hasVoted value leaves the row's
     * visibilities as they already were.
     */
    @Override
    public void onBindViewHolder(final PollQuestionsAdapter.ViewHolder holder, final int position) {
        // A null item leaves the row untouched, so a recycled holder keeps its previous content.
        final AnsOption item = mItemList.get(position);
        if (item != null) {
            // Sets the tappable label first. The result labels are filled inside the status
            // branches.
            if (!TextUtils.isEmpty(item.getOptionValue())) {
                holder.unselectedOption.setText(item.getOptionValue().trim());
            }

            // Without poll data only the option text above is shown.
            if (mPollData != null) {
                if (mPollData.getPollStatus() != null && mPollData.getPollStatus().equalsIgnoreCase("Active")) {
                    if (mUserData != null) {
                        // Active poll that the user has voted on: the tappable label is made
                        // INVISIBLE rather than GONE, so it still takes up space, and the result
                        // text and bar are shown.
                        if (!TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("true")) {
                            holder.unselectedOption.setVisibility(View.INVISIBLE);
                            holder.resultPercentageText.setVisibility(View.VISIBLE);
                            holder.resultProgressLayout.setVisibility(View.VISIBLE);

                            // The user's own choice is matched by comparing the stored selected
                            // option id with this row's option id using equals. A null selected id
                            // sends every row to the "other" styling.
                            if (mUserData.getSelectedOptionId() != null && mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId())) {
                                holder.mySelectedOption.setVisibility(View.VISIBLE);
                                holder.otherSelectedOption.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                    holder.mySelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                                }
                                // The user's chosen option gets the selected bar drawable, and
                                // every other option gets the unselected one. This drawable is the
                                // only visual difference between the two result styles.
                                holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_polloption_background));

                                // Result values are only drawn when the results list exists and
                                // this position's result is non-null. Otherwise the bar and text
                                // keep whatever values the holder had before.
                                if (mPollData.getAnsOptions() != null && mPollData.getAnsOptions().get(position).getresult() != null) {
                                    // The result is rounded to an int for both the bar and the
                                    // label. For example, 66.6 becomes progress 67 and the text
                                    // "67%". With a single target value, ObjectAnimator animates
                                    // from the bar's current progress.
                                    ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mPollData.getAnsOptions().get(position).getresult())).start();
                                    holder.resultPercentageText.setText(Math.round(mPollData.getAnsOptions().get(position).getresult()) + "%");
                                }
                            } else {
                                holder.otherSelectedOption.setVisibility(View.VISIBLE);
                                holder.mySelectedOption.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                    holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                                }
                                holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.unselected_polloption_background));

                                if (mPollData.getAnsOptions() != null && mPollData.getAnsOptions().get(position).getresult() != null) {
                                    ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mPollData.getAnsOptions().get(position).getresult())).start();
                                    holder.resultPercentageText.setText(Math.round(mPollData.getAnsOptions().get(position).getresult()) + "%");
                                }
                            }
                        } else if (!TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("false")) {
                            // Active poll that the user has not voted on: only the tappable option
                            // is visible, and all result views are hidden.
                            holder.unselectedOption.setVisibility(View.VISIBLE);
                            holder.mySelectedOption.setVisibility(View.GONE);
                            holder.otherSelectedOption.setVisibility(View.GONE);
                            holder.resultPercentageText.setVisibility(View.GONE);
                            holder.resultProgressLayout.setVisibility(View.GONE);

                            // The listener captures this row's item and holder. The spinner and
                            // request therefore belong to the row that was tapped.
                            holder.unselectedOption.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Without a network connection, only a toast is shown and
                                        // no request is made.
                                        if (networkUtility.isNetworkAvailable(mContext)) {
                                            // The submit endpoint is looked up by the "submitPoll"
                                            // key. If there is no value, or a null poll or option
                                            // id, the tap does nothing.
                                            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("submitPoll"))) {
                                                String submitPollApiToken = AppObjects.getInstance().getRequestedApi("submitPoll");
                                                if (!TextUtils.isEmpty(submitPollApiToken) && mPollData.getPollId() != null && item.getOptionId() != null) {
                                                    HashMap<String, String> params = new HashMap<>();
                                                    // Both ids are turned into strings by concatenation
                                                    // with "".
                                                    params.put("poll_id", "" + mPollData.getPollId());
                                                    params.put("option_id", "" + item.getOptionId());

                                                    // The row spinner is shown before the request. It is
                                                    // hidden again when the request or the result fetch ends.
                                                    showCustomProgress(holder);
                                                    submitPollResponse(mAuthToken, submitPollApiToken, params, holder);
                                                }
                                            }
                                        } else {
                                            showToast(mAppStringsAssets.getNoInternetConnection());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else if (mPollData.getPollStatus() != null && mPollData.getPollStatus().equalsIgnoreCase("Completed")) {
                    // Completed poll that the user has voted on: shown the same way as the voted
                    // Active case, with the same selected and unselected bar styling.
                    if (mUserData != null && !TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("true")) {
                        holder.unselectedOption.setVisibility(View.INVISIBLE);
                        holder.resultPercentageText.setVisibility(View.VISIBLE);
                        holder.resultProgressLayout.setVisibility(View.VISIBLE);

                        if (mUserData.getSelectedOptionId() != null && mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId())) {
                            holder.mySelectedOption.setVisibility(View.VISIBLE);
                            holder.otherSelectedOption.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                holder.mySelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                            }
                            holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_polloption_background));

                            if (mPollData.getAnsOptions() != null && mPollData.getAnsOptions().get(position).getresult() != null) {
                                holder.resultPercentageText.setText(Math.round(mPollData.getAnsOptions().get(position).getresult()) + "%");
                                ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mPollData.getAnsOptions().get(position).getresult())).start();
                            }
                        } else {
                            holder.mySelectedOption.setVisibility(View.GONE);
                            holder.otherSelectedOption.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                            }
                            holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.unselected_polloption_background));

                            if (mPollData.getAnsOptions() != null && mPollData.getAnsOptions().get(position).getresult() != null) {
                                holder.resultPercentageText.setText(Math.round(mPollData.getAnsOptions().get(position).getresult()) + "%");
                                ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mPollData.getAnsOptions().get(position).getresult())).start();
                            }
                        }
                    } else if (mUserData != null && !TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("false")) {
                        // Completed poll that the user has not voted on: results are shown with
                        // every row in the unselected style and no click listener, so voting is no
                        // longer possible.
                        holder.unselectedOption.setVisibility(View.GONE);
                        holder.mySelectedOption.setVisibility(View.GONE);
                        holder.otherSelectedOption.setVisibility(View.VISIBLE);
                        holder.resultPercentageText.setVisibility(View.VISIBLE);
                        holder.resultProgressLayout.setVisibility(View.VISIBLE);

                        holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.unselected_polloption_background));
                        if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                            holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                        }
                        if (mPollData.getAnsOptions() != null && mPollData.getAnsOptions().get(position).getresult() != null) {
                            ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mPollData.getAnsOptions().get(position).getresult())).start();
                            holder.resultPercentageText.setText(Math.round(mPollData.getAnsOptions().get(position).getresult()) + "%");
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Holds the row's views. There are three text labels for the three option states, the result
     * percentage text, the bar and its container, and progressBar, which is the per-row request
     * spinner.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView unselectedOption, mySelectedOption, otherSelectedOption, resultPercentageText;
        LinearLayout resultProgressLayout;
        /**
         * progressBar may be absent from the layout. showCustomProgress and hideCustomProgress
         * both check it for null.
         */
        ProgressBar progressBar, resultProgressPercentageBar;

        ViewHolder(View itemView) {
            super(itemView);
            unselectedOption = itemView.findViewById(R.id.unselectedOption);
            mySelectedOption = itemView.findViewById(R.id.mySelectedOption);
            otherSelectedOption = itemView.findViewById(R.id.otherSelectedOption);
            resultPercentageText = itemView.findViewById(R.id.resultPercentage);
            resultProgressPercentageBar = itemView.findViewById(R.id.resultProgressPercentage);
            resultProgressLayout = itemView.findViewById(R.id.resultProgress);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Sends the vote and, on a 200 status with a poll id in the response assets, starts
     * getPollResult for that poll. The holder is passed along so the same row's spinner is hidden
     * when the chain ends.
     */
    private void submitPollResponse(String authToken, final String requestedApi, HashMap<String, String> params, final ViewHolder holder) {
        mNetworkInterface.submitPollResult(authToken, requestedApi, params).enqueue(new Callback<SubmitPollResponse>() {
            @Override
            public void onResponse(Call<SubmitPollResponse> call, Response<SubmitPollResponse> response) {
                // Set only when getPollResult is started. In that case the spinner is left visible
                // for getPollResult to hide, so it is hidden exactly once on this path.
                boolean resultRequested = false;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // Only status code 200 in the body moves on to the result fetch. Any other
                        // code ends here with the spinner hidden.
                        if (response.body().getStatus().getCode() == 200) {

                            SubmitPollResponse submitPollResponse = response.body();

                            // The poll id for the result fetch comes from the submit response, not
                            // from mPollData.
                            if (submitPollResponse.getAssets() != null && !TextUtils.isEmpty(submitPollResponse.getAssets().getPollId())) {

                                if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("resultPoll"))) {
                                    String resultPollApiToken = AppObjects.getInstance().getRequestedApi("resultPoll");
                                    if (!TextUtils.isEmpty(resultPollApiToken)) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("poll_id", submitPollResponse.getAssets().getPollId());

                                        // The flag is set just before the call, so an exception
                                        // thrown earlier in this block still ends with the spinner
                                        // hidden.
                                        resultRequested = true;
                                        getPollResult(mAuthToken, resultPollApiToken, params, holder);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Covers non-success HTTP, a null body, a non-200 code, missing assets, a missing
                // "resultPoll" endpoint and caught exceptions.
                if (!resultRequested) {
                    hideCustomProgress(holder);
                }
            }

            @Override
            public void onFailure(Call<SubmitPollResponse> call, Throwable t) {
                hideCustomProgress(holder);
                // A JSON parse failure shows the stored localized message, or nothing if that
                // string is unavailable. Any other failure shows the throwable's toString text.
                if (t instanceof JsonSyntaxException) {
                    if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    showToast(t.toString());
                }
            }
        });
    }

    /**
     * Fetches the poll's current state and merges it into the adapter's shared poll and user
     * objects. Only the first data entry is used, and the update applies to all rows, not only the
     * tapped one.
     */
    public void getPollResult(String authToken, final String requestedApi, HashMap<String, String> params, final ViewHolder holder) {
        mNetworkInterface.getPollResultData(authToken, requestedApi, params).enqueue(new Callback<PollResponseData>() {
            @Override
            public void onResponse(Call<PollResponseData> call, Response<PollResponseData> response) {
                // The spinner is hidden on any response, before the status and body are checked.
                hideCustomProgress(holder);
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus().getCode() == 200) {
                        PollResponseData pollResponseData = response.body();
                        // A non-200 code, null data or an empty data list leaves state unchanged
                        // and skips the rebind.
                        if (pollResponseData.getAssets().getData() != null) {
                            if (pollResponseData.getAssets().getData().size() > 0) {

                                List<PollAssetsData> data = pollResponseData.getAssets().getData();
                                // Only fields that are present in the response overwrite
                                // mUserData. An empty hasVoted or a null selected id keeps the
                                // earlier value.
                                if (data.get(0).getUserData() != null) {
                                    UserData userData = data.get(0).getUserData();

                                    if (!TextUtils.isEmpty(userData.getHasVoted())) {
                                        // Setting hasVoted to "true" here is what moves every row
                                        // into the voted layout on the rebind below.
                                        mUserData.setHasVoted(userData.getHasVoted());
                                    }
                                    if (userData.getSelectedOptionId() != null) {
                                        mUserData.setSelectedOptionId(userData.getSelectedOptionId());
                                    }
                                }

                                // The new results list replaces mPollData's options only when it
                                // is non-null and non-empty. It must keep the same order as
                                // mItemList, because bind indexes both lists by position.
                                if (data.get(0).getPollData() != null && data.get(0).getPollData().getAnsOptions() != null) {

                                    PollData pollData = data.get(0).getPollData();
                                    if (pollData.getAnsOptions().size() > 0) {
                                        mPollData.setAnsOptions(pollData.getAnsOptions());
                                    }
                                }

                                // Rebinds all rows from the updated mPollData and mUserData.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PollResponseData> call, Throwable t) {
                hideCustomProgress(holder);
                if (t instanceof JsonSyntaxException) {
                    if (mContext != null && mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                        showToast(mAppStringsAssets.getJsonSyntaxError());
                    }
                } else {
                    showToast(t.toString());
                }
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles the row spinner on the holder it is given. Both methods are called from network
     * callbacks with the holder captured at tap time.
     */
    public void showCustomProgress(ViewHolder holder) {
        if (holder.progressBar != null)
            holder.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideCustomProgress(ViewHolder holder) {
        if (holder.progressBar != null)
            holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Sends a broadcast with action "com.update.poll" and the poll id under
     * "poll_id_from_broadcast", using the adapter's context.
     */
    private void fireBroadcast(String pollId) {
        Intent intent = new Intent("com.update.poll");
        intent.putExtra("poll_id_from_broadcast", pollId);
        mContext.sendBroadcast(intent);
    }
}
