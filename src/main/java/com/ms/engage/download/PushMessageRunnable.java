/*
 * Handles one push payload taken from a CallbackItem. The text before the first NUL character is
 * parsed into a map and given to PushHandler.gotPush2. The text after it, if longer than two
 * characters once trimmed, is queued as a chat render item. Progress is reported through the
 * ImageTarget's slot codes: 11 at start, 12 after dispatch, and 10 when no NUL is found or
 * anything throws. The thread then sleeps 50 ms.
 */
package com.ms.engage.download;

import android.content.Context;
import android.util.Log;

import com.ms.engage.EngageApp;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.AppLocks;
import com.ms.engage.communication.PushService;
import com.ms.engage.model2.CallbackItem;
import com.ms.engage.network.PushHandler;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.EngageUtils;
import app.image.ImageTarget;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

public class PushMessageRunnable implements Runnable {

	private static final String tag = PushMessageRunnable.class.getSimpleName();
	/**
	 * Static, so each constructor call overwrites the tag used by every instance.
	 */
	private static String logTag = "CRR";

	protected String pushData;
	protected ItemCallback callback;
	ImageTarget statusHandler;

	public PushMessageRunnable(CallbackItem queueItem, ImageTarget statusHandler) {
		this.pushData = queueItem.label;
		this.callback = queueItem.listener;
		this.statusHandler = statusHandler;
		Context context = EngageApp.instanceRef.get().getApplicationContext();
		logTag = EngageUtils.selectByDebuggable(context, tag, "CRR");
	}

	/**
	 * Protected so a subclass can supply a different handler.
	 */
	protected PushHandler getPushHandler() {
		return PushHandler.getInstance();
	}

	public void run() {

		Log.d(logTag, "run : BEGIN");

		try {
			statusHandler.setWorker(Thread.currentThread());
			String responseStr = pushData;
			statusHandler.setSlot(statusHandler, 11);

			// The item's listener is set on the shared handler before any push is dispatched.
			getPushHandler().setGotIMListener3(callback);
			// the payload and the chat part are separated by a null character
			int index = responseStr.indexOf(0);

			Log.d(logTag, "gotpush original pushedString "+responseStr);

			String originalString;
			if(index != -1){
				originalString = responseStr.substring(0, index);
				// Example: "abc\0xyz" gives the payload "abc" and the chat part "xyz", which is
				// queued because it has 3 characters.
				String jabberId = responseStr.substring(index + 1, responseStr.length());

				if(jabberId.trim().length() > 2){
					TransactionQManager.getInstance().addChatRender(new CallbackItem("-1",jabberId,callback));
				}
			}
			else{
				Log.w(logTag, "Didn't find null character!! Something went WRONG!!!");
				originalString = null;
			}

			if (originalString != null) {
				// The payload is encoded in the platform default charset and parsed by
				// AppLocks.parseStream.
				ByteArrayInputStream BSInputStream = new ByteArrayInputStream(originalString.getBytes(Charset.defaultCharset()));
				HashMap<String, Object> pushMap = AppLocks.parseStream(BSInputStream);

				if (pushMap.containsKey("pushType")){
					// The cast unboxes an Integer; any other value type throws ClassCastException,
					// which the catch reports as slot 10.
					int pushType =  (int)pushMap.get("pushType");
					// Types 11 and 7 are dispatched without the message listener; every other
					// type, and a map without pushType, gets both listeners.
					if(pushType == 11 || pushType == 7){
						getPushHandler().gotPush2(pushMap, PushService.getInstance().getApplicationContext(), PushService.getInstance().cacheListener, null);
					}else{
						getPushHandler().gotPush2(pushMap, PushService.getInstance().getApplicationContext(), PushService.getInstance().cacheListener, PushService.getInstance().messageListener);
					}
				}else{
					getPushHandler().gotPush2(pushMap, PushService.getInstance().getApplicationContext(), PushService.getInstance().cacheListener, PushService.getInstance().messageListener);
				}

				BSInputStream.close();

				statusHandler.setSlot(statusHandler, 12);

			}

			else{
				statusHandler.setSlot(statusHandler, 10);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			statusHandler.setSlot(statusHandler, 10);
		}

		// Sleeps the thread, allowing another to run.
		try {
			Thread.sleep(50);
		} catch (Exception e1) {
		}

		Log.d(logTag, "run : END");
	}
}
