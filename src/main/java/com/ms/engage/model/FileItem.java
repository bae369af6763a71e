/*
 * Describes one file or attachment with its name, path, size, URLs and revision, and holds
 * references to the upload task and callback tied to it. It can be built from an id, from explicit
 * values, or from a parsed map with short keys. copyFrom merges a newer copy into an existing item
 * and keeps some current values when the newer copy lacks them.
 */
package com.ms.engage.model;

import java.util.HashMap;

import app.chat.Record;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.communication.PhotoTask;

public class FileItem extends Record {
    // Fields that callers read and set, named as they use them
    public String attachmentId;
    public String boxFileName;
    public String colId;
    public String fallbackUrl;
    public String fileId;
    public String mLink;
    public String metadataUrl;
    public String name;
    public String previewURL;
    public String updatedTime;
    public PhotoTask uploadTask;
    public long resumePosition;
    // (end of caller fields)
   public boolean isPublic;
   /**
    * Like listener below, this field is transient, so Java serialization leaves it out and it
    * comes back null.
    */
   public transient PhotoTask uploader;
   public String notes;
   public String externalUrl;
   public String category;
   public String mimeType;
   public boolean downloaded;
   public String displayName;
   public String extension;
   public int revision;
   public int fileType;
   public int pageNumber;
   public String fileName;
   public String nodeKey;
   public String fullPath;
   public String caption;
   public String downloadUrl;
   public long lastModified;
   public int versionNumber;
   public long createdTime;
   public String fullUrl;
   public String folderName;
   public String thumbnailUrl;
   public String uploadStatus;
   public int size;
   public String description;
   public String previewUrl;
   public String source;
   private transient ResultCallback listener;

   /** The upload's state as the upload screens read it: versionNumber (1 uploaded, 2 failed). */
   public int getState() {
      // Reads -1 until something sets versionNumber, since every constructor starts it there.
      return versionNumber;
   }

   public FileItem(String id) {
      super(id);
      this.description = "";
      this.versionNumber = -1;
      this.revision = -1;
      this.pageNumber = -1;
      this.caption = "";
      this.lastModified = 0L;
      this.fileType = -1;
      this.downloaded = false;
      this.notes = "";
   }

   public FileItem(String id, String fileName, String nodeKey, String path, int size, String url, long createdTime) {
      super(id);
      this.description = "";
      this.versionNumber = -1;
      this.revision = -1;
      this.pageNumber = -1;
      this.caption = "";
      this.lastModified = 0L;
      this.fileType = -1;
      this.downloaded = false;
      this.notes = "";
      this.fileName = fileName;
      this.nodeKey = nodeKey;
      this.fullPath = path;
      this.size = size;
      this.fullUrl = url;
      this.createdTime = createdTime;
      this.uploadStatus = "";
      this.source = "";
   }

   public FileItem(HashMap hashMap) {
      // Keys map as IN to id, HI to fileName, NI to nodeKey, FQ to path, SZ to size and AU to url.
      // A missing SZ gives 0, and a non-numeric one throws NumberFormatException. createdTime is
      // the moment of parsing, not a value from the map.
      this((String)hashMap.get("IN"), (String)hashMap.get("HI"), (String)hashMap.get("NI"), (String)hashMap.get("FQ"), hashMap.containsKey("SZ") ? Integer.parseInt((String)hashMap.get("SZ")) : 0, (String)hashMap.get("AU"), System.currentTimeMillis());
      // EXR and PRVW are optional; when either is absent, externalUrl or previewUrl stays null.
      if (hashMap.containsKey("EXR")) {
         this.externalUrl = (String)hashMap.get("EXR");
      }

      if (hashMap.containsKey("PRVW")) {
         this.previewUrl = (String)hashMap.get("PRVW");
      }

   }

   @Override
   public String getLabel() {
      return null;
   }

   @Override
   public boolean copyFrom(Record record) {
      super.copyFrom(record);
      // The record must be a FileItem, or this cast throws ClassCastException after super.copyFrom
      // has already run.
      FileItem other = (FileItem)record;
      this.fullPath = other.fullPath;
      this.size = other.size;
      this.fullUrl = other.fullUrl;
      this.isPublic = other.isPublic;
      this.fileName = other.fileName;
      this.nodeKey = other.nodeKey;
      this.extension = other.extension;
      this.createdTime = other.createdTime;
      this.externalUrl = other.externalUrl;
      this.uploadStatus = other.uploadStatus;
      this.source = other.source;
      this.description = other.description;
      this.previewUrl = other.previewUrl;
      this.category = other.category;
      // The callback and upload task are shared with the other item, not duplicated.
      this.listener = other.listener;
      this.versionNumber = other.versionNumber;
      this.uploader = other.uploader;
      this.folderName = other.folderName;
      this.revision = other.revision;
      this.thumbnailUrl = other.thumbnailUrl;
      this.downloadUrl = other.downloadUrl;
      // displayName, mimeType and caption are replaced only by non-null values, and pageNumber
      // only by a value other than -1, so a sparse update keeps what is already known. notes,
      // downloaded, fileType, lastModified and the caller fields, including previewURL as distinct
      // from previewUrl, are not copied.
      if (other.displayName != null) {
         this.displayName = other.displayName;
      }

      if (other.mimeType != null) {
         this.mimeType = other.mimeType;
      }

      if (other.pageNumber != -1) {
         this.pageNumber = other.pageNumber;
      }

      if (other.caption != null) {
         this.caption = other.caption;
      }

      return true;
   }

   @Override
   public boolean equals(Object o) {
      FileItem fileItem = (FileItem)o;
      // Equality is an exact, case-sensitive match of key.
      return this.key.equals(fileItem.key);
   }

   @Override
   public String toString() {
      return "Preview URL: " + this.previewUrl + " Full Url: " + this.fullUrl;
   }
}
