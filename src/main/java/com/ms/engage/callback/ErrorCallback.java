/*
 * Hooks to show an error or warning by code, retry or cancel.
 */
package com.ms.engage.callback;

public interface ErrorCallback { void onShowError(int code, java.lang.CharSequence message); void onShowWarning(int code, java.lang.CharSequence message); void onRetry(); void onCancelled(); }
