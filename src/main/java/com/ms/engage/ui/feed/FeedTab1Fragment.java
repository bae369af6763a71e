/*
 * Shows one of two feed lists inside a BaseFeedListActivity host, picked by the host's tabIndex.
 * Tab 1 requests regular feeds and any other index requests published what's-new feeds. Tab 0
 * reads FeedCache.primaryFilter and any other index reads primaryItems. onResume,
 * setUserVisibleHint and onAttach lead into initSubclass or buildFeedsList, which fetch when
 * needed and then render either the list or an empty panel through updateEmptyView. The
 * requestPending flag keeps a second fetch from starting until a response or onPause clears it.
 * The host is cached lazily in the inherited activity field.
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
import com.ms.engage.database.RequestTimestampStore;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ApiRequests;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

public class FeedTab1Fragment extends FeedsListFragment {
	
	private static final String TAG8 = FeedTab1Fragment.class.getSimpleName();
	/**
	 * Set by every fetch path and cleared by onFeedResponse and onPause. requestFeeds,
	 * requestOlderFeeds and unforced reloadFeeds do nothing while it is set, and updateEmptyView
	 * hands it to updateEmptyState.
	 */
	private boolean requestPending = false;

	/**
	 * Also caches the host as a side effect. With no host it falls back to feedEnabled. A false
	 * result makes initSubclass fetch and keeps refreshIfNeeded from stopping the spinner.
	 */
	private boolean isTabEnabled(){
		activity = getFeedActivity();
		if((activity!= null) && activity.tabIndex == 0){
			return EngageCache.whatsNewEnabled;
		} else {
			return EngageCache.feedEnabled;
		}
	}

	private void requestFeeds() {
		// When this class is recorded as the active feed class, the marker is reset to
		// FeedsListActivity and nothing is requested, so only this one call is skipped.
		if(!isAdded() || (EngageCache.activeFeedClass == FeedTab1Fragment.class)){
			EngageCache.activeFeedClass = FeedsListActivity.class;
		} else if (!requestPending && (getFeedActivity()!=null) && !activity.hasNotificationIntent()) {
			// From initSubclass the tab flag is normally already false, so there the primary team
			// expiry does not decide whether to fetch.
			if(RequestTimestampStore.getInstance(activity).isPrimaryTeamExpired() || (!isTabEnabled())) {
				if(swipeRefresh!=null) {
					swipeRefresh.setRefreshing(true);
				}
				if(activity.tabIndex == 1) {
					ApiRequests.getFeeds(activity, activity, 0, 304, "");
				} else {
					ApiRequests.getWhatsNewPublishedFeeds(activity, activity, 0, 305, "");
				}
				requestPending = true;
			}
		}
	}

	@Override
	protected void initSubclass() {
		if(!isTabEnabled()) {
			requestFeeds();
		} else {
				if (feedsLayout != null) {
					feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
				}
		}
		if(getFeedActivity()!=null) {
			buildFeedsList(!EngageUtils.isNetworkConnected(activity));
		}
	}
	
	/**
	 * Returns null before attachment, and keeps returning the cached host after that.
	 */
	public BaseFeedListActivity getFeedActivity(){
		if(null == activity) {
			activity = (BaseFeedListActivity) getActivity();
		}
		return activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		// updateEmptyView returns early until selfRef is set.
		selfRef = new WeakReference<>(this);
		// Each new view starts an empty selection list, which onFeedRead and initList append to.
		selectedFeedIds = new ArrayList<>();
		Log.d(TAG8, "onCreate() - end");
		return feedsLayout;
	}
	
	@Override
	public Response2 onFeedResponse(Request2 request2) {
		final Response2 response = super.onFeedResponse(request2);
		// Cleared before the host lookup, so a response that arrives with no host still unblocks
		// later fetches.
		requestPending = false;
		activity = getFeedActivity();
		if(null == activity) return response;
		// Only network responses post message 1 to the host handler. arg1 is the request type,
		// and arg2 is 4 on an error or 3 otherwise.
		if (!response.fromCache) {
			Message m = activity.handler.obtainMessage(1, request2.requestType, response.isError ? 4 : 3);
			activity.handler.sendMessage(m);
		}
		return response;
	}
	
	@Override
	public void onAttach(Context activity1) {
		super.onAttach(activity1);
		// The list is only built here when a layout already exists; otherwise initSubclass does it
		// later.
		if(null == activity) {
			activity = (BaseFeedListActivity) getActivity();
		}
        if((null != activity) && (feedsLayout != null)) {
            buildFeedsList(!EngageUtils.isNetworkConnected(activity));
        }
	}

	/**
	 * Reloads feedList for the given index. When the tab flag is true it shows either the empty
	 * panel or the populated list, and in both cases it reveals the recycler and hides the
	 * progress. When the flag is false, the pending state goes to updateEmptyState.
	 */
	protected void updateEmptyView(boolean offline , int index){
		if(selfRef!=null && selfRef.get()!=null){
			Log.d(TAG8, "I am in "+selfRef.get().getClass());
			loadFeedList(index);
          	if(isTabEnabled()) {
				if ((feedList == null) || (feedList.isEmpty())) {
					feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
					feedsLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
					activity.showTermsOfServiceIfNeeded();
	                // Offline empties get a reload button whose clicks go to this fragment through
	                // selfRef.
	                if(offline){
	                	((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
						feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
	            		feedsLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(selfRef.get());
	                } else {
						// Tab 0 shows an HTML-formatted message. Other tabs show the plain one and
						// hide view_all.
						if(index == 0){
							((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(Html.fromHtml(getString(StringResourceIds.empty_whats_new_list_msg)));
						} else {
							((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
							feedsLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
						}
						feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
	                }
				} else {
					if (feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
						feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
					}
					// Calls the superclass builder directly, because this class's buildFeedsList
					// leads back into updateEmptyView.
					super.buildFeedsList(false);
				}
				recyclerView.setVisibility(View.VISIBLE);
				feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
			} else {
	            updateEmptyState(requestPending);
			}
		}
	}

	@Override
	protected void requestOlderFeeds(int page_no, String msgId) {
		// Paging reuses request types 304/305 and the same tab choice, but skips the added,
		// notification-intent and expiry checks.
		if(!requestPending && (getFeedActivity()!=null)) {
			if(activity.tabIndex == 1) {
				ApiRequests.getFeeds(activity, activity, page_no, 304, msgId);
			} else {
				ApiRequests.getWhatsNewPublishedFeeds(activity, activity, page_no, 305, msgId);
			}
			requestPending = true;
		}
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG8, "onDestroy() - begin" + this);
		super.onDestroy();
	}
	
	@Override
	public void onFeedRead(String id) {
		// The id is removed from primaryFilter only, so primaryItems still holds it.
		selectedFeedIds.add(id);
		FeedCache.getInstance().removeFromListById(id, FeedCache.primaryFilter);
	}

	@Override
	protected void loadFeedList(int index) {
		setFeedList(index == 0 ? FeedCache.primaryFilter : FeedCache.primaryItems);
	}

	@Override
	protected void releaseResources() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if(isAdded()) {
        	// Skips initSubclass once after navigating away. The flag is then reset, so the
        	// following resume reloads.
        	if((PushService.getInstance() != null) && !navigatedAway){
				initSubclass();
        	}
        	navigatedAway = false;
        }
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(null == activity) {
			activity = (BaseFeedListActivity) getActivity();
		}
		if((activity!=null) && isVisibleToUser && PushService.running) {
			initSubclass();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Lets the next resume or visibility change fetch again even if an earlier request has not
		// answered.
		requestPending = false;
	}
	
	@Override
	protected void buildFeedsList(boolean offline) {
		// Reads activity.tabIndex directly, so the host must already be set.
		updateEmptyView(offline,activity.tabIndex);
	}
	
	@Override
	public void onFeedsLoaded(boolean offline) {
		// Skips the empty-panel logic and builds the list straight away.
		super.buildFeedsList(offline);
	}
	
	@Override
	protected void reloadFeeds(boolean force) {
		// force bypasses the pending guard. onFeedMarkedRead relies on this.
		if(!requestPending || force) {
			activity = getFeedActivity();
			if(activity == null) return;
			// Posts message 2 with both arguments -130 before requesting. The reload types 309/310
			// differ from the 304/305 used for normal fetches.
			Message m = activity.handler.obtainMessage(2, -130, -130);
			activity.handler.sendMessage(m);
			if(activity.tabIndex == 1) {
				ApiRequests.getFeeds(activity, activity, 0, 309, "");
			} else {
				ApiRequests.getWhatsNewPublishedFeeds(activity, activity, 0, 310, "");
			}
			requestPending = true;
			needsRefresh = false;
		}
	}
	
	@Override
	protected void onFeedMarkedRead() {
		// Reloads only when primaryFilter exists and is empty, nothing is pending, and
		// pendingRefresh is nonzero.
		if((FeedCache.primaryFilter!= null) && FeedCache.primaryFilter.isEmpty() && (!requestPending) && (EngageCache.pendingRefresh != 0 )) {
			reloadFeeds(true);
		}
	}

	@Override
	protected void initList() {
		// An empty or null list does nothing, not even the host callback. For example, on tab 1
		// with three items where only the second has isEditableFlag, one id is recorded; on tab 0
		// all three are.
		if ((feedList != null) && !feedList.isEmpty()) {
    		for(int i=0;i<feedList.size();i++) {
    			FeedItem feedItem = feedList.get(i);
    			if(feedItem.isEditableFlag || activity.tabIndex == 0) {
        			String _id = feedItem.messageId;
        			feedItem.isEditableFlag = false;
        			selectedFeedIds.add(_id);
        			FeedCache.extras.put(_id+"", feedItem);
    			}
    		}
			if(activity.tabIndex == 0){
				isLoading = false;
			}

    		// The collected ids go to the host tagged "tab1", and then the list is rebuilt.
    		activity.applySelectedFeeds(selectedFeedIds, "tab1");
    		buildFeedsList(false);
		}
	}

	@Override
	protected void loadFeeds() {
		// buildFeedsList loads the list again through updateEmptyView.
		loadFeedList(activity.tabIndex);
		buildFeedsList(false);
	}

	@Override
	protected void refreshIfNeeded() {
		if(swipeRefresh == null) {
			return;
		}

		// With the flag false, the spinner started by requestFeeds keeps running.
		if(isTabEnabled())
			swipeRefresh.setRefreshing(false);
	}
}
