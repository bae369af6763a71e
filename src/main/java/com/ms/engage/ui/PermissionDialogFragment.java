/*
 * Shows a permission-explanation dialog with a caller-supplied message, a settings button and a
 * not-now button. The settings button dismisses the dialog and opens the app's system details
 * screen. The not-now button runs the caller's listener. onStart reads the mode, message and
 * listener, so setMode, setMessage and setNotNowListener must be called before the dialog starts.
 * Mode 1 shows camera and folder icons with the pulse, 2 a folder, 3 microphone and folder with
 * the pulse, 4 a phone icon, and any other value shows no icon.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.widget.TextAwesome;

import java.util.HashMap;

public final class PermissionDialogFragment extends DialogFragment {

    private int mode;
    private String message = "";
    private HashMap viewCache;
    private View.OnClickListener notNowListener;

    /**
     * Does nothing when the fragment has no activity.
     */
    private void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI selects this app's own page in the system application-details
        // settings.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout alone define the dialog's
        // visible shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.permision_dialog, container, false);
    }

    /**
     * Adds the fragment through a manual transaction; with a null manager nothing is added.
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        try {
            FragmentTransaction ft = null;
            if (manager != null) {
                ft = manager.beginTransaction();
            }

            if (ft != null) {
                ft.add(this, tag);
            }

            if (ft != null) {
                ft.commit();
            }
        } catch (IllegalStateException e) {
            // state already saved, the dialog is not shown
        }
    }

    public final void setNotNowListener(View.OnClickListener listener) {
        this.notNowListener = listener;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Looks views up once per id and caches them; before the view exists it returns null and
     * caches nothing.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatButton)this.findCachedView(ViewIds.setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionDialogFragment.this.getDialog().dismiss();
                PermissionDialogFragment fragment = PermissionDialogFragment.this;
                launchSettings(fragment, fragment.getActivity());
            }
        });
        TextView textView = (TextView)this.findCachedView(ViewIds.message_txt);
        textView.setText((CharSequence)this.message);
        ((AppCompatButton)this.findCachedView(ViewIds.not_now)).setOnClickListener(this.notNowListener);
        // All three indicators are hidden first, so each mode shows only its own icons, even when
        // onStart runs again.
        textView = (TextAwesome)this.findCachedView(ViewIds.icon1);
        textView.setVisibility(View.GONE);
        textView = (TextAwesome)this.findCachedView(ViewIds.icon2);
        textView.setVisibility(View.GONE);
        textView = (TextView)this.findCachedView(ViewIds.pulse);
        textView.setVisibility(View.GONE);
        // Example: mode 2 sets icon1 to the folder and shows only that icon, leaving icon2 and the
        // pulse hidden.
        switch(this.mode) {
            case 1:
                ((TextAwesome)this.findCachedView(ViewIds.icon1)).setText(StringResourceIds.fa_camera);
                ((TextAwesome)this.findCachedView(ViewIds.icon2)).setText(StringResourceIds.fa_folder);
                TextAwesome cameraIcon = (TextAwesome)this.findCachedView(ViewIds.icon1);
                cameraIcon.setVisibility(View.VISIBLE);
                cameraIcon = (TextAwesome)this.findCachedView(ViewIds.icon2);
                cameraIcon.setVisibility(View.VISIBLE);
                TextView cameraPulse = (TextView)this.findCachedView(ViewIds.pulse);
                cameraPulse.setVisibility(View.VISIBLE);
                break;
            case 2:
                ((TextAwesome)this.findCachedView(ViewIds.icon1)).setText(StringResourceIds.fa_folder);
                TextAwesome icon = (TextAwesome)this.findCachedView(ViewIds.icon1);
                icon.setVisibility(View.VISIBLE);
                break;
            case 3:
                ((TextAwesome)this.findCachedView(ViewIds.icon1)).setText(StringResourceIds.fa_microphone);
                ((TextAwesome)this.findCachedView(ViewIds.icon2)).setText(StringResourceIds.fa_folder);
                TextAwesome microphoneIcon = (TextAwesome)this.findCachedView(ViewIds.icon1);
                microphoneIcon.setVisibility(View.VISIBLE);
                microphoneIcon = (TextAwesome)this.findCachedView(ViewIds.icon2);
                microphoneIcon.setVisibility(View.VISIBLE);
                TextView microphonePulse = (TextView)this.findCachedView(ViewIds.pulse);
                microphonePulse.setVisibility(View.VISIBLE);
                break;
            case 4:
                ((TextAwesome)this.findCachedView(ViewIds.icon1)).setText(StringResourceIds.fa_phone_square);
                icon = (TextAwesome)this.findCachedView(ViewIds.icon1);
                icon.setVisibility(View.VISIBLE);
        }

    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
            return;
        }
    }

    /**
     * Static entry point used by the settings click handler to reach the private openAppSettings.
     */
    public static final void launchSettings(PermissionDialogFragment fragment, Activity activity) {
        fragment.openAppSettings(activity);
    }
}
