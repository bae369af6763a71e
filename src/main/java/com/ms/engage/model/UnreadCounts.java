package com.ms.engage.model;

public class UnreadCounts {
    // Fields that callers read and set, named as they use them
    public static int unreadFeeds;
    public static int unreadPosts;
    // (end of caller fields)
}
