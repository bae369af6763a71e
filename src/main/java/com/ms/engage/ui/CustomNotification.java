/*
 * Shows a reply screen for a chat notification, letting the user answer in place or open the app.
 * Setup in restoreOcState runs from onCreate when PushService is already running, otherwise from
 * onServiceStartCompleted. restoreOcState finds the views, reads the conversation from the intent,
 * cancels the notification and wires the send button. Sending posts a chat status, appends a local
 * ChatMessage to the cached conversation, sends the reply and finishes. onStart and onResume write
 * an isMinimized flag to shared preferences, and EngageCache.chatScreenOpen is set on send and
 * cleared in onDestroy.
 */
package com.ms.engage.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;

import app.chat.Book;
import app.network.Listener;

public class CustomNotification extends BaseActivity implements View.OnClickListener {
	private static final String TAG = CustomNotification.class.getSimpleName();
	private SharedPreferences prefs;
	private EditText messageInput;
	private Button sendButton;
	private String appId;
	private String launchPackage = "";
	/**
	 * Read from the intent's "notifyId" extra in getBundleData and used to cancel that
	 * notification.
	 */
	private int notifyId = 0;
	/**
	 * It is used cancel Local notification
	 */
	private void restoreRecentModels() {
		NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs on every onNewIntent, so each new notification shown here is dismissed from the
		// tray.
		manager.cancel(notifyId);
	}
	/**
	 * Here find the view
	 */
	private void addDataToDb(){
		// Must run before getBundleData, which attaches the click listener to sendButton.
		messageInput=findViewById(ViewIds.edtMsg);
		sendButton=findViewById(ViewIds.btnSend);
	}
	/**
	 * Recipient id for one-to-one chat status; group chats send "0" instead.
	 */
	private String senderId;
	/**
	 *UI configuration
	 */
	private void storeRecentModels(){
		// Starts disabled; the watcher enables it only when the trimmed text is non-empty, so "
		// " keeps it disabled.
		sendButton.setEnabled(false);
		sendButton.setBackgroundResource(R.drawable.custom_chat_send_disable_button);
		messageInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(s.toString().trim().length()>0) {
					sendButton.setEnabled(true);
					sendButton.setBackgroundResource(R.drawable.custom_chat_send_button);
				} else {
					sendButton.setEnabled(false);
					sendButton.setBackgroundResource(R.drawable.custom_chat_send_disable_button);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * Here get initiated data from intent
	 * @param intent
	 */
	private void getBundleData(Intent intent) {
		Log.d(TAG, "getBundleData() Begin");
		intent.getStringExtra("messageId");
		convId = intent.getStringExtra("convId");
		// Looked up in the in-memory cache by convId; a miss finishes the screen and leaves the
		// send button unwired.
		this.conversation=ConversationCache.getInstance().getConversation(convId);
		appId = intent.getStringExtra("appId");
		senderId=intent.getStringExtra("senderId");
		notifyId=intent.getIntExtra("notifyId",0);
		if(conversation==null){
			finish();
		}else{
			//header
			((TextView)findViewById(ViewIds.txtSender)).setText(" "+ conversation.label);
			findViewById(ViewIds.txtlaunchApp).setOnClickListener(this);
			// For OfficeChat, the link text keeps its layout default; other apps get "open app"
			// plus the app name.
			if(!appId.equalsIgnoreCase("OfficeChat")){
				((TextView)findViewById(ViewIds.txtlaunchApp)).setText(getString(StringResourceIds.str_open_app)+" "+getString(StringResourceIds.app_name));
			}
			sendButton.setOnClickListener(this);
		}
		Log.d(TAG, "getBundleData() End");
	}
	private Book conversation;
	private String convId;

	protected void restoreOcState() {
		// Order matters: content view, then view lookup, then intent data (which uses sendButton),
		// then the text watcher.
		setContentView(R.layout.activity_custom_notification);
		addDataToDb();
		onNewIntent(getIntent());
		storeRecentModels();
	}

	@Override
	protected Listener getNetworkCallback() {
		return EngageCache.communicator;
	}

	@Override
	public void onServiceStartCompleted() {
		Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		restoreOcState();
		Log.d(TAG, "onServiceStartCompleted() : END ");

	}
	private ChatMessage pendingMessage;
	@Override
	public void onClick(View v) {
		if(v.getId() == ViewIds.btnSend) {
				boolean isNetworkConnected = EngageUtils.isNetworkConnected(getApplicationContext());
				String message = messageInput.getText().toString().trim();
				if (isNetworkConnected) {
					// Stays true until onDestroy resets it.
					EngageCache.chatScreenOpen = true;
					Book conversation = this.conversation;
					if (conversation.isGroup) {
						// Both status arrays have eight fields with the conversation id at index
						// 5; only the second field differs between group and one-to-one.
						ApiRequests.sendChatStatus(new String[]{ Engage.userId, "0", "", "F", "", conversation.id, "", "false" }, null, getNetworkCallback());
					} else {
						ApiRequests.sendChatStatus(new String[]{ Engage.userId, senderId, "", "F", "", conversation.id, "", "false" }, null, getNetworkCallback());
					}
					// One timestamp t serves as both the message id string "t" and its time;
					// Long.parseLong("" + t) equals t.
					long currentTimeMillis = System.currentTimeMillis();
					ChatMessage chatMessage = new ChatMessage(Engage.userId, "" + currentTimeMillis, message.getBytes(), (byte) 0,
							(byte) 1, Long.parseLong("" + currentTimeMillis), Engage.userEmail);
					chatMessage.formattedTime = DateTimeUtils.formatTime(chatMessage.time);
					chatMessage.conversation = this.conversation;
					this.conversation.lastMessage = chatMessage;
					// The message is added to the cached conversation before the request is sent,
					// so it appears locally whatever the server replies.
					this.conversation.addMessage(chatMessage);
					this.conversation.setLastActivityTime(chatMessage.time);
					String[] params = new String[11];
					params[0] = Engage.userId;
					params[1] = this.convId;
					params[2] = Engage.userName;
					// conversation is non-null here, since onClick is wired only after the lookup
					// succeeds; the type is "chat" or "groupchat".
					params[3] = this.conversation != null && !this.conversation.isGroup ? "chat" : "groupchat";
					params[4] = chatMessage.id;
					params[5] = Engage.userEmail;
					// Only '&' is escaped, e.g. "a & b" becomes "a &amp; b".
					params[6] = message.replaceAll("&", "&amp;");
					params[7] = "false";
					params[8] = "";
					params[9] = "";
					params[10] = "true";
					AnalyticsTracker.trackEvent("NA", "conversation", "messages_stats", "replied_from_notif");
					ApiRequests.sendMessageReply(params, chatMessage, null, getNetworkCallback());
				} else {
					ToastUtil.showToast(this, getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
				}
				// Finishes in both branches; offline, the only feedback is the network-error
				// toast.
				finish();
		}else if(v.getId() ==  ViewIds.txtlaunchApp){
			if(appId.equalsIgnoreCase("OfficeChat"))
				launchPackage = "com.ms.officechat";
			else
				launchPackage = getPackageName();

			// The screen finishes before launching; CLEAR_TASK with NEW_TASK starts the target app
			// in a fresh task, and a missing launch intent does nothing.
			finish();
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(launchPackage);
			if (launchIntent != null) {
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(launchIntent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate() BEGIN");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		new WeakReference<>(this);
		prefs = getSharedPreferences(AppConstants.pulsePrefName,Context.MODE_PRIVATE);

		// When the service isn't running yet, onServiceStartCompleted calls restoreOcState
		// instead.
		if (PushService.running)
			restoreOcState();

		Log.d(TAG, "onCreate() End");
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy() Begin");
		super.onDestroy();
		EngageCache.chatScreenOpen = false;
		Log.d(TAG, "onDestroy() End");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent() Begin");
		// Also called from restoreOcState with the starting intent, so first launch and later
		// notifications share this path.
		getBundleData(intent);
		restoreRecentModels();
		Log.d(TAG, "onNewIntent() End");
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume() Begin");
		super.onResume();
		final SharedPreferences.Editor editor = prefs.edit();
		boolean isMinimized = true;
		// onStart writes false and onResume then writes true, so the stored value is true once the
		// screen is in front; commit writes synchronously.
		editor.putBoolean("isMinimized", isMinimized);
		editor.commit();

		Log.d(TAG, "onResume() End");
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart() Begin");
		final SharedPreferences.Editor editor = prefs.edit();
		boolean isMinimized = false;
		editor.putBoolean("isMinimized", isMinimized);
		editor.commit();
		super.onStart();
		Log.d(TAG, "onStart() End");
	}
}
