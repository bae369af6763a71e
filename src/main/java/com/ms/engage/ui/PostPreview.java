/*
 * Builds a static preview under a header bar, shows or hides two markers from boolean extras, and
 * closes on the home action.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.HeaderBarManager;

/**
 * Shows how a post will look in the post list with the settings picked in the blog settings:
 * the announcement banner when AppConstants.announcementType is set, the must-read mark when
 * AppConstants.mustReadKey is set.
 */
public class PostPreview extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_preview);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(this, toolbar);
        headerBar.setHtmlTitle(getString(R.string.title_activity_post_preview), this, true);

        Bundle extras = getIntent().getExtras();
        // Missing extras count as false, so both markers stay hidden.
        boolean announcement = extras != null && extras.getBoolean(AppConstants.announcementType, false);
        boolean mustRead = extras != null && extras.getBoolean(AppConstants.mustReadKey, false);
        findViewById(ViewIds.announcement_txt).setVisibility(announcement ? View.VISIBLE : View.GONE);
        TextView mustReadLabel = (TextView) findViewById(ViewIds.must_read);
        // The must-read text's placeholder is filled with an empty string, so the label shows the
        // phrase with nothing inserted.
        mustReadLabel.setText(String.format(getString(R.string.str_must_read_post), ""));
        mustReadLabel.setVisibility(mustRead ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // isExternalLaunch is set before finish; any other menu item goes to the base class.
            isExternalLaunch = true;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
