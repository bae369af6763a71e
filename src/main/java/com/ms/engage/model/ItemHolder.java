package com.ms.engage.model;

import java.util.ArrayList;

/**
 * Holds TaskError entries in a list that is empty at construction.
 */
public class ItemHolder {
    public ArrayList<TaskError> entries;

    public ItemHolder() {
        entries =new ArrayList();
    }
}
