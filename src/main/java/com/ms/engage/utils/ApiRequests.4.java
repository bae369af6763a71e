package com.ms.engage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ms.engage.Engage;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.CacheManager;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.network.TransactionQManager;
import java.util.HashMap;
import java.util.Hashtable;

import app.chat.Book;
import app.network.Interceptor2;
import app.core.network.Listener;

/**
 * Static helpers that build an API URL and queue a NetworkRequest on TransactionQManager. Nothing
 * is sent from here directly. The int after the cookie is the request's task code.
 */
public class ApiRequests {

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
            MailFolder returnFolder = (MailFolder) CacheManager.folders.get("PINNED");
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
}
