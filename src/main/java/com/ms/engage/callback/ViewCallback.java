package com.ms.engage.callback;

/**
 * Paired hooks for a screen: refresh its header counts (the what 2, arg1 -133 message) and idle.
 * HomeScreen calls requestRefresh on EngageCache.conversationListener. The screens implement the
 * two hooks under several names: each name forwards to the next of its group, so a screen
 * overrides the one name it uses.
 */
public interface ViewCallback {
    default void requestRefresh() { requestRefreshMessage(); }
    default void requestRefreshMessage() { onToolbarUpdated(); }
    default void onToolbarUpdated() { onKeyboardHidden(); }
    default void onKeyboardHidden() { onNotificationCountChanged(); }
    default void onNotificationCountChanged() { onWhatsNewChanged(); }
    default void onWhatsNewChanged() { onCounterChanged(); }
    default void onCounterChanged() { sendHeaderRefresh(); }
    default void sendHeaderRefresh() { onCounterUpdated(); }
    default void onCounterUpdated() { onHeaderRefresh(); }
    default void onHeaderRefresh() { refreshMenu(); }
    default void refreshMenu() { onNotificationRefresh(); }
    default void onNotificationRefresh() { onShareReset(); }
    default void onShareReset() { onHeaderShown(); }
    default void onHeaderShown() {}

    default void onIdle() { onNoOp(); }
    default void onNoOp() { onEmptyCallback(); }
    default void onEmptyCallback() { onEmptyAction(); }
    default void onEmptyAction() { onLoadDone(); }
    default void onLoadDone() { onTasksLoaded(); }
    default void onTasksLoaded() { onScrollSettled(); }
    default void onScrollSettled() { onSearchCleared(); }
    default void onSearchCleared() { onShareIdle(); }
    default void onShareIdle() { onHeaderHidden(); }
    default void onHeaderHidden() { onChatRefresh(); }
    default void onChatRefresh() {}
}
