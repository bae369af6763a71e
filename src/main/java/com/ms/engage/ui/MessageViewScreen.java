/*
 * Shows a message text passed in the intent under a header title, and closes on back, home or a
 * tap on a header logo. onCreate sets the layout, reads the "message" and "headerName" extras, and
 * has isPasscodeExpired build the header with that title (empty when absent) and a black action
 * bar background. restoreOcState is the single exit path: it marks the launch as external,
 * finishes the screen and plays a slide-out animation.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

public class MessageViewScreen extends HomeScreen{
	public WeakReference<MessageViewScreen> weakActivity;
	private HeaderBarManager headerBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weakActivity = new WeakReference<>(MessageViewScreen.this);
		setContentView(R.layout.message_view_screen);
		Toolbar toolbarView = (Toolbar) findViewById(R.id.headerBar);
		headerBar = new HeaderBarManager(weakActivity.get(), toolbarView);
		TextView messageTxt = (TextView) findViewById(R.id.message_txt);
		Intent intent = this.getIntent();
		String message = intent.getStringExtra("message");
		String headername = intent.getStringExtra("headerName");
		isPasscodeExpired(headername == null ? "" : headername);
		messageTxt.setText(message);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			restoreOcState();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view are ignored, and the superclass handler is not called.
		if(v.getId() == R.id.app_header_logo || v.getId() == R.id.activity_title_logo){
			restoreOcState();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		// Back is consumed here and always leaves through restoreOcState.
		case KeyEvent.KEYCODE_BACK:
			restoreOcState();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private void restoreOcState(){
		isExternalLaunch = true;
		finish();
		EngageUiUtils.slideRightOut(weakActivity.get());
	}

	private void isPasscodeExpired(String headername){
		Toolbar toolbarView = (Toolbar) findViewById(R.id.headerBar);
		headerBar = new HeaderBarManager(weakActivity.get(), toolbarView);
		headerBar.clearAllActions();
		headerBar.setHtmlTitle(headername, weakActivity.get(), true);

		if(headerBar.getActionBar() != null)
			headerBar.getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.black_drawable));
	}
}
