/*
 * Lists colleagues, optionally filtered by selected locations, and pages more of them in from the
 * server. fetchColleagues copies ColleagueCache.tempColleagues when any location is selected, or
 * ColleagueCache.outdatedColleagues when none is, into the fragment's list. It then either
 * refreshes the list or shows the large progress view and calls clearData for a first batch.
 * onLoadMore and clearData both call ApiRequests.requestColleagues and then set the search-active
 * flag, and onLoadMore sends nothing while that flag is set. View lookups go through
 * findCachedView, whose map is emptied in onDestroyView.
 */
package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;

import java.util.HashMap;

import app.collect.ItemList;

public final class ColleaguesFilterFragment extends ColleaguesListFragment {
    /**
     * Maps a view id to the View found under this fragment's root; created lazily by
     * findCachedView.
     */
    private HashMap viewCache;

    @Override
    public void onLoadMore() {
        // The filter box is looked up through the parent activity's view cache, not this
        // fragment's.
        CharSequence charSequence = ((EditText) this.getParentActivity().findCachedView(R.id.filter_edit_text)).getText();
        boolean isTextEmpty;
        if (charSequence.length() == 0) {
            isTextEmpty = true;
        } else {
            isTextEmpty = false;
        }

        // Paging runs only when the filter text is empty and no request is already marked active.
        if (isTextEmpty) {
            if (!this.isSearchActive()) {
                int count;
                ColleaguesListView parentActivity;
                StringBuilder builder;
                // The offset is the number of colleagues already cached, so 200 cached filtered
                // colleagues asks for the next 200 starting at "200".
                if (this.shouldShowFilteredList() && ColleagueCache.tempColleagues.size() > 0) {
                    count = ColleagueCache.tempColleagues.size();
                    parentActivity = this.getParentActivity();
                    builder = new StringBuilder();
                    ApiRequests.requestColleagues(parentActivity, "200", builder.append("").append(count).toString(), EngageCache.selectedLocations);
                } else if (ColleagueCache.outdatedColleagues.size() > 0) {
                    count = ColleagueCache.outdatedColleagues.size();
                    ColleaguesListView listView = this.getParentActivity();
                    builder = new StringBuilder();
                    ApiRequests.requestColleagues(listView, "200", builder.append("").append(count).toString(), EngageCache.selectedLocations);
                }

                // Set even when neither branch sent a request.
                this.setSearchActive(true);
            }

        }
    }

    @Override
    public void clearData() {
        if (this.isAdded()) {
            // Reloads from offset 0 with a batch of 1000, only while the fragment is attached to
            // its activity.
            ApiRequests.requestColleagues(this.getParentActivity(), "1000", "0", EngageCache.selectedLocations);
            this.setSearchActive(true);
        }

    }

    @Override
    public void onDestroyView() {
        // The cache is emptied after onDestroyView, so later lookups search the current root view again.
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        View rootView;
        // A miss, including an id stored earlier as null, searches the root again; with no root
        // view, null is returned and nothing is cached.
        if ((view = (View) this.viewCache.get(viewId)) == null) {
            rootView = this.getView();
            if (rootView != null) {
                view = rootView.findViewById(viewId);
                this.viewCache.put(viewId, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    private boolean shouldShowFilteredList() {
        // Needs both the global filter switch and at least one selected location.
        return Engage.isColleagueFilterEnabled && EngageCache.selectedLocations.size() > 0;
    }

    @Override
    public void fetchColleagues(boolean isSearch) {
        this.getColleagues().clear();
        ItemList<UserProfile> orderedList;
        // The choice depends only on whether locations are selected;
        // Engage.isColleagueFilterEnabled is not consulted here.
        if (EngageCache.selectedLocations.isEmpty()) {
            orderedList = ColleagueCache.outdatedColleagues;
        } else {
            orderedList = ColleagueCache.tempColleagues;
        }

        this.getColleagues().addAll(orderedList);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        // A filterLoadState of 1 also counts as ready, so an empty list is shown without a reload;
        // otherwise an empty non-search result shows the spinner and asks for a full reload.
        if (!this.getColleagues().isEmpty() || isSearch || EngageCache.filterLoadState == 1) {
            LinearLayout progressLarge = (LinearLayout) this.findCachedView(R.id.progressLarge);
            // 8 is View.GONE; 0 below is View.VISIBLE.
            progressLarge.setVisibility(8);
            this.refreshColleagueList();
        } else {
            LinearLayout progressLarge = (LinearLayout) this.findCachedView(R.id.progressLarge);
            progressLarge.setVisibility(0);
            this.clearData();
        }

        // Runs after either branch, so state 1 with no selected locations shows the spinner even
        // after a refresh.
        if (EngageCache.filterLoadState == 1 && EngageCache.selectedLocations.isEmpty()) {
            LinearLayout progressLarge = (LinearLayout) this.findCachedView(R.id.progressLarge);
            progressLarge.setVisibility(0);
        }

    }
}
