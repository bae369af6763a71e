/*
 * Fills the shared team list with groups and decides whether to fetch them. setListData rebuilds
 * the list from TeamsCache, choosing by the parent activity's selected category. With category "0"
 * it takes a whole cached group list, otherwise only the selected entries of pendingDepts. An
 * empty, not yet fetched list shows the progress view and calls fetchList, which asks the server
 * through ApiRequests; otherwise the list is refreshed. Views are looked up through
 * findCachedView, whose cache is emptied when the view is destroyed.
 */
package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;

import java.util.HashMap;
import java.util.Vector;

public final class GroupListFragment extends TeamListBaseFragment {
    /**
     * Maps view ids to views of the current layout; created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    public void fetchList() {
        if(isAdded()){
            // Category "0" loads through loadTeams, passing isRightToLeft, and any other category
            // loads through loadTeamList.
            if(!"0".equals(getParentActivity().getSelectedCategoryId()))
                ApiRequests.loadTeamList(getParentActivity(),getContext(),"groups");
            else
                ApiRequests.loadTeams(getParentActivity(),getContext(),"groups",isRightToLeft());
        }
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void onListCreated() {
        TextView textView = (TextView) findCachedView(ViewIds.emptyView);
        String groupsEmptyString = this.getString(StringResourceIds.str_format_no_available);
        String formattedGroupsEmptyString = String.format(groupsEmptyString, AppSettings.groupSingularLabel);
        textView.setText(formattedGroupsEmptyString);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView() stops views from the old layout being returned later.
        clearFindViewByIdCache();
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View O = this.getView();
            // With no view yet or any more, returns null without caching, so a later call can
            // still look the id up.
            if (O == null) {
                return null;
            }
            view = O.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void setListData(boolean fetched) {
        getTeamItems().clear();

        // With category "0", isRightToLeft chooses the pending groups over the selected list.
        if ("0".equals(getParentActivity().getSelectedCategoryId())) {
            java.util.List<MediaAlbum> vector;
            if (isRightToLeft()) {
                vector = TeamsCache.getPendingGroups();
            } else {
                vector = TeamsCache.getSelected();
            }

            if (vector.size() > 0) {
                getTeamItems().addAll(vector);
            }

        } else {
            if (TeamsCache.pendingDepts.size() > 0) {
                for (MediaAlbum team : TeamsCache.pendingDepts) {
                    if (team.isSelected) {
                        getTeamItems().add(team);
                    }
                }

            }
        }

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);

        swipeRefreshLayout.setRefreshing(false);

        setSearchActive(true);

        // Example: an empty list with fetched false and fetchState 0 shows progress and fetches. A
        // call with fetched true, or with fetchState 2, takes the else branch even when the list
        // is empty, so it hides progress instead of fetching again from here.
        if (getTeamItems().isEmpty() && !fetched && EngageCache.fetchState != 2) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.progressLarge);

            linearLayout.setVisibility(View.VISIBLE);

            fetchList();
        } else {

            LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.progressLarge);

            linearLayout2.setVisibility(View.GONE);

            refreshTeamList();
        }

    }

    @Override
    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            viewCache.clear();
        }
    }
}
