package com.ms.engage.tour;

import android.content.Context;
import android.view.View;

/**
 * Shows which page of a pager is selected.
 */
public interface PageIndicator {
    View createView(Context context);

    void setPageCount(int count);

    void setSelectedPage(int page);

    /** 1 keeps the default style; other values pick another dot look. */
    void setStyle(int style);

    /** 1 keeps the default size; other values are the dot size in dp. */
    void setSize(int size);
}
