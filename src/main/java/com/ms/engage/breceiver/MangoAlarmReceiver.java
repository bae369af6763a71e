/*
 * On its alarm, loads notifications once through PushService, but only when push notifications are
 * turned off in settings.
 */
package com.ms.engage.breceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ms.engage.communication.PushService;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;

public class MangoAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences setPrefs = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
		// The default is true, so a missing setting skips the load; the same check gates
		// scheduling in BootReceiver.
		if(!setPrefs.getBoolean("push_notification_pref", true)) {
			ApiRequests.loadNotifications2(PushService.getInstance(), 0, context);
		}
	}
}
