/*
 * Converts dp to pixels by the system display density, so 12 dp at density 2 gives 24 px.
 */
package com.ms.engage.widget.piechart;

import android.content.res.Resources;

public final class ChartUtils {

    private ChartUtils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
