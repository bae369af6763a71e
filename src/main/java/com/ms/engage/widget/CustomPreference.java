package com.ms.engage.widget;

import android.content.Context;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A settings row that opens another screen: it can show an arrow at its end, and can look
 * disabled while still taking taps (setEnabledState).
 */
public class CustomPreference extends Preference {

    private boolean arrowVisible;
    private boolean enabledState = true;
    private int textColorSelector;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
        notifyChanged();
    }

    public void setEnabledState(boolean enabled) {
        enabledState = enabled;
        notifyChanged();
    }

    /** Colours the title with a colour (state list) resource; 0 keeps the theme's colour. */
    public void setTextColorSelector(int colorRes) {
        textColorSelector = colorRes;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = view.findViewById(android.R.id.title);
        if (title != null) {
            title.setAlpha(enabledState ? 1f : 0.4f);
            if (textColorSelector != 0)
                title.setTextColor(ContextCompat.getColorStateList(getContext(), textColorSelector));
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowVisible ? android.R.drawable.ic_media_play : 0, 0);
        }
        TextView summary = view.findViewById(android.R.id.summary);
        if (summary != null)
            summary.setAlpha(enabledState ? 1f : 0.4f);
    }
}
