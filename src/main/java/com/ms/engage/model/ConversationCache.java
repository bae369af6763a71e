/*
 * Holds the app's chat state in memory and writes its changes to SQLite through the table helpers.
 * The in-memory state is a table of conversations by key, four ordered lists (active, inactive,
 * pinned, recent) that decide where each conversation is shown, and a color per sender. Pushed
 * messages enter through addPushedMessage, which builds a ChatMessage according to the push's
 * msgSubType, finds or creates the conversation, adds the message, and moves the conversation
 * between lists by its unread flag and alertMode. Server conversation lists pass through
 * parseConversations into loadConversations, and message histories pass through
 * addMessagesToConversation. Delivery acknowledgements raise each message's retryCount2 through
 * markAck, updateMessageStatus and markMessagesDelivered. Nearly every field is static, so
 * getInstance's object and static callers share the same tables, and reset swaps in empty ones.
 */
package com.ms.engage.model;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.ConversationTable;
import com.ms.engage.database.MessageTable;
import com.ms.engage.database.ProjectTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.TeamsTable;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import app.chat.Book;
import app.chat.CacheEntry;
import app.chat.Page;
import app.chat.Record;
import app.chat.Section;
import app.collect.ItemList;
import app.network.Request2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConversationCache {
    // Fields that callers read and set, named as they use them
    public static Hashtable<String, Book> conversations;
    public ArrayList groupConversations = new ArrayList();
    public static ArrayList readConversations = new ArrayList();
    public static ArrayList recentReadConversations = new ArrayList();
    public static ArrayList recentUnreadConversations = new ArrayList();
    public static ArrayList unreadConversations = new ArrayList();
    public static int unreadCount;
    public static ArrayList whatsNewConversations = new ArrayList();
    // (end of caller fields)

    protected static ConversationCache instance;

    /**
     * Conversation key to conversation. Because it is static, instance code written as
     * this.conversationMap and static code such as updateState read the same table. A Hashtable
     * rejects a null key, which is why getConversation checks for null before looking up. reset
     * assigns a new table and points conversations at it again, so both names keep referring to
     * one object.
     */
    public static Hashtable<String, Book> conversationMap = new Hashtable<>();

    static {
        // The conversations by key, under the name other classes use
        conversations = conversationMap;
    }

    /**
     * Conversations whose alertMode is not 1. addConversation and loadConversations keep this list
     * and activeConversations apart, so the same conversation sits in only one of the two. Entries
     * are taken out by passing the conversation key to remove.
     */
    public static ItemList<Book> inactiveConversations = new ItemList<>();

    public static int counter = 0;

    public static boolean loaded;

    /**
     * Sender id to a resolved color value. cacheColor fills it the first time a sender shows up in
     * a pushed message or a loaded history, so each sender keeps the color it got first until the
     * process ends.
     */
    public static Hashtable<String, Integer> colorMap = new Hashtable<>();

    public static Hashtable<String, ArrayList<ChatMessage>> pendingMessages = new Hashtable<>();
    /**
     * Unread conversations whose alertMode is not 1, newest first when addPushedMessage inserts at
     * index 0. When a conversation is read or its alertMode becomes 1, the code moves it out of
     * this list by key.
     */
    public static ItemList<Book> recentConversations = new ItemList<>();
    /**
     * Unread conversations with alertMode 1. They are mirrored in activeConversations and taken
     * out of recentConversations, so an unread conversation is either pinned or recent.
     */
    public static ItemList<Book> pinnedConversations = new ItemList<>();

    /**
     * Conversations with alertMode 1. addConversationAtPosition puts new ones at the front, while
     * addConversation and loadConversations append them at the end.
     */
    public static ItemList<Book> activeConversations = new ItemList<>();

    /**
     * Keeps a message in three cases: it is the user's own with retryCount2 0, 1 or 4; it appears
     * in fetchedRequests; or it is someone else's with retryCount 3, a positive ttl and a ttl
     * other than 121000. Every other message is dropped and its attachment is removed from
     * EngageCache.attachmentItems. The caller replaces conv.messages with the result.
     */
    private ItemList<Page> filterMessages(ItemList<Page> conversationMessages, ArrayList<ChatMessage> fetchedRequests) {
        ItemList<Page> filtered = new ItemList<>();
        int messageCount = conversationMessages.size();
        for (int i = 0; i < messageCount; i++) {
            // The cast assumes every page in the conversation is a ChatMessage. A page of any
            // other type throws ClassCastException, and that exception goes up to
            // addMessagesToConversation's caller.
            ChatMessage chatMessage = (ChatMessage) conversationMessages.get(i);
            // The "" + prefix turns a null fileName into the text "null" rather than throwing.
            // Examples: one's own message with retryCount2 2 that the server did not return is
            // dropped. Someone else's message with retryCount 3 and ttl 60000 is kept. The same
            // message with ttl 121000 or ttl 0 is dropped unless the server's list holds it.
            if ((("" + chatMessage.fileName).equalsIgnoreCase(Engage.selfId) && (chatMessage.retryCount2 == 0 || chatMessage.retryCount2 == 4 || chatMessage.retryCount2 == 1)) || fetchedRequests.contains(chatMessage) || (chatMessage.retryCount == 3 && chatMessage.ttl > 0L && !("" + chatMessage.fileName).equalsIgnoreCase(Engage.selfId) && chatMessage.ttl != 121000L)) {
                filtered.add(chatMessage);
            } else {
                if (chatMessage.sender != null) {
                    // Dropping a message also forgets its attachment, removed by the attachment's
                    // key, so attachmentItems keeps only attachments of messages that are still
                    // kept.
                    EngageCache.attachmentItems.remove(chatMessage.sender.key);
                }
            }
        }
        // The input list is left as it was. Only the returned list has the messages removed, and
        // addMessagesToConversation then uses it as conv.messages.
        return filtered;
    }

    /**
     * Opens a new helper and database for every call and closes it in finally. It does not take
     * EngageCache.dbLock, unlike the delete methods further down. Any error is printed and
     * swallowed, so a caller cannot tell whether the row was written.
     */
    private void saveConversation(Context context, Book conv) {
        SQLiteDatabase db = null;
        try {
            PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
            ConversationTable.insertConversation(db, conv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * State 3 is the only state that changes the conversation's own flags. It clears unread and
     * takes the conversation out of recent and pinned by key. Every state, 3 included, then runs
     * markMessagesDelivered. An unknown or null key returns before anything changes.
     */
    public static void updateState(String convKey, int state) {
        if (convKey == null) return;
        if (!conversationMap.containsKey(convKey)) return;
        // Example: an unread conversation receiving state 3 loses its unread flag and leaves
        // recent and pinned. A read one, or any other state, keeps its list places.
        if (state == 3 && conversationMap.get(convKey).unread) {
            conversationMap.get(convKey).unread = false;
            ConversationCache.getInstance().recentConversations.remove(convKey);
            ConversationCache.getInstance().pinnedConversations.remove(convKey);
        }
        // markMessagesDelivered returns at once for group conversations, so only one-to-one
        // messages move from status 2 to 3 here.
        ConversationCache.getInstance().markMessagesDelivered(convKey);
    }

    /**
     * For each cached conversation in target whose key is missing from source (compared with
     * equals), it deletes the stored conversation and clears its messages in memory. It does this
     * only when the conversation is not open and its last message is not in status 0, 1 or 4.
     * Nothing is removed from the lists or from conversationMap here.
     */
    public static void deleteStaleConversations(ArrayList source, ItemList<Book> target) {
        // The loop walks this copy of target, so the list it iterates is not the caller's list.
        Vector<Book> tmpList = new ItemList<>();
        tmpList.addAll(target);

        for (int i = 0; i < tmpList.size(); i++) {
            Book targetb = tmpList.get(i);
            boolean matchFound = false;
            // A linear scan for each target entry, so the cost grows with the product of the two
            // list sizes.
            for (int j = 0; j < source.size(); j++) {
                Book sourceb = (Book) source.get(j);
                if (targetb.key.equals(sourceb.key)) {
                    matchFound = true;
                    break;
                }
            }

            ChatMessage lastMessage = (ChatMessage) targetb.lastMessage;
            // Status 0, 1 or 4 on the last message is the same set that filterMessages uses to
            // keep one's own messages. A conversation whose last message is still in one of these
            // states survives a full refresh even if the server no longer lists it.
            boolean keep = lastMessage != null && (lastMessage.retryCount2 == 0 || lastMessage.retryCount2 == 4 || lastMessage.retryCount2 == 1);
            // An open conversation is never pruned, so the conversation on screen keeps its
            // messages even when the server omits it.
            if (!keep && !matchFound && targetb != null && !targetb.open) {
                // Storage is removed through EngageUtils.deleteConversation2 with PushService's
                // application context, so PushService.getInstance() must return a running service
                // whenever a conversation is pruned.
                EngageUtils.deleteConversation2(PushService.getInstance().getApplicationContext(), targetb.key);
                targetb.messages.clear();
            }
        }

    }

    public static void sortMessages(Vector<Page> vectorData) {
        try {
            // Sorts in place with EngageCache's PageComparator, an inner class created from the
            // EngageCache singleton. An exception is printed and swallowed, so callers carry on
            // with whatever order the list is in.
            Collections.sort(vectorData, EngageCache.getInstance().new PageComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDisplayable(byte msgType) {
        // Returns true for every type except 10, 12, 15 and 16. addPushedMessage assigns those
        // four to a conversation picture change (UTP), a conversation removal (UDC), an unmute
        // (UUC) and a mute (UMC). Example: type 17 gives true and type 16 gives false. A false
        // result keeps the message out of storage for closed conversations.
        return msgType == 0 || msgType != 10 && msgType != 12 && msgType != 15 && msgType != 16;
    }

    public static ConversationCache getInstance() {
        // Created on the first call. The check and the assignment are not synchronized.
        if (instance == null) instance = new ConversationCache();
        return instance;
    }

    private void cacheColor(String name) {
        // Turns the next color resource from EngageUiUtils into a color value through
        // PushService's resources, so a running PushService is needed. Repeated calls for one name
        // overwrite the entry, but callers check containsKey first.
        colorMap.put(name, PushService.getInstance().getApplicationContext().getResources().getColor(EngageUiUtils.nextBackgroundColor()));
    }

    private HashMap parseJsonMap(String jsonStr) {
        HashMap jsonMap = new HashMap();

        try {
            // The body must parse to a JSON object. Any other JSON value makes this cast throw
            // ClassCastException, and the catch below does not handle that.
            JSONObject jResult = (JSONObject) (new JSONTokener(jsonStr)).nextValue();

            // getString throws JSONException when a key is missing. The catch then returns the
            // keys read so far, so a body without "rev" yields a map holding only to, from and
            // changeset.
            jsonMap.put("to", jResult.getString("to"));
            jsonMap.put("from", jResult.getString("from"));
            jsonMap.put("changeset", jResult.getString("changeset"));
            jsonMap.put("rev", jResult.getString("rev"));
            jsonMap.put("type", jResult.getString("type"));

            // "delete" is optional and only replace changesets read it, as the character count
            // removed by applyChangeset.
            if (jResult.has("delete")) {
                jsonMap.put("delete", jResult.getString("delete"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonMap;
    }

    public ChatMessage addPushedMessage(HashMap map, Context context) {
        // "to" is the conversation key and "from" the sender id. conv is null when the
        // conversation is not cached yet, and the code further down then finds or creates it.
        String convKey = (String) map.get("to");
        String senderId = (String) map.get("from");
        Book conv = this.getConversation(convKey);
        String fingerPrint = "";
        // The "anim" value is kept as the checksum of plain text messages only.
        if (map.containsKey("anim")) fingerPrint = (String) map.get("anim");

        boolean is_ack_required = false;
        // Only the exact text "true" asks for an acknowledgement. Without one, messages are marked
        // cached.
        if (map.containsKey("is_ack_required")) {
            is_ack_required = ((String) map.get("is_ack_required")).equals("true");
        }

        // ack_type letters map to retryCount values: T gives 1, S gives 2, D gives 3 and R gives
        // 5. A blank or unknown letter gives 0. Later, retryCount 1 raises the conversation's
        // alertMode and alert count, and filterMessages keeps someone else's message with
        // retryCount 3.
        int ackType = 0;
        if (map.containsKey("ack_type")) {
            String ackTypeStr = (String) map.get("ack_type");
            if (ackTypeStr.trim().length() > 0) {
                if (ackTypeStr.equalsIgnoreCase("T")) {
                    ackType = 1;
                } else if (ackTypeStr.equalsIgnoreCase("S")) {
                    ackType = 2;
                } else if (ackTypeStr.equalsIgnoreCase("D")) {
                    ackType = 3;
                } else if (ackTypeStr.equalsIgnoreCase("R")) {
                    ackType = 5;
                }
            }
        }

        ChatMessage msg = null;

        // Pushes without msgSubType are plain chat text or typing states, handled in the final
        // else. Every other branch below builds a message by its subtype or returns early.
        if (map.containsKey("msgSubType")) {
            // A GIF push without a body goes to the generic branch further down. It matches no
            // known subtype there, so msg stays null and the method returns null.
            if (((String) map.get("msgSubType")).equalsIgnoreCase("GIF") && map.containsKey("body")) {

                // When "from" is missing the sender comes from "userId". The same fallback appears
                // in each media branch.
                if (senderId == null) {
                    senderId = (String) map.get("userId");
                }

                // msgID is used both as the key and, parsed as a long, as the numeric time. This
                // is the same pairing markAck uses when it sets key and timestamp6 from a server
                // id. A non-numeric msgID throws NumberFormatException, which this method does not
                // catch.
                msg = new ChatMessage(senderId, (String) map.get("msgID"), "".getBytes(), (byte) 1, Byte.parseByte("-1"), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                msg.retryCount = ackType;
                msg.cached = !is_ack_required;
                // One's own message that carries an ack type counts as cached even when an
                // acknowledgement was requested.
                if (ackType != 0 && senderId.equals(Engage.selfId)) msg.cached = true;
                msg.type = 20;
                msg.book = conv;
                msg.content = EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes();
                msg.kind = 0;

                // Own GIFs get viewType 12 and everyone else's get 11. Before Engage.selfProfile
                // is loaded, every GIF gets 11.
                if ((Engage.selfProfile == null || !TextUtils.equals(msg.fileName, Engage.selfId))) {
                    msg.viewType = 11;
                } else {
                    msg.viewType = 12;
                }
            } else if (((String) map.get("msgSubType")).equalsIgnoreCase("AVC")) {
                if (senderId == null) {
                    senderId = (String) map.get("userId");
                }

                msg = new ChatMessage(senderId, (String) map.get("msgID"), "".getBytes(), (byte) 1, Byte.parseByte("-1"), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                msg.retryCount = ackType;
                msg.cached = !is_ack_required;
                if (ackType != 0 && senderId.equals(Engage.selfId)) msg.cached = true;
                // AVC pushes become type 21 with viewType 20 for others and 21 for one's own,
                // following the same rule as GIFs.
                msg.type = 21;
                msg.book = conv;
                msg.content = EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes();
                msg.kind = 0;

                if ((Engage.selfProfile == null || !TextUtils.equals(msg.fileName, Engage.selfId))) {
                    msg.viewType = 20;
                } else {
                    msg.viewType = 21;
                }
            } else if (((String) map.get("msgSubType")).equalsIgnoreCase("AVE")) {
                if (senderId == null) {
                    senderId = (String) map.get("userId");
                }
                msg = new ChatMessage(senderId, (String) map.get("msgID"), "".getBytes(), (byte) 1, Byte.parseByte("-1"), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                msg.retryCount = ackType;
                msg.cached = !is_ack_required;
                if (ackType != 0 && senderId.equals(Engage.selfId)) msg.cached = true;
                msg.type = 22;
                msg.book = conv;
                msg.content = EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes();
                // kind 1 also keeps AVE messages out of the received-message analytics further
                // down. Their viewType is 5 whoever sent them.
                msg.kind = 1;
                msg.viewType = 5;
            } else if (!((String) map.get("msgSubType")).equalsIgnoreCase("UFO") && !((String) map.get("msgSubType")).equalsIgnoreCase("COF") || !map.containsKey("body")) {
                // USC, VCC, VEG and pushes whose type is huddle are side effects only. Apart from
                // a VCC update of a cached message, which returns that message early, each of them
                // returns null and adds nothing to the conversation. The huddle test needs a
                // "type" entry in the map.
                if (((String) map.get("msgSubType")).equalsIgnoreCase("USC") || ((String) map.get("msgSubType")).equalsIgnoreCase("VCC") || ((String) map.get("type")).equalsIgnoreCase("huddle") || ((String) map.get("msgSubType")).equalsIgnoreCase("VEG")) {
                    if (((String) map.get("msgSubType")).equalsIgnoreCase("USC")) {
                        // USC logs the user out on the current activity when one is alive. If no
                        // activity is alive the push is ignored, and errors from the logout are
                        // printed.
                        if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
                            try {
                                (BaseActivity.activityReference.get()).logoutOnDeviceDisabled2();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("VCC")) {
                        // VCC carries the processed URLs of a video already sent. With the message
                        // in memory, its attachment is updated and stored, and a type 13 marker is
                        // returned. Otherwise only the stored row with that msgID is updated.
                        if (conv != null) {
                            ChatMessage attach = (ChatMessage) conv.findRequest((String) map.get("msgID"));
                            if (attach != null && attach instanceof ChatMessage) {
                                if (senderId == null) {
                                    senderId = (String) map.get("userId");
                                }

                                msg = new ChatMessage(senderId, (String) map.get("msgID"), EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes(), (byte) 1, Byte.parseByte("-1"), Long.parseLong((String) map.get("msgID")), EngageUtils.unescapeHtmlFully(((String) map.get("userName"))));
                                msg.type = 13;
                                msg.book = conv;
                                // The "" + prefix stores the text "null" when the push lacks a
                                // field, so a missing preview_medium is written as "null" and not
                                // left empty.
                                attach.sender.previewUrl = "" + map.get("preview_medium");
                                attach.sender.downloadUrl = "" + map.get("download_url");
                                attach.sender.contentType = "" + map.get("contentType");
                                if (map.containsKey("videoURLMobile")) {
                                    String mobilePlayURL = "" + map.get("videoURLMobile");
                                    // A value that is empty, or that reads "null" (which is what
                                    // "" + null gives), leaves the stored URL unchanged.
                                    if (mobilePlayURL.length() != 0 && !mobilePlayURL.equalsIgnoreCase("null")) {
                                        attach.sender.subject = mobilePlayURL;
                                    }
                                }

                                if (map.containsKey("videoURL")) {
                                    String mediaPlayURL = "" + map.get("videoURL");
                                    if (mediaPlayURL.length() != 0 && !mediaPlayURL.equalsIgnoreCase("null")) {
                                        attach.sender.folderName = mediaPlayURL;
                                    }
                                }

                                if (attach.sender.previewUrl != null) {
                                    ContentValues values = new ContentValues();
                                    values.put("preview_url", attach.sender.previewUrl);
                                    values.put("download_url", attach.sender.downloadUrl);
                                    // Only the preview and download URLs go to storage. The video
                                    // URLs and the content type stay in memory.
                                    EngageUtils.updatePreviewUrl(conv.key, context, attach.key, values);
                                }
                                // The marker is returned before it is cached, colored or added to
                                // the conversation.
                                return msg;
                            } else {
                                // With the conversation cached but the message not found, the
                                // stored row is still updated by msgID, so the URLs appear once
                                // the history is loaded.
                                String id = "" + map.get("msgID");
                                String previewUrl = "" + map.get("preview_medium");
                                String downloadUrl = "" + map.get("download_url");
                                ContentValues values = new ContentValues();
                                values.put("preview_url", previewUrl);
                                values.put("download_url", downloadUrl);
                                EngageUtils.updatePreviewUrl(convKey, context, id, values);
                            }
                        } else {
                            String id = "" + map.get("msgID");
                            String previewUrl = "" + map.get("preview_medium");
                            String downloadUrl = "" + map.get("download_url");
                            ContentValues values = new ContentValues();
                            values.put("preview_url", previewUrl);
                            values.put("download_url", downloadUrl);
                            EngageUtils.updatePreviewUrl(convKey, context, id, values);
                        }
                    }

                    return null;
                } else if (!((String) map.get("msgSubType")).equalsIgnoreCase("ACM") && !((String) map.get("msgSubType")).equalsIgnoreCase("CRN") && !((String) map.get("msgSubType")).equalsIgnoreCase("LEC") && !((String) map.get("msgSubType")).equalsIgnoreCase("UTP") && !((String) map.get("msgSubType")).equalsIgnoreCase("RRM") && !((String) map.get("msgSubType")).equalsIgnoreCase("UDC") && !((String) map.get("msgSubType")).equalsIgnoreCase("UUC") && !((String) map.get("msgSubType")).equalsIgnoreCase("UMC") && !((String) map.get("msgSubType")).equalsIgnoreCase("UUP") && !((String) map.get("msgSubType")).equalsIgnoreCase("EIM")) {
                    if (((String) map.get("msgSubType")).equalsIgnoreCase("UUP")) {
                        msg = new ChatMessage(senderId, (String) map.get("msgID"), EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes(), (byte) 1, Byte.parseByte("-1"), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                        msg.type = 8;
                        if (msg.kind != 3 && map.containsKey("userImage")) {
                            String imageName = EngageUtils.normalizeImageUrl(("" + map.get("userImage")));
                            UserProfile user = findUser(("" + map.get("userId")));
                            if (user != null) {
                                user.defaultImage = false;
                                if (imageName.length() != 0 && (user.imageUrl == null || !user.imageUrl.equalsIgnoreCase(imageName))) {
                                    user.imageUrl = imageName;
                                    user.cachedImage = null;
                                    final UserProfile finalUser = user;
                                    (new Thread() {
                                        @Override
                                        public void run() {
                                            android.os.Process.setThreadPriority(10);
                                            FeedCache.getInstance().propagateUserUpdate(finalUser);
                                        }
                                    }).start();
                                }

                                if (user.conversationKey != null) {
                                    MediaAlbum userConversation;
                                    if (ConversationCache.getInstance().conversationMap.containsKey(user.conversationKey)) {
                                        userConversation = (MediaAlbum) ConversationCache.getInstance().conversationMap.get(user.conversationKey);
                                        if (imageName.length() != 0 && (userConversation.cachedImage == null || !userConversation.imageUrl.equalsIgnoreCase(imageName))) {
                                            userConversation.cachedImage = null;
                                            userConversation.imageUrl = imageName;
                                        }

                                        if (userConversation != null) {
                                            userConversation.defaultImage = false;
                                        }
                                    }
                                }
                            }
                        }
                        return msg;
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("DCM")) {
                        if (senderId == null) {
                            senderId = (String) map.get("userId");
                        }

                        // The marker has time -1 and an empty display name. It is a signal to the
                        // caller, not a shown message.
                        ChatMessage attachImageMessage = new ChatMessage(senderId, (String) map.get("msgID"), "".getBytes(), (byte) 1, Byte.parseByte("-1"), -1L, "");
                        attachImageMessage.book = conv;
                        if (map.containsKey("Ids")) {
                            attachImageMessage.type = 18;
                            String ids = (String) map.get("Ids");
                            if (ids != null && ids.length() != 0) {
                                String[] idArray = ids.split(",");
                                // Storage is cleared for the listed ids even when the conversation
                                // is not cached in memory.
                                EngageUtils.clearMultipleMessages(convKey, context, ids);
                                if (conv != null) {
                                    for (int i = 0; i < idArray.length; ++i) {
                                        ChatMessage requestMessage = (ChatMessage) conv.findRequest(idArray[i]);
                                        if (requestMessage != null) {
                                            // The deleted flag is set on the object before it is
                                            // removed, so any other holder of the same message can
                                            // see it was deleted.
                                            requestMessage.deleted = true;
                                            conv.messages.remove(requestMessage.key);
                                        }
                                    }

                                    // lastMessage moves to the final remaining message when at
                                    // least one message is left. With none left, it keeps its
                                    // previous value.
                                    if (conv.lastMessage != null && conv.messages.size() > 0) {
                                        conv.lastMessage = conv.messages.get(conv.messages.size() - 1);
                                    }
                                }
                            }
                        } else if (conv != null) {
                            attachImageMessage.type = 19;
                            // Clears stored messages, the in-memory list, the last message and the
                            // unread flag together, so the list row shows an empty, read
                            // conversation.
                            EngageUtils.clearAllMessages(convKey, context);
                            if (conv != null) {
                                conv.messages.clear();
                                conv.lastMessage = null;
                                conv.unread = false;
                            }
                        }

                        // A marker key already in messageCache keeps its first object, and the new
                        // marker is returned without being cached.
                        if (!EngageCache.messageCache.containsKey(attachImageMessage.key)) {
                            EngageCache.messageCache.put(attachImageMessage.key, attachImageMessage);
                        }

                        return attachImageMessage;
                    }
                } else {
                    // For these subtypes the actor always comes from userId, replacing any "from"
                    // value.
                    senderId = (String) map.get("userId");
                    if (map.get("body") == null) return null;

                    // One's own UDC is ignored, so removing a conversation on this device does not
                    // come back as a message.
                    if (((String) map.get("msgSubType")).equalsIgnoreCase("UDC") && senderId.equals(Engage.selfId))
                        return null;

                    // An own mute or unmute echoed back, recognized by the jid matching
                    // Engage.selfJid, produces nothing.
                    if ((((String) map.get("msgSubType")).equalsIgnoreCase("UMC") || ((String) map.get("msgSubType")).equalsIgnoreCase("UUC")) && map.containsKey("jid")) {
                        String jid = (String) map.get("jid");
                        if (jid != null && jid.equals(Engage.selfJid)) {
                            return null;
                        }
                    }
                    msg = new ChatMessage(senderId, (String) map.get("msgID"), EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes(), (byte) 1, Byte.parseByte("-1"), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                    if (((String) map.get("msgSubType")).equalsIgnoreCase("RRM")) {
                        // The test is a plain substring check on the comma-separated id text. When
                        // the user's own id appears, the message becomes type 5 and the cached
                        // messages are cleared. Otherwise any non-empty text gives type 6, and a
                        // missing key also counts as non-empty, because "" + null is "null".
                        String idsString = "" + map.get("removedUserIds");
                        if (idsString.contains(Engage.selfId)) {
                            msg.type = 5;
                            if (conv != null) {
                                conv.messages.clear();
                            }
                        } else {
                            if (idsString.length() != 0) {
                                msg.type = 6;
                            }
                        }
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("ACM")) {
                        // Without added ids the message keeps the type the constructor gave it.
                        if (("" + map.get("addedUserIds")).length() != 0) {
                            msg.type = 7;
                        }
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("CRN")) {
                        // A rename changes the cached conversation's name at once. The message is
                        // tied to the conversation only when both convName and the conversation
                        // exist.
                        msg.type = 9;
                        if (map.containsKey("convName") && conv != null) {
                            conv.name = EngageUtils.unescapeHtmlFully(("" + map.get("convName")));
                            if (msg.book == null) msg.book = conv;
                        }
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("LEC")) {
                        msg.type = 11;
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("UDC")) {
                        msg.type = 12;
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("UUC")) {
                        msg.type = 15;
                        // Unmute clears muted and sets updated on the cached conversation. An
                        // uncached one is left alone.
                        Book targetConv = conversationMap.get(convKey);
                        if (targetConv != null) {
                            targetConv.muted = false;
                            targetConv.updated = true;
                        }
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("UMC")) {
                        msg.type = 16;
                        Book targetConv = conversationMap.get(convKey);
                        if (targetConv != null) {
                            targetConv.muted = true;
                            if (map.get("mute_end_time") != null) {
                                // muteEndTime holds the end as milliseconds in text. The shown
                                // text fills the mute string with " until " and the formatted
                                // server time, or with an empty string when the mute has no end.
                                targetConv.muteEndTime = "" + DateTimeUtils.parseServerDateMillis((String) map.get("mute_end_time"), (String) map.get("time_zone_offset"));
                                msg.content = String.format(context.getResources().getString(StringResourceIds.str_mute_success_msg), " until " + DateTimeUtils.formatServerTime((String) map.get("mute_end_time"), (String) map.get("time_zone_offset"))).getBytes();
                            } else {
                                msg.content = String.format(context.getResources().getString(StringResourceIds.str_mute_success_msg), "").getBytes();
                            }
                        }
                    } else if (((String) map.get("msgSubType")).equalsIgnoreCase("EIM")) {
                        msg.type = 17;
                        String messageBody = (String) map.get("body");
                        TextBundle ls = new TextBundle();
                        // The link is taken from the raw body. The offset 9 skips the opening `<a
                        // href=` and its quote, and the -2 drops the closing quote and the space
                        // before target. Example: body `See <a href="doc1" target="_blank">` gives
                        // ls.text doc1 and a shown body of "See ".
                        if (messageBody.contains("<a href") && messageBody.contains("target")) {
                            ls.text = messageBody.substring(messageBody.indexOf("<a href") + 9, messageBody.indexOf("target") - 2).replace("'", "").replace("\"", "");
                            messageBody = messageBody.substring(0, messageBody.indexOf("<a href"));
                        }

                        msg.content = EngageUtils.unescapeHtmlFully(messageBody).getBytes();

                        if (map.containsKey("convName") && conv != null) {
                            conv.name = EngageUtils.unescapeHtmlFully(("" + map.get("convName")));
                            if (msg.book == null) msg.book = conv;
                        }

                        if (map.containsKey("externalSystemLabel")) {
                            ls.note = "" + map.get("externalSystemLabel");
                        }

                        // The external label, looked up by ls.note, supplies the label text and
                        // hint. When nothing matches, both stay unset.
                        KeyValue kv = EngageCache.externalLabels.get(ls.note);
                        if (kv != null) {
                            ls.label = kv.value;
                            ls.hint = kv.key;
                        }

                        msg.location = ls;
                    }
                }
            } else {
                // UFO and COF with a body are file messages. COF sets the sender, ack and cached
                // fields only and gets no attachment.
                if (senderId == null) {
                    senderId = (String) map.get("userId");
                }
                msg = new ChatMessage(senderId, (String) map.get("msgID"), "".getBytes(), (byte) 1, Byte.parseByte("-1"), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                msg.retryCount = ackType;
                msg.cached = !is_ack_required;
                if (ackType != 0 && senderId.equals(Engage.selfId)) msg.cached = true;
                if (((String) map.get("msgSubType")).equalsIgnoreCase("UFO")) {
                    // Without attachmentsList the push describes one file (kind 16). With the
                    // list, each entry is kind 2.
                    if (!map.containsKey("attachmentsList")) {
                        msg.kind = 16;
                        // The map is changed as well, so the caller sees attach_type after the
                        // call.
                        map.put("attach_type", (byte) 16);
                        String mutiplemlink = (String) map.get("mlink");
                        msg.attachmentPath = mutiplemlink;
                        String attachment_id = (String) map.get("attachmentId");
                        String preview_medium = (String) map.get("preview_medium");
                        String size = (String) map.get("size");
                        String contentType = (String) map.get("contentType");
                        String download_url = (String) map.get("download_url");
                        String attachmentName = (String) map.get("attachmentName");
                        // An attachment already in EngageCache.attachmentItems is reused as it
                        // is, so its URLs are not refreshed from this push.
                        MailMessage mailAttach = (MailMessage) EngageCache.attachmentItems.get(attachment_id);
                        if (mailAttach == null) {
                            mailAttach = new MailMessage(attachment_id, "" + attachmentName, "", download_url, preview_medium, "" + msg.timestamp6, size, "", "" + msg.fileName, "", "", contentType, msg.displayName, "", "", "", "", "N", "N", "N", "", "");

                            if (map.containsKey("videoURLMobile")) {
                                String mobilePlayURL = "" + map.get("videoURLMobile");
                                if (mobilePlayURL.length() != 0 && !mobilePlayURL.equalsIgnoreCase("null")) {
                                    mailAttach.mobileVideoUrl = mobilePlayURL;
                                }
                            }
                            EngageCache.attachmentItems.put(mailAttach.key, mailAttach);
                        }
                        msg.sender = mailAttach;
                        if (ackType != 0) {
                            // The caption body is used only for pushes with an ack type. Without
                            // one, the content stays empty.
                            msg.content = EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes();
                        }
                        EngageUiUtils.setAttachmentViewType(msg);
                    } else {
                        ArrayList attachmentsList = (ArrayList) map.get("attachmentsList");
                        if (attachmentsList != null && attachmentsList.size() > 0) {
                            // Each entry with an id replaces msg.sender, so a message with three
                            // attachments ends up pointing at the last one that has an id. Entries
                            // without an id are skipped.
                            for (int j = 0; j < attachmentsList.size(); ++j) {
                                HashMap attachmentMap = (HashMap) attachmentsList.get(j);
                                String attachment_id = (String) attachmentMap.get("id");
                                String preview_medium = (String) attachmentMap.get("previewURL2");
                                String size = (String) attachmentMap.get("size");
                                String contentType = (String) attachmentMap.get("contentType");
                                String download_url = (String) attachmentMap.get("shortUrl");
                                String fileName = (String) attachmentMap.get("fileName");

                                fileName = EngageUtils.unescapeHtmlEntities(fileName);
                                if (attachment_id != null) {
                                    MailMessage mailAttach = (MailMessage) EngageCache.attachmentItems.get(attachment_id);
                                    if (mailAttach == null) {
                                        mailAttach = new MailMessage(attachment_id, "" + fileName, "", download_url, preview_medium, "" + msg.timestamp6, size, "", "" + msg.fileName, "", "", contentType, msg.displayName, "", "", "", "", "N", "N", "N", "", "");

                                        if (attachmentMap.containsKey("videoURLMobile")) {
                                            String mobilePlayURL = "" + attachmentMap.get("videoURLMobile");
                                            if (mobilePlayURL.length() != 0 && !mobilePlayURL.equalsIgnoreCase("null")) {
                                                mailAttach.mobileVideoUrl = mobilePlayURL;
                                            }
                                        }

                                        EngageCache.attachmentItems.put(mailAttach.key, mailAttach);
                                    }
                                    msg.sender = mailAttach;
                                    // Content, path and kind are set again for every entry, so the
                                    // last attachment with an id decides them.
                                    msg.content = EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes();
                                    msg.attachmentPath = (String) attachmentMap.get("mlink");
                                    msg.kind = 2;
                                    map.put("attach_type", (byte) 2);
                                    EngageUiUtils.setAttachmentViewType(msg);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            String platformStr = null;
            // The platform text is parsed as a byte for the message.
            if (map.get("platform") != null) {
                platformStr = (String) map.get("platform");
            } else {
                platformStr = "-READ1";
            }
            if (map.containsKey("body")) {
                // Plain text is kind 0 and gets a short relative time for display.
                msg = new ChatMessage(senderId, (String) map.get("msgID"), EngageUtils.unescapeHtmlFully(((String) map.get("body"))).getBytes(), (byte) 0, Byte.parseByte(platformStr), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                msg.timeText = DateTimeUtils.getShortRelativeTime(msg.timestamp6);
                msg.cached = !is_ack_required;
                msg.retryCount = ackType;
                msg.checksum = fingerPrint;
                if (ackType != 0 && senderId.equals(Engage.selfId)) msg.cached = true;
            } else {
                // A push without a body is a typing state (kind 3). Kind 3 messages are neither
                // put in messageCache nor added to the conversation further down.
                msg = new ChatMessage(senderId, (String) map.get("msgID"), new byte[0], (byte) 3, Byte.parseByte(platformStr), Long.parseLong((String) map.get("msgID")), ((String) map.get("userName")));
                msg.timeText = DateTimeUtils.getShortRelativeTime(msg.timestamp6);
                msg.retryCount = ackType;
                msg.cached = !is_ack_required;
                // One's own typing state with an ack type is returned at once, before typingUsers
                // is touched.
                if (ackType != 0 && senderId.equals(Engage.selfId)) {
                    msg.cached = true;
                    return msg;
                }

                if (conv != null) {
                    // composing sets 10001 (creating the entry with the sender's picture if
                    // needed), paused sets 10002, and inactive removes the sender. Each state
                    // changes only a sender already known, except composing, which can add one.
                    if (map.containsKey("composing")) {
                        if (conv.typingUsers.containsKey(senderId)) {
                            conv.typingUsers.get(senderId).setCount(10001);
                            // A repeated composing state clears draftChanged, and applyChangeset
                            // sets it again when a draft edit arrives.
                            conv.draftChanged = false;
                        } else {
                            conv.typingUsers.put(senderId, new CacheEntry(10001, EngageUtils.normalizeImageUrl((String) map.get("userImage"))));
                        }
                    } else if (map.containsKey("paused")) {
                        if (conv.typingUsers.containsKey(senderId)) {
                            conv.typingUsers.get(senderId).setCount(10002);
                        }
                    } else if (map.containsKey("inactive")) {
                        if (conv.typingUsers.containsKey(senderId)) {
                            conv.typingUsers.remove(senderId);
                        }
                    }
                }
            }
        }

        // Side-effect subtypes and unmatched pushes end here with null.
        if (msg == null) {
            return msg;
        } else {
            if (msg.book == null) msg.book = conv;

            // A sender seen for the first time gets a color now, so the message has one before it
            // is shown.
            if (msg.fileName != null && !colorMap.containsKey(msg.fileName))
                cacheColor(msg.fileName);


            if (map.get("msgSubType") != null) {
                // A UTP push with a picture becomes type 10. Later steps use type 10 to change the
                // group picture without marking the conversation unread.
                if (map.containsKey("convImage") && ((String) map.get("msgSubType")).equalsIgnoreCase("UTP")) {
                    msg.type = 10;
                } else if (map.containsKey("userImage") && ((String) map.get("msgSubType")).equalsIgnoreCase("UUP")) {

                    String imageName = EngageUtils.normalizeImageUrl(("" + map.get("userImage")));
                    // A blank picture skips this block, and the message is added like any other.
                    if (imageName.trim().length() != 0) {
                        msg.avatarUrl = imageName;
                        if (msg.fileName != null) {
                            final UserProfile profile = findUser(msg.fileName);
                            // The user's picture changes only when the URL differs in more than
                            // letter case. The old cached image is dropped and feeds are told on a
                            // background thread.
                            if (profile != null && (profile.imageUrl == null || !profile.imageUrl.equalsIgnoreCase(msg.avatarUrl))) {
                                String newImage = profile.imageUrl = msg.avatarUrl;
                                profile.cachedImage = null;
                                profile.defaultImage = EngageUtils.isDefaultImagePath(newImage);
                                (new Thread() {
                                    @Override
                                    public void run() {
                                        // Priority 10 is Android's background level, so spreading
                                        // the update does not compete with the UI thread.
                                        android.os.Process.setThreadPriority(10);
                                        FeedCache.getInstance().propagateUserUpdate(profile);
                                    }
                                }).start();
                            }
                        }

                        // Only a direct chat with someone else takes the new avatar as its
                        // picture. The cast assumes such a chat is a MediaAlbum, which is what
                        // createChat makes for two members.
                        if (conv != null && (conv.imageUrl == null || !conv.imageUrl.equalsIgnoreCase(msg.avatarUrl)) && !conv.isGroup && !senderId.equals(Engage.selfId)) {
                            String newConvImage = conv.imageUrl = msg.avatarUrl;
                            MediaAlbum chat = (MediaAlbum) conv;
                            chat.cachedImage = null;
                            chat.defaultImage = EngageUtils.isDefaultImagePath(newConvImage);
                            return msg;
                        }

                        // A UUP push with a picture returns here, before messageCache and before
                        // the conversation, so it updates pictures without adding a message.
                        return msg;
                    }
                }
            }

            // Counts received messages with a body, except kind 1 (AVE). The team or coworker
            // event follows the cached conversation's isGroup, or the push type when the
            // conversation is unknown.
            if (map.containsKey("body") && msg != null && msg.kind != 1) {
                if (conv != null) {
                    if (conv.isGroup) {
                        AnalyticsTracker.trackEvent("a_team_conversation", "conversation", "messages_stats", "received_msg_count");
                    } else {
                        AnalyticsTracker.trackEvent("a_coworker_conversation", "conversation", "messages_stats", "received_msg_count");
                    }
                } else if (map.get("type") != null) {
                    if (("" + map.get("type")).equalsIgnoreCase("groupchat")) {
                        AnalyticsTracker.trackEvent("a_team_conversation", "conversation", "messages_stats", "received_msg_count");
                    } else {
                        AnalyticsTracker.trackEvent("a_coworker_conversation", "conversation", "messages_stats", "received_msg_count");
                    }
                }
            }

            if (msg != null && msg.displayName != null) {
                msg.displayName = EngageUtils.unescapeHtmlFully(msg.displayName);
            }

            // A key seen for the first time goes through the full add. A repeated key, such as a
            // later push for the same message, is copied into the cached object and that object is
            // returned, leaving the conversation untouched.
            if (!EngageCache.messageCache.containsKey(msg.key)) {
                if (msg.kind != 3) {
                    EngageCache.messageCache.put(msg.key, msg);
                }
                Log.d("MAConversationCache", "addPushedMessageToConversation :: conv :: " + conv);

                UserProfile user;
                // An unknown conversation is looked up in TeamsCache first. Failing that, it is
                // built from the push, as a group for "groupchat" or as a direct chat otherwise.
                // Typing states never create conversations.
                if (conv == null && msg.kind != 3) {
                    TeamsCache.ensureLoaded();
                    conv = TeamsCache.findTeam(convKey);
                    Log.d("Cache", "addPushedMessageToConversation :: project :: " + conv);
                    if (conv != null) {
                        conv.updated = true;
                        conv.isGroup = true;
                        conv.lastMessage = msg;
                        // A team found in TeamsCache goes to the front of the lists and is
                        // persisted.
                        addConversationAtPosition(conv, context, true);
                    } else {
                        String userImageurl;
                        String convType = (String) map.get("type");
                        Log.d("MAConversationCache", "addPushedMessageToConversation :: type :: " + convType);
                        String convName;
                        if (map.containsKey("convName")) {
                            convName = EngageUtils.unescapeHtmlFully(("" + map.get("convName")));
                        } else {
                            convName = "";
                        }

                        if (map.containsKey("convImage")) {
                            userImageurl = EngageUtils.normalizeImageUrl(("" + map.get("convImage")));
                        } else if (map.containsKey("userImage") && !convType.equalsIgnoreCase("groupchat")) {
                            userImageurl = EngageUtils.normalizeImageUrl(("" + map.get("userImage")));
                            user = this.findUser(("" + map.get("userId")));
                            if (user != null && userImageurl.length() != 0 && (user.imageUrl == null || !user.imageUrl.equalsIgnoreCase(userImageurl))) {
                                user.imageUrl = userImageurl;
                                user.cachedImage = null;
                                user.defaultImage = EngageUtils.isDefaultImagePath(userImageurl);
                            }
                        } else {
                            userImageurl = "";
                        }

                        // A new group is built from the push's name and picture, put at the front
                        // of the lists, persisted, and handed to persistConversation.
                        if (convType.equalsIgnoreCase("groupchat")) {
                            conv = new MediaAlbum(convKey, convName);
                            conv.isGroup = true;
                            if (userImageurl.length() != 0) {
                                conv.imageUrl = userImageurl;
                            }

                            conv.updated = true;
                            conv.lastMessage = msg;
                            conv.color = EngageUiUtils.nextBackgroundColor();
                            if (userImageurl.length() != 0) {
                                conv.defaultImage = EngageUtils.isDefaultImagePath(userImageurl);
                            }

                            this.addConversationAtPosition(conv, context, true);
                            this.persistConversation(conv, context);
                        } else {
                            // Looks up a colleague whose email matches the conversation key. A
                            // match creates the chat with that colleague and the user themself as
                            // members.
                            UserProfile existingUser = this.getUser(convKey);
                            Log.d("MAConversationCache", "addPushedMessageToConversation :: user :: " + existingUser);
                            if (existingUser != null) {
                                Log.d("MAConversationCache", "addPushedMessageToConversation :: ----1 ");
                                conv = this.createChat(convKey, new String[]{Engage.selfId, existingUser.key}, context, true, true, existingUser.name);
                                if (conv != null) {
                                    conv.updated = true;
                                    conv.lastMessage = msg;
                                }

                                Log.d("MAConversationCache", "addPushedMessageToConversation :: from me conv :: " + conv);
                            } else {

                                Log.d("MAConversationCache", "addPushedMessageToConversation :: ----2 ");
                                // Without a colleague matching the key, a colleague with the
                                // pushed user name is reused and re-keyed to the sender id.
                                // Otherwise a new profile is built: from otherUserId and convName
                                // when the user sent it, or from the sender id and userName when
                                // someone else did.
                                user = getUserByName(EngageUtils.unescapeHtmlFully(("" + map.get("userName"))));
                                if (user == null) {
                                    if (senderId.equals(Engage.selfId))
                                        user = new UserProfile(((String) map.get("otherUserId")), EngageUtils.unescapeHtmlFully(("" + map.get("convName"))).trim());
                                    else
                                        user = new UserProfile(senderId, EngageUtils.unescapeHtmlFully(("" + map.get("userName"))).trim());
                                } else {
                                    // The old key is removed before the key changes, and saveUser
                                    // stores the profile under the new key, so the colleague map
                                    // has one entry for this person.
                                    removeUser(user.key);
                                    user.key = senderId;
                                }
                                user.conversationKey = convKey;
                                // Status "1" with empty text is given to profiles made or re-keyed
                                // here, while addParticipants gives its placeholders "2" and
                                // "Offline".
                                user.statusCode = "1";
                                user.statusText = "";
                                user.color = EngageUiUtils.nextBackgroundColor();
                                this.saveUser(user);
                                this.saveUserDetails(user);

                                conv = this.createChat(convKey, new String[]{Engage.selfId, user.key}, context, true, true, user.name);
                                if (conv != null) {
                                    conv.updated = true;
                                    conv.lastMessage = msg;
                                    conv.color = (user == null ? EngageUiUtils.nextBackgroundColor() : user.color);
                                }

                                Log.d("MAConversationCache", "addPushedMessageToConversation :: from other colleague conv :: " + conv);
                            }
                        }
                    }
                }

                // From here the message joins the conversation, unless it is a typing state, which
                // only gets a layout type.
                if (conv != null) {
                    if (msg.kind != 3) {
                        if (senderId.equals(Engage.selfId)) {
                            boolean profile_need_update = conv.isGroup;
                        }

                        String imageUrl = null;
                        // Each message added from a push gets status 2, the same value
                        // parseConversations gives the server's last message.
                        msg.retryCount2 = 2;
                        // A real message replaces the typed draft, so the conversation no longer
                        // shows the other side's draft.
                        conv.draft = null;
                        // The "type" entry must be present here, because equalsIgnoreCase is
                        // called on it.
                        final String conv_type = (String) map.get("type");
                        if (!conv_type.equalsIgnoreCase("groupchat")) {
                            if (map.containsKey("userImage") && !senderId.equals(Engage.selfId) && msg.type == 8) {
                                imageUrl = EngageUtils.normalizeImageUrl(("" + map.get("userImage")));
                                if (map.containsKey("userId")) {
                                    user = findUser(("" + map.get("userId")));
                                } else {
                                    user = findUser(senderId);
                                }

                                if (user != null && imageUrl != null && imageUrl.length() != 0 && imageUrl.equalsIgnoreCase(user.imageUrl)) {

                                    user.imageUrl = imageUrl;
                                    user.cachedImage = null;
                                    user.defaultImage = EngageUtils.isDefaultImagePath(imageUrl);
                                    final UserProfile finalUser = user;
                                    (new Thread() {
                                        @Override
                                        public void run() {
                                            android.os.Process.setThreadPriority(10);
                                            FeedCache.getInstance().propagateUserUpdate(finalUser);
                                        }
                                    }).start();
                                }
                            }
                        } else {
                            if (map.containsKey("convImage")) {
                                imageUrl = EngageUtils.normalizeImageUrl(("" + map.get("convImage")));
                            }
                        }

                        // Only type 8 and 10 messages change the conversation picture, and only
                        // when the URL differs. The cast picks MediaAlbum for direct chats and
                        // MediaAlbum for group chats, so the object must match the push type.
                        if ((msg.type == 8 || msg.type == 10) && imageUrl != null && imageUrl.length() != 0 && (conv.imageUrl == null || !conv.imageUrl.equalsIgnoreCase(imageUrl))) {
                            conv.imageUrl = imageUrl;
                            conv.defaultImage = EngageUtils.isDefaultImagePath(imageUrl);
                            if (!conv_type.equalsIgnoreCase("groupchat")) {
                                MediaAlbum chat = (MediaAlbum) conv;
                                chat.cachedImage = null;
                            } else {
                                MediaAlbum album = (MediaAlbum) conv;
                                album.cachedImage = null;
                            }
                        }

                        // The message points at the conversation through both book and
                        // conversation.
                        msg.book = msg.conversation = conv;
                        if (msg.type == 5) {
                            if (("" + map.get("removedUserIds")).contains(Engage.selfId)) {
                                // When the user was removed, the message is returned without being
                                // added, so the conversation cleared by the RRM branch stays
                                // empty.
                                return msg;
                            }
                        } else if (msg.type == 12) {
                            // A UDC from someone else deletes the conversation from storage and
                            // clears it, unless it is open, and is then returned without being
                            // added.
                            if (!conv.open) {
                                EngageUtils.deleteConversation(context, conv.key);
                                conv.messages.clear();
                            }
                            return msg;
                        }

                        // Adds the message to the conversation. Whether it was new is not checked
                        // here.
                        conv.addRequest(msg);
                        // Only closed conversations save the message here. Types 10, 12, 15 and 16
                        // are not saved.
                        if (!conv.open && this.isDisplayable(msg.type)) {
                            EngageUtils.saveMessageAsync(msg, context, conv);
                        }

                        // Any new group message other than a mute (type 16) clears the in-memory
                        // muted flag.
                        if (conv.isGroup && conv.muted && msg.type != 16) {
                            conv.muted = false;
                        }

                        // The conversation's time moves to this message's time, which the list
                        // comparators sort by.
                        conv.setTimestamp(msg.timestamp6);
                        if (msg.type == 5) {
                            msg.content = (removedText(context) + "\"" + conv.name + "\"").getBytes();
                        } else if (msg.type == 6) {
                            // Each listed id is removed from the participants. A group with no
                            // participants loaded is left alone.
                            String removedUserIds = "" + map.get("removedUserIds");
                            if (conv.participants != null && conv.participants.size() > 0) {
                                Vector<String> removedIds = EngageUtils.splitString(removedUserIds, ",");
                                int ids_size = removedIds.size();

                                for (int j = 0; j < ids_size; ++j) {
                                    conv.removeSection(removedIds.get(j));
                                }
                            }
                        } else if (msg.type == 11) {
                            // LEC means a member left, and that member, taken from userId, is
                            // removed from the participants.
                            String removedUserId = "" + map.get("userId");
                            if (removedUserId != null && conv.participants != null && conv.participants.size() > 0) {
                                conv.removeSection(removedUserId);
                            }
                        }

                        Log.d("MAConversationCache", "addPushedMessageToConversation() :: conv.isOpen " + conv.open);
                        // Marks the conversation unread when it is closed, the message is someone
                        // else's, and the message is not a group picture change. The fileName must
                        // be non-null here. Example: with alertMode 1 the conversation goes to the
                        // front of pinned and leaves recent. Otherwise it goes to the front of
                        // recent and leaves active.
                        if (!conv.open && !msg.fileName.equals(Engage.selfId) && (!conv.isGroup || msg.type != 10)) {
                            conv.unread = true;
                            if (conv != null) {
                                if (conv.alertMode == 1) {
                                    if (!pinnedConversations.contains(conv)) {
                                        pinnedConversations.add(0, conv);
                                    }

                                    recentConversations.remove(conv.key);
                                } else {
                                    if (!recentConversations.contains(conv)) {
                                        recentConversations.add(0, conv);
                                    }

                                    activeConversations.remove(conv.key);
                                }
                            }
                        }

                        // Applies the pushed picture of a group for type 10 and drops the album's
                        // cached image so it is loaded again.
                        if (conv.isGroup && msg.type == 10) {
                            MediaAlbum album = (MediaAlbum) conv;
                            if (map.containsKey("convImage")) {
                                String groupImage = EngageUtils.normalizeImageUrl(("" + map.get("convImage")));
                                if ((conv.imageUrl == null || conv.imageUrl != groupImage) && groupImage.length() != 0) {
                                    conv.imageUrl = groupImage;
                                    album.cachedImage = null;
                                    conv.defaultImage = EngageUtils.isDefaultImagePath(groupImage);
                                }
                            }
                        }
                    }
                    // Set for every message that reaches a conversation, typing states included.
                    EngageUiUtils.setMessageLayoutType(msg);
                }

                // An ack type of T (retryCount 1) raises the conversation's alert. alertCount -1
                // becomes 1, and a count of 2 becomes 3.
                if (conv != null && msg.retryCount == 1) {
                    conv.alertMode = 1;
                    int alertsValue = conv.alertCount;
                    if (alertsValue == -1) conv.alertCount = 1;
                    else conv.alertCount = alertsValue + 1;
                    // An unread alert goes to pinned and active and leaves inactive and recent. A
                    // read one goes to active and leaves inactive.
                    if (conv.unread) {
                        if (!ConversationCache.this.pinnedConversations.contains(conv)) {
                            ConversationCache.this.pinnedConversations.add(conv);
                        }

                        if (!ConversationCache.this.activeConversations.contains(conv)) {
                            ConversationCache.this.activeConversations.add(conv);
                        }

                        ConversationCache.this.inactiveConversations.remove(conv.key);
                        ConversationCache.this.recentConversations.remove(conv.key);
                    } else {
                        if (!ConversationCache.this.activeConversations.contains(conv)) {
                            ConversationCache.this.activeConversations.add(conv);
                        }

                        ConversationCache.this.inactiveConversations.remove(conv.key);
                    }
                }


            } else {
                ChatMessage cachedMsg = EngageCache.messageCache.get(msg.key);
                // copyFrom refreshes the cached message from the push, and the cached object is
                // returned so every holder sees the change. This path does not change the
                // conversation or its lists.
                cachedMsg.copyFrom(msg);
                return cachedMsg;
            }

            Log.d("MAConversationCache", "addPushedMessageToConversation() :: END ");
            return msg;
        }
    }


    protected String removedText(Context context) {
        // Reads the text for being removed from a conversation. The method is protected, so a
        // subclass can return another text.
        return context.getString(StringResourceIds.removed_str);
    }

    /**
     * Reads a conversations.json or conversations/unread.json answer into conversations and merges
     * them with loadConversations. The answer's data holds "conversations": each with id, name,
     * is_group, other_user_id (a one-to-one chat), unread, unread_count, member_count, updated_at (ms),
     * image_url, is_mute and mute_end_time (with time_zone_offset, as a mute push gives it) and
     * last_message {id, text, sender_id, sender_name, created_at (ms)}. The chat list state becomes 1
     * (conversations listed) or 2 (none).
     */
    public ArrayList<Book> parseConversations(Request2 request) {
        ArrayList<Book> parsed = new ArrayList<Book>();
        // When data is missing or is not a map, no conversations are parsed, yet loadConversations
        // still runs with the empty list. On a full fetch every closed conversation whose last
        // message is not in status 0, 1 or 4 then has its storage deleted.
        Object data = request.response.responseMap.get("data");
        Object list = data instanceof HashMap ? ((HashMap) data).get("conversations") : null;
        if (list instanceof ArrayList) {
            for (Object item : (ArrayList) list) {
                HashMap map = (HashMap) item;
                // The key and name go through String.valueOf, so a missing value becomes the text
                // "null".
                Book conv = new Book(String.valueOf(map.get("id")), String.valueOf(map.get("name")), 0);
                // locked always equals isGroup here.
                conv.locked = conv.isGroup = Boolean.TRUE.equals(map.get("is_group"));
                conv.otherUserId = map.get("other_user_id") != null ? String.valueOf(map.get("other_user_id")) : null;
                conv.unread = Boolean.TRUE.equals(map.get("unread"));
                // A missing or non-numeric unread_count gives 0.
                conv.unreadCount = map.get("unread_count") instanceof Number ? ((Number) map.get("unread_count")).intValue() : 0;
                // the others among its members, whom an acknowledgement row counts against (copyFrom takes it)
                conv.progress = map.get("member_count") instanceof Number ? ((Number) map.get("member_count")).intValue() - 1 : 0;
                // the conversation's picture, which the edit screen reads as its tag
                conv.tag = conv.imageUrl = (String) map.get("image_url");
                // the caller's mute and its end, which copyFrom takes as the cover id (none when muted until unmuted)
                conv.hasCover = Boolean.TRUE.equals(map.get("is_mute"));
                // Without an end time, coverId stays unset, which the existing comment reads as
                // muted until unmuted.
                if (map.get("mute_end_time") != null)
                    conv.coverId = "" + DateTimeUtils.parseServerDateMillis((String) map.get("mute_end_time"), (String) map.get("time_zone_offset"));
                // A missing or non-numeric updated_at leaves whatever timestamp the constructor
                // gave.
                if (map.get("updated_at") instanceof Number)
                    conv.setTimestamp(((Number) map.get("updated_at")).longValue());
                HashMap last = (HashMap) map.get("last_message");
                if (last != null) {
                    // When created_at is absent, the message takes the conversation's time, so the
                    // row still sorts by it.
                    long at = last.get("created_at") instanceof Number ? ((Number) last.get("created_at")).longValue() : conv.getTimestamp();
                    ChatMessage msg = new ChatMessage(String.valueOf(last.get("sender_id")), String.valueOf(last.get("id")),
                            String.valueOf(last.get("text")).getBytes(), (byte) 0, (byte) 1, at, String.valueOf(last.get("sender_name")));
                    msg.messageText = String.valueOf(last.get("text"));
                    // the server holds it, so it is sent (2), the status loadConversations gives the cached last message
                    msg.retryCount2 = 2;
                    msg.conversation = conv;
                    // The parsed last message is both lastMessage and currentRequest, and its key
                    // becomes lastMessageId, so copyFrom can carry all three.
                    conv.lastMessage = conv.currentRequest = msg;
                    conv.lastMessageId = msg.key;
                }
                parsed.add(conv);
            }
        }
        // The merge updates cached objects, and the parsed ones only serve as sources.
        ArrayList<Book> fetched = loadConversations(request, parsed);
        // The lists sort by the time of the last activity, which the merge leaves to the caller.
        for (Book conv : parsed) {
            Book cached = getConversation(conv.key);
            if (cached != null)
                cached.setLastActivityTime(String.valueOf(conv.getTimestamp()));
        }
        // State 2 is used only when neither the answer nor the cache holds any conversation. A
        // non-empty cache keeps state 1 even when the answer is empty.
        EngageCache.chatListState = parsed.isEmpty() && conversationMap.isEmpty() ? 2 : 1;
        return fetched;
    }

    public ArrayList<Book> loadConversations(Request2 request, ArrayList conversations) {
        ArrayList<Book> fetchedConversations = new ArrayList<Book>();

        // A request whose URL has no updated_from parameter is a full list, so conversations
        // missing from it are pruned. An incremental fetch only merges.
        if (request.url.contains("&updated_from=") == false) {
            ItemList<Book> tempList;
            // With requestType 275 the stale check runs over recent and pinned. Otherwise it runs over
            // inactive and active.
            if (request.requestType == 275) {
                tempList = new ItemList<Book>();
                tempList.addAll(recentConversations);
                tempList.addAll(ConversationCache.pinnedConversations);
            } else {
                tempList = new ItemList<Book>();
                tempList.addAll(inactiveConversations);
                tempList.addAll(activeConversations);
            }
            // Example: the cache holds A and B and the answer lists only A. If B is closed and its
            // last message has status 2, B's storage is deleted and its messages cleared, while it
            // stays in the lists.
            ConversationCache.getInstance().deleteStaleConversations(conversations, tempList);
        }
        int sizeConv = conversations.size();
        for (int i = 0; i < sizeConv; ++i) {
            Book conv = (Book) conversations.get(i);
            Book conv_b = this.getConversation(conv.key);


            if (conv.isGroup) {
                // An unknown group is looked up in TeamsCache, then built as a MediaAlbum from the
                // parsed fields. syncPending and updated mark it as new.
                if (conv_b == null) {
                    TeamsCache.ensureLoaded();
                    conv_b = TeamsCache.findTeam(conv.key);
                    if (conv_b == null) {
                        MediaAlbum pollFeed = new MediaAlbum(conv.key, conv.name);
                        pollFeed.isGroup = true;
                        pollFeed.details = conv.details;
                        pollFeed.imageUrl = conv.imageUrl;
                        pollFeed.setTimestamp(conv.getTimestamp());
                        pollFeed.lastMessage = conv.lastMessage;
                        pollFeed.unread = conv.unread;
                        pollFeed.updated = true;
                        pollFeed.defaultImage = conv.defaultImage;
                        pollFeed.color = EngageUiUtils.nextBackgroundColor();
                        pollFeed.info = conv.info;
                        pollFeed.syncPending = true;
                        conv_b = pollFeed;
                    }
                    // copyFrom then brings over the fields the block above does not set, such as
                    // progress, tag and the cover values parseConversations filled in.
                    conv_b.copyFrom(conv);
                    // Appended at the end of the lists without persisting. TeamsCache is checked
                    // again inside addConversation.
                    addConversation(conv_b, PushService.getInstance().getApplicationContext(), false);
                } else {
                    conv_b.copyFrom(conv);
                }
            } else {
                if (conv_b == null) {
                    // A direct chat can be created only when the server names the other user.
                    // Without other_user_id it is skipped and never cached.
                    if (conv.otherUserId != null) {
                        // Members are the other user then the user. addParticipants takes name,
                        // picture and color from the other one, and the lines below overwrite them
                        // with the server's values.
                        conv_b = this.createChat(conv.key, new String[]{conv.otherUserId, Engage.selfId}, PushService.getInstance().getApplicationContext(), false, false, conv.name);
                        if (conv_b != null) {
                            conv_b.setTimestamp(conv.getTimestamp());
                            conv_b.name = conv.name;
                            conv_b.unread = conv.unread;
                            conv_b.lastMessage = conv.lastMessage;
                            conv_b.updated = true;
                            conv_b.defaultImage = conv.defaultImage;

                            conv_b.imageUrl = conv.imageUrl;
                            conv_b.info = conv.info;
                            // When the colleague is known, the chat takes the colleague's color
                            // and the colleague takes the chat's name and picture. An unknown
                            // colleague gives the chat a new color.
                            UserProfile contact = ColleagueCache.getInstance().getColleague(conv.otherUserId);
                            if (contact == null) {
                                conv_b.color = EngageUiUtils.nextBackgroundColor();
                            } else {
                                conv_b.color = contact.color;
                                contact.name = conv_b.name;
                                contact.defaultImage = conv_b.defaultImage;
                                contact.imageUrl = conv_b.imageUrl;
                            }
                        }
                    }
                } else {
                    conv_b.copyFrom(conv);
                    if (conv.otherUserId != null) {
                        // The same colleague sync runs for a cached direct chat after copyFrom, so
                        // each refresh gives it a new color while its colleague is unknown.
                        UserProfile contact = ColleagueCache.getInstance().getColleague(conv.otherUserId);
                        if (contact == null) {
                            conv_b.color = EngageUiUtils.nextBackgroundColor();
                        } else {
                            conv_b.color = contact.color;
                            contact.name = conv_b.name;
                            contact.defaultImage = conv_b.defaultImage;
                            contact.imageUrl = conv_b.imageUrl;
                        }
                    }
                }
            }

            // The server's status (2 from parseConversations) is copied onto the cached last
            // message unless that one already has 3. Example: 1 becomes 2, 4 becomes 2, and 3
            // stays 3.
            if (conv_b != null && conv.lastMessage != null && conv_b.lastMessage != null && conv_b.lastMessage instanceof ChatMessage && (((ChatMessage) conv_b.lastMessage).retryCount2 != 3)) {
                ChatMessage lastMessage = (ChatMessage) conv_b.lastMessage;
                ChatMessage msg = (ChatMessage) conv.lastMessage;
                lastMessage.retryCount2 = msg.retryCount2;
            }

            if (conv_b != null) {
                // Placement: an unread alert goes to pinned and active. Other unread conversations
                // go to recent and inactive. A read alert stays in active and leaves inactive and
                // recent. A read non-alert goes to inactive and leaves active.
                if (conv_b.unread) {
                    if (conv_b.alertMode == 1) {
                        if (!ConversationCache.this.pinnedConversations.contains(conv_b)) {
                            ConversationCache.this.pinnedConversations.add(conv_b);
                        }

                        if (!ConversationCache.this.activeConversations.contains(conv_b)) {
                            ConversationCache.this.activeConversations.add(conv_b);
                        }

                        ConversationCache.this.recentConversations.remove(conv_b.key);
                        ConversationCache.this.inactiveConversations.remove(conv_b.key);
                    } else {
                        if (!ConversationCache.this.recentConversations.contains(conv_b)) {
                            ConversationCache.this.recentConversations.add(conv_b);
                        }

                        if (!ConversationCache.this.inactiveConversations.contains(conv_b)) {
                            ConversationCache.this.inactiveConversations.add(conv_b);
                        }

                        ConversationCache.this.activeConversations.remove(conv_b.key);
                        ConversationCache.this.pinnedConversations.remove(conv_b.key);
                    }
                } else {
                    if (conv_b.alertMode != 1) {
                        ConversationCache.this.activeConversations.remove(conv_b.key);
                        if (!ConversationCache.this.inactiveConversations.contains(conv_b)) {
                            ConversationCache.this.inactiveConversations.add(conv_b);
                        }
                    } else {
                        if (!ConversationCache.this.activeConversations.contains(conv_b)) {
                            ConversationCache.this.activeConversations.add(conv_b);
                        }

                        ConversationCache.this.inactiveConversations.remove(conv_b.key);
                        ConversationCache.this.recentConversations.remove(conv_b.key);
                    }
                }

                // updated is set when the key of the last cached message differs from the key of
                // lastMessage. Example: messages ending with 501 against lastMessage 502 mark the
                // row for redraw. An empty list gives "" and matches only a missing lastMessage.
                String current_timestamp = "";
                if (conv_b.messages != null && conv_b.messages.size() > 0) {
                    current_timestamp = conv_b.messages.get(conv_b.messages.size() - 1).key;
                }

                String s_timestamp = "";
                if (conv_b.lastMessage != null) s_timestamp = conv_b.lastMessage.key;

                if (!current_timestamp.equals(s_timestamp)) {
                    conv_b.updated = true;
                }
            }
        }


        return fetchedConversations;
    }



    // Appends cached messages newer than the last server message to the response,
    // dropping own messages that were already acknowledged
    public HashMap removeSelfMessages(HashMap response) {
        try {
            // team_id is the conversation key, the same key getConversation takes.
            String convKey = (String) response.get("team_id");
            Book conv = this.getConversation(convKey);
            Vector<Page> conv_messages = null;
            ArrayList items = (ArrayList) response.get("CHAT_MESSAGE_LIST");
            if (conv != null) {
                conv_messages = conv.messages;
            }

            ArrayList<Page> cached_messages = new ArrayList<Page>();

            // The last server item sets the boundary, so the list must be non-empty and in time
            // order. An empty list throws, the exception is printed, and the response is returned
            // as it came in.
            long last_server_time = ((ChatMessage) items.get(items.size() - 1)).timestamp6;
            // Walks cached messages from newest to oldest and stops at the first one older than
            // the boundary. A message at the exact boundary time is neither added nor stops the
            // walk.
            for (int i = conv_messages.size() - 1; i >= 0; i--) {
                long timestamp = conv_messages.get(i).timestamp6;
                ChatMessage msg = (ChatMessage) conv_messages.get(i);
                if (last_server_time < timestamp) {
                    if (msg.fileName.equalsIgnoreCase(Engage.selfId)) {
                        // An own message with retryCount 3 whose teamId matches (the
                        // conversation's teamId for groups, 1 for direct chats) is deleted from
                        // storage and memory and not appended. Every other newer message is kept.
                        if (msg.retryCount == 3 && ((conv.isGroup && msg.teamId == conv.teamId) || (!conv.isGroup && msg.teamId == 1))) {
                            Service ps = PushService.getInstance();
                            if (ps != null) {
                                EngageUtils.deleteSingleMsgFromDb(convKey, ps.getApplicationContext(), msg.key);
                                msg.deleted = true;
                                conv.messages.remove(msg.key);
                            }
                        } else {
                            cached_messages.add(conv_messages.get(i));
                        }
                    } else {
                        cached_messages.add(conv_messages.get(i));
                    }
                } else if (last_server_time > timestamp) {
                    break;
                }
            }

            // Kept messages go after the server items, newest first, and are not sorted again
            // here.
            items.addAll(cached_messages);
            response.put("CHAT_MESSAGE_LIST", items);
            return response;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Two members or fewer make a direct chat (MediaAlbum). More members, or a null array, make
     * a generic Book. updated starts false. addAtBegining inserts at the front of active or
     * inactive, and storeAsDraft is passed on as the persist flag.
     */
    public Book createChat(String key, String[] chatMembers, Context context, boolean storeAsDraft, boolean addAtBegining, String name) {
        Book chat;
        Log.d("MAConversationCache", "addChat() :: BEGIN " + chatMembers);
        // Example: members {self, other} give a MediaAlbum, and three members give a plain Book.
        if (chatMembers != null && chatMembers.length <= 2) {
            chat = new MediaAlbum(key, name);
        } else {
            chat = new Book(key, name, 0);
        }

        // addParticipants can replace the chat's name, picture and color with a member's.
        this.addParticipants(chat, chatMembers);
        // updated is cleared after the participants are added.
        chat.updated = false;
        if (addAtBegining) {
            this.addConversationAtPosition(chat, context, storeAsDraft);
        } else {
            this.addConversation(chat, context, storeAsDraft);
        }

        Log.d("MAConversationCache", "addChat() :: END ");
        return chat;
    }

    public Book addConversation(Book conversation, Context context, boolean persist) {
        // A known key is merged into the cached object with copyFrom, and its list places stay as
        // they were. The cached object, not the argument, is returned and persisted.
        if (this.conversationMap.containsKey(conversation.key)) {
            this.conversationMap.get(conversation.key).copyFrom(conversation);
            conversation = this.conversationMap.get(conversation.key);
        } else {
            if (conversation.isGroup) {
                // When TeamsCache already has the group, the team object receives the copy and
                // replaces the argument, so this map and TeamsCache hold the same object.
                if (this.mergeExisting(conversation)) {
                    conversation = this.getProjectConversation(conversation.key);
                } else {
                    // A new group is registered with TeamsCache, whose saveGroup cast needs a
                    // MediaAlbum.
                    this.saveGroup(conversation);
                }
            }

            this.conversationMap.put(conversation.key, conversation);
            // New conversations are appended: an alert goes to active, anything else to inactive.
            if (conversation.alertMode == 1) {
                this.activeConversations.add(conversation);
                this.inactiveConversations.remove(conversation.key);
            } else {
                this.activeConversations.remove(conversation.key);
                this.inactiveConversations.add(conversation);
            }

            // Unread ones also go to pinned (alert) or recent (others), so a new unread non-alert
            // conversation ends up in both inactive and recent.
            if (conversation.unread) {
                if (conversation.alertMode == 1) {
                    if (!this.pinnedConversations.contains(conversation)) {
                        this.pinnedConversations.add(conversation);
                    }

                    this.recentConversations.remove(conversation.key);
                } else {
                    if (!this.recentConversations.contains(conversation)) {
                        this.recentConversations.add(conversation);
                    }

                    this.activeConversations.remove(conversation.key);
                }
            }
        }

        // Persisting writes the row for new and merged conversations alike.
        if (persist) {
            this.saveConversation(context, conversation);
        }
        return conversation;
    }

    public Book addParticipants(Book group, String[] participants) {
        if (participants != null) {
            for (int i = 0; i < participants.length; ++i) {
                // Each member is found in the colleague map. When it is missing and is the user,
                // the user's own profile is used.
                UserProfile recipient = findUser(participants[i]);
                if (recipient == null && participants[i] != null && participants[i].equals(Engage.selfId)) {
                    recipient = Engage.selfProfile;
                }
                if (recipient == null) {
                    // An unknown member is matched by the group's name. A match is re-keyed to
                    // this id; otherwise a placeholder named after the group is made. Either way
                    // the profile is stored as inactive and "Offline".
                    recipient = getUserByName(group.name);
                    if (recipient == null) {
                        recipient = new UserProfile(participants[i], group.name);
                    } else {
                        removeUser(recipient.key);
                        recipient.key = participants[i];
                    }
                    recipient.active = false;
                    recipient.statusCode = "2";
                    recipient.statusText = "Offline";
                    saveUser(recipient);
                }
                if (recipient != null) {
                    // In a two-member chat the other member decides name, picture and color. With
                    // any other count, each member overwrites them in turn, so members A, B and C
                    // leave the group named after C.
                    if (participants.length == 2) {
                        if (!recipient.key.equalsIgnoreCase(Engage.selfId)) {
                            recipient.conversationKey = group.key;
                            String imageurl;
                            group.name = recipient.name;
                            imageurl = recipient.imageUrl;
                            // Without a picture the name still changes but the color stays.
                            if (imageurl != null) {
                                group.imageUrl = imageurl;
                                group.defaultImage = EngageUtils.isDefaultImagePath(imageurl);
                                group.color = recipient.color;
                            }
                        }
                    } else {
                        recipient.conversationKey = group.key;
                        String imageurl;
                        group.name = recipient.name;
                        imageurl = recipient.imageUrl;

                        if (imageurl != null){
                            group.imageUrl = imageurl;
                            group.defaultImage = EngageUtils.isDefaultImagePath(imageurl);
                            group.color = recipient.color;
                        }
                    }
                }
                // Section ids are the member's index as text, "0", "1" and so on, and the section
                // also holds the profile.
                group.addParticipant(new Section("" + i, recipient, 0, 0, "", (byte) 0, false, (byte) 0));
            }
        }
        return group;
    }

    public void reset() {
        // New containers are assigned rather than the old ones cleared, so a caller still holding
        // an old list keeps its entries. colorMap and pendingMessages are not touched.
        this.conversationMap = new Hashtable<>();
        conversations = conversationMap;
        this.inactiveConversations = new ItemList<Book>();
        this.recentConversations = new ItemList<Book>();
        this.activeConversations = new ItemList<Book>();
        this.pinnedConversations = new ItemList<Book>();
        this.counter = 0;
    }

    protected void saveUser(UserProfile profile) {
        ColleagueCache.getInstance().colleagueMap.put(profile.key, profile);
    }


    public void clearMessages(String conv_ID) {
        // Deletes all stored messages of the conversation in one transaction under
        // EngageCache.dbLock. If the delete throws, the transaction ends without success and is
        // rolled back.
        synchronized (EngageCache.dbLock) {
            SQLiteDatabase db = null;
            try {
                PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(PushService.getInstance()
                        .getApplicationContext());

                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                MessageTable.deleteConversationMessages(db, conv_ID);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }

    }

    public void updateMessageStatus(String client_id, int status, String conv_id,
                                    String server_id) {

        if (conv_id == null) return;
        if (!this.conversationMap.containsKey(conv_id)) return;

        // An empty or "0" client id is ignored, and so is an unknown message.
        if (client_id != null && client_id.length() > 0 && !client_id.equals("0")) {
            ChatMessage targetMessage = (ChatMessage) this.conversationMap.get(conv_id).findRequest(client_id);
            if (targetMessage != null) {
                // Status only moves upward. Example: 1 then 2 is applied, and at 2 the message
                // takes server_id as its key and as its time. A later status of 1 is ignored. A
                // non-numeric server_id throws NumberFormatException.
                if (targetMessage.retryCount2 < status) {
                    targetMessage.retryCount2 = status;
                    // sourceUrl holds the time of the change in whole seconds, as text.
                    targetMessage.sourceUrl = "" + System.currentTimeMillis() / 1000L;
                    if (status == 2) {
                        targetMessage.key = server_id;
                        targetMessage.timestamp6 = Long.parseLong("" + server_id);
                    }
                }
            }
        }
    }

    public void deleteConversation(String convKey, Context context) {
        // Memory first: the lists, the map and the team cache. Then the conversation, its projects
        // and its team rows are deleted in storage under dbLock.
        this.getInstance().removeConversationFromLists(convKey);

        TeamsCache.ensureLoaded();
        TeamsCache.removeTeam(convKey);

        synchronized (EngageCache.dbLock) {
            SQLiteDatabase db = null;
            try {
                PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(context);
                db = dbHelper.getWritableDatabase();

                ConversationTable.deleteConversation(db, convKey);
                ProjectTable.deleteProjectsForConversation(db, convKey);
                TeamsTable.deleteTeam(db, convKey);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public void updateMessageField(String convId, String key) {

        synchronized (EngageCache.dbLock) {
            SQLiteDatabase db = null;
            try {
                PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(PushService.getInstance()
                        .getApplicationContext());
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // Deletes the one stored message with this key in its own transaction.
                MessageTable.deleteMessage(db, convId, key);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }

    }

    public void markAck(String client_id, String server_id, int status, String conv_id) {
        Log.d("", "markAck() :: clientid " + client_id + " serverid:  " + server_id + " iack: " + status + " conv_id: " + conv_id);
        if (conv_id == null) return;
        if (!this.conversationMap.containsKey(conv_id)) return;

        if (server_id != null && server_id.length() > 0 && !server_id.equals("0")) {
            // The server id is tried first. A match only gets its time stamp and a higher status.
            ChatMessage mChatMessage = (ChatMessage) this.conversationMap.get(conv_id).findRequest(server_id);
            if (mChatMessage != null) {
                mChatMessage.sourceUrl = "" + System.currentTimeMillis() / 1000L;
                if (mChatMessage.retryCount2 < status) {
                    mChatMessage.retryCount2 = status;
                }
            } else {
                // Otherwise the client id is tried, and a match is re-keyed to the server id with
                // its time parsed from it. Example: client "c1", server "905", status 2 turns
                // message c1 into 905 with time 905 and status 2.
                mChatMessage = (ChatMessage) this.conversationMap.get(conv_id).findRequest(client_id);
                if (mChatMessage != null) {
                    mChatMessage.sourceUrl = "" + System.currentTimeMillis() / 1000L;
                    mChatMessage.key = server_id;
                    mChatMessage.timestamp6 = Long.parseLong("" + server_id);
                    if (mChatMessage.retryCount2 < status) {
                        mChatMessage.retryCount2 = status;
                    }
                }
            }
        }
    }

    public void updateMessageFields(String conv_ID, String[] key) {
        synchronized (EngageCache.dbLock) {
            SQLiteDatabase db = null;
            try {
                PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(PushService.getInstance()
                        .getApplicationContext());

                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // All keys are deleted in one transaction, so a failure part-way rolls back every
                // deletion.
                for (int i = 0; i < key.length; i++) {
                    MessageTable.deleteMessage(db, conv_ID, key[i]);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }

    }

    public void addMessagesToConversation(HashMap response, boolean isLocal) {
        Log.d("MAConversationCache", "addMessagesToConversation() :: BEGIN ");
        String convKey = (String) response.get("team_id");
        Book conv = this.getConversation(convKey);
        ArrayList items = (ArrayList) response.get("CHAT_MESSAGE_LIST");
        ArrayList<ChatMessage> requests = new ArrayList<ChatMessage>();
        ItemList<Page> filtered;
        // Nothing happens when the conversation is not cached or the list is missing.
        if (conv != null && items != null) {
            boolean isProfileUpdated = false;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ChatMessage message = (ChatMessage) items.get(i);
                if (!colorMap.containsKey(message.fileName)) {
                    cacheColor(message.fileName);
                }
                message.book = conv;
                Log.d("MAConversationCache", "addMessagesToConversation() :: msg + ack : " + new String(message.content) + " " + message.retryCount2);
                // Local messages are gathered and later put at the front in one step. Server
                // messages are merged one by one, and one already present is refreshed with
                // copyFrom.
                if (isLocal) {
                    requests.add(message);
                } else {
                    if (!conv.addRequest(message)) {
                        ChatMessage msg = (ChatMessage) conv.findRequest(message.key);
                        msg.copyFrom(message);
                    }
                }

                // In a direct chat, the first message in this batch from someone else that carries
                // an avatar sets the conversation picture, once per call.
                if (isProfileUpdated == false && message.fileName != null
                        && !message.fileName.equals(Engage.selfId)
                        && message.avatarUrl != null
                        && message.avatarUrl.length() > 0
                        && conv.isGroup == false) {
                    conv.imageUrl = message.avatarUrl;
                    isProfileUpdated = true;
                }
            }
            if (isLocal) {
                // Local messages go in front without a duplicate check, and the sort below
                // restores time order.
                conv.messages.addAll(0, requests);
                filtered = conv.messages;
            } else {
                // Server histories are filtered against the received items, so own pending
                // messages and acknowledged ones survive while the rest are dropped.
                filtered = filterMessages(conv.messages, items);
                conv.messages = filtered;
            }
            ConversationCache.sortMessages(filtered);

        }
        Log.d("MAConversationCache", "addMessagesToConversation() :: END ");
    }

    public void sortConversations(ItemList<Book> conversations) {
        try {
            // Sorts with EngageCache's ConversationSortComparator. Errors are printed and the list
            // is left in whatever order it is in.
            Collections.sort(conversations, EngageCache.getInstance().new ConversationSortComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void saveGroup(Book conv) {
        TeamsCache.ensureLoaded();
        // The cast requires a MediaAlbum, which is how groups are built elsewhere in this class.
        TeamsCache.addTeam((MediaAlbum) conv);
    }
    protected void persistConversation(Book conv, Context context) {
        EngageUtils.dispatchPushUpdate(conv,context);
    }

    // Applies a draft changeset (a = add, d = delete, r = replace) sent by the other participant
    public ChatMessage applyChangeset(HashMap changeset, Context context) {
        ChatMessage chatMessage = null;
        String convKey = (String) changeset.get("to");
        String senderId = (String) changeset.get("from");
        // One's own changes, unknown conversations and groups are ignored and give null.
        if (senderId != null && senderId.equals(Engage.selfId)) return chatMessage;
        Book conv = this.getConversation(convKey);
        if (conv == null || conv.isGroup) return chatMessage;
        // Tells the typing logic that the draft changed, and a composing state clears it again.
        conv.draftChanged = true;

        // The body is JSON whose changeset holds the text and whose from, to, type and delete
        // values give positions. parseJsonMap returns a partial map when keys are missing.
        HashMap draftChangeset = this.parseJsonMap(EngageUtils.unescapeHtmlFully((String) changeset.get("body")));

        String draft = EngageUtils.unescapeHtmlFully(((String) draftChangeset.get("changeset")));

        // With no non-blank draft yet, the changeset text becomes the draft as it stands.
        // Otherwise it is applied to the old draft by type.
        if (conv.draft != null && conv.draft.trim().length() > 0) {
            // Both positions must be numbers. A missing one throws NumberFormatException out of
            // this method.
            int from = Integer.parseInt((String) draftChangeset.get("from"));
            int to = Integer.parseInt((String) draftChangeset.get("to"));
            String type = (String) draftChangeset.get("type");

            String final_draft = "";
            String old_draft;
            if (conv.draft == null) old_draft = "";
            else old_draft = conv.draft;

            // An add inserts at from. Example: old "hello", from 2, text "XY" gives "heXYllo", and
            // from 0 puts the text first. A from past the end pads with spaces: old "ab", from 4,
            // text "X" gives "ab  X".
            if (type.equalsIgnoreCase("a")) {
                String tmpData = "";
                if (from > 0 && from <= old_draft.length())
                    tmpData = tmpData + old_draft.substring(0, from);


                if (from > old_draft.length()) {
                    int padding = from - old_draft.length();
                    if (padding > 0 && from - padding <= old_draft.length())
                        tmpData = tmpData + old_draft.substring(0);

                    for (int i = 0; i < padding; ++i) {
                        tmpData = tmpData + " ";
                    }
                }

                tmpData = tmpData + draft;
                if (from < old_draft.length())
                    tmpData = tmpData + old_draft.substring(from);


                final_draft = tmpData;
            } else if (type.equalsIgnoreCase("d")) {
                if (from > conv.draft.length()) {
                    final_draft = "";
                } else {
                    String tmpData = "";
                    if (to > 0) {
                        if (to < old_draft.length())
                            tmpData = tmpData + old_draft.substring(0, to);
                        else
                            tmpData = tmpData + old_draft;
                    }

                    if (from < old_draft.length())
                        tmpData = tmpData + old_draft.substring(from);


                    final_draft = tmpData;
                }
            } else if (type.equalsIgnoreCase("r")) {
                // A replace removes delete characters at from, then inserts the text. Example:
                // "abcdef", from 1, delete 2, text "XY" gives "aXYdef". When the removal would
                // pass the end, nothing is removed but the text is still inserted.
                int textCount = Integer.parseInt((String) draftChangeset.get("delete"));
                StringBuffer tmpBuffer = new StringBuffer(old_draft);
                if ((from + textCount) <= old_draft.length())
                    tmpBuffer.delete(from, from + textCount);

                if (from <= old_draft.length())
                    tmpBuffer.insert(from, draft);

                final_draft = tmpBuffer.toString();
            }
            conv.draft = final_draft;
        } else {
            conv.draft = draft;
        }

        // A non-blank draft marks the sender as composing (10001) with their picture, so the
        // typing indicator shows.
        if (conv.draft != null && conv.draft.trim().length() > 0) {
            UserProfile user = findUser(senderId);
            String profile_pic = null;
            if (user != null) {
                profile_pic = user.imageUrl;
            }
            conv.typingUsers.put(senderId, new CacheEntry(10001, profile_pic));
        }

        String drafturl = "" + System.currentTimeMillis();
        // The returned message is kind 11 and carries the whole draft. Its key is the current time
        // in milliseconds, so each edit gets a new key.
        chatMessage = new ChatMessage(senderId, drafturl, conv.draft.getBytes(), (byte) 11, (byte) 0, System.currentTimeMillis(), "");

        return chatMessage;
    }
    protected UserProfile getUser(String email) {
        // The id passed in is matched against colleague emails.
        return (ColleagueCache.getInstance().getColleagueByEmail(email));
    }
    public void sortInactiveConversations() {
        try {
            Collections.sort(this.inactiveConversations, EngageCache.getInstance().new ConversationComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void saveUserDetails(UserProfile user) {
        // Hands the user to EngageUtils.retryPendingPush after a profile is created from a push.
        EngageUtils.retryPendingPush(user);
    }

    public void deleteMessages(Book conv) {
        // Deletes the conversation's acknowledgement rows in one transaction. Nothing happens
        // without a running PushService, and the method does not take EngageCache.dbLock.
        SQLiteDatabase db = null;

        try {
            Service ps = PushService.getInstance();
            if (ps != null) {
                PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(ps.getApplicationContext());

                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                MessageTable.deleteAckMessage(db, conv.key);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void addConversationAtPosition(Book conversation, Context context, boolean persist) {
        Log.d("MAConversationCache", "addConversationAtPosition() :: BEGIN ");
        // Works like addConversation, but new conversations go to the front of active or inactive.
        // Unread ones are not placed in pinned or recent here, and addPushedMessage does that
        // itself afterwards.
        if (this.conversationMap.containsKey(conversation.key)) {
            this.conversationMap.get(conversation.key).copyFrom(conversation);
            conversation = this.conversationMap.get(conversation.key);
        } else {
            if (conversation.isGroup) {
                if (this.mergeExisting(conversation)) {
                    conversation = this.getProjectConversation(conversation.key);
                } else {
                    this.saveGroup(conversation);
                }
            }

            this.conversationMap.put(conversation.key, conversation);
            if (conversation.alertMode == 1) {
                this.activeConversations.add(0, conversation);
                this.inactiveConversations.remove(conversation.key);
            } else {
                this.activeConversations.remove(conversation.key);
                this.inactiveConversations.add(0, conversation);
            }
        }

        // Persisting covers merged as well as new conversations.
        if (persist) {
            this.saveConversation(context, conversation);
        }

        Log.d("MAConversationCache", "addConversationAtPosition() :: END ");
    }
    protected UserProfile getUserByName(String name) {
        // Looks up a colleague by display name, which addParticipants and addPushedMessage use as
        // a fallback before re-keying the profile.
        return (ColleagueCache.getInstance().getColleagueByName(name));
    }
    public void sortActiveConversations() {
        try {
            // Sorts with EngageCache's ConversationComparator, and errors are printed and
            // swallowed.
            Collections.sort(this.activeConversations, EngageCache.getInstance().new ConversationComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When TeamsCache knows the key, the team object takes the new values, and true tells the
     * caller to use that object.
     */
    protected boolean mergeExisting(Book conv) {
        TeamsCache.ensureLoaded();
        Book existing = TeamsCache.findTeam(conv.key);
        if (existing != null) {
            existing.copyFrom(conv);
            return true;
        }
        return false;
    }
    protected UserProfile findUser(String email) {
        // The argument is the key of the colleague map.
        return (ColleagueCache.getInstance().getColleagueFromMap(email));
    }
    public void sortPinnedConversations() {
        try {
            Collections.sort(this.pinnedConversations, EngageCache.getInstance().new ConversationComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Book findInactiveConversation(String convId) {
        // A linear search by key, returning the first match, or null when nothing matches.
        for (int i = 0; i < this.inactiveConversations.size(); i++) {
            Book conv = this.inactiveConversations.get(i);
            if (conv != null && conv.key != null && conv.key.equals(convId)) {
                return conv;
            }
        }
        return null;
    }
    public void sortRecentConversations() {
        try {
            Collections.sort(this.recentConversations, EngageCache.getInstance().new ConversationComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Book getConversation(String key) {
        Book conv = null;
        // A null key or an empty table gives null without touching the Hashtable, which would
        // throw on a null key.
        if (key != null && this.conversationMap != null && this.conversationMap.size() > 0) {
            if (this.conversationMap.containsKey(key))
                conv = this.conversationMap.get(key);
        }
        return conv;
    }

    protected Book getProjectConversation(String convKey) {
        TeamsCache.ensureLoaded();
        // Returns the TeamsCache object that mergeExisting has just updated.
        return TeamsCache.findTeam(convKey);
    }

    public void markMessagesDelivered(String convKey) {

        Book conv = this.conversationMap.get(convKey);
        // Groups are skipped, and one-to-one messages in status 2 move to 3 with the time of the
        // change in seconds.
        if (conv == null || conv.isGroup) return;
        for (int i = 0; i < conv.messages.size(); i++) {

            ChatMessage message = (ChatMessage) (conv.messages.get(i));
            if (message.retryCount2 == 2) {
                message.retryCount2 = 3;
                message.sourceUrl = "" + System.currentTimeMillis() / 1000L;
            }
        }
    }
    protected void removeUser(String email) {
        // Removes the colleague entry, and callers re-add the profile under a new key.
        ColleagueCache.getInstance().colleagueMap.remove(email);
    }
    public void removeConversationFromLists(String convKey) {
        // Recent and pinned entries are found by looking the conversation up in conversationMap,
        // so the map entry has to be removed last.
        if (this.recentConversations != null && this.recentConversations.size() > 0) {
            Book conversation = getConversation(convKey);
            if (conversation != null) {
                if (this.recentConversations.contains(conversation)) {
                    this.recentConversations.remove(convKey);
                }
            }

        }

        if (this.pinnedConversations != null && this.pinnedConversations.size() > 0) {
            Book conversation = getConversation(convKey);
            if (conversation != null) {
                if (this.pinnedConversations.contains(conversation)) {
                    this.pinnedConversations.remove(convKey);
                }
            }

        }

        // Inactive and active are removed by key without the lookup.
        this.inactiveConversations.remove(convKey);
        this.activeConversations.remove(convKey);
        this.conversationMap.remove(convKey);
    }

    // The lists re-sorted under the names the screens use

    public void refreshActiveConversations() {
        // Each refresh method only re-sorts its list with ConversationComparator.
        sortActiveConversations();
    }

    public void refreshInactiveConversations() {
        sortInactiveConversations();
    }

    public void refreshPinnedConversations() {
        sortPinnedConversations();
    }

    public void refreshRecentConversations() {
        sortRecentConversations();
    }

    public Book createConversation(String key, String[] members, Context context, boolean storeAsDraft, boolean addAtBeginning, String name) {
        // Same as createChat, under the name other classes call.
        return createChat(key, members, context, storeAsDraft, addAtBeginning, name);
    }
}
