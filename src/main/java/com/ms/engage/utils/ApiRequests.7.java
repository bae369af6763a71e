package com.ms.engage.utils;

import android.content.Context;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.communication.XmlRequestEncoder;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.Contact;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import platform.core.comm.Interceptor;
import platform.core.comm.Listener;
import app.network.Request2;
import app.chat.Record;

// Builds REST and HTTPS-messaging requests and hands them to the transaction queue.
public class ApiRequests{  

    public static void searchHashTags(Interceptor _callback, boolean isCancleable, int offset, String query){
        String url = AppConstants.apiBaseUrl+"hash_tags.json?limit=100";
        // An empty query lists tags with no search_by filter. A null query throws here. The text
        // is appended as given, without encoding.
        if (!query.isEmpty()) url = url + "&search_by=" + query;

        String[] parameters = new String[]{query};
        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 85, parameters ,
                EngageCache.communicator, _callback, isCancleable, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void requestJoinConversation(Interceptor _callback, boolean isCancleable, Contact contact){

        // Appending "" turns the property into text; a null value becomes the four letters "null"
        // in the URL.
        String conversationId = contact.properties.get("conversation_id")+"";

        // The cancel flag travels first, as "true" or "false", and "N" is fixed at the fourth
        // slot.
        String[] parameters = new String[]{isCancleable+"",contact.organization,contact.uniqueId,"N",contact.type};
        String url = AppConstants.apiBaseUrl+"v2/conversations/"+conversationId+"/join_request.json";

        NetworkRequest rr = new NetworkRequest(1, "PUT", url, StringUtils.getSessionCookie(), 457, parameters ,
                EngageCache.communicator, _callback,contact, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void pinOrUnpinNote(Interceptor _callback, boolean isPinAction, String code) {

        // Without an application instance nothing is queued, so the callback receives nothing from
        // this call.
        if(Engage.instance != null){
            String url;
            int API;
            String httpMethod;

            // Pin and unpin use different endpoints, verbs and request types, so a handler can
            // tell their responses apart by 533 or 534.
            if(isPinAction){
                url = AppConstants.apiBaseUrl + "v2/notes/" + code + "/pin.json";
                httpMethod = "POST";
                API = 533;
            }else{
                url = AppConstants.apiBaseUrl + "v2/notes/" + code + "/unpin.json";
                httpMethod = "DELETE";
                API = 534;
            }

            // This is a one-slot array holding null, so reading parameters[0] yields null rather
            // than an index error.
            String[] parameters = new String[1];
            NetworkRequest rr = new NetworkRequest(1, httpMethod, url, StringUtils.getSessionCookie(), API, parameters ,
                    EngageCache.communicator, _callback, code, 1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void postGreeting(Interceptor callback, boolean isTeamFeed, String status, String projectId, String checkPoint, String taggedTeam, String taggedUsers) {

        // "T" marks a team feed and "C" everything else; the positions of the entries are fixed.
        String[] parameters = new String[]{isTeamFeed ? "T" : "C", status, projectId, checkPoint, taggedTeam,taggedUsers};
        String url = AppConstants.apiBaseUrl + "v2/greetings.json";

        // The sharing label resource and the project id travel with the request to the callback.
        HashMap  data=new HashMap<>();
        data.put("tagValue",isTeamFeed ? StringResourceIds.share_with_team : StringResourceIds.to_all_my_followers);
        data.put("ProjectID",projectId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 514, parameters ,
                EngageCache.communicator, callback, data, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);

    }
    public static void postRecognition(Interceptor callback, boolean isTeamFeed, String status, String projectId, String checkPoint, String taggedTeam, String discussionApprovalMode, String discussionId, String taggedUsers) {

        // This layout differs from postGreeting: taggedUsers sits at index 7 here, after the
        // approval mode and discussion id.
        String[] parameters = new String[]{isTeamFeed ? "T" : "C", status, projectId, checkPoint, taggedTeam, discussionApprovalMode,discussionId,taggedUsers};
        String url = AppConstants.apiBaseUrl + "v2/recognitions.json";

        HashMap data =new HashMap<>();
        data.put("tagValue",isTeamFeed ? StringResourceIds.share_with_team : StringResourceIds.to_all_my_followers);
        data.put("ProjectID",projectId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 473, parameters ,
                EngageCache.communicator, callback, data, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }
    public static void sendManagerApprovalRequest(Interceptor callback, boolean isTeamFeed, String status, String projectId, String checkPoint, String taggedTeam, String discussionApprovalMode, String discussionId, String taggedUsers, String rewardValue) {

        // This is the same layout as postRecognition, with rewardValue added as index 8.
        String[] parameters = new String[]{isTeamFeed ? "T" : "C", status, projectId, checkPoint, taggedTeam, discussionApprovalMode,discussionId,taggedUsers,rewardValue};
        String url = AppConstants.apiBaseUrl + "v2/recognitions/send_approval_request_to_manager.json";

        HashMap  data=new HashMap<>();
        data.put("tagValue",isTeamFeed ? StringResourceIds.share_with_team : StringResourceIds.to_all_my_followers);
        data.put("ProjectID",projectId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 524, parameters ,
                EngageCache.communicator, callback, data, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void setLinkSharing(Interceptor callback, boolean state, String code, boolean isFeed) {

        String url = AppConstants.apiBaseUrl + "v2/notes/" + code + "/on_off_link_sharing.json";
        // The state is sent as "ON" or "OFF", and isFeed as "true" or "false".
        String status = state ? "ON" : "OFF";
        String[] parameters = new String[]{status, isFeed + ""};
        NetworkRequest rr = new NetworkRequest(1, "PUT", url, StringUtils.getSessionCookie(), 547, parameters,
                EngageCache.communicator, callback, code, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void saveFeedPreferences(Interceptor callback, boolean meetingButton, boolean calendarTask, boolean todoTask, boolean greeting, boolean meetings, boolean update, boolean announcement) {

        String url = AppConstants.apiBaseUrl + "v2/feeds/save_settings.json";
        // The seven flags are sent as "true" or "false" in this fixed order; only meetingButton is
        // passed as the extra.
        String[] parameters = new String[]{meetingButton+"", calendarTask+"", todoTask+"", greeting+"", meetings+"", update+"", announcement+""};
        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 439, parameters,
                EngageCache.communicator, callback, meetingButton, 1);

        TransactionQManager.getInstance().addRoRToQueue2 (rr);
    }

    /**
     * The same array serves as both the parameters and the extra, so a later change to it shows in
     * both.
     */
    public static void createTodoSection(Interceptor callback, String[] body)
    {
        String url = AppConstants.apiBaseUrl+"todos/create_section.json";

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 449, body,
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
        NetworkRequest rr = new NetworkRequest(1, "GET", url,StringUtils.getSessionCookie(), 24, body,callback,null,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    // Appends the first two parameters as limit and offset to the URL of request types 110 and 112.
    static void applyPagingParams(Request2 rr) {

        if(rr.parameters != null && rr.parameters.length > 0){
            // Paging is chosen by the timeout field, so only requests whose timeout is 110 or 112
            // are changed; every other request keeps its URL untouched.
            if (rr.timeout == 110 || rr.timeout == 112) {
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

    public static void getBoxViewUrl(Record fileItem, Interceptor _callback) {
        String url = AppConstants.apiBaseUrl + "files/" + fileItem.key + "/get_box_view_url.json";
        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 350, new String[0], EngageCache.communicator, _callback, fileItem, 1);
        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void fetchCompletedTodos(boolean forced, Interceptor _callback)
    {
        String url = AppConstants.apiBaseUrl +"todos/completed.json"+(forced ? "?is_force_refresh=true" : "");
        String[] strArray = new String[]{Engage.userKey};

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 169, strArray,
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

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 66, strArray,
                StringUtils.getPushClient(), _chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    /**
     * _body needs at least five entries, since index 4 is read.
     */
    public static void sendHttpsWithCallback(String[] _body,ChatMessage _chat, Interceptor _callback)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        String encodedBody = XmlRequestEncoder.getInstance().encode3(12,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[1],_body[4]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 12, strArray,
                StringUtils.getPushClient(), _callback,_chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void sendHttpsWithCallbacks(String[] _body,ChatMessage _chat, Interceptor _callback,Listener _listener)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        // The body is encoded with -210 while the request is still tagged 12; the two values set
        // separate things.
        String encodedBody = XmlRequestEncoder.getInstance().encode3(-210,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[1],_body[4]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 12, strArray,
                _listener, _callback,_chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void sendHttpsListener(String[] _body,ChatMessage _chat,Listener _callback)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        String encodedBody = XmlRequestEncoder.getInstance().encode3(66,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[5],_body[3],_body[7]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 66, strArray,
                _callback, _chat,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void updateUsers(String[] _body,HashMap _map,Interceptor _callback)
    {
        String url =  AppConstants.apiBaseUrl + "users.json";

        NetworkRequest rr = new NetworkRequest(1, "PUT", url, StringUtils.getSessionCookie(), 35, _body,
                StringUtils.getPushClient(), _callback, _map,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    /**
     * _body needs at least eight entries, since index 7 is read. No chat message is attached to
     * the request.
     */
    public static void sendHttpsNoChat(String[] _body,Interceptor _callback, Listener _listener)
    {
        String url =  AppConstants.apiBaseUrl+"httpsMessaging";

        String encodedBody = XmlRequestEncoder.getInstance().encode3(214,_body);

        String[] strArray = new String[]{Engage.deviceKey,Engage.userKey,encodedBody,_body[7]};

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 214, strArray,
                _listener, _callback,null,1);

        TransactionQManager.getInstance().addHttpMsg(rr);
    }

    public static void reactToCommentByType(MailThread Message, Interceptor _callback,String type)
    {
        String url =  AppConstants.apiBaseUrl+AppConstants.commentsPath+ Message.key +AppConstants.likePath;

        // "ALL" sends no type parameter; any other type is appended to the URL as given, without
        // encoding.
        if(!type.equals("ALL"))
            url += "?type="+type;

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 123, new String[0], EngageCache.communicator, _callback, null, 1);

        // The comment model is updated before the server replies. Type matching is case-sensitive,
        // "ALL" updates the same fields as "Like", and an unmatched type changes nothing locally
        // but is still sent.
        if(type.equals("Like"))
        {
            Message.linked = true;
            Message.count++;
        }else if(type.equals("SuperLike"))
        {
            Message.superLiked = true;
            Message.superLikeCount++;
        }else if(type.equals("Haha"))
        {
            Message.hahaLiked = true;
            Message.hahaCount++;
        }else if(type.equals("Yay"))
        {
            Message.yayLiked = true;
            Message.yayCount++;
        }else if(type.equals("Wow"))
        {
            Message.wowLiked = true;
            Message.wowCount++;
        }else if(type.equals("Sad"))
        {
            Message.sadLiked = true;
            Message.sadCount++;
        }else if(type.equals("ALL")) {
            Message.linked = true;
            Message.count++;
        }

        // The callback receives the changed comment and the type together, so the response can be
        // matched to the local change.
        HashMap<String,Object> map= new HashMap<>();
        map.put("comment",Message);
        map.put("type",type);

        rr.extra = map;

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void reactToPostByType(BaseItem item, Interceptor _callback, String type)
    {
        String url =  AppConstants.apiBaseUrl+AppConstants.feedsPath+ item.code + AppConstants.undoReactionPath;

        if(!type.equals("ALL"))
            url += "?type="+type;

        // The cached feed entry is found by the item's code and may be null, in which case only
        // the item is updated.
        FeedItem feed = FeedCache.getInstance().findItem(item.code);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 342, new String[0], EngageCache.communicator, _callback, null, 1);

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
                feed.isSuperLikeFlag = false;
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

    public static void markTodoCompleted(TodoItem todo, Interceptor _callback)
    {
        String url =  AppConstants.apiBaseUrl +"todos/"+todo.key+"/mark_completed.json";
        String[] strArray = new String[]{Engage.userKey};

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 164, strArray,
                EngageCache.communicator, _callback, todo,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void hideFeed(FeedItem feed, Interceptor _callback)
    {
        String url =  AppConstants.apiBaseUrl+"feeds/hide_entity?entity=feed&entityVal=" + feed.messageId;

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 88, new String[0], EngageCache.communicator, _callback, feed.messageId,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void reactToFeedByType(FeedItem feed, Interceptor _callback, String type)
    {
        String url =  AppConstants.apiBaseUrl+AppConstants.feedsPath+ feed.messageId + AppConstants.undoReactionPath;

        if(!type.equals("ALL"))
            url += "?type="+type;

        EngageCache.getInstance();
        BaseItem item = EngageCache.findEntryByKey(feed.messageId);

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 342, new String[0], EngageCache.communicator, _callback, null, 1);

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
            feed.isSuperLikeFlag = false;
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

    public static void loadGroupWall(String groupId, int groupType, Interceptor _callback)
    {
        String[] body = new String[]{Engage.userKey,"0", "20","2", groupId};

        String url =  AppConstants.apiBaseUrl + "groups/"+ groupId +"/wall.json?all_comments=N";

        // Type 1 uses the projects path and type 3 the departments path; any other value keeps the
        // groups path.
        if(groupType == 1)
            url =  AppConstants.apiBaseUrl + "projects/"+ groupId +"/wall.json?all_comments=N";
        else if(groupType == 3)
            url =  AppConstants.apiBaseUrl + "departments/"+ groupId +"/wall.json?all_comments=N";

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 56, body,
                EngageCache.communicator, _callback,null,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void loadGroupMyFeeds(String groupId, int groupType, Interceptor _callback , int offset , String updatedFrom)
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

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 590, body,
                EngageCache.communicator, _callback,null,1);
        // The handler gets the offset back, which tells a first page from a later one.
        rr.extra=offset;

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void createCampaign(String campaignName, String entityId, String entityType, String organization, Interceptor _callback )
    {
        // A null or empty organization is sent as "". The body array is also passed back as the
        // extra.
        String[] body = new String[]{entityId,entityType, (organization != null && !organization.isEmpty()) ? organization : "", campaignName};
        String url =  AppConstants.apiBaseUrl + "campaigns.json";

        NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 536, body,
                EngageCache.communicator, _callback, body, 1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void fetchFileDetails(String code, String updatedFrom, Interceptor _callback)
    {
        String url =  AppConstants.apiBaseUrl +"files/"+code+".json";
        String[] strArray = new String[]{Engage.userKey,code,updatedFrom};

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 124, strArray,
                EngageCache.communicator, _callback, code,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void loadAttachmentLikes(String code, Interceptor _callback)
    {
        String url =  AppConstants.apiBaseUrl +"likes.json?likeable_type=Attachment&likeable_id=" + code;
        String[] body = new String[1];

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 348, body,EngageCache.communicator, _callback,code, 1);
        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void fetchOfficeLocations(String query, Interceptor _callback, Context _context) {
        // When offline, no request is queued and the callback is never called from here. The query
        // goes into the URL unencoded.
        if (StringUtils.isNetworkConnected(_context)) {
            String url = AppConstants.apiBaseUrl+"v2/office_locations/get_office_location_list?query=" + query;

            NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 461, null, EngageCache.communicator, _callback, query,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void searchTeamsByFilter(String query, Interceptor _callback, Context _context, String filter)
    {
        if (StringUtils.isNetworkConnected(_context))
        {
            String url = AppConstants.apiBaseUrl+"teams/search.json?query=" + query;
            // Only spaces are replaced with %20; every other character goes into the URL as given.
            url = url.replaceAll(" ","%20");

            HashMap<String, Object> map = new HashMap<>();
            map.put("FilterString",filter);
            map.put("searchString",query);

            NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 539, null, EngageCache.communicator, _callback, map,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void searchColleaguesByLocation(String colleagueName, Interceptor _callback, Context _context, boolean isTeamEnabled, String location) {
        if (StringUtils.isNetworkConnected(_context)) {
            // location must not be null; an empty location omits the filter.
            String url = AppConstants.apiBaseUrl+"users/colleagues.json?query=" + colleagueName+(location.isEmpty() ? "" : ("&filter_by_location=" + location));
            url = url.replaceAll(" ", "%20");

            // team_included is added only when the version check passes and teams are enabled.
            if(StringUtils.isVersion1301OrLater(_context)) {
                if (isTeamEnabled) {
                    url += "&team_included=true";
                }
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("searchString", colleagueName);
            map.put("teamMention",isTeamEnabled);
            map.put("fromTo", true);

            NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 290, null, EngageCache.communicator, _callback, map,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void loadFeedComments(String code, Interceptor _callback, FeedEntry feed)
    {
        // This URL is built on taskAttachmentsUrl rather than apiBaseUrl, and asks for at most 15
        // comments.
        String url =  AppConstants.taskAttachmentsUrl +code+ "/feed.json?comment_limit=15";
        String[] strArray = new String[1];

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 108, strArray,
                EngageCache.communicator, _callback, feed);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void unmuteConversation(String code, Interceptor _callback,Listener _listener)
    {

        // Without a base URL nothing is queued.
        if(AppConstants.apiBaseUrl != null)
        {
            String[] body = new String[0];

            String url =  AppConstants.apiBaseUrl+"conversations/"+code+"/unmute.json";

            NetworkRequest rr = new NetworkRequest(1, "POST", url, StringUtils.getSessionCookie(), 287, body,
                    _listener, _callback, code,1);

            TransactionQManager.getInstance().addRoRToQueue2(rr);
        }
    }

    public static void loadDirectMessagesPage(Interceptor _callback) {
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
        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 41, body, EngageCache.communicator, _callback,null,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void searchOfficeLocationsPage(Interceptor _callback, int pageNo) {
        String url = AppConstants.apiBaseUrl+"v2/office_locations/get_list_with_search.json?limit="+ AppConstants.maxItemsHundred +"&page=" + pageNo;

        // The page number travels back as the extra so the response can be placed in order.
        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), 469, null,
                EngageCache.communicator, _callback, pageNo,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

    public static void loadMinimalCampaigns(Interceptor _callback, int nextPage, int limit, boolean isCancelable, String entityId) {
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

        NetworkRequest rr = new NetworkRequest(1, "GET", url, StringUtils.getSessionCookie(), api, new String[0],
                EngageCache.communicator, _callback, isCancelable,1);

        TransactionQManager.getInstance().addRoRToQueue2(rr);
    }

}
