package com.ms.engage.model2;

public class PageItem {
    // Fields that callers read and set, named as they use them
    public boolean isHaha;
    public boolean isLiked;
    public boolean isSad;
    public boolean isSuperLiked;
    public boolean isWow;
    public boolean isYay;
    // (end of caller fields)
}
