/*
 * Checks connectivity through EngageUtils and shows a short network-error toast.
 */
package com.ms.engage.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ms.engage.R;

/**
 * Connectivity check and the "no network" message for chat actions.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return EngageUtils.isNetworkConnected(context);
    }

    public static void showNoNetworkAlert(Activity activity) {
        // A null or finishing activity gets no toast, so a closing screen shows none.
        if (activity != null && !activity.isFinishing())
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
