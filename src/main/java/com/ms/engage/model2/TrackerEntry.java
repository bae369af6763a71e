package com.ms.engage.model2;

public class TrackerEntry {
    // Fields that callers read and set, named as they use them
    public String id;
    // (end of caller fields)
}
