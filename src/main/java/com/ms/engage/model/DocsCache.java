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

    private static final DocsCache instance = new DocsCache();

    public static DocsCache getInstance() {
        return instance;
    }

    /** The documents table as loaded into memory, by id. */
    public static HashMap<String, ContactItem> docsCache() {
        return EngageCache.docsMap;
    }

    /**
     * Keeps a folder that a search returned, so opening it finds it in the cache; with refresh
     * the earlier search results are dropped first.
     */
    public void addSearchResult(MFolder folder, HashMap result, boolean refresh) {
        if (refresh)
            searchDocsList.clear();
        if (folder == null)
            return;
        if (folder.id != null)
            masterDocsList.put(folder.id, folder);
        if (!searchDocsList.contains(folder))
            searchDocsList.add(folder);
    }
}
