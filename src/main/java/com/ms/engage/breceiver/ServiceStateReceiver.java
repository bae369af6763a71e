/*
 * Refreshes the app connection when a broadcast carries a true "state" extra; anything else is
 * ignored.
 */
package com.ms.engage.breceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ms.engage.callback.ServiceCallback;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.EngageUtils;

public class ServiceStateReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("","intent " + intent);
		if (intent != null) {
			Bundle b = intent.getExtras();
			Log.d("", "intent.getExtras() " + b);
			if (b != null) {
				Log.d("", "b.keySet() " + b.keySet());
				// getBoolean returns false for a missing key, so an absent "state" means no
				// refresh.
				boolean value = b.getBoolean("state");
				Log.d("", "b.keySet() " + value);
				// Called with no activity, handler or callback, so the refresh reports to no
				// screen.
				if (value) 
					EngageUtils.refreshConnection(context, (BaseActivity) null, (Handler) null, (ServiceCallback) null);
			}
		}
	}
}
