/*
 * Binds a quiz card laid out like the poll card: question, title, description, contributor details
 * and a nested vertical list of answer options. Views are looked up once in the constructor. Each
 * setQuizQuestionsAdapter call builds a new LinearLayoutManager and QuizQuestionsAdapter and
 * attaches them, dropping the previous adapter. The richer overload reuses the PollData and
 * UserData model types from the poll result package.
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
import com.pelsavio.app.adapter.QuizQuestionsAdapter;
import com.pelsavio.app.model.common.AnsOption;
import com.pelsavio.app.model.homepollresult.PollData;
import com.pelsavio.app.model.homepollresult.UserData;

import java.util.List;

public class QuizViewHolder extends RecyclerView.ViewHolder {
    public TextView quizQues;
    public ImageView icVerifiedUser;
    public ImageView contributorImage;
    public TextView contributorName;
    public TextView contributor_type;
    public RelativeLayout contributorViewDetail;
    /**
     * Private, unlike the text and image fields, so the options list can only be set through the
     * setQuizQuestionsAdapter overloads.
     */
    private RecyclerView recyclerView;
    private QuizQuestionsAdapter quizQuestionsAdapter;
    public TextView txtquizTitle;
    public TextView txtquizDesc;

    public QuizViewHolder(@NonNull View itemView) {
        super(itemView);
        quizQues = itemView.findViewById(R.id.quizQuestion);
        icVerifiedUser = itemView.findViewById(R.id.icVerifiedUser);
        contributorImage = itemView.findViewById(R.id.contributorImage);
        contributorName = itemView.findViewById(R.id.contributorName);
        contributor_type = itemView.findViewById(R.id.contributor_type);
        contributorViewDetail = itemView.findViewById(R.id.contributor_view_detail);
        recyclerView = itemView.findViewById(R.id.quizQuestionRecyclerView);
        txtquizTitle = itemView.findViewById(R.id.txt_quiz_title);
        txtquizDesc = itemView.findViewById(R.id.txt_quiz_desc);
    }

    /**
     * Takes the options list before the Context, the reverse of the QuizQuestionsAdapter
     * constructor's order. Without PollData and UserData, the adapter gets only the options.
     */
    public void setQuizQuestionsAdapter(List<AnsOption> ansOptionList, Context context) {
        LinearLayoutManager linearLayoutManagerRecyclerView = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManagerRecyclerView);
        quizQuestionsAdapter = new QuizQuestionsAdapter(context, ansOptionList);
        recyclerView.setAdapter(quizQuestionsAdapter);
    }

    /**
     * Passes the quiz's PollData and UserData through to the adapter along with the options.
     */
    public void setQuizQuestionsAdapter(List<AnsOption> ansOptionList, Context context, PollData pollData , UserData userData) {
        LinearLayoutManager linearLayoutManagerRecyclerView = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManagerRecyclerView);
        quizQuestionsAdapter = new QuizQuestionsAdapter(context, ansOptionList , pollData , userData);
        recyclerView.setAdapter(quizQuestionsAdapter);
    }
}
