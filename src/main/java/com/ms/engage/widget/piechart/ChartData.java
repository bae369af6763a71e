/*
 * Keeps one chart's data set together with the way slice values are written: the formatter
 * PieChart calls when percent values are on, plus a text size and colour. The data set is fixed at
 * construction. The formatting settings start as a whole-percent formatter, size 10 and black.
 */
package com.ms.engage.widget.piechart;

import android.graphics.Color;

/** A chart's data set with how its values are written on the slices. */
public class ChartData<T> {

    protected final T dataSet;
    private ChartValueFormatter valueFormatter = new ChartValueFormatter();
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    public ChartData(T dataSet) {
        this.dataSet = dataSet;
    }

    public T getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(ChartValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ChartValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float sizeDp) {
        this.valueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
