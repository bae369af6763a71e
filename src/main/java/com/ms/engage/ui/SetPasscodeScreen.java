/*
 * Runs a four-digit PIN setup screen: keypad buttons append digits to enteredPin and fill four
 * boxes, and the fourth digit posts verifyEnteredPin. When a PIN is already stored, the user must
 * first match it; then a new PIN is entered and confirmed, and a match is committed to the pulse
 * settings preferences. After a successful set, the launch source and fingerprint state pick a
 * result code, either directly or through one of two dialogs. The system settings round trip from
 * one dialog comes back through onActivityResult. A static weak reference to the live instance
 * supplies the context for helpers and dialogs.
 */
package com.ms.engage.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Screen to take PIN/Password from the user
 *
 */
public class SetPasscodeScreen extends AppCompatActivity implements
		OnTouchListener, OnClickListener {
	/**
	 * Four display boxes, one per PIN position; box i shows digit i of enteredPin.
	 */
	private EditText[] pinBoxes;
	private TextView promptView; // prompt for the user
	/**
	 * Set in onCreate before initViews runs, because initViews, setupToolbar and the dialogs read
	 * the instance through it; being static, it is shared across instances.
	 */
	protected static WeakReference<SetPasscodeScreen> activityRef;
	/**
	 * Digits typed so far, reset to empty by clearPinBoxes; its length is the index of the next
	 * box to fill.
	 */
	private String enteredPin; // entered by the user
	/**
	 * Holds the first entry of a new PIN between the entry and confirmation steps; null means no
	 * new PIN is awaiting confirmation.
	 */
	private String pendingPin = null; // new pin awaiting confirmation
	/**
	 * Set by onNewIntent when the relaunching intent carries the reorder flag, and read by finish.
	 */
	private boolean shouldReorderToFront;
	private HeaderBarManager toolbarHelper;
	/**
	 * Taken from the Integer extra "extraInfo" and stays 0 when the extra is absent; it selects
	 * the result codes, the policy text and the back-key behaviour.
	 */
	private int launchSource = 0;
	/**
	 * True when preferences already mark a passcode as set, so the old PIN must be verified first
	 * and the toolbar shows the change-PIN title.
	 */
	private boolean changingPasscode;

	// Initialize over all views
	private void initViews() {
		promptView = findViewById(ViewIds.passcodelock_prompt);

		// Check whether a PIN is already set
		SharedPreferences pulseSettings = getSharedPreferences(
				AppConstants.pulseSettingsPrefsName, MODE_PRIVATE);
		changingPasscode = pulseSettings.getBoolean(
				"passcode_lock", false);

		// Must come after the changingPasscode read, because the toolbar title is chosen from it.
		setupToolbar();
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.get("extraInfo") != null)
				launchSource = (Integer) bundle.get("extraInfo");

			// Only the default launch source shows the policy text, worded for fingerprint mode
			// when touchIdMode is 1.
			if (launchSource == 0) {
				findViewById(ViewIds.passcode_more_info_prompt).setVisibility(
						View.VISIBLE);
				EngageUtils.checkFingerprintAvailability(activityRef.get());
				if (EngageApp.touchIdMode == 1) {
					TextView policyText = findViewById(ViewIds.passcode_more_info_prompt);
					String policy = String.format(
							getString(StringResourceIds.pincode_touch_policy_change_msg),
							EngageUtils.getAppLabel(activityRef.get()));
					policyText.setText(policy);
				} else {
					TextView policyText = findViewById(ViewIds.passcode_more_info_prompt);
					String policy = String.format( getString(StringResourceIds.pincode_policy_change_msg), EngageUtils.getAppLabel(activityRef.get()));
					policyText.setText(policy);
				}
			} else
				findViewById(ViewIds.passcode_more_info_prompt).setVisibility(
						View.GONE);
			promptView.setText(getString(StringResourceIds.enter_your_pin_str));
		}
		enteredPin = "";
		pinBoxes = new EditText[4];
		pinBoxes[0] = (EditText) findViewById(ViewIds.pinBox0);
		pinBoxes[1] = (EditText) findViewById(ViewIds.pinBox1);
		pinBoxes[2] = (EditText) findViewById(ViewIds.pinBox2);
		pinBoxes[3] = (EditText) findViewById(ViewIds.pinBox3);
		// The boxes get this activity as touch listener so onTouch can swallow taps on them;
		// digits arrive only from the keypad.
		pinBoxes[0].setOnTouchListener(this);
		pinBoxes[1].setOnTouchListener(this);
		pinBoxes[2].setOnTouchListener(this);
		pinBoxes[3].setOnTouchListener(this);
		pinBoxes[0].requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // hide
																			// soft
																			// keyboard
		// keypad click listeners
		findViewById(ViewIds.button0).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button1).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button2).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button3).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button4).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button5).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button6).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button7).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button8).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button9).setOnClickListener(digitClickListener);
		findViewById(ViewIds.button_erase).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the last digit and clears its box; for example "123" becomes "12", and
				// box 2 is cleared and focused. Nothing happens when no digit has been entered.
				if (enteredPin.length() > 0) {
					enteredPin = enteredPin.substring(0,
							enteredPin.length() - 1);
					pinBoxes[enteredPin.length()].setText("");
					pinBoxes[enteredPin.length()].requestFocus(); // for user
																	// experience
				}

			}
		});
		// All boxes blank and first one focused
		if (changingPasscode) {
			pendingPin = null;
			promptView.setText(getString(StringResourceIds.enter_your_old_pin_str));
			clearPinBoxes();
		}
	}

	/**
	 * Resets the entry to empty and focuses the first box; called after every verification attempt
	 * that keeps the screen open.
	 */
	private void clearPinBoxes() {
		pinBoxes[0].setText("");
		pinBoxes[1].setText("");
		pinBoxes[2].setText("");
		pinBoxes[3].setText("");
		enteredPin = "";
		pinBoxes[0].requestFocus();
	}

	// Verify entered pin is correct/matching the one stored
	private void verifyEnteredPin() {
		String pin = enteredPin.trim();
		SharedPreferences pulseSettings = getSharedPreferences(
				AppConstants.pulseSettingsPrefsName, MODE_PRIVATE);
		String PATCODE = pulseSettings.getString(
				"passcode_lock_string", "");
		// Any length other than four only shows the length warning before the boxes are cleared.
		if (pin.length() == 4) {
			// Old-PIN step: taken only in change mode with nothing pending and while the prompt
			// text contains "old PIN". A match moves the prompt to the new-PIN step; a mismatch
			// leaves the step unchanged.
			if (pendingPin == null && changingPasscode
					&& promptView.getText().toString().contains("old PIN")) {
				if (!PATCODE.equals(pin)) {
					ToastUtil.showToast(getApplicationContext(),
							getString(StringResourceIds.str_not_matching_passcode), Toast.LENGTH_LONG);
				} else {
					pendingPin = null;
					promptView.setText(StringResourceIds.str_enter_new_passcode);
				}
			} else {
				// First entry of a new PIN: an entry equal to the stored PIN is refused with a
				// prompt for a new one, and anything else is held in pendingPin while the prompt
				// asks for confirmation.
				if (pendingPin == null || pendingPin.isEmpty()) {
					if (PATCODE.equals(pin)) {
						ToastUtil.showToast(getApplicationContext(),
								getString(StringResourceIds.str_enter_new_passcode), Toast.LENGTH_SHORT);
					} else {
						pendingPin = pin;
						promptView.setText(getString(StringResourceIds.confirm_pin_str));
					}
				} else {
					// Confirmation step: a match persists the PIN and the lock flag. A mismatch
					// drops pendingPin, so the next four digits start a new first entry.
					if (pin.equals(pendingPin)) { // passcode is set
													// successfully
						Editor editor = pulseSettings.edit();
						editor.putString(
								"passcode_lock_string",
								pendingPin);
						editor.putBoolean("passcode_lock",
								true);
						// commit writes synchronously, so the PIN is stored before any result is
						// delivered and the activity finishes.
						editor.commit();
						EngageUtils.setPasscodeShown(true,
								getApplicationContext());
						int code;
						// Result selection, for example: a first-time setup in fingerprint mode
						// with launchSource 2 and a usable fingerprint saves the fingerprint
						// setting and returns 100. With any other source it shows the fingerprint
						// question dialog instead. Outside fingerprint mode or in change mode,
						// launchSource 0 gives RESULT_OK with a toast, and any other source gives
						// 200.
						if (!changingPasscode && EngageApp.touchIdMode == 1) {
							if (launchSource == 2) {
								if (EngageUtils
										.canUseFingerprint(SetPasscodeScreen.activityRef
												.get()))
									EngageUtils
											.saveTouchIdSetting(true,
													getApplicationContext());
								else {

									// Returning here skips clearPinBoxes and finish; the dialog's
									// buttons decide the result and end the screen.
									showTouchIdConfigDialog();
									return;
								}
								code = 100;
							} else {
								showTouchIdAlertDialog();
								return;
							}
						} else {
							if (launchSource == 0) {
								code = RESULT_OK;
								ToastUtil.showToast(activityRef.get(),
										getString(StringResourceIds.str_pin_set), Toast.LENGTH_LONG);
							} else
								code = 200;
						}
						setResult(code);

						finish();
						return;
					} else {
						pendingPin = null;
						promptView.setText(StringResourceIds.str_not_matching_new_passcode); // clear
																							// all
																							// boxes,
																							// back
																							// to
																							// original
																							// state
					}
				}
			}
		} else {
			ToastUtil.showToast(getApplicationContext(),getString(StringResourceIds.str_passcode_length_validation),
					Toast.LENGTH_LONG);
		}
		// Reached by every path that neither finishes nor opens a dialog, so each attempt starts
		// again from an empty first box.
		clearPinBoxes();
	}

	/**
	 * Offers to configure fingerprints when they cannot be used yet. Touching outside does not
	 * dismiss it, so one of its two buttons ends the choice.
	 */
	private void showTouchIdConfigDialog() {
		final Dialog dialog = new Dialog(SetPasscodeScreen.activityRef.get(),
				R.style.nobackgroudDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.touch_id_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView yesTxt = dialog.findViewById(ViewIds.txt_yes);
		TextView noTxt = dialog.findViewById(ViewIds.txt_no);
		TextView mainMsg = dialog.findViewById(ViewIds.txt1);
		TextView subMsg = dialog.findViewById(ViewIds.txt2);
		mainMsg.setText(getString(StringResourceIds.touch_id_not_configure_title));
		subMsg.setText(getString(StringResourceIds.str_touchid_want_configured));
		yesTxt.setText(getString(StringResourceIds.text_configure));
		noTxt.setText(getString(StringResourceIds.text_later));
		dialog.findViewById(ViewIds.lyt_confirmation).setVisibility(
				View.VISIBLE);
		dialog.findViewById(ViewIds.lyt_error).setVisibility(View.GONE);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		yesTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The default source opens the system settings with request code 500, which
				// onActivityResult handles. Other sources return 400 and finish.
				if (launchSource == 0) {
					dialog.dismiss();
					startActivityForResult(new Intent(Settings.ACTION_SETTINGS),
							500);
				} else {
					dialog.dismiss();
					setResult(400);
					finish();
				}

			}
		});
		noTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining records fingerprint use as off and finishes with RESULT_OK plus a
				// toast for the default source, or with 100 for any other source.
				if (launchSource == 0) {
					setResult(RESULT_OK);
					ToastUtil.showToast(activityRef.get(),
							getString(StringResourceIds.str_pin_set), Toast.LENGTH_LONG);
				} else {
					setResult(100);
				}
				dialog.dismiss();
				EngageUtils.saveTouchIdSetting(false, getApplicationContext());
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Asks whether to use fingerprints with the new PIN, using the same dialog layout with
	 * different texts.
	 */
	private void showTouchIdAlertDialog() {
		final Dialog dialog = new Dialog(SetPasscodeScreen.activityRef.get(),
				R.style.nobackgroudDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.touch_id_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView yesTxt = dialog.findViewById(ViewIds.txt_yes);
		TextView noTxt = dialog.findViewById(ViewIds.txt_no);
		TextView mainMsg = dialog.findViewById(ViewIds.txt1);
		TextView subMsg = dialog.findViewById(ViewIds.txt2);
		mainMsg.setText(String.format(getString(StringResourceIds.touch_id_alert_title),
				getString(StringResourceIds.app_name)));
		subMsg.setText(getString(StringResourceIds.touch_id_alert_msg));
		yesTxt.setText(getString(StringResourceIds.yes_txt));
		noTxt.setText(getString(StringResourceIds.no_txt));
		dialog.findViewById(ViewIds.lyt_confirmation).setVisibility(
				View.VISIBLE);
		dialog.findViewById(ViewIds.lyt_error).setVisibility(View.GONE);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		yesTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The setting is saved as on before usability is checked. If fingerprints cannot
				// be used yet, the config dialog is shown and the screen stays open. Otherwise the
				// result is RESULT_OK with a toast for the default source, or 100.
				dialog.dismiss();
				EngageUtils.saveTouchIdSetting(true, getApplicationContext());
				if (launchSource == 0) {
					if (EngageUtils.canUseFingerprint(SetPasscodeScreen.activityRef
							.get())) {
						setResult(RESULT_OK);
						ToastUtil.showToast(activityRef.get(),
								getString(StringResourceIds.str_touch_id_pin_set),
								Toast.LENGTH_LONG);
					} else {
						showTouchIdConfigDialog();
						return;
					}
				} else {
					if (EngageUtils.canUseFingerprint(SetPasscodeScreen.activityRef
							.get()))
						setResult(100);
					else {
						showTouchIdConfigDialog();
						return;
					}
				}
				finish();
			}
		});
		noTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining saves the setting as off and finishes with the same results as the
				// config dialog's decline.
				EngageUtils.saveTouchIdSetting(false, getApplicationContext());
				if (launchSource == 0) {
					setResult(RESULT_OK);
					ToastUtil.showToast(activityRef.get(),
							getString(StringResourceIds.str_pin_set), Toast.LENGTH_LONG);
				} else
					setResult(100);
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		String title = getString(changingPasscode ? StringResourceIds.str_change_pin
				: StringResourceIds.str_set_passcode);
		toolbarHelper.setTitleWithClick(title, activityRef.get());
	}

	/**
	 * The task is moved to the front only on API 19 and later, when this activity is not the task
	 * root and was relaunched with the reorder flag.
	 */
	@Override
	public void finish() {
		super.finish();
		if ((Build.VERSION.SDK_INT >= 19) && (!isTaskRoot())
				&& shouldReorderToFront) {
			final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.moveTaskToFront(getTaskId(),
					ActivityManager.MOVE_TASK_NO_USER_ACTION);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the return from the system settings opened by the config dialog. The
		// isTouchIDSet preference records whether fingerprints are now usable, the matching toast
		// is shown, and the screen ends with RESULT_OK.
		if (requestCode == 500) {
			final SharedPreferences pulseSettings = getSharedPreferences(
					AppConstants.pulseSettingsPrefsName, MODE_PRIVATE);
			if (EngageUtils.canUseFingerprint(SetPasscodeScreen.activityRef
					.get())) {
				Editor e = pulseSettings.edit();
				e.putBoolean("isTouchIDSet", true);
				e.commit();
				ToastUtil.showToast(SetPasscodeScreen.activityRef.get(),
						getString(StringResourceIds.str_touch_id_pin_set), Toast.LENGTH_LONG);
			} else {
				ToastUtil.showToast(activityRef.get(),
						getString(StringResourceIds.str_pin_set), Toast.LENGTH_LONG);
				Editor e = pulseSettings.edit();
				e.putBoolean("isTouchIDSet", false);
				e.commit();
			}
			setResult(RESULT_OK);
			finish();
		}
		Log.d("SetPasscodeScreen", "onActivityResult() END");
	}

	/**
	 * Required by the implemented interface; keypad and erase clicks use their own listeners.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("SetPasscodeScreen", "onCreate() - BEGIN");
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passcode_lock_layout);
		activityRef = new WeakReference<>(this);
		// Views and keypad listeners are wired only while PushService.running is true; otherwise
		// the layout is shown without handlers.
		if (PushService.running)
			initViews();
		Log.d("SetPasscodeScreen", "onCreate() - END");
	}

	@Override
	protected void onDestroy() {
		Log.d("SetPasscodeScreen", "onDestroy() - BEGIN");
		SharedPreferences settings = getSharedPreferences(
				AppConstants.pulsePrefName, MODE_PRIVATE);
		// These writes go to the pulsePrefName file, not the settings file that holds the PIN. The
		// default source also sets restoreAppState to false and isMinimized to true;
		// ENTER_PIN_SHOWN is cleared for every source.
		if (launchSource == 0) {
			Editor editor = settings.edit();
			editor.putBoolean("restoreAppState", false);
			editor.putBoolean("isMinimized", true);
			editor.commit();
		}
		Editor e = settings.edit();
		e.putBoolean("ENTER_PIN_SHOWN", false);
		e.commit();
		super.onDestroy();
		Log.d("SetPasscodeScreen", "onDestroy() - END");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the default source cancels, marks the base activity as externally launched
			// if one is still referenced, and restarts the task at DummyActivityForPassCode. Other
			// sources return 300. The event is still passed to the superclass after finish.
			if (launchSource == 0) {
				setResult(RESULT_CANCELED);
				if (BaseActivity.activityReference != null)
					if (BaseActivity.activityReference.get() != null)
						BaseActivity.activityReference.get().isExternalLaunch = true;
				startActivity(Intent.makeRestartActivityTask(new Intent(
						getApplicationContext(), DummyActivityForPassCode.class).getComponent()));
			} else
				setResult(300);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Remembers whether the activity was brought to the front with
	 * Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so that finish() can move its
	 * task back to the front.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int bitToCompare = 0x00020000;
		if ((intent.getFlags() & bitToCompare) > 0)
			shouldReorderToFront = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("SetPasscodeScreen", "onResume() - BEGIN");
		super.onResume();
		Log.d("SetPasscodeScreen", "onResume() - END");
	}

	@Override
	protected void onStart() {
		Log.d("SetPasscodeScreen", "onStart() - BEGIN");
		super.onStart();
		Log.d("SetPasscodeScreen", "onStart() - END");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes down and up events so the EditText's own touch handling does not run, which
		// keeps taps from moving focus or the cursor in the boxes.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP)
			return true;
		else
			return false;
	}

	/**
	 * Maps keypad button ids to digits, appends the digit and fills the box at its position; for
	 * example, with "12" entered, pressing 7 gives "127", writes 7 into box 2 and focuses box 3.
	 */
	private final android.view.View.OnClickListener digitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int value;
			int id = v.getId();
			if (id == ViewIds.button0)
				value = 0;
			else if (id == ViewIds.button1)
				value = 1;
			else if (id == ViewIds.button2)
				value = 2;
			else if (id == ViewIds.button3)
				value = 3;
			else if (id == ViewIds.button4)
				value = 4;
			else if (id == ViewIds.button5)
				value = 5;
			else if (id == ViewIds.button6)
				value = 6;
			else if (id == ViewIds.button7)
				value = 7;
			else if (id == ViewIds.button8)
				value = 8;
			else if (id == ViewIds.button9)
				value = 9;
			else {
				value = -1;
			}
			String strNumber = String.valueOf(value);
			enteredPin = enteredPin + strNumber;
			if (enteredPin.length() <= 4)
				pinBoxes[enteredPin.length() - 1].setText(strNumber);
			Log.v("PinView", "User entered digits=" + enteredPin.length());
			// At four digits, verification is posted to the main thread's queue instead of running
			// inline, so it runs after this click returns and the fourth digit has been written.
			if (enteredPin.length() >= 4) {
				Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						verifyEnteredPin();
					}
				});
			} else {
				pinBoxes[enteredPin.length()].requestFocus(); // for user
																// experience
			}
		}
	};

}
