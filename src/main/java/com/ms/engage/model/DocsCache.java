package com.ms.engage.model;

import app.collect.ItemList;
import java.util.HashMap;

import java.util.ArrayList;

public class DocsCache {
    // Fields that callers read and set, named as they use them
    /** The documents and folders by id; the detail screens read it under the other names (documents). */
    public static HashMap<String, AdvancedDocument> masterDocsList = new HashMap<String, AdvancedDocument>();
    public static HashMap<String, ContactItem> documents = (HashMap) masterDocsList;
    public static DocsList downloadDocuments = new DocsList();
    public static DocsList offlineDocs = new DocsList();
    public static DocsList searchDocsList = new DocsList();
    public static AdvancedDocument selectedItem;
    public static int sortBy;
    public static int sortOrder;
    public static HashMap<String, AdvancedDocument> tempSelection = new HashMap<String, AdvancedDocument>();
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

    /**
     * A list of documents matched by their id (documents are not Records, so ItemList's key
     * matching does not apply to them).
     */
    public static class DocsList extends ItemList<AdvancedDocument> {
        public AdvancedDocument getById(Object id) {
            if (id == null) return null;
            for (int i = 0; i < size(); i++) {
                AdvancedDocument document = get(i);
                if (document != null && id.equals(document.id)) return document;
            }
            return null;
        }

        @Override
        public Object find(Object target) {
            return getById(target);
        }

        @Override
        public boolean contains(Object target) {
            if (target instanceof AdvancedDocument) return getById(((AdvancedDocument) target).id) != null || super.indexOf(target) >= 0;
            return getById(target) != null;
        }

        @Override
        public boolean remove(Object target) {
            Object document = target instanceof AdvancedDocument ? target : getById(target);
            if (document == null) return false;
            if (super.indexOf(document) >= 0) return removeElement(document);
            AdvancedDocument same = getById(((AdvancedDocument) document).id);
            return same != null && removeElement(same);
        }
    }
}
