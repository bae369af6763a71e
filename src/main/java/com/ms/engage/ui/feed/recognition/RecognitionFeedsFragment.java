package com.ms.engage.ui.feed.recognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedItem;
import com.ms.engage.ui.FeedAdapter;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A feed tab of the recognition screen (RecognitionListView). The screen hands it the answers
 * (onNetworkResponse) and handler messages (handleFeedMessage) meant for it; subclasses say
 * which feeds to show (buildFeedsList, after setFeeds) and how to fetch them (loadFeeds,
 * reloadFeeds).
 */
public abstract class RecognitionFeedsFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, ReactionView.OnReactionListener {

    private static final String TAG = RecognitionFeedsFragment.class.getSimpleName();

    protected RecognitionListView listView;
    protected View rootLayout;
    protected WeakReference<RecognitionFeedsFragment> selfRef;
    protected EmptyRecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected ArrayList<FeedItem> feedList = new ArrayList<>();
    private FeedAdapter feedAdapter;
    /** The last page answered was a full one, so a further page may exist; the footer asks for it on a scroll. */
    protected boolean morePages = true;

    /** Asks for the page after the first currentFeedCount feeds. */
    protected abstract void loadFeeds(int currentFeedCount, String drawerFilter);

    /** Fetches the first page again; force sends it even while a fetch is pending. */
    protected abstract void reloadFeeds(boolean force);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RecognitionListView)
            listView = (RecognitionListView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selfRef = new WeakReference<>(this);
        rootLayout = inflater.inflate(R.layout.feeds_list_layout, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootLayout.findViewById(ViewIds.direct_msg_swipe_to_refresh);
        swipeRefresh.setOnRefreshListener(this);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, getActivity());
        recyclerView = (EmptyRecyclerView) rootLayout.findViewById(ViewIds.direct_msg_recycler);
        if (feedAdapter != null) {
            feedAdapter = null;
            buildFeedsList(false);
        }
        return rootLayout;
    }

    /** The feeds to show on the next build. */
    protected void setFeeds(ArrayList<FeedItem> feeds) {
        feedList = new ArrayList<>();
        if (feeds != null)
            feedList.addAll(feeds);
    }

    /** Shows feedList; networkError keeps the load-more row off. */
    protected void buildFeedsList(boolean networkError) {
        if (selfRef == null || selfRef.get() == null || listView == null || recyclerView == null)
            return;
        if (feedAdapter == null) {
            feedAdapter = new FeedAdapter(listView, getContext(), feedList, listView.handler, this, this, this, recyclerView);
            EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_data_layout, listView, swipeRefresh);
            feedAdapter.setFragment(this);
            recyclerView.setAdapter(feedAdapter);
        } else {
            feedAdapter.setItems(feedList);
        }
        feedAdapter.setHasMore(!networkError && !feedList.isEmpty() && morePages);
        feedAdapter.setLoadingMore(false);
        feedAdapter.refresh();
    }

    /** An answer for this tab; the screen's own handling has already run. */
    public Response2 onNetworkResponse(Request2 request) {
        Log.d(TAG, "onNetworkResponse() " + request.requestType);
        return request.response;
    }

    /**
     * A message for this tab: what 1 ends a fetch (arg2 3 done, 4 failed), what 2 with arg1 -130
     * starts one.
     */
    public void handleFeedMessage(Message msg) {
        if (rootLayout == null)
            return;
        if (msg.what == 1) {
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);
            buildFeedsList(msg.arg2 == 4);
        } else if (msg.what == 2 && msg.arg1 == -130) {
            rootLayout.findViewById(ViewIds.progress_large).setVisibility(feedList.isEmpty() ? View.VISIBLE : View.GONE);
            rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
        }
    }

    /** Keeps the pull-to-refresh spinner in step with the fetch. */
    protected void refreshIfVisible() {
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    /** A long press on the row at position opens that feed. */
    public void onFeedItemLongClick(View view, int position) {
        if (position >= 0 && position < feedList.size())
            openFeed(feedList.get(position));
    }

    private void openFeed(FeedItem feed) {
        if (listView == null || feed == null)
            return;
        Intent intent = new Intent(listView, FeedDetailsView.class);
        intent.putExtra("feedId", feed.key);
        listView.isExternalLaunch = true;
        listView.startActivityForResult(intent, 13);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.click_to_reload) {
            v.setVisibility(View.GONE);
            reloadFeeds(true);
        } else if (v.getTag() instanceof FeedItem) {
            openFeed((FeedItem) v.getTag());
        } else if (v.getTag() instanceof Integer) {
            onFeedItemLongClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onRefresh() {
        reloadFeeds(true);
    }

    @Override
    public void onLoadMore() {
        loadFeeds(feedList.size(), "");
    }

    @Override
    public void onReactionSelected(String label, ReactionView.Reaction reaction) {
        Log.d(TAG, "onReactionSelected() " + label);
    }
}
