package com.ms.engage.model;

public class CompanyCache {
    // Fields that callers read and set, named as they use them
    public static String companyName;
    // (end of caller fields)
}
