package com.ms.engage.model;

public class MFile extends AdvancedDocument {
    // Fields that callers read and set, named as they use them
    public boolean isCommentEnabled;
    public boolean isNewVersion;
    public boolean isOfflineDownload;
    public long lastModified;
    public boolean isLocked;
    public String ownerId;
    public String ownerName;
    public String ownerType;
    public String extraInfo;
    public String thumbnailUrl;
    public int uploadProgress;
    public String versionNote;
    public String newVersionDocID;
    public String streamingUrl;
    // (end of caller fields)

    /**
     * A file row as the document list shows it: id, file name, download url, last-modified time
     * (milliseconds as text), size, streaming url, owner id, downloaded flag ("Y" or "N"), video
     * url and owner type ("USER" for a file the user uploads).
     */
    public MFile(String id, String name, String url, String lastModified, String size, String streamingUrl,
                 String ownerId, String downloaded, String videoUrl, String ownerType) {
        super(id, name);
        this.url = url;
        this.documentUrl = url;   // the download task fetches the file from it
        try {
            this.lastModified = lastModified == null || lastModified.isEmpty() ? 0 : Long.parseLong(lastModified);
        } catch (NumberFormatException e) {
            this.lastModified = 0;
        }
        this.size = size;
        this.streamingUrl = streamingUrl;
        this.ownerId = ownerId;
        this.isDownloaded = "Y".equalsIgnoreCase(downloaded);
        this.videoUrl = videoUrl;
        this.ownerType = ownerType;
        this.isFolder = false;
    }
}
