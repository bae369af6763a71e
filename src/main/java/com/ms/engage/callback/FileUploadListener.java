package com.ms.engage.callback;

/**
 * Follows a file upload: started, progress, the server's answer handled, success or failure.
 */
public interface FileUploadListener {
    void onUploadStarted(Object data, Object rawRequest);

    void onUploadProgress();

    void onUploadFileHandled(Object data, Object rawResponse);

    void onUploadSuccess(Object data);

    void onUploadFailed(String error);
}
