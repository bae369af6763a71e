package com.ms.engage.model;

public class AdvancedDocument extends ContactItem {
    // Fields that callers read and set, named as they use them
    public boolean docLink;
    public String docRole;
    public String fileName;
    public boolean isWatched;
    public boolean isWatching;
    public String name;
    public int offlineState;
    public String parentDocID;
    public String size;
    public boolean sortOrderFlag;
    public boolean sortTypeFlag;
    // (end of caller fields)

    /** A document or folder of the documents module, by its id and name. */
    public AdvancedDocument(String id, String name) {
        super(id, name);
        this.id = id;
        this.name = name;
        this.fileName = name;
    }
}
