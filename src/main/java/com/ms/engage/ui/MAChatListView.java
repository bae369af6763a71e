package com.ms.engage.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.FinishCallback;
import com.ms.engage.callback.IndexCallback;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.UrlCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.NonSwipeableViewPager;
import com.ms.engage.widget.PressFeedback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.chat.Book;
import app.chat.Record;
import app.chat.Section;
import app.network.Request2;
import app.network.Response2;

/**
 * Chat list screen with two tabs, "all" and "unread only". It forwards push, message and network
 * events to the current list fragment, mostly by posting what=2 messages to the handler that
 * differ by arg1.
 */
public class MAChatListView extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ItemCallback, MapResultCallback,
		IndexCallback, UrlCallback, ViewCallback, FinishCallback,
        InitCallback,
        ItemClickCallback,SignInStateListener {
	private static final String TAG = MAChatListView.class.getSimpleName();
    /**
     * Static but weak, so the field never keeps a finished activity alive. Each onCreate replaces
     * it, so the newest instance receives listener callbacks.
     */
    private static WeakReference<MAChatListView> activityRef;
	private boolean responseSuccessful;
	public HeaderBarManager headerHelper;

	private TabLayout tabLayout;
	private NonSwipeableViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private PopupWindow popupWindow;
	private ArrayList<String> mangoTalkList;

	class TabPagerAdapter extends FragmentPagerAdapter {
		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the full list; every other position is the unread list.
			if (position == 0) {
				return new MessengerListFragment();
			} else {
				return new UnreadMessagesFragment();
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? getString(com.ms.engage.StringResourceIds.all) : getString(com.ms.engage.StringResourceIds.str_unread_only);
		}
	}

	/**
	 * Sets the content layout and header before setupTabs, which looks up views inside that
	 * layout.
	 */
	private void storeRecentModels() {
		Log.d(TAG, "callOnCreate() : BEGIN ");
		super.setContentLayout(com.ms.engage.R.layout.chat_main_layout);

		Toolbar toolbar = findViewById(com.ms.engage.ViewIds.headerBar);
        headerHelper = new HeaderBarManager(activityRef.get(), toolbar);
		Log.d(TAG, "callOnCreate() : END ");
		setupTabs();
	}

	/**
	 * Re-registers this activity with the push service and cache callbacks. onResume and
	 * onServiceStartCompleted call this; onPause and onStop undo parts of it.
	 */
	private void openGalleryPicker() {
		if (EngageUtils.isNetworkConnected(activityRef.get()))
            showTermsOfServiceIfNeeded();

        if(PushService.getInstance() != null)
        {
            PushService.getInstance().setMessageListener(activityRef.get());
            PushService.getInstance().setGotIMListener2(activityRef.get());
        }
		EngageCache.setIndexCallback(activityRef.get());
		EngageCache.setUrlCallback(activityRef.get());
		setMessageListener(activityRef.get());
	}

	private Intent createComposeIntent(Context context) {
		return new Intent(context, MAComposeScreen.class);
	}

	private Book findConversation(UserProfile profile) {
		return ConversationCache.getInstance().getConversation(
				profile.phoneticName);
	}

	/**
	 * Opens the compose screen with request code 1001; the result comes back through
	 * onActivityResult. A record with a status other than 0 or 1 starts nothing; a null record
	 * opens an empty compose screen.
	 */
	private void showComposeScreen2(Record conversationEnv) {
		Log.d(TAG, "showComposeScreen() : BEGIN");
		Log.d(TAG, "showComposeScreen() : conversationEnv " + conversationEnv);
		isExternalLaunch = true;
		if (activityRef.get() == null)
			return;
		Intent composeScreen = createComposeIntent(activityRef.get());
		composeScreen.putExtra("isNewConversation", false);
		composeScreen.putExtra("fromInfo", false);
		if (conversationEnv != null) {
            // 0: colleague, 1: conversation
            if (conversationEnv.status == 0) {
                UserProfile colleague = (UserProfile) conversationEnv;
                composeScreen.putExtra(
                        "colleague_felix_id", colleague.key);
                composeScreen.putExtra("conv_id", colleague.phoneticName);
                Book book = findConversation(colleague);
                // Scroll to the end only when a conversation with this colleague already exists
                // and is not read-only.
                if (book != null && !book.readOnly)
                    composeScreen.putExtra("SCROLL_TO_END", true);
                  startActivityForResult(composeScreen,
                        1001);
            }
            else if (conversationEnv.status == 1) {
                Book book = (Book) conversationEnv;
                composeScreen.putExtra("conv_id", book.key);
                Record user = null;
                // For an unlocked conversation, the colleague is the first section whose series
                // key differs from the current user. With no current user, no colleague id is
                // sent.
                if (!book.locked) {
                    for (int sectionsIndex = 0; sectionsIndex < book.sections
                            .size(); sectionsIndex++) {
                        Section section = book.sections.get(sectionsIndex);
                        if (section != null && section.series != null && section.series.key != null
                                && (Engage.currentUser != null && !section.series.key.equals(Engage.currentUser.key))) {
                            user = (UserProfile) section.series;
                            break;
                        }
                    }
                }

                if (!book.readOnly) {
                    composeScreen.putExtra("SCROLL_TO_END", true);
                }
                if (user != null) {
                    composeScreen.putExtra(
                            "colleague_felix_id", user.key);
                }
                startActivityForResult(composeScreen,
                        1001);
            }
        }else
        {
            startActivityForResult(composeScreen,
                    1001);
        }
		Log.d(TAG, "showComposeScreen() : END");
	}


	/**
	 * Returns the fragment the pager currently shows, or null before the tabs exist. The tag
	 * follows FragmentPagerAdapter's naming: for a pager id of 42 on page 1 it is
	 * "android:switcher:42:1".
	 */
	private MessengerListFragment2 showPrivacyPolicyIfNeeded() {
		if (viewPager == null)
			return null;

		String tag = "android:switcher:" + viewPager.getId() + ":"
				+ viewPager.getCurrentItem();
		MessengerListFragment2 frag = (MessengerListFragment2) getSupportFragmentManager()
				.findFragmentByTag(tag);
		return frag;
	}

	private void showUpgradeDialog() {
		onDisconnected();
	}

	private void showTermsOfServiceIfNeeded() {
		SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName,
                Activity.MODE_PRIVATE);
		// The isReconnect flag is cleared when a pushType -1 event arrives. Until then, each call
		// with a network connection clears the header actions and refreshes.
		boolean isReconnect = prefs.getBoolean("isReconnect", false);
		Log.d(TAG, "healthCheckOnPushListener() : isReconnect :: "
				+ isReconnect);
		if (PushService.getInstance() != null) {
			if (isReconnect && EngageUtils.isNetworkConnected(activityRef.get()))
            {
                if (headerHelper != null) {
                    headerHelper.clearAllActions();
                    onNetworkRestored();
                }
            }
		}

	}

	/**
	 * Uses reflection to turn off the action bar's show/hide animation. getDeclaredMethod only
	 * finds a method declared on the bar's exact runtime class. Any failure is printed and
	 * ignored.
	 */
	private void uploadProfileImage() {
        try{
            if(getActionBar() != null) {
                Class c = getActionBar().getClass();
                Method method = c.getDeclaredMethod("setShowHideAnimationEnabled", new Class[]{boolean.class});
                method.invoke(getActionBar(), new Object[]{false});
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (showPrivacyPolicyIfNeeded() != null && inputMethodManager != null
				&& showPrivacyPolicyIfNeeded().filterEditText != null)
			inputMethodManager.hideSoftInputFromWindow(showPrivacyPolicyIfNeeded().filterEditText
							.getWindowToken(), 0);
		}

	/**
	 * Turns the animation off before show, so the bar appears without animating.
	 */
	public void restoreRecentModels() {
		if (getActionBar() != null) {
			uploadProfileImage();
			getActionBar().show();
		}
	}

	/**
	 * A bare what=2 message with no args: a plain refresh of the current list.
	 */
	public void requestRefresh() {
		Message msgObj = handler
				.obtainMessage(2);
		handler.sendMessage(msgObj);
	}

	/**
	 * Clears the pending tab and filter indexes before the pager is built.
	 */
	private void setupTabs() {
        EngageCache.pendingTabIndex = -1;
        EngageCache.pendingFilterIndex = -1;
		tabLayout = findViewById(com.ms.engage.ViewIds.tabs);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager = findViewById(com.ms.engage.ViewIds.viewpager);
		viewPager.setVisibility(View.VISIBLE);
		// The limit is above the page count of 2, so both fragments stay alive when switching
		// tabs.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                if (showPrivacyPolicyIfNeeded() != null) {
                    resetHeaderBar();
                    showPrivacyPolicyIfNeeded().refreshOnResume();
                    updateTabLabels(position);
                    // Saves the filter as the localized tab label, not an index.
                    SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName,
                            android.content.Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("messenger_filter",
                            position == 0 ? getResources()
                                    .getString(StringResourceIds.all)
                                    : getResources()
                                    .getString(
                                            StringResourceIds.str_unread_only));
                    editor.commit();
                }
            }
        });

		tabLayout.setupWithViewPager(viewPager);
		// Without intent extras, neither source below is read and the pager stays on page 0.
		if (getIntent().getExtras() != null) {
			// An explicit landing_tab_pos in the intent takes priority over the saved filter.
			if (getIntent().getExtras().containsKey("landing_tab_pos")) {
				int tabPos = getIntent().getIntExtra("landing_tab_pos", 0);
				viewPager.setCurrentItem(tabPos);
				updateTabLabels(tabPos);
			} else {
				String defaultVal = getResources().getString(
						com.ms.engage.StringResourceIds.all);
				SharedPreferences prefs = getSharedPreferences(
						AppConstants.pulsePrefName, android.content.Context.MODE_PRIVATE);

				String landingTabStr = prefs.getString("messenger_filter",
						defaultVal);
				if (landingTabStr != null) {
					int position;
					// Any saved value that differs from the current "all" label selects the unread
					// tab, including a label saved under another locale.
					if (landingTabStr.equalsIgnoreCase(getString(com.ms.engage.StringResourceIds.all)))
                        position = 0;
					else
                        position = 1;

					viewPager.setCurrentItem(position);
					updateTabLabels(position);
				}
			}
		}
	}

	/**
	 * Builds the result for an ACTION_CREATE_SHORTCUT request. The shortcut relaunches this screen
	 * with the LAUNCH_CHATS action, which onCreate checks.
	 */
	private Intent createShortcutIntent() {
		Intent shortcutIntent = new Intent();
		shortcutIntent.setClassName(this, "com.ms.engage.ui.CreateChatShortcuts");
		shortcutIntent.putExtra(
				"com.ms.engage.ui.CreateChatShortcuts",
				"Sampleco Provided This Shortcut");
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.setAction("com.ms.engage.action.LAUNCH_CHATS");
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(StringResourceIds.chat_display_name));
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.appicon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		return intent;
	}

    private void setupComposeButton() {
        String[] item = EngageUtils.getCreateOptionLabels(activityRef.get(),"MangoTalk",false);
        mangoTalkList = new ArrayList<>(Arrays.asList(item));
        // An empty option list hides the compose button. Otherwise the touch handler opens a
        // dialog built from this list.
        View composeButton = findViewById(com.ms.engage.ViewIds.compose_btn);
        if(mangoTalkList.isEmpty()) {
            if (composeButton != null) composeButton.setVisibility(View.GONE);
        }
        else {
            if (composeButton != null) {
                composeButton.setVisibility(View.VISIBLE);
                PressFeedback.enable(composeButton);
                composeButton.setOnTouchListener(activityRef.get());
            }
        }
    }

	/**
	 * Rebuilds every tab header. An existing custom view is reused and a new one is inflated only
	 * the first time. Only tab 1 shows the unread number: 37 shows "37", and 1500 shows the
	 * str_999_plus text.
	 */
	private void updateTabLabels(int selPos) {
		int tabCount = pagerAdapter.getCount();
		for (int index = 0; index < tabCount; index++) {
			View tabView = LayoutInflater.from(activityRef.get()).inflate(com.ms.engage.R.layout.main_tabs_layout_single_tab, null);
            if(tabLayout.getTabAt(index).getCustomView()!=null)
                tabView = tabLayout.getTabAt(index).getCustomView();
			TextView label = tabView.findViewById(com.ms.engage.ViewIds.tabLabel);
			TextView updateCountIcon = tabView
					.findViewById(com.ms.engage.ViewIds.updateCountIcon);

			label.setText(pagerAdapter.getPageTitle(index));
			// With a counter of 0 the badge area is hidden on every tab.
			if (ConversationCache.counter == 0) {
					tabView.findViewById(com.ms.engage.ViewIds.updateCountIcon_layout).setVisibility(View.GONE);
			} else {
				tabView.findViewById(com.ms.engage.ViewIds.updateCountIcon_layout)
						.setVisibility(View.VISIBLE);
				// Any entry in badgeHiddenItems hides the count text, but the badge area stays
				// visible.
				if (EngageCache.badgeHiddenItems.size() == 0)
                    updateCountIcon.setVisibility(View.VISIBLE);
                else
                    updateCountIcon.setVisibility(View.GONE);

				if (index == 1) {
					int unReadCount = ConversationCache.counter;
					updateCountIcon
							.setText(unReadCount > 999 ? getString(StringResourceIds.str_999_plus) : String.valueOf(unReadCount));
				}
				else updateCountIcon.setVisibility(View.GONE);
			}
			label.setTextColor(index == selPos ? ContextCompat.getColor(
					activityRef.get(),
					com.ms.engage.ColorResources.selected_tab_text_color) : ContextCompat.getColor(
					activityRef.get(),
					com.ms.engage.ColorResources.badge_date_grey));
			tabLayout.getTabAt(index).setCustomView(tabView);
		}
	}

    @Override
    public void onSignInStarted() {
        String[] item = EngageUtils.getCreateOptionLabels(activityRef.get(),"MangoTalk",true);
        EngageUtils.showComposeDialog(activityRef.get(),new ArrayList<String>(Arrays.asList(item))).show();
    }

    @Override
    public void onSignInCompleted() {
        // The compose button is faded out while signed in and restored on failure.
        findViewById(com.ms.engage.ViewIds.compose_btn).setAlpha(0.0f);
    }

    @Override
    public void onSignInFailed() {
        findViewById(com.ms.engage.ViewIds.compose_btn).setAlpha(1.0f);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == com.ms.engage.ViewIds.conv_container || view.getId() == com.ms.engage.ViewIds.smContentView) {
            isExternalLaunch = true;
			// Views with these ids must carry a Book as their tag.
			showComposeScreen2((Book) view
					.getTag());
		} else if (view.getId() == com.ms.engage.ViewIds.activity_title_logo || view.getId() == com.ms.engage.ViewIds.app_header_logo) {
			hideKeyboard();
			if (drawer != null) {
                isExternalLaunch = true;
				drawer.toggleMenu();
			}
		} else if (view.getId() == com.ms.engage.ViewIds.mute_chat_layout) {
			if (showPrivacyPolicyIfNeeded() != null) {
				showPrivacyPolicyIfNeeded().onClick(view);
			}
		} else
			super.onClick(view);
	}

	@Override
	public void onBackPressed() {
        isExternalLaunch = true;
		if (getIntent() != null && getIntent().getExtras() != null)
			getIntent().removeExtra("from_login");
		super.onBackPressed();
	}

	/**
	 * Passes handler messages on to the current list fragment.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (showPrivacyPolicyIfNeeded() != null)
			showPrivacyPolicyIfNeeded().handleMessage(msg);
	}

	/**
	 * Notifies the current list fragment of requests not served from cache.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		// Only responses that were not served from cache reach the fragment.
		Response2 httpObj = super.intercept(request);
		// A fetched conversation list goes into the cache before the fragment reads it.
		if (!httpObj.fromCache && !httpObj.isError && (request.requestType == 263 || request.requestType == 275))
			ConversationCache.getInstance().parseConversations(request);
		if (!httpObj.fromCache) {
			MessengerListFragment2 messListFrag = showPrivacyPolicyIfNeeded();
			if (messListFrag != null) {
				messListFrag.cacheModified(request);
			}
		}
		return httpObj;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult() BEGIN");
		// The fragment sees the result before the base class.
		if (showPrivacyPolicyIfNeeded() != null) {
			showPrivacyPolicyIfNeeded().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult() END");

	}

	@Override
	public void onChatMessage(ChatMessage message) {
		Log.d(TAG, "gotIM() :: BEGIN ");
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// cancel the notification
		notificationManager.cancel(com.ms.engage.R.layout.dynamic_dashboard);
		Message msgObj = null;
		// For category 1, subtype 13 is dropped. Subtypes 5 and 12 also go to the base class
		// before the refresh. In other categories, subtypes 5 and 12 go to the leave-conversation
		// flow. Category 3 is ignored, and the rest refresh only while the activity is alive.
		if (message.category == 1) {
			if (message.subtype == 13) {
                return;
            }
			if (message.subtype == 5
					|| message.subtype == 12) {
				super.onChatMessage(message);
			}
			msgObj = handler.obtainMessage(2,
					message.category, message.category);
			handler.sendMessage(msgObj);
		} else if (message.subtype == 5
                || message.subtype == 12)
            handleLeaveConversation(message);
		else if (message.category != 3) {
			if (activityRef != null && activityRef.get() != null) {
				if (EngageUiUtils.isActivityAlive(activityRef.get())) {
					msgObj = handler
							.obtainMessage(2);
					handler.sendMessage(msgObj);
				}
			}
		}
		Log.d(TAG, "gotIM() :: END");
	}

	@Override
	public void onText(String inputString) {
	}

    /**
     * Asks the current list to rebuild from the cache after a push (what 2, arg1 -1; see
     * MessengerListFragment2.handleMessage), with the push type in arg2.
     */
	private void sendRefreshMessage(int pushType) {
		handler.sendMessage(handler.obtainMessage(2, -1, pushType));
	}

    /**
     * Passes the message to the base class handler.
     */
	public void handleUiMessage(Message msgObj) {
		super.handleMessage(msgObj);
	}

	@Override
	public void onIndexSelected(int index) {

	}

	protected void handleLeaveConversation(ChatMessage chatMessage) {
		Log.d(TAG, "handleLeaveConversationFlow() BEGIN");
        // arg1 and arg2 of -163 carry the leave message in obj.
        Message msgObj = handler.obtainMessage( 2,
                -163, -163,chatMessage);
        handler.sendMessage(msgObj);
		Log.d(TAG, "handleLeaveConversationFlow() END");
	}

	/**
	 * Called when a push event arrives.
	 */
	@Override
	public void onPush(HashMap pushMap) {
		// A null or empty map is ignored.
		if (pushMap == null || pushMap.size() <= 0)
			return;
		Log.d(TAG, "gotPush hm :: " + pushMap);
		Message msgObj;
		if (pushMap.containsKey("msgSubType")) {
			String pushString = (String) pushMap
					.get("msgSubType");
			if (pushString.equalsIgnoreCase("UUP"))
				requestRefresh();
		}

		// When a "code" key is present, pushType is never read. Only the four listed codes send
		// their "text" as a what=-1 message; any other code ends the call.
		if (pushMap.containsKey("code")) {
			String error_code = (String) pushMap.get("code");
			if (error_code.equals("MSSUB_001")
					|| error_code.equals("MSSUB_002")
					|| error_code.equals("ERR_001")
					|| error_code.equals("ERR_002")) {
				String errorMsg = (String) pushMap.get("text");
				msgObj = handler.obtainMessage(-1,
						1, 1, errorMsg);
				handler.sendMessage(msgObj);
			} else
				return;
		}

		else {
			// pushType must be stored as an Integer, because the cast fails on any other type.
			if (!pushMap.containsKey("pushType"))
                return;

            int pushType = (Integer) pushMap
                    .get("pushType");

            switch (pushType) {
                case -1:
                    Log.d(TAG, "gotPush() : responseSuccessful "
                            + responseSuccessful);
                    responseSuccessful = true;
                    if (responseSuccessful) {
                        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // presence value from shared preference
                        String presence_value = prefs.getString("self_presence", "Offline");
                        int selfPresenceShow = 3;
                        if (presence_value
                                .equalsIgnoreCase("Busy"))
                            selfPresenceShow = 4;
                        Log.d(TAG, "gotPush() : presenceRequest "
                                + selfPresenceShow);
                        // Clearing isReconnect stops the refresh in showTermsOfServiceIfNeeded
                        // until the flag is set again.
                        editor.putBoolean("isReconnect", false);
                        editor.commit();

                        msgObj = handler.obtainMessage(2,
                                -1, -1);
                        handler.sendMessage(msgObj);
                        responseSuccessful = false;
                    }
                    break;

                case 1:
                case 3:
                case 5:
                    sendRefreshMessage(pushType);

                    break;

                case 7:
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // cancel the notification
                    notificationManager
                            .cancel(com.ms.engage.R.layout.dynamic_dashboard);
                    requestRefresh();
                    break;

                case 8: {
					String from_user = (String) pushMap.get("from");
					SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
					String presence_value = prefs.getString("self_presence", "Online");
					// "show" must hold a numeric string. The parse runs before showUpgradeDialog,
					// so a bad value throws before the disconnect message is sent.
					int typed = Integer.parseInt((String) pushMap
							.get("show"));
					showUpgradeDialog();
					break;
				}

				case 9:
				case 10:
					requestRefresh();
					break;

				default:
					break;
			}

		}
	}

	@Override
	public void onStatusChanged(String selectedStatus) {
		// Posts only when the current fragment already has an adapter.
		if ((showPrivacyPolicyIfNeeded() != null ? showPrivacyPolicyIfNeeded().chatAdapter : null) != null) {
			Message msgObj = handler
					.obtainMessage(
							2,
							-165,
							-165);
			handler.sendMessage(msgObj);
		}
	}

	@Override
	public void onConversationsLoaded(int aError) {
		Log.d(TAG, "gotConversationsList() :: BEGIN");
		if (showPrivacyPolicyIfNeeded() != null)
			showPrivacyPolicyIfNeeded().dataModified = true;
		Message msgObj = handler
				.obtainMessage(2, -164,
						-164, aError);
		handler.sendMessage(msgObj);
		Log.d(TAG, "gotConversationsList() :: END");
	}

	/**
	 * Builds the header manager lazily and returns quietly when the layout has no toolbar.
	 */
	public void setHeaderTitle(String pulsePlural) {
        if(headerHelper == null && activityRef.get() != null)
        {
            Toolbar toolbar =  findViewById(com.ms.engage.ViewIds.headerBar);
            if(toolbar == null)
                return;
            headerHelper = new HeaderBarManager(activityRef.get(),toolbar);
        }

        headerHelper.clearAllActions();
		headerHelper.showTitle(AppSettings.chatPluralLabel, activityRef.get());
	}

	@Override
    public void onFinish() {
       onDisconnected();
    }

    @Override
    public void onServiceStartCompleted() {
        Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
        super.onServiceStartCompleted();

        Log.d(TAG, "onServiceStartCompleted()" + EngageCache.pendingTabIndex);
        // Reset again here because the service start may arrive after setupTabs.
        EngageCache.pendingTabIndex = -1;
		EngageCache.pendingFilterIndex = -1;
        openGalleryPicker();
        Log.d(TAG, "onServiceStartCompleted()" + EngageCache.pendingTabIndex);
        Log.d(TAG, "onServiceStartCompleted() : END ");
        if(PushService.getInstance() != null)
        {
            PushService.getInstance().setMessageListener(activityRef.get());
            PushService.getInstance().setGotIMListener2(activityRef.get());
        }
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
            if (drawer != null)
                drawer.toggleMenu();
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
        // Dismiss the popup before the base class handles the configuration change.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
		super.onConfigurationChanged(configuration);
	}

    @Override
    protected void onCreate(Bundle icicle) {
        Log.d(TAG, "onCreate() BEGIN");
        super.onCreate(icicle);
        // Set before any activityRef.get() call below.
        activityRef = new WeakReference<>(this);
        getResources().getString(StringResourceIds.str_unread_only);
        getResources().getString(StringResourceIds.all);

        if(PushService.getInstance() != null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Launcher shortcut request. If last_logged_in (true when missing) is set, the login
            // screen opens instead. Otherwise the shortcut intent is returned and the activity
            // finishes.
            if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
                SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                boolean lastLoggedIn = prefs.getBoolean("last_logged_in", true);
                if (lastLoggedIn) {
                    Intent toLogin = new Intent(getApplicationContext(), LoginView.class);
                    toLogin.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(toLogin);
                    finish();
                    return;
                }
                setResult(RESULT_OK, createShortcutIntent());
                finish();
                return;
            }
            // Shortcut launches apply the same login check but otherwise continue into the normal
            // screen.
            if ("com.ms.engage.action.LAUNCH_CHATS".equals(action)) {
                SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                boolean lastLoggedIn = prefs.getBoolean("last_logged_in", true);
                if (lastLoggedIn) {
                    Intent toLogin = new Intent(getApplicationContext(), LoginView.class);
                    toLogin.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(toLogin);
                    finish();
                    return;
                }
            }
            if (intent.getExtras() != null)
                handleNotificationIntent(intent);
            // Layout, header and tabs are built only when the push service exists.
            storeRecentModels();
        }
        // Runs whether or not the layout above was set.
        setupComposeButton();

        Log.d(TAG, "onCreate() END");
    }

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy() BEGIN");
		super.onDestroy();
		Log.d(TAG, "onDestroy() END");
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause() BEGIN");
		super.onPause();
		// Callbacks cleared here are restored by openGalleryPicker in onResume.
		EngageCache.clearUrlCallback();
		EngageCache.clearIndexCallback();
        if(PushService.getInstance() != null)
            PushService.getInstance().setGotIMListener2(null);
		Log.d(TAG, "onPause() END");
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume() BEGIN");
		super.onResume();
        if(PushService.getInstance() != null)
            openGalleryPicker();
		Log.d(TAG, "onResume() END");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a drawer: for drawer states other than 8 and 4 the screen finishes; for those
		// two the menu closes and the key is consumed. Without a drawer the base class handles it.
		if (keyCode != KeyEvent.KEYCODE_SEARCH && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			int state;
			if (drawer != null) {
                state = drawer.getDrawerState();
                if(state != 8 && state != 4) {
                    SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                    String landing_string = pref.getString("domain_landing_page", "D");

                    // When the landing page is not CHAT (missing means "D"), the menu selection
                    // moves to the saved landing index before finishing.
                    if (!landing_string.equalsIgnoreCase("CHAT")) {
                        int index = pref.getInt("landing_page_index", AppConstants.typeTwo);
                        MenuDrawer.setSelectedIndex(index);
                        EngageUtils.notifyContext(activityRef.get(),index);
                        isExternalLaunch = true;
                    }
                    finish();
                    return true;
                }
                else {
                    drawer.closeMenu();
                    return true;
                }
            }
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Fades out on press and back on release or cancel. Only a release opens the compose
		// dialog.
		if (view.getId() == com.ms.engage.ViewIds.compose_btn) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.startAnimation(EngageUiUtils
						.createFadeAnimation(1f, 0.5f));
				break;

			case MotionEvent.ACTION_UP:
				view.startAnimation(EngageUiUtils
						.createFadeAnimation(0.5f, 1f));
				if (view.getId() == com.ms.engage.ViewIds.compose_btn) {
                    EngageUtils.showComposeDialog(activityRef.get(),mangoTalkList).show();
                }
				break;
			case MotionEvent.ACTION_CANCEL:
				view.startAnimation(EngageUiUtils
						.createFadeAnimation(0.5f, 1f));
				break;
			default:
				break;
			}
		} else
			super.onTouch(view, event);
		// Returns true for every view, so no touch passes on to later handlers.
		return true;
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart() BEGIN");
		super.onStart();
		Log.d(TAG, "onStart() END");
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop() BEGIN");
		super.onStop();
		if(PushService.getInstance() != null) {
            // Removes the listener that openGalleryPicker registered.
            PushService.getInstance().removeMessageListener(activityRef.get());
        }
		Log.d(TAG, "onStop() END");
	}

	@Override
	public void onLowMemory() {
		Log.d(TAG, "onLowMemory : BEGIN");
		EngageUtils.doNothing();
		super.onLowMemory();
		Log.d(TAG, "onLowMemory : END");
	}

	@Override
	public void onNetworkDisconnected() {

	}

	@Override
	public void onDisconnected() {
        Message msgObj = handler.obtainMessage( 2,
                -166, -166);
        handler.sendMessage(msgObj);
	}

	@Override
	public void onKeyboardHidden() {
        Message msgObj = handler.obtainMessage( 2,
                -133, -133);
        handler.sendMessage(msgObj);
	}

	@Override
	protected void onNetworkRestored() {
		if (showPrivacyPolicyIfNeeded() != null)
			showPrivacyPolicyIfNeeded().refreshCurrentList();
	}

	public void resetHeaderBar() {
		AppBarLayout appBarLayout = findViewById(ViewIds.appBar);
		appBarLayout.setExpanded(true, true);

	}

	/**
	 * viewPager must already exist; the selected tab keeps its highlight.
	 */
	public void updateHeaderBar() {
		Log.d(TAG, "updateUnreadCount: " + ConversationCache.getInstance().counter);
        updateTabLabels(viewPager.getCurrentItem());
    }
}
