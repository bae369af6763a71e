/*
 * Lets the user pick people and either invite them (by email, plus a separate LinkedIn message for
 * LinkedIn contacts) or add them to an existing conversation. onCreate, or onServiceStartCompleted
 * once the push service is up, runs restoreOcState, which reads the intent extras, sets how the
 * recipient field splits tokens, and may start loadDataAsync. That task fills ColleagueCache off
 * the UI thread and then calls setupAdapter to feed the autocomplete field. The send button goes
 * through onClick to createUser or manageConversationMembers. Their responses reach intercept,
 * which posts Messages that handleUI turns into toasts, list refreshes or finishing the screen.
 * The static activityRef and the ColleagueCache singleton are shared by all these steps.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.ColorResources;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.communication.PushService;
import com.ms.engage.communication.RequestSender;
import com.ms.engage.invitecontacts.SelectColleaguesScreen;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.MACustomMultiAutoCompleteTextView;

import app.chat.Book;
import app.chat.Section;
import app.collect.ItemList;
import app.network.Interceptor2;
import app.network.Listener;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Registered as the click listener for the send, add-colleague and header buttons, and as the
 * ResponseHandler for the raw HTTP request sent with type 276.
 */
public class MAAddInviteColleagueScreen extends HomeScreen implements OnClickListener, ResponseHandler
{
	private final String LOG_TAG = MAAddInviteColleagueScreen.class.getSimpleName();

	/**
	 * Set in onCreate and rebuilt in onServiceStartCompleted if it was cleared. It serves as the
	 * Context, click listener and Interceptor2 for requests, so it must point at the live
	 * instance.
	 */
	protected static WeakReference<MAAddInviteColleagueScreen> activityRef;

	private View toLayout;
	protected MACustomMultiAutoCompleteTextView toEditText;
	/**
	 * Overwritten from toEditText.getSelectedUsers() by onClick, openSelectScreen,
	 * submitConversationInvite and both list builders. isLastEntryValid reads its last element, so
	 * its answer depends on which of these ran last.
	 */
	private ArrayList<UserProfile> selectedUsers;

	private ContactsAdapter adapter;
	/**
	 * From extra "extra_info"; when true, showPrivacyPolicyIfNeeded runs after a successful
	 * invite.
	 */
	private boolean extraInfo;
	private Bundle extras;
	private String conversationId;
	/**
	 * Both flags stay false when the intent has no extras. isAddColleague is also read in onCreate
	 * before restoreOcState runs.
	 */
	private boolean isAddColleague, inviteColleague;
	private Button sendInviteButton;
	
	public MAAddInviteColleagueScreen() 
	{
		this.extraInfo = false;
	}

	/**
	 * The same shared callback is passed to every ApiRequests call on this screen.
	 */
	@Override
	protected Listener getNetworkCallback() 
	{
		return EngageCache.networkCallback;
	}

