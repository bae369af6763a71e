/*
 * Shows the team feed detail list of the wall screen's current project and fetches it page by
 * page. Resume and visibility changes lead to buildFeedsList, which copies the project's list into
 * feedList via refreshFeeds. It then shows the list, an empty state, or a spinner while the first
 * request goes out. The static EngageCache.teamFeedDetailRequested flag records that the first
 * request was sent, and a static loadInProgress flag guards paging. Request results that did not
 * come from the cache are reported to the wall screen's handler.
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

public class TeamFeedDetailFragment extends FeedListFragment {
	private static final String TAG3 = TeamFeedDetailFragment.class.getSimpleName();
	
	/**
	 * Reads a static flag, so its value outlives this fragment; this class only ever sets it to
	 * true, right after sending a request.
	 */
	private boolean isFeedRequested(){
		return EngageCache.teamFeedDetailRequested;
	}

	/**
	 * Shared by every instance of this class; fetchFeeds sets it when a page request goes out, and
	 * loadFeeds is the only place in this class that can clear it.
	 */
	private static boolean loadInProgress=false;

	//region Load Feeds Or Open Tasks
	private void loadFeedsOrOpenTasks() {
		// The first request goes out once per flag, and only when the feed is enabled or tasks are
		// disabled. With feedEnabled=false and tasksEnabled=true, the project page opens instead;
		// with both false, the request is still sent.
		if(!isFeedRequested() && getWallScreen().currentProject != null && (getWallScreen().currentProject.feedEnabled || !getWallScreen().currentProject.tasksEnabled)){
			ApiRequests.requestTeamFeedDetails(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), 0, "");
	    	EngageCache.teamFeedDetailRequested = true;
		}else if(getWallScreen().currentProject != null && !getWallScreen().currentProject.feedEnabled)
			projectWall.showProjectPage();
	}
	//endregion
	

	//region Refresh Feeds At Load
	@Override
	protected void refreshFeeds() {
		if(getWallScreen() != null && getWallScreen().currentProject != null)
		setFeedList(getWallScreen().currentProject.teamFeedDetailList);
	}
	//endregion
	
	//region Rebuild Feeds List
	protected void rebuildFeedsList(){
		// The argument is true when offline, which makes an empty list show the reload button.
		if(isAdded())
			buildFeedsList(!EngageUtils.isNetworkConnected(getWallScreen()));
	}
	//endregion
	
	//region Create View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view that super returns is discarded and the rootLayout field is returned;
		// buildFeedsList reads its child views.
		super.onCreateView(inflater, container, savedInstanceState);
		// buildFeedsList does nothing while this reference is null, so lists are built only after
		// this point.
		fragmentRef = new WeakReference<>(this);
		extraFeeds = new ArrayList<>();
		Log.d(TAG3, "onCreateView() - end");
		return rootLayout;
	}
	//endregion
	
	//region Handle Result
	@Override
	public Response2 handleRequestResult(Request2 curRequest) {
        Response2 response = super.handleRequestResult(curRequest);
		// Results served from the cache are not reported to the wall screen.
		if(!response.fromCache){

			// tell the wall screen how the request ended
			Message message;
			// arg1 is the request type, and arg2 is 4 for an error and 3 otherwise.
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
		Log.d(TAG3, "onDestroy() - begin" + this);
		
		super.onDestroy();
	}
	//endregion 
	
	//region On Activity Created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	//endregion
	
	//region On Feed Selected
	@Override
	public void onFeedSelected(String channelId){
		// Keeps the id of the feed being left before FeedCache switches to channelId with the
		// primary filter.
		extraFeeds.add(currentFeedId);
		FeedCache.getInstance().selectFeed(channelId, FeedCache.primaryFilter);
	}

	//endregion
	
	//region On Resume
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG3, "onResume: "+isAdded());
			if(isAdded()) {
				// Skipped once after navigating away. The flag resets each time isAdded() is true.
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
		// Becoming visible reruns onResume, so page switches take the same guarded rebuild path.
		if(isVisibleToUser)
			onResume();
	}
	//endregion
	
	//region Build Feeds List
	@Override
	protected void buildFeedsList(final boolean hasNoConnection) {
		if( fragmentRef==null || fragmentRef.get()==null)
			return;
		Log.d(TAG3, "I am in "+fragmentRef.get().getClass());
		refreshFeeds();
		
		// Once the first request has gone out, an empty list is shown as the empty state instead
		// of being requested again.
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
		        // Offline, the reload button is shown with this fragment as its click listener;
		        // online, it is hidden along with the view-all control. The label text is the same
		        // either way.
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
		        
		        // When the project has its feed disabled and holds no feeds, the empty layout
		        // stays visible and the wall switches to the project page.
		        if(getView() != null && projectWall != null && projectWall.currentProject != null && !projectWall.currentProject.feedEnabled && (feedList == null || feedList.isEmpty())) {
		        	rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
		        	projectWall.showProjectPage();
		        }
				
			}
		}else{
			// Feeds the project already holds before any request are shown at once, and the wall's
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
	        	// With nothing held, the spinner stays until a response arrives, unless the
	        	// project page opens instead.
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
		// Acts only when nothing has been requested yet or when offline. It posts what 2 with both
		// args -130 to the wall screen, then requests again from offset 0.
		if(!isFeedRequested() || hasNoConnection){
			Message message = getWallScreen().handler.obtainMessage(2, -130, -130);
			getWallScreen().handler.sendMessage(message);
			
			ApiRequests.requestTeamFeedDetails(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), 0, "");
			EngageCache.teamFeedDetailRequested = true;
		}			
	}
	//endregion	
	
	@Override
	protected boolean loadFeeds(boolean b) {
		// Stores the flag and returns it; false lets the next fetchFeeds call send a page.
		loadInProgress=b;
		return b;

	}

	//region Fetch Feeds
	@Override
	protected void fetchFeeds() {
		// Needs no request in flight and a list. With 20 feeds held, offset 20 and the feedId of
		// item 19 are sent; an empty list sends offset 0 and an empty id; at 200 or more nothing
		// is sent.
		if(!loadInProgress && feedList != null){
			int size = feedList.size();
			if(size <= 0)
				size = 0;

			// keep paging until 200 feeds are loaded
			if(size < 200) {
				String itemId = "";
				if(size != 0)
					itemId = feedList.get(size - 1).feedId;
				ApiRequests.requestTeamFeedDetails(getWallScreen().projectId, getWallScreen().currentProject.key, getWallScreen(), size, itemId);
				loadInProgress=true;
			}
		}
	}

	@Override
	protected void releaseResources() {

	}
	//endregion
}
