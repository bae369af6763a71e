/*
 * Connects a React Native screen to native Android screens and back. JavaScript calls the
 * @ReactMethod methods, which launch native activities (team and coworker pickers, profiles, chat,
 * project details, nested React screens) or finish the current one; most of them first set
 * isExternalLaunch on the current BaseActivity. Results travel back as local broadcasts with
 * action "my-custom-event": the event and reminder success methods send one, and the inner
 * EventReceiver turns each broadcast's "my-extra-data" into a JavaScript device event. The
 * receiver is registered in the constructor and unregistered in onCatalystInstanceDestroy. Many
 * methods cast getCurrentActivity() to BaseActivity or RoosterReactActivity, so they expect such
 * an activity to be in front when JavaScript calls them.
 */
package com.ms.engage.reactactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.reminderwidget.ReminderWidgetFetchJobIntentService;
import com.ms.engage.reminderwidget.WidgetProvider;
import com.ms.engage.ui.AddCoworkerScreen;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.FragmentUtils;
import com.ms.engage.ui.MAComposeScreen;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.ui.SelectProjects;
import com.ms.engage.ui.SelfProfileView;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EmailUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Exposed to JavaScript under the name returned by getName, together with the toast duration
 * constants from getConstants.
 */
public class RoosterModule extends ReactContextBaseJavaModule {

    /**
     * Kept so the inner EventReceiver can reach the JavaScript event emitter of the same React
     * context that built this module.
     */
    private ReactContext mReactContext;
    /**
     * The same instance must be passed to unregisterReceiver, so it is stored rather than created
     * inline at registration.
     */
    private EventReceiver mLocalBroadcastReceiver;
    /**
     * Static, so it counts module constructions across every React context in the process and is
     * not reset when a new module is built.
     */
    private static int registerReceiver;
    /**
     * Sent as the "action" extra to SelectProjects by showTeamSelectionController.
     */
    public static final int CALENDAR_ENABLED_PROJECTS = 25;

    /**
     * Keys of the map built in getConstants; JavaScript reads them to get the platform toast
     * durations and can pass them back into show.
     */
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    private ArrayList<UserProfile> selectedColleagues;

