/*
 * Country dialog for the country field of a card added by addAddress. It lists the sorted values
 * of EngageUtils.countryNames and checks the entry equal to the trimmed field text. A choice goes
 * to NewCountrySelectListener, which redraws the card's state field through bindStateField, and
 * Clear goes to ClearNewCountryListener.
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

class NewCountryPicker implements View.OnClickListener { final AddressEditFragment fragment; final TreeNode item; final TextInputLayout country; final CardView parentView; NewCountryPicker(AddressEditFragment fragment, TreeNode item, TextInputLayout country, CardView parentView) { this.fragment = fragment; this.item = item; this.country = country; this.parentView = parentView; }
    @Override public void onClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(item.code); builder.setIcon(0); builder.setCancelable(true);
        // Sorting a copy of the map's values gives an alphabetical list whatever the map's own
        // order.
        List<String> list = new ArrayList<>(EngageUtils.countryNames.values()); Collections.sort(list);
        String dataListSorted[] = list.toArray(new String[list.size()]);
        // -1 when the text is not among the names, leaving no row checked.
        int countryIndex = list.indexOf(country.getEditText().getText().toString().trim());
        builder.setNegativeButton(StringResourceIds.str_clear, new ClearNewCountryListener(this)); builder.setSingleChoiceItems(dataListSorted, countryIndex, new NewCountrySelectListener(this, dataListSorted)); AlertDialog dialog = builder.create(); dialog.show(); } }
