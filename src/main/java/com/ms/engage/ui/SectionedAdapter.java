/*
 * Wraps another adapter and inserts a header row before the first item of each label that
 * LabelProvider gives. sectionIndex maps each label, in first-seen order, to the list position of
 * its header. Every other position becomes a wrapped position by subtracting the headers placed
 * before it. Headers use view type 0 and are disabled, while wrapped rows keep their own types
 * shifted up by one. Only notifyDataSetChanged rebuilds the headers, so it must be called after
 * the wrapped data changes.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedAdapter <T> extends BaseAdapter {

    /** Wrapped adapter. */
    private BaseAdapter wrappedAdapter;
    /** Stores the positions of the sections. */
    private LinkedHashMap<String, Integer> sectionIndex;
    private Context context;

    private LabelProvider<T> keyExtractor;
    private int headerLayoutRes;
    private int titleViewId;

    /**
     * Wraps the adapter; a header row inflated from headerLayoutRes shows each label in its
     * titleViewId view. Headers are placed on the first notifyDataSetChanged.
     */
    public SectionedAdapter(Context context, BaseAdapter wrappedAdapter, int headerLayoutRes, int titleViewId, LabelProvider<T> keyExtractor) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
        this.sectionIndex = new LinkedHashMap<>();
        this.keyExtractor = keyExtractor;
        this.headerLayoutRes = headerLayoutRes;
        this.titleViewId = titleViewId;
    }

    /** HeaderViewHolder. */
    static class HeaderViewHolder {
        public TextView title;
    }

    private void rebuildSections() {
        // init
        int offset = 0;
        int count = this.wrappedAdapter.getCount();

        this.sectionIndex.clear();

        // prepare
        for (int i = 0; i < count; i++) {
            // The label comes from the item's toString text. An item with a null label gets no
            // header, and a label seen earlier adds no new header even if other labels came in
            // between.
            String key = this.keyExtractor.getLabel((T) this.wrappedAdapter.getItem(i).toString());
            if (key != null && !this.sectionIndex.containsKey(key)) {
                // new key => header is placed before this item
                this.sectionIndex.put(key, i + offset);
                offset++;
            }
        }
    }

    private int getSectionCount() {

        return this.sectionIndex.size();
    }

    /**
     * Searches the headers linearly and returns null for a position that holds no header.
     */
    private String getSectionKey(int rawPosition) {

        for (Map.Entry<String, Integer> entry : this.sectionIndex.entrySet()) {

            if (entry.getValue() == rawPosition) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Example with headers at 0 and 3: position 4 has both headers below it and maps to item 2,
     * and position 2 maps to item 1. A header position maps to the item just after it.
     */
    public int toWrappedPosition(int rawPosition) {

        // init
        int realPosition = 0;

        // iterate over sections
        for (Map.Entry<String, java.lang.Integer> entry : this.sectionIndex.entrySet()) {

            if (entry.getValue() < rawPosition) {
                // count previous heads
                realPosition++;
            }
        }

        // subtract the count of headers placed before this position
        realPosition = rawPosition - realPosition;

        return realPosition;
    }


    @Override
    public boolean areAllItemsEnabled() {
        // Any header makes some rows disabled, so all rows count as enabled only when there are no
        // sections.
        return this.wrappedAdapter.areAllItemsEnabled() && this.sectionIndex.size()==0;
    }

    @Override
    public int getCount() {
        // Adds one row for each distinct label.
        return this.wrappedAdapter.getCount() + getSectionCount();
    }

    @Override
    public Object getItem(int i) {
        int pos = toWrappedPosition(i);
        return this.wrappedAdapter.getItem(pos);
    }

    @Override
    public long getItemId(int i) {
        int pos = toWrappedPosition(i);
        return this.wrappedAdapter.getItemId(pos);
    }

    @Override
    public int getItemViewType(int rawPosition) {
        int pos = toWrappedPosition(rawPosition);
        // Headers take type 0, and the wrapped adapter's types move up by one to keep 0 free.
        if (this.sectionIndex.values().contains(rawPosition)) {
            return 0;
        } else {
            return this.wrappedAdapter.getItemViewType(pos) + 1;
        }
    }

    @Override
    public View getView(int rawPosition, View convertView, ViewGroup parent) {

        // init
        final int iType = getItemViewType(rawPosition);
        HeaderViewHolder headerViewHolder = null;

        // create view -< normal list item
        if (iType != 0) {
            int pos = toWrappedPosition(rawPosition);
            // The list reuses views per type, so a recycled view reaching the wrapped adapter
            // always comes from one of its own types.
            convertView = this.wrappedAdapter.getView(pos, convertView, parent);

        } else {
            // create view if needed
            if (convertView == null) {
                // inflate view
                convertView = View.inflate(this.context, this.headerLayoutRes, null);

                // init holder
                headerViewHolder = new HeaderViewHolder();
                headerViewHolder.title = convertView.findViewById(this.titleViewId);

                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
        }

        // headerViewHolder stays null for wrapped rows, so only header rows get a title.
        if (headerViewHolder != null) {

            String key = this.getSectionKey(rawPosition);

            // set content
            headerViewHolder.title.setText(key);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {

        // Adds one type, for headers.
        return this.wrappedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public boolean isEnabled(int rawPosition) {
        if (this.sectionIndex.values().contains(rawPosition)) {
            return false;
        }

        int position = toWrappedPosition(rawPosition);
        return this.wrappedAdapter.isEnabled(position);
    }

    public void notifyDataSetChanged() {
        // The wrapped adapter is notified first, then headers are rebuilt from its new count, and
        // only then is the list told to redraw. Drawing before the rebuild would use the old
        // header positions.
        this.wrappedAdapter.notifyDataSetChanged();
        this.rebuildSections();
        super.notifyDataSetChanged();
    }

}
