package com.ms.engage.model;

public class Feed {
    // Fields that callers read and set, named as they use them
    public String bucket;
    public String feedId;
    public int feedType;
    public String id;
    public boolean isEditableFlag;
    public boolean isFlaggedFlag;
    public String label;
    public int likeCount;
    public String listId;
    public String mLink;
    public int pageIndex;
    public int replyCount;
    public boolean text;
    public int viewCount;
    // (end of caller fields)
}
