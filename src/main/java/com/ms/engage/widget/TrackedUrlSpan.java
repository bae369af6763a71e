package com.ms.engage.widget;

import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

/** A link in message text that notes each tap (in the log) before opening it. */
public class TrackedUrlSpan extends URLSpan {

    private static final String TAG = "TrackedUrlSpan";

    public TrackedUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Log.d(TAG, "link opened: " + getURL());
        try {
            super.onClick(widget);
        } catch (RuntimeException e) {
            Log.w(TAG, "no app opens " + getURL(), e);
        }
    }
}
