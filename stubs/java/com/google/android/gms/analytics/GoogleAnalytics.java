/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics, a reporting
 * service; the served play-services-analytics can't be resolved here). It hands out trackers that
 * keep what they are sent on this device and send nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker configured by an xml resource: the resource id names it. */
    public Tracker newTracker(int configResId) {
        return new Tracker(String.valueOf(configResId));
    }
}
