/*
 * Shows a help screen in one of two modes, chosen by the launching intent. By default it shows a
 * help image and hides the header bar. When the extras contain a "fromSSO" key, it shows a titled
 * header and a list of SAML provider names from an array resource. The back key, the home menu
 * item and taps on either logo all end the activity through restoreConfigSetting.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.ArrayRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Help extends BaseActivity implements MapResultCallback, View.OnClickListener {
    /**
     * Weak self-reference passed to the header manager and to the title setup.
     */
    private WeakReference<Help> activityRef;

    /**
     * Push data is ignored on this screen.
     */
    @Override
    public void onPushReceived(HashMap hashMap) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on either logo view closes the screen.
        if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
            restoreConfigSetting();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityRef = new WeakReference<>(this);
        setContentView(R.layout.help_layout);
        HeaderBarManager headerBarManager = new HeaderBarManager(this.activityRef.get(), (Toolbar) findViewById(ViewIds.headerBar));
        // Missing extras and extras without "fromSSO" both take the default path, and the early
        // return skips the list setup.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("fromSSO")) {
            findViewById(ViewIds.helpImage).setVisibility(View.VISIBLE);
            headerBarManager.getHeaderBar().hide();
            return;
        }
        // Opened from single sign-on: show the list of SAML providers instead of the help image
        findViewById(ViewIds.helpImage).setVisibility(View.GONE);
        headerBarManager.showTitle(getString(StringResourceIds.saml_provider_str), this.activityRef.get(), true);
        findViewById(ViewIds.container).setBackgroundResource(ColorResources.about_color);
        ListView listView = (ListView) findViewById(ViewIds.samlList);
        // Each array entry becomes one row, using the platform's simple list layout and its text1
        // view.
        listView.setAdapter(new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, android.R.id.text1, getResources().getStringArray(ArrayRes.saml_list)));
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is back; finish is called and the event still goes to the base class.
        if (keyCode == 4) {
            restoreConfigSetting();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only finishes the activity; every exit path on this screen goes through it.
     */
    private void restoreConfigSetting() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d("Help", "onStop");
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            restoreConfigSetting();
        }
        // Every item is reported as handled, not only home.
        return true;
    }
}
