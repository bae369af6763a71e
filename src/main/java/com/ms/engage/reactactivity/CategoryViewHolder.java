/*
 * Holds one category row's checkbox, title, drill-down arrow and child-count views for view
 * recycling.
 */
package com.ms.engage.reactactivity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder
{
    public CheckBox checkBox;
    public TextView titleView;
     public ImageView arrowView;
     public TextView countView;

}
