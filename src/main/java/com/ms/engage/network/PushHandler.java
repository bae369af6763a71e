/*
 * Turns decoded push payloads, each a HashMap keyed by strings, into updates of the in-memory
 * feed, conversation and colleague caches, the local database and the counters kept in
 * EngageCache, then asks the UI to refresh through EngageCache.uiCallback. gotPush2 is the entry
 * point: a map with "code" is handled as a session or conversation notice, a map with "pushType"
 * goes through dispatchPush to one handler per type and is then passed to the listener and to
 * PushService, and a map with only "notifyOnMobileCount" just stores that count. The feed handlers
 * share setFeedCounters, and the new-feed and new-comment handlers finish in addDeleteAttachments.
 * Chat messages go through processMessage, which hands delivery to the current activity's handler
 * under the shared lock. Most shared state lives in static fields of this class and of the cache
 * classes, so the object returned by getInstance is the usual way in.
 */
package com.ms.engage.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ServiceCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.EncryptionHelper;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.RecipientMessage;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import app.chat.Book;
import app.chat.Series;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Push processor used as a singleton; as an Interceptor2 it hands each request it receives to the
 * running PushService, and autoLogin passes this same object to the login call.
 */
public class PushHandler implements Interceptor2
{
   /**
    * Monitor held by handleNewCommentPush for its whole run and by the runnable that
    * processMessage posts to the UI handler, so within this class a comment insertion and a gotIM
    * delivery do not run at the same time.
    */
   public static Object lock = new Object();
    /**
     * Created lazily by getInstance; autoLogin passes it to EngageUtils.login3, so it has to be
     * set before that call.
     */
    protected static PushHandler instance;

    /**
     * Builds the object on the first call and returns that same object on every later call.
     */
    public static PushHandler getInstance()
    {
        if (instance == null)
            instance = new PushHandler();

        return instance;
    }

    /**
     * Drops a feed item from FeedCache, lowers the mention counter by one and refreshes the UI;
     * handleCommentDeletePush calls it after removing a comment. A null item, or one that
     * EngageUtils.isExcludedFeed reports as excluded, is left alone and no counter changes.
     */
    private void clearFeedEntry(FeedItem item)
    {
        if (item != null && !EngageUtils.isExcludedFeed(item))
        {
            FeedCache.getInstance().removeFromCacheItem(item);
            // The guard keeps a counter of 0 at 0 instead of taking it to -1.
            if (EngageCache.mentionCount != 0)
                EngageCache.mentionCount--;

            // uiCallback may be unset when no screen has registered, hence the null check used
            // throughout this class.
            if (EngageCache.uiCallback != null)
                EngageCache.uiCallback.updateView();
        }
    }

