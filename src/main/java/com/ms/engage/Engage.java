/*
 * Launcher activity of the app and the holder of its process-wide session state. The many public
 * static fields, often several names for one value, are filled from the PULSE_PREF file by
 * loadSession and setProfile and are read elsewhere. When onBackgroundDBProcessCompleted is called
 * it posts a what=2 message whose arg1 picks the route: -199 leads to the login screen and -198 to
 * showDashboard, which starts the set-password screen, the landing page or the change-photo
 * screen. onActivityResult then chains screens by request code (1, 6, 7) and finishes the launcher
 * when a child under request 1 or 7 returns RESULT_CANCELED or 1020.
 */
package com.ms.engage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.breceiver.NetworkStateReceiver;
import com.ms.engage.callback.ResumeCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.imagecache.ProfileImageLoader;
import com.ms.engage.tour.AppIntroAnimation;
import com.ms.engage.tour.AppTourState;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.DashboardWebView;
import com.ms.engage.ui.LoginView;
import com.ms.engage.ui.MAChangePhotoScreen;
import com.ms.engage.ui.SetPasswordScreen;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NavigationWidgets;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Launcher activity: depending on the stored session it starts the login, first-run setup or landing screen.
 */
public class Engage extends BaseActivity implements ResumeCallback {
	/**
	 * Soft reference to the running launcher, used as the Context of each Intent built here.
	 * onCreate sets it, isMenuItemSelected rebuilds it when it is null or collected, and onDestroy
	 * clears it only while it still points at the instance being destroyed, so a newer Engage that
	 * replaced it keeps its entry.
	 */
	public static SoftReference<Engage> instanceRef;
	public static String loginUrl;
	public static String tempToken;
	public static String tempDomain;
	public static String lastSearch = "";
	public static String lastErrorMessage;
	public static String userLocale;
	public static String authToken;
	public static String serverHost;
	public static String userEmail;
	public static String pendingDomain;
	public static String headerTitle;
	public static int statusCode;
	public static String statusMessage;
	public static int retryCount;
	public static String pendingAction;
	public static int pendingCount;
	public static int unreadCount;
	public static UserProfile currentProfile;
	public static boolean dashboardPending;
	public static String sharedText;
	public static String sharedSubject;
	public static StatusHeaderModel statusHeader;
	public static ArrayList<FeedItem> feedItems = new ArrayList<>();
	public static boolean showSplash = true;
	/**
	 * Holds the last intent built by openLandingPage, which starts it right away; it stays set
	 * after the landing screen opens.
	 */
	public static Intent pendingIntent = null;
	public static boolean chatOpen = false;
	public static String loginUserName = "";
	public static String appPackage = "com.ms.engage";
	public static boolean chatPopupFlag = false;
	public static boolean sessionExpired = false;
	public static String searchKeyword = "";
	public static boolean isSearchActive = false;
	public static boolean isFeedRefreshing = false;
	public static boolean isUploadInProgress = false;
	public static boolean showOnlineStatus = true;
	public static boolean isDeepLinkLaunch = false;
	public static boolean isSsoLogin = false;
	public static boolean allowNotifications = true;
	public static String dateFormat = "EEE MMM dd, yyyy";
	public static String timeFormat = "h:mm a";
	public static String chatTimeFormat = "h:mm a";
	public static String draftMessage = "";
	public static String viewMode = "NTO";
	public static String accountStatus = "NA";
	public static boolean firstLogin = false;
	public static boolean userAlreadyLoggedIn = false;
	public static boolean isGuestUser = false;
	public static String userType = "U";
	public static boolean isAdminUser = false;
	public static String domainUserType = "U";
	public static int selectedIndex = -1;
	public static boolean showWelcomeTip = true;
	public static String displayFormat = AppConstants.defaultDisplayFormat;
	public static String datePattern = "YYYY/MM/DD";
	public static String timePattern = "hh:mm A";
	public static boolean customFormatSet = false;
	public static boolean allowChat = true;
	public static boolean allowFeeds = true;
	public static boolean allowFiles = true;
	public static boolean allowPeople = true;
	public static boolean allowProjects = true;
	public static boolean isTablet = false;
	/** The company (sub)domain typed at sign-in, PULSE_PREF "domain", under the names callers read it by. */
	public static String domain, subDomain, subdomain, companySubdomain, companyCode, companyName, domainName, defaultAccountName, accountName, serverPrefix, DOMAIN_KEY;
	/** The server domain, PULSE_PREF "server_url": the app talks to https://<domain>.<url>/api/. */
	public static String url, serverUrl, serverDomain, baseDomain, hostName, hostDomain, host, baseHost, urlHost, domainSuffix, defaultServerUrl, lockedServerUrl, DOMAIN_NAME;
	/** The signed-in user's id, name and session (PULSE_PREF "user_id", "felix_id", "user_name", "session_id"). */
	public static String userId, currentUserId, selfId, myUserId, myId, selfUserId, currentUserKey, sessionUserId, userKey, accountId, pushUserId;
	/**
	 * felixId comes from felix_id and is also the fallback for userId when user_id was never
	 * stored.
	 */
	public static String felixId, myFelixId, selfFelixId, currentFelixId, selfJid, LOGIN_ID;
	public static String userName, currentUserName, myName, selfName, displayName, selfDisplayName, userDisplayName;
	public static String sessionId, SESSION_ID, session, currentSession, sessionToken, sessionKey, accessToken, requestToken, apiKey, requestParam;
	/** The signed-in user's profile; the other names are the same object. */
	public static UserProfile myProfile, currentUser, selfProfile, selfRecord, selfUser, userProfile, selfContact,
			presenceInfo, defaultSender;
	public static boolean isGuest, isLimitedAccess, isFirstLogin, isAdmin, recentSelectedTeamEnable, surveyMode,
			enableNewsFeedFilter, profileViewDisabled, restrictedAccess, isProfileDisabled, profileDisabled,
			isConversationFilterOn, isSuperAdmin, restrictedMode, isSharingRestricted, passcodeEnabled, autoDestructEnabled,
			isSyncedDomain, newsFeedFilterEnabled, canCreatePublicEvent, canCreatePrivateEvent, isSecretGroupAllowed,
			isSecretProjectAllowed, isAnnouncementDisabled, hideAllPosts, isProfileViewDisabled, skipLocalStore,
			profileNavDisabled, isGuestMode, showSwitchIcon, isOfflineMode, hasAdminRights, hideProfiles, isSandbox,
			allowTeamChats, profileAccessDisabled, disableProfileView, conversationFilterEnabled, chatRestricted,
			loadAllColleagues, canInviteWithoutCompanyEmail, gifEnabled, officeLocationEnabled, canCreateSecretGroup,
			canCreateSecretProject, emailProfileSubfieldEnabled, specialEffectsEnabled, inviteOonUsersInEvent,
			serverSearchDisabled, hasProfilePhoto, allowAnyDomainInvite, awardsHidden, APP_CLOSED_STATE, hideChatPreview,
			isColleagueFilterEnabled, restrictTaskCreation, isAddTaskRestricted, isPostActivity, showAwards, showReadOnlyEmail,
			isMultiAccount, isRestrictedUser, effectsEnabled, remoteSearchDisabled, offlineMode, showDetails, teamFilterEnabled,
			tasksDisabled, tasksNotAuthorized, saveToDbDisabled, canInviteOONUsersToEvent, profileRefreshed, isSuperUser,
			inviteAllowed, mentionsFilter, colleaguesAllowed, isRestricted;
	public static StatusHeaderModel savedStatus, myCustomStatus;
	public static String myStatus, commentsOrder, cookieDomain, invitePermission, feedMode, deviceKey, pushHost, M0,
			commentOrder, sortOrder, currentCustomStatus, commentSortOrder, clientId, deviceId, pushServerUrl, N0, timeZone,
			encryptedPassword, userPassword, REGISTRATION_ID, serverType, deviceName, customStatus, currentStatus, pushUrl,
			inviteRole, userRole, R0, invitationPrivacy, systemOwner, searchUrl, selectedPrivacy, ackSource, dateTimePattern,
			pushSettings, uploadUrl, accessLevel, chatServer, customStatusText, uuid, deviceToken, unsecurePushUrl,
			defaultPushServerUrl, appId;
	/**
	 * Only defaultPushServerPort has an initializer; pushPort, pushServerPort and unsecurePushPort
	 * stay 0 until loadSession copies push_port into them, falling back to defaultPushServerPort
	 * when that key is absent.
	 */
	public static int pushPort, pushCounter, pushServerPort, toggleCount, restartAttempts, pushCount, lastPushType,
			unreadPushCount, pendingPushCount, pushPending, unsecurePushPort, defaultPushServerPort = 8089;
	public static Engage instance;
	/** A do-not-disturb period the user started; notifications stay muted while it is active. */
	public static MuteSession activeSession;

