package com.ms.engage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import app.chat.Book;
import app.network.Interceptor2;
import app.network.Listener;
import java.util.ArrayList;
import java.util.HashMap;

// Builds and queues network requests for wiki, member, media, quiz, team and profile endpoints.
public class ApiRequests {

    public static void manageMembers(Interceptor2 interceptor2, String str, String str2, int i, String str3) {
        String str4;
        String str5;
        // Type 1 is a project, 2 a group and 3 a department. Any other value leaves both the URL
        // and the type label empty, and the request is still queued.
        if (i == 1) {
            str5 = AppConstants.apiBaseUrl + "projects/" + str2 + "/members/manage.json?send_member_list=false";
            str4 = "project";
        } else if (i == 2) {
            str5 = AppConstants.apiBaseUrl + "groups/" + str2 + "/members/manage.json?send_member_list=false";
            str4 = "group";
        } else if (i == 3) {
            str5 = AppConstants.apiBaseUrl + "departments/" + str2 + "/members/manage.json?send_member_list=false";
            str4 = "department";
        } else {
            str4 = "";
            str5 = str4;
        }
        HashMap hashMap = new HashMap();
        // Every type sends an empty colleague list and the id under project_id, groups and
        // departments included.
        hashMap.put("selectedColleagueList", new ArrayList());
        hashMap.put("project_id", str2);
        Object obj = hashMap;
        // The type label comes first, then an empty string, then str and str3.
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", str5, EngageUtils.getRequestHeaders(), 456, new String[]{str4, "", str, str3}, EngageCache.communicator, interceptor2, obj, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void renameWiki(Interceptor2 interceptor2, String str, String str2, Context context) {
        if (EngageUtils.isNetworkAvailable(context)) {
            String str3 = AppConstants.apiBaseUrl + "v2/wikis/rename.json";
            // The request is queued only when the network is available, and str serves as both the
            // first parameter and the request object.
            NetworkRequest networkRequest = new NetworkRequest(1, "PUT", str3, EngageUtils.getRequestHeaders(), 386, new String[]{str, str2}, EngageCache.communicator, interceptor2, str, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getWikis(Interceptor2 interceptor2, String mode, String projectId, Context context, int requestId, int offset, int type, boolean all) {
        String str5;
        if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
            // The recent-mode URL carries no limit or offset.
            str5 = AppConstants.apiBaseUrl + "v2/wikis.json?&hierarchy=lru&mode=" + mode;
        } else {
            str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&limit=" + AppConstants.pageSizeTwenty + "&hierarchy=lru&offset=" + offset;
        }
        // The URL is built before the connectivity check, but offline nothing is queued and the
        // caller gets no signal.
        if (EngageUtils.isNetworkAvailable(context)) {
            if (all) {
                // With all set, the mode argument is sent as project_id and mode is fixed to all.
                // projectId is then used only as the second request parameter.
                str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=all&project_id=" + mode + "&hierarchy=lru&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
            } else if (projectId == null || projectId.isEmpty()) {
                if (mode.equalsIgnoreCase(AppConstants.allFilterKey)) {
                    str5 = AppConstants.apiBaseUrl + "v2/wikis/conversation_for_tree.json?limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
            } else {
                if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
                    str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId;
                } else {
                    str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId + "&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
                // A project-scoped fetch replaces the caller's requestId with 389. The caller's id
                // survives only in the all and unscoped cases.
                requestId = 389;
            }
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", str5, EngageUtils.getRequestHeaders(), requestId, new String[]{offset + "", projectId}, EngageCache.communicator, interceptor2, null, 1);
            networkRequest.extraInfo = mode;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getWikiList(Interceptor2 interceptor2, String mode, String projectId, Context context, int offset, int i, boolean all) {
        String str5;
        if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
            str5 = AppConstants.apiBaseUrl + "v2/wikis.json?&hierarchy=lru&mode=" + mode;
        } else {
            str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&limit=" + AppConstants.pageSizeTwenty + "&hierarchy=lru&offset=" + offset;
        }
        if (EngageUtils.isNetworkAvailable(context)) {
            int requestId;
            if (all) {
                str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=all&project_id=" + mode + "&hierarchy=lru&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                // Unscoped and all-mode lists share id 384. Only project-scoped lists use 389, as
                // in getWikis.
                requestId = 384;
            } else if (projectId == null || projectId.isEmpty()) {
                if (mode.equalsIgnoreCase(AppConstants.allFilterKey)) {
                    str5 = AppConstants.apiBaseUrl + "v2/wikis/conversation_for_tree.json?limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
                requestId = 384;
            } else {
                if (mode.equalsIgnoreCase(AppConstants.recentFeedKey)) {
                    str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId;
                } else {
                    str5 = AppConstants.apiBaseUrl + "v2/wikis.json?mode=" + mode + "&hierarchy=lru&project_id=" + projectId + "&limit=" + AppConstants.pageSizeTwenty + "&offset=" + offset;
                }
                requestId = 389;
            }
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", str5, EngageUtils.getRequestHeaders(), requestId, new String[]{offset + "", projectId}, EngageCache.communicator, interceptor2, null, 1);
            networkRequest.extraInfo = mode;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getMembers(Interceptor2 interceptor2, String str, String str2, MediaAlbum mediaAlbum, int i, Object obj) {
        String str3 = AppConstants.apiBaseUrl;
        String str4 = str3 + "groups/" + mediaAlbum.id + "/members.json";
        // Every type other than 1 and 3 uses the groups path, so type 4 and unknown types resolve
        // the same way.
        int i2 = mediaAlbum.type;
        if (i2 == 1) {
            str4 = AppConstants.apiBaseUrl + "projects/" + mediaAlbum.id + "/members.json";
        } else if (i2 == 3) {
            str4 = AppConstants.apiBaseUrl + "departments/" + mediaAlbum.id + "/members.json";
        } else if (i2 == 4) {
            str4 = AppConstants.apiBaseUrl + "groups/" + mediaAlbum.id + "/members.json";
        }
        String str5 = str4;
        // The parameter array is empty only when both str and str2 are null. If just one is null,
        // it is sent as a null element.
        NetworkRequest networkRequest = (str == null && str2 == null) ? new NetworkRequest(1, "GET", str5, EngageUtils.getRequestHeaders(), i, new String[0], EngageCache.communicator, interceptor2, obj) : new NetworkRequest(1, "GET", str5, EngageUtils.getRequestHeaders(), i, new String[]{str, str2}, EngageCache.communicator, interceptor2, obj);
        HashMap hashMap = new HashMap();
        hashMap.put("ProjectId", mediaAlbum.id);
        hashMap.put("original", obj);
        // The offset flag marks any page but the first; "0" and null both count as the first page.
        if (str2 != null && !str2.equalsIgnoreCase("0")) {
            hashMap.put("offset", true);
        }
        networkRequest.extraInfo = hashMap;
        prepareRequest(networkRequest);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getUsers(Interceptor2 interceptor2, String str, String str2, String str3) {
        // str3 is appended raw after "&", so it must already be in name=value form. Neither str2
        // nor str3 may be null.
        String str4 = AppConstants.apiBaseUrl + "users.json" + "?limit=" + str + "&offset=" + str2 + "&order_by=name" + (str3.isEmpty() ? "" : "&" + str3);
        int i = 515;
        // Offset "0" is queued as 515 and any other offset as 516, so first and later pages carry
        // different ids.
        if (!str2.equalsIgnoreCase("0")) {
            i = 516;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str4, EngageUtils.getRequestHeaders(), i, new String[]{str, str2}, EngageCache.communicator, interceptor2, null);
        prepareRequest(networkRequest);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getMediaGallery(Interceptor2 interceptor2, String str, String str2, String str3, int i, int i2) {
        String str4 = AppConstants.apiBaseUrl + "v2/media_gallery/media.json?page=" + i2 + "&limit=200";
        if (i == 1) {
            str4 = str4 + "&sort_by=pinned";
        }
        // Only null skips this filter; an empty id still adds "&conversation_id=".
        if (str != null) {
            str4 = str4 + "&conversation_id=" + str;
        }
        if (str2 != null && !str2.isEmpty()) {
            str4 = str4 + "&media_types=" + str2;
        }
        if (str3 != null && !str3.isEmpty()) {
            str4 = str4 + "&mlink=" + str3;
        }
        // The page number travels as the request object. Each page asks for up to 200 items.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str4, EngageUtils.getRequestHeaders(), 565, null, EngageCache.communicator, interceptor2, Integer.valueOf(i2), 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void moveWikiPage(Interceptor2 interceptor2, String str, String str2, String str3, Context context) {
        if (EngageUtils.isNetworkAvailable(context)) {
            String str4 = AppConstants.apiBaseUrl + "v2/wikis/move_wiki_page.json";
            NetworkRequest networkRequest = new NetworkRequest(1, "PUT", str4, EngageUtils.getRequestHeaders(), 392, new String[]{str, str2, str3}, EngageCache.communicator, interceptor2, null, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getObjectViews(Interceptor2 interceptor2, String str, String str2, String str3, Context context, int i) {
        // A post id wins over a site page id, which wins over the wiki id.
        String resourceType = AppConstants.wikiType;
        String resourceId;
        if (str2 != null && !str2.isEmpty()) {
            resourceType = AppConstants.postType;
            resourceId = str2;
        } else if (str3 != null && !str3.isEmpty()) {
            resourceType = AppConstants.sitePageType;
            resourceId = str3;
        } else {
            resourceId = str;
        }
        if (EngageUtils.isNetworkAvailable(context)) {
            // The page size is fixed at 20, and i is an item offset, not a page number.
            String str4 = AppConstants.apiBaseUrl + "v2/analytics/get_object_views?" + "resource=" + resourceType + "&resource_id=" + resourceId + ".json" + "?limit=" + 20 + "&offset=" + i;
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", str4, EngageUtils.getRequestHeaders(), 388, null, EngageCache.communicator, interceptor2, null, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void shareStoryReply(Interceptor2 interceptor2, String str, String str2, String str3, String str4) {
        String str5 = AppConstants.apiBaseUrl + "v2/story_collection_requests/share_story_reply.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", str5, EngageUtils.getRequestHeaders(), 572, new String[]{str, str2, str3, str4}, EngageCache.communicator, interceptor2, str, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void postFileComment(Interceptor2 interceptor2, String str, String str2, String str3, String str4, MailThread mailThread, MailThread mailThread2, Context context) {
        if (EngageUtils.isNetworkAvailable(context)) {
            String str5 = AppConstants.apiBaseUrl + "files/" + str + "/comments.json";
            // A null str3 is sent as [""], a JSON array holding one empty string.
            String str6 = str3 == null ? "[\"\"]" : str3;
            String str7;
            int i;
            // A non-empty str4 switches the id from 33 to 323 and becomes the third parameter;
            // otherwise an empty string takes its place.
            if (str4 != null && !str4.isEmpty()) {
                str7 = str4;
                i = 323;
            } else {
                str7 = "";
                i = 33;
            }
            // mailThread must not be null. Only its first attachment id is sent, or an empty
            // string when it has none.
            String[] strArr = {str6, str2, str7, !mailThread.attachmentIds.isEmpty() ? mailThread.attachmentIds.get(0) : ""};
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", str5, EngageUtils.getRequestHeaders(), i, strArr, EngageCache.communicator, interceptor2, str, 1);
            HashMap hashMap = new HashMap();
            // Both comment objects ride in extraInfo, so the response handler receives them with
            // the result.
            hashMap.put("dummyComment", mailThread);
            hashMap.put("parentComment", mailThread2);
            networkRequest.extraInfo = hashMap;
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void shareNote(Interceptor2 interceptor2, String str, String str2, String str3, String str4, String str5) {
        String str6 = AppConstants.apiBaseUrl + "v2/notes/" + str + "/share_note.json";
        // Parameters go out as str4, str5, str2, str3, not in argument order. str serves as both
        // the path id and the request object.
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", str6, EngageUtils.getRequestHeaders(), 548, new String[]{str4, str5, str2, str3}, EngageCache.communicator, interceptor2, str, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void saveFeedSettings(Interceptor2 interceptor2, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        String str10 = AppConstants.apiBaseUrl + "v2/feeds/save_settings.json";
        // The nine values are positional, in argument order, and none is checked for null here.
        NetworkRequest networkRequest = new NetworkRequest(1, "POST", str10, EngageUtils.getRequestHeaders(), 588, new String[]{str, str2, str3, str4, str5, str6, str7, str8, str9}, EngageCache.communicator, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void renameFeedTab(Interceptor2 interceptor2, String str, String str2, String str3, boolean z) {
        String str4 = AppConstants.apiBaseUrl + "v2/feeds/rename_tab.json";
        // z picks the tab group label. The order sent is label, str3, str, str2.
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", str4, EngageUtils.getRequestHeaders(), 585, new String[]{z ? "MY_FEEDS" : "PRIMARY_SECONDARY", str3, str, str2}, EngageCache.communicator, interceptor2, null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getUsersByLocation(Interceptor2 interceptor2, String str, String str2, ArrayList<String> arrayList) {
        // Locations are comma-joined, so "A" and "B" add "&filter_by_location=A,B". A null or
        // empty list adds nothing.
        String str4 = AppConstants.apiBaseUrl + "users.json" + "?limit=" + str + "&offset=" + str2 + "&order_by=name" + ((arrayList == null || arrayList.isEmpty()) ? "" : "&filter_by_location=" + TextUtils.join(",", arrayList));
        int i = 354;
        // Offset "0" is queued as 354 and any other offset as 355.
        if (!str2.equalsIgnoreCase("0")) {
            i = 355;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str4, EngageUtils.getRequestHeaders(), i, new String[]{str, str2}, EngageCache.communicator, interceptor2, null);
        prepareRequest(networkRequest);
        // The colleagues state is set to 1 before queueing, so it is already set when the response
        // arrives.
        EngageCache.colleaguesRequestState = 1;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getFollowers(Interceptor2 interceptor2, String str, String str2, boolean z) {
        String userName = Engage.userName;
        int i;
        // z picks id 356 over 110; the URL is the same either way.
        if (z) {
            i = 356;
        } else {
            i = 110;
        }
        String str4 = AppConstants.apiBaseUrl + "users/followers.json";
        // The same parameter rule as getMembers applies: the array is empty only when both are
        // null.
        NetworkRequest networkRequest = (str == null && str2 == null) ? new NetworkRequest(1, "GET", str4, EngageUtils.getRequestHeaders(), i, new String[0], EngageCache.communicator, interceptor2, null) : new NetworkRequest(1, "GET", str4, EngageUtils.getRequestHeaders(), i, new String[]{str, str2}, EngageCache.communicator, interceptor2, null);
        prepareRequest(networkRequest);
        // followersRequestState is set to 1 before the request is queued.
        EngageCache.followersRequestState = 1;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void updateProfile(Interceptor2 interceptor2, String str, String str2, boolean z, Object obj, String str3, Context context) {
        // z adds a third, empty parameter. str2 is sent before str.
        String[] strArr = z ? new String[]{str2, str, ""} : new String[]{str2, str};
        String str4;
        // Both endpoints use id 438 and the current Engage.userId; only the path differs.
        if (EngageUtils.supportsProfileUpdate(context)) {
            str4 = AppConstants.apiBaseUrl + "v2/" + "users/" + Engage.userId + "/update_profile.json";
        } else {
            str4 = AppConstants.apiBaseUrl + "v2/" + "users/" + Engage.userId + ".json";
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", str4, EngageUtils.getRequestHeaders(), 438, strArr, EngageCache.communicator, interceptor2, obj, 1);
        HashMap hashMap = new HashMap();
        // The handler receives the key together with the data it belongs to.
        hashMap.put("key", str3);
        hashMap.put("data", obj);
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getQuizResults(Interceptor2 interceptor2, String str, Listener listener) {
        String str2 = AppConstants.apiBaseUrl + "v2/quiz/" + str + "/results.json";
        // The quiz calls use the caller's listener instead of EngageCache.communicator, with the
        // user name as the first parameter.
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str2, EngageUtils.getRequestHeaders(), 397, new String[]{Engage.userName, str}, listener, interceptor2, str, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getQuizPlay(Interceptor2 interceptor2, String str, Listener listener, String str2) {
        String str3 = AppConstants.apiBaseUrl + "v2/quiz/" + str + "/play.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str3, EngageUtils.getRequestHeaders(), 395, new String[]{Engage.userName, str, str2}, listener, interceptor2, str, 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getNote(Interceptor2 interceptor2, String str, boolean z) {
        // Nothing is queued while Engage.currentUser is null.
        if (Engage.currentUser != null) {
            String str2 = AppConstants.apiBaseUrl + "v2/notes/" + str + ".json";
            // The parameter array holds one null element rather than being empty.
            NetworkRequest networkRequest = new NetworkRequest(1, "GET", str2, EngageUtils.getRequestHeaders(), 532, new String[1], EngageCache.communicator, interceptor2, Boolean.valueOf(z), 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getUserProfile(Interceptor2 interceptor2, String str, boolean z, boolean z2, Listener listener, Context context) {
        int i = 111;
        String str2 = AppConstants.apiBaseUrl + "users/" + str + ".json";
        // App type 6 sends the bare users/<id>.json URL with id 111 and ignores both flags.
        if (EngageApp.getAppType() != 6) {
            if (!z2) {
                str2 = str2 + "?business_card=yes";
            } else {
                boolean z3 = false;
                // With a null context the version is not read, so the show_full_profile URL is
                // used and the id stays 111.
                if (context != null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
                    String string = sharedPreferences.getString("mangoapps_current_version", "0.0");
                    // Server versions from 12.4 on use the edit-mode profile endpoint.
                    boolean z4 = string.compareTo("12.4") > -1;
                    string.compareTo("12.6");
                    z3 = z4;
                }
                if (z3) {
                    str2 = AppConstants.apiBaseUrl + "v2/users/" + str + ".json?is_edit_mode=true";
                    // The edit-mode endpoint is queued under 437 rather than 111.
                    i = 437;
                } else {
                    str2 = str2 + "?show_full_profile=yes";
                }
            }
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str2, EngageUtils.getRequestHeaders(), i, new String[0], listener, interceptor2, str);
        HashMap hashMap = new HashMap();
        hashMap.put("felixId", str);
        hashMap.put("isFromLink", Boolean.valueOf(z));
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void moveFiles(Interceptor2 interceptor2, ArrayList<String> arrayList, String str, String str2) {
        String str4 = AppConstants.apiBaseUrl + "files/move.json";
        // The ids go out as one converted string, while the original list and str2 stay in
        // extraInfo.
        NetworkRequest networkRequest = new NetworkRequest(1, "PUT", str4, EngageUtils.getRequestHeaders(), 369, new String[]{EngageUtils.convertListToString(arrayList), str}, EngageCache.communicator, interceptor2, null, 1);
        HashMap hashMap = new HashMap();
        hashMap.put("ids", arrayList);
        hashMap.put("fromId", str2);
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

    public static void updateConversation(Interceptor2 interceptor2, Listener listener, String str, MediaAlbum mediaAlbum) {
        // With no base URL the update is dropped and the listener is not called.
        if (AppConstants.apiBaseUrl != null) {
            NetworkRequest networkRequest = new NetworkRequest(1, "PUT", AppConstants.apiBaseUrl + "conversations/" + mediaAlbum.id + ".json", EngageUtils.getRequestHeaders(), 271, new String[]{str}, listener, interceptor2, mediaAlbum, 1);
            TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
        }
    }

    public static void getTeamAwards(Interceptor2 interceptor2, Book book, Context context, int i) {
        String str = AppConstants.apiBaseUrl + "v2/recognitions/get_team_awards.json?project_id=" + book.id + "&page=" + i;
        String str2 = Engage.domain;
        // Restore the domain and server URL from preferences when they are missing.
        if (str2 == null || str2.trim().length() == 0 || Engage.serverUrl == null || Engage.serverUrl.trim().length() == 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
            Engage.domain = sharedPreferences.getString("domain", "");
            Engage.serverUrl = sharedPreferences.getString("server_url", "");
            AppConstants.apiBaseUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "/api/";
            str = AppConstants.apiBaseUrl + "v2/recognitions/get_team_awards.json?project_id=" + book.id + "&page=" + i;
        }
        if (!EngageCache.selectedTeamAwardTagIds.isEmpty()) {
            // Tag filters come from shared cache state, not from the arguments. For example, tag
            // ids 7 and 9 add "&tag_ids=7,9".
            str = str + "&tag_ids=" + TextUtils.join(",", EngageCache.selectedTeamAwardTagIds);
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str, EngageUtils.getRequestHeaders(), 484, new String[0], EngageUtils.getDefaultListener(), interceptor2, book, 1);
        HashMap hashMap = new HashMap();
        hashMap.put("conv", book);
        hashMap.put("pageNo", Integer.valueOf(i));
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getTeamDetails(Interceptor2 interceptor2, Book book, Context context, boolean z) {
        String str = AppConstants.apiBaseUrl + "teams/" + book.id + ".json";
        String str2 = Engage.domain;
        // Restore the domain and server URL from preferences when they are missing.
        if (str2 == null || str2.trim().length() == 0 || Engage.serverUrl == null || Engage.serverUrl.trim().length() == 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.pulsePrefName, 0);
            Engage.domain = sharedPreferences.getString("domain", "");
            Engage.serverUrl = sharedPreferences.getString("server_url", "");
            // This is the same restore as in getTeamAwards. The team URL must be rebuilt after it
            // because it was formed from the previous base.
            AppConstants.apiBaseUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "/api/";
            str = AppConstants.apiBaseUrl + "teams/" + book.id + ".json";
        }
        String url = str + "?skip_member_check=true&send_details=true";
        // For example,
        // teams/<id>.json?skip_member_check=true&send_details=true&include_all_modules=true when
        // isAllModulesSupported returns true.
        if (EngageUtils.isAllModulesSupported(context)) {
            url = url + "&include_all_modules=true";
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", url, EngageUtils.getRequestHeaders(), 121, new String[0], EngageUtils.getDefaultListener(), interceptor2, book, 1);
        HashMap hashMap = new HashMap();
        hashMap.put("conv", book);
        hashMap.put("isFromLink", Boolean.valueOf(z));
        networkRequest.extraInfo = hashMap;
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getAwardCategories(Interceptor2 interceptor2, boolean z) {
        String str = AppConstants.apiBaseUrl + "v2/recognitions/get_award_categories.json";
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str, EngageUtils.getRequestHeaders(), 77, new String[0], EngageCache.communicator, interceptor2, Boolean.valueOf(z), 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }

    public static void getSkills(Interceptor2 interceptor2, boolean z, int i) {
        String str = AppConstants.apiBaseUrl + "v2/skills/get_skills.json?limit=20";
        // Offset 0 is left out of the URL, and any other value is sent as is.
        if (i != 0) {
            str = str + "&offset=" + i;
        }
        NetworkRequest networkRequest = new NetworkRequest(1, "GET", str, EngageUtils.getRequestHeaders(), 83, new String[0], EngageCache.communicator, interceptor2, Boolean.valueOf(z), 1);
        TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
    }
}
