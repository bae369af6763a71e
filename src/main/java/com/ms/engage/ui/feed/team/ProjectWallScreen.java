/*
 * Hosts a team's wall as a tabbed pager of feed fragments, one page per feed type, and relays work
 * to whichever page is visible. setupTabs builds the tab list from a stored order string, filtered
 * by app settings and server version, and ensureActivityRef finds the visible page's fragment by
 * the tag FragmentPagerAdapter gives it. Network responses, handler messages, push data and long
 * clicks all go through that lookup and are dropped when no added fragment is found. onResume and
 * onStop register and remove the screen as the push listener. markExternalLaunch, onPause and the
 * parent activity share the external-launch flags, and onDestroy resets the shared team-feed load
 * flags and lists.
 */
package com.ms.engage.ui.feed.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import app.network.Request2;
import app.network.Response2;

import com.ms.engage.Engage;
import com.ms.engage.ViewIds;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.ui.FragmentUtils;
import com.ms.engage.ui.NotificationListFragment3;
import com.ms.engage.ui.ProjectBaseActivity;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.ui.feed.FeedsListFragment;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NonSwipeableViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.ms.engage.model.FeedItem;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The Class ProjectWallScreen.
 *
 * Activity that manages feed screen. Contains FeedListFragment hosted in a {@link ViewPager}
 *
 */
public class ProjectWallScreen extends ProjectBaseActivity implements MapResultCallback, DialogInterface.OnCancelListener, View.OnClickListener, ItemClickCallback, SignInStateListener{

	private static final String LOG_TAG = ProjectWallScreen.class.getSimpleName();
	/**
	 * Empty until onCreate reads the "projectId" extra, and cleared again by resetTeamFeedState.
	 */
	public String projectId = "";
	/**
	 * Looked up from TeamsCache in onCreate and may stay null; intercept, resetTeamFeedState and
	 * onClick check for null, but showProjectPage does not.
	 */
	public MediaAlbum currentProject;
	/** The wall's own feed lists, kept while the screen lives and edited by its feed fragments. */
	public final WallFeeds feedData = new WallFeeds();
	/**
	 * Weak reference to this activity, set in onCreate; it is passed wherever a Context or
	 * listener is needed, so onCreate must set it before setupTabs runs.
	 */
	private WeakReference<ProjectWallScreen> activityRef;
	private boolean showHeader = true;
	private boolean fromLink = false;
	/**
	 * Set by markExternalLaunch just before leaving the screen, read by onPause, and cleared in
	 * onResume.
	 */
	public boolean launchingExternal = false;
	/**
	 * Either the parent activity's toolbar manager, when this screen is embedded, or one built on
	 * this layout's own toolbar (see setupTabs).
	 */
	public HeaderBarManager actionBarHelper;

	/**
	 * Feed type shown by showCurrentFeed; onItemTapped changes it and uses it to skip a tap on the
	 * feed already shown.
	 */
	String currentFeedType = "PRIMARY_NEWS_FEED";
	boolean showExtendedFeeds = false;
	private NonSwipeableViewPager viewPager;
	private FeedPagerAdapter pagerAdapter;
	private TabLayout tabLayout;

