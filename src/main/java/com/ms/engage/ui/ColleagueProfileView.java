/*
 * Shows one colleague's profile as a screen with a right-hand drawer that switches between info,
 * timeline, badges and recognitions fragments, each placed in one container under its own tag.
 * onCreate resolves the profile from the launch intent and the caches. For a link with no cached
 * profile it starts a fetch whose answer arrives through intercept and is passed on as Messages to
 * handleMessage, which routes each to the fragment its request type or push code belongs to. The
 * static felixId, the profile field and mode are shared by every step: tab switches set mode and
 * pageIndex, and refreshHeader and refreshNavigation read them to rebuild the toolbar icons and
 * drawer entries. The overflow popup, follow button and header actions start chats, direct
 * messages, wall posts, follow toggles, calls, maps, contact export and vCard sharing.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.UsersTable;
import com.ms.engage.datetimepicker.DatePickerDialogs;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.CacheRegistry;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.MailException;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.TreeNode;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.utils.VCardBuilder;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;

import app.chat.Book;
import app.chat.Volume;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Acts as its own click, item-click, request and map-result listener, so views, the drawer list
 * and the network layer all call back into this one instance, usually reached through activityRef.
 */
public class ColleagueProfileView extends ActivityBase implements RequestCallback, View.OnClickListener, MapResultCallback, AdapterView.OnItemClickListener {
	// Id of the colleague whose profile is shown
	public static String felixId = "";
	/**
	 * Copy of felixId taken after the profile lookup in onCreate; onResume writes it back into the
	 * static field, since another instance of this screen may have changed that shared value in
	 * the meantime.
	 */
	private String shownFelixId;
	/**
	 * Weak self reference handed to builders, listeners, toasts and request objects in place of
	 * this.
	 */
	private WeakReference<ColleagueProfileView> activityRef;
	protected SimpleDraweeView profileImage = null;
	protected HeaderBarManager headerBar;
	protected UserProfile profile;
	public boolean fromLink;
	private boolean fromChat;
	protected EditText nameEdit;
	protected boolean canUploadPhoto, allowNameChange;
	private Intent launchIntent;
	private CharSequence[] callOptions;
	private PopupWindow morePopup;
	private DrawerLayout drawerLayout;
	private android.app.Dialog sortDialog;
	public TextView nameText;
	private TextView designationText, locationText;
	private ListView optionsList;
	private View headerView;
	/**
	 * Which tab is shown; handleBack returns to MODE_INFO from any other mode, and refreshHeader
	 * picks the title and icons from it.
	 */
	static int MODE_INFO = 1, MODE_TIMELINE = 2, MODE_BADGES=3,MODE_ACTIVITY=4;
	private int mode = MODE_INFO;
	/**
	 * 0, 1, 2 and 3 stand for the sequence, priority, due-date and date-range rows of the sort
	 * dialog; showSortDialog puts the check mark on the row for the current value.
	 */
	public int sortOption = 0;
	private TextView totalScoreText, currentLevelText, totalPointsText;
	/**
	 * String resource ids of the overflow popup entries, rebuilt on every showMoreOptions call.
	 */
	private final ArrayList<Integer> menuItems = new ArrayList<>();
	/**
	 * Set while a storage permission request made by shareProfile is outstanding, so
	 * onRequestPermissionsResult knows to resume the vCard share.
	 */
	boolean pendingPermission = false;
	SimpleDraweeView headerPhoto;

	/**
	 * Both flags default to true when the preference keys are missing; onAction and reloadProfile
	 * call this to pick up changed values.
	 */
	private void loadPreferences() {
		SharedPreferences pulsePrefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);

		canUploadPhoto = pulsePrefs.getBoolean("can_upload_photo", true);

