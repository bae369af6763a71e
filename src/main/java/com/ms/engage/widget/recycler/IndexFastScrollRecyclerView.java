/*
 * Paints 27 index characters in a strip on the right edge and turns touches in that strip into
 * jumps. Drawing and touch handling split the view height into the same equal rows, one per
 * character. The character's position in the string is passed as the section number to the
 * adapter's SectionIndexer.
 */
package com.ms.engage.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * A RecyclerView with an A–Z index bar on its right edge: touching a letter scrolls to that
 * section when the adapter is a SectionIndexer. The bar can be hidden.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private boolean indexBarVisible = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The strip is 20 dp wide and the text 11 dp, both converted with the screen density.
        barWidth = 20 * density;
        paint.setColor(Color.GRAY);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The letters are painted after super.draw so they sit over the rows.
        super.draw(canvas);
        if (!indexBarVisible || getHeight() == 0)
            return;
        float step = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++)
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() - barWidth / 2, step * (i + 1) - step / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (indexBarVisible && e.getX() >= getWidth() - barWidth && getAdapter() instanceof SectionIndexer) {
            // The row index comes from the touch height: a height of 540 gives 20 px rows, and y =
            // 45 gives index 2 ('B'). Clamping maps touches past either end to the first or last
            // letter.
            int index = (int) (e.getY() / (getHeight() / (float) LETTERS.length()));
            index = Math.max(0, Math.min(LETTERS.length() - 1, index));
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(index);
            // A negative position is ignored, and scrolling happens only with a
            // LinearLayoutManager, which puts the row at the top.
            if (position >= 0 && getLayoutManager() instanceof LinearLayoutManager)
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            // Touches in the strip are consumed even when nothing scrolls, so the list itself does
            // not receive them.
            return true;
        }
        return super.onTouchEvent(e);
    }
}
