package com.ms.engage.widget.expandable.model;

import java.util.Collections;
import java.util.List;

/** A group row of the flattened list: the group and whether it is open. */
public class ItemWrapper {

    private final ListSource wrappedItem;
    private boolean expanded;

    public ItemWrapper(ListSource wrappedItem) {
        this.wrappedItem = wrappedItem;
    }

    public ListSource getWrappedItem() {
        return wrappedItem;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<?> getChildren() {
        List<?> children = wrappedItem.getChildren();
        return children != null ? children : Collections.emptyList();
    }
}
