package com.ms.engage.tour;

import android.app.Activity;

/**
 * Settings of one step of a tour: the screen it runs on and the delay before it shows.
 */
public class TourStep {
    final Activity activity;
    long delay;

    public TourStep(Activity activity) {
        this.activity = activity;
    }

    public TourStep setDelay(long delay) {
        this.delay = delay;
        return this;
    }
}
