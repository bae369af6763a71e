package com.ms.engage.model;

import app.chat.Record;

/** The fields that pages and posts share: reaction counts and the feed the post belongs to. */
public abstract class PostPageBaseModel extends Record {
    /** The title shown for the page or post. */
    public String name = "";

    public PostPageBaseModel(String key) {
        super(key);
    }

    // Fields that callers read and set, named as they use them
    public String assocFeedID;
    public String text;
    public int hahaCount;
    public boolean isLiked;
    public int likeCount;
    public int replyCount;
    public int sadCount;
    public int superLikeCount;
    public int wowCount;
    public int yayCount;
    // (end of caller fields)
}
