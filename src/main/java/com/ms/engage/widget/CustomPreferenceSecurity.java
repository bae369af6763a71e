package com.ms.engage.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The passcode hint row of the security settings. */
public class CustomPreferenceSecurity extends CustomPreference {

    public CustomPreferenceSecurity(Context context) {
        super(context);
    }

    public CustomPreferenceSecurity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
