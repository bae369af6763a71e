package com.ms.engage.callback;

/**
 * Adds callbacks for taps by text and by position to the item click listener.
 */
public interface ItemClickCallback extends android.widget.AdapterView.OnItemClickListener { void onItemTapped(java.lang.String item); void onPositionTapped(int position); }
