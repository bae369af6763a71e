package com.ms.engage.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.EngageApp;

/**
 * The in-app banner for a push message that arrives while the app is in front: the sender's name
 * and the text at the top of the current screen for a while; a tap opens the message.
 */
public class NotificationToaster {

    public static final NotificationToaster instance = new NotificationToaster();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow current;

    private NotificationToaster() {
    }

    /**
     * Shows the banner for durationMs. userPhoto is the sender's picture address (the banner
     * shows the name only); withSound and wakeScreen keep the banner on while the screen is on.
     */
    public void show(final String text, final Intent intent, final String userPhoto, final String userName,
                     final boolean withSound, final long durationMs, final boolean wakeScreen) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNow(text, intent, userName, durationMs, wakeScreen);
            }
        });
    }

    private void showNow(String text, final Intent intent, String userName, long durationMs, boolean keepScreenOn) {
        final Activity activity = EngageApp.currentActivity != null ? (Activity) EngageApp.currentActivity.get() : null;
        String message = TextUtils.isEmpty(userName) || "null".equals(userName) ? text : userName + ": " + text;
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            Context context = EngageApp.instance != null ? EngageApp.instance.get() : null;
            ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
            return;
        }
        dismiss();
        TextView banner = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);
        banner.setBackgroundColor(0xEE333333);
        banner.setTextColor(Color.WHITE);
        banner.setMaxLines(3);
        banner.setText(message);
        banner.setKeepScreenOn(keepScreenOn);
        final PopupWindow popup = new PopupWindow(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (intent != null)
                    activity.startActivity(intent);
            }
        });
        View anchor = activity.getWindow().getDecorView();
        try {
            popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        } catch (RuntimeException e) {
            ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);
            return;
        }
        current = popup;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current == popup)
                    dismiss();
            }
        }, durationMs > 0 ? durationMs : 5000L);
    }

    private void dismiss() {
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (RuntimeException ignored) {
                // the screen is already gone
            }
        }
        current = null;
    }
}
