/*
 * An item decoration that turns a SectionCallback into alphabetical section headers.
 * getItemOffsets pushes the first row of each section down by headerHeight, and onDraw paints a
 * grey band with the section letter into that gap. Both ask the same SectionCallback, so the drawn
 * bands line up with the reserved space.
 */
package com.ms.engage.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Section headers for an alphabetical list: leaves room above the first row of each section and
 * draws the section's letter there. Built by RecyclerHelperBuilder.
 */
public class RecyclerExtension extends RecyclerView.ItemDecoration {

    private final SectionCallback sections;
    private final int headerHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();

    RecyclerExtension(RecyclerView recyclerView, SectionCallback sections) {
        this.sections = sections;
        // Without a RecyclerView, density 1 is used, so sizes come out in raw pixels.
        float density = recyclerView != null ? recyclerView.getResources().getDisplayMetrics().density : 1f;
        // 28dp in pixels; at density 2 this is 56px.
        headerHeight = (int) (28 * density);
        textPaint.setColor(Color.DKGRAY);
        // 14sp scaled by the display's font metrics; the fallback is plain 14px.
        textPaint.setTextSize(14 * (recyclerView != null
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, recyclerView.getResources().getDisplayMetrics()) : 1f));
        textPaint.setFakeBoldText(true);
        backgroundPaint.setColor(0xFFF2F2F2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the top edge gets room. An unlaid-out view reports position -1, which isSection
        // rejects, so it gets no offset.
        outRect.set(0, sections != null && sections.isSection(position) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (sections == null)
            return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!sections.isSection(position))
                continue;
            // The band sits in the gap above the child's top that getItemOffsets reserved.
            int bottom = child.getTop();
            int top = bottom - headerHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            // Centres the text size in the band: with a height of 56 and a text size of 28, the
            // baseline is 14px above the child's top.
            float baseline = bottom - (headerHeight - textPaint.getTextSize()) / 2f;
            c.drawText(sections.getSectionHeader(position).toString(), parent.getPaddingLeft() + headerHeight / 2f, baseline, textPaint);
        }
    }
}
