package com.ms.engage.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short messages to the user. Callers pass a context that may already be gone (a weak
 * reference's get()) and may call from a worker thread, so a null context or empty text is
 * ignored and the toast is posted to the main thread.
 */
public class ToastUtil {

    private static Toast lastToast;

    public static void showToast(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message))
            return;
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (lastToast != null)
                    lastToast.cancel();
                lastToast = Toast.makeText(appContext, message, length);
                lastToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper())
            show.run();
        else
            new Handler(Looper.getMainLooper()).post(show);
    }

    public static void showToast(Context context, int messageRes, int duration) {
        if (context == null)
            return;
        showToast(context, context.getString(messageRes), duration);
    }

    public static void showToastRes(Context context, int messageRes, int duration) {
        showToast(context, messageRes, duration);
    }

    public static void show(Context context, CharSequence message, int duration) {
        showToast(context, message, duration);
    }

    public static void show(Context context, int messageRes, int duration) {
        showToast(context, messageRes, duration);
    }

    public static void showRes(Context context, int messageRes, int duration) {
        showToast(context, messageRes, duration);
    }
}
