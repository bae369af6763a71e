/*
 * Lists contacts in an ExpandableListView and lets the user tick them into a shared selection. On
 * start, and only while PushService is running, it may restore a preselection from the
 * "user_id_list" argument, then either requests contacts permission or builds the view. Building
 * the view runs in order: loadContacts fills ColleagueCache.otherColleagues, splitContacts sorts
 * contacts into a current-domain group and an other group, buildSelectListView drops empty groups
 * and attaches the adapter, and updateListView marks preselected ids and reapplies the activity's
 * filter text. A row click toggles its checkbox, stores the state in the adapter's checkedStates,
 * and adds or removes the contact in ColleagueCache.orderedColleagues.
 */
package com.ms.engage.invitecontacts;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.ms.engage.BoolRes;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ContactSync;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Vector;

import app.chat.Record;

public class InviteColleaguesFragment extends android.support.v4.app.Fragment implements ExpandableListView.OnChildClickListener,
		View.OnClickListener {
	public static final String TAG = InviteColleaguesFragment.class.getSimpleName();
	private ExpandableListView listView;
	private ContactsExpandableAdapter adapter;
	/**
	 * Cast in onCreateView, so this fragment must be hosted by a SelectColleaguesScreen or that
	 * cast throws.
	 */
	private SelectColleaguesScreen activity;
	private RelativeLayout rootLayout;
	/**
	 * Registered as the child-click listener in setupAdapter.
	 */
	private SoftReference<InviteColleaguesFragment> fragmentRef;
	private Bundle arguments;
	private Vector<Record> colleagues;
	private Vector<Record> otherContacts;
	/**
	 * The adapter is built on this same vector. splitContacts clears and refills it in place, and
	 * buildSelectListView may remove a group from it.
	 */
	private Vector<Vector<Record>> groups = new Vector<>();
	/**
	 * Stays null until onStart reads the argument. Once it is non-null, the argument is not read
	 * again.
	 */
	private ArrayList<String> userIds;
	private Vector contacts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

		Log.d(TAG, "onCreate() BEGIN");

		fragmentRef = new SoftReference<>(this);
		activity = (SelectColleaguesScreen) super.getActivity();
		// Inflated without a parent. The layout's root must be a RelativeLayout for this cast to
		// succeed.
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.ma_manage_colleagues_layout, null, false);
		listView = rootLayout.findViewById(ViewIds.listRecycler);
		SwipeRefreshLayout swipeRefreshLayout = rootLayout.findViewById(ViewIds.colleagues_list);
		// Pull-to-refresh is switched off, so this list only loads through onStart.
		swipeRefreshLayout.setEnabled(false);
		arguments = getArguments();

		AnalyticsTracker.trackEvent("a_invite_coworkers_contacts_tab");

		Log.d(TAG, "onCreate() END");
		return rootLayout;

	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy() - BEGIN");
		super.onDestroy();
		Log.d(TAG, "onDestroy() - END");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume() - BEGIN");
		super.onResume();
		Log.d(TAG, "onResume() - END");
	}

	@Override
	public void onStart() {

		Log.d(TAG, "onStart() - BEGIN");

		super.onStart();

		if (PushService.running) {

			// A non-empty user_id_list replaces the whole current selection with the colleagues
			// cached for those ids, on the first start only.
			if ((userIds == null) && (arguments != null) && ((userIds = arguments.getStringArrayList("user_id_list")) != null))
				restoreSelectedUsers();

			if (PushService.running)
				if (!activity.getPackageName().contains("watsonline") &&
						!getResources().getBoolean(BoolRes.isAsWatsonPh) && !getResources().getBoolean(BoolRes.isAsiaWatson) && !ContactSync.hasContactsAccess(activity)) {
					ContactSync.requestContactsPermission(activity);
				} else {
					setColleaguesView();
				}
		}

		Log.d(TAG, "onStart() - END");
	}

	private void setupAdapter(String groupNames[]) {

		// The adapter is created once. Later calls reattach the same adapter, so the group names
		// from the first call stay in effect.
		if (adapter == null) {
			adapter = new ContactsExpandableAdapter(activity, activity.getApplicationContext(), R.layout.ma_contact_item_layout,
					new int[]{ViewIds.checkbox_btn, ViewIds.contact_item_image, ViewIds.contact_name, ViewIds.bottom_imageview, ViewIds.contact_item_about_txt},
					groups, groupNames, "tab2");
		}

		listView.setAdapter(adapter);

		adapter.getGroupCount();

		listView.setOnChildClickListener(fragmentRef.get());

	}

	private void buildSelectListView() {

		Log.d(TAG, "buildSelectListView() - BEGIN");

		listView.setVisibility(View.GONE);

		// This condition reduces to app type 6 or colleaguesAllowed. When it holds, both groups
		// can be shown; otherwise only the domain group is kept.
		if (EngageApp.getAppType() == 6 || (Engage.colleaguesAllowed && EngageApp.getAppType() != 6)) {

			// Relies on splitContacts having left exactly two groups, domain first and other
			// second.
			if (groups.get(0).size() != 0 || groups.get(1).size() != 0) {

				if (groups.get(0).size() != 0 && groups.get(1).size() != 0) {

					rootLayout.findViewById(ViewIds.no_contacts_available).setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					final String groupNames[] = {(EngageUtils.getCurrentDomain(activity).toUpperCase() + " " + getString(StringResourceIds.str_contacts).toUpperCase()), getString(StringResourceIds.str_other_contacts)};
					setupAdapter(groupNames);

				} else {

					rootLayout.findViewById(ViewIds.no_contacts_available).setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// With one empty group, that group is removed so adapter positions line up
					// with the single name. For example, an empty domain group and four others
					// gives groups.remove(0) and the names ["Other contacts"].
					final String[] groupNames = new String[1];

					if (groups.get(0).size() != 0) {
						groupNames[0] = EngageUtils.getCurrentDomain(activity).toUpperCase() + " " + getString(StringResourceIds.str_contacts).toUpperCase();
						groups.remove(1);
					} else if (groups.get(1).size() != 0) {
						groupNames[0] = getString(StringResourceIds.str_other_contacts);
						groups.remove(0);
					}

					setupAdapter(groupNames);

				}

			} else

				rootLayout.findViewById(ViewIds.no_contacts_available).setVisibility(View.VISIBLE);

		} else {

			// Other contacts are always dropped here, so only the domain group can remain.
			groups.remove(1);

			if (groups.get(0).size() != 0) {
				rootLayout.findViewById(ViewIds.no_contacts_available).setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				final String groupNames[] = {EngageUtils.getCurrentDomain(activity).toUpperCase() + " " + getString(StringResourceIds.str_contacts).toUpperCase()};
				setupAdapter(groupNames);

			} else
				rootLayout.findViewById(ViewIds.no_contacts_available).setVisibility(View.VISIBLE);

		}

		Log.d(TAG, "buildSelectListView() - END");
	}

	private void loadContacts() {

		// The address book is loaded only when the cached list is empty. Otherwise the cached
		// contacts are reused.
		if ((contacts = ColleagueCache.getInstance().otherColleagues).isEmpty()) {

			ColleagueCache.getInstance().otherColleagues = EngageUtils.loadAddressBookContacts(activity);
			contacts = ColleagueCache.getInstance().otherColleagues;

		}

		splitContacts(contacts);

	}

	@Override
	public void onClick(View view) {
		// Sets isExternalLaunch on the host before forwarding the click to it.
		markScreenLoaded();
		activity.onClick(view);
	}

	private void markScreenLoaded() {
		activity.isExternalLaunch = true;
	}

	// It will change HashMap of address book( Table) Entry.
	private void toggleContactSelection(Object object) {

		// Adds the contact if its key is absent and removes it otherwise, then refreshes the title count through
		// updateToolbar. Anything other than a UserProfile is ignored.
		if (object instanceof UserProfile) {

			UserProfile addressBookContact = (UserProfile) object;

			if (!ColleagueCache.getInstance().orderedColleagues.containsKey(addressBookContact.key)) {
				ColleagueCache.getInstance().orderedColleagues.put(addressBookContact.key, addressBookContact);
			} else {

				if (ColleagueCache.getInstance().orderedColleagues.containsKey(addressBookContact.key))
					ColleagueCache.getInstance().orderedColleagues.remove(addressBookContact.key);
			}
			activity.updateToolbar();
		}
	}


	@Override
	public boolean onChildClick(ExpandableListView listView, View group, int groupPosition, int childPosition, long id) {

		// The clicked row's tag is the adapter's ViewHolder, and its checkbox tag is that row's
		// Record. The new state is stored under that Record before the shared selection is
		// toggled. Returning false leaves the click unconsumed.
		CheckBox box = ((ContactsExpandableAdapter.ViewHolder) group.getTag()).checkBox;
		box.toggle();
		adapter.checkedStates.put(box.getTag(), box.isChecked());
		adapter.notifyDataSetChanged();
		toggleContactSelection(box.getTag());
		return false;
	}

	private void restoreSelectedUsers() {

		if (userIds != null && userIds.size() > 0) {

			// The current selection is replaced outright. Ids with no cached colleague are
			// skipped.
			ColleagueCache.getInstance().orderedColleagues.clear();

			for (int i = 0; i < userIds.size(); i++) {

				UserProfile colleague = ColleagueCache.getInstance().getColleague(userIds.get(i));

				if (colleague!=null)
					ColleagueCache.getInstance().orderedColleagues.put(userIds.get(i), colleague);
			}
		}
	}

	/**
	 * Highlight items in list based on input userIds.
	 */
	private void updateListView(Vector<Vector<Record>> groups, boolean scrollTop) {

		// Multiple-choice mode lets several rows be checked at once.
		listView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);

		if (userIds != null)
			highlightUserIds(listView, groups);

		if (userIds != null && userIds.size() > 0 && listView != null && groups != null) {
			String userId = userIds.get(0);
			highlightContact(userId, listView, groups);
		}

		// Reapplies the activity's current search text so a rebuilt list matches it.
		applyFilter();

	}

	/**
	 * Marks every contact whose id is in userIds as checked.
	 */
	private void highlightUserIds(ExpandableListView view, Vector<Vector<Record>> groups) {

		if (userIds != null && userIds.size() > 0) {
			for (int i = 0; i < userIds.size(); i++) {
				String guid = userIds.get(i);
				highlightContact(guid, view, groups);
			}
		}
	}


	/**
	 * Highlight specific guid in list.
	 *
	 * @param userId
	 */
	private void highlightContact(String userId, ExpandableListView view, Vector<Vector<Record>> groups) {

		// break only leaves the inner loop, so a key found in both groups is marked in each. Each
		// match also triggers notifyDataSetChanged.
		for (int i = 0, size = groups.size(); i < size; i++) {

			Vector<Record> myVector = groups.get(i);

			for (int j = 0; j < myVector.size(); j++) {

				Record object = myVector.get(j);

				// Only type 0 records are cast to UserProfile and compared by key.
				if (object.type == 0) {

					UserProfile contact = (UserProfile) object;

					if (contact != null && contact.key.equals(userId)) {

						adapter.checkedStates.put(contact, true);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}


	private void splitContacts(Vector contacts) {

		groups.clear();
		colleagues = new Vector<>();
		otherContacts = new Vector<>();

		Vector<UserProfile> departmentContacts = new Vector<>();
		Vector<UserProfile> nonDepartmentContacts = new Vector<>();
		// The domain is stored in EngageCache before splitting. A contact goes to the first group
		// when its department contains the domain as a substring, for example "mail.example.com"
		// for domain "example.com".
		EngageCache.currentDomain = EngageUtils.getCurrentDomain(activity);

		for (int i = 0, size = contacts.size(); i < size; i++) {
			UserProfile contact = (UserProfile) contacts.get(i);

			if (contact.department.contains(EngageCache.currentDomain))
				departmentContacts.add(contact);
			else
				nonDepartmentContacts.add(contact);
		}

		EngageCache.sortContactsByName(departmentContacts);
		EngageCache.sortContactsByName(nonDepartmentContacts);

		colleagues.addAll(departmentContacts);
		otherContacts.addAll(nonDepartmentContacts);

		// Index 0 must be the domain group and index 1 the other group, because
		// buildSelectListView depends on that order.
		groups.add(colleagues);
		groups.add(otherContacts);
	}

	private void setColleaguesView() {

		Log.d(TAG, "setColleaguesView() - BEGIN");

		// Order matters: updateListView writes into adapter.checkedStates, so buildSelectListView
		// must create the adapter first. When no adapter was created, highlighting a matching
		// contact would fail.
		loadContacts();
		buildSelectListView();
		updateListView(groups, true);

		Log.d(TAG, "setColleaguesView() - END");
	}

	public void applyFilter() {

		SelectColleaguesScreen activity = this.activity;

		// Filtering runs only when the adapter exists and the activity has filter text. Results
		// arrive asynchronously through the adapter's publishResults.
		if (adapter != null && activity.filterText != null)
			adapter.getFilter().filter(activity.filterText);

	}
}
