/*
 * Builds the department list shown by this fragment from TeamsCache, and falls back to a server
 * request when that list comes out empty. The parent activity's selected category id picks the
 * source: any id other than "0" keeps only cached departments whose isIncluded flag is set and
 * fetches member teams, while "0" takes a whole department vector and fetches all teams.
 * setListData then either shows the large progress view and fetches, or hides it and redraws the
 * list. Views are looked up through a per-fragment id map that onDestroyView empties.
 */
package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.ViewIds;
import com.ms.engage.StringResourceIds;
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

public final class DepartmentListFragment2 extends TeamListBaseFragment {

    private HashMap _$_findViewCache;

    @Override
    public void onLoadMore() {
    }

    @Override
    public void setListData(boolean skipRequest) {
        // The list is rebuilt from scratch on every call, so items from an earlier category
        // selection never linger.
        getTeamItems().clear();
        if (!Intrinsics.areEqual(getParentActivity().getSelectedCategoryId(), (Object) "0")) {
            if (TeamsCache.departments.size() > 0) {
                for (MediaAlbum mediaAlbum : TeamsCache.departments) {
                    if (mediaAlbum.isIncluded) {
                        getTeamItems().add(mediaAlbum);
                    }
                }
            }
        } else {
            Vector<MediaAlbum> departments;
            // In right-to-left layouts the filtered department vector is used; otherwise the full
            // one is.
            if (isRightToLeft()) {
                departments = TeamsCache.getFilteredDepartments();
            } else {
                departments = TeamsCache.getAllDepartments();
            }
            if (departments.size() > 0) {
                getTeamItems().addAll(departments);
            }
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        Intrinsics.areEqual((Object) swipeRefreshLayout, "swipeRefreshLayout");
        // Any pull-to-refresh spinner is stopped here, whether or not a fetch follows below.
        swipeRefreshLayout.setRefreshing(false);
        setSearchActive(true);
        // Nothing cached yet and no request finished in this state: show progress and fetch
        if (getTeamItems().isEmpty() && !skipRequest && EngageCache.requestState != 2) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.progressLarge);
            Intrinsics.areEqual((Object) linearLayout, "progressLarge");
            linearLayout.setVisibility(View.VISIBLE);
            fetchList();
        } else {
            LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.progressLarge);
            Intrinsics.areEqual((Object) linearLayout2, "progressLarge");
            linearLayout2.setVisibility(View.GONE);
            refreshTeamList();
        }
    }

    @Override
    public void fetchList() {
        // A detached fragment has no context, so without this guard the request helpers would be
        // handed null.
        if (isAdded()) {
            // Uses the same category test as setListData: a non-"0" id asks for member teams, and
            // "0" asks for all teams with a flag from the app version check.
            if (!Intrinsics.areEqual(getParentActivity().getSelectedCategoryId(), (Object) "0")) {
                ApiRequests.requestMemberTeams(getParentActivity(), getContext(), "depts");
            } else {
                ApiRequests.requestTeams(getParentActivity(), getContext(), "depts", EngageUtils.isVersion1301OrLater(getContext()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here stops findCachedView from handing out views of the destroyed
        // hierarchy once the view is recreated.
        clearFindViewByIdCache();
    }

    @Override
    public View findCachedView(int id) {
        // Lazily creates the id-to-view map; the method returns null while the fragment has no
        // root view, for example before onCreateView or after onDestroyView.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get((Object) id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            _$_findViewCache.put((Object) id, (Object) view);
        }
        return view;
    }

    @Override
    public void onListCreated() {
        TextView textView = (TextView) findCachedView(ViewIds.emptyView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "emptyView");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String formatString = getString(StringResourceIds.str_format_no_available);
        Intrinsics.areEqual((Object) formatString, "getString(R.string.str_format_no_available)");
        // The format string gets AppSettings.departmentsPlural as its single argument.
        String format = String.format(formatString, Arrays.copyOf(new Object[]{AppSettings.departmentsPlural}, 1));
        Intrinsics.areEqual((Object) format, "java.lang.String.format(format, *args)");
        textView.setText(format);
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
