/*
 * Shows and edits the user's notification settings on a preference screen inside a
 * NotificationsPreferences host. onCreate seeds each row from the pulse settings
 * SharedPreferences. When the host is the new version, it also asks the server for the current
 * values and removes categories depending on app variant, server version and a feature flag.
 * onPreferenceChange mirrors each toggle onto its checkbox. saveNotificationSettings sends the
 * current state, and handleSettingsResponse writes the server's answer back into the same
 * SharedPreferences and onto the rows. Sound rows open the ringtone picker or the system channel
 * screen, and onActivityResult stores the chosen URI under "team_sound" or "colleague_sound".
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.ContextCompat;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.RawRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.XmlRes;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.reminderwidget.WidgetProvider;
import com.ms.engage.tour.AppIntroAnimation;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomPreference;
import com.ms.engage.widget.CustomPreferenceCategory;
import com.ms.engage.widget.IconCheckBoxPreference;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;

/**
 * Registers itself as both the change listener and the click listener for every row it wires in
 * onCreate, so both callbacks branch on the preference key.
 */
public class NotificationPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public static String 	TAG = "NotificationPreferenceFragment";
    /**
     * Host activity, filled lazily by getHostActivity and reused after that.
     */
    private NotificationsPreferences activity;
    private        SharedPreferences      sharedPreferences;
    private IconCheckBoxPreference primaryUpdatesPreference;
    private IconCheckBoxPreference secondaryUpdatesPreference, directMessagesPreference;
    private IconCheckBoxPreference mentionUpdatesPreference;
    private IconCheckBoxPreference oneOneUpdatePreference, teamImUpdatePreference, reminderNotifPreference;
    private CustomPreference oneOneImSoundPreference, teamImSoundPreference, nonTeamNotifPreference, reminderInfoPreference;
    /**
     * Created on the thread that constructs the fragment and bound to its looper;
     * handleSettingsResponse posts view updates and toasts through it.
     */
    private final        Handler                handler      = new Handler();
    /**
     * Last sound URIs read from SharedPreferences; null means nothing stored, and "NONE" is what
     * onActivityResult stores when the picker returns no URI.
     */
    private String teamSoundUri = "", colleagueSoundUri = "";
    /**
     * One of AppConstants' level strings; updateNonTeamSummary keeps it matched to selectedOption,
     * and the new-version save sends it.
     */
    private String notifyOption;
    /**
     * Index of the non-team level: 0 for everything, 1 for important, 2 for nothing; it is passed
     * to NotificationSetting as "selectedOpt".
     */
    int selectedOption = 0;
    /**
     * Applied to each IconCheckBoxPreference after its checked state is set; it needs the host
     * activity to load the drawable.
     */
    private void setupIconPreference(IconCheckBoxPreference iconCheckBoxPreference){
        iconCheckBoxPreference.setIcon(ContextCompat.getDrawable(getHostActivity(), R.drawable.ack_small));
        iconCheckBoxPreference.setIconVisibility(8);
    }

    /**
     * The first call casts getActivity(), so a host of another type throws ClassCastException.
     * Before the fragment is attached the result is null, and the field stays null so a later call
     * tries again.
     */
    private NotificationsPreferences getHostActivity(){
        if (this.activity == null) {
            this.activity = (NotificationsPreferences) getActivity();
        }
        return this.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getHostActivity();
        // get() returns this fragment throughout onCreate because the fragment is strongly
        // reachable here, so every listener below receives the fragment itself.
        WeakReference<NotificationPreferenceFragment> weakReference = new WeakReference<>(this);
        // Must come before any findPreference call below; without it those lookups return null and
        // the casts that follow fail on use.
        addPreferencesFromResource(XmlRes.notification_settings_preference);

        // The same file that onPreferenceClick, onActivityResult and handleSettingsResponse use.
        this.sharedPreferences = getHostActivity().getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
        this.sharedPreferences.edit();

        // Update flags default to false when missing, the reminder flag defaults to true, and the
        // notify option defaults to importantLevel.
        boolean primaryUpdates 						= this.sharedPreferences.getBoolean("primary_updates_val_pref", false);
        boolean secondaryUpdates	 			 	= this.sharedPreferences.getBoolean("secondary_updates_val_pref", false);
        boolean mentionUpdates	 			 		= this.sharedPreferences.getBoolean("mention_updates_val_pref", false);
        boolean directMessageUpdates                = this.sharedPreferences.getBoolean("send_direct_messages", false);
        boolean teamImupdates                       = this.sharedPreferences.getBoolean("team_chats_val_pref", false);
        boolean oneTOneImupdate                     = this.sharedPreferences.getBoolean("one_o_one_val_pref", false);
        boolean reminderNotifyOnMobile              = this.sharedPreferences.getBoolean("reminder_notify_on_mobile", true);
        this.notifyOption = this.sharedPreferences.getString("notify_on_mobile", AppConstants.importantLevel);
        // the file is cleared at sign-out: the server's answer (handleSettingsResponse) writes and shows the user's own
        if (getHostActivity().isNewVersion)
            ApiRequests.loadNotificationSettings(getHostActivity(), new String[] { Engage.apiKey, Engage.session, EngageUtils.getDeviceId(getHostActivity().getApplicationContext()) });

        // Each key must match the XML resource, or the following setter calls throw on a null
        // preference.
        primaryUpdatesPreference = (IconCheckBoxPreference) findPreference("primary_updates_preference");
        primaryUpdatesPreference.setOnPreferenceChangeListener(weakReference.get());
        primaryUpdatesPreference.setChecked(primaryUpdates);
        setupIconPreference(primaryUpdatesPreference);

        secondaryUpdatesPreference = (IconCheckBoxPreference) findPreference("secondary_updates_preference");
        secondaryUpdatesPreference.setOnPreferenceChangeListener(weakReference.get());
        secondaryUpdatesPreference.setChecked(secondaryUpdates);
        setupIconPreference(secondaryUpdatesPreference);

        mentionUpdatesPreference = (IconCheckBoxPreference) findPreference("mention_updates_preference");
        mentionUpdatesPreference.setOnPreferenceChangeListener(weakReference.get());
        mentionUpdatesPreference.setChecked(mentionUpdates);
        setupIconPreference(mentionUpdatesPreference);

        directMessagesPreference = (IconCheckBoxPreference) findPreference("direct_messages_update_preference");
        directMessagesPreference.setOnPreferenceChangeListener(weakReference.get());
        directMessagesPreference.setChecked(directMessageUpdates);
        // The title comes from AppSettings rather than from the XML.
        directMessagesPreference.setTitle(AppSettings.directMessagesTitle);
        setupIconPreference(directMessagesPreference);

        nonTeamNotifPreference 					= (CustomPreference) findPreference("non_team_notif_pref");
        nonTeamNotifPreference.setOnPreferenceClickListener(weakReference.get());
        nonTeamNotifPreference.setArrowVisible(true);

        // Maps the stored level to an index, for example nothingLevel gives 2. Any string that
        // matches neither importantLevel nor nothingLevel, everythingLevel included, gives 0.
        this.selectedOption = 0;
        if(notifyOption.equalsIgnoreCase(AppConstants.importantLevel))
            this.selectedOption = 1;
        else if(notifyOption.equalsIgnoreCase(AppConstants.nothingLevel))
            this.selectedOption = 2;

        // Also writes notifyOption back, so an unrecognised stored level becomes everythingLevel
        // in memory.
        updateNonTeamSummary(this.selectedOption);

        reminderNotifPreference = (IconCheckBoxPreference) findPreference("reminder_notif_pref");
        reminderNotifPreference.setOnPreferenceChangeListener(weakReference.get());
        reminderNotifPreference.setChecked(reminderNotifyOnMobile);
        setupIconPreference(reminderNotifPreference);

        reminderInfoPreference = (CustomPreference) findPreference("reminder_info_pref");
        reminderInfoPreference.setOnPreferenceClickListener(weakReference.get());

        teamImUpdatePreference                     =  (IconCheckBoxPreference) findPreference("team_im_update_preference");
        teamImUpdatePreference.setOnPreferenceChangeListener(weakReference.get());
        teamImUpdatePreference.setChecked(teamImupdates);
        setupIconPreference(teamImUpdatePreference);

        oneOneUpdatePreference                    =   (IconCheckBoxPreference) findPreference("one_o_one_update_preference");
        oneOneUpdatePreference.setOnPreferenceChangeListener(weakReference.get());
        oneOneUpdatePreference.setChecked(oneTOneImupdate);
        setupIconPreference(oneOneUpdatePreference);

        oneOneImSoundPreference                   =  (CustomPreference) findPreference("one_o_one_im_sound_preference");
        oneOneImSoundPreference.setOnPreferenceClickListener(weakReference.get());
        // With no stored sound, or "NONE", the summary keeps its XML text.
        colleagueSoundUri = this.sharedPreferences.getString("colleague_sound", null);
        if(colleagueSoundUri != null && !colleagueSoundUri.equalsIgnoreCase("NONE"))
        {
            // Turns the stored URI string back into a ringtone only to show its display title.
            Ringtone ringtone = RingtoneManager.getRingtone(getHostActivity(), Uri.parse(colleagueSoundUri));
            String ringtoneTitle = ringtone.getTitle(getHostActivity());
            oneOneImSoundPreference.setSummary(ringtoneTitle);
        }

        // Same steps as the one-to-one sound row, using the "team_sound" key.
        teamImSoundPreference                   =  (CustomPreference) findPreference("team_im_sound_preference");
        teamImSoundPreference.setOnPreferenceClickListener(weakReference.get());
        teamSoundUri = this.sharedPreferences.getString("team_sound", null);
        if(teamSoundUri != null && !teamSoundUri.equalsIgnoreCase("NONE"))
        {
            Ringtone ringtone = RingtoneManager.getRingtone(getHostActivity(), Uri.parse(teamSoundUri));
            String ringtoneTitle = ringtone.getTitle(getHostActivity());
            teamImSoundPreference.setSummary(ringtoneTitle);
        }
        PreferenceScreen rootPreferenceScreen = (PreferenceScreen) findPreference("root_preferences");
        // The new version drops the four type-of-update rows, then removes more categories in
        // layers. Several steps can target the same category, which is why the sound category is
        // looked up and null-checked each time.
        if(getHostActivity().isNewVersion) {
            CustomPreferenceCategory typeOfNotifCate = (CustomPreferenceCategory) getPreferenceScreen().findPreference("type_of_notification_category");
            typeOfNotifCate.removePreference(primaryUpdatesPreference);
            typeOfNotifCate.removePreference(secondaryUpdatesPreference);
            typeOfNotifCate.removePreference(mentionUpdatesPreference);
            typeOfNotifCate.removePreference(directMessagesPreference);

            // Variant 7 also removes the type category, the reminder category and the IM sound
            // category, and retitles the non-team category with the upper-cased notifications
            // string.
            if(EngageApp.getAppVariant() == 7) {
                rootPreferenceScreen.removePreference(typeOfNotifCate);
                rootPreferenceScreen.removePreference(getPreferenceScreen().findPreference("REMINDER_NOTIFITIONS"));
                rootPreferenceScreen.removePreference((CustomPreferenceCategory) getPreferenceScreen().findPreference("NOTIF_IM_SOUND_SETTINGS"));
                ((CustomPreferenceCategory) getPreferenceScreen().findPreference("NON_TEAM_NOTIFITIONS")).setTitle(getString(StringResourceIds.str_notifications).toUpperCase());
            }

            // On server version 1302 or later, the non-team, type and sound categories are
            // removed, and the toolbar is cleared and retitled with the chat reminder settings
            // title.
            if(EngageUtils.isVersion1302OrLater(getHostActivity())) {
                rootPreferenceScreen.removePreference((CustomPreferenceCategory) getPreferenceScreen().findPreference("NON_TEAM_NOTIFITIONS"));
                rootPreferenceScreen.removePreference(typeOfNotifCate);
                CustomPreferenceCategory soundCate = (CustomPreferenceCategory) getPreferenceScreen().findPreference("NOTIF_IM_SOUND_SETTINGS");
                if(soundCate != null)
                    rootPreferenceScreen.removePreference(soundCate);
                getHostActivity().toolbarHelper.clearAllActions();
                getHostActivity().toolbarHelper.setHtmlTitle(getResources().getString(StringResourceIds.str_chat_reminder_settings_title), getHostActivity(), true);
            }

            // With IM sound settings turned off, the type category and the IM sound category are
            // removed; the early return only skips that second removal.
            if(!FeatureFlags.imSoundSettingsEnabled) {
                rootPreferenceScreen.removePreference(typeOfNotifCate);
                CustomPreferenceCategory imSoundCate = (CustomPreferenceCategory) getPreferenceScreen().findPreference("NOTIF_IM_SOUND_SETTINGS");
                if(imSoundCate == null)
                    return;
                rootPreferenceScreen.removePreference(imSoundCate);
            }

        }else {
            // The old version keeps the type rows and sound rows but removes the non-team and
            // reminder categories.
            CustomPreferenceCategory nonTeamNotfiCate = (CustomPreferenceCategory) getPreferenceScreen().findPreference("NON_TEAM_NOTIFITIONS");
            rootPreferenceScreen.removePreference(nonTeamNotfiCate);
            Preference reminderPreference = getPreferenceScreen().findPreference("REMINDER_NOTIFITIONS");
            rootPreferenceScreen.removePreference(reminderPreference);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PreferenceFragment binds its rows to a ListView with id android.R.id.list, so this
        // custom layout has to contain one.
        return inflater.inflate(R.layout.prefrence_bottom_button_layout, container, false);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d("", "PREF " + preference + " NEW VAL " );

        if (preference.getKey().equalsIgnoreCase("primary_updates_preference")){
            boolean isChecked = (boolean) newValue;
            primaryUpdatesPreference.setChecked(isChecked);
        } else if (preference.getKey().equalsIgnoreCase("secondary_updates_preference")){
            boolean isChecked = (boolean) newValue;
            secondaryUpdatesPreference.setChecked(isChecked);
        } else if (preference.getKey().equalsIgnoreCase("mention_updates_preference")){
            boolean isChecked = (boolean) newValue;
            mentionUpdatesPreference.setChecked(isChecked);
        } else if (preference.getKey().equalsIgnoreCase("direct_messages_update_preference")){
            boolean isChecked = (boolean) newValue;
            directMessagesPreference.setChecked(isChecked);
        } else if (preference.getKey().equalsIgnoreCase("team_im_update_preference")){
            teamImUpdatePreference.setChecked(false);
        } else if (preference.getKey().equalsIgnoreCase("one_o_one_update_preference")){
            boolean isChecked = (boolean) newValue;
            oneOneUpdatePreference.setChecked(isChecked);
        }

        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Log.d("", "Preference Clicked " + preference );

        // The screen that picks the non-team level.
        Class<?> activityClass = NotificationSetting.class;

        SharedPreferences sharedPreferences = getHostActivity().getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
        if(preference.getKey().equalsIgnoreCase("team_im_sound_preference"))
        {
            if(!EngageUtils.targetsAndroidO(getHostActivity())) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, preference.getTitle());
                // Pre-selects the stored URI in the picker and caches it in the field; a null
                // value lets the picker open with no pre-selection.
                String existingVal = sharedPreferences.getString("team_sound", null);
                teamSoundUri = existingVal;
                if (existingVal != null) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingVal));
                }
            // The result comes back to onActivityResult with code 100, which saves it under
            // "team_sound".
            startActivityForResult(intent, 100);
            }else{
                launchChannelSettings("team_chat_2", preference.getTitle(), sharedPreferences);
            }
        }
        else if(preference.getKey().equalsIgnoreCase("one_o_one_im_sound_preference"))
        {
            if(!EngageUtils.targetsAndroidO(getHostActivity())) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, preference.getTitle());
                String existingVal = sharedPreferences.getString("colleague_sound", null);
                colleagueSoundUri = existingVal;
                if (existingVal != null) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingVal));
                }
            // The result comes back with code 101, which falls into onActivityResult's
            // "colleague_sound" branch.
            startActivityForResult(intent, 101);
            }else{
                launchChannelSettings("private_chat_2", preference.getTitle(), sharedPreferences);
            }
        } else if(preference.getKey().equalsIgnoreCase("non_team_notif_pref")) {
            Intent settingIntent = new Intent(getHostActivity(), activityClass);
            settingIntent.putExtra("selectedOpt", this.selectedOption);
            // Every branch that leaves for another screen sets this host flag before starting it.
            getHostActivity().isExternalLaunch = true;
            getHostActivity().startActivityForResult(settingIntent, 102);

            return false;
        }else if(preference.getKey().equalsIgnoreCase("reminder_info_pref")) {
            getHostActivity().isExternalLaunch = true;
            Intent intentToAppIntro = new Intent(getHostActivity(), AppIntroAnimation.class);
            intentToAppIntro.putExtra("fromReminder", true);
            startActivity(intentToAppIntro);
            return false;
        }else {
            return false;
        }
        // Reached only from the two sound branches.
        getHostActivity().isExternalLaunch = true;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SharedPreferences sp 	  = getHostActivity().getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        // The app's bundled notifier sound. A channel still using it counts as having no custom
        // sound.
        Uri DEFAULT_URI = Uri.parse("android.resource://" + getHostActivity().getPackageName() + "/" + RawRes.notifier);
		
		if (resultCode == Activity.RESULT_OK && data != null) {
            // A null picked URI stores "NONE" with an empty summary, for example when the user
            // picks silence.
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String value = "NONE";
            String title = "";
            if (ringtone != null) {
                Ringtone ringtone1 = RingtoneManager.getRingtone(getHostActivity(), ringtone);
                title = ringtone1.getTitle(getHostActivity());
                value = ringtone.toString();
            }

			// Only 100 and 501 write the team key; any other code with data, 101 included, writes
			// "colleague_sound".
			if (requestCode == 100 || requestCode == 501) {
                editor.putString("team_sound", value);
                teamImSoundPreference.setSummary(title);
			} else {
                editor.putString("colleague_sound", value);
                oneOneImSoundPreference.setSummary(title);
			}
			editor.apply();
		}
		// Runs only when no data came back and EngageUtils.targetsAndroidO is true, the case of
		// the channel settings launched by launchChannelSettings.
		if(data == null && EngageUtils.targetsAndroidO(getHostActivity())) {
			NotificationManager notificationManager = (NotificationManager) getHostActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            if (requestCode == 501 && notificationManager != null) {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("team_chat_2");
                Uri channelSound = null;
                if (notificationChannel != null) {
                    channelSound = notificationChannel.getSound();
                }
                // A null or default channel sound stores null, which SharedPreferences treats as
                // removing the key, so onCreate later keeps the XML summary. Any other sound is
                // stored as its URI string with its title as the summary.
                if (channelSound == null || channelSound.equals(DEFAULT_URI)) {
                    editor.putString("team_sound", null);
                    editor.apply();
                    teamImSoundPreference.setSummary("");
                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(getHostActivity(), channelSound);
                    String ringtoneTitle = ringtone.getTitle(getHostActivity());
                    editor.putString("team_sound", channelSound.toString());
                    editor.apply();
                    teamImSoundPreference.setSummary(ringtoneTitle);
                }
            } else if (requestCode == 502 && notificationManager != null) {
                // Same steps as the team channel, for "private_chat_2" and "colleague_sound".
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("private_chat_2");
                Uri channelSound = null;
                if (notificationChannel != null) {
                    channelSound = notificationChannel.getSound();
                }
                if (channelSound == null || channelSound.equals(DEFAULT_URI)) {
                    editor.putString("colleague_sound", null);
                    editor.apply();
                    oneOneImSoundPreference.setSummary("");
                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(getHostActivity(), channelSound);
                    String ringtoneTitle = ringtone.getTitle(getHostActivity());
                    editor.putString("colleague_sound", channelSound.toString());
                    editor.apply();
                    oneOneImSoundPreference.setSummary(ringtoneTitle);
                }
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Runs only when responseMap carries "error_code". A missing code leaves the progress dialog
     * (tag "1") open and shows nothing. A code of "200" with an "error" map shows that map's
     * message and keeps the screen open. "200" without it stores the answer; for the load (417) it
     * shows it, for a save it shows the saved message and finishes the host. Any other code shows a
     * generic error. Always returns null.
     */
    public Response2 handleSettingsResponse(final Request2 req){
        Log.d("", "Settings Response " + req.response.responseMap);
        if(req.response.responseMap != null && req.response.responseMap.containsKey("error_code")){
            // The code is read as a String, so a value of another type would throw
            // ClassCastException here.
            String responseCode = (String) req.response.responseMap.get("error_code");
            if(responseCode.equals("200")){
                final String successMessage = getString(StringResourceIds.settings_saved_successfully);

                if(req.response.responseMap.containsKey("error")) {
                    // On the "200" path, an "error" map means the server refused; only a non-blank
                    // message is shown.
                    HashMap<String, Object> tempHashMap = (HashMap<String, Object>) req.response.responseMap.get("error");
                    final String errorMessage = (String)tempHashMap.get("message");
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if( errorMessage != null && errorMessage.trim().length() != 0)
                                ToastUtil.showToast(getHostActivity(), errorMessage, 0);
                        }
                    });

                }else {
                    // Reads the "data" map. A flag that is missing or not Boolean.TRUE is stored
                    // as false. A missing notify_option is stored as the text "null", which later
                    // maps to index 0.
                    HashMap<String, Object> responseItem = (HashMap<String, Object>)req.response.responseMap.get("data");
                    // what the server saved, where onCreate reads it when the screen opens again
                    sharedPreferences.edit().putString("notify_on_mobile", String.valueOf(responseItem.get("notify_option")))
                            .putBoolean("reminder_notify_on_mobile", Boolean.TRUE.equals(responseItem.get("reminder_notifications")))
                            .putBoolean("one_o_one_val_pref", Boolean.TRUE.equals(responseItem.get("one_to_one_chat_notifications")))
                            .putBoolean("team_chats_val_pref", Boolean.TRUE.equals(responseItem.get("team_chat_notifications"))).apply();
                    if (req.requestType == 417) {
                        // loadNotificationSettings' answer as the screen opens: shown, and the screen stays
                        final String level = String.valueOf(responseItem.get("notify_option"));
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                // Uses the same level-to-index mapping as onCreate, and also
                                // updates notifyOption through updateNonTeamSummary.
                                updateNonTeamSummary(level.equalsIgnoreCase(AppConstants.importantLevel) ? 1 : level.equalsIgnoreCase(AppConstants.nothingLevel) ? 2 : 0);
                                reminderNotifPreference.setChecked(Boolean.TRUE.equals(responseItem.get("reminder_notifications")));
                                oneOneUpdatePreference.setChecked(Boolean.TRUE.equals(responseItem.get("one_to_one_chat_notifications")));
                                teamImUpdatePreference.setChecked(Boolean.TRUE.equals(responseItem.get("team_chat_notifications")));
                            }
                        });
                        return null;
                    }
                    // The toast is posted, but finish() below runs straight away; getHostActivity
                    // still returns the cached activity when the toast runs.
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            if( successMessage != null && successMessage.trim().length() != 0 ) {
                                ToastUtil.showToast(getHostActivity(), successMessage, 0);
                            }
                        }
                    });
                    getHostActivity().isExternalLaunch = true;
                    getHostActivity().finish();
                }
                // Dismisses the progress dialog for both "200" branches, load included; the save
                // path shows that dialog under tag "1".
                ProgressDialogHelper.removeFragmentByTag(getHostActivity(), "1");
            } else{
                // Any code other than "200" shows the EXP_MALFORMED_URL text; the dialog is
                // dismissed only when that text is not blank.
                final String errorMessage = getString(StringResourceIds.EXP_MALFORMED_URL);
                if(errorMessage.trim().length() > 0){
                    ProgressDialogHelper.removeFragmentByTag(getHostActivity(), "1");
                    handler.post(new Runnable(){

                        @Override
                        public void run() {
                            if( errorMessage.trim().length() > 0 )
                                ToastUtil.showToast(getHostActivity(), errorMessage, 1);
                        }
                    });
                }

            }
        }
        return null;
    }

    /**
     * Opens the tag "1" progress dialog that handleSettingsResponse dismisses. The new version
     * sends 8 values: key, session, device id, level, reminder, one-to-one, team and a fixed
     * "true". The old version builds a 21-entry array whose meaning depends on position, so
     * entries must not be reordered.
     */
    protected void saveNotificationSettings(){
        ProgressDialogHelper.showProgressDialog(getHostActivity(), getString(StringResourceIds.processing_str), true, false, "1");
        String[] values;
        final String[] paramsArray;
        if(getHostActivity().isNewVersion){
            values = new String[] { Engage.apiKey, Engage.session, EngageUtils.getDeviceId(getHostActivity().getApplicationContext()), "" + notifyOption, "" + reminderNotifPreference.isChecked(), ""+ oneOneUpdatePreference.isChecked(), ""+ teamImUpdatePreference.isChecked(), "true"};
            ApiRequests.saveNotificationSettings(getHostActivity(), values);
        }else{
            // Mixes live checkbox states with stored flags that default to true, plus fixed
            // "true", "false" and empty entries.
            paramsArray = new String[] { Engage.apiKey, Engage.session, EngageUtils.getDeviceId(getHostActivity().getApplicationContext()), "" + "true", "" + sharedPreferences.getBoolean("status_updates_val_pref", true), "" + sharedPreferences.getBoolean("colleague_wall_updates_val_pref", true),""+  directMessagesPreference.isChecked(), "" + sharedPreferences.getBoolean("team_wall_updates_val_pref", true), "" + "false", ""+ sharedPreferences.getBoolean("task_updates_val_pref", true), "" + sharedPreferences.getBoolean("app_feeds_val_pref", true), ""+ sharedPreferences.getBoolean("file_updates_val_pref", true), "" + teamImUpdatePreference.isChecked(), ""+ oneOneUpdatePreference.isChecked(), "false", "", "", "", "" + primaryUpdatesPreference.isChecked(), "" + secondaryUpdatesPreference.isChecked(), ""+ mentionUpdatesPreference.isChecked()};

            NetworkRequest request = new NetworkRequest(1, "POST", AppConstants.saveNotificationSettingsUrl, EngageUtils.getSessionCookie(),
                    132, paramsArray, EngageCache.communicator, getHostActivity(), null, 1);
            // Queued rather than sent directly; the answer is handled elsewhere in the program.
            TransactionQManager.getInstance().addRoRToQueue2(request);
        }
    }
    /**
     * Sets selectedOption, the row's title from the template with the level name, its summary and
     * notifyOption together. For opt 2 the title uses nothing_str and notifyOption becomes
     * nothingLevel. An opt outside 0–2 changes only selectedOption.
     */
    protected void updateNonTeamSummary(int opt){
        this.selectedOption = opt;
        switch (opt){
            case 0:
                nonTeamNotifPreference.setTitle(String.format(getString(StringResourceIds.non_team_notif_pref_title), getString(StringResourceIds.everything_str)));
                nonTeamNotifPreference.setSummary(StringResourceIds.everything_notification_desc);
                this.notifyOption = AppConstants.everythingLevel;
                break;
            case 1:
                nonTeamNotifPreference.setTitle(String.format(getString(StringResourceIds.non_team_notif_pref_title), getString(StringResourceIds.important_items_only_str)));
                nonTeamNotifPreference.setSummary(StringResourceIds.important_notification_desc);
                this.notifyOption = AppConstants.importantLevel;
                break;
            case 2:
                nonTeamNotifPreference.setTitle(String.format(getString(StringResourceIds.non_team_notif_pref_title), getString(StringResourceIds.nothing_str)));
                nonTeamNotifPreference.setSummary(StringResourceIds.nothing_notification_desc);
                this.notifyOption = AppConstants.nothingLevel;
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (reminderNotifPreference != null) {
            SharedPreferences sharedPreferences = this.sharedPreferences;
            boolean reminderNotifyOnMobile = sharedPreferences.getBoolean("reminder_notify_on_mobile", true);
            if (!WidgetProvider.hasWidgets(this.getHostActivity())) {
                this.reminderNotifPreference.setSummary(StringResourceIds.str_widget_off_info);
            } else {
                this.reminderNotifPreference.setSummary("");
            }
            this.reminderNotifPreference.setChecked(reminderNotifyOnMobile);
        }
    }

    /**
     * Maps "team_chat_2" to request 501 and "private_chat_2" to 502; any other id gives 0. The
     * system channel screen returns no data, which onActivityResult's second block expects.
     */
    private void launchChannelSettings(String channelId, CharSequence title, SharedPreferences sharedPreferences){
        int resultCode = 0;
        if (channelId.equalsIgnoreCase("team_chat_2")) {
            resultCode = 501;
        } else if (channelId.equalsIgnoreCase("private_chat_2")) {
            resultCode = 502;
        }
        this.colleagueSoundUri = sharedPreferences.getString("colleague_sound", null);
        // The system per-channel notification settings action, aimed at this package and the given
        // channel id.
        Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getHostActivity().getPackageName());
        intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
        intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
        if (colleagueSoundUri != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(colleagueSoundUri));
        }
        startActivityForResult(intent, resultCode);
    }
}
