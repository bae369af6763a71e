package com.ms.engage.model;

public class Reply {
    // Fields that callers read and set, named as they use them
    public String createdAt;
    // (end of caller fields)
}
