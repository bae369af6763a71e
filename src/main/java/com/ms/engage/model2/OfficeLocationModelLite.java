/*
 * Minimal office reference holding an id and a display name, with equality and hashing based on
 * both. The id is fixed; the name can be replaced through setName, which rejects null.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public final class OfficeLocationModelLite {
	private String officeId;
	private String name;

	public OfficeLocationModelLite(String id, String name) {
		Intrinsics.checkParameterIsNotNull(id, "id");
		Intrinsics.checkParameterIsNotNull(name, "name");
		this.officeId = id;
		this.name = name;
	}

	public final String getOfficeId() {
		return officeId;
	}

	public final String getName() {
		return  name;
	}

	public final void setName(String name) {
		Intrinsics.checkParameterIsNotNull(name, "<set-?>");
		this.name = name;
	}

	/**
	 * Returns officeId hash * 31 + name hash, with a null value adding 0.
	 */
	public int hashCode() {
		String officeId = this.officeId;
		int nameHash = 0;
		int hashCode = (officeId != null ? officeId.hashCode() : 0) * 31;
		String name = this.name;
		if (name != null) {
			nameHash = name.hashCode();
		}
		return hashCode + nameHash;
	}

	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof OfficeLocationModelLite) {
				OfficeLocationModelLite offices = (OfficeLocationModelLite) obj;
				if (Intrinsics.areEqual(officeId, offices.officeId) && Intrinsics.areEqual(name, offices.name)) {
					return true;
				}else{
					return false;
				}
			}
			return false;
		}
		return true;
	}

	public String toString() {
		return "OfficeLocationModelLite(id=" + this.officeId + ", name=" + this.name + ")";
	}

	/**
	 * Alias for getName, so both return the same value.
	 */
	public final String getOfficeName() {
		return getName();
	}
}
