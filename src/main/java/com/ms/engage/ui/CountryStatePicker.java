/*
 * Builds the state list from EngageUtils.getStateData for the key of the country shown on the
 * card, a '|' separated list of "code:name" entries. Only the names are shown, sorted, with the
 * current state text checked. Picking one goes to StateSelectListener and Clear goes to
 * ClearStateListener. When the country has no state data, a toast names the country and no dialog
 * opens.
 */
package com.ms.engage.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ms.engage.StringResourceIds;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Opens the state list for a card built from an existing group. At tap time the country is read
 * from the card's country field, converted to a key and stored in fragment.currentCountry, which
 * StateSelectListener then uses for the code lookup.
 */
class CountryStatePicker implements View.OnClickListener { final AddressEditFragment fragment; final TreeNode item; final CardView parentView; final TextInputLayout state; CountryStatePicker(AddressEditFragment fragment, TreeNode item, CardView parentView, TextInputLayout state) { this.fragment = fragment; this.item = item; this.parentView = parentView; this.state = state; }
    @Override public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(item.code); builder.setIcon(0); builder.setCancelable(true);
        TextInputLayout country = parentView.findViewById(ViewIds.addr_country);
        String countryName = country.getEditText().getText().toString();
        fragment.currentCountry = EngageUtils.getKeyByName(countryName);
        String allStateData = EngageUtils.getStateData(fragment.currentCountry);
        // No state data: a toast names the country as shown and no dialog opens.
        if (allStateData.isEmpty()) { ToastUtil.showToast(fragment.getContext(), fragment.getString(StringResourceIds.no_state_available, countryName), Toast.LENGTH_SHORT); return; }
        String stateData[] = new String[0]; if (!TextUtils.isEmpty(allStateData)) stateData = allStateData.split("\\|");
        String data[] = new String[stateData.length];
        // Each entry yields the text between its first and second ':', so "A1:Alpha" gives
        // "Alpha"; an empty entry or one without ':' gives "".
        for (int j = 0; j < stateData.length; j++) { if (!TextUtils.isEmpty(stateData[j]) && stateData[j].contains(":")) { String d[] = stateData[j].split(":"); data[j] = d[1]; } else { data[j] = ""; } }
        // Arrays.asList is backed by data, so sorting the list sorts the array too; the dialog
        // rows and indexOf use the same sorted order.
        List<String> list = Arrays.asList(data); Collections.sort(list); String dataListSorted[] = list.toArray(new String[list.size()]);
        // -1 when the shown text is not among the names, leaving no row checked.
        int stateIndex = list.indexOf(state.getEditText().getText().toString().trim());
        builder.setNegativeButton(StringResourceIds.str_clear, new ClearStateListener(this)); builder.setSingleChoiceItems(dataListSorted, stateIndex, new StateSelectListener(this, dataListSorted)); AlertDialog dialog = builder.create(); dialog.show(); } }
