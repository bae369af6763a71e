/*
 * Shows the "how it works" page for a quiz or a survey: either its rules or its feedback in a
 * WebView, with an image beside it. setupSource copies quizData and a singular label from the host
 * activity and has to run before any quizData field is read. An "isFeedback" argument set to true
 * shows the feedback text and a smiley image. A false or missing argument shows the description,
 * followed by the question count and, if there is one, the end time.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.utils.DateTimeUtils;

import java.lang.ref.WeakReference;

public class HowItWorksFragment extends Fragment {

    private WebView webView;
    RequestItem quizData;
    ImageView imageView;
    String quizHtml = "";
    String quizLabel = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.how_it_works_quiz_fragment, container, false);
        WeakReference<com.ms.engage.ui.HowItWorksFragment> weakReference = new WeakReference<com.ms.engage.ui.HowItWorksFragment>(this);
        webView = (WebView) view.findViewById(ViewIds.txthowItWorks);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageView = (ImageView) view.findViewById(ViewIds.image_how_itworks);
        // Must run after imageView is found, because setupSource sets its image, and before
        // quizData is read below.
        setupSource();
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("isFeedback")) {
            if (!extras.getBoolean("isFeedback")) {
                webView.setVisibility(View.VISIBLE);
                String rules = quizData.description;
                // An endTime of 0 gives an empty end line; otherwise str_quiz_end is formatted
                // with the quiz or survey label and followed by the full date and time.
                String endDate = quizData.endTime != 0 ? String.format(getString(StringResourceIds.str_quiz_end), quizLabel) + " " + DateTimeUtils.formatFullDateTime(quizData.endTime) : "";
                // For a quiz with 5 questions this yields the total-questions text, " 5", a <br>
                // and the end line, which is appended after the description.
                quizHtml = getString(StringResourceIds.str_total_question_to_answer) + " " + quizData.questions.size() + "<br>" + endDate;
                webView.loadData(rules + quizHtml, "text/html; charset=utf-8", "UTF-8");
            } else {
                webView.setVisibility(View.VISIBLE);
                // Feedback containing an ordered or unordered list is loaded as-is after trimming.
                // Any other feedback is wrapped in center tags, and null feedback becomes an empty
                // centered block.
                if (quizData.feedbackText != null && (quizData.feedbackText.contains("<ol>") || quizData.feedbackText.contains("<ul>")))
                    webView.loadData(quizData.feedbackText.trim(), "text/html; charset=utf-8", "UTF-8");
                else
                    webView.loadData("<center>" + (quizData.feedbackText != null ? quizData.feedbackText : "") + "</center>", "text/html; charset=utf-8", "UTF-8");
                // Replaces the image that setupSource chose.
                imageView.setImageResource(R.drawable.feedback_smiley);
            }
        } else {
            // With no arguments, or no "isFeedback" key, the rules view is shown, the same as when
            // isFeedback is false.
            webView.setVisibility(View.VISIBLE);
            String rules = quizData.description;
            String endDate = quizData.endTime != 0 ? String.format(getString(StringResourceIds.str_quiz_end), quizLabel) + " " + DateTimeUtils.formatFullDateTime(quizData.endTime) : "";
            quizHtml = getString(StringResourceIds.str_total_question_to_answer) + " " + quizData.questions.size() + "<br>" + endDate;
            webView.loadData(rules + quizHtml, "text/html; charset=utf-8", "UTF-8");
        }
        return view;
    }


    public void setupSource() {
        // Any host that is not a QuizActivity is cast to SurveyActivity, so other hosts throw
        // ClassCastException.
        if (getActivity() instanceof QuizActivity) {
            quizData = ((QuizActivity) getActivity()).quizData;
            quizLabel = AppSettings.quizSingular;
            imageView.setImageResource(R.drawable.quiz_how_works);
        } else {
            quizData = ((SurveyActivity) getActivity()).quizData;
            quizLabel = AppSettings.surveySingular;
            imageView.setImageResource(R.drawable.survey_how_works);
        }
    }
}
