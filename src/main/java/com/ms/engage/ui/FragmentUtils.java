/*
 * Shows and closes progress dialogs as fragments added to and removed from an activity's support
 * fragment manager under a string tag. addFragment creates a ProgressDialogFragment and adds it
 * under the tag, and removeFragmentByTag removes whichever fragment holds that tag. Every other
 * method forwards to one of these two, so a dialog shown under a tag is closed by any removing
 * method given the same tag. Both commit with commitAllowingStateLoss, so they can run after the
 * activity has saved its state, but the change may be lost if the activity is later restored.
 */
package com.ms.engage.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ms.engage.widget.ProgressDialogFragment;

public class FragmentUtils {

    /**
     * Does nothing for a null activity, or when no fragment holds the tag.
     */
    public static void removeFragmentByTag(FragmentActivity activity, String tag) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm == null)
                return;
            Fragment fragmentToRemove = fm.findFragmentByTag(tag);
            if (fragmentToRemove != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragmentToRemove);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Each call adds a new dialog, so two calls with one tag add two fragments under it, and each
     * removal finds and removes only one of them.
     */
    public static void addFragment(FragmentActivity activity, String title,
                                   boolean cancelable, boolean indeterminate, String tag) {
        if (activity != null) {
            ProgressDialogFragment round = ProgressDialogFragment
                    .newInstance(title, cancelable, indeterminate);
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm == null)
                return;
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(round, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /** The same as addFragment: shows the progress dialog under tag. */
    public static void showProgressDialog(FragmentActivity activity, String title, boolean cancelable, boolean indeterminate, String tag) {
        addFragment(activity, title, cancelable, indeterminate, tag);
    }

    /**
     * Another name for addFragment.
     */
    public static void show(FragmentActivity activity, String title, boolean cancelable, boolean indeterminate, String tag) {
        addFragment(activity, title, cancelable, indeterminate, tag);
    }

    /**
     * Another name for addFragment.
     */
    public static void showProgress(FragmentActivity activity, String title, boolean cancelable, boolean indeterminate, String tag) {
        addFragment(activity, title, cancelable, indeterminate, tag);
    }

    /** The same as removeFragmentByTag: closes the progress dialog shown under tag. */
    public static void dismiss(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    public static void dismissDialog(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    public static void dismissProgress(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    public static void dismissProgressDialog(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    public static void hideProgress(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    /**
     * This two-argument overload removes the tagged fragment, unlike the five-argument
     * showProgress, which adds one.
     */
    public static void showProgress(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    public static void removeFragment(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    /**
     * Like the other closing methods, this only removes the fragment under tag.
     */
    public static void markLoadingComplete(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    /**
     * Only removes the fragment under tag; it records nothing.
     */
    public static void logEvent(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }

    /**
     * Only removes the fragment under tag; it shows no dialog.
     */
    public static void showErrorDialog(FragmentActivity activity, String tag) {
        removeFragmentByTag(activity, tag);
    }
}
