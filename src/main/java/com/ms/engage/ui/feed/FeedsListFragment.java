/*
 * Shows one tab of the feed in a swipe-to-refresh recycler and turns taps, long presses, menu
 * picks, push events and server responses into screen launches, queued requests and list
 * refreshes. User actions first record the target row in selectedFeed and selectedPosition, then
 * open a screen or send a request through ApiRequests or TransactionQManager. Replies arrive in
 * onFeedResponse, which updates the FeedCache lists and posts Messages (what 1 for request
 * results, what 2 for UI events) to the host activity's handler. handleMessage consumes those
 * Messages, rebuilds the adapter through buildFeedsList and passes the rest back to the activity.
 * feedList is the adapter's backing list and is refilled in place from FeedCache by loadFeedList.
 * isLoading and endReached gate paging, and selectedPosition of -1 asks for a full refresh instead
 * of a single row.
 */
package com.ms.engage.ui.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ArrayRes;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.CountCallback;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.UiMessageListener;
import com.ms.engage.communication.PushService;
import com.ms.engage.helper.ScreenHelper;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.Comment;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FilterCache;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.TabSettings;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.ui.AdvancedTaskDetails;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.BaseWebView;
import com.ms.engage.ui.CategoryAdapter;
import com.ms.engage.ui.FeedAdapter;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.ui.IdeaCampaignDetailActivity;
import com.ms.engage.ui.IdeaDetailView;
import com.ms.engage.ui.LikeMembersListView;
import com.ms.engage.ui.LinkShare;
import com.ms.engage.ui.ListMemberReactionListView;
import com.ms.engage.ui.NewReaderPostDetailActivity;
import com.ms.engage.ui.PageDetailActivity;
import com.ms.engage.ui.PollCommentsList;
import com.ms.engage.ui.PostCommentListView;
import com.ms.engage.ui.ProgressDialogHelper;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.piechart.ChartHighlight;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import app.chat.Record;
import app.network.Response2;
import app.network.Request2;
import app.network.Interceptor2;

/**
 * One instance acts as the click, scroll, refresh, load-more, push, chart and reaction listener;
 * buildFeedsList and onStart hand out selfRef.get() for those roles. Subclasses must supply
 * initList and initSubclass, and they may override the empty hooks onFeedRead, onFeedsLoaded and
 * onFeedMarkedRead.
 */
