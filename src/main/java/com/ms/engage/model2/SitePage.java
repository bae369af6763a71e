package com.ms.engage.model2;

public class SitePage {
    // Fields that callers read and set, named as they use them
    public String footer2;
    // (end of caller fields)
}
