/*
 * Applies a country picked in CountryPicker: stores its key from getKeyByName in
 * fragment.currentCountry, resets the card's state field for that key through bindStateField,
 * shows the name and closes the dialog.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

import com.ms.engage.utils.EngageUtils;

class CountrySelectListener implements DialogInterface.OnClickListener { final CountryPicker picker; final String[] dataListSorted;
    CountrySelectListener(CountryPicker picker, String[] dataListSorted) { this.picker = picker; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String country_selected = dataListSorted[which]; picker.fragment.currentCountry = EngageUtils.getKeyByName(country_selected); picker.fragment.bindStateField(picker.fragment.currentCountry, picker.parentView); picker.country.getEditText().setText(country_selected); dialog.dismiss(); } }
