package com.ms.engage.ui.trackers;

import com.ms.engage.ui.BaseWebView;

/**
 * One tracker (or one of its entries) shown in the web view. The base screen reads the extras the
 * callers send: "url" (the mobile page), "original_url" (the link as shared), "trackerId",
 * "trackerEntryId" and "FROM_LINK".
 */
public class TrackerDetailsWebView extends BaseWebView {

    /**
     * Whether this screen was opened on one entry of a tracker. A row link met while showing a
     * single entry is then not reloaded in place as the tracker's mobile page.
     */
    public boolean isOpenedOnEntry() {
        return trackerEntryId != null && !trackerEntryId.isEmpty()
                && getIntent() != null && getIntent().getBooleanExtra("FROM_LINK", false);
    }
}
