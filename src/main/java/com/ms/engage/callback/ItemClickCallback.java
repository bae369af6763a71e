package com.ms.engage.callback;

/**
 * Adds callbacks for taps by text and by position to the item click listener (HeaderBarManager
 * calls onPositionTapped, then onItemTapped, when a header filter entry is picked).
 */
public interface ItemClickCallback extends android.widget.AdapterView.OnItemClickListener {
    /** A header filter entry was tapped: its label. */
    default void onItemTapped(java.lang.String item) { setFilterListActions(item); }
    default void setFilterListActions(java.lang.String item) {}

    /** A header filter entry was tapped: its position. The screens use one of these names. */
    default void onPositionTapped(int position) { onNavigationSelected(position); }
    default void onNavigationSelected(int position) { setFilter(position); }
    default void setFilter(int position) { onFilterSelected(position); }
    default void onFilterSelected(int position) { onFilterChanged(position); }
    default void onFilterChanged(int position) { onCustomResult(position); }
    default void onCustomResult(int position) {}
}
