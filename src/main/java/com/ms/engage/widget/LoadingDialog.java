package com.ms.engage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.ms.engage.R;

/**
 * A small modal wheel shown while contacts are fetched or files are shared; the share layout also
 * shows how far it got ("3/10").
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);
    }

    /** Shows "current/total" in the layout's message view. */
    public void setProgress(String current, String total) {
        TextView message = findViewById(R.id.message);
        if (message != null)
            message.setText(current + "/" + total);
    }
}
