/*
 * Holds one listed item, keyed by an id, with a decoded display label, owner, timestamp, type and
 * favorite flag, and can copy from or compare against other items. Both constructors set the key
 * to the id and start depth at "0" with an empty subtitle, icon name and badge. The longer
 * constructor also normalizes the created time. copyFrom refreshes an existing item from a newer
 * one, and equals matches items by key alone.
 */
package com.ms.engage.model;

import java.text.Collator;

import app.chat.Record;
import com.ms.engage.utils.EngageUtils;

public class ContactItem extends Record {
    // Fields that callers read and set, named as they use them
    public boolean canShareExternally;
    public int depth2;
    public String externalLink;
    public String fileId;
    public boolean folder;
    public String folderKey;
    public String folderPath;
    public String folderType;
    public String id;
    public String internalLink;
    public boolean isFolder;
    public boolean isProjectFolder;
    public boolean parentId;
    public String title;
    // (end of caller fields)
   public boolean favorite;
   public String subtitle;
   public String iconName;
   public String status2;
   public String timestamp2;
   public String label;
   public String screenKey;
   public String depth;
   public String typeCode;
   public String ownerKey;
   public String searchKey;
   public boolean selectable;
   public boolean expanded;
   public String code;
   public String parentKey;
   public String groupName;
   public String badge;
   public String pattern;

   public ContactItem(String id, String label) {
      super(id);
      this.depth = "0";
      this.subtitle = "";
      this.iconName = "";
      this.badge = "";
      this.key = id;
      this.label = EngageUtils.decodeHtmlEntities(label);
   }

   /**
    * createdTime must be non-null because it is trimmed first. favoriteFlag may be null, which
    * leaves favorite false.
    */
   public ContactItem(String id, String label, String owner, String createdTime, String icon, String status, String typeCode, String favoriteFlag, String parentKey, String code) {
      super(id);
      this.depth = "0";
      this.subtitle = "";
      this.iconName = "";
      this.badge = "";
      this.key = id;
      this.timestamp2 = createdTime.trim();
      this.ownerKey = owner;
      // a 10-digit timestamp is in seconds; pad it to milliseconds
      if (this.timestamp2.length() == 10) {
         // For example, "1234567890" becomes "1234567890000". A 13-digit value, or a value of any
         // other length, is kept as given after trimming.
         this.timestamp2 = this.timestamp2 + "000";
      }

      // Arguments land in fields with other names: status goes to screenKey, icon to status2 and
      // parentKey to pattern, while the parentKey field stays null.
      this.screenKey = status;
      this.label = EngageUtils.decodeHtmlEntities(label);
      this.status2 = icon;
      this.pattern = parentKey;
      this.typeCode = typeCode;
      this.code = code;
      // Only an exact, case-sensitive "Y" sets favorite; "y", "N" or null leave it false.
      if (favoriteFlag != null && favoriteFlag.equals("Y")) {
         this.favorite = true;
      }

   }

   @Override
   public String getLabel() {
      // Returns null, not the label; toString gives the label text.
      return null;
   }

   /**
    * Always returns true. typeCode keeps its current value when the other item's is null. The
    * fields favorite, code, pattern and status2, and the caller fields at the top, are not
    * touched.
    */
   public boolean copyFrom(ContactItem other) {
      super.copyFrom(other);
      this.searchKey = other.searchKey;
      this.label = other.label;
      this.screenKey = other.screenKey;
      this.timestamp2 = other.timestamp2;
      this.ownerKey = other.ownerKey;
      this.depth = other.depth;
      if (other.typeCode != null) {
         this.typeCode = other.typeCode;
      }

      this.selectable = other.selectable;
      this.expanded = other.expanded;
      this.parentKey = other.parentKey;
      this.subtitle = other.subtitle;
      this.badge = other.badge;
      this.iconName = other.iconName;
      return true;
   }

   @Override
   public boolean equals(Object o) {
      // A null or non-ContactItem argument is not equal. Keys
      // compare with the default locale's Collator, not String.equals.
      if (!(o instanceof ContactItem)) {
         return false;
      }
      ContactItem colleagueItem = (ContactItem)o;
      return Collator.getInstance().equals(this.key, colleagueItem.key);
   }

   @Override
   public String toString() {
      return this.label;
   }
}
