package com.ms.engage.ui;

/**
 * The base activity under its other name: everything is in BaseActivity.
 */
public class ActivityBase extends BaseActivity {

    /**
     * Pull to refresh (or an upload finished) on a screen without its own refresh: the menu counts
     * are redrawn, and a screen that is a ResultCallback or RefreshCallback goes on down that
     * interface's chain as its default onRefresh would.
     */
    public void onRefresh() {
        refreshMenuData();
        if (this instanceof com.ms.engage.callback.ResultCallback) {
            ((com.ms.engage.callback.ResultCallback) this).onDataRefreshed();
        } else if (this instanceof com.ms.engage.callback.RefreshCallback) {
            ((com.ms.engage.callback.RefreshCallback) this).onCountChanged();
        }
    }
}
