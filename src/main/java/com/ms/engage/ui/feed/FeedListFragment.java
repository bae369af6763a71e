/*
 * Shows the unread feed items held in FeedCache.unreadItems, fetches the filtered feed when
 * EngageCache.cacheReady is false, pages older items and reloads once every unread item has been
 * read. Lifecycle hooks (onResume, setUserVisibleHint, onAttach) lead into initSubclass, which
 * either issues a fetch or hides the large progress view, then rebuilds the list. buildFeedsList
 * copies the cache into feedList and then shows one of three things: the empty-state view, the
 * normal list, or the loading state, depending on cache readiness. requestFeeds, requestOlderFeeds
 * and reloadFeeds set loadRequested, and onFeedResponse and onStop clear it; reloadFeeds ignores
 * it when the page is visible.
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
 * List fragment backed by FeedCache.unreadItems. loadRequested allows at most one outstanding
 * fetch. It is set when a request is issued and cleared by onFeedResponse or onStop.
 */
public class FeedListFragment extends FeedsListFragment {

	private static final String logTag               = FeedListFragment.class.getSimpleName();
	private              boolean loadRequested       = false;
	/**
	 * Set together with the filtered fetch in requestFeeds, and cleared only by handleMessage, so
	 * the list refreshes at most once for each such fetch.
	 */
	protected            boolean fetchPending        = false;

	/**
	 * This refreshes the activity field through getFeedActivity as a side effect, then reports
	 * EngageCache.cacheReady. Callers rely on activity being set afterwards.
	 */
	private boolean isCacheReady(){
		activity = getFeedActivity();
		return EngageCache.cacheReady;
	}
	
	/**
	 * A filtered fetch starts only when isAdded() holds, getView() is non-null, no request is outstanding, an
	 * activity is available and the cache is not yet ready.
	 */
	private void requestFeeds(){
		// Without an attached fragment and a view, no fetch is made; the only effect is recording
		// FeedsListActivity in EngageCache.feedActivityClass.
		if(!isAdded() || getView() == null){
			EngageCache.feedActivityClass = FeedsListActivity.class;
			return;
		}
		if(loadRequested){
			return;
		}

		// When getFeedActivity returns non-null, isCacheReady leaves that same activity in the
		// field, so activity is non-null in the request call below.
		if(getFeedActivity() == null || isCacheReady()){
			return;
		}
		if(swipeRefresh != null){
			swipeRefresh.setRefreshing(true);
		}
		fetchPending = true;
		ApiRequests.getWhatsNewFeedsFiltered(activity, activity, false, false);
		loadRequested = true;
	}
	
	
	@Override
	protected void initSubclass() {
		// A cache that is not ready triggers a fetch, and the spinner stays up. A ready cache
		// hides the spinner right away. Either way the list is built, passing true when there is
		// no network connection.
		if(!isCacheReady()){
			requestFeeds();
		}else if(feedsLayout != null){
			feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		}		
		if(getFeedActivity() != null){
			buildFeedsList(!EngageUtils.isNetworkConnected(activity));
		}
	}
	
	/**
	 * Resolves the activity lazily from getActivity() and keeps it. The result can still be null, so callers
	 * must check it.
	 */
	public BaseFeedListActivity getFeedActivity(){
		if(activity == null){
			activity = (BaseFeedListActivity)getActivity();			
		}
		return activity;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle saved) {
		super.onCreateView(layoutInflater, group, saved);
		// buildFeedsList returns at once while selfRef is null, so no list can be built until this
		// line has run.
		selfRef = new WeakReference<FeedsListFragment>(this);
		selectedFeedIds=new ArrayList<String>();
		Log.d(logTag, "onCreate() - end");
		return feedsLayout;
	}

	@Override
	public Response2 onFeedResponse(Request2 connectionRequest){
		Response2 response2= super.onFeedResponse(connectionRequest);
		// Cleared before the activity check, so a later fetch can start even when the fragment has
		// lost its activity.
		loadRequested = false;
		activity = getFeedActivity();
		if(activity == null){
			return response2;
		}

		// Cached responses post nothing. Only network results notify the handler, with arg1
		// carrying the request type.
		if(!response2.fromCache){
			boolean isError = response2.isError;
			// arg2 is 4 on an error and 3 otherwise
			Message m2=activity.handler.obtainMessage(1, connectionRequest.requestType, isError ? 4 : 3);
			activity.handler.sendMessage(m2);
		}
		return response2;
	}

	@Override
	public void onAttach(Context paramActivity) {
		super.onAttach(paramActivity);
		if(activity == null){
			activity = (BaseFeedListActivity)getActivity();
		}
		// On a re-attach after the view exists, the list is rebuilt; on the first attach
		// feedsLayout is still null and this is skipped.
		if(activity != null && feedsLayout != null) buildFeedsList(!EngageUtils.isNetworkConnected(activity));
	}

	@Override
	public void handleMessage(Message message) {
		// Refreshes only for a message with what 1 and arg1 61 that arrives while a filtered fetch
		// is pending and no unread items remain. Every message still goes on to the parent
		// handler.
		if(message.what == 1 && message.arg1 == 61 && fetchPending && FeedCache.unreadItems.isEmpty()){
			getFeedActivity().refreshFeedsList();
			fetchPending = false;
		}
		super.handleMessage(message);
	}

