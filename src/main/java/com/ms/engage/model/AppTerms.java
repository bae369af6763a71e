package com.ms.engage.model;

public class AppTerms {
    // Fields that callers read and set, named as they use them
    public static String departmentsLabel;
    // (end of caller fields)
}
