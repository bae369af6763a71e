/*
 * Record entry pairing an id and a label with an ItemCallback object that callers keep and invoke
 * for the item.
 */
package com.ms.engage.model2;

import com.ms.engage.callback.ItemCallback;
import app.chat.Record;

public class CallbackItem extends Record {
	
	public String label;
	
	public ItemCallback listener;

	public CallbackItem(String id,String label,ItemCallback listener) {
		super(id);
		this.label=label;
		this.listener=listener;
	}

	@Override
	public String getLabel() {
		return null;
	}

}
