package com.ms.engage.callback;

/**
 * The download task uses refreshList after cancelling, onError with the status and onDataChanged
 * on success. The queue managers call onDownloadTaskReady, onAttachmentResult, onDownloadCompleted,
 * onDownloadFailed and onDownloadProgress (status 4/5: stopped). Each hook goes by several names
 * among the implementers: each name forwards to the next of its group, so an implementer overrides
 * the one name it uses.
 */
public interface RequestCallback {
    /** The download task has started: the task and its queue id. */
    default void onDownloadTaskReady(com.ms.engage.communication.PhotoTask task, int id) { onDownloadStarted2(task, id); }
    default void onDownloadStarted2(java.lang.Object task, java.lang.Object id) { onDownloadStarted(task, id); }
    default void onDownloadStarted(java.lang.Object item, java.lang.Object data) { onProgressUpdate(item, data); }
    default void onProgressUpdate(java.lang.Object task, java.lang.Object id) {}

    /** The file was handled: the item and its status code as text. */
    default void onAttachmentResult(java.lang.Object item, java.lang.String status) { onFileHandled2(item, status); }
    default void onFileHandled2(java.lang.Object item, java.lang.String status) { onItemFieldChanged(item, status); }
    default void onItemFieldChanged(java.lang.Object item, java.lang.String field) { onDownloadStatusChanged(item, field); }
    default void onDownloadStatusChanged(java.lang.Object item, java.lang.String status) { onResult(item, status); }
    default void onResult(java.lang.Object item, java.lang.String status) {}

    /** The download finished. */
    default void onDownloadCompleted() { onDownloadSuccess(); }
    default void onDownloadSuccess() { onDownloadFinished(); }
    default void onDownloadFinished() { onComplete(); }
    default void onComplete() { onDataChanged(); }
    default void onDataChanged() {}

    /** The download failed: the status code as text. */
    default void onDownloadFailed(java.lang.String error) { onError(error); }
    default void onError(java.lang.String error) { onDownloadFailure(error); }
    default void onDownloadFailure(java.lang.String error) { onDownloadError(error); }
    default void onDownloadError(java.lang.String error) {}

    /** The download was stopped or cancelled. */
    default void onDownloadProgress() { onDownloadCancel(); }
    default void onDownloadCancel() { resetViews(); }
    default void resetViews() { refreshList(); }
    default void refreshList() {}
}