	public static class MuteSession {
		public long endTime;

		/**
		 * Compares wall-clock time with endTime on each call, so no timer is needed: a session
		 * with endTime = now + 60000 reports true for the next minute and false after that. The
		 * default endTime of 0 is never active, and changing the device clock shifts the result.
		 */
		public boolean isActive() {
			return System.currentTimeMillis() < endTime;
		}
	}
	public static ArrayList<Object> ownFeedItems = new ArrayList<>(), selfSessions = new ArrayList<>(), selfProfileItems = new ArrayList<>();
	static {
		// Read with equals() before the server has sent them, so they start empty, not null
		// (currentCustomStatus stays null until a status is set: the status editor's title reads new then).
		myStatus = commentsOrder = cookieDomain = invitePermission = feedMode = deviceKey = pushHost = M0 = commentOrder =
				sortOrder = commentSortOrder = clientId = deviceId = pushServerUrl = N0 = timeZone =
				encryptedPassword = userPassword = REGISTRATION_ID = serverType = deviceName = currentStatus =
				pushUrl = inviteRole = userRole = R0 = invitationPrivacy = systemOwner = searchUrl = selectedPrivacy =
				ackSource = dateTimePattern = pushSettings = uploadUrl = accessLevel = chatServer = customStatusText =
				uuid = deviceToken = unsecurePushUrl = defaultPushServerUrl = appId = "";
	}

