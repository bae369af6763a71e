/*
 * Holds one conversation entry: sender, text, read and pin state, members and attachment, plus
 * fields that callers fill directly. copyFrom refreshes an existing entry from a newer copy, and
 * getLabel shows its text.
 */
package com.ms.engage.model2;

import java.util.ArrayList;

import app.chat.Record;
import com.ms.engage.model.FileItem;
import com.ms.engage.utils.EngageUtils;

public class ConversationItem extends Record {
    // Fields that callers read and set, named as they use them
    public String campaignId;
    public String campaignName;
    public String createdAt;
    public String creatorId;
    public String creatorImageUrl;
    public String creatorName;
    public int downvoteCount;
    public String feedId;
    public boolean hasDownvoted;
    public boolean hasUpvoted;
    public String id;
    public String ideaId;
    public String shortDescription;
    public String teamName;
    public String timestamp8;
    public String title;
    public int upvoteCount;
    public boolean votingClosed;
    // (end of caller fields)
    public String messageId;
    public String senderName;
    public String senderId;
    public String subject;
    public String text;
    public int unreadCount;
    public boolean pinned;
    public int sortOrder;
    public String body;
    public String avatarUrl;
    public String groupName;
    public String lastMessage;
    public boolean muted;
    public int status7;
    public String category;
    public String status;
    public boolean archived;
    public String detail;
    public String attachmentUrl;
    public String attachmentName;

    public ArrayList<FileItem> members = new ArrayList<>();

    public ConversationItem(String key, String _text) {
        super(key);
        text = _text;
    }

    /**
     * Copies the message fields, members, archive state and detail. Of the caller fields above,
     * only timestamp8 is taken over, so the campaign, creator and vote fields keep their current
     * values.
     */
    public boolean copyFrom(ConversationItem src) {
        super.copyFrom(src);
        text = src.text;
        messageId = src.messageId;
        senderName = src.senderName;
        senderId = src.senderId;
        timestamp8 = src.timestamp8;
        subject = src.subject;
        text = src.text;
        unreadCount = src.unreadCount;
        pinned = src.pinned;
        sortOrder = src.sortOrder;
        muted = src.muted;
        avatarUrl = src.avatarUrl;
        groupName = src.groupName;
        lastMessage = src.lastMessage;
        body = src.body;
        status7 = src.status7;
        status = src.status;
        category = src.category;

        // The merge runs against the current members list before that list is replaced. After the
        // assignment both arguments would be the source's own list, and from then on this item
        // shares that list with src.
        EngageUtils.mergeFeedStatus(members, src.members);
        members = src.members;

        archived = src.archived;
        detail = src.detail;

        // Attachment data is only taken over when the source has one
        if (src.attachmentName != null && !src.attachmentName.isEmpty()) {
            attachmentUrl = src.attachmentUrl;
            attachmentName = src.attachmentName;
        }
        return true;
    }

    @Override
    public String getLabel() {
        // Uses text, which the constructor and copyFrom set.
        return text;
    }
}
