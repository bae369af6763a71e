package com.ms.engage.callback;

/**
 * Single cancellation notification. Takes no arguments and returns nothing.
 */
public interface CancelCallback { void onCancel(); }
