/*
 * A TextView that calls an optional listener after each layout pass, once its line layout for the
 * new bounds has been computed. Callers register the listener with setOnLayoutListener to read
 * values such as getLineCount.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that notifies a listener after each layout pass.
 */
public class LineCountTextView extends TextView {
    public interface OnLayoutListener {
        void onLayout(TextView v);
    }

    private OnLayoutListener onLayoutListener;

    public LineCountTextView(Context context) {
        super(context);
    }

    public LineCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineCountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener runs after super.onLayout so that it sees the finished layout; a null
        // listener is skipped.
        if (null != onLayoutListener) {
            onLayoutListener.onLayout(this);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }
}
