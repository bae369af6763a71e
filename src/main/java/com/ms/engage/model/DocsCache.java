package com.ms.engage.model;

import java.util.HashMap;

import java.util.ArrayList;

public class DocsCache {
    // Fields that callers read and set, named as they use them
    public static ArrayList documents = new ArrayList();
    public static ArrayList downloadDocuments = new ArrayList();
    public static HashMap<String, Object> masterDocsList = new HashMap<String, Object>();
    public static ArrayList offlineDocs = new ArrayList();
    public static ArrayList searchDocsList = new ArrayList();
    public static String selectedItem;
    public static int sortBy;
    public static int sortOrder;
    public static HashMap<String, Object> tempSelection = new HashMap<String, Object>();
    // (end of caller fields)
}
