/* Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry serves: com.crashlytics.android.Crashlytics. */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit: keeps the user's identity and log lines for a report and writes them to
 * the device log. Nothing leaves the device.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static volatile Crashlytics instance;

    private String userIdentifier;
    private String userName;

    public Crashlytics() {
    }

    @Override
    protected void onStart(Context context) {
        instance = this;
    }

    /** The started kit, or null before Fabric.with. */
    public static Crashlytics getInstance() {
        return instance;
    }

    public static void setUserIdentifier(String identifier) {
        if (instance != null)
            instance.userIdentifier = identifier;
    }

    public static void setUserName(String name) {
        if (instance != null)
            instance.userName = name;
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getUserName() {
        return userName;
    }
}
