package com.ms.engage.model2;

import app.chat.e_2;

/**
 * Grouping row whose e() returns label. children holds the LocationItem entries under it.
 */
public class ParentItem extends e_2 {
	
	public String label;
	
	public k.a.a.a<LocationItem> children=new k.a.a.a<>();

	public ParentItem(String id,String label) {
		super(id);
		this.label=label;
	}

	@Override
	public String e() {
		return label;
	}

}
