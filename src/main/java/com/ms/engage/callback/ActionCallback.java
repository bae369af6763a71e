/*
 * Refresh hook; onTaskUpdated by default simply calls postRefresh.
 */
package com.ms.engage.callback;

public interface ActionCallback { void postRefresh(); default void onTaskUpdated() { postRefresh(); } }
