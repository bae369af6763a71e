package com.ms.engage.model;

import app.network.Request2;
import com.ms.engage.callback.DownloadListener;

/**
 * A document download or upload queued with the transfer manager: which file, who follows its
 * progress, and the flags [change, download, -, upload] that say what to do with it.
 */
public class FileTransferRequest extends Request2 {
    public final int transferType;
    public final DownloadListener downloadListener;
    public final MFile file;
    public final boolean[] flags;

    public FileTransferRequest(int transferType, String[] parameters, DownloadListener downloadListener, MFile file, boolean[] flags) {
        super(0, parameters, file);
        this.transferType = transferType;
        this.downloadListener = downloadListener;
        this.file = file;
        this.flags = flags;
    }
}
