package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.Team;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;

import j.r.b.Intrinsics;
import j.r.b.l_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Lists projects from TeamsCache, either the user's own or all of them, and every fetch it starts
 * is tagged "projects".
 */
public final class ProjectListFragment2 extends TeamListBaseFragment {
    private HashMap viewCache;

    @Override
    public void requestTeams() {
        // Nothing is requested unless N() holds.
        if (N()) {
            if (isMyTab()) {
                if (EngageUtils.isNetworkAvailable(getParentActivity()) && !isRequestPending()) {
                    // Pending department results are dropped only when a filter id other than "0"
                    // is set, the network is up and no request is outstanding; the fetch below
                    // runs either way.
                    if (!Intrinsics.a((Object) getParentActivity().getFilterId(), (Object) "0")) {
                        TeamsCache.pendingDepts.clear();
                    }
                }
                ApiRequests.fetchMyTeams(getParentActivity(), m(), "projects");
                return;
            }
            ApiRequests.fetchAllTeams(getParentActivity(), m(), "projects");
        }
    }

    /**
     * Same fetch as requestTeams, but without the N() check and without clearing pending
     * departments.
     */
    @Override
    public void loadProjects() {
        if (isMyTab()) {
            ApiRequests.fetchMyTeams(getParentActivity(), m(), "projects");
            return;
        }
        ApiRequests.fetchAllTeams(getParentActivity(), m(), "projects");
    }

    @Override
    public void setEmptyText() {
        TextView emptyView = (TextView) findCachedViewById(ViewIds.emptyView);
        Intrinsics.a(emptyView, "emptyView");
        l_2 stringCompanion = l_2.a;
        // A pattern such as "No %s" with the label "Project" would give "No Project".
        String pattern = a(StringResourceIds.str_format_no_available);
        Intrinsics.a((Object) pattern, "getString(R.string.str_format_no_available)");
        Object[] objArr = {AppSettings.projectSingularLabel};
        String text = String.format(pattern, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.a((Object) text, "java.lang.String.format(format, *args)");
        emptyView.setText(text);
    }

    @Override
    public void d0() {
        // The cache is emptied after super.d0(), so later lookups go back to the view tree.
        super.d0();
        clearFindViewByIdCache();
    }

    // Looks views up in the fragment's root view once and caches them by id
    @Override
    public View findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View rootView = O();
            // With no root view nothing is cached and a later call retries; an id that isn't found
            // is stored as null and looked up again next time.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void updateList(boolean z) {
        getTeamItems().clear();
        // With a filter selected only the filtered list is shown
        if (!Intrinsics.a((Object) getParentActivity().getFilterId(), (Object) "0")) {
            if (TeamsCache.pendingDepts.size() > 0) {
                getTeamItems().addAll(TeamsCache.pendingDepts);
            }
        } else {
            Vector<Team> projects;
            if (isMyTab()) {
                projects = TeamsCache.getMyProjects();
            } else {
                projects = TeamsCache.getAllProjects();
            }
            if (projects.size() > 0) {
                getTeamItems().addAll(projects);
            }
        }
        // Search is switched on below 1000 items; at 1000 or more it keeps its earlier state and
        // is not switched off.
        if (getTeamItems().size() < 1000) {
            setSearchActive(true);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout);
        Intrinsics.a(swipeRefreshLayout, "swipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(false);
        // An empty list triggers a new request only when z is false; with z true the empty list is
        // shown as it is.
        if (getTeamItems().isEmpty() && !z) {
            LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.progressLarge);
            Intrinsics.a(linearLayout, "progressLarge");
            linearLayout.setVisibility(View.VISIBLE);
            requestTeams();
        } else {
            LinearLayout linearLayout2 = (LinearLayout) findCachedViewById(ViewIds.progressLarge);
            Intrinsics.a(linearLayout2, "progressLarge");
            linearLayout2.setVisibility(View.GONE);
            refreshTeamList();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
