/*
 * Shows a media gallery screen in one of three ways: on its own, inside a ProjectDetailsView
 * parent, or for one team when a projectId extra is given. The gallery itself is a
 * MediaGalleryFragment placed in R.id.container. onCreate picks the layout and reads the extras,
 * then builds the compose button, the header bar with its filter and more actions, and the
 * fragment, in that order. Network answers pass through intercept, which turns gallery page data
 * into ShareInfo items in EngageCache.mediaGalleryList and posts status messages that
 * handleMessage forwards to the visible fragment. The filter and sort dialogs keep mediaFilters
 * and sortBy, save them to shared preferences or to EngageCache team fields, and post a handler
 * message that reaches the fragment.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.res.ResourcesCompat;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.IconDrawable2;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;

public class MediaGalleryListActivity extends ProjectBaseActivity implements View.OnClickListener, ViewCallback, MapResultCallback, SignInStateListener{
	/**
	 * Team id from the projectId extra. Null means the non-team gallery, whose filter and sort
	 * live in shared preferences instead of EngageCache team fields.
	 */
	public String galleryProjectId;
	protected boolean openedFromLink;
	/**
	 * 0 orders by recent update and any other value by pinned, as updateSortCheckmarks and the
	 * sort dialog read it.
	 */
	protected int sortBy;
	public HeaderBarManager headerBar;
	/**
	 * Comma-joined checked filter indices from 0 to 3, such as "0,2"; empty means no filter.
	 * openMediaGallery sets it, and it must be non-null before the filter dialog,
	 * openGroupSettings or the link builder read it.
	 */
	protected String mediaFilters;
	/**
	 * Labels for the compose dialog, filled by loadComposeItems and shown when the compose button
	 * is released.
	 */
	private ArrayList<String> shareTargets;
	public MediaAlbum projectData;
	/**
	 * True while the screen is being left on purpose through openOrFetchTeamFiles, which keeps
	 * onPause from recomputing isExternalLaunch from the parent. onResume and resetState clear it.
	 */
	public boolean isNavigatingAway = false;
	private boolean showComposeButton;
	private static final String LOG_TAG3 = MediaGalleryListActivity.class.getSimpleName();
	SharedPreferences preferences;
	private WeakReference<MediaGalleryListActivity> weakActivity;
	/**
	 * Check mark drawable built in openIdeaList; updateSortCheckmarks sets it on the chosen sort
	 * row, so openIdeaList must run before the sort dialog opens.
	 */
	IconDrawable2 checkIcon;
	String galleryFilters,encodedFilters;
	/**
	 * Mirrors the checked rows of the filter dialog in click order; it is rebuilt from
	 * mediaFilters each time the dialog opens.
	 */
	ArrayList<Integer> selectedFilterIndices = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weakActivity = new WeakReference<>(MediaGalleryListActivity.this);
		Intent intent = this.getIntent();
		Log.d(LOG_TAG3, "onCreate:");
		// Without a PushService instance only the notification intent is handled, and no layout,
		// header or fragment is set up.
		if(PushService.getInstance() != null)
		{
			// A non-empty galleryProjectId selects the team layout and enables the compose button.
			// Otherwise the drawer layout is used for bottom-navigation or side-navigation
			// launches.
			if(intent != null && intent.getExtras() != null && intent.getExtras().getString("projectId") != null 
					&& !intent.getExtras().getString("projectId").isEmpty())
			{
				super.setupContentView(R.layout.media_gallery_navigation,true);	 
				showComposeButton = true;
			}
			else if(BaseActivity.isBottomNavigation || getIntent().hasExtra("from_side_navigation"))
				super.setupMenuDrawer(R.layout.media_gallery_view);
			else
				setContentView(R.layout.media_gallery_view);

			if(intent != null && intent.getExtras() != null){

				Bundle extras = intent.getExtras();
				handleNotificationIntent(intent);
				// galleryProjectId may be absent even when extras exist; the screen then runs in non-team
				// mode (galleryProjectId == null).
				galleryProjectId = extras.getString("projectId");

				// A link launch later drops the filter and more buttons and ignores the saved
				// filter and sort.
				if(extras.containsKey("FROM_LINK"))
					openedFromLink = extras.getBoolean("FROM_LINK");

				if(extras.containsKey("mediaGalleryFilters"))
					galleryFilters = extras.getString("mediaGalleryFilters");

				if(extras.containsKey("mediaGalleryEncodedFilters"))
					encodedFilters = extras.getString("mediaGalleryEncodedFilters");

				// fetch project data with extras passed with intent	    	
				projectData = TeamsCache.getProject(galleryProjectId);

				// A team missing from TeamsCache falls back to TeamsCache.linkedProject only for
				// link launches; otherwise projectData stays null.
				if(projectData == null && galleryProjectId != null && openedFromLink){
					projectData = TeamsCache.linkedProject;
				}    	
			} 
			else{
				// With no extras the screen is marked as left on purpose and finished; finish only
				// schedules closing, so the setup below still runs.
				openOrFetchTeamFiles();
				finish();
			}

			// Preferences must be loaded before openMediaGallery, which reads the saved filter and
			// sort from them.
			preferences = getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
			readLaunchExtras();
			loadComposeItems();

			// Order matters: openIdeaList builds checkIcon, openMediaGallery creates headerBar
			// (needed by openGroupSettings and the header updates), and openCalendar adds the
			// fragment that handleMessage looks up by tag.
			openIdeaList();
			openMediaGallery();
			openCalendar();	
		}
		else
		{
			handleNotificationIntent(intent);
		}
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Empties the shared static gallery item cache when this screen goes away, so its items do
		// not linger for the next screen.
		EngageCache.mediaGalleryItems.clear();
	}
	
	/**
	 * Checks the recent row when sortBy is 0 and the pinned row otherwise; the check mark drawable
	 * is set only on the row being checked.
	 */
	private void updateSortCheckmarks(View sortDialogView) {
		CheckedTextView orderByRecent = (CheckedTextView) sortDialogView.findViewById(R.id.order_by_recent_updated);
		CheckedTextView orderByPinned = (CheckedTextView) sortDialogView.findViewById(R.id.order_by_pinned);
		if (sortBy == 0){
			orderByRecent.setChecked(true);
			orderByRecent.setCheckMarkDrawable(checkIcon);
			orderByPinned.setChecked(false);
		} else {
			orderByRecent.setChecked(false);
			orderByPinned.setChecked(true);
			orderByPinned.setCheckMarkDrawable(checkIcon);
		}

	}
	private void openCalendar(){

		FragmentManager fragmentManager = getSupportFragmentManager();
		if(fragmentManager != null){
			MediaGalleryFragment featuredProjectsFragment = new MediaGalleryFragment();    		
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Replaces whatever R.id.container holds with a new MediaGalleryFragment under
			// MediaGalleryFragment.TAG; allowing state loss lets the commit go through even after
			// state has been saved.
			fragmentTransaction.replace(R.id.container,featuredProjectsFragment,MediaGalleryFragment.TAG);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onEmptyCallback() {	
	}

	private void createProfileHeader(){
		// Posts what 2 with arg1 -130 and arg2 3. Because arg1 is not -133, handleMessage passes
		// it on to the visible fragment. Filter changes, sort changes and onStart's refresh flag
		// all use it.
		Message msg = handler.obtainMessage(2, -130, 3);
		handler.sendMessage(msg);   
	}

	@Override
	public void sendHeaderRefresh(){
		// arg1 -133 makes handleMessage refresh the notification count instead of reaching the
		// fragment, but only without a team id; with a team id the message goes to the fragment as
		// well.
		Message msg = handler.obtainMessage(2, -133, -133);
		handler.sendMessage(msg);
	}

	@Override
	public Response2 intercept(Request2 chain) {
		// Taken from the request before super.intercept runs; success messages carry this object,
		// while error messages carry response.body instead.
		Object responseObject = chain.response.responseMap;
		Response2 response = super.intercept(chain);
		int requestId = chain.requestType;
		// Cached responses post nothing and are only returned.
		if(!response.fromCache){
			int status;
			if(response.isError){
				responseObject = response.body;
				status = 4;
			}
			else{
				// A tag equal to 1 marks the first page, which replaces the gallery list instead
				// of appending to it.
				if(requestId == 562)
					readMedia(response.responseMap.get("data"), Integer.valueOf(1).equals(chain.tag));
				// Only types 368 and 562 to 565 post a success message with status 3; any other
				// successful type returns here without one. Errors of any type post status 4.
				switch(requestId){
				case 368:
				case 562:
				case 563:
				case 564:
				case 565:
					status = 3;
					break;
				default:
					return response;
				}
			}
			// what 1 carries the status in arg1, the request type in arg2 and the payload as obj.
			Message msg = handler.obtainMessage(1,status,requestId,responseObject);   
			handler.sendMessage(msg);
		}   	
		return response;
	}

	/** Puts the media of a gallery page answer in the gallery list; the first page replaces it. */
	private static void readMedia(Object data, boolean firstPage) {
		// Anything other than a map holding a media list is ignored, and the list is then left
		// untouched even for a first page.
		if (!(data instanceof HashMap) || !(((HashMap) data).get("media") instanceof ArrayList))
			return;
		if (firstPage)
			EngageCache.mediaGalleryList.clear();
		for (Object o : (ArrayList) ((HashMap) data).get("media")) {
			HashMap media = (HashMap) o;
			com.ms.engage.model2.ShareInfo item = new com.ms.engage.model2.ShareInfo("" + media.get("id"), "" + media.get("owner_id"));
			// The media id fills the link, id and gallery item id. Values become strings by
			// concatenation, so a missing id becomes the text "null".
			item.linkId = item.id = item.galleryItemId = "" + media.get("id");
			item.title = item.name = (String) media.get("name");
			item.contentType = (String) media.get("content_type");
			item.previewUrl = (String) media.get("thumbnail_url");
			item.viewerUrl = item.downloadUrl = (String) media.get("url");   // where the viewer and a download read it
			// the count badge (views) and the pinned mark
			item.shareUrl = "" + media.get("views");
			item.readOnly = Boolean.TRUE.equals(media.get("pinned"));
			item.ownerRole = "1.0";
			EngageCache.mediaGalleryList.add(item);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// The header count is refreshed only for the non-team gallery; every other message goes to
		// the fragment.
		if(msg.arg1 == -133 && galleryProjectId==null){
			if(headerBar != null)
				headerBar.updateNotificationCount(weakActivity.get(), EngageCache.latestNotificationCount,ConversationCache.counter);
		}
		else{
			if(getSupportFragmentManager() != null)
			{
				Fragment mediaGalleryFragment = getSupportFragmentManager().findFragmentByTag(MediaGalleryFragment.TAG);

				// The message is dropped when no MediaGalleryFragment is found under its tag or
				// when isVisible() is false.
				if (mediaGalleryFragment != null && mediaGalleryFragment.isVisible()
						&& (mediaGalleryFragment instanceof MediaGalleryFragment)){
					((MediaGalleryFragment)mediaGalleryFragment).handleMessage(msg);
				}
			}}
	}

	public void handleSuperMessage(Message msg) {
		super.handleMessage(msg);
	}

	@Override
	public void onSignInCompleted() {
		// Sign-in state only changes the compose button's alpha: 0 when sign-in completes and 1
		// when it fails.
		findViewById(R.id.compose_btn).setAlpha(0);	
	}

	@Override
	public void onSignInFailed() {
		findViewById(R.id.compose_btn).setAlpha(1);
	}

	@Override
	public void onSignInStarted() {
		// Passes true where loadComposeItems passes false, and shows the dialog at once instead of
		// storing the labels.
		String[] composeItems = EngageUtils.getCreateOptionLabels(weakActivity.get(),"Media Gallery",true);
		EngageUtils.showComposeDialog(weakActivity.get(), new ArrayList<String>(Arrays.asList(composeItems))).show();
	}


	@Override
	public void onPushReceived(HashMap map) {
		Log.d(LOG_TAG3, "gotPush - begin -" + map);
		// A null or empty map, or one without pushType, is ignored; only push types 1, 3 and 5
		// reach handlePushType.
		if (map == null || map.size() <= 0 || !map.containsKey("pushType")) {
			return;
		}
		int pushType = (Integer) map.get("pushType");
		if (pushType == 1 || pushType == 3 || pushType == 5) {
			handlePushType(pushType);
		}

	}

	@Override
	public void onPushTypeChanged(int push_type) {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are registered only while PushService runs; onStop removes them again.
		if(PushService.running){
			PushService lService=PushService.getInstance();
			if(lService!=null)
			{
				lService.setMessageListener(weakActivity.get());
				lService.setGotIMListener2(weakActivity.get());
			}
			setMessageListener(weakActivity.get());
			// A pending refresh flag posts the fragment message once and is then cleared; link
			// launches leave the flag set.
			if(EngageCache.refreshMediaGallery&& !openedFromLink){
				createProfileHeader();
				EngageCache.refreshMediaGallery = false;
			}
		}	
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushService lService=PushService.getInstance();
		if(lService!=null)
		{
			lService.removeMessageListener(weakActivity.get());
			clearMessageListener();
		}    
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key is also passed to the parent activity, but its result is ignored.
			if(getParent() != null)
				getParent().onKeyDown(keyCode, event);
			MenuDrawer drawer = this.drawer;
			if(drawer != null)
			{
				int drawerState = drawer.getDrawerState();
				// In drawer states other than 8 and 4, back finishes the screen, first opening the
				// saved landing page unless the domain landing page is MEDIA. In states 8 and 4
				// back closes the drawer. Without a drawer it falls through to the superclass.
				if(drawerState != 8 && drawerState != 4)
				{
					SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.userPrefsName, 0);
					// Go back to the configured landing page unless the media gallery is the landing page
					if(!sharedPreferences.getString("domain_landing_page", "D").equalsIgnoreCase("MEDIA"))
					{
						// The saved index also becomes the drawer's selected entry before the page
						// opens.
						int landingPageIndex = sharedPreferences.getInt("landing_page_index", AppConstants.defaultLandingPageIndex);
						MenuDrawer.setSelectedIndex(landingPageIndex);
						EngageUtils.openLandingPage(weakActivity.get(), landingPageIndex);
						openOrFetchTeamFiles();
					}
					finish();
					return true;
				}
				drawer.closeDrawer();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void loadComposeItems(){
		String[] composeItems = EngageUtils.getCreateOptionLabels(weakActivity.get(),"Media Gallery",false);
		shareTargets = new ArrayList<String>(Arrays.asList(composeItems));
		// With no create options there is no compose button at all.
		if(shareTargets.isEmpty())
			findViewById(R.id.compose_btn).setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home marks the exit as deliberate and finishes; every other item is consumed with no
		// action.
		switch(item.getItemId()) {
		case android.R.id.home:
			openOrFetchTeamFiles();
			finish();
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

	/**
	 * Hides the filter and more buttons. When embedded in a ProjectDetailsView with a team id, the
	 * parent's toolbar buttons are used instead of this screen's header. openProjectTasks shows
	 * them again the same way. headerBar must already exist.
	 */
	public void ensureActivityRef() {
		TextView filterIconView = headerBar.getActionButton(R.drawable.feed_filter);
		if (getParent() != null && galleryProjectId != null && !galleryProjectId.isEmpty()) {
			ProjectDetailsView parentActivity = (ProjectDetailsView) getParent();
			filterIconView = parentActivity.toolbarView.getActionButton(R.drawable.feed_filter);
		}
		if (filterIconView != null)
			filterIconView.setVisibility(View.GONE);

		TextView moreActionIconView = headerBar.getActionButton(R.drawable.more_action);
		if (getParent() != null && galleryProjectId != null && !galleryProjectId.isEmpty()) {
			ProjectDetailsView parentActivity = (ProjectDetailsView) getParent();
			moreActionIconView = parentActivity.toolbarView.getActionButton(R.drawable.more_action);
		}
		if (moreActionIconView != null)
			moreActionIconView.setVisibility(View.GONE);
	}

	public void openIdeaList(){

		View composeFab = this.findViewById(R.id.compose_btn);
		openCompanyInfo();
		// Side-navigation launches always show the compose button and route its touches to
		// onTouch. Team launches show it without that listener, and all other launches hide it.
		if(getIntent().hasExtra("from_side_navigation")){
			composeFab.setVisibility(View.VISIBLE);
			composeFab.setOnTouchListener(weakActivity.get());
		}
		else if(showComposeButton)
			composeFab.setVisibility(View.VISIBLE);
		else
			composeFab.setVisibility(View.GONE);

		// Check mark glyph in the theme color at 18dp, used by the sort dialog.
		IconDrawable2.Builder builder = new IconDrawable2.Builder(weakActivity.get(), '\uf00c',  ResourcesCompat.getFont(weakActivity.get(), R.font.fa_regular_400));
		builder.color(getResources().getColor(R.color.theme_color));
		builder.sizeDp(18);
		checkIcon = builder.build();
	}

	private void openCompanyInfo(){

	}

	/**
	 * Builds and shows the filter dialog. Rows for indices 0 to 3 start checked when mediaFilters
	 * contains that digit, and the two buttons either apply the checked rows or clear the filter.
	 */
	protected void closeScreen()
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get(),R.style.CustomAlertDialogStyleCapsOff);
		builder.setTitle(R.string.str_filter);
		builder.setIcon(0);
		builder.setCancelable(true);
		// Refilled from mediaFilters so it starts equal to the saved choice; the listener below
		// adds and removes indices as rows are toggled.
		selectedFilterIndices.clear();
		boolean filterFlags[]	=	new boolean[4];
		if(mediaFilters.contains("0")){
			filterFlags[0] = true;
			selectedFilterIndices.add(0);

		}
		if(mediaFilters.contains("1")){
			filterFlags[1] = true;
			selectedFilterIndices.add(1);
		}
		if(mediaFilters.contains("2")){
			filterFlags[2] = true;
			selectedFilterIndices.add(2);
		}
		if(mediaFilters.contains("3")){
			filterFlags[3] = true;
			selectedFilterIndices.add(3);
		}

		//filter options
		DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener=new DialogInterface.OnMultiChoiceClickListener() {    			
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				if(isChecked){
					selectedFilterIndices.add(which);    				
				}
				else{
					selectedFilterIndices.remove(Integer.valueOf(which));
				}			
			}
		};

		String[] items  = getResources().getStringArray(R.array.media_filter);
		builder.setMultiChoiceItems(items, filterFlags, multiChoiceClickListener);
		builder.create();
		builder.setNegativeButton(getResources().getString(R.string.str_apply_filter),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {		        		
						// Indices join in click order. Unchecking and rechecking 0 under "0,2"
						// goes [0,2] to [2] to [2,0], giving "2,0", which differs from "0,2" and
						// so is saved and posted as a change.
						String filterString = TextUtils.join(",", selectedFilterIndices);
						if(!filterString.equals(mediaFilters)){
							mediaFilters = filterString;
							//Saving current values to preference
							if(galleryProjectId == null)
								preferences.edit().putString("media_gallery_filters", mediaFilters).commit();
							else
								EngageCache.teamMediaFilters = mediaFilters;
							// Retints the filter icon to show the new state, then posts the
							// fragment message.
							openGroupSettings();
							createProfileHeader();
						}        		
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(getResources().getString(R.string.str_reset), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				// When no filter is set, reset only dismisses the dialog.
				if(!mediaFilters.isEmpty()){
					mediaFilters = "";
					if(galleryProjectId == null)
						preferences.edit().putString("media_gallery_filters",mediaFilters).commit();
					else
						EngageCache.teamMediaFilters = mediaFilters;

					openGroupSettings();
					createProfileHeader();
				}
				dialog.dismiss();
			}
		});
		builder.show();    	
	}

	/**
	 * Tints the filter button with the unread-count color while a filter is active, and with the
	 * normal header icon color when mediaFilters is empty. It uses the parent's toolbar button
	 * when embedded with a team id.
	 */
	private void openGroupSettings(){

		TextView filterIconView = headerBar.getActionButton(R.drawable.feed_filter);
		if (getParent() != null && galleryProjectId != null && !galleryProjectId.isEmpty()) {
			ProjectDetailsView parentActivity = (ProjectDetailsView) getParent();
			filterIconView = parentActivity.toolbarView.getActionButton(R.drawable.feed_filter);
		}
		if (filterIconView != null)
			filterIconView.setTextColor(!mediaFilters.isEmpty() ? android.support.v4.content.ContextCompat.getColor(weakActivity.get(), R.color.unreadCountColor) : android.support.v4.content.ContextCompat.getColor(weakActivity.get(), R.color.header_bar_icon_txt_color));

	}

	/**
	 * Hides the header buttons, reveals R.id.container and shows the project fragment for
	 * projectData there.
	 */
	public void createJoinFooter(){
		ensureActivityRef();
		View container = findViewById(R.id.container);
		container.setVisibility(View.VISIBLE);
		showProjectFragment(R.id.container, projectData);
	}

	/**
	 * Marks this screen, and a ProjectDetailsView parent if there is one, as externally launched
	 * before leaving; isNavigatingAway also stops onPause from overwriting isExternalLaunch.
	 */
	public void openOrFetchTeamFiles(){
		isNavigatingAway = true;
		isExternalLaunch = true;
		if(getParent() != null)
		{
			ProjectDetailsView projectDetailsView=(ProjectDetailsView)getParent();
			projectDetailsView.isExternalLaunch=true;
		}
	}

	public void openProjectTasks(){
		TextView filterIconView = headerBar.getActionButton(R.drawable.feed_filter);
		if (getParent() != null && galleryProjectId != null && !galleryProjectId.isEmpty()) {
			ProjectDetailsView parentActivity = (ProjectDetailsView) getParent();
			filterIconView = parentActivity.toolbarView.getActionButton(R.drawable.feed_filter);
		}
		if (filterIconView != null)
			filterIconView.setVisibility(View.VISIBLE);

		TextView moreActionIconView = headerBar.getActionButton(R.drawable.more_action);
		if (getParent() != null && galleryProjectId != null && !galleryProjectId.isEmpty()) {
			ProjectDetailsView parentActivity = (ProjectDetailsView) getParent();
			moreActionIconView = parentActivity.toolbarView.getActionButton(R.drawable.more_action);
		}
		if (moreActionIconView != null)
			moreActionIconView.setVisibility(View.VISIBLE);
	}

	public void openMediaGallery() {

		//Assign header view
		headerBar = new HeaderBarManager(weakActivity.get(), (Toolbar) findViewById(R.id.media_headerBar));
		headerBar.clearAllActions();
		// Only the non-team gallery gets the app title and notification counts here.
		if(galleryProjectId==null)
		{
			//Set app bar title
			headerBar.setHtmlTitle(AppSettings.mediaGalleryTitle, weakActivity.get(), galleryProjectId != null || openedFromLink);
			headerBar.updateNotificationCount(weakActivity.get(), EngageCache.notificationCount,ConversationCache.counter);
		}
		// Regular launches get filter and more buttons and load filter and sort from preferences
		// (no team) or from EngageCache team fields (team). Link launches start unfiltered with
		// sort 0.
		if(!openedFromLink){
			headerBar.addActionButton(R.drawable.feed_filter,R.string.far_fa_filter, weakActivity.get());
			headerBar.addActionButton(R.drawable.more_action,R.string.far_fa_ellipsis_v, weakActivity.get());
			if(galleryProjectId==null)
			{		 
				mediaFilters = preferences.getString("media_gallery_filters", "");
				sortBy = preferences.getInt("media_gallery_sort_by", 0);
			} else {
				mediaFilters = EngageCache.teamMediaFilters;
				sortBy = EngageCache.teamMediaSortBy;
			}
			openGroupSettings();      	
		}
		else
		{	
			mediaFilters = "";
			sortBy = 0;	
		}
		// Inside a parent the action bar is hidden, and the parent's toolbar carries the buttons
		// instead.
		if(getParent() != null && getSupportActionBar() != null){
			getSupportActionBar().hide();
		}


		// A standalone team screen also gets the gallery title and a menu button that toggles the
		// options drawer in onClick.
		if(getParent() == null && galleryProjectId != null && !galleryProjectId.isEmpty()){
			headerBar.setHtmlTitle(AppSettings.mediaGalleryTitle, weakActivity.get(), true);
			headerBar.addActionButton(R.drawable.main_menu_logo,R.string.far_fa_list_ul, weakActivity.get());
		}
	}

	// Builds the gallery filter as a hash literal and returns it Base64 encoded, or "" when there is nothing to filter
	private String openConversationScreen() {
		// Starts with "{" for a filter-only hash; with a team id this start is replaced below.
		String converstaion_id = "{";
		boolean starts_with_bracket_flag =false;
		boolean encode = true;
		if (galleryProjectId != null) {
			starts_with_bracket_flag = true;
			// The team id goes in unquoted, exactly as stored in galleryProjectId.
			converstaion_id = "{\"team_id\"=>" + galleryProjectId ;
		}
		if (!mediaFilters.isEmpty()) {
			if (starts_with_bracket_flag == true) {
				converstaion_id += ",";
			}
			ArrayList<String> type = new ArrayList<String>();
			if(mediaFilters.contains("0"))
				type.add("4");
			if(mediaFilters.contains("1"))
				type.add("6");
			if(mediaFilters.contains("2"))
				type.add("5");
			if(mediaFilters.contains("3"))
				type.add("2,8");
			// Example: team id 42 and mediaFilters "0,3" give
			// {"team_id"=>42,"media_types"=>"4,2,8"}, because index 3 maps to two types.
			converstaion_id += "\"media_types\"=>"+"\"" +TextUtils.join(",", type)+"\""+"}";
		} else {
			if (starts_with_bracket_flag == true) {
				converstaion_id += "}";
			}
			// Without filters the text is encoded only when a team id was added and closed. With
			// neither, "" is returned rather than an encoded "{".
			encode = starts_with_bracket_flag;
		}
		// NO_WRAP keeps the Base64 text on one line so it can sit inside a link path.
		return encode ? Base64.encodeToString(converstaion_id.getBytes(),
				Base64.NO_WRAP) : "";
	}


	private void openProjectMembers()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get(), R.style.CustomAlertDialogStyleCapsOff);
		View view = getLayoutInflater().inflate(R.layout.media_link_generator_dialog, null);
		builder.setView(view);
		builder.setTitle(R.string.str_share);
		builder.setIcon(0);
		builder.setCancelable(true);
		builder.setNegativeButton(getResources().getString(R.string.str_get_link),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The link is the tenant's gallery link path followed by the encoded filter; an
				// empty filter leaves the path ending in a slash.
				String url = "https://" + Engage.domain + "." + Engage.host + "/mlink/mg/" + openConversationScreen();
				// Query flags come from the dialog's auto scroll and auto rotate switches and the
				// lower-cased spinner choice. The toast appears only when copying reports success.
				if(EngageUtils.copyToClipboard(url+"?auto_scroll="+((SwitchCompat)view.findViewById(R.id.auto_scroll_switch)).isChecked()+"&auto_rotate="+((SwitchCompat)view.findViewById(R.id.auto_rotate_switch)).isChecked()+"&view="+((AppCompatSpinner)view.findViewById(R.id.link_share_view_spinner)).getItemAtPosition(((AppCompatSpinner)view.findViewById(R.id.link_share_view_spinner)).getSelectedItemPosition()).toString().toLowerCase(), weakActivity.get()))
					ToastUtil.showToast(weakActivity.get(), getString(R.string.copy_to_clipboard),Toast.LENGTH_SHORT);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.cancel_txt),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Shows the more dialog, with a share row that opens the link dialog and two sort rows.
	 */
	protected void hasFeedsAction() {
		AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get());
		View view=getLayoutInflater().inflate(R.layout.media_more_action_layout, null);
		builder.setView(view);    	
		AlertDialog dialog =builder.create();
		view.findViewById(R.id.share_btn).setOnClickListener(v -> {
			openProjectMembers();
			dialog.dismiss();
		});

		CheckedTextView orderByRecent = (CheckedTextView) view.findViewById(R.id.order_by_recent_updated);
		CheckedTextView orderByPinned = (CheckedTextView) view.findViewById(R.id.order_by_pinned);
		updateSortCheckmarks(view);
		// The sort in effect when the dialog opened; tapping the row that is already chosen only
		// dismisses the dialog.
		int index = sortBy;

		// A changed sort is saved to preferences (no team) or to EngageCache (team), and then the
		// fragment message is posted.
		orderByRecent.setOnClickListener(v -> {
			sortBy = 0;
			if (index != sortBy) {
				updateSortCheckmarks(view);
				//Saving current values to preference
				if(galleryProjectId == null)
					preferences.edit().putInt("media_gallery_sort_by", sortBy).commit();
				else
					EngageCache.teamMediaSortBy = sortBy;
				createProfileHeader();
			}
			dialog.dismiss();

		});

		orderByPinned.setOnClickListener(v -> {
			sortBy = 1;
			if (index != sortBy) {
				updateSortCheckmarks(view);
				//Saving current values to preference
				if(galleryProjectId == null)
					preferences.edit().putInt("media_gallery_sort_by", sortBy).commit();
				else
					EngageCache.teamMediaSortBy = sortBy;
				createProfileHeader();
			}
			dialog.dismiss();
		});
		dialog.show();
	}

	@Override
	public void resetState() {
		super.resetState();
		isNavigatingAway = false;
	}

	@Override
	public void onClick(View v) {
		// Header buttons carry their drawable id as a tag: main_menu_logo toggles the drawer,
		// feed_filter opens the filter dialog and more_action opens the more dialog. Other views
		// go to the superclass.
		if(v.getId() == R.id.image_action_btn ){
			int tag = (int)v.getTag();
			if(tag == R.drawable.main_menu_logo)
				toggleOptionsDrawer();
			else
			{
				if(tag == R.drawable.feed_filter)
					closeScreen();
				else if(tag == R.drawable.more_action)
					hasFeedsAction();	
			}

		}
		else
			super.onClick(v);		
	}


	@Override
	protected void onResume() {
		isNavigatingAway=false;
		super.onResume();	
		// onPause clears the IM listener, so it is registered again here.
		if(PushService.running && PushService.getInstance()!=null)
			PushService.getInstance().setGotIMListener2(weakActivity.get());
		Intent intent = getIntent();
		String action = intent.getAction();
		// A VIEW intent only clears isNavigatingAway again, and a SEARCH intent hides the large
		// progress view.
		if (Intent.ACTION_VIEW.equals(action)) {
			isNavigatingAway = false;
		}    
		else if (Intent.ACTION_SEARCH.equals(action)) {
			findViewById(R.id.progress_large).setVisibility(View.GONE);

		}  	
	}

	@Override
	protected void onPause() {
		PushService lService=PushService.getInstance();
		if(lService!=null)
		{
			lService.setGotIMListener2(null);	
		}
		// Inside a parent, and unless leaving on purpose, isExternalLaunch becomes the opposite of
		// what the parent's isTeamPagePaused returns.
		if(!isNavigatingAway && getParent() != null)
		{
			boolean skipReset = ((ProjectDetailsView)getParent()).isTeamPagePaused();
			isExternalLaunch=!skipReset;
		}		
		super.onPause();		
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.compose_btn)
		{
			int action = event.getAction();
			Float fromAlpha;
			Float toAlpha;
			// Press feedback for the compose button: down fades to half alpha, up fades back and
			// opens the compose dialog with shareTargets, cancel fades back, and other moves are
			// consumed with no change. Every touch returns true.
			if(action != MotionEvent.ACTION_DOWN)
			{
				if(action == MotionEvent.ACTION_UP)
				{
					v.startAnimation(EngageUiUtils.getAlphaAnimation(0.5F, 1.0F));
					if(v.getId() == R.id.compose_btn)
						EngageUtils.showComposeDialog(weakActivity.get(), shareTargets).show();
					return true;
				}
				if(action != MotionEvent.ACTION_CANCEL)
					return true;
				fromAlpha = 0.5F;
				toAlpha = 1.0F;
			}
			else
			{
				fromAlpha = 1.0F;
				toAlpha = 0.5F;
			}
			v.startAnimation(EngageUiUtils.getAlphaAnimation(fromAlpha, toAlpha));
		}
		else
			super.onTouch(v, event);
		return true;
	}

	@Override
	protected void onNetworkRestored() {
		super.onNetworkRestored();
	}
}
