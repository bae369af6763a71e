/*
 * Shows the LinkedIn contacts tab of the invite screen as a flat, checkable list of the cached
 * LinkedIn colleagues. setColleaguesView reads linkedin_contacts_pref_key and either shows a
 * connect panel or runs loadContacts, setupAdapter and updateEmptyState in turn, then attaches the
 * item click listener. Checked rows are kept in the adapter's checkedItems and mirrored in
 * ColleagueCache.orderedColleagues. startLinkedinSync keeps its task in syncTask so onTimeout can
 * read that task's result when deciding whether to show a success dialog.
 */
package com.ms.engage.invitecontacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.TimeoutCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Vector;

public class LinkedinContactsFragment extends android.support.v4.app.Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, TimeoutCallback, SwipeRefreshLayout.OnRefreshListener {
	private RelativeLayout rootView;
	private SelectColleaguesScreen screen;
	/**
	 * Filled from the "user_id_list" argument in onStart and replaced by
	 * screen.getSelectedUserIds() in updateEmptyState.
	 */
	private ArrayList<String> userIds;
	/**
	 * Static Constants
	 */
	public static final String TAG = LinkedinContactsFragment.class.getSimpleName();
	/**
	 * Its get() is what is handed out as the click, item-click and task listener.
	 */
	private SoftReference<LinkedinContactsFragment>  fragmentRef;
	
	private ListView listView;
	private ContactListAdapter adapter;
	
	SwipeRefreshLayout refreshLayout;
	
	private Vector contacts;
	
	/**
	 * Created on the fragment's creating thread; onTimeout posts its view work here.
	 */
	private Handler handler = new Handler();
	
	private SharedPreferences prefs;
	
	private Bundle arguments;
	
	private boolean linkedinContactsEnabled;
	
	/**
	 * The last task started; each sync replaces it, and onTimeout reads its result.
	 */
	private LinkedInContactsTask syncTask;
	
	/**
	 * Inflates the layout without attaching it, finds the list and refresh views and opens the
	 * settings prefs; contacts are loaded later by setColleaguesView.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		Log.d (TAG, "onCreate() BEGIN");
        fragmentRef = new SoftReference<>(this);
		
		screen = (SelectColleaguesScreen) getActivity();
		// Set up the layout for the fragment and retrieve the list view
        rootView = (RelativeLayout) inflater.inflate(R.layout.ma_select_colleague_layout, null, false);
        
        listView = rootView.findViewById(ViewIds.colleagues_list);
        refreshLayout =  rootView.findViewById(ViewIds.refreshLayout);
        
        arguments = getArguments();
        
        prefs = screen.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);

		Log.d (TAG, "onCreate() END");
		return rootView;
	}
	
	/**
	 * Unlike the Google tab, the contacts are neither grouped nor sorted here; the cached vector
	 * is passed to the adapter as it is.
	 */
	@SuppressWarnings("unchecked")
    private void loadContacts () {
		
		// Loads the contacts to be displayed from ColleagueCache
		contacts = ColleagueCache.getInstance().linkedinColleagues;
		
		// if the contacts are empty then refresh the linkedin contacts
		if (contacts.isEmpty()) {
			// The field is read again because the refresh may have replaced the vector; it can
			// still be empty.
			EngageUtils.refreshLinkedInData(screen);
			contacts = ColleagueCache.getInstance().linkedinColleagues;
		}
	}
	
	private void markSyncStarted () {
		screen.syncStarted = true;
	}
	
	private void buildSelectList () {
		Log.d (TAG, "buildSelectListView() - BEGIN");
		setupAdapter();
		Log.d (TAG, "buildSelectListView() - END");
	}
	
    /**
     * Points the adapter at the same vector held in contacts, so updateEmptyState and the adapter
     * see the same items.
     */
    private void setupAdapter () {
		// A new adapter is built on every rebuild, seeded with the checked state from
		// screen.getCurrentTabTag().
		adapter = new ContactListAdapter(
			screen,
			screen,
				R.layout.ma_contact_item_layout,
			new int[] {ViewIds.checkbox_btn, ViewIds.contact_item_image, ViewIds.contact_name, ViewIds.contact_presence_imageView},
			contacts,
            screen.getCurrentTabTag());
		
		listView.setAdapter(adapter);
		listView.setVisibility(0);
	}
	
