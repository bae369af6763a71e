/*
 * Shows the team feed safe list of the wall screen's current project, reading
 * currentProject.teamFeedSafeList and paging it with ApiRequests.requestTeamFeedSafe.
 * buildFeedsList refreshes feedList, then shows the list, an empty state, or a spinner while the
 * first request goes out; EngageCache.teamFeedSafeRequested remembers that request. A static
 * loadInProgress flag, read through isLoadInProgress, stops overlapping page requests. Unlike the
 * other team feed fragments, becoming visible builds the list directly, and a reload is sent only
 * when offline.
 */
package com.ms.engage.ui.feed.team;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.Request2;
import app.network.Response2;

import com.ms.engage.StringResourceIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TeamFeedSafeFragment extends FeedListFragment {
	private static final String TAG4 = TeamFeedSafeFragment.class.getSimpleName();
	
	private boolean isFeedRequested(){
		// A static EngageCache flag that this class only sets to true, so it outlives this
		// fragment.
		return EngageCache.teamFeedSafeRequested;
	}
	
	/**
	 * Shared by all instances of this class; fetchFeeds sets it and loadFeeds assigns it.
	 */
	private static boolean  loadInProgress=false;
	
	//region Load Feeds Or Open Tasks
	private void loadFeedsOrOpenTasks() {
		// Unlike the other team feed fragments, this one also needs getView() to be non-null before it
		// requests.
		if(!isFeedRequested() && getView()!= null && getWallScreen().currentProject != null && (getWallScreen().currentProject.feedEnabled || !getWallScreen().currentProject.tasksEnabled)){
			ApiRequests.requestTeamFeedSafe(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), 0, "");
	    	EngageCache.teamFeedSafeRequested = true;
		}else if(getWallScreen().currentProject != null && !getWallScreen().currentProject.feedEnabled)
		projectWall.showProjectPage();
	}
	//endregion
	
	//region Refresh Feeds At Load
	@Override
    protected void refreshFeeds() {
		// Leaves feedList as it was when there is no wall screen or project.
		if(getWallScreen() != null && getWallScreen().currentProject != null)
		setFeedList(getWallScreen().currentProject.teamFeedSafeList);
    }
	//endregion
	
	//region Rebuild Feeds List
	protected boolean isLoadInProgress(){
		// fetchFeeds reads the flag through this method.
		return  loadInProgress;
	}
	
	protected void rebuildFeedsList(){
		// Skipped while detached; true is passed when offline, which makes an empty list show the
		// reload button.
		if(isAdded())
            buildFeedsList(!EngageUtils.isNetworkConnected(getWallScreen()));
    }
	//endregion
	
	//region Create View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view from super is ignored, and the rootLayout field is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		// buildFeedsList returns early until this reference exists.
		fragmentRef = new WeakReference<>(this);
		extraFeeds = new ArrayList<>();
		Log.d(TAG4, "onCreateView() - end");
		return rootLayout;
	}
	//endregion
	
	//region Handle Result
	@Override
	public Response2 handleRequestResult(Request2 curRequest) {
        Response2 response = super.handleRequestResult(curRequest);
		// Also skips the report when the wall screen or its handler is null, and when the result
		// came from the cache.
		if(!response.fromCache && getWallScreen() != null && getWallScreen().handler != null){

			// tell the wall screen how the request ended
			Message message;
			// arg1 carries the request type, and arg2 is 4 on an error and 3 otherwise.
			if(response.isError)
				message = getWallScreen().handler.obtainMessage(1, curRequest.requestType, 4);
			else{
				message = getWallScreen().handler.obtainMessage(1, curRequest.requestType, 3);
			}

			getWallScreen().handler.sendMessage(message);

		}
		return response;
	}
	//endregion
	

	//region On Feed Selected
	@Override
	public void onFeedSelected(String channelId){
		// Saves the feed being left in extraFeeds, then selects channelId in FeedCache with the
		// primary filter.
		extraFeeds.add(currentFeedId);
		FeedCache.getInstance().selectFeed(channelId, FeedCache.primaryFilter);
	}

	//endregion
	
	//region On Resume
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG4, "onResume: "+isAdded());
		if(isAdded()) {
			// Skipped once after navigating away, and the flag resets whenever isAdded() holds.
			if(PushService.running && !navigatedAway)
				rebuildFeedsList();
			navigatedAway=false;
		}
	}
	//endregion
	
	//region Set User Visible
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		getWallScreen();
		// Calls buildFeedsList directly with false, so it runs without the isAdded, PushService
		// and navigatedAway checks in onResume and treats the network as connected.
		if(isVisibleToUser)
			buildFeedsList(false);
	}
	//endregion
	
	//region Build Feeds List
	@Override
    protected void buildFeedsList(final boolean hasNoConnection) {
		if(fragmentRef ==null || fragmentRef.get() ==null)
			return;
		Log.d(TAG4, "I am in "+fragmentRef.get().getClass());
		// feedList is refreshed before the branches read it.
		refreshFeeds();
		
		if(isFeedRequested()){
			if(feedList != null && !feedList.isEmpty()) {
	        	
				if(rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)		
					rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				super.buildFeedsList(false);
				feedRecyclerView.setVisibility(View.VISIBLE);
				rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);    
			}else {
				rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
				rootLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
				// Offline, the reload button is shown with this fragment as its listener; online,
				// it is hidden along with view-all.
				if(hasNoConnection){
					((TextView)rootLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
					rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
					rootLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(fragmentRef.get());
				}else {
					((TextView)rootLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
					rootLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
					rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
				}
				feedRecyclerView.setVisibility(View.VISIBLE);
				rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);

				// A project with its feed disabled and no feeds sends the wall to the project
				// page.
				if(getView() != null && projectWall != null && projectWall.currentProject != null && !projectWall.currentProject.feedEnabled && (feedList == null || feedList.isEmpty())) {
					projectWall.showProjectPage();
				}

			}
		}else{            	
			// Feeds held before any request are shown without requesting, and the wall's
			// feedContainer is hidden.
			if(feedList != null && !feedList.isEmpty()) {
				if(rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				feedRecyclerView.setVisibility(View.VISIBLE);
				super.buildFeedsList(false);
				rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
				if(projectWall.findViewById(ViewIds.feedContainer).getVisibility() == View.VISIBLE)
					projectWall.findViewById(ViewIds.feedContainer).setVisibility(View.GONE);

			}else {
				// Nothing held and nothing requested: the spinner shows while loadFeedsOrOpenTasks
				// acts.
				if(rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
				loadFeedsOrOpenTasks();
			}
		}
	}
	//endregion
	
	//region On Reload Requested
	@Override
	protected void onReloadRequested(boolean hasNoConnection){
			// Requests again from offset 0 only when offline, whether or not a request was already
			// sent, and posts no message to the wall screen.
			if(hasNoConnection){			
			
			ApiRequests.requestTeamFeedSafe(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), 0, "");
			EngageCache.teamFeedSafeRequested = true;
		}			
	}
	//endregion

	@Override
	protected boolean loadFeeds(boolean b) {
		// Stores and returns its argument; false lets fetchFeeds send the next page.
		loadInProgress=b;
		return b;

	}

	//region Fetch Feeds
	@Override
	protected void fetchFeeds() {
		// Example: with 30 feeds held, offset 30 and the feedId at index 29 are sent; an empty
		// list sends offset 0 and an empty id; 200 or more sends nothing.
		if(!isLoadInProgress() && feedList != null){
			int size = feedList.size();
			if(size <= 0)
				size = 0;

			// keep paging until 200 feeds are loaded
			if(size < 200) {
				String itemId = "";
				if(size != 0)
					itemId = feedList.get(size - 1).feedId;
				ApiRequests.requestTeamFeedSafe(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), size, itemId);
				loadInProgress=true;
			}
		}
	}
	//endregion
}
