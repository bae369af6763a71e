package com.ms.engage.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The to-do list as the newer to-do screens name it. It is the same data that AppFlags holds:
 * masterToDos is every to-do by key, sharedToDos those of the colleague being looked at, and
 * todoOrder the pending list in display order.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ToDosCache {
    public static final HashMap<Object, TodoItem> masterToDos = (HashMap) AppFlags.todoMap;
    public static final HashMap<Object, TodoItem> sharedToDos = (HashMap) AppFlags.otherTodoMap;
    public static final ArrayList<Object> todoOrder = AppFlags.pendingList;
    /** Every to-do by key, and those of the colleague being looked at, under the names the documents screens use. */
    public static final HashMap<Object, TodoItem> masterTodoList = masterToDos;
    public static final HashMap<Object, TodoItem> otherTodoList = sharedToDos;

    /** After a drag, gives the to-do the section and sort order of its new place. */
    public static TodoItem resolveTodo(TodoItem item) {
        return AppFlags.updatePosition(item);
    }
}