	/**
	 * Sets the host, user and session statics, under all their names, from the stored sign-in
	 * (PULSE_PREF), and rebuilds AppConstants.apiBaseUrl from the domain and server_url.
	 */
	public static void loadSession(Context context) {
		// Reads the same file that showDashboard and the other methods open with mode 0, which is
		// MODE_PRIVATE.
		SharedPreferences prefs = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		// When domain is not stored, the value already in memory is kept (null becomes empty), so
		// a domain set before sign-in survives a reload.
		String company = prefs.getString("domain", domain == null ? "" : domain);
		// server_url falls back to the in-memory url, or to the str_default_domain_url resource
		// when url is null or empty.
		String server = prefs.getString("server_url", url == null || url.isEmpty() ? context.getString(StringResourceIds.str_default_domain_url) : url);
		// Chained assignment: every alias ends up holding the same String, so each caller's name
		// reads the same value.
		domain = subDomain = subdomain = companySubdomain = companyCode = companyName = domainName = defaultAccountName = accountName = serverPrefix = DOMAIN_KEY = company;
		url = serverUrl = serverDomain = baseDomain = hostName = hostDomain = host = baseHost = urlHost = domainSuffix = defaultServerUrl = lockedServerUrl = DOMAIN_NAME = server;
		serverHost = server;
		cookieDomain = company + "." + server;
		AppConstants.apiBaseUrl = "https://" + company + "." + server + "/api/";
		// felix_id is read first because the user_id lookup below defaults to it.
		felixId = myFelixId = selfFelixId = currentFelixId = selfJid = LOGIN_ID = prefs.getString("felix_id", "");
		userId = currentUserId = selfId = myUserId = myId = selfUserId = currentUserKey = sessionUserId = userKey = accountId = pushUserId = prefs.getString("user_id", felixId);
		// my_name wins over user_name; with neither stored, the name is empty.
		userName = currentUserName = myName = selfName = displayName = selfDisplayName = userDisplayName = prefs.getString("my_name", prefs.getString("user_name", ""));
		String storedSession = prefs.getString("session_id", "");
		// An empty stored session_id becomes null in every alias, so callers test for null.
		// restoreConfigSetting writes an empty session_id, which therefore reads back here as no
		// session.
		sessionId = SESSION_ID = session = currentSession = sessionToken = sessionKey = accessToken = requestToken = apiKey = requestParam = storedSession.isEmpty() ? null : storedSession;
		// the push socket is the company host's until a push names another (connect_uri)
		pushUrl = pushHost = pushServerUrl = unsecurePushUrl = pushSettings = prefs.getString("push_url", cookieDomain.replaceFirst(":\\d+$", ""));
		// The push_url default above drops a trailing port from cookieDomain, so
		// "team.example.com:8443" becomes "team.example.com"; push_port is stored as an int and
		// falls back to defaultPushServerPort.
		pushPort = pushServerPort = unsecurePushPort = prefs.getInt("push_port", defaultPushServerPort);
		// Re-publishes whatever myProfile holds under every profile alias, overwriting any of
		// them, such as currentProfile, that was assigned on its own.
		setProfile(myProfile);
		// BASE_URL and the other URL aliases follow the signed-in domain.
		EngageUtils.setUrls();
	}

