/*
 * Reload hook; onReloadRequested simply delegates to the required onReload.
 */
package com.ms.engage.callback;

public interface ReloadCallback { void onReload(); default void onReloadRequested() { onReload(); } }
