/*
 * Shows a quiz result inside QuizActivity: a score line, a thumb image, an HTML message and a list
 * of answers. The result is the host's quizInfo.reportInfo, or quizData when quizInfo is null.
 * When neither is available, loadResult asks the host to requestResults and draws nothing.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.widget.recycler.DividerItemDecoration;

public class QuizResultFragment extends Fragment {
	
    private View						rootView;
    private RequestItem quizResult;
	private TextView					scoreText;
	private ImageView					thumbImage;
	private WebView messageView;
	private RecyclerView answerList;
	/**
	 * Rebuilt on each setupResultList call, which happens every time showResult runs.
	 */
	public QuizAnswerAdapter adapter;
	private LinearLayout				resultLayout;

    /**
     * Sets up the adapter in result mode with its config taken from quizResult; quizResult must
     * already be set.
     */
    private void setupResultList() {
        adapter = new QuizAnswerAdapter(getActivity(),this.quizResult.items,0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(1);
        answerList.addItemDecoration(new DividerItemDecoration(getActivity()));
        answerList.setLayoutManager(mLayoutManager);
        adapter.setResultMode(true);
        adapter.setConfig(this.quizResult);
        answerList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused, so loadResult runs only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.quiz_result_fragment, container, false);
            answerList = (RecyclerView) rootView.findViewById(ViewIds.answer_List);
            messageView 	= (WebView) rootView.findViewById(ViewIds.success_msg);
            scoreText		= (TextView) rootView.findViewById(ViewIds.your_per);
            thumbImage		= (ImageView) rootView.findViewById(ViewIds.img);
            resultLayout	= (LinearLayout) rootView.findViewById(ViewIds.result_lyt);
            loadResult();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * When isAnswerShown is set, the flag is cleared and the result is shown directly. Otherwise
     * the result comes from quizInfo.reportInfo, or from quizData when quizInfo is null. If it is
     * still null, the activity restores its models and nothing is shown.
     */
    public void loadResult()
    {
        QuizActivity activity = ((QuizActivity)getActivity());
        if(activity.isAnswerShown == false)
        {
            FeedItem quizInfo = activity.quizInfo;
            quizResult = (quizInfo != null) ? quizInfo.reportInfo : activity.quizData;
            if(quizResult == null) {
                activity.requestResults();
                return;
            }
        }else{
            activity.isAnswerShown = false;
        }
        showResult();
    }

    public void showResult(){
        // Reads the result from the host again rather than using the one loadResult chose, so
        // after the isAnswerShown path it still gets current data.
        quizResult = (((QuizActivity)getActivity()).quizInfo != null) ? ((QuizActivity)getActivity()).quizInfo.reportInfo : ((QuizActivity)getActivity()).quizData;
        resultLayout.setVisibility(View.VISIBLE);

        // A pinned result shows a score. For example, with pageSize 70 and page 80 it shows
        // thumb_up and body; with page 60 it shows thumb_down and sender.
        if(this.quizResult.pinned){

            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(getString(StringResourceIds.str_you_scored)+" "+quizResult.page+"%");

            if(quizResult.pageSize <= quizResult.page){
                thumbImage.setImageResource(R.drawable.thumb_up);
                messageView.loadData(this.quizResult.body, "text/html; charset=utf-8", "UTF-8");
            }else{
                thumbImage.setImageResource(R.drawable.thumb_down);
                messageView.loadData(this.quizResult.sender, "text/html; charset=utf-8", "UTF-8");
            }
        }else{
            messageView.loadData(this.quizResult.body, "text/html; charset=utf-8", "UTF-8");
            scoreText.setVisibility(View.GONE);
            thumbImage.setImageResource(R.drawable.thumb_up);
        }
        setupResultList();
    }
}
