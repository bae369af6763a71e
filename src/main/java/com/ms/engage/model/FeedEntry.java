/*
 * Holds one feed entry that extends LabeledValue, with its dates, authorship, paging figures,
 * attachments and members. The constructor passes the shared fields to LabeledValue and parses a
 * sort order. copyFrom overwrites this entry from another one and then records it in
 * TaskCache.tasksById under its own key.
 */
package com.ms.engage.model;

import java.util.ArrayList;
import java.util.Vector;

public class FeedEntry extends LabeledValue {
    // Fields that callers read and set, named as they use them
    public boolean active;
    public String assigneeId;
    public String creatorId;
    public String dueDate;
    public String id;
    public String message;
    public String messageType;
    public String status;
    public int type;
    public String visibility;
    public String wallId;
    public String wallType;
    // (end of caller fields)
   public String body;
   public String statusText;
   public String summary = "";
   public String title;
   public String groupName;
   public String color;
   public String subtitle;
   public ArrayList<FileItem> attachedFiles = new ArrayList();
   public String comment = "";
   public String startDate;
   public String endDate;
   public boolean readOnly;
   public String author;
   public String owner2;
   public int startIndex = -1;
   public int endIndex = -1;
   public String modifiedBy;
   public String createdBy;
   public String ownerName;
   public ArrayList<String> tags;
   public int sortOrder;
   public int pageSize;
   public Vector members;
   public String label;
   public int total;
   public int statusCode;

   public FeedEntry(String id, boolean inactive, boolean archived, int rank, String extra, String name, String description, String createdBy, String ownerID, String ownerName, String sortOrder) {
      super(id, inactive, archived, rank, extra, name, description, createdBy, ownerID, ownerName);
      // sortOrder stays 0 when the string is null, blank or not a number. The blank check trims
      // but parseInt does not, so "3" gives 3 while " 3" throws, prints the stack trace and leaves
      // 0.
      if (sortOrder != null) {
         try {
            if (!sortOrder.trim().isEmpty()) {
               this.sortOrder = Integer.parseInt(sortOrder);
            }
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Always returns true. tags, members and attachedFiles take the other entry's list objects, so
    * later changes to those lists show in both entries. A null attachedFiles on the other entry
    * keeps this entry's list. body, title, subtitle and the caller fields at the top are not
    * copied.
    */
   public boolean copyFrom(FeedEntry other) {
      this.tags = other.tags;
      this.mode = other.mode;
      this.number = other.number;
      this.owner = other.owner;
      this.prefix = other.prefix;
      this.statusCode = other.statusCode;
      this.statusText = other.statusText;
      this.author = other.author;
      this.regionCode = other.regionCode;
      this.readOnly = other.readOnly;
      this.inactive = other.inactive;
      this.archived = other.archived;
      this.countryCode = other.countryCode;
      this.rank = other.rank;
      this.members = other.members;
      this.extra = other.extra;
      this.text = other.text;
      this.color = other.color;
      this.total = other.total;
      this.label = other.label;
      this.startDate = other.startDate;
      this.endDate = other.endDate;
      this.sortOrder = other.sortOrder;
      this.pageSize = other.pageSize;
      this.groupName = other.groupName;
      this.owner2 = other.owner2;
      if (other.attachedFiles != null) {
         this.attachedFiles = other.attachedFiles;
      }

      this.comment = other.comment;
      this.summary = other.summary;
      this.createdBy = other.createdBy;
      this.modifiedBy = other.modifiedBy;
      this.ownerName = other.ownerName;
      this.startIndex = other.startIndex;
      this.endIndex = other.endIndex;
      // The key is not copied, so the entry is put under the key it already had, not under the
      // other entry's key.
      TaskCache.tasksById.put(this.key, this);
      return true;
   }

   @Override
   public String toString() {
      // For example, text "Report" with inactive false gives "Report visibility: false".
      return this.text + " visibility: " + this.inactive;
   }
}
