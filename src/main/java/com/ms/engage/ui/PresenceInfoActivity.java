/*
 * Shows a screen listing the four presence states, each with an icon, a title and an explanatory
 * text, under a header bar titled with the presence-info string. onCreate inflates the layout,
 * keeps a weak self-reference that the other methods pass to helpers, finds the list and sets up
 * the header. onResume then builds the list adapter from three parallel arrays. The up button, the
 * back key and the two logo views each route through closeScreen, which marks the exit, finishes
 * and requests a slide-right transition.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

public class PresenceInfoActivity extends HomeScreen {
	
	/**
	 * Assigned in onCreate; closeScreen, setUpHeaderBar and onResume dereference it, so they
	 * depend on onCreate having run first.
	 */
	public WeakReference<PresenceInfoActivity> activityRef;
	private HeaderBarManager headerBar;
	private ListView listView;
	
	private void closeScreen() {
		exitRequested = true;
		finish();

		// Requested right after finish(), so the slide animation goes with this screen closing.
		EngageUiUtils.slideRightOut(activityRef.get());
	}
	
	private void setUpHeaderBar(){
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		// Replaces the manager created in onCreate with a new one over the same toolbar.
		headerBar = new HeaderBarManager(activityRef.get(), toolbar);
		headerBar.clearAllActions();
		// Header mode 6 delegates to the shared toolbar setup; any other mode sets the HTML title
		// and the title colour directly.
		if (EngageApp.getHeaderMode() == 6) {
			EngageUtils.setupToolbar(headerBar, getString(StringResourceIds.str_presence_info), activityRef.get());
		} else {
			headerBar.clearAllActions();
			headerBar.setHtmlTitle(getString(StringResourceIds.str_presence_info), activityRef.get(), true);
			headerBar.setTitleColor(ColorResources.header_bar_title_txt_color);
		}
		// Runs after either branch, so the header always ends in its idle state once configured.
		headerBar.onHeaderIdle();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			closeScreen();
		}
		// The superclass still handles the item after a home press, and its return value is the
		// one reported.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		// Only the two logo views react; other clicks are ignored and not passed to the
		// superclass.
		if (v.getId() == ViewIds.app_header_logo || v.getId() == ViewIds.activity_title_logo) {
			closeScreen();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<PresenceInfoActivity>(this);
		setContentView(R.layout.presence_info_list_layout);
		
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		headerBar = new HeaderBarManager(activityRef.get(), toolbar);
		listView = (ListView) findViewById(ViewIds.presence_info_list);
		setUpHeaderBar();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the superclass never handles it. Leaving always goes through
		// closeScreen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The three arrays are parallel: index 0 to 3 pair the online, on-mobile, idle and offline
		// entries, so they must keep the same length and order.
		int[] icons = {R.drawable.online_icon,R.drawable.onmobile_bullet,R.drawable.idle_icon,R.drawable.offline_bullet};
		int[] title = {StringResourceIds.presence_online,StringResourceIds.onmobile_str,StringResourceIds.idle_str,StringResourceIds.presence_offline};
		int[] info = {StringResourceIds.online_info_str,StringResourceIds.onmobile_info_str,StringResourceIds.idle_info_str,StringResourceIds.offline_info_str};
		
		// A fresh adapter is built on every resume, so the list is rebuilt each time the screen
		// returns to the foreground.
		PresenceAdapter presenceAdapter = new PresenceAdapter(activityRef.get(), R.layout.presence_info_list_item, icons, title, info);
		listView.setAdapter(presenceAdapter);
	}
}
