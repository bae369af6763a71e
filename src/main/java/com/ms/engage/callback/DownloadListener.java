package com.ms.engage.callback;

/**
 * Follows a document transfer (FileTransferRequest) for the documents list.
 */
public interface DownloadListener extends RequestCallback {
}
