/*
 * Applies a state picked in CurrentStatePicker: shows the name and tags the field with the code
 * lookupStateCode finds for fragment.currentCountry, which the picker set on opening.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

class CurrentStateSelectListener implements DialogInterface.OnClickListener { final CurrentStatePicker picker; final String[] dataListSorted;
    CurrentStateSelectListener(CurrentStatePicker picker, String[] dataListSorted) { this.picker = picker; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String state_selected = dataListSorted[which]; picker.state.getEditText().setText(state_selected); picker.state.setTag(picker.fragment.lookupStateCode(picker.fragment.currentCountry, state_selected)); dialog.dismiss(); } }
