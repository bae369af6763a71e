/*
 * Shows a searchable, paged list of posts or wikis, either for one project or for the whole
 * company, picked by the integer "type" extra. loadItems shows what TeamsCache or EngageCache
 * already hold, or asks ApiRequests for the first page. Each response comes back through
 * intercept, which posts handler messages that handleUI turns into redraws from those caches.
 * Binding the adapter's footer row calls onLoadMore, which requests the next page, or reruns a
 * server search while the search box has text. Typing filters the shown rows through PostsFilter,
 * and three or fewer matches also start a server search. Pull-to-refresh runs LoadPostsTask, which
 * resends the first-page request and waits on the shared responseReceived flag.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.AnimationIds;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.GotIMListener;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.RecyclerItemClickListener;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The activity is its own click, touch, refresh, load-more and request listener, so ApiRequests
 * and PushService call back into this instance through activityRef.
 */
public class PostViewOld extends HomeScreen implements View.OnClickListener, ViewCallback,
        MapResultCallback, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    public HeaderBarManager headerBar;
    /**
     * Static, so its value outlives any one instance. onCreate, onServiceStartCompleted and
     * onResume each read it again from the "type" extra, defaulting to -1, which matches none of
     * the switch cases.
     */
    private static int listType;                           // 0 project posts, 1 project wikis, 2 company posts, 3 company wikis
    /**
     * Consulted only for list type 0. refreshAdapter, the search watcher and openPostDetail check
     * it for null before use, and openPostDetail prefers it over postsAdapter whenever it is set.
     */
    private PostFeedAdapter wikiAdapter;
    /**
     * Created once in refreshAdapter for every list type other than 0. It reads the posts field of
     * this activity directly instead of keeping its own copy.
     */
    private PostsAdapter postsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private boolean headerVisible = true;
    /**
     * Compose choices filled by loadSearchTerms at the end of onCreate. While it is empty
     * onLoadMore does nothing, and onTouch hands it to the compose dialog.
     */
    private ArrayList<String> options;
    private EditText searchBox;
    /**
     * Set by prepareLeave before this screen starts another one and cleared in onResume. onPause
     * skips recomputing isExternalLaunch while it is true.
     */
    public boolean navigatingAway = false;
    private EmptyRecyclerView recyclerView;
    /**
     * Stops loadMoreItems from sending a second request while one is pending. intercept clears it
     * on every response that does not come from the cache, error or not.
     */
    private boolean loadingMore;
    /**
     * Rows shown by PostsAdapter. initComposeButton creates it, showPosts and replacePosts refill
     * it in place, and PostsFilter.publishResults swaps in a new list holding only the matches.
     */
    private ArrayList<PostItem> posts;
    /**
     * Last non-empty text passed to showEmptyMessage, kept so a search can blank the empty view
     * and later put the text back.
     */
    private String emptyMessage = "";
    /**
     * The project whose items are listed, looked up by the "id" extra for list types 0 and 1. It
     * stays null for company lists, which openPostDetail and onOptionsItemSelected use to tell the
     * cases apart.
     */
    private MediaAlbum project;
    /**
     * Replaced in setupPostsList by 16 dp converted to pixels. Avatar placeholders use it as their
     * corner radius.
     */
    private int cornerRadius = 16;
    private LoadPostsTask loadTask;
    /**
     * Passed as listener and context to requests, dialogs and PushService. onServiceStartCompleted
     * recreates it if it is missing or cleared.
     */
    private WeakReference<PostViewOld> activityRef;
    /**
     * While false, setupHeader uses the normal title and the setup paths and onResume go on to
     * loadItems. When true the header shows the search results title and loading is skipped.
     * onCreate sets it false, and onServiceStartCompleted does so for VIEW intents.
     */
    private boolean launchedFromLink;
    /**
     * The 20 here is the same 20 that cachedCountInWholePages uses to turn item counts into page
     * numbers.
     */
    private int pageNumber = 1, pageSize = 20;

    /**
     * Redraws from whichever cache matches listType. When nothing is shown yet and the cache is
     * also empty, only the empty text, menu and adapter are refreshed; otherwise the cached list
     * is copied into posts. A type outside 0 to 3 does nothing.
     */
    private void showCachedItems() {
        switch (listType) {
            case 0:
                showEmptyMessage(getString(StringResourceIds.no_posts));
                // The cache is checked only when no rows are shown. If rows exist and the cache is
                // null, showPosts(null) keeps those rows and just detaches the scroll listener.
                if (posts.isEmpty()) {
                    if (project.posts == null || project.posts.isEmpty()) {
                        requestMenuRefresh();
                        refreshAdapter();
                        return;
                    }
                }

                showList();
                showPosts(project.posts);
                break;
            case 1:
                showEmptyMessage(getString(StringResourceIds.no_wikis));
                if (posts.isEmpty()) {
                    if (project.wikis == null || project.wikis.isEmpty()) {
                        requestMenuRefresh();
                        refreshAdapter();
                        return;
                    }
                }

                showList();
                showPosts(project.wikis);
                break;
            case 2:
                showEmptyMessage(getString(StringResourceIds.no_posts));
                if (posts.isEmpty()) {
                    if (EngageCache.companyPosts == null || EngageCache.companyPosts.isEmpty()) {
                        requestMenuRefresh();
                        refreshAdapter();
                        return;
                    }
                }

                showList();
                showPosts(EngageCache.companyPosts);
                break;
            case 3:
                showEmptyMessage(getString(StringResourceIds.no_wikis));
                if (posts.isEmpty()) {
                    if (EngageCache.companyWikis == null || EngageCache.companyWikis.isEmpty()) {
                        requestMenuRefresh();
                        refreshAdapter();
                        return;
                    }
                }

                showList();
                showPosts(EngageCache.companyWikis);
                break;
        }
    }

    /**
     * Decides between showing the cache and fetching. Project lists first resolve the project from
     * the "id" extra and close the screen if it is unknown. An empty cache starts a first-page
     * fetch and returns; the rows then arrive through intercept and handleUI, whose default branch
     * calls showCachedItems.
     */
    private void loadItems() {
        boolean showData = false;

        switch (listType) {
            case 0:
            case 1:
                TeamsCache.getInstance();
                project = TeamsCache.getProject(getIntent().getStringExtra("id"));
                // Closing here, together with the return below, keeps fetchProjectItems and
                // showCachedItems from reading a null project.
                if (project == null) {
                    finish();
                    return;
                }

                switch (listType) {
                    case 0:
                        showData = project.posts != null && !project.posts.isEmpty();
                        break;
                    case 1:
                        showData = project.wikis != null && !project.wikis.isEmpty();
                        break;
                }

                if (!showData) {
                    // Page argument 1 makes showLoading hide the list and show the large spinner.
                    // Index 1 selects the first-page request type.
                    fetchProjectItems(1, 1);
                    return;
                } else {
                    showCachedItems();
                }
                break;

            case 2:
            case 3:
                switch (listType) {
                    case 2:
                        showData = EngageCache.companyPosts != null && !EngageCache.companyPosts.isEmpty();
                        break;
                    case 3:
                        showData = EngageCache.companyWikis != null && !EngageCache.companyWikis.isEmpty();
                        break;
                }
                if (!showData) {
                    fetchCompanyItems(1, 1); //only first page needed
                    return;
                } else {
                    // Only company lists move pageNumber to the end of the cached pages before
                    // showing them. Project lists keep their current pageNumber.
                    syncPageNumber();
                    showCachedItems();
                }
                break;
        }
    }

    /**
     * Rounds the cached item count up to a whole number of 20-row pages. A null project list
     * counts as 0.
     */
    private int cachedCountInWholePages() {
        int lastPreviousIndex = 0;
        ArrayList<PostItem> items;

        switch (listType) {
            case 0:
                items = project.posts;
                if (items != null)
                    lastPreviousIndex = items.size();
                break;

            case 1:
                items = project.wikis;
                if (items != null)
                    lastPreviousIndex = items.size();
                break;

            // Unlike the project cases, there is no null check here. The only caller reaches this
            // after loadItems has found the company list non-null and non-empty.
            case 2:
                items = EngageCache.companyPosts;
                lastPreviousIndex = items.size();
                break;

            case 3:
                items = EngageCache.companyWikis;
                lastPreviousIndex = items.size();
                break;
        }


        // Worked numbers: 40 cached items return 40, while 45 give (45 / 20 + 1) * 20 = (2 + 1) *
        // 20 = 60. syncPageNumber then divides by 20, giving pages 2 and 3.
        if (lastPreviousIndex % 20 == 0) {
            return lastPreviousIndex;
        } else {
            return ((lastPreviousIndex / 20) + 1) * 20;
        }

    }

    /**
     * Called from PostsAdapter when the footer row is bound right after the last visible position.
     */
    @Override
    public void onLoadMore() {
        if (options.size() != 0) {
            loadMoreItems();
            Log.e(PostViewOld.class.getName(), "onloadmore");
        }
    }

    @Override
    public void onSearchCleared() {

    }

    /**
     * Only the side-navigation variant has unread counts in its header; message -133 makes
     * handleUI update them.
     */
    @Override
    public void onHeaderRefresh() {
        if (getIntent().hasExtra("from_side_navigation")) {
            Message msg = handler.obtainMessage(2, -133, -133);
            handler.sendMessage(msg);
        }
    }

    /**
     * Handles each response handed to this interceptor. Every response, cached or not, sets
     * responseReceived, which ends LoadPostsTask's wait. Fresh responses clear loadingMore and
     * become handler messages: errors carry the body text, list fetches carry arg2 3, and searches
     * carry their request type plus the request tag.
     */
    @Override
    public Response2 intercept(Request2 request) {
        // The response map is read before the superclass handles the request and is sent as obj
        // for the list request types. handleUI's branch for those ignores obj.
        HashMap<String, Object> tag = request.response.responseMap;
        Response2 resp = super.intercept(request);

        int rT = request.requestType;
        responseReceived = true;
        Message msg = handler.obtainMessage(2, -149, -149);
        handler.sendMessage(msg);
        // A response served from cache only releases the wait; it neither clears loadingMore nor
        // redraws.
        if (!resp.fromCache) {
            this.loadingMore = false;
            if (resp.isError) {
                String rawData = resp.body;
                msg = handler.obtainMessage(1, 4, 4, rawData);
                handler.sendMessage(msg);
                requestMenuRefresh();
            } else {
                switch (rT) {
                    // Request 177 is the first page of list type 3. Its success time is stored as
                    // wiki_refresh_time, which onCreate compares with the clock, and then it falls
                    // through to the shared list handling.
                    case 177:
                        getSharedPreferences(AppConstants.pulsePrefName, 0).edit().putLong("wiki_refresh_time", System.currentTimeMillis()).commit();
                        // falls through
                    case 175:
                    case 176:
                    case 178:
                    case 179:
                    case 180:
                    case 181:
                    case 182:
                        // arg2 3 matches no named case in handleUI, so its default branch stops
                        // the spinner and redraws from cache.
                        msg = handler.obtainMessage(1, 3, 3, tag);
                        handler.sendMessage(msg);
                        break;
                    case 294:
                    case 295:
                    case 296:
                    case 297:
                        // arg2 carries the search request type and obj the request tag. handleUI
                        // casts the tag to String and compares it with the current search text.
                        msg = handler.obtainMessage(1, 3, rT, request.tag);
                        handler.sendMessage(msg);
                        break;

                }
            }
        }
        return resp;

    }

    /**
     * Runs the UI side of the messages this class posts. what 1 carries request outcomes and what
     * 2 housekeeping. Only arg1 3 messages are passed on to the superclass, after local handling.
     */
    @Override
    public void handleUI(Message msg) {
        switch (msg.what) {
            case 1: {
                switch (msg.arg1) {
                    // Error body from intercept: shown as a toast unless blank, then the spinner
                    // stops and whatever the cache holds is shown again.
                    case 4:
                        String message = (String) msg.obj;
                        if (message != null && message.trim().length() > 0)
                            ToastUtil.showToast(activityRef.get(), message, 0);
                        swipeRefresh.setRefreshing(false);
                        showCachedItems();
                        break;
                    case 3:
                        switch (msg.arg2) {
                            case 294:
                            case 295:
                            case 296:
                            case 297:
                                // The request tag. Each case below redraws only when the search
                                // box still holds this text, ignoring case. Example: a result
                                // tagged "ann" is dropped once the box holds "anno".
                                String cons = (String) msg.obj;
                                switch (msg.arg2) {
                                    // Project posts search. It needs project.posts present and
                                    // searchedPosts non-empty. It turns on the footer of
                                    // postsAdapter for type 2, or of wikiAdapter otherwise, when
                                    // that adapter holds more than searchPageSize rows.
                                    case 294:

                                        if (project != null && project.posts != null) {
                                            if (EngageCache.searchedPosts != null && EngageCache.searchedPosts.size() > 0) {
                                                if (listType == 2 && postsAdapter != null && postsAdapter.getItemCount() > AppConstants.searchPageSize) {
                                                    postsAdapter.setHasMore(true);
                                                } else if (wikiAdapter != null && wikiAdapter.getItemCount() > AppConstants.searchPageSize) {
                                                    wikiAdapter.setHasMore(true);
                                                }
                                                if (searchBox != null && searchBox.getText().toString().length() > 0 && searchBox.getText().toString().equalsIgnoreCase(cons)) {
                                                    showEmptyMessage(emptyMessage);
                                                    showPosts(EngageCache.searchedPosts);
                                                }
                                            }
                                        }
                                        break;
                                    // With project wikis present this case shows searchedWikis and
                                    // stops. Without a project or its wikis it falls into the 297
                                    // case, which makes the same text check.
                                    case 295:

                                        if (project != null && project.wikis != null) {
                                            if (searchBox != null && searchBox.getText().toString().length() > 0 && searchBox.getText().toString().equalsIgnoreCase(cons)) {
                                                showEmptyMessage(emptyMessage);
                                                showPosts(EngageCache.searchedWikis);
                                            }
                                            break;
                                        }
                                        // falls through
                                    case 297:

                                        Log.d("POST VIEW_____", "____________________________SEARCH COUNT WIKIS " + EngageCache.searchedWikis.size());
                                        if (searchBox != null && searchBox.getText().toString().length() > 0 && searchBox.getText().toString().equalsIgnoreCase(cons)) {
                                            showEmptyMessage(emptyMessage);
                                            showPosts(EngageCache.searchedWikis);
                                        }
                                        break;
                                    // Company posts search: shows searchedPosts when the query
                                    // still matches.
                                    case 296:

                                        if (searchBox != null && searchBox.getText().toString().length() > 0 && searchBox.getText().toString().equalsIgnoreCase(cons)) {
                                            showEmptyMessage(emptyMessage);
                                            showPosts(EngageCache.searchedPosts);
                                        }
                                        Log.d("POST VIEW_____", "____________________________SEARCH COUNT POSTS" + EngageCache.searchedPosts.size());
                                        break;

                                }

                                break;

                            // Reached from onFetchError with error 1, which sends that code as
                            // arg2; the list is then reloaded through onRefresh.
                            case 1:
                                onRefresh();
                                break;

                            // Covers arg2 3 from intercept and arg2 176 from onFetchError.
                            default:
                                swipeRefresh.setRefreshing(false);
                                showCachedItems();
                                break;
                        }
                        super.handleUI(msg);
                        break;
                }
            }
            break;
            case 2:
                switch (msg.arg1) {
                    // An empty or null page result. The "no more" toast and switching the footer
                    // off happen only while the empty view is not visible. List type 0 also clears
                    // wikiAdapter's footer outside that check, and the scroll listener is
                    // detached.
                    case -131: {
                        ArrayList<?> temp = (ArrayList<?>) msg.obj;
                        if (temp == null || temp.size() == 0) {
                            if (findViewById(ViewIds.empty_text) != null && findViewById(ViewIds.empty_text).getVisibility() != View.VISIBLE) {
                                String message = getString(listType == 0 || listType == 2 ? StringResourceIds.no_more_posts : StringResourceIds.no_more_wikis);
                                ToastUtil.showToast(getApplicationContext(), message, 0);
                                if (listType == 0) {
                                    wikiAdapter.setHasMore(false);
                                    wikiAdapter.notifyDataSetChanged();
                                } else {
                                    postsAdapter.setHasMore(false);
                                    postsAdapter.notifyDataSetChanged();
                                }
                            }
                            if (listType == 0)
                                wikiAdapter.setHasMore(false);
                            recyclerView.setOnScrollListener(null);
                            postsAdapter.onFooterState(false);
                            // Undoes the pre-increment in loadMoreItems, so a page that came back
                            // empty is requested again on the next load. Example: page 3 returns
                            // nothing and pageNumber goes back to 2.
                            pageNumber--;
                        }
                        break;
                    }
                    // Sent by requestMenuRefresh.
                    case -135:
                        ActivityMenuUtils.refreshMenu((Activity) activityRef.get());
                        break;
                    // Sent by onHeaderRefresh. Both counts are read from the caches at the time
                    // the message is handled.
                    case -133:
                        if (headerBar != null) {
                            ConversationCache.getInstance();
                            headerBar.updateCounts((View.OnClickListener) activityRef.get(), EngageCache.notificationCount, ConversationCache.unreadCount);
                        }
                        break;

                    // -148 comes from reloadData and -149 from intercept; both are accepted here
                    // without any UI change.
                    case -148:

                        break;

                    case -149:
                        break;
                }
                break;

        }

    }

    /**
     * Shows the compose button only in the side-navigation variant, with touches going to onTouch.
     * It also creates an empty posts list and sets pageNumber to 1. It must run before loadItems,
     * whose showCachedItems and the PostsAdapter constructor read posts.
     */
    private void initComposeButton() {

        View v = findViewById(ViewIds.compose_btn);
        if (getIntent().hasExtra("from_side_navigation")) {
            v.setVisibility(View.VISIBLE);
            v.setOnTouchListener(activityRef.get());
        } else
            v.setVisibility(View.GONE);
        posts = new ArrayList<>();
        pageNumber = 1;

    }

    /**
     * Goes through the handler, so the menu is rebuilt in handleUI whichever thread asks.
     */
    private void requestMenuRefresh() {
        Message msg = handler.obtainMessage(2, -135, -135);
        handler.sendMessage(msg);
    }


    /**
     * The title comes from the "action" extra, or from the wikis string when that extra is missing
     * or empty. Called from each setup path and from onResume, so a new HeaderBarManager is built
     * on every resume.
     */
    private void setupHeader() {
        if (headerVisible) {
            String title = getIntent().getStringExtra("action");
            if (title == null || title.isEmpty()) {
                title = getString(StringResourceIds.str_wikis);
            }
            Toolbar toolBar = findViewById(ViewIds.headerBar);
            headerBar = new HeaderBarManager(activityRef.get(), toolBar);
            headerBar.setupToolbar();

            if (launchedFromLink)
                headerBar.setHeaderTitle(getResources().getString(
                        StringResourceIds.str_search_results), (AppCompatActivity) activityRef.get(), true);
            else
                headerBar.setHeaderTitle(title, (AppCompatActivity) activityRef.get(), true);
            // Only the side-navigation variant shows a navigation title and the notification and
            // unread message counts.
            if (getIntent().hasExtra("from_side_navigation")) {
                headerBar.setNavigationTitle(title, (AppCompatActivity) activityRef.get());
                View.OnClickListener listener = activityRef.get();
                int count = EngageCache.notificationCount;
                ConversationCache.getInstance();
                headerBar.updateCounts(listener, count, ConversationCache.unreadCount);
            }

        }

    }

    /**
     * The page argument only controls the spinner through showLoading; index is the page number
     * sent. List type 2 uses request 178 for page 1 and 179 after it, and any other type uses 177
     * and 180. Example: type 3 with index 1 sends 177 with pageSize 20.
     */
    private void fetchCompanyItems(int page, int index) {
        showLoading(page);
        if (listType == 2) {
            if (index == 1)
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), null, getApplicationContext(),
                        178, index, pageSize);
            else
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), null, getApplicationContext(),
                        179, index, pageSize);
        } else {
            if (index == 1)
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), null, getApplicationContext(),
                        177, index, pageSize);
            else
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), null, getApplicationContext(),
                        180, index, pageSize);
        }
    }

    /**
     * Same shape for one project, which must be non-null here. Type 0 uses 176 for page 1 and 182
     * after it, and any other type uses 175 and 181.
     */
    private void fetchProjectItems(int page, int index) {
        showLoading(page);
        if (listType == 0) {
            if (index == 1)
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), project.id,
                        activityRef.get(), 176, index, pageSize);
            else
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), project.id,
                        activityRef.get(), 182, index, pageSize);
        } else {
            if (index == 1)
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), project.id,
                        activityRef.get(), 175, index, pageSize);
            else
                ApiRequests.fetchItems((Interceptor2) activityRef.get(), project.id,
                        activityRef.get(), 181, index, pageSize);

        }

    }


    /**
     * While the search box has text, load-more reruns the server search from page 1 with
     * searchPageSize rows. Otherwise it asks for the next page until 200 rows are shown. With 20
     * rows per page that is 10 pages, after which the full website opens instead.
     */
    private void loadMoreItems() {
        if (!loadingMore) {
            loadingMore = true;
            if (!(searchBox.getText().toString().trim().length() == 0)) {
                int requestType = -1;
                switch (listType) {
                    case 0:
                        requestType = 294;
                        break;
                    case 1:
                        requestType = 295;
                        break;
                    case 2:
                        requestType = 296;
                        break;
                    case 3:
                        requestType = 297;
                        break;
                }
                // The "id" extra is present only for project lists, so company searches send a
                // null project id.
                String projectID = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : null;
                ApiRequests.searchItems((Interceptor2) activityRef.get(), projectID, getApplicationContext(),
                        requestType, 1, AppConstants.searchPageSize, searchBox.getText().toString().trim());
            } else if (posts != null) {

                // pageNumber rises before the request goes out. Example: with page 2 shown, page 3
                // is requested and pageNumber becomes 3. handleUI's -131 case lowers it again if
                // that page is empty.
                if (posts.size() < 200) {
                    if (listType == 0 || listType == 1) {
                        fetchProjectItems(3, ++pageNumber);
                    } else
                        fetchCompanyItems(3, ++pageNumber);
                } else
                    openWebsite();

            }
        }
    }

    /**
     * Builds the https address from the subdomain and base domain held in Engage. prepareLeave
     * runs first, so onPause treats the switch as leaving and not as a tab change.
     */
    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://" + Engage.subDomain + "." + Engage.baseDomain));
        prepareLeave();
        startActivity(intent);

    }


    /**
     * Tap target for list rows. The row index is used as an index into posts, and nothing opens
     * when no adapter exists. projectID is the project id for project lists, and otherwise the
     * item's rank as text, the same field onBindViewHolder uses to look up a project. Kind 2 marks
     * a post and anything else a wiki.
     */
    private void openPostDetail(View view, int position) {
        PostItem selectedPost = null;
        if (wikiAdapter != null)
            selectedPost = wikiAdapter.getItem(position);
        else if (postsAdapter != null)
            selectedPost = postsAdapter.getPost(position);
        else
            return;
        Intent intent = new Intent(activityRef.get(), NewReaderPostDetailActivity.class);
        intent.putExtra("id", selectedPost.id);
        intent.putExtra("projectID", project != null ? project.id : ("" + selectedPost.rank));
        intent.putExtra("post_type", selectedPost.kind == 2 ? "P" : "W");
        String postName = selectedPost.name;
        intent.putExtra("headertitle", postName != null ? postName : "");
        intent.putExtra("showHeaderBar", true);
        prepareLeave();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
    }


    /**
     * Back always consumes the key. With a drawer, states 8 and 4 close it instead of leaving;
     * otherwise the screen closes and opens the landing page saved under landing_page_index,
     * defaulting to AppConstants.defaultLandingIndex. Without a drawer it only closes. When hosted
     * inside a parent activity the project is closed first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer != null) {
                int frag = drawer.getDrawerState();
                if (frag == 8
                        || frag == 4) {
                    drawer.closeMenu();
                } else {
                    prepareLeave();
                    if (getParent() != null)
                        EngageUtils.closeProject(project);
                    finish();
                    // The drawer's selected index is set to the same saved index before that page
                    // opens.
                    int lastSelectedIndex = getSharedPreferences(AppConstants.pulsePrefName, 0).getInt("landing_page_index", AppConstants.defaultLandingIndex);
                    MenuDrawer.setSelectedIndex(lastSelectedIndex);
                    EngageUtils.openLandingPage((Context) activityRef.get(), lastSelectedIndex);
                }
            } else {
                prepareLeave();
                if (getParent() != null)
                    EngageUtils.closeProject(project);
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    /**
     * The home button opens the drawer only for company lists (no project) when a drawer exists.
     * Everywhere else it leaves the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawer != null && project == null)
                drawer.toggleMenu();
            else {
                prepareLeave();
                finish();
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Marks this screen as left on purpose, and also marks the parent when hosted in one. The
     * parent is cast to ProjectDetailsView, so any other parent type throws here.
     */
    private void prepareLeave() {
        navigatingAway = true;
        isExternalLaunch = true;
        if (getParent() != null)
            ((ProjectDetailsView) getParent()).isExternalLaunch = true;
    }


    /**
     * Called after each first-page request in reloadData, so the next load-more asks for page 2.
     */
    private void resetPaging() {
        pageSize = 20;
        pageNumber = 1;

    }

    /**
     * cancel(true) interrupts the background thread. The sleep in LoadPostsTask then throws and
     * the task ends, and the loop also checks isCancelled. Only the latest task is held.
     */
    @Override
    protected void onDestroy() {
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);

        super.onDestroy();
    }

    /**
     * All setup waits until PushService is initialized; otherwise onServiceStartCompleted repeats
     * it later. The order matters: layout, then initComposeButton creating posts, then the list,
     * header, data and search box.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        Intent theIntent = getIntent();
        if (PushService.isInitialized) {
            if (getIntent().hasExtra("from_side_navigation"))
                super.setupMenuDrawer(R.layout.posts_list_layout);
            else
                setContentView(R.layout.posts_list_layout);
            initComposeButton();
            Bundle extras = theIntent.getExtras();
            if (extras != null && extras.containsKey("showHeader")) {
                headerVisible = extras.getBoolean("showHeader");
            }
            setupPostsList();

            // A VIEW intent is forwarded with its data URL to BaseWebView and this screen
            // finishes. finish does not return, so the steps below still run. type carries the
            // static listType as it stands here, since the extra is read only further down.
            boolean isViewAction = Intent.ACTION_VIEW.equals(theIntent.getAction());
            launchedFromLink = false;
            if (isViewAction) {
                String p = theIntent.getDataString();
                Intent i = new Intent(activityRef.get(), BaseWebView.class);
                i.putExtra("url", p);
                i.putExtra("type", listType);
                i.putExtra("headertitle", "");
                i.putExtra("showHeaderBar", true);
                prepareLeave();
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
                finish();
            }

            setupHeader();
            if (!launchedFromLink) {
                Intent data = getIntent();
                // Read only after the header is set up. A missing extra yields -1, for which
                // loadItems loads nothing.
                listType = data.getIntExtra("type", -1);
                loadItems();
            }
            setupSearchBox();

        }
        // Only the side-navigation variant checks the age of the last wiki refresh. Four hours is
        // 4 * 60 * 60 * 1000 = 14,400,000 ms. With no stored time the default is the current time,
        // so the difference is about 0 and nothing happens. Setting the spinner from code does not
        // call onRefresh; it only shows the indicator.
        if (getIntent().hasExtra("from_side_navigation")) {
            long lastRefresh = getSharedPreferences(AppConstants.pulsePrefName, 0).getLong("wiki_refresh_time", System.currentTimeMillis());
            if (System.currentTimeMillis() - lastRefresh >= (4 * 60 * 60 * 1000))
                if (swipeRefresh != null)
                    swipeRefresh.setRefreshing(true);
        }
        // Runs even when PushService was not ready, so options exist before the compose button can
        // be tapped.
        loadSearchTerms();
    }

    /**
     * Copied into a new ArrayList because Arrays.asList returns a fixed-size view of the array.
     */
    private void loadSearchTerms() {
        String[] array = EngageUtils.getComposeOptions(activityRef.get());
        options = new ArrayList<>(Arrays.asList(array));
    }

    /**
     * The title logo toggles the drawer when there is one. Every other view goes to the
     * superclass.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.activity_title_logo) {
            if (drawer != null)
                drawer.toggleMenu();
        } else
            super.onClick(v);
    }

    /**
     * The compose button fades to half opacity on press and back on release or cancel, and the
     * compose dialog opens only on release. Returning true consumes the event, also after other
     * views are passed to the superclass.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == ViewIds.compose_btn) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(1f, 0.5f));
                    break;
                case MotionEvent.ACTION_UP:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f));

                    if (view.getId() == ViewIds.compose_btn) {
                        EngageUtils.createComposeDialog((Activity) activityRef.get(), options).show();
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f));
                    break;
            }
        } else
            super.onTouch(view, event);
        return true;
    }

    /**
     * Pull-to-refresh entry, also reached from handleUI. With a connection the search box is
     * cleared with the watcher detached, so clearing it does not start a local filter. Without one
     * the spinner is stopped, but LoadPostsTask is started in both cases.
     */
    @Override
    public void onRefresh() {
        boolean flag = EngageUtils.isNetworkAvailable(getApplicationContext());
        if (flag) {
            if (searchBox != null) {
                searchBox.removeTextChangedListener(searchWatcher);
                searchBox.setText("");
                searchBox.addTextChangedListener(searchWatcher);
            }
        } else {
            swipeRefresh.setRefreshing(false);
        }
        // A new task replaces the field on every refresh, so onDestroy can cancel only the latest
        // one.
        loadTask = new LoadPostsTask();
        loadTask.execute();
    }

    /**
     * Shows the list and hides the large spinner. An empty message blanks the empty view but
     * leaves emptyMessage as it was, so the text can be restored later. PostsFilter relies on this
     * when a query has no matches.
     */
    private void showEmptyMessage(String message) {
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        TextView textMsg = findViewById(ViewIds.empty_text);
        textMsg.setText(message);
        if (message.length() != 0)
            emptyMessage = message;

    }

    private void showList() {
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from LoadPostsTask on its background thread with n = 3, so showLoading leaves the
     * views alone. Each valid type sends a first-page request. An unknown project shows a toast
     * and sends nothing.
     */
    private void reloadData(final int n) {
        switch (listType) {
            case 0:
            case 1:
                Message msg = handler.obtainMessage(2, -148, -148);
                handler.sendMessage(msg);
                TeamsCache.getInstance();
                project = TeamsCache.getProject(getIntent().getStringExtra("id"));
                if (project == null) {
                    ToastUtil.showToast(getApplicationContext(), getString(StringResourceIds.str_unable_to_reload), 0);
                    return;
                }
                fetchProjectItems(n, 1);
                resetPaging();
                break;
            case 2:
                msg = handler.obtainMessage(2, -148, -148);
                handler.sendMessage(msg);
                fetchCompanyItems(n, 1);
                resetPaging();
                break;

            case 3:
                msg = handler.obtainMessage(2, -148, -148);
                handler.sendMessage(msg);
                fetchCompanyItems(n, 1);
                resetPaging();

                break;

            // An unknown list type sends no request, so responseReceived is set here to end
            // LoadPostsTask's wait.
            default:
                resetPaging();
                responseReceived = true;
                // Posted to the view because this runs on the background thread, and Android views
                // may only be changed on the main thread.
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
                break;
        }


    }


    /**
     * Only n == 1, used by loadItems for the first load, changes views. Load-more and refresh pass
     * 3, so the current list stays visible.
     */
    private void showLoading(int n) {
        if (n == 1) {
            recyclerView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(true);
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is refilled in place. A null list keeps the current rows and detaches the scroll
     * listener.
     */
    private void showPosts(ArrayList<PostItem> newPosts) {
        if (newPosts != null) {
            posts.clear();
            posts.addAll(newPosts);
        } else
            recyclerView.setOnScrollListener(null);

        refreshAdapter();
    }

    /**
     * The test reads as (type 0 and error 176) or error 1. Example: error 1 on any list becomes
     * arg2 1, and handleUI calls onRefresh. Error 176 on list 0 lands in handleUI's default
     * branch, which redraws from cache.
     */
    @Override
    public void onFetchError(int error) {
        if (listType == 0 && error == 176 || error == 1) {
            Message msg = handler.obtainMessage(1, 3, error);
            handler.sendMessage(msg);
        } else
            super.onFetchError(error);
    }

    /** The list, its pull-to-refresh and its row taps, set up on the layout just shown. */
    private void setupPostsList() {
        // swipeRefresh is looked up before setupRecyclerView because it is passed in. Taps reach
        // openPostDetail through activityRef.
        cornerRadius = EngageUiUtils.convertDpToPixel((Context) activityRef.get(), 16.0F);
        swipeRefresh = findViewById(ViewIds.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, (Context) activityRef.get());
        recyclerView = findViewById(ViewIds.posts_list);
        EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_text, activityRef.get(), swipeRefresh);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener
                (PostViewOld.this,
                        new RecyclerItemClickListener.ItemClickCallback() {

                            @Override
                            public void onItemClick(View view, int position) {
                                activityRef.get().openPostDetail(view, position);
                            }
                        })
        );
        registerForContextMenu(recyclerView);
    }

    /**
     * Runs the same setup as onCreate once the service has started. Compared with onCreate it does
     * not read the showHeader extra, does not send the list type to BaseWebView, and does not
     * check the refresh age or load the compose options.
     */
    @Override
    public void onServiceStartCompleted() {
        super.onServiceStartCompleted();
        if (activityRef == null || activityRef.get() == null)
            activityRef = new WeakReference<>(this);
        if (getIntent().hasExtra("from_side_navigation"))
            super.setupMenuDrawer(R.layout.posts_list_layout);
        else
            setContentView(R.layout.posts_list_layout);
        initComposeButton();
        setupPostsList();
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            launchedFromLink = false;
            String p = getIntent().getDataString();
            Intent i = new Intent(activityRef.get(), BaseWebView.class);
            i.putExtra("url", p);
            i.putExtra("headertitle", "");
            i.putExtra("showHeaderBar", true);
            prepareLeave();
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
            finish();
        }
        setupHeader();
        if (!launchedFromLink) {
            listType = getIntent().getIntExtra("type", -1);
            loadItems();
        }
        setupSearchBox();

    }

    /**
     * The hint gets three leading spaces, and its first character is replaced by the search icon
     * scaled to 1.25 times the text size. Example: text size 32 px gives size 40.0 and a 40 by 40
     * px icon. The EditText is looked up only once, and resetSearch relies on it existing.
     */
    private void setupSearchBox() {
        findViewById(ViewIds.search_box_layout).setVisibility(View.VISIBLE);
        if (searchBox == null)
            searchBox = findViewById(ViewIds.filter_edit_text);
        searchBox.setHint(getString(StringResourceIds.quick_find));
        Spannable span = new SpannableString("   " + searchBox.getHint());
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        double size = (searchBox.getTextSize()) * 1.25;
        int ceil = (int) (size);
        if (drawable != null) {
            drawable.setBounds(0, 0, ceil, ceil);
            span.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        searchBox.setHint(span);
    }

    /**
     * Each text change first reloads the adapter from the full cached list, then filters. The
     * reload is needed because publishResults replaces posts with the matches only, so filtering
     * again without it would search only the previous matches.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s != null && postsAdapter != null) {
                // Type 0 reloads nothing into postsAdapter; that type is filtered through
                // wikiAdapter below.
                switch (listType) {
                    case 2:
                        postsAdapter.replacePosts(EngageCache.companyPosts);
                        break;
                    case 1:
                        if (project != null && project.wikis != null) {
                            postsAdapter.replacePosts(project.wikis);
                        }
                        break;
                    case 0:
                        break;
                    case 3:
                        postsAdapter.replacePosts(EngageCache.companyWikis);
                }
                // With nothing to filter the filter never runs, so an empty list never reaches
                // publishResults or triggers a server search.
                if (postsAdapter.getItemCount() != 0)
                    postsAdapter.getFilter().filter(s.toString().trim());
            }
            if (s != null && listType == 0 && wikiAdapter != null) {
                if (project != null && project.posts != null) {
                    wikiAdapter.setItems(project.posts);
                }
                if (wikiAdapter.getItemCount() != 0)
                    wikiAdapter.getFilter().filter(s.toString().trim());
            }
        }

    };

    /**
     * Set by intercept and reloadData and polled by LoadPostsTask on another thread. volatile
     * makes each write visible to that loop.
     */
    private volatile boolean responseReceived = false;

    /**
     * Turns the cached count into the number of pages held. Example: 45 cached posts round up to
     * 60, so pageNumber becomes 3 and the next load-more asks for page 4.
     */
    private void syncPageNumber() {
        pageNumber = cachedCountInWholePages();
        pageNumber /= 20;
    }

    /**
     * Type 0 goes through wikiAdapter. Every other type creates postsAdapter once, whose
     * constructor reads posts, and afterwards only notifies it. Each call stops the
     * pull-to-refresh spinner.
     */
    private void refreshAdapter() {
        if (listType == 0) {
            if (wikiAdapter != null) {
                if (posts.size() > 0)
                    wikiAdapter.setHasMore(true);
                wikiAdapter.setItems(posts);
                wikiAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(wikiAdapter);
            }

        } else {
            if (postsAdapter != null) {
                postsAdapter.notifyDataSetChanged();
            } else {
                postsAdapter = new PostsAdapter();
                recyclerView.setAdapter(postsAdapter);
            }
        }


        swipeRefresh.setRefreshing(false);
    }

    /**
     * When hosted in ProjectDetailsView and not leaving through prepareLeave, isExternalLaunch
     * follows whether this tab is still active. The IM listener set in onStart is dropped here.
     */
    @Override
    protected void onPause() {
        if (!navigatingAway && getParent() != null) {
            Activity home = getParent();
            isExternalLaunch = !((ProjectDetailsView) home).isTabActive();

        }
        super.onPause();
        PushService service = PushService.getInstance();
        if (service != null) {
            service.setGotIMListener(null);
        }
    }

    /**
     * Every resume reads the list type again, shows the cache or refetches through loadItems, and
     * clears the search.
     */
    @Override
    protected void onResume() {
        navigatingAway = false;
        super.onResume();
        // Only a search intent hides the large spinner here; VIEW intents were forwarded during
        // setup.
        if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            }
        }
        setupHeader();
        if (!launchedFromLink) {
            Intent data = getIntent();
            listType = data.getIntExtra("type", -1);
            loadItems();
        }
        resetSearch();
    }

    /**
     * Clears the text with the watcher detached so no filter runs, then disables focus until the
     * first touch. The touch listener returns false, so the EditText still handles the same touch
     * and can take focus.
     */
    private void resetSearch() {
        searchBox.removeTextChangedListener(searchWatcher);
        searchBox.setText("");
        searchBox.addTextChangedListener(searchWatcher);
        setSearchEnabled(false);

        searchBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setSearchEnabled(true);
                return false;
            }
        });

    }

    /**
     * Only push types 1, 3 and 5 are handled, through handlePushType. The type is read as an
     * Integer.
     */
    @Override
    public void onPushReceived(HashMap pushMap) {
        Log.d("DocsBaseActivity", "gotPush - begin -" + pushMap);
        if (pushMap != null && pushMap.size() > 0
                && pushMap.containsKey("pushType")) {
            int pushType = (Integer) pushMap.get("pushType");
            if (pushType == 1
                    || pushType == 3
                    || pushType == 5)
                handlePushType(pushType);
        }
    }

    /**
     * Toggles the cursor and both focus modes together, so the field can neither take focus nor
     * show a cursor while disabled.
     */
    private void setSearchEnabled(boolean flag) {
        if (this.searchBox != null) {
            searchBox.setCursorVisible(flag);
            searchBox.setFocusable(flag);
            searchBox.setFocusableInTouchMode(flag);
        }
    }


    /**
     * Listeners are registered only for the side-navigation variant with an initialized service.
     * onStop removes the message listener, and onPause the IM listener.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().hasExtra("from_side_navigation")) {
            if (PushService.isInitialized) {
                PushService service = PushService.getInstance();
                if (service != null) {
                    EngageCache.conversationListener = (ViewCallback) activityRef.get();
                    service.setMessageListener((MapResultCallback) activityRef.get());
                    service.setGotIMListener((GotIMListener) activityRef.get());
                }
            }
        }
    }

    /**
     * Runs for every variant: clears conversationListener and removes this instance as message
     * listener.
     */
    @Override
    protected void onStop(
    ) {
        super.onStop();
        PushService service = PushService.getInstance();
        if (service != null) {
            EngageCache.conversationListener = null;
            service.removeMessageListener((MapResultCallback) activityRef.get());
        }
    }

    /**
     * Row views come from posts_item_old, and each row gets the selector background.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        final TextView title, createdAt, createdBy, shortDesc,
                announcementText, mustReadText;
        final SimpleDraweeView creatorImage;
        final RelativeLayout container;

        PostViewHolder(
                View v) {
            super(v);
            title = (TextView) v.findViewById(ViewIds.post_title);
            createdAt = (TextView) v.findViewById(ViewIds.post_created_at);
            createdBy = (TextView) v.findViewById(ViewIds.post_created_by);
            shortDesc = (TextView) v.findViewById(ViewIds.post_short_desc);
            announcementText = (TextView) v.findViewById(ViewIds.announcement_txt);
            mustReadText = (TextView) v.findViewById(ViewIds.mustread_txt);
            creatorImage = (SimpleDraweeView) v.findViewById(ViewIds.creator_profile_img);
            container = (RelativeLayout) v.findViewById(ViewIds.post_container);
            container.setBackgroundResource(R.drawable.custom_selector);
        }

    }

    ;

    /**
     * Footer row at the end of the list, labelled with the older-wikis text.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View v) {
            super(v);
            fetchOlderText = (TextView) v.findViewById(ViewIds.old_feeds_id);
            fetchOlderText.setText(PostViewOld.this.getString(StringResourceIds.fetch_older_wikis));
        }

        final TextView fetchOlderText;
    }

    ;

    /**
     * Adapter over the activity's posts list, with one extra footer row while hasMore is true.
     * Binding the footer drives paging through onLoadMore, and filtering narrows posts itself.
     */
    class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
            Filterable {
        final LayoutInflater inflater;
        final PostViewOld activity;
        private PostsFilter filter;
        private final LoadMoreListener loadMoreListener;
        private boolean hasMore = false;

        public PostsAdapter() {
            inflater = PostViewOld.this.getLayoutInflater();
            this.activity = PostViewOld.this;
            this.loadMoreListener = PostViewOld.this;
            // The footer appears from the start only if rows already exist.
            hasMore = PostViewOld.this.posts.size() > 0;
        }

        /**
         * Chooses the placeholder. With both description and subtitle null, it looks up a
         * colleague by email and falls back to a nickname avatar. Otherwise description is the
         * colleague key and subtitle the name fallback. Example: description null and subtitle
         * "ab" find no colleague, so an avatar is drawn from "ab". The image is then made circular
         * with a thin grey border.
         */
        public void loadAvatar(SimpleDraweeView iv, int position) {
            if (iv == null) return;

            PostItem post = activity.posts.get(position);

            if (post == null) return;

            if (post.description == null && post.subtitle == null) {
                if (post.email != null || post.nickname != null) {
                    UserProfile colleague = null;
                    if (post.email != null)
                        colleague = ColleagueCache.getInstance().colleagueMap.get(post.email);

                    if (colleague != null) {
                        iv.getHierarchy().setPlaceholderImage(EngageCache.createColleagueAvatar(activity, colleague, activity.cornerRadius));
                    } else if (post.nickname != null)
                        iv.getHierarchy().setPlaceholderImage(EngageCache.createNameAvatar(activity, post.nickname, activity.cornerRadius));

                }
            } else {
                UserProfile colleague = null;
                if (post.description != null)
                    colleague = ColleagueCache.getInstance().colleagueMap.get(post.description);

                if (colleague != null) {
                    iv.getHierarchy().setPlaceholderImage(EngageCache.createColleagueAvatar(activity, colleague, activity.cornerRadius));
                } else if (post.subtitle != null)
                    iv.getHierarchy().setPlaceholderImage(EngageCache.createNameAvatar(activity, post.subtitle, activity.cornerRadius));

            }
            com.facebook.drawee.generic.RoundingParams round = com.facebook.drawee.generic.RoundingParams.fromCornersRadius(5.0f);
            round.setBorder(ColorResources.grey, 1.0f);
            round.setRoundAsCircle(true);
            iv.getHierarchy().setRoundingParams(round);
            // caption holds the picture URL. Empty or default URLs load Uri.EMPTY, so only the
            // placeholder shows.
            String attachment = post.caption;
            iv.setImageURI((attachment == null ||
                    attachment.isEmpty() ||
                    EngageUtils.isDefaultImageUrl(post.caption)) ? Uri.EMPTY : Uri.parse(post.caption));
        }

        /**
         * A null list leaves the rows as they were. Otherwise the rows are copied in, and the
         * footer shows when any exist.
         */
        public void replacePosts(ArrayList<PostItem> items) {
            if (items != null) {
                if (activity.posts == null)
                    activity.posts = new ArrayList<>();
                activity.posts.clear();
                activity.posts.addAll(items);
                hasMore = activity.posts.size() > 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // View type 1 is a row. Anything else, 2 for the footer, gets the footer layout.
            if (viewType == 1)
                return new PostViewHolder(inflater.inflate(R.layout.posts_item_old,
                        parent, false));
            else
                return new FooterViewHolder(inflater.inflate(
                        R.layout.old_feeds_footer_layout, parent, false));
        }

        /**
         * Rows show title, age, author, short text and labels. Binding the footer decides paging
         * instead of drawing data.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            if (holder.getItemViewType() == 1) {
                PostViewHolder ph = (PostViewHolder) holder;
                PostItem item = activity.posts.get(position);
                ph.title.setText(item.name);
                if (item.footer != null) {
                    // footer holds a millisecond timestamp as text, and the "ago" word is removed
                    // from the relative time.
                    long time = Long.parseLong(item.footer);
                    ph.createdAt.setText((DateTimeUtils.formatTimeAgo(time, true).replace("ago", "")));
                }

                if (item.subtitle != null) {
                    // rank is used as a project id. When a project is found the author line reads
                    // "author in project", with the project formatted by %s.
                    if (TeamsCache.getProject(item.rank + "") != null) {
                        ph.createdBy.setText(String.format("%s in %s", item.subtitle, TeamsCache.getProject(item.rank + "")));
                    } else
                        ph.createdBy.setText(item.subtitle);
                } else {
                    if (TeamsCache.getProject(item.rank + "") != null) {
                        ph.createdBy.setText(String.format("%s in %s", item.nickname, TeamsCache.getProject(item.rank + "")));
                    } else
                        ph.createdBy.setText(item.nickname);
                }
                // lastName carries the short description; blank or null hides the line.
                if (item.lastName != null && item.lastName.trim().length() != 0) {
                    ph.shortDesc.setText(item.lastName.trim());
                    ph.shortDesc.setVisibility(View.VISIBLE);
                } else
                    ph.shortDesc.setVisibility(View.GONE);

                // The announcement label shows for hidden or pinned items, and the must-read label
                // for locked or starred ones.
                if (item.isHiddenItem || item.isPinnedItem) {
                    ph.announcementText.setVisibility(View.VISIBLE);
                } else
                    ph.announcementText.setVisibility(View.GONE);

                if (item.isLocked || item.isStarred) {
                    ph.mustReadText.setVisibility(View.VISIBLE);
                } else {
                    ph.mustReadText.setVisibility(View.GONE);
                }

                loadAvatar(ph.creatorImage, position);

            } else {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                Log.e("last Visible item ", "" + (layoutManager.findLastVisibleItemPosition() + 1));
                Log.e("position ", "" + (position));
                // With no rows the footer does nothing.
                if (activity.posts.size() == 0)
                    return;

                // Example: with 1 row the first visible position is 0 and 0 + 1 >= 1, so the
                // footer is dropped. With 20 rows, first visible 5 and last visible 19, binding
                // footer position 20 gives 19 + 1 == 20, and the next page is requested. The
                // change is posted 200 ms later instead of notifying inside the bind, which
                // RecyclerView does not allow during layout.
                if ((layoutManager.findFirstVisibleItemPosition() + 1) >= activity.posts.size()) {
                    this.hasMore = (false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 200);
                } else if ((layoutManager.findLastVisibleItemPosition() + 1) == position) {

                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }

        }

        @Override
        public int getItemCount() {

            // One more than the rows while the footer is shown.
            if (hasMore)
                return (activity.posts.size() + 1);
            else
                return activity.posts.size();

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setHasMore(boolean flag) {
            this.hasMore = flag;
        }

        /**
         * A position equal to the row count is the footer, matching the extra count from
         * getItemCount.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == activity.posts.size())
                return 2;
            else
                return 1;
        }

        public void onFooterState(boolean b) {

        }

        /**
         * One filter per adapter, so lastConstraint and lastCount carry over between keystrokes.
         */
        @Override
        public Filter getFilter() {
            if (filter == null)
                filter = new PostsFilter();
            return filter;
        }

        public class PostsFilter extends Filter {

            CharSequence lastConstraint = "";
            int lastCount = 0;

            /**
             * Runs on the Filter's worker thread. A blank query keeps every row. Otherwise a row
             * matches when the lowercased query starts its name or starts right after a space in
             * it. Example: "Quarterly Sales Report" matches "sal", and also "sales re" because "
             * quarterly sales report" contains " sales re", but not "ales".
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint == null ? "" : constraint.toString().toLowerCase().trim();
                FilterResults results = new FilterResults();
                ArrayList<BaseItem> filterList = new ArrayList<>();
                if (TextUtils.isEmpty(filterString.trim())) {
                    for (int i = 0; i < activity.posts.size(); i++) {
                        filterList.add(activity.posts.get(i));
                    }
                } else {

                    if (!activity.posts.isEmpty()) {
                        for (int i = 0; i < activity.posts.size(); i++) {
                            BaseItem item = activity.posts.get(i);
                            String fullName = item.name;
                            String[] splitString = fullName.toLowerCase().split(" ");
                            for (String each : splitString) {
                                if (each.startsWith(filterString) || each.equalsIgnoreCase(filterString)
                                        || (" " + fullName.toLowerCase()).contains(" " + filterString)) {
                                    filterList.add(item);
                                    break;
                                }
                            }
                        }
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }

            /**
             * Runs on the main thread. Replaces posts with the matches, blanks the empty view when
             * there are none, and hides the footer, so no paging happens while filtered.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    activity.posts = (ArrayList<PostItem>) results.values;
                    this.lastCount = results.count;

                }
                if (this.lastCount == 0) {
                    showEmptyMessage("");
                    hasMore = false;
                } else {
                    showEmptyMessage(emptyMessage);
                }
                hasMore = false;
                notifyDataSetChanged();
                // With 3 or fewer local matches the server is searched with 50 rows per page, but
                // only when the query differs from the previous non-empty one. The first keystroke
                // after the filter is created never searches, since lastConstraint starts empty.
                // Example: "a" then "ab" with 2 matches sends a search for "ab", and handleUI
                // handles the result.
                if (lastCount <= 3) {
                    if (lastConstraint != null && lastConstraint.length() > 0 && constraint.length() > 0 && !lastConstraint.toString().equalsIgnoreCase(constraint.toString())) {
                        int reqId = -1;
                        switch (listType) {
                            case 0:
                                reqId = 294;
                                break;
                            case 1:
                                reqId = 295;
                                break;
                            case 2:
                                reqId = 296;
                                break;
                            case 3:
                                reqId = 297;
                                break;
                        }
                        String projectID = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : null;
                        ApiRequests.searchItems((Interceptor2) activityRef.get(), projectID, getApplicationContext(),
                                reqId, 1, 50, constraint.toString());
                    }
                    Log.d("POST VIEW_____", "____________________________REQUEST SENT");
                }
                this.lastConstraint = constraint;
            }
        }

        public PostItem getPost(int position) {
            return activity.posts.get(position);
        }

    }

    /**
     * Refresh worker. It sends the first-page request from a background thread and polls every 100
     * ms until intercept or reloadData sets responseReceived, or the task is cancelled. It returns
     * null and has no onPostExecute; results reach the UI through the handler.
     */
    private class LoadPostsTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // Runs on the background thread, so it passes page 3, which stops showLoading from
                // touching views. The flag is cleared before the requests are sent.
                responseReceived = false;
                reloadData(3);
                // wait until a response arrives or the task is cancelled
                while (true) {
                    if (responseReceived || isCancelled())
                        break;
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // Also catches the InterruptedException raised when onDestroy calls cancel(true).
                e.printStackTrace();
            }
            return null;
        }
    }
}
