package com.ms.engage.ui;

import android.support.v4.app.i_2;
import android.support.v4.app.j_2;
import android.support.v4.app.n_2;
import android.support.v4.app.u;

import com.ms.engage.widget.ProgressDialogFragment;

public class FragmentUtils {

    /**
     * Removes the fragment found under tag, if there is one. A null activity or null fragment
     * manager does nothing.
     */
    public static void removeFragmentByTag(j_2 activity, String tag) {
        if (activity != null) {
            n_2 fm = activity.O();
            if (fm == null)
                return;
            i_2 fragmentToRemove = fm.a(tag);
            if (fragmentToRemove != null) {
                u ft = fm.a();
                ft.d(fragmentToRemove);
                ft.b();
            }
        }
    }

    /**
     * Shows a ProgressDialogFragment under tag so that removeFragmentByTag can close it with the
     * same tag. A null activity or null fragment manager shows nothing.
     */
    public static void addFragment(j_2 activity, String title,
                                   boolean cancelable, boolean indeterminate, String tag) {
        if (activity != null) {
            ProgressDialogFragment round = ProgressDialogFragment
                    .newInstance(title, cancelable, indeterminate);
            n_2 fm = activity.O();
            if (fm == null)
                return;
            u ft = fm.a();
            ft.a(round, tag);
            ft.b();
        }
    }
}
