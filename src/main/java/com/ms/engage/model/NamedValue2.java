package com.ms.engage.model;

public class NamedValue2 {
    // Fields that callers read and set, named as they use them
    public String name;
    public String value;
    // (end of caller fields)
}
