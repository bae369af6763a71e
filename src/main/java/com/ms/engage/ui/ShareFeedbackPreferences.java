/*
 * Screen that shows a ShareFeedbackFragment under a header bar titled from the
 * preference_share_feedback string. onCreate builds the header with no actions, calls the login
 * redirect helper, then puts the fragment into the content container. The back key, the home menu
 * item and a click on the title logo each set isExternalLaunch and finish the screen.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class ShareFeedbackPreferences extends ActivityBase {

	HeaderBarManager toolbarHelper;
	private WeakReference<ShareFeedbackPreferences> activityRef;

    /**
     * Shared exit path for back and home: isExternalLaunch is set before finish, so it is already
     * true while the activity winds down.
     */
    private void closeScreen() {
        isExternalLaunch=true;
        finish();
    }

	@Override
    public void onClick(View v) {
        int id = v.getId();

        // Set for every click, even when the clicked view is not the title logo and the screen
        // stays open.
        isExternalLaunch = true;
        if (id == ViewIds.activity_title_logo) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<ShareFeedbackPreferences>(this);
        setContentView(R.layout.layout_with_simple_listview_only);
        Toolbar myToolbar = (Toolbar) findViewById(ViewIds.header_bar);
        toolbarHelper= new HeaderBarManager(activityRef.get(),myToolbar);
        toolbarHelper.clearAllActions();
        toolbarHelper.setHtmlTitle(getResources().getString(StringResourceIds.preference_share_feedback), (android.support.v7.app.AppCompatActivity) activityRef.get(), true);
        EngageUtils.redirectToLoginIfNeeded(activityRef.get());

        if(getFragmentManager()!=null) {
            // replace rather than add, so any fragment already in the content container is swapped
            // out; the TAG lets the fragment be found later by tag.
            getFragmentManager().beginTransaction().replace(ViewIds.content, new ShareFeedbackFragment(), ShareFeedbackFragment.TAG).commit();
        }
    }

	/**
     *Restore application state onKeyDown condition.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches super; closeScreen sets isExternalLaunch
        // before finishing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            closeScreen();
        }
        // Returns true for every item, home or not, so no item falls through to super.
        return true;
    }
}
