/* Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves: io.fabric.sdk.android.Fabric. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts the kits the app names; reports whether that happened. Nothing is sent anywhere. */
public final class Fabric {

    private static volatile boolean initialized;
    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... startKits) {
        for (Kit kit : startKits) {
            kits.add(kit);
            kit.onStart(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized List<Kit> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }
}
