/*
 * Fills the primary-tab configuration screen from EngageCache.primaryTabItems, using the item
 * label list and adapter setup of BaseFeedConfigFragment. loadConfigData refreshes the labels,
 * then shows either the list or the progress area depending on whether any labels exist. Views are
 * found through a per-fragment id cache that is emptied when the view is destroyed.
 */
package com.ms.engage.ui.feed.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ViewExtensionsKt;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.util.HashMap;

public final class PrimaryTabFragment extends BaseFeedConfigFragment {
    private HashMap viewCache;

    @Override
    public void loadConfigData() {
        // Cleared first so that repeated loads replace the labels instead of adding duplicates.
        getItemLabels().clear();
        getItemLabels().addAll(EngageCache.primaryTabItems);

        if (getItemLabels().isEmpty()) {
            // With no labels, the progress area stays visible only while isHeaderActive is true;
            // the list is hidden in both cases.
            if (isHeaderActive()) {
                RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.progressBar);
                ViewExtensionsKt.show(relativeLayout);
            } else {
                RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.progressBar);
                ViewExtensionsKt.hide(relativeLayout);
            }
            EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) getCachedView(ViewIds.configList);
            ViewExtensionsKt.hide(emptyRecyclerView);

        } else {
            RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.progressBar);
            ViewExtensionsKt.hide(relativeLayout);
            EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) getCachedView(ViewIds.configList);
            ViewExtensionsKt.show(emptyRecyclerView);
            // The adapter is set up only when at least one label exists.
            setupAdapter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void setupConfigList() {
    }

    @Override
    public View getCachedView(int id) {
        // Same caching as the rename screen: the map is built lazily, null is returned while there
        // is no root view, and a missing view is searched for again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Called from onDestroyView so that views of an old layout are never handed out for a new one.
     */
    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


}
