/*
 * Draws a centred row of page dots at the bottom of a FrameLayout. Each setter stores its value
 * and calls refresh, which rebuilds every dot from count, selected, style and size. Before
 * createView there is no row, so values are only stored, and they take effect when the row is
 * created.
 */
package com.ms.engage.tour;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row of dots, the selected page's dot filled.
 */
public class DotIndicator implements PageIndicator {
    private LinearLayout row;
    private int count;
    private int selected;
    private int style = 1;
    private int sizeDp = 8;

    @Override
    public View createView(Context context) {
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        refresh();
        return row;
    }

    @Override
    public void setPageCount(int count) {
        this.count = count;
        refresh();
    }

    @Override
    public void setSelectedPage(int page) {
        selected = page;
        refresh();
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
        refresh();
    }

    @Override
    public void setSize(int size) {
        // A value of 1 maps to the 8dp default; any other value is taken as dp, e.g. 12 gives 12dp
        // dots.
        sizeDp = size == 1 ? 8 : size;
        refresh();
    }

    private void refresh() {
        if (row == null) return;
        row.removeAllViews();
        float density = row.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, e.g. 8dp at density 2.0 gives 16px; the cast truncates any
        // fraction.
        int px = (int) (sizeDp * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(row.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(style == 1 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            // Only the dot at index selected is solid white. An out-of-range index leaves every
            // dot dimmed.
            shape.setColor(i == selected ? Color.WHITE : Color.argb(120, 255, 255, 255));
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
            // Half-size margins on every side: 16px dots get 8px each side, so neighbouring dots
            // sit 16px apart.
            lp.setMargins(px / 2, px / 2, px / 2, px / 2);
            row.addView(dot, lp);
        }
    }
}
