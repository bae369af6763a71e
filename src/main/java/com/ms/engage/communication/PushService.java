/*
 * Runs as a long-lived Android service that owns the push socket (PushListener), the queues and
 * timers that feed it, and the local notifications raised from incoming pushes and chat messages.
 * onCreate publishes the service through the static soft reference `instance` and loads stored
 * credentials. onStartCommand then starts the transaction executor and either reconnects or
 * initialises the processors, and decides from stored preferences whether to refresh data, start
 * the background job or load caches on dbThread. As the response interceptor, intercept
 * post-processes each network response into the shared caches. showNotification, showNotif and
 * notifyChatMessage decide whether and how a push reaches the user. Screens register into single
 * listener slots, so each new registration replaces the previous one.
 */
package com.ms.engage.communication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.ActionCallback;
import com.ms.engage.callback.ProgressCallback;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.ItemUpdateCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ReloadCallback;
import com.ms.engage.callback.ServiceCallback;
import com.ms.engage.callback.SyncCallback;
import com.ms.engage.database.AdvancedDocumentsTable;
import com.ms.engage.database.AttachmentTable2;
import com.ms.engage.database.CompanyNewsTable;
import com.ms.engage.database.ConversationTable;
import com.ms.engage.database.DirectMessageFeedTable;
import com.ms.engage.database.DocumentTable;
import com.ms.engage.database.FeedNotificationTable;
import com.ms.engage.database.FeedTable;
import com.ms.engage.database.IntegrationTable;
import com.ms.engage.database.MentionFeedTable;
import com.ms.engage.database.PrimaryFeedTable;
import com.ms.engage.database.ProjectTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.SavedDocsTable;
import com.ms.engage.database.SecondaryFeedTable;
import com.ms.engage.database.TeamsTable;
import com.ms.engage.database.UsersTable;
import com.ms.engage.database.WatchedFeedTable;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.MessageFetchRequest;
import com.ms.engage.model2.CallbackItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.Listener;
import com.ms.engage.network.PushQueue;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.push.AckTimeoutTask;
import com.ms.engage.push.HeartbeatProcessor;
import com.ms.engage.push.MessageAckPollProcessor;
import com.ms.engage.push.MessageAckProcessor;
import com.ms.engage.push.PushQProcessor;
import com.ms.engage.tasks.RefreshInboxTask;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.DashboardWebView;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.ui.MAComposeScreen;
import com.ms.engage.ui.feed.BaseFeedListActivity;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.CredentialLoader;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NotificationToaster;

import app.chat.Book;
import app.chat.Record;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the Android service, as the network response interceptor (intercept) and as the push
 * item callback (gotPush, fetchMessage), so one object receives socket pushes, HTTP responses and
 * UI registrations alike.
 */
public class PushService extends Service implements ItemUpdateCallback, Interceptor2 {

	/**
	 * Single sync listener. Only the normal start path of onStartCommand calls it, with
	 * onSyncComplete; a RECONNECT start does not. Setting a new one replaces the old one.
	 */
	private static SyncCallback callback;
	/**
	 * setRunning writes this flag together with its three aliases: true at the start of
	 * onStartCommand, false in onDestroy.
	 */
	public static boolean running = false;
	/** The same flag as running, under the names callers read it by. */
	public static boolean isRunning, isServiceStarted, isInitialized;
	/** Set once the thread that loads the caches from the database has been started. */
	public boolean dbThreadEnabled;
	/**
	 * Taken from the start intent's "deviceReboot" extra and copied into preferences under the
	 * same key, which is where dbThread reads it. The end of the normal start path sets both back
	 * to false.
	 */
	public boolean deviceReboot;
	public ServiceCallback cacheListener;
	public MapResultCallback messageListener;
	/**
	 * setGotIMListener always assigns both fields to the same listener. gotImListener is also
	 * captured by the chat render and message fetch items queued from this class.
	 */
	public ItemCallback gotImListener, composeCallback;
	public ActionCallback taskListener;
	public InitCallback feedListener;
	/**
	 * backgroundJobTimer and backgroundJobTask are created together in startBackgroundJob and
	 * nulled together in stopBackgroundJob. Both being null means no job is pending.
	 */
	Timer backgroundJobTimer;
	RefreshInboxTask backgroundJobTask;
	/**
	 * Assigned in initializeProcessors and passed to PushListener.start by the one- and
	 * five-argument startPushListener overloads. It stays null if those run before the processors
	 * are initialised.
	 */
	public PushQProcessor messageProcessor;
	/**
	 * Rebuilt by startTypingTimeoutProcessor together with typingTimer. onDestroy cancels both.
	 */
	public AckTimeoutTask typingTimeoutProcessor;
	private Timer typingTimer;
	/**
	 * Static and created lazily, so at most one checker exists while the field is non-null.
	 * stopMessageStatusChecking stops it and clears the field.
	 */
	public static MessageAckProcessor messageStatusChecker;
	MessageAckPollProcessor messagePollTask;
	/**
	 * Receives onDone when a network change reports a connection and onCancel2 when it reports a
	 * disconnection, and only while the user is logged in.
	 */
	private Listener networkChangeNotifier;
	/**
	 * The last server URL given to a startPushListener overload. reconnectIfNecessary reuses it
	 * for network changes and for the RECONNECT start action.
	 */
	protected static String pushKey;
    /**
     * Set in onCreate. Many methods call instance.get() directly, so they expect onCreate to have
     * run and the soft reference not to have been cleared.
     */
    protected static SoftReference<PushService> instance;
	
