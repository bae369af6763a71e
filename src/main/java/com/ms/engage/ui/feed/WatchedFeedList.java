/*
 * Shows the user's watched feed items in an activity, filtered by a pinned category: all feeds
 * (empty key) or one of the keys U, I, F and R, picked by position 0–4. The cached lists live in
 * FeedCache (groupItems for all feeds, itemsByGroup for each key), and the per-category fetched
 * flags live in EngageCache. Each time filterFeedsByCategory or buildFeedsList runs, it works out
 * the visible state (list, progress spinner, empty caption, reload prompt) from those two stores.
 * Requests go out through ApiRequests or TransactionQManager and are guarded by requestInFlight.
 * intercept clears that flag, caches type-43 pages and posts a handler message whose handling
 * redraws the list. categoryPos and currentCategory are shared across the methods and re-derived
 * in several places, so their values at each call decide which list is shown.
 */
package com.ms.engage.ui.feed;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.ProgressDialogHelper;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class WatchedFeedList extends FeedsListActivity {

    private static final String logTag                    = WatchedFeedList.class.getSimpleName();
    /**
     * Built fresh by showDeleteDialog each time the more-options menu opens; MoreOptionsListener
     * dismisses it before acting.
     */
    private PopupWindow         moreOptionsPopup;
    /**
     * Category key used as the lookup into FeedCache; an empty or blank key means all watched
     * feeds (FeedCache.groupItems).
     */
    private String currentCategory = "";
    private SharedPreferences	preferences;
    /**
     * Pinned position: 0 all, 1 urgent, 2 important, 3 follow-up, 4 remember, matching
     * getPinnedLabel and rsvpStatusFromIndex; it also picks the EngageCache fetched flag read by
     * getStatusBarHeight.
     */
    private int 				categoryPos;

    /**
     * Set when fetchCategoryFeeds, requestMoreFeeds or requestFeedsFromServer queues a request,
     * and cleared in intercept; while set, the first two send nothing, and requestFeedsFromServer
     * sends only when showPrevPost is true.
     */
    private boolean requestInFlight = false;
    /**
     * Shows the cached list for categoryKey, or an empty state when that list has no items. The
     * empty caption depends on the key; unknown keys and the all-feeds key keep the generic
     * watched-list message. When the category has not been fetched yet, the empty state is
     * replaced by the progress spinner. Example: key "U", no items, urgent flag false, timedOut
     * false → only the spinner shows; with timedOut true the last block turns this back into
     * caption plus reload prompt.
     */
    private void filterFeedsByCategory(final String categoryKey, final boolean timedOut) {
        currentCategory = categoryKey;
        Log.d("WatchedFeedsList", "filterFeedsByCategoryType() - BEGIN"+categoryKey + currentCategory);
        ArrayList<FeedItem> filteredFeeds = new ArrayList<>();
        ArrayList<FeedItem> source;
        filteredFeeds.clear();
        source = getFeedsForCategory(categoryKey);
        Log.d("WatchedFeedsList", "filterFeedsByCategoryType() - BEGIN"+source);
        if (source.size() == 0) {
            String emptyCaption = getString(R.string.empty_watch_feed_list_msg);
            if (categoryKey.equalsIgnoreCase("I")) {
                emptyCaption = getString(R.string.empty_important_feeds_msg);
            } else if (categoryKey.equalsIgnoreCase("U")) {
                emptyCaption = getString(R.string.empty_urgent_feeds_msg);
            } else if (categoryKey.equalsIgnoreCase("F")) {
                emptyCaption = getString(R.string.empty_follow_feeds_msg);
            } else if (categoryKey.equalsIgnoreCase("R")) {
                emptyCaption = getString(R.string.empty_remember_feeds_msg);
            }

            ((TextView) findViewById(R.id.empty_list_label)).setText(emptyCaption);
            findViewById(R.id.empty_data_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_list_label).setVisibility(View.VISIBLE);

            if (findViewById(R.id.click_to_reload).getVisibility() == View.VISIBLE) {
                findViewById(R.id.click_to_reload).setVisibility(View.GONE);
            }

            findViewById(R.id.progress_large).setVisibility(View.GONE);
            findViewById(R.id.compose_btn).setVisibility(View.VISIBLE);


            // getStatusBarHeight returns the current category's fetched flag, so this undoes the
            // empty state just set and shows the spinner while the first load is still pending.
            if (!getStatusBarHeight()) {
                if (findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
                }
                findViewById(R.id.empty_list_label).setVisibility(View.GONE);
                findViewById(R.id.progress_large).setVisibility(View.VISIBLE);
                findViewById(R.id.compose_btn).setVisibility(View.GONE);
            }

            categoryPos = categoryKey.length() != 0 ? EngageUtils.getUserTypeCode(categoryKey) + 1 : 0;
        } else {
            findViewById(R.id.progress_large).setVisibility(View.GONE);
            if (findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE) {
                findViewById(R.id.empty_list_label).setVisibility(View.GONE);
                findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // The list handed to the adapter is the cached list itself, not a copy.
            setFeedList(source);
            // This calls super on purpose: this class's buildFeedsList calls back into
            // filterFeedsByCategory, so this.buildFeedsList would recurse.
            super.buildFeedsList(false);
            categoryPos = categoryKey.length() != 0 ? EngageUtils.getUserTypeCode(categoryKey) + 1 : 0;
            findViewById(R.id.compose_btn).setVisibility(View.VISIBLE);
        }
        if (source.size() == 0) {
            // timedOut only matters for an empty category: it shows the reload prompt, whose
            // clicks go to this activity's onClick.
            if (timedOut) {
                findViewById(R.id.empty_data_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.empty_list_label).setVisibility(View.VISIBLE);
                findViewById(R.id.click_to_reload).setVisibility(View.VISIBLE);
                findViewById(R.id.click_to_reload).setOnClickListener(activityRef.get());
                findViewById(R.id.progress_large).setVisibility(View.GONE);
                findViewById(R.id.compose_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.click_to_reload).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts loading the first page (offset 0) of the category at categoryPos, unless a request is
     * already in flight. force only affects hiding the footer, and only while that category is not
     * yet fetched.
     */
    private void fetchCategoryFeeds(boolean force) {
        if (!requestInFlight) {
            if (force) {
                if (!getStatusBarHeight()) {
                    findViewById(R.id.footer_layout).setVisibility(View.GONE);
                }
            }
            // currentCategory is re-derived from categoryPos here, so callers must set categoryPos
            // before calling.
            currentCategory = EngageUtils.toTypeCode(categoryPos);
            ApiRequests.loadWatchedFeeds(activityRef.get(), 0, getApplicationContext(),currentCategory, "");
            requestInFlight = true;
        }
    }

    private class MoreOptionsListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (parent.getId() == R.id.more_option_list) {
                // Each popup row's tag holds the string resource id of its entry, so the ids from
                // showDeleteDialog identify the choice.
                int tag = (int) view.getTag();
                if (tag == R.string.str_search) {
                    moreOptionsPopup.dismiss();
                    isExternalLaunch = true;
                    onSearchRequested();
                } else if (tag == R.string.refresh_feed_menu) {
                    moreOptionsPopup.dismiss();
                    toolbarHelper.showProgress();
                    // Passing true lets this refresh go out even while another request is in
                    // flight.
                    requestFeedsFromServer(true);
                }
            }
        }
    }

    protected void restoreOcState() {
    }

    /**
     * clearAllActions runs first, so repeated calls (from initViews and from every onStart) do not
     * stack duplicate toolbar actions; the filter title comes from the stored pinned position.
     */
    protected void setupHeader() {
        toolbarHelper.clearAllActions();
        toolbarHelper.setHtmlTitle("",activityRef.get(),true);
        toolbarHelper.setFilterTitle(getResources().getStringArray(R.array.bookmark_category_types),getPinnedLabel(),activityRef.get());
        findViewById(R.id.compose_btn).setOnClickListener(activityRef.get());
        toolbarHelper.addTextAction(R.drawable.more_action, R.string.far_fa_ellipsis_v,activityRef.get());
    }

    /**
     * Maps the stored pinned position 0–4 to its label; any other stored value gives an empty
     * label.
     */
    private String getPinnedLabel() {
        String pinnedLabel;
        int pinnedTypeSelected = preferences.getInt("PINNED_SELECTED_POS", 0);

        if (pinnedTypeSelected == 0) {
            pinnedLabel = getString(R.string.all);
        } else if (pinnedTypeSelected == 1) {
            pinnedLabel = getString(R.string.str_urgent);
        } else if (pinnedTypeSelected == 2) {
            pinnedLabel = getString(R.string.str_important);
        } else if (pinnedTypeSelected == 3) {
            pinnedLabel = getString(R.string.str_follow_up);
        } else if (pinnedTypeSelected == 4) {
            pinnedLabel = getString(R.string.str_remember);
        }else {
            pinnedLabel = "";
        }
        return pinnedLabel;
    }

    @Override
    public Response2 intercept(Request2 request) {
        Log.d("WatchedFeedsList", "cacheModified() - begin");
        Response2 response2 = super.intercept(request);
        requestInFlight = false;
        Log.d("WatchedFeedsList", "cacheModified() - response.isHandled " + response2.fromCache+" : "+currentCategory);
        cacheWatchedPage(request);

        if (!response2.fromCache) {
                Message message;
                // what 1 = update view; arg2 4 = request done, 3 = request failed
                if (response2.isError) {
                    // Setting the all-feeds fetched flag on error makes getStatusBarHeight true
                    // for position 0, so the views stop showing the loading spinner and fall to
                    // the empty or reload state instead.
                    EngageCache.watchedFeedRequestResponse = true;
                    // arg1 carries the request's requestType. On failure, handleMessage checks
                    // it.
                    message = handler.obtainMessage(1, request.requestType, 4);
                } else {
                    message = handler.obtainMessage(1, request.requestType, 3);
                }
                handler.sendMessage(message);
        }

        Log.d("WatchedFeedsList", "cacheModified() - end");

        return response2;
    }

    /**
     * Puts a page of watched items (request 43) into FeedCache: all categories in groupItems, one
     * category (the request's tag) in itemsByGroup; a first page (no offset) replaces the list.
     */
    @SuppressWarnings("unchecked")
    private void cacheWatchedPage(Request2 request) {
        // Only requestType 43 with a response map whose "data" entry is a HashMap holding
        // "FEED_LIST" gets cached; anything else returns without touching FeedCache or
        // noMoreFeeds.
        Object data = request.requestType == 43 && request.response != null ? request.response.responseMap.get("data") : null;
        ArrayList<FeedItem> page = data instanceof HashMap ? (ArrayList<FeedItem>) ((HashMap) data).get("FEED_LIST") : null;
        if (page == null)
            return;
        String category = request.tag == null ? "" : request.tag.toString();
        // Example: tag "F" with no entry in itemsByGroup creates and registers an empty list for
        // "F"; a blank tag writes into groupItems instead.
        ArrayList<FeedItem> target = category.trim().isEmpty() ? FeedCache.groupItems : FeedCache.itemsByGroup.get(category);
        if (target == null)
            FeedCache.itemsByGroup.put(category, target = new ArrayList<>());
        if (request.url == null || !request.url.contains("&offset="))
            target.clear();
        // an empty page ends the list, so the load-more row asks no further
        noMoreFeeds = page.isEmpty();
        FeedCache.getInstance().addAllUnique(page, target);
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 and the -130 case of what 2 are handled here; what 1 then falls through to
        // super.handleMessage, a what-2 message with another arg1 also goes to super, and any
        // other what returns without reaching super.
        switch (msg.what) {
            case 1:
                // arg2 4 is what intercept sends when the response is an error.
                if (msg.arg2 == 4) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // buildFeedsList already filters with timedOut false. The second call repeats
                    // it with true so an empty result shows the reload prompt.
                    buildFeedsList(true);
                    filterFeedsByCategory(currentCategory, true);

                } else if (msg.arg2 == 3) {

                    // arg2 3 comes from a response that is not an error; categoryPos is turned
                    // back into a key so the redraw uses the pinned category.
                    currentCategory = EngageUtils.toTypeCode(categoryPos);
                    if (currentCategory != null) {
                        filterFeedsByCategory(currentCategory, true);
                    } else {
                        buildFeedsList(false);
                    }
                    ProgressDialogHelper.removeFragmentByTag(activityRef.get(), "IMPLICIT_LOGGING");
                    endLoading();

                    // The passcode prompt and list refresh run only when the failed request's
                    // requestType is 43 or 47.
                    if (msg.arg1 == 43 || msg.arg1 == 47) {
                        EngageUtils.promptPasscodeIfNeeded(activityRef.get());
                        EngageUiUtils.refreshCurrentList();
                    }
                }
                break;
            case 2:

                // -130 is the marker requestFeedsFromServer posts just before queuing its request.
                if (msg.arg1 == -130) {

                    // With no reload prompt showing, the view depends on createTaskFromFeed: if
                    // the category is not a known-empty list, the list is shown; otherwise the
                    // list is hidden behind the spinner while the request runs.
                    if (findViewById(R.id.click_to_reload) == null || findViewById(R.id.click_to_reload).getVisibility() != View.VISIBLE) {

                        if (!createTaskFromFeed()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.progress_large).setVisibility(View.GONE);
                            return;
                        }
                        swipeRefreshLayout.setVisibility(View.GONE);
                        findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
                        findViewById(R.id.progress_large).setVisibility(View.VISIBLE);
                        return;
                    }

                    findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
                    // Reached only while the reload prompt is visible: the empty layout is hidden,
                    // and the list is shown unless the category's cache is empty, in which case
                    // the spinner waits for the new request.
                    if (getFeedsForCategory(currentCategory) == null || !getFeedsForCategory(currentCategory).isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.compose_btn).setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        findViewById(R.id.progress_large).setVisibility(View.VISIBLE);
                        findViewById(R.id.compose_btn).setVisibility(View.GONE);
                    }
                    return;
                }
                break;
            default:
                return;
        }
        super.handleMessage(msg);

    }

    @Override
    public void onCategoryPinned(int pos) {
        // commit() runs before setFilterTitle because getPinnedLabel reads the position back from
        // preferences.
        SharedPreferences.Editor editor = this.getSharedPreferences(AppConstants.pulsePrefName,MODE_PRIVATE).edit();

        // categoryPos is updated together with the stored value, so later fetches and
        // getStatusBarHeight use the new category.
        editor.putInt("PINNED_SELECTED_POS", pos);
        categoryPos = pos;
        editor.commit();
        toolbarHelper.hideProgress();

        toolbarHelper.setFilterTitle(getResources().getStringArray(R.array.bookmark_category_types), getPinnedLabel(),activityRef.get());
        // The chosen position drives the data load; positions outside 0–4 change the stored value
        // and title but load nothing.
        rsvpStatusFromIndex(pos);
    }

    /**
     * Dispatches a pinned position to its category load and stops the pull-to-refresh spinner.
     * Position 0 shows all feeds at once; positions 1–4 go through extractIdFromUrl with U, I, F
     * or R.
     */
    private void rsvpStatusFromIndex(int index) {
        if (index == 0) {
            filterFeedsByCategory("", false);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // For all feeds, a fetch is only started while EngageCache.allFeedsStale is false.
            if (!EngageCache.allFeedsStale) {
                fetchCategoryFeeds(false);
            }
        } else if (index == 1) {
            extractIdFromUrl("U");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (index == 2) {
            extractIdFromUrl("I");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (index == 3) {
            extractIdFromUrl("F");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (index == 4) {
            extractIdFromUrl("R");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Loads one category key. If a cached list exists and the device is online, it shows that list
     * and fetches again only while the category's fetched flag is false. With no cache and online,
     * it fetches and shows the spinner. Otherwise (offline) it shows whatever is cached with
     * timedOut true, so an empty list gets the reload prompt.
     */
    private void extractIdFromUrl(String categoryKey) {
        if (FeedCache.itemsByGroup.get(categoryKey) != null) {
            if (EngageUtils.isNetworkConnected(this)) {
                filterFeedsByCategory(categoryKey, false);
                boolean isRefreshRequired = false;

                if (categoryKey.equals("U")) {
                    isRefreshRequired = !EngageCache.urgentFeedsFetched;
                } else if (categoryKey.equals("I")) {
                    isRefreshRequired = !EngageCache.importantFeedsFetched;
                } else if (categoryKey.equals("F")) {
                    isRefreshRequired = !EngageCache.followFeedsFetched;
                } else if (categoryKey.equals("R")) {
                    isRefreshRequired = !EngageCache.rememberFeedsFetched;
                }
                if (isRefreshRequired) {
                    fetchCategoryFeeds(false);
                }
                return;
            }
        } else if (EngageUtils.isNetworkConnected(this)) {
            fetchCategoryFeeds(false);
            findViewById(R.id.empty_list_label).setVisibility(View.GONE);
            findViewById(R.id.progress_large).setVisibility(View.VISIBLE);
            return;
        }
        filterFeedsByCategory(categoryKey, true);
    }

    /**
     * A blank key returns the shared groupItems list; an unknown key returns a new empty list that
     * is not stored in FeedCache.
     */
    private ArrayList<FeedItem> getFeedsForCategory(String categoryKey) {
        if (categoryKey.trim().length() == 0) {
            return FeedCache.groupItems;
        }
        final ArrayList<FeedItem> groupItems = FeedCache.itemsByGroup.get(categoryKey);
        return groupItems == null ? new ArrayList<>() : groupItems;
    }

    @Override
    protected void requestMoreFeeds(int offset,String offsetToken) {

        if (!requestInFlight) {
            String action = EngageUtils.toTypeCode(categoryPos);
            this.currentCategory = action;

            if (offset != 0) {
                offsetToken = this.feeds.get(offset - 1).parentTitle;
            } else {
                offsetToken = "";
            }

            ApiRequests.loadWatchedFeeds(activityRef.get(), offset, getApplicationContext(), action, offsetToken);
            requestInFlight = true;
        }
    }

    @Override
    protected void buildFeedsList(boolean pNetworkError) {
        Log.d("WatchedFeedList", "buildFeedsList() : EngageCache.watchedFeedRequestResponse "+EngageCache.watchedFeedRequestResponse+" FeedsCache.myWatchedFeedsList.isEmpty() : "+ FeedCache.groupItems.isEmpty());

        if(getStatusBarHeight() && createTaskFromFeed()) {
            findViewById(R.id.progress_large).setVisibility(View.GONE);
            findViewById(R.id.empty_list_label).setVisibility(View.VISIBLE);
            setFeedList(new ArrayList<>());
            findViewById(R.id.compose_btn).setVisibility(View.VISIBLE);

        }
        filterFeedsByCategory(currentCategory, false);
        if(getStatusBarHeight()) {
            if (setOfflinePresence()) {
                if (findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.progress_large).setVisibility(View.GONE);
            } else {
                if (pNetworkError) {
                    findViewById(R.id.empty_data_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.empty_list_label).setVisibility(View.VISIBLE);
                    findViewById(R.id.click_to_reload).setVisibility(View.VISIBLE);
                    findViewById(R.id.click_to_reload).setOnClickListener(activityRef.get());
                    findViewById(R.id.progress_large).setVisibility(View.GONE);
                } else if (createTaskFromFeed()) {
                    findViewById(R.id.progress_large).setVisibility(View.GONE);
                    findViewById(R.id.empty_list_label).setVisibility(View.VISIBLE);
                    findViewById(R.id.empty_data_layout).setVisibility(View.VISIBLE);
                } else {
                    if (findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.progress_large).setVisibility(View.GONE);
                }
            }
            findViewById(R.id.compose_btn).setVisibility(View.VISIBLE);
        } else {
            if (findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE) {

                findViewById(R.id.empty_data_layout).setVisibility(View.GONE);
            }
            findViewById(R.id.empty_list_label).setVisibility(View.GONE);
            findViewById(R.id.progress_large).setVisibility(View.VISIBLE);
            findViewById(R.id.compose_btn).setVisibility(View.GONE);
        }
    }

    @Override
    protected void buildList(boolean pNetworkError) {
        Log.d(logTag, "buildList() FeedsCache.myWatchedFeedsList.isEmpty() "+ FeedCache.groupItems.isEmpty());
        // The empty message is shown only when EngageCache.emptyStateShown is set and the category is
        // empty.
        if (EngageCache.emptyStateShown && createTaskFromFeed()) {
            findViewById(R.id.progress_large).setVisibility(View.GONE);
            findViewById(R.id.empty_list_label).setVisibility(View.VISIBLE);
            findViewById(R.id.click_to_reload).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.empty_list_label)).setText(R.string.empty_watch_feed_list_msg);
        } else {
            findViewById(R.id.progress_large).setVisibility(View.GONE);
            findViewById(R.id.empty_list_label).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (!createTaskFromFeed() || EngageCache.emptyStateShown) {
            if (createTaskFromFeed()) {
                findViewById(R.id.empty_data_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.empty_list_label).setVisibility(View.VISIBLE);
                findViewById(R.id.click_to_reload).setVisibility(View.GONE);


                // The reload prompt is added only on network error, and only in the known-empty
                // branch.
                if (pNetworkError) {
                    ((TextView) findViewById(R.id.empty_list_label)).setText(R.string.empty_watch_feed_list_msg);
                    findViewById(R.id.click_to_reload).setVisibility(View.VISIBLE);
                    findViewById(R.id.click_to_reload).setOnClickListener(activityRef.get());
                }
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
        findViewById(R.id.progress_large).setVisibility(View.GONE);
        // The menu is refreshed last so it reflects the final list state.
        ActivityMenuUtils.refreshOptionsMenu(activityRef.get());
    }

    @Override
    protected void requestFeedsFromServer(boolean showPrevPost) {

        if (!requestInFlight||showPrevPost) {
            int offsetIndex = FeedCache.groupItems.size();
            String url = AppConstants.apiBaseUrl + "feeds/watched.json?all_comments=" + "N" + "&"
                    + "exclude_dm=true";
            currentCategory = EngageUtils.toTypeCode(categoryPos);
            if (currentCategory != null) {
                url += "&marked_as=" + currentCategory;
                offsetIndex = getFeedsForCategory(currentCategory).size();
            }


            String[] args = new String[] { Engage.userId, "0", String.valueOf(offsetIndex), "2", "", "Y" };

            // what 2 = stop progress
            Message message = handler.obtainMessage(
                    2, -130, -130);
            // The -130 message is posted before the request is queued, so handleMessage sets the
            // spinner or list state first.
            handler.sendMessage(message);

            NetworkRequest hr = new NetworkRequest(1, "GET", url,EngageUtils.getSessionCookie(),
                    47, args, EngageCache.communicator, activityRef.get(), currentCategory, 1);
            TransactionQManager.getInstance().addRoRToQueue2(hr);
            requestInFlight = true;

        }
    }

    /**
     * True when the current category's cached list exists and has items; a missing itemsByGroup
     * entry counts as no items.
     */
    private boolean setOfflinePresence() {
        if (currentCategory.trim().length() == 0) {
            return !FeedCache.groupItems.isEmpty();
        }
        final String action = currentCategory.trim();
        final ArrayList<FeedItem> groupItems = FeedCache.itemsByGroup.get(action);
        return groupItems != null && !groupItems.isEmpty();
    }


    @Override
    protected void refreshIfVisible() {
        // Returns early until the swipe layout and the reload view exist.
        if (swipeRefreshLayout == null || findViewById(R.id.click_to_reload) == null) {
            return;
        }
        if (findViewById(R.id.click_to_reload).getVisibility() != View.VISIBLE) {
            // While the reload prompt is hidden, the pull-to-refresh spinner mirrors whether a
            // request is in flight.
            swipeRefreshLayout.setRefreshing(requestInFlight);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_title_logo||id == R.id.app_header_logo) {
            isExternalLaunch = true;
            finish();
        }
        else if (id == R.id.image_action_btn) {
                // The action button opens the more-options popup (search and refresh), not a
                // delete prompt.
                showDeleteDialog();
        }else {
            super.onClick(v);
        }
    }

    private void showDeleteDialog() {
        moreOptionsPopup = EngageUiUtils
                .createMoreOptionPopup(new int[] {R.string.str_search,R.string.refresh_feed_menu},activityRef.get(),
                        new MoreOptionsListener(),getString(R.string.str_mark_all_as_read));
        View relative = findViewById(R.id.image_action_btn);
        int x = (int) getResources().getDimension(R.dimen.arrow_padding);
        // Offsets are in pixels from getDimension. Example: header height 56 and padding 8 give x
        // = 8 and y = 28 + 8 = 36 from the top-right corner.
        int y = (int) (getResources().getDimension(R.dimen.headerbar_height)/2.0f) + (int) getResources().getDimension(R.dimen.arrow_padding);
        moreOptionsPopup.showAtLocation(relative, Gravity.TOP | Gravity.RIGHT, x, y);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A 210 result from a child activity is passed up to this activity's caller, and then this
        // activity finishes.
        if (resultCode == 210) {
            setResult(210);
            finish();
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("WatchedFeedsList", "onCreate() - begin" +FeedCache.groupItems+EngageCache.watchedFeedRequestResponse);
        useDefaultLayout = BaseActivity.isBottomNavigation;
        // initViews, called from super.onCreate, reads the saved category from these
        preferences = getSharedPreferences(AppConstants.pulsePrefName,
                MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);

        // Work below runs only while PushService.running is set. It reloads the stored pinned
        // position, replacing the 0 that initViews set during super.onCreate.
        if (PushService.running) {
            categoryPos = preferences.getInt("PINNED_SELECTED_POS", 0);
            currentCategory = EngageUtils.toTypeCode(categoryPos);
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                // With launch extras, a category that is not yet fetched, or fetched but known
                // empty, has its fetched flag cleared and is loaded again.
                if ((extras != null)
                        && (!getStatusBarHeight()||createTaskFromFeed())) {
                    copyFeedLink();
                    fetchCategoryFeeds(true);
                }
            }

            buildFeedsList(false);
        }
        Log.d("WatchedFeedsList", "onCreate() - end");
    }

    /**
     * Returns the EngageCache fetched flag for categoryPos; positions outside 0–4 use the
     * all-feeds flag.
     */
    private boolean getStatusBarHeight() {
        if (categoryPos == 0) {
            return EngageCache.watchedFeedRequestResponse;
        } else if (categoryPos == 1) {
            return EngageCache.urgentFeedsFetched;
        }else if (categoryPos == 2) {
            return EngageCache.importantFeedsFetched;
        }else if (categoryPos == 3) {
            return EngageCache.followFeedsFetched;
        }else if (categoryPos == 4) {
            return EngageCache.rememberFeedsFetched;
        }

        return EngageCache.watchedFeedRequestResponse;
    }

    /**
     * True only when the current category's cached list exists and is empty; for a blank key, true
     * when groupItems is empty.
     */
    private boolean createTaskFromFeed() {
        if (currentCategory.trim().length() == 0) {
            return FeedCache.groupItems.isEmpty();
        }
        final String action = currentCategory.trim();
        final ArrayList<FeedItem> groupItems = FeedCache.itemsByGroup.get(action);
        return groupItems != null && groupItems.isEmpty();
    }

    /**
     * Clears the fetched flag for categoryPos, so getStatusBarHeight shows the category as still
     * loading; positions outside 0–4 clear nothing.
     */
    private void copyFeedLink() {

        if (categoryPos == 0) {
            EngageCache.watchedFeedRequestResponse = false;
        } else if (categoryPos == 1) {
            EngageCache.urgentFeedsFetched = false;
        }else if (categoryPos == 2) {
            EngageCache.importantFeedsFetched = false;
        }else if (categoryPos == 3) {
            EngageCache.followFeedsFetched = false;
        }else if (categoryPos == 4) {
            EngageCache.rememberFeedsFetched = false;
        }
    }

    @Override
    protected void onDestroy(){
        Log.d("WatchedFeedsList", "onDestroy() - begin" +this);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back marks the exit as canceled before the default handling; the menu key opens the
        // more-options popup and then also goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            isExternalLaunch = true;
            return super.onKeyDown(keyCode, event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                showDeleteDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                isExternalLaunch = true;
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling super, so the menu is shown as it stands.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PushService.running) {
            // Offline counts as timed out, so an empty category shows the reload prompt rather
            // than waiting.
            boolean timedOut = false;
            if (EngageUtils.isNetworkConnected(this)) {
                timedOut = false;
            } else {
                 timedOut = true;
            }
            filterFeedsByCategory(currentCategory, timedOut);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupHeader();
    }


    @Override
    protected void onSessionRestored() {
        // Rebinds the adapter to the current category's list before both redraws.
        setFeedList(getFeedsForCategory(currentCategory));
        buildFeedsList(false);
        buildList(false);
    }

    @Override
    public void initViews() {
        // Runs during super.onCreate. It builds the toolbar and header, binds groupItems, and
        // starts a load for the current categoryPos. It then resets to the all-feeds category
        // before the first redraw.
        super.initViews();
        Toolbar toolbar = (Toolbar) findViewById(R.id.headerBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
        setupHeader();
        setFeedList(FeedCache.groupItems);
        // fetchCategoryFeeds sets currentCategory from categoryPos; the reset that follows makes
        // buildFeedsList draw all feeds.
        fetchCategoryFeeds(true);
        categoryPos = 0;
        currentCategory = "";
        buildFeedsList(false);
    }
}
