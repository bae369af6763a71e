/*
 * Hosts the greetings feed as a fragment tagged "AllPostFragment" in feedContainer, with a header
 * bar, a compose button and a menu drawer. Network responses from intercept go to that fragment,
 * and handler messages reach it only while it is visible. Shared preferences supply the stored
 * list position and the landing page, and the landing page decides where the back key leads.
 * onCreate must run first, because it sets activityRef, which almost every other method
 * dereferences. The message listener is registered in onResume and cleared in onPause.
 * startActivity diverts this app's own VIEW links to DeepLinkHandler.
 */
package com.ms.engage.ui.feed.greeting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.network.Request2;
import app.network.Response2;

public class GreetingActivity extends HomeScreen implements
		ViewCallback, ItemClickCallback, SignInStateListener, com.ms.engage.callback.MapResultCallback {
	/**
	 * Assigned in onCreate; the methods that call activityRef.get() depend on that having
	 * happened.
	 */
	private SoftReference<GreetingActivity> activityRef;
	/**
	 * Compose option labels from getComposeOptions; an empty list hides the compose button in
	 * onCreate.
	 */
	private ArrayList<String> greetings = null;
	/**
	 * Persisted under "GREETING_SELECTED_POS" and read back in onCreate, defaulting to 0.
	 */
	public int	selectedPos = 0;
	private ArrowPopupWindow filterDialog;
	public	HeaderBarManager	headerHelper;

	private SharedPreferences prefs;
	/**
	 * Read from "domain_landing_page" with default "D"; onKeyDown compares it, ignoring case, with
	 * "GREETING".
	 */
	private String landingPage;

	public GreetingActivity() {
		// this listener is created but never registered
		new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
					long id) {
				if(filterDialog != null){
					filterDialog.dismiss();
					filterDialog = null;
				}

				// Only a tapped view with a tag at a different position is acted on: the position
				// is saved and the list is shown again.
				if(view.getTag()!=null 
						&& pos != selectedPos){
					selectedPos = pos;
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("GREETING_SELECTED_POS", selectedPos);
					editor.apply();
					showGreetingsList();			
				}
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
	}

	private void showGreetingsList() {
		// An existing fragment with the tag is reused; otherwise a new AllGreetingFeedFragment is
		// created.
		Fragment frag = getSupportFragmentManager().findFragmentByTag("AllPostFragment");
		if( frag == null){
			frag = AllGreetingFeedFragment
					.Companion.createInstance();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction
		.replace(
				ViewIds.feedContainer,
				frag,
				"AllPostFragment");
		// commit schedules the transaction rather than running it at once, so the two setters
		// below act on the fragment object before it is necessarily attached.
		transaction.commit();
		com.ms.engage.ui.feed.greeting.GreetingFeedFragment
		greetingFragment = (com.ms.engage.ui.feed.greeting.GreetingFeedFragment) frag;
		greetingFragment.setListData(false);
		greetingFragment.setHasMoreFeeds(false);
	}

	private void storeRecentModels() {
	}

	private ArrayList<String> getComposeOptions() {
		String[] createOptions = EngageUtils.getCreateOptionLabels(activityRef.get(), "Greetings", false);		
		return new ArrayList<String>(Arrays.asList(createOptions));
	}

	/**
	 * Looks the fragment up by tag; this returns null before showGreetingsList has added it.
	 */
	private Fragment findListFragment() {
		Fragment frag = getSupportFragmentManager().findFragmentByTag("AllPostFragment");


		return frag;
	}

	@Override
	public void onSignInStarted() {
		// The label flag here is true, whereas getComposeOptions passes false, so the two lists
		// can differ.
		String[] createOptions = EngageUtils.getCreateOptionLabels(activityRef.get(), "Greetings", true);
		ArrayList<String> actions =  new ArrayList<String>(Arrays.asList(createOptions));
		EngageUtils.showComposeDialog(activityRef.get(), actions).show();
	}

	@Override
	public void onSignInCompleted() {
		// Alpha 0 only makes the button invisible; the view keeps its touch listener.
		findViewById(ViewIds.compose_btn).setAlpha(0.0f);
	}

	@Override
	public void onSignInFailed() {
		findViewById(ViewIds.compose_btn).setAlpha(1.0f);
	}

	public void onTabChanged() {
	}

	public void onTitleChanged(String value) {
	}

	public void onEvent(int code) {
	}

	public void onUiStale(int errorCode) {
		Log.d("GREETING", "UIStale: " + errorCode);
		// Only the listed codes are forwarded, as what 1 with the code in arg1 and 3 in arg2; any
		// other code is only logged.
		if(errorCode == 200 || errorCode == 203 || errorCode == 8
				|| errorCode == 202 || errorCode == 201
				|| errorCode == 209 || errorCode == 221 || errorCode == 68 
				|| errorCode == 473 || errorCode == 514 || errorCode == 60 
				|| errorCode == 216 || errorCode == 44 || errorCode == 9
				|| errorCode == 129 || errorCode == 331 || errorCode == 332
				|| errorCode == 323 || errorCode == 135){
			Message message = handler.obtainMessage(1, errorCode, 3);
			handler.sendMessage(message);
		}
	}

	@Override
	public Response2 intercept(Request2 connectionRequest) {
		// The parent runs first. When the tagged fragment is a GreetingFeedFragment, its
		// handleTransaction result replaces the parent's response, with no visibility check.
		Response2 connectionResponse = super.intercept(connectionRequest);

		if(getSupportFragmentManager() == null){
			return connectionResponse;
		}

		Fragment fr = findListFragment();

		if (fr != null && fr instanceof com.ms.engage.ui.feed.greeting.GreetingFeedFragment) {
			com.ms.engage.ui.feed.greeting.GreetingFeedFragment greetingFragment = (com.ms.engage.ui.feed.greeting.GreetingFeedFragment) fr;
			return greetingFragment.handleTransaction(connectionRequest);                  
		}

		return connectionResponse;

	}

	@Override
	public void handleMessage(Message message) {
		if(getSupportFragmentManager() == null){
			return;
		}
		Fragment fr = findListFragment();

		// Messages reach the fragment only when it is visible and is a GreetingFeedFragment. The
		// activity itself does not handle them.
		if (fr != null && fr.isVisible()  && fr instanceof com.ms.engage.ui.feed.greeting.GreetingFeedFragment) {
			com.ms.engage.ui.feed.greeting.GreetingFeedFragment greetingFragment = (com.ms.engage.ui.feed.greeting.GreetingFeedFragment) fr;
			greetingFragment.handleMessage(message);
		} 
	}

	protected void setupHeaderBar() {
		// Clears all actions first, then sets the plural greetings title and the what's-new action
		// with ConversationCache.counter.
		headerHelper.clearAllActions();
		headerHelper.setTitleWithClick(
				AppSettings.greetingsPlural, activityRef.get());
		headerHelper
		.updateWhatsNewAction(activityRef.get(),
				EngageCache.whatsNewIcon,
				ConversationCache.counter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before the findViewById calls below.
		super.setupMenuDrawer(R.layout.new_feeds_home_layout);
		// Must precede every activityRef.get() call below, since the header, compose options and
		// touch listener all use it.
		activityRef = new SoftReference<GreetingActivity>(this);
		prefs = getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
		landingPage = prefs.getString("domain_landing_page", "D");
		findViewById(ViewIds.team_filter).setVisibility(View.GONE);

		Toolbar headerHelper_1= ((Toolbar)findViewById(ViewIds.headerBarFeed));
		headerHelper = new HeaderBarManager(activityRef.get(),headerHelper_1);

		View actionFloatingView = findViewById(ViewIds.compose_btn);
		// The empty title is replaced at once by setupHeaderBar.
		headerHelper.setTitleWithClick("", activityRef.get());

		selectedPos = prefs.getInt("GREETING_SELECTED_POS", 0);     

		setupHeaderBar();
		greetings = getComposeOptions();
		if (greetings.isEmpty()) {
			actionFloatingView.setVisibility(View.GONE);
		} else {
			actionFloatingView.setOnTouchListener(activityRef.get());
		}
		showGreetingsList();
		handleNotificationIntent(getIntent());
		EngageUiUtils.dpToPx(activityRef.get(), 180.0f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK)  {
			int modeType = drawer.getDrawerState();
			// Drawer states 8 or 4 make Back close the drawer, and the key is consumed.
			if (modeType == 8
					|| modeType == 4) {
				drawer.toggleDrawer();
				return true;
			} else {
				// When the landing page is not the greetings screen, the stored
				// "landing_page_index" (default AppConstants.typeTwo) is selected in the menu and
				// sent before finishing.
				if(!landingPage.equalsIgnoreCase("GREETING")){
					int selectedType = prefs.getInt("landing_page_index", AppConstants.typeTwo);
					MenuDrawer.setSelectedIndex(selectedType);
					EngageUtils.notifyContext(activityRef.get(), selectedType);
					isExternalLaunch=true;       	
				}
				finish();
				return true;
			}
		}


		else if(keyCode == KeyEvent.KEYCODE_HOME)  {
			// Home calls exitApp2 unless the menu is persistent, then still falls through to the
			// parent.
			if(!isPersistentMenu()){
				exitApp2();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() ==  ViewIds.image_action_btn){
			// The tag must be a boxed Integer holding the drawable id, otherwise the cast throws.
			int resId = (int)view.getTag();
			// The add icon opens ShareScreen filtered to greetings. The filter icon calls
			// storeRecentModels, whose body is empty.
			if(resId == R.drawable.action_add){
				Intent intent =
						new Intent(
								activityRef.get(),
								ShareScreen.class);
				intent.putExtra(
						"FILTER_STRING",
						getString(StringResourceIds.str_greeting));
				isExternalLaunch = true;
				startActivity(intent);
			} else if(resId == R.drawable.filter){
				storeRecentModels();
			}		     
		}else{
			super.onClick(view);
		}
	}

	@Override
	public boolean onTouch(View focus, MotionEvent motionEvent) {
		if(focus.getId() == ViewIds.compose_btn){
			int operation = motionEvent.getAction();
			// Down fades the button to half opacity; up and cancel fade it back to full.
			if(operation == MotionEvent.ACTION_DOWN){
				focus.startAnimation(EngageUiUtils.createFadeAnimation(1.0f, .5f));
			}else if(operation == MotionEvent.ACTION_UP){
				focus.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1.0f));
				if(focus.getId() == ViewIds.compose_btn){
					// On release, the compose dialog opens with the stored greetings list, then
					// performClick fires.
					EngageUtils.showComposeDialog(activityRef.get(), greetings).show();
					focus.performClick();
				}
			}else if(operation == MotionEvent.ACTION_CANCEL){
				focus.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1.0f));
			}
		}else{
			super.onTouch(focus, motionEvent);
		}
		// Returns true for every view, so each touch is consumed even after the parent handled it.
		return true;
	}

	/** Feed pushes (types 1, 3 and 5) refresh the greetings, as on the recognition screen. */
	@Override
	public void onMapResult(java.util.HashMap map) {
		// Null maps, non-Integer "pushType" values and any other push type are ignored.
		if (map != null && map.get("pushType") instanceof Integer) {
			int pushType = (Integer) map.get("pushType");
			if (pushType == 1 || pushType == 3 || pushType == 5)
				sendRefreshMessage(pushType);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on resume and cleared on pause, so messages are delivered only while the
		// screen is in the foreground.
		setMessageListener(activityRef.get());
	}

	@Override
	protected void onPause() {
		super.onPause();
		clearMessageListener();
	}

	@Override
	public void requestRefresh() {
		// Posts what 2 with -133 in both args to this activity's handler.
		Message message = handler.obtainMessage(2, -133, -133);
		handler.sendMessage(message);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Returns early without recording the screen when activityRef is cleared or the drawer is
		// missing.
		if(activityRef.get() == null || drawer == null){
			return;
		}

		SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
		// Records 1 under "last_active_screen" on every start.
		prefs.edit().putInt("last_active_screen", 1).apply();

		int modeType = drawer.getDrawerState();

		if (modeType == 8
				|| modeType == 4) {
			drawer.toggleDrawer();
		}

		if(PushService.running)
		{  
			PushService twpush=PushService.getInstance();
			// The cast requires this activity to implement ItemCallback, otherwise it throws.
			if(twpush!=null)
				twpush.setGotIMListener((ItemCallback)activityRef.get());
		}
	}

	@Override
	public void startActivity(Intent intent) {
		boolean handled = false;

		// Only VIEW intents whose EXTRA_APPLICATION_ID equals this app's package are offered to
		// DeepLinkHandler.
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
			String packageName = intent.getStringExtra(Browser.EXTRA_APPLICATION_ID);

			if (TextUtils.equals(getApplicationContext().getPackageName(), packageName)) {
				DeepLinkHandler linkHandler = new DeepLinkHandler(activityRef.get(), intent);
				handled = linkHandler.handleLink();
				if(handled){
					isExternalLaunch = true;
				}
			}
		}
		// A link handled by DeepLinkHandler never reaches the normal start; every other intent
		// does.
		if (!handled) {
			super.startActivity(intent);
		}
	}
}
