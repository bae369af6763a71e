package com.ms.engage.model;

public class AdvancedDocument {
    // Fields that callers read and set, named as they use them
    public boolean docLink;
    public String docRole;
    public String fileName;
    public String id;
    public boolean isFolder;
    public boolean isWatched;
    public boolean isWatching;
    public String name;
    public String offlineState;
    public String parentDocID;
    public String size;
    public boolean sortOrderFlag;
    public boolean sortTypeFlag;
    // (end of caller fields)
}
