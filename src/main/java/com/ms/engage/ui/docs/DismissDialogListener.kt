/*
 * Listener object that dismisses whichever dialog reports being dismissed.
 */
package com.ms.engage.ui.docs

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
