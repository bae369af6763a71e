/*
 * Shows recent people as a colleague list whose data comes entirely from the user cache in
 * CacheRegistry, with refreshing suppressed. Each fetch or load-more clears the colleague list,
 * refills it from that cache, clears the parent's filter text, stops the refresh spinner and
 * progress view, and redraws the list. View lookups go through a map from id to view that lives
 * with the fragment's view and is emptied in onDestroyView. The empty state uses the recent-people
 * image and message and hides the other empty-state texts.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.CacheRegistry;
import com.ms.engage.utils.ViewExtensionsKt;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.util.Collection;
import java.util.HashMap;

public final class RecentPeopleFragment extends ColleaguesListFragment {
    /**
     * Maps Integer view ids to the views found for them; created on first lookup.
     */
    private HashMap viewCache;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void clearData() {
        // Skipped when the fragment is not attached, since the lookups below need its view.
        if (isAdded()) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
            setSearchActive(true);
        }
    }

    @Override
    public void showEmptyMessage() {
        ((EmptyRecyclerView) findCachedView(ViewIds.teamList)).setEmptyView((RelativeLayout) findCachedView(ViewIds.offline_empty_list_layout));
        ((ImageView) findCachedView(ViewIds.offline_empty_img_view)).setImageResource(R.drawable.recent_empty);
        // Sets the recent-people message on one empty-state text view and hides the other two text
        // views.
        TextView textView = (TextView) findCachedView(ViewIds.offline_empty_text_view2);
        textView.setText(StringResourceIds.str_no_recent_people);

        TextView textView2 = (TextView) findCachedView(ViewIds.offline_empty_text_view);
        ViewExtensionsKt.hide(textView2);
        TextView textView3 = (TextView) findCachedView(ViewIds.emptyView);
        ViewExtensionsKt.hide(textView3);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRefreshSuppressed(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map keeps views from the destroyed hierarchy from being returned once a new
        // view is created.
        clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The int id is boxed to an Integer, which matches the key type used by put below.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            // Before a view exists nothing is cached and null is returned, so a later call looks
            // the id up again.
            if (view2 == null) {
                return null;
            }

            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void fetchColleagues(boolean forceRefresh) {
        // The list is rebuilt from the cache on every call, so entries never pile up across calls.
        getColleagues().clear();
        Collection userCache = CacheRegistry.INSTANCE.getUserCache();
        if (!userCache.isEmpty()) {
            getColleagues().addAll(userCache);
        }

        ((EditText) getParentActivity().findCachedView(ViewIds.filter_edit_text)).setText("");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        setDataLoaded(true);
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.progressLarge);
        // 8 is the value of View.GONE.
        linearLayout.setVisibility(8);
        refreshColleagueList();
    }

    @Override
    public void onLoadMore() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        // Load-more just reloads the same cached users; nothing is fetched page by page.
        fetchColleagues(false);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
