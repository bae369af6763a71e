package com.ms.engage.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A direct-message conversation shown in the feed-style lists: a FeedItem with the DM flags the
 * screens read (pinned, muted, archived), the other member of a one-to-one DM and its members.
 */
public class DirectMessage extends FeedItem {
    // Fields that callers read and set, named as they use them
    public String displayName;
    public boolean isArchived;
    public boolean isMuted3;
    public boolean isPinned2;
    public String singleUser;
    public ArrayList userIdList = new ArrayList();
    public ArrayList<String> memberIds = new ArrayList<String>();
    // (end of caller fields)

    public DirectMessage(HashMap oInfoMap) {
        super(oInfoMap);
    }
}
