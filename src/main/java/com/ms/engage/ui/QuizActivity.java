/*
 * Runs a quiz screen: it reads how it was launched, loads the quiz from the server, walks the user
 * through one question fragment at a time, posts each answer, and ends on a results screen. Setup
 * starts once the push service exists, either at creation or later in onServiceStartCompleted.
 * Server replies come into intercept, which turns them into handler messages. handleMessage then
 * routes those messages by request type and outcome. Navigation state lives in questionIndex,
 * quizData, questions and currentFragment, and per-question limit flags make each answer wait
 * until the one before it is stored.
 */
package com.ms.engage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;
import android.widget.Toast;

public class QuizActivity extends HomeScreen implements
        View.OnClickListener {

    private final String logTag = QuizActivity.class.getSimpleName();
    /**
     * Replaced by quizData.items whenever quiz or report data loads. Each element's limit is 1
     * once its answer is sent and 2 once the server stored it, and recipients or cursor keep what
     * the user entered so it can be restored.
     */
    public ArrayList<QueryParams> questions = new ArrayList<>();
    public RequestItem quizData;
    /**
     * Zero-based index of the question on screen. After the final answer is sent it can sit one
     * past the last item, which showQuestion treats as waiting for the results.
     */
    public int questionIndex = 0;
    public TextView confirmButton;
    public String quizKey;
    public String quizTitle;
    public String feedId;
    public FeedItem quizInfo;
    RelativeLayout rootLayout;
    /**
     * Set from the launch extras or once every answer is in. When true, setup opens the results
     * screen instead of the quiz, and requestResults sends its request only in this state.
     */
    boolean showResults = false;
    public boolean isAnswerShown = false;
    public boolean fromLink = false;
    /**
     * Passed as context and click listener to views, dialogs and API calls instead of this.
     */
    protected SoftReference<QuizActivity> activityRef;
    private TextView quizCountText;
    private TextView quizNameText;
    private ImageView cancelButton;
    private LinearLayout confirmLayout;
    private ProgressBar loadingBar;
    private String dataString;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz);
        // Must exist before setUpQuiz, because initViews and the API calls read it.
        activityRef = new SoftReference<>(this);
        // Without the service, setup waits for onServiceStartCompleted, which runs setUpQuiz
        // instead.
        if (PushService.getInstance() != null)
            setUpQuiz();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Order matters: the extras supply quizTitle for initViews and quizKey for requestQuiz, and
     * the views must exist before either branch fills them.
     */
    private void setUpQuiz() {
        readLaunchExtras();
        initViews();
        if (!showResults)
            requestQuiz();
        else
            showResultFragment();
    }

    /**
     * Picks the quiz key from one of three launch paths. A data string takes the key after its
     * last '=' (for example a string ending in =42 gives 42). A feed id not marked as a link takes
     * the key and title from the cached feed item. A link launch takes the quizID extra. With no
     * extras, or none of these cases, the screen closes.
     */
    private void readLaunchExtras() {
        Bundle bundle = getIntent().getExtras();
        dataString = getIntent().getDataString();
        if (bundle != null) {
            feedId = bundle.getString("quizFeedID");
            showResults = bundle.getBoolean("showResults");
            fromLink = bundle.getBoolean("FROM_LINK");
            String quizID = bundle.getString("quizID");
            if (dataString != null) {
                if (dataString.toLowerCase().contains("sampleapp://quiz")) {
                    quizKey = dataString.substring(dataString.lastIndexOf('=') + 1, dataString.length());
                    fromLink = true;
                }
                SharedPreferences prefs = getSharedPreferences(
                        AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                // The preference defaults to true when absent. While it is true, a data-string
                // launch hands off to the login screen and finishes this one.
                final boolean lastLoggedIn = prefs.getBoolean("last_logged_in", true);
                if (lastLoggedIn) {
                    startLoginActivity(73400320);
                    isExternalLaunch = true;
                    finish();
                }
            } else if (feedId != null && !fromLink) {
                // A feed id that is no longer in the cache cannot give a key, so the quiz closes
                // and the lookups below are skipped.
                quizInfo = FeedCache.getInstance().findItem(feedId);
                if (null == quizInfo) {
                    closeQuiz();
                    return;
                }

                quizKey = quizInfo.originalOwner;
                quizTitle = quizInfo.displayText;
            } else if (fromLink && quizID != null) {
                quizKey = quizID;
            } else
                closeQuiz();
        } else
            closeQuiz();
    }

    private void requestQuiz() {
        // The spinner stays up until intercept hides it for the quiz reply or an error.
        showProgressDialog();
        ApiRequests.playQuiz(activityRef.get(), quizKey, EngageUtils.getRequestListener(), feedId);
    }

    private void closeQuiz() {
        // Hides the keyboard before finishing so it does not linger, then plays the slide-down
        // exit.
        isExternalLaunch = true;
        EngageUtils.hideKeyboard(activityRef.get());
        finish();
        EngageUiUtils.slideOutToBottom(activityRef.get());
    }

    /**
     * True once a question has been passed and that earlier question's limit is not 2. Confirm is
     * refused while this holds: an answer sets limit 1, its stored answer (396) sets 2.
     */
    private boolean isPreviousAnswerUnsaved() {
        // For example, on question index 3 the item at index 2 must already have limit 2. Index 0
        // has no earlier answer, so it never blocks.
        return questionIndex != 0
                && !(questions.get(questionIndex - 1).limit == 2);
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(ViewIds.activity_quiz);
        confirmButton = (TextView) findViewById(ViewIds.btn_confirm);
        confirmButton.setOnClickListener(activityRef.get());

        quizCountText = (TextView) findViewById(ViewIds.txt_quiz_count);
        quizNameText = (TextView) findViewById(ViewIds.txt_quiz_name);

        cancelButton = (ImageView) findViewById(ViewIds.quiz_cancel);
        cancelButton.setOnClickListener(activityRef.get());

        confirmLayout = (LinearLayout) findViewById(ViewIds.lyt_btn_confirm);
        loadingBar = (ProgressBar) findViewById(ViewIds.progress_bar);

        // The header bar with the title is shown only when a title is known, which
        // readLaunchExtras sets only for feed launches.
        if (quizTitle != null && !quizTitle.isEmpty()) {
            findViewById(ViewIds.header_bar_lyt).setVisibility(View.VISIBLE);
            quizNameText.setText(quizTitle);
        }
    }

    /**
     * backPress picks the reverse slide animation and leaves confirm enabled, as the entry after
     * an answer rollback. A forward move starts with confirm disabled.
     */
    private void showQuestion(boolean backPress) {
        FragmentTransaction ft;
        // An index past the last item means the final answer was just sent. The question UI hides
        // and the spinner waits for the reply that opens the results.
        if (questionIndex > quizData.items.size() - 1) {
            quizCountText.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
            showProgressDialog();
        } else {
            quizCountText.setVisibility(View.VISIBLE);
            // Offset 0 or 1 gets the multiple-choice fragment and AppConstants.levelTwo gets the
            // free-text fragment. onClick later builds the answer format from this choice.
            if (questions.get(questionIndex).offset == 1
                    || questions.get(questionIndex).offset == 0) {
                currentFragment = new MultiChoiceQuestionFragment();
            } else if (questions.get(questionIndex).offset == AppConstants.levelTwo) {
                currentFragment = new DescriptiveQuestionFragment();
            }
            // For example, index 2 of a five-question quiz shows "(3/5)".
            quizCountText.setText("(" + (questionIndex + 1) + "/" + questions.size() + ")");
            ft = getSupportFragmentManager().beginTransaction();
            int enter;
            int exit;
            if (!backPress) {
                enter = R.anim.slide_left_in;
                exit = R.anim.slide_left_out;
            } else {
                enter = R.anim.activity_slide_right_in;
                exit = R.anim.activity_slide_right_out;
            }
            ft.setCustomAnimations(enter, exit);
            ft.replace(ViewIds.question_lyt, currentFragment);
            ft.commitAllowingStateLoss();
            confirmLayout.setVisibility(View.VISIBLE);
            confirmButton.setText(getString(StringResourceIds.str_confirm));
            // The tag, not the label, tells onClick to submit an answer rather than start the
            // quiz.
            confirmButton.setTag(StringResourceIds.str_confirm);
            if (!backPress)
                confirmButton.setEnabled(false);
            else
                confirmButton.setEnabled(true);
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.confirm_check, 0, 0, 0);
        }
    }

    /**
     * Intro screen for a quiz with no answers yet. Its button is tagged str_startquiz_now, so
     * onClick only shows the question at the current index (0) without posting.
     */
    private void showHowItWorks() {
        quizCountText.setVisibility(View.GONE);
        currentFragment = new HowItWorksFragment();
        FragmentTransaction ft;
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ViewIds.question_lyt, currentFragment);
        ft.commitAllowingStateLoss();
        confirmLayout.setVisibility(View.VISIBLE);
        confirmButton.setText(String.format(getString(StringResourceIds.str_startquiz_now), AppSettings.quizSingular));
        confirmButton.setTag(StringResourceIds.str_startquiz_now);
        confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Quit confirmation, offered by the cancel handler only once at least one answer was given in
     * this session. Confirming closes the screen, and cancelling just dismisses the dialog.
     */
    private void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activityRef.get(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(StringResourceIds.str_quiz_quit_header));
        builder.setMessage(
                String.format(getString(StringResourceIds.str_quiz_quit_message), AppSettings.quizSingular, AppSettings.quizSingular));
        builder.setPositiveButton(getString(StringResourceIds.str_quit),
                (dialog, which) ->
                        closeQuiz());
        builder.setNegativeButton(getString(StringResourceIds.cancel_txt),
                (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void showResultFragment() {
        // Uses a report already cached on the feed item, if any. Otherwise the result fragment is
        // shown empty until the 397 reply fills it through showResult.
        if (quizInfo != null && quizInfo.reportInfo != null) {
            quizData = quizInfo.reportInfo;
            quizNameText.setText(quizData.title);
            questions = quizData.items;
            rootLayout.setVisibility(View.VISIBLE);
        }
        cancelButton.setVisibility(View.VISIBLE);
        quizCountText.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        currentFragment = new QuizResultFragment();
        FragmentTransaction ft;
        ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out,
                R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
        ft.replace(ViewIds.question_lyt, currentFragment, "result");
        // Kept on the back stack so onKeyDown can pop an AnswerDetailFragment back to this one,
        // which it finds by the "result" tag.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * quizData.priority is the count of answered questions. 0 opens the intro, a value equal to
     * count opens the results, and anything between resumes there. For example, count 5 and
     * priority 2 resumes at index 2, shown as "(3/5)". Each branch first copies the attempt id as
     * text onto the cached feed item when it is non-zero.
     */
    private void handleQuizData() {
        quizData.status6 = feedId;
        questions = quizData.items;
        quizNameText.setText(quizData.title);
        // Not started yet: show the intro screen
        if (quizData.priority == 0) {
            if (quizInfo != null && quizData.attemptId != 0) {
                quizInfo.isLiked = quizData.attemptId + "";
                quizInfo.isMuted2 = true;
            }
            showHowItWorks();
        } else if (quizData.priority == quizData.count) {
            // All questions answered: show the results
            if (quizInfo != null) {
                if (quizData.attemptId != 0) {
                    quizInfo.isLiked = quizData.attemptId + "";
                    quizInfo.isMuted2 = true;
                }
                quizInfo.selectedOptionIndex = 1;
                quizInfo.pinnedText = System.currentTimeMillis()
                        + "";
                // Puts the current user's name first in the cached item's pendingIds list.
                quizInfo.pendingIds.add(0, Engage.currentUser.name);
            }
            // Cleared so that a later cancel tap skips the quit dialog and closes directly.
            quizData = null;
            showResults = true;
            showResultFragment();
        } else {
            // Resume at the first unanswered question
            questionIndex = quizData.priority;
            if (quizInfo != null) {
                if (quizData.attemptId != 0) {
                    quizInfo.isLiked = quizData.attemptId + "";
                    quizInfo.isMuted2 = true;
                }
                quizInfo.likedCount = quizData.priority;
                quizInfo.selectedOptionIndex = 0;
            }
            showQuestion(false);
        }
    }

    /**
     * Rolls back a failed answer post. The message cannot be dismissed without OK, and OK first
     * saves whatever is entered on the question now shown into its QueryParams. It then steps
     * questionIndex back to the failed question and shows it again with confirm enabled.
     */
    private void showAnswerError(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activityRef.get(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(StringResourceIds.error_dialog_title));
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(StringResourceIds.ok),
                (dialog, which) -> {
                    rootLayout.setVisibility(View.VISIBLE);
                    // Skipped when the index is past the last question, as after sending the final
                    // answer, since no question view holds input then.
                    if (questions.size() - 1 >= questionIndex) {
                        if (questions.get(questionIndex).offset == 1
                                || questions.get(questionIndex).offset == 0) {
                            questions.get(questionIndex).recipients = ((MultiChoiceQuestionFragment) currentFragment).adapter
                                    .getSelectedAnswers();
                        } else if (questions.get(questionIndex).offset == AppConstants.levelTwo) {
                            questions.get(questionIndex).cursor = ((DescriptiveQuestionFragment) currentFragment).answerEdit
                                    .getText().toString();
                        }
                    }
                    // Undoes the early increment in onClick, so the failed question is shown
                    // again.
                    questionIndex--;
                    showQuestion(true);
                });

        builder.show();

    }

    /**
     * Uses the inline ProgressBar rather than a dialog, and only while the activity is alive, so
     * late replies do not touch a finishing screen.
     */
    @Override
    public void showProgressDialog() {
        if (EngageUiUtils.isActivityAlive(activityRef.get()))
            loadingBar.setVisibility(View.VISIBLE);
    }

    public int getCurrentQuestionIndex() {
        return questionIndex;
    }


    public void requestResults() {
        showProgressDialog();
        if (showResults)
            ApiRequests.getQuizResults(
                    activityRef.get(), quizKey, EngageUtils.getRequestListener());

    }

    // Posts what 1 (done) or 2 (error), arg1 the request tag, arg2 3 (data) or 4 (error text)
    @SuppressWarnings("unchecked")
    @Override
    public Response2 intercept(Request2 chain) {
        Log.d(logTag, "cacheModified() : BEGIN");
        Response2 response = chain.response;
        HashMap<String, Object> map = response.responseMap;
        int requestType = chain.requestType;
        // A reply with no map or no error_code posts no message, so the spinner and screen stay as
        // they are.
        if (map != null && map.containsKey("error_code")) {
            // The string "200" means a processed request. An error body, an invalid-session CO, or
            // the data for types 395, 396 and 397 is then handed to the handler. Any other code is
            // reported as a malformed-URL error.
            if (((String) map.get("error_code")).equals("200")) {
                if (map.containsKey("error")) {
                    if (loadingBar != null)
                        loadingBar.setVisibility(View.GONE);
                    String error = (String) ((HashMap<String, Object>) map
                            .get("error")).get("message");
                    Message msg = handler.obtainMessage(2,
                            requestType, 4, error);
                    handler.sendMessage(msg);
                } else if (map.containsKey("CO")) {
                    String co = (String) map.get("CO");
                    // Only this CO value is reported. Other CO values post nothing.
                    if (co.equals("HANDLE_INVALID_SESSION")) {
                        String error = getString(StringResourceIds.not_authorized);
                        Message msg = handler.obtainMessage(2,
                                requestType, 4, error);
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg;
                    // The 395 reply carries the quiz, and its data map goes to handleMessage
                    // unchanged.
                    if (requestType == 395) {
                        if (loadingBar != null)
                            loadingBar.setVisibility(View.GONE);
                        Object obj = map.get("data");
                        msg = handler.obtainMessage(
                                1, requestType,
                                3, obj);
                        handler.sendMessage(msg);
                    } else if (requestType == 396) {
                        String[] s = chain.parameters;
                        boolean isLastQuestion = false;
                        if (s != null) {
                            // The third request parameter is read as the last-question flag that
                            // onClick passed to postQuizAnswer. A missing parameter array leaves
                            // it false.
                            isLastQuestion = Boolean.parseBoolean(s[2]);
                        }
                        // the answer is stored: the next question's answer may go out (isPreviousAnswerUnsaved)
                        if (chain.tag instanceof HashMap && ((HashMap<String, Object>) chain.tag).get("quiz") instanceof RequestItem) {
                            // questionPos in the request tag chooses the item to mark as stored,
                            // on the same RequestItem the answer came from.
                            HashMap<String, Object> sent = (HashMap<String, Object>) chain.tag;
                            ((RequestItem) sent.get("quiz")).items.get((Integer) sent.get("questionPos")).limit = 2;
                        }
                        Object obj = map.get("data");
                        ((HashMap<String, Object>) obj).put("isLastQuestion", isLastQuestion);
                        msg = handler.obtainMessage(
                                1, requestType,
                                3, obj);
                        handler.sendMessage(msg);
                    }

                    // Results reply. Its quizdata becomes the report shown by the result fragment.
                    if (requestType == 397) {
                        if (loadingBar != null)
                            loadingBar.setVisibility(View.GONE);
                        Object obj = map.get("data");
                        msg = handler.obtainMessage(
                                1, requestType,
                                3, obj);
                        handler.sendMessage(msg);
                    }
                }
            } else {
                // Unlike the branches above, this error uses what 1. handleMessage treats both
                // values alike when arg2 is 4.
                if (loadingBar != null)
                    loadingBar.setVisibility(View.GONE);
                String error = getString(StringResourceIds.EXP_MALFORMED_URL);

                Message msg = handler
                        .obtainMessage(1,
                                requestType, 4, error);
                handler.sendMessage(msg);
            }
        }
        Log.d(logTag, "cacheModified() : END");
        return response;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // what 1 and what 2 share the same error handling. An error on an answer post (396) rolls
        // back with showAnswerError, and any other error shows a toast and closes the quiz.
        if (msg.what == 1) {
            if (msg.arg2 == 4) {
                String strMgs = (String) msg.obj;
                if (msg.arg1 == 396) {
                    showAnswerError(strMgs);
                    return;
                }
                EngageUtils.showToast(activityRef.get(),
                        strMgs, 1);
                closeQuiz();
                return;
            }
            if (msg.arg2 == 3) {
                if (msg.arg1 == 395) {
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    // A 395 reply without quizdata, or arriving after the activity reference is
                    // cleared, closes the quiz.
                    if (map != null && (quizData = (RequestItem) map
                            .get("quizdata")) != null && activityRef.get() != null) {
                        rootLayout.setVisibility(View.VISIBLE);
                        handleQuizData();

                    } else
                        closeQuiz();
                }
                // Replies 395 and 396 end here. A 396 opens the results only when the posted
                // answer was the last one, and otherwise the next question is already on screen.
                if (msg.arg1 != 397) {
                    if (msg.arg1 == 396) {
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        if (map != null && map.containsKey("isLastQuestion")
                                && (Boolean) map.get("isLastQuestion")) {
                            quizData = null;
                            showResults = true;
                            showResultFragment();
                            return;
                        }
                    }
                    return;
                }
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                // The report is also kept on the feed item so a later showResultFragment can reuse
                // it without a request.
                if (map != null && (quizData = (RequestItem) map
                        .get("quizdata")) != null) {
                    rootLayout.setVisibility(View.VISIBLE);
                    if (quizInfo != null)
                        quizInfo.reportInfo = quizData;
                    quizNameText.setText(quizData.title);
                    questions = quizData.items;
                    // Refreshed only if the result fragment is still current, for example not
                    // while an answer detail is open.
                    if (currentFragment instanceof QuizResultFragment)
                        ((QuizResultFragment) currentFragment).showResult();
                    return;
                }
                closeQuiz();
                return;
            }
        } else if (msg.what == 2) {
            if (msg.arg2 == 4) {
                String strMgs = (String) msg.obj;
                if (msg.arg1 == 396) {
                    showAnswerError(strMgs);
                    return;
                }
                EngageUtils.showToast(activityRef.get(),
                        strMgs, 1);
                closeQuiz();
                return;
            }
            // For each of these network codes, an answer whose post is still unconfirmed is first
            // rolled back through showAnswerError, before the matching notice.
            if (msg.arg1 == -168) {
                if (isPreviousAnswerUnsaved())
                    showAnswerError(getString(
                            StringResourceIds.network_error));
                showNoNetwork(getString(
                        StringResourceIds.no_network_connection));
                return;
            }
            if (msg.arg1 == -192) {
                if (isPreviousAnswerUnsaved())
                    showAnswerError(getString(
                            StringResourceIds.network_error));
                ToastUtil.showToast(activityRef.get(), getString(
                        StringResourceIds.in_airplane_mode)
                        + " "
                        + getString(
                        StringResourceIds.app_name), Toast.LENGTH_LONG);
                return;
            }
            if (msg.arg1 == -170) {
                if (isPreviousAnswerUnsaved())
                    showAnswerError(getString(
                            StringResourceIds.network_error));
                // Called with an empty message, unlike the -168 case.
                showNoNetwork("");
                return;
            }
        }
        super.handleMessage(msg);
    }

    /**
     * Opens the detail of answer i from the results. Scanning for the matching keyword sets
     * questionIndex to the last question that matches, for the detail fragment to read, and the
     * transaction goes on the back stack so Back returns to the results.
     */
    void showAnswer(QueryParams select, int i, boolean isYourAnswer) {
        for (int a = 0; a < questions.size(); a++) {
            if (select.keyword == questions.get(a).keyword)
                questionIndex = a;
        }
        isAnswerShown = true;
        // Hidden while the detail is open. onKeyDown shows it again when Back pops the detail.
        cancelButton.setVisibility(View.GONE);
        currentFragment = new AnswerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("answerPos", i);
        bundle.putBoolean("isYourAnswer", isYourAnswer);
        currentFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        ft.replace(ViewIds.question_lyt, currentFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onServiceStartCompleted() {
        Log.d(logTag, "onServiceStartCompleted() : BEGIN ");
        super.onServiceStartCompleted();
        setUpQuiz();
        Log.d(logTag, "onServiceStartCompleted() : END ");
    }


    /**
     * A confirm tap either submits the current answer and moves on, or, with the start tag, only
     * shows the question. A cancel tap asks before quitting only when this session has answers and
     * a question is on screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_confirm) {
            if ((int) v.getTag() == StringResourceIds.str_confirm) {
                // Returns with no message when offline and before any state changes.
                if (!EngageUtils.isNetworkConnected(activityRef.get()))
                    return;
                EngageUtils.hideKeyboard(activityRef.get());
                // Refuses a second answer while the previous one is unconfirmed, and ignores taps
                // after the last question.
                if (questions.size() - 1 < questionIndex || isPreviousAnswerUnsaved()) {
                    return;
                }
                String answer;
                if (currentFragment instanceof MultiChoiceQuestionFragment) {
                    if (((MultiChoiceQuestionFragment) currentFragment).adapter.getSelectedIds().size() == 0) {
                        ToastUtil.showToast(activityRef.get(),
                                StringResourceIds.str_select_answer_error,
                                1);
                        return;
                    } else {
                        ArrayList<String> aa = ((MultiChoiceQuestionFragment) currentFragment).adapter
                                .getSelectedAnswers();
                        // Offset 0 sends one quoted, comma-joined string. For example, selections
                        // A and B give "[A, B]", then A, B once the brackets are stripped, then
                        // the quoted text.
                        String sss = Arrays.toString(aa.toArray());
                        if (questions.get(questionIndex).offset == 0)
                            answer = "\"" + EngageUtils.escapeHtml2(sss.replace("[", "")
                                    .replace("]", "")) + "\"";
                        else {
                            // Other offsets send a JSON-style array. For example, A and B build
                            // ["A","B", and cutting at the last comma and closing gives ["A","B"].
                            String ans;
                            StringBuffer sb = new StringBuffer();
                            sb.append("[");
                            for (int i = 0; i < aa.size(); i++) {
                                sb.append("\""
                                        + EngageUtils.escapeHtml2(aa.get(i).trim()) + "\",");
                            }
                            ans = sb.substring(0, sb.lastIndexOf(","))
                                    + "]";
                            answer = ans;
                            Log.d("String is", answer);
                        }
                        // Marked as sent so the next confirm waits for the server's stored mark
                        // (limit 2). The selections are kept for rollback.
                        questions.get(questionIndex).limit = 1;
                        questions.get(questionIndex).recipients = ((MultiChoiceQuestionFragment) currentFragment).adapter.getSelectedAnswers();
                    }
                } else if (currentFragment instanceof DescriptiveQuestionFragment) {
                    // sender holds a minimum length as numeric text. For example, "10.0" with a
                    // 7-character trimmed answer is refused with a request for 10 characters. An
                    // empty or null sender skips this check.
                    if (questions.get(questionIndex).sender != null && questions.get(questionIndex).sender.length() != 0 && (((DescriptiveQuestionFragment) currentFragment).answerEdit
                            .getText().toString().trim().length() < (int) Double
                            .parseDouble(questions.get(questionIndex).sender))) {
                        ToastUtil.showToast(
                                activityRef.get(),
                                getString(
                                        StringResourceIds.str_please_enter)
                                        + " "
                                        + (int) Float
                                        .parseFloat(questions.get(questionIndex).sender)
                                        + " "
                                        + getString(StringResourceIds.str_characters),
                                1);
                        return;
                    } else {
                        if (((DescriptiveQuestionFragment) currentFragment).answerEdit
                                .getText().toString().trim().length() == 0) {
                            ToastUtil
                                    .showToast(
                                            activityRef.get(),
                                            getString(StringResourceIds.str_please_enter_answer),
                                            1);
                            return;
                        } else {
                            String sample = EngageUtils.escapeHtml2(((DescriptiveQuestionFragment) currentFragment).answerEdit
                                    .getText().toString().trim());
                            // Line breaks and tabs are written as backslash escapes so the quoted
                            // answer stays on one line.
                            if (sample != null && sample.contains("\n")) {
                                sample = sample.replace("\n", "\\n");
                            }
                            if (sample != null && sample.contains("\t")) {
                                sample = sample.replace("\t", "\\t");
                            }
                            answer = "\"" + sample + "\"";
                            questions.get(questionIndex).limit = 1;
                            questions.get(questionIndex).cursor = ((DescriptiveQuestionFragment) currentFragment).answerEdit
                                    .getText().toString();
                        }
                    }
                } else
                    return;


                // The last flag is true only at index count - 1 (for example index 4 of 5). The
                // 396 reply uses it to open the results.
                ApiRequests.postQuizAnswer(activityRef.get(), quizData, questionIndex,
                        answer, quizData.count - 1 == questionIndex);
                // Advances before the response arrives. An error on this post is undone by
                // showAnswerError.
                questionIndex++;
            }
            // Also reached for the intro button, which shows question questionIndex without
            // posting anything.
            showQuestion(false);
        } else if (v.getId() == ViewIds.quiz_cancel) {
            // A session that has not moved past its starting priority has nothing to lose, so it
            // closes without asking, as it does when quizData was cleared for results.
            if (quizData != null && quizData.priority != questionIndex) {
                if (currentFragment instanceof MultiChoiceQuestionFragment
                        || currentFragment instanceof DescriptiveQuestionFragment) {
                    showQuitDialog();
                    return;
                }
            }
            closeQuiz();
        }

    }

    /**
     * Back is always consumed. It does nothing on a question, returns from an answer detail to the
     * results, and closes the quiz anywhere else.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is ignored while a question is on screen
            if (currentFragment instanceof MultiChoiceQuestionFragment
                    || currentFragment instanceof DescriptiveQuestionFragment) {

            } else if (currentFragment instanceof AnswerDetailFragment) {
                getSupportFragmentManager().popBackStack();
                // Points currentFragment back at the results so later messages and key presses
                // treat that screen as current.
                currentFragment = getSupportFragmentManager().findFragmentByTag("result");
                cancelButton.setVisibility(View.VISIBLE);
            } else
                closeQuiz();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
