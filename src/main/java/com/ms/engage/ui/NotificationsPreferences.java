/*
 * Hosts a notification-preference fragment under a toolbar that has a Save text action, and routes
 * work to that fragment. A click on ViewIds.action_btn calls its saveNotificationSettings.
 * Responses of three request types go to its handleSettingsResponse. A result for request code 102
 * passes its "selectedOpt" extra to updateNonTeamSummary. Each of these steps finds the fragment
 * by NotificationPreferenceFragment.TAG, so each relies on onCreate having added it under that
 * tag. The home button and the back key both set isExternalLaunch and then finish.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.StringResourceIds;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

public class NotificationsPreferences extends ActivityBase implements View.OnClickListener, Interceptor2 {
	HeaderBarManager toolbarHelper;

	/**
	 * Set only in onCreate, and only to true, when the stored version compares at or above "12.0".
	 */
	boolean isNewVersion;

	@Override
	protected void onCreate(Bundle arg0) {
		
		EngageUtils.releaseActivity(this);
		super.onCreate(arg0);
		WeakReference<NotificationsPreferences> ref = new WeakReference<NotificationsPreferences>(this);

		Activity nativeRef = ref.get();
		// When this returns true, onCreate stops before any layout is set, so toolbarHelper stays
		// null and no fragment is added.
		if(EngageUtils.redirectToLoginIfNeeded(nativeRef)) return;

		// With bottom navigation the inherited setContentLayout is used in place of setContentView
		// for the same layout.
		if (BaseActivity.isBottomNavigation) {
			setContentLayout(R.layout.prefrence_bottom_button_layout);
		} else {
			setContentView(R.layout.prefrence_bottom_button_layout);
		}
		Toolbar view = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(ref.get(), view);
		toolbarHelper.clearAllActions();
		toolbarHelper.setHtmlTitle(getResources().getString(StringResourceIds.preference_notifications), ref.get(), true);
		toolbarHelper.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), ref.get());

		EngageUtils.applyActionBarOffset(ref.get());

		FragmentManager fragmentManager = getFragmentManager();

		if(getFragmentManager() != null) {
			// The fragment is tagged so the later lookups by TAG find it; commitAllowingStateLoss
			// lets the replace go through even after the state has been saved.
			fragmentManager.beginTransaction()
			.replace(ViewIds.content, new NotificationPreferenceFragment(), NotificationPreferenceFragment.TAG)
			.commitAllowingStateLoss();
		}

		// The stored version is compared to "12.0" by EngageUtils.compareVersions. A missing key
		// gives the default "0.0", which is lower, so isNewVersion stays false.
		String currentVersion = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("mangoapps_current_version", "0.0");

		if (EngageUtils.compareVersions(currentVersion, "12.0") >= 0) {
			isNewVersion =true;
		}
	}

	/**
	 * Shared by the home button and the back key, so both mark isExternalLaunch before closing.
	 */
	private void restoreOcState()
	{
		isExternalLaunch = true;
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				restoreOcState();
				break;
			default:
		}
		// Returns true for every item, so items other than home are consumed without any action.
		return true;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// isExternalLaunch is set for every click, before the view id is checked.
		isExternalLaunch = true;

		if (viewId == ViewIds.action_btn) {
			if(getFragmentManager() != null) {

				android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) getFragmentManager().findFragmentByTag(NotificationPreferenceFragment.TAG);
				// Saving happens only when the fragment found under TAG is a
				// NotificationPreferenceFragment; otherwise the click does nothing more.
				if(fragment != null && fragment instanceof NotificationPreferenceFragment){
					((NotificationPreferenceFragment) fragment).saveNotificationSettings();
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			restoreOcState();
			return true;
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Response2 intercept(Request2 request) {
		// Only timeouts 132, 417 and 418 go to the fragment. Every other request, and these too when
		// the fragment is absent, falls through to the superclass.
		if (request.requestType == 132 || request.requestType == 417 || request.requestType == 418) {

			if(getFragmentManager() != null) {
				FragmentManager fragmentManager = getFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag(NotificationPreferenceFragment.TAG);
				if (fragment != null && fragment instanceof NotificationPreferenceFragment) {
					// When the fragment handles the request, its response is returned and the
					// superclass is skipped.
					return ((NotificationPreferenceFragment) fragment).handleSettingsResponse(request);
				}
			}
		}
		return super.intercept(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 102 with non-null data is forwarded; a missing "selectedOpt" extra is
		// read as 1.
		if(getFragmentManager() != null && requestCode == 102 && data != null){
			FragmentManager fragmentManager = getFragmentManager();
			Fragment fragment = fragmentManager.findFragmentByTag(NotificationPreferenceFragment.TAG);
			if (fragment != null && fragment instanceof NotificationPreferenceFragment) {
				((NotificationPreferenceFragment) fragment).updateNonTeamSummary(data.getIntExtra("selectedOpt", 1));
			}
		}
		// The superclass sees every result, forwarded or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
