/*
 * Settings screen with three XML-defined preferences: about, send feedback, and the write-review
 * entry retitled as sign-in help, which opens Help. Every click first marks the host
 * MAShortSettingsScreen as an external launch. Feedback sends a problem report with the host's
 * userName and domainName when ContactSync reports storage access. For request code 1000,
 * onRequestPermissionsResult sends the report if permissions[0] is granted, or passes it to
 * ContactSync.showPermissionRationale with false.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.XmlRes;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ContactSync;

import java.lang.ref.WeakReference;

/**
 * Short settings screen built on PreferenceFragment.
 */
public class ShortSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    protected static final String TAG = MAShortSettingsScreen.class.getSimpleName();
    protected Preference aboutPreference;
    protected Preference feedbackPreference;
    protected Preference writeReviewPreference;
    private WeakReference<ShortSettingsFragment> selfRef;
    private MAShortSettingsScreen settingsActivity;

    /**
     * Casts getActivity() to the host on first use and keeps the result; a null result is not
     * kept, so the cast is tried again on the next call.
     */
    public MAShortSettingsScreen getSettingsActivity() {
        if (settingsActivity == null) {
            settingsActivity = (MAShortSettingsScreen) getActivity();
        }

        return settingsActivity;
    }

    protected void openHelp() {
        Intent helpIntent = new Intent(getSettingsActivity(), Help.class);
        getSettingsActivity().isExternalLaunch=true;

        startActivity(helpIntent);
    }

    protected void openAbout() {
        Intent aboutIntent = new Intent(getSettingsActivity(), About.class);
        getSettingsActivity().isExternalLaunch=true;

        startActivity(aboutIntent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A weak reference to this fragment, used below as the click listener for all three
        // preferences.
        selfRef = new WeakReference<>(this);

        addPreferencesFromResource(XmlRes.short_preferences);

        //About Preference
        aboutPreference = findPreference(getString(StringResourceIds.about_preference_key));
        aboutPreference.setOnPreferenceClickListener(selfRef.get());

        //Feedback Preference
        feedbackPreference = findPreference("send_feedback_preference");
        feedbackPreference.setOnPreferenceClickListener(selfRef.get());

        //Write review Preference, shown as sign-in help
        writeReviewPreference = findPreference("write_review_preference");
        writeReviewPreference.setOnPreferenceClickListener(selfRef.get());
        // Only the title changes here; the entry keeps its key, and a click on it still reaches
        // openHelp.
        writeReviewPreference.setTitle(StringResourceIds.str_sign_in_help);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_with_simple_listview_only, container, false);
        return view;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

        getSettingsActivity().isExternalLaunch=true;

        // Preferences are matched with Preference.compareTo, which compares order and then title.
        if (preference.compareTo(aboutPreference) == 0) {
            openAbout();
        } else if (preference.compareTo(feedbackPreference) == 0) {
            if (ContactSync.hasStorageAccess(getActivity())) {
                EngageUtils.sendProblemReport(getSettingsActivity(), getSettingsActivity().userName, getSettingsActivity().domainName, EngageUtils.getUserTypeLabel(getSettingsActivity()), EngageUtils.getLoginStatus(getSettingsActivity()));
            } else {
                ContactSync.hasStorageAccess(getSettingsActivity());
            }
        } else if (preference.compareTo(writeReviewPreference) == 0) {
            openHelp();
        }
        // Returning false reports the click as not handled by this listener.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {

            // Only the first permission is looked at, and only when no rationale is left to show;
            // a denial that can still show a rationale does nothing here.
            if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(getSettingsActivity(), permissions[0])) {
                // no rationale to show: permission is either granted or denied with never ask again

                if (android.support.v4.content.ContextCompat.checkSelfPermission(getSettingsActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    // permission is granted, send the report
                    EngageUtils.sendProblemReport(getSettingsActivity(), getSettingsActivity().userName, getSettingsActivity().domainName, EngageUtils.getUserTypeLabel(getSettingsActivity()), EngageUtils.getLoginStatus(getSettingsActivity()));
                } else {
                    // A permission that is denied with no rationale left to show goes to
                    // ContactSync with false.
                    ContactSync.showPermissionRationale(getSettingsActivity(), permissions[0], false);
                }
            }
        }
        // The superclass is called for every request code, after the code-1000 handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
