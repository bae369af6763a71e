/*
 * Clear button of NewCountryPicker's dialog: empties the country text and resets the card's state
 * field with no country through bindStateField.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

class ClearNewCountryListener implements DialogInterface.OnClickListener { final NewCountryPicker picker;
    ClearNewCountryListener(NewCountryPicker picker) { this.picker = picker; }
    @Override public void onClick(DialogInterface dialog, int which) { picker.country.getEditText().setText(""); picker.fragment.bindStateField("", picker.parentView); } }