    /**
     * Applies the "attachmentsList" entries of a push to FeedCache: an entry with action "add"
     * becomes a FileItem attached to the feed when replyKey is "-1" (as handleNewFeedPush passes)
     * or to the comment named by replyKey otherwise, and an entry with action "delete" removes
     * that file id from the reply through applyReplyEdit. Entries are processed in list order.
     */
    private void addDeleteAttachments(HashMap hm, String parentKey, String replyKey,Context context)
    {
        Log.d("PushService","addDeleteAttachments - begin -"+hm);

        // A map without the key, or with a null value for it, skips all work and only the begin
        // and end logs appear.
        if (hm != null && hm.get("attachmentsList") != null)
        {
            String fileId = "";
            String fileName = "";
            String filePreviewURL = "";
            String fileShortURL = "";

            String type = "";

            ArrayList<HashMap> attachments = (ArrayList<HashMap>) hm.get("attachmentsList");
            int attachmentsCount = attachments.size();

            if (attachmentsCount > 0)
            {
                // The try wraps the whole loop, so one failing entry ends processing of that entry
                // and all later ones while earlier entries stay applied; for example a "size" of
                // "12kb" makes parseInt throw at the second of three entries, leaving the first
                // attached and the third ignored.
                try
                {
                    for (int i =0;  i < attachmentsCount; i++)
                    {
                        // A null entry is skipped without stopping the loop.
                        HashMap attachmentsHashmap = attachments.get(i);

                        if (attachmentsHashmap != null)
                        {
                            // The action decides the branch; an entry whose action is missing or
                            // is neither "add" nor "delete" (compared ignoring case) changes
                            // nothing.
                            type = (String) attachmentsHashmap.get("action");
                            int size = 0;
                            // A missing "size" leaves the file size at 0; a present value must be
                            // a decimal integer string.
                            if(attachmentsHashmap.containsKey("size"))
                                size = Integer.parseInt((String) attachmentsHashmap.get("size"));

                            if ("add".equalsIgnoreCase(type))
                            {
                                fileId = (String) attachmentsHashmap.get("id");
                                fileName = (String) attachmentsHashmap.get("fileName");
                                fileName = EngageUtils.unescapeHtmlEntities(fileName);
                                fileShortURL = (String) attachmentsHashmap.get("shortUrl");


                                // The creation time is the device clock in milliseconds, not a
                                // value from the push.
                                FileItem fileItem = new FileItem(fileId,parentKey,replyKey,fileName,size,fileShortURL,System.currentTimeMillis());

                                // previewURL2 wins over previewURL for previewUrl; with only
                                // previewURL present that value is used, and with neither the
                                // constructor's value stays. Both are passed through
                                // normalizeImageUrl first.
                                if(attachmentsHashmap.containsKey("previewURL2"))
                                {
                                    filePreviewURL = (String) attachmentsHashmap.get("previewURL2");
                                    filePreviewURL = EngageUtils.normalizeImageUrl(filePreviewURL);
                                    fileItem.previewUrl = filePreviewURL;
                                }
                                else if(attachmentsHashmap.containsKey("previewURL"))
                                {
                                    filePreviewURL = (String) attachmentsHashmap.get("previewURL");
                                    filePreviewURL = EngageUtils.normalizeImageUrl(filePreviewURL);
                                    fileItem.previewUrl = filePreviewURL;
                                }

                                // Whenever previewURL is present its normalised value is also
                                // written to mimeType, whichever preview key filled previewUrl
                                // above.
                                if(attachmentsHashmap.containsKey("previewURL"))
                                {
                                    filePreviewURL = (String) attachmentsHashmap.get("previewURL");
                                    filePreviewURL = EngageUtils.normalizeImageUrl(filePreviewURL);
                                    fileItem.mimeType = filePreviewURL;
                                }


                                // repositoryType is stored in externalUrl; a non-empty value is
                                // kept and the shortUrl and storage steps below are skipped, while
                                // an empty string is turned back into null and triggers them. A
                                // missing key leaves externalUrl as it was.
                                if(attachmentsHashmap.containsKey("repositoryType"))
                                {
                                    filePreviewURL = (String) attachmentsHashmap.get("repositoryType");
                                    fileItem.externalUrl = filePreviewURL;
                                    if(fileItem.externalUrl != null && fileItem.externalUrl.length() == 0)
                                    {
                                        fileItem.externalUrl = null;
                                        if(attachmentsHashmap.containsKey("shortUrl"))
                                        {
                                            // Concatenating with "" turns a null value into the
                                            // text "null", so the check below rejects a null
                                            // shortUrl as well as an empty one; an accepted value
                                            // replaces previewUrl after normalisation.
                                            String previewUrl = "" +attachmentsHashmap.get("shortUrl");
                                            if(!(previewUrl.length() == 0 || previewUrl.equalsIgnoreCase("null")))
                                            {
                                                previewUrl = EngageUtils.normalizeImageUrl(previewUrl);
                                                fileItem.previewUrl = previewUrl;
                                            }
                                        }
                                        // Both the reference and the context it points to are
                                        // checked, as the context may be gone when this runs.
                                        if(EngageApp.appContextRef != null && EngageApp.appContextRef.get() != null)
                                        {
                                            String storage = EngageUtils.getStorageLocation(EngageApp.appContextRef.get());
                                            // A file name is derived from the link only for the
                                            // storage location compared here and only when an
                                            // "mlink" entry exists.
                                            if(storage.equals("Box") && attachmentsHashmap.containsKey("mlink")){
                                                String mLink = "" + attachmentsHashmap.get("mlink");
                                                // For a link containing "/mlink/file", the text
                                                // after the last '/' is Base64-decoded into
                                                // boxFileName; for ".../mlink/file/X" only "X" is
                                                // decoded. The text "null" that a null mlink
                                                // produces is rejected.
                                                if(mLink != null && !mLink.equalsIgnoreCase("null") && mLink.contains("/mlink/file"))
                                                {
                                                    mLink = mLink.substring(mLink.lastIndexOf('/') + 1, mLink.length());
                                                    fileItem.boxFileName = EngageUtils.decodeBase64(mLink);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The mobile video URL is kept in category and the content type in
                                // description, which is how these FileItem fields are filled here.
                                if(attachmentsHashmap.containsKey("videoURLMobile"))
                                    fileItem.category = (String) attachmentsHashmap.get("videoURLMobile");
                                if(attachmentsHashmap.containsKey("contentType"))
                                    fileItem.description = (String) attachmentsHashmap.get("contentType");

                                // "-1" marks a feed-level attachment; any other replyKey ties the
                                // file to that comment.
                                if (replyKey.equals("-1"))
                                    FeedCache.getInstance().addWatcher(fileItem,parentKey);
                                else
                                    FeedCache.getInstance().addCommentWatcher(fileItem, parentKey, replyKey);
                            }
                            else if ("delete".equalsIgnoreCase(type))
                            {
                                // For a deletion only the file id is read; parentKey and replyKey
                                // locate the reply that applyReplyEdit changes.
                                fileId = (String) attachmentsHashmap.get("id");
                                FeedCache.getInstance().applyReplyEdit(parentKey, replyKey, fileId);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        Log.d("PushService","addDeleteAttachments - end -");
    }


    /**
     * Routes a push map to the handler for its integer "pushType" and returns that handler's
     * result for types 1, 3, 7, 11 and 12; every other handled type, an unknown type, a map
     * without "pushType" and a null or empty map give true. gotPush2 uses the result as
     * callListener, which decides whether the map is later forwarded to PushService and, for types
     * 1 and 3, passed to the listener.
     */
    @SuppressWarnings({ "unused" })
    private boolean dispatchPush(HashMap hm, Context context)
    {
        if (hm != null && hm.size() > 0)
        {
            if (hm.containsKey("pushType"))
            {
                // "pushType" must hold an Integer; any other value type makes the cast throw, and
                // the exception ends processing in gotPush2's catch.
                int PushType = (Integer) hm.get("pushType");
                Log.d("PushHandler", "addToDB() : PushType :: " + PushType);
                switch (PushType)
                {
                    case 1:
                        return handleNewFeedPush(hm, context);

                    case 2:

                        handleDeleteFeedPush(hm);
                        break;

                    case 3:
                        return handleNewCommentPush(hm, context);

                    case 4:

                        handleCommentDeletePush(hm);
                        break;

                    case 5:

                        handleLikeFeedPush(hm);
                        break;
                    case 7:
                    case 11:
                        // Types 7 and 11 share processMessage, which tells them apart by the type
                        // value it receives.
                        return processMessage(hm, PushType);

                    case 8:

                        // Only the map itself reaches handleStatusPush, but "show" is parsed
                        // first, so a missing or non-numeric "show" throws before the presence
                        // update runs.
                        String from = (String) hm.get("from");

                        int show = Integer.parseInt((String) hm.get("show"));

                        String status = (String) hm.get("status");

                        handleStatusPush(hm, context);
                        break;

                    case 9:

                        // "id" and "message_id" are the two message identifiers this case tries in
                        // turn, and "type" is the status text converted to a code below.
                        String messageId = (String) hm.get("id");
                        String msgStatus = (String) hm.get("type");
                        String guidId = (String) hm.get("message_id");
                        String conversationId = null;
                        // The code is compared with 1, 2 and 3 below. Status texts mapping to
                        // other codes always end in markAck.
                        int type = ChatMessage.statusToCode(msgStatus);

                        // A map without "conversation_id" leaves conversationId null, which
                        // disables both the conversation fallback and the database save below.
                        if (hm.containsKey("conversation_id")) {
                            conversationId = (String) hm.get("conversation_id");
                        }
                        Request2 ackedRequest = null;
                        // Without an active socket acknowledgements are matched against PushQueue.
                        // An id qualifies when messageId is non-blank, not "0" and the code is not
                        // 3, or when guidId is non-blank and not "0"; for example messageId "0",
                        // guidId "g7" and code 3 qualify through guidId.
                        if (!EngageCache.isSocketActive) {
                            if ((messageId != null && messageId.trim().length() > 0 && !messageId
                                    .equalsIgnoreCase("0") && type != 3)
                                    || (guidId != null && guidId.trim()
                                    .length() > 0 && !guidId
                                    .equalsIgnoreCase("0"))) {
                                // The request returned here, when not null, is what the removal
                                // test below inspects.
                                ackedRequest = PushQueue.updateAckByMessageId(messageId, type, guidId);
                                // The acked message is written to the database only when
                                // EngageUtils.needsSetup reports true and the conversation is
                                // cached; the lookup tries messageId first and guidId second.
                                if (EngageUtils.needsSetup(context)) {
                                    if (conversationId != null) {
                                        Book conversation = ConversationCache
                                                .getInstance()
                                                .getConversation(conversationId);
                                        if (conversation != null) {
                                            ChatMessage ackedMessage = (ChatMessage) conversation
                                                    .findRequest(messageId);
                                            if (ackedMessage == null) {
                                                ackedMessage = (ChatMessage) conversation
                                                        .findRequest(guidId);
                                            }

                                            if (ackedMessage != null) {
                                                // A global switch can turn off database writes, in
                                                // which case the cache change stands alone.
                                                if (!Engage.saveToDbDisabled) {
                                                    EngageUtils
                                                            .addDataToDB(
                                                                    ackedMessage,
                                                                    conversationId,
                                                                    context);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (conversationId != null
                                    && conversationId.trim().length() > 0
                                    && !conversationId.equals("-1")) {
                                // With no qualifying message id, a usable conversation id
                                // (non-blank and not "-1") acknowledges by conversation instead;
                                // ackedRequest stays null then, so markAck runs below.
                                PushQueue.updateAckByConversationId(conversationId, type);
                            }
                        } else {
                            // With an active socket, no request is built, so ackedRequest stays null and
                            // the code after this block always calls markAck.
                            if ((messageId != null && messageId.trim().length() > 0 && !messageId
                                    .equalsIgnoreCase("0") && type != 3)
                                    || (guidId != null && guidId.trim()
                                    .length() > 0 && !guidId
                                    .equalsIgnoreCase("0"))) {
                                // With a socket the status change goes straight to the cached
                                // conversation messages rather than to PushQueue.
                                ConversationCache.getInstance()
                                        .updateMessageStatus(messageId, type, conversationId,
                                                guidId);
                            }
                        }
                        // sendAck runs only for a built request with code 1 or 3, or code 2 in a
                        // locked conversation. ackedRequest.tag must then be a ChatMessage with a
                        // conversation.
                        if (ackedRequest != null
                                && (type == 1
                                || type == 3 || (type == 2 && ((ChatMessage) ackedRequest.tag).conversation.locked))) {
                            // For example, without a socket, with code 1 and a qualifying id that
                            // found a queued request, the entry leaves the queue here; the same
                            // push with code 2 in an unlocked conversation goes to markAck
                            // instead.
                            PushQueue.removeByMessageId(messageId,guidId);
                        } else {
                            ConversationCache.getInstance().markAck(messageId, guidId,
                                    type, conversationId);
                        }
                        break;

                    case 10:
                        handleMarkAsRead(hm, context);
                        break;

                    case 12:
                        return handleMessageCountPush(hm, context);

                    case 13:
                        handleFeedStatusPush(hm, context);
                        break;

                    case 14:
                        forwardPushEventInternal(hm, context);
                        break;
                }
            }
        }

        // Reached by every case that breaks and by pushes with no matching case.
        return true;
    }

    /**
     * Applies an acknowledgement-count push to one chat message: "to" names the conversation,
     * "msgID" the message, "from" who acknowledged and "count" the new total. The cached message
     * is updated when found, and the database is updated for any non-empty conversation id whether
     * or not the message is cached. Returns true only when a cached message received a count.
     */
    private boolean handleMessageCountPush(HashMap hm, Context context)
    {
        // A missing "to" becomes the text "null", which is non-empty and so passes the check below
        // and reaches the cache lookup as that text.
        String convoId = "" + hm.get("to");
        String from = (String) hm.get("from");
        String msgId = (String) hm.get("msgID");
        // A missing "count" likewise becomes "null"; parseInt rejects it, and when the message is
        // cached that exception leaves this method and is caught in gotPush2.
        String cnt = "" + hm.get("count");
        cnt = cnt.trim();
        ContentValues cv = new ContentValues();
        ChatMessage message = null;
        boolean updated = false;

        if (convoId != null && convoId.length() != 0)
        {
            Book conversation = ConversationCache.getInstance()
                    .getConversation(convoId);
            if (conversation != null)
            {
                message = (ChatMessage) conversation.findRequest(msgId);
                if (message != null)
                {
                    if (cnt != null && cnt.length() != 0)
                    {
                        // the acknowledgements so far, which the message list counts as readCount
                        message.count = message.readCount = Integer.parseInt(cnt);
                        // The receive time is stored in whole seconds, dividing the millisecond
                        // clock by 1000.
                        message.receivedTime = System.currentTimeMillis() / 1000;

                        // An acknowledgement by the current user marks the message as acked and
                        // replaces its data with the trimmed "body" bytes.
                        if (from.equals(Engage.currentUserId))
                        {
                            message.isAcked = true;
                            message.data = ("" + hm.get("body")).trim().getBytes();

                            // A kind 1 message lowers height once: its key goes into pendingReads,
                            // so a repeat push for the same message does not lower it again.
                            if (message.kind == 1
                                    && !EngageCache.pendingReads
                                    .containsKey(message.key))
                            {
                                Log.e("Push Handler", "count reduce");
                                EngageCache.pendingReads
                                        .put(message.key, message);
                                // When height reaches 0 or below, the conversation's unread count
                                // is cleared and it moves out of the active and pinned sets into
                                // the inactive list. For example height 1 becomes 0 and triggers
                                // the move; the contains check keeps a later push from adding the
                                // conversation to the inactive list twice.
                                conversation.height--;
                                if (conversation.height <= 0)
                                {
                                    conversation.unreadCount = 0;
                                    ConversationCache.activeConversations
                                            .remove(conversation.key);
                                    ConversationCache.pinnedConversations
                                            .remove(conversation.key);
                                    if (!ConversationCache.inactiveConversations
                                            .contains(conversation))
                                    {
                                        ConversationCache.inactiveConversations
                                                .add(conversation);
                                    }
                                }
                            }
                        }

                        // Attachment and layout types are recomputed from the updated message.
                        EngageUiUtils.setAttachmentViewType(message);
                        EngageUiUtils.setMessageLayoutType(message);
                        updated = true;
                    }
                }

            }

            // The database step runs even when the message is not cached. For the current user's
            // acknowledgement a cached, acked message of kind 3 is deleted from the table and any
            // other self acknowledgement goes to updateAckCount; another user's acknowledgement
            // goes through updateAckCountValues. Failures here are caught and only logged.
            try
            {
                if (from.equals(Engage.currentUserId))
                {
                    cv.put("have_i_acked", 1);
                    // The stored body is encrypted with EncryptionHelper for the given context
                    // before it is put into cv.
                    cv.put("data",
                            new EncryptionHelper(context)
                                    .encryptString(("" + hm.get("body"))
                                            .trim().getBytes()));
                }
                // Inside the try, a non-numeric count here is caught and skips the database write.
                cv.put("workflow_participants_count",
                        Integer.parseInt(cnt));
                // Taken together, the kind checks select kind 3.
                if (from.equals(Engage.currentUserId) && message != null
                        && message.isAcked == true
                        && message.kind != 0
                        && message.kind == 3)
                {
                    EngageUtils.deleteSingleMsgFromDb(convoId, context,
                            msgId);
                }
                else if (from.equals(Engage.currentUserId))
                {
                    EngageUtils.updateAckCount(convoId, context, msgId);
                }

                else
                {
                    // cv reaches the database only in this branch, for another user's
                    // acknowledgement, so here it holds just workflow_participants_count.
                    EngageUtils.updateAckCountValues(convoId, context, msgId, cv);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return updated;
    }

    /**
     * Handles push type 14: strips the items named by the map from the FeedCache filters, takes
     * the server counters, refreshes the UI and then updates the stored unread flags.
     * setFeedCounters throws on a missing count key, which stops this handler before the refresh.
     * The flag update needs at least one of the three keys; each flag is true only for the exact
     * text "Y", and an absent key yields "null" and so false.
     */
    private void forwardPushEventInternal(HashMap hm, Context context) {
        FeedCache.getInstance().removeMarkedFromFilters(hm);
        setFeedCounters(hm);
        if (EngageCache.uiCallback != null)
            EngageCache.uiCallback.updateView();

        if(hm.containsKey("isPrimary") || hm.containsKey("isSecondary") || hm.containsKey("isMention")){
            boolean isPrimary = ("" + hm.get("isPrimary")).equals("Y");
            boolean isSecondary = ("" + hm.get("isSecondary")).equals("Y");
            boolean isMention = ("" + hm.get("isMention")).equals("Y");

            EngageUtils.updateUnreadFeedInDB2(isPrimary, isSecondary, isMention);
        }
    }

    /**
     * Handles push type 4 by removing one comment from a cached feed item: with "parent_id" the
     * comment is taken out of that thread's children, otherwise FeedCache.removeReplyById removes
     * it from the feed. clearFeedEntry then runs on the item.
     */
    private void handleCommentDeletePush(HashMap hm)
    {
        try
        {
            // setFeedCounters runs inside the try, so a push lacking any count key it parses is
            // logged and the comment is not removed.
            setFeedCounters(hm);
            String feedId = (String) hm.get("feedId");
            String subjectId = (String) hm.get("id");
            FeedItem item;
            MailThread targetThread;
            String repliedToId = "-1";

            if (hm.get("parent_id") != null)
                repliedToId = "" + hm.get("parent_id");

            // A feed that is not cached gives null; the thread path then throws and is caught,
            // while the other path passes null on to removeReplyById.
            item = FeedCache.getInstance().findItem(feedId);

            // Reference comparison: only the default value skips the thread lookup
            if (repliedToId != "-1")
            {
                // Only the children of the thread named by the push are searched; a missing thread
                // leaves everything unchanged.
                targetThread = item.findComment(repliedToId);

                if (targetThread != null)
                    targetThread.children.remove(subjectId);
            }
            else
                FeedCache.getInstance().removeReplyById(item, subjectId);

            clearFeedEntry(item);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.d("PushService", "handleCommentDeletePush - end -");

    }

    /**
     * Handles push type 13: removes the item through FeedCache.removeItemByMap, takes the
     * counters, refreshes the UI and, if the feed is still cached, writes unread flags chosen from
     * its selectedIndex. There is no try here, so a failure in setFeedCounters happens after the
     * removal and ends in gotPush2's catch.
     */
    private void handleFeedStatusPush(HashMap hm, Context context)
    {
        String feedId = (String) hm.get("feedId");


        FeedCache.getInstance().removeItemByMap(feedId,hm);

        setFeedCounters(hm);

        if (EngageCache.uiCallback != null)
            EngageCache.uiCallback.updateView();


        if (feedId != null)
        {
            FeedItem item = FeedCache.getInstance().findItem(
                    feedId);

            if (item != null)
            {
                boolean isPrimary = false;
                boolean isSecondary = false;
                boolean isMention = false;
                boolean isPrivate = false;

                // selectedIndex 1, 2 and 3 force primary, secondary and private respectively and
                // ignore the map; index 0 reads those three from the map. For example an item at
                // index 2 records isSecondary true even when the map says "N". Any other index
                // leaves all three false.
                switch(item.selectedIndex) {
                    case 0:
                        if(hm.containsKey("isPrimary") || hm.containsKey("isSecondary") || hm.containsKey("isPrivateMessage")) {
                            isPrimary = ("" + hm.get("isPrimary")).equals("Y");
                            isSecondary = ("" + hm.get("isSecondary")).equals("Y");
                            isPrivate = ("" + hm.get("isPrivateMessage")).equals("Y");
                        }

                        break;
                    case 1:
                        isPrimary = true;
                        break;
                    case 2:
                        isSecondary = true;
                        break;
                    case 3:
                        isPrivate = true;
                        break;
                }

                // The mention flag comes from the map for every index.
                if (hm.containsKey("isMention"))
                    isMention = ("" + hm.get("isMention")).equals("Y");

                EngageUtils.updateUnreadFeedInDB3(feedId,isPrimary, isSecondary, isMention, isPrivate);

            }

        }




    }

    /**
     * Handles push type 2 by passing the feed id to FeedCache.removeEverywhere. Counters are taken
     * first and without a try, so a map missing a count key throws before the removal is reached.
     */
    private void handleDeleteFeedPush(HashMap hm)
    {
        setFeedCounters(hm);
        String feedId = (String) hm.get("feedId");
        String syn_task_id = null;

        FeedCache.getInstance().removeEverywhere(feedId);

        String category = (String) hm.get("category");

        if (category != null && category.equals("T"))
        {
            syn_task_id = (String) hm.get("task_id");
        }

        Log.d("PushService", "handleDeleteFeedPush - end -");

    }

    /**
     * Handles push type 3, adding a comment to a cached feed item while holding the shared lock.
     * Returns false when the conversation filter rejects the push, when an exception occurred, or
     * when the feed is not cached after processing; a quiz or survey comment from the current user
     * returns true early, skipping the seen-state update, the cache-miss check and the
     * attachments.
     */
    @SuppressWarnings("deprecation")
    private boolean handleNewCommentPush(HashMap hm, Context context)
    {
        synchronized (PushHandler.lock)
        {
            String from_user_name = "";
            boolean addToDb = true;
            boolean status = false;
            boolean is_event = false;
            ArrayList<HashMap> attachments = null;
            FeedItem item = null;
            HashMap attachmentsHashmap = null;

            // This call is outside the try, so a missing count key throws out of the method,
            // releasing the lock without adding anything.
            setFeedCounters(hm);

            // Only the first attachment is inspected: when it exists and its action is not "add"
            // (case ignored), the comment text is left alone and only addDeleteAttachments at the
            // end acts.
            if (hm.containsKey("attachmentsList"))
            {
                attachments = (ArrayList<HashMap>) hm.get("attachmentsList");
                if (attachments != null && attachments.size() > 0)
                {
                    attachmentsHashmap = attachments.get(0);
                }
            }

            if (hm != null)
            {
                // When filtering is on and the filter set is non-empty, a push whose
                // "conversationId" (or the text "null" when missing) is not in the set is dropped;
                // with an empty set nothing is filtered.
                if (!EngageCache.filteredConversationIds.contains("" + hm.get("conversationId")))
                {
                    if (Engage.conversationFilterEnabled && !EngageCache.filteredConversationIds.isEmpty())
                    {
                        if (!EngageCache.filteredConversationIds.isEmpty())
                        {
                            return false;
                        }
                    }
                }
            }
            try
            {
                String parentKey = (String) hm.get("feedId");
                String replyKey = (String) hm.get("id");


                // A parent of "-1" skips the cache lookup and pending-reply tracking; a null
                // parent does not equal "-1" and enters this block.
                if (!"-1".equals(parentKey))
                {
                    // Cached extras for this feed are removed before the comment is applied.
                    if (FeedCache.extras.containsKey(parentKey))
                        FeedCache.extras.remove(parentKey);

                    item = FeedCache.getInstance().findItem(parentKey);

                    if (item != null)
                    {
                        // "Y" in isPrimary sets index 1 and in isSecondary sets 2; when both are
                        // "Y" the later assignment leaves 2, and other values leave the index
                        // unchanged.
                        if (hm.containsKey("isPrimary") || hm.containsKey("isSecondary"))
                        {
                            boolean isPrimary = ("" + hm.get("isPrimary")).equals("Y");
                            boolean isSecondary = ("" + hm.get("isSecondary")).equals("Y");

                            if (isPrimary)
                                item.selectedIndex = 1;

                            if (isSecondary)
                                item.selectedIndex = 2;
                        }

                    }

                    // pendingReplies records reply ids per feed; a reply id already listed is not
                    // appended again, and the rest of the method runs in both cases.
                    Vector<String> pendingRepliesInThisThread = FeedCache.pendingReplies.get(parentKey);

                    if (pendingRepliesInThisThread == null)
                        pendingRepliesInThisThread = new Vector<>();

                    for (int i = 0; i < pendingRepliesInThisThread.size(); i++)
                    {
                        if (pendingRepliesInThisThread.get(i).equals(replyKey))
                        {
                            addToDb = false;
                            break;
                        }
                    }

                    if (addToDb)
                    {
                        pendingRepliesInThisThread.add(replyKey);
                        FeedCache.pendingReplies.put(parentKey, pendingRepliesInThisThread);
                    }
                }

                // Each mention tag has the form @[a][b](c); group 1, "@" plus group 2, and group 3
                // go to cacheTrackerIfNew. Several tags are joined by "|", and each piece yields
                // at most its first match. For example "@[7][name](x7)" gives ("7", "@name",
                // "x7"); group 3 stops at a space or ')'.
                if (hm.containsKey("comment_mention_tag") && hm.get("comment_mention_tag") != null)
                {
                    String commentMentionTag = (String) hm.get("comment_mention_tag");
                    Pattern pattern = Pattern.compile("@\\[([^\\]]+)\\]\\[([^\\]]+)\\]\\(([^ \\)]+)\\)");
                    Matcher matcher ;
                    if(commentMentionTag.contains("|")){
                        String[] commentMentionTagArray = commentMentionTag.split("\\|");
                        for (String comm: commentMentionTagArray){
                            matcher = pattern.matcher(comm);
                            if (matcher.find())
                            {
                                EngageUiUtils.cacheTrackerIfNew(matcher.group(1), "@" + matcher.group(2), matcher.group(3));
                            }
                        }
                    }else {
                        matcher = pattern.matcher(commentMentionTag);
                        if (matcher.find())
                        {
                            EngageUiUtils.cacheTrackerIfNew(matcher.group(1), "@" + matcher.group(2), matcher.group(3));
                        }
                    }
                }

                // A comment with no attachments, or whose first attachment is being added, gets
                // its text applied here.
                if (attachmentsHashmap == null
                        || (attachmentsHashmap != null
                        && "add".equalsIgnoreCase((String) attachmentsHashmap.get("action"))))
                {
                    // A blank or missing sender name is shown as "Unknown".
                    from_user_name = (String) hm.get("from_user_name");
                    if (from_user_name == null || from_user_name.trim().length() == 0)
                        from_user_name = "Unknown";

                    if (hm.get("category") != null)
                    {
                        // Category "O" first records the pushed response on the parent feed,
                        // flagged by whether the sender is the current user, then adds the
                        // comment.
                        if (((String) hm.get("category")).trim().equals("O"))
                        {
                            FeedCache.getInstance().setReactionFlag(parentKey, (String) hm.get("response"),
                                    Engage.currentUserId.equals((String) hm.get("fromUser")));
                            FeedCache.getInstance().addCommentFromMap(hm, from_user_name, 0);
                        }
                    }

                    boolean isQuizCategory = false;
                    boolean isSurveyCategory = false;
                    // Quiz and survey handling needs the feed cached and a "fromUser"; "QZ" takes
                    // precedence, and "SU" counts only when the category is not "QZ".
                    if (item != null && hm.get("category") != null && hm.get("fromUser") != null)
                    {
                        isQuizCategory = ((String) hm.get("category")).trim().equals("QZ");
                        isSurveyCategory = !isQuizCategory && ((String) hm.get("category")).trim().equals("SU");
                    }

                    if (isQuizCategory || isSurveyCategory)
                    {
                        // For a system event from someone other than the current user (and a
                        // sender id other than "0"), the sender is put first in the item's members
                        // as a CoreValue.
                        String message = "" + hm.get("fromUser");

                        if (!message.equalsIgnoreCase("0") && !message
                                .equalsIgnoreCase(Engage.currentUserId))
                        {
                            is_event = hm.containsKey("isSystem") ? ((String) hm.get("isSystem"))
                                    .equalsIgnoreCase("Y") : false;

                            if (is_event)
                                item.members.add(0, new CoreValue(0, from_user_name, "user", ""));
                        }

                        // In this branch the comment itself is stored only for items that
                        // EngageUtils.isTaskRequest accepts.
                        if (EngageUtils.isTaskRequest(item))
                        {
                            FeedCache.getInstance().addCommentFromMap(hm, from_user_name,
                                    0);
                            Log.d("PushService", "handleNewCommentPush - Comment inserted for test quiz");
                        }

                        handleFeedCountForAdd(hm);

                        // A quiz or survey comment from the current user returns here, releasing
                        // the lock on the way out.
                        if (message.equalsIgnoreCase(Engage.currentUserId))
                            return true;
                    }
                    else
                    {
                        // With "to_users_list" the group's member names and ids are rebuilt from
                        // that list. The cast needs the cached item to be a GroupChat; any other
                        // type throws, which the catch turns into a false result.
                        if (hm.containsKey("to_users_list"))
                        {
                            GroupChat groupItem = (GroupChat) FeedCache.getInstance().findItem(
                                    parentKey);
                            if (groupItem != null)
                            {
                                Vector<String> vector = EngageUtils.splitString(
                                        (String) hm.get("to_users_list"), ",");
                                ArrayList<String> recipients = new ArrayList<>();
                                StringBuffer recipientToUsers = new StringBuffer();
                                StringBuffer recipientToUsersNames = new StringBuffer();

                                String userName = "";
                                String uid = "";

                                if (vector != null && vector.size() > 0)
                                {
                                    for (int i = 0; i < vector.size(); i++)
                                    {
                                        uid = vector.get(i);

                                        // The group's own author is skipped whenever the list has
                                        // more than one id, and repeated ids are skipped too; for
                                        // example "5,9,5" with author 5 keeps only 9.
                                        if (vector.size() > 1 && uid
                                                .equals(groupItem.fromUserId))
                                        {
                                            continue;
                                        }

                                        if (recipients.contains(uid))
                                        {
                                            continue;
                                        }
                                        recipients.add(uid);

                                        recipientToUsers.append(uid);

                                        // Names come from ColleagueCache; an uncached id other
                                        // than the current user gets "Unknown", and the current
                                        // user gets the local display name.
                                        Series contact = ColleagueCache.getInstance()
                                                .getColleague(uid);
                                        if (contact != null)
                                        {
                                            userName = contact.name;
                                            recipientToUsersNames.append(userName);
                                        }
                                        else if (!uid.equals(Engage.currentUserId))
                                        {
                                            userName = "Unknown";
                                            recipientToUsersNames.append("Unknown");
                                        }
                                        else
                                        {
                                            userName = Engage.selfDisplayName;
                                            recipientToUsersNames.append(userName);
                                        }

                                        // Inside the loop i is always below the size, so each kept
                                        // id and name is followed by a comma and both strings end
                                        // with one, e.g. "9," for a single kept id.
                                        if (i < vector.size())
                                        {
                                            recipientToUsersNames.append(",");
                                            recipientToUsers.append(",");
                                        }

                                        // An id with no cached colleague is cached and saved as
                                        // "Unknown", including the current user's own id when it
                                        // is not cached.
                                        if (contact == null)
                                        {
                                            UserProfile newContact = new UserProfile(uid, "Unknown");
                                            ColleagueCache.cacheColleague(newContact);
                                            EngageUtils.saveColleague(newContact);
                                        }
                                    }
                                }

                                // Member text is applied only when at least one id was kept.
                                recipients.clear();

                                if (recipientToUsersNames.length() > 0)
                                    groupItem.setMemberNames(
                                            recipientToUsersNames.toString());

                                if (recipientToUsers.length() > 0)
                                    groupItem.addMembers(recipientToUsers.toString());
                            }
                        }

                        // Every non-quiz comment that passed the attachment check is stored here,
                        // then the feed lists are adjusted through handleFeedCountForAdd.
                        FeedCache.getInstance().addCommentFromMap(hm, from_user_name, 0);

                        Log.d("PushService", "handleNewCommentPush - Comment inserted");

                        handleFeedCountForAdd(hm);
                    }


                    // When the details screen is open on this very feed, its extras are dropped
                    // and it is marked not seen; otherwise it is marked seen. It is unmuted in
                    // both cases. A null parentKey throws here and is caught.
                    SharedPreferences settings = context.getSharedPreferences(AppConstants.pulsePrefName, 0);

                    if (settings.getBoolean("in_details_view", false)
                            && parentKey.equals(EngageUtils.getCachedTag()))
                    {
                        FeedCache.extras.remove(parentKey);
                        FeedCache.getInstance().setMutedById("" + parentKey, false);
                        FeedCache.getInstance().setSeenById("" + parentKey, false);
                    }
                    else
                    {
                        FeedCache.getInstance().setMutedById("" + parentKey, false);
                        FeedCache.getInstance().setSeenById("" + parentKey, true);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception in the body is logged and turns the result into false; the checks
                // below still run.
                e.printStackTrace();
                status = true;
            }

            // A comment whose feed is still not cached flags the feed list for reload and makes
            // the result false.
            if (FeedCache.getInstance().findItem((String) hm.get("feedId")) == null)
            {
                EngageCache.feedsUpdated = true;
                status = true;
            }
            // A comment by the current user clears the reload flag, even when the line above just
            // set it.
            if (Engage.currentUserId.equals((String) hm.get("fromUser")))
            {
                EngageCache.feedsUpdated = false;
            }
            // Attachments are applied last with the comment id as replyKey, so they attach to the
            // comment.
            addDeleteAttachments(hm, (String) hm.get("feedId"), (String) hm.get("id"),context);
            Log.d("PushService", "handleNewCommentPush - end -" + status);
            return !status;
        }
    }

    /**
     * After a new comment from someone other than the current user, puts its cached feed item back
     * into FeedCache's lists: a GroupChat is inserted as a group post when FeedCache does not
     * contain its message id, and any other item is inserted as secondary when
     * FeedCache.isSecondaryOrPrimary reports false. Counters are refreshed before each insertion,
     * and the UI is refreshed whenever the feed is cached.
     */
    private void handleFeedCountForAdd(HashMap hm)
    {
        Log.d("PushService","handleFeedCountForAdd - START");

        String feedId = (String) hm.get("feedId");
        FeedItem currentTimelineItem = FeedCache.getInstance().findItem(feedId);


        if(currentTimelineItem != null)
        {
            Log.d("PushService","handleFeedCountForAdd - feed"+currentTimelineItem.key);

            if (currentTimelineItem instanceof GroupChat)
            {
                if (!FeedCache.getInstance().containsId(currentTimelineItem.messageId) && !Engage.currentUserId.equals((String) hm.get("fromUser")))
                {
                    setFeedCounters(hm);
                    FeedCache.getInstance().insertGroupPost((GroupChat) currentTimelineItem, 0);
                }
            }
            else if(!FeedCache.getInstance().isSecondaryOrPrimary(currentTimelineItem.messageId) && !Engage.currentUserId.equals((String) hm.get("fromUser")))
            {
                setFeedCounters(hm);
                FeedCache.getInstance().insertSecondaryItem(currentTimelineItem, 0);
            }
            Log.d("PushService","handleFeedCountForAdd - whats new count "+EngageCache.unreadFeedCount);

            if (EngageCache.uiCallback != null)
                EngageCache.uiCallback.updateView();

        }

        Log.d("PushService","handleFeedCountForAdd - END");
    }

    /**
     * Handles push type 1 by building a feed entry from the map and inserting it into FeedCache
     * and, for cached teams, into the team's lists. The entry becomes a GroupChat for type "LST"
     * with a blank category, a RecipientMessage for type "ALL" or category "GR" or "E", and a
     * FeedItem otherwise. Returns false only when the conversation filter rejects the push; errors
     * inside the build are logged and attachments are still applied.
     */
    @SuppressWarnings("unused")
    private boolean handleNewFeedPush(HashMap hm, Context context)
    {
        Log.d("PushHandler","handleNewFeedPush - START -");
        if (hm != null){
            // With filtering on, a push whose "conversationId" text (which is "null" when the key
            // is missing) is not in a non-empty filter set is rejected before anything else.
            if (Engage.conversationFilterEnabled == true){
                String conversationIdOfFeed = "" + hm.get("conversationId");
                if (!conversationIdOfFeed.isEmpty()) {
                    if (!EngageCache.filteredConversationIds.isEmpty()) {
                        if (!EngageCache.filteredConversationIds.contains(conversationIdOfFeed)) {
                            return false;
                        }
                    }
                }
            }
        }

        // This check only logs; a feed already tracked in pendingReplies is still processed.
        if (FeedCache.pendingReplies.containsKey((String) hm.get("feedId")))
        {
            if (hm.get("category") != null)
            {
                if (!((String) hm.get("category")).trim().equals("V"))
                    Log.d("PushHandler", "handleNewFeedPush - Handled by C2DM other than event -- -");
            }
            else
                Log.d("PushHandler", "handleNewFeedPush - Handled by C2DM -");
        }

        String from_user_name = "";
        String from_user_id = "";
        String from_user_photo_medium = "";
        String to = "";
        String to_user_name = "";
        String to_user_known = "";
        String FolderName = null;
        String visibility = null;
        String projectID = null;
        String iconurl = "";
        String title = "";
        boolean is_boost_post_dm = false;

        // As for comments, only the first attachment decides whether the entry is built; a first
        // entry that is not an "add" leaves just the attachment step at the end.
        ArrayList<HashMap> attachments = (ArrayList<HashMap>) hm.get("attachmentsList");

        HashMap attachmentsHashmap = null;

        if (attachments != null && attachments.size() > 0)
            attachmentsHashmap = attachments.get(0);

        final ArrayList<String> gifIds = new ArrayList<>();

        try
        {
            if (attachmentsHashmap == null
                    || "add".equalsIgnoreCase((String) attachmentsHashmap.get("action")))
            {
                String itemtype = (String) hm.get("type");
                String messageContentType = hm.containsKey("msg_content_type") ? (String) hm.get("msg_content_type") : "";
                String feedSubject = hm.containsKey("subject") ? (String) hm.get("subject") : "";
                String fileUrl = hm.containsKey("message_content_url") ? (String) hm.get("message_content_url") : "";
                String category = null;
                MediaAlbum album = null;
                String conversationId = null;

                // With a conversation, "GRP", "ALL" and "LST" posts pick the folder name in this
                // order: the team's name from TeamsCache, then "FolderName" from the map (read
                // only when there are attachments), then the default conversation's name, then
                // "Unknown" together with a request for the team's details. For example a "GRP"
                // push with no cached team, no attachments and the default conversation id shows
                // the default name. Other types keep the map value or "".
                if ((String) hm.get("conversationId") != null)
                {
                    conversationId = (String) hm.get("conversationId");
                    album = TeamsCache.getInstance().getConversationByID(conversationId);
                    if (attachmentsHashmap != null)
                        FolderName = (String) hm.get("FolderName");
                    else
                        FolderName = "";

                    if ("GRP".equalsIgnoreCase(itemtype) ||
                            "ALL".equalsIgnoreCase(itemtype) ||
                            "LST".equalsIgnoreCase(itemtype))
                    {
                        if (conversationId != null)
                        {
                            if (album != null)
                            {
                                projectID = album.name;
                            }

                            if (projectID != null)
                                FolderName = projectID;
                            else if (FolderName == null || FolderName.length() == 0)
                            {
                                if (conversationId.equals(AppSettings.defaultConversationId))
                                {
                                    FolderName = AppSettings.defaultConversationName;
                                } else
                                {
                                    // The details request needs a running PushService, which also
                                    // serves as its callback; without one only the "Unknown" label
                                    // is set.
                                    if (PushService.getInstance() != null)
                                    {
                                        MediaAlbum unknownAlbum = new MediaAlbum(conversationId, "Unknown");
                                        ApiRequests.requestProjectDetails(PushService.getInstance(), unknownAlbum, PushService.getInstance(), false);
                                    }
                                    FolderName = "Unknown";
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Empty strings here keep the later trim() and length calls on these two
                    // values from failing.
                    conversationId = "";
                    FolderName = "";
                }

                // Several later steps call methods on category, so a push without it fails once
                // one of them is reached and the entry is not built.
                category = (String) hm.get("category");
                // The sender photo URL is normalised only when non-blank; otherwise it stays "".
                if (hm.get("from_user_photo_medium") != null
                        && ((String) hm.get("from_user_photo_medium")).trim()
                        .length() > 0)
                {
                    from_user_photo_medium = (String) hm.get("from_user_photo_medium");

                    if (from_user_photo_medium != null && from_user_photo_medium.trim().length() != 0)
                        from_user_photo_medium = EngageUtils.normalizeImageUrl(from_user_photo_medium);
                }

                // The sender is looked up by "fromUser"; with no cached colleague the photo step
                // is skipped and the name comes from the map alone.
                UserProfile sender = ColleagueCache.getInstance()
                        .getColleague((String) hm.get("fromUser"));

                // Except for category "Z", a sender whose cached photo URL differs from the pushed
                // one gets the new URL and a cleared bitmap, and the change is propagated to feed
                // items on a background-priority thread. Because the pushed value is "" when
                // missing, a push without a photo also triggers this for a sender who had one.
                if (category == null || !category.equals("Z"))
                {
                    if (sender != null)
                    {
                        if ((sender.photoUrl == null || !sender.photoUrl
                                .equals(from_user_photo_medium)))
                        {
                            sender.photoUrl = from_user_photo_medium;
                            sender.photo = null;

                            final UserProfile updatedSender = sender;
                            new Thread() {
                                @Override
                                public void run() {
                                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                                    FeedCache.getInstance().propagateUserUpdate(updatedSender);
                                }
                            }.start();
                        }
                    }
                }

                // For the current user the local display name and the cached id are used; for
                // others the pushed name is unescaped, falling back to the cached colleague name,
                // and the id is taken from "from" rather than "fromUser".
                if (sender != null
                        && sender.id.equals(Engage.currentUserId))
                {
                    from_user_name = Engage.selfDisplayName;
                    from_user_id = sender.id;
                }
                else
                {
                    from_user_name = EngageUtils.unescapeHtmlEntities((String) hm.get("from_user_name"));
                    if (sender != null && (from_user_name == null || from_user_name.isEmpty()))
                        from_user_name = sender.name;
                    from_user_id = (String) hm.get("from");
                }

                // A name still blank after both sources is shown as "Unknown".
                if (from_user_name == null || from_user_name.trim().length() == 0)
                    from_user_name = "Unknown";

                // PRV has been considered as WAL
                String isPRV = "N";
                // Besides "PRV", a "GRP" post in a cached private team is also marked private.
                if (itemtype != null && itemtype.trim().length() > 0)
                {
                    if (itemtype.equalsIgnoreCase("PRV"))
                    {
                        itemtype = "WAL";
                        isPRV = "Y";
                    } else if (itemtype.equalsIgnoreCase("GRP") && conversationId.trim().length() > 0 && album != null && album.isPrivate)
                        isPRV = "Y";
                }

                UserProfile targetContact = null;
                // Target handling needs a non-blank "to". The current user as target is shown by
                // display name; a blank pushed name falls back to the unknown string resource,
                // while a given name also refreshes the cached colleague's name. A target of "-1"
                // gets no name.
                if (hm.get("to") != null && ((String) hm.get("to")).trim().length() > 0)
                {
                    to = (String) hm.get("to");
                    targetContact = ColleagueCache.getInstance().getColleague(to);
                    to_user_name = EngageUtils.unescapeHtmlEntities((String) hm.get("to_user_name"));
                    if (targetContact != null && targetContact.id.equals(Engage.currentUserId))
                        to_user_name = Engage.selfDisplayName;

                    if (to_user_name == null || to_user_name.trim().length() == 0)
                    {
                        if (targetContact != null)
                            to_user_known = targetContact.name;
                        to_user_name = context.getString(StringResourceIds.unknown);
                    }
                    else
                    {
                        if (targetContact != null)
                            targetContact.name = EngageUtils.unescapeHtmlEntities(to_user_name);
                    }

                    if (to.equalsIgnoreCase("-1"))
                        to_user_name = null;

                    // An uncached target shown under the unknown label is cached and saved so
                    // later lookups find it; the "-1" target, having no name, is not.
                    if (targetContact == null
                            && (to_user_name != null && to_user_name
                            .equalsIgnoreCase(context.getString(StringResourceIds.unknown))))
                    {
                        targetContact = new UserProfile(to, to_user_name);
                        ColleagueCache.cacheColleague(targetContact);
                        EngageUtils.saveColleague(targetContact);
                    }

                }

                String msgText = "";

                // The message text is HTML-escaped, while names, description and title are
                // unescaped; a blank text stays "".
                if (hm.get("msgText") != null && ((String) hm.get("msgText")).trim().length() > 0)
                    msgText = EngageUtils.escapeHtml((String) hm.get("msgText"));

                // Only the exact text "true" enables a boost; any other value, including "True",
                // leaves it false.
                if (hm.get("is_boost_post_dm") != null)
                    is_boost_post_dm = Boolean.valueOf(("" + hm.get("is_boost_post_dm"))
                            .equals("true"));


                // The image URL is normalised only when non-blank; it later becomes the preview
                // image for categories P and G.
                if (hm.get("imageUrl") != null && ((String) hm.get("imageUrl")).trim().length() > 0)
                {
                    iconurl = (String) hm.get("imageUrl");
                    if (iconurl != null && iconurl.trim().length() != 0)
                        iconurl = EngageUtils.normalizeImageUrl(iconurl);
                }

                // Description newlines become "<br>" before entity unescaping, so the stored text
                // is HTML-ready.
                String description = "";
                if (hm.get("description") != null && ((String) hm.get("description")).trim().length() > 0)
                {
                    description = ((String) hm.get("description")).trim();
                    if (description.contains("\n"))
                    {
                        description = description.replaceAll("\n", "<br>");
                    }
                    description = EngageUtils.unescapeHtmlEntities(description);
                }

                // isSeen starts true and, when "isFeedUnreadCreated" is non-empty, stays true only
                // for "Y"; every other value makes it false.
                boolean isSeen = true;

                if (hm.get("isFeedUnreadCreated") != null && ((String) hm.get("isFeedUnreadCreated")).length() > 0)
                    isSeen = ((String) hm.get("isFeedUnreadCreated")).equals("Y");

                // isSelf compares the sender ignoring case; it gates the preview substitution
                // below and is stored on FeedItem entries.
                boolean isSelf = false;

                if (hm.get("fromUser") != null && Engage.currentUserId.equalsIgnoreCase((String) hm.get("fromUser")))
                    isSelf = true;

                boolean post_ack = false;
                if (hm.containsKey("is_post_ack_required"))
                    post_ack = ("" + hm.get("is_post_ack_required")).equals("true");

                // For a post that requires acknowledgement and comes from someone else, the
                // description is replaced by the preview resource string.
                if (!isSelf && post_ack)
                    description = context.getString(StringResourceIds.post_content_preview);

                title = EngageUtils.escapeHtml(EngageUtils.unescapeHtmlEntities((String) hm.get("title")));


                // For categories "E" and "GR" the title gets the str_gave prefix. When "label2" is
                // present and the version check fails, the original title moves into the
                // description and the title becomes the prefix plus label2; otherwise the prefix
                // goes before the title.
                if (category != null
                        && (category.equals("E") || category
                        .equals("GR")))
                {
                    if (hm.containsKey("label2") && hm.get("label2") != null
                            && !EngageUtils
                            .isVersion1294OrLaterLenient(context))
                    {
                        description = title;
                        title = context.getString(StringResourceIds.str_gave) + " "
                                + hm.get("label2");
                    } else
                    {
                        title = context.getString(StringResourceIds.str_gave) + " " + title;
                    }

                }

                // This activity message uses the message text; quiz and survey entries may rebuild
                // it below with an audience summary.
                String activityMsg = EngageUtils.buildActivityMessage(to_user_name,
                        to, from_user_name, from_user_id,
                        (String) hm.get("category"),
                        itemtype, (String) hm.get("platform"), FolderName,
                        title, msgText, conversationId);

                String feedText;
                int dl = description.length();

                // With a description, the body's shape depends on the category, and newlines end
                // up as "<br>" in most paths; without one, the body is just the message text. A
                // description with a null category throws here and the entry is skipped.
                if (dl > 0)
                {
                    if (category.equals("GM"))
                    {
                        // "GM" puts the message text in bold above the description, each in its
                        // own font colour, joined by a newline that the next step turns into
                        // "<br>".
                        feedText =
                                "<font color='3355443'><b>"
                                        + msgText
                                        + "</b></font>\n"
                                        + "<font color='8421504'>"
                                        + description
                                        + "</font>";

                        if (feedText.contains("\n"))
                            feedText = feedText.replaceAll("\n", "<br>");
                    }
                    else if (category.equalsIgnoreCase("E") || category.equals("GR"))
                    {
                        // The description is non-empty here, so the body is the message text with
                        // newlines converted, or "" when there is no message text.
                        if (description != null && !description.isEmpty())
                        {
                            if (msgText != null && !msgText.isEmpty())
                            {
                                if (msgText.contains("\n"))
                                {
                                    feedText = msgText.replaceAll("\n", "<br>");
                                } else
                                {
                                    feedText = msgText;
                                }
                            } else
                            {
                                feedText = "";
                            }
                        } else
                        {
                            feedText = msgText;
                        }
                    } else if (category.equals("W")
                            || category.equalsIgnoreCase("P")
                            || category.equalsIgnoreCase("C")
                            || category.equalsIgnoreCase("G")
                            || category.equalsIgnoreCase("TR")
                            || category.equalsIgnoreCase("D")
                            || category.equalsIgnoreCase("M"))
                    {
                        // "P" bolds the message text and, for others' posts needing
                        // acknowledgement, appends the preview string after a break; "C" uses the
                        // message text; the other listed categories use the description. For
                        // example msgText "Hi" gives "<b>Hi</b><br>" followed by the preview
                        // string.
                        if (category.equalsIgnoreCase("P"))
                        {
                            feedText = "<b>" + msgText + "</b>";
                            if(!isSelf && post_ack){
                                feedText = feedText + "<br>" + description;
                            }
                        }
                        else if (!category.equalsIgnoreCase("C"))
                        {
                            feedText = description;
                        }
                        else
                        {
                            feedText = msgText;
                        }

                        if (feedText.contains("\n"))
                            feedText = feedText.replaceAll("\n", "<br>");
                    } else if (category.equalsIgnoreCase("V")) {
                        // Category "V" prefers the message text and falls back to the description.
                        if (msgText != null && !msgText.isEmpty()) {
                            feedText = msgText;
                        } else if (description.contains("\n")) {
                            feedText = description.replaceAll("\n", "<br>");
                        } else {
                            feedText = description;
                        }
                    }
                    else if (category.equalsIgnoreCase("I") || category.equalsIgnoreCase("S")
                            || category.equals("SU") || category.equalsIgnoreCase("QZ"))
                    {

                        // Categories I, S, SU and QZ take the message text as body; the
                        // description is kept apart with its newlines converted.
                        if (msgText.contains("\n"))
                            feedText = msgText.replaceAll("\n", "<br>");
                        else
                            feedText = msgText;

                        if (description.contains("\n"))
                            description = description.replaceAll("\n", "<br>");
                    }
                    else
                    {
                        // Any other category joins message text and description with a blank line;
                        // "A" and "B" become "A<br><br>B".
                        feedText = msgText + "\n\n" + description;

                        if (feedText.contains("\n"))
                            feedText = feedText.replaceAll("\n", "<br>");
                    }
                }
                else
                {
                    if (!msgText.contains("\n"))
                        feedText = msgText;
                    else
                        feedText = msgText.replaceAll("\n", "<br>");
                }

                // The GIF list holds at most this one entry and is stored on FeedItem entries.
                if (hm.get("feed_gif_url") != null && ((String) hm.get("feed_gif_url")).trim().length() > 0)
                {
                    gifIds.add("" + hm.get("feed_gif_url"));
                }

                StringBuffer recipientIds = null;
                StringBuffer recipientNames = null;

                // With "to_users_list", recipient ids and names are collected into comma-separated
                // buffers. For type "ALL" every id is kept. Otherwise a two-entry list naming the
                // sender twice keeps one copy and stops, the sender inside a longer list is kept
                // only for a quiz with sub_category "T" or a survey, and every other id is kept.
                // Each kept id is followed by a comma, as in the comment handler.
                if (hm.containsKey("to_users_list"))
                {
                    Vector<String> vector = EngageUtils.splitString(
                            (String) hm.get("to_users_list"), ",");
                    recipientIds = new StringBuffer();
                    recipientNames = new StringBuffer();
                    String userName = "";
                    String uid = "";

                    if (vector != null && vector.size() > 0)
                    {
                        for (int i = 0; i < vector.size(); i++)
                        {
                            uid = vector.get(i);

                            // itemtype must be non-null here, or the catch skips the whole entry.
                            if (itemtype.equalsIgnoreCase("ALL"))
                            {
                                recipientIds.append(uid);

                                Series contact = ColleagueCache.getInstance()
                                        .getColleague(uid);
                                if (contact != null)
                                {
                                    userName = contact.name;
                                    recipientNames.append(userName);
                                }
                                else if (!uid.equals(Engage.currentUserId))
                                {
                                    userName = context.getString(StringResourceIds.unknown);
                                    recipientNames.append(userName);
                                }
                                else
                                {
                                    userName = Engage.selfDisplayName;
                                    recipientNames.append(userName);
                                }

                                if (i < vector.size())
                                {
                                    recipientNames.append(",");
                                    recipientIds.append(",");
                                }

                                if (contact != null)
                                    continue;

                                // Uncached ids are cached under the unknown label and saved.
                                UserProfile newContact = new UserProfile(uid, context.getString(StringResourceIds.unknown));
                                ColleagueCache.cacheColleague(newContact);
                                EngageUtils.saveColleague(newContact);
                            }
                            else
                            {
                                // For example "4,4" with sender 4 keeps "4," and leaves the loop.
                                if (vector.size() == 2
                                        && (vector.get(0).equals(from_user_id)
                                        && vector.get(1)
                                        .equals(from_user_id)))

                                {
                                    recipientIds.append(uid);

                                    Series contact = ColleagueCache.getInstance().getColleague(uid);
                                    if (contact != null)
                                    {
                                        userName = contact.name;
                                        recipientNames.append(userName);
                                    }
                                    else if (!uid.equals(Engage.currentUserId))
                                    {
                                        userName = context.getString(StringResourceIds.unknown);
                                        recipientNames.append(userName);
                                    }
                                    else
                                    {
                                        userName = Engage.selfDisplayName;
                                        recipientNames.append(userName);
                                    }

                                    if (i < vector.size())
                                    {
                                        recipientNames.append(",");
                                        recipientIds.append(",");
                                    }

                                    if (contact == null)
                                    {
                                        UserProfile newContact = new UserProfile(uid, context.getString(StringResourceIds.unknown));
                                        ColleagueCache.cacheColleague(newContact);
                                        EngageUtils.saveColleague(newContact);
                                    }

                                    break;
                                }
                                else if (vector.size() > 1 && uid.equals(from_user_id))
                                {
                                    // The sender stays in the audience only for a quiz of
                                    // sub-category "T" or for a survey; ids kept in this branch
                                    // are not added to the cache.
                                    String sub_category= (String) hm.get("sub_category");
                                    if ((category != null && category.equals("QZ") && sub_category != null && sub_category
                                            .equals("T")) || (category != null && category.equals("SU")))
                                    {
                                        recipientIds.append(uid);

                                        Series contact = ColleagueCache.getInstance().getColleague(uid);
                                        if (contact != null)
                                        {
                                            userName = contact.name;
                                            recipientNames.append(userName);
                                        }
                                        else if (!uid.equals(Engage.currentUserId))
                                        {
                                            userName = context.getString(StringResourceIds.unknown);
                                            recipientNames.append(userName);
                                        }
                                        else
                                        {
                                            userName = Engage.selfDisplayName;
                                            recipientNames.append(userName);
                                        }

                                        if (i < vector.size())
                                        {
                                            recipientNames.append(",");
                                            recipientIds.append(",");
                                        }
                                    }
                                }
                                else
                                {
                                    recipientIds.append(uid);

                                    Series contact = ColleagueCache.getInstance().getColleague(uid);
                                    if (contact != null)
                                    {
                                        userName = contact.name;
                                        recipientNames.append(userName);
                                    }
                                    else if (!uid.equals(Engage.currentUserId))
                                    {
                                        userName = context.getString(StringResourceIds.unknown);
                                        recipientNames.append(userName);
                                    }
                                    else
                                    {
                                        userName = Engage.selfDisplayName;
                                        recipientNames.append(userName);
                                    }

                                    if (i < vector.size())
                                    {
                                        recipientNames.append(",");
                                        recipientIds.append(",");
                                    }

                                    // In this branch uncached recipients are always cached, but
                                    // for quizzes and surveys they are not saved to the database.
                                    if (contact != null)
                                        continue;

                                    UserProfile newContact = new UserProfile(uid, context.getString(StringResourceIds.unknown));
                                    ColleagueCache.cacheColleague(newContact);

                                    if (category.equalsIgnoreCase("QZ") || category.equals("SU")) {
                                        // No Need to add quiz contact to database
                                    } else {
                                        EngageUtils.saveColleague(newContact);
                                    }
                                }
                            }
                        }
                    }
                }

                // For quiz and survey entries the activity message is rebuilt with a names summary
                // from formatNamesWithOthers, using the body text in place of the message text.
                // split drops trailing empty strings, so a buffer "7,9," gives two names.
                if (recipientNames != null && recipientNames.length() != 0 && ("QZ".equals(category) || category
                        .equals("SU")))
                {
                    ArrayList<String> names = new ArrayList<>(Arrays.asList(recipientNames.toString().split(",")));
                    ArrayList<String> ids = new ArrayList<>(Arrays.asList(recipientIds.toString().split(",")));

                    if (!names.isEmpty())
                    {
                        String audienceText = EngageUtils.formatNamesWithOthers(
                                (String) hm.get("feedId"), "" + hm.get("quiz_survey_remaining_audience"),
                                names, ids, context);

                        activityMsg = EngageUtils.buildActivityMessage(
                                audienceText, to, from_user_name, from_user_id,
                                (String) hm.get("category"), itemtype,
                                (String) hm.get("platform"), FolderName, title,
                                feedText, conversationId);
                    }
                }

                // Same tag format and handling as the comment mention tags.
                if (hm.containsKey("mention_tag") && hm.get("mention_tag") != null)
                {
                    String mentionTag = (String) hm.get("mention_tag");
                    Pattern pattern = Pattern.compile("@\\[([^\\]]+)\\]\\[([^\\]]+)\\]\\(([^ \\)]+)\\)");
                    Matcher matcher ;

                    if(mentionTag.contains("|")){
                        String[] mentionTagArray = mentionTag.split("\\|");
                        for (String comm: mentionTagArray){
                            matcher = pattern.matcher(comm);
                            if (matcher.find())
                            {
                                EngageUiUtils.cacheTrackerIfNew(matcher.group(1), "@" + matcher.group(2), matcher.group(3));
                            }
                        }
                    }else {
                        matcher = pattern.matcher(mentionTag);
                        if (matcher.find())
                        {
                            EngageUiUtils.cacheTrackerIfNew(matcher.group(1), "@" + matcher.group(2), matcher.group(3));
                        }
                    }
                }


                // A list post with a blank category becomes a GroupChat; trim() needs category to
                // be non-null.
                if(itemtype.equals("LST") && category.trim().length() == 0)
                {
                    // The creation time is the device clock in milliseconds as text, and the last
                    // activity time copies it.
                    GroupChat groupChatItem = new GroupChat((String) hm.get("feedId"), itemtype, from_user_name,
                            feedText,
                            conversationId, FolderName,
                            (String) hm.get("fromUser"), (String) hm.get("to"), (String) hm.get("platform"),
                            "" + System.currentTimeMillis(), isPRV, category, (String) hm.get("label1"),
                            (String) hm.get("label2"),
                            (String) hm.get("label3"), activityMsg, from_user_photo_medium, isSeen,
                            "0", (String) hm.get("your_vote"), "Y", "N", (String) hm.get("mlink"), "N",
                            recipientNames != null ? recipientNames.toString() : "", 0, "N");

                    groupChatItem.addMembers(recipientIds != null ? recipientIds.toString() : "");
                    groupChatItem.lastActivityTime = groupChatItem.createdTime;

                    // A non-empty huddle session id sets the header key, and a non-empty
                    // sub_category is stored.
                    String subCategory = (String) hm.get("huddle_session_id");
                    if (subCategory != null && subCategory.length() != 0)
                        groupChatItem.applyHeaderKey(subCategory);

                    subCategory = (String) hm.get("sub_category");
                    if (subCategory != null && subCategory.length() != 0)
                        groupChatItem.subCategory = subCategory;

                    if(hm.get("full_details_mobile_url") != null)
                    {
                        groupChatItem.detailsUrl = EngageUiUtils.stripQuery("" + hm.get("full_details_mobile_url"));
                    }

                    groupChatItem.isSeen = isSeen;
                    groupChatItem.contentType = messageContentType;
                    groupChatItem.contentUrl = fileUrl;
                    groupChatItem.subject = feedSubject;

                    // An action naming either approval marker flags the post as awaiting approval
                    // and also inserts it into the primary list.
                    if(hm.containsKey("feed_action"))
                    {
                        String action = (String)hm.get("feed_action");
                        if(action.contains("AWARD_APPROVAL") || action.contains("NOTE_APPROVAL"))
                        {
                            groupChatItem.awaitingApproval = true;
                            FeedCache.getInstance().insertPrimary(groupChatItem, 0);
                        }
                    }

                    // Counters are taken before insertion; a missing count key throws here and the
                    // post is not inserted.
                    setFeedCounters(hm);

                    FeedCache.getInstance().insertFeedPost(groupChatItem, 0);

                    // Posts whose body EngageUtils.containsEngageKey accepts also go to the front
                    // of the recent and mention lists.
                    if (EngageUtils.containsEngageKey(groupChatItem.bodyText))
                    {
                        FeedCache.recentItems.add(0, groupChatItem);
                        FeedCache.mentionItems.add(0, groupChatItem);
                    }

                    // A post by the current user is only registered in the id map; others' posts
                    // go through insertGroupPost instead.
                    if (hm.get("from") != null && ((String) hm.get("from")).equals(Engage.currentUserId))
                    {
                        FeedCache.getItems().put(groupChatItem.messageId, groupChatItem);
                    }
                    else
                    {
                        FeedCache.getInstance().insertGroupPost(groupChatItem, 0);

                        Log.d("PushService", "-------- " + groupChatItem);
                    }

                    if (EngageCache.uiCallback != null)
                        EngageCache.uiCallback.updateView();


                    // The remaining display fields are set after the UI refresh call above, on the
                    // object already inserted.
                    if(hm.containsKey("isSystem"))
                    {
                        boolean is_system = ((String) hm.get("isSystem")).equalsIgnoreCase("Y");
                        groupChatItem.isSystem = is_system;
                    }
                    if (hm.get("is_ack") != null)
                        groupChatItem.isAck = ("" + hm.get("is_ack")).equals("true");

                    groupChatItem.title = title != null ? title : "";
                    groupChatItem.targetText = EngageUiUtils.buildTargetText(groupChatItem.fromUserId, groupChatItem, FolderName, false);
                    groupChatItem.formattedText = EngageUiUtils.formatMessageText(msgText);
                    groupChatItem.buildDisplayText();

                    // A boosted post from someone else records the current user as its single
                    // booster before applyBoost runs.
                    if (is_boost_post_dm && !groupChatItem.fromUserId.equals(Engage.currentUserId))
                    {
                        groupChatItem.isBoostPost = is_boost_post_dm;

                        groupChatItem.boostNames = new ArrayList<>();
                        groupChatItem.boostNames.add(Engage.selfContact.name);

                        groupChatItem.boostUserIds = new ArrayList<>();
                        groupChatItem.boostUserIds.add(Engage.currentUserId);

                        groupChatItem.boostContacts = new ArrayList<>();
                        groupChatItem.boostContacts.add(Engage.selfContact);
                        groupChatItem.applyBoost();
                    }

                }
                else if (hm.get("type") != null && (hm.get("type").equals("ALL") || category.equals("GR") || category.equals("E")))
                {
                    // The recipient message takes the parsed recipient ids from the buffer, or an
                    // empty string when the map had no list.
                    RecipientMessage rmItem = new RecipientMessage((String) hm.get("feedId"), itemtype, from_user_name,
                            feedText,
                            conversationId, FolderName, (String) hm.get("fromUser"),
                            (String) hm.get("to"), (String) hm.get("platform"), "" + System.currentTimeMillis(), isPRV,
                            category,
                            (String) hm.get("label1"), (String) hm.get("label2"), (String) hm.get("label3"), activityMsg,
                            from_user_photo_medium, isSeen, "0", (String) hm.get("your_vote"), "Y", "N", (String) hm.get("mlink"), "N",
                            recipientNames != null ? recipientNames.toString() : "", 0, "N");
                    rmItem.contentType = messageContentType;
                    rmItem.contentUrl = fileUrl;
                    rmItem.parseRecipients(recipientIds != null ? recipientIds.toString() : "");

                    // For these categories recipient links are appended to the activity text:
                    // uncached ids appear as the bold unknown label, and the text is cut at its
                    // last comma to drop the trailing separator, so links A and B give " A, B". A
                    // non-empty folder adds " in " and a project link.
                    if (category != null
                            && (category.equals("E")
                            || category.equals("B")
                            || category.equals("K")
                            || category.equals("GR")))
                    {
                        String rname = "";
                        if (recipientIds != null)
                        {
                            String ids = recipientIds.toString();
                            if (ids != null && !ids.isEmpty())
                            {
                                Vector<String> recipientToUsers = EngageUtils.splitString(ids, ",");
                                if (recipientToUsers != null)
                                {
                                    if (recipientToUsers.size() > 0)
                                    {
                                        for (int i = 0; i < recipientToUsers.size(); i++)
                                        {
                                            String recipientId = recipientToUsers.get(i);

                                            UserProfile contact = ColleagueCache.getInstance().getColleague(recipientId);

                                            if (contact == null)
                                                rname += "<b>" + context.getString(StringResourceIds.unknown) + "</b>,";
                                            else
                                                rname += EngageUiUtils.buildRecipientLink(contact.id, contact.name) + ", ";

                                        }
                                        if (rname.trim().length() > 0)
                                        {
                                            rname = " " + rname.substring(0, rname.lastIndexOf(","));
                                        }
                                    }
                                    else
                                    {
                                        rname = "<b>" + context.getString(StringResourceIds.unknown) + "</b>";
                                    }
                                }
                                else
                                {
                                    rname = "<b>" + context.getString(StringResourceIds.unknown) + "</b>";
                                }

                                rname = "<font color='3355443'>" + rname + "</font>";
                                if (FolderName != null && FolderName.trim().length() > 0)
                                {
                                    rname += " " + "<font color='0'>in</font>" + " "
                                            + "<font color='3355443'>" + "<b>"
                                            + EngageUiUtils.buildProjectLink(conversationId, FolderName)
                                            + "</b>" + "</font>" + " ";
                                }
                                rmItem.activityText += rname;
                            }
                        }
                        else if ((category.equals("E") || category.equals("GR"))
                                && FolderName != null && FolderName.trim().length() > 0)
                        {
                            // Without a recipient list, "E" and "GR" posts in a folder get only
                            // the project link.
                            rname = "<font color='3355443'>" + "<b>" + EngageUiUtils.buildProjectLink(conversationId, FolderName) + "</b>" + "</font>";
                            rmItem.activityText += rname;
                        }
                    }


                    // Points are kept as text exactly as pushed.
                    if (hm.containsKey("recognition_points"))
                    {
                        rmItem.recognitionPoints = "" + hm.get("recognition_points");
                    }

                    if (hm.containsKey("recognition_reward_points"))
                    {
                        rmItem.rewardPoints = "" + hm.get("recognition_reward_points");
                    }

                    // Tags arrive as a bracketed list; after the brackets are removed the text is
                    // split on commas and each piece is split again, fields 0, 1 and 2 giving id,
                    // image URL and name with quotes and spaces removed. A non-numeric id or a
                    // piece with fewer than three fields throws, and the catch skips the rest of
                    // the entry.
                    if(hm.containsKey("tags")) {
                        ArrayList<CoreValue> coreValues = new ArrayList<>();
                        String tags="";

                        tags = hm.get("tags").toString();

                        Vector<String> tagVector = EngageUtils.splitString(tags.replace("[", "").replace("]", ""), ",");

                        for (String item : tagVector) {
                            Vector tagFields = EngageUtils.splitToVector(item);

                            String imageurl = ((String) tagFields.get(1)).replace("\"", "").replace(" ", "");

                            String coreValueName = ((String) tagFields.get(2)).replace("\"", "").replace(" ", "");

                            int id = Integer.parseInt(((String) tagFields.get(0)).replace("\"", "").replace(" ", ""));

                            coreValues.add(new CoreValue(id, EngageUtils.unescapeHtmlFully(coreValueName), imageurl, ""));
                        }
                        rmItem.coreValues = coreValues;
                    }


                    rmItem.description = description;
                    rmItem.imageUrl = iconurl;
                    rmItem.lastActivityTime = rmItem.createdTime;


                    if(hm.get("full_details_mobile_url") != null)
                    {
                        rmItem.detailsUrl = EngageUiUtils.stripQuery("" + hm.get("full_details_mobile_url"));
                    }

                    rmItem.isSeen = isSeen;

                    setFeedCounters(hm);

                    // isPrimary must be present; isSecondary is read only when isPrimary is not
                    // "Y", so "Y" in isPrimary wins.
                    String isPrimary = (String) hm.get("isPrimary");
                    String isSecondary = (String) hm.get("isSecondary");

                    if (isPrimary.equalsIgnoreCase("Y"))
                        rmItem.selectedIndex = 1;
                    else if (isSecondary.equalsIgnoreCase("Y"))
                        rmItem.selectedIndex = 2;

                    // Every recipient message goes to the primary list; others' messages also go
                    // to the secondary list below.
                    FeedCache.getInstance().insertPrimary(rmItem, 0);

                    if (EngageUtils.containsEngageKey(rmItem.bodyText))
                    {
                        FeedCache.recentItems.add(0, rmItem);
                        FeedCache.mentionItems.add(0, rmItem);
                    }

                    if (hm.get("from") != null && ((String) hm.get("from")).equals(Engage.currentUserId))
                    {
                        FeedCache.getItems().put(rmItem.messageId, rmItem);
                    }
                    else
                    {
                        FeedCache.getInstance().insertSecondaryItem(rmItem, 0);

                        Log.d("PushService", "-------- " + rmItem);
                    }

                    if (EngageCache.uiCallback != null)
                        EngageCache.uiCallback.updateView();

                    if(hm.containsKey("isSystem"))
                    {
                        boolean is_system = ((String) hm.get("isSystem")).equalsIgnoreCase("Y");
                        rmItem.isSystem = is_system;
                    }
                    if (hm.get("is_ack") != null)
                        rmItem.isAck = ("" + hm.get("is_ack")).equals("true");

                    rmItem.title = title != null ? title : "";
                    rmItem.targetText = EngageUiUtils.buildTargetText(rmItem.fromUserId, rmItem, FolderName, true);
                    rmItem.formattedText = EngageUiUtils.formatMessageText(msgText);
                    rmItem.buildDisplayText();
                }
                else
                {
                    FeedItem feedItem;

                    if (!category.equalsIgnoreCase("I")
                            && !category.equalsIgnoreCase("S"))
                    {
                        feedItem = new FeedItem((String) hm.get("feedId"), itemtype, from_user_name, feedText,
                                conversationId, FolderName,
                                (String) hm.get("fromUser"), (String) hm.get("to"), (String) hm.get("platform"),
                                "" + System.currentTimeMillis(), isPRV, category, (String) hm.get("label1"),
                                (String) hm.get("label2"), (String) hm.get("label3"), activityMsg,
                                from_user_photo_medium, isSeen, "0", (String) hm.get("your_vote"), "Y", "N", (String) hm.get("mlink"), "N", 0, "N");
                    }
                    else
                    {
                        feedItem = new FeedItem((String) hm.get("feedId"), itemtype, from_user_name, description,
                                conversationId, FolderName,
                                (String) hm.get("fromUser"), (String) hm.get("to"), (String) hm.get("platform"),
                                "" + System.currentTimeMillis(), isPRV, category, (String) hm.get("label1"),
                                (String) hm.get("label2"), (String) hm.get("label3"), activityMsg,
                                from_user_photo_medium, isSeen, "0", (String) hm.get("your_vote"), "Y", "N", (String) hm.get("mlink"), "N", 1, "N", feedText,
                                "");
                    }


                    feedItem.contentUrl = fileUrl;
                    feedItem.contentType = messageContentType;

                    // These are the raw pushed names, so the display-name substitution for the
                    // current user above does not reach these fields.
                    feedItem.fromUserName = EngageUtils.unescapeHtmlEntities((String) hm.get("from_user_name"));
                    feedItem.toUserName = EngageUtils.unescapeHtmlEntities((String) hm.get("to_user_name"));
                    feedItem.isSeen = isSeen;
                    feedItem.lastActivityTime = feedItem.createdTime;

                    if(hm.get("full_details_mobile_url") != null)
                    {
                        feedItem.detailsUrl = EngageUiUtils.stripQuery("" + hm.get("full_details_mobile_url"));
                    }

                    // Same rule as for recipient messages: isPrimary is required and "Y" there
                    // takes precedence.
                    String isPrimary = (String) hm.get("isPrimary");
                    String isSecondary = (String) hm.get("isSecondary");

                    if (isPrimary.equalsIgnoreCase("Y"))
                        feedItem.selectedIndex = 1;
                    else if (isSecondary.equalsIgnoreCase("Y"))
                        feedItem.selectedIndex = 2;

                    visibility = (String) hm.get("visibility");

                    if(visibility!=null && visibility.length()!=0){
                        feedItem.visibility = visibility;
                    }
                    // Except for category "TR", the URL loses its query, its last segment is
                    // Base64-decoded, and detailsUrl is rebuilt with the decoded segment, so
                    // ".../d/X?k=1" is stored as ".../d/X" and detailsUrl becomes ".../d/" plus
                    // the decoding of X. "TR" keeps the pushed URL unchanged.
                    if(hm.containsKey("additionalInfoUrl"))
                    {
                        if(hm.get("additionalInfoUrl") != null)
                        {
                            if(feedItem.category != null && feedItem.category.equals("TR"))
                            {
                                feedItem.additionalInfoUrl = "" + hm.get("additionalInfoUrl");
                            } else
                            {
                                String fileName = EngageUiUtils.stripQuery("" + hm.get("additionalInfoUrl"));
                                feedItem.additionalInfoUrl = fileName;
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                                fileName = EngageUtils.decodeBase64(fileName);
                                feedItem.detailsUrl = feedItem.additionalInfoUrl.substring(0, feedItem.additionalInfoUrl.lastIndexOf("/")) + "/" + fileName;
                            }
                        }
                    }


                    // Privacy and read-only state come from the cached team; without one they keep
                    // the FeedItem defaults.
                    if (itemtype != null && conversationId != null)
                    {
                        album = TeamsCache.getInstance().getConversationByID(conversationId);
                        if (album != null)
                        {
                            feedItem.isPrivateGroup = album.isPrivate;
                            feedItem.projectReadOnly = album.readOnly;
                        }
                    }

                    // Wall posts get their activity HTML as grey text of the fully unescaped body.
                    if (feedItem.feedType != null
                            && "WAL".equalsIgnoreCase(feedItem.feedType))
                    {
                        feedItem.activityHtml = EngageUiUtils.formatGreyText(EngageUtils.unescapeHtmlFully(feedText));
                    }

                    // With "custom_poll_choices" each comma-separated choice gets a zero vote at
                    // its index from 0, so "Red,Blue" gives choices Red and Blue and votes {0:0,
                    // 1:0}. Without it, index 0 is an empty placeholder and 1 to 3 are Yes, No and
                    // Maybe, each with zero votes. An empty custom list adds nothing.
                    if(category != null && category.equals("O")) {
                        Vector<String> choices_vector;
                        HashMap<Integer, Integer> poll_choices = new HashMap<>();
                        ArrayList<String> temp_choices = null;

                        if(hm.containsKey("custom_poll_choices"))
                        {
                            feedItem.customPoll = true;
                            choices_vector = EngageUtils.splitString(EngageUtils.unescapeHtmlFully("" + hm.get("custom_poll_choices")), ",");

                            if (!choices_vector.isEmpty())
                            {
                                int max_length = choices_vector.size();
                                temp_choices = new ArrayList<>();

                                for (int m = 0; m < max_length; m++)
                                {
                                    poll_choices.put(m, 0);
                                }
                                temp_choices.addAll(choices_vector);
                            }
                        }
                        else
                        {
                            feedItem.customPoll = false;
                            temp_choices = new ArrayList<>(4);

                            temp_choices.add(0, "");
                            poll_choices.put(0, 0);

                            temp_choices.add(1, "Yes");
                            temp_choices.add(2, "No");
                            temp_choices.add(3, "Maybe");

                            poll_choices.put(1, 0);
                            poll_choices.put(2, 0);
                            poll_choices.put(3, 0);
                        }
                        if(temp_choices != null){
                            feedItem.pollChoices.addAll(temp_choices);
                            feedItem.pollVotes.putAll(poll_choices);

                            if(hm.containsKey("poll_close_time") && hm.get("poll_close_time") != null){
                                feedItem.pollCloseTime = "" + hm.get("poll_close_time");
                            }

                            if(hm.containsKey("poll_multiple_vote_allowed")){
                                feedItem.multipleVoteAllowed = ("" + hm.get("poll_multiple_vote_allowed")).equalsIgnoreCase("true");
                            }

                            if(hm.containsKey("allow_poll_comment")){
                                feedItem.allowPollComment = ("" + hm.get("allow_poll_comment")).equalsIgnoreCase("true");
                            }
                        }
                    }


                    // These categories take their comment permission from "allow_poll_comment" as
                    // well; a missing key gives "null" and so false.
                    if (feedItem.category.equals("P") || feedItem.category.equals("G") || feedItem.category.equals("W") || feedItem.category.equals("C")) {
                        feedItem.allowComment = ("" + hm.get("allow_poll_comment")).equalsIgnoreCase("true");
                    }


                    // For events a cached entry with the same key replaces the new object, so the
                    // event fields below update the existing item.
                    if (feedItem.category.equals("V"))
                    {
                        if (FeedCache.getInstance().findItem(feedItem.key) != null)
                            feedItem = FeedCache.getInstance().findItem(feedItem.key);
                        // A non-blank RSVP is taken only when the current user is "fromUser"; a
                        // blank RSVP with the current user as "from" is recorded as "Y".
                        String event_rsvp = (String) hm.get("event_rsvp");
                        if (event_rsvp != null)
                        {
                            if (Engage.currentUserId
                                    .equalsIgnoreCase((String) hm.get("fromUser"))
                                    && event_rsvp.trim().length() != 0)
                                feedItem.rsvp = event_rsvp.trim();
                            if (event_rsvp.trim().length() == 0 && Engage.currentUserId
                                    .equalsIgnoreCase((String) hm.get("from")))
                                feedItem.rsvp = "Y";
                        }

                        // Event times of exactly 10 characters get "000" appended, widening
                        // seconds to milliseconds; other lengths are kept as they are. The
                        // recurrence and quiz end dates below follow the same rule.
                        String event_start_date = (String) hm.get("event_start_date");
                        if (event_start_date != null)
                        {
                            feedItem.eventStartDate = event_start_date;
                            if (event_start_date.length() == 10)
                                feedItem.eventStartDate += "000";
                        }

                        String event_end_date = (String) hm.get("event_end_date");
                        if (event_end_date != null)
                        {
                            feedItem.eventEndDate = event_end_date;
                            if (event_end_date.length() == 10)
                                feedItem.eventEndDate += "000";
                        }

                        String event_title = (String) hm.get("event_title");
                        if (event_title != null)
                        {
                            feedItem.eventTitle = event_title;
                        }

                        String event_location = (String) hm.get("event_location");
                        if (event_location != null)
                        {
                            feedItem.eventLocation = event_location;
                        }

                        // The pushed hash is Base64-decoded to form the event URL.
                        String event_url = (String) hm.get("event_detail_hash");
                        if (event_url != null)
                        {
                            feedItem.eventUrl = EngageUtils.decodeBase64(event_url);
                        }

                        String event_id = (String) hm.get("event_id");
                        if (event_id != null)
                        {
                            feedItem.eventId = event_id;
                        }

                        // A missing flag means not past; only the exact text "true" sets it.
                        String is_past = (String) hm.get("is_past");
                        if (is_past != null)
                        {
                            feedItem.isPast = is_past.equals("true");
                        }
                        else
                        {
                            feedItem.isPast = false;
                        }

                        // Replies carried by the event push are attached before the recurrence
                        // fields are filled.
                        FeedCache.getInstance().appendReplyFromMap(hm, feedItem, from_user_name);

                        String is_recurring_event = (String) hm.get("is_recurring_event");
                        if (is_recurring_event != null)
                        {
                            feedItem.isRecurring = is_recurring_event.equals("true");
                        }

                        String recurrence_start_date = (String) hm.get("recurrence_start_date");
                        if (recurrence_start_date != null && !recurrence_start_date.equalsIgnoreCase(""))
                        {
                            feedItem.recurrenceStartDate = recurrence_start_date;
                            if (recurrence_start_date.length() == 10)
                                feedItem.recurrenceStartDate += "000";
                        }

                        String last_recurrence_on = (String) hm.get("last_recurrence_on");
                        if (last_recurrence_on != null && !last_recurrence_on.equalsIgnoreCase(""))
                        {
                            feedItem.lastRecurrenceOn = last_recurrence_on;
                            if (last_recurrence_on.length() == 10)
                                feedItem.lastRecurrenceOn += "000";
                        }

                        String next_recurrence_on = (String) hm.get("next_recurrence_on");
                        if (next_recurrence_on != null && !next_recurrence_on.equalsIgnoreCase(""))
                        {
                            feedItem.nextRecurrenceOn = next_recurrence_on;
                            if (next_recurrence_on.length() == 10)
                                feedItem.nextRecurrenceOn += "000";
                        }

                        String recurring_end_date = (String) hm.get("recurring_end_date");
                        if (recurring_end_date != null && !recurring_end_date.equalsIgnoreCase(""))
                        {
                            feedItem.recurringEndDate = recurring_end_date;
                            if (recurring_end_date.length() == 10)
                                feedItem.recurringEndDate += "000";
                        }
                    }

                    if(hm.containsKey("isSystem"))
                    {
                        boolean is_system = ((String) hm.get("isSystem")).equalsIgnoreCase("Y");
                        feedItem.isSystem = is_system;
                    }
                    if (hm.get("is_ack") != null)
                        feedItem.isAck = ("" + hm.get("is_ack")).equals("true");


                    // A wall post addressed to the current user is inserted as seen and as a feed
                    // post, and the flag set here makes it skip insertPrimary below.
                    boolean forAdministration = false;


                    if (feedItem.feedType.equals("WAL"))
                    {
                        if (feedItem.toUserId.equals(Engage.currentUserId))
                        {
                            FeedCache.getInstance().insertSeen(feedItem, 0, false);

                            FeedCache.getInstance().insertFeedPost(feedItem, 0);

                            forAdministration = true;
                        }
                        else if (feedItem.toUserId.equals(ColleagueProfileView.felixId))
                        {
                            // A wall post to the fixed id held by ColleagueProfileView is inserted
                            // as seen with the other flag value, and still goes through
                            // insertPrimary.
                            FeedCache.getInstance().insertSeen(feedItem, 0, true);
                        }
                    }

                    // For cached teams the entry is shared through MediaAlbum.feedItemsById: an
                    // existing entry absorbs the new data through copyFrom and is used from here
                    // on, otherwise the new item is registered.
                    if (feedItem.conversationId != null)
                    {
                        album = TeamsCache.getInstance().getConversationByID(feedItem.conversationId);
                        if (album != null)
                        {
                            if (MediaAlbum.feedItemsById.containsKey(feedItem.key))
                            {
                                MediaAlbum.feedItemsById.get(feedItem.key).copyFrom(feedItem);
                                feedItem = MediaAlbum.feedItemsById.get(feedItem.key);
                            }
                            else
                                MediaAlbum.feedItemsById.put(feedItem.key, feedItem);

                            // The team's primary list gets the item right after a leading header,
                            // or first; items are added only to lists that are already non-empty.
                            // Secondary placement needs index 2 or an "isSecondary" key, and
                            // mention placement needs "isMention" equal to "Y".
                            if (feedItem.selectedIndex != 0 || hm.containsKey("isPrimary"))
                            {
                                if (feedItem.selectedIndex == 1 && !album.primaryItems.isEmpty())
                                {
                                    if (album.primaryItems.get(0).isHeader)
                                        album.primaryItems.add(1, feedItem);
                                    else
                                        album.primaryItems.add(0, feedItem);
                                }
                                else if (!album.secondaryItems.isEmpty()
                                        && (feedItem.selectedIndex == 2 || hm
                                        .containsKey("isSecondary")))
                                {
                                    album.secondaryItems.add(0, feedItem);
                                }
                            }

                            if (!album.mentionItems.isEmpty()
                                    && hm.containsKey("isMention")
                                    && (("" + hm.get("isMention"))).equals("Y"))
                                album.mentionItems.add(0, feedItem);

                            // lastActivityTime must be numeric text for parseLong; the creation
                            // time copied into it above is.
                            if (feedItem.lastActivityTime != null)
                                album.updateLastActivity(Long.parseLong(feedItem.lastActivityTime));
                        }
                    }


                    if (recipientNames != null && recipientNames.length() != 0 && ("QZ".equals(category) || category
                            .equals("SU")))
                    {
                        ArrayList<String> names = new ArrayList<>(Arrays.asList(recipientNames.toString().split(",")));
                        ArrayList<String> ids = new ArrayList<>(Arrays.asList(recipientIds.toString().split(",")));

                        if (!names.isEmpty())
                        {
                            String project = EngageUtils.formatNamesWithOthers(
                                    feedItem.messageId, "" + hm.get("quiz_survey_remaining_audience"), names, ids, context);

                            activityMsg = EngageUtils.buildActivityMessage(
                                    project, to, from_user_name, from_user_id,
                                    (String) hm.get("category"), itemtype,
                                    (String) hm.get("platform"), FolderName, title,
                                    feedText, conversationId);
                        }
                    }


                    // A non-empty sub_category is stored on every FeedItem; for quizzes it was
                    // also read above for the audience rule.
                    String sub_category = (String) hm.get("sub_category");

                    if (sub_category != null && sub_category.length() != 0)
                        feedItem.subCategory = sub_category;

                    // Quiz and survey entries start with score -1 and status "0"; their settings
                    // come from the listed keys, where booleans match only "true" and the question
                    // count must be an integer string.
                    if("QZ".equals(category) || category.equals("SU")){
                        feedItem.description = description;
                        feedItem.quizScore = -1;
                        feedItem.quizStatus = "0";

                        if (hm.containsKey("quiz_survey_id"))
                            feedItem.quizSurveyId = (String) hm.get("quiz_survey_id");

                        if (hm.containsKey("quiz_survey_enabled"))
                            feedItem.quizSurveyEnabled = ((String) hm.get("quiz_survey_enabled")).equals("true");

                        if (hm.containsKey("quiz_survey_end_date"))
                        {
                            feedItem.quizSurveyEndDate = (String) hm.get("quiz_survey_end_date");
                            if (feedItem.quizSurveyEndDate.length() == 10)
                                feedItem.quizSurveyEndDate += "000";
                        }

                        if (hm.containsKey("quiz_survey_end_date_enabled"))
                            feedItem.quizSurveyEndDateEnabled = hm.get("quiz_survey_end_date_enabled").equals("true");

                        if (hm.containsKey("quiz_survey_mandatory"))
                            feedItem.quizSurveyMandatory = hm.get("quiz_survey_mandatory").equals("true");

                        if (hm.containsKey("quiz_survey_anonymous"))
                            feedItem.quizSurveyAnonymous = hm.get("quiz_survey_anonymous").equals("true");

                        if (hm.containsKey("quiz_survey_questions"))
                            feedItem.quizSurveyQuestions = Integer.parseInt((String) hm.get("quiz_survey_questions"));

                        if (hm.containsKey("quiz_survey_remaining_audience"))
                            feedItem.remainingAudience = "" + hm.get("quiz_survey_remaining_audience");

                        // Comments are allowed only on quiz and survey entries that
                        // EngageUtils.isTaskRequest accepts.
                        if(EngageUtils.isTaskRequest(feedItem))
                            feedItem.allowComment = true;
                        else
                            feedItem.allowComment = false;

                    }

                    feedItem.title = title != null ? title : "";

                    // The target line is built from the names and ids stored on the item rather
                    // than the locals above.
                    feedItem.targetText = EngageUiUtils.buildNotificationText(feedItem.toUserName, feedItem.toUserId, feedItem.fromUserName, feedItem.fromUserId, feedItem.category, feedItem.platform, title, feedItem.feedType);
                    feedItem.formattedText = EngageUiUtils.formatMessageText(msgText);
                    feedItem.buildDisplayText();
                    feedItem.isSeen = isSeen;
                    feedItem.postAckRequired = post_ack;
                    feedItem.isSelf = isSelf;
                    feedItem.gifUrls = gifIds;

                    // iconurl is "" when no image was pushed, so these categories can get an empty
                    // preview URL.
                    if (iconurl != null && category != null && (category.equalsIgnoreCase("P") || category.equalsIgnoreCase("G")))
                        feedItem.previewImageUrl = iconurl;

                    // Wall posts to the current user were inserted above and skip the primary
                    // list.
                    if (!forAdministration)
                    {
                        FeedCache.getInstance().insertPrimary(feedItem, 0);
                    }

                    setFeedCounters(hm);

                    if (EngageUtils.containsEngageKey(feedItem.bodyText))
                    {
                        FeedCache.recentItems.add(0, feedItem);
                        FeedCache.mentionItems.add(0, feedItem);
                    }

                    // Items with isSeen true are also put first in FeedCache.unreadItems.
                    if (isSeen)
                        FeedCache.unreadItems.add(0, feedItem);

                    // As for the other kinds, the current user's own item is only registered in
                    // the id map; others' items are inserted as secondary.
                    if (hm.get("from") != null && ((String) hm.get("from")).equals(Engage.currentUserId))
                    {
                        FeedCache.getItems().put(feedItem.messageId, feedItem);
                    }
                    else
                    {
                        FeedCache.getInstance().insertSecondaryItem(feedItem, 0);

                        Log.d("PushService", "-------- " + feedItem);
                    }

                    if (EngageCache.uiCallback != null)
                        EngageCache.uiCallback.updateView();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs after every build, including failed or skipped ones, with "-1" so files attach to
        // the feed itself.
        addDeleteAttachments(hm, (String) hm.get("feedId"), "-1",context);
        Log.d("PushService","handleNewFeedPush - end -");
        return true;
    }

    /**
     * Handles push type 5 by applying the sender's reaction type to the feed; failures are logged
     * only.
     */
    private void handleLikeFeedPush(HashMap hm)
    {
        String feedId = (String) hm.get("feedId");
        try
        {
            FeedCache.getInstance().applyReactionById((String) hm.get("feedId"),
                    (String) hm.get("fromUser"),
                    (String) hm.get("reaction_type"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.d("PushService", "handleLikeFeedPush - end -");
    }

    /**
     * Copies the server's unread counters from a push map into EngageCache. "privateMessageCount",
     * "mentionCount", "primaryCount" and "secondaryCount" must all be numeric strings, or parseInt
     * throws after the earlier counters were set. A zero count is ignored unless the
     * unread-support check passed, so the cached number stays as it was.
     */
    private void setFeedCounters(HashMap hm)
    {
        if (hm != null && !hm.isEmpty())
        {
            boolean isUnreadSupport = false;

            // The version check runs only while the reference still holds a live activity.
            if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
                isUnreadSupport = EngageUtils.isVersion1302OrLater(BaseActivity.activityReference.get().getApplicationContext());

            // notifyOnMobileCount is stored whenever present and non-empty, with no zero rule.
            if (hm.get("notifyOnMobileCount") != null
                    && !("" + hm.get("notifyOnMobileCount")).isEmpty())
            {

                Integer wnCount = Integer.parseInt((String) hm.get("notifyOnMobileCount"));

                Log.d("PushHandler", "setFeedCounter whts new cnt:: " + wnCount);
                EngageCache.notifyMobileCount = wnCount;
            }

            // The text "null" counts as absent. When the unread count rises, feedsUpdated is set:
            // cached 2 and pushed 5 set the flag and store 5, while pushed 0 without unread
            // support leaves 2 untouched.
            if (hm.containsKey("unread_feeds_count") && hm.get("unread_feeds_count") != null && !((String) hm.get("unread_feeds_count")).equals("null"))
            {
                Integer unreadFeedsCount = Integer.parseInt((String) hm.get("unread_feeds_count"));

                if (unreadFeedsCount != 0 || isUnreadSupport)
                {
                    if (EngageCache.unreadFeedCount < unreadFeedsCount)
                        EngageCache.feedsUpdated = true;

                    Log.d("PushHandler", "setFeedCounter unread feed cnt:: " + unreadFeedsCount);
                    EngageCache.unreadFeedCount = unreadFeedsCount;
                }
            }
            else
            {
                // Without an unread count, the flag is set when the cached unread count is below
                // the notify count just stored.
                if (EngageCache.unreadFeedCount < EngageCache.notifyMobileCount)
                    EngageCache.feedsUpdated = true;
            }
            // This and the next three counts follow the same zero rule.
            Integer dmCount = Integer.parseInt((String) hm.get("privateMessageCount"));

            if (dmCount != 0 || isUnreadSupport)
            {
                Log.d("PushHandler", "setFeedCounter dir msg cnt:: " + dmCount);
                EngageCache.dirMessageCount = dmCount;
            }

            Integer mCount = Integer.parseInt((String) hm.get("mentionCount"));

            if (mCount != 0 || isUnreadSupport)
            {
                Log.d("PushHandler", "setFeedCounter mention cnt:: " + mCount);
                EngageCache.mentionCount = mCount;
            }

            Integer priCount = Integer.parseInt((String) hm.get("primaryCount"));

            if (priCount != 0 || isUnreadSupport)
            {
                Log.d("PushHandler", "setFeedCounter primary msg cnt:: " + priCount);
                EngageCache.primaryMessageCount = priCount;
            }

            Integer secCount = Integer.parseInt((String) hm.get("secondaryCount"));

            if (secCount != 0 || isUnreadSupport)
            {
                Log.d("PushHandler", "setFeedCounter secondary cnt:: " + secCount);
                EngageCache.secondaryMessageCount = secCount;
            }

        }
    }


    /**
     * Builds and caches a ChatMessage from the map through ConversationCache, using the running
     * PushService; processMessage calls it for chat pushes other than type 11.
     */
    protected ChatMessage createMessage(HashMap hm)
    {
        return ConversationCache.getInstance().addPushedMessage(hm, PushService.getInstance());
    }

    /**
     * Responses for this interceptor come from PushService; with no service running the request
     * yields null.
     */
    @Override
    public Response2 intercept(Request2 req2)
    {
        if (PushService.getInstance() != null)
        {
            return PushService.getInstance().intercept(req2);
        }
        return null;
    }

    /**
     * Starts a login with the singleton as the callback target; gotPush2 calls it for the session
     * codes when implicit login is allowed.
     */
    protected void autoLogin(Context context)
    {
        EngageUtils.login3(context, instance, null);
    }

    /**
     * Receiver of delivered chat messages; processMessage stores it in the map and calls gotIM on
     * it on the UI thread, and a null value skips that call.
     */
    public ItemCallback gotImListener;

    public void setGotIMListener3(ItemCallback gotIMListener)
    {
        Log.d("PushHandler", "setGotIMListener()gotImListener " + gotIMListener);
        this.gotImListener = gotIMListener;
        Log.d("PushHandler", "setGotIMListener()this.gotImListener " + this.gotImListener);
    }

    /**
     * Handles push type 10: the nested "mark-as-read" map names the conversation in "to" and the
     * unread total in "count". The conversation is unstarred and removed from the recent and
     * pinned sets, the total is stored in ConversationCache.counter and saved, and a total of 0
     * clears the unread-direct flag.
     */
    protected void handleMarkAsRead(HashMap hm, Context context)
    {
        // Without the nested map the conversation id is "" and the conversation step is skipped.
        String convoId = hm.get("mark-as-read") != null ? "" + ((HashMap) hm.get("mark-as-read")).get("to") : "";

        if (convoId != null && convoId.length() != 0)
        {
            Book conversation = ConversationCache.getInstance().getConversation(convoId);

            if (conversation != null)
            {
                conversation.starred = false;
                ConversationCache.getInstance().recentConversations.remove(convoId);
                ConversationCache.getInstance().pinnedConversations.remove(convoId);

            }
        }

        // The nested map must be present here and its count numeric: a missing count becomes
        // "null" and parseInt throws, which ends in gotPush2's catch after the conversation change
        // above.
        String value = "" + ((HashMap) hm.get("mark-as-read")).get("count");

        if (value != null && value.length() != 0)
        {
            Integer countVal = Integer.parseInt(value);
            ConversationCache.getInstance().counter = countVal;
            // Saving needs the application context reference to be set.
            EngageUtils.saveConvUnreadCount(
                    EngageApp.appContextRef.get().getApplicationContext());


            if (countVal == 0)
            {
                EngageCache.hasUnreadDirect = false;
            }

            if (EngageCache.uiCallback != null)
                EngageCache.uiCallback.updateView();
        }
    }

    /**
     * Entry point for one decoded push: session and conversation codes, typed pushes and bare
     * notify counts each take their own branch. isLoggedOut holds the "last_logged_in" preference
     * with default true, and the steps that need a session run only when it is false. Every
     * exception is caught at the end and only logged.
     */
    public void gotPush2(HashMap hm, Context context, ServiceCallback serviceCallback, MapResultCallback listener)
    {
        try
        {
            if (hm != null && hm.size() > 0)
            {
                SharedPreferences prefs = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
                boolean isLoggedOut = prefs.getBoolean("last_logged_in", true);

                if (hm.containsKey("code"))
                {
                    String code = (String) hm.get("code");

                    // The four listed codes ask for a new session. If the preferences allow
                    // implicit login and is_google_login is not set, the socket is marked
                    // inactive, the service callback is told and autoLogin starts; otherwise the
                    // current activity shows the disabled message.
                    if (code.equals("MSSUB_001")
                            || code.equals("MSSUB_002")
                            || code.equals("ERR_001")
                            || code.equals("ERR_002"))
                    {
                        String message = (String) hm.get("text");

                        if (!isLoggedOut)
                        {
                            boolean is_google_login = prefs.getBoolean("is_google_login", false);
                            if (prefs.getBoolean("can_implicit_login", true) && !is_google_login)
                            {
                                EngageCache.isSocketActive = false;

                                if (serviceCallback != null)
                                    serviceCallback.onLoginRequired();

                                autoLogin(context);
                            }
                            else
                            {
                                try
                                {
                                    if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
                                    {
                                        EngageUtils.showDisabledMessage(BaseActivity.activityReference.get(),
                                                EngageCache.communicator, "");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    else if (code.equalsIgnoreCase("CONV_003"))
                    {
                        // For CONV_003 the message looked up by "id" in the conversation named by
                        // "from" gets retryCount2 = 1. The conversation's summary is switched to
                        // sCode unless it already holds sCode or gCode, and only that switch
                        // triggers a conversation refresh and the listener call.
                        String conversationId = (String) hm.get("from");
                        String msgId = (String) hm.get("id");

                        Book conversation = ConversationCache.getInstance().getConversation(conversationId);

                        if (conversation != null)
                        {
                            ChatMessage textMessage = (ChatMessage) conversation
                                    .findRequest(msgId);
                            if (textMessage != null)
                                textMessage.retryCount2 = 1;

                            if (!conversation.summary.equalsIgnoreCase(AppConstants.sCode) && !conversation.summary.equalsIgnoreCase(AppConstants.gCode))
                            {
                                conversation.summary = AppConstants.sCode;
                                if (BaseActivity.activityReference != null
                                        && BaseActivity.activityReference.get() != null)
                                {
                                    ApiRequests.requestConversations((Interceptor2) BaseActivity.activityReference.get(),
                                            0,
                                            BaseActivity.activityReference.get(), "0", EngageUtils.getDefaultLanguage());
                                }

                                if (listener != null)
                                    listener.onPush(hm);
                            }
                        }

                    }
                    else if (code.equalsIgnoreCase("CONV_004"))
                    {
                        // CONV_004 follows the same steps with the conversation's theme field in
                        // place of summary.
                        String conversationId = (String) hm.get("from");
                        String msgId = (String) hm.get("id");

                        Book conversation = ConversationCache.getInstance().getConversation(conversationId);

                        if (conversation != null)
                        {
                            ChatMessage textMessage = (ChatMessage) conversation
                                    .findRequest(msgId);

                            if (textMessage != null)
                                textMessage.retryCount2 = 1;

                            if (!conversation.theme.equalsIgnoreCase(AppConstants.sCode) && !conversation.theme.equalsIgnoreCase(AppConstants.gCode))
                            {
                                conversation.theme = AppConstants.sCode;
                                if (BaseActivity.activityReference != null
                                        && BaseActivity.activityReference.get() != null)
                                {
                                    ApiRequests.requestConversations((Interceptor2) BaseActivity.activityReference.get(),
                                            0,
                                            BaseActivity.activityReference.get(), "0", EngageUtils.getDefaultLanguage());
                                }

                                if (listener != null)
                                    listener.onPush(hm);
                            }
                        }

                    }

                }
                else if (hm.containsKey("pushType"))
                {
                    // Type -1 with a session and the database thread enabled starts that thread
                    // instead of dispatching; the NEW-state check keeps a second -1 from calling
                    // start on a thread already started, which Thread rejects. Every other
                    // combination goes through dispatchPush.
                    int type = (Integer) hm.get("pushType");

                    boolean callListener = true;

                    if (type == -1 && !isLoggedOut && PushService.getInstance().dbThreadEnabled)
                    {
                        Log.d("PushHandler", "gotPush() - starting DB thread...");

                        if (PushService.getInstance().dbThread.getState() == Thread.State.NEW)
                            PushService.getInstance().dbThread.start();

                        callListener = false;
                    }
                    else
                        callListener = dispatchPush(hm, context);

                    // After dispatch, with a session, type -1 sets up presence and the push
                    // endpoint, and type 8 applies the current user's own presence.
                    if (!isLoggedOut)
                    {
                        if (type == -1)
                        {

                            // The stored last known presence, defaulting to Online, is copied to
                            // "self_presence".
                            SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
                            String mPresenceStatus = sharedPref.getString("last_known_presence_status", "Online");

                            Log.d("PushHandler", "gotPush() - TYPE : " + type + " .. Set LAST_KNOWN_PRESENCE_STATUS ..." + mPresenceStatus);

                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("self_presence", mPresenceStatus);

                            // A non-blank "connect_uri" without the text "Https" (case matters) is
                            // split into host and port, with 8089 used when the port part is
                            // blank, and both are kept in Engage and the preferences. Custom and
                            // colleague presence are updated for any non-blank connect_uri.
                            String pushPortURL = (String) hm.get("connect_uri");
                            Log.d("PushHandler", "gotPush() : pushPortURL " + pushPortURL);
                            Log.d("PushHandler", "gotPush() : lastPresence " + mPresenceStatus);
                            if (pushPortURL != null && pushPortURL.trim().length() > 0)
                            {
                                if (!pushPortURL.contains("Https"))
                                {
                                    Vector vector = EngageUtils.splitToVector(pushPortURL);
                                    Engage.pushUrl = (String) vector.elementAt(0);
                                    String portStr = (String) vector.elementAt(1);

                                    Engage.pushPort = portStr != null && portStr.trim().length() > 0 ?
                                            Integer.parseInt(portStr) : Integer.parseInt("8089");

                                    editor.putInt("push_port", Engage.pushPort);

                                    editor.putString("push_url", Engage.pushUrl);
                                }

                                handleCustomPresence(hm);

                                ColleagueCache.getInstance().updatePresence(hm, Engage.currentUserId);
                            }
                            // commit persists the edits before the value is read back below.
                            editor.commit();

                            sharedPref = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
                            String presence = sharedPref.getString("self_presence", "Online");

                            if (!sharedPref.getString("self_presence", "Offline").equals("Offline")
                                    && BaseActivity.activityReference != null)
                            {
                                BaseActivity.activityReference.get();
                            }

                            // Presence counts as initialized once this push is handled, whether or
                            // not a URI came with it.
                            EngageCache.presenceInitialized = true;

                            Log.w("PH", "gotPush() fromsocketerror:" + EngageCache.socketErrorFlag + EngageCache.isSocketActive);
                            // The self presence is sent only with an active socket and no recorded
                            // socket error.
                            if (EngageCache.isSocketActive && !EngageCache.socketErrorFlag)
                            {
                                EngageUtils.updateSelfPresence(presence, null, EngageApp.appContextRef.get().getApplicationContext());
                            }

                            // With a live activity and no active socket the service socket is
                            // stopped.
                            if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
                            {
                                sharedPref = BaseActivity.activityReference.get().getApplicationContext().getSharedPreferences(AppConstants.pulsePrefName, 0);
                                if (!EngageCache.isSocketActive)
                                {
                                    PushService.getInstance().stopServiceSocket();
                                }
                            }
                        }
                        else if (type == 8)
                        {
                            // Presence pushes about the current user update the stored presence
                            // text, except for show values 2 and 6, which leave it unchanged.
                            SharedPreferences sharedPref = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
                            String from = (String) hm.get("from");
                            int show = Integer.parseInt((String) hm.get("show"));

                            // apply self updates...
                            if (Engage.currentUserId.equalsIgnoreCase(from) && !(show == 2 || show == 6))
                            {
                                String mPresenceStatus = EngageUtils.getPresenceText(show);

                                Log.d("PushHandler", "gotPush() - TYPE : " + type + " .. Set presence from server presence status ..." + mPresenceStatus + " presence " + show);

                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("self_presence", mPresenceStatus);
                                EngageCache.getInstance().savePresence(editor, mPresenceStatus);
                                editor.commit();
                            }

                        }
                    }

                    // For these feed-related types, when the home screen is the current activity,
                    // restoreMaState runs after the caches changed.
                    if ((type == 1 || type == 3 || type == 13 || type == 14 || type == 15 || type == 2 || type == 4) && BaseActivity.activityReference != null && BaseActivity.activityReference.get() instanceof HomeScreen)
                    {
                        ((HomeScreen) BaseActivity.activityReference.get()).restoreMaState();
                    }

                    // For types other than 1 and 3 the listener gets the map unless it reports the
                    // current user's own presence with show 2 or 6; for types 1 and 3 it gets the
                    // map only when dispatch returned true and an activity is alive. PushService
                    // receives the map when callListener is true. Without a listener the map is
                    // forwarded unless it is a type 1 or 3 push from the current user, so a type 3
                    // comment from a colleague with a true result is forwarded.
                    if (listener != null)
                    {
                        if (type != 1 && type != 3)
                        {
                            if (hm.containsKey("show"))
                            {
                                String from = (String) hm.get("from");
                                int show = Integer.parseInt((String) hm.get("show"));

                                if (!(Engage.currentUserId.equalsIgnoreCase(from) && (show == 2 || show == 6)))
                                    listener.onPush(hm);
                            }
                            else
                                listener.onPush(hm);
                        }
                        else if (callListener)
                        {
                            if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null)
                            {
                                listener.onPush(hm);
                            }
                        }

                        if (callListener)
                            forwardPush(hm);
                    }
                    else if (callListener && !((type == 1 || type == 3) && hm.get("fromUser") != null && ((String) hm.get("fromUser")).equalsIgnoreCase(Engage.currentUserId)))
                        forwardPush(hm);
                }
                else if (hm.containsKey("notifyOnMobileCount"))
                {
                    // A push carrying only a notify count stores it and refreshes the UI; the
                    // count must be numeric text.
                    Integer wnCount = Integer.parseInt((String) hm.get("notifyOnMobileCount"));

                    if (wnCount != null)
                    {
                        Log.d("PushHandler", "notifyOnMobileCount::" + wnCount);
                        EngageCache.notifyMobileCount = wnCount;

                        if (EngageCache.uiCallback != null)
                            EngageCache.uiCallback.updateView();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure in the branches above ends processing of this push here, with only a
            // stack trace logged.
            e.printStackTrace();
        }
        Log.d("PushHandler", "gotPush() - end");
    }

    /**
     * Takes the chat unread total from "count", stores it in ConversationCache, saves it and
     * refreshes the UI. For "msgSubType" VCC whose conversation is cached, the preview and mobile
     * video URLs are copied onto the message's sender object.
     */
    protected void setCounter(HashMap hm, ChatMessage message)
    {
        Log.d("PushHandler", "setCounter : BEGIN");
        if (hm.containsKey("count"))
        {
            // A present "count" must be numeric text; a null value becomes "null" and parseInt
            // throws.
            Integer countVal = Integer.parseInt("" + hm.get("count"));
            if (countVal != null)
            {
                ConversationCache.getInstance().counter = countVal;

                EngageUtils.saveConvUnreadCount(
                        EngageApp.appContextRef.get().getApplicationContext());

                if (EngageCache.uiCallback != null)
                    EngageCache.uiCallback.updateView();
            }
        }
        if (hm.containsKey("msgSubType") && ((String) hm.get("msgSubType")).equalsIgnoreCase("VCC"))
        {
            String convoId = "" + hm.get("to");
            // Concatenation turns a missing "to" into "null", which the check rejects.
            if (convoId.length() != 0 && !convoId.equalsIgnoreCase("null"))
            {
                Book conversation = ConversationCache.getInstance().getConversation(convoId);
                if (conversation != null)
                {
                    String guid = "" + hm.get("msgID");
                    if (message != null && message.sender != null)
                    {
                        String previewUrl = "" + hm.get("preview_medium");
                        message.sender.previewMedium = previewUrl;
                        if (hm.containsKey("videoURLMobile"))
                        {
                            String videoUrl = "" + hm.get("videoURLMobile");
                            // A missing or "null" video URL keeps the existing one.
                            if (videoUrl.length() != 0 && !videoUrl.equalsIgnoreCase("null"))
                            {
                                message.sender.videoUrl = videoUrl;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles chat pushes of types 7 and 11. Type 11 goes through getTypingTextMessage; other
     * types build the message with createMessage and update counters, and a message whose state is
     * not 3 also refreshes conversation data and passes the map to PushService. The message and
     * gotImListener are then stored in the map and gotIM is posted to the live activity's handler.
     */
    protected boolean processMessage(HashMap hm, int pushType)
    {
        ChatMessage message;
        if (pushType != 11)
        {
            message = createMessage(hm);

            Log.d("PushHandler", "run() : processing msg : " + message);

            setCounter(hm, message);

            // A map carrying "iq" without a built message still gets both entries; the stored
            // message is then null and the listener receives null.
            if (message != null || hm.containsKey("iq"))
            {
                if (message != null && message.state != 3)
                {
                    if (message.conversation != null)
                    {
                        // The sender's entry in the conversation cache is removed and extra
                        // cleared.
                        if (message.conversation.cache.containsKey(message.senderId))
                        {
                            message.conversation.cache.remove(message.senderId);
                            message.conversation.extra = null;
                        }

                        // Summaries are saved only while the app is not minimized; pinned
                        // conversations save with flag "F" and others with "D", each with the
                        // map's ids or "" when absent.
                        boolean isMinimized = PushService.getInstance().getApplicationContext().getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("isMinimized", false);
                        Log.w("PH", "min-- " + isMinimized);
                        if (!isMinimized)
                        {
                            Log.d("ChatRenderProcessor", "doInBackground : msg.sender : " + message.senderId);
                            if (message.conversation.pinned == true)
                            {
                                Log.d("ChatRenderProcessor", "doInBackground : hm : " + hm);
                                EngageUtils.saveMessageSummary(message.senderId != null ? message.senderId : String.valueOf(0),
                                        hm.containsKey("id") ? (String) hm.get("id") : "",
                                        "F",
                                        hm.containsKey("guid") ? (String) hm.get("guid") : "",
                                        message.conversation.key,
                                        hm.containsKey("msgID") ? (String) hm.get("msgID") : "");
                            }
                            else
                            {
                                Log.d("ChatRenderProcessor", "doInBackground : hm : " + hm);
                                EngageUtils.saveMessageSummary(message.senderId != null ? message.senderId : String.valueOf(0),
                                        hm.containsKey("id") ? (String) hm.get("id") : "",
                                        "D",
                                        hm.containsKey("guid") ? (String) hm.get("guid") : "",
                                        message.conversation.key,
                                        hm.containsKey("msgID") ? (String) hm.get("msgID") : "");
                            }
                        }
                    }
                    if (message.conversation != null)
                    {
                        // The new message becomes the current request when the conversation
                        // already has one or has pending requests, except for message kinds 13, 18
                        // and 19.
                        if (message.conversation.currentRequest != null
                                || !message.conversation.requests.isEmpty())
                        {
                            if (!(message.msgKind == 13
                                    || message.msgKind == 19 || message.msgKind == 18))
                            {
                                message.conversation.currentRequest = message;
                            }
                        }
                    }

                    forwardPushEvent(hm);
                }


                // Storing the message and listener in the map lets the delivery step below and
                // later readers of the map reach them.
                hm.put("message", message);
                hm.put("listener", gotImListener);
            }
        }
        else
        {
            message = getTypingTextMessage(hm);

            Log.d("PushHandler", "run() : processing msg : " + message);

            if (message != null)
            {
                hm.put("message", message);
                hm.put("listener", gotImListener);
            }
        }

        Log.d("PushHandler", "run() : hm.containsKey(message) : " + hm.containsKey("message"));

        if (hm.containsKey("message"))
        {
            final ChatMessage deliveredMessage = (ChatMessage) hm.get("message");
            final Object listener = hm.get("listener");

            Log.d("PushHandler", "run() : hm.get(listener) " + hm.get("listener"));

            // Delivery needs a live activity; the runnable runs on that activity's handler under
            // the shared lock, calling gotIM and then restoreMaState when the activity is the home
            // screen. The activity reference is read again when the runnable runs.
            if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null && EngageUiUtils.isActivityAlive(BaseActivity.activityReference.get()))
            {
                BaseActivity.activityReference.get().handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        synchronized (lock)
                        {
                            if (listener != null)
                            {
                                Log.d("PushHandler", "run() : call gotIM");
                                ((ItemCallback) listener).gotIM(deliveredMessage);
                            }

                            if (BaseActivity.activityReference.get() instanceof HomeScreen)
                            {
                                ((HomeScreen) BaseActivity.activityReference.get()).restoreMaState();
                            }
                        }
                    }
                });
            }
        }


        // The result is false, so dispatchPush returns false for chat pushes and gotPush2 does not
        // forward the map again.
        return false;
    }

    /**
     * Applies a change-set push to its conversation through ConversationCache and returns the
     * resulting message, or null when no PushService is running.
     */
    protected ChatMessage getTypingTextMessage(HashMap hm)
    {
        Log.d("PushHandler", "getTypingTextMessage : BEGIN");
        if (PushService.getInstance() != null)
        {
            return ConversationCache.getInstance().applyChangeset(hm, PushService.getInstance().getApplicationContext());
        }
        return null;
    }

    /**
     * Presence pushes of type 8 are handed whole to ColleagueCache.
     */
    protected void handleStatusPush(HashMap hm, Context context)
    {
        ColleagueCache.getInstance().handlePushPresence(hm);

    }

    /**
     * Applies the current user's custom presence from the endpoint push: "presence_id" must be
     * numeric when "custom_presence" is present, and a blank text is replaced by the standard text
     * for that code. The cached colleague entry and selfContact both get the code and text, the
     * colleague list is re-sorted by presence, and "self_presence" is set to Online.
     */
    protected void handleCustomPresence(HashMap hm)
    {
        if (hm.containsKey("custom_presence"))
        {
            String presence_text = (String) hm.get("custom_presence");
            int presence_code = Integer.parseInt((String) hm.get("presence_id"));

            Series contact = ColleagueCache.getInstance().getColleague(Engage.currentUserId);
            if (presence_text == null || presence_text.isEmpty())
            {
                presence_text = EngageUtils.getPresenceText(presence_code);
            }
            if (contact != null)
            {
                // The cast keeps the low 8 bits, so codes above 127 turn negative; 200 becomes
                // -56.
                contact.presenceCode = (byte) presence_code;
                contact.presenceText = presence_text;

            }
            if (Engage.selfContact != null)
            {

                Engage.selfContact.presenceCode = (byte) presence_code;
                Engage.selfContact.presenceText = presence_text;
            }

            EngageCache.sortContactsByPresence(ColleagueCache.getInstance().colleagues);

            // Needs a running PushService for its preferences.
            SharedPreferences sharedPref = PushService.getInstance().getSharedPreferences(AppConstants.pulsePrefName, 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("self_presence", "Online");
            editor.commit();
        }
    }

    /**
     * Passes the map to PushService.handlePush when the service runs; gotPush2 uses this after
     * dispatch.
     */
    protected void forwardPush(HashMap hm)
    {
        if (PushService.getInstance() != null)
        {
            PushService.getInstance().handlePush(hm);
        }
    }

    /**
     * Same hand-over as forwardPush, used by processMessage for chat messages.
     */
    protected void forwardPushEvent(HashMap hm)
    {
        if (PushService.getInstance() != null)
        {
            PushService.getInstance().handlePush(hm);
        }
    }
}
