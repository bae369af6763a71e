/*
 * Fills the colleague list from ColleagueCache.colleagues and drives the swipe-refresh spinner and
 * the large progress view. When the cache is empty and neither a load nor a search has happened
 * yet, it asks the server for the following list through clearData. Views are found through a
 * per-fragment HashMap keyed by view id, which is emptied in onDestroyView so views from a
 * destroyed hierarchy are never returned.
 */
package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.utils.ApiRequests;

import java.util.Collection;
import java.util.HashMap;

public final class ColleaguesFragment extends ColleaguesListFragment {

    private HashMap viewCache;

    @Override
    public void onLoadMore() { }

    @Override
    public void clearData() {
        // Only request while attached, since the request needs the parent activity.
        if (this.isAdded()) {
            ApiRequests.loadFollowing(this.getParentActivity());
            // Marking search active stops fetchColleagues from calling clearData again when the
            // list is still empty, so an empty result cannot start an endless reload loop.
            this.setSearchActive(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            // Before the view exists nothing is cached, so a later call looks the id up again.
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void fetchColleagues(boolean dataLoaded) {
        // The list is replaced wholesale with the cache contents, not merged.
        this.getColleagues().clear();
        Collection colleaguesList = ColleagueCache.colleagues;
        if (!colleaguesList.isEmpty()) {
            this.getColleagues().addAll(colleaguesList);
        }

        ((EditText)this.getParentActivity().findCachedView(ViewIds.filter_edit_text)).setText((CharSequence)"");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        this.setDataLoaded(true);
        LinearLayout progressLarge;
        // Example: cache empty, dataLoaded false, search not yet active, so the large progress
        // shows and a load starts; on the next call search is active, so the empty list is shown
        // instead.
        if (this.getColleagues().isEmpty() && !dataLoaded && !this.isSearchActive()) {
            progressLarge = (LinearLayout)this.findCachedView(ViewIds.progressLarge);
            progressLarge.setVisibility(View.VISIBLE);
            this.clearData();
        } else {
            progressLarge = (LinearLayout)this.findCachedView(ViewIds.progressLarge);
            progressLarge.setVisibility(View.GONE);
            this.refreshColleagueList();
        }

    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
            return;
        }
    }
}
