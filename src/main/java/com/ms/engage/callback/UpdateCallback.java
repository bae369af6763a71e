/*
 * onUpdate forwards to onFilterChanged; both do nothing unless overridden.
 */
package com.ms.engage.callback;

public interface UpdateCallback { default void onUpdate() { onFilterChanged(); } default void onFilterChanged() {} }
