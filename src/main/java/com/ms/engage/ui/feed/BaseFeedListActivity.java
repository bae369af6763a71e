package com.ms.engage.ui.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.UiMessageListener;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.ui.FeedAdapter;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.ui.TermsOfServiceFragment;
import com.ms.engage.ui.feed.setting.FeedSettingScreen;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Request2;
import app.network.Response2;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The home feed: the landing page after sign-in when the domain's landing page is "D". It hosts
 * the four feed tabs (primary, mentions, secondary, unread), the team filter list and the compose
 * button. Server answers and handler messages of the tabs come here first and are handed to the
 * tab on show; what the tab leaves over goes back to the base screen through dispatchMessage.
 */
public class BaseFeedListActivity extends HomeScreen implements ItemClickCallback, UiMessageListener {

    private static final String TAG = BaseFeedListActivity.class.getSimpleName();
    private static final String TAB_TAG = "FEED_TAB_";

    /** Mode of the primary tab: 0 what's new, 1 all feeds. */
    public int tabIndex = 0;
    /** Position of the tab on show: 0 primary, 1 mentions, 2 secondary, 3 unread. */
    public int tabType = 0;
    /** Landing page of the domain ("D" is this feed screen). */
    public String feedType = "D";
    /** Set when a post was made from here: every tab rebuilds on the next answer. */
    public boolean flagged = false;
    public boolean lockedFlag = false;
    public boolean showAllPosts = true;
    public boolean isDirectMessageTab = false;
    /** The team filter list. */
    public TeamFilterAdapter listAdapter;
    /** The adapter of the tab on show. */
    public FeedAdapter feedAdapter;
    private FeedsListFragment currentFragment;
    private TabLayout tabLayout;
    private RecyclerView teamFilterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() - begin");
        setContentLayout(R.layout.base_feed_list);
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
        feedType = prefs.getString("domain_landing_page", "D");
        tabIndex = prefs.getInt("FEED_PRIMARY_MODE", EngageCache.whatsNewEnabled ? 0 : 1);
        isDirectMessageTab = getIntent().getBooleanExtra("isDirectMessage", false);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(this, toolbar);
        findViewById(ViewIds.compose_btn).setOnClickListener(this);

        teamFilterList = (RecyclerView) findViewById(ViewIds.team_filter_list);
        teamFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listAdapter = new TeamFilterAdapter(this);
        teamFilterList.setAdapter(listAdapter);
        reloadTeams();

