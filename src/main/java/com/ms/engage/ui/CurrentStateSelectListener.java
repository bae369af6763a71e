package com.ms.engage.ui;

import android.content.DialogInterface;

/**
 * Shows the picked name and stores its code, looked up under the fragment's current country.
 */
class CurrentStateSelectListener implements DialogInterface.OnClickListener { final CurrentStatePicker h; final String[] dataListSorted;
    CurrentStateSelectListener(CurrentStatePicker h, String[] dataListSorted) { this.h = h; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String state_selected = dataListSorted[which]; h.state.getEditText().setText(state_selected); h.state.setTag(h.f.lookupStateCode(h.f.currentCountry, state_selected)); dialog.dismiss(); } }
