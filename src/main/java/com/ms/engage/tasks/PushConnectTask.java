/*
 * One-shot timer task that starts the push listener with the session values held in Engage, unless
 * the cache is updating.
 */
package com.ms.engage.tasks;

import com.ms.engage.Engage;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;

import java.util.TimerTask;

public class PushConnectTask extends TimerTask {

	@Override
	public void run() {

		if(PushService.getInstance() != null && !EngageCache.updating) {			
			PushService.getInstance().startPushListenerWithIds(Engage.pushUserId, Engage.pushPort, Engage.pushHost, Engage.sessionId, Engage.deviceToken);
		}
		// Cancels itself after its first run, even when the connect was skipped.
		cancel();
	}

}
