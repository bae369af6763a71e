/*
 * Forwards connectivity broadcasts to the running PushService so it can react to the new network
 * state.
 */
package com.ms.engage.breceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.ms.engage.communication.PushService;
import com.ms.engage.utils.EngageUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NetworkStateReceiver", "onReceive() BEGIN : intent "+intent);

		// May be null when the broadcast carries no networkInfo extra; the value is passed on
		// unchanged.
		NetworkInfo ni = intent.getParcelableExtra("networkInfo");
		boolean isAMOn = EngageUtils.isAirplaneModeOn(context);
		Log.d("NetworkStateReceiver", "onReceive() Utility.isAirplaneMode(context) "+isAMOn);
		// Forwarded only while the service flag is set, an instance exists and airplane mode is
		// off; otherwise the change is dropped.
		if (PushService.running && PushService .getInstance() != null && !isAMOn) {
			PushService.getInstance().onNetworkStateChanged2(ni);
		}
		Log.d("NetworkStateReceiver", "onReceive() END");
	}

}
