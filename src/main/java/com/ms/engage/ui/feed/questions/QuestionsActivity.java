/*
 * Runs the questions screen as a four-tab pager, each page a QuestionsFeedFragment for one filter
 * (all, answered, unanswered, pinned), under a header whose title also opens a popup listing the
 * same four filters. The chosen filter index lives in selectedPosition and in the
 * QUESTION_SELECTED_POS preference; onCreate reads it back to reopen the same page. Network
 * responses and handler messages reaching the activity are passed on to the page currently shown,
 * found by the tag FragmentPagerAdapter gives each page. onCreate sets activityRef first, because
 * almost every other method reads it, and builds feedHeader before setupHeaderBar uses it. The
 * compose button shows only when loadQuestionTypes returns at least one label.
 */
package com.ms.engage.ui.feed.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.OptionListAdapter;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.NonSwipeableViewPager;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.NavigationWidgets.TransparentDrawable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.network.Request2;
import app.network.Response2;
import android.util.Log;
import android.support.v7.widget.RecyclerView;

/**
 * Click, touch and key handling fall back to HomeScreen for any view or key not handled here.
 */
public class QuestionsActivity extends HomeScreen implements ViewCallback, SignInStateListener {
    public boolean flag;
    /**
     * Index of the chosen filter, 0 to 3 in tabTitles order. Every place that changes it also
     * writes it to the QUESTION_SELECTED_POS preference.
     */
    public int selectedPosition;
    /**
     * String resource ids for the four tabs in tab order. The pager adapter keeps this same array,
     * so writing to it also changes the adapter's titles.
     */
    int[] tabTitles = new int[4];
    /**
     * The filter popup while it is open, or null otherwise; dismissal and a row pick both reset it
     * to null.
     */
    ArrowPopupWindow filterPopup;
    String currentVersion;
    /**
     * Provides a fragment for each of the question tabs.
     */
    private QuestionsPagerAdapter pagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private NonSwipeableViewPager viewPager;
    private View composeButton;
    /**
     * Passed to helpers and listeners in place of this. onStart returns early if it has been
     * cleared.
     */
    private SoftReference<QuestionsActivity> activityRef;
    /**
     * The app's private preferences; read here for the landing page, the saved tab and
     * landing_page_index.
     */
    private SharedPreferences prefs;
    private TabLayout tabLayout;
    /**
     * Labels of the question types the user can create, shown by the compose dialog. An empty list
     * keeps the compose button hidden.
     */
    private ArrayList<String> questionTypes = null;
    /**
     * Landing page code from preferences, "D" when unset. On Back, the app returns to the stored
     * landing page unless this equals QUESTION, ignoring case.
     */
    public String landingPage;
    /**
     * Wraps the header toolbar. It provides the title, the action buttons and the anchor for the
     * filter popup.
     */
    HeaderBarManager feedHeader;
    /** The team filter list; this screen hides the team filter, so it stays empty. */
    public RecyclerView.Adapter listAdapter;


