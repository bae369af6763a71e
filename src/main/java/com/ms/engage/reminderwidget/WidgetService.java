package com.ms.engage.reminderwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * The service behind the reminder widget's list: hands the list a WidgetRemoteViewsFactory that
 * reads the shared reminder items.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
