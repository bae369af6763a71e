package com.ms.engage.ui;

import android.content.DialogInterface;

/**
 * Empties the state text and its code tag, so an empty code is sent.
 */
class ClearStatePickerListener implements DialogInterface.OnClickListener { final StatePicker h;
    ClearStatePickerListener(StatePicker h) { this.h = h; }
    @Override public void onClick(DialogInterface dialog, int which) { h.state.getEditText().setText(""); h.state.setTag(""); } }
