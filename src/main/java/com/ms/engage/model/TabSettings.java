package com.ms.engage.model;

public class TabSettings {
    // Fields that callers read and set, named as they use them
    public static boolean primaryFilterEnabled;
    public static boolean secondaryFilterEnabled;
    // (end of caller fields)
}
