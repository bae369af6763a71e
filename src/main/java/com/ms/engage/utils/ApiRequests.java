package com.ms.engage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.communication.PushService;
import com.ms.engage.communication.XmlRequestEncoder;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.BaseActivity;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import app.network.Interceptor2;
import app.network.core.Listener;

/*
 * Static request builders for the server API: URL construction and the calls that queue them.
 */
public class ApiRequests {

    /**
     * With flag "0", a limit of 20 or more is used as given and anything smaller falls back to 20:
     * (50,"0") gives "50", (10,"0") gives "20". Any other flag always gives "20". A null flag
     * throws.
     */
    private static String buildLimit(int limit, String flag) {
        String count = "20";
        if (!flag.equals("0")) {
            return count;
        }
        if (limit != 0 && limit >= 20) {
            count = "" + limit;
        }
        return count;
    }

    /**
     * offset is sent as the page number, not as a row offset. For role "mine", offset 2 and count
     * 20 the query is "?filter=mine&limit=20&page=2". Values are appended as given.
     */
    private static String buildTasksUrl(int mode, String role, int offset, int count) {
        String url = Constants.BASE_URL + "tasks/new_index.json";
        url += "?filter=" + role;
        url += "&limit=" + count;
        url += "&page=" + offset;
        return url;
    }

    private static String buildProjectTasksUrl(int mode, String role, int offset, String projectId, int count) {
        String url = Constants.BASE_URL + "projects/" + projectId + "/tasks/new_index.json";
        url += "?filter=" + role;
        url += "&limit=" + count;
        url += "&page=" + offset;
        return url;
    }

    /**
     * 314 is a post, 315 a wiki (v2 path with emoji when enabled) and 316 a site page. Any other
     * type returns the bare BASE_URL.
     */
    private static String buildPostUrl(int postType, String postId, Context ctx) {
        String url = Constants.BASE_URL;

        switch (postType) {
            case 314:
                url = url + "posts/" + postId + ".json" + "?allowEmoji=true";
                break;
            case 315:
                if (EngageUtils.isWikiV2Enabled(ctx)) {
                    url = url + "v2/wikis/" + postId + ".json?allowEmoji=true";
                } else {
                    url = url + "wikis/" + postId + ".json";
                }
                break;
            case 316:
                url = url + "site_pages/" + postId + ".json";
                break;
        }

        return url;
    }

