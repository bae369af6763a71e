/*
 * Lock screen that unlocks with a four-digit PIN typed on an on-screen keypad, or with a
 * fingerprint when the device supports it and the user has turned it on. Digits collect in
 * enteredPin and are echoed into four boxes. At the fourth digit, verifyPin compares them with the
 * stored passcode_lock_string. A match, or a fingerprint success, saves a lock timestamp and
 * starts autoSubmitRunnable, which fills any empty boxes and finishes with RESULT_OK. Misses are
 * counted in local_pin_attempts and checked against num_password_attempts, which can lock the
 * keypad or ask the server through ApiRequests.attemptMpinCheck. intercept and onDone react to
 * what comes back. The "Turn_Off_Pin" action skips fingerprint, saves a lock time of 0 and leaves
 * FROM_PASSCODE out of the result.
 */
package com.ms.engage.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.network.Listener;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.FingerprintHelper;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.FingerprintAuthListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.util.HashMap;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

public class PasscodeScreen extends android.support.v7.app.AppCompatActivity implements 
													  View.OnTouchListener, FingerprintAuthListener.AuthCallback, OnClickListener, Interceptor2,Listener {
	
	/**
	 * Digits typed so far. onCreate and clearPinEntry reset it to "", and the erase button trims
	 * one digit at a time.
	 */
	private String 		enteredPin;
	/**
	 * Exactly four boxes; box i shows digit i of enteredPin.
	 */
	private EditText 	pinBoxes[];
	private TextView 	failAttemptText;
	private Dialog touchIdDialog;
	private TextView touchIdStatusText;

	/**
	 * Created on the activity's thread at construction; it runs autoSubmitRunnable and the
	 * account-suspended dialog.
	 */
	private Handler uiHandler 	= 	new Handler();
	/**
	 * Set only by autoSubmitRunnable just before finish. onDestroy checks it to decide whether to
	 * mark the app minimized.
	 */
	private boolean passcodeVerified;
	/**
	 * True when the intent action equals "Turn_Off_Pin", ignoring case; the result intent then
	 * carries no FROM_PASSCODE extra.
	 */
	boolean 	turnOffPinMode 			=	false;
	/**
	 * Loaded from local_pin_attempts in onCreate, saved after every miss and written back to 0 on
	 * a PIN match.
	 */
	int 			failedAttempts 	= 0;
	/**
	 * A value of -1 means no limit. A miss then only shows a toast, with no lockout and no server
	 * check.
	 */
	int 			maxAttempts 		= -1;
	

	FingerprintHelper fingerprintManager;
	private FingerprintAuthListener fingerprintListener;
	LinearLayout pinHeaderLayout;
	/**
	 * Set to true only when the result is delivered.
	 */
	private boolean finishing;

	// These are the clicks from number key pad on the PIN EditText.
	private final OnClickListener keypadClickListener = new OnClickListener() {
		public void onClick(View v)
		{ 
			// The whole keypad is ignored while the first box is disabled. verifyPin and onStart
			// disable it near the limit when offline, and onDone enables it again.
			if (pinBoxes[0].isEnabled()) {
				// onCreate attaches this listener only to button0 through button9, so one branch
				// always replaces the -1.
				int num = -1;
				final int id = v.getId();
				if (id == ViewIds.button0) {
					num = 0;
				} else if (id == ViewIds.button1) {
					num = 1;
				} else if (id == ViewIds.button2) {
					num = 2;
				} else if (id == ViewIds.button3) {
					num = 3;
				} else if (id == ViewIds.button4) {
					num = 4;
				} else if (id == ViewIds.button5) {
					num = 5;
				} else if (id == ViewIds.button6) {
					num = 6;
				} else if (id == ViewIds.button7) {
					num = 7;
				} else if (id == ViewIds.button8) {
					num = 8;
				} else if (id == ViewIds.button9) {
					num = 9;
				}

				if (enteredPin.length() <= 4) {
					final String numWanted = String.valueOf(num);

					enteredPin = enteredPin + numWanted;
					// This guard keeps the box index within 0..3.
					if (enteredPin.length() <= 4) {
						pinBoxes[enteredPin.length() - 1].setText(numWanted);
					}
					Log.v("PinView", "User entered " + enteredPin.length() + " digits");

					if (enteredPin.length() >= 4) {
						// verifyPin is posted, so it runs on a later pass of the message queue
						// after this click returns.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								verifyPin();
							}
						});
					} else if (pinBoxes[enteredPin.length() - 1].isEnabled()) {
						pinBoxes[enteredPin.length()].requestFocus();
					}
				}
			}
		}
	};


	/**
	 * Accepts a single character only when it parses to a digit from 0 to 9. Longer input and
	 * non-digits such as "-" become "", and an empty source (a deletion) returns null, which keeps
	 * the edit as is.
	 */
	private final InputFilter pinInputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source.length() > 1) {
				return "";
			} else if (source.length() == 0) {
				return null;
			} else {
				try {
					final int   num = Integer.parseInt(source.toString());
					if (num >= 0 && num <= 9)
					{ return String.valueOf(num); }
				} catch (NumberFormatException e1) {
				}
			}
			return "";
		}
	};

	@Override
	public void onAuthError(int errorCode, CharSequence errString) {
		// Only the lockout error is handled: the dialog closes, touchid_error is shown and the
		// keypad comes back. Other errors leave the screen unchanged.
		if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT)
		{
			if (touchIdDialog != null)
			{ touchIdDialog.dismiss(); }

			findViewById(ViewIds.touchid_error).setVisibility(View.VISIBLE);
			findViewById(ViewIds.keyboard_lyt).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAuthHelp(int helpCode, CharSequence helpString) {

		if (touchIdDialog != null) {
			TextView txt = (TextView) touchIdDialog.findViewById(ViewIds.txt1);

			// Fades the status text from black to transparent over 500 ms, then back once in
			// reverse, about one second in all.
			ObjectAnimator colorAnim = ObjectAnimator.ofInt(txt, "textColor", Color.BLACK, Color.TRANSPARENT);
			colorAnim.setDuration(500);
			colorAnim.setEvaluator(new ArgbEvaluator());
			colorAnim.setRepeatCount(1);
			colorAnim.setRepeatMode(ValueAnimator.REVERSE);
			colorAnim.start();

			// After 250 ms the text becomes click_to_reload, unless it already reads that,
			// compared ignoring case.
			if (touchIdStatusText != null && !touchIdStatusText.getText().toString().equalsIgnoreCase(getString(StringResourceIds.click_to_reload))) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						touchIdStatusText.setText(getString(StringResourceIds.click_to_reload));
					}
				}, 250);
			}
		}
	}

	private void showTouchIdDialog() {

		// A new dialog is built only when none exists or the current one is not showing, so
		// repeated onResume calls do not stack dialogs.
		if (touchIdDialog == null || (touchIdDialog != null && !touchIdDialog.isShowing())) {
			touchIdDialog = new Dialog(PasscodeScreen.this,
					R.style.nobackgroudDialog);
			touchIdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			touchIdDialog.setContentView(R.layout.touch_id_dialog);
			touchIdDialog.setCanceledOnTouchOutside(false);
			touchIdDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			touchIdDialog.getWindow().setLayout(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			touchIdDialog.findViewById(ViewIds.lyt_confirmation).setVisibility(View.VISIBLE);
			touchIdDialog.findViewById(ViewIds.lyt_error).setVisibility(View.GONE);

			TextView txtNo = (TextView) touchIdDialog.findViewById(ViewIds.txt_no);
			TextView txtYes = (TextView) touchIdDialog.findViewById(ViewIds.txt_yes);
			touchIdStatusText = (TextView) touchIdDialog.findViewById(ViewIds.txt1);
			TextView statusDesc = (TextView) touchIdDialog.findViewById(ViewIds.txt2);


			// The "no" button and its divider are hidden, so one button remains, and it is
			// relabeled as cancel.
			txtNo.setVisibility(View.GONE);
			touchIdDialog.findViewById(ViewIds.view1).setVisibility(View.INVISIBLE);

			touchIdStatusText.setText(String.format(getString(StringResourceIds.touch_id_alert_title),getString(StringResourceIds.app_name)));
			statusDesc.setText(getString(StringResourceIds.txt_authenticate_touchid));

			txtYes.setText(getString(StringResourceIds.cancel_txt));

			// Any dismissal (cancel, lockout or success) makes the keypad visible again; on
			// success autoSubmitRunnable hides it again.
			touchIdDialog.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface arg0) {
					arg0.dismiss();
					findViewById(ViewIds.keyboard_lyt).setVisibility(View.VISIBLE);
				}
			});


			txtYes.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					touchIdDialog.dismiss();
				}
			});
			touchIdDialog.show();
		}
	}

	@Override
    public void onAuthSucceeded() {

		if (touchIdDialog != null) {
			touchIdDialog.dismiss();
		}
		// Follows the PIN-match path of verifyPin, but always stores the current time and does not
		// reset local_pin_attempts.
		saveLockTime(System.currentTimeMillis());
		uiHandler.postDelayed(autoSubmitRunnable, 0);
		EngageUtils.setPasscodeShown(true, getApplicationContext());
    }

    @Override
    public void onAuthFailed() {
         if(touchIdDialog!=null){

			TextView txt = (TextView) touchIdDialog.findViewById(ViewIds.txt1);

			ObjectAnimator colorAnim = ObjectAnimator.ofInt(txt, "textColor", Color.BLACK, Color.TRANSPARENT);
			colorAnim.setDuration(500);
			colorAnim.setEvaluator(new ArgbEvaluator());
			colorAnim.setRepeatCount(1);
			colorAnim.setRepeatMode(ValueAnimator.REVERSE);
			colorAnim.start();

			// Same flash and delayed relabel as in onAuthHelp.
			if (touchIdStatusText != null && !touchIdStatusText.getText().toString().equalsIgnoreCase(getString(StringResourceIds.click_to_reload))) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						touchIdStatusText.setText(getString(StringResourceIds.click_to_reload));
					}
				}, 250);
			}

         }
    }
	/**
	 * Empties all four boxes and enteredPin and returns focus to the first box; used after every
	 * miss.
	 */
	private void clearPinEntry() {
		pinBoxes[0].setText("");
		pinBoxes[1].setText("");
		pinBoxes[2].setText("");
		pinBoxes[3].setText("");
		enteredPin =	"";
		pinBoxes[0].requestFocus();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passcode_lock_layout);

		TextView label = ((TextView)findViewById(ViewIds.passcodelock_prompt));
		// The prompt is set in order: the default, then any "message" extra, then the default
		// again in Turn_Off_Pin mode, so that mode ignores the extra.
		label.setText(StringResourceIds.enter_your_pin_str);

		this.pinHeaderLayout =	(LinearLayout) findViewById(ViewIds.pin_header_layout);
		setupToolbar();
		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
			String	message	=	extras.getString("message");
			if(message!=null) {
				label.setText(message);
			}
		}
		if(getIntent().getAction()	!=	null) {
			if(getIntent().getAction().equalsIgnoreCase("Turn_Off_Pin")) {
				turnOffPinMode	=	true;
				label.setText(StringResourceIds.enter_your_pin_str);
			}
		}

		InputFilter[] filters;
		filters 	=	new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(1);
		enteredPin	=	"";

		failAttemptText = ((TextView)findViewById(ViewIds.failAttempt));

		this.pinBoxes = new EditText[4];
		this.pinBoxes[0] = ((EditText)findViewById(ViewIds.pinBox0));
		this.pinBoxes[1] = ((EditText)findViewById(ViewIds.pinBox1));
		this.pinBoxes[2] = ((EditText)findViewById(ViewIds.pinBox2));
		this.pinBoxes[3] = ((EditText)findViewById(ViewIds.pinBox3));


		// Each box routes touches to onTouch, which consumes taps, so digits come only from the
		// keypad.
		this.pinBoxes[0].setOnTouchListener(this);
		this.pinBoxes[1].setOnTouchListener(this);
		this.pinBoxes[2].setOnTouchListener(this);
		this.pinBoxes[3].setOnTouchListener(this);

		findViewById(ViewIds.button0).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button1).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button2).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button3).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button4).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button5).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button6).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button7).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button8).setOnClickListener(keypadClickListener);
		findViewById(ViewIds.button9).setOnClickListener(keypadClickListener);

		findViewById(ViewIds.button_erase).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the last digit, then clears and focuses its box; for example, "123"
				// becomes "12" and box 2 is emptied. Nothing happens when no digit has been
				// entered.
				if (enteredPin.length() > 0 && enteredPin.length() <= 4)
				{
					enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
					pinBoxes[enteredPin.length()].setText("");
					pinBoxes[enteredPin.length()].requestFocus();
				}
			}
		});
		// The attempt counters load after this call; onStart, which runs after onCreate, is the
		// first to use them.
		startAuthentication();
		failedAttempts = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getInt("local_pin_attempts", 0);
		// num_password_attempts is stored as a string, so it is parsed here; a missing key gives
		// -1, meaning no limit.
		maxAttempts = Integer.parseInt(getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("num_password_attempts", "-1"));
		
	}

	private void startAuthentication()
	{
		// Fingerprint is used only on API 23 or higher, outside Turn_Off_Pin mode, when
		// fingerprintSupportType is 1, isTouchIDSet is true and setupFingerprint succeeds. Every
		// other path focuses the first box and shows the keypad. Listening itself starts in
		// onResume.
		if (Build.VERSION.SDK_INT >= 23 &&
				(getIntent().getAction() == null || (getIntent().getAction() != null && !getIntent().getAction().equalsIgnoreCase("Turn_Off_Pin"))))
		{

			SharedPreferences prefs = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
			boolean isTouchIdSet = prefs.getBoolean("isTouchIDSet", false);
			if (EngageApp.fingerprintSupportType == 1)
			{
				if (isTouchIdSet)
				{
					fingerprintManager = new FingerprintHelper(PasscodeScreen.this);
					if (fingerprintManager.setupFingerprint()) {
						fingerprintListener = new FingerprintAuthListener(this, PasscodeScreen.this);
					}
					else
					{ pinBoxes[0].requestFocus(); findViewById(ViewIds.keyboard_lyt).setVisibility(View.VISIBLE); }
				}
				else {
					pinBoxes[0].requestFocus(); findViewById(ViewIds.keyboard_lyt).setVisibility(View.VISIBLE);
				}
			}
			else {
				pinBoxes[0].requestFocus(); findViewById(ViewIds.keyboard_lyt).setVisibility(View.VISIBLE);
			}
		}
		else {
			pinBoxes[0].requestFocus();
			findViewById(ViewIds.keyboard_lyt).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EngageCache.passcodeScreenActive =	false;
		SharedPreferences pref = this.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		// When pin_required is false, the passcode-shown state is reset as the screen goes away.
		if(!pref.getBoolean("pin_required",false)) {
			EngageUtils.setPasscodeShownReset(false, this);
		}

		// Leaving without an unlock, outside Turn_Off_Pin mode, saves restoreAppState as false and
		// isMinimized as true.
		if (!passcodeVerified)
		{
			if (getIntent().getAction() == null ||
					(getIntent().getAction() != null && !getIntent().getAction().equalsIgnoreCase("Turn_Off_Pin")))
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("restoreAppState", false);
				editor.putBoolean("isMinimized", true);
				editor.commit();
			}
		}
	}

	private void verifyPin() {
		String secPinData = getSharedPreferences(AppConstants.pulseSettingsPrefsName,Context.MODE_PRIVATE).getString("passcode_lock_string", "");
		failAttemptText.setText("");
		if (secPinData.equals(enteredPin)) {
			// Turning the PIN off stores 0 as the lock time instead of the current time.
			if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("Turn_Off_Pin")){
				saveLockTime(0);
			}else {
				saveLockTime(System.currentTimeMillis());
			}
			uiHandler.postDelayed(autoSubmitRunnable, 0);
			EngageUtils.setPasscodeShown(true, getApplicationContext());
			getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE).edit().putInt("local_pin_attempts", 0).commit();
		} else {
			// The miss count is saved at once, so it survives a restart of the screen.
			failedAttempts ++;
			getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE).edit().putInt("local_pin_attempts", failedAttempts).commit();
			if(maxAttempts != -1)
			{
				// With a limit of 5, the fourth miss while offline hides the keypad and disables
				// the first box, which blocks keypad input. Online, the fifth and later misses are
				// sent to the server with the count.
				if(!EngageUtils.isNetworkConnected(this) && failedAttempts >= (maxAttempts-1))
				{
					pinBoxes[0].requestFocus(); findViewById(ViewIds.keyboard_lyt).setVisibility(View.INVISIBLE); pinBoxes[0].setEnabled(false);
				}
				else if(failedAttempts >= maxAttempts)
				{
					ApiRequests.attemptMpinCheck(this, failedAttempts);
				}
			} 
			
			if(maxAttempts != -1) {
				failAttemptText.setVisibility(View.VISIBLE);
				if (!EngageUtils.isNetworkConnected(this) && failedAttempts >= (maxAttempts - 1)) {
					failAttemptText.setText(StringResourceIds.no_network_connection);
				} else {
					// One miss shows failed_attempt; more show failed_attempts formatted with the
					// count, for example "3".
					failAttemptText.setText(failedAttempts == 1 ? getString(StringResourceIds.failed_attempt) :
							String.format(getString(StringResourceIds.failed_attempts), "" + failedAttempts));
				}
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(StringResourceIds.str_invalid_passcode), Toast.LENGTH_SHORT);
			}
			// The entry is cleared after every miss, whether or not a limit applies.
			clearPinEntry();
			
		}
	}

	// Fills empty PIN boxes one per tick; once all are filled, returns the result and finishes.
	private final Runnable autoSubmitRunnable = new Runnable() {
		public void run()
		{
			// After a PIN match all boxes are full, so the first run reaches the last box and
			// finishes. After a fingerprint with empty boxes, four runs 100 ms apart each fill one
			// box with "0", and the fifth finishes, about 400 ms later.
			for (int pos = 0; pos < pinBoxes.length; pos++){

				if (pinBoxes[pos].getText().toString().length() == 0) {
					pinBoxes[pos].setText("0");
					pinBoxes[pos].requestFocus();
					findViewById(ViewIds.keyboard_lyt).setVisibility(View.GONE);
					break;
					
				} else if (pos == pinBoxes.length - 1)
				{
					finishing = true;
					Intent data = new Intent();
					if (!turnOffPinMode) {
						// An empty FROM_PASSCODE extra marks a normal unlock; it is left out when
						// turning the PIN off.
						data.putExtra("FROM_PASSCODE", "");
					}
					setResult(RESULT_OK, data);
					// Set before finish so that onDestroy does not mark the app minimized.
					passcodeVerified = true;
					finish();
					return;
				}
			}

			uiHandler.postDelayed(autoSubmitRunnable, 100);
		}
	};

	
	private void saveLockTime(long time) {
		SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE).edit();
		// Written under AppConstants.timeStampKey with commit, which saves synchronously.
		editor.putLong(AppConstants.timeStampKey, time);
		editor.commit();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming down and up events keeps the boxes' own touch handling from seeing a tap.
		if( (event.getAction() == MotionEvent.ACTION_DOWN) ||
			(event.getAction() == MotionEvent.ACTION_UP)	) {
				return true;
		}
		return false;
	}

	/**
	 * setupToolbar registers this activity for the title click, which lands here and has no
	 * effect.
	 */
	@Override
	public void onClick(View v)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handle the back button
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks the activity held by BaseActivity.activityReference as an external launch,
			// when one is held.
			if(BaseActivity.activityReference!=null) {
				if(BaseActivity.activityReference.get()!=null) {
					BaseActivity.activityReference.get().isExternalLaunch	=	true;
				}
			}
			if(getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("Turn_Off_Pin")){
				finish();
			}else {
				// Outside Turn_Off_Pin mode, back restarts the task at DummyActivityForPassCode
				// through makeRestartActivityTask, then closes this screen and marks the passcode
				// as shown.
				final ComponentName componentName = new Intent(getApplicationContext(), DummyActivityForPassCode.class).getComponent();
				Intent mainIntent = Intent.makeRestartActivityTask(componentName);
				startActivity(mainIntent);
				finish();
				EngageUtils.setPasscodeShown(true, getApplicationContext());
			}
			setResult(Activity.RESULT_CANCELED);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void openLoginScreen()
	{ 
		// Clears the current task, so the login screen starts a fresh one.
		Intent intent = new Intent(this, LoginView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public Response2 intercept(Request2 request) {
		
		// Only request type 520 is acted on. Its data map supplies the message, and the request
		// tag chooses the action.
		if(request.requestType == 520)
		{
			
			final String	tag = request.tag+"";
			final String message = ((HashMap)request.response.responseMap.get("data")).get("message")+"";
			if(tag.equalsIgnoreCase("ACCOUNT_SUSPENDED"))
			{
				// Posted to uiHandler so the view changes and the dialog run on the UI thread.
				uiHandler.post(new Runnable() {
					public void run() {
						findViewById(ViewIds.keyboard_lyt).setVisibility(View.GONE);
						showAccountSuspendedDialog(message);
					}
				});
			}
			else if(tag.equalsIgnoreCase("ACTION_MISMATCH"))
			{
				// ACTION_MISMATCH re-reads the limit, since the stored num_password_attempts may
				// have changed.
				maxAttempts = Integer.parseInt(getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("num_password_attempts", "-1"));
			}
		}
		
		// Every request's response is returned unchanged.
		return request.response;
	}

	private void setupToolbar()
	{
		Toolbar view = (Toolbar) findViewById(ViewIds.headerBar);
		HeaderBarManager toolbarHelper = new HeaderBarManager(this, view);
		toolbarHelper.setTitleWithClick(getString(StringResourceIds.str_pin), this);
	}

	private void showAccountSuspendedDialog(String message)
	{
		// The dialog has one OK button and does not close on an outside touch. OK closes this
		// screen and opens login.
		android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.customMaterialDialogNoTiitle);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				finish();
				openLoginScreen();
			}
		});
		Dialog dialog		=	dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops fingerprint listening while paused; onResume starts it again.
		if (fingerprintManager != null){
			if (fingerprintListener != null){
				fingerprintManager.cancelAuthentication(fingerprintListener);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Hides any lockout message on every resume.
		findViewById(ViewIds.touchid_error).setVisibility(View.GONE);
		EngageUtils.setPasscodeShown(true, getApplicationContext());

		// True only when startAuthentication created both the helper and the listener; the dialog
		// then covers the hidden keypad.
		if (fingerprintManager != null && fingerprintListener != null)
		{
			fingerprintManager.authenticate(fingerprintListener);
			showTouchIdDialog();
			findViewById(ViewIds.keyboard_lyt).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restores the failure text from the stored count, and locks the keypad again when offline
		// at maxAttempts - 1 or more misses.
		if(maxAttempts != -1)
		{
			if(failedAttempts != 0)
			{
				failAttemptText.setText(failedAttempts == 1 ? getString(StringResourceIds.failed_attempt) :
					String.format(getString(StringResourceIds.failed_attempts), ""+failedAttempts));
				failAttemptText.setVisibility(View.VISIBLE);

				if(!EngageUtils.isNetworkConnected(this) && failedAttempts >= (maxAttempts-1))
				{
					pinBoxes[0].requestFocus(); findViewById(ViewIds.keyboard_lyt).setVisibility(View.INVISIBLE); pinBoxes[0].setEnabled(false);
					failAttemptText.setText(StringResourceIds.no_network_connection);
				}
			}
		}

		if (com.ms.engage.communication.PushService.getInstance() != null)
		{
			// Registered here and unregistered in onStop, so the screen hears network changes only
			// while it is visible.
			com.ms.engage.communication.PushService.getInstance().registerNetworkChangeNotifier(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (com.ms.engage.communication.PushService.getInstance() != null)
		{
			com.ms.engage.communication.PushService.getInstance().unregisterNetworkChangeNotifier();
		}
	}

	@Override
	public void onCancel2() {

	}

	@Override
	public void onDone() {
		// Undoes the lock from verifyPin and onStart: all four boxes are enabled, focus returns to
		// the first, and the keypad is shown again.
		pinBoxes[0].setEnabled(true);
		pinBoxes[1].setEnabled(true);
		pinBoxes[2].setEnabled(true);
		pinBoxes[3].setEnabled(true);

		pinBoxes[0].requestFocus();

		// The failure count is shown again only when a limit is set and at least one miss is
		// recorded.
		if(maxAttempts != -1 && failedAttempts != 0)
		{
			failAttemptText.setText(failedAttempts == 1 ? getString(StringResourceIds.failed_attempt) :
					String.format(getString(StringResourceIds.failed_attempts), ""+failedAttempts));
			failAttemptText.setVisibility(View.VISIBLE);

		}
		findViewById(ViewIds.keyboard_lyt).setVisibility(View.VISIBLE);

	}
}
