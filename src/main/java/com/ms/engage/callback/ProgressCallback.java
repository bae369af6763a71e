package com.ms.engage.callback;

/**
 * Lifecycle hooks: start, progress as current of total, status text, completion, cancellation.
 */
public interface ProgressCallback { void onStart(); void onProgress(int current, int total); void onStatus(java.lang.String status); void onComplete(); void onCancel(); }