	@Override
	public Response2 intercept(Request2 request) {
		FragmentUtils.logEvent(activityRef.get(), "3");
		Log.d("ProjectWallScreen","cacheModified() "+request.response.responseMap);
		Response2 response = super.intercept(request);
		int code = request.requestType;
		// a page of the team's wall, its mentions (402), pinned (498) or unread (591) tab: the list that tab shows
		ArrayList wallList = currentProject == null ? null : code == 400 ? currentProject.teamFeeds : code == 402 ? currentProject.teamFeedList
				: code == 498 ? currentProject.teamFeedSafeList : code == 591 ? currentProject.refreshedFeeds : null;
		if (wallList != null && !response.isError && response.responseMap.get("data") instanceof HashMap
				&& ((HashMap) response.responseMap.get("data")).get("FEED_LIST") instanceof ArrayList) {
			// A request whose URL has no "offset=" is a first page, so it replaces the list; a
			// later page such as "...&offset=20" is appended to what earlier pages left.
			if (!request.url.contains("offset="))
				wallList.clear();
			for (Object item : (ArrayList) ((HashMap) response.responseMap.get("data")).get("FEED_LIST"))
				wallList.add(item instanceof FeedItem ? item : new FeedItem((HashMap) item));
		}
		// Only fresh network results reach the visible page, and a wall page's answer only while its
		// tab shows (another tab's empty answer ended the list it showed); responses served from
		// cache are returned without notifying it.
		String tab = code == 400 ? "PRIMARY_NEWS_FEED" : code == 401 ? "SECONDARY_NEWS_FEED" : code == 402 ? "MENTIONS"
				: code == 498 ? "PINNED_FEEDS" : code == 590 ? "MY_FEEDS" : code == 591 ? "UNREAD" : null;
		// tab is null for request codes other than the six wall codes, so those responses pass
		// this check whatever page is current; for example, a 401 answer is forwarded only while
		// the current page is SECONDARY_NEWS_FEED.
		if (!response.fromCache && (tab == null || tab.equals(pagerAdapter.feedTypes.get(viewPager.getCurrentItem())))) {
			Fragment fragment = ensureActivityRef();
			if (fragment != null && fragment.isAdded()) {
				if(fragment instanceof FeedListFragment)
					((FeedListFragment)fragment).handleRequestResult(request);
				else if(fragment instanceof NotificationListFragment3)
					((NotificationListFragment3)fragment).handleResponse(request);
			}
		}
		return response;
	}

	@Override
	public void onMapResult(HashMap map)
	{
		// Null or empty results are ignored.
		if (map == null || map.size() <= 0)
			return;
		if (map.containsKey("code")) {
			String status = (String) map.get("code");
			// Each of these four status codes becomes message -1 carrying the "text" value;
			// handleMessage passes -1 to the base class rather than to a feed page.
			if (status.equals("MSSUB_001") || status.equals("MSSUB_002") || status.equals("ERR_001") || status.equals("ERR_002")) {
				String errorMsg = (String) map.get("text");
				Message msg = handler.obtainMessage(-1, 1, 1, errorMsg);
				handler.sendMessage(msg);
			}
		}else handlePushData(map);
	}

