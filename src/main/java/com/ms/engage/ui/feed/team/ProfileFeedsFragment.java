package com.ms.engage.ui.feed.team;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.network.Request2;
import app.network.Response2;

import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.ApiRequests;

/**
 * The user's own posts on the team wall (the wall's my_feeds.json), kept in the wall screen's
 * feedData.myFeeds and paged 20 at a time. Tapping a row opens it without remembering the row
 * (see FeedListFragment.onFeedItemClick).
 */
public class ProfileFeedsFragment extends FeedListFragment {

	/** Request type of a my-feeds page, as ApiRequests.loadGroupMyFeeds sends it. */
	private static final int MY_FEEDS_REQUEST = 590;
	private boolean loadInProgress;
	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		fragmentRef = new WeakReference<>(this);
		return root;
	}

	@Override
	protected void refreshFeeds() {
		if (getWallScreen() != null)
			setFeedList(getWallScreen().feedData.myFeeds);
	}

	@Override
	protected void fetchFeeds() {
		ProjectWallScreen wall = getWallScreen();
		if (loadInProgress || !hasMore || wall == null || wall.currentProject == null)
			return;
		ArrayList<FeedItem> myFeeds = wall.feedData.myFeeds;
		// The next page starts after the last feed loaded; the first page has neither.
		String lastId = myFeeds.isEmpty() ? "" : myFeeds.get(myFeeds.size() - 1).id;
		loadInProgress = true;
		ApiRequests.loadGroupMyFeeds(wall.currentProject.id, wall.currentProject.teamType, wall, myFeeds.size(), lastId);
	}

	@Override
	protected boolean loadFeeds(boolean b) {
		loadInProgress = b;
		return b;
	}

	@Override
	public Response2 handleRequestResult(Request2 request) {
		Response2 response = super.handleRequestResult(request);
		if (request.requestType == MY_FEEDS_REQUEST && !response.fromCache) {
			loadInProgress = false;
			ArrayList page = null;
			if (!response.isError && response.responseMap.get("data") instanceof HashMap)
				page = (ArrayList) ((HashMap) response.responseMap.get("data")).get("FEED_LIST");
			if (!response.isError)
				hasMore = page != null && !page.isEmpty();
			if (page != null && getWallScreen() != null) {
				// Offset 0 is a first page, which replaces the list.
				if (Integer.valueOf(0).equals(request.extra))
					getWallScreen().feedData.myFeeds.clear();
				for (Object feed : page) {
					if (feed instanceof FeedItem)
						getWallScreen().feedData.myFeeds.add((FeedItem) feed);
				}
			}
		}
		return response;
	}
}
