package com.ms.engage.widget.recycler;

import java.util.List;

/** The rows of a people list, split into alphabetical sections. */
public class ListItemsWrapper extends SectionCallback {

    public ListItemsWrapper(List<?> items) {
        super(items);
    }
}
