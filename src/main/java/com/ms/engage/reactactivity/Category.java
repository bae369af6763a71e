/*
 * Holds one filter category: its key, display title and code, plus its child categories and the
 * selection mode the list uses for those children.
 */
package com.ms.engage.reactactivity;

import java.util.ArrayList;

public class Category {
	public String key;
	public String title;
	public String code;
	public int childMode = CategoryListAdapter.MODE_SINGLE;
	public ArrayList<Category> children = new ArrayList<>();

	public String getKey() {
		return key;
	}

	public void setKey(String id) {
		this.key = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
