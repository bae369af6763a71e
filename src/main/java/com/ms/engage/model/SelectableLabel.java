package com.ms.engage.model;

public class SelectableLabel  {

	public String value;
	
	public SelectableLabel(String label) {
		value = label;
	}

	public void setSelected(boolean b) {
		
	}
	
	/**
	 * Only the exact class matches, so subclasses are never equal. Values compare ignoring case. A
	 * null value in obj throws.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj.getClass().equals(SelectableLabel.class))
			return ((SelectableLabel)obj).toString().equalsIgnoreCase(value);
		return false;
	}
	
	@Override
	public String toString() {
		return value;
	}
	
}
