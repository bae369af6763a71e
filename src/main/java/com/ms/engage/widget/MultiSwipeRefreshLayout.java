package com.ms.engage.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * SwipeRefreshLayout whose scroll check looks at several child views, given by id, instead of one.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {

            // Returns false as soon as one shown child is at its top. Null or hidden children are
            // skipped, and with no children at all the result is true.
            if (swipeableChildren != null && swipeableChildren.length > 0) {
                // Iterate through the swipeable children and check if any visible one can not scroll up
                for (View view : swipeableChildren) {
                    if (view != null && view.isShown()) {
                        if (!canViewScrollUp(view)) {
                            // A visible child is at its top
                            return false;
                        }
                    }
                }
                // Every visible child can scroll up
                return true;
            } else {
                // Without swipeable children, report that the children can scroll up
                return true;
            }
    }

    /**
     * A list can scroll up when its first visible position is past 0 or its first child's top is
     * above the top padding. An empty list never can. Other views only need getScrollY() above 0.
     */
    private static boolean canViewScrollUp(View view) {
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        } else {
            return view.getScrollY() > 0;
        }
    }

    /**
     * Looks up the given child views by id and keeps them for the scroll check.
     *
     * @param ids resource ids of views
     */
    public void setSwipeableChildren(int... ids) {
        // Ids are resolved once here, so call this after the children are in the layout. An id
        // that is not found is stored as null and skipped by the check.
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }
}
