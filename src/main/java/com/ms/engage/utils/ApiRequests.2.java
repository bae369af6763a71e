package com.ms.engage.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.DirectMessageFeed;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.model2.SitePage;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.BaseActivity;
import app.network.Interceptor2;
import app.network.listener.Listener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class ApiRequests {

    public static void sendFeedPostWithTags(String myUserID, String text, int tagValue,
											MediaAlbum tempTeam, String visibilityis, String tempFeedID,
											String status, String folderId, String ccTeamsIds, String ccUsersIds,
											String attachmentIds, String projectID, String milestoneID,
											Interceptor2 jobAlertsActivity, String tags, String categoryId,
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

        HashMap<String ,Object> hashMap1 = new HashMap<String, Object>();
        // Nothing is queued for any other tag value; the call then returns without sending.
        if (tagValue == StringResourceIds.to_everyone || tagValue == StringResourceIds.share_with_team || tagValue == StringResourceIds.to_all_my_followers) {
            if (tempTeam != null) {
                if (tagValue == StringResourceIds.share_with_team) {
                    // Slot 3 holds the team id only when sharing with a team. For everyone or
                    // followers it stays "", even when a team is given.
                    args[3] = tempTeam.id;
                }
                hashMap1.put("visibility", visibilityis);
                hashMap1.put("ProjectID", tempTeam.id);
            }

            String url = AppConstants.apiBaseUrl + AppConstants.postsPath;
            // A non-empty draftId turns the create into an update of that draft: POST to the posts
            // path becomes PUT to posts/{draftId}.json. draftId must be non-null.
            if (!draftId.isEmpty()){
                url = AppConstants.apiBaseUrl + "posts/"+draftId+".json";
            }
            NetworkRequest networkRequest = new NetworkRequest(1, draftId.isEmpty()?"POST":"PUT",
                    url,
                    EngageUtils.getSessionCookie(), 340, args, EngageCache.communicator, jobAlertsActivity, null, 1);
            hashMap1.put("tagValue", tagValue);
            hashMap1.put("myMsg", text);
            hashMap1.put("tempFeedId", tempFeedID);
            hashMap1.put("CCTeamIDs", tags);
            hashMap1.put("isDraft", isDraft);
            hashMap1.put("draftID", draftId);
            hashMap1.put("isPublish", isPublish);
            networkRequest.params = hashMap1;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void sendProjectFeedStatus(String myUserID, String text, int tagValueInt,
                                                    ArrayList<String> selectedTeamIDsList, String tabType,
                                                    String tempFeedID, String selectedFeedType, Interceptor2 componentType)
    {
        String[] args = { myUserID, "", "", "", text, selectedFeedType };

        String tagValue;
        // The literal text "null" is treated the same as a null tab type.
        if (tabType == null || tabType.equals("null")) {
            tabType = "DEFAULT";
        }
        HashMap<String, Object> hashMap1 = new HashMap<>();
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
                hashMap1.put("visibility", tabType);
                hashMap1.put("ProjectID", TextUtils.join(",", selectedTeamIDsList));
            }

            String url = AppConstants.apiBaseUrl + AppConstants.askQuestionPath;

            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 68,
                    args, EngageCache.communicator, componentType, null, 1);
            hashMap1.put("tagValue", tagValueInt);
            hashMap1.put("myMsg", text);
            hashMap1.put("tempFeedId", tempFeedID);
            networkRequest.params = hashMap1;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void sendProjectFeed(String myUserID, String text, int tagValueInt, ArrayList<String> selectedTeamIDsList, String tempFeedID, String selectedFeedType, String selectedFeedCategory, Interceptor2 componentType, boolean isDraft) {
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
                args, EngageCache.communicator, componentType, null, 1);
        HashMap<String ,Object> hashMap1 = new HashMap<>();

        hashMap1.put("myMsg", text);
        hashMap1.put("projectid", TextUtils.join(",", selectedTeamIDsList));
        hashMap1.put("tempFeedId", tempFeedID);
        networkRequest.params = hashMap1;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void sendCommentReply(String comment, String feedId, MailThread dummyCommentMailThread, MailThread parentComment, Interceptor2 mailsFeedDetailActivity, String replyToUserId, String parentId){
        // Only the first attachment id is sent, or "" when there is none. attachmentIds must be
        // non-null, and a null replyToUserId is sent as "".
        String [] argss = {parentId, comment, dummyCommentMailThread.parentId, (dummyCommentMailThread.attachmentIds.isEmpty()?"" :dummyCommentMailThread.attachmentIds.get(0)),(replyToUserId!=null?replyToUserId:"")};
        NetworkRequest networkRequest;
        String url = AppConstants.apiBaseUrl + AppConstants.feedsPath+feedId+AppConstants.commentPath;
        networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 323, argss,
                EngageCache.communicator, mailsFeedDetailActivity, null, 1);
        HashMap<String ,Object> hashMap3 = new HashMap<String ,Object>();
        hashMap3.put("feedId", feedId);
        hashMap3.put("myMsg", comment);
        hashMap3.put("dummyComment", dummyCommentMailThread);
        hashMap3.put("parentComment", parentComment);
        networkRequest.params = hashMap3;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);

    }

    public static void setWatchStatus(String userId, String parentId, com.ms.engage.model.FeedItem feedItem, Interceptor2 jobAlertsActivity){
        String status="Y";
        // Any value other than "N", ignoring case, is sent as status "Y".
        if (userId.equalsIgnoreCase("N"))
            status = "N";
        String[] args = {Engage.userId, ""+feedItem.id, status, parentId};
        NetworkRequest networkRequest = null;
        Hashtable<String, Object> requestParams = new Hashtable<String, Object>();
        requestParams.put("watch_status", parentId);
        requestParams.put("watch_category", userId);
        requestParams.put("FJ", feedItem);
        // The bookmark state comes from parentId, which is also sent as watch_status. "N" in any
        // case selects DELETE on the bookmark path; anything else selects POST on the feed
        // bookmark path. The status in args is taken from userId instead.
        String url = AppConstants.apiBaseUrl+AppConstants.feedsPath+feedItem.messageId+(parentId.equalsIgnoreCase("N")?AppConstants.bookmarkPath:AppConstants.bookmarkFeedPath);
        networkRequest = new NetworkRequest(1, parentId.equalsIgnoreCase("N")?"DELETE":"POST", url, EngageUtils.getSessionCookie(), 44, args,
                EngageCache.communicator, jobAlertsActivity, requestParams, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void sendCommentAction(String myUserID, String comment, String feedId, MailThread dummyCommentMailThread, Interceptor2 componentType, String replyToUserId) {
        // A commentType of 1 is sent as level "A"; every other value as "C".
        String commentLevel= dummyCommentMailThread.commentType ==1?"A":"C";

        // attachmentIds must be non-null; only its first entry travels with the comment.
        String [] argss = {myUserID, comment, commentLevel, (dummyCommentMailThread.attachmentIds.isEmpty()?"" :dummyCommentMailThread.attachmentIds.get(0)),(replyToUserId!=null?replyToUserId:"")};
        NetworkRequest networkRequest = null;
        String url = AppConstants.apiBaseUrl + AppConstants.feedsPath+feedId+AppConstants.commentPath;
        networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 8, argss,
                EngageCache.communicator, componentType, null, 1);
        HashMap<String ,Object> hashMap3 = new HashMap<String ,Object>();
        hashMap3.put("feedId", feedId);
        hashMap3.put("myMsg", comment);
        hashMap3.put("dummyComment", dummyCommentMailThread);
        networkRequest.params = hashMap3;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void sendDirectMessageInvite(String myUserID,String colleagueListString, String midValue,com.ms.engage.model.FeedItem directMessage, MailThread dummyCommentMailThread, Interceptor2 mailsActivity) {
        HashMap<String ,Object> map = new HashMap<>();
        map.put("selectedColleagueList", colleagueListString);
        // The cast throws ClassCastException unless directMessage is a DirectMessageFeed.
        map.put("directMessage", (DirectMessageFeed) directMessage);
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
        networkRequest.params = hashMap;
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
        networkRequest.args = args;

        HashMap<String ,Object> requestParams = new HashMap<String ,Object>();
        requestParams.put("myMsg", feedMessage);
        requestParams.put("tempFeedId", tempId);
        requestParams.put("ideaCampId", ideaCampaignFK);
        requestParams.put("projectid", projectId);
        networkRequest.params = requestParams;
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
        networkRequest.params = hashMap;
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
        networkRequest.params = params;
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

    public static void searchTeams(String teamType, final String find, Interceptor2 jobAlertsActivity, Context activity, boolean fromCcDialog) {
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
                    EngageCache.communicator, jobAlertsActivity, params, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void fetchSitePage(String param, String arid, Interceptor2 sitePageActivity, SitePage feed, boolean isTemp, boolean isSubPageActivity) {
        String[] args;
        String url=null;
        int requestType = 327;
        if(arid==null){
            // Both -1 and -2, after trimming, map to the intranet root with request type 330. When
            // arid is null, param must be non-null.
            if (param.trim().equals("-1") || param.trim().equals("-2")) {
                url = AppConstants.apiBaseUrl+"intranet.json";
                requestType = 330;
            }else{

                if(param.contains("?")){
                    // Only exactly two tokens keep the query. "a?b?c" yields three tokens, and
                    // "a?" yields one because split drops trailing empty strings. In both cases
                    // the query part is dropped and only the first token is used.
                    String[] tokens = param.split("\\?");
                    if(tokens.length==2){
                        url = AppConstants.apiBaseUrl+"site_pages/"+tokens[0]+".json"+"?"+tokens[1];
                    }else{
                        url = AppConstants.apiBaseUrl+"site_pages/"+tokens[0]+".json";
                    }
                }else{
                    url = AppConstants.apiBaseUrl+"site_pages/"+param+".json";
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
                EngageCache.communicator, sitePageActivity, feed, 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("parent", feed);
        map.put("isTemp", isTemp);
        map.put("isSubPageRequest", isSubPageActivity);
        networkRequest.params = map;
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
        String [] argss = { myUserID, "", "", tabType, selectedFeedCategory, title, body,
                status, scheduledDateTime, loginMailId, externalurl};
        // tabType is normalised only after argss is built. So argss[3] carries the value as
        // passed, and only the visibility param sees DEFAULT.
        if (tabType == null||tabType.equals("null")) {
            tabType = "DEFAULT";
        }
        HashMap<String ,Object> hashMap1 = new HashMap<String ,Object>();
        if (tagValue == StringResourceIds.to_all_my_followers || tagValue == StringResourceIds.share_with_team) {
            // With no albums selected, slot 2 is "status" and slot 1 stays "". Otherwise slot 1
            // holds the comma-joined album ids and slot 2 is "project".
            if (mSelectedAlbumIdsList==null||mSelectedAlbumIdsList.isEmpty()) {
                tagStr = "status";
                argss[2] = tagStr;
            } else {
                tagStr = TextUtils.join(",",mSelectedAlbumIdsList);
                argss[1] = tagStr;
                argss[2] = "project";
                hashMap1.put("visibility", tabType);
                hashMap1.put("ProjectID", TextUtils.join(",",mSelectedAlbumIdsList));
            }
            NetworkRequest networkRequest;
            String url = AppConstants.apiBaseUrl + AppConstants.pollPath;

            networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 331, argss,
                    EngageCache.communicator, postingActivity, null, 1);
            hashMap1.put("tagValue", tagValue);
            hashMap1.put("myMsg", myUserID);
            hashMap1.put("tempFeedId", tempFeedID);
            networkRequest.params = hashMap1;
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

    public static void fetchResource(String omniId, Interceptor2 componentType) {
        // This request uses the constructor form without the trailing 1 that every other call
        // passes.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET",
                AppConstants.taskCommentsUrl + omniId +".json", EngageUtils.getSessionCookie(), 107,
                new String[1],EngageCache.communicator, componentType,null);

        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }


}
