package com.ms.engage.ui;

import android.content.DialogInterface;

import com.ms.engage.utils.EngageUtils;

/**
 * Stores the picked country's key, rebuilds the state field for it with an empty state, then shows
 * the name.
 */
class CountrySelectListener implements DialogInterface.OnClickListener { final CountryPicker h; final String[] dataListSorted;
    CountrySelectListener(CountryPicker h, String[] dataListSorted) { this.h = h; this.dataListSorted = dataListSorted; }
    @Override public void onClick(DialogInterface dialog, int which) { String country_selected = dataListSorted[which]; h.f.currentCountry = EngageUtils.getKeyByName(country_selected); h.f.bindStateField(h.f.currentCountry, h.parentView); h.country.getEditText().setText(country_selected); dialog.dismiss(); } }
