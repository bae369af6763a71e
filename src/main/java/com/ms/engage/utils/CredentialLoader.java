package com.ms.engage.utils;

import android.content.Context;

/**
 * Loads the stored sign-in into memory when the push service starts without the app's screens.
 */
public class CredentialLoader {

    private static CredentialLoader instance;

    public static synchronized CredentialLoader getInstance() {
        if (instance == null)
            instance = new CredentialLoader();
        return instance;
    }

    public void load(Context context) {
        EngageUtils.loadCredentials(context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE), context);
    }
}
