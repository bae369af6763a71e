package com.ms.engage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ms.engage.Engage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.TodoItem.TodoHeader;
import com.ms.engage.model.Contact;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.ReactionListFragment;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.Interceptor2;
import app.network.Listener;

/**
 * Static helpers that build an endpoint URL from AppConstants.apiBaseUrl and queue a
 * NetworkRequest through TransactionQManager. The integer after the session cookie differs for
 * each endpoint. Helpers that check the network first send nothing while offline.
 */
public class ApiRequests {
    public static void postMembers(Interceptor2 interceptor2, MediaAlbum channel, int i) {
        String url = AppConstants.apiBaseUrl + "groups/" + channel.id + "/members.json";
        if (channel.teamType == 1) {
            url = AppConstants.apiBaseUrl + "projects/" + channel.id + "/members.json";
        } else if (channel.teamType == 3) {
            url = AppConstants.apiBaseUrl + "departments/" + channel.id + "/members.json";
        }
        // The member list goes to projects when teamType is 1, to departments when it is 3, and to
        // groups otherwise.
        String[] pars = {Engage.userId, channel.id};
        NetworkRequest rr2 = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), i, pars, EngageCache.communicator, interceptor2, channel, 1);
        TransactionQManager.getInstance().addRoRToQueue2(rr2);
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

        NetworkRequest rr2 = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 412, new String[0], EngageCache.communicator, interceptor2, null);
        HashMap<String,Object> info=new HashMap<String,Object>();
        info.put("ProjectId",channel.id);
        info.put("searchString",key);
        rr2.extraInfo=info;

        registerRequest(rr2);
        TransactionQManager.getInstance().addRoRToQueue2(rr2);
    }

    public static void deleteNotification(Interceptor2 interceptor2, Contact contact, int position) {
        String url = AppConstants.apiBaseUrl + "users/notifications/" + contact.id + ".json";
        NetworkRequest rr2 = new NetworkRequest(1, "DELETE", url, EngageUtils.getSessionCookie(), 413, null, EngageCache.communicator, interceptor2, null, 1);
        // The notification and its list position go with the request so the row can be matched
        // when the response arrives.
        HashMap<String,Object> info=new HashMap<String,Object>();
        info.put("notification",contact);
        info.put("position",position);
        rr2.extraInfo=info;
        TransactionQManager.getInstance().addRoRToQueue2(rr2);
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
        NetworkRequest rr2 = new NetworkRequest(1, "DELETE", url, EngageUtils.getSessionCookie(), 448, null, EngageCache.communicator, interceptor2, todoHeader, 1);
        TransactionQManager.getInstance().addRoRToQueue2(rr2);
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
        String questionId = quiz.questions.get(questionPos).id;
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
        EngageCache.reactionMap.clear();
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
        if (EngageCache.reactionMap.get(ReactionListFragment.getReactionKey(type)) != null) {
            EngageCache.reactionMap.get(ReactionListFragment.getReactionKey(type)).clear();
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

}
