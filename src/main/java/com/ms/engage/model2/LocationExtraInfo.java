/*
 * Describes one extra location field as a value object: a key, label, array flag, arbitrary value,
 * type and visibility text, read through getters. equals, hashCode and toString all cover the same
 * six fields, so two instances with matching content compare equal and hash alike.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public final class LocationExtraInfo {
    private String key;
    private String label;
    private boolean arrayFlag;
    private Object value;
    private String type;

    private String visibilityInfo;

    /**
     * Every argument except value and arrayFlag must be non-null; otherwise the Kotlin check
     * throws at once, naming the parameter. value may be null.
     */
    public LocationExtraInfo(String key, String label, boolean arrayFlag, Object value, String type, String visibilityInfo) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(label, "label");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(visibilityInfo, "visibilityInfo");
        this.key = key;
        this.label = label;
        this.arrayFlag = arrayFlag;
        this.value = value;
        this.type = type;
        this.visibilityInfo = visibilityInfo;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getType() {
        return this.type;
    }

    public final Object getValue() {
        return this.value;
    }

    public final String getVisibilityInfo() {
        return this.visibilityInfo;
    }

    /**
     * Identical references short-circuit to true. Otherwise all six fields must match, compared
     * with the null-safe Intrinsics.areEqual, which for value uses that object's own equals.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LocationExtraInfo) {
                LocationExtraInfo locationExtraInfo = (LocationExtraInfo) obj;
                if (Intrinsics.areEqual((Object) this.key, (Object) locationExtraInfo.key) && Intrinsics.areEqual((Object) this.label, (Object) locationExtraInfo.label)
                        && this.arrayFlag == locationExtraInfo.arrayFlag && Intrinsics.areEqual(this.value, locationExtraInfo.value) && Intrinsics.areEqual((Object) this.type, (Object) locationExtraInfo.type) && Intrinsics.areEqual((Object) this.visibilityInfo, (Object) locationExtraInfo.visibilityInfo)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final boolean isArray() {
        return this.arrayFlag;
    }

    /**
     * Folds the fields in declaration order as h = (h + fieldHash) * 31, using 0 for a null field
     * and 1 or 0 for the flag; the last field is added without the multiply. For example, a key
     * hash of 2 with every other field hash 0 and the flag false gives 2 * 31^5 = 57258302; int
     * overflow wraps silently.
     */
    public int hashCode() {
        int visibilityInfoHash = 0;
        String key = this.key;
        int hashCode = (key != null ? key.hashCode() : 0) * 31;
        String label = this.label;
        hashCode = (hashCode + (label != null ? label.hashCode() : 0)) * 31;
        int arrayFlagHash = this.arrayFlag ? 1 : 0;
        if (arrayFlagHash != 0) {
            arrayFlagHash = 1;
        }
        hashCode = (hashCode + arrayFlagHash) * 31;
        Object value = this.value;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        String type = this.type;
        hashCode = (hashCode + (type != null ? type.hashCode() : 0)) * 31;
        String visibilityInfo = this.visibilityInfo;
        if (visibilityInfo != null) {
            visibilityInfoHash = visibilityInfo.hashCode();
        }
        return hashCode + visibilityInfoHash;
    }

    public String toString() {
        return "LocationExtraInfoModel(key=" + this.key + ", label=" + this.label + ", isArray=" + this.arrayFlag + ", value=" + this.value + ", type=" + this.type + ", visibilityInfo=" + this.visibilityInfo + ")";
    }
}
