/*
 * Clear button of CountryStatePicker's dialog: empties the state text and sets its tag, the
 * submitted state code, to "".
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

class ClearStateListener implements DialogInterface.OnClickListener { final CountryStatePicker picker;
    ClearStateListener(CountryStatePicker picker) { this.picker = picker; }
    @Override public void onClick(DialogInterface dialog, int which) { picker.state.getEditText().setText(""); picker.state.setTag(""); } }
