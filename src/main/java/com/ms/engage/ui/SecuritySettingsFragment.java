/*
 * Preference screen for the app's passcode lock and Touch ID, with a change-passcode entry.
 * onPreferenceChange always returns false, so checkbox changes are never applied directly. Instead
 * it launches a passcode screen for a result or writes the Touch ID flag, and
 * updatePreferenceState then redraws the rows from the fields pinRequired, passcodeLock and
 * touchIdSet. onActivityResult writes the outcome of those screens and of the system settings page
 * back to two SharedPreferences files. Dialogs send the user to set a passcode before Touch ID, or
 * to system settings when the fingerprint check fails.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.XmlRes;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomPreference;
import com.ms.engage.widget.CustomPreferenceSecurity;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class SecuritySettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Static weak handle to the current instance, used as the preferences' listener so the static
     * field does not keep a closed fragment alive.
     */
    private static WeakReference<SecuritySettingsFragment> instanceRef;
    public static final String TAG = SecuritySettingsFragment.class.getSimpleName();
    private CheckBoxPreference touchIdPref, passcodePref;
    private CustomPreferenceSecurity pinHintPref;
    private CustomPreference changePasscodePref;
    private PreferenceCategory passcodeCategory, touchIdCategory;
    /**
     * passcodeLock mirrors passcode_lock and touchIdSet mirrors isTouchIDSet in the security
     * prefs; the fields are updated alongside each write.
     */
    private boolean passcodeLock, touchIdSet;
    private PreferenceScreen screen;
    private TouchIDPreferences activity;
    SharedPreferences touchIdPrefs, pinPrefs;
    /**
     * Read once in onCreate from pin_required and not refreshed afterwards.
     */
    boolean pinRequired;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys looked up below must exist in touch_id_preferences, since each found preference
        // is cast and used without a null check.
        addPreferencesFromResource(XmlRes.touch_id_preferences);
        instanceRef = new WeakReference<SecuritySettingsFragment>(
                SecuritySettingsFragment.this);
        // getHostActivity also fills the activity field here, so the fingerprint check below
        // already has a host.
        pinPrefs = getHostActivity().getSharedPreferences(AppConstants.pinPrefsName,
                Context.MODE_PRIVATE);
        pinRequired = pinPrefs.getBoolean("pin_required", false);
        touchIdPrefs = getHostActivity().getSharedPreferences(AppConstants.securityPrefsName,
                Context.MODE_PRIVATE);
        touchIdSet = touchIdPrefs.getBoolean("isTouchIDSet",
                false);
        passcodeLock = touchIdPrefs.getBoolean("passcode_lock", false);
        passcodePref = (CheckBoxPreference) getPreferenceScreen()
                .findPreference("set_passcode");
        passcodePref.setOnPreferenceChangeListener(instanceRef
                .get());
        touchIdPref = (CheckBoxPreference) getPreferenceScreen()
                .findPreference("set_touch_id");
        touchIdPref.setOnPreferenceChangeListener(instanceRef
                .get());
        // When canUseFingerprint is false, Touch ID shows as off even if stored as set; the stored
        // flag is left unchanged.
        if (!EngageUtils.canUseFingerprint(activity)) {
            touchIdSet = false;
        }
        changePasscodePref = (CustomPreference) getPreferenceScreen().findPreference("change_passcode");
        changePasscodePref.setOnPreferenceClickListener(instanceRef
                .get());
        pinHintPref = (CustomPreferenceSecurity) getPreferenceScreen().findPreference("pin_hint");
        pinHintPref.setEnabledState(false);
        pinHintPref.setSummary(String.format(getString(StringResourceIds.str_set_4_digit_pin), getString(StringResourceIds.app_name)));
        touchIdPref.setSummary(String.format(getString(StringResourceIds.str_touch_id_pin), getString(StringResourceIds.app_name)));
        passcodeCategory = (PreferenceCategory) getPreferenceScreen().findPreference("set_passcode_category");
        screen = getPreferenceScreen();
        touchIdCategory = (PreferenceCategory) getPreferenceScreen().findPreference("touch_id");
        activity = getHostActivity();
        // Must run after all preference and category fields are found, since it changes them.
        updatePreferenceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_with_simple_listview_only,
                container, false);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Always returns false, so the framework never flips a checkbox. The passcode box keeps
        // its old state until onActivityResult redraws it, and the Touch ID box is redrawn by
        // updatePreferenceState in every branch below.
        int requestCode = 0;
        if (preference.compareTo(passcodePref) == 0) {
            boolean checked = (boolean) newValue;
            Intent intent = null;
            // Turning the lock on opens setup under request 200. Turning it off opens the passcode
            // entry screen with the Turn_Off_Pin action under request 400, brought to the front if
            // it is already running.
            if (checked) {
                intent = new Intent(getHostActivity(), SetPasscodeScreen.class);
                getHostActivity().isExternalLaunch = true;
                intent.putExtra("extraInfo", 1);
                requestCode = 200;
            } else {
                getHostActivity().isExternalLaunch = true;
                intent = new Intent(getHostActivity(),
                        PasscodeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setAction("Turn_Off_Pin");
                requestCode = 400;
            }
            startActivityForResult(intent, requestCode);
        } else if (preference.compareTo(touchIdPref) == 0) {
            boolean checked = (boolean) newValue;
            if (checked) {
                // Both lock branches need canUseFingerprint to pass, or a dialog offers system
                // settings. With no lock at all, a dialog asks for a passcode first. Each refusal
                // redraws the row and rejects the change.
                if (pinRequired && passcodeLock) {
                    if (!EngageUtils.canUseFingerprint(this.activity)) {
                        showTouchIdDialog();
                        updatePreferenceState();
                        return false;
                    }
                } else if (passcodeLock) {
                    if (!EngageUtils.canUseFingerprint(this.activity)) {
                        showTouchIdDialog();
                        updatePreferenceState();
                        return false;
                    }
                } else if (!passcodeLock) {
                    showPasscodeDialog();
                    updatePreferenceState();
                    return false;
                }
                touchIdSet = true;
                // Written with commit, so the flag is stored before the toast shows.
                SharedPreferences.Editor touchIdPrefsEditor = touchIdPrefs.edit();
                touchIdPrefsEditor.putBoolean("isTouchIDSet", true);
                touchIdPrefsEditor.commit();

                ToastUtil.showToast(this.activity, getString(StringResourceIds.str_touch_id_set), Toast.LENGTH_SHORT);
            } else {
                // The condition reduces to !passcodeLock: turning Touch ID off is refused when no
                // passcode lock is on.
                if (!(pinRequired && passcodeLock) && !passcodeLock) {
                    updatePreferenceState();
                    return false;
                }
                touchIdSet = false;
                SharedPreferences.Editor touchIdPrefsEditor = touchIdPrefs.edit();
                touchIdPrefsEditor.putBoolean("isTouchIDSet", false);
                touchIdPrefsEditor.commit();

                ToastUtil.showToast(this.activity, getString(StringResourceIds.str_touch_id_removed), Toast.LENGTH_SHORT);
            }
            updatePreferenceState();
        }
        return false;
    }

    /**
     * Three states. Lock on and required: the passcode box is checked and disabled. Lock off: it
     * is unchecked and change-passcode is removed. Lock on but not required: it is checked,
     * enabled, and change-passcode is added back. In each state the Touch ID box follows
     * touchIdSet when EngageApp.touchIdSupport is 1; otherwise the whole Touch ID category is
     * removed.
     */
    private void updatePreferenceState() {
        if (pinRequired && passcodeLock) {
            passcodePref.setChecked(true);
            passcodePref.setEnabled(false);
            changePasscodePref.setEnabledState(true);
            if (EngageApp.touchIdSupport == 1) {
                touchIdPref.setChecked(touchIdSet);
            } else {
                screen.removePreference(touchIdCategory);
            }
        } else if (!passcodeLock) {
            passcodePref.setChecked(false);
            passcodeCategory.removePreference(changePasscodePref);
            if (EngageApp.touchIdSupport == 1) {
                touchIdPref.setChecked(touchIdSet);
            } else {
                screen.removePreference(touchIdCategory);
            }
        } else {
            passcodePref.setChecked(true);
            passcodePref.setEnabled(true);
            passcodeCategory.addPreference(changePasscodePref);
            changePasscodePref.setEnabledState(true);
            if (EngageApp.touchIdSupport == 1) {
                touchIdPref.setChecked(touchIdSet);
            } else {
                screen.removePreference(touchIdCategory);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Change passcode uses request 300, which onActivityResult has no branch for, so its
        // result changes nothing here.
        if (preference.compareTo(changePasscodePref) == 0) {
            getHostActivity().isExternalLaunch = true;
            Intent i = new Intent(getHostActivity(), SetPasscodeScreen.class);
            i.putExtra("extraInfo", 1);
            startActivityForResult(i, 300);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Caches the activity on first call; the host must be a TouchIDPreferences for the cast.
     */
    public TouchIDPreferences getHostActivity() {
        if (activity == null) {
            activity = (TouchIDPreferences) getActivity();
        }
        return activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The lock is marked on for any result code except a cancel (300 is the back key of a setup
        // opened from here). pin_value is committed at once, while the
        // other flags are applied asynchronously. Result 400 then opens system settings (500).
        if (requestCode == 200 && resultCode != Activity.RESULT_CANCELED && resultCode != 300) {
            // Fields are set before the writes so updatePreferenceState sees the new lock, and the
            // Touch ID flag is re-read from storage.
            passcodeLock = true;
            touchIdSet = touchIdPrefs.getBoolean("isTouchIDSet",
                    false);
            SharedPreferences.Editor editor = touchIdPrefs
                    .edit();
            editor.putBoolean("isLocalPINSet", true);
            pinPrefs.edit().putString("pin_value", AppConstants.aCode).commit();
            editor.putBoolean("passcode_lock", passcodeLock);
            editor.apply();
            updatePreferenceState();
            if (resultCode == 400) {
                activity.isExternalLaunch = true;
                final Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(intent, 500);
            }
        } else if (requestCode == 400) {
            // Only RESULT_OK turns the lock off; any other result leaves every flag as it was. On
            // success all lock and Touch ID flags are cleared, ENTER_PIN_SHOWN is reset and
            // pin_value becomes AppConstants.nCode.
            if (resultCode == Activity.RESULT_OK) {
                passcodeLock = false;
                touchIdSet = false;
                SharedPreferences.Editor editor = touchIdPrefs
                        .edit();
                editor.putString("passcode_lock_string", "");
                editor.putBoolean("passcode_lock", false);
                editor.putBoolean("isLocalPINSet", false);
                editor.putBoolean("isTouchIDSet", false);
                editor.apply();
                SharedPreferences.Editor pinPrefsEditor = getHostActivity().getSharedPreferences(AppConstants.pinPrefsName,
                        Context.MODE_PRIVATE).edit();
                pinPrefsEditor.putBoolean("ENTER_PIN_SHOWN", false);
                pinPrefsEditor.putString("pin_value", AppConstants.nCode);
                pinPrefsEditor.apply();
                updatePreferenceState();
            }
        } else if (requestCode == 500) {
            // Back from system settings, touchIdSet ends up as canUseFingerprint's answer and is
            // committed, so enrolling there turns Touch ID on without another tap.
            touchIdSet = true;
            if (EngageUtils.canUseFingerprint(activity)) {
                SharedPreferences.Editor editor = touchIdPrefs
                        .edit();
                editor.putBoolean("isTouchIDSet", true);
                editor.commit();
            } else {
                touchIdSet = false;
                SharedPreferences.Editor editor = touchIdPrefs
                        .edit();
                editor.putBoolean("isTouchIDSet", false);
                editor.commit();
            }
            updatePreferenceState();
        }
    }

    /**
     * Shown when a passcode lock exists but the fingerprint check fails, using the confirmation
     * part of touch_id_dialog; tapping outside does not close it. The yes view opens system
     * settings under request 500, and the no view saves the Touch ID setting as off through
     * EngageUtils.
     */
    private void showTouchIdDialog() {
        final Dialog dialog = new Dialog(activity, R.style.nobackgroudDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.touch_id_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView yes = (TextView) dialog.findViewById(ViewIds.txt_yes);
        TextView no = (TextView) dialog.findViewById(ViewIds.txt_no);
        TextView txt1 = (TextView) dialog.findViewById(ViewIds.txt1);
        TextView txt2 = (TextView) dialog.findViewById(ViewIds.txt2);

        txt1.setText(getString(StringResourceIds.touch_id_not_configure_title));
        txt2.setText(getString(StringResourceIds.str_touchid_want_configured));
        yes.setText(getString(StringResourceIds.text_configure));
        no.setText(getString(StringResourceIds.text_later));
        dialog.findViewById(ViewIds.lyt_confirmation).setVisibility(
                View.VISIBLE);
        dialog.findViewById(ViewIds.lyt_error).setVisibility(View.GONE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                activity.isExternalLaunch = true;
                final Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(intent, 500);

            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EngageUtils.saveTouchIdSetting(false, activity.getApplicationContext());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shown when Touch ID is turned on with no passcode lock, using the error part of the same
     * layout. The view with id txt_cancel, held in oklbl, only closes the dialog. The view with id
     * txt_ok, held in cancel, starts passcode setup with extraInfo 2 under request 200, so a
     * finished setup is handled like one started from the passcode checkbox.
     */
    private void showPasscodeDialog() {
        final Dialog dialog = new Dialog(activity, R.style.nobackgroudDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.touch_id_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(ViewIds.lyt_confirmation).setVisibility(
                View.GONE);
        dialog.findViewById(ViewIds.lyt_error).setVisibility(View.VISIBLE);
        TextView oklbl = (TextView) dialog.findViewById(ViewIds.txt_cancel);
        TextView cancel = (TextView) dialog.findViewById(ViewIds.txt_ok);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        oklbl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getHostActivity(), SetPasscodeScreen.class);
                getHostActivity().isExternalLaunch = true;
                i.putExtra("extraInfo", 2);
                startActivityForResult(i, 200);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
