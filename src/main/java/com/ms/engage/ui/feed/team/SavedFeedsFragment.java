package com.ms.engage.ui.feed.team;

import java.lang.ref.WeakReference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The feeds of the team wall that the user saved. The list lives in the wall screen's feedData:
 * saving a feed (request 84) puts it first and unsaving it (request 63) takes it out, and
 * FeedListFragment rebuilds this list after either. Nothing is paged from the server.
 */
public class SavedFeedsFragment extends FeedListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// buildFeedsList returns early until this reference is set.
		fragmentRef = new WeakReference<>(this);
		return root;
	}

	@Override
	protected void refreshFeeds() {
		if (getWallScreen() != null)
			setFeedList(getWallScreen().feedData.savedFeeds);
	}

	@Override
	protected void fetchFeeds() {
		// The saved list is complete: it holds what was saved on this wall, so there is no next page.
		loadFeeds(false);
	}

	@Override
	protected boolean loadFeeds(boolean checkForExpiry) {
		refreshFeeds();
		return false;
	}
}
