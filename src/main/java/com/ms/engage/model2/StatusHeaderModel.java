/*
 * A user presence status made of an id, a name, an optional emoji, an enabled flag, a priority, an
 * end time and a selected flag. The display text joins the emoji and the name, and the status
 * counts as do not disturb when its id or name says so. The one-argument constructor gives a
 * name-only status with an empty id and emoji, priority 0, disabled and unselected.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public class StatusHeaderModel {

    private String id;
    private String name;
    private final String emoji;
    private final boolean enabled;
    private final int priority;
    /**
     * Zero until setTimestamp is called; getUntilTime reads the same value.
     */
    private long timestamp;
    private boolean selected;

    public StatusHeaderModel(String name) {
        this("", name, "", false, 0, "", false);
    }

    /**
     * id, name, emoji and autoResponseMsg must be non-null or their checks throw.
     */
    public StatusHeaderModel(String id, String name, String emoji, boolean enabled, int priority, String autoResponseMsg, boolean selected) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(emoji, "emoji");
        Intrinsics.checkParameterIsNotNull(autoResponseMsg, "autoResponseMsg");
        this.id = id;
        this.name = name;
        this.emoji = emoji;
        this.enabled = enabled;
        this.priority = priority;
        this.selected = selected;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long expiryDate) {
        this.timestamp = expiryDate;
    }

    public final String getDisplayName() {
        // The space is always added, so an empty emoji gives " Away" with a leading space.
        StringBuilder builder = new StringBuilder();
        builder.append(this.emoji);
        builder.append(" ");
        builder.append(this.name);
        return builder.toString();
    }

    public final String getEmoji() {
        return this.emoji;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasEmoji() {
        CharSequence text = this.emoji;
        return !(text == null || text.length() == 0);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /** The status as shown: its emoji and name. */
    public final String getStatusText() {
        // Trimming drops that leading space: emoji "" and name "Away" give "Away".
        return getDisplayName().trim();
    }

    /** Do not disturb is the status whose id or name says so. */
    public final boolean isDoNotDisturb() {
        // An id of "DND" matches ignoring case, and a name such as "Do-Not-Disturb" lowers to "do
        // not disturb" once dashes become spaces, so it matches too.
        return "dnd".equalsIgnoreCase(id) || "do_not_disturb".equalsIgnoreCase(id)
                || (name != null && name.toLowerCase().replace("-", " ").contains("do not disturb"));
    }

    /** When the status ends, or 0 when it stays until changed. */
    public final long getUntilTime() {
        return timestamp;
    }
}
