/*
 * Holds one feed-order entry: a key, a display name, whether the entry is active, and whether that
 * state may be changed. Only active can be changed after construction. Equality and hashing cover
 * all four fields, so two items with the same key but a different active state are not equal.
 */
package com.ms.engage.ui.feed.setting;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedOrderItem {
    private String key;
    private String name;
    private boolean active;
    private boolean enabled;

    public FeedOrderItem(@NotNull String key, @NotNull String name, boolean active, boolean enabled) {
        this.key = key;
        this.name = name;
        this.active = active;
        this.enabled = enabled;
    }

    /** enabled defaults to true (Kotlin callers omit it). */
    public FeedOrderItem(@NotNull String key, @NotNull String name, boolean active) {
        this(key, name, active, true);
    }

    // Default-argument constructor: bit 8 of the mask means "enabled" was omitted and defaults to true
    public FeedOrderItem(String key, String name, boolean active, boolean enabled, int mask, kotlin.jvm.internal.DefaultConstructorMarker markerClass) {
        // For example, a mask of 8 or 12 makes enabled true whatever value was passed, while a
        // mask of 0 or 4 keeps the value passed.
        this(key, name, active, (mask & 8) != 0 ? true : enabled);
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @NotNull
    @Override
    public String toString() {
        return "FeedOrderItem(key=" + this.key + ", name=" + this.name + ", isActive=" + this.active + ", isEnable=" + this.enabled + ")";
    }

    @Override
    public int hashCode() {
        String key = this.key;
        // Each field is folded in with a factor of 31, booleans counting as 1 or 0. For key hash
        // k, name hash n, active true and enabled false, the result is ((k*31 + n)*31 + 1)*31 + 0,
        // with int overflow wrapping. A null key or name counts as 0.
        int hashCode = (key != null ? key.hashCode() : 0) * 31;
        String name = this.name;
        int hashCode2 = (((hashCode + (name != null ? name.hashCode() : 0)) * 31) + (this.active ? 1 : 0)) * 31;
        return hashCode2 + (this.enabled ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean result;
        if (this != obj) {
            if (obj instanceof FeedOrderItem) {
                FeedOrderItem feedOrderItem = (FeedOrderItem) obj;
                {
                    // TextUtils.equals treats two nulls as equal and otherwise compares by
                    // content, which matches the null handling in hashCode.
                    if (TextUtils.equals(this.key, feedOrderItem.key)) {
                        if (TextUtils.equals(this.name, feedOrderItem.name)) {
                            {
                                boolean thisActive = this.active;
                                boolean otherActive = feedOrderItem.active;
                                if (thisActive == otherActive) {
                                    {
                                        boolean thisEnabled = this.enabled;
                                        boolean otherEnabled = feedOrderItem.enabled;
                                        if (thisEnabled == otherEnabled) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached for null, for another type, or for a mismatch in any field.
            result = false;
        } else {
            result = true;
        }
        return result;
    }
}
