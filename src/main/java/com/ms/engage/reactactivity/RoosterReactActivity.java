/*
 * Hosts the React Native script "RoosterApp" for the schedule, calendar, event detail, event edit
 * and reminder screens. It picks the title, header actions and initial props from the intent's
 * screenType. onCreate builds a ReactInstanceManager and fills reactArgs with session, user,
 * format, color and team data. It then starts the script at once or, on servers flagged
 * isLatestServer1300 for calendar and event screens, waits until custom event types are cached and
 * added to reactArgs by createJoinFooter. Network answers arrive in intercept and reach
 * handleMessage through the handler; the script reports event state through setEventState and
 * setMoreMenuOptions, and native choices go back to it as local broadcasts named
 * "my-custom-event".
 */
package com.ms.engage.reactactivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.MessageItem;
import com.ms.engage.ui.AddCoworkerScreen;
import com.ms.engage.ui.FragmentUtils;
import com.ms.engage.ui.PostCommentListView;
import com.ms.engage.ui.ProjectBaseActivity;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.oblador.vectoricons.VectorIconsPackage;

import org.json.JSONObject;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the React back-button handler so the script can hand unconsumed back presses to
 * invokeDefaultOnBackPressed, and acts as click, item-click, view and sign-in listener for its own
 * header, dialogs and compose button.
 */
public class RoosterReactActivity extends ProjectBaseActivity implements DefaultHardwareBackBtnHandler, ViewCallback, ItemClickCallback, View.OnClickListener, SignInStateListener {
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    /**
     * Mirrors the activity state for the React host: its value at onCreate is the builder's
     * initial state, onResume sets RESUMED and onPause sets BEFORE_RESUME again.
     */
    private LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;
    public HeaderBarManager headerBarHelper;
    /**
     * Calendar filter code kept in the shared preference calendar_filter: 0 everything, 1 special
     * dates, 2 birthdays, 3 reminders, 4 events, 6 custom; any other value, 5 included, shows the
     * all-events title.
     */
    private int calendarFilter = 0;
    private final String logTag = RoosterReactActivity.class.getSimpleName();
    public boolean isCalendar = false;
    /**
     * Weak self-reference used wherever the activity is passed as context or listener; it is set
     * first in onCreate, so every later get() returns this activity while it lives.
     */
    WeakReference<RoosterReactActivity> activityRef2;
    /**
     * Set by showProjectTasks for the team calendar; it makes the add action create a team event
     * directly and passes the conversation id and name to that new screen.
     */
    boolean inConversation = false;
    String convId = "";
    String convName = "";
    String agendaText = "";
    private ProgressBar progressBar;
    /**
     * At most one of the two server flags is true, because onCreate clears isLatestServer1212
     * whenever isLatestServer1300 is set; both go to the script as props and gate the deferred
     * start and the add dialog.
     */
    boolean isLatestServer1212 = false;
    boolean isLatestServer1300 = false;
    /** Whether events and reminders may be created here (the add dialog's options). */
    boolean isActive = false;
    String screenType;
    boolean fromEventDetails = false;
    /**
     * Gate for the more-options popup: hasFeedsAction shows nothing until setEventState or
     * setMoreMenuOptions has set this true.
     */
    boolean hasMoreOptions = false;
    boolean isReactPageLoaded = false;
    /**
     * Only canAddToCalendar starts true; Java applies the initializer to the last name alone, so
     * the other flags start false until the script reports the event's state.
     */
    boolean canEdit, canCancel, canRsvp, canJoin, canSendJoinRequest, joinRequestSent, canViewComments, canRsvpOnBehalfOf, canAddToCalendar = true;
    /**
     * rsvpStatus is compared with the RSVP now text to pick the menu label; locationId comes from
     * the intent and reaches the script only on the locationcalendar screen.
     */
    String rsvpStatus = "", locationId = "";
    private PopupWindow moreOptionsPopup2;
    /**
     * A non-empty feedId together with canViewComments adds View comments to the menu, and that
     * entry opens the comments of this feed item.
     */
    String feedId = "";
    /**
     * Comma-separated custom filter read from the preference calendar_custom_filter_selected; it
     * is read at startup only when calendarFilter is 6.
     */
    String customFilterSelected = "";
    int calendarMode = 0;
    String reminderEventId = "";
    String reminderTitle = "";
    String reminderId = "";
    /**
     * Kept so the create and reminder rows can dismiss the dialog before launching the next
     * screen.
     */
    Dialog addEventDialog;
    /**
     * Event fields reported by the script; openProjectTasks copies them into the device calendar
     * editor, so the two time fields must hold whole-number milliseconds.
     */
    String editTitle = "";
    String editLocation = "";
    String editDescription = "";
    String editBeginTime = "";
    String editEndTime = "";
    /**
     * Initial props for the script; besides onCreate, createJoinFooter, the calendar filter and
     * the location branch add keys to it before startReactApplication passes it on.
     */
    Bundle reactArgs;

