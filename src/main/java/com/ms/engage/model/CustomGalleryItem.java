/*
 * A gallery entry that sorts like other SortableEntry items and holds public fields that callers
 * set and read: the item's content and MIME type, its owning file and owner, its version details,
 * its lock, comment and like state, and the progress and ids of an upload.
 */
package com.ms.engage.model;

import java.util.ArrayList;

public class CustomGalleryItem extends SortableEntry {
    // Fields that callers read and set, named as they use them
    public String contentType;
    public String description;
    public String docRole;
    public String extraInfo;
    public MFile file;
    public boolean isCommentEnabled;
    public boolean isLiked;
    public boolean isLocked;
    public boolean isNewVersion;
    public long lastModified;
    public int likeCount;
    public String localPath;
    public String mimeType;
    public boolean name;
    public String newVersionDocID;
    public String ownerName;
    public String parentDocID;
    public String size;
    public String thumbnailUrl;
    public int transactionId;
    public String uploadId;
    public int uploadProgress;
    public String versionNote;
    // (end of caller fields)
}
