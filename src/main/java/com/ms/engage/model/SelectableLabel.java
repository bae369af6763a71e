/*
 * Wraps one text value, and equals and hashCode both ignore letter case.
 */
package com.ms.engage.model;

public class SelectableLabel  {

	public String value;
	
	public SelectableLabel(String label) {
		value = label;
	}

	public void setSelected(boolean b) {
		
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj.getClass().equals(SelectableLabel.class))
			return ((SelectableLabel)obj).toString().equalsIgnoreCase(value);
		return false;
	}
	
	/**
	 * Folds the case of each character before hashing, so "Ab" and "aB" both give 31*97+98 = 3105.
	 */
	@Override
	public int hashCode() {
		int h = 0;
		if (value != null)
			for (int i = 0; i < value.length(); i++)
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
		return h;
	}
	
	@Override
	public String toString() {
		return value;
	}
	
}
