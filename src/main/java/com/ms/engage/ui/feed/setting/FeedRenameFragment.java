/*
 * Lets the user pick a single feed tab or two tabs and edit their labels, starting from the values
 * in AppSettings. The singleTab flag decides which label text and which rename cards are visible.
 * The renamed flag becomes true once any label text changes or either tab layout is tapped. Views
 * are looked up through findCachedView, whose map is emptied in onDestroyView so that a recreated
 * layout is searched afresh. isRenamed and isSingleTab expose the two flags to code outside the
 * fragment.
 */
package com.ms.engage.ui.feed.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.utils.ViewExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class FeedRenameFragment extends Fragment {
    /**
     * Maps a view id to the View found for it under the current root; the map is created on the
     * first lookup.
     */
    private HashMap viewCache;
    private boolean renamed;
    private boolean singleTab;
    /**
     * Sets renamed on any text change in any of the three rename fields, and never sets it back to
     * false.
     */
    private TextWatcher renameWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setRenamed(true);
        }
    };

    /**
     * In single-tab mode only the my-feed rename card is visible; in two-tab mode the primary and
     * secondary cards are visible instead. Each call also registers renameWatcher on all three
     * fields, shown or not.
     */
    private void updateTabVisibility() {
        if (this.singleTab) {
            TextView twoTabLabel = (TextView) findCachedView(ViewIds.twoTab);
            ViewExtensionsKt.hide(twoTabLabel);
            TextView singleTabLabel = (TextView) findCachedView(ViewIds.singleTab);
            ViewExtensionsKt.show(singleTabLabel);
            CardView cardView = (CardView) findCachedView(ViewIds.myFeedRename);
            ViewExtensionsKt.show(cardView);
            cardView = (CardView) findCachedView(ViewIds.primaryRename);
            ViewExtensionsKt.hide(cardView);
            cardView = (CardView) findCachedView(ViewIds.secondaryRename);
            ViewExtensionsKt.hide(cardView);
        } else {
            TextView twoTabLabel = (TextView) findCachedView(ViewIds.twoTab);
            ViewExtensionsKt.show(twoTabLabel);
            TextView singleTabLabel = (TextView) findCachedView(ViewIds.singleTab);
            ViewExtensionsKt.hide(singleTabLabel);
            CardView cardView = (CardView) findCachedView(ViewIds.myFeedRename);
            ViewExtensionsKt.hide(cardView);
            cardView = (CardView) findCachedView(ViewIds.primaryRename);
            ViewExtensionsKt.show(cardView);
            cardView = (CardView) findCachedView(ViewIds.secondaryRename);
            ViewExtensionsKt.show(cardView);
        }

        ((EditText) findCachedView(ViewIds.myFeedRenameEdit)).addTextChangedListener(this.renameWatcher);
        ((EditText) findCachedView(ViewIds.primaryRenameEdit)).addTextChangedListener(this.renameWatcher);
        ((EditText) findCachedView(ViewIds.secondaryRenameEdit)).addTextChangedListener(this.renameWatcher);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view;
        {
            super.onCreateView(layoutInflater, viewGroup, bundle);
            view = layoutInflater.inflate(R.layout.show_in_feed, viewGroup, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Read here, so any value set earlier through setSingleTab is replaced by the stored
        // setting.
        this.singleTab = AppSettings.singleFeedTab;
        // The saved labels are written before updateTabVisibility attaches renameWatcher, so
        // filling the fields does not mark the screen as renamed.
        EditText editText = (EditText) findCachedView(ViewIds.myFeedRenameEdit);
        editText.setText(AppSettings.myFeedsLabel);
        editText = (EditText) findCachedView(ViewIds.primaryRenameEdit);
        editText.setText(AppSettings.primaryFeedLabel);
        editText = (EditText) findCachedView(ViewIds.secondaryRenameEdit);
        editText.setText(AppSettings.secondaryFeedLabel);
        updateTabVisibility();
        ((CardView) findCachedView(ViewIds.singleTabLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Switching mode counts as a change by itself, even with no text edit.
                singleTab = true;
                renamed = true;
                updateTabVisibility();
            }
        });
        ((CardView) findCachedView(ViewIds.twoTabLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                singleTab = false;
                renamed = true;
                updateTabVisibility();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that views from the destroyed layout are not returned once the fragment
        // inflates a new one.
        clearViewCache();
    }

    @Nullable
    public View findCachedView(int id) {
        // The map is built lazily. While the fragment has no view, the method returns null and
        // caches nothing. A view that findViewById does not find is stored as null, so the next
        // call searches for it again.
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

    public final void setRenamed(boolean renamed) {
        this.renamed = renamed;
    }

    public final void setSingleTab(boolean singleTab) {
        this.singleTab = singleTab;
    }


    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final boolean isRenamed() {
        return this.renamed;
    }

    public final boolean isSingleTab() {
        return this.singleTab;
    }
}