@SuppressLint("InflateParams")
public abstract class FeedsListFragment extends Fragment implements View.OnClickListener, DialogInterface.OnCancelListener,
        MapResultCallback, AbsListView.OnScrollListener, CountCallback, InitCallback, SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener, PieChartListener, ReactionView.OnReactionListener {
    private static final String TAG = FeedsListFragment.class.getSimpleName();
    /**
     * Built by openRsvpDialog; getCommentText and the cancel and submit clicks read it, so it must
     * be set before those run.
     */
    private Dialog rsvpDialog;
    private Dialog voteDialog;
    /**
     * Header for the long-press context menu, set by prepareSelectedFeed; onCreateContextMenu adds
     * its feed actions only while this is non-null.
     */
    private String menuHeading;
    /**
     * Key of the feed last acted on. openFeedDetails launches with it, and setUserVisibleHint
     * resets it to an empty string when the tab is hidden.
     */
    protected String feedId;
    /**
     * Id of the view that opened the current menu; onCreateContextMenu adds its feed actions only
     * when this is not -1.
     */
    private long lastItemId;
    private Dialog exitDialog;
    private String errorMessage;
    /**
     * Weak self reference handed to the adapter, the push service and the RSVP dialog; several
     * methods treat a cleared or null reference as "fragment no longer live" and do nothing.
     * releaseResources clears it and onStart recreates it.
     */
    public WeakReference<FeedsListFragment> selfRef;
    private FeedAdapter feedAdapter;
    private FeedItem selectedFeed;
    /**
     * Cleared when a request of type 63 succeeds with extra "from" equal to 1; it must be non-null
     * at that point.
     */
    public ArrayList<String> selectedFeedIds;
    /**
     * Paging guard: set when an older-feeds request starts, cleared by responses, onCountChanged,
     * onResume and visibility changes. checkEmptyList sets it together with endReached when a page
     * comes back empty, which stops further auto-loading.
     */
    protected boolean isLoading;
    private boolean endReached;
    /**
     * One-letter watch category waiting to be applied ("I", "U", "F", "R"); "N" means remove from
     * the watch list and null means no choice.
     */
    private String pendingWatchStatus;
    private Dialog watchDialog;
    /**
     * While true, buildFeedsList turns load-more off; reloadFeeds and refreshOnTeamChange reset
     * it.
     */
    protected boolean needsRefresh;
    protected LinearLayout feedsLayout;
    protected BaseFeedListActivity activity;
    protected SwipeRefreshLayout swipeRefresh;
    protected SwipeMenuRecyclerView recyclerView;
    private Dialog contextMenuDialog;
    private ArrowPopupWindow reactionPopup;
    /**
     * Links from the long-pressed row, or from the more-options tag; null when the row has none.
     */
    private List<String> linkList = null;
    /**
     * Backing list handed to the adapter the first time it is built. setFeedList refills it in
     * place so the adapter keeps seeing the same object.
     */
    protected ArrayList<FeedItem> feedList = new ArrayList<>();
    /**
     * Adapter position of the row being acted on; -1 means none. notifyAdapterItem and
     * buildFeedsList refresh just that row when it is set and the whole list otherwise, so most
     * actions reset it afterwards.
     */
    private int selectedPosition = -1;
    /**
     * Set when a launch leaves the feed for another screen and by every onActivityResult; cleared
     * there only for tab 0 or result code 7.
     */
    protected boolean navigatedAway = false;
    private ChartSlice selectedPollOption = null;
    /**
     * Text form of the team selection last loaded; refreshOnTeamChange reloads when the current
     * selection's text differs.
     */
    public String lastTeamKey = "";

    /**
     * Pauses every Toro player in the recycler that is currently playing; used before a row opens
     * and on UI event 403.
     */
    private void pauseVideos() {
        for (ToroPlayer player : recyclerView.filterBy(Container.Filter.PLAYING)) {
            player.pause();
        }
    }

    /**
     * Copies the field to a local first so the null check and the call use the same reference.
     */
    private void hideRefreshing() {
        SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Reads the optional comment from the RSVP dialog; rsvpDialog must already be shown, or the
     * lookup fails.
     */
    private String getCommentText() {
        EditText edComment = (EditText) rsvpDialog.findViewById(ViewIds.ed_comment);
        return edComment.getText().toString();
    }

    /**
     * Fills the activity field lazily from getActivity(); it returns null while the fragment is
     * detached, so callers null-check the result.
     */
    private BaseFeedListActivity getFeedActivity() {
        if (activity == null)
        { activity = (BaseFeedListActivity) getActivity(); }
        return activity;
    }

    /**
     * Goes offline only when the saved presence is not already "Offline", which makes a second
     * call a no-op.
     */
    private void setPresenceOffline() {
        SharedPreferences userSettings = activity.getSharedPreferences(AppConstants.PREFS_NAME, 0);
        String state = userSettings.getString("self_presence", "Offline");
        if (!state.equals("Offline")) {
            // Refreshes the presence of the cached colleagues before the stored self-presence is
            // overwritten.
            EngageCache.refreshPresence((Vector) ColleagueCache.colleagues);
            SharedPreferences.Editor editor = userSettings.edit();
            editor.putString("self_presence", "Offline");
            EngageCache.getInstance().savePresence(editor, "Offline");
            editor.apply();
            UserProfile profile = Engage.userProfile;
            // Updates the in-memory profile to code 2 and text "Offline", then pushes it through
            // the push service when an instance exists.
            if (profile != null) {
                profile.presenceCode = 2;
                profile.presenceText = "Offline";
                PushService service = PushService.getInstance();
                if (service != null) {
                    service.sendPresence();
                }
            }
            // Drops all cached presence feeds, entries and queued presence work after going
            // offline.
            FeedCache.presenceFeeds.clear();
            EngageCache.presenceMap.clear();
            EngageCache.presenceQueue.clear();
        }
    }

    /**
     * Restricted users only get a toast. Otherwise the task editor opens pre-filled with the
     * selected feed's message and key, and with its project id when that id is non-blank.
     */
    private void openAddTask() {
        if (Engage.isRestricted) {
            ToastUtil.showToast(activity, getString(StringResourceIds.not_authorized), Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(activity, AdvancedTaskDetails.class);
            intent.putExtra("feed_to_task", true);
            intent.putExtra("feed_title", selectedFeed.message);
            intent.putExtra("feed_id", selectedFeed.key);
            if (selectedFeed.projectId != null && selectedFeed.projectId.trim().length() > 0)
                intent.putExtra("createTaskForProjectID", selectedFeed.projectId);
            activity.isExternalLaunch = true;
            startActivity(intent);
        }
    }

    /**
     * Copies the share link; only on success does it post a what -1 message with the confirmation
     * text to the host handler.
     */
    private void copyFeedLink() {
        if (EngageUtils.copyToClipboard(selectedFeed.shareLink, activity)) {
            Message message = activity.handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.copy_to_clipboard));
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Asks before deleting. OK dismisses the dialog first and then calls deleteFeed; No, back or a
     * touch outside only closes it.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(StringResourceIds.str_delete);
        alertDialog.setMessage(StringResourceIds.delete_feed_comments_attachment_dialog_txt);
        alertDialog.setPositiveButton(getString(StringResourceIds.ok), (dlg, which) -> {
            dlg.dismiss();
            deleteFeed();
        });
        alertDialog.setNegativeButton(getString(android.R.string.no), (dlg, which) -> dlg.dismiss());
        alertDialog.setCancelable(true);
        Dialog dialog = alertDialog.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Runs only for positive keys, so rows with negative keys keep their state. The feed's locked
     * flag moves into activity.lockedFlag (checked by onCreateContextMenu) and is cleared on the
     * feed. A key that is not numeric makes parseInt throw.
     */
    private void prepareSelectedFeed() {
        if (Integer.parseInt(selectedFeed.key) > 0) {
            FeedItem reduce = selectedFeed;
            menuHeading = reduce.heading;
            feedId = reduce.key;
            activity.lockedFlag = reduce.locked;
            reduce.locked = false;
        }
    }

    /**
     * Pages by offset and timestamp: the offset is the current list size and the timestamp is that
     * of the last item. For example, 25 items sends (25, timestamp of item 24) and an empty list
     * sends (0, ""). At 400 items or more it opens the home site in a browser instead of loading.
     */
    private void loadOldFeeds() {
        Log.d(TAG, "old feeds request");
        if (feedList != null) {
            int size = feedList.size();
            int listSize = 0;
            if (size > 0) {
                listSize = size;
            }
            if (listSize < 400) {
                // A request goes out when no load is in flight, or when an earlier empty page set
                // endReached.
                if (!isLoading || endReached) {
                    isLoading = true;
                    requestOlderFeeds(listSize, ((listSize != 0) ? "" + feedList.get(size - 1).timestamp : ""));
                }
            } else {
                openHomeUrl();
            }
        }
    }

    /**
     * Same paging as loadOldFeeds, but isLoading is set before the size check. At 400 items or
     * more nothing is sent and isLoading stays true until a response, onCountChanged, onResume or
     * a visibility change clears it.
     */
    private void loadMoreFeeds() {
        if (!isLoading) {
            isLoading = true;
            if (feedList != null) {
                int size = feedList.size();
                int listSize = 0;
                if (size > 0) {
                    listSize = size;
                }
                if (listSize < 400) {
                    requestOlderFeeds(listSize, ((listSize != 0) ? "" + feedList.get(size - 1).timestamp : ""));
                }
            }
        }
    }

    private void openSelectedPost() {
        if (selectedFeed != null) {
            Intent mainPost = new Intent(activity,
                    selectedFeed.viewType == 15 ? PageDetailActivity.class : NewReaderPostDetailActivity.class);
            String pageBaseUrl = "https://" + selectedFeed.url;
            if (selectedFeed.url == null) {
                pageBaseUrl = selectedFeed.shareLink;
            }
            mainPost.putExtra("url", pageBaseUrl);
            mainPost.putExtra("feed_id", selectedFeed.key);
            mainPost.putExtra("id", pageBaseUrl.substring(pageBaseUrl.lastIndexOf("/") + 1));
            mainPost.putExtra("projectID", selectedFeed.projectId);
            mainPost.putExtra("post_type", selectedFeed.postType);
            mainPost.putExtra("headertitle", selectedFeed.headerTitle == null ? "" : selectedFeed.headerTitle);
            mainPost.putExtra("showHeaderBar", true);
            activity.isExternalLaunch = true;
            startActivity(mainPost);
            activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        }
    }

    /**
     * A missing or empty pageUrl only shows a "page not available" toast.
     */
    private void openFeedPage() {
        String pageBaseUrl = selectedFeed.pageUrl;
        if ((pageBaseUrl != null) && (pageBaseUrl.length() != 0)) {
            activity.isExternalLaunch = true;
            EngageUtils.openUrl(pageBaseUrl, activity);
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), getString(StringResourceIds.str_page_not_available), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Applies pendingWatchStatus to selectedFeed. It returns early when nothing was chosen or the
     * choice matches the current category, compared without regard to case. The old status sent to
     * the server is "N" when the feed had no category.
     */
    private void applyWatchStatus() {
        if ((pendingWatchStatus == null) || pendingWatchStatus.equalsIgnoreCase(selectedFeed.watchCategory)) {
            // No change is there
            return;
        }
        String oldStatus;
        if ((selectedFeed.watchCategory == null) || selectedFeed.watchCategory.length() == 0) {
            oldStatus = "N";
        } else {
            oldStatus = selectedFeed.watchCategory;
        }
        String status;
        // Any pending value other than "N" counts as watching; only "N" removes the feed from the
        // watch list.
        if (!(pendingWatchStatus.equalsIgnoreCase("N"))) { status = "Y"; } else { status = "N"; }
        if (status.equalsIgnoreCase("Y")) {
            // Add to Watch list
            FeedCache.getInstance().addToFlagged(selectedFeed);
            selectedFeed.watched = true;
            selectedFeed.watchCategory = pendingWatchStatus;
            // The cached watch lists are touched only after they have been loaded; the flags on
            // the feed itself are updated either way.
            if (EngageCache.watchListLoaded) {
                ArrayList<FeedItem> watchList = FeedCache.watchedFeedsByCategory.get(pendingWatchStatus);
                if (watchList == null) {
                    watchList = new ArrayList<>();
                }
                FeedCache.getInstance().insertIntoList(selectedFeed, watchList, 0);
                FeedCache.getInstance().insertWatchedFeed(selectedFeed, 0);
            }
            // Watching an unread feed also marks it read, at the row recorded in selectedPosition.
            if (selectedFeed.unread) {
                markAsRead(selectedPosition);
            }
        } else {
            // Remove from Watch list
            if (EngageCache.watchListLoaded) {
                FeedCache.getInstance().removeWatched(selectedFeed);
            }
            selectedFeed.watched = false;
            selectedFeed.watchCategory = null;
        }
        // The row is refreshed before selectedPosition is reset; resetting first would refresh the
        // whole list.
        notifyAdapterItem(selectedPosition);
        selectedPosition = -1;
        ApiRequests.updateWatchStatus(oldStatus, pendingWatchStatus, selectedFeed, activity);
    }

    /**
     * Opens the tenant home URL built from Engage.domain and baseHost through this class's
     * startActivity override.
     */
    private void openHomeUrl() {
        Intent newPost = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + Engage.domain + "." + Engage.baseHost));
        activity.isExternalLaunch = true;
        startActivity(newPost);
    }

    /**
     * Needs a positive feedId. Comment-list post types open the comment list. Any other type opens
     * the details screen for the feedId field with request code 13, so onActivityResult refreshes
     * the row on return.
     */
    private void openFeedDetails() {
        if (Integer.parseInt(selectedFeed.feedId) > 0) {
            String postType = selectedFeed.postType;
            if (postType != null && EngageUtils.isCommentListType(postType)) {
                openPostComments(selectedFeed);
            } else {
                Intent feedDetails = new Intent(activity, FeedDetailsView.class);
                feedDetails.putExtra("feedId", feedId);
                activity.isExternalLaunch = true;
                activity.startActivityForResult(feedDetails, 13);
            }
        }
    }

    /**
     * With several links the user picks one from a list; a single link opens directly. Nothing
     * happens while linkList is null.
     */
    private void showLinkChooser() {
        if (linkList != null) {
            if (linkList.size() > 1) {
                CharSequence[] charSequence = linkList.toArray(new CharSequence[linkList.size()]);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                alertDialog.setTitle(getString(StringResourceIds.select_str));
                alertDialog.setItems(charSequence, (dialog, position) -> openLinkShare(position));
                Dialog dialog = alertDialog.create();
                dialog.show();
            } else {
                openLinkShare(0);
            }
        }
    }

    /**
     * Clears selectedPosition so the follow-up refresh covers the whole list. The feed stays
     * locked in the cache until the response arrives, and the progress dialog tagged "3" is
     * dismissed in onFeedResponse.
     */
    private void deleteFeed() {
        selectedPosition = -1;
        ProgressDialogHelper.show(activity, getString(StringResourceIds.processing_str), true, false, "3");
        FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.feedId), true);
        ApiRequests.deleteFeed(selectedFeed, activity);
    }

    /**
     * Same locking and progress sequence as deleteFeed, but sends a hide request.
     */
    private void hideFeed() {
        selectedPosition = -1;
        ProgressDialogHelper.show(activity, getString(StringResourceIds.processing_str), true, false, "3");
        FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.feedId), true);
        ApiRequests.hideFeed(selectedFeed, activity);
    }

    /**
     * Starts the pending choice from the current category. Labels come from the bookmark category
     * array without its first entry, plus an "unwatch" entry when the feed is already watched. A
     * tap maps the label to I, U, F, R or N, applies it and closes the dialog.
     */
    private void showWatchOptions() {
        pendingWatchStatus = selectedFeed.watchCategory;
        String dialogTitle = getString(StringResourceIds.str_watch);
        List<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayRes.bookmark_category_types)));
        list.remove(0);
        if (selectedFeed.watched) {
            list.add(getString(StringResourceIds.str_unwatch));
            dialogTitle = getString(StringResourceIds.unwatch);
        }
        String[] types = list.toArray(new String[0]);
        // Preselects the row that matches the feed's current category.
        int selectedPos = EngageUtils.watchCategoryIndex(pendingWatchStatus);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        final CategoryAdapter categoryAdapter = new CategoryAdapter(activity, R.layout.bookmark_category_item_layout, types, selectedPos);
        final ListView catListView = new ListView(activity);
        catListView.setAdapter(categoryAdapter);
        catListView.setClickable(true);
        catListView.setItemsCanFocus(false);
        catListView.setSelection(selectedPos);
        catListView.setOnItemClickListener((parent, view, position, id) -> {
            String newStatus = types[position];
            Log.d("catListview onItemClick", "type:" + newStatus);
            if (newStatus.equalsIgnoreCase(getString(StringResourceIds.str_important))) {
                pendingWatchStatus = "I";
            } else if (newStatus.equalsIgnoreCase(getString(StringResourceIds.str_urgent))) {
                pendingWatchStatus = "U";
            } else if (newStatus.equalsIgnoreCase(getString(StringResourceIds.str_follow_up))) {
                pendingWatchStatus = "F";
            } else if (newStatus.equalsIgnoreCase(getString(StringResourceIds.str_remember))) {
                pendingWatchStatus = "R";
            } else if (newStatus.equalsIgnoreCase(getString(StringResourceIds.str_unwatch))) {
                pendingWatchStatus = "N";
            }
            applyWatchStatus();
            watchDialog.dismiss();
        });
        catListView.setDivider(null);
        catListView.setPadding(0, EngageUtils.dpToPx(10, activity), 0, 0);
        alertDialog.setView(catListView);
        watchDialog = alertDialog.create();
        watchDialog.setTitle(dialogTitle);
        watchDialog.show();
    }

    /**
     * Opens the share screen in edit mode (shareValue 217) with the feed text, and uses request
     * code 13 so the row refreshes on return.
     */
    private void openEditShare(FeedItem feedItem) {
        Intent intent = new Intent(activity, ShareScreen.class);
        intent.putExtra("shareValue", 217);
        intent.putExtra("feedId", feedItem.key);
        intent.putExtra("data", feedItem.message);
        activity.isExternalLaunch = true;
        activity.startActivityForResult(intent, 13);
    }

    /**
     * Sends an RSVP only when the choice differs from the stored one. Choice 0 maps to "Y" and any
     * other to "N", so a feed stored as "N" with choice 0 posts "Y". The request is queued as type
     * 130, carries the previous status as an extra, and the local status and row are updated at
     * once.
     */
    private void updateRsvp(FeedItem feedItem, int rsvpStatus) {
        String status = rsvpStatus(rsvpStatus);
        String message = getCommentText();
        if (!status.equalsIgnoreCase(feedItem.endStatus)) {
            String params[] = new String[] {
                    "" + Engage.userId,
                    status,
                    message,
                    feedItem.key };
            HashMap<String, String> taskParams = new HashMap<String, String>();
            taskParams.put("feed_event_status", feedItem.endStatus);
            // feedItem.endInfo fills the path segment between /api/events/ and /rsvp.json.
            String url = "https://" + Engage.domain + "." + Engage.baseHost + "/api/events/" + feedItem.endInfo + "/rsvp.json";
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionToken(), 130, params, EngageCache.requestListener, activity, taskParams, 1);
            TransactionQManager.getInstance().addRequest(networkRequest);
            feedItem.endStatus = status;
            notifyAdapterItem(selectedPosition);
        }
        selectedPosition = -1;
    }

    /**
     * Toggles the popup: a tap while it is showing only closes it.
     */
    private void showReactionPopup(FeedItem feedItem, View anchorView) {
        // A new popup is built on each call that opens one and kept in reactionPopup, so the
        // reaction handlers and the next tap can dismiss it.
        if (reactionPopup != null && reactionPopup.isShowing()) {
            reactionPopup.dismiss();
        } else {
            (reactionPopup = EngageUiUtils.createReactionPopup(feedItem, activity, this)).showAtAnchor(anchorView, 1, 3, true);
        }
    }

    /**
     * Looks up the list's own instance equal to the tapped item and sends the reaction on that
     * object; an item no longer in feedList gets no request. When offline, only a toast is shown.
     */
    private void sendReaction(FeedItem feedItem, String likeCategory) {
        Log.d("OLD FEED", feedItem.key);
        if (EngageUtils.isNetworkAvailable(activity)) {
            if (feedList.contains(feedItem)) {
                FeedItem listItem = feedList.get(feedList.indexOf(feedItem));
                Log.d("NEW FEED FROM LIST", listItem.key);
                ApiRequests.addReaction(listItem, activity, likeCategory);
                notifyAdapterItem(selectedPosition);
            }
        } else {
            ToastUtil.showToast(activity, getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * Clears the shared member caches before the launch so the list screen starts empty. It passes
     * the six counts in the fixed order like, superlike, haha, yay, wow, sad, and sets
     * selectedPosition from the adapter so onActivityResult refreshes that row.
     */
    private void openReactionMembers(FeedItem feedItem, String feedId, String reactionType) {
        EngageCache.membersList.clear();
        EngageCache.memberIdsList.clear();
        Intent reactionList = new Intent(activity, ListMemberReactionListView.class);
        reactionList.putExtra("feedId", feedId);
        reactionList.putExtra("type", reactionType);
        reactionList.putExtra("from", 1);
        ArrayList<String> reactionCount = new ArrayList<>();
        reactionCount.add(String.valueOf(feedItem.likeCount));
        reactionCount.add(String.valueOf(feedItem.superLikeCount));
        reactionCount.add(String.valueOf(feedItem.hahaCount));
        reactionCount.add(String.valueOf(feedItem.yayCount));
        reactionCount.add(String.valueOf(feedItem.wowCount));
        reactionCount.add(String.valueOf(feedItem.sadCount));
        reactionList.putStringArrayListExtra("reactionCount", reactionCount);
        reactionList.putExtra("inital_reaction_type", reactionType);
        activity.isExternalLaunch = true;
        selectedPosition = feedAdapter.getPosition(feedId);
        activity.startActivityForResult(reactionList, 13);
    }

    /**
     * Note that this stores feedObject.feedId, not key, in the feedId field. Muted feeds open
     * nothing. Otherwise the feed is unlocked, the onFeedRead hook runs and the details screen
     * opens with request code 13.
     */
    private void openFeedComments(FeedItem feedObject, boolean focusComments) {
        feedId = feedObject.feedId;
        if (!FeedCache.getInstance().isMutedById(feedId)) {
            Intent feedDetails = new Intent(activity, FeedDetailsView.class);
            feedDetails.putExtra("feedId", feedId);
            feedDetails.putExtra("focusComments", focusComments);
            feedDetails.putExtra("fromTab", "");
            FeedCache.getInstance().setLockedById(feedId, false);
            onFeedRead(feedObject.key);
            activity.isExternalLaunch = true;
            activity.startActivityForResult(feedDetails, 13);
        }
    }

    /**
     * Updates the poll locally before the server answers. It inserts the user's comment at the
     * top, raises the comment count, records lastVote and queues a type 129 POST that carries the
     * comment.
     */
    private void sendVote(String optionId, String commentText, FeedItem feedItem) {
        if (feedItem != null) {
            String[] params = new String[4];
            int i = 0;
            params[0] = commentText;
            params[1] = "" + optionId;
            params[2] = Engage.userName;
            params[3] = feedItem.key;
            Comment comment = new Comment("", commentText, Engage.displayName, "Android", "" + System.currentTimeMillis(), Engage.userId);
            UserProfile profile = Engage.userProfile;
            if (profile != null) {
                String imageUrl = profile.imageUrl;
                if (imageUrl != null) {
                    comment.imageUrl = imageUrl;
                }
            }
            comment.imageUrl = EngageUtils.getFullImageUrl(comment.imageUrl);
            comment.voteOptions = optionId;
            comment.updatedAt = comment.createdAt;
            feedItem.comments.insertElementAt(comment, 0);
            feedItem.commentCount++;
            feedItem.lastVote = optionId;
            // Each selected option gets its vote count raised by one
            Vector options = EngageUtils.split(optionId, ",");
            for (; i < options.size(); i++) {
                int option = Integer.parseInt("" + options.get(i));
                feedItem.voteCounts.put(option, feedItem.voteCounts.get(option) + 1);
            }
            String url = AppConstants.API_BASE_URL + "feeds/" + feedItem.key + "/comment.json";
            NetworkRequest networkRequest = new NetworkRequest(1, "POST", url, EngageUtils.getSessionToken(), 129, params, EngageCache.requestListener, activity, comment, 1);
            TransactionQManager.getInstance().addRequest(networkRequest);
            notifyAdapterItem(selectedPosition);
            selectedPosition = -1;
        }
    }

    /**
     * Puts the page of a tab's request (304 primary, 305 what's new, 306 and 307 secondary, 308
     * unread mentions, 45 all mentions, 61 unread) into its FeedCache list; a first page (no
     * offset) replaces the list.
     */
    private void cacheFeedPage(Request2 transaction, int type) {
        Object data = transaction.response.responseMap.get("data");
        // A response without a data map or without FEED_LIST leaves the cache untouched.
        ArrayList<FeedItem> page = data instanceof HashMap ? (ArrayList<FeedItem>) ((HashMap) data).get("FEED_LIST") : null;
        ArrayList<FeedItem> target = type == 304 ? FeedCache.primaryItems : type == 305 ? FeedCache.primaryFilter
                : type == 306 ? FeedCache.secondaryItems : type == 307 ? FeedCache.secondaryFilter : type == 308 ? FeedCache.mentionItems
                : type == 45 ? FeedCache.recentItems : type == 61 ? FeedCache.unreadItems : null;
        // Request types without a matching cache list (2, 43 or 47, for example) stop here.
        if (page == null || target == null)
            return;
        // A URL with "&offset=" is a later page and is appended. Any other URL is a first page, so
        // the list is cleared first; for example "...&offset=20" appends and a URL without it
        // replaces.
        if (transaction.url == null || !transaction.url.contains("&offset="))
            FeedCache.getInstance().clearListForType(new ArrayList<FeedItem>(), type);
        FeedCache.getInstance().addAllUnique(page, target);
    }

    /**
     * Pulls FEED_LIST out of the response's data map and hands it to checkEmptyList; a missing map
     * or list counts as an empty page.
     */
    private void handleFeedList(HashMap<String, Object> instance) {
        ArrayList favFeeds = null;
        try {
            HashMap<String, Object> dataObject = (HashMap<String, Object>) instance.get("data");
            if (dataObject != null) {
                favFeeds = (ArrayList) dataObject.get("FEED_LIST");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        checkEmptyList(favFeeds);
    }

    private void openFeedWebView(FeedItem feedItem) {
        if (feedItem != null) {
            Intent webView = new Intent(activity, BaseWebView.class);
            String url = (feedItem.url == null ? "" : feedItem.url);
            webView.putExtra("url", !url.startsWith("https://") ? "https://" + url : url);
            webView.putExtra("feed_id", feedItem.key);
            webView.putExtra("headertitle", (feedItem.headerTitle != null ? feedItem.headerTitle : ""));
            webView.putExtra("showHeaderBar", true);
            activity.isExternalLaunch = true;
            startActivity(webView);
            navigatedAway = true;
            activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        }
    }

    /**
     * Mirror of sendReaction that removes the reaction from the list's own instance.
     */
    private void removeReaction(FeedItem feedItem, String likeCategory) {
        Log.d("OLD FEED", feedItem.key);
        if (EngageUtils.isNetworkAvailable(activity)) {
            if (feedList.contains(feedItem)) {
                FeedItem listItem = feedList.get(feedList.indexOf(feedItem));
                Log.d("NEW FEED FROM LIST", listItem.key);
                ApiRequests.removeReaction(listItem, activity, likeCategory);
                notifyAdapterItem(selectedPosition);
            }
        } else {
            ToastUtil.showToast(activity, getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * Reuses the task-title dialog layout: the notes field is hidden and the option text shows in
     * the description. The keyboard is forced open. Submit sends the vote with the typed text as
     * its comment, and both buttons hide the keyboard before closing.
     */
    private void showVoteDialog(final String pollId, String question, final FeedItem feedItem) {
        voteDialog = new AppCompatDialog(activity, R.style.AppCompatAlertDialogStyle);
        String dialogTitle = getString(StringResourceIds.str_submit_vote_title);
        voteDialog.setContentView(R.layout.edit_task_title_dialog);
        voteDialog.findViewById(ViewIds.task_edit_notes_view_id).setVisibility(View.GONE);
        voteDialog.findViewById(ViewIds.description).setVisibility(View.VISIBLE);
        voteDialog.findViewById(ViewIds.task_edit_title_view_id).setVisibility(View.VISIBLE);
        voteDialog.setTitle(dialogTitle);
        final EditText inputText = (EditText) voteDialog.findViewById(ViewIds.edit_task_title);
        inputText.setHint(getString(StringResourceIds.str_submit_vote_hint));
        TextView description = (TextView) voteDialog.findViewById(ViewIds.description);
        description.setText(String.format(getString(StringResourceIds.str_vote_response_value), question));
        inputText.setFocusable(true);
        voteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Button submit = (Button) voteDialog.findViewById(ViewIds.edit_title_btn_ok);
        submit.setText(StringResourceIds.str_submit);
        Button cancel = (Button) voteDialog.findViewById(ViewIds.edit_title_btn_cancel);
        submit.setOnClickListener(v -> {
            String response = inputText.getText().toString();
            sendVote(pollId, response, feedItem);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
            voteDialog.dismiss();
        });

        cancel.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
            voteDialog.dismiss();
        });
        voteDialog.show();
    }

    /**
     * Unboxes the option ids into an int array for the options dialog. An empty list shows
     * nothing, and the dialog is only shown when canShowDialog allows it.
     */
    private void showOptionsDialog(ArrayList<Integer> optionList) {
        if (!optionList.isEmpty()) {
            int[] options = new int[optionList.size()];
            for (int i = 0; i < optionList.size(); i++) {
                options[i] = optionList.get(i);
            }
            contextMenuDialog = EngageUiUtils.createOptionsDialog(options, activity, new MenuItemClickListener());
            if (EngageUiUtils.canShowDialog(activity)) {
                contextMenuDialog.show();
            }
        }
    }

    /**
     * Posts event -129 to the host handler with the push type in arg2 (-1 when absent) and the
     * feed id as a String. handleMessage then refreshes that feed's comment presence when the type
     * is 3 and reloads the list.
     */
    private void notifyPush(HashMap map) {
        if ((map != null) && map.size() > 0) {
            int notificationType = -1;
            if (map.get("pushType") != null) {
                notificationType = (Integer) map.get("pushType");
            }
            String pushFeedId = null;
            if (map.get("feedId") != null) {
                pushFeedId = "" + map.get("feedId");
            }
            Message message = activity.handler.obtainMessage(2, -129, notificationType, pushFeedId);
            activity.handler.sendMessage(message);
        }
    }

    /**
     * The row's FeedItem is the view tag, and its adapter position is stored under the
     * comment_layout key; the share screen opens with shareValue 207 and request code 13.
     */
    private void openShareFromView(View v) {
        if ((v.getTag() != null) && (v.getTag() instanceof FeedItem)) {
            Record feedInfo = (FeedItem) v.getTag();
            if (v.getTag(ViewIds.comment_layout) != null)
                selectedPosition = (Integer) v.getTag(ViewIds.comment_layout);

            Intent intent = new Intent(activity, ShareScreen.class);
            intent.putExtra("shareValue", 207);
            intent.putExtra("feedId", feedInfo.key);
            activity.isExternalLaunch = true;
            activity.startActivityForResult(intent, 13);
        }
    }

    /**
     * The position is recorded before the id check. Positive keys open the comments. A negative
     * key with sendStatus 3 refreshes the row and resends the post. An out-of-range position posts
     * a "details unavailable" message.
     */
    private void onItemClicked(View v, int position) {
        int id = v.getId();
        selectedPosition = position;
        if (id != -1) {
            Log.d(TAG, "onItemClick() - " + position);
            pauseVideos();
            if ((feedList != null) && (position >= 0) && (feedList.size() != 0) && feedList.size() > position && (feedList.get(position) != null)) {
                FeedItem feedInfo = feedList.get(position);
                if (Integer.parseInt(feedInfo.key) > 0) {
                    openFeedComments(feedInfo, false);
                } else if (Integer.parseInt(feedInfo.key) < 0 && feedInfo.sendStatus == 3) {
                    // failed feed
                    notifyAdapterItem(selectedPosition);
                    selectedPosition = -1;
                    retryFeedRequest(feedInfo);
                }
            } else {
                Message message = activity.handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.feed_details_unavailable));
                activity.handler.sendMessage(message);
            }
        }
    }

    /**
     * Reopens the share screen matching the failed post's category so the user can resend it. FAV
     * and WAL have their own screens. Any category other than GRP is treated as a GroupChat and
     * resent as a direct message to its recipientIds. GRP posts are split by postType.
     */
    private void retryFeedRequest(FeedItem feedObject) {
        Log.i(TAG, "reTryFeedRequest() - feed message = " + feedObject.message + "    tempFeedId = " + feedObject.key);

        if (feedObject.category.equalsIgnoreCase("FAV")) {
            Intent favShare = new Intent(activity, ShareScreen.class);
            favShare.putExtra("FILTER_STRING", getString(StringResourceIds.share_an_update));
            favShare.putExtra("feedId", feedObject.key);
            startActivity(favShare);
        } else if (feedObject.category.equalsIgnoreCase("WAL")) {
            Intent personalShare = new Intent(activity, ShareScreen.class);
            personalShare.putExtra("shareValue", 203);
            personalShare.putExtra("feedId", feedObject.key);
            personalShare.putExtra("felixId", feedObject.wallOwnerId);
            startActivity(personalShare);
        } else if (!feedObject.category.equalsIgnoreCase("GRP")) {
            GroupChat groupChatObject = (GroupChat) feedObject;
            Intent directShare = new Intent(activity, ShareScreen.class);
            directShare.putExtra("FILTER_STRING", getString(StringResourceIds.send_direct_messages));
            directShare.putExtra("feedId", groupChatObject.key);
            directShare.putExtra("isDirectMessage", true);
            directShare.putStringArrayListExtra("userIDList", groupChatObject.recipientIds);
            startActivity(directShare);
        } else {
            // An empty postType is a team update and needs the team in TeamsCache; when the team
            // is missing, nothing opens.
            if ((feedObject.postType != null) && feedObject.postType.equalsIgnoreCase("")) {
                Record recordObject = TeamsCache.getTeam(feedObject.projectId);
                if (recordObject == null) {
                    return;
                }
                Intent teamShare = new Intent(activity, ShareScreen.class);
                teamShare.putExtra("FILTER_STRING", getString(StringResourceIds.share_an_update));
                teamShare.putExtra("feedId", feedObject.key);
                teamShare.putExtra("projectId", recordObject.key);
                startActivity(teamShare);
            } else if ((feedObject.postType != null) && feedObject.postType.equalsIgnoreCase("Q")) {
                // Question
                Intent newQuestion = new Intent(activity, ShareScreen.class);
                newQuestion.putExtra("FILTER_STRING", getString(StringResourceIds.str_ask_a_question));
                newQuestion.putExtra("feedId", feedObject.key);
                // Without a project only a log line is written; with a project found in the cache,
                // its key is passed as projectId.
                if ((feedObject.projectId == null) || feedObject.projectId.equalsIgnoreCase("")) {
                    int tagType = StringResourceIds.to_all_my_followers;
                    Log.i(TAG, "reTryFeedRequest() - CATEGORY = QUESTIONS(with followers) = tag Value" + tagType);
                } else {
                    // groups or projects
                    Log.i(TAG, "reTryFeedRequest() - Inside group or projects");
                    Record teamObject = TeamsCache.getTeam(feedObject.projectId);
                    int tagType = StringResourceIds.share_with_team;
                    if (teamObject != null) {
                        Log.i(TAG, "reTryFeedRequest() - CATEGORY = QUESTIONS(projects/groups) === tag Value" + tagType + "    projectId = " + teamObject.key);
                        newQuestion.putExtra("projectId", teamObject.key);
                    }
                }
                startActivity(newQuestion);
            } else if ((feedObject.postType != null) && feedObject.postType.equalsIgnoreCase("I")) {
                // For Ideas
                Intent ideaShare = new Intent(activity, ShareScreen.class);
                ideaShare.putExtra("FILTER_STRING", getString(StringResourceIds.post_an_idea));
                ideaShare.putExtra("feedId", feedObject.key);
                startActivity(ideaShare);
            } else {
                return;
            }
        }
        // Reached only after a launch; the early returns skip setting the flag.
        activity.isExternalLaunch = true;
    }

    /**
     * Clears endReached on every call. A null or empty page sets both paging flags and posts event
     * -131, which shows a "no more feeds" toast and turns load-more off.
     */
    private void checkEmptyList(ArrayList result) {
        endReached = false;
        if (result == null || result.size() == 0) {
            isLoading = true;
            endReached = true;
            Message message = activity.handler.obtainMessage(2, -131, -131);
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Maps a tab name to its filter. tab4 uses the combined filter when both filter settings are
     * on, the first filter when only the primary is on, and the third otherwise. Unknown names
     * give 0, which handleMessage treats as no filter.
     */
    private int tabFilter(String tab) {
        if (tab.equalsIgnoreCase("tab1")) {
            return EngageCache.firstTabFilter;
        }
        if (tab.equalsIgnoreCase("tab2")) {
            return EngageCache.secondTabFilter;
        }
        if (tab.equalsIgnoreCase("tab3")) {
            return EngageCache.thirdTabFilter;
        }
        if (tab.equalsIgnoreCase("tab4")) {
            if (TabSettings.primaryFilterEnabled && TabSettings.secondaryFilterEnabled) {
                return EngageCache.combinedTabFilter;
            }
            if (TabSettings.primaryFilterEnabled) {
                return EngageCache.firstTabFilter;
            }
            return EngageCache.thirdTabFilter;
        }
        return 0;
    }

    /**
     * The view tag is a map with "feed" and "type". The popup is closed first, so reactionPopup
     * must be set. "do" sends the reaction, "undo" removes it, and any other type does nothing.
     */
    private void reactionHaha(View v) {
        HashMap hashMap = (HashMap) v.getTag();
        FeedItem feedObject = (FeedItem) hashMap.get("feed");
        String likeAction = (String) hashMap.get("type");
        reactionPopup.dismiss();
        if ((feedObject != null) && (likeAction != null)) {
            if (likeAction.equalsIgnoreCase("do")) {
                sendReaction(feedObject, "Haha");
            } else if (likeAction.equalsIgnoreCase("undo")) {
                removeReaction(feedObject, "Haha");
            }
        }
    }

    /**
     * The tag map supplies the adapter position ("pos"), the option ids and the row's links. The
     * feed is selected and prepared before the dialog opens, and a null option list opens nothing.
     */
    private void showMoreOptions(View v, int id) {
        HashMap opts = (HashMap) v.getTag();
        int pos = (Integer) opts.get("pos");
        ArrayList optsList = (ArrayList) opts.get("optionList");
        linkList = (List) opts.get("feedLink");
        lastItemId = id;
        selectedFeed = feedAdapter.getItem(pos);
        prepareSelectedFeed();
        if (optsList != null) {
            showOptionsDialog(optsList);
        }
    }

    /**
     * Start and end times are epoch-millisecond strings parsed with parseLong; a missing time
     * becomes the current time.
     */
    private void addToCalendar(FeedItem feedItem) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.Events.TITLE, feedItem.eventTitle);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, feedItem.eventLocation);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, feedItem.message);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, (feedItem.eventStartTime != null ? Long.parseLong(feedItem.eventStartTime) : System.currentTimeMillis()));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (feedItem.eventEndTime != null ? Long.parseLong(feedItem.eventEndTime) : System.currentTimeMillis()));
        activity.isExternalLaunch = true;
        startActivity(intent);
    }

    /**
     * Returns the text after the last slash, stopping at the last '?' when there is one; for
     * example "a/task/42?x=1" gives "42" and "a/task/42" gives "42".
     */
    private String lastPathSegment(String link) {
        return link.contains("?") ? link.substring(link.lastIndexOf('/') + 1, link.lastIndexOf('?')) : link.substring(link.lastIndexOf('/') + 1);
    }

    /**
     * Same tag handling as reactionHaha, with the category "Like".
     */
    private void reactionLike(View v) {
        HashMap hashMap = (HashMap) v.getTag();
        FeedItem feedObject = (FeedItem) hashMap.get("feed");
        String likeAction = (String) hashMap.get("type");
        reactionPopup.dismiss();
        if ((feedObject != null) && (likeAction != null)) {
            if (likeAction.equalsIgnoreCase("do")) {
                sendReaction(feedObject, "Like");
            } else if (likeAction.equalsIgnoreCase("undo")) {
                removeReaction(feedObject, "Like");
            }
        }
    }

    /**
     * Goes through getFeedActivity because the activity field may not be set yet when this runs.
     */
    private void openPostComments(FeedItem feedItem) {
        Intent intent = new Intent(getFeedActivity(), PostCommentListView.class);
        intent.putExtra("feedId", feedItem.key);
        intent.putExtra("title", feedItem.heading);
        intent.putExtra("canComment", feedItem.canComment);
        intent.putExtra("isPostRefreshed", true);
        intent.putExtra("projectId", feedItem.projectId);
        intent.putExtra("commentCount", feedItem.commentCount);
        getFeedActivity().isExternalLaunch = true;
        startActivity(intent);
    }

    /**
     * Uses request code 4, so onActivityResult passes the return to the superclass without
     * refreshing.
     */
    private void openLikeMembers(View view) {
        if ((view.getTag() != null) && (view.getTag() instanceof FeedItem)) {
            Record feedObj = (FeedItem) view.getTag();
            EngageCache.membersList.clear();
            EngageCache.memberIdsList.clear();
            Intent fav = new Intent(activity, LikeMembersListView.class);
            fav.putExtra("feedId", feedObj.key);
            activity.isExternalLaunch = true;
            activity.startActivityForResult(fav, 4);
        }
    }

    /**
     * View mode 1 opens the native idea screen; any other mode opens the feed in the web view.
     */
    private void openIdeaDetail(FeedItem feedData) {
        if (EngageUtils.getIdeaViewMode(activity) == 1) {
            Intent intent = new Intent(getFeedActivity(), IdeaDetailView.class);
            intent.putExtra("id", feedData.key);
            activity.isExternalLaunch = true;
            startActivity(intent);
            navigatedAway = true;
        } else {
            if (feedData != null) {
                openFeedWebView(feedData);
            }
        }
    }

    /**
     * Index 0 means yes ("Y") and any other index means no ("N"); the submit handler passes 0 for
     * opt1 and 1 for opt3.
     */
    private String rsvpStatus(int indexSelected) {
        if (indexSelected != 0) {
            return "N";
        }
        return "Y";
    }

    /**
     * viewType 6 opens the comments with the input focused. viewType 3 sends a plain "ALL"
     * reaction on every tap. Types other than 4 without simpleLike show the reaction popup. The
     * rest mark the feed read if unread and send "ALL" only once, guarded by reactionSent.
     */
    private void onLikeClicked(View v) {
        if ((v.getTag() != null) && (v.getTag() instanceof FeedItem)) {
            FeedItem itemInfo = (FeedItem) v.getTag();
            selectedPosition = v.getTag(ViewIds.like_layout) != null ? (Integer) v.getTag(ViewIds.like_layout) : -1;
            int viewType = itemInfo.viewType;
            if (viewType == 6) {
                openFeedComments(itemInfo, true);
            } else if (viewType == 3) {
                sendReaction(itemInfo, "ALL");
                itemInfo.reactionSent = true;
                notifyAdapterItem(selectedPosition);
            } else if (viewType != 4 && !itemInfo.simpleLike) {
                showReactionPopup(itemInfo, v);
            } else {
                if (itemInfo.unread) {
                    selectedFeed = itemInfo;
                    markAsRead(selectedPosition);
                }
                if (!itemInfo.reactionSent) {
                    sendReaction(itemInfo, "ALL");
                    itemInfo.reactionSent = true;
                }
            }
        }
    }

    private void openCampaignDetail(FeedItem feedItem) {
        if (EngageUtils.getIdeaViewMode(activity) == 1) {
            String pageBaseUrl = "https://" + (feedItem.url);
            if (feedItem.url != null && feedItem.url.length() > 0 && feedItem.url.contains("https://"))
                pageBaseUrl = feedItem.url;

            Intent intent = new Intent(getFeedActivity(), IdeaCampaignDetailActivity.class);
            intent.putExtra("id", pageBaseUrl.substring(pageBaseUrl.lastIndexOf("/") + 1));
            activity.isExternalLaunch = true;
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
            navigatedAway = true;
        } else {
            if (feedItem != null) {
                openFeedWebView(feedItem);
            }
        }
    }

    /**
     * Acts on selectedFeed, so callers set it first; position -1 refreshes the whole list. It
     * sends the read request, updates the local flag, runs the onFeedRead hook and records the
     * feed in markedReadFeeds.
     */
    private void markAsRead(int position) {
        Hashtable<String, Object> hashTab = new Hashtable<>();
        hashTab.put("from", 9);
        hashTab.put("isDirectMessage", false);
        hashTab.put("fromTab", "");
        ApiRequests.markAsRead(activity, activity, selectedFeed.key, hashTab);
        selectedFeed.unread = false;
        onFeedRead(selectedFeed.key);
        notifyAdapterItem(position);
        Record readFeed = selectedFeed;
        FeedCache.markedReadFeeds.put(readFeed.key, readFeed);
        // Once a tab's list runs empty, the activity refreshes its views
        if (this instanceof SecondFeedTabFragment && FeedCache.secondTabFeeds != null && FeedCache.secondTabFeeds.isEmpty()) {
            activity.refreshFeedViews();
        } else if (this instanceof ThirdFeedTabFragment && FeedCache.thirdTabFeeds != null && FeedCache.thirdTabFeeds.isEmpty()) {
            activity.refreshFeedViews();
        } else if (this instanceof FourthFeedTabFragment && FeedCache.fourthTabFeeds != null && FeedCache.fourthTabFeeds.isEmpty()) {
            activity.refreshFeedViews();
        } else if (this instanceof FirstFeedTabFragment) {
            if (FeedCache.firstTabFeeds != null && FeedCache.firstTabFeeds.isEmpty()) {
                activity.refreshFeedViews();
            }
        }
        // On tab 0 the onFeedMarkedRead hook runs one second later through the host handler.
        if (activity.tabType == 0) {
            activity.handler.postDelayed(this::onFeedMarkedRead, 1000L);
        }
    }

    /**
     * Here the view tag is the feed's position in feedList, not a FeedItem.
     */
    private void openCampaignFromView(View v) {
        int postion = (Integer) v.getTag();
        Intent intent = new Intent(getFeedActivity(), IdeaCampaignDetailActivity.class);
        intent.putExtra("id", feedList.get(postion).campaignId);
        activity.isExternalLaunch = true;
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
    }

    /**
     * Does nothing once selfRef is cleared. Unread feeds are marked read first, and only while
     * online; position -1 refreshes the whole list. The postType must be non-null, because a
     * switch on a null string throws.
     */
    private void openLinkedFeed(FeedItem feedInfo) {
        if ((selfRef != null) && (selfRef.get() != null)) {
            String pageBaseUrl;
            if (feedInfo.url != null && feedInfo.url.length() > 0 && feedInfo.url.contains("https://")) {
                pageBaseUrl = feedInfo.url;
            } else {
                pageBaseUrl = "https://" + feedInfo.url;
            }
            if (EngageUtils.isNetworkAvailable(getContext())) {
                selectedFeed = feedInfo;
                if (feedInfo.unread) {
                    markAsRead(-1);
                }
            }
            switch (feedInfo.postType) {
                case "TR":
                    EngageUiUtils.openLink(feedInfo.pageUrl != null && !feedInfo.pageUrl.isEmpty() ? feedInfo.pageUrl : pageBaseUrl, activity);
                    break;
                case "I":
                    openIdeaDetail(feedInfo);
                    break;
                case "S":
                    openCampaignDetail(feedInfo);
                    break;
                case "T":
                    openTaskLink(feedInfo);
                    break;
                default:
                    // A post that still needs acknowledgement is acknowledged instead of opened.
                    // The id after the last slash is sent, the view-post button's click listener
                    // is removed and the header is refreshed. Offline, nothing happens.
                    if (feedInfo.requiresAcknowledge && !feedInfo.acknowledged) {
                        if (EngageUtils.isNetworkAvailable(selfRef.get().activity)) {
                            ApiRequests.acknowledgePost(activity, activity, pageBaseUrl.substring(pageBaseUrl.lastIndexOf("/") + 1), Engage.userId);
                            if (getActivity() != null) {
                                getActivity().findViewById(ViewIds.view_post_btn).setOnClickListener(null);
                            }
                            HeaderBarManager headerBar = activity.headerBar;
                            if (headerBar != null) {
                                headerBar.update();
                            }
                        }
                    } else {
                        Intent mainPost = new Intent(activity,
                                feedInfo.viewType == 15 ? PageDetailActivity.class : NewReaderPostDetailActivity.class);
                        if (feedInfo.url == null) {
                            pageBaseUrl = feedInfo.shareLink;
                        }
                        mainPost.putExtra("url", pageBaseUrl);
                        mainPost.putExtra("feed_id", feedInfo.key);
                        mainPost.putExtra("id", pageBaseUrl.substring(pageBaseUrl.lastIndexOf("/") + 1));
                        mainPost.putExtra("projectID", feedInfo.projectId);
                        mainPost.putExtra("isTemp", true);
                        mainPost.putExtra("post_type", feedInfo.postType);
                        mainPost.putExtra("headertitle", feedInfo.headerTitle == null ? "" : feedInfo.headerTitle);
                        mainPost.putExtra("showHeaderBar", true);
                        activity.isExternalLaunch = true;
                        startActivity(mainPost);
                        activity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
                        navigatedAway = true;
                    }
                    break;
            }
        }
    }

    /**
     * Marks the selected feed unread locally and on the server without the extra options used by
     * markAsRead.
     */
    private void markAsUnread(int position) {
        FeedItem feed = selectedFeed;
        feed.unread = true;
        ApiRequests.markAsUnread((Interceptor2) activity, (Context) activity, feed.key, (Hashtable) null);
        notifyAdapterItem(position);
    }

    /**
     * The tag is the row position. With quick watch on, a tap toggles between "U" and "N";
     * otherwise the category dialog opens.
     */
    private void onWatchClicked(View v) {
        selectedPosition = (Integer) v.getTag();
        selectedFeed = feedList.get(selectedPosition);
        feedId = selectedFeed.key;
        if (EngageUtils.isQuickWatchEnabled(activity)) {
            pendingWatchStatus = !(selectedFeed.watched) ? "U" : "N";
            applyWatchStatus();
        } else {
            showWatchOptions();
        }
    }

    /**
     * The task id is the last path segment of pageUrl, or empty when pageUrl is null.
     */
    private void openTaskLink(FeedItem feedObj) {
        String pageBaseUrl = feedObj.pageUrl != null ? lastPathSegment(feedObj.pageUrl) : "";
        Intent intent = new Intent(activity, AdvancedTaskDetails.class);
        intent.putExtra("task_id", "" + pageBaseUrl);
        intent.putExtra("FROM_LINK", true);
        activity.isExternalLaunch = true;
        startActivity(intent);
        navigatedAway = true;
    }

    /**
     * -1 refreshes every row; any other value refreshes only that position. It does nothing when
     * no adapter exists.
     */
    private void notifyAdapterItem(int position) {
        RecyclerView.Adapter adapter = this.feedAdapter;
        if (adapter != null) {
            if (position != -1) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The row position is stored under the rsvp_now key; the dialog is built with this fragment as
     * its click listener, so its buttons come back to onClick.
     */
    private void openRsvpDialog(View v) {
        if ((v.getTag() != null) && (v.getTag() instanceof FeedItem)) {
            FeedItem feed = (FeedItem) v.getTag();
            if (v.getTag(ViewIds.rsvp_now) != null) {
                selectedPosition = (Integer) v.getTag(ViewIds.rsvp_now);
            }
            rsvpDialog = EngageUiUtils.createRsvpDialog(activity, selfRef.get(), feed);
            rsvpDialog.show();
        }
    }

    private void openLinkShare(int position) {
        Intent linkShare = new Intent(activity, LinkShare.class);
        linkShare.putExtra("link", linkList.get(position));
        activity.isExternalLaunch = true;
        startActivity(linkShare);
    }

    private void reactionSad(View v) {
        HashMap hashMap = (HashMap) v.getTag();
        FeedItem feedObject = (FeedItem) hashMap.get("feed");
        String likeAction = (String) hashMap.get("type");
        reactionPopup.dismiss();
        if ((feedObject != null) && (likeAction != null)) {
            if (likeAction.equalsIgnoreCase("do")) {
                sendReaction(feedObject, "Sad");
            } else if (likeAction.equalsIgnoreCase("undo")) {
                removeReaction(feedObject, "Sad");
            }
        }
    }

    /**
     * Needs a network and a map tag. Single-choice polls that ask for a comment open the vote
     * dialog and stop. Every other vote is sent at once with an empty comment, and multi-choice
     * option ids arrive as one comma-separated string.
     */
    private void submitVote(View view) {
        if (EngageUtils.isNetworkAvailable(activity) && view.getTag() != null && view.getTag() instanceof HashMap) {
            HashMap map = (HashMap) view.getTag();
            FeedItem feedItem = (FeedItem) map.get("feed");
            if (view.getTag(ViewIds.voteBtn) != null) {
                selectedPosition = (Integer) view.getTag(ViewIds.voteBtn);
            }
            String selectedOption = (String) map.get("optionID");
            if (feedItem != null) {
                if (!feedItem.multipleChoice) {
                    String optionText = (String) map.get("optionString");
                    if (feedItem.voteWithComment) {
                        showVoteDialog(selectedOption, optionText, feedItem);
                        return;
                    }
                    selectedOption = "" + selectedOption;
                }
                sendVote(selectedOption, "", feedItem);
            }
        }
    }

    private void reactionSuperLike(View v) {
        HashMap hashMap = (HashMap) v.getTag();
        FeedItem feedObject = (FeedItem) hashMap.get("feed");
        String likeAction = (String) hashMap.get("type");
        reactionPopup.dismiss();
        if ((feedObject != null) && (likeAction != null)) {
            if (likeAction.equalsIgnoreCase("do")) {
                sendReaction(feedObject, "SuperLike");
            } else if (likeAction.equalsIgnoreCase("undo")) {
                removeReaction(feedObject, "SuperLike");
            }
        }
    }

    /**
     * Needs a positive feedId. The post types P, C, G, W, I, S, TR and T open the linked content;
     * anything else, including a null type, opens the comments.
     */
    private void openFeedFromView(View v) {
        if ((v.getTag() != null) && (v.getTag() instanceof FeedItem)) {
            FeedItem feedInfo = (FeedItem) v.getTag();
            if (Integer.parseInt(feedInfo.feedId) > 0) {
                String postType = feedInfo.postType;
                if (postType != null && (postType.equals("P") || feedInfo.postType.equals("C") || feedInfo.postType.equals("G")
                        || feedInfo.postType.equals("W") || feedInfo.postType.equals("I") || feedInfo.postType.equals("S")
                        || feedInfo.postType.equals("TR") || feedInfo.postType.equals("T"))) {
                    openLinkedFeed(feedInfo);
                } else {
                    openFeedComments(feedInfo, false);
                }
            }
        }
    }

    private void reactionWow(View v) {
        HashMap hashMap = (HashMap) v.getTag();
        FeedItem feedObject = (FeedItem) hashMap.get("feed");
        String likeAction = (String) hashMap.get("type");
        reactionPopup.dismiss();
        if ((feedObject != null) && (likeAction != null)) {
            if (likeAction.equalsIgnoreCase("do")) {
                sendReaction(feedObject, "Wow");
            } else if (likeAction.equalsIgnoreCase("undo")) {
                removeReaction(feedObject, "Wow");
            }
        }
    }

    private void reactionYay(View v) {
        HashMap hashMap = (HashMap) v.getTag();
        FeedItem feedObject = (FeedItem) hashMap.get("feed");
        String likeAction = (String) hashMap.get("type");
        reactionPopup.dismiss();
        if ((feedObject != null) && (likeAction != null)) {
            if (likeAction.equalsIgnoreCase("do")) {
                sendReaction(feedObject, "Yay");
            } else if (likeAction.equalsIgnoreCase("undo")) {
                removeReaction(feedObject, "Yay");
            }
        }
    }

    abstract void initList();

    @Override
    public void onLoadMore() {
        // Called by the adapter when the end of the list is reached; loadMoreFeeds ignores the
        // call while a load is in flight.
        loadMoreFeeds();
    }

    /**
     * Posts event -132, which redraws every row, but only once an adapter exists; errors are
     * logged and dropped.
     */
    @Override
    public void onInit() {
        try {
            if (feedAdapter != null) {
                Message message = activity.handler.obtainMessage(2, -132, -132);
                activity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up only the layout, swipe refresh and recycler. The adapter is created later, by the
     * first buildFeedsList call. feedList starts as a new empty list, and this fragment becomes
     * the cached current feeds fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() - begin" + this);
        Log.d(TAG, "onCreateView() - " + Runtime.getRuntime().freeMemory());
        selfRef = new WeakReference<>(this);
        feedsLayout = (LinearLayout) inflater.inflate(R.layout.feeds_list_layout, null, false);
        activity = (BaseFeedListActivity) getActivity();
        feedList = new ArrayList<>();
        swipeRefresh = (SwipeRefreshLayout) feedsLayout.findViewById(ViewIds.direct_msg_swipe_to_refresh);
        swipeRefresh.setOnRefreshListener(this);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, getFeedActivity());
        recyclerView = (SwipeMenuRecyclerView) feedsLayout.findViewById(ViewIds.direct_msg_recycler);
        EngageCache.currentFeedsFragment = selfRef.get();
        Log.d(TAG, "onCreate() - end");
        ScreenHelper.init(activity);
        return feedsLayout;
    }

    /**
     * Central response handler; it returns the same response object in every case. The progress
     * dialog tagged "3" is dismissed first. Type 10 returns untouched, as does any response when
     * no activity can be found. Responses already marked handled skip straight to the final action
     * bar refresh.
     */
    public Response2 onFeedResponse(Request2 transaction) {
        Log.d(TAG, "cacheModified() - BEGIN ");
        ProgressDialogHelper.dismiss(this.activity, "3");
        Response2 response = transaction.response;
        HashMap<String, Object> responseMap = response.responseMap;
        int requestType = transaction.requestType;
        if (requestType == 10) {
            return response;
        }
        Log.d(TAG, "cacheModified() - BEGIN " + response.handled);
        if (this.activity == null) {
            this.activity = (BaseFeedListActivity) getActivity();
        }
        BaseActivity baseActivity = this.activity;
        if (baseActivity == null) {
            return response;
        }
        if (!response.handled) {
            boolean isError = response.isError;
            String emptyMessage = "";
            Message message;
            if (isError) {
                this.errorMessage = response.errorMessage;
                String errorCode = response.errorCode;
                // When the error code is "1003" and a message is present, the error text is
                // cleared so no message is shown.
                if (errorCode != null && errorCode.trim().length() > 0 && response.errorCode.equalsIgnoreCase("1003") && response.errorMessage != null) {
                    this.errorMessage = null;
                }
                // 4 is the status handleMessage treats as failure and 3 as success; only a
                // flagged-feed type 367 switches to 3.
                int status = 4;
                // Each "break label" jumps past the end of that labeled block. feedError runs the
                // paging reset and then sends the error text; errorFromMessage sends the error
                // text without the reset; buildError sends the chosen error object; buildResult
                // and useDefaultHandler send a status-only result; send delivers resultMessage;
                // handled skips all of these and leaves only the -134 message.
                handled: {
                    Message resultMessage;
                    send: {
                        Handler handler;
                        Object errorObject;
                        buildError: {
                            errorFromMessage: {
                                feedError: {
                                    // Type 2 skips all type tests and goes straight to the paging
                                    // reset.
                                    if (requestType != 2) {
                                        Handler resultHandler;
                                        buildResult: {
                                            useDefaultHandler: {
                                                if (requestType != 41) {
                                                    // Types 43 and 84 take the paging reset; type 88
                                                    // sends the error text without it.
                                                    if (requestType == 43 || requestType == 84) {
                                                        break feedError;
                                                    }
                                                    if (requestType == 88) {
                                                        break errorFromMessage;
                                                    }
                                                    if (requestType != 107) {
                                                        if (requestType != 124) {
                                                            if (requestType != 174) {
                                                                // Type 367 always shows an error message, using a
                                                                // default text when the server gave none. A
                                                                // FEED_FLAGGED status then sends a success-status
                                                                // result; any other status sends nothing more.
                                                                if (requestType == 367) {
                                                                    ProgressDialogHelper.dismiss(this.activity, "3");
                                                                    String error = this.errorMessage;
                                                                    if (error == null || error.length() <= 0) {
                                                                        this.errorMessage = getString(StringResourceIds.feed_details_unavailable);
                                                                    }
                                                                    Message crouton = this.activity.handler.obtainMessage(-1, 1, 1, this.errorMessage);
                                                                    this.activity.handler.sendMessage(crouton);
                                                                    if (response.responseMap.get("status") != null
                                                                            && response.responseMap.get("status").equals("FEED_FLAGGED")) {
                                                                        resultHandler = this.activity.handler;
                                                                        status = 3;
                                                                        break buildResult;
                                                                    }
                                                                    break handled;
                                                                }
                                                                if (requestType != 380) {
                                                                    if (requestType != 6) {
                                                                        if (requestType != 7) {
                                                                            if (requestType != 118 && requestType != 119) {
                                                                                if (requestType != 129) {
                                                                                    if (requestType != 130) {
                                                                                        if (requestType != 301) {
                                                                                            if (requestType != 302) {
                                                                                                if (requestType != 342) {
                                                                                                    if (requestType != 343) {
                                                                                                        switch (requestType) {
                                                                                                            case 45:
                                                                                                            case 46:
                                                                                                            case 47:
                                                                                                            case 48:
                                                                                                            case 49:
                                                                                                            case 50:
                                                                                                                break feedError;
                                                                                                            default:
                                                                                                                switch (requestType) {
                                                                                                                    case 61:
                                                                                                                    case 62:
                                                                                                                        break feedError;
                                                                                                                    case 63:
                                                                                                                        break useDefaultHandler;
                                                                                                                    default:
                                                                                                                        switch (requestType) {
                                                                                                                            case 309:
                                                                                                                            case 310:
                                                                                                                            case 311:
                                                                                                                            case 312:
                                                                                                                            case 313:
                                                                                                                                break feedError;
                                                                                                                            default:
                                                                                                                                break handled;
                                                                                                                        }
                                                                                                                }
                                                                                                        }
                                                                                                    }
                                                                                                    // Type 343 sends the response's own "error" value
                                                                                                    // instead of the stored error text.
                                                                                                    handler = this.activity.handler;
                                                                                                    errorObject = responseMap.get("error");
                                                                                                    break buildError;
                                                                                                }
                                                                                                // Type 342 sends the error text without the paging
                                                                                                // reset.
                                                                                                break errorFromMessage;
                                                                                            }
                                                                                            // Type 302 takes the paging reset.
                                                                                            break feedError;
                                                                                        }
                                                                                        // Type 301 sends a status-only failure result.
                                                                                        break useDefaultHandler;
                                                                                    }
                                                                                    // Type 130: params[3] holds the feed key. When the
                                                                                    // current user wrote that feed, nothing more is
                                                                                    // sent; otherwise the list is rebuilt below.
                                                                                    String[] params = transaction.params;
                                                                                    FeedItem feed = FeedCache.getInstance().findItem(params[3]);
                                                                                    if (Engage.userId.equalsIgnoreCase(feed.authorId)) {
                                                                                        break handled;
                                                                                    }
                                                                                }
                                                                                // Reached for type 129 and for type 130 on a feed
                                                                                // written by someone else.
                                                                                buildFeedsList(true);
                                                                                break handled;
                                                                            }
                                                                            // Types 118 and 119 take the paging reset.
                                                                            break feedError;
                                                                        }
                                                                        // Type 7 is absorbed here. It unlocks the selected
                                                                        // feed, locked by deleteFeed, and sends nothing.
                                                                        response.handled = true;
                                                                        if (selectedFeed != null) {
                                                                            FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.feedId), false);
                                                                        }
                                                                        break handled;
                                                                    }
                                                                    // Type 6 sends the error text without the paging
                                                                    // reset.
                                                                    break errorFromMessage;
                                                                }
                                                            }
                                                            // Reached for types 174 and 380, both of which take
                                                            // the paging reset.
                                                            break feedError;
                                                        }
                                                        // Type 124 sends only a what -1 message with the
                                                        // error text as its result.
                                                        resultMessage = this.activity.handler.obtainMessage(-1, 0, 0, this.errorMessage);
                                                        break send;
                                                    }
                                                    // Type 107 shows the error message and then also
                                                    // sends a status-only failure result.
                                                    Message crouton = this.activity.handler.obtainMessage(-1, 0, 0, this.errorMessage);
                                                    this.activity.handler.sendMessage(crouton);
                                                }
                                            }
                                            resultHandler = this.activity.handler;
                                        }
                                        // arg2 is 4 unless type 367 reported a flagged feed.
                                        resultMessage = resultHandler.obtainMessage(1, requestType, status);
                                        break send;
                                    }
                                }
                                // Stops auto-paging after a failed list request and flags the feed
                                // cache for a reload; only types 46 and 2 are marked handled here.
                                Log.d(TAG, "cacheModified () Error case Request type === Constants.GET_MY_FEEDS " + requestType);
                                isLoading = true;
                                endReached = true;
                                if (requestType == 46 || requestType == 2) {
                                    response.handled = true;
                                }
                                EngageCache.isFeedRequestPending = false;
                                EngageCache.needsFeedReload = true;
                            }
                            handler = this.activity.handler;
                            errorObject = this.errorMessage;
                        }
                        // Failure result carrying the error text or object for handleMessage to
                        // show.
                        resultMessage = handler.obtainMessage(1, requestType, 4, errorObject);
                    }
                    this.activity.handler.sendMessage(resultMessage);
                }
                // Sent after every error path, including the "handled" exits, so pending login
                // dialogs are closed.
                message = this.activity.handler.obtainMessage(2, -134, 3);
                this.activity.handler.sendMessage(message);
            } else if (requestType != 309 && requestType != 310 && requestType != 311 && requestType != 312 && requestType != 313
                    && requestType != 2 && requestType != 61 && requestType != 47 && requestType != 48) {
                if (requestType != 304 && requestType != 306 && requestType != 305 && requestType != 43 && requestType != 307) {
                    if (requestType != 45 && requestType != 308) {
                        if (requestType == 107) {
                            // A successful type 107 opens the selected feed's task, whose id is
                            // the last segment of its pageUrl.
                            Intent intent = new Intent(this.activity, AdvancedTaskDetails.class);
                            intent.putExtra("feed_id", selectedFeed.key);
                            intent.putExtra("task_id", "" + lastPathSegment(selectedFeed.pageUrl));
                            startActivity(intent);
                        } else if (requestType == 7) {
                            response.handled = true;
                            message = baseActivity.handler.obtainMessage(1, requestType, 3);
                            this.activity.handler.sendMessage(message);
                        } else if (requestType != 88 && requestType != 99) {
                            if (requestType == 152) {
                                // Type 152 replaces the cached task list with the "task" array
                                // from data and sets the load state to 2.
                                TaskCache.clearTasks(TaskCache.taskList);
                                TaskCache.addTasks((ArrayList) ((HashMap) transaction.response.responseMap.get("data")).get("task"), requestType, true);
                                TaskCache.loadState = 2;
                            } else if (requestType != 41 && requestType != 49 && requestType != 301 && requestType != 302) {
                                if (requestType != 119 && requestType != 118) {
                                    if (requestType != 6 && requestType != 342) {
                                        // Type 63 passes its request extras on to handleMessage.
                                        // Extras with "from" equal to 1 also clear
                                        // selectedFeedIds.
                                        if (requestType == 63) {
                                            response.handled = true;
                                            if ((Integer) ((Hashtable) transaction.extra).get("from") == 1) {
                                                selectedFeedIds.clear();
                                            }
                                            message = this.activity.handler.obtainMessage(1, requestType, 3, transaction.extra);
                                            this.activity.handler.sendMessage(message);
                                        } else if (requestType == 343) {
                                            message = baseActivity.handler.obtainMessage(1, requestType, 3);
                                            this.activity.handler.sendMessage(message);
                                        } else if (requestType == 367) {
                                            ProgressDialogHelper.dismiss(baseActivity, "3");
                                            this.activity.setResult(101);
                                            HashMap data = (HashMap) responseMap.get("data");
                                            String successMessage = data != null && data.containsKey("success")
                                                    ? "" + ((HashMap) data.get("success")).get("message") : emptyMessage;
                                            message = this.activity.handler.obtainMessage(1, requestType, 3, successMessage);
                                            this.activity.handler.sendMessage(message);
                                        }
                                    } else {
                                        // Types 6 and 342 pass the last stored error text, which
                                        // may be null.
                                        message = this.activity.handler.obtainMessage(1, requestType, 3, this.errorMessage);
                                        this.activity.handler.sendMessage(message);
                                    }
                                } else {
                                    // Type 118 only clears the loading flag; type 119 also checks
                                    // whether the page came back empty. Both leave the response
                                    // unhandled.
                                    if (requestType == 118) {
                                        isLoading = false;
                                    } else {
                                        isLoading = false;
                                        Log.d(TAG, "requestType " + requestType);
                                        handleFeedList(responseMap);
                                    }
                                    Message resultMessage = this.activity.handler.obtainMessage(1, requestType, 3);
                                    this.activity.handler.sendMessage(resultMessage);
                                    response.handled = false;
                                }
                            } else {
                                // Types 41 and 301 check for an empty page; types 49 and 302 only
                                // clear the loading flag.
                                if (requestType != 49 && requestType != 302) {
                                    isLoading = false;
                                    handleFeedList(responseMap);
                                } else {
                                    isLoading = false;
                                }
                                Message resultMessage = this.activity.handler.obtainMessage(1, requestType, 3);
                                this.activity.handler.sendMessage(resultMessage);
                                response.handled = false;
                            }
                        } else {
                            response.handled = true;
                            message = this.activity.handler.obtainMessage(1, requestType, 3, transaction.response.responseMap);
                            this.activity.handler.sendMessage(message);
                        }
                    } else {
                        isLoading = false;
                        Log.d(TAG, "requestType " + requestType);
                        // The empty-page check is skipped when params[1] is "0", so the request
                        // must carry at least two params.
                        if (!transaction.params[1].equals("0")) {
                            handleFeedList(responseMap);
                        }
                        cacheFeedPage(transaction, requestType);
                        Message resultMessage = this.activity.handler.obtainMessage(1, requestType, 3);
                        this.activity.handler.sendMessage(resultMessage);
                        response.handled = true;
                    }
                } else {
                    // Types 304 to 307 and 43 are cached and forwarded with the full response map;
                    // 43 has no cache list, so only the message and dialog dismissal apply to it.
                    isLoading = false;
                    response.handled = true;
                    cacheFeedPage(transaction, requestType);
                    // Called only to make sure the activity field is filled before it is used
                    // below.
                    getFeedActivity();
                    ProgressDialogHelper.dismiss(this.activity, "IMPLICIT_LOGGING");
                    message = this.activity.handler.obtainMessage(1, requestType, 3, responseMap);
                    this.activity.handler.sendMessage(message);
                }
            } else {
                EngageUtils.saveRequestTime(requestType, System.currentTimeMillis());
                isLoading = false;
                response.handled = true;
                // Maps each request type to the cache list it fills: 309 to 313 become 304 to 308
                // (311 fills 306, for example) and 48 becomes 45, while 2, 47 and 61 stay as they
                // are.
                cacheFeedPage(transaction, requestType >= 309 ? requestType - 5 : requestType == 48 ? 45 : requestType);
                message = this.activity.handler.obtainMessage(1, requestType, 3, responseMap);
                this.activity.handler.sendMessage(message);
            }
        }
        // Every response that got this far posts event -135, which refreshes the action bar.
        BaseActivity currentActivity = this.activity;
        if (currentActivity != null) {
            Handler handler = currentActivity.handler;
            if (handler != null) {
                Message message = handler.obtainMessage(2, -135, 2);
                this.activity.handler.sendMessage(message);
            }
        }
        Log.d(TAG, "cacheModified() - end");
        return response;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult -resultCode" + resultCode + "requestCode" + requestCode);
        // Set on every return, whatever the request code.
        navigatedAway = true;
        if (requestCode == 13) {
            BaseFeedListActivity feedActivity = getFeedActivity();
            activity = feedActivity;
            if (feedActivity == null) {
                return;
            }
            // Result 100 closes the host activity with RESULT_OK.
            if (resultCode == 100) {
                feedActivity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
            // With a recorded row and an existing adapter: on tabs other than 0, and when the
            // result is not 7, FeedListFragment rebuilds everything and other subclasses refresh
            // just that row. Result 7 reloads permissions and, when team filtering is on, the
            // teams.
            int position = selectedPosition;
            if (position != -1 && feedAdapter != null) {
                if (resultCode != 7 && feedActivity.tabType != 0) {
                    if (this instanceof FeedListFragment) {
                        selectedPosition = -1;
                        buildFeedsList(false);
                    } else {
                        notifyAdapterItem(position);
                    }
                } else {
                    navigatedAway = false;
                    if (resultCode == 7) {
                        activity.updatePermissions(true);
                        if (Engage.teamFilterEnabled) {
                            activity.reloadTeams();
                            // With no team selected, the team-change check runs so that a changed
                            // selection reloads the feed.
                            if (EngageCache.selectedTeams.isEmpty()) {
                                refreshOnTeamChange();
                            }
                        }
                    }
                }
                selectedPosition = -1;
            } else {
                // Without a recorded row, the list is refilled from the cache for the current tab
                // and rebuilt.
                loadFeedList(activity.tabType);
                buildFeedsList(false);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFeedListActivity) {
            activity = (BaseFeedListActivity) context;
        }
    }

    /**
     * Every startActivity call in this class passes through here; calls made through
     * activity.startActivityForResult do not.
     */
    @Override
    public void startActivity(Intent intent) {
        boolean handled;
        // Links opened from this app's own browser intents are resolved in-app first
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            String applicationId = intent.getStringExtra("com.android.browser.application_id");
            if (TextUtils.equals(activity.getApplicationContext().getPackageName(), applicationId)) {
                handled = new DeepLinkHandler(activity, intent).handleLink();
                if (handled) {
                    activity.isExternalLaunch = true;
                }
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        if (!handled) {
            super.startActivity(intent);
        }
    }

    /**
     * what 1 carries a request result: arg1 is the request type, arg2 the status (3 success, 4
     * failure) and obj an optional payload. what 2 carries a UI event code in arg1. Other what
     * values are ignored, and Messages no branch consumes are passed to the host activity.
     */
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            int requestType = msg.arg1;
            if (requestType == 46 || requestType == 2 || requestType == 50 || requestType == 48 || requestType == 47
                    || requestType == 61 || requestType == 62 || requestType == 118 || requestType == 43 || requestType == 174
                    || requestType == 119 || requestType == 45 || requestType == 8 || requestType == 304 || requestType == 305
                    || requestType == 306 || requestType == 307 || requestType == 308 || requestType == 309 || requestType == 310
                    || requestType == 311 || requestType == 312 || requestType == 313 || requestType == 9 || requestType == 129
                    || requestType == 323 || requestType == 84 || requestType == 380) {
                int status = msg.arg2;
                // Failure: the header and swipe spinners stop and a non-blank String payload is
                // shown as a toast; type 84 also rebuilds the list.
                if (status == 4) {
                    if (getFeedActivity() != null) {
                        HeaderBarManager headerBar = activity.headerBar;
                        if (headerBar != null) {
                            headerBar.hideProgress();
                        }
                    }
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String errString = (String) obj;
                        if (errString.trim().length() > 0 && getFeedActivity() != null) {
                            ToastUtil.showToast(activity, errString, Toast.LENGTH_SHORT);
                        }
                    }
                    if (msg.arg1 == 84) {
                        buildFeedsList(false);
                    }
                    return;
                }
                if (status == 3) {
                    if (getFeedActivity() != null) {
                        HeaderBarManager headerBar = activity.headerBar;
                        if (headerBar != null) {
                            headerBar.hideProgress();
                            activity.updateHeader();
                        }
                    }
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    int completedType = msg.arg1;
                    // Type 46 also closes the login progress dialogs, rebuilds the list and checks
                    // whether it is empty.
                    if (completedType == 46) {
                        if (getFeedActivity() != null) {
                            ProgressDialogHelper.dismiss(activity, "LOGGING");
                            ProgressDialogHelper.dismiss(activity, "IMPLICIT_LOGGING");
                        }
                        buildFeedsList(false);
                        checkEmptyList(feedList);
                        hideRefreshing();
                    } else if (completedType != 45 && completedType != 308 && completedType != 304 && completedType != 305
                            && completedType != 306 && completedType != 307 && completedType != 2 && completedType != 43
                            && completedType != 61 && completedType != 380) {
                        if (completedType != 8 && completedType != 323) {
                            if (completedType == 48 || completedType == 47 || completedType == 174 || completedType == 50
                                    || completedType == 119 || completedType == 118 || completedType == 309 || completedType == 310
                                    || completedType == 311 || completedType == 312 || completedType == 313) {
                                if (getFeedActivity() != null) {
                                    HeaderBarManager headerBar = activity.headerBar;
                                    if (headerBar != null) {
                                        headerBar.hideProgress();
                                    }
                                }
                                if (swipeRefresh != null) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                buildFeedsList(false);
                                checkEmptyList(feedList);
                            }
                        } else {
                            buildFeedsList(false);
                        }
                    } else {
                        // For the main list types a map payload is checked for an empty page; with
                        // no payload, the current list is checked instead.
                        buildFeedsList(false);
                        if (msg.obj != null) {
                            handleFeedList((HashMap) msg.obj);
                        } else {
                            checkEmptyList(feedList);
                        }
                        if (msg.arg1 == 380) {
                            if (activity != null) {
                                activity.updateHeader();
                            }
                        }
                    }
                    EngageUiUtils.hideProgress();
                }
                return;
            }
            // Types 41 and 301 report load-more failures to the adapter; on success the list is
            // rebuilt.
            if (requestType == 41 || requestType == 301) {
                int status = msg.arg2;
                if (status == 4) {
                    feedAdapter.onLoadError();
                    return;
                }
                if (status != 3) {
                    return;
                }
                if (getFeedActivity() != null) {
                    HeaderBarManager headerBar = activity.headerBar;
                    if (headerBar != null) {
                        headerBar.hideProgress();
                    }
                }
                buildFeedsList(true);
                return;
            }
            if (requestType == 49 || requestType == 302) {
                if (msg.arg2 != 3) {
                    return;
                }
                if (getFeedActivity() != null) {
                    HeaderBarManager headerBar = activity.headerBar;
                    if (headerBar != null) {
                        headerBar.hideProgress();
                    }
                }
                buildFeedsList(false);
                return;
            }
            // Types 6 and 342 always refill the list from the cache. Success shows any message
            // text, and failure rebuilds the adapter.
            if (requestType == 6 || requestType == 342) {
                if (getFeedActivity() != null) {
                    loadFeedList(activity.tabType);
                }
                int status = msg.arg2;
                if (status != 4) {
                    if (status == 3) {
                        String errString = (String) msg.obj;
                        if (errString != null && errString.trim().length() > 0 && getFeedActivity() != null) {
                            ToastUtil.showToast(activity, errString, Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    return;
                }
                buildFeedsList(true);
                return;
            }
            // Any status other than failure clears the recorded row first, so the rebuild
            // refreshes every row.
            if (requestType == 44) {
                if (msg.arg2 != 4) {
                    selectedPosition = -1;
                }
                buildFeedsList(false);
                return;
            }
            if (requestType == 7 || requestType == 367) {
                if (msg.arg2 != 3) {
                    return;
                }
                if (msg.obj != null && !("" + msg.obj).isEmpty()) {
                    ToastUtil.showToast(activity, "" + msg.obj, Toast.LENGTH_SHORT);
                }
                buildFeedsList(false);
                return;
            }
            // The selected feed is unlocked first. A success map with "success" true and a
            // "message" shows a result dialog. Its button marks the feed read if needed, removes
            // it from every cache and rebuilds the list.
            if (requestType == 88) {
                FeedCache.getInstance().setLockedById(String.valueOf(selectedFeed.feedId), false);
                if (msg.arg2 == 3 && msg.obj != null) {
                    ProgressDialogHelper.dismiss(activity, "3");
                    HashMap resultObject = (HashMap) msg.obj;
                    if (resultObject.containsKey("success") && resultObject.containsKey("message") && (Boolean) resultObject.get("success")) {
                        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                            try {
                                if (selectedFeed.unread) {
                                    markAsRead(selectedPosition);
                                }
                                FeedCache.getInstance().removeEverywhere(selectedFeed.feedId);
                                if (getFeedActivity() != null) {
                                    loadFeedList(activity.tabType);
                                }
                                buildFeedsList(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        };
                        EngageUiUtils.showResultDialog(activity, dialogClickListener, (String) resultObject.get("message"), selectedFeed.feedId, "3");
                        return;
                    }
                }
                return;
            }
            if (requestType == 99) {
                if (msg.arg2 == 3 && msg.obj != null) {
                    ProgressDialogHelper.dismiss(activity, "3");
                }
                return;
            }
            // These request types rebuild the list once they succeed, but only when the list is
            // non-empty or this is tab 0, and only while online. On an empty non-first tab the
            // loading indicator is shown instead.
            if (requestType == 200 || requestType == 203 || requestType == 202 || requestType == 201 || requestType == 209
                    || requestType == 221 || requestType == 68 || requestType == 473 || requestType == 514 || requestType == 60
                    || requestType == 216 || requestType == 42 || requestType == 331 || requestType == 332) {
                int status = msg.arg2;
                if (status != 3) {
                    if (status != 4) {
                        return;
                    }
                    // Failure payloads for these types are maps with an "errString" entry.
                    String errString = (String) ((HashMap) msg.obj).get("errString");
                    if (errString != null && errString.trim().length() > 0 && getFeedActivity() != null) {
                        ToastUtil.showToast(activity, errString, Toast.LENGTH_SHORT);
                    }
                    buildFeedsList(false);
                    return;
                }
                if (getFeedActivity() != null) {
                    HeaderBarManager headerBar = activity.headerBar;
                    if (headerBar != null) {
                        headerBar.hideProgress();
                    }
                }
                if (!feedList.isEmpty() || activity.tabType == 0) {
                    if (getFeedActivity() != null && EngageUtils.isNetworkAvailable(activity)) {
                        buildFeedsList(false);
                    }
                    return;
                }
                if (feedsLayout == null) {
                    return;
                }
                feedsLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
                feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                return;
            }
            // Type 63 result with its request extras. Extras with "from" equal to 1 and no filter
            // (or a FeedListFragment) empty the list. A non-zero tab filter then loads the next
            // page; other tabs that are not flagged stop there.
            if (requestType == 63) {
                int status = msg.arg2;
                if (status == 4) {
                    if (getFeedActivity() != null) {
                        HeaderBarManager headerBar = activity.headerBar;
                        if (headerBar != null) {
                            headerBar.hideProgress();
                        }
                    }
                    return;
                }
                if (status != 3) {
                    return;
                }
                Hashtable extras = (Hashtable) msg.obj;
                int from = (Integer) extras.get("from");
                String fromTab = (String) extras.get("fromTab");
                int fromFilter;
                if (extras.get("fromFilter") != null) {
                    fromFilter = (Integer) extras.get("fromFilter");
                } else {
                    fromFilter = 0;
                }
                if (from == 1 && (fromFilter == 0 || this instanceof FeedListFragment)) {
                    HeaderBarManager headerBar;
                    if (getFeedActivity() == null || (headerBar = activity.headerBar) == null) {
                        return;
                    }
                    headerBar.hideProgress();
                    feedList.clear();
                    activity.updateHeader();
                    if (tabFilter(fromTab) != 0) {
                        if (fromFilter != 0 && !(this instanceof FeedListFragment)) {
                            return;
                        }
                        loadMoreFeeds();
                        return;
                    }
                    if (!getFeedActivity().flagged && activity.tabType != 0) {
                        return;
                    }
                } else {
                    if (getFeedActivity() != null) {
                        HeaderBarManager headerBar = activity.headerBar;
                        if (headerBar != null) {
                            headerBar.hideProgress();
                            activity.updateHeader();
                        }
                    }
                    if (activity.tabType != 0 && !getFeedActivity().flagged) {
                        return;
                    }
                }
                buildFeedsList(false);
                return;
            }
            if (requestType == 135) {
                if (getFeedActivity() == null) {
                    return;
                }
                // Type 135 refreshes the menu, with direct-message mode when feedType is "D".
                activity.refreshMenu(activity.feedType.equalsIgnoreCase("D"));
                return;
            }
            // Type 343 failures show the server message, unless the status says the post was
            // already acknowledged; in every case the list is rebuilt.
            if (requestType == 343) {
                if (msg.arg2 == 4) {
                    Object obj = msg.obj;
                    if (obj != null) {
                        HashMap map = (HashMap) obj;
                        String responseMessage = (String) map.get("message");
                        String responseStatus = (String) map.get("status");
                        if ((responseStatus == null || !responseStatus.equalsIgnoreCase("POST_ALREADY_ACKNOWLEDGED")) && responseMessage != null
                                && !responseMessage.isEmpty()) {
                            ToastUtil.showToast(selfRef.get().activity, responseMessage, Toast.LENGTH_SHORT);
                        }
                    }
                }
                if (activity.headerBar != null && getFeedActivity().headerBar != null) {
                    activity.headerBar.hideProgress();
                }
                buildFeedsList(false);
                return;
            }
            if (getFeedActivity() == null) {
                return;
            }
        } else {
            if (what != 2) {
                return;
            }
            int event = msg.arg1;
            // Event -168 stops the spinners, refills from the cache and rebuilds.
            if (event == -168) {
                HeaderBarManager headerBar;
                if (getFeedActivity() == null || (headerBar = activity.headerBar) == null) {
                    return;
                }
                headerBar.hideProgress();
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                loadFeedList(activity.tabType);
                buildFeedsList(true);
            } else {
                // Event -128 scrolls to the position in obj. Errors are dropped, since the
                // recycler may already be gone.
                if (event == -128) {
                    try {
                        recyclerView.smoothScrollToPosition((Integer) msg.obj);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (event == -129) {
                    if (selfRef == null || selfRef.get() == null) {
                        return;
                    }
                    if (msg.arg2 == 3) {
                        if (msg.obj != null) {
                            String pushFeedId = (String) msg.obj;
                            FeedItem record = FeedCache.getInstance().findItem(pushFeedId);
                            if (record != null) {
                                EngageCache.refreshPresence(record.comments);
                            }
                        }
                    }
                    if (getFeedActivity() != null) {
                        loadFeedList(activity.tabType);
                    }
                    buildFeedsList(false);
                    return;
                }
                // Event -130 shows the list while it has items. Otherwise it shows the large
                // progress indicator, unless the empty-data layout is visible; when the reload
                // prompt is showing, it hides the empty layout and restarts the spinner.
                if (event == -130) {
                    if (swipeRefresh == null || recyclerView == null) {
                        return;
                    }
                    if (feedsLayout != null && feedsLayout.findViewById(ViewIds.click_to_reload) != null
                            && feedsLayout.findViewById(ViewIds.click_to_reload).getVisibility() == View.VISIBLE) {
                        feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                        if (!feedList.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefresh.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(true);
                            return;
                        }
                    } else {
                        if (feedList != null && !feedList.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            swipeRefresh.setVisibility(View.VISIBLE);
                            return;
                        }
                        recyclerView.setVisibility(View.GONE);
                        if (feedsLayout == null) {
                            return;
                        }
                        if (feedsLayout.findViewById(ViewIds.empty_data_layout) != null
                                && feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                            feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                            return;
                        }
                    }
                    feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                    return;
                }
                // Event -131 shows "no more feeds" and turns load-more off, unless the empty-data
                // layout is visible or missing.
                if (event == -131) {
                    if (feedsLayout == null || feedsLayout.findViewById(ViewIds.empty_data_layout) == null
                            || feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (getFeedActivity() != null) {
                        ToastUtil.showToast(activity, getString(StringResourceIds.no_more_feeds), Toast.LENGTH_SHORT);
                    }
                    if (feedAdapter == null) {
                        return;
                    }
                    feedAdapter.setLoadMoreEnabled(false);
                    feedAdapter.notifyDataSetChanged();
                    return;
                }
                // When no adapter exists, event -132 falls through to the checks below and then on
                // to the activity.
                if (event == -132) {
                    if (feedAdapter != null) {
                        feedAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                int uiEvent = msg.arg1;
                // Event -133 updates the tab title in the header and redraws the activity's list
                // adapter.
                if (uiEvent == -133) {
                    if (getFeedActivity() == null) {
                        return;
                    }
                    HeaderBarManager headerBar = activity.headerBar;
                    if (headerBar != null) {
                        headerBar.setTabTitle(activity, EngageCache.tabTitle, FilterCache.selectedFilter);
                    }
                    if (getFeedActivity().listAdapter == null) {
                        return;
                    }
                    getFeedActivity().listAdapter.notifyDataSetChanged();
                    return;
                }
                // Event -134 with arg2 3 closes the login progress dialogs.
                if (uiEvent == -134) {
                    if (msg.arg2 == 3) {
                        try {
                            if (getFeedActivity() != null) {
                                ProgressDialogHelper.dismiss(activity, "IMPLICIT_LOGGING");
                                ProgressDialogHelper.dismiss(activity, "LOGGING");
                                ProgressDialogHelper.dismiss(activity, "IMPLICIT_LOGGING");
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                if (uiEvent == -135) {
                    if (msg.arg2 == 2 && getFeedActivity() != null) {
                        ActivityMenuUtils.refreshActionBar(activity);
                    }
                    return;
                }
                if (uiEvent == -203) {
                    if (feedAdapter == null) {
                        return;
                    }
                    feedAdapter.notifyDataSetChanged();
                    return;
                }
                if (uiEvent == -167) {
                    if (getFeedActivity() == null) {
                        return;
                    }
                    if (activity.feedType.equalsIgnoreCase("D")) {
                        activity.refreshMenu(true);
                    } else {
                        activity.refreshMenu(false);
                    }
                    return;
                }
                // Event 403, posted by onUiStale, pauses videos and redraws every row.
                if (uiEvent == 403) {
                    if (getFeedActivity() == null || feedAdapter == null) {
                        return;
                    }
                    pauseVideos();
                    feedAdapter.notifyDataSetChanged();
                    return;
                }
                if (getFeedActivity() == null) {
                    return;
                }
            }
        }
        // Requests and events that no branch above consumed go to the host activity.
        activity.dispatchMessage(msg);
    }

    /**
     * A tap on a poll pie slice opens the comments for that option, started from the fragment with
     * request code 13 so onActivityResult here handles the return.
     */
    @Override
    public void onValueSelected(ChartSlice entry, ChartHighlight highlight) {
        selectedPollOption = entry;
        Intent commentsIntent = new Intent(getFeedActivity(), PollCommentsList.class);
        commentsIntent.putExtra("feedId", selectedPollOption.getFeedId());
        commentsIntent.putExtra("optionId", "" + selectedPollOption.getValue());
        commentsIntent.putExtra("percentage", "" + selectedPollOption.getPercentage());
        activity.isExternalLaunch = true;
        startActivityForResult(commentsIntent, 13);
    }

    /**
     * Maps the popup's label ids, including "HaHa" and "Super\nLike", onto the reaction handlers.
     * The reaction's data is handed over as the tag of a throwaway View, because those handlers
     * read their input from a view tag. An unknown id sends nothing, and the popup is closed in
     * every case.
     */
    @Override
    public void onReactionSelected(String id, ReactionView.Reaction reaction) {
        View view = new View(activity);
        int position;
        switch (id) {
            case "Sad":
                position = 5;
                break;
            case "Wow":
                position = 3;
                break;
            case "Yay":
                position = 4;
                break;
            case "HaHa":
                position = 2;
                break;
            case "Like":
                position = 0;
                break;
            case "Super\nLike":
                position = 1;
                break;
            default:
                position = -1;
                break;
        }
        switch (position) {
            case 0:
                view.setTag(reaction.getData());
                reactionLike(view);
                break;
            case 1:
                view.setTag(reaction.getData());
                reactionSuperLike(view);
                break;
            case 2:
                view.setTag(reaction.getData());
                reactionHaha(view);
                break;
            case 3:
                view.setTag(reaction.getData());
                reactionWow(view);
                break;
            case 4:
                view.setTag(reaction.getData());
                reactionYay(view);
                break;
            case 5:
                view.setTag(reaction.getData());
                reactionSad(view);
                break;
        }
        reactionPopup.dismiss();
    }

    /**
     * Replaces the contents of the existing list instead of the reference, so an adapter holding
     * feedList sees the change. A null argument leaves the list as it is.
     */
    protected void setFeedList(ArrayList<FeedItem> feedList1) {
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        if (feedList1 != null) {
            feedList.clear();
            feedList.addAll(feedList1);
        }
    }

    /**
     * Item ids match those added in onCreateContextMenu, and only selected feeds with a positive
     * feedId are acted on. Id 10 is split by its title into idea, campaign or plain post views.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.d(TAG, "onContextItemSelected() - begin");
        if ((selectedFeed != null) && (Integer.parseInt(selectedFeed.feedId) > 0)) {
            switch (item.getItemId()) {
                case 1:
                    openFeedDetails();
                    break;
                case 2:
                    showLinkChooser();
                    break;
                case 4:
                    Log.d(TAG, "onContextItemSelected() - Delete");
                    showDeleteDialog();
                    break;
                case 5:
                    openAddTask();
                    break;
                case 6:
                    copyFeedLink();
                    break;
                case 7: {
                    Log.d(TAG, "ContextItemClick :: feed " + selectedFeed);
                    if (EngageUtils.isQuickWatchEnabled(activity)) {
                        pendingWatchStatus = !(selectedFeed.watched) ? "U" : "N";
                        applyWatchStatus();
                    } else {
                        showWatchOptions();
                    }
                    break;
                }
                case 10:
                    if (item.getTitle().equals(getString(StringResourceIds.view_idea))) {
                        openIdeaDetail(selectedFeed);
                    } else if (item.getTitle().equals(getString(StringResourceIds.view_idea_camp))) {
                        openCampaignDetail(selectedFeed);
                    } else {
                        openSelectedPost();
                    }
                    break;
                case 11:
                    openTaskLink(selectedFeed);
                    break;
                case 12:
                    openFeedPage();
                    break;
                case 13:
                    markAsRead(selectedPosition);
                    break;
                case 14:
                    EngageUiUtils.flagFeed(activity, "3", selectedFeed.feedId, activity, selectedFeed.projectId);
                    break;
                case 15:
                    hideFeed();
                    break;
                default:
                    break;
            }
        }
        Log.d(TAG, "onContextItemSelected() - end");
        return super.onContextItemSelected(item);
    }

    /**
     * Hook for subclasses to change how older pages are requested.
     */
    protected void requestOlderFeeds(int position, String timestamp) {
        ApiRequests.loadOlderFeeds(activity, position, timestamp);
    }

    /** The team wall's name for onItemLongClick. */
    public void onItemLongClicked(View view, int position) {
        onItemLongClick(view, position);
    }

    /**
     * Records the view id and row and prepares the feed for the context menu. Links are collected
     * from the feed text: http links as they are, tel and mailto links after their first colon, so
     * "mailto:a@b" becomes "a@b". A bad position is logged and leaves the previous selection.
     */
    public void onItemLongClick(View view, int position) {
        Log.d("FeedsList", "ItemLongClick :: " + view.getId());
        lastItemId = view.getId();
        this.linkList = null;
        try {
            Log.d("FeedsList", "ItemLongClick :: position " + position);
            selectedFeed = feedList.get(position);
            this.selectedPosition = position;
            Log.d("FeedsList", "ItemLongClick :: feed " + selectedFeed);
            prepareSelectedFeed();
            TextView feedText = (TextView) view.findViewById(ViewIds.feed_txt);
            if (feedText != null) {
                URLSpan[] urls = feedText.getUrls();
                if (urls.length > 0) {
                    this.linkList = new ArrayList<>();
                    for (URLSpan span : urls) {
                        String url = span.getURL();
                        if (url.contains("http")) {
                            linkList.add(url);
                        } else if (url.contains("tel") || url.contains("mailto")) {
                            linkList.add(url.substring(url.indexOf(":") + 1));
                        }
                    }
                }
            }
            Log.d("FeedsList", "ItemLongClick :: menuHeading :: " + menuHeading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() - begin" + this);
        // Posts event -128 with position 0, which handleMessage uses to scroll the recycler to the
        // top, before releaseResources clears selfRef.
        if (getFeedActivity() != null) {
            Message message = activity.handler.obtainMessage(2, -128, -128, 0);
            activity.handler.sendMessage(message);
        }
        releaseResources();
        super.onDestroy();
        Log.d(TAG, "onDestroy() - " + Runtime.getRuntime().freeMemory());
    }

    /**
     * Clears the loading flag and posts a what 2 message with the count in arg1 and the request
     * code in arg2, so the count is read as a UI event code.
     */
    @Override
    public void onCountChanged(int requestCode, int count) {
        isLoading = false;
        activity = getFeedActivity();
        if (activity == null) {
            return;
        }
        ProgressDialogHelper.dismiss(activity, "IMPLICIT_LOGGING");
        Message message = activity.handler.obtainMessage(2, count, requestCode);
        activity.handler.sendMessage(message);
    }

    public void onFeedRead(String postId) {}

    /**
     * Maps without "pushType" are ignored; any other map first resets the pending push count.
     * Types 1 to 5, 13 and 14 notify the list and the activity. Type 8 refreshes the menu (event
     * -167) only when "from" is the current user, and other types do nothing further.
     */
    @Override
    public void onMapResult(HashMap map) {
        Log.d(TAG, "gotPush - begin -" + map);
        if ((map != null) && map.size() > 0 && map.containsKey("pushType")) {
            Engage.pendingPushCount = 0;
            int notificationType = (Integer) map.get("pushType");
            if (notificationType != 1 && notificationType != 2 && notificationType != 3 && notificationType != 4 && notificationType != 5) {
                if (notificationType == 8) {
                    if (map.get("from") != null && ("" + map.get("from")).equals(Engage.userId)) {
                        Message message = activity.handler.obtainMessage(2, -167, -167);
                        activity.handler.sendMessage(message);
                    }
                } else if (notificationType == 13 || notificationType == 14) {
                    notifyPush(map);
                    activity.handlePush(notificationType);
                }
            } else {
                notifyPush(map);
                activity.handlePush(notificationType);
            }
        }
        Log.d(TAG, "gotPush - end -");
    }

    /**
     * Drops the adapter with the view, so the next buildFeedsList call builds a fresh one bound to
     * the new recycler.
     */
    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView() - begin" + this);
        super.onDestroyView();
        feedAdapter = null;
    }

    /**
     * Listed codes become a successful what 1 result for handleMessage. 103 clears the open-task
     * flag, 403 becomes the video-pause event and 343 becomes a successful result. Any other code
     * is ignored.
     */
    public void onUiStale(int code) {
        Log.d(TAG, "UIStale: " + code);
        BaseFeedListActivity feedActivity = getFeedActivity();
        activity = feedActivity;
        if (feedActivity == null) {
            return;
        }
        Message message;
        if (code != 200 && code != 203 && code != 8 && code != 202 && code != 201 && code != 209 && code != 221 && code != 68
                && code != 473 && code != 514 && code != 60 && code != 216 && code != 44 && code != 9 && code != 129
                && code != 331 && code != 332 && code != 323 && code != 135) {
            if (code == 103) {
                AdvancedTaskDetails.isTaskOpen = false;
                return;
            }
            if (code == 403) {
                message = feedActivity.handler.obtainMessage(2, 403, 403);
            } else {
                if (code != 343) {
                    return;
                }
                message = feedActivity.handler.obtainMessage(1, code, 3);
            }
        } else {
            if (getFeedActivity() == null) {
                return;
            }
            feedActivity = activity;
            message = feedActivity.handler.obtainMessage(1, code, 3);
        }
        activity.handler.sendMessage(message);
    }

    /**
     * Tab 0 reads firstTabFeeds and every other tab reads otherTabFeeds, and the list is copied
     * into feedList.
     */
    protected void loadFeedList(int tabType) {
        setFeedList((tabType == 0) ? FeedCache.firstTabFeeds : FeedCache.otherTabFeeds);
    }

    /**
     * Notifies the host activity and stops the refresh spinner and its drawing cache and
     * animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.onFeedsPaused();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

    /**
     * Refresh state and the message listener are restored only while the push service is running.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume() - begin");
        super.onResume();
        if (PushService.isRunning) {
            refreshIfNeeded();
            isLoading = false;
            activity.setMessageListener((UiMessageListener) activity);
        }
        Log.d(TAG, "onResume() - end");
    }

    /**
     * Recreates selfRef if releaseResources cleared it, then registers the push and init
     * listeners; EngageCache.reloadOnStart triggers one reload from the cache and is then cleared.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "onStart() - begin");
        if ((selfRef == null) || (selfRef.get() == null)) {
            selfRef = new WeakReference<>(this);
        }
        super.onStart();
        if (PushService.isRunning) {
            PushService service = PushService.getInstance();
            if (service != null) {
                service.addListener((MapResultCallback) selfRef.get());
                service.addListener((InitCallback) selfRef.get());
                if (EngageCache.reloadOnStart) {
                    loadFeeds();
                    EngageCache.reloadOnStart = false;
                }
            }
        }
        activity.updateHeader();
        Log.d(TAG, "onStart() - end");
    }

    /**
     * When shown with an activity, it refreshes state and reloads if the team selection changed.
     * When hidden, or when no activity exists, it clears the selected feed and the feedId.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if ((activity != null) && (isVisibleToUser)) {
            if (PushService.isRunning) {
                refreshIfNeeded();
                isLoading = false;
            }
            refreshOnTeamChange();
        } else {
            selectedFeed = null;
            feedId = "";
        }
    }

    /**
     * Unregisters the listeners added in onStart, drops the current-fragment reference and closes
     * an open reaction popup.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop() - begin");
        PushService service = PushService.getInstance();
        if (service != null) {
            service.removeListener((MapResultCallback) selfRef.get());
            service.removeListener((InitCallback) selfRef.get());
        }
        EngageCache.currentFeedsFragment = null;
        PopupWindow popup = this.reactionPopup;
        if (popup != null && popup.isShowing()) {
            reactionPopup.dismiss();
        }
    }

    /**
     * Does nothing once selfRef is cleared. The first call builds the adapter on feedList and the
     * host handler and shares it with the activity. Later calls refresh just the recorded row and
     * clear it; with no recorded row they push the whole list, and load-more stays on only for a
     * non-empty list without needsRefresh.
     */
    protected void buildFeedsList(boolean whatsNew) {
        Log.d(TAG, "buildFeedsList() - begin");
        if ((selfRef != null) && (selfRef.get() != null)) {
            Log.d(TAG, "buildFeedsList() - begin inside _instance");
            if (feedAdapter == null) {
                feedAdapter = new FeedAdapter(activity, activity, feedList, activity.handler, selfRef.get(), selfRef.get(), selfRef.get(), recyclerView);
                EngageUiUtils.setEmptyView(recyclerView, ViewIds.empty_data_layout, activity, null);
                feedAdapter.setHeaderVisible(false);
                recyclerView.setAdapter(feedAdapter);
                feedAdapter.setFragment(selfRef.get());
                recyclerView.setCacheManager(feedAdapter);
                activity.feedAdapter = feedAdapter;
            } else {
                if (selectedPosition != -1) {
                    feedAdapter.notifyItemChanged(selectedPosition);
                    Log.d("FeedsList", "buildFeedsList() - selPosition " + selectedPosition);
                    selectedPosition = -1;
                } else {
                    feedAdapter.setFeeds(feedList);
                    if (feedList.size() == 0 || needsRefresh) {
                        feedAdapter.setLoadMoreEnabled(false);
                    } else {
                        feedAdapter.setLoadMoreEnabled(true);
                    }
                    feedAdapter.setHeaderVisible(false);
                    feedAdapter.setLoading(false);
                    feedAdapter.notifyDataSetChanged();
                }
                Log.d("FeedsList", "buildFeedsList() - refreshing adapter");
            }
            activity.refreshFeedViews();
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.requestFocus();
        }
        Log.d(TAG, "buildFeedsList() - end");
    }

    public void onFeedsLoaded(boolean status) {}

    /**
     * Runs only when the cache asks for a reload or a full reload is forced. Event -130 updates
     * the loading views before the reload request goes out.
     */
    protected void reloadFeeds(boolean fullReload) {
        if (EngageCache.needsFeedReload || fullReload) {
            BaseFeedListActivity feedActivity = getFeedActivity();
            this.activity = feedActivity;
            if (feedActivity == null) {
                return;
            }
            Message message = feedActivity.handler.obtainMessage(2, -130, -130);
            activity.handler.sendMessage(message);
            ApiRequests.reloadFeeds(activity, activity.getApplicationContext());
            needsRefresh = false;
        }
    }

    /**
     * status false shows the tab-specific empty message, or hides the empty layout when items
     * exist; it then runs the onFeedsLoaded hook and hides the progress indicator. status true, or
     * a null list, hides the empty layout and shows progress.
     */
    public void updateEmptyState(boolean status) {
        if ((feedList != null) && (!status)) {
            if (feedList.isEmpty()) {
                feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                if (activity.tabType == 0) {
                    ((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(Html.fromHtml(getString(StringResourceIds.empty_whats_new_list_msg)));
                } else {
                    ((TextView) feedsLayout.findViewById(ViewIds.empty_list_label)).setText(StringResourceIds.empty_feed_list_msg);
                }
            } else {
                if (feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
                { feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE); }
                recyclerView.setVisibility(View.VISIBLE);
            }
            onFeedsLoaded(false);
            feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        } else {
            if (feedsLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE) {
                feedsLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
            }
            feedsLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {}

    /**
     * Dispatches on the tapped view's id; ids not matched here go to the host activity's onClick.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick() - begin " + v.getId());
        int id = v.getId();
        // Exit "yes" sets presence offline before leaving; "remain online" leaves without changing
        // presence.
        if (id == ViewIds.exit_yes_btn_id) {
            setPresenceOffline();
            activity.exitApp();
            activity.isExternalLaunch = true;
        } else if (id == ViewIds.exit_no_btn_id) {
            exitDialog.dismiss();
        } else if (id == ViewIds.remain_online_btn_id) {
            activity.exitApp();
        } else if (id == ViewIds.skip_checkbox) {
            boolean isChecked = ((CheckBox) exitDialog.findViewById(ViewIds.skip_checkbox)).isChecked();
            SharedPreferences.Editor editor = activity.getSharedPreferences(AppConstants.PREFS_NAME, 0).edit();
            editor.putBoolean("skip_dialog", isChecked);
            editor.apply();
        } else if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
            MenuDrawer drawer = activity.drawer;
            if (drawer != null)
            { drawer.toggle(); }
        } else if (id == ViewIds.comment_layout) {
            openShareFromView(v);
        } else if (id == ViewIds.like_layout) {
            onLikeClicked(v);
        } else if (id == ViewIds.old_feeds_list_layout_id) {
            loadOldFeeds();
        } else if (id == ViewIds.click_to_reload) {
            if (EngageUtils.isNetworkAvailable(activity)) {
                reloadFeeds(true);
            } else {
                ToastUtil.showToast(activity, getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
            }
        } else if (id == ViewIds.view_all) {
            activity.showAllPosts = true;
            EngageCache.selectedTeams.clear();
            if (activity.listAdapter != null) {
                activity.listAdapter.notifyDataSetChanged();
            }
            activity.loadTab(1);
        } else if (id == ViewIds.edit_layout) {
            if ((v.getTag() != null) && (v.getTag() instanceof FeedItem)) {
                FeedItem itemInfo = (FeedItem) v.getTag();
                if (v.getTag(ViewIds.edit_layout) != null)
                    selectedPosition = (Integer) v.getTag(ViewIds.edit_layout);
                openEditShare(itemInfo);
            }
        } else if (id == ViewIds.add_to_calendar) {
            if ((v.getTag() != null) && (v.getTag() instanceof FeedItem)) {
                FeedItem feedItem = (FeedItem) v.getTag();
                addToCalendar(feedItem);
            }
        } else if (id == ViewIds.rsvp_now) {
            openRsvpDialog(v);
        } else if (id == ViewIds.rsvp_btn_cancel) {
            rsvpDialog.dismiss();
        } else if (id == ViewIds.view_post_btn || id == ViewIds.badge_img || id == ViewIds.postPreviewImage) {
            openFeedFromView(v);
        } else if (id == ViewIds.like_img) {
            openLikeMembers(v);
        } else if (id == ViewIds.comment_count_layout) {
            if (v.getTag() != null && v.getTag() instanceof FeedItem) {
                FeedItem feedInfo = (FeedItem) v.getTag();
                String postType = feedInfo.postType;
                if (postType == null || !EngageUtils.isCommentListType(postType))
                    openFeedComments(feedInfo, true);
                else
                    openPostComments(feedInfo);
            }
        } else if (v.getId() == ViewIds.voteBtn) {
            submitVote(v);
        } else if (v.getId() == ViewIds.poll_result_item_layout) {
            if ((v.getTag() != null) && (v.getTag() instanceof Intent)) {
                activity.isExternalLaunch = true;
                activity.startActivityForResult((Intent) v.getTag(), 13);
            }
        } else if (id == ViewIds.reaction_like_img || id == ViewIds.reaction_count_total) {
            String feedId = ((FeedItem) v.getTag()).key;
            openReactionMembers((FeedItem) v.getTag(), feedId, "Like");
        } else if (id == ViewIds.reaction_superlike_img) {
            String feedId = ((FeedItem) v.getTag()).key;
            openReactionMembers((FeedItem) v.getTag(), feedId, "SuperLike");
        } else if (id == ViewIds.reaction_haha_img) {
            String feedId = ((FeedItem) v.getTag()).key;
            openReactionMembers((FeedItem) v.getTag(), feedId, "Haha");
        } else if (id == ViewIds.reaction_yay_img) {
            String feedId = ((FeedItem) v.getTag()).key;
            openReactionMembers((FeedItem) v.getTag(), feedId, "Yay");
        } else if (id == ViewIds.reaction_wow_img) {
            String feedId = ((FeedItem) v.getTag()).key;
            openReactionMembers((FeedItem) v.getTag(), feedId, "Wow");
        } else if (id == ViewIds.reaction_sad_img) {
            String feedId = ((FeedItem) v.getTag()).key;
            openReactionMembers((FeedItem) v.getTag(), feedId, "Sad");
        } else if (id == ViewIds.reaction_like_action) {
            reactionLike(v);
        } else if (id == ViewIds.reaction_superlike_action) {
            reactionSuperLike(v);
        } else if (id == ViewIds.reaction_haha_action) {
            reactionHaha(v);
        } else if (id == ViewIds.reaction_yay_action) {
            reactionYay(v);
        } else if (id == ViewIds.reaction_wow_action) {
            reactionWow(v);
        } else if (id == ViewIds.reaction_sad_action) {
            reactionSad(v);
        } else if (id == ViewIds.comment_view_layout) {
            if ((v.getTag() != null) && (v.getTag() instanceof FeedItem)) {
                FeedItem feedInfo = (FeedItem) v.getTag();
                String postType = feedInfo.postType;
                if (postType != null && EngageUtils.isCommentListType(postType))
                    openPostComments(feedInfo);
                else
                    openFeedComments(feedInfo, true);
            }
        } else if (id == ViewIds.smContentView) {
            int position = (Integer) v.getTag();
            onItemClicked(v, position);
        } else if (id == ViewIds.mark_as_read) {
            int position = (Integer) v.getTag();
            selectedFeed = feedList.get(position);
            feedId = selectedFeed.key;
            if (EngageUtils.isNetworkAvailable(getContext())) {
                if (selectedFeed.unread) {
                    markAsRead(position);
                } else {
                    markAsUnread(position);
                }
            }
        } else if (id == ViewIds.copy_link) {
            int position = (Integer) v.getTag();
            selectedFeed = feedList.get(position);
            feedId = selectedFeed.key;
            copyFeedLink();
        } else if (id == ViewIds.pin_it || id == ViewIds.pin_it_btn_parent) {
            onWatchClicked(v);
        } else if (id == ViewIds.more_action) {
            showMoreOptions(v, id);
        } else if (id == ViewIds.milestone_status_layout) {
            openCampaignFromView(v);
        } else if (v.getId() == ViewIds.submit_btn) {
            if (rsvpDialog != null) {
                FeedItem feedItem = (FeedItem) v.getTag();
                RadioGroup rsvpBtnGroup = (RadioGroup) rsvpDialog.findViewById(ViewIds.rsvp_radio);
                if (rsvpBtnGroup.getCheckedRadioButtonId() == ViewIds.opt1) {
                    rsvpDialog.dismiss();
                    updateRsvp(feedItem, 0);
                } else if (rsvpBtnGroup.getCheckedRadioButtonId() == ViewIds.opt3) {
                    rsvpDialog.dismiss();
                    updateRsvp(feedItem, 1);
                } else {
                    ToastUtil.showToast(selfRef.get().activity, getString(StringResourceIds.str_select_RSVP), Toast.LENGTH_SHORT);
                }
            }
        } else {
            activity.onClick(v);
        }
        Log.d(TAG, "onClick() - end");
    }

    /**
     * Feed actions are added only for a positive key while the activity is not locked, a view id
     * was recorded and a heading exists. Item ids match the cases in onContextItemSelected, and
     * "Mark as read" is added for unread feeds even without a heading.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        Log.d(TAG, "onCreateContextMenu() - begin");
        Record feed = selectedFeed;
        if ((feed != null) && (Integer.parseInt(feed.key) > 0) && (!activity.lockedFlag)) {
            if ((lastItemId != -1) && (menuHeading != null)) {
                menu.setHeaderTitle(menuHeading);
                // The comment/answer/join entry is left out for empty post types, LST category and
                // the O, QZ, SU and BL types; joinStatus "H" turns it into a join action.
                if ((selectedFeed.postType != null) && !(selectedFeed.postType.trim().isEmpty()) && !selectedFeed.category.equals("LST") &&
                        !selectedFeed.postType.equalsIgnoreCase("O") && !selectedFeed.postType.equals("QZ") &&
                        !selectedFeed.postType.equals("SU") && !selectedFeed.postType.equalsIgnoreCase("BL")) {
                    String title;
                    if ((selectedFeed.joinStatus != null) && (selectedFeed.joinStatus.equalsIgnoreCase("H"))) {
                        title = getString(StringResourceIds.str_join);
                    } else {
                        title = getString(StringResourceIds.str_comment_like);
                        if (selectedFeed.postType.equalsIgnoreCase("Q")) {
                            title = getString(StringResourceIds.str_answer_like);
                        }
                    }
                    menu.add(0, 1, 0, title);
                }
                if ((linkList != null) && (linkList.size() > 0)) {
                    menu.add(0, 2, 1, getString(StringResourceIds.str_view_link));
                }
                if (EngageUtils.canDelete(selectedFeed)) {
                    menu.add(0, 4, 2, getString(StringResourceIds.str_delete));
                }
                if (EngageUtils.canHide(selectedFeed)) {
                    menu.add(0, 15, 2, getString(StringResourceIds.str_hide_feed));
                }
                if (EngageUtils.canAddTask(selectedFeed))
                    menu.add(0, 5, 3, getString(StringResourceIds.menu_add_as_task).concat(" ").concat(TaskCache.taskLabel));

                String link = selectedFeed.shareLink;
                if ((link != null) && (link.length() != 0)) {
                    menu.add(0, 6, 4, getString(StringResourceIds.str_get_link));
                }
                if (selectedFeed.watched) {
                    // In the direct-message tab a watched feed offers an "unwatch" title;
                    // elsewhere both states read "watch".
                    menu.add(0, 7, 5, activity.isDirectMessageTab ? StringResourceIds.str_dm_unwatch_it : StringResourceIds.str_watch);
                } else {
                    menu.add(0, 7, 5, getString(StringResourceIds.str_watch));
                }

                String postType = selectedFeed.postType;
                if (postType != null) {
                    String viewTitle = "";
                    if (postType.equals("W")) {
                        viewTitle = getString(StringResourceIds.view_wiki);
                    }
                    if (selectedFeed.postType.equals("P")) {
                        viewTitle = getString(StringResourceIds.view_post);
                    }
                    if (selectedFeed.postType.equals("G")) {
                        viewTitle = getString(StringResourceIds.view_blog);
                    }
                    if (selectedFeed.postType.equals("I")) {
                        viewTitle = getString(StringResourceIds.view_idea);
                    }
                    if (selectedFeed.postType.equals("S")) {
                        viewTitle = getString(StringResourceIds.view_idea_camp);
                    }
                    if (selectedFeed.postType.equals("C")) {
                        viewTitle = getString(StringResourceIds.view_page);
                    }
                    if (viewTitle.length() != 0) {
                        menu.add(0, 10, 10, viewTitle);
                    }
                    if (selectedFeed.postType.equals("T")) {
                        menu.add(0, 11, 11, String.format(getResources().getString(StringResourceIds.str_format_view), TaskCache.taskLabel));
                    }
                }
                if (EngageUtils.canFlag(selectedFeed, activity)) {
                    menu.add(0, 14, 12, getString(StringResourceIds.str_flag_this_feed));
                }
            }
            if (selectedFeed.unread) {
                menu.add(0, 13, 0, getString(StringResourceIds.str_mark_as_read));
            }
        }
        Log.d(TAG, "onCreateContextMenu() - end");
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory : BEGIN");
        EngageUtils.clearCaches();
        super.onLowMemory();
        Log.d(TAG, "onLowMemory : END");
    }

    /**
     * Loads more when the last visible item is the last item and not everything fits on screen.
     * For example, first 10, visible 8 and total 18 gives 18 == 18, so a load starts.
     */
    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (totalItemCount > 0) {
            final int lastItem = firstVisibleItem + visibleItemCount;
            if (visibleItemCount != totalItemCount && lastItem == totalItemCount) {
                if (!isLoading) {
                    loadMoreFeeds();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    /**
     * Reloads only at scroll offset 0 and only if the cache asks for it; offline, it stops the
     * spinner and rebuilds from the current list.
     */
    @Override
    public void onRefresh() {
        if (EngageUtils.isNetworkAvailable(getFeedActivity().getApplicationContext())) {
            if (recyclerView.getScrollY() == 0) {
                reloadFeeds(false);
            } else {
                swipeRefresh.setRefreshing(false);
            }
        } else {
            swipeRefresh.setRefreshing(false);
            buildFeedsList(false);
        }
    }

    /**
     * Detaches the message listener and clears selfRef, which makes later buildFeedsList and
     * openLinkedFeed calls no-ops until onStart recreates it.
     */
    protected void releaseResources() {
        exitDialog = null;
        activity.setMessageListener((UiMessageListener) null);
        selfRef.clear();
    }

    protected void onFeedMarkedRead() {}

    abstract void initSubclass();

    protected void loadFeeds() {
        Log.d(TAG, "loadFeeds: START");
        loadFeedList(activity.tabType);
        buildFeedsList(false);
        Log.d(TAG, "loadFeeds: END");
    }

    /**
     * Stops the spinner only when the reload prompt is hidden, the cache reports refresh done and
     * the runtime class is exactly FeedsListFragment. The header progress is hidden in every case.
     */
    protected void refreshIfNeeded() {
        if (feedsLayout.findViewById(ViewIds.click_to_reload) != null && feedsLayout.findViewById(ViewIds.click_to_reload).getVisibility() != View.VISIBLE
                && EngageCache.isRefreshDone() && (swipeRefresh != null) && (selfRef.get().getClass() == FeedsListFragment.class)) {
            swipeRefresh.setRefreshing(false);
        }
        activity.headerBar.hideProgress();
    }

    /**
     * Compares the text form of the selected teams with the last loaded key. lastTeamKey starts as
     * "", so the first check with an empty selection ("[]") already reloads. A reload happens only
     * while the view exists.
     */
    public void refreshOnTeamChange() {
        String teamKey = EngageCache.selectedTeams.toString();
        Log.d(TAG, "teamChangeRefresh: " + teamKey);
        if (lastTeamKey != null && !teamKey.equalsIgnoreCase(lastTeamKey) && getView() != null) {
            swipeRefresh.setRefreshing(true);
            reloadFeeds(true);
            isLoading = false;
            needsRefresh = false;
            lastTeamKey = teamKey;
        }
    }

    /**
     * Handles rows of the custom options dialog. Each row's tag is the string resource id of its
     * label, which selects the same actions as the context menu; unknown ids leave the dialog
     * open.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int optionId = (Integer) view.getTag();
            if (optionId == StringResourceIds.str_join || optionId == StringResourceIds.str_answer_like || optionId == StringResourceIds.str_comment_like) {
                contextMenuDialog.dismiss();
                openFeedDetails();
            } else if (optionId == StringResourceIds.str_view_link) {
                contextMenuDialog.dismiss();
                showLinkChooser();
            } else if (optionId == StringResourceIds.str_delete) {
                contextMenuDialog.dismiss();
                showDeleteDialog();
            } else if (optionId == StringResourceIds.str_add_a_task) {
                contextMenuDialog.dismiss();
                openAddTask();
            } else if (optionId == StringResourceIds.view_wiki || optionId == StringResourceIds.view_post || optionId == StringResourceIds.view_blog || optionId == StringResourceIds.view_page) {
                contextMenuDialog.dismiss();
                openSelectedPost();
            } else if (optionId == StringResourceIds.view_task) {
                contextMenuDialog.dismiss();
                openTaskLink(selectedFeed);
            } else if (optionId == StringResourceIds.view_idea) {
                contextMenuDialog.dismiss();
                openIdeaDetail(selectedFeed);
            } else if (optionId == StringResourceIds.view_idea_camp) {
                contextMenuDialog.dismiss();
                openCampaignDetail(selectedFeed);
            } else if (optionId == StringResourceIds.str_flag_this_feed) {
                contextMenuDialog.dismiss();
                EngageUiUtils.flagFeed(activity, "3", selectedFeed.feedId, activity, selectedFeed.projectId);
            } else if (optionId == StringResourceIds.str_hide_feed) {
                contextMenuDialog.dismiss();
                hideFeed();
            }
        }
    }
}
