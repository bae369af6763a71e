package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

/**
 * The timeline tab of a colleague's profile: the feeds on the colleague's wall (feeds/wall.json
 * with wall_user_id), 20 a page. ColleagueProfileView is the request listener: it hands the wall
 * responses to onResponse, its handler messages to handleMessage, and the actions taken on a
 * feed (post, like, hide, flag ...) to sendStatusMessage, after which the wall is read again.
 */
public class ColleagueWallScreen extends Fragment implements View.OnClickListener, LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "ColleagueWallScreen";
    /** First page of the wall (ApiRequests.fetchWall). */
    private static final int FIRST_PAGE_REQUEST = 20;
    /** A later page of the wall (ApiRequests.requestWall). */
    private static final int NEXT_PAGE_REQUEST = 58;

    /** When false the feeds already loaded are shown as they are, without asking the server again. */
    public boolean reloadFromServer = true;

    private final ArrayList<FeedItem> feeds = new ArrayList<>();
    private String colleagueId = "";
    private boolean loading;
    private boolean hasMore = true;
    private View rootView;
    private FeedAdapter adapter;

    private ColleagueProfileView getProfileView() {
        return (ColleagueProfileView) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.colleague_wall_layout, container, false);
        if (getArguments() != null)
            colleagueId = getArguments().getString("colleagueId", "");
        RecyclerView list = (RecyclerView) rootView.findViewById(ViewIds.feedList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FeedAdapter(getActivity(), getContext(), feeds, getProfileView().handler, this, this, null, list);
        adapter.setInProfile(true);
        list.setAdapter(adapter);
        ((SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadFromServer || feeds.isEmpty())
            reload();
        else
            showFeeds();
    }

    /** Reads the wall again from its first page. */
    public void reload() {
        reloadFromServer = false;
        hasMore = true;
        loading = true;
        if (rootView != null && feeds.isEmpty())
            rootView.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
        ApiRequests.fetchWall(colleagueId, "", (Interceptor2) getActivity(), "");
    }

    /** Redraws the list from the feeds already loaded, once the view exists. */
    public void refreshIfLoaded() {
        if (rootView != null && isAdded())
            showFeeds();
    }

    /** An action on a feed of this wall has been sent: the wall is read again to show its outcome. */
    public void sendStatusMessage(int actionId) {
        reloadFromServer = true;
        if (isAdded())
            reload();
    }

    /**
     * A wall response, on the network thread: a page of feeds is taken in, and the profile's
     * handler is told (what 1, arg1 the request type, arg2 4 on success and 3 on failure), which
     * brings the message back to handleMessage.
     */
    public void onResponse(Request2 request, Response2 response) {
        int type = request.requestType;
        boolean success = !response.isError;
        if (type == FIRST_PAGE_REQUEST || type == NEXT_PAGE_REQUEST) {
            List page = null;
            if (success && response.responseMap.get("data") instanceof HashMap)
                page = (List) ((HashMap) response.responseMap.get("data")).get("FEED_LIST");
            synchronized (feeds) {
                if (type == FIRST_PAGE_REQUEST && success)
                    feeds.clear();
                if (page != null) {
                    for (Object feed : page) {
                        if (feed instanceof FeedItem && !feeds.contains(feed))
                            feeds.add((FeedItem) feed);
                    }
                }
            }
            hasMore = page != null && !page.isEmpty();
            loading = false;
        }
        ColleagueProfileView profileView = getProfileView();
        if (profileView != null)
            profileView.handler.sendMessage(profileView.handler.obtainMessage(1, type, success ? 4 : 3));
    }

    /** A message the profile screen passes on, on the UI thread. */
    public void handleMessage(Message message) {
        if (message.what == 2 && message.arg1 == -131)
            hasMore = false;
        if (isAdded() && rootView != null)
            showFeeds();
    }

    private void showFeeds() {
        rootView.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        ((SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout)).setRefreshing(false);
        synchronized (feeds) {
            adapter.setItems(new ArrayList<>(feeds));
        }
        adapter.setHasMore(hasMore && !feeds.isEmpty());
        adapter.setLoadingMore(loading);
        adapter.notifyDataSetChanged();
        TextView emptyView = (TextView) rootView.findViewById(ViewIds.emptyView);
        emptyView.setText(StringResourceIds.empty_feed_list_msg);
        emptyView.setVisibility(feeds.isEmpty() && !loading ? View.VISIBLE : View.GONE);
    }

    /** A row of the wall was tapped (through the profile screen): the feed opens. */
    public void handleViewAction(View view, int position) {
        FeedItem feed = adapter.getItem(position);
        if (feed == null || getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), FeedDetailsView.class);
        intent.putExtra("feedId", feed.id);
        getProfileView().isExternalLaunch = true;
        startActivityForResult(intent, 13);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer)
            handleViewAction(view, (Integer) tag);
    }

    @Override
    public void loadMore() {
        FeedItem last;
        int count;
        synchronized (feeds) {
            if (loading || !hasMore || feeds.isEmpty())
                return;
            loading = true;
            count = feeds.size();
            last = feeds.get(count - 1);
        }
        ApiRequests.requestWall(colleagueId, count, last.updatedAt, "", (Interceptor2) getActivity(), "");
    }

    @Override
    public void onRefresh() {
        reload();
    }
}
