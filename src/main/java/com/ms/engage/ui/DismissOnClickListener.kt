/*
 * Closes the given dialog on any click on the view this listener is attached to.
 */
package com.ms.engage.ui

import android.support.v7.app.AppCompatDialog
import android.view.View

internal class DismissOnClickListener(private val mDialog: AppCompatDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        mDialog.dismiss()
    }
}
