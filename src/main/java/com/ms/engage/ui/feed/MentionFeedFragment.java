/*
 * Shows the mentions list inside a two-tab feed activity, and activity.tabIndex picks the cached
 * list, the loaded flag and the API call. Lifecycle callbacks and setUserVisibleHint lead to
 * initSubclass. It asks for mentions when the tab is unloaded and then rebuilds the view from the
 * cache. buildFeedsList then shows the list, an empty message with an optional reload button, or
 * hands off to updateEmptyState. The requested flag is the only guard against overlapping calls:
 * every path that issues a request sets it, and onFeedResponse and onStop clear it.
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
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

/**
 * A fragment representing a list of Items.
 */
public class MentionFeedFragment extends FeedsListFragment{

	/**
	 * Set while a mentions request is queued. Cleared by each response and by onStop.
	 */
	private boolean requested = false;
	
	private static final String logTag = MentionFeedFragment.class.getSimpleName();

	// Whether the mention feed for the current tab has already been loaded
	private boolean tabFlag() {
		// Refreshes the cached activity field as a side effect, so callers can read activity right
		// after.
		activity = getFeedActivity();
		// The ternary binds looser than &&, so the condition is (activity != null && tabIndex ==
		// 0); a null activity therefore reads mentionAltFlag.
		return activity != null && activity.tabIndex == 0 ? EngageCache.mentionTabFlag : EngageCache.mentionAltFlag;
	}
	
	/**
	 * Issues at most one first-page request, and only when the tab was never loaded or the stored
	 * mention timestamp has expired.
	 */
	private void requestFeeds(){
		
		// A lastFragmentClass of MentionFeedFragment skips this one request and resets the marker,
		// so the next call goes ahead.
		if(!isAdded() || EngageCache.lastFragmentClass == MentionFeedFragment.class){
			EngageCache.lastFragmentClass = FeedsListActivity.class;
			return;
		}
		
		if(requested || getFeedActivity() == null) return;
		
		if(RequestTimestampStore.getInstance(activity).isMentionTeamExpired() || !tabFlag()){
			// The spinner turned on here is only turned off by refreshIfNeeded once the tab flag
			// is set.
			if(swipeRefresh != null) swipeRefresh.setRefreshing(true);
			
			if (activity.tabIndex == 1) { 
				ApiRequests.loadMentions(activity, 0, 45, activity, "" );
			} else{
				ApiRequests.getMentions(activity, activity, 0, 308, "" );
			}

			requested = true;
		}
		
			
	}
	
	/**
	 * Offline, ignoreReload is true, so an empty loaded list offers the reload button instead of
	 * the plain message.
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
	 * Lazily fills the activity field from getActivity; it returns null while the fragment is
	 * detached.
	 */
	public BaseFeedListActivity getFeedActivity(){
		if(activity == null)
			activity = (BaseFeedListActivity) getActivity();
		return activity;	 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// buildFeedsList returns at once while selfRef is unset, and this reference is also the
		// reload button's click listener.
		selfRef = new WeakReference<FeedsListFragment>(this);
		selectedFeedIds = new ArrayList<>();
		
		Log.d("MentionFeedList", "onCreate() - end");
		
		return feedsLayout;
	}
	
	/**
	 * Clears requested before any early return, so cached or orphaned responses still unblock
	 * later requests.
	 */
	@Override
	public Response2 onFeedResponse(Request2 req){
		
		Response2 resp = super.onFeedResponse(req);
		
		requested = false;
		activity = getFeedActivity();
		if(activity == null || resp.fromCache) return resp;
		
		// Only network responses reach the activity: message 1 carries the request type, with 4 on
		// error and 3 otherwise.
		Message msg = activity.handler.obtainMessage(1, req.requestType, resp.isError ? 4 : 3);
		activity.handler.sendMessage(msg);
				
		return resp;
	}
	
	/**
	 * The list is redrawn here only when the view already exists; while feedsLayout is null
	 * nothing is drawn.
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
     * Paging uses the same tab split as requestFeeds with the caller's offset and cursor, but
     * ignores the loaded flag and timestamp.
     */
    @Override
	protected void requestOlderFeeds(int index, String maxId) {
		if(requested || getFeedActivity() == null) return;
		
		if (activity.tabIndex == 1) { 
			ApiRequests.loadMentions(activity, index, 45, activity, maxId );
		} else{
			ApiRequests.getMentions(activity, activity, index, 308, maxId );
		}

		requested = true;
	}

	@Override
	public void onDestroy() {
		Log.d("MentionFeedList", "onDestroy() - begin" + this);
		
		super.onDestroy();
	}
	
