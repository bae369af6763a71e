/*
 * Shows the recognition award feed as a paged list, filled from FeedCache.wowItems and fetched
 * from the server a page at a time. A request is issued through rebuildList, loadFeeds or
 * reloadFeeds, each guarded by hasRequested so only one is in flight. Its response reaches
 * onNetworkResponse through the hosting RecognitionListView's intercept, which merges the page
 * into the cache. A handler message then sends the activity back to buildFeedsList.
 * EngageCache.awardFeedsSynced decides whether an empty list shows the empty-state layout or a
 * progress spinner.
 */
package com.ms.engage.ui.feed.recognition;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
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
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

public class AwardFeedFragment extends RecognitionFeedsFragment {

	protected boolean isRefreshing = false;
	/**
	 * Set when a request is sent and cleared in onNetworkResponse, so that a second fetch is not
	 * queued while one is pending.
	 */
	private boolean hasRequested = false;

	private boolean getListView() {
		return EngageCache.awardFeedsSynced;
	}

	/**
	 * Asks for the first page (offset 0, no last id), unless a request is already pending.
	 */
	private void goOffline() {
		if (!hasRequested) {
			ApiRequests.getAwardFeeds(listView, 0, getActivity(), "", "");
			hasRequested = true;
		}
	}

	/**
	 * Until a page has been cached, the flag is cleared first so that the first-page fetch always
	 * goes out. The list is built from the cache right away; setDefault is true only when offline,
	 * which adds the click-to-reload prompt to an empty list.
	 */
	protected void rebuildList() {

		if (!getListView()) {
			hasRequested = false;
			goOffline();
		}
		if (EngageUtils.isNetworkConnected(listView))
			buildFeedsList(false);
		else
			buildFeedsList(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ArrayList<String> dummyIdStr = new ArrayList<>();

		SharedPreferences sharedPref = getActivity().getSharedPreferences(AppConstants.pulsePrefName,
				0);

		return rootLayout;
	}

	/**
	 * Points the adapter's data at the shared cached award list, so each rebuild shows whatever
	 * cacheAwardFeeds last merged.
	 */
	protected void hideAllPopups() {
		setFeeds(FeedCache.wowItems);
	}

	@Override
	public Response2 onNetworkResponse(Request2 request2) {
		Response2 serverResponse = super.onNetworkResponse(request2);

		// Cleared on success and failure alike. arg1 carries the request id the activity routes
		// by, and arg2 is 4 on an error and 3 otherwise.
		hasRequested = false;
		// an answer without error: its page of award feeds goes into the list the tab shows
		if (!serverResponse.isError)
			cacheAwardFeeds(request2);

		if (serverResponse.isError) {
			Message message = listView.handler.obtainMessage(1, request2.requestType, 4);
			listView.handler.sendMessage(message);
		} else {
			Message message = listView.handler.obtainMessage(1, request2.requestType, 3);
			listView.handler.sendMessage(message);
		}

		return serverResponse;
	}

	/** A page of award feeds (479, 480) into FeedCache.wowItems; a first page (no offset) replaces it. */
	private void cacheAwardFeeds(Request2 request2) {
		Object data = request2.response.responseMap.get("data");
		ArrayList<FeedItem> page = data instanceof java.util.HashMap ? (ArrayList<FeedItem>) ((java.util.HashMap) data).get("FEED_LIST") : null;
		// Other response types hosted by this tab, and responses without a feed list, leave the
		// cache untouched.
		if (page == null || (request2.requestType != 479 && request2.requestType != 480))
			return;
		if (request2.url == null || !request2.url.contains("offset="))
			FeedCache.getInstance().clearListForType(new ArrayList<FeedItem>(), request2.requestType);
		// Merging unique items lets a repeated page add nothing twice.
		FeedCache.getInstance().addAllUnique(page, FeedCache.wowItems);
		// a page is 20 (limit=20): a shorter one is the last
		morePages = page.size() >= 20;
		// Marks the feed as loaded, so buildFeedsList shows the empty-state layout rather than the
		// spinner when the list is empty.
		EngageCache.awardFeedsSynced = true;
	}

	@Override
	protected void loadFeeds(int currentFeedCount, String drawerFilter) {
		if (!hasRequested) {

			String lastItemId = "";
			// The offset is the number of items already shown, and the cursor is the last item's
			// parentTitle; with 20 items shown it reads feedList index 19.
			if (currentFeedCount != 0) {
				FeedItem feedItem = feedList.get(currentFeedCount - 1);
				lastItemId = feedItem.parentTitle;
			}

			ApiRequests.getAwardFeeds(listView, currentFeedCount, getActivity(), "", lastItemId);
			hasRequested = true;

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebuilds only while the push service runs, and not when a pull-to-refresh set
		// isRefreshing. The flag is reset afterwards so the next resume rebuilds again.
		if (PushService.running) {
			if (!isRefreshing) {
				rebuildList();
			}
		}
		isRefreshing = false;
	}

	@Override
	protected void buildFeedsList(boolean setDefault) {

		// Nothing is drawn once the fragment reference is gone.
		if (selfRef == null || selfRef.get() == null) {
			return;
		}
		hideAllPopups();

		// Loaded state: an empty list gets the empty-state layout; otherwise the list is drawn and
		// the spinner hidden.
		if (getListView()) {

			if (feedList == null || feedList.isEmpty()) {

				rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
				rootLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);

				// Offline (see rebuildList), the empty state also offers a reload button handled
				// by this fragment's click listener.
				if (setDefault) {

					TextView textView = rootLayout
							.findViewById(ViewIds.empty_list_label);
					textView.setText(StringResourceIds.empty_feed_list_msg);
					rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
					rootLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(selfRef.get());


				} else {

					TextView textView = rootLayout
							.findViewById(ViewIds.empty_list_label);
					textView.setText(StringResourceIds.empty_feed_list_msg);
					rootLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
					rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);

				}

			} else {

				if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				super.buildFeedsList(false);

			}

			recyclerView
					.setVisibility(View.VISIBLE);
			rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);

		} else {

			if (feedList == null || feedList.isEmpty()) {
				if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);

			} else {

				if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
					rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				super.buildFeedsList(false);
				rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);

			}

		}

		if (feedList.isEmpty())
			listView.expandAppBar();
	}

	@Override
	protected void reloadFeeds(boolean showAlert) {
		// showAlert forces a fetch even while one is pending.
		if (!hasRequested || showAlert) {

			// No offset is added, so cacheAwardFeeds treats the answer as a first page and
			// replaces the cached list. Type 480 routes it to this tab.
			String url = AppConstants.apiBaseUrl + "v2/recognitions/get_award_feeds.json";
			url += "?limit=20";

			// what 2 is not routed to a tab by RecognitionListView.handleMessage and goes to its
			// superclass handler.
			Message message = listView.handler.obtainMessage(2, -130, -130);
			listView.handler.sendMessage(message);

			NetworkRequest networkRequest = new NetworkRequest(1, "GET", url,
					EngageUtils.getSessionCookie(), 480,
					null, EngageCache.requestConfig, listView, "", 1);
			TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
			hasRequested = true;
		}
	}

	@Override
	protected void refreshIfVisible() {
		// The refresh spinner stays on while the award feed has not been loaded.
		if (swipeRefresh != null)
			swipeRefresh.setRefreshing(!getListView());
	}
}
