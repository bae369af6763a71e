/*
 * Fills the secondary-tab configuration screen from EngageCache.secondaryTabItems, using the item
 * label list and adapter setup of BaseFeedConfigFragment. loadConfigData refreshes the labels,
 * then toggles the progress area, the list and the header text depending on whether any labels
 * exist. Views are found through a per-fragment id cache that is emptied when the view is
 * destroyed.
 */
package com.ms.engage.ui.feed.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ViewExtensionsKt;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public final class SecondaryTabFragment extends BaseFeedConfigFragment {
    private HashMap viewCache;

    @Override
    public void loadConfigData() {
        // Cleared first so that repeated loads replace the labels instead of adding duplicates.
        getItemLabels().clear();
        getItemLabels().addAll(EngageCache.secondaryTabItems);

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
            // Unlike the primary tab, the header text is hidden along with the empty list and
            // shown again when labels exist.
            TextView textView = (TextView) getCachedView(ViewIds.headerTxt);
            ViewExtensionsKt.hide(textView);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.progressBar);
            ViewExtensionsKt.hide(relativeLayout);
            EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) getCachedView(ViewIds.configList);
            ViewExtensionsKt.show(emptyRecyclerView);
            TextView textView = (TextView) getCachedView(ViewIds.headerTxt);
            ViewExtensionsKt.show(textView);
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
        // The map is built lazily and null is returned while the fragment has no root view. A view
        // that findViewById does not find is stored as null and searched for again on the next
        // call.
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
