package com.ms.engage.model2;

public class AccessMember {
    // Fields that callers read and set, named as they use them
    public String name;
    public String role;
    // (end of caller fields)
}
