package com.ms.engage.callback;

/**
 * Delivers a raw untyped map to the implementer.
 */
public interface MapCallback { void onMapReceived(java.util.HashMap map); }
