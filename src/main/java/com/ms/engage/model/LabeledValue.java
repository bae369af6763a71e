/*
 * A Record keyed by the key handed to its super constructor, carrying flags, a rank, mode, country
 * and region codes, display text and an owner. getLabel and toString both return text, and equals
 * compares keys ignoring case.
 */
package com.ms.engage.model;

import app.chat.Record;

public class LabeledValue extends Record {
	
	public LabeledValue(String key, boolean inactive, boolean archived, int rank, String extra, String mode,
			String countryCode, String regionCode, String text, String owner) {
		super(key);
		this.inactive = inactive;
		this.archived = archived;
		this.rank = rank;
		this.extra = extra;
		this.mode = mode;
		this.countryCode = countryCode;
		this.regionCode = regionCode;
		this.text = text;
		this.owner = owner;
		
	}
	
	public String owner;
	public boolean inactive;
	public boolean archived;
	public int rank;
	public String extra;
	public String mode;

	public String countryCode;
	public String regionCode;

	public String text;
	/**
	 * prefix and number are not set by the constructor, so they start as null.
	 */
	public String prefix;
	public String number;
	
	@Override
	public String getLabel() {
		return text;
	}
	@Override
	public String toString() {
		return text;
	}
	
	public boolean equals(Object object) {
		// Keys compare ignoring case, so "Home" equals "home".
		if (key.equalsIgnoreCase(((LabeledValue)object).key)) 
			return true;
		return false;
	}
}
