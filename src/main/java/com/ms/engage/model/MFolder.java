package com.ms.engage.model;

import java.util.Vector;

import java.util.ArrayList;

public class MFolder {
    // Fields that callers read and set, named as they use them
    public int currentPage;
    public String docRole;
    public Vector<MFile> files;
    public Vector<MFolder> folders;
    public String id;
    public ArrayList loadedPages = new ArrayList();
    public boolean messages;
    public ArrayList subFolders = new ArrayList();
    // (end of caller fields)
}
