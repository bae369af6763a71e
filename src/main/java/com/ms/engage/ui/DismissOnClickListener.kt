package com.ms.engage.ui

import android.support.v7.app.AlertDialog
import android.view.View

internal class DismissOnClickListener(private val mDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        mDialog.dismiss()
    }
}
