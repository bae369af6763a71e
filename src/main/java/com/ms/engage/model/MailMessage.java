/*
 * Model for one message, built from a ContactItem, from strings, or from a HashMap whose short
 * keys map by position onto a 22-argument constructor. On top of the ContactItem identity it keeps
 * the envelope text (to, cc, bcc, body, snippet), attachment and recipient lists, and the
 * MailThread list for the conversation. copyFrom refreshes an existing instance from a newer
 * record while keeping some local state, such as the downloaded flag and the unread marking.
 * loadFromMap rebuilds only canEdit and the thread list. Equality compares keys through the
 * default Collator.
 */
package com.ms.engage.model;

import android.graphics.drawable.BitmapDrawable;

import android.graphics.drawable.Drawable;

import com.ms.engage.communication.PhotoTask;
import com.ms.engage.model2.FeedMetadata;
import com.ms.engage.model2.SelectionItem;
import com.ms.engage.utils.EngageUtils;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MailMessage extends ContactItem {
	// Fields that callers read and set, named as they use them
	public int ackState;
	public int attachmentCount;
	public String attachmentId;
	public String audioPath;
	public String audioUrl;
	public String cacheKey;
	public boolean cached;
	public String cachedPath;
	public String caption;
	public String carrierFeedId;
	public String ccList;
	public boolean collEnabled;
	public String commentEnabled;
	public String contentType;
	public String creatorId;
	public String creatorName;
	public String dateText;
	public String description;
	public String displayName;
	public String docDescription;
	public String docFeedId;
	public String docPreviewUrl;
	public String docRole;
	public String docType;
	public String documentId;
	public String documentUrl;
	public boolean downloadCancelled;
	public String downloadId;
	public int downloadState;
	public PhotoTask downloadTask;
	public String downloadUrl;
	public boolean downloading;
	public Drawable drawable;
	public boolean favourite;
	public String fileName;
	public String filePath;
	public String fileSize;
	public String fileType;
	public String fileUrl;
	public boolean folder;
	public int followersCount;
	public boolean hasLocalFile;
	public String imageUrl;
	public boolean isCollEnabled;
	public boolean isDownloaded;
	public boolean isFavourite;
	public boolean isLiked;
	public boolean isLocal;
	public boolean isPublic;
	public boolean isSynced;
	public boolean isUploaded;
	public boolean isViewed;
	public String labelId;
	public int likeCount;
	public String linkUrl;
	public boolean localAvailable;
	public String localStoragePath;
	public String mediaType;
	public String mediaUrl;
	public String message;
	public String mimeType;
	public String mlink;
	public String mlinkUrl;
	public String mobileVideoUrl;
	public String modifiedTime;
	public String mp4Url;
	public String name;
	public String olderLocalId;
	public String parentDocId;
	public String path;
	public boolean pending;
	public int photoIndex;
	public String preview;
	public Drawable previewDrawable;
	public String previewImgUrl;
	public String previewMedium;
	public int progress;
	public int progressId;
	public String publicUrl;
	public String read;
	public int resumePosition;
	public String senderName;
	public String shortUrl;
	public String size;
	public ArrayList sizeBytes = new ArrayList();
	public int sourceType;
	public int state;
	public String streamUrl;
	public String submissionDate;
	public String tempPath;
	public String thumbPath;
	public String thumbUrl;
	public BitmapDrawable thumbnail;
	public String toList;
	public String type;
	public String uploadAccess;
	public int uploadState;
	public int uploadStatus;
	public String uploadedBy;
	public String url;
	public String version;
	public String versionNumber;
	public String videoUrl;
	public String viewPath;
	// (end of caller fields)

    public Vector<MailThread> threads = new Vector<>();
    /**
     * Shared by reference with the source record after copyFrom, as threads is.
     */
    public Vector<UserProfile> contacts = new Vector<>();
    public int startIndex = -1;
    public int endIndex = -1;

    public String cc;
    public String bcc;
    public String body;
    public String messageSize;
    public int number;
    public String snippet;
    public String to;
    public long timestamp3 = 0;
    public String localPath;
    /**
     * transient, so Java serialization skips it, as it does icon; copyFrom replaces it only when
     * the incoming task is non-null.
     */
    public transient PhotoTask photoTask;
    public String thumbnailPath;
    public boolean flagged;
    public boolean expanded2 = false;
    public boolean downloaded;
    public String from;
    public String folderName;
    public transient Drawable icon;
    public boolean signed;
    public boolean canEdit;
    public String previewUrl;
    public boolean selected;
    public boolean unread;
    public boolean starred;
    public int retryCount;
    public String sender;
    public String subject;
    public int rank;
    public boolean replied;
    public ArrayList<String[]> headers =  new ArrayList<>();
    public ArrayList<SelectionItem> recipients = new ArrayList<>();
    public ArrayList<FeedMetadata> attachments = new ArrayList<>();
    public ArrayList<FeedMetadata> pendingAttachments = new ArrayList<>();
    public boolean hidden;
    public String conversationId;

    /**
     * Copies identity from a ContactItem. screenKey fills both the screen and type slots, and
     * favorite is passed back as "Y" or "N"; the message-specific fields keep their defaults.
     */
    public MailMessage(ContactItem contactItem) {
        super(contactItem.key, contactItem.label, contactItem.ownerKey, contactItem.timestamp2, contactItem.status2, contactItem.screenKey, contactItem.screenKey, contactItem.favorite?"Y":"N", contactItem.pattern, contactItem.code);
    }

    /**
     * Maps the record's keys by position onto the 22-argument constructor, for example AU to to,
     * SL to from, OU to number, CT to cc, UB to bcc, VN to messageSize, IC to signed and CE to
     * canEdit. A missing key gives null, so IC must be present because signed is compared without
     * a null check.
     */
    public MailMessage(HashMap item) {
        this((String) item.get("IN"), (String) item.get("FQ"), (String) item.get("MX"), (String) item.get("AU"), (String) item.get("SL"), (String) item.get("SB"), (String) item.get("SZ"), (String) item.get("OU"), (String) item.get("FD"), (String) item.get("AID"), (String) item.get("URL"), (String) item.get("CT"), (String) item.get("UB"), (String) item.get("DFI"), (String) item.get("VN"), (String) item.get("CFI"), (String) item.get("LUB"), (String) item.get("IF"), (String) item.get("IC"), (String) item.get("CE"), (String) item.get("DK"), (String) item.get("FOT"));
    }

    /**
     * Sets the label to the HTML-decoded text and gives the text fields blank values, with
     * messageSize "0", so string calls on them do not meet null.
     */
    public MailMessage(String key, String label) {
        super(key, label);
        this.key = key;
        this.label = EngageUtils.decodeHtmlEntities(label);
        this.to = "";
        this.messageSize = "0";
        this.body = "";
        this.snippet = "";
        this.pattern = "";
        this.code = "";
    }

    public MailMessage(String key, String label, String ownerKey, String timestamp, String status, String screenKey, String typeKey, String favorite, String pattern, String code) {
        super(key, label, ownerKey, timestamp, status, screenKey, typeKey, favorite, pattern, code);
    }

    /**
     * Stores the envelope fields after the superclass sets identity. signed must be non-null
     * because equals is called on it directly; canEdit and number may be null or empty.
     */
    public MailMessage(String key, String label, String ownerKey, String to, String from, String timestamp, String status, String number, String screenKey, String appId, String url, String cc, String bcc, String body, String messageSize, String snippet, String typeKey, String favorite, String signed, String canEdit, String pattern, String code) {
        super(key, label, ownerKey, timestamp, status, screenKey, typeKey, favorite, pattern, code);
        this.cc = cc;
        this.bcc = bcc;
        this.body = body;
        this.messageSize = messageSize;
        this.snippet = snippet;
        this.from = from;
        this.to = to;
        this.code = code;

        if(signed.equals("Y"))
            this.signed = true;

        if(canEdit!=null && canEdit.equals("Y"))
            this.canEdit = true;

        // Integer.valueOf is unboxed into the int field. Non-numeric text throws
        // NumberFormatException, while null or "" leaves the field at 0.
        if(number!=null && number.length()>0)
            this.number = Integer.valueOf(number);

    }

    /**
     * Refreshes this message from a newer record. threads, contacts and headers are shared by
     * reference, while recipients and attachments are refilled in place, so anyone holding those
     * lists sees the new entries. Some fields keep their local values: label when the incoming one
     * is blank, and conversationId, photoTask and typeCode when the incoming one is null. Always
     * returns true.
     */
    public boolean copyFrom(MailMessage appRecord) {
        this.threads = appRecord.threads;
        this.contacts = appRecord.contacts;

        this.cc = appRecord.cc;
        this.bcc = appRecord.bcc;
        this.body = appRecord.body;
        this.number = appRecord.number;
        this.snippet = appRecord.snippet;
        this.to = appRecord.to;
        this.from = appRecord.from;
        this.icon = appRecord.icon;
        this.signed = appRecord.signed;
        this.canEdit = appRecord.canEdit;
        this.ownerKey = appRecord.ownerKey;
        this.depth = appRecord.depth;
        this.pattern = appRecord.pattern;
        this.code = appRecord.code;

        // Mark as downloaded if
        // 1) Resource has local path and
        // 2) message size has changed and
        // 3) Local resource is existing
        if(this.localPath != null && this.localPath.trim().length() > 0 &&
        	!this.messageSize.equals(appRecord.messageSize) &&
        		(new File(this.localPath).exists()))
        {
            // Example: localPath names an existing file, the old size is "10" and the new one
            // "12", so the message stays downloaded. With equal sizes or no such file, the
            // incoming flag is taken instead.
            this.downloaded = true;
        }
		else {
            this.downloaded = appRecord.downloaded;
        }
        
        // Overwritten only after the check above, which needs the old size to compare against the
        // incoming one; assigning it earlier would make the two sizes always equal.
        this.messageSize = appRecord.messageSize;
        this.starred = appRecord.starred;
        if(appRecord.label != null && appRecord.label.trim().length() > 0)
        this.label = appRecord.label;
        this.status2 = appRecord.status2;

        this.timestamp2 = appRecord.timestamp2;

        this.previewUrl = appRecord.previewUrl;

        // The incoming record can turn unread on but never off here: once true, it stays true.
        if(!this.unread)
            this.unread = appRecord.unread;

        this.retryCount = appRecord.retryCount;
        this.replied = appRecord.replied;
        if(appRecord.conversationId != null)
        	this.conversationId = appRecord.conversationId;

        this.searchKey = appRecord.searchKey;
        if(appRecord.photoTask != null)
            this.photoTask = appRecord.photoTask;

        if(appRecord.typeCode != null)
            this.typeCode = appRecord.typeCode;


        this.selectable = appRecord.selectable;
        this.subject = appRecord.subject;
        this.folderName = appRecord.folderName;
        this.headers = appRecord.headers;

        // Copied element by element into this object's own list rather than sharing the incoming
        // one.
        if(appRecord.recipients != null) {
	        this.recipients.clear();
	        this.recipients.addAll(appRecord.recipients);
	    } 

	     if(this.attachments != null) {
	        this.attachments.clear();
	        this.attachments.addAll(appRecord.attachments);
		}
        this.hidden = appRecord.hidden;
        this.subtitle = appRecord.subtitle;
        this.badge = appRecord.badge;
        this.iconName = appRecord.iconName;

        return true;
    }

    /**
     * Sets canEdit from CE: "Y" means true, and anything else, including a missing key, means
     * false. It then rebuilds threads into a fresh Vector through EngageCache.fillThreads,
     * replacing the old reference and leaving other fields untouched. Always returns true.
     */
    public boolean loadFromMap(HashMap dollarRecord) {
        String ce = (String) dollarRecord.get("CE");
        if(ce != null && ce.equals("Y")) {
            canEdit = true;
        } else {
            canEdit = false;
        }

        EngageCache cm = EngageCache.getInstance();
        Vector<MailThread>v = new Vector<MailThread>();
        cm.fillThreads(v, dollarRecord);

        this.threads = v;

        return true;
    }

    @Override
    public boolean equals(Object arg0) {
        if ( Collator.getInstance().equals(this.key,((ContactItem) arg0).key) )
            return true;
        return false;
    }
}
