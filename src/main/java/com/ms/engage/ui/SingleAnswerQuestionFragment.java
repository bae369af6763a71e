/*
 * Shows one survey question, read from the hosting SurveyActivity's quizData at its current index,
 * with a single answer field whose behaviour depends on question.type. levelFive opens a date
 * picker, levelSix opens a colleague picker and levelEight opens a project picker through the
 * activity; any other type shows the saved answer in a disabled field. Saved answers come from
 * question.cursor, where "::skipped::" counts as no answer and picker answers are stored as
 * "id:name". Picker results return through setSelectedUser and setSelectedTeam, which use
 * displayAnswer to show the choice with a close icon that clears it along with the activity's id
 * lists.
 */
package com.ms.engage.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.datetimepicker.DatePickerCallback;
import com.ms.engage.datetimepicker.DatePickerDialogs;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.widget.TextAwesome;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SingleAnswerQuestionFragment extends Fragment
{
	
	public EditText answerEdit;
	private TextView questionText;
	private TextView questionNumberText;
	/**
	 * Held so that setSelectedUser can reach the activity through the fragment.
	 */
	private WeakReference<SingleAnswerQuestionFragment> selfRef;
	private int questionIndex;
	private RequestItem surveyState;
	/**
	 * Set by loadQuestion. Here dateFrom is the date pattern of stored answers, cursor is the
	 * saved answer, and sender and subject are the picker's minimum and maximum dates.
	 */
	private QueryParams question;

	/**
	 * The field uses the month-first pattern when dateFrom is "mm/dd/yyyy" in any case, and the
	 * day-first pattern otherwise. The same choice is made when writing and when re-parsing the
	 * field, so the two must stay in step. Both formats use the default locale.
	 */
	String displayDatePattern = "MMM d, yyyy";
	String apiDatePattern = "d MMM, yyyy";
	SimpleDateFormat displayDateFormat = new SimpleDateFormat(displayDatePattern);
	SimpleDateFormat apiDateFormat = new SimpleDateFormat(apiDatePattern);
	/**
	 * Set in onCreateView from AppSettings.iconStyle; it picks between the solid and regular
	 * calendar and group glyphs.
	 */
	boolean hasSolidIcons = false;
	Calendar calendar = Calendar.getInstance();

	public SingleAnswerQuestionFragment() {
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				answerEdit.setText(displayDateFormat.format(calendar.getTime()));
			}
		};
	}

	/**
	 * The picker starts on today's date, with two exceptions. If the field has text, that text is
	 * parsed back with the format that wrote it and the clear button is enabled. Otherwise, a
	 * saved cursor other than "::skipped::" is parsed with the dateFrom pattern. Any exception,
	 * including a parse failure or a null dateFrom, is printed and skips show(), so no dialog
	 * appears.
	 */
	private void showDatePicker() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(question.dateFrom,
					Locale.ENGLISH);

			DatePickerDialogs.Builder dialogBuilder = new DatePickerDialogs.Builder(
					this.getActivity().getSupportFragmentManager());
			Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
			dialogBuilder.setListener(pickerListener);
			dialogBuilder.setInitialDate(new Date(mCalendar.getTimeInMillis()));
			dialogBuilder.setDateOnly(true);
			if (answerEdit.getText().length() != 0) {
				dialogBuilder.setShowClearButton(true);
				if (question.dateFrom != null
						&& question.dateFrom.equalsIgnoreCase("mm/dd/yyyy")) {
					dialogBuilder.setInitialDate(displayDateFormat.parse(answerEdit.getText()
							.toString()));
				} else {
					dialogBuilder.setInitialDate(apiDateFormat.parse(answerEdit.getText().toString()));
				}
			} else {
				if (question.cursor != null && !question.cursor.isEmpty()
						&& !question.cursor.equalsIgnoreCase("::skipped::"))
					dialogBuilder.setInitialDate(dateFormat.parse(question.cursor));
			}
			if (question.sender != null && !question.sender.isEmpty()) {
				// The minimum is passed in epoch milliseconds and the maximum as a Date.
				dialogBuilder.setMinDate(dateFormat.parse(question.sender).getTime());
			}
			if (question.subject != null && !question.subject.isEmpty()) {
				dialogBuilder.setMaxDate(dateFormat.parse(question.subject));
			}
			dialogBuilder.build().show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Writes the chosen date into the field in the display format that dateFrom selects. Clearing
	 * empties the field, and cancelling leaves it unchanged.
	 */
	private final DatePickerCallback pickerListener = new DatePickerCallback() {

		@Override
		public void onCancel() {

		}

		@Override
		public void onDateSelected(Date date) {

			SimpleDateFormat sdf = null;

			// This must match the format showDatePicker uses to parse the field, or reopening the
			// picker would fail to parse.
			if (question.dateFrom != null
					&& question.dateFrom.equalsIgnoreCase("mm/dd/yyyy"))
				sdf = displayDateFormat;
			else
				sdf = apiDateFormat;

			String formattedDate = sdf.format(date.getTime());

			answerEdit.setText(formattedDate);

		}

		@Override
		public void onClear() {
			answerEdit.setText("");
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View viewLayout =  inflater.inflate(R.layout.single_answer_question_fragment, container, false);
		selfRef = new WeakReference<>(this);
		loadQuestion();
		hasSolidIcons = AppSettings.iconStyle != -1;

		questionText = (TextView) viewLayout.findViewById(ViewIds.txtQuestion);
		questionNumberText = (TextView) viewLayout.findViewById(ViewIds.txtQuestionNo);
		
		questionText.setText(question.text);
		// The index is zero-based, so index 0 shows as "1".
		questionNumberText.setText(""+(questionIndex+1));
		if(question.mandatory)
			viewLayout.findViewById(ViewIds.txtMandatoryQuestion).setVisibility(View.VISIBLE);

		answerEdit = (EditText) viewLayout.findViewById(ViewIds.edt_answer);
		answerEdit.setVisibility(View.VISIBLE);
		answerEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		if(question.type == AppConstants.levelFive)
		{
			// Both the field and its parent open the picker, so taps on either area respond.
			viewLayout.findViewById(ViewIds.edt_answer_parent).setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View arg0) {
					showDatePicker();
				}
			});
			answerEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDatePicker();
				}
			});
			answerEdit.setEnabled(true);
			answerEdit.setMinLines(1);
			if(hasSolidIcons) {
				((TextAwesome) viewLayout.findViewById(ViewIds.icon)).setText(StringResourceIds.far_fa_calendar_alt);
			} else	{
				((TextAwesome) viewLayout.findViewById(ViewIds.icon)).setText(StringResourceIds.fa_calendar);
			}
			viewLayout.findViewById(ViewIds.icon).setVisibility(View.VISIBLE);
			answerEdit.setHint(StringResourceIds.select_date_str);

			// A saved cursor is parsed with the dateFrom pattern and rewritten in the display
			// format; a failure is printed and leaves the field empty.
			if(question.cursor != null && question.cursor.length() != 0 && !question.cursor.equalsIgnoreCase("::skipped::"))
			{
				try {
					Date date = new SimpleDateFormat(question.dateFrom, Locale.ENGLISH)
							.parse(question.cursor);
					if (question.dateFrom != null
							&& question.dateFrom.equalsIgnoreCase("mm/dd/yyyy"))
						answerEdit.setText(displayDateFormat.format(date));
					else
						answerEdit.setText(apiDateFormat.format(date));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		else if(question.type == AppConstants.levelSix)
		{
			((SurveyActivity)getActivity()).colleagueIds.clear();
			((SurveyActivity)getActivity()).projectKey = "";
			// The activity's colleague ids and projectKey have just been reset. A cursor such as
			// "u1:Name" then shows "Name" and re-adds "u1" to colleagueIds, while a cursor without
			// a colon only gets the hint.
			if(question.cursor != null && question.cursor.length() != 0 && !question.cursor.equalsIgnoreCase("::skipped::") && question.cursor.split(":").length > 1)
			{
				viewLayout.findViewById(ViewIds.right_arrow).setVisibility(View.VISIBLE);
				viewLayout.findViewById(ViewIds.icon).setVisibility(View.VISIBLE);
				displayAnswer(question.cursor.split(":")[1]);
				((SurveyActivity)getActivity()).colleagueIds.add(question.cursor.split(":")[0]);
			}
			else {
				answerEdit.setHint(StringResourceIds.select_a_colleague);
			}
			answerEdit.setMinLines(1);
			answerEdit.setTextColor(getResources().getColor(ColorResources.white));
			((TextAwesome)viewLayout.findViewById(ViewIds.icon)).setText(StringResourceIds.fa_user);
			viewLayout.findViewById(ViewIds.icon).setVisibility(View.VISIBLE);
			answerEdit.setEnabled(true);
			viewLayout.findViewById(ViewIds.edt_answer_parent).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((SurveyActivity)getActivity()).showColleaguePicker();
				}
			});
			answerEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((SurveyActivity)getActivity()).showColleaguePicker();
				}
			}); 
		}
		else if(question.type == AppConstants.levelEight)
		{
			((SurveyActivity)getActivity()).projectIds.clear();
			((SurveyActivity)getActivity()).projectKey = "";
			// Uses the same "id:name" restore as the colleague branch, but feeds projectIds;
			// without a valid cursor, projectIds is emptied and the hint is shown.
			if(question.cursor != null && question.cursor.length() != 0 && !question.cursor.equalsIgnoreCase("::skipped::") && question.cursor.split(":").length > 1)
			{	displayAnswer(question.cursor.split(":")[1]);
			((SurveyActivity)getActivity()).projectIds.add(question.cursor.split(":")[0]);
			}
			else
			{
				answerEdit.setHint(StringResourceIds.mangoprojects_display_name);
				((SurveyActivity)getActivity()).projectIds.clear();
			}
			answerEdit.setMinLines(1);
			answerEdit.setTextColor(getResources().getColor(ColorResources.white));
			if(hasSolidIcons) {
				((TextAwesome) viewLayout.findViewById(ViewIds.icon)).setText(StringResourceIds.far_fa_users);
			} else {
				((TextAwesome) viewLayout.findViewById(ViewIds.icon)).setText(StringResourceIds.fa_group);
			}
			viewLayout.findViewById(ViewIds.right_arrow).setVisibility(View.VISIBLE);
			viewLayout.findViewById(ViewIds.icon).setVisibility(View.VISIBLE);
			answerEdit.setEnabled(true);
			viewLayout.findViewById(ViewIds.edt_answer_parent).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((SurveyActivity)getActivity()).openProjectPicker(question);
				}
			});
			answerEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((SurveyActivity)getActivity()).openProjectPicker(question);
				}
			}); 
		}else{
			// Other types only display the saved cursor; the field is disabled and its click
			// listener does nothing.
			if(question.cursor != null && question.cursor.length() != 0) {
				answerEdit.setText(question.cursor);
			}
			answerEdit.setEnabled(false);
			answerEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}	

		return viewLayout;
	}

	/**
	 * Given a picked team, shows its name via displayAnswer. For null, it empties the field,
	 * clears projectIds and removes the close icon, background and touch handler before restoring
	 * the hint. It does nothing before the view exists.
	 */
	public void setSelectedTeam(final MediaAlbum media) {
		if(answerEdit != null) {
			if(media != null) {
				displayAnswer(media.name);
			} else {
				answerEdit.setText("");
				((SurveyActivity)getActivity()).projectIds.clear();
				answerEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				answerEdit.setBackgroundColor(0);
				answerEdit.setOnTouchListener(null);

				answerEdit.setHint(StringResourceIds.mangoprojects_display_name);
			}

		}
	}
	/**
	 * Counterpart of setSelectedTeam for colleagues, clearing colleagueIds on null. The keyboard
	 * is hidden in every case, even when answerEdit is null.
	 */
	public void setSelectedUser(final UserProfile selectedColleague) {
		if(answerEdit != null) {
			if(selectedColleague != null) {
				displayAnswer(selectedColleague.name);
			} else {
				answerEdit.setText("");
				((SurveyActivity)getActivity()).colleagueIds.clear();
				answerEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				answerEdit.setBackgroundColor(0);
				answerEdit.setOnTouchListener(null);

				answerEdit.setHint(StringResourceIds.select_a_colleague);
			}

		}
		EngageUtils.hideKeyboard(selfRef.get().getActivity());
	}
	
	/**
	 * Shows a chosen value as a dimmed, rounded chip with a close icon on the right; null or empty
	 * values are ignored.
	 */
	void displayAnswer(final String value) {
		if(answerEdit != null && value != null && !value.isEmpty()) {
			answerEdit.setText(value);
			answerEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_coworker, 0);
			answerEdit.setBackgroundResource(R.drawable.black_fill_round_rect);
			answerEdit.setAlpha(0.65f);
			answerEdit.setHint("");
			answerEdit.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// Tap on the right-hand close icon clears the selection
						if (event.getRawX() >= (answerEdit.getRight() - (answerEdit.getCompoundDrawables()[2].getBounds().width())-20)) 
						{
							// Clearing resets colleagueIds, projectIds and projectKey, whichever
							// picker this field belongs to.
							answerEdit.setText("");
							((SurveyActivity)getActivity()).colleagueIds.clear();
							((SurveyActivity)getActivity()).projectIds.clear();
							answerEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							answerEdit.setBackgroundColor(-1);
							answerEdit.setOnTouchListener(null);
							((SurveyActivity)getActivity()).projectKey = "";
							
							if(question.type == AppConstants.levelSix)
								answerEdit.setHint(StringResourceIds.select_a_colleague);
							else
							answerEdit.setHint(StringResourceIds.mangoprojects_display_name);
							// Returning true consumes the release, so the click listener does not
							// open the picker; other touches return false and reach it.
							return true;
						}
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Fails with a ClassCastException if the host activity is not a SurveyActivity, and the
	 * current index must lie within quizData.items.
	 */
	public void loadQuestion()
	{
		SurveyActivity activity = (SurveyActivity) getActivity();
		surveyState = activity.quizData;
		questionIndex = activity.getCurrentQuestionIndex();
		question = surveyState.items.get(questionIndex);
	}
}
