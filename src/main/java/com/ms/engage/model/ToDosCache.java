package com.ms.engage.model;

import java.util.ArrayList;

public class ToDosCache {
    // Fields that callers read and set, named as they use them
    public static ArrayList masterToDos = new ArrayList();
    public static ArrayList masterTodoList = new ArrayList();
    public static ArrayList otherTodoList = new ArrayList();
    public static ArrayList sharedToDos = new ArrayList();
    public static ArrayList todoOrder = new ArrayList();
    // (end of caller fields)
}
