package com.ms.engage.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.ms.engage.StringResourceIds;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.EngageUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * State list for cards added with addAddress. At tap time the country is read from the country field
 * beside this state field on the same card and stored in fragment.currentCountry, which
 * CurrentStateSelectListener then uses for the code lookup. A country without state data opens an
 * empty list rather than a toast.
 */
class CurrentStatePicker implements View.OnClickListener { final AddressEditFragment fragment; final TreeNode item; final TextInputLayout state; CurrentStatePicker(AddressEditFragment fragment, TreeNode item, TextInputLayout state) { this.fragment = fragment; this.item = item; this.state = state; }
    @Override public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(item.code); builder.setIcon(0); builder.setCancelable(true);
        TextInputLayout country = ((View) state.getParent()).findViewById(ViewIds.addr_country); fragment.currentCountry = EngageUtils.getKeyByName(country.getEditText().getText().toString());
        String allStateData = EngageUtils.getStateData(fragment.currentCountry);
        String stateData[] = new String[0]; if (!TextUtils.isEmpty(allStateData)) stateData = allStateData.split("\\|");
        String data[] = new String[stateData.length];
        for (int j = 0; j < stateData.length; j++) { if (!TextUtils.isEmpty(stateData[j]) && stateData[j].contains(":")) { String d[] = stateData[j].split(":"); data[j] = d[1]; } else { data[j] = ""; } }
        List<String> list = Arrays.asList(data); Collections.sort(list); String dataListSorted[] = list.toArray(new String[list.size()]);
        int stateIndex = list.indexOf(state.getEditText().getText().toString().trim());
        builder.setNegativeButton(StringResourceIds.str_clear, new ClearCurrentStateListener(this));
        builder.setSingleChoiceItems(dataListSorted, stateIndex, new CurrentStateSelectListener(this, dataListSorted)); AlertDialog dialog = builder.create(); dialog.show(); } }
