/*
 * Supplies the rows of the clear-after choice dialog: each call inflates a new row and shows the
 * name of the ClearAfter at that index in the array given to the constructor.
 */
package com.ms.engage.ui.status

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.model2.ClearAfter

class ClearAfterAdapter(private val context: Activity, private val clearAfterList: Array<ClearAfter>) : ArrayAdapter<ClearAfter>(context, R.layout.single_choice_layout, clearAfterList) {

    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View {
        val convertViewEl = LayoutInflater.from(context).inflate(R.layout.clear_after_item_layout, null, true)
        (convertViewEl as TextView).text = clearAfterList[i].name
        return convertViewEl
    }
}
