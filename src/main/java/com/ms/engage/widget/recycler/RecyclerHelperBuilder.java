/*
 * Collects a list, its adapter and its SectionCallback through chainable setters, then build()
 * makes the RecyclerExtension. The returned decoration is not added to the list here; the caller
 * must do that.
 */
package com.ms.engage.widget.recycler;

import android.support.v7.widget.RecyclerView;

/** Builds the section-header helper (a RecyclerExtension) for a list and its items. */
public class RecyclerHelperBuilder {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private SectionCallback sections;

    public RecyclerHelperBuilder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public RecyclerHelperBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /**
     * setRecycler is the same as setRecyclerView. Likewise setItems and addExtension only store
     * the sections.
     */
    public RecyclerHelperBuilder setRecycler(RecyclerView recyclerView) {
        return setRecyclerView(recyclerView);
    }

    public RecyclerHelperBuilder setItemsWrapper(SectionCallback sections) {
        this.sections = sections;
        return this;
    }

    public RecyclerHelperBuilder setItems(SectionCallback sections) {
        return setItemsWrapper(sections);
    }

    public RecyclerHelperBuilder addExtension(SectionCallback sections) {
        return setItemsWrapper(sections);
    }

    public RecyclerExtension build() {
        // An adapter already on the list is kept. Without a list, the decoration is built with
        // density-1 sizes.
        if (recyclerView != null && adapter != null && recyclerView.getAdapter() == null)
            recyclerView.setAdapter(adapter);
        return new RecyclerExtension(recyclerView, sections);
    }
}
