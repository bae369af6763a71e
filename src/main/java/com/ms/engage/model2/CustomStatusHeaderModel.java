/*
 * A status header for a user-defined status built from a name alone, which equality, hashing and
 * the text form all rest on; the parent receives the same name with an empty id and emoji.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public final class CustomStatusHeaderModel extends StatusHeaderModel {
    private final String name;

    public CustomStatusHeaderModel(String name) {
        super(name);
        Intrinsics.checkParameterIsNotNull(name, "name1");
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CustomStatusHeaderModel) {
                CustomStatusHeaderModel other = (CustomStatusHeaderModel)o;
                if (Intrinsics.areEqual(this.name, other.name)) {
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
        String value = this.name;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CustomStatusHeaderModel(name1=" + this.name + ")";
    }
}
