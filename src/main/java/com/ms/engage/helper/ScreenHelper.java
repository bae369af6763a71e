package com.ms.engage.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size and density, taken from the activity that shows the feed list.
 */
public class ScreenHelper {

    public static int widthPixels;
    public static int heightPixels;
    public static float density = 1f;

    public static void init(Activity activity) {
        if (activity == null)
            return;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        density = dm.density;
    }
}
