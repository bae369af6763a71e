package com.ms.engage.ui;

import android.content.DialogInterface;

import com.ms.engage.utils.EngageUtils;

/**
 * Sets the fragment's current country to the picked key, rebuilds the state field for it, then
 * shows the name.
 */
class NewCountrySelectListener implements DialogInterface.OnClickListener { final NewCountryPicker h; final String[] dataListSorted;
    NewCountrySelectListener(NewCountryPicker h, String[] dataListSorted) { this.h = h; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String country_selected = dataListSorted[which]; h.f.currentCountry = EngageUtils.getKeyByName(country_selected); h.f.bindStateField(h.f.currentCountry, h.parentView); h.country.getEditText().setText(country_selected); dialog.dismiss(); } }
