package com.ms.engage.model;

public class AppNotification {
    // Fields that callers read and set, named as they use them
    public String createdAt;
    public String id;
    public String refId;
    // (end of caller fields)
}
