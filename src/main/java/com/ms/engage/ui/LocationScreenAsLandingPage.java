/*
 * Variant of LocationScreen used as a landing page. One menu item id opens the company info screen
 * instead of getting the superclass handling, and findCachedView memoises view lookups by id in a
 * lazily built map.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.R;

import java.util.HashMap;

public final class LocationScreenAsLandingPage extends LocationScreen {
    private HashMap viewCache4;

    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts CompanyInfoActivity with request code 1, asking it to show its list, clearing
        // activities above it and sliding it up. Every other item goes to LocationScreen.
        if(item.getItemId() == 16908332) {
            isScreenChanged = true;
            Intent intent = new Intent(this, CompanyInfoActivity.class);
            intent.putExtra("from_side_navigation", false);
            intent.putExtra("showList", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            this.startActivityForResult(intent, 1);
            this.isActivityPerformed = true;
            this.overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View findCachedView(int id) {
        // The map is built on the first lookup. A missing view is stored as null and is looked up
        // again on the next call.
        if(this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }

        View view = (View)this.viewCache4.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache4.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
