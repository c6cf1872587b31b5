/*
 * Binds a poll card: the question, title and description, the contributor's name, type, avatar and
 * verified icon, and a nested vertical list of answer options. The views are looked up once in the
 * constructor. On each bind, a setPollQuestionsAdapter overload builds a new LinearLayoutManager
 * and PollQuestionsAdapter for the options and attaches both, replacing whatever the list showed
 * before. The public fields leave filling the text and image views to the caller.
 */
package com.pelsavio.app.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.adapter.PollQuestionsAdapter;
import com.pelsavio.app.model.common.AnsOption;
import com.pelsavio.app.model.homepollresult.PollData;
import com.pelsavio.app.model.homepollresult.UserData;

import java.util.List;

public class PollViewHolder extends RecyclerView.ViewHolder {
    public TextView pollQues;
    public ImageView icVerifiedUser;
    public ImageView contributorImage;
    public TextView contributorName;
    public TextView contributor_type;
    public RelativeLayout contributorViewDetail;
    public RecyclerView recyclerView;
    /**
     * Null until a setPollQuestionsAdapter call, and each call replaces it.
     */
    public PollQuestionsAdapter pollQuestionsAdapter;
    public TextView txtPollTitle;
    public TextView txtPollDesc;

    public PollViewHolder(@NonNull View itemView) {
        super(itemView);
        pollQues = itemView.findViewById(R.id.pollQuestion);
        icVerifiedUser = itemView.findViewById(R.id.icVerifiedUser);
        contributorImage = itemView.findViewById(R.id.contributorImage);
        contributorName = itemView.findViewById(R.id.contributorName);
        contributor_type = itemView.findViewById(R.id.contributor_type);
        contributorViewDetail = itemView.findViewById(R.id.contributor_view_detail);
        recyclerView = itemView.findViewById(R.id.pollQuestionRecyclerView);
        txtPollTitle = itemView.findViewById(R.id.txt_poll_title);
        txtPollDesc = itemView.findViewById(R.id.txt_poll_desc);
    }

    /**
     * The options list comes before the Context here, the reverse of the PollQuestionsAdapter
     * constructor's order. Without poll or user data, the adapter gets only the options.
     */
    public void setPollQuestionsAdapter(List<AnsOption> ansOptionList, Context context) {
        LinearLayoutManager linearLayoutManagerRecyclerView = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManagerRecyclerView);
        pollQuestionsAdapter = new PollQuestionsAdapter(context, ansOptionList);
        recyclerView.setAdapter(pollQuestionsAdapter);
    }

    /**
     * Like the two-argument overload, but also gives the adapter the poll's PollData and the
     * UserData, in the order the PollQuestionsAdapter constructor takes them.
     */
    public void setPollQuestionsAdapter(List<AnsOption> ansOptionList, Context context, PollData pollData , UserData userData) {
        LinearLayoutManager linearLayoutManagerRecyclerView = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManagerRecyclerView);
        pollQuestionsAdapter = new PollQuestionsAdapter(context, ansOptionList , pollData , userData);
        recyclerView.setAdapter(pollQuestionsAdapter);
    }
}
