/*
 * Groups one row's checkbox, title, subtitle and icon views as public fields for direct access.
 */
package com.ms.engage.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public CheckBox checkBox;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView iconView;
}
