/*
 * Shows watched feeds for one saved pinned position. EngageUtils.toTypeCode turns that position
 * into a markedAs code, which selects both the cached list in FeedCache.itemsByGroup and the
 * request filter. initSubclass is reached from onResume and loadFeeds: it requests the first page
 * when the position's EngageCache loaded flag is unset, then rebuilds the view from the cache. The
 * requested flag keeps one request in flight; request paths set it and onFeedResponse clears it.
 * reloadFeeds builds and queues its own watched-feeds URL, while the other paths go through
 * ApiRequests.
 */
package com.ms.engage.ui.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

/**
 * A fragment representing a list of Items.
 */
public class PinnedFeedFragment extends FeedsListFragment{
	
	private static final String logTag = PinnedFeedFragment.class.getSimpleName();
	
	/**
	 * Set while a watched-feeds request is queued; onFeedResponse and loadFeeds clear it, and
	 * initSubclass clears it before requesting an unloaded position.
	 */
	private boolean requested = false;

	/**
	 * Saved pinned position; only 0 to 4 have their own loaded flags in EngageCache.
	 */
	protected int selectedPos;
	
	/**
	 * A blank code selects FeedCache.groupItems, and any other code selects the matching
	 * itemsByGroup list.
	 */
	protected String markedAs = "";
	
	
	// Whether the currently selected pinned tab has already been loaded
	private boolean isSelectedTabLoaded(){
		if (selectedPos == 0) {
			return EngageCache.tab0Loaded;
		} else if (selectedPos == 1) {
			return EngageCache.tab1Loaded;
		} else if (selectedPos == 2) {
			return EngageCache.tab2Loaded;
		} else if (selectedPos == 3) {
			return EngageCache.tab3Loaded;
		} else if (selectedPos == 4) {
			return EngageCache.tab4Loaded;
		} else {
			// Positions outside 0 to 4 fall back to position 0's flag.
			return EngageCache.tab0Loaded;
		}

	}
	
	/**
	 * First page only, at offset 0 with an empty cursor; markedAs is refreshed so the filter
	 * matches the current position.
	 */
	private void requestWatchedFeeds(){
		if(!requested) {
			markedAs = EngageUtils.toTypeCode(selectedPos);
			ApiRequests.loadWatchedFeeds(activity, 0, getActivity(), markedAs, "");
			requested = true;
		}
	}
	
	// Marks the currently selected pinned tab as not loaded
	private void clearSelectedTabLoaded(){
		// Unlike isSelectedTabLoaded, a position outside 0 to 4 changes no flag here.
		if (selectedPos == 0) {
			EngageCache.tab0Loaded = false;
		} else if(selectedPos == 1) {
			EngageCache.tab1Loaded = false;
		} else if(selectedPos == 2) {
			EngageCache.tab2Loaded = false;
		} else if(selectedPos == 3) {
			EngageCache.tab3Loaded = false;
		} else if(selectedPos == 4) {
			EngageCache.tab4Loaded = false;
		}
	}
	
	/**
	 * For an unknown code this returns a new empty list that is not stored in itemsByGroup.
	 */
	private ArrayList<FeedItem> tabIndexFor(String markedAs){
		if(markedAs.trim().length() == 0){
			return FeedCache.groupItems;
		}
		
		ArrayList<FeedItem> list = FeedCache.itemsByGroup.get(markedAs);
		if(list == null) list = new ArrayList<FeedItem>();
		return list;
	}
	
	/**
	 * An unloaded position forces a fresh request by clearing requested, even if one is pending;
	 * both branches rebuild with ignoreReload set when offline.
	 */
	@Override
	protected void initSubclass(){
		if (isSelectedTabLoaded()) {
			if(EngageUtils.isNetworkConnected(activity))buildFeedsList(false);
			else buildFeedsList(true);
		} else {
			requested = false;
			requestWatchedFeeds();
			
			if(EngageUtils.isNetworkConnected(activity))buildFeedsList(false);
			else buildFeedsList(true);
		}
	}
	
