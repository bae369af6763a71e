/*
 * Shows one of two secondary feed lists in a BaseFeedListActivity host, picked by tabIndex. Tab 1
 * requests followed discussions and any other index requests sent feeds. Tab 0 reads
 * FeedCache.secondaryFilter and any other index reads secondaryItems. initSubclass, reached from
 * onResume and setUserVisibleHint, fetches when the tab flag is false and then rebuilds.
 * buildFeedsList itself renders either the list or an empty panel. A requestPending flag keeps
 * fetches from overlapping until a response or onPause clears it, and the host is cached lazily in
 * the inherited activity field.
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

public class FeedTab3Fragment extends FeedsListFragment {
	
	private static final String TAG9 = FeedTab3Fragment.class.getSimpleName();
	/**
	 * Set by requestFeeds, requestOlderFeeds and reloadFeeds, and cleared by onFeedResponse and
	 * onPause. Unforced fetches are dropped while it is set.
	 */
	private boolean requestPending = false;
	
	/**
	 * Caches the host as a side effect. With no host it falls back to otherTabEnabled.
	 */
	private boolean isTabEnabled(){
		activity = getFeedActivity();
		if((activity != null) && activity.tabIndex == 0){
			return EngageCache.groupTabEnabled;
		} else {
			return EngageCache.otherTabEnabled;	
		}
	}

	private void requestFeeds() {
		// When this class is the recorded active feed class, the marker is reset and nothing is
		// fetched, so only this call is skipped.
		if(!isAdded() || (EngageCache.activeFeedClass == FeedTab3Fragment.class)){
			EngageCache.activeFeedClass = FeedsListActivity.class;
		} else if (!requestPending && (getFeedActivity()!=null)) {
			// There is no notification-intent check here. A secondary team expiry or a false tab
			// flag fetches with type 306 for followed discussions on tab 1, or type 307 for sent
			// feeds otherwise.
			if(RequestTimestampStore.getInstance(activity).isSecondaryTeamExpired() || (!isTabEnabled())) {
				if(swipeRefresh!=null) {
					swipeRefresh.setRefreshing(true);
				}
				if(activity.tabIndex == 1) {
					ApiRequests.loadAllFollowedDiscussions(activity, activity, 0, 306, "");
				} else {
					ApiRequests.getSentFeeds(activity, activity, 0, 307, "");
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
	 * Returns null before attachment and the cached host afterwards.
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
		// buildFeedsList does nothing until selfRef is set here.
		selfRef = new WeakReference<>(this);
		// Each new view starts an empty selection list, which onFeedRead and initList fill.
		selectedFeedIds = new ArrayList<>();
		Log.d(TAG9, "onCreate() - end");
		return feedsLayout;
	}
	
	@Override
	public Response2 onFeedResponse(Request2 request2) {
		final Response2 response = super.onFeedResponse(request2);
		// Cleared even for cached responses and when the host has gone.
		requestPending = false;
		// The host is resolved only for network responses, which post message 1. arg1 is the
		// request type, and arg2 is 4 on an error or 3 otherwise.
		if(!response.fromCache) {
			activity = getFeedActivity();
			if(null == activity) return response;
			Message m = activity.handler.obtainMessage(1, request2.requestType, response.isError ? 4 : 3);
			activity.handler.sendMessage(m);
		}
		return response;
	}
	
	@Override
	public void onAttach(Context activity1) {
		super.onAttach(activity1);
		// The list is rebuilt right away only when an earlier layout still exists.
		if(null == activity) {
			activity = (BaseFeedListActivity) getActivity();
		}
        if((null != activity) && (feedsLayout != null)) {
            buildFeedsList(!EngageUtils.isNetworkConnected(activity));
        }
	}
	
	@Override
	protected void requestOlderFeeds(int page_no, String msgId) {
		// Older pages pass page_no and msgId with the same types as the first fetch. There is no
		// added or expiry check.
		if(!requestPending && (getFeedActivity()!=null)) {
			if(activity.tabIndex == 1) {
				ApiRequests.loadAllFollowedDiscussions(activity, activity, page_no, 306, msgId);
			} else {
				ApiRequests.getSentFeeds(activity, activity, page_no, 307, msgId);
			}
			requestPending = true;
		}
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG9, "onDestroy() - begin" + this);
		super.onDestroy();
	}
	
	@Override
	public void onFeedRead(String id) {
		selectedFeedIds.add(id);
		// Removes the id from secondaryFilter only, so secondaryItems keeps it.
		FeedCache.getInstance().removeFromListById(id, FeedCache.secondaryFilter);
	}
	
	@Override
	protected void loadFeedList(int index) {
		setFeedList(index == 0 ? FeedCache.secondaryFilter : FeedCache.secondaryItems);
	}

	@Override
	protected void releaseResources() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if(isAdded()) {
        	// One resume after navigating away skips initSubclass, and then the flag is reset.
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
		// Becoming visible reinitialises only while PushService reports running.
		if((activity!=null) && isVisibleToUser && PushService.running) {
			initSubclass();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Lets a later resume fetch again even if an earlier request has not answered.
		requestPending = false;
	}
	
	@Override
	protected void buildFeedsList(boolean offline) {
			// Reloads feedList for the current tab first. With the flag true it shows either the
			// empty panel or the list. With the flag false, the pending state goes to
			// updateEmptyState.
			if(selfRef!=null && selfRef.get()!=null){
				Log.d(TAG9, "I am in "+selfRef.get().getClass());
				loadFeedList(activity.tabIndex);
	          	if(isTabEnabled()){
					if ((feedList == null) || (feedList.isEmpty())) {
						feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
						feedsLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
						activity.showTermsOfServiceIfNeeded();
		                // The offline empty panel shows a reload button whose clicks go to this
		                // fragment.
		                if(offline) {
		                	((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
							feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
		            		feedsLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(selfRef.get());
		                } else {
		                	// Tab 0 uses an HTML message. Other tabs use plain text and hide
		                	// view_all.
		                	if( activity.tabIndex == 0){
								((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(Html.fromHtml(getString(StringResourceIds.empty_whats_new_list_msg)));
							} else {
								((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
								feedsLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
							}
							feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
		                }
						recyclerView.setVisibility(View.VISIBLE);
						feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					} else {
						if (feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
							feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
						}
						// Progress is hidden and the recycler shown before the superclass fills
						// it.
						feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						// Calls the superclass builder, since calling this override here would
						// recurse.
						super.buildFeedsList(false);
					}
				} else {
		            updateEmptyState(requestPending);
				}
		}
	}
	
	@Override
	public void onFeedsLoaded(boolean offline) {
		// Builds directly, skipping the empty-panel logic.
		super.buildFeedsList(offline);
	}
	
	@Override
	protected void reloadFeeds(boolean force) {
		// Unlike the primary tab, this also requires the fragment to be added. force skips only
		// the pending check.
		if((!requestPending || force) && isAdded()) {
			requestPending = true;
			activity = getFeedActivity();
			if(activity == null) return;
			// Message 2 with both arguments -130 is posted before the request. The reload types
			// 311/312 differ from the 306/307 used by normal fetches.
			Message m = activity.handler.obtainMessage(2, -130, -130);
			activity.handler.sendMessage(m);
			if(activity.tabIndex == 1) {
				ApiRequests.loadAllFollowedDiscussions(activity, activity, 0, 311, "");
			} else {
				ApiRequests.getSentFeeds(activity, activity, 0, 312, "");
			}
			requestPending = true;
			needsRefresh = false;
		}
	}
	
	@Override
	protected void onFeedMarkedRead() {
		// Forces a reload when the filter list is empty, nothing is in flight and secondaryPendingRefresh
		// is nonzero.
		if(FeedCache.secondaryFilter.isEmpty() && (!requestPending) && (EngageCache.secondaryPendingRefresh != 0)) {
			reloadFeeds(true);
		}
	}

	@Override
	protected void initList() {
		// A null or empty list does nothing, not even the host callback.
		if ((feedList != null) && (!feedList.isEmpty())) {
    		for(int i=0;i<feedList.size();i++) {
    			FeedItem feedItem = feedList.get(i);
    			// Takes items flagged editable, or every item on tab 0. For example, with three
    			// items where only the first is flagged, tab 1 records one id and tab 0 records
    			// three.
    			if(feedItem.isEditableFlag || activity.tabIndex == 0) {
        			String _id = feedItem.messageId;
        			// Clearing the flag means a later initList on tab 1 skips this item.
        			feedItem.isEditableFlag = false;
        			selectedFeedIds.add(_id);
        			FeedCache.extras.put(_id+"", feedItem);
    			}
    		}
			if(activity.tabIndex == 0){
				isLoading = false;
			}

    		// The ids go to the host tagged "tab3", and then the list is rebuilt.
    		activity.applySelectedFeeds(selectedFeedIds, "tab3");
    		buildFeedsList(false);
		}
	}

	@Override
	protected void loadFeeds() {
		// Unlike buildFeedsList, this resolves the host first, but it assumes the lookup
		// succeeds.
		loadFeedList(getFeedActivity().tabIndex);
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
