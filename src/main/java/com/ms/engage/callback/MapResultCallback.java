package com.ms.engage.callback;

/**
 * Delivers a raw untyped result map to the implementer: a push (PushService calls onPush,
 * PushHandler onResult). The screens implement it under several names: each name forwards to the
 * next, so an implementer overrides the one name it uses.
 */
public interface MapResultCallback {
    default void onPush(java.util.HashMap<java.lang.String, java.lang.Object> map) { onResult(map); }
    default void onResult(java.util.HashMap map) { onMapResult(map); }
    default void onMapResult(java.util.HashMap map) { onPushReceived(map); }
    default void onPushReceived(java.util.HashMap map) { onPushEvent(map); }
    default void onPushEvent(java.util.HashMap map) { onPushData(map); }
    default void onPushData(java.util.HashMap map) { onDataChanged(map); }
    default void onDataChanged(java.util.HashMap map) { onDataLoaded(map); }
    default void onDataLoaded(java.util.HashMap map) { onDataReady(map); }
    default void onDataReady(java.util.HashMap map) { gotPush(map); }
    default void gotPush(java.util.HashMap map) { onDataUpdated(map); }
    default void onDataUpdated(java.util.HashMap map) {}

    /** A text notice for the screen. */
    default void onNotified(java.lang.String text) { onTextReceived(text); }
    default void onTextReceived(java.lang.String text) { onStatusText(text); }
    default void onStatusText(java.lang.String text) { onStatusUpdate(text); }
    default void onStatusUpdate(java.lang.String text) { onAction(text); }
    default void onAction(java.lang.String text) {}

    /**
     * A status code for the screen (a push type 1, 3 or 5, or the data it shows changed: redraw).
     * The screens call handlePushType; onErrorCode, last, is the base handler (the screens' own
     * names call super.onErrorCode, super.onFetchError or super.sendStatusMessage for the codes
     * they leave to it).
     */
    default void handlePushType(int code) { onPushStopped(code); }
    default void onPushStopped(int code) { onSpecialCode(code); }
    default void onSpecialCode(int code) { onPushTypeChanged(code); }
    default void onPushTypeChanged(int code) { onTaskResult(code); }
    default void onTaskResult(int code) { onUIStale(code); }
    default void onUIStale(int code) { onCountChanged(code); }
    default void onCountChanged(int code) { onConversationsLoaded(code); }
    default void onConversationsLoaded(int code) { sendStatusMessage(code); }
    default void sendStatusMessage(int code) { onFetchError(code); }
    default void onFetchError(int code) { onErrorCode(code); }
    default void onErrorCode(int code) {}
}
