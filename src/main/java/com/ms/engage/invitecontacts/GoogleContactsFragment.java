/*
 * Shows the Google contacts tab of the invite screen as an expandable list, split into contacts
 * whose department contains the current email domain and all the others. setColleaguesView drives
 * it: it reads gmail_contacts_pref_key and either shows a connect panel or runs loadContacts,
 * buildSelectList and updateEmptyState in that order, since each reads the contacts, contactGroups
 * and adapter left by the one before. Selection lives both in the adapter's checkedStates and in
 * ColleagueCache.orderedColleagues, and child clicks keep the two in step. Syncs start from the
 * connect button, swipe refresh or tap-to-refresh, and onTimeout, posted through the handler,
 * stops the spinner and rebuilds the list.
 */
package com.ms.engage.invitecontacts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.Record;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.TimeoutCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Vector;

public class GoogleContactsFragment extends android.support.v4.app.Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, TimeoutCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Every later view lookup goes through this root, so every method that touches views needs
     * onCreateView to have run first.
     */
    private RelativeLayout rootView;
    /**
     * Index 0 holds same-domain contacts and index 1 the rest, until buildSelectList drops an
     * empty group. The adapter holds this vector, so it is cleared and refilled in place rather
     * than replaced.
     */
    private Vector<Vector<Record>> contactGroups = new Vector<>();
    private SelectColleaguesScreen screen;

    /**
     * Filled from the "user_id_list" argument in onStart and overwritten by
     * screen.getSelectedUserIds() in updateEmptyState; null or empty means there is nothing to
     * restore or mark.
     */
    private ArrayList<String> userIds;
  /**
   * Static Constants
   */
    public static final String TAG = GoogleContactsFragment.class.getSimpleName();
    /**
     * Its get() is the object handed out as the click, refresh and task listener.
     */
    private SoftReference<GoogleContactsFragment> fragmentRef;

    private ExpandableListView listView;
    private ContactsExpandableAdapter adapter;

    SwipeRefreshLayout refreshLayout;

    /**
     * Raw vector taken straight from ColleagueCache; its elements are cast to UserProfile wherever
     * they are read.
     */
    private Vector contacts;
    private Vector<Record> gmailContacts;
    private Vector<Record> otherContacts;

   
    /**
     * Built with no looper argument, so it posts to the thread that created the fragment;
     * onTimeout relies on this to touch views.
     */
    private Handler handler = new Handler();
  
    private SharedPreferences prefs;

    private Bundle arguments;

    /**
     * Copy of the preference, read again at the start of setColleaguesView and of onTimeout;
     * updateEmptyState uses whatever value was read last.
     */
    private boolean gmailContactsEnabled;

    /**
     * Inflates the layout without attaching it, wires the swipe-refresh and tap-to-refresh
     * listeners and opens the settings prefs. No contacts are loaded here; onResume does that
     * through setColleaguesView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() BEGIN");
        fragmentRef = new SoftReference<>(this);

        screen = (SelectColleaguesScreen) getActivity();

        // Set up the layout for the fragment and retrieve the list view
        rootView = (RelativeLayout) inflater.inflate(R.layout.ma_manage_colleagues_layout, null, false);

        listView = rootView.findViewById(ViewIds.listRecycler);
        refreshLayout =  rootView.findViewById(ViewIds.colleagues_list);
        refreshLayout.setOnRefreshListener(fragmentRef.get());
        EngageUiUtils.styleSwipeRefreshAccent(refreshLayout, fragmentRef.get().screen);

        // Stays off until setColleaguesView finds Google contacts enabled and turns it on.
        refreshLayout.setEnabled(false);
        arguments = getArguments();


        rootView.findViewById(ViewIds.tab_to_refresh_g_contacts).setOnClickListener(fragmentRef.get());

        prefs = screen.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);

        Log.d(TAG, "onCreate() END");
        return rootView;
    }

    /**
     * Splits the cached Google colleagues into two name-sorted groups and stores them at indices 0
     * and 1 of contactGroups. For example 5 contacts of which 2 have the domain in their
     * department give groups of sizes 2 and 3. After this call contactGroups always holds exactly
     * two groups, which buildSelectList needs.
     */
    @SuppressWarnings("unchecked")
    private void loadContacts() {
        // Loads the contacts to be displayed,also reads contacts sorted by some defined criteria from ColleagueCache
        contacts = ColleagueCache.getInstance().googleColleagues;

        // if the contacts are empty then refresh the google contacts
        if (contacts.isEmpty()) {
            // The field is read again after the refresh because the refresh may have replaced the
            // vector; the result can still be empty.
            EngageUtils.refreshGoogleData(screen);
            contacts = ColleagueCache.getInstance().googleColleagues;
        }

        contactGroups.clear();

        gmailContacts = new Vector<>();
        otherContacts = new Vector<>();

        Vector<UserProfile> gmails = new Vector<>();
        Vector<UserProfile> others = new Vector<>();

        // Written to the shared EngageCache field on every load, so other readers of it see the
        // latest domain.
        EngageCache.currentDomain = EngageUtils.getCurrentDomain(screen);

        int length = contacts.size();

        for (int i = 0; i < length; i++) {
            UserProfile p = (UserProfile) contacts.get(i);

            // A substring test, not equality: any department text that merely contains the domain
            // puts the contact in the first group.
            if(p.department.contains(EngageCache.currentDomain))
                gmails.add(p);
            else
                others.add(p);
        }

        EngageCache.sortContactsByName(gmails);
        EngageCache.sortContactsByName(others);

        gmailContacts.addAll(gmails);
        otherContacts.addAll(others);

        contactGroups.add(gmailContacts);
        contactGroups.add(otherContacts);
    }
    private void markSyncStarted() {
        screen.syncStarted = true;
    }

    /**
     * Picks group titles from the sizes of the two groups. Both empty: only the no-contacts label
     * is shown and no adapter is set. Both filled: two titles, the upper-cased email domain plus
     * CONTACTS, then the other-contacts string. One empty: the empty group is removed from
     * contactGroups so group index 0 matches the single title; sizes [0, 4] give remove(0) and
     * titles ["other contacts"].
     */
    private void buildSelectList() {
        Log.d(TAG, "buildSelectListView() - BEGIN");

        if (contactGroups.get(0).size() == 0 && contactGroups.get(1).size() == 0) {
            // 0 is View.VISIBLE and 8 is View.GONE, here and throughout.
            rootView.findViewById(ViewIds.no_contacts_available).setVisibility(0);

        } else if (contactGroups.get(0).size() != 0 && contactGroups.get(1).size() != 0) {

            rootView.findViewById(ViewIds.no_contacts_available).setVisibility(8);
            listView.setVisibility(0);
            String[] groups =
                    {EngageUtils.getEmailDomain(screen).toUpperCase() + " " + getString(StringResourceIds.str_contacts).toUpperCase(),
                            getString(StringResourceIds.str_other_contacts)};
            showContactsAdapter(groups);
        } else {
            rootView.findViewById(ViewIds.no_contacts_available).setVisibility(8);
            listView.setVisibility(0);
            String[] groups = new String[1];

            if (contactGroups.get(0).size() != 0) {

                groups[0] = EngageUtils.getEmailDomain(screen).toUpperCase() + " " + getString(StringResourceIds.str_contacts).toUpperCase();
                // Removing before showContactsAdapter keeps the group vector and the titles array
                // the same length.
                contactGroups.remove(1);
            } else if (contactGroups.get(1).size() != 0) {

                groups[0] = getString(StringResourceIds.str_other_contacts);
                contactGroups.remove(0);
            }

            showContactsAdapter(groups);

        }

        Log.d(TAG, "buildSelectListView() - END");
    }

    private void showContactsAdapter(String[] groups) {

        // Built on every rebuild with this build's titles, since a sync can change how many groups
        // there are; updateEmptyState then checks the selected contacts again.
        adapter = new ContactsExpandableAdapter(screen,
                    screen, R.layout.ma_contact_item_layout, new int[]{ViewIds.checkbox_btn,
                    ViewIds.contact_item_image, ViewIds.contact_name, ViewIds.bottom_imageview, ViewIds.contact_item_about_txt},
                    contactGroups, groups, "tab3");

        listView.setAdapter(adapter);
        listView.setVisibility(0);

    }

    /**
     * Replaces orderedColleagues with the colleagues for userIds; ids that getColleague cannot
     * resolve are dropped. A null or empty list leaves the map as it was, without clearing it.
     */
    private void restoreSelectedContacts() {
        if (userIds != null && userIds.size() > 0) {
            ColleagueCache.getInstance().orderedColleagues.clear();
            for (int i = 0; i < userIds.size(); i++) {
                UserProfile p = ColleagueCache.getInstance().getColleague(userIds.get(i));
                if (p != null)
                    ColleagueCache.getInstance().orderedColleagues.put(userIds.get(i), p);
            }
        }
    }

    /**
     * Writes into the current adapter, so it only makes sense after showContactsAdapter has built
     * one.
     */
    private void markCheckedFromIds(ExpandableListView lv, Vector con) {

        if (userIds != null && userIds.size() > 0) {
            for (int i = 0; i < userIds.size(); i++) {
                checkContactById(userIds.get(i), con);
            }
        }
    }

    /**
     * Linear scan that stops at the first profile whose key matches, so at most one row is checked
     * per id; an id not in the vector checks nothing. Cost is ids times contacts, with a redraw
     * per match.
     */
    private void checkContactById(String userId, Vector distributions) {
        int len = distributions.size();
        for (int i = 0; i < len; i++) {
            UserProfile p = (UserProfile) distributions.get(i);

            if (p != null && p.key.equals(userId)) {
                adapter.checkedStates.put(p, true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * With no contacts and Google enabled it shows the already-in-contacts label and hides the
     * no-contacts label that buildSelectList may have shown. With contacts it takes the screen's
     * current selection, checks those rows and reapplies the filter.
     */
    private void updateEmptyState(Vector con, boolean check) {
        if (con.size() == 0) {

            if (gmailContactsEnabled) {
                rootView.findViewById(ViewIds.already_exist_in_contact).setVisibility(0);
                listView.setVisibility(8);
                rootView.findViewById(ViewIds.no_contacts_available).setVisibility(8);
            } else {
                rootView.findViewById(ViewIds.no_contacts_available).setVisibility(0);
                listView.setVisibility(8);
                rootView.findViewById(ViewIds.already_exist_in_contact).setVisibility(8);
            }

        } else {
            rootView.findViewById(ViewIds.no_contacts_available).setVisibility(8);
            listView.setVisibility(0);

            userIds = screen.getSelectedUserIds();
            if (userIds != null && !userIds.isEmpty()) {
                markCheckedFromIds(listView, con);
            }
            filterContacts();
        }
    }

    /**
     * Rebuilds the tab after any result, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setColleaguesView();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause() - BEGIN");
        super.onPause();
        // listView and refreshLayout are assigned together in onCreateView, so a non-null listView
        // means the spinner view exists.
        if (listView != null) refreshLayout.setRefreshing(false);
        Log.d(TAG, "onPause() - END");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume() - BEGIN");
        super.onResume();
        // The tab is only rebuilt while the push service runs; otherwise the previous state stays
        // on screen.
        if (PushService.running) setColleaguesView();
        Log.d(TAG, "onResume() - END");
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart() - BEGIN");
        super.onStart();
        // Runs before onResume, so orderedColleagues is restored from the arguments before
        // setColleaguesView marks rows.
        if (PushService.running) {
            if (arguments != null && arguments != null) {
                userIds = arguments.getStringArrayList("user_id_list");

                if (userIds != null) {
                    restoreSelectedContacts();
                }
            }
        }

        Log.d(TAG, "onStart() - END");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop() - BEGIN");
        super.onStop();
        if (listView != null) refreshLayout.setRefreshing(false);
        Log.d(TAG, "onStop() - END");
    }

    /**
     * The row's tag is the adapter's ViewHolder and its checkbox's tag is the contact. The visible
     * box is toggled first, its new state stored in checkedStates, then membership in
     * orderedColleagues is flipped; false is returned, so the click is reported as not consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object obj = v.getTag();
        CheckBox checkBox = ((ContactsExpandableAdapter.ViewHolder) obj).checkBox;
        checkBox.toggle();
        adapter.checkedStates.put(checkBox.getTag(), checkBox.isChecked());
        adapter.notifyDataSetChanged();
        toggleContactSelection(checkBox.getTag());

        return false;
    }

    /**
     * Dispatches by view id: connect and tap-to-refresh open GmailContactsActivity with request
     * code 100 when online, pull-to-refresh starts a sync, and any other id goes to the screen.
     * Offline taps on connect or tap-to-refresh do nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.connect_btn) {
            Object tag = v.getTag();
            // Concatenation turns a missing tag into the text "null" instead of failing, so an
            // untagged button just does not match "Google".
            String source = tag + "";
            if (EngageUtils.isNetworkConnected(screen)) {
                if (source.equals("Google")) {
                    Intent intent = new Intent(screen, GmailContactsActivity.class);
                    markSyncStarted();
                    screen.startActivityForResult(intent, 100);

                }
            }
        }else if (v.getId() == ViewIds.pull_to_refresh_text){

            if (!EngageUtils.isNetworkConnected(screen)) {
                refreshLayout.setRefreshing(false);
                return;
            }
            startGoogleSync();

        } else if (v.getId() == ViewIds.tab_to_refresh_g_contacts) {
            Object tag = v.getTag();
            String source = tag + "";
            if (EngageUtils.isNetworkConnected(screen)) {
                Intent intent = new Intent(screen, GmailContactsActivity.class);
                markSyncStarted();
                screen.startActivityForResult(intent, 100);
            }
        } else {
            screen.onClick(v);
    
        }
    }
    
    @Override
    public void onRefresh() {
        startGoogleSync();

    }

    /**
     * Runs the rebuild on the handler's thread. With Google turned off it clears the screen's
     * filter text; with it on it shows the success dialog if the activity is alive, and any
     * exception there is caught so the list is still rebuilt and filtered.
     */
    @Override
    public void onTimeout() {

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (listView != null) {
                    refreshLayout.setRefreshing(false);

                    gmailContactsEnabled = prefs.getBoolean("gmail_contacts_pref_key", false);

                    if (!gmailContactsEnabled) {
                        if (screen.filterEditText != null && screen.filterEditText.length() != 0)
                            screen.filterEditText.setText("");
                    } else {
                        if (fragmentRef != null && EngageUiUtils.isActivityAlive(screen))
                            try {
                                showRefreshSuccessDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }

                    setColleaguesView();
                    // Applies the screen's filter text to the adapter that setColleaguesView has
                    // just built.
                    filterContacts();

                }
            }
        });
    }

    /**
     * Does nothing until an adapter exists or while the screen has no filter text.
     */
    public void filterContacts() {
        if (screen.filterText != null && adapter != null) {
            adapter.getFilter().filter(screen.filterText);
        }
    }
    
    /**
     * Starts a new task on each call, with both flags false, and registers this fragment as its
     * callback.
     */
    public void startGoogleSync() {
        Log.d(TAG, "refreshGContacts() - BEGIN");
        GmailContactsTask task = new GmailContactsTask(screen, false, false);
        task.setCallback(fragmentRef.get());
        task.execute();

        Log.d(TAG, "refreshGContacts() - END");
    }

    /**
     * When enabled, loads, groups and shows the contacts, hides the connect panel and turns swipe
     * refresh on. When disabled, hides the list and fills in the connect panel.
     */
    public void setColleaguesView() {
        Log.d(TAG, "setColleaguesView() - BEGIN");

        gmailContactsEnabled = prefs.getBoolean("gmail_contacts_pref_key", false);

        if (gmailContactsEnabled) {
            loadContacts();

            buildSelectList();

            updateEmptyState(contacts, true);
            rootView.findViewById(ViewIds.google_contacts_connect).setVisibility(8);
            refreshLayout.setEnabled(true);
            AnalyticsTracker.trackEvent("a_invite_coworkers_google_tab");
        } else {
            listView.setVisibility(8);
            rootView.findViewById(ViewIds.google_contacts_connect).setVisibility(0);
            
            // onClick checks for this exact tag before opening the Google flow.
            rootView.findViewById(ViewIds.connect_btn).setTag("Google");
            ((TextView) rootView.findViewById(ViewIds.info_txt)).setText(Html.fromHtml(getString(StringResourceIds.str_gcontacts_connect)));
            ((Button) rootView.findViewById(ViewIds.connect_btn)).setText(getString(StringResourceIds.str_connect_google));
            rootView.findViewById(ViewIds.connect_btn).setOnClickListener(fragmentRef.get());
        }

        Log.d(TAG, "setColleaguesView() - END");
    }
    
    /**
     * Reuses the sign-out dialog with the app name as title; the yes button only dismisses it, the
     * no button is hidden, and back also closes it.
     */
    protected void showRefreshSuccessDialog() {
        final android.support.v7.app.AppCompatDialog alertDialog = EngageUiUtils.createSignOutDialog(screen
            , null
            , StringResourceIds.app_name
            , StringResourceIds.gmail_refesh_success);
        
        alertDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(ViewIds.signout_no_btn_id).setVisibility(View.GONE);
        alertDialog.setCancelable(true);
        alertDialog.show();
    
    }
    
    /**
     * Flips the contact's membership by key: absent keys are added and present ones removed, so
     * two clicks on the same row restore the map. Tags that are not UserProfile are ignored and
     * the toolbar is left as it is.
     */
    private void toggleContactSelection(Object data) {
        if (data instanceof UserProfile) {
            UserProfile distribution = (UserProfile) data;
            if (!ColleagueCache.getInstance().orderedColleagues.containsKey(distribution.key)) {
                // add the entry if it does not exist
                ColleagueCache.getInstance().orderedColleagues.put(distribution.key, distribution);
            } else if (ColleagueCache.getInstance().orderedColleagues.containsKey(distribution.key)) {
                // remove the entry if it already exists
                ColleagueCache.getInstance().orderedColleagues.remove(distribution.key);
            }
            screen.updateToolbar();
        }
    }
}
