/*
 * Applies a state picked in StatePicker: shows the name and tags the field with the code looked up
 * under the picker's own country key.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

class StateSelectPickerListener implements DialogInterface.OnClickListener { final StatePicker h; final String[] dataListSorted;
    StateSelectPickerListener(StatePicker h, String[] dataListSorted) { this.h = h; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String state_selected = dataListSorted[which]; h.state.getEditText().setText(state_selected); h.state.setTag(h.f.lookupStateCode(h.countryKey, state_selected)); dialog.dismiss(); } }
