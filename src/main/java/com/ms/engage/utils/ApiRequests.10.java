package com.ms.engage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ms.engage.Engage;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.CacheManager;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;

import app.network.Interceptor2;

/**
 * Static helpers that each build one API URL and queue one NetworkRequest on TransactionQManager
 * with EngageCache.requestHandler; nothing is returned, and results come back through the queued
 * request. Ids and other arguments are joined into URLs as they are, with no encoding, so callers
 * must pass values that are already URL-safe.
 */
public class ApiRequests{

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
				null, EngageCache.requestHandler, interceptor, null, 1);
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
		if(CacheManager.folders != null){
			if(!CacheManager.folders.isEmpty()){
				ContactItem contactItem = (ContactItem) CacheManager.folders.get("0");
				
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
}
