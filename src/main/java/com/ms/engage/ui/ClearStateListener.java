package com.ms.engage.ui;

import android.content.DialogInterface;

/**
 * Empties the state text and its code tag, so an empty code is sent.
 */
class ClearStateListener implements DialogInterface.OnClickListener { final CountryStatePicker h;
    ClearStateListener(CountryStatePicker h) { this.h = h; }
    @Override public void onClick(DialogInterface dialog, int which) { h.state.getEditText().setText(""); h.state.setTag(""); } }
