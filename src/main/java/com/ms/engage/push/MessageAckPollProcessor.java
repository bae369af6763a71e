/*
 * Polls, on its own thread, for the acknowledgement status of the current user's unacknowledged
 * chat messages. The constructor starts the thread at once. run sleeps the given delay before the
 * first pass only, then calls pollAckStatus every 15000 ms until stop clears running and
 * interrupts the thread. running and thread are static, so stop on any instance acts on the thread
 * started last.
 */
package com.ms.engage.push;

import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.callback.ReloadCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.utils.ApiRequests;

import app.chat.Book;
import app.chat.Section;

import java.util.Hashtable;
import java.util.Iterator;

public class MessageAckPollProcessor implements Runnable {

    private static boolean running = false;
    private static Thread thread = null;
    long delayMillis = 0L;
    private ReloadCallback callback;

    public MessageAckPollProcessor(long delayMillis, ReloadCallback callback) {
        running = true;
        this.delayMillis = delayMillis;
        this.callback = callback;

        thread = new Thread(this);
        thread.start();
    }

    /**
     * Returns the other participant's key only for a book with exactly two sections: the key of
     * the first section whose series key is not the current user id, e.g. keys [me, bob] give bob.
     * Any other shape gives an empty string.
     */
    private String findRecipient(Book book) {

        if (book != null && book.sections != null && !book.sections.isEmpty() && book.sections.size() == 2) {
            for (int i = 0; i < book.sections.size(); i++) {
                Section section = book.sections.get(i);
                if (section != null && (section.series != null && !section.series.key.equals(Engage.userId))) {
                    return section.series.key;
                }
            }
        }
        return "";
    }

    private void pollAckStatus() {
        Log.d("MessageAckPollProcessor", "getStatus via poll :: START");

        Hashtable<String, ChatMessage> messages = new Hashtable<>();
        String msgIds = new String();
        Book book = null;
        for (Iterator<Book> iterator = ConversationCache.inactiveConversations.iterator(); iterator.hasNext(); ) {
            Book currBook = iterator.next();
            if (currBook.locked || !currBook.pinned)
                continue;
            // collect the newest messages of the current user that are still unacknowledged
            for (int i = currBook.requests.size() - 1; i >= 0; i--) {
                ChatMessage message = (ChatMessage) currBook.requests.get(i);
                if (null == message)
                    break;

                // Stops at the first message not from the current user, so only the unbroken run
                // at the end of requests is collected.
                if (null == message.fileName || !message.fileName.equals(Engage.userId))
                    break;

                int state = message.retryCount2;
                // The walk also stops at status 3 or 1. Example: user statuses [0, 3, 0, 0],
                // newest last, collect only the last two.
                if (state == 3 || state == 1)
                    break;

                messages.put(message.messageId, message);
                // Each id is followed by ", " and the trailing separator is cut before sending.
                msgIds += message.messageId + ", ";
                book = currBook;
            }
            // book ends as the last pinned, unlocked book that contributed messages, with active
            // conversations scanned last, and the recipient comes only from it.
        }

        for (Book currBook : ConversationCache.activeConversations) {
            if (currBook.locked || !currBook.pinned)
                continue;
            // collect the newest messages of the current user that are still unacknowledged
            for (int i = currBook.requests.size() - 1; i >= 0; i--) {
                ChatMessage message = (ChatMessage) currBook.requests.get(i);
                if (null == message)
                    break;

                if (null == message.fileName || !message.fileName.equals(Engage.userId))
                    break;

                int state = message.retryCount2;
                if (state == 3 || state == 1)
                    break;

                messages.put(message.messageId, message);
                msgIds += message.messageId + ", ";
                book = currBook;
            }
        }

        if (msgIds.trim().length() > 0) {
            // Example: "a1, b2, " has its last comma at index 6, so substring(0, 6) gives "a1,
            // b2".
            int idx = msgIds.lastIndexOf(",");
            if (idx != -1)
                msgIds = msgIds.substring(0, idx);
            else
                return;
            Log.d("MessageAckPollProcessor", "Sending OC_GET_ACK_MSG request via poll");
            // onReloadRequested runs before the request goes out, once for each pass that found
            // ids.
            callback.onReloadRequested();
            ApiRequests.sendMessagingRequest(msgIds, PushService.getInstance(), messages, findRecipient(book));
        }
    }

    public void stop() {
        running = false;
        // The interrupt wakes the thread from either sleep. In the 15000 ms sleep the exception is
        // swallowed and the loop then sees running as false.
        thread.interrupt();
        thread = null;
    }

    @Override
    public void run() {
        while (running) {
            if (delayMillis != 0) {
                try {
                    Log.d("MessageAckPollProcessor", "delayedTime request 1 via poll::" + delayMillis);
                    Thread.sleep(delayMillis);
                } catch (Exception ex) {
                    // An interrupt during the initial delay ends the thread at once, without
                    // polling.
                    return;
                }
            }
            // Cleared so that only the first pass waits for delayMillis.
            delayMillis = 0;

            pollAckStatus();

            try {
                Thread.sleep(15000L);
            } catch (Exception ex) {
            }
        }
    }

}
