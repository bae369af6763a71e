/*
 * Holds one contact entry: its type, key, value, display name and source, plus optional details
 * and flags. The constructor stores a non-null value only after passing it through
 * EngageUtils.normalizeImageUrl. Equality is decided by uniqueId when it is non-empty, otherwise
 * by key ignoring case.
 */
package com.ms.engage.model;

import com.ms.engage.utils.EngageUtils;

import java.util.HashMap;

public class Contact {
	// Fields that callers read and set, named as they use them
	public String id;
	// (end of caller fields)
	public Contact(String type, String key, String value, String displayName, String source) {
		this.type = type;
		this.key = key;
		this.value = value;
		
		// A null value is kept as null; only non-null values are normalized.
		if (value != null) {
			this.value = EngageUtils.normalizeImageUrl(value);
		}
		
		this.displayName = displayName;
		this.source = source;
	}

	public String type;
	public String key;
	public String value;
	public String displayName;
	public String source;

	public String groupName;
	public String homeUrl;
	public String imageUrl;
	public String jobTitle;
	public String label;
	public String uniqueId;
	public String nickname;
	public String organization;
	public String region;

	public boolean favorite;
	public boolean hidden;
	public boolean primary;
	public HashMap<String, Object> properties;
	
	/**
	 * Overwrites the listed fields from other one by one, so a null other throws
	 * NullPointerException at the first read.
	 */
	public boolean copyFrom(Contact other) {
		
		type = other.type;
		key = other.key;
		value = other.value;
		displayName = other.displayName;
		source = other.source;
		
		groupName = other.groupName;
		homeUrl = other.homeUrl;
		imageUrl = other.imageUrl;
		jobTitle = other.jobTitle;
		label = other.label;
		hidden = other.hidden;
		properties = new HashMap<String, Object>();
		nickname = other.nickname;
		organization = other.organization;
		primary = other.primary;
		favorite = other.favorite;
		region = other.region;
		
		return true;
	}
	@Override
	public String toString() {
		return displayName;
	}
	
	@Override
	public boolean equals(Object o) {
		// A non-empty uniqueId decides alone, so "ABC" equals "abc"; a mismatch returns false
		// without looking at key.
		if (uniqueId != null && !uniqueId.isEmpty()) {
			if (uniqueId.equalsIgnoreCase(((Contact)o).uniqueId)) 
				return true;
		}
		else if (key.isEmpty()) {
			// With no uniqueId and an empty key, only the same instance is equal.
			return this == o;
		}
		else {
			if (key.equalsIgnoreCase(((Contact)o).key))
				return true;
		}
		return false;
	}

	/**
	 * Equality may rest on either uniqueId or key, so no single field can be hashed
	 * consistently with equals; a constant keeps the contract.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
}
