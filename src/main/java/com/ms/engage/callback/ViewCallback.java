package com.ms.engage.callback;

/**
 * Paired hooks for a view being shown and being hidden.
 */
public interface ViewCallback { void onShow(); void onHide(); }
