/*
 * Lists projects on top of TeamListBaseFragment, using a lazily built cache of views looked up
 * from the fragment's root. The selected category id steers both the fetch and the display. When
 * it is not "0", requestTeams is sent and only member entries of TeamsCache.teams are shown. When
 * it is "0", requestAllTeams is sent and the full project list (right-to-left variant when needed)
 * is shown. setListData either shows the large progress view and fetches, or hides it and
 * refreshes the list.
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
import com.ms.engage.utils.EngageUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public final class ProjectsFragment extends TeamListBaseFragment {
    /**
     * Maps view id to View; created on first findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public void fetchList() {
        // Uses the same getSelectedCategoryId() test as loadTeams, so the request matches the set that
        // loadTeams reads back.
        if (isAdded()) {
            if (!Intrinsics.areEqual((Object) getParentActivity().getSelectedCategoryId(), (Object) "0")) {
                ApiRequests.requestTeams(getParentActivity(), getContext(), "projects");
            } else ApiRequests.requestAllTeams(getParentActivity(), getContext(), "projects", EngageUtils.getTeamListOption(getContext()));
        }
    }

    /**
     * Does nothing, so reaching the end of the list triggers no further request from this
     * fragment.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onListCreated() {
        // Fills the str_format_no_available pattern with AppSettings.projectSingularLabel for the
        // empty-list text.
        TextView emptyView = (TextView) findCachedView(ViewIds.emptyView);
        Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = getString(StringResourceIds.str_format_no_available);
        Intrinsics.areEqual((Object) format, "getString(R.string.str_format_no_available)");
        String text = String.format(format, Arrays.copyOf(new Object[]{AppSettings.projectSingularLabel}, 1));
        Intrinsics.areEqual((Object) text, "java.lang.String.format(format, *args)");
        emptyView.setText(text);
    }

    @Override
    public void onDestroyView() {
        // The view cache is cleared after super.onDestroyView(), so later lookups never return views from an
        // earlier root.
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    // Looks a view up once and caches it by id
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // No root yet means nothing is cached, so a later call tries again.
            if (root == null) return null;

            view = root.findViewById(id);
            // A null result is stored too, but the null check above treats it as a miss and looks
            // it up again next time.
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void setListData(boolean flag) {
        // Cleared first so repeated calls rebuild the list rather than append duplicates.
        getTeamItems().clear();
        if (!Intrinsics.areEqual((Object) getParentActivity().getSelectedCategoryId(), (Object) "0")) {
            if (TeamsCache.teams.size() > 0) {
                for (MediaAlbum value : TeamsCache.teams) {
                    // In a selected category only teams the user is a member of are listed.
                    if (value.isMember) getTeamItems().add(value);
                }
            }
        } else {
            Vector<MediaAlbum> projects = isRightToLeft() ?
                    TeamsCache.getProjectsForRtl() : TeamsCache.getProjects();
            if (projects.size() > 0) getTeamItems().addAll(projects);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(false);
        setSearchActive(true);
        // Fetches only when nothing is listed, the caller passed flag false and teamsRequestState
        // is not 2; e.g. an empty list with flag true hides the progress view and just refreshes.
        if (getTeamItems().isEmpty() && !flag && EngageCache.teamsRequestState != 2) {
            LinearLayout progressLargeLayout = (LinearLayout) findCachedView(ViewIds.progressLarge);
            Intrinsics.checkExpressionValueIsNotNull(progressLargeLayout, "progressLarge");
            progressLargeLayout.setVisibility(View.VISIBLE);
            fetchList();
        } else {
            LinearLayout progressLargeLayout = (LinearLayout) findCachedView(ViewIds.progressLarge);
            Intrinsics.checkExpressionValueIsNotNull(progressLargeLayout, "progressLarge");
            progressLargeLayout.setVisibility(View.GONE);
            refreshTeamList();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        // Null until the first findCachedView call, so there may be nothing to clear.
        HashMap cache = this.viewCache;
        if (cache != null) cache.clear();
    }

}
