package com.ms.engage.model;

public class AdvancedDocument extends MailMessage {
    // Fields that callers read and set, named as they use them
    public String docLink;
    public boolean isWatched;
    public boolean isWatching;
    /** -1 while the file is not kept offline (0 and 1 are the offline states the list checks). */
    public int offlineState = -1;
    public String parentDocID;
    public boolean sortOrderFlag;
    public boolean sortTypeFlag;
    // (end of caller fields)

    /** A document or folder of the documents module, by its id and name. */
    public AdvancedDocument(String id, String name) {
        super(id, name);
        this.id = id;
        this.name = name;
        this.fileName = name;
        // the detail screens and the download task take it as a MailMessage, with these names
        this.fileId = id;
        this.title = name;
        this.folderType = "";
    }
}