		allowNameChange = pulsePrefs.getBoolean("allow_name_change", true);
	}

	@Override
	public void onClick(View v) {
		// The sort dialog rows also arrive here, because showSortDialog registers this activity as
		// their click listener.
		switch (v.getId()) {
			case ViewIds.chat_btn:
				// When this screen was opened from a chat, finishing returns to that chat instead
				// of stacking another compose screen on top.
				if(fromChat) {
					isExternalLaunch = true;
					finish();
				} else {
					openChatScreen();
				}
				break;
			case ViewIds.direct_msg_btn:
				startDirectMessage();
				break;
			case ViewIds.write_on_wall_btn:
				if(Engage.isGuest)
				{
					ToastUtil.showToast(activityRef.get(),getString(StringResourceIds.not_authorized),Toast.LENGTH_SHORT);
					return;
				}
				writeOnWall();
				break;
			case ViewIds.follow:
				// The follow button toggles following through restoreRecentModels.
				restoreRecentModels();
				break;

			case ViewIds.profile_img:
				if (profile != null) {
					Dialog popupDialig = EngageUiUtils.showProfileImageDialog(activityRef.get(), this.profile);
					popupDialig.setCanceledOnTouchOutside(true);
					popupDialig.show();
				}
				break;
			case ViewIds.app_header_logo:
			case ViewIds.activity_title_logo:
				// With a menu drawer the logo only closes that menu; without one it leaves the
				// screen.
				if(this.drawer != null) {
					this.drawer.hideMenu();
				}
				else {
					storeRecentModels();
					finish();
				}
				break;
			case ViewIds.image_action_btn:
				// The tag holds the drawable id of the header action: the edit icon toggles edit
				// mode, the filter icon opens the sort dialog at the button, and any other icon
				// opens the right drawer after rebuilding its entries.
				if(((Integer)v.getTag()) == R.drawable.edit_bg)
				{
					refreshEditMode();
				}else if(((Integer)v.getTag())==R.drawable.feed_filter){

					showSortDialog(sortOption,v);
				}
				else if (this.drawerLayout!=null)
				{
					refreshNavigation();
					this.drawerLayout.openDrawer(Gravity.END);
				}
				break;

			case ViewIds.by_sequence:
				// Each sort row stores its option, closes the dialog and reloads the timeline; for
				// example the priority row sets 1.
				sortOption = 0;
				sortDialog.dismiss();
				refreshTimelineFragment();
				break;

			case ViewIds.by_due_date:
				sortOption = 2;
				sortDialog.dismiss();
				refreshTimelineFragment();
				break;

			case ViewIds.by_priority:
				sortOption = 1;
				sortDialog.dismiss();
				refreshTimelineFragment();
				break;
			case ViewIds.sort_by_desc:
				// The date-range row only opens the range picker; sortOption becomes 3 once a
				// range is applied there.
				sortDialog.dismiss();
				showDateRangeDialog();
				break;
			case ViewIds.progressbar_layout:
				break;

		}

	}

	/**
	 * Bounds of the date-range filter in milliseconds; 0 means not chosen yet, so the pickers open
	 * at the current time.
	 */
	long fromDate,toDate;

	/**
	 * Builds the dialog that picks a from and a to date for the timeline filter. The date pickers
	 * report back through their listener objects, and Apply stores sortOption 3 and reloads the
	 * timeline.
	 */
	private void showDateRangeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
		builder.setTitle(StringResourceIds.str_date_range);
		LayoutInflater inflater = getLayoutInflater();
		final View dialogView  = inflater.inflate(R.layout.date_range_dialog_layout, null);
		builder.setView(dialogView);
		// No listener is given here; the real Apply handler is set in onShow, so a wrong range can
		// keep the dialog open instead of the builder's automatic dismiss on click.
		builder.setPositiveButton(getString(StringResourceIds.str_apply), null);
		builder.setNegativeButton(getString(StringResourceIds.cancel_txt), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		((TextView) dialogView.findViewById(ViewIds.from_text_view)).setText(DateTimeUtils.formatDateOrEmpty(fromDate));
		((TextView) dialogView.findViewById(ViewIds.to_text_view)).setText(DateTimeUtils.formatDateOrEmpty(toDate));

		final AlertDialog dialog = builder.create();

		// The apply button is enabled only while both dates are filled in
		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!((TextView) dialogView.findViewById(ViewIds.to_text_view)).getText().toString().trim().isEmpty() && !((TextView) dialogView.findViewById(ViewIds.from_text_view)).getText().toString().trim().isEmpty());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		};

		((TextView) dialogView.findViewById(ViewIds.to_text_view)).addTextChangedListener(mTextWatcher);
		((TextView) dialogView.findViewById(ViewIds.from_text_view)).addTextChangedListener(mTextWatcher);
		dialogView.findViewById(ViewIds.from_text_view).setOnClickListener(v -> {

			DatePickerDialogs.Builder builder1 = new DatePickerDialogs.Builder(activityRef.get().getSupportFragmentManager());
			builder1.setListener(new ColleagueDateListener(ColleagueProfileView.this, v));

			// The picker opens on the chosen from date, or today if none; no date after today can
			// be picked.
			builder1.setSelectedDate(new Date(fromDate == 0 ? System.currentTimeMillis() : fromDate));
			builder1.setMaxDate(new Date(System.currentTimeMillis()));
			builder1.setShowDay(true);
			builder1.build().show();


		});

		dialogView.findViewById(ViewIds.to_text_view).setOnClickListener(v -> {


			DatePickerDialogs.Builder builder2 = new DatePickerDialogs.Builder(activityRef.get().getSupportFragmentManager());
			// The to-date picker reports through a separate listener type from the from-date
			// picker above.
			builder2.setListener(new ProfileDateCallback(ColleagueProfileView.this, v));

			builder2.setSelectedDate(new Date(toDate == 0 ? System.currentTimeMillis() : toDate));
			builder2.setMaxDate(new Date(System.currentTimeMillis()));
			builder2.setShowDay(true);
			builder2.build().show();
		});
		// Only Cancel and a valid Apply close the dialog; outside touches and back are ignored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				AlertDialog alertDialog = (AlertDialog) dialog;
				Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				// On show, Apply is enabled only if both fields already hold text, as when a range
				// was chosen earlier.
				button.setEnabled(!((TextView) dialogView.findViewById(ViewIds.to_text_view)).getText().toString().trim().isEmpty() && !((TextView) dialogView.findViewById(ViewIds.from_text_view)).getText().toString().trim().isEmpty());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Date from = new Date(fromDate) ;
						Date to = new Date(toDate);
						// When both fields show the same text the range is a single day and the
						// order check is skipped; otherwise a from date after the to date shows an
						// error toast and the dialog stays open, for example from the 10th to the
						// 2nd of one month.
						if(!((TextView)dialogView  .findViewById(ViewIds.from_text_view)).getText().equals(((TextView)dialogView  .findViewById(ViewIds.to_text_view)).getText())) {
							if(from.after(to)){
								ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.str_fromtodate_error),Toast.LENGTH_SHORT);
							}else {
								dialog.dismiss();
								sortOption = 3;
								refreshTimelineFragment();
							}
						}else {
							dialog.dismiss();
							sortOption = 3;
							refreshTimelineFragment();
						}
					}
				});

			}
		});

		dialog.show();

	}
	/**
	 * Rebuilds the drawer list and its header from the current profile. menuIcons and menuTitles
	 * stay index-aligned, and onItemClick relies on their order: info, timeline, badges,
	 * recognitions.
	 */
	private void refreshNavigation() {
		menuIcons.clear();
		menuTitles.clear();
		// The header is removed before it is added again, so repeated calls never stack two
		// headers in the list.
		if(optionsList.getHeaderViewsCount() != 0){
			optionsList.removeHeaderView(headerView);
		}

		if(headerView != null) {
			optionsList.addHeaderView(headerView);
		} else {
			bindHeader(headerPhoto);
			optionsList.addHeaderView(headerView);
		}
		// The adapter highlights the entry at this index, which is the tab currently shown.
		int pos = pageIndex;
		menuIcons.add(StringResourceIds.far_fa_info_circle);
		menuTitles.add(getString(StringResourceIds.info_str));

		String timelineStr = getString(StringResourceIds.str_timeline);
		// Guests get the timeline entry only on their own profile shown in SelfProfileView.
		if(Engage.isGuest)
		{
			if(EngageUtils.getFelixId(activityRef.get()).equalsIgnoreCase(profile.key) && activityRef.get() instanceof SelfProfileView){
				menuIcons.add(StringResourceIds.far_fa_comments);
				menuTitles.add(timelineStr);
			}
		}
		else
		{
			menuIcons.add(StringResourceIds.far_fa_comments);
			menuTitles.add(timelineStr);
		}

		String namePrefix = profile == null ? null : profile.namePrefix;
		// Badges appear, with awards enabled, for a profile whose namePrefix is set and not G, or
		// for the signed-in non-guest user's own profile.
		if ((namePrefix != null && !namePrefix.equals("G")) || (profile!=null && Engage.currentUserId.equalsIgnoreCase(profile.key) && !Engage.isGuest)) {
			if(FeatureFlags.awardsEnabled) {
				menuIcons.add(StringResourceIds.far_fa_award);
				menuTitles.add(getString(StringResourceIds.tab_badges_str));
			}
		}

		// On servers passing isVersion1294OrLater, the recognitions entry is added when trophies
		// are on, or for a G profile even when they are off.
		if(EngageUtils.isVersion1294OrLater(activityRef.get()))
		{
			if (FeatureFlags.trophyEnabled)
			{
				menuIcons.add(StringResourceIds.far_fa_trophy);
				menuTitles.add(AppSettings.recognitionsPluralLabel);
			}
			else
			{
				if(profile!=null && profile.namePrefix!=null && profile.namePrefix.equals("G"))
				{
					menuIcons.add(StringResourceIds.far_fa_trophy);
					menuTitles.add(AppSettings.recognitionsPluralLabel);
				}
			}
		}

		RightDrawerAdapter adapter = new RightDrawerAdapter(menuTitles,menuIcons,pos,activityRef.get());

		optionsList.setAdapter(adapter);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header and 1 is info. When the timeline entry is missing every
		// later entry is shifted up by one before the switch; for example, with no timeline a tap
		// on badges at position 2 is handled as 3.
		if (position >= 2 && !menuTitles.contains(getString(StringResourceIds.str_timeline))) position++;
		switch (position) {

			case 2:
				showTimelineTab();
				break;
			case 3:
				// Position 3 is badges unless badges were left out and recognitions moved up into
				// that slot; the row's tag text tells them apart.
				if(!view.getTag().toString().equals(AppSettings.recognitionsPluralLabel))
					showBadgesTab();
				else showActivityTab();
				break;
			case 4:
				showActivityTab();
				break;

			default:
				showInfoTab();
				break;
		}
		// The drawer closes after every selection, including the default info case.
		this.drawerLayout.closeDrawer(Gravity.END);
	}

	/**
	 * Sets up the screen and picks the profile. Order matters: felixId is read from the extras
	 * before the lookup, views are bound before refreshHeader uses them, and the navigation and
	 * info tab are built only once a profile exists.
	 */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ColleagueProfileView", "onCreate() - " + Runtime.getRuntime()
				.freeMemory());

		launchIntent = getIntent();
		if (launchIntent != null && launchIntent.getExtras() != null) {
			Bundle bundle = launchIntent.getExtras();
			felixId=bundle.getString("felixId");
			if (bundle.containsKey("ID_FROM_LINK")) {
				// A link id overrides the plain felixId extra.
				felixId = bundle.getString("ID_FROM_LINK");
			}
			// Id "0" has no profile to show, so the screen closes at once without binding any
			// view.
			if(felixId.equals("0"))
			{
				storeRecentModels();
				finish();
				return;
			}
			if (bundle.containsKey("FROM_LINK"))
				fromLink = bundle.getBoolean("FROM_LINK");

			if(bundle.containsKey("fromChat"))
				fromChat = bundle.getBoolean("fromChat");

			// Bottom navigation or a launch from the side menu wraps the layout in the menu
			// drawer; other launches with extras use the plain navigation layout, and a launch
			// without extras the simpler layout.
			if (BaseNavigationActivity.isBottomNavigation || launchIntent.hasExtra("from_side_navigation")) {
				super.setupMenuDrawer(R.layout.colleague_profile_layout_navigation);
			} else setContentView(R.layout.colleague_profile_layout_navigation);

		} else {
			setContentView(R.layout.colleague_profile_layout);
		}

		activityRef = new WeakReference<>(this);

		// Resolves the profile from the intent data, the extras and the caches; see
		// showTermsOfServiceIfNeeded.
		profile = showTermsOfServiceIfNeeded();
		shownFelixId = felixId;
		// Outside link launches an unknown id still gets a placeholder profile with that key, so
		// later code can read profile.key.
		if (profile == null && !fromLink) {
			profile = new UserProfile(felixId, "");
		}
		if (EngageUtils.countryNames.size() == 0)
			EngageUtils.loadCountryRegionData();
		// Index 0 stands for work and 1 for the second choice in the call, SMS and map pickers;
		// dialPhone, sendSms and getAddress use the same indices.
		callOptions = new CharSequence[2];
		callOptions[0] = getString(StringResourceIds.hdr_work);
		callOptions[1] = getString(StringResourceIds.dashboard_title);

		drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);

		optionsList = (ListView) findViewById(ViewIds.nav_view).findViewById(ViewIds.options_list_id);
		optionsList.setOnItemClickListener(activityRef.get());
		nameEdit = (EditText) findViewById(ViewIds.edit_name_txt);
		nameText = (TextView) findViewById(ViewIds.name_txt);

		designationText = (TextView) findViewById(ViewIds.designation_txt);
		locationText = (TextView) findViewById(ViewIds.location_txt);
		totalScoreText = (TextView) findViewById(ViewIds.total_score);
		currentLevelText = (TextView) findViewById(ViewIds.current_level);
		totalPointsText = (TextView) findViewById(ViewIds.total_points);

		((RelativeLayout) findViewById(ViewIds.progressbar_layout)).setOnClickListener(activityRef.get());

		setupHeader();

		String action = launchIntent.getAction();
		SharedPreferences pulsePrefs = getSharedPreferences(
				AppConstants.pulsePrefName, MODE_PRIVATE);
		final boolean migrated = pulsePrefs.getBoolean("last_logged_in",
				true);

		// The drawer header is inflated once here and reused by refreshNavigation.
		if (headerView == null) {
			headerView = LayoutInflater.from(activityRef.get()).inflate(R.layout.team_profile_heder_layout,
					null, false);

		}
		headerView.findViewById(ViewIds.profile_layout).setOnClickListener(
				activityRef.get()
				);
		headerPhoto = (SimpleDraweeView) headerView.findViewById(ViewIds.profile_image);
		bindHeader(headerPhoto);

		canUploadPhoto = pulsePrefs.getBoolean("can_upload_photo", true);

		allowNameChange = pulsePrefs.getBoolean("allow_name_change", true);

		if (headerBar == null) {
			Toolbar headerView = (Toolbar) findViewById(ViewIds.headerBar);
			headerBar = new HeaderBarManager(activityRef.get(),
					headerView);
		}

		// A link whose profile is not cached: a temporary profile is shown while the full one is
		// fetched, and the answer is merged in intercept and passed to the info tab through
		// handleMessage.
		if (fromLink && profile == null) {
			profile = new UserProfile(felixId, "tempColleague");
			profile.priority=1;


			// Older servers use the interceptor-based fetch, newer ones the direct call.
			if(!EngageUtils.isVersion1294OrLaterLenient(activityRef.get()))
			 ApiRequests.fetchUserProfile((Interceptor2) activityRef.get(), profile.key, fromLink, true, EngageCache.communicator, (Context) activityRef.get());
			else ApiRequests.fetchUserProfileDirect(activityRef.get(), profile.key, fromLink, true, EngageCache.communicator,activityRef.get());

		} else {
			// A known profile fills the header, status, cache and edit controls right away.
			refreshHeader(false);
			refreshFeed();
			EngageCache.getInstance().refreshCache(getApplicationContext());
			showUpgradeDialog();
		}

		// refreshNavigation and the info tab read profile fields, so they run only when a profile
		// exists.
		if (profile != null) {
			refreshNavigation();
			resetToInfoTab();
		}
		showPrivacyPolicyIfNeeded();
	}

	/**
	 * Hides the profile layout and closes the screen for an N profile, returning false in that
	 * case so callers such as reloadProfile skip their remaining work; true otherwise.
	 */
	protected boolean showPrivacyPolicyIfNeeded() {
		findViewById(ViewIds.profile_layout).setVisibility(View.GONE);
		if (profile != null && profile.namePrefix!=null && profile.namePrefix.equalsIgnoreCase("N")) {
			isExternalLaunch = true;
			finish();
			return false;
		}
		return true;
	}

	/**
	 * Fills the drawer header with the profile's name and photo and hides its last-active time and
	 * presence views; does nothing without a profile.
	 */
	private void bindHeader(final SimpleDraweeView profileImage) {
		if (profile == null)
			return;

		TextView displayNameText = (TextView) headerView
				.findViewById(ViewIds.project_name);
		displayNameText.setText(profile.name);

		headerView.findViewById(ViewIds.last_active_time).setVisibility(View.GONE);

		profileImage.setVisibility(View.VISIBLE);

		// Photo shape 2 is drawn round, the same rule bindProfileImage and updatePresenceIcon
		// follow.
		if (EngageUtils.getPhotoShape(activityRef.get()) == 2) {
			com.facebook.drawee.generic.RoundingParams roundingParams = profileImage.getHierarchy().getRoundingParams();
			if (roundingParams != null) {
				roundingParams.setRoundAsCircle(true);
				profileImage.getHierarchy().setRoundingParams(roundingParams);
			}
		}

		// A createdTime of 0 is replaced by a value from nextBackgroundColor before the
		// placeholder avatar is built from the profile.
		if(profile.createdTime == 0)
			profile.createdTime = EngageUiUtils.nextBackgroundColor();
		profileImage.getHierarchy().setPlaceholderImage(EngageCache.createProfileAvatar((Context) activityRef.get(), profile, EngageUiUtils.dpToPx((Context) activityRef.get(), 110.0F)));

		// A profile with hasChanges or no headline shows only the placeholder; otherwise headline
		// is loaded as a URI with spaces encoded, so "a b.png" becomes "a%20b.png".
		profileImage.setImageURI(profile.hasChanges || profile.headline == null ? Uri.EMPTY : Uri.parse(profile.headline.replaceAll(" ", "%20")));

		ImageView presenceIconView = (ImageView) headerView
				.findViewById(ViewIds.presence_bottom_imageview);
		presenceIconView.setVisibility(View.GONE);

	}

	/**
	 * Resolves and returns the profile to show, also storing it in the profile field. A data URI
	 * is looked up as a user name prefixed with @, which also replaces felixId; otherwise the
	 * extras' felixId is read from the colleague cache. When nothing is found outside a link
	 * launch, the recent colleagues are searched and a hit is cached.
	 */
	protected UserProfile showTermsOfServiceIfNeeded() {
		if (launchIntent.getDataString() != null) {
			// For example, data "user1" is looked up as "@user1" among the selected colleagues.
			felixId = EngageCache.findUserIdByUserName(
					"@" + launchIntent.getDataString(),
					ColleagueCache.selectedColleagues);
			Log.d("", "FELIX ID " + felixId);
			if (felixId == null) {
				profile = null;
			} else
				profile = ColleagueCache.getColleague(felixId);
		} else if (launchIntent.getExtras() != null) {
			profile = ColleagueCache.getColleague(felixId);
		}
		if (profile == null && !fromLink) {
			Vector<UserProfile> recentColleagues = EngageCache.recentColleagues;
			if (recentColleagues != null && !recentColleagues.isEmpty()) {
				UserProfile found = ColleagueCache.findById(recentColleagues,
						felixId);
				profile = found;
				if (found != null)
					ColleagueCache.cacheColleague(found);
			}
		}
		return profile;
	}

	/**
	 * Only copies the profile name into the name view; refreshHeader calls it on every refresh.
	 */
	protected void uploadProfileImage() {
		nameText.setText(profile.name);

	}

	/**
	 * Loads the large profile photo with a 100 dp placeholder; a tap on it reaches onClick, which
	 * opens the image dialog. Needs a non-null profile.
	 */
	public void bindProfileImage() {
		profileImage = (SimpleDraweeView) findViewById(ViewIds.profile_img);
		profileImage.setOnClickListener(activityRef.get());
		profileImage.setVisibility(View.VISIBLE);
		if (EngageUtils.getPhotoShape(activityRef.get()) == 2) {
			com.facebook.drawee.generic.RoundingParams roundingParams = profileImage.getHierarchy().getRoundingParams();
			if (roundingParams != null) {
				roundingParams.setRoundAsCircle(true);
				profileImage.getHierarchy().setRoundingParams(roundingParams);
			}
		}
		profileImage.getHierarchy().setPlaceholderImage(EngageCache.createProfileAvatar((Context) activityRef.get(), profile, EngageUiUtils.dpToPx((Context) activityRef.get(), 100.0F)));
		if (!profile.hasChanges && profile.headline != null) {
			profileImage.setImageURI(Uri.parse(profile.headline.replaceAll(" ", "%20")));
			return;
		}
		profileImage.setImageURI(Uri.EMPTY);
	}

	/**
	 * Restores the shared felixId and registers for push messages, which onStop unregisters again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		felixId = shownFelixId;
		PushService service = PushService.getInstance();
		if (service != null) {
			service.setMessageListener(activityRef.get());
		}

	}

	/**
	 * Listed error codes go to the handler as a user message with what -1; a map without a code is
	 * treated as a push.
	 */
	@Override
	public void onMapResult(HashMap hm) {
		Log.d("ColleagueProfileView", "hm " + hm);
		if (hm == null || hm.size() <= 0)
			return;
		if (hm.containsKey("code")) {
			String string = (String) hm.get("code");
			if (string.equals("MSSUB_001") || string.equals("MSSUB_002")
					|| string.equals("ERR_001") || string.equals("ERR_002")) {
				String errorMsg = (String) hm.get("text");
				Message msg = handler.obtainMessage(-1, 1, 1, errorMsg);
				handler.sendMessage(msg);
			}
		} else
			handlePush(hm);
	}

	/**
	 * Turns a push map into a handler Message; push types other than those below are dropped.
	 */
	private void handlePush(HashMap hm) {
		if (hm == null || hm.size() <= 0)
			return;
		if (hm.containsKey("pushType")) {
			int pushType = (Integer) hm.get("pushType");

			Message msg = null;

			switch (pushType) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:

					// Push types 1 to 5 are sent with arg2 3 and the feed id as text, or null when
					// absent; handleMessage passes them to the timeline fragment.
					String testingString = null;
					if (hm.get("feedId") != null)
						testingString = "" + hm.get("feedId");
					msg = this.handler.obtainMessage(1, pushType,
							3,
							testingString);
					handler.sendMessage(msg);
					break;
				// Type 8 only matters when it comes from the colleague on screen; it is sent as
				// arg1 -139, which refreshes the info fragment.
				case 8:
					String from = "" + hm.get("from");
					if (profile != null && profile.key.equals(from)) {
						msg = handler
								.obtainMessage(
										1,
										-139,
										-139);
						handler.sendMessage(msg);
					}
					break;
				default:
					// nothing to do
			}

		}

	}

	/**
	 * The first group of ids is passed to the timeline fragment as status messages; 135 reruns the
	 * checks that depend on preferences and profile state; any other id goes to the base class.
	 */
	@Override
	public void onAction(int id) {
		switch (id) {
			case 203:
			case 8:
			case 216:
			case 44:
			case 403:
			case 343:
				if (getSupportFragmentManager() != null) {
					Fragment fragment = getTimelineFragment();
					if (fragment != null
							&& fragment instanceof ColleagueWallScreen) {
						((ColleagueWallScreen) fragment)
								.sendStatusMessage(id);
					}
				}

				break;
			case 135:
				showPrivacyPolicyIfNeeded();
				loadPreferences();
				showUpgradeDialog();
				break;

			default:
				super.onAction(id);
		}
	}

	/**
	 * This and the three callbacks below only log.
	 */
	@Override
	public void onDownloadStarted(Object state, Object totalSize) {
		Log.d("ColleagueProfileView", "onDownloadStarted : BEGIN");
	}

	@Override
	public void onDataChanged() {
		Log.d("ColleagueProfileView", "OnDownloadSuccess : BEGIN");
	}

	@Override
	public void onError(String message) {
		Log.d("ColleagueProfileView", "OnDownloadFailure : BEGIN");
	}

	@Override
	public void refreshList() {
		Log.d("ColleagueProfileView", "OnDownloadCancel : BEGIN");
	}

	/**
	 * Receives the outcome of the vCard request made by shareVcard: oFileHandled is that
	 * MailMessage and visibility a numeric status string. A null or empty status counts as -1, and
	 * non-numeric text makes Integer.parseInt throw. Status 2 opens a share chooser for the file
	 * at localPath.
	 */
	@Override
	public void onItemFieldChanged(Object oFileHandled, String visibility) {
		Log.d("ColleagueProfileView", "onFileHandled : BEGIN");
		headerBar.hideProgress();
		int responseStatus = -1;
		if (visibility != null && !visibility.isEmpty()) {
			responseStatus = Integer.parseInt(visibility);
		}

		MailMessage oMessage = (MailMessage) oFileHandled;

		oMessage.endIndex = responseStatus;
		Log.d("ColleagueProfileView", "onFileHandled Status: " + oMessage.endIndex);
		if (oMessage.endIndex == 2) {
			Log.d("ColleagueProfileView", "onFileHandled RESPONSE_SUCCESSFUL: ");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/x-vcard");
			File vCardFile = new File(oMessage.localPath);
			// The file is shared as the URI from getFileUri, with the vCard MIME type set above.
			intent.putExtra(Intent.EXTRA_STREAM, EngageUtils.getFileUri(getBaseContext(), vCardFile));
			startActivity(Intent.createChooser(intent, getResources().getString(StringResourceIds.str_share)));
		}
	}

	/**
	 * Post-processes every answer after the base class. Cached answers come back unchanged. In the
	 * isError branch bodies are shown to the user and answers are routed by request type; the
	 * other branch merges profile data and notifies the UI through the handler. The base class's
	 * response is returned, except for type 485, where the awards fragment's result is returned.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		Response2 response = super.intercept(request);
		if (!response.fromCache) {
			int requestType = request.requestType;
			if (response.isError) {
				// For 88 and 99 the timeline fragment alone handles the answer and no body message
				// is shown.
				if (requestType == 88 || requestType == 99) {
					if (getSupportFragmentManager() != null) {
						Fragment oTimelineContainer = getTimelineFragment();

						if (oTimelineContainer != null
								&& oTimelineContainer instanceof ColleagueWallScreen) {

							((ColleagueWallScreen) oTimelineContainer)
									.onResponse(request, response);
						}
					}
					return response;
				}
				// An error message of "Not Specified", in any case, clears the body so nothing is
				// shown for it.
				if (response.errorMessage != null && response.errorMessage.trim().length() > 0 && response.errorMessage.equalsIgnoreCase("Not Specified")) {
					response.body = null;
				}
				final String data = response.body;
				if (data != null && data.trim().length() > 0) {
					Message msg = handler.obtainMessage(-1, 1, 1, data);
					handler.sendMessage(msg);
				}
				switch (requestType) {
					case 6:
					case 7:
					case 342:
					case 343:
					case 20:
					case 44:
					case 58:
					case 63:
					case 84:
					case 129:
					case 367: {
						if (getSupportFragmentManager() != null) {
							Fragment oTimelineContainer = getTimelineFragment();

							if (oTimelineContainer != null
									&& oTimelineContainer instanceof ColleagueWallScreen) {

								((ColleagueWallScreen) oTimelineContainer)
										.onResponse(request, response);
							}
						}
					}
					break;
					// follow request
					case 15: {
						// Shows the body, then builds an action item from the current status5: Y
						// gives the following label and icon, anything else the follow ones. The
						// message with what 1, arg1 15 and arg2 4 lets handleMessage update the
						// follow button.
						String followMessage = response.body;
						if (followMessage != null && followMessage.trim().length() > 0) {
							Message msg = handler.obtainMessage(-1, 0, 0, followMessage);
							handler.sendMessage(msg);
						}
						Volume item = EngageCache.createActionItem(3);
						if (item != null) {
							int textId;
							if (profile.status5 != null && profile.status5.equals("Y")) {
								item.chapterCount = R.drawable.following;
								item.followed = true;
								textId = StringResourceIds.following_txt;
							} else {
								item.chapterCount = R.drawable.follow;
								item.followed = false;
								textId = StringResourceIds.follow_txt;
							}
							item.label = getString(textId);
						}
						Message msg = handler.obtainMessage(1, requestType, 4, item);
						handler.sendMessage(msg);
					}
					break;
					// A failed link lookup has no profile to show: it closes this screen after 500 ms.
					case 111:
					case 426:
					case 437:
					case 474: {
						if (Boolean.TRUE.equals(((HashMap) request.tag).get("isFromLink")))
							handler.postDelayed(() -> {
								isExternalLaunch = true;
								finish();
							}, 500L);
					}
					break;
					// 485 is handed to the awards fragment, whose result replaces the response
					// returned.
					case 485: {
						if (getSupportFragmentManager() != null) {
							Fragment activityFragment = getActivityFragment();
							if (activityFragment != null && activityFragment instanceof ColleagueAwardsFragment) {
								return ((ColleagueAwardsFragment) activityFragment).handle(request);
							}
						}
					}
					break;
					default:
						break;
				}
			} else // failure cases
			{
				switch (requestType) {
					case 6:
					case 7:
					case 342:
					case 343:
					case 20:
					case 44:
					case 58:
					case 63:
					case 88:
					case 99:
					case 129:
					case 367: {
						if (getSupportFragmentManager() != null) {
							Fragment oTimelineContainer = getTimelineFragment();

							if (oTimelineContainer != null
									&& oTimelineContainer instanceof ColleagueWallScreen) {

								((ColleagueWallScreen) oTimelineContainer)
										.onResponse(request, response);
							}
						}
					}
					break;

					case 111:
					case 426:
					case 437:
					case 474: {
						// For link launches profile is first set to selfColleague, so the id check
						// below compares against it.
						HashMap tag = (HashMap) request.tag;
						if (tag.get("isFromLink") != null ? (Boolean) tag.get("isFromLink") : false) {
							profile = ColleagueCache.selfColleague;
						}
						// the answer's user map fills the colleague it names
						if (response.responseMap.get("data") instanceof HashMap && tag.get("felixId") != null) {
							// For example, tag felixId 42 with a profile on screen whose felixId
							// is 42 updates that object; with another id the cache entry, or a new
							// empty profile, is used.
							String id = String.valueOf(tag.get("felixId"));
							// the profile on screen (my own one too) is the one the answer updates
							UserProfile cached = profile != null && id.equals(profile.felixId) ? profile : ColleagueCache.getColleague(id);
							if (cached == null)
								cached = new UserProfile(id, "");
							if (cached.felixId == null)
								cached.felixId = id;
							// The merged model replaces profile and is stored, so the next refresh
							// reads the fetched values.
							profile = ColleagueCache.mergeColleagueModel((HashMap) response.responseMap.get("data"), "",
									cached, activityRef.get());
							ColleagueCache.storeColleague(profile);
						}
						// what 1 with arg2 2 makes handleMessage pass the update to the info
						// fragment and refresh the badges; without a fragment manager the profile
						// is reloaded directly.
						if (getSupportFragmentManager() != null) {
							Message msg = this.handler.obtainMessage(1,
									requestType, 2);

							handler.sendMessage(msg);
						} else {
							reloadProfile();
						}
					}
					break;
					case 485: {
						if (getSupportFragmentManager() != null) {
							Fragment activityFragment = getActivityFragment();
							if (activityFragment != null && activityFragment instanceof ColleagueAwardsFragment) {
								return ((ColleagueAwardsFragment) activityFragment).handle(request);
							}
						}
					}
					break;
					default:
						break;
				}
			}
		}
		return response;
	}

	/**
	 * what 1 carries successes and push notices, and what 2 carries failures. arg1 is the request
	 * type or a push code, and decides which fragment gets the message. Any other what, such as
	 * a message for the user (what -1), goes to super.
	 */
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				// -139 from handlePush refreshes the info fragment only when it is added.
				if (message.arg1 == -139)
				{
					if (getSupportFragmentManager().findFragmentByTag(
							ColleagueInfoFragment.TAG) != null) {
						ColleagueInfoFragment colleagueInfoFragment = (ColleagueInfoFragment) getSupportFragmentManager()
								.findFragmentByTag(ColleagueInfoFragment.TAG);
						if (colleagueInfoFragment != null
								&& colleagueInfoFragment.isAdded()) {
							colleagueInfoFragment.refresh();
						}
					}
					return;
				}
				// follow request
				if (message.arg1 == 15)
				{
					// arg2 4 carries the Volume built in intercept; the follow button changes only
					// while visible. For roles other than 7 presence is hidden (8) when not
					// followed and shown (0) when followed; role 7 always hides it.
					if (message.arg2 == 4) {

						Volume item = (Volume) message.obj;

						if (findViewById(ViewIds.follow).getVisibility() == View.VISIBLE) {
							if (item != null) {
								if(EngageApp.getUserRole() != 7)
								{
									if(!item.followed)
										updatePresenceIcon(8);
									else
										updatePresenceIcon(0);
								} else {

									findViewById(ViewIds.presence_bottom_imageview)
											.setVisibility(View.GONE);
								}
								((TextView) findViewById(ViewIds.follow))
										.setText(item.label);
								((TextView) findViewById(ViewIds.follow))
										.setCompoundDrawablesWithIntrinsicBounds(
												android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), item.chapterCount), null,
												null, null);
								((TextView) findViewById(ViewIds.follow))
										.setCompoundDrawablePadding(10);
							}
						}
					}
					// In every arg1 15 case the info fragment redraws its follow icon.
					ColleagueInfoFragment colleagueInfoFragment = (ColleagueInfoFragment) restoreOcState();
					if (colleagueInfoFragment != null)
						colleagueInfoFragment.updateFollowIcon(false);
					return;
				}
				// Profile loads go to the info fragment and refresh the badges too, but only when
				// the info fragment exists.
				if (message.arg1 == 111
						|| message.arg1 == 426
						|| message.arg1 == 474
						|| message.arg1 == 437
						) {

					if (getSupportFragmentManager() != null) {
						Fragment colleagueInfoFragment = restoreOcState();
						if (colleagueInfoFragment != null) {
							if (colleagueInfoFragment instanceof ColleagueInfoFragment) {
								((ColleagueInfoFragment) colleagueInfoFragment).handleMessage(message);
							}
							Fragment badgesFragment = getBadgesFragment();
							if(badgesFragment instanceof BadgesFragment){
								((BadgesFragment)badgesFragment).refresh();
							}
						}
					}
					break;
				}
				// Timeline request types and push types 1 to 5 go to the timeline fragment; 485
				// goes to the awards fragment.
				if (message.arg1 == 203
						|| message.arg1 == 8
						|| message.arg1 == 216
						|| message.arg1 == 44
						|| message.arg1 == 343
						|| message.arg1 == 6
						|| message.arg1 == 342
						|| message.arg1 == 20
						|| message.arg1 == 58
						|| message.arg1 == 7
						|| message.arg1 == 107
						|| message.arg1 == 1
						|| message.arg1 == 5
						|| message.arg1 == 3
						|| message.arg1 == 4
						|| message.arg1 == 2
						|| message.arg1 == 367
						|| message.arg1 == 84
						|| message.arg1 == 88
						|| message.arg1 == 99) {
					if (getSupportFragmentManager() != null) {
						Fragment oTimelineContainer = getTimelineFragment();

						if (oTimelineContainer != null
								&& oTimelineContainer instanceof ColleagueWallScreen) {

							((ColleagueWallScreen) oTimelineContainer)
									.handleMessage(message);
						}
					}
				} else if (message.arg1 == 485) {
					if (getSupportFragmentManager() != null) {
						Fragment activityFragment = getActivityFragment();
						if (activityFragment != null && activityFragment instanceof ColleagueAwardsFragment) {
							((ColleagueAwardsFragment) activityFragment).handleMessage(message);
						}
					}
				}
				break;
			case 2:
				// -149 only stops the header progress.
				if (message.arg1 == -149)
				{
					headerBar.hideProgress();
					break;
				}
				// These failure codes go to the timeline fragment, 485 to the awards fragment;
				// others are dropped.
				if (message.arg1 == -203
						|| message.arg1 == -131
						|| message.arg1 == 403) {
					if (getSupportFragmentManager() != null) {
						Fragment oTimelineContainer = getTimelineFragment();

						if (oTimelineContainer != null
								&& oTimelineContainer instanceof ColleagueWallScreen) {

							((ColleagueWallScreen) oTimelineContainer)
									.handleMessage(message);
						}
					}
					break;
				}
				if (message.arg1 == 485) {
					if (getSupportFragmentManager() != null) {
						Fragment activityFragment = getActivityFragment();
						if (activityFragment != null && activityFragment instanceof ColleagueAwardsFragment) {
							((ColleagueAwardsFragment) activityFragment).handleMessage(message);
						}
					}
				}
				break;
			default:
				super.handleMessage(message);
		}
	}

	/**
	 * Places and shows the presence badge on the profile photo. visibiltyMode is a View
	 * visibility, 8 for GONE and 0 for VISIBLE, as passed by the follow paths.
	 */
	private void updatePresenceIcon(int visibiltyMode) {
		ImageView presence = (ImageView) findViewById(ViewIds.presence_bottom_imageview);
		SharedPreferences pulsePrefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
		String presenceToString = pulsePrefs.getString("self_presence", "Offline");
		// On the user's own profile in SelfProfileView no badge shows, and for non-round photos
		// profile_image1 gets the square margins.
		if(EngageUtils.getFelixId(activityRef.get()).equalsIgnoreCase(profile.key) && activityRef.get() instanceof SelfProfileView){
			presence.setVisibility(View.GONE);
			if (EngageUtils.getPhotoShape(activityRef.get()) != 2) {
				ImageView presence1 = (ImageView) findViewById(ViewIds.profile_image1);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) presence1.getLayoutParams();
				layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.margin_top_square), (int)getResources().getDimension(R.dimen.margin_right_square), 0);

				presence1.setLayoutParams(layoutParams);
			}
		} else {
			// For others the badge shows only while the user's saved presence is not Offline and
			// the feature is enabled for the profile; the caller's visibility is applied only with
			// IM on.
			if(!presenceToString.equalsIgnoreCase("Offline") && EngageUtils.isFeatureEnabled(profile)) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) presence.getLayoutParams();
				if (EngageUtils.getPhotoShape(activityRef.get()) == 2) {
					// Round photos use a different left margin when hasChanges is set; square
					// photos use a fixed pair of margins.
					layoutParams.setMargins((int) getResources().getDimension(profile.hasChanges ? R.dimen.margin_left_circle_for_default_photo : R.dimen.margin_left_circle), (int) getResources().getDimension(R.dimen.margin_top_circle), 0, 0);
				} else {
					layoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_left_square), (int) getResources().getDimension(R.dimen.margin_top_square_for_presence), 0, 0);
				}
				presence.setLayoutParams(layoutParams);
				if(FeatureFlags.imEnabled)
					presence.setVisibility(visibiltyMode);
				else presence.setVisibility(View.GONE);
				presence.setImageResource(EngageUiUtils.getPresenceIcon(profile));
			} else {
				presence.setVisibility(View.GONE);
			}
			// The icon is set for the signed-in user's own key even when the badge is hidden.
			if(EngageUtils.getFelixId(activityRef.get()).equalsIgnoreCase(profile.key))
				presence.setImageResource(EngageUiUtils.getPresenceIcon(profile));
		}

	}

	/**
	 * Back goes from any other tab to info first, then closes an open right drawer, and only then
	 * leaves, restoring the landing page selection.
	 */
	private void handleBack() {
		if (mode == MODE_TIMELINE || mode==MODE_BADGES || mode==MODE_ACTIVITY) {
			mode = MODE_INFO;
			showInfoTab();

		} else {
			if (drawerLayout.isDrawerOpen(Gravity.END)) {
				drawerLayout.closeDrawer(Gravity.END);
			} else {
				storeRecentModels();
				restoreLandingPage();
				finish();
			}
		}
	}

	/**
	 * Only sets isExternalLaunch; called before every finish and before launching another screen.
	 */
	public void storeRecentModels() {

		isExternalLaunch = true;
	}


	/**
	 * Handles taps in the overflow popup. Each row's tag is the string resource id it was built
	 * from in showMoreOptions, and nearly every branch dismisses the popup.
	 */
	private class MoreOptionsListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int id_ = parent.getId();
			if (id_ == ViewIds.more_option_list) {
				int selectedOption = (Integer) view.getTag();
				if (selectedOption == StringResourceIds.str_send_im) {
					morePopup.dismiss();
					if(fromChat) {
						isExternalLaunch = true;
						finish();
					} else {
						openChatScreen();
					}
				} else if (selectedOption == StringResourceIds.send_direct_messages) {
					morePopup.dismiss();
					startDirectMessage();
				} else if (selectedOption == StringResourceIds.write_on_wall_txt) {
					morePopup.dismiss();
					if(!Engage.isGuest) {
						writeOnWall();
					}
					else {
						ToastUtil.showToast(activityRef.get(),getString(StringResourceIds.not_authorized),Toast.LENGTH_SHORT);
						return;
					}
				} else if (selectedOption == StringResourceIds.follow_txt || selectedOption == StringResourceIds.un_follow_txt) {
					morePopup.dismiss();

					restoreRecentModels();
				} else if (selectedOption == StringResourceIds.call_txt) {
					// Call, SMS and map first ask for work or the second choice; which is passed
					// on as the option index.
					morePopup.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(),
							R.style.AppCompatAlertDialogStyle);
					builder.setTitle(getString(StringResourceIds.select_str));
					builder.setItems(callOptions, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialPhone(which);
							dialog.dismiss();
						}
					});

					builder.create().show();
				} else if (selectedOption == StringResourceIds.sms_txt) {
					morePopup.dismiss();
					AlertDialog.Builder builder1 = new AlertDialog.Builder(activityRef.get(),
							R.style.AppCompatAlertDialogStyle);
					builder1.setTitle(getString(StringResourceIds.select_str));
					builder1.setItems(callOptions, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendSms(which);
							dialog.dismiss();
						}
					});

					builder1.create().show();
				} else if (selectedOption == StringResourceIds.map_txt) {
					morePopup.dismiss();

					AlertDialog.Builder builder2 = new AlertDialog.Builder(activityRef.get(),
							R.style.AppCompatAlertDialogStyle);
					builder2.setTitle(getString(StringResourceIds.select_str));

					builder2.setItems(callOptions, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							String[] widgetNames = new String[2];
							widgetNames[0] = getString(StringResourceIds.hdr_work);
							widgetNames[1] = getString(StringResourceIds.dashboard_title);
							// which 1 picks the second label; any other value keeps the work
							// label.
							String label = widgetNames[0];
							if (which == 1)
								label = widgetNames[1];
							openMap(which, label);
							dialog.dismiss();
						}
					});

					builder2.create().show();
				} else if (selectedOption == StringResourceIds.cancel_txt) {
					morePopup.dismiss();
				} else if (selectedOption == StringResourceIds.str_get_link) {
					morePopup.dismiss();
					if (felixId == null) {
						return;
					} else {
						// The link ends with the Base64 of felixId. For example, id "123" gives
						// ".../mlink/user/MTIz".
						String stratLink = "https://" + Engage.companySubdomain + "." + Engage.serverDomain + "/mlink/user/";
						String link = felixId;
						byte[] encodethis = link.getBytes();
						String encodedStr = Base64.encodeToString(encodethis, Base64.NO_WRAP);
						link = stratLink + encodedStr;

						EngageUtils.copyToClipboard(link, activityRef.get());
					}
					ToastUtil.showToast(activityRef.get(),getString(StringResourceIds.copy_to_clipboard),Toast.LENGTH_SHORT);
				}else if (selectedOption == StringResourceIds.str_add_to_contacts) {
					// Builds an add-contact intent from the profile's name, phones, emails and
					// addresses.
					String name = profile.getFirstName() + " " + profile.getLastName();
					ArrayList<TreeNode> phoneNodes;
					ArrayList<TreeNode> emailNodes;

					phoneNodes = profile.getWorkMobileNumbers();
					emailNodes = profile.getAlternateNames();
					VCardBuilder builder = new VCardBuilder(name);

					for (int i = 0; i < phoneNodes.size(); i++) {
						TreeNode phoneCodePair = phoneNodes.get(i);
						int phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;

						// Unknown phone codes keep TYPE_WORK.
						switch (phoneCodePair.code) {
							case "work_mobile":
								phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
								break;
							case "work_landline":
								phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
								break;
							case "work_fax":
								phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
								break;
						}

						builder.addMobile(phoneCodePair.label.trim(), phoneType);
					}

					for (int i = 0; i < emailNodes.size(); i++) {
						TreeNode emailCodePair = emailNodes.get(i);
						int emailType = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;

						// Unknown email codes keep TYPE_OTHER; work_email maps to TYPE_OTHER and
						// email_id to TYPE_WORK.
						switch (emailCodePair.code) {
							case "work_email":
								emailType = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
								break;
							case "email_id":
								emailType = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
								break;
						}
						builder.addEmail(emailCodePair.label, emailType);
					}

					// Before Android M the flat address list is used, each label going to the
					// builder's addPhone with the address type; from M on the structured sections
					// are used.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						ArrayList<TreeNode> addressNode = profile.getAddresses();
						for (int i = 0; i < addressNode.size(); i++) {
							TreeNode address = addressNode.get(i);
							int addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;

							// Home and Other are both stored as home addresses; unknown codes stay
							// work.
							switch (address.code) {
								case "Home":
									addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
									break;
								case "Work":
									addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;
									break;
								case "Other":
									addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
									break;
							}

							builder.addPhone(address.label, addressType);
						}
					} else
					{
						// Each section with a failures list becomes one address entry.
						ArrayList<MailException> Section = profile.getSections();
						if(Section!=null)
							for(int i=0; i<Section.size(); ++i)
							{
								ArrayList<TreeNode> sectionData = Section.get(i).failures;
								if(sectionData==null)
									continue;

								String address = "", city = "", state = "", zip = "", country = "";
								int addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;
								String countryKey = "";
								// The country is found first so a state listed before it is still
								// resolved against the right country.
								for(TreeNode node : sectionData) if(node.name.equals("country")) countryKey = node.label;

								for(int child=0; child < sectionData.size(); ++child)
								{
									TreeNode addressNode = sectionData.get(child);
									// address_type is checked in its own if, so the chain below
									// still runs for the same node.
									if(addressNode.name.equalsIgnoreCase("address_type")) {
										switch (addressNode.label) {
											case "Home":
												addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
												break;
											case "Work":
												addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;
												break;
											case "Other":
												addressType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
												break;
										}
									} if (addressNode.name.equals("address_line_1") ){
											address = addressNode.label;
									} else if(addressNode.name.equals("address_line_2")) {
										address += " " + addressNode.label;
									} else if(addressNode.name.equals("city")) {
										city = addressNode.label;
									} else if(addressNode.name.equals("state")) {
										// The state is resolved against the section's country entry.
										state = EngageUtils.resolveAlias(addressNode.label, countryKey);
									} else if(addressNode.name.equals("zip")) {
										zip = addressNode.label;
									} else if(addressNode.name.equals("country")) {
										country = EngageUtils.getDisplayName(addressNode.label);
									}
								}
								builder.addAddress(address, city, state, zip, country, addressType);
							}
					}



					Intent addContactIntent = builder.build();

					// anniversary is the text refreshHeader shows as the designation; here it
					// becomes the job title.
					String designation = profile.anniversary;
					if(designation != null && !designation.isEmpty()) {
						addContactIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, profile.anniversary);
					}



					storeRecentModels();

					// The intent is started from the application context, which Android allows
					// only with the new-task flag.
					addContactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(addContactIntent);

					morePopup.dismiss();
				} else if(selectedOption == StringResourceIds.str_share_profile) {
					shareProfile();
					morePopup.dismiss();
				}
			}
		}
	}

	/**
	 * Shares the vCard now when storage access is granted; otherwise asks for it and sets
	 * pendingPermission so onRequestPermissionsResult resumes the share.
	 */
	private void shareProfile() {
		pendingPermission = false;
		if(ContactSync.hasStorageAccess((Context) activityRef.get()))
			shareVcard();
		else {
			pendingPermission = true;
			ContactSync.requestStoragePermission(activityRef.get());
			storeRecentModels();
		}
	}

	/**
	 * Shows progress and requests the vCard for profile.key into a MailMessage named after the
	 * profile plus ".vcf", with the current time as its id. onItemFieldChanged hides the progress
	 * again.
	 */
	private void shareVcard() {
		headerBar.showProgress();
		MailMessage email = new MailMessage("" + System.currentTimeMillis(), profile.name + ".vcf", "", "", "", "", "", "", "", "", "", "", "", "","0", "", "", "N", "N", "N", "", "");
		ApiRequests.requestVcard(setUiStaleListener(email), profile.key, email);
	}

	/**
	 * Wraps the message in a ListenerRequest of type 284 with this activity as listener and the
	 * fixed flag array.
	 */
	private ListenerRequest setUiStaleListener(MailMessage seletectMsg) {
		String[] tag = new String[] { null, null };
		boolean[] ui_state = new boolean[] { false, false, true, false, false, true };
		return new ListenerRequest(284, tag, this, seletectMsg, ui_state);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Codes 13, 4 and 4000 go to the timeline fragment, 1515 and 300 to the info fragment; the
		// base class always sees the result as well.
		switch (requestCode) {
			case 13:
			case 4:
			case 4000:
				dispatchActivityResult(requestCode, resultCode, data);
				break;
			case 1515:
			case 300:
				Fragment fragment = restoreOcState();
				if (fragment != null && fragment instanceof ColleagueInfoFragment) {
					fragment.onActivityResult(requestCode,resultCode,data);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		if (getSupportFragmentManager() != null) {
			Fragment oTimelineContainer = getTimelineFragment();

			if (oTimelineContainer != null
					&& oTimelineContainer instanceof ColleagueWallScreen) {

				oTimelineContainer
						.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * The tab fragments are found by tag; null when the fragment manager knows none with that tag.
	 */
	private Fragment getTimelineFragment() {
		return getSupportFragmentManager()
				.findFragmentByTag(ColleagueWallScreen.TAG);
	}

	private Fragment getBadgesFragment() {
		return getSupportFragmentManager()
				.findFragmentByTag(BadgesFragment.TAG);
	}

	private Fragment getActivityFragment() {
		return getSupportFragmentManager()
				.findFragmentByTag(ColleagueAwardsFragment.TAG);
	}

	/**
	 * Opens the timeline filter menu beside the given view. Rows are relabelled all, unwatch, my
	 * mentioned and date range; the unwatch row shows only on the user's own profile. Taps go to
	 * onClick.
	 */
	private void showSortDialog(int selectedItem,View v) {
		sortDialog = new android.app.Dialog(this);
		sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sortDialog.setContentView(R.layout.task_sort_layout);
		sortDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		sortDialog.setCanceledOnTouchOutside(true);

		TextView bySequeunce = (TextView) sortDialog
				.findViewById(ViewIds.by_sequence);
		TextView priority = (TextView) sortDialog
				.findViewById(ViewIds.by_priority);
		TextView dueDate = (TextView) sortDialog
				.findViewById(ViewIds.by_due_date);
		TextView dateRange = (TextView) sortDialog
				.findViewById(ViewIds.sort_by_desc);

		if (!EngageUtils.getFelixId(activityRef.get())
				.equals(profile.key)) {
			priority.setVisibility(View.GONE);
		}
		bySequeunce.setText(StringResourceIds.all);
		priority.setText(StringResourceIds.unwatch);
		dueDate.setText(StringResourceIds.str_my_mentioned);
		dateRange.setText(StringResourceIds.str_date_range);
		dateRange.setVisibility(View.VISIBLE);

		bySequeunce.setOnClickListener(this);
		priority.setOnClickListener(this);
		dueDate.setOnClickListener(this);
		dateRange.setOnClickListener(this);
		PressFeedback.enable(bySequeunce);
		PressFeedback.enable(priority);
		PressFeedback.enable(dueDate);
		PressFeedback.enable(dateRange);

		TextView checkView = bySequeunce;

		// selectedItem 3 or any other value checks the date-range row.
		switch (selectedItem) {
			case 0:
				checkView = bySequeunce;
				break;
			case 1:
				checkView = priority;
				break;
			case 2:
				checkView = dueDate;
				break;
			default:
				checkView = dateRange;
				break;

		}
		checkView.setEms(8);
		checkView.setCompoundDrawablePadding(4);
		checkView.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(
						R.drawable.checkmark), null);

		android.view.WindowManager.LayoutParams wlp = sortDialog.getWindow()
				.getAttributes();

		// The window goes to the anchor's position in the window, 5 px to the left; an anchor at
		// (600, 120) gives x 595 and y 120.
		int[] l = new int[2];
		v.getLocationInWindow(l);

		wlp.gravity = Gravity.LEFT | Gravity.TOP;
		wlp.x = l[0] - 5;
		wlp.y = l[1];

		sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}

		});
		sortDialog.show();
	}

	/**
	 * Asks the info fragment to redraw its status only when it has a view and is visible.
	 */
	protected void refreshFeed() {
		ColleagueInfoFragment oFragment = (ColleagueInfoFragment) restoreOcState();
		if(oFragment != null) {
			if (oFragment.getView() != null
					&& oFragment.isVisible()) {
				oFragment.bindStatus();
			}
		}
	}
	/**
	 * Redraws the header and reapplies cached state after the profile changed. The user-cache add
	 * runs only when the screen stays open and the profile is not the current user's.
	 */
	public void reloadProfile() {

		refreshHeader(false);
		EngageCache.getInstance().refreshCache(getApplicationContext());
		if(showPrivacyPolicyIfNeeded())
		if(!profile.key.equalsIgnoreCase(Engage.currentUserId))
			CacheRegistry.INSTANCE.getUserCache().add(profile);
		loadPreferences();
		showUpgradeDialog();
	}

	/**
	 * Sets the edit controls and follow button. For G, N or D profiles, the user's own profile or
	 * role 7, the edit button and image are hidden and one name edit view is hidden; for others
	 * the edit views are hidden and the follow button is wired to onClick.
	 */
	protected void showUpgradeDialog() {
		if (profile != null && ((profile.namePrefix!=null &&
				(profile.namePrefix.equalsIgnoreCase("G")
				|| profile.namePrefix.equalsIgnoreCase("N") || profile.namePrefix.equalsIgnoreCase("D"))) ||
				EngageUtils.getFelixId(activityRef.get()).equalsIgnoreCase(profile.key) || EngageApp.getUserRole() == 7)) {

			findViewById(ViewIds.profile_edit_btn).setVisibility(View.GONE);
			findViewById(ViewIds.profile_image1).setVisibility(View.GONE);
			if (findViewById(ViewIds.edit_name_txt).getVisibility() == View.VISIBLE)
				findViewById(ViewIds.edit_name_layout).setVisibility(View.GONE);
			else
				findViewById(ViewIds.edit_name_txt).setVisibility(View.GONE);
			return;
		} else {
			findViewById(ViewIds.edit_name_txt).setVisibility(View.GONE);
			findViewById(ViewIds.profile_edit_btn).setVisibility(View.GONE);
			findViewById(ViewIds.profile_image1).setVisibility(View.GONE);
			findViewById(ViewIds.follow).setOnClickListener(activityRef.get());
			// the button shows the follow state the profile came with
			if (profile != null)
				((TextView) findViewById(ViewIds.follow)).setText("Y".equals(profile.status5) ? StringResourceIds.following_txt : StringResourceIds.follow_txt);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared selfColleague, which link answers in intercept may have put into
		// profile.
		ColleagueCache.selfColleague = null;
		super.onDestroy();
		Log.d("ColleagueProfileView", "onDestroy() - " + Runtime.getRuntime()
				.freeMemory());
	}

	@Override
	protected void onStop() {
		// Pairs with onResume: push messages stop once the screen is no longer visible.
		super.onStop();

		PushService service = PushService.getInstance();
		if (service != null) {
			service.removeMessageListener(activityRef.get());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home leaves directly when a menu drawer is used without bottom navigation; otherwise
			// it steps back through tabs like the back key.
			case android.R.id.home:
				if (this.drawer != null && !BaseNavigationActivity.isBottomNavigation) {
					storeRecentModels();
					restoreLandingPage();
					finish();
				} else {
					handleBack();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * When opened from the menu drawer, the drawer selection goes back to the saved landing page,
	 * typeTwo by default.
	 */
	private void restoreLandingPage() {
		if (getIntent()!=null && getIntent().hasExtra(
				"from_menu_drawer")) {
			SharedPreferences pulsePrefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
			int landingPageIndex = pulsePrefs.getInt("landing_page_index",
					AppConstants.typeTwo);
			MenuDrawer.setSelectedIndex(landingPageIndex);
		}
	}

	/**
	 * Drawer titles and icons kept in step by refreshNavigation; pageIndex is the tab shown, 0 to
	 * 3.
	 */
	ArrayList<Integer> menuIcons = new ArrayList<>();
	ArrayList<String> menuTitles = new ArrayList<>();
	int pageIndex = 0;

	/**
	 * Back is always consumed. With a menu drawer in a state other than 8 or 4, back first
	 * restores the landing page for side-navigation launches and then steps back; in those two
	 * states it closes the menu. The menu key opens the overflow popup and still reaches super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(this.drawer != null) {
				int state = this.drawer.getDrawerState();
				if(state != 8 && state != 4) {
					if (getIntent().hasExtra("from_side_navigation")) {
						SharedPreferences prefs = getSharedPreferences(
								AppConstants.pulsePrefName, MODE_PRIVATE);
						int landingPageIndex = prefs.getInt("landing_page_index",
								AppConstants.typeTwo);
						MenuDrawer.setSelectedIndex(landingPageIndex);
						EngageUtils.notifyContext((Context) activityRef.get(), landingPageIndex);
					}
					handleBack();
					return true;
				}
				this.drawer.closeMenu();
				return true;
			}
			handleBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMoreOptions(false,findViewById(ViewIds.image_action_btn));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Creates the header bar if it is not there yet and clears its title.
	 */
	private void setupHeader() {
		if (headerBar == null) {
			Toolbar headerView = (Toolbar) findViewById(ViewIds.headerBar);
			headerBar = new HeaderBarManager(activityRef.get(), headerView);
		}

		headerBar.setHtmlTitle("", activityRef.get(), true);
	}

	/**
	 * Refreshes a loaded timeline and the info content, but only while a timeline fragment exists.
	 */
	protected void refreshFragments() {
		if (getSupportFragmentManager() != null) {
			Fragment oContainer = getTimelineFragment();
			if (oContainer != null) {
				if (oContainer instanceof ColleagueWallScreen) {
					((ColleagueWallScreen) oContainer).refreshIfLoaded();
				}
				Fragment ocFragment = restoreOcState();
				if(ocFragment instanceof ColleagueInfoFragment)
				{
					((ColleagueInfoFragment)ocFragment).showContent();
				}
			}
		}
	}

	/**
	 * Returns the info fragment by tag, or null; several callers cast the result to
	 * ColleagueInfoFragment.
	 */
	public Fragment restoreOcState() {
		return getSupportFragmentManager().findFragmentByTag(
				ColleagueInfoFragment.TAG);
	}

	public void handleViewAction(View view, int position) {
		if (getSupportFragmentManager() != null) {
			Fragment oTimelineContainer = getTimelineFragment();
			if (oTimelineContainer != null && oTimelineContainer instanceof ColleagueWallScreen) {
				((ColleagueWallScreen) oTimelineContainer).handleViewAction(view, position);
			}
		}
	}

	/**
	 * Geocodes the chosen address and opens a map app at the first match. An empty address, no
	 * match or an IOException all end in the address-not-available message.
	 */
	private void openMap(int which, String label) {

		String lat = "";
		String lon = "";
		String addr = null;

		addr = getAddress(which);
		if (addr == null || addr.trim().length() <= 0) {
			Message msg = handler.obtainMessage(-1, 0,
					0,
					getString(StringResourceIds.address_not_available));
			handler.sendMessage(msg);
			return;
		}
		Geocoder coder = new Geocoder(activityRef.get(), Locale
				.getDefault());
		List<Address> address;
		try {
			address = coder.getFromLocationName(addr, 1);
			if (!address.isEmpty()) {
				Address location = address.get(0);
				lat = "" + location.getLatitude();
				lon = "" + location.getLongitude();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (lat != null && lat.trim().length() > 0 && lon != null
				&& lon.trim().length() > 0) {
			double latitude = Double.parseDouble(lat);
			double longitude = Double.parseDouble(lon);
			// Latitude 12.5, longitude 77.1 and label Work give
			// "geo:12.5,77.1?q=12.5%2C77.1(Work)", so the pin shows the label.
			String data = ("geo:" + latitude + "," + longitude);

			data += "?q="
					+ Uri.encode(latitude + "," + longitude + "(" + label
					+ ")");

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(data));
			startActivity(intent);
		} else {
			Message msg = handler.obtainMessage(-1, 0,
					0,
					getString(StringResourceIds.address_not_available));
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns the text of the urls entry with code WORK for option 0 or HOME for option 1; the
	 * name field holds the address. The last match wins, and no match gives an empty string.
	 */
	private String getAddress(int option) {
		String result = "";
		for (int i = 0; i < profile.urls.size(); i++) {
			String mccCode = profile.urls.get(i).name;
			String cellNo = profile.urls.get(i).code;
			if ((option == 0 && cellNo.equals("WORK"))
					|| (option == 1 && cellNo.equals("HOME"))) {
				result = mccCode;
			}
		}
		return result;
	}

	/**
	 * Reloads the timeline so a new sortOption takes effect; nothing happens if no timeline
	 * fragment exists.
	 */
	private void refreshTimelineFragment() {

		if (getSupportFragmentManager().findFragmentByTag(
				ColleagueWallScreen.TAG) != null) {
			ColleagueWallScreen colleagueWallsFragment = (ColleagueWallScreen) getSupportFragmentManager()
					.findFragmentByTag(ColleagueWallScreen.TAG);
			if (colleagueWallsFragment != null) {
				colleagueWallsFragment.reload();
			}
		}
	}

	public void resetTimelineFlag() {
		if (getSupportFragmentManager() != null) {
			Fragment oTimelineContainer = getTimelineFragment();

			if (oTimelineContainer != null
					&& oTimelineContainer instanceof ColleagueWallScreen) {

				((ColleagueWallScreen) oTimelineContainer).reloadFromServer = false;
			}
		}
	}

	private void resetToInfoTab() {

		showInfoTab();
	}

	/**
	 * Shows the timeline for profile.key, reusing a fragment with that tag if there is one. Each
	 * tab switch replaces the container and adds a back-stack entry, sets mode before
	 * refreshHeader reads it, and sets pageIndex for the drawer highlight.
	 */
	private void showTimelineTab() {
		mode = MODE_TIMELINE;

		Bundle bundle = new Bundle();
		bundle.putString("colleagueId", profile.key);
		Fragment colleagueWallsFragment;
		if (getSupportFragmentManager().findFragmentByTag(
				ColleagueWallScreen.TAG) != null) {
			colleagueWallsFragment = (ColleagueWallScreen) getSupportFragmentManager()
					.findFragmentByTag(ColleagueWallScreen.TAG);
		} else  {
			colleagueWallsFragment = new ColleagueWallScreen ();
		}
		colleagueWallsFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(ViewIds.container,
				colleagueWallsFragment, ColleagueWallScreen.TAG);
		fragmentTransaction.addToBackStack(
				ColleagueWallScreen.TAG);
		fragmentTransaction.commit();

		refreshHeader(false);
		pageIndex = 1;

		// The collapsing profile header is shown only on the info tab.
		findViewById(ViewIds.collapsing_toolbar).setVisibility(View.GONE);
	}

	private void showBadgesTab() {
		mode=MODE_BADGES;

		Bundle bundle = new Bundle();
		bundle.putString("colleagueId", profile.key);
		Fragment fragment;
		if (getSupportFragmentManager().findFragmentByTag(
				BadgesFragment.TAG) != null) {
			fragment = (BadgesFragment) getSupportFragmentManager()
					.findFragmentByTag(BadgesFragment.TAG);
		} else  {
			fragment = new BadgesFragment();
		}
		fragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(ViewIds.container,
				fragment, BadgesFragment.TAG);
		fragmentTransaction.addToBackStack(
				BadgesFragment.TAG);
		fragmentTransaction.commit();

		refreshHeader(false);
		pageIndex = 2;

		findViewById(ViewIds.collapsing_toolbar).setVisibility(View.GONE);
	}

	private void showActivityTab() {
		mode=MODE_ACTIVITY;

		Bundle bundle = new Bundle();
		bundle .putString("colleagueId", profile.key);
		Fragment fragment;
		if (getSupportFragmentManager().findFragmentByTag(
				ColleagueAwardsFragment.TAG) != null) {
			fragment = (ColleagueAwardsFragment) getSupportFragmentManager().findFragmentByTag(ColleagueAwardsFragment.TAG);
		} else  {
			fragment = new ColleagueAwardsFragment ();
		}
		fragment.setArguments(bundle );
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(ViewIds.container,
				fragment, ColleagueAwardsFragment.TAG);
		fragmentTransaction.addToBackStack(ColleagueAwardsFragment.TAG);
		fragmentTransaction.commit();

		refreshHeader(false);
		pageIndex = 3;

		findViewById(ViewIds.collapsing_toolbar).setVisibility(View.GONE);
	}

	/**
	 * Same steps as the other tabs with pageIndex 0; it also shows the collapsing header and
	 * expands the app bar.
	 */
	private void showInfoTab() {
		mode = MODE_INFO;

		Bundle bundle = new Bundle();
		bundle.putString("colleagueId", profile.key);
		Fragment colleagueInfoFragment;
		if (getSupportFragmentManager().findFragmentByTag(
				ColleagueInfoFragment.TAG) != null) {
			colleagueInfoFragment = (ColleagueInfoFragment) getSupportFragmentManager()
					.findFragmentByTag(ColleagueInfoFragment.TAG);
		} else  {
			colleagueInfoFragment = new ColleagueInfoFragment();
		}

		colleagueInfoFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(ViewIds.container, colleagueInfoFragment, ColleagueInfoFragment.TAG);
		fragmentTransaction.addToBackStack(ColleagueInfoFragment.TAG);
		fragmentTransaction.commit();

		refreshHeader(false);
		pageIndex = 0;

		findViewById(ViewIds.collapsing_toolbar).setVisibility(View.VISIBLE);
		((AppBarLayout)findViewById(ViewIds.appBar)).setExpanded(true,true);
	}

	/**
	 * toggleFilter's result tells refreshHeader whether to show the check icon or the pencil.
	 */
	private void refreshEditMode() {
		if (getSupportFragmentManager()!=null) {
			Fragment oContainer = restoreOcState();
			if (oContainer!=null && oContainer instanceof ColleagueInfoFragment) {
				refreshHeader(((ColleagueInfoFragment) oContainer).toggleFilter());
			}
		}

	}

	/**
	 * Rebuilds the toolbar title, actions and header texts from profile and mode. Actions are
	 * cleared first so repeated calls never stack icons; the list icon is added last and is
	 * skipped for N and D profiles that take the early return. isTrue picks the check icon over
	 * the pencil.
	 */
	private void refreshHeader(boolean isTrue) {

		headerBar.clearAllActions();
		if (activityRef != null && activityRef.get() != null) {
			if (profile != null
					&& EngageUtils.getFelixId(activityRef.get())
					.equalsIgnoreCase(profile.key)
					&& activityRef.get() instanceof SelfProfileView) {
				headerBar.setHtmlTitle(getString(StringResourceIds.str_profile), activityRef.get(), true);
			} else {
				headerBar.setHtmlTitle("", activityRef.get(), true);
			}

			uploadProfileImage();
		}

		// Tab titles replace the base title; the filter icon needs isVersion1302OrLater.
		if(mode== MODE_TIMELINE)
		{
			String title = getString(StringResourceIds.str_timeline);
			headerBar.setHtmlTitle(title, activityRef.get(), true);
			if (EngageUtils.isVersion1302OrLater(activityRef.get())) {

				headerBar.addIconAction(R.drawable.feed_filter, StringResourceIds.far_fa_filter, activityRef.get());
			}
		}
		else if(mode==MODE_BADGES){
			String title = getString(StringResourceIds.tab_badges_str);
			headerBar.setHtmlTitle(title, activityRef.get(), true);

		}
		else if(mode==MODE_ACTIVITY){
			String title = AppSettings.recognitionsPluralLabel;
			headerBar.setHtmlTitle(title, activityRef.get(), true);

		}

		String designation = profile.anniversary;
		if(designation != null && !designation.isEmpty()) {
			designationText.setText(profile.anniversary);
			designationText.setVisibility(View.VISIBLE);
		} else {
			designationText.setVisibility(View.GONE);
		}
		// middleName is shown as the location line and hidden when empty.
		String location = profile.middleName;
		if(location != null && !location.isEmpty()) {
			locationText.setText(profile.middleName);
			locationText.setVisibility(View.VISIBLE);
		} else {
			locationText.setVisibility(View.GONE);
		}
		if(FeatureFlags.awardsEnabled && !Engage.isGuest) {
			if(profile.namePrefix==null || (!profile.namePrefix.equalsIgnoreCase("N") && !profile.namePrefix.equalsIgnoreCase("D") && !profile.namePrefix.equalsIgnoreCase("G"))) {
				String score = "";
				// rawEmail 40 and rawCount 100 give "40/100 "; if either is empty the score is
				// blank.
				if (profile.rawEmail != null && profile.rawCount != null && profile.rawEmail.length() > 0 && profile.rawCount.length() > 0) {
					score = profile.rawEmail + "/" + profile.rawCount + " ";
				}
				totalScoreText.setText(score);
				String level = "Level " + profile.rawPhone;
				String points = "Total Points:" + profile.rawName;

				currentLevelText.setText(level);
				totalPointsText.setText(points);
				findViewById(ViewIds.progressbar_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(ViewIds.level_layout).setVisibility(View.GONE);
				findViewById(ViewIds.progressbar_layout).setVisibility(View.GONE);
			}
		} else{
			findViewById(ViewIds.level_layout).setVisibility(View.GONE);
			findViewById(ViewIds.progressbar_layout).setVisibility(View.GONE);
		}

		// Editing is offered only from server version 12.6 on
		SharedPreferences pulsePrefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
		// Compared with EngageUtils.compareVersions: "12.6" and "13.0" pass, "9.0" and the
		// default "0.0" used when the key is missing fail.
		boolean privacy = EngageUtils.compareVersions(pulsePrefs.getString("mangoapps_current_version", "0.0"), "12.6") > -1;
		// In both branches the edit icon appears only on the user's own profile, in info mode,
		// with the version check passed.
		if((profile.namePrefix!=null && profile.namePrefix.equalsIgnoreCase("G")) || EngageUtils.getFelixId(activityRef.get()).equalsIgnoreCase(profile.key) || Engage.isGuest)
		{
			if(mode== MODE_INFO)
				if(EngageUtils.getFelixId(activityRef.get()).equals(profile.key) && privacy)
					headerBar.addIconAction(R.drawable.edit_bg, isTrue ? StringResourceIds.far_fa_check : StringResourceIds.far_fa_pencil_alt, activityRef.get());
		}
		else
		{
			if(profile.namePrefix!=null && (profile.namePrefix.equalsIgnoreCase("N") || profile.namePrefix.equalsIgnoreCase("D")))
				return;

			if(mode== MODE_INFO)
				if(EngageUtils.getFelixId(activityRef.get()).equals(profile.key) && privacy)
					headerBar.addIconAction(R.drawable.edit_bg, isTrue ? StringResourceIds.far_fa_check : StringResourceIds.far_fa_pencil_alt, activityRef.get());
		}
		headerBar.addIconAction(R.drawable.main_menu_logo, StringResourceIds.far_fa_list_ul, activityRef.get());
	}

	/**
	 * Base overflow entries; IM is left out when disabled or when statusDefaultPhoto is true.
	 * showMoreOptions then swaps or removes entries per profile.
	 */
	private void buildMenuOptions(boolean statusDefaultPhoto) {
		menuItems.clear();

		if(FeatureFlags.imEnabled && !statusDefaultPhoto)
			menuItems.add(StringResourceIds.str_send_im);
		menuItems.add(StringResourceIds.write_on_wall_txt);
		menuItems.add(StringResourceIds.follow_txt);
		menuItems.add(StringResourceIds.str_get_link);
		menuItems.add(StringResourceIds.str_add_to_contacts);
		menuItems.add(StringResourceIds.str_share_profile);


	}

	/**
	 * Builds and shows the overflow popup. For another user's profile follow becomes unfollow when
	 * status5 is Y, and role 7, an unloaded project flag and G profiles remove entries; for the
	 * user's own profile the wall and follow entries go. No profile or an empty list shows
	 * nothing.
	 */
	public void showMoreOptions(boolean stateEnabled,View target) {
		buildMenuOptions(stateEnabled);
		int[] viewBy = null;

		if (profile != null) {
			if (!profile.key.equalsIgnoreCase(EngageUtils
					.getFelixId(activityRef.get()))) {
				String followText = profile.status5;
				int val = StringResourceIds.follow_txt;
				if (followText != null
						&& followText.equalsIgnoreCase("Y")) {
					val = StringResourceIds.un_follow_txt;

				}

				int pos = menuItems.indexOf(StringResourceIds.follow_txt);
				if (pos == -1) {
					pos = menuItems
							.indexOf(StringResourceIds.un_follow_txt);
				}

				// status5 Y turns the follow_txt entry into un_follow_txt; MoreOptionsListener
				// treats both the same way.
				menuItems.set(pos, val);

				if(EngageApp.getUserRole() == 7)
				{
					menuItems.remove(Integer.valueOf(StringResourceIds.str_send_im));

					menuItems.remove(Integer.valueOf(val));
				}

				if (!AppSettings.flagProjectLoaded)
					menuItems.remove(Integer.valueOf(StringResourceIds.write_on_wall_txt));

				if(profile.namePrefix!=null && profile.namePrefix.equalsIgnoreCase("G"))
				{
					// Only a follow_txt entry is removed here; an unfollow entry stays.
					menuItems.remove(Integer.valueOf(StringResourceIds.follow_txt));
				}

				if (!menuItems.isEmpty()) {
					viewBy = new int[menuItems.size()];
					for (int i = 0; i < menuItems.size(); i++) {
						viewBy[i] = menuItems.get(i);
					}
				}
			}
			else
			{
				if(profile.key.equalsIgnoreCase(EngageUtils.getFelixId(activityRef.get())) || (profile.namePrefix!=null && profile.namePrefix.equalsIgnoreCase("G")))
				{
					menuItems.remove(Integer.valueOf(StringResourceIds.write_on_wall_txt));
					menuItems.remove(Integer.valueOf(StringResourceIds.follow_txt));
					menuItems.remove(Integer.valueOf(StringResourceIds.call_txt));
					menuItems.remove(Integer.valueOf(StringResourceIds.sms_txt));
					menuItems.remove(Integer.valueOf(StringResourceIds.map_txt));

					if(EngageApp.getUserRole() == 7)
					{
						menuItems.remove(Integer.valueOf(StringResourceIds.str_send_im));
					}

					if (!menuItems.isEmpty()) {
						viewBy = new int[menuItems.size()];
						for (int i = 0; i < menuItems.size(); i++) {
							viewBy[i] = menuItems.get(i);
						}
					}
				}
			}
		}

		if (viewBy!=null) {
			morePopup = EngageUiUtils.createMoreOptionPopup(viewBy, (Context) activityRef.get(), new MoreOptionsListener(),getString(StringResourceIds.share_an_update));
			// From the menu key the popup sits at the top right, below half the header height;
			// from a button it drops down aligned to the button's end, computed from widths before
			// KitKat.
			if(!stateEnabled)
				morePopup.showAtLocation(target, Gravity.TOP | Gravity.RIGHT,
						(int) getResources().getDimension(R.dimen.arrow_padding),
						(int)(getResources().getDimension(R.dimen.headerbar_height) / 2.0F) + (int) getResources().getDimension(R.dimen.arrow_padding));
			else {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					morePopup.showAsDropDown(target, 0, 0, Gravity.END);
				} else {
					morePopup.showAsDropDown(target, target.getWidth() - morePopup.getWidth(), 0);
				}
			}
		}
	}



	/**
	 * Finds a number for option 0 (codes MOBILE_WORK or WORK) or 1 (MOBILE_HOME or HOME); blank
	 * numbers are skipped and the last match wins, so WORK 555 then MOBILE_WORK 777 dials 777.
	 */
	private void dialPhone(int option) {
		String mccCode = "";
		for (int i = 0; i < profile.phoneNumbers.size(); i++) {
			String cellNo = profile.phoneNumbers.get(i).name;
			String name = profile.phoneNumbers.get(i).code;

			if (option == 0 && (name.equals("MOBILE_WORK") || name.equals("WORK"))) {
				if (cellNo != null && cellNo.trim().length() > 0) {
					mccCode = cellNo;
				}
			} else if (option == 1 && (name.equals("MOBILE_HOME") || name.equals("HOME"))) {
				if (cellNo != null && cellNo.trim().length() > 0) {
					mccCode = cellNo;
				}
			}
		}
		if (mccCode.trim().length() > 0) {
			EngageUtils.callNumber((Activity) activityRef.get(),
					mccCode.trim());
		} else {
			ToastUtil.showToast(activityRef.get(),
					getString(StringResourceIds.phone_not_available),Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Like dialPhone but only the mobile codes match; role 0 adds the invite text as the message
	 * body.
	 */
	private void sendSms(int option) {
		String mccCode = "";
		String cellNo = "";
		String opearatorName = "";
		for (int i = 0; i < profile.phoneNumbers.size(); i++) {
			cellNo = profile.phoneNumbers.get(i).name;
			opearatorName = profile.phoneNumbers.get(i).code;

			if ((option == 0 && opearatorName.equals("MOBILE_WORK"))
					|| (option == 1 && opearatorName.equals("MOBILE_HOME"))) {
				mccCode = cellNo;
			}
		}

		if (mccCode != null && mccCode.trim().length() > 0) {
			String message = "";
			if (EngageApp.getUserRole() == 0) {
				message = EngageUtils.getSmsInviteText(activityRef.get());
			}
			EngageUtils.sendSms(mccCode,
					(Activity) activityRef.get(), message);
		} else {
			ToastUtil.showToast(activityRef.get(),
					getString(StringResourceIds.phone_not_available),Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Opens the share screen as a direct message to this colleague; guests get a not-authorized
	 * toast. shareRecipients is replaced by a map holding only this profile.
	 */
	private void startDirectMessage() {

		Intent intent = new Intent(activityRef.get(), ShareScreen.class);

		if(Engage.isGuest)
		{
			ToastUtil.showToast(activityRef.get(),
					getString(StringResourceIds.not_authorized),Toast.LENGTH_SHORT);
			return;
		}

		intent.putExtra(
				"FILTER_STRING",
				getString(StringResourceIds.send_direct_messages));

		intent.putExtra(
				"felixId",
				felixId);

		intent.putExtra("isDirectMessage", true);

		EngageCache.shareRecipients = new HashMap<>();
		EngageCache.shareRecipients.put(profile.key, profile);

		storeRecentModels();
		startActivityForResult(
				intent,
				13);
	}

	/**
	 * Opens the compose screen for the chat whose key is phoneticName, finding or creating it with
	 * both user ids; a blank key passes no chat. FROM_NOTIFICATION is set only for a chat that is
	 * not read-only.
	 */
	private void openChatScreen() {
		Intent intent = new Intent(activityRef.get(), MAComposeScreen.class);
		String chatId = profile.phoneticName;
		Book chat = null;
		if(chatId != null && chatId.trim().length() != 0)
		{
			chat = EngageCache.findChatByKey(chatId);
			if(chat == null)
			{
				chat = EngageCache.getInstance().findOrCreateChat(chatId, new String[] {EngageUtils.getFelixId(activityRef.get()), profile.key});
			}
		}
		intent.putExtra("conv_id", chatId);
		intent.putExtra("colleague_felix_id", profile.key);
		intent.putExtra("isNewConversation", false);
		intent.putExtra("fromInfo", true);
		if(chat != null && !chat.readOnly)
			intent.putExtra("FROM_NOTIFICATION", true);

		storeRecentModels();
		startActivityForResult(intent, 13);
	}

	/**
	 * Opens the share screen with shareValue 203 for the colleague in the static felixId; result
	 * code 13 returns to the timeline fragment.
	 */
	private void writeOnWall() {
		Intent intent = new Intent(activityRef.get(), ShareScreen.class);
		intent.putExtra("shareValue", 203);
		intent.putExtra("felixId", ColleagueProfileView.felixId);
		storeRecentModels();
		startActivityForResult(intent, 13);
	}

	/**
	 * Toggles following this colleague: queues a follow or unfollow request of type 15, whose
	 * answer intercept handles, then updates status5, the caches and the follow button at once.
	 * Offline nothing happens; guests get a toast.
	 */
	public void restoreRecentModels() {
		if(EngageUtils.isNetworkConnected(activityRef.get()))
		{
			if(Engage.isGuest)
			{
				ToastUtil.showToast(activityRef.get(),
						getString(StringResourceIds.not_authorized),Toast.LENGTH_SHORT);
				return;
			}
			// tags[2] is the status the request aims for: Y to follow, N when status5 was already
			// Y.
			String[] tags = {Engage.sessionUserId, profile.key, "Y"};
			String url = "https://" + Engage.companySubdomain + "." + Engage.serverDomain + "/follow?follower_id=" + profile.key;
			if (profile.status5 !=null && profile.status5.equals("Y")) {
				tags[2] = "N";
				url = "https://" + Engage.companySubdomain + "." + Engage.serverDomain + "/unfollow?follower_id=" + profile.key;
			}
			NetworkRequest ao = new NetworkRequest(1, "GET", url,
					EngageUtils.getSessionCookie(), 15,
					tags, EngageCache.communicator, activityRef.get(), null, 1);

			TransactionQManager.getInstance().addRoRToQueue2(ao);
			int val = StringResourceIds.follow_txt;
			int drawableId = R.drawable.follow;
			boolean isFollowing = false;
			if (tags[2].trim().equals("Y")) {
				profile.status5 = "Y";
			} else {
				profile.status5 = "N";
			}

			// Following adds the colleague to the cached colleagues and resorts them; unfollowing
			// removes the entry and marks it in the users table, closing the database afterwards.
			if (profile.status5.equals("Y")) {
				ColleagueCache.putColleague(profile);
				EngageCache.sortContactsByPresence(ColleagueCache.colleagues);
				val = StringResourceIds.following_txt;
				drawableId = R.drawable.following;
				isFollowing = true;
			} else {
				UserProfile cp = ColleagueCache.getColleague(profile.key);
				if (cp != null) {
					ColleagueCache.colleagues.remove(cp.key);
					SQLiteDatabase sqlDB = (new PulseDatabaseHelper(EngageApp.AppContext.get().getApplicationContext())).getWritableDatabase();
					UsersTable.markNotFollowing(sqlDB, cp.key);
					sqlDB.close();
				}
				isFollowing = false;
			}

			String text = EngageApp.AppContext.get().getApplicationContext().getString(val);

			ColleagueInfoFragment colleagueInfoFragment = (ColleagueInfoFragment) restoreOcState();
			if (colleagueInfoFragment != null)
				colleagueInfoFragment.updateFollowIcon(false);

			if(EngageApp.getUserRole() != 7)
			{
				if(!isFollowing)
					updatePresenceIcon(8);
				else
					updatePresenceIcon(0);

			} else {
				findViewById(ViewIds.presence_bottom_imageview).setVisibility(View.GONE);
			}
			((TextView) findViewById(ViewIds.follow)).setText(text);
			((TextView) findViewById(ViewIds.follow))
					.setCompoundDrawablesWithIntrinsicBounds(
							android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), drawableId), null,
							null, null);
			((TextView) findViewById(ViewIds.follow))
					.setCompoundDrawablePadding(10);

			// G profiles show the guest text with no icon on the follow button.
			if(profile != null && profile.namePrefix!=null && profile.namePrefix.equalsIgnoreCase("G"))
			{
				findViewById(ViewIds.follow).setVisibility(View.VISIBLE);
				((TextView) findViewById(ViewIds.follow)).setText(Html.fromHtml(getString(StringResourceIds.str_guest)));
				((TextView) findViewById(ViewIds.follow))
						.setCompoundDrawablesWithIntrinsicBounds(
								null, null,
								null, null);
			}
		}

	}

	@Override
	public void onLowMemory() {
		Log.d("ColleagueProfileView", "onLowMemory : BEGIN");
		EngageUtils.doNothing();
		super.onLowMemory();
		Log.d("ColleagueProfileView", "onLowMemory : END");
	}

	/**
	 * An ACTION_VIEW whose browser application id equals this package goes to DeepLinkHandler;
	 * when it handles the link nothing is started, otherwise the intent starts as usual.
	 */
	@Override
	public void startActivity(Intent intent) {
		boolean isDeepLink = false;
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
			String applicationId = intent.getStringExtra("com.android.browser.application_id");
			if (TextUtils.equals(getApplicationContext().getPackageName(), applicationId)) {
				DeepLinkHandler handler = new DeepLinkHandler(activityRef.get(), intent);
				isDeepLink = handler.handleLink();
			}
		}
		if (!isDeepLink) {
			storeRecentModels();
			super.startActivity(intent);
		}
	}

	/**
	 * For request code 1000, requested ends true only if every permission is granted with no
	 * rationale pending; a denied one shows the rationale. An empty array leaves it false, so the
	 * vCard share resumes only after a full grant with pendingPermission set.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean requested = false;
		if (requestCode == 1000) {
			for (int i = 0;i < permissions.length;i++){
				if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					requested = false;
					break;
				}

				if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					ContactSync.showPermissionRationale(activityRef.get(),permissions[i],false);
					requested = false;
					break;
				}
				requested = true;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requested && pendingPermission)
			shareVcard();
	}
}
