package com.ms.engage.callback;

import com.ms.engage.model.MFile;

/**
 * One document download shown in the documents list: the file it brings to the device.
 */
public class DownloadTask implements DownloadListener {

    public MFile file;

    public DownloadTask(MFile file) {
        this.file = file;
    }
}
