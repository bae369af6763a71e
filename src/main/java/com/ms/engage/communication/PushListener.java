/*
 * Keeps one long-lived push connection to a server on a background thread. start() stores the
 * connection parameters in static fields and builds a new instance, whose constructor starts a
 * low-priority thread running connectLoop(). Each pass of that loop encodes a subscribe request,
 * opens a plain or TLS socket, writes the request, starts the heartbeat and then reads
 * NUL-terminated pushes for the item listener. An IOException while the network is up leads to
 * another attempt, possibly on the unsecure endpoint; other outcomes end the loop after reporting
 * through the progress callback. send() and ping() write on the same output stream, and stop()
 * writes an unsubscribe request and tears the socket down.
 */
package com.ms.engage.communication;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.push.PushQProcessor;
import com.ms.engage.EngageApp;
import com.ms.engage.callback.ItemUpdateCallback;
import com.ms.engage.callback.ProgressCallback;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.push.HeartbeatProcessor;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Most connection state is static, so a later start() overwrites host, port, listeners and
 * retryCount for any thread that is still running.
 */
public class PushListener implements Runnable {

	
	/**
	 * Latest instance built by start(); stop() clears it, and connectLoop clears it on exit when
	 * the last_logged_in preference is true or absent.
	 */
	private static PushListener _instance;

	private static String userId;

	private static String sessionId;

	private static String clientId;

	private static int port;

	private static String host;

	private static SoftReference<ItemUpdateCallback> messageListener;

	/**
	 * The constructor dereferences this reference, so start() must assign it before building an
	 * instance.
	 */
	private static SoftReference<PushService> serviceRef;
	/**
	 * Guards both the retry loop and the inner read loop; stop() clears it, and so does the
	 * finally block of any attempt that does not ask for a retry.
	 */
	boolean keepReading = true;
	/**
	 * Rebuilt on every attempt and also handed to onSocketNotReachable when the loop gives up.
	 */
	String subRequest;
	private static String logTag="PL";
	private Socket socket = null;
	private OutputStream outputStream;
	/**
	 * Incremented before each attempt, and reset to 0 after a successful connect, when the loop
	 * gives up, and by stop() and resetRetryCount().
	 */
	private static int retryCount = 0;
	public HeartbeatProcessor heartbeat;
	/**
	 * connectLoop recomputes this from the port on every attempt, so a value from setSecureMode
	 * lasts only until the next attempt.
	 */
	private static boolean secureMode = false;
	/**
	 * True only once the subscribe request is written; an IOException while it is false can move
	 * the loop to the unsecure endpoint.
	 */
	private static boolean connected = false;
	/**
	 * Set only by the IOException handler when the network is up; at the end of an attempt, a
	 * false value ends the outer loop.
	 */
	private boolean retryWithinThread;
	public static ProgressCallback socketListener;
	/**
	 * The thread starts inside the constructor, so connectLoop can begin before start() has
	 * assigned _instance.
	 */
	private PushListener() {
		logTag=EngageUtils.selectByDebuggable(serviceRef.get(),"PushListener","PL");
		Thread pushListenThread = new Thread(this);
		pushListenThread.setPriority(Thread.MIN_PRIORITY);
		pushListenThread.start();
	}

	public static synchronized PushListener start(
			ItemUpdateCallback itemListener, String userIdent,
			String session, String clientID, String serverURL, int pushPort,
			SoftReference<PushService> svRef,
			ProgressCallback socketListener1) {
		// Every parameter is stored before construction because the constructor and the new thread
		// read these statics.
		messageListener = new SoftReference<ItemUpdateCallback>(itemListener);
		userId = userIdent;
		sessionId = session;
		clientId = clientID;
		serviceRef = svRef;
		host = serverURL;
		port = pushPort;
		socketListener = socketListener1;
		Log.d(logTag, "_instance " + _instance);
		socketListener = socketListener1;

		_instance = new PushListener();

		return _instance;
	}

	public static void setSecureMode(boolean isSecure) {
		secureMode = isSecure;
	}

