package com.ms.engage.widget.piechart;

import java.util.List;

/** The slices of a pie with their colours and spacing. */
public interface PieDataSetInterface {

    List<ChartSlice> getEntries();

    int getColor(int index);

    float getSliceSpace();

    float getSelectionShift();

    String getLabel();
}
