package com.ms.engage.ui;

import android.content.DialogInterface;

/**
 * Clears the country and rebinds the state with an empty key, which disables its picker.
 */
class ClearNewCountryListener implements DialogInterface.OnClickListener { final NewCountryPicker h;
    ClearNewCountryListener(NewCountryPicker h) { this.h = h; }
    @Override public void onClick(DialogInterface dialog, int which) { h.country.getEditText().setText(""); h.f.bindStateField("", h.parentView); } }
