/*
 * Keeps the push connection alive with a heartbeat and rebuilds it when a heartbeat goes
 * unanswered. startHeartbeat puts a repeating task on a Timer. Every 30000 ms that task either
 * sends a heartbeat through PushListener and records the send time in lastHeartbeatSentAt, or, if
 * that time is still set, calls resetHeartbeat. onHeartbeatReceived clears the time on a response,
 * which arms the next send. resetHeartbeat stops the timer and restarts the push listener through
 * PushService, and start and stop also write the self_presence preference.
 */
package com.ms.engage.push;

import android.content.SharedPreferences;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.communication.PushListener;
import com.ms.engage.communication.PushService;
import com.ms.engage.communication.XmlRequestEncoder;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatProcessor {

    private String TAG = HeartbeatProcessor.class.getSimpleName();

    private Timer heartbeatTimer;
    /**
     * Zero means no heartbeat is outstanding; otherwise it holds the System.currentTimeMillis() of
     * the heartbeat still awaiting a reply. It is static, so the timer thread and the receive path
     * share it.
     */
    public static long lastHeartbeatSentAt;

    protected static HeartbeatProcessor instance;

    private class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            Log.d(TAG, "HeartbeatProcessor :: run() : BEGIN");
            try {
                // Example: a tick at T sends and sets the time. If the reply arrives before T +
                // 30000, the field is back to 0 and that tick sends again; otherwise that tick
                // resets the connection.
                if (lastHeartbeatSentAt == 0) {
                    lastHeartbeatSentAt = System.currentTimeMillis();
                    if (PushListener.getInstance() != null)
                        PushListener.getInstance().send(buildHeartbeatPayload());
                } else {
                    // the previous heartbeat was not answered, reconnect
                    resetHeartbeat();
                }
            } catch (Exception e) {
                Log.d(TAG, "HeartbeatProcessor :: run() : " + e);
                e.printStackTrace();
            }
            Log.d(TAG, "HeartbeatProcessor :: run() : END");
        }
    }

    public byte[] buildHeartbeatPayload() {
        // Encodes request code 64 with the session and user id, and turns the string into bytes
        // with the platform default charset.
        return XmlRequestEncoder.getInstance().encode3(64, new String[]{Engage.sessionId, Engage.userId}).getBytes();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static HeartbeatProcessor getInstance(SoftReference<PushService> service) {
        if (instance == null)
            instance = new HeartbeatProcessor();
        return instance;
    }

    public void resetHeartbeat() {
        Log.d(TAG, "HeartbeatProcessor :: reset() : BEGIN");
        // Stopping first cancels the timer and zeroes lastHeartbeatSentAt, so the reconnected
        // listener starts with no heartbeat outstanding.
        stopHeartbeat();
        if (PushService.getInstance() != null) {
            PushService.getInstance().cleanupPush();
            PushService.getInstance().startPushListenerWithIds(Engage.pushHost, Engage.pushPort, Engage.deviceId, Engage.sessionId, Engage.userId);
        }
        Log.d(TAG, "HeartbeatProcessor :: reset() : END");
    }

    protected void onStopped() {
        EngageUtils.markChatDataStale2();
    }

    public void startHeartbeat() {
        Log.d(TAG, "HeartbeatProcessor :: startHeartbeat() : BEGIN");
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }

        if (heartbeatTimer != null) {
            Log.d(TAG, "HeartbeatProcessor :: startHeartbeat() lastHeartbeatSentAt: " + lastHeartbeatSentAt);
            // The initial delay is lastHeartbeatSentAt in milliseconds, which is 0 after
            // stopHeartbeat, so the first tick runs at once and then every 30 000 ms. Calling
            // this twice without stopping adds a second task to the same timer.
            heartbeatTimer.schedule(new HeartbeatTask(), lastHeartbeatSentAt, 30000L);
        }

        if (PushService.getInstance() != null) {
            SharedPreferences sharedPreferences = PushService.getInstance().getSharedPreferences(AppConstants.pulsePrefName, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            sharedPreferences.getString("self_presence", "Online");
            // A last known status of Offline is written back as Online. Otherwise self_presence
            // takes the last known status, or, when Engage.presenceInfo has a kind other than 2,
            // the text for that kind, which is also saved through EngageCache.
            String presence = sharedPreferences.getString("last_known_presence_status", "Online");

            if (presence.equalsIgnoreCase("Offline")) {
                editor.putString("self_presence", "Online");
            } else {
                if (Engage.presenceInfo != null && Engage.presenceInfo.kind != 2) {
                    presence = EngageUtils.getPresenceText(Engage.presenceInfo.kind);
                    EngageCache.getInstance().savePresence(editor, presence);
                }
                editor.putString("self_presence", presence);
            }
            editor.commit();
        }

        Log.d(TAG, "HeartbeatProcessor :: startHeartbeat() : END");
    }

    public void stopHeartbeat() {
        Log.d(TAG, "HeartbeatProcessor :: stopHeartbeat() : BEGIN");
        if (heartbeatTimer != null)
            heartbeatTimer.cancel();
        // A cancelled Timer cannot take new tasks, so it is dropped and the next startHeartbeat
        // builds a fresh one.
        heartbeatTimer = null;
        lastHeartbeatSentAt = 0;

        // Presence is forced to Offline only when push subscription has not succeeded.
        if (!EngageCache.pushSubscribed) {
            if(PushService.getInstance()!= null) {
                SharedPreferences sharedPreferences = PushService.getInstance().getSharedPreferences(AppConstants.pulsePrefName, 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("self_presence", "Offline");
                editor.commit();
            }

        }
        onStopped();
        Log.d(TAG, "HeartbeatProcessor :: stopHeartbeat() : END");
    }

    public void onHeartbeatReceived(HashMap heartbeat) {
        Log.d(TAG, "HeartbeatProcessor :: gotHeartbeat() : BEGIN " + heartbeat);
        // A message whose type is anything but response triggers a reconnect. A response, or a
        // message with no type, clears the outstanding heartbeat.
        if (null != heartbeat.get("type") && !(((String) heartbeat.get("type")).equalsIgnoreCase("response"))) {
            resetHeartbeat();
        } else {
            lastHeartbeatSentAt = 0;
        }
        Log.d(TAG, "HeartbeatProcessor :: gotHeartbeat() : END");
    }

    protected HeartbeatProcessor() {

    }
}