	private void handlePushData(HashMap map)
	{

		// pushType must be stored as an Integer, or the cast below fails.
		if(map != null && map.size() > 0 && map.containsKey("pushType"))
		{
			int type = (Integer) map.get("pushType");
			String feedId = null;
			// feedId is taken only for the feed push types handled below and stays null when the
			// map has none.
			if((type == 1 || type ==2 || type ==3 || type ==4 || type ==5|| type ==8) && map.get("feedId") != null) feedId =(map.get("feedId").toString());
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
				// Message 2 reaches the visible page through handleMessage, with -129 in arg1, the
				// push type in arg2 and the feed id, possibly null, as obj; any other push type is
				// ignored.
				Message msg = handler.obtainMessage(2, -129, type, feedId);
				handler.sendMessage(msg);
				break;

			}
		}
	}

	/**
	 * Builds a new fragment for currentFeedType and puts it in feedContainer, tagged with that
	 * type name; PINNED_FEEDS is matched only on version 1301 or later.
	 */
	private void showCurrentFeed()
	{
		Fragment fragment;
		String tag = "PRIMARY_NEWS_FEED";
		if(currentFeedType.equals("PRIMARY_NEWS_FEED")){
			fragment = new TeamFeedPageFragment();
			setupHeaderActions();
		} else if(currentFeedType.equals("SECONDARY_NEWS_FEED")){
			fragment = new TeamFeedSyncFragment();
			setupHeaderActions();
			tag = "SECONDARY_NEWS_FEED";
		}else if(currentFeedType.equals("MENTIONS")){
			fragment = new TeamFeedFragment();
			setupHeaderActions();
			tag = "MENTIONS";
		}else if(EngageUtils.isVersion1301OrLater(activityRef.get()) && currentFeedType.equals("PINNED_FEEDS")){
			fragment = new TeamFeedSafeFragment();
			setupHeaderActions();
			tag = "PINNED_FEEDS";
		}else if(currentFeedType.equals("MY_FEEDS")){
			fragment = new TeamFeedDetailFragment();
			setupHeaderActions();
			tag = "MY_FEEDS";
		} else if (currentFeedType.equals("UNREAD")) {
			fragment = new TeamFeedRefreshFragment();
			setupHeaderActions();
			tag = "UNREAD";
		} else if (currentFeedType.equals("ACTIVITIES")) {
			fragment = new NotificationListFragment3();
			setupHeaderActions();
			tag = "ACTIVITIES";
		}else{
			fragment = null;
			tag = null;
		}

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.feedContainer, fragment, tag);
		transaction.commit();
	}

	/**
	 * Called from onDestroy: clears the project id and the static EngageCache load and request
	 * flags, so the next wall opened starts its feeds from scratch.
	 */
	private void resetTeamFeedState()
	{
		projectId = "";
		EngageCache.isTeamFeedsLoaded = false;
		EngageCache.isTeamSecondaryFeedsLoaded = false;
		EngageCache.isTeamMentionsLoaded = false;
		EngageCache.isTeamPinnedFeedsLoaded = false;
		EngageCache.isTeamMyFeedsLoaded = false;
		EngageCache.teamFeedRequested = EngageCache.syncRequested = EngageCache.refreshRequested = false;
		EngageCache.teamFeedSafeRequested = EngageCache.teamFeedDetailRequested = false;
		// and the lists its answers filled, which a tab shows instead of asking its first page
		if (currentProject != null)
			for (ArrayList list : Arrays.asList(currentProject.teamFeeds, currentProject.teamFeedList, currentProject.teamFeedSafeList, currentProject.refreshedFeeds))
				list.clear();

	}

	/**
	 * Animates the app bar fully open; called on each page change and on resume.
	 */
	private void expandAppBar()
	{
		AppBarLayout barLayout=(AppBarLayout) findViewById(ViewIds.appBar);
		barLayout.setExpanded(true, true);
	}

	/**
	 * Reads the platform's status_bar_height dimension and returns its pixel size, or 0 when the
	 * resource is not found.
	 */
	private int createProfileHeader()
	{
		int yPadding = 0;
		int headerResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (headerResourceId > 0)
		{
			yPadding = getResources().getDimensionPixelSize(headerResourceId);
		}
		return yPadding;
	}

	private void setupTabs()
	{

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		// When embedded in ProjectDetailsView, the parent's toolbar is used and this layout's
		// toolbar is hidden.
		if(getParent() != null)
		{
			actionBarHelper=((ProjectDetailsView)getParent()).toolbarView;
			toolbar.setVisibility(View.GONE);
		}else{
			actionBarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		}

		SharedPreferences prefs = this.getSharedPreferences(AppConstants.pulsePrefName,  Context.MODE_PRIVATE);
		// Comma-separated tab order; the default lists four types, and a stored value can include
		// MY_FEEDS, UNREAD or ACTIVITIES.
		String feedTabOrder = prefs.getString("feed_tab_order", "PRIMARY_NEWS_FEED,MENTIONS,SECONDARY_NEWS_FEED,PINNED_FEEDS");
		boolean onePointThreeOLater = EngageUtils.isVersion1301OrLater(activityRef.get());
		ArrayList<String> feedNamesToBeShown = new ArrayList<>();
		// Keeps a type only when its setting is enabled; PINNED_FEEDS also needs version 1301 or
		// later, and the last three types need showExtendedFeeds. For example, with the default
		// order, secondary disabled and a pre-1301 server, the tabs are PRIMARY_NEWS_FEED and
		// MENTIONS.
		for(String feedName : Arrays.asList(feedTabOrder.split(","))) {
			if (feedName.equalsIgnoreCase("PRIMARY_NEWS_FEED")&&  AppSettings.isPrimaryFeedEnabled ||
					feedName.equalsIgnoreCase("SECONDARY_NEWS_FEED")&&  AppSettings.isSecondaryFeedEnabled ||
					feedName.equalsIgnoreCase("MENTIONS")&&  AppSettings.isMentionsFeedEnabled ||
					(onePointThreeOLater && feedName.equalsIgnoreCase("PINNED_FEEDS")&& AppSettings.isPinnedFeedEnabled) ||
					( showExtendedFeeds&& feedName.equalsIgnoreCase("MY_FEEDS")&&  AppSettings.isMyFeedsEnabled) ||
					(showExtendedFeeds && feedName.equalsIgnoreCase("ACTIVITIES")&&  AppSettings.isActivitiesFeedEnabled) ||
					(showExtendedFeeds && feedName.equalsIgnoreCase("UNREAD")&&  AppSettings.isUnreadFeedEnabled)
					) {
				feedNamesToBeShown.add(feedName);
			}
		}

		tabLayout=(TabLayout)findViewById(ViewIds.tabs);
        viewPager = (NonSwipeableViewPager) findViewById(ViewIds.view_pager);
        pagerAdapter=new FeedPagerAdapter(getSupportFragmentManager(), feedNamesToBeShown);
		viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

		int feedCount = feedNamesToBeShown.size();
        // The limit equals the page count, so every page is created and kept, and each fragment
        // stays findable by ensureActivityRef after it is first built.
        viewPager.setOffscreenPageLimit(feedCount);
		// Two tabs are laid out fixed, a single tab hides the bar, and any other count, including
		// zero, scrolls.
		if (feedCount == 2) {
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
		} else if(feedCount == 1){
			tabLayout.setVisibility(View.GONE);
		} else {
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

			@Override
			public void onPageScrollStateChanged(int state) {

			}

            @Override
            public void onPageSelected(int position) {
				expandAppBar();
				// An activities page is resumed by hand when it becomes visible, since paging does
				// not call its onResume.
				if(ensureActivityRef() != null && ensureActivityRef() instanceof NotificationListFragment3 ){
					((NotificationListFragment3)ensureActivityRef()).onResume();
				}
            }
        });
        setupHeaderActions();

	}

	/**
	 * Only a standalone screen resets its actions and adds the list icon; the title is set in both
	 * cases, and an embedded screen hides its support action bar.
	 */
	private void setupHeaderActions()
	{
        if(getParent() == null)
		    actionBarHelper.clearAllActions();

		actionBarHelper.setHtmlTitle(getString(StringResourceIds.str_feeds_module_title),activityRef.get(), true);

        if(getParent() == null) {
            actionBarHelper.addIconAction(R.drawable.main_menu_logo, StringResourceIds.far_fa_list_ul, activityRef.get());
        }

		if((getParent() != null) && (getSupportActionBar() != null))
			getSupportActionBar().hide();
	}


	@Override
	public void onSignInStarted() {
		// Passes true to getCreateOptionLabels, where loadComposeItems and onTouch pass false.
		String[] menuLables=EngageUtils.getCreateOptionLabels(activityRef.get(), "Messages",true);
		EngageUtils.showComposeDialog(activityRef.get(), new ArrayList<String>(Arrays.asList(menuLables))).show();
	}

	@Override
	public void onSignInCompleted() {
		// The compose button is hidden by alpha alone, so it keeps its layout space and touch
		// listener.
		findViewById(ViewIds.compose_btn).setAlpha(0.0f);
	}

	@Override
	public void onSignInFailed() {
		findViewById(ViewIds.compose_btn).setAlpha(1.0f);
	}

	public void onLongRecyclerItem(View view, int pos) {
		Log.d(LOG_TAG, "onLongRecyclerItem :: "+view.getId());
		Fragment fragment = ensureActivityRef();
		if (fragment == null)
			return;
		// Only a FeedsListFragment takes long clicks; any other page type ignores them.
		if(fragment != null && fragment.isAdded()){
			if(fragment instanceof FeedsListFragment)
				((FeedsListFragment)fragment).onItemLongClicked(view, pos);
		}
	}

	@Override
	public void handleMessage(Message message) {
		// Messages 1 and 2 go to the visible page, either a FeedListFragment or a
		// NotificationListFragment3, and are dropped when that page is missing or not added; every
		// other message goes to the base class.
		switch (message.what) {
		case 1:
		case 2:
			Fragment fragment = ensureActivityRef();
			if (fragment == null)
				return;
			if(fragment != null && fragment.isAdded()){
				if(fragment instanceof FeedListFragment)
					((FeedListFragment)fragment).handleMessage(message);
				else if(fragment instanceof NotificationListFragment3)
					((NotificationListFragment3)fragment).handleMessage(message);
			}
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}

	/*
	 * Switches to the feed type matching the given title, unless it is already shown
	 */
	@Override
	public void onItemTapped(String feedString)
	{
		String feedTag;

		// A title that matches none of the first three labels is treated as the pinned feed.
		if(feedString.equals(getString(StringResourceIds.str_primary))){
			if(currentFeedType.equals("PRIMARY_NEWS_FEED")) return;
			feedTag = "PRIMARY_NEWS_FEED";
		} else if(feedString.equals(getString(StringResourceIds.str_secondary))){
			if(currentFeedType.equals("SECONDARY_NEWS_FEED")) return;
			feedTag = "SECONDARY_NEWS_FEED";
		}
		else if(feedString.equals(getString(StringResourceIds.str_my_mentioned))){
			if(currentFeedType.equals("MENTIONS")) return;
			feedTag = "MENTIONS";
		}
		else{
			if(currentFeedType.equals("PINNED_FEEDS")) return;
			feedTag = "PINNED_FEEDS";
		}

		// Must be stored before showCurrentFeed, which builds the fragment from currentFeedType.
		currentFeedType = feedTag;
		setupHeaderActions();
		showCurrentFeed();
	}

	/**
	 * Sends a message straight to the base class handler, skipping the page forwarding in
	 * handleMessage.
	 */
	public void dispatchBaseMessage(Message message){
		super.handleMessage(message);
	}

	@Override
	public void onPositionTapped(int index) {
	}

	@Override
	public void onAction(int requestType)
	{
		Message msg;
		// These request types become message 1, with the type in arg1 and 3 in arg2; 403 becomes
		// message 2 with 403 in both args, and every other type is ignored. Both messages reach
		// the visible page through handleMessage.
		if (requestType == 202 || requestType == 201 || requestType == 209 || requestType == 221 || requestType == 216
				|| requestType == 473 || requestType == 514 || requestType == 44 || requestType == 8 || requestType == 68
				|| requestType == 331 || requestType == 56 || requestType == 400 || requestType == 343) {
			msg = handler.obtainMessage(1, requestType, 3);
		} else if (requestType == 403) {
			msg = handler.obtainMessage(2, 403, 403);
		} else {
			return;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void loadComposeItems()
	{
		String[] menuLabels = EngageUtils.getCreateOptionLabels(this, "Messages", false);
		// The compose button is shown only when at least one create option exists, and touches on
		// it are handled by onTouch.
		if (new ArrayList<>(Arrays.asList(menuLabels)).isEmpty()) {
			findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
		} else {
			findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
			findViewById(ViewIds.compose_btn).setOnTouchListener(this);
		}
	}

	public void onCancel(DialogInterface dialogintrface) {
	}

	public void onClick(View v) {
		if (v.getId() == ViewIds.action_btn) {

			// The tag must be an Integer; only the share-an-update action is handled here.
			if ((Integer) (v.getTag())  == StringResourceIds.share_an_update) {
				Intent intent = new Intent(activityRef.get(), ShareScreen.class);
				intent.putExtra("FILTER_STRING", getString(StringResourceIds.share_an_update));
				// The project id goes to ShareScreen only when isVisibleForFilter returns false
				// and the project is not restricted, and the user is a member, the project is in
				// TeamsCache.projectList, or it is not locked; otherwise the share screen opens
				// without a project.
				if(currentProject != null && !(EngageUtils.isVisibleForFilter(currentProject))){
					if(!currentProject.isRestricted && (currentProject.isMember || TeamsCache.projectList.contains(currentProject) || !currentProject.isLocked)){
						intent.putExtra("projectId",currentProject.projectId);
					}
				}
				// Marked before leaving, so onPause leaves the external-launch flag as set.
				markExternalLaunch();
				startActivity(intent);
			}
		} else if (v.getId() == ViewIds.image_action_btn) {
			toggleOptionsDrawer();
		} else {
			super.onClick(v);
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A standalone screen gets the navigation layout, while one embedded in a parent activity
		// gets the plain layout.
		if (this.getParent() == null)
			setupContentView(R.layout.project_wall_layout_navigation, true);
		else
			setContentView(R.layout.project_wall_layout);
		activityRef = new WeakReference<>(this);
		Bundle extras=getIntent().getExtras();
		if(extras != null)
		{
			this.projectId = extras.getString("projectId");
			if(extras.containsKey("FROM_LINK"))
				this.fromLink = extras.getBoolean("FROM_LINK");
			this.currentProject = TeamsCache.getProjectById(this.projectId);
			// When opened from a link and the id is not in TeamsCache, the cached selected project
			// is used.
			if (this.currentProject == null && fromLink)
				this.currentProject = TeamsCache.selectedProject;

			if(extras.containsKey("showHeader"))
				this.showHeader =  extras.getBoolean("showHeader");
		}else {
			// Without extras there is no project to show, so the screen closes as an external
			// launch.
			isExternalLaunch=true;
			finish();
		}

        createProfileHeader();
		// Must be set before setupTabs, whose tab filter and page titles read it.
		showExtendedFeeds = EngageUtils.isVersion1302OrLater(activityRef.get());

		showComposeButton();
		setupTabs();
	}

	protected void onDestroy() {
		super.onDestroy();
        resetTeamFeedState();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent, view, position, id);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen and consumes the key; when embedded, the project's feed state is
		// cleared first.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			markExternalLaunch();
			if (getParent() != null)
				EngageUtils.clearFeedState(currentProject);

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		 // Home closes the screen only when the header is shown; otherwise the base class handles
		 // it.
		 if ((item.getItemId() == android.R.id.home) && this.showHeader)
		 {
			 markExternalLaunch();
			 finish();
			 return true;
		 }
		return super.onOptionsItemSelected(item);
	}

	protected void onPause() {
		// When embedded and not leaving through markExternalLaunch, the flag follows the parent:
		// it is set false when the parent's team page is paused and true otherwise.
		if(!launchingExternal && (getParent() != null)){
			isExternalLaunch = !((ProjectDetailsView)getParent()).isTeamPagePaused();
		}
		super.onPause();
	}

	public void onResume()
	{
		// Cleared here because markExternalLaunch sets it just before leaving the screen.
		launchingExternal = false;
		super.onResume();
		// Registers for pushes while visible; onStop removes the same listener.
		PushService service = PushService.getInstance();
		if (service != null)
			if ((activityRef != null) && (activityRef.get() != null))
				service.setMessageListener(activityRef.get());

		expandAppBar();
	}

	protected void onStop() {
		super.onStop();
		PushService service = PushService.getInstance();
		if ((service != null) && (activityRef != null))
			service.removeMessageListener(activityRef.get());
	}


	public boolean onTouch(View view, MotionEvent event)
	{
		// The compose button fades to half opacity on press and back on release or cancel, and the
		// compose dialog opens only on release.
		if(view.getId() == ViewIds.compose_btn){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.startAnimation(EngageUiUtils.createFadeAnimation(1.0f, 0.5f));
				break;

			case MotionEvent.ACTION_UP:
				view.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f));
				if (view.getId() == ViewIds.compose_btn) {
					String[] menu=EngageUtils.getCreateOptionLabels(activityRef.get(), "Messages",false);
					EngageUtils.showComposeDialog(activityRef.get(), new ArrayList<String>(Arrays.asList(menu))).show();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				view.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f));
				break;
			}
		}
		else
			super.onTouch(view, event);
		// Returns true for every view, including those passed to the base class.
		return true;
	}

	@Override
	public void startActivity(Intent intent){
		boolean handled=false;
		// A VIEW intent whose browser application id is this app's own package is first offered to
		// DeepLinkHandler; if the link is handled in the app, no activity is started.
		if(TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW))
		{
			String extra= intent.getStringExtra("com.android.browser.application_id");
			if(TextUtils.equals(getApplicationContext().getPackageName(), extra))
			{
				DeepLinkHandler handler=new DeepLinkHandler(activityRef.get(), intent);
				if((handled= handler.handleLink()))
					markExternalLaunch();
			}
		}

		if(!handled)
			super.startActivity(intent);
	}

	/**
	 * Looks up the fragment FragmentPagerAdapter attached for the visible page, using the tag it
	 * assigns, "android:switcher:<pager view id>:<position>". Returns null before
	 * setupTabs has created the pager, or when that page has not been instantiated
	 * yet.
	 */
	public Fragment ensureActivityRef() {
		if(viewPager != null)
			return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
		return null;

	}

	/**
	 * Sets this screen's flags and, when embedded, the parent's flag, so pauses caused by this
	 * launch are seen as external.
	 */
	public void markExternalLaunch()
	{
		launchingExternal = true;
		isExternalLaunch = true;
		if (getParent() != null)
			((ProjectDetailsView) getParent()).isExternalLaunch = true;
	}

	/**
	 * A feed page has taken in a feed push (types 1-5, 13, 14): Engage keeps the count of such
	 * pushes and the last type.
	 */
	public void updatePushCount(int pushType)
	{
		Engage.pushCount++;
		Engage.lastPushType = pushType;
	}

	/**
	 * A feed page paused and gave up the push listener: while this screen is still shown, pushes
	 * come back to it and reach the visible page through handlePushData.
	 */
	public void onFragmentPaused()
	{
		if (!isFinishing() && activityRef != null && activityRef.get() != null)
			setMessageListener(activityRef.get());
	}

	public void selectSecondTab()
	{
		// Moves to the second page only when there is more than one page.
		Fragment fragment=pagerAdapter.getItem(0);
		if(fragment != null && pagerAdapter.getCount()>1){
			viewPager.setCurrentItem(1);
		}
	}



	public void showProjectPage(){
		findViewById(ViewIds.feedContainer).setVisibility(View.VISIBLE);
		// Requires currentProject; a locked project hides the tabs, and any exception from showing
		// the project fragment is printed, not rethrown.
		if (currentProject.isLocked) {
			findViewById(ViewIds.tabs).setVisibility(View.GONE);
		}
		try {
			showProjectFragment(ViewIds.feedContainer, currentProject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps each position to a feed type in the order setupTabs chose; FragmentPagerAdapter calls
	 * getItem once per position and then finds the fragment again by its switcher tag.
	 */
	class FeedPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<String> feedTypes;

		public FeedPagerAdapter(FragmentManager fm, ArrayList<String> feedTypes) {
			super(fm);
			this.feedTypes = feedTypes;
		}

		@Override
		public int getCount() {
			return feedTypes.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String feedType = feedTypes.get(position);
			switch (feedType) {
				case "PRIMARY_NEWS_FEED":
					// When showExtendedFeeds is set, the primary, secondary and my-feeds titles
					// come from AppSettings labels; otherwise they come from string resources. An
					// unknown type gets an empty title.
					return showExtendedFeeds ? AppSettings.primaryFeedLabel: getString(StringResourceIds.str_primary);
				case "SECONDARY_NEWS_FEED":
					return showExtendedFeeds ? AppSettings.secondaryFeedLabel: getString(StringResourceIds.str_secondary);
				case "MENTIONS":
					return getString(StringResourceIds.str_my_mentioned);
				case "PINNED_FEEDS":
					return getString(StringResourceIds.unwatch);
				case "MY_FEEDS":
					return showExtendedFeeds ? AppSettings.myFeedsLabel: getString(StringResourceIds.i_am_following_str);
				case "UNREAD":
					return getString(StringResourceIds.str_unread);
				case "ACTIVITIES":
					return getString(StringResourceIds.str_activities);
			}
			return "";
		}

		@Override
		public Fragment getItem(int position) {
			String feedType = feedTypes.get(position);
			Fragment fragment = null;
			// An unknown feed type leaves the fragment null.
			switch (feedType) {
				case "PRIMARY_NEWS_FEED":
					fragment = new TeamFeedPageFragment();
					break;
				case "SECONDARY_NEWS_FEED":
					fragment = new TeamFeedSyncFragment();
					break;
				case "MENTIONS":
					fragment = new TeamFeedFragment();
					break;
				case "PINNED_FEEDS":
					fragment = new TeamFeedSafeFragment();
					break;
				case "MY_FEEDS":
					fragment = new TeamFeedDetailFragment();
					break;
				case "UNREAD":
					fragment = new TeamFeedRefreshFragment();
					break;
				case "ACTIVITIES":
					fragment = new NotificationListFragment3();
					break;
			}

			return fragment;
		}
	}

	/**
	 * Feeds of the wall that the server lists apart from the wall pages: the ones the user saved
	 * (newest first), the ones the user watches, and the user's own posts on this team.
	 */
	public static class WallFeeds {
		public final ArrayList<FeedItem> savedFeeds = new ArrayList<>();
		public final ArrayList<FeedItem> watchedFeeds = new ArrayList<>();
		public final ArrayList<FeedItem> myFeeds = new ArrayList<>();
		public final ArrayList<FeedItem> failedFeeds = new ArrayList<>();
	}
}
