/*
 * A tracker entry with a name, last submission date, pin flag, color, icon, link and linked
 * conversation, plus owner and status fields that callers set directly. The constructor requires
 * every string and normalizes the icon name, and copyFrom refreshes an existing entry from a newer
 * one while keeping its id. Equality and hashing cover the nine constructor values but not the
 * icon class, owner or status.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TrackerModel {
    // Fields that callers read and set, named as they use them
    public String ownerId;
    public String status;
    // (end of caller fields)
    private String name;
    private String lastSubmissionDate;
    private boolean isPinned;
    private String iconUrl;
    private String mLink;
    private String conversationId;
    private String conversationName;
    private String id;
    private String colorCode;
    /**
     * Starts as "far" for every tracker and changes only through setIconClass.
     */
    private String iconClass;

    public TrackerModel(String id, String name, String lastSubmissionDate, boolean isPinned, String colorCode, String iconUrl, String mLink, String conversationId, String conversationName) {
        // Each string argument must be non-null or its check throws before any field is set.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(lastSubmissionDate, "lastSubmissionDate");
        Intrinsics.checkParameterIsNotNull(colorCode, "colorCode");
        Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
        Intrinsics.checkParameterIsNotNull(mLink, "mLink");
        Intrinsics.checkParameterIsNotNull(conversationId, "conversationId");
        Intrinsics.checkParameterIsNotNull(conversationName, "conversationName");
        this.id = id;
        this.name = name;
        this.lastSubmissionDate = lastSubmissionDate;
        this.isPinned = isPinned;
        this.colorCode = colorCode;
        this.iconUrl = iconUrl;
        this.mLink = mLink;
        this.conversationId = conversationId;
        this.conversationName = conversationName;
        this.iconClass = "far";
        // dashes and spaces in the icon name become underscores
        this.iconUrl = this.iconUrl.replace("-", "_");
        this.iconUrl = this.iconUrl.replace(" ", "_");
    }

    /**
     * Overwrites every field but id, iconClass, ownerId and status and returns this so calls can
     * chain. The source's iconUrl is copied as it is, already normalized by that object's own
     * constructor, so no replacement runs again here.
     */
    public final TrackerModel copyFrom(TrackerModel trackerModel) {
        // A null source throws before any field changes.
        Intrinsics.checkParameterIsNotNull(trackerModel, "model");
        this.name = trackerModel.name;
        this.lastSubmissionDate = trackerModel.lastSubmissionDate;
        this.isPinned = trackerModel.isPinned;
        this.colorCode = trackerModel.colorCode;
        this.iconUrl = trackerModel.iconUrl;
        this.mLink = trackerModel.mLink;
        this.conversationId = trackerModel.conversationId;
        this.conversationName = trackerModel.conversationName;
        return this;
    }

    public final String getColorCode() {
        return this.colorCode;
    }

    public final String getConversationId() {
        return this.conversationId;
    }

    public final String getConversationName() {
        return this.conversationName;
    }

    public final String getIconClass() {
        return this.iconClass;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLastSubmissionDate() {
        return this.lastSubmissionDate;
    }

    public final String getMLink() {
        return this.mLink;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isPinned() {
        return this.isPinned;
    }

    public final void setIconClass(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.iconClass = value;
    }

    /**
     * Pin state is part of equals and hashCode, so an entry held in a hash set or used as a map
     * key must be taken out before it is pinned or unpinned and put back after, or lookups miss
     * it.
     */
    public final void setPinned(boolean value) {
        this.isPinned = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TrackerModel) {
                TrackerModel other = (TrackerModel)o;
                // The same instance is equal at once; otherwise all nine constructor values must
                // match, with null-safe comparisons.
                if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.lastSubmissionDate, other.lastSubmissionDate) && this.isPinned == other.isPinned && Intrinsics.areEqual(this.colorCode, other.colorCode) && Intrinsics.areEqual(this.iconUrl, other.iconUrl) && Intrinsics.areEqual(this.mLink, other.mLink) && Intrinsics.areEqual(this.conversationId, other.conversationId) && Intrinsics.areEqual(this.conversationName, other.conversationName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, folded as result * 31 plus each
        // field's hash, 0 for null and 1 or 0 for isPinned: an id hashing to 1 and a name hashing
        // to 2 give 1 * 31 + 2 = 33 after two steps.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.lastSubmissionDate != null ? this.lastSubmissionDate.hashCode() : 0);
        result = result * 31 + (this.isPinned ? 1 : 0);
        result = result * 31 + (this.colorCode != null ? this.colorCode.hashCode() : 0);
        result = result * 31 + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);
        result = result * 31 + (this.mLink != null ? this.mLink.hashCode() : 0);
        result = result * 31 + (this.conversationId != null ? this.conversationId.hashCode() : 0);
        result = result * 31 + (this.conversationName != null ? this.conversationName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TrackerModel(id=" + this.id + ", name=" + this.name + ", lastSubmissionDate=" + this.lastSubmissionDate + ", isPinned=" + this.isPinned + ", colorCode=" + this.colorCode + ", iconUrl=" + this.iconUrl + ", mLink=" + this.mLink + ", conversationId=" + this.conversationId + ", conversationName=" + this.conversationName + ")";
    }
}
