/*
 * Shows the main team feed of the wall screen's current project, reading
 * currentProject.teamFeedList and requesting pages with ApiRequests.requestTeamFeeds.
 * buildFeedsList drives the screen: it refreshes feedList from the project, then shows the list,
 * an empty or reload state, or a spinner while the first request goes out.
 * EngageCache.teamFeedRequested remembers that the first request was sent, and the class-wide
 * static loadInProgress blocks a second page request until loadFeeds clears it. Each result that
 * did not come from the cache is forwarded to the wall screen's handler as message what 1.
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

public class TeamFeedFragment extends FeedListFragment { 
	private static final String TAG2 = TeamFeedFragment.class.getSimpleName();
	
	private boolean isFeedRequested(){
		// Static state in EngageCache, so it persists across fragment instances; this class sets
		// it to true and never back.
		return EngageCache.teamFeedRequested;
	}
	
	/**
	 * One value for all instances of this class: set true by fetchFeeds and assigned only through
	 * loadFeeds.
	 */
	private static boolean loadInProgress=false;
	
	
	//region Load Feeds Or Open Tasks
	private void loadFeedsOrOpenTasks() {
		// Requests once while the flag is unset, and only if the feed is enabled or tasks are off.
		// For example, feedEnabled=false with tasksEnabled=true skips the request and opens the
		// project page.
		if(!isFeedRequested() && getWallScreen().currentProject != null && (getWallScreen().currentProject.feedEnabled || !getWallScreen().currentProject.tasksEnabled)){
			ApiRequests.requestTeamFeeds(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), 0, "");
	    	EngageCache.teamFeedRequested = true;
		}else if(getWallScreen().currentProject != null && !getWallScreen().currentProject.feedEnabled)
		projectWall.showProjectPage();
	}
	
	//endregion
	

	//region Refresh Feeds At Load
	@Override
	protected void refreshFeeds() {
		// Replaces feedList with the project's list; without a project, feedList keeps its value.
		if(getWallScreen() != null && getWallScreen().currentProject != null)
		setFeedList(getWallScreen().currentProject.teamFeedList);
	}
	//endregion
	
	//region Rebuild Feeds List
	protected void rebuildFeedsList(){
		// Does nothing when detached; passes true when the network is down, so an empty list
		// offers the reload button.
		if(isAdded())
			buildFeedsList(!EngageUtils.isNetworkConnected(getWallScreen()));
	}
	//endregion
	
	//region Create View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The rootLayout field, not super's return value, is what this method returns.
		super.onCreateView(inflater, container, savedInstanceState);
		// Until this is set, buildFeedsList returns without touching views.
		fragmentRef = new WeakReference<>(this);
		extraFeeds = new ArrayList<>();
		Log.d(TAG2, "onCreateView() - end");
		return rootLayout;
	}
	//endregion
	
	//region Handle Result
	@Override
	public Response2 handleRequestResult(Request2 curRequest) {
		Response2 response = super.handleRequestResult(curRequest);
		// Only results fetched from the network notify the wall screen.
		if(!response.fromCache){
			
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
	
	//region On Destroy 
	@Override
	public void onDestroy() {
		Log.d(TAG2, "onDestroy() - begin" + this);
		
		super.onDestroy();
	}
	//endregion 
	
	//region On Feed Selected
	@Override
	public void onFeedSelected(String channelId){
		// Pushes the current feed id onto extraFeeds, then selects channelId in FeedCache with the
		// primary filter.
		extraFeeds.add(currentFeedId);
		FeedCache.getInstance().selectFeed(channelId, FeedCache.primaryFilter);
	}
	
	//endregion
	
	//region On Resume
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG2, "onResume: "+isAdded());
		if(isAdded()) {
			// The rebuild is skipped once after navigating away. The flag is cleared whenever isAdded()
			// holds, so the next resume rebuilds.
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
		// Visibility reuses onResume, so the same PushService and navigatedAway checks apply.
		if(isVisibleToUser)
			onResume();
	}
	//endregion
	
	//region Build Feeds List
	@Override
	protected void buildFeedsList(final boolean hasNoConnection) {
		if(fragmentRef == null || fragmentRef.get()==null)
			return;
		Log.d(TAG2, "I am in "+fragmentRef.get().getClass());
		// feedList must be refreshed from the project before the branches below read it.
		refreshFeeds();
		
		// After the first request, an empty list means nothing came back, so the empty state is
		// shown rather than another request.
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
		        // Offline, the reload button is shown and clicks go to this fragment; online, the
		        // reload button and view-all control are hidden.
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
		        
		        // For a project with its feed disabled and no feeds, the empty label is hidden and
		        // the wall moves to the project page.
		        if(getView() != null && projectWall != null && projectWall.currentProject != null && !projectWall.currentProject.feedEnabled && (feedList == null || feedList.isEmpty())) {
		        	rootLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
		        	projectWall.showProjectPage();
		        }
				
			}
		}else{
			// Feeds already held before any request are shown directly, and the wall's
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
	        	// No request yet and nothing held: the spinner stays visible while
	        	// loadFeedsOrOpenTasks sends the first request or opens the project page.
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
		// Runs only when no request was sent yet or when offline: it posts what 2 with both args
		// -130, then requests from offset 0.
		if(!isFeedRequested() || hasNoConnection){
			Message message = getWallScreen().handler.obtainMessage(2, -130, -130);
			getWallScreen().handler.sendMessage(message);
			
			ApiRequests.requestTeamFeeds(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), 0, "");
			EngageCache.teamFeedRequested = true;
		}			
	}
	//endregion	
	
	@Override
	protected boolean loadFeeds(boolean b) {
		// Returns its argument after storing it; passing false allows the next page request.
		loadInProgress=b;
		return b;

	}

	//region Fetch Feeds
	@Override
	protected void fetchFeeds() {
		// Requires no page in flight and a non-null list. Example: 50 feeds held sends offset 50
		// with the feedId at index 49; 0 feeds sends offset 0 and an empty id; 200 or more sends
		// nothing.
		if(!loadInProgress && feedList != null){
			int size = feedList.size();
			if(size <= 0)
				size = 0;

			// keep paging until 200 feeds are loaded
			if(size < 200) {
				String itemId = "";
				if(size != 0)
					itemId = feedList.get(size - 1).feedId;
				ApiRequests.requestTeamFeeds(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), size, itemId);
				loadInProgress=true;
			}
		}
	}

	@Override
	protected void releaseResources() {

	}
	//endregion
}
