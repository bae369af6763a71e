/*
 * Feeds a list of NestedItem rows into a ListView, where each row shows a label, a checkbox and,
 * when the item has children, a child count and an arrow. Tapping the arrow drills down by
 * replacing the adapter's list with that item's children. Tapping the row toggles a single
 * selection. Selection is tracked by key in categoryTitle, and every bind re-derives the checkbox
 * and selectedItem from that key. The Context must be a CategoryChooserView, whose fields this
 * adapter reads and writes.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.CategorySettings;
import com.ms.engage.model2.NestedItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    /**
     * Set when a bound row's key matches categoryTitle or when a row is clicked, and cleared on
     * deselect.
     */
    NestedItem selectedItem;
    private List<NestedItem> items = null;
    private Context context = null;
    /**
     * Stays -1 until a row whose key matches categoryTitle has been bound.
     */
    int selectedPosition = -1;
    /**
     * Key of the selected item. It starts as a preset key from CategorySettings, so that category
     * shows as checked on first display.
     */
    String categoryTitle;
    String categoryType;

    public CategoryListAdapter(Context context, List<NestedItem> items) {
        this.context = context;
        this.items = items;
        // The cast throws ClassCastException unless the context is a CategoryChooserView.
        if (((CategoryChooserView) context).fromPost) {
            categoryTitle = CategorySettings.postCategoryKey;
        } else {
            categoryType = ((CategoryChooserView) context).whichTeam;
            // Team types are compared ignoring case, so "grp" also matches. A null or unknown type
            // leaves categoryTitle null, and no row starts checked.
            if (categoryType != null && categoryType.equalsIgnoreCase("GRP")) {
                categoryTitle = CategorySettings.groupCategoryKey;
            } else if (categoryType != null && categoryType.equalsIgnoreCase("PRJ")) {
                categoryTitle = CategorySettings.projectCategoryKey;
            } else if (categoryType != null && categoryType.equalsIgnoreCase("DEP")) {
                categoryTitle = CategorySettings.departmentCategoryKey;
            }
        }
    }

    public NestedItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * The list passed to the constructor is cleared and refilled in place, so whoever holds that
     * list sees the new contents.
     */
    protected void updateItems(ArrayList<NestedItem> nestedItems) {
        items.clear();
        items.addAll(nestedItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {

        if (items != null) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across updateItems.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        ItemViewHolder holder;
        NestedItem item = items.get(i);
        if (convertView != null) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.categorylistitem, null);
            holder = new ItemViewHolder();
            convertView.setTag(holder);
        }
        // The views are looked up again on every bind, so the holder mainly marks a recycled row.
        holder.titleText = convertView.findViewById(ViewIds.list_view_item_text);
        holder.checkBox = convertView.findViewById(ViewIds.list_view_item_checkbox);
        holder.iconView = convertView.findViewById(ViewIds.list_view_right_arrow);
        holder.subtitleText = convertView.findViewById(ViewIds.childCount);
        if (item.children.size() > 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            // The child count is passed as a String to the sub_categories format; for example, 3
            // children fill its placeholder with "3".
            holder.subtitleText.setText(String.format(context.getString(StringResourceIds.sub_categories), item.children.size() + ""));
            // Opens the sub categories of this item
            holder.iconView.setOnClickListener(view1 -> {
                if (((CategoryChooserView) context).fromPost) {
                    ((CategoryChooserView) context).toolbarHelper.showBackButton();
                }
                Log.d("CategoryListView", "Category Clicked>>>" + item.label + "::" + item.children.size());
                ((CategoryChooserView) context).selectedId = item.getKey();
                ((CategoryChooserView) context).swipeRefreshLayout.setEnabled(false);
                updateItems(item.children);
            });
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.GONE);
        }
        // An effectively final copy of the holder, so the click lambda can capture it.
        ItemViewHolder itemViewHolder = holder;
        // Toggles the selection of this item
        convertView.setOnClickListener(view12 -> {
            // The checkbox reflects the last bind. A checked row clears the selection; otherwise
            // this item becomes the only selection by key. notifyDataSetChanged then rebinds every
            // row, and only rows matching categoryTitle stay checked.
            if (itemViewHolder.checkBox.isChecked()) {
                categoryTitle = null;
                selectedItem = null;
            } else {
                categoryTitle = item.key;
                selectedItem = item;
            }

            notifyDataSetChanged();
            ((CategoryChooserView) context).storeRecentModels();
        });
        // For example, if categoryTitle is "x" and the row at position 4 has key "x", that row is
        // checked, selectedItem becomes its item and selectedPosition becomes 4.
        if (categoryTitle != null && categoryTitle.equals(item.key)) {
            holder.checkBox.setChecked(true);
            selectedItem = item;
            selectedPosition = i;
        } else {
            holder.checkBox.setChecked(false);
        }
        NestedItem item1 = items.get(i);
        holder.titleText.setText(item1.getLabel());
        return convertView;
    }

}