	/**
	 * Loads the in-memory caches from the local database. It is never started directly;
	 * startDbThread wraps it in a fresh Thread each time, because a Thread object can be started
	 * only once.
	 */
	public Thread dbThread = new Thread(){

		public void run(){
			
			// Creates the shared lock on first use. The whole load then runs inside it, so two
			// loads started close together do not interleave their cache fills.
			if(EngageCache.initialFeedLock == null) {
				EngageCache.initialFeedLock = new Object();
			}
			synchronized (EngageCache.initialFeedLock) {
			
				Log.w(TAG, "dbThread:run() : BEGIN");
			
				try{
					// Folders are initialised first because the document step below reads folder
					// "0" from this map.
					if(EngageCache.folders.isEmpty()) {
						EngageCache.getInstance().initFolders();
					}
				
				// Credentials are reloaded before any cache is read, since the steps below key on
				// Engage.userId, Engage.userName and the guest flag.
				SharedPreferences loginCred = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
				loadCredentials(loginCred, instance.get());
				
				if(Engage.myProfile == null) {
					Engage.myProfile = ColleagueCache.getInstance().getColleague(Engage.userId);
				}
				
				// Falls back to a bare profile built from the stored id and name when the
				// colleague cache has no entry, so Engage.myProfile is non-null from here on.
				if(Engage.myProfile == null) {
					Engage.myProfile = new UserProfile(Engage.userId, Engage.userName);
				}
				
				Engage.profileRefreshed = false;
				
				// The guest flag is re-derived only while it is false. A stored "my_user_type" of
				// "G" sets it; a missing key reads as "" and leaves it false.
				if(!Engage.isGuestUser) {
					String userType = loginCred.getString("my_user_type", "");
					if(userType.equals("G")) {
						Engage.isGuestUser = true;
					} else {
						Engage.isGuestUser = false;
					}
				}
				
				
				Log.d(TAG, "dbThread:run() : FeedsCache.masterFeedsList " + FeedCache.getItems());
				// When the feed cache already holds items, the thread marks feeds as loaded and
				// returns at once. This skips every database step and also the closing 1500 ms
				// sleep.
				if(FeedCache.getItems().size() > 0){
					Log.d(TAG, "dbThread:run() : Already have data in Cache");
					EngageCache.getInstance();
					EngageCache.setFeedsLoaded(true);
					return;
				}

				// The same key is read as isLoggedOut elsewhere in this class. Tables are loaded
				// below only when it is false and no device reboot is stored.
				boolean lastLoggedIn = loginCred.getBoolean("last_logged_in", true);
				
				SQLiteDatabase db = null;
				
				try {
					boolean deviceRebootTemp = loginCred.getBoolean("deviceReboot", false);
					db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
					String dummyId = "dummy";
					boolean isDummyRecAvailable = FeedTable.hasRecord(db, dummyId);
					db.close();
					
					Log.d(TAG, "dbThread:run():isDummyRecAvailable " + isDummyRecAvailable);
					// When the feed table has no row with id "dummy", the stored login state is
					// reset: "last_logged_in" becomes true, the push listener is stopped, the
					// login state is reset and the feed id map is cleared. Because
					// "last_logged_in" is then true in preferences while lastLoggedIn still holds
					// the value read earlier, only this run can still load tables.
					if(!isDummyRecAvailable){
						SharedPreferences loginPref = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);

						SharedPreferences.Editor editor = loginPref.edit();
						editor.putBoolean("last_logged_in", true);
						editor.commit();

						if(getInstance() != null){
							getInstance().stopPushListener();
						}

						EngageUtils.resetLoginState();

						EngageCache.feedIdMap.clear();
					}
					
					Log.d(TAG, "dbThread:run() : 1---deviceReboot logout " + deviceRebootTemp+" "+ lastLoggedIn);
				
					// Each cache below is loaded only when it is still empty, so data already in
					// memory is never replaced. Each step opens its own database and closes it
					// again.
					if(!deviceRebootTemp && !lastLoggedIn) {
						 Log.d(TAG, "dbThread:run() : 2---deviceReboot logout " + deviceRebootTemp+" "+ lastLoggedIn);
						if(ColleagueCache.getInstance().colleagues.size()==0) {
							db = new PulseDatabaseHelper(instance.get()).getWritableDatabase();
							try {
								// If reading the users table throws, the table is dropped and
								// recreated through createTables. Errors during that recovery are
								// ignored, and the colleague cache keeps whatever the failed load
								// left in it.
								UsersTable.loadToCache(db);
							} catch(Exception e) {
								try {
									db.execSQL("DROP TABLE IF EXISTS users_table");
									new PulseDatabaseHelper(instance.get()).createTables(db);
								} catch(Exception ignored) {

								}
								e.printStackTrace();
							}finally{
								if(db!=null)
									db.close();
							}

						}
						// The feed caches and the feed state are reset first, then every feed
						// table is loaded and refreshed in a fixed order, beginning with
						// FeedTable, all over one writable database.
						if(FeedCache.feedMap.size()==0) {
							FeedCache.getInstance().resetCaches();
							EngageCache.getInstance().resetFeedState();

							db = new PulseDatabaseHelper(instance.get()).getWritableDatabase();
							FeedTable.loadCache(db);
							FeedTable.refreshCache(db, true);

							PrimaryFeedTable.loadFeedTable(db);
							PrimaryFeedTable.refreshCache(db, true);

							SecondaryFeedTable.loadFeedTable(db);
							SecondaryFeedTable.refreshCache(db, true);

							WatchedFeedTable.loadFeedTable(db);
							WatchedFeedTable.refreshCache(db, true);

							MentionFeedTable.loadFeedTable(db);
							MentionFeedTable.refreshCache(db, true);

							DirectMessageFeedTable.loadFeedTable(db);
							DirectMessageFeedTable.refreshCache(db, true);

							FeedNotificationTable.loadToCache(db);
							FeedNotificationTable.refreshCache(db);

							CompanyNewsTable.loadFeedTable(db);
							CompanyNewsTable.refreshCache(db, true);
							db.close();
						}
						
						if(TeamsCache.getInstance().projects.size()==0) {
							
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							Log.d(TAG, "dbThread:run() - ProjectsTable.loadToCache");
             		       ProjectTable.loadToCache(db);
							db.close();
						}
						
						if(EngageCache.attachments.size()==0){
							db = new PulseDatabaseHelper(instance.get()).getWritableDatabase();
	                		AttachmentTable2.loadToCache(db);
	                		AttachmentTable2.refreshCache(db);
	                		db.close();
						}
						
						// Conversations are reloaded when either the one-to-one list or the group
						// list is empty, not only when both are.
						if(ConversationCache.getInstance().conversations.size()==0 || ConversationCache.getInstance().groupConversations.size()==0){
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							ConversationTable.loadToCache(db, getApplicationContext());
							db.close();
						}

						if(EngageCache.integrations.size()==0){
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							IntegrationTable.loadToCache(db);
							db.close();
						}
						
						if(TeamsCache.getInstance().teams.size()==0){
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							TeamsTable.loadToCache(db);
							db.close();
						}

						// The drawer and bottom-bar entries (ScreenRegistry) come from the apps table.
						if(com.ms.engage.model.ScreenRegistry.getAllItems().isEmpty()){
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							com.ms.engage.database.AppsTable.loadToCache(db);
							db.close();
						}
						
						// Reads the documents of folder "0". The cast expects that entry to be a
						// MailFolder.
						if(((MailFolder)EngageCache.folders.get("0")).documents.size()==0){
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							AdvancedDocumentsTable.loadToCache(db);
							db.close();
						}
						
						if(EngageCache.documents.size()==0){
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							DocumentTable.loadToCache(db);
							db.close();
						}
						
						if(EngageCache.savedDocs.size()==0){
							db = new PulseDatabaseHelper(instance.get()).getReadableDatabase();
							SavedDocsTable.loadToCache(db);
							db.close();
						}
						
						// Presence is requested only when the colleague cache is still empty after
						// the loads above, presence is enabled, and the last stored presence was
						// "Online" or "Busy". Any other value, including the default "Offline",
						// sends nothing.
						if(ColleagueCache.getInstance().colleagues.size()==0 && EngageCache.isPresenceEnabled()){
							String presence = loginCred.getString("last_known_presence_status", "Offline");
							if(presence.equals("Online") || presence.equals("Busy")) {
								Log.d("PushService::","Sending colleague presence request-----51");
								ApiRequests.requestColleaguePresence(instance.get(), getRequestListener());
							}
						}
						
						// A stored count of 0, which is also the default, leaves the what's-new
						// state as it was. Any other value sets both the count and the flag.
						int whatsNewCount = loginCred.getInt("whats_new_count", 0);
						
						if(whatsNewCount!=0){
							EngageCache.whatsNewCount = whatsNewCount;
							EngageCache.hasWhatsNew = true;
						}
					}
					
				} catch(Exception e) {
					e.printStackTrace();
				}
				finally
				{
					if(db!=null&&db.isOpen()){
						db.close();
					}
				}
				
				// The 1500 ms pause happens while initialFeedLock is still held, so another thread
				// waiting on that lock waits at least this long after a load.
				Thread.sleep(1500);
			} catch(InterruptedException ignored)
				{}
			Log.w(TAG, "dbThread:run() : END");
		}
		}
	};
	
	public PushService(){
		// created but never started
		Thread clearCacheThread = new Thread(){

	    	@Override
			public void run() {
				ApiRequests.clearCache(instance.get(), getApplicationContext());
			}
	    };
	}	
	
	/**
	 * Returns null before onCreate has run or after the garbage collector has cleared the soft
	 * reference under memory pressure.
	 */
	public static PushService getInstance() {
		if(instance!=null)
			return instance.get();
		return null;
	}
	
	public static void clearSyncCallback() {
		callback = null;
	}
	
	public static void setSyncCallback(SyncCallback listener){
		callback = listener;
	}
	
	/**
	 * Keeps all four public flags equal, so readers of any of them see the same state.
	 */
	public static void setRunning(boolean value) {
		running = isRunning = isServiceStarted = isInitialized = value;
	}
	
	/**
	 * onCreate replaces this value with the tag returned by EngageUtils.getLogTag. Logs written
	 * before that use "PS".
	 */
	private static String TAG = "PS";
	
	/**
	 * When the connection state equals 6, the HTTP fallback flag is cleared and the whole
	 * connection is restarted. Otherwise only startPushListener runs, which does nothing without a
	 * network. In both cases the stored presence (default "Online") is saved again through
	 * savePresence.
	 */
	private void reconnectIfNecessary(String serverUrl) {
		Log.d(TAG, "reconnectIfNecessary");
		if(EngageApp.getConnectionState() == 6) {
			EngageCache.isHTTPFallback = false;
			EngageUtils.restartConnection();
		} else {
			startPushListener(serverUrl);
		}
		SharedPreferences loginCred = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = loginCred.edit();
		EngageCache.getInstance().savePresence(editor, loginCred.getString("last_known_presence_status", "Online"));
		editor.commit();
	}
	
	/**
	 * Preferences are initialised before credentials are loaded from them. The bottom-navigation
	 * flag is also refreshed from resources. This runs from onCreate and again from dbThread.
	 */
	protected void loadCredentials(SharedPreferences loginCred, Context context) {
		Log.d(TAG, "loadCredentials() BEGIN ");
		EngageUtils.initPreferences(context);
		EngageUtils.loadCredentials(loginCred, context);
		BaseActivity.isBottomNavigation = getResources().getBoolean(BoolRes.isBottomNavigation);
		Log.d(TAG, "loadCredentials() END ");
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate() BEGIN ");
		super.onCreate();
		// The instance must be set first, because getLogTag and loadCredentials receive
		// instance.get().
		instance = new SoftReference<>(this);
		TAG = EngageUtils.getLogTag(instance.get(), "PushService", "PS");
		SharedPreferences loginCred = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		loadCredentials(loginCred, instance.get());
		Log.d(TAG, "onCreate() END ");
	}

	/**
	 * Clears the running flags, shuts down the transaction queue manager, and cancels the typing
	 * timeout task and its timer.
	 */
	@Override
	public void onDestroy() {
		Log.w(TAG, "onDestroy:BEGIN");
		super.onDestroy();
		setRunning(false);
		TransactionQManager.getInstance().shutdown();
		if(typingTimeoutProcessor != null) {
			typingTimeoutProcessor.cancel();
		}
		if(typingTimer != null) {
			typingTimer.cancel();
		}
		
		Log.w(TAG, "onDestroy:END:running:" + running);
	}

	/**
	 * Protected so a subclass can supply the cleanup. Here the method only logs. It runs after
	 * each network-loss teardown in onNetworkStateChanged.
	 */
	protected void cleanUpCacheIfRequired() {
		Log.d(TAG, "cleanUpCacheIfRequired() ");
	}

	/**
	 * Protected hook for presence responses (request type 51) routed from intercept. Here it does
	 * nothing.
	 */
	protected void handleColleaguePresenceResponse(Request2 transaction) {
	}

	/**
	 * The notifier is simply cleared. Later network changes then skip the onDone and onCancel2
	 * calls.
	 */
	public void unregisterNetworkChangeNotifier() {
		networkChangeNotifier = null;
		Log.d(TAG, "unregisterNetworkChangeNotifier() :: " + networkChangeNotifier);
	}

	@Override
	public Response2 intercept(Request2 transaction) {

		Log.d(TAG, " cacheModified transaction " + transaction);
		
		Response2 response = transaction.response;
		HashMap<String,Object> requestData = response.responseMap;
		// The request-type codes below select the handling.
		int requestType = transaction.requestType;
		// A missing "CO" key becomes the text "null" after the concatenation, which matches
		// neither device code.
		String crashCode = transaction.response.responseMap.get("CO") + "";
		if(response.isError) {
			if(response.body.equals("DEVICE_DISABLED")) {
				// A missing current activity surfaces as an exception here; it is printed and
				// ignored, like in the two branches below.
				try {
					BaseActivity.activityRef.get().showDeviceDisabled();
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			} else if(response.body.equals("WIPEOUT_DEVICE")) {
				try {
					BaseActivity.activityRef.get().wipeDevice();
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			} else if(crashCode.equals("DEVICE_DISABLED") || crashCode.equals("WIPEOUT_DEVICE")) {
				try {
					BaseActivity.activityRef.get().forceLogout();
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
			
			// Runs for request types 1 and 251 whenever the response is an error, whichever device
			// branch above matched. A non-blank body is shown as a long toast, and then the login
			// failure is handled and the user is logged out.
			if(requestType==1 || requestType==251) {
				final String errorText = response.body;
				if (errorText != null && errorText.trim().length() > 0) {
					// new Handler() binds to the looper of the thread running intercept, and the
					// toast is posted to run there.
					new Handler().post(new Runnable() {
						public void run() {
							EngageUtils.showToast(instance.get(), errorText, Toast.LENGTH_LONG);
						}
					});
				}
				EngageUtils.handleLoginFailure(instance.get(), getRequestListener(), "");
				forceLogout();
			}
		}
		if (requestData != null && requestData.size() > 0) {

			// A response carrying data.Service_Down enters this branch and skips every
			// request-type branch of the chain. Only the value "15" acts: it sends message what 2
			// with both arguments set to 15 to the current activity's handler.
			if(requestData.get("data") != null && ((HashMap<String,Object>)requestData.get("data")).containsKey("Service_Down")){
				if(((String)((HashMap<String,Object>)requestData.get("data")).get("Service_Down")).equals("15")){
					if(BaseActivity.activityRef!=null && BaseActivity.activityRef.get()!=null){
						Message message = BaseActivity.activityRef.get().handler.obtainMessage(2,15,15);
						BaseActivity.activityRef.get().handler.sendMessage(message);
					}
				}
			}else if (requestType == 14 || requestType == 24) {
				SharedPreferences loginPref = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
				boolean isLoggedOut = loginPref.getBoolean("last_logged_in", true);
				// Of the values read here, only the request type itself is passed on, to
				// EngageCache.setClearCount.
				EngageCache.setClearCount(requestType);
			} else if(requestType == 31 || requestType == 142) {
				// nothing to do for these request types
			} else if(transaction.requestType == 107){
				HashMap<String,Object> taskData = (HashMap<String,Object>)transaction.response.responseMap.get("data");

                // The task listener is told only when data contains a non-null "task" entry and a
                // listener is registered.
                if(taskData != null && taskData.containsKey("task") && taskData.get("task") != null && taskListener != null){
                    taskListener.onTaskUpdated();
                }
                
			} else if (requestType == 51) {
				handleColleaguePresenceResponse(transaction);
			} else if (requestType == 111) {
				Log.d(TAG, " cacheModified  _instance.get() " + String.valueOf(instance.get()));
				handleColleagueOfficeCardResponse(transaction);
			}else if (requestType==121 && (HashMap<String,Object>)transaction.response.responseMap.get("data")!=null){
				if(feedListener!=null) {
					feedListener.onFeedsUpdated();
				}
				if(EngageCache.conversationObserver != null){
					HashMap<String,Object> requestMap = (HashMap<String,Object>)transaction.tag;
					if(requestMap.containsKey("conv")){
						Record conversation = (Book)requestMap.get("conv");
						if(conversation!=null){
							EngageCache.conversationObserver.refreshConversation(conversation.id);
						}
					}
				}
			}
		}
		
		// A created conversation (261, 335) reaches the screens as a Book in the request's tag.
		if ((requestType == 261 || requestType == 335) && !response.isError && requestData != null
				&& requestData.get("data") instanceof HashMap) {
			// Accepts both response shapes: data holding the conversation itself, or
			// data.conversation holding it. In both cases conv ends up as the conversation map.
			HashMap<String,Object> conv = (HashMap<String,Object>) requestData.get("data");
			if (conv.get("conversation") instanceof HashMap)
				conv = (HashMap<String,Object>) conv.get("conversation");
			String name = conv.get("name") != null ? String.valueOf(conv.get("name")) : "";
			// a group chat is a team-like album of the locked kind (the chat list offers its mute)
			if (conv.get("id") != null && Boolean.TRUE.equals(conv.get("is_group"))) {
				com.ms.engage.model.MediaAlbum group = new com.ms.engage.model.MediaAlbum(String.valueOf(conv.get("id")), name);
				group.locked = group.isGroup = true;
				// the others among its members, whom an acknowledgement row counts against (as a listed chat's)
				group.progress = conv.get("member_count") instanceof Number ? ((Number) conv.get("member_count")).intValue() - 1 : 0;
				// Both tag and requestObject are replaced, so later consumers of this transaction
				// see the album or Book. When the conversation has no id, neither is replaced.
				transaction.tag = transaction.requestObject = group;
			} else if (conv.get("id") != null)
				transaction.tag = transaction.requestObject = new Book(String.valueOf(conv.get("id")), name, 0);
			// the conversation's picture, which the edit screen reads as its tag (as the conversation list's answer gives it)
			if (transaction.tag instanceof Book)
				((Book) transaction.tag).tag = ((Book) transaction.tag).imageUrl = (String) conv.get("image_url");
		}

		// The colleagues and teams one may chat with or share to (256), and the colleagues of the
		// directory (14), fill the lists the pickers show.
		if ((requestType == 256 || requestType == 14) && !response.isError && requestData != null && requestData.get("data") instanceof HashMap) {
			HashMap<String,Object> data = (HashMap<String,Object>) requestData.get("data");
			// The list key depends on the type: "users" for 14 and "colleagues" for 256. An absent
			// or non-list value skips the colleague loop.
			Object users = data.get(requestType == 14 ? "users" : "colleagues");
			if (users instanceof ArrayList)
				for (Object user : (ArrayList<Object>) users) {
					String id = String.valueOf(((HashMap<String,Object>) user).get("id"));
					// An already-cached profile is reused so the merge updates it in place;
					// otherwise a new profile with an empty name is merged. Each merged colleague
					// is also added to the selected-colleague list.
					UserProfile model = ColleagueCache.getColleague(id) != null ? ColleagueCache.getColleague(id) : new UserProfile(id, "");
					ColleagueCache.addColleague(ColleagueCache.mergeColleagueModel((HashMap) user, "", model, this));
					ColleagueCache.addSelectedColleague(ColleagueCache.getColleague(id));
				}
			if (requestType == 256)
				TeamsCache.visibleTeams = TeamsCache.teams = new app.collect.ItemList();
			if (data.get("teams") instanceof ArrayList)
				for (Object team : (ArrayList<Object>) data.get("teams")) {
					com.ms.engage.model.MediaAlbum album = new com.ms.engage.model.MediaAlbum((HashMap<String,Object>) team);
					// who may write in the team's chat (B everyone, G its admins): the team's summary, as the conversation table keeps it (im_permission)
					if (((HashMap<String,Object>) team).get("im_permission") != null)
						album.summary = String.valueOf(((HashMap<String,Object>) team).get("im_permission"));
					// the picker lists the team cache's own team (addTeam merges the answer into it), the object a team's chat is kept as, named as the cache holds it
					TeamsCache.addTeam(album, null);
					// The album is fetched again by key so the visible list holds the cache's
					// object, and its name is set from that object's label.
					album = TeamsCache.getTeam(album.key);
					album.name = album.label;
					TeamsCache.visibleTeams.add(album);
				}
		}

		// A conversation's members (268) become its members (sections), which Add member and the acknowledgement report read;
		// the others among them (progress) are who an acknowledgement row counts against.
		if (requestType == 268 && !response.isError && transaction.tag instanceof app.chat.Book && requestData != null
				&& requestData.get("data") instanceof HashMap && ((HashMap<String,Object>) requestData.get("data")).get("members") instanceof ArrayList) {
			app.chat.Book book = (app.chat.Book) transaction.tag;
			// Members are rebuilt from scratch on each response. For example, 3 members give
			// progress 2, and an empty list gives -1.
			book.sections.clear();
			for (Object member : (ArrayList<Object>) ((HashMap<String,Object>) requestData.get("data")).get("members")) {
				String id = String.valueOf(((HashMap<String,Object>) member).get("id"));
				UserProfile model = ColleagueCache.getColleague(id) != null ? ColleagueCache.getColleague(id) : new UserProfile(id, "");
				book.addParticipant(new app.chat.Section(id, ColleagueCache.mergeColleagueModel((HashMap) member, "", model, this), 0, 0, "", (byte) 0, false, (byte) 0));
			}
			book.progress = book.sections.size() - 1;
		}

		// A directory search by name (290) gives the colleagues that the mention lists offer (allColleagues).
		if (requestType == 290 && !response.isError && requestData != null && requestData.get("data") instanceof HashMap
				&& ((HashMap<String,Object>) requestData.get("data")).get("users") instanceof ArrayList) {
			// The list is cleared on each response, so it holds only the latest search's users.
			ColleagueCache.allColleagues.clear();
			for (Object user : (ArrayList<Object>) ((HashMap<String,Object>) requestData.get("data")).get("users")) {
				String id = String.valueOf(((HashMap<String,Object>) user).get("id"));
				UserProfile model = ColleagueCache.getColleague(id) != null ? ColleagueCache.getColleague(id) : new UserProfile(id, "");
				ColleagueCache.allColleagues.add(ColleagueCache.mergeColleagueModel((HashMap) user, "", model, this));
			}
		}

		// Who a document is shared with (378) fills the access list its share screen shows.
		if (requestType == 378 && !response.isError && requestData != null && requestData.get("data") instanceof HashMap
				&& ((HashMap<String,Object>) requestData.get("data")).get("shares") instanceof ArrayList) {
			// A new map replaces the old one on each response. The name falls back to the user id
			// when the colleague is unknown or has no display name. A missing role becomes the
			// text "null".
			EngageCache.accessMembers = new HashMap<>();
			for (Object share : (ArrayList<Object>) ((HashMap<String,Object>) requestData.get("data")).get("shares")) {
				String id = String.valueOf(((HashMap<String,Object>) share).get("user_id"));
				UserProfile user = ColleagueCache.getColleague(id);
				com.ms.engage.model2.AccessMember member = new com.ms.engage.model2.AccessMember();
				member.name = user != null && user.displayName != null ? user.displayName : id;
				member.role = String.valueOf(((HashMap<String,Object>) share).get("role"));
				EngageCache.accessMembers.put(id, member);
			}
		}

		// A document's links (446), or its new outside link (447): whether it may be shared outside and the outside link it has, which its share screen copies.
		com.ms.engage.model.ContactItem linked = requestType == 446 || requestType == 447 ? EngageCache.documents.get(String.valueOf(transaction.tag)) : null;
		if (linked != null && !response.isError && requestData != null && requestData.get("data") instanceof HashMap) {
			HashMap<String,Object> links = (HashMap<String,Object>) requestData.get("data");
			linked.canShareExternally = Boolean.TRUE.equals(links.get("can_share_externally"));
			linked.externalLink = (String) links.get("external_link");
		}

		// Runs for types 1, 2 and 251 even after an error, so for a failed 1 or 251 it still runs
		// after the forced logout above.
		if(requestType==2 || requestType==1 || requestType==251) {
			if(cacheListener!=null) {
				cacheListener.onLoginComplete();
			}
		}
		return response;
	}

	public void refresh() {
	}

	protected HeartbeatProcessor getHeartbeatProcessor() {
		return HeartbeatProcessor.getInstance(instance);
	}

	public boolean sendIM(NetworkRequest transaction) {

		Log.d(TAG, "Send IM : " + transaction);
		if (PushListener.getInstance() != null) {
			return PushListener.getInstance().send(transaction);
		} else {
			if(transaction.requestType == 12){
				transaction.response.responseMap.put("IM_ACK", 1);
			}
			return false;
		}
	}

	/**
	 * Expects transaction.tag to be a map holding "felixId". Only a colleague already in the cache
	 * is updated, using the stored self presence (default "Offline"). If that colleague has a
	 * conversation, the chat feed's label is set to the colleague's name, and then the feed
	 * listener is told.
	 */
	protected void handleColleagueOfficeCardResponse(Request2 transaction) {
		Log.d(TAG, "handleColleagueOfficeCardResponse()----");
		String selfPresence = getSharedPreferences(AppConstants.pulsePrefName,Context.MODE_PRIVATE).getString("self_presence", "Offline");
		
		HashMap<String,Object> cardObj = (HashMap<String,Object>) transaction.response.responseMap.get("data");
			if(cardObj != null){
				String felixID = ((HashMap<String,String>)transaction.tag).get("felixId") + "";


				UserProfile profile =  ColleagueCache.getInstance().getColleague(felixID);
				if(profile != null) {
					Log.d(TAG, "handleColleagueOfficeCardResponse()----" + profile);
					ColleagueCache.getInstance().updateOfficeCard(cardObj, selfPresence, profile, getApplicationContext());
					if(profile.conversationId!=null){
						Book feed =  EngageCache.getChatFeed(profile.conversationId);
						if(feed!=null){
							feed.label = profile.name;
							Log.d(TAG, "handleColleagueOfficeCardResponse()----"+feed.label);
						}
					}
					if (feedListener != null) {
						feedListener.onFeedsUpdated();
					}
				}
			}
	}

	public void release() {

	}

	/**
	 * Stores the listener and starts a push listener from the Engage fields when none exists. It
	 * returns true in both cases, so the result never reports failure.
	 */
	public boolean subPush(ServiceCallback listener) {
		Log.d(TAG, "subPush(): BEGIN");
		cacheListener = listener;
		Log.d(TAG, "subPush(): PushListener.getInstance() " + PushListener.getInstance());
		if(PushListener.getInstance() != null){
			return true;
		} else {
			startPushListener(Engage.pushServerUrl, Engage.pushServerPort, Engage.userName, Engage.authToken, Engage.userId);
		}

		Log.d(TAG, "subPush(): END");
		return true;
	}

	/**
	 * Stores the listener, then works on a new thread and always returns true before that thread
	 * has run.
	 */
	public boolean subPushWithLogin(ServiceCallback listener) {
		Log.d(TAG, "subPush(): BEGIN");
		cacheListener = listener;
		Log.d(TAG, "subPush(): PushListener.getInstance() " + PushListener.getInstance());

		Log.w(TAG, "subPush() Device ID:" + EngageUtils.getDeviceId(getInstance()));
		Log.w(TAG, "subPush() Device token:" + EngageUtils.getDeviceToken(getInstance()));
		Thread t = new Thread(){
			@Override
			public void run(){
				// The nine fields are passed to the encoder in a fixed order: user id, auth token,
				// user name, device id, device token, app version, tablet flag, SSO flag and
				// device info. Both flags are sent as "true" or "false". When no listener exists,
				// a listener is started instead and this encoded request is not sent.
				String request = XmlRequestEncoder.getInstance().encode3(4,
						new String[]{Engage.userId, Engage.authToken, Engage.userName, EngageUtils.getDeviceId(getInstance()), EngageUtils.getDeviceToken(getInstance()), EngageUtils.getAppVersion(), EngageApp.isTablet ? "true" : "false", !EngageApp.hasSsoLogin ? "false" : "true", EngageUtils.getDeviceInfo(getInstance())});
				if(PushListener.getInstance() != null) {
					PushListener.getInstance().send(request.getBytes());
				} else {
					startPushListener(Engage.pushServerUrl, Engage.pushServerPort, Engage.userName, Engage.authToken, Engage.userId);
				}
			}
		};
		t.start();


		Log.d(TAG, "subPush(): END");
		return true;
	}

	/**
	 * Stops the listener with stop(false) on a new thread, and only when it is running. Unlike
	 * stopPushListener, it does nothing when the listener is already stopped.
	 */
	public void cleanupPush() {
		Log.w(TAG, "cleanupPush:BEGIN");
		new Thread(){
			@Override
			public void run(){
				if(PushListener.getInstance() != null && PushListener.getInstance().isRunning()) {
					PushListener.getInstance().stop(false);
				}
			}
		}.start();
	}

	/**
	 * An active HTTP fallback is always ended first, whatever the login state: unsubscribe over
	 * HTTP, presence "N", then the flag is cleared.
	 */
	public void startBackgroundJob() {
		Log.w(TAG, "startBackgroundJob:BEGIN");
		SharedPreferences loginCred = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		boolean isLoggedOut = loginCred.getBoolean("last_logged_in", true);
		
		if(EngageCache.isHTTPFallback){
			Log.w(TAG, "UNSUB over HTTP channel");
			if(getInstance() != null){
				getInstance().unsubscribeHttp();
			}
			ApiRequests.updatePresence(getInstance(), "N");
			EngageCache.isHTTPFallback = false;
		}
		
		// Schedules RefreshInboxTask once, 2000 ms later, only when "last_logged_in" is false and
		// no job is pending. A second call before stopBackgroundJob does nothing.
		if(!isLoggedOut && backgroundJobTimer == null && backgroundJobTask == null) {
			backgroundJobTimer = new Timer();
			backgroundJobTask = new RefreshInboxTask();
			backgroundJobTimer.schedule(backgroundJobTask, 2000);
		}
		Log.w(TAG, "startBackgroundJob:END");
	}

	public void stopBackgroundJob() {
    	Log.w(TAG, "stopBackgroundJob:BEGIN");

		// Clears "isBGJobTriggered", which onNetworkStateChanged reads to decide between teardown
		// and reconnect.
		getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit().putBoolean("isBGJobTriggered", false).commit();

    	// Both fields are nulled so that the next startBackgroundJob can schedule a new timer and
    	// task.
    	if(backgroundJobTask != null) {
			backgroundJobTask.cancel();
			backgroundJobTask = null;
		}
    	
    	if(backgroundJobTimer != null) {
    		backgroundJobTimer.purge();
			backgroundJobTimer.cancel();
			backgroundJobTimer = null;
		}
    	Log.w(TAG, "stopBackgroundJob:END");
	}

	public void startMessagePollStatusChecking(long delay, ReloadCallback listener) {
    	Log.w(TAG, "startMessagePollStatusChecking() : BEGIN");
		// The delay and listener of the first call are kept. Later calls are ignored until
		// stopMessagePollStatusChecking clears the task.
		if(messagePollTask == null) {
			messagePollTask = new MessageAckPollProcessor(delay,listener);
		}
		Log.w(TAG, "startMessagePollStatusChecking() : END");
	}

	public void stopMessagePollStatusChecking() {
    	Log.w(TAG, "stopMessagePollStatusChecking() : BEGIN");
		if(messagePollTask != null) {
			messagePollTask.stop();
			messagePollTask = null;
		}
		Log.w(TAG, "stopMessagePollStatusChecking() : END");
	}

	public void startMessageStatusChecking() {
		Log.w(TAG, "startMessageStatusChecking:BEGIN");
		if(messageStatusChecker == null) {
			messageStatusChecker = new MessageAckProcessor();
		}
		Log.w(TAG, "startMessageStatusChecking:END");
	}

	public void stopMessageStatusChecking() {
		Log.w(TAG, "stopMessageStatusChecking:BEGIN");
		if(messageStatusChecker != null) {
			messageStatusChecker.stop();
			messageStatusChecker = null;
		}
		Log.w(TAG, "stopMessageStatusChecking:END");
	}
	
	public void sendExecuteRequest(String[] socketDetails) {
		// Each send method here enqueues a NetworkRequest with id -1, empty strings, its own
		// request type (66 here; 214, 264, 274 and 12 below), the socket details, this service and
		// an optional chat item. PushQueue hands these requests to the processor set in
		// initializeProcessors.
		PushQueue.enqueue(new NetworkRequest(-1, "", "", "", 66,
				socketDetails, instance.get(), null));
	}
	
	
	public void sendCustomStatus(String[] socketDetails) {
		Log.d(TAG, "<message sendCustomStatus()");
		PushQueue.enqueue(new NetworkRequest(-1, "", "", "", 214,
				socketDetails, instance.get(), null));
	}

	public void sendTypingStatus(String[] socketDetails, ChatMessage msgItem) {
		Log.d(TAG, "<message sendTypingStatus()");
		PushQueue.enqueue(new NetworkRequest(-1, "", "", "", 264,
				socketDetails, instance.get(), msgItem));
	}

	public void sendTypingText(String[] socketDetails, ChatMessage msgItem) {
		Log.d(TAG, "<message sendTypingText()");
		PushQueue.enqueue(new NetworkRequest(-1, "", "", "", 274,
				socketDetails, instance.get(), msgItem));
	}
	
	public void sendChatMessage(String[] socketDetails, ChatMessage msgItem) {
		PushQueue.enqueue(new NetworkRequest(-1, "", "", "", 12,
				socketDetails, instance.get(), msgItem));
	}
	
	/**
	 * Sets messageProcessor and registers it with PushQueue, initialises the transaction queue
	 * manager and the credential loader, then restarts the typing timeout timer. The normal start
	 * path of onStartCommand runs this on every start.
	 */
	protected void initializeProcessors() {
		Log.w(TAG, "initializeProcessors:BEGIN");
		PushQueue.setProcessor(messageProcessor = new PushQProcessor(getApplicationContext()));
		TransactionQManager.getInstance().init(getApplicationContext());
		CredentialLoader.getInstance().load(getApplicationContext());
		startTypingTimeoutProcessor();
		Log.w(TAG, "initializeProcessors:END");
	}

	/**
	 * Works in two phases, and both run only while "last_logged_in" is false. The first runs only
	 * when the last presence is not "Offline" and tears down or reconnects the socket. The second
	 * tells networkChangeNotifier whether the reported network is connected.
	 */
	public void onNetworkStateChanged(NetworkInfo networkInfo) {

		Log.w(TAG, "onNetworkStateChanged:BEGIN:" + networkInfo);

		SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);

		String prevPresence = prefs.getString("last_known_presence_status", "Offline");
		boolean isAppMinimized = prefs.getBoolean("isMinimized", false);
		boolean isBgJobTriggered = prefs.getBoolean("isBGJobTriggered", false);

		Log.w(TAG, "onNetworkStateChanged:presence:" + prevPresence);
		Log.w(TAG, "onNetworkStateChanged:isAppMinimized:" + isAppMinimized);
		Log.w(TAG, "onNetworkStateChanged:isBgJobTriggered:" + isBgJobTriggered);
		boolean isLoggedOut = prefs.getBoolean("last_logged_in", true);

		if(!isLoggedOut){
			if(!prevPresence.equals("Offline")){
				if(networkInfo != null){
					// A disconnected report, or a pending background job, leads here, but the
					// socket is stopped only when no network is available at all. For example, a
					// connected report with isBGJobTriggered true and a network available neither
					// stops nor reconnects; it only calls cleanUpCacheIfRequired.
					if(!networkInfo.isConnected() || isBgJobTriggered){
						if(!EngageUtils.isNetworkAvailable(getApplicationContext())){
							sendOfflineMessage(true);

							Log.w(TAG, "onNetworkStateChanged:No network available:Unsubscribe");
							stopPushListener();
							EngageCache.isHTTPFallback = false;

							// For these two device models, "isReconnect" is also stored as true.
							if(Build.MODEL.equalsIgnoreCase("MB865") || Build.MODEL.equalsIgnoreCase("Galaxy Nexus")) {
								Log.d(TAG, "NetworkBroadcastHandler() : disconnect socket now for " + Build.MODEL);
								SharedPreferences.Editor editor = prefs.edit();
								Log.d("","isReconnect TRUE");
								editor.putBoolean("isReconnect", true);
								editor.commit();
							}
						}
						cleanUpCacheIfRequired();
					} else {
						reconnectIfNecessary(pushKey);
					}
				} else {
					// With no NetworkInfo, the teardown is the same as above except that
					// sendOfflineMessage is not called. There is no reconnect path.
					if(!EngageUtils.isNetworkAvailable(getApplicationContext())){
						Log.w(TAG, "onNetworkStateChanged:No network available:Unsubscribe");
						stopPushListener();
						EngageCache.isHTTPFallback = false;

						if(Build.MODEL.equalsIgnoreCase("MB865") || Build.MODEL.equalsIgnoreCase("Galaxy Nexus")) {
							Log.d(TAG, "NetworkBroadcastHandler() : disconnect socket now for " + Build.MODEL);
							SharedPreferences.Editor editor = prefs.edit();
							Log.d("","isReconnect TRUE");
							editor.putBoolean("isReconnect", true);
							editor.commit();
						}
					}
					cleanUpCacheIfRequired();
				}
			}
		}

		if(!isLoggedOut){
			if(networkInfo != null) {
				// This phase ignores the stored presence: a logged-in user's notifier hears about
				// every change that comes with NetworkInfo.
				if(networkInfo.isConnected()){
					Log.d(TAG, "onNetworkStateChanged() Connected :: networkChangeNotifier " + networkChangeNotifier);
					if(networkChangeNotifier != null){
						networkChangeNotifier.onDone();
					}
				} else {
					Log.d(TAG, "onNetworkStateChanged() Disconnected :: networkChangeNotifier " + networkChangeNotifier);
					getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("self_presence", "Offline").equals("Offline");

					if(networkChangeNotifier != null){
						networkChangeNotifier.onCancel2();
					}
				}
			}
		}

		Log.w(TAG, "onNetworkStateChanged:END");
	}

	public void setFeedListener(InitCallback listener) {
		feedListener = listener;
	}

	/**
	 * Every alias below that takes an ItemCallback ends here. Because both fields take the
	 * listener, the newest caller replaces the previous one for IM delivery and for compose
	 * callbacks.
	 */
	public void setGotIMListener(ItemCallback listener) {
		Log.d(TAG, "setGotIMListener()gotImListener " + listener);
		gotImListener = composeCallback = listener;
		Log.d(TAG, "setGotIMListener()this.gotImListener " + gotImListener);
	}

	public void setMessageListener(MapResultCallback listener) {
		messageListener = listener;
	}

	/**
	 * Each one-line method from here to resetServerConfig forwards unchanged to the method named
	 * in its body, so several names reach the same slot or action.
	 */
	public void setGotIMListener2(ItemCallback listener) { setGotIMListener(listener); }

	public void setItemCallback(ItemCallback listener) { setGotIMListener(listener); }

	public void setIMListener(ItemCallback listener) { setGotIMListener(listener); }

	/**
	 * All the add and register names fill the single messageListener slot, so registering a second
	 * listener replaces the first instead of adding to it.
	 */
	public void registerMapResultCallback(MapResultCallback listener) { setMessageListener(listener); }

	public void registerCallback(MapResultCallback listener) { setMessageListener(listener); }

	public void addPushListener(MapResultCallback listener) { setMessageListener(listener); }

	public void addListener(MapResultCallback listener) { setMessageListener(listener); }

	/**
	 * All the remove and unregister names clear the slot only when the given listener equals the
	 * current one, so a stale screen cannot remove a newer screen's listener.
	 */
	public void unregisterMapResultCallback(MapResultCallback listener) { removeMessageListener(listener); }

	public void unregisterCallback(MapResultCallback listener) { removeMessageListener(listener); }

	public void removePushListener(MapResultCallback listener) { removeMessageListener(listener); }

	public void removeListener(MapResultCallback listener) { removeMessageListener(listener); }

	/**
	 * This overload and the MapResultCallback overload of addListener are chosen by the argument's
	 * static type at compile time.
	 */
	public void addListener(InitCallback listener) { setFeedListener(listener); }

	public void removeListener(InitCallback listener) { removeFeedListener(listener); }

	public static void setServiceStartListener(SyncCallback listener) { setSyncCallback(listener); }

	public void registerNetworkChangeNotifier2(Listener listener) { registerNetworkChangeNotifier(listener); }

	public void unregisterNetworkChangeNotifier2() { unregisterNetworkChangeNotifier(); }

	public void onNetworkStateChanged2(NetworkInfo networkInfo) { onNetworkStateChanged(networkInfo); }

	public void startPushListener2(String serverUrl) { startPushListener(serverUrl); }

	public void startPushListenerWithIds(String serverUrl, int port, String userName, String authToken, String userId) {
		startPushListener(serverUrl, port, userName, authToken, userId);
	}

	public void startPushListenerWithCallback(String serverUrl, int port, String userName, String authToken, String userId, ProgressCallback callback) {
		startPushListener(serverUrl, port, userName, authToken, userId, callback);
	}

	public void sendTypingStatus2(String[] socketDetails, ChatMessage msgItem) { sendTypingStatus(socketDetails, msgItem); }

	public void sendTypingText2(String[] socketDetails, ChatMessage msgItem) { sendTypingText(socketDetails, msgItem); }

	public void notifyPush(String message, String feedId, String from, String eventId, String noteId, String fromUserId, String userName, String userPhoto) {
		showNotif(message, feedId, from, eventId, noteId, fromUserId, userName, userPhoto);
	}

	public void handlePush(HashMap map) { showNotification(map); }

	public void refreshConversation(String conversationId) { notifyConversationPush(conversationId); }

	public void stopSocket() { stopPushListener(); }

	public void stopServiceSocket() { stopPushListener(); }

	/** Moves to the HTTPS fallback: queued messages are then checked for their acknowledgement. */
	public void startHttpFallback() { startMessageStatusChecking(); }

	public void onPushStopped() { onAppMinimized(); }

	public HeartbeatProcessor getPushManager() { return getHeartbeatProcessor(); }

	public void resetServerConfig() { resetPushServer(); }

	/** The user's own chat id, as the push server knows it. */
	public static String getUserJid() { return Engage.selfJid; }

	/** Sends the user's own presence (Engage.myProfile) over the push channel. */
	public void sendPresence() {
		// Enqueues request type 36 carrying the chat id twice, the domain, the user name, the
		// presence code as text and the status text. Nothing is sent while Engage.myProfile is
		// null.
		UserProfile self = Engage.myProfile;
		if (self != null) {
			PushQueue.enqueue(new NetworkRequest(-1, "", "", "", 36, new String[]{getUserJid(), Engage.domain,
					getUserJid(), Engage.userName, "" + self.presenceCode, self.presenceStatus}, this, null));
		}
	}

	public void updatePresence() { sendPresence(); }

	/**
	 * A whole push read from the socket (ending in NUL): queued for the chat renderer, which
	 * parses it and hands it to PushHandler on a worker thread.
	 */
	public void onPushReceived(String push) {
		// The item captures the gotImListener set at the moment of this call; a listener
		// registered later does not affect items already queued.
		TransactionQManager.getInstance().addChatRender(new CallbackItem("-1", push, gotImListener));
	}

	public void registerNetworkChangeNotifier(Listener listener) {
		networkChangeNotifier = listener;
		Log.d(TAG, "registerNetworkChangeNotifier() :: " + networkChangeNotifier);
	}

	@Override
	public void gotPush(NetworkRequest transaction) {
		Log.d(TAG, " gotPush(Transaction) : BEGIN");
		if(messageListener != null) {
			messageListener.onPush(transaction.response.responseMap);
		}
		Log.d(TAG, " gotPush(Transaction) : END");
	}

	/**
	 * Without a network, nothing happens and pushKey keeps its old value. With a network, a
	 * listener is started from the Engage credentials only when none exists, and pushKey is
	 * updated even if one was already running.
	 */
	public void startPushListener(String serverUrl) {
		Log.w(TAG, "startPushListener:BEGIN:" + String.valueOf(instance.get()) + ":" + PushListener.getInstance() + ":"
				+ EngageUtils.isNetworkAvailable(getApplicationContext()));
		if(EngageUtils.isNetworkAvailable(getApplicationContext())) {
			if(PushListener.getInstance() == null) {
				Log.d(TAG, "startPushListener() - begin socket with url :: " + PushListener.getInstance() + PushQProcessor.getSocketUrl());
				PushListener.start(instance.get(), Engage.userName, Engage.authToken, Engage.userId, serverUrl, Engage.pushServerPort, instance, messageProcessor);
			}
			pushKey = serverUrl;
		}
		Log.w(TAG, "startPushListener:END");
	}

	/**
	 * Unlike the one-argument overload, this one starts a listener with no check for a network or
	 * for an existing instance, using the given credentials and messageProcessor.
	 */
	public void startPushListener(String serverUrl, int port, String userName, String authToken, String userId) {
		Log.w(TAG, "startPushListener:BEGIN:" + String.valueOf(instance.get()) + ":" + PushListener.getInstance() + ":"
				+ EngageUtils.isNetworkAvailable(getApplicationContext()));
		PushListener.start(instance.get(), userName, authToken, userId, serverUrl, port, instance, messageProcessor);
		pushKey = serverUrl;
		Log.w(TAG, "startPushListener:END");
	}

	/**
	 * Same as the five-argument overload, except that the connection callback is passed where the
	 * other overloads pass messageProcessor.
	 */
	public void startPushListener(String serverUrl, int port, String userName, String authToken, String userId, ProgressCallback connectionCallback) {
		Log.w(TAG, "startPushListener:BEGIN:" + String.valueOf(instance.get()) + ":" + PushListener.getInstance() + ":"
				+ EngageUtils.isNetworkAvailable(getApplicationContext()));
		PushListener.start(instance.get(), userName, authToken, userId, serverUrl, port, instance, connectionCallback);
		pushKey = serverUrl;
		Log.w(TAG, "startPushListener:END");
	}

	/**
	 * Builds the landing intent from "domain_landing_page": "I" opens company info, "O" opens the
	 * dashboard web view, "D" (also the default) opens the feed list, and any other value uses
	 * EngageUtils.getLandingIntent. When the app is visible the toast replaces the system
	 * notification, and nothing at all is shown if the photo or the name is null.
	 */
	public void showNotif(String message, String feedId, String from, String eventId, String noteId, String fromUserId, String userName, String userPhoto) {
		Log.d(TAG, "showNotif() - BEGIN");
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any sound left over from an earlier chat push.
		EngageCache.notificationSound = null;
		String prefName = AppConstants.pulsePrefName;
		int notificationId = 0;
		String landingPage = getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("domain_landing_page", "D");
		Intent intent;
		if(landingPage.equalsIgnoreCase("I")) {
			intent = new Intent(instance.get(), CompanyInfoActivity.class);
			intent.putExtra("from_side_navigation", true);
		} else if(landingPage.equalsIgnoreCase("O")) {
			intent = new Intent(instance.get(), DashboardWebView.class);
			intent.putExtra("from_side_navigation", true);
			String dashboardUrl = "https://" + EngageUtils.getDomainHost(instance.get()) + "/mobile/pages/dashboard";
			// The dashboard page uses the configured HOME_URL when present, otherwise the
			// dashboard path on the domain host.
			intent.putExtra("url",
					EngageCache.configUrls.containsKey("HOME_URL") ? (String) EngageCache.configUrls.get("HOME_URL") : dashboardUrl);
			intent.putExtra("headertitle", AppSettings.dashboardTitle);
		} else if(landingPage.equalsIgnoreCase("D")) {
			intent = new Intent(instance.get(), BaseFeedListActivity.class);
		} else {
			intent = EngageUtils.getLandingIntent(instance.get());
		}
		intent.setFlags(67108864);
		intent.putExtra("FROM_NOTIFICATION", true);
		intent.putExtra("feedId", feedId);
		if(eventId != null) {
			intent.putExtra("eventIDFromNotification", eventId);
		}
		if(noteId != null) {
			intent.putExtra("noteIDFromNotification", noteId);
		}
		intent.putExtra("from", from);
		intent.setAction("dummy2");
		Log.d("PUSH SERVICE", "PUSH SERVICE FEED ID :" + feedId);
		Log.d("PUSH SERVICE", "PUSH SERVICE FROM :" + from);
		if(feedId != null) {
			// The feed named by the notification is refreshed in the cache before the user can
			// open it.
			FeedCache.getInstance().refreshFeed(feedId, FeedCache.getInstance().getFeedItem(feedId));
		}
		// The request code comes from the current time cast to int, so notifications posted at
		// different times get separate PendingIntents with their own extras.
		PendingIntent activity = PendingIntent.getActivity(instance.get(), (int) System.currentTimeMillis(), intent,
				134217728);
		// Markup is removed with Html.fromHtml before cleanText, so the notification shows plain
		// text.
		String text = EngageUtils.cleanText(Html.fromHtml(message).toString());
		if(EngageUtils.isOreoOrAbove(instance.get())) {
			EngageUtils.createNotificationChannels(instance.get(), notificationManager);
		}
		// while the app is in front, an in-app toast replaces the system notification
		if(EngageUtils.isAppVisible(this) && !isAppMinimized()) {
			if(userPhoto != null && userName != null) {
				NotificationToaster.instance.show(text, intent, userPhoto, userName, false, 10000L, true);
			}
			return;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, EngageUtils.getChannelId(0));
		builder.setContentTitle(EngageUtils.getAppName(instance.get()));
		builder.setContentText((CharSequence) text);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(text);
		builder.setStyle(style);
		builder.setSmallIcon(EngageUtils.getNotificationIcon());
		builder.setContentIntent(activity);
		builder.setPriority(1);
		builder.setColor(ContextCompat.getColor(this, ColorResources.theme_color));
		Notification notification = builder.build();
		// Sound and light settings are written onto the notification itself only below Oreo.
		if(!EngageUtils.isOreoOrAbove(this)) {
			EngageUtils.applyNotificationSound(this, notification);
			notification.ledARGB = -16711936;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= 1;
		}
		if(notificationManager != null) {
			// A non-empty feedId is parsed with Long.parseLong, so it must consist of decimal
			// digits. The cast to int keeps the low 32 bits: for example, 4294967297 gives id 1. A
			// null or empty feedId uses the current time instead.
			notificationId = (int) (feedId != null && !feedId.isEmpty() ? Long.parseLong(feedId) : System.currentTimeMillis());
			notificationManager.notify(notificationId, notification);
		}
		if(feedId != null) {
			// Records which notification id belongs to the feed, in EngageCache.
			EngageCache.addNotificationId(feedId, notificationId);
		}
		Log.d(TAG, "showNotif() -END");
	}

	/**
	 * Does nothing unless the user is logged in, push notifications are enabled in settings, and
	 * this is not the first login. Types 1, 3, 7 and 15 usually hand off to showNotif or to a chat
	 * notification and then clear show. A branch that leaves show true falls through to the plain
	 * notification built at the end.
	 */
	public void showNotification(HashMap map) {
		Log.d(TAG, "showNotification() - start");
		SharedPreferences loginCred = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		boolean isLoggedOut = loginCred.getBoolean("last_logged_in", true);
		boolean isAppMinimized = loginCred.getBoolean("isMinimized", false);
		SharedPreferences settings = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
		boolean isPushNotificationEnabled = settings.getBoolean("push_notification_pref", true);
		Log.d(TAG, "showNotification() - isMinimized: " + isAppMinimized + " , isPushNotificationEnabled: " + isPushNotificationEnabled);
		// Also stores the first-login flag in Engage.isFirstLogin as a side effect.
		boolean isFirstLogin = Engage.isFirstLogin = loginCred.getBoolean("first_login", false);
		if(!isLoggedOut && isPushNotificationEnabled && !isFirstLogin) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			String title = "";
			String text = "";
			String feedId = null;
			PendingIntent intent = null;
			boolean show = false;
			int pushType;
			// A map without "pushType" gets type -1 and shows nothing, because show stays false.
			if(map != null && map.size() > 0 && map.containsKey("pushType")) {
				pushType = (Integer) map.get("pushType");
				// Every type except 7 clears the leftover notification sound; type 7 sets it from
				// the chat settings.
				if(pushType != 7) {
					EngageCache.notificationSound = null;
				}
				ArrayList list = (ArrayList) map.get("attachmentsList");
				// Only the first attachment is looked at.
				HashMap attachment = list != null && list.size() > 0 ? (HashMap) list.get(0) : null;
				if(pushType == 1) {
					try {
						feedId = (String) map.get("feedId");
						String fromUser = (String) map.get("fromUser");
						try {
							title = (String) map.get("notification");
							text = (String) map.get("message");
							// Notifications for the user's own posts are suppressed; a missing
							// fromUser counts as someone else.
							show = fromUser == null || !fromUser.equals(Engage.userId);
						} catch(Exception e) {
							// a failure here still lets the plain notification below go out
							show = true;
							throw e;
						}
						// An attachment whose action is not "add", including one with no action,
						// blanks the text. The message below then reads, for example, "Title - ".
						if(attachment != null && !"add".equalsIgnoreCase((String) attachment.get("action"))) {
							text = "";
						} else {
							text = (String) map.get("message");
						}
						try {
							show = show && !isNotificationMuted();
						} catch(Exception e) {
							show = true;
							throw e;
						}
						if(show) {
							String message = EngageUtils.truncate(EngageUtils.cleanText(EngageUiUtils.formatMentions(title + " - " + text)));
							String userName;
							// The name falls back to user_name and the photo to image_url. If both
							// are absent, the concatenation yields the text "null", which is not a
							// null value.
							if(map.get("from_user_name") != null) {
								userName = "" + map.get("from_user_name");
							} else {
								userName = "" + map.get("user_name");
							}
							String userPhoto;
							if(map.get("from_user_photo_medium") != null) {
								userPhoto = "" + map.get("from_user_photo_medium");
							} else {
								userPhoto = "" + map.get("image_url");
							}
							String notifFeedId = (String) map.get("feedId");
							String eventId = (String) map.get("event_id");
							String noteId = (String) map.get("note_id");
							showNotif(message, notifFeedId, "push", eventId, noteId, fromUser, userName, userPhoto);
							// show is cleared so that the plain builder at the end does not post a
							// second notification.
							show = false;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else if(pushType == 3) {
					Record feed = null;
					try {
						// A type 3 push for a feed that is not in the cache returns at once and
						// shows nothing.
						feed = FeedCache.getInstance().findFeed((String) map.get("feedId"));
						if(feed == null) {
							return;
						}
						feedId = feed.id;
					} catch(Exception e) {
						e.printStackTrace();
					}
					if(feed != null) {
						try {
							String fromUser = (String) map.get("fromUser");
							title = (String) map.get("notification");
							text = (String) map.get("message");
							if(attachment != null && !"add".equalsIgnoreCase((String) attachment.get("action"))) {
								text = "";
							} else {
								text = (String) map.get("message");
							}
							show = fromUser == null || !fromUser.equals(Engage.userId);
							// Suppressed while FeedDetailsView shows this same feed and is not
							// paused.
							if(BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null
									&& BaseActivity.getActivityReference().get() instanceof FeedDetailsView
									&& ((FeedDetailsView) BaseActivity.getActivityReference().get()).feed != null
									&& feed.id.equals(((FeedDetailsView) BaseActivity.getActivityReference().get()).feed.id)
									&& !BaseActivity.getActivityReference().get().isPaused()) {
								show = false;
							}
							if(show) {
								show = !isNotificationMuted();
							}
							if(show) {
								// " - text" is appended only when the text is non-empty, so a
								// blanked attachment text leaves just the title.
								String message = EngageUtils.truncate(EngageUtils.cleanText(EngageUiUtils.formatMentions(title
										+ (text != null && !text.isEmpty() ? " - " + text : ""))));
								String userName;
								if(map.get("from_user_name") != null) {
									userName = "" + map.get("from_user_name");
								} else {
									userName = "" + map.get("user_name");
								}
								String userPhoto;
								if(map.get("from_user_photo_medium") != null) {
									userPhoto = "" + map.get("from_user_photo_medium");
								} else {
									userPhoto = "" + map.get("image_url");
								}
								showNotif(message, feed.id, "push", null, null, fromUser, userName, userPhoto);
								show = false;
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				} else if(pushType == 5) {
					try {
						if(FeedCache.getInstance().findFeed((String) map.get("feedId")) == null) {
							return;
						}
						// This branch never sets show, so a type 5 push only checks the feed and
						// sets a title, and no notification is posted for it.
						title = (String) map.get("from_user_name");
						if(title == null || title.trim().length() == 0) {
							title = getString(StringResourceIds.unknown);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else if(pushType == 7) {
					try {
						// The title has the form "<name> says: ", with the sender name cleaned.
						title = EngageUtils.cleanText((String) map.get("userName")) + " " + getString(StringResourceIds.str_says) + ": ";
						String convId = (String) map.get("to");
						Book conversation = ConversationCache.getInstance().getConversation(convId);
						String colleagueId = (String) map.get("from");
						if(colleagueId == null) {
							colleagueId = (String) map.get("userId");
						}
						// For the user's own message, colleagueId is replaced by the colleague
						// linked to the conversation, and show ends up false.
						if(colleagueId != null && colleagueId.equalsIgnoreCase(Engage.userId)) {
							show = true;
							ColleagueCache.getInstance();
							Record colleague = ColleagueCache.findByConversationId(convId);
							if(colleague != null) {
								colleagueId = colleague.id;
							}
							show = false;
						} else {
							show = true;
						}
						if(map.containsKey("msgSubType")) {
							// These three subtypes are always suppressed here, although ack_type
							// "T" below can turn show back on.
							if(((String) map.get("msgSubType")).equalsIgnoreCase("UUP")
									|| ((String) map.get("msgSubType")).equalsIgnoreCase("DCM")
									|| ((String) map.get("msgSubType")).equalsIgnoreCase("VCC")) {
								show = false;
							}
						}
						boolean isShowingConversation = false;
						// Suppressed while the compose screen shows this conversation and a
						// message listener is registered. Unlike the feed checks, this does not
						// test whether the screen is paused.
						if(conversation != null && messageListener != null && BaseActivity.getActivityReference() != null
								&& BaseActivity.getActivityReference().get() != null
								&& BaseActivity.getActivityReference().get() instanceof MAComposeScreen
								&& ((MAComposeScreen) BaseActivity.getActivityReference().get()).conversation != null
								&& conversation.id.equals(((MAComposeScreen) BaseActivity.getActivityReference().get()).conversation.id)) {
							Log.d(TAG, "showNotification() - currently showing this conversation");
							isShowingConversation = true;
							show = false;
						}
						String type = (String) map.get("type");
						if(type != null) {
							// "chat" and "groupchat" each have their own enable preference and
							// sound setting. Any other type keeps the sound null.
							if(type.equalsIgnoreCase("chat")) {
								if(!settings.getBoolean("one_o_one_val_pref", true)) {
									show = false;
								}
								EngageCache.notificationSound = settings.getString("colleague_sound", null);
							} else if(type.equalsIgnoreCase("groupchat")) {
								if(!settings.getBoolean("team_chats_val_pref", true)) {
									show = false;
								}
								EngageCache.notificationSound = settings.getString("team_sound", null);
							}
						}
						if(show) {
							show = !isNotificationMuted();
						}
						String ackType = (String) map.get("ack_type");
						// ack_type "T" forces show on, whatever the mute state, the sender, the
						// subtype or the preferences, unless the conversation is already on
						// screen.
						if(ackType != null && ackType.equalsIgnoreCase("T") && !isShowingConversation) {
							show = true;
						}
						if(show) {
							String landingPage = loginCred.getString("domain_landing_page", "D");
							Intent chatIntent;
							if(landingPage.equalsIgnoreCase("I")) {
								chatIntent = new Intent(instance.get(), CompanyInfoActivity.class);
								chatIntent.putExtra("from_side_navigation", true);
							} else if(landingPage.equalsIgnoreCase("O")) {
								chatIntent = new Intent(instance.get(), DashboardWebView.class);
								chatIntent.putExtra("from_side_navigation", true);
								String dashboardUrl = "https://" + EngageUtils.getDomainHost(instance.get()) + "/mobile/pages/dashboard";
								chatIntent.putExtra("url",
										EngageCache.configUrls.containsKey("HOME_URL") ? (String) EngageCache.configUrls.get("HOME_URL") : dashboardUrl);
								chatIntent.putExtra("headertitle", AppSettings.dashboardTitle);
							} else if(landingPage.equalsIgnoreCase("D")) {
								chatIntent = new Intent(instance.get(), BaseFeedListActivity.class);
							} else {
								chatIntent = EngageUtils.getLandingIntent(instance.get());
							}
							chatIntent.setFlags(32768);
							chatIntent.putExtra("FROM_NOTIFICATION", true);
							chatIntent.putExtra("conv_id", convId);
							chatIntent.putExtra("unread_count", ConversationCache.unreadCount);
							TeamsCache.getInstance();
							// For a team conversation the title becomes "<name> in <team> says: "
							// and colleagueId is cleared. Otherwise the loop keeps the last member
							// who is not the user.
							Book team = TeamsCache.getTeamByConversation(convId);
							if(team != null) {
								title = EngageUtils.cleanText((String) map.get("userName")) + " " + getString(StringResourceIds.str_in)
										+ " " + team.label + " " + getString(StringResourceIds.str_says) + ": ";
								colleagueId = null;
							} else if(conversation != null) {
								for(int i = 0; i < conversation.members.size(); i++) {
									if(!conversation.members.get(i).user.id.equals(Engage.userId)) {
										colleagueId = conversation.members.get(i).user.id;
									}
								}
							}
							// With an attachment, the text is the body, prefixed by the title only
							// when is_ack_required is "TRUE".
							if(map.containsKey("attachmentName")) {
								if(map.containsKey("is_ack_required") && map.get("is_ack_required").toString().equalsIgnoreCase("TRUE")) {
									text = title + " ";
									text = text + (String) map.get("body");
								} else {
									text = "" + (String) map.get("body");
								}
							} else if(map.containsKey("msgSubType") && ((String) map.get("msgSubType")).equalsIgnoreCase("EIM")) {
								text = title + " ";
								String body = (String) map.get("body");
								// For EIM, a body containing both "<a href" and "target" is cut
								// just before its first "<a href".
								if(body.contains("<a href") && body.contains("target")) {
									body = body.substring(0, body.indexOf("<a href"));
								}
								text = text + body;
							} else if(map.containsKey("msgSubType") && ((String) map.get("msgSubType")).equalsIgnoreCase("GIF")) {
								// For GIF, "says:" is removed from the title and the "has sent"
								// string is appended.
								text = title.replace(getString(StringResourceIds.str_says) + ":", "") + getString(StringResourceIds.str_has_sent);
							} else {
								text = title + " ";
								text = text + (String) map.get("body");
								if(text.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase() + "/ss/")
										|| text.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase() + "/vc/")) {
									text = EngageUiUtils.replaceCallLinks(instance.get(), text, true);
								}
							}
							chatIntent.putExtra("colleague_felix_id", colleagueId);
							text = EngageUtils.cleanText(text);
							chatIntent.setAction("dummy1");
							intent = PendingIntent.getActivity(instance.get(), (int) System.currentTimeMillis(), chatIntent, 134217728);
						} else {
							text = "";
							intent = null;
						}
						Log.d(TAG, "showNotification() - contentText" + title + ": " + text);
						if(show) {
							// if this fails, the plain notification below is shown instead
							try {
								// With a msgID, the message is looked up in the conversation and
								// shown as a chat notification. Without one, a simple notification
								// using the built intent is shown.
								if(map != null && map.size() > 0 && map.containsKey("msgID")) {
									ChatMessage chatMessage = (ChatMessage) conversation.getMessage((String) map.get("msgID"));
									chatMessage.userImage = (String) map.get("userImage");
									if(chatMessage != null) {
										EngageUtils.showChatNotification(chatMessage, (Context) instance.get(), true, convId, text, false);
									} else {
										EngageUtils.showSimpleNotification(instance.get(), text, intent);
									}
								} else {
									EngageUtils.showSimpleNotification(instance.get(), text, intent);
								}
								show = false;
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
						intent = null;
					}
				} else if(pushType == 15) {
					try {
						// A missing poll_id becomes the feed id text "null".
						feedId = "" + (String) map.get("poll_id");
						String noteId = map.get("note_id") != null ? (String) map.get("note_id") : null;
						String senderId = (String) map.get("sender_user_id");
						text = (String) map.get("body");
						// Suppressed for the sender's own poll, while FeedDetailsView shows this
						// poll unpaused, or when notifications are muted.
						show = senderId == null || !senderId.equals(Engage.userId);
						if(BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null
								&& BaseActivity.getActivityReference().get() instanceof FeedDetailsView
								&& ((FeedDetailsView) BaseActivity.getActivityReference().get()).feed != null
								&& feedId.equals(((FeedDetailsView) BaseActivity.getActivityReference().get()).feed.id)
								&& !BaseActivity.getActivityReference().get().isPaused()) {
							show = false;
						}
						show = show && !isNotificationMuted();
						if(show) {
							String message = EngageUtils.truncate(EngageUtils.cleanText(text));
							String userName;
							if(map.get("from_user_name") != null) {
								userName = "" + map.get("from_user_name");
							} else {
								userName = "" + map.get("user_name");
							}
							String userPhoto;
							if(map.get("from_user_photo_medium") != null) {
								userPhoto = "" + map.get("from_user_photo_medium");
							} else {
								userPhoto = "" + map.get("image_url");
							}
							// The message passes through Html.fromHtml here, and showNotif runs
							// Html.fromHtml on it again.
							showNotif(Html.fromHtml(message).toString(), feedId, "push", null, noteId, senderId, userName, userPhoto);
							title = "";
							show = false;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				pushType = -1;
			}
			if(title != null) {
				title.trim().length();
			}
			// Posts the plain notification for any branch that left show true, for example type 7
			// when the chat notification call threw.
			if(show) {
				try {
					if(EngageUtils.isOreoOrAbove(instance.get())) {
						EngageUtils.createNotificationChannels(instance.get(), notificationManager);
					}
					NotificationCompat.Builder builder = new NotificationCompat.Builder(this, EngageUtils.getChannelId(0));
					builder.setContentTitle(EngageUtils.getAppName(instance.get()));
					builder.setContentText((CharSequence) EngageUtils.cleanText(text));
					builder.setSmallIcon(EngageUtils.getNotificationIcon());
					builder.setContentIntent(intent);
					builder.setPriority(1);
					builder.setColor(ContextCompat.getColor(this, ColorResources.theme_color));
					// Types 1 and 3 do not auto-cancel; every other type does.
					if(pushType != 1 && pushType != 3) {
						builder.setAutoCancel(true);
					}
					Notification notification = builder.build();
					if(!EngageUtils.isOreoOrAbove(this)) {
						EngageUtils.applyNotificationSound(this, notification);
						notification.ledARGB = -16711936;
						notification.ledOnMS = 300;
						notification.ledOffMS = 1000;
						notification.flags |= 1;
					}
					int notificationId;
					if(notificationManager != null) {
						// The id comes from the current time, so this notification never replaces
						// an earlier one.
						notificationId = (int) System.currentTimeMillis();
						notificationManager.notify(notificationId, notification);
					} else {
						notificationId = 0;
					}
					if(feedId != null) {
						EngageCache.addNotificationId(feedId, notificationId);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Does nothing for a null or empty body, or on the first login (the flag is also stored in
	 * Engage.isFirstLogin). Otherwise it may post a chat notification and then tells the
	 * listeners, whether or not anything was shown.
	 */
	public void notifyChatMessage(ChatMessage msgItem) {
		String body = msgItem.body;
		if(body != null && body.length() != 0) {
			Log.d(TAG, "showChatNotif :: BEGIN ");
			SharedPreferences loginCred = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
			if(!(Engage.isFirstLogin = loginCred.getBoolean("first_login", false))) {
				String landingPage = loginCred.getString("domain_landing_page", "D");
				Intent intent;
				if(landingPage.equalsIgnoreCase("I")) {
					intent = new Intent(instance.get(), CompanyInfoActivity.class);
					intent.putExtra("from_side_navigation", true);
				} else if(landingPage.equalsIgnoreCase("O")) {
					intent = new Intent(instance.get(), DashboardWebView.class);
					intent.putExtra("from_side_navigation", true);
					String dashboardUrl = "https://" + EngageUtils.getDomainHost(instance.get()) + "/mobile/pages/dashboard";
					intent.putExtra("url",
							EngageCache.configUrls.containsKey("HOME_URL") ? (String) EngageCache.configUrls.get("HOME_URL") : dashboardUrl);
					intent.putExtra("headertitle", AppSettings.dashboardTitle);
				} else if(landingPage.equalsIgnoreCase("D")) {
					intent = new Intent(instance.get(), BaseFeedListActivity.class);
				} else {
					intent = EngageUtils.getLandingIntent(instance.get());
				}
				try {
					// A failure to refresh the unread badge, for example with no current activity,
					// is ignored.
					EngageUtils.refreshUnreadBadge(EngageApp.currentActivity.get());
				} catch(Exception ignored) {}
				intent.setFlags(32768);
				intent.putExtra("FROM_NOTIFICATION", true);
				intent.putExtra("unread_count", ConversationCache.unreadCount);
				Book conversation = msgItem.conversation;
				String convId;
				if(conversation != null) {
					convId = conversation.id;
				} else {
					// A message without a conversation uses "-1" as the conversation id in the
					// intent and for the team lookup.
					convId = "-1";
				}
				intent.putExtra("conv_id", convId);
				TeamsCache.getInstance();
				String colleagueId;
				int chatKind;
				// chatKind 2 marks a team conversation and 1 any other. It only selects which
				// sound setting is used below.
				if(TeamsCache.getTeamByConversation(convId) != null) {
					colleagueId = null;
					chatKind = 2;
				} else {
					colleagueId = null;
					if(msgItem.conversation != null) {
						for(int i = 0; i < msgItem.conversation.members.size(); i++) {
							if(!msgItem.conversation.members.get(i).user.id.equals(Engage.userId)) {
								colleagueId = msgItem.conversation.members.get(i).user.id;
							}
						}
					}
					chatKind = 1;
				}
				String text = "" + new String(msgItem.body);
				intent.putExtra("colleague_felix_id", colleagueId);
				intent.setAction("dummy1");
				// This PendingIntent is used only by the simple-notification branch below.
				PendingIntent activity = PendingIntent.getActivity(instance.get(), (int) System.currentTimeMillis(), intent,
						134217728);
				String message = EngageUtils.cleanText(text);
				Log.d(TAG, "showChatNotif :: message :: " + message);
				// Notifies unless the compose screen shows this same conversation unpaused. When
				// notifications are muted, only message types 5 and 1 still notify.
				if((msgItem.conversation == null || BaseActivity.getActivityReference() == null || BaseActivity.getActivityReference().get() == null
						|| !(BaseActivity.getActivityReference().get() instanceof MAComposeScreen)
						|| ((MAComposeScreen) BaseActivity.getActivityReference().get()).conversation == null
						|| !msgItem.conversation.id.equals(((MAComposeScreen) BaseActivity.getActivityReference().get()).conversation.id)
						|| BaseActivity.getActivityReference().get().isPaused())
						&& (!isNotificationMuted() || msgItem.messageType == 5 || msgItem.messageType == 1)) {
					SharedPreferences settings = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
					if(chatKind == 1) {
						EngageCache.notificationSound = settings.getString("colleague_sound", null);
					} else if(chatKind == 2) {
						EngageCache.notificationSound = settings.getString("team_sound", null);
					}
					if(msgItem != null) {
						int subType = msgItem.subType;
						// The condition is true for every subtype except 13, so subtype 13 posts
						// no chat notification.
						if(subType == 0 || subType != 13) {
							EngageUtils.showChatNotification(msgItem, (Context) instance.get(), true, convId, true);
						}
					} else {
						EngageUtils.showSimpleNotification(instance.get(), message, activity);
					}
				}
				// Listeners are told only when a message listener is registered. The IM listener's
				// call is posted to the main looper, so it runs on the main thread after this
				// method returns.
				if(messageListener != null) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("pushType", 7);
					messageListener.onPush(map);
					if(gotImListener != null) {
						new Handler(Looper.getMainLooper()).post(() -> gotImListener.onMessageReceived(msgItem));
					}
				}
			}
			Log.d(TAG, "showChatNotif :: END ");
		}
	}

	public void removeFeedListener(InitCallback listener) {
		// The slot is cleared only when the given listener is the one currently registered.
		if(listener != null && listener.equals(feedListener)) {
			feedListener = null;
		}
	}

	public void removeMessageListener(MapResultCallback listener) {
		if(listener != null && listener.equals(messageListener)) {
			messageListener = null;
		}
	}

	/**
	 * Sends the message listener a map with pushType 12 and the conversation id under "to";
	 * nothing happens when no listener is registered.
	 */
	public void notifyConversationPush(String to) {
		if(messageListener != null) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("pushType", 12);
			map.put("to", to);
			messageListener.onPush(map);
		}
	}

	public boolean isNotificationMuted() {
		// Muted while the active session is active or the user's own profile has kind 4.
		if((Engage.activeSession!=null && Engage.activeSession.isActive()) || (Engage.myProfile!=null && Engage.myProfile.kind==4)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads the stored flag on every call, so it reflects the latest write by any component.
	 */
	public boolean isAppMinimized() {
		SharedPreferences loginCred = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		return loginCred.getBoolean("isMinimized", false);
	}
	
	public void sendOfflineMessage(boolean sendOfflineMessage) {
	}
	
	protected void onAppMinimized() {
		
	}
	
	/**
	 * Reloads the caches on a new database thread.
	 */
	protected void recoverAfterCrash() {
		Log.w(TAG, "recoverAfterCrash:BEGIN");
		startDbThread();
		Log.w(TAG, "recoverAfterCrash:END");
	}

	public void pingServer() {
		// Requires a PushListener instance; the method does not check for one.
		PushListener.getInstance().ping();
	}

	protected void initEnvironment() {
		EngageUtils.setupEnvironment();
	}

	/**
	 * Runs on a new thread, so it returns before the stop completes. When no listener is running,
	 * the current activity is told onPushDisconnected instead.
	 */
	public void stopPushListener() {
		Log.w(TAG, "stopPushListener:BEGIN");
		new Thread(){
			public void run(){
				if( PushListener.getInstance() != null && PushListener.getInstance().isRunning()) {
					PushListener.getInstance().stop(true);
				} else {
					if(BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null) {
						BaseActivity.getActivityReference().get().onPushDisconnected();
					}
				}
			}
		}.start();
		Log.d(TAG, "stopPushListener:END");
	}
	
	/**
	 * Any failure, including no current activity, is printed and ignored.
	 */
	protected void forceLogout() {
		try {
			BaseActivity.activityRef.get().forceLogout();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
    
	public void unsubscribeHttp() {}

  	/**
  	 * Restores the default URL and port; no connection is restarted here.
  	 */
  	public void resetPushServer() {
  		Engage.pushServerUrl = Engage.defaultPushServerUrl;
  		Engage.pushServerPort = Engage.defaultPushServerPort;
  	}

	protected void startDbThread() {
		(dbThread = new Thread(dbThread)).start();
		dbThreadEnabled = true;
	}

	public void stopNotificationListener() {
		Log.d(TAG, "stopNotificationListener:BEGIN");
		// The running state is checked again on the worker thread before stopping. The
		// isNotificationListenerRunning flag is cleared only when no listener is running.
		if(PushListener.getInstance() != null && PushListener.getInstance().isRunning()) {
			new Thread(){
				public void run(){
					if(PushListener.getInstance() != null && PushListener.getInstance().isRunning()) {
						PushListener.getInstance().stop(false);
					}
				}
			}.start();
		} else {

			EngageCache.isNotificationListenerRunning = false;
		}
		Log.d(TAG, "stopNotificationListener:END");
	}
	
	/**
	 * initializeProcessors calls this, so each normal onStartCommand replaces the typing timeout
	 * timer.
	 */
	public void startTypingTimeoutProcessor() {
		Log.d(TAG, "startTypingTimeoutProcessor() : BEGIN");
    	// Each call cancels the previous Timer, replaces typingTimeoutProcessor and starts a new
    	// Timer that runs the task at once and then every 1000 ms. onDestroy cancels both.
    	if(typingTimer != null) {
    		typingTimer.cancel();
    	}
    	typingTimeoutProcessor = new AckTimeoutTask();
    	Timer timer = new Timer();
    	typingTimer = timer;
    	try{
    		 timer.schedule(typingTimeoutProcessor, 0, 1000);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	Log.d(TAG, "startTypingTimeoutProcessor() : END");
	}
	
	/**
	 * Returns the shared listener from EngageCache, which this class passes to login-failure
	 * handling and to presence requests.
	 */
	public app.network.Listener getRequestListener() {
		return EngageCache.requestListener;
	}

	@Override
	public void fetchMessage(String messageId) {
		TransactionQManager.getInstance().addTransaction(new MessageFetchRequest("-1", messageId, gotImListener));
	}
	
	/**
	 * Returning null means clients cannot bind to this service. The reboot extra is only logged
	 * here.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind() - begin");
		boolean deviceRebootTemp = intent.getBooleanExtra("deviceReboot", false);
		Log.d(TAG, "onBind() - deviceReboot :: " + deviceRebootTemp);
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Every start marks the service as running and starts the transaction executor. A RECONNECT
	 * action only reconnects and skips the rest. Any other start initialises the environment and
	 * the processors, chooses what to refresh or reload, then runs the sync callback, clears the
	 * reboot flag and schedules the alarm and the sync. START_STICKY is always returned.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w(TAG, "onStartCommand:BEGIN ");
		setRunning(true);
		Log.d(TAG, "onStartCommand() intent "+intent);
		Log.d(TAG, "onStartCommand() BEGIN flags "+flags);
		Log.d(TAG, "onStartCommand() BEGIN flags val "+(flags&1));
		Log.d(TAG, "onStartCommand() Cache.isHTTPFallback " + EngageCache.isHTTPFallback );


			EngageCache.getInstance();
			startThreadExecutor();

		if(intent!=null && intent.getAction() != null && intent.getAction().equals("com.ms.pulse.RECONNECT")){
			reconnectIfNecessary(pushKey);
		} else{
		initEnvironment();
		initializeProcessors();
		SharedPreferences loginCred = instance.get().getSharedPreferences(AppConstants.pulsePrefName,Context.MODE_PRIVATE);   
        boolean isAppMinimized = loginCred.getBoolean("isMinimized", false);     
        String presence = loginCred.getString("last_known_presence_status", "Offline");
        
        if(presence == null){
        	presence = "Offline";
        }

		boolean isLoggedOut = loginCred.getBoolean("last_logged_in", true);

 		if(intent != null){
 			boolean deviceRebootTemp = false;
 			deviceRebootTemp = intent.getBooleanExtra("deviceReboot",false);
				// The intent's reboot extra is stored before any dbThread is started below, so a
				// thread started here can read it from preferences.
				deviceReboot = deviceRebootTemp;
				Log.d(TAG, "from intent "+ deviceReboot);
				 SharedPreferences.Editor editor = loginCred.edit();	
				 editor.putBoolean("deviceReboot", deviceReboot);		
				 editor.commit();
			 
			Log.d(TAG, "from intent "+ deviceReboot+"loggedout---"+isLoggedOut);
			 // With a reboot and a logged-in user, a presence other than "Offline" refreshes data
			 // and starts the background job (only when the app is minimized); an "Offline"
			 // presence starts dbThread instead. dbThread loads tables only while the stored
			 // reboot flag is false, and this method stores true above and false again near its
			 // end.
			 if(deviceReboot && !isLoggedOut){
			
			if(!presence.equals("Offline")) {				
					Log.d(TAG, "onStartCommand() --------- calling refresh ");			
					if(isAppMinimized){
						EngageUtils.refreshAppData(getApplicationContext());
						startBackgroundJob();
					}							
				
			} else {				
				Log.d(TAG, "dbThread.start()--------------");
				startDbThread();
			} 
		}else  {
			if(deviceReboot){
		
				Log.d(TAG, "onStartCommand() deviceReboot :: " + deviceReboot);
			} else if((flags&1) == 0){
				if(!isLoggedOut){
					if(!presence.equals("Offline")) {
					Log.d(TAG, "isAppMinimized " + isAppMinimized);
					if(isAppMinimized){
						EngageUtils.refreshAppData(getApplicationContext());
						startBackgroundJob();
					}
					}
				}
				recoverAfterCrash();
			}
		}
 		} else if((flags&1) == 0){
			if(!isLoggedOut){
				if(!presence.equals("Offline")) {
				Log.d(TAG, "isAppMinimized " + isAppMinimized);
				if(isAppMinimized){
					EngageUtils.refreshAppData(getApplicationContext());
					startBackgroundJob();
				}
				}
			}
			recoverAfterCrash();
		}
		
		Log.d(TAG, "onStartCommand() deviceReboot ---2 :: " + deviceReboot);
		// The superclass's return value is not used; START_STICKY is returned at the end
		// regardless.
		super.onStartCommand(intent, flags, startId);
		if(callback!=null) {
			callback.onSyncComplete();
		}
		
		SharedPreferences.Editor editor = loginCred.edit();
		// The reboot flag is cleared in both the field and preferences after the start work, so
		// later starts and later dbThread runs read false.
		this.deviceReboot = false;
		editor.putBoolean("deviceReboot", false);
		editor.commit();
		
		EngageCache.scheduleAlarm(instance.get());
		EngageCache.scheduleSync(instance.get());
		
		// onAppMinimized is called only for a logged-in user whose app is minimized.
		if(!isLoggedOut& isAppMinimized){
		 	onAppMinimized();
		}
		
		Log.w(TAG, "onStartCommand:END ");
		}
		return START_STICKY;
	}

	/**
	 * Delegates to TransactionQManager. Every start, including a RECONNECT, calls this before any
	 * request is processed.
	 */
	protected void startThreadExecutor() {
		Log.d(TAG, "startThreadExecutor() ");
		TransactionQManager.getInstance().startThreadExecutor();
	}
}