    public static void updateMobileDevice(Context ctx) {
        String url = Constants.BASE_URL + "users/update_mobile_device.json";
        String[] arrData;
        boolean isEnabled = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        String enable;
        // From API 19 the system notification state is used. Older versions read the stored
        // preference, which defaults to true.
        if(Build.VERSION.SDK_INT >= 19)
            enable = !isEnabled ? "false" : "true";
        else
            enable = !ctx.getSharedPreferences(Constants.PREFS_NAME, 0).getBoolean("push_notification_pref", true) ? "false" : "true";
        String appname;
        appname = EngageApp.getAppType() == 6 ? "OfficeChat" : "MangoMobile";
        // The field order is fixed: app name, app version, device id, device token, platform,
        // notification flag, OS version. App type 6 picks the first name and every other type the
        // second.
        arrData = new String[]{appname,
                EngageUtils.getAppVersion(ctx),
                EngageUtils.getDeviceId(ctx),
                EngageUtils.getDeviceToken(ctx),
                "android",
                enable,
                EngageUtils.getOsVersion()};
        NetworkRequest obj = new NetworkRequest(1, "PUT", url,
                EngageUtils.getRequestHeaders(), 303, arrData, EngageUtils.getTransactionListener(),
                null, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(obj);
    }

    public static void sendMessagingRegistration(Context context, String msg) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Registration encodes type 5 with "false" in the sixth field. sendMessagingSubscribe
        // encodes type 293 with "true" there; the rest of the payload is the same.
        String requestdata = XmlRequestEncoder.getInstance().encode3(5, new String[]{Engage.domain, Engage.userId, Engage.sessionId, EngageUtils.getDeviceId(context),
                EngageUtils.getDeviceToken(context), "false", EngageUtils.getOsVersion(), EngageUtils.getAppVersion(context), notificationManager.areNotificationsEnabled() + ""});
        String url = Constants.BASE_URL + "httpsMessaging";
        String[] arrData = new String[]{Engage.domain, Engage.userId, requestdata};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(),
                5, arrData, EngageUtils.getTransactionListener(), null,
                1);
        // Messaging requests go through addHttpMsg, not the ordinary REST queue.
        TransactionQManager.getInstance().addHttpMsg(send);
        // The pending-subscribe flag is cleared as soon as the request is queued, not when it
        // succeeds.
        EngageCache.pendingSubscribe = false;
    }

    public static void sendNotificationSettings(Context context, Interceptor2 obj, boolean nsvalue, Listener callee) {
        String[] arrData;
        String url = Constants.NOTIFICATION_SETTINGS_URL;
        // When notifications are off, only token, OS version, device id and the flag are sent.
        // When they are on, the full list goes out with every preference defaulting to true. The
        // server reads these by position, so the literal "false" and "" entries keep their slots,
        // and reordering any entry shifts every field after it.
        if (!nsvalue) {
            arrData = new String[]{EngageUtils.getDeviceToken(context), EngageUtils.getOsVersion(), EngageUtils.getDeviceId(context.getApplicationContext()), nsvalue + ""};
        } else {
            SharedPreferences prefences = context.getSharedPreferences(Constants.PREFS_NAME, 0);
            arrData = new String[]{EngageUtils.getDeviceToken(context), EngageUtils.getOsVersion(), EngageUtils.getDeviceId(context.getApplicationContext()),
                        nsvalue + "",
                        prefences.getBoolean("status_updates_val_pref", true) + "",
                        prefences.getBoolean("colleague_wall_updates_val_pref", true) + "",
                        prefences.getBoolean("send_direct_messages", true) + "",// directMessage
                        prefences.getBoolean("team_wall_updates_val_pref", true) + "",
                        "false",
                        prefences.getBoolean("task_updates_val_pref", true) + "",
                        prefences.getBoolean("app_feeds_val_pref", true) + "",         // appFeeds pref
                        prefences.getBoolean("file_updates_val_pref", true) + "",         // fileUpdates pref
                        prefences.getBoolean("team_chats_val_pref", true) + "",         // teamChats pref
                        prefences.getBoolean("one_o_one_val_pref", true) + "",         // oneOnOneMeetings pref
                        "false",
                        "",
                        "",
                        prefences.getBoolean("primary_updates_val_pref", true) + "",
                        prefences.getBoolean("secondary_updates_val_pref", true) + "",
                        prefences.getBoolean("mention_updates_val_pref", true) + ""};
        }

        NetworkRequest send = new NetworkRequest(1, "POST", url,
                EngageUtils.getRequestHeaders(), 132, arrData,
                callee, obj, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void sendMessagingSubscribe(Context c, Listener callee) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(c);
        String requestdata = XmlRequestEncoder.getInstance().encode3(293, new String[]{Engage.domain, Engage.userId, Engage.sessionId, EngageUtils.getDeviceId(c), EngageUtils.getDeviceToken(c)
                , "true", EngageUtils.getOsVersion(), EngageUtils.getAppVersion(c), notificationManager.areNotificationsEnabled() + ""});
        String url = Constants.BASE_URL + "httpsMessaging";
        String[] arrData = new String[]{Engage.domain, Engage.userId, requestdata};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(),
                293, arrData, callee, null,
                1);
        TransactionQManager.getInstance().addHttpMsg(send);
        EngageCache.pendingSubscribe = false;
    }

    public static void sendWallPost(FeedEntry entry, Interceptor2 obj, String mValue){
        NetworkRequest send = new NetworkRequest(1, "POST", Constants.WALL_POST_URL, EngageUtils.getRequestHeaders(), 103, new String[1], EngageCache.communicator, obj, entry);

        ArrayList<String> joinedParticipants = new ArrayList<>();

        if(entry.members != null && entry.members.size() > 0){

            ColleagueCache.getInstance();
            // Participant ids are collected only when the colleague cache is loaded. Otherwise the
            // list stays empty and an empty list is joined. Members with a null or empty id are
            // skipped.
            if(ColleagueCache.colleagues != null){
                Enumeration<UserProfile> members = entry.members.elements();
                while (members.hasMoreElements()) {
                    UserProfile member = members.nextElement();
                    if(member != null && member.id != null && !member.id.isEmpty())
                        joinedParticipants.add(member.id);
                }
            }
        }

        String joinedParticipantsStr = EngageUiUtils.joinWithColons(joinedParticipants);
        // params[0] is the request id, so the request object has to exist before this array is
        // built; the one-slot array passed to the constructor is replaced here.
        send.params = new String[] {send.requestId + "",
                entry.message,
                entry.wallId,
                (entry.statusCode == -1 ? "" : entry.statusCode + ""),
                entry.statusText,
                (entry.total == -1 ? "" : entry.total + ""),
                entry.label,
                entry.messageType, entry.visibility, entry.wallType
                ,entry.color,entry.title, joinedParticipantsStr, entry.startDate, entry.body, entry.comment, entry.createdBy, mValue};
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void likeAttachment(MailMessage msg, Interceptor2 obj) {
        String url = Constants.BASE_URL + "likes.json";
        String[] arrData = new String[]{msg.id, "Attachment"};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(),
                347, arrData, EngageCache.communicator, obj, msg, 1);
        // The like is applied locally before the request is queued.
        msg.isLiked = true;
        msg.likeCount++;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void editComment(MailThread MT, String content, String oldComment, String type, boolean from, Interceptor2 obj, String attachments) {
        HashMap<String, Object> localScopeObj = new HashMap<>();

        String[] arrData;
        // Only the first attachment id of the comment is sent, or "" when there is none.
        arrData = new String[]{content, type, MT.attachmentIds == null || MT.attachmentIds.isEmpty() ? "" : MT.attachmentIds.get(0), attachments != null ? attachments : ""};

        String url = Constants.BASE_URL + Constants.COMMENTS_PATH + MT.id + ".json";

        NetworkRequest send = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 219, arrData, EngageCache.communicator, obj, null, 1);
        // The comment, its previous text and the edit flag travel with the request under these
        // keys. The "from" argument is stored as "isEdited".
        localScopeObj.put("comment", MT);
        localScopeObj.put("oldMessage", oldComment);
        localScopeObj.put("isEdited", from);
        send.extraInfo = localScopeObj;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void likeComment(MailThread comment, Interceptor2 obj){
        NetworkRequest send = new NetworkRequest(1, "POST", Constants.BASE_URL + Constants.COMMENTS_PATH + comment.id + Constants.LIKE_SUFFIX, EngageUtils.getRequestHeaders(), 123, new String[]{}, EngageCache.communicator, obj, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
        comment.isLiked = true;
        comment.likeCount++;

        HashMap<String, Object> tuple = new HashMap<>();
        tuple.put("comment", comment);
        tuple.put("type", "Like");
        send.extraInfo = tuple;
    }

    public static void deleteComment(MailThread comment, Interceptor2 obj, String dataType){
        String url = Constants.BASE_URL + Constants.COMMENTS_PATH + comment.id + ".json";
        String[] arrData = new String[]{comment.parentId, dataType, comment.parentType};
        NetworkRequest send = new NetworkRequest(1, "DELETE",
                url, EngageUtils.getRequestHeaders(), 9, arrData,
                EngageCache.communicator, obj, comment.id, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    /**
     * "ALL" sends no type query and is counted as a Like. Any other unrecognised type still sends
     * "?type=" plus that value, but changes no flag or count. Both the passed entry and the
     * FeedCache item with the same feedId, if there is one, are updated before the request is
     * queued.
     */
    public static void reactToPost(BaseItem entry, Interceptor2 obj, String type) {
        String url = Constants.BASE_URL + Constants.FEEDS_PATH + entry.feedId+ Constants.LIKE_SUFFIX;
        if(!type.equals("ALL"))
            url += "?type="+type;
        FeedItem entry2 = FeedCache.getInstance().findItem(entry.feedId);
        NetworkRequest send = new NetworkRequest(1, "POST", url,
                EngageUtils.getRequestHeaders(), 6, new String[]{},
                EngageCache.communicator, obj, null, 1);

        if(type.equals("Like")){
            entry.isLiked = true;
            entry.likeCount++;
            if(entry2 != null){
                entry2.isLiked = true;
                entry2.likeCount++;
            }
        } else if(type.equals("SuperLike")){
            entry.isSuperLiked = true;
            entry.superLikeCount++;
            if(entry2 != null){
                entry2.isSuperLiked = true;
                entry2.superLikeCount++;
            }
        } else if(type.equals("Haha")){
            entry.isHaha = true;
            entry.hahaCount++;
            if(entry2 != null){
                entry2.isHaha = true;
                entry2.hahaCount++;
            }
        } else if(type.equals("Yay")){
            entry.isYay = true;
            entry.yayCount++;
            if(entry2 != null){
                entry2.isYay = true;
                entry2.yayCount++;
            }
        } else if(type.equals("Wow")){
            entry.isWow = true;
            entry.wowCount++;
            if(entry2 != null){
                entry2.isWow = true;
                entry2.wowCount++;
            }
        } else if(type.equals("Sad")){
            entry.isSad = true;
            entry.sadCount++;
            if(entry2 != null){
                entry2.isSad = true;
                entry2.sadCount++;
            }
        } else if(type.equals("ALL")){
            entry.isLiked = true;
            entry.likeCount++;
            if(entry2 != null){
                entry2.isLiked = true;
                entry2.likeCount++;
            }
        }

        HashMap<String, Object> tuple = new HashMap<>();
        tuple.put("post", entry);
        tuple.put("type", type);
        send.extraInfo = tuple;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    /**
     * Sends only when the "last_logged_in" preference is stored as false; a missing preference
     * reads as true, so nothing is sent. HTTPS messaging mode goes through sendHttpsMessage;
     * otherwise PushService is used, and if it has no instance the message is dropped.
     */
    public static void sendPushOrQueue(ChatMessage message, String[] params) {
        Context c = EngageApp.contextRef.get();
        SharedPreferences prefs = c.getSharedPreferences(Constants.LOGIN_PREFS_NAME, 0);
        boolean isAvaiable = prefs.getBoolean("last_logged_in", true);
        if (!isAvaiable) {
            if (EngageCache.httpMessagingMode) {
                sendHttpsMessage(params, message);
            } else {
                PushService obj = PushService.getInstance();
                if(obj!=null)
                    obj.sendTypingStatus2(params, message);
            }
        }
    }

    public static void createTodo(TodoItem todo, Interceptor2 obj){
        String[] arrData = new String[]{Engage.userId, todo.name, "0"};
        NetworkRequest send = new NetworkRequest(1, "POST", Constants.BASE_URL + "todos.json", EngageUtils.getRequestHeaders(),
                163, arrData, EngageCache.communicator, obj, todo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
        AppFlags.insertTodo(todo, AppFlags.todoList.size()-1);
    }

    public static void updatePoll(FeedItem entry, String title, String poll_type, String message, String prevMessage, String prevTime, String prevComment, Interceptor2 obj, String users) {
        String[] arrData;
        arrData = new String[]{poll_type, title, message, users};
        String url = Constants.BASE_URL + Constants.FEEDS_PATH + "poll/" + entry.feedId + ".json";
        HashMap<String, Object> localScopeObj = new HashMap<>();
        localScopeObj.put("feed", entry);
        localScopeObj.put("prevMessage", prevMessage);
        localScopeObj.put("prevTime", prevTime);
        localScopeObj.put("prevAllowComment", prevComment);
        // Unlike editFeedMessage, the previous values go in as the request object rather than as
        // extraInfo. prevComment is stored under "prevAllowComment".
        NetworkRequest send = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 332, arrData, EngageCache.communicator, obj, localScopeObj, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void editFeedMessage(FeedItem entry, String title, String oldMessage, String vstr, String prevMessage, String prevTime, String prevComment, boolean isPoll, Interceptor2 obj, String users) {
        HashMap<String, Object> localScopeObj = new HashMap<>();
        String[] arrData;
        // users must not be null. An empty users string sends six fields, and a non-empty one adds
        // it as the seventh. Only the first attachment id is sent.
        if (users.isEmpty())
            arrData = new String[]{title, vstr, prevMessage, prevTime, prevComment, entry.attachmentIds != null && !entry.attachmentIds.isEmpty() ? entry.attachmentIds.get(0) : ""};
        else
            arrData = new String[]{title, vstr, prevMessage, prevTime, prevComment, entry.attachmentIds != null && !entry.attachmentIds.isEmpty() ? entry.attachmentIds.get(0) : "", users};
        String url = Constants.BASE_URL + Constants.FEEDS_PATH + entry.feedId + ".json";
        NetworkRequest send = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 216, arrData, EngageCache.communicator, obj, null, 1);
        localScopeObj.put("feed", entry);
        localScopeObj.put("oldMessage", oldMessage);
        localScopeObj.put("isEdited", isPoll);
        send.extraInfo = localScopeObj;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void deleteFeed(FeedItem feedItem, String eu, Interceptor2 obj){
        String url = Constants.BASE_URL + Constants.FEEDS_PATH + feedItem.feedId + ".json";
        String[] arrData = new String[]{eu};
        // Same endpoint and request code as deleteFeedById; this variant also sends eu.
        NetworkRequest send = new NetworkRequest(1, "DELETE", url, EngageUtils.getRequestHeaders(), 7, arrData, EngageCache.communicator, obj, feedItem.feedId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void deleteFeedById(FeedItem feedItem, Interceptor2 obj){
        String url = Constants.BASE_URL + Constants.FEEDS_PATH + feedItem.feedId + ".json";
        NetworkRequest send = new NetworkRequest(1, "DELETE", url, EngageUtils.getRequestHeaders(), 7, new String[]{}, EngageCache.communicator, obj, feedItem.feedId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    /**
     * Same pattern as reactToPost, but the second copy comes from EngageCache and extraInfo stores
     * the item under "feed" instead of "post".
     */
    public static void reactToFeed(FeedItem entry, Interceptor2 obj, String type) {
        String url = Constants.BASE_URL + Constants.FEEDS_PATH + entry.feedId + Constants.LIKE_SUFFIX;
        if(!type.equals("ALL"))
            url += "?type="+type;
        EngageCache.getInstance();
        BaseItem entry2 = EngageCache.findEntryByKey(entry.feedId);
        NetworkRequest send = new NetworkRequest(1, "POST", url,
                EngageUtils.getRequestHeaders(), 6, new String[]{},
                EngageCache.communicator, obj, null, 1);

        if(type.equals("Like")){
            entry.isLiked = true;
            entry.likeCount++;
            if(entry2 != null){
                entry2.isLiked = true;
                entry2.likeCount++;
            }
        } else if(type.equals("SuperLike")){
            entry.isSuperLiked = true;
            entry.superLikeCount++;
            if(entry2 != null){
                entry2.isSuperLiked = true;
                entry2.superLikeCount++;
            }
        } else if(type.equals("Haha")){
            entry.isHaha = true;
            entry.hahaCount++;
            if(entry2 != null){
                entry2.isHaha = true;
                entry2.hahaCount++;
            }
        } else if(type.equals("Yay")){
            entry.isYay = true;
            entry.yayCount++;
            if(entry2 != null){
                entry2.isYay = true;
                entry2.yayCount++;
            }
        } else if(type.equals("Wow")){
            entry.isWow = true;
            entry.wowCount++;
            if(entry2 != null){
                entry2.isWow = true;
                entry2.wowCount++;
            }
        } else if(type.equals("Sad")){
            entry.isSad = true;
            entry.sadCount++;
            if(entry2 != null){
                entry2.isSad = true;
                entry2.sadCount++;
            }
        } else if(type.equals("ALL")){
            entry.isLiked = true;
            entry.likeCount++;
            if(entry2 != null){
                entry2.isLiked = true;
                entry2.likeCount++;
            }
        }

        HashMap<String, Object> tuple = new HashMap<>();
        tuple.put("feed", entry);
        tuple.put("type", type);
        send.extraInfo = tuple;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void requestVcard(ListenerRequest callee, String url, MailMessage message)
    {
        message.downloadUrl = Constants.BASE_URL + "/v2/users/" + url + ".json?get_vcard=true";
        message.mimeType = "text/x-vcard";

        // states 0 and 1 mean a download is already under way or queued
        if (message.downloadState != 1 && message.downloadState != 0) {
            message.downloadCancelled = false;
            TransactionQManager.getInstance().addDownloadAttachment(callee, message);
        }
    }

    public static void requestPostVoice(String postId) {
        String url = Constants.BASE_URL + "posts/" + postId + "/get_post_voice_data.json";
        NetworkRequest send = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 495, new String[]{}, EngageCache.communicator
                , (Interceptor2) BaseActivity.getActivityReference().get(), "POSTCATEGORY", 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void requestWall(String wall, int offset, String si, String filter, Interceptor2 obj, String msgFilter) {
        String url;
        // For wall "42" at offset 0 with an empty msgFilter this gives BASE_URL +
        // "feeds/wall.json?all_comments=N&wall_user_id=42&offset=0". msgFilter is appended as is,
        // so it must start with "&" and must not be null.
        url = Constants.BASE_URL + "feeds/wall.json?all_comments=N&wall_user_id=" + wall + "&offset=" + offset;
        if(!msgFilter.isEmpty())
            url += msgFilter;
        // The updated_from bound is added only for later pages; the first page is requested
        // without it.
        if (offset != 0)
            url += "&updated_from=" + si;

        NetworkRequest obj2 = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 58, new String[]{Engage.userId, offset + "", "20", "2", filter}, EngageCache.communicator, obj, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(obj2);
    }

    public static void closePoll(String id, int msgId, Interceptor2 obj) {
        String url;
        String[] arrData;
        FeedItem feedItem = FeedCache.getInstance().findItem(id);
        arrData = new String[]{feedItem != null && feedItem.pollCategory != null ? feedItem.pollCategory : ""};
        // msgId 333 closes the poll and any other value reopens it. The same msgId is also the
        // request code. When the poll is not cached, the category is sent as "".
        url = Constants.BASE_URL + Constants.FEEDS_PATH + "poll/" + id + (msgId == 333 ? "/close" : "/reopen") + ".json";
        NetworkRequest send = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), msgId, arrData, EngageCache.communicator, obj, id, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void requestMentions(String entryId, int type, Interceptor2 obj, int offset, String objId) {
        String[] arrData = new String[]{Engage.userId, "0", "20", "2", entryId};
        String url = Constants.BASE_URL + "groups/" + entryId + "/wall/mentions.json?all_comments=N";
        // Type 1 uses the project wall, type 3 the department wall, and any other type the group
        // wall.
        if (type == 1)
        {
            url = Constants.BASE_URL + "projects/" + entryId + "/wall/mentions.json?all_comments=N";
        }
        else if (type == 3)
        {
            url = Constants.BASE_URL + "departments/" + entryId + "/wall/mentions.json?all_comments=N";
        }
        // Paging parameters are added only past the first page. The offset is also stored in
        // extraInfo, while arrData always carries "0".
        if (offset != 0)
            url += "&offset=" + offset + "&updated_from=" + objId;
        NetworkRequest obj2 = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 402, arrData, EngageCache.communicator, obj, null, 1);
        obj2.extraInfo = offset;
        TransactionQManager.getInstance().addRoRToQueue2(obj2);
    }

    /**
     * Send the chat message
     */
    public static void sendChat(String message_chat, Context applicationContext, Interceptor2 object) {
        String url = Constants.BASE_URL + "chats.json";
        // A null message queues nothing.
        if (message_chat != null) {
            String[] arrData = new String[]{Engage.userId, message_chat};
            NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 257, arrData, EngageUtils.getTransactionListener(), object, message_chat, 1);
            TransactionQManager.getInstance().addRoRToQueue2(send);
        }
    }

    /**
     * Send message acknowledge
     */
    public static void acknowledgeMessage(String m, ChatMessage chatMsg, String category, Interceptor2 obj) {
        String url = Constants.BASE_URL + "workflows/acknowledge_message.json";
        String[] arrData = new String[]{chatMsg.id, category, "false", m};
        // The third field is "true" only in HTTPS messaging mode.
        if (EngageCache.httpMessagingMode)
            arrData[2] = "true";
        String[] ackFields = new String[]{chatMsg.id, m};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 279, arrData, EngageUtils.getTransactionListener(), obj, ackFields, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void sendSubscribe(String obj1, String obj2) {
        Log.d("RequestUtility", "sendSubscribeOverHttp : BEGIN");
        String url = Constants.BASE_URL + "httpsMessaging";
        String[] arrData = new String[]{Engage.domain, Engage.userId, obj1};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 4, arrData, EngageUtils.getTransactionListener(), obj2, 1);
        // Unlike sendMessagingSubscribe, this leaves EngageCache.pendingSubscribe unchanged.
        TransactionQManager.getInstance().addHttpMsg(send);
    }

}
