package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Request2;
import app.network.Response2;

/**
 * The bell's notification list: one NotificationListFragment2, showing the new notifications when
 * opened with the "unread" filter and all notifications otherwise. Responses and handler messages
 * go to the fragment, which passes what it does not handle back through handleBaseMessage.
 */
public class NotificationListView extends ActivityBase {

    private NotificationListFragment2 listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.notification_list_view);

        Toolbar toolbar = findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(this, toolbar);
        headerBar.setHeaderTitle(getString(StringResourceIds.str_notifications), this, true);

        listFragment = (NotificationListFragment2) getSupportFragmentManager().findFragmentById(ViewIds.fragment_content);
        if (listFragment == null) {
            listFragment = new NotificationListFragment2();
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_content, listFragment).commit();
        }
        // 1 = new notifications, 2 = all notifications
        listFragment.listType = "unread".equals(getIntent().getStringExtra("filter")) ? 1 : 2;
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        if (listFragment != null && listFragment.getView() != null) {
            return listFragment.handleResponse(request);
        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listFragment != null && listFragment.getView() != null) {
            listFragment.handleMessage(msg);
        } else {
            super.handleMessage(msg);
        }
    }

    /** The messages the list fragment leaves to the base screen. */
    public void handleBaseMessage(Message msg) {
        super.handleMessage(msg);
    }
}
