/*
 * Model for a folder node, built from a ContactItem, from string fields, or from a HashMap of
 * short keys. The string and map constructors all funnel into one 19-argument constructor, which
 * hands the identity fields to ContactItem and parses the two counters. Each folder holds its
 * child folders and messages in Vectors, which toString prints recursively. Two folders are
 * compared by key through the default Collator.
 */
package com.ms.engage.model;

import java.util.ArrayList;

import java.text.Collator;
import java.util.HashMap;
import java.util.Vector;

public class MailFolder extends ContactItem {
    // Fields that callers read and set, named as they use them
    public boolean allowParentVisibility;
    public boolean canUpload;
    public ArrayList<MailFolder> children = new ArrayList<MailFolder>();
    public String commentText;
    public String conversationId;
    public String creatorId;
    public String description;
    public String docRole;
    public String docType;
    public ArrayList documents = new ArrayList();
    public String driveType;
    public boolean favourite;
    public boolean folder;
    public String folderRel;
    public String message;
    public String mlinkUrl;
    public String pageOffset;
    public String parentDocId;
    public String submissionDate;
    public String type;
    public String uploadAccess;
    public boolean visibilityConfigurable;
    // (end of caller fields)
    public String name;
    public boolean active;
    /**
     * Messages and child folders both appear in toString, which prints them through
     * Vector.toString and so recurses into every nested folder.
     */
    public Vector<MailMessage> messages = new Vector<MailMessage>();
    public Vector<MailFolder> subFolders = new Vector<MailFolder>();
    public Vector<MailFolder> parents = new Vector<MailFolder>();
    public int depth2 = -1;
    public boolean expanded = false;
    public boolean selected = false;
    public int count;
    public int unreadCount;
    public String label2;
    public boolean canSelect;
    public boolean isCollapsed;
    public boolean isPinned;
    public String sortKey;

    /**
     * Copies identity from a ContactItem. screenKey fills both the screen and type slots, and the
     * boolean favorite is passed back as "Y" or "N" text.
     */
    public MailFolder(ContactItem groupItem) {
        super(groupItem.key, groupItem.label, groupItem.ownerKey, groupItem.timestamp2, groupItem.status2, groupItem.screenKey, groupItem.screenKey, groupItem.favorite?"Y":"N", groupItem.pattern, groupItem.code);
    }

    /**
     * Delegates by position: label2 becomes the label and typeCode lands in the type argument. The
     * empty count strings leave count and unreadCount at 0 and label2 empty.
     */
    public MailFolder(String key, String label2, String typeCode) {
        this(key, label2, "", "", "", "", "", "", "", "", "", "", "", "", "", "", typeCode, "", "");
        this.id = key;   // the folder's id is its key, its type none (the upload screen names the folder by them)
        this.folderType = "";
    }

    public MailFolder(String key, String label, String ownerKey, String timestamp, String messageSize, String status, String id, String admin, String favorite, String pattern, String url, String count, String unreadCount, String counts, String oi, String code, String type, String typeCode, String code2) {
        // Forwards ten of the nineteen arguments to ContactItem in the order written; the counters
        // and the counts text are handled below.
        super(key, label, ownerKey, status, id, favorite, code, type, typeCode, code2);

        // Parsed only when non-blank, so null or "" leaves the field at 0; text that is not an
        // integer throws NumberFormatException.
        if(count!=null && count.trim().length()>0)
            this.count = Integer.parseInt(count);

        if(unreadCount!=null && unreadCount.trim().length()>0)
            this.unreadCount = Integer.parseInt(unreadCount);

        // label2 takes the counts argument as given, null included.
        this.label2 = counts;
    }

    /**
     * By position, folderId becomes the label, timestamp becomes the counts text stored in label2,
     * and messageId goes to the type argument; the flags and sortKey are then set directly.
     */
    public MailFolder(String key, String folderId, String messageId, boolean canSelectable, boolean isCollapsed, boolean isPinned, String sortkey, String timestamp) {
        this(key, folderId, "", "", "", "", "", "", "", "", "", "", "", timestamp, "", "", messageId, "", "");
        this.canSelect = canSelectable;
        this.isCollapsed = isCollapsed;
        this.isPinned = isPinned;
        this.sortKey = sortkey;
    }

    @Override
    public boolean equals(Object arg0) {
        if ( Collator.getInstance().equals(this.key,((ContactItem) arg0).key) )
            return true;
        return false;
    }

    /**
     * Reads the map by position into the 19-argument constructor: FC and FOC give count and
     * unreadCount, OI the counts text, and FOT fills both the oi and code2 slots. A missing key
     * yields null, which the counter checks treat as 0; a non-String value throws
     * ClassCastException.
     */
    public MailFolder(HashMap item) {
        this((String) item.get("IN"), (String) item.get("FQ"), (String) item.get("MX"), (String) item.get("AU"), (String) item.get("SL"), (String) item.get("SB"), (String) item.get("SZ"), (String) item.get("OU"), (String) item.get("FD"), (String) item.get("AID"), (String) item.get("URL"), (String) item.get("FC"), (String) item.get("FOC"), (String) item.get("OI"), (String) item.get("FOT"), (String) item.get("LUB"), (String) item.get("IF"), (String) item.get("DK"), (String) item.get("FOT"));
    }

    @Override
    public String toString() {
        return label+" "+subFolders+messages;
    }
}
