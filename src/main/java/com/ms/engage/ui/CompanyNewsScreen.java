/*
 * Shows a scrolling list of news feed items, drawn first from FeedCache.sentItems and then
 * refreshed from the server page by page through ApiRequests.getPostFeeds. onCreate sets up the
 * views, reads the intent extras and picks the adapter. onStart either shows the cached items or
 * fetches them. intercept stores each fetched page in FeedCache and posts a handler message;
 * handleUI then copies the cache into newsItems through applyNewsList, and buildFeedsList hands
 * that list to the adapter. Most methods reach the activity through the static instanceRef, so
 * openGalleryPicker must run before they do.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.AnimationIds;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.entities.ContentEntity;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.TaskCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chat.Record;
import app.network.Request2;
import app.network.Response2;

/***
 * Lists the company news posts.
 */
@SuppressLint("ClickableViewAccessibility")
public class CompanyNewsScreen extends HomeScreen implements View.OnClickListener, MapResultCallback, DialogInterface.OnCancelListener,
        ViewCallback, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, LoadMoreListener, ReactionView.OnReactionListener, SideNavigationListener {
    /**
     * Log tag used by the lifecycle and push logging below.
     */
    private static final String TAG = CompanyNewsScreen.class.getSimpleName();
    /**
     * Weak static reference that openGalleryPicker sets to the current screen. Nearly every
     * context, listener and adapter argument in this class comes from it, so it must be set before
     * any of those calls.
     */
    protected static WeakReference<CompanyNewsScreen> instanceRef;

    /**
     * Looked up in EngageCache.cachedItems by companyId. intercept writes the server's
     * total_entries count into its commentCount.
     */
    ContentEntity company;
    String companyId;
    /**
     * The action popup.
     */
    private ArrowPopupWindow actionPopup;
    private HeaderBarManager toolbarView;
    /**
     * While true, applyNewsList replaces newsItems only when the incoming list has a different
     * size. clearFlags and the error branch of handleUI reset it.
     */
    private boolean pendingReload;
    /**
     * When set, the next replacement applyNewsList would make is skipped once, and the flag is
     * cleared. onActivityResult sets it for request 13 so the shown items are kept.
     */
    private boolean skipNextReload;
    private LinearLayout progressLayout;
    protected SwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView newsList;
    /**
     * The list handed to whichever adapter is active. Clicks and reactions look items up in it by
     * position or by equality.
     */
    private ArrayList<FeedItem> newsItems;
    private CompanyNewsAdapter2 postAdapter;
    private CompanyNewsAdapter3 feedAdapter;
    /**
     * Taken from the FROM_WHICH_SCREEN extra, or 2 when that extra is absent, and passed to every
     * getPostFeeds call.
     */
    private int fromScreen;
    private String conversationId;
    private FeedItem selectedFeed;
    private Dialog deleteDialog;
    /**
     * Offset sent with the next fetch. onRefresh resets it to 0, and onLoadMore sets it to the
     * number of items already shown.
     */
    private int loadOffset = 0;
    /**
     * Links offered by showPrivacyPolicyIfNeeded. While this is null, that method does nothing.
     */
    private List<String> linkUrls = null;
    /**
     * Chooses CompanyNewsAdapter3 when true and CompanyNewsAdapter2 when false. openGalleryPicker
     * sets it from the stored version.
     */
    private boolean useNewAdapter = true;

    /**
     * Called from onDestroy. Drops the dialog and the message listener. It clears the static
     * reference only while it still points at this screen, so the reference held by a newer
     * instance stays in place.
     */
    private void restoreRecentModels() {
        deleteDialog = null;
        setMessageListener(null);
        if (instanceRef != null && instanceRef.get() == this) {
            instanceRef.clear();
        }
    }

    /**
     * Run on every onStart. With no items it fetches when online; when offline it shows the
     * load-failure label as the list's empty view and hides the progress bar. With items it shows
     * them at once; if offline it also posts a no-network text (what -1) and stops the refresh
     * spinner.
     */
    private void addDataToDb() {

        if (newsItems.size() == 0) {

            if (EngageUtils.isNetworkConnected(instanceRef.get())) {
                fetchNews();
            } else {

                TextView label = findViewById(ViewIds.feeds_empty_list_label);
                label.setVisibility(View.VISIBLE);
                label.setText(StringResourceIds.str_feed_fail_load);
                refreshLayout.setVisibility(View.VISIBLE);
                newsList.setEmptyView(label);
                progressLayout.setVisibility(View.GONE);
            }

        } else {
            // Shows the cached items right away, without waiting for the network.
            buildFeedsList(false);

            if (!EngageUtils.isNetworkConnected(instanceRef.get())) {
                final Message message = handler.obtainMessage(-1, 0, 0,
                        getResources().getString(StringResourceIds.no_network));
                handler.sendMessage(message);

                refreshLayout.setRefreshing(false);
                // Resets both reload flags, because no fetch will arrive to clear them.
                clearFlags();
            }
        }
    }

    /***
     * Opens the detail screen of the selected feed.
     */
    private void storeRecentModels() {

        // Does nothing unless a feed has been selected.
        if (selectedFeed != null) {
            Class<?> localClass = NewReaderPostDetailActivity.class;

            Intent postDetail;
            // Items with typeIndex 15 open PageDetailActivity; every other value opens
            // NewReaderPostDetailActivity.
            switch (selectedFeed.typeIndex) {
                case 15:
                    localClass = PageDetailActivity.class;
                    break;
                default:
                    localClass = NewReaderPostDetailActivity.class;
                    break;
            }
            postDetail = new Intent(instanceRef.get(), localClass);

            final String strURl = selectedFeed.mobileUrl != null ? "https://" + selectedFeed.mobileUrl : selectedFeed.url;
            postDetail.putExtra("url", strURl);
            postDetail.putExtra("feed_id", selectedFeed.key);
            postDetail.putExtra("id", strURl.substring(strURl.lastIndexOf("/") + 1, strURl.length()));
            postDetail.putExtra("projectID", selectedFeed.ownerId2);
            postDetail.putExtra("post_type", selectedFeed.kindCode);
            postDetail.putExtra("headertitle", (selectedFeed.isAnonymous != null) ? selectedFeed.isAnonymous : "");
            postDetail.putExtra("showHeaderBar", true);

            // Set before each launch of another screen, as everywhere else in this class.
            isExternalLaunch = true;
            startActivity(postDetail);
            // Slides the detail screen in and gives this screen no exit animation.
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        }
    }

    /**
     * Called from onCreate after the layout is set. It sets instanceRef first because every lookup
     * that follows passes it as the context.
     */
    private void openGalleryPicker() {
        instanceRef = new WeakReference<>(this);

        final Toolbar toolbar = findViewById(ViewIds.headerBar);
        toolbarView = new HeaderBarManager(instanceRef.get(), toolbar);

        progressLayout = findViewById(ViewIds.company_news_progressbar);
        refreshLayout = findViewById(ViewIds.company_news_pulltorefresh_listview);
        EngageUiUtils.styleSwipeRefresh(refreshLayout, instanceRef.get());

        // The version string is stored in the app's private preferences; "0.0" is used when none
        // has been saved.
        String currentVersion = getSharedPreferences(AppConstants.pulsePrefName,
                Context.MODE_PRIVATE).getString("mangoapps_current_version", "0.0");

        // The stored version is compared by EngageUtils.compareVersions. The default "0.0"
        // selects the old adapter, while "12.6" itself selects the new one.
        useNewAdapter = EngageUtils.compareVersions(currentVersion, "12.6") > -1;

        newsList = findViewById(ViewIds.company_list_id);
        TextView mTextView = findViewById(ViewIds.feeds_empty_list_label);
        String lbl = getString(StringResourceIds.str_format_no_available);
        // Fills the empty-list label with the configured company news label.
        mTextView.setText(String.format(lbl, AppSettings.companyNewsLabel));

        EngageUiUtils.setupRecyclerView(newsList, ViewIds.feeds_empty_list_label, instanceRef.get(), refreshLayout);

        // The new adapter runs without the item decoration at index 0 that the recycler setup
        // adds.
        if (useNewAdapter) {
            final RecyclerView.ItemDecoration decoration = newsList.getItemDecorationAt(0);
            if (decoration != null) {
                newsList.removeItemDecoration(decoration);
            }
        }

        newsItems = new ArrayList<>();

        // Seeds the list from the cache so earlier results can be shown before any fetch.
        if (FeedCache.sentItems.size() > 0) {
            newsItems.addAll(FeedCache.sentItems);
        }

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {

            if (extras.getString("id") != null) {
                companyId = extras.getString("id");
            }

            // company is resolved only when an "id" extra was supplied.
            if (companyId != null) {
                company = EngageCache.cachedItems.get(companyId);
            }

            // When FROM_WHICH_SCREEN is present, both fromScreen and conversationId come from the
            // extras and the method returns early; every other path falls through to the default
            // of 2.
            if (extras.containsKey("FROM_WHICH_SCREEN")) {
                fromScreen = extras.getInt("FROM_WHICH_SCREEN", 0);

                conversationId = extras.getString("conversation_id");
                return;
            }
        }
        fromScreen = 2;
    }

    /**
     * Reached from onLoadMore. It runs fetchNews through showUpgradeDialog, using whatever
     * loadOffset is current.
     */
    private void uploadProfileImage() {
        showUpgradeDialog();
    }


    /**
     * The view's tag must be a map with a "feed" FeedItem and a "type" string. "do" sends the
     * reaction and "undo" removes it. Any other type sends nothing, but the popup is still
     * dismissed, so actionPopup must already exist.
     */
    private void applyReaction(View view, String action) {
        final HashMap<String, Object> item = (HashMap<String, Object>) view.getTag();
        final FeedItem feedItem = (FeedItem) item.get("feed");
        final String type = (String) item.get("type");

        actionPopup.dismiss();

        if (type.equalsIgnoreCase("do")) {
            sendFeedAction(feedItem, action);
        } else if (type.equalsIgnoreCase("undo")) {
            sendFeedUndoAction(feedItem, action);
        }
    }


    /**
     * Builds a fresh reaction popup for the feed and shows it anchored to the tapped view. It
     * dismisses the popup instead if it already reports that it is showing.
     */
    private void showReactionPopup(FeedItem feeds, View mView) {
        actionPopup = EngageUiUtils.createReactionPopup(feeds, this, this);
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        } else {
            actionPopup.showAtAnchor(mView, 1, 3, false);
        }
    }

    /**
     * Sends a reaction to a feed item.
     */
    private void sendFeedAction(FeedItem feedItem, String mReaction) {
        // Only a feed equal to one in newsItems is sent; the list's own instance replaces the
        // argument so the request and the rebuilt list share one object. Offline, a toast is shown
        // and nothing is sent.
        Log.d("OLD FEED", feedItem.key);
        if (EngageUtils.isNetworkConnected(instanceRef.get())) {
            if (newsItems.contains(feedItem)) {
                feedItem = newsItems.get(newsItems.indexOf(feedItem));
                Log.d("NEW FEED FROM LIST", feedItem.key);
                ApiRequests.reactToFeed(feedItem, instanceRef.get(), mReaction);
                // Rebuilds the list right after the request is issued, not after the server
                // replies.
                buildFeedsList(false);
            }
        } else {
            ToastUtil.showToast(instanceRef.get(), getString(StringResourceIds.network_error), 1);
        }
    }

    /**
     * Opens the list of users who reacted with the given type. It clears both cached user lists
     * first so the next screen starts empty.
     */
    private void openReactionList(FeedItem feedItem, String feedId, String type) {
        EngageCache.reactedUsers.clear();
        EngageCache.reactedUsersSecondary.clear();

        final Intent intent = new Intent(instanceRef.get(), ListMemberReactionListView.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("type", type);
        intent.putExtra("from", 1);
        // Six counters are passed as strings, in this fixed order: count, listId, replyCount,
        // likeCount, viewCount, pageIndex.
        ArrayList<String> reactionCount = new ArrayList<>();
        reactionCount.add(String.valueOf(feedItem.count));
        reactionCount.add(String.valueOf(feedItem.listId));
        reactionCount.add(String.valueOf(feedItem.replyCount));
        reactionCount.add(String.valueOf(feedItem.likeCount));
        reactionCount.add(String.valueOf(feedItem.viewCount));
        reactionCount.add(String.valueOf(feedItem.pageIndex));
        intent.putStringArrayListExtra("reactionCount", reactionCount);
        intent.putExtra("inital_reaction_type", type);
        instanceRef.get().isExternalLaunch = true;
        // Request code 4 has no case of its own, so its result reaches the default branch of
        // onActivityResult.
        instanceRef.get().startActivityForResult(intent, 4);

    }

    /**
     * Does nothing until openGalleryPicker has created newsItems. newsItems is a separate list
     * from the cache, so clearing it leaves the source intact.
     */
    private void applyNewsList(ArrayList<FeedItem> news) {
        if (newsItems != null) {

            // Example: with pendingReload true, 20 items shown and 20 in the cache, nothing is
            // copied; with 25 in the cache, the list is replaced unless skipNextReload takes this
            // one turn.
            if (!pendingReload || newsItems.size() != news.size()) {
                if (skipNextReload) {
                    skipNextReload = false;
                } else {
                    newsItems.clear();
                    newsItems.addAll(news);
                }
            }
            // Flags are cleared and the list rebuilt whether or not the items were replaced.
            clearFlags();
            buildFeedsList(false);

            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Opens one of the links, letting the user pick one when there are several.
     */
    private void showPrivacyPolicyIfNeeded() {
        // With more than one link, a chooser dialog passes the picked index to openLink; otherwise
        // the first link opens directly.
        if (linkUrls != null) {
            if (linkUrls.size() > 1) {
                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(instanceRef.get()).setTitle(getString(StringResourceIds.select_str));
                builder.setItems(linkUrls.toArray(new CharSequence[linkUrls.size()]),
                        (di, which) -> openLink(which)).create().show();
            } else {
                openLink(0);
            }
        }
    }

    /**
     * Same lookup and offline rules as sendFeedAction, but it removes the reaction instead of
     * adding it.
     */
    private void sendFeedUndoAction(FeedItem feedItem, String mReaction) {
        Log.d("OLD FEED", feedItem.key);
        if (EngageUtils.isNetworkConnected(instanceRef.get())) {
            if (newsItems.contains(feedItem)) {
                feedItem = newsItems.get(newsItems.indexOf(feedItem));
                Log.d("NEW FEED FROM LIST", feedItem.key);
                ApiRequests.undoReactionToFeed(feedItem, instanceRef.get(), mReaction);
                buildFeedsList(false);
            }
        } else {
            ToastUtil.showToast(instanceRef.get(), getString(StringResourceIds.network_error), 1);
        }
    }

    /**
     * Only starts a fetch at the current loadOffset.
     */
    private void showUpgradeDialog() {
        fetchNews();
    }

    private void clearFlags() {
        pendingReload = false;
        skipNextReload = false;
    }

    /**
     * For a non-empty push map, posts what 2 with arg1 and arg2 set to -129. handleUI treats arg1
     * -129 like a reply to request type 324 and rereads the cache.
     */
    private void sendPushRefresh(HashMap map) {

        if (map != null && map.size() > 0) {
            final Message message = handler.obtainMessage(2, -129, -129);
            handler.sendMessage(message);
        }
    }

    /**
     * Does nothing once instanceRef has been cleared. The first call creates the adapter with
     * newsItems and this screen in its listener roles; later calls pass newsItems to setItems. The
     * footer and the more-items mark are only switched on here, once the list holds 10 or more
     * items.
     */
    private void buildFeedsList(boolean change) {
        if (instanceRef != null && instanceRef.get() != null) {
            newsList.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            if (useNewAdapter) {
                if (feedAdapter == null) {
                    feedAdapter = new CompanyNewsAdapter3(instanceRef.get(), instanceRef.get(), newsItems, newsList, instanceRef.get(),
                            instanceRef.get(), instanceRef.get());
                    if (newsItems.size() >= 10) {
                        feedAdapter.setFooterVisible(true);
                    }
                    // Marks the new adapter as needing a refresh before it is attached to the
                    // recycler.
                    feedAdapter.pendingRefresh = true;
                    newsList.setAdapter(feedAdapter);
                } else {
                    Log.d("newslist", "size of news" + newsItems.size());

                    if (newsItems.size() >= 10) {
                        feedAdapter.setFooterVisible(true);
                    }
                    feedAdapter.setItems(newsItems);
                    Log.d("FeedsList", "buildFeedsList() - refreshing adapter");
                }
            } else {
                if (postAdapter == null) {
                    postAdapter = new CompanyNewsAdapter2(instanceRef.get(), instanceRef.get(), R.layout.company_post_item, newsItems,
                            newsList, instanceRef.get());
                    if (newsItems.size() >= 10) {
                        postAdapter.setHasMore(true);
                    }
                    newsList.setAdapter(postAdapter);
                } else {
                    Log.d("newslist", "size of news" + newsItems.size());

                    if (newsItems.size() >= 10) {
                        postAdapter.setHasMore(true);
                    }
                    postAdapter.setItems(newsItems);
                    Log.d("FeedsList", "buildFeedsList() - refreshing adapter");
                }
            }

        }
        Log.d(TAG, "buildFeedsList() - end");
    }

    /**
     * Requests the page that starts at loadOffset, with the screen and conversation taken from the
     * intent. Any exception is printed and otherwise ignored.
     */
    private void fetchNews() {
        try {
            ApiRequests.getPostFeeds(instanceRef.get(), instanceRef.get(), loadOffset, true, fromScreen, conversationId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When there is no parent activity or no support action bar, the header bar gets the HTML
     * title and the current badge and conversation counts. Otherwise the support action bar is
     * hidden.
     */
    private void isPasscodeExpired(String title) {
        if (getParent() == null || getSupportActionBar() == null)
        {

            toolbarView.clearAllActions();

            toolbarView.setHtmlTitle(title, instanceRef.get(), true);
            toolbarView.clearAllActions();
            toolbarView.updateWhatsNewAction(instanceRef.get(), EngageCache.badgeCount, ConversationCache.getInstance().counter);
            toolbarView.setHtmlTitle(title, CompanyNewsScreen.this, true);
        } else {
            getSupportActionBar().hide();
        }
    }


    /**
     * The index must be valid for linkUrls. The chosen link is opened in LinkShare.
     */
    private void openLink(int which) {
        Intent policy = new Intent(instanceRef.get(), LinkShare.class);
        policy.putExtra("link", linkUrls.get(which));
        isExternalLaunch = true;
        startActivity(policy);
    }

    /***
     * Loads more news, starting after the items already shown.
     */
    @Override
    public void onLoadMore() {
        // Example: with 20 items shown, the next request asks for offset 20. intercept clears the
        // cache only for a request whose tag is 0, so a later page is added to it.
        loadOffset = newsItems.size();
        uploadProfileImage();
    }

    @Override
    public void onLoadDone() {}

    /***
     * Requests a refresh of the header bar badges.
     */
    @Override
    public void onToolbarUpdated() {
        // Posts what 2 with arg1 -133, which handleUI turns into a badge refresh. Nothing is
        // posted before the header bar exists.
        if (toolbarView != null) {
            final Message m = handler.obtainMessage(2, -133, -133);
            handler.sendMessage(m);
        }
    }


    @Override
    public Response2 intercept(Request2 request) {
        Log.d("FeedsList", "cacheModified() - BEGIN ");

        // The superclass handles the response first; everything below works only on responses that
        // did not come from the cache.
        final Response2 response = super.intercept(request);
        // In this class 324 is the request type
        // whose replies drive the news list here.
        final int requestType = request.requestType;

        if (!response.fromCache) {

            if (response.isError) {

                // The body is copied before a "Not Specified" error nulls response.body, so the
                // copy is still posted below.
                String body = response.body;

                if (response.errorMessage != null && response.errorMessage.trim().length() > 0) {
                    if (response.errorMessage.equalsIgnoreCase("Not Specified")) {
                        response.body = null;
                    }
                }

                // A failed 324 reply posts what=2, arg2=4. handleUiMessage then rebuilds from
                // the current newsItems without rereading the cache.
                if (requestType == 324) {
                    Message message = this.handler.obtainMessage(
                                                                 2, requestType, 4, body);
                    this.handler.sendMessage(message);
                }

                // Show error message from server if exists.
                if (body != null && body.trim().length() > 0) {
                    final Message msg2 = this.handler.obtainMessage(-1,
                                                                    0, 0,
                                                                    body);
                    this.handler.sendMessage(msg2);

                }
            } else {
                // A successful 324 reply posts arg2=3, so handleUiMessage rereads FeedCache.sentItems
                // through applyNewsList.
                if (requestType == 324 && instanceRef != null) {
                    // Pages are read only when data is a map whose FEED_LIST is a list. Entries
                    // that are not already FeedItems are built from their maps before addToNeutral
                    // stores them.
                    Object data = response.responseMap.get("data");
                    if (data instanceof HashMap && ((HashMap) data).get("FEED_LIST") instanceof ArrayList) {
                        // The news posts of this page go to the cache the list is read from.
                        if (Integer.valueOf(0).equals(request.tag))
                            FeedCache.sentItems.clear();
                        for (Object feed : (ArrayList) ((HashMap) data).get("FEED_LIST")) {
                            FeedCache.getInstance().addToNeutral(feed instanceof FeedItem ? (FeedItem) feed : new FeedItem((HashMap) feed));
                        }
                    }
                    // Posted even when the page held no FEED_LIST, so the list is still rebuilt
                    // from the cache.
                    final Message message = this.handler.obtainMessage(2, requestType,
                            3);
                    this.handler.sendMessage(message);
                    newsList.setVisibility(View.VISIBLE);

                    // String concatenation turns a missing total_entries into "null", which the
                    // check below skips.
                    String totalEntries = "" + response.responseMap.get("total_entries");
                    if (company != null && !totalEntries.equals("null")) {
                        company.commentCount = Integer.parseInt(totalEntries);
                    }
                }
                // Every successful response that reaches this point is marked as coming from the
                // cache before it is returned.
                response.fromCache = true;
            }
        }
        // Runs for every intercepted response, cached or not, so the progress bar never stays up
        // after a reply.
        progressLayout.setVisibility(View.GONE);
        return response;
    }


    /**
     * Messages with what 2: arg2 4 marks a failed reply, which stops the spinner and rebuilds from
     * the current items. Any other arg2 with arg1 324 or -129 rereads FeedCache.sentItems, and
     * arg1 -133 refreshes the header badges and the bottom navigation.
     */
    @Override
    public void handleUI(Message msg) {
        super.handleUI(msg);

        // arg1 -129 comes from push refreshes, -133 from badge count updates
        if (msg.what == 2) {

            if (msg.arg2 == 4) {

                if (msg.arg1 == 324 || msg.arg1 == -129) {
                    pendingReload = false;

                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    buildFeedsList(true);
                }
            } else {
                if (msg.arg1 == 324 || msg.arg1 == -129) {
                    applyNewsList(FeedCache.sentItems);
                } else if (msg.arg1 == -133) {
                    if (toolbarView != null) {
                        toolbarView.updateWhatsNewAction(instanceRef.get(), EngageCache.badgeCount, ConversationCache.getInstance().counter);
                        if (bottomNavAdapter != null) {
                            bottomNavAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            if (msg.arg1 == -133) {
                if (toolbarView != null) {
                    toolbarView.updateWhatsNewAction(instanceRef.get(), EngageCache.badgeCount, ConversationCache.getInstance().counter);
                    if (bottomNavAdapter != null) {
                        bottomNavAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    /**
     * position indexes newsItems directly. Unlike storeRecentModels, mobileUrl is used here
     * without a scheme; for example, "m.site/posts/9" gives the id "9". Request code 1000 reaches
     * the default branch of onActivityResult.
     */
    @Override
    public void onItemClick2(View view, int position) {
        FeedItem feedItem = newsItems.get(position);
        final String strURl = feedItem.mobileUrl != null ? feedItem.mobileUrl : feedItem.url;

        Class<?> localClass = NewReaderPostDetailActivity.class;

        switch (feedItem.typeIndex) {
            case 15:
                localClass = PageDetailActivity.class;
                break;
            default:
                localClass = NewReaderPostDetailActivity.class;
                break;
        }
        final Intent postDetail = new Intent(instanceRef.get(), localClass);
        postDetail.putExtra("url", strURl);
        postDetail.putExtra("feed_id", feedItem.key);
        postDetail.putExtra("id", strURl.substring(strURl.lastIndexOf("/") + 1, strURl.length()));
        postDetail.putExtra("projectID", feedItem.ownerId2);
        postDetail.putExtra("post_type", feedItem.kindCode);
        postDetail.putExtra("headertitle", (feedItem.isAnonymous != null) ? feedItem.isAnonymous : "");
        postDetail.putExtra("showHeaderBar", true);

        isExternalLaunch = true;
        startActivityForResult(postDetail, 1000);
        overridePendingTransition(R.anim.slide_in_to_top_fast, 0);

    }

    @Override
    public void onStatusText(String statusText) {}

    /**
     * Maps the popup's display label, including "Super\nLike" with its line break, to the action
     * name sent to the server. The throwaway View only carries the reaction extras as its tag for
     * applyReaction. An unknown label sends nothing, but the popup is still dismissed.
     */
    @Override
    public void onReactionSelected(final String reactionName, final ReactionView.Reaction reactionObj) {
        final View view = new View(instanceRef.get());

        int reaction = -1;
        switch (reactionName) {
            case "Like":
                reaction = 0;
                break;
            case "Super\nLike":
                reaction = 1;
                break;
            case "HaHa":
                reaction = 2;
                break;
            case "Wow":
                reaction = 3;
                break;
            case "Yay":
                reaction = 4;
                break;
            case "Sad":
                reaction = 5;
                break;
        }

        switch (reaction) {
            case 0:
                view.setTag(reactionObj.getExtras());
                applyReaction(view, "Like");
                break;
            case 1:
                view.setTag(reactionObj.getExtras());
                applyReaction(view, "SuperLike");
                break;
            case 2:
                view.setTag(reactionObj.getExtras());
                applyReaction(view, "Haha");
                break;
            case 3:
                view.setTag(reactionObj.getExtras());
                applyReaction(view, "Wow");
                break;
            case 4:
                view.setTag(reactionObj.getExtras());
                applyReaction(view, "Yay");
                break;
            case 5:
                view.setTag(reactionObj.getExtras());
                applyReaction(view, "Sad");
                break;

        }
        actionPopup.dismiss();
    }

    /**
     * Value 0 opens a new CompanyNewsScreen and 1 opens CompanyInfoActivity. For any value,
     * including ones with no case, this screen finishes.
     */
    @Override
    public void onSideNavigation(int which) {
        isExternalLaunch = true;
        switch (which) {
            case 0:
                final Intent intent = new Intent(instanceRef.get(), CompanyNewsScreen.class);
                startActivity(intent);
                break;
            case 1:
                final Intent intentInfo = new Intent(instanceRef.get(), CompanyInfoActivity.class);
                intentInfo.putExtra("from_side_navigation", true);
                startActivity(intentInfo);
                break;
        }
        finish();
    }

    /**
     * Any push carrying a pushType resets Engage.pushCount. Only types 1 to 5 and 8 trigger a list
     * refresh and a sendRefreshMessage call.
     */
    @Override
    public void onPushReceived(HashMap aData) {
        Log.d(TAG, "gotPush - begin -" + aData);
        if (aData != null && aData.size() > 0) {
            if (aData.containsKey("pushType")) {
                Engage.pushCount = 0;
                int pushType = (Integer) aData.get("pushType");

                if (pushType == 1
                    || pushType == 2
                    || pushType == 3
                    || pushType == 4
                    || pushType == 5
                    || pushType == 8) {
                    sendPushRefresh(aData);
                    sendRefreshMessage(pushType);
                }
            }
        }
        Log.d(TAG, "gotPush - end -");
    }

    /***
     * Reloads the list when the cached feed data changed.
     *
     * @param code The code of the changed data
     */
    @Override
    public void onUIStale(int code) {
        // Codes 324 and 8 post what 2 with arg2 3. In handleUI, code 324 makes applyNewsList
        // reread the cache.
        Log.d(TAG, "UIStale: " + code);

        if (code == 324 || code == 8) {
            final Message message = handler.obtainMessage(2, code,
                    3);
            handler.sendMessage(message);
        }
    }

    @Override
    public void restoreMaState() {

        // Reapplies the cached items under the usual pendingReload and skipNextReload rules.
        applyNewsList(FeedCache.sentItems);
    }

    /**
     * For request 13, result 100 finishes this screen with RESULT_OK. Any other result sets
     * skipNextReload and then calls applyNewsList. With pendingReload false, that skip is used up,
     * the shown items stay as they are, and the list is only rebuilt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult -resultCode" + resultCode + "requestCode" + requestCode);
        switch (requestCode) {
            case 13:
                if (resultCode == 100) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {

                    skipNextReload = true;
                    applyNewsList(FeedCache.sentItems);
                }
                break;

            default:
                // Result 10002 with the new adapter replaces newsItems with a fresh copy of
                // FeedCache.sentItems and hands it to the adapter, which keeps its own copy.
                if (resultCode == 10002 && feedAdapter != null) {
                    newsItems = new ArrayList<>();
                    if (FeedCache.sentItems.size() > 0) {
                        newsItems.addAll(FeedCache.sentItems);
                    }
                    feedAdapter.setItems(newsItems);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {/*EMPTY*/
    }

    /**
     * Dispatches on the clicked view's id. comment_txt opens ShareScreen for the tagged feed, and
     * the logo ids toggle the drawer. Reaction image ids open the reaction list for that type, and
     * reaction action ids apply that reaction. Any other id goes to the superclass.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.comment_txt) {
            if (view.getTag() != null && view.getTag() instanceof FeedItem) {
                Record feedItem = (FeedItem) view.getTag();
                final Intent share = new Intent(instanceRef.get(), ShareScreen.class);
                share.putExtra("shareValue", 207);
                share.putExtra("feedId", feedItem.key);
                isExternalLaunch = true;
                startActivity(share);
            }
        } else if (id == ViewIds.activity_title_logo) {
            if (drawer != null) {
                drawer.toggleMenu();
            }
        } else if (id == ViewIds.app_header_logo) {
            if (drawer != null) {
                drawer.toggleMenu();
            }
        } else if (id == ViewIds.like_txt) {
            if (view.getTag() != null && view.getTag() instanceof FeedItem) {
                FeedItem feeds = (FeedItem) view.getTag();
                showReactionPopup(feeds, view);
            }
        } else if (id == ViewIds.reaction_like_img || id == ViewIds.reaction_count_total) {
            FeedItem feedItem = (FeedItem) view.getTag();
            openReactionList(feedItem, feedItem.key, "Like");
        } else if (id == ViewIds.reaction_superlike_img) {
            FeedItem feedItem = (FeedItem) view.getTag();
            openReactionList(feedItem, feedItem.key, "SuperLike");
        } else if (id == ViewIds.reaction_haha_img) {
            FeedItem feedItem = (FeedItem) view.getTag();
            openReactionList(feedItem, feedItem.key, "Haha");
        } else if (id == ViewIds.reaction_yay_img) {
            FeedItem feedItem = (FeedItem) view.getTag();
            openReactionList(feedItem, feedItem.key, "Yay");
        } else if (id == ViewIds.reaction_wow_img) {
            FeedItem feedItem = (FeedItem) view.getTag();
            openReactionList(feedItem, feedItem.key, "Wow");
        } else if (id == ViewIds.reaction_sad_img) {
            FeedItem feedItem = (FeedItem) view.getTag();
            openReactionList(feedItem, feedItem.key, "Sad");
        } else if (id == ViewIds.reaction_like_action) {
            applyReaction(view, "Like");
        } else if (id == ViewIds.reaction_superlike_action) {
            applyReaction(view, "SuperLike");
        } else if (id == ViewIds.reaction_haha_action) {
            applyReaction(view, "Haha");
        } else if (id == ViewIds.reaction_yay_action) {
            applyReaction(view, "Yay");
        } else if (id == ViewIds.reaction_wow_action) {
            applyReaction(view, "Wow");
        } else if (id == ViewIds.reaction_sad_action) {
            applyReaction(view, "Sad");
        } else {
            super.onClick(view);
        }
    }


    /**
     * Every case works on selectedFeed, which must be set before this menu runs. The superclass is
     * called afterwards for every item id.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 1:
                Log.d(TAG, selectedFeed.key);
                if (newsItems.contains(selectedFeed)) {
                    selectedFeed = newsItems.get(newsItems.indexOf(selectedFeed));
                    Log.d("NEW FEED FROM LIST", selectedFeed.key);
                    // Sends the "ALL" reaction for the list's own instance of the selected feed,
                    // then rebuilds.
                    ApiRequests.reactToFeed(selectedFeed, instanceRef.get(), "ALL");
                    buildFeedsList(false);
                }

                break;
            case 2:
                showPrivacyPolicyIfNeeded();
                break;
            case 4: {
                deleteDialog = EngageUiUtils.createSignOutDialog(instanceRef.get(), instanceRef.get(), StringResourceIds.str_delete,
                        StringResourceIds.delete_feed_comments_attachment_dialog_txt);
                deleteDialog.show();
            }
            break;
            case 5:
                // Under restricted access, only a toast is shown. Otherwise the feed is opened as
                // a new task, tied to its project only when ownerId2 is not blank.
                if (Engage.restrictedAccess) {
                    ToastUtil.showToast(instanceRef.get(), getString(StringResourceIds.not_authorized), 0);
                } else {
                    final Intent fileIntent = new Intent(instanceRef.get(), AdvancedTaskDetails.class);
                    fileIntent.putExtra("feed_to_task", true);
                    fileIntent.putExtra("feed_title", selectedFeed.text);
                    fileIntent.putExtra("feed_id", selectedFeed.key);

                    if (selectedFeed.ownerId2 != null && selectedFeed.ownerId2.trim().length() > 0) {
                        fileIntent.putExtra("createTaskForProjectID", selectedFeed.ownerId2);
                    }

                    isExternalLaunch = true;
                    startActivity(fileIntent);

                }
                break;
            case 6:
                isExternalLaunch = true;
                // The confirmation text is posted only when copyToClipboard reports success.
                if (EngageUtils.copyToClipboard(selectedFeed.url, instanceRef.get())) {

                    final Message message = handler.obtainMessage(-1, 0, 0,
                            getString(StringResourceIds.copy_to_clipboard));
                    handler.sendMessage(message);
                }
                break;

            case 10:
                storeRecentModels();
                break;

            case 11: {
                String targetUrl = selectedFeed.shareTarget;

                if (targetUrl != null && targetUrl.length() != 0) {
                    // Takes the text between the last "/" and the first "?", or the end when there
                    // is no "?". For example, "…/tasks/42?x=1" gives "42".
                    int queryStart = targetUrl.indexOf("?");
                    String taskId = targetUrl.substring(targetUrl.lastIndexOf("/") + 1, queryStart < 0 ? targetUrl.length() : queryStart);

                    // A task already in TaskCache opens at once; otherwise it is requested from
                    // the server by its id.
                    if (TaskCache.tasksById.contains(taskId)) {
                        final Intent intent = new Intent(instanceRef.get(), AdvancedTaskDetails.class);
                        intent.putExtra("feed_id", selectedFeed.key);
                        intent.putExtra("task_id", "" + taskId);
                        isExternalLaunch = true;
                        startActivity(intent);
                    } else {
                        ApiRequests.fetchResource(taskId, instanceRef.get());
                    }
                }
            }
            break;

            case 12:
                String targetUrl = selectedFeed.shareTarget;
                // An empty or null shareTarget shows a page-not-available toast instead of opening
                // a browser.
                if (targetUrl != null && targetUrl.length() != 0) {
                    isExternalLaunch = true;
                    EngageUtils.openUriInBrowser(instanceRef.get(), targetUrl);
                } else {
                    ToastUtil.showToast(getApplicationContext(), StringResourceIds.str_page_not_available, 0);
                }
                break;
            default:
                break;
        }

        Log.d("FeedsList", "onContextItemSelected() - end");

        return super.onContextItemSelected(item);
    }

    /***
     * Called when activity is created first time
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.company_news_layout);
        openGalleryPicker();
        isPasscodeExpired(AppSettings.companyNewsLabel);
        refreshLayout.setOnRefreshListener(instanceRef.get());
    }

    @Override
    protected void onDestroy() {
        if (newsItems != null) {
            // Cleanup runs only if openGalleryPicker got as far as creating newsItems.
            restoreRecentModels();
        }
        super.onDestroy();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {}

    /**
     * Back closes the drawer when its state is 8 or 4, and otherwise finishes the screen. Either
     * way the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final int drawerState = drawer.getDrawerState();
            if (drawerState == 8 || drawerState == 4) {
                drawer.closeDrawer();
            } else {
                isExternalLaunch = true;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                isExternalLaunch = true;
                this.finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the IM listener is detached here; the message listener stays until onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Unmount from the Push Service
        PushService pushService = PushService.getInstance();

        if (pushService != null) {
            pushService.setGotIMListener2(null);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After 100 ms, re-enables pull-to-refresh and redraws the new adapter if it exists.
        refreshLayout.postDelayed(() -> {
            refreshLayout.setEnabled(true);
            if (feedAdapter != null) {
                feedAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Method called when the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        addDataToDb();
        // Attach to the push service, so we can get status updates
        if (PushService.running) {
            final PushService pushService = PushService.getInstance();

            if (pushService != null) {
                setMessageListener(instanceRef.get());
                toolbarView.updateWhatsNewAction(instanceRef.get(), EngageCache.badgeCount, ConversationCache.getInstance().counter);
                pushService.setMessageListener(instanceRef.get());
                pushService.setGotIMListener2(instanceRef.get());
            }
        }
    }

    /***
     * On Stop - detach from the push service
     */
    @Override
    protected void onStop() {
        super.onStop();

        PushService pushService = PushService.getInstance();
        if (pushService != null) {
            clearMessageListener();
            pushService.removeMessageListener(instanceRef.get());
        }
    }

    /**
     * Resets both flags and the offset so the first page is fetched again.
     */
    @Override
    public void onRefresh() {

        clearFlags();
        loadOffset = 0;
        fetchNews();
    }

    /**
     * Every launch in this class passes through here. A VIEW intent whose
     * Browser.EXTRA_APPLICATION_ID equals this app's package goes to DeepLinkHandler, and it is
     * launched normally only when the handler does not take it.
     */
    @Override
    public void startActivity(android.content.Intent intent) {
        boolean interceptIntent = false;

        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            final String targetPackageName = intent.getStringExtra(Browser.EXTRA_APPLICATION_ID);

            if (TextUtils.equals(getApplicationContext().getPackageName(), targetPackageName)) {
                final DeepLinkHandler deepLinkHandler = new DeepLinkHandler(instanceRef.get(), intent);
                interceptIntent = deepLinkHandler.handleLink();
            }
        }

        if (!interceptIntent) {
            super.startActivity(intent);
        }
    }

    /**
     * Fetches again at the current loadOffset once connectivity returns.
     */
    @Override
    protected void onNetworkRestored() {
        ApiRequests.getPostFeeds(instanceRef.get(), instanceRef.get(), loadOffset, true, fromScreen, conversationId);
    }
}
