/*
 * Handles the device boot broadcast. It starts the service that getServiceIntent returns, marked
 * as a reboot start. It then reads the stored login flag and the app state and picks an alarm
 * step. Subclasses can supply a different service intent or a real rescheduleAlarm.
 */
package com.ms.engage.breceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.ms.engage.EngageApp;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("BootReceiver", "got a broadcast :: "+intent+" intent.getAction() :: "+intent.getAction());
		// A null action is checked first, so a broadcast with no action is ignored instead of
		// throwing.
		if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			try {
				// Subclasses can override getServiceIntent to start a different service on boot.
				Intent serviceIntent = getServiceIntent(context);
				// Tells the started service that this start came from a reboot.
				serviceIntent.putExtra("deviceReboot", true);		
				SharedPreferences prefs = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
				// Defaults to true, so a device that never stored the flag skips both alarm
				// branches.
				boolean lastLoggedIn = prefs.getBoolean("last_logged_in", true);
				Log.d("BootReceiver", "onCreate() - begin logout "+lastLoggedIn);
				// The service is started before and whatever the alarm branch decides.
				context.startService(serviceIntent);
				if (!lastLoggedIn && ((EngageApp.getAppState() == 6))) {
					rescheduleAlarm(context);
				} else if (!lastLoggedIn && ((EngageApp.getAppState() == 7))) {
					SharedPreferences setPrefs = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
					if(!setPrefs.getBoolean("push_notification_pref", true)) {
						// Runs only when the push setting is stored as false; because the default
						// is true, a missing setting schedules nothing.
						DateTimeUtils.scheduleMangoAlarm(context, System.currentTimeMillis());
					}
				}
			} catch (Throwable th) {
				// Any failure, including errors, is printed and dropped so boot handling never
				// throws out of onReceive.
				th.printStackTrace();
			}
		}
	}

	/**
	 * Empty hook here; only app state 6 with a logged-out flag reaches it.
	 */
	protected void rescheduleAlarm(Context context) {
	}

	protected Intent getServiceIntent(Context context) {
		Log.d("BootReceiver", "getServiceIntent() - Boot receiver -- push service");

		return new Intent(context, PushService.class);
	}
}
