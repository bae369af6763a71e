package com.ms.engage.model;

public class Post {
    // Fields that callers read and set, named as they use them
    public int counter;
    public String id;
    public boolean kind;
    public boolean name;
    public String rank;
    public boolean status3;
    // (end of caller fields)
}
