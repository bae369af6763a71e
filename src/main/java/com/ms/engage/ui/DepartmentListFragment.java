package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppTerms;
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
 * Department variant of the team list. Every request passes the "depts" key.
 */
public final class DepartmentListFragment extends TeamListBaseFragment {
    private HashMap viewCache;


    @Override
    public void fetchTeams() {
        // isRightToLeft chooses loadTeams over getTeams. pendingDepts is cleared before a reload
        // only while online, with no search active, and when the addDataToDb() check passes.
        if (N()) {
            if (isRightToLeft()) {
                if (EngageUtils.isNetworkConnected(getParentActivity()) && !isSearchActive() && !f_2.a((Object) getParentActivity().addDataToDb(), (Object) "0")) {
                    TeamsCache.pendingDepts.clear();
                }
                ApiRequests.loadTeams(getParentActivity(), m(), "depts");
                return;
            }
            ApiRequests.getTeams(getParentActivity(), m(), "depts");
        }
    }

    @Override
    public void B() {
        if (isRightToLeft()) {
            ApiRequests.loadTeams(getParentActivity(), m(), "depts");
        } else {
            ApiRequests.getTeams(getParentActivity(), m(), "depts");
        }
    }


    @Override
    public void updateEmptyText() {
        // The empty message is str_format_no_available with the departments label filled in.
        TextView emptyView = (TextView) findCachedViewById(ViewIds.emptyView);
        f_2.a(emptyView, "emptyView");
        l_2 companion = l_2.a;
        String a2 = a(StringResourceIds.str_format_no_available);
        f_2.a((Object) a2, "getString(R.string.str_format_no_available)");
        String format = String.format(a2, Arrays.copyOf(new Object[]{AppTerms.departmentsLabel}, 1));
        f_2.a((Object) format, "java.lang.String.format(format, *args)");
        emptyView.setText(format);
    }

    @Override
    public void d0() {
        super.d0();
        clearFindViewByIdCache();
    }

    /**
     * Caches views by id for the current view hierarchy, and d0 clears the cache. A null lookup is
     * stored but still looked up again next time. A null root returns null without caching.
     */
    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = O();
        if (root == null) {
            return null;
        }
        view = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }


    @Override
    public void populateTeams(boolean sortByHierarchy) {
        Vector<MediaAlbum> departments;
        getTeamItems().clear();
        // pendingDepts takes priority over loaded or fetched departments when addDataToDb() is not
        // "0".
        if (!f_2.a((Object) getParentActivity().addDataToDb(), (Object) "0")) {
            if (TeamsCache.pendingDepts.size() > 0) {
                getTeamItems().addAll(TeamsCache.pendingDepts);
            }
        } else if (isRightToLeft()) {
            departments = TeamsCache.getLoadedDepartments();
            if (departments.size() > 0) {
                getTeamItems().addAll(departments);
            }
        } else {
            departments = TeamsCache.getDepartments();
            if (departments.size() > 0) {
                getTeamItems().addAll(departments);
            }
        }
        // Lists under 1000 items set search active.
        if (getTeamItems().size() < 1000) {
            setSearchActive(true);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout);
        f_2.a(swipeRefreshLayout, "swipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(false);
        // An empty list starts a fetch behind the progress view. With sortByHierarchy, the empty
        // list is shown without a fetch.
        if (getTeamItems().isEmpty() && !sortByHierarchy) {
            LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.progressLarge);
            f_2.a(linearLayout, "progressLarge");
            linearLayout.setVisibility(View.VISIBLE);
            fetchTeams();
            return;
        }
        LinearLayout linearLayout2 = (LinearLayout) findCachedViewById(ViewIds.progressLarge);
        f_2.a(linearLayout2, "progressLarge");
        // 8 is View.GONE.
        linearLayout2.setVisibility(8);
        refreshTeamList();
    }


    @Override
    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
