/*
 * Shows one multiple-choice question from the quiz or survey held by the host activity, with its
 * answers in a vertical list. onCreateView first pulls the shared quiz data and current question
 * index from the activity and closes the activity when the index is past the last question. It
 * then fills in the question text and number and builds the answer adapter, restoring answers
 * already stored on the question as selections.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.widget.recycler.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MultiChoiceQuestionFragment extends Fragment {
    public QuizAnswerAdapter adapter;
    private int questionIndex;
    private QueryParams question;
    private RequestItem quizData;
    private TextView questionText;
    private TextView questionNumber;
    private RecyclerView recyclerView;

    /**
     * Needs quizData, questionIndex and question set first, as onCreateView does before calling
     * it.
     */
    private void setupAnswers() {
        this.adapter = new QuizAnswerAdapter(getActivity(), quizData.items, questionIndex);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter.setResultMode(false);
        // recipients hold the answers already chosen and tags the answer options; each choice
        // becomes its option index as a string, so with tags [A, B, C] and recipients [C] the
        // selected ids are ["2"], and a choice not found in tags gives "-1".
        if (question.recipients != null && question.recipients.size() != 0) {
            ArrayList<String> selectedIds = new ArrayList<>();
            for (int i = 0; i < question.recipients.size(); i++) {
                selectedIds.add(question.tags.indexOf(question.recipients.get(i)) + "");
            }
            adapter.setSelectedIds(selectedIds);
            adapter.setAnswers(new ArrayList<String>(question.recipients));
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multichoice_question_fragment, container, false);
        WeakReference<MultiChoiceQuestionFragment> weakReference = new WeakReference<MultiChoiceQuestionFragment>(this);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.answer_List);
        loadQuizData();
        // An index at or past the question count ends the host activity and no view is returned.
        if (questionIndex >= quizData.items.size()) {
            getActivity().finish();
            return null;
        }
        question = quizData.items.get(questionIndex);
        questionText = (TextView) view.findViewById(ViewIds.txtQuestion);
        questionNumber = (TextView) view.findViewById(ViewIds.txtQuestionNo);
        questionText.setText(question.folder);
        // The shown number is one-based, so index 0 appears as 1.
        questionNumber.setText((questionIndex + 1) + "");
        if (question.unreadOnly) {
            view.findViewById(ViewIds.txtMandatoryQuestion).setVisibility(View.VISIBLE);
        }
        setupAnswers();
        return view;
    }

    public void loadQuizData() {
        int size;
        // Any host that is not a QuizActivity is cast to SurveyActivity; both supply the quiz data
        // and the index of the question to show.
        if (getActivity() instanceof QuizActivity) {
            QuizActivity activity = ((QuizActivity) getActivity());
            quizData = activity.quizData;
            size = activity.getCurrentQuestionIndex();
        } else {
            SurveyActivity activity = ((SurveyActivity) getActivity());
            quizData = activity.quizData;
            size = activity.getCurrentQuestionIndex();
        }

        questionIndex = size;
    }
}
