package com.ms.engage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ms.engage.Engage;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.CacheManager;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.model2.NetworkRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import app.network.Interceptor2;
import app.network.Listener;

/**
 * Static helpers that each build an endpoint URL and queue a NetworkRequest on
 * TransactionQManager. Each endpoint uses its own integer code, and the object after the listener
 * is the tag handed back with the response.
 */
public class ApiRequests {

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
		if(CacheManager.folderTable == null || CacheManager.folderTable.isEmpty()) return;

		ContactItem ci =  CacheManager.folderTable.get(folderId);
		if(ci == null) {
			// Both lookups must yield a MailFolder or null, because the result is cast to
			// MailFolder below. If neither lookup finds the folder, no request is queued.
			ci =  (MailFolder) CacheManager.folderStore.findFolder(folderId);
		}

		if(CacheManager.fileSortBy == 1)
			postUrl = "/files.json?include_folders=1&list_view=1&order_by=filename";
		else
			postUrl = "/files.json?include_folders=1&list_view=1&order_by=updated_at";

		if(CacheManager.fileSortOrder == 1)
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

	public static void loadSitePage(String conversationID, Interceptor2 listenerInterface, FeedItem parent, boolean isFromFavAction) {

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

		if(parent != null && parent.footer2 != null && !parent.footer2.isEmpty()){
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
			postUrl = AppConstants.apiBaseUrl +  "conversations.json?limit=" + buildLimit(offset,date);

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
			postUrl = AppConstants.apiBaseUrl + "conversations/unread.json?limit=" + buildLimit(offset,date);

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

	public static void fetchWithParams( Interceptor2 listenerInterface, int _message_Rk, String bucket, int offset, int projectID) {
		NetworkRequest request = new NetworkRequest(1, "GET", buildTasksUrl(_message_Rk, bucket, offset, projectID), EngageUtils.getSessionCookie(), _message_Rk, new String[1], EngageCache.communicator, listenerInterface, bucket);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void fetchWithParamsAndText( Interceptor2 listenerInterface, int _message_Rk, String bucket, int offset, String searchText, int projectID) {
		NetworkRequest request = new NetworkRequest(1, "GET", buildProjectTasksUrl(_message_Rk, bucket, offset, searchText, projectID), EngageUtils.getSessionCookie(), _message_Rk, new String[1], EngageCache.communicator, listenerInterface, bucket);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void searchTasks(Interceptor2 listenerInterface, int _message_Rk, String bucket, int offset, String text, String projectID) {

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

		NetworkRequest request = new NetworkRequest(1, "GET", postUrl, EngageUtils.getSessionCookie(), _message_Rk, new String[1], EngageCache.communicator,listenerInterface,_params);
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	public static void searchFiles(Interceptor2 listenerInterface, int _message_Rk, String query, Context context, String searchDocId, boolean isShareFlow) {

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

			NetworkRequest request = new NetworkRequest(1, method, postUrl, EngageUtils.getSessionCookie(), _message_Rk, new String[1], EngageCache.communicator, listenerInterface, _hashParams);
			TransactionQManager.getInstance().addRoRToQueue2(request);
		}
	}

}
