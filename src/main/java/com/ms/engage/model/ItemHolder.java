package com.ms.engage.model;

import java.util.ArrayList;

/**
 * Holds TaskError entries in a list that is empty at construction.
 */
public class ItemHolder {
    // Fields that callers read and set, named as they use them
    public String e_4;
    // (end of caller fields)
    public ArrayList<TreeNode> entries;

    public ItemHolder() {
        entries =new ArrayList();
    }
}
