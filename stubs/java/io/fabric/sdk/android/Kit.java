/* Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves: io.fabric.sdk.android.Kit. */
package io.fabric.sdk.android;

import android.content.Context;

/** A service that Fabric starts (here: Crashlytics). */
public abstract class Kit {

    /** Called once by Fabric.with with the application context. */
    protected void onStart(Context context) {
    }
}
