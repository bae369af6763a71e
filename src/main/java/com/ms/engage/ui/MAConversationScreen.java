/*
 * Lets the user pick colleagues, teams and phone or Google contacts to open a chat or, in
 * team-creation mode, to add members before creating it. onStart runs restoreRecentModels, which
 * loads phone contacts, decides whether Google contacts or a sign-in footer appear, and builds one
 * adapter that feeds both the grouped list and the recipient input. Selection changes come back
 * through onCountChanged, which enables the toolbar action. That action either opens a
 * conversation or the naming screen (addDataToDb) or sends a create request (sendChatRequest).
 * Server replies pass through intercept, which posts messages to handleMessage; there the new
 * conversation is cached and the compose screen opened.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.AnimationIds;
import com.ms.engage.BoolRes;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.PairCallback;
import com.ms.engage.callback.RefreshCallback;
import com.ms.engage.callback.TimeoutCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.invitecontacts.GmailContactsActivity;
import com.ms.engage.invitecontacts.GmailContactsTask;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.ExpandableListAdapterWrapper;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.OCCustomMultiAutoCompleteTextView;
import com.ms.engage.widget.PinnedHeaderExpandableListView;
import com.ms.engage.widget.PressFeedback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import app.chat.Book;
import app.chat.Record;
import app.chat.Section;
import app.collect.ItemList;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own clicks, the recipient input's count changes, push messages,
 * upload results and the Google contacts task, so most of these objects are handed this activity
 * through activityRef.
 */
