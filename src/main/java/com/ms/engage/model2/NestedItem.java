/*
 * Tree node with a key, label and url, holding its child nodes in a mutable list.
 */
package com.ms.engage.model2;

import java.util.ArrayList;

public class NestedItem {
    public String key;
    public String label;
    public ArrayList<NestedItem> children = new ArrayList<>();

    public String url;

    public String getKey() {
        return key;
    }

    public String getLabel() { return label; }
}
