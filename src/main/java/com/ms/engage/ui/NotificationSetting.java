/*
 * Lets the user pick one of four notification levels, either for one team or without a team, or,
 * when opened for feed settings, edit the feed filter switches and the recent-team switch.
 * onCreate reads the intent extras and the stored server version, then addDataToDb builds one of
 * three layouts from those flags. A save goes from onClick to storeRecentModels or ApiRequests;
 * the network result comes back through intercept, which posts messages that handleMessage acts on
 * to persist the values and close the screen. The back key and the home arrow both go to
 * restoreRecentModels, which may ask before discarding changes, and the activity result carries
 * selectedOpt.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;

import app.network.Request2;
import app.network.Response2;

/**
 * Acts as its own click and checked-change listener; weakReference.get() is passed wherever a
 * listener or context is needed.
 */
public class NotificationSetting extends ActivityBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * selectedOption is an index from 0 to 3 that onClick maps to everything, importance, nothing
	 * and admin; originalOption holds the team's stored index and is compared with it to detect an
	 * unsaved change, staying 0 outside team mode.
	 */
	int							selectedOption		= 0, originalOption = 0;
	String teamId,teamName;
	/**
	 * Set true only in non-team option mode; the first call to restoreOcState then clears it and
	 * returns instead of finishing.
	 */
	boolean						optionsVisible		= false;
	protected HeaderBarManager	headerBar;
	SharedPreferences prefs;
	/**
	 * isTeamSetting is true only when the intent named a team that TeamsCache holds with a
	 * non-empty name.
	 */
	boolean						isTeamSetting		= false, feedFilterAvailable;
	private boolean				adminAllowed;
	private WeakReference<NotificationSetting> weakReference;
	/**
	 * switchSettingOutSide is assigned only in the feed branch of addDataToDb, and the four feed
	 * switches only when that branch also supports news settings, so every path that reads them
	 * assumes those branches ran.
	 */
	SwitchCompat switchSettingOutSide, primaryFeedSwitch, secondaryFeedSwitch, mentionsFeedSwitch, pinnedFeedSwitch;
	/**
	 * settingsChanged becomes true on any switch toggle and is cleared only after a successful
	 * feed filter save made with the filter fragment open.
	 */
	boolean fromFeedSettings = false, settingsChanged;
	/**
	 * The same tag is used to show and to dismiss the progress dialog, so intercept closes the
	 * dialog opened for a save.
	 */
	String progressTag = "1";

	/**
	 * Takes one of three paths: a TeamNotificationFragment when the version check passes, the four
	 * option rows, or the feed-settings switches when fromFeedSettings is set.
	 */
	void addDataToDb() {
		Toolbar mToolbar = (Toolbar) findViewById(ViewIds.headerBar);
		headerBar = new HeaderBarManager(weakReference.get(), mToolbar);

		if (!fromFeedSettings) {
			// This fragment path is taken in team and non-team mode alike, so teamId can be null
			// when the intent had no teamID.
			if (EngageUtils.isVersion1302OrLater(weakReference.get())) {
				FragmentManager fm = getSupportFragmentManager();
				if (fm != null) {
					findViewById(ViewIds.main_act_content).setVisibility(View.GONE);
					findViewById(ViewIds.fragment_content).setVisibility(View.VISIBLE);

					Fragment fragment = new TeamNotificationFragment();
					Bundle data = new Bundle();
					data.putString("teamId", teamId);
					fragment.setArguments(data);

					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(ViewIds.fragment_content, fragment, TeamNotificationFragment.TAG);
					fragmentTransaction.commitAllowingStateLoss();
				}
				// Returning here skips the option wiring and the synthetic click, so
				// optionsVisible stays false and back is handled by the fragment check in
				// restoreRecentModels.
				return;
			}
			headerBar.setHtmlTitle(getString(StringResourceIds.str_selct_notif_pref_title), weakReference.get(), true);

			findViewById(ViewIds.everything).setOnClickListener(weakReference.get());
			findViewById(ViewIds.importance).setOnClickListener(weakReference.get());
			findViewById(ViewIds.nothing).setOnClickListener(weakReference.get());

			// set Team name
			if (isTeamSetting) {
				((TextView) findViewById(ViewIds.importance_text)).setText(String.format(getString(StringResourceIds.important_notification_team_desc), teamName));
				((TextView) findViewById(ViewIds.everything_desc)).setText(String.format(getString(StringResourceIds.everything_notification_team_desc), teamName));
				((TextView) findViewById(ViewIds.nothing_desc)).setText(String.format(getString(StringResourceIds.nothing_notification_team_desc), teamName));
				((TextView) findViewById(ViewIds.admin_text)).setText(String.format(getString(StringResourceIds.admin_item_notification_desc), teamName));

				// The admin row is shown only when the server version check in onCreate passed.
				if (adminAllowed) {
					findViewById(ViewIds.admin).setVisibility(View.VISIBLE);
					findViewById(ViewIds.admin).setOnClickListener(weakReference.get());
				} else {
					findViewById(ViewIds.admin).setVisibility(View.GONE);
				}
				uploadProfileImage();
			} else {
				findViewById(ViewIds.admin).setVisibility(View.GONE);
				optionsVisible = true;
			}

			// A throwaway View carrying the current option's id is passed to onClick so the
			// checkmarks are drawn by the same code as a real tap; for example selectedOption 2
			// gives the nothing id and shows checkbox_btn3.
			View view = new View(this);
			if (selectedOption == 0) {
				view.setId(ViewIds.everything);
			} else if (selectedOption == 1) {
				view.setId(ViewIds.importance);
			} else if (selectedOption == 2) {
				view.setId(ViewIds.nothing);
			} else if (selectedOption == 3) {
				view.setId(ViewIds.admin);
			}

			// In non-team mode this synthetic click reaches restoreOcState, which finds
			// optionsVisible true, clears it and returns, so the screen stays open and a later
			// real tap finishes with the chosen index.
			onClick(view);
		}else {
			// Feed-settings mode: the options list is hidden, a Save text button is added, and the
			// recent-team switch starts from Engage.recentSelectedTeamEnable.
			headerBar.setHtmlTitle(getString(StringResourceIds.settings_str), weakReference.get(), true);
			headerBar.addTextButton(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), weakReference.get());

			findViewById(ViewIds.options_layout).setVisibility(View.GONE);
			switchSettingOutSide = (SwitchCompat) findViewById(ViewIds.feed_filter_setting_switch);
			findViewById(ViewIds.feed_filter_setting_switch_layout).setVisibility(View.VISIBLE);
			switchSettingOutSide.setChecked(Engage.recentSelectedTeamEnable);
			switchSettingOutSide.setEnabled(true);
			// Without news-settings support, no checked-change listener is attached to the
			// recent-team switch, so settingsChanged stays false in that layout.
			if(isNewsSettingSupported){
				headerBar.setHtmlTitle(String.format(getString(StringResourceIds.str_news_setting_title_format), AppSettings.newsFeedSingular), weakReference.get(), true);
				findViewById(ViewIds.feed_filter_layout).setVisibility(View.VISIBLE);
				showTermsOfServiceIfNeeded();
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		weakReference = new WeakReference<>(this);
		// With bottom navigation the layout is installed through setupMenuDrawer instead of
		// setContentView.
		if (BaseActivity.isBottomNavigation)
			setupMenuDrawer(R.layout.activity_notification_setting);
		else
			setContentView(R.layout.activity_notification_setting);

		selectedOption = 0;

		Bundle data = getIntent().getExtras();
		if (data!=null) {
			// selectedOpt and teamID exclude each other: when selectedOpt is present teamID is
			// never read, so team mode is not entered.
			if (data.containsKey("selectedOpt")) {
				selectedOption = data.getInt("selectedOpt", 0);
			} else if (data.containsKey("teamID")) {
				teamId = data.getString("teamID", "");

				// If the team is missing from TeamsCache, teamName stays null, isTeamSetting stays
				// false and selectedOption keeps its default of 0.
				MediaAlbum team = TeamsCache.getTeamById(teamId);
				if (team != null) {
					teamName = team.getName();
					originalOption = team.notificationOption;
					selectedOption = team.notificationOption;
				}

				if (teamName != null && teamName.length() > 0)
					isTeamSetting = true;
			}
			if (data.containsKey("fromFeedSettings")) {
				fromFeedSettings = data.getBoolean("fromFeedSettings", false);
			}
		}

		// The same preferences object is written later by openGalleryPicker to persist the feed
		// switches.
		prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
		String serverVersion = prefs.getString("mangoapps_current_version", "0.0");
		// Server versions are compared by EngageUtils.compareVersions, so "12.92" is after "12.91"
		// and enables admin. When no version is stored, the default "0.0" gives a negative result
		// and hides the admin option.
		adminAllowed = (EngageUtils.compareVersions(serverVersion, "12.91") > -1);

		// News feed filter settings use the same comparison and need "12.92" or later. This
		// flag decides between the two save paths in storeRecentModels.
		isNewsSettingSupported = (EngageUtils.compareVersions(serverVersion, "12.92") > -1);

		// This flag only turns on the rule in storeRecentModels that at least one feed must stay
		// selected.
		feedFilterAvailable = EngageUtils.isVersion1301OrLater(DateTimeUtils.getAppContext());
		
		// Has to run last, because addDataToDb branches on every flag set above.
		this.addDataToDb();
	}

	/**
	 * Declared after onCreate, but field initialisers run at construction, so onCreate's
	 * assignment is the value addDataToDb reads.
	 */
	private boolean				isNewsSettingSupported	= false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through the same handling as the home arrow; other
		// keys return false, reporting them as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			restoreRecentModels();
			return true;
		}
		return false;
	}

	/**
	 * Saves outside team mode. If the filter fragment is open it applies its own changes;
	 * otherwise a changed news setup sends the full filter save, and an older server sends a
	 * device update only when the recent-team switch differs. If nothing is sent, restoreOcState
	 * decides how to leave.
	 */
	private void storeRecentModels() {

		if (isNewsSettingSupported) {
			if(getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG) != null) {
				((FeedFilterFragment) getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG)).applyChanges();
				// Returning leaves the rest of the save to the fragment's applyChanges.
				return;
			}else{
				if (settingsChanged) {

					if(feedFilterAvailable) {
						// at least one feed has to stay selected
						int count = 0;
						// The other and alternate filters count together as one selection; with
						// all four switches off and both flags false the count is 0, the alert
						// shows and nothing is sent, while otherFeedFilter alone makes the count
						// 1.
						if(AppSettings.otherFeedFilter || AppSettings.alternateFeedFilter){
							count++;
						}
						if(primaryFeedSwitch.isChecked()) { count++;}
						if(secondaryFeedSwitch.isChecked()) { count++;}
						if(mentionsFeedSwitch.isChecked()) { count++;}
						if(pinnedFeedSwitch.isChecked()) { count++;}
						if (count < 1) {
							EngageUiUtils.showAlertDialog((Activity) weakReference.get(), getString(StringResourceIds.min_feed_count),"").show();
							return;
						}
					}
					boolean recentSelectedTeamEnable = switchSettingOutSide.isChecked();

					ProgressDialogHelper.show(weakReference.get(), getString(StringResourceIds.processing_str), true, false, progressTag);

					// AppSettings and the preferences are not touched here; openGalleryPicker
					// writes them only after intercept reports success for request 439.
					ApiRequests.saveFeedFilterSettings(weakReference.get(), recentSelectedTeamEnable, AppSettings.otherFeedFilter,
							AppSettings.alternateFeedFilter, primaryFeedSwitch.isChecked(), secondaryFeedSwitch.isChecked(),
							mentionsFeedSwitch.isChecked(), pinnedFeedSwitch.isChecked());
					return;
				}
			}
		} else {
			boolean recentSelectedTeamEnable = switchSettingOutSide.isChecked();
			// When the switch still matches the global value no request is made and control falls
			// through to restoreOcState.
			if (recentSelectedTeamEnable != Engage.recentSelectedTeamEnable) {
				ProgressDialogHelper.show(weakReference.get(), getString(StringResourceIds.processing_str), true, false, progressTag);
				ApiRequests.updateMobileDevice(weakReference.get(), recentSelectedTeamEnable);
				return;
			}
		}
		restoreOcState();
	}

	/**
	 * Copies the five switch states into the AppSettings and Engage statics, then writes them to
	 * the preferences; it is called only from the success branch for request 439 and needs all
	 * five switches assigned.
	 */
	private void openGalleryPicker() {
		AppSettings.primaryFeedFilter = primaryFeedSwitch.isChecked();
		AppSettings.secondaryFeedFilter = secondaryFeedSwitch.isChecked();
		AppSettings.mentionsFeedFilter = mentionsFeedSwitch.isChecked();
		AppSettings.pinnedFeedFilter = pinnedFeedSwitch.isChecked();
		Engage.recentSelectedTeamEnable = switchSettingOutSide.isChecked();

		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putBoolean(AppConstants.primaryOnlyKey, AppSettings.primaryFeedFilter);
		prefEditor.putBoolean(AppConstants.secondaryOnlyKey, AppSettings.secondaryFeedFilter);
		prefEditor.putBoolean(AppConstants.mentionsKey, AppSettings.mentionsFeedFilter);
		prefEditor.putBoolean(AppConstants.pinnedKey, AppSettings.pinnedFeedFilter);
		prefEditor.putBoolean("recentSelectedTeam_enable", Engage.recentSelectedTeamEnable);
		// commit writes synchronously and returns a boolean that is ignored here.
		prefEditor.commit();
	}

	/**
	 * Ends the screen with RESULT_OK and the current selectedOption under selectedOpt; every path
	 * here that finishes sets isExternalLaunch first.
	 */
	private void showPrivacyPolicyIfNeeded(){
		Intent intent = new Intent();
		intent.putExtra("selectedOpt", selectedOption);
		setResult(Activity.RESULT_OK,intent);
		isExternalLaunch = true;
		finish();
	}

	/**
	 * Asks before dropping an unsaved team choice: the yes button finishes without setting a
	 * result, and the no button only closes the dialog.
	 */
	private void showUpgradeDialog() {
		final AppCompatDialog d = EngageUiUtils.createSignOutDialog((Activity) weakReference.get(),
				weakReference.get(), StringResourceIds.discard, StringResourceIds.str_cancel_edit_text);
		d.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				isExternalLaunch = true;
				NotificationSetting.this.finish();

			}
		});
		d.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();

			}
		});
		d.show();
	}
	/**
	 * Binds the four feed switches and the recent-team switch to this activity as checked-change
	 * listener.
	 */
	private void showTermsOfServiceIfNeeded(){
		findViewById(ViewIds.my_feeds_filter_layout).setOnClickListener(weakReference.get());
		primaryFeedSwitch = (SwitchCompat) findViewById(ViewIds.primary_feed_filter_setting_switch);
		secondaryFeedSwitch = (SwitchCompat) findViewById(ViewIds.secondary_feed_filter_setting_switch);
		mentionsFeedSwitch = (SwitchCompat) findViewById(ViewIds.mentions_feed_filter_setting_switch);
		pinnedFeedSwitch = (SwitchCompat) findViewById(ViewIds.pinned_feed_filter_setting_switch);
		primaryFeedSwitch.setChecked(AppSettings.primaryFeedFilter);
		secondaryFeedSwitch.setChecked(AppSettings.secondaryFeedFilter);
		mentionsFeedSwitch.setChecked(AppSettings.mentionsFeedFilter);
		pinnedFeedSwitch.setChecked(AppSettings.pinnedFeedFilter);
		// The listeners are attached after setChecked, so loading the stored values does not set
		// settingsChanged.
		primaryFeedSwitch.setOnCheckedChangeListener(weakReference.get());
		secondaryFeedSwitch.setOnCheckedChangeListener(weakReference.get());
		mentionsFeedSwitch.setOnCheckedChangeListener(weakReference.get());;
		pinnedFeedSwitch.setOnCheckedChangeListener(weakReference.get());
		switchSettingOutSide.setOnCheckedChangeListener(weakReference.get());
	}

	/**
	 * Rebuilds the header actions so Save shows only while the choice differs from the stored one;
	 * with originalOption 1, tapping nothing makes selectedOption 2 and shows Save, and tapping
	 * importance again removes it.
	 */
	private void uploadProfileImage() {
		headerBar.clearActions();

		if (originalOption != selectedOption) {
			headerBar.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), weakReference.get());
		}
	}

	/**
	 * Chooses how to leave after a save or a non-team tap: close an open filter fragment and stay,
	 * finish a feed screen, consume optionsVisible once, ask about an unsaved team change, or
	 * finish with the selected option.
	 */
	protected void restoreOcState() {

		if (optionsVisible || fromFeedSettings) {
			if (fromFeedSettings) {
				if(getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG) != null) {
					findViewById(ViewIds.main_act_content).setVisibility(View.VISIBLE);
					findViewById(ViewIds.fragment_content).setVisibility(View.GONE);
					FragmentManager fm = getSupportFragmentManager();
					if (fm != null) {
						FragmentTransaction fragmentTransaction = fm.beginTransaction();
						fragmentTransaction.remove(getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG));
						fragmentTransaction.commit();
					}
					return;
				}
				isExternalLaunch = true;
			} else {
				optionsVisible = false;
				return;
			}
		} else {
			if (isTeamSetting) {
				if (originalOption != selectedOption) {
					showUpgradeDialog();
					return;
				}
			}
		}

		showPrivacyPolicyIfNeeded();
	}

	/**
	 * This method handles back action on action bar
	 */

	protected void restoreRecentModels() {

		// The team fragment saves its selection and the activity finishes; with no return here,
		// the checks below still run after this block.
		if (findViewById(ViewIds.fragment_content).getVisibility() == View.VISIBLE) {
			TeamNotificationFragment teamFragment = (TeamNotificationFragment) getSupportFragmentManager().findFragmentByTag(TeamNotificationFragment.TAG);
			if (teamFragment != null) {
				teamFragment.saveSelection();
				showPrivacyPolicyIfNeeded();
			}
		}

		// Feed mode: an unchanged open fragment is closed, a changed open fragment gets a discard
		// dialog whose yes button closes it, and with no fragment open a discard dialog appears
		// only when settingsChanged is true, otherwise the screen finishes.
		if (optionsVisible || fromFeedSettings) {
			if(fromFeedSettings){
				if(getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG) != null) {
					// This reads the fragment's own settingsChanged, not the activity's field.
					if (!((FeedFilterFragment)getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG)).settingsChanged) {
						findViewById(ViewIds.main_act_content).setVisibility(View.VISIBLE);
						findViewById(ViewIds.fragment_content).setVisibility(View.GONE);
						FragmentManager fm = getSupportFragmentManager();
						if (fm != null) {
							FragmentTransaction fragmentTransaction = fm.beginTransaction();
							fragmentTransaction.remove(getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG));
							fragmentTransaction.commit();
						}
						return;
					}
					final AppCompatDialog d = EngageUiUtils.createSignOutDialog((Activity) weakReference.get(),
							weakReference.get(), StringResourceIds.discard, StringResourceIds.str_cancel_edit_text);
					d.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							d.dismiss();
							findViewById(ViewIds.main_act_content).setVisibility(View.VISIBLE);
							findViewById(ViewIds.fragment_content).setVisibility(View.GONE);
							FragmentManager fm = getSupportFragmentManager();
							if (fm != null) {
								FragmentTransaction fragmentTransaction = fm.beginTransaction();
								fragmentTransaction.remove(getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG));
								fragmentTransaction.commit();
							}
						}
					});
					d.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							d.dismiss();

						}
					});
					d.show();
					return;
				} else if (settingsChanged) {
					final AppCompatDialog d = EngageUiUtils.createSignOutDialog((Activity) weakReference.get(),
							weakReference.get(), StringResourceIds.discard, StringResourceIds.str_cancel_edit_text);
					d.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							d.dismiss();
							isExternalLaunch = true;
							NotificationSetting.this.finish();

						}
					});
					d.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							d.dismiss();

						}
					});
					d.show();
					return;
				}
				else {
					isExternalLaunch = true;
					finish();
					return;
				}
			}
			optionsVisible = false;
			return;
		} else {
			// A team choice that differs from the stored one asks before discarding; otherwise the
			// screen finishes returning selectedOption.
			if (isTeamSetting) {
				if (originalOption != selectedOption) {
					showUpgradeDialog();
					return;
				}
			}
		}

		showPrivacyPolicyIfNeeded();
	}

	/**
	 * Each option row shows its own checkmark and hides the other three, then sets selectedOption;
	 * outside team mode restoreOcState ends the screen, in team mode the Save action is refreshed.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.everything) {
			findViewById(ViewIds.checkbox_btn).setVisibility(View.VISIBLE);
			findViewById(ViewIds.checkbox_btn2).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn3).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn21).setVisibility(View.INVISIBLE);

			selectedOption = 0;
			if (!isTeamSetting)
				restoreOcState();
			else
				uploadProfileImage();
		} else if (v.getId() == ViewIds.importance) {
			findViewById(ViewIds.checkbox_btn).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn2).setVisibility(View.VISIBLE);
			findViewById(ViewIds.checkbox_btn3).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn21).setVisibility(View.INVISIBLE);

			selectedOption = 1;
			if (!isTeamSetting)
				restoreOcState();
			else
				uploadProfileImage();

		} else if (v.getId() == ViewIds.nothing) {
			findViewById(ViewIds.checkbox_btn).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn2).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn3).setVisibility(View.VISIBLE);
			findViewById(ViewIds.checkbox_btn21).setVisibility(View.INVISIBLE);

			selectedOption = 2;
			if (!isTeamSetting)
				restoreOcState();
			else
				uploadProfileImage();
		} else if (v.getId() == ViewIds.admin) {
			findViewById(ViewIds.checkbox_btn).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn2).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn3).setVisibility(View.INVISIBLE);
			findViewById(ViewIds.checkbox_btn21).setVisibility(View.VISIBLE);

			selectedOption = 3;
			if (!isTeamSetting)
				restoreOcState();
			else
				uploadProfileImage();
		} else if (v.getId() == ViewIds.action_btn || v.getId() == ViewIds.image_action_btn) {

			// The view tag tells the Save text action and the done icon apart from other header
			// buttons.
			int tag = EngageUtils.getViewTag(v);

			if (tag == StringResourceIds.save_txt || tag == R.drawable.done) {
				// Outside team mode the save goes to storeRecentModels; in team mode an unchanged
				// choice finishes at once and a changed one is sent as request 455.
				if (!isTeamSetting) {
					storeRecentModels();
				}else if (originalOption == selectedOption) {
					showPrivacyPolicyIfNeeded();
				} else {
					// The index is sent as text, so option 2 becomes "2".
					ApiRequests.createNotificationSetting(weakReference.get(), selectedOption + "", teamId);

					ProgressDialogHelper.show(weakReference.get(), getString(StringResourceIds.processing_str), true, false, progressTag);
				}

			}

		} else if(v.getId() == ViewIds.my_feeds_filter_layout){
			// Opens FeedFilterFragment with five flags: indexes 0 to 3 mirror the four feed
			// switches and index 4 the recent-team switch, while count includes only the feed
			// switches; primary and pinned on gives flags 0 and 3 true and count 2.
			FragmentManager fm = getSupportFragmentManager();
			if (fm != null) {
				findViewById(ViewIds.main_act_content).setVisibility(View.GONE);
				findViewById(ViewIds.fragment_content).setVisibility(View.VISIBLE);

				Bundle data = new Bundle();
				int count = 0;
				boolean[] mboolean = new boolean[5];
				if (primaryFeedSwitch.isChecked()) {
					count++;
					mboolean[0] = true;
				}
				if (secondaryFeedSwitch.isChecked()) {
					count++;
					mboolean[1] = true;
				}
				if (mentionsFeedSwitch.isChecked()) {
					count++;
					mboolean[2] = true;
				}
				if (pinnedFeedSwitch.isChecked()) {
					count++;
					mboolean[3] = true;
				}
				if (switchSettingOutSide.isChecked()) {
					mboolean[4] = true;
				}

				data.putBooleanArray("updated_flags", mboolean);
				FeedFilterFragment filterFragment = new FeedFilterFragment();
				filterFragment.setFeedCount(count);
				filterFragment.setArguments(data);
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(ViewIds.fragment_content, filterFragment, FeedFilterFragment.TAG);
				fragmentTransaction.commitAllowingStateLoss();
			}
		} else {
			// Any other view id is handled by the base class.
			super.onClick(v);
		}

	}

	/**
	 * The home arrow takes the same path as the back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				restoreRecentModels();
				return true;
			default:
				return false;
		}
	}
	
	@Override
	public Response2 intercept(Request2 request) {
		
		// Dismissed before any check, so cached responses and errors also close the progress
		// dialog.
		ProgressDialogHelper.dismiss(weakReference.get(), progressTag);
		Log.d("NotificationSetting", "cacheModified() " + request.response.responseMap);
		Response2 data = super.intercept(request);
		// The request's requestType carries the request code here: 439 for feed filter save, 440
		// for device update, and 455 for team notification.
		int requestType = request.requestType;

		// Cached responses post nothing to the handler.
		if (!data.fromCache) {
			if (data.isError) {
				String json = data.body;
				Message msg;

				// For 439 and 440 errors, messages are posted only when the body is non-empty; the
				// first carries the body with arg1 0, so handleMessage passes it to the base
				// class, and only 439 adds a failure message for this screen.
				if (requestType == 439 || requestType == 440) {
					if (json != null && !json.isEmpty()) {
						msg = handler.obtainMessage(-1, 0, 0, json);
						handler.sendMessage(msg);

						if (requestType == 439) {
							msg = handler.obtainMessage(2, requestType, 4);
							handler.sendMessage(msg);
						}
					}
				} else if (requestType == 455) {
					// A 455 failure reaches handleMessage, which acts only on success, so the
					// screen stays open with the unsaved choice.
					msg = handler.obtainMessage(2, requestType, 4);
					handler.sendMessage(msg);
				}

			} else {
				Message msg;
				// Every successful non-cached response posts arg2 3 with its requestType as arg1;
				// types other than 439, 440 and 455 go to the base handleMessage.
				msg = handler.obtainMessage(2, requestType, 3);
				handler.sendMessage(msg);
			}
		}

		return data;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are told apart by arg1, which intercept fills with the request type.
		if (msg.arg1 == 439 || msg.arg1 == 440) {


			headerBar.hideProgress();
			switchSettingOutSide.setEnabled(true);
			// arg2 4 reports a failure, 3 a success
			if (msg.arg2 == 4){
				if(msg.obj!=null) {
					String error = msg.obj + "";
					if (error.trim().length() > 0)
						ToastUtil.showToast(weakReference.get(), error, 0);
				}
				if (msg.arg1 == 439) {
					// A failed filter save flips the recent-team switch, inverting whatever state
					// it shows.
					switchSettingOutSide.setChecked(!switchSettingOutSide.isChecked());
				}
			} else if (msg.arg2 == 3) {

				switch (msg.arg1){
					case 439:
						// With the filter fragment open, the fragment saves first, then the
						// switches are persisted and settingsChanged is cleared; without it, the
						// switches are persisted and the team and notification caches are emptied.
						if(getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG) != null) {
							((FeedFilterFragment)getSupportFragmentManager().findFragmentByTag(FeedFilterFragment.TAG)).saveSettings();
							openGalleryPicker();
							settingsChanged = false;
						}else{
							openGalleryPicker();
							TeamsCache.teamList.clear();
							EngageCache.notificationList.clear();
						}
						setResult(Activity.RESULT_OK);
						// restoreOcState then closes an open fragment and stays, or finishes
						// through showPrivacyPolicyIfNeeded, which replaces this result with one
						// carrying selectedOpt.
						restoreOcState();
						break;
					case 440:
						switchSettingOutSide.setChecked(Engage.recentSelectedTeamEnable);
						break;
				}

			}
			headerBar.hideProgress();
			switchSettingOutSide.setEnabled(true);
		} else if (msg.arg1 == 455) {
			if (msg.arg2 == 3) {
				// The cached team takes the new option only after the server confirms it, then the
				// screen finishes returning it.
				TeamsCache.getTeamById(teamId).notificationOption = selectedOption;
				showPrivacyPolicyIfNeeded();
			}
		} else
			super.handleMessage(msg);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any toggle marks the screen changed and toggling back does not clear it, so turning
		// primary on and off again still brings up the discard dialog on back.
		settingsChanged = true;
	}
}