    /**
     * Reads the launch extras, sets the layout and React host, fills reactArgs and sets the header
     * for screenType, then starts the script unless the start waits for custom event types.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ReactActivity", "ReactActivity - onCreate - Start");
        super.onCreate(savedInstanceState);

        // A non-null parent means this activity is embedded in another one; it then uses the
        // no-title theme and, further down, hides its own action bar.
        if (getParent() != null)
            setTheme(R.style.AppThemeNoTitle);

        activityRef2 = new WeakReference<>(this);
        inConversation = false;
        Intent intent = getIntent();
        // screenType must be present: the branches below call methods on it, so a missing extra
        // would throw NullPointerException.
        screenType = intent.getStringExtra("screenType");

        String eventID = intent.getStringExtra("eventID");
        String OrganizerName = intent.getStringExtra("OrganizerName");
        convId = intent.getStringExtra("conv_id");
        locationId = intent.getStringExtra("location_id");
        convName = intent.getStringExtra("conv_name");
        agendaText = intent.getStringExtra("agendaText");
        reminderEventId = intent.getStringExtra("reminder_eventID");
        reminderTitle = intent.getStringExtra("reminder_Title");
        reminderId = intent.getStringExtra("reminder_ID");
        calendarMode = intent.getIntExtra("calendar_mode", 0);
        fromEventDetails = intent.getBooleanExtra("fromEventDetailsScreen", false);
        // The window feature must be requested before any content view is set, which the layout
        // calls below do.
        if (screenType.equalsIgnoreCase("search"))
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        readLaunchExtras();

        //set drawer content
        if (screenType.equalsIgnoreCase("rooster") || screenType.equalsIgnoreCase("calendar") || screenType.equalsIgnoreCase("search") || screenType.equalsIgnoreCase("locationcalendar")) {
            // The four top-level screens get the navigation drawer; one second later the inherited
            // session login check runs with the shared preferences.
            super.setupMenuDrawer(R.layout.roosterview_layout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleOktaSessionLogin(getSharedPreferences(AppConstants.pulsePrefName, 0), 0);
                }
            }, 1000);
        } else {
            // Other screens use the plain layout, or the navigation layout when opened from a
            // conversation with conv_id set.
            if (convId == null || convId.isEmpty())
                setContentView(R.layout.roosterview_layout);
            else
                setupContentView(R.layout.roosterview_layout_navigation, true);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.headerBar);
        // Created after the layout is set, since the toolbar is looked up in it.
        headerBarHelper = new HeaderBarManager(activityRef2.get(), toolbar);

        if (getParent() != null && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        SharedPreferences sharedpreferencespulse = getSharedPreferences(AppConstants.pulsePrefName, 0);
        // The server version comes from shared preferences and falls back to "0.0" when none is
        // stored.
        String mangoappsServerVersion = sharedpreferencespulse.getString("mangoapps_current_version", "0.0");
        // Each flag is true when compareVersions returns more than -1 for the stored version
        // against its threshold, "12.92" or "12.94".
        isLatestServer1212 = (EngageUtils.compareVersions(mangoappsServerVersion, "12.92") > -1);
        isLatestServer1300 = (EngageUtils.compareVersions(mangoappsServerVersion, "12.94") > -1);
        if (isLatestServer1300)
            isLatestServer1212 = false;

        // Calendar screens keep isActive false at this point; every other screen type enables it.
        if (screenType.equalsIgnoreCase("calendar") || screenType.equalsIgnoreCase("calendarproject")) {

        } else {
            isActive = true;
        }

        // When neither server flag is set, creation is enabled on every screen type, calendar
        // screens included.
        if (!isLatestServer1212 && !isLatestServer1300)
            isActive = true;

        reactRootView = (ReactRootView) findViewById(R.id.react_rooster_rootview);
        // The host loads the bundled index.android.bundle asset with developer support off, and
        // registers the core, Rooster, orientation and vector icon packages the script uses.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder();
        builder.setApplication(getApplication());
        builder.setBundleAssetName("index.android.bundle");
        builder.setJSMainModulePath("index");
        builder.addPackage(new MainReactPackage());
        builder.addPackage(new RoosterPackage());
        builder.addPackage(new OrientationPackage());
        // If you want to use the vector icons+, register the VectorIconsPackage
        builder.addPackage(new VectorIconsPackage());
        builder.setUseDeveloperSupport(false);

        builder.setInitialLifecycleState(lifecycleState);
        reactInstanceManager = builder.build();

        reactArgs = new Bundle();
        reactArgs.putString("mangocookie", EngageUtils.getSessionCookie());
        reactArgs.putString("mangouserID", Engage.userId);
        reactArgs.putString("mangodomainURL", "https://" + Engage.domainName + "." + Engage.serverDomain);
        reactArgs.putString("screenType", screenType);
        reactArgs.putString("localeinfo", EngageUtils.getLocaleInfo(activityRef2.get()));
        // substring(3) drops the first three characters of the color text; for a color written as
        // #AARRGGBB, such as #FF1A73E8, that leaves 1A73E8.
        if (getResources().getBoolean(R.bool.isStphApp))
            reactArgs.putString("mangodomainthemeColor", getResources().getString(R.color.tab_indicator_color).substring(3));
        else
            reactArgs.putString("mangodomainthemeColor", getResources().getString(R.color.theme_color).substring(3));

        reactArgs.putString("dateformat", Engage.dateFormat);
        reactArgs.putString("timeformat", Engage.timeFormat);
        reactArgs.putString("timeZone", Engage.timeZone);
        reactArgs.putString("eventID", eventID);
        reactArgs.putBoolean("isAdmin", EngageUtils.isAdmin(activityRef2.get()));
        reactArgs.putString("OrganizerName", OrganizerName);
        reactArgs.putString("conv_id", convId);
        reactArgs.putString("conv_name", convName);
        reactArgs.putString("agendaText", agendaText);
        //add calendar update
        reactArgs.putBoolean("canCreatePrivateEvent", Engage.canCreatePrivateEvent);
        reactArgs.putBoolean("canCreatePublicEvent", Engage.canCreatePublicEvent);
        reactArgs.putBoolean("canInviteOONUsersToEvent", Engage.canInviteOONUsersToEvent);
        reactArgs.putString("headerbarcolor", getResources().getString(R.color.theme_color_dark).substring(3));
        reactArgs.putString("header_bar_title_txt_color", getResources().getString(R.color.selected_tab_text_color).substring(3));
        reactArgs.putString("header_bar_title_txt_nonselected_color", getResources().getString(R.color.badge_date_grey).substring(3));
        reactArgs.putString("header_bar_tab_indicator_color", getResources().getString(R.color.tab_indicator_color).substring(3));
        reactArgs.putBoolean("isLatestServer_12_12", isLatestServer1212);
        reactArgs.putBoolean("isLatestServer_13_00", isLatestServer1300);
        reactArgs.putBoolean("fromEventDetailsScreen", fromEventDetails);
        reactArgs.putString("reminder_eventID", reminderEventId);
        reactArgs.putString("reminder_Title", reminderTitle);
        reactArgs.putString("reminder_ID", reminderId);
        reactArgs.putString("fontAwesomeIconStyle", "" + AppSettings.fontAwesomeIconStyle);
        reactArgs.putInt("calendar_mode", calendarMode);

        Log.d(logTag, "MAColleaguesCache.master>>>>>>>>>" + ColleagueCache.colleagueMap.size());
        // Only teams the user is a member of reach the script, each as name#:#id#:#teamType, for
        // example Sales#:#42#:#2; null entries are skipped.
        ArrayList<String> teamsData = new ArrayList<String>();
        Map<String, MediaAlbum> pieceOfCake = TeamsCache.teamsByKey;
        for (Map.Entry<String, MediaAlbum> entry : pieceOfCake.entrySet()) {
            MediaAlbum project = entry.getValue();
            if (project != null && project.isMember) {
                Log.d(logTag, "MAColleaguesCache.project.getName()>>>>>>>>>" + project.getName());
                teamsData.add(project.getName() + "#:#" + project.id + "#:#" + project.teamType);
            }
        }

        // Copies the session cookie into the web cookie store: old session cookies are removed,
        // the cookie is set for the domain URL with a Domain attribute of the server domain and
        // again for its root path, and the store is synced.
        if (EngageUtils.getSessionCookie() != null) {
            CookieSyncManager.createInstance(activityRef2.get()).startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String sessionCookie = EngageUtils.getSessionCookie();
            if (sessionCookie != null) {
                cookieManager.removeSessionCookie();
                cookieManager.setCookie("https://" + Engage.domainName + "." + Engage.serverDomain, sessionCookie + " ; Domain=" + Engage.serverDomain);
                cookieManager.setCookie("https://" + Engage.domainName + "." + Engage.serverDomain + "/", sessionCookie);
                CookieSyncManager.getInstance().sync();
                Log.d(logTag, "session cookie set");
            }
        }

        // The array keeps the iteration order of the team map.
        String[] teamsArray = teamsData.toArray(new String[teamsData.size()]);
        reactArgs.putStringArray("teams", teamsArray);
        reactArgs.putString("profilephotoshape", "" + EngageUtils.getProfilePhotoShape(activityRef2.get()));

        // setup headerbar
        if (screenType.equalsIgnoreCase("rooster")) {
            // rooster: the work schedule label becomes a clickable title and the what's-new action
            // is added.
            this.isCalendar = false;
            headerBarHelper.setTitleWithClick(AppSettings.workScheduleLabel, activityRef2.get());
            headerBarHelper.updateWhatsNewAction(activityRef2.get(), EngageCache.whatsNewCount, ConversationCache.counter);
        } else if (screenType.equalsIgnoreCase("calendar")) {
            // calendar: the saved filter becomes the currentfiltermenu prop, for example "4", or
            // "6#1,3" when filter 6 has the saved custom list 1,3; updateFilterMenu(true) may then
            // start the script at once.
            this.isCalendar = true;
            SharedPreferences sharedpreferences = getSharedPreferences(AppConstants.pulsePrefName, 0);
            calendarFilter = sharedpreferences.getInt("calendar_filter", 0);
            if (calendarFilter == 6) {
                customFilterSelected = getSharedPreferences(AppConstants.pulsePrefName, 0).getString("calendar_custom_filter_selected", "");
            }

            if (customFilterSelected.isEmpty())
                reactArgs.putString("currentfiltermenu", "" + calendarFilter);
            else
                reactArgs.putString("currentfiltermenu", calendarFilter + "#" + customFilterSelected);

            updateFilterMenu(true);
        } else if (screenType.equalsIgnoreCase("search")) {
            this.isCalendar = false;
            headerBarHelper.hideActionBar();
        } else if (screenType.trim().equalsIgnoreCase("eventedit")) {
            // eventedit on the newer server adds the cached custom event types to the props before
            // the start at the end of onCreate.
            if (isLatestServer1300)
                createJoinFooter();
            headerBarHelper.setHtmlTitle(getString(R.string.str_edit_event_details), activityRef2.get(), true);
        } else if (screenType.trim().equalsIgnoreCase("reminderedit") || screenType.trim().equalsIgnoreCase("editreminderforevent")) {
            headerBarHelper.setHtmlTitle(getString(R.string.str_edit_reminder_details), activityRef2.get(), true);
        } else if (screenType.trim().equalsIgnoreCase("setreminder") || screenType.trim().equalsIgnoreCase("setreminderforevent")) {
            headerBarHelper.setHtmlTitle(getString(R.string.str_set_reminder), activityRef2.get(), true);
        } else if (screenType.trim().equalsIgnoreCase("calendarproject")) {
            headerBarHelper.setHtmlTitle(getString(R.string.str_calendar), activityRef2.get(), true);
            // calendarproject: showProjectTasks also marks the screen as a team calendar and may
            // start the script.
            showProjectTasks(true);
        } else if (screenType.trim().equalsIgnoreCase("locationcalendar")) {
            reactArgs.putString("location_id", locationId);
            headerBarHelper.setHtmlTitle(getString(R.string.str_holidays), activityRef2.get(), true);
        } else {
            // Remaining types, such as showeventdetails and createevent: the more menu stays off
            // until the script reports the event's options.
            hasMoreOptions = false;
            if (isLatestServer1300) {
                initEventDetailsMenu(true);
            } else {
                if(!screenType.trim().equalsIgnoreCase("createevent")){
                    headerBarHelper.setHtmlTitle(getString(R.string.str_event_details_header), activityRef2.get(), true);
                }else{
                    headerBarHelper.setHtmlTitle(getString(R.string.str_plan_an_event), activityRef2.get(), true);
                }
            }
        }

        // On the newer server these four screens start the script only when custom event types are
        // at hand, from updateFilterMenu, showProjectTasks, initEventDetailsMenu or handleMessage,
        // never from this point.
        if (isLatestServer1300 && (screenType.equalsIgnoreCase("calendar")
                || screenType.equalsIgnoreCase("calendarproject")
                || screenType.equalsIgnoreCase("showeventdetails")
                || screenType.equalsIgnoreCase("createevent")))
        {
            // will be invoked from completion block after data-fetch is complete
        }
        else
        {
            reactRootView.startReactApplication(reactInstanceManager, "RoosterApp", reactArgs);
        }

        //Extracting the intent data

        if (getIntent().getExtras() != null && screenType.equalsIgnoreCase("calendar")) {
            // Notification extras are handled only on the calendar screen.
            handleNotificationIntent(getIntent());
        }
        // Runs last, because it reads isCalendar, which the header setup above sets.
        loadComposeItems();
    }// onCreate
    /**
     * Shows the floating compose button with this activity as touch listener, unless the screen is
     * a create, edit, reminder or event details page (compared case-sensitively here) or there are
     * no create options for the Calendar or Schedules section.
     */
    @Override
    public void loadComposeItems() {
        String[] compose_labels = EngageUtils.getCreateOptionLabels(activityRef2.get(), (isCalendar || screenType.trim().equalsIgnoreCase("calendarproject")) ? "Calendar" : "Schedules", false);
        ArrayList<String> composeArr = new ArrayList(Arrays.asList(compose_labels));

        if (screenType.equals("setreminder") || screenType.equals("eventedit") || screenType.equals("reminderedit") || screenType.equals("createevent") || screenType.equals("showeventdetails") || composeArr.isEmpty()) {
            findViewById(R.id.compose_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.compose_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.compose_btn).setOnTouchListener(activityRef2.get());
        }
    }
    /**
     * Shows the compose dialog with the create options, passing true to getCreateOptionLabels
     * where loadComposeItems and onTouch pass false, and picking the section from isCalendar
     * alone.
     */
    @Override
    public void onSignInStarted() {
        String[] compose_labels = EngageUtils.getCreateOptionLabels(activityRef2.get(), isCalendar ? "Calendar" : "Schedules", true);
        ArrayList<String> composeArr = new ArrayList(Arrays.asList(compose_labels));
        Dialog dialog = EngageUtils.showComposeDialog(activityRef2.get(), composeArr);
        dialog.show();

    }
    /**
     * Hides the compose button by making it transparent, so it keeps its place in the layout;
     * onSignInFailed restores full opacity.
     */
    @Override
    public void onSignInCompleted() {
        findViewById(R.id.compose_btn).setAlpha(0.0f);
    }
    @Override
    public void onSignInFailed() {
        findViewById(R.id.compose_btn).setAlpha(1.0f);
    }
    /**
     * Rebuilds the header for calendarFilter: on the newer server a clickable title naming the
     * filter plus a tinted filter icon, otherwise the filter drop-down. On the newer server it
     * then fetches custom event types if none are cached, or else shows the root view and, when
     * refresh is true on the calendar screen, starts the script.
     */
    private void updateFilterMenu(Boolean refresh) {
        String[] filtersArray = getResources().getStringArray(R.array.calendar_list_filters);
        String firstText = getString(R.string.everything_str);
        String titleFilter = firstText;
        // Same code-to-title mapping as getTabIcon; openShareScreen maps a title back to its code.
        if (calendarFilter == 0)
            titleFilter = getString(R.string.everything_str);
        else if (calendarFilter == 1)
            titleFilter = getString(R.string.str_calendar_filter_specialDate);
        else if (calendarFilter == 2)
            titleFilter = getString(R.string.str_calendar_filter_birthday);
        else if (calendarFilter == 3)
            titleFilter = getString(R.string.str_calendar_filter_reminder);
        else if (calendarFilter == 4)
            titleFilter = getString(R.string.str_calendar_filter_event);
        else if (calendarFilter == 6)
            titleFilter = getString(R.string.str_calendar_filter_custom);
        else
            titleFilter = getString(R.string.str_calendar_filter_allevent);

        if (isLatestServer1300) {
            headerBarHelper.clearAllActions();
            headerBarHelper.setTitleWithClick(titleFilter, activityRef2.get());
            headerBarHelper.addIconAction(R.drawable.feed_filter, R.string.far_fa_filter, activityRef2.get());
            // The filter icon is tinted with the unread count color.
            headerBarHelper.getActionTextView(R.drawable.feed_filter).setTextColor(ContextCompat.getColor(activityRef2.get(), R.color.unreadCountColor));
        } else {
            headerBarHelper.clearAllActions();
            headerBarHelper.setTitleWithClick("", activityRef2.get());
            headerBarHelper.setFilterTitle(filtersArray, titleFilter, activityRef2.get());
        }

        if (isLatestServer1300) {

            // An empty cache starts the fetch and leaves the progress bar showing in place of the
            // script.
            if (EngageCache.customEvents.size() == 0)
                openOrFetchTeamFiles();
            else {
                ensureActivityRef();
                if (refresh && screenType.equalsIgnoreCase("calendar")) {
                    createJoinFooter();
                    reactRootView.startReactApplication(reactInstanceManager, "RoosterApp", reactArgs);
                }
            }
        }
    }
    /**
     * Team calendar setup: the same deferred start as updateFilterMenu, for calendarproject, then
     * marks the screen as inside a conversation and, when not embedded, adds the menu icon that
     * toggles the options drawer.
     */
    private void showProjectTasks(boolean refresh) {
        if (isLatestServer1300) {
            if (EngageCache.customEvents.size() == 0)
                openOrFetchTeamFiles();
            else {
                ensureActivityRef();
                if (refresh && screenType.equalsIgnoreCase("calendarproject")) {
                    createJoinFooter();
                    reactRootView.startReactApplication(reactInstanceManager, "RoosterApp", reactArgs);
                }
            }
        }
        this.inConversation = true;

        if(getParent() == null)
            headerBarHelper.addIconAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef2.get());
    }
    /**
     * Event details and create screens: the same deferred start, then the matching title and, on
     * showeventdetails, the more-actions icon that opens hasFeedsAction.
     */
    private void initEventDetailsMenu(boolean forceReact) {
        if (isLatestServer1300) {
            if (EngageCache.customEvents.size() == 0)
                openOrFetchTeamFiles();
            else {
                ensureActivityRef();
                if (forceReact && (screenType.equalsIgnoreCase("showeventdetails") || screenType.equalsIgnoreCase("createevent"))) {
                    createJoinFooter();
                    reactRootView.startReactApplication(reactInstanceManager, "RoosterApp", reactArgs);
                }
            }
        }
        if(screenType.equalsIgnoreCase("showeventdetails")){
            headerBarHelper.setHtmlTitle(getString(R.string.str_event_details_header), activityRef2.get(), true);
            headerBarHelper.addIconAction(R.drawable.more_action, R.string.far_fa_ellipsis_v, activityRef2.get());
        }else if(screenType.equalsIgnoreCase("createevent")){
            headerBarHelper.setHtmlTitle(getString(R.string.str_plan_an_event), activityRef2.get(), true);
        }
    }
    /**
     * Hides the root view behind the progress bar and requests the calendar events;
     * ensureActivityRef reverses the visibility swap.
     */
    private void openOrFetchTeamFiles()
    {
        markProgressVisible();
        ApiRequests.loadCalendarEvents(this, false);
    }
    /**
     * Posts message 2 with arg1 -133, so the header refresh runs in handleMessage on the handler's
     * thread.
     */
    @Override
    public void refreshMenu() {
        Message msg = handler.obtainMessage(2, -133, -133);
        handler.sendMessage(msg);
    }
    /**
     * Encodes each cached custom event type as seven #:#-separated fields in customEventArray: id,
     * name, icon URL, label2, tag, active flag, subtitle, for example
     * 9#:#Offsite#:#icon#:#Team#:#t1#:#true#:#Quarterly. With an empty cache the key is left
     * unchanged.
     */
    private void createJoinFooter() {
        if (EngageCache.customEvents.size() > 0) {
            ArrayList<String> labels = new ArrayList<>();
            int size = EngageCache.customEvents.size();
            for (int i = 0; i < size; i++) {
                MessageItem item = EngageCache.customEvents.get(i);
                labels.add(item.getId() + "#:#" + item.getName() + "#:#" + item.getIconUrl() + "#:#" + item.getLabel2() + "#:#" + item.getTag() + "#:#" + item.isActive() + "#:#" + item.getSubtitle());
            }
            String[] customEventArray = labels.toArray(new String[labels.size()]);
            this.reactArgs.putStringArray("customEventArray", customEventArray);
        }
    }
    /**
     * Lets the base class handle the request first, then acts only on answers not taken from the
     * cache: an error shows its body through the handler and closes the screen for request 107;
     * request 112 opens the colleague picker; request 497 caches custom event types and posts
     * message 2.
     */
    @Override
    public Response2 intercept(Request2 req) {
        Log.d("AdvancedTaskDetails", "cacheModified(): BEGIN");
        Log.d("AdvancedTaskDetails", "cacheModified response: " + req.response.responseMap);
        Response2 response = super.intercept(req);
        int taskType = req.requestType;

        if (!response.fromCache) {
            if (response.isError) {
                String task = response.body;
                // Loading is marked complete before any message; an empty error body shows
                // nothing.
                FragmentUtils.markLoadingComplete(activityRef2.get(), "1");
                if (!task.isEmpty()) {
                    Message msg = handler.obtainMessage(-1, 0, 0, task);
                    handler.sendMessage(msg);
                }

                // Request 107 failing closes the screen with RESULT_CANCELED, setting
                // isExternalLaunch before finish.
                if (taskType == 107) {
                    setResult(RESULT_CANCELED);
                    this.isExternalLaunch = true;
                    finish();
                }

            } else if (taskType == 112) {
                FragmentUtils.markLoadingComplete(activityRef2.get(), "1");
                this.isExternalLaunch = true;
                // The picker lists all colleagues (list_type 0) unless the request tag, which must
                // be a HashMap, names a ProjectId; then it lists that project's members without
                // server search. The choice returns as request 70.
                Intent colleaguesIntent = new Intent(activityRef2.get(), AddCoworkerScreen.class);
                colleaguesIntent.putExtra("action", 1);
                colleaguesIntent.putExtra("list_type", 0);
                colleaguesIntent.putExtra("list_title", getString(R.string.select_str) + " " + AppSettings.colleaguesPluralLabel);
                HashMap taskTag = (HashMap) req.tag;
                String projectId = (String) taskTag.get("ProjectId");
                if (projectId != null && !projectId.isEmpty()) {
                    colleaguesIntent.putExtra("list_type", 1);
                    colleaguesIntent.putExtra("projectId", projectId);
                    colleaguesIntent.putExtra("isFooter", false);
                    colleaguesIntent.putExtra("canServerSearch", false);
                }
                activityRef2.get().startActivityForResult(colleaguesIntent, 70);
            } else if (taskType == 497) {
                // The cache is refilled before the message goes out, so handleMessage sees the new
                // types; the message carries the request type in arg1 and the tag as its object.
                readCustomEvents(response.responseMap.get("data"));
                Message msg = handler.obtainMessage(2, taskType, 3, req.tag);
                handler.sendMessage(msg);
            }
        }

        Log.d("AdvancedTaskDetails", "cacheModified(): END");
        return response;
    }
    /** The custom event types of the event settings answer (497): {"custom_events": [{id, name, icon_url, label, is_active, subtitle, tag}]}. */
    private static void readCustomEvents(Object data) {
        // Leaves the cache untouched unless data is a HashMap whose custom_events is a List, and
        // each element must be a HashMap. Values are joined to an empty string, so a missing key
        // becomes the text null, and only a Boolean true counts as active, not the string "true".
        if (!(data instanceof HashMap) || !(((HashMap) data).get("custom_events") instanceof List))
            return;
        EngageCache.customEvents.clear();
        for (Object item : (List) ((HashMap) data).get("custom_events")) {
            HashMap m = (HashMap) item;
            EngageCache.customEvents.add(new MessageItem("" + m.get("id"), "" + m.get("name"), "" + m.get("icon_url"), "" + m.get("label"),
                    Boolean.TRUE.equals(m.get("is_active")), "" + m.get("subtitle"), "" + m.get("tag")));
        }
    }

    /**
     * Handles two kinds of message 2 and passes all else to the base class: arg1 -133 refreshes
     * the what's-new action on rooster and search screens, and arg1 497 shows the root view, adds
     * custom event types and starts the waiting script on the four calendar and event screens.
     */
    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 2) {
            if (msg.arg1 == -133) {
                if (headerBarHelper != null) {
                    if (screenType.equalsIgnoreCase("rooster") || screenType.equalsIgnoreCase("search")) {
                        headerBarHelper.clearAllActions();
                        headerBarHelper.updateWhatsNewAction(activityRef2.get(), EngageCache.whatsNewCount, ConversationCache.getInstance().counter);
                    }
                }
                return;
            }
            if (msg.arg1 == 497) {
                ensureActivityRef();
                if (screenType.equalsIgnoreCase("calendar") || screenType.equalsIgnoreCase("calendarproject")
                        || screenType.equalsIgnoreCase("showeventdetails") || screenType.equalsIgnoreCase("createevent")) {
                    createJoinFooter();
                    // An AssertionError from the start is only logged, so handling ends without
                    // crashing the activity.
                    try {
                        reactRootView.startReactApplication(reactInstanceManager, "RoosterApp", reactArgs);
                    } catch (AssertionError error) {
                        Log.d(logTag, "AssertionError ---> startReactApplication");
                    }
                }
                return;
            }
        }
        super.handleMessage(msg);
    }
    @Override
    public void setFilterListActions(String titleText) {
        Log.d("ReactActivity", "setFilterListActions 11>>>>>>>>" + titleText);
    }
    /**
     * Stores the event's permissions and fields from the script, leaving canAddToCalendar as it
     * is. When every permission is false the header actions are cleared on the UI thread; in both
     * cases hasMoreOptions becomes true, so the more icon can open the popup.
     */
    public void setEventState(boolean canEdit, boolean canCancel, boolean canRsvp, boolean canJoin, boolean canSendJoinRequest, boolean joinRequestSent, String rsvpStatus, String feedId, boolean canViewComments, String title, String location, String description, String beginTime, String endTime, boolean canRsvpOnBehalfOf) {
        this.canEdit = canEdit;
        this.canCancel = canCancel;
        this.canRsvp = canRsvp;
        this.canJoin = canJoin;
        this.canSendJoinRequest = canSendJoinRequest;
        this.joinRequestSent = joinRequestSent;
        this.rsvpStatus = rsvpStatus;
        this.feedId = feedId;
        this.canViewComments = canViewComments;
        this.editTitle = title;
        this.editLocation = location;
        this.editDescription = description;
        this.editBeginTime = beginTime;
        this.editEndTime = endTime;
        this.canRsvpOnBehalfOf = canRsvpOnBehalfOf;

        if (!canEdit && !canCancel && !canRsvp && !canJoin && !canSendJoinRequest && !joinRequestSent && !canViewComments && !canRsvpOnBehalfOf) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //nothing is allowed
                    headerBarHelper.clearAllActions();
                }
            });
        }

        hasMoreOptions = true;
    }

    /**
     * The event page's menu as the calendar's script sends it (RoosterModule.setEventDetailsMoreMenuOptions): edit,
     * delete, RSVP and "Add to calendar", and the event's fields for it. The header shows its menu when the menu has an
     * entry (these, or one of the event's state: join, RSVP on behalf of, comments); sharing and a reminder have none.
     */
    public void setMoreMenuOptions(boolean showEdit, boolean showDelete, boolean showShare, boolean showRsvp, boolean showReminder,
                                   boolean showCalendar, String eventId, String organizerName, boolean isRecurring, String beginTime,
                                   String endTime, String title, String description, String location, boolean forEditEvent) {
        this.canEdit = showEdit;
        this.canCancel = showDelete;
        this.canRsvp = showRsvp;
        this.canAddToCalendar = showCalendar;
        this.editTitle = title;
        this.editLocation = location;
        this.editDescription = description;
        this.editBeginTime = beginTime;
        this.editEndTime = endTime;
        // The comments entry counts only when feedId is non-empty and canViewComments is set, the
        // same test hasFeedsAction uses.
        final boolean allowsNothing = !showEdit && !showDelete && !showRsvp && !showCalendar && !canJoin && !canSendJoinRequest
                && !joinRequestSent && !canRsvpOnBehalfOf && (feedId == null || feedId.length() == 0 || !canViewComments);
        // Header changes are posted to the UI thread, whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (allowsNothing)
                    headerBarHelper.clearAllActions();
                else
                    headerBarHelper.addIconAction(R.drawable.more_action, R.string.far_fa_ellipsis_v, activityRef2.get());
            }
        });
        hasMoreOptions = true;
    }
    /**
     * Acts only on a new index: saves it as calendar_filter, rebuilds the header without
     * restarting the script, and tells the script through a broadcast such as filterMenu=2.
     */
    @Override
    public void onFilterChanged(int filterIndex) {
        Log.d("ReactActivity", "handleListFilterActions>>>>>>>>" + filterIndex);

        if (calendarFilter != filterIndex) {
            SharedPreferences.Editor ed = getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
            calendarFilter = filterIndex;
            ed.putInt("calendar_filter", calendarFilter);
            ed.apply();

            updateFilterMenu(false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("my-custom-event").putExtra("my-extra-data", "filterMenu=" + calendarFilter));
        }
    }
    @Override
    public void onEmptyCallback() {

    }
    /**
     * Builds the more-options popup from the event flags in a fixed order: one RSVP or join entry,
     * RSVP on behalf of, Add to calendar, Edit, View comments, Cancel event. Entries are string
     * resource ids, which MoreOptionClickListener maps back to actions.
     */
    private void hasFeedsAction() {
        if(!hasMoreOptions)
            return;

        // create the dynamic popup
        ArrayList<Integer> array = new ArrayList<Integer>();
        if (canRsvp) {
            // The label is RSVP now only when rsvpStatus equals that text, ignoring case; any
            // other status, empty included, shows Change RSVP.
            int rsvpKey = rsvpStatus.equalsIgnoreCase(getString(R.string.str_rsvp_now)) ? R.string.str_rsvp_now : R.string.str_change_rsvp;
            array.add(rsvpKey);
        } else {
            // Without RSVP at most one join entry appears: send join request takes precedence over
            // join, and join over request sent.
            if (canSendJoinRequest) {
                array.add(R.string.str_event_send_join_request);
            } else if (canJoin) {
                array.add(R.string.str_join);
            } else if (joinRequestSent) {
                array.add(R.string.str_join_request_sent);
            }
        }


        if (canRsvpOnBehalfOf) {
            array.add(R.string.str_rsvp_onbehalf_of);
        }
        if (canAddToCalendar) {
            array.add(R.string.str_add_to_calendar);
        }

        if (canEdit) {
            array.add(R.string.str_edit);
        }

        if (feedId != null && feedId.length() > 0 && canViewComments) {
            array.add(R.string.str_view_comments);
        }

        if (canCancel) {
            array.add(R.string.str_cancel_event);
        }

        int[] textSingle = new int[array.size()];
        for (int i = 0; i < array.size(); i++) {
            textSingle[i] = array.get(i);
        }


        moreOptionsPopup2 = EngageUiUtils.createMoreOptionPopup(textSingle, activityRef2.get(), new MoreOptionClickListener(), "Share an Update Share");

        // show the popup
        View v = findViewById(R.id.image_action_btn);
        // Shown at the top right of the window, offset by the arrow padding and by half the header
        // bar height plus that padding from the top.
        moreOptionsPopup2.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.arrow_padding), (int) (getResources().getDimension(R.dimen.headerbar_height) / 2) + (int) getResources().getDimension(R.dimen
                .arrow_padding));
    }

    /**
     * Every action reaches the base class first; action 135 then also refreshes the screen with
     * false.
     */
    @Override
    public void onCustomResult(int action) {
        super.onCustomResult(action);
        if (action == 135) {
            refreshScreen(false);
        }
    }


    /**
     * React Native calls this when the script does not handle a back press; it runs the platform
     * back handling directly, since this class's onBackPressed would hand the press to React
     * again.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        Log.d("ReactActivity", "ReactActivity - invokeDefaultOnBackPressed - Start");
        RoosterReactActivity.super.onBackPressed();
    }

    /**
     * Gives the script the first chance at the back press; with no React host it falls back to the
     * platform.
     */
    @Override
    public void onBackPressed() {
        Log.d("ReactActivity", "ReactActivity - onBackPressed - Start");
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pauses the React host after the base class; any exception is printed and not rethrown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("ReactActivity", "ReactActivity - onPause - Start");
        try {
            lifecycleState = LifecycleState.BEFORE_RESUME;
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the React host with this activity both as its activity and as its default
     * back-button handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ReactActivity", "ReactActivity - onResume - Start");

        lifecycleState = LifecycleState.RESUMED;
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(activityRef2.get(), activityRef2.get());
        }
    }

    /**
     * Forwards every result to the React host, then handles this screen's requests: 70 and 72
     * return picked colleagues, 71 a picked team and 8 a calendar filter. Other requests finish
     * the screen on result code 100 or 101 and otherwise go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ReactActivity", "ReactActivity - onActivityResult - Start" + "::" + requestCode);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(activityRef2.get(), requestCode, resultCode, data);
        }
        if (requestCode == 70) {
            // Each returned id is looked up in the colleague cache and sent as id#:#name, for
            // example 15#:#Design lead, so every id must be in that cache.
            if (data != null && data.getExtras().getStringArrayList("data") != null) {
                ArrayList members = data.getExtras().getStringArrayList("data");
                ArrayList<String> teamsData = new ArrayList<>();
                for (Iterator addUserIter = members.iterator(); addUserIter.hasNext(); ) {
                    String userId = (String) addUserIter.next();
                    UserProfile mUsr = ColleagueCache.getInstance().getColleague(userId);
                    teamsData.add(mUsr.id + "#:#" + mUsr.name);
                }

                Intent send = new Intent("my-custom-event");
                send.putExtra("my-extra-data", "MemberData");
                send.putStringArrayListExtra("members", teamsData);
                LocalBroadcastManager.getInstance(this).sendBroadcast(send);
                // The shared selection caches are cleared after the broadcast, ready for the next
                // pick.
                EngageCache.selectedColleagues.clear();
                EngageCache.selectedColleagueIds.clear();
            }
        } else if (requestCode == 71) {
            if (data != null && data.getExtras().getStringArrayList("data") != null) {
                ArrayList teamIds = data.getExtras().getStringArrayList("data");
                String selectedTeamId = "";
                // Only the first team id is used; an empty choice or -1 sends empty id and name to
                // the script.
                if (teamIds != null && !teamIds.isEmpty()) {
                    selectedTeamId = "" + teamIds.get(0);
                }

                if (!selectedTeamId.isEmpty() && !selectedTeamId.equalsIgnoreCase("-1")) {
                    MediaAlbum eachTeam = TeamsCache.getInstance().getTeam(selectedTeamId);
                    // A team id not found in the team cache sends no broadcast.
                    if (eachTeam != null) {
                        // quote values so a name with quotes or backslashes stays valid JSON
                        String selectedTeamDetails = "{" + "\"id\":" + JSONObject.quote(String.valueOf(eachTeam.id)) + ",\"name\":" + JSONObject.quote(String.valueOf(eachTeam.name)) + "}";
                        LocalBroadcastManager.getInstance(RoosterReactActivity.this).sendBroadcast(new Intent("my-custom-event").putExtra("my-extra-data", "SelectedTeamData").putExtra("selectedTeamDetails", selectedTeamDetails));
                    }
                } else {
                    // The same JSON shape with both values empty, {"id":"","name":""}.
                    String selectedTeamDetails = "{" + "\"id\":\"" + "" + "\"" + ",\"name\":\"" + "" + "\"" + "}";
                    LocalBroadcastManager.getInstance(RoosterReactActivity.this).sendBroadcast(new Intent("my-custom-event").putExtra("my-extra-data", "SelectedTeamData").putExtra("selectedTeamDetails", selectedTeamDetails));
                }
            }
        } else if (requestCode == 72) {
            if (data != null && data.getExtras().getStringArrayList("data") != null) {
                // Same lookup as request 70, but sent as searchfiltermembers for the search
                // filter, and the selection caches are kept.
                ArrayList members = data.getExtras().getStringArrayList("data");
                ArrayList<String> teamsData = new ArrayList<>();
                for (Iterator addUserIter = members.iterator(); addUserIter.hasNext(); ) {
                    String userId = (String) addUserIter.next();
                    UserProfile mUsr = ColleagueCache.getInstance().getColleague(userId);
                    teamsData.add(mUsr.id + "#:#" + mUsr.name);
                }

                Intent send = new Intent("my-custom-event");
                send.putExtra("my-extra-data", "searchfiltermembers");
                send.putStringArrayListExtra("searchfiltermembersArray", teamsData);
                LocalBroadcastManager.getInstance(this).sendBroadcast(send);
            }
        } else if (resultCode == 100 || resultCode == 101) {
            // Reached only for requests other than 70, 71 and 72, so request 8 also ends the
            // screen when its result code is 100 or 101.
            this.isExternalLaunch=true;
            finish();
        } else if (requestCode == 8) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("SELECTED_EVENT_FILTER")) {
                String selectedFilterText = data.getExtras().getString("SELECTED_EVENT_FILTER");
                // "0" means the chooser returned no new choice.
                if ("0".equals(selectedFilterText))
                    return;

                boolean updateFilter = false;
                String customFilter = "";
                // A comma marks a custom selection: a trailing comma is dropped, so 1,3, becomes
                // 1,3, which is saved as the custom list while the text is replaced by the custom
                // title so it maps to code 6.
                if (selectedFilterText.contains(",")) {
                    updateFilter = true;
                    if (selectedFilterText.endsWith(","))
                        selectedFilterText = selectedFilterText.substring(0, selectedFilterText.length() - 1);

                    customFilter = selectedFilterText;
                    SharedPreferences.Editor ed = getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
                    ed.putString("calendar_custom_filter_selected", selectedFilterText);
                    selectedFilterText = getString(R.string.str_calendar_filter_custom);
                    ed.apply();
                }

                int calendarFilterValue = 0;
                calendarFilterValue = openShareScreen(selectedFilterText);
                // A custom choice always applies, even when filter 6 was already set, since its
                // list may differ; any other code also clears the saved custom list.
                if (calendarFilter != calendarFilterValue || updateFilter) {
                    SharedPreferences.Editor ed = getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
                    calendarFilter = calendarFilterValue;
                    ed.putInt("calendar_filter", calendarFilter);
                    if (calendarFilter != 6) {
                        ed.putString("calendar_custom_filter_selected", "");
                    }
                    ed.apply();

                    updateFilterMenu(false);
                    // The script receives filterMenu=6#1,3 for a custom choice, or filterMenu with
                    // only the code otherwise, for example filterMenu=2.
                    String finalData = "";
                    if (!customFilter.isEmpty())
                        finalData = "filterMenu=" + calendarFilter + "#" + customFilter;
                    else
                        finalData = "filterMenu=" + calendarFilter;

                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("my-custom-event").putExtra("my-extra-data", finalData));
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }
    /**
     * INVISIBLE hides the root view but keeps it in the layout.
     */
    private void markProgressVisible() {
        progressBar.setVisibility(View.VISIBLE);
        reactRootView.setVisibility(View.INVISIBLE);
    }
    /**
     * Opens EventFilterChooserView with the current filter's title under selectedLocationKey; the
     * choice comes back as request 8 in onActivityResult.
     */
    private void closeScreen() {
        Intent intent;
        intent = new Intent(activityRef2.get(), EventFilterChooserView.class);
        String filterTitle = getTabIcon(calendarFilter);
        intent.putExtra(AppConstants.selectedLocationKey, filterTitle);
        this.isExternalLaunch=true;
        startActivityForResult(intent, 8);
    }

    /**
     * Back is passed to the parent first when embedded. With a drawer, an open or opening drawer
     * is closed; otherwise a rooster or calendar screen that is not the domain landing page goes
     * to the saved landing page, and the script gets the back press. Without a drawer the base
     * class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (this.getParent() != null) {
                this.getParent().onKeyDown(keyCode, event);
            }
            if(drawer!=null){
                int drawerState = drawer.getDrawerState();
                // drawer open or opening: close it
                if (drawerState == 8 || drawerState == 4) {
                    drawer.closeMenu();
                    return true;
                }
                SharedPreferences sharedpreferences = getSharedPreferences(AppConstants.pulsePrefName, 0);
                String landingPage = sharedpreferences.getString("domain_landing_page", "D");
                // landingPage defaults to D, so with no saved value both top screens navigate to
                // the landing page index.
                if (screenType.equalsIgnoreCase("rooster") && !landingPage.equalsIgnoreCase("WORK_SCHEDULE")
                        || screenType.equalsIgnoreCase("calendar") && !landingPage.equalsIgnoreCase("CALENDAR")
                ) {
                    // The drawer selection is set before navigating so it marks the landing page.
                    int index = sharedpreferences.getInt("landing_page_index", AppConstants.defaultLandingPageIndex);
                    MenuDrawer.setSelectedIndex(index);
                    EngageUtils.navigateToLandingPage(activityRef2.get(), index);
                    this.isExternalLaunch = true;
                }

                reactInstanceManager.onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * On rooster and calendar screens every item toggles the drawer. Elsewhere only home acts: it
     * passes back to the script, tells the embedding parent, which must be a ProjectDetailsView
     * for the cast, that the screen closed, and finishes. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (screenType != null && (screenType.equalsIgnoreCase("rooster") || screenType.equalsIgnoreCase("calendar"))) {
            drawer.toggleMenu();
        } else if (item.getItemId() == android.R.id.home) {
            this.isExternalLaunch = true;
            reactInstanceManager.onBackPressed();
            if(getParent()!=null){
                ((ProjectDetailsView)getParent()).onHostedScreenClosed();
            }
            finish();
        }
        return true;
    }
    /**
     * Repeats the session login check, destroys the React host, then after 200 ms unmounts the
     * script from the root view and drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handleOktaSessionLogin(getSharedPreferences(AppConstants.pulsePrefName, 0), 0);
        try {
            Log.d("ReactActivity", "ReactActivity - onDestroy - Start");
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostDestroy();
            }
            // Detach React from the root view after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reactRootView.unmountReactApplication();
                    reactRootView = null;
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the add dialog on a transparent background, with its create event and set reminder
     * rows handled by onClick; on either newer server their labels are enabled only when isActive.
     */
    private void showAddEventDialog(HeaderBarManager helper) {
        addEventDialog = new Dialog(activityRef2.get());
        addEventDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addEventDialog.setContentView(R.layout.calendar_add_dialog_layout);
        addEventDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        addEventDialog.setCanceledOnTouchOutside(true);
        addEventDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        addEventDialog.findViewById(R.id.create_event_layout).setOnClickListener(activityRef2.get());
        addEventDialog.findViewById(R.id.set_reminder_layout).setOnClickListener(activityRef2.get());

        if (this.isLatestServer1212 || this.isLatestServer1300) {
            addEventDialog.findViewById(R.id.create_event_txt).setEnabled(isActive);
            addEventDialog.findViewById(R.id.create_reminder_txt).setEnabled(isActive);
        }

        addEventDialog.show();
    }

    //added for image action
    @Override
    public void onClick(View v) {
        // Header icons carry their drawable id as tag: the menu icon toggles the options drawer,
        // the filter icon opens the filter chooser, the add icon creates a team event inside a
        // conversation or shows the add dialog, and the more icon opens the event popup when
        // isActive. The dialog rows dismiss it first and do nothing when isActive is false; other
        // views go to the base class.
        Log.d(logTag, "onClick() :: BEGIN ");
        if (v.getId() == R.id.image_action_btn) {
            // The tag must be an Integer; a tag matching none of the icons below does nothing.
            int viewID = (int) v.getTag();
            if (viewID == R.drawable.main_menu_logo) {
                toggleOptionsDrawer();
                return;
            }
            else if (viewID == R.drawable.feed_filter) {
                closeScreen();
                return;
            } else if (viewID == R.drawable.action_add) {
                if (inConversation) {
                    if (isActive)
                        openCalendar();
                } else {
                    showAddEventDialog(headerBarHelper);
                }
                return;
            }
            // hasFeedsAction
            else if (viewID == R.drawable.more_action) {
                if (isActive) {
                    this.isExternalLaunch = true;
                    hasFeedsAction();
                }
                return;
            }
            return;
        } else if (v.getId() == R.id.create_event_layout) {
            Log.d(logTag, "onClick() :: create_event_layout ");
            if (!isActive)
                return;

            if (addEventDialog != null)
                addEventDialog.dismiss();

            openCalendar();
            return;
        } else if (v.getId() == R.id.set_reminder_layout) {
            Log.d(logTag, "onClick() :: set_reminder_layout ");
            if (!isActive)
                return;

            if (addEventDialog != null)
                addEventDialog.dismiss();
            openConversationScreen();
            return;
        }
        super.onClick(v);
    }
    /**
     * Refuses with a toast when event creation is restricted, or inside a conversation when team
     * events are not allowed; otherwise opens a new instance of this activity as createevent,
     * carrying the conversation id and name when there is one.
     */
    private void openCalendar() {
        if ((inConversation && !EngageUtils.canCreateTeamEvent()) || EngageUtils.isEventCreationRestricted()) {
            EngageUtils.showToast(EngageApp.instanceRef.get().getApplicationContext(), getString(R.string.str_not_allowed_to_create_event), Toast.LENGTH_LONG);
        } else {
            this.isExternalLaunch = true;
            Intent i = new Intent(activityRef2.get(), com.ms.engage.reactactivity.RoosterReactActivity.class);
            i.putExtra("eventID", "");
            i.putExtra("screenType", "createevent");
            if (inConversation) {
                i.putExtra("conv_id", convId);
                i.putExtra("conv_name", convName);
            }
            startActivity(i);
        }
    }
    /**
     * Maps a filter title back to its code, ignoring case; an unknown title gives 0, the
     * everything filter, and the all-events title gives 5.
     */
    private int openShareScreen(String selectedFilter) {
        int calendarFilterValue = 0;
        if (selectedFilter.equalsIgnoreCase(getString(R.string.everything_str))) {
            calendarFilterValue = 0;
        } else if (selectedFilter.equalsIgnoreCase(getString(R.string.str_calendar_filter_specialDate))) {
            calendarFilterValue = 1;
        } else if (selectedFilter.equalsIgnoreCase(getString(R.string.str_calendar_filter_birthday))) {
            calendarFilterValue = 2;
        } else if (selectedFilter.equalsIgnoreCase(getString(R.string.str_calendar_filter_reminder))) {
            calendarFilterValue = 3;
        } else if (selectedFilter.equalsIgnoreCase(getString(R.string.str_calendar_filter_event))) {
            calendarFilterValue = 4;
        } else if (selectedFilter.equalsIgnoreCase(getString(R.string.str_calendar_filter_custom))) {
            calendarFilterValue = 6;
        } else if (selectedFilter.equalsIgnoreCase(getString(R.string.str_calendar_filter_allevent))) {
            calendarFilterValue = 5;
        }
        return calendarFilterValue;
    }

    /**
     * Title for a filter code, passed to the chooser as the current selection; unknown codes fall
     * back to all events, as in updateFilterMenu.
     */
    private String getTabIcon(int filter) {
        String title = getString(R.string.everything_str);
        if (filter == 0)
            title = getString(R.string.everything_str);
        else if (filter == 1)
            title = getString(R.string.str_calendar_filter_specialDate);
        else if (filter == 2)
            title = getString(R.string.str_calendar_filter_birthday);
        else if (filter == 3)
            title = getString(R.string.str_calendar_filter_reminder);
        else if (filter == 4)
            title = getString(R.string.str_calendar_filter_event);
        else if (filter == 6)
            title = getString(R.string.str_calendar_filter_custom);
        else
            title = getString(R.string.str_calendar_filter_allevent);
        return title;
    }

    /**
     * Undoes markProgressVisible: hides the progress bar and shows the root view.
     */
    public void ensureActivityRef() {
        progressBar.setVisibility(View.GONE);
        reactRootView.setVisibility(View.VISIBLE);
    }
    /**
     * Turns the picked popup entry into an action name and broadcasts it to the script as
     * EventActionSelected followed by that name, for example EventActionSelected=EditEvent.
     */
    private class MoreOptionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            String selectedOption = "";
            //convert action string to old action options
            if (parent.getId() == R.id.more_option_list) {
                // Rows of the more_option_list carry their string resource id as tag, which picks
                // the action.
                int actionTitleIntID = (int) v.getTag();
                if (actionTitleIntID == R.string.str_rsvp_now || actionTitleIntID == R.string.str_change_rsvp) {
                    moreOptionsPopup2.dismiss();
                    selectedOption = "RSVPNOW";
                } else if (actionTitleIntID == R.string.str_event_send_join_request) {
                    moreOptionsPopup2.dismiss();
                    selectedOption = "SendJoinRequest";
                } else if (actionTitleIntID == R.string.str_rsvp_onbehalf_of) {
                    moreOptionsPopup2.dismiss();
                    selectedOption = "RSVPOnBehalfOf";
                } else if (actionTitleIntID == R.string.str_join) {
                    moreOptionsPopup2.dismiss();
                    selectedOption = "Join";
                } else if (actionTitleIntID == R.string.str_join_request_sent) {
                    moreOptionsPopup2.dismiss();
                    selectedOption = "JoinRequestSent";
                } else if (actionTitleIntID == R.string.str_edit) {
                    moreOptionsPopup2.dismiss();
                    selectedOption = "EditEvent";
                } else if (actionTitleIntID == R.string.str_cancel_event) {
                    moreOptionsPopup2.dismiss();
                    selectedOption = "CancelEvent";
                } else if (actionTitleIntID == R.string.str_view_comments) {
                    moreOptionsPopup2.dismiss();
                    // View comments opens the comment screen natively and returns without a
                    // broadcast.
                    if (feedId != null && feedId.length() > 0) {
                        Intent commentIntent = new Intent(activityRef2.get(), PostCommentListView.class);
                        commentIntent.putExtra("feedId", feedId);
                        commentIntent.putExtra("isPostRefreshed", true);
                        activityRef2.get().isExternalLaunch = true;
                        startActivity(commentIntent);
                    }
                    return;
                } else if (actionTitleIntID == R.string.str_add_to_calendar) {
                    moreOptionsPopup2.dismiss();
                    // Add to calendar opens the device calendar; selectedOption stays empty, so
                    // the script still gets EventActionSelected= with no name after it.
                    openProjectTasks();
                }
            }

            Intent send = new Intent("my-custom-event");
            send.putExtra("my-extra-data", "EventActionSelected=" + selectedOption);
            LocalBroadcastManager.getInstance(activityRef2.get()).sendBroadcast(send);
        }

    }
    /**
     * Opens the device calendar's event editor filled with the event the script reported; begin
     * and end are parsed as milliseconds, so a non-numeric value throws NumberFormatException.
     */
    private void openProjectTasks() {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.Events.TITLE, editTitle);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, editLocation);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, editDescription);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(editBeginTime));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(editEndTime));
        this.isExternalLaunch = true;
        startActivity(intent);
    }
    /**
     * Starts a new instance of this activity on the setreminder screen and hides this screen's
     * compose button.
     */
    private void openConversationScreen() {
        this.isExternalLaunch = true;
        Intent intent = new Intent(activityRef2.get(), com.ms.engage.reactactivity.RoosterReactActivity.class);
        intent.putExtra("eventID", "");
        intent.putExtra("screenType", "setreminder");
        findViewById(R.id.compose_btn).setVisibility(View.GONE);
        startActivity(intent);
    }
    /**
     * The compose button fades to half opacity on press and back on release or cancel, and a
     * release also shows the compose dialog. Every touch is reported as consumed, and other views
     * go to the base class.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.compose_btn) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(1f, .5f));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1f));
                    if(v.getId() == R.id.compose_btn){
                        String[] compose_labels = EngageUtils.getCreateOptionLabels(activityRef2.get(), (isCalendar || screenType.trim().equalsIgnoreCase("calendarproject")) ? "Calendar" : "Schedules", false);
                        ArrayList<String> composeArr = new ArrayList(Arrays.asList(compose_labels));
                        Dialog dialog = EngageUtils.showComposeDialog(activityRef2.get(), composeArr);
                        dialog.show();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1f));
                    break;
                }
            }
        } else {
            super.onTouch(v, event);
        }
        return true;
    }

    /**
     * The push message listener is attached only while the push service runs, and onStop clears it
     * when a service instance exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (PushService.running)
            setMessageListener(activityRef2.get());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PushService.getInstance() != null)
            clearMessageListener();
    }

}
