package com.ms.engage.widget.piechart;

/** Which slice of a chart was picked (its index in the data set) and its share. (PieHighlight and LegendItem are other names of this class.) */
public class ChartHighlight {

    private final int index;
    private final float value;

    public ChartHighlight(int index, float value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }
}
