package com.ms.engage.model;

public class PostPageBaseModel {
    // Fields that callers read and set, named as they use them
    public String assocFeedID;
    public int hahaCount;
    public boolean isLiked;
    public int likeCount;
    public boolean replyCount;
    public int sadCount;
    public int superLikeCount;
    public int wowCount;
    public int yayCount;
    // (end of caller fields)
}
