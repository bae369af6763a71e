/*
 * Landing-page variant of the page detail screen that always shows the compose button and changes
 * its header depending on whether the search box holds text. With an empty search it hides the
 * company-info toggle and shows a clickable notification icon; otherwise it shows the toggle. Back
 * clears a non-empty search, and getTabIcon caches view lookups by id.
 */
package com.ms.engage.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUtils;

import java.util.HashMap;

public final class NewReaderPostDetailActivityAsLandingPage extends PageDetailActivity {
    private HashMap viewCache5;

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back with text in the search box clears it first; in both cases the base class still
        // handles the key.
        if (i != 4 || getFilterText().length() <= 0) {
            return super.onKeyDown(i, keyEvent);
        }
        EngageUtils.clearSearchText(getSearchView());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        View findViewById = findViewById(ViewIds.compose_btn);
        findViewById.setVisibility(View.VISIBLE);
        showComposeButton();
        if (getFilterText() == null || getFilterText().length() <= 0) {
            showCompanyInfoToggle(false);
            LinearLayout linearLayout = (LinearLayout) getHeaderView().findViewById(ViewIds.notificationIcon);
            linearLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) getHeaderView().findViewById(ViewIds.notificationIcon)).setOnClickListener(this);
            updateNotificationIcon();
            return;
        }
        showCompanyInfoToggle(true);
    }

    /** The search box of the landing page, when its layout has one. */
    private EditText getSearchView() {
        return (EditText) findViewById(ViewIds.filter_edit_text);
    }

    /** The text typed in the search box; empty without one. */
    private String getFilterText() {
        EditText searchView = getSearchView();
        return searchView != null ? searchView.getText().toString() : "";
    }

    // Looks up views by id, caching each result.
    public View getTabIcon(int i) {
        // The cache is created on first use; a missing view is stored as null and searched again
        // on the next call, because a null entry is not treated as a hit.
        if (this.viewCache5 == null) {
            this.viewCache5 = new HashMap();
        }
        View view = (View) this.viewCache5.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache5.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
