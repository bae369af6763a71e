/*
 * Lists groups in a team-list fragment, choosing between the user's teams and all teams by the
 * parent activity's selected category id, where "0" means all teams. fetchList and onLoadMore send
 * the matching request. setListData copies the cached teams from TeamsCache into the list, then
 * either shows a large progress view and fetches, or hides it and refreshes. View lookups go
 * through a per-id cache that is cleared when the view is destroyed.
 */
package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;

import java.util.HashMap;
import java.util.Vector;

public final class GroupsFragment extends TeamListBaseFragment {
    private HashMap<Integer, View> viewCache;

    @Override
    public void fetchList() {
        // Skipped while the fragment is detached, since the requests need its context.
        if (isAdded()) {
            if (!"0".equals(getParentActivity().getSelectedCategoryId())) {
                // The filtered cache is emptied before a new request only when a network is
                // present and search is inactive; offline or during a search the held entries are
                // kept.
                if (EngageUtils.isNetworkAvailable(getParentActivity()) && !isSearchActive()
                        && !"0".equals(getParentActivity().getSelectedCategoryId())) {
                    TeamsCache.filteredTeams.clear();
                }
                ApiRequests.requestMyTeams(getParentActivity(), getContext(), "groups");
            } else {
                ApiRequests.requestAllTeams(getParentActivity(), getContext(), "groups");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Same choice of request as fetchList, but without clearing the filtered cache or checking
        // isAdded.
        if (!"0".equals(getParentActivity().getSelectedCategoryId())) {
            ApiRequests.requestMyTeams(getParentActivity(), getContext(), "groups");
        } else {
            ApiRequests.requestAllTeams(getParentActivity(), getContext(), "groups");
        }
    }

    @Override
    public void onListCreated() {
        TextView textView = (TextView) findCachedView(ViewIds.emptyView);
        String format = getString(StringResourceIds.str_format_no_available);
        // The singular group label from AppSettings fills the format's placeholder.
        String text = String.format(format, AppSettings.groupSingularLabel);
        textView.setText(text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps a recreated view hierarchy from being handed views of the old one.
        clearFindViewByIdCache();
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(i);
        if (view == null) {
            View root = getView();
            // With no root there is nothing to search and nothing is cached, so a later call tries
            // again.
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void setListData(boolean skipFetch) {
        getTeamItems().clear();
        if (!"0".equals(getParentActivity().getSelectedCategoryId())) {
            if (TeamsCache.filteredTeams.size() > 0) {
                getTeamItems().addAll(TeamsCache.filteredTeams);
            }
        } else {
            Vector<MediaAlbum> teams;
            // Within this branch the id is "0", so the teams come from getAllTeams.
            if (!"0".equals(getParentActivity().getSelectedCategoryId())) {
                teams = TeamsCache.getMyTeams();
            } else {
                teams = TeamsCache.getAllTeams();
            }
            if (teams.size() > 0) {
                getTeamItems().addAll(teams);
            }
        }
        // Fewer than 1000 loaded teams switch search on, e.g. 250 teams do and 1000 do not; once
        // on, fetchList stops clearing the filtered cache.
        if (getTeamItems().size() < 1000) {
            setSearchActive(true);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        // An empty list starts a fetch with the progress view shown, unless skipFetch is set.
        if (getTeamItems().isEmpty() && !skipFetch) {
            LinearLayout progressLarge = (LinearLayout) findCachedView(ViewIds.progressLarge);
            progressLarge.setVisibility(View.VISIBLE);
            fetchList();
        } else {
            LinearLayout progressLarge = (LinearLayout) findCachedView(ViewIds.progressLarge);
            progressLarge.setVisibility(View.GONE);
            refreshTeamList();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
