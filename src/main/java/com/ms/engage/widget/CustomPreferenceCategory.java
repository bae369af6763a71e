/*
 * A preference section heading that only forwards its three constructors to PreferenceCategory, so
 * it inflates from XML, with or without a style attribute, just like the base class.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/** A settings section heading in the app's style. */
public class CustomPreferenceCategory extends PreferenceCategory {

    public CustomPreferenceCategory(Context context) {
        super(context);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
