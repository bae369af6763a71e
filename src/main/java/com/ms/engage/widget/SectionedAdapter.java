package com.ms.engage.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter made of sections, each a caption row followed by the rows of its own adapter.
 * Subclasses draw the caption rows (getHeaderView). Caption rows use view type 0 and are not
 * clickable; the sections' view types follow, one range per section.
 */
public abstract class SectionedAdapter extends BaseAdapter {

    /** One section: its caption, its rows' adapter and the id it was added with. */
    public static class SectionItem {

        private String title;
        private final Adapter adapter;
        private final int id;

        public SectionItem(String title, Adapter adapter, int id) {
            this.title = title;
            this.adapter = adapter;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Adapter getAdapter() {
            return adapter;
        }

        public int getId() {
            return id;
        }
    }

    private static final int TYPE_SECTION_HEADER = 0;

    /** The view type count as first reported; a list view reads it only when the adapter is set. */
    private int viewTypeCount = 0;

    /** The sections in the order they were added. */
    protected final List<SectionItem> sections = new ArrayList<SectionItem>();

    public SectionedAdapter() {
        super();
    }

    /**
     * Draws the caption row of the section at index; currentPos is the caption's position in
     * the whole list.
     */
    protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent, Integer currentPos);

    /** Adds a section after the others; the list is redrawn. */
    public void addSection(String caption, Adapter adapter, int id) {
        sections.add(new SectionItem(caption, adapter, id));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        for (SectionItem section : sections) {
            if (position == 0)
                return section;
            int size = section.getAdapter().getCount() + 1;
            if (position < size)
                return section.getAdapter().getItem(position - 1);
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (SectionItem section : sections)
            total += section.getAdapter().getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        if (viewTypeCount > 0)
            return viewTypeCount;
        int total = 1;
        for (SectionItem section : sections)
            total += section.getAdapter().getViewTypeCount();
        viewTypeCount = total;
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = TYPE_SECTION_HEADER + 1;
        for (SectionItem section : sections) {
            if (position == 0)
                return TYPE_SECTION_HEADER;
            int size = section.getAdapter().getCount() + 1;
            if (position < size) {
                int type = typeOffset + section.getAdapter().getItemViewType(position - 1);
                return type < getViewTypeCount() ? type : IGNORE_ITEM_VIEW_TYPE;
            }
            position -= size;
            typeOffset += section.getAdapter().getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionIndex = 0;
        int rawPosition = position;
        for (SectionItem section : sections) {
            if (position == 0)
                return getHeaderView(section.getTitle(), sectionIndex, convertView, parent, rawPosition);
            int size = section.getAdapter().getCount() + 1;
            if (position < size)
                return section.getAdapter().getView(position - 1, convertView, parent);
            position -= size;
            sectionIndex++;
        }
        return null;
    }
}