	/**
	 * Must run after setContentView because it looks up views. It also decides whether a contact
	 * load is needed: it skips the load when the cached lists already hold data.
	 */
	protected void restoreOcState() 
	{
		toEditText = (MACustomMultiAutoCompleteTextView) findViewById(ViewIds.to_edit_text);
		toLayout = findViewById(ViewIds.to_layout);
		sendInviteButton = (Button) findViewById(ViewIds.send_invite_btn);
		sendInviteButton.setOnClickListener(activityRef.get());
		// Drops selections left over from an earlier use of the shared cache.
		EngageCache.pendingSelections.clear();

		if(extras != null) 
		{
			extraInfo = extras.getBoolean("extra_info");
			conversationId = extras.getString("conv_id");
			isAddColleague = extras.getBoolean("is_add_coll");
			inviteColleague = extras.getBoolean("invite_coll");
		}
		// In add mode a slash ends a token and matching works on the substring from the token
		// offset; otherwise the field is in invite mode with space-separated tokens.
		if(isAddColleague){
			toEditText.slashSeparates = true;
			toEditText.setInviteMode(false);
			toEditText.useSubstringFromOffset = true;
		}else {
			toEditText.slashSeparates = false;
			toEditText.setInviteMode(true);
		}

		setupHeader();
		if(conversationId != null) 
		{
			// Adding to a conversation loads contacts only when the address-book list is empty;
			// unlike the invite branch below, it does not check that list for null.
			if(ColleagueCache.getInstance().otherColleagues.isEmpty())
			{
				loadDataAsync();
			}
			((EditText) findViewById(ViewIds.to_edit_text)).setHint(getString(StringResourceIds.hint_to_invite_txt));
			AnalyticsTracker.trackEvent("a_add_coworker_to_team");
		}
		else
		{
			AnalyticsTracker.trackEvent("a_invite");
			if(inviteColleague)
			{
				if(ColleagueCache.getInstance().otherColleagues != null) 
				{
					if(ColleagueCache.getInstance().otherColleagues.isEmpty())
					{
						loadDataAsync();
					}
				}
				else
				{
					loadDataAsync();
				}
			}
			else
			{
				// The Google-contacts preference defaults to true here. With it on and an empty
				// Google list, a reload runs even if address-book contacts are already cached.
				boolean gmailCont = this.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("gmail_contacts_pref_key", true);

				if(!ColleagueCache.getInstance().otherColleagues.isEmpty())
				{
					if(gmailCont && ColleagueCache.getInstance().googleColleagues.isEmpty())
					{
						loadDataAsync();
					}
				}
				else
				{
					loadDataAsync();
				}
			}
		}
		toEditText.setOnFocusChangeListener(new OnFocusChangeListener() 
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					showKeyboard();					
			}
		});

		toEditText.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard();
				return false;
			}
		});

		// NEXT types a space to close the current token, and DONE in add mode types a slash when
		// there is text. Returning true consumes every action, so the IME's own handling never
		// runs.
		toEditText.setOnEditorActionListener(new OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId)
				{
				case EditorInfo.IME_ACTION_NEXT:
					toEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
					break;
				case EditorInfo.IME_ACTION_DONE:
					if(isAddColleague && !toEditText.getText().toString().isEmpty()) {
						toEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SLASH));
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
		findViewById(ViewIds.addColleague).setOnClickListener(this);
	}

	/**
	 * Overridable hook that supplies the Intent for the selection screen.
	 */
	protected Intent restoreRecentModels() 
	{
		return new Intent(activityRef.get(), SelectColleaguesScreen.class);
	}

	/**
	 * Sends the currently chosen user ids as "user_id_list" so the selection screen can pre-check
	 * them. The picked ids come back in onActivityResult under request code 1.
	 */
	private void openSelectScreen() 
	{
		Intent intent = restoreRecentModels();
		if(conversationId != null) 
		{
			intent.putExtra("is_add_coll", true);
			intent.putExtra("conv_id", conversationId);
		}
		else
			intent.putExtra("extra_info", "INVITE");
		
		selectedUsers = toEditText.getSelectedUsers();
		if(selectedUsers != null) 
		{
			ArrayList<String> userIds = new ArrayList<>();
			for(int i=0; i<selectedUsers.size(); i++)
			{
				userIds.add(selectedUsers.get(i).id);
			}
			intent.putStringArrayListExtra("user_id_list", userIds);
		}
		isExternalLaunch = true;
		startActivityForResult(intent, 1);
		EngageUiUtils.slideLeftTransition(activityRef.get());
	}

	// Hook for subclasses; does nothing here.
	protected void storeRecentModels() 
	{

	}
	
	// Hook for subclasses; does nothing here.
	protected void openGalleryPicker()
	{
		
	}

	/**
	 * Returns an iterator over the static selectedColleagues; getUnselectedColleagues filters what
	 * it yields.
	 */
	protected Iterator<UserProfile> addDataToDb() 
	{
		ColleagueCache.getInstance();
		return ColleagueCache.selectedColleagues.iterator();
	}

	@Override
	public Response2 handleResponse(HashMap table) 
	{
		Log.d(LOG_TAG, "table "+table);
		Integer intRequestType=null;
		int requestType = -1;

		Object reqType = table.get("requestType");
		if(reqType != null)
		{
			intRequestType = (Integer)table.get("requestType");
			requestType = intRequestType;
		}

		switch(requestType)
		{
		case 276:
			String response = (String)table.get("gotResponse");

			if(response != null) 
			{
				if(response.trim().length() > 0 && !response.equals("success")) 
				{
					String errorMessage = activityRef.get().getString(StringResourceIds.EXP_MALFORMED_URL);
					Message message = handler.obtainMessage(-1, 0, 0, errorMessage);

					handler.sendMessage(message);
				}
			}
			break;
		}
		return null;
	}

	/**
	 * Cancels any progress dialog first, so every outcome closes it, including responses with no
	 * responseMap or no "error_code", which post nothing. The request's requestType carries the
	 * request type (134 invite, 267 add to conversation, 268, 256, 251). Results go to handler as
	 * what 1 with arg1 the type and arg2 3 for success or 4 for error; other errors go as what 2
	 * with arg1 4 and arg2 the type. For example, an error on 134 posts (2, 4, 134, text).
	 */
	@Override
	public Response2 intercept(Request2 newCache) 
	{
		Log.d(LOG_TAG, "cacheModified() : BEGIN");
		if(progressDialog != null)
			progressDialog.cancel();

		String msg;
		String finalMessage = null;
		String currentMessage = null;
		HashMap<String, Object> map;
		int sequenceNumber = -1;
		Message message;
		String responseString = null;
		boolean isInvalidSession = false;
		sequenceNumber = newCache.requestType;
		String[] parameters = newCache.parameters;
		map = newCache.response.responseMap;
		if(map != null && map.containsKey("error_code"))
		{
			responseString = (String)newCache.response.responseMap.get("error_code");

			// An "error_code" of "200" that still carries an "error" map is reported as a failure
			// using that map's "message".
			if(responseString.equals("200"))
			{
				if(newCache.response.responseMap.containsKey("error"))
				{
					HashMap mp = (HashMap) newCache.response.responseMap.get("error");

					finalMessage = (String) mp.get("message");
					if (sequenceNumber == 251)
					{
						message = handler.obtainMessage(1, sequenceNumber, 4, finalMessage);
					}
					else 
					{
						message = handler.obtainMessage(2, 4, sequenceNumber, finalMessage);
					}
					handler.sendMessage(message);
				}
				else
				{
					HashMap messageHashTable = (HashMap) newCache.response.responseMap.get("data");
					if (sequenceNumber == 134) 
					{
						// A "CO" value of "INVALID_SESSION" turns a 134 success into the
						// malformed-URL error.
						if(newCache.response.responseMap.containsKey("CO")) 
							isInvalidSession = newCache.response.responseMap.get("CO").equals("INVALID_SESSION");

						if(!isInvalidSession)
						{
							// Outside invite mode, the user list is refreshed and the
							// openGalleryPicker hook is called.
							if(!inviteColleague) 
							{
								ApiRequests.getUsers((Interceptor2) activityRef.get(), getApplicationContext(), getNetworkCallback());
								openGalleryPicker();
							}

							if (messageHashTable != null)
							{
								currentMessage = getString(StringResourceIds.str_invite_colleague_msg);
								if (messageHashTable.containsKey("message")){
									currentMessage = (String) messageHashTable.get("message");
								}

								// When app type is not 6 and invitePermission is "M", the server
								// text is replaced by the moderation message.
								if(EngageApp.getAppType() != 6 && Engage.invitePermission.equalsIgnoreCase("M"))
								{
									currentMessage = getString(StringResourceIds.str_moderate_invite_msg);
								}
								message = handler.obtainMessage(1, sequenceNumber, 3, currentMessage);
								handler.sendMessage(message);
							}

							// The screen finishes here whether or not messageHashTable was
							// present, so handleUI may receive the 134 success after finish.
							isExternalLaunch=true;
							setResult(Activity.RESULT_CANCELED);
							finish();

							if(extraInfo)
								showPrivacyPolicyIfNeeded();
						}
						else
						{
							msg = getString(StringResourceIds.EXP_MALFORMED_URL);
							message = handler.obtainMessage(1, sequenceNumber, 4, msg);
							handler.sendMessage(message);
						}
					}
					else if(sequenceNumber == 267)
					{
						if(newCache.response.responseMap.containsKey("CO")) 
							isInvalidSession = newCache.response.responseMap.get("CO").equals("INVALID_SESSION");

						if(!isInvalidSession)
						{
							// The user list is refreshed only when the second request parameter is
							// non-empty.
							if(parameters[1] != null && !parameters[1].isEmpty())
								ApiRequests.getUsers((Interceptor2) activityRef.get(), getApplicationContext(), getNetworkCallback());
							// The members are asked again, so that the next Add member leaves out those just added.
							ApiRequests.getConversationMembers((Interceptor2) activityRef.get(), getApplicationContext(), (Book) newCache.tag, getNetworkCallback());

							msg = getString(StringResourceIds.str_add_col_succ);
							// what -1 is not handled in handleUI, so this success text goes to
							// super.handleUI.
							message = handler.obtainMessage(-1, -162, 0, msg);
							handler.sendMessage(message);

							setResult(Activity.RESULT_OK);
							isExternalLaunch=true;
							finish();
						}
						else
						{
							msg = getString(StringResourceIds.EXP_MALFORMED_URL);
							message = handler.obtainMessage(1, sequenceNumber, 4, msg);
							handler.sendMessage(message);
						}
					}
					else if(sequenceNumber == 268 
							|| sequenceNumber == 256)
					{
						// Types 268 and 256 report success with no text; handleUI then reloads the
						// list or the members.
						message = handler.obtainMessage(1, sequenceNumber, 3);
						handler.sendMessage(message);
					}
				}
			}
			else
			{
				msg = getString(StringResourceIds.EXP_MALFORMED_URL);
				message = handler.obtainMessage(1, sequenceNumber, 4, msg);
				handler.sendMessage(message);
			}
		}
		Log.d(LOG_TAG, "cacheModified() : END");
		// The response is passed back unchanged.
		return newCache.response; 
	}

	@Override
	public void handleUI(Message msg) 
	{
		String message;
		switch(msg.what)
		{
		case 1:

			switch(msg.arg2)
			{
			case 4:
				switch(msg.arg1)
				{
				case 268:
					// Null after onDestroy cleared the views: a late answer to a closed screen.
					if(toEditText != null)
						showColleaguesList();
					break;
				case 256:
					loadConversationMembers();
					break;
				case 251:
				// Types 251 and 1 log out, set result 1020, finish and open the login screen, then
				// still fall into the toast below.
				case 1:
					EngageUtils.logoutOnDeviceDisabled3((Context) activityRef.get(), getNetworkCallback(), "");
					setResult(1020);
					finish();
					showLoginScreen2();
					break;
				}
				// Every arg2 4 error re-enables the send button and shows a non-blank text.
				message = (String) msg.obj;
				if(message != null && message.trim().length() > 0)
				{
					findViewById(ViewIds.send_invite_btn).setClickable(true);
					EngageUtils.showToast((Context) activityRef.get(), message, Toast.LENGTH_LONG);
				}
				return;
			case 3:
				switch(msg.arg1)
				{
				case 268:
					// Null after onDestroy cleared the views: a late answer to a closed screen.
					if(toEditText != null)
						showColleaguesList();
					break;
				case 256:
					loadConversationMembers();
					break;
				case 134:
					message = (String) msg.obj;
					EngageUtils.showToast((Context) activityRef.get(), message, Toast.LENGTH_LONG);
					isExternalLaunch=true;
					setResult(Activity.RESULT_CANCELED);
					finish();
					if(extraInfo)
						showPrivacyPolicyIfNeeded();

					break;
				}
				return;
			}
			break;
		case 2:
			if(msg.arg1 == 4)
			{
				message = (String) msg.obj;

				findViewById(ViewIds.send_invite_btn).setClickable(true);
				toLayout.setVisibility(View.VISIBLE);
				EngageUtils.showToast((Context) activityRef.get(), message, Toast.LENGTH_LONG);

				// For app type 6, a 134 error while invitePermission is "D" also closes the screen
				// after the toast.
				if(EngageApp.getAppType() == 6 && msg.arg2 == 134) {
					if (Engage.invitePermission.equalsIgnoreCase("D")) {
						closeScreen();
					}
				}
				return;
			}
			break;
		}
		super.handleUI(msg);
	}

	/**
	 * Clears the field, then rebuilds selectedUsers from the returned ids through ColleagueCache
	 * and adds a chip for each.
	 */
	private void setSelectedFromIds(ArrayList<String> userIds) 
	{
		selectedUsers = new ArrayList<>();

		toEditText.setText("");
		for(int i=0; i<userIds.size(); i++)
		{
			selectedUsers.add(ColleagueCache.getInstance().getColleague(userIds.get(i)));
		}
		addChipsForSelected();
	}

	private void addChipsForSelected() 
	{
		int size = selectedUsers.size();
		for(int i=0; i<size; i++) 
		{
			appendContact(selectedUsers.get(i));
		}
	}

	private void appendContact(UserProfile user) 
	{
		// Appends the name plus a space, redraws chips and moves the cursor to the end before
		// registering the user with an empty token text.
		SpannableStringBuilder ssb = new SpannableStringBuilder(toEditText.getText());
		ssb.append(user.name).append(" ");
		toEditText.setText(ssb, BufferType.SPANNABLE);
		toEditText.setCursorVisible(true);
		toEditText.refreshChips();

		toEditText.setSelection(toEditText.getText().toString().length());
		toEditText.appendUser("", user);
	}

	@Override
	protected void cancelNotification(ChatMessage chatMessage) 
	{
		super.cancelNotification(chatMessage);

		if(conversationId!=null)
		{
			if(chatMessage.conversation.id.equalsIgnoreCase(conversationId))
			{
				setResult(1015);
				isExternalLaunch=true;
				finish();
			}
		}
	}

	@Override
	public void onServiceStartCompleted()
	{
		Log.d(LOG_TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		// Rebuilds the weak reference if the instance it held is gone, then always starts a load,
		// even when restoreOcState has just started one.
		if(activityRef == null || activityRef.get() == null)
		{
			activityRef = new WeakReference<>(this);
		}
		restoreOcState();
		loadDataAsync();
		Log.d(LOG_TAG, "onServiceStartCompleted() : END ");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d(LOG_TAG, "onActivityResult() BEGIN");

		if(resultCode == Activity.RESULT_OK)
		{
			// Request code 1 matches openSelectScreen; the chosen ids arrive under "data".
			if(requestCode == 1)
			{
				if(data != null && data.getStringArrayListExtra("data") != null) 
				{
					ArrayList<String> userIds = data.getStringArrayListExtra("data");
					
					setSelectedFromIds(userIds);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
		case android.R.id.home:
			closeScreen();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide animation and still passes the key to super.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeScreen();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.d(LOG_TAG, "onCreate() - BEGIN");
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();
		if(extras != null)
		{
			// isAddColleague is read here before restoreOcState. When no PushService exists yet,
			// setup waits for onServiceStartCompleted.
			isAddColleague = extras.getBoolean("is_add_coll");
		}
		activityRef = new WeakReference<>(this);
		setContentView(R.layout.add_invite_colleague_layout);

		if(PushService.getInstance()!=null)
		{
			restoreOcState();
		}
		
		Log.d(LOG_TAG, "onCreate() - END");
	}

	@Override
	protected void onDestroy() 
	{
		Log.d(LOG_TAG, "onDestroy() - BEGIN");
		// Nulling the view fields is why handleUI and onPostExecute check toEditText before
		// touching the list.
		super.onDestroy();
	
		if(progressDialog != null)
		{
			progressDialog.cancel();
			progressDialog = null;
		}
		clearReferences();
		Log.d(LOG_TAG, "onDestroy() - END");
	}
	
	@Override
	protected void onPause() 
	{
		Log.d(LOG_TAG, "onPause() BEGIN");
		super.onPause();

		// The IM listener is removed while paused and put back in onResume through activityRef.
		PushService mService = PushService.getInstance();	
		if(mService != null)
		{
			mService.setGotIMListener2((ItemCallback)null);
		}
		Log.d(LOG_TAG, "onPause() END");
	}
	
	@Override
	protected void onResume()
	{
		Log.d(LOG_TAG, "onResume() - BEGIN");
		super.onResume();
		if(PushService.running)
		{
			PushService mService = PushService.getInstance();
			if (mService != null)
			{					
				mService.setGotIMListener2((ItemCallback) activityRef.get());
			}	
		}
		Log.d(LOG_TAG, "onResume() - END");
	}
	
	@Override
	protected void onStart() {
		Log.d(LOG_TAG, "onStart() - BEGIN");
		super.onStart();
		
		EngageCache.currentDomain = EngageUtils.getCurrentDomain(activityRef.get());

		// toEditText is null until restoreOcState has run; otherwise the adapter is rebuilt on
		// every start.
		if(toEditText != null)
		{
			setupAdapter();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        if (inputManager != null)
	        {
				inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		        toEditText.setCursorVisible(true);
	        }
		}
		
		Log.d(LOG_TAG, "onStart() - END");
	}

	private void clearReferences()
	{
		toEditText = null;
		selectedUsers = null;
		toLayout = null;
		sendInviteButton = null;
		adapter = null;
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo)
		{
			EngageUtils.hideKeyboard(activityRef.get());
			closeScreen();
		}
		else if (id == ViewIds.send_invite_btn)
		{
			EngageUtils.hideKeyboard(activityRef.get());
			selectedUsers = toEditText.getSelectedUsers();
			// An empty selection posts a hint and reopens the keyboard instead of sending.
			if (selectedUsers == null || selectedUsers.size() == 0)
			{
				Message message = handler.obtainMessage(-1, -162, 0, getString(StringResourceIds.str_enter_colleagues));
				handler.sendMessage(message);
				showKeyboard();
			}
			else
			{
				if(EngageUtils.isNetworkConnected(activityRef.get())) 
				{
					if(conversationId != null) {
						submitConversationInvite();
					} 
					else 
					{
						// LinkedIn recipients go in a separate HTTP request of type 276 whose
						// result reaches handleResponse. The email request below is still sent.
						String recipientsStr = buildLinkedinRecipients();
						
						Log.d(LOG_TAG, "send_invite_btn()"+recipientsStr);
						
						if (recipientsStr != null && recipientsStr.length() != 0) 
						{
							StringBuffer sb = new StringBuffer();

							// Builds {"subject":…,"body":…,"recipients":{"values":[…]}} by hand,
							// with subject and body passed through RequestSender.quoteValue.
							sb.append("{\"subject\":");
							sb.append(RequestSender.quoteValue(buildLinkedinSubject()));
							sb.append(",\"body\":");
							sb.append(RequestSender.quoteValue(buildLinkedinBody()));
							sb.append(",\"recipients\":{");
							sb.append("\"values\":[");
							sb.append(recipientsStr);
							sb.append("]}}");
							String jsonBody = sb.toString();

							Log.d(LOG_TAG, "send_invite_btn()"+jsonBody);

							SharedPreferences prefs = getSharedPreferences(AppConstants.linkedinContactsSettingsPrefsName, 0);
							String access_token = prefs.getString("access_token", "");

							HttpRequestThread req = new HttpRequestThread();
							String url = "https://api.linkedin.com/v1/people/~/mailbox?oauth2_access_token="+access_token;
							req.sendRequest(url, activityRef.get(), 276, new String[0], sb.toString());
						}
						// Null when no selected user has a non-LinkedIn prefix.
						String emailRecipientsStr = buildEmailList();
						
						Log.d(LOG_TAG, "send_invite_btn()"+emailRecipientsStr);
						
						// With app type 6, no admin rights, invite mode, invitePermission "D" and
						// a last entry found in the colleague or team caches, the not-authorized
						// dialog opens over the last token instead of sending.
						if(EngageApp.getAppType() == 6 && !Engage.isAdmin && !isAddColleague && Engage.invitePermission.equalsIgnoreCase("D") && isLastEntryValid()){
							int size = toEditText.getText().toString().length();
							toEditText.showNotAuthorizedDialog(toEditText.tokenStart, size);
						}else {
							showProgressDialog();

							ApiRequests.createUser((Interceptor2) activityRef.get(), getApplicationContext(), "", emailRecipientsStr, getNetworkCallback());
						}
					}
				} 
				else 
				{
					showNoNetwork("");
				}
			}
		}
		else if (id == ViewIds.image_action_btn || id == ViewIds.addColleague)
		{
			openSelectScreen();
		}
		else if (id == ViewIds.action_btn)
		{
			storeRecentModels();
		}
	}

	/**
	 * Splits the selection: users in ColleagueCache.colleagues add their id, others add their
	 * department value, each colon-joined with the trailing colon removed. For example, ids a and
	 * b give "a:b". In add mode, a user who is not an admin and whose permission is not "A" may
	 * proceed only if the last entry is valid.
	 */
	private void submitConversationInvite() {
		StringBuffer sb = new StringBuffer();
		StringBuffer sbFor_email = new StringBuffer();
		selectedUsers = toEditText.getSelectedUsers();
		for(int i=0; i<selectedUsers.size(); i++)
		{
			if(ColleagueCache.getInstance().colleagues.contains(selectedUsers.get(i))) 
			{
				sb.append(selectedUsers.get(i).id);
				sb.append(":");
			} else {
				sbFor_email.append(selectedUsers.get(i).department);
				sbFor_email.append(":");
			}
		}
		String colleaguesStr = sb.toString();
		if(!colleaguesStr.isEmpty())
			colleaguesStr = colleaguesStr.substring(0, colleaguesStr.length()-1);

		String email_colleaguesStr = sbFor_email.toString();
		if(!email_colleaguesStr.isEmpty())
			email_colleaguesStr = email_colleaguesStr.substring(0, email_colleaguesStr.length()-1);

		boolean isProceed = true;
		if (isAddColleague) {
			if (!Engage.isAdmin && !Engage.invitePermission.equalsIgnoreCase("A")) {
				isProceed = isLastEntryValid();
			}
		}

		if (isProceed) {
			Book book = ConversationCache.getInstance().conversationMap.get(conversationId);
			ApiRequests.manageConversationMembers((Interceptor2) activityRef.get(), activityRef.get(), colleaguesStr, email_colleaguesStr, book, getNetworkCallback());
			showProgressDialog();
		}else{
			int size = toEditText.getText().toString().length();
			toEditText.showNotAuthorizedDialog(toEditText.tokenStart, size);
		}

	}
	/**
	 * Does nothing once the activity reference is cleared.
	 */
	private void showKeyboard() {
		if(activityRef != null && activityRef.get() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				// show virtual keyboard
				inputManager.showSoftInput(toEditText, InputMethodManager.SHOW_IMPLICIT);
				toEditText.setCursorVisible(true);
			}
		}
	}

	/**
	 * The title depends on isAddColleague. For app type 6 the add button is hidden for a non-admin
	 * with permission "D", or in add mode with permission "M".
	 */
	private void setupHeader() {
		Toolbar headerBar = (Toolbar) findViewById(ViewIds.headerBar);
		HeaderBarManager headerBarMgr = new HeaderBarManager(activityRef.get(), headerBar);

		String title = getString(isAddColleague ? StringResourceIds.add_colleagues_btn : StringResourceIds.invite_colleague_str);
		if (EngageApp.getAppType() == 6) {
			EngageUtils.setupToolbar(headerBarMgr, title, activityRef.get());

			if ((!Engage.isAdmin && Engage.invitePermission.equalsIgnoreCase("D"))
					|| (isAddColleague && Engage.invitePermission.equalsIgnoreCase("M"))) {
				findViewById(ViewIds.image_action_btn).setVisibility(View.INVISIBLE);
			}
		} else {
			headerBarMgr.clearAllActions();
			headerBarMgr.setHtmlTitle(title, activityRef.get(), true);
			headerBarMgr.setTitleColor(ColorResources.header_bar_title_txt_color);
		}
	}

	/**
	 * The suggestion list is the address-book contacts, plus Google contacts outside invite mode
	 * when that preference is on, plus selectedColleagues not yet in the conversation. In add
	 * mode, suggestions match from the prefix only.
	 */
	private void showColleaguesList() {
		toLayout.setVisibility(View.VISIBLE);
		sendInviteButton.setVisibility(View.VISIBLE);
		sendInviteButton.setText(getString(StringResourceIds.add_colleagues_btn));

		ItemList<UserProfile> otherUsers=ColleagueCache.getInstance().otherColleagues;
		ArrayList<UserProfile> source = new ArrayList<>(otherUsers);

		if (!this.inviteColleague) {
			boolean gmailContInt = this.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("gmail_contacts_int_pref_key", true);
			if (gmailContInt)
				source.addAll(ColleagueCache.getInstance().googleColleagues);
		}

		source.addAll(getUnselectedColleagues());
		int resourceId = R.layout.ma_contact_item_layout;
		adapter = new ContactsAdapter(this, android.R.layout.simple_list_item_1, source, resourceId);

		toEditText.setContactsAdapter(adapter, source);
		toEditText.requestFocus();
		if(isAddColleague)
			adapter.setMatchPrefixOnly(true);
		findViewById(ViewIds.progress_large).setVisibility(View.GONE);
	}

	/**
	 * Compares each cached colleague's id with each member's series.id, keeping those with no
	 * match. With no conversation id or no cached conversation, the member list is empty, so
	 * everyone is kept.
	 */
	private ArrayList<UserProfile> getUnselectedColleagues() {
		Vector<Section> conversationMembers = new Vector<>();
		if(conversationId != null) 
		{
			ConversationCache.getInstance();
			if(ConversationCache.conversationMap.containsKey(conversationId))
			{
				ConversationCache.getInstance();
				Book book = ConversationCache.conversationMap.get(conversationId);
				conversationMembers = book.members;
			}
		}
		
		ArrayList<UserProfile> colleagues = new ArrayList<>();
		Iterator<UserProfile> cur = addDataToDb();
		while (cur.hasNext())
		{
			boolean isadded = false;
			UserProfile p = cur.next();
			for(int i=0; i<conversationMembers.size(); i++)
			{	
				if(conversationMembers.get(i).series.id.equals(p.id))
				{
					isadded = true;
					break;
				}
			}
			if(!isadded)
				colleagues.add(p);
		}
		return colleagues;
	}

	/**
	 * Runs on the AsyncTask worker thread. The address book is read when that list is null or
	 * empty. Here the Google preference defaults to false, unlike the true used elsewhere.
	 */
	private void loadContactsData() 
	{
		if(ColleagueCache.getInstance().otherColleagues != null){
			if(ColleagueCache.getInstance().otherColleagues.isEmpty())
				ColleagueCache.getInstance().otherColleagues = EngageUtils.loadAddressBookContacts(activityRef.get().getApplicationContext());
		}else 
			ColleagueCache.getInstance().otherColleagues = EngageUtils.loadAddressBookContacts(activityRef.get().getApplicationContext());
		
		if(!this.inviteColleague)
		{
			boolean googleContacts = this.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("gmail_contacts_pref_key", false);
			if(googleContacts)
			{
				if(ColleagueCache.getInstance().googleColleagues.isEmpty())
					EngageUtils.refreshGoogleData(activityRef.get());
			}
		
			if(conversationId != null) 
			{
				if(!EngageCache.isTeamsDataLoaded)
				{
					// A teamsRequestState of 1 skips the request, so no second team fetch starts
					// while that state holds.
					if(EngageCache.teamsRequestState != 1)
						ApiRequests.getTeamsColleagues((Interceptor2) activityRef.get(), getApplicationContext(), getNetworkCallback(), 0);
				}
				else
				{
					loadConversationMembers();
				}
			}
		}
	}

	private void showLoading() {
		toLayout.setVisibility(View.GONE);
		sendInviteButton.setVisibility(View.GONE);
		findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
		findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
	}

	/**
	 * onPreExecute hides the field and shows the spinner on the UI thread. onPostExecute checks
	 * toEditText because onDestroy may have cleared it while loading.
	 */
	private void loadDataAsync(){

		new AsyncTask<Void, Void, Void>(){

			@Override
			protected  void onPreExecute(){
				showLoading();
			}

			@Override
			protected Void doInBackground(Void... voids) {
				loadContactsData();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				if(toEditText != null) {
					setupAdapter();
				}
				super.onPostExecute(aVoid);
			}
		}.execute();

	}

	private void setupAdapter() {
		toEditText.setMovementMethod(new ScrollingMovementMethod());

		// Add mode reuses showColleaguesList. Otherwise the list comes from the contact sources
		// that the flags and preferences allow.
		if(isAddColleague) {
			showColleaguesList();
		} else {
			toLayout.setVisibility(View.VISIBLE);
			if(sendInviteButton == null) {
				sendInviteButton = (Button) findViewById(ViewIds.send_invite_btn);
				sendInviteButton.setOnClickListener(activityRef.get());
			}
			sendInviteButton.setVisibility(View.VISIBLE);
			// The reference is replaced by whatever setupActionButton returns for the same view
			// id.
			sendInviteButton = EngageUiUtils.setupActionButton((Activity) activityRef.get(), ViewIds.send_invite_btn, StringResourceIds.send_invitation_str, R.drawable.tick_mark);
			ArrayList<UserProfile> list = new ArrayList<>();
			ItemList<UserProfile> contacts;
			if (inviteColleague) {
				 if(Engage.allowAnyDomainInvite)
				 {
					 contacts = ColleagueCache.getInstance().otherColleagues;	
					list.addAll(contacts);
				 } 
				 else 
				 {
					 contacts = ColleagueCache.getInstance().otherColleagues;
					for (UserProfile userProfile : contacts) {
						 if(userProfile.department.contains(EngageCache.currentDomain))
							 list.add(userProfile);
					}
				 }
				
			}
			else
			{
				contacts = ColleagueCache.getInstance().otherColleagues;
				list.addAll(contacts);

				boolean gmailContInt = this.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("gmail_contacts_int_pref_key", true);
				if(gmailContInt) {
					contacts = ColleagueCache.getInstance().googleColleagues;
					list.addAll(contacts);
				}
				boolean linkedInCont = this.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).getBoolean("linkedin_contacts_int_pref_key", true);
				if(linkedInCont) {
					contacts = ColleagueCache.getInstance().linkedinColleagues;
					list.addAll(contacts);
				}
			}
			adapter = new ContactsAdapter(this, android.R.layout.simple_list_item_1, list, R.layout.ma_contact_item_layout);

			toEditText.setContactsAdapter(adapter, list);
			toEditText.refreshAdapter();

			if(isAddColleague)
				adapter.setMatchPrefixOnly(true);

			toEditText.requestFocus();

			findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		}
	}
	/**
	 * Requests members only for a cached conversation whose member list is null or empty.
	 */
	private void loadConversationMembers()
	{
		if(conversationId!=null)
		{
			ConversationCache.getInstance();
			if(ConversationCache.conversationMap.containsKey(conversationId))
			{
				ConversationCache.getInstance();
				Book book = ConversationCache.conversationMap.get(conversationId);
				Vector<Section> conversationMembers = book.members;
				if(conversationMembers == null || conversationMembers.size() == 0)
					ApiRequests.getConversationMembers((Interceptor2) activityRef.get(), (Context) activityRef.get(), book, getNetworkCallback());
			}
		}
	}
	/**
	 * Checks the last selected entry: entryType 0 is looked up among colleagues, any other type
	 * among teams. Any exception, such as a null or empty selection giving index -1, leaves the
	 * result false.
	 */
	private boolean isLastEntryValid() {
		boolean isValid = false;
		try {
			UserProfile lastEntry = selectedUsers.get(selectedUsers.size()-1);
			if(lastEntry.entryType==0) {
				if (ColleagueCache.getInstance().findById((Vector<UserProfile>) ColleagueCache.getInstance().colleagues, lastEntry.id) != null)
					isValid = true;
			}else {
				if (TeamsCache.getInstance().findTeam(TeamsCache.getInstance().teams, lastEntry.id) != null)
					isValid = true;
			}

		} catch (Exception e) {
		}
		return isValid;
	}
	private String buildLinkedinBody() 
	{
		StringBuffer sb = new StringBuffer();		

		// "\\n" writes a backslash followed by n, not a line break, into the text.
		sb.append(activityRef.get().getString(StringResourceIds.invite_linkedin_body_msg1)).append(" \\n \\n");
		sb.append(Html.fromHtml(activityRef.get().getString(StringResourceIds.invite_linkedin_body_msg2)));
		sb.append("\\nThanks!\\n");
		sb.append(Engage.userName);
		sb.append("\\n");
		sb.append(activityRef.get().getString(StringResourceIds.sms_body));
		sb.append(" ").append(Html.fromHtml(activityRef.get().getString(StringResourceIds.str_officechat_link)));
		
		return sb.toString();
	}

	private String buildLinkedinSubject() 
	{
		StringBuffer sb = new StringBuffer();		

		// Produces the subject text, a space, then domainName.domainSuffix.
		sb.append(activityRef.get().getString(StringResourceIds.invite_linkedin_subject_msg)).append(" ");
		sb.append(Engage.domainName).append(".").append(Engage.domainSuffix);
		
		return sb.toString();
	}

	/**
	 * Each selected user with namePrefix "linkedin" becomes {"person":{"_path":"/people/<id>"}}.
	 * Entries are comma-joined with the trailing comma trimmed, giving "" when there are none.
	 */
	private String buildLinkedinRecipients() 
	{
		StringBuffer sb = new StringBuffer();
		selectedUsers = toEditText.getSelectedUsers();
		if(selectedUsers != null)
		{
			for(int i=0; i<selectedUsers.size(); i++)
			{
				UserProfile user = selectedUsers.get(i);
				if(user.namePrefix != null && user.namePrefix.equals("linkedin"))
				{
					sb.append("{\"person\":{");
					sb.append("\"_path\":");
					sb.append("\"/people/");
					sb.append(user.id);
					sb.append("\"}}");
					sb.append(",");
				}
			}
		}
		String recipientsStr = sb.toString();
		if(!recipientsStr.isEmpty())
			recipientsStr = recipientsStr.substring(0, recipientsStr.length()-1);

		return recipientsStr;
	}
	
	/**
	 * Users with a null namePrefix are skipped, as are LinkedIn ones; the rest contribute their
	 * department value.
	 */
	private String buildEmailList() 
	{
		StringBuffer sb = new StringBuffer();		
		selectedUsers = toEditText.getSelectedUsers();
		if(selectedUsers != null)
		{
			for(int i=0; i<selectedUsers.size(); i++)
			{
				UserProfile user = selectedUsers.get(i);
				if(null != user && null != user.namePrefix) {
					if (!user.namePrefix.equals("linkedin")) {
						sb.append(user.department);
						sb.append(":");
					}
				}
			}
		}
		String emailList = sb.toString();
		if(!emailList.isEmpty())
			return emailList.substring(0, emailList.length()-1);

		return null;
	}

	// Hook for subclasses; does nothing here.
	protected void showPrivacyPolicyIfNeeded() {
	}

	/**
	 * Used by the header logo, the home item, Back and the permission check in handleUI.
	 */
	private void closeScreen() {
		isExternalLaunch=true;
		finish();
		EngageUiUtils.slideRightOut((Activity) activityRef.get());
	}
}
