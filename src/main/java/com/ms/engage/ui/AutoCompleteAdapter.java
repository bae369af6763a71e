/*
 * Feeds an AutoCompleteTextView with suggestions from a list of dot-separated strings. The
 * constructor snapshots the starting list into originalItems. The nested filter searches that
 * snapshot and hands its result to publishResults, which swaps the displayed items list and
 * resizes the anchor's drop-down. getCount and getItem read the swapped list, not the one given to
 * the ArrayAdapter constructor.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter {
    ArrayList<String> items = new ArrayList<String>();
    /**
     * The list every filter pass searches, so narrowing a query never loses entries dropped by an
     * earlier pass.
     */
    ArrayList<String> originalItems = null;
    private AutoCompleteFilter filter;
    private AutoCompleteTextView anchorView = null;
    private Context context;

    public AutoCompleteAdapter(Context context,  int resource,  ArrayList<String> items, AutoCompleteTextView anchorView) {

        super(context, resource, items);
        this.context = context;
        this.items = items;
        // Copied so that reassigning items in publishResults never changes the search source.
        originalItems = new ArrayList<String>(this.items);
        this.anchorView = anchorView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AutoCompleteFilter getFilter() {
        if (filter == null) {
            filter = new AutoCompleteFilter();
        }
        return filter;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    public class AutoCompleteFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes a single space, which trims to empty and so returns every
            // original item.
            String newConstraint = " ";
            if(constraint == null) {
                newConstraint = " ";
            }else{
                // The constraint and each segment are lowercased before comparing. For example,
                // "jo" matches both "mary.jones" and "John.doe".
                newConstraint = constraint.toString().toLowerCase();
            }
            FilterResults results = new FilterResults();
            // Only this check trims; a non-blank constraint is compared untrimmed, so "jo " with a
            // trailing space matches no segment of "john.doe".
            if (!TextUtils.isEmpty(newConstraint.trim())) {
                ArrayList<String> filterList = new ArrayList<String>();
                if (!originalItems.isEmpty()) {
                    for (int i = 0; i < originalItems.size(); i++) {
                        String item = originalItems.get(i);
                        // An item with no dot yields one segment, so "ad" matches "admin" in the
                        // first branch, while "d" matches "john.doe" through its second segment in
                        // the loop.
                        String[] name = item.split("\\.");
                        if (name != null && name.length == 1 && name[0].toLowerCase().startsWith(newConstraint)) {
                            filterList.add(item);
                        } else {
                            for (int j = 0; j < name.length; j++) {
                                if (name[j].toLowerCase().startsWith(newConstraint) ||
                                        name[j].equalsIgnoreCase(newConstraint)) {
                                    filterList.add(item);
                                    // Stops at the first matching segment so an item is added only
                                    // once.
                                    break;
                                }
                            }
                        }
                    }
                }
                if (filterList.size() == 0) {
                    // Null values make publishResults skip the update, so the previous suggestions
                    // stay.
                    results.values = null;
                    results.count = 0;
                } else {
                    results.values = filterList;
                    results.count = filterList.size();
                }
            }
            else{
                // With no query, items becomes the originalItems list itself rather than a copy.
                results.values = originalItems;
                results.count = originalItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                items = (ArrayList<String>) results.values; // has the filtered values
                int count = results.count;
                if(items.size()>0) {
                    // One to three suggestions let the drop-down wrap its content; four or more
                    // fix its height at 150 dp.
                    if(items.size()<=3) {
                        if(anchorView!=null)
                            anchorView.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    }else{
                        if(anchorView!=null)
                            anchorView.setDropDownHeight(EngageUtils.dpToPx(context, 150));
                    }
                }

                notifyDataSetChanged(); // notifies the data with new filtered values
            }
        }
    }
}
