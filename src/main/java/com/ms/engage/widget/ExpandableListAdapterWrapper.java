/*
 * Wraps another expandable-list adapter, forwarding each adapter method to it, and keeps its own
 * record of which groups are expanded. That record is written from getGroupView's isExpanded flag
 * and from the onGroupExpanded and onGroupCollapsed callbacks, and isGroupExpanded reads it back.
 * getGroupView also makes a recycled group view visible again when a tag marks it as hidden
 * earlier.
 */
package com.ms.engage.widget;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.ms.engage.ViewIds;

public class ExpandableListAdapterWrapper extends BaseExpandableListAdapter {
	private final ExpandableListAdapter delegate;
	/**
	 * The record is keyed by group position, not group id. Positions that have never been recorded
	 * count as collapsed.
	 */
	private final SparseBooleanArray expandedGroups;

	public ExpandableListAdapterWrapper(ExpandableListAdapter adapter) {
		delegate = adapter;
		expandedGroups = new SparseBooleanArray();
	}

	public boolean isGroupExpanded(int groupPosition) {
		// SparseBooleanArray returns false for a missing key, so groups that have never been
		// recorded read as collapsed.
		Boolean state = expandedGroups.get(groupPosition);
		return (state != null && state);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return delegate.getChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return delegate.getChildId(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return delegate.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return delegate.getChildrenCount(groupPosition);
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return delegate.getCombinedChildId(groupId, childId);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return delegate.getCombinedGroupId(groupId);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return delegate.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return delegate.getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return delegate.getGroupId(groupPosition);
	}

	// Restores a view hidden earlier and records the expansion state. BEWARE: this is not thread safe
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Only a tag holding Boolean true restores visibility. The tag is cleared in every case,
		// so a later reuse of the same view does not restore it again.
		if (convertView != null) {
			Object tag = convertView.getTag(ViewIds.fgelv_tag_changed_visibility);
			if ((tag instanceof Boolean) && ((Boolean) tag)) {
				convertView.setVisibility(View.VISIBLE);
			}
			convertView.setTag(ViewIds.fgelv_tag_changed_visibility, null);
		}
		// The state is recorded before delegating, so it follows whatever the list passes for each
		// group it draws.
		expandedGroups.put(groupPosition, isExpanded);
		return delegate.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return delegate.isChildSelectable(groupPosition, childPosition);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	// BEWARE: this is not thread safe
	@Override
	public void onGroupCollapsed(int groupPosition) {
		// The state is recorded before the delegate is told, both here and in onGroupExpanded.
		expandedGroups.put(groupPosition, false);
		delegate.onGroupCollapsed(groupPosition);
	}

	// BEWARE: this is not thread safe
	@Override
	public void onGroupExpanded(int groupPosition) {
		expandedGroups.put(groupPosition, true);
		delegate.onGroupExpanded(groupPosition);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		delegate.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		delegate.unregisterDataSetObserver(observer);
	}
}
