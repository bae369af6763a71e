/*
 * Keeps a separately built copy of the header of the top visible group painted over the list's top
 * edge. Each scroll callback maps the first visible flat position to its group, rebuilds and lays
 * out the header view when that group changes, and requests a redraw. dispatchDraw then paints the
 * header after the list's own children.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A grouped list (colleagues by letter, conversations by kind) whose current group's header stays
 * pinned at the top while its rows scroll under it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Built by the adapter but never added as a child, so it must be measured, laid out and drawn
     * by hand.
     */
    private View pinnedHeader;
    /**
     * The group the header was built for; -1 until one is pinned. A different group triggers a
     * rebuild.
     */
    private int pinnedGroup = -1;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // The list listens to its own scrolling; a later setOnScrollListener call would replace
        // this listener.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || getChildCount() == 0) {
            pinnedHeader = null;
            return;
        }
        long packed = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(packed);
        // A flat position that maps to no group, such as a list header or footer row, clears the
        // pinned header.
        if (group < 0 || getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            pinnedHeader = null;
            return;
        }
        if (group != pinnedGroup || pinnedHeader == null) {
            pinnedHeader = adapter.getGroupView(group, isGroupExpanded(group), pinnedGroup == group ? pinnedHeader : null, this);
            pinnedGroup = group;
            // The width is forced to the list's width, while the unspecified height lets the
            // header take its natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(widthSpec, heightSpec);
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the header sits on top of the rows scrolling beneath it.
        super.dispatchDraw(canvas);
        if (pinnedHeader != null && getFirstVisiblePosition() >= 0) {
            canvas.save();
            canvas.translate(0, 0);
            pinnedHeader.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The invalidate that follows makes dispatchDraw repaint the header on every scroll step,
        // not only when the group changes.
        updatePinnedHeader(firstVisibleItem);
        invalidate();
    }
}
