/*
 * Shows the what's-new feed in a two-tab feed activity. Tab 0 reads FeedCache.unreadItems and
 * other tabs read feedMain, each tab with its own loaded flag and API calls. Resume and visibility
 * events call initSubclass, which requests the feed when the tab is unloaded and rebuilds the view
 * from the cache. An empty list shows a reload button when offline. A single requested flag blocks
 * overlapping first-page, paging and reload requests; responses and onStop clear it.
 */
package com.ms.engage.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

/**
 * A fragment representing a list of Items.
 */
public class WhatsNewFeedFragment extends FeedsListFragment{
	
	private static final String logTag = WhatsNewFeedFragment.class.getSimpleName();

	/**
	 * Set while a feed request is queued. Cleared by each response and by onStop.
	 */
	private boolean requested = false;

	// Whether the feed for the current tab has already been loaded
	private boolean tabFlag(){
		// Refreshes the activity field as a side effect for callers that read it next.
		activity = getFeedActivity();
		// The condition is (activity != null && tabIndex == 0), so a null activity reads
		// whatsNewAltFlag.
		return activity != null && activity.tabIndex == 0 ? EngageCache.whatsNewTabFlag : EngageCache.whatsNewAltFlag;
	}
	
	/**
	 * No expiry check here: once the tab flag is set, only reloadFeeds or paging fetch again.
	 */
	private void requestFeeds(){

		// Without isAdded() or with getView() null, nothing is requested and lastFragmentClass is reset.
		if(!isAdded() || getView() == null){
			EngageCache.lastFragmentClass = FeedsListActivity.class;
			return;
		}

		if(requested || getFeedActivity() == null) return;

		if(!tabFlag()){
			if(swipeRefresh != null) swipeRefresh.setRefreshing(true);

			// reloadFeeds makes the same two calls with true in place of the false passed here.
			if (activity.tabIndex == 1) { 
				ApiRequests.loadFilteredFeeds(activity, activity, false);
			} else {
				ApiRequests.getWhatsNewFeedsFiltered(activity, activity, false, true);
			}

			requested = true;
		}	
	}
	
	/**
	 * Hides the large spinner when the tab is already loaded; offline builds pass ignoreReload, so
	 * an empty list shows the reload button.
	 */
	@Override
	protected void initSubclass(){
		if(!tabFlag())
			requestFeeds();
		else if (feedsLayout != null)
			feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);

