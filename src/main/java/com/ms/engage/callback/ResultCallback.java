package com.ms.engage.callback;

/**
 * Item lifecycle hooks for loaded, added, removed, failure and finish: the upload callbacks. The
 * queue managers and upload tasks call onUploadTaskReady, onMessageResult / onResponse (result and
 * its type or status), onSuccess / onCompleted, onFailed / onFailure and onCanceled / onCancel.
 * Each hook goes by several names among the implementers: each name forwards to the next of its
 * group, so an implementer overrides the one name it uses.
 */
public interface ResultCallback {
    /** Upload succeeded: the request's extra info (or the request type). */
    default void onCompleted(int requestType) { onSuccess(requestType); }
    default void onSuccess(java.lang.Object result) { onUploadSuccess(result); }
    default void onUploadSuccess(java.lang.Object result) { onDataChanged(result); }
    default void onDataChanged(java.lang.Object result) { onUploadCancelled(result); }
    default void onUploadCancelled(java.lang.Object result) { onItemLoaded(result); }
    default void onItemLoaded(java.lang.Object item) {}

    /** The server's answer: the result and its type ("hashtable") or status code. */
    default void onMessageResult(java.lang.Object result, java.lang.String type) { onResponse(result, type); }
    default void onResponse(java.lang.Object result, java.lang.String type) { onUploadResponse(result, type); }
    default void onUploadResponse(java.lang.Object result, java.lang.Object type) { onUploadFileHandled3(result, type); }
    default void onUploadFileHandled3(java.lang.Object result, java.lang.Object type) { onUploadFileHandled2(result, type); }
    default void onUploadFileHandled2(java.lang.Object result, java.lang.Object type) { onUploadFileHandled(result, type); }
    default void onUploadFileHandled(java.lang.Object result, java.lang.Object type) { onItemAdded(result, type); }
    default void onItemAdded(java.lang.Object item, java.lang.Object data) {}

    /** The upload task has started: the task and its queue id. */
    default void onUploadTaskReady(com.ms.engage.communication.PhotoTask task, int id) { onDownloadProgress(task, id); }
    default void onDownloadProgress(java.lang.Object task, java.lang.Object id) { onUploadStarted(task, id); }
    default void onUploadStarted(java.lang.Object task, java.lang.Object id) { onFailure2(task, id); }
    default void onFailure2(java.lang.Object task, java.lang.Object id) { onItemRemoved(task, id); }
    default void onItemRemoved(java.lang.Object item, java.lang.Object data) {}

    /** Upload failed: the status code as text. */
    default void onFailure(java.lang.String error) { onFailed(error); }
    default void onFailed(java.lang.String error) { onStatusChanged(error); }
    default void onStatusChanged(java.lang.String error) { onUploadFailure(error); }
    default void onUploadFailure(java.lang.String error) { onUploadFailed(error); }
    default void onUploadFailed(java.lang.String error) { onErrorMessage(error); }
    default void onErrorMessage(java.lang.String error) {}

    /** Upload cancelled. */
    default void onCanceled() { onCancel(); }
    default void onCancel() { onUploadCancel(); }
    default void onUploadCancel() { onUploadFinished(); }
    default void onUploadFinished() { onRefresh(); }
    default void onRefresh() { onDataRefreshed(); }
    default void onDataRefreshed() { onUploadCancelled(); }
    default void onUploadCancelled() { onFinished(); }
    default void onFinished() {}
}
