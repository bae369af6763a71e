/*
 * Holds one office location: an id, a map link, two lists of extra info, an address and a list of
 * contact sections. Only the id, the link and the two info lists take part in equals, hashCode and
 * toString. address, contacts and the active and primary flags can change without affecting them.
 * The list setters replace the whole list and reject null, and the getters return the stored lists
 * themselves.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class OfficeLocationModel {
	// Fields that callers read and set, named as they use them
	public boolean isActive;
	/**
	 * These public fields are separate from the private active and primary fields. isActive() and
	 * isPrimary() read the private ones, which are set through setActive and setPrimary.
	 */
	public boolean isPrimary;
	// (end of caller fields)
	private String officeId;
	private String mapLink;
	private boolean active;
	private boolean primary;
	private ArrayList<LocationExtraInfo> dataList;
	private ArrayList<LocationExtraInfo> detailsList;
	/**
	 * Starts as an empty string and setAddress rejects null, so getAddress never returns null.
	 */
	private String address = "";
	/**
	 * Starts as an empty list; setContacts swaps in a different list, which must not be null.
	 */
	private ArrayList<LocationSection> contacts = new ArrayList<>();

	public OfficeLocationModel(String id, String mLink, ArrayList<LocationExtraInfo> dataList, ArrayList<LocationExtraInfo> detailsList) {
		Intrinsics.checkParameterIsNotNull(id, "id");
		Intrinsics.checkParameterIsNotNull(mLink, "mLink");
		Intrinsics.checkParameterIsNotNull(dataList, "dataList");
		Intrinsics.checkParameterIsNotNull(detailsList, "detailsList");
		this.officeId = id;
		this.mapLink = mLink;
		this.dataList = dataList;
		this.detailsList = detailsList;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		Intrinsics.checkParameterIsNotNull(address, "<set-?>");
		this.address = address;
	}

	public final boolean isPrimary() {
		return primary;
	}

	public final void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final String getOfficeId() {
		return this.officeId;
	}

	public final ArrayList<LocationExtraInfo> getDataList() {
		return this.dataList;
	}

	public final void setDataList(ArrayList<LocationExtraInfo> dataList) {
		Intrinsics.checkParameterIsNotNull(dataList, "<set-?>");
		this.dataList = dataList;
	}

	public final ArrayList<LocationExtraInfo> getDetailsList() {
		return this.detailsList;
	}

	public final void setDetailsList(ArrayList<LocationExtraInfo> detailsList) {
		Intrinsics.checkParameterIsNotNull(detailsList, "<set-?>");
		this.detailsList = detailsList;
	}

	public final ArrayList<LocationSection> getContacts() {
		return contacts;
	}

	public final void setContacts(ArrayList<LocationSection> contacts) {
		Intrinsics.checkParameterIsNotNull(contacts, "<set-?>");
		this.contacts = contacts;
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * Computes ((officeId hash * 31 + mapLink hash) * 31 + dataList hash) * 31 + detailsList hash,
	 * with null counting as 0. A list's hash depends on its LocationExtraInfo elements, so editing
	 * a list's contents changes this value.
	 */
	public int hashCode() {
		String officeId = this.officeId;
		int detailsHash = 0;
		int hashCode = ((this.mapLink != null ? this.mapLink.hashCode() : 0) + ((officeId != null ? officeId.hashCode() : 0) * 31)) * 31;
		ArrayList<LocationExtraInfo> dataList = this.dataList;
		int hashCode2 = (hashCode + (dataList != null ? dataList.hashCode() : 0)) * 31;
		ArrayList<LocationExtraInfo> detailsList = this.detailsList;
		if (detailsList != null) {
			detailsHash = detailsList.hashCode();
		}
		return hashCode2 + detailsHash;
	}

	/**
	 * The two lists are compared element by element through their own equals.
	 */
	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof OfficeLocationModel) {
				OfficeLocationModel officeLocationModel = (OfficeLocationModel) obj;
				if (Intrinsics.areEqual(this.officeId, officeLocationModel.officeId) && Intrinsics.areEqual(this.mapLink, officeLocationModel.mapLink) && Intrinsics.areEqual(this.dataList, officeLocationModel.dataList) && Intrinsics.areEqual(this.detailsList, officeLocationModel.detailsList)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public String toString() {
		return "OfficeLocationModel(id=" + this.officeId + ", mLink=" + this.mapLink + ", dataList=" + this.dataList + ", detailsList=" + this.detailsList + ")";
	}
}
