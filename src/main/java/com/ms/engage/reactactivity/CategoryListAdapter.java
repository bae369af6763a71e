/*
 * Backs a drill-down list of filter categories inside EventFilterChooserView. A row with children
 * shows an arrow, and tapping the arrow swaps the list for those children and switches to their
 * selection mode. Tapping a row toggles it, either as the single selectedId or as an entry in
 * checkedItems. Both selection stores live on the adapter and are kept across drill-downs. Every
 * toggle then either clears the chooser toolbar's selection or calls restoreRecentModels, and
 * finally rebinds the list.
 */
package com.ms.engage.reactactivity;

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
import com.ms.engage.model.EngageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
	private List<Category> categories = new ArrayList<>();
	private EventFilterChooserView chooserView = null;
	Category selectedCategory;
	int selectedPosition = -1;
	int selectionMode = MODE_SINGLE;

	/**
	 * Multi-select state keyed by category key; a key is present exactly when that row shows as
	 * checked in multi mode.
	 */
	public HashMap<String, Category> checkedItems = new HashMap<>();

	public CategoryListAdapter(EventFilterChooserView eventFilterChooserView, List<Category> list) {
		chooserView = eventFilterChooserView;
		categories.clear();
		categories.addAll(list);
		// Single-select state starts from the cached filter key; selectedCategory stays null until
		// the matching row is bound or clicked.
		selectedId = EngageCache.selectedFilterKey;
	}

	public Category getSelectedCategory() {
		return selectedCategory;
	}

	protected void replaceCategories(ArrayList<Category> newList) {
		categories.clear();
		categories.addAll(newList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categories != null ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		final Category category = categories.get(i);
		final CategoryViewHolder holder;

		// A recycled row keeps its holder in the view tag. Listeners are set again on every bind
		// so they act on the category now at this position.
		if (view != null) {
			holder = (CategoryViewHolder) view.getTag();
		} else {
			view = View.inflate(chooserView, R.layout.categorylistitem, null);
			holder = new CategoryViewHolder();
			view.setTag(holder);
		}

		holder.titleView = (TextView) view.findViewById(ViewIds.list_view_item_text);
		holder.checkBox = (CheckBox) view.findViewById(ViewIds.list_view_item_checkbox);
		holder.arrowView = (ImageView) view.findViewById(ViewIds.list_view_right_arrow);
		holder.countView = (TextView) view.findViewById(ViewIds.childCount);

		if (category.children.size() > 0) {
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.GONE);

			holder.countView.setText(String.format(chooserView.getString(StringResourceIds.str_custom_events), category.children.size() + ""));
			// Drilling down keeps selectedId and checkedItems, so the toolbar is cleared only if
			// the child mode has nothing selected; for example, a MULTI child list with an empty
			// checkedItems clears it.
			holder.arrowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("CategoryListView", "Category Clicked>>>" + category.title + "::" + category.children.size());
					chooserView.currentFilterKey = category.key;
					replaceCategories(category.children);
					selectionMode = category.childMode;
					if(selectionMode == CategoryListAdapter.MODE_SINGLE ? selectedId == null : checkedItems.isEmpty()) {
						chooserView.toolbarHelper.onSelectionCleared();
					}
				}
			});

		} else {
			holder.arrowView.setVisibility(View.GONE);
			holder.countView.setVisibility(View.GONE);
		}

		//To handle row click
		view.setOnClickListener(v -> {

			// In single mode a checked box means this row is the selected one, so the tap
			// deselects it; otherwise the row becomes the selection, and the rebind below unchecks
			// the previous row.
			if(selectionMode == CategoryListAdapter.MODE_SINGLE) {
				if(holder.checkBox.isChecked()) {
					selectedId = null;
					selectedCategory = null;
				} else {
					selectedId = category.key;
					selectedCategory = category;
					holder.checkBox.setChecked(true);
				}

				if(selectedCategory == null) {
					chooserView.toolbarHelper.onSelectionCleared();
				} else {
					chooserView.restoreRecentModels();
				}

			} else {

				if(checkedItems.get(category.key) != null) {
					checkedItems.remove(category.key);
					holder.checkBox.setChecked(false);
				} else {
					checkedItems.put(category.key, category);
					holder.checkBox.setChecked(true);
				}

				if(checkedItems.isEmpty()) {
					chooserView.toolbarHelper.onSelectionCleared();
				} else {
					chooserView.restoreRecentModels();
				}
			}
			notifyDataSetChanged();
		});

		// Check state is derived from the selection stores, not kept on the view, so recycled rows
		// show correctly; in single mode, binding also records the matching category and its
		// position.
		if(selectionMode == CategoryListAdapter.MODE_SINGLE) {
			if (selectedId != null && selectedId.equals(category.key)) {
				holder.checkBox.setChecked(true);
				selectedCategory = category;
				selectedPosition = i;
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			if(checkedItems.get(category.key) != null) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}
		Category t = categories.get(i);

		holder.titleView.setText(t.getTitle());

		return view;
	}

	public String selectedId;
	public static int MODE_SINGLE = 1;
	public static int MODE_MULTI = 2;
}