	@Override
	protected void requestOlderFeeds(int fetchNext, String msgId){
		// Unlike requestFeeds, this checks neither cache readiness nor the view and does not touch
		// the swipe spinner.
		if(loadRequested || getFeedActivity() == null){
			return;
		}
		
		ApiRequests.getWhatsNewFeedsPage(activity, fetchNext, msgId, false);
		loadRequested = true;
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy() - begin" + this);
		super.onDestroy();
	}


	@Override
	public void onFeedRead(String msgId) {
		// Removing the id from unreadItems means the next loadFeedList no longer shows this item.
		selectedFeedIds.add(msgId);
		FeedCache.getInstance().removeFromListById(msgId, FeedCache.unreadItems);
	}

	@Override
	protected void loadFeedList(int fetchNext) {
		// fetchNext is ignored; the whole unread list is always used.
		setFeedList(FeedCache.unreadItems);
	}

	@Override
	public void onFeedsLoaded(boolean isNetworkPresent) {
		// Calls the parent's buildFeedsList directly, which skips this class's empty-state and
		// cache-ready handling.
		super.buildFeedsList(isNetworkPresent);
	}

	@Override
	protected void onFeedMarkedRead() {
		// A reload happens only when the unread list exists and is empty, no request is
		// outstanding, and EngageCache.pendingLoadCount is non-zero.
		if(FeedCache.unreadItems == null || !FeedCache.unreadItems.isEmpty() || loadRequested || EngageCache.pendingLoadCount == 0){
			return;
		}
		reloadFeeds(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isAdded()){
			if(PushService.getInstance() != null && !navigatedAway){
				initSubclass();
			}
			// navigatedAway suppresses exactly one re-init and is cleared whenever isAdded() holds.
			navigatedAway = false;
		}
	}

	@Override
	protected void refreshIfNeeded() {
		// The spinner is stopped only once the cache is ready; otherwise it keeps spinning.
		if(swipeRefresh == null || !isCacheReady()){
			return;
		}
		swipeRefresh.setRefreshing(false);
	}
	
	@Override
	protected void reloadFeeds(boolean isVisibleToUser){
		// A visible page reloads even while a request is outstanding. A hidden one does not.
		if(loadRequested && !isVisibleToUser) return;

		activity = getFeedActivity();
		if(activity == null) return;

		// Posts what 2 with -130 in both args to the activity handler before the forced filtered
		// fetch is issued.
		Message message = activity.handler.obtainMessage(2, -130, -130);
		activity.handler.sendMessage(message);
		ApiRequests.getWhatsNewFeedsFiltered(activity, activity, true, false);
		loadRequested = true;
		needsRefresh = false;
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (activity == null) {
			activity = (BaseFeedListActivity) getActivity();
		}
		// Re-initialises only while the page is visible and PushService.running is true.
		if (activity != null && isVisibleToUser && PushService.running) {
			initSubclass();
		}
	}

	@Override
	protected void buildFeedsList(boolean networkNotPresent) {
		if(selfRef == null || selfRef.get() == null){
			return;
		}
		Log.d(logTag, "I am in " + selfRef.get().getClass());
		loadFeedList(0);
		// With a ready cache, an empty feedList shows the empty-state layout and a non-empty one
		// shows the list. Both paths then show recyclerView and hide the large progress view.
		if(isCacheReady()){
			if(feedList == null || feedList.isEmpty()){
				feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
				feedsLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
				activity.updateEmptyView();
				// Offline, the label reads empty_feed_list_msg and a reload control appears, with
				// its clicks going to this fragment. Online, the label shows the HTML message and
				// the reload control is hidden.
				if(networkNotPresent){
					((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
					feedsLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(selfRef.get());
				}else{
					((TextView)feedsLayout.findViewById(ViewIds.empty_list_label)).setText(Html.fromHtml(getString(StringResourceIds.empty_whats_new_list_msg)));
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
				}
			}else{
				if(feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility()==View.VISIBLE)
					feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				super.buildFeedsList(false);
			}
			recyclerView.setVisibility(View.VISIBLE);
			feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		}else{
			// With the cache not ready, the loading or empty state depends on whether a fetch is
			// outstanding.
			updateEmptyState(loadRequested);
		}
	}

	@Override
	protected void initList() {
		if (feedList == null || feedList.isEmpty()) {
			return;
		}

		// Each item has its edit flag cleared, its id appended to selectedFeedIds and is stored in
		// FeedCache.feedsById under its id as a string.
		for (int i = 0; i < feedList.size(); i++) {
			FeedItem temp = feedList.get(i);
			boolean isEditable = temp.isEditableFlag;
			String msgId = temp.messageId;
			temp.isEditableFlag = false;
			selectedFeedIds.add(msgId);
			FeedCache.feedsById.put("" + msgId, temp);
		}

		// isLoading is reset only when the activity is on tab 0.
		if (activity.tabIndex == 0) {
			isLoading = false;
		}

		// selectedFeedIds is an ArrayList that is not cleared here, so a second call passes each
		// id again.
		activity.applySelectedFeeds(selectedFeedIds,
				"tab4");
		buildFeedsList(false);
	}

	@Override
	protected void loadFeeds() {
		loadFeedList(0);
		buildFeedsList(false);
	}

	@Override
	public void onStop() {
		// Runs after the parent's onStop.
		super.onStop();
		// Lets a new fetch start after onStop even if no response arrived.
		loadRequested = false;
	}
}
