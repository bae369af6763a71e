package com.ms.engage.callback;

/**
 * Item lifecycle hooks for loaded, added, removed, failure and finish.
 */
public interface ResultCallback { void onItemLoaded(java.lang.Object item); void onItemAdded(java.lang.Object item, java.lang.Object data); void onItemRemoved(java.lang.Object item, java.lang.Object data); void onFailed(java.lang.String error); void onFinished(); }
