package com.ms.engage.widget.piechart;

import java.util.Locale;

/** Shows a slice's share as a whole percentage, e.g. "38 %". */
public class ChartValueFormatter {

    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%d %%", Math.round(value));
    }
}
