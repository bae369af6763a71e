/*
 * Shared singleton dismiss listener that calls dismiss again on whichever dialog reports being
 * dismissed.
 */
package com.ms.engage.ui

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }
}
