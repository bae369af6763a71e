/*
 * Builds and shows a cancelable message dialog whose single OK button only dismisses it, and keeps
 * the last dialog so callers can reach it through getDialog.
 */
package com.ms.engage.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** A plain dialog telling the user what went wrong, with an OK button. */
public class ErrorDialog {

    private final Context context;
    private AlertDialog dialog;

    public ErrorDialog(Context context) {
        this.context = context;
    }

    public void showError(Context ctx, String message) {
        // The context passed to the call wins; the constructor's context is only the fallback for
        // null.
        Context target = ctx != null ? ctx : context;
        dialog = new AlertDialog.Builder(target)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
