/*
 * Company news used as the landing screen. The toolbar home button opens CompanyInfoActivity with
 * its list shown, clearing the activities above it, and every other menu item goes to
 * CompanyNewsScreen.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.view.MenuItem;

import com.ms.engage.R;

public class CompanyNewsScreenAsLandingPage extends CompanyNewsScreen
{
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            noTransition = true;
            Intent intent = new Intent(instanceRef.get(), CompanyInfoActivity.class);
            intent.putExtra("from_side_navigation",false);
            intent.putExtra("showList",true);
            // CLEAR_TOP reuses a CompanyInfoActivity already in the task and drops the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
            isExternalLaunch=true;
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
