package com.ms.engage.model;

public class CategorySettings {
    // Fields that callers read and set, named as they use them
    public static String departmentCategoryKey;
    public static String groupCategoryKey;
    public static String postCategoryKey;
    public static String projectCategoryKey;
    // (end of caller fields)
}
