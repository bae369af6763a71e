/*
 * Turns a pie's settings and selection into drawing and tap handling. setData stores a ChartData
 * whose data set supplies the slices, colours, slice gap and selection shift. onDraw and sliceAt
 * derive the same centre, radius and cumulative angles from the view size, the extra offsets,
 * rotationAngle and the sum of non-negative shares, so a tap maps to the slice drawn under it.
 * onTouchEvent toggles the picked index, redraws so that slice is pushed outward, and reports the
 * choice to the listener.
 */
package com.ms.engage.widget.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Draws a poll's results as a pie: one slice per option, sized by its share, labelled with the
 * option text, optionally with a hole and a see-through ring. Tapping a slice tells the
 * PieChartListener which one.
 */
public class PieChart extends View {

    /** A part of the chart (the description, the legend) that can be switched off. */
    public static class Component {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final Component description = new Component();
    private final Component legend = new Component();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every slice's bounding box in onDraw, so drawing allocates no rectangle per
     * slice.
     */
    private final RectF oval = new RectF();

    private ChartData<PieDataSetInterface> data;
    private PieChartListener listener;
    private boolean usePercentValues;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    /**
     * Index of the picked slice among the data set's entries, or -1 for none; onDraw enlarges that
     * slice's oval by the selection shift.
     */
    private int highlighted = -1;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Labels default to white, centred on their point and 12 dp; the hole paint is white at
        // alpha 100 of 255, so the slices show through it.
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(ChartUtils.convertDpToPixel(12f));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAlpha(100);
    }

    public Component getDescription() {
        return description;
    }

    public Component getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // Offsets are given in dp and stored in pixels; onDraw and sliceAt shrink the drawing area
        // by them on each side.
        offsetLeft = ChartUtils.convertDpToPixel(left);
        offsetTop = ChartUtils.convertDpToPixel(top);
        offsetRight = ChartUtils.convertDpToPixel(right);
        offsetBottom = ChartUtils.convertDpToPixel(bottom);
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Clamped to 0 to 0.999, so 1.5 becomes 0.999 and -0.2 becomes 0.
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setTransparentCircleColor(int color) {
        // Paint.setColor also replaces the alpha with the colour's own, so the alpha set earlier
        // is read first and put back.
        int alpha = ringPaint.getAlpha();
        ringPaint.setColor(color);
        ringPaint.setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
    }

    public void setTransparentCircleRadius(float percent) {
        // Hole radius as a percent of the pie radius: onDraw draws it at radius * percent / 100,
        // so 55 on a 200 px radius gives 110 px.
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        // Java's remainder keeps the sign, so 450 becomes 90 but -90 stays -90; both drawing and
        // sliceAt handle either because angles wrap.
        rotationAngle = angle % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        labelPaint.setColor(color);
    }

    public void setEntryLabelTextSize(float sizePx) {
        // Unlike the constructor's default, this size is taken in pixels as given.
        labelPaint.setTextSize(sizePx);
    }

    public void setData(ChartData<PieDataSetInterface> data) {
        this.data = data;
        // The old index may name a slice the new data lacks, so the selection is cleared.
        highlighted = -1;
        invalidate();
    }

    public ChartData<PieDataSetInterface> getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(PieChartListener listener) {
        this.listener = listener;
    }

