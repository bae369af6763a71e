/*
 * Drains the push request queue over the socket and tracks the socket's state for the UI. Socket
 * callbacks update the static socketStatus and show or hide banners on the current BaseActivity. A
 * connect, a request added while idle, or removal of the current request calls
 * processTransactionQueue, which peeks the queue head and starts one worker running run(). The
 * worker walks the queue by index under lock, sending eligible requests with PushService.sendIM
 * and removing finished ones. When the socket is unreachable, onSocketNotReachable moves queued
 * requests to HTTPS through TransactionQManager.
 */
package com.ms.engage.push;

import android.content.Context;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.callback.MessageCallback;
import com.ms.engage.callback.ProgressCallback;
import com.ms.engage.communication.JsonMapParser;
import com.ms.engage.communication.PushService;
import com.ms.engage.communication.RequestSender;
import com.ms.engage.communication.ResponseDecoder;
import com.ms.engage.communication.XmlRequestEncoder;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.PushQueue;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;

public class PushQProcessor implements MessageCallback, Runnable, ProgressCallback {

	/**
	 * Set to 1 on connect, to 2 when connecting starts from 3, to 3 on disconnect, and to -1 at
	 * construction or reset. While it is -1, the first state change shows no banner.
	 */
	protected static int socketStatus = -1;
	protected static SoftReference<Context> contextRef;
	/**
	 * Guards currentTransaction and the running check. run holds it for a whole pass, including
	 * the network send, so processTransactionQueue and onTransactionRemoved wait until that pass
	 * ends.
	 */
	protected final Object lock = new Object();

	public static NetworkRequest currentTransaction;
	public static boolean running;
	/**
	 * True after a pass that removed its entry from the queue, so the index is not advanced and
	 * the same position is read next.
	 */
	private boolean pendingResponse = false;

	private void processTransactionQueue() {
		Log.d("PushQProcessor", "processTransactionQ() : BEGIN");
		synchronized (lock) {
			currentTransaction = PushQueue.peek();
		}
		Log.d("PushQProcessor", "processTransactionQ() : current transaction " + currentTransaction);
		// A worker starts only if something is queued and none is running. running is checked
		// and set under the lock before the worker starts.
		synchronized (lock) {
			if (currentTransaction != null && (!running)) {
				running = true;
				Thread t = new Thread(this);
				t.setPriority(Thread.MAX_PRIORITY);
				t.start();
			}
		}
		Log.d("PushQProcessor", "processTransactionQ() : END");
	}

	/** Host and port of the push socket, for the log. */
	public static String getSocketUrl() {
		return Engage.pushServerUrl + ":" + Engage.pushServerPort;
	}

	public static int getSocketStatus() {
		return socketStatus;
	}
	
	public static void resetSocketStatus() {
		socketStatus = -1;
	}

	/**
	 * The four helper objects are created and not kept, so whatever this class needs from them
	 * comes from their constructors.
	 */
	public PushQProcessor(Context context) {
		contextRef = new SoftReference<Context>(context);
		new JsonMapParser();
		new RequestSender();
		new XmlRequestEncoder();
		new ResponseDecoder();
		socketStatus = -1;
	}

	@Override
	public void onSocketDisconnected() {
		Log.d("PushQProcessor", "socketDisconnected() : BEGIN"+socketStatus+"::Cache.isPushSubscribedSuccessfully :: "+EngageCache.pushSubscribed);
			if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
				// From -1 the status becomes 3 silently below. Otherwise the banner is refreshed,
				// and the Disconnected text is shown only while push subscription has not
				// succeeded.
				if (socketStatus != -1) {
					BaseActivity.activityReference.get().hideSocketNotifMessage();
					socketStatus = 3;
					if(!EngageCache.pushSubscribed)
					BaseActivity.activityReference.get().sendNetworkMessage(socketStatus, "Disconnected!");
				}
			}

			if (socketStatus == -1) {
				socketStatus = 3;
			}

