package com.ms.engage.widget.expandable.model;

import java.util.List;

/**
 * A row of an expandable list that may hold child rows (a comment and its replies, a profile
 * section and its entries). Implementations name the children either getChildren or getItems;
 * each default hands over to the other, so an implementation overrides at least one.
 * (ListSource in widget.list.model, widget.text.model and widget.treelist.adapter denotes this
 * interface.)
 */
public interface ListSource {

    default List<?> getChildren() {
        return getItems();
    }

    default List<?> getItems() {
        return getChildren();
    }

    /** Whether the row can open to show its children. */
    default boolean isExpandable() {
        List<?> children = getChildren();
        return children != null && !children.isEmpty();
    }

    /** Whether the row is shown at all. */
    default boolean isAvailable() {
        return true;
    }

    /** A key of the row (its sender or id), when it has one. */
    default String getMessageId() {
        return null;
    }
}
