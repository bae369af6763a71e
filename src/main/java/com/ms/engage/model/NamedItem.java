package com.ms.engage.model;

public class NamedItem {
    // Fields that callers read and set, named as they use them
    public String name;
    // (end of caller fields)
}
