package com.ms.engage.model;

import java.util.Vector;

import java.util.ArrayList;

public class MFolder extends AdvancedDocument {
    // Fields that callers read and set, named as they use them
    public int currentPage;
    public Vector<MFile> files = new Vector<MFile>();
    public Vector<MFolder> folders = new Vector<MFolder>();
    public ArrayList loadedPages = new ArrayList();
    public Vector<AdvancedDocument> messages = new Vector<AdvancedDocument>();
    public ArrayList subFolders = new ArrayList();
    // (end of caller fields)

    /**
     * A folder entry seeded by a documents tab: its id (the key in DocsCache.masterDocsList), its
     * name and "true" or "false" for whether it is a folder (seeded tab roots pass "true").
     */
    public MFolder(String id, String name, String folderFlag) {
        super(id, name);
        this.isFolder = folderFlag == null || Boolean.parseBoolean(folderFlag);
        this.favorite = isFolder;
        this.currentPage = -1;
    }
}
