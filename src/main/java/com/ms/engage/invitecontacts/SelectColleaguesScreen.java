/*
 * Runs a tabbed colleague picker whose tabs are network colleagues, device contacts and, depending
 * on settings, Google and LinkedIn contacts, each hosted as a fragment in a CustomFragmentTabHost.
 * The selection lives in ColleagueCache.orderedColleagues, which the toolbar title counts and
 * which the done action turns into the "data" id list returned with RESULT_OK. onCreate reads the
 * launch extras, builds the tabs, and attaches a filter box whose text is kept in filterText and
 * sent to whichever tab fragment is current. Network responses not served from cache are forwarded
 * to the colleagues tab. Activity results 100 and 101 record Google or LinkedIn sync in shared
 * preferences and save those contacts on a background thread.
 */
package com.ms.engage.invitecontacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.ui.ActivityBase;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.CustomFragmentTabHost;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class SelectColleaguesScreen extends ActivityBase implements View.OnClickListener, TabHost.OnTabChangeListener{
	
	/**
     * Layout params of a tab.
     */
    private static LinearLayout.LayoutParams tabLayoutParams   = null;
    private CustomFragmentTabHost tabHost;
    private TabWidget tabWidget;
    private LayoutInflater inflater;
    
    private String  conversationId;
    private boolean isNewConversation;
    
    /**
     * Assigned first in onCreate; the context, listener and toolbar calls below all go through
     * get().
     */
    protected WeakReference<SelectColleaguesScreen> activityRef;
    
	private HeaderBarManager toolbarHelper;
	
	/**
	 * Number of entries in orderedColleagues, refreshed by updateToolbar and shown in the title.
	 */
	private int colleagueCount;
	private static final String LOG_TAG2 = SelectColleaguesScreen.class.getSimpleName();
	private boolean gmailContactsSynced;
	/** Set by the Google and LinkedIn tabs when they start connecting an account or importing its contacts. */
	public boolean syncStarted;
	private boolean linkedinContactsSynced;
	public EditText filterEditText;
	/**
	 * Trimmed text of filterEditText, set by filterWatcher after each edit; null until the first
	 * edit.
	 */
	public String filterText;
	/**
	 * Ids from the "user_id_list" extra, passed unchanged into every tab's argument bundle.
	 */
	private ArrayList userIds;
	/**
	 * Reused list: each getSelectedUserIds call clears and refills it, so a list it returned
	 * earlier changes too.
	 */
	private ArrayList<String> selectedUserIds;
    /**
     * Extra Information to identify Invite Colleagues Page is being invoked from where. 
     */
    private String extraInfo ;
    
	/**
	 * Puts every tab into the unselected look: plain divider shown, selected divider hidden, black
	 * label; highlightCurrentTab then restyles the current one.
	 */
	private void resetTabStyles() {
		
		View itemHost ;
        TextView textView;
        for (int i=0; i<tabWidget.getChildCount(); i++) {
        	itemHost = tabWidget.getChildAt(i);        
            
            // unselected TAB
            (itemHost.findViewById(ViewIds.tabSelectedDivider)).setVisibility(View.GONE);
            (itemHost.findViewById(ViewIds.tabDivider)).setVisibility(View.VISIBLE);
            
            textView = ( (TextView) itemHost.findViewById(ViewIds.tabLabel));
			textView.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.black));
        }
	}
	
	
	/**
	 * Returns "" instead of null when no tab is current, so callers can compare without a null
	 * check.
	 */
	public String getCurrentTabTag() {

		if (tabHost.getCurrentTabTag() != null) 
			return tabHost.getCurrentTabTag();
		else 
			return "";
	}
	
	/**
	 * Collects the ids of the selected colleagues, making sure each one is in the cache.
	 */
	public ArrayList<String> getSelectedUserIds() {
		ColleagueCache colleagueCache = null;
		
		Object cachedColleague = null;
		
		colleagueCache = ColleagueCache.getInstance();
		// Walks the selection in the map's own iteration order; the cast below expects every value
		// to be a UserProfile.
		Iterator i = colleagueCache.orderedColleagues.values().iterator();
		UserProfile profileModel = null;
		
		if(this.selectedUserIds == null){
			this.selectedUserIds = new ArrayList<String>();
		}else{
			this.selectedUserIds.clear();
		}
		
		for (; i.hasNext();) {
			profileModel = (UserProfile) i.next();
			// Null values are skipped, so they add no id.
			if (profileModel != null) {
				colleagueCache = ColleagueCache.getInstance();
				cachedColleague = colleagueCache.getColleague(profileModel.userKey);
				
				// Profiles missing from the colleague cache are added, so that each id returned
				// can later be resolved through getColleague. For a selection holding profiles
				// with keys "a" and "b", the result is ["a", "b"].
				if (cachedColleague == null){
					colleagueCache = ColleagueCache.getInstance();
					colleagueCache.putColleague(profileModel);
				}
				
				if(this.selectedUserIds != null)
					this.selectedUserIds.add(profileModel.userKey);
				
			}
		}
		
		return selectedUserIds;
	}
	
	/**
	 * No-op hook called with false from onResume and true from onPause.
	 */
	protected void setPaused(boolean pause)
	{
	}

	@Override
	public Response2 intercept(Request2 request) {
	    Log.d(LOG_TAG2,	"cacheModified() - BEGIN" +request.requestType);
	    // The base class handles the request first; this screen only adds forwarding.
	    Response2 response = super.intercept(request);

	    // Only responses that did not come from cache are forwarded, and only to the current tab
	    // when it is a ColleaguesFragment; other tabs get nothing.
	    if(tabHost != null && getSupportFragmentManager()!= null && !response.fromCache){
	    	Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            
            if(currentFragment != null && currentFragment instanceof ColleaguesFragment){
            	((ColleaguesFragment)currentFragment).onCacheModified(request);
            }
		}
	    

	    Log.d(LOG_TAG2,"cacheModified() - END");
	    
	    return response;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here: the screen closes with no result and leaves orderedColleagues as
		// it is, unlike the home and logo paths, which clear it first.
		case KeyEvent.KEYCODE_BACK:
			closeWithSlideOut();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button drops the whole selection before closing, so nothing is
		// returned.
		if (item.getItemId() == android.R.id.home) {
			ColleagueCache colleagueCache = ColleagueCache.getInstance();
			colleagueCache.orderedColleagues.clear();
			closeWithSlideOut();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void closeWithSlideOut(){
		// Every exit from this screen sets the inherited isExternalLaunch flag before finish; the
		// slide-out transition is applied after finish.
		isExternalLaunch  = true;
		finish();
		EngageUiUtils.slideRightOut((Activity)activityRef.get());
	}

	/**
	 * Returns the selected colleague ids to the caller and closes the screen.
	 */
	private void returnSelectedColleagues() {
		// The ids must be collected before orderedColleagues is cleared below; with the order
		// swapped, the result would be an empty list.
		ArrayList<String> selectedIds = getSelectedUserIds();
		Intent data = new Intent();
		data.putStringArrayListExtra("data", selectedIds);
		setResult(RESULT_OK, data);
		isExternalLaunch = true;
		ColleagueCache colleagueCache = ColleagueCache.getInstance();
		colleagueCache.orderedColleagues.clear();
		finish();
	}

	@Override
	protected void onResume() {
		Log.d(LOG_TAG2, "onResume() BEGIN");		
		setPaused(false);
		super.onResume();
		// The count is only refreshed here when ids came with the launch; updateToolbar below
		// recounts in every case.
		if(userIds != null){
			ColleagueCache colleagueCache = ColleagueCache.getInstance();	
			colleagueCount = colleagueCache.orderedColleagues.size();
		}
		updateToolbar();
		Log.d(LOG_TAG2, "onResume() END");
	}
	
	public void updateToolbar() {
		ColleagueCache colleagueCache = ColleagueCache.getInstance();
		colleagueCount = colleagueCache.orderedColleagues.size();
		String title = getString(StringResourceIds.str_colleagues);
		
		// A count of zero shows the bare title; with three selected, " (3)" is appended.
		if(colleagueCount > 0)
			title += " (" + colleagueCount + ")";
		
		// App type 6 gets its toolbar from EngageUtils.setupToolbar; other types clear the
		// existing actions and set the title, colour and idle state by hand.
		if(EngageApp.getAppType() == 6)
			EngageUtils.setupToolbar(toolbarHelper, title, ((android.support.v7.app.AppCompatActivity) activityRef.get()));
		else{
			toolbarHelper.clearAllActions();

    		toolbarHelper.setHtmlTitle(title, (android.support.v7.app.AppCompatActivity) activityRef.get(), true);
    		toolbarHelper.setTitleColor(ColorResources.header_bar_title_txt_color);
    		
    		// Setting view by default to idle
    		toolbarHelper.onHeaderIdle();
    	}
		
		// The tag set here is what onClick matches against R.drawable.done.
		toolbarHelper.addIconAction(R.drawable.done, StringResourceIds.far_fa_check, activityRef.get());
		// The done icon takes the theme colour only outside app type 6.
		if(EngageApp.getAppType() != 6)
			toolbarHelper.getActionTextView(R.drawable.done).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
	}	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(LOG_TAG2, "onActivityResult() BEGIN");
	    super.onActivityResult(requestCode, resultCode, data);
	    SharedPreferences pulseSettings = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pulseSettings.edit();
		FragmentManager fm = getSupportFragmentManager();
		GoogleContactsFragment googleContactsFragment;
		LinkedinContactsFragment linkedinContactsFragment;
		Fragment frag;
		// Code 100 is the Google contacts flow and 101 the LinkedIn one; any other code skips
		// straight to the tab refresh below.
		switch(requestCode){
		case 100:
			
			// On success, the Google contacts are saved to the database on a low-priority thread
			// that holds EngageCache.syncLock, so it waits for other holders of that lock; any
			// other result stores false.
			if (resultCode == RESULT_OK) {
				gmailContactsSynced = true;
				Thread gmailContactsThread  = new Thread( ) {
	                public void run ( ) {
	                	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);					
	                    synchronized(EngageCache.syncLock){
	                    	ColleagueCache colleagueCache = null;
	        				colleagueCache = ColleagueCache.getInstance();	
	        				colleagueCache.saveThirdPartyGoogleColleaguesToDB();
	                    }
	                }
	            };
	            gmailContactsThread.start();
			} else {
				gmailContactsSynced = false;
			}
			// commit() writes synchronously, so onCreate of a later instance reads the updated
			// flag.
			editor.putBoolean("gmail_contacts_pref_key", gmailContactsSynced);
			editor.commit();
			
			break;
			
		case 101:
			
			// Same flow as the Google case, but calling saveThirdPartyColleaguesToDB and storing
			// under the LinkedIn key.
			if (resultCode == RESULT_OK) {
				linkedinContactsSynced = true;
				Thread linkedinContactsThread  = new Thread( ) {
	                public void run ( ) {
	                	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);			    
	                    synchronized(EngageCache.syncLock){
	                    	ColleagueCache colleagueCache = null;
	        				colleagueCache = ColleagueCache.getInstance();	
	        				colleagueCache.saveThirdPartyColleaguesToDB();
	                    }
	                }
	            };
	            linkedinContactsThread.start();
			} else {
				linkedinContactsSynced = false;
			}
			editor.putBoolean("linkedin_contacts_pref_key", linkedinContactsSynced);
			editor.commit();
			
			break;	
		}
		
		// Whatever the request code, a current Google or LinkedIn tab redraws its list; this runs
		// at once, without waiting for the save thread.
		if(tabHost.getCurrentTabTag() != null){
			frag = fm.findFragmentByTag(tabHost.getCurrentTabTag());
			
			if(frag instanceof GoogleContactsFragment){
				googleContactsFragment = (GoogleContactsFragment) frag;
				googleContactsFragment.setColleaguesView();
			}else if(frag instanceof LinkedinContactsFragment){
				linkedinContactsFragment = (LinkedinContactsFragment) frag;
				linkedinContactsFragment.setColleaguesView();
			}
		}
		isExternalLaunch = true;
		Log.d(LOG_TAG2, "onActivityResult() END");
	}


	@Override
	protected void onPause() {
		setPaused(true);
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		Log.d(LOG_TAG2, "onDestroy() BEGIN");
		super.onDestroy();
		// Views and lists are dropped only after super.onDestroy has run.
		releaseReferences();
		Log.d(LOG_TAG2, "onDestroy() END");
	}

	
	private void releaseReferences() {
		toolbarHelper = null;
		tabHost = null;
		userIds = null;
		selectedUserIds = null;
		inflater = null;
		tabWidget = null;
		filterEditText = null;
		// Because this field is static, onCreate must assign it again before createTabView uses
		// it.
		tabLayoutParams = null;
	}


	/**
     * Create View used in Tabs
     * @param labelId
     * @param iconId
     */
    private View createTabView(int labelId, int iconId) {
    	
    	// Inflated with tabWidget as parent, so layout attributes resolve, but not attached;
    	// addTab attaches it through setIndicator.
    	View tabView = inflater.inflate(R.layout.ma_tab_layout, tabWidget, false);
    	
    	// Set Layout parameters
    	tabView.setLayoutParams(tabLayoutParams);
    	
    	// Set Label in TAB
        ( (TextView) tabView.findViewById(ViewIds.tabLabel)).setText(labelId);
        
      	ImageView imgView = (ImageView) tabView.findViewById(ViewIds.tabIcon);
      	imgView.setImageResource(iconId);
      	
      	// The icon is tinted with the theme colour only outside app type 6.
      	if(EngageApp.getAppType() != 6)
      		imgView.setColorFilter(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
      	
        return tabView;
    }

	private void highlightCurrentTab() {
		// Resetting every tab first means only one tab ever shows the selected styling.
		resetTabStyles();
		
		// set the bottom divider indicator of the selected TAB to VISIBLE
        
        View itemHost = tabHost.getCurrentTabView();
        
        // Bottom Divider for selected TAB
        (itemHost.findViewById(ViewIds.tabSelectedDivider)).setVisibility(View.VISIBLE);
        (itemHost.findViewById(ViewIds.tabDivider)).setVisibility(View.GONE);
        
        // Change Text Color of the selected TAB
        ( (TextView) itemHost.findViewById(ViewIds.tabLabel)).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.home_text_color));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		Log.d(LOG_TAG2,	"onCreate() BEGIN");
		// Set before super.onCreate so activityRef.get() already returns this instance there and
		// in everything below.
		activityRef = new WeakReference<>(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_select_colleagues_layout);
		
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		
		Bundle bundle = getIntent().getExtras();
		// Without extras, conversationId and userIds stay null and isNewConversation false, so the
		// network colleagues tab is not added.
		if (bundle != null) {
			conversationId = bundle.getString("conv_id");
			userIds = bundle.getStringArrayList("user_id_list");
			isNewConversation = bundle.getBoolean("isNewConversation");
			this.extraInfo = bundle.getString("extra_info");
		}
		
		colleagueCount = 0;
		SharedPreferences pulseSettings = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
		gmailContactsSynced = pulseSettings.getBoolean("gmail_contacts_pref_key", false);
		linkedinContactsSynced = pulseSettings.getBoolean("linkedin_contacts_pref_key", false);
		
		// Initialize TabHost 
		tabHost = findViewById(android.R.id.tabhost);
		tabHost.setVisibility(View.VISIBLE);
		tabHost.setup(this, getSupportFragmentManager(), ViewIds.realtabcontent);
		
		tabWidget = tabHost.getTabWidget();
		
		// Called before any tab exists; the count comes from whatever orderedColleagues already
		// holds.
		updateToolbar();
		
		// Width MATCH_PARENT with weight 0.5 is shared by all tab views; it has to be in place
		// before the first createTabView call below.
		tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The network colleagues tab appears only for an existing conversation id or a new
		// conversation, and is told it is adding colleagues.
		if (conversationId != null || isNewConversation) {
				Bundle bundleTab1 = new Bundle();
				bundleTab1.putBoolean("is_add_coll", true);
				bundleTab1.putString("conv_id", conversationId);
				bundleTab1.putBoolean("isNewConversation", isNewConversation);
				if(userIds != null){
					bundleTab1.putStringArrayList("user_id_list", userIds);
				}
				// Network Colleagues
				tabHost.addTab(tabHost.newTabSpec("tab1")
						.setIndicator(createTabView(StringResourceIds.str_network_contacts, R.drawable.networkcolleague)),
						ColleaguesFragment.class, bundleTab1);
		}
		
		// The contacts tab is always added and always receives "INVITE" as its extra_info.
		Bundle bundleTab = new Bundle();
		bundleTab.putString("extra_info", "INVITE");
		bundleTab.putBoolean("isNewConversation", isNewConversation);
		if(userIds != null){
			bundleTab.putStringArrayList("user_id_list", userIds);
		}
		
		// Invite colleagues
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(createTabView(StringResourceIds.str_contacts, R.drawable.addressbook)),
				InviteColleaguesFragment.class, bundleTab);	
		// Registered after the first tabs are added; the initial styling comes from the explicit
		// highlightCurrentTab call further down.
		tabHost.setOnTabChangedListener(activityRef.get());
		
		// Google Contacts
		if(pulseSettings.getBoolean("gmail_contacts_int_pref_key", true) && EngageApp.getAppType() == 6){
			Bundle googleTabBundle = new Bundle();
			googleTabBundle.putBoolean("isNewConversation", isNewConversation);
			if(userIds != null){
				googleTabBundle.putStringArrayList("user_id_list", userIds);
			}
			tabHost.addTab(tabHost.newTabSpec("tab3")
					.setIndicator(createTabView(StringResourceIds.str_google, R.drawable.google)),
					GoogleContactsFragment.class, googleTabBundle);
		}
		
		// LinkedIn Contacts
		if(pulseSettings.getBoolean("linkedin_contacts_int_pref_key", false) && this.extraInfo != null){
			Bundle linkedinTabBundle = new Bundle();
			linkedinTabBundle.putBoolean("isNewConversation", isNewConversation);
			if(userIds != null){
				linkedinTabBundle.putStringArrayList("user_id_list", userIds);
			}
			tabHost.addTab(tabHost.newTabSpec("tab4")
					.setIndicator(createTabView(StringResourceIds.str_linked_in, R.drawable.linkedin)),
					LinkedinContactsFragment.class, linkedinTabBundle);
		}
		
		// The analytics event is sent only when the screen was opened with extra_info.
		if(this.extraInfo != null)
			AnalyticsTracker.trackEvent("a_invite_coworkers");
		
		highlightCurrentTab();
		
		
		filterEditText = findViewById(ViewIds.filter_edit_text);
		filterEditText.addTextChangedListener(filterWatcher);
		// getTextSize is in pixels, so the icon below scales with the field's text.
		double size = filterEditText.getTextSize();
		
		// The three leading spaces give the image span a character to replace, so the icon sits
		// before the hint text.
		Spannable spanStr = new SpannableString("   " + getString(StringResourceIds.quick_find));
		final Drawable image = android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.search_icon);
		// The icon is a square 1.25 times the text size; for example, 40 px text gives a 50 by 50
		// px icon.
		int sizedp = (int)(size*1.25);
		image.setBounds(0, 0, sizedp, sizedp);
		ImageSpan span = new ImageSpan(image);
		// Only the first space is replaced by the icon; the other two keep a gap before the words.
		spanStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		filterEditText.setHint(spanStr);

		Log.d(LOG_TAG2,	"onCreate() END");
	}


	/* TextWatcher to filter search
	 * */
	private final TextWatcher filterWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			// Runs after every edit, including clearing the box, and stores the trimmed text
			// before the current tab is asked to refilter.
			filterText = filterEditText.getText().toString().trim();
			
			FragmentManager fm = getSupportFragmentManager();
			Fragment userInterfaceFragment = fm.findFragmentByTag(tabHost.getCurrentTabTag());
            
			// Each tab type has its own refresh method; a current fragment of any other type
			// ignores the new text.
			if(userInterfaceFragment instanceof ColleaguesFragment)
				((ColleaguesFragment)userInterfaceFragment).refreshFilter();
			else if(userInterfaceFragment instanceof GoogleContactsFragment)
				((GoogleContactsFragment)userInterfaceFragment).filterContacts();
			else if(userInterfaceFragment instanceof LinkedinContactsFragment)
				((LinkedinContactsFragment)userInterfaceFragment).filterContacts();
			else if(userInterfaceFragment instanceof InviteColleaguesFragment)
				((InviteColleaguesFragment)userInterfaceFragment).applyFilter();
		}

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1000 is handled, and only its first permission is looked at.
        if(requestCode == 1000){
            if(permissions.length > 0) {
                // When the permission is still not granted and Android will show no rationale,
                // which is how it reports a denial the user asked not to be asked about again,
                // ContactSync explains the permission instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        ContactSync.showPermissionRationale(activityRef.get(), permissions[0], false);
                    }
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	@Override
	protected void onStart() {
		Log.d(LOG_TAG2,	"onStart() BEGIN");
		super.onStart();
		Log.d(LOG_TAG2,	"onStart() END");
	}


	@Override
	protected void onStop() {
		Log.d(LOG_TAG2, "onStop() BEGIN");
		super.onStop();
		Log.d(LOG_TAG2, "onStop() END");
	}


	@Override
	public void onClick(View v) {
		// Both logo views clear the selection and close with no result.
		switch(v.getId()){
		case ViewIds.activity_title_logo:
		case ViewIds.app_header_logo:
			ColleagueCache colleagueCache;
			colleagueCache = ColleagueCache.getInstance();
			colleagueCache.orderedColleagues.clear();
			
			closeWithSlideOut();
			break;
			
		case ViewIds.action_btn:
		case ViewIds.image_action_btn:
			// The action views are identified by the tag set when the toolbar action was added;
			// either done tag returns the selection, and other tags do nothing.
			int id = EngageUtils.getViewTag(v);
			switch(id){
			case StringResourceIds.done:
			case R.drawable.done:
                returnSelectedColleagues();
            break;
			}
			break;
		}
		
	}
	
    /**
     * TabChangeListener
     */
    public void onTabChanged(String tabId) {
    	// Update TAB label toggle
    	highlightCurrentTab();
    	// Update Title
    	updateToolbar();
    }

}
