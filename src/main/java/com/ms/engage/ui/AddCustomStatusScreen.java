/*
 * Lets the user type a custom status, either a new one or a replacement for one entry of
 * EngageCache.customStatusList, and checks it before leaving. onCreate builds the header and
 * input, then prefills the text when the intent carries SELECTED_STATUS_POS; that position, kept
 * in editingIndex, switches saveStatus from add mode to edit mode. The Save action and the
 * keyboard Done action go through saveStatus. The header logo, home and back close without saving.
 * A new status goes back to the caller as the CUSTOM_STATUS result extra, while an edited one is
 * written into the cached list here.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.NamedValue2;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Listener;

import java.lang.ref.SoftReference;

/**
 * Screen for adding a new custom status or renaming one in EngageCache.customStatusList. Input and
 * the 150 counter are set up in setUpStatusInput; saving is done in saveStatus.
 */
public class AddCustomStatusScreen extends ActivityBase implements View.OnClickListener{

	/**
	 * Created in onCreate before the header and input are built, because both reach this activity
	 * through activityRef.get().
	 */
	protected SoftReference<AddCustomStatusScreen> activityRef;
	private EditText statusEditText;
	/**
	 * Position of the status being edited, or -1 when adding; it stays -1 unless the intent
	 * carries SELECTED_STATUS_POS.
	 */
	private int editingIndex = -1;
	/**
	 * Shows how many of 150 characters are left, refreshed by the text watcher on every change.
	 */
	private TextView countTextView;
	
	@Override
	protected Listener getNetworkCallback() {
		return EngageCache.communicator;
	}
	
