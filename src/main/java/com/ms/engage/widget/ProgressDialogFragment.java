/*
 * Shows a ProgressDialog inside a fragment. newInstance stores the message and indeterminate flag
 * in the arguments and makes the dialog cancelable according to contentAdjustable. onCreate
 * retains the fragment across configuration changes. onCreateDialog builds the dialog from the
 * arguments, falling back to a resource message id and then to the loading string. onDestroyView
 * stops the retained dialog's dismiss message from being sent.
 */
package com.ms.engage.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;

import android.support.v4.content.ContextCompat;

public class ProgressDialogFragment extends DialogFragment {
    public ProgressDialog progressDialog;
    /**
     * Static, so shared by every instance. It applies only when the arguments lack an
     * indeterminate entry, which newInstance always writes.
     */
    public static boolean defaultIndeterminate = false;

    public static ProgressDialogFragment newInstance(String message, boolean indeterminate, boolean contentAdjustable) {
        final Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("indeterminate", indeterminate);

        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(args);
        dialog.setCancelable(contentAdjustable);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null && getRetainInstance()) {
            // Clearing the dismiss message keeps the dialog's dismissal from being reported while
            // the view is torn down on a retained fragment, as happens on a configuration change.
            progressDialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create ProgressDialog instance
        final Bundle arguments = getArguments();
        String message = arguments.getString("message", null);
        if (message == null) {
            // getInt returns 0 when the key is absent or not an int, and 0 is treated as no
            // resource.
            final int messageResourceId = arguments.getInt("message");
            message = messageResourceId != 0 ? getString(messageResourceId) : null;
            if (message == null) {
                message = getString(StringResourceIds.loading);
            }
        }
        final boolean indeterminate = arguments.getBoolean("indeterminate", defaultIndeterminate);
        //Indeterminate drawable is handled different way for android lollipop
        if (android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
            progressDialog = new ProgressDialog(getActivity(), R.style.customMaterialDialogNoTiitle);
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress));
        }
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        return progressDialog;
    }
}
