/*
 * Closes whichever dialog it is attached to when any button is pressed.
 */
package com.ms.engage.ui

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
