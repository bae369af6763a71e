package com.ms.engage.model;

public class HeaderState {
    // Fields that callers read and set, named as they use them
    public static boolean current;
    // (end of caller fields)
}
