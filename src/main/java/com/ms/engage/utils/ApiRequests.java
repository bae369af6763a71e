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
import app.network.Listener;
import android.text.TextUtils;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.DirectMessageFeed;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model2.SitePage;
import java.util.Hashtable;
import java.util.Vector;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.ShareInfo;
import app.chat.Book;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.TodoItem.TodoHeader;
import com.ms.engage.model.Contact;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.ui.ReactionListFragment;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import app.network.Request2;
import app.chat.Record;
import android.util.Base64;
import java.util.Locale;

/*
 * Static request builders for the server API: URL construction and the calls that queue them.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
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
        String url = AppConstants.apiBaseUrl + "tasks/new_index.json";
        url += "?filter=" + role;
        url += "&limit=" + count;
        url += "&page=" + offset;
        return url;
    }

    private static String buildProjectTasksUrl(int mode, String role, int offset, String projectId, int count) {
        String url = AppConstants.apiBaseUrl + "projects/" + projectId + "/tasks/new_index.json";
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
        String url = AppConstants.apiBaseUrl;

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
        String url = AppConstants.apiBaseUrl + "users/update_mobile_device.json";
        String[] arrData;
        boolean isEnabled = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        String enable;
        // From API 19 the system notification state is used. Older versions read the stored
        // preference, which defaults to true.
        if(Build.VERSION.SDK_INT >= 19)
            enable = !isEnabled ? "false" : "true";
        else
            enable = !ctx.getSharedPreferences(AppConstants.PREFS_NAME, 0).getBoolean("push_notification_pref", true) ? "false" : "true";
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
        NetworkRequest request = new NetworkRequest(1, "PUT", url,
                EngageUtils.getRequestHeaders(), 303, arrData, EngageUtils.getTransactionListener(),
                null, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void sendMessagingRegistration(Context context, String msg) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Registration encodes type 5 with "false" in the sixth field. sendMessagingSubscribe
        // encodes type 293 with "true" there; the rest of the payload is the same.
        String requestdata = XmlRequestEncoder.getInstance().encode3(5, new String[]{Engage.domain, Engage.userId, Engage.sessionId, EngageUtils.getDeviceId(context),
                EngageUtils.getDeviceToken(context), "false", EngageUtils.getOsVersion(), EngageUtils.getAppVersion(context), notificationManager.areNotificationsEnabled() + ""});
        String url = AppConstants.apiBaseUrl + "httpsMessaging";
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

    public static void sendNotificationSettings(Context context, Interceptor2 callback, boolean enabled, Listener callee) {
        String[] arrData;
        String url = AppConstants.NOTIFICATION_SETTINGS_URL;
        // When notifications are off, only token, OS version, device id and the flag are sent.
        // When they are on, the full list goes out with every preference defaulting to true. The
        // server reads these by position, so the literal "false" and "" entries keep their slots,
        // and reordering any entry shifts every field after it.
        if (!enabled) {
            arrData = new String[]{EngageUtils.getDeviceToken(context), EngageUtils.getOsVersion(), EngageUtils.getDeviceId(context.getApplicationContext()), enabled + ""};
        } else {
            SharedPreferences prefences = context.getSharedPreferences(AppConstants.PREFS_NAME, 0);
            arrData = new String[]{EngageUtils.getDeviceToken(context), EngageUtils.getOsVersion(), EngageUtils.getDeviceId(context.getApplicationContext()),
                        enabled + "",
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
                callee, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void sendMessagingSubscribe(Context c, Listener callee) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(c);
        String requestdata = XmlRequestEncoder.getInstance().encode3(293, new String[]{Engage.domain, Engage.userId, Engage.sessionId, EngageUtils.getDeviceId(c), EngageUtils.getDeviceToken(c)
                , "true", EngageUtils.getOsVersion(), EngageUtils.getAppVersion(c), notificationManager.areNotificationsEnabled() + ""});
        String url = AppConstants.apiBaseUrl + "httpsMessaging";
        String[] arrData = new String[]{Engage.domain, Engage.userId, requestdata};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(),
                293, arrData, callee, null,
                1);
        TransactionQManager.getInstance().addHttpMsg(send);
        EngageCache.pendingSubscribe = false;
    }

    public static void sendWallPost(FeedEntry entry, Interceptor2 callback, String fileIds){
        NetworkRequest send = new NetworkRequest(1, "POST", AppConstants.WALL_POST_URL, EngageUtils.getRequestHeaders(), 103, new String[1], EngageCache.communicator, callback, entry);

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
                ,entry.color,entry.title, joinedParticipantsStr, entry.startDate, entry.body, entry.comment, entry.createdBy, fileIds};
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void likeAttachment(MailMessage msg, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "likes.json";
        String[] arrData = new String[]{msg.id, "Attachment"};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(),
                347, arrData, EngageCache.communicator, callback, msg, 1);
        // The like is applied locally before the request is queued.
        msg.isLiked = true;
        msg.likeCount++;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void editComment(MailThread comment, String content, String oldComment, String type, boolean from, Interceptor2 callback, String attachments) {
        HashMap<String, Object> localScopeObj = new HashMap<>();

        String[] arrData;
        // Only the first attachment id of the comment is sent, or "" when there is none.
        arrData = new String[]{content, type, comment.attachmentIds == null || comment.attachmentIds.isEmpty() ? "" : comment.attachmentIds.split(",")[0], attachments != null ? attachments : ""};

        String url = AppConstants.apiBaseUrl + AppConstants.COMMENTS_PATH + comment.id + ".json";

        NetworkRequest send = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 219, arrData, EngageCache.communicator, callback, null, 1);
        // The comment, its previous text and the edit flag travel with the request under these
        // keys. The "from" argument is stored as "isEdited".
        localScopeObj.put("comment", comment);
        localScopeObj.put("oldMessage", oldComment);
        localScopeObj.put("isEdited", from);
        send.extraInfo = localScopeObj;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void likeComment(MailThread comment, Interceptor2 callback){
        NetworkRequest send = new NetworkRequest(1, "POST", AppConstants.apiBaseUrl + AppConstants.COMMENTS_PATH + comment.id + AppConstants.LIKE_SUFFIX, EngageUtils.getRequestHeaders(), 123, new String[]{}, EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
        comment.isLiked = true;
        comment.likeCount++;

        HashMap<String, Object> tuple = new HashMap<>();
        tuple.put("comment", comment);
        tuple.put("type", "Like");
        send.extraInfo = tuple;
    }

    public static void deleteComment(MailThread comment, Interceptor2 callback, String dataType){
        String url = AppConstants.apiBaseUrl + AppConstants.COMMENTS_PATH + comment.id + ".json";
        String[] arrData = new String[]{comment.parentId, dataType, comment.parentType};
        NetworkRequest send = new NetworkRequest(1, "DELETE",
                url, EngageUtils.getRequestHeaders(), 9, arrData,
                EngageCache.communicator, callback, comment.id, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    /**
     * "ALL" sends no type query and is counted as a Like. Any other unrecognised type still sends
     * "?type=" plus that value, but changes no flag or count. Both the passed entry and the
     * FeedCache item with the same feedId, if there is one, are updated before the request is
     * queued.
     */
    public static void reactToPost(BaseItem entry, Interceptor2 callback, String type) {
        String url = AppConstants.apiBaseUrl + AppConstants.FEEDS_PATH + entry.feedId+ AppConstants.LIKE_SUFFIX;
        if(!type.equals("ALL"))
            url += "?type="+type;
        FeedItem entry2 = FeedCache.getInstance().findItem(entry.feedId);
        NetworkRequest send = new NetworkRequest(1, "POST", url,
                EngageUtils.getRequestHeaders(), 6, new String[]{},
                EngageCache.communicator, callback, null, 1);

        if(type.equals("Like")){
            entry.isLiked = true;
            entry.likeCount++;
            if(entry2 != null){
                entry2.isLiked = "true";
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
                entry2.isLiked = "true";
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
        SharedPreferences prefs = c.getSharedPreferences(AppConstants.LOGIN_PREFS_NAME, 0);
        boolean isAvaiable = prefs.getBoolean("last_logged_in", true);
        if (!isAvaiable) {
            if (EngageCache.httpMessagingMode) {
                sendHttpsMessage(params, message);
            } else {
                PushService pushService = PushService.getInstance();
                if(pushService!=null)
                    pushService.sendTypingStatus2(params, message);
            }
        }
    }

    public static void createTodo(TodoItem todo, Interceptor2 callback){
        String[] arrData = new String[]{Engage.userId, todo.name, "0"};
        NetworkRequest send = new NetworkRequest(1, "POST", AppConstants.apiBaseUrl + "todos.json", EngageUtils.getRequestHeaders(),
                163, arrData, EngageCache.communicator, callback, todo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
        AppFlags.insertTodo(todo, AppFlags.todoList.size()-1);
    }

    public static void updatePoll(FeedItem entry, String title, String poll_type, String message, String prevMessage, String prevTime, String prevComment, Interceptor2 callback, String users) {
        String[] arrData;
        arrData = new String[]{poll_type, title, message, users};
        String url = AppConstants.apiBaseUrl + AppConstants.FEEDS_PATH + "poll/" + entry.feedId + ".json";
        HashMap<String, Object> localScopeObj = new HashMap<>();
        localScopeObj.put("feed", entry);
        localScopeObj.put("prevMessage", prevMessage);
        localScopeObj.put("prevTime", prevTime);
        localScopeObj.put("prevAllowComment", prevComment);
        // Unlike editFeedMessage, the previous values go in as the request object rather than as
        // extraInfo. prevComment is stored under "prevAllowComment".
        NetworkRequest send = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 332, arrData, EngageCache.communicator, callback, localScopeObj, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void editFeedMessage(FeedItem entry, String title, String oldMessage, String message, String prevMessage, String prevTime, String prevComment, boolean isPoll, Interceptor2 callback, String users) {
        HashMap<String, Object> localScopeObj = new HashMap<>();
        String[] arrData;
        // users must not be null. An empty users string sends six fields, and a non-empty one adds
        // it as the seventh. Only the first attachment id is sent.
        if (users.isEmpty())
            arrData = new String[]{title, message, prevMessage, prevTime, prevComment, entry.attachmentIds != null && !entry.attachmentIds.isEmpty() ? entry.attachmentIds.split(",")[0] : ""};
        else
            arrData = new String[]{title, message, prevMessage, prevTime, prevComment, entry.attachmentIds != null && !entry.attachmentIds.isEmpty() ? entry.attachmentIds.split(",")[0] : "", users};
        String url = AppConstants.apiBaseUrl + AppConstants.FEEDS_PATH + entry.feedId + ".json";
        NetworkRequest send = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 216, arrData, EngageCache.communicator, callback, null, 1);
        localScopeObj.put("feed", entry);
        localScopeObj.put("oldMessage", oldMessage);
        localScopeObj.put("isEdited", isPoll);
        send.extraInfo = localScopeObj;
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void deleteFeed(FeedItem feedItem, String projectId, Interceptor2 callback){
        String url = AppConstants.apiBaseUrl + AppConstants.FEEDS_PATH + feedItem.feedId + ".json";
        String[] arrData = new String[]{projectId};
        // Same endpoint and request code as deleteFeedById; this variant also sends projectId.
        NetworkRequest send = new NetworkRequest(1, "DELETE", url, EngageUtils.getRequestHeaders(), 7, arrData, EngageCache.communicator, callback, feedItem.feedId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void deleteFeedById(FeedItem feedItem, Interceptor2 callback){
        String url = AppConstants.apiBaseUrl + AppConstants.FEEDS_PATH + feedItem.feedId + ".json";
        NetworkRequest send = new NetworkRequest(1, "DELETE", url, EngageUtils.getRequestHeaders(), 7, new String[]{}, EngageCache.communicator, callback, feedItem.feedId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    /**
     * Same pattern as reactToPost, but the second copy comes from EngageCache and extraInfo stores
     * the item under "feed" instead of "post".
     */
    public static void reactToFeed(FeedItem entry, Interceptor2 callback, String type) {
        String url = AppConstants.apiBaseUrl + AppConstants.FEEDS_PATH + entry.feedId + AppConstants.LIKE_SUFFIX;
        if(!type.equals("ALL"))
            url += "?type="+type;
        EngageCache.getInstance();
        BaseItem entry2 = EngageCache.findEntryByKey(entry.feedId);
        NetworkRequest send = new NetworkRequest(1, "POST", url,
                EngageUtils.getRequestHeaders(), 6, new String[]{},
                EngageCache.communicator, callback, null, 1);

        if(type.equals("Like")){
            entry.isAnonymousFlag = true;
            entry.count++;
            if(entry2 != null){
                entry2.isLiked = true;
                entry2.likeCount++;
            }
        } else if(type.equals("SuperLike")){
            entry.isSuperLiked = true;
            entry.listId++;
            if(entry2 != null){
                entry2.isSuperLiked = true;
                entry2.superLikeCount++;
            }
        } else if(type.equals("Haha")){
            entry.isSent = true;
            entry.replyCount++;
            if(entry2 != null){
                entry2.isHaha = true;
                entry2.hahaCount++;
            }
        } else if(type.equals("Yay")){
            entry.isTagged = true;
            entry.likeCount++;
            if(entry2 != null){
                entry2.isYay = true;
                entry2.yayCount++;
            }
        } else if(type.equals("Wow")){
            entry.isUnread = true;
            entry.viewCount++;
            if(entry2 != null){
                entry2.isWow = true;
                entry2.wowCount++;
            }
        } else if(type.equals("Sad")){
            entry.isVoted = true;
            entry.pageIndex++;
            if(entry2 != null){
                entry2.isSad = true;
                entry2.sadCount++;
            }
        } else if(type.equals("ALL")){
            entry.isAnonymousFlag = true;
            entry.count++;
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
        message.downloadUrl = AppConstants.apiBaseUrl + "/v2/users/" + url + ".json?get_vcard=true";
        message.mimeType = "text/x-vcard";

        // states 0 and 1 mean a download is already under way or queued
        if (message.downloadState != 1 && message.downloadState != 0) {
            message.downloadCancelled = false;
            TransactionQManager.getInstance().addDownloadAttachment(callee, message);
        }
    }

    public static void requestPostVoice(String postId) {
        String url = AppConstants.apiBaseUrl + "posts/" + postId + "/get_post_voice_data.json";
        NetworkRequest send = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 495, new String[]{}, EngageCache.communicator
                , (Interceptor2) BaseActivity.getActivityReference().get(), "POSTCATEGORY", 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void requestWall(String wall, int offset, String updatedFrom, String filter, Interceptor2 callback, String msgFilter) {
        String url;
        // For wall "42" at offset 0 with an empty msgFilter this gives BASE_URL +
        // "feeds/wall.json?all_comments=N&wall_user_id=42&offset=0". msgFilter is appended as is,
        // so it must start with "&" and must not be null.
        url = AppConstants.apiBaseUrl + "feeds/wall.json?all_comments=N&wall_user_id=" + wall + "&offset=" + offset;
        if(!msgFilter.isEmpty())
            url += msgFilter;
        // The updated_from bound is added only for later pages; the first page is requested
        // without it.
        if (offset != 0)
            url += "&updated_from=" + updatedFrom;

        NetworkRequest request = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 58, new String[]{Engage.userId, offset + "", "20", "2", filter}, EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void closePoll(String id, int msgId, Interceptor2 callback) {
        String url;
        String[] arrData;
        FeedItem feedItem = FeedCache.getInstance().findItem(id);
        arrData = new String[]{feedItem != null && feedItem.pollCategory != null ? feedItem.pollCategory : ""};
        // msgId 333 closes the poll and any other value reopens it. The same msgId is also the
        // request code. When the poll is not cached, the category is sent as "".
        url = AppConstants.apiBaseUrl + AppConstants.FEEDS_PATH + "poll/" + id + (msgId == 333 ? "/close" : "/reopen") + ".json";
        NetworkRequest send = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), msgId, arrData, EngageCache.communicator, callback, id, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void requestMentions(String entryId, int type, Interceptor2 callback, int offset, String updatedFrom) {
        String[] arrData = new String[]{Engage.userId, "0", "20", "2", entryId};
        String url = AppConstants.apiBaseUrl + "groups/" + entryId + "/wall/mentions.json?all_comments=N";
        // Type 1 uses the project wall, type 3 the department wall, and any other type the group
        // wall.
        if (type == 1)
        {
            url = AppConstants.apiBaseUrl + "projects/" + entryId + "/wall/mentions.json?all_comments=N";
        }
        else if (type == 3)
        {
            url = AppConstants.apiBaseUrl + "departments/" + entryId + "/wall/mentions.json?all_comments=N";
        }
        // Paging parameters are added only past the first page. The offset is also stored in
        // extraInfo, while arrData always carries "0".
        if (offset != 0)
            url += "&offset=" + offset + "&updated_from=" + updatedFrom;
        NetworkRequest request = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 402, arrData, EngageCache.communicator, callback, null, 1);
        request.extraInfo = offset;
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    /**
     * Send the chat message
     */
    public static void sendChat(String message_chat, Context applicationContext, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "chats.json";
        // A null message queues nothing.
        if (message_chat != null) {
            String[] arrData = new String[]{Engage.userId, message_chat};
            NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 257, arrData, EngageUtils.getTransactionListener(), callback, message_chat, 1);
            TransactionQManager.getInstance().addRoRToQueue2(send);
        }
    }

    /**
     * Send message acknowledge
     */
    public static void acknowledgeMessage(String conversationId, ChatMessage chatMsg, String category, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "workflows/acknowledge_message.json";
        String[] arrData = new String[]{chatMsg.id, category, "false", conversationId};
        // The third field is "true" only in HTTPS messaging mode.
        if (EngageCache.httpMessagingMode)
            arrData[2] = "true";
        String[] ackFields = new String[]{chatMsg.id, conversationId};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 279, arrData, EngageUtils.getTransactionListener(), callback, ackFields, 1);
        TransactionQManager.getInstance().addRoRToQueue2(send);
    }

    public static void sendSubscribe(String requestData, String tag) {
        Log.d("RequestUtility", "sendSubscribeOverHttp : BEGIN");
        String url = AppConstants.apiBaseUrl + "httpsMessaging";
        String[] arrData = new String[]{Engage.domain, Engage.userId, requestData};
        NetworkRequest send = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 4, arrData, EngageUtils.getTransactionListener(), tag, 1);
        // Unlike sendMessagingSubscribe, this leaves EngageCache.pendingSubscribe unchanged.
        TransactionQManager.getInstance().addHttpMsg(send);
    }


    public static void sendFeedPostWithTags(String myUserID, String text, int tagValue,
											MediaAlbum tempTeam, String visibilityis, String tempFeedID,
											String status, String folderId, String ccTeamsIds, String ccUsersIds,
											String attachmentIds, String projectID, String milestoneID,
											Interceptor2 callback, String tags, String categoryId,
											String visibleId, String postStatus, String externalurl, String externalText,
											boolean isDraft, String draftId, boolean isPublish){
        // The outgoing status depends on the flags. With neither flag set, postStatus is sent
        // unchanged. A Scheduled post with both flags becomes Published, and with only isPublish
        // it stays Scheduled. With only isDraft it keeps postStatus as given, in its original
        // letter case. Any other status becomes Published when isPublish is set, otherwise Draft.
        // postStatus must be non-null whenever either flag is set.
        String redirectedStatus=postStatus;

        if(isDraft || isPublish) {
            if (postStatus.equalsIgnoreCase("Scheduled")) {
                if (isPublish) {
                    if (isDraft) {
                        redirectedStatus = "Published";
                    } else {
                        redirectedStatus = "Scheduled";
                    }
                }
            } else {
                if (isPublish)
                    redirectedStatus = "Published";
                else
                    redirectedStatus = "Draft";
            }
        }

        String[] args = null;
        // Servers that pass the 1302 check get 16 arguments, adding visibility id, status,
        // external url and text. Older ones get the first 12 only, so indexes 0 to 11 must keep
        // the same meaning in both arrays.
        if(EngageUtils.isVersion1302OrLater(BaseActivity.getActivityReference().get())){
            args = new String[]{myUserID, status, text, "", folderId, ccTeamsIds, ccUsersIds, attachmentIds, projectID, milestoneID, tags, "" + (categoryId!=null?categoryId:"")
                        , visibleId
                        , redirectedStatus
                        , externalurl
                        , externalText
            };
        }else{
            args = new String[]{myUserID, status, text, "", folderId, ccTeamsIds, ccUsersIds, attachmentIds, projectID, milestoneID, tags, "" + (categoryId!=null?categoryId:"")};
        }
        // Both a real null and the literal text "null" fall back to DEFAULT.
        if(visibilityis==null||visibilityis.equals("null")){
            visibilityis = "DEFAULT";
        }

        HashMap<String ,Object> extras = new HashMap<String, Object>();
        // Nothing is queued for any other tag value; the call then returns without sending.
        if (tagValue == StringResourceIds.to_everyone || tagValue == StringResourceIds.share_with_team || tagValue == StringResourceIds.to_all_my_followers) {
            if (tempTeam != null) {
                if (tagValue == StringResourceIds.share_with_team) {
                    // Slot 3 holds the team id only when sharing with a team. For everyone or
                    // followers it stays "", even when a team is given.
                    args[3] = tempTeam.id;
                }
                extras.put("visibility", visibilityis);
                extras.put("ProjectID", tempTeam.id);
            }

            String url = AppConstants.apiBaseUrl + AppConstants.postsPath;
            // A non-empty draftId turns the create into an update of that draft: POST to the posts
            // path becomes PUT to posts/{draftId}.json. draftId must be non-null.
            if (!draftId.isEmpty()){
                url = AppConstants.apiBaseUrl + "posts/"+draftId+".json";
            }
            NetworkRequest networkRequest = new NetworkRequest(1, draftId.isEmpty()?"POST":"PUT",
                    url,
                    EngageUtils.getSessionCookie(), 340, args, EngageCache.communicator, callback, null, 1);
            extras.put("tagValue", tagValue);
            extras.put("myMsg", text);
            extras.put("tempFeedId", tempFeedID);
            extras.put("CCTeamIDs", tags);
            extras.put("isDraft", isDraft);
            extras.put("draftID", draftId);
            extras.put("isPublish", isPublish);
            networkRequest.tag = extras;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void sendProjectFeedStatus(String myUserID, String text, int tagValueInt,
                                                    ArrayList<String> selectedTeamIDsList, String tabType,
                                                    String tempFeedID, String selectedFeedType, Interceptor2 callback)
    {
        String[] args = { myUserID, "", "", "", text, selectedFeedType };

        String tagValue;
        // The literal text "null" is treated the same as a null tab type.
        if (tabType == null || tabType.equals("null")) {
            tabType = "DEFAULT";
        }
        HashMap<String, Object> extras = new HashMap<>();
        // Only followers and team sharing are queued; other tag values send nothing.
        if (tagValueInt == StringResourceIds.to_all_my_followers || tagValueInt == StringResourceIds.share_with_team) {
            // With no teams, only slot 1 is set, to "status". With teams, slot 2 gets the ids
            // joined by commas, e.g. ["7","9"] gives "7,9", and slot 3 the visibility.
            if (selectedTeamIDsList == null || selectedTeamIDsList.isEmpty()) {
                tagValue = "status";
                args[1] = tagValue;
            } else {
                tagValue = "project";
                args[1] = tagValue;
                args[2] = TextUtils.join(",", selectedTeamIDsList);
                args[3] = tabType;
                extras.put("visibility", tabType);
                extras.put("ProjectID", TextUtils.join(",", selectedTeamIDsList));
            }

            String url = AppConstants.apiBaseUrl + AppConstants.askQuestionPath;

            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 68,
                    args, EngageCache.communicator, callback, null, 1);
            extras.put("tagValue", tagValueInt);
            extras.put("myMsg", text);
            extras.put("tempFeedId", tempFeedID);
            networkRequest.tag = extras;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void sendProjectFeed(String myUserID, String text, int tagValueInt, ArrayList<String> selectedTeamIDsList, String tempFeedID, String selectedFeedType, String selectedFeedCategory, Interceptor2 callback, boolean isDraft) {
        String tagValue = "project";
        String sendAsDraft = "";
        // On servers older than 1301 the draft slot is sent as "", not "false".
        if(EngageUtils.isVersion1301OrLater(EngageApp.instanceRef.get().getApplicationContext())) {
            sendAsDraft = String.valueOf(isDraft);
        }
        String[] args = { myUserID, tagValue, TextUtils.join(",", selectedTeamIDsList), selectedFeedType, text, selectedFeedCategory, sendAsDraft};
        NetworkRequest networkRequest = null;
        String url = AppConstants.apiBaseUrl + "feeds.json";
        // The caller's tagValueInt goes in the request-type position, where the other methods pass
        // a fixed number. selectedTeamIDsList must be non-null for the join.
        networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), tagValueInt,
                args, EngageCache.communicator, callback, null, 1);
        HashMap<String ,Object> extras = new HashMap<>();

        extras.put("myMsg", text);
        extras.put("projectid", TextUtils.join(",", selectedTeamIDsList));
        extras.put("tempFeedId", tempFeedID);
        networkRequest.tag = extras;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    /**
     * A team post sent once its attachments are uploaded (AttachmentUploadHandler, a "GRP" entry
     * without a kind code): the team post of sendProjectFeed, request type 200 unless the entry
     * carries one.
     */
    public static void updatePoll(String myUserID, String text, Object tagValue, ArrayList<String> selectedTeamIDsList, String tempFeedID, String selectedFeedType, String selectedFeedCategory, Interceptor2 callback, boolean isDraft) {
        sendProjectFeed(myUserID, text, tagValue instanceof Integer ? (Integer) tagValue : 200, selectedTeamIDsList, tempFeedID, selectedFeedType, selectedFeedCategory, callback, isDraft);
    }

    public static void sendCommentReply(String comment, String feedId, MailThread dummyCommentMailThread, MailThread parentComment, Interceptor2 mailsFeedDetailActivity, String replyToUserId, String parentId){
        // Only the first attachment id is sent, or "" when there is none. attachmentIds must be
        // non-null, and a null replyToUserId is sent as "".
        String [] args = {parentId, comment, dummyCommentMailThread.parentId, (dummyCommentMailThread.attachmentIds.isEmpty()?"" :dummyCommentMailThread.attachmentIds.split(",")[0]),(replyToUserId!=null?replyToUserId:"")};
        NetworkRequest networkRequest;
        String url = AppConstants.apiBaseUrl + AppConstants.feedsPath+feedId+AppConstants.commentPath;
        networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 323, args,
                EngageCache.communicator, mailsFeedDetailActivity, null, 1);
        HashMap<String ,Object> extras = new HashMap<String ,Object>();
        extras.put("feedId", feedId);
        extras.put("myMsg", comment);
        extras.put("dummyComment", dummyCommentMailThread);
        extras.put("parentComment", parentComment);
        networkRequest.tag = extras;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);

    }

    public static void setWatchStatus(String oldCategory, String newCategory, com.ms.engage.model.FeedItem feedItem, Interceptor2 callback){
        String status="Y";
        // Any value other than "N", ignoring case, is sent as status "Y".
        if (oldCategory.equalsIgnoreCase("N"))
            status = "N";
        String[] args = {Engage.userId, ""+feedItem.id, status, newCategory};
        NetworkRequest networkRequest = null;
        Hashtable<String, Object> requestParams = new Hashtable<String, Object>();
        requestParams.put("watch_status", newCategory);
        requestParams.put("watch_category", oldCategory);
        requestParams.put("FJ", feedItem);
        // The bookmark state comes from newCategory, which is also sent as watch_status. "N" in any
        // case selects DELETE on the bookmark path; anything else selects POST on the feed
        // bookmark path. The status in args is taken from oldCategory instead.
        String url = AppConstants.apiBaseUrl+AppConstants.feedsPath+feedItem.messageId+(newCategory.equalsIgnoreCase("N")?AppConstants.bookmarkPath:AppConstants.bookmarkFeedPath);
        networkRequest = new NetworkRequest(1, newCategory.equalsIgnoreCase("N")?"DELETE":"POST", url, EngageUtils.getSessionCookie(), 44, args,
                EngageCache.communicator, callback, requestParams, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void sendCommentAction(String myUserID, String comment, String feedId, MailThread dummyCommentMailThread, Interceptor2 callback, String replyToUserId) {
        // A commentType of 1 is sent as level "A"; every other value as "C".
        String commentLevel= dummyCommentMailThread.commentType ==1?"A":"C";

        // attachmentIds must be non-null; only its first entry travels with the comment.
        String [] args = {myUserID, comment, commentLevel, (dummyCommentMailThread.attachmentIds == null || dummyCommentMailThread.attachmentIds.isEmpty()?"" :dummyCommentMailThread.attachmentIds.split(",")[0]),(replyToUserId!=null?replyToUserId:"")};
        NetworkRequest networkRequest = null;
        String url = AppConstants.apiBaseUrl + AppConstants.feedsPath+feedId+AppConstants.commentPath;
        networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 8, args,
                EngageCache.communicator, callback, null, 1);
        HashMap<String ,Object> extras = new HashMap<String ,Object>();
        extras.put("feedId", feedId);
        extras.put("myMsg", comment);
        extras.put("dummyComment", dummyCommentMailThread);
        networkRequest.tag = extras;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void sendDirectMessageInvite(String myUserID,String colleagueListString, String midValue,com.ms.engage.model.FeedItem directMessage, MailThread dummyCommentMailThread, Interceptor2 mailsActivity) {
        HashMap<String ,Object> map = new HashMap<>();
        map.put("selectedColleagueList", colleagueListString);
        // The cast throws ClassCastException unless directMessage is a DirectMessageFeed.
        map.put("directMessage", (com.ms.engage.model.DirectMessage) directMessage);
        map.put("tempComment", dummyCommentMailThread);
        String[] args={myUserID,colleagueListString,"direct",midValue};
        String url;
        url = AppConstants.apiBaseUrl + "feeds/direct_messages/"+directMessage.id+"/invite.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(),
                220, args, EngageCache.communicator, mailsActivity, map, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void postToUserWall(String myUserID,String passedMsg, String userid,String tempFeedID,String filterVal,Interceptor2 mailsActivity)
    {
        String [] args = new String[]{myUserID,"",passedMsg,filterVal};
        String url = AppConstants.apiBaseUrl+"users/"+userid+"/wall.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(),
                203, args, EngageCache.communicator, mailsActivity, null, 1);
        HashMap<String ,Object> hashMap = new HashMap<String ,Object>();
        hashMap.put("myMsg", passedMsg);
        hashMap.put("colleagueId", userid);
        hashMap.put("tempFeedId", tempFeedID);
        networkRequest.tag = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void postIdeaCampaignFeed(String category,String feedDescription, String feedMessage, String applnType, String tempId, Interceptor2 currentActivity, String ideaCampaignFK, String projectId) {
        String[] args;
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", AppConstants.ideasUrl, EngageUtils.getSessionCookie(), 60,
                new String[1], EngageCache.communicator, currentActivity, null, 1);

        // Null and empty ids both become "", so args always has eight entries and each field stays
        // at a fixed index.
        if (ideaCampaignFK != null && !ideaCampaignFK.isEmpty()) {
            if(projectId != null && !projectId.isEmpty()) {
                args = new String[]{networkRequest.requestId+"", feedMessage, applnType, "", feedDescription, category, ideaCampaignFK, projectId};
            }
            else {
                args = new String[]{networkRequest.requestId +"", feedMessage, applnType, "", feedDescription, category, ideaCampaignFK, ""};
            }
        } else {
            if(projectId != null && !projectId.isEmpty()) {
                args = new String[]{networkRequest.requestId+"", feedMessage, applnType, "", feedDescription, category, "", projectId};
            }
            else {
                args = new String[]{networkRequest.requestId +"", feedMessage, applnType, "", feedDescription, category, "", ""};
            }
        }
        // The arguments need the request id, so they are set after the request is built
        networkRequest.parameters = networkRequest.params = args;

        HashMap<String ,Object> requestParams = new HashMap<String ,Object>();
        requestParams.put("myMsg", feedMessage);
        requestParams.put("tempFeedId", tempId);
        requestParams.put("ideaCampId", ideaCampaignFK);
        requestParams.put("projectid", projectId);
        networkRequest.tag = requestParams;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void postStatusFeed(String myUserID,String text, String tempFeedID, String ccTeamIds, Interceptor2 activity)
    {
        String [] args = {myUserID,"status",text,ccTeamIds};
        String url = AppConstants.apiBaseUrl+"feeds.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(),
                200, args, EngageCache.communicator, activity, null, 1);
        HashMap<String ,Object> hashMap = new HashMap<String ,Object>();

        hashMap.put("myMsg", text);
        hashMap.put("tempFeedId", tempFeedID);
        networkRequest.tag = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void muteConversation(String itemServerId, String userId, String itemDeptId, String mute, Interceptor2 currentActivity, Listener activity) {
        // With no base url yet, the call is dropped silently rather than queued against a null
        // host.
        if(AppConstants.apiBaseUrl!=null){
            String []args = {userId,itemDeptId,mute};
            String url = AppConstants.apiBaseUrl + "conversations/"+itemServerId+"/mute.json";
            // The response goes to the Listener passed in, not to the shared communicator, with
            // the conversation id attached.
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(),
                    286, args, activity, currentActivity, itemServerId, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void saveWikiPage(String myUserID, String name, String controls, String projectid,
                                    Interceptor2 activity, boolean isDraft, String wikiDraftId, boolean isPublish){
        String[] args;
        NetworkRequest networkRequest = null;
        String status="P";
        // The status is "D" only for a draft that is not being published. Publishing a draft sends
        // "P".
        if (isDraft && !isPublish)
            status = "D";

        if (projectid != null && !projectid.isEmpty()){
            args = new String[]{name, controls, projectid,myUserID,status};
        } else{
            args = new String[]{name, controls, "",myUserID,status};
        }
        String url = AppConstants.apiBaseUrl+"wikis.json";
        if(!wikiDraftId.isEmpty()){
            url = AppConstants.apiBaseUrl+"wikis/"+wikiDraftId + (isPublish?"/publish.json":".json");
        }

        HashMap<String ,Object> hashMap = new HashMap<String ,Object>();
        hashMap.put("projectID", projectid);
        hashMap.put("isDraft", isDraft);
        hashMap.put("wikiDraftId", wikiDraftId);
        hashMap.put("name", name);
        hashMap.put("status", status);
        // This gives three cases. With no draft id it POSTs wikis.json. With a draft id and
        // isPublish it POSTs wikis/{id}/publish.json. With a draft id only it PUTs
        // wikis/{id}.json. wikiDraftId must be non-null.
        networkRequest = new NetworkRequest(1, (wikiDraftId.isEmpty() || isPublish)?"POST":"PUT", url, EngageUtils.getSessionCookie(),
                537, args, EngageCache.communicator, activity, hashMap, 1);

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void sendDirectMessage(String myUserID, String msg, ArrayList<UserProfile> mSelectedContacts,
                                         String mid,
                                         String subject, String priority,
                                         boolean isDraft, Interceptor2 mailThreadActivity, String cc, boolean isMeetingMinutes)
    {
        StringBuffer sb = new StringBuffer();
        // Ids are joined with ":" and the trailing colon is then cut off. Ids 12 and 34 give
        // "12:34"; an empty list gives "".
        for (int i = 0; i < mSelectedContacts.size(); i++) {
            sb.append(mSelectedContacts.get(i).id);
            sb.append(":");
        }
        String colleagueListString = sb.toString();

        colleagueListString = !colleagueListString.isEmpty()? colleagueListString.substring(0, colleagueListString.length() - 1):colleagueListString;
        String status = isDraft ? "Draft" : "";
        String sendAsDraft = "";
        // The last slot carries isMeetingMinutes, not isDraft, and stays "" on servers older than
        // 1301. isDraft travels in slot 6 as "Draft" or "".
        if(EngageUtils.isVersion1301OrLater(EngageApp.instanceRef.get().getApplicationContext())) {
            sendAsDraft = String.valueOf(isMeetingMinutes);
        }
        String [] args = {myUserID,colleagueListString,"direct",msg,subject,priority,status,(cc!=null?cc:""), sendAsDraft};
        String authParams= EngageUtils.getSessionCookie();

        String url;
        NetworkRequest networkRequest;

        // An id that passes isPositive refers to an existing message, which is updated with PUT.
        // Otherwise a new message is POSTed.
        if(FeedCache.isPositive(mid)){
            url = AppConstants.apiBaseUrl + "feeds/direct_messages/"+mid+"/send_or_draft_msg.json";

            networkRequest = new NetworkRequest(1, "PUT",
                    url,
                    authParams, 42, args, EngageCache.communicator, mailThreadActivity, null, 1);
        }else{
            url = AppConstants.apiBaseUrl + "feeds/direct_messages.json";
            networkRequest = new NetworkRequest(1, "POST",
                    url,
                    authParams, 42, args, EngageCache.communicator, mailThreadActivity, null, 1);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("tempFeedId", mid);
        params.put("isDraft", isDraft);
        Log.d("RequestUtility", "sendDMasDraft::"+isDraft);
        networkRequest.tag = params;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);

    }

    public static void assignFileMetadata(String mediaId, String listLocation,ArrayList<String> filesTitle,
                                          ArrayList<String> filesTag, Interceptor2 currentActivity) {
        String tag="";
        Log.e(tag, "sendUploadFilesRequest() folderId: "+mediaId+", attachmentIds: "+listLocation+", description: "+filesTitle);
        String url = AppConstants.apiBaseUrl + "files/assign_file_metadata.json?multiple_dimention=1";
        String multipleTitle="";
        String multipleTags="";

        Vector<String> attachmentIds = EngageUtils.splitString(listLocation, ",");

        // Descriptions for multiple uploaded files
        if(!filesTitle.isEmpty()){
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            int size = attachmentIds.size();
            // The loop runs over the attachment ids and reads filesTitle at the same index.
            // filesTitle needs at least as many entries as there are ids, or get() throws. With
            // ids 5 and 6 and titles a and b, the result is
            // [{"5":{"tag":"","description":"a"}},{"6":{"tag":"","description":"b"}}].
            for(int counter=0; counter<size; counter++){
                sb.append("{");
                sb.append("\""+attachmentIds.get(counter)+"\"");
                sb.append(":{\"tag\":\"\",\"description\":");
                sb.append("\""+EngageUtils.escapeHtml2(filesTitle.get(counter))+"\"");
                sb.append("}}");
                if(counter!=size-1)
                    sb.append(",");
            }
            sb.append("]");
            multipleTitle = sb.toString();

        }
        // Tags for multiple uploaded files, only when there are no descriptions
        else if(!filesTag.isEmpty()){
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            int size = attachmentIds.size();
            // Each entry maps an id straight to its tag string, for example [{"5":"x"},{"6":"y"}].
            // filesTag must cover every attachment id.
            for(int counter=0; counter<size; counter++){
                sb.append("{");
                sb.append("\""+attachmentIds.get(counter)+"\"");
                sb.append(":");
                sb.append("\""+EngageUtils.escapeHtml2(filesTag.get(counter))+"\"");
                sb.append("}");
                if(counter!=size-1)
                    sb.append(",");
            }
            sb.append("]");
            multipleTags = sb.toString();

        }
        String authParams= EngageUtils.getSessionCookie();
        // When both lists are empty, title and tag go out as "" and only the ids are assigned.
        String[] args = new String[]{mediaId,listLocation,multipleTitle,multipleTags};
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, authParams, 352, args,
                EngageCache.communicator, currentActivity, mediaId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void deleteConversationMessage(String mid, String userId,Interceptor2 id) {
        if(AppConstants.apiBaseUrl!=null){
            String authParams= EngageUtils.getSessionCookie();
            String [] args = {userId,mid};
            String url = AppConstants.apiBaseUrl + "conversations/"+mid+"/delete_conv_msg.json";
            // The argument array is passed twice, as request args and as the object handed back
            // with the response.
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, authParams, 285, args, EngageUtils.getRequestListener(), id, args, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void searchTeams(String teamType, final String find, Interceptor2 callback, Context activity, boolean fromCcDialog) {
        if (EngageUtils.isNetworkConnected(activity)) {
            String url = AppConstants.apiBaseUrl + "teams/search.json?query=" + find + "&team_type=" + teamType;
            // Only spaces in the query are percent-encoded. The pattern is a single literal space.
            url =url.replaceAll(" ", "%20");
            NetworkRequest networkRequest = null;
            final HashMap<String ,Object> params = new HashMap<>();
            params.put("fromCompose", fromCcDialog);
            params.put("strToBeSearch", find);

            // Servers at 1301 or later get results grouped by group, and the flag is also stored
            // in params for the response handler.
            boolean showByGroup = EngageUtils.isVersion1301OrLater(activity) ? true: false;
            params.put("showByGroup", showByGroup);
            if(showByGroup) {
                url = url+ "&show_by=group";
            }
            networkRequest = new NetworkRequest(1, "GET",
                    url,
                    EngageUtils.getSessionCookie(), 291, null,
                    EngageCache.communicator, callback, params, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void fetchSitePage(String pageId, String arid, Interceptor2 sitePageActivity, Object parent, boolean isTemp, boolean isSubPageActivity) {
        // The parent page (a FeedItem or the page model); only a SitePage carries a language.
        SitePage feed = parent instanceof SitePage ? (SitePage) parent : null;
        String[] args;
        String url=null;
        int requestType = 327;
        if(arid==null){
            // Both -1 and -2, after trimming, map to the intranet root with request type 330. When
            // arid is null, pageId must be non-null.
            if (pageId.trim().equals("-1") || pageId.trim().equals("-2")) {
                url = AppConstants.apiBaseUrl+"intranet.json";
                requestType = 330;
            }else{

                if(pageId.contains("?")){
                    // Only exactly two tokens keep the query. "a?b?c" yields three tokens, and
                    // "a?" yields one because split drops trailing empty strings. In both cases
                    // the query part is dropped and only the first token is used.
                    String[] tokens = pageId.split("\\?");
                    if(tokens.length==2){
                        url = AppConstants.apiBaseUrl+"site_pages/"+tokens[0]+".json"+"?"+tokens[1];
                    }else{
                        url = AppConstants.apiBaseUrl+"site_pages/"+tokens[0]+".json";
                    }
                }else{
                    url = AppConstants.apiBaseUrl+"site_pages/"+pageId+".json";
                }

                // This appends with "?" whether or not the url already has a query.
                if(feed!=null && feed.footer2 !=null && !feed.footer2.isEmpty()){
                    url = url + "?lang="+feed.footer2;
                }
                requestType = 327;
            }
        }else if(arid!=null){
            // Conversation-scoped pages already have a query, so the language is appended with
            // "&".
            url = AppConstants.apiBaseUrl+"site_pages.json?conversation_id="+arid;
            requestType = 328;
            if(feed!=null && feed.footer2 !=null && !feed.footer2.isEmpty()){
                url = url + "&lang="+feed.footer2;
            }
        }
        // Site page requests carry everything in the url, so the argument array is empty.
        args = new String[]{               };
        NetworkRequest networkRequest = new NetworkRequest(1, "GET",
                url,
                EngageUtils.getSessionCookie(), requestType, args,
                EngageCache.communicator, sitePageActivity, parent, 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("parent", parent);
        map.put("isTemp", isTemp);
        map.put("isSubPageRequest", isSubPageActivity);
        networkRequest.tag = networkRequest.extraInfo = map;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void fetchWall(String userId,String totalTrials,Interceptor2 activity, String jobOppId) {
        String url = AppConstants.apiBaseUrl + "feeds/wall.json?all_comments=N&wall_user_id="+userId;
        // jobOppId is appended to the url exactly as given.
        if(!jobOppId.isEmpty()){
            url += jobOppId;
        }
        String [] args = {Engage.userId, "0","20","2",totalTrials};
        NetworkRequest networkRequest = new NetworkRequest(1, "GET",
                url,
                EngageUtils.getSessionCookie(), 20, args,
                EngageCache.communicator, activity, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void deleteConversationMessages(String convId, String userId, boolean stream_messages,
                                                  Interceptor2 activity){
        if(AppConstants.apiBaseUrl!=null){
            String authParams= EngageUtils.getSessionCookie();
            String [] args = {userId,convId,stream_messages+""};
            String url = AppConstants.apiBaseUrl + "conversations/"+convId+"/delete_conv_msgs.json";
            // The args array doubles as the object returned with the response, so the handler can
            // read the conversation id from index 1.
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, authParams, 353, args, EngageUtils.getRequestListener(), activity, args, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void sendProjectPost(String myUserID, ArrayList<String> mSelectedAlbumIdsList, String tabType,
                                       String selectedFeedCategory, String title, String body, String status, String scheduledDateTime,
                                      String loginMailId,
                                       int tagValue, String tempFeedID, Interceptor2 postingActivity, String externalurl) {
        String tagStr;
        String [] args = { myUserID, "", "", tabType, selectedFeedCategory, title, body,
                status, scheduledDateTime, loginMailId, externalurl};
        // tabType is normalised only after args is built. So args[3] carries the value as
        // passed, and only the visibility param sees DEFAULT.
        if (tabType == null||tabType.equals("null")) {
            tabType = "DEFAULT";
        }
        HashMap<String ,Object> extras = new HashMap<String ,Object>();
        if (tagValue == StringResourceIds.to_all_my_followers || tagValue == StringResourceIds.share_with_team) {
            // With no albums selected, slot 2 is "status" and slot 1 stays "". Otherwise slot 1
            // holds the comma-joined album ids and slot 2 is "project".
            if (mSelectedAlbumIdsList==null||mSelectedAlbumIdsList.isEmpty()) {
                tagStr = "status";
                args[2] = tagStr;
            } else {
                tagStr = TextUtils.join(",",mSelectedAlbumIdsList);
                args[1] = tagStr;
                args[2] = "project";
                extras.put("visibility", tabType);
                extras.put("ProjectID", TextUtils.join(",",mSelectedAlbumIdsList));
            }
            NetworkRequest networkRequest;
            String url = AppConstants.apiBaseUrl + AppConstants.pollPath;

            networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 331, args,
                    EngageCache.communicator, postingActivity, null, 1);
            extras.put("tagValue", tagValue);
            extras.put("myMsg", myUserID);
            extras.put("tempFeedId", tempFeedID);
            networkRequest.tag = extras;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void createGroupOrDepartment(String selectedScope, ArrayList<String> mDataList, Interceptor2 activity) {
        String url = AppConstants.apiBaseUrl;
        if(null!=selectedScope && selectedScope.equalsIgnoreCase("GRP")){
            url+="groups.json";
            // The caller's list is changed in place: the entity kind is inserted at index 0 and
            // becomes args[0]. Reusing the same list inserts it again. An unrecognised or null
            // scope leaves both the list and the base url unchanged.
            mDataList.add(0, "group");
        }else if(null!=selectedScope && selectedScope.equalsIgnoreCase("PRJ")){
            url+="projects.json";
            mDataList.add(0, "project");
        }else if(null!=selectedScope && selectedScope.equalsIgnoreCase("DEP")){
            url+="departments.json";
            mDataList.add(0, "department");
        }
        // Both create and update share request type 433; the scope is passed along so the handler
        // can tell them apart.
        final NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 433, mDataList.toArray(new String[mDataList.size()]),
                EngageCache.communicator, activity, selectedScope, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);

    }
    public static void updateGroupOrDepartment(String selectedScope, ArrayList<String> mDataList, Interceptor2 activity, MediaAlbum selectedAlbum) {
        String url = AppConstants.apiBaseUrl;
        if(null!=selectedScope && selectedScope.equalsIgnoreCase("GRP")){
            url+="groups/"+selectedAlbum.id+".json";
            // selectedAlbum must be non-null for any recognised scope, because its id forms the
            // path.
            mDataList.add(0, "group");
        }else if(null!=selectedScope && selectedScope.equalsIgnoreCase("PRJ")){
            url+="projects/"+selectedAlbum.id+".json";
            mDataList.add(0, "project");
        }else if(null!=selectedScope && selectedScope.equalsIgnoreCase("DEP")){
            url+="departments/"+selectedAlbum.id+".json";
            mDataList.add(0, "department");
        }
        final NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 433, mDataList.toArray(new String[mDataList.size()]),
                EngageCache.communicator, activity, selectedScope, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void fetchResource(String omniId, Interceptor2 callback) {
        // This request uses the constructor form without the trailing 1 that every other call
        // passes.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET",
                AppConstants.taskCommentsUrl + omniId +".json", EngageUtils.getSessionCookie(), 107,
                new String[1],EngageCache.communicator, callback,null);

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    /**
     * Static helpers that each build an endpoint URL and queue a NetworkRequest on
     * TransactionQManager. Each endpoint uses its own integer code, and the object after the listener
     * is the tag handed back with the response.
     */

	public static void markFeedAsUnread(String feedID, Interceptor2 listenerInterface, Context context){
		// When offline nothing is queued and the caller gets no callback.
		if(EngageUtils.isNetworkConnected(context)) {
			String url		= AppConstants.apiBaseUrl+"feeds/direct_messages/mark_as_unread.json?feed_id="+feedID+"&mark_as=Unread";
			NetworkRequest request = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 472, null, EngageCache.communicator,listenerInterface,feedID, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}
	}

	public static void loadFolderFiles(String folderId, Interceptor2 listenerInterface, Context context, int page){
		String postUrl = null;
		String method;
		String[] params;

		// With no cached folder table nothing is sent, even if the folder store could resolve the
		// id.
		if(EngageCache.folderTable == null || EngageCache.folderTable.isEmpty()) return;

		ContactItem ci =  EngageCache.folderTable.get(folderId);
		if(ci == null) {
			// Both lookups must yield a MailFolder or null, because the result is cast to
			// MailFolder below. If neither lookup finds the folder, no request is queued.
			ci =  (MailFolder) EngageCache.folderStore.findFolder(folderId);
		}

		if(EngageCache.fileSortBy == 1)
			postUrl = "/files.json?include_folders=1&list_view=1&order_by=filename";
		else
			postUrl = "/files.json?include_folders=1&list_view=1&order_by=updated_at";

		if(EngageCache.fileSortOrder == 1)
			postUrl += "&order=desc";
		else
			postUrl += "&order=asc";

		MailFolder folder = (MailFolder) ci;
		if(folder != null){
			// The depth is set on the cached folder before the request is queued.
			folder.depth2=1;

			params = new String[1];
			// The page number is sent twice: in the URL, and in params for the response handler.
			params[0] = page+"";

			method="GET";
			postUrl = AppConstants.apiBaseUrl+"folders/"+folderId+postUrl+"&limit=50&page="+page;

			NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 278, params, EngageCache.communicator,listenerInterface,folderId, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}
	}

	public static void loadOfficeLocations(String searchKey, Interceptor2 listenerInterface, Context context, int page, String locationType){

		String method						= null;
		String postUrl						= null;
		if(EngageUtils.isNetworkConnected(context))
		{
			method="GET";
			postUrl = AppConstants.apiBaseUrl+"v2/office_locations/get_associated_office_locations?id="+searchKey+"&limit="+AppConstants.sampleCount+"&page="+page+"&dimension_name="+locationType;
			// The page is boxed as the request tag so the response can be matched to the page it
			// belongs to.
			NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 471, null, EngageCache.communicator,listenerInterface,Integer.valueOf(page), 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}
	}

	public static void searchCampaigns(String searchText, Interceptor2 listenerInterface, Context context, String conversationID) {
		String method			= "GET";
		String postUrl			= "";

		if(EngageUtils.isNetworkConnected(context))
		{
			postUrl = AppConstants.apiBaseUrl + "campaigns.json?filter=minimal&query=" + searchText;

			if(conversationID != null && !conversationID.isEmpty())
				postUrl = postUrl + "&conversation_id="+conversationID;

			// Only spaces are encoded, and this runs after the conversation id is appended, so it
			// covers the whole URL.
			postUrl = postUrl.replaceAll(" ", "%20"); //replace the search characters.

			NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 366, null, EngageCache.communicator, listenerInterface, searchText, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);

		}
	}

	public static void searchColleagues(String searchString, Interceptor2 listenerInterface,Context activity, boolean teamMention, String location) {

		if(EngageUtils.isNetworkConnected(activity)) {

			// location must not be null; an empty location omits the filter. Spaces in both the
			// query and the location are encoded by the replacement below, because it runs after
			// they are joined into the URL.
			String suburl = AppConstants.apiBaseUrl+ "users/colleagues.json?query=" + searchString + (location.isEmpty() ? "" : "&filter_by_location="+location);
			suburl = suburl.replaceAll(" ", "%20");

			// This flag is appended after the space encoding; it contains no spaces, so the order
			// does not matter here.
			if(EngageUtils.isVersion1301OrLater(activity) && teamMention)
				suburl = suburl + "&team_included=true";

			HashMap<String,Object> _hashParams = new HashMap<>();
			_hashParams.put("searchString",searchString);
			_hashParams.put("teamMention",Boolean.valueOf(teamMention));
			_hashParams.put("fromTo",Boolean.valueOf(false));

			NetworkRequest request = new NetworkRequest(1, "GET", suburl, EngageUtils.getSessionCookie(), 290, null, EngageCache.communicator,listenerInterface,_hashParams, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);

		}
	}

	public static void deleteEntity(String entityID, Interceptor2 listenerInterface, FeedEntry parent) {
		String method			= "DELETE";
		String postUrl 			= AppConstants.taskUpdatesUrl+entityID+".json";

		NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 105, new String[1], EngageCache.communicator,listenerInterface,parent);
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}

	public static void getModules(String type, Interceptor2 listenerInterface, MediaAlbum accountData) {
		final String baseUrl = AppConstants.apiBaseUrl;

		String method			= "GET";
		String postUrl 			= baseUrl;

		// type is matched ignoring case; a null or unknown type leaves the URL as the bare base
		// URL. accountData is dereferenced only for GRP, PRJ and DEP.
		if(type != null && type.equalsIgnoreCase("GRP"))
			postUrl = baseUrl+"groups/"+accountData.id+"/modules.json";
		else if(type != null && type.equalsIgnoreCase("PRJ"))
			postUrl = baseUrl+"projects/"+accountData.id+"/modules.json";
		else if(type != null && type.equalsIgnoreCase("DEP")){
			postUrl = baseUrl+ AppConstants.departmentsKey+"/"+accountData.id+"/modules.json";
		}

		NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 434, null, EngageCache.communicator,listenerInterface,type, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}

	public static void loadSitePage(String conversationID, Interceptor2 listenerInterface, com.ms.engage.model2.FeedItem parent, boolean isFromFavAction) {

		String method			= "GET";
		String postUrl 			= null;

		/******************** To Load site-pages Metadata Starts *******************/
		if(conversationID == null) {
            // This branch dereferences parent, so a null conversationID requires a non-null
            // parent. The ids "-1" and "-2" load the intranet root instead of a single site page.
            if(parent.id.trim().equals("-1") || parent.id.trim().equals("-2")){
                postUrl = AppConstants.apiBaseUrl + "intranet.json";
            }else {
                postUrl = AppConstants.apiBaseUrl + "site_pages/" + parent.id + ".json";
                if(parent != null && parent.footer2 != null && !parent.footer2.isEmpty()){
                    postUrl += "?lang="+parent.footer2;
                }
            }
		}else if(conversationID == null)
			postUrl = null;
		else {
			// When a conversation is given, the site pages are listed for that conversation
			// instead of fetched by parent id.
			postUrl = AppConstants.apiBaseUrl + "site_pages.json?conversation_id=" + conversationID;
			if(parent != null && parent.footer2 != null && !parent.footer2.isEmpty()){
				postUrl += "&lang="+parent.footer2;
			}
		}

		if(parent != null && parent.footer2 != null && !parent.footer2.isEmpty() && !postUrl.contains("?")){
			postUrl += "?lang="+parent.footer2;
		}
		/********************* To Load site-pages Metadata Ends *******************/

		NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 69, new String[0], EngageCache.communicator,listenerInterface,parent, 1);

		// The response side gets both the parent and the favourite-action flag through extraInfo,
		// in addition to the parent passed as the request tag.
		HashMap<String,Object> _hashParams =  new HashMap<>();
		_hashParams.put("parent", parent);
		_hashParams.put("isTemp", isFromFavAction);

		request.extraInfo = _hashParams;
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}
	public static void modifyNote(String noteStatus, Interceptor2 listenerInterface, String noteID, int message_Rk) {

		String method			= "";
		String postUrl 			= "";

		// The code both picks the endpoint and is sent with the request. A value other than 538,
		// 542, 543 or 544 leaves the method and URL as empty strings.
		switch (message_Rk){
			case 538:
				postUrl = AppConstants.apiBaseUrl + "v2/notes.json";
				method = "POST";
				break;
			case 544:
				postUrl = AppConstants.apiBaseUrl + "v2/notes/"+noteID+".json";
				method = "DELETE";
				break;
			case 543:
				postUrl = AppConstants.apiBaseUrl + "v2/notes/"+noteID+"/duplicate.json";
				method = "POST";
				break;
			case 542:
				postUrl = AppConstants.apiBaseUrl + "v2/notes/"+noteID+"/rename.json";
				method = "PUT";
				break;
		}

		// noteStatus is always the only parameter, whatever the operation.
		String[] _string = new String[] {noteStatus};
		NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), message_Rk, _string, EngageCache.communicator,listenerInterface,noteID, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}

	public static void flagItem(String id, Interceptor2 listenerInterface, String flagOption, String flagReason) {

		String postUrl = AppConstants.apiBaseUrl + AppConstants.feedsPath + "flag.json";

		String[] params = new String[3];
		params[0]=id;
		params[1]=flagReason;
		params[2]=flagOption;

		NetworkRequest request = new NetworkRequest(1, "POST", postUrl, EngageUtils.getSessionCookie(), 367, params, EngageCache.communicator, listenerInterface, id, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void saveFileMetadata(String fileID, Interceptor2 listenerInterface, String contextID, String privateRead, String privateWrite) {

		String postUrl = AppConstants.apiBaseUrl + "v2/files/" + fileID + "/save_metedata.json";

		String[] params = new String[3];
		params[0]=contextID;
		params[1]=privateRead;
		params[2]=privateWrite;

		NetworkRequest request = new NetworkRequest(1, "PUT", postUrl, EngageUtils.getSessionCookie(), 87, params, EngageCache.communicator, listenerInterface, fileID, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void updateModules(String type, Interceptor2 listenerInterface, ArrayList<String> modulesToExcludeArray, String accountId) {

		final String baseUrl = AppConstants.apiBaseUrl;

		String method			= "PUT";
		String postUrl 			= baseUrl;

		// type is matched ignoring case; a null or unknown type leaves the URL as the bare base
		// URL.
		if(type != null && type.equalsIgnoreCase("GRP"))
			postUrl = baseUrl+"groups/"+accountId+"/manage_modules.json";
		else if(type != null && type.equalsIgnoreCase("PRJ"))
			postUrl = baseUrl+"projects/"+accountId+"/manage_modules.json";
		else if(type != null && type.equalsIgnoreCase("DEP"))
			postUrl = baseUrl+AppConstants.departmentsKey+"/"+accountId+"/manage_modules.json";

		// The list must not be null; an empty list sends an empty array.
		String[] params = modulesToExcludeArray.toArray(new String[modulesToExcludeArray.size()]);

		NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 435, params, EngageCache.communicator,listenerInterface,type, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}

	public static void sendMessagingRequest(String msgType,Interceptor2 listenerInterface, Hashtable<String, ChatMessage> frndHashTable,String readMsgCount){

		String method						= "POST";
		String postUrl						= AppConstants.apiBaseUrl + "httpsMessaging";

		String params[] = new String[4];
		params[0] = Engage.userId;
		params[1] = readMsgCount;
		params[2] = Engage.userName;
		params[3] = msgType;

		NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 299, params, EngageUtils.getPushClient(), listenerInterface, frndHashTable, 1);
		// Chat messages go through the separate HTTP message queue and the push client, not the
		// shared communicator used by the other requests.
		TransactionQManager.getInstance().addHttpMsg(request);
	}

	public static void deleteTeam(String teamID, Interceptor2 listenerInterface, Listener listenerInterface1) {
		final String baseUrl = AppConstants.apiBaseUrl;

		String method			= "DELETE";
		String postUrl 			= baseUrl + "teams/"+teamID+".json";

		// The caller supplies the listener here, instead of the shared EngageCache communicator.
		NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 283, new String[0], listenerInterface1,listenerInterface, teamID, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void voteIdea(String ideaID, Interceptor2 listenerInterface, boolean isUpVote) {

		String postUrl = AppConstants.apiBaseUrl + "ideas/" + ideaID;
		int message_Rk = 0;

		if (isUpVote){
			postUrl += "/upvote_idea.json";
			message_Rk = 360;
		}else{
			postUrl += "/downvote_idea.json";
			message_Rk = 361;
		}

		NetworkRequest request = new NetworkRequest(1, "PUT", postUrl, EngageUtils.getSessionCookie(), message_Rk, new String[0], EngageCache.communicator,listenerInterface,null, 1);
		// The request tag is null, so the idea id reaches the response side only through
		// extraInfo. Up and down votes use codes 360 and 361.
		request.extraInfo = ideaID;
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

    public static void clearCustomStatus(Interceptor2 listenerInterface) {

        final String baseUrl = AppConstants.apiBaseUrl;

        String method           = "DELETE";
        String postUrl          = baseUrl+"v2/custom_status";

        NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), 582, new String[0], EngageCache.communicator,listenerInterface,null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

        // Local custom-status state is cleared as soon as the request is queued, without waiting
        // for a response. The colleague cache may have no entry for the current user.
        Engage.currentUser.profileSection = null;
        UserProfile colleague = ColleagueCache.getColleague(Engage.userId);
        if(colleague != null)
            colleague.profileSection = null;
        Engage.customStatus = null;
    }

    public static void loadTrackers(Interceptor2 listenerInterface, int page) {

        String sortBy;
        String orderBy;
        // A filter of 0 sorts by tracker name ascending; any other value sorts by last activity
        // descending. At most 200 active trackers are requested per page.
        if (AppSettings.defaultTrackerFilter == 0) { //Ascending order of tracker name by default.
            sortBy = "name";
            orderBy = "A";
        } else { //Descending order of Last updated tracker by default.
            sortBy = "last_activity";
            orderBy = "D";
        }
        String postUrl = AppConstants.apiBaseUrl + "v2/trackers.json?" + "&order=" + orderBy
                + "&order_by=" + sortBy + "&status=active&page=" + page + "&limit=200";

        NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), 575, new String[0], EngageCache.communicator, listenerInterface, Integer.valueOf(page), 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void loadMentions(Interceptor2 listenerInterface, int offset, int apiCallFor, Context activity, String date) {

		// Without a session nothing is queued.
		if(Engage.currentSession == null)
			return;

		String[] params = new String[6];
		params[0]=Engage.userName;
		params[1]=offset+"";
		params[2]=20+"";
		params[3]=2+"";
		params[4]="";
		params[5]="Y";

		String postUrl = AppConstants.apiBaseUrl + "feeds/mentions.json?all_comments=N";

		// The conversation filter is applied only when it is switched on and at least one id is
		// cached.
		if(!EngageCache.conversationIds.isEmpty() && Engage.isConversationFilterOn)
			postUrl+="&conversation_ids="+TextUtils.join(",", EngageCache.conversationIds.toArray());

		// The date is used only for later pages; offset 0 ignores it.
		if(offset != 0)
			postUrl += "&offset="+offset+"&updated_from="+date;

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), apiCallFor, params, EngageCache.communicator,listenerInterface,null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	
	}

	public static void loadCampaigns(Interceptor2 listenerInterface, int offset, int sampleFeedCount, boolean isRefresh, String conversationID) {

		// Fewer than 20 items are never requested; 0 or 5 becomes 20.
		if(sampleFeedCount < 20)
			sampleFeedCount = 20;

		String postUrl = AppConstants.apiBaseUrl + "campaigns.json?limit="+sampleFeedCount;
		/********************************** Fetch more campaigns for a conversation on a Landing screen Starts ***************************************/

		if(offset == 0)
			offset = 1;

		int message_Rk = 363;
		if(conversationID != null && !conversationID.isEmpty()) {
			postUrl += "&conversation_id="+conversationID;
			// A conversation-scoped load uses code 405 instead of 363, so its responses can be
			// told apart.
			message_Rk = 405;
		}

		postUrl += "&page="+offset;
		/********************************** Fetch more campaigns for a conversation on a Landing screen Ends *****************************************/

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), message_Rk, new String[0], EngageCache.communicator,listenerInterface,Boolean.valueOf(isRefresh), 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}

	public static void loadNotifications(Interceptor2 listenerInterface, int offset, Context context) {

		if(Engage.currentSession == null)
			return;
		String postUrl = AppConstants.apiBaseUrl + "v2/users/notifications.json?limit=10";

		/********************************** Fetch more notifications based on conversation Starts ******************************************/
		if(EngageUtils.isVersion1302OrLater(context) && !EngageCache.conversationIds.isEmpty())
			postUrl += "&conversation_ids="+TextUtils.join(",", EngageCache.conversationIds.toArray());
		/********************************** Fetch more notifications based on conversation Ends ******************************************/

		int message_Rk = 410;
		if(offset != 0){
			message_Rk = 411;
			// Pages hold 10 notifications each, so offset 10 requests page 2 and offset 25
			// requests page 3 (25/10 = 2, plus 1); code 411 marks these follow-up pages, while 410
			// is used only for the first page.
			int _page = offset/10;
			postUrl = postUrl + "&page="+(_page+1);
		}else
			postUrl = postUrl + "&page=1";

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), message_Rk, new String[1], EngageCache.communicator,listenerInterface,null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}

	public static void loadLeaderboard(Interceptor2 listenerInterface, int type, Context context, int period, String conversationID) {
		if(Engage.currentSession == null)
			return;
		String postUrl = AppConstants.apiBaseUrl + "v2/recognitions/get_leaderboard_info.json";
		int messageRk = 481;
		if(type == 1){
			postUrl = AppConstants.apiBaseUrl + "v2/recognitions/get_leaderboard_info.json?type=user";
			messageRk = 482;
		}else if(type == 2){
			postUrl = AppConstants.apiBaseUrl + "v2/recognitions/get_leaderboard_info.json?type=team";
			messageRk = 483;
		}

		if(period == 0){
			// With type 0 the URL has no query string yet, so the period starts one with "?"; for
			// the other types "&" is used. A period outside 0 to 4 adds no period parameter.
			postUrl += (type == 0) ? "?period=last_one_year" : "&period=last_one_year";
		}else if(period == 1){
			postUrl += (type == 0) ? "?period=last_six_months" : "&period=last_six_months";
		}else if(period == 2){
			postUrl += (type == 0) ? "?period=last_three_months" : "&period=last_three_months";
		}else if(period == 3){
			postUrl += (type == 0) ? "?period=this_month" : "&period=this_month";
		}else if(period == 4){
			postUrl += (type == 0) ? "?period=this_week" : "&period=this_week";
		}

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), messageRk, null, EngageCache.communicator,listenerInterface,Integer.valueOf(type), 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

    public static void loadConversationNotifications(Interceptor2 listenerInterface, int offset, Context context, String conversationID) {

        if(Engage.currentSession == null)
            return;
        String postUrl = AppConstants.apiBaseUrl + "v2/users/notifications.json?limit=10";

        /********************************** Fetch more notifications based on conversation Starts ******************************************/
        if(conversationID != null && !conversationID.isEmpty())
            postUrl += "&conversation_ids="+conversationID;
        /********************************** Fetch more notifications based on conversation Ends ******************************************/

        int message_Rk;
        if(offset != 0){
            // Same paging as the notification list: offset 10 maps to page 2, offset 25 to page 3,
            // and offset 0 to page 1 with code 410.
            int _page = offset/10;
            postUrl = postUrl + "&page="+(_page+1);
            message_Rk = 411;
        }else {
            postUrl = postUrl + "&page=1";
            message_Rk = 410;
        }

        NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), message_Rk, new String[1], EngageCache.communicator,listenerInterface,conversationID, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }

	public static void loadQuestions(Interceptor2 listenerInterface, int offset, Context context, String fullName, String email) {

        if(Engage.currentSession == null)
            return;

		String postUrl = AppConstants.apiBaseUrl + "feeds/get_questions.json";

        // The first load (offset 0) sends no limit or offset, leaving the page size to the server.
        if(offset != 0)
            postUrl += "?limit=20&offset="+offset;

        NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), 73, null, EngageCache.communicator,listenerInterface,fullName, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadConversations(Interceptor2 listenerInterface, int offset,Context context,String date,Listener listenerInterface1) {

		String[] params;

		if(AppConstants.apiBaseUrl != null){

			params = new String[0];

			String postUrl = null;
			postUrl = AppConstants.apiBaseUrl +  "conversations.json?limit=" + buildLimit(offset, date == null ? "0" : date);

			// The date is read only when offset is nonzero, so it may be null on the first load
			// but must be non-null afterwards. A date of "0" sends no updated_from filter.
			if(offset != 0 && !date.equals("0"))
				postUrl += ("&updated_from="+date);

			// The caller's Listener replaces the shared communicator, and the offset is boxed as
			// the request tag.
			NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), 263, params, listenerInterface1, listenerInterface, Integer.valueOf(offset), 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
			// The loading flag is set only after the request is queued, and only when a base URL
			// exists.
			EngageCache.conversationsLoading = 1;

		}

	}

	public static void loadUnreadConversations(Interceptor2 listenerInterface, int offset,Context context,String date, boolean isRefresh,Listener listenerInterface1) {

		String[] params;
		if(AppConstants.apiBaseUrl != null){
			params = new String[1];
			// The refresh flag travels as the string "true" or "false".
			params[0]=String.valueOf(isRefresh);
			String postUrl = null;
			postUrl = AppConstants.apiBaseUrl + "conversations/unread.json?limit=" + buildLimit(offset, date == null ? "0" : date);

			// The date is read only when offset is nonzero, so it may be null on the first load;
			// "0" means no updated_from filter.
			if(offset != 0 && !date.equals("0"))
				postUrl += ("&updated_from="+date);

			NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), 275, params, listenerInterface1, listenerInterface, Integer.valueOf(offset), 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
			// The loading flag is set only after the request is queued, and only when a base URL
			// exists.
			EngageCache.unreadLoading = 1;
		}
	}


	public static void loadNotes(Interceptor2 listenerInterface, int offset, String sortFilter) {

		String postUrl			= AppConstants.apiBaseUrl + "v2/notes.json?note_filter=All Notes&note_sort="+sortFilter;

		/************************* Feed offset logic starts ******************************/
		int _page = 1;
		if(offset != 0){
			// Pages hold 200 notes each: offset 0 gives page 1, offset 200 gives 200/200+1 = 2
			// with no remainder, and offset 250 gives 2, then 3 because 50 is left over.
			_page = offset/200 + 1;
			if(offset%200 != 0)
				_page = _page + 1;
		}else
			_page = 1;

		postUrl+="&page="+(_page)+"&limit="+200;
		/************************* Feed offset logic ends ********************************/

		String _string[] = new String[5];
		_string[0] = Engage.userName;
		_string[1] = offset+"";
		_string[2] = 20+"";
		_string[3] = 2+"";
		_string[4] = "Y";

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), 528, _string, EngageCache.communicator,listenerInterface, Integer.valueOf(_page), 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);

	}

	public static void loadConversationTrackers(Interceptor2 listenerInterface, int page, String conversationID, int folderSortFilter) {

		String orderBy;
		String sortBy;
		// A filter of 0 sorts by name ascending; any other value sorts by last activity
		// descending.
		if (folderSortFilter == 0) { //Ascending order of tracker name by default.
			sortBy = "name";
			orderBy = "A";
		} else { //Descending order of Last updated tracker by default.
			sortBy = "last_activity";
			orderBy = "D";
		}

		String postUrl = AppConstants.apiBaseUrl + "v2/trackers.json?" + "&order=" + orderBy
				+ "&order_by=" + sortBy + "&status=active&page=" + page + "&limit=200" +"&conversation_id="+conversationID;

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), 577, new String[0], EngageCache.communicator, listenerInterface, Integer.valueOf(page), 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void fetchWithParams( Interceptor2 listenerInterface, int requestType, String bucket, int offset, int projectID) {
		NetworkRequest request = new NetworkRequest(1, "GET", buildTasksUrl(requestType, bucket, offset, projectID), EngageUtils.getSessionCookie(), requestType, new String[1], EngageCache.communicator, listenerInterface, bucket);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void fetchWithParamsAndText( Interceptor2 listenerInterface, int requestType, String bucket, int offset, String searchText, int projectID) {
		NetworkRequest request = new NetworkRequest(1, "GET", buildProjectTasksUrl(requestType, bucket, offset, searchText, projectID), EngageUtils.getSessionCookie(), requestType, new String[1], EngageCache.communicator, listenerInterface, bucket);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void searchTasks(Interceptor2 listenerInterface, int requestType, String bucket, int offset, String text, String projectID) {

		String postUrl = null;
		// projectID must not be null; a blank or whitespace-only id searches tasks across all
		// projects. The offset is sent directly as the page number.
		postUrl = (projectID.trim().length()==0) ? AppConstants.apiBaseUrl + "tasks/new_index.json" : AppConstants.apiBaseUrl + "projects/"+projectID+"/tasks/new_index.json";
        postUrl +="?filter="+bucket;
		postUrl += "&limit=50";
		/********************************** Offset Feed Starts ******************************************/
		postUrl += "&page="+offset;
		postUrl = postUrl + "&global_like_search=Y";
		/********************************** Offset Feed Ends ********************************************/
		/******************************** New Text Start *******************************************/
		postUrl += "&query="+text;
		/******************************** New Text Ends ********************************************/
		HashMap<String, Object> _params = new HashMap<String, Object>();
		_params.put("bucket", bucket);
		_params.put("searchString", text);

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), requestType, new String[1], EngageCache.communicator,listenerInterface,_params);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void searchFiles(Interceptor2 listenerInterface, int requestType, String query, Context context, String searchDocId, boolean isShareFlow) {

		if(EngageUtils.isNetworkConnected(context)) {
			String method = "GET";
            String postUrl = "";
			// searchDocId must not be null; "0" searches all files, and any other id searches
			// within that folder.
			if(searchDocId.equalsIgnoreCase("0")){
				postUrl = AppConstants.apiBaseUrl+ "files.json?search="+query+"&limit=50";
			}else{
				postUrl = AppConstants.apiBaseUrl+ "folders/"+searchDocId+ "/files.json?include_folders=1&list_view=1&order_by=updated_at&order=desc"+"&search="+query;
			}

			HashMap<String,Object> _hashParams = new HashMap<>();
			_hashParams.put("isShareFlow", isShareFlow);
			_hashParams.put("searchString", query);
			_hashParams.put("searchDocID", searchDocId);

			NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), requestType, new String[1], EngageCache.communicator, listenerInterface, _hashParams);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}
	}

    /**
     * Static helpers that build an API URL and queue a NetworkRequest on TransactionQManager. Nothing
     * is sent from here directly. The int after the cookie is the request's task code.
     */

    public static void searchFiles(Interceptor2 interceptor2, int taskCode, String searchString, Context context,
                                   String searchDocID, boolean isShareFlow, int page) {
        String searchURL;
        // When offline, nothing is queued and the caller is not told.
        if (EngageUtils.isNetworkConnected(context)) {

            // "0" searches all files. Any other ID searches inside that folder and also returns
            // subfolders, most recently updated first. A null ID throws here.
            if (searchDocID.equalsIgnoreCase("0"))
                searchURL = AppConstants.apiBaseUrl + "files.json?search=" + searchString + "&limit=50&page=" + page;
            else
                searchURL = AppConstants.apiBaseUrl + "folders/" + searchDocID + "/files.json?include_folders=1&list_view=1&order_by=updated_at&order=desc&search=" + searchString + "&limit=50&page=" + page;

            HashMap<String, Object> map = new HashMap<>();
            map.put("isShareFlow", isShareFlow);
            map.put("searchString", searchString);
            map.put("searchDocID", searchDocID);
            NetworkRequest request = new NetworkRequest(1, "GET", searchURL,
                    EngageUtils.getCookie(), taskCode, new String[1], EngageCache.communicator, interceptor2, map);
            TransactionQManager.getInstance().addRoRToQueue2(request);
        }
    }

    public static void acceptOrUndoComment(Interceptor2 interceptor2, int taskCode, String ansID, Object object) {
        String api = "";
        // A null ansID leaves the URL empty, and the length check below then queues nothing. Code
        // 321 selects accept; any other code selects undo.
        if (ansID != null) {

            if (taskCode == 321)
                api = AppConstants.apiBaseUrl + "comments/" + ansID + "/accept_ans.json";
            else
                api = AppConstants.apiBaseUrl + "comments/" + ansID + "/undo_accepted_ans.json";


        }
        if (api.trim().length()
                != 0) {
            NetworkRequest request = new NetworkRequest(1, "GET", api,
                    EngageUtils.getCookie(), taskCode,
                    new String[0], EngageCache.communicator, interceptor2, object);
            TransactionQManager.getInstance().addRoRToQueue2(request);

        }
    }

    public static void getWhatsNewFeeds(Interceptor2 interceptor2, int page, String widgets_date, boolean apply_filter) {
        String url = AppConstants.apiBaseUrl + "feeds/whats_new.json?all_comments=N&feeds_only=true";
        // Page 0 is the first page and sends neither offset nor updated_from. Any other page sends
        // both, with widgets_date as the cutoff.
        if (page != 0)
            url = AppConstants.apiBaseUrl + "feeds/whats_new.json?all_comments=N&feeds_only=true" + "&offset=" + page + "&updated_from=" + widgets_date;


        if (!EngageCache.conversationIds.isEmpty()) {
            url += "&conversation_ids=" + TextUtils.join(",", EngageCache.conversationIds.toArray());
        }

        // feed_status_type is added only when exactly one of P and S is selected. Both or neither
        // send no status filter.
        if (apply_filter && !(AppSettings.feedStatusPSelected && AppSettings.feedStatusSSelected)) {

            if (AppSettings.feedStatusPSelected)
                url += "&feed_status_type=P";
            else if (AppSettings.feedStatusSSelected)
                url += "&feed_status_type=S";


        }


        NetworkRequest request = new NetworkRequest(1, "GET", url,
                EngageUtils.getCookie(), 61, new String[0],
                EngageCache.communicator, interceptor2, false, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }
    //region Feeds
    public static void getFeeds(Interceptor2 interceptor2, Context context) {
        // Cleared before queuing, so the flag is false while this load is pending.
        EngageCache.refreshing = false;
        String path = AppConstants.apiBaseUrl + "feeds.json?all_comments=N";
        NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(),
                46, new String[0], EngageCache.communicator,
                interceptor2, true, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getDirectMessages(Interceptor2 interceptor2, Context context, int callBackListner) {
        if (com.ms.engage.Engage.instance == null)
            return;

        String url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N&filter=P";
        int widgets_offset = 0;

        // 338, 464, 465 and 522 load the newest page; their partners page on from the last cached item
        switch (callBackListner) {
            case 337:
            case 338: {
                widgets_offset = FeedCache.seenItems.size();
                // Paging needs at least two cached items. With zero or one item, or for the
                // partner code, the newest page is requested. Example: 25 cached items under 337
                // give updated_from from item 24 and offset=25.
                if (widgets_offset != 0 && callBackListner != 338 && widgets_offset > 1) {
                    url += "&updated_from=" + FeedCache.seenItems.get(widgets_offset - 1).timestamp;
                    url += "&offset=" + widgets_offset;
                }
            }
            break;
            case 462:
            case 464: {
                url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N&filter=D";
                widgets_offset = FeedCache.bufferedItems.size();
                if (widgets_offset != 0 && callBackListner != 464 && widgets_offset > 1) {
                    url += "&updated_from=" + FeedCache.bufferedItems.get(widgets_offset - 1).timestamp;
                    url += "&offset=" + widgets_offset;
                }
            }
            break;
            case 465:
            case 463: {
                url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N&filter=R";
                widgets_offset = FeedCache.holdItems.size();
                if (widgets_offset != 0 && callBackListner != 465 && widgets_offset > 1) {
                    url += "&updated_from=" + FeedCache.holdItems.get(widgets_offset - 1).timestamp;
                    url += "&offset=" + widgets_offset;
                }
            }
            break;
            case 522:
            case 521: {
                url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N&filter=AR";
                widgets_offset = FeedCache.queuedItems.size();
                if (widgets_offset != 0 && callBackListner != 522 && widgets_offset > 1) {
                    url += "&updated_from=" + FeedCache.queuedItems.get(widgets_offset - 1).timestamp;
                    url += "&offset=" + widgets_offset;
                }
            }
            break;
            // Any other code uses the filter=P URL with no paging but still reports the seen-items
            // count.
            default:
                widgets_offset = FeedCache.seenItems.size();
                break;
        }

        // The second entry carries the cache size even when the URL has no offset. For example,
        // 338 with 25 cached items still sends "25" here.
        String postData[] = new String[]{Engage.userName, "" + widgets_offset, "20", "2", "", "Y"};
        NetworkRequest request = new NetworkRequest(1, "GET", url,
                EngageUtils.getCookie(), callBackListner, postData, EngageCache.communicator,
                interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }

    public static void getMentions(Interceptor2 interceptor2, Context context, int offset, int what, String widget_date) {

        // The offset slot here is always "0". Paging comes only from the URL parameters added
        // below.
        String postData[] = new String[]{Engage.userName, 0 + "", "20", "2", "", "", "", "", Engage.sessionKey, "", "", "N", "", "", ""};
        String url = AppConstants.apiBaseUrl + "feeds/mentions.json?all_comments=N&filter=unread";

        // Conversation filtering applies only when the mentions filter is on.
        if (!EngageCache.conversationIds.isEmpty() && Engage.mentionsFilter
        ) {
            url += "&conversation_ids=" + TextUtils.join(",", EngageCache.conversationIds.toArray());
        }

        // Offset 0 loads the first page. Otherwise widget_date is sent as updated_from with the
        // offset.
        if (offset != 0)
            url += "&offset=" + offset + "&updated_from=" + widget_date;

        NetworkRequest request = new NetworkRequest(1, "GET", url, EngageUtils.getCookie(), what,
                postData, EngageCache.communicator, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getFeedsPage(Interceptor2 interceptor2, Context context, int offset, String widget_date) {
        String url = AppConstants.apiBaseUrl + "feeds.json?all_comments=N";
        if (offset != 0)
            url = AppConstants.apiBaseUrl + "feeds.json?all_comments=N" + "&offset="
                    + offset + "&updated_from=" + widget_date;

        NetworkRequest request = new NetworkRequest(1, "GET", url, EngageUtils.getCookie(),
                341, new String[0],
                EngageCache.communicator, interceptor2, offset, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }

    public static void getPostFeeds(Interceptor2 interceptor2, Context context, int page, boolean loadMore, int searchType, String searchString) {
        String url;
        String postData[] = {Engage.userName};

        // Search type 2 loads the intranet feed. Any other type treats searchString as a
        // conversation ID.
        if (searchType == 2)
            url = AppConstants.apiBaseUrl + "posts/get_post_feeds.json?" + "intranet=true&all_comments=N&offset=" + page;
        else
            url = AppConstants.apiBaseUrl + "posts/get_post_feeds.json?" + "&conversation_id=" + searchString + "&all_comments=N&offset=" + page;


        NetworkRequest request = new NetworkRequest(1, "GET", url, EngageUtils.getCookie(),
                324, postData, EngageCache.communicator,
                interceptor2, page, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getFileUserActions(Interceptor2 interceptor2, Context context, ContactItem contactItem) {
        if (EngageUtils.isNetworkConnected(context)) {
            String path = AppConstants.apiBaseUrl + "v2/files/" + contactItem.key + "/user_actions.json";
            // getDocumentUserActions also queues task 381. There the attached object is a
            // ShareInfo; here it is a ContactItem.
            NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(), 381, null, EngageCache.communicator, interceptor2, contactItem, 1);
            TransactionQManager.getInstance().addRoRToQueue2(request);
        }

    }
    //endregion

    //region Conversation
    public static void getConversationSettings(Interceptor2 interceptor2, Context context, MediaAlbum album) {
        // Without a base URL the path would begin with "null", so nothing is queued.
        if (AppConstants.apiBaseUrl == null)
            return;

        String possData[] = new String[]{};
        String path = AppConstants.apiBaseUrl + "conversations/" + album.key + "/settings.json";
        // The push client takes the listener slot here instead of EngageCache.communicator.
        NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(),
                272, possData,
                EngageUtils.getPushClient(), interceptor2, album, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }
    //endregion

    //region Video Thumbnail
    public static void getVideoThumbnail(Interceptor2 interceptor2, Context context, ChatMessage message) {
        String url = AppConstants.apiBaseUrl + "files/" + message.sender.key + "/video_thumbnail.json";
        String postData[] = new String[1];
        NetworkRequest request = new NetworkRequest(1, "GET", url, EngageUtils.getCookie(),
                270, postData,
                EngageUtils.getPushClient(), interceptor2, message, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }
    //endregion

    //region Document Actions
    public static void getDocumentUserActions(Interceptor2 interceptor2, Context context, ShareInfo share) {
        if (EngageUtils.isNetworkConnected(context)) {
            String path = AppConstants.apiBaseUrl + "v2/files/" + share.linkId + "/user_actions.json";
            // Same task 381 as getFileUserActions, but with a ShareInfo attached and linkId as the
            // file key.
            NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(), 381, null, EngageCache.communicator, interceptor2, share, 1);
            TransactionQManager.getInstance().addRoRToQueue2(request);
        }

    }

    /**
     * For a chat video whose stream address is not known yet: asks for the video's status (task
     * 403) by its file key, with the message attached so the answer can fill it in.
     */
    public static void getDocumentUserActions(Interceptor2 interceptor2, Context context, ChatMessage message) {
        if (EngageUtils.isNetworkConnected(context)) {
            getVideoStatus(interceptor2, message.sender.key, message);
        }
    }
    //endregion
    //region Teams
    public static void getTeams(Interceptor2 interceptor2, Context context, String sub_type) {
        String categoryString;
        if (sub_type != null && !sub_type.isEmpty() && sub_type.equalsIgnoreCase("groups")) {
            categoryString = EngageCache.categoryGroups;
        } else if (sub_type != null && !sub_type.isEmpty() && sub_type.equalsIgnoreCase("depts")) {
            categoryString = EngageCache.categoryDepts;
        } else if (sub_type != null && !sub_type.isEmpty() && sub_type.equalsIgnoreCase("projects")) {
            categoryString = EngageCache.categoryProjects;
        } else {
            categoryString = "0";
        }


        int page;
        // "0" means sub_type matched none of groups, depts or projects, including null and empty.
        // No category_id is added then.
        if (categoryString.equals("0")) {
            int size = TeamsCache.getInstance().countFor(sub_type);
            if (size < 1000) // special case page size is 1000
                page = 1;
            else {
                // Page 1 at limit 1000 covers what pages 1 to 5 at limit 200 would. Page n then
                // starts at item (n-1)*200+1. Example: 1200 cached teams give 1200/200+1 = 7,
                // which fetches items 1201 to 1400.
                page = size / 200 + 1;
                if (size % 200 != 0)
                    page++;
            }
        } else {
            // This branch counts every cached team rather than the sub_type count, and divides by
            // 1000. An empty cache gives page 1, which is requested with limit 1000.
            page = TeamsCache.teams.size() / 1000 + 1;
            if (TeamsCache.teams.size() % 1000 != 0)
                page++;
        }

        int limit;
        // Only page 1 uses limit 1000. Every later page uses 200.
        if (page == 1)
            limit = 1000;
        else
            limit = 200;

        // The shared page counter is reset to 1 whatever page is requested here.
        EngageCache.teamsPage = 1;

        String url = AppConstants.apiBaseUrl + "teams/get_all_teams.json?conv_sub_type=" + sub_type + "&limit=" + limit + "&page=" + page + "&order=alphabetical";
        if (!categoryString.equals("0")) {
            url += "&category_id=" + categoryString;
        }
        String[] postData = new String[]{Engage.userName, String.valueOf(20), String.valueOf(2), "teams"};
        NetworkRequest request = new NetworkRequest(1, "GET", url,
                EngageUtils.getCookie(), 24,
                postData, EngageCache.communicator, interceptor2, sub_type, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void acknowledgePost(Interceptor2 interceptor2, Context context, String postID, String userID) {
        String url = AppConstants.apiBaseUrl + "posts/post_acknowledgement.json?post_id=" + postID + "&user_id=" + userID;
        NetworkRequest request = new NetworkRequest(1, "PUT", url,
                EngageUtils.getCookie(), 343, new String[1],
                EngageCache.communicator, interceptor2, postID, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    //endregion
    //region Create Conversation
    public static void createConversation(Interceptor2 interceptor2, Context context, String newCode, String name, String text, String topic, int what, String params, String deptCode, String convAdmin, Listener listener) {
        // Only the text is HTML-escaped; name and topic go out as given. Array entries are
        // positional, so reordering them changes which value fills which slot.
        String codes = EngageUtils.escapeHtml2(text);
        String url = AppConstants.apiBaseUrl + "conversations.json";
        String postData[] = new String[]{newCode, name, codes, topic, params, deptCode, convAdmin};
        NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getCookie(),
                261, postData, listener,
                interceptor2, what, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void createConversationExtended(Interceptor2 interceptor2, Context context, String newCode, String name, String topic, String categoryCode, String params, int what, String categoryDescription, String categoryParentCode, String isManageable, Listener listener) {

        // Here the category code is escaped, not the topic. "-1" in params or categoryParentCode
        // means none and is sent as an empty string. A null in either throws.
        categoryCode = EngageUtils.escapeHtml2(categoryCode);
        String url = AppConstants.apiBaseUrl + "conversations.json";
        if (params.equals(-1 + ""))
            params = "";
        String[] possData = new String[]{newCode, name, topic, categoryCode, params, categoryDescription, (categoryParentCode.equals(-1 + "") ? "" : categoryParentCode), isManageable};
        NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getCookie(),
                335, possData, listener,
                interceptor2, what, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }
    //endregion

    //region Add Colleague
    public static void createUser(Interceptor2 interceptor2, Context context, String userName, String email,
                                  Listener listener) {
        String url = AppConstants.apiBaseUrl + "users.json";
        String[] params = new String[]{userName, email};
        NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getCookie(), 134, params, listener, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    //endregion
    //region Manage Conversation
    public static void manageConversationMembers(Interceptor2 interceptor2, Context context, String add_memCodes, String rem_memCodes, Book book,
                                                 Listener listener) {
        // updateConversationSetting posts to the same manage.json URL. Task code 267 versus 427,
        // and the shape of params, tell the two apart.
        String path = AppConstants.apiBaseUrl + "conversations/" + book.key + "/manage.json?send_member_list=false";
        String params[] = new String[]{add_memCodes, rem_memCodes};
        NetworkRequest request = new NetworkRequest(1, "POST", path, EngageUtils.getCookie(),
                267, params, listener,
                interceptor2, book, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getWithParams(Interceptor2 interceptor2, Context context, String method, Hashtable optionsHashTable) {
        String params[] = new String[]{Engage.userName, method};

        // method is both the URL suffix and the second entry of params. The Hashtable is attached
        // to the request, not sent.
        String url = AppConstants.apiBaseUrl + AppConstants.markAllReadPath + method;
        NetworkRequest request = new NetworkRequest(1, "GET", url,
                EngageUtils.getCookie(), 63, params,
                EngageCache.communicator, interceptor2, optionsHashTable, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void updateConversationSetting(Interceptor2 interceptor2, Context context, String postData, Book book, Listener listener) {
        String url = AppConstants.apiBaseUrl + "conversations/" + book.key + "/manage.json?send_member_list=false";
        String params[] = new String[]{postData};
        NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getCookie(),
                427, params, listener,
                interceptor2, book, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    //endregion
    //region Make Public

    public static void makePublic(Interceptor2 interceptor2, Context context, String entityCode, boolean isFolder) {
        if (EngageUtils.isNetworkConnected(context)) {
            // isFolder picks the folders or the files endpoint. When offline, nothing is queued.
            String url = isFolder ? AppConstants.apiBaseUrl + "v2/folders/" + entityCode + "/make_public.json"
                    : AppConstants.apiBaseUrl + "v2/files/" + entityCode + "/make_public.json";
            NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getCookie(), 447, null, EngageCache.communicator, interceptor2, entityCode, 1);
            TransactionQManager.getInstance().addRoRToQueue2(request);
        }

    }

    //endregion
    //region Colleagues
    public static void getUsers(Interceptor2 interceptor2, Context context, Listener listener) {

        // getUsers and getTeamsColleagues share this counter. Each resets it to 1 and asks for the
        // first 250.
        EngageCache.colleaguesPage = 1;

        String path = AppConstants.apiBaseUrl + "users.json?limit=250";

        String params[] = new String[]{};

        NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(),
                289, params, listener, interceptor2, null, 1);

        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getTeamsColleagues(Interceptor2 interceptor2, Context context, Listener listener, int page) {

        EngageCache.colleaguesPage = 1;

        String path = AppConstants.apiBaseUrl + "conversations/get_teams_colleagues.json?limit=250";

        String params[] = new String[]{};

        // The page argument is only attached to the request. The URL carries no page parameter.
        NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(),
                256, params, listener, interceptor2, page, 1);

        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void renameGroup(Interceptor2 interceptor2, Context context, Book book, String topic, Listener listener) {
        String postData[] = new String[]{topic, book.key};
        String url = AppConstants.apiBaseUrl + "groups/rename.json";
        NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getCookie(),
                262, postData, listener,
                interceptor2, book, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getConversationMembers(Interceptor2 interceptor2, Context context, Book book, Listener listener) {

        if (AppConstants.apiBaseUrl == null)
            return;

        String possData[] = new String[]{};
        String path = AppConstants.apiBaseUrl + "conversations/" + book.key + "/members.json";
        NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(),
                268, possData, listener,
                interceptor2, book, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }
    //endregion

    //region Configurations
    public static void getConfiguration(Interceptor2 interceptor2, Context context, boolean firstconfig) {

        String path = AppConstants.apiBaseUrl + "configuration.json";

        NetworkRequest request = new NetworkRequest(1, "GET", path, EngageUtils.getCookie(),
                135, new String[]{}, EngageCache.communicator, interceptor2, firstconfig, 1);

        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getWhatsNewFeedsFiltered(Interceptor2 interceptor2, Context context, boolean isChecked, boolean needFilter) {
        // Cleared before queuing. This always requests the first page, and the status filter
        // follows the same rule as getWhatsNewFeeds.
        EngageCache.feedsDirty = false;
        String url = AppConstants.apiBaseUrl + "feeds/whats_new.json?all_comments=N&feeds_only=true";
        if (!EngageCache.conversationIds.isEmpty()) {
            url += "&conversation_ids=" + TextUtils.join(",", EngageCache.conversationIds.toArray());
        }

        if (needFilter) {
            if (!(AppSettings.feedStatusPSelected && AppSettings.feedStatusSSelected)) {
                if (AppSettings.feedStatusPSelected)
                    url += "&feed_status_type=P";
                else if (AppSettings.feedStatusSSelected)
                    url += "&feed_status_type=S";
            }
        }

        NetworkRequest request = new NetworkRequest(1, "GET", url,
                EngageUtils.getCookie(), 61, new String[]{},
                EngageCache.communicator, interceptor2, isChecked, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }
    //endregion

    //region File Chat
    public static void checkAppendMessage(Interceptor2 interceptor2, Context context, String possData[]) {
        String url = AppConstants.apiBaseUrl + "feeds/direct_messages/check_append_msg.json";

        // possData is both sent and attached as the request's extra object.
        NetworkRequest request = new NetworkRequest(1, "POST", url,
                EngageUtils.getCookie(), 422, possData,
                EngageCache.communicator, interceptor2, possData, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);


    }

    public static void pinOrUnpinFile(Interceptor2 interceptor2, ContactItem item, Context context, String catCode) {
        if (EngageUtils.isNetworkConnected(context)) {

            String path = item.favorite ? AppConstants.apiBaseUrl + "v2/folders/" + item.key
                    : AppConstants.apiBaseUrl + "v2/files/" + item.key;
            // item.selectable holds the pin state before this call, and true means pinned. So the
            // path, the method and "watch_status" all describe reversing that state, and they must
            // be read before the flip below.
            path += !item.selectable ? "/pin_it.json" : "/unpin_it.json";
            String method = item.selectable ? "DELETE" : "POST";
            HashMap<String, Object> map = new HashMap<>();
            map.put("watch_status", item.selectable);
            map.put("documentID", item.key);
            NetworkRequest request = new NetworkRequest(1, method, path, EngageUtils.getCookie(), 420, new String[]{},
                    EngageCache.communicator, interceptor2, map, 1);
            TransactionQManager.getInstance().addRoRToQueue2(request);
            // The cached state flips as soon as the request is queued, without waiting for a
            // response. From here on, selectable means the new state.
            item.selectable = !item.selectable;
            // keep the cached "PINNED" folder in step with the new pin state
            MailFolder returnFolder = (MailFolder) EngageCache.folders.get("PINNED");
            if (returnFolder != null) {
                // When the caller is showing the PINNED category itself, that folder's lists are
                // left alone.
                if (!catCode.equals("PINNED")) {
                    // A newly pinned item is added once and an unpinned one removed. The contains
                    // checks keep duplicates out and make a repeated call a no-op. Items with
                    // favorite set must be MailFolder and the rest MailMessage, or the casts
                    // throw.
                    if (item.selectable) {
                        if (item.favorite) {
                            if (returnFolder.subFolders.contains(item))
                                return;
                            returnFolder.subFolders.add((MailFolder) item);
                        } else {
                            if (returnFolder.messages.contains(item))
                                return;
                            returnFolder.messages.add((MailMessage) item);
                        }
                    } else {
                        if (item.favorite) {
                            if (!returnFolder.subFolders.contains(item))
                                return;
                            returnFolder.subFolders.remove(item);
                        } else {
                            if (!returnFolder.messages.contains(item))
                                return;
                            returnFolder.messages.remove(item);
                        }
                    }
                }
            }
        }
    }

    public static void watchOrUnwatchMessage(Interceptor2 interceptor2, PostItem item, Context context) {
        if (EngageUtils.isNetworkConnected(context)) {
            String watchStatus;
            // The local active list changes before the request is queued, so it shows the new
            // watch state while the call is pending.
            if (item.watched) {
                EngageUtils.removeFromActiveList(item);
                watchStatus = "N";
            } else {
                EngageUtils.insertSortedItem(item);
                watchStatus = "Y";
            }

            String postData[] = new String[]{Engage.userName, item.code + "", watchStatus, "U"};
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("watch_status", watchStatus);
            hashMap.put("POST", item);
            // For kind 3 the path follows the direction: bookmarkFeedPath to watch, bookmarkPath
            // to unwatch. Every other kind always uses bookmarkPath.
            String path = item.kind == 3 ? AppConstants.apiBaseUrl + AppConstants.feedsPath + item.code + (!item.watched ? AppConstants.bookmarkFeedPath : AppConstants.bookmarkPath) : AppConstants.apiBaseUrl + AppConstants.feedsPath + item.code + AppConstants.bookmarkPath;
            // The method and path read item.watched before it flips below. A watched item sends
            // DELETE with "N" and an unwatched one POST with "Y". Moving the flip above this line
            // would invert both.
            NetworkRequest request = new NetworkRequest(1, item.watched ? "DELETE" : "POST", path, EngageUtils.getCookie(), 385, postData, EngageCache.communicator, interceptor2, hashMap, 1);
            TransactionQManager.getInstance().addRoRToQueue2(request);
            // watched is set from the status that was just sent, so a repeated call toggles back.
            item.watched = watchStatus.equals("Y");
        }
    }

    //endregion

    /**
     * Static helpers that build an endpoint URL from AppConstants.apiBaseUrl and queue a
     * NetworkRequest through TransactionQManager. The integer after the session cookie differs for
     * each endpoint. Helpers that check the network first send nothing while offline.
     */
    public static void postMembers(Interceptor2 interceptor2, MediaAlbum channel, int requestType) {
        String url = AppConstants.apiBaseUrl + "groups/" + channel.id + "/members.json";
        if (channel.teamType == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + channel.id + "/members.json";
        } else if (channel.teamType == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + channel.id + "/members.json";
        }
        // The member list goes to projects when teamType is 1, to departments when it is 3, and to
        // groups otherwise.
        String[] pars = {Engage.userId, channel.id};
        NetworkRequest netReq = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), requestType, pars, EngageCache.communicator, interceptor2, channel, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    /**
     * Updates the pinned-teams cache and the team's flag at once, before the server answers. With
     * no network, nothing changes, neither the cache nor the flag.
     */
    public static void toggleTeamPin(Interceptor2 interceptor2, MediaAlbum team, Context context) {
        if (EngageUtils.isNetworkConnected(context)) {
            String operationType = "N";

            if (team.isPinned) {
                TeamsCache.removePinnedTeam(team);
            } else {
                operationType = "Y";
                TeamsCache.addPinnedTeam(team);

            }

            String url = AppConstants.apiBaseUrl + "teams/" + team.id + (!team.isPinned ? "/pin.json" : "/unpin.json");
            NetworkRequest netReq = new NetworkRequest(1, team.isPinned ? "DELETE" : "PUT", url, EngageUtils.getSessionCookie(), 430, null, EngageCache.communicator, interceptor2, team, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
            // Flipping the flag must stay after the request is built: the URL (pin or unpin) and
            // the method (PUT or DELETE) are both chosen from the old isPinned value. Moving this
            // line earlier would send the opposite operation.
            team.isPinned = (operationType.equals("Y"));
        }
    }

    public static void searchMembers(Interceptor2 interceptor2, MediaAlbum channel, String key) {
        String url = AppConstants.apiBaseUrl + "groups/" + channel.id + "/members.json";
        if (channel.teamType == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + channel.id + "/members.json";
        } else if (channel.teamType == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + channel.id + "/members.json";
        } else if (channel.teamType == 4) {
            url = AppConstants.apiBaseUrl + "groups/" + channel.id + "/members.json";
        }
        // The key is appended as given. An empty key still adds "?search=".
        if (key != null) {
            url += "?search=" + key;
        }

        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 412, new String[0], EngageCache.communicator, interceptor2, null);
        HashMap<String,Object> info=new HashMap<String,Object>();
        info.put("ProjectId",channel.id);
        info.put("searchString",key);
        netReq.extraInfo=info;

        registerRequest(netReq);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void deleteNotification(Interceptor2 interceptor2, Contact contact, int position) {
        String url = AppConstants.apiBaseUrl + "users/notifications/" + contact.id + ".json";
        NetworkRequest netReq = new NetworkRequest(1, "DELETE", url, EngageUtils.getSessionCookie(), 413, null, EngageCache.communicator, interceptor2, null, 1);
        // The notification and its list position go with the request so the row can be matched
        // when the response arrives.
        HashMap<String,Object> info=new HashMap<String,Object>();
        info.put("notification",contact);
        info.put("position",position);
        netReq.extraInfo=info;
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getProfileAwards(Interceptor2 interceptor2, UserProfile user, Context context, int pageNo) {
        String url = AppConstants.apiBaseUrl + "v2/recognitions/get_profile_awards.json?user_id=" + user.id +
                "&page=" + pageNo;
        if (Engage.domain == null || Engage.domain.trim().length() == 0 ||
                Engage.serverUrl == null || Engage.serverUrl.trim().length() == 0) {
            SharedPreferences pref = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
            Engage.domain = pref.getString("domain", "");
            Engage.serverUrl = pref.getString("server_url", "");

            AppConstants.apiBaseUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "/api/";
            // The URL must be rebuilt here, because the one built above used the stale apiBaseUrl.
            url = AppConstants.apiBaseUrl + "v2/recognitions/get_profile_awards.json?user_id=" + user.id +
                    "&page=" + pageNo;
        }
        if (!EngageCache.selectedTagIds.isEmpty()) {
            // Selected tag ids are joined with commas. For example, ids 3 and 9 append
            // "&tag_ids=3,9".
            url += ("&tag_ids=" + TextUtils.join(",", EngageCache.selectedTagIds));
        }
        // This request's listener is the push client rather than EngageCache.communicator.
        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(),
                485, new String[0], EngageUtils.getPushClient(), interceptor2, user, 1);
        HashMap<String,Object> info=new HashMap<String,Object>();
        info.put("user",user);
        info.put("pageNo",pageNo);
        netReq.extraInfo=info;
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void deleteTodoSection(Interceptor2 interceptor2, TodoHeader todoHeader) {
        String url = AppConstants.apiBaseUrl + "todos/" + todoHeader.sectionId + "/delete_section.json";
        NetworkRequest netReq = new NetworkRequest(1, "DELETE", url, EngageUtils.getSessionCookie(), 448, null, EngageCache.communicator, interceptor2, todoHeader, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void archiveDirectMessage(Interceptor2 interceptor2, FeedItem feed, Context context) {

        if (EngageUtils.isNetworkConnected(context)) {
            // The cast throws ClassCastException if the feed is not a GroupChat, so callers must
            // only pass direct-message feeds.
            GroupChat gc = (GroupChat) feed;
            String archiveStatus = gc.isArchived ? "&archive_me=Unarchived" : "&archive_me=Archived";
            String api = "feeds/direct_messages/archived_msg.json";
            String url = AppConstants.apiBaseUrl + api + "?feed_id=" + gc.id + archiveStatus;
            NetworkRequest netReq = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 467, new String[0], EngageCache.communicator, interceptor2, feed, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
            // The archive_me value was chosen from the old state, so the flag is inverted only
            // after the request is queued. Moving this line up would send the same state back.
            gc.isArchived = !gc.isArchived;
        }
    }

    public static void toggleFileWatch(Interceptor2 interceptor2, ShareInfo item, Context context) {
        if (EngageUtils.isNetworkConnected(context)) {
            String url = AppConstants.apiBaseUrl + "v2/files/" + item.galleryItemId + (item.isWatched ? "/unpin_it.json" : "/pin_it.json");
            HashMap<String, Object> hashMap = new HashMap<>();
            // This records the watch state from before the toggle, so the callback sees what the
            // user was leaving, not the new value.
            hashMap.put("watch_status", item.isWatched);
            hashMap.put("GalleryItemID", item.galleryItemId);
            NetworkRequest netReq = new NetworkRequest(1, item.isWatched ? "DELETE" : "POST", url, EngageUtils.getSessionCookie(), 563, new String[0], EngageCache.communicator, interceptor2, hashMap, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
            // The flag is inverted only after the request is queued. The URL, the method and the
            // watch_status in the callback map all hold the state from before the toggle.
            item.isWatched = !item.isWatched;
        }
    }

    public static void postQuizAnswer(Interceptor2 interceptor2, RequestItem quiz, int questionPos, String value, boolean isAnonymous) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("quiz", quiz);
        dataMap.put("questionPos", questionPos);
        // questionPos must be a valid index into quiz.questions, or this throws.
        String questionId = quiz.items.get(questionPos).questionId;
        String url = AppConstants.apiBaseUrl + "v2/quiz/" + quiz.id + "/question/" + questionId + "/answer.json";
        // The anonymous flag is sent as the text "true" or "false".
        String[] urlPars = {questionId, value, isAnonymous + "", quiz.id};
        NetworkRequest netReq = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 396, urlPars, EngageCache.communicator, interceptor2, dataMap, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void postCustomStatus(Interceptor2 interceptor2, StatusHeaderModel statusHeader) {
        String url = AppConstants.apiBaseUrl + "v2/custom_status.json";
        // The fifth parameter is always "false".
        String[] urlPars = {statusHeader.getEmoji(), statusHeader.getName(), statusHeader.isEnabled() + "", statusHeader.getPriority() + "", "false"};
        NetworkRequest netReq = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 581, urlPars, EngageCache.communicator, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void deleteCustomStatus(Interceptor2 interceptor2, StatusHeaderModel statusHeader, int position) {
        String url = AppConstants.apiBaseUrl + "v2/custom_status/" + statusHeader.getId() + ".json";

        NetworkRequest netReq = new NetworkRequest(1, "DELETE", url, EngageUtils.getSessionCookie(), 582, new String[0], EngageCache.communicator, interceptor2, statusHeader, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void releaseWikiLock(Interceptor2 interceptor2, String wikiId) {
        String[] urlPars = {Engage.userId};
        String url = AppConstants.apiBaseUrl + "wikis/" + wikiId + "/release_lock.json";
        NetworkRequest netReq = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 571, urlPars, EngageCache.communicator,
                interceptor2, wikiId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void viewAllStories(Interceptor2 interceptor2, String feedID, int offset) {
        String[] urlPars = {feedID};
        HashMap<String,Object> info=new HashMap<String,Object>();
        info.put("offset",offset);
        info.put("feedId",feedID);
        // Stories are fetched ten at a time, starting from the given offset.
        String url = AppConstants.apiBaseUrl + "v2/story_collection_requests/view_all_stories.json?feed_id=" + feedID + "&limit=10&offset="+offset;
        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 574, urlPars, EngageCache.communicator,
                interceptor2, info, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getFeedComments(Interceptor2 interceptor2, String feedId, int commentsType, int pageNo) {
        String url = "";
        // A null feedId leaves the URL empty, and then no request is queued. The request code is
        // taken from commentsType.
        if (feedId != null) {
            url = AppConstants.apiBaseUrl + "feeds/" + feedId + "/comments.json?limit=" + 20 + "&page=" + pageNo;
        }
        if (url != null && url.trim().length() != 0) {

            String[] urlPars = {pageNo + ""};
            NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), commentsType, urlPars, EngageCache.communicator,
                    interceptor2, feedId, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }

    public static void getQuizOrSurveyPlayers(Interceptor2 interceptor2, String id, int pageNo, Context context, String type, boolean isAudience) {
        if (EngageUtils.isNetworkConnected(context)) {
            // The type is compared without regard to case: "QZ" selects the quiz path, and any
            // other value selects the survey path. For example, "qz", id 7, audience and page 2
            // give "v2/quiz/7/audience.json?limit=20&page=2".
            StringBuffer url = new StringBuffer(AppConstants.apiBaseUrl + (type.equalsIgnoreCase("QZ") ? "v2/quiz/" : "v2/survey/") + id + (isAudience ? "/audience.json?limit=20&page=" : "/players.json?limit=20&page=") + pageNo + "");
            NetworkRequest netReq = new NetworkRequest(1, "GET", url.toString(), EngageUtils.getSessionCookie(), 394, null, EngageCache.communicator,
                    interceptor2, null, 1);
            // The page number is passed as extraInfo on its own, as a boxed Integer.
            netReq.extraInfo = pageNo;
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }
    
    public static void getIdeaVotes(Interceptor2 interceptor2, String id, int requestType, Object object) {
        // Both shared caches are cleared before the request, so the vote response fills them
        // fresh.
        EngageCache.likeList.clear();
        EngageCache.reactionLists.clear();
        String url = AppConstants.apiBaseUrl + "ideas/get_idea_votes.json?id=" + id;
        String[] urlPars = {};
        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), requestType, urlPars, EngageCache.communicator,
                interceptor2, object);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }
  public static void getFolderFiles(Interceptor2 interceptor2, String folderId, Context context) {
        // Folders are listed along with files, with the most recently updated first.
        String api = "folders/" + folderId + "/files.json?include_folders=1&list_view=1&order_by=updated_at&order=desc";
        String url = AppConstants.apiBaseUrl + api;
        String[] urlPars = {};
        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 278, urlPars, EngageCache.communicator,
                interceptor2, folderId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getFileComments(Interceptor2 interceptor2, String galleryItemId, final Context mContext, int pageNo) {
        if (EngageUtils.isNetworkConnected(mContext)) {
            String api = "files/" + galleryItemId + "/comments.json?limit=" + 20 + "&page=" + pageNo;
            String url = AppConstants.apiBaseUrl + api;
            String[] urlPars = {pageNo + ""};
            NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 370, urlPars, EngageCache.communicator,
                    interceptor2, galleryItemId, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }

    public static void getChildWikis(Interceptor2 interceptor2, String parentId, final Context mContext, int pageNo, int type) {
        String url = AppConstants.apiBaseUrl + "v2/wikis/get_children_wikis.json?hierarchy=lru&parent_id=" + parentId + "&mode=all";
        // The page number goes only in urlPars; the URL itself carries no page.
        String[] urlPars = {pageNo + ""};
        if (EngageUtils.isNetworkConnected(mContext)) {

            NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 384, urlPars, EngageCache.communicator,
                    interceptor2, null, 1);
            // The parent id travels in extraInfo, and the callback object is null.
            netReq.extraInfo = parentId;
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }

    public static void getWikiPosts(Interceptor2 interceptor2, String projectId, Context mContext, int requestType, int pageNo, int limit) {
        String url = "";
        // Each URL shape is shared by a pair of request codes: 178/179 for all posts, 180/177 for
        // all wikis, 181/175 for the wikis of one conversation, and 182/176 for the posts of one
        // conversation. The code itself is sent on unchanged.
        switch (requestType) {
            case 178:
            case 179:
                url = AppConstants.apiBaseUrl + "posts.json?all_post=T" + "&page=" + pageNo +
                        "&limit=" + limit+"&allowEmoji=true";
                break;

            case 180:
            case 177:
                url = AppConstants.apiBaseUrl + "wikis.json" + "?page=" + pageNo +
                        "&limit=" + limit;
                break;

            case 181:
            case 175:
                url = AppConstants.apiBaseUrl + "wikis.json?conversation_id=" + projectId + "&page=" + pageNo +
                        "&limit=" + limit;
                break;

            case 182:
            case 176:
                url = AppConstants.apiBaseUrl + "posts.json?all_post=T" +
                        "&conversation_id=" + projectId + "&page=" + pageNo +
                        "&limit=" + limit+"&allowEmoji=true";
                break;
        }

        String[] urlPars = {Engage.userId, projectId, pageNo + ""};
        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), requestType, urlPars, EngageCache.communicator,
                interceptor2, projectId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);


    }

    public static void searchWikiPosts(Interceptor2 interceptor2, String projectId, Context mContext, int requestType, int pageNo, int limit, String mSearchStr) {
        String url = "";
        // Request codes here: 294 for posts in a conversation, 296 for all posts, 295 for wikis in
        // a conversation, 297 for all wikis. The search string is appended as given.
        switch (requestType) {
            case 294:
                url = AppConstants.apiBaseUrl + "posts.json?all_post=T" + "&conversation_id=" + projectId
                        + "&page=" + pageNo + "&limit=" + limit +
                        "&search_string=" + mSearchStr;
                break;
            case 296:
                url = AppConstants.apiBaseUrl + "posts.json?all_post=T" +
                        "&page=" + pageNo +
                        "&limit=" + limit +
                        "&search_string=" + mSearchStr;
                break;

            case 295:
                url = AppConstants.apiBaseUrl + "wikis.json?conversation_id=" + projectId
                        + "&page=" + pageNo + "&limit=" + limit +
                        "&search_string=" + mSearchStr;
                break;
            case 297:
                url = AppConstants.apiBaseUrl + "wikis.json" +
                        "?page=" + pageNo +
                        "&limit=" + limit +
                        "&search_string=" + mSearchStr;
                break;
        }
        String[] urlPars = {};
        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), requestType, urlPars, EngageCache.communicator,
                interceptor2, mSearchStr, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getAccessHistory(Interceptor2 interceptor2, String galleryItemId, final Context mContext, int pageNo,boolean isFolder) {
        if (EngageUtils.isNetworkConnected(mContext)) {
            String url="";
            if(isFolder) {
                // pageNo is sent as the offset value, not as a page index. Twenty entries are
                // asked for each time.
                url = AppConstants.apiBaseUrl + "v2/folders/" + galleryItemId + "/access_history.json?limit=" + 20 + "&offset=" + pageNo;

            }else{
                url = AppConstants.apiBaseUrl + "v2/files/" + galleryItemId + "/access_history.json?limit=" + 20 + "&offset=" + pageNo;
            }
            NetworkRequest netReq = new NetworkRequest(1, "GET", url.toString(), EngageUtils.getSessionCookie(), 377, null, EngageCache.communicator,
                    interceptor2, pageNo, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }

    public static void getImportantMessages(Interceptor2 interceptor2, String conversationId, Context context, Listener listener) {
        String url = AppConstants.apiBaseUrl + "conversations/" + conversationId + "/message/get_important_messages.json";
        String[] urlPars = {Engage.userId, conversationId};
        // The caller's listener receives the response here, not EngageCache.communicator.
        NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 445, urlPars, listener,
                interceptor2, conversationId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getFileShare(Interceptor2 interceptor2, String id, final Context mContext,boolean isFolder) {
        if (EngageUtils.isNetworkConnected(mContext)) {
            String url="";
            if(isFolder) {
                url = AppConstants.apiBaseUrl + "v2/folders/" + id + "/share.json";

            }else{
                url = AppConstants.apiBaseUrl + "v2/files/" + id + "/share.json";
            }
            NetworkRequest netReq = new NetworkRequest(1, "GET", url.toString(), EngageUtils.getSessionCookie(), 378, null, EngageCache.communicator,
                    interceptor2, id, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }

    }

    public static void deletePost(Interceptor2 interceptor2, String postIdWiki, final Context mContext, boolean isWiki, String mModuleId, String projectId) {
        if (EngageUtils.isNetworkConnected(mContext)) {
            String url = "";
            String wikiUrl=AppConstants.apiBaseUrl + "v2/wikis/" + postIdWiki + ".json";

            // isWiki selects the v2 wikis endpoint; otherwise the posts endpoint is used.
            if (!isWiki) {
                url = AppConstants.apiBaseUrl + "posts/" + postIdWiki + ".json";
            }
            else{
                url=wikiUrl;
            }


            NetworkRequest netReq = new NetworkRequest(1, "DELETE", url.toString(), EngageUtils.getSessionCookie(), 387, null, EngageCache.communicator,
                    interceptor2, postIdWiki, 1);
            // The post, feed and project ids travel together so the response handler can find what
            // to remove.
            HashMap<String,Object> info=new HashMap<String,Object>();
            info.put("postID",postIdWiki);
            info.put("feedID",mModuleId);
            info.put("projectID",projectId);
            netReq.extraInfo=info;
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }

    /**
     * update file share api
     */

    public static void updateFileShare(Interceptor2 interceptor2, String objectId, final Context mContext, String[] list, boolean isFolder) {
        if (EngageUtils.isNetworkConnected(mContext)) {
            String url="";
            if(isFolder) {
                url = AppConstants.apiBaseUrl + "v2/folders/" + objectId + "/share.json";

            }else{
                url = AppConstants.apiBaseUrl + "v2/files/" + objectId + "/share.json";
            }
            // This is the same share URL as the fetch, sent as a PUT. The given list is passed as
            // the request parameters.
            NetworkRequest netReq = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 120, list, EngageCache.communicator,
                    interceptor2, objectId, 1);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }

    public static void getCommentDislikes(Interceptor2 interceptor2, String commentId, Object id) {
        // The like list is cleared even when commentId is null and no request follows.
        EngageCache.likeList.clear();
        String url = "";
        if (commentId != null) {
            url = AppConstants.apiBaseUrl + "comments/" + commentId + "/dislikes.json";
        }
        if (url != null && url.trim().length() != 0) {
            String[] urlPars = {};
            NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 320, urlPars, EngageCache.communicator,
                    interceptor2, id);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }
    }

    public static void declineAwardRequest(Interceptor2 interceptor2, String requestId, String reason) {
        String url = AppConstants.apiBaseUrl + "v2/recognitions/award_request_declined.json?id=" + requestId;
        String[] urlPars = {reason};
        NetworkRequest netReq = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 526, urlPars, EngageCache.communicator,
                interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getMediaGallery(Interceptor2 interceptor2, String channelId, String mediaType, int mediaFilterEnabled, int pageNo) {
        String api = "media.json";
        // The page size is fixed at 200. The page number is also passed as the callback object.
        String paramString = "?page=" + pageNo+"&limit="+200;
        if (mediaFilterEnabled == 1) {
            paramString += "&sort_by=pinned";
        }
        if (channelId != null) {
            paramString += ("&conversation_id=" + channelId);
        }
        // Each filter digit maps to server media type codes in a fixed order, whatever order the
        // digits come in. Both "03" and "30" give "&media_types=4,2,8". A string with none of the
        // digits 0 to 3 sends an empty media_types value.
        if (mediaType != null && !mediaType.isEmpty()) {
            // Maps the selected filter digits to the server's media type codes
            ArrayList<String> list = new ArrayList<>();
            if (mediaType.contains("0")) {
                list.add("4");
            }
            if (mediaType.contains("1")) {
                list.add("6");
            }
            if (mediaType.contains("2")) {
                list.add("5");
            }
            if (mediaType.contains("3")) {
                list.add("2,8");
            }
            paramString += ("&media_types=" + TextUtils.join(",", list));
        }
        // The request code depends on the channel: 562 for the gallery without a conversation
        // filter, 564 for one conversation.
        int requestCode = channelId == null ? 562 : 564;
        NetworkRequest netReq = new NetworkRequest(1, "GET", AppConstants.apiBaseUrl + "v2/media_gallery/" + api + paramString, EngageUtils.getSessionCookie(),
                requestCode, null, EngageCache.communicator, interceptor2, pageNo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getChatHistory(Interceptor2 interceptor2, String conversationId, String createdAt, int pageChatCount, Context context, Listener listener) {
        // The count is sent negated in both the URL and urlPars, and the two must stay in step.
        // For example, pageChatCount 30 gives "limit=-30".
        String api = "chats/get_history.json?conversation_id=" + conversationId + "&created_at=" + createdAt + "&limit=-" + pageChatCount;
        String[] urlPars = {Engage.userId, conversationId, createdAt + "", "-" + pageChatCount};
        // The caller's listener receives the response here, not EngageCache.communicator.
        NetworkRequest netReq = new NetworkRequest(1, "GET", AppConstants.apiBaseUrl + api, EngageUtils.getSessionCookie(),
                258, urlPars, listener, interceptor2, conversationId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(netReq);
    }

    public static void getLikes(Interceptor2 interceptor2, String feedId, String commentId, int noLikes, Object item, String type) {
        // The shared like list and the reaction list for this type are emptied before fetching, so
        // the response fills fresh lists. The type must be non-null because isEmpty is called on
        // it.
        EngageCache.likeList.clear();
        if (EngageCache.reactionLists.get(ReactionListFragment.getReactionKey(type)) != null) {
            EngageCache.reactionLists.get(ReactionListFragment.getReactionKey(type)).clear();
        }
        String url = "";
        // A comment id takes precedence over a feed id. An empty type leaves out "?type=". If both
        // ids are null, nothing is sent, but the lists above are still cleared.
        if (commentId != null) {
            url = type.isEmpty() ? AppConstants.apiBaseUrl + "comments/" + commentId + "/likes.json" :
                    AppConstants.apiBaseUrl + "comments/" + commentId + "/likes.json?type=" + type;
        } else if (feedId != null) {
            url = type.isEmpty() ? AppConstants.apiBaseUrl + "feeds/" + feedId + "/likes.json" :
                    AppConstants.apiBaseUrl + "feeds/" + feedId + "/likes.json?type=" + type;

        }
        if (url != null && url.trim().length() != 0) {
            String[] urlPars = {};
            NetworkRequest netReq = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), noLikes, urlPars, EngageCache.communicator,
                    interceptor2, item);
            TransactionQManager.getInstance().addRoRToQueue2(netReq);
        }

    }

    // Builds and queues network requests for wiki, member, media, quiz, team and profile endpoints.

    public static void manageMembers(Interceptor2 interceptor2, String emails, String projectId, int teamType, String generateFeed) {
        String typeLabel;
        String url;
        // Type 1 is a project, 2 a group and 3 a department. Any other value leaves both the URL
        // and the type label empty, and the request is still queued.
        if (teamType == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + projectId + "/members/manage.json?send_member_list=false";
            typeLabel = "project";
        } else if (teamType == 2) {
            url = AppConstants.apiBaseUrl + "groups/" + projectId + "/members/manage.json?send_member_list=false";
            typeLabel = "group";
        } else if (teamType == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + projectId + "/members/manage.json?send_member_list=false";
            typeLabel = "department";
        } else {
            typeLabel = "";
            url = typeLabel;
        }
        HashMap hashMap = new HashMap();
        // Every type sends an empty colleague list and the id under project_id, groups and
        // departments included.
        hashMap.put("selectedColleagueList", new ArrayList());
        hashMap.put("project_id", projectId);
        // The type label comes first, then an empty string, then emails and generateFeed.
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 456, new String[]{typeLabel, "", emails, generateFeed}, EngageCache.communicator, interceptor2, hashMap, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void renameWiki(Interceptor2 interceptor2, String wikiId, String newName, Context context) {
        if (EngageUtils.isNetworkAvailable(context)) {
            String url = AppConstants.apiBaseUrl + "v2/wikis/rename.json";
            // The request is queued only when the network is available, and wikiId serves as both the
            // first parameter and the request object.
            NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 386, new String[]{wikiId, newName}, EngageCache.communicator, interceptor2, wikiId, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getWikis(Interceptor2 interceptor2, String mode, String projectId, Context context, int requestId, int offset, int limit, boolean all) {
        String url;
        if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
            // The recent-mode URL carries no limit or offset.
            url = AppConstants.apiBaseUrl + "v2/wikis.json?&hierarchy=lru&mode=" + mode;
        } else {
            url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&limit=" + AppConstants.pageSizeTwenty + "&hierarchy=lru&offset=" + offset;
        }
        // The URL is built before the connectivity check, but offline nothing is queued and the
        // caller gets no signal.
        if (EngageUtils.isNetworkAvailable(context)) {
            if (all) {
                // With all set, the mode argument is sent as project_id and mode is fixed to all.
                // projectId is then used only as the second request parameter.
                url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=all&project_id=" + mode + "&hierarchy=lru&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
            } else if (projectId == null || projectId.isEmpty()) {
                if (mode.equalsIgnoreCase(AppConstants.allFilterKey)) {
                    url = AppConstants.apiBaseUrl + "v2/wikis/conversation_for_tree.json?limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
            } else {
                if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
                    url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId;
                } else {
                    url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId + "&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
                // A project-scoped fetch replaces the caller's requestId with 389. The caller's id
                // survives only in the all and unscoped cases.
                requestId = 389;
            }
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestId, new String[]{offset + "", projectId}, EngageCache.communicator, interceptor2, null, 1);
            networkRequest.extraInfo = mode;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getWikiList(Interceptor2 interceptor2, String mode, String projectId, Context context, int offset, int limit, boolean all) {
        String url;
        if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
            url = AppConstants.apiBaseUrl + "v2/wikis.json?&hierarchy=lru&mode=" + mode;
        } else {
            url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&limit=" + AppConstants.pageSizeTwenty + "&hierarchy=lru&offset=" + offset;
        }
        if (EngageUtils.isNetworkAvailable(context)) {
            int requestId;
            if (all) {
                url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=all&project_id=" + mode + "&hierarchy=lru&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                // Unscoped and all-mode lists share id 384. Only project-scoped lists use 389, as
                // in getWikis.
                requestId = 384;
            } else if (projectId == null || projectId.isEmpty()) {
                if (mode.equalsIgnoreCase(AppConstants.allFilterKey)) {
                    url = AppConstants.apiBaseUrl + "v2/wikis/conversation_for_tree.json?limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
                requestId = 384;
            } else {
                if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
                    url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId;
                } else {
                    url = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId + "&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
                requestId = 389;
            }
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestId, new String[]{offset + "", projectId}, EngageCache.communicator, interceptor2, null, 1);
            networkRequest.extraInfo = mode;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getMembers(Interceptor2 interceptor2, String limit, String offset, MediaAlbum mediaAlbum, int requestType, Object tag) {
        String url = AppConstants.apiBaseUrl + "groups/" + mediaAlbum.id + "/members.json";
        // Every type other than 1 and 3 uses the groups path, so type 4 and unknown types resolve
        // the same way.
        int teamType = mediaAlbum.type;
        if (teamType == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + mediaAlbum.id + "/members.json";
        } else if (teamType == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + mediaAlbum.id + "/members.json";
        } else if (teamType == 4) {
            url = AppConstants.apiBaseUrl + "groups/" + mediaAlbum.id + "/members.json";
        }
        // The parameter array is empty only when both limit and offset are null. If just one is null,
        // it is sent as a null element.
        NetworkRequest networkRequest = (limit == null && offset == null) ? new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestType, new String[0], EngageCache.communicator, interceptor2, tag) : new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestType, new String[]{limit, offset}, EngageCache.communicator, interceptor2, tag);
        HashMap hashMap = new HashMap();
        hashMap.put("ProjectId", mediaAlbum.id);
        hashMap.put("original", tag);
        // The offset flag marks any page but the first; "0" and null both count as the first page.
        if (offset != null && !offset.equalsIgnoreCase("0")) {
            hashMap.put("offset", true);
        }
        networkRequest.extraInfo = hashMap;
        prepareRequest(networkRequest);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getUsers(Interceptor2 interceptor2, String limit, String offset, String filterQuery) {
        // filterQuery is appended raw after "&", so it must already be in name=value form. Neither offset
        // nor filterQuery may be null.
        String url = AppConstants.apiBaseUrl + "users.json" + "?limit=" + limit + "&offset=" + offset + "&order_by=name" + (filterQuery.isEmpty() ? "" : "&" + filterQuery);
        int requestType = 515;
        // Offset "0" is queued as 515 and any other offset as 516, so first and later pages carry
        // different ids.
        if (!offset.equalsIgnoreCase("0")) {
            requestType = 516;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestType, new String[]{limit, offset}, EngageCache.communicator, interceptor2, null);
        prepareRequest(networkRequest);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getMediaGallery(Interceptor2 interceptor2, String channelId, String filterType, String filterValue, int sortType, int page) {
        String url = AppConstants.apiBaseUrl + "v2/media_gallery/media.json?page=" + page + "&limit=200";
        if (sortType == 1) {
            url = url + "&sort_by=pinned";
        }
        // Only null skips this filter; an empty id still adds "&conversation_id=".
        if (channelId != null) {
            url = url + "&conversation_id=" + channelId;
        }
        if (filterType != null && !filterType.isEmpty()) {
            url = url + "&media_types=" + filterType;
        }
        if (filterValue != null && !filterValue.isEmpty()) {
            url = url + "&mlink=" + filterValue;
        }
        // The page number travels as the request object. Each page asks for up to 200 items.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 565, null, EngageCache.communicator, interceptor2, Integer.valueOf(page), 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void moveWikiPage(Interceptor2 interceptor2, String wikiId, String parentWikiId, String projectId, Context context) {
        if (EngageUtils.isNetworkAvailable(context)) {
            String url = AppConstants.apiBaseUrl + "v2/wikis/move_wiki_page.json";
            NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 392, new String[]{wikiId, parentWikiId, projectId}, EngageCache.communicator, interceptor2, null, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getObjectViews(Interceptor2 interceptor2, String wikiId, String postId, String pageId, Context context, int offset) {
        // A post id wins over a site page id, which wins over the wiki id.
        String resourceType = AppConstants.wikiType;
        String resourceId;
        if (postId != null && !postId.isEmpty()) {
            resourceType = AppConstants.postType;
            resourceId = postId;
        } else if (pageId != null && !pageId.isEmpty()) {
            resourceType = AppConstants.sitePageType;
            resourceId = pageId;
        } else {
            resourceId = wikiId;
        }
        if (EngageUtils.isNetworkAvailable(context)) {
            // The page size is fixed at 20, and offset is an item offset, not a page number.
            String url = AppConstants.apiBaseUrl + "v2/analytics/get_object_views?" + "resource=" + resourceType + "&resource_id=" + resourceId + ".json" + "?limit=" + 20 + "&offset=" + offset;
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 388, null, EngageCache.communicator, interceptor2, null, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void shareStoryReply(Interceptor2 interceptor2, String requestId, String text, String recipients, String fileIds) {
        String url = AppConstants.apiBaseUrl + "v2/story_collection_requests/share_story_reply.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 572, new String[]{requestId, text, recipients, fileIds}, EngageCache.communicator, interceptor2, requestId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void postFileComment(Interceptor2 interceptor2, String docId, String text, String fileIdsJson, String parentCommentId, MailThread dummyComment, MailThread parentComment, Context context) {
        if (EngageUtils.isNetworkAvailable(context)) {
            String url = AppConstants.apiBaseUrl + "files/" + docId + "/comments.json";
            // A null fileIdsJson is sent as [""], a JSON array holding one empty string.
            String sentFileIds = fileIdsJson == null ? "[\"\"]" : fileIdsJson;
            String replyToId;
            int requestType;
            // A non-empty parentCommentId switches the id from 33 to 323 and becomes the third parameter;
            // otherwise an empty string takes its place.
            if (parentCommentId != null && !parentCommentId.isEmpty()) {
                replyToId = parentCommentId;
                requestType = 323;
            } else {
                replyToId = "";
                requestType = 33;
            }
            // dummyComment must not be null. Only its first attachment id is sent, or an empty
            // string when it has none.
            String[] params = {sentFileIds, text, replyToId, !dummyComment.attachmentIds.isEmpty() ? dummyComment.attachmentIds.split(",")[0] : ""};
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), requestType, params, EngageCache.communicator, interceptor2, docId, 1);
            HashMap hashMap = new HashMap();
            // Both comment objects ride in extraInfo, so the response handler receives them with
            // the result.
            hashMap.put("dummyComment", dummyComment);
            hashMap.put("parentComment", parentComment);
            networkRequest.extraInfo = hashMap;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void shareNote(Interceptor2 interceptor2, String noteId, String colleagueIds, String role, String message, String teamIds) {
        String url = AppConstants.apiBaseUrl + "v2/notes/" + noteId + "/share_note.json";
        // Parameters go out as message, teamIds, colleagueIds, role, not in argument order. noteId serves as both
        // the path id and the request object.
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 548, new String[]{message, teamIds, colleagueIds, role}, EngageCache.communicator, interceptor2, noteId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void saveFeedSettings(Interceptor2 interceptor2, String allSubscriptionOn, String primaryOn, String secondaryOn, String unreadOn, String mentionsOn, String pinnedOn, String activitiesOn, String tabOrder, String newsFeedFilter) {
        String url = AppConstants.apiBaseUrl + "v2/feeds/save_settings.json";
        // The nine values are positional, in argument order, and none is checked for null here.
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getRequestHeaders(), 588, new String[]{allSubscriptionOn, primaryOn, secondaryOn, unreadOn, mentionsOn, pinnedOn, activitiesOn, tabOrder, newsFeedFilter}, EngageCache.communicator, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void renameFeedTab(Interceptor2 interceptor2, String primaryName, String secondaryName, String myFeedName, boolean singleTab) {
        String url = AppConstants.apiBaseUrl + "v2/feeds/rename_tab.json";
        // singleTab picks the tab group label. The order sent is label, myFeedName, primaryName, secondaryName.
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 585, new String[]{singleTab ? "MY_FEEDS" : "PRIMARY_SECONDARY", myFeedName, primaryName, secondaryName}, EngageCache.communicator, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getUsersByLocation(Interceptor2 interceptor2, String limit, String offset, ArrayList<String> locationIds) {
        // Locations are comma-joined, so "A" and "B" add "&filter_by_location=A,B". A null or
        // empty list adds nothing.
        String url = AppConstants.apiBaseUrl + "users.json" + "?limit=" + limit + "&offset=" + offset + "&order_by=name" + ((locationIds == null || locationIds.isEmpty()) ? "" : "&filter_by_location=" + TextUtils.join(",", locationIds));
        int requestType = 354;
        // Offset "0" is queued as 354 and any other offset as 355.
        if (!offset.equalsIgnoreCase("0")) {
            requestType = 355;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestType, new String[]{limit, offset}, EngageCache.communicator, interceptor2, null);
        prepareRequest(networkRequest);
        // The colleagues state is set to 1 before queueing, so it is already set when the response
        // arrives.
        EngageCache.colleaguesRequestState = 1;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getFollowers(Interceptor2 interceptor2, String limit, String offset, boolean forFollowersList) {
        String userName = Engage.userName;
        int requestType;
        // forFollowersList picks id 356 over 110; the URL is the same either way.
        if (forFollowersList) {
            requestType = 356;
        } else {
            requestType = 110;
        }
        String url = AppConstants.apiBaseUrl + "users/followers.json";
        // The same parameter rule as getMembers applies: the array is empty only when both are
        // null.
        NetworkRequest networkRequest = (limit == null && offset == null) ? new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestType, new String[0], EngageCache.communicator, interceptor2, null) : new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestType, new String[]{limit, offset}, EngageCache.communicator, interceptor2, null);
        prepareRequest(networkRequest);
        // followersRequestState is set to 1 before the request is queued.
        EngageCache.followersRequestState = 1;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void updateProfile(Interceptor2 interceptor2, String entries, String sectionKey, boolean addEmptyParam, Object data, String key, Context context) {
        // addEmptyParam adds a third, empty parameter. sectionKey is sent before entries.
        String[] params = addEmptyParam ? new String[]{sectionKey, entries, ""} : new String[]{sectionKey, entries};
        String url;
        // Both endpoints use id 438 and the current Engage.userId; only the path differs.
        if (EngageUtils.supportsProfileUpdate(context)) {
            url = AppConstants.apiBaseUrl + "v2/" + "users/" + Engage.userId + "/update_profile.json";
        } else {
            url = AppConstants.apiBaseUrl + "v2/" + "users/" + Engage.userId + ".json";
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 438, params, EngageCache.communicator, interceptor2, data, 1);
        HashMap hashMap = new HashMap();
        // The handler receives the key together with the data it belongs to.
        hashMap.put("key", key);
        hashMap.put("data", data);
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getQuizResults(Interceptor2 interceptor2, String quizId, Listener listener) {
        String url = AppConstants.apiBaseUrl + "v2/quiz/" + quizId + "/results.json";
        // The quiz calls use the caller's listener instead of EngageCache.communicator, with the
        // user name as the first parameter.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 397, new String[]{Engage.userName, quizId}, listener, interceptor2, quizId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getQuizPlay(Interceptor2 interceptor2, String quizId, Listener listener, String feedId) {
        String url = AppConstants.apiBaseUrl + "v2/quiz/" + quizId + "/play.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 395, new String[]{Engage.userName, quizId, feedId}, listener, interceptor2, quizId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getNote(Interceptor2 interceptor2, String noteId, boolean reloadPage) {
        // Nothing is queued while Engage.currentUser is null.
        if (Engage.currentUser != null) {
            String url = AppConstants.apiBaseUrl + "v2/notes/" + noteId + ".json";
            // The parameter array holds one null element rather than being empty.
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 532, new String[1], EngageCache.communicator, interceptor2, Boolean.valueOf(reloadPage), 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getUserProfile(Interceptor2 interceptor2, String userId, boolean fromLink, boolean fullProfile, Listener listener, Context context) {
        int requestType = 111;
        String url = AppConstants.apiBaseUrl + "users/" + userId + ".json";
        // App type 6 sends the bare users/<id>.json URL with id 111 and ignores both flags.
        if (EngageApp.getAppType() != 6) {
            if (!fullProfile) {
                url = url + "?business_card=yes";
            } else {
                boolean editModeSupported = false;
                // With a null context the version is not read, so the show_full_profile URL is
                // used and the id stays 111.
                if (context != null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
                    String serverVersion = sharedPreferences.getString("mangoapps_current_version", "0.0");
                    // Server versions from 12.4 on use the edit-mode profile endpoint.
                    boolean isVersion124OrLater = EngageUtils.compareVersions(serverVersion, "12.4") > -1;
                    serverVersion.compareTo("12.6");
                    editModeSupported = isVersion124OrLater;
                }
                if (editModeSupported) {
                    url = AppConstants.apiBaseUrl + "v2/users/" + userId + ".json?is_edit_mode=true";
                    // The edit-mode endpoint is queued under 437 rather than 111.
                    requestType = 437;
                } else {
                    url = url + "?show_full_profile=yes";
                }
            }
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), requestType, new String[0], listener, interceptor2, userId);
        HashMap hashMap = new HashMap();
        hashMap.put("felixId", userId);
        hashMap.put("isFromLink", Boolean.valueOf(fromLink));
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void moveFiles(Interceptor2 interceptor2, ArrayList<String> fileIds, String folderId, String fromFolderId) {
        String url = AppConstants.apiBaseUrl + "files/move.json";
        // The ids go out as one converted string, while the original list and fromFolderId stay in
        // extraInfo.
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 369, new String[]{EngageUtils.convertListToString(fileIds), folderId}, EngageCache.communicator, interceptor2, null, 1);
        HashMap hashMap = new HashMap();
        hashMap.put("ids", fileIds);
        hashMap.put("fromId", fromFolderId);
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getOnlineColleagues(Interceptor2 interceptor2, Listener listener) {
        String url;
        // Both app types share request id 51; only the endpoint differs.
        if (EngageApp.getAppType() == 6) {
            url = AppConstants.apiBaseUrl + "users/colleagues/online_colleagues.json";
        } else {
            url = AppConstants.apiBaseUrl + "users/following.json?filter=online";
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 51, new String[0], listener, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void updateConversation(Interceptor2 interceptor2, Listener listener, String invite, MediaAlbum mediaAlbum) {
        // With no base URL the update is dropped and the listener is not called.
        if (AppConstants.apiBaseUrl != null) {
            NetworkRequest networkRequest = new NetworkRequest(1, "PUT", AppConstants.apiBaseUrl + "conversations/" + mediaAlbum.id + ".json", EngageUtils.getRequestHeaders(), 271, new String[]{invite}, listener, interceptor2, mediaAlbum, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getTeamAwards(Interceptor2 interceptor2, Book book, Context context, int pageNo) {
        String url = AppConstants.apiBaseUrl + "v2/recognitions/get_team_awards.json?project_id=" + book.id + "&page=" + pageNo;
        String domain = Engage.domain;
        // Restore the domain and server URL from preferences when they are missing.
        if (domain == null || domain.trim().length() == 0 || Engage.serverUrl == null || Engage.serverUrl.trim().length() == 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
            Engage.domain = sharedPreferences.getString("domain", "");
            Engage.serverUrl = sharedPreferences.getString("server_url", "");
            AppConstants.apiBaseUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "/api/";
            url = AppConstants.apiBaseUrl + "v2/recognitions/get_team_awards.json?project_id=" + book.id + "&page=" + pageNo;
        }
        if (!EngageCache.selectedTeamAwardTagIds.isEmpty()) {
            // Tag filters come from shared cache state, not from the arguments. For example, tag
            // ids 7 and 9 add "&tag_ids=7,9".
            url = url + "&tag_ids=" + TextUtils.join(",", EngageCache.selectedTeamAwardTagIds);
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 484, new String[0], EngageUtils.getDefaultListener(), interceptor2, book, 1);
        HashMap hashMap = new HashMap();
        hashMap.put("conv", book);
        hashMap.put("pageNo", Integer.valueOf(pageNo));
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getTeamDetails(Interceptor2 interceptor2, Book book, Context context, boolean fromLink) {
        String teamUrl = AppConstants.apiBaseUrl + "teams/" + book.id + ".json";
        String domain = Engage.domain;
        // Restore the domain and server URL from preferences when they are missing.
        if (domain == null || domain.trim().length() == 0 || Engage.serverUrl == null || Engage.serverUrl.trim().length() == 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
            Engage.domain = sharedPreferences.getString("domain", "");
            Engage.serverUrl = sharedPreferences.getString("server_url", "");
            // This is the same restore as in getTeamAwards. The team URL must be rebuilt after it
            // because it was formed from the previous base.
            AppConstants.apiBaseUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "/api/";
            teamUrl = AppConstants.apiBaseUrl + "teams/" + book.id + ".json";
        }
        String url = teamUrl + "?skip_member_check=true&send_details=true";
        // For example,
        // teams/<id>.json?skip_member_check=true&send_details=true&include_all_modules=true when
        // isAllModulesSupported returns true.
        if (EngageUtils.isAllModulesSupported(context)) {
            url = url + "&include_all_modules=true";
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 121, new String[0], EngageUtils.getDefaultListener(), interceptor2, book, 1);
        HashMap hashMap = new HashMap();
        hashMap.put("conv", book);
        hashMap.put("isFromLink", Boolean.valueOf(fromLink));
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getAwardCategories(Interceptor2 interceptor2, boolean loadMore) {
        String url = AppConstants.apiBaseUrl + "v2/recognitions/get_award_categories.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 77, new String[0], EngageCache.communicator, interceptor2, Boolean.valueOf(loadMore), 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getSkills(Interceptor2 interceptor2, boolean firstTime, int offset) {
        String url = AppConstants.apiBaseUrl + "v2/skills/get_skills.json?limit=20";
        // Offset 0 is left out of the URL, and any other value is sent as is.
        if (offset != 0) {
            url = url + "&offset=" + offset;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 83, new String[0], EngageCache.communicator, interceptor2, Boolean.valueOf(firstTime), 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    // Builds REST and HTTPS-messaging requests and hands them to the transaction queue.

    public static void searchHashTags(Interceptor2 _callback, boolean isCancleable, int offset, String query){
        String url = AppConstants.apiBaseUrl+"hash_tags.json?limit=100";
        // An empty query lists tags with no search_by filter. A null query throws here. The text
        // is appended as given, without encoding.
        if (!query.isEmpty()) url = url + "&search_by=" + query;

        String[] parameters = new String[]{query};
        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 85, parameters ,
                EngageCache.communicator, _callback, isCancleable, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void requestJoinConversation(Interceptor2 _callback, boolean isCancleable, Contact contact){

        // Appending "" turns the property into text; a null value becomes the four letters "null"
        // in the URL.
        String conversationId = contact.properties.get("conversation_id")+"";

        // The cancel flag travels first, as "true" or "false", and "N" is fixed at the fourth
        // slot.
        String[] parameters = new String[]{isCancleable+"",contact.organization,contact.uniqueId,"N",contact.type};
        String url = AppConstants.apiBaseUrl+"v2/conversations/"+conversationId+"/join_request.json";

        NetworkRequest rr = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 457, parameters ,
                EngageCache.communicator, _callback,contact, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void pinOrUnpinNote(Interceptor2 _callback, boolean isPinAction, String noteId) {

        // Without an application instance nothing is queued, so the callback receives nothing from
        // this call.
        if(Engage.instance != null){
            String url;
            int requestType;
            String httpMethod;

            // Pin and unpin use different endpoints, verbs and request types, so a handler can
            // tell their responses apart by 533 or 534.
            if(isPinAction){
                url = AppConstants.apiBaseUrl + "v2/notes/" + noteId + "/pin.json";
                httpMethod = "POST";
                requestType = 533;
            }else{
                url = AppConstants.apiBaseUrl + "v2/notes/" + noteId + "/unpin.json";
                httpMethod = "DELETE";
                requestType = 534;
            }

            // This is a one-slot array holding null, so reading parameters[0] yields null rather
            // than an index error.
            String[] parameters = new String[1];
            NetworkRequest rr = new NetworkRequest(1, httpMethod, url, EngageUtils.getSessionCookie(), requestType, parameters ,
                    EngageCache.communicator, _callback, noteId, 1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void postGreeting(Interceptor2 callback, boolean isTeamFeed, String status, String projectId, String checkPoint, String taggedTeam, String taggedUsers) {

        // "T" marks a team feed and "C" everything else; the positions of the entries are fixed.
        String[] parameters = new String[]{isTeamFeed ? "T" : "C", status, projectId, checkPoint, taggedTeam,taggedUsers};
        String url = AppConstants.apiBaseUrl + "v2/greetings.json";

        // The sharing label resource and the project id travel with the request to the callback.
        HashMap  data=new HashMap<>();
        data.put("tagValue",isTeamFeed ? StringResourceIds.share_with_team : StringResourceIds.to_all_my_followers);
        data.put("ProjectID",projectId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 514, parameters ,
                EngageCache.communicator, callback, data, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);

    }
    public static void postRecognition(Interceptor2 callback, boolean isTeamFeed, String status, String projectId, String checkPoint, String taggedTeam, String discussionApprovalMode, String discussionId, String taggedUsers) {

        // This layout differs from postGreeting: taggedUsers sits at index 7 here, after the
        // approval mode and discussion id.
        // The core values picked for it (EngageCache.selectedCoreValueIds) follow, comma-separated.
        String[] parameters = new String[]{isTeamFeed ? "T" : "C", status, projectId, checkPoint, taggedTeam, discussionApprovalMode,discussionId,taggedUsers,
                TextUtils.join(",", EngageCache.selectedCoreValueIds)};
        String url = AppConstants.apiBaseUrl + "v2/recognitions.json";

        HashMap data =new HashMap<>();
        data.put("tagValue",isTeamFeed ? StringResourceIds.share_with_team : StringResourceIds.to_all_my_followers);
        data.put("ProjectID",projectId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 473, parameters ,
                EngageCache.communicator, callback, data, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }
    public static void sendManagerApprovalRequest(Interceptor2 callback, boolean isTeamFeed, String status, String projectId, String checkPoint, String taggedTeam, String discussionApprovalMode, String discussionId, String taggedUsers, String rewardValue) {

        // This is the same layout as postRecognition, with rewardValue added as index 8.
        String[] parameters = new String[]{isTeamFeed ? "T" : "C", status, projectId, checkPoint, taggedTeam, discussionApprovalMode,discussionId,taggedUsers,rewardValue};
        String url = AppConstants.apiBaseUrl + "v2/recognitions/send_approval_request_to_manager.json";

        HashMap  data=new HashMap<>();
        data.put("tagValue",isTeamFeed ? StringResourceIds.share_with_team : StringResourceIds.to_all_my_followers);
        data.put("ProjectID",projectId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 524, parameters ,
                EngageCache.communicator, callback, data, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void setLinkSharing(Interceptor2 callback, boolean state, String code, boolean isFeed) {

        String url = AppConstants.apiBaseUrl + "v2/notes/" + code + "/on_off_link_sharing.json";
        // The state is sent as "ON" or "OFF", and isFeed as "true" or "false".
        String status = state ? "ON" : "OFF";
        String[] parameters = new String[]{status, isFeed + ""};
        NetworkRequest rr = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 547, parameters,
                EngageCache.communicator, callback, code, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void saveFeedPreferences(Interceptor2 callback, boolean meetingButton, boolean calendarTask, boolean todoTask, boolean greeting, boolean meetings, boolean update, boolean announcement) {

        String url = AppConstants.apiBaseUrl + "v2/feeds/save_settings.json";
        // The seven flags are sent as "true" or "false" in this fixed order; only meetingButton is
        // passed as the extra.
        String[] parameters = new String[]{meetingButton+"", calendarTask+"", todoTask+"", greeting+"", meetings+"", update+"", announcement+""};
        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 439, parameters,
                EngageCache.communicator, callback, meetingButton, 1);

        TransactionQManager.getInstance().addRoRToQueue2 (rr);
    }

    /**
     * The same array serves as both the parameters and the extra, so a later change to it shows in
     * both.
     */
    public static void createTodoSection(Interceptor2 callback, String[] body)
    {
        String url = AppConstants.apiBaseUrl+"todos/create_section.json";

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 449, body,
                EngageCache.communicator, callback, body, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void fetchTeams(Listener callback, Context context)
    {
        // The state becomes 1 before the request is queued, so readers see it while the request
        // waits in the queue.
        EngageCache.teamsState = 1;

        String url = AppConstants.apiBaseUrl +"teams.json";

        String[] body = new String[]{ Engage.userKey,String.valueOf(20),String.valueOf(2),"teams"};
        // This constructor takes the Listener directly, with no communicator.
        NetworkRequest rr = new NetworkRequest(1, "GET", url,EngageUtils.getSessionCookie(), 24, body,callback,null,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    // Appends the first two parameters as limit and offset to the URL of request types 110 and 112.
    static void applyPagingParams(Request2 rr) {

        if(rr.parameters != null && rr.parameters.length > 0){
            // Paging is chosen by requestType, so only requests whose requestType is 110 or 112
            // are changed; every other request keeps its URL untouched.
            if (rr.requestType == 110 || rr.requestType == 112) {
                try {
                    // With parameters {"20", "40"} the URL gains "?limit=20&offset=40". Only the
                    // second value is encoded as UTF-8 explicitly; the first uses the
                    // single-argument encode.
                    String params = String.format("limit=%s&offset=%s", URLEncoder.encode(rr.parameters[0]), URLEncoder.encode(rr.parameters[1], "UTF-8"));
                    rr.url += "?" + params;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void getBoxViewUrl(Record fileItem, Interceptor2 _callback) {
        String url = AppConstants.apiBaseUrl + "files/" + fileItem.key + "/get_box_view_url.json";
        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 350, new String[0], EngageCache.communicator, _callback, fileItem, 1);
        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void fetchCompletedTodos(boolean forced, Interceptor2 _callback)
    {
        String url = AppConstants.apiBaseUrl +"todos/completed.json"+(forced ? "?is_force_refresh=true" : "");
        String[] strArray = new String[]{Engage.userKey};

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 169, strArray,
                EngageCache.communicator, _callback,null,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    /**
     * _body needs at least eight entries, since index 7 is read. The request goes to the HTTP
     * message queue, not the REST queue.
     */
    public static void sendHttpsRequest(String[] _body,ChatMessage _chat)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        String encodedBody = XmlRequestEncoder.getInstance().encode3(66,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[5],_body[3],_body[7]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 66, strArray,
                EngageUtils.getPushClient(), _chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    /**
     * _body needs at least five entries, since index 4 is read.
     */
    public static void sendHttpsWithCallback(String[] _body,ChatMessage _chat, Interceptor2 _callback)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        String encodedBody = XmlRequestEncoder.getInstance().encode3(12,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[1],_body[4]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 12, strArray,
                EngageUtils.getPushClient(), _callback,_chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void sendHttpsWithCallbacks(String[] _body,ChatMessage _chat, Interceptor2 _callback,Listener _listener)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        // The body is encoded with -210 while the request is still tagged 12; the two values set
        // separate things.
        String encodedBody = XmlRequestEncoder.getInstance().encode3(-210,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[1],_body[4]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 12, strArray,
                _listener, _callback,_chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void sendHttpsListener(String[] _body,ChatMessage _chat,Listener _callback)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        String encodedBody = XmlRequestEncoder.getInstance().encode3(66,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[5],_body[3],_body[7]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 66, strArray,
                _callback, _chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void updateUsers(String[] _body,HashMap _map,Interceptor2 _callback)
    {
        String url =  AppConstants.apiBaseUrl + "users.json";

        NetworkRequest rr = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 35, _body,
                EngageUtils.getPushClient(), _callback, _map,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    /**
     * _body needs at least eight entries, since index 7 is read. No chat message is attached to
     * the request.
     */
    public static void sendHttpsNoChat(String[] _body,Interceptor2 _callback, Listener _listener)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        String encodedBody = XmlRequestEncoder.getInstance().encode3(214,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[7]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 214, strArray,
                _listener, _callback,null,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void reactToCommentByType(MailThread comment, Interceptor2 _callback,String type)
    {
        String url =  AppConstants.apiBaseUrl+AppConstants.commentsPath+ comment.key +AppConstants.likePath;

        // "ALL" sends no type parameter; any other type is appended to the URL as given, without
        // encoding.
        if(!type.equals("ALL"))
            url += "?type="+type;

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 123, new String[0], EngageCache.communicator, _callback, null, 1);

        // The comment model is updated before the server replies. Type matching is case-sensitive,
        // "ALL" updates the same fields as "Like", and an unmatched type changes nothing locally
        // but is still sent.
        if(type.equals("Like"))
        {
            comment.linked = true;
            comment.count++;
        }else if(type.equals("SuperLike"))
        {
            comment.superLiked = true;
            comment.superLikeCount++;
        }else if(type.equals("Haha"))
        {
            comment.hahaLiked = true;
            comment.hahaCount++;
        }else if(type.equals("Yay"))
        {
            comment.yayLiked = true;
            comment.yayCount++;
        }else if(type.equals("Wow"))
        {
            comment.wowLiked = true;
            comment.wowCount++;
        }else if(type.equals("Sad"))
        {
            comment.sadLiked = true;
            comment.sadCount++;
        }else if(type.equals("ALL")) {
            comment.linked = true;
            comment.count++;
        }

        // The callback receives the changed comment and the type together, so the response can be
        // matched to the local change.
        HashMap<String,Object> map= new HashMap<>();
        map.put("comment",comment);
        map.put("type",type);

        rr.extra = map;

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void reactToPostByType(BaseItem item, Interceptor2 _callback, String type)
    {
        String url =  AppConstants.apiBaseUrl+AppConstants.feedsPath+ item.code + AppConstants.undoReactionPath;

        if(!type.equals("ALL"))
            url += "?type="+type;

        // The cached feed entry is found by the item's code and may be null, in which case only
        // the item is updated.
        FeedItem feed = FeedCache.getInstance().findItem(item.code);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 342, new String[0], EngageCache.communicator, _callback, null, 1);

        // Flags and counters are changed locally before the request is queued. Like pairs itemType
        // with feed.count, SuperLike pairs sectionCount with listId, and so on down the branches.
        // "ALL" and any unmatched type change nothing locally but still send the request.
        if(type.equals("Like"))
        {
            item.isSticky = false;
            if(item.itemType != 0)
                item.itemType -= 1;
            if(feed != null) {
                feed.isAnonymousFlag = false;
                if (feed.count != 0)
                    feed.count -= 1;
            }
        }else if(type.equals("SuperLike"))
        {
            item.showBadge = false;
            if(item.sectionCount != 0)
                item.sectionCount -= 1;
            if(feed != null) {
                feed.isSuperLiked = false;
                if (feed.listId != 0)
                    feed.listId -= 1;
            }
        }else if(type.equals("Haha"))
        {
            item.showDetails = false;
            item.sectionIndex -= 1;
            if(feed != null) {
                feed.isSent = false;
                if (feed.replyCount != 0)
                    feed.replyCount -= 1;
            }
        }else if(type.equals("Yay"))
        {
            item.isYay = false;
            item.sectionOffset -= 1;
            if(feed != null) {
                feed.isTagged = false;
                if (feed.likeCount != 0)
                    feed.likeCount -= 1;
            }
        }else if(type.equals("Wow"))
        {
            item.showFooter = false;
            item.sectionLimit -= 1;
            if(feed != null) {
                feed.isUnread = false;
                if (feed.viewCount != 0)
                    feed.viewCount -= 1;
            }
        }else if(type.equals("Sad"))
        {
            item.allowComments = false;
            item.sectionTotal -= 1;
            if(feed != null) {
                feed.isVoted = false;
                if (feed.pageIndex != 0)
                    feed.pageIndex -= 1;
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("post", item);
        map.put("type", type);
        rr.extra = map;

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void dispatchPushMessage(ChatMessage _chat,String[] _body)
    {
        PushService mMsgRequest = PushService.getInstance();
        if(mMsgRequest != null)
            mMsgRequest.sendTypingText2(_body,_chat);
    }

    public static void markTodoCompleted(TodoItem todo, Interceptor2 _callback)
    {
        String url =  AppConstants.apiBaseUrl +"todos/"+todo.key+"/mark_completed.json";
        String[] strArray = new String[]{Engage.userKey};

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 164, strArray,
                EngageCache.communicator, _callback, todo,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void hideFeed(FeedItem feed, Interceptor2 _callback)
    {
        String url =  AppConstants.apiBaseUrl+"feeds/hide_entity?entity=feed&entityVal=" + feed.messageId;

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 88, new String[0], EngageCache.communicator, _callback, feed.messageId,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void reactToFeedByType(FeedItem feed, Interceptor2 _callback, String type)
    {
        String url =  AppConstants.apiBaseUrl+AppConstants.feedsPath+ feed.messageId + AppConstants.undoReactionPath;

        if(!type.equals("ALL"))
            url += "?type="+type;

        EngageCache.getInstance();
        BaseItem item = EngageCache.findEntryByKey(feed.messageId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 342, new String[0], EngageCache.communicator, _callback, null, 1);

        // Each branch clears one flag and lowers one counter on the feed, and clears the paired
        // flag and counter on the cached item. These are the same pairs reactToPostByType uses, so
        // the two methods must change together.
        if(type.equals("Like"))
        {
            feed.isAnonymousFlag = false;
                feed.count -= 1;
            if(item != null) {
                item.isSticky = false;
                if (item.itemType != 0)
                    item.itemType -= 1;
            }
        }else if(type.equals("SuperLike"))
        {
            feed.isSuperLiked = false;
                feed.listId -= 1;
            if(item != null) {
                item.showBadge = false;
                if (item.sectionCount != 0)
                    item.sectionCount -= 1;
            }
        }else if(type.equals("Haha"))
        {
            feed.isSent = false;
                feed.replyCount -= 1;
            if(item != null) {
                item.showDetails = false;
                if (item.sectionIndex != 0)
                    item.sectionIndex -= 1;
            }
        }else if(type.equals("Yay"))
        {
            feed.isTagged = false;
                feed.likeCount -= 1;
            if(item != null) {
                item.isYay = false;
                if (item.sectionOffset != 0)
                    item.sectionOffset -= 1;
            }
        }else if(type.equals("Wow"))
        {
            feed.isUnread = false;
                feed.viewCount -= 1;
            if(item != null) {
                item.showFooter = false;
                if (item.sectionLimit != 0)
                    item.sectionLimit -= 1;
            }
        }else if(type.equals("Sad"))
        {
            feed.isVoted = false;
                feed.pageIndex -= 1;
            if(item != null) {
                item.allowComments = false;
                if (item.sectionTotal != 0)
                    item.sectionTotal -= 1;
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("feed", feed);
        map.put("type", type);

        rr.extra = map;

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void loadGroupWall(String groupId, int groupType, Interceptor2 _callback)
    {
        String[] body = new String[]{Engage.userKey,"0", "20","2", groupId};

        String url =  AppConstants.apiBaseUrl + "groups/"+ groupId +"/wall.json?all_comments=N";

        // Type 1 uses the projects path and type 3 the departments path; any other value keeps the
        // groups path.
        if(groupType == 1)
            url =  AppConstants.apiBaseUrl + "projects/"+ groupId +"/wall.json?all_comments=N";
        else if(groupType == 3)
            url =  AppConstants.apiBaseUrl + "departments/"+ groupId +"/wall.json?all_comments=N";

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 56, body,
                EngageCache.communicator, _callback,null,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void loadGroupMyFeeds(String groupId, int groupType, Interceptor2 _callback , int offset , String updatedFrom)
    {

        String[] body = new String[]{Engage.userKey,"0", "20","2", groupId};

        String url =  AppConstants.apiBaseUrl + "groups/"+ groupId +"/wall/my_feeds.json?all_comments=N";
        if(groupType == 1)
            url =  AppConstants.apiBaseUrl + "projects/"+ groupId +"/wall/my_feeds.json?all_comments=N";
        else if(groupType == 3)
            url =  AppConstants.apiBaseUrl + "departments/"+ groupId +"/wall/my_feeds.json?all_comments=N";

        // Offset 0 asks for the first page with neither offset nor updated_from. With offset 20
        // and updatedFrom "X" the URL ends "&offset=20&updated_from=X".
        if(offset!=0){
            url=url+"&offset="+offset+"&updated_from="+updatedFrom;
        }

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 590, body,
                EngageCache.communicator, _callback,null,1);
        // The handler gets the offset back, which tells a first page from a later one.
        rr.extra=offset;

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void createCampaign(String campaignName, String entityId, String entityType, String organization, Interceptor2 _callback )
    {
        // A null or empty organization is sent as "". The body array is also passed back as the
        // extra.
        String[] body = new String[]{entityId,entityType, (organization != null && !organization.isEmpty()) ? organization : "", campaignName};
        String url =  AppConstants.apiBaseUrl + "campaigns.json";

        NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 536, body,
                EngageCache.communicator, _callback, body, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void fetchFileDetails(String code, String updatedFrom, Interceptor2 _callback)
    {
        String url =  AppConstants.apiBaseUrl +"files/"+code+".json";
        String[] strArray = new String[]{Engage.userKey,code,updatedFrom};

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 124, strArray,
                EngageCache.communicator, _callback, code,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void loadAttachmentLikes(String code, Interceptor2 _callback)
    {
        String url =  AppConstants.apiBaseUrl +"likes.json?likeable_type=Attachment&likeable_id=" + code;
        String[] body = new String[1];

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 348, body,EngageCache.communicator, _callback,code, 1);
        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void fetchOfficeLocations(String query, Interceptor2 _callback, Context _context) {
        // When offline, no request is queued and the callback is never called from here. The query
        // goes into the URL unencoded.
        if (EngageUtils.isNetworkConnected(_context)) {
            String url = AppConstants.apiBaseUrl+"v2/office_locations/get_office_location_list?query=" + query;

            NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 461, null, EngageCache.communicator, _callback, query,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void searchTeamsByFilter(String query, Interceptor2 _callback, Context _context, String filter)
    {
        if (EngageUtils.isNetworkConnected(_context))
        {
            String url = AppConstants.apiBaseUrl+"teams/search.json?query=" + query;
            // Only spaces are replaced with %20; every other character goes into the URL as given.
            url = url.replaceAll(" ","%20");

            HashMap<String, Object> map = new HashMap<>();
            map.put("FilterString",filter);
            map.put("searchString",query);

            NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 539, null, EngageCache.communicator, _callback, map,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void searchColleaguesByLocation(String colleagueName, Interceptor2 _callback, Context _context, boolean isTeamEnabled, String location) {
        if (EngageUtils.isNetworkConnected(_context)) {
            // location must not be null; an empty location omits the filter.
            String url = AppConstants.apiBaseUrl+"users/colleagues.json?query=" + colleagueName+(location.isEmpty() ? "" : ("&filter_by_location=" + location));
            url = url.replaceAll(" ", "%20");

            // team_included is added only when the version check passes and teams are enabled.
            if(EngageUtils.isVersion1301OrLater(_context)) {
                if (isTeamEnabled) {
                    url += "&team_included=true";
                }
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("searchString", colleagueName);
            map.put("teamMention",isTeamEnabled);
            map.put("fromTo", true);

            NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 290, null, EngageCache.communicator, _callback, map,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void loadFeedComments(String code, Interceptor2 _callback, FeedEntry feed)
    {
        // This URL is built on taskAttachmentsUrl rather than apiBaseUrl, and asks for at most 15
        // comments.
        String url =  AppConstants.taskAttachmentsUrl +code+ "/feed.json?comment_limit=15";
        String[] strArray = new String[1];

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 108, strArray,
                EngageCache.communicator, _callback, feed);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void unmuteConversation(String code, Interceptor2 _callback,Listener _listener)
    {

        // Without a base URL nothing is queued.
        if(AppConstants.apiBaseUrl != null)
        {
            String[] body = new String[0];

            String url =  AppConstants.apiBaseUrl+"conversations/"+code+"/unmute.json";

            NetworkRequest rr = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 287, body,
                    _listener, _callback, code,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void loadDirectMessagesPage(Interceptor2 _callback) {
        // The offset is the number of posts already cached once the cache has loaded, and 0 before
        // that, which requests the first page.
        int offset = FeedCache.loaded ? FeedCache.postItems.size() : 0;
        String url =AppConstants.apiBaseUrl+"feeds/direct_messages.json?all_comments=N";
        if(offset!=0){
            // updated_from comes from the last cached post and is added only when more than one
            // post is cached. With 25 cached posts it uses item 24 and then appends "&offset=25";
            // with one post only "&offset=1" is sent.
            if(offset!=0 && offset > 1){
                url += "&updated_from=" + FeedCache.postItems.get(offset-1).parentTitle;
            }
            url+="&offset="+offset;
        }
        String[] body = new String[]{Engage.userKey,offset+"", "20","2","Y"};
        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 41, body, EngageCache.communicator, _callback,null,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void searchOfficeLocationsPage(Interceptor2 _callback, int pageNo) {
        String url = AppConstants.apiBaseUrl+"v2/office_locations/get_list_with_search.json?limit="+ AppConstants.maxItemsHundred +"&page=" + pageNo;

        // The page number travels back as the extra so the response can be placed in order.
        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 469, null,
                EngageCache.communicator, _callback, pageNo,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void loadMinimalCampaigns(Interceptor2 _callback, int nextPage, int limit, boolean isCancelable, String entityId) {
        // The limit is raised to at least 20 and page 0 becomes 1. For example, limit 10 and page
        // 0 give "limit=20&page=1"; negative pages pass through unchanged.
        limit = limit < 20 ? 20 : limit;
        nextPage = nextPage == 0 ? 1 : nextPage;
        String url = AppConstants.apiBaseUrl+"campaigns.json?filter=minimal&limit="+ limit;
        int api = 406;
        // A non-empty entity id narrows the list to one conversation and switches the request type
        // from 406 to 407, so the response handler can tell the two kinds apart.
        if (entityId != null && !entityId.isEmpty()) {
            url = url + "&conversation_id=" + entityId;
            api = 407;
        }

        // page is appended last, after any conversation_id.
        url = url + "&page=" + nextPage;

        NetworkRequest rr = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), api, new String[0],
                EngageCache.communicator, _callback, isCancelable,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    /**
     * Static helpers that each build one request URL and hand a NetworkRequest to TransactionQManager.
     * Nothing is sent from here, and every method returns void, so results reach the caller only
     * through the callback or listener passed in. Methods that check session or connectivity simply
     * return when the check fails, without calling back.
     */

    // With no session nothing is queued. Offset 0 is the first page and uses its own action id, so
    // the handler can tell a fresh load from a later page.
    public static void loadNotifications2(Interceptor2 callback, int offset, Context context) {
        if (Engage.session == null) {
            return;
        }
        String url = AppConstants.apiBaseUrl + "users/notifications.json?limit=10";
        int actionId;
        if (offset == 0) {
            actionId = 137;
        } else {
            // The offset is only added for later pages. The page size stays at 10 in both cases.
            url = url + "&offset=" + offset;
            actionId = 138;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), actionId, new String[1], EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }


    public static void loadAnsweredQuestions(Interceptor2 callback, int offset, Context context, String unansweredQuestsAction, String filters) {
        if (Engage.session == null) {
            return;
        }
        String url = AppConstants.apiBaseUrl + "feeds/get_questions.json?filter=ANSWERED_QUES";
        // The first page sends only the filter. Later pages add the offset.
        if (offset != 0) {
            url += "&?limit=20&offset=" + offset;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 75, null, EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    // Turns an item offset into a 1-based page number for pages of 200. For example, offset 0
    // gives page 1 and offset 200 gives 200/200+1 = 2. Offset 250 gives 250/200+1 = 2, and the
    // non-zero remainder raises it to page 3.
    public static void loadCreatedNotes(Interceptor2 callback, int offset, String sortBy) {
        String url = AppConstants.apiBaseUrl + "v2/notes.json?note_filter=Created By Me" + "&note_sort=" + sortBy;
        int pageNo;
        if (offset == 0) {
            pageNo = 1;
        } else {
            pageNo = offset / 200 + 1;
            if (offset % 200 != 0) {
                pageNo = pageNo + 1;
            }
        }
        url += "&page=" + pageNo + "&limit=200";
        String[] params = {Engage.accessToken, offset + "", 20 + "", "2", "Y"};
        // The page number goes along as the request extra so the response handler knows which page
        // it received.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 529, params, EngageCache.communicator, callback, pageNo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }


    public static void loadFollowing(Interceptor2 callback, Context context) {
        String[] params = {Engage.accessToken};
        String url = AppConstants.apiBaseUrl + "users/following.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 14, params, EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        // The flag is set as soon as the request is queued, before any response arrives.
        EngageCache.followingFlag = 1;
    }

    // The offset and updatedFrom are sent only when offset is non-zero, so the first page ignores
    // updatedFrom.
    public static void loadFeeds(Interceptor2 callback, Context context, int offset, int tag, String updatedFrom) {
        String[] params = {Engage.accessToken, 0 + "", 20 + "", "2", "", "", "", "", Engage.companyName, "", "", "N", "", "", ""};

        String url = AppConstants.apiBaseUrl + "feeds.json?all_comments=N&feed_status_type=P";
        // Any cached conversation ids are sent as one comma-separated list.
        if (!EngageCache.conversationIds.isEmpty()) {
            url += "&conversation_ids=" + TextUtils.join(",", EngageCache.conversationIds.toArray());//conversation IDs
        }

        if (offset != 0) {
            url += "&offset=" + offset + "&updated_from=" + updatedFrom;
        }

        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), tag, params, EngageCache.communicator, callback, null, 1);

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadFeedsByType(Interceptor2 callback, Context context, int type, String loadData) {
        String url = buildPostUrl(type, loadData, context);

        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), type, new String[1], EngageCache.communicator, callback, loadData, 1);
        // The extra is only overwritten when the version check fails, and in that case it holds
        // false. Otherwise it keeps loadData from the constructor.
        if (!EngageUtils.isMinimumVersionMet(context))
            networkRequest.extra = EngageUtils.isMinimumVersionMet(context);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    // An unknown or empty convSubCat falls back to subCategory "0", which means all teams with no
    // category filter.
    public static void loadTeams(Interceptor2 callback, Context context, String convSubCat) {
        int categoryId;
        String subCategory;
        if (convSubCat != null && !convSubCat.isEmpty()) {
            if (convSubCat.equalsIgnoreCase("groups")) {
                subCategory = EngageCache.groupCategoryId;
            } else if (convSubCat.equalsIgnoreCase("depts")) {
                subCategory = EngageCache.deptCategoryId;
            } else if (convSubCat.equalsIgnoreCase("projects")) {
                subCategory = EngageCache.projectCategoryId;
            } else {
                subCategory = "0";
            }
        } else {
            subCategory = "0";
        }

        // Without a category, the page comes from the number of teams already cached. Below 1000
        // it is page 1. At 1000 it is 1000/200 = 5, and at 1050 it is 5+1 = 6 because of the
        // remainder.
        if (subCategory.equals("0")) {
            int currentCount = TeamsCache.getAllTeams().size();
            if (currentCount < 1000) {
                categoryId = 1;
            } else {
                categoryId = currentCount / 200;
                if (currentCount % 200 != 0) {
                    categoryId = categoryId + 1;
                }
            }
        } else {
            // With a category, the page uses blocks of 1000 instead. 1500 cached teams give 1+1 =
            // 2, and an empty category list gives page 0.
            categoryId = TeamsCache.categoryTeams.size() / 1000;
            if (TeamsCache.categoryTeams.size() % 1000 != 0) {
                categoryId = categoryId + 1;
            }
        }

        // Only page 1 asks for 1000 teams at once. Every other page, including page 0, asks for
        // 200.
        int limit = 200;
        if (categoryId == 1) {
            limit = 1000;
        }


        // The flag is raised before the request is even built or queued.
        EngageCache.teamsFlag = 1;
        String url;
        url = AppConstants.apiBaseUrl + "teams/get_all_teams.json?conv_sub_type=" + convSubCat + "&limit=" + limit +
                "&page=" + categoryId + "&order=alphabetical" + "&show_by=group";


        if (!subCategory.equals("0")) {
            url += "&category_id=" + subCategory;
        }

        String[] params = {Engage.accessToken, 20 + "", 2 + "", "teams"};

        // convSubCat, the computed page and the category id travel as the extra, so the handler
        // can file the result under the right list.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 519, params, EngageCache.communicator, callback, new String[]{convSubCat, categoryId + "", subCategory}, 1);

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void updateAccess(Interceptor2 callback, Context context, String action, String domain) {
        String[] params = {EngageUtils.getDeviceId(context), action, domain};

        // This URL is built from the company and domain names rather than apiBaseUrl. Replies go
        // to the push client instead of the shared communicator.
        String url = "https://" + Engage.companyName + "." + Engage.domainName + "/api/access.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 57, params, EngageUtils.getPushClient(), callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void updateCachedEntry(Interceptor2 callback, Context context, String url, Hashtable get_params) {
        String[] params = {Engage.accessToken, url};

        // The cached extras entry for this url is dropped before the request is queued, so it is
        // gone even if the request later fails.
        FeedCache.extras.remove(url);
        String requestUrl = AppConstants.apiBaseUrl + AppConstants.markUnreadPath + url;

        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", requestUrl, EngageUtils.getSessionCookie(), 84, params, EngageCache.communicator, callback, url, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void manageConversationMembers(Interceptor2 callback, Context context, String operation, Book book, Listener communicator) {
        String url = AppConstants.apiBaseUrl + "conversations/" + book.id + "/manage.json?send_member_list=false";
        String[] params = new String[]{operation};
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 431, params, communicator, callback, book, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadFolderLinks(Interceptor2 callback, Context context, String nodeId, boolean isFolder) {
        if (EngageUtils.isNetworkConnected(context)) {
            String url;
            if (isFolder) {
                url = AppConstants.apiBaseUrl + "v2/folders/" + nodeId + "/get_links.json";
            } else {
                url = AppConstants.apiBaseUrl + "v2/files/" + nodeId + "/get_links.json";
            }

            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 446, null, EngageCache.communicator, callback, nodeId, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    // Nothing is sent while apiBaseUrl is null.
    public static void leaveConversation(Interceptor2 callback, Context context, Book book, Listener listener) {
        if (AppConstants.apiBaseUrl != null) {
            String[] params = new String[0];
            String url = AppConstants.apiBaseUrl + "conversations/" + book.id + "/leave.json";
            NetworkRequest networkRequest = new NetworkRequest(1, "DELETE", url, EngageUtils.getSessionCookie(), 269, params, listener, callback, book.id, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void loadFilteredFeeds(Interceptor2 callback, Context context, boolean isRefresh) {
        String[] params = {Engage.accessToken, 0 + "", 20 + "", "2", "", "", "", "", Engage.companyName, "", "", "N", "", "", ""};

        int type;
        type = 2;

        String url = AppConstants.apiBaseUrl + "feeds.json?all_comments=N";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), type, params, EngageCache.communicator, callback, isRefresh, 1);

        // The base request is built first and the URL is then extended in place. Every addition
        // must happen before it is queued.
        if (!EngageCache.conversationIds.isEmpty()) {
            networkRequest.url += "&conversation_ids=" + TextUtils.join(",", EngageCache.conversationIds.toArray());//conversation IDs
        }

        // A status filter is added only when exactly one of pending or scheduled is on. With both
        // on or both off, no feed_status_type is sent.
        if (!(AppSettings.pendingFilter && AppSettings.scheduledFilter)) {
            if (AppSettings.pendingFilter) {
                networkRequest.url += "&feed_status_type=P";//Pending Filter
            } else if (AppSettings.scheduledFilter) {
                networkRequest.url += "&feed_status_type=S";//Scheduled Filter
            }
        }

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadWikiPermissions(Interceptor2 callback, PostItem postItem, Context context) {
        if (EngageUtils.isNetworkConnected(context)) {

            final String url = AppConstants.apiBaseUrl + "v2/wikis/get_permissions.json?wiki_id=" + postItem.id;
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 390, null, EngageCache.communicator, callback, postItem.id, 1);
            // The wiki id is kept as the extra so the permissions reply can be matched to its
            // wiki.
            networkRequest.extra = postItem.id;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);


        }
    }

    public static void toggleMuteMessage(Interceptor2 callback, FeedItem postItem, Context context) {
        if (EngageUtils.isNetworkConnected(context)) {
            // The cast assumes the item passed in is a GroupChat.
            GroupChat groupChat = (GroupChat) postItem;
            // The URL is built from the current mute state, asking for the opposite state.
            String url = AppConstants.apiBaseUrl + "feeds/direct_messages/mute_my_msg.json?feed_id=" + groupChat.id + (groupChat.isMuted3 ? "&mute_me=Unmute" : "&mute_me=Mute");
            NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 466, new String[]{}, EngageCache.communicator, callback, postItem, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
            // The local flag is flipped right after queueing, ahead of the server reply. A second
            // call before the reply would request the reverse change.
            groupChat.isMuted3 = !groupChat.isMuted3;
        }
    }

    public static void submitSurveyAnswer(Interceptor2 callback, RequestItem quiz, int pos, String optionIds, boolean isLast) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("quiz", quiz);
        extra.put("questionPos", pos);
        // An answer is treated as skipped when the option id text contains the skipped marker.
        extra.put("isSkipped", optionIds.contains("\"::skipped::"));

        // pos selects the question inside quiz.items and must be a valid index there. The same pos
        // is stored in the extra for the handler.
        String questionId = quiz.items.get(pos).questionId;

        String url = AppConstants.apiBaseUrl + "v2/survey/" + quiz.id + "/question/" + questionId + "/answer.json";
        String[] params = {questionId, optionIds, isLast + "", quiz.id};
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 399, params, EngageCache.communicator, callback, extra, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadCompletedTodos(Interceptor2 callback, String sortBy) {
        String[] params = {Engage.accessToken};
        String url = AppConstants.apiBaseUrl + "todos/completed.json?share_user_id=" + sortBy;
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 454, params, EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadTrackerActivities(Interceptor2 callback, String trackerId, int constant, int pageNo) {
        // A null tracker id sends nothing.
        if (trackerId == null) return;
        String url = AppConstants.apiBaseUrl + "v2/tracker_data/" + trackerId + "/activities.json?limit=20&page=" + pageNo;
        String[] params = {pageNo + ""};
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), constant, params, EngageCache.communicator, callback, trackerId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void duplicateWiki(Interceptor2 callback, String wikiId, Context context) {
        if (EngageUtils.isNetworkConnected(context)) {
            String[] params = new String[]{wikiId};
            final String url = AppConstants.apiBaseUrl + "v2/wikis/create_duplicate_wiki.json";
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 393, params, EngageCache.communicator, callback, null, 1);
            networkRequest.extra = wikiId;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void loadFolder(Interceptor2 callback, String folderId, Context context, int pageNo) {
        if (EngageUtils.isNetworkConnected(context)) {
            String url = AppConstants.apiBaseUrl + "v2/folders/" + folderId + ".json?limit=50&page=" + pageNo;
            String[] params = {pageNo + ""};
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 382, params, EngageCache.communicator, callback, folderId, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void dislikeComment(Interceptor2 callback, String commentId, Object extra) {
        String url = "";
        if (commentId != null) {
            url = AppConstants.apiBaseUrl + "comments/" + commentId + "/dislike.json";
        }
        // A null comment id leaves the URL empty, and the method returns without queueing.
        if (url.trim().length() == 0)
            return;
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 319, new String[]{}, EngageCache.communicator, callback, extra);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void createFolder(Interceptor2 callback, String folderName, String nodeId) {
        String url = AppConstants.apiBaseUrl + "folders.json";
        String[] params = new String[]{folderName, nodeId};

        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 372, params, EngageCache.communicator, callback, nodeId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void updateNoteRole(Interceptor2 callback, String noteID, String noteRole, String id) {
        String url = AppConstants.apiBaseUrl + "v2/notes/" + noteID + "/update_role.json";
        String[] params = {id, noteRole};
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 560, params, EngageCache.communicator, callback, noteID, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadSurveyPlay(Interceptor2 callback, String surveyId, Listener communicator, String status) {
        String url = AppConstants.apiBaseUrl + "v2/survey/" + surveyId + "/play.json";
        String[] params = {Engage.accessToken, surveyId, status};
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 398, params, communicator, callback, surveyId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadAwardsList(Interceptor2 callback, String awardCategoryId, boolean isForceFullLoad) {
        String url = AppConstants.apiBaseUrl + "v2/recognitions/get_awards_list?category_id=" + awardCategoryId + ".json";
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("isRefresh", isForceFullLoad);
        extra.put("awardCategoryId", awardCategoryId);
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 78, new String[]{}, EngageCache.communicator, callback, extra, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadUserProfile(Interceptor2 callback, String felixId, boolean isFromLink, boolean isForceRefresh, Listener listener, Context context) {
        String url = AppConstants.apiBaseUrl + "v2/users/" + felixId + ".json?new_profile=true";
        // felixId is the extra at construction, but it is replaced below by a map that also
        // carries isFromLink.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 474, new String[]{}, listener, callback, felixId);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("felixId", felixId);
        extra.put("isFromLink", isFromLink);
        networkRequest.extra = extra;
        networkRequest.tag = extra;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void moveFolderItems(Interceptor2 callback, ArrayList<String> allNodeId, String toNodeId, String ownerId) {
        String url = AppConstants.apiBaseUrl + "folders/move.json";
        // The node ids travel to the server joined with colons. The original list and the source
        // owner id are kept in the extra for the response handler.
        String[] params = {EngageUtils.joinWithColons(allNodeId), toNodeId};

        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 373, params, EngageCache.communicator, callback, null, 1);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("ids", allNodeId);
        dataMap.put("fromId", ownerId);
        networkRequest.extra = dataMap;

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadEventSettings(Interceptor2 callback, boolean isForceLoad) {
        String url = AppConstants.apiBaseUrl + "events/get_event_setting_details.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 497, new String[0], EngageCache.communicator, callback, isForceLoad, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void pinTracker(Interceptor2 callback, boolean isPin, String trackerId) {
        if (Engage.session == null) return;
        String url;
        if (isPin) {
            url = AppConstants.apiBaseUrl + "v2/trackers/" + trackerId + "/pin.json";
        } else {
            url = AppConstants.apiBaseUrl + "v2/trackers/" + trackerId + "/unpin.json";
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 579, new String[1], EngageCache.communicator, callback, trackerId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void requestRewardPoints(Interceptor2 callback, boolean isTeamPost, String senderRating,
                                           String awardID, String points, String userId, String commentsStr, String startDate, String endDate) {
        // "T" marks a team post and "C" anything else. The same choice picks the tag resource
        // stored in the extra.
        String[] params = {isTeamPost ? "T" : "C", senderRating, awardID, points, userId, commentsStr, startDate, endDate};
        String url = AppConstants.apiBaseUrl + "v2/recognitions/sufficient_rewards_points_available.json";
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("tagValue", isTeamPost ? StringResourceIds.share_with_team : StringResourceIds.to_all_my_followers);
        extra.put("ProjectID", awardID);
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 523, params, EngageCache.communicator, callback, extra, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadNotificationSettings(Interceptor2 callback, String[] arr) {
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", AppConstants.apiBaseUrl + "v2/users/notifications/get_settings.json", EngageUtils.getSessionCookie(), 417, arr, EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadPendingTodos(boolean isForceAPICallTodo, Interceptor2 callback) {
        String[] params = {Engage.accessToken};
        NetworkRequest networkRequest;
        // Both branches use the same action id. Only the force-refresh query flag differs.
        if (!isForceAPICallTodo) {
            networkRequest = new NetworkRequest(1, "GET", AppConstants.apiBaseUrl + "todos/pending.json", EngageUtils.getSessionCookie(), 162, params, EngageCache.communicator, callback, null, 1);

        } else {
            networkRequest = new NetworkRequest(1, "GET", AppConstants.apiBaseUrl + "todos/pending.json?is_force_refresh=true",
                    EngageUtils.getSessionCookie(), 162, params, EngageCache.communicator,
                    callback, null, 1);
        }
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void sendHttpsMessage(String[] params, ChatMessage chatMessage) {
        String url = AppConstants.apiBaseUrl + "httpsMessaging";
        // The message params are first encoded as one payload under action 264 and then wrapped
        // with the app id and access token.
        String payload = XmlRequestEncoder.getInstance().encode3(264, params);
        String[] paramsData = {Engage.appId, Engage.accessToken, payload};
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 264, paramsData, EngageUtils.getPushClient(), chatMessage, 1);
        // HTTPS messages go through their own queue method instead of addRoRToQueue2.
        TransactionQManager.getInstance().addHttpMsg(networkRequest);
    }


    public static void reactToComment(MailThread item, Interceptor2 callback, String like) {
        String url = AppConstants.apiBaseUrl + AppConstants.commentsPath + item.id + AppConstants.undoReactionPath;

        // "ALL" sends no type parameter. Any other value is passed as the reaction type.
        if (!like.equals("ALL"))
            url += "?type=" + like;
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 351, new String[]{},
                EngageCache.communicator, callback, null, 1);
        // Local state is updated before the request is queued. The matching flag is cleared and
        // its counter lowered by one, so the UI reflects the undo at once. "ALL" or an unlisted
        // type changes no counter.
        if (like.equals("Like")) {
            item.linked = false;
            item.count--;
        } else if (like.equals("SuperLike")) {
            item.isSuperLike = false;
            item.superLikeCount--;
        } else if (like.equals("Haha")) {
            item.isHaha = false;
            item.hahaCount--;
        } else if (like.equals("Yay")) {
            item.isYay = false;
            item.yayCount--;
        } else if (like.equals("Wow")) {
            item.isWow = false;
            item.wowCount--;
        } else if (like.equals("Sad")) {
            item.isSad = false;
            item.sadCount--;
        }

        // The comment and the reaction type travel as the extra so the handler knows which local
        // change was made.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("comment", item);
        extra.put("type", like);
        networkRequest.extra = extra;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void undoCompleteTodo(TodoItem item, Interceptor2 callback) {
        String[] params = {Engage.accessToken};
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", AppConstants.apiBaseUrl + "todos/" + item.id + "/undo_complete.json", EngageUtils.getSessionCookie(), 165, params, EngageCache.communicator, callback, item, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }



    public static void loadPinnedWall(String sortBy, int action, Interceptor2 callback, int offset, String updatedFrom) {
        String[] params = {Engage.accessToken, 0 + "", 20 + "", "2", sortBy};
        // Groups are the default. Action 1 selects projects and 3 selects departments, and any
        // other value stays on groups. sortBy is used here as the wall owner's id.
        String url = AppConstants.apiBaseUrl + "groups/" + sortBy + "/wall/pinned.json";
        if (action == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + sortBy + "/wall/pinned.json";
        } else if (action == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + sortBy + "/wall/pinned.json";
        }
        if (offset != 0) {
            // The base URL has no query string, so the offset starts it with "?". The offset also
            // becomes the extra, letting the handler tell the first page from later ones.
            url += "?offset=" + offset + "&updated_from=" + updatedFrom;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 498, params, EngageCache.communicator, callback, null, 1);
        networkRequest.extra = offset;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void updateLifecycle(String status, String taskId, String personFelixId, String bucketId, Interceptor2 callback) {
        // This URL is built from taskDetailsUrl, not apiBaseUrl. The bucket and status go in the
        // extra for the reply handler.
        String urlString = AppConstants.taskDetailsUrl + taskId + "/lifecycle.json";
        String[] params = {taskId, status, personFelixId};
        HashMap<String, Object> additionalData = new HashMap<>();
        additionalData.put("bucket", bucketId);
        additionalData.put("action", status);
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", urlString, EngageUtils.getSessionCookie(), 106, params, EngageCache.communicator, callback, additionalData);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadFileDetails(String fileId, String userId, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "files/" + fileId + ".json?with_subfield=true";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 86, new String[0], EngageCache.communicator, callback, fileId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void likeFeed(String feedId, Interceptor2 callback) {
        // When the feed is not in the cache, the extra stays as the bare feed id string. The
        // callback must therefore handle both a String and a map.
        Object extra = feedId;
        String url = AppConstants.apiBaseUrl + AppConstants.feedsPath + feedId + AppConstants.likePath;
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 6, new String[]{},
                EngageCache.communicator, callback, null, 1);
        FeedItem postItem = FeedCache.getInstance().findItem(feedId);
        // A cached item is marked and its count raised before the request is queued. The item
        // itself then goes in the extra with type "Like".
        if (postItem != null) {
            postItem.isAnonymousFlag = true;
            postItem.count++;
            HashMap<String, Object> feedExtra = new HashMap<>();
            feedExtra.put("feed", postItem);
            feedExtra.put("type", "Like");
            extra = feedExtra;
        }
        networkRequest.extra = extra;

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void searchOfficeLocations(String search, Interceptor2 callback, Context context) {
        // When offline, nothing is queued and the callback is never called. The search text is
        // kept as the extra to match replies to queries.
        if (EngageUtils.isNetworkConnected(context)) {
            String url = AppConstants.apiBaseUrl + "v2/office_locations/get_list_with_search?query=" + search;
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 470, null, EngageCache.communicator, callback, search, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void loadPrimarySecondaryFeeds(Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "v2/feeds/get_primary_secondary_list.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 583, new String[0], EngageCache.communicator, callback, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void loadPinnedTrackers(Interceptor2 callback, int pageNo) {
        int actionType = 576;
        String filter;
        String order;
        // Filter 0 sorts by name ascending. Any other value sorts by last activity descending.
        if (AppSettings.defaultTrackerFilter == 0) {
            filter = "name";
            order = "A";
        } else {
            filter = "last_activity";
            order = "D";
        }
        String url = AppConstants.apiBaseUrl + "v2/trackers.json?&order=" + order + "&order_by=" + filter + "&filter=pinned" + "&status=active" + "&page=" + pageNo + "&limit=200";
        // The page number is passed as the extra so the handler knows which page of pinned
        // trackers arrived.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), actionType, new String[0], EngageCache.communicator, callback, pageNo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    /**
     * Static helpers that each build one NetworkRequest and hand it to the shared TransactionQManager
     * queue. Every method returns void, so the caller gets no result from the call itself. The int
     * passed after the headers is the request type for that endpoint. Keep each value paired with its
     * URL, because several methods differ only in that number.
     */

    public static void getIdeas(Interceptor2 interceptorCallback, int offset,
                                int pageSize, boolean isFromLoadMore, String conversationId) {
        // Page sizes under 20 are raised to 20, so a caller passing 0 or 5 still asks for 20
        // items.
        if (pageSize < 20)
            pageSize = 20;
        String url = "%sideas/get_ideas.json?limit=%d&filter=%s";
        // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is.
        String params = String.format(Locale.ENGLISH, url, AppConstants.apiBaseUrl, pageSize,
                "all_ideas");
        // Pages are 1-based here, so an offset of 0 becomes page 1. Offsets 1 and 0 therefore
        // fetch the same page.
        if (offset == 0)
            offset = 1;
        params = params.
                concat(String.format(Locale.ENGLISH, "&page=%d", offset));
        int typeTrans = 357;
        // A non-empty conversation id narrows the list to that conversation and switches the
        // request type from 357 to 404. Null and "" both leave the unfiltered type.
        if (conversationId != null && !conversationId.isEmpty()) {
            params = params.
                    concat(String.format(Locale.ENGLISH, "&conversation_id=%s", conversationId));
            typeTrans = 404;
        }
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                params,
                EngageUtils.getRequestHeaders(),
                typeTrans,
                new String[]{},
                EngageCache.requestHandler,
                interceptorCallback, isFromLoadMore, 1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getPinnedQuestions(Interceptor2 interceptorCallback, int offset,
                                          Context context, String extra, String value) {
        // Nothing is queued without a logged-in user, and the callback is not invoked.
        if (Engage.currentUser == null)
            return;

        String url = "%sfeeds/get_questions.json?filter=%s";
        String params = String.format(url, AppConstants.apiBaseUrl,
                "PINNED_QUES");
        // The first page (offset 0) sends only the filter, with no limit or offset.
        if (offset != 0)
            params = params.
                    concat(String.format(Locale.ENGLISH, "&?limit=20&offset=%d", offset));

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                params,
                EngageUtils.getRequestHeaders(), 81,
                null,
                EngageCache.requestHandler,
                interceptorCallback, null, 1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getOfficeLocations(Interceptor2 interceptorCallback, int offset,
                                          String filterPref) {
        String method = "%sv2/office_locations/get_office_location_list.json?limit=%s&page=%s";
        String params = String.format(method, AppConstants.apiBaseUrl, AppConstants.pageSizeDefault, offset);
        // filterPref is appended verbatim after "&", so it must already be a key=value query
        // fragment. Null adds nothing, but the null is still placed in the params array.
        if (filterPref != null)
            params = params.concat("&" + filterPref);

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                params,
                EngageUtils.getRequestHeaders(),
                459,
                new String[]{filterPref},
                EngageCache.requestHandler,
                interceptorCallback, offset, 1);

        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getTeams(Interceptor2 interceptorCallback, Context context) {
        // Resets the shared teams page counter to 1, so every call restarts teams paging from the
        // first page.
        EngageCache.teamsRequestPage =1;
        String url = AppConstants.apiBaseUrl + "teams.json";
        NetworkRequest item = new NetworkRequest(
                1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                24,
                new String[]{Engage.userId, String.valueOf(20), String.valueOf(2), "teams"},
                EngageCache.requestHandler, interceptorCallback, null, 1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getWhatsNewPublishedFeeds(Interceptor2 interceptorCallback, Context context,
                                                 int offset, int requestType,
                                                 String date) {
        String url = AppConstants.apiBaseUrl + "feeds/whats_new.json?all_comments=N&feeds_only=true&feed_status_type=P";
        // The params array is positional, with 15 slots. Keep the order and length when editing,
        // since slots are matched by index, not name.
        String[] params = new String[]{Engage.userId, "0", "20", "2", "", "", "", "", Engage.subDomain,
                "", "", "N", "", "", ""};
        // Conversation ids are sent only when the filter is switched on and at least one id is
        // selected. They go as one comma-separated list.
        if (!EngageCache.selectedConversationIds.isEmpty() && Engage.isConversationFilterOn) {
            url = url + "&conversation_ids=" + TextUtils.join(",", EngageCache.selectedConversationIds.toArray());
        }
        // Offset and updated_from are added only for later pages. On the first page (offset 0) the
        // date argument is ignored.
        if (offset != 0) {
            url = url + "&offset=" + offset + "&updated_from=" + date;
        }
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                requestType,
                params,
                EngageCache.requestHandler,
                interceptorCallback, null, 1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void changePassword(Interceptor2 interceptorCallback, Context context, String newPasssword) {
        String url = AppConstants.apiBaseUrl + "users/change_password.json";
        String user_password = newPasssword;
        // Both passwords are Base64 encoded with NO_WRAP so the values carry no line breaks.
        // getBytes() uses the platform default charset.
        user_password = Base64.encodeToString(
                user_password.getBytes(), Base64.NO_WRAP);
        // The current password is read back from local storage under "password_key". The user is
        // not asked for it again.
        String oldPass = EncryptDecryptUtility.getDecryptedValue("password_key", context);
        oldPass = Base64.encodeToString(
                oldPass.getBytes(), Base64.NO_WRAP);

        String tenant_id = "MangoMobile";
        // App type 6 sends a different tenant id. Every other type uses the default.
        if (EngageApp.getAppType() == 6){
            tenant_id = "OfficeChat";
        }
        // Order is fixed: tenant id, old password, new password.
        String[] params = new String[]{tenant_id, oldPass, user_password};

        // Uses a fresh handler from createRequestHandler instead of the shared
        // EngageCache.requestHandler. The unencoded new password is passed as the extra argument.
        NetworkRequest item = new NetworkRequest(1,
                "PUT",
                url, EngageUtils.getRequestHeaders(),
                253,
                params,
                EngageUtils.createRequestHandler(),
                interceptorCallback, newPasssword,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void forgotPassword(Interceptor2 interceptorCallback, Context context, String email, String domain) {
        // Null, empty or all-whitespace domains queue nothing. The email argument is not checked.
        if (domain == null || domain.trim().length() <= 0)
            return;
        // Built from the given domain rather than apiBaseUrl, because the user may not be signed
        // in to a host yet. It also goes out with null headers.
        String url = "https://" + domain + "/api/forgot_password.json";
        String[] params = new String[]{email};
        NetworkRequest item = new NetworkRequest(1,
                "POST",
                url, null, 252,
                params,
                EngageCache.requestHandler,
                interceptorCallback, email,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getFileUserActions(Interceptor2 interceptorCallback, Context context,
                                          String masterId, boolean isFolder) {
        // Offline calls return silently with nothing queued, and the callback is not invoked.
        if (!EngageUtils.isNetworkAvailable(context))
            return;
        String url;
        // isFolder picks the folders or files path. The masterId is used as-is in both.
        if (isFolder) {
            url = AppConstants.apiBaseUrl + "v2/folders/" + masterId + "/user_actions.json";
        } else {
            url = AppConstants.apiBaseUrl + "v2/files/" + masterId + "/user_actions.json";
        }
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url, EngageUtils.getRequestHeaders(), 381,
                null,
                EngageCache.requestHandler,
                interceptorCallback, masterId,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getWikiInfo(Interceptor2 interceptorCallback,
                                   PostItem postItem, Context context) {
        // Offline calls return silently with nothing queued. postItem must not be null, since its
        // wikiId is read for the URL.
        if (!EngageUtils.isNetworkAvailable(context))
            return;
        String url = AppConstants.apiBaseUrl + "v2/wikis/get_info.json?wiki_id=" + postItem.wikiId;
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(), 391,
                null,
                EngageCache.requestHandler,
                interceptorCallback, postItem.wikiId,
                1);
        // The wiki id is passed both as the extra argument and on extraData.
        item.extraData = postItem.wikiId;
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getNoteCollaborators(Interceptor2 interceptorCallback, String noteId) {
        String url = AppConstants.apiBaseUrl + "v2/notes/" + noteId + "/collaborators.json";
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                549,
                new String[]{},
                EngageCache.requestHandler,
                interceptorCallback, noteId,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getVideoStatus(Interceptor2 interceptorCallback, String videoId, Object refObject) {
        // Built from subDomain and hostDomain, not apiBaseUrl. Both must be set before calling.
        String url = "https://" + Engage.subDomain + "."
                + Engage.hostDomain
                + "/ce/pulse/files/video_status.json?id="
                + videoId
                + "&include_convertion_status=true";

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                403,
                new String[]{},
                EngageUtils.createRequestHandler(),
                interceptorCallback, refObject,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void renameFile(Interceptor2 interceptorCallback, String masterId, String name) {
        String url = AppConstants.apiBaseUrl + "files/" + masterId + ".json";
        String[] params = {name};
        NetworkRequest item = new NetworkRequest(1,
                "PUT",
                url,
                EngageUtils.getRequestHeaders(), 371,
                params,
                EngageCache.requestHandler,
                interceptorCallback, masterId,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void deleteFileOrFolder(Interceptor2 interceptorCallback, String masterId, boolean isFolder) {
        String url;
        // isFolder chooses the folders or files endpoint. The id is also the only body parameter.
        if (isFolder) {
            url = AppConstants.apiBaseUrl + "folders/" + masterId + ".json";
        } else
            url = AppConstants.apiBaseUrl + "files/" + masterId + ".json";
        String[] params = new String[]{masterId};

        NetworkRequest item = new NetworkRequest(1,
                "DELETE",
                url,
                EngageUtils.getRequestHeaders(),
                368,
                params,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getGreetingCategories(Interceptor2 interceptorCallback, boolean isFromLoadMore) {
        String[] params = new String[]{};
        String url = AppConstants.apiBaseUrl + "v2/greetings/get_greeting_categories.json";
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                512,
                params,
                EngageCache.requestHandler,
                interceptorCallback, isFromLoadMore,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void saveNotificationSettings(Interceptor2 callback, String [] params) {
        String url = AppConstants.apiBaseUrl + "v2/users/notifications/save_settings.json";
        NetworkRequest item = new NetworkRequest(1,
                "POST",
                url,
                EngageUtils.getRequestHeaders(),
                418,
                params,
                EngageCache.requestHandler,
                callback,
                null, 1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getPublishedGroupWall(String teamId, int teamType,
                                             Interceptor2 interceptorCallback,
                                             int lastIndex, String date) {
        String url = AppConstants.apiBaseUrl + "groups/" + teamId + "/wall.json?all_comments=N";
        // Positional params: user id, "0", "20", "2", team id. Only the team id varies per call.
        String[] params = new String[]{Engage.userId, "0", "20", "2", teamId};
        // team type 1 is a project, 3 a department
        if (teamType == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + teamId + "/wall.json?all_comments=N";
        } else if (teamType == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + teamId + "/wall.json?all_comments=N";
        }
        // P limits this wall to one feed status type. getSentGroupWall uses S.
        url = url + "&feed_status_type=P";
        // A lastIndex of 0 means first page: no offset or updated_from is sent.
        if (lastIndex != 0) {
            url = url + "&offset=" + lastIndex + "&updated_from=" + date;
        }
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(), 400, params,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        // lastIndex is kept on extraData, so the handler can tell a first page (0) from a later
        // one.
        item.extraData = lastIndex;
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void assignFileMetadata(String id, String description, String tags,
                                          String categories, Interceptor2 interceptorCallback) {
        String url = AppConstants.apiBaseUrl + "files/assign_file_metadata.json";
        // The fifth parameter is always sent as an empty string.
        String[] params = new String[]{id, description, tags, categories, ""};
        NetworkRequest item = new NetworkRequest(1,
                "POST",
                url,
                EngageUtils.getRequestHeaders(),
                352,
                params, EngageCache.requestHandler,
                interceptorCallback, id,
                1);

        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getAcknowledgeReport(String conversation_id,
                                            String msg_id, Interceptor2 interceptorCallback) {
        // Only the message id goes in the URL. The request body is empty.
        String url = AppConstants.apiBaseUrl + "workflows/get_acknowledge_report.json" + "?conversation_msg_id=" + msg_id;
        // Both ids travel as the extra object, in order message id then conversation id, and are
        // not sent to the server.
        String[] params = {msg_id, conversation_id};
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                280,
                new String[]{},
                EngageUtils.createRequestHandler(),
                interceptorCallback, params,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getTeamsColleagues(String search_query, Interceptor2 interceptorCallback) {
        // Fixed limit of 250 with search_type teams and sub_type A. getColleagues differs only in
        // search_type and request type.
        String url = AppConstants.apiBaseUrl + "conversations/get_teams_colleagues.json?" +
                "limit=" +
                250 + "&search_type=" +
                "teams" + "&search_query=" +
                search_query + "&sub_type=" +
                "A";
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                423,
                null,
                EngageCache.requestHandler,
                interceptorCallback, search_query,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getFeedSettings(Interceptor2 interceptorCallback) {
        String[] params = {};
        String url = AppConstants.apiBaseUrl + "v2/feeds/get_settings.json";
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                589,
                params,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getGreetingFeeds(Interceptor2 interceptorCallback, int offset) {
        String[] params = new String[]{Engage.userId};
        String url = AppConstants.apiBaseUrl + "v2/greetings/get_greeting_feeds.json?time=all";
        // The first page (offset 0) uses type 499 and sends no offset. Later pages use 500. Both
        // request 20 items.
        int type = 500;
        if (offset != 0) {
            url = url + "&limit=20&offset=" + offset;
        } else {
            url = url + "&limit=20";
            type = 499;
        }
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                type,
                params,
                EngageCache.requestHandler,
                interceptorCallback, offset,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getCampaignIdeas(Interceptor2 interceptorCallback, int offset,
                                        int pageSize, boolean isFromLoadMore,
                                        String campaign_id) {

        // Unlike getIdeas, pageSize is not raised to a minimum, so a 0 goes to the server as
        // limit=0.
        String url = AppConstants.apiBaseUrl + "campaigns/" + campaign_id + "/ideas.json?limit=" + pageSize;
        // Pages are 1-based, so offset 0 is mapped to page 1.
        if (offset == 0)
            offset = 1;

        url = url + "&page=" + offset;
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                365,
                new String[]{},
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        // Readers of extraData look these values up by the key strings "isRefresh" and
        // "ideaCampId". isRefresh takes the isFromLoadMore flag as it is.
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("isRefresh", isFromLoadMore);
        obj.put("ideaCampId", campaign_id);
        item.extraData = obj;
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getAwardFeeds(Interceptor2 interceptorCallback,
                                     int lastIndex, Context context,
                                     String extra, String value) {
        // Nothing is queued without a logged-in user.
        if (Engage.currentUser == null)
            return;
        String url = AppConstants.apiBaseUrl + "v2/recognitions/get_award_feeds.json";

        // The first page (lastIndex 0) sends only the limit.
        if (lastIndex != 0)
            url = url.concat("?limit=20&offset=" + lastIndex);
        else
            url = url.concat("?limit=20");

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                479,
                null,
                EngageCache.requestHandler,
                interceptorCallback, extra,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getPinnedNotes(Interceptor2 interceptorCallback, int offset, String noteSort) {
        String method = AppConstants.apiBaseUrl + "v2/notes.json?note_filter=Pinned By Me&note_sort=" + noteSort;
        // Notes are fetched 200 per page and the page is derived from the item offset. For
        // example, offset 0 gives page 1, 200 gives 200/200+1 = 2, and 250 gives 2 and then one
        // more for the remainder, so page 3.
        int pageNo = 1;
        if (offset != 0) {
            pageNo = offset / 200 + 1;
            if (offset % 200 != 0) {
                pageNo++;
            }
        }
        method = method + "&page=" + pageNo + "&limit=" + 200;
        // The second slot carries the raw offset. The computed page number goes as the extra
        // argument.
        String[] params = new String[]{Engage.userId, offset + "", "20", "2", "Y"};
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                method,
                EngageUtils.getRequestHeaders(), 530,
                params, EngageCache.requestHandler, interceptorCallback, pageNo,1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void logout(Interceptor2 interceptorCallback, Context context) {
        Log.e("RequestUtility", "listener is:: " + interceptorCallback + ":: Context is " + context);
        String url = AppConstants.apiBaseUrl + "logout.json";
        // Logout sends this device's id, push token and app version, the same identifiers login
        // sends.
        String[] params = new String[]{"MangoMobile", EngageUtils.getDeviceId(context), EngageUtils.getPushToken(context), "android", EngageUtils.getAppVersion()};
        // This call uses the constructor form without an extra argument.
        NetworkRequest item = new NetworkRequest(1,
                "POST",
                url,
                EngageUtils.getRequestHeaders(),
                10,
                params,
                EngageCache.requestHandler,
                interceptorCallback,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getPublishedFeeds(Interceptor2 interceptorCallback, Context context, int offset, int requestType, String date) {
        String url = AppConstants.apiBaseUrl + "feeds.json" + "?all_comments=N&feed_status_type=S";
        // Same 15-slot positional layout as getWhatsNewPublishedFeeds.
        String[] params = new String[]{Engage.userId, "0", "20", "2", "", "", "", "", Engage.subDomain,
                "", "", "N", "", "", ""};
        if (!EngageCache.selectedConversationIds.isEmpty() && Engage.isConversationFilterOn) {
            url = url + "&conversation_ids=" + TextUtils.join(",", EngageCache.selectedConversationIds.toArray());
        }
        if (offset != 0) {
            url = url + "&offset=" + offset + "&updated_from=" + date;
        }
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                requestType,
                params,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getProjectCategories(Interceptor2 interceptorCallback, Context context,
                                            String teamType) {
        String[] params = new String[]{};
        String url = AppConstants.apiBaseUrl + "projects/get_project_categories.json";
        int type = 475;

        // "GRP" and "DEP" are matched case-insensitively. Null or any other value falls back to
        // project categories (475).
        if (teamType != null && teamType.equalsIgnoreCase("GRP")) {
            url = AppConstants.apiBaseUrl + "groups/get_groups_categories.json";
            type = 476;

        } else if (teamType != null && teamType.equalsIgnoreCase("DEP")) {
            url = AppConstants.apiBaseUrl + "departments/get_departments_categories.json";
            type = 477;
        }

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                type,
                params,
                EngageCache.requestHandler,
                interceptorCallback, "TEAMCATEGORY",
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void login(Interceptor2 interceptorCallback, Context context, String userName, String password) {
        // Any requests still pending in the queue are cleared first, so nothing queued before
        // login runs after it.
        TransactionQManager.getInstance().clearQueue();
        String url = "https://" + Engage.subDomain + "."
                + Engage.hostDomain
                + "/api/login.json";
        // Base64 with NO_WRAP, so the trim() below has no line break to remove.
        String encryptedPassword = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        SharedPreferences settingsPreference = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
        // Positional login params. If push_notification_pref was never saved it defaults to true,
        // and it is sent as "true" or "false". The last entry is the OS release string.
        String[] params = new String[]{"MangoMobile", userName, EngageUtils.getDeviceName(context), encryptedPassword.trim(), EngageUtils.getDeviceId(context), EngageUtils.getPushToken(context), "android", EngageUtils.getAppVersion(),
                settingsPreference.getBoolean("push_notification_pref", true) + "", "Android", Build.VERSION.RELEASE};
        NetworkRequest item = new NetworkRequest(1,
                "POST",
                url,
                EngageUtils.getRequestHeaders(),
                1,
                params,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);

    }


    public static void getFeedDetails(Interceptor2 interceptorCallback, Context context,
                                      String feedId, boolean isFromLoadMore) {
        // The feed id is used both in the path and as the only param. isFromLoadMore rides along
        // as the extra argument.
        String url = AppConstants.apiBaseUrl + "feeds/" + feedId + ".json?all_comments=N";
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                136,
                new String[]{feedId},
                EngageCache.requestHandler,
                interceptorCallback, isFromLoadMore,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getOfficeLocationDetails(Interceptor2 interceptorCallback, String id) {
        String url = AppConstants.apiBaseUrl + "v2/office_locations/get_office_location_details" + "?id=" + id;
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                460,
                null,
                EngageCache.requestHandler,
                interceptorCallback, id,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }
    public static void updateFolder(Interceptor2 interceptorCallback, String id, String newname) {
        String url = AppConstants.apiBaseUrl + "folders/" + id + ".json";
        String[] params = new String[]{newname};
        NetworkRequest item = new NetworkRequest(1,
                "PUT",
                url,
                EngageUtils.getRequestHeaders(),
                376,
                params,
                EngageCache.requestHandler,
                interceptorCallback, id,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getGreetingsList(Interceptor2 interceptorCallback, String categoryId, boolean shouldRefresh) {
        String[] params = new String[]{};
        String url = AppConstants.apiBaseUrl + "v2/greetings/get_greetings_list.json" + "?category_id=" + categoryId;
        HashMap<String, Object> obj = new HashMap<>();
        // Readers of extraData look these values up by the key strings "isRefresh" and
        // "awardCategoryId".
        obj.put("isRefresh", shouldRefresh);
        obj.put("awardCategoryId", categoryId);
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                513,
                params,
                EngageCache.requestHandler,
                interceptorCallback, obj,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void updateTodoSection(Interceptor2 interceptorCallback, String[] params) {
        String url = AppConstants.apiBaseUrl + "todos/update_section.json";
        NetworkRequest item = new NetworkRequest(1,
                "PUT",
                url,
                EngageUtils.getRequestHeaders(),
                450,
                params,
                EngageCache.requestHandler,
                interceptorCallback, params,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void saveFeedSettings(Interceptor2 interceptorCallback, boolean isChecked) {
        String url = AppConstants.apiBaseUrl + "v2/feeds/save_settings.json";
        // The boolean is sent as the string "true" or "false". It is also passed unchanged as the
        // extra argument.
        String isHidden = isChecked + "";
        String[] params = new String[]{isHidden};
        NetworkRequest item = new NetworkRequest(1,
                "POST",
                url,
                EngageUtils.getRequestHeaders(),
                439,
                params,
                EngageCache.requestHandler,
                interceptorCallback,
                isChecked, 1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getSentGroupWall(String teamId,
                                        int teamType, Interceptor2 interceptorCallback
            , int lastIndex, String date) {
        String url = AppConstants.apiBaseUrl + "groups/" + teamId + "/wall.json?all_comments=N";
        String[] params = new String[]{Engage.userId, "0", "20", "2", teamId};

        // team type 1 is a project, 3 a department
        if (teamType == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + teamId + "/wall.json?all_comments=N";
        } else if (teamType == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + teamId + "/wall.json?all_comments=N";
        }
        // S limits this wall to one feed status type. getPublishedGroupWall uses P.
        url = url + "&feed_status_type=S";

        // A lastIndex of 0 means first page: no offset or updated_from is sent.
        if (lastIndex != 0) {
            url = url + "&offset=" + lastIndex + "&updated_from=" + date;
        }

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(), 401,
                params,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        // lastIndex is kept on extraData, so the handler can tell a first page from a later one.
        item.extraData = lastIndex;
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getColleagues(String search_query, Interceptor2 interceptorCallback) {
        String url = AppConstants.apiBaseUrl + "conversations/get_teams_colleagues.json?" +
                "limit=" +
                250 + "&search_type=" +
                "colleagues" + "&search_query=" +
                search_query + "&sub_type=" +
                "A";
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                424,
                null,
                EngageCache.requestHandler,
                interceptorCallback, search_query,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getCustomStatus(Interceptor2 interceptorCallback) {
        String url = AppConstants.apiBaseUrl + "v2/custom_status.json";
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                580,
                new String[]{},
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);

    }

    public static void getAllPosts(Interceptor2 interceptorCallback, int offset) {
        String[] params = new String[]{Engage.userId};
        String url = AppConstants.apiBaseUrl + "posts/get_all_posts.json?";
        url = url.concat("filter_by=" + "all");
        url = url.concat("&offset=" + offset);

        // selectedPostCategoryId must not be null. The value "0" sends no category filter.
        if (!EngageCache.selectedPostCategoryId.equals("0"))
            url = url.concat("&category_id=" + EngageCache.selectedPostCategoryId);

        url = url.concat("&allowEmoji=true");

        // An offset of 0 uses type 486. Any later offset uses 487.
        int requestType = offset != 0 ? 487 :
                486;

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                requestType,
                params,
                EngageCache.requestHandler,
                interceptorCallback, offset,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getUnansweredQuestions(Interceptor2 interceptorCallback, int offset,
                                              Context context, String extra, String value) {
        // Nothing is queued without a logged-in user.
        if (Engage.currentUser == null)
            return;

        String url = AppConstants.apiBaseUrl + "feeds/get_questions.json?filter=UNANSWERED_QUES";
        // The first page (offset 0) sends only the filter.
        if (offset != 0)
            url = url.concat("&?limit=20&offset=" + offset);

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                79,
                null,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getFeedsByOffset(Interceptor2 interceptorCallback, int lastIndex, String date) {
        // The second slot carries lastIndex and the seventh the account name. The other slots
        // match the feed param layout used above.
        String[] params = new String[]{Engage.userId,
                lastIndex + "", "20",
                "2", "", "", Engage.accountName,
                "", Engage.subDomain,
                "", "", "N", "", "", ""};
        String url = AppConstants.apiBaseUrl + "feeds.json?all_comments=N" +
                "&offset=" + lastIndex + "&updated_from=" + date;

        // Unlike the other feed calls, selected conversation ids are sent whenever there are any,
        // whether or not the conversation filter is on.
        if (!EngageCache.selectedConversationIds.isEmpty())
            url = url + "&conversation_ids=" + TextUtils.join(",", EngageCache.selectedConversationIds.toArray());

        // A status filter is added only when exactly one of the two settings is on. Both on or
        // both off sends no feed_status_type, so both kinds come back.
        if (!AppSettings.showPublishedFeeds || !AppSettings.showSentFeeds) {
            if (AppSettings.showPublishedFeeds) {
                url = url + "&feed_status_type=P";
            } else if (AppSettings.showSentFeeds) {
                url = url + "&feed_status_type=S";
            }
        }

        // Always request type 2 with false as the extra argument.
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(), 2,
                params,
                EngageCache.requestHandler,
                interceptorCallback, false,
        1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void markAllUnreadAsRead(Interceptor2 interceptorCallback, Context context) {
        // Offline calls return silently with nothing queued.
        if (!EngageUtils.isNetworkAvailable(context))
            return;

        String url = AppConstants.apiBaseUrl + "feeds/mark_all_unread_as_read.json";
        NetworkRequest item = new NetworkRequest(1,
                "PUT",
                url, EngageUtils.getRequestHeaders(), 380,
                null,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getSentFeeds(Interceptor2 interceptorCallback, Context context, int offset, int requestType, String date) {
        String url = AppConstants.apiBaseUrl + "feeds/whats_new.json?all_comments=N&feeds_only=true&feed_status_type=S";

        String[] params = new String[]{Engage.userId, "0", "20", "2", "", "", "", "", Engage.subDomain,
                "", "", "N", "", "", ""};
        if (!EngageCache.selectedConversationIds.isEmpty() && Engage.isConversationFilterOn) {
            url = url + "&conversation_ids=" + TextUtils.join(",", EngageCache.selectedConversationIds.toArray());
        }
        if (offset != 0) {
            url = url + "&offset=" + offset + "&updated_from=" + date;
        }

        NetworkRequest item = new NetworkRequest(1,
                "GET",
                url,
                EngageUtils.getRequestHeaders(),
                requestType,
                params,
                EngageCache.requestHandler,
                interceptorCallback, null,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void getProjectDetails(Interceptor2 interceptorCallback,
                                         Context context, String projectId) {
        // The variable holds the full URL. The path suffix comes from AppConstants.
        String params = AppConstants.apiBaseUrl + "projects/" + projectId + AppConstants.projectPathSuffix;
        NetworkRequest item = new NetworkRequest(1,
                "GET",
                params,
                EngageUtils.getRequestHeaders(),
                344,
                new String[]{},
                EngageCache.requestHandler,
                interceptorCallback, projectId, 1);
        TransactionQManager.getInstance().addRequest(item);
    }

    public static void changePasswordWithKey(Interceptor2 interceptorCallback, Context context,
                                             String key, String newPasssword) {
        String url = AppConstants.apiBaseUrl + "users/change_password.json";
        // The reset key replaces the old password. Both values are Base64 encoded with NO_WRAP
        // before sending.
        String user_password = newPasssword;
        user_password = Base64.encodeToString(
                user_password.getBytes(), Base64.NO_WRAP);
        key = Base64.encodeToString(
                key.getBytes(), Base64.NO_WRAP);

        String tenant_id = "MangoMobile";
        if (EngageApp.getAppType() == 6){
            tenant_id = "OfficeChat";
        }
        // Order is fixed: tenant id, reset key, new password. This matches the changePassword
        // layout but uses type 288.
        String[] params = new String[]{tenant_id, key, user_password};

        NetworkRequest item = new NetworkRequest(1,
                "PUT",
                url, EngageUtils.getRequestHeaders(),
                288,
                params, EngageUtils.createRequestHandler(),
                interceptorCallback, newPasssword,
                1);
        TransactionQManager.getInstance().addRequest(item);
    }

    /**
     * Static helpers that each build one API URL and queue one NetworkRequest on TransactionQManager
     * with EngageCache.requestHandler; nothing is returned, and results come back through the queued
     * request. Ids and other arguments are joined into URLs as they are, with no encoding, so callers
     * must pass values that are already URL-safe.
     */

	public static void loadTeams(Interceptor2 interceptor,
			Context context, String list, boolean groupbycategory) {
		// The load state is set before the request is queued, so it already reads 1 while the
		// request is waiting.
		EngageCache.teamsLoadState = 1;
		String url = AppConstants.apiBaseUrl+"teams.json";
		// With grouping the URL already has a query string, so any category below must be joined
		// with "&" rather than "?".
		if(groupbycategory)
			url = AppConstants.apiBaseUrl+"teams.json?show_by=group";

		// "0" means no category filter: a null, empty or unknown list name leaves the URL without
		// category_id.
		String category = "0";
		if(list != null && !list.isEmpty()){
			if(list.equalsIgnoreCase("groups")){
				category = EngageCache.groupsCategoryId;
			}else if(list.equalsIgnoreCase("depts")){
				category = EngageCache.deptsCategoryId;
			}else if(list.equalsIgnoreCase("projects")){
				category = EngageCache.projectsCategoryId;
			}else {
				category = "0";
			}
			if(!category.equals("0")){
				// Example: list "depts" with deptsCategoryId "7" gives
				// teams.json?show_by=group&category_id=7 when grouping, and
				// teams.json?category_id=7 otherwise.
				url+=groupbycategory?"&category_id="+category:"?category_id="+category;
			}
		}
		String[] data = new String[] { Engage.apiKey, String.valueOf(20), String.valueOf(2), "teams" };

		// The extra {category, list} pair is attached only when grouping; with a null list it
		// carries "0" and null.
		NetworkRequest request = new NetworkRequest(
				1, "GET", url,
				EngageUtils.getSessionCookie(), groupbycategory?518:24, data, EngageCache.requestHandler,
				interceptor, groupbycategory?(new String[]{category, list}):null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
				
	}

	public static void loadOfficeLocationDetails(Interceptor2 interceptor,String officeId) {
		String url = AppConstants.apiBaseUrl+"v2/office_locations/get_office_location_details?id="+officeId+"&showSections=true";

		NetworkRequest request = new NetworkRequest(1, "GET",
				url, EngageUtils.getSessionCookie(), 501,
				null, EngageCache.requestHandler, interceptor, officeId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
		
	}
	
	public static void updateFeedActionMessage(
			Interceptor2 interceptor,String feedId, String feedMsg) {
		String	url =AppConstants.apiBaseUrl+"v2/recognitions/update_feed_action_message.json?id="+feedId;
		String[] data = {feedMsg};
				
		NetworkRequest request = new NetworkRequest(
				1, "POST", url,
				EngageUtils.getSessionCookie(), 527, data, EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void markNotificationsRead(Interceptor2 interceptor,
			String ids, boolean markAllAsRead) {
		// ids goes into the URL as given, for example "3,9" gives ?ids=3,9.
		String url = AppConstants.apiBaseUrl + "users/notifications/mark_as_read.json?ids=" + ids;
	    int key = 414;
		// Mark-all switches both the endpoint and the key, and drops ids from the URL, but ids is
		// still attached to the request below.
		if (markAllAsRead) {
	        url = AppConstants.apiBaseUrl + "users/notifications/mark_all_as_read.json";
            key = 415;
		}
		// The pending flag is raised before queuing and is not cleared anywhere in this method.
		EngageCache.notificationsReadPending = true;
		NetworkRequest request = new NetworkRequest(1, "PUT", url,
                EngageUtils.getSessionCookie(), key,
				null, EngageCache.requestHandler,interceptor,ids, 1);
	    TransactionQManager.getInstance().addRoRToQueue2(request);
		
	}
	
	public static void loadUnreadGroupWall(String id,int type, Interceptor2 interceptor,int pageContext,String updatedFrom) {
		
		String[] data = new String[] { Engage.apiKey, "0", String.valueOf(20), String.valueOf(2), id };
		// Any type other than 1 or 3 falls back to the groups wall.
		String url = AppConstants.apiBaseUrl + "groups/" + id + "/wall/unread.json?all_comments=N";
		if(type==1){
			url = AppConstants.apiBaseUrl + "projects/" + id + "/wall/unread.json?all_comments=N";
		}else if(type==3){
			url = AppConstants.apiBaseUrl + "departments/" + id + "/wall/unread.json?all_comments=N";
		}
		// The first page (0) sends no offset. Later pages need updatedFrom, because a null would
		// be appended as the text "null".
		if (pageContext != 0)
			url+="&offset="+pageContext+"&updated_from="+updatedFrom;
			
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 591, data, EngageCache.requestHandler, interceptor, null, 1);
		// The offset is also stored on the request, not only in the URL.
		request.pageOffset = pageContext;
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	
	public static void unhideFeedEntity(final String id,Interceptor2 interceptor){
		
		String url=AppConstants.apiBaseUrl+"feeds/unhide_entity?entity=feed&entityVal="+id;

		NetworkRequest request = new NetworkRequest(1, "POST", url,
				EngageUtils.getSessionCookie(), 99, new String[]{}, EngageCache.requestHandler, interceptor, id, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
		
		
	}
	
	public static void loadSharedToList(Interceptor2 interceptor) {
		AppFlags.sharedToLoading= true;
		String url = AppConstants.apiBaseUrl + "todos/get_shared_to.json";	
				
		NetworkRequest request = new NetworkRequest(1, "GET", url,
										EngageUtils.getSessionCookie(), 452, new String[]{}, EngageCache.requestHandler, interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);				
		
	}

	public static void loadAnnouncements(Interceptor2 interceptor,int pageContext) {
		String[] data = new String[] { Engage.apiKey };
		
		// The offset is always in the URL, so the first page sends offset=0 explicitly.
		String url = AppConstants.apiBaseUrl + "posts/get_all_posts.json?filter_by=announcements&offset="+pageContext;
		int key = 0;
		// Offset 0 selects 491 and any other offset selects 492. The offset is also attached to
		// the request.
		if (pageContext != 0)
			key = 492;
		else
			key = 491;
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, pageContext, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	
	public static void loadWatchedFeeds(Interceptor2 interceptor, int pageContext, Context context,String markedas,String updatedFrom){
		// Without a current user nothing is queued.
		if (Engage.currentUser == null)
			return;
		
	    String[] data = new String[] { Engage.apiKey, String.valueOf(pageContext), String.valueOf(20), String.valueOf(2),"","Y"};	
	    String url = AppConstants.apiBaseUrl + "feeds/watched.json?all_comments=N&exclude_dm=true";
	    if (pageContext != 0) {
	    	url+="&offset="+pageContext+"&updated_from="+updatedFrom;
	    }
	
	    // marked_as is added only when it is non-blank. Whitespace-only values are skipped, but
	    // other values are sent untrimmed.
	    if(markedas != null && markedas.trim().length() != 0) {
	    	url+="&marked_as="+markedas;
	    }

	    // Example: watched ids a and b give &conversation_ids=a,b.
	    if (!EngageCache.watchedConversationIds.isEmpty()) {
	    	url += "&conversation_ids=" + TextUtils.join(",", EngageCache.watchedConversationIds.toArray());
	    }		
		
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 43, data, EngageCache.requestHandler, interceptor,markedas, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadHomeData(Interceptor2 interceptor, Context context){
		
		String url = AppConstants.apiBaseUrl + AppConstants.homeDataPath;
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 345, new String[]{}, EngageCache.requestHandler, interceptor, "", 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	public static void requestPasswordReset(Interceptor2 interceptor, Context context,
			String email, String apiString) {
		
		// A blank or null host makes this a no-op. No session cookie is sent with this request.
		if (apiString != null && apiString.trim().length() > 0) {
			// The host comes straight from apiString, not from AppConstants.apiBaseUrl.
			String url = "https://" + apiString + "/api/forgot_password.json";
			String[] data = { email };
			NetworkRequest request = new NetworkRequest(1, "POST", url, null, 252, data, EngageCache.requestHandler, interceptor, email, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}

	}
	public static void findYourDomain(Interceptor2 interceptor, Context context,
			String email, boolean useMasterApi) {
		// With no network connection nothing is queued, and the caller gets no signal of that.
		if (EngageUtils.isNetworkConnected(context)) {

			// When the preference is missing, domain type 2 is used to choose the host.
			final int domainType = context.getSharedPreferences(AppConstants.prefsName, 0).getInt(AppConstants.domainTypeKey, 2);
			String url;
			if (useMasterApi) 
				url = "https://"+EngageUtils.getServerHost(domainType)+"/api/v2/find_your_domain.json";
			else
				url = "https://"+EngageUtils.getServerHost(domainType)+"/api/v2/find_your_domain.json";	
			String[] data = {email };		
			// The same data array is passed both as the body and as the request's extra value. No
			// session cookie is sent.
			NetworkRequest request = new NetworkRequest(1, "POST", url, null, 442, data, EngageCache.requestHandler, interceptor, data, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}

	}


	public static void loadPendingTodos(Interceptor2 interceptor,String entity_id) {
		String[] data = new String[] {
				Engage.apiKey };
		
		String url = AppConstants.apiBaseUrl+"todos/pending.json?share_user_id="+entity_id;
		
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 453, data, EngageCache.requestHandler, interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void createNotificationSetting(Interceptor2 interceptor, String scope_id, String groupid) {
		String[] data = { scope_id};
		String url = AppConstants.apiBaseUrl + "teams/" + groupid + "/create_notification_setting_for_user.json";
		NetworkRequest request = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 455, data, EngageCache.requestHandler, interceptor, groupid, 1);
		
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	
	public static void loadCampaign(Interceptor2 interceptor, String id, boolean isTabletFeedDetailView) {
		String url = AppConstants.apiBaseUrl + "campaigns/" + id + ".json";

		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 364, new String[] {}, EngageCache.requestHandler, interceptor, isTabletFeedDetailView, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);	
	}
	
	public static void loadDirectMessages(Interceptor2 interceptor) {
		// The offset is the number of items already staged in FeedCache.stageItems, so it must be
		// read before those items change.
		int context = FeedCache.stageItems.size();
		String url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N";
		if (context != 0) {
			// updated_from is taken from the last staged item, but only when there is more than
			// one. Example: 25 staged items give updated_from of item 24 and offset=25. A single
			// item gives offset=1 with no updated_from.
			if (context != 0 && context > 1)
				url+="&updated_from="+FeedCache.stageItems.get(context - 1).updatedAt;
			url+="&offset="+context;
		}
		
		// filter=U is always appended last, after any paging parameters.
		url+="&filter="+"U";
		// The same staged count goes into data as the offset.
		String[] data = new String[] { Engage.apiKey,String.valueOf(context),String.valueOf(20), String.valueOf(2),"Y"};
	
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 301, data, EngageCache.requestHandler, interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadDrafts(Interceptor2 interceptor,int offset) {
		String[] data = new String[] { Engage.apiKey };
		
		String url = AppConstants.apiBaseUrl + "posts/get_drafts.json?offset="+offset;
		int key = 0;
		// Offset 0 selects 540 and any other offset selects 541. The URL always carries the
		// offset.
		if (offset != 0)
			key = 541;
		else
			key = 540;
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, offset, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadNewsFeedConversations(Interceptor2 interceptor, Context context){
		String url = AppConstants.apiBaseUrl+"v2/news_feed_conversations.json";
		String[] data = new String[] { Engage.apiKey, String.valueOf(20),String.valueOf(2),"teams" };				
		NetworkRequest request = new NetworkRequest(
				1, "GET", url,
				EngageUtils.getSessionCookie(), 432, data, EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
				
	}

	public static void replaceFile(Interceptor2 interceptor, Context context,String fileid, String objectKey) {// v2/files/:id/replace.json
		String url = AppConstants.apiBaseUrl + "v2/files/"+fileid+"/replace.json";
		String[] data = { objectKey };
		NetworkRequest request = new NetworkRequest(1, "POST", url,
				EngageUtils.getSessionCookie(), 421, data, EngageCache.requestHandler, interceptor, fileid, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadTracker(Interceptor2 interceptor,String feedId) {
		String url = AppConstants.apiBaseUrl + "v2/trackers/"+feedId+".json";
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 578, new String[]{}, EngageCache.requestHandler, interceptor, feedId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void changeNoteLinkPermission(Interceptor2 interceptor,String feedId, String datasetId) {
		//"/api/v2/notes/:id/link_permission_change.json"
		String url = AppConstants.apiBaseUrl + "v2/notes/"+feedId+"/link_permission_change.json";
		String[] data = { datasetId };
		NetworkRequest request = new NetworkRequest(1, "PUT", url,
				EngageUtils.getSessionCookie(), 561, data, EngageCache.requestHandler, interceptor, feedId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadIdea(Interceptor2 interceptor,String feedId, boolean isTabletFeedDetailView) {
		String url = AppConstants.apiBaseUrl + "ideas/"+feedId+".json";
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 362, new String[]{}, EngageCache.requestHandler, interceptor, isTabletFeedDetailView, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadFollowing(Interceptor2 interceptor) {
		String[] data = new String[] { Engage.apiKey };
		
		String url = AppConstants.apiBaseUrl + "users/following.json";

		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 54, data, EngageCache.requestHandler, interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	
	}

	public static void loadGreetings1Year(Interceptor2 interceptor,int pageContext) {
		String[] data = new String[] { Engage.apiKey };
		// All greeting loaders use the same shape: the time window is fixed in the URL and limit
		// is always 20.
		String url = AppConstants.apiBaseUrl + "v2/greetings/get_greeting_feeds.json?time=1year";
		int key = 0;
		// offset is sent only after the first page. Example: pageContext 40 gives
		// &limit=20&offset=40 with key 503, and pageContext 0 gives &limit=20 with key 502.
		if (pageContext != 0){
			url+="&limit="+20+"&offset="+pageContext;
			key = 503;
		}else{
			url+="&limit="+20;
			key = 502;
		}
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, pageContext, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadFolders(Interceptor2 interceptor, Context context) {
		// A request is sent only when the folders cache exists, is non-empty and holds an entry
		// under key "0". Otherwise nothing happens.
		if(EngageCache.folders != null){
			if(!EngageCache.folders.isEmpty()){
				ContactItem contactItem = EngageCache.folders.get("0");
				
				if (contactItem == null) {
				}else{
					// The entry under "0" has depth2 set to 1 before the request is queued.
					contactItem.depth2 = 1;
					String url = AppConstants.apiBaseUrl+"folders.json";
					NetworkRequest request = new NetworkRequest(
							1, "GET", url,
							EngageUtils.getSessionCookie(), 277, new String[]{}, EngageCache.requestHandler,
							interceptor, "0", 1);
					TransactionQManager.getInstance().addRoRToQueue2(request);
				}
			}
		}

	}

	public static void saveReorderedPriorities(Interceptor2 interceptor, String prioritiesdata) {
		String url = AppConstants.apiBaseUrl + "todos/save_reordered_priorities.json";
		String[] method_data = { prioritiesdata };
		NetworkRequest request = new NetworkRequest(1, "POST", url,
				EngageUtils.getSessionCookie(), 451, method_data, EngageCache.requestHandler, interceptor, prioritiesdata, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadUnreadDirectMessages(Interceptor2 interceptor) {
		String[] data = new String[] { Engage.apiKey, "0",String.valueOf(20), String.valueOf(2),"Y"};
		
		String url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N";

		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 49, data, EngageCache.requestHandler, interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	
	public static void loadGreetings3Months(Interceptor2 interceptor,int pageContext) {
		String[] data = new String[] { Engage.apiKey };
		String url = AppConstants.apiBaseUrl + "v2/greetings/get_greeting_feeds.json?time=3month";
		int key = 0;
		// Same paging rule as the other greeting loaders, with the pair 506 and 507.
		if (pageContext != 0){
			url+="&limit="+20+"&offset="+pageContext;
			key = 507;
		}else{
			url+="&limit="+20;
			key = 506;
		}
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, pageContext, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void saveCommentOrder(Interceptor2 interceptor, String commentSortOrder) {//"/api/v2/feeds/save_comment_order.json"
		String[] data = { commentSortOrder };

		String url = AppConstants.apiBaseUrl + "v2/feeds/save_comment_order.json";
		NetworkRequest request = new NetworkRequest(
				1, "PUT", url,
				EngageUtils.getSessionCookie(), 586, data, EngageCache.requestHandler,
				interceptor, commentSortOrder, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	public static void loadUnreadDirectMessagesFiltered(
			Interceptor2 interceptor) {
		String url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N&filter=U";
		String[] data = new String[] { Engage.apiKey, "0",String.valueOf(20), String.valueOf(2),"Y"};

		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), 302, data, EngageCache.requestHandler, interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
		
	}

	public static void loadGreetings6Months(Interceptor2 interceptor,int pageContext) {
		String[] data = new String[] { Engage.apiKey };
		String url = AppConstants.apiBaseUrl + "v2/greetings/get_greeting_feeds.json?time=6month";
		int key = 0;
		// Same paging rule as the other greeting loaders, with the pair 504 and 505.
		if (pageContext != 0){
			url+="&limit="+20+"&offset="+pageContext;
			key = 505;
		}else{
			url+="&limit="+20;
			key = 504;
		}
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, pageContext, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}


	public static void saveUnreadFeedAppearance(Interceptor2 interceptor, String unreadFeed) { // /api/v2/feeds/save_unread_feed_appearence.json
		String[] data = { unreadFeed };
		
		String url = AppConstants.apiBaseUrl + "v2/feeds/save_unread_feed_appearence.json";
		NetworkRequest request = new NetworkRequest(
				1, "PUT", url,
				EngageUtils.getSessionCookie(), 587, data, EngageCache.requestHandler,
				interceptor, unreadFeed, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void savePrimarySecondaryConfig(Interceptor2 interceptor) {
		// Element order is fixed: the primary list comes first and the secondary list second, each
		// joined with commas. Example: [a, b] and [c] give {"a,b", "c"}.
		String[] data = { android.text.TextUtils.join(",", EngageCache.primaryConfig), 
								android.text.TextUtils.join(",", EngageCache.secondaryConfig)};
		
		String url = AppConstants.apiBaseUrl + "v2/feeds/save_primary_secondary_config.json";
		NetworkRequest request = new NetworkRequest(
				1, "PUT", url,
				EngageUtils.getSessionCookie(), 584, data, EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadMustReadPosts(Interceptor2 interceptor,int offset) {
		String[] data = new String[] { Engage.apiKey };
		String url = AppConstants.apiBaseUrl + "posts/get_all_posts.json?filter_by=must_read&offset="+offset;
		int key = 0;
		// Offset 0 selects 493 and any other offset selects 494.
		if (offset != 0)
			key = 494;
		else
			key = 493;
		
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, offset, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	
	public static void approveAwardRequest(Interceptor2 interceptor, String id) {
		String url = AppConstants.apiBaseUrl+"v2/recognitions/award_request_approved.json?id="+id;
				
		NetworkRequest request = new NetworkRequest(
				1, "POST", url,
				EngageUtils.getSessionCookie(), 525, null, EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
		
	}

	public static void loadCoreValueTags(Interceptor2 interceptor) {// /api/v2/recognitions/get_core_value_tags.json
		String url = AppConstants.apiBaseUrl+"/v2/recognitions/get_core_value_tags.json";			
		NetworkRequest request = new NetworkRequest(
				1, "GET", url,
				EngageUtils.getSessionCookie(), 100, null, EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void attemptMpinCheck(Interceptor2 interceptor, int count) {
		// Without a current user nothing is queued. The URL uses Engage.userId, and count is sent
		// as attempt_count.
		if (Engage.currentUser == null)
			return;	
		String url = AppConstants.apiBaseUrl+"v2/users/"+Engage.userId+"/mpin_attempt.json?attempt_count="+count;
		NetworkRequest request = new NetworkRequest(
				1, "POST", url,
				EngageUtils.getSessionCookie(), 520, new String[1], EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void declineStoryRequest(Interceptor2 interceptor, String requestId) {
//		/api/v2/story_collection_requests/decline_story_request.json	
		String[] data = { requestId };
		String url = AppConstants.apiBaseUrl + "v2/story_collection_requests/decline_story_request.json";
		NetworkRequest request = new NetworkRequest(
				1, "POST", url,
				EngageUtils.getSessionCookie(), 573, data, EngageCache.requestHandler,
				interceptor, requestId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void deleteAllNotifications(Interceptor2 interceptor) {
		String url = AppConstants.apiBaseUrl + "users/notifications/delete_all.json";		
		NetworkRequest request = new NetworkRequest(
				1, "DELETE",url,
				EngageUtils.getSessionCookie(), 592, null, EngageCache.requestHandler,
				interceptor,null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadPinnedPosts(Interceptor2 interceptor,int offset) {
		String[] data = new String[] { Engage.apiKey};
		String url = AppConstants.apiBaseUrl + "posts/get_all_posts.json?filter_by=pinned&offset="+offset;
		int key = 0;
		// Offset 0 selects 489 and any other offset selects 490.
		if (offset != 0)
			key = 490;
		else
			key = 489;
		
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, offset, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
		
	}

	public static void discardWikiDraft(Interceptor2 interceptor,String feedId) {
		String[] data = new String[] { Engage.apiKey };
		
		String url = AppConstants.apiBaseUrl + "wikis/"+feedId+"/discard_draft.json";

		NetworkRequest request = new NetworkRequest(
				      1, "POST", url,
				      EngageUtils.getSessionCookie(),569, data, EngageCache.requestHandler,
				      interceptor, feedId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void checkBellNotification(Interceptor2 interceptor) {

		// Without a current user nothing is queued.
		if (Engage.currentUser == null)
			return;

		String url = AppConstants.apiBaseUrl + "v2/users/notifications/check_bell_notification.json";
		NetworkRequest request = new NetworkRequest(
				1, "GET",url,
				EngageUtils.getSessionCookie(), 517, new String[1], EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
		
	}

	public static void loadScheduledPosts(Interceptor2 interceptor,int pageContext) {
		String[] data = new String[]{ Engage.apiKey };
		
		
		String url = AppConstants.apiBaseUrl + "posts/scheduled_posts.json?offset="+pageContext;
		
		int key = 0;
		// Offset 0 selects 545 and any other offset selects 546. The URL always carries the
		// offset.
		if (pageContext != 0)
			key = 546;
		else
			key = 545;
		
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, pageContext, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
		
	}

	public static void postHttpsMessage(Interceptor2 interceptor, String body) {
		String key = "httpsMessaging";

		// The message is queued only when a user is set. The user id comes first and the body
		// second in data, and the body is also attached as the extra value.
		if (Engage.currentUser != null) {
			String url = AppConstants.apiBaseUrl + key;
			String[] data = { Engage.userId, body };			
			NetworkRequest request = new NetworkRequest(
					1, "POST",url,
					EngageUtils.getSessionCookie(), 535, data, EngageCache.requestHandler,
					interceptor, body, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}
	}

	public static void loadPostCategories(Interceptor2 interceptor) {
		String[] data = new String[] { };
		
		String url = AppConstants.apiBaseUrl + "posts/get_post_categories.json";
		int key = 0;
		// This endpoint uses one fixed key, and "POSTCATEGORY" is attached as the extra value.
		key = 488;
		
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, "POSTCATEGORY", 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);

		
	}

	public static void loadGreetings1Month(Interceptor2 interceptor,int pageContext) {
		String[] data = new String[] { Engage.apiKey };
		String url = AppConstants.apiBaseUrl + "v2/greetings/get_greeting_feeds.json?time=1month";
		int key = 0;
		// Same paging rule as the other greeting loaders, with the pair 508 and 509.
		if (pageContext != 0){
			url+="&limit="+20+"&offset="+pageContext;
			key = 509;
		}else{
			url+="&limit="+20;
			key = 508;
		}
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, pageContext, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadPostDescription(Interceptor2 interceptor,String feedId) {
		String[] data = new String[] { Engage.apiKey };
		
		String url = AppConstants.apiBaseUrl + "posts/"+feedId+"/get_description.json";
				
		NetworkRequest request = new NetworkRequest(
				      1, "GET", url,
				      EngageUtils.getSessionCookie(),566, data, EngageCache.requestHandler,
				      interceptor, feedId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void acceptPrivacyPolicy(Interceptor2 interceptor) {
		String url = AppConstants.apiBaseUrl + "users/accept_privacy_policy.json";
		NetworkRequest request = new NetworkRequest(
				1, "PUT", url,
				EngageUtils.getSessionCookie(), 478,new String[] { "true" }, EngageCache.requestHandler,
				interceptor, null, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
			
	}

	public static void loadGreetings1Week(Interceptor2 interceptor,int pageContext) {
		String[] data = new String[] { Engage.apiKey };
		String url = AppConstants.apiBaseUrl + "v2/greetings/get_greeting_feeds.json?time=1week";
		int key = 0;
		// Same paging rule as the other greeting loaders, with the pair 510 and 511.
		if (pageContext != 0){
			url+="&limit="+20+"&offset="+pageContext;
			key = 511;
		}else{
			url+="&limit="+20;
			key = 510;
		}
		NetworkRequest request = new NetworkRequest(1, "GET", url,
				EngageUtils.getSessionCookie(), key, data, EngageCache.requestHandler, interceptor, pageContext, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void discardPostDraft(Interceptor2 interceptor,String postId) {
		String[] data = new String[] { Engage.apiKey };
		String url = AppConstants.apiBaseUrl + "posts/"+postId+"/discard_draft.json";
		NetworkRequest request = new NetworkRequest(
				      1, "POST", url,
				      EngageUtils.getSessionCookie(),567, data, EngageCache.requestHandler,
				      interceptor, postId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void loadImportantDates(Interceptor2 interceptor) {
		// Without a current user nothing is queued.
		if (Engage.currentUser == null)
			return;
		
		String url = AppConstants.apiBaseUrl + "users/notifications/get_important_dates.json";
		NetworkRequest request = new NetworkRequest(
				1, "GET",url,
				EngageUtils.getSessionCookie(), 346, new String[1], EngageCache.requestHandler,
				interceptor, null, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void fetchUrl(Interceptor2 interceptor, String url) {
		// The URL is used exactly as given, with no base URL added, and the session cookie is
		// still attached.
		NetworkRequest request = new NetworkRequest(
				1, "GET",url,
				EngageUtils.getSessionCookie(), 458,null, EngageCache.requestHandler,
				interceptor, null, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
	}
	
	public static void acceptTerms(Interceptor2 interceptor) {
		String url = AppConstants.apiBaseUrl + "users/tos.json";
		NetworkRequest request = new NetworkRequest(
				1, "PUT", url,
				EngageUtils.getSessionCookie(), 443,new String[] { "true" }, EngageCache.requestHandler,
				interceptor, null, 1);
			TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void checkOrAssignWikiLock(Interceptor2 interceptor,String wikiId) {
		String[] data = new String[] { Engage.apiKey };
		String url = AppConstants.apiBaseUrl + "wikis/"+wikiId+"/check_or_assign_lock.json";
		// This is a GET even though the endpoint name covers assigning a lock as well as checking
		// one.
		NetworkRequest request = new NetworkRequest(
				      1, "GET", url,
				      EngageUtils.getSessionCookie(),568, data, EngageCache.requestHandler,
				      interceptor, wikiId, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void saveLanguageSettings(Interceptor2 interceptor,
			String languagecode) {

		String url = AppConstants.apiBaseUrl + "users/language_settings.json";
		String[] data = { languagecode };
		NetworkRequest request = new NetworkRequest(1, "POST", url,
				EngageUtils.getSessionCookie(), 425, data, EngageCache.requestHandler, interceptor, languagecode, 1);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

    /** Latest queued request per request type (keyed by NetworkRequest.requestType). */
    private static final HashMap<Integer, NetworkRequest> latestRequests = new HashMap<>();

    /**
     * Remembers request as the latest of its type and detaches the screen from the one it
     * replaces, so only the newest search or page of a list reaches the screen.
     */
    static synchronized void registerRequest(NetworkRequest request) {
        NetworkRequest previous = latestRequests.put(request.requestType, request);
        if (previous != null && previous != request)
            previous.interceptor = null;
    }

    static void prepareRequest(NetworkRequest request) {
        applyPagingParams(request);
        registerRequest(request);
    }

    // ---------------------------------------------------------------- builders the screens call under
    // other names: each makes the same request as the sibling it names, or builds its own the way
    // the siblings do (apiBaseUrl, the session cookie, a request-type code its screen handles).

    /** Queues one request the way the builders above do. */
    private static void queue(String method, String url, int type, String[] params, Listener listener, Interceptor2 interceptor, Object tag) {
        NetworkRequest request = new NetworkRequest(1, method, url, EngageUtils.getSessionCookie(), type,
                params == null ? new String[0] : params, listener, interceptor, tag, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    // documents

    public static void getFolderContents(String folderId, Interceptor2 callback, Context context, int pageNo) {
        loadFolder(callback, folderId, context, pageNo);
    }

    public static void getRootDocuments(Interceptor2 callback, Context context) {
        loadFolders(callback, context);
    }

    public static void getSharedDocuments(Interceptor2 callback, String folderId, Context context, int pageNo) {
        loadFolder(callback, folderId, context, pageNo);
    }

    public static void searchDocuments(Interceptor2 callback, int taskCode, String searchText, Context context, String folderId,
                                       boolean forceRefresh, int page) {
        searchFiles(callback, taskCode, searchText, context, folderId, false, page);
    }

    public static void deleteDocument(Interceptor2 callback, String id, boolean isFolder) {
        deleteFileOrFolder(callback, id, isFolder);
    }

    public static void moveFolders(Interceptor2 callback, ArrayList<String> ids, String toFolderId, String fromFolderId) {
        moveFolderItems(callback, ids, toFolderId, fromFolderId);
    }

    /** Likes a document: an Attachment, as likeAttachment sends it and its likes list asks for it. */
    public static void likeDocument(com.ms.engage.model.MFile file, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "likes.json";
        queue("POST", url, 347, new String[]{file.id, "Attachment"}, EngageCache.communicator, callback, file);
    }

    public static void openYardDocument(Interceptor2 callback, Context context, com.ms.engage.model.AdvancedDocument item) {
        String url = AppConstants.apiBaseUrl + "files/" + item.id + "/get_box_view_url.json";
        queue("GET", url, 350, null, EngageCache.communicator, callback, item);
    }

    public static void getDocumentDetails(Interceptor2 callback, Context context, String id, boolean isFolder) {
        getFileUserActions(callback, context, id, isFolder);
    }

    public static void renameFolder(Interceptor2 callback, String folderId, String newName) {
        updateFolder(callback, folderId, newName);
    }

    public static void getFileAccessMembers(Interceptor2 callback, String id, Context context, boolean isFolder) {
        getFileShare(callback, id, context, isFolder);
    }

    public static void syncDocumentPermissions(Interceptor2 callback, Context context, String id, boolean isFolder) {
        getFileUserActions(callback, context, id, isFolder);
    }

    public static void createShareableLink(Interceptor2 callback, Context context, String id, boolean isFolder) {
        makePublic(callback, context, id, isFolder);
    }

    public static void shareFile(Interceptor2 callback, String id, Context context, String[] params, boolean isFolder) {
        updateFileShare(callback, id, context, params, isFolder);
    }

    public static void getMediaShareDetails(Interceptor2 callback, Context context, ShareInfo share) {
        getDocumentUserActions(callback, context, share);
    }

    public static void openDocument(String docId, String withSubfields, Interceptor2 callback) {
        fetchFileDetails(docId, withSubfields, callback);
    }

    public static void fetchAttachmentUrl(Record fileItem, Interceptor2 callback) {
        getBoxViewUrl(fileItem, callback);
    }

    public static void loadDocLikes(String docId, Interceptor2 callback) {
        loadAttachmentLikes(docId, callback);
    }

    // likes and reactions

    /** An idea's voters (its only caller is the voters list of an idea): getIdeaVotes under the caller's name. */
    public static void loadFeedLikes(Interceptor2 callback, String feedId, int code, HashMap<String, String> params) {
        getIdeaVotes(callback, feedId, code, params);
    }

    /** Who downvoted a comment (its voters list, from its downvote count): getCommentDislikes under the caller's name. */
    public static void loadCommentLikes(Interceptor2 callback, String commentId, HashMap<String, String> params) {
        getCommentDislikes(callback, commentId, params);
    }

    public static void loadLikesPage(Interceptor2 callback, String feedId, String commentId, int code, HashMap<String, String> params, String type) {
        getLikes(callback, feedId, commentId, code, params, type);
    }

    public static void requestReactionList(Interceptor2 callback, String feedId, String commentId, int code, HashMap<String, String> params, String type) {
        getLikes(callback, feedId, commentId, code, params, type);
    }

    public static void addReaction(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeed(feed, callback, type);
    }

    public static void sendReaction(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeed(feed, callback, type);
    }

    public static void removeReaction(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeedByType(feed, callback, type);
    }

    public static void removeReaction(BaseItem item, Interceptor2 callback, String type) {
        reactToPostByType(item, callback, type);
    }

    /** A reaction on a post or page (the page screen holds them as PostPageBaseModel; all are BaseItems). */
    public static void addReaction(com.ms.engage.model.PostPageBaseModel post, Interceptor2 callback, String type) {
        reactToPost((BaseItem) post, callback, type);
    }

    public static void removeReaction(com.ms.engage.model.PostPageBaseModel post, Interceptor2 callback, String type) {
        reactToPostByType((BaseItem) post, callback, type);
    }

    public static void undoReaction(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeedByType(feed, callback, type);
    }

    public static void undoReactionOnFeed(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeedByType(feed, callback, type);
    }

    public static void undoReactionToFeed(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeedByType(feed, callback, type);
    }

    public static void unreactToFeed(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeedByType(feed, callback, type);
    }

    public static void unreactToComment(MailThread comment, Interceptor2 callback, String type) {
        reactToComment(comment, callback, type);
    }

    public static void addReactionToComment(MailThread comment, Interceptor2 callback, String type) {
        reactToCommentByType(comment, callback, type);
    }

    public static void applyCommentReaction(MailThread comment, Interceptor2 callback, String type) {
        reactToCommentByType(comment, callback, type);
    }

    // feeds: read state, hiding, watch, flags, details

    /** Marks one feed read (the mark-all endpoint with one id); extra goes back as the tag. */
    public static void markAsRead(Interceptor2 callback, Context context, String feedId, Hashtable extra) {
        String url = AppConstants.apiBaseUrl + AppConstants.markAllReadPath + feedId;
        queue("PUT", url, 63, null, EngageCache.communicator, callback, extra != null ? extra : feedId);
    }

    public static void markFeedAsRead(Interceptor2 callback, Context context, String feedId, Hashtable extra) {
        markAsRead(callback, context, feedId, extra);
    }

    public static void markAsUnread(Interceptor2 callback, Context context, String feedId, Hashtable extra) {
        markFeedAsUnread(feedId, callback, context);
    }

    public static void hideFeedById(FeedItem feed, Interceptor2 callback) {
        hideFeed(feed, callback);
    }

    public static void flagFeed(String reason, String flag, FeedItem feed, Interceptor2 callback) {
        flagItem(feed.feedId, callback, reason, flag);
    }

    /** Changes a feed's watch (bookmark) category: from oldStatus to newStatus ("" removes it). */
    public static void updateWatchStatus(String oldStatus, String newStatus, FeedItem feed, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + AppConstants.feedsPath + feed.feedId + AppConstants.bookmarkFeedPath;
        queue(newStatus == null || newStatus.isEmpty() ? "DELETE" : "POST", url, 118,
                new String[]{newStatus == null ? "" : newStatus, oldStatus == null ? "" : oldStatus}, EngageCache.communicator, callback, feed);
    }

    public static void requestFeedDetails(Interceptor2 callback, Context context, String feedId, boolean isFromLoadMore) {
        getFeedDetails(callback, context, feedId, isFromLoadMore);
    }

    public static void loadFeedDetails(Interceptor2 callback, FeedItem feed, Context context) {
        getFeedDetails(callback, context, feed.feedId, false);
    }

    public static void fetchFeedDetails(Interceptor2 callback, String feedId, int code, int pageNo) {
        getFeedComments(callback, feedId, code, pageNo);
    }

    public static void openFeedFromLink(Interceptor2 callback, Context context, String feedId, String userId) {
        getFeedDetails(callback, context, feedId, false);
    }

    public static void reloadFeeds(Interceptor2 callback, Context context) {
        getFeeds(callback, context);
    }

    public static void loadOlderFeeds(Interceptor2 callback, int offset, String date) {
        getFeedsByOffset(callback, offset, date);
    }

    public static void getWhatsNewFeedsPage(Interceptor2 callback, int page, String date, boolean applyFilter) {
        getWhatsNewFeeds(callback, page, date, applyFilter);
    }

    /** The secondary tab's feeds: those of followed discussions (feed_status_type S). */
    public static void loadAllFollowedDiscussions(Interceptor2 callback, Context context, int offset, int tag, String updatedFrom) {
        String[] params = {Engage.accessToken, 0 + "", 20 + "", "2", "", "", "", "", Engage.companyName, "", "", "N", "", "", ""};
        String url = AppConstants.apiBaseUrl + "feeds.json?all_comments=N&feed_status_type=S";
        if (offset != 0)
            url += "&offset=" + offset + "&updated_from=" + updatedFrom;
        TransactionQManager.getInstance().addRoRToQueue2(new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), tag, params, EngageCache.communicator, callback, null, 1));
    }

    // teams

    /** With a category filter the category's teams, as loadTeams asks for them. */
    public static void fetchMyTeams(Interceptor2 callback, Context context, String list) {
        loadTeams(callback, context, list);
    }

    public static void requestMyTeams(Interceptor2 callback, Context context, String list) {
        loadTeams(callback, context, list);
    }

    public static void requestMemberTeams(Interceptor2 callback, Context context, String list) {
        loadTeams(callback, context, list);
    }

    public static void requestTeams(Interceptor2 callback, Context context, String list) {
        loadTeams(callback, context, list);
    }

    public static void requestTeams(Interceptor2 callback, Context context, String list, boolean groupByCategory) {
        loadTeams(callback, context, list, groupByCategory);
    }

    /** Without a category filter every team, paged as getTeams pages them. */
    public static void fetchAllTeams(Interceptor2 callback, Context context, String list) {
        getTeams(callback, context, list);
    }

    public static void requestAllTeams(Interceptor2 callback, Context context, String list) {
        getTeams(callback, context, list);
    }

    public static void requestAllTeams(Interceptor2 callback, Context context, String list, String listOption) {
        getTeams(callback, context, list);
    }

    public static void loadTeamList(Interceptor2 callback, Context context, String list) {
        getTeams(callback, context, list);
    }

    /** Accepts or declines a request to join a team (the join_request call). */
    public static void respondToTeamJoin(Interceptor2 callback, boolean accept, Object notification) {
        if (notification instanceof Contact)
            requestJoinConversation(callback, accept, (Contact) notification);
    }

    private static Context contextOf(Object o) {
        return o instanceof Context ? (Context) o : com.ms.engage.EngageApp.instance != null ? com.ms.engage.EngageApp.instance.get() : null;
    }

    // wikis and posts

    public static void loadWikiList(Interceptor2 callback, String mode, String projectId, String accessToken, int requestId, int offset,
                                    int limit, boolean all) {
        getWikis(callback, mode, projectId, contextOf(callback), requestId, offset, limit, all);
    }

    public static void fetchPostList(Interceptor2 callback, String mode, String projectId, Context context, int requestId, int offset,
                                     int limit, boolean all) {
        getWikis(callback, mode, projectId, context, requestId, offset, limit, all);
    }

    public static void getWikiListPaged(Interceptor2 callback, String mode, String projectId, Context context, int offset, int limit, boolean all) {
        getWikiList(callback, mode, projectId, context, offset, limit, all);
    }

    public static void loadProjectWikiList(Interceptor2 callback, String projectId, String accessToken, int requestType, int pageNo, int limit) {
        getWikiPosts(callback, projectId, contextOf(callback), requestType, pageNo, limit);
    }

    public static void fetchItems(Interceptor2 callback, String projectId, Context context, int requestType, int pageNo, int limit) {
        getWikiPosts(callback, projectId, context, requestType, pageNo, limit);
    }

    public static void searchItems(Interceptor2 callback, String projectId, Context context, int requestType, int pageNo, int limit, String search) {
        searchWikiPosts(callback, projectId, context, requestType, pageNo, limit, search);
    }

    /** Drafts of the user's posts from offset (loadDrafts: 540, 541 past the first page). */
    public static void fetchDraftPosts(Interceptor2 callback, int offset) {
        loadDrafts(callback, offset);
    }

    // tasks

    public static void getTasks(Interceptor2 callback, int code, String bucket, int page, int limit) {
        NetworkRequest request = new NetworkRequest(1, "GET", buildTasksUrl(code, bucket, page, limit), EngageUtils.getSessionCookie(), code,
                new String[1], EngageCache.communicator, callback, bucket, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getProjectTasks(Interceptor2 callback, int code, String bucket, int page, String projectId, int limit) {
        NetworkRequest request = new NetworkRequest(1, "GET", buildProjectTasksUrl(code, bucket, page, projectId, limit), EngageUtils.getSessionCookie(),
                code, new String[1], EngageCache.communicator, callback, bucket, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    // to-dos

    public static void requestPendingTodos(boolean forceRefresh, Interceptor2 callback) {
        loadPendingTodos(forceRefresh, callback);
    }

    public static void requestCompletedTodos(boolean forceRefresh, Interceptor2 callback) {
        fetchCompletedTodos(forceRefresh, callback);
    }

    public static void requestShareWithMeUsers(Interceptor2 callback) {
        loadSharedToList(callback);
    }

    public static void requestSharedPendingTodos(Interceptor2 callback, String userId) {
        loadPendingTodos(callback, userId);
    }

    /** Completed to-dos a colleague shared with the user. */
    public static void requestSharedCompletedTodos(Interceptor2 callback, String userId) {
        loadCompletedTodos(callback, userId);
    }

    public static void fetchUserPendingTodos(Interceptor2 callback, String userId) {
        loadPendingTodos(callback, userId);
    }

    public static void fetchUserCompletedTodos(Interceptor2 callback, String userId) {
        requestSharedCompletedTodos(callback, userId);
    }

    public static void fetchSharedUsers(Interceptor2 callback) {
        loadSharedToList(callback);
    }

    public static void undoTodoCompleted(TodoItem item, Interceptor2 callback) {
        undoCompleteTodo(item, callback);
    }

    // direct messages, what's new and chats

    /** A direct-message folder: 463 drafts, 465 archived, otherwise the inbox. */
    public static void fetchMessages(Interceptor2 callback, Context context, int code) {
        String filter = code == 463 ? "D" : code == 465 ? "A" : "P";
        String url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N&filter=" + filter;
        queue("GET", url, code, null, EngageCache.communicator, callback, null);
    }

    /** Messages waiting for the user's approval (521 first page, 522 refresh). */
    public static void fetchApprovals(Interceptor2 callback, String session, int code) {
        String url = AppConstants.apiBaseUrl + "feeds/direct_messages.json?all_comments=N&filter=AP";
        queue("GET", url, code, new String[]{session}, EngageCache.communicator, callback, null);
    }

    /** The direct messages' What's New tab: its next page (301). */
    public static void loadWhatsNew(Interceptor2 callback) {
        loadDirectMessages(callback);
    }

    /** The direct messages' What's New tab: its first page again (302). */
    public static void refreshWhatsNew(Interceptor2 callback) {
        loadUnreadDirectMessagesFiltered(callback);
    }

    public static void refreshDirectMessages(Interceptor2 callback) {
        loadUnreadDirectMessages(callback);
    }

    public static void refreshChatMessages(Interceptor2 callback, int offset, Context context, String date, boolean refresh, Listener listener) {
        if (refresh)
            loadUnreadConversations(callback, offset, context, date, true, listener);
        else
            loadConversations(callback, offset, context, date, listener);
    }

    public static void requestConversations(Interceptor2 callback, int offset, Context context, String date, String language) {
        loadConversations(callback, offset, context, date, EngageCache.communicator);
    }

    // notes

    public static void updateNotePinned(Interceptor2 callback, boolean pin, String noteId) {
        pinOrUnpinNote(callback, pin, noteId);
    }

    public static void updateNoteSharing(Interceptor2 callback, boolean enabled, String noteId, boolean collaborative) {
        setLinkSharing(callback, enabled, noteId, false);
    }

    public static void updateLinkSharing(Interceptor2 callback, boolean enabled, String noteId, boolean collaborative) {
        setLinkSharing(callback, enabled, noteId, false);
    }

    public static void setNoteLinkSharing(Interceptor2 callback, boolean enabled, String noteId, boolean collaborative) {
        setLinkSharing(callback, enabled, noteId, false);
    }

    // office locations

    public static void requestOfficeLocations(Interceptor2 callback, int page, String filter) {
        getOfficeLocations(callback, page, filter);
    }

    public static void searchLocations(String query, Interceptor2 callback, Context context) {
        fetchOfficeLocations(query, callback, context);
    }

    // team feeds (the team wall, by tab)

    public static void requestTeamFeeds(String projectId, String teamId, Interceptor2 callback, int offset, String date) {
        requestMentions(teamId, teamTypeOf(projectId), callback, offset, date);
    }

    public static void fetchTeamFeeds(String projectId, String teamId, Interceptor2 callback, int offset, String date) {
        getPublishedGroupWall(teamId, teamTypeOf(projectId), callback, offset, date);
    }

    public static void fetchTeamRefreshFeeds(String projectId, String teamId, Interceptor2 callback, int offset, String date) {
        loadUnreadGroupWall(teamId, teamTypeOf(projectId), callback, offset, date);
    }

    public static void fetchTeamSyncFeeds(String projectId, String teamId, Interceptor2 callback, int offset, String date) {
        getSentGroupWall(teamId, teamTypeOf(projectId), callback, offset, date);
    }

    public static void requestTeamFeedSafe(String projectId, String teamId, Interceptor2 callback, int offset, String date) {
        loadPinnedWall(teamId, teamTypeOf(projectId), callback, offset, date);
    }

    public static void requestTeamFeedDetails(String projectId, String teamId, Interceptor2 callback, int offset, String date) {
        loadGroupMyFeeds(teamId, teamTypeOf(projectId), callback, offset, date);
    }

    /** The wall screens pass the team's id: its kind (1 project, 3 department, any other a group) picks the path. */
    private static int teamTypeOf(String value) {
        MediaAlbum team = TeamsCache.getProject(value);
        return team != null ? team.type : 1;
    }

    // teams: details, members, modules, settings

    public static void fetchProjectDetails(Interceptor2 callback, MediaAlbum project, Context context, boolean fromLink) {
        getTeamDetails(callback, project, context, fromLink);
    }

    public static void fetchProjectDetails(Interceptor2 callback, String projectId, Context context) {
        getProjectDetails(callback, context, projectId);
    }

    public static void requestProjectDetails(Interceptor2 callback, MediaAlbum project, Context context, boolean fromLink) {
        getTeamDetails(callback, project, context, fromLink);
    }

    public static void getProjectAwards(Interceptor2 callback, MediaAlbum project, Context context, int pageNo) {
        getTeamAwards(callback, project, context, pageNo);
    }

    public static void requestProjectMembers(Interceptor2 callback, String limit, String offset, MediaAlbum project, int code, Object tag) {
        getMembers(callback, limit, offset, project, code, tag);
    }

    public static void requestTeamModules(String teamType, Interceptor2 callback, MediaAlbum project) {
        getModules(teamType, callback, project);
    }

    /** Asks to join a team (or accepts its invitation); code is the screen's request type. */
    public static void sendProjectRequest(Interceptor2 callback, MediaAlbum project, int code) {
        String url = AppConstants.apiBaseUrl + teamPath(project) + project.id + "/members/manage.json";
        queue("PUT", url, code, new String[]{Engage.userId, "join"}, EngageCache.communicator, callback, project);
    }

    public static void joinProject(Interceptor2 callback, MediaAlbum project, int code) {
        sendProjectRequest(callback, project, code);
    }

    private static String teamPath(MediaAlbum project) {
        return project.sortOrder == 3 ? "departments/" : project.sortOrder == 2 || project.sortOrder == 4 ? "groups/" : "projects/";
    }

    public static void togglePin(Interceptor2 callback, MediaAlbum team, Context context) {
        toggleTeamPin(callback, team, context);
    }

    public static void fetchCanInviteSetting(Interceptor2 callback, Context context, MediaAlbum conversation) {
        getConversationSettings(callback, context, conversation);
    }

    public static void updateCanInviteSetting(Interceptor2 callback, Listener listener, String invite, MediaAlbum conversation) {
        updateConversation(callback, listener, invite, conversation);
    }

    public static void renameConversation(Interceptor2 callback, Context context, Book conversation, String name, Listener listener) {
        renameGroup(callback, context, conversation, name, listener);
    }

    /** Invites guests by e-mail to a team of the team page's kind (teamType 1 a group, 2 a project, 3 a department); generateFeed "true" announces them on its wall. */
    public static void inviteGuestUsers(Interceptor2 callback, String emails, String projectId, int teamType, String generateFeed) {
        String path = teamType == 3 ? "departments/" : teamType == 1 ? "groups/" : "projects/";
        String url = AppConstants.apiBaseUrl + path + projectId + "/members/manage.json";
        queue("PUT", url, 456, new String[]{emails, "invite_guest", generateFeed}, EngageCache.communicator, callback, projectId);
    }

    // conversations and chat

    public static void startConversation(Interceptor2 callback, Context context, String colleagueIds, String name, String text, String topic,
                                         int what, String params, String deptCode, String convAdmin, Listener listener) {
        createConversation(callback, context, colleagueIds, name, text, topic, what, params, deptCode, convAdmin, listener);
    }

    public static void syncAfterConversationCreated(Interceptor2 callback, Context context, Listener listener) {
        loadConversations(callback, 0, context, "", listener);
    }

    public static void refreshGroup(Interceptor2 callback, Context context, Listener listener, int page) {
        getTeamsColleagues(callback, context, listener, page);
    }

    public static void fetchExternalUsers(Interceptor2 callback, Context context, Listener listener) {
        getUsers(callback, context, listener);
    }

    public static void sendChatStatus(String[] body, Interceptor2 callback, Listener listener) {
        sendHttpsNoChat(body, callback, listener);
    }

    public static void sendMessageReply(String[] body, ChatMessage message, Interceptor2 callback, Listener listener) {
        sendHttpsWithCallbacks(body, message, callback, listener);
    }

    public static void updatePresence(Interceptor2 callback, String presence) {
        String url = AppConstants.apiBaseUrl + "httpsMessaging";
        queue("POST", url, 51, new String[]{Engage.felixId, presence}, EngageUtils.getPushClient(), callback, presence);
    }

    public static void requestColleaguePresence(Interceptor2 callback, Listener listener) {
        getOnlineColleagues(callback, listener);
    }

    /** Tells the server a transport error (the socket fell back to HTTPS). */
    public static void reportError(String error, String kind) {
        String url = AppConstants.apiBaseUrl + "httpsMessaging";
        queue("POST", url, 66, new String[]{Engage.felixId, kind, error == null ? "" : error}, EngageUtils.getPushClient(), null, kind);
    }

    // colleagues and profiles

    public static void fetchUserProfile(Interceptor2 callback, String userId, boolean fromLink, boolean forceRefresh, Listener listener, Context context) {
        loadUserProfile(callback, userId, fromLink, forceRefresh, listener, context);
    }

    public static void fetchUserProfileDirect(Interceptor2 callback, String userId, boolean fromLink, boolean forceRefresh, Listener listener, Context context) {
        loadUserProfile(callback, userId, fromLink, forceRefresh, listener, context);
    }

    public static void requestProfile(Interceptor2 callback, String userId, boolean fromLink, boolean forceRefresh, Listener listener, Context context) {
        loadUserProfile(callback, userId, fromLink, forceRefresh, listener, context);
    }

    public static void requestProfileDetails(Interceptor2 callback, String userId, boolean fromLink, boolean forceRefresh, Listener listener, Context context) {
        loadUserProfile(callback, userId, fromLink, forceRefresh, listener, context);
    }

    public static void getFollowing(Interceptor2 callback, Context context) {
        loadFollowing(callback, context);
    }

    public static void refreshDirectory(Interceptor2 callback, Context context) {
        loadFollowing(callback, context);
    }

    /** Colleagues in the office locations picked (filters, their ids; none: everyone), limit at offset: getUsersByLocation. */
    public static void requestColleagues(Interceptor2 callback, String limit, String offset, ArrayList<String> filters) {
        getUsersByLocation(callback, limit, offset, filters);
    }

    public static void updateUserName(String[] params, HashMap extra, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "v2/users/" + Engage.userId + "/update_profile.json";
        queue("PUT", url, 35, params, EngageCache.communicator, callback, extra);
    }

    public static void notifyProfileSetupDone(Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + "users/tos.json";
        queue("PUT", url, 205, new String[]{"true"}, EngageCache.communicator, callback, null);
    }

    // awards and greetings

    public static void requestAwardCategories(Interceptor2 callback, boolean loadMore) {
        getAwardCategories(callback, loadMore);
    }

    public static void requestAwardSubCategories(Interceptor2 callback, String categoryId, boolean refresh) {
        loadAwardsList(callback, categoryId, refresh);
    }

    public static void requestGreetingCategories(Interceptor2 callback, boolean loadMore) {
        getGreetingCategories(callback, loadMore);
    }

    public static void requestGreetingSubCategories(Interceptor2 callback, String categoryId, boolean refresh) {
        getGreetingsList(callback, categoryId, refresh);
    }

    // ideas

    public static void fetchIdeaCampaigns(Interceptor2 callback, int offset, int count, boolean refresh, String conversationId) {
        loadMinimalCampaigns(callback, offset, count, refresh, conversationId);
    }

    public static void searchIdeaCampaigns(String text, Interceptor2 callback, Context context, String conversationId) {
        searchCampaigns(text, callback, context, conversationId);
    }

    // quizzes and surveys

    public static void playQuiz(Interceptor2 callback, String quizId, Listener listener, String feedId) {
        getQuizPlay(callback, quizId, listener, feedId);
    }

    public static void getQuizData(Interceptor2 callback, String surveyId, Listener listener, String feedId) {
        loadSurveyPlay(callback, surveyId, listener, feedId);
    }

    public static void sendQuizAnswer(Interceptor2 callback, RequestItem quiz, int position, String answer, boolean isLast) {
        submitSurveyAnswer(callback, quiz, position, answer, isLast);
    }

    // media gallery

    public static void fetchMediaGalleryPage(Interceptor2 callback, String channelId, String mediaTypes, int sortType, int page) {
        getMediaGallery(callback, channelId, mediaTypes, sortType, page);
    }

    public static void fetchMediaGalleryFiltered(Interceptor2 callback, String channelId, String filterType, String filterValue, int sortType, int page) {
        getMediaGallery(callback, channelId, filterType, filterValue, sortType, page);
    }

    public static void pinMediaItem(Interceptor2 callback, ShareInfo item, Context context) {
        toggleFileWatch(callback, item, context);
    }

    public static void deleteMediaItem(Interceptor2 callback, String id, boolean isFolder) {
        deleteFileOrFolder(callback, id, isFolder);
    }

    // feeds and comments

    public static void deleteFileComment(MailThread comment, Interceptor2 callback, String docId) {
        deleteComment(comment, callback, docId);
    }

    public static void declineFeed(FeedItem feed, Interceptor2 callback) {
        toggleMuteMessage(callback, feed, contextOf(callback));
    }

    public static void declineSharedStory(Interceptor2 callback, String requestId) {
        declineStoryRequest(callback, requestId);
    }

    /** Re-reads one comment (after an edit or reaction elsewhere). */
    public static void sendCommentRequest(MailThread comment, Interceptor2 callback) {
        String url = AppConstants.apiBaseUrl + AppConstants.commentsPath + comment.id + ".json";
        queue("GET", url, 123, null, EngageCache.communicator, callback, comment);
    }

    /** Takes back the user's reaction of the type (the reaction popup's second tap). */
    public static void sendFeedRequest(FeedItem feed, Interceptor2 callback, String type) {
        reactToFeedByType(feed, callback, type);
    }

    /** Shares uploaded files as a reply to a story request. */
    public static void shareStoryFeed(String fileIds, String requestId, String text, String ownerId, Interceptor2 callback) {
        shareStoryReply(callback, requestId, fileIds, text, ownerId);
    }

    public static void assignFileMetadataLegacy(String categories, String fileIds, String description, String tags, Interceptor2 callback) {
        assignFileMetadata(fileIds, description, tags, categories, callback);
    }

    /** Saves a viewed attachment to the user's documents. */
    public static void saveAttachmentToServer(Interceptor2 callback, String fileId, Object item) {
        String url = AppConstants.apiBaseUrl + "files/" + fileId + "/cp";
        queue("POST", url, 381, new String[]{fileId}, EngageCache.communicator, callback, item);
    }

    public static void loadHashtags(Interceptor2 callback, boolean refresh, int offset, String query) {
        searchHashTags(callback, refresh, offset, query);
    }

    public static void getPageDetails(String pageId, String arid, Interceptor2 callback, Object parent, boolean isTemp, boolean isSubPage) {
        fetchSitePage(pageId, arid, callback, parent, isTemp, isSubPage);
    }

    public static void loadCalendarEvents(Interceptor2 callback, boolean forceLoad) {
        loadEventSettings(callback, forceLoad);
    }

    // settings

    public static void saveUserLocale(Interceptor2 callback, String locale) {
        saveLanguageSettings(callback, locale);
    }

    public static void sendPreferencesUpdate(Interceptor2 callback, String[] params) {
        queue("POST", AppConstants.saveNotificationSettingsUrl, 133, params, EngageCache.communicator, callback, null);
    }

    public static void syncPushNotificationSetting(Context context, Interceptor2 callback, boolean enabled, Listener listener) {
        sendNotificationSettings(context, callback, enabled, listener);
    }

    /** Feed filter switches, in the order of the feed settings call. */
    public static void saveFeedFilterSettings(Interceptor2 callback, boolean recentTeams, boolean otherFilter, boolean alternateFilter,
                                              boolean primary, boolean secondary, boolean mentions, boolean pinned) {
        saveFeedPreferences(callback, recentTeams, otherFilter, alternateFilter, primary, secondary, mentions, pinned);
    }

    public static void updateFeedSettings(Interceptor2 callback, boolean isPost, boolean primary, boolean secondary, boolean flag0, boolean flag1,
                                          boolean flag2, boolean flag3) {
        saveFeedPreferences(callback, isPost, primary, secondary, flag0, flag1, flag2, flag3);
    }

    /** Clears the server-side caches of the session (a fresh configuration is sent back). */
    public static void clearCache(Interceptor2 callback, Context context) {
        getConfiguration(callback, context, false);
    }

    // the same builders in the other forms some screens call them in

    public static void deleteFeed(FeedItem feed, Interceptor2 callback) {
        deleteFeedById(feed, callback);
    }

    public static void markFeedAsUnread(Interceptor2 callback, Context context, String feedId, Hashtable extra) {
        markFeedAsUnread(feedId, callback, context);
    }

    public static void sendCommentAction(Interceptor2 callback, int taskCode, String commentKey, Object extra) {
        acceptOrUndoComment(callback, taskCode, commentKey, extra);
    }

    /** The device registration with the "recently selected team" feed preference. */
    public static void updateMobileDevice(Context context, boolean recentSelectedTeamEnable) {
        String url = AppConstants.apiBaseUrl + "users/update_mobile_device.json";
        String[] data = new String[]{EngageApp.getAppType() == 6 ? "OfficeChat" : "MangoMobile", EngageUtils.getAppVersion(context),
                EngageUtils.getDeviceId(context), EngageUtils.getDeviceToken(context), "android",
                "" + NotificationManagerCompat.from(context).areNotificationsEnabled(), EngageUtils.getOsVersion(), "" + recentSelectedTeamEnable};
        NetworkRequest request = new NetworkRequest(1, "PUT", url, EngageUtils.getRequestHeaders(), 303, data, EngageCache.communicator,
                context instanceof Interceptor2 ? (Interceptor2) context : null, recentSelectedTeamEnable, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    public static void getProjectDetails(Interceptor2 callback, MediaAlbum project, Context context, boolean fromLink) {
        getTeamDetails(callback, project, context, fromLink);
    }

    public static void updateProfile(String[] params, HashMap extra, Interceptor2 callback) {
        updateUserName(params, extra, callback);
    }

    public static void getFeeds(Interceptor2 callback, Context context, int offset, int tag, String date) {
        loadFeeds(callback, context, offset, tag, date);
    }

    public static void getTasks(Interceptor2 callback, int code, String bucket, int page, String projectId, int limit) {
        getProjectTasks(callback, code, bucket, page, projectId, limit);
    }

    /** The trackers of one team (its conversation trackers). */
    public static void loadTrackers(Interceptor2 callback, int page, String projectId, int projectType) {
        loadConversationTrackers(callback, page, projectId, 0);
    }

    /** The office locations to pick from, a page at a time: searchOfficeLocationsPage (469). */
    public static void loadOfficeLocations(Interceptor2 callback, int page) {
        searchOfficeLocationsPage(callback, page);
    }
}
