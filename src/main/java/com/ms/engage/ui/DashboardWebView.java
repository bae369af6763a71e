/*
 * A dashboard screen built on BaseWebView that adds a compose button, a one-step feature tour,
 * header actions and a swipe-refresh guard. Much of its behaviour depends on two inherited values:
 * fromSideNavigation and domainLandingPage equal to "O". Action code 135 and requestRefresh post
 * messages to the handler, and handleMessage then updates the header, the landing flag and the
 * bottom navigation. When opened from side navigation it registers itself as
 * EngageCache.conversationListener in onStart, and onStop clears that field.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.tour.TourBuilder;
import com.ms.engage.tour.TourStep;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class DashboardWebView extends BaseWebView implements ViewCallback, SignInStateListener {
    /**
     * Create-option labels; null until restoreRecentModels runs, and fetched again on each compose
     * release.
     */
    ArrayList<String> dashboardItems = null;
    /**
     * Assigned before super.onCreate, so code that runs during the superclass setup can already
     * use it.
     */
    private WeakReference<DashboardWebView> activityWeakRef;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Posted by onActionCode. On an "O" landing page the header is rebuilt and
                // sideNavPageLoaded is set; otherwise it is cleared.
                if (msg.arg1 == 135) {

                    if (domainLandingPage.equalsIgnoreCase("O")) {
                        showServerMessage(AppSettings.CommunityLabel);
                        updateLandingState(true);
                    } else {
                        updateLandingState(false);
                    }
                } else {
                    super.handleMessage(msg);
                }
                break;

            case 2:
                // Posted by requestRefresh: updates the what's-new badge from
                // ConversationCache.counter and redraws the bottom navigation, each only if it
                // exists.
                if (msg.arg1 == -133) {
                    if (headerBar != null) {
                        ConversationCache.getInstance();
                        headerBar.updateWhatsNewAction(activityWeakRef.get(), EngageCache.whatsNewActionCode,
                                ConversationCache.counter);
                    }
                    if (bottomNavAdapter != null) {
                        bottomNavAdapter.notifyDataSetChanged();
                    }
                } else {
                    super.handleMessage(msg);
                }
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Starts a one-item tour under the "feeds" key that points at the compose button with two
     * strings, after a 100 ms step delay.
     */
    private void showTermsOfServiceIfNeeded() {
        TourStep tourStep = new TourStep(activityWeakRef.get());
        tourStep.setDelay(100L);

        TourBuilder mTourBulder = new TourBuilder(activityWeakRef.get(), "feeds");
        mTourBulder.setTourStep(tourStep);
        View targetView = findViewById(ViewIds.compose_btn);
        mTourBulder.addItem(targetView, getString(StringResourceIds.feed_showcase_text_two),
                getString(StringResourceIds.showcase_dismiss_text), 85, 10);
        mTourBulder.start();
    }

    /**
     * Returns the "DashBoard" create-option labels fetched with false as last argument, wrapped in
     * a mutable list; onSignInStarted fetches them with true instead.
     */
    private ArrayList<String> uploadProfileImage() {
        String[] lsArr = EngageUtils.getCreateOptionLabels(activityWeakRef.get(), "DashBoard", false);
        return new ArrayList<String>(Arrays.asList(lsArr));
    }

    /** The landing page ("O") state: whether this dashboard is the page the app opened on. */
    private void updateLandingState(boolean isLanding) {
        sideNavPageLoaded = isLanding;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void onActionCode(int actionCode) {
        switch (actionCode) {
            case 135:
                // Code 135 is handled here only on an "O" landing page opened from side
                // navigation: it posts message what 1, arg1 135, arg2 3 and may prompt for a
                // passcode.
                if (fromSideNavigation && domainLandingPage.equalsIgnoreCase("O")) {
                    Message lAMessage = handler.obtainMessage(1, actionCode, 3);
                    handler.sendMessage(lAMessage);
                    EngageUtils.promptPasscodeIfNeeded(activityWeakRef.get());
                    return;
                }
                // falls through

            default:
                super.onActionCode(actionCode);
                break;

        }
    }

    @Override
    protected void showServerMessage(String title) {
        headerBar.clearAllActions();
        headerBar.setHeaderTitle(AppSettings.CommunityLabel, (AppCompatActivity) activityWeakRef.get());
        ConversationCache.getInstance();
        headerBar.updateWhatsNewAction(activityWeakRef.get(), EngageCache.whatsNewInitialActionCode,
                ConversationCache.counter);
        headerBar.addActionButton(R.drawable.ic_refresh_white, StringResourceIds.far_fa_redo_alt, activityWeakRef.get());
    }

    @Override
    protected void storeData() {
        // The listener is kept in scrollListener. At the top-left position it disables
        // swipe-to-refresh after 1000 ms, and at any other position on the next post, so both
        // branches end disabled.
        swipeRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                if (webView != null) {
                    if (webView.getScrollY() <= 0 && webView.getScrollX() == 0) {
                        swipeRefreshLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }, 1000);
                    } else {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityWeakRef = new WeakReference<DashboardWebView>(this);
        super.onCreate(savedInstanceState);
        // Padding is zeroed only when super.onCreate has created the web view; the app locale is
        // applied afterwards.
        if (webView != null) {
            webView.setPadding(0, 0, 0, 0);
        }

        EngageUtils.setAppLocale(activityWeakRef.get());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Half a second after resuming, swipe-to-refresh is disabled if the web view is scrolled
        // to the top.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        }, 500L);
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onSignInStarted() {
        // Opens the compose dialog with labels fetched with true as last argument, unlike the
        // compose-button path, which uses false.
        String[] lsArr = EngageUtils.getCreateOptionLabels(activityWeakRef.get(), "DashBoard", true);
        EngageUtils.showComposeDialog((Activity) activityWeakRef.get(), new ArrayList<String>(Arrays.asList(lsArr))).show();

    }

    @Override
    public void onSignInFailed() {
        // Only the alpha changes in these two callbacks; the compose button keeps its visibility
        // and touch listener.
        findViewById(ViewIds.compose_btn).setAlpha(1f);

    }

    @Override
    public void onSignInCompleted() {
        findViewById(ViewIds.compose_btn).setAlpha(0f);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (fromSideNavigation && domainLandingPage.equalsIgnoreCase("O")) {
            if (null != activityWeakRef.get() && null != drawer) {
                int drawerState = drawer.getDrawerState();
                // The drawer is closed only for states 8 and 4, and only while the activity
                // reference is still set.
                if (drawerState == 8 || drawerState == 4) {
                    drawer.closeMenu();
                }
            }
        }
        if (fromSideNavigation) {
            // This field is set only when opened from side navigation, but onStop clears it in
            // every case.
            EngageCache.conversationListener = (ViewCallback) activityWeakRef.get();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EngageCache.conversationListener = null;
    }

    @Override
    protected void restoreRecentModels() {
        // The compose button is shown, with this activity as touch listener, only when opened from
        // side navigation and at least one create option exists. An "O" landing page also starts
        // the tour. In any other case the button is hidden.
        dashboardItems = uploadProfileImage();
        if (fromSideNavigation && !dashboardItems.isEmpty()) {
            findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
            findViewById(ViewIds.compose_btn).setOnTouchListener(activityWeakRef.get());
            if (domainLandingPage.equalsIgnoreCase("O")) {
                showTermsOfServiceIfNeeded();
            }
        } else {
            findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void requestRefresh() {
        // Posts -133 instead of touching the views here, so the header update runs in
        // handleMessage.
        Message lMsg = handler.obtainMessage(2, -133, -133);
        handler.sendMessage(lMsg);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == ViewIds.compose_btn) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(1f, .5f));
                    break;

                case MotionEvent.ACTION_UP:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1f));
                    if (view.getId() == ViewIds.compose_btn) {
                        dashboardItems = uploadProfileImage();
                        EngageUtils.showComposeDialog((Activity) activityWeakRef.get(), dashboardItems).show();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(.5f, 1f));

            }
        } else {
            super.onTouch(view, event);
        }
        return true;
    }
}
