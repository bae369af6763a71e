/*
 * Applies a state picked in CountryStatePicker: shows the name and tags the field with the code
 * lookupStateCode finds for fragment.currentCountry.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

class StateSelectListener implements DialogInterface.OnClickListener { final CountryStatePicker h; final String[] dataListSorted;
    StateSelectListener(CountryStatePicker h, String[] dataListSorted) { this.h = h; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String state_selected = dataListSorted[which]; h.state.getEditText().setText(state_selected); h.state.setTag(h.fragment.lookupStateCode(h.fragment.currentCountry, state_selected)); dialog.dismiss(); } }