		if(getFeedActivity() != null)
		buildFeedsList(!EngageUtils.isNetworkConnected(activity));
	}

	/**
	 * Caches getActivity() in the activity field and returns null while detached.
	 */
	public BaseFeedListActivity getFeedActivity(){
		if(activity == null)
			activity = (BaseFeedListActivity) getActivity();
		return activity;	 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// selfRef must be set before buildFeedsList draws anything, and it serves as the reload
		// button's click listener.
		selfRef = new WeakReference<FeedsListFragment>(this);
		selectedFeedIds = new ArrayList<>();
		
		Log.d(logTag, "onCreate() - end");
		
		return feedsLayout;
	}
	
	/**
	 * requested is cleared before either early return, so detached or cached responses still
	 * unblock later requests.
	 */
	@Override
	public Response2 onFeedResponse(Request2 req){
		
		Response2 resp = super.onFeedResponse(req);
		
		requested = false;
		
		activity = getFeedActivity();
		if(activity == null) return resp;
		
		if(resp.fromCache) 
			return resp;
		
		// Network responses only: message 1 carries the request type, with 4 on error and 3
		// otherwise.
		Message msg = activity.handler.obtainMessage(1, req.requestType, resp.isError ? 4 : 3);
		activity.handler.sendMessage(msg);
		 
		return resp;
	}
	
	/**
	 * Redraws at once only when the view already exists; while feedsLayout is null nothing is
	 * drawn.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		
		if(this.activity == null)
			this.activity = (BaseFeedListActivity) getActivity();

        if(this.activity != null && feedsLayout != null)
            buildFeedsList(!EngageUtils.isNetworkConnected(this.activity));
	}

	/**
	 * Paging ignores the loaded flag; tab 1 pages by offset and cursor through getFeedsByOffset,
	 * and other tabs page through getWhatsNewFeeds.
	 */
	@Override
	protected void requestOlderFeeds(int index, String maxId) {
		if(requested || getFeedActivity() == null) return;

		if (activity.tabIndex == 1) { 
			ApiRequests.getFeedsByOffset(activity, index, maxId);
		} else {
			ApiRequests.getWhatsNewFeeds(activity, index, maxId, true);
		}
		requested = true;
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy() - begin" + this);
		super.onDestroy();
	}
	
	/**
	 * Removes the item from unreadItems, the tab-0 list, whichever tab is showing;
	 * onFeedMarkedRead watches that list.
	 */
	@Override
	public void onFeedRead(String messageId){
		selectedFeedIds.add(messageId);
		FeedCache.getInstance().removeFromListById(messageId, FeedCache.unreadItems);
	}
	
	@Override
	protected void loadFeedList(int index){
		setFeedList(index == 0 ? FeedCache.unreadItems : FeedCache.feedMain);
	}

	/**
	 * Requires a PushService instance; navigatedAway skips one reload and is reset either way.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(isAdded()){
			if (PushService.getInstance() != null && !navigatedAway) {
				initSubclass();
			}
			navigatedAway = false;
		}
	}
	
	/**
	 * Checks PushService.running, whereas onResume checks for an instance.
	 */
	@Override
	public void setUserVisibleHint(boolean visible){
		super.setUserVisibleHint(visible);
		if(activity == null)
			activity = (BaseFeedListActivity) getActivity();
		
		if(activity != null && visible && PushService.running) 
			initSubclass();
	}
	
	/**
	 * Clearing requested lets a later start request again if no response came.
	 */
	@Override
	public void onStop() {
		super.onStop();
		requested = false;
	}

	/**
	 * Needs a non-null activity. With the tab loaded, the list view is made visible and the
	 * spinner hidden whether or not items exist; an unloaded tab goes to updateEmptyState with
	 * whether a request is pending.
	 */
	@Override
	protected void buildFeedsList(boolean ignoreReload){
        
		if(selfRef == null || selfRef.get() == null) return;
		
		Log.d(logTag, "I am in " + selfRef.get().getClass());
		
		loadFeedList(activity.tabIndex);
	
		if(tabFlag()){
			if(feedList != null && !feedList.isEmpty()){
				if(feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				
				super.buildFeedsList(false);
			}else{
				feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
				feedsLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
				activity.showTermsOfServiceIfNeeded();
				// Offline, the message comes with a reload button handled by this fragment;
				// online, tab 0 shows the HTML message and other tabs the plain one with view_all
				// hidden.
				if(ignoreReload){
					((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
					feedsLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(selfRef.get());
				}else{
					if(activity.tabIndex == 0) 
						((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(Html.fromHtml(getString(StringResourceIds.empty_whats_new_list_msg)));
					else{
						((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
						feedsLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
					}
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
				}
			}
			recyclerView.setVisibility(View.VISIBLE);
			feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		}else{
			updateEmptyState(requested);
		}
	}
	 
	
	/**
	 * Bypasses the loaded-flag and empty-state checks of this class's buildFeedsList.
	 */
	@Override
	public void onFeedsLoaded(boolean ignoreReload){
		super.buildFeedsList(ignoreReload);
	}
	
	/**
	 * force skips the pending check; message 2 is posted before the first page is requested again,
	 * and needsRefresh is cleared.
	 */
	@Override
	protected void reloadFeeds(boolean force){
		if(requested && !force) return;
		
		activity = getFeedActivity();
		if(activity == null) return;

		Message msg = activity.handler.obtainMessage(2, -130, -130);
		activity.handler.sendMessage(msg);
		if (activity.tabIndex == 1) { 
			ApiRequests.loadFilteredFeeds(activity, activity, true);
		} else {
			ApiRequests.getWhatsNewFeedsFiltered(activity, activity, true, true);
		}

		requested = true;
		needsRefresh = false;
	}
	
	@Override
	protected void releaseResources(){
		
	}
	
	/**
	 * Once reads empty unreadItems while whatsNewFeedCount is non-zero and nothing is pending, the
	 * feed is reloaded with force.
	 */
	@Override
	protected void onFeedMarkedRead(){
		if(FeedCache.unreadItems != null && FeedCache.unreadItems.isEmpty() && 
				!requested && EngageCache.whatsNewFeedCount != 0){
			reloadFeeds(true);
		}
			
	}

	/**
	 * On tab 0 every item, elsewhere only isEditableFlag items, is unflagged and stored in
	 * FeedCache.extras by id; e.g. on tab 1 with two of five items flagged, two ids are added
	 * before they go to the activity as "tab4".
	 */
	@Override
	protected void initList(){
		if(feedList != null && !feedList.isEmpty()){
			for (int i = 0; i < feedList.size(); i++) {
				FeedItem item = feedList.get(i);

				if (item.isEditableFlag || activity.tabIndex== 0) {
					String msgId = item.messageId;

					item.isEditableFlag = false;
					selectedFeedIds.add(msgId);

					FeedCache.extras.put(""+msgId, item);
				}
			}
			if(activity.tabIndex == 0)
				isLoading = false;
			activity.applySelectedFeeds(selectedFeedIds, "tab4");
			buildFeedsList(false);
		}
	}
	
	/**
	 * Reads the activity field directly, so it must already be set.
	 */
	@Override
	protected void loadFeeds(){
		loadFeedList(activity.tabIndex);
		buildFeedsList(false);
	}

	/**
	 * Turns the spinner off only once the tab flag is set.
	 */
	@Override
	protected void refreshIfNeeded(){
		if(swipeRefresh != null && tabFlag())
			swipeRefresh.setRefreshing(false);
	}
}
