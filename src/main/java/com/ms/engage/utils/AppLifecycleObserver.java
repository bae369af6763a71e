package com.ms.engage.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

/**
 * Follows the app process going to the foreground and background (ProcessLifecycleOwner) and
 * keeps PULSE_PREF isMinimized, which push handling reads to decide on notifications.
 */
public class AppLifecycleObserver implements LifecycleObserver {

    private final Context context;

    public AppLifecycleObserver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit().putBoolean("isMinimized", false).apply();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit().putBoolean("isMinimized", true).apply();
    }
}
