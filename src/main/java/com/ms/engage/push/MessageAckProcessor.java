/*
 * Runs a thread that, every 15000 ms, scans the push queue for chat messages unacknowledged for
 * more than 15000 ms. A message still in status 0 or 4 is set to status 1, reported through
 * EngageCache.itemIndexCallback and analytics, and dropped from the queue. A message in another
 * status is dropped only when its conversation is locked or its status is 2. stop clears the
 * static running flag and interrupts the thread.
 */
package com.ms.engage.push;

import android.util.Log;

import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.PushQueue;
import com.ms.engage.utils.AnalyticsTracker;

public class MessageAckProcessor implements Runnable {

    private static boolean running = false;

    private static Thread thread = null;

    public MessageAckProcessor() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        running = false;
        thread.interrupt();
        thread = null;
    }

    public void updateStatus() {
        Log.d("MessageAckProcessor", "updateStatus() : BEGIN");

        NetworkRequest[] trans = PushQueue.getAll();

        Log.d("MessageAckProcessor", "trans.len : " + trans.length);

        for (int i = 0; i < trans.length; i++) {
            NetworkRequest request = trans[i];
            ChatMessage msg = (ChatMessage) request.payload;

            if (msg != null) {
                    Log.d("MessageAckProcessor", "updateStatus() : msg -- " + msg + " (System.currentTimeMillis() - msg.dateTime): " + (System.currentTimeMillis() - msg.dateTime));

                    // Strict >: a message dated 0 is kept at 15000 and handled at 15001.
                    if ((System.currentTimeMillis() - msg.dateTime) > 15000L) {

                        Log.d("MessageAckProcessor", "updateStatus() : msg -- " + msg + " - status: " + msg.retryCount2);
                        if (msg.retryCount2 != 0 &&
                                msg.retryCount2 != 4) {

                            // && binds tighter than ||, so status 2 alone removes the request
                            // whatever its conversation.
                            if(msg.conversation != null && msg.conversation.locked || msg.retryCount2 == 2) {
                                PushQueue.removeByTransactionId(request.transactionId);
                            }

                        } else {
                            // Status 1 is set before the callback, so the listener sees the new
                            // value.
                            msg.retryCount2 = 1;
                            if (EngageCache.itemIndexCallback != null) {
                                EngageCache.itemIndexCallback.onItemIndexUpdated(msg, 1);
                            }

                            PushQueue.removeByTransactionId(request.transactionId);
                            AnalyticsTracker.trackEvent(msg.conversation != null && msg.conversation.locked ? "a_team_conversation" : "a_coworker_conversation", "conversation", "push_channel_failure", "send_msg_half_ack_not_received");
                        }
                    }
                }
            }

        Log.d("MessageAckProcessor", "updateStatus() : END");
    }

    @Override
    public void run() {
        while (running) {
            updateStatus();

            try {
                Thread.sleep(15 * 1000);
            } catch (Exception ex) {
            }
        }
    }

}
