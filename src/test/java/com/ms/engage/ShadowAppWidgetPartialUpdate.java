package com.ms.engage;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * A widget host's partial update, which Robolectric's shadow does not take (it keeps full updates
 * only): as on a device, the given views are applied over the widget's shown views, so what a
 * full update set (the list's adapter, the refresh button's click) stays.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetPartialUpdate extends ShadowAppWidgetManager {

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int appWidgetId : appWidgetIds)
            partiallyUpdateAppWidget(appWidgetId, views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        View shown = getViewFor(appWidgetId);
        if (shown != null)
            views.reapply(shown.getContext(), shown);
    }
}
