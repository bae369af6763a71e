/*
 * Runs the settings screen as a PreferenceFragment inside the Preferences activity, which it
 * caches in host. onCreate reads saved values from the settings SharedPreferences, binds each row
 * to this fragment's click or change listener, and removes rows that the stored server version,
 * package name, login type or build flags rule out. Row clicks open dialogs or other activities,
 * some started for a result that onActivityResult reads back to update passcode, push and logout
 * state. Push settings are sent to the server from onStart and onCheckedChanged.
 * onSettingsResponse handles a server reply, either a locale save or a settings payload, and
 * redraws the notification switch from prefs.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;

import com.ms.engage.ArrayRes;
import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.XmlRes;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.database.PostTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.tour.AppIntroAnimation;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.CustomCheckBoxPreference;
import com.ms.engage.widget.CustomPreference;
import com.ms.engage.widget.CustomPreferenceCategory;
import com.ms.engage.widget.CustomSwitchPreference;
import com.ms.engage.widget.IconCheckBoxPreference;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;

public class PreferencesFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, CompoundButton.OnCheckedChangeListener, Preference.OnPreferenceChangeListener, View.OnClickListener
{
	protected static final String TAG = Preferences.class.getSimpleName();

	private Dialog            passcodeDialog;
	private SharedPreferences prefs;
	private boolean           notifyInAppToaster;
	private boolean           notifyVibrate, notifyPlaySound;
	private boolean           passcodeLock;

	private NotificationManagerCompat notificationHelper;
	private CustomSwitchPreference notifSwitchPref;

	/**
	 * Weak reference to this fragment. Every listener registration passes selfRef.get(), and
	 * onSettingsResponse checks that it is still non-null before it touches the language row.
	 */
	private WeakReference<PreferencesFragment> selfRef;
	private AppCompatDialog           clearFilesDialog;
	private AppCompatDialog 		clearWikisDialog;
	private boolean           cacheViewedFiles;
	private boolean           cacheViewedWikis;
	/**
	 * True when getNetworkInfo for TYPE_MOBILE returned non-null in onCreate. It decides whether
	 * the auto-play list has three choices (always, only on Wi-Fi, never) or two (only on Wi-Fi,
	 * never), so the meaning of a stored index depends on it.
	 */
	private boolean           hasNetwork;
	/**
	 * Index into the auto-play choice list, with no fixed meaning of its own. For example, 1 means
	 * only on Wi-Fi when hasNetwork is true and never when it is false.
	 */
	private int               autoPlayVideoMode = 1;

	private Resources              resources;
	private Preferences          	host;
	private CustomPreference       languageChangePreference;
	/**
	 * Set in onCreate when the stored server version compares at or above 12.0. It selects the
	 * request used in syncPreferences and decides whether the in-app notification row stays on the
	 * screen.
	 */
	private boolean                isVersion12Plus;
	private boolean                pushNotificationEnabled;
	private boolean                openInAppBrowser;
	private CustomCheckBoxPreference   hyperRealTimePreference;

	private IconCheckBoxPreference inAppToasterPref, vibratePref, playSoundPref, cacheFilesPref, cacheWikisPref, externalBrowserPref;

	private CustomPreference inAppNotifPref, passcodePref, changePasswordPref, clearCacheFilesPref, clearCacheWikisPref, reportProblemPref, tourPref, shareFeedbackPref, aboutPref, logoutPref, upgradeAvailablePref, upgradeNowPref, autoPlayVideoPref;
	/**
	 * Current locale code. onCreate seeds it from prefs, showLanguageDialog matches it by prefix,
	 * and a successful locale-save reply replaces it.
	 */
	private String                 userLocale  						= AppConstants.localeUsEnglish;
	/**
	 * Bound to the looper of the thread that constructs the fragment. onSettingsResponse posts its
	 * toasts through it instead of showing them on the calling thread.
	 */
	private final Handler                handler 					    = new Handler();
	/**
	 * Tag of the processing fragment that showLanguageDialog adds and onSettingsResponse removes
	 * when the locale reply arrives.
	 */
	private String                 pendingTag							= "1";

	/**
	 * Maps a stored auto-play index to a label string id, in the same order as the choices built
	 * in showAutoPlayDialog. With hasNetwork, 0 gives always, 1 only on Wi-Fi and anything else
	 * never. Without it, 0 gives only on Wi-Fi and anything else never.
	 */
	private int autoPlayLabel(int mode)
	{
		if (hasNetwork)
		{
			if (mode == 0)
				return StringResourceIds.str_always;
			else if (mode == 1)
				return StringResourceIds.str_only_on_wifi;
			else
				return StringResourceIds.never;
		}
		else
		{
			if (mode == 0)
				return StringResourceIds.str_only_on_wifi;
			else
				return StringResourceIds.never;
		}
	}

	/**
	 * Maps a locale code to its display-name string id by exact, case-insensitive match. Unknown
	 * codes, including the US English constant, give English. A code that only starts with a
	 * listed constant also falls to English here, while showLanguageDialog would match it by
	 * prefix.
	 */
	private int languageLabel(String locale)
	{
		if (locale.equalsIgnoreCase(AppConstants.localeDutch))
			return StringResourceIds.str_dutch;
		else if (locale.equalsIgnoreCase(AppConstants.localeGerman))
			return StringResourceIds.str_german;
		else if (locale.equalsIgnoreCase(AppConstants.localeFrench))
			return StringResourceIds.str_french;
		else if (locale.equalsIgnoreCase(AppConstants.localeSpanish))
			return StringResourceIds.str_spanish;
		else if (locale.equalsIgnoreCase(AppConstants.localeChineseTaiwan))
			return StringResourceIds.str_chinese;
		else
			return StringResourceIds.str_english;
	}

	/**
	 * Passes this fragment as the dialog's click listener. onClick then handles the yes and no
	 * button ids and does the deleting.
	 */
	private void showClearFilesDialog()
	{
		clearFilesDialog = EngageUiUtils.createSignOutDialog(host,selfRef.get(), StringResourceIds.str_clear_cached_files, StringResourceIds.clear_files_dialog_txt);
		clearFilesDialog.show();
	}

	private void openNotificationSettings(Context context)
	{
		Intent intent = new Intent();
		//for Android 8.0 and above
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
		{
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		}
		//for Android 5-7
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			// Before Android 8.0 the notification settings page reads the package and uid from
			// these plain extra names, not from EXTRA_APP_PACKAGE.
			intent.putExtra("app_package", context.getPackageName());
			intent.putExtra("app_uid", context.getApplicationInfo().uid);
		}
		//for Android 4.4 and below
		else
		{
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + context.getPackageName()));
		}
		// Request code 901 has no branch in onActivityResult. The switch is redrawn by onStart
		// when the fragment becomes visible again.
		startActivityForResult(intent, 901);
	}

	private void setupIconPreference(IconCheckBoxPreference iconCheckBoxPreference)
	{
		// Sets the shared small drawable on a checkbox row and then hides the icon view at once.
		iconCheckBoxPreference.setIcon(ContextCompat.getDrawable(getPreferencesActivity(), R.drawable.ack_small));
		iconCheckBoxPreference.setIconVisibility(View.GONE);
	}

	private void showClearWikisDialog()
	{
		// No listener is passed to the builder. Handlers are attached to the yes and no buttons
		// after show(), because the dialog's views can only be found once its content exists.
		clearWikisDialog = EngageUiUtils.createSignOutDialog((Activity) host, (View.OnClickListener) null, StringResourceIds.str_clear_cached_wikis, StringResourceIds.clear_wikis_dialog_txt);
		clearWikisDialog.show();
		clearWikisDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Yes empties both in-memory wiki caches and deletes every row of the post table.
				// It then rebuilds the navigation items and confirms with a toast.
				EngageCache.wikiListCache.clear();
				EngageCache.wikiDetailCache.clear();
				PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(getPreferencesActivity().getApplicationContext());
				PostTable.deleteAll(dbHelper.getWritableDatabase());
				// The database helper is opened only for this delete and closed right after it.
				dbHelper.close();
				EngageUtils.initNavigationItems(getPreferencesActivity());
				clearWikisDialog.dismiss();
				ToastUtil.showToast(host, getString(StringResourceIds.str_cleared_cached_wikis), Toast.LENGTH_SHORT);
			}
		});
		clearWikisDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				clearWikisDialog.dismiss();
			}
		});
	}

	private void syncPreferences()
	{
		// The flag is set first so that onStart does not send a second sync. It is a static field
		// on EngageCache, so it outlives this fragment instance.
		EngageCache.settingsSyncStarted = true;

		if (getPreferencesActivity().actionBarHelper != null)
			getPreferencesActivity().actionBarHelper.showProgress();

		// Disables the switch while the request is out. onSettingsResponse re-enables it when a
		// reply with a response map comes back.
		notifSwitchPref.setEnabled(false);
		updateInAppNotifEnabled();
		String deviceName = "";
		// Falls back to getPackageName2 when no device name is stored.
		if (Engage.deviceName.equals(""))
			deviceName = EngageUtils.getPackageName2();
		else
			deviceName = Engage.deviceName;
		// Parameters go in a fixed order: user id, device name, device id.
		String params[] = { Engage.userId, deviceName, EngageUtils.getDeviceId(getPreferencesActivity().getApplicationContext()) };

		// Servers at 12.0 or later go through ApiRequests.sendPreferencesUpdate. Older ones get a
		// POST to the notification settings URL, queued on TransactionQManager with
		// EngageCache.responseListener as the listener.
		if (isVersion12Plus)
			ApiRequests.sendPreferencesUpdate(getPreferencesActivity(), params);
		else
		{
			NetworkRequest networkRequest = new NetworkRequest(1, "POST", AppConstants.URL_UPDATE_NOTIFICATION_SETTINGS, EngageUtils.getSessionCookie(), 133,
					params, EngageCache.responseListener, getPreferencesActivity(), null, 1);

			TransactionQManager.getInstance().addRoRToQueue2(networkRequest);
		}
	}

	private Preferences getPreferencesActivity()
	{
		// Caches the hosting activity, cast to Preferences, on first use. It throws
		// ClassCastException in any other activity. Before attach, getActivity is null, so host
		// stays null and the lookup is retried on the next call.
		if (host == null)
			host = (Preferences) getActivity();
		return host;
	}

	private void hideNotifSwitch()
	{
		// Acts only when Engage.showSwitchIcon is set. Otherwise the secondary icon keeps whatever
		// visibility it already has.
		if (Engage.showSwitchIcon)
			notifSwitchPref.setSecondaryIconVisibility(View.GONE);
	}

	private void initResources()
	{
		// Needs host to be set first, as onCreate does. onClick and onSettingsResponse read
		// strings through this field.
		resources = host.getResources();
	}

	private void showLanguageDialog()
	{
		final String                lang[] = getResources().getStringArray(ArrayRes.language);
		final AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AppCompatAlertDialogStyle);
		int 						selection = 0;
		// Picks the preselected row by prefix match. This index and the case numbers below share
		// one order: 0 English, 1 Dutch, 2 German, 3 French, 4 Spanish, 5 Chinese Taiwan. A code
		// starting with the French constant selects row 3, and anything unmatched selects row 0.
		if (userLocale.startsWith(AppConstants.localeDutch))
			selection = 1;
		else if (userLocale.startsWith(AppConstants.localeGerman))
			selection = 2;
		else if (userLocale.startsWith(AppConstants.localeFrench))
			selection = 3;
		else if (userLocale.startsWith(AppConstants.localeSpanish))
			selection = 4;
		else if (userLocale.startsWith(AppConstants.localeChineseTaiwan))
			selection = 5;
		builder.setIcon(0);
		// Captured so the click handler can tell a new choice from a re-tap of the current one.
		final int initialSelection = selection;
		builder.setTitle(getString(StringResourceIds.change_language)).setSingleChoiceItems(lang, selection, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int selectedAt)
			{
				Editor editor      = prefs.edit();
				String localeToUse = AppConstants.localeUsEnglish;

				switch (selectedAt)
				{
					case 0:
						localeToUse = AppConstants.localeUsEnglish;
						break;
					case 1:
						localeToUse = AppConstants.localeDutch;
						break;
					case 2:
						localeToUse = AppConstants.localeGerman;
						break;
					case 3:
						localeToUse = AppConstants.localeFrench;
						break;
					case 4:
						localeToUse = AppConstants.localeSpanish;
						break;
					case 5:
						localeToUse = AppConstants.localeChineseTaiwan;
						break;
				}

				// Re-picking the current row only dismisses the dialog. A new choice stores the
				// locale, sends it to the server and shows the processing fragment under
				// pendingTag. onSettingsResponse removes that fragment and restarts the app when
				// the reply comes back.
				if (selectedAt != initialSelection)
				{
					editor.putString("user_locale", localeToUse);
					ApiRequests.saveUserLocale(getPreferencesActivity(), localeToUse);
					FragmentUtils.addFragment(host, getString(StringResourceIds.processing_str), true, false, pendingTag);
					editor.apply();
				}

				dialog.dismiss();
			}
		});
		Dialog d = builder.show();
		d.setCanceledOnTouchOutside(true);
		d.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
			}
		});
	}

	private void showAutoPlayDialog()
	{
		String c[];
		// Only the index of the choice is stored, so this list must keep the same order as
		// autoPlayLabel and the defaults in onCreate.
		if (hasNetwork)
		{
			c = new String[3];
			c[0] = getString(StringResourceIds.str_always);
			c[1] = getString(StringResourceIds.str_only_on_wifi);
			c[2] = getString(StringResourceIds.never);
		}
		else
		{
			c = new String[2];
			c[0] = getString(StringResourceIds.str_only_on_wifi);
			c[1] = getString(StringResourceIds.never);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AppCompatAlertDialogStyle);
		builder.setIcon(0);
		builder.setTitle(getString(StringResourceIds.preference_auto_play_video)).setSingleChoiceItems(c, autoPlayVideoMode, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int selectedAt)
			{
				Editor editor = prefs.edit();
				// Stores the raw list index under is_auto_play_video. The same number reads
				// differently when the screen next opens with a different hasNetwork.
				editor.putInt("is_auto_play_video", selectedAt);
				autoPlayVideoPref.setSummary(autoPlayLabel(selectedAt));
				Log.e(TAG, "auto play " + selectedAt);
				autoPlayVideoMode = selectedAt;
				editor.apply();
				dialog.dismiss();
			}
		});
		Dialog d = builder.show();
		d.setCanceledOnTouchOutside(true);
		d.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
			}
		});
	}

	private void showNotifSwitch()
	{
		if (Engage.showSwitchIcon)
			notifSwitchPref.setSecondaryIconVisibility(View.VISIBLE);
	}

	private void showReleaseNotesDialog()
	{
		final AlertDialog.Builder builder      = new AlertDialog.Builder(getPreferencesActivity(), R.style.AppCompatAlertDialogStyle);
		// The release notes hold literal backslash-n pairs. replace turns each pair into a real
		// newline, and blank lines are added above and below.
		builder.setTitle(getString(StringResourceIds.str_release_notes)).setMessage("\n" + AppSettings.releaseNotes.replace("\\n", "\n") + "\n\n");

		// Upgrade hands off to host.restoreConfigSetting, the same call the upgrade-now row makes.
		builder.setPositiveButton(getString(StringResourceIds.upgrade), (dialog1, which) -> {
            host.restoreConfigSetting();
            dialog1.dismiss();
        });

		builder.setNegativeButton(getString(StringResourceIds.str_not_now), (dialog, which) -> dialog.dismiss());
		Dialog d = builder.create();
		d.setCanceledOnTouchOutside(true);
		d.setCancelable(true);
		d.show();
	}

	/**
	 * On KitKat and later, if the system has notifications off for the app, it shows the warning
	 * and secondary icon and routes row clicks to onPreferenceClick. Otherwise it checks and
	 * enables the switch and hides the icon. Below KitKat it changes nothing.
	 */
	private void updateNotifSwitchState()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			if (!notificationHelper.areNotificationsEnabled())
			{
				notifSwitchPref.setWarningVisibility(View.VISIBLE);
				showNotifSwitch();
				notifSwitchPref.setOnPreferenceClickListener(selfRef.get());
			}
			else
			{
				notifSwitchPref.setSwitchChecked(true);
				notifSwitchPref.setWarningVisibility(View.GONE);
				notifSwitchPref.setEnabled(true);
				hideNotifSwitch();
			}
		}
	}

	private void updateInAppNotifEnabled()
	{
		// Follows the system-level notification setting for the app, not the stored push
		// preference.
		inAppNotifPref.setEnabled(notificationHelper.areNotificationsEnabled());
	}

	private void syncPushNotification()
	{
		// Sends the stored push_notification_pref value, true when unset. The reply goes to
		// EngageCache.responseListener.
		boolean value = prefs.getBoolean("push_notification_pref", true);
		ApiRequests.syncPushNotificationSetting(getPreferencesActivity().getApplicationContext(),getPreferencesActivity(), value, EngageCache.responseListener);
	}

	private void updatePasscodeTitle()
	{
		getPreferencesActivity().getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("pin_required", false);
		// Refreshes passcodeLock from prefs. onPreferenceClick uses it to choose which passcode
		// screen to open.
		passcodeLock = prefs.getBoolean("passcode_lock", false);

		// A biometricType of 1 gets the touch_id_and_pin_str title; every other value gets
		// str_pin.
		if (EngageApp.biometricType != 1)
			passcodePref.setTitle(StringResourceIds.str_pin);
		else
			passcodePref.setTitle(StringResourceIds.touch_id_and_pin_str);
	}

	/**
	 * Reads the reply in layers. A map without error_code skips straight to the redraw at the end.
	 * error_code "200" without an error key is success. "200" with an error key is a server-side
	 * failure. Any other code shows the malformed URL message. The method returns null on every
	 * path.
	 */
	public Response2 onSettingsResponse(Request2 r)
	{
		Log.d("", "GET Settings Response " + r.response.responseMap);

		// With a null responseMap nothing runs, not even hiding the progress indicator or re-enabling
		// the switch that syncPreferences and onCheckedChanged disabled.
		if (r.response.responseMap != null)
		{
			if (r.response.responseMap.containsKey("error_code"))
			{
				HashMap<String, Object> response = null;

				if (((String) r.response.responseMap.get("error_code")).equals("200"))
				{

					if (!r.response.responseMap.containsKey("error"))
					{
						// requestType 425 is treated as the locale-save reply, and its tag holds
						// the locale string that was sent.
						if (r.requestType == 425)
						{
							if ((selfRef != null) && (selfRef.get() != null))
							{
								// Applies the stored locale and updates the row. It then
								// relaunches the package's launch intent with CLEAR_TOP and
								// NEW_TASK and finishes this activity, so the app restarts from
								// its launcher activity.
								EngageUtils.setAppLocale(getPreferencesActivity());
								String locale = (String) r.tag;
								languageChangePreference.setSummary(languageLabel(locale));
								userLocale = locale;
								if (host != null)
								{
									FragmentUtils.removeFragmentByTag(getPreferencesActivity(), pendingTag);
									Intent intent = host.getPackageManager().getLaunchIntentForPackage(host.getPackageName());

									if (intent != null)
									{
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										host.startActivity(intent);
									}
									// finish runs even when the package has no launch intent.
									host.finish();
								}
							}
						}
						else if ((response = (HashMap<String, Object>) r.response.responseMap.get("data")) != null)
						{
							Editor preferenceEditor = prefs.edit();

							try
							{
								EngageUtils.savePushSettings(response, prefs, preferenceEditor, getPreferencesActivity());
								preferenceEditor.apply();
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					}
					else
					{
						// With an error key, a locale reply only removes the processing fragment.
						// Other replies toast the raw response body when it is not blank.
						if ((r.requestType == 425))
						{
							if ((selfRef != null) && (selfRef.get() != null))
							{
								if (host != null)
									FragmentUtils.removeFragmentByTag(host, pendingTag);
							}
						}
						else
						{
							final String message = r.response.body;

							if ((message != null) && (message.trim().length() > 0))
							{
								// Posting defers the toast to the handler's looper instead of the
								// thread that delivered the reply.
								handler.post(new Runnable()
								{
									public void run()
									{
										if (message.trim().length() > 0)
											ToastUtil.showToast(getPreferencesActivity(), message, Toast.LENGTH_LONG);
									}
								});
							}
						}
					}
				}
				else
				{
					// Every error_code other than "200" lands here with the same malformed URL
					// message, whatever the actual code was.
					final String message = resources.getString(StringResourceIds.EXP_MALFORMED_URL);

					if (message.trim().length() > 0)
					{
						handler.post(new Runnable()
						{
							public void run()
							{
								if (message.trim().length() > 0)
									ToastUtil.showToast(getPreferencesActivity(), message, Toast.LENGTH_LONG);
							}
						});
					}
				}
			}
			// Runs for every response with a responseMap, success or error, so the switch is always
			// re-enabled and redrawn from the stored value.
			if (getPreferencesActivity().actionBarHelper != null)
				getPreferencesActivity().actionBarHelper.hideProgress();

			pushNotificationEnabled = prefs.getBoolean("push_notification_pref", true);

			if (notifSwitchPref != null)
			{
				notifSwitchPref.setSwitchChecked(pushNotificationEnabled);
				notifSwitchPref.setEnabled(true);
				notifSwitchPref.setWarningVisibility(View.GONE);
				hideNotifSwitch();
			}
			updateNotifSwitchState();
			updateInAppNotifEnabled();
		}

		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// 102 is the code onPreferenceClick uses for NotificationsPreferences. On return, the
		// switch and the in-app row are redrawn from stored values.
		if (requestCode == 102)
		{
			pushNotificationEnabled = prefs.getBoolean("push_notification_pref", true);

			if (notifSwitchPref != null)
			{
				notifSwitchPref.setSwitchChecked(pushNotificationEnabled);
				notifSwitchPref.setWarningVisibility(View.GONE);
				hideNotifSwitch();
				notifSwitchPref.setEnabled(true);
			}
			updateNotifSwitchState();
			updateInAppNotifEnabled();
		}
		else if (requestCode == 200)
		{
			if (resultCode == 200)
			{
				passcodeLock = true;
				updatePasscodeTitle();
				prefs.edit().putBoolean("isLocalPINSet", true).apply();
				getPreferencesActivity().getSharedPreferences(AppConstants.pulsePrefName, 0).edit().putString("pin_value", AppConstants.aCode).commit();

				host.isExternalLaunch = true;

				if (!EngageUtils.isTouchIdSet(host))
					ToastUtil.showToast(host, getString(StringResourceIds.str_pin_set), Toast.LENGTH_LONG);
				else
					ToastUtil.showToast(host, getString(StringResourceIds.str_touch_id_pin_set),
							Toast.LENGTH_LONG);

			}
			else if (resultCode == 100)
			{
				passcodeLock = true;
				updatePasscodeTitle();
				prefs.edit().putBoolean("isLocalPINSet", true).apply();
				getPreferencesActivity().getSharedPreferences(AppConstants.pulsePrefName, 0).edit().putString("pin_value", AppConstants.aCode).commit();
				if (!EngageUtils.isTouchIdSet(host))
					ToastUtil.showToast(host, getString(StringResourceIds.str_pin_set), Toast.LENGTH_LONG);
				else
					ToastUtil.showToast(host, getString(StringResourceIds.str_touch_id_pin_set),
							Toast.LENGTH_LONG);

			}
			else if (resultCode == 400)
			{
				passcodeLock = true;
				updatePasscodeTitle();
				prefs.edit().putBoolean("isLocalPINSet", true).apply();
				getPreferencesActivity().getSharedPreferences(AppConstants.pulsePrefName, 0).edit().putString("pin_value", AppConstants.aCode).commit();
				host.isExternalLaunch = true;
				startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 500);
			}
		}
		else if (requestCode == 1003)
		{
			if (resultCode == 1020)
			{
				try
				{
					EngageUtils.logOut2(getPreferencesActivity().getApplicationContext());
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		else if (requestCode == 400 && resultCode == -1)
		{
			passcodeLock = false;
			passcodeDialog.dismiss();
			prefs.edit().putString("passcode_lock_string", "").apply();
			prefs.edit().putBoolean("passcode_lock", passcodeLock).apply();
			prefs.edit().putBoolean("isLocalPINSet", false).apply();
			updatePasscodeTitle();

			Editor editor = getPreferencesActivity().getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
			editor.putBoolean("ENTER_PIN_SHOWN", false);
			editor.apply();

		}
		else if (requestCode == 500)
		{
			// 500 returns from the system settings opened above. isTouchIDSet is committed from
			// whether canUseFingerprint now passes, and the toast matches it: without a usable
			// fingerprint it shows the PIN-set message.
			int message_to_show = StringResourceIds.str_touch_id_pin_set;

			if (!EngageUtils.canUseFingerprint(host))
			{
				Editor editor = prefs.edit();
				editor.putBoolean("isTouchIDSet", false);
				editor.commit();
				message_to_show = StringResourceIds.str_pin_set;
			}
			else
			{
				Editor editor = prefs.edit();
				editor.putBoolean("isTouchIDSet", true);
				editor.commit();
			}
			ToastUtil.showToast(host, getString(message_to_show), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Acts only while a network is connected; offline, the toggle is not sent and the switch stays
	 * enabled. It ignores isChecked and syncs the value already stored in prefs.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (EngageUtils.isNetworkConnected(getPreferencesActivity()))
		{
			if (getPreferencesActivity().actionBarHelper != null)
				getPreferencesActivity().actionBarHelper.showProgress();

			syncPushNotification();
			notifSwitchPref.setEnabled(false);
			updateInAppNotifEnabled();
		}
	}

	/**
	 * Handles the yes and no buttons of the clear-files dialog. Both cancel the dialog. Without
	 * storage access, yes requests the permission and leaves the files in place.
	 */
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == ViewIds.signout_yes_btn_id)
		{
			clearFilesDialog.cancel();
			if (ContactSync.hasStorageAccess(getPreferencesActivity()))
			{
				try
				{
					// Deleting the document directory and recreating it empties it in one step. A
					// failure in either call is only printed.
					EngageUtils.deleteFileOrDir(new File(resources.getString(StringResourceIds.sdcard_docs_path)));
					EngageUtils.createDirectory(resources.getString(StringResourceIds.sdcard_docs_path));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
				ContactSync.requestStoragePermission(getPreferencesActivity());
		}
		else if (id == ViewIds.signout_no_btn_id)
			clearFilesDialog.cancel();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// host and selfRef must be set before anything else: initResources reads host, and every
		// listener registration uses selfRef.get().
		host = getPreferencesActivity();
		selfRef = new WeakReference<>(this);

		initResources();
		addPreferencesFromResource(XmlRes.preferences);

		// Saved values are read before the rows are found, so each row can start in its saved
		// state. Defaults: toaster, push and both caches on; vibrate and sound off.
		prefs = getPreferencesActivity().getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
		notifyVibrate = prefs.getBoolean("notify_vibrate", false);
		notifyInAppToaster = prefs.getBoolean("notify_in_app_toaster", true);
		notifyPlaySound = prefs.getBoolean("notify_play_sound", false);
		pushNotificationEnabled = prefs.getBoolean("push_notification_pref", true);
		cacheViewedFiles = prefs.getBoolean("cache_viewed_files", true);
		cacheViewedWikis = prefs.getBoolean("cache_viewed_wikis", true);
		ConnectivityManager connectivityManager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo         netInfo             = null;

		if (connectivityManager != null)
			netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isDefaultAutoPlay = getResources().getBoolean(BoolRes.videoAutoPlayDefaultON);

		// the auto play options differ when a mobile network is present, so the stored index does too
		if (netInfo != null)
		{
			hasNetwork = true;
			// With a mobile entry, index 1 is only on Wi-Fi and 2 is never, so an auto-play
			// default of on becomes 1. Without one, the same defaults become 0 and 1.
			autoPlayVideoMode = prefs.getInt("is_auto_play_video", isDefaultAutoPlay ? 1 : 2);
		}
		else
		{
			hasNetwork = false;
			autoPlayVideoMode = prefs.getInt("is_auto_play_video", isDefaultAutoPlay ? 0 : 1);
		}

		// An unset locale falls back to the default_lang string resource.
		userLocale = prefs.getString("user_locale", host.getString(StringResourceIds.default_lang));

		SharedPreferences prefs1          = host.getSharedPreferences(AppConstants.pulsePrefName, 0);
		String            currentVersion1 = prefs1.getString("mangoapps_current_version", "0.0");

		// The default "0.0" is below "12.0", so a missing
		// version counts as older than 12.
		if (EngageUtils.compareVersions(currentVersion1, "12.0") >= 0)
			isVersion12Plus = true;

		boolean hyperRealTime = prefs.getBoolean("hyper_real_time", false);
		openInAppBrowser = prefs.getBoolean("open_in_app_browser", getResources().getBoolean(BoolRes.openInAppBrowser));

		// Each key must exist in the preferences XML. findPreference returns null for a missing
		// key, and the next call on that row would throw.
		notifSwitchPref = (CustomSwitchPreference) getPreferenceScreen().findPreference("Notif prf key");
		notifSwitchPref.setIconVisibility(View.GONE);
		inAppNotifPref = (CustomPreference) getPreferenceScreen().findPreference("in_app notif_prf key");
		inAppNotifPref.setArrowVisible(true);
		inAppNotifPref.setOnPreferenceClickListener(selfRef.get());

		boolean isVersion1302 = EngageUtils.isVersion1302OrLater(getPreferencesActivity());

		// When isVersion1302OrLater holds, the in-app row becomes the chat reminder settings entry
		// with no summary.
		if (isVersion1302)
		{
			inAppNotifPref.setTitle(StringResourceIds.str_chat_reminder_settings);
			inAppNotifPref.setSummary("");
		}

		vibratePref = (IconCheckBoxPreference) getPreferenceScreen().findPreference("notify_vibrate_checkbox_preference");
		setupIconPreference(vibratePref);
		vibratePref.setOnPreferenceChangeListener(selfRef.get());
		vibratePref.setChecked(notifyVibrate);
		playSoundPref = (IconCheckBoxPreference) getPreferenceScreen().findPreference("notify_playsound_checkbox_preference");
		setupIconPreference(playSoundPref);
		playSoundPref.setOnPreferenceChangeListener(selfRef.get());
		playSoundPref.setChecked(notifyPlaySound);

		inAppToasterPref = (IconCheckBoxPreference) getPreferenceScreen().findPreference("show_inapp_toast_checkbox_preference");
		CustomPreferenceCategory notifCategory = (CustomPreferenceCategory) getPreferenceScreen().findPreference("notif_key");

		// Row removal depends on isVersion1302. Without it, a targetsAndroidO app loses the
		// vibrate and sound rows. With it, only vibrate goes, and the toaster row is wired;
		// otherwise the toaster row is removed. Removed rows keep their listeners and checked
		// state, which onPause still reads.
		if (!isVersion1302 && EngageUtils.targetsAndroidO(getPreferencesActivity()))
		{
			notifCategory.removePreference(vibratePref);
			notifCategory.removePreference(playSoundPref);
		}

		if (isVersion1302)
		{
			notifCategory.removePreference(vibratePref);
			setupIconPreference(inAppToasterPref);
			inAppToasterPref.setOnPreferenceChangeListener(selfRef.get());
			inAppToasterPref.setChecked(notifyInAppToaster);
		}
		else
			notifCategory.removePreference(inAppToasterPref);
		passcodePref = (CustomPreference) getPreferenceScreen().findPreference("passcode_checkbox_preference");
		passcodePref.setOnPreferenceClickListener(selfRef.get());

		changePasswordPref = (CustomPreference) getPreferenceScreen().findPreference("change_password_preference");
		changePasswordPref.setOnPreferenceClickListener(selfRef.get());

		CustomPreferenceCategory hyperRealTimeCategory = (CustomPreferenceCategory) getPreferenceScreen().findPreference("hyper_real_time_category");
		hyperRealTimePreference = (CustomCheckBoxPreference) getPreferenceScreen().findPreference("hyper_real_time_preference");
		hyperRealTimePreference.setIconVisibility(View.GONE);
		hyperRealTimePreference.setDescription(resources.getString(StringResourceIds.hyper_real_time_preference_text));
		hyperRealTimePreference.setOnPreferenceChangeListener(selfRef.get());
		hyperRealTimePreference.setChecked(hyperRealTime);

		cacheFilesPref = (IconCheckBoxPreference) getPreferenceScreen().findPreference("cache_viewed_files_checkbox_preference");
		setupIconPreference(cacheFilesPref);
		cacheFilesPref.setOnPreferenceChangeListener(selfRef.get());
		cacheFilesPref.setChecked(cacheViewedFiles);
		clearCacheFilesPref = (CustomPreference) getPreferenceScreen().findPreference("clear_cache_files_preference");
		clearCacheFilesPref.setOnPreferenceClickListener(selfRef.get());

		autoPlayVideoPref = (CustomPreference) getPreferenceScreen().findPreference("auto_play_video");
		autoPlayVideoPref.setOnPreferenceClickListener(selfRef.get());
		autoPlayVideoPref.setSummary(autoPlayLabel(autoPlayVideoMode));
		languageChangePreference = (CustomPreference) getPreferenceScreen().findPreference("language_change");
		languageChangePreference.setOnPreferenceClickListener(selfRef.get());
		languageChangePreference.setSummary(languageLabel(userLocale));

		CustomPreferenceCategory securityCategory = (CustomPreferenceCategory) getPreferenceScreen().findPreference("security");
		externalBrowserPref = (IconCheckBoxPreference) getPreferenceScreen().findPreference("open_in_external_browser");
		externalBrowserPref.setOnPreferenceChangeListener(selfRef.get());
		externalBrowserPref.setChecked(openInAppBrowser);

		// The language row is only shown at 12.3 or later, by the same comparison.
		if (EngageUtils.compareVersions(currentVersion1, "12.3") < 0)
		{
			Preference languageCategory = getPreferenceScreen().findPreference("language_change_category");
			getPreferenceScreen().removePreference(languageCategory);
		}
		cacheWikisPref = (IconCheckBoxPreference) getPreferenceScreen().findPreference("cache_wikis_checkbox_preference");
		setupIconPreference(cacheWikisPref);
		cacheWikisPref.setOnPreferenceChangeListener(selfRef.get());
		cacheWikisPref.setChecked(cacheViewedWikis);
		clearCacheWikisPref = (CustomPreference) getPreferenceScreen().findPreference("clear_cache_wikis_preference");
		clearCacheWikisPref.setOnPreferenceClickListener(selfRef.get());

		reportProblemPref = (CustomPreference) getPreferenceScreen().findPreference("report_problem_preference");
		reportProblemPref.setOnPreferenceClickListener(selfRef.get());
		tourPref = (CustomPreference) getPreferenceScreen().findPreference("tour_preference");
		tourPref.setOnPreferenceClickListener(selfRef.get());

		CustomPreferenceCategory infoCategory = (CustomPreferenceCategory) getPreferenceScreen().findPreference("pref_info_category");
		shareFeedbackPref = (CustomPreference) getPreferenceScreen().findPreference("share_feedback_preference");
		shareFeedbackPref.setOnPreferenceClickListener(selfRef.get());
		aboutPref = (CustomPreference) getPreferenceScreen().findPreference("about_preference");
		aboutPref.setOnPreferenceClickListener(selfRef.get());
		logoutPref = (CustomPreference) getPreferenceScreen().findPreference("logout_preference");
		logoutPref.setOnPreferenceClickListener(selfRef.get());

		upgradeAvailablePref = (CustomPreference) getPreferenceScreen().findPreference("upgrade_available");
		upgradeNowPref = (CustomPreference) getPreferenceScreen().findPreference("upgrade_now");

		// The upgrade rows stay only when the package is not the base one, no store update is
		// pending, and AppSettings.appVersion is set and newer than the installed version name.
		// For example, appVersion 12.4 against installed 12.3 keeps them; otherwise the whole
		// category is removed.
		if (!getPreferencesActivity().getPackageName().equals("com.ms.engage") && !EngageUtils.isStoreUpdateNeeded(getPreferencesActivity()) && !AppSettings.appVersion.isEmpty() && EngageUtils.compareVersions(AppSettings.appVersion, EngageUtils.getAppVersionName(getPreferencesActivity())) > 0)
		{
			upgradeAvailablePref.setOnPreferenceClickListener(selfRef.get());
			upgradeAvailablePref.setTitle(String.format(getString(StringResourceIds.version_available), AppSettings.appVersion));
			upgradeNowPref.setOnPreferenceClickListener(selfRef.get());
			upgradeNowPref.setTextColorSelector(ColorResources.theme_selector);

		}
		else
		{
			CustomPreferenceCategory upgradesAvailableCategory = (CustomPreferenceCategory) getPreferenceScreen().findPreference("upgrade_available_category");
			getPreferenceScreen().removePreference(upgradesAvailableCategory);
		}

		// isTeamHealthApp and the package name decide which info rows are dropped. The hyper real
		// time category is removed in every case, so its row is wired but not shown on this
		// screen.
		boolean isTeamHealthApp = resources.getBoolean(BoolRes.isTeamHealthApp);

		if (!getPreferencesActivity().getPackageName().equals("com.ms.engage") && (!isTeamHealthApp))
		{
			infoCategory.removePreference(shareFeedbackPref);
			infoCategory.removePreference(tourPref);
		}

		getPreferenceScreen().removePreference(hyperRealTimeCategory);

		// Accounts that signed in through Google, flagged by is_google_login, lose the change
		// password row.
		if (prefs1.getBoolean("is_google_login", false))
			securityCategory.removePreference(changePasswordPref);

		if (!getPreferencesActivity().getPackageName().equals("com.ms.engage") && !isTeamHealthApp)
			infoCategory.removePreference(shareFeedbackPref);

		if (isTeamHealthApp || getPreferencesActivity().getPackageName().equals("com.example.partnerapp"))
			securityCategory.removePreference(externalBrowserPref);
		
		// updateNotifSwitchState and updateInAppNotifEnabled read this helper, so it has to be set
		// before either of them runs.
		notificationHelper = NotificationManagerCompat.from(getPreferencesActivity());

		// From KitKat on, the switch widget is hidden, and the row shows its state through the
		// warning and secondary icon set by updateNotifSwitchState.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			notifSwitchPref.setSwitchVisible(false);
		else
			notifSwitchPref.setSwitchVisible(true);

		if (!EngageUtils.isMinimumVersionMet(selfRef.get().host))
		{
			CustomPreferenceCategory wikiCategory = (CustomPreferenceCategory) getPreferenceScreen().findPreference("pref_wiki_category");
			wikiCategory.removePreference(cacheWikisPref);
			wikiCategory.removePreference(clearCacheWikisPref);
		}

		// Below 12.0 the in-app row is removed. At 12.0 or later the switch row is put into
		// settings mode instead.
		if (!isVersion12Plus)
			notifCategory.removePreference(inAppNotifPref);
		else
			notifSwitchPref.enableSettingsMode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated layout has to contain the list view that PreferenceFragment fills with the
		// preference rows.
		return inflater.inflate(R.layout.layout_with_simple_listview_only, container, false);
	}

	/**
	 * Writes the checked state of the toaster, sound and both cache rows back to prefs, and
	 * rewrites passcode_lock with the value just read, all in one apply. Vibrate is read into its
	 * field but not written here; onPreferenceChange has already stored it.
	 */
	public void onPause()
	{
		super.onPause();
		notifyInAppToaster = inAppToasterPref.isChecked();
		notifyVibrate = vibratePref.isChecked();
		notifyPlaySound = playSoundPref.isChecked();
		cacheViewedFiles = cacheFilesPref.isChecked();
		cacheViewedWikis = cacheWikisPref.isChecked();
		passcodeLock = prefs.getBoolean("passcode_lock", false);

		Editor editor = prefs.edit();
		editor.putBoolean("notify_in_app_toaster", notifyInAppToaster);
		editor.putBoolean("notify_play_sound", notifyPlaySound);
		editor.putBoolean("cache_viewed_files", cacheViewedFiles);
		editor.putBoolean("cache_viewed_wikis", cacheViewedWikis);
		editor.putBoolean("passcode_lock", passcodeLock);
		editor.apply();
	}

	/**
	 * Each branch stores the new Boolean under its key, and vibrate and sound also play a sample
	 * when turned on. Every change, matched or not, also sets isManualPreferenceChange. Returning
	 * true lets the row keep the new value.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		Editor editor = prefs.edit();

		if (preference.compareTo(inAppToasterPref) == 0)
		{
			editor.putBoolean("notify_in_app_toaster", (Boolean) newValue);
			editor.apply();
		}
		else if (preference.compareTo(vibratePref) == 0)
		{
			editor.putBoolean("notify_vibrate", (Boolean) newValue);
			editor.apply();

			if ((Boolean) newValue)
				EngageUtils.vibrateDevice( getPreferencesActivity());
		}
		else if (preference.compareTo(playSoundPref) == 0)
		{
			editor.putBoolean("notify_play_sound", (Boolean) newValue);
			editor.apply();

			if ((Boolean) newValue)
				EngageUtils.playNotificationSound(getPreferencesActivity(), false);
		}
		else if (preference.compareTo(hyperRealTimePreference) == 0)
		{
			editor.putBoolean("hyper_real_time", (Boolean) newValue);
			editor.apply();
		}
		else if (preference.compareTo(externalBrowserPref) == 0)
		{
			editor.putBoolean("open_in_app_browser", (Boolean) newValue);
			editor.apply();
		}
		editor.putBoolean("isManualPreferenceChange", true);
		editor.apply();

		return true;
	}

	/**
	 * Dispatches by comparing the clicked row against each stored row. Branches that open another
	 * activity set isExternalLaunch before starting it. The method returns false on every path.
	 */
	public boolean onPreferenceClick(Preference preference)
	{
		if (preference.compareTo(aboutPref) == 0)
		{
			getPreferencesActivity().isExternalLaunch = true;
			Intent serachIntent = new Intent((Context) getPreferencesActivity(), About.class);
			startActivity(serachIntent);
			return false;
		}
		else if (preference.compareTo(logoutPref) == 0)
		{
			EngageUiUtils.showSignOutDialog(getPreferencesActivity());
			return false;
		}
		else if (preference.compareTo(clearCacheFilesPref) == 0)
		{
			showClearFilesDialog();
			return false;
		}
		else if (preference.compareTo(clearCacheWikisPref) == 0)
		{
			showClearWikisDialog();
			return false;

		}
		else if (preference.compareTo(notifSwitchPref) == 0)
		{
			if ((EngageApp.getProfileType() == 7) && (preference.compareTo(inAppNotifPref) != 0))
				return false;
			// Opens the system notification page only when notifications are off for the app. When
			// they are on, the click does nothing more.
			getPreferencesActivity().isExternalLaunch = true;

			if (!notificationHelper.areNotificationsEnabled())
				openNotificationSettings(getPreferencesActivity());
		}
		else if (preference.compareTo(shareFeedbackPref) == 0)
		{
			getPreferencesActivity().isExternalLaunch = true;
			Intent feedbackPreferentceScreen = new Intent(getPreferencesActivity(), ShareFeedbackPreferences.class);
			startActivity(feedbackPreferentceScreen);
			return false;
		}
		else if (preference.compareTo(passcodePref) == 0)
		{
			SharedPreferences prefs1 = getPreferencesActivity().getSharedPreferences(AppConstants.pulsePrefName, 0);

			// Three passcode cases. If the pin_required flag in the other prefs file is set and a
			// lock exists, TouchIDPreferences opens for result 300. With no lock,
			// SetPasscodeScreen opens for result 200, which onActivityResult handles. A lock
			// without pin_required opens TouchIDPreferences without a result.
			if (prefs1.getBoolean("pin_required", false) && passcodeLock)
			{
				Intent feedbackPreferentceScreen = new Intent(getPreferencesActivity(), TouchIDPreferences.class);
				getPreferencesActivity().isExternalLaunch = true;
				feedbackPreferentceScreen.putExtra("extraInfo", 1);
				startActivityForResult(feedbackPreferentceScreen, 300);
			}
			else if (!passcodeLock)
			{
				Intent feedbackPreferentceScreen = new Intent(getPreferencesActivity(), SetPasscodeScreen.class);
				getPreferencesActivity().isExternalLaunch = true;
				feedbackPreferentceScreen.putExtra("extraInfo", 1);
				startActivityForResult(feedbackPreferentceScreen, 200);
			}
			else
			{
				Intent feedbackPreferentceScreen = new Intent(getPreferencesActivity(), TouchIDPreferences.class);
				getPreferencesActivity().isExternalLaunch = true;
				startActivity(feedbackPreferentceScreen);
			}
		}
		else if (preference.compareTo(tourPref) == 0)
		{
			getPreferencesActivity().isExternalLaunch = true;
			Intent feedbackPreferentceScreen = new Intent(getPreferencesActivity(), AppIntroAnimation.class);
			startActivity(feedbackPreferentceScreen);
		}
		else if (preference.compareTo(changePasswordPref) == 0)
		{
			getPreferencesActivity().isExternalLaunch = true;
			Intent feedbackPreferentceScreen = new Intent(getPreferencesActivity(), ChangePasswordScreen.class);
			startActivityForResult(feedbackPreferentceScreen, 1003);
		}
		else if (preference.compareTo(reportProblemPref) == 0)
		{
			// Without storage access, the report is not sent here. onRequestPermissionsResult
			// sends it when request code 1000 comes back in its favour.
			if (ContactSync.hasStorageAccess(getPreferencesActivity()))
			{
				getPreferencesActivity().isExternalLaunch = true;
				EngageUtils.sendProblemReport(getPreferencesActivity(), EngageUtils.getMyEmail(getPreferencesActivity()), EngageUtils.getServerDomain(getPreferencesActivity()),
						EngageUtils.getUserTypeLabel(getPreferencesActivity()), EngageUtils.getLoginStatus(getPreferencesActivity()));
			}
			else
				ContactSync.requestStoragePermission(getPreferencesActivity());
		}
		else if (preference.compareTo(autoPlayVideoPref) == 0)
			showAutoPlayDialog();
		else if (preference.compareTo(languageChangePreference) == 0)
		{
			// Offline, a click on the language row does nothing.
			if (EngageUtils.isNetworkConnected(host))
				showLanguageDialog();
		}
		else if (preference.compareTo(inAppNotifPref) == 0)
		{
			if ((EngageApp.getProfileType() == 7) && (preference.compareTo(inAppNotifPref) != 0))
				return false;
			getPreferencesActivity().isExternalLaunch = true;
			Intent feedbackPreferentceScreen = new Intent(getPreferencesActivity(), NotificationsPreferences.class);
			startActivityForResult(feedbackPreferentceScreen, 102);
		}
		else if (preference.compareTo(upgradeNowPref) == 0)
		{
			host.restoreConfigSetting();
		}
		else if (preference.compareTo(upgradeAvailablePref) == 0)
			showReleaseNotesDialog();
		return false;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// set only when every requested permission ends up granted
		boolean neverAskAgain = false;
		// For each permission in turn: one that can still show a rationale clears the flag, and a
		// granted one sets it. One still denied with no rationale shows the rationale dialog,
		// clears the flag and ends the loop.
		if (requestCode == 1000)
			for (int i = 0; i < permissions.length; i++)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale(host, permissions[i]))
					neverAskAgain = false;
				else if (ContextCompat.checkSelfPermission(host, permissions[i]) != 0)
				{
					ContactSync.showPermissionRationale(host, permissions[i], false);
					neverAskAgain = false;
					break;
				}
				else
					neverAskAgain = true;
			}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (neverAskAgain)
		{
			getPreferencesActivity().isExternalLaunch = true;
			EngageUtils.sendProblemReport(getPreferencesActivity(), EngageUtils.getMyEmail(getPreferencesActivity()), EngageUtils.getServerDomain(getPreferencesActivity()), EngageUtils.getUserTypeLabel(getPreferencesActivity()),
					EngageUtils.getLoginStatus(getPreferencesActivity()));
		}
	}

	public void onResume()
	{
		super.onResume();
		// Refreshes passcodeLock and the passcode title, and re-reads the push preference, which
		// may have changed while another screen was open.
		updatePasscodeTitle();
		pushNotificationEnabled = prefs.getBoolean("push_notification_pref", true);
	}

	public void onStart()
	{
		super.onStart();

		// Starts a sync only when online and no sync is marked as started. The switch is then
		// redrawn from the stored value and re-enabled, so it is usable while that sync is
		// pending. updateNotifSwitchState adds the warning when system notifications are off.
		if (EngageUtils.isNetworkConnected(getPreferencesActivity()) && !EngageCache.settingsSyncStarted)
			syncPreferences();
		notifSwitchPref.setSwitchChecked(pushNotificationEnabled);
		notifSwitchPref.setWarningVisibility(View.GONE);
		hideNotifSwitch();
		notifSwitchPref.setEnabled(true);
		updateNotifSwitchState();
		updateInAppNotifEnabled();
	}

	public void onStop()
	{
		Log.d("Preferences", "onStop");
		super.onStop();
	}
}
