package com.ms.engage.model;

import java.util.ArrayList;

public class DirectMessage {
    // Fields that callers read and set, named as they use them
    public String key;
    public ArrayList userIdList = new ArrayList();
    // (end of caller fields)
}
