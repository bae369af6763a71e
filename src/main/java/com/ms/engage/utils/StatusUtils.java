package com.ms.engage.utils;

import android.app.Activity;

/**
 * Brings a details screen's toolbar actions in line with the item's state once it is shown.
 */
public class StatusUtils {

    public static void handleStatus(Activity activity) {
        ActivityMenuUtils.refreshOptionsMenu(activity);
    }
}
