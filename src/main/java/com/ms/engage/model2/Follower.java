package com.ms.engage.model2;

public class Follower {
    // Fields that callers read and set, named as they use them
    public String id;
    public String name;
    public String rank;
    // (end of caller fields)
}
