/*
 * Shows the notification feed screen: it requests feed pages through ApiRequests, shows the shared
 * FeedCache.ownerItems list, and switches between the list, empty-state, reload and progress
 * views. A response passes through intercept, which clears the requestSent guard and posts a
 * what=1 message. handleMessage then rebuilds the list or shows the reload state and any error
 * text. The shared flag EngageCache.whatsNewFeedRequestResponse controls the layout: while it is
 * false, the build methods show the large progress spinner instead of the empty-state message. The
 * header's more-action button opens a popup whose MoreOptionsListener starts a search, a forced
 * refresh or the mark-as-read request.
 */
package com.ms.engage.ui.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.network.Request2;
import app.network.Response2;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.FragmentUtils;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Uses the inherited handler, feeds, recyclerView, swipeRefreshLayout, loading and activityRef,
 * and overrides the base list-building and request hooks.
 */
public class NotificationFeedList extends FeedsListActivity {
    private static final String TAG = NotificationFeedList.class.getSimpleName();
    /**
     * Guards against overlapping feed-page requests. showDeleteDialog, requestFeedsPage and
     * requestRefresh set it when they call getFeedsPage, and intercept clears it on every
     * response. requestFeedsIfStale never sets it.
     */
    private boolean requestSent = false;
    /**
     * Holds the popup built by markFeedAsRead so MoreOptionsListener can dismiss it. Each time the
     * popup opens, a new one replaces it.
     */
    private PopupWindow moreOptionsPopup;

    /**
     * Chooses between the empty state and the list for FeedCache.ownerItems. Null or empty items
     * get the empty message, which is swapped for the spinner while the shared flag is false.
     * Non-empty items are bound and drawn by the base builder. When ignoreNewFeeds is true (error
     * responses, offline resume) and the list is empty, the click-to-reload button is added as
     * well.
     */
    private void filterFeedsByCategoryType(boolean ignoreNewFeeds) {
        Log.d(TAG, "filterFeedsByCategoryType() - BEGIN" + FeedCache.ownerItems);

        findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);

