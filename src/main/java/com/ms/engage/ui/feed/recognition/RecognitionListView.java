/*
 * Hosts two tabs in a ViewPager: an award feed (AwardFeedFragment) at position 0 and a leaderboard
 * (LeaderboardFragment) at position 1. Network responses (intercept) and handler messages with
 * what 1 are routed to one tab by request type, so those positions must not change. The chosen tab
 * is saved to shared preferences under RECOGNITION_SELECTED_POS on destroy and on back, and
 * restored in onCreate unless the "header_pos" extra overrides it. Push-service listeners are
 * attached in onStart and onResume and detached in onPause and onStop. isReturning and
 * isExternalLaunch are set by markReturning and read in onPause.
 */
package com.ms.engage.ui.feed.recognition;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.LeaderboardFragment;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.network.Request2;
import app.network.Response2;

public class RecognitionListView extends HomeScreen implements View.OnClickListener, ViewCallback,
		MapResultCallback, SignInStateListener {

	private static final String TAG = RecognitionListView.class.getSimpleName();
	/**
	 * Set first in onCreate; every later activityRef.get() call in this class relies on it.
	 */
	private WeakReference<RecognitionListView> activityRef;
	public HeaderBarManager header;
	protected int headerPosition = 0;
	/**
	 * Set by markReturning when leaving via back or home, cleared in onResume and resetState;
	 * while set, onPause does not mark an external launch.
	 */
	public boolean isReturning = false;
	private SharedPreferences prefs;
	private ViewPager viewPager;
	TabPagerAdapter pagerAdapter;
	private ArrayList<String> recognitionNames;
	public String domainLandingPage;
	public boolean hasPendingUpdate;
	public int lastPosition;

	/**
	 * Keeps the fragments in the order added, and getItem returns those instances, so intercept
	 * and handleMessage can reach a tab by its fixed position.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {
		private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		TabPagerAdapter(FragmentManager fm) {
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

		void addFragment(android.support.v4.app.Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	private void initComposeHook() {
	}

	/**
	 * The button is shown only when opened from side navigation, with this activity's onTouch
	 * handling it.
	 */
	private void setupComposeButton() {
		View composeButton = findViewById(ViewIds.compose_btn);
		initComposeHook();
		if (getIntent().hasExtra("from_side_navigation")) {
			composeButton.setVisibility(View.VISIBLE);
			composeButton.setOnTouchListener(activityRef.get());
		} else {
			composeButton.setVisibility(View.GONE);
		}
	}

	private void saveSelectedPosition() {
		// pagerAdapter is only set after onCreate has found the ViewPager, so a missing adapter
		// means there is nothing to save.
		if (pagerAdapter != null) {
			SharedPreferences sharedPref = getSharedPreferences(AppConstants.pulsePrefName, 0);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt("RECOGNITION_SELECTED_POS", viewPager.getCurrentItem());
			editor.apply();
		}
	}

	private void setupToolbar() {
		Toolbar toolbarMain = findViewById(ViewIds.headerBar);
		header = new HeaderBarManager(activityRef.get(), toolbarMain);
		header.clearAllActions();
		header.setTitleWithClick(AppSettings.recognitionsPluralLabel, activityRef.get());
		header.updateWhatsNewAction(activityRef.get(), EngageCache.whatsNewCount, ConversationCache.getInstance().counter);
		if (getParent() != null) {
			getActivityHelper().refresh();
		}
	}

	private void setupViewPager() {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

		// Both tabs share one empty arguments bundle.
		Bundle bundle = new Bundle();

		android.support.v4.app.Fragment fragment = new AwardFeedFragment();
		fragment.setArguments(bundle);
		pagerAdapter.addFragment(fragment, getString(StringResourceIds.str_awards));

		android.support.v4.app.Fragment leaderboardFragment = new LeaderboardFragment();
		leaderboardFragment.setArguments(bundle);
		pagerAdapter.addFragment(leaderboardFragment, getString(StringResourceIds.str_leaderboard));

		viewPager.setAdapter(pagerAdapter);
		// The page change listener is added after setAdapter; setCurrentItem below then selects
		// the restored tab.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// Every page change refreshes the tab that is now current and then calls
				// expandAppBar.
				pagerAdapter.getItem(viewPager.getCurrentItem()).onResume();
				expandAppBar();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// headerPosition was read from preferences or the "header_pos" extra in onCreate, which
		// must come before this call.
		viewPager.setCurrentItem(headerPosition);
	}

	@Override
	public void onSignInStarted() {
		// Passes true here, whereas loadComposeOptions passes false when building the touch
		// dialog's list.
		String[] transFeature = EngageUtils.getCreateOptionLabels(activityRef.get(), "Recognition", true);
		EngageUtils.showComposeDialog(activityRef.get(), new ArrayList<>(Arrays.asList(transFeature))).show();
	}

	@Override
	public void onSignInCompleted() {
		// Alpha is used rather than visibility, so the button keeps its layout slot;
		// onSignInFailed restores full opacity.
		findViewById(ViewIds.compose_btn).setAlpha(0.0f);
	}

	@Override
	public void onSignInFailed() {
		findViewById(ViewIds.compose_btn).setAlpha(1.0f);
	}

	@Override
	public void onEmptyCallback() {
	}

	@Override
	public void requestRefresh() {
		// what 2 reaches super.handleMessage through this class's handleMessage.
		Message message = handler.obtainMessage(2, -133, -133);
		handler.sendMessage(message);
	}

	public void expandAppBar() {
		((AppBarLayout) findViewById(ViewIds.appBar)).setExpanded(true, true);
	}

	@Override
	public void resetState() {
		super.resetState();
		isReturning = false;

	}

	public void markReturning() {
		isReturning = true;
		// Also flags isExternalLaunch, which HomeScreen reads; onClick sets the same flag before
		// opening ShareScreen.
		isExternalLaunch = true;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.image_action_btn) {
			Intent intent = new Intent(activityRef.get(), ShareScreen.class);
			intent.putExtra("FILTER_STRING", getString(StringResourceIds.str_give_an_award));
			isExternalLaunch = true;
			startActivity(intent);
		} else if (id == ViewIds.sort_action) {
			// Sort has no action here beyond a log line; other ids fall to HomeScreen.
			Log.e(TAG, "sort ideas");
		} else {
			super.onClick(view);
		}
	}

	/**
	 * The compose button is hidden when no create labels exist. The same list feeds the compose
	 * dialog on touch. setupComposeButton runs later in onCreate and sets the button's visibility
	 * again.
	 */
	public void loadComposeOptions() {
		String[] transFeature = EngageUtils.getCreateOptionLabels(activityRef.get(), "Recognition", false);
		recognitionNames = new ArrayList<>(Arrays.asList(transFeature));
		if (recognitionNames.isEmpty()) {
			findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<>(this);
		Intent intent = getIntent();
		Bundle extras = null;
		Log.d(TAG, "onCreate:");
		prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
		// Defaults are "D" for the landing page and tab 0.
		domainLandingPage = prefs.getString("domain_landing_page", "D");
		headerPosition = prefs.getInt("RECOGNITION_SELECTED_POS", 0);
		if (PushService.getInstance() != null) {
			// Bottom navigation or a side-navigation launch use the menu-drawer layout; otherwise
			// the plain layout is set.
			if (!BaseActivity.isBottomNavigation && !getIntent().hasExtra("from_side_navigation"))
				setContentView(R.layout.recognition_view);
			else
				super.setupMenuDrawer(R.layout.recognition_view);
			extras = intent.getExtras();

			if (extras != null) {
				handleNotificationIntent(intent);
			} else {
				markReturning();
				this.finish();
			}

			if (extras != null && extras.containsKey("header_pos"))
				headerPosition = extras.getInt("header_pos");

			// Order matters: setupToolbar needs activityRef, the TabLayout is bound before
			// setupViewPager adds tabs, and setupComposeButton runs last and overrides the
			// visibility loadComposeOptions set.
			loadComposeOptions();
			setupToolbar();
			viewPager = findViewById(ViewIds.viewpager);
			viewPager.setOffscreenPageLimit(1);
			TabLayout tabLayout = findViewById(ViewIds.tabs);
			tabLayout.setupWithViewPager(viewPager);
			setupViewPager();
			setupComposeButton();
		} else {
			// Without a push-service instance no layout is set and only the intent is handled.
			handleNotificationIntent(intent);
		}
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy() - begin" + this);

		saveSelectedPosition();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getParent() != null) {
				getParent().onKeyDown(keyCode, event);

			}
			if (drawer != null) {
				int drawerState = drawer.getDrawerState();
				// An open drawer consumes back by closing, and the activity stays.
				if (drawerState == 8 || drawerState == 4) {
					drawer.closeMenu();
					return true;
				}

				SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.pulsePrefName, 0);
				// Unless award is the domain landing page, the drawer selection returns to the
				// saved landing index (default AppConstants.typeTwo) and the tab is saved before
				// finishing.
				if (!sharedPreferences.getString("domain_landing_page", "D").equalsIgnoreCase("AWARD")) {
					int index = sharedPreferences.getInt("landing_page_index", AppConstants.typeTwo);
					MenuDrawer.setSelectedIndex(index);
					EngageUtils.notifyContext(activityRef.get(), index);
					saveSelectedPosition();
					markReturning();
				}

				this.finish();
				return true;
			}
		}
		// Without a drawer, back falls through to HomeScreen.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			markReturning();
			return super.onOptionsItemSelected(item);
		}
		// Items other than home are consumed here without reaching HomeScreen.
		return true;
	}

	@Override
	protected void onNetworkRestored() {
		if (getSupportFragmentManager() != null && pagerAdapter != null) {
			// Re-runs the current tab's onResume, so AwardFeedFragment rebuilds and refetches when
			// not yet loaded; both branches do the same.
			android.support.v4.app.Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (fragment != null) {
				if (fragment instanceof RecognitionFeedsFragment) {
					if (fragment != null) {
						fragment.onResume();
					}
				} else {
					if (fragment != null) {
						fragment.onResume();
					}
				}
			}
		}

		super.onNetworkRestored();
	}

	@Override
	protected void onPause() {
		PushService pushService = PushService.getInstance();
		if (pushService != null) {
			pushService.setGotIMListener2(null);
		}

		// Leaving while not returning from within a parent activity counts as an external launch.
		if (!isReturning) {
			if (getParent() != null) {
				isExternalLaunch = true;
			}
		}
		clearMessageListener();
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.isReturning = false;
		super.onResume();
		Intent intent = getIntent();

		if (!Intent.ACTION_VIEW.equals(intent.getAction())) {

			// A search launch hides the large progress view.
			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				findViewById(ViewIds.progress_large).setVisibility(View.GONE);
			}
		}

		setMessageListener(activityRef.get());
		PushService pushService = PushService.getInstance();
		if (PushService.running && pushService != null) {
			pushService.setGotIMListener2(activityRef.get());
		}
		expandAppBar();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (PushService.running) {
			PushService ps = PushService.getInstance();
			if (ps != null) {
				ps.setMessageListener(activityRef.get());
				ps.setGotIMListener2(activityRef.get());
			}
			setMessageListener(activityRef.get());
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		PushService ps = PushService.getInstance();
		if (ps != null) {
			ps.removeMessageListener(activityRef.get());
			clearMessageListener();
		}
	}

	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		if (view.getId() == ViewIds.compose_btn) {

			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {

				// Press dims the button to half opacity; cancel and release restore it, and only
				// release opens the compose dialog with the list from loadComposeOptions.
				view.startAnimation(EngageUiUtils.createFadeAnimation(1f, 0.5f));

			} else if (action == MotionEvent.ACTION_CANCEL) {

				view.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1f));

			} else if (action == MotionEvent.ACTION_UP) {

				view.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1f));

				if (view.getId() == ViewIds.compose_btn) {
					EngageUtils.showComposeDialog(activityRef.get(), recognitionNames).show();
				}
			}

		} else {
			super.onTouch(view, event);
		}
		return true;
	}

	@Override
	public Response2 intercept(Request2 request2) {

		// The chosen tab's own response replaces the superclass result; with no adapter yet, the
		// superclass result is returned.
		Response2 serverResponse = super.intercept(request2);

		if (getSupportFragmentManager() != null && pagerAdapter != null) {
			// Award feed requests go to the first tab, everything else to the leaderboard
			int position = request2.requestType == 479 || request2.requestType == 480 || request2.requestType == 88
					|| request2.requestType == 99 ? 0 : 1;
			android.support.v4.app.Fragment fragment = pagerAdapter.getItem(position);
			if (fragment != null) {
				if (fragment instanceof RecognitionFeedsFragment) {
					serverResponse = ((RecognitionFeedsFragment) fragment).onNetworkResponse(request2);
				} else {
					serverResponse = ((LeaderboardFragment) fragment).handleResponse(request2);
				}
			}
		}

		return serverResponse;

	}

	@Override
	public void handleMessage(Message msg) {
		// Uses the same type list as intercept. AwardFeedFragment posts what 1 with its request
		// type in arg1, so a feed reply reaches the same tab. A what 1 message arriving before the
		// adapter exists is dropped.
		if (msg.what == 1 && (getSupportFragmentManager() != null) && (pagerAdapter != null)) {
			int position = msg.arg1 == 479 || msg.arg1 == 480 || msg.arg1 == 88 || msg.arg1 == 99 ? 0 : 1;
			android.support.v4.app.Fragment fragment = pagerAdapter.getItem(position);
			// A fragment not attached to the activity gets no message.
			if (fragment != null && fragment.isAdded()) {
				if (fragment instanceof RecognitionFeedsFragment) {
					((RecognitionFeedsFragment) fragment).handleFeedMessage(msg);
				} else {
					((LeaderboardFragment) fragment).handleMessage(msg);
				}
			}
		} else if (msg.what != 1) {
			super.handleMessage(msg);
		}
	}

	/**
	 * Sends a message straight to the superclass handler, skipping the tab routing above.
	 */
	public void dispatchMessage(Message msg) {
		super.handleMessage(msg);
	}

	/**
	 * Forwards the item event to the currently shown feed fragment.
	 */
	public void onItemClick3(View view, int position) {
		// The event reaches the fragment's long-click handler, and only when the current tab is an
		// attached feed fragment; on the leaderboard tab it does nothing.
		if (getSupportFragmentManager() != null && pagerAdapter != null) {
			android.support.v4.app.Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (fragment != null && fragment.isAdded() && fragment instanceof RecognitionFeedsFragment) {
				((RecognitionFeedsFragment) fragment).onFeedItemLongClick(view, position);
			}
		}
	}

	@Override
	public void onMapResult(HashMap map) {
		Log.d(TAG, "gotPush - begin -" + map);
		// Push types 1, 3 and 5 trigger a refresh message with that type; any other type, or a map
		// without pushType, is ignored.
		if (map != null && map.size() > 0 && map.containsKey("pushType")) {

			int pushType = (Integer) map.get("pushType");
			switch (pushType) {
			case 1:
			case 3:
			case 5:
				sendRefreshMessage(pushType);
				break;
			}
		}
	}

	public void onIndexChanged(int index) {
	}

}