	/** The signed-in user's profile, under all the names callers read it by. */
	public static void setProfile(UserProfile profile) {
		// Chained assignment, so all ten names share one reference; passing null clears them all.
		myProfile = currentUser = selfProfile = selfRecord = selfUser = userProfile = selfContact = presenceInfo = defaultSender = currentProfile = profile;
	}

	/**
	 * Created and registered for connectivity changes by the first onStart, reused by later ones,
	 * and unregistered in onDestroy.
	 */
	NetworkStateReceiver networkReceiver;

	private void showDashboard() {
		Log.d("Engage", "showDashboard() begin");
		// Stops the push background job, or records that none is triggered, before any screen is
		// started.
		restoreAppState();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			boolean isRegistration = intent.getExtras().getBoolean("isMinimized");
			if (!isRegistration)
				isExternalLaunch = true;
		}
		SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
		SharedPreferences prefs1 = getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);

		boolean passcodeRequired=prefs.getBoolean("pin_required",false);
		String pincode=prefs1.getString("passcode_lock_string","");

		// Ends false only when pin_required is true and the settings file holds no passcode;
		// pin_required true with passcode "" gives false, and any stored passcode gives true.
		if(passcodeRequired&&pincode.isEmpty()){
			isExternalLaunch = false;
		}else{
			isExternalLaunch = true;
		}
		// With a passcode stored, the passcode-shown flag is reset through
		// EngageUtils.setPasscodeShown(false), so it counts as not yet shown.
		if (!pincode.isEmpty()) {
			isExternalLaunch = true;
			EngageUtils.setPasscodeShown(false, getApplicationContext());
		}
		String status = prefs.getString("self_presence", "Offline");

		startAutoRefresh();
		// the server's configuration: settings and the modules of the drawer
		com.ms.engage.utils.ApiRequests.getConfiguration(this, getApplicationContext(), true);

		firstLogin = prefs.getBoolean("first_login", false);
		userAlreadyLoggedIn = prefs.getBoolean("user_already_logged_in", false);

		// first_login takes precedence over user_already_logged_in. With both false, the
		// change-photo screen opens under request 7, whose RESULT_OK goes on to the tour or the
		// landing page. The set-password screen uses request 1, so a cancel or 1020 from it
		// finishes the launcher.
		if (firstLogin) {
			Intent setPasswordIntent= new Intent(instanceRef.get(), SetPasswordScreen.class);
			isExternalLaunch = true;
			startActivityForResult(setPasswordIntent, 1);
		} else if (userAlreadyLoggedIn) {
			openLandingPage();
		} else {
			Intent startIntent = new Intent(instanceRef.get(), MAChangePhotoScreen.class);
			isExternalLaunch = true;
			startActivityForResult(startIntent, 7);
		}
		Log.d("Engage", "showDashboard() end");
	}

	private void openLandingPage() {
		SharedPreferences sp = getSharedPreferences(AppConstants.pulsePrefName, 0);
		// landing_page_index (default AppConstants.typeTwo) only selects the drawer entry and is
		// passed to EngageUtils.notifyContext; the screen itself is chosen by domain_landing_page.
		int type = sp.getInt("landing_page_index", AppConstants.typeTwo);
		// Matched ignoring case: "I" opens CompanyInfoActivity, "O" opens DashboardWebView, "D"
		// (also the default when unset) opens the feed list class from EngageUtils, and any other
		// value uses EngageUtils.createLandingIntent.
		String landingPageId = sp.getString("domain_landing_page", "D");

		if (landingPageId.equalsIgnoreCase("I")) {
			pendingIntent = new Intent(instanceRef.get(), CompanyInfoActivity.class);
			pendingIntent.putExtra("from_side_navigation", true);
		} else if (landingPageId.equalsIgnoreCase("O")) {
			pendingIntent = new Intent(instanceRef.get(), DashboardWebView.class);
			pendingIntent.putExtra("from_side_navigation", true);
			String defaultUrl = "https://" + EngageUtils.getUserFullId(instanceRef.get()) + "/mobile/pages/dashboard";
			// a configured home page replaces the default dashboard page
			String url = EngageCache.domainUrls.containsKey("HOME_URL") ? (String) EngageCache.domainUrls.get("HOME_URL") : defaultUrl;
			pendingIntent.putExtra("url", url);
			pendingIntent.putExtra("headertitle", AppSettings.dashboardTitle);
		} else if (landingPageId.equalsIgnoreCase("D")) {
				Class<?> cls = EngageUtils.getFeedListActivityClass();
				pendingIntent = new Intent(instanceRef.get(), cls);
				pendingIntent.putExtra("FromLogin", true);
				pendingIntent.putExtra("fromFilter", true);
				pendingIntent.putExtra("showAppListDialog", false);
		} else {
			pendingIntent = EngageUtils.createLandingIntent(instanceRef.get());
		}
		NavigationWidgets.MenuDrawer.setSelectedIndex(type);
		EngageUtils.notifyContext(getApplicationContext(), type);
		// CLEAR_TOP removes screens above an existing instance of the target. Request 1 means a
		// cancelled landing screen finishes this launcher in onActivityResult.
		pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(pendingIntent, 1);
	}

	/**
	 * The intro tour is shown only while the app_tour status still equals defaultFlagZero, and
	 * only for the com.ms.engage package. Other package names go straight to the landing page.
	 * Request 6 returns to openLandingPage on both RESULT_OK and RESULT_CANCELED.
	 */
	private void showAppTourOrLandingPage() {
		boolean isAppIntroDone = (new AppTourState(instanceRef.get(), "app_tour").getStatus() != AppConstants.defaultFlagZero);
		Intent intent;
		if (!isAppIntroDone && getPackageName().equals("com.ms.engage")) {
			intent = new Intent(instanceRef.get(), AppIntroAnimation.class);
			intent.putExtra("from_login", true);
			isExternalLaunch = true;
			startActivityForResult(intent, 6);

		} else {
            openLandingPage();

        }
	}

    /**
     * Signs the stored user out: last_logged_in true sends the next launch to the login screen
     * through onBackgroundDBProcessCompleted, and the emptied session_id makes loadSession report
     * no session. commit() writes synchronously, so the values are on disk when this returns.
     */
    public void restoreConfigSetting() {
		Log.d("Engage", "appStateCleanUp() ");

		SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
		editor.putBoolean("last_logged_in", true);
		editor.putString("session_id", "");
		editor.putString("felix_id", "");
		editor.putString("my_name", "");
		editor.putBoolean("skip_dialog", false);
		editor.commit();
	}

	/**
	 * Restores instanceRef when it is null or its referent was collected. handleMessage calls it
	 * first because each route it takes builds Intents from instanceRef.get().
	 */
	protected void isMenuItemSelected() {
		if (instanceRef == null || instanceRef.get() == null) {
			instanceRef = new SoftReference<>(this);
		}

	}

	/**
	 * Empty hook that onCreate calls after setContentView.
	 */
	protected void initLayout() {

    }


	/**
	 * With a live PushService its background job is stopped; otherwise isBGJobTriggered is only
	 * written false, synchronously through commit().
	 */
	protected void restoreAppState() {
		if (PushService.getInstance() != null) {
			PushService.getInstance().stopBackgroundJob();
		} else {
			getSharedPreferences(AppConstants.pulsePrefName, 0).edit().putBoolean("isBGJobTriggered", false).commit();
		}
	}


	@Override
	public void handleMessage(Message msg) {
		// Only what 2 is handled, and only arg1 is read: -198 shows the dashboard, -199 shows the
		// login screen with auto-login on, -206 goes to BaseActivity, and anything else is
		// dropped.
		switch (msg.what) {
			case 2:
				switch (msg.arg1) {
					case -198:
						isMenuItemSelected();
						showDashboard();
						break;
					case -199:
						isMenuItemSelected();
						showLoginScreen(true);
						break;
					case -206:
						super.handleMessage(msg);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Request 1: a cancel or 1020 result from the login screen finishes this launcher.
	 */
	protected void showLoginScreen(boolean isAutoLogin) {
		restoreAppState();
		isExternalLaunch = true;
		Log.d("Engage", "showLoginScreen() : isAutoLogin" + isAutoLogin);
		Intent intent = new Intent(instanceRef.get(), LoginView.class);
		intent.putExtra("isAutoLogin", isAutoLogin);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onServiceStartCompleted() {
		Log.d("Engage", "onServiceStartCompleted() - begin ");
		intercept(instanceRef.get());
		super.onServiceStartCompleted();
		// intercept runs before the superclass callback. The image loader is replaced by a fresh
		// one only when one already exists, so a null loader stays null.
		if (EngageCache.profileImageLoader != null) {
			EngageCache.profileImageLoader.release();
			EngageCache.profileImageLoader = new ProfileImageLoader();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Engage", "onActivityResult resultCode :: " + resultCode
				+ "  requestCode :: " + requestCode);

		// Result 0 is RESULT_CANCELED and -1 is RESULT_OK. Request 1 covers the login,
		// set-password and landing screens, 6 covers the intro tour and 7 the change-photo screen.
		switch (requestCode) {
			case 1:
				switch (resultCode) {
					// A cancel or 1020 ends the launcher after clearing session state and
					// resetting finishRequested; any other result keeps it open and starts
					// nothing.
					case 0:
					case 1020:
						clearSessionState();
						EngageCache.activeActivity = null;
						EngageCache.finishRequested = false;
						this.finish();
						break;
					default:
						break;
				}
				break;
			case 6:
				switch (resultCode) {
					case 0:
					case -1:
						openLandingPage();
						break;
					default:
						break;
				}
				break;
			case 7:
				switch (resultCode) {
					// The photo step succeeded, so the flow continues to the tour or straight to
					// the landing page.
					case -1:
						showAppTourOrLandingPage();
						break;
					case 0:
					case 1020:
						clearSessionState();
						EngageCache.activeActivity = null;
						EngageCache.finishRequested = false;
						this.finish();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Engage", "onCreate() - BEGIN");
		// after a sign-out (EngageUtils.logOut2): the next user starts from the default settings
		if (savedInstanceState == null && getIntent().getBooleanExtra("clear_settings", false))
			getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).edit().clear().apply();

		// Registered before the finish check, so even an instance that closes at once is the
		// current one until its onDestroy clears it.
		instanceRef = new SoftReference<>(this);
		instance = this;

		// The flag is consumed here, so a requested finish skips exactly one launch, and no layout
		// or setup runs for it.
		if (EngageCache.finishRequested) {
			EngageCache.finishRequested = false;
			finish();
			return;
		}
		setContentView(R.layout.splash_screen_view);


		appPackage = EngageUtils.getPackageName2();
		intercept(instanceRef.get());
		initLayout();
		Log.d("Engage", "PushService.isRunning " + PushService.running);

		EngageCache.freeMemoryAtStart = Runtime.getRuntime().freeMemory();
		isBottomNavigation=getResources().getBoolean(BoolRes.isBottomNavigation);
		EngageUtils.setAppLocale(getBaseContext());
		Log.d("Engage", "onCreate() - END");
	}

	@Override
	protected void onDestroy() {
		Log.d("Engage", "Engage :: onDestroy() : START");

		super.onDestroy();

		clearSessionState();

		if (EngageCache.profileImageLoader != null)
			EngageCache.profileImageLoader.release();

		if (networkReceiver != null)
			unregisterReceiver(networkReceiver);

		if (instanceRef != null && instanceRef.get() == this)
			instanceRef = null;

		Log.d("Engage", "Engage :: onDestroy() : END");
	}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("Engage", "*********************MEMORY IS LOW*********************** ");
    }

	@Override
	protected void onPause() {
		Log.d("Engage", "onPause() - begin");
		super.onPause();

		Log.d("Engage", "onPause() - end");
	}

	@Override
	public void onResume() {
		Log.d("Engage", "onResume() - begin");

		super.onResume();
        Log.d("Engage", "onResume() - end");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("Engage", "onStart() - begin");
		Log.d("Engage", "Cache.isDataAvailable()" + EngageCache.isUpdating());

		SharedPreferences prefs=null;
		// Cache work runs only while PushService is running: an update in progress loads cached
		// data, and otherwise restoreAndRefresh gets the PULSE_PREF file.
		if (PushService.running) {
			if (EngageCache.isUpdating()) {
				loadCacheData();
			} else {
				prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
				restoreAndRefresh(prefs);
			}
		}
		// The null check keeps the receiver to one registration across repeated onStart calls.
		if (networkReceiver == null) {
			IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			networkReceiver = new NetworkStateReceiver();
			registerReceiver(networkReceiver, filter);
		}

		// EngageApp sets up Fabric only for prod builds or with forceCrashReporting; without it
		// this block is skipped and no user identity is attached.
		if (Fabric.isInitialized() && Crashlytics.getInstance() != null) {
			//crashlytics user crash report
			Crashlytics.setUserIdentifier(EngageUtils.getFelixId(instanceRef.get()));
			Crashlytics.setUserName(EngageUtils.getUserFullId(instanceRef.get()));
		}
		Log.d("Engage", "onStart() - end");
	}

	@Override
	protected void onStop() {
		Log.d("Engage", "onStop() - begin");
		super.onStop();
		Log.d("Engage", "onStop() - end");

	}


	@Override
	public void onBackgroundDBProcessCompleted() {
		Log.d("Engage", "onBackgroundDBProcessCompleted() - begin ");
		SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		// last_logged_in defaults to true, so a fresh install without the key goes to the login
		// screen; false means a stored sign-in and leads to showDashboard.
		boolean isLoggedIn = prefs.getBoolean("last_logged_in", true);
		Log.d("Engage", "onBackgroundDBProcessCompleted() - begin logout " + isLoggedIn);
		Message msg;
		if (isLoggedIn) {
			// arg1 and arg2 get the same value, but handleMessage reads only arg1.
			msg = handler.obtainMessage(2, -199, -199);
		} else {
			msg = handler.obtainMessage(2, -198, -198);
		}
		handler.sendMessage(msg);
		Log.d("Engage", "onBackgroundDBProcessCompleted() - end ");
	}


}