        if (FeedCache.ownerItems == null || (FeedCache.ownerItems != null && FeedCache.ownerItems.size() == 0 && recyclerView != null)) {
            String text = getString(StringResourceIds.empty_feed_list_msg);
            recyclerView.setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.empty_list_label)).setText(text);
            findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);

            // Hides a reload button left by an earlier pass so it does not sit beside the plain
            // empty message.
            if (findViewById(ViewIds.click_to_reload).getVisibility() == View.VISIBLE)
                findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);

            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            // No response flagged yet, so the empty message would be premature; the spinner
            // replaces it.
            if (!getStatusBarHeight()) {
                if (findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                    findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
                findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            if (findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
                findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
            }

            if (swipeRefreshLayout != null && recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // Calls super.buildFeedsList, not this class's override, because the override
                // calls back into this method and would recurse without end.
                setFeedList(FeedCache.ownerItems);
                super.buildFeedsList(false);
            }
        }

        // This second check runs after both branches above, so its choice about the reload button
        // wins over the first block.
        if (FeedCache.ownerItems == null || (FeedCache.ownerItems != null && FeedCache.ownerItems.size() == 0)) {
            if (ignoreNewFeeds) {
                findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
                findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // The activity is the click listener. onClick doesn't handle click_to_reload
                // itself, so the click goes to super.onClick.
                findViewById(ViewIds.click_to_reload).setOnClickListener(activityRef.get());
                recyclerView.setVisibility(View.GONE);
                findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
            }
        }
    }

    // Checks whether any feed in the list has its flag set
    private boolean hasEditableFeed() {
        // Stops at the first flagged feed. A null or empty feeds list gives false.
        boolean isText = false;
        ArrayList<FeedItem> feeds = this.feeds;
        if (feeds != null && !feeds.isEmpty()) {
            for (FeedItem feed : feeds) {
                if (feed.isEditableFlag) {
                    isText = true;
                    break;
                }
            }
        }
        return isText;
    }

    /**
     * Reads the shared EngageCache flag. In this class, intercept's error branch sets it to true
     * and prepareFeedSelection clears it.
     */
    private boolean getStatusBarHeight() {
        return EngageCache.whatsNewFeedRequestResponse;
    }

    /**
     * True when the shared owner list has at least one item; the exact inverse of
     * createTaskFromFeed.
     */
    private boolean setOfflinePresence() {
        return !FeedCache.ownerItems.isEmpty();
    }

    /**
     * True when the shared owner list has no items.
     */
    private boolean createTaskFromFeed() {
        return FeedCache.ownerItems.isEmpty();
    }

    /**
     * Collects each feed whose isEditableFlag is set, clears the flag, and stores the item in
     * FeedCache.extras under its message id. The ids are sent as one comma-joined string, with
     * their count as feed_size. For example, ids 12 and 40 give "12,40" with feed_size 2. A null
     * or empty feeds list sends nothing. Feeds with no flagged item still send an empty id string
     * with feed_size 0.
     */
    private void copyFeedLink() {
        ArrayList<String> feedIds = new ArrayList<>();
        if(feeds != null && !feeds.isEmpty()) {
            String ids = "";
            for (int i = 0; i < feeds.size(); i++) {
                FeedItem feedItem = feeds.get(i);
                if (feedItem.isEditableFlag) {
                    String feedID = feedItem.messageId;
                    feedItem.isEditableFlag = false;
                    feedIds.add(feedID);
                    FeedCache.extras.put("" + feedID, feedItem);
                    ids += feedID + ",";
                }
            }

            // Removes the trailing comma the loop leaves after the last id.
            if(ids.length() != 0)
                ids = ids.substring(0, ids.length() - 1);

            Hashtable<String, Object> map = new Hashtable<>();
            map.put("feed_size", feedIds.size());
            map.put("from", 1);
            map.put("isDirectMessage", false);
            map.put("fromTab", "");

            ApiRequests.getWithParams(activityRef.get(), activityRef.get(), ids, map);

            // Rebuilds the list so the cleared flags are drawn at once, before the request
            // returns.
            buildFeedsList(false);
        }
    }

    /**
     * Requests page 0 unless a request is already pending. Before any response is flagged, it also
     * hides the footer.
     */
    private void showDeleteDialog() {
        if (!requestSent) {
            if (!getStatusBarHeight()) {
                findViewById(ViewIds.footer_layout).setVisibility(View.GONE);
            }
            ApiRequests.getFeedsPage(activityRef.get(), getApplicationContext(), 0, "");
            requestSent = true;
        }
    }

    /**
     * Clears the shared flag, so the build methods show the spinner until a response sets it
     * again.
     */
    private void prepareFeedSelection() {
        EngageCache.whatsNewFeedRequestResponse = false;
    }

    /**
     * The mark-all-as-read entry is offered only when at least one feed is flagged; search and
     * refresh are always listed.
     */
    private void markFeedAsRead() {
        int[] resourceIds;

        if (hasEditableFeed())
            resourceIds = new int[]{StringResourceIds.str_mark_all_as_read, StringResourceIds.str_search, StringResourceIds.refresh_feed_menu};
        else
            resourceIds = new int[]{StringResourceIds.str_search, StringResourceIds.refresh_feed_menu};

        moreOptionsPopup = EngageUiUtils.createMoreOptionPopup(resourceIds, activityRef.get(), new MoreOptionsListener(), getString(StringResourceIds.str_mark_all_as_read));
        View anchorView = findViewById(ViewIds.image_action_btn);
        // Places the popup at the window's top-right. x is arrow_padding, and y is half the header
        // height plus arrow_padding, each truncated separately: a header of 57px and padding of
        // 8px give 28 + 8 = 36.
        moreOptionsPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.arrow_padding), (int) (getResources().getDimension(R.dimen.headerbar_height) / 2) + (int) (getResources().getDimension(R.dimen.arrow_padding)));
    }

    protected void restoreOcState() {
    }

    /**
     * Clears existing actions first, because initViews and onStart both call this and would
     * otherwise add the more-action icon twice.
     */
    protected void setupHeader() {
        headerBar.clearAllActions();
        headerBar.setHtmlTitle(getResources().getString(StringResourceIds.str_all_notifications), activityRef.get(), true);
        headerBar.addIconAction(R.drawable.more_action, StringResourceIds.far_fa_ellipsis_v, activityRef.get());
        findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
    }


    @Override
    protected void redrawList() {
        // Delegates to the override below, which also runs filterFeedsByCategoryType.
        buildFeedsList(false);
    }

    @Override
    public Response2 intercept(final Request2 request) {

        Log.d(TAG, "cacheModified() - begin");
        // The base class handles the request first; its fromCache and isError decide what is
        // posted below.
        Response2 handled = super.intercept(request);
        // Clears both guards on every response, cached or not, so a new request can be sent.
        requestSent = false;
        loading = false;
        Log.d(TAG, "cacheModified() - response.isHandled " + handled.fromCache);
        // Cached responses post no message, so the views stay as they are.
        if (!handled.fromCache) {
            if (handled.isError) {

                Message message;
                // Setting the flag on error lets the build methods show the empty or reload state
                // instead of a spinner that never stops.
                EngageCache.whatsNewFeedRequestResponse = true;
                // A network (non-cached) success posts what=1 with arg2=4, and a failure posts
                // arg2=3. arg1 carries the request's requestType, which handleMessage compares
                // against 341. handleMessage branches on these exact codes, so both sides must
                // change together.
                message = handler.obtainMessage(1, request.requestType, 4, handled.body);
                handler.sendMessage(message);

            } else {

                Message message;
                // Here obj is the response map's "data" entry. For requestType 341, handleMessage
                // casts it to HashMap<String, ArrayList<FeedItem>>.
                message = handler.obtainMessage(1, request.requestType, 3, request.response.responseMap.get("data"));
                handler.sendMessage(message);
            }

        }

        Log.d(TAG, "cacheModified() - end");
        return handled;

    }

    @Override
    public void handleMessage(android.os.Message message) {

        // what=1 comes from intercept. what=2 with arg1 -130 is posted by requestRefresh before
        // its request goes out. -133 is dropped, other what=2 values go to super, and other what
        // values are ignored.
        switch (message.what) {
            case 1:
                // Error branch: stops the pull-to-refresh spinner, then rebuilds with the reload
                // button. The body is toasted only when it is a non-blank String.
                if (message.arg2 == 4) {
                    if(swipeRefreshLayout!=null)
                        swipeRefreshLayout.setRefreshing(false);
                    buildFeedsList(true);
                    headerBar.hideProgress();
                    filterFeedsByCategoryType(true);

                    if (message.obj != null && message.obj instanceof String) {
                        final String toast = "" + message.obj;
                        if (toast.trim().length() > 0) {
                            ToastUtil.showToast(activityRef.get(), toast, Toast.LENGTH_SHORT);
                        }
                    }
                } else if (message.arg2 == 3) {
                    // Success branch: rebinds the cached owner list before the request-specific
                    // handling below.
                    setFeedList(FeedCache.ownerItems);
                    buildFeedsList(false);
                    // For requestType 341, a non-null map goes to handleFeedList. A null one falls
                    // back to showFilterDialog on the current feeds.
                    if (message.arg1 == 341) {
                        if (message.obj != null) {
                            @SuppressWarnings("unchecked")
                            HashMap<String, ArrayList<FeedItem>> map1 = (HashMap<String, ArrayList<FeedItem>>) message.obj;
                            handleFeedList(map1);
                        } else {
                            showFilterDialog(feeds);

                        }
                    }
                    headerBar.hideProgress();
                    // These cleanup steps run for every successful response; only the passcode
                    // prompt is limited to 341.
                    FragmentUtils.removeFragmentByTag(activityRef.get(), "IMPLICIT_LOGGING");
                    endLoading();
                    if (message.arg1 == 341) {
                        EngageUtils.promptPasscodeIfNeeded(activityRef.get());
                    }
                }
                break;

            case 2:

                // Refresh started. Without a visible reload button, a non-empty list stays visible
                // and the method returns; an empty list is hidden behind the spinner. With the
                // reload button visible, the list is shown unless ownerItems is non-null and
                // empty, in which case the spinner shows.
                if (message.arg1 == -130) {
                    findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
                    if (findViewById(ViewIds.click_to_reload) == null
                            || (!(findViewById(ViewIds.click_to_reload).getVisibility() == View.VISIBLE))) {
                        if (!createTaskFromFeed()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                            return;
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                        }
                        findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                        if (FeedCache.ownerItems == null || !FeedCache.ownerItems.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                        }
                    }
                } else if (message.arg1 != -133) {
                    super.handleMessage(message);
                }
                break;
        }
    }

    @Override
    public void onPageChanged(int i) {
    }

    @Override
    protected void requestFeedsPage(int page, String ignoreConnected) {
        // Further page requests are ignored while one is pending.
        if (!requestSent) {
            ApiRequests.getFeedsPage(activityRef.get(), getApplicationContext(), page, ignoreConnected);
            requestSent = true;
        }
    }

    /**
     * Runs around filterFeedsByCategoryType. While the flag is false, this ends with the spinner
     * shown and the list hidden. With the flag set, items show the list, and an empty list shows
     * the reload button when newData is true (the error path) or the plain empty state otherwise.
     */
    @Override
    protected void buildFeedsList(boolean newData) {
        Log.d(TAG, "buildFeedsList() : Cache.whatsnewFeedRequestResponse " + EngageCache.whatsNewFeedRequestResponse + " FeedsCache.notifiationFeedsList.isEmpty() : " + FeedCache.ownerItems.isEmpty());

        if (getStatusBarHeight()) {
            if (createTaskFromFeed()) {
                findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Clears the displayed list when a response is flagged and the owner list is
                // empty, so stale rows are not drawn.
                setFeedList(new ArrayList<>());
            }
        }

        filterFeedsByCategoryType(false);

        if (getStatusBarHeight()) {
            if (setOfflinePresence()) {
                if (findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
                    findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else if (newData) {
                findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
                findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
                findViewById(ViewIds.click_to_reload).setOnClickListener(activityRef.get());
                recyclerView.setVisibility(View.GONE);
            } else if (createTaskFromFeed()) {
                findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // Returns early, so the shared swipe and spinner steps after this if-chain don't
                // run for this case.
                return;
            } else {
                if (findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                    findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
            }

            swipeRefreshLayout.setVisibility(View.VISIBLE);
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);

        } else {
            if (findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
            }

            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
            findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void buildList(boolean ignoreNewFeeds) {

        Log.d(TAG, "buildList() FeedsCache.notifiationFeedsList.isEmpty() " + FeedCache.ownerItems.isEmpty());
        if(EngageCache.whatsNewFeedRequestResponse && createTaskFromFeed()) {
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
            findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
            recyclerView.setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (!createTaskFromFeed() || EngageCache.whatsNewFeedRequestResponse) {
            if (!createTaskFromFeed()) {
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
                findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
                // The reload button appears only when the caller asks for it; otherwise the empty
                // label stands alone.
                if (ignoreNewFeeds) {

                    ((TextView) findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
                    findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.click_to_reload).setOnClickListener(activityRef.get());
                }
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        ActivityMenuUtils.refreshOptionsMenu(activityRef.get());
    }

    @Override
    protected void requestRefresh(boolean force) {
        // force skips the requestSent guard, so a menu-driven refresh can overlap a pending
        // request.
        if(!requestSent||force){
            // This goes through the handler queue, so the loading layout is applied after this
            // method returns, while the request below is already on its way.
            Message msg = handler.obtainMessage(2, -130, -130);
            handler.sendMessage(msg);
            ApiRequests.getFeedsPage(activityRef.get(), getApplicationContext(), 0, "");
            requestSent=true;
        }
    }

    @Override
    protected void refreshIfVisible() {
        if(swipeRefreshLayout!=null && findViewById(ViewIds.click_to_reload) != null && !(findViewById(ViewIds.click_to_reload).getVisibility() == View.VISIBLE)) {

            // Mirrors requestSent into the refresh indicator. It is skipped while the reload
            // button shows, so the indicator doesn't spin over the retry state.
            swipeRefreshLayout.setRefreshing((requestSent));
        }
    }

    @Override
    public void requestFeedsIfStale() {
        // Sends page 0 unless both loading and requestSent are true. It doesn't set requestSent,
        // so the guard doesn't count this request.
        if(!loading || !requestSent)
            ApiRequests.getFeedsPage(activityRef.get(), getApplicationContext(), 0, "");
    }

    @Override
    protected void onSessionRestored() {
        // Rebinds the cached list, then runs both builders so every view matches the restored
        // state.
        setFeedList(FeedCache.ownerItems);
        buildFeedsList(false);
        buildList(false);
    }

    @Override
    public void initViews() {
        super.initViews();
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        toolbar.setVisibility(View.VISIBLE);
        // headerBar must exist before setupHeader, which uses it at once.
        headerBar = new HeaderBarManager(activityRef.get(), toolbar);
        setupHeader();
        setFeedList(FeedCache.ownerItems);
        // Issues the first page request before the initial build.
        showDeleteDialog();
        buildFeedsList(false);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result 210 up to the caller and closes, so a chain of screens returning 210
        // closes one after another.
        if(resultCode==210){
            setResult(210);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The header logos close the screen. The more-action icon opens the popup only after a
        // response has set the flag.
        if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
            isExternalLaunch = true;
            finish();
        } else if (id == ViewIds.image_action_btn) {

            if (EngageUtils.getViewTag(v) == R.drawable.more_action) {
                if ( EngageCache.whatsNewFeedRequestResponse)
                    markFeedAsRead();
            }
        } else if (id == ViewIds.compose_title || id == ViewIds.compose_image) {
            // The compose tag is cast to String; only the write-a-post label opens ShareScreen.
            String tagStr = (String) v.getTag();
            if (tagStr.equalsIgnoreCase(getString(StringResourceIds.str_write_a_post))) {
                Intent intent = new Intent(activityRef.get(), ShareScreen.class);
                intent.putExtra("FILTER_STRING", tagStr);
                intent.putExtra("fromNotification", true);
                isExternalLaunch = true;
                startActivity(intent);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() - begin" + FeedCache.ownerItems + EngageCache.whatsNewFeedRequestResponse);
        // Set before super.onCreate, so the value is in place while the base creation runs.
        this.useDefaultLayout = BaseActivity.isBottomNavigation;
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);

        // With the push service running, the flag is cleared, so the screen starts on the spinner
        // until a response arrives.
        if (PushService.running) {
            prepareFeedSelection();
        }

        Log.d(TAG, "onCreate() - end");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() - begin" + this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // set result on tap of back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns result 0 and marks isExternalLaunch; both paths still call the base
            // handler.
            setResult(0);
            isExternalLaunch = true;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        /***
         * Process on selecting menu items
         */
        final int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            isExternalLaunch = true;
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling the base, so the menu is shown unchanged.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(PushService.running){
            // Registers this screen in the shared cache while resumed. Going offline shows the
            // reload button when the list is empty.
            EngageCache.currentActivity = activityRef.get();
            filterFeedsByCategoryType(!EngageUtils.isNetworkConnected(activityRef.get()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the header. The page request is sent only if no response is flagged yet, and
        // showDeleteDialog is itself guarded by requestSent.
        setupHeader();
        if(PushService.running){
            if (!getStatusBarHeight()) {
                showDeleteDialog();
            }
        }
        buildFeedsList(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared reference so the cache does not keep pointing at a stopped activity.
        EngageCache.currentActivity = null;
    }

    /**
     * Reads each row's tag as the string resource id that markFeedAsRead passed in. Every branch
     * dismisses the popup first.
     */
    private class  MoreOptionsListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (parent.getId() == ViewIds.more_option_list) {

                int itemId = (Integer) view.getTag();

                if (itemId == StringResourceIds.str_search) {
                    moreOptionsPopup.dismiss();
                    isExternalLaunch = true;
                    onSearchRequested();
                }else if (itemId == StringResourceIds.refresh_feed_menu) {
                    moreOptionsPopup.dismiss();
                    // Header progress shown here is hidden in handleMessage when the response
                    // arrives.
                    headerBar.showProgress();
                    // Forces a refresh even if a request is already pending.
                    NotificationFeedList.this.requestRefresh(true);
                } else if (itemId == StringResourceIds.str_mark_all_as_read) {
                    moreOptionsPopup.dismiss();
                    headerBar.showProgress();
                    // Sends the flagged feed ids and clears their flags through copyFeedLink.
                    NotificationFeedList.this.copyFeedLink();
                }
            }
        }
    }
}
