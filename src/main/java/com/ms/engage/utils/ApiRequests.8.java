package com.ms.engage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.communication.XmlRequestEncoder;
import com.ms.engage.network.TransactionQManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import app.chat.Book;
import app.network.Interceptor2;
import app.core.network.Listener;

/**
 * Static helpers that each build one request URL and hand a NetworkRequest to TransactionQManager.
 * Nothing is sent from here, and every method returns void, so results reach the caller only
 * through the callback or listener passed in. Methods that check session or connectivity simply
 * return when the check fails, without calling back.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ApiRequests {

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
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), 390, null, EngageCache.communicator, callback, null, 1);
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

        NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 372, params, EngageCache.communicator, callback, null, 1);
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
}
