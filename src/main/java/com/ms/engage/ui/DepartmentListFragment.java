/*
 * Shows departments in the shared team list, taking them from TeamsCache. setListData fills
 * getTeamItems() from pendingDepts when the selected category id is not "0". Otherwise it uses
 * loaded departments or company departments, depending on isRightToLeft. It then shows the large
 * progress view and calls fetchList when the list is empty, or hides progress and refreshes the
 * list. fetchList and onLoadMore request the "depts" type through loadTeams or getTeams, following
 * the same isRightToLeft switch. Views come from a per-fragment id cache that onDestroyView
 * empties, so a rebuilt view hierarchy is not served views from the old one.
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public final class DepartmentListFragment extends TeamListBaseFragment {
    /**
     * Maps an Integer view id to the View found for it; findCachedView creates it lazily and
     * clearFindViewByIdCache empties it.
     */
    private HashMap viewCache;


    @Override
    public void fetchList() {
        // isRightToLeft chooses loadTeams over getTeams. pendingDepts is cleared before a reload
        // only while online, with no search active, and when the getSelectedCategoryId() check passes.
        if (isAdded()) {
            if (isRightToLeft()) {
                if (EngageUtils.isNetworkConnected(getParentActivity()) && !isSearchActive() && !Intrinsics.areEqual((Object) getParentActivity().getSelectedCategoryId(), (Object) "0")) {
                    TeamsCache.pendingDepts.clear();
                }
                ApiRequests.loadTeams(getParentActivity(), getContext(), "depts");
                // The return keeps getTeams from also running on this path.
                return;
            }
            ApiRequests.getTeams(getParentActivity(), getContext(), "depts");
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike fetchList, there is no isAdded check and pendingDepts is never cleared; only the
        // request is repeated.
        if (isRightToLeft()) {
            ApiRequests.loadTeams(getParentActivity(), getContext(), "depts");
        } else {
            ApiRequests.getTeams(getParentActivity(), getContext(), "depts");
        }
    }


    @Override
    public void onListCreated() {
        TextView emptyView = (TextView) findCachedView(ViewIds.emptyView);
        Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
        String emptyFormat = getString(StringResourceIds.str_format_no_available);
        Intrinsics.areEqual((Object) emptyFormat, "getString(R.string.str_format_no_available)");
        // Arrays.copyOf only yields a one-element argument array holding the plural label. A
        // format "No %s available" with label "Departments", for example, gives "No Departments
        // available".
        String format = String.format(emptyFormat, Arrays.copyOf(new Object[]{AppSettings.departmentsPluralLabel}, 1));
        Intrinsics.areEqual((Object) format, "java.lang.String.format(format, *args)");
        emptyView.setText(format);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops the cache from returning views of the destroyed hierarchy after the
        // view is recreated.
        clearFindViewByIdCache();
    }

    /**
     * Caches views by id for the current view hierarchy, and onDestroyView clears the cache. A null lookup is
     * stored but still looked up again next time. A null root returns null without caching.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        view = root.findViewById(id);
        // The entry is stored even when findViewById returns null.
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }


    @Override
    public void setListData(boolean sortByHierarchy) {
        Vector<MediaAlbum> departments;
        // Cleared first so each call rebuilds the list instead of appending to the previous
        // result.
        getTeamItems().clear();
        // pendingDepts takes priority over loaded or fetched departments when getSelectedCategoryId() is not
        // "0".
        if (!Intrinsics.areEqual((Object) getParentActivity().getSelectedCategoryId(), (Object) "0")) {
            if (TeamsCache.pendingDepts.size() > 0) {
                getTeamItems().addAll(TeamsCache.pendingDepts);
            }
        } else if (isRightToLeft()) {
            departments = TeamsCache.getLoadedDepartments();
            if (departments.size() > 0) {
                getTeamItems().addAll(departments);
            }
        } else {
            departments = TeamsCache.getCompanyDepartments();
            if (departments.size() > 0) {
                getTeamItems().addAll(departments);
            }
        }
        // Under 1000 items, search is switched on; at 1000 or more, the flag keeps its current
        // value. For example, 999 departments sets it and 1000 does not.
        if (getTeamItems().size() < 1000) {
            setSearchActive(true);
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        // The pull-to-refresh spinner is stopped on both paths that follow.
        swipeRefreshLayout.setRefreshing(false);
        // An empty list triggers a fetch only when sortByHierarchy is false; with it true, the
        // empty list is refreshed without a request.
        if (getTeamItems().isEmpty() && !sortByHierarchy) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.progressLarge);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "progressLarge");
            linearLayout.setVisibility(View.VISIBLE);
            fetchList();
            return;
        }
        LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.progressLarge);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "progressLarge");
        // 8 is View.GONE, so progress is hidden before the list is refreshed.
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
