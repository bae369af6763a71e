/*
 * Opens a tapped reminder. A non-empty link is handed to DeepLinkHandler and the activity finishes
 * at once; otherwise a dialog shows the reminder text, and the activity finishes when the dialog
 * is dismissed. The window is transparent and has no title, so only the dialog or the linked
 * screen is seen.
 */
package com.ms.engage.reminderwidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.ms.engage.StringResourceIds;
import com.ms.engage.R;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.NavigationWidgets.TransparentDrawable;

import java.lang.ref.WeakReference;

public class ReminderRowActivity extends HomeScreen {
    /**
     * Static weak reference to the latest instance; showReminderDialog uses it as the dialog
     * context, and because it is weak it does not keep a finished activity alive.
     */
    public static WeakReference<ReminderRowActivity> instanceRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        instanceRef = new WeakReference<ReminderRowActivity>(ReminderRowActivity.this);
        getWindow().setBackgroundDrawable(new TransparentDrawable(0));

        String mlink = getIntent().getStringExtra("com.ms.engage.REMINDER_MLINK");
        String source_id = getIntent().getStringExtra("com.ms.engage.REMINDER_SOURCEID");
        String source_actual = getIntent().getStringExtra(("com.ms.engage.REMINDER_SOURCE"));
        String source_text = getIntent().getStringExtra("com.ms.engage.REMINDER_SHORT_NOTE");
        // a reminder with no short note shows what it reminds of, as its notification does
        if (TextUtils.isEmpty(source_text))
            source_text = getIntent().getStringExtra("com.ms.engage.REMINDER_SOURCE_TEXT");
        String source_feed_id = getIntent().getStringExtra("com.ms.engage.REMINDER_SOURCE_FEED_ID");
        Log.d("ReminderWidget", "ReminderRowActivity---mlink::" + mlink + "::" + source_id + "::" + source_actual + "::" + source_feed_id);
        // The link is trimmed before parsing, since Uri.parse would otherwise keep surrounding
        // spaces as part of the URI.
        if (mlink != null && (!TextUtils.isEmpty(mlink))) {
            Intent internallinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mlink.trim()));
            DeepLinkHandler link = new DeepLinkHandler(this, internallinkIntent);
            link.handleLink();
            finish();
        } else

        {
            showReminderDialog(source_text);
        }
    }

    /**
     * OK, back, and a touch outside the dialog all end in finish(), so the activity does not
     * remain as an empty transparent screen after the dialog closes.
     */
    private void showReminderDialog(String msg) {
        String message = msg;
        new AlertDialog.Builder(instanceRef.get(), R.style.customMaterialDialogNoTiitle)
                .setTitle(String.format(getString(StringResourceIds.reminder_list_title), getString(StringResourceIds.app_name)))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show().setCanceledOnTouchOutside(true);
    }

}
