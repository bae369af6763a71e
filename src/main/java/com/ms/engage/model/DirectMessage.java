package com.ms.engage.model;

import java.util.ArrayList;

public class DirectMessage {
    // Fields that callers read and set, named as they use them
    public boolean displayName;
    public int feedType;
    public String id;
    public boolean isArchived;
    public boolean isEditableFlag;
    public boolean isMuted3;
    public boolean isPinned2;
    public String key;
    public String singleUser;
    public ArrayList userIdList = new ArrayList();
    // (end of caller fields)
}
