/*
 * onRefresh forwards to onCountChanged, which does nothing unless overridden.
 */
package com.ms.engage.callback;

public interface RefreshCallback { default void onRefresh() { onCountChanged(); } default void onCountChanged() {} }
