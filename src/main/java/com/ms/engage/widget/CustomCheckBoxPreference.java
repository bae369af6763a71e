package com.ms.engage.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A checkbox setting with an optional icon and a description under its title. */
public class CustomCheckBoxPreference extends IconCheckBoxPreference {

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(CharSequence description) {
        setSummary(description);
    }
}