	/**
	 * An id read twice is added to selectedFeedIds twice, since it is a plain list.
	 */
	@Override
	public void onFeedRead(String messageId){
		selectedFeedIds.add(messageId);
		FeedCache.getInstance().removeFromListById(messageId, FeedCache.mentionItems);
	}
	
	@Override
	protected void loadFeedList(int index){
		setFeedList(index == 0 ? FeedCache.mentionItems : FeedCache.recentItems);
	}

	/**
	 * navigatedAway suppresses exactly one reload and is reset whether or not initSubclass ran.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(isAdded()){
			if(PushService.running && !navigatedAway)
				initSubclass();
			navigatedAway = false;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean visible){
		super.setUserVisibleHint(visible);
		if(activity == null)
			activity = (BaseFeedListActivity) getActivity();
		
		if(activity != null && visible && PushService.running) initSubclass();
	}
	
	/**
	 * Clearing requested lets a later start issue a request even if the pending one never
	 * answered.
	 */
	@Override
	public void onStop() {
		super.onStop();
		requested = false;
	}

	/**
	 * Needs a non-null activity, since tabIndex is read before any check; an unloaded tab is left
	 * to updateEmptyState along with whether a request is pending.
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
				
				feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				
				super.buildFeedsList(false);	
			}else{
				feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
				feedsLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
				activity.showTermsOfServiceIfNeeded();
				// Offline, the message is paired with a reload button handled by this fragment;
				// online, tab 0 gets the HTML message and other tabs the mention message with
				// view_all hidden.
				if(ignoreReload){
					((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_mention_feed_list_msg);
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
					feedsLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(selfRef.get());
				}else{
					if(activity.tabIndex == 0) 
						((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(Html.fromHtml(getString(StringResourceIds.empty_whats_new_list_msg)));
					else{
						((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_mention_feed_list_msg);
						feedsLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
					}
					feedsLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
				}
				recyclerView.setVisibility(View.VISIBLE);
				feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
			}
		}else{
			updateEmptyState(requested);
		}
	}
	 
	
	/**
	 * Goes straight to the superclass build, skipping this class's loaded-flag and empty-state
	 * handling.
	 */
	@Override
	public void onFeedsLoaded(boolean ignoreReload){
		super.buildFeedsList(ignoreReload);
	}
	
	/**
	 * force skips the pending check, as onFeedMarkedRead uses it; message 2 is posted before the
	 * first page is requested again.
	 */
	@Override
	protected void reloadFeeds(boolean force){
		if(requested && !force) return;
		
		activity = getFeedActivity();
		if(activity == null) return;
		
		Message msg = activity.handler.obtainMessage(2, -130, -130);
		activity.handler.sendMessage(msg);
		if (activity.tabIndex == 1) { 
			ApiRequests.loadMentions(activity, 0, 48, activity, "" );
		} else{
			ApiRequests.getMentions(activity, activity, 0, 313, "" );
		}

		requested = true;
		needsRefresh = false;
	}
	
	@Override
	protected void releaseResources(){
		
	}
	
	/**
	 * Once reads empty mentionItems while mentionFeedCount is non-zero and nothing is pending,
	 * mentions are fetched again with force.
	 */
	@Override
	protected void onFeedMarkedRead(){
		if(FeedCache.mentionItems.isEmpty() && !requested && EngageCache.mentionFeedCount != 0){
			reloadFeeds(true);
		}
	}

	/**
	 * On tab 0 every item, elsewhere only isEditableFlag items, is unflagged and stored in
	 * FeedCache.extras by id; for example, on tab 1 with one of three items flagged, one id is
	 * added before the ids go to the activity as "tab2".
	 */
	@Override
	protected void initList(){
		if(feedList != null && !feedList.isEmpty()){
			for (int i = 0; i < feedList.size(); i++) {
				FeedItem item = feedList.get(i);

				if(item.isEditableFlag ||  activity.tabIndex== 0){
					String msgId = item.messageId;

					item.isEditableFlag = false;
					selectedFeedIds.add(msgId);

					FeedCache.extras.put(""+msgId, item);
				}
			}
			if(activity.tabIndex == 0)
				isLoading = false;
			activity.applySelectedFeeds(selectedFeedIds, "tab2");
			buildFeedsList(false);
		}
	}
	
	/**
	 * Needs an attached activity, since getFeedActivity's result is used without a check.
	 */
	@Override
	protected void loadFeeds(){
		loadFeedList(getFeedActivity().tabIndex);
		buildFeedsList(false);
	}

	/**
	 * Stops the spinner only once the current tab's flag is set; while the tab is unloaded it
	 * stays on.
	 */
	@Override
	protected void refreshIfNeeded(){
		if(swipeRefresh != null && tabFlag())
			swipeRefresh.setRefreshing(false);
	}
}
