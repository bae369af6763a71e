/*
 * Lets the user pick colleagues in a chip-style recipient field above a list. It then returns the
 * chosen ids to the caller, builds a launcher shortcut for one colleague, or queues a membership
 * request for a project, group, department or conversation. Lifecycle callbacks read the launch
 * extras (list_type, action and several flags) and turn preselected ids into chips.
 * openGalleryPicker then fills userVector or candidateUsers for the list type, and handleIntent
 * decides what the screen shows or asks for a directory refresh. Server replies enter through
 * intercept, which posts Messages that handleMessage turns into list rebuilds, footer changes and
 * toasts. The static selectedUsers and colleagueIdList, the static searchQuery and the shared
 * EngageCache tables carry selection state between these steps.
 */
package com.ms.engage.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.CancelCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.RefreshCallback;
import com.ms.engage.callback.UpdateCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.matcher.UserMatcherCache;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.OCCustomMultiAutoCompleteTextView;
import com.ms.engage.widget.ToastUtil;

import app.chat.Book;
import app.chat.Record;
import app.collect.ItemList;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements several callback interfaces so one instance can serve as list click handler, scroll
 * listener, chip count listener, push message listener and network interceptor; the registrations
 * here pass weakActivity.get() rather than this.
 */
public class AddCoworkerScreen extends HomeScreen implements View.OnClickListener, AdapterView.OnItemClickListener, MapResultCallback, CancelCallback, RefreshCallback, AbsListView.OnScrollListener, UpdateCallback {

	/**
	 * Set at the start of onCreate and then used as context and callback target, so any method
	 * that calls get() on it must run after onCreate.
	 */
	private WeakReference<AddCoworkerScreen> weakActivity;
	private Intent intent;
	/**
	 * listType selects the list source and the submit path: 0 the colleague directory, 1 the
	 * members of a project, 2 colleagues not yet in a group chat, 3 a directory pick with a
	 * singular title, 4 members to add to a project or conversation, 5 a list built by
	 * extractNonSelfItems whose button reads "remove". An action of 1 lets a picked user join the
	 * existing selection; other values replace it.
	 */
	private int action, listType;
	private ListView listView;
	private Vector userVector;
	private boolean fromSearch;
	private MediaAlbum project;

	HeaderBarManager headerHelper;
	private ProgressDialog progressDialog4;

	/**
	 * Starts from the "isFooter" extra for list type 1. gotResponse clears it when a page returns
	 * fewer than 500 members, and the -186 message handler recomputes it from the member count.
	 */
	private boolean hasMoreResults ;
	/**
	 * Set when onScroll sends a page request or when onUpdate sees a filter query. Cleared by
	 * gotResponse and refreshList, so onScroll cannot send a second page request while one is
	 * pending.
	 */
	private boolean loadingMore;
	/**
	 * Starts at 1 and grows by one for each colleague search reply with id 38; this class only
	 * logs it.
	 */
	private int searchPage = 1;
	private View footerView;
	/**
	 * Filled only for list type 2, by buildCandidateList. For that type, handleIntent and onStart
	 * check its size instead of the size of userVector.
	 */
	Vector<UserProfile> candidateUsers;
	private OCCustomMultiAutoCompleteTextView recipientEditText;
	private boolean canServerSearch;
	/**
	 * Static, so it outlives one activity instance. It is set from the "colleague_id_list" extra
	 * and appended to by handleIntent and by collectSelectedIds(true). On back in search mode it
	 * is written into the intent, and onDestroy clears it.
	 */
	static ArrayList<String> colleagueIdList;
	private Vector<UserProfile> searchResults;
	/**
	 * Public and static. showUpgradeDialog sets it from the "query" extra, and restoreRecentModels
	 * reuses it for the server search.
	 */
	public static String searchQuery;
	private ContactListAdapter2 listAdapter;
	/**
	 * The last visible position plus one, recorded by onScroll before a page request. showUserList
	 * scrolls back to it after rebuilding the adapter; zero means there is nothing to restore.
	 */
	int scrollPosition = 0;
	private boolean directMessage;
	ArrayList<UserProfile> preselectedUsers;
	private ArrayList<String> selectedIds;
	/**
	 * Static map from user key to profile. restoreSelected rebuilds it from colleagueIdList,
	 * handleIntent edits it, and the finishing paths and onDestroy clear it.
	 */
	private static Hashtable<String, UserProfile> selectedUsers = new Hashtable<String, UserProfile>();
	/**
	 * Holds the department values of chips whose key is negative, as collected by
	 * collectSelectedIds. hasExternalSelection and submitSelection read whatever set was collected
	 * last.
	 */
	ArrayList<String> externalIds = new ArrayList<String>();
	private FeedItem feedItem;
	private boolean fromTask;
	private boolean fromAward;
	boolean excludeGuestUser = false;
	private boolean showGenerateFeedSetting;
	/**
	 * Holds "Y" or "N". The switch in showConfirmDialog toggles it, and it is sent as the fourth
	 * post argument for list type 4. It keeps its last value if the dialog is cancelled.
	 */
	private String generateFeedFlag = "N";
	public AddCoworkerScreen() {
		ItemList<UserProfile> connections = new ItemList<UserProfile>();
	}

