/*
 * Keeps one process-wide queue of pending network requests whose payloads are chat messages, plus
 * one MessageCallback told about additions and removals. setProcessor must run first, because it
 * creates the queue and every other method except getAll dereferences it directly. Ack updates
 * find queued messages by conversation or message id, stamp their ack status and time, and for
 * some statuses remove them. Removals that empty the queue fire EngageCache.logoutCallback when
 * one is set.
 */
package com.ms.engage.network;

import android.util.Log;

import com.ms.engage.callback.MessageCallback;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.PendingList;
import com.ms.engage.model2.NetworkRequest;

import java.util.Vector;

public class PushQueue {
    /**
     * Shared by all static methods. Each setProcessor call replaces it, discarding any pending
     * entries.
     */
    private static PendingList queue;
    private static MessageCallback listener;
    public static NetworkRequest getEntry(int index){
        // The index is passed straight through to PendingList.getAt.
        return queue.getAt(index);
    }

    /**
     * Walks a toArray snapshot, so removeByMessageId can shrink the live queue mid-loop without
     * skipping entries. Every entry whose payload belongs to the conversation (case-insensitive)
     * gets the new status. The method always returns null.
     */
    public static NetworkRequest updateAckByConversationId(String conversationId, int ackStatus) {
        Log.d("PushQHandler", "updateAckTranscationsWithConversationId(): " + queue.size());
        Vector<NetworkRequest> markedTransactions = new Vector<NetworkRequest>();

        Object[] list = queue.toArray();
        for (int i = 0; i < list.length; i++) {
            NetworkRequest t = (NetworkRequest) list[i];

            if (t != null && t.payload != null) {
                // A non-null payload is assumed to be a ChatMessage; any other type throws
                // ClassCastException here.
                ChatMessage msg = (ChatMessage) t.payload;

                Log.d("PushQHandler", "updateAckTranscationsWithConversationId():  msg.id " + msg.messageId);
                if (msg.conversation.id.equalsIgnoreCase(conversationId)) {
                    Log.d("PushQHandler", "updateAckTranscationsWithConversationId(): msg.ackStatus " + ackStatus);
                    msg.ackStatus = ackStatus;
                    // Seconds since epoch as text, e.g. 12345678 ms becomes "12345".
                    msg.ackTimestamp = "" + System.currentTimeMillis() / 1000;

                    // statuses 1 and 3, and 2 when the conversation's flag is set, drop the message from the queue
                    if (t != null) {
                        if (ackStatus == 1){
                            removeByMessageId(msg.messageId, null);
                        } else if (ackStatus == 3){
                            removeByMessageId(msg.messageId, null);
                        }else if (ackStatus == 2 && ((ChatMessage) t.payload).conversation.needsAck) {
                            removeByMessageId(msg.messageId, null);
                        }
                    }
                }
            }
        }
        // Runs even when nothing matched, so the conversation is marked delivered in the cache
        // either way.
        ConversationCache.getInstance().markMessagesDelivered(conversationId);
        return null;
    }
    /**
     * Indexes the live queue and stops at the first message whose id matches either argument,
     * ignoring case, returning its request or null. A null updatedMsgId simply never matches.
     */
    public static NetworkRequest updateAckByMessageId(String messageId, int ackStatus,String updatedMsgId){
        Log.d("PushQHandler", "updateAckTranscationWithMessageId(): queue size : " + queue.size());
        for (int i = 0; i < queue.size(); i++) {
            NetworkRequest t = queue.getAt(i);
            if (t != null && t.payload != null) {
                ChatMessage msg = (ChatMessage) t.payload;

                if(msg!=null && (msg.messageId.equalsIgnoreCase(messageId)||msg.messageId.equalsIgnoreCase(updatedMsgId))){
                    msg.ackStatus = ackStatus;
                    msg.ackTimestamp = "" + System.currentTimeMillis() / 1000;
                    // status 2 moves the message to the updated id
                    if(ackStatus==2) {
                        // Status 2 renames the message to updatedMsgId and derives its timestamp
                        // from it, e.g. "1520" gives 1520. A non-numeric id makes parseLong throw
                        // after the status is already set.
                        msg.messageId=updatedMsgId;
                        msg.timeStamp=Long.parseLong(""+ updatedMsgId);
                    }
                    return t;
                }
            }
        }
        return null;
	}
    /*
     * remove the entry with the given transaction id from the pending list
     */
    public static void removeByTransactionId(long transactionId) {
        // Removes only the first entry with the id and does not notify the listener. A removal
        // that leaves the queue empty triggers the logout callback.
        Log.d("PushQHandler", "removeWithTransactionId() : BEGIN");
        for (int i = 0; i < queue.size(); i++) {
            NetworkRequest t = queue.getAt(i);

            if (t != null) {
                if (t.transactionId == transactionId) {
                    queue.remove(t);
                    if (queue.size() == 0 && EngageCache.logoutCallback != null)
                        EngageCache.logoutCallback.onLogout();
                    Log.d("PushQHandler", "removeWithTransactionId() : removing t.id " + t.transactionId);
                    return;
                }
            }
        }
        Log.d("PushQHandler", "removeWithTransactionId() : END");
    }
    public static void setProcessor(MessageCallback listener_) {
        // Creates a fresh queue. Call this before any method other than getAll.
        queue = new PendingList();
        listener = listener_;
    }
    public static void enqueue(NetworkRequest trans) {
        Log.d("PushQHandler", "add() : BEGIN");
        // The log line casts the payload, so a non-null payload must be a ChatMessage.
        if( trans.payload != null )
            Log.d("PushQHandler", "add() : " + ((ChatMessage)trans.payload).messageId );
        queue.add(trans);
        // The listener hears about the request only after it is already in the queue.
        if (listener != null)
            listener.onTransactionAdded(trans);
        Log.d("PushQHandler", "add() : END");
    }
    /**
     * Unlike remove, this never calls listener.onRemove, but it can fire logoutCallback.
     */
    public static void removeByMessageId(String messageId, String messageIdUpdatedOnConversationCreate) {
        Log.d("PushQHandler", "removeWithMessageId() : BEGIN");
        for (int i = 0; i < queue.size(); i++) {
            NetworkRequest t = queue.getAt(i);
            if (t != null && t.payload != null) {
                ChatMessage msg = (ChatMessage) t.payload;
                if (msg != null) {
                    boolean removeMessage = false;
                    // Either the original id or the id assigned on conversation creation matches,
                    // ignoring case. Only the first match is removed.
                    if (msg.messageId != null && msg.messageId.equalsIgnoreCase(messageId)) {
                        removeMessage = true;
                    }else if (msg.messageId != null && messageIdUpdatedOnConversationCreate != null && msg.messageId.equalsIgnoreCase(messageIdUpdatedOnConversationCreate)) {
                        removeMessage = true;
                    }
                    if (removeMessage) {
                        queue.remove(t);
                        if (queue.size() == 0 && EngageCache.logoutCallback != null) {
                            EngageCache.logoutCallback.onLogout();
                        }
                        return;
                    }
                }
            }
        }
        Log.d("PushQHandler", "removeWithMessageId() : END");
    }
    public static NetworkRequest[] getAll() {
        // The only method that tolerates a queue not yet created: it creates an empty one instead.
        if(queue==null)
            queue=new PendingList();
        return (NetworkRequest[]) queue.toArray((Object[]) null);
    }
    public static NetworkRequest peek() {
        // Delegates to PendingList.first.
        return queue.first();
    }

    public static void remove(NetworkRequest request) {
        Log.d("PushQHandler", "removeObj() : BEGIN");

        boolean result = queue.remove(request);

        // The listener is told only when PendingList reports that something was actually removed.
        // Unlike the id-based removals, this path never fires the logout callback.
        if (listener != null && result)
            listener.onTransactionRemoved(request);

        Log.d("PushQHandler", "removeObj() : END");
    }
    public static int size(){
        // Throws if setProcessor has not run.
        return queue.size();
    }
}
