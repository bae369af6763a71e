package com.ms.engage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.PostItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import java.util.HashMap;
import java.util.Locale;

import app.network.Interceptor2;

/**
 * Static helpers that each build one NetworkRequest and hand it to the shared TransactionQManager
 * queue. Every method returns void, so the caller gets no result from the call itself. The int
 * passed after the headers is the request type for that endpoint. Keep each value paired with its
 * URL, because several methods differ only in that number.
 */
public class ApiRequests {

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
                interceptorCallback, null,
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
}
