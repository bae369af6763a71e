/*
 * Describes one user a note is shared with: id, name, photo URL and role name, all non-null when
 * constructed. Only the role can be changed afterwards. equals, hashCode and toString use all four
 * fields.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public final class ShareUser {
	private String  userId;
	private String name;
	private String  photo;
	private String roleName;

	public ShareUser(String id, String name, String photoUrl, String roleName) {
		Intrinsics.checkParameterIsNotNull(id, "id");
		Intrinsics.checkParameterIsNotNull(name, "name");
		// The photoUrl argument is checked under the label "photo", which is the name an exception
		// message would show.
		Intrinsics.checkParameterIsNotNull(photoUrl, "photo");
		Intrinsics.checkParameterIsNotNull(roleName, "roleName");
		this.userId = id;
		this.name = name;
		this.photo = photoUrl;
		this.roleName = roleName;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getName() {
		return name;
	}

	public final String getPhoto() {
		return photo;
	}



	/**
	 * The role is the only mutable field, and it feeds equals and hashCode. A user already held in
	 * a hash-based collection should be removed before the role is changed and then re-added.
	 */
	public final void setRoleName(String roleName) {
		Intrinsics.checkParameterIsNotNull(roleName, "<set-?>");
		this.roleName = roleName;
	}

	public final String getRoleName() {
		return roleName;
	}

	/**
	 * Returns ((userId hash * 31 + name hash) * 31 + photo hash) * 31 + roleName hash, with null
	 * counting as 0.
	 */
	public int hashCode() {
		String userId = this.userId;
		int roleHash = 0;
		int hashCode = (userId != null ? userId.hashCode() : 0) * 31;
		String name = this.name;
		int hashCode2 = (hashCode + (name != null ? name.hashCode() : 0)) * 31;
		String photo = this.photo;
		int hashCode3 = (hashCode2 + (photo != null ? photo.hashCode() : 0)) * 31;
		String roleName = this.roleName;
		if (roleName != null) {
			roleHash = roleName.hashCode();
		}
		return hashCode3 + roleHash;
	}

	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof ShareUser) {
				ShareUser shareUser = (ShareUser) obj;
				if (Intrinsics.areEqual(userId, shareUser.userId) && Intrinsics.areEqual(name, shareUser.name) && Intrinsics.areEqual(photo, shareUser.photo) && Intrinsics.areEqual(roleName, shareUser.roleName)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public String toString() {
		return "ShareUser(id=" + this.userId + ", name=" + this.name + ", photo=" + this.photo + ", roleName=" + this.roleName + ")";
	}
}
