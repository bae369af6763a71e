/*
 * Holds a pie's slice list, colours, slice gap and selection shift, which PieChart reads while
 * drawing and hit-testing. Colours are set from resource ids and reused in turn across the slices.
 */
package com.ms.engage.widget.piechart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PieChartDataSet implements PieDataSetInterface {

    private final List<ChartSlice> entries;
    private final String label;
    private int[] colors = {Color.GRAY};
    private float sliceSpace;
    private float selectionShift;

    public PieChartDataSet(List<ChartSlice> entries, String label) {
        // A null list becomes an empty one, so getEntries never returns null.
        this.entries = entries != null ? entries : new ArrayList<ChartSlice>();
        this.label = label;
    }

    /** Colours given as colour resources, resolved with context; slices reuse them in turn. */
    public void setColors(int[] colorRes, Context context) {
        if (colorRes == null || colorRes.length == 0)
            return;
        // A null or empty array keeps the previous colours; otherwise each resource id is resolved
        // to a colour once, here.
        colors = new int[colorRes.length];
        for (int i = 0; i < colorRes.length; i++)
            colors[i] = ContextCompat.getColor(context, colorRes[i]);
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    @Override
    public List<ChartSlice> getEntries() {
        return entries;
    }

    @Override
    public int getColor(int index) {
        // Colours repeat by index, so with three colours slice 4 gets the second one.
        return colors[index % colors.length];
    }

    @Override
    public float getSliceSpace() {
        // PieChart treats this as degrees cut out of each slice.
        return sliceSpace;
    }

    @Override
    public float getSelectionShift() {
        // PieChart converts this from dp to pixels for the picked slice.
        return selectionShift;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