	@Override
	public void onClick(View view){
		// Set before dispatch, so it is already true even when saveStatus rejects the input and
		// the screen stays open.
		isExternalLaunch = true;
		switch(view.getId()){
		case ViewIds.activity_title_logo :
		case ViewIds.app_header_logo :
			closeWithoutSaving();
			break;
			
		case ViewIds.action_btn :
		case ViewIds.image_action_btn :
			// Save can appear as a text action or as the done image, so both view ids and both
			// tags lead to saveStatus.
			int viewTag = EngageUtils.getViewTag(view);
			
			if(viewTag == StringResourceIds.save_txt  || viewTag == R.drawable.done)
				saveStatus();
			
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		 
		  super.onCreate(savedInstanceState);
		  activityRef = new SoftReference<AddCustomStatusScreen>(this); 
		  setContentView(R.layout.add_custom_status_layout);
		  
		  // setUpStatusInput must run before the edit branch below, because it binds
		  // statusEditText. It also attaches the counter watcher, so the prefilled text below
		  // updates the counter.
		  setUpHeaderBar();
		  setUpStatusInput();		  
		  
		  Bundle data = getIntent().getExtras();
		  // Without extras the screen closes at once and the analytics event below is not tracked.
		  if(data==null){
			  isExternalLaunch = true;
			  finish();
			  return;
		  }				  
		  
		  // Edit mode: the position has to be a valid index into EngageCache.customStatusList, as
		  // the entry is read directly; the cursor is then put after the prefilled text.
		  if(data.containsKey("SELECTED_STATUS_POS")){
			 editingIndex = data.getInt("SELECTED_STATUS_POS");
			 String value = EngageCache.customStatusList.get(editingIndex).toString();
			 statusEditText.setText(value);
			 statusEditText.setSelection(value.length());
		  }
		  
		  AnalyticsTracker.trackEvent("a_new_custom_status");
		 
		
	}	
	
	// Presence names are reserved and cannot be used as a custom status
	private boolean isReservedStatusName(String status){		
		// Whole-string, case-insensitive match, so "online" is rejected while "Online now" is
		// accepted.
		return (status.equalsIgnoreCase("Offline") || status.equalsIgnoreCase("Online") || 
				status.equalsIgnoreCase("Idle") || status.equalsIgnoreCase("Online on mobile") ||
				status.equalsIgnoreCase("On Mobile"));
	}
	
	private void closeWithoutSaving(){
		finishWithSlideOut();
	}
	
	private void setUpHeaderBar(){
		final Toolbar toolbarView = findViewById(ViewIds.headerBar);
		HeaderBarManager headerBarHelper = new HeaderBarManager(activityRef.get(), toolbarView);

		// App mode 6 builds the toolbar through EngageUtils.setupToolbar; other modes clear the
		// actions and set title and colour directly. Both then get the Save action registered
		// under StringResourceIds.save_txt, the value onClick compares the tapped view's tag with.
		if(EngageApp.getAppMode() == 6)
			EngageUtils.setupToolbar(headerBarHelper,"Your Status (150)",activityRef.get());
		else {
			headerBarHelper.clearAllActions();
			headerBarHelper.setHtmlTitle("Your Status (150)",activityRef.get(),true);
			headerBarHelper.setTitleColor(ColorResources.header_bar_title_txt_color);
		}
		headerBarHelper.onHeaderIdle();
		headerBarHelper.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt),activityRef.get());
	}
	/**
	 * Shared exit for saving and cancelling; it sets isExternalLaunch before finishing and then
	 * plays the slide-right-out transition.
	 */
	private void finishWithSlideOut(){
		isExternalLaunch = true;
		finish();
		EngageUiUtils.slideRightOut(activityRef.get());
	}
	
	private void saveStatus(){
		
		// Trimmed first, so "  Idle " becomes "Idle" and then fails the reserved-name check with a
		// toast starting "Idle "; input of only spaces counts as empty.
		String newStatus = statusEditText.getText().toString().trim();
		
		if(newStatus.length() == 0){
			EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_custom_status_empty), 0);
			return;
		}
		
		if(isReservedStatusName(newStatus)){
			String msg = newStatus + " " + getString(StringResourceIds.str_custom_status_enter_different);		
			EngageUtils.showToast(activityRef.get(), msg, 0);
			return;
		}
		
		// Duplicates are found through NamedValue2 equality against a wrapper built from the new
		// text; a match shows a toast and leaves the list unchanged.
		if(EngageCache.customStatusList.contains(new NamedValue2(newStatus))){
			EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_custom_status_already_exists), 0);
			return;
		}
		
		// Add mode does not touch the cache: the text goes back in the result intent for the
		// caller to store.
		if(editingIndex == -1){
			Intent intent = new Intent();
			intent.putExtra("CUSTOM_STATUS",newStatus);
			setResult(Activity.RESULT_OK, intent);
		}
		else{
			// Both branches rename the entry in place; when the renamed entry is the user's
			// current status, the new text is also sent through EngageUtils.updateMyStatus with
			// this screen's network listener.
			String oldStatus = EngageCache.customStatusList.get(editingIndex).toString();
			
			if(Engage.currentStatus != null && Engage.currentStatus.equals(oldStatus)){
				EngageCache.customStatusList.get(editingIndex).value = newStatus;
				EngageUtils.updateMyStatus(Engage.currentUser.id,newStatus,activityRef.get(),getNetworkCallback());
			}
			else
				EngageCache.customStatusList.get(editingIndex).value = newStatus;
			
			// Edit mode returns RESULT_OK with no data, since the cached list already holds the
			// change.
			setResult(Activity.RESULT_OK);
		}
		finishWithSlideOut();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		if (item.getItemId() == android.R.id.home)
			finishWithSlideOut();
		
		   return super.onOptionsItemSelected(item);
	}
	
	private void setUpStatusInput(){
	
		statusEditText = findViewById(ViewIds.add_status_view);
		statusEditText.setVisibility(View.VISIBLE);
		SharedPreferences userDetailsPrefs = getSharedPreferences(AppConstants.pulsePrefName,0);
		String currentVersion = userDetailsPrefs.getString("mangoapps_current_version", "0.0");
		// "> -1" means equal or later (EngageUtils.compareVersions). The default "0.0" is before
		// "12.8", so the filter is installed when no version is stored.
		boolean isCurrentVersionGreater = EngageUtils.compareVersions(currentVersion, "12.8") > -1 ? true : false;
		// The text filter is installed only outside app mode 6 and when the stored version is
		// before 12.8, e.g. "12.7" gets it and "12.8" does not.
		if(EngageApp.getAppMode() != 6 && !isCurrentVersionGreater)
			EngageUtils.installTextFilter(statusEditText);
        countTextView = findViewById(ViewIds.count_text_view);
        statusEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null)
                        imm.showSoftInput(statusEditText, InputMethodManager.SHOW_IMPLICIT);
                } 
            }
        });
        // No horizontal scrolling plus unlimited lines makes long text wrap over several lines,
        // while the Done action below still saves.
        statusEditText.setHorizontallyScrolling(false);
        statusEditText.setMaxLines(Integer.MAX_VALUE);
        statusEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    saveStatus();
                    return true;
                }
                return false;
            }
        });

        statusEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Left count is 150 minus the current length, e.g. 4 characters show 146; it also
                // runs for the programmatic prefill in onCreate.
                countTextView.setText(String.format(getString(StringResourceIds.str_char_left), String.valueOf(150-s.length())));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
		});
        statusEditText.setFocusable(true);
        statusEditText.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back is consumed here so the slide-out exit replaces the default back handling.
			finishWithSlideOut();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
