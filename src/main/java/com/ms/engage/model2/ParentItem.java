/*
 * Record entry with a label and a list of LocationItem children; getLabel returns the current
 * label field.
 */
package com.ms.engage.model2;

import app.chat.Record;

public class ParentItem extends Record {
	
	public String label;
	
	public app.collect.ItemList<LocationItem> children=new app.collect.ItemList<>();

	public ParentItem(String id,String label) {
		super(id);
		this.label=label;
	}

	@Override
	public String getLabel() {
		return label;
	}

}