    public RoosterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
        // From here on, every "my-custom-event" broadcast sent inside the app reaches this
        // receiver, including those this module's own success methods send.
        RoosterModule.this.mLocalBroadcastReceiver = new EventReceiver();
        registerReceiver ++;
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(mLocalBroadcastReceiver, new IntentFilter("my-custom-event"));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Unregistering with the stored instance stops broadcasts from being forwarded into a
        // React context that is being torn down.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(mLocalBroadcastReceiver);
    }

    /**
     * Constants to export to React
     **/
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Maps "SHORT" to Toast.LENGTH_SHORT and "LONG" to Toast.LENGTH_LONG, so JavaScript never
        // hard-codes the platform values.
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this exact name, so changing it breaks every call
        // from the React side.
        return "RoosterViewController";
    }

    @ReactMethod
    public void closetSearchActivity(){
        // The flag is set before finish() so it is already true while the activity runs its
        // closing lifecycle callbacks.
        Log.d("ReactActivity", "RoosterModule- closetSearchActivity :: ");
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().finish();
        Log.d("ReactActivity", "RoosterModule - closetSearchActivity - end");
    }

    @ReactMethod
    public void updateNotificationList(){
        Log.d("ReactActivity", "RoosterModule- updateNotificationList :: ");

        // Work is queued only when at least one reminder widget exists, so no fetch runs when
        // nothing would display it.
        if (WidgetProvider.hasWidgets(getReactApplicationContext())) {
            Intent intent = new Intent(getReactApplicationContext(), ReminderWidgetFetchJobIntentService.class);
            // The extra with value 1 tells the fetch service to load calendar reminder data.
            intent.putExtra("com.ms.engage.FETCH_CALENDAR_REMINDER_DATA", 1);
            ReminderWidgetFetchJobIntentService.enqueueWork(getReactApplicationContext(), intent);
        }

        Log.d("ReactActivity", "RoosterModule - updateNotificationList() - end");
    }

    @ReactMethod
    public void show(String message, int duration) {
        // duration is expected to be one of the values exported by getConstants.
        ToastUtil.show(getReactApplicationContext(), message, duration);
    }

    @ReactMethod
    public void sendArrays(Promise promise){
        // Resolves the promise with a fixed two-entry array of strings in "Name:...,
        // isSelected:..., id:..." form, which the JavaScript side must parse itself.
        WritableArray teamObject = new WritableNativeArray();
        teamObject.pushString("Name:Alex, isSelected:0, id:13593");
        teamObject.pushString("Name:XXX, isSelected:0, id:3410");
        promise.resolve(teamObject);
    }

    @ReactMethod
    public void showTeamSelectionController(String projectId){
        Log.d("ReactActivity", "RoosterModule- showTeamSelectionController :: ");
        Intent intent = new Intent(getReactApplicationContext(), SelectProjects.class);
        intent.putExtra("action", CALENDAR_ENABLED_PROJECTS);
        intent.putExtra("whichTeam", "TEAM");
        // The shared selection map is cleared and then holds only projectId with an empty value,
        // so selections from an earlier launch do not carry over.
        EngageCache.selectedTeams.clear();
        EngageCache.selectedTeams.put(projectId, "");

        ArrayList<String> teamIds = new ArrayList<>();
        // The same team is also sent as a one-element list under the "projectId" extra.
        teamIds.add(projectId);
        intent.putExtra("projectId", teamIds);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        // Request code 71; the result goes to the current activity's onActivityResult, not to this
        // module.
        getCurrentActivity().startActivityForResult(intent, 71);

        Log.d("ReactActivity", "RoosterModule - showTeamSelectionController() - end");
    }

    @ReactMethod
    public void updateFlagReactPageLoadedFlag(String isPageLoaded){
        // Only the exact string "1" sets the flag, and this method only ever sets it to true; the
        // null check skips the cast when no activity is current.
        if(isPageLoaded.equals("1")){
            if(getCurrentActivity() != null) {
                ((RoosterReactActivity) getCurrentActivity()).isReactPageLoaded = true;
            }
        }
    }

    @ReactMethod
    public void onEventSuccess(boolean shouldClose) {
        Log.d("ReactActivity", "RoosterModule - onEventSuccess - ");
        // Result code 101 is set before finish() so the activity that started this screen receives
        // it in onActivityResult.
        if(shouldClose){
            ((BaseActivity) getCurrentActivity()).setResult(101);
        }
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().finish();
        // Every registered EventReceiver, this module's included, gets this broadcast;
        // "RefreshCurrentListonEventSuccess" matches none of the three named cases, so it is
        // emitted to JavaScript as both onActionReceived and onCalendarFilterChange.
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getReactApplicationContext());
        Intent refreshViewIntent = new Intent("my-custom-event");
        refreshViewIntent.putExtra("my-extra-data", "RefreshCurrentListonEventSuccess");
        broadcaster.sendBroadcast(refreshViewIntent);

        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
    }

    // Finishes the current screen and asks the calendar list to refresh after an event edit
    @ReactMethod
    public void onEditEventSuccess(boolean shouldClose) {
        // Same log text as onEventSuccess; apart from the broadcast payload below, the steps match
        // it.
        Log.d("ReactActivity", "RoosterModule - onEventSuccess - ");
        if(shouldClose){
            ((BaseActivity) getCurrentActivity()).setResult(101);
        }
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().finish();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getReactApplicationContext());
        Intent refreshViewIntent = new Intent("my-custom-event");
        // The payload string is the only thing that lets JavaScript listeners tell an edit apart
        // from a create or a delete.
        refreshViewIntent.putExtra("my-extra-data", "RefreshCurrentListonEditEventSuccess");
        broadcaster.sendBroadcast(refreshViewIntent);

        if((BaseActivity) getCurrentActivity() != null)
            ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
    }

    @ReactMethod
    public void onEventDeleteSuccess() {
        // Unlike onEventSuccess, no result code is set before finishing, so the caller sees the
        // default result.
        Log.d("ReactActivity", "RoosterModule - onEventSuccess - ");
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().finish();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getReactApplicationContext());
        Intent refreshViewIntent = new Intent("my-custom-event");
        refreshViewIntent.putExtra("my-extra-data", "RefreshCurrentListonEventDeleteSuccess");
        broadcaster.sendBroadcast(refreshViewIntent);
    }

    @ReactMethod
    public void onReminderSuccessfromEventDetails() {
        // Same finish-and-broadcast pattern; only the payload names the reminder path taken from
        // the event details screen.
        Log.d("ReactActivity", "RoosterModule - onReminderSuccessfromEventDetails - ");
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().finish();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getReactApplicationContext());
        Intent refreshViewIntent = new Intent("my-custom-event");
        refreshViewIntent.putExtra("my-extra-data", "RefreshCurrentListonReminderSuccessfromEventDetails");
        broadcaster.sendBroadcast(refreshViewIntent);
    }

    @ReactMethod
    public void onReminderSuccess() {
        // Same as the method above, with a payload of its own so listeners can tell the two
        // reminder paths apart.
        Log.d("ReactActivity", "RoosterModule - onReminderSuccess - ");
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().finish();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getReactApplicationContext());
        Intent refreshViewIntent = new Intent("my-custom-event");
        refreshViewIntent.putExtra("my-extra-data", "RefreshCurrentListonReminderSuccess");
        broadcaster.sendBroadcast(refreshViewIntent);
    }

    @ReactMethod
    public void EditEventDetailsScreen(String eventID, boolean pFromEventDetails) {
        // Opens a nested React screen; the "screenType" extra selects which screen the new
        // RoosterReactActivity shows, here "eventedit".
        Intent intent = new Intent(getReactApplicationContext(), RoosterReactActivity.class);
        // Zero clears all launch flags, so the new screen opens in the current task and can return
        // a result.
        intent.setFlags(0);
        intent.putExtra("eventID", eventID);
        intent.putExtra("screenType", "eventedit");
        intent.putExtra("fromEventDetailsScreen", pFromEventDetails);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        // Request code 101 is the same value the success methods set as a result code when
        // shouldClose is true.
        getCurrentActivity().startActivityForResult(intent, 101);
    }

    @ReactMethod
    public void EditReminderDetailsScreen(String eventID) {
        Intent intent = new Intent(getReactApplicationContext(), RoosterReactActivity.class);
        // Starting an activity from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, and no result comes back on this path.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventID", eventID);
        intent.putExtra("screenType", "reminderedit");
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getReactApplicationContext().startActivity(intent);
    }

    @ReactMethod
    public void ShowEventDetailsScreen(String eventID, String pOrganizerName) {
        // Launched for result with request code 100 from the current activity, carrying the
        // organizer name for the details screen.
        Intent intent = new Intent(getReactApplicationContext(), RoosterReactActivity.class);
        intent.setFlags(0);
        intent.putExtra("eventID", eventID);
        intent.putExtra("screenType", "showeventdetails");
        intent.putExtra("OrganizerName", pOrganizerName);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        ((BaseActivity) getCurrentActivity()).startActivityForResult(intent, 100);
    }

    @ReactMethod
    public void openSearchItem(String link){
        // Mail links are turned into a send intent here; every other link goes to DeepLinkHandler
        // below.
        if(link.startsWith("mailto:")){ //for Email
            String mailTo;
            // Address lies between "mailto:" and the optional "?" query part
            mailTo = link.substring(link.indexOf(":") + 1, link.indexOf("?") != -1 ? link.indexOf("?") : link.length());
            // For "mailto:team?subject=Hi" the substring is "team"; with no "?" it runs to the
            // end, so "mailto:team" also gives "team".
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type is the usual way to offer the send action to mail apps.
            emailIntent.setType("message/rfc822");
            // The extracted address is decoded and sent as a one-element array, the form
            // EXTRA_EMAIL takes.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{EmailUtils.decode(mailTo)});

            // The check looks at the whole link, so "subject" or "body" anywhere in it starts
            // parameter parsing; a missing key leaves an empty string, so both extras are always
            // set in this branch.
            if (link.contains("subject") || link.contains("body")) {
                String subject = "";
                String body = "";
                HashMap<String, String> mailProps = EngageUtils.getMailToParams(link);

                if (mailProps.get("subject") != null)
                    subject = EmailUtils.decode(mailProps.get("subject"));

                if (mailProps.get("body") != null)
                    body = EmailUtils.decode(mailProps.get("body"));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            }
            ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
            getCurrentActivity().startActivity(emailIntent);
        }else {
            Log.d("ReactActivity", "RoosterModule- openSearchItem :: ");
            // The link is trimmed before parsing, and the current activity must be a
            // RoosterReactActivity for the handler call.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
            new DeepLinkHandler((RoosterReactActivity) getCurrentActivity(), intent).handleLink();
        }

        Log.d("ReactActivity", "RoosterModule - openSearchItem() - end");
    }

    @ReactMethod
    public void openColleagueItem(String felixId){
        Log.d("ReactActivity", "RoosterModule- openColleagueItem :: ");

        String fullUrl = "https://" +  Engage.domain + "." + Engage.host + felixId;
        Intent intent_load = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl.trim()));
        // Uses the application context rather than the current activity, unlike openSearchItem.
        new DeepLinkHandler(getReactApplicationContext(), intent_load).handleLink();

        Log.d("ReactActivity", "RoosterModule - openColleagueItem() - end");
    }

    @ReactMethod
    public void openTeamItem(String projectId){
        Log.d("ReactActivity", "RoosterModule- openColleagueItem :: ");

        Intent intent = new Intent(getReactApplicationContext(), ProjectDetailsView.class);
        // Needed because the screen is started from the application context; FROM_LINK marks it as
        // opened from a link.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("projectId", projectId);
        intent.putExtra("FROM_LINK", true);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getReactApplicationContext().startActivity(intent);

        Log.d("ReactActivity", "RoosterModule - openColleagueItem() - end");
    }

    @ReactMethod
    public void openChatItem(String conversationId){
        Log.d("ReactActivity", "RoosterModule- openChatItem :: "+  conversationId);

        // Opens an existing conversation, so "isNewConversation" is false and "conv_id" names it.
        Intent intent = new Intent(getReactApplicationContext(), MAComposeScreen.class);
        intent.putExtra("isNewConversation", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conv_id", conversationId);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getReactApplicationContext().startActivity(intent);

        Log.d("ReactActivity", "RoosterModule - openChatItem() - end");
    }

    @ReactMethod
    public void openEditReminderScreen(String eventId, String title, String reminderID){
        // Differs from openSetReminderScreen only by the "reminder_ID" extra and the
        // "editreminderforevent" screen type.
        Intent openEditReminderActivity = new Intent(getReactApplicationContext(), RoosterReactActivity.class);
        openEditReminderActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        openEditReminderActivity.putExtra("reminder_eventID", eventId);
        openEditReminderActivity.putExtra("reminder_Title", title);
        openEditReminderActivity.putExtra("reminder_ID", reminderID);
        openEditReminderActivity.putExtra("screenType", "editreminderforevent");
        openEditReminderActivity.putExtra("fromEventDetailsScreen", true);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getReactApplicationContext().startActivity(openEditReminderActivity);
    }

    @ReactMethod
    public void openSetReminderScreen(String eventId, String title){
        // No reminder ID is sent, since this path creates a new reminder for the event.
        Intent openEditReminderActivity = new Intent(getReactApplicationContext(), RoosterReactActivity.class);
        openEditReminderActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        openEditReminderActivity.putExtra("reminder_eventID", eventId);
        openEditReminderActivity.putExtra("reminder_Title", title);
        openEditReminderActivity.putExtra("screenType", "setreminderforevent");
        openEditReminderActivity.putExtra("fromEventDetailsScreen", true);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getReactApplicationContext().startActivity(openEditReminderActivity);
    }

    @ReactMethod
    public void openMemberScreen(String felixIds, String projectId){
        Log.d("ReactActivity", "RoosterModule - openMemberScreen - ");
        // Defaults to a plain colleague list (list_type 0); the project branch switches it to a
        // member list when members are cached.
        Intent intent = new Intent(getReactApplicationContext(), AddCoworkerScreen.class);
        intent.putExtra("action", 1);
        intent.putExtra("list_type", 0);
        intent.putExtra("list_title", getReactApplicationContext().getString(StringResourceIds.select_str) + " " +  AppSettings.colleaguesLabel);


        if(!felixIds.isEmpty()) {
            // Previously chosen IDs arrive as one comma-separated string and are passed on as a
            // list.
            intent.putStringArrayListExtra("colleague_id_list", getColleague(felixIds));
        }

        if(projectId != null && !projectId.isEmpty()){
            TeamsCache.getInstance();
            MediaAlbum sortedAlbum = TeamsCache.getTeam(projectId);
            Vector<UserProfile> projectMembers = EngageCache.getProjectMembers(sortedAlbum);
            // When no members are cached, the picker is not started on this call: a progress
            // dialog is shown and members are requested, page size "500" from offset "0".
            if (projectMembers == null || projectMembers.size() == 0) {
                // Members not cached yet: show progress and request them from the server
                String processingMessage = getCurrentActivity().getString(StringResourceIds.processing_str);
                FragmentUtils.showProgressDialog((FragmentActivity) getCurrentActivity(), processingMessage, true, false, "1");
                ApiRequests.requestProjectMembers((RoosterReactActivity) getCurrentActivity(), "500", "0", sortedAlbum, 112, 1);
                return;
            }

            // A later putExtra with the same key replaces the earlier value, so list_type becomes
            // 1 here.
            intent.putExtra("list_type", 1);
            intent.putExtra("projectId", projectId);
            intent.putExtra("isFooter", false);
        }
        // Server search stays enabled whether or not a project was given.
        intent.putExtra("canServerSearch", true);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().startActivityForResult(intent, 70);
    }

    @ReactMethod
    public void openMemberScreenNew(String felixIds, String projectId, String projectName, String projectType){
        Log.d("ReactActivity", "RoosterModule - openMemberScreen - " + felixIds + "::"+ projectId);
        // Like openMemberScreen, but it also excludes guest users, marks the call as coming from a
        // task, and can build a team that is not cached.
        Intent intent = new Intent(getReactApplicationContext(), AddCoworkerScreen.class);
        intent.putExtra("action", 1);
        intent.putExtra("list_type", 0);
        intent.putExtra("list_title", getReactApplicationContext().getString(StringResourceIds.select_str) + " " +  AppSettings.colleaguesLabel);
        intent.putExtra("canServerSearch", true);
        intent.putExtra("excludeGuestUser", true);
        intent.putExtra("fromTask", true);

        if(!felixIds.isEmpty()) {
            intent.putStringArrayListExtra("colleague_id_list", getColleague(felixIds));
        }

        MediaAlbum sortedAlbum;
        if(projectId != null && !projectId.isEmpty()) {
            TeamsCache.getInstance();
            sortedAlbum = TeamsCache.getTeam(projectId);
            // An unknown team is built from the given ID and name and put into TeamsCache.teams,
            // so later lookups and the member request use it.
            if (sortedAlbum == null) {
                sortedAlbum = new MediaAlbum(projectId, projectName);
                // Map the project type code to its state value
                sortedAlbum.state = 1;

                // Comparison ignores case: "g" or "G" gives state 2, "O" gives -1, "D" 3, "A" 4,
                // and any other code keeps 1.
                if(projectType.equalsIgnoreCase("O")) {
                    sortedAlbum.state = -1;
                }
                else if(projectType.equalsIgnoreCase("G")) {
                    sortedAlbum.state = 2;
                }
                else if(projectType.equalsIgnoreCase("D")) {
                    sortedAlbum.state = 3;
                }
                else if(projectType.equalsIgnoreCase("A")) {
                    sortedAlbum.state = 4;
                }

                sortedAlbum.projectType = projectType;
                TeamsCache.teams.put(sortedAlbum.id, sortedAlbum);
            }
            Vector<UserProfile> projectMembers = EngageCache.getProjectMembers(sortedAlbum);
            // Same rule as in openMemberScreen: with no cached members, a request is sent and the
            // picker is not started.
            if (projectMembers == null || projectMembers.size() == 0) {
                // Members not cached yet: show progress and request them from the server
                String processingMessage = getCurrentActivity().getString(StringResourceIds.processing_str);
                FragmentUtils.showProgressDialog((FragmentActivity) getCurrentActivity(), processingMessage, true, false, "1");
                ApiRequests.requestProjectMembers((RoosterReactActivity) getCurrentActivity(), "500", "0", sortedAlbum, 112, 1);
                return;
            }

            intent.putExtra("list_type", 1);
            intent.putExtra("isDirectMessage", true);
            intent.putExtra("projectId", projectId);
            intent.putExtra("isFooter", false);
            // Overrides the true set near the top, so server search is off when listing a team's
            // members.
            intent.putExtra("canServerSearch", false);
        }
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getCurrentActivity().startActivityForResult(intent, 70);
    }

    @ReactMethod
    public void openColleagueScreenForSearchFilter(String felixIds){
        Log.d("ReactActivity", "RoosterModule - openColleagueScreenForSearchFilter - ");
        // No project branch here; the picker always opens as a plain colleague list.
        Intent intent = new Intent(getReactApplicationContext(), AddCoworkerScreen.class);
        intent.putExtra("action", 1);
        intent.putExtra("list_type", 0);
        intent.putExtra("list_title", getReactApplicationContext().getString(StringResourceIds.select_str) + " " +  AppSettings.colleaguesLabel);


        if(!felixIds.isEmpty()) {
            intent.putStringArrayListExtra("colleague_id_list", getColleague(felixIds));
        }

        intent.putExtra("isFooter", false);
        intent.putExtra("isDirectMessage", true);
        intent.putExtra("canServerSearch", true);

        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        // Request code 72 sets this launch apart from the member pickers, which use 70.
        getCurrentActivity().startActivityForResult(intent, 72);
    }

    @ReactMethod
    public void setEventDetailsMoreMenuOptions(boolean showEdit, boolean showDelete, boolean showShare,
                                               boolean showRsvp, boolean showReminder, boolean showCalendar,
                                               String eventId, String pOrganizerName, boolean pIsRecurring, String pStartTimeStamp, String pEndTimeStamp, String pTitle,
                                               String pDescription, String pLocation,
                                               boolean forEditEvent){
        // Hands every argument unchanged to RoosterReactActivity.setMoreMenuOptions, so the
        // current activity must be of that type.
        Log.d("ReactActivity", "RoosterModule- closetSearchActivity :: ");
        ((RoosterReactActivity) getCurrentActivity()).setMoreMenuOptions(showEdit, showDelete, showShare, showRsvp,
                showReminder, showCalendar, eventId, pOrganizerName, pIsRecurring, pStartTimeStamp, pEndTimeStamp,  pTitle,
                pDescription, pLocation, forEditEvent);
        Log.d("ReactActivity", "RoosterModule - closetSearchActivity - end");
    }

    /**
     * Non-static inner class, so it reads the enclosing module's mReactContext to emit events.
     */
    public class EventReceiver extends BroadcastReceiver {

        public EventReceiver(){ }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Dispatch is by the "my-extra-data" string, compared case-insensitively; all three
            // named cases emit "onListFetch" but with different payloads.
            String stringExtra = intent.getStringExtra("my-extra-data");
            WritableArray felixIds;
            if(stringExtra.equalsIgnoreCase("MemberData")) {
                // IDs are copied one by one into a WritableNativeArray, the array type the bridge
                // can emit to JavaScript.
                ArrayList<String> ids = intent.getExtras().getStringArrayList("members");
                felixIds = new WritableNativeArray();
                for(String id: ids){
                    felixIds.pushString(id);
                }
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onListFetch", felixIds);
            }else if(stringExtra.equalsIgnoreCase("SelectedTeamData")){
                // This case emits a single string rather than an array, so "onListFetch" listeners
                // must handle both payload types.
                String projects = intent.getStringExtra("selectedTeamDetails");
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onListFetch", projects);
            }else if(stringExtra.equalsIgnoreCase("searchfiltermembers")){
                // Same conversion as the member case, but the list is read from the
                // "searchfiltermembersArray" extra.
                ArrayList<String> ids = intent.getExtras().getStringArrayList("searchfiltermembersArray");
                felixIds = new WritableNativeArray();
                for(String id: ids){
                    felixIds.pushString(id);
                }
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onListFetch", felixIds);
            }else {
                // Any other payload, such as the refresh strings sent by the success methods, is
                // emitted twice with the same string, under two event names.
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onActionReceived", stringExtra);
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onCalendarFilterChange", stringExtra);
            }
        }
    }

    @ReactMethod
    public void showUserProfileWithFelixId(int felixId){
        Log.d("ReactActivity", "RoosterModule - showUserProfileWithFelixId - Start::" + felixId);
        Intent profile;
        // The int is turned into a string for the comparison: felixId 42 becomes "42" and is
        // checked against Engage.felixId.
        String userId = String.valueOf(felixId);

        if (userId.equals(Engage.felixId)) {
            // The signed-in user's own ID opens the self profile; any other ID opens the colleague
            // profile.
            profile = new Intent(getReactApplicationContext(), SelfProfileView.class);
        } else {
            profile = new Intent(getReactApplicationContext(), ColleagueProfileView.class);
        }

        // The ID is sent as a string extra, not an int, and the profile opens on tab 1.
        profile.putExtra("felixId", "" + felixId);
        profile.putExtra("following", "");
        profile.putExtra("currentTabNumber", 1);
        profile.putExtra("FROM_LINK", true);
        profile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((BaseActivity) getCurrentActivity()).isExternalLaunch = true;
        getReactApplicationContext().startActivity(profile);
    }


    /**
     * Splits on commas without trimming, so "1, 2" yields "1" and " 2"; split drops trailing empty
     * strings, so "1,2," yields "1" and "2".
     */
    private ArrayList<String> getColleague(String felixIds) {
        ArrayList<String> colleagues= new ArrayList<>();
        String[] feids = felixIds.split(",");
        for(int count = 0; count < feids.length; count ++){
            colleagues.add(feids[count]);
        }
        return colleagues;
    }
}
