package com.ms.engage.model;

public class TimedItem {
    // Fields that callers read and set, named as they use them
    public long timestamp;
    // (end of caller fields)
}
