/*
 * Supplies the project list for TeamListBaseFragment by choosing a request and a cached data
 * source from the parent activity's selected category id, where "0" means no category. fetchList
 * and onLoadMore call fetchMyTeams when a category is selected and fetchAllTeams otherwise.
 * setListData then copies TeamsCache.pendingDepts or all projects into the team items, and either
 * shows progress and fetches or refreshes the list. View lookups go through a lazily built
 * id-to-view map, which is emptied when the view is destroyed.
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

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public final class ProjectListFragment2 extends TeamListBaseFragment {
    /**
     * Maps Integer view ids to views. It is created on first lookup and emptied by
     * clearFindViewByIdCache.
     */
    private HashMap viewCache;

    @Override
    public void fetchList() {
        // The parent activity and context are only used while the fragment is attached.
        if (isAdded()) {
            if (!"0".equals(getParentActivity().getSelectedCategoryId())) {
                if (EngageUtils.isNetworkAvailable(getParentActivity()) && !isSearchActive()) {
                    // The cached filtered list is cleared before refetching only when the device
                    // is online and no search is active. Offline or during a search, the old
                    // entries stay.
                    if (!Intrinsics.areEqual((Object) getParentActivity().getSelectedCategoryId(), (Object) "0")) {
                        TeamsCache.pendingDepts.clear();
                    }
                }
                ApiRequests.fetchMyTeams(getParentActivity(), getContext(), "projects");
                return;
            }
            ApiRequests.fetchAllTeams(getParentActivity(), getContext(), "projects");
        }
    }

    @Override
    public void onLoadMore() {
        // This makes the same request choice as fetchList, but pendingDepts is not cleared.
        if (!"0".equals(getParentActivity().getSelectedCategoryId())) {
            ApiRequests.fetchMyTeams(getParentActivity(), getContext(), "projects");
            return;
        }
        ApiRequests.fetchAllTeams(getParentActivity(), getContext(), "projects");
    }

    @Override
    public void onListCreated() {
        TextView emptyView = (TextView) findCachedView(ViewIds.emptyView);
        // checkExpressionValueIsNotNull throws if the emptyView id is not found in the root view.
        Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String pattern = getString(StringResourceIds.str_format_no_available);
        Intrinsics.areEqual((Object) pattern, "getString(R.string.str_format_no_available)");
        Object[] objArr = {AppSettings.projectSingularLabel};
        // The project singular label is the one argument filling the placeholder in
        // str_format_no_available.
        String text = String.format(pattern, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.areEqual((Object) text, "java.lang.String.format(format, *args)");
        emptyView.setText(text);
    }

    @Override
    public void onDestroyView() {
        // The cache is emptied after super.onDestroyView(), so later lookups go back to the view tree.
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    // Looks views up in the fragment's root view once and caches them by id
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null root view returns null without caching. An id not found caches null, and since
        // get then gives null, it is looked up again on the next call.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void setListData(boolean isRefresh) {
        // The items are cleared first, so each call rebuilds the list from the cache rather than
        // appending to it.
        getTeamItems().clear();
        // With a filter selected only the filtered list is shown
        if (!Intrinsics.areEqual((Object) getParentActivity().getSelectedCategoryId(), (Object) "0")) {
            if (TeamsCache.pendingDepts.size() > 0) {
                getTeamItems().addAll(TeamsCache.pendingDepts);
            }
        } else {
            Vector<MediaAlbum> projects;
            if (!"0".equals(getParentActivity().getSelectedCategoryId())) {
                projects = TeamsCache.getMyProjects();
            } else {
                projects = TeamsCache.getAllProjects();
            }
            // An empty cache adds nothing, and the empty list then goes through the isRefresh
            // check below.
            if (projects.size() > 0) {
                getTeamItems().addAll(projects);
            }
        }
        // Fewer than 1000 items turns search on; for example, 250 items does. At 1000 or more the
        // flag is left as it was.
        if (getTeamItems().size() < 1000) {
            setSearchActive(true);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        // The pull-to-refresh spinner is stopped before choosing between fetching and showing.
        swipeRefreshLayout.setRefreshing(false);
        // An empty list triggers a new request only when isRefresh is false; with isRefresh true the empty list is
        // shown as it is.
        if (getTeamItems().isEmpty() && !isRefresh) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.progressLarge);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "progressLarge");
            linearLayout.setVisibility(View.VISIBLE);
            // The full-screen progress stays visible until a later setListData call hides it.
            fetchList();
        } else {
            LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.progressLarge);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "progressLarge");
            linearLayout2.setVisibility(View.GONE);
            // The items are non-empty, or the caller asked for a refresh, so the list is redrawn
            // from getTeamItems() as it is.
            refreshTeamList();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        // The map exists only after a first findCachedView call, hence the null check.
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
