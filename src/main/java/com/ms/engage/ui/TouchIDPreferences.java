/*
 * The header title depends on EngageApp.touchIdMode, and a login redirect check runs before any
 * layout is set. The settings content is a SecuritySettingsFragment put into ViewIds.content.
 * Leaving sets RESULT_OK only for launches flagged "fromBackground" and then plays a slide-right
 * exit.
 */
package com.ms.engage.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

/**
 * Settings screen that hosts SecuritySettingsFragment. Back and up both leave through
 * closeScreen.
 */
public class TouchIDPreferences extends ActivityBase implements View.OnClickListener {

    protected WeakReference<TouchIDPreferences> activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        // When this returns true, onCreate stops before any layout or fragment is set.
        if (EngageUtils.redirectToLoginIfNeeded(activityRef.get()))
            return;
        super.setContentView(R.layout.layout_with_simple_listview_only);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.header_bar);
        HeaderBarManager headerBarHelper = new HeaderBarManager(activityRef.get(), toolbar);
        headerBarHelper.setHtmlTitle((getResources().getString(StringResourceIds.settings_str)), activityRef.get(), true);

        // A touchIdMode of 1 selects the touch ID and PIN title; any other value selects the
        // set-passcode title. This replaces the settings title set just above through
        // setupToolbar.
        String settingsTitle = EngageApp.touchIdMode == 1 ? getResources().getString(StringResourceIds.touch_id_and_pin_str) : getResources().getString(StringResourceIds.str_set_passcode);
        EngageUtils.setupToolbar(headerBarHelper, settingsTitle, activityRef.get());
        EngageUtils.redirectToLoginIfNeeded(activityRef.get());

        if (getFragmentManager() != null) {
            // replace keeps a single fragment under the tag when the activity is recreated, and
            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            getFragmentManager().beginTransaction().replace(ViewIds.content, new SecuritySettingsFragment(), SecuritySettingsFragment.TAG).commitAllowingStateLoss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Set on every key press, before the key is checked.
        isExternalLaunch = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeScreen();
                // Returning true consumes back, so the default handling never runs and
                // closeScreen finishes instead.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeScreen() {
        // Only a launch with "fromBackground" set to true gets RESULT_OK; otherwise the result is
        // left untouched.
        if (getIntent() != null && getIntent().getBooleanExtra("fromBackground", false)) {
            setResult(RESULT_OK);
        }
        isExternalLaunch = true;
        finish();

        // The slide-right transition is applied right after finish, as the exit animation.
        EngageUiUtils.slideRightOut(activityRef.get());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            // refreshConnection runs only on KitKat and later, and only while the activity
            // reference is still alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (activityRef != null && activityRef.get() != null)
                    EngageUtils.refreshConnection(activityRef.get(), activityRef.get(), getNetworkCallback());
            }

            closeScreen();

        }
        return super.onOptionsItemSelected(item);
    }

}
