/*
 * Opens a single-choice dialog of country names for the country field of a card built from an
 * existing group. Every value of EngageUtils.countryNames is listed in alphabetical order, and the
 * entry equal to the trimmed field text is checked. A choice goes to CountrySelectListener and
 * Clear goes to ClearCountryListener; both read this picker's fields to update the card.
 */
package com.ms.engage.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;

import com.ms.engage.StringResourceIds;
import com.ms.engage.R;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CountryPicker implements View.OnClickListener { final AddressEditFragment fragment; final TreeNode item; final TextInputLayout country; final CardView parentView; CountryPicker(AddressEditFragment fragment, TreeNode item, TextInputLayout country, CardView parentView) { this.fragment = fragment; this.item = item; this.country = country; this.parentView = parentView; }
    @Override public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(item.code); builder.setIcon(0); builder.setCancelable(true);
        List<String> list = new ArrayList<>(EngageUtils.countryNames.values()); Collections.sort(list);
        String dataListSorted[] = list.toArray(new String[list.size()]);
        // indexOf gives -1 when the text is not in the list, and the dialog then starts with no
        // row checked.
        int countryIndex = list.indexOf(country.getEditText().getText().toString().trim());
        builder.setNegativeButton(StringResourceIds.str_clear, new ClearCountryListener(this)); builder.setSingleChoiceItems(dataListSorted, countryIndex, new CountrySelectListener(this, dataListSorted)); AlertDialog dialog = builder.create(); dialog.show(); } }
