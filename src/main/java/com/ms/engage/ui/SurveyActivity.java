/*
 * Runs a survey one question at a time. The survey id comes from the launch intent or a cached
 * feed item; the survey data is requested, and each question is then shown in a fragment chosen by
 * the question's offset field. Next and submit route to a handler for each question type; it
 * copies the fragment's answer into the question's cursor or recipients, sends it through
 * ApiRequests.sendQuizAnswer and moves currentIndex on. Server replies reach intercept, which
 * posts handler messages that handleMessage turns into loading, error dialogs or exit. A
 * question's limit field tracks its send state: -1 or 3 let an answer go out, several handlers set
 * 1 when sending, and intercept sets 2 once a 399 reply reports the answer stored, which
 * isRetryBlocked checks.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppLocks;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for its own views: bindViews and setupAnonymousLabel register the
 * activity held in activityRef, and onClick dispatches by view id.
 */
public class SurveyActivity extends ActivityBase implements View.OnClickListener {
	private final String TAG = SurveyActivity.class.getSimpleName();

	/**
	 * Index into questions of the shown question, and the index sendAnswer sends with. After the
	 * last answer it becomes the count, and showQuestion then changes nothing.
	 */
	public int currentIndex = 0;

	private TextView confirmButton;
	private TextView nextButton;
	private TextView submitButton, previousButton;
	LinearLayout anonymousLayout;
	RelativeLayout nextPreLayout;

	private TextView countText;
	private TextView nameText;
	private ImageView cancelButton;

	/**
	 * Survey read from the 'quizdata' entry of a 398 reply. It is null until handleMessage stores
	 * it, so code that reads items, count or retryCount must not run before then.
	 */
	public RequestItem quizData;
	/**
	 * Replaced by quizData.items in onQuizDataLoaded, so changes to a question's cursor,
	 * recipients or limit are also visible through quizData.
	 */
	public ArrayList<QueryParams> questions = new ArrayList<>();

	private LinearLayout confirmLayout;
	private ProgressBar progressBar;
	/**
	 * Survey id, taken from the text after the last '=' of a survey data URI, from the feed item's
	 * originalOwner, or from the surveyID extra.
	 */
	public String quizId;
	/**
	 * Feed id from the quizFeedID extra; it is passed to getQuizData and copied into
	 * quizData.status6.
	 */
	public String quizFeedId;
	/**
	 * Cached feed entry, looked up only for non-link launches; onQuizDataLoaded writes progress
	 * fields back into it.
	 */
	public FeedItem feedItem;

	public boolean fromLink = false;
	/**
	 * Set in onCreate before initQuiz; listeners, dialogs and requests all reach the activity
	 * through it.
	 */
	protected SoftReference<SurveyActivity> activityRef;
	/**
	 * Fragment in the question container. Handlers cast it to the type showQuestion chose for the
	 * current offset, so the two offset mappings must stay in step.
	 */
	private Fragment currentFragment;
	RelativeLayout quizLayout;
	public String quizTitle;
	private String dataString;

	/**
	 * Picker results, handed back to the pickers as preselection and cleared by handleChoiceAnswer
	 * after each picker question.
	 */
	public ArrayList<String> projectIds = new ArrayList<String>();
	public ArrayList<String> colleagueIds = new ArrayList<String>();

	/**
	 * Answer for picker questions, as "id:name" of the first picked team or colleague. Empty means
	 * nothing was picked, which handleChoiceAnswer treats as a skip.
	 */
	protected String projectKey = "";
	/**
	 * Set by sendAnswer. Once it is true, cancel asks before quitting unless HowItWorksFragment is
	 * showing.
	 */
	boolean answerSubmitted = false;

	/**
	 * readIntent must run first, because bindViews shows quizTitle and loadQuiz sends quizId, and
	 * readIntent sets both.
	 */
	private void initQuiz() {
		readIntent();
		bindViews();
		loadQuiz();
	}

	/**
	 * Sets quizId from one of three sources, or leaves through exitQuiz. With a data string, a
	 * survey link gives the text after the last '=', e.g. a link ending in id=42 gives "42".
	 * Without one, a feed id not from a link is looked up in FeedCache, and a link launch uses the
	 * surveyID extra.
	 */
	private void readIntent() {
		Bundle extras = getIntent().getExtras();
		dataString = getIntent().getDataString();
		if (extras != null) {
			quizFeedId = extras.getString("quizFeedID");
			extras.getBoolean("showResults");
			fromLink = extras.getBoolean("FROM_LINK");
			String surveyID = extras.getString("surveyID");
			if (dataString != null) {
				if (dataString.toLowerCase().contains("sampleapp://survey")) {
					quizId = dataString.substring(dataString.lastIndexOf('=') + 1, dataString.length());
					fromLink = true;
				}
				// Whenever a data string is present, the last_logged_in preference (default true)
				// decides whether the login screen is started and this activity finished instead.
				SharedPreferences appPref = getSharedPreferences(AppConstants.pulsePrefName, 0);
				boolean the_last_logged_in = appPref.getBoolean("last_logged_in", true);
				if (the_last_logged_in) {
					startLoginActivity(73400320);
					isExternalLaunch = true;
					finish();
				}

			} else {
				if (quizFeedId != null && !fromLink) {
					feedItem = FeedCache.getInstance().findItem(quizFeedId);

					if (feedItem == null) {
						exitQuiz();
						return;
					}
					// The feed item supplies the id and the title that bindViews shows in the
					// header.
					quizId = feedItem.originalOwner;
					quizTitle = feedItem.displayText;
				} else {
					if (fromLink && surveyID != null) {
						quizId = surveyID;
					} else {
						exitQuiz();
						return;
					}
				}
			}
		} else {
			// A launch without extras cannot name a survey, so the activity closes.
			exitQuiz();
		}
	}

	/**
	 * The reply comes back through intercept and handleMessage, which hide the bar and call
	 * onQuizDataLoaded or exit.
	 */
	private void loadQuiz() {
		showProgressDialog();
		ApiRequests.getQuizData(activityRef.get(), quizId, EngageUtils.getRequestListener(), quizFeedId);
	}

	/**
	 * Every abort and quit path ends here; like the pickers, it sets isExternalLaunch before
	 * leaving, then slides the screen out downward.
	 */
	private void exitQuiz() {
		isExternalLaunch = true;
		EngageUtils.hideKeyboard(activityRef.get());
		finish();
		EngageUiUtils.slideOutToBottom(activityRef.get());
	}