	/**
	 * Unlike the other feed tabs, selfRef is not assigned here, so buildFeedsList depends on it
	 * being set elsewhere.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		selectedFeedIds = new ArrayList<>();
		
		Context context = getContext();
		SharedPreferences settings = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		// Falls back to position 0 when nothing was saved. selectedPos must be set before
		// clearSelectedTabLoaded, which clears that position's loaded flag so the next initSubclass
		// requests it again.
		selectedPos = settings.getInt("PINNED_SELECTED_POS",0);
		markedAs = EngageUtils.toTypeCode(selectedPos);
		
		Log.d(logTag, "onCreate() - end");
		clearSelectedTabLoaded();
		return feedsLayout; 
	}
	
	
	/**
	 * Clears requested first, then reports only network responses to the activity; activity is
	 * used here without a null check.
	 */
	@Override
	public Response2 onFeedResponse(Request2 req){
		
		Response2 resp = super.onFeedResponse(req);
		
		requested = false;
		if(resp.fromCache) return resp;
		
		Message msg;
		if(resp.isError){
			// Success and failure post the same message kind with the request type, differing
			// only in the second argument.
			msg = activity.handler.obtainMessage(1, req.requestType, 4);
			activity.handler.sendMessage(msg);
		}
		else{
			msg = activity.handler.obtainMessage(1, req.requestType, 3);
			activity.handler.sendMessage(msg);
		}
		
		return resp;
	}

	/**
	 * The cursor sent is the parentTitle of the item just before index, e.g. index 20 uses
	 * feedList.get(19); index 0 sends an empty cursor, and index must not exceed feedList.size().
	 */
	@Override
	protected void requestOlderFeeds(int index, String maxMessageId) {
		if(!requested) {
			markedAs = EngageUtils.toTypeCode(selectedPos);
			String maxId = "";
			if(index != 0){
				FeedItem fItem = feedList.get(index - 1);
				maxId = fItem.parentTitle;
			}
			ApiRequests.loadWatchedFeeds(activity, index, getActivity(), markedAs, maxId);
			requested = true;
		}
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy() - begin" + this);
		
		super.onDestroy();
	}
	
	/**
	 * The read item is removed from FeedCache.primaryFilter, the list onFeedMarkedRead later
	 * checks for emptiness.
	 */
	@Override
	public void onFeedRead(String messageId){
		selectedFeedIds.add(messageId);
		FeedCache.getInstance().removeFromListById(messageId, FeedCache.primaryFilter);
	}
	
	/**
	 * The list depends only on markedAs, so every index yields the selected position's list.
	 */
	@Override
	protected void loadFeedList(int index){
		setFeedList(tabIndexFor(markedAs));
	}

