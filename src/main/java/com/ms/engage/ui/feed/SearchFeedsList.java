/*
 * Shows the feed search results for the query passed in the launching intent's "query" extra.
 * onCreate seeds feedVector with matches from UserMatcherCache and sends the first paged server
 * search. intercept merges each reply into feedVector and FeedCache, copies feedVector into feeds,
 * advances pageNumber and posts a handler message. handleMessage then hides progress, shows the
 * empty label or toasts, and rebuilds the adapter through buildFeedsList. Items this screen adds
 * to FeedCache are tracked in searchResults and removed again in onDestroy.
 */
package com.ms.engage.ui.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.matcher.UserMatcherCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.FeedAdapter;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SearchFeedsList extends FeedsListActivity {
	/**
	 * Static, so the last query outlives the activity and is shared by all instances;
	 * sendSearchRequest reads it for both the request params and the encoded URL.
	 */
	private static String searchQuery = "";

	private FeedAdapter feedAdapter;
	/**
	 * Holds only items this screen inserted into FeedCache, so clearSearchResults can undo exactly
	 * those; it becomes null after clearing.
	 */
	private ArrayList<FeedItem> searchResults = new ArrayList<>();
	/**
	 * Set just before a search is queued and cleared when a 38 or 339 reply arrives, whether it
	 * succeeded or failed; onResume checks it to avoid building an empty list while the first page
	 * loads.
	 */
	private boolean requestPending = false;
	/**
	 * Passed to the adapter on every build; onClick sets 8, an error reply or a non-empty page
	 * resets it to 0, and an empty page leaves it unchanged.
	 */
	private int searchFilter = 0;


	/**
	 * Returns true only when the page's FEED_LIST has at least one item; a missing data map, a
	 * missing list, an empty list or any exception all give false. Example: a page of 3 items, one
	 * already equal to an item in feedVector, returns true and appends 2.
	 */
	private boolean addSearchFeeds(HashMap hResult) {
		boolean isMoreFeeds = false;
		try{
			HashMap hmData = (HashMap) hResult.get("data");

			if (hmData == null) {
				return isMoreFeeds;
			}

			ArrayList lstFeedList = (ArrayList) hmData.get("FEED_LIST");
			Log.d("SearchFeedsList","addFeedsToSearchList() - :: FEED_LIST :: "+lstFeedList);

			if (lstFeedList == null) {
				return isMoreFeeds;
			}

			int size = lstFeedList.size();
			isMoreFeeds = size != 0;
			for(int index = 0; index < size; index++) {
				FeedItem item = (FeedItem)lstFeedList.get(index);
				// Items not yet in FeedCache are also listed in searchResults so clearSearchResults
				// can remove them again. Items that were already cached are shown but never
				// removed by this screen.
				if (FeedCache.getInstance().findItem(item.messageId) == null) {
					if (!feedVector.contains(item)) {
						feedVector.add(item);
						searchResults.add(item);
					}
					// The put runs even when feedVector already held an equal item, so the cache
					// entry for that id becomes this page's instance.
					FeedCache.getItems().put(item.messageId, item);
				} else {
					if (!feedVector.contains(item)) {
						feedVector.add(item);
					}
				}
			}

			// Emptied after copying, so the response map no longer carries the items.
			lstFeedList.clear();
			return isMoreFeeds;
		}
		catch (Exception e) {
			e.printStackTrace();
			return isMoreFeeds;
		}

	}

	/**
	 * Does nothing once the activity reference is gone. The first call creates the adapter and
	 * wires the recycler; later calls push the current feeds and set hasMore to false when feeds
	 * is empty or noMoreFeeds is set.
	 */
	private void buildFeedsList() {
		Log.d("SearchFeedsList","buildFeedsList() - start");
		if (activityRef != null && activityRef.get() != null){
			recyclerView.setVisibility(View.VISIBLE);
			if(swipeRefreshLayout != null)
				swipeRefreshLayout.setVisibility(View.VISIBLE);
			if (feedAdapter == null) {
				feedAdapter = new FeedAdapter(activityRef.get(),activityRef.get(), feeds,handler,activityRef.get(),activityRef.get(),activityRef.get(), recyclerView);
				EngageUiUtils.setupRecyclerView( recyclerView, ViewIds.empty_data_layout, (Activity) activityRef.get(), swipeRefreshLayout);
				feedAdapter.setInProfile(true);
				feedAdapter.setSearchFilter(searchFilter);
				recyclerView.setAdapter(feedAdapter);

			} else {
				feedAdapter.setItems(feeds);
				if ((feeds.size() == 0) || noMoreFeeds) {
					feedAdapter.setHasMore(false);
				} else {
					feedAdapter.setHasMore(true);
				}
				feedAdapter.setSearchFilter(searchFilter);
				feedAdapter.setInProfile(true);
				feedAdapter.setLoadingMore(false);
				feedAdapter.refresh();
				Log.d("SearchFeedsList","buildFeedsList() - refreshing adapter");
			}

			Log.d("SearchFeedsList","buildFeedsList() - end");
		}
	}

	private void hideProgress() {
		findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		// A label already made visible by handleMessage stays shown; any other state becomes GONE.
		if (findViewById(ViewIds.empty_list_label).getVisibility() != View.VISIBLE) {
			findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
		}
		if(swipeRefreshLayout != null)
			swipeRefreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Requests 10 items per page at the current pageNumber; request type 339 is the one intercept
	 * and handleMessage handle. Example: query "a b" on page 2 gives
	 * ...feeds/search.json?query=a%20b&limit=10&page=2.
	 */
	private void sendSearchRequest() {
		Log.d("SearchFeedsList","sendSearchRequest() - Search on Server :: "+pageNumber);
		toolbarHelper.showProgress();
		String[] params = {Engage.sessionId,searchQuery,"FEED","10",""+pageNumber};
		String url = AppConstants.apiBaseUrl+"feeds/search.json?query="+android.net.Uri.encode(searchQuery)+"&limit=10&page="+pageNumber;

		NetworkRequest request = new NetworkRequest(
				1, "GET", url, EngageUtils.getSessionCookie(), 339,
				params, EngageCache.communicator, activityRef.get(), null, 1);

		requestPending = true;
		TransactionQManager.getInstance().addRoRToQueue2(request);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Log.d("SearchFeedsList","onItemClick() - begin");
		isExternalLaunch = true;
		if(id != -1L) {
			try {
				// Position is shifted by one, so position 1 opens the first feed; an out-of-range
				// index is caught below.
				FeedItem feedItem = feeds.get(position - 1);
				selectedFeedId = feedItem.messageId;
				// Muted feeds open nothing; otherwise the feed is unlocked and its details open
				// with request code 13.
				if(!FeedCache.getInstance().isMutedById(selectedFeedId)){
					Intent intent = new Intent(activityRef.get(), FeedDetailsView.class);
					intent.putExtra("feedId", selectedFeedId);
					FeedCache.getInstance().setLockedById(selectedFeedId, false);
					isExternalLaunch = true;
					startActivityForResult(intent, 13);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d("SearchFeedsList","onItemClick() - end");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Titles the toolbar, makes navigation finish the screen, adds a search action and hides the
	 * compose button.
	 */
	@Override
	protected void setupHeader() {

		toolbarHelper.setTitle(getString(StringResourceIds.str_search_results), (android.support.v7.app.AppCompatActivity) activityRef.get(),true);
		toolbarHelper.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isExternalLaunch = true;
				SearchFeedsList.this.finish();
			}
		});
		toolbarHelper.addIconAction(StringResourceIds.str_search, StringResourceIds.fa_search, activityRef.get());
		findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
	}

	/**
	 * Cached entries that existed before the search are never touched. Nulling the list makes a
	 * second call a no-op.
	 */
	protected void clearSearchResults() {
		if (searchResults != null) {
			int size = searchResults.size();
			for (int j = 0; j < size; j++) {
				FeedItem item = searchResults.get(j);
				FeedCache.getItems().remove(item.messageId);
			}
		}
		searchResults = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		PushService pushService = PushService.getInstance();
		if(pushService != null) {
			// The activity registers itself as the push message listener here and removes itself
			// in onStop.
			pushService.setMessageListener((MapResultCallback) activityRef.get());
		}

	}

	@Override
	protected void onStop() {
		Log.d("SearchFeedsList","onStop() - begin");
		PushService pushService = PushService.getInstance();
		if(pushService != null) {
			pushService.removeMessageListener((MapResultCallback) activityRef.get());
		}
		super.onStop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isExternalLaunch = true;
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes this screen's FeedCache insertions once the activity is destroyed.
		clearSearchResults();
	}

	@Override
	public void onPushReceived(HashMap hMap) {
	}

	@Override
	public void onDataUpdated(HashMap hMap) {
		// Any non-empty update posts what 2 with arg1 -129, which handleMessage turns into a list
		// rebuild.
		if (hMap != null && hMap.size() > 0) {
			Message msg = handler.obtainMessage(2, -129,
					-129);
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			isExternalLaunch = true;
			this.finish();
			return true;
			default: break;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ViewIds.activity_title_logo || v.getId() == ViewIds.app_header_logo){
			isExternalLaunch = true;
			this.finish();
		}
		else if(v.getId() == ViewIds.server_search_layout_id || v.getId() == ViewIds.old_feeds_list_layout_id){
			// Sends the next page with filter 8 and rebuilds at once with the current feeds; the
			// reply rebuilds again.
			searchFilter = 8;
			sendSearchRequest();
			buildFeedsList();
		}
		else{
			super.onClick(v);
		}
	}

	@Override
	public void onLowMemory() {
		Log.d("SearchFeedsList","onLowMemory : BEGIN");
		EngageUtils.doNothing();
		super.onLowMemory();
		Log.d("SearchFeedsList","onLowMemory : END");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which sets up the layout.
        useDefaultLayout = false;
		super.onCreate(savedInstanceState);
		Log.d("SearchFeedsList","onCreate() - begin");

		activityRef = new WeakReference<FeedsListActivity>(this);
		Object query = null;
		Bundle extras = getIntent().getExtras();
		// Without a query the activity finishes, but the rest of onCreate still runs with the
		// previous static query.
		if ((extras != null) && ((query = extras.get("query")) != null)) {
			searchQuery = query.toString();
		}else{
			isExternalLaunch = true;
			this.finish();
		}
		// Example: query cats gives the search_results string followed by "cats" in quotes.
		String str = getString(StringResourceIds.search_results)+" \""+searchQuery+"\"";
		((TextView) findViewById(ViewIds.resultTextField)).setText(str);
		findViewById(ViewIds.resultTextField).setVisibility(View.VISIBLE);
		feedVector = new Vector<FeedItem>();
		feedVector.addAll(UserMatcherCache.getStaticUserMatchers(searchQuery));
		hideProgress();
		if(swipeRefreshLayout != null)
			swipeRefreshLayout.setEnabled(false);
		searchResults = new ArrayList<FeedItem>();
		sendSearchRequest();
		Log.d("SearchFeedsList","onCreate() - end");
	}

	/**
	 * singleTop: a query from the search box while these results are in front arrives here, not in
	 * onCreate; a fresh screen searches it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isExternalLaunch = true;
		this.finish();
		startActivity(intent);
	}

	@Override
	public void onResume() {

		super.onResume();
		Log.d("SearchFeedsList","onResume() - begin");

		ArrayList<FeedItem> feedsList = new ArrayList<FeedItem>();
		feedsList.addAll(feedVector);
		setFeedList(feedsList);
		hideProgress();
		// While the first request is pending and no matcher produced a feed, the list is not
		// built; the reply's message builds it.
		if (!requestPending || !feeds.isEmpty()) {
			buildFeedsList();
		}
	}

	@Override
	public Response2 intercept(Request2 chain) {
		// The response map is read before super.intercept handles the reply.
		HashMap hMap = chain.response.responseMap;

		Response2 request2 =  super.intercept(chain);
		int requestType = chain.requestType;
		// Cached replies are acted on only for type 7 without error: passcode expiry is checked,
		// the failure is reported, and a message asks handleMessage to rebuild.
		if(request2.fromCache){
			if(!request2.isError){
				if(requestType == 7){
					request2.fromCache = true;
					super.isPasscodeExpired(""+chain.tag);
					onRequestFailed(""+chain.tag);
					Message msg = handler.obtainMessage(1, requestType, 3);
					handler.sendMessage(msg);
				}
			}
		}else{
			if(request2.isError){
				String respString = request2.body;

				// In this branch the error body is treated as a message to show in a toast, not
				// as a feed page.
				if ((requestType == 38) || (requestType == 339)) {
					requestPending = false;
					Message msg = handler.obtainMessage(1, requestType, 4,respString);
					handler.sendMessage(msg);
				}
			}else{
				if(requestType == 38){
					requestPending = false;
					String searchPageStr = (String) hMap.get("PE");
					Log.d("SearchFeedsList","searchPageStr :: "+searchPageStr);
					addSearchFeeds(hMap);
					// feeds is rebuilt from all of feedVector, matcher items included, not just
					// the new page.
					feeds.clear();
					ArrayList<FeedItem> feedsList = new ArrayList<FeedItem>();
					feedsList.addAll(feedVector);
					setFeedList(feedsList);
					// Advanced only on success, so after an error the next request reuses the same
					// page number.
					pageNumber++;
					Message msg = handler.obtainMessage(1, requestType, 3, searchPageStr);
					handler.sendMessage(msg);
				}else if(requestType == 44){
					return request2;
				}else if(requestType == 339){
					requestPending = false;
					boolean isMoreFeeds = addSearchFeeds(hMap);
					feeds.clear();
					ArrayList<FeedItem> feedsList = new ArrayList<FeedItem>();
					feedsList.addAll(feedVector);
					setFeedList(feedsList);
					pageNumber++;
					Message msg = handler.obtainMessage(1, requestType, 3, isMoreFeeds);
					handler.sendMessage(msg);
				}
			}
		}

		return request2;
	}


	/**
	 * what 2 rebuilds the list. For what 1 with arg1 38 or 339, arg2 4 toasts a non-blank error
	 * body and resets the filter, while arg2 3 handles a result page; arg1 7 with arg2 3 re-copies
	 * feedVector and rebuilds.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			if (msg.arg1 == -129) {
				buildFeedsList();
			}
		} else if (msg.what == 1) {
			if (msg.arg1 == 38 || msg.arg1 == 339) {
				if(msg.arg2  ==4){
					String respString = (String) msg.obj;
					toolbarHelper.hideProgress();
					if(respString != null && respString.trim().length() > 0){
						ToastUtil.showToast(activityRef.get(), respString, Toast.LENGTH_SHORT);
					}
					searchFilter = 0;

				}else if(msg.arg2 == 3){
					boolean isMoreFeeds  =(Boolean)msg.obj;
					toolbarHelper.hideProgress();
					if(feedVector.isEmpty()){
						findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
					    ((TextView) findViewById(ViewIds.empty_list_label)).setText(getString(StringResourceIds.empty_feed_list_msg));
					}

					// Example: page 3 returns no items, so noMoreFeeds is set, a toast appears,
					// and buildFeedsList tells the adapter there is no more to load.
					if (!isMoreFeeds) {
						noMoreFeeds = true;
						ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.no_more_feeds), Toast.LENGTH_LONG);
					}else{
						searchFilter = 0;
					}
					buildFeedsList();
				}
			}else if(msg.arg1 == 7 && msg.arg2  == 3){
				ArrayList<FeedItem> feedsList = new ArrayList<FeedItem>();
				feedsList.addAll(feedVector);
				setFeedList(feedsList);
				buildFeedsList();
			}

		}
	}

	@Override
	protected void postPushMessage(HashMap<String, Object> hmPushData) {

	}


	/**
	 * Empty, so the adapter's load-more triggers nothing; in this class later pages are requested
	 * only from onClick.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
