/*
 * Shows one answered question from a quiz or survey: its text, its number, and rows of given
 * answers, plus rows of correct answers when the quiz state is loaded. loadAnswer pulls the shared
 * RequestItem and the current question index from the host activity, and onCreateView builds the
 * rows from the chosen entry. Two fragment arguments pick which row gets focus: answerPos is a row
 * index, and isYourAnswer says whether it indexes the given-answer list or the correct-answer
 * list. The colour of each row marker depends on quizState.loaded and on answer.hasAttachment.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.widget.LineCountTextView;

import java.lang.ref.WeakReference;

public class AnswerDetailFragment extends Fragment {
    /**
     * Shared state taken from the host activity by loadAnswer. Its loaded flag decides row colours
     * and whether correct answers are shown.
     */
    private RequestItem quizState;
    /**
     * Zero-based index into quizState.items, shown to the user as answerIndex + 1.
     */
    int answerIndex;
    /**
     * The entry of quizState.items at answerIndex, read throughout onCreateView.
     */
    private QueryParams answer;
    LinearLayout yourAnswerLayout;
    LinearLayout correctAnswerLayout;
    private TextView yourAnswerView, correctAnswerView, questionView, questionNoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.answer_detail_fragment, container, false);
        new WeakReference<>(this);
        // Must run before answer is read below. It relies on getActivity(), which is already set
        // while onCreateView runs.
        loadAnswer();
        Bundle argument = getArguments();
        // A missing key gives 0 for getInt and false for getBoolean, so by default the first
        // given-answer row does not get focus.
        int ansPos = argument.getInt("answerPos");
        boolean isYourAnswer = argument.getBoolean("isYourAnswer");
        questionView = view.findViewById(ViewIds.txtQuestion);
        questionNoView = view.findViewById(ViewIds.txtQuestionNo);
        yourAnswerView = view.findViewById(ViewIds.txt_your_answer);
        yourAnswerLayout = view.findViewById(ViewIds.lyt_your_answer);
        correctAnswerView = view.findViewById(ViewIds.txt_correct_answer);
        correctAnswerLayout = view.findViewById(ViewIds.lyt_correct_answer);
        questionView.setText(answer.folder);

        // Appending "" makes this a String, so setText(CharSequence) is called rather than
        // setText(int), which would look the number up as a resource id. For example, answerIndex
        // 0 shows "1".
        questionNoView.setText((answerIndex + 1) + "");
        if (!answer.hasAttachment) {
            // Types 0 and 1 list the given answers; other types show a single text answer
            if (answer.offset == 0 || answer.offset == 1) {
                // With null or empty recipients no rows are added, and the correct-answer section
                // is hidden in the else branch.
                if (answer.recipients != null && answer.recipients.size() != 0) {
                    if (answer.recipients.size() == 1) {
                        yourAnswerView.setText(getString(StringResourceIds.str_your_answer));
                    } else {
                        yourAnswerView.setText(getString(StringResourceIds.str_your_answers));
                    }
                    for (int i = 0; i < answer.recipients.size(); i++) {
                        // Each row is inflated without a parent and added to yourAnswerLayout
                        // below, so every given answer gets its own copy of result_answer_layout.
                        View convertView = inflater.inflate(R.layout.result_answer_layout, null);
                        LineCountTextView tvAnswer = convertView.findViewById(ViewIds.txt_answer);
                        tvAnswer.setText(answer.recipients.get(i));
                        // When loaded, the given answers are marked with wrong_answer_color;
                        // otherwise they are grey.
                        if (quizState.loaded) {
                            convertView.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.wrong_answer_color));
                        } else {
                            convertView.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.grey_about));
                        }
                        // Only rows after the first get a 15 px top gap. For three answers the
                        // paddings are 0, 15, 15.
                        if (i != 0) {
                            convertView.setPadding(0, 15, 0, 0);
                        } else {
                            convertView.setPadding(0, 0, 0, 0);
                        }
                        yourAnswerLayout.addView(convertView);
                        // requestChildFocus asks the parent to bring the row at ansPos into view,
                        // but only when the arguments point at the given-answer list.
                        if (isYourAnswer && ansPos == i) {
                            yourAnswerLayout.requestChildFocus(convertView, convertView);
                        }
                    }
                    // The correct answers are built only for a loaded quiz state. Otherwise the
                    // heading turns grey and the correct section keeps its layout visibility.
                    if (quizState.loaded) {
                        yourAnswerView.setTextColor(ContextCompat.getColor(getActivity(), ColorResources.wrong_answer_color));
                        correctAnswerView.setTextColor(ContextCompat.getColor(getActivity(), ColorResources.correct_answer_color));
                        correctAnswerView.setVisibility(View.VISIBLE);
                        correctAnswerLayout.setVisibility(View.VISIBLE);
                        // One label gives the singular heading. Any other count, including zero,
                        // gives the plural heading.
                        if (answer.labels.size() == 1) {
                            correctAnswerView.setText(getString(StringResourceIds.str_correct_answer));
                        } else {
                            correctAnswerView.setText(getString(StringResourceIds.str_correct_answers));
                        }
                        for (int i = 0; i < answer.labels.size(); i++) {
                            View convertView = inflater.inflate(R.layout.result_answer_layout, null);
                            LineCountTextView tvAnswer = convertView.findViewById(ViewIds.txt_answer);
                            tvAnswer.setText(answer.labels.get(i));
                            convertView.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.correct_answer_color));
                            if (i != 0) {
                                convertView.setPadding(0, 15, 0, 0);
                            } else {
                                convertView.setPadding(0, 0, 0, 0);
                            }
                            correctAnswerLayout.addView(convertView);
                            // This is the counterpart of the focus check above: it applies when
                            // isYourAnswer is false and ansPos indexes labels.
                            if (!isYourAnswer && ansPos == i) {
                                correctAnswerLayout.requestChildFocus(convertView, convertView);
                            }
                        }

                    } else {
                        yourAnswerView.setTextColor(ContextCompat.getColor(getActivity(), ColorResources.grey_about));
                    }
                } else {
                    correctAnswerView.setVisibility(View.GONE);
                    correctAnswerLayout.setVisibility(View.GONE);
                }
            } else {
                // For types other than 0 and 1, a single grey row shows answer.cursor, and the
                // heading text is not set here.
                correctAnswerView.setVisibility(View.GONE);
                yourAnswerView.setTextColor(ContextCompat.getColor(getActivity(), ColorResources.grey_about));
                View convertView = inflater.inflate(R.layout.result_answer_layout, null);
                LineCountTextView tvAnswer = convertView.findViewById(ViewIds.txt_answer);
                tvAnswer.setText(answer.cursor);
                convertView.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.grey_about));
                yourAnswerLayout.addView(convertView);
                // Padding set after addView still applies, because the row is laid out later.
                convertView.setPadding(0, 0, 0, 0);
            }
        } else {
            // Attachment branch. Here a loaded state colours the given answers with
            // correct_answer_color, and no correct-answer rows are built.
            yourAnswerView.setVisibility(View.VISIBLE);
            if (answer.offset == 0 || answer.offset == 1) {
                // With null or empty recipients this branch adds nothing and leaves the heading
                // text as in the layout.
                if (answer.recipients != null && answer.recipients.size() != 0) {
                    if (answer.recipients.size() == 1) {
                        yourAnswerView.setText(getString(StringResourceIds.str_your_answer));
                    } else {
                        yourAnswerView.setText(getString(StringResourceIds.str_your_answers));
                    }
                    for (int i = 0; i < answer.recipients.size(); i++) {
                        View convertView = inflater.inflate(R.layout.result_answer_layout, null);
                        LineCountTextView tvAnswer = convertView.findViewById(ViewIds.txt_answer);
                        tvAnswer.setText(answer.recipients.get(i));
                        if (quizState.loaded) {
                            convertView.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.correct_answer_color));
                        } else {
                            convertView.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.grey_about));
                        }
                        if (i != 0) {
                            convertView.setPadding(0, 15, 0, 0);
                        } else {
                            convertView.setPadding(0, 0, 0, 0);
                        }
                        yourAnswerLayout.addView(convertView);
                        if (isYourAnswer && ansPos == i) {
                            yourAnswerLayout.requestChildFocus(convertView, convertView);
                        }
                    }
                }
            } else {
                // This matches the non-attachment branch for other types: one grey row with
                // answer.cursor.
                correctAnswerView.setVisibility(View.GONE);
                yourAnswerView.setTextColor(ContextCompat.getColor(getActivity(), ColorResources.grey_about));
                View convertView = inflater.inflate(R.layout.result_answer_layout, null);
                LineCountTextView tvAnswer = convertView.findViewById(ViewIds.txt_answer);
                tvAnswer.setText(answer.cursor);
                convertView.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.grey_about));
                yourAnswerLayout.addView(convertView);
                convertView.setPadding(0, 0, 0, 0);
            }
        }

        return view;
    }

    /**
     * Takes state from a QuizActivity when getActivity() is one and otherwise casts to SurveyActivity, so
     * any other host throws ClassCastException.
     */
    public void loadAnswer() {
        if (getActivity() instanceof QuizActivity) {
            QuizActivity quizActivity = (QuizActivity) getActivity();
            quizState = quizActivity.quizData;
            answerIndex = quizActivity.getCurrentQuestionIndex();
        } else {
            SurveyActivity surveyActivity = (SurveyActivity) getActivity();
            quizState = surveyActivity.quizData;
            answerIndex = surveyActivity.getCurrentQuestionIndex();
        }
        // answerIndex must be a valid position in quizState.items; otherwise get throws
        // IndexOutOfBoundsException.
        answer = quizState.items.get(answerIndex);

    }
}
