/*
 * Shows the Ideas screen as a two-tab pager: an idea list and a campaign list. It runs on its own,
 * inside a project when a non-empty projectId extra is given, or under a parent
 * ProjectDetailsView. Network replies pass through intercept, which parses idea and campaign maps
 * into EngageCache and posts handler messages. handleMessage then routes each message to the
 * fragment on the visible tab, except the refresh message, which only updates the toolbar counter.
 * The leavingScreen flag is set by ensureActivityRef before the screen navigates away and cleared
 * on resume, and it decides in onPause whether isExternalLaunch is taken from the parent. The
 * selected tab is saved under idea_filter on back and restored on create outside projects.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import app.network.Request2;
import app.network.Response2;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.model2.ConversationItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;

import app.collect.ItemList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class IdeaListView extends ProjectBaseActivity implements View.OnClickListener, ViewCallback, MapResultCallback, SignInStateListener {
	
	private static final String logTag = IdeaListView.class.getSimpleName();
	
	/**
	 * Set by ensureActivityRef when this screen starts its own navigation, so that onPause leaves
	 * isExternalLaunch alone. It is cleared again in onResume and onServiceStartCompleted.
	 */
	public boolean leavingScreen = false;
	
	/**
	 * True only when created with a non-empty projectId extra; it picks the navigation layout and
	 * keeps the compose button visible in closeScreen.
	 */
	private boolean	projectNavigation;
	
	/**
	 * Null means the global ideas screen; when set, the toolbar skips the what's-new action, the
	 * saved tab is ignored and Up finishes the screen.
	 */
	public String projectId;
	
	/**
	 * Looked up from TeamsCache by projectId; TeamsCache.fallbackProject is used only for link
	 * launches whose lookup found nothing.
	 */
	public MediaAlbum project;
	
	/**
	 * Labels filled by loadComposeItems and shown by onTouch when the compose button is released.
	 */
	private ArrayList<String> composeOptions;
	
	/**
	 * Starts from the saved idea_filter tab and then follows the leftmost page reported while
	 * scrolling.
	 */
	protected int currentPage = 0;
	
	private boolean fromLink = false;
	
	/**
	 * Weak self reference, passed out wherever a Context or listener is needed.
	 */
	private WeakReference<IdeaListView> activityRef;
	
	IdeaPagerAdapter pagerAdapter;
	
	private ViewPager viewPager;
	
	public HeaderBarManager toolbarHelper;
	
	
	/**
	 * Pages are added once in createProfileHeader and getItem hands back those same instances,
	 * which is how handleMessage and onNetworkRestored look up the fragment for a tab position.
	 */
	private class IdeaPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();
		
		IdeaPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		/**
		 * Fragments and titles live in two parallel lists, so each page must be added together
		 * with its title in one call to keep positions aligned.
		 */
		void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
	
	@Override
	public void onSignInStarted() {
		// Unlike loadComposeItems, which passes false, this passes true to getCreateOptionLabels
		// and shows the labels at once without storing them in composeOptions.
		String[] composeOptions1 = EngageUtils.getCreateOptionLabels(activityRef.get(), "Ideas", true);
		EngageUtils.showComposeDialog(activityRef.get(), new ArrayList<>(Arrays.asList(composeOptions1) )).show();
	}

	@Override
	public void onSignInCompleted() {
		// The button is hidden by alpha rather than visibility, so it keeps its layout slot and
		// still receives touches; onSignInFailed sets alpha back to 1.
		View composeBtn_ = findViewById(ViewIds.compose_btn);
		composeBtn_.setAlpha(0.0f);

	}

	@Override
	public void onNoOp() {

	}

	@Override
	public void requestRefresh() {
		
		// Sends what=2 with arg1 and arg2 both -133. handleMessage treats arg1 -133 as a toolbar
		// counter refresh when projectId is null; otherwise it hands the message to the visible
		// fragment.
		Message msg1 = handler.obtainMessage(2, -133, -133);
		handler.sendMessage(msg1);
	}
	
	/**
	 * This is a plumbing hook to get specific errors,
	 * will also return the data in case the view is interested in showing,
	 * in some way.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		// responseMap is read before super.intercept runs. It becomes the message payload on
		// failure, and the body is used on success.
		Object result = request.response.responseMap;
		Response2 response = super.intercept(request);
		// request.requestType is used as the request token that fragments match on.
		int requestToken = request.requestType;

		// Cached replies post nothing; only fresh network results reach the fragments.
		if(!response.fromCache){
			Message msg;
			if(response.isError){
				// Failures of any request type post arg1 4, arg2 the request token and obj the
				// response body.
				msg = handler.obtainMessage(1, 4, requestToken, response.body);
				handler.sendMessage(msg);
			} else if(requestToken == 357  ||
					  requestToken == 363 ||
					  requestToken == 404  ||
					  requestToken == 405){
				// Only token 357 (read as ideas) and token 363 (read as campaigns) are parsed into
				// shared caches here. Tokens 404 and 405 are only forwarded, and any other
				// successful token posts no message.
				if (requestToken == 357)
					EngageCache.ideasCache = readIdeas(request.response.responseMap.get("data"));
				else if (requestToken == 363)
					EngageCache.ideaCampaigns = readCampaigns(request.response.responseMap.get("data"));
				// On success the message carries arg1 3, arg2 the token and obj the whole
				// responseMap, while the caches above hold only its parsed data entry.
				msg = handler.obtainMessage(1, 3, requestToken, result);
				handler.sendMessage(msg);
			}
		}
		return response;
	}
	
	/**
	 * The ideas answer ({"ideas": [{id, title, description, status, created_at, creator_id, creator_name,
	 * campaign_id, campaign_name, upvote_count, downvote_count, has_upvoted, has_downvoted, voting_closed, url}]}).
	 */
	static ItemList<ConversationItem> readIdeas(Object data) {
		// Each map becomes a ConversationItem whose id, ideaId and feedId share one value. Values
		// built with "" + value turn a missing key into the text "null"; description and the
		// campaign fields fall back to "", and status and url to null. Counts need a Number, so
		// 4.0 gives 4 but "4" gives 0. Vote flags are true only for a Boolean true.
		ItemList<ConversationItem> ideas = new ItemList<>();
		for (HashMap<?, ?> m : listOf(data, "ideas")) {
			ConversationItem idea = new ConversationItem("" + m.get("id"), "" + m.get("title"));
			idea.id = idea.ideaId = idea.feedId = "" + m.get("id");
			idea.title = "" + m.get("title");
			idea.shortDescription = m.get("description") == null ? "" : "" + m.get("description");
			idea.status = m.get("status") == null ? null : "" + m.get("status");
			idea.createdAt = "" + m.get("created_at");
			idea.creatorId = "" + m.get("creator_id");
			idea.creatorName = "" + m.get("creator_name");
			idea.campaignId = m.get("campaign_id") == null ? "" : "" + m.get("campaign_id");
			idea.campaignName = m.get("campaign_name") == null ? "" : "" + m.get("campaign_name");
			idea.upvoteCount = m.get("upvote_count") instanceof Number ? ((Number) m.get("upvote_count")).intValue() : 0;
			idea.downvoteCount = m.get("downvote_count") instanceof Number ? ((Number) m.get("downvote_count")).intValue() : 0;
			idea.hasUpvoted = Boolean.TRUE.equals(m.get("has_upvoted"));
			idea.hasDownvoted = Boolean.TRUE.equals(m.get("has_downvoted"));
			idea.votingClosed = Boolean.TRUE.equals(m.get("voting_closed"));
			// the idea's page address, and the idea as its details screen finds it
			idea.category = m.get("url") == null ? null : "" + m.get("url");
			// Each idea is also registered by id in EngageCache.ideas, apart from the list that is
			// returned.
			EngageCache.ideas.put(idea.id, idea);
			ideas.add(idea);
		}
		return ideas;
	}

	/** The campaigns answer ({"campaigns": [{id, title, description, status, created_at, creator_name, ideas_count}]}). */
	private static ItemList<ConversationGroup> readCampaigns(Object data) {
		// Fields go into ConversationGroup slots as they stand: description into color, created_at
		// into name, creator_name into code and ideas_count into priority, where a non-Number
		// count gives 0.
		ItemList<ConversationGroup> campaigns = new ItemList<>();
		for (HashMap<?, ?> m : listOf(data, "campaigns")) {
			ConversationGroup campaign = new ConversationGroup("" + m.get("id"), "" + m.get("title"));
			campaign.id = "" + m.get("id");
			campaign.title = "" + m.get("title");
			campaign.color = m.get("description") == null ? "" : "" + m.get("description");
			campaign.status = m.get("status") == null ? "" : "" + m.get("status");
			campaign.name = "" + m.get("created_at");
			campaign.code = "" + m.get("creator_name");
			campaign.priority = m.get("ideas_count") instanceof Number ? ((Number) m.get("ideas_count")).intValue() : 0;
			campaigns.add(campaign);
		}
		return campaigns;
	}

	/**
	 * Returns the HashMap elements of data[key]. A non-map data, a missing key or a non-list value
	 * gives an empty list, and non-map elements are dropped. For example, {"ideas":[{...}, 5]}
	 * with key "ideas" yields one map.
	 */
	private static List<HashMap<?, ?>> listOf(Object data, String key) {
		List<HashMap<?, ?>> out = new ArrayList<>();
		Object list = data instanceof HashMap ? ((HashMap<?, ?>) data).get(key) : null;
		if (list instanceof List)
			for (Object o : (List<?>) list)
				if (o instanceof HashMap)
					out.add((HashMap<?, ?>) o);
		return out;
	}

	@Override
	public void handleMessage(Message msg) {
		// arg1 -133 comes only from requestRefresh; inside a project it falls through to the
		// fragment branch like any other message.
		if ( msg.arg1 == -133 && projectId==null){
			if(toolbarHelper != null)
				toolbarHelper.updateWhatsNewAction(activityRef.get(), EngageCache.ideaMenuCodeRefresh,ConversationCache.getInstance().counter);
		} else {
			Fragment explore_currentFragment;
			if (getSupportFragmentManager() != null && pagerAdapter!= null){
				// Only the fragment on the current tab receives the message, and only while it is
				// visible; otherwise the message is dropped. Position 0 holds an IdeaFragment, and
				// any other page is cast to IdeaListFragment.
				explore_currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
				if (explore_currentFragment != null && explore_currentFragment.isVisible()){
					if(explore_currentFragment instanceof IdeaFragment){
						((IdeaFragment)explore_currentFragment).handleMessage(msg);
					} else {
						((IdeaListFragment)explore_currentFragment).handleMessage(msg);
					}
				}
			}
		}
	}
	
	/**
	 * Passes msg to the inherited handler, skipping the fragment routing done by handleMessage
	 * above.
	 */
	public void forwardMessage(Message msg) {
		super.handleMessage(msg);
	}
	
	@Override
	public void onPushReceived(HashMap messageObj) {
		Log.d(logTag, "gotPush - begin -" + messageObj);
		if (messageObj != null && messageObj.size() > 0 && messageObj.containsKey("pushType")) {
			// pushType must be stored as an Integer; types 1, 3 and 5 trigger the same counter
			// refresh as requestRefresh, and others are ignored.
			final int pushType = (Integer) messageObj.get("pushType");
			if (pushType == 1 || pushType == 3 || pushType == 5) {
				requestRefresh();
			}
		}
	}
	
	/**
	 * Handle special status codes.
	 */
	@Override
	public void onSpecialCode(int code) {
		if(code == 60){
			// Code 60 becomes what=2, arg1 -130, arg2 3, which handleMessage routes to the visible
			// fragment.
			Message msg0 = handler.obtainMessage(2, -130, 3);
			handler.sendMessage(msg0);
		}
	}

	@Override
	public void onSignInFailed() {
		View composeBtn_ = findViewById(ViewIds.compose_btn);
		composeBtn_.setAlpha(1f);
	}
	
	private void createJoinFooter() {
		// Expands the app bar with animation, so the header reappears on each tab change and on
		// resume.
		AppBarLayout appBarLayout = findViewById(ViewIds.appBar);
		appBarLayout.setExpanded(true,true);
	}
	
	@Override
	public void loadComposeItems() {
		String[] composeOptions1 = EngageUtils.getCreateOptionLabels(activityRef.get(), "Ideas", false);
		// An empty label list hides the compose button, but closeScreen runs after this in
		// onCreate and sets the button's visibility again.
		composeOptions = new ArrayList<>(Arrays.asList(composeOptions1));
		if(composeOptions.isEmpty())
			findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
		
	}
	
	/**
	 * Setting leavingScreen makes onPause skip asking the parent isTeamPagePaused. The external-launch flag
	 * is set here and on the parent, which must be a ProjectDetailsView.
	 */
	public void ensureActivityRef() {
		leavingScreen = true;
		isExternalLaunch = true;
		if(getParent() != null){
			((ProjectDetailsView)getParent()).isExternalLaunch = true;
		}
	}
	
	public void openOrFetchTeamFiles() {
		// The container is made visible before the fragment for project is placed into it.
		findViewById(ViewIds.container).setVisibility(View.VISIBLE);
		showProjectFragment(ViewIds.container, project);
	}
	
	@Override
	public void onServiceStartCompleted() {
		super.onServiceStartCompleted();
		// Clears the flag so the next onPause consults the parent again.
		leavingScreen = false;
	}
	
	@Override
	public void onClick(View v) {
		int id_ = v.getId();
		
		if (id_== ViewIds.image_action_btn){
			// The button's tag holds a drawable id, and that id decides the action.
			int imageId = (Integer) v.getTag();
			if(imageId == R.drawable.action_add) {
				Intent shareText = new Intent(activityRef.get(), ShareScreen.class);
				shareText.putExtra("FILTER_STRING", getString(StringResourceIds.post_an_idea));
				if(projectId!= null && !projectId.isEmpty()) {
					shareText.putExtra("projectId", projectId);
				}
				// The screen is marked as leaving before startActivity, so the onPause that
				// follows does not recompute isExternalLaunch from the parent.
				ensureActivityRef();
				startActivity(shareText);
			}
			else if(imageId == R.drawable.main_menu_logo)
				toggleOptionsDrawer();
		} else if(id_ == ViewIds.sort_action) {
			// Sorting only logs.
			Log.e(logTag, "sort ideas");
		} else
			super.onClick(v);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<>(this);
		Bundle extras;
		Intent intent = getIntent();
		Log.d(logTag, "onCreate:");
		// Without a PushService instance no views are built; only the notification intent is
		// handled.
		if (PushService.getInstance() != null){
			// A non-empty projectId gives the project navigation layout; bottom navigation or a
			// side-menu launch gives the drawer layout; anything else gives the plain idea_view
			// layout.
			if (intent != null && intent.getExtras() != null && intent.getExtras().getString("projectId") != null 
					&& !intent.getExtras().getString("projectId").isEmpty()) {					
				super.setupContentView(R.layout.idea_view_navigation, true);
				projectNavigation = true;
			} else if (BaseActivity.isBottomNavigation || getIntent().hasExtra("from_side_navigation")) {
				super.setupMenuDrawer(R.layout.idea_view);
			} else {
				setContentView(R.layout.idea_view);
			}
			
			extras = intent.getExtras();
			if (extras != null) {
				handleNotificationIntent(intent);
				projectId = extras.getString("projectId");
				if (extras.containsKey("FROM_LINK")) {
					fromLink = extras.getBoolean("FROM_LINK");
				}
				
				// projectId may be null here; the fallback project applies only to link launches
				// whose lookup found nothing.
				project = TeamsCache.getProject(projectId);
				if (project == null && fromLink ) {
					project = TeamsCache.fallbackProject;
				}
			} else {
				// Without extras the screen marks itself as leaving and finishes.
				ensureActivityRef();
				finish();
			}
		
			readLaunchExtras();
			loadComposeItems();
			viewPager = findViewById(ViewIds.viewpager);
			// With only two tabs, a limit of 2 keeps both fragments alive while switching.
			viewPager.setOffscreenPageLimit(2);

			TabLayout tabLayout = findViewById(ViewIds.tabs);
			tabLayout.setupWithViewPager(viewPager);
			createProfileHeader();
			// Runs after loadComposeItems and settles the compose button's final visibility.
			closeScreen();
		}else {
			handleNotificationIntent(intent);
		}
	}
	
	private void closeScreen(){
		View composeBtn = findViewById(ViewIds.compose_btn);
		openProjectTasks();
		
		// Only a side-menu launch attaches onTouch to the button, which gives the fade and the
		// compose dialog. The project layout shows the button without that listener, and other
		// launches hide it.
		if (getIntent().hasExtra("from_side_navigation")) {
			composeBtn.setVisibility(View.VISIBLE);
			composeBtn.setOnTouchListener(activityRef.get());
		} else if(projectNavigation){
			composeBtn.setVisibility(View.VISIBLE);
		}else { 
			composeBtn.setVisibility(View.GONE);
		}
	}
	
	private void openProjectTasks(){
	}
	
	private void createProfileHeader() {
		pagerAdapter = new IdeaPagerAdapter(getSupportFragmentManager());

		// Both fragments get the same empty Bundle.
		Bundle bundle =  new Bundle();
		Fragment catchup = new IdeaFragment();
		catchup.setArguments(bundle);
		pagerAdapter.addFragment(catchup,getString(StringResourceIds.str_idea_box));

		Fragment home = new IdeaListFragment();
		home.setArguments(bundle);
		pagerAdapter.addFragment(home,getString(StringResourceIds.str_campaigns));
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each tab selection re-expands the app bar.
				createJoinFooter();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				currentPage = arg0;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Restores the tab saved by hasFeedsAction, defaulting to 0. Project screens always open
		// on tab 0, which matches hasFeedsAction not saving for them.
		currentPage = getSharedPreferences(AppConstants.pulsePrefName, 0).getInt("idea_filter", 0);
		if ( projectId != null && !projectId.isEmpty())
			currentPage = 0;
		viewPager.setCurrentItem(currentPage);
	}
	
	private void openCalendar() {
		Toolbar toolbar = findViewById(ViewIds.headerBar);
		// A new HeaderBarManager is built on every resume, and its actions are cleared before
		// being added again.
		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		toolbarHelper.clearAllActions();

		if (projectId == null) {
			toolbarHelper.setHtmlTitle(AppSettings.ideasPluralLabel, activityRef.get(), projectId!=null);
			// Only the global screen gets the what's-new action with ideaMenuCode; requestRefresh
			// later updates it with ideaMenuCodeRefresh.
			toolbarHelper.updateWhatsNewAction(activityRef.get(), EngageCache.ideaMenuCode ,ConversationCache.getInstance().counter);
		}else 
			toolbarHelper.setHtmlTitle(AppSettings.ideasPluralLabel, activityRef.get(), projectId!=null);

		if(getParent() != null){
			// When embedded under a parent activity, this screen hides its own action bar.
			getSupportActionBar().hide();
		}
		// A standalone project screen gets the str_ideas title and a main_menu_logo icon, matching
		// the branch in onClick that toggles the options drawer.
		if(getParent() == null && projectId!= null && !projectId.isEmpty()) {
			toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_ideas), activityRef.get() , true);
			toolbarHelper.addIconAction(R.drawable.main_menu_logo,StringResourceIds.far_fa_list_ul , activityRef.get());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The parent gets the back key first, but this screen still goes on to handle it.
			if(getParent() != null){
				getParent().onKeyDown(keyCode, event);
			}
			if(drawer != null){
				int drawerState = drawer.getDrawerState();
				// In drawer states 8 or 4, back only closes the menu and is consumed.
				if (drawerState == 8 || drawerState == 4) {
					drawer.closeMenu();
					return true;
				}
				
				final SharedPreferences prefs_ = getSharedPreferences(AppConstants.pulsePrefName, 0);
				// Unless the landing page is IDEA (case-insensitive; the default is "D"), leaving
				// selects the stored landing_page_index in the menu, notifies it, saves the
				// current tab and marks the screen as leaving. In both cases the screen then
				// finishes.
				String isDomainLandingPage = prefs_.getString("domain_landing_page", "D");
				
				if (!isDomainLandingPage.equalsIgnoreCase("IDEA")) {
					int index = prefs_.getInt("landing_page_index", AppConstants.typeTwo);
					MenuDrawer.setSelectedIndex(index);
					EngageUtils.notifyContext(activityRef.get(), index);
					hasFeedsAction();
					ensureActivityRef();
				}
				finish();
				return true;
			}
		}
		// Without a drawer, back goes to the base class.
		return super.onKeyDown(keyCode, event);
	}
	
	private void hasFeedsAction() {
		if (pagerAdapter != null) {
			// The tab is saved only for the global screen, since project screens always reopen on
			// tab 0.
			if (projectId == null) {
				SharedPreferences prefs_ = getSharedPreferences(AppConstants.pulsePrefName, 0);
				SharedPreferences.Editor editor_ = prefs_.edit();
				editor_.putInt("idea_filter", viewPager.getCurrentItem());
				editor_.apply();
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up marks the screen as leaving; the global screen defers to the base class and a project
		// screen just finishes. Every other item is reported as handled.
		if (itemId == android.R.id.home) {
			ensureActivityRef();
			if(projectId == null)
				return super.onOptionsItemSelected(item);
			else 
				finish();
		}
		return true;
	}

	@Override
	protected void onPause(){
		PushService service = PushService.getInstance();
		if (service != null) {
			// The IM listener is dropped on every pause, while the message listener stays until
			// onStop.
			service.setGotIMListener(null);
		}

		if(!leavingScreen){	
			if(getParent() != null){
				// When the screen is not leaving on its own, isExternalLaunch becomes the opposite
				// of the parent's isTeamPagePaused; the parent must be a ProjectDetailsView.
				isExternalLaunch = !((ProjectDetailsView)getParent()).isTeamPagePaused();
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		leavingScreen = false;
		super.onResume();
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {

		}else if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			// Search launches hide the large progress indicator.
			findViewById(ViewIds.progress_large).setVisibility(View.GONE);
		}
		// Toolbar and app bar are rebuilt on every resume, after super.onResume.
		openCalendar();
		createJoinFooter();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are registered only if the service is running at start, while onStop removes
		// them whenever an instance exists.
		if (PushService.running) {
			PushService service = PushService.getInstance();
			if (service != null) {
				service.setMessageListener(activityRef.get());
				service.setGotIMListener(activityRef.get());
			}
			setMessageListener(activityRef.get());
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		PushService service = PushService.getInstance();
		if (service != null) {
			service.removeMessageListener(activityRef.get());
			clearMessageListener();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		if(v.getId() == ViewIds.compose_btn) {
			// Pressing fades the button to 0.5 and cancel or release restores 1.0; only release
			// opens the compose dialog with the labels from loadComposeItems.
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.startAnimation(EngageUiUtils.createFadeAnimation(1.0f, 0.5f));
				break;

			case MotionEvent.ACTION_CANCEL:
				v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f));
				break;

			case MotionEvent.ACTION_UP:
				v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f));
				if(v.getId() == ViewIds.compose_btn) {
					EngageUtils.showComposeDialog(activityRef.get(), composeOptions).show();
				}
				break;
			}
		}else
			super.onTouch(v, motionEvent);
		// Every touch is reported as consumed, including those passed to super.onTouch.
		return true;
	}
	
	@Override
	protected void onNetworkRestored() {
		if (getSupportFragmentManager() != null && pagerAdapter!= null){
			Fragment explore_currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
			// Calling onResume directly makes the visible fragment run its resume logic again once
			// the network is back; hidden or detached pages are skipped.
			if (explore_currentFragment != null && explore_currentFragment.isAdded() && explore_currentFragment.isVisible()){
				explore_currentFragment.onResume();
			}
		}

		super.onNetworkRestored();
	}
}
