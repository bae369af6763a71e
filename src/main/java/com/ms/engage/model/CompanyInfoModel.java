package com.ms.engage.model;

import java.util.ArrayList;

public class CompanyInfoModel extends com.ms.engage.model2.FeedItem {
    // Fields that callers read and set, named as they use them
    public ArrayList<FileItem> attachments = new ArrayList<FileItem>();
    public String entityId;
    public String externalPageURL;
    public boolean isCompany;
    public boolean isExternal;
    public boolean isHighlighted;
    public boolean isLocation;
    public String kindCode;
    public int likeCount;
    public String language;
    public String mobileUrl;
    public ArrayList<com.ms.engage.model2.FeedItem> subpages = new ArrayList<com.ms.engage.model2.FeedItem>();
    // (end of caller fields)

    /** A company or location page, by its id; the rest is filled when its details load. */
    public CompanyInfoModel(String id) {
        super(id);
        this.id = id;
    }
}
