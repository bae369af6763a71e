/*
 * Takes the page address from the broadcast intent's data, puts it on the clipboard as plain text
 * labelled "link", and confirms with a toast. An intent without data does nothing.
 */
package com.ms.engage.widget.shared;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.widget.ToastUtil;

/** The "Copy link" item of a Custom Tab's menu: puts the page's address on the clipboard. */
public class CustomTabsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getDataString();
        if (url == null)
            return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service means no copy and no toast.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
            ToastUtil.showToast(context, R.string.copy_to_clipboard, Toast.LENGTH_SHORT);
        }
    }
}
