/*
 * Runs a set-password form and then moves the user on to a photo picker, an intro animation or a
 * landing page. setupComplexityOptions builds a checklist of rules from the stored complexity
 * policy and minimum length. passwordWatcher ticks those rules on every edit and enables the
 * confirm field only once meetsComplexityRules passes. The confirm field's watcher then ticks the
 * match rule and enables submit. submitPassword sends the password through
 * ApiRequests.changePassword, and intercept turns the reply into a Message that handleUI acts on.
 * The static activityRef is read by most methods and listeners, so it must be set before
 * setUpViews runs.
 */
package com.ms.engage.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.tour.AppIntroAnimation;
import com.ms.engage.tour.AppTourState;
import com.ms.engage.ui.feed.BaseFeedListActivity;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EncryptDecryptUtility;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;

/**
 * Acts as its own click listener for the submit button, but the confirm field's watcher attaches
 * it only after that field receives text.
 */
public class SetPasswordScreen extends HomeScreen implements View.OnClickListener {
    private LinearLayout submitButton;
    private EditText	 setPwdEdit;
    private EditText 	 confirmPwdEdit;
    /**
     * The six boxes are reused by every policy, and the tag each one gets in
     * setupComplexityOptions decides which rule it shows, so rule checks look boxes up through
     * findOptionByTag rather than by field.
     */
    private CheckBox pwdOptionBox1, pwdOptionBox2, pwdOptionBox3;
    private CheckBox pwdOptionBox4, pwdOptionBox5, pwdOptionBox6;
    private RelativeLayout complexityLayout;

	/**
	 * Shared by submitPassword and intercept: intercept clears it on every response and fills it
	 * with the error body when the response is an error.
	 */
	private String errorMessage="";

    /**
     * Static, so it outlives any single instance. onCreate sets it, and onServiceStartCompleted
     * renews it if it has been cleared.
     */
    private static WeakReference<SetPasswordScreen> activityRef;	// Hold these as weak references to avoid memory leaks

