package com.ms.engage.model;

public class TaskError {
    // Fields that callers read and set, named as they use them
    public String code;
    public String label;
    // (end of caller fields)
}
