/*
 * Fills the inherited colleague list from the presence cache and drives the screen's loading
 * state. fetchColleagues copies ColleagueCache.presenceColleagues, clears the filter text and
 * stops the swipe spinner. When nothing is cached it shows the large progress view and requests
 * followers through clearData; otherwise it hides that view and redraws the list. View lookups go
 * through findCachedView, which memoizes results per id until onDestroyView empties the cache.
 */
package com.ms.engage.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.ApiRequests;

import java.util.Collection;
import java.util.HashMap;

import app.network.Interceptor2;

public final class FollowersFragment extends ColleaguesListFragment {

    /**
     * Maps a view id to the View found under this fragment's root; findCachedView creates it on
     * first use.
     */
    private HashMap viewCache;

    @Override
    public void onLoadMore() {
    }

    @Override
    public void clearData() {
        // Requests run only while attached, because the parent activity is cast to Interceptor2
        // and passed to the request.
        if (isAdded()) {
            ApiRequests.getFollowers((Interceptor2) this.getParentActivity(), (String)null, (String)null, true);
            // Marking search active stops fetchColleagues from calling clearData again for an
            // empty list, so an empty result does not trigger request after request.
            this.setSearchActive(true);
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after super.onDestroyView() so later lookups search the current root again.
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void fetchColleagues(boolean isPullToRefresh) {
          super.getColleagues().clear();
          Collection followers = ColleagueCache.presenceColleagues;
          if (!followers.isEmpty()) {
              super.getColleagues().addAll(followers);
          }

          EditText search = (EditText)this.getParentActivity().findCachedView(ViewIds.filter_edit_text);
          search.setText("");

          SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(ViewIds.swipeRefreshLayout);
          swipeRefreshLayout.setRefreshing(false);
          this.setDataLoaded(true);
          // Example: the cache is empty, this is not a pull-to-refresh and search is inactive, so
          // the spinner shows and followers are requested. Once clearData has set search active,
          // the next empty result takes the else branch instead.
          if ( super.getColleagues().isEmpty() && !isPullToRefresh && !isSearchActive()) {
              LinearLayout progressLargeLayout = (LinearLayout)this.findCachedView(ViewIds.progressLarge);
              progressLargeLayout.setVisibility(0);
              clearData();
          } else {
              LinearLayout progressLargeLayout = (LinearLayout)this.findCachedView(ViewIds.progressLarge);
              progressLargeLayout.setVisibility(8);
              refreshColleagueList();
          }
          // This runs after either branch, so loading state 1 shows the spinner even when the else
          // branch just hid it.
          if ( EngageCache.loadingState == 1){
              LinearLayout progressLargeLayout = (LinearLayout)this.findCachedView(ViewIds.progressLarge);
              progressLargeLayout.setVisibility(0);
          }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
