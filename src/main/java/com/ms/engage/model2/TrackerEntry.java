package com.ms.engage.model2;

public class TrackerEntry {
    // Fields that callers read and set, named as they use them
    public String id;
    // (end of caller fields)
    public String trackerType;
    public String title;
    public boolean isPublic;

    /** A tracker as cached by id (EngageUiUtils.putCachedTracker): its type, title and whether it is public. */
    public TrackerEntry(String trackerType, String title, boolean isPublic) {
        this.trackerType = trackerType;
        this.title = title;
        this.isPublic = isPublic;
    }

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