	/**
	 * Gated on a PushService instance existing; navigatedAway suppresses one reload and is then
	 * reset.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		Log.d(logTag, "onResume: " + isAdded());
		if (isAdded()) {
			if(PushService.getInstance() != null && !navigatedAway)
				initSubclass();
			navigatedAway = false;
		}
	}
	
	/**
	 * An unloaded position that has cached items still shows them. Only an unloaded, empty
	 * position shows the large spinner and returns early, before the final spinner hide.
	 */
	@Override
	protected void buildFeedsList(boolean ignoreReload){
        
		if(selfRef == null || selfRef.get() == null) return;
		
		Log.d(logTag, "I am in " + selfRef.get().getClass());
		
		loadFeedList(0);
		
		if(isSelectedTabLoaded()){
			if(feedList != null && !feedList.isEmpty()){
				if(feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				
				super.buildFeedsList(false);	
			}else{
				feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
				feedsLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
				
				activity.showTermsOfServiceIfNeeded();
				
				// Offline, the empty message gets a reload button handled by this fragment;
				// online, the same message shows with view_all and the reload button hidden.
				if(ignoreReload){
					((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
					feedsLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(selfRef.get());
				}else{
					((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
					feedsLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
				}
			}
			
			recyclerView.setVisibility(View.VISIBLE);
		}else{
			if(feedList == null || feedList.isEmpty()) 
			{
				if(feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
				return;
			}
			if(feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
				feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			super.buildFeedsList(false);
		}
		feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
	}
	
	/**
	 * force skips the pending check. totalcount starts at the size of groupItems and, when
	 * markedAs is non-null, becomes the size of the selected list; e.g. 12 cached items send "12"
	 * as the third parameter.
	 */
	@Override
	protected void reloadFeeds(boolean force){
		if(requested && !force) return;
		
		int totalcount = FeedCache.groupItems.size();
		String finalUrl = AppConstants.apiBaseUrl+"feeds/watched.json?all_comments=N&exclude_dm=true";

		markedAs = EngageUtils.toTypeCode(selectedPos);
		
		if(markedAs != null){
			finalUrl += "&marked_as="+markedAs;
			ArrayList<FeedItem> list = tabIndexFor(markedAs);
			totalcount = list.size();
		}
		
		String[] params = new String[] { Engage.userId, "0", totalcount+"", "2","","Y"};
		
		Message msg = activity.handler.obtainMessage(2, -130, -130);
		activity.handler.sendMessage(msg);
		
		// The ids are joined with commas, so ids a and b add &conversation_ids=a,b; an empty set
		// adds nothing.
		if(!EngageCache.conversationIds.isEmpty()){
			finalUrl += "&conversation_ids="+TextUtils.join(",", EngageCache.conversationIds.toArray());
		}
		
		NetworkRequest request = new NetworkRequest(1, "GET", 
				finalUrl, EngageUtils.getSessionCookie(), 
				47, 
				params, EngageCache.communicator, activity, markedAs, 
				1);
		
		
		// Queued through TransactionQManager rather than ApiRequests; requested is set only after
		// queuing.
		TransactionQManager.getInstance().addRoRToQueue2(request);

		requested = true;
	}
	
	@Override
	protected void releaseResources(){
		
	}
	/**
	 * Once reads empty primaryFilter while pinnedFeedCount is non-zero and nothing is pending, the
	 * feed is reloaded with force.
	 */
	@Override
	protected void onFeedMarkedRead(){
		if(FeedCache.primaryFilter != null && FeedCache.primaryFilter.isEmpty() && !requested && EngageCache.pinnedFeedCount != 0){
			reloadFeeds(true);
		}
	}
	
	/**
	 * Runs only when isVersion1294OrLaterLenient passes. Only isEditableFlag items are collected,
	 * with no tab-0 exception, and the ids go to the activity with an empty tag.
	 */
	@Override
	protected void initList(){
		if(EngageUtils.isVersion1294OrLaterLenient(activity) ){
			if(feedList != null && !feedList.isEmpty()){
				for (int i = 0; i < feedList.size(); i++) {
					FeedItem item = feedList.get(i);

					if (!item.isEditableFlag) {
						continue;
					}

					String msgId = item.messageId;

					item.isEditableFlag = false;
					selectedFeedIds.add(msgId);

					FeedCache.extras.put(""+msgId, item);
				}
				activity.applySelectedFeeds(selectedFeedIds, "");
				buildFeedsList(false);
			}
		}
	}

	/**
	 * Scrolls to the top and clears needsRefresh and requested, so initSubclass requests again if
	 * the position is still unloaded.
	 */
	@Override
	protected void loadFeeds(){
		setFeedList(tabIndexFor(markedAs));
		if(recyclerView != null && recyclerView.getLayoutManager() != null)
			recyclerView.getLayoutManager().scrollToPosition(0);
		needsRefresh = false;
		requested = false;
		initSubclass();
	}
	
	/**
	 * The spinner mirrors the loaded flag: on while unloaded, off once loaded.
	 */
	@Override
	protected void refreshIfNeeded(){
		if(swipeRefresh != null) swipeRefresh.setRefreshing(!isSelectedTabLoaded());
	}
}
