package com.ms.engage.callback;

/**
 * Delivers a raw untyped result map to the implementer.
 */
public interface MapResultCallback { void onMapResult(java.util.HashMap map); }
