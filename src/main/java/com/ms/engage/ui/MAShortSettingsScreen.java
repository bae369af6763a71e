/*
 * Shows the short settings screen: it titles the header, reads the "uName" and "domainName" extras
 * into public fields, and places ShortSettingsFragment in the content container under its tag.
 * Header-logo taps, the back key and the toolbar home item all close through restoreConfigSetting,
 * which finishes with a slide-out-to-bottom animation. Permission results with request code 1000
 * are forwarded to the fragment found by that tag.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.AnimationIds;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

public class MAShortSettingsScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Empty unless the launch intent carries "uName".
     */
    public String userName = "";
    public String domainName = "";
    private WeakReference<MAShortSettingsScreen> weakSelf;

    private void restoreConfigSetting() {
        // Set before finish, as the deep-link chooser also does; no enter animation is used, only
        // the slide-out.
        isExternalLaunch = true;
        finish();
        overridePendingTransition(0, AnimationIds.slide_out_to_bottom);
    }


    @Override
    public void onClick(View v){
        int id = v.getId();
        // Both logo views close the screen the same way.
        if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
            restoreConfigSetting();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        weakSelf = new WeakReference<>(this);
        setContentView(R.layout.layout_with_simple_listview_only);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.header_bar);
        HeaderBarManager headerBarManager = new HeaderBarManager(weakSelf.get(), toolbar);
        headerBarManager.setHtmlTitle(getResources().getString(StringResourceIds.settings_str),
                weakSelf.get(), true);

        EngageUtils.redirectToLoginIfNeeded(weakSelf.get());

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Missing keys fall back to "" rather than null.
            userName = extras.getString("uName", "");
            domainName = extras.getString("domainName", "");
        }


        // The fragment is added under ShortSettingsFragment.TAG so the permission callback below
        // can find it again.
        if(null != getFragmentManager()){
            // Display the fragment as the main content.
            getFragmentManager().beginTransaction()
                    .replace(ViewIds.content, new ShortSettingsFragment(), ShortSettingsFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent){
        // 4 is KeyEvent.KEYCODE_BACK; the event is still passed to super after the screen starts
        // finishing.
        if (paramInt == 4) {
            restoreConfigSetting();
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            restoreConfigSetting();
            return true;
        }
        // Every menu item is reported as handled, though only home does anything.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only request code 1000 is forwarded, and only when the fragment is attached under its
        // tag.
        if(requestCode == 1000 && getFragmentManager().findFragmentByTag(ShortSettingsFragment.TAG) != null){
            ((ShortSettingsFragment)getFragmentManager().findFragmentByTag(ShortSettingsFragment.TAG)).onRequestPermissionsResult(requestCode, permissions,grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
    }
}
