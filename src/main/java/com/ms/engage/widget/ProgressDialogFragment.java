package com.ms.engage.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ms.engage.DrawableRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.StyleRes;

import compat.support.content.res.ResourceCompat;

public class ProgressDialogFragment extends DialogFragment {
    public ProgressDialog progressDialog;
    /**
     * Used only when the arguments hold no "indeterminate" entry; newInstance always stores one.
     */
    public static boolean defaultIndeterminate = false;

    public static ProgressDialogFragment newInstance(String message, boolean indeterminate, boolean contentAdjustable) {
        final Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("indeterminate", indeterminate);

        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.m(args);
        dialog.k(contentAdjustable);
        return dialog;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        h(true);
    }

    @Override
    public void d0() {
        if (progressDialog != null && D()) {
            // Drops the dialog's dismiss message so that dismissing the dialog during teardown
            // sends no Message.
            progressDialog.setDismissMessage(null);
        }
        super.d0();
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        // Create ProgressDialog instance
        final Bundle arguments = k();
        String message = arguments.getString("message", null);
        // With no string message, "message" is read as an int resource id. getInt gives 0 when the
        // key is absent or holds another type. The value goes to a(), and a null result falls back
        // to StringResourceIds.loading.
        if (message == null) {
            final int messageResourceId = arguments.getInt("message");
            message = a(messageResourceId);
            if (message == null) {
                message = a(StringResourceIds.loading);
            }
        }
        final boolean indeterminate = arguments.getBoolean("indeterminate", defaultIndeterminate);
        //Indeterminate drawable is handled different way for android lollipop
        if (android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
            progressDialog = new ProgressDialog(f(), StyleRes.customMaterialDialogNoTiitle);
        } else {
            progressDialog = new ProgressDialog(f());
            // Below Lollipop the custom progress drawable is set explicitly; on Lollipop+ the
            // dialog style supplies the look.
            progressDialog.setIndeterminateDrawable(ResourceCompat.getDrawable(f(), DrawableRes.progress));
        }
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        return progressDialog;
    }
}
