/*
 * Describes one note as the current user sees it: identity, title, link, last-update details, the
 * user's role, sharing state, editor-collaboration flags and a list of users it is shared with.
 * canShare is worked out once in the constructor from the role. copyFrom refreshes an existing
 * instance in place from a newer one. equals and hashCode cover only the eleven constructor
 * values, so two notes that differ only in canShare, editable, locked or users compare equal.
 */
package com.ms.engage.model2;

import com.ms.engage.utils.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class NoteModel {
	private String noteId;
	private String title;
	private boolean pinned;
	private String link;
	private String updatedAt;
	private String lastUpdatedByUserId;
	private String  lastUpdatedByUserName;
	private String  userRole;
	private boolean shared;
	private String shareableType;
	private boolean ckeditorCollab;
	private boolean locked;
	private boolean canShare;
	private boolean editable;
	/**
	 * Starts empty and is reachable only through getUsers, which returns this list itself, so
	 * callers add or clear shared users on it directly. copyFrom leaves it untouched.
	 */
	private ArrayList<ShareUser> users = new ArrayList<>();

	public NoteModel(String id, String title, boolean isPinned, String mLink, String lastUpdatedAt,
					 String last_updated_by_user_id, String last_updated_by_user_name, String user_role,
					 boolean isShare, String shareableType, boolean isckeditorcollab) {
		// Each check throws if its argument is null, so all eight string fields start non-null.
		// The second argument is only the name shown in the exception message.
		Intrinsics.checkParameterIsNotNull(id, "id");
		Intrinsics.checkParameterIsNotNull(title, "title");
		Intrinsics.checkParameterIsNotNull(mLink, "mLink");
		Intrinsics.checkParameterIsNotNull(lastUpdatedAt, "updatedAt");
		Intrinsics.checkParameterIsNotNull(last_updated_by_user_id, "last_updated_by_user_id");
		Intrinsics.checkParameterIsNotNull(last_updated_by_user_name, "last_updated_by_user_name");
		Intrinsics.checkParameterIsNotNull(user_role, "user_role");
		Intrinsics.checkParameterIsNotNull(shareableType, "shareableType");
		this.noteId = id;
		this.title = title;
		this.pinned = isPinned;
		this.link = mLink;
		this.updatedAt = lastUpdatedAt;
		this.lastUpdatedByUserId = last_updated_by_user_id;
		this.lastUpdatedByUserName = last_updated_by_user_name;
		this.userRole = user_role;
		this.shared = isShare;
		this.shareableType = shareableType;
		this.ckeditorCollab = isckeditorcollab;
		// StringsKt.equals with ignoreCase true matches the role against the owner and editor
		// constants regardless of case, so "OWNER" counts like "owner". Any other role gives
		// false. setUserRole later changes userRole without recomputing this flag.
		canShare = (StringsKt.equals(userRole, AppConstants.ownerRole, true) || StringsKt.equals(userRole, AppConstants.editorRole, true));
	}

	public final String getNoteId() {
		return noteId;
	}

	public final String getTitle() {
		return title;
	}

	public final boolean isPinned() {
		return pinned;
	}

	/**
	 * pinned and shared can change after construction and both feed equals and hashCode. A note
	 * held in a hash-based set or map should be removed before either is changed and re-added
	 * afterwards.
	 */
	public final void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public final String getLink() {
		return link;
	}

	public final String getUpdatedAt() {
		return updatedAt;
	}

	public final String getLastUpdatedByUserId() {
		return lastUpdatedByUserId;
	}

	public final String getLastUpdatedByUserName() {
		return lastUpdatedByUserName;
	}

	public final String getUserRole() {
		return userRole;
	}

	public final boolean isShared() {
		return shared;
	}

	public final String getShareableType() {
		return shareableType;
	}

	public final boolean isCkeditorCollab() {
		return ckeditorCollab;
	}

	/**
	 * Has no setter; it changes only at construction or through copyFrom.
	 */
	public final boolean isCanShare() {
		return canShare;
	}

	public final void setShared(boolean shared) {
		this.shared = shared;
	}

	public final void setShareableType(String shareableType) {
		Intrinsics.checkParameterIsNotNull(shareableType, "<set-?>");
		this.shareableType = shareableType;
	}

	/**
	 * editable and locked start false and change only through their setters or copyFrom.
	 */
	public final boolean isEditable() {
		return editable;
	}

	public final void setCkeditorCollab(boolean ckeditorCollab) {
		this.ckeditorCollab = ckeditorCollab;
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	public final ArrayList<ShareUser> getUsers() {
		return users;
	}

	public final void setUserRole(String userRole) {
		Intrinsics.checkParameterIsNotNull(userRole, "<set-?>");
		this.userRole = userRole;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Overwrites every field except users with newData's values while keeping this object's
	 * identity, so existing references see the new data. canShare is copied as it is rather than
	 * recomputed from the role. The method always returns true.
	 */
	public final boolean copyFrom(NoteModel newData) {
		Intrinsics.checkParameterIsNotNull(newData, "m");
		this.noteId = newData.noteId;
		this.title = newData.title;
		this.pinned = newData.pinned;
		this.link = newData.link;
		this.updatedAt = newData.updatedAt;
		this.lastUpdatedByUserId = newData.lastUpdatedByUserId;
		this.lastUpdatedByUserName = newData.lastUpdatedByUserName;
		this.userRole = newData.userRole;
		this.canShare = newData.canShare;
		this.ckeditorCollab = newData.ckeditorCollab;
		this.editable = newData.editable;
		this.shared = newData.shared;
		this.shareableType = newData.shareableType;
		this.locked = newData.locked;
		return true;
	}

	/**
	 * Folds in the same fields that equals compares, in a fixed order, multiplying by 31 after
	 * each one; a null string counts as 0.
	 */
	@Override
	public int hashCode() {
		String noteId = this.noteId;
		int hashCode = (noteId != null ? noteId.hashCode() : 0) * 31;
		String title = this.title;
	   hashCode = (hashCode + (title != null ? title.hashCode() : 0)) * 31;
	   // A boolean adds 1 when true and 0 when false before the multiply. For a running hash of 10
	   // this gives 341 when pinned and 310 when not.
	   hashCode = pinned?(hashCode + 1)*31:hashCode*31;
		String link = this.link;
	   hashCode = (hashCode + (link != null ? link.hashCode() : 0)) * 31;
		String updatedAt = this.updatedAt;
	   hashCode = (hashCode + (updatedAt != null ? updatedAt.hashCode() : 0)) * 31;
		String last_updated_by_user_id = this.lastUpdatedByUserId;
	   hashCode = (hashCode + (last_updated_by_user_id != null ? last_updated_by_user_id.hashCode() : 0)) * 31;
		String last_updated_by_user_name = this.lastUpdatedByUserName;
	   hashCode = (hashCode + (last_updated_by_user_name != null ? last_updated_by_user_name.hashCode() : 0)) * 31;
		String user_role = this.userRole;
	   hashCode = (hashCode + (user_role != null ? user_role.hashCode() : 0)) * 31;
		// shared and ckeditorCollab use the same boolean step, but ckeditorCollab is added last
		// with no final multiply.
		int hashCode2 = shared ? 1 : 0;
		int sharedHashCode = (hashCode + hashCode2) * 31;
		String shareableType = this.shareableType;
	   hashCode2 = (sharedHashCode + (shareableType != null ? shareableType.hashCode() : 0)) * 31;
		int collabHash = this.ckeditorCollab ? 1 : 0;
		return hashCode2 + collabHash;
	}

	/**
	 * Compares the same eleven fields that hashCode uses; Intrinsics.areEqual treats two nulls as
	 * equal.
	 */
	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof NoteModel) {
				NoteModel other = (NoteModel) obj;
				if (Intrinsics.areEqual(this.noteId, other.noteId) && Intrinsics.areEqual(this.title, other.title) && this.pinned == other.pinned && Intrinsics.areEqual(this.link, other.link) && Intrinsics.areEqual(this.updatedAt, other.updatedAt) && Intrinsics.areEqual(this.lastUpdatedByUserId, other.lastUpdatedByUserId) && Intrinsics.areEqual(this.lastUpdatedByUserName, other.lastUpdatedByUserName) && Intrinsics.areEqual(this.userRole, other.userRole) && this.shared == other.shared && Intrinsics.areEqual(this.shareableType, other.shareableType) && this.ckeditorCollab == other.ckeditorCollab) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * The labels follow the constructor parameter names, such as mLink and isShare, not the field
	 * names.
	 */
	public String toString() {
		return "NoteModel(id=" + this.noteId + ", title=" + this.title + ", pinned=" + this.pinned + ", mLink=" + this.link + ", updatedAt=" + this.updatedAt + ", last_updated_by_user_id=" + this.lastUpdatedByUserId + ", last_updated_by_user_name=" + this.lastUpdatedByUserName + ", user_role=" + this.userRole + ", isShare=" + this.shared + ", shareableType=" + this.shareableType + ", isckeditorcollab=" + this.ckeditorCollab + ")";
	}

	/**
	 * Returns the same value as getNoteId.
	 */
	public final String getId() {
		return noteId;
	}
}
