package com.ms.engage.ui.feed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.FeedAdapter;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * A full-screen list of feeds (notifications, watched feeds, search results). It owns the list,
 * the pull-to-refresh and the adapter; subclasses say which feeds to show and how to fetch them
 * through the protected hooks (buildFeedsList, buildList, requestFeedsPage, requestRefresh,
 * requestFeedsFromServer, requestMoreFeeds, refreshIfVisible, onSessionRestored ...).
 */
public class FeedsListActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener,
        MapResultCallback, AbsListView.OnScrollListener, ItemClickCallback, SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener, ReactionView.OnReactionListener {

    private static final String TAG = FeedsListActivity.class.getSimpleName();

    /** Set by subclasses before super.onCreate: true to show the list inside the app frame. */
    protected boolean useDefaultLayout = true;
    protected WeakReference<FeedsListActivity> activityRef;
    protected HeaderBarManager toolbarHelper;
    protected EmptyRecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /** The feeds the adapter shows. */
    protected ArrayList<FeedItem> feeds = new ArrayList<>();
    /** Every feed collected so far, in arrival order (search results). */
    protected Vector<FeedItem> feedVector = new Vector<>();
    protected FeedAdapter listAdapter;
    protected boolean loading = false;
    protected boolean noMoreFeeds = false;
    protected int pageNumber = 1;
    protected String selectedFeedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() - begin " + useDefaultLayout);
        // Started as itself (landing page "D", EngageUtils.getFeedListActivityClass()), this is
        // the home feed: the tabbed host takes over with the same extras.
        if (getClass() == FeedsListActivity.class) {
            Intent home = new Intent(getIntent());
            home.setClass(this, BaseFeedListActivity.class);
            startActivity(home);
            finish();
            return;
        }
        activityRef = new WeakReference<>(this);
        // The default layout sits in the app's frame (drawer, bottom navigation); search is a plain screen.
        if (useDefaultLayout)
            setContentLayout(R.layout.feeds_list_activity);
        else
            setContentView(R.layout.feeds_list_activity);
        initViews();
        setupHeader();
    }

    /** Sets the screen's header (title, back arrow, actions) and compose button; the base screen keeps them as they are. */
    protected void setupHeader() {
    }

    /** Finds the list views and wires the refresh, compose and reload clicks. */
    public void initViews() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(ViewIds.headerBar);
        if (toolbar != null)
            toolbarHelper = new HeaderBarManager(this, toolbar);
        recyclerView = (EmptyRecyclerView) findViewById(ViewIds.direct_msg_recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.direct_msg_swipe_to_refresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, this);
        }
        View compose = findViewById(ViewIds.compose_btn);
        if (compose != null)
            compose.setOnClickListener(this);
        View reload = findViewById(ViewIds.click_to_reload);
        if (reload != null)
            reload.setOnClickListener(this);
    }

    /** Replaces the shown list; a null list shows nothing. */
    protected void setFeedList(ArrayList<FeedItem> feedList) {
        feeds = new ArrayList<>();
        if (feedList != null)
            feeds.addAll(feedList);
    }

    /**
     * Shows feeds in the list: the first call creates the adapter, later calls hand it the
     * current feeds. networkError keeps the load-more row off.
     */
    protected void buildFeedsList(boolean networkError) {
        if (recyclerView == null || activityRef == null || activityRef.get() == null)
            return;
        if (listAdapter == null) {
            listAdapter = new FeedAdapter(this, this, feeds, handler, this, this, this, recyclerView);
            EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_data_layout, this, swipeRefreshLayout);
            listAdapter.setInProfile(true);
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setItems(feeds);
        }
        listAdapter.setHasMore(!networkError && !noMoreFeeds && !feeds.isEmpty());
        listAdapter.setLoadingMore(false);
        listAdapter.refresh();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /** Redraws the list and stops the refresh spinner once a fetch has finished. */
    protected void buildList(boolean networkError) {
        buildFeedsList(networkError);
        refreshIfVisible();
    }

    /** Asks the server for one page of feeds; the base screen has no source of its own. */
    protected void requestFeedsPage(int page, String lastFeedTime) {
        loading = false;
        refreshIfVisible();
    }

    /** Fetches the first page again; force sends it even while a fetch is pending. */
    protected void requestRefresh(boolean force) {
        requestFeedsFromServer(force);
    }

    /** Fetches the first page. */
    protected void requestFeedsFromServer(boolean force) {
        if (!loading || force) {
            loading = true;
            pageNumber = 1;
            requestFeedsPage(0, "");
        }
    }

    /** Fetches the page that follows the offset-th feed. */
    protected void requestMoreFeeds(int offset, String lastFeedTime) {
        if (!loading) {
            loading = true;
            requestFeedsPage(offset, lastFeedTime);
        }
    }

    /** Fetches again if nothing has been fetched or a fetch was left unfinished. */
    public void requestFeedsIfStale() {
        if (!loading && feeds.isEmpty())
            requestFeedsFromServer(false);
    }

    /** Keeps the pull-to-refresh spinner in step with the fetch. */
    protected void refreshIfVisible() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(loading);
    }

    /** Redraws from what is stored; called when the screen comes back. */
    protected void redrawList() {
        buildFeedsList(false);
    }

    /** Called once the app's session and caches are ready again. */
    protected void onSessionRestored() {
        buildFeedsList(false);
        buildList(false);
    }

    /** Tells the screen that the page shown moved to page. */
    public void onPageChanged(int page) {
        Log.d(TAG, "onPageChanged() " + page);
    }

    /** A filter category picked from the title (HeaderBarManager.setFilterTitle). */
    public void onCategoryPinned(int position) {
        requestRefresh(true);
    }

    /** Merges the lists of a grouped answer (key to feeds) into the list and shows it. */
    protected void handleFeedList(HashMap<String, ArrayList<FeedItem>> map) {
        if (map != null) {
            for (ArrayList<FeedItem> list : map.values()) {
                if (list == null)
                    continue;
                for (FeedItem item : list) {
                    if (!feeds.contains(item))
                        feeds.add(item);
                }
            }
        }
        buildFeedsList(false);
    }

    /** Lets the user pick one of the given feeds and opens it. */
    protected void showFilterDialog(final ArrayList<FeedItem> feedList) {
        if (feedList == null || feedList.isEmpty() || isFinishing())
            return;
        CharSequence[] titles = new CharSequence[feedList.size()];
        for (int i = 0; i < feedList.size(); i++) {
            FeedItem item = feedList.get(i);
            titles[i] = Html.fromHtml(item.heading != null && item.heading.length() > 0 ? item.heading : "" + item.displayText);
        }
        new AlertDialog.Builder(this).setItems(titles, (dialog, which) -> openFeed(feedList.get(which))).show();
    }

    /** A request of this screen failed with the given tag. */
    protected void onRequestFailed(String tag) {
        Log.d(TAG, "onRequestFailed() " + tag);
        loading = false;
        refreshIfVisible();
    }

    /** Ends the loading state once a request has been answered (the list is already rebuilt). */
    protected void endLoading() {
        loading = false;
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    /** Shows a failed request's message (the request tag carries the server's error text). */
    protected void isPasscodeExpired(String message) {
        if (message == null || message.trim().isEmpty() || "null".equals(message) || isFinishing()) return;
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** A push for this screen: the list is rebuilt on the UI thread. */
    protected void postPushMessage(HashMap<String, Object> pushData) {
        onDataUpdated(pushData);
    }

    public void onPushReceived(HashMap map) {
        postPushMessage(map);
    }

    public void onDataUpdated(HashMap map) {
        if (map != null && !map.isEmpty())
            handler.sendMessage(handler.obtainMessage(2, -129, -129));
    }

    @Override
    public void onMapResult(HashMap map) {
        onPushReceived(map);
    }

    /** Opens a feed's details. */
    protected void openFeed(FeedItem item) {
        if (item == null)
            return;
        selectedFeedId = item.messageId;
        Intent intent = new Intent(this, FeedDetailsView.class);
        intent.putExtra("feedId", selectedFeedId);
        isExternalLaunch = true;
        startActivityForResult(intent, 13);
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        loading = false;
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && msg.arg1 == -129) {
            buildFeedsList(false);
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
        if (PushService.running) {
            redrawList();
            requestFeedsIfStale();
        }
    }

    @Override
    public void onServiceStartCompleted() {
        super.onServiceStartCompleted();
        onSessionRestored();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.click_to_reload) {
            v.setVisibility(View.GONE);
            requestRefresh(true);
        } else if (id == ViewIds.compose_btn) {
            Intent intent = new Intent(this, com.ms.engage.ui.ShareScreen.class);
            intent.putExtra("FILTER_STRING", getString(R.string.share_an_update));
            isExternalLaunch = true;
            startActivity(intent);
        } else if (Integer.valueOf(R.string.str_search).equals(v.getTag())) {
            isExternalLaunch = true;
            onSearchRequested();
        } else if (v.getTag() instanceof FeedItem) {
            openFeed((FeedItem) v.getTag());
        } else if (v.getTag() instanceof Integer && (Integer) v.getTag() < feeds.size()) {
            openFeed(feeds.get((Integer) v.getTag()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < feeds.size())
            openFeed(feeds.get(position));
    }

    @Override
    public void onItemTapped(String item) {
        Log.d(TAG, "onItemTapped() " + item);
    }

    @Override
    public void onPositionTapped(int position) {
        onCategoryPinned(position);
    }

    @Override
    public void onRefresh() {
        requestRefresh(true);
    }

    @Override
    public void onLoadMore() {
        if (!noMoreFeeds) {
            String lastFeedTime = feeds.isEmpty() ? "" : "" + feeds.get(feeds.size() - 1).parentTitle;
            requestMoreFeeds(feeds.size(), lastFeedTime);
            onPageChanged(pageNumber);
        }
    }

    @Override
    public void onReactionSelected(String label, ReactionView.Reaction reaction) {
        Log.d(TAG, "onReactionSelected() " + label);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loading = false;
        refreshIfVisible();
    }
}