    /**
     * Looks up the platform dimension by name and returns its size in pixels. getIdentifier
     * returns 0 when no such resource exists, and the result then stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setupMenuDrawer(R.layout.new_feeds_home_layout);

        // Set before any other step, because the later steps pass activityRef.get() as the context
        // or the listener.
        activityRef = new SoftReference<>(this);
        prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        landingPage = prefs.getString("domain_landing_page", "D");
        currentVersion = prefs.getString("mangoapps_current_version", "0.0");
        currentVersion.compareTo("12.92");
        getStatusBarHeight();
        findViewById(ViewIds.team_filter).setVisibility(View.GONE);
        Toolbar toolbar = findViewById(ViewIds.headerBarFeed);
        // Restores the tab chosen last time, 0 (all questions) when unset. setupViewPager moves
        // the pager to it later.
        selectedPosition = prefs.getInt("QUESTION_SELECTED_POS", 0);
        // The header is built before setupHeaderBar(), which needs feedHeader to set the title and
        // actions.
        feedHeader = new HeaderBarManager(activityRef.get(), toolbar);
        composeButton = findViewById(ViewIds.compose_btn);
        setupHeaderBar();
        questionTypes = loadQuestionTypes();
        // With no creatable question types the button is hidden and never gets a touch listener;
        // otherwise onTouch handles its presses.
        if (questionTypes.isEmpty()) {
            composeButton.setVisibility(View.GONE);
        } else {
            composeButton.setOnTouchListener(activityRef.get());
        }

        setupViewPager();
        handleNotificationIntent(getIntent());

    }

    /**
     * Handles a pick in the filter popup. The pager page stays where it is; instead, the fragment
     * now on screen switches its own tabIndex to the picked row. For example, picking row 3 while
     * the first tab is shown makes that page load pinned questions.
     */
    AdapterView.OnItemClickListener filterItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (filterPopup != null) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            // Only rows that carry a tag count as a selection.
            if (view.getTag() != null) {

                selectedItem = position;
                Fragment fragment = currentFragment();
                if (fragment instanceof QuestionsFeedFragment) {
                    selectedPosition = position;
                    QuestionsFeedFragment questionF = (QuestionsFeedFragment) fragment;
                    // tabIndex is set first because clearPendingState clears the cached loaded
                    // flag of whichever tab the fragment now has. stopAnimations then empties the
                    // list and reloads it.
                    questionF.tabIndex = position;
                    questionF.clearPendingState();
                    questionF.stopAnimations();
                    Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
                    editor.putInt("QUESTION_SELECTED_POS", position);
                    // Written with commit, which saves at once, before the header is rebuilt.
                    editor.commit();
                    setupHeaderBar();
                }

            }
        }
    };
    /**
     * Row last picked in the filter popup; null until the first pick.
     */
    Integer selectedItem;

    /**
     * Shows the tab strip and the pager in place of the single feed container, and builds one page
     * per tabTitles entry.
     */
    private void setupViewPager() {

        tabLayout = findViewById(ViewIds.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = findViewById(ViewIds.viewpager);
        viewPager.setVisibility(View.VISIBLE);
        findViewById(ViewIds.feedContainer).setVisibility(View.GONE);
        // With four pages, a limit of 4 keeps every created page alive, so switching tabs does not
        // recreate fragments or reset their loaded state.
        viewPager.setOffscreenPageLimit(4);

        // The order sets the tab positions, which must match the filters QuestionsFeedFragment
        // maps by tabIndex: 0 all, 1 answered, 2 unanswered, 3 pinned.
        tabTitles[0] = StringResourceIds.str_all_questions;
        tabTitles[1] = StringResourceIds.str_answered_questions;
        tabTitles[2] = StringResourceIds.str_unanswered_questions;
        tabTitles[3] = StringResourceIds.str_pinned_questions;

        pagerAdapter = new QuestionsPagerAdapter(getSupportFragmentManager(), tabTitles);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentFragment() returns the fragment of the current page, or null before the pager
                // exists or the page has been created.
                if (currentFragment() != null) {
                    Fragment fragment = currentFragment();
                    // onResume is called by hand so the page just shown rebuilds its list.
                    // QuestionsFeedFragment rebuilds there only while PushService is running and
                    // no push is pending.
                    fragment.onResume();
                    Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
                    editor.putInt("QUESTION_SELECTED_POS", position);
                    selectedPosition = position;
                    editor.apply();
                    // Expands the app bar so the header shows again after a scroll on the previous
                    // page.
                    expandAppBar();
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Opens the restored tab; for example, a saved value of 2 opens the unanswered tab.
        viewPager.setCurrentItem(selectedPosition);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (activityRef.get() == null || drawer == null) {
            return;
        }
        Editor ed = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
        ed.putInt("last_active_screen", 1);
        ed.apply();

        // 8 and 4: drawer open or opening
        int drawerState = drawer.getDrawerState();
        if (drawerState == 8 || drawerState == 4) {
            drawer.closeMenu();
        }

        if (PushService.running) {
            PushService service = PushService.getInstance();
            if (service != null) {
                service.setGotIMListener2(activityRef.get());
            }
        }
    }

    @Override
    public void onSignInStarted() {
        // Unlike loadQuestionTypes, which passes false, this asks getCreateOptionLabels for labels
        // with true as its last argument.
        ArrayList<String> options = new ArrayList<>(Arrays.asList(
                EngageUtils.getCreateOptionLabels(activityRef.get(), "Questions", true)));

        EngageUtils.showComposeDialog(activityRef.get(), options).show();
    }

    @Override
    public void onSignInCompleted() {
        // Completion hides the compose button by making it transparent, and failure makes it
        // opaque again; its visibility is left unchanged.
        findViewById(ViewIds.compose_btn).setAlpha(0f);
    }

    @Override
    public void onSignInFailed() {
        findViewById(ViewIds.compose_btn).setAlpha(1f);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.feed_filter_action_layout) {
            showFilterPopup();
        }

        // Marks the rater dialog as shown, then opens a VIEW intent for the get_suite_uri string
        // followed by this app's package name.
        if (id == ViewIds.rate_app_btn_id) {
            isExternalLaunch = true;
            Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("isAppRaterDlgShown", true);
            editor.commit();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringResourceIds.get_suite_uri) + getPackageName()));
            startActivity(i);
        } else if (id == ViewIds.remind_later_btn_id) {
            // Remind-later reschedules the rater through EngageUtils and leaves isAppRaterDlgShown
            // untouched.
            EngageUtils.scheduleAppRater(activityRef.get(), 172800000L);
        } else if (id == ViewIds.no_thanks_btn_id) {
            Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("isAppRaterDlgShown", true);
            editor.apply();

        } else if (id == ViewIds.activity_title || id == ViewIds.activity_title_img) {
            showFilterPopup();
        }

        if (id == ViewIds.image_action_btn) {
            // Opens ShareScreen with the ask-a-question label as its FILTER_STRING extra.
            Intent intent = new Intent(activityRef.get(), ShareScreen.class);
            intent.putExtra("FILTER_STRING", getString(StringResourceIds.str_ask_a_question));
            isExternalLaunch = true;
            startActivity(intent);
        } else {
            super.onClick(view);
        }
    }

    private void showFilterPopup() {
        // The width is the unanswered label measured with a default Paint, plus 60, then passed
        // through dpToPx. For example, a label measuring 140 gives 200, which dpToPx then scales
        // by the screen density.
        String pinnedText = getString(StringResourceIds.str_unanswered_questions);
        Paint text_paint = new Paint();
        int width = (int) text_paint.measureText(pinnedText) + 60;
        int width_in_dp = EngageUiUtils.dpToPx(activityRef.get(), width);
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.pinned_filter_layout, null);

        // On API 21 and 22 the view, width and height go to the popup's constructor. On every
        // other version the popup is built from the activity, and its content and width are then
        // set through setters.
        if (Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT
                || Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT) {
            filterPopup = new ArrowPopupWindow(view, width_in_dp, -2, true);
        } else {
            filterPopup = new ArrowPopupWindow(activityRef.get());
            filterPopup.setContentView(view);
            filterPopup.setWidth(width_in_dp);
        }

        filterPopup.setOutsideTouchable(true);

        // Refilled in the same order as the pager tabs, so a row position can be used directly as
        // a tab index by filterItemClickListener.
        tabTitles[0] = StringResourceIds.str_all_questions;
        tabTitles[1] = StringResourceIds.str_answered_questions;
        tabTitles[2] = StringResourceIds.str_unanswered_questions;
        tabTitles[3] = StringResourceIds.str_pinned_questions;
        OptionListAdapter adapter = new OptionListAdapter(activityRef.get(), tabTitles,
                ColorResources.list_item_text_selector);
        // Highlights the row of the filter now in use.
        adapter.setSelectedPosition(selectedPosition);
        ListView optionList = view.findViewById(ViewIds.more_option_list);
        optionList.setAdapter(adapter);
        optionList.setOnItemClickListener(filterItemClickListener);

        // Resets filterPopup to null whether the popup closed from an outside touch or from a row
        // pick.
        filterPopup.setOnDismissListener(() -> {
            if (filterPopup != null) {
                filterPopup.dismiss();
                filterPopup = null;
            }
        });
        filterPopup.setBackgroundDrawable(new TransparentDrawable());
        // Anchored to the header toolbar that feedHeader wraps.
        filterPopup.showAtAnchor(feedHeader.toolbar, 2, 0, false);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void requestRefresh() {

        // Sends message 2 with both arguments -133 to HomeScreen's handler. handlePushType uses
        // this to make the tabs refresh.
        Message response_msg = handler.obtainMessage(2, -133, -133);
        handler.sendMessage(response_msg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == ViewIds.compose_btn) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.startAnimation(EngageUiUtils.createAlphaAnimation(1.0f, 0.5f));
                    break;
                case MotionEvent.ACTION_UP:
                    v.startAnimation(EngageUiUtils.createAlphaAnimation(0.5f, 1.0f));
                    if (v.getId() == ViewIds.compose_btn) {
                        EngageUtils.showComposeDialog(activityRef.get(), questionTypes).show();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.startAnimation(EngageUiUtils.createAlphaAnimation(0.5f, 1.0f));
                    break;
            }
        } else {
            super.onTouch(v, event);
        }
        return true;
    }

    /** The compose button offers the question types the user may create; none hides it. */
    public void loadComposeItems() {
        questionTypes = loadQuestionTypes();
        composeButton.setVisibility(questionTypes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A push of the given type came in for the question list: the tabs refresh. */
    public void handlePushType(int pushType) {
        Log.d("QuestionsActivity", "handlePushType() " + pushType);
        requestRefresh();
    }

    /** The screen that is told when the conversation list shows or hides. */
    public void setViewCallback(ViewCallback callback) {
        EngageCache.conversationListener = callback;
    }

    /** Redraws the options menu; feedLanding tells whether the feed is the landing page. */
    public void applyLandingState(boolean feedLanding) {
        // Passing true forces the landing page to "D"; passing false keeps the current value.
        landingPage = feedLanding ? "D" : landingPage;
        invalidateOptionsMenu();
    }

    /**
     * Copies the labels into a new ArrayList, which loadComposeItems and onCreate test for
     * emptiness.
     */
    private ArrayList<String> loadQuestionTypes() {
        String[] createOptions = EngageUtils.getCreateOptionLabels(activityRef.get(), "Questions", false);
        return new ArrayList<>(Arrays.asList(createOptions));
    }

    /**
     * Clears the old actions before adding new ones, so repeated calls do not stack them. It sets
     * the plural questions title, with this activity receiving its clicks, and updates the
     * what's-new count from the feed and conversation caches.
     */
    protected void setupHeaderBar() {
        feedHeader.clearAllActions();
        feedHeader.setTitleWithClick(AppSettings.questionsPlural, activityRef.get());

        feedHeader.updateWhatsNewAction(activityRef.get(), EngageCache.whatsNewFeeds.size(), ConversationCache.whatsNewConversations.size());
    }

    protected void expandAppBar() {
        ((AppBarLayout) findViewById(ViewIds.appBar)).setExpanded(true, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the drawer is open, Back only closes it. Otherwise, unless the landing page is
        // QUESTION, the stored landing_page_index (AppConstants.typeTwo when unset) is selected in
        // the menu drawer and notified before this screen finishes. Back is always handled here.
        // Home calls exitApp2 when the menu is not persistent, then falls through to HomeScreen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 8 and 4: drawer open or opening
                int drawerState = drawer.getDrawerState();
                if (drawerState != 8 && drawerState != 4) {
                    if (!landingPage.equalsIgnoreCase("QUESTION")) {
                        int lastLandingPageIndex = prefs.getInt("landing_page_index", AppConstants.typeTwo);
                        MenuDrawer.setSelectedIndex(lastLandingPageIndex);
                        EngageUtils.notifyContext(activityRef.get(), lastLandingPageIndex);
                        isExternalLaunch = true;
                    }
                    finish();
                } else {
                    drawer.closeMenu();
                }
                return true;

            case KeyEvent.KEYCODE_HOME:
                if (!isPersistentMenu()) {
                    exitApp2();
                }

                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives a page; for example, pager id 7 on page 2 gives
     * android:switcher:7:2. The tag finds nothing until that page has been created.
     */
    public Fragment currentFragment() {
        if (viewPager != null) {
            return getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":"
                            + viewPager.getCurrentItem());
        } else {
            return null;
        }

    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        if (getSupportFragmentManager() != null && pagerAdapter != null) {
            Fragment fragment = currentFragment();
            if (fragment == null) return response;
            if (fragment instanceof QuestionsFeedsFragment)
                return ((QuestionsFeedsFragment) fragment).onResponse(request);
        }
        return response;
    }

    @Override
    public void handleMessage(Message message) {

        if (getSupportFragmentManager() != null && pagerAdapter != null) {
            Fragment fragment = currentFragment();
            if (fragment == null) return;
            if (!fragment.isVisible()) return;

            if (fragment instanceof QuestionsFeedsFragment)
                ((QuestionsFeedsFragment) fragment).handleMessage(message);
        }
    }

    /**
     * The way into HomeScreen's message handling, which handleMessage above bypasses.
     */
    public void dispatchMessage(Message message) {
        super.handleMessage(message);
    }

    public void onItemAction(View anchorView, int feed_id) {
        if (getSupportFragmentManager() != null && pagerAdapter != null) {
            // Looks up the "questions_feed_tag" fragment, not the pager pages that currentFragment()
            // finds.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("questions_feed_tag");

            if (fragment instanceof QuestionsFeedsFragment)
                ((QuestionsFeedsFragment) fragment).onItemLongClick(anchorView, feed_id);
        }
    }

    private void applySelection(int method) {
        // Saves method as the selected position and hides the header progress. If a
        // QuestionsFeedsFragment is tagged questions_feed_tag, its list is rebuilt, its
        // lastRefreshKey is reset when EngageCache.newFeedsList has entries, and then
        // checkUserChanged runs.
        Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
        editor.putInt("QUESTION_SELECTED_POS", method);
        selectedPosition = method;
        editor.commit();
        feedHeader.hideProgress();

        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("questions_feed_tag");
            if (fragment != null && fragment instanceof QuestionsFeedsFragment) {
                QuestionsFeedsFragment questionF = (QuestionsFeedsFragment) fragment;
                questionF.rebuildFeedsList();

                if (EngageCache.newFeedsList.size() > 0) {
                    questionF.lastRefreshKey = "";
                }
                questionF.checkUserChanged();
            }
        }
    }

    public void setSelectedPosition(int method) {
        // Does nothing if method is already selected. Otherwise the header is rebuilt before
        // applySelection saves the new value.
        if (selectedPosition != method) {
            selectedPosition = method;
            setupHeaderBar();
            applySelection(method);
        }
    }

    @Override
    public void exitApp2() {
        Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("last_logged_in", false);
        editor.commit();
        isExternalLaunch = true;
        cancelAutoRefresh();
        EngageCache.appExited = true;
        EngageCache.reloadOnLaunch = true;
        setResult(0);
        finish();
    }

    /**
     * Keeps the tabTitles array itself rather than a copy, so the page count is its length, 4.
     */
    class QuestionsPagerAdapter extends FragmentPagerAdapter {
        private int[] tabs;

        QuestionsPagerAdapter(FragmentManager fm, int[] tabs) {

            super(fm);
            this.tabs = tabs;

        }

        @Override
        public Fragment getItem(int position) {
            QuestionsFeedFragment feedsFragment = new QuestionsFeedFragment();
            feedsFragment.tabIndex = position;
            feedsFragment.clearPendingState();
            return feedsFragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (tabs[position] == StringResourceIds.str_all_questions) {
                title = String.format(getResources().getString(StringResourceIds.str_all_questions), "");
            } else if (tabs[position] == StringResourceIds.str_answered_questions) {
                title = String.format(getResources().getString(StringResourceIds.str_answered_questions), "");
            } else if (tabs[position] == StringResourceIds.str_unanswered_questions) {
                title = String.format(getResources().getString(StringResourceIds.str_unanswered_questions), "");
            } else if (tabs[position] == StringResourceIds.str_pinned_questions) {
                title = String.format(getResources().getString(StringResourceIds.str_pinned_questions), "");
            }

            return title;
        }
    }
}
