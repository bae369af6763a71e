/*
 * Holds the display data for one mention-list entry: name, photo flags, image URL, an attached
 * object, whether it is a title row, and the mention name. equals and hashCode both use all seven
 * fields, so equal instances always hash alike. toString prints every field.
 */
package com.ms.engage.ui;

import kotlin.jvm.internal.Intrinsics;

public final class MentionModel {
    private String name;
    private boolean hasDefaultPhoto;
    private boolean isGuestUser;
    private String imageUrl;
    private Object obj;
    private boolean isTitleView;
    private String mentionName;

    public MentionModel(String name, boolean hasDefaultPhoto, boolean isGuestUser, String imageUrl, Object obj, boolean isTitleView, String mentionName) {
        this.name = name;
        this.hasDefaultPhoto = hasDefaultPhoto;
        this.isGuestUser = isGuestUser;
        this.imageUrl = imageUrl;
        this.obj = obj;
        this.isTitleView = isTitleView;
        this.mentionName = mentionName;
    }

    public final boolean hasDefaultPhoto() {
        return hasDefaultPhoto;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getMentionName() {
        return mentionName;
    }

    public final String getName() {
        return name;
    }

    public final Object getObj() {
        return obj;
    }

    public final boolean isGuestUser() {
        return isGuestUser;
    }

    public final boolean isTitleView() {
        return isTitleView;
    }

    /**
     * Identity returns true at once. Otherwise the other object must be a MentionModel, and every
     * field must match: strings and obj through null-safe Intrinsics.areEqual (two nulls count as
     * equal), and booleans by value.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MentionModel) {
                MentionModel model = (MentionModel)other;
                if (Intrinsics.areEqual((Object) this.name, (Object) model.name) && this.hasDefaultPhoto == model.hasDefaultPhoto && this.isGuestUser == model.isGuestUser && Intrinsics.areEqual((Object) this.imageUrl, (Object) model.imageUrl) && Intrinsics.areEqual(this.obj, model.obj) && this.isTitleView == model.isTitleView && Intrinsics.areEqual((Object) this.mentionName, (Object) model.mentionName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in declaration order as result * 31 plus each part, where nulls count as 0
     * and booleans as 1 or 0. Example: all fields null or false gives 0; only isTitleView true
     * gives (0 * 31 + 1) * 31 + 0 = 31.
     */
    @Override
    public int hashCode() {
        int result = this.name != null ? this.name.hashCode() : 0;
        result = result * 31 + (this.hasDefaultPhoto ? 1 : 0);
        result = result * 31 + (this.isGuestUser ? 1 : 0);
        result = result * 31 + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        result = result * 31 + (this.obj != null ? this.obj.hashCode() : 0);
        result = result * 31 + (this.isTitleView ? 1 : 0);
        result = result * 31 + (this.mentionName != null ? this.mentionName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MentionModel(name=" + this.name + ", hasDefaultPhoto=" + this.hasDefaultPhoto + ", isGuestUser=" + this.isGuestUser + ", imageUrl=" + this.imageUrl + ", obj=" + this.obj + ", isTitleView=" + this.isTitleView + ", mentionName=" + this.mentionName + ")";
    }
}
