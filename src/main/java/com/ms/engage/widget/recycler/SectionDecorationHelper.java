package com.ms.engage.widget.recycler;

import java.util.List;

/** The rows of a location list, split into alphabetical sections. */
public class SectionDecorationHelper extends SectionCallback {

    public SectionDecorationHelper(List<?> items) {
        super(items);
    }
}
