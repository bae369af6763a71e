package com.ms.engage.ui.feed.setting;

/**
 * Signals that a FeedOrderAdapter switch changed an item's active state.
 */
public interface OnDirtyListener {
    void onDirty();
}
