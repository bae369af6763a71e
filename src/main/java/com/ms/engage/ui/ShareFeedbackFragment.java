/*
 * Shows a preference screen with four entries (send feedback, write a review, rate the app, tell a
 * friend) and turns each click into an external activity launch. onCreate loads the entries from
 * XML and registers this fragment as their click listener, and onPreferenceClick then dispatches
 * to one private action per entry. Every action sets isExternalLaunch on the hosting
 * ShareFeedbackPreferences activity just before startActivity. The two email actions start the
 * intent directly when EngageUiUtils.setGmailClassName succeeds and otherwise go through a
 * chooser.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.XmlRes;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.WeakReference;

public class ShareFeedbackFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    public static String TAG = "ShareFeedbackPreferencesFragment";

    /**
     * Static weak reference to the most recently created instance; it does not keep the fragment
     * alive once the framework releases it.
     */
    private static WeakReference<ShareFeedbackFragment> instanceRef;

    private ShareFeedbackPreferences host;

    private Preference sendFeedbackPreference, writeReviewPreference, tellFriendPreference, rateAppPreference;

    /**
     * Casts the host activity on first use and caches it; this throws ClassCastException under any
     * other activity type and returns null before attachment.
     */
    public ShareFeedbackPreferences getPreferencesActivity() {
        if (host == null) {
            host = (ShareFeedbackPreferences) getActivity();
        }

        return host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        host = getPreferencesActivity();

        instanceRef = new WeakReference<ShareFeedbackFragment>(this);

        addPreferencesFromResource(XmlRes.share_feedback_preferences);

        // These keys must match the ones in the XML resource; a missing key gives null, and the
        // following call then throws.
        sendFeedbackPreference = getPreferenceScreen().findPreference("send_feedback_preference");
        // instanceRef was set to this a few lines above, so get() returns this fragment here.
        sendFeedbackPreference.setOnPreferenceClickListener(instanceRef.get());

        writeReviewPreference = getPreferenceScreen().findPreference("write_review_preference");
        writeReviewPreference.setOnPreferenceClickListener(instanceRef.get());

        rateAppPreference = getPreferenceScreen().findPreference("rate_app_preference");
        rateAppPreference.setOnPreferenceClickListener(instanceRef.get());

        tellFriendPreference = getPreferenceScreen().findPreference("tell_friend_preference");
        tellFriendPreference.setOnPreferenceClickListener(instanceRef.get());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_with_simple_listview_only, container, false);
    }

    @Override
    public boolean onPreferenceClick(Preference clickedPreference) {

        // Preference.compareTo compares order and then title rather than identity, so each entry
        // needs a distinct order or title for this dispatch to pick the right action.
        if (clickedPreference.compareTo(sendFeedbackPreference) == 0) {
            sendFeedbackEmail();
        } else if (clickedPreference.compareTo(writeReviewPreference) == 0) {
            openSuitePage();
        } else if (clickedPreference.compareTo(tellFriendPreference) == 0) {
            tellFriend();
        } else if (clickedPreference.compareTo(rateAppPreference) == 0) {
            rateApp();
        }

        // Returning false reports the click as unhandled, which leaves the framework's default
        // handling for the preference in place.
        return false;
    }

    private void rateApp() {

        SharedPreferences prefs = getPreferencesActivity().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Sets isAppRaterDlgShown to true in the app's private preferences file before leaving;
        // apply writes it to disk asynchronously.
        editor.putBoolean("isAppRaterDlgShown", true);
        editor.apply();

        // The store URI is the get_suite_uri string with the package name appended, the same
        // target that openSuitePage opens.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringResourceIds.get_suite_uri) + getPreferencesActivity().getPackageName()));

        getPreferencesActivity().isExternalLaunch = true;

        startActivity(goToMarket);
    }

    private void sendFeedbackEmail() {
        String message = "";
        String versionName = "";
        PackageManager pm = getPreferencesActivity().getPackageManager();
        // If the package lookup fails, the exception is only logged and versionName stays empty,
        // so the subject and body end without a version.
        try {
            PackageInfo pInfo = pm.getPackageInfo(getPreferencesActivity().getPackageName(), 0);
            versionName = pInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body lists the OS release, the manufacturer and model, and the app version, each on
        // its own line behind a localized label.
        message = getString(StringResourceIds.str_android_version) + " " + android.os.Build.VERSION.RELEASE + "\n" + getString(StringResourceIds.str_android_device) + " " + Build.MANUFACTURER + " : " + Build.MODEL + "\n" + getString(StringResourceIds.str_app_version) + " " + versionName;

        String subject = EngageUtils.getAppLabel(getPreferencesActivity()) + " " + versionName;

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(StringResourceIds.feedback_link_label)});
        // The two leading newlines leave blank lines above the device details for the user's own
        // text.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "\n" + message);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // When this returns true the intent is started directly; otherwise a chooser titled with
        // the subject lets the user pick a mail client.
        boolean isSetGmailClassNameSuccessful = EngageUiUtils.setGmailClassName(emailIntent, pm);

        getPreferencesActivity().isExternalLaunch = true;

        if (isSetGmailClassNameSuccessful) {
            startActivity(emailIntent);
        } else {
            startActivity(Intent.createChooser(emailIntent, subject + " via"));
        }
    }

    private void tellFriend() {

        String appLabel = EngageUtils.getAppLabel(getPreferencesActivity());
        PackageManager pm = getPreferencesActivity().getPackageManager();
        // The link is written as HTML and turned into styled text by Html.fromHtml below; unlike
        // sendFeedbackEmail, this intent sets no recipient.
        String hotlinkText = "<a href=\"http://play.google.com/store/apps/details?id=" + getPreferencesActivity().getPackageName() + "\">Get " + appLabel + "</a>";

        String message = getString(StringResourceIds.str_tell_a_friend_body1) + " " + appLabel + " " + getString(StringResourceIds.str_tell_a_friend_body2) + " " + hotlinkText;

        String subject = getString(StringResourceIds.str_tell_a_friend_subject) + " " + appLabel;

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        boolean isSetGmailClassNameSuccessful = EngageUiUtils.setGmailClassName(emailIntent, pm);

        getPreferencesActivity().isExternalLaunch = true;

        if (isSetGmailClassNameSuccessful) {

            startActivity(emailIntent);
        } else {
            startActivity(Intent.createChooser(emailIntent, subject + " via"));
        }
    }

    private void openSuitePage() {

        // Same market intent as rateApp, but without writing the preference flag.
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringResourceIds.get_suite_uri) + getPreferencesActivity().getPackageName()));

        getPreferencesActivity().isExternalLaunch = true;

        startActivity(goToMarket);
    }
}
