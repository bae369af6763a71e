/*
 * Asks an activity to rebuild its options menu, using the support library's call for an
 * AppCompatActivity and the platform call otherwise; refreshMenu and refreshActionBar do exactly
 * the same.
 */
package com.ms.engage.utils;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Rebuilds an activity's options menu and action bar after its state changed.
 */
public class ActivityMenuUtils {

    public static void refreshOptionsMenu(Activity activity) {
        // A null or finishing activity is skipped, so no menu is rebuilt for a screen on its way
        // out.
        if (activity == null || activity.isFinishing())
            return;
        if (activity instanceof AppCompatActivity)
            ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
        else
            activity.invalidateOptionsMenu();
    }

    public static void refreshMenu(Activity activity) {
        refreshOptionsMenu(activity);
    }

    public static void refreshActionBar(Activity activity) {
        refreshOptionsMenu(activity);
    }
}
