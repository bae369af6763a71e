package com.ms.engage.model;

public class EventItem {
    // Fields that callers read and set, named as they use them
    public String startTime;
    // (end of caller fields)
}
