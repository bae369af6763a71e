/*
 * State dialog installed by bindStateField, whose country key is fixed when the picker is made
 * rather than read from the card at tap time. It turns the "code:name" entries of
 * EngageUtils.getStateData into sorted names and checks the current state text. A choice goes to
 * StateSelectPickerListener with the same key, and Clear goes to ClearStatePickerListener.
 */
package com.ms.engage.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ms.engage.StringResourceIds;
import com.ms.engage.R;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class StatePicker implements View.OnClickListener { final AddressEditFragment f; final String countryKey; final TreeNode item; final TextInputLayout state; StatePicker(AddressEditFragment f, String countryKey, TreeNode item, TextInputLayout state) { this.f = f; this.countryKey = countryKey; this.item = item; this.state = state; }
    /**
     * An empty key, as after a country was cleared, makes the tap do nothing.
     */
    @Override public void onClick(View v) { if (countryKey.isEmpty()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(f.getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(item.code); builder.setIcon(0); builder.setCancelable(true);
        String allStateData = EngageUtils.getStateData(countryKey);
        // No state data: a toast with the country's display name and no dialog.
        if (allStateData.isEmpty()) { ToastUtil.showToast(f.getContext(), f.getString(StringResourceIds.no_state_available, EngageUtils.getDisplayName(countryKey)), Toast.LENGTH_SHORT); return; }
        String stateData[] = new String[0]; if (!TextUtils.isEmpty(allStateData)) stateData = allStateData.split("\\|");
        String data[] = new String[stateData.length];
        for (int j = 0; j < stateData.length; j++) { if (!TextUtils.isEmpty(stateData[j]) && stateData[j].contains(":")) { String d[] = stateData[j].split(":"); data[j] = d[1]; } else { data[j] = ""; } }
        // Sorting the list sorts data as well, since Arrays.asList is backed by it; the rows and
        // indexOf share that order.
        List<String> list = Arrays.asList(data); Collections.sort(list); String dataListSorted[] = list.toArray(new String[list.size()]);
        int stateIndex = list.indexOf(state.getEditText().getText().toString().trim());
        builder.setNegativeButton(StringResourceIds.str_clear, new ClearStatePickerListener(this)); builder.setSingleChoiceItems(dataListSorted, stateIndex, new StateSelectPickerListener(this, dataListSorted)); AlertDialog dialog = builder.create(); dialog.show(); } }
