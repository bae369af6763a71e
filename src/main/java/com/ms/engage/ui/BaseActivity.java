package com.ms.engage.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ServiceCallback;
import com.ms.engage.callback.SyncCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ScreenRegistry;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.chat.Volume;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

/**
 * Base of every screen of the app (also known as ActivityBase). It keeps a reference to the
 * screen in front, starts PushService and waits for the local database to load, receives server
 * responses (intercept) and hands them to the UI thread (handler, handleMessage, handleUI), and
 * shows the passcode lock when the app comes back from the background.
 */
public class BaseActivity extends AppCompatActivity implements Interceptor2, ServiceCallback, SyncCallback,
        com.ms.engage.network.Listener, ItemCallback, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "BaseActivity";

    /** The screen in front. The other names are the same reference, kept for their callers. */
    public static SoftReference<BaseActivity> activityReference, activityRef, instanceRef, currentActivityRef, contextReference, currentActivity;
    /** True when the app shows the bottom navigation bar instead of the side drawer. */
    public static boolean isBottomNavigation;
    /** Class and menu name of the last top-level (menu) screen, for the selected bottom item. */
    public static Class<?> parentClass;
    public static String parentName;
    /** An item or action kept while the user signs in again; cleared with the cache. */
    public static Object pendingItem;
    public static String pendingAction;

    /**
     * Set before starting another screen of the app, so that leaving this one does not count as
     * the app going to the background (which would ask for the passcode on return).
     */
    public boolean isExternalLaunch;
    /** Set by panels and web views that start another screen or app, or before finishing; they count as isExternalLaunch. */
    public boolean childActivityStarted, launchedExternalActivity, finishRequested, exitRequested;
    /**
     * Set by a hosting screen (the team page) on its tab screen when the host starts another
     * screen; the tab's stop then does not count as the app going to the background either.
     */
    public boolean isParentLaunch;
    /** Set on a screen that opens the next one without clearing the screens below it (no CLEAR_TOP). */
    public boolean keepTask;
    /** Set when the user goes back to the previous screen of the app (a header's back button); counts as isExternalLaunch. */
    public boolean mIsBackNavigate;
    /** Set when the next screen was started with its own transition. */
    public boolean noTransition;
    public boolean isActivityPerformed;
    protected boolean isPaused;
    public ProgressDialog progressDialog;
    public MenuDrawer drawer;
    public RecyclerView.Adapter bottomNavAdapter;
    /** The inline video list of the screen, reset when the played media changes. */
    public com.ms.engage.widget.exoplyer2.VideoPlayerView playerView;
    /** The screen's header bar (title and action buttons). */
    public com.ms.engage.widget.HeaderBarManager headerBar;
    /** The side drawer's menu list. */
    public SlideMenuAdapter menuAdapter;

    /** Runs handleMessage on the UI thread for messages posted from any thread. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    /** Row holder of the section headers in sectioned lists. */
    public class HeaderViewHolder {
        public TextView titleView;
        public Integer count;
    }

    public static SoftReference<BaseActivity> getActivityReference() {
        return activityReference;
    }

    public static SoftReference<BaseActivity> getCurrentActivity() {
        return activityReference;
    }

    /** Makes the given screen the one that receives responses and callbacks. */
    public void intercept(BaseActivity activity) {
        activityReference = activityRef = instanceRef = currentActivityRef = contextReference = currentActivity = EngageApp.currentActivity = new SoftReference<>(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intercept(this);
        // The host, user and session statics come from the stored sign-in.
        Engage.loadSession(getApplicationContext());
        // The push service loads the credentials and the local database; once it reports back,
        // onServiceStartCompleted and onBackgroundDBProcessCompleted run.
        if (!PushService.running) {
            PushService.setSyncCallback(this);
            startService(new Intent(getApplicationContext(), PushService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        intercept(this);
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        String passcode = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE).getString("passcode_lock_string", "");
        // Back from the background with a passcode set: the lock screen comes first.
        if (!passcode.isEmpty() && prefs.getBoolean("isMinimized", false) && !prefs.getBoolean("isPasscodeScreenShown", false)
                && !prefs.getBoolean("last_logged_in", true)) {
            prefs.edit().putBoolean("isPasscodeScreenShown", true).commit();
            startActivity(new Intent(this, PasscodeScreen.class));
        }
        prefs.edit().putBoolean("isMinimized", false).commit();
        resetState();
    }

    /**
     * Clears the flags that tell a leave from a trip to the background (run on every resume);
     * screens with flags of their own override it and call super.
     */
    public void resetState() {
        isExternalLaunch = childActivityStarted = launchedExternalActivity = finishRequested = exitRequested = isParentLaunch = mIsBackNavigate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /** The app's screens started and not yet stopped. */
    private static final java.util.Set<BaseActivity> startedScreens = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<BaseActivity, Boolean>());

    @Override
    protected void onStart() {
        super.onStart();
        startedScreens.add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedScreens.remove(this);
        // another screen of the app started in front of this one: the app is still in the foreground
        boolean otherShown = false;
        for (BaseActivity screen : startedScreens)
            otherShown |= screen.getApplication() == getApplication() && !screen.isFinishing();
        // Leaving without starting another screen of the app means the app went to the background.
        if (!otherShown && !isExternalLaunch && !childActivityStarted && !launchedExternalActivity && !finishRequested && !exitRequested
                && !isParentLaunch && !mIsBackNavigate && !isChangingConfigurations() && !isFinishing()) {
            getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit()
                    .putBoolean("isMinimized", true).putBoolean("isPasscodeScreenShown", false).commit();
        }
    }

    @Override
    public void onBackPressed() {
        isExternalLaunch = true;
        super.onBackPressed();
    }

    public boolean isPaused() {
        return isPaused;
    }

    /** Whether the app went to the background (recorded in onStop when no screen of the app was started). */
    public boolean isMinimized() {
        return getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getBoolean("isMinimized", false);
    }

    /**
     * Whether the menu stays on screen (the bottom navigation bar) rather than sliding in from the
     * side; the Home key leaves the app only when it does not.
     */
    public boolean isPersistentMenu() {
        return isBottomNavigation;
    }

    /**
     * Leaves the app from a top-level screen: the session stays signed in (last_logged_in false),
     * the periodic refresh stops, and the next launch reloads the caches.
     */
    public void exitApp2() {
        getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit()
                .putBoolean("last_logged_in", false).commit();
        isExternalLaunch = true;
        cancelAutoRefresh();
        EngageCache.appExited = true;
        EngageCache.reloadOnLaunch = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * An action finished elsewhere in the app (its request type as id), e.g. a status or team
     * change: screens showing its data override this; the base redraws the menu counts.
     */
    public void onAction(int id) {
        Log.d(TAG, "onAction() " + id + " " + getClass().getSimpleName());
        onRequestStatus(id);
        onMessageCode(id);
        refreshMenuData();
    }

    /** onAction's code as a request's status; screens that wait on one override this. */
    public void onRequestStatus(int status) {
        Log.d(TAG, "onRequestStatus() " + status);
    }

    /** onAction's code as a server message code; screens that show one override this. */
    public void onMessageCode(int messageCode) {
        Log.d(TAG, "onMessageCode() " + messageCode);
    }

    /** A server error code (e.g. 8, 403, a task code) reached the screen; screens that show one override this. */
    public void onServerError(int errorCode) {
        Log.d(TAG, "onServerError() " + errorCode);
    }

    /** Data the screen shows was updated elsewhere (its code); screens that show it override this. */
    public void notifyUpdate(int callback) {
        Log.d(TAG, "notifyUpdate() " + callback);
    }

    /**
     * A result or action code another screen or a header filter sent back (ItemClickCallback's
     * last name); screens that act on one override this and call super first.
     */
    public void onCustomResult(int action) {
        Log.d(TAG, "onCustomResult() " + action);
    }

    /**
     * The app settings changed (code 135, e.g. the modules or the landing page): the drawer and
     * bottom bar entries are read again; landing tells that this screen is now the landing page,
     * which then becomes the selected top-level screen.
     */
    public void showUpgradeDialog(boolean landing) {
        if (landing) {
            parentClass = getClass();
            parentName = null;
        }
        loadMenuEntries();
        invalidateOptionsMenu();
    }

    /**
     * Checks the Okta single sign-on session of a user who signed in through Okta (OKTA_URL
     * set): once its session token is gone (SessionToken cleared, e.g. by the server) and the
     * screen is still open, the user is asked to sign in again. code is the request that found it
     * (0: the screen's own check as it opens or closes).
     */
    public void handleOktaSessionLogin(SharedPreferences prefs, int code) {
        if (prefs == null || prefs.getString("OKTA_URL", "").isEmpty() || !prefs.getString("SessionToken", "").isEmpty()
                || isFinishing() || isPaused) return;
        Log.d(TAG, "handleOktaSessionLogin() session ended " + code);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(com.ms.engage.StringResourceIds.str_okta_relogin_dialog_title)
                .setCancelable(false)
                .setPositiveButton(com.ms.engage.StringResourceIds.ok, (dialog, which) -> forceLogout())
                .show();
    }

    /** A task changed elsewhere (its action id); task screens override this. */
    public void notifyTaskChange(int actionId) {
        Log.d(TAG, "notifyTaskChange() " + actionId);
    }

    /**
     * Sets the screen up again (e.g. once the caches are reloaded): it becomes the screen in front
     * and is registered for pushes again; screens reload their own lists after super.
     */
    public void reinitialize() {
        intercept(this);
        if (this instanceof MapResultCallback) setMessageListener((MapResultCallback) this);
    }

    /** The screen told when the conversation list changes (HomeScreen calls requestRefresh on it). */
    public void setViewCallback(ViewCallback callback) {
        EngageCache.conversationListener = callback;
    }

    /** Acts on the intent the screen was started with: a tapped notification is routed. */
    public void processIntent(Intent intent) {
        handleNotificationIntent(intent);
    }

    /**
     * Helper of the screen hosting this one (a tab screen inside another screen), or of this
     * screen: refresh() redraws its header and menu.
     */
    public ActivityHelper getActivityHelper() {
        return new ActivityHelper(getParent() instanceof BaseActivity ? (BaseActivity) getParent() : this);
    }

    /** See getActivityHelper. */
    public static class ActivityHelper {
        private final BaseActivity host;

        ActivityHelper(BaseActivity host) {
            this.host = host;
        }

        /** Redraws the host's options menu (header) and its drawer and bottom bar counts. */
        public void refresh() {
            host.invalidateOptionsMenu();
            host.refreshMenuData();
        }
    }

    /** isExternalLaunch as the Kotlin property externalLaunch. */
    public boolean getExternalLaunch() {
        return isExternalLaunch;
    }

    public void setExternalLaunch(boolean externalLaunch) {
        isExternalLaunch = externalLaunch;
    }

    /** PushService has started: the screen setup that needs it runs, then the database wait. */
    @Override
    public void onServiceStarted() {
        handler.post(this::onServiceStartCompleted);
        loadCacheData();
    }

    @Override
    public void onServiceStopped() {
        Log.d(TAG, "onServiceStopped()");
    }

    @Override
    public void onSyncComplete() {
        onServiceStarted();
    }

    /** Runs on the UI thread once PushService is running. */
    public void onServiceStartCompleted() {
        Log.d(TAG, "onServiceStartCompleted() " + getClass().getSimpleName());
        intercept(this);
    }

    /** Runs on the UI thread once the local database is loaded into the caches. */
    public void onBackgroundDBProcessCompleted() {
        Log.d(TAG, "onBackgroundDBProcessCompleted() " + getClass().getSimpleName());
    }

    /** Waits on a worker thread until PushService has loaded the database, then reports it. */
    protected void loadCacheData() {
        new Thread(() -> {
            PushService service = PushService.getInstance();
            try {
                if (service != null && service.dbThread != null) service.dbThread.join();
            } catch (InterruptedException ignored) {
            }
            handler.post(() -> {
                loadMenuEntries();
                onBackgroundDBProcessCompleted();
            });
        }).start();
    }

    /** The service is already running and the caches are filled: continue at once. */
    protected void restoreAndRefresh(SharedPreferences prefs) {
        Log.d(TAG, "restoreAndRefresh() last_logged_in " + prefs.getBoolean("last_logged_in", true));
        // Continuing here, so a start report still pending from PushService must not run it twice.
        PushService.clearSyncCallback();
        onServiceStartCompleted();
        handler.post(this::onBackgroundDBProcessCompleted);
    }

    /** The listener for the responses of the requests this screen sends. */
    protected app.network.Listener getNetworkCallback() {
        return EngageCache.requestHandler;
    }

    /** Registers the screen for the chat and push messages PushService receives. */
    public void setMessageListener(MapResultCallback listener) {
        if (PushService.getInstance() != null) PushService.getInstance().setMessageListener(listener);
    }

    public void clearMessageListener() {
        if (PushService.getInstance() != null && this instanceof MapResultCallback)
            PushService.getInstance().removeMessageListener((MapResultCallback) this);
    }

    /**
     * Signs in again with the stored session after PushService restarted (the user did not sign
     * out): the session statics are reloaded and the push connection subscribed. Its callers stop
     * the push connection just before (stopPushListener closes it on a thread of its own): the new
     * one is opened once the old one has closed, as subPush opens one only when none is left.
     */
    protected void login2() {
        Engage.loadSession(getApplicationContext());
        new Thread(() -> {
            try {
                for (int wait = 0; wait < 50 && com.ms.engage.communication.PushListener.getInstance() != null; wait++)
                    Thread.sleep(100);
            } catch (InterruptedException stopped) {
                return;
            }
            if (PushService.getInstance() != null) PushService.getInstance().subPush(this);
        }).start();
        loadCacheData();
    }

    /** The network came back (PushService tells the screen in front). */
    public void onDone() {
        onNetworkConnected();
    }

    /** The network went away. */
    public void onCancel2() {
        onNetworkDisconnected();
    }

    public void onNetworkConnected() {
        handler.post(this::onNetworkRestored);
    }

    public void onNetworkDisconnected() {
        Log.d(TAG, "onNetworkDisconnected() " + getClass().getSimpleName());
    }

    /** Screens that show server data reload it here once the network is back. */
    protected void onNetworkRestored() {
        Log.d(TAG, "onNetworkRestored() " + getClass().getSimpleName());
    }

    /** Drops what this screen registered for the session: the service callback and pending messages. */
    protected void clearSessionState() {
        PushService.clearSyncCallback();
        handler.removeCallbacksAndMessages(null);
    }

    /** Starts the periodic refresh of the app data while the user is signed in. */
    protected void startAutoRefresh() {
        EngageCache.scheduleSync(getApplicationContext());
    }

    /** Stops the periodic refresh (leaving the app from a top-level screen). */
    protected void cancelAutoRefresh() {
        EngageCache.cancelSync(getApplicationContext());
    }

    /**
     * Receives every response of the requests this screen sent. Subclasses call this first; a
     * server message about the device (disabled or wiped) is acted on here.
     */
    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = request.response;
        if (response != null && response.isError && !response.fromCache) {
            if ("DEVICE_DISABLED".equals(response.body)) {
                handler.post(this::showDeviceDisabled);
            } else if ("WIPEOUT_DEVICE".equals(response.body)) {
                handler.post(this::wipeDevice);
            }
        }
        // The configuration (135): the settings and modules are stored, the screen in front redraws its menu.
        if (request.requestType == 135 && response != null && !response.isError && response.responseMap.get("data") instanceof HashMap) {
            EngageUtils.handleSettingsResponse(getApplicationContext(), (HashMap) response.responseMap.get("data"), this, request.tag);
            BaseActivity front = activityRef != null ? activityRef.get() : null;
            if (front != null) front.handler.post(() -> front.showUpgradeDialog(false));
        }
        return response;
    }

    /** Handler messages: subclasses handle their own and pass the rest here. */
    public void handleMessage(Message msg) {
        // a message for the user (what -1: its text) is shown here, as the screens' handleUI leave it
        if (msg.what == -1 && msg.obj instanceof String && !((String) msg.obj).trim().isEmpty()) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        handleUI(msg);
    }

    /**
     * Messages no screen handled: a failed request (what 1, arg2 4) shows its error text.
     */
    public void handleUI(Message msg) {
        if (msg.what == 1 && msg.arg2 == 4 && msg.obj instanceof String && !((String) msg.obj).trim().isEmpty()) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sets the screen's layout, inside the side drawer (or above the bottom bar) of the modules. */
    protected void setContentLayout(int layoutId) {
        setupMenuDrawer(layoutId);
    }

    /**
     * Sets the layout of a top-level screen, one that the menu opens: the side drawer (drawer,
     * menuAdapter; the signed-in user's row first) slides over it from the left. With bottom
     * navigation the layout sits above a bar of the top-level modules (bottomNavAdapter), and the
     * drawer opens only from the screen's menu button. The modules are the app's entries in
     * ScreenRegistry (the apps table), reloaded once the database is loaded.
     */
    protected void setupMenuDrawer(int layoutId) {
        parentClass = getClass();
        parentName = getIntent() != null ? getIntent().getStringExtra("parentName") : null;
        drawer = MenuDrawer.attach(this);
        drawer.setMenuView(com.ms.engage.R.layout.menu_drawer_list);
        ((ListView) drawer.getMenuView().findViewById(com.ms.engage.ViewIds.menu_list_view))
                .setOnItemClickListener(new DrawerItemClickListener(this, drawer));
        if (isBottomNavigation) {
            drawer.setContentView(com.ms.engage.R.layout.bottom_navigation_frame);
            getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(com.ms.engage.ViewIds.main_content), true);
            RecyclerView bar = findViewById(com.ms.engage.ViewIds.bottomNavigation_layout);
            bar.setLayoutManager(new GridLayoutManager(this, 1));
            bottomNavAdapter = new BottomSubMenuAdapter(bottomNavEntries, this, bottomNavClickListener);
            bar.setAdapter(bottomNavAdapter);
            drawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        } else {
            drawer.setContentView(layoutId);
        }
        loadMenuEntries();
    }

    /** The modules of the bottom bar: the first five top-level entries. */
    protected final ArrayList<Volume> bottomNavEntries = new ArrayList<>();

    /** A bottom bar item was tapped (its Volume is the row's tag): its module opens. */
    protected final View.OnClickListener bottomNavClickListener = view -> {
        if (!(view.getTag() instanceof Volume)) return;
        Volume entry = (Volume) view.getTag();
        if (entry.screenClass() == getClass()) return;
        parentName = entry.alias != null ? entry.alias : entry.title;
        isExternalLaunch = true;
        EngageUtils.openTarget(entry, this);
    };

    /** Fills the drawer rows and the bottom bar from the top-level entries of ScreenRegistry. */
    protected void loadMenuEntries() {
        if (drawer == null && bottomNavAdapter == null) return;
        ArrayList<Volume> topLevel = new ArrayList<>();
        for (Volume entry : ScreenRegistry.getAllItems())
            if (entry != null && "-1".equals(entry.rootId)) topLevel.add(entry);
        if (bottomNavAdapter != null) {
            bottomNavEntries.clear();
            bottomNavEntries.addAll(topLevel.subList(0, Math.min(5, topLevel.size())));
            RecyclerView bar = findViewById(com.ms.engage.ViewIds.bottomNavigation_layout);
            if (bar != null && bar.getLayoutManager() instanceof GridLayoutManager)
                ((GridLayoutManager) bar.getLayoutManager()).setSpanCount(Math.max(1, bottomNavEntries.size()));
            bottomNavAdapter.notifyDataSetChanged();
        }
        if (drawer != null && drawer.getMenuView() != null) {
            // Row 0 is the signed-in user's row: it opens the user's own profile, or on a 13.02
            // server the user's menu (status, profile, photo) where the screen is a HomeScreen.
            Volume profile = new Volume(Engage.myName != null ? Engage.myName : "");
            profile.activityClass = SelfProfileView.class;
            profile.extras = new Bundle();
            profile.extras.putString("felixId", Engage.felixId);
            topLevel.add(0, profile);
            menuAdapter = new SlideMenuAdapter(this, topLevel, drawer);
            ((ListView) drawer.getMenuView().findViewById(com.ms.engage.ViewIds.menu_list_view)).setAdapter(menuAdapter);
        }
    }

    /** Opens the sign-in screen with the given intent flags. */
    protected void startLoginActivity(int flag) {
        Intent intent = new Intent(this, LoginView.class);
        intent.setFlags(flag);
        startActivity(intent);
    }

    /** The session ended: the sign-in screen opens in place of this one. */
    protected void showLoginScreen2() {
        isExternalLaunch = true;
        startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    /** Tells the user there is no network (or the given message). */
    public void showNoNetwork(String message) {
        Toast.makeText(this, message == null || message.isEmpty() ? getString(com.ms.engage.StringResourceIds.network_error) : message, Toast.LENGTH_SHORT).show();
    }

    /** Opens a notification the user tapped; screens that route notifications override it. */
    public void handleNotificationIntent(Intent intent) {
        Log.d(TAG, "handleNotificationIntent() " + intent);
    }

    @Override
    public void onClick(View view) {
        // a compose option picked on a list without a handler of its own
        if (view.getId() == com.ms.engage.R.id.compose_title || view.getId() == com.ms.engage.R.id.compose_image)
            EngageUtils.openComposeOption(this, (String) view.getTag());
        if (drawer != null) drawer.closeMenu();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /** PushService delivers the chat messages that arrive while this screen is in front. */
    @Override
    public void onItem(ChatMessage item) {
        onChatMessage(item);
    }

    /** A chat message arrived while this screen is in front: the unread counts are refreshed. */
    public void onChatMessage(ChatMessage chatMessage) {
        refreshDrawerAdapter();
    }

    /** Removes the system notification of the message's conversation (its id is the conversation id). */
    protected void cancelNotification(ChatMessage message) {
        if (message == null || message.conversation == null) return;
        try {
            android.support.v4.app.NotificationManagerCompat.from(this).cancel(Integer.parseInt(message.conversation.key));
        } catch (NumberFormatException e) {
            Log.d(TAG, "cancelNotification() " + message.conversation.key);
        }
    }

    /**
     * A member left a conversation (a chat message of subtype 5 or 12): its notification goes and
     * the unread counts are redrawn; the chat list overrides this to drop the conversation.
     */
    protected void handleLeaveConversation(ChatMessage chatMessage) {
        cancelNotification(chatMessage);
        refreshDrawerAdapter();
    }

    public void refreshDrawerAdapter() {
        if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
        refreshBottomAdapter();
    }

    public void refreshBottomAdapter() {
        if (bottomNavAdapter != null) bottomNavAdapter.notifyDataSetChanged();
    }

    /** Redraws the drawer and bottom bar on the main thread (the push socket's thread calls this too). */
    public void refreshMenuData() {
        runOnUiThread(this::refreshDrawerAdapter);
    }

    /** Shows the screen's "processing" progress dialog. */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(com.ms.engage.StringResourceIds.processing_str));
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** The push socket state changed: the message is shown to the user. */
    public void sendNetworkMessage(int status, String message) {
        Log.d(TAG, "sendNetworkMessage() " + status + " " + message);
    }

    public void hideSocketNotifMessage() {
        Log.d(TAG, "hideSocketNotifMessage()");
    }

    public void onPushDisconnected() {
        Log.d(TAG, "onPushDisconnected()");
    }

    /** Signs out: the session is cleared and the sign-in screen opens over a new task. */
    public void forceLogout() {
        getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit()
                .putBoolean("last_logged_in", true).putString("session_id", "").commit();
        if (PushService.getInstance() != null) PushService.getInstance().stopPushListener();
        Intent intent = new Intent(this, LoginView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        isExternalLaunch = true;
        startActivity(intent);
        finish();
    }

    public void logoutOnDeviceDisabled2() {
        showDeviceDisabled();
    }

    public void showDeviceDisabled() {
        Toast.makeText(this, getString(com.ms.engage.StringResourceIds.device_disabled_txt), Toast.LENGTH_LONG).show();
        forceLogout();
    }

    /** The server asked to wipe this device: local data goes and the user is signed out. */
    public void wipeDevice() {
        getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
        EngageCache.clear();
        forceLogout();
    }

    public void showExoPlayerBottom() {
        View player = findViewById(com.ms.engage.ViewIds.exoPlayer);
        if (player != null) player.setVisibility(View.VISIBLE);
    }

    public void hideExoPlayerView() {
        View player = findViewById(com.ms.engage.ViewIds.exoPlayer);
        if (player != null) player.setVisibility(View.GONE);
    }
}
