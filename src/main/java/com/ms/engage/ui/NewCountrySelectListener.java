/*
 * Applies a country picked in NewCountryPicker: stores the key getKeyByName gives in
 * fragment.currentCountry, rebinds the card's state field to that key with bindStateField, shows
 * the name and closes the dialog.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;

import com.ms.engage.utils.EngageUtils;

class NewCountrySelectListener implements DialogInterface.OnClickListener { final NewCountryPicker picker; final String[] dataListSorted;
    NewCountrySelectListener(NewCountryPicker picker, String[] dataListSorted) { this.picker = picker; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String country_selected = dataListSorted[which]; picker.fragment.currentCountry = EngageUtils.getKeyByName(country_selected); picker.fragment.bindStateField(picker.fragment.currentCountry, picker.parentView); picker.country.getEditText().setText(country_selected); dialog.dismiss(); } }
