/*
 * A chat list entry that passes its id to Record and keeps it again in its own field, along with
 * name, label, subtitle, icon, tag and an active flag.
 */
package com.ms.engage.model2;

import app.chat.Record;

public class MessageItem extends Record {
    public String id; // Record id
    public String name, label;
    public String subtitle;
    public boolean active;
    public String iconUrl;
    public String tag;

    public String getLabel2() {
        return label;
    }

    public MessageItem(String id, String name, String iconUrl, String label, boolean active, String subtitle,
            String tag) {
        super(id);
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.label = label;
        this.active = active;
        this.subtitle = subtitle;
        this.tag = tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The Record label is the name; the label field is reached only through getLabel2.
     */
    @Override public String getLabel() {
        return name;
    }

    public String getName() {
        return name;
    }
}
