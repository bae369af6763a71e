/*
 * Wraps the app tracker in null-checked calls: each method looks the tracker up again, builds a
 * Google Analytics hit and sends it only when a tracker exists. The one-argument trackEvent forms,
 * and the aliases that take a Context they do not read, reuse the action as both category and
 * action with an empty label.
 */
package com.ms.engage.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ms.engage.EngageApp;

/**
 * Sends screen views and events to the app's Google Analytics tracker (EngageApp.getTracker).
 * Nothing is sent while logged out, when getTracker returns null.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private static Tracker tracker() {
        // EngageApp.instance is a weak reference, so both the reference and what it points to may
        // be null when there is no live application object.
        EngageApp app = EngageApp.instance == null ? null : EngageApp.instance.get();
        return app == null ? null : app.getTracker(EngageApp.TrackerType.APP_TRACKER, "");
    }

    /** Event with category, action and label; value is sent as a custom dimension-free label suffix. */
    public static void trackEvent(String category, String action, String label, String value) {
        Tracker t = tracker();
        // The event is logged before the tracker check, so it still appears in logcat while logged
        // out.
        Log.d(TAG, "trackEvent " + category + "/" + action + "/" + label + "/" + value);
        // With value "x" the label sent is "label:x"; a null or empty value leaves the label
        // unchanged.
        if (t != null)
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                    .setLabel(value == null || value.isEmpty() ? label : label + ":" + value).build());
    }

    public static void trackEvent(String category, String action, String label, int value) {
        Tracker t = tracker();
        if (t != null)
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    }

    public static void trackEvent(String action) {
        trackEvent(action, action, "", "");
    }

    public static void trackEvent(String action, Context context) {
        trackEvent(action);
    }

    public static void logEvent(String action, Context context) {
        trackEvent(action);
    }

    public static void logAction(String action) {
        trackEvent(action);
    }

    public static void trackScreen(String screen) {
        Tracker t = tracker();
        if (t != null) {
            t.setScreenName(screen);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