	/**
	 * Shown when an answer send (399) fails. OK restores the quiz layout, which sendAnswer hides
	 * for the last answer. A non-last failure returns to the question at retryCount, whose send
	 * was recorded last. A last-answer failure steps back from the past-the-end index to the final
	 * question.
	 */
	private void showErrorDialog(String errorMessage, boolean isLast) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
		builder.setTitle(getString(StringResourceIds.error_dialog_title));
		builder.setCancelable(false);
		builder.setMessage(errorMessage);
		builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				quizLayout.setVisibility(View.VISIBLE);
				if (!isLast) {
					// retryCount is then reset to 0, so isRetryBlocked looks at the first question
					// until another send records its index.
					currentIndex = quizData.retryCount;
					quizData.retryCount = 0;
				} else {
					currentIndex--;
					setupAnonymousLabel(1);
				}
				showQuestion(true);
			}
		});
		builder.show();
	}

	/**
	 * True when a question other than the first is shown and the question at retryCount has not
	 * reached limit 2. Example: sending question 2 sets retryCount to 2; until intercept marks
	 * that question with limit 2, next on question 3 returns early and the user stays put.
	 */
	private boolean isRetryBlocked() {
		if (currentIndex != 0 && questions.get(quizData.retryCount).limit != 2) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the stored answers, not the screen. Offsets 0 and 1 count when cursor or recipients
	 * holds a real value, other types when cursor has non-blank text, and '::skipped::' never
	 * counts. Submit uses it to ask for confirmation before sending an empty survey.
	 */
	private boolean hasAnyAnswer() {
		for (QueryParams question : questions) {
			switch (question.offset) {
			case 0:
			case 1:
				if ((question.cursor == null || question.cursor.isEmpty() || question.cursor.equalsIgnoreCase("::skipped::")) && (question.recipients == null || question.recipients.isEmpty())) {
					continue;
				}
				return true;
			default:
				if (question.cursor == null || question.cursor.trim().isEmpty() || question.cursor.equalsIgnoreCase("::skipped::")) {
					continue;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Only informs; every caller returns right after it, so currentIndex does not move.
	 */
	private void showMandatoryDialog(boolean isLast) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.customMaterialDialogNoTiitle);
		builder.setMessage(getString(StringResourceIds.str_mandatory_survey));
		builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Runs for the submit button before any send. It copies the current fragment's input into the
	 * question (recipients for multi-choice, cursor otherwise) and reports whether a required
	 * question (unreadOnly) is still empty. Rating 0 or seek bar -1 keeps the earlier cursor, and
	 * a date that fails to parse reports nothing missing.
	 */
	private boolean isMandatoryMissing() {
		if (currentIndex <= quizData.items.size() - 1) {
			QueryParams mQueryParams = questions.get(currentIndex);
			if (questions.get(currentIndex).offset == 1 || questions.get(currentIndex).offset == 0) {
				ArrayList<String> multiChoices = new ArrayList<String>(((MultiChoiceQuestionFragment) currentFragment).adapter.getSelectedIds());
				mQueryParams.recipients = multiChoices;

				if (mQueryParams.recipients.isEmpty() && mQueryParams.unreadOnly) {
					return true;
				}

			} else if (questions.get(currentIndex).offset == AppConstants.levelTwo) {
				mQueryParams.cursor = ((DescriptiveQuestionFragment) currentFragment).answerEdit.getText().toString().trim();

				if (mQueryParams.cursor.isEmpty() && mQueryParams.unreadOnly) {
					return true;
				}

			} else if (questions.get(currentIndex).offset == AppConstants.levelFour) {
				float rating_value = ((RatingQuestionFragment) currentFragment).getRatingValue();
				if (rating_value != 0) {
					mQueryParams.cursor = rating_value + "";
				}
				if (mQueryParams.cursor.isEmpty() && mQueryParams.unreadOnly) {
					return true;
				}

			} else if (questions.get(currentIndex).offset == AppConstants.levelThree) {
				int seekbar_value = ((RatingQuestionFragment) currentFragment).getSelectedValue();
				if (seekbar_value != -1) {
					mQueryParams.cursor = seekbar_value + "";
				}

				if (mQueryParams.cursor.isEmpty() && mQueryParams.unreadOnly) {
					return true;
				}

			} else if (questions.get(currentIndex).offset == AppConstants.levelFive) {
				String reminderDateTime = ((SingleAnswerQuestionFragment) currentFragment).answerEdit.getText().toString().trim();
				if (!(reminderDateTime.isEmpty())) {
					try {
						DateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
						Date date_mills = formatter.parse(reminderDateTime);
						// Only the month-first display pattern is tried here; handleDateAnswer
						// picks its pattern from dateFrom.
						DateFormat my = new SimpleDateFormat(questions.get(currentIndex).dateFrom);

						mQueryParams.cursor = my.format((Long) date_mills.getTime());

						if (mQueryParams.cursor.isEmpty() && mQueryParams.unreadOnly) {
							return true;
						}
					} catch (Exception e) {
					}
				}
			} else if (questions.get(currentIndex).offset == AppConstants.levelSix || questions.get(currentIndex).offset == AppConstants.levelEight) {

				// Picker questions hold their answer in projectKey, which onActivityResult fills.
				mQueryParams.cursor = projectKey;
				if (mQueryParams.cursor.isEmpty() && mQueryParams.unreadOnly) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * Sets the buttons for the position: the last question shows submit, the first hides previous,
	 * and a one-question survey shows only submit. It then swaps in the fragment for the offset: 0
	 * or 1 multi-choice, levelTwo text, levelThree and levelFour rating, levelFive, levelSix and
	 * levelEight single answer. back selects the right-slide animation.
	 */
	private void showQuestion(boolean back) {
		if (currentIndex <= quizData.items.size() - 1 && currentIndex >= 0) {
			if (currentIndex == quizData.items.size() - 1) {
				nextButton.setVisibility(View.GONE);
				previousButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.VISIBLE);
				EngageUtils.hideKeyboard(activityRef.get());
				if (questions.size() == 1) {
					previousButton.setVisibility(View.GONE);
				} else {
					previousButton.setVisibility(View.VISIBLE);
				}
			} else if (currentIndex == 0) {
				if (questions.size() == 1) {
					nextButton.setVisibility(View.GONE);
					previousButton.setVisibility(View.GONE);
					submitButton.setVisibility(View.VISIBLE);
				} else {
					nextButton.setVisibility(View.VISIBLE);
					previousButton.setVisibility(View.GONE);
					submitButton.setVisibility(View.GONE);
				}

			} else {
				nextButton.setVisibility(View.VISIBLE);
				previousButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
				EngageUtils.hideKeyboard(activityRef.get());
			}
			countText.setVisibility(View.VISIBLE);
			final FragmentTransaction st = getSupportFragmentManager().beginTransaction();
			if (questions.get(currentIndex).offset == 1 || questions.get(currentIndex).offset == 0) {
				currentFragment = new MultiChoiceQuestionFragment();
			} else if (questions.get(currentIndex).offset == AppConstants.levelTwo) {
				currentFragment = new DescriptiveQuestionFragment();
			} else if (questions.get(currentIndex).offset == AppConstants.levelFour) {
				currentFragment = new RatingQuestionFragment();
			} else if (questions.get(currentIndex).offset == AppConstants.levelThree) {
				currentFragment = new RatingQuestionFragment();
			} else if (questions.get(currentIndex).offset == AppConstants.levelSix || questions.get(currentIndex).offset == AppConstants.levelEight || questions.get(currentIndex).offset == AppConstants.levelFive) {
				currentFragment = new SingleAnswerQuestionFragment();
			}

			// Shows the position counted from 1, e.g. index 2 of 5 questions gives (3/5).
			countText.setText("(" + (currentIndex + 1) + "/" + questions.size() + ")");
			if (!back)
				st.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
			else
				st.setCustomAnimations(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
			st.replace(ViewIds.question_lyt, currentFragment);
			// commitAllowingStateLoss does not throw after the activity state has been saved; the
			// swap may then be lost on restore.
			st.commitAllowingStateLoss();

		}

	}

	/**
	 * Needs activityRef already set, since the activity becomes the click listener for confirm,
	 * cancel, next, previous and submit. The header bar appears only when readIntent found a
	 * title, and next's right-hand drawable is tinted with the theme color.
	 */
	private void bindViews() {
		quizLayout = (RelativeLayout) findViewById(ViewIds.activity_quiz);
		confirmButton = (TextView) findViewById(ViewIds.btn_confirm);
		confirmButton.setOnClickListener(activityRef.get());
		nextButton = (TextView) findViewById(ViewIds.btn_next);
		previousButton = (TextView) findViewById(ViewIds.btn_previous);
		submitButton = (TextView) findViewById(ViewIds.btn_submit);
		countText = (TextView) findViewById(ViewIds.txt_quiz_count);
		nameText = (TextView) findViewById(ViewIds.txt_quiz_name);
		cancelButton = (ImageView) findViewById(ViewIds.quiz_cancel);
		cancelButton.setOnClickListener(activityRef.get());
		confirmLayout = (LinearLayout) findViewById(ViewIds.lyt_btn_confirm);
		progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
		nextPreLayout = (RelativeLayout) findViewById(ViewIds.lyt_next_pre);
		anonymousLayout = (LinearLayout) findViewById(ViewIds.lyt_anonymous);
		if (quizTitle != null && !quizTitle.isEmpty()) {
			findViewById(ViewIds.header_bar_lyt).setVisibility(View.VISIBLE);
			nameText.setText(quizTitle);
		}
		nextButton.setOnClickListener(activityRef.get());
		previousButton.setOnClickListener(activityRef.get());
		submitButton.setOnClickListener(activityRef.get());
		Drawable drawable = nextButton.getCompoundDrawables()[2];
		if (drawable != null) {
			drawable.setColorFilter(getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
		}

	}

	/**
	 * Date question. The entered text is parsed with a month-name pattern, month first when
	 * dateFrom equals mm/dd/yyyy ignoring case and day first otherwise, then reformatted with
	 * dateFrom as the SimpleDateFormat pattern and sent in quotes. A parse error is printed, and
	 * the method still advances.
	 */
	private void handleDateAnswer(boolean unReadOnly) {
		// Uses quizData.count rather than the list size; with count 5, index 4 is the last.
		boolean isLast = ((quizData.count - 1) == currentIndex);
		QueryParams mQueryParams = questions.get(currentIndex);

		if (((SingleAnswerQuestionFragment) currentFragment).answerEdit.getText().length() != 0) {
			// Returning here skips the advance, so the user stays on this question until the
			// earlier send is confirmed.
			if (isRetryBlocked())
				return;

			try {
				String reminderDateTime = ((SingleAnswerQuestionFragment) currentFragment).answerEdit.getText().toString();
				DateFormat formatter;
				if (mQueryParams.dateFrom.equalsIgnoreCase("mm/dd/yyyy")) {

					formatter = new SimpleDateFormat("MMM d, yyyy");
				} else {
					formatter = new SimpleDateFormat("d MMM, yyyy");
				}
				Date date_mills = formatter.parse(reminderDateTime);
				DateFormat my = new SimpleDateFormat(questions.get(currentIndex).dateFrom);
				reminderDateTime = my.format((Long) date_mills.getTime());

				boolean enableSubmit = false;

				// An already submitted answer is sent again only when it changed
				if (mQueryParams.limit == 2) {
					if (!(!mQueryParams.cursor.equalsIgnoreCase("::skipped::") && mQueryParams.cursor != null & mQueryParams.cursor.length() != 0
							&& mQueryParams.cursor.equals(reminderDateTime))) {
						enableSubmit = true;
					}
				} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
					enableSubmit = true;
				}

				if (enableSubmit) {
					mQueryParams.cursor = reminderDateTime;
					// Records this index so isRetryBlocked and showErrorDialog can find the
					// question whose reply is awaited.
					quizData.retryCount = currentIndex;
					sendAnswer("\"" + reminderDateTime + "\"", isLast);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {
			if (unReadOnly) {
				showMandatoryDialog(questions.get(currentIndex).unreadOnly);
				return;
			}
			// An empty optional answer sends a skip only over a stored real answer (limit 2) or a
			// question not yet sent (-1 or 3); with limit 1 nothing is sent, but the index still
			// advances.
			if (mQueryParams.limit == 2) {
				if (mQueryParams.cursor != null && mQueryParams.cursor.length() != 0 && !mQueryParams.cursor.equalsIgnoreCase("::skipped::")) {
					mQueryParams.limit = 1;
					mQueryParams.cursor = "::skipped::";
					sendAnswer("\"::skipped::\"", isLast);
				}

			} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
				mQueryParams.limit = 1;
				mQueryParams.cursor = "::skipped::";
				sendAnswer("\"::skipped::\"", isLast);
			}
		}
		currentIndex = currentIndex + 1;
		showQuestion(false);

	}

	/**
	 * Start screen for a survey not yet begun: HowItWorksFragment plus the confirm button, which
	 * onClick turns into question 0. The question count stays hidden until then.
	 */
	private void showStartScreen() {
		countText.setVisibility(View.GONE);
		currentFragment = new HowItWorksFragment();
		FragmentTransaction st = getSupportFragmentManager().beginTransaction();
		st.replace(ViewIds.question_lyt, currentFragment);
		st.commitAllowingStateLoss();
		confirmLayout.setVisibility(View.VISIBLE);
		confirmButton.setText(String.format(getString(StringResourceIds.str_startquiz_now), AppSettings.surveySingular));
		confirmButton.setTag(StringResourceIds.str_startquiz_now);
		confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Text question. When sender is set, it is a minimum length read as a number: sender "10.0"
	 * with a non-empty 7-character answer shows a toast asking for 10 characters, and nothing is
	 * sent or advanced. A stored answer (limit 2) equal to the trimmed text is not resent.
	 */
	private void handleTextAnswer(boolean unReadOnly) {

		String temp_sss = ((DescriptiveQuestionFragment) currentFragment).answerEdit.getText().toString().trim();

		if (!((DescriptiveQuestionFragment) currentFragment).answerEdit.getText().toString().trim().isEmpty() && (questions.get(currentIndex).sender != null && !questions.get(currentIndex).sender.isEmpty()) && ((int) Double.parseDouble(questions.get(currentIndex).sender) > temp_sss.length())) {

			ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.str_please_enter) + " " + (int) Float.parseFloat(questions.get(currentIndex).sender) + " " + getString(StringResourceIds.str_characters), Toast.LENGTH_LONG);

		} else {
			boolean isLast = ((quizData.count - 1) == currentIndex);
			int textLength = ((DescriptiveQuestionFragment) currentFragment).answerEdit.getText().toString().trim().length();
			if (unReadOnly == false && textLength == 0) {
				QueryParams mQueryParams = questions.get(currentIndex);
				if (mQueryParams.limit == 2 && !mQueryParams.cursor.equalsIgnoreCase("::skipped::")) {
					if (mQueryParams.cursor != null && mQueryParams.cursor.length() != 0) {
						mQueryParams.limit = 1;
						mQueryParams.cursor = "::skipped::";
						sendAnswer("\"::skipped::\"", isLast);
					}
				} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
					mQueryParams.limit = 1;
					mQueryParams.cursor = "::skipped::";
					sendAnswer("\"::skipped::\"", isLast);
				}

			} else {
				if (isRetryBlocked())
					return;
				if (textLength == 0 && unReadOnly == true) {
					showMandatoryDialog(unReadOnly);
					return;
				}
				String text = ((DescriptiveQuestionFragment) currentFragment).answerEdit.getText().toString().trim();
				boolean enableSubmit = true;
				QueryParams mQueryParams = questions.get(currentIndex);
				if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
					enableSubmit = true;
				} else if (mQueryParams.limit == 2 && text.equals(mQueryParams.cursor)) {
					enableSubmit = false;
				}
				if (enableSubmit) {
					// After HTML escaping, real newlines and tabs become the two-character
					// sequences \n and \t inside the quoted answer.
					String mNewText = EngageUtils.escapeHtml2(text);
					if (mNewText != null && mNewText.contains("\n")) {
						mNewText = mNewText.replace("\n", "\\n");
					}

					if (mNewText != null && mNewText.contains("\t")) {
						mNewText = mNewText.replace("\t", "\\t");
					}

					text = "\"" + mNewText + "\"";
					mQueryParams.limit = 1;
					// cursor keeps the text as typed, unescaped, for the limit 2 comparison on a
					// later visit.
					mQueryParams.cursor = ((DescriptiveQuestionFragment) currentFragment).answerEdit.getText().toString();
					quizData.retryCount = currentIndex;
					sendAnswer(text, isLast);
				}
			}

			currentIndex = currentIndex + 1;
			showQuestion(false);
		}

	}

	/**
	 * Reached from cancel only after an answer was sent. Quit calls exitQuiz, and Cancel leaves
	 * the survey where it was.
	 */
	private void showQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
		builder.setTitle(getString(StringResourceIds.str_quiz_quit_header));
		builder.setMessage(String.format(getString(StringResourceIds.str_quiz_quit_message), AppSettings.surveySingular, AppSettings.surveySingular));
		builder.setPositiveButton(getString(StringResourceIds.str_quit), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitQuiz();
			}
		});
		builder.setNegativeButton(getString(StringResourceIds.cancel_txt), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Rating question; getRatingValue returns 0 for no rating. The value is sent as a quoted
	 * integer and stored in cursor as float text, e.g. 4.0 is sent as "4" and stored as "4.0".
	 * With limit 2, an equal integer part of the stored value suppresses the resend, and limits
	 * other than -1, 2 and 3 never resend.
	 */
	private void handleRatingAnswer(boolean unReadOnly) {
		boolean isLast = ((quizData.count - 1) == currentIndex);
		QueryParams mQueryParams = questions.get(currentIndex);
		float rating_value = ((RatingQuestionFragment) currentFragment).getRatingValue();

		if (unReadOnly == false && (rating_value == 0)) {
			if (mQueryParams.limit == 2 && !mQueryParams.cursor.equalsIgnoreCase("::skipped::")) {
				if (mQueryParams.cursor != null && mQueryParams.cursor.length() != 0) {
					mQueryParams.limit = 1;
					mQueryParams.cursor = "::skipped::";
					sendAnswer("\"::skipped::\"", isLast);
				}
			} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
				mQueryParams.limit = 1;
				mQueryParams.cursor = "::skipped::";
				sendAnswer("\"::skipped::\"", isLast);
			}
		} else {
			if (isRetryBlocked())
				return;
			boolean enableSubmit = true;
			if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
				enableSubmit = true;
			} else if (mQueryParams.limit == 2) {
				if (!mQueryParams.cursor.equalsIgnoreCase("::skipped::") && mQueryParams.cursor != null & mQueryParams.cursor.length() != 0 && ((int) Float.parseFloat(mQueryParams.cursor) == rating_value)) {
					enableSubmit = false;
				}
			} else {
				enableSubmit = false;
			}
			if (enableSubmit) {
				String reminderDateTime = "\"" + (int) rating_value + "\"";
				// A required question without a rating reaches this branch, so the mandatory
				// dialog appears here, and only when a send would otherwise happen.
				if ((rating_value == 0) && unReadOnly == true) {
					showMandatoryDialog(unReadOnly);
					return;
				}
				mQueryParams.limit = 1;
				questions.get(currentIndex).cursor = rating_value + "";
				quizData.retryCount = currentIndex;
				sendAnswer(reminderDateTime, isLast);
			}
		}

		currentIndex = currentIndex + 1;
		showQuestion(false);

	}

	/**
	 * Feedback screen shown after the final answer is stored, or when the loaded survey is in
	 * neither unstarted nor resumable state. Unlike the question fragments, it goes on the back
	 * stack.
	 */
	private void showFeedbackScreen() {

		Bundle bundle = new Bundle();
		bundle.putBoolean("isFeedback", true);

		currentFragment = new HowItWorksFragment();
		currentFragment.setArguments(bundle);

		FragmentTransaction st = getSupportFragmentManager().beginTransaction();
		st.replace(ViewIds.question_lyt, currentFragment);
		st.addToBackStack(null);
		st.commitAllowingStateLoss();
		quizLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Seek bar question: -1 means nothing was chosen, and -5 shows a minimum-value toast without
	 * sending or advancing. Otherwise it follows handleRatingAnswer: the value is sent quoted and
	 * stored in cursor, and an unchanged stored value (limit 2) is not resent.
	 */
	private void handleSeekBarAnswer(boolean unReadOnly) {
		boolean isLast = ((quizData.count - 1) == currentIndex);
		QueryParams mQueryParams = questions.get(currentIndex);

		int seekbar_value = ((RatingQuestionFragment) currentFragment).getSelectedValue();

		if (seekbar_value == -5) {
			ToastUtil.showToast(this, StringResourceIds.min_value_error_seek_bar, Toast.LENGTH_SHORT);
			return;
		}
		if (unReadOnly == false && (seekbar_value == -1)) {
			if (mQueryParams.limit == 2 && !mQueryParams.cursor.equalsIgnoreCase("::skipped::")) {
				if (mQueryParams.cursor != null && mQueryParams.cursor.length() != 0) {
					mQueryParams.limit = 1;
					mQueryParams.cursor = "::skipped::";
					sendAnswer("\"::skipped::\"", isLast);
				}
			} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
				mQueryParams.limit = 1;
				mQueryParams.cursor = "::skipped::";
				sendAnswer("\"::skipped::\"", isLast);
			}
		} else {
			if (isRetryBlocked())
				return;
			boolean enableSubmit = true;
			if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
				enableSubmit = true;
			} else if (mQueryParams.limit == 2) {
				if (!mQueryParams.cursor.equalsIgnoreCase("::skipped::") && mQueryParams.cursor != null & mQueryParams.cursor.length() != 0 && ((int) Float.parseFloat(mQueryParams.cursor) == seekbar_value)) {
					enableSubmit = false;
				}
			} else {
				enableSubmit = false;
			}
			if (enableSubmit) {

				String reminderDateTime = "\"" + seekbar_value + "\"";
				if ((seekbar_value == -1) && unReadOnly == true) {
					showMandatoryDialog(unReadOnly);
					return;
				}
				mQueryParams.limit = 1;
				questions.get(currentIndex).cursor = seekbar_value + "";
				quizData.retryCount = currentIndex;
				sendAnswer(reminderDateTime, isLast);
			}
		}

		currentIndex = currentIndex + 1;
		showQuestion(false);

	}

	/**
	 * Confirms the submit of a survey where hasAnyAnswer found nothing; OK goes through
	 * submitCurrentAnswer like a normal submit.
	 */
	private void showSubmitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.customMaterialDialogNoTiitle);
		builder.setMessage(getString(StringResourceIds.str_continue_survey_submission));
		builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitCurrentAnswer();
			}
		});
		builder.setNegativeButton(getString(StringResourceIds.cancel_txt), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Multi-choice question. Offset 0 sends one quoted string of the selections joined by comma
	 * and space; offset 1 sends an array, e.g. selections a and b give "a, b" or ["a","b"]. A skip
	 * is sent as ["::skipped::"] for offset 1 and "::skipped::" for offset 0, and it clears
	 * recipients. With limit 2, the same ids as recipients are not resent.
	 */
	private void handleMultiChoiceAnswer(boolean unReadonly) {
		boolean isLast = ((quizData.count - 1) == currentIndex);
		int selectedItems = ((MultiChoiceQuestionFragment) currentFragment).adapter.getSelectedIds().size();
		String selectedItemsString = "[\"::skipped::\"]";
		if (selectedItems != 0) {
			if (isRetryBlocked())
				return;
			boolean enableSubmit = true;

			ArrayList<String> multiChoices = ((MultiChoiceQuestionFragment) currentFragment).adapter.getSelectedIds();
			QueryParams mQueryParams = questions.get(currentIndex);

			if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
				enableSubmit = true;
			} else if (mQueryParams.limit == 2) {
				if (sameSelection(multiChoices, mQueryParams.recipients)) {
					enableSubmit = false;
				}
			}
			if (enableSubmit) {

				String userChoices = Arrays.toString(multiChoices.toArray());

				if (multiChoices.size() == 0 && unReadonly == true) {
					showMandatoryDialog(unReadonly);
					return;
				}
				if (questions.get(currentIndex).offset == 0) {
					userChoices = "\"" + EngageUtils.escapeHtml2(userChoices.replace("[", "").replace("]", "")) + "\"";
					selectedItemsString = userChoices;
				} else {
					if (multiChoices.size() > 0) {
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append("[");
						for (int i = 0; i < multiChoices.size(); i++) {
							String choiceValue = multiChoices.get(i);
							stringBuffer.append("\"" + EngageUtils.escapeHtml2(choiceValue.trim()) + "\",");
						}

						// Drops the trailing comma before the closing bracket; this runs only with
						// at least one choice, so a comma exists.
						String choices = stringBuffer.substring(0, stringBuffer.lastIndexOf(","));
						choices = choices + "]";
						selectedItemsString = choices.toString();
					}
				}
				mQueryParams.limit = 1;
				mQueryParams.cursor = "";
				mQueryParams.recipients = new ArrayList<String>(((MultiChoiceQuestionFragment) currentFragment).adapter.getSelectedIds());
				quizData.retryCount = currentIndex;
				sendAnswer(selectedItemsString, isLast);
			}
		} else {
			QueryParams mQueryParams = questions.get(currentIndex);
			if (unReadonly) {
				showMandatoryDialog(unReadonly);
				return;
			}
			if (mQueryParams.limit == 2) {
				// A stored answer (limit 2) is replaced by a skip only when it had selections and
				// was not already a skip.
				if (mQueryParams.recipients != null && mQueryParams.recipients.size() != 0 && !mQueryParams.cursor.equalsIgnoreCase("::skipped::")) {
					mQueryParams.limit = 1;
					mQueryParams.cursor = "::skipped::";
					mQueryParams.recipients = null;
					if (questions.get(currentIndex).offset == 0) {
						selectedItemsString = "\"::skipped::\"";
					}
					sendAnswer(selectedItemsString, isLast);
				}
			} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
				mQueryParams.limit = 1;
				mQueryParams.cursor = "::skipped::";
				mQueryParams.recipients = null;
				if (questions.get(currentIndex).offset == 0) {
					selectedItemsString = "\"::skipped::\"";
				}
				mQueryParams.recipients = null;
				sendAnswer(selectedItemsString, isLast);
			}
		}
		currentIndex = currentIndex + 1;
		showQuestion(false);
	}

	/**
	 * Does nothing while offline or past the last question. Otherwise it dispatches on the current
	 * offset and passes unreadOnly, which every handler treats as the required flag.
	 */
	private void submitCurrentAnswer() {
		if (!EngageUtils.isNetworkConnected(activityRef.get())) {
			return;
		}

		if (currentIndex <= quizData.items.size() - 1) {

			int type = questions.get(currentIndex).offset;
			boolean isSkippable = questions.get(currentIndex).unreadOnly;
			if (type == 1 || type == 0) {
				handleMultiChoiceAnswer(isSkippable);
			} else if (type == AppConstants.levelTwo) {
				handleTextAnswer(isSkippable);
			} else if (type == AppConstants.levelFour) {
				handleRatingAnswer(isSkippable);

			} else if (type == AppConstants.levelThree) {
				handleSeekBarAnswer(isSkippable);
			} else if (type == AppConstants.levelFive) {
				handleDateAnswer(isSkippable);
			} else if (type == AppConstants.levelSix || type == AppConstants.levelEight) {
				handleChoiceAnswer(isSkippable);

			}
		}
	}

	/**
	 * Team or colleague question answered through a picker, with projectKey as the answer. After a
	 * send or skip it clears the picker state so the next picker question starts empty. A required
	 * question with nothing picked shows the mandatory dialog and stays. Because the reset and
	 * advance sit inside the try, an exception keeps the user on the question.
	 */
	private void handleChoiceAnswer(boolean unReadOnly) {
		boolean isLast = ((quizData.count - 1) == currentIndex);
		QueryParams mQueryParams = questions.get(currentIndex);
		if (projectKey.length() != 0) {
			if (isRetryBlocked()) {
				return;
			}
			try {

				boolean enableSubmit = false;
				// An already submitted answer is sent again only when it changed
				if (mQueryParams.limit == 2) {
					if (!(!mQueryParams.cursor.equalsIgnoreCase("::skipped::") && mQueryParams.cursor != null & mQueryParams.cursor.length() != 0 && mQueryParams.cursor.equals(projectKey))) {
						enableSubmit = true;
					}
				} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
					enableSubmit = true;
				}

				if (enableSubmit) {
					mQueryParams.cursor = projectKey;
					String selectedChoice = "\"" + EngageUtils.escapeHtml2(projectKey) + "\"";
					quizData.retryCount = currentIndex;
					sendAnswer(selectedChoice, isLast);
				}
				projectIds.clear();
				colleagueIds.clear();
				projectKey = "";
				currentIndex = currentIndex + 1;
				showQuestion(false);
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			if (unReadOnly == false) {
				if (mQueryParams.limit == 2) {
					// Over a stored answer, the skip also requires the fragment's text field to be
					// empty.
					if (mQueryParams.cursor != null && mQueryParams.cursor.length() != 0 && ((SingleAnswerQuestionFragment) currentFragment).answerEdit.getText().length() == 0 && !mQueryParams.cursor.equalsIgnoreCase("::skipped::")) {
						mQueryParams.limit = 1;
						mQueryParams.cursor = "::skipped::";
						sendAnswer("\"::skipped::\"", isLast);
					}
				} else if (mQueryParams.limit == -1 || mQueryParams.limit == 3) {
					mQueryParams.limit = 1;
					mQueryParams.cursor = "::skipped::";
					sendAnswer("\"::skipped::\"", isLast);

				}

				projectIds.clear();
				colleagueIds.clear();
				projectKey = "";
				currentIndex = currentIndex + 1;
				showQuestion(false);
			} else {
				showMandatoryDialog(questions.get(currentIndex).unreadOnly);
			}

		}

	}

	/**
	 * Picks an entry state. Priority 0 and not seen shows the start screen. Not seen with priority
	 * below count resumes at question priority. Anything else shows the feedback screen. Each
	 * branch copies a non-zero timestamp7 into the feed item and marks the attempt started; the
	 * last branch also puts the current user id first in pendingIds.
	 */
	private void onQuizDataLoaded() {

		quizData.status6 = quizFeedId;
		nameText.setText(quizData.title);
		questions = quizData.items;
		if (quizData.priority == 0 && !quizData.seen) {

			if (feedItem != null && quizData.timestamp7 != 0) {
				feedItem.isLiked = quizData.timestamp7 + "";
				feedItem.attemptStarted = true;
			}
			setupAnonymousLabel(0);
			showStartScreen();
		} else if (!quizData.seen && quizData.priority != quizData.count) {
			nextPreLayout.setVisibility(View.VISIBLE);
			currentIndex = quizData.priority;
			// Example: with 5 items and priority 4, the resume lands on the last question, so
			// submit replaces next.
			if (currentIndex == quizData.items.size() - 1) {
				nextButton.setVisibility(View.GONE);
				previousButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
				previousButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
			}
			if (feedItem != null) {
				if (quizData.timestamp7 != 0) {
					feedItem.isLiked = quizData.timestamp7 + "";
					feedItem.attemptStarted = true;
				}
				feedItem.likedCount = quizData.priority;
				feedItem.selectedOptionIndex = 0;
			}
			setupAnonymousLabel(1);
			showQuestion(false);
		} else {
			if (feedItem != null) {
				if (quizData.timestamp7 != 0) {
					feedItem.isLiked = quizData.timestamp7 + "";
					feedItem.attemptStarted = true;
				}
				feedItem.selectedOptionIndex = 1;
				feedItem.pinnedText = System.currentTimeMillis() + "";
				feedItem.pendingIds.add(0, Engage.currentUserId);
			}
			anonymousLayout.setVisibility(View.GONE);
			showFeedbackScreen();

		}

	}

	/**
	 * The anonymous banner appears only when quizData.archived is true. widgetId 0, used from the
	 * start screen, shows the fixed anonymous-responses text; any other value shows the formatted
	 * text with the survey noun in lower case. The text is capped at screen width minus 40 dp, and
	 * the info icon opens a popup through onClick.
	 */
	private void setupAnonymousLabel(int widgetId) {
		if (quizData.archived) {
			anonymousLayout.setVisibility(View.VISIBLE);
			TextView anomousText = (TextView) anonymousLayout.findViewById(ViewIds.anonymous_view);
			anomousText.setMaxWidth(EngageUiUtils.getScreenWidth(activityRef.get()) - EngageUiUtils.dpToPx(activityRef.get(), 40.0F));
			if (widgetId == 0) {
				anomousText.setText(StringResourceIds.responses_are_anonymous);
			} else {
				anomousText.setText(String.format(getString(StringResourceIds.answering_survey_anonymously), AppSettings.surveySingular.toLowerCase()));
			}
			anonymousLayout.findViewById(ViewIds.info_view).setOnClickListener(activityRef.get());
		} else {
			anonymousLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the inline progress bar and skips it when the activity is no longer alive.
	 */
	@Override
	public void showProgressDialog() {
		if (EngageUiUtils.isActivityAlive(activityRef.get())) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public int getCurrentQuestionIndex() {
		return currentIndex;
	}

	/**
	 * Opens the colleague picker with request code 0 and colleagueIds as preselection, after
	 * clearing AppLocks.colleagueSelection; onActivityResult turns the result into projectKey.
	 */
	public void showColleaguePicker() {

		Intent intent = new Intent(activityRef.get(), AddCoworkerScreen.class);
		intent.putExtra("action", 0);
		intent.putExtra("list_type", 3);
		intent.putExtra("list_title", getString(StringResourceIds.select_colleagues));
		intent.putExtra("fromSurvey", true);
		intent.putStringArrayListExtra("colleague_id_list", colleagueIds);
		intent.putExtra("canServerSearch", true);
		isExternalLaunch = true;
		AppLocks.colleagueSelection.clear();
		startActivityForResult(intent, 0);
	}

	/**
	 * Turns a reply's responseMap into a handler message. error_code 200 with an error entry, or
	 * an invalid-session CO code, posts what 2 with arg2 4. Code 200 without those posts what 1
	 * with arg2 3 and the data map for requests 397, 398 and 399. Any other code posts what 1 with
	 * arg2 4 and a generic message.
	 */
	@Override
	public Response2 intercept(Request2 mCacheReq) {

		Log.d(TAG, "cacheModified() : BEGIN");
		HashMap<String, Object> oc = mCacheReq.response.responseMap;

		int mId = mCacheReq.requestType;

		// Results are posted to handler with what 1 or 2, arg1 set to the request id, and arg2
		// set to 3 for data or 4 for an error. handleMessage depends on this encoding.
		if (oc != null && oc.containsKey("error_code")) {

			String retCode = (String) oc.get("error_code");
			if (retCode.equals("200")) {
				if (oc.containsKey("error")) {
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
					HashMap<?, ?> errorOc = (HashMap<?, ?>) oc.get("error");
					boolean isLast = false;
					if (mCacheReq.parameters != null && mCacheReq.parameters.length >= 2)
						isLast = Boolean.parseBoolean(mCacheReq.parameters[2]);

					// A failed skip before the last question returns null without posting, so the
					// user is not pulled back for it.
					if (mId == 399 && !isLast) {
						HashMap tag = (HashMap) mCacheReq.tag;
						if (tag != null && tag.containsKey("isSkipped") && (boolean) tag.get("isSkipped")) {
							return null;
						}
					}

					String errorMsg = (String) errorOc.get("message");
					HashMap<String, Object> temp = new HashMap<String, Object>();
					temp.put("errormsg", errorMsg);
					temp.put("isLast", isLast);
					Message msgObj = handler.obtainMessage(2, mId, 4, temp);
					handler.sendMessage(msgObj);
				} else if (oc.containsKey("CO")) {
					String reasonCode = (String) oc.get("CO");

					if (reasonCode.equals("HANDLE_INVALID_SESSION")) {
						HashMap<String, Object> temp = new HashMap<String, Object>();
						temp.put("errormsg", getString(StringResourceIds.not_authorized));
						temp.put("isLast", false);
						Message msgObj = handler.obtainMessage(2, mId, 4, temp);
						handler.sendMessage(msgObj);

					}
				} else {
					if (mId == 398) {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}

						HashMap<String, Object> data = (HashMap<String, Object>) oc.get("data");
						Message msgObj = handler.obtainMessage(1, mId, 3, data);
						handler.sendMessage(msgObj);
					} else if (mId == 399) {
						// the answer is stored: the next one may go out (isRetryBlocked)
						if (mCacheReq.tag instanceof HashMap && ((HashMap) mCacheReq.tag).get("quiz") instanceof RequestItem) {
							// The tag carries the survey and the question position the answer was
							// sent for, so the limit change lands on that question even after
							// currentIndex has moved on.
							HashMap sent = (HashMap) mCacheReq.tag;
							((RequestItem) sent.get("quiz")).items.get((Integer) sent.get("questionPos")).limit = 2;
						}
						HashMap<String, Object> data = (HashMap<String, Object>) oc.get("data");
						// parameters[2] is the isLast flag as text; for the final answer the
						// question UI is replaced by the feedback screen here, before the message
						// is posted.
						if (mCacheReq.parameters != null && mCacheReq.parameters[2].equalsIgnoreCase("true")) {
							nextPreLayout.setVisibility(View.GONE);
							countText.setVisibility(View.GONE);
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
							anonymousLayout.setVisibility(View.GONE);

							showFeedbackScreen();
							confirmLayout.setVisibility(View.GONE);
						}
						Message msgObj = handler.obtainMessage(1, mId, 3, data);
						handler.sendMessage(msgObj);

					}
					// A 397 success is posted too, but handleMessage acts only on 398 successes.
					if (mId == 397) {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
						HashMap<String, Object> data = (HashMap<String, Object>) oc.get("data");
						Message msgObj = handler.obtainMessage(1, mId, 3, data);
						handler.sendMessage(msgObj);
					}
				}
			} else {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				boolean isLast = false;
				if (mCacheReq.parameters != null && mCacheReq.parameters.length >= 2) {
					isLast = Boolean.parseBoolean(mCacheReq.parameters[2]);
				}
				if (mId == 399 && !isLast) {
					HashMap tag = (HashMap) mCacheReq.tag;
					if (tag != null && tag.containsKey("isSkipped") && (boolean) tag.get("isSkipped")) {
						return null;
					}
				}
				// Non-200 codes all show the same malformed-URL text, whatever the request.
				String message = getString(StringResourceIds.EXP_MALFORMED_URL);

				HashMap<String, Object> temp = new HashMap<String, Object>();
				temp.put("errormsg", message);
				temp.put("isLast", isLast);
				Message msgObj = handler.obtainMessage(1, mId, 4, temp);
				handler.sendMessage(msgObj);
			}
		}
		Log.d(TAG, "cacheModified() : END");
		return mCacheReq.response;

	}

	/**
	 * Decodes intercept's messages. Any error for 399 opens showErrorDialog. Other errors show a
	 * toast and exit: always for what 1, and for what 2 only when the request is 398. A 398
	 * success loads the survey or exits when there is none. Negative arg1 values with what 2 show
	 * network messages, and unhandled cases go to the base class.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg2 == 4) {
				HashMap data = (HashMap) msg.obj;
				String errorMsg = (String) data.get("errormsg");
				boolean isLast = (boolean) data.get("isLast");
				if (msg.arg1 == 399) {
					showErrorDialog(errorMsg, isLast);
					return;
				}
				EngageUtils.showToast(activityRef.get(), errorMsg, 1);
				exitQuiz();
				return;
			}
			if (msg.arg2 == 3) {
				if (msg.arg1 != 398) {
					return;
				}
				HashMap hashMap = (HashMap) msg.obj;
				if (hashMap != null) {
					quizData = (RequestItem) hashMap.get("quizdata");
					if (quizData != null) {
						quizLayout.setVisibility(View.VISIBLE);
						onQuizDataLoaded();
						return;
					}
				}
				exitQuiz();
				return;
			}
			break;
		case 2:
			if (msg.arg2 == 4) {
				HashMap data = (HashMap) msg.obj;
				String errorMsg = (String) data.get("errormsg");
				boolean isLast = (boolean) data.get("isLast");
				if (msg.arg1 == 399) {
					showErrorDialog(errorMsg, isLast);
					return;
				}
				EngageUtils.showToast(activityRef.get(), errorMsg, 1);
				if (msg.arg1 != 398) {
					return;
				}
				exitQuiz();
				return;
			}
			switch (msg.arg1) {
			case -168: {
				// While an answer send awaits confirmation, the error dialog also appears so the
				// user returns to that question.
				if (isRetryBlocked()) {
					showErrorDialog(getString(StringResourceIds.network_error), false);
				}
				String message = getString(StringResourceIds.no_network_connection);
				showNoNetwork(message);
				return;
			}
			case -192:
				if (isRetryBlocked()) {
					showErrorDialog(getString(StringResourceIds.network_error), false);
				}
				ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.in_airplane_mode) + " " + getString(StringResourceIds.app_name), Toast.LENGTH_LONG);
				return;
			case -170:
				if (isRetryBlocked()) {
					showErrorDialog(getString(StringResourceIds.network_error), false);
				}
				showNoNetwork("");
				return;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	/**
	 * Opens the team picker with request code 225, preselecting projectIds; my_teams is true only
	 * when the question's dateTo is 'my_teams', ignoring case.
	 */
	protected void openProjectPicker(QueryParams mQueryParams) {
		isExternalLaunch = true;
		Intent intent = new Intent(activityRef.get(), SelectProjects.class);
		intent.putExtra("action", 10);
		intent.putExtra("whichTeam", "TEAM");
		if (projectIds != null)
			intent.putExtra("projectId", projectIds);
		if (mQueryParams != null && mQueryParams.dateTo != null && mQueryParams.dateTo.equalsIgnoreCase("my_teams")) {
			intent.putExtra("my_teams", true);
		} else {
			intent.putExtra("my_teams", false);
		}
		AppLocks.teamSelection.clear();
		startActivityForResult(intent, 225);
	}

	/**
	 * Sends with currentIndex, so callers must send before advancing. For the last answer the quiz
	 * layout is hidden behind the progress bar until intercept shows feedback or showErrorDialog
	 * restores it.
	 */
	void sendAnswer(String answer, boolean isLast) {
		answerSubmitted = true;
		if (isLast) {
			quizLayout.setVisibility(View.GONE);
			showProgressDialog();

		}
		ApiRequests.sendQuizAnswer(activityRef.get(), quizData, currentIndex, answer, isLast);
	}

	/**
	 * Compares without regard to order. It returns false when the stored list is null or the sizes
	 * differ, otherwise true when every stored id is in the new list; [a, b] against stored [b, a]
	 * is true, so no resend happens.
	 */
	public boolean sameSelection(ArrayList<String> arrayList1, ArrayList<String> arrayList2) {

		if (arrayList2 == null) {
			return false;
		}

		boolean answer = true;
		if (arrayList1.size() != arrayList2.size()) {
			return false;
		} else {
			for (int i = 0; i < arrayList2.size(); i++) {

				if (!arrayList1.contains(arrayList2.get(i))) {
					return false;
				}

			}
		}
		return answer;
	}

	/**
	 * Starts the survey for launches where onCreate returned early because PushService had no
	 * instance.
	 */
	@Override
	public void onServiceStartCompleted() {

		Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		initQuiz();
		Log.d(TAG, "onServiceStartCompleted() : END ");
	}

	/**
	 * Request 0 is the colleague picker and 225 the team picker. Each stores the first picked item
	 * as "id:name" in projectKey and shows it in the current SingleAnswerQuestionFragment, or
	 * clears both when nothing was picked. Results other than RESULT_OK keep the earlier choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0: {
				Bundle extras = data.getExtras();
				colleagueIds = extras.getStringArrayList("data");
				if (colleagueIds != null && colleagueIds.size() > 0) {
					ColleagueCache.getInstance();
					UserProfile mUserProfile = ColleagueCache.getColleague(colleagueIds.get(0));
					((SingleAnswerQuestionFragment) currentFragment).setSelectedUser(mUserProfile);
					projectKey = mUserProfile.id + ":" + mUserProfile.name;
				} else {
					((SingleAnswerQuestionFragment) currentFragment).setSelectedUser(null);
					projectKey = "";
				}
			}
				break;
			case 225: {

				Bundle extras = data.getExtras();
				projectIds = extras.getStringArrayList("data");
				if (projectIds != null && projectIds.size() > 0) {
					// TeamsCache.getTeam is tried first, with findTeam as the fallback.
					MediaAlbum mTeam = TeamsCache.getTeam(projectIds.get(0));
					if (mTeam == null) {
						mTeam = TeamsCache.findTeam(projectIds.get(0));
					}
					((SingleAnswerQuestionFragment) currentFragment).setSelectedTeam(mTeam);
					projectKey = mTeam.id + ":" + mTeam.name;
					Log.d(TAG, "onActivityResult: Project " + mTeam.name);
					Log.d(TAG, "onActivityResult: Project " + mTeam.id);
				} else {
					((SingleAnswerQuestionFragment) currentFragment).setSelectedTeam(null);
					projectKey = "";
				}

			}
				break;
			}
		}
	}

	/**
	 * Next always submits the current answer. Submit first checks required answers and asks for
	 * confirmation when the whole survey is still empty. Previous only moves back.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == ViewIds.btn_confirm) {
			confirmLayout.setVisibility(View.GONE);
			nextPreLayout.setVisibility(View.VISIBLE);
			setupAnonymousLabel(1);
			showQuestion(false);
		} else if (v.getId() == ViewIds.quiz_cancel) {
			// Before any answer was sent, or on the start or feedback screen, cancel closes at
			// once without asking.
			if (answerSubmitted && !(currentFragment instanceof HowItWorksFragment))
				showQuitDialog();
			else
				exitQuiz();
		} else if (v.getId() == ViewIds.btn_next) {
			submitCurrentAnswer();
		}

		else if (v.getId() == ViewIds.btn_submit) {
			if (isMandatoryMissing()) {
				showMandatoryDialog(true);
			} else {
				if (!hasAnyAnswer()) {
					showSubmitConfirm();
				} else {
					submitCurrentAnswer();
				}
			}

		} else if (v.getId() == ViewIds.btn_previous) {
			// Moving back sends nothing and discards the shown input; showQuestion builds a new
			// fragment for the earlier question.
			currentIndex--;
			if (currentIndex > 0) {
				previousButton.setVisibility(View.VISIBLE);
				EngageUtils.hideKeyboard(activityRef.get());
			} else {
				previousButton.setVisibility(View.GONE);
			}
			showQuestion(true);
			nextButton.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.GONE);
		} else if (v.getId() == ViewIds.info_view) {
			EngageUiUtils.createSurveyInfoPopup(v, activityRef.get());
		}
	}

	/**
	 * activityRef is set before initQuiz, because everything reaches the activity through it;
	 * without a PushService instance, setup waits for onServiceStartCompleted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_survey);
		activityRef = new SoftReference<>(this);
		if (PushService.getInstance() == null)
			return;
		initQuiz();
	}

	/**
	 * On any fragment other than a question fragment or AnswerDetailFragment, including the start
	 * and feedback screens, back closes the survey through exitQuiz.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed while a question is showing. For AnswerDetailFragment, after
			// popping, the second-to-last entry in the list becomes currentFragment.
			if (currentFragment instanceof MultiChoiceQuestionFragment || currentFragment instanceof SingleAnswerQuestionFragment || currentFragment instanceof RatingQuestionFragment || currentFragment instanceof DescriptiveQuestionFragment) {
				return true;
			} else if (currentFragment instanceof AnswerDetailFragment) {
				getSupportFragmentManager().popBackStack();
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				currentFragment = fragments.get(fragments.size() - 2);
				return true;
			}

			exitQuiz();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
