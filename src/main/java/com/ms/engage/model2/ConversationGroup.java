/*
 * Holds a conversation group's descriptive fields and its ConversationItem entries. addItem merges
 * an incoming item into items, copyFrom refreshes the group from a newer copy, and getLabel shows
 * the title.
 */
package com.ms.engage.model2;

import java.util.ArrayList;

import app.chat.Record;
import app.collect.ItemList;
import com.ms.engage.model.FileItem;

public class ConversationGroup extends Record {
    // Fields that callers read and set, named as they use them
    public String projectId;
    public String timestamp8;
    // (end of caller fields)
    public String id;
    public String title;
    public String name;
    public String code;
    public int priority;

    public String owner;
    public String color;

    public String location;
    public String status;
    public String description;
    public ArrayList<FileItem> members = new ArrayList<>();

    public String tag;
    public String coverUrl;
    public String iconUrl;

    public String notice;
    public String noticeUrl;
    public int memberCount;

    public ItemList<ConversationItem> items = new ItemList<>();

    public ConversationGroup(String key, String _title) {
        super(key);
        title = _title;
    }

    // Adds the item, or updates the stored one with the same key
    public void addItem(ConversationItem item) {
        if (!items.contains(item))
            items.add(item);
        else {
            // The stored entry is updated in place through ConversationItem.copyFrom, so the list
            // keeps the same object.
            ConversationItem item1 = (ConversationItem) items.find(item.key);
            item1.copyFrom(item);
        }
    }

    public boolean copyFrom(ConversationGroup src) {
        super.copyFrom(src);
        title = src.title;

        id = src.id;
        name = src.name;
        timestamp8 = src.timestamp8;
        code = src.code;
        title = src.title;
        priority = src.priority;
        memberCount = src.memberCount;
        owner = src.owner;
        color = src.color;
        location = src.location;
        status = src.status;
        description = src.description;
        // The source's list itself is assigned, so both groups then share one members list.
        members = src.members;
        tag = src.tag;
        coverUrl = src.coverUrl;
        iconUrl = src.iconUrl;
        // Notice and noticeUrl change together, and only when the source's notice is non-empty; a
        // source whose notice is null or empty leaves both unchanged even if its noticeUrl
        // differs.
        if (src.notice != null && !src.notice.isEmpty()) {
            noticeUrl = src.noticeUrl;
            notice = src.notice;
        }
        return true;
    }

    @Override
    public String getLabel() {
        return title;
    }
}
