/*
 * Model for one comment or reply row in an expandable list, built from positional strings or from
 * a HashMap of short keys whose attachment lists become FileItem entries. The constructors store
 * the text fields and derive the sender-link and subject HTML through formatValue and
 * formatSubject. They then set layout.type by classifying attachments in computeLayoutType.
 * copyFrom merges a newer record into this one, sharing its attachment, child and label lists and
 * recomputing the layout. Children reach the ListSource tree through getChildren.
 */
package com.ms.engage.model;

import app.chat.Record;
import app.collect.ItemList;
import lib.core.resource.HtmlUtils;

import com.ms.engage.Engage;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.expandable.model.ListSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailThread extends Record implements ListSource {
	// Fields that callers read and set, named as they use them
	public int answerCount;
	public int answerType;
	public boolean appendHashTag;
	public int attachmentCount;
	public String attachmentIds = "";
	public String body;
	public String commentId;
	public String commentKey;
	public int commentType;
	public String contentFormat;
	public String contentType;
	public String contentUrl;
	public String createdTime;
	public String current;
	public int dislikeCount;
	public boolean downvoted;
	public int downvotes;
	public boolean editable;
	public boolean edited;
	public int extraInfo;
	public ArrayList extras = new ArrayList();
	public String feedId;
	public int fifthReactionCount;
	public String format;
	public String formatType;
	public int fourthReactionCount;
	public String fromUserId;
	public ArrayList gifList = new ArrayList();
	public ArrayList gifUrls = new ArrayList();
	public int hahaCount;
	public boolean hahaFlag;
	public boolean hahaLiked;
	public boolean hidden;
	public String id;
	public String imageUrl;
	public ArrayList imageUrls = new ArrayList();
	public boolean isAcceptedAnswer;
	public boolean isClosed;
	public boolean isEditableFlag;
	public boolean isHaha;
	public boolean isLiked;
	public boolean isReadOnly;
	public boolean isReplied;
	public boolean isRestricted;
	public boolean isSad;
	public boolean isSuperLike;
	public boolean isSystem;
	public boolean isVisible;
	public boolean isWow;
	public boolean isYay;
	public int likeCount;
	public boolean liked;
	public int markCount;
	public boolean marked;
	public ArrayList members = new ArrayList();
	/** A comment's body under its title (the text); blank when the comment is only its title. */
	public String message = "";
	public String nameHtml;
	public String original;
	public String parentType;
	public boolean postedToZendesk;
	public int reactionCount1;
	public int reactionCount2;
	public int reactionCount3;
	public int reactionCount4;
	public int reactionCount5;
	public int reactionCount6;
	public int reactionMode;
	public String recipients;
	public ArrayList replies = new ArrayList();
	public boolean restricted;
	public int sadCount;
	public boolean sadFlag;
	public boolean sadLiked;
	public int secondReactionCount;
	public String senderId;
	public String senderImageUrl;
	public String senderName;
	public ArrayList settings = new ArrayList();
	public int sixthReactionCount;
	public String source;
	public String state;
	public String statusNote;
	public int superLikeCount;
	public boolean superLiked;
	public boolean superLikedFlag;
	public int superlikeCount;
	public int thirdReactionCount;
	public int voteType;
	public String webUrl;
	public int wowCount;
	public boolean wowFlag;
	public boolean wowLiked;
	public int yayCount;
	public boolean yayFlag;
	public boolean yayLiked;
	// (end of caller fields)
    public String title;
    public String sender;
    public String recipient;
    public String timestamp4;
    public String displayName;
    public String displayHtml;
    public String messageId;

    /**
     * Filled by the map constructor from both attachment lists; computeLayoutType reads it, and
     * copyFrom replaces it with the incoming list.
     */
    public ArrayList<FileItem> attachments = new ArrayList<>();
    public String previewHtml;
    /**
     * Set to timestamp4 by the map constructor and copied across by copyFrom.
     */
    public String key2;
    public boolean fetched = false;

    public boolean linked;
    public int count;
    public String uuid;
    public String extra;

    public boolean isEdited;
    public boolean isLocked;
    public ArrayList<String> labels = new ArrayList<String>();
    /**
     * "-1" marks no parent: copyFrom overwrites it only with a non-empty value other than "-1".
     */
    public String parentId = "-1";

    public int sortIndex;
    public int depthLevel;
    public boolean isRead;
    public boolean isExpanded;
    public int lineCount;
    public int lineStart;
    public int lineEnd;
    public int rowIndex;
    public int rowCount;
    public boolean isStarred;
    public boolean isImportant;
    public boolean isMuted;
    public boolean isDraft;
    public boolean isPinned;
    public boolean isFlagged;
    public String subjectText;
    public String bodyText;

    /**
     * Returned directly by getChildren and taken by reference in copyFrom, so changes made through
     * either reach the same list.
     */
    public ItemList<MailThread> children = new ItemList<>();
    public ArrayList<FileItem> inlineAttachments = new ArrayList<>();
    public ArrayList<FileItem> pendingAttachments = new ArrayList<>();
    public ArrayList<FileItem> removedAttachments = new ArrayList<>();

    /**
     * The type field holds the code from computeLayoutType; copyFrom replaces the whole object
     * rather than updating it.
     */
    public class DisplayState {
        public int type;
        public int value;
    }

    public DisplayState layout = new DisplayState();

    /**
     * Arguments are stored by position, not by name: body becomes sender, timestamp becomes
     * recipient, date becomes timestamp4, and photold becomes both messageId and senderId. date
     * and photold must be non-null, since date is trimmed and formatValue calls equals on the id.
     */
    public MailThread(String key, String name, String body, String timestamp, String date, String photold) {
        super(key);
        this.title = name;
        if(title==null)
            title = "";
        this.sender = body;
        this.recipient = timestamp;
        this.timestamp4 = date.trim();
        // A 10-character value gets three zeros appended, so "1234567890" becomes "1234567890000";
        // any other length is kept as is.
        if(timestamp4.length() == 10)
            timestamp4 = timestamp4 + "000";

        messageId = photold;
        senderId = messageId;
        commentId = commentKey = key;
        // displayName and displayHtml are both set before this object is passed to
        // formatCommentStatus on the next lines.
        displayName = formatValue(messageId, body);
        displayHtml = formatSubject(messageId, body, title);
        previewHtml = EngageUiUtils.formatCommentStatus(this, messageId, body);
        // No attachments exist yet, so this always gives 14; the map constructor computes it
        // again.
        layout.type = computeLayoutType();
    }

    /**
     * title is the fully unescaped subject, with null turned into "". from becomes sender, to
     * becomes recipient, userId becomes messageId and senderId, and filenames, unescaped, becomes
     * displayHtml.
     */
    public MailThread(String key, String subject, String userId, String to, String time, String from, String filenames) {
        super(key);
        this.title = EngageUtils.unescapeHtmlFully(subject);
        if(title==null)
            title = "";
        this.sender = from;
        this.recipient = to;
        this.timestamp4 = time;
        messageId = userId;
        senderId = messageId;
        commentId = commentKey = key;
        displayName = formatValue(messageId, from);
        displayHtml = EngageUtils.unescapeHtmlFully(filenames);
        previewHtml = EngageUiUtils.formatCommentStatus(this, messageId, sender);
        layout.type = computeLayoutType();
    }

    /**
     * Attachments are added after the delegated constructor has set the layout, so layout.type
     * is computed again once they are in.
     */
    public MailThread(HashMap _ds) {
        // Positional keys: NI is the key, MX the title, ME the sender, PF the recipient, SB
        // timestamp4 and FD messageId. SB and FD must be present.
        this((String) _ds.get("NI"), (String) _ds.get("MX"), (String) _ds.get("ME"), (String) _ds.get("PF"), (String) _ds.get("SB"), (String) _ds.get("FD"));
        if(_ds.containsKey("ATTACHMENT_LIST")) {
            ArrayList<HashMap> recList = (ArrayList<HashMap>) _ds.get("ATTACHMENT_LIST");
            int count = recList.size();
            HashMap record = null;
            // Each attachment record is changed in place, with HI blanked and NI set to this
            // thread's key, before it becomes a FileItem. Records from ATTACHMENT_REFERENCE_LIST
            // are then appended after these to the same list.
            for(int i = 0; i < count; i++) {
                record = recList.get(i);
                record.put("HI", "");
                record.put("NI", key);
                attachments.add(new FileItem(record));
            }
        }

        if(_ds.containsKey("ATTACHMENT_REFERENCE_LIST")) {
            ArrayList<HashMap> recList = (ArrayList<HashMap>) _ds.get("ATTACHMENT_REFERENCE_LIST");
            int count = recList.size();
            HashMap record = null;
            for(int i = 0; i < count; i++) {
                record = recList.get(i);
                record.put("HI", "");
                record.put("NI", key);
                attachments.add(new FileItem(record));
            }
        }

        // Only "Y" sets linked; without ILC it stays false.
        if(_ds.containsKey("ILC"))
            linked = ((String) _ds.get("ILC")).equals("Y");

        // When present, LC must be an integer string, or parseInt throws NumberFormatException.
        if(_ds.containsKey("LC"))
            count = Integer.parseInt((String) _ds.get("LC"));

        if(_ds.containsKey("UU")) {
            uuid = (String) _ds.get("UU");
            uuid = EngageUtils.normalizeImageUrl(uuid);
        }
        // the comment lists name and picture the sender by these
        senderName = sender;
        senderImageUrl = uuid;

        if(_ds.containsKey("OZ"))
            extra = (String) _ds.get("OZ");

        // an answer to a question, and whether the asker accepted it, in the keys FeedCache reads
        commentType = "A".equals(_ds.get("comment_type")) ? 1 : 0;
        // Concatenating with "" accepts either a String or a Boolean: both "true" and Boolean.TRUE
        // give true, while a missing key gives "null" and so false.
        isAcceptedAnswer = "true".equals("" + _ds.get("is_accepted_answer"));

        // key2 takes timestamp4 after any padding applied by the delegated constructor.
        key2 = timestamp4;
        layout.type = computeLayoutType();
    }

    /**
     * messageId must be non-null. "0" gives a bold plain name. A match with Engage.felixId shows
     * Engage.userName as the link text instead of strDate.
     */
    public String formatValue(String messageId, String strDate) {
        String formatCode = "";
        if(!messageId.equals("0")) {
            if(messageId.equals(Engage.felixId)) {
                formatCode = "<font color='3355443'>" + EngageUiUtils.buildSenderLink(messageId, Engage.userName)
                              + "</font>";
            } else {
                formatCode = "<font color='3355443'>" + EngageUiUtils.buildSenderLink(messageId, strDate)
                              + "</font>";
            }
        } else {
            formatCode = "<font color='3355443'><b>" + strDate + "</b></font>";
        }
        return formatCode;
    }

    /**
     * Only formatCode is used. Blank text comes back unchanged, HTML passes through, and plain
     * text is wrapped in a font tag with the same colour value that formatValue uses. formatCode
     * must be non-null because it is trimmed.
     */
    public String formatSubject(String strDate, String messageId, String formatCode) {
        String subject = formatCode;
        if(!subject.trim().isEmpty()) {
            if(!HtmlUtils.isHtml(formatCode))
                subject = "<font color='" + 3355443 + "'>" + subject + "</font>";
        }
        return subject;
    }

    /**
     * Removes the first attachment whose key equals uuid and then stops, so later duplicates
     * remain; with no match the list is unchanged. Attachment keys must be non-null, and
     * layout.type is left as it was.
     */
    public void removeAttachment(String uuid) {
        if(attachments == null)
            return;
        int count = attachments.size();
        for(int i = 0; i < count; i++) {
            if(attachments.get(i).key.equals(uuid)) {
                attachments.remove(i);
                return;
            }
        }
    }

    @Override
    public boolean copyFrom(Record record) {
        super.copyFrom(record);

        MailThread ds = (MailThread) record;

        this.title = ds.title;
        this.sender = ds.sender;
        this.recipient = ds.recipient;
        this.key2 = ds.key2;
        this.timestamp4 = ds.timestamp4;
        this.messageId = ds.messageId;
        this.displayHtml = ds.displayHtml;

        // Runs before the reference swap below, so mergeFeedStatus still has both the old and the
        // incoming attachment lists.
        EngageUtils.mergeFeedStatus(this.attachments, ds.attachments);
        this.attachments  = ds.attachments;
        this.count = ds.count;
        this.linked = ds.linked;
        this.uuid = ds.uuid;
        this.extra = ds.extra;

        this.fetched = ds.fetched;

        this.isEdited = ds.isEdited;
        this.isLocked = ds.isLocked;

        this.previewHtml = ds.previewHtml;
        this.displayName = ds.displayName;
        // A fresh DisplayState whose type is recomputed from the incoming attachments; its value
        // field starts again at 0.
        this.layout = new DisplayState();
        this.layout.type = computeLayoutType();

        this.sortIndex = ds.sortIndex;
        this.depthLevel = ds.depthLevel;
        this.isRead = ds.isRead;
        this.isExpanded = ds.isExpanded;
        if(ds.parentId != null && ! ds.parentId.isEmpty() && ! ds.parentId.equals("-1"))
            this.parentId = ds.parentId;
        this.children = ds.children;

        this.lineCount = ds.lineCount;
        this.lineStart = ds.lineStart;
        this.lineEnd = ds.lineEnd;

        this.rowIndex = ds.rowIndex;
        this.rowCount = ds.rowCount;
        this.isStarred = ds.isStarred;
        this.isImportant = ds.isImportant;
        this.isMuted = ds.isMuted;
        this.isDraft = ds.isDraft;
        this.isPinned = ds.isPinned;
        this.isFlagged = ds.isFlagged;
        this.subjectText = ds.subjectText;
        this.bodyText = ds.bodyText;

        this.labels = ds.labels;
        return true;
    }

    /**
     * Returns a bold name in the shared font colour: the id Engage.felixId shows Engage.userName,
     * and any other id shows value. dateId must be non-null.
     */
    public String formatBold(String dateId, String value) {
        String htmlFormatCode = "";

        if(dateId.equals(Engage.felixId)) {
            htmlFormatCode = "<font color='3355443'><b>" + Engage.userName + "</b></font>";
        } else {
            htmlFormatCode = "<font color='3355443'><b>" + value + "</b></font>";
        }

        return htmlFormatCode;
    }

    @Override
    public List<MailThread> getChildren() {
        return children;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public String getMessageId() {
        return sender;
    }

    // Layout type depends on which kinds of attachments (links, files, media) are present
    public int computeLayoutType() {
        ArrayList<FileItem> links = new ArrayList<>();
        ArrayList<FileItem> files = new ArrayList<>();
        ArrayList<FileItem> media = new ArrayList<>();
        int count = attachments.size();
        for(int i = 0; i < count; i++) {
            FileItem item = attachments.get(i);

            if(item.externalUrl != null)
                links.add(item);
		else
			{
				String ext = FileUtility.getFileExtension(item.fullPath);
            if(FileUtility.isImageExtension(ext) || FileUtility.isVideoAttachment(item))
                media.add(item);
            else
                files.add(item);
        }
        }

        if(!media.isEmpty())
            return files.isEmpty() && links.isEmpty() ? 9 : 5;
        else
            return 14;
    }

    /** The layout a comment row uses, worked out from its content again. */
    public int computeLayoutValue() {
        return computeLayoutType();
    }

    /** The comment's text. */
    public String getText() {
        return title;
    }

    /**
     * Delegates to copyFrom, so this object takes other's fields and shares its attachment, child
     * and label lists.
     */
    public void mergeFrom(MailThread other) {
        copyFrom(other);
    }

    @Override
    public String getLabel() {
        return title;
    }
}
