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

import j.r.b.f_2;
import j.r.b.l_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * A team list limited to projects, with views looked up through a per-instance cache.
 */
public final class ProjectsFragment extends TeamListBaseFragment {
    private HashMap viewCache9;

    @Override
    public void fetchTeams() {
        // Uses the same addDataToDb() test as loadTeams, so the request matches the set that
        // loadTeams reads back.
        if (N()) {
            if (!f_2.a((Object) getParentActivity().addDataToDb(), (Object) "0")) {
                ApiRequests.requestTeams(getParentActivity(), m(), "projects");
            } else ApiRequests.requestAllTeams(getParentActivity(), m(), "projects", EngageUtils.getTeamListOption(m()));
        }
    }

    /**
     * This list does no paging.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void setEmptyViewText() {
        TextView emptyView = (TextView) findCachedViewById(ViewIds.emptyView);
        f_2.a(emptyView, "emptyView");
        l_2 stringCompanion = l_2.a;
        String format = a(StringResourceIds.str_format_no_available);
        f_2.a((Object) format, "getString(R.string.str_format_no_available)");
        String text = String.format(format, Arrays.copyOf(new Object[]{AppSettings.projectSingularLabel}, 1));
        f_2.a((Object) text, "java.lang.String.format(format, *args)");
        emptyView.setText(text);
    }

    @Override
    public void d0() {
        // The view cache is cleared after super.d0(), so later lookups never return views from an
        // earlier root.
        super.d0();
        clearFindViewByIdCache();
    }

    // Looks a view up once and caches it by id
    @Override
    public View findCachedViewById(int id) {
        // A view that is not found is stored as null and looked up again next time. Nothing is
        // cached while O() returns null.
        if (this.viewCache9 == null) {
            this.viewCache9 = new HashMap();
        }

        View view = (View) this.viewCache9.get(id);
        if (view == null) {
            View root = this.O();
            if (root == null) return null;

            view = root.findViewById(id);
            this.viewCache9.put(id, view);
        }
        return view;
    }

    @Override
    public void loadTeams(boolean flag) {
        // One branch keeps only teams with isMember set. The other takes the project list, using
        // getProjectsForRtl when isRightToLeft().
        getTeamItems().clear();
        if (!f_2.a((Object) getParentActivity().addDataToDb(), (Object) "0")) {
            if (TeamsCache.teams.size() > 0) {
                for (MediaAlbum value : TeamsCache.teams) {
                    if (value.isMember) getTeamItems().add(value);
                }
            }
        } else {
            Vector<MediaAlbum> projects = isRightToLeft() ?
                    TeamsCache.getProjectsForRtl() : TeamsCache.getProjects();
            if (projects.size() > 0) getTeamItems().addAll(projects);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout);
        f_2.a(swipeRefreshLayout, "swipeRefreshLayout");
        // The refresh indicator is stopped in both outcomes below.
        swipeRefreshLayout.setRefreshing(false);
        setSearchActive(true);
        // An empty list starts a fetch only when flag is false and teamsRequestState is not 2.
        // Otherwise the list is refreshed as it is, even if empty.
        if (getTeamItems().isEmpty() && !flag && EngageCache.teamsRequestState != 2) {
            LinearLayout progressLargeLayout = (LinearLayout) findCachedViewById(ViewIds.progressLarge);
            f_2.a(progressLargeLayout, "progressLarge");
            progressLargeLayout.setVisibility(View.VISIBLE);
            fetchTeams();
        } else {
            LinearLayout progressLargeLayout = (LinearLayout) findCachedViewById(ViewIds.progressLarge);
            f_2.a(progressLargeLayout, "progressLarge");
            progressLargeLayout.setVisibility(View.GONE);
            refreshTeamList();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap cache = this.viewCache9;
        if (cache != null) cache.clear();
    }

}
