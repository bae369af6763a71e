/*
 * Immutable value object for a reference with a referable type, subtype, title, description and
 * original URL, all of which the constructor requires to be non-null. Callers read the type, title
 * and URL through getters, with getType and getUrl as aliases; subtype and description only take
 * part in equals, hashCode and toString.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public final class MangoReferences {
    private final String referableType;
    private final String subtype;
    private final String title;
    private final String description;
    private final String originalUrl;

    /**
     * Each argument is checked in order, and the first null one throws with its name before any
     * field is set.
     */
    public MangoReferences(String referableType, String subtype, String title, String description, String originalUrl) {
        Intrinsics.checkParameterIsNotNull(referableType, "referableType");
        Intrinsics.checkParameterIsNotNull(subtype, "subtype");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(originalUrl, "originalUrl");
        this.referableType = referableType;
        this.subtype = subtype;
        this.title = title;
        this.description = description;
        this.originalUrl = originalUrl;
    }

    public final String getOriginalUrl() {
        return this.originalUrl;
    }

    public final String getReferableType() {
        return this.referableType;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Equal when the other object is the same instance, or is a MangoReferences whose five strings
     * all match pairwise.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MangoReferences) {
                MangoReferences mangoReferences = (MangoReferences) obj;
                if (Intrinsics.areEqual((Object) this.referableType, (Object) mangoReferences.referableType) && Intrinsics.areEqual((Object) this.subtype, (Object) mangoReferences.subtype) && Intrinsics.areEqual((Object) this.title, (Object) mangoReferences.title) && Intrinsics.areEqual((Object) this.description, (Object) mangoReferences.description) && Intrinsics.areEqual((Object) this.originalUrl, (Object) mangoReferences.originalUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the five string hashes in declaration order as h = (h + hash) * 31 and adds the URL
     * hash last without the multiply, so equal objects give equal hashes. For hashes 1, 0, 0, 0, 0
     * the result is 31^4 = 923521.
     */
    public int hashCode() {
        String field = this.referableType;
        int urlHash = 0;
        int hashCode = (field != null ? field.hashCode() : 0) * 31;
        String text = this.subtype;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 31;
        text = this.title;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 31;
        text = this.description;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 31;
        field = this.originalUrl;
        if (field != null) {
            urlHash = field.hashCode();
        }
        return hashCode + urlHash;
    }

    public String toString() {
        return "MangoReferences(referableType=" + this.referableType + ", subtype=" + this.subtype + ", title=" + this.title + ", description=" + this.description + ", originalUrl=" + this.originalUrl + ")";
    }

    public final String getType() {
        return getReferableType();
    }

    public final String getUrl() {
        return getOriginalUrl();
    }
}
