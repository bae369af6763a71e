package com.ms.engage;

import com.facebook.soloader.SoLoader;

/**
 * The app's own Application as the host runs it. A device gives the app a native library folder;
 * Robolectric gives none, so the image pipeline's native loader is put in its no-library mode first.
 */
public class HostedEngageApp extends EngageApp {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
