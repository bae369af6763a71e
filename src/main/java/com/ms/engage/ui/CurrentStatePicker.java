package com.ms.engage.ui;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.b;
import android.text.TextUtils;
import android.view.View;

import com.ms.engage.StringResourceIds;
import com.ms.engage.StyleRes;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.EngageUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * State list for cards added with addAddress. At tap time it reads f.currentCountry, the last
 * country set anywhere in the fragment. A country without state data opens an empty list rather
 * than a toast.
 */
class CurrentStatePicker implements View.OnClickListener { final AddressEditFragment f; final TreeNode item; final TextInputLayout state; CurrentStatePicker(AddressEditFragment f, TreeNode item, TextInputLayout state) { this.f = f; this.item = item; this.state = state; }
    @Override public void onClick(View v) {
        b.a builder = new b.a(f.m(), StyleRes.AppCompatAlertDialogStyle);
        builder.b(item.code); builder.a(0); builder.a(true);
        String allStateData = EngageUtils.getStateData(f.currentCountry);
        String stateData[] = new String[0]; if (!TextUtils.isEmpty(allStateData)) stateData = allStateData.split("\\|");
        String data[] = new String[stateData.length];
        for (int j = 0; j < stateData.length; j++) { if (!TextUtils.isEmpty(stateData[j]) && stateData[j].contains(":")) { String d[] = stateData[j].split(":"); data[j] = d[1]; } else { data[j] = ""; } }
        List<String> list = Arrays.asList(data); Collections.sort(list); String dataListSorted[] = list.toArray(new String[list.size()]);
        int stateIndex = list.indexOf(state.getEditText().getText().toString().trim());
        builder.a(StringResourceIds.str_clear, new ClearCurrentStateListener(this));
        builder.a(dataListSorted, stateIndex, new CurrentStateSelectListener(this, dataListSorted)); b dialog = builder.a(); dialog.show(); } }
