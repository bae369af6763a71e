package com.ms.engage.callback;

/**
 * The download task uses refreshList after cancelling, onError with the status and onDataChanged
 * on success.
 */
public interface RequestCallback { void refreshList(); void onItemFieldChanged(java.lang.Object item, java.lang.String field); void onDownloadStarted(java.lang.Object item, java.lang.Object data); void onError(java.lang.String error); void onDataChanged(); }
