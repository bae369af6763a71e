/*
 * Shared click listener that dismisses the dialog on any button press.
 */
package com.ms.engage.ui.docs

import android.content.DialogInterface

object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
