/*
 * String value callback; onEntryExpired passes the expired key to onValue.
 */
package com.ms.engage.callback;

public interface StringCallback { void onValue(java.lang.String value); default void onEntryExpired(java.lang.String key) { onValue(key); } }
