package com.ms.engage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The push-notification switch of the settings: besides the switch it can show a warning (the
 * system has notifications off), hide its icon or a secondary icon, and in settings mode the
 * row opens the system settings instead of toggling.
 */
public class CustomSwitchPreference extends SwitchPreference {

    private int warningVisibility = View.GONE;
    private int secondaryIconVisibility = View.VISIBLE;
    private boolean switchVisible = true;
    private boolean settingsMode;
    private Drawable hiddenIcon;

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchChecked(boolean checked) {
        setChecked(checked);
    }

    public void setWarningVisibility(int visibility) {
        warningVisibility = visibility;
        notifyChanged();
    }

    public void setIconVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            if (getIcon() != null)
                hiddenIcon = getIcon();
            setIcon(null);
        } else if (hiddenIcon != null) {
            setIcon(hiddenIcon);
            hiddenIcon = null;
        }
    }

    public void setSecondaryIconVisibility(int visibility) {
        secondaryIconVisibility = visibility;
        notifyChanged();
    }

    public void setSwitchVisible(boolean visible) {
        switchVisible = visible;
        notifyChanged();
    }

    /** The row stops toggling: a tap goes to the click listener (which opens the system settings). */
    public void enableSettingsMode() {
        settingsMode = true;
        setSwitchVisible(false);
    }

    @Override
    protected void onClick() {
        if (settingsMode)
            return;
        super.onClick();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View widget = view.findViewById(android.R.id.widget_frame);
        if (widget != null)
            widget.setVisibility(switchVisible && secondaryIconVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        TextView summary = view.findViewById(android.R.id.summary);
        if (summary != null && warningVisibility == View.VISIBLE) {
            summary.setVisibility(View.VISIBLE);
            summary.setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.stat_sys_warning, 0, 0, 0);
        } else if (summary != null) {
            summary.setCompoundDrawablesRelative(null, null, null, null);
        }
    }
}
