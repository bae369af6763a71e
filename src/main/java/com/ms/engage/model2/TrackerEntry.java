package com.ms.engage.model2;

public class TrackerEntry {
    // Fields that callers read and set, named as they use them
    public String id;
    // (end of caller fields)

    /**
     * Takes the values of a newer copy of the same tracker entry, so the lists that hold this one show them.
     */
    public void update(TrackerEntry other) {
        if (other == null || other == this)
            return;
        for (java.lang.reflect.Field field : getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || java.lang.reflect.Modifier.isFinal(field.getModifiers()))
                continue;
            try {
                field.set(this, field.get(other));
            } catch (IllegalAccessException e) {
                // public fields only, so this does not happen
            }
        }
    }
}
