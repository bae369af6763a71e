/*
 * Binds ChartData to the pie data-set type that PieChart.setData takes.
 */
package com.ms.engage.widget.piechart;

public class PieChartData extends ChartData<PieDataSetInterface> {

    public PieChartData(PieDataSetInterface dataSet) {
        super(dataSet);
    }
}
