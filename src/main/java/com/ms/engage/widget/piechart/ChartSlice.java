package com.ms.engage.widget.piechart;

/**
 * One slice of a poll's pie: the share of the votes (percentage), the option's label, the
 * option's id (its vote key) and the feed the poll belongs to. getValue() is the option id that
 * the poll comments are opened with. (PieChartEntry, ChartValue, ChartEntry, PieEntry and
 * ChartItem are other names of this class.)
 */
public class ChartSlice {

    private final float percentage;
    private final String label;
    private final int optionId;
    public final String feedId;

    public ChartSlice(float percentage, String label, int optionId, String feedId) {
        this.percentage = percentage;
        this.label = label;
        this.optionId = optionId;
        this.feedId = feedId;
    }

    public float getPercentage() {
        return percentage;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return optionId;
    }

    public int getOptionId() {
        return optionId;
    }

    public String getFeedId() {
        return feedId;
    }
}