	/**
	 * Picks the next screen from the "domain_landing_page" preference, which defaults to "D",
	 * ignoring case. "I" opens company info, "O" opens a dashboard web view, "D" opens the feed
	 * list with the app list dialog, and any other value, such as "X", goes to
	 * EngageUtils.createLandingIntent.
	 */
	private void openLandingPage() {

        Intent intent = null;
        SharedPreferences settings = this.getSharedPreferences(AppConstants.pulsePrefName, 0);
        String landingPageFlag = settings.getString("domain_landing_page","D");

        if (landingPageFlag.equalsIgnoreCase("I")) {
            intent = new Intent(activityRef.get(), CompanyInfoActivity.class);
            intent.putExtra("from_side_navigation", true);
        } else if (landingPageFlag.equalsIgnoreCase("O")) {
            intent = new Intent(activityRef.get(), DashboardWebView.class);
            intent.putExtra("from_side_navigation", true);
            String urlStr = "https://" + EngageUtils.getUserFullId(activityRef.get()) + "/mobile/pages/dashboard";
            // A HOME_URL entry in the cached config takes precedence over the dashboard URL built
            // from the user's full id.
            intent.putExtra("url", EngageCache.configMap.containsKey("HOME_URL") ? (String) EngageCache.configMap.get("HOME_URL") : urlStr);
            intent.putExtra("headertitle", AppSettings.dashboardLabel);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!landingPageFlag.equalsIgnoreCase("D")) {
            intent = EngageUtils.createLandingIntent(activityRef.get());
            intent.putExtra("FromLogin", true);
        } else {
            intent = new Intent(activityRef.get(), BaseFeedListActivity.class);
            intent.putExtra("FromLogin", true);
            intent.putExtra("showAppListDialog", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Every launch away from this screen in this class sets isExternalLaunch first, as here,
        // in showIntroOrLandingPage, in openGalleryPicker and in onActivityResult.
        isExternalLaunch = true;
        finish();
        startActivityForResult(intent, 2);
    }

    /**
     * The intro animation runs only when the stored tour state equals
     * AppConstants.defaultFlagZero, the package name equals the literal checked below and the
     * team-health flag is false. In every other case it goes straight to openLandingPage. The
     * intro uses request code 6, and onActivityResult then opens the landing page.
     */
    private void showIntroOrLandingPage() {
        boolean isFirstLaunch = new AppTourState(activityRef.get(), "app_tour").getState() != AppConstants.defaultFlagZero;

        if(isFirstLaunch || !getPackageName().equals("com.ms.engage") || getResources().getBoolean(BoolRes.isTeamHealthApp)){
            openLandingPage();
        }else{
            Intent intent = new Intent(activityRef.get(), AppIntroAnimation.class);
            intent.putExtra("from_login", true);
            isExternalLaunch = true;
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Called from the error dialogs' OK buttons, possibly after handleUI has just stored a new
     * policy. It passes 2 so the checklist is rebuilt without padding the boxes again. Clearing
     * the first field fires passwordWatcher with empty text, which unticks all six boxes, disables
     * the confirm field and submit button, and clears the confirm text.
     */
    private void resetPasswordEntry() {
        setupComplexityOptions(2);
        setPwdEdit.setText("");
        setPwdEdit.requestFocus();

        // The keyboard is toggled only while the weak reference still resolves to a live activity.
        if (activityRef != null && activityRef.get() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null){
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                setPwdEdit.setCursorVisible(true);
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("SetPasswordScreen", "onCreate() - BEGIN");
		super.onCreate(savedInstanceState);

		// This must be set before setUpViews, because HeaderBarManager and the listeners created
		// there read it.
		activityRef = new WeakReference<>(this);

		setContentView(R.layout.set_password_layout);
		
		// When the push service is not running yet, the views are set up later in
		// onServiceStartCompleted.
		if( PushService.running ){
			setUpViews();
		}

		Log.d("SetPasswordScreen", "onCreate() - END");
	}

	@Override
	protected void onStart() 
	{
		Log.d("SetPasswordScreen", "onStart() - BEGIN");
		// Only logs around the superclass call and adds no behaviour of its own.
		super.onStart();

		Log.d("SetPasswordScreen", "onStart() - END");
	}

	@Override
	public void onServiceStartCompleted() 
	{
		Log.d("SetPasswordScreen", "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();

		// The weak reference is renewed in case the earlier one was cleared, because
		// setUpViews and its listeners read through it.
		if (activityRef == null || activityRef.get() == null) {
			activityRef = new WeakReference<>(this);
		}
		
		setUpViews();

		Log.d("SetPasswordScreen", "onServiceStartCompleted() : END ");
	}

	@Override
	public void onClick(final View v) 
	{
		int id = v.getId();
		
		// Only the submit button is handled here. Keyboard Done reaches submitPassword through
		// editorActionListener instead.
		if( id == ViewIds.submit_btn )
		{
			submitPassword();
		}
	}

	/**
	 * Starts with the confirm field and submit button disabled. setupComplexityOptions must run
	 * before any typing, because both watchers read complexityLayout and the six box fields that
	 * it assigns. The watchers fire only on text changes, so adding passwordWatcher just before
	 * that call does no harm.
	 */
	private void setUpViews()
	{
		findViewById(ViewIds.img).setVisibility(View.VISIBLE);

		submitButton = (LinearLayout) findViewById(ViewIds.submit_btn);

		Toolbar toolbar      = (Toolbar) findViewById(ViewIds.headerBar);
        HeaderBarManager headerBarManager = new HeaderBarManager(activityRef.get(), toolbar);
        headerBarManager.setHeaderTitle(getString(StringResourceIds.set_password));
        headerBarManager.setHeaderBackground(R.drawable.mt_header);
        headerBarManager.setTitleTextColor(ColorResources.header_bar_title_txt_color);
		setPwdEdit = (EditText) findViewById(ViewIds.set_pwd_edit);
		setPwdEdit.setTypeface(Typeface.DEFAULT);
		setPwdEdit.addTextChangedListener(passwordWatcher);
		setupComplexityOptions(1);
		confirmPwdEdit = (EditText) findViewById(ViewIds.confirm_pwd_edit);
		confirmPwdEdit.setTypeface(Typeface.DEFAULT);
		confirmPwdEdit.setVisibility(View.VISIBLE);
		confirmPwdEdit.setEnabled(false);
		submitButton.setEnabled(false);
		// If the confirm field gains focus while it is empty and disabled, focus is dropped at
		// once, so the user cannot sit in a field that cannot take text yet.
		confirmPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					if((confirmPwdEdit.getText().toString().length()==0) && (!confirmPwdEdit.isEnabled()))
						confirmPwdEdit.clearFocus();
				}
			}
		});
		// For every edit onTextChanged runs before afterTextChanged, so the match check in
		// afterTextChanged decides the final state of the submit button. For example, with "abc1"
		// in the first field, typing "abc" here enables submit in onTextChanged and then disables
		// it in afterTextChanged because the texts differ.
		confirmPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(arg0.toString().length()==0)
				{
					submitButton.setEnabled(false);
				}
				else
				{
					submitButton.setEnabled(true);
					// The click and Done listeners are attached again each time text appears.
					// Setting them again just replaces the same listener objects.
					submitButton.setOnClickListener(activityRef.get());
					confirmPwdEdit.setOnEditorActionListener(editorActionListener);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// tag 8 marks the "passwords match" option
				CheckBox option = findOptionByTag(8);
				
				// compareTo returning non-zero means the two texts are not exactly equal, with
				// case counting.
				if(setPwdEdit.getText().toString().length()==0 || 
						(setPwdEdit.getText().toString().compareTo(arg0.toString())!=0))
				{
					submitButton.setEnabled(false);
					if(option!=null)
					{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
					complexityLayout.setVisibility(View.VISIBLE);
					complexityLayout.findViewById(ViewIds.pwd_options_layout).setVisibility(View.VISIBLE);
					// Crossfades back from the success panel only when that panel is showing. The
					// options panel is made visible at alpha 0, the success panel fades out over
					// 500 ms and is then removed, and the options fade in over another 500 ms.
					// Further mismatching keystrokes skip this because the success panel is
					// already gone.
					if(complexityLayout.findViewById(ViewIds.pwd_success_layout).getVisibility()==View.VISIBLE)
					{
						complexityLayout.findViewById(ViewIds.pwd_options_layout).setAlpha(0.0f);
						complexityLayout.findViewById(ViewIds.pwd_success_layout).animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								complexityLayout.findViewById(ViewIds.pwd_success_layout).setVisibility(View.GONE);
								complexityLayout.findViewById(ViewIds.pwd_options_layout).animate().alpha(1.0f).setDuration(500).setListener(null);
							}
						});
					}
				}
				else
				{
					submitButton.setEnabled(true);
					submitButton.setOnClickListener(activityRef.get());
					confirmPwdEdit.setOnEditorActionListener(editorActionListener);
					if(option!=null)
					{
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}
					complexityLayout.setVisibility(View.VISIBLE);
					// The reverse crossfade runs only while the options panel is visible. It ends
					// with that panel set to GONE, so later matching edits do not restart it. The
					// success panel's background is tinted with the header colour using SRC_IN
					// before it fades in.
					if(complexityLayout.findViewById(ViewIds.pwd_options_layout).getVisibility()==View.VISIBLE)
					{
						complexityLayout.findViewById(ViewIds.pwd_success_layout).setAlpha(0.0f);
						complexityLayout.findViewById(ViewIds.pwd_success_layout).setVisibility(View.VISIBLE);
						complexityLayout.findViewById(ViewIds.pwd_success_layout).getBackground().setColorFilter(getResources().getColor(ColorResources.header_bg_color), PorterDuff.Mode.SRC_IN);
						complexityLayout.findViewById(ViewIds.pwd_options_layout).animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								complexityLayout.findViewById(ViewIds.pwd_options_layout).setVisibility(View.GONE);
								complexityLayout.findViewById(ViewIds.pwd_success_layout).animate().alpha(1.0f).setDuration(500).setListener(null);
							}
						});
					}
				}				
			}
		});

        EngageUtils.installTextFilter(setPwdEdit);
        EngageUtils.installTextFilter(confirmPwdEdit);
	}

	//-----------------------------------------------------------------------------------------------------
	//	submitPassword()
	//-----------------------------------------------------------------------------------------------------
	private void submitPassword()
	{
		String password = setPwdEdit.getText().toString();
		String confirm_password = confirmPwdEdit.getText().toString();
		
		if (password.length() == 0 || confirm_password.length() == 0)
		{
			errorMessage = getString(StringResourceIds.login_validation_msg);
			
			if(password.length() == 0 && setPwdEdit != null){
				setPwdEdit.requestFocus();
			}else if(confirm_password.length() == 0) {
				if(confirmPwdEdit != null){
					confirmPwdEdit.requestFocus();
				}
			}
		}
		else
		{	
			if(password.compareTo(confirm_password) == 0){
				errorMessage = "";
				EngageUtils.hideKeyboard(activityRef.get());
				showProgressDialog();
				// A progress dialog stays up until intercept cancels it. intercept later reads the
				// new password back from the request's tag.
				ApiRequests.changePassword(activityRef.get(), getApplicationContext(), password);
			}else {
				errorMessage = getString(StringResourceIds.password_validation_msg);
				
				setPwdEdit.setText("");
				confirmPwdEdit.setText("");
				
				if(setPwdEdit != null){
					setPwdEdit.requestFocus();
				}
			}
		}
		
		// Successful submission leaves the message empty, so a toast appears only for validation
		// failures.
		if( errorMessage.trim().length() != 0 )
			EngageUtils.showToast(this, errorMessage, Toast.LENGTH_SHORT);
	}

	/**
	 * Re-evaluates every visible rule box after each edit to the first field, then decides whether
	 * the confirm field may be used. For example, under ULANC with a minimum of 4, "Ab1!" ticks
	 * upper, lower, digit, special and length, so meetsComplexityRules passes. "Ab 1!" fails the
	 * special rule because it contains a space.
	 */
	private final TextWatcher passwordWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String password = setPwdEdit.getText().toString();
			
			SharedPreferences settings = getSharedPreferences(AppConstants.pulsePrefName, 0);
			// Defaults to 4 when the preference is absent. This is the same key that handleUI
			// updates when the server reports a new minimum.
			int paswdLengthVal = settings.getInt("current_password_length", 4);
			
			if(password.length() != 0){
				CheckBox option = findOptionByTag(7);
				
				// The visibility check matters because setupComplexityOptions never clears tags on
				// hidden boxes. After switching from ULANC to AC, for example, hidden box 4 still
				// carries tag 3.
				if(option != null && option.getVisibility() == View.VISIBLE){
					
					if (password.length() >= paswdLengthVal) {
						
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}else{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
				}
				
				option = findOptionByTag(1);
				
				if(option != null && option.getVisibility() == View.VISIBLE){
					
					if(password.length() >= 1)
					{
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}else{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
					
				}
				option = findOptionByTag(2);
				
				if(option != null && option.getVisibility() == View.VISIBLE){
					
					if(password.matches(".*\\d+.*"))
					{
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}else{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
				}
				option = findOptionByTag(6);
				
				if(option != null && option.getVisibility() == View.VISIBLE){
					
					// \p{Alpha} in Java regex matches only ASCII letters by default, so a password
					// of "é1" does not tick the letter rule.
					if(password.matches(".*\\p{Alpha}.*"))
					{
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}else{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
				}
				option = findOptionByTag(4);
				
				if(option != null && option.getVisibility() == View.VISIBLE){
					
					if(password.matches(".*\\p{Upper}.*"))
					{
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}else{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
				}
				option = findOptionByTag(5);
				
				if(option != null && option.getVisibility() == View.VISIBLE){
					
					if(password.matches(".*\\p{Lower}.*"))
					{
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}else{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
				}
				option = findOptionByTag(3);
				
				if(option != null && option.getVisibility() == View.VISIBLE){
					
					// \W matches any character outside [a-zA-Z0-9_], so "é" counts as special
					// here. A space anywhere fails the rule even if another special character is
					// present.
					if(password.matches(".*\\W.*") && !password.contains(" "))
					{
						option.setChecked(true);
						option.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
					}else{
						option.setChecked(false);
						option.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
					}
				}
			}else{
				// With empty text all six boxes are unticked directly, including hidden ones.
				pwdOptionBox1.setChecked(false);
				pwdOptionBox1.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
				pwdOptionBox2.setChecked(false);
				pwdOptionBox2.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
				pwdOptionBox3.setChecked(false);
				pwdOptionBox3.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
				pwdOptionBox4.setChecked(false);
				pwdOptionBox4.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
				pwdOptionBox5.setChecked(false);
				pwdOptionBox5.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
				pwdOptionBox6.setChecked(false);
				pwdOptionBox6.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
			}
			
			// meetsComplexityRules reads the checked states set just above, so it must run after
			// them.
			if(password.length() != 0 && meetsComplexityRules())
			{
				confirmPwdEdit.setEnabled(true);
				// Lets keyboard Done in the first field submit once the rules are met.
				setPwdEdit.setOnEditorActionListener(editorActionListener);
			}
			else
			{
				submitButton.setEnabled(false);
				confirmPwdEdit.setEnabled(false);
				// Clearing the confirm text fires its watcher, which unticks the match rule and
				// keeps submit disabled.
				if (!confirmPwdEdit.getText().toString().isEmpty())
					confirmPwdEdit.setText("");
				complexityLayout.setVisibility(View.VISIBLE);
				complexityLayout.findViewById(ViewIds.pwd_options_layout).setVisibility(View.VISIBLE);
				if(complexityLayout.findViewById(ViewIds.pwd_success_layout).getVisibility()==View.VISIBLE)
				{
					complexityLayout.findViewById(ViewIds.pwd_options_layout).setAlpha(0.0f);
					complexityLayout.findViewById(ViewIds.pwd_success_layout).animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							complexityLayout.findViewById(ViewIds.pwd_success_layout).setVisibility(View.GONE);
							complexityLayout.findViewById(ViewIds.pwd_options_layout).animate().alpha(1.0f).setDuration(500).setListener(null);
						}
					});
				}
			}
		}
	};
	
	private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){
		@Override
		public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
			switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					submitPassword();
					// Returning false for every action leaves the event unconsumed, so the
					// keyboard's default handling still runs after submitPassword.
					return false;
				default:
					return false;
			}
		}
	};
	
	/**
	 * Routes this screen's responses to uiHandler and ignores cached ones. The transaction id is
	 * read from request.requestType, and only 253 is routed. When resp.isError is set, the body
	 * becomes a message. It is either merged into an "error" map that carries "status" and sent as
	 * what 1 / arg2 4, or sent alone as what 2 / arg2 4. Otherwise a 253 response is sent as what
	 * 1 / arg2 3, with the server's success message and the new password taken from request.tag.
	 */
	@Override
	public Response2 intercept(final Request2 request) {
		Log.d("SetPasswordScreen", "cacheModified() - BEGIN");
		
		// The response map is captured before the superclass call and read later on the success
		// path.
		HashMap<String, Object> resultMap = request.result.responseMap;

		Response2 resp = super.intercept(request);
		int transactionID = request.requestType;
		errorMessage = "";
		
		// Responses served from cache are passed through without any UI message.
		if( !resp.fromCache ){
			if( resp.isError ){
				errorMessage = resp.body;
				
				// The progress dialog is cancelled on any fresh error, whatever the transaction.
				if(progressDialog != null)
					progressDialog.cancel();

				// 253: change password request
				if (transactionID == 253) {
					HashMap<String, String> errorMap;
					if( (errorMap = (HashMap<String, String>)request.result.responseMap.get("error")) != null && errorMap.containsKey("status") ){
						if( errorMessage != null && errorMessage.trim().length()>0 ){
							// The body is added under "msg" only when it is not blank. handleUI
							// then falls back to a default text when a policy change arrives
							// without one.
							errorMap.put("msg", errorMessage );
						}
						handler.sendMessage(handler.obtainMessage(1, transactionID ,4, errorMap));
					} 
					else if ( errorMessage != null && errorMessage.trim().length()>0 ){
						handler.sendMessage(handler.obtainMessage(2, transactionID, 4, errorMessage));
					}
				}
			}
			else if (transactionID == 253) {
				if(progressDialog != null)
					progressDialog.cancel();
				
				// The server's success text is read from data.success.message. If that nesting is
				// missing, messageMap has no "msg" entry.
				HashMap<?, ?> dataMap = (HashMap<?, ?>)resultMap.get("data");
				HashMap<String, Object> messageMap = new HashMap<>();
				if(dataMap!=null && dataMap.get("success")!=null){
					
					HashMap<?, ?> returnVal = (HashMap<?, ?>)dataMap.get("success");
					messageMap.put("msg", (String)returnVal.get("message"));
				}
				messageMap.put("newPassword", request.tag);
					
				// arg1 carries the transaction id, which handleUI checks before acting.
				handler.sendMessage(handler.obtainMessage(1, transactionID ,3, messageMap));
			}
		}

		Log.d("SetPasswordScreen", "cacheModified() - END");
		
		return resp;
	}
	
	/**
	 * Handles the results posted by intercept and acts only on transaction 253. A dialog is shown
	 * at the end only for arg2 4 results. Its OK button calls resetPasswordEntry so entry
	 * restarts under the current policy.
	 */
	@Override
	public void handleUI(final Message message) {

		Dialog errorDialog;
		String msg;
		switch(message.what) {
		case(1):
			if (message.arg1 != 253)
				return;

			int arg2 = message.arg2;
			
			switch(arg2) {
			
			case (3) : 
				HashMap<?,?> resultMap = (HashMap<?,?>)message.obj;
				// The success text shown in the toast is null when the server sent none.
				msg = ((String)resultMap.get("msg"));
				String newPass = (String)resultMap.get("newPassword");
				EngageUtils.showToast(activityRef.get(), msg, Toast.LENGTH_SHORT);

				// The new password is kept only in encrypted form before being saved with the user
				// name.
				Engage.userPassword = EncryptDecryptUtility.encryptValue("password_key", newPass, getApplicationContext());
				
				EngageUtils.saveCredentials(Engage.userName, Engage.userPassword, activityRef.get());
				
				Engage.isFirstLogin = false;
				
				// The first-login, PIN and passcode flags are collected in this editor and written
				// in a single commit after the next screen has been chosen.
				SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
				editor.putBoolean("first_login", Engage.isFirstLogin);
				editor.putBoolean("ENTER_PIN_SHOWN", false);

				// A user without a profile photo goes to the photo screen (request 7) first, and
				// onActivityResult continues from there.
				if(Engage.hasProfilePhoto) {
					showIntroOrLandingPage();
				}else{
					openGalleryPicker();
				}

				editor.putBoolean("isPasscodeScreenShown", true);
				editor.commit();

				return;
				
			case (4) : 
				// Set to 1 when the server's minimum length or complexity differs from the stored
				// one. It then forces a dialog even without a server message.
				int cond = 0;
				HashMap<?,?> resultMapS = (HashMap<?,?>)message.obj;
				SharedPreferences settings = getSharedPreferences(AppConstants.pulsePrefName, 0);
				if(resultMapS.get("min_password_length") != null){
					
					String strMinPasswordLength = (String)resultMapS.get("min_password_length");
					// The stored int is turned into a string so it can be compared with the
					// server's text. For example, stored 4 and server "8" store 8 and set cond,
					// while server "4" changes nothing.
					String prevPasswordLength = settings.getInt("current_password_length", 4) + "";
					if(strMinPasswordLength.trim().length()!=0){
						if (!strMinPasswordLength.equals(prevPasswordLength)) {
							
							SharedPreferences.Editor editor1 = settings.edit();
							editor1.putInt("current_password_length",
								Integer.parseInt(strMinPasswordLength));
							editor1.commit();
							cond = 1;
						}
					 }	 
				}

				if(resultMapS.get("password_complexity") != null){
					
					String strComplexity = (String)resultMapS.get("password_complexity");
					// Compared against the stored policy, which defaults to "AC" as in
					// setupComplexityOptions. The new value is saved through
					// EngageUtils.savePasswordComplexity, and resetPasswordEntry rebuilds the
					// checklist when the dialog's OK is pressed.
					String currentComplexity = settings.getString("current_password_complexity", "AC");
					if(!strComplexity.equals(currentComplexity)){
						
						EngageUtils.savePasswordComplexity(activityRef.get(), strComplexity);
						cond = 1;
					}
						
				}

				msg = resultMapS.get ("msg") !=null ? (String)resultMapS.get ("msg") : null;
				
				
				// With no policy change and a blank message nothing is shown. A policy change with
				// no message uses the built-in policy-changed text.
				if(cond == 0){
					if(msg == null || msg.trim().length() ==0)
						return;
				}else {
					
					if(msg == null || msg.trim().length() ==0){
						msg = getString(StringResourceIds.str_pwd_policy_changed);
					}	
				}
				
				AlertDialog.Builder alert = new AlertDialog.Builder(activityRef.get(),R.style.customMaterialDialogNoTiitle);
				alert.setMessage(msg);
				alert.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						
						dialog.dismiss();
						SetPasswordScreen.this.resetPasswordEntry();                       
					}
				});
				errorDialog=alert.create(); 
				// Only this dialog is kept open when the user touches outside it.
				errorDialog.setCanceledOnTouchOutside(false);
				break;
				
			default :
				return;
			}
			break;
			
		case (2) :
			// A plain-string error is shown only for transaction 253 with arg2 4. Both branches
			// end in return or break, so this case never falls into default.
			if( message.arg1 != 253 || message.arg2 != 4 )
				return;
			else {

				final String str = (String)message.obj;
				AlertDialog.Builder alert1 = new AlertDialog.Builder(activityRef.get(),R.style.customMaterialDialogNoTiitle);
				alert1.setMessage (str);
				alert1.setPositiveButton (getString (StringResourceIds.ok), new DialogInterface.OnClickListener ()
				{
					@Override
					public void onClick (final DialogInterface arg0, final int arg1)
					{
						arg0.dismiss ();
						SetPasswordScreen.this.resetPasswordEntry();
					}
				});
				errorDialog = alert1.create ();
				break;
			}
			
		default:
			return;
		}
		// Both dialog cases reach this shared call. Every other path returns earlier, so
		// errorDialog is always assigned here.
		errorDialog.show ();
	}
	
	/**
	 * Checks boxes by position, not by tag. The required boxes are those placed before the match
	 * box in setupComplexityOptions: 1 to 3 for AN, 1 to 4 for ANC, 1 to 5 for ULANC, and 1 to 2
	 * for anything else. For example, under AC with a minimum of 4, "xyz" ticks box 1 but not the
	 * length box 2, so it returns false.
	 */
	private boolean meetsComplexityRules()
	{
		boolean canAdd=false;
		SharedPreferences settings = this.getSharedPreferences(AppConstants.pulsePrefName, 0);
		String currentComplexityString = settings.getString("current_password_complexity", "AC");
		
		if (currentComplexityString.equals("AN")) {
			
			if (pwdOptionBox1.isChecked() && pwdOptionBox2.isChecked() && pwdOptionBox3.isChecked()) {
				canAdd = true;
			}
		}else if(currentComplexityString.equals("ANC")){
			if (pwdOptionBox1.isChecked() && pwdOptionBox2.isChecked() && pwdOptionBox3.isChecked() && pwdOptionBox4.isChecked()) {
				canAdd = true;
			}
		}else if(currentComplexityString.equals("ULANC")){
			if (pwdOptionBox1.isChecked() && pwdOptionBox2.isChecked() && pwdOptionBox3.isChecked() && pwdOptionBox4.isChecked() && pwdOptionBox5.isChecked()) {
				canAdd = true;
			}
		}else {
			if (pwdOptionBox1.isChecked() && pwdOptionBox2.isChecked()) {
				canAdd = true;
			}
		}
		return canAdd;
	}

	@Override
	protected void onDestroy() {
		Log.d("SetPasswordScreen", "onDestroy() - BEGIN");

		super.onDestroy();
		// intercept cancels progressDialog only when it is not null, so nulling it here stops a
		// late response from touching this destroyed screen's dialog.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		
		Log.d("SetPasswordScreen", "onDestroy() - END");
	}
	
	private void openGalleryPicker(){
		// Request code 7. A canceled result finishes this screen, and OK continues to the intro or
		// landing page.
		Intent i = new Intent(activityRef.get(),MAChangePhotoScreen.class);
		isExternalLaunch = true;
		startActivityForResult(i, 7);
	}
	
	@Override
	protected void onResume() {
		Log.d("SetPasswordScreen", "onResume() - BEGIN");

		super.onResume();
		
		Log.d("SetPasswordScreen", "onResume() - END");
	}

	/**
	 * Rebuilds the checklist from the stored "current_password_complexity" policy, falling back to
	 * "AC". Each visible box gets a tag naming its rule: 1 any character, 2 digit, 3 special
	 * character, 4 upper case, 5 lower case, 6 letter, 7 minimum length, 8 passwords match. In
	 * every branch the tag 8 box is the last visible one, so meetsComplexityRules can require every box
	 * before it.
	 */
	private void setupComplexityOptions(int caseType)
	{
		// Looked up again on every call. The watchers use this field, so it must be set before any
		// typing.
		complexityLayout = (RelativeLayout) findViewById(ViewIds.pwd_complexity_layout);
		complexityLayout.setVisibility(View.VISIBLE);

		SharedPreferences sharedPref = this.getSharedPreferences(AppConstants.pulsePrefName, 0);
		int paswdLengthVal = sharedPref.getInt("current_password_length", 4);
		pwdOptionBox1 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option1);
		pwdOptionBox2 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option2);
		pwdOptionBox3 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option3);
		pwdOptionBox4 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option4);
		pwdOptionBox5 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option5);
		pwdOptionBox6 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option6);

		SharedPreferences settings = this.getSharedPreferences(AppConstants.pulsePrefName, 0);
		String currentComplexityString = settings.getString("current_password_complexity", "AC");

		if (currentComplexityString.equals("AN")) {
			pwdOptionBox1.setVisibility(View.VISIBLE);
			pwdOptionBox1.setText(StringResourceIds.str_pwd_option_char);
			pwdOptionBox1.setTag(6);
			pwdOptionBox2.setVisibility(View.VISIBLE);
			pwdOptionBox2.setText(StringResourceIds.str_pwd_option_num);
			pwdOptionBox2.setTag(2);
			pwdOptionBox3.setVisibility(View.VISIBLE);
			// The label starts with the stored minimum, for example "4 " followed by the length
			// text.
			pwdOptionBox3.setText(paswdLengthVal + " " + getString(StringResourceIds.str_pwd_option_pwd_length));
			pwdOptionBox3.setTag(7);
			pwdOptionBox4.setVisibility(View.VISIBLE);
			pwdOptionBox4.setText(StringResourceIds.str_pwd_match);  // confirm password
			pwdOptionBox4.setTag(8);
			// caseType 1 is the first setup from setUpViews. Later calls pass 2 because
			// addLegacyPadding adds to the current padding, and a second pass would double it.
			if (caseType == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				addLegacyPadding(pwdOptionBox1);
				addLegacyPadding(pwdOptionBox2);
				addLegacyPadding(pwdOptionBox3);
				addLegacyPadding(pwdOptionBox4);
				addLegacyPadding(pwdOptionBox5);
				addLegacyPadding(pwdOptionBox6);
			}
			// AN hides box 5 here and box 6 at the end of the method.
			pwdOptionBox5.setVisibility(View.GONE);
		} else if (currentComplexityString.equals("ANC")) {
			pwdOptionBox1.setVisibility(View.VISIBLE);
			pwdOptionBox1.setText(StringResourceIds.str_pwd_option_char);
			pwdOptionBox1.setTag(6);
			pwdOptionBox2.setVisibility(View.VISIBLE);
			pwdOptionBox2.setText(StringResourceIds.str_pwd_option_num);
			pwdOptionBox2.setTag(2);
			pwdOptionBox3.setVisibility(View.VISIBLE);
			pwdOptionBox3.setText(StringResourceIds.str_pwd_option_schar);
			pwdOptionBox3.setTag(3);
			pwdOptionBox4.setVisibility(View.VISIBLE);
			pwdOptionBox4.setText(paswdLengthVal + " " + getString(StringResourceIds.str_pwd_option_pwd_length));
			pwdOptionBox4.setTag(7);
			pwdOptionBox5.setVisibility(View.VISIBLE);
			pwdOptionBox5.setText(StringResourceIds.str_pwd_match);
			pwdOptionBox5.setTag(8);
			if (caseType == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				addLegacyPadding(pwdOptionBox1);
				addLegacyPadding(pwdOptionBox2);
				addLegacyPadding(pwdOptionBox3);
				addLegacyPadding(pwdOptionBox4);
				addLegacyPadding(pwdOptionBox5);
				addLegacyPadding(pwdOptionBox6);
			}
		} else if (currentComplexityString.equals("ULANC")) {
			pwdOptionBox1.setVisibility(View.VISIBLE);
			pwdOptionBox1.setText(StringResourceIds.str_pwd_option_uchar);
			pwdOptionBox1.setTag(4);
			pwdOptionBox2.setVisibility(View.VISIBLE);
			pwdOptionBox2.setText(StringResourceIds.str_pwd_option_lchar);
			pwdOptionBox2.setTag(5);
			pwdOptionBox3.setVisibility(View.VISIBLE);
			pwdOptionBox3.setText(StringResourceIds.str_pwd_option_num);
			pwdOptionBox3.setTag(2);
			pwdOptionBox4.setVisibility(View.VISIBLE);
			pwdOptionBox4.setText(StringResourceIds.str_pwd_option_schar);
			pwdOptionBox4.setTag(3);
			pwdOptionBox5.setVisibility(View.VISIBLE);
			pwdOptionBox5.setText(paswdLengthVal + " " + getString(StringResourceIds.str_pwd_option_pwd_length));
			pwdOptionBox5.setTag(7);
			pwdOptionBox6.setVisibility(View.VISIBLE);
			pwdOptionBox6.setText(StringResourceIds.str_pwd_match);
			pwdOptionBox6.setTag(8);
			if (caseType == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				addLegacyPadding(pwdOptionBox1);
				addLegacyPadding(pwdOptionBox2);
				addLegacyPadding(pwdOptionBox3);
				addLegacyPadding(pwdOptionBox4);
				addLegacyPadding(pwdOptionBox5);
				addLegacyPadding(pwdOptionBox6);
			}
			// Returns early so box 6, which holds the match rule under this policy, is not hidden
			// by the last line.
			return;
		} else {

			// any other complexity, including the default AC
			pwdOptionBox1.setVisibility(View.VISIBLE);
			pwdOptionBox1.setText(StringResourceIds.str_pwd_option_any_char);
			pwdOptionBox1.setTag(1);
			pwdOptionBox2.setVisibility(View.VISIBLE);
			pwdOptionBox2.setText(paswdLengthVal + " " + getString(StringResourceIds.str_pwd_option_pwd_length));
			pwdOptionBox2.setTag(7);
			pwdOptionBox3.setVisibility(View.VISIBLE);
			pwdOptionBox3.setText(StringResourceIds.str_pwd_match);
			pwdOptionBox3.setTag(8);
			if (caseType == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				addLegacyPadding(pwdOptionBox1);
				addLegacyPadding(pwdOptionBox2);
				addLegacyPadding(pwdOptionBox3);
				addLegacyPadding(pwdOptionBox4);
				addLegacyPadding(pwdOptionBox5);
				addLegacyPadding(pwdOptionBox6);
			}
			pwdOptionBox4.setVisibility(View.GONE);
			pwdOptionBox5.setVisibility(View.GONE);
		}
		// Reached by every policy except ULANC.
		pwdOptionBox6.setVisibility(View.GONE);
	}

	/**
	 * setTag(int) stores an Integer, and equals(tag) boxes the int argument, so tags compare by
	 * value. Boxes are searched from 1 to 6 and the first match wins, which may be a hidden box
	 * with a stale tag. Returns null when no box has the tag, and every caller checks for null.
	 */
	private CheckBox findOptionByTag(int tag)
	{
		CheckBox option;

		if(pwdOptionBox1.getTag() != null && pwdOptionBox1.getTag().equals(tag)) {
			option = pwdOptionBox1;
		} else if(pwdOptionBox2.getTag() != null && pwdOptionBox2.getTag().equals(tag)) {
			option = pwdOptionBox2;
		} else if(pwdOptionBox3.getTag() != null && pwdOptionBox3.getTag().equals(tag)) {
			option = pwdOptionBox3;
		} else if(pwdOptionBox4.getTag() != null && pwdOptionBox4.getTag().equals(tag)) {
			option = pwdOptionBox4;
		} else if(pwdOptionBox5.getTag() != null && pwdOptionBox5.getTag().equals(tag)) {
			option = pwdOptionBox5;
		} else if(pwdOptionBox6.getTag() != null && pwdOptionBox6.getTag().equals(tag)) {
			option = pwdOptionBox6;
		} else {
			option = null;
		}
		return option;
	}

	/**
	 * Adds 12 dp to the left padding of the CheckBox.
	 * @param option CheckBox object
	 */
	private void addLegacyPadding(CheckBox option){

		// Only the left padding changes. A second call adds another 12 dp, which is why
		// setupComplexityOptions applies it only when caseType is 1.
		option.setPadding(option.getPaddingLeft() + EngageUtils.dpToPx(activityRef.get(),12), option.getPaddingTop(), option.getPaddingRight(), option.getPaddingBottom());
	}

	/**
	 * Request 6 is the intro animation, and both canceled (0) and OK (-1) continue to the landing
	 * page. Request 7 is the photo screen: canceled finishes this screen, and OK continues through
	 * showIntroOrLandingPage.
	 */
	@Override
	protected void onActivityResult (final int requestCode, final int resultCode, final Intent data)
	{

		if (requestCode == 6) {
			if(resultCode == 0 || resultCode == -1){
				openLandingPage();
			}
		} else if (requestCode == 7) {
			// Leaving the photo screen without a result ends this screen instead of continuing to
			// the intro or landing page.
			if(resultCode == 0) {
				isExternalLaunch = true;
				finish();
			} else if(resultCode == -1){
				showIntroOrLandingPage();
			}
		}
		// The superclass call runs last, for every request code.
		super.onActivityResult (requestCode, resultCode, data);
	}
}