    /**
     * Replaces orderedColleagues with the colleagues for userIds, dropping ids that getColleague
     * cannot resolve; a null or empty list leaves the map untouched.
     */
    private void restoreSelectedContacts()
    {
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
	 * Needs the adapter from setupAdapter, since checkContactById writes into its checkedItems.
	 */
	private void markCheckedFromIds (ListView lv, Vector con) {
		
		if (userIds!=null && userIds.size() > 0) {
		  for (int i = 0; i < userIds.size(); i++) {
			  checkContactById(userIds.get(i), con);
		  }
		}
    }
	/**
	 * Stops at the first matching key, checking at most one row per id; ids not in the vector
	 * check nothing.
	 */
	private void checkContactById (String userId, Vector distributions) {
    	int len = distributions.size();
    	for (int i = 0; i < len; i++) {
    		UserProfile  p = (UserProfile)  distributions.get(i);
    		if (p != null && p.key.equals(userId)) {
    			adapter.checkedItems.put(p, true);
    			adapter.notifyDataSetChanged();
    			break;
    		}
    	}
    }
	
	/**
	 * An empty list only swaps the list for the empty label; otherwise the screen's current
	 * selection is re-read, its rows checked and the filter reapplied.
	 */
	private void updateEmptyState(Vector con, boolean check) {
		if (con.size() == 0) {
			rootView.findViewById(ViewIds.empty_list_label).setVisibility(0);
			listView.setVisibility(8);
		}
		else {
			rootView.findViewById(ViewIds.empty_list_label).setVisibility(8);
			listView.setVisibility(0);
			
			userIds = screen.getSelectedUserIds();
			if (userIds != null && !userIds.isEmpty()) {
				markCheckedFromIds(listView,con);
			}
			filterContacts();
		}
	}
	
	@Override
	public void onPause () {
		Log.d (TAG, "onPause() - BEGIN");
		super.onPause();
		if (listView != null) refreshLayout.setRefreshing(false);
		Log.d (TAG, "onPause() - END");
	}

	@Override
	public void onResume () {
		Log.d (TAG, "onResume() - BEGIN");
		super.onResume();
        // Rebuilt only while the push service runs.
        if (PushService.running) {

            setColleaguesView();
        }
        Log.d (TAG, "onResume() - END");
	}

	@Override
	public void onStart () {
		Log.d (TAG, "onStart() - BEGIN");
        super.onStart();
        // Restores the selection before onResume, so setColleaguesView later marks rows from a
        // filled map.
        if (PushService.running) {
            if (arguments != null && arguments != null) {
                userIds = arguments.getStringArrayList("user_id_list");

                if (userIds != null) {
                    restoreSelectedContacts();
                }
            }
        }
		Log.d (TAG, "onStart() - END");
	}

	@Override
	public void onStop () {
		Log.d (TAG, "onStop() - BEGIN");
		super.onStop();
		if (listView != null) refreshLayout.setRefreshing(false);
		Log.d (TAG, "onStop() - END");
	}

	/**
	 * Every click marks a sync as started, including clicks passed on to the screen. The connect
	 * button opens LinkedinLoginActivity with request code 101 when online and does nothing
	 * offline.
	 */
	@Override
	public void onClick(View v) {
		markSyncStarted();
		if (v.getId() == ViewIds.connect_btn)
		{
			if (EngageUtils.isNetworkConnected(screen))
			{
			  Intent intent = new Intent(screen, LinkedinLoginActivity.class);
			  markSyncStarted();
			  screen.startActivityForResult(intent, 101);
			}
		} else 
		{	 
			screen.onClick(v);
		}
		
	}
	
	/**
	 * The row tag is the adapter's ViewHolder and the checkbox tag is the contact; the box is
	 * toggled, its state stored in checkedItems, then the contact's membership in
	 * orderedColleagues is flipped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Object obj = v.getTag();
		CheckBox checkBox = ((ContactListAdapter.ViewHolder) obj).checkBox;
        checkBox.toggle();
        adapter.checkedItems.put(checkBox.getTag(), checkBox.isChecked());
        adapter.notifyDataSetChanged();
        toggleContactSelection(checkBox.getTag());
		
	}
	@Override
	public void onRefresh() {
		startLinkedinSync();

	}

	@Override
	public void onTimeout() {

		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (listView != null) {
					refreshLayout.setRefreshing(false);
					
					linkedinContactsEnabled = prefs.getBoolean ("linkedin_contacts_pref_key", false);
					
					if(!linkedinContactsEnabled)
					{
						if (screen.filterEditText !=null && screen.filterEditText.length() != 0)
							screen.filterEditText.setText("");
					}
					else
					{
						// The dialog is attempted only while the activity is alive and only when the
						// sync brought the contacts. An exception is caught, so the list is still
						// rebuilt.
						if (fragmentRef != null && EngageUiUtils.isActivityAlive(screen))
                            try {
                                // get() returns the result of the last sync task, and the dialog
                                // is shown only when that result is true.
                                if (syncTask.get())
                                    showRefreshSuccessDialog();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
					}
					
					// Runs whatever the preference says, so the tab switches to the list or the
					// connect panel to match it.
					setColleaguesView();
					filterContacts();
					
				}
			}
				
		});

	}
	
	public void filterContacts()
	{
		if (screen.filterText != null && adapter != null) {
            adapter.getFilter().filter(screen.filterText);
        }
	}
	
	/**
	 * Keeps the new task in syncTask before running it, so onTimeout reads the same task.
	 */
	public void startLinkedinSync() {
        Log.d(TAG, "refreshLinkedinContacts() - BEGIN");
        syncTask = new LinkedInContactsTask(screen, false, false);
        syncTask.setCallback(fragmentRef.get());
        syncTask.execute();

        Log.d(TAG, "refreshLinkedinContacts() - END");
    }

	
	public void setColleaguesView() {
		Log.d (TAG, "setColleaguesView() - BEGIN");
		
		linkedinContactsEnabled = prefs.getBoolean ("linkedin_contacts_pref_key", false);
		
		if (linkedinContactsEnabled) {
			loadContacts();
			
			buildSelectList();
			
			updateEmptyState(contacts, true);
			// Set after setupAdapter on each enabled rebuild, so clicks reach onItemClick only
			// once the list has an adapter.
			listView.setOnItemClickListener(fragmentRef.get());
			rootView.findViewById(ViewIds.google_contacts_connect).setVisibility(8);
			AnalyticsTracker.trackEvent("a_invite_coworkers_linkedin_tab");
			
		} else {
			listView.setVisibility(8);
			rootView.findViewById(ViewIds.google_contacts_connect).setVisibility(0);
			((TextView) rootView.findViewById(ViewIds.info_txt)).setText(Html.fromHtml(getString(StringResourceIds.str_linkedincontacts_connect)));
			((Button) rootView.findViewById(ViewIds.connect_btn)).setText(getString(StringResourceIds.str_connect_linkedin));
		
			rootView.findViewById(ViewIds.connect_btn).setOnClickListener(fragmentRef.get());
		}
		Log.d (TAG, "setColleaguesView() - END");
	}
	
	/**
	 * Builds a standard AlertDialog with one OK button that only dismisses it. getButton is read
	 * after show(), once the dialog has created its buttons, and the button then gets the custom
	 * selector background.
	 */
	protected void showRefreshSuccessDialog()
	{
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(screen);
        dialogBuilder.setMessage(getString(StringResourceIds.linkedin_refesh_success));
        dialogBuilder.setPositiveButton(getString(StringResourceIds.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.setCancelable(true);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setTitle(getString(StringResourceIds.app_name));
        alertDialog.show();
        Button bq = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        bq.setBackgroundResource(R.drawable.custom_selector);
    }

	/**
	 * Adds the contact under its key if absent and removes it if present, so two clicks restore
	 * the map; tags that are not UserProfile are ignored and the toolbar is not updated.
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
