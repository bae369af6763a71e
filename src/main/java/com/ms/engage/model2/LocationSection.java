/*
 * Groups LocationExtraInfo entries under a label as a value object. equals and hashCode compare
 * the label and the sub-field list, and ArrayList equality checks the elements pairwise, in order,
 * through LocationExtraInfo.equals.
 */
package com.ms.engage.model2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSection {
    private String label;
    private ArrayList<LocationExtraInfo> subFields;

    /**
     * Both arguments must be non-null. The list is stored as given and getSubFields hands back
     * that same list, so changes made through it alter this section's equality and hash.
     */
    public LocationSection(String label, ArrayList<LocationExtraInfo> subFields) {
        Intrinsics.checkParameterIsNotNull(label, "label");
        Intrinsics.checkParameterIsNotNull(subFields, "subFileds");
        this.label = label;
        this.subFields = subFields;
    }

    public final String getLabel() {
        return this.label;
    }

    public final ArrayList<LocationExtraInfo> getSubFields() {
        return this.subFields;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LocationSection) {
                LocationSection locationSection = (LocationSection) obj;
                if (Intrinsics.areEqual((Object) this.label, (Object) locationSection.label) && Intrinsics.areEqual(this.subFields, locationSection.subFields)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Computes labelHash * 31 + listHash, using 0 for a null part.
     */
    public int hashCode() {
        int subFieldsHash = 0;
        String label = this.label;
        int hashCode = (label != null ? label.hashCode() : 0) * 31;
        ArrayList subFields = this.subFields;
        if (subFields != null) {
            subFieldsHash = subFields.hashCode();
        }
        return hashCode + subFieldsHash;
    }

    public String toString() {
        return "LocationWithSection(label=" + this.label + ", subFileds=" + this.subFields + ")";
    }
}