	/**
	 * Synchronized on this instance, so it holds that lock for the whole life of the connection.
	 */
	private synchronized void connectLoop() {
		Log.d(logTag, _instance + " socket connect() - begin"
				+ socketListener);
		SharedPreferences preferences = EngageApp.contextRef.get()
				.getSharedPreferences(AppConstants.pulsePrefName,
						Context.MODE_PRIVATE);
		// Reports a connecting state once, before the first attempt.
		if(socketListener!=null)
		{
			socketListener.onSocketStatusChanged(3, 3);
			PushQProcessor.resetSocketStatus();
			socketListener.onSocketConnecting();
		}
		while (keepReading) {
			retryWithinThread = false;
			InputStream socketInput = null;
			boolean isBgJobTriggered = false;
			try {
				Log.d(logTag, _instance + " connect() - url :: " + host);
                Log.d(logTag, _instance + " connect() - pushPort :: " + port);
                Log.w(logTag, "connect() Device ID:"+EngageUtils.getDeviceId(PushService.getInstance()));

                Log.w(logTag, "connect() Device token set:"+(EngageUtils.getDeviceToken(PushService.getInstance()) != null));
                
                Log.w(logTag, "pt"+port);
				// The break still runs the finally block; retryWithinThread is false there, so the
				// loop stops.
				if (host == null || host.trim().length() <= 0) {

					Log.d(logTag, _instance + " Empty URL");
					Log.w(logTag, "pu"+host);
					break;
				}
			
					// Built on every attempt so that it uses the current device token and
					// subscribe flags; the encoder reads the values by their position.
					subRequest = XmlRequestEncoder
							.getInstance().encode3(
									4,
									new String[] {
											clientId,
											sessionId,
											userId,
											EngageUtils.getDeviceId(PushService.getInstance()),
											EngageUtils.getDeviceToken(PushService.getInstance()),
											EngageUtils.getPackageName2(),
											EngageApp.subscribeFlag ? "true" : "false",
											EngageApp.subscribeOption ? "true" : "false",
											  EngageUtils.getAppVersionName(PushService.getInstance()) });

				// Port 5223 selects TLS and any other port selects plain TCP, whatever
				// setSecureMode or switchToUnsecure set before.
				if (port == 5223) {
					secureMode = true;
				} else {
					secureMode = false;

				}

				// A failed attempt still counts: a first failure leaves 1, which takes the
				// retryCount<2 branch below, and a second leaves 2, which gives up.
				retryCount++;
				Log.w(logTag, "retry " + retryCount);

				if (secureMode) {

					// Null key and trust managers make the context use the platform defaults; the
					// explicit handshake raises certificate errors here as SSLException before the
					// host-name check.
					SSLContext ctx = SSLContext.getInstance("TLS");
					ctx.init(null, null, new SecureRandom());
					
					SSLSocketFactory socketFactory = ctx.getSocketFactory();
					socket = (SSLSocket) socketFactory.createSocket();
					socket.connect(new InetSocketAddress(host, port), 20000);
					((SSLSocket)socket).startHandshake();
					// The certificate must also belong to the host we connected to
					if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) socket).getSession())) {
						throw new SSLPeerUnverifiedException("Host name mismatch: " + host);
					}
					
				} else {
					
					socket = new Socket();
					socket.connect(new InetSocketAddress(host, port), 20000);
					
				}

				// Keep-alive and a 10 KB receive buffer are applied to both the TLS and plain
				// sockets.
				socket.setKeepAlive(true);
				socket.setReceiveBufferSize(1024 * 10);

				outputStream = socket.getOutputStream();
				// getBytes() encodes with the platform default charset.
				outputStream.write(subRequest.getBytes());
				outputStream.flush();

				Log.d(logTag, _instance
						+ " connect socket() - Written sub request to Socket. Now waiting for push !!!  ");

				Log.d(logTag, _instance
						+ " connect socket () - keepReading 1 :: "
						+ keepReading);

				// Started only after the subscribe request is written, so heartbeats always follow
				// the subscription.
				startHeartbeat();
				Log.d(logTag, _instance
						+ " connect socket() - keepReading 2 :: "
						+ keepReading);

				Log.d(logTag, " socket() connected - socketStateChangedListener:: " + socketListener);
                if(socketListener != null) {
                    socketListener.onSocketConnected();
                }else{
                    if(BaseActivity.getActivityReference() != null && BaseActivity.activityReference.get()!=null){
                        BaseActivity.activityReference.get().hideSocketNotifMessage();
                    }
                }

                if(BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null){
                    BaseActivity.getActivityReference().get().dismissProgress();
                }

                EngageCache.isHTTPFallback = false;
                EngageCache.isSocketConnected = true;
                PushService.getInstance().onPushStopped();
				socketInput = socket.getInputStream();

				// Marked connected only after every step above has succeeded.
				connected = true;
				retryCount = 0;

				// Connected: read pushes until the stream ends or reading is stopped
				while (keepReading) {
					try {

						// A new reader is built on each inner pass; when the stream ends,
						// retryWithinThread is still false, so the finally block stops the loop.
						byte[] buffer = new byte[10240];
						char[] chars = new char[buffer.length];
						InputStreamReader reader = new InputStreamReader(socketInput, Charset.defaultCharset());
						String gotPush = "";
						int len = -1;
						// Chunks are concatenated until the text ends with NUL, then delivered
						// with that NUL included; reads of "A" and then "B\0" deliver "AB\0" as
						// one push.
						while (((len = reader.read(chars)) > -1) ) {
							gotPush = gotPush + new String(chars, 0, len);
							Log.d(logTag, " connect() - GotPush:: " + gotPush);

							// A push is complete once it ends with a NUL character
							if (messageListener != null && gotPush.charAt(gotPush.length() - 1) == '\0') {
								messageListener.get().onPushReceived(gotPush);
								gotPush = "";
							}
						
							buffer = new byte[10240];
						}
						break;
					} catch (Exception e) {
						
						// Any read error, including a socket closed by stop() or send(), leaves
						// without asking for a retry, so the loop ends.
						Log.e("PushListener", "connect: Handled logout exception ");
						break;
					}

				}

			} 
			
			catch (IOException ioe) {
				// Covers connect, handshake and subscribe failures; the loop retries only when
				// isNetworkAvailable() reports a connected network.
				Log.e(logTag, "ioe");
				ioe.printStackTrace();

				boolean isNetworkAvail = isNetworkAvailable();
				if (!isNetworkAvail) {

					retryWithinThread = false;	
					Log.e(logTag, "No Network");
				} else {
					Log.e(logTag, "retry true");
					retryWithinThread = true;
					// A non-SSL failure on TLS before any connection moves host and port to the
					// unsecure endpoint, and the next attempt uses plain TCP unless that port is
					// 5223.
					if (secureMode && !connected && !(ioe instanceof SSLException))
					{
						switchToUnsecure();
					}
					if(socketListener != null){
						socketListener.onSocketStatusChanged(3, -1);
					socketListener.onSocketConnecting();
					}
					try {
						// Waits 3 seconds before the next attempt; an interrupt only cuts the wait
						// short.
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if(socketListener != null){
						socketListener.onSocketConnecting();
					}
				
				}
				
			} catch (Throwable th) {
			
				// Any other error ends the loop, because retryWithinThread stays false.
				Log.e(logTag, "thr");
				th.printStackTrace();
				
				if (socketListener != null)
                    socketListener.onSocketStatusChanged(-1, -1);

			} finally {
				// Runs after every attempt, whether it succeeded, failed or hit the empty-host
				// break.
				Log.d(logTag, _instance
						+ " connect() -finally--- isRetryWithinThread = "
						+ retryWithinThread);
				if(PushService.getInstance()!=null)
				PushService.getInstance().stopMessageStatusChecking();
				if (!retryWithinThread) {
					keepReading = false;
					if(EngageCache.isSocketConnected)
					EngageCache.isSocketConnected = false;
				}

				Log.d(logTag, _instance
						+ " connect() -finally--- keepReading = "
						+ keepReading);

				Log.d(logTag, "at instance " + _instance);
				// Socket and heartbeat are discarded on every attempt, and a retry creates new
				// ones.
				if (socket != null) {
					try {
						socket.close();
						Log.d(logTag, _instance
								+ " connect() - Socket Closed at instance "
								+ _instance);
						socket = null;
					} catch (Throwable th) {
						th.printStackTrace();
					}
				}
				if(heartbeat!=null)
				{
					heartbeat.stopHeartbeat();
					Log.e(logTag,"heartbeat stopped");
				}
				heartbeat=null;
				Log.e(logTag,"socketStateChangedListener--- "+socketListener);

				Log.d(logTag, "socket finally DISCONNECTED " + socketListener + "::" +  socket+"::"+_instance+" ::"+retryCount+secureMode);

				if(BaseActivity.getActivityReference() != null && BaseActivity.activityReference.get()!=null){
					// The background-job flag is read only while an activity reference exists;
					// when it is true, the retry handling and menu refresh below are skipped.
					isBgJobTriggered = preferences.getBoolean("isBGJobTriggered", false);
				}

				Log.d(logTag, "isBgJobTriggered "+isBgJobTriggered);
				if(!isBgJobTriggered){

				connected = false;
				Log.d(logTag, "retry " + retryCount
						+ " isSecure " + secureMode	+ " Cache.isHTTPFallback "+EngageCache.isHTTPFallback);

				// With fewer than two attempts it only reports connecting; otherwise it gives up,
				// reporting unreachable and breaking out when app state is 6 and the network is
				// up, or just resetting the queue status.
				if (retryCount<2) {
					if (socketListener != null) {
						socketListener.onSocketStatusChanged(3, -1);
						socketListener.onSocketConnecting();
					}
				} else if (EngageApp.getAppState() == 6 && EngageUtils.isNetworkConnected(EngageApp.contextRef.get().getApplicationContext()))
				{
					if(BaseActivity.getActivityReference() != null && BaseActivity.activityReference.get()!=null){
						BaseActivity.activityReference.get().hideSocketNotifMessage();
					}
					connected = false;
					keepReading = false;
					retryWithinThread = false;
					retryCount = 0;
					if (socketListener != null)
						socketListener.onSocketNotReachable(subRequest);
					break;
				}
				else{
					connected = false;
					keepReading = false;
					retryWithinThread = false;
					retryCount = 0;
					if (socketListener != null)
						PushQProcessor.resetSocketStatus();
				}
				boolean isDeviceWipedOut = preferences.getBoolean("device_wiped_out", false);
				boolean isDeviceDisabled = preferences.getBoolean("device_disabled", false);
				boolean isLastLoggedIn = preferences.getBoolean("last_logged_in", true);
				Log.d(logTag, "Cache.unsubOverSocketSent "+EngageCache.unsubOverSocketSent);
				Log.d(logTag, "Cache.unsubRequestType "+EngageCache.unsubRequestType);
				// After stop(true) sent the logout unsubscribe (type 293) over the socket, the
				// menu is refreshed once and the sent flag is cleared; a missing last_logged_in
				// preference counts as true and skips this.
				if(!isDeviceDisabled && !isDeviceWipedOut && !isLastLoggedIn && EngageCache.unsubOverSocketSent && EngageCache.unsubRequestType==293 && BaseActivity.activityReference!=null && BaseActivity.activityReference.get()!=null)
				{
					Log.w(logTag, "Logout :: Cache.unsubRequestType "+EngageCache.unsubRequestType);
					BaseActivity.activityReference.get().refreshMenuData();
					EngageCache.unsubOverSocketSent=false;
				}
				}
			}

		} // while

		if (preferences.getBoolean("last_logged_in", true)) {
			_instance = null;
		}
	}

	
	
	
	/**
	 * Returns null after stop() or after the loop has cleared the instance.
	 */
	public static synchronized PushListener getInstance() {
	
		Log.d(logTag, "getInstance " + _instance);
		return _instance;
	}

	
	/**
	 * If PushService has no instance, heartbeat stays null and ping() returns false.
	 */
	private void startHeartbeat() {
		if (PushService.getInstance() != null) {
			heartbeat = PushService.getInstance().getPushManager();
			heartbeat.startHeartbeat();
			
		}
	}

	/**
	 * Decides between retrying and stopping: false when the service is gone, there is no active
	 * network, or that network is not connected.
	 */
	private boolean isNetworkAvailable() {

		if (serviceRef == null || serviceRef.get() == null)
			return false;

		ConnectivityManager cm = (ConnectivityManager) serviceRef.get()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info == null) {
			Log.w(logTag, "Network negative");
			return false;
		}

		if (info.isConnected()) {
			Log.d(logTag, _instance + " NetworkInfo :: info.isConnectedOrConnecting() :: " + info.isConnected());
			Log.w(logTag, "Network possitive");
			return true;

		} else {

			Log.w(logTag, "Network negative");
			return false;
		}
	}

	/**
	 * Resets the service's server config and points host and port at the unsecure endpoint for the
	 * next attempt.
	 */
	private void switchToUnsecure() {
		Log.w(logTag, "Switching to UN-SECURE");
		secureMode = false;
		if (PushService.getInstance() != null) {
			PushService.getInstance().resetServerConfig();	
		}
		host = Engage.unsecurePushUrl;

		port = Engage.unsecurePushPort;
	}

	public void resetRetryCount() {
		// The count is static, so this affects whichever loop is running.
		retryCount = 0;
	}



	/**
	 * Tells the server it is leaving, if an output stream exists, then closes everything; closing
	 * the socket makes a blocked read throw, which ends connectLoop's inner loop.
	 */
	public void stop(boolean isLogout) {

		Log.w(logTag, _instance + " closeConnection() - begin"+isLogout);
		EngageCache.isSocketConnected=false;
        if(socketListener != null){
        	
            socketListener.onSocketStatusChanged(-1, -1);
        }
        else{
            Log.d(logTag, " close Socket Connection() socketDisconnected socketStateChangedListener::" + socketListener);
        }
		try {
			if (outputStream != null) {
				// Type 293 is sent for logout and 5 otherwise; the type is recorded in EngageCache
				// for connectLoop's finally block.
				int req_id=293;
			if(!isLogout)
			{
				req_id=5;
			}
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(EngageApp.contextRef.get());
			String unsubRequest = XmlRequestEncoder.getInstance().encode3(
						 req_id,
								new String[] { clientId, sessionId, userId,
										EngageUtils.getDeviceId(PushService.getInstance()),
										EngageUtils.getDeviceToken(PushService.getInstance()),
										""+isLogout,
										EngageUtils.getPackageName2(),
										EngageUtils.getAppVersionName(PushService.getInstance()),
										String.valueOf( notificationManagerCompat.areNotificationsEnabled())});
				EngageCache.unsubRequestType=req_id;
				Log.d(logTag, _instance
						+ " closeConnection() writting req");
				outputStream.write(unsubRequest.getBytes());
				outputStream.flush();
				
			// Closing a socket's output stream also closes the socket.
			outputStream.close();
			EngageCache.unsubOverSocketSent=true;
			Log.d(logTag, _instance + " closeConnection() closed OS");
			}
			retryCount = 0;
			connected = false;
			keepReading = false;	 
			retryWithinThread = false;
		} catch (Throwable throwable) {
			// Clearing the flag keeps connectLoop from refreshing the menu as if the logout
			// unsubscribe had been sent.
			throwable.printStackTrace();EngageCache.unsubOverSocketSent=false;
			Log.e(logTag, "thr");
		} finally {

			try {

				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
				if (heartbeat != null) {
					heartbeat.stopHeartbeat();
				}
				heartbeat = null;

				if (socket != null) {
					socket.close();
					socket = null;
				}

			} catch (Throwable throwable) {
				throwable.printStackTrace();
				Log.e(logTag, "thr");
			}
			// Cleared even when sending or closing failed.
			_instance = null;
		}
		
		Log.d(logTag, _instance + " closeConnection() - end ");
	}


	/**
	 * Encodes the request from its type and params and writes it on the current stream, returning
	 * true only after a successful flush; for type 12 with no stream or a failed write, IM_ACK is
	 * set to 1 in the response map.
	 */
	public boolean send(NetworkRequest transaction) {
		Log.d(logTag, "sendRequest() - begin " + transaction);

		String reqMessage = XmlRequestEncoder.getInstance().encode3(
				transaction.requestType, transaction.params);

		boolean sent = false;
		try {
			if (outputStream != null) {

				outputStream.write(reqMessage.getBytes());
				Log.d(logTag, "sendRequest() - request written ");
				outputStream.flush();

				// A successful write resets the heartbeat timestamp to 0.
				HeartbeatProcessor.lastHeartbeatSentAt = 0;
				if(transaction.requestType==12)
				{
					
					// params[3] equal to "chat" counts as a coworker conversation; anything else,
					// including null, counts as a team conversation.
					AnalyticsTracker.trackEvent((transaction.params[3]!=null && transaction.params[3].equals("chat"))?"a_coworker_conversation":"a_team_conversation","conversation","messages_stats","send_msg_count");

				}

				Log.d(logTag, "sendRequest() - request flushed ");
				if (transaction.extraInfo != null) {
					((ChatMessage) transaction.extraInfo).retryCount2 = 4;
					Log.d(logTag, "sendRequest() - ((EngageMMessage) transaction.extraInfo).ackStatus " + ((ChatMessage) transaction.extraInfo).retryCount2);
				}
				sent = true;
			} else {
				if(transaction.requestType==12)
					transaction.response.responseMap.put("IM_ACK", 1);
			}
		} catch (IOException soe) {
			// The stream is dropped and the socket closed, so connectLoop's blocked read throws
			// and its loop ends.
			soe.printStackTrace();
			Log.e(logTag, "soe");
			if(transaction.requestType==12)
            transaction.response.responseMap.put("IM_ACK", 1);
			try {
				
				outputStream = null;
			
		
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} catch (Throwable th) {
			Log.d(logTag, _instance + " sendRequest() -  " + th.getMessage());
			Log.e(logTag, "th");
			th.printStackTrace();
			
			if(transaction.requestType==12)
				transaction.response.responseMap.put("IM_ACK", 1);
			try {
				
				outputStream = null;
			
		
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}

		}

		Log.d(logTag, "sendRequest() - end ");
		return sent;

	}

	/**
	 * Writes raw bytes with the same cleanup on failure, but without IM_ACK or analytics; returns
	 * false when no stream is open.
	 */
	public boolean send(byte[] sendContent) {
		Log.d(logTag, "sendRequest() - begin ");

		boolean sent = false;
		try {
			if (outputStream != null) {

				outputStream.write(sendContent);
				Log.d(logTag, "sendRequest() - request written ");
				outputStream.flush();

				HeartbeatProcessor.lastHeartbeatSentAt = 0;

				Log.d(logTag, "sendRequest() - request flushed ");

				sent = true;
			}

		} catch (SocketException soe) {
			soe.printStackTrace();
			Log.e(logTag, "soe");

			try {

				outputStream = null;
		
				if (socket != null) {
					socket.close();
					socket = null;
				}
				
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} catch (Throwable th) {
			Log.e(logTag, "th");
			th.printStackTrace();

			try {

				outputStream = null;

				if (socket != null) {
					socket.close();
					socket = null;
				}

			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}

		}

		Log.d(logTag, "sendRequest() - end ");
		return sent;

	}

	public boolean isRunning() {
		// True from construction until the loop ends or stop() is called.
		return keepReading;
	}

	/** Sends one heartbeat now, as the heartbeat processor does every 30 s. */
	public boolean ping() {
		// False when no heartbeat processor was started or no output stream is open.
		return heartbeat != null && send(heartbeat.buildHeartbeatPayload());
	}

	@Override
	public void run() {
		// Entry point of the thread started by the constructor.
		connectLoop();	
	}

}
