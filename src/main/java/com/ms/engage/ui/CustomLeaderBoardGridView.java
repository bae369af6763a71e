package com.ms.engage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A grid of leaderboard cells placed inside a row of an expandable list. The list scrolls, not
 * the grid, so the adapter gives the grid the height of all its rows through setGridHeight.
 */
public class CustomLeaderBoardGridView extends GridView {

    private int gridHeight = -1;

    public CustomLeaderBoardGridView(Context context) {
        super(context);
    }

    public CustomLeaderBoardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLeaderBoardGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the height, in pixels, the grid takes so that every row shows without scrolling. */
    public void setGridHeight(int height) {
        gridHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (gridHeight >= 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
