package com.ms.engage.model;

public class MFile {
    // Fields that callers read and set, named as they use them
    public String contentType;
    public boolean filePath;
    public String id;
    public boolean isCommentEnabled;
    public boolean isDownloaded;
    public boolean isFolder;
    public boolean isLiked;
    public boolean isNewVersion;
    public boolean isOfflineDownload;
    public long lastModified;
    public int likeCount;
    public String localPath;
    public boolean name;
    public String newVersionDocID;
    public int offlineState;
    public String parentDocID;
    public String size;
    public boolean streamingUrl;
    public int uploadStatus;
    public boolean url;
    public boolean version;
    public boolean videoUrl;
    // (end of caller fields)
}
