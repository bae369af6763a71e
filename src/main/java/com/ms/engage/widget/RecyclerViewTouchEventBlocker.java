package com.ms.engage.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal strip of attachments inside a scrolling page: while it is dragged, the page
 * around it must not take the gesture over.
 */
public class RecyclerViewTouchEventBlocker extends RecyclerView {

    public RecyclerViewTouchEventBlocker(Context context) {
        super(context);
    }

    public RecyclerViewTouchEventBlocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }
}