		Log.d("PushQProcessor", "socketDisconnected() : END");
	}

	@Override
	public void onSocketConnected() {
		Log.d("PushQProcessor", "socketConnected() : BEGIN"+socketStatus+"::Cache.isPushSubscribedSuccessfully :: "+EngageCache.pushSubscribed);
			if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
				// Only a change from connecting (2) or disconnected (3) shows the Connected
				// banner.
				if (socketStatus != -1 && (socketStatus == 2 || socketStatus == 3)) {
					BaseActivity.activityReference.get().hideSocketNotifMessage();
					socketStatus = 1;
					if(!EngageCache.pushSubscribed)
					BaseActivity.activityReference.get().sendNetworkMessage(socketStatus, "Connected!");
				}
			}

			// reset the status
			socketStatus = 1;
			processTransactionQueue();
		Log.d("PushQProcessor", "socketConnected() : END");
	}

	@Override
	public void onSocketConnecting() {
		Log.d("PushQProcessor", "socketConnecting() : BEGIN"+socketStatus+"::Cache.isPushSubscribedSuccessfully :: "+EngageCache.pushSubscribed);
			if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
				// Only disconnected moves to connecting; from -1 or 1 the status is left as it is.
				if (socketStatus != -1 && (socketStatus == 3)) {
					BaseActivity.activityReference.get().hideSocketNotifMessage();
					socketStatus = 2;
				}
			}
		Log.d("PushQProcessor", "socketConnecting() : END");
	}

	@Override
	public void onSocketStatusChanged(int socketConnectStatus, int extraInfo) {
		Log.d("PushQProcessor", "reset socket Status() : BEGIN socketConnectStatus " + socketStatus + " status " + socketConnectStatus + " Extra info " + extraInfo);
		// Example: while connected (1), any value other than -1 gives 3. While connecting (2), (3,
		// 0) leaves 2 but (3, -1) gives 3.
		if (socketConnectStatus == -1) {
			socketStatus = -1;
		} else if (socketStatus == 1 
				|| (socketConnectStatus == 3 && extraInfo == -1)) {
			socketStatus = 3;
		}
		Log.d("PushQProcessor", "reset socket Status() : END" + socketStatus);
	}

	@Override
	public void onSocketNotReachable(String error) {
		Log.d("PushQProcessor", "socketNotReachable : BEGIN");
		Log.w("PushQProcessor", "socketNotReachable : MOVED TO HTTP FALLBACK");
		if (PushService.getInstance() != null) {
			PushService.getInstance().stopSocket();
		}
		EngageCache.httpFallback = true;
		ApiRequests.reportError(error, "SOCKET_ERROR");
		EngageCache.socketErrorFlag = true;
		if (PushService.getInstance() != null) {
			PushService.getInstance().startHttpFallback();
		}
		// move the queued socket requests over to HTTPS
		if (PushQueue.size() != 0) {
			// Each request is removed from the push queue whether or not it was moved, so types
			// 274 and 264 are dropped rather than sent over HTTPS.
			for (NetworkRequest request : PushQueue.getAll()) {
				if (request != null) {
					if (request.requestType != 274 && request.requestType != 264) {
						request.url = AppConstants.serverUrl + "httpsMessaging";
						// The payload is encoded from the original params before they are
						// replaced, because the new arrays keep only a few old values: indexes 5,
						// 3 and 7 for type 66, and 1 and 4 for type 12.
						String payload = XmlRequestEncoder.getInstance().encode3(request.requestType, request.params);
						if (request.requestType == 66) {
							request.params = new String[]{Engage.userId, Engage.sessionId, payload, request.params[5], request.params[3], request.params[7]};
						} else if (request.requestType == 12) {
							request.params = new String[]{Engage.userId, Engage.sessionId, payload, request.params[1], request.params[4]};
						} else {
							request.params = new String[]{Engage.userId, Engage.sessionId, payload};
						}
						request.transportMode = 1;
						request.responseMode = 1;
						request.method = "POST";
						request.handler = EngageCache.defaultHandler;
						Log.d("PushQProcessor", "socketNotReachable : request type " + request.requestType);
						TransactionQManager.getInstance().addTransaction(request);
					}
				}
				PushQueue.remove(request);
			}
		}
		Log.d("PushQProcessor", "socketNotReachable : END");
	}

	@Override
	public void onTransactionAdded(NetworkRequest request) {
		Log.d("PushQProcessor", "transactionAdded() : BEGIN");
		// While a transaction is current, the worker is busy and rereads the queue size on each
		// pass, so the new entry is reached without a restart.
		if (currentTransaction == null) {
			processTransactionQueue();
		}
		Log.d("PushQProcessor", "transactionAdded() : END");
	}


	@Override
	public void onTransactionRemoved(NetworkRequest request) {
		Log.d("PushQProcessor", "transactionRemoved() : BEGIN");
		// Once the socket error flag is set the queue has gone to HTTPS, so only the current slot
		// is cleared and nothing is restarted.
		if (!EngageCache.socketErrorFlag) {
			// Only removal of the request being sent advances the queue. For type 12, the failure
			// is first logged to analytics, split by whether params[3] is chat and by network
			// state.
			if (currentTransaction != null && request != null && currentTransaction.transactionId == request.transactionId) {
				if (request.requestType == 12) {
					String category;
					String label;
					String action;
					if (request.params[3] != null && request.params[3].equals("chat")) {
						if (EngageUtils.isNetworkConnected(PushService.getInstance())) {
							category = "a_coworker_conversation";
							action = "push_channel_failure";
							label = "send_msg_failed";
						} else {
							category = "a_coworker_conversation";
							action = "push_channel_failure";
							label = "send_msg_failed_no_network";

						}
					} else {
						if (EngageUtils.isNetworkConnected(PushService.getInstance())) {
							category = "a_team_conversation";
							action = "push_channel_failure";
							label = "send_msg_failed";
						} else {
							category = "a_team_conversation";
							action = "network_not_available";
							label = "send_msg_failed_no_network";
						}
					}
					AnalyticsTracker.trackEvent(category, "conversation", action, label);
				}
				synchronized (lock) {
					currentTransaction = null;
				}
				processTransactionQueue();
			}
		} else {
			synchronized (lock) {
				currentTransaction = null;
			}
		}
		Log.d("PushQProcessor", "transactionRemoved() : END");
	}

	@Override
	public void run() {
		// running tells processTransactionQueue that a worker is live. The loop ends once running
		// is false and the index has reached the queue size.
		running = true;
		Log.d("PushQProcessor", "run() : BEGIN");
		int currentElement = 0;
		int count = PushQueue.size();
		while (running || (currentElement < count)) {
			synchronized (lock) {
				currentTransaction = PushQueue.getEntry(currentElement);
				Log.d("PushQProcessor", "run() : # currentTransaction  " + currentTransaction);
				pendingResponse = false;
				// Eligible entries are a chat message in status 0 or 1, or a request with no
				// payload of type 66 or 214. Anything else, including a null entry past the end,
				// clears running, after which the loop only finishes the remaining indexes.
				if (currentTransaction != null && ((currentTransaction.payload != null && ((ChatMessage) currentTransaction.payload) != null && (((ChatMessage) currentTransaction.payload).retryCount2 == 0 || ((ChatMessage) currentTransaction.payload).retryCount2 == 1)) || (currentTransaction.payload == null && currentTransaction.requestType == 66 || currentTransaction.payload == null && currentTransaction.requestType == 214))) {

					if (EngageUtils.isNetworkConnected(contextRef.get())) {
						Log.d("PushQProcessor", "run() : sending currentTransaction " + currentTransaction.requestType);
						boolean success = PushService.getInstance().sendIM(currentTransaction);
						Log.d("PushQProcessor", "run() : SENT transaction --- " + success);
						// An IM_ACK of 1 restarts the push listener with this as callback and ends
						// the worker, leaving the entry queued for the next run.
						if (currentTransaction.response.responseMap.containsKey("IM_ACK")) {
							if (((Integer) currentTransaction.response.responseMap.get("IM_ACK")) == 1) {
								PushService.getInstance().startPushListenerWithCallback(Engage.pushHost, Engage.pushPort, Engage.deviceId, Engage.sessionId, Engage.userId, this);
								currentTransaction = null;
								running = false;
								return;
							}
						} else {
							String errorMsg;
							// Types 264 and 66 are removed after the send. The exception is a
							// failed type 66 with an empty params[6], which restarts the listener
							// and stays queued.
							if (currentTransaction.requestType == 264 || currentTransaction.requestType == 66) {
								pendingResponse = true;
								Log.d("PushQProcessor", "run() :  currentTransaction is " + currentTransaction);
								if (!success) {
									if (currentTransaction.requestType == 66) {
										if (currentTransaction.params.length != 0 && currentTransaction.params[6].isEmpty()) {
											PushService.getInstance().startPushListenerWithCallback(Engage.pushHost, Engage.pushPort, Engage.deviceId, Engage.sessionId, Engage.userId, this);
											currentTransaction = null;
											running = false;
											return;
										}
									}
								}
								PushQueue.remove(currentTransaction);
								errorMsg = "run() :  after removing currentTransaction is " + currentTransaction;
								Log.d("PushQProcessor", errorMsg);
							} else if (currentTransaction.requestType == 214) {
								pendingResponse = true;
								Log.d("PushQProcessor", "run() :  currentTransaction is " + currentTransaction);
								// A failed type 214 is completed with an errorMessage response
								// carrying params[7] before its removal.
								if (!success) {
									currentTransaction.response.responseMap.put("gotResponse", "errorMessage");
									currentTransaction.response.responseMap.put("extraInfo", currentTransaction.params[7]);
									if (currentTransaction != null && currentTransaction.listener != null) {
										currentTransaction.listener.onComplete(currentTransaction);
									}
								}
								PushQueue.remove(currentTransaction);

								errorMsg = "run() :  after removing currentTransaction is " + currentTransaction;
								Log.d("PushQProcessor", errorMsg);
							}
						}
					} else {
						Log.d("PushQProcessor", " No Network!!");
						// Without a network, a request other than 264 is completed with an error
						// text and its message set to status 1. It is removed only if it carries a
						// payload, so payload-less 66 and 214 requests stay queued.
						if (currentTransaction.requestType != 264) {
							String errorMsg = "No data network available";
							if (EngageUtils.isAirplaneModeOn(contextRef.get())) {
								errorMsg = "In Airplane mode";
							}
							if (currentTransaction.payload != null) {
								((ChatMessage) (currentTransaction.payload)).retryCount2 = 1;
							}
							currentTransaction.response.responseMap.put("gotResponse", errorMsg);
							if (currentTransaction != null && currentTransaction.listener != null) {
								currentTransaction.listener.onComplete(currentTransaction);
							}

							if(currentTransaction.payload != null) {
								PushQueue.remove(currentTransaction);
								pendingResponse = true;
							}
						} else {
							PushQueue.remove(currentTransaction);
							pendingResponse = true;
						}
					}
				} else {
					running = false;
				}
				// Only a pass that kept its entry moves on to the next index.
				if (!pendingResponse) {
					Log.d("PushQProcessor", "run() :  last** currentTransaction is " + currentTransaction);
					currentTransaction = null;
					currentElement++;
				}
				count = PushQueue.size();
				Log.d("PushQProcessor", "run() : currentTrans " + currentTransaction + " currentElement " + currentElement + " count " + count);
			}

		}

		Log.d("PushQProcessor", "run() : END");
	}

}