        tabLayout = (TabLayout) findViewById(ViewIds.tab_layout);
        buildTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab((Integer) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshFeedsList();
            }
        });
        int first = savedInstanceState != null ? savedInstanceState.getInt("tabType", 0) : 0;
        loadTab(first);
        updateHeader();
        // a notification's tap lands here: the screen it names opens over the feed
        if (hasNotificationIntent())
            handleNotificationIntent(getIntent());
        Log.d(TAG, "onCreate() - end");
    }

    /** Back on screen: the bell's count of unread notifications is asked for again. */
    @Override
    protected void onResume() {
        super.onResume();
        ApiRequests.checkBellNotification(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabType", tabType);
    }

    /** Selects the tab of the list position names (0 to 3), or the first tab, and shows it. */
    public void loadTab(int position) {
        TabLayout.Tab tab = tabOf(position) != null ? tabOf(position) : tabLayout.getTabAt(0);
        if (tab != null && !tab.isSelected())
            tab.select();
        else
            showTab(tab != null ? (Integer) tab.getTag() : 0);
    }

    /**
     * The tabs the feed settings chose, in the order saved (feed_tab_order, as a team's wall reads it, and the
     * switches, names and single-tab choice beside it; AppSettings' until they are saved): each tab's tag is the list it shows (0 the primary
     * feed, or my feeds in a single tab, 1 mentions, 2 the secondary feed, 3 unread).
     */
    private void buildTabs() {
        tabLayout.removeAllTabs();
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
        boolean singleFeedTab = prefs.getBoolean("single_feed_tab", AppSettings.singleFeedTab);
        for (String key : prefs.getString("feed_tab_order", AppSettings.feedTabOrder).split(",")) {
            if ((key.equals("PRIMARY_NEWS_FEED") || key.equals("MY_FEEDS")) && tabOf(0) == null)
                tabLayout.addTab(tabLayout.newTab().setText(singleFeedTab ? prefs.getString("my_feeds_label", AppSettings.myFeedsLabel) : prefs.getString("primary_feed_label", AppSettings.primaryFeedLabel)).setTag(0));
            else if (key.equals("MENTIONS") && prefs.getBoolean("mentions_tab", AppSettings.isMentionsFeedEnabled))
                tabLayout.addTab(tabLayout.newTab().setText(R.string.str_my_mentioned).setTag(1));
            else if (key.equals("SECONDARY_NEWS_FEED") && prefs.getBoolean("secondary_tab", AppSettings.isSecondaryFeedEnabled) && !singleFeedTab)
                tabLayout.addTab(tabLayout.newTab().setText(prefs.getString("secondary_feed_label", AppSettings.secondaryFeedLabel)).setTag(2));
            else if (key.equals("UNREAD") && prefs.getBoolean("unread_tab", AppSettings.isUnreadFeedEnabled))
                tabLayout.addTab(tabLayout.newTab().setText(R.string.str_unread).setTag(3));
        }
        // one tab alone needs no tab strip
        tabLayout.setVisibility(tabLayout.getTabCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /** The tab that shows the list type names, or null. */
    private TabLayout.Tab tabOf(int type) {
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            if (Integer.valueOf(type).equals(tabLayout.getTabAt(i).getTag()))
                return tabLayout.getTabAt(i);
        return null;
    }

    private void showTab(int position) {
        tabType = position;
        flagged = false;
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAB_TAG + position);
        if (fragment == null) {
            switch (position) {
                case 1:
                    fragment = new SecondFeedTabFragment();
                    break;
                case 2:
                    fragment = new ThirdFeedTabFragment();
                    break;
                case 3:
                    fragment = new FourthFeedTabFragment();
                    break;
                default:
                    fragment = new FirstFeedTabFragment();
                    break;
            }
        }
        currentFragment = (FeedsListFragment) fragment;
        fm.beginTransaction().replace(ViewIds.container, fragment, TAB_TAG + position).commitAllowingStateLoss();
        updateHeader();
    }

    /** Shows the title of the tab on show; the primary tab lets the user pick What's New or All. */
    public void updateHeader() {
        if (headerBar == null)
            return;
        headerBar.clearAllActions();
        headerBar.addIconAction(R.string.str_search, R.string.fa_search, this);
        headerBar.addIconAction(R.string.str_bookmarks, R.string.fa_bookmark, this);
        if (tabType == 0) {
            // the title's menu: the primary tab's two modes, then the feed settings
            String[] modes = {getString(R.string.str_whats_new), getString(R.string.str_all_primary_feed), getString(R.string.settings_str)};
            headerBar.setFilterTitle(modes, modes[tabIndex == 0 ? 0 : 1], this);
        } else {
            TabLayout.Tab tab = tabOf(tabType);
            headerBar.setHtmlTitle(tab != null && tab.getText() != null ? tab.getText().toString() : "", this, false);
        }
        // the bell: the unread notifications, tapped it opens the notifications (HomeScreen's whats_new_action)
        headerBar.updateWhatsNewAction(this, EngageCache.unreadNotificationCount, 0);
    }

    /** The primary tab's mode (or the feed settings, last) was picked from the title. */
    @Override
    public void onPositionTapped(int position) {
        if (position == 2) {
            isExternalLaunch = true;
            startActivityForResult(new Intent(this, FeedSettingScreen.class), 14);
            updateHeader();
            return;
        }
        tabIndex = position;
        getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE).edit().putInt("FEED_PRIMARY_MODE", position).apply();
        if (currentFragment != null && currentFragment.isAdded())
            currentFragment.loadFeeds();
        refreshFeedsList();
    }

    @Override
    public void onItemTapped(String item) {
        Log.d(TAG, "onItemTapped() " + item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onPositionTapped(position);
    }

    /** The tab on show fetches its first page again. */
    public void refreshFeedsList() {
        if (currentFragment != null && currentFragment.isAdded())
            currentFragment.reloadFeeds(true);
    }

    /** Shows the tab titles again, with the dot of a tab that has new feeds cleared or set. */
    public void refreshFeedViews() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getText() != null && tab == tabOf(tabType))
                tab.setText(tab.getText().toString().replace(" \u2022", ""));
        }
    }

    /** A push of the given type reached the tab on show: other tabs get a new-feeds dot. */
    public void handlePush(int notificationType) {
        Log.d(TAG, "handlePush() " + notificationType);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != tabOf(tabType) && tab != null && tab.getText() != null && !tab.getText().toString().endsWith(" \u2022"))
                tab.setText(tab.getText() + " \u2022");
        }
    }

    /** Redraws the options menu; feedLanding tells whether this screen is the landing page. */
    public void refreshMenu(boolean feedLanding) {
        feedType = feedLanding ? "D" : feedType;
        invalidateOptionsMenu();
    }

    /** The user's rights may have changed: the compose button follows them. */
    public void updatePermissions(boolean refresh) {
        findViewById(ViewIds.compose_btn).setVisibility(EngageCache.feedEnabled || EngageCache.whatsNewEnabled ? View.VISIBLE : View.GONE);
        if (refresh)
            refreshMenu(feedType.equalsIgnoreCase("D"));
    }

    /** Reloads the team filter list from the teams cache. */
    public void reloadTeams() {
        listAdapter.reloadItems();
        listAdapter.notifyDataSetChanged();
        teamFilterList.setVisibility(Engage.teamFilterEnabled && listAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The team selection changed: the tab on show is loaded again for the teams picked. */
    protected void onTeamSelectionChanged() {
        showAllPosts = EngageCache.selectedTeamKeys.isEmpty();
        refreshFeedsList();
    }

    /** The tab on show has nothing: the compose button invites the first post. */
    public void updateEmptyView() {
        findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
    }

    /** Marks the given feeds read on the server for the named tab ("tab1" to "tab4"). */
    public void applySelectedFeeds(ArrayList<String> feedIds, String fromTab) {
        if (feedIds == null || feedIds.isEmpty())
            return;
        StringBuilder ids = new StringBuilder();
        for (String id : feedIds) {
            if (ids.length() > 0)
                ids.append(',');
            ids.append(id);
        }
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("feed_size", feedIds.size());
        map.put("from", 1);
        map.put("isDirectMessage", isDirectMessageTab);
        map.put("fromTab", fromTab);
        ApiRequests.getWithParams(this, this, ids.toString(), map);
        feedIds.clear();
    }

    /** Shows the terms of service until the user has accepted them. */
    public void showTermsOfServiceIfNeeded() {
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
        boolean accepted = prefs.getBoolean("terms_of_service_accept", false);
        String text = prefs.getString("terms_of_service_content", null);
        FragmentManager fm = getSupportFragmentManager();
        if (!accepted && text != null && fm.findFragmentByTag("TOSFragment") == null && !isFinishing())
            new TermsOfServiceFragment().show(fm, "TOSFragment");
    }

    /** Whether this screen was opened from a notification (the tabs then wait with their fetch). */
    public boolean hasNotificationIntent() {
        return getIntent() != null && getIntent().getBooleanExtra("FROM_NOTIFICATION", false);
    }

    /** A tab was paused: its progress in the header stops. */
    public void onFeedsPaused() {
        if (headerBar != null)
            headerBar.hideProgress();
    }

    /** Leaves the app from the exit dialog of the feed (the base's exit, then every screen of the task). */
    public void exitApp() {
        exitApp2();
        finishAffinity();
    }

    /** Gives a message the base screen's handling, past the tabs. */
    public void dispatchMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        if (currentFragment != null && currentFragment.isAdded())
            currentFragment.handleMessage(msg);
        else
            super.handleMessage(msg);
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        // the bell's count (check_bell_notification.json: {"unread_notification_count": n})
        if (request.requestType == 517 && !response.isError && request.response.responseMap.get("data") instanceof java.util.HashMap) {
            Object count = ((java.util.HashMap<?, ?>) request.response.responseMap.get("data")).get("unread_notification_count");
            EngageCache.unreadNotificationCount = count instanceof Number ? ((Number) count).intValue() : 0;
            handler.post(this::updateHeader);
            return response;
        }
        if (currentFragment != null && currentFragment.isAdded())
            return currentFragment.onFeedResponse(request);
        return response;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.compose_btn) {
            // the feed's compose options (an update, a poll), as a team's feed ("Messages") offers them
            com.ms.engage.utils.EngageUtils.showComposeDialog(this, new ArrayList<>(java.util.Arrays.asList(
                    com.ms.engage.utils.EngageUtils.getCreateOptionLabels(this, "Messages", false)))).show();
        } else if (v.getId() == ViewIds.compose_title || v.getId() == ViewIds.compose_image) {
            Intent intent = new Intent(this, ShareScreen.class);
            intent.putExtra("FILTER_STRING", (String) v.getTag());
            isExternalLaunch = true;
            startActivityForResult(intent, 13);
        } else if (Integer.valueOf(R.string.str_search).equals(v.getTag())) {
            isExternalLaunch = true;
            onSearchRequested();
        } else if (Integer.valueOf(R.string.str_bookmarks).equals(v.getTag())) {
            isExternalLaunch = true;
            startActivity(new Intent(this, WatchedFeedList.class));
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && resultCode == RESULT_OK) {
            flagged = true;
            refreshFeedsList();
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // the tabs the feed settings hold now, the list on show kept where it still has a tab
            int shown = tabType;
            buildTabs();
            loadTab(shown);
            updateHeader();
        }
    }
}
