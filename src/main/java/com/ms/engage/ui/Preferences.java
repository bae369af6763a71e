package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Request2;
import app.network.Response2;

/**
 * The settings screen: it hosts PreferencesFragment under a header bar, whose progress indicator
 * the fragment shows while settings are saved. As a HomeScreen it can also start the app upgrade.
 */
public class Preferences extends HomeScreen {
    /** The header bar; PreferencesFragment shows and hides its progress. */
    public HeaderBarManager actionBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupMenuDrawer(R.layout.layout_with_simple_listview_only);
        actionBarHelper = new HeaderBarManager(this, (Toolbar) findViewById(ViewIds.header_bar));
        actionBarHelper.setHtmlTitle(getString(StringResourceIds.settings_str), this, true);
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().replace(ViewIds.content, new PreferencesFragment(), PreferencesFragment.TAG).commitAllowingStateLoss();
        }
    }

    /** The language change's answer (425) goes to the settings list that sent it, on the main thread. */
    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        android.app.Fragment list = getFragmentManager().findFragmentByTag(PreferencesFragment.TAG);
        if (request.requestType == 425 && list instanceof PreferencesFragment)
            handler.post(() -> ((PreferencesFragment) list).onSettingsResponse(request));
        return response;
    }
}