public class MAConversationScreen extends ActivityBase
		implements View.OnClickListener, MapResultCallback, TimeoutCallback, RefreshCallback, PairCallback {
	private static final String TAG = MAConversationScreen.class.getSimpleName();


	private HeaderBarManager toolbarHelper;
	protected OCCustomMultiAutoCompleteTextView recipientInput;
	private PinnedHeaderExpandableListView contactList;
	/**
	 * One vector per list section, appended in step with the header list in loadContactLists so
	 * that index i of each matches: teams, then coworkers, then contacts, with any empty section
	 * skipped.
	 */
	private Vector<Vector<Record>> groupedItems = new Vector<>();
	/**
	 * Rebuilt from the caches on each load; googleContacts stays null unless Google contacts are
	 * enabled for build type 6 outside team creation.
	 */
	private Vector<Record> coworkerItems, teamItems, phoneContacts, googleContacts;

	private ContactListAdapter3 adapter;
	private View footerView;

	private boolean gmailEnabled;

	/**
	 * Snapshot of the recipient input's selection, taken when the user submits rather than kept
	 * live.
	 */
	protected ArrayList<Record> selectedModels;
	/**
	 * Content id of an already uploaded attachment; blank or "-1" in the launch extras means an
	 * upload is still awaited.
	 */
	String attachId = "";
	String attachUrl = "";
	/**
	 * Set first in onCreate; views, API calls and push registration all reach the activity through
	 * it.
	 */
	protected WeakReference<MAConversationScreen> activityRef;

	/**
	 * Last refresh icon tapped; its tag decides which later reply stops its spin.
	 */
	private View refreshView;

	/**
	 * Non-null while an attachment upload is still awaited; sendChatRequest builds nothing until
	 * handleUploadDoc clears it.
	 */
	private String pendingAttachment;

	private String teamName = "";

	/**
	 * Chooses the team-creation header, the two-selection threshold in onCountChanged and the
	 * result code sent back on finish.
	 */
	public boolean fromCreateTeam = false;

	/**
	 * Set when the create action is tapped so that a later upload result goes on to send the
	 * create request.
	 */
	private boolean pendingSubmit = false;

	/**
	 * On later calls the existing footer is removed before being added again, so the list never
	 * shows two copies; the first call inflates it and routes taps on the Google login area to
	 * onClick.
	 */
	private void addConversationFooter() {
		if (footerView != null) {
			contactList.removeFooterView(footerView);
		} else {
			footerView = getLayoutInflater().inflate(R.layout.new_conversation_footer, contactList, false);
			footerView.findViewById(ViewIds.google_login_layout).setVisibility(View.VISIBLE);
			footerView.findViewById(ViewIds.google_login_layout).setOnClickListener(activityRef.get());
		}
		contactList.addFooterView(footerView);
	}

	/**
	 * Returns the first section whose series key differs from the current user, for example
	 * sections [me, A] give A, replaced by the colleague cache's entry for that key; empty or null
	 * sections give null.
	 */
	private UserProfile resolveParticipant(Book book) {
		UserProfile colleagueList = null;
		int significantSenderType = 0;

		if (book.sections == null || book.sections.isEmpty()){
			return colleagueList;
		}

		for (int i = 0; i < book.sections.size(); i++) {
			Section sec = book.sections.get(i);
			if(sec != null && (sec.series != null && !sec.series.key.equals(Engage.currentUserId))) {
				colleagueList = (UserProfile) sec.series;
				significantSenderType = 1;
				break;
			}
		}

		if (colleagueList != null) {
			colleagueList = ColleagueCache.getInstance().getColleague(colleagueList.key);
		}

		if (colleagueList == null && significantSenderType == 2) {
			// Fall back to the default sender
			colleagueList = Engage.defaultSender;
		}

		return colleagueList;
	}

	/**
	 * Builds the toolbar with a text action whose id doubles as its action type, which onClick
	 * later compares with str_next and create. The action starts disabled until onCountChanged
	 * sees enough selections. When the screen is hosted inside a parent activity, the support
	 * action bar is hidden.
	 */
	private void setupHeader(String title, int typeDrawable, String type) {
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);

		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		EngageUtils.setupToolbar(toolbarHelper,title,(android.support.v7.app.AppCompatActivity) activityRef.get());
		if (getParent() != null) {
			getSupportActionBar().hide();
		}
		toolbarHelper.addTextButton(typeDrawable, type, activityRef.get());

		TextView actionButton = toolbarHelper.getActionButton();
		if (actionButton != null) {
			actionButton.setEnabled(false);
			PressFeedback.enable(actionButton);
		}
	}


	/**
	 * Builds a create request for two or more selections and returns early when there is no
	 * network or no selection. When a progress dialog is shown, handleMessage or an error reply
	 * later cancels it.
	 */
	private void sendChatRequest(String contentId, String url, boolean showLoading) {

		if (!EngageUtils.isNetworkConnected(getApplicationContext())) {
			showNoNetwork("");
			return;
		}

		if (showLoading) {
			showProgressDialog();
		}


		// While an attachment upload is pending nothing is built here; handleUploadDoc calls this
		// method again once the upload finishes and pendingSubmit is set.
		if (pendingAttachment == null) {
			selectedModels = recipientInput.getSelectedModels();
			if (selectedModels == null || selectedModels.isEmpty()) {
				EngageUtils.showToast((Context) activityRef.get(), getString(StringResourceIds.str_enter_valid_email),
						Toast.LENGTH_SHORT);
				return;
			}

			EngageUtils.hideKeyboard(activityRef.get());

			// A single selection is refused here, so the create path always needs at least two
			// recipients.
			if (selectedModels.size() == 1) {
				EngageUtils.showToast((Context) activityRef.get(),
						"Please select atleast 2 colleagues/team/combination of both", Toast.LENGTH_SHORT);

			} else {
				StringBuffer colleagueFeilxIdBuffer = new StringBuffer("");
				StringBuffer externalUserEmailBuffer = new StringBuffer("");
				StringBuffer pulseConversationIdsBuffer = new StringBuffer("");
				
				for(Record model : selectedModels) {
					
					switch (model.status) {
						case 0: /** CoworkerModel **/
							// A positive numeric key marks a coworker, and a non-numeric key still
							// counts as one if the colleague cache holds it. Otherwise the
							// profile's department field goes into the external list.
							if (parseKey(model.key) > 0) { // Coworker
								colleagueFeilxIdBuffer.append(model.key + ":");
							} else if (ColleagueCache.getInstance().findColleague(ColleagueCache.getInstance().colleagues, model.key) != null){ // Known colleague
								colleagueFeilxIdBuffer.append(model.key + ":");
							}else { // New External User
								externalUserEmailBuffer.append(((UserProfile) model).department + ":");
							}

							break;
						case 1: /** TeamModel **/
							// Build type 6 checks teams against the teams cache, other builds
							// against allConversations; a team found in neither is left out of the
							// request.
							if(EngageApp.getBuildType() == 6) {
								if(TeamsCache.getInstance().findTeam(TeamsCache.getInstance().teams,model.key) != null){ // Team
									pulseConversationIdsBuffer.append(model.key+":");
								}
							}else {
								if(TeamsCache.getInstance().findTeam(TeamsCache.getInstance().allConversations,model.key) != null) {// Pulse Conversation
									pulseConversationIdsBuffer.append(model.key+":");
								}
							}

							break;
					}
				}
				
				// Each buffer ends with a trailing colon, which is cut at its last index; for
				// example coworkers 101 and 202 give "101:202:" and are sent as "101:202".
				String colleagueFeilxIds = colleagueFeilxIdBuffer.toString();

				if (!colleagueFeilxIds.isEmpty()) {
					int val = colleagueFeilxIds.lastIndexOf(':');
					colleagueFeilxIds = colleagueFeilxIds.substring(0, val);
				}

				String externalEmailIds = externalUserEmailBuffer.toString();
				if (!externalEmailIds.isEmpty()) {
					int val = externalEmailIds.lastIndexOf(':');
					externalEmailIds = externalEmailIds.substring(0, val);
				}

				String pulseConvIds = pulseConversationIdsBuffer.toString();
				if (!pulseConvIds.isEmpty()) {
					int val = pulseConvIds.lastIndexOf(':');
					pulseConvIds = pulseConvIds.substring(0, val);
				}

				// Sends the three joined lists with the selection count, team name and attachment;
				// the reply arrives later through intercept.
				ApiRequests.createConversationExtended((Interceptor2) activityRef.get(), (Context) activityRef.get(), colleagueFeilxIds, externalEmailIds, pulseConvIds, "", contentId, selectedModels.size(), teamName, url, "", getNetworkCallback());
			}
		}

	}

	/**
	 * Rebuilds every section and a new adapter from the caches, then binds that adapter to both
	 * the list and the recipient input so typing filters the same data.
	 */
	private void loadContactLists() {

		groupedItems.clear();
		coworkerItems = new Vector<>();
		teamItems = new Vector<>();
		ArrayList<String> headers = new ArrayList<>();
		ItemList<UserProfile> colleagueItems;
		// For build type 6, teams are shown only for anuCode, or for onaCode when team chats are
		// allowed; colleagues then come from the full colleague list.
		if (EngageApp.getBuildType() == 6 ) {
			if(Engage.companyCode.equalsIgnoreCase(AppConstants.anuCode) || (Engage.allowTeamChats && Engage.companyCode.equalsIgnoreCase(AppConstants.onaCode))) {
				ItemList<MediaAlbum> list = TeamsCache.getInstance().teams;
				// A failing sort is logged and the list is used unsorted rather than aborting the
				// load.
				try {
					Collections.sort(list, TeamsCache.getInstance().new TitleComparator());
				} catch (Exception e) {
					e.printStackTrace();
				}
				teamItems.addAll(list);


				if (teamItems != null && teamItems.size() > 0) {
					headers.add(getString(StringResourceIds.str_header_teams).toUpperCase());
					groupedItems.add(teamItems);
				}
			}
			colleagueItems = ColleagueCache.getInstance().getColleagueList(ColleagueCache.getInstance().colleagues);
		} else {
			// Other builds list all conversations as teams and take colleagues from
			// selectedColleagues instead.
			ItemList<MediaAlbum> list = TeamsCache.getTeamList(TeamsCache.getInstance().allConversations);
			try {
				Collections.sort(list, TeamsCache.getInstance().new TitleComparator());
			} catch (Exception e) {
				e.printStackTrace();
			}
			teamItems.addAll(list);
			colleagueItems = ColleagueCache.getInstance().getColleagueList(ColleagueCache.getInstance().selectedColleagues);
			if (teamItems != null && teamItems.size() > 0) {
				headers.add(getString(StringResourceIds.str_header_teams).toUpperCase());
				groupedItems.add(teamItems);
			}

		}

		EngageCache.sortContactsByName(colleagueItems);
		coworkerItems.addAll(colleagueItems);

		if (coworkerItems != null && coworkerItems.size() > 0) {
			headers.add(getString(StringResourceIds.str_coworkers).toUpperCase());
			groupedItems.add(coworkerItems);
		}

		Vector<Record> mContacts = new Vector<>();
		// phoneContacts must already exist; restoreRecentModels and the phone refresh tap both run
		// loadPhoneContacts before this method.
		mContacts.addAll(phoneContacts);
		if (googleContacts != null) {
			mContacts.addAll(googleContacts);
		}
		if (mContacts.size()>0) {
			headers.add(getString(StringResourceIds.str_contacts).toUpperCase());
			groupedItems.add(mContacts);
		}
			if ((headers.size() == 0 && groupedItems.size() != 0)) {
			return;
		}

		// Replaces any earlier adapter, so each reload resets the input's suggestion source and
		// the list at the same time.
		adapter = new ContactListAdapter3(activityRef.get(), getApplicationContext(), R.layout.ma_contact_item_layout, groupedItems	, headers,"conversationTab");

		adapter.setContainsMatch(true);
		ExpandableListAdapterWrapper wrapperAdapter = new ExpandableListAdapterWrapper(adapter);
		contactList.setAdapter(wrapperAdapter);
		adapter.setListView(contactList);

		adapter.setListener(activityRef.get());
		ArrayList<Record> data = new ArrayList<>();
		// set input widget datasource
		recipientInput.setUserAdapter(adapter, data);
		recipientInput.setCountChangeListener(activityRef.get());
		recipientInput.requestFocus();

		// Every section is expanded so all groups are visible when the screen opens.
		int groups = adapter.getGroupCount();
		for (int i = 0; i < groups; i++) {
			contactList.expandGroup(i);
		}

		// A tapped row is passed to the input by group and child position to become a selection;
		// returning true consumes the click.
		contactList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				recipientInput.onChildUserClick(groupPosition, childPosition);
				return true;
			}
		});


	}

	/**
	 * A result code is set only when the caller asks for it; 1015 is the code that
	 * onActivityResult treats as finish after the naming screen.
	 */
	private void finishScreen(boolean fromCreateTeam, int resultId) {
		isExternalLaunch = true;
		if (fromCreateTeam) {
			setResult(resultId);
		}
		finish();
		EngageUiUtils.slideRightOut((Activity) activityRef.get());
	}

	/**
	 * Team creation and builds other than type 6 show neither Google contacts nor the sign-in
	 * footer.
	 */
	private void refreshContactSources() {

		if (fromCreateTeam || EngageApp.getBuildType() != 6) {
			removeFooter();
			return;
		}
		SharedPreferences preferences2 = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);

		// The saved Gmail preference decides between showing Google contacts and showing the
		// footer that starts sign-in.
		gmailEnabled = preferences2.getBoolean("gmail_contacts_pref_key", false);

		if (gmailEnabled) {
			googleContacts = new Vector<>();
			removeFooter();
			// A refresh is started only when the cache is empty; the copy below is taken at once,
			// so it holds whatever the cache has now.
			if(ColleagueCache.getInstance().googleColleagues.isEmpty()){
				EngageUtils.refreshGoogleData(activityRef.get());
			}
			EngageCache.sortContactsByName(ColleagueCache.getInstance().googleColleagues);
			googleContacts.addAll(ColleagueCache.getInstance().googleColleagues);
			return;
		}else{
			addConversationFooter();
		}


	}

	/**
	 * Always recreates phoneContacts, leaving it empty for the watsonline package or when either
	 * Watson boolean resource is set. The address book is read only when the cache is empty, so
	 * the phone refresh tap clears that cache first.
	 */
	private void loadPhoneContacts() {
		phoneContacts = new Vector<>();
		if(!getPackageName().contains("watsonline") && !getResources().getBoolean(BoolRes.isAsWatsonPh) && !getResources().getBoolean(BoolRes.isAsiaWatson)){
			if(ColleagueCache.getInstance().otherColleagues.isEmpty()){
				ColleagueCache.getInstance().otherColleagues = EngageUtils.loadAddressBookContacts(activityRef.get());
			}
			EngageCache.sortContactsByName(ColleagueCache.getInstance().otherColleagues);
			phoneContacts.addAll(ColleagueCache.getInstance().otherColleagues);
		}
	}

	/**
	 * The Book's locked flag picks the team-chat event over the plain chat event.
	 */
	private void trackConversationCreated(boolean isTeam) {
		if (isTeam) {
			AnalyticsTracker.logEvent("CustomAppEventNewTeamChat", activityRef
					.get());
		} else {
			AnalyticsTracker.logEvent("CustomAppEventNewChat", activityRef
					.get());
		}
	}

	/**
	 * Runs the Gmail contacts task with this activity as its callback; the Google refresh icon
	 * keeps spinning until onGoogleContactsRefreshed clears it.
	 */
	private void syncGoogleContacts() {

		GmailContactsTask task = new GmailContactsTask(activityRef.get(), false,false);
		task.setCallback(activityRef.get());
		task.execute();
	}

	/**
	 * Counts the sum of the static selected-user and selected-team sets, which initFromBundle
	 * empties when the screen opens.
	 */
	@Override
	public void onCountChanged() {
		if (toolbarHelper != null) {
			TextView actionButton = toolbarHelper.getActionButton();
			if (actionButton != null) {
				int colleagueCount = EngageCache.selectedUsers.size();
				int teamCount = EngageCache.selectedTeams.size();
				int externalUserCount = colleagueCount + teamCount;
				// For build type 6 with onaCode and team chats not allowed, a single selection
				// opens its conversation at once instead of enabling the action.
				if(EngageApp.getBuildType() == 6 && Engage.companyCode.equalsIgnoreCase(AppConstants.onaCode) && externalUserCount == 1 && !Engage.allowTeamChats){
					addDataToDb();
				}else {
					// A normal chat needs one selection and team creation needs two; for example,
					// one colleague in team creation gives 1 > 1, false, so the action stays
					// disabled.
					if (!fromCreateTeam ? externalUserCount > 0 : externalUserCount > 1) {
						actionButton.setEnabled(true);
					} else {
						actionButton.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Registers for push messages and marks this screen as current; onPause clears currentScreen
	 * and onStop removes the listener.
	 */
	protected void restoreOcState() {
		if (PushService.getInstance() != null)
			PushService.getInstance().setMessageListener((MapResultCallback) activityRef.get());
		EngageCache.currentScreen = activityRef.get();
	}

	/**
	 * Asks for contacts permission when it is missing but loads lists straight away. Phone and
	 * Google sources must be filled before loadContactLists reads them.
	 */
	protected void restoreRecentModels() {
		if(!getPackageName().contains("watsonline") && !getResources().getBoolean(BoolRes.isAsWatsonPh) && !getResources().getBoolean(BoolRes.isAsiaWatson)){
			if (!ContactSync.hasContactsAccess((Context) activityRef.get())) {
				ContactSync.requestContactsPermission(activityRef.get());
			}
		}


		loadPhoneContacts();
		refreshContactSources();
		loadContactLists();

	}

	/**
	 * Runs for the next action. One coworker opens its existing conversation, or creates one
	 * through sendToUser when it has no conversation id. One team opens the conversation keyed by
	 * the team. Several selections go to the naming screen.
	 */
	protected void addDataToDb() {

		selectedModels = recipientInput.getSelectedModels();
		if (selectedModels == null || selectedModels.isEmpty()) {
			EngageUtils.showToast((Context) activityRef.get(), getString(StringResourceIds.str_enter_valid_email),
					Toast.LENGTH_SHORT);
			return;
		}

		EngageUtils.hideKeyboard(activityRef.get());

		if (selectedModels.size() == 1) {
			Record model = selectedModels.get(0);
			if(model != null){
				switch (model.status) {
					case 0: /** CoworkerModel **/
						// One to one conversation
						UserProfile coworkerModel = (UserProfile)model;
						// Despite the variable name, this holds the coworker's conversation id,
						// and an empty value means no conversation exists yet.
						String email = coworkerModel.conversationId;
						if(email == null || email.length() == 0){
							sendToUser(coworkerModel);
						}else{
							openExistingConversation(email, coworkerModel.key);
						}
						break;
					case 1: /** TeamModel **/
						MediaAlbum teamModel = (MediaAlbum)model;
						openExistingConversation(teamModel.key, null);
						break;
				}
			}
		} else {
			// Splits the selection into coworker keys, external addresses and team keys with the
			// same rules and colon joining as sendChatRequest.
			StringBuffer colleagueFeilxIdBuffer = new StringBuffer("");
			StringBuffer externalUserEmailBuffer = new StringBuffer("");
			StringBuffer pulseConversationIdsBuffer = new StringBuffer("");
			for (Record model : selectedModels) {
				switch (model.status) {
					case 0: /** CoworkerModel **/

						if (parseKey(model.key) > 0) { // Coworker
							colleagueFeilxIdBuffer.append(model.key + ":");
						} else if (ColleagueCache.getInstance().findColleague(ColleagueCache.getInstance().colleagues, model.key) != null){ // Known colleague
							colleagueFeilxIdBuffer.append(model.key + ":");
						}else { // New External User
							externalUserEmailBuffer.append(((UserProfile) model).department + ":");
						}
						break;
					case 1: /** TeamModel **/
						if(EngageApp.getBuildType() == 6) {
							if(TeamsCache.getInstance().findTeam(TeamsCache.getInstance().teams,model.key) != null){ // Team
								pulseConversationIdsBuffer.append(model.key+":");
							}
						}else {
							if(TeamsCache.getInstance().findTeam(TeamsCache.getInstance().allConversations,model.key) != null) {// Pulse Conversation
								pulseConversationIdsBuffer.append(model.key+":");
							}
						}
						break;
				}
			}
			String colleagueFeilxIds = colleagueFeilxIdBuffer.toString();

			if (!colleagueFeilxIds.isEmpty()) {
				int val = colleagueFeilxIds.lastIndexOf(':');
				colleagueFeilxIds = colleagueFeilxIds.substring(0, val);
			}

			String externalEmailIds = externalUserEmailBuffer.toString();
			if (!externalEmailIds.isEmpty()) {
				int val = externalEmailIds.lastIndexOf(':');
				externalEmailIds = externalEmailIds.substring(0, val);
			}

			String pulseConvIds = pulseConversationIdsBuffer.toString();
			if (!pulseConvIds.isEmpty()) {
				int val = pulseConvIds.lastIndexOf(':');
				pulseConvIds = pulseConvIds.substring(0, val);
			}

			Intent intent = new Intent(activityRef.get(), NameConvScreen.class);
			intent.putExtra("userIds", colleagueFeilxIds);
			intent.putExtra("emailIds", externalEmailIds);
			intent.putExtra("groupIds", pulseConvIds);
			intent.putExtra("totalSize", selectedModels.size());
			// The default name is the first label plus the rest as a count; Alice, Bob and Carol
			// give "Alice +2".
			intent.putExtra("convName", selectedModels.get(0).getLabel()
					+ " +" + (selectedModels.size() - 1));

			isExternalLaunch = true;
			// Request code 1 brings the naming screen's result back to onActivityResult, where
			// 1015 finishes this screen too.
			startActivityForResult(intent, 1);
			EngageUiUtils.slideLeftTransition(activityRef.get());
		}
	}

	/**
	 * Shows the soft keyboard on the recipient input and keeps its cursor visible; it is called on
	 * focus and on every touch of the input.
	 */
	protected void storeRecentModels() {
		if (activityRef == null || activityRef.get() == null)
			return;
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			imm.showSoftInput(recipientInput, InputMethodManager.SHOW_IMPLICIT);
			recipientInput.setCursorVisible(true);
		}

	}

	/**
	 * Lets the base class handle the reply first, skips cached replies, and turns the request
	 * types this screen uses into handler messages.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		Log.d(TAG, "cacheModified() : BEGIN");

		Message msg;
		HashMap responseMap = request.response.responseMap;
		Response2 response = super.intercept(request);
		int requestCode = request.requestType;

		if (response.fromCache) {
			return response;
		}

		if (!response.isError) {

			// A reply without a Book tag is ignored; otherwise its Book goes to handleMessage with
			// arg2 3, which is the value that case checks for.
			if (requestCode == 261) { // conversation created
				if (request.tag == null
						|| !(request.tag instanceof Book))
					return response;

				// A non-empty second request parameter is the external email list, so the external
				// users are fetched again to pick up the new contacts.
				String mails = request.parameters[1];
				if (mails != null && !mails.isEmpty()) {
					ApiRequests.fetchExternalUsers((Interceptor2) activityRef.get(),
							getApplicationContext(), getNetworkCallback());
				}

				Book model = (Book)request.tag;
				String id = model.key;
				if (id != null && id.length() != 0) {
					msg = handler.obtainMessage(1, requestCode, 3, model);
					handler.sendMessage(msg);
				}

				trackConversationCreated(model.locked);
				return response;
			}

			if (requestCode == 256) {

				// The tag must be an Integer here: 0 stops the coworkers icon and 1 stops the
				// teams icon, but only if that icon was the last one tapped.
				if ((Integer) request.tag == 0) {
					if (refreshView != null
							&& refreshView.getTag() != null
							&& refreshView.getTag().toString().equalsIgnoreCase(
									getString(StringResourceIds.str_coworkers))) {
						refreshView.clearAnimation();
					}

				} else if ((Integer) request.tag == 1) {
					if (refreshView != null
							&& refreshView.getTag() != null
							&& refreshView.getTag().toString().equalsIgnoreCase(
									getString(StringResourceIds.str_header_teams))) {
						refreshView.clearAnimation();
					}
				}
				msg = handler.obtainMessage(1, requestCode, 3);
			} else if (requestCode == 335 ) {
				if (request.tag == null || !(request.tag instanceof Book))
					return response;

				String mails = request.parameters[1];
				if (mails != null && !mails.isEmpty()) {
					ApiRequests.fetchExternalUsers((Interceptor2) activityRef.get(),
							getApplicationContext(), getNetworkCallback());
				}

				Book model = (Book)request.tag;
				String id = model.key;
				if (id != null && id.length() != 0) {
					msg = handler.obtainMessage(1, requestCode, 3, model);
					handler.sendMessage(msg);
				}

				trackConversationCreated(model.locked);
				return response;
			} else if (requestCode == 290) {

				@SuppressWarnings("unchecked")
				HashMap<String, String> tags = (HashMap<String, String>) request.tag;
				String searchString = tags.get("searchString");
				if(recipientInput == null)
					return response;
				if(adapter == null)
					return response;
				ContactListAdapter3.ContactFilter contactFilter = adapter.filter;
				if(contactFilter == null)
					return response;
				CharSequence lastQuery = contactFilter.lastQuery;
				// Search results are applied only while they match the adapter's latest query; a
				// reply for "jo" after the user typed "joh" is dropped.
				if (lastQuery == null || !searchString.equalsIgnoreCase(lastQuery.toString())) {
					return response;
				}
				msg = handler.obtainMessage(1, requestCode, 3);
			} else {
				return response;
			}
		} else {
			// On any failed reply the progress dialog is closed first, so an error never leaves it
			// on screen.
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			String responseMessage = response.body;
			// Request types 1 and 251 skip the filtering below and go to handleMessage, which
			// resets the session.
			if (requestCode != 1 && requestCode != 251) {
				if (responseMap != null && responseMap.get("error") != null) {
					// Concatenating with an empty string turns a missing status into the text
					// "null", so such errors reach the generic message below.
					String errorMessage = "" + ((HashMap) responseMap.get("error")).get("status");
					if (errorMessage != null && errorMessage.trim().length() != 0) {
						if (errorMessage.equals("USER_DEACTIVATED")
								|| errorMessage.equals("CONV_DELETED")
								|| errorMessage.equals("INAPPROPRIATE_USER") ) {
							return response;
						}
					}

				} else if (responseMessage == null || responseMessage.trim().length() == 0) {
					// An error with no error map and an empty body posts nothing.
					return response;
				}
				msg = handler.obtainMessage(-1, -162, -162, responseMessage);
			} else {
				msg = handler.obtainMessage(1, requestCode, 4, responseMessage);
			}
		}
		handler.sendMessage(msg);
		return response;
	}

	/**
	 * Picks the header from the launch extras, then sets up the recipient input and list, and
	 * empties the shared selection sets.
	 */
	protected void initFromBundle(Bundle bundle) {

		if (bundle != null) {
			// A fromCreateTeam key, even when false, selects the new-conversation header; only a
			// missing key or missing extras give the new-chat header.
			if (bundle.containsKey("fromCreateTeam")) {
				fromCreateTeam = bundle.getBoolean("fromCreateTeam");
				teamName = bundle.getString("teamName");
				if (fromCreateTeam) {
					setupHeader(this.getString(StringResourceIds.add_member), StringResourceIds.create,
							getString(StringResourceIds.create));
				} else {
					setupHeader(this.getString(StringResourceIds.str_new_conv), StringResourceIds.str_next,
							getString(StringResourceIds.str_next));
				}

				if (bundle.containsKey("uploadItem")) {
					SortableEntry entry = (SortableEntry) bundle.getSerializable("uploadItem");
					if (entry != null) {
						// The upload item's subject marks an upload as still pending, unless
						// attachId already holds a real id (non-blank and not "-1"), in which case
						// nothing is awaited.
						pendingAttachment = entry.subject;

						attachId = bundle.getString("attachId");
						attachUrl = bundle.getString("attachUrl");
						if (attachId.trim().length() != 0 && !attachId.equals("-1")) {
							pendingAttachment = null;
						}
					}
				}
			} else {

				setupHeader(this.getString(StringResourceIds.str_new_chat), StringResourceIds.str_next,
						getString(StringResourceIds.str_next));
			}

		} else {
			fromCreateTeam = false;
			setupHeader(this.getString(StringResourceIds.str_new_chat), StringResourceIds.str_next,
					getString(StringResourceIds.str_next));
		}

		recipientInput = (OCCustomMultiAutoCompleteTextView) findViewById(ViewIds.to_edit_text);
		recipientInput.suppressSpanning = true;
		recipientInput.offlineAllowed = true;
		recipientInput.setSlashSeparatedModelMode(true);
		// With slash-separated mode on, the Done key injects a slash so any typed text ends as its
		// own entry; returning true consumes every editor action.
		recipientInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (!recipientInput.getText().toString().isEmpty()) {
						recipientInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SLASH));
					}
				}
				return true;
			}
		});

		findViewById(ViewIds.list_container).setVisibility(View.VISIBLE);
		contactList = (PinnedHeaderExpandableListView) findViewById(ViewIds.coworker_list);
		contactList.setVisibility(View.VISIBLE);

		recipientInput.setMovementMethod(ScrollingMovementMethod.getInstance());

		recipientInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					storeRecentModels();
				}
			}
		});

		recipientInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				storeRecentModels();
				return false;
			}
		});

		// These static sets drive onCountChanged, so leftovers from an earlier screen would enable
		// the action wrongly.
		EngageCache.selectedUsers.clear();
		EngageCache.selectedTeams.clear();

		// Resizing keeps the list visible above the keyboard instead of letting the keyboard cover
		// it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Message what 1 carries a request type in arg1, and what 2 with -132 comes from onPush. Only
	 * the branches that break rather than return reach the adapter notify at the end.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
		int requestCode;
		requestCode = message.arg1;
		switch (message.what) {
		case 1:
			switch (requestCode) {
			case 290:
				if (adapter != null) {
					ArrayList<UserProfile> list = new ArrayList<>();
					list.addAll(ColleagueCache.getInstance().allColleagues);
					// Search replies replace the adapter's children with every cached colleague.
					adapter.updateChildren(list);
				}
				return;
			case 256:
				if (message.arg2 != 3) {
					return;
				}

				if (adapter == null) {
					return;
				}
				// Reloading builds a new adapter, and the notify at the end then refreshes it.
				loadContactLists();
			break;
			case 335:
				if (message.arg2 != 3) {
					return;
				}
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				Book book = (Book) message.obj;
				String convId = book.key;

				// Adding created conversation into cache
				ConversationCache.getInstance().addConversationAtPosition(book, (Context) activityRef.get(), true);

				if (EngageUiUtils.isActivityAlive(activityRef.get())) {
					book.readOnly = true;
					openComposeForConversation(convId, "");
					AnalyticsTracker.logAction("a_new_conversation");
				}
				return;
			case 261: // conversation created
				if (message.arg2 != 3) {
					return;
				}
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				Book conv = (Book) message.obj;
				String conversationId = conv.key;

				String colleagueFelixId = "";
				// For non-locked conversations, the other participant's key is passed so compose
				// knows the one-to-one partner.
				if(!conv.locked){
					UserProfile creator = resolveParticipant(conv);
					if(creator != null){
						colleagueFelixId = creator.key;
					}
				}

				// Adding created conversation into cache
				ConversationCache.getInstance().addConversationAtPosition(conv, (Context) activityRef.get(), true);

				if (EngageUiUtils.isActivityAlive(activityRef.get())) {
					conv.readOnly = true;
					openComposeForConversation(conversationId, colleagueFelixId);
				}
				return;
			case 1:
			case 251:
				if (progressDialog != null) {
					progressDialog.cancel();
				}

				String serverError = (String) message.obj;
				if (serverError != null && serverError.trim().length() > 0) {
					EngageUtils.showToast((Context) activityRef.get(), serverError, Toast.LENGTH_SHORT);
				}

				// For these request types the session is reset and the screen closes with result
				// 1020 before the login screen is shown.
				EngageUtils.resetSession((Context) activityRef.get(), EngageCache.communicator, "");
				finishScreen(true, 1020);
				showLoginScreen2();
				return;
			default:
				return;
			}
			break;
		case 2:
			switch (requestCode) {
			case -132:
				if (adapter == null) {
					return;
				}
				break;
			default:
				return;
			}
			break;
		default:
			return;
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Creates a one-to-one conversation: a positive numeric key or a cached colleague key is sent
	 * as an id, and anything else sends the department field as an email. A key such as "abc"
	 * fails to parse, stays 0 and falls to the cache lookup.
	 */
	protected void sendToUser(UserProfile user) {

		if (!EngageUtils.isNetworkConnected(getApplicationContext())) {
			showNoNetwork("");
			return;
		}
		showProgressDialog();

		long tempKey = 0;
		try {
			tempKey = user.key != null && !user.key.isEmpty() ? Long.parseLong(user.key) : 0;
		} catch (Exception e) {

		}
	
	
		String feilxId = "", mail_id = "";

		if (tempKey <= 0) { // New External Contact
			if(ColleagueCache.getInstance().findColleague(ColleagueCache.getInstance().colleagues, user.key) != null){ // Known colleague
				feilxId = user.key;
			}else{
				mail_id = user.department;
			}
		} else {
			feilxId = user.key;
		}

		ApiRequests.createConversation((Interceptor2)activityRef.get(), (Context)activityRef.get(), feilxId, mail_id, "", "", 1, "", "",
				"", getNetworkCallback());

	}

	/**
	 * Only the "hashtable" mode, matched without regard to case, is handled as an upload result;
	 * other modes are ignored.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Object result, Object mode) {
		String resultMode = (String) mode;
		if (resultMode == null) {
			return;
		}

		if (resultMode.equalsIgnoreCase("hashtable")) {
			handleUploadDoc((Hashtable<String, String>) result);
		}
	}

	/**
	 * Reads the upload reply from "extra_info". A valid reply that has both an image URL and a
	 * content id updates attachUrl and attachId.
	 */
	protected void handleUploadDoc(Hashtable<String, String> responce) {
		Log.d(TAG, "handleUploadDoc() : BEGIN ");

		JSONObject root_json;

		String responseBuff = responce.get("extra_info");
		// An empty reply, a bad status or a JSON failure below still clear pendingAttachment and
		// resume a waiting submit with the current attachId and attachUrl.
		if (responseBuff == null || responseBuff.trim().length() <= 0) {
			pendingAttachment = null;
			if (pendingSubmit) {
				sendChatRequest(attachId, attachUrl, false);
			}
		} else {

			String status = FileUtility.getJsonStatus(responseBuff);
			if (status.equals("200") || status.equals("true")) {
				try {
					root_json = new JSONObject(responseBuff);

					// getString throws JSONException when a key is missing, which sends control to
					// the catch block instead of returning null.
					if (root_json.getString(getString(StringResourceIds.profile_image_url)) != null
							&& !root_json.getString(getString(StringResourceIds.profile_image_url)).equalsIgnoreCase(
									getString(StringResourceIds.error_txt))) {
						attachUrl = root_json.getString(getString(StringResourceIds.profile_image_url));

						if (root_json.getString("CONTENT_ID") != null) {
							attachId = "" + root_json.getString("CONTENT_ID");
						}
						pendingAttachment = null;

						trackPictureUpload();

						if (pendingSubmit) {
							sendChatRequest(attachId, attachUrl, false);
						}

					}
				} catch (JSONException e) {

					pendingAttachment = null;
					if (pendingSubmit) {
						sendChatRequest(attachId, attachUrl, false);
					}
					e.printStackTrace();
				}

			} else {
				pendingAttachment = null;
				if (pendingSubmit) {
					sendChatRequest(attachId, attachUrl, false);
				}
			}
		}
		Log.d(TAG, "handleUploadDoc() : END ");
	}

	private static long parseKey(String key) {
		try {
			return key != null && !key.isEmpty() ? Long.parseLong(key) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void trackPictureUpload() {
		AnalyticsTracker.logEvent("CustomAppEventTeamPictureUpload", activityRef
				.get());
	}

	/**
	 * The group index is passed through unchanged; this screen uses 0 for coworkers and 1 for
	 * teams.
	 */
	protected void fetchContacts(Interceptor2 srBase, int i) {
		ApiRequests.refreshGroup(srBase, getApplicationContext(), EngageCache.communicator, i);
	}

	protected void openExistingConversation(String conversationId, String colleagueId) {
		openComposeForConversation(conversationId, colleagueId);
	}

	/**
	 * The colleague id is added only when non-blank, and FROM_NOTIFICATION only when the cached
	 * conversation is not read-only. In team-creation mode the screen then finishes with 1015 so
	 * its caller closes as well.
	 */
	protected void openComposeForConversation(String conversationId, String colleagueId) {
		Intent intent = new Intent(activityRef.get(), MAComposeScreen.class);
		intent.putExtra("isNewConversation", false);
		intent.putExtra("fromInfo", false);
		intent.putExtra("conv_id", conversationId);
		if (colleagueId != null && colleagueId.trim().length() != 0) {
			intent.putExtra("colleague_felix_id", colleagueId);
		}

		Book conv = findConversation(conversationId);
		if(conv != null && !conv.readOnly){
			intent.putExtra("FROM_NOTIFICATION", true);
		}

		isExternalLaunch = true;
		startActivity(intent);
		EngageUiUtils.slideLeftTransition(activityRef.get());
		if (fromCreateTeam) {
			finishScreen(true, 1015);
		} else {
			finishScreen(false, -1);
		}
		finish();
	}

	/**
	 * Push type 8 queues a what-2 message so handleMessage refreshes the adapter on the handler's
	 * thread; any other type is ignored.
	 */
	@Override
	public void onPush(@SuppressWarnings("rawtypes") HashMap pushContent) {

		if (pushContent == null) {
			return;
		}

		if (!pushContent.containsKey("pushType")) {
			return;
		}

		// The push type must be stored as an Integer for this cast.
		int pushType = (Integer) pushContent.get("pushType");
		Message msg;
		if (pushType == 8) {
			msg = handler.obtainMessage(2, -132, -132);
			handler.sendMessage(msg);
		}
	}

	protected Book findConversation(String conversationId) {
		return ConversationCache.getInstance().getConversation(conversationId);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {

		// Result 100 comes from Gmail sign-in; success saves the Google colleagues on a background
		// thread under the shared database lock and drops the footer.
		if (requestCode == 100) {
			SharedPreferences preferences2 = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor gmailEdit = preferences2.edit();
			if (responseCode == Activity.RESULT_OK) {
				gmailEnabled = true;
				Thread addThread = new Thread() {
					@Override
					public void run() {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
						synchronized (EngageCache.dbLock) {

							ColleagueCache.saveThirdPartyGoogleColleaguesToDB();

						}
					}
				};
				addThread.start();
				
				removeFooter();
			} else {
				gmailEnabled = false;
			}
			// The choice is stored either way; commit writes synchronously, so
			// refreshContactSources reads the updated value on the next start.
			gmailEdit.putBoolean("gmail_contacts_pref_key", gmailEnabled);
			gmailEdit.commit();
			if(gmailEnabled){
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}else if(requestCode == 1){
			// 1015 from the naming screen closes this screen as well.
			if(responseCode == 1015){
				finish();
			}
		}
		else if(requestCode == 100 && responseCode == RESULT_OK){
			finishScreen(false, -1);
		}
		super.onActivityResult(requestCode, responseCode, data);
	}

	/**
	 * Logos close the screen. The action button dispatches on the action type set by setupHeader,
	 * and refresh icons dispatch on their tag. The footer opens Gmail sign-in.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();

		switch (id) {
		case ViewIds.activity_title_logo:
		case ViewIds.app_header_logo:
			EngageUtils.hideKeyboard(activityRef.get());
			finishScreen(false, -1);
		return;
		case ViewIds.action_btn:
			int actionTtype = EngageUtils.getActionType(v);
			if (actionTtype == StringResourceIds.str_next) {
				// Next either opens a conversation or goes to the naming screen; create sends the
				// request now, or after the pending upload finishes.
				addDataToDb();

			} else if (actionTtype == StringResourceIds.create) {
				pendingSubmit = true;
				sendChatRequest(attachId, attachUrl, true);
			}
			return;
		case ViewIds.group_refresh:
			if (v.getTag() == null) {
				return;
			}

			String tag = (String) v.getTag();
			if (tag == null || tag.length() <= 0) {
				return;
			}

			if (tag.equalsIgnoreCase(getString(StringResourceIds.str_coworkers))) {
				// A repeat count of 0 plays the spin once; the matching reply or callback clears
				// it earlier.
				Animation rotateAnimation = AnimationUtils.loadAnimation(this, AnimationIds.rotate_refresh);
				rotateAnimation.setRepeatCount(0);
				v.startAnimation(rotateAnimation);
				refreshView = v;
				v.setTag(tag);
				fetchContacts((Interceptor2) activityRef.get(), 0);
			} else if (tag.equalsIgnoreCase(getString(StringResourceIds.str_header_teams))) {
				Animation rotateAnimation = AnimationUtils.loadAnimation(this, AnimationIds.rotate_refresh);
				rotateAnimation.setRepeatCount(0);
				v.startAnimation(rotateAnimation);
				refreshView = v;
				v.setTag(tag);

				fetchContacts((Interceptor2) activityRef.get(), 1);
			} else if (tag.equalsIgnoreCase(getString(StringResourceIds.str_phone_contacts))) {
				Animation rotateAnimation = AnimationUtils.loadAnimation(this, AnimationIds.rotate_refresh);
				rotateAnimation.setRepeatCount(0);
				v.startAnimation(rotateAnimation);
				refreshView = v;
				v.setTag(tag);

				// The cache is reloaded first, so loadPhoneContacts reads the fresh address book
				// instead of the cached one.
				ColleagueCache.getInstance().otherColleagues = EngageUtils.loadAddressBookContacts(activityRef.get());
				loadPhoneContacts();
				loadContactLists();
			} else if (tag.equalsIgnoreCase(getString(StringResourceIds.str_google_contacts))) {
				Animation rotateAnimation = AnimationUtils.loadAnimation(this, AnimationIds.rotate_refresh);
				rotateAnimation.setRepeatCount(0);
				v.startAnimation(rotateAnimation);
				refreshView = v;
				v.setTag(tag);
				syncGoogleContacts();
			}

			return;
		case ViewIds.google_login_layout:

			if (EngageUtils.isNetworkConnected((Context) activityRef.get())) {
				Intent contactsIntent = new Intent(activityRef.get(), GmailContactsActivity.class);
				isExternalLaunch = true;
				// Request code 100 routes the sign-in result to onActivityResult.
				startActivityForResult(contactsIntent, 100);
			} else {
				EngageUtils.showToast((Context) activityRef.get(), getResources().getString(StringResourceIds.network_error),
						Toast.LENGTH_SHORT);
			}

			return;
		default:
			return;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// activityRef must be set before initFromBundle, because setupHeader and the input
		// listeners read it.
		activityRef = new WeakReference<>(this);
		setContentView(R.layout.ma_conversation_layout);
		initFromBundle(getIntent().getExtras());
		// the colleagues and teams one may chat with, as the coworkers refresh asks for them
		fetchContacts((Interceptor2) activityRef.get(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d(TAG, "onKeyDown() BEGIN");

		// Back closes through finishScreen for the slide animation and is consumed; other keys go
		// to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finishScreen(false, -1);
			return true;
		}
		default: {
		}
		}

		Log.d(TAG, "onKeyDown() END");

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finishScreen(false, -1);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EngageCache.currentScreen = null;
	}

	/**
	 * For request 1000, a denied permission for which the system will not show a rationale, that
	 * is, denied permanently, gets the app's own rationale from ContactSync.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1000) {

			if(permissions.length > 0) {
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
				boolean isPermCompletlyDenied = ((showRationale == false) && (android.support.v4.content.ContextCompat.checkSelfPermission(this,permissions[0]) != PackageManager.PERMISSION_GRANTED));
				if(isPermCompletlyDenied) {
					ContactSync.showPermissionRationale(activityRef.get(), permissions[0], false);
				}

			}

		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		// Re-registers for push on each resume, matching the removal in onStop.
		super.onResume();

		restoreOcState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The lists are rebuilt on every start, so sources changed elsewhere, such as after Gmail
		// sign-in, show up when the user returns.
		restoreRecentModels();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (PushService.getInstance() != null) {
			PushService.getInstance().removeMessageListener((MapResultCallback) activityRef.get());
		}
	}

	/**
	 * Stops the spin only when the last tapped refresh icon is the Google one.
	 */
	@Override
	public void onGoogleContactsRefreshed() {
		if (refreshView != null && refreshView.getTag() != null
				&& refreshView.getTag().toString().equalsIgnoreCase(getString(StringResourceIds.str_google_contacts))) {
			refreshView.clearAnimation();
		}
	}

	/**
	 * Setting footerView to null makes the next addConversationFooter inflate a fresh footer.
	 */
	private void removeFooter() {
		if(footerView != null){
			contactList.removeFooterView(footerView);
			footerView = null;
		}
	}



	
}
