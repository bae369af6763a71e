package com.ms.engage.model2;

import j.r.b.f_2;

/**
 * An id and name pair. Equality needs both to match, so setName changes both equals and hashCode.
 */
public final class OfficeLocationModelLite {
	private String officeId;
	private String name;

	public OfficeLocationModelLite(String id, String name) {
		f_2.b(id, "id");
		f_2.b(name, "name");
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
		f_2.b(name, "<set-?>");
		this.name = name;
	}

	/**
	 * The hash is officeId hash times 31, plus name hash. For id "1" (49) and name "A" (65) it is
	 * 49 × 31 + 65 = 1584.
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
				if (f_2.a(officeId, offices.officeId) && f_2.a(name, offices.name)) {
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

}
