/*
 * Holds one media gallery item as public fields that callers read and set directly. Sizes, counts
 * and timestamps are kept as strings, not numbers.
 */
package com.ms.engage.model;

public class MediaGalleryItem {
    // Fields that callers read and set, named as they use them
    public String aspectRatio;
    public String contentType;
    public String createdAt;
    public String creatorID;
    public String downloadUrl;
    public String feedID;
    public String id;
    public boolean isDownloaded;
    public boolean isNewVersion;
    public boolean isPinned;
    public boolean isPublicable;
    public String largePreviewUrl;
    public String mlink;
    public String name;
    public String previewUrl;
    public String publicLink;
    public String size;
    public String type;
    public String updatedAt;
    public String userRole;
    public String versionID;
    public String viewCount;
    // (end of caller fields)

    public MediaGalleryItem() {
    }

    /**
     * Fills only id and name. Every other string stays null and every flag stays false until
     * callers set them.
     */
    public MediaGalleryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
