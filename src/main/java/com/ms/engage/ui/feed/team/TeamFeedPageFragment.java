/*
 * Shows a project's team feed list, fetching the first page when none is held and later pages on
 * demand. buildFeedsList is the hub: refreshFeeds copies the current project's teamFeeds into
 * feedList. The app-wide EngageCache.isTeamFeedsLoaded flag then decides whether to draw the list,
 * show the empty state, or start the first request through loadFeedsOrOpenTasks. fetchFeeds asks
 * for later pages from the end of feedList, guarded by a static loadingFlag that loadFeeds
 * updates. Network results are passed to the wall screen's handler as messages.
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

public class TeamFeedPageFragment extends FeedListFragment {

    private static final String TAG5 = TeamFeedPageFragment.class.getSimpleName();
    /**
     * Static, so one flag is shared by every instance of this class; fetchFeeds sets it when it
     * starts a page request, and loadFeeds overwrites it with whatever value it is given.
     */
    private static boolean loadingFlag = false;

    /**
     * True once a team feed request has been issued. buildFeedsList uses it to choose between
     * showing the empty state and starting the first request.
     */
    private boolean isFeedRequested() {
        return EngageCache.isTeamFeedsLoaded;
    }

    private void loadFeedsOrOpenTasks() {
        // Since && binds tighter than ||, the request is skipped in four cases: a request was
        // already issued, the view is gone, no project is loaded, or the user is not a member of a
        // restricted project. A non-member of an open project with no earlier request still gets
        // the fetch.
        if (isFeedRequested() || getView() == null || getWallScreen().currentProject== null || !getWallScreen().currentProject.isMember && getWallScreen().currentProject.isRestricted)
        {
            // In the skip branch a non-member is sent to the project page whatever the reason for
            // skipping, including a feed that was already requested.
            if (getWallScreen().currentProject != null && !getWallScreen().currentProject.isMember) {
                projectWall.showProjectPage();
            }
        }
        else {
            // Offset 0 and an empty title ask for the first page; fetchFeeds passes a non-zero
            // offset for later ones.
            ApiRequests.fetchTeamFeeds(getWallScreen().projectId, getWallScreen().currentProject.id, getWallScreen(), 0, "");
            // With the flag set, later buildFeedsList passes show the empty state rather than
            // requesting again.
            EngageCache.isTeamFeedsLoaded = true;
        }
    }

    @Override
    protected void refreshFeeds()
    {
        // This tolerates a missing wall screen or project by leaving feedList as it was.
        if(getWallScreen() != null && getWallScreen().currentProject != null)
            setFeedList(getWallScreen().currentProject.teamFeeds);
    }

    /**
     * Reports the shared static flag, so a page load started by any instance of this class blocks
     * fetchFeeds in all of them.
     */
    protected boolean isLoadInProgress() {
        return loadingFlag;
    }

    protected void rebuildFeedsList() {

        if (isAdded()){
            // With no network the empty state offers the click-to-reload link; with a connection
            // it does not.
            boolean showReload = !EngageUtils.isNetworkConnected(getWallScreen());
            buildFeedsList(showReload);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // buildFeedsList returns early until this is set, and again once the reference is
        // cleared.
        fragmentRef = new WeakReference<FeedListFragment>((FeedListFragment) this);

        // A fresh list on each view creation; onFeedSelected appends to it.
        extraFeeds = new ArrayList<String>();
        Log.d(TAG5, "onCreateView() - end");
        return rootLayout;
    }

    @Override
    public Response2 handleRequestResult(Request2 request) {
        final Response2 response = super.handleRequestResult(request);
        // Cached responses are not reported. For network responses, arg1 carries request.requestType
        // and arg2 is 4 on an error, 3 otherwise.
        if (!response.fromCache) {
            // A wall screen that is missing, or has no handler, gets no report.
            if(getWallScreen() != null && getWallScreen().handler != null) {
                // Report the outcome of the request to the wall screen
                Message message = null;
                if (response.isError) {
                    message = getWallScreen().handler.obtainMessage(1, request.requestType, 4);
                } else {
                    message = getWallScreen().handler.obtainMessage(1, request.requestType, 3);
                }
                getWallScreen().handler.sendMessage(message);
            }
        }
        return response;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG5, "onDestroy() - begin" + this);
        super.onDestroy();
    }

    @Override
    public void onFeedSelected(final String feedId) {

        // Appends currentFeedId, not the selected feedId. The cache is then filtered by the
        // selected id under the current primary filter.
        extraFeeds.add(currentFeedId);
        FeedCache.getInstance().filterByPrimary(feedId, FeedCache.primaryFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG5, "onResume: " + isAdded());
        if (isAdded())
        {
            // A rebuild happens only while PushService is running and the fragment was not
            // navigated away from. navigatedAway is then reset, so only one resume is skipped per
            // navigation.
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
            // Becoming visible always rebuilds with the reload link hidden, whatever the network
            // state.
            boolean showReload = false;
            buildFeedsList(showReload);
        }
    }

    @Override
    protected void buildFeedsList(boolean showReloadIf) {

        boolean showReload = showReloadIf;

        // Before onCreateView sets the reference, or after it is cleared, there is nothing to
        // build.
        if (fragmentRef == null || fragmentRef.get() == null)
            return;

        Log.d(TAG5, "I am in " + String.valueOf(fragmentRef.get().getClass()));

        // feedList must be reloaded first, because every branch below decides on its size.
        refreshFeeds();
        // A request has already been made, so an empty list is treated as a real empty result and
        // shown as such rather than fetched again.
        if(isFeedRequested())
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
                // showReload comes from rebuildFeedsList as "no network"; clicks on the reload
                // link go to this fragment.
                if(showReload) {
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

                // Only on this empty path is a non-member sent to the project page; a non-member
                // with feeds still sees them.
                if(getView() != null && projectWall != null && projectWall.currentProject != null && !projectWall.currentProject.isMember && (feedList == null || feedList.isEmpty())) {
                    projectWall.showProjectPage();
                }
            }
        }
        else
        {
            // Nothing requested yet but feeds are already on the project: they are drawn, and the
            // wall screen's feedContainer is hidden if it was visible.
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
                // An empty list with no request made yet shows the progress view and starts the
                // first fetch.
                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                loadFeedsOrOpenTasks();
            }
        }
    }

    @Override
    protected void onReloadRequested(final boolean fromFooter) {
        // Only a reload from the footer refetches; any other reload request is ignored by this
        // fragment.
        if(fromFooter) {
            ApiRequests.fetchTeamFeeds(getWallScreen().projectId, getWallScreen().currentProject.id, getWallScreen(), 0, "");
            EngageCache.isTeamFeedsLoaded = true;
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
        // Paging guard: no request while one is in flight or before feedList exists.
        if (!isLoadInProgress() && feedList != null) {
            int count = feedList.size();
            count = (count > 0) ? count : 0;
            String title = "";
            // Paging stops once 200 feeds are held. Example: with 25 feeds the request uses offset
            // 25 and the parentTitle of feedList.get(24); with none, it uses offset 0 and an empty
            // title, the same as the first-page request.
            if (count < 200) {
                if (count != 0)
                {
                    title = feedList.get(count - 1).parentTitle;
                }
                ApiRequests.fetchTeamFeeds(getWallScreen().projectId, getWallScreen().currentProject.id, getWallScreen(), count, title);
                // Within this class only loadFeeds can clear it again.
                loadingFlag = true;
            }
        }
    }
}
