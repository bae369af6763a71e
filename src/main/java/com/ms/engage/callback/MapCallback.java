package com.ms.engage.callback;

/**
 * Delivers a raw untyped map to the implementer (the screen registered as EngageCache.mapCallback,
 * which implements it as onPushMessage).
 */
public interface MapCallback { void onPushMessage(java.util.HashMap map); default void onMapReceived(java.util.HashMap map) { onPushMessage(map); } }
