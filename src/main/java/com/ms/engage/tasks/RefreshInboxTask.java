/*
 * Repeating timer task for background refresh. While the stored login flag is false, each run
 * marks the job as triggered, stops push listening and clears both cache flags. Once the flag is
 * true, it stops the background job and cancels itself.
 */
package com.ms.engage.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.AppConstants;

import java.util.TimerTask;

public class RefreshInboxTask extends TimerTask {

	@Override
	public void run() {
		Log.d("RefreshInboxTask", "RefreshInboxTask--- run ");
		if(PushService.getInstance() != null) {
			SharedPreferences prefs = PushService.getInstance().getApplicationContext().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
			// The default is true, so a missing flag takes the stop-and-cancel branch.
			if(!prefs.getBoolean("last_logged_in", true)) {
				Log.w("RIT", "Timer Triggered..!!!");
				Log.w("RIT", "min:" + prefs.getBoolean("isMinimized", false));
				// commit writes synchronously, so the flag is stored before the listener stops.
				prefs.edit().putBoolean("isBGJobTriggered", true).commit();
				PushService.getInstance().stopNotificationListener();
				EngageCache.refreshing = false;
				EngageCache.updating = false;
				PushService.getInstance().onPushStopped();
			} else {			
				PushService.getInstance().stopBackgroundJob();
				// Cancelling stops any further runs of this task.
				cancel();
				prefs.edit().putBoolean("isBGJobTriggered", false).commit();
			}			
		}
	}

}
