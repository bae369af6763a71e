package com.ms.engage.utils;

import android.content.Context;

/**
 * Density conversion for chat item sizes.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return EngageUtils.dpToPx(context, dp);
    }
}
