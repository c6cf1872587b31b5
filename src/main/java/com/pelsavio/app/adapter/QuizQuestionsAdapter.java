/*
 * Shows a quiz's answer options as rows in a RecyclerView. Each row either offers a tappable
 * option or shows a result bar with a percentage, depending on the quiz status and whether the
 * user has voted. Tapping an option on an active quiz the user has not voted on sends a submit
 * request. When that request succeeds with status 200, the adapter requests the quiz result,
 * merges the returned vote flag, chosen option and per-option results into its shared mUserData
 * and mQuizData, and rebinds every row. Each request shows the tapped row's spinner, and every
 * callback hides it. The auth token and localized strings are read once from shared preferences at
 * construction.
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
 * Row positions index both mItemList and mQuizData.getAnsOptions(), so the two lists are read in
 * parallel: position n in each is taken to describe the same option.
 */
public class QuizQuestionsAdapter extends RecyclerView.Adapter<QuizQuestionsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Stays null with the two-argument constructor, and binding then skips all status handling;
     * getQuizResult replaces its answer options in place.
     */
    private PollData mQuizData = null;
    /**
     * Holds the user's vote flag and chosen option id; getQuizResult overwrites both fields on the
     * same object, so onBindViewHolder sees the new vote after notifyDataSetChanged.
     */
    private UserData mUserData = null;
    /**
     * Drives getItemCount and the text of each row; the caller's list is stored as given.
     */
    private List<AnsOption> mItemList;
    private NetworkUtility networkUtility;
    /**
     * Sent as the first argument of both the submit and the result request; it keeps the empty
     * default when no token is stored.
     */
    private String mAuthToken = "";

    private SharedPreferenceManager mSharedPreferenceManager;
    private NetworkInterface mNetworkInterface;
    /**
     * Source of toast texts. The click handler calls getNoInternetConnection on it directly, while
     * the failure callbacks check it for null first.
     */
    private AppStringsAssets mAppStringsAssets;

    /**
     * With this constructor mQuizData and mUserData stay null, so onBindViewHolder only sets each
     * row's option text and attaches no click handling.
     */
    public QuizQuestionsAdapter(Context context, List<AnsOption> mItemArrayList) {
        this.mItemList = mItemArrayList;
        mContext = context;
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        // Read once here, so strings stored later are not seen by this adapter instance.
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        networkUtility = NetworkUtility.getInstance();
        // The stored token is copied only when it is non-empty; otherwise mAuthToken keeps its
        // empty default.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
    }

    /**
     * Full constructor: quizData and userData become the shared state that binding reads and the
     * result callback updates.
     */
    public QuizQuestionsAdapter(Context context, List<AnsOption> mItemArrayList, PollData quizData, UserData userData) {
        this.mItemList = mItemArrayList;
        mContext = context;
        this.mQuizData = quizData;
        this.mUserData = userData;

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mAppStringsAssets = mSharedPreferenceManager.getObject("app_strings_response", AppStringsAssets.class);
        networkUtility = NetworkUtility.getInstance();
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("auth_token", ""))) {
            mAuthToken = mSharedPreferenceManager.getString("auth_token", "");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_poll_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener created below can capture this option when it sends its id.
        final AnsOption itemData = mItemList.get(position);
        if (itemData != null) {
            // Null or empty option text leaves the view's current text untouched.
            if (!TextUtils.isEmpty(itemData.getOptionValue())) {
                holder.unselectedOption.setText(itemData.getOptionValue().trim());
            }

            // Everything below needs quiz data, so rows from the short constructor stop here.
            if (mQuizData != null) {
                // Status is matched case-insensitively; a status other than Active or Completed,
                // or a null one, changes no visibility.
                if (mQuizData.getQuizStatus() != null && mQuizData.getQuizStatus().equalsIgnoreCase("Active")) {
                    if (mUserData != null) {
                        // The vote flag is a string. Only "true" or "false", in any case, picks a
                        // branch, so any other value leaves the row as it is.
                        if (!TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("true")) {
                            // INVISIBLE keeps the option text's space in the layout, unlike GONE,
                            // while the result views are shown.
                            holder.unselectedOption.setVisibility(View.INVISIBLE);
                            holder.resultPercentageText.setVisibility(View.VISIBLE);
                            holder.resultProgressLayout.setVisibility(View.VISIBLE);

                            // Four cases per row. The user's pick that is correct shows
                            // mySelectedOption with the right-answer drawable. The user's pick
                            // that is wrong shows mySelectedOption with the wrong-answer drawable.
                            // The correct option the user did not pick shows otherSelectedOption
                            // with the right-answer drawable. Anything else falls to the neutral
                            // drawable. Example: user picked 3 and 5 is correct, so row 3 takes
                            // case two, row 5 takes case three, and row 1 the last case. A null
                            // selected or correct id always ends in the last case.
                            if ((mUserData.getSelectedOptionId() != null && mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId()))
                                    && (mQuizData.getCorrectOptionId() != null && mQuizData.getCorrectOptionId().equals(mItemList.get(position).getOptionId()))) {
                                holder.mySelectedOption.setVisibility(View.VISIBLE);
                                holder.otherSelectedOption.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                    holder.mySelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                                }
                                // The drawable marks this row as the user's correct pick.
                                holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_right_quizoption_background));
                                // The result is read from the quiz's own option list at the same
                                // position; a null result leaves the bar and percentage text as
                                // they were.
                                if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                    // The float result is rounded before animating the bar's
                                    // progress from its current value. For example, 66.5 becomes
                                    // 67 and 33.4 becomes 33.
                                    ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                    animation.start();
                                    // The same rounded number is shown as text, so a result of
                                    // 66.5 reads "67%".
                                    holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                                }
                            } else if ((mUserData.getSelectedOptionId() != null && mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId()))
                                    && (mQuizData.getCorrectOptionId() != null && !mQuizData.getCorrectOptionId().equals(mItemList.get(position).getOptionId()))) {
                                holder.mySelectedOption.setVisibility(View.VISIBLE);
                                holder.otherSelectedOption.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                    holder.mySelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                                }
                                // The drawable marks this row as the user's wrong pick.
                                holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_wrong_quizoption_background));
                                if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                    ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                    animation.start();
                                    holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                                }
                            } else if (mUserData.getSelectedOptionId() != null && !mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId())
                                    && (mQuizData.getCorrectOptionId() != null && mQuizData.getCorrectOptionId().equals(mItemList.get(position).getOptionId()))) {
                                holder.otherSelectedOption.setVisibility(View.VISIBLE);
                                holder.mySelectedOption.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                    holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                                }
                                holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_right_quizoption_background));
                                if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                    ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                    animation.start();
                                    holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                                }
                            } else {
                                // Every remaining row, including all rows when the selected or
                                // correct id is null.
                                holder.otherSelectedOption.setVisibility(View.VISIBLE);
                                holder.mySelectedOption.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                    holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                                }
                                holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.unselected_polloption_background));
                                if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                    ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                    animation.start();
                                    holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                                }
                            }
                        } else if (!TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("false")) {
                            holder.unselectedOption.setVisibility(View.VISIBLE);
                            holder.mySelectedOption.setVisibility(View.GONE);
                            holder.otherSelectedOption.setVisibility(View.GONE);
                            holder.resultPercentageText.setVisibility(View.GONE);
                            holder.resultProgressLayout.setVisibility(View.GONE);

                            // A tap handler is attached only in this branch, and it is the only
                            // path that starts a submit request.
                            holder.unselectedOption.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // When offline, only a toast is shown and no request is
                                        // made.
                                        if (networkUtility.isNetworkAvailable(mContext)) {
                                            // The endpoint path is looked up by the key
                                            // "submitQuiz"; an empty lookup ends the tap silently,
                                            // with no toast.
                                            if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("submitQuiz"))) {
                                                String requestApi = AppObjects.getInstance().getRequestedApi("submitQuiz");
                                                // The quiz id and option id must both be non-null,
                                                // which keeps the string conversions below from
                                                // producing "null".
                                                if (!TextUtils.isEmpty(requestApi) && mQuizData.getQuizId() != null && itemData.getOptionId() != null) {
                                                    HashMap<String, String> optionMap = new HashMap<>();
                                                    optionMap.put("quiz_id", mQuizData.getQuizId() + "");
                                                    optionMap.put("option_id", itemData.getOptionId() + "");

                                                    // The spinner on this row is shown before the call
                                                    // and hidden in either submit callback.
                                                    showCustomProgress(holder);
                                                    submitQuizResponse(mAuthToken, requestApi, optionMap, holder);
                                                }
                                            }
                                        } else {
                                            showToast(mAppStringsAssets.getNoInternetConnection());
                                        }
                                    } catch (Exception ex) {
                                        // Any exception while building or sending the request is
                                        // printed and otherwise ignored.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else if (mQuizData.getQuizStatus() != null && mQuizData.getQuizStatus().equalsIgnoreCase("Completed")) {
                    // Here the null check on mUserData is folded into each condition, because the
                    // branches check it inline rather than in an outer block.
                    if (mUserData != null && !TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("true")) {
                        holder.unselectedOption.setVisibility(View.INVISIBLE);
                        holder.resultPercentageText.setVisibility(View.VISIBLE);
                        holder.resultProgressLayout.setVisibility(View.VISIBLE);

                        // Same case split as the active-quiz branch: own correct pick, own wrong
                        // pick, the correct option not picked, then all other rows.
                        if ((mUserData.getSelectedOptionId() != null && mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId()))
                                && (mQuizData.getCorrectOptionId() != null && mQuizData.getCorrectOptionId().equals(mItemList.get(position).getOptionId()))) {
                            holder.mySelectedOption.setVisibility(View.VISIBLE);
                            holder.otherSelectedOption.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                holder.mySelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                            }
                            // The drawable marks this row as the user's correct pick.
                            holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_right_quizoption_background));
                            if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                animation.start();
                                holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                            }
                        } else if ((mUserData.getSelectedOptionId() != null && mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId()))
                                && (mQuizData.getCorrectOptionId() != null && !mQuizData.getCorrectOptionId().equals(mItemList.get(position).getOptionId()))) {
                            holder.mySelectedOption.setVisibility(View.VISIBLE);
                            holder.otherSelectedOption.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                holder.mySelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                            }
                            // The drawable marks this row as the user's wrong pick.
                            holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_wrong_quizoption_background));
                            if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                animation.start();
                                holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                            }
                        } else if (mUserData.getSelectedOptionId() != null && !mUserData.getSelectedOptionId().equals(mItemList.get(position).getOptionId())
                                && (mQuizData.getCorrectOptionId() != null && mQuizData.getCorrectOptionId().equals(mItemList.get(position).getOptionId()))) {
                            holder.otherSelectedOption.setVisibility(View.VISIBLE);
                            holder.mySelectedOption.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                            }
                            // The drawable marks this row as the correct answer the user did not
                            // choose.
                            holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.selected_right_quizoption_background));
                            if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                animation.start();
                                holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                            }
                        } else {
                            // Rows that are neither the user's pick nor the correct option, or any
                            // row when an id is null.
                            holder.otherSelectedOption.setVisibility(View.VISIBLE);
                            holder.mySelectedOption.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                                holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                            }
                            holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.unselected_polloption_background));
                            if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                                ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                                animation.start();
                                holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                            }
                        }
                    } else if (mUserData != null && !TextUtils.isEmpty(mUserData.getHasVoted()) && mUserData.getHasVoted().equalsIgnoreCase("false")) {
                        // GONE rather than INVISIBLE, so the plain option takes no space while
                        // results are shown.
                        holder.unselectedOption.setVisibility(View.GONE);
                        holder.mySelectedOption.setVisibility(View.GONE);
                        holder.otherSelectedOption.setVisibility(View.VISIBLE);
                        holder.resultPercentageText.setVisibility(View.VISIBLE);
                        holder.resultProgressLayout.setVisibility(View.VISIBLE);
                        holder.resultProgressPercentageBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.unselected_polloption_background));
                        if (!TextUtils.isEmpty(mItemList.get(position).getOptionValue())) {
                            holder.otherSelectedOption.setText(mItemList.get(position).getOptionValue().trim());
                        }
                        if (mQuizData.getAnsOptions() != null && mQuizData.getAnsOptions().get(position).getresult() != null) {
                            ObjectAnimator animation = ObjectAnimator.ofInt(holder.resultProgressPercentageBar, "progress", Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()));
                            animation.start();
                            holder.resultPercentageText.setText(Math.round(mQuizData.getAnsOptions().get(position).getresult().floatValue()) + "%");
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from mItemList, not from mQuizData's options, which are only indexed by
        // position.
        return mItemList.size();
    }

    /**
     * The three option TextViews are alternative displays of the same text, picked by the
     * visibility rules in onBindViewHolder; progressBar is the row's request spinner.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView unselectedOption;
        TextView mySelectedOption;
        TextView otherSelectedOption;
        TextView resultPercentageText;
        ProgressBar resultProgressPercentageBar;
        LinearLayout resultProgressLayout;
        ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);
            unselectedOption = (TextView) itemView.findViewById(R.id.unselectedOption);
            mySelectedOption = (TextView) itemView.findViewById(R.id.mySelectedOption);
            otherSelectedOption = (TextView) itemView.findViewById(R.id.otherSelectedOption);
            resultPercentageText = (TextView) itemView.findViewById(R.id.resultPercentage);
            resultProgressPercentageBar = (ProgressBar) itemView.findViewById(R.id.resultProgressPercentage);
            resultProgressLayout = (LinearLayout) itemView.findViewById(R.id.resultProgress);
            // findViewById returns null when the row layout has no view with this id, which is why
            // the show and hide helpers check it.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * First step of a vote. On an HTTP success whose body status is 200 and whose assets carry a
     * quiz id, it starts getQuizResult for that quiz.
     */
    private void submitQuizResponse(String authToken, String requestApi, HashMap<String, String> optionMap, final ViewHolder holder) {
        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be touched here.
        mNetworkInterface.submitquizResult(authToken, requestApi, optionMap).enqueue(new Callback<SubmitPollResponse>() {
            @Override
            public void onResponse(Call<SubmitPollResponse> call, final Response<SubmitPollResponse> response) {
                try {
                    // Hidden first, so the spinner goes away whichever checks below fail.
                    hideCustomProgress(holder);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Both an HTTP success and a body status code of 200 are needed; any
                            // other outcome ends without a toast.
                            if (response.body().getStatus().getCode() == 200) {
                                SubmitPollResponse submitPollData = response.body();
                                if (submitPollData.getAssets() != null) {
                                    // The quiz id returned by the server, not the one sent, keys
                                    // the result request.
                                    if (!TextUtils.isEmpty(submitPollData.getAssets().getQuizId())) {
                                        if (!TextUtils.isEmpty(AppObjects.getInstance().getRequestedApi("resultQuiz"))) {
                                            String requestApi = AppObjects.getInstance().getRequestedApi("resultQuiz");
                                            if (!TextUtils.isEmpty(requestApi)) {
                                                HashMap<String, String> optionMap = new HashMap<>();
                                                optionMap.put("quiz_id", submitPollData.getAssets().getQuizId());

                                                // the progress is shown again until the result request finishes
                                                showCustomProgress(holder);
                                                getQuizResult(mAuthToken, requestApi, optionMap, holder);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions here are only printed, and the spinner stays hidden.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SubmitPollResponse> call, Throwable t) {
                // JSON parse failures show the localized message when one is available, and
                // nothing otherwise. All other failures show the throwable's own text.
                hideCustomProgress(holder);
                if (t instanceof JsonSyntaxException) {
                    if (mContext != null) {
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                        }
                    }
                } else {
                    showToast(t.toString());
                }
            }
        });
    }

    /**
     * Second step of a vote. It merges the returned vote data and option results into the shared
     * state, then rebinds all rows.
     */
    public void getQuizResult(String authToken, String requestApi, HashMap<String, String> optionMap, final ViewHolder holder) {
        mNetworkInterface.getQuizResultData(authToken, requestApi, optionMap).enqueue(new Callback<PollResponseData>() {
            @Override
            public void onResponse(Call<PollResponseData> call, Response<PollResponseData> response) {
                // The spinner is hidden as soon as the HTTP reply arrives, before the body is
                // checked.
                hideCustomProgress(holder);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The same 200 body-status check as the submit callback; otherwise the
                        // shared state is left unchanged.
                        if (response.body().getStatus().getCode() == 200) {
                            PollResponseData userQuizData = response.body();
                            // Only the first element of the returned data list is used.
                            if (userQuizData.getAssets().getData() != null && userQuizData.getAssets().getData().size() > 0) {
                                List<PollAssetsData> quizAssetData = userQuizData.getAssets().getData();
                                // Fields are copied into the existing mUserData rather than
                                // replacing it, so a missing flag or option id keeps its earlier
                                // value.
                                if (quizAssetData.get(0).getUserData() != null) {
                                    UserData userData = quizAssetData.get(0).getUserData();
                                    if (!TextUtils.isEmpty(userData.getHasVoted())) // userData.getHasVoted() can be null
                                        mUserData.setHasVoted(userData.getHasVoted());
                                    if (userData.getSelectedOptionId() != null)
                                        mUserData.setSelectedOptionId(userData.getSelectedOptionId());
                                }
                                // The new option list replaces the old one only when it is
                                // non-null and non-empty, so an empty reply keeps the previous
                                // results.
                                if (quizAssetData.get(0).getQuizData() != null && quizAssetData.get(0).getQuizData().getAnsOptions() != null) {
                                    PollData objPollDataa = quizAssetData.get(0).getQuizData();
                                    if (objPollDataa.getAnsOptions().size() > 0)
                                        mQuizData.setAnsOptions(objPollDataa.getAnsOptions());
                                }
                                // Every row is rebound because a new vote changes all rows. For
                                // example, hasVoted becoming "true" switches each row from a
                                // tappable option to a result bar.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PollResponseData> call, Throwable t) {
                // The spinner is hidden before any message, the same as in the submit failure
                // path.
                hideCustomProgress(holder);
                if (t instanceof JsonSyntaxException) {
                    if (mContext != null) {
                        if (mAppStringsAssets != null && !TextUtils.isEmpty(mAppStringsAssets.getJsonSyntaxError())) {
                            showToast(mAppStringsAssets.getJsonSyntaxError());
                        }
                    }
                } else {
                    showToast(t.toString());
                }
            }
        });
    }

    /**
     * Shows a short toast using the adapter's context.
     */
    public void showToast(String string) {
        Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both spinner helpers act only on the given row's progressBar, so only the tapped row shows
     * loading.
     */
    public void showCustomProgress(ViewHolder holder) {
        if (holder.progressBar != null)
            holder.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideCustomProgress(ViewHolder holder) {
        if (holder.progressBar != null)
            holder.progressBar.setVisibility(View.GONE);
    }

    private void fireBroadcast(String quizId) {
        Intent intent = new Intent("com.update.quiz");
        intent.putExtra("quiz_id_from_broadcast", quizId);
        mContext.sendBroadcast(intent);
    }
}
