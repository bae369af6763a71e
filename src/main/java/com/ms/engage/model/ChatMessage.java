/*
 * Defines a chat message record on top of Page. The constructor fills the id aliases, sender
 * fields and display time from what Page stored, then runs copyFrom on itself so the view-type
 * rule is applied. copyFrom merges another message's fields and then derives viewType from type,
 * encoding, the attachment's content type, whether the sender is the signed-in user, and the
 * cached and retryCount state. statusToCode turns a status string into a number, and equals
 * compares messages by key, ignoring case.
 */
package com.ms.engage.model;

import app.chat.Book;
import java.util.ArrayList;

import android.text.TextUtils;

import app.chat.Page;
import com.ms.engage.Engage;
import com.ms.engage.communication.PhotoTask;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class ChatMessage extends Page {
    // Fields that callers read and set, named as they use them
    public boolean ackRequired;
    public int ackState;
    public int ackStatus;
    public long ackTime;
    public String ackTimestamp;
    public int ackType;
    public int actionType;
    public String actionUrl;
    public String animation;
    public MailMessage attachment;
    public ArrayList attachmentBytes = new ArrayList();
    public PhotoTask attachmentTask;
    public String attachmentUrl;
    public int autoDelete;
    public boolean autoDeleteEnabled;
    public String avatarUrl;
    public String body;
    public int category;
    public int chatType;
    public String colleagueId;
    public Book conversation;
    public String conversationKey;
    public int count;
    public String createdAt;
    public String createdTime;
    public byte[] data;
    public int dateTime;
    public boolean deleteRequested;
    public int deleteType;
    public String deliveredAt;
    public String deliveredTime;
    public byte direction;
    public int displayMode;
    public MailMessage document;
    public int downloadState;
    public String duration;
    public String effect;
    public boolean expired;
    public String extra;
    public MailMessage file;
    public int fileType;
    public String formattedTime;
    public boolean fromId;
    public boolean hasAction;
    public boolean hasAttachment;
    public boolean haveIAcked;
    public String id;
    public boolean isAcked;
    public boolean isDeleted;
    public boolean isHandled;
    public boolean isHidden;
    public boolean isLocal;
    public boolean isPending;
    public boolean isSent;
    public boolean isShared;
    public String itemCount;
    public int kind;
    public String localId;
    public int mediaType;
    public String messageId;
    public String messageKey;
    public Byte messageSubType;
    public String messageText;
    public int messageType;
    public String mlink;
    public int msgAckType;
    public int msgKind;
    public int notificationType;
    public int participantsCount;
    public int playState;
    public byte[] rawData;
    public int readCount;
    public int receiptType;
    public boolean removed;
    public String replyText;
    public int requestType;
    public int sendState;
    public int sendStatus;
    public String senderId;
    public String senderName;
    public int senderType;
    public long sentTime;
    public int shareType;
    public int state;
    public String status4;
    public int subType;
    public int subtype;
    public Book target;
    public int teamId;
    public TextBundle textBundle;
    public String time;
    public long timeStamp;
    public String transferId;
    public int uploadProgress;
    public PhotoTask uploadTask;
    public String userImage;
    public int workflowParticipantsCount;
    // (end of caller fields)

    public long receivedTime;
    public int retryCount2 = 0;
    public String timeText;

    public int statusCode = 0;
    public String attachmentPath;
    public int viewType = 0;

    public transient PhotoTask sendTask;
    public MailMessage sender;
    public TextBundle location;

    public int progress = 0;
    public int rawType;
    public int errorCode = 0;
    public boolean isSelected = false;
    public long expiryTime;
    public long ttl = 121000;
    public boolean isRead;


    // Maps a delivery status string to 3, 2 or 1
    public static int statusToCode(String status) {
        // Matching ignores case. For example "seen" gives 3, "DELIVERED" gives 2, and "X" or an
        // empty string falls through to 1. A null status throws NullPointerException at the first
        // comparison.
        if (status.equalsIgnoreCase("F") || status.equalsIgnoreCase("Seen") || status.equalsIgnoreCase("D")) {
            return 3;
        }
        else if (status.equalsIgnoreCase("H") || status.equalsIgnoreCase("Delivered")) {
            return 2;
        }

        return 1;
    }

    /**
     * All arguments go straight to Page. The lines below read key, fileName, displayName and
     * timestamp6 as Page has set them.
     */
    public ChatMessage(String userName, String content, byte[] thumbnail, byte type, byte encoding, long date, String key) {
        super(userName, content, thumbnail, type, encoding, date,key);
        // The message id is the record's key (this class's id field hides Record.id), also under
        // the names the message list tags its rows with.
        id = messageId = messageKey = this.key;
        // The message list names the sender by these, and lays the message out by copyFrom's
        // rule: the signed-in user's own on the right, others' on the left, notices as such.
        senderId = fileName;
        // A null display name becomes an empty string, so senderName is never null.
        senderName = displayName != null ? displayName : "";
        // its time (ms) as the text a conversation's last activity takes
        time = String.valueOf(timestamp6);
        // Copying onto itself leaves the fields as they were, so the call's effect is the viewType
        // rule. sender is still null at this point, so the attachment branch is skipped and only
        // types 0 and 1 get a viewType here.
        copyFrom(this);

        Date paramDate = new Date(timestamp6);
        Date currentDate = new Date(System.currentTimeMillis());

        DateFormat dbFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        // If the message is from today's calendar date in the default time zone, only a short time
        // is shown. Any other day gets a short date plus time.
        if (paramDate.getDate() == currentDate.getDate() && paramDate.getMonth() == currentDate.getMonth() && paramDate.getYear() == currentDate.getYear()) {
            dbFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        }

        // A zero timestamp leaves timeText null.
        if (timestamp6 != 0) {
            timeText = dbFormat.format(new Date(timestamp6 ));
        }
    }

    /**
     * Copies the Page fields and this class's receivedTime, retryCount2, timeText and viewType,
     * then recomputes viewType. book is replaced only when the source has one.
     */
    public void copyFrom(ChatMessage obj) {
        fileName = obj.fileName;
        content = obj.content;
        type = obj.type;
        status4 = obj.status4;
        timestamp6 = obj.timestamp6;
        sequence = obj.sequence;
        index = obj.index;
        thumbnail =  obj.thumbnail;
        dirty = obj.dirty;
        position =  obj.position;
        retryCount = obj.retryCount;
        cached = obj.cached;
        sourceUrl =  obj.sourceUrl;
        mimeType =   obj.mimeType;
        if (obj.book != null)
            book =  obj.book;
        receivedTime = obj.receivedTime;
        retryCount2 = obj.retryCount2;
        timeText =  obj.timeText;
        displayName =   obj.displayName;
        encoding =  obj.encoding;

        // viewType is copied first. The branches below overwrite it only for types 16 and 2 (when
        // a sender is present), 1 and 0. Any other type keeps the copied value.
        viewType =  obj.viewType;

        // For types 16 and 2 the attachment is described by sender. The first time, this message
        // takes the source's sender object itself. Afterwards, only the source's non-null fields
        // are copied in, so a null in the source never erases a known value.
        if ((type == 16) || (type == 2)) {
            if (obj.sender != null) {
                if (sender == null) {
                    sender =  obj.sender;
                }
                if (obj.sender.fileName != null) {
                    sender.fileName =  obj.sender.fileName;
                }

                if (obj.sender.key != null) {
                    sender.key =  obj.sender.key;
                }

                if (obj.sender.fileUrl != null) {
                    sender.fileUrl =  obj.sender.fileUrl;
                }
                if (obj.attachmentPath != null) {
                    attachmentPath = obj.attachmentPath;
                }
                if (obj.sender.label != null) {
                    sender.label =  obj.sender.label;
                }
                if (obj.sender.contentType != null) {
                    sender.contentType =  obj.sender.contentType;
                }
                if (obj.sender.downloadUrl != null) {
                    sender.downloadUrl =  obj.sender.downloadUrl;
                }
                // The flag is true when this message's own sender localPath is non-blank and names
                // an existing file. Otherwise it takes the source's flag.
                if (sender.localPath != null && sender.localPath.trim().length() > 0 && new File(sender.localPath).exists()) {
                    sender.hasLocalFile = true;
                }
                else {
                    sender.hasLocalFile = obj.sender.hasLocalFile;
                }

                // For the signed-in user's own attachment, the view comes from the content type:
                // image gives 9, video 18, anything containing "audio" 16, and anything else 14.
                // contentType must be non-null here, because startsWith is called on it.
                if(Engage.currentUser != null && TextUtils.equals(this.fileName, Engage.currentUserId)) {
                    if (sender.contentType.startsWith("image")) {
                        viewType = 9;
                    } else if (sender.contentType.startsWith("video")) {
                        viewType = 18;
                    } else if (sender.contentType.contains("audio")) {
                        viewType = 16;
                    } else {
                        viewType = 14;
                    }
                }
                else {


                    // For others' attachments: image gives 10, video 17, audio 15, anything else
                    // 13. The exception is a message that is not cached and whose retryCount is
                    // neither 0 nor 1; that gets 8 whatever its content type. For example, an
                    // image with cached false and retryCount 2 gives 8, and the same image with
                    // retryCount 1 gives 10.
                    if (sender.contentType.startsWith("image")) {
                        if (!cached && retryCount != 0 && retryCount != 1) {
                            viewType = 8;
                        } else {
                            viewType = 10;
                        }
                    } else if (sender.contentType.startsWith("video")) {
                        if (!cached && retryCount != 0 && retryCount != 1) {
                            viewType = 8;
                        } else {
                            viewType = 17;
                        }
                    } else if (sender.contentType.contains("audio")) {
                        if (!cached && retryCount != 0 && retryCount != 1) {
                            viewType = 8;
                        } else {
                            viewType = 15;
                        }
                    } else {
                        if (!cached && retryCount != 0 && retryCount != 1) {
                            viewType = 8;
                        } else {
                            viewType = 13;
                        }
                    }
                }


            }
        }

        // location is replaced only when the source has one.
        if (obj.location != null) {
            location = obj.location;
        }

        // Type 1 ignores the sender: encoding 17 gives 4, and any other encoding gives 5.
        if (type == 1) {
            if (encoding == 17) {
                viewType = 4;
            }
            else {
                viewType = 5;
            }
        }
        else if (type == 0) {
            // For type 0, the signed-in user's own message gets 12 for encoding 20, 21 for
            // encoding 21, and 7 otherwise. Others' messages use the same not-cached rule as above
            // to give 8. Failing that, they get 11, 20 or 6 for the same encodings.
            if(Engage.currentUser != null && TextUtils.equals(this.fileName, Engage.currentUserId)) {
                if(encoding==20){
                  viewType=12;
                }else if(encoding==21){
                    viewType=21;
                }else {
                    viewType = 7;
                }
            }
            else {
                if(!cached && retryCount != 0 && retryCount != 1){
                    viewType=8;
                }else {
                    if(encoding==20){
                        viewType=11;
                    }else if(encoding==21){
                        viewType=20;
                    }else {
                        viewType=6;
                    }
                }

            }
        }
        this.checksum = obj.checksum;
    }

    @Override
    public boolean equals(Object obj) {
        // obj is cast to ChatMessage, so any other type throws ClassCastException and a null obj
        // throws NullPointerException. For example, keys "AB1" and "ab1" are equal.
        if (this.key.equalsIgnoreCase( ((ChatMessage) obj).key )) {
            return true;
        }
        return false;
    }
}
