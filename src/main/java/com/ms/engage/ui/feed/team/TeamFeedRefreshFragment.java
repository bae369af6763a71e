/*
 * Shows a project's refreshed feed list and pages through it, driven by the app-wide
 * EngageCache.refreshRequested flag. buildFeedsList loads currentProject.refreshedFeeds through
 * refreshFeeds. It then draws the list, shows the empty state, or calls loadFeedsOrOpenTasks to
 * issue the first fetchTeamRefreshFeeds request. Request results are reported to the wall screen's
 * handler. handleMessage watches those messages so that, when the first request started here
 * leaves the list empty, the wall screen switches to its second tab. fetchFeeds requests further
 * pages from the end of feedList while a static loadingFlag is clear.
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
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TeamFeedRefreshFragment extends FeedListFragment {
    
    private static final String TAG7 = TeamFeedRefreshFragment.class.getSimpleName();
    /**
     * One flag per class, shared by all its instances; fetchFeeds sets it and loadFeeds overwrites
     * it.
     */
    private static boolean loadingFlag = false;
    /**
     * Per instance. Set only when loadFeedsOrOpenTasks starts the first request. handleMessage clears
     * it after adding the join footer once.
     */
    protected boolean refreshPending = false;

    /**
     * This class only ever sets the flag to true, so after the first request every buildFeedsList
     * pass takes the already-requested branch.
     */
    private boolean isRefreshRequested() {
        return EngageCache.refreshRequested;
    }

    private void loadFeedsOrOpenTasks() {
        // && binds tighter than ||, so the request is skipped if one was already made, no project
        // is loaded, or the user is a non-member of a restricted project. getWallScreen() must be
        // non-null, since currentProject is read on it without a check.
        if (isRefreshRequested() ||  getWallScreen().currentProject== null || !getWallScreen().currentProject.isMember && getWallScreen().currentProject.isRestricted)
        {
            // In the skip branch a non-member goes to the project page whatever the reason for
            // skipping.
            if (getWallScreen().currentProject != null && !getWallScreen().currentProject.isMember) {
                projectWall.showProjectPage();
            }
        }
        else {
            ApiRequests.fetchTeamRefreshFeeds(getWallScreen().projectId, getWallScreen().currentProject.id, getWallScreen(), 0, "");
            EngageCache.refreshRequested = true;
            // Only this first request arms refreshPending; reloads from onReloadRequested do not.
            refreshPending =true;
        }
    }

    @Override
    protected void refreshFeeds()
    {
        // Requires the wall screen to be set; does nothing until its current project is loaded.
        if (getWallScreen().currentProject != null) {
            setFeedList(getWallScreen().currentProject.refreshedFeeds);
        }
    }

    protected void rebuildFeedsList() {
        if (isAdded()){
            // Without a network connection the empty state gets the click-to-reload link.
            boolean showReload = !EngageUtils.isNetworkConnected(getWallScreen());
            buildFeedsList(showReload);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // buildFeedsList returns early until this reference is set.
        fragmentRef = new WeakReference<FeedListFragment>((FeedListFragment) this);
        extraFeeds = new ArrayList<String>();
        Log.d(TAG7, "onCreateView() - end");
        return rootLayout;
    }

    @Override
    public Response2 handleRequestResult(Request2 request) {

        final Response2 response = super.handleRequestResult(request);
        // Cached responses are not reported. arg1 is request.requestType, arg2 is 4 on an error and 3
        // otherwise.
        if (!response.fromCache) {
            // Report the outcome of the request to the wall screen
            Message message = null;
            // Neither getWallScreen() nor its handler is checked for null, so both must exist when
            // a network response arrives.
            if (response.isError) {
                message = getWallScreen().handler.obtainMessage(1, request.requestType, 4);
            } else {
                message = getWallScreen().handler.obtainMessage(1, request.requestType, 3);
            }
            getWallScreen().handler.sendMessage(message);
        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {

        // Matches only a what=1 message for request type 591 while refreshPending is set and
        // refreshedFeeds is non-null but empty. currentProject must be non-null once the first two
        // tests pass. The message reaches the base handler in every case.
        if(msg.what == 1 && msg.arg1 == 591
                &&  getWallScreen().currentProject.refreshedFeeds != null && getWallScreen().currentProject.refreshedFeeds.isEmpty() && refreshPending)
        {
            // An empty first result moves the wall screen to its second tab; clearing
            // refreshPending stops later empty results from doing so again.
            getWallScreen().selectSecondTab();
            refreshPending = false;
        }
        super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG7, "onDestroy() - begin" + this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onFeedSelected(final String feedId) {
        // Appends currentFeedId, not the selected feedId, then filters the cache by the selected
        // id under the current primary filter.
        extraFeeds.add(currentFeedId);
        FeedCache.getInstance().filterByPrimary(feedId, FeedCache.primaryFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG7, "onResume: " + isAdded());
        if (isAdded())
        {
            // Rebuilds only while PushService runs and the user did not navigate away; resetting
            // navigatedAway means only the next resume is skipped.
            if (PushService.running && !navigatedAway)
            {
                rebuildFeedsList();
            }
            navigatedAway = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visibility) {
        super.setUserVisibleHint(visibility);
        getWallScreen();
        if (visibility) {
            // Becoming visible reruns onResume. The rebuild therefore uses the live network state
            // for the reload link and is also subject to the PushService and navigatedAway checks.
            onResume();
        }
    }

    @Override
    protected void buildFeedsList(boolean showReloadIf) {

        // Nothing to build before onCreateView sets the reference or after it is cleared.
        if (fragmentRef == null || fragmentRef.get() == null)
            return;

        Log.d(TAG7, "I am in " + String.valueOf(fragmentRef.get().getClass()));
        boolean showReload = showReloadIf;
        // Every branch below decides on feedList, so it is reloaded from the project first.
        refreshFeeds();

        // Once requested, an empty list is shown as an empty result rather than fetched again.
        if(isRefreshRequested())
        {
            if(feedList != null && !feedList.isEmpty()) {
                if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                    rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                }
                super.buildFeedsList(showReload);
                feedRecyclerView.setVisibility(View.VISIBLE);
                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            }
            else {
                rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                rootLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
                if(showReload)
                {
                    ((TextView)rootLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
                    rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
                    rootLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(fragmentRef.get());
                }
                else
                {
                    ((TextView)rootLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
                    rootLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
                    rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
                }
                feedRecyclerView.setVisibility(View.VISIBLE);
                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);

                // A non-member with no feeds is sent to the project page with the empty state left
                // visible; one with feeds keeps seeing them.
                if(getView() != null && projectWall != null && projectWall.currentProject != null && !projectWall.currentProject.isMember && (feedList == null || feedList.isEmpty())) {
                    rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                    projectWall.showProjectPage();
                }
            }
        }
        else
        {
            // Not yet requested but feeds already on the project: they are drawn, and the wall
            // screen's feedContainer is hidden if visible.
            if(feedList != null && !feedList.isEmpty()) {
                if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
                    rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);

                feedRecyclerView.setVisibility(View.VISIBLE);
                super.buildFeedsList(showReload);
                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                if(projectWall.findViewById(ViewIds.feedContainer).getVisibility() == View.VISIBLE)
                    projectWall.findViewById(ViewIds.feedContainer).setVisibility(View.GONE);
            }
            else
            {
                if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
                    rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                // Empty and never requested: show the progress view and start the first request,
                // which also arms refreshPending.
                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                loadFeedsOrOpenTasks();
            }
        }
    }

    @Override
    protected void onReloadRequested(final boolean fromFooter) {
        // Reloads when nothing was requested yet or when asked from the footer; any other reload
        // request is ignored.
        if (!isRefreshRequested() || fromFooter) {
            // Notify the wall screen before reloading
            Message message = getWallScreen().handler.obtainMessage(2, -130, -130);
            getWallScreen().handler.sendMessage(message);
            // Offset 0 and an empty title restart from the first page.
            ApiRequests.fetchTeamRefreshFeeds(getWallScreen().projectId, getWallScreen().currentProject.id, getWallScreen(), 0, "");
            EngageCache.refreshRequested = true;
        }
    }

    @Override
    protected boolean loadFeeds(boolean loading) {
        // Stores the given state in the shared static flag and returns it unchanged.
        loadingFlag = loading;
        return loading;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void fetchFeeds() {
        // Reads the static flag directly: no request while one is in flight or before feedList
        // exists.
        if (!loadingFlag && feedList != null) {
            int count = feedList.size();
            count = (count > 0) ? count : 0;
            String title = "";
            // Paging stops at 200 feeds. Example: with 40 feeds the call is fetchTeamRefreshFeeds
            // with offset 40 and feedList.get(39).parentTitle; with none, offset 0 and an empty
            // title.
            if (count < 200) {
                if (count != 0)
                {
                    title = feedList.get(count - 1).parentTitle;
                }
                ApiRequests.fetchTeamRefreshFeeds(getWallScreen().projectId, getWallScreen().currentProject.id, getWallScreen(), count, title);
                // Within this class only loadFeeds can clear it again.
                loadingFlag = true;
            }
        }
    }
}
