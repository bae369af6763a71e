/*
 * Shows the colleagues held in ColleagueCache.tempColleagues in the inherited list screen, loading
 * users from the server in pages of 200. fetchColleagues copies the cache into the list. When the
 * list is empty and neither clear nor search is active, it shows the large progress view, requests
 * page 0 and sets search active, so the next empty call takes the refresh branch instead. View
 * lookups by id are cached until the view is destroyed.
 */
package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;

import java.util.HashMap;

import app.collect.ItemList;

public final class NewsFeedFragment extends ColleaguesListFragment {
    private HashMap viewCache21;

    @Override
    public void onLoadMore() {
        // The offset is the number of users already cached: with 200 cached, the request asks for
        // "200" users starting at "200".
        int cachedUsersCount = ColleagueCache.tempColleagues.size();

        ApiRequests.getUsers(getParentActivity(), "200", cachedUsersCount + "", getParentActivity().restoreRecentModels());
    }

    @Override
    public void clearData() {
        // Asks for the first page again, at offset "0".
        ApiRequests.getUsers(getParentActivity(), "200", "0", getParentActivity().restoreRecentModels());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cached views belong to the destroyed view hierarchy, so they are dropped.
        clearViewCache();
    }

    /**
     * Returns null while the fragment has no root view. A null lookup is stored as null and looked
     * up again on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache21 == null) {
            this.viewCache21 = new HashMap();
        }

        View cachedView = (View) this.viewCache21.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            View foundView = rootView.findViewById(id);
            this.viewCache21.put(id, foundView);
            return foundView;
        } else {
            return cachedView;
        }
    }

    @Override
    public void fetchColleagues(boolean clear) {
        getColleagues().clear();
        View search_box_layout = this.getParentActivity().findCachedView(ViewIds.search_box_layout);
        search_box_layout.setVisibility(View.GONE);
        ItemList<UserProfile> tempColleagues = ColleagueCache.tempColleagues;
        getColleagues().addAll(tempColleagues);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        setDataLoaded(true);

        // Shows the list when there are colleagues, when a clear was asked for, or when search is
        // active; only an empty list with neither flag starts a first-page fetch.
        if (!getColleagues().isEmpty() || clear || isSearchActive()) {
            LinearLayout progressLarge = (LinearLayout) this.findCachedView(ViewIds.progressLarge);
            progressLarge.setVisibility(View.GONE);
            this.refreshColleagueList();
        } else {
            LinearLayout progressLarge = (LinearLayout) this.findCachedView(ViewIds.progressLarge);
            progressLarge.setVisibility(View.VISIBLE);
            clearData();
            setSearchActive(true);

        }

    }

    @Override
    public void clearViewCache() {
        if (this.viewCache21 != null) {
            this.viewCache21.clear();
        }

    }
}