    private float total(List<ChartSlice> entries) {
        float sum = 0;
        for (ChartSlice slice : entries)
            sum += Math.max(0f, slice.getPercentage());
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data, or when the shares sum to zero or less, which also keeps
        // the sweep from dividing by zero.
        if (data == null || data.getDataSet() == null)
            return;
        PieDataSetInterface set = data.getDataSet();
        List<ChartSlice> entries = set.getEntries();
        float sum = total(entries);
        if (sum <= 0)
            return;
        float width = getWidth() - offsetLeft - offsetRight;
        float height = getHeight() - offsetTop - offsetBottom;
        // The pie fits the smaller side of the area left after the offsets and is centred in it;
        // sliceAt repeats this arithmetic so taps line up with slices.
        float radius = Math.min(width, height) / 2f;
        float cx = offsetLeft + width / 2f;
        float cy = offsetTop + height / 2f;
        // Slices start at rotationAngle in canvas degrees (0 points right, angles grow clockwise,
        // 270 is the top) and follow each other clockwise.
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            // Sweep is the slice's share of 360 degrees, so shares 30 and 70 give 108 and 252
            // degrees.
            float sweep = 360f * Math.max(0f, entries.get(i).getPercentage()) / sum;
            // The picked slice is drawn on a larger oval, grown on every side by the selection
            // shift converted from dp.
            float shift = i == highlighted ? ChartUtils.convertDpToPixel(set.getSelectionShift()) : 0f;
            oval.set(cx - radius - shift, cy - radius - shift, cx + radius + shift, cy + radius + shift);
            slicePaint.setColor(set.getColor(i));
            // The slice space is in degrees: half of it is cut from each end of the arc, and it is
            // dropped for a slice no wider than the gap so that small slices still show.
            float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            canvas.drawArc(oval, angle + space / 2f, sweep - space, true, slicePaint);
            if (sweep > 0 && drawCenterText) {
                // The label sits at 60% of the radius along the slice's middle angle.
                double mid = Math.toRadians(angle + sweep / 2f);
                float lx = (float) (cx + radius * 0.6f * Math.cos(mid));
                float ly = (float) (cy + radius * 0.6f * Math.sin(mid));
                // With percent values on, the text is the slice's share of the sum passed through
                // the formatter, so 30 out of a total of 120 gives 25 and reads "25 %"; otherwise
                // the text is the slice label.
                String text = usePercentValues
                        ? data.getValueFormatter().getFormattedValue(100f * entries.get(i).getPercentage() / sum)
                        : entries.get(i).getLabel();
                canvas.drawText(text, lx, ly, labelPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            // Drawn last, over the slices, with the see-through ring paint.
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, ringPaint);
        }
    }

    /** The slice under (x, y), or -1. */
    private int sliceAt(float x, float y) {
        if (data == null || data.getDataSet() == null)
            return -1;
        List<ChartSlice> entries = data.getDataSet().getEntries();
        float sum = total(entries);
        float width = getWidth() - offsetLeft - offsetRight;
        float height = getHeight() - offsetTop - offsetBottom;
        float radius = Math.min(width, height) / 2f;
        float dx = x - (offsetLeft + width / 2f);
        float dy = y - (offsetTop + height / 2f);
        // A tap outside the circle, or on a pie whose shares do not sum above zero, selects
        // nothing.
        if (sum <= 0 || Math.sqrt(dx * dx + dy * dy) > radius)
            return -1;
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // The touch angle becomes degrees past rotationAngle in the range 0 to 360, so rotation
        // 270 and a tap straight to the right (0 degrees) give 90, which falls inside a first
        // slice of 180 degrees.
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            // Cumulative end angles, matching the sweeps in onDraw; the first slice whose end
            // passes the touch angle is the hit.
            start += 360f * Math.max(0f, entries.get(i).getPercentage()) / sum;
            if (relative < start)
                return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With tap highlighting off, touches go to the default View handling.
        if (!highlightPerTap)
            return super.onTouchEvent(event);
        // DOWN is claimed so that the view receives the matching UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            // Tapping the picked slice again, or missing while nothing is picked, leaves -1;
            // otherwise the tapped slice becomes the picked one.
            highlighted = index == highlighted ? -1 : index;
            invalidate();
            // The listener gets onValueSelected with the slice and a highlight of its index and
            // share, or onNothingSelected after a deselect or a miss.
            if (listener != null) {
                if (highlighted >= 0) {
                    ChartSlice slice = data.getDataSet().getEntries().get(highlighted);
                    listener.onValueSelected(slice, new ChartHighlight(highlighted, slice.getPercentage()));
                } else {
                    listener.onNothingSelected();
                }
            }
            // Reports the tap as a click so that click listeners and accessibility services see
            // it.
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
