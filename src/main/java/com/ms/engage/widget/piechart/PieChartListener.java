package com.ms.engage.widget.piechart;

/**
 * Told when the user picks a slice of a poll chart or a row of its option list. Screens implement
 * onValueSelected or onPollOptionSelected; the calls hand over along
 * onSliceSelected -> onValueSelected -> onPollOptionSelected.
 */
public interface PieChartListener {

    default void onSliceSelected(ChartSlice slice, ChartHighlight highlight) {
        onValueSelected(slice, highlight);
    }

    default void onValueSelected(ChartSlice slice, ChartHighlight highlight) {
        onPollOptionSelected(slice, highlight);
    }

    default void onPollOptionSelected(ChartSlice slice, ChartHighlight highlight) {
    }

    default void onNothingSelected() {
    }
}