	/**
	 * Searches linearly by key and returns the first match, or null. Every element and its key
	 * must be non-null, because key.equals is called on each one.
	 */
	private UserProfile findUserById(Vector<UserProfile> source, String key) {
		int sz = source.size();
		for (int i = 0; i < sz; i++) {
			UserProfile u = source.get(i);
			if (u.key.equals(key)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Returns the colleagues in selectedColleagues that are not in exclusions, skipping null
	 * entries and those without a display name. With exclusions null or empty the result is empty,
	 * not the full list. Example: exclusions {A} and colleagues A, B, null and a nameless C give
	 * [B].
	 */
	private Vector<UserProfile> buildCandidateList(Vector<UserProfile> exclusions) {
		Vector<UserProfile> result = new Vector<UserProfile>();
		if (exclusions == null || (exclusions != null && exclusions.size() == 0)) {
		} else {
			int allCount = ColleagueCache.getInstance().selectedColleagues.size();
			for (int i = 0; i < allCount; i++) {
				UserProfile u = ColleagueCache.getInstance().selectedColleagues.get(i);
				UserProfile alreadyMember = u != null ? findUserById(exclusions, u.key) : null;
				// skips existing members, null entries and entries without a display name
				if (alreadyMember == null && u != null && u.displayName!= null) {
					result.add(u);
				}
			}
		}		
		return result;
	}

	/**
	 * Rebuilds the text from the current content, which keeps existing spans because
	 * SpannableStringBuilder copies them. It then appends the name and a space, moves the cursor
	 * to the end and hands the profile to appendChip.
	 */
	private void addRecipient(UserProfile profile) {
		SpannableStringBuilder builder = new SpannableStringBuilder(recipientEditText.getText());
		builder.append(profile.displayName + " ");
		recipientEditText.setText(builder, TextView.BufferType.SPANNABLE);
		recipientEditText.setCursorVisible(true);
		recipientEditText.resetState();
		recipientEditText.setSelection(recipientEditText.getText().toString().length());
		recipientEditText.appendChip("", profile);
		// Stores the display name under the profile's department value in the shared userNames
		// map; showTermsOfServiceIfNeeded clears that map.
		EngageCache.userNames.put(profile.department, profile.displayName);
	}

	/**
	 * Appends server search results to searchResults, skipping users whose key is already present.
	 * Users with name prefix "G" are dropped when excludeGuestUser is set and either list type 4
	 * has an unarchived project, or list type 0 comes from a task with
	 * AppSettings.filterTaskGuests on. Any exception is printed and swallowed, and entries added
	 * before it stay in the list.
	 */
	private void addSearchResults(ArrayList result) {
		try {
			SharedPreferences appPrefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
			String selfPresence = appPrefs.getString("self_presence", "Offline");
			UserProfile userProfile = null;
			for (int i = 0; i < result.size(); i++) {
				userProfile = (UserProfile) result.get(i);
				if (listType == 4 && "G".equals(userProfile.namePrefix) && project != null && !project.archived && excludeGuestUser) {
					continue;
				}
				if(listType == 0&&fromTask && AppSettings.filterTaskGuests&&"G".equals(userProfile.namePrefix)&&excludeGuestUser){
					continue;
				}
				if (ColleagueCache.getInstance().findById(searchResults, userProfile.key) == null) {
					searchResults.add(userProfile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh adapter over userVector for both the list and the chip field. Sorting by name
	 * is skipped when inFeedback is true; callers pass fromSearch. Unlike refreshList, it restores
	 * scrollPosition and does not set guest filtering from fromTask or reset loadingMore. The chip
	 * field gets a copy of selectedColleagues as its exclusions.
	 */
	private void showUserList(Vector<UserProfile> userVector, boolean inFeedback) {
		ItemList<UserProfile> ctemp = ColleagueCache.getInstance().selectedColleagues;
		ArrayList<UserProfile> exclusions = new ArrayList<UserProfile>(ctemp);
		if (!inFeedback) {
			EngageCache.sortContactsByName(userVector);
		}
		updateEmptyView(userVector);
		listAdapter = new ContactListAdapter2(BaseActivity.activityReference.get(), R.layout.add_coworker_list_item, action, userVector);
		listAdapter.setShowAll(canServerSearch);
		listAdapter.setActionHandler(weakActivity.get());
		listAdapter.hideGuests = excludeGuestUser;
		listAdapter.setExcludeCurrentUser(fromAward);
		listView.setAdapter(listAdapter);
		listView.setVisibility(View.VISIBLE);
		if (scrollPosition != 0) {
			listView.setSelection(scrollPosition);
		}
		if (listType == 4) {
			listAdapter.setMatchSubstring(true);
		}
		recipientEditText.setChipAdapter(listAdapter, exclusions);
		recipientEditText.setCountChangeListener(weakActivity.get());
		recipientEditText.suppressSpanning = canServerSearch;
		// Only list type 1, and only with a project, passes that project to the adapter as its
		// source group.
		if (listType == 1 && project != null) {
			listAdapter.setSourceGroup(project);
		}
		recipientEditText.requestFocus();
		findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
		if (candidateUsers.size() == 0) {
			findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the chip selection to the server for list types 4 and 5; uploadProfileImage is its
	 * only caller. project must be non-null. type is "group" for sortOrder 2 and "project"
	 * otherwise. sortOrder 1, 2 and 3 target the projects, groups or departments members URL; 4,
	 * or a conversation-type project, targets the conversations URL. Example: sortOrder 2, key 55
	 * and list type 4 give apiBaseUrl + "groups/55/members/manage.json?send_member_list=false"
	 * with postargs {"group", idString, "", generateFeedFlag}.
	 */
	private void submitSelection(ArrayList<String> selection) {
		if ((selection != null && !selection.isEmpty()) || hasExternalSelection()) {
			String idString = EngageUtils.joinWithColons(selection);
			// idString must not be null so that external ids are still sent to the server
			if (hasExternalSelection() && idString == null) {
				idString = "";
			}
			if (idString != null) {
				HashMap map = new HashMap();
				map.put("selectedColleagueList", selection);
				map.put("project_id", project.key);
				String type = "project";
				if (project.sortOrder == 2) {
					type = "group";
				}
				String mtype = "members";
				if (listType == 4) {
					// The fourth argument carries the generate-feed flag chosen in
					// showConfirmDialog. For conversations the first argument is replaced by the
					// id string below.
					String[] postargs = new String[]{ type, idString, "", generateFeedFlag};
					String url = "";
					if (project.sortOrder == 1) {
						url = AppConstants.apiBaseUrl + "projects/" + project.key + "/" + mtype + "/" + "manage.json?send_member_list=false";
					} else if (project.sortOrder == 2) {
						url = AppConstants.apiBaseUrl + "groups/" + project.key + "/" + mtype + "/" + "manage.json?send_member_list=false";
					} else if(project.sortOrder == 3) {
						url = AppConstants.apiBaseUrl + "departments/" + project.key + "/" + mtype + "/" + "manage.json?send_member_list=false";
					} else if(project.sortOrder == 4||EngageUtils.isConversationType(project)) {
						url = AppConstants.apiBaseUrl + "conversations/" + project.key + "/" + "manage.json?send_member_list=false";
						postargs[0] = idString;
						// ids of non-members are sent only when allowed, otherwise an error is shown
						if(externalIds!=null&&!externalIds.isEmpty()){
							if(Engage.offlineMode||Engage.accessLevel.equalsIgnoreCase("A")){
								String emails = EngageUtils.joinWithColons(externalIds);
								postargs[1]=emails; // supply emails on second param
							}else{
								int tlen = recipientEditText.getText().toString().length();
								// Points the dialog at the last chip and the end of the text and
								// names the first external value. Returning here queues nothing
								// and leaves the screen open.
								recipientEditText.showNotAuthorizedDialog(recipientEditText.lastChipIndex, tlen, externalIds.get(0));
								return;
							}
						}
					}
					NetworkRequest request;
					// Conversations go out as POST with request id 267 and the project as tag.
					// Other targets go out as PUT with id 29 and, as tag, the map holding the
					// selection and the project id.
					if (project.sortOrder == 4||EngageUtils.isConversationType(project)) {
						request = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 267, postargs, EngageCache.communicator, weakActivity.get(), project, 1);
					} else {
						request = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 29, postargs, EngageCache.communicator, weakActivity.get(), map, 1);
					}
					TransactionQManager.getInstance().addRoRToQueue2(request);
				} else {
					// List type 5 sends only type and ids, with no external values or flag. Its
					// request ids are 273 for conversations and 28 otherwise.
					String[] postargs = new String[]{ type, idString };
					String url = "";
					if (project.sortOrder == 1) {
						url = AppConstants.apiBaseUrl + "projects/" + project.key + "/" + mtype + "/" + "manage.json?send_member_list=false";
					} else if (project.sortOrder == 2) {
						url = AppConstants.apiBaseUrl + "groups/" + project.key + "/" + mtype + "/" + "manage.json?send_member_list=false";
					} else if(project.sortOrder == 3) {
						url = AppConstants.apiBaseUrl + "departments/" + project.key + "/" + mtype + "/" + "manage.json?send_member_list=false";
					} else if(project.sortOrder == 4||EngageUtils.isConversationType(project)) {
						url = AppConstants.apiBaseUrl + "conversations/" + project.key + "/" + "manage.json?send_member_list=false";
						postargs[0] = idString;
					}
					NetworkRequest request;
					if (project.sortOrder == 4||EngageUtils.isConversationType(project)) {
						request = new NetworkRequest(1, "POST", url, EngageUtils.getSessionCookie(), 273, postargs, EngageCache.communicator, weakActivity.get(), project, 1);
					} else {
						request = new NetworkRequest(1, "PUT", url, EngageUtils.getSessionCookie(), 28, postargs, EngageCache.communicator, weakActivity.get(), map, 1);
					}
					TransactionQManager.getInstance().addRoRToQueue2(request);
				}
				// Runs right after queueing, without waiting for the reply: it sets the result to
				// OK, clears the static selection and the shared selectedContacts, then closes.
				setResult(RESULT_OK);
				selectedUsers.clear();
				if (EngageCache.selectedContacts != null)
				EngageCache.selectedContacts.clear();
				isExternalLaunch = true;
				finish();
			}
		} else {
			String message = null;
			// An empty selection produces a toast. The wording is singular ("a" plus
			// colleagueSingular) for list type 3 and for list type 0 with an action other than 1,
			// and uses the plural label in every other case.
			if (listType == 0 && action != 1) {
				message = getString(StringResourceIds.str_please_select) + " a " + AppSettings.colleagueSingular;
			} else if ((listType == 0 && action == 1) || (listType == 1)) {
				message = getString(StringResourceIds.str_please_select) + " " + AppSettings.colleaguesPluralLabel;
			} else if(listType == 2){
				message = getString(StringResourceIds.str_please_select) + " " + AppSettings.colleaguesPluralLabel;
			} else if(listType == 3){
				message = getString(StringResourceIds.str_please_select) + " a " + AppSettings.colleagueSingular;
			} else if(listType == 4 ||listType == 5){
				message = getString(StringResourceIds.str_please_select) + " " + AppSettings.colleaguesPluralLabel;
			}else{
				// for some other case
				message = getString(StringResourceIds.str_please_select) + " " + AppSettings.colleaguesPluralLabel;
			}
			Context context = getApplicationContext();
			int duration = Toast.LENGTH_SHORT;
			ToastUtil.showToast(context, message, duration);
		}
	}

	/**
	 * Shows the formatted "no available" text, using the plural colleague label, only when the
	 * given list is empty.
	 */
	private void updateEmptyView(Vector<UserProfile> contacts) {
		if (contacts.isEmpty()) {
			((TextView) findViewById(ViewIds.empty_list_txt)).setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.colleaguesPluralLabel));
			findViewById(ViewIds.empty_list_txt).setVisibility(View.VISIBLE);
		} else {
			findViewById(ViewIds.empty_list_txt).setVisibility(View.GONE);
		}
	}

	private void refreshList(Vector<UserProfile> list, boolean inFeedback) {
		ItemList<UserProfile> ctemp = ColleagueCache.getInstance().selectedColleagues;
		ArrayList<UserProfile> exclusions = new ArrayList<UserProfile>(ctemp);
		if (!inFeedback)
			EngageCache.sortContactsByName(list);
		updateEmptyView(list);
		listAdapter = new ContactListAdapter2(BaseActivity.activityReference.get(), R.layout.add_coworker_list_item, action, list);
		listAdapter.setShowAll(canServerSearch);
		listAdapter.setFilterGuests(fromTask);
		listAdapter.setExcludeCurrentUser(fromAward);
		listAdapter.hideGuests = excludeGuestUser;
		listAdapter.setActionHandler(weakActivity.get());
		listView.setAdapter(listAdapter);
		if (listType == 4) {
			listAdapter.setMatchSubstring(true);
		}
		listView.setVisibility(View.VISIBLE);
		recipientEditText.setChipAdapter(listAdapter, exclusions);
		recipientEditText.suppressSpanning = canServerSearch;
		recipientEditText.setCountChangeListener(weakActivity.get());
		recipientEditText.requestFocus();
		loadingMore = false;
		if (listType == 1 && project != null) {
			listAdapter.setSourceGroup(project);
		}
		findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
		if (list.size() == 0) {
			findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * Handles a member page, request id 112, by reading data.members from the response map.
	 * loadingMore is cleared first so scrolling can ask again. A page shorter than 500, which is
	 * the page size onScroll requests, clears hasMoreResults. A non-empty page posts what 2, arg1
	 * -186, arg2 3; a missing or empty page posts arg2 4. Example: 120 members returned gives
	 * hasMoreResults false and status 3.
	 */
	private void gotResponse(Request2 request) {
		ArrayList members = null;
		Log.d("AddCoworkerScreen", "gotResponse() - response :: " + request.response.responseMap);
		loadingMore = false;
		if (request.response.responseMap.get("data") != null) {
			HashMap data = (HashMap) request.response.responseMap.get("data");
			members = (ArrayList) data.get("members");
		}
		if (members != null && members.size() > 0) {
			if (members.size() < (Integer.valueOf("500")).intValue()) {
				hasMoreResults = false; // false if apiResults are complete<500
			}
			Message message = handler.obtainMessage(2, -186, 3);
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage(2, -186, 4);
			handler.sendMessage(message);
		}
	}	
	
	@Override
	public void onCancel() {
	}

	/**
	 * Removes the paging or search footer for list types 0, 1, 2 and 4; addDataToDb never gives
	 * list types 3 and 5 a footer. Removal failures are printed and ignored.
	 */
	protected void restoreOcState() {
		Log.d("AddCoworkerScreenNew", "listView.getFooterViewsCount() " + listView.getFooterViewsCount());
		if (listType == 0 || listType == 1 || listType == 2 || listType == 4) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs when the footer row is tapped. It posts -148 so handleMessage shows the header
	 * progress. Then, only if the search_on_server_txt view exists, it hides that view and starts
	 * a colleague search for the static searchQuery with this activity as callback. Without that
	 * view nothing is requested.
	 */
	public void restoreRecentModels() {
		Log.d("AddCoworkerScreen", "sendSearchRequest() - Search on Server :: " + searchPage);
		Message message = handler.obtainMessage(2, -148, -148);
		handler.sendMessage(message);
		if (findViewById(ViewIds.search_on_server_txt) != null) {
			((TextView) findViewById(ViewIds.search_on_server_txt)).setVisibility(View.GONE);
			ApiRequests.searchColleagues(searchQuery, weakActivity.get(), weakActivity.get(), false, "");
		}
	}

	/**
	 * Replaces the list footer. Each branch that adds one calls restoreOcState first, so only one
	 * footer stays attached. List types 0, 2 and 4 get the server-search footer unless
	 * Engage.surveyMode is on. List type 1 always gets a "fetch more" footer ending in the plural
	 * label, padded 5 and 15 scaled units. Other types get none.
	 */
	protected void addDataToDb() {
		if (listType == 0) {
			if (!Engage.surveyMode) {
				restoreOcState();
				footerView = View.inflate(weakActivity.get(), R.layout.server_search_footer_layout, null);
				listView.addFooterView(footerView);
			}
		} else if (listType == 1) {
			restoreOcState();
			footerView = View.inflate(weakActivity.get(), R.layout.old_feeds_footer_layout, null);
			TextView tv = (TextView) footerView.findViewById(ViewIds.old_feeds_id);
			tv.setText(weakActivity.get().getString(StringResourceIds.fetch_more) + " " + AppSettings.colleaguesPluralLabel);
			footerView.setPadding(EngageUtils.scaleDimension(weakActivity.get(), 5), EngageUtils.scaleDimension(weakActivity.get(), 15), EngageUtils.scaleDimension(weakActivity.get(), 5), EngageUtils.scaleDimension(weakActivity.get(), 15));
			listView.addFooterView(footerView);
		} else if (listType == 2 || listType == 4) {
			if (!Engage.surveyMode) {
				restoreOcState();
				footerView = View.inflate(weakActivity.get(), R.layout.server_search_footer_layout, null);
				listView.addFooterView(footerView);
			}
		}
	}

	/**
	 * Sets the header title. Shortcut creation shows "select" plus the plural label. List type 0
	 * with action 1 uses the "list_title" extra when present, and list type 0 with any other
	 * action uses the responsible-picker header. List type 3 uses the singular label; every other
	 * type uses "select" plus the plural label.
	 */
	public void storeRecentModels() {
		if ("android.intent.action.CREATE_SHORTCUT".equals(intent.getAction())) {
			headerHelper.setHtmlTitle(getString(StringResourceIds.select_str) + " " + AppSettings.colleaguesPluralLabel, weakActivity.get(), true);
			return;
		}
		if (listType == 0) {
			if (action == 1) {
				String tittle = intent.getExtras().getString("list_title");
				if (tittle != null) {
					headerHelper.setHtmlTitle(tittle, weakActivity.get(), true);
				} else {
					headerHelper.setHtmlTitle(getString(StringResourceIds.select_str) + " " + AppSettings.colleaguesPluralLabel, weakActivity.get(), true);
				}
			} else {
				headerHelper.setHtmlTitle(getString(StringResourceIds.select_responsible_header), weakActivity.get(), true);
			}
		} else if (listType == 3) {
			headerHelper.setHtmlTitle(getString(StringResourceIds.select_str) + " " + AppSettings.colleagueSingular, weakActivity.get(), true);
		}else if (listType == 4||listType==5) {
			headerHelper.setHtmlTitle(getString(StringResourceIds.select_str) + " " + AppSettings.colleaguesPluralLabel, weakActivity.get(), true);
		}else if (listType == 2) {
			headerHelper.setHtmlTitle(getString(StringResourceIds.select_str) + " "+AppSettings.colleaguesPluralLabel, weakActivity.get(), true);
		} else {
			headerHelper.setHtmlTitle(getString(StringResourceIds.select_str) + " " + AppSettings.colleaguesPluralLabel, weakActivity.get(), true);
		}
	}

	/**
	 * Rebuilds userVector from the caches according to listType, and resets candidateUsers to an
	 * empty list. It relies on listType, action and the flags having been read from the extras
	 * first. handleIntent or the message handlers display the result afterwards.
	 */
	public void openGalleryPicker() {
		userVector = new Vector();
		candidateUsers = new Vector<UserProfile>();
		if (listType == 0) {
			if (action == 0) {// if profile is for responsible add none option
				userVector.insertElementAt(new UserProfile("-1", getString(StringResourceIds.select_unassign)), 0);
			}
			userVector.clear();
			int allCount = ColleagueCache.getInstance().selectedColleagues.size();
			// For list type 0, direct messages drop the current user and users lacking a display
			// name or department. They also drop users with an empty or "G" prefix when fromTask
			// is set, or guests when excludeGuestUser is set. Task lists outside direct messages
			// drop guests when excludeGuestUser is set and always drop users without a department.
			// All other cases drop only users without a department.
			for (int i = 0; i < allCount; i++) {
				UserProfile u = ColleagueCache.getInstance().selectedColleagues.get(i);
				if (u != null) {
					if (directMessage == true) {
						if (u.key.equals(Engage.selfId) || u.displayName == null || u.department == null) {
							continue;
						}
						if (fromTask) {
							if (u.namePrefix == null || u.namePrefix.trim().length() == 0 || u.namePrefix.equalsIgnoreCase("G")
									|| u.key.equalsIgnoreCase(Engage.selfId)) {
								continue;
							}
						} else if (excludeGuestUser) {
							if (u.namePrefix != null && u.namePrefix.equalsIgnoreCase("G")) {
								continue;
							}
						}
					}else if(fromTask){
				 		if(fromTask && AppSettings.filterTaskGuests && u.namePrefix != null&& u.namePrefix.trim().length() != 0&& 
				 				!u.namePrefix.equalsIgnoreCase("G")&&u.department == null){
				 			continue;
				 		}if(excludeGuestUser){
				 			if (u.namePrefix != null
				 					&& u.namePrefix.equalsIgnoreCase("G")) {
				 				continue;
				 			}
				 	}
				 		if (directMessage != true&&u.department == null) {
							continue;
						}
				 	}
				 	else {

					 if (u.department == null) {
					 continue;
					 }
					}
					userVector.add(u);
				}
			}
			// Ids passed in by the caller are appended even if the filters above dropped them, so
			// those users still appear in the list.
			if (colleagueIdList != null) {
				for (int i = 0; i < colleagueIdList.size(); i++) {
					UserProfile u = ColleagueCache.getInstance().getColleague(colleagueIdList.get(i));
					if (!userVector.contains(u)) {
						userVector.add(u);
					}
				}
			}

			// An empty list returns early and the current user is not added. Outside direct
			// messages, Engage.selfUser is appended when missing, provided getNonNullIndicator and
			// selfUser are both non-null.
			if(userVector == null || userVector.isEmpty())return;
			if (ColleagueCache.getInstance().findById(userVector, Engage.selfId) == null) {
				if(!directMessage){
				if(EngageUtils.getNonNullIndicator(weakActivity.get()) == null)return;
				if(Engage.selfUser == null )return;
				userVector.add(Engage.selfUser);
				}
			}
		} else if (listType == 1) {
			// The project lookup falls back in order: TeamsCache.findProject, then the shared
			// projectVector, then teamsIndex. The "isFooter" extra decides whether paging starts
			// enabled, and for awards the current user is removed from the members.
			Bundle bundle = intent.getExtras();
			String id = bundle.getString("projectId");
			hasMoreResults = bundle.getBoolean("isFooter");
			TeamsCache.ensureLoaded();
			project = TeamsCache.findProject(id);
			
			if (project == null) {
				Vector<MediaAlbum> items = EngageCache.projectVector;
				if (items != null && !items.isEmpty()) {
					TeamsCache.ensureLoaded();
					project = TeamsCache.findProjectIn(items, id);
				}
			}
			if (project == null) {
				project = (MediaAlbum) TeamsCache.teamsIndex.find(id);
			}
			userVector = EngageCache.getMembersOf(project);
			if(fromAward){
				if (Engage.selfUser != null) {
					userVector.remove(Engage.selfUser);
				}
			}
			Button inviteButton = (Button) findViewById(ViewIds.invite_btn);
			inviteButton.setText(StringResourceIds.select_str);
			inviteButton.setVisibility(View.GONE);
		} else if (listType == 2) {
			// The users of the group chat in feedItem, plus its sender, become the exclusions, so
			// candidateUsers holds colleagues not yet in the chat; userVector stays empty for this
			// type. If feedItem is not a GroupChat the exclusions are empty, and so is
			// candidateUsers.
			Vector<UserProfile> commonMembers = new Vector<UserProfile>();
			if (feedItem instanceof GroupChat) {
				GroupChat chat = (GroupChat) feedItem;
				commonMembers.addAll(chat.users);
				if (feedItem.fromId != null) {
					UserProfile localProfile = ColleagueCache.getInstance().getColleague(feedItem.fromId);
					if (localProfile != null) {
						commonMembers.add(localProfile);
					}
				}
			}
			candidateUsers = buildCandidateList(commonMembers);
			Button inviteButton = (Button) findViewById(ViewIds.invite_btn);
			inviteButton.setText(StringResourceIds.add_colleagues_btn);
			inviteButton.setVisibility(View.GONE);
		} else if (listType == 3) {
			// Keeps colleagues with a non-empty display name and department. When launched with
			// "fromSurvey" it also drops users with no prefix or prefix "G". The current user is
			// appended if missing and Engage.selfUser is non-null.
			userVector.clear();
			int allCount = ColleagueCache.getInstance().selectedColleagues.size();
			Bundle bundle = intent.getExtras();
			boolean isFromSurvey = bundle.getBoolean("fromSurvey", false);
			if (isFromSurvey) {
				for (int i = 0; i < allCount; i++) {
					UserProfile u = ColleagueCache.getInstance().selectedColleagues.get(i);
					if (u != null) {
						if (u.displayName == null || u.displayName.isEmpty() || u.department == null || u.department.isEmpty() || u.namePrefix == null || u.namePrefix.equalsIgnoreCase("G"))
							continue;
						userVector.add(u);
					}
				}
			} else {
				for (int i = 0; i < allCount; i++) {
					UserProfile u = ColleagueCache.getInstance().selectedColleagues.get(i);
					if (u != null) {
						if (u.displayName == null || u.displayName.isEmpty() || u.department == null || u.department.isEmpty())
							continue;
						userVector.add(u);
					}
				}
			}

			
			if (userVector == null || userVector.isEmpty()) {
				return;
			}
			if (ColleagueCache.getInstance().findById(userVector, Engage.selfId) != null) {
				return;
			}
			if(Engage.selfUser == null)return;
			userVector.add(Engage.selfUser);
		} else if (listType == 4) {
			// Looks up the project as list type 1 does, but without teamsIndex. If no project is
			// found, a conversation with that id supplies userVector from its sections. When a
			// project is found, its visible members replace userVector.
			Bundle bundle = intent.getExtras();
			String id = bundle.getString("projectId");
			TeamsCache.ensureLoaded();
			project = TeamsCache.findProject(id);
			if (project == null) {
				Vector<MediaAlbum> items = EngageCache.projectVector;
				if (items != null && !items.isEmpty()) {
					TeamsCache.ensureLoaded();
					project = TeamsCache.findProjectIn(items, id);
				}
				if (project == null) {
					Book conv = ConversationCache.getInstance().getConversation(id);
					if (conv != null) {
						userVector = conv.sections;
					}
				}

			}
			
			recipientEditText.showInviteErrorDialogFlag = true;

			if (project != null) {
				userVector = EngageUtils.getVisibleMembers(project);
			}
			Button inviteButton = (Button) findViewById(ViewIds.invite_btn);
			inviteButton.setText(StringResourceIds.str_invite);
			inviteButton.setVisibility(View.GONE);
		} else if (listType == 5) {
			// userVector comes from EngageUtils.extractNonSelfItems on the project, which is found
			// only through TeamsCache.findProject.
			Bundle bundle = intent.getExtras();
			String id = bundle.getString("projectId");
			TeamsCache.ensureLoaded();
			project = TeamsCache.findProject(id);
			userVector = EngageUtils.extractNonSelfItems(project);
			Button inviteButton = (Button) findViewById(ViewIds.invite_btn);
			inviteButton.setText(StringResourceIds.str_remove);
			inviteButton.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Receives each network reply. Any progress dialog is dismissed, the superclass handles the
	 * reply first, and cached results are returned untouched. Work for the UI is posted through
	 * handler messages: arg1 carries the request id or a negative marker, and arg2 is 3 for
	 * success or 4 for failure.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		if (progressDialog4 != null && progressDialog4.isShowing()) 
			progressDialog4.dismiss();
		
		HashMap<String, Object> responseMap 	= request.response.responseMap;
		Response2 result 	= super.intercept(request);
		// The request id is read from request.requestType. Every branch below compares against it.
		int id 				= request.requestType;
		
		if (result.fromCache) {
			return result;
		}
		
		Message message = null;
		// On error, a directory refresh (id 14) sets syncState to 3 and still posts a rebuild from
		// the cache. Every error then posts the response body for a toast.
		if (result.isError) {
			if (id == 14) {
				EngageCache.syncState = 3;
				message = handler.obtainMessage(1, id, 4, intent);
				handler.sendMessage(message);
			}
			String responseString = result.body;
			message = handler.obtainMessage(2, -149, 4, responseString);
			handler.sendMessage(message);
		} else {
			// Ids 38, 112, 290 and 412 are handled only in this branch, where result.isError is
			// false.
			if (id == 14) {
				message = handler.obtainMessage(1, id, 3, intent);
				handler.sendMessage(message);
			} else {
				// Directory search replies (290, 412) are dropped unless the typed non-chip text
				// still equals the request's searchString, ignoring case, so a reply to an older
				// query does not replace the list. The request tag must be a HashMap holding that
				// key.
				if (id == 290 || id == 412) {
					String searchString = (String) ((HashMap) request.tag).get("searchString");
					String recipientName = recipientEditText.getNonChipText();
					if (recipientName == null || recipientName.length() <= 0 || !recipientName.equalsIgnoreCase(searchString)) {
						return result;
					}
					message = handler.obtainMessage(1, id, 3);
					handler.sendMessage(message);
				} else if (id == 38) {

					ArrayList searchResponse = null;
					if(responseMap.get("COLLEAGUE_LIST")!= null){
						searchResponse = (ArrayList) responseMap.get("COLLEAGUE_LIST");
					}
					String pe = (String) responseMap.get("PE");
					if (searchResponse != null) {
						addSearchResults(searchResponse);
						searchPage = searchPage + 1;
						message = handler.obtainMessage(1, id, 3, searchResponse);
						handler.sendMessage(message);
					}
					if (pe != null && pe.trim().length() != 0) {
						return result;
					}
					message = handler.obtainMessage(2, id, 3);
					handler.sendMessage(message);
				} else if (id == 112) {
					gotResponse(request);
				}
			}
		}
		return result;
	}

	/**
	 * Performs the UI work for messages posted by intercept, gotResponse, onRefresh and
	 * restoreRecentModels.
	 */
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			// Id 14 is the directory refresh. Both error (4) and answer (3) rebuild the list
			// from whatever the cache holds.
			if (message.arg1 == 14) {
				if (message.arg2 != 4 && message.arg2 != 3) {
					return;
				}
				Intent intent = (Intent) message.obj;
				openGalleryPicker();
				handleIntent(intent);
				showKeyboard();
				openGalleryPicker();
				refreshList(userVector, fromSearch);
			} else if (message.arg1 == 38) {
				if (message.arg2 == 3) {
					ArrayList searchResponse = (ArrayList) message.obj;
					headerHelper.hideProgress();
					refreshList(searchResults, fromSearch);
					((TextView) findViewById(ViewIds.search_on_server_txt)).setVisibility(View.VISIBLE);
					((TextView) findViewById(ViewIds.search_on_server_txt)).setText(getString(StringResourceIds.search_next_on_server));
					if ((searchResponse == null || searchResponse.isEmpty()) && findViewById(ViewIds.empty_list_label) != null) {
						findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
					}
				}
				return;
			} else if (message.arg1 == 290 || message.arg1 == 412) {
				headerHelper.hideProgress();
				int status = message.arg2;
				if (status == 3) {
					searchResults = new Vector();
					searchResults.addAll(ColleagueCache.getInstance().allColleagues);
					Vector<UserProfile> filteredSearchResults = new Vector<UserProfile>();
					if(directMessage||excludeGuestUser){
					for (int i = 0; i < searchResults.size(); i++) {
						UserProfile u = searchResults.get(i);
						if (u == null) {
							continue;
						}
						if (u.key.equals(Engage.selfId)) {
							continue;
						}
						if (u.displayName == null) {
							continue;
						}
						if (u.department == null) {
							continue;
						}
						
						if (fromTask&& (u.namePrefix == null
								|| u.namePrefix.trim().length() == 0 || u
								.namePrefix.equalsIgnoreCase("G"))) {
							continue;

							
						} 
												
					else if(excludeGuestUser){
						if (u.namePrefix != null
								&& u.namePrefix.equalsIgnoreCase("G")) {
							continue;
						}
					}
						
						filteredSearchResults.add(u);
					}
					refreshList(filteredSearchResults, fromSearch);
					}
					else {
						filteredSearchResults.addAll(searchResults);
						refreshList(filteredSearchResults, fromSearch);
					}
					return;
				} else {
					return;
				}
			} else {
				// arg1 3 comes from onRefresh; it rebuilds the list and applies the intent again.
				if (message.arg1 == 3) {
					Intent intent = (Intent) message.obj;
					openGalleryPicker();
					handleIntent(intent);
				}
			}
		} else if (message.what == 2) {
			// -148 shows the header progress. -149 hides it and toasts the error text when it is
			// non-blank.
			if (message.arg1 == -148) {
				headerHelper.showProgress();
				return;
			} else if (message.arg1 == -149) {
				String message_do = (String) message.obj;
				headerHelper.hideProgress();
				if (message_do != null && message_do.trim().length() > 0) {
					ToastUtil.showToast(weakActivity.get() , message_do, Toast.LENGTH_SHORT);
				}
				return;
			} else if (message.arg1 == 38) {
				if (message.arg2 == 3) {
					listView.removeFooterView(footerView);
					return;
				} else {
					return;
				}
			} else if (message.arg1 == -186) {
				int status = message.arg2;
				if (status == 3) {
					Bundle bundle = intent.getExtras();
					String id = bundle.getString("projectId");

					if (project != null && project.key.equalsIgnoreCase(id)) {
						userVector = EngageCache.getMembersOf(project);
						if(fromAward){
							if (Engage.selfUser != null) {
								userVector.remove(Engage.selfUser);
							}
						}
						showUserList(userVector, fromSearch);
						hasMoreResults = (userVector.size() > 10);
						if (hasMoreResults) {
							addDataToDb();
							return;
						}
					}
				} else {
					if (status != 4 || userVector.size() == 0) {
						return;
					}
					ToastUtil.showToast(getApplicationContext() , getString(StringResourceIds.no_members_available),  Toast.LENGTH_SHORT);
				}
				restoreOcState();
				listView.setOnScrollListener(null);
				return;
			}
		}
	}
	
	
	@Override
	public void onMapResult(HashMap data) {
	}

	/**
	 * Requests a full rebuild through the what 1, arg1 3 path using the current intent.
	 */
	@Override
	public void onRefresh() {
		Message message = handler.obtainMessage(1, 3, 3, intent);
		handler.sendMessage(message);
	}

	/**
	 * Runs once the push service is up. It reads the launch extras and finishes when there are
	 * none, restores the preselected chips, builds the list and applies the intent. Unlike onStart
	 * it does not read feedId, fromTask, fromAward or excludeGuestUser, so those keep their
	 * current values. Shortcut launches skip reading the extras.
	 */
	@Override
	public void onServiceStartCompleted() {
		super.onServiceStartCompleted();
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			isExternalLaunch = true;
			finish();
			return;
		}
		if (!"android.intent.action.CREATE_SHORTCUT".equals(intent.getAction())) {
			action = bundle.getInt("action");
			listType = bundle.getInt("list_type");
			colleagueIdList = bundle.getStringArrayList("colleague_id_list");
			directMessage = bundle.getBoolean("isDirectMessage");
			restoreSelected();
			loadPreselected();
		}
		Button inviteButton = (Button) findViewById(ViewIds.invite_btn);
		inviteButton.setText(getString(StringResourceIds.select_str));
		inviteButton.setOnClickListener((android.view.View.OnClickListener) weakActivity.get());
		inviteButton.setVisibility(View.GONE);
		openGalleryPicker();
		handleIntent(intent);
		if (PushService.getInstance() != null)
			PushService.getInstance().setMessageListener((MapResultCallback) weakActivity.get());
	}

	/**
	 * Any OK result from a child activity that carries data is forwarded unchanged as this
	 * screen's result, and the screen closes with the static selection cleared.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				selectedUsers.clear();
				isExternalLaunch = true;
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The header logos close the screen. The invite or action button hides the keyboard and
	 * submits, going through the generate-feed confirmation first when showGenerateFeedSetting was
	 * passed.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
			isExternalLaunch = true;
			finish();
		} else if (id == ViewIds.invite_btn || id == ViewIds.action_btn) {
			EngageUtils.hideKeyboard(this);
			if(showGenerateFeedSetting){
				showConfirmDialog();
			}else{
			uploadProfileImage();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weakActivity = new WeakReference<AddCoworkerScreen>(this);
		setContentView(R.layout.manage_team_member_layout);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);

		headerHelper = new HeaderBarManager(weakActivity.get(), toolbar);
		headerHelper.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), weakActivity.get());
		listView = (ListView) findViewById(ViewIds.list);
		findViewById(ViewIds.to_layout).setVisibility(View.VISIBLE);
		findViewById(ViewIds.search_box_layout).setVisibility(View.GONE);
		recipientEditText = (OCCustomMultiAutoCompleteTextView) findViewById(ViewIds.to_edit_text);
		// The "fromInvite" extra, when present, is passed to the chip field as its offline-allowed
		// setting.
		if(this.getIntent()!=null && this.getIntent().getExtras()!=null){
			if(this.getIntent().getExtras().containsKey("fromInvite")){
				recipientEditText.setOfflineAllowed(this.getIntent().getExtras().getBoolean("fromInvite"));
			}
		}
		recipientEditText.setMovementMethod(new ScrollingMovementMethod());
		recipientEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard();
				}

			}
		});
		recipientEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard();
				return false;
			}
		});
		listView.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) weakActivity.get());
		intent = getIntent();
		// Only an "isAdhoc" extra set to true turns the field's direct-message mode off; every
		// other launch keeps it on.
		if (intent.hasExtra("isAdhoc") && intent.getBooleanExtra("isAdhoc", false)) {
			recipientEditText.setIsDirectMessage(false);
		} else {
			recipientEditText.setIsDirectMessage(true);
		}
		if (intent.getExtras() != null && intent.getExtras().containsKey("canServerSearch"))
			canServerSearch = intent.getExtras().getBoolean("canServerSearch");
		
		if (intent.getExtras() != null && intent.getExtras().containsKey("showGenerateFeedSetting"))
			showGenerateFeedSetting = intent.getExtras().getBoolean("showGenerateFeedSetting");
		
		// Handles the Done key. With server search on and text typed, it dispatches a synthetic
		// key-down event (code 76) to the field instead of submitting; without server search it
		// submits the selection. The listener consumes every editor action.
		recipientEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (canServerSearch) {
						//server search
						if (!recipientEditText.getText().toString().isEmpty()) {
							KeyEvent event1 = new KeyEvent(0, 76);
							recipientEditText.dispatchKeyEvent(event1);
						}
					} else {
						// done key
						uploadProfileImage();
					}
				}
				return true;
			}
		});
		if (intent.hasExtra("fromSurvey") && Engage.surveyMode) {
			findViewById(ViewIds.filter_layout).setVisibility(View.GONE);
		}
		// The local action string shadows the field, which is why this.action is used below.
		// Shortcut creation while "last_logged_in" is true (the default) sends the user to
		// LoginView and closes; otherwise the screen runs as a list type 0 pick with action 0.
		String action = intent.getAction();
		SharedPreferences appPrefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		final boolean wasLoggedIn = appPrefs.getBoolean("last_logged_in", true);
		if ("android.intent.action.CREATE_SHORTCUT".equals(action)) {
			if (wasLoggedIn) {
				Intent i = new Intent(getApplicationContext(), LoginView.class);
				i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(i);
				finish();
				return;
			}
			this.action = 0;
			this.listType = 0;
		}
		// Replaced with a new list before the first selection is collected.
		externalIds = new ArrayList<String>();
		Log.d("AddCoworkerScreenNew", "onCreate() thisIntent " + intent);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static selection and id list so a later instance does not start with this
		// one's selections.
		Log.d("AddCoworkerScreenNew", "onDestroy : BEGIN");
		super.onDestroy();
		if (selectedUsers != null) { 
			selectedUsers.clear();
		}
		if (colleagueIdList != null) { 
			colleagueIdList.clear();
		}
		Log.d("AddCoworkerScreenNew", "onDestroy : END");
	}
	
	/**
	 * ListView reports id -1 for header and footer rows, so a footer tap runs the server search.
	 * Any other row is selected in the chip field using the current action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id != -1) {
			recipientEditText.selectItemAt(position, action);
		} else {
			restoreRecentModels();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. In search mode the current chips are merged into
		// colleagueIdList, written into the launch intent, and that intent is started again,
		// consuming the key. Otherwise the screen closes and the key still reaches the superclass.
		if (keyCode == 4) {
			if ("android.intent.action.SEARCH".equals(intent.getAction())) {
				collectSelectedIds(true);
				getIntent().putStringArrayListExtra("colleague_id_list", colleagueIdList);
				startActivity(getIntent());
				return true;
			} else {
				showTermsOfServiceIfNeeded();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onLowMemory() {
		Log.d("AddCoworkerScreenNew", "onLowMemory : BEGIN");
		EngageUtils.doNothing();
		super.onLowMemory();
		Log.d("AddCoworkerScreenNew", "onLowMemory : END");
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		// Carries "list_title" from the previous intent onto the new one before replacing it; the
		// previous intent must have extras.
		AddCoworkerScreen thatActivity = weakActivity.get();
		if(thatActivity.intent.getExtras().getString("list_title") !=null){
			newIntent.putExtra("list_title", thatActivity.intent.getExtras().getString("list_title"));
		}
		thatActivity.intent = newIntent;
		super.onNewIntent(newIntent);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			showTermsOfServiceIfNeeded();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Drops the update callback that onResume registers.
		EngageCache.clearV1Callback();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		Log.d("AddCoworkerScreenNew", "onResume() Start userArrayList " + colleagueIdList);
		super.onResume();
		// The intent is applied and the callbacks are registered only while PushService.running;
		// otherwise resuming changes nothing here.
		if (PushService.running) {
			handleIntent(intent);
			EngageCache.setV1Callback((UpdateCallback) weakActivity.get());
			if (PushService.getInstance() != null)
				PushService.getInstance().setMessageListener((MapResultCallback) weakActivity.get());
		}
		Log.d("AddCoworkerScreenNew", "onResume() End");
	}

	/**
	 * Loads more project members when the last row is visible, fewer than 500 rows exist and no
	 * page is loading. With a project and blank typed text, it records the scroll position and
	 * asks for 500 more starting at the adapter count, with request id 112. Example: 120 members
	 * plus the footer make 121 rows, and reaching the end requests "500" from "120". Otherwise the
	 * footer is removed instead.
	 */
	@Override
	public void onScroll(AbsListView views, int firstVisibileItem, int visibleItemCount, int totalItemCount) {
		int loadedItems = 500;
		if ((totalItemCount < loadedItems) && (firstVisibileItem + visibleItemCount == totalItemCount) && !loadingMore) {
			if (project != null && listView != null && listAdapter != null) {
				scrollPosition = listView.getLastVisiblePosition()+ 1;  
				loadingMore = true;
				if (recipientEditText != null && (recipientEditText.getText().toString().trim().isEmpty())) { // search text can't be used for server search here
					String requestNum = "" + (500);
					String requestId = "" + listAdapter.getCount();
					ApiRequests.getMembers((Interceptor2) weakActivity.get(), requestNum, requestId, project, 112, 0);
					return;
				}
			}
			restoreOcState();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The extras are read only while PushService.running, and optional flags overwrite their
		// fields only when present. After the list is built, an empty list during a sync whose
		// state is not 1 clears syncInProgress and refreshes the directory. List type 2 checks
		// candidateUsers instead.
		if (!PushService.running) {
			return;
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				isExternalLaunch = true;
				finish();
				return;
			}
			if (!"android.intent.action.CREATE_SHORTCUT".equals(intent.getAction())) {
				action = bundle.getInt("action");
				listType = bundle.getInt("list_type");
				colleagueIdList = bundle.getStringArrayList("colleague_id_list");
				if (bundle.containsKey("feedId")) {
					String feedId = bundle.getString("feedId");
					feedItem = FeedCache.getInstance().findItem(feedId);
				}
				if (bundle.containsKey("isDirectMessage")) {
					directMessage = bundle.getBoolean("isDirectMessage");
				}
				if (bundle.containsKey("fromTask")) {
					fromTask = bundle.getBoolean("fromTask");
				}
				if (bundle.containsKey("fromAward")) {
					fromAward = bundle.getBoolean("fromAward");
				}
				if (bundle.containsKey("excludeGuestUser")) {
					excludeGuestUser = bundle.getBoolean("excludeGuestUser");
				}
				restoreSelected();
				loadPreselected();
			}
			Button inviteButton = (Button) findViewById(ViewIds.invite_btn);
			inviteButton.setText(getString(StringResourceIds.select_str));
			inviteButton.setOnClickListener((View.OnClickListener) weakActivity.get());
			inviteButton.setVisibility(View.GONE);
			openGalleryPicker();
			if (listType == 2) {
				if (!Engage.surveyMode) {
					if (EngageCache.syncInProgress) {
						if (candidateUsers != null && candidateUsers.size() == 0) {
							if (EngageCache.syncState != 1) {
								EngageCache.syncInProgress = false;
								ApiRequests.refreshDirectory(weakActivity.get(), getApplicationContext());
							}
						}
					}
				}
			} else {
				if (!Engage.surveyMode) {
					if (EngageCache.syncInProgress) {
						if (userVector != null && userVector.size() == 0) {
							if (EngageCache.syncState != 1) {
								EngageCache.syncInProgress = false;
								ApiRequests.refreshDirectory(weakActivity.get(), getApplicationContext());
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		Log.d("AddCoworkerScreenNew", "onStop() Start");
		super.onStop();
		if (PushService.getInstance() != null)
			PushService.getInstance().removeMessageListener((MapResultCallback) weakActivity.get());
		Log.d("AddCoworkerScreenNew", "onStop() End");
	}
	
	@Override
	public void onUpdate() {
		// While the adapter filter holds a query, paging is suppressed and the footer removed. The
		// empty-view text reads "searching on server" when text is typed and nothing matches.
		// Otherwise it is hidden and reset to the "no available" wording.
		if (listAdapter != null && listAdapter.getFilter() != null && listAdapter.getFilter().lastQuery != null && !listAdapter.getFilter().lastQuery.isEmpty()) {
			loadingMore = true; // suppressing server requests
			restoreOcState();
		}
		if (!(recipientEditText.getText().toString().trim().isEmpty()) && listAdapter != null) {
			if (listAdapter.getCount() == 0) {
				findViewById(ViewIds.empty_list_txt).setVisibility(View.VISIBLE);
				((TextView) findViewById(ViewIds.empty_list_txt)).setText(getString(StringResourceIds.searching_on_server));
			} else {
				findViewById(ViewIds.empty_list_txt).setVisibility(View.GONE);
				((TextView) findViewById(ViewIds.empty_list_txt)).setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.colleaguesPluralLabel));
			}
		} else {
			findViewById(ViewIds.empty_list_txt).setVisibility(View.GONE);
			((TextView) findViewById(ViewIds.empty_list_txt)).setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.colleaguesPluralLabel));
		}
	}
	
	/**
	 * Reads the chips into ids. A chip with a negative numeric key puts its department value into
	 * externalIds. Any other key goes to the returned list, including an empty or null key, which
	 * counts as 0. A non-numeric key throws NumberFormatException. Each call clears externalIds,
	 * replaces EngageCache.selectedContacts and caches unknown profiles. With addcolleague set it
	 * also appends keys to colleagueIdList. Example: keys "12" and "-3" return ["12"] and put the
	 * second chip's department into externalIds.
	 */
	private ArrayList<String> collectSelectedIds(boolean addcolleague) {
		ArrayList<String> selectedIds = new ArrayList<String>();
		selectedIds.clear();
		externalIds.clear();
		ArrayList<Record> candidates = recipientEditText.getSelectedUsersForMA();
		EngageCache.selectedContacts = new HashMap<String, Object>();
		if (candidates != null && !candidates.isEmpty()) {
			Iterator<Record> iter = candidates.iterator();
			while (iter.hasNext()) {
				UserProfile up = (UserProfile) iter.next();
				long k = (up.key!=null&&!up.key.isEmpty())?Long.parseLong(up.key) :0;
				// negative keys mark users that are not colleagues yet
				if(k<0){
					externalIds.add(up.department);
				}
				else{
					selectedIds.add(up.key);
				}
				UserProfile cached = ColleagueCache.getInstance().getColleague(up.key);
				
				if (cached == null) {
					if(up != null){
					ColleagueCache.getInstance().storeColleague(up);
					}
				}
				EngageCache.selectedContacts.put(up.key, up);
				if (colleagueIdList != null) {
					if (!colleagueIdList.contains((up.key)) && addcolleague) {
						colleagueIdList.add(up.key);
					}
				}
			}
		}
		return selectedIds;
	}
	/**
	 * Chooses what to show from the intent action. ACTION_VIEW carries a colleague id as its data,
	 * and ACTION_SEARCH shows local matches for the "query" extra. Any other action shows the
	 * built list, or first requests a directory refresh when no sync is in progress.
	 */
	private void handleIntent(Intent intent) {
		Log.d("AddCoworkerScreenNew", "setSearchView() intent action " + intent.getAction());
		TextView emptyTextView = (TextView) findViewById(ViewIds.empty_list_txt);
		emptyTextView.setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.colleaguesPluralLabel));
		// The colleague must be in ColleagueCache and colleagueIdList must be non-null, since both
		// are dereferenced. Action 1 adds to the selection, while other actions replace it. A
		// single pick (action 0) on list type 1 or 3 returns that one id at once.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			fromSearch = true;
			String colleagueId = intent.getDataString();
			UserProfile selected = ColleagueCache.getInstance().getColleague(colleagueId);
			if (action == 1) {
				if (!selectedUsers.containsKey(selected.key)) {
					selectedUsers.put(selected.key, selected);
				}
			} else {
				selectedUsers.clear();
				selectedUsers.put(selected.key, selected);
				colleagueIdList.clear();
			}
			colleagueIdList.add(selected.key);
			recipientEditText.handleUserClick(selected, action);
			if (action == 0 && (listType == 3 || listType == 1)) {
				selectedUsers.clear();
				selectedUsers.put(selected.key, selected);
				isExternalLaunch = true;
				this.selectedIds = collectSelectedIds(false);
				Intent returnIntent = new Intent();
				returnIntent.putStringArrayListExtra("data", this.selectedIds);
				returnIntent.putExtra("action", action);
				setResult(RESULT_OK, returnIntent);
				selectedUsers.clear();
				finish();
			} else {
				findViewById(ViewIds.resultTextField).setVisibility(View.GONE);
				findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
				refreshList(userVector, fromSearch);
				restoreOcState();
				refreshAdapter(userVector, true);
			}
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			fromSearch = true;
			headerHelper.setHtmlTitle(getString(StringResourceIds.str_search_results), weakActivity.get(), true);
			addDataToDb();
			showUpgradeDialog();
			refreshAdapter(searchResults, false);
		} else {
			fromSearch = false;
			findViewById(ViewIds.resultTextField).setVisibility(View.GONE);
			// A directory refresh shows the large spinner and hides the list, and the reply (id
			// 14) rebuilds the screen through handleMessage. When syncState is 1 no request is
			// sent, but the spinner is still shown.
			if (EngageCache.syncInProgress == false) {
				if (EngageCache.syncState != 1)
					ApiRequests.refreshDirectory(weakActivity.get(), getApplicationContext());
				findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
				findViewById(ViewIds.empty_list_txt).setVisibility(View.GONE);
				findViewById(ViewIds.list).setVisibility(View.GONE);
			} else if (listType == 2) {
				if (candidateUsers != null && candidateUsers.size() > 0) {
					findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					findViewById(ViewIds.empty_list_txt).setVisibility(View.GONE);
					showUserList(candidateUsers, fromSearch);
					refreshAdapter(userVector, true);
				} else {
					findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
					findViewById(ViewIds.list).setVisibility(View.GONE);
					findViewById(ViewIds.empty_list_txt).setVisibility(View.VISIBLE);
					((TextView) findViewById(ViewIds.empty_list_txt)).setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.colleaguesPluralLabel));
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
				}
			} else {
				if (userVector != null && userVector.size() > 0) {
					findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					findViewById(ViewIds.empty_list_txt).setVisibility(View.GONE);
					refreshList(userVector, fromSearch);
					restoreOcState();
					// Scroll paging is enabled only when more results are expected and fewer than
					// 500 users are already listed.
					if (hasMoreResults && userVector.size() < 500) {
						listView.setOnScrollListener(weakActivity.get());
						addDataToDb();
					}
					refreshAdapter(userVector, true);
				} else {
					findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
					findViewById(ViewIds.list).setVisibility(View.GONE);
					findViewById(ViewIds.empty_list_txt).setVisibility(View.VISIBLE);
					findViewById(ViewIds.progress_large).setVisibility(View.GONE);
				}
			}
			storeRecentModels();
		}
		Log.d("AddCoworkerScreenNew", "userVector " + userVector);
	}
	/**
	 * Collects the selected ids using {@link #collectSelectedIds(boolean)} and then
	 * creates a shortcut, returns them as the activity result, or submits them
	 * to the server, depending on the launch action and list type.
	 */
	private void uploadProfileImage() {
		// Shortcut mode uses only the first selected id. With no selection, a what -1 message
		// carries the prompt text and the screen stays open.
		if ("android.intent.action.CREATE_SHORTCUT".equals(getIntent().getAction())) {
			this.selectedIds = collectSelectedIds(false);
			if (this.selectedIds != null && this.selectedIds.size() > 0) {
				createShortcut(this.selectedIds);
				finish();
			} else {
				Message message = handler.obtainMessage(-1, 0, 0, this.getString(StringResourceIds.select_colleagues_text));
				handler.sendMessage(message);
				return;
			}
		} else if (listType == 0 || listType == 1) {
			isExternalLaunch = true;
			this.selectedIds = collectSelectedIds(false);
			if (this.selectedIds != null && this.selectedIds.size() > 0) {
				Intent returnIntent = new Intent();
				returnIntent.putStringArrayListExtra("data", this.selectedIds);
				returnIntent.putExtra("action", action);
				setResult(RESULT_OK, returnIntent);
				isExternalLaunch = true;
			} else {
				isExternalLaunch = true;
				Intent returnIntent = new Intent();
				returnIntent.putExtra("action", action);
				returnIntent.putStringArrayListExtra("data", new ArrayList<String>());
				setResult(RESULT_OK, returnIntent);
				finish();
				EngageUtils.hideKeyboard(weakActivity.get());
				return;
			}
			selectedUsers.clear();
			finish();
			EngageUtils.hideKeyboard(weakActivity.get());
		} else if (listType == 2) {
			this.selectedIds = collectSelectedIds(true);
			if (this.selectedIds != null && this.selectedIds.size() > 0) {
				Intent returnIntent = new Intent();
				returnIntent.putStringArrayListExtra("data", this.selectedIds);
				returnIntent.putExtra("action", action);
				setResult(RESULT_OK, returnIntent);
				isExternalLaunch = true;
			} else {
				// add the message and return
				String message = getString(StringResourceIds.select_colleagues_text);
				message = getString(StringResourceIds.str_please_select) + " " + AppSettings.colleaguesPluralLabel;
				Message m = handler.obtainMessage(-1, 0, 0, message);
				handler.sendMessage(m);
				EngageUtils.hideKeyboard(weakActivity.get());
				return;
			}
			selectedUsers.clear();
			finish();
			EngageUtils.hideKeyboard(weakActivity.get());
		} else if (listType == 3) {
			isExternalLaunch = true;
			selectedIds = collectSelectedIds(false);
			if (selectedIds != null && selectedIds.size() > 0) {
				Intent returnIntent = new Intent();
				returnIntent.putStringArrayListExtra("data", this.selectedIds);
				returnIntent.putExtra("action", action);
				setResult(RESULT_OK, returnIntent);
				isExternalLaunch = true;
			} else {
				isExternalLaunch = true;
				Intent returnIntent = new Intent();
				returnIntent.putExtra("action", action);
				returnIntent.putStringArrayListExtra("data", new ArrayList<String>());
				setResult(RESULT_OK, returnIntent);
				finish();
				EngageUtils.hideKeyboard(weakActivity.get());
				return;
			}
			selectedUsers.clear();
			finish();
			EngageUtils.hideKeyboard(weakActivity.get());
		} else if (listType == 4||listType==5) {
			this.selectedIds = collectSelectedIds(true);
			submitSelection(selectedIds);
			EngageUtils.hideKeyboard(weakActivity.get());
		}
		else{
			// case for all other values of listType:
			EngageUtils.hideKeyboard(weakActivity.get());
		}
	}
	/**
	 * Returns true only for list type 4 on a conversation (sortOrder 4 or a conversation type)
	 * when the last collectSelectedIds call found external values. project must be non-null.
	 */
	private boolean hasExternalSelection(){
		if((project.sortOrder == 4||EngageUtils.isConversationType(project))&&listType==4){
			if(externalIds!=null && !externalIds.isEmpty()){
				return true;
			}
		}
		return false;
	}
	/**
	 * Rebuilds the static selectedUsers from colleagueIdList, skipping ids not in ColleagueCache.
	 * A null or empty list leaves the map untouched.
	 */
	private void restoreSelected() {
		if (colleagueIdList != null && colleagueIdList.size() > 0) {
			selectedUsers.clear();
			for (int i = 0; i < colleagueIdList.size(); i++) {
				UserProfile u = ColleagueCache.getInstance().getColleague(colleagueIdList.get(i));
				if (u != null) {
					selectedUsers.put(colleagueIdList.get(i), u);
				}
			}
		}
	}	
	/**
	 * Clears the field and adds a chip for each preselected id found in ColleagueCache, in list
	 * order. With no ids, the field text is left as it is.
	 */
	private void loadPreselected() {
		preselectedUsers = new ArrayList<UserProfile>();
		if (colleagueIdList != null && colleagueIdList.size() > 0) {
			recipientEditText.setText("");
			for (int i = 0; i < colleagueIdList.size(); i++) {
				UserProfile u = ColleagueCache.getInstance().getColleague(colleagueIdList.get(i));
				if (u != null) {
					preselectedUsers.add(u);
				}
			}
			addAllPreselected();
		}
	}

	private void addAllPreselected() {
		final int sz = preselectedUsers.size();
		for (int i = 0; i < sz; i++) {
			addRecipient(preselectedUsers.get(i));
		}
	}    
	
    /**
     * Only listAdapter is refreshed; with fromSearch2 the header title is reset first. listAdapter
     * must already exist, so a list must have been shown.
     */
    private void refreshAdapter(Vector items, boolean fromSearch2) {
    	if (fromSearch2) storeRecentModels();
		listAdapter.refresh();
		
	}
	/**
	 * Shared by the back key and the home button: clears the name map that addRecipient fills,
	 * then closes the screen.
	 */
	private void showTermsOfServiceIfNeeded() {
		EngageCache.userNames.clear();
		isExternalLaunch = true;
		finish();
		EngageUtils.hideKeyboard(weakActivity.get());
	}
	
	/**
	 * Fills searchResults with local matches for the "query" extra, shows "search results" with
	 * the quoted query above the list, and displays those matches.
	 */
	private void showUpgradeDialog() {
		searchQuery = intent.getStringExtra("query");
		String searchText = getString(StringResourceIds.search_results) + " \"" + searchQuery + "\"";
		((TextView) findViewById(ViewIds.resultTextField)).setText(searchText);
		findViewById(ViewIds.resultTextField).setVisibility(View.VISIBLE);
		findViewById(ViewIds.search_header_layout_id).setVisibility(View.VISIBLE);
		searchResults = new Vector();
		searchResults.addAll(UserMatcherCache.getDynamicUserMatchers(searchQuery));
		if(searchResults.size() == 0){
			findViewById(ViewIds.invite_btn).setVisibility(View.GONE);
        }
		refreshList(searchResults, fromSearch);
	}
	
	/**
	 * Opens only when something is selected; with nothing selected the button does nothing. The
	 * message uses the count from fresh collectSelectedIds calls, and a count above one selects
	 * the plural text. Invite dismisses the dialog and submits through uploadProfileImage, which
	 * collects again; the switch sets generateFeedFlag for that submission.
	 */
	private void showConfirmDialog(){
		ArrayList<String> selection = collectSelectedIds(false);
		if ((selection != null && !selection.isEmpty()) || hasExternalSelection()) {
			LayoutInflater inflater = LayoutInflater.from(weakActivity.get());
			View alertDialogView = inflater.inflate(R.layout.dialog_generate_feed_setting, null);
			
			String msg;	
			if (collectSelectedIds(false).size() > 1) {
				msg = getString(StringResourceIds.str_new_members_added, "" + collectSelectedIds(false).size());
			}else{
				msg = getString(StringResourceIds.str_new_member_added);
			}
			TextView messageTextView = (TextView) alertDialogView.findViewById(ViewIds.dialog_msg_text);
			messageTextView.setText(msg);
			
			TextView titleTextView = (TextView) alertDialogView.findViewById(ViewIds.title);
			titleTextView.setText(msg);
			

			AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get());
			    builder.setView(alertDialogView);
			    final AlertDialog dialog = builder.create();
			    dialog.show();
			    
		        alertDialogView.findViewById(ViewIds.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
		        
		        alertDialogView.findViewById(ViewIds.dialog_invite_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						uploadProfileImage();
					}
				});
		        
		        SwitchCompat generateFeedSwitch = (SwitchCompat) alertDialogView.findViewById(ViewIds.generate_feed_switch);
		        generateFeedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						 generateFeedFlag = isChecked?"Y":"N";
					}
				});
		}
	}
	
	/**
	 * Acts only while the activity is still referenced. SHOW_IMPLICIT lets the system decline to
	 * show the keyboard.
	 */
	private void showKeyboard() {
		if (weakActivity != null && weakActivity.get() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(recipientEditText, InputMethodManager.SHOW_IMPLICIT);
				recipientEditText.setCursorVisible(true);
			}
		}
	}
	
	/**
	 * Builds the result for a launcher shortcut install. The inner intent opens
	 * ColleagueProfileView with the SHORTCUT_CLICKED action and the first id as "felixId". The
	 * shortcut takes that colleague's display name and the app icon, so the first id must be in
	 * ColleagueCache. The caller finishes the screen afterwards.
	 */
	private void createShortcut(ArrayList<String> selectedIds) {
		Intent shortcutIntent = new Intent();
		shortcutIntent.setClassName(this, "com.ms.engage.ui.ColleagueProfileView");
		shortcutIntent.putExtra("com.ms.engage.ui.ColleagueProfileView", EngageUtils.getAppLabel(weakActivity.get()) + " " + getString(StringResourceIds.str_provided_shortcut));
		shortcutIntent.setAction("com.ms.engage.action.SHORTCUT_CLICKED");
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.putExtra("felixId", selectedIds.get(0) + "");
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		UserProfile u = ColleagueCache.getInstance().getColleague(selectedIds.get(0));
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, u.displayName);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.appicon));
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		setResult(RESULT_OK, intent);
	}	
}
