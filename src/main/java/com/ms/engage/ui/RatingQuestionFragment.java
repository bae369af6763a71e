/*
 * Renders one survey question as a star rating bar or a labelled seek bar, chosen by the
 * question's offset. The question is taken from the host SurveyActivity at its current index. Its
 * fields drive the setup: subject is the star count or the seek bar maximum, sender is the
 * minimum, cursor is a saved answer, sortOrder is a default position, tags are the end labels, and
 * minScore/maxScore are drawable ids. Seek bar progress starts at 0, so values are shifted by the
 * minimum when set and when read. A floating label follows the thumb within screen-based bounds,
 * and getRatingValue and getSelectedValue expose the answer.
 */
package com.ms.engage.ui;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.CustomSeekBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RatingQuestionFragment extends Fragment {

	private RatingBar ratingBar;

	private QueryParams question;

	private SurveyActivity surveyActivity;

	private TextView questionView;

	private int questionIndex;

	private TextView questionNumberView;

	/**
	 * Set when a saved answer is restored or the user drags the thumb; getSelectedValue gives a
	 * real value only when it is true.
	 */
	private boolean seekBarTouched;

	CustomSeekBar seekBar;
	
	TextView progressLabel;
	
	/**
	 * Pixel bounds for the progress label, set in setupSeekBarView: maxX is the screen width minus
	 * 5dp, and minX is 15dp.
	 */
	int maxX, minX;

	private void setProgressLabel (String msg, boolean animate) {

		progressLabel.setText ( msg );

		if (animate) {
			// When animating, the label is placed 200 ms later, after the progress just set has
			// moved the thumb whose bounds positionProgressLabel reads.
			seekBar.postDelayed ( new Runnable () {

				@Override
				public void run () {
					positionProgressLabel ();
				}
			}, 200 );
		} else {
			positionProgressLabel ();
		}

	}

	private void setupRatingView (View root) {

		root.findViewById ( ViewIds.lyt_seekbar ).setVisibility ( View.GONE );
		root.findViewById ( ViewIds.lyt_rating ).setVisibility ( View.VISIBLE );

		ratingBar = (RatingBar) root.findViewById ( ViewIds.ratingBar );

		// Apply rating number
		String star = question.subject;
		if (star != null && star.length () != 0) {
			// subject holds the star count as a float string, so "5.0" gives 5 stars after the int
			// cast.
			float starNo = Float.parseFloat ( question.subject );
			ratingBar.setNumStars ( (int) starNo );
		}

		ratingBar.setStepSize ( 1f );

		String ratingValue = question.cursor;

		// A saved rating is applied unless it is empty or the "::skipped::" marker, which leaves
		// the bar unrated.
		if (ratingValue != null && ratingValue.length () != 0 && !question.cursor.equalsIgnoreCase ( "::skipped::" )) {
			Float ratingNumber = Float.parseFloat ( ratingValue );

			ratingBar.setRating ( ratingNumber );
		}

	}

	private void setupSeekBarView (View root) {

		root.findViewById ( ViewIds.lyt_rating ).setVisibility ( View.GONE );
		root.findViewById ( ViewIds.seekbar ).setVisibility ( View.VISIBLE );

		seekBar = (CustomSeekBar) root.findViewById ( ViewIds.seekbar );
		seekBar.setOnSeekBarChangeListener ( seekBarListener );
		// Apply range

		TextView minTxt = (TextView) root.findViewById ( ViewIds.l_value );

		String minLabel = question.sender;

		if (minLabel != null && minLabel.length () != 0) {
			// sender is the minimum; "1.0" is shown as "1" by the int cast.
			minTxt.setText ( "" + (int) Float.parseFloat ( question.sender ) );
			setProgressLabel ( "" + (int) Float.parseFloat ( question.sender ), true );
		}

		String maxLabel = question.subject;

		if (maxLabel != null && maxLabel.length () != 0) {
			TextView maxTxt = (TextView) root.findViewById ( ViewIds.r_value );
			maxTxt.setText ( "" + (int) Float.parseFloat ( question.subject ) );

			// Progress counts from 0, so the maximum is the width of the range: subject "10" and
			// sender "1" give a max of 9.
			float rangeValue = (Float.parseFloat ( question.subject ) - Float.parseFloat ( question.sender )) / 1f;

			seekBar.setMax ( (int) rangeValue );
		}

		ArrayList<String> option = question.tags;

		// Each end label needs at least two tags, so a single tag sets neither.
		if (option != null && option.size () > 1) {
			TextView minOption = (TextView) root.findViewById ( ViewIds.l_label );
			minOption.setText ( question.tags.get ( 0 ) );
		}

		if (option != null && option.size () > 1) {
			TextView maxOption = (TextView) root.findViewById ( ViewIds.r_label );
			maxOption.setText ( question.tags.get ( 1 ) );
		}

		// minScore and maxScore hold drawable ids, and -1 hides the matching end image.
		if (question.minScore != -1) {
			((ImageView) root.findViewById ( ViewIds.l_image )).setImageDrawable ( getResources().getDrawable ( question.minScore ) );
			root.findViewById ( ViewIds.l_image ).setVisibility ( View.VISIBLE );
		} else {
			root.findViewById ( ViewIds.l_image ).setVisibility ( View.GONE );
		}

		if (question.maxScore != -1) {
			((ImageView) root.findViewById ( ViewIds.r_image )).setImageDrawable ( getResources().getDrawable ( question.maxScore ) );
			root.findViewById ( ViewIds.r_image ).setVisibility ( View.VISIBLE );
		} else {
			root.findViewById ( ViewIds.r_image ).setVisibility ( View.GONE );
		}

		maxX = EngageUiUtils.getScreenWidth ( getContext() ) - EngageUiUtils.dpToPx ( getContext(), 5f );
		minX = EngageUiUtils.dpToPx ( getContext(), 15f );

		String seekbarValue = question.cursor;

		if (seekbarValue != null && seekbarValue.length () != 0 && !question.cursor.equalsIgnoreCase ( "::skipped::" )) {

			// A saved value is absolute, so the minimum is subtracted to get progress: cursor "7"
			// with sender "1" gives progress 6, and the label shows 7.
			int seekbarNumber = Integer.parseInt ( seekbarValue );
			int seekbarProgress = (int) (seekbarNumber - Float.valueOf ( question.sender ));

			seekBar.setProgress ( seekbarProgress );

			setProgressLabel ( "" + seekbarNumber, true );

			seekBarTouched = true;
		} else if (question.sortOrder != null && !question.sortOrder.isEmpty ()) {

			// With no saved answer, sortOrder sets a default position, shifted the same way and
			// tinted gray. seekBarTouched stays false, so this default does not count as an
			// answer.
			float seekbarNumber = Integer.parseInt ( question.sortOrder ) * 1 - Float.valueOf ( question.sender );

			seekBar.setProgress ( (int) seekbarNumber );
			seekBar.getProgressDrawable ().setColorFilter ( ContextCompat.getColor ( getContext(), ColorResources.gray_holo_light ), PorterDuff.Mode.SRC_IN );

			setProgressLabel ( question.sortOrder, true );
		}

	}

	private void positionProgressLabel () {

		Rect progressThumbRect = seekBar.getSeekBarThumb ().getBounds ();

		// While the thumb sits between minX and maxX minus the label width, the label is placed at
		// the thumb's centre minus a quarter of its width. Otherwise it is pinned to maxX minus
		// its width when the thumb is past the right limit, or to minX.
		if (progressThumbRect.right < (maxX - progressLabel.getWidth ()) && progressThumbRect.left > minX) {
			progressLabel.setX ( progressThumbRect.centerX () - progressLabel.getWidth () / 4 );
		} else {
			progressLabel.setX ( progressThumbRect.right > (maxX - progressLabel.getWidth ()) ? (maxX - progressLabel.getWidth ()) : minX );
		}

	}

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener () {

		@Override
		public void onStopTrackingTouch (SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch (SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags count, so setProgress calls from setup keep the gray tint and leave
			// seekBarTouched unchanged.
			if (fromUser) {
				// All seekbars manage the progress bar the same. Depending on
				// the min and steps, progress starts at 0
				RatingQuestionFragment.this.seekBar.getProgressDrawable ().clearColorFilter ();

				// Progress turns back into the shown value by adding the minimum: progress 4 with
				// sender "2" shows 6.
				float value = Float.valueOf ( question.sender ) + progress * 1;

				setProgressLabel ( "" + (int) value, false );
				seekBarTouched = true;

			}
		}
	};

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate ( R.layout.ratingbar_question_fragment, container, false );

		WeakReference<RatingQuestionFragment> weakReference = new WeakReference<RatingQuestionFragment> ( this );

		questionView = (TextView) root.findViewById ( ViewIds.txtQuestion );
		questionNumberView = (TextView) root.findViewById ( ViewIds.txtQuestionNo );

		// The host must be a SurveyActivity; the question is read at the index the activity
		// reports when the view is created.
		questionIndex = getSurveyActivity ().getCurrentQuestionIndex();

		question = getSurveyActivity ().questions.get ( questionIndex );

		questionView.setText ( question.folder );
		questionNumberView.setText ( "" + (questionIndex + 1) );

		// changes to show required question
		if (question.unreadOnly)
			root.findViewById ( ViewIds.txtMandatoryQuestion ).setVisibility ( View.VISIBLE );

		progressLabel = (TextView) root.findViewById ( ViewIds.progress_text_view );

		// offset picks the widget: levelFour builds the star rating, levelThree the seek bar, and
		// any other value leaves the layout as inflated.
		if (question.offset == AppConstants.levelFour) {
			setupRatingView ( root );
		} else if (question.offset == AppConstants.levelThree) {
			setupSeekBarView ( root );
		}

		return root;
	}


	public SurveyActivity getSurveyActivity () {

		if (surveyActivity == null) {
			surveyActivity = (SurveyActivity) getActivity();
		}

		return surveyActivity;
	}

	public float getRatingValue () {
		// Only meaningful after setupRatingView has assigned ratingBar.
		return ratingBar.getRating ();
	}

	/**
	 * Returns the selected value when the seek bar was touched. Note that int is
	 * stored as float per the question design. Otherwise returns -5 for a
	 * progress below the minimum, or -1.
	 */
	public int getSelectedValue () {

		if (seekBarTouched) {
			if (seekBar != null && question.sender != null) {
				// For example, progress 3 with sender "2.0" returns 5.
				return seekBar.getProgress () + (int) Float.parseFloat ( question.sender );
			} else if (seekBar != null) {
				return seekBar.getProgress ();
			}
		}

		// The minimum appears on both sides, so this test comes down to a negative progress.
		if (seekBar != null && (seekBar.getProgress () + (int) Float.parseFloat ( question.sender )) < (int) Float.parseFloat ( question.sender ))
			return -5;

		return -1;
	}

}
