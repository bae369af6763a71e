package com.ms.engage.tour;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.engage.utils.AppConstants;

/**
 * Whether a tour (the intro animation, or a showcase under its key) was already seen: 0
 * (AppConstants.defaultFlagZero) until it is, kept in the settings preferences per key.
 */
public class AppTourState {
    private final SharedPreferences prefs;
    private final String key;

    public AppTourState(Context context, String key) {
        this.prefs = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
        this.key = "tour_state_" + key;
    }

    public int getStatus() {
        return prefs.getInt(key, AppConstants.defaultFlagZero);
    }

    /** The same value as getStatus. */
    public int getState() {
        return getStatus();
    }

    public void setStatus(int status) {
        prefs.edit().putInt(key, status).apply();
    }
}
