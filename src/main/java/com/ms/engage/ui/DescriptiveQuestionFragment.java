/*
 * Renders one free-text question of a quiz or survey and puts any saved answer back into an
 * editable field. onCreateView first calls loadQuestion, which pulls the shared question list and
 * the current index from the host activity. If no question comes back, the bare layout is returned
 * unfilled. The question's folder, sender, subject, cursor and unreadOnly fields supply the
 * question text, minimum, maximum, previous answer and mandatory flag. In a QuizActivity host,
 * typing turns that activity's confirm button on and off, so the host must create confirmButton
 * before any text is entered.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.WeakReference;

public class DescriptiveQuestionFragment extends Fragment {
    private TextView questionTextView;
    private TextView questionNumberView;
    private TextView minMaxView;
    private RequestItem questionnaire;
    private int questionIndex;
    public EditText answerEdit;
    private QueryParams question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.descriptive_question_fragment,container, false);
        new WeakReference<>(this);
        loadQuestion();
        // Null when a quiz host's index has run past the list, after loadQuestion has already
        // finished the activity; the view lookups below are then skipped.
        if (question == null)
            return rootView;
        questionTextView = (TextView) rootView.findViewById(ViewIds.txtQuestion);
        questionNumberView = (TextView) rootView.findViewById(ViewIds.txtQuestionNo);
        minMaxView = (TextView) rootView.findViewById(ViewIds.txt_min_max);
        questionTextView.setText(question.folder);
        // The index is zero-based, so the first question is labelled "1".
        questionNumberView.setText((questionIndex + 1) + "");

        if(question.unreadOnly)
            rootView.findViewById(ViewIds.txtMandatoryQuestion).setVisibility(View.VISIBLE);

        answerEdit = (EditText)rootView.findViewById(ViewIds.edt_answer);
        answerEdit.setVisibility(View.VISIBLE);
        rootView.findViewById(ViewIds.lyt_answer).setVisibility(View.GONE);

        // A stored answer equal to the "::skipped::" marker, compared without case, counts as no
        // answer and leaves the field empty.
        if(question.cursor != null && question.cursor.length() != 0 && !question.cursor.equalsIgnoreCase("::skipped::"))
            answerEdit.setText(question.cursor);
        String minMaxString = "";

        if(question.sender != null && question.sender.length() != 0) {
            // The minimum may arrive as a decimal string: "5.0" parses to 5.0 and is truncated to
            // 5. A non-numeric value throws NumberFormatException.
            minMaxString = getString(StringResourceIds.str_min) + " " + (int)Double.parseDouble(question.sender);
        }

        if(question.subject != null && question.subject.length() != 0) {
            // The joining word is added only when the built text contains the literal "Min:", so
            // this depends on the text of the str_min resource.
            if(minMaxString.contains("Min:"))
                minMaxString += " " + getString(StringResourceIds.str_and) +" ";
            int readingMax = (int)Double.parseDouble(question.subject);
            minMaxString += getString(StringResourceIds.str_max) + " " + readingMax;
            // Only the maximum is enforced on input, as a cap on the character count; the minimum
            // is shown but not checked here.
            answerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(readingMax)});
        }

        if(getActivity() instanceof QuizActivity) {
            answerEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Confirm is enabled while the field holds at least one character, and
                    // clearing the field disables it again.
                    if (s.length() > 0)
                        ((QuizActivity) getActivity()).confirmButton.setEnabled(true);
                    else
                        ((QuizActivity) getActivity()).confirmButton.setEnabled(false);
                }
            });
        }

        EngageUtils.installTextFilter(answerEdit);
        minMaxView.setText(minMaxString);
        return rootView;
    }

    /**
     * Any host that is not a QuizActivity is cast to SurveyActivity, so the fragment must be
     * attached to one of those two. Only the quiz branch checks the index against the list size.
     */
    public void loadQuestion(){
        if(getActivity() instanceof QuizActivity) {
            questionnaire = ((QuizActivity) getActivity()).quizData;
            questionIndex = ((QuizActivity) getActivity()).getCurrentQuestionIndex();
            if (questionIndex >= questionnaire.items.size()) {
                getActivity().finish();
                return;
            }
            question = questionnaire.items.get(questionIndex);
        }
        else {
            questionnaire = ((SurveyActivity) getActivity()).quizData;
            questionIndex = ((SurveyActivity) getActivity()).getCurrentQuestionIndex();
            question = questionnaire.items.get(questionIndex);
        }
    }
}
