/*
 * Clear button of CountryPicker's dialog: empties the country text, then has bindStateField reset
 * the card's state with no country, so the new state picker ignores taps.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

class ClearCountryListener implements DialogInterface.OnClickListener { final CountryPicker picker;
    ClearCountryListener(CountryPicker picker) { this.picker = picker; }
    @Override public void onClick(DialogInterface dialog, int which) { picker.country.getEditText().setText(""); picker.fragment.bindStateField("", picker.parentView); } }
