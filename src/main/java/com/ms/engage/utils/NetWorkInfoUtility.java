package com.ms.engage.utils;

import android.content.Context;

/**
 * Connectivity check used by the upload and sync tasks.
 */
public class NetWorkInfoUtility {

    public static boolean isNetworkAvailable(Context context) {
        return EngageUtils.isNetworkConnected(context);
    }
}
