package com.ms.engage.model;

public class FilterCache {
    // Fields that callers read and set, named as they use them
    public static String selectedFilter;
    // (end of caller fields)
}
