package com.ms.engage.model;

import java.util.ArrayList;

public class CompanyInfoModel {
    // Fields that callers read and set, named as they use them
    public boolean allowComments;
    public String assocFeedID;
    public ArrayList<FileItem> attachments = new ArrayList<FileItem>();
    public boolean entityId;
    public String externalPageURL;
    public int hahaCount;
    public boolean hasContent;
    public boolean isCompany;
    public boolean isEditable;
    public boolean isExternal;
    public boolean isHighlighted;
    public boolean isLocation;
    public int kind;
    public String kindCode;
    public boolean language;
    public int likeCount;
    public String mobileUrl;
    public String name;
    public int pageSize;
    public String parent;
    public int replyCount;
    public int sadCount;
    public String shortName;
    public ArrayList<FeedItem> subpages = new ArrayList<FeedItem>();
    public String subtitle;
    public int superLikeCount;
    public String text;
    public int wowCount;
    public int yayCount;
    // (end of caller fields)
}
