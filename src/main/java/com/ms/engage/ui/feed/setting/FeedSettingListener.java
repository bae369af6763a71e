package com.ms.engage.ui.feed.setting;

/**
 * Callbacks from FeedConfigAdapter after a key has moved to the other tab.
 */
public interface FeedSettingListener {
    void onItemRemoved();

    void onConfigChanged(boolean update);
}
