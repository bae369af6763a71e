package com.ms.engage.callback;

/**
 * Delivers a raw untyped result map to the implementer: a push (PushService calls onPush,
 * PushHandler onResult). The screens implement it under several names: each name forwards to the
 * next, so an implementer overrides the one name it uses.
 */
public interface MapResultCallback {
    default void onPush(java.util.HashMap map) { onResult(map); }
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
}
