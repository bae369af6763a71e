/*
 * Clear button of StatePicker's dialog: empties the state text and sets its tag, the submitted
 * state code, to "".
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

class ClearStatePickerListener implements DialogInterface.OnClickListener { final StatePicker picker;
    ClearStatePickerListener(StatePicker picker) { this.picker = picker; }
    @Override public void onClick(DialogInterface dialog, int which) { picker.state.getEditText().setText(""); picker.state.setTag(""); } }
